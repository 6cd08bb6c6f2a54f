package jet.reportLogic.objectInfo;

import jet.report.table.JetRptTableGroup;
import jet.ireport.IReport;
import jet.report.table.JetRptNewTable;

/**
 * The parameters of a column inserted into a table: the column it is put beside, its type and width, its field and label, and what grows with it.
 */
public class TableColumnParamsInfo {

	private IReport report;
	private JetRptNewTable table;
	private int refColumnIndex;
	private int columnType;
	private int columnwidth;
	private Object field;
	private Object label;
	/** the group of a group column */
	private JetRptTableGroup gcGroup;
	private boolean auotResetPageType;
	private boolean increasePanel;
	private boolean increaseTable;

	public TableColumnParamsInfo(IReport report, JetRptNewTable table) {
		this.report = report;
		this.table = table;
	}

	public IReport getReport() {
		return report;
	}

	public JetRptNewTable getTable() {
		return table;
	}

	public int getRefColumnIndex() {
		return refColumnIndex;
	}

	public void setRefColumnIndex(int refColumnIndex) {
		this.refColumnIndex = refColumnIndex;
	}

	public int getColumnType() {
		return columnType;
	}

	public void setColumnType(int columnType) {
		this.columnType = columnType;
	}

	public int getColumnwidth() {
		return columnwidth;
	}

	public void setColumnwidth(int columnwidth) {
		this.columnwidth = columnwidth;
	}

	public Object getField() {
		return field;
	}

	public void setField(Object field) {
		this.field = field;
	}

	public Object getLabel() {
		return label;
	}

	public void setLabel(Object label) {
		this.label = label;
	}

	public JetRptTableGroup getGcGroup() {
		return gcGroup;
	}

	public boolean isAuotResetPageType() {
		return auotResetPageType;
	}

	public void setAuotResetPageType(boolean auotResetPageType) {
		this.auotResetPageType = auotResetPageType;
	}

	public boolean isIncreasePanel() {
		return increasePanel;
	}

	public void setIncreasePanel(boolean increasePanel) {
		this.increasePanel = increasePanel;
	}

	public boolean isIncreaseTable() {
		return increaseTable;
	}

	public void setIncreaseTable(boolean increaseTable) {
		this.increaseTable = increaseTable;
	}


	/** Where the column goes beside the one referred to (99 or 97 before, other values after). */
	private int direction;

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}
}
