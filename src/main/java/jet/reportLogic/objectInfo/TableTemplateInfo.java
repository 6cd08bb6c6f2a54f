package jet.reportLogic.objectInfo;

import jet.report.table.JetRptTableRowObject;

/**
 * The template structure of a table: where its rows stand.
 */
public class TableTemplateInfo {

	/** The index of the row in the table. */
	public int getRowIndex(JetRptTableRowObject row) {
		throw new UnsupportedOperationException("not written yet");
	}

}
