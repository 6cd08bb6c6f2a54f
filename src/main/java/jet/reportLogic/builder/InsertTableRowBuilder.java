/*
 * Builds the action that inserts a row into a table, given a row index, row kind and direction.
 * Building queues the insert on the table and, when the original table resolved at construction is
 * a different object, queues the identical insert on it.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;

public class InsertTableRowBuilder extends EditingActionBuilder{

	public static final int TABLE_HEADER = 0;
	public static final int TABLE_FOOTER = 1;
	public static final int TABLE_DETAIL = 2;
	public static final int TABLE_GROUPHEADER = 3;
	public static final int TABLE_GROUPFOOTER = 4;
		
	private IReport report;
	private JetRptNewTable table;
	private JetRptNewTable originalTable;
	private int rowIndex;
	private int rowInfo;
	private int direction;
	
	public InsertTableRowBuilder(Object report,Object table, int rowIndex, int rowInfo,int direction){
		// A null report stays null and is then handed to getOriginalObject.
		this.report = report == null ? null : (IReport)report;
		this.table = (JetRptNewTable)table;
		this.originalTable = (JetRptNewTable)this.getOriginalObject(this.report, this.table);
		this.rowIndex = rowIndex;
		this.rowInfo = rowInfo;
		this.direction = direction;
	}
	public Action build(){
		TableAction tAction = new TableAction();
		tAction.prepareToInsertRow(this.table,this.rowIndex,this.rowInfo,this.direction);
		this.getAction().addAtomicAction(tAction);
		
		// The original gets the same row index, row kind and direction, so the two row layouts
		// must line up for the mirror to land in the same place.
		if(originalTable != table){
			tAction = new TableAction();
			tAction.prepareToInsertRow(this.originalTable,this.rowIndex,this.rowInfo,this.direction);
			this.getAction().addAtomicAction(tAction);
		}
		return this.getAction();
	}
}
