package jet.reportLogic.objectInfo;

import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableRowObject;

/**
 * The template structure of a table: where its rows stand.
 */
public class TableTemplateInfo {

	private final JetRptNewTable table;

	public TableTemplateInfo(JetRptNewTable table) {
		this.table = table;
	}

	/** The index of the row in the table. */
	public int getRowIndex(JetRptTableRowObject row) {
		return table.getRowIndex(row);
	}

}
