/*
 * Gives a report's body, its action, mode and conditional-formatting containers, and the user
 * formula set of a named data source. It also finds an object by name and the on-the-fly measure
 * set for a catalog, data source, resource, query and resource type.
 */
package jet.ireport;

import jet.controls.JetObject;
import jet.report.conditionalFormatting.ConditionalFormattingManager;
import jet.report.conditionalFormatting.JetRptConditionalFormatSet;
import jet.report.conditionalFormatting.JetRptReportFormulaClassSet;
import jet.report.conditionalFormatting.JetRptReportUFormulaSet;
import jet.report.mode.JetRptModeContainer;
import jet.report.mode.actions.JetRptActionContainer;

public interface IReport {

	IRptBody getIRptBody();

	JetRptActionContainer getActionContainer();

	ConditionalFormattingManager getConditionalFormattingManager();

	JetRptModeContainer getModeContainer();

	JetRptReportUFormulaSet getUFormulaSet(String dataSourceName);

	JetRptConditionalFormatSet getConditionalFormatSet();

	JetRptReportFormulaClassSet getConditionalFormatClassSet();

	void removeAllJetUFormulaAndClass();

	JetObject nameToObject(String name);

	jet.report.onTheFlyFormula.JetRptFlyFormulaMeasureSet getFlyFormulaMeasureSet(String catName, String dsName, String rcName, String queryName, int dataResourceType);

}
