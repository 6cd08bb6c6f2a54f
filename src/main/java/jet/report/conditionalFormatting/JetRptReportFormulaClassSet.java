/*
 * Declares a report container class with no members beyond JetRptContainer's.
 */
package jet.report.conditionalFormatting;

import jet.report.JetRptContainer;

public class JetRptReportFormulaClassSet extends JetRptContainer {
}
