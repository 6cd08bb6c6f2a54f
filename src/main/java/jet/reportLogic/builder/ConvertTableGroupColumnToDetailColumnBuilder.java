/*
 * Builds an action that turns a table's group column back into a detail column. One TableAction
 * targets the edited table, and a second one targets the original table and the original group
 * column when getOriginalObject returns a different table.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableGroupColumn;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;

public class ConvertTableGroupColumnToDetailColumnBuilder extends EditingActionBuilder {
	
	private IReport report;
	private JetRptNewTable table;
	private JetRptNewTable originalTable;
	private JetRptTableGroupColumn groupColumn;
	private boolean isStudio = false;
	
	/**
	 * Defaults isStudio to false.
	 */
	public ConvertTableGroupColumnToDetailColumnBuilder(Object report, Object table, JetRptTableGroupColumn column) {
		this(report, table, column, false);
	}

	public ConvertTableGroupColumnToDetailColumnBuilder(Object report, Object table, JetRptTableGroupColumn column, boolean studio) {
		this.report = (report == null ? null : (IReport)report);
		this.table = (JetRptNewTable)table;
		this.groupColumn = column;
		this.originalTable = (JetRptNewTable)this.getOriginalObject(this.report, this.table);
		this.isStudio = studio;
	}

	public Action build() {
		TableAction action = new TableAction();
		action.prepareToConvertGCToDC(this.table, this.groupColumn, this.isStudio);
		this.getAction().addAtomicAction(action);
		
		if (this.originalTable != this.table) {
			action = new TableAction();
			// The group column is mapped to its original too, so the edited column is not handed
			// to the original table.
			action.prepareToConvertGCToDC(
					this.originalTable, 
					(JetRptTableGroupColumn)this.getOriginalObject(this.report, this.groupColumn),
					this.isStudio);
			this.getAction().addAtomicAction(action);
		}
		return this.getAction();
	}
}
