/*
 * Declares a report container that adds nothing to JetRptContainer.
 */
package jet.report.conditionalFormatting;

import jet.report.JetRptContainer;

public class JetRptConditionalFormatSet extends JetRptContainer {
}
