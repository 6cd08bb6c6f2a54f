/*
 * Builds an editing action that reformats a table's grouping from TableInfo. It appends one
 * TableAction for the table and, when getOriginalObject returns a different object, one more for
 * that object with the same info.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportLogic.objectInfo.TransferTableInfo;

public class FormatTableGroupBuilder extends EditingActionBuilder {
	
	private IReport report;
	private JetRptNewTable table;
	private TableInfo info;

	public FormatTableGroupBuilder(Object report, Object table, TableInfo info) {
		this.report = (IReport)report;
		this.table = (JetRptNewTable)table;
		this.info = info;
	}
	
	/**
	 * Only the table info is taken from the TransferTableInfo and its title info is dropped, so
	 * this builder never formats a title. A null info throws NullPointerException here.
	 */
	public FormatTableGroupBuilder(Object report, Object table, TransferTableInfo info) {
		this(report, table, info.getTableInfo());
	}

	public Action build() {
		TableAction tAction = new TableAction();
		tAction.prepareToFormatGroup(table, info);
		getAction().addAtomicAction(tAction);
		
		Object realObj = getOriginalObject(report, table);
		if (realObj != table) {
			tAction = new TableAction();
			tAction.prepareToFormatGroup(realObj, info);
			getAction().addAtomicAction(tAction);
		}

		return getAction();
	}

}
