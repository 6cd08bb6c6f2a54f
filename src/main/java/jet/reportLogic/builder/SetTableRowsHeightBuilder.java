/*
 * Queues one TableAction per listed row index, giving each row the same height. Every row change
 * is then repeated on the original table from getOriginalObject when that is a distinct object.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;

public class SetTableRowsHeightBuilder extends EditingActionBuilder{
	
	private IReport report;
	private JetRptNewTable table;
	private JetRptNewTable originalTable;
	private int[] tableRows;
	private int height;
	
	public SetTableRowsHeightBuilder( Object report, Object table, int[] tableRows, int height ){
		this.report = report == null ? null : ( IReport )report;
		this.table = ( JetRptNewTable )table;
		// The original table is resolved once here, so build() uses the pairing as it stood at
		// construction.
		originalTable = ( JetRptNewTable )getOriginalObject( this.report, this.table );
		
		this.table = ( JetRptNewTable )table;
		this.tableRows = tableRows;
		this.height = height;
	}

	public Action build(){
		
		// Rows are edited in tableRows order, and duplicate indices simply queue repeated height
		// changes.
		for( int i = 0; i < tableRows.length; i ++ ){
			TableAction tAction = new TableAction();					
			tAction.prepareToSetRowHeight( table, tableRows[i], height );	
			getAction().addAtomicAction( tAction );
		}
		
		if( originalTable != table ){
			for( int i = 0; i < tableRows.length; i ++ ){
				TableAction tAction = new TableAction();					
				tAction.prepareToSetRowHeight( originalTable, tableRows[i], height );	
				getAction().addAtomicAction( tAction );
			}
		}			
		
		return getAction();
	}
}
