/*
 * Builds the action that inserts an inline row at a column inside a table group. The table and its
 * original are resolved at construction. build queues the insert on the table and, when the
 * original is a distinct object, queues the same insert on the original.
 */
package jet.reportLogic.builder;

import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableGroup;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;
import jet.reportset.JetRptReport;

public class InsertTableInlineRowBuilder extends EditingActionBuilder{
	
	/**
	 * Row-kind codes; InsertTableRowBuilder declares the same names with the same values.
	 */
	public static final int TABLE_HEADER = 0;
	public static final int TABLE_FOOTER = 1;
	public static final int TABLE_DETAIL = 2;
	public static final int TABLE_GROUPHEADER = 3;
	public static final int TABLE_GROUPFOOTER = 4;
	
	private JetRptReport report;
	private JetRptTableGroup parent;
	private JetRptNewTable table;
	private JetRptNewTable originalTable;
	private int columnIndex;
	private int rowInfo;
	private int direction;
	
	public InsertTableInlineRowBuilder(Object report,Object table,Object parent, int columnIndex, int rowInfo,int direction){
		// The report must be a JetRptReport, unlike the other builders, which take IReport. The
		// parent must be a JetRptTableGroup.
		this.report = (JetRptReport)report;
		this.table = (JetRptNewTable)table;
		// Resolved once here, so a table replaced later is not re-mapped.
		this.originalTable = (JetRptNewTable)this.getOriginalObject(this.report, this.table);
		this.parent =  (JetRptTableGroup)parent;
		this.columnIndex = columnIndex;
		this.rowInfo = rowInfo;
		this.direction = direction;
	}
	
	public Action build(){
		TableAction tAction = new TableAction();
		tAction.prepareToInsertInlineRow(this.table,this.parent,this.columnIndex,this.rowInfo,this.direction);
		this.getAction().addAtomicAction(tAction);
		
		// Identity check. The original gets its own mapped parent group and the same column index,
		// row info and direction, so both tables change in step.
		if(originalTable != table){
			tAction = new TableAction();
			// The parent group is mapped to the original at build time rather than at
			// construction.
			JetRptTableGroup originalParent = (JetRptTableGroup)this.getOriginalObject(this.report, this.parent);
			tAction.prepareToInsertInlineRow(this.originalTable,originalParent,this.columnIndex,this.rowInfo,this.direction);
			this.getAction().addAtomicAction(tAction);
		}	
		return this.getAction();
	}
}
