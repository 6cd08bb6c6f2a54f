/*
 * Declares a report container that adds no members to JetRptContainer.
 */
package jet.report.dhtmlView;

import jet.report.JetRptContainer;

public class JetRptCategoryNode extends JetRptContainer {
}
