/*
 * Builds an action that converts a table's detail column into a group column, placing the group
 * name according to groupNameLocation. One TableAction targets the edited table. When
 * getOriginalObject returns a different table, a second TableAction targets that original together
 * with the detail column's own original.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableDetailColumn;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;

public class ConvertTableDetailColumnToGroupColumnBuilder extends EditingActionBuilder {
	
	private IReport report;
	private JetRptNewTable table;
	private JetRptNewTable originalTable;
	private JetRptTableDetailColumn detailColumn;
	private int groupNameLocation;
	private boolean isStudio = false;
	
	/**
	 * Defaults isStudio to false.
	 */
	public ConvertTableDetailColumnToGroupColumnBuilder(Object report, Object table, JetRptTableDetailColumn column, int groupNameLocation) {
		this(report, table, column, groupNameLocation, false);
	}

	public ConvertTableDetailColumnToGroupColumnBuilder(Object report, Object table, JetRptTableDetailColumn column, int groupNameLocation, boolean isStudio) {
		this.report = (report == null ? null : (IReport)report);
		this.table = (JetRptNewTable)table;
		this.detailColumn = column;
		this.groupNameLocation = groupNameLocation;
		this.originalTable = (JetRptNewTable)this.getOriginalObject(this.report, this.table);
		this.isStudio = isStudio;
	}

	public Action build() {
		TableAction action = new TableAction();
		action.prepareToConvertDCToGC(this.table, this.detailColumn, this.groupNameLocation, this.isStudio);
		this.getAction().addAtomicAction(action);
		
		if (this.originalTable != this.table) {
			action = new TableAction();
			// The column is also mapped through getOriginalObject rather than reused, so both
			// arguments of the second conversion come from the original side.
			action.prepareToConvertDCToGC(
					this.originalTable, 
					(JetRptTableDetailColumn)this.getOriginalObject(this.report, this.detailColumn), 
					this.groupNameLocation, this.isStudio);
			this.getAction().addAtomicAction(action);
		}
		return this.getAction();
	}
}
