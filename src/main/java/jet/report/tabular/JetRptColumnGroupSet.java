/*
 * Holds a tabular's column groups; JetRptTabular.getColumnGroups returns a copy of its children.
 */
package jet.report.tabular;

import jet.report.JetRptContainer;

public class JetRptColumnGroupSet extends JetRptContainer {
}
