/*
 * Holds a tabular's row groups; JetRptTabular.getRowGroups returns a copy of its children.
 */
package jet.report.tabular;

import jet.report.JetRptContainer;

public class JetRptRowGroupSet extends JetRptContainer {
}
