/*
 * Queues one TableAction per listed column index, setting each column to the same width. When
 * getOriginalObject returns a different table from the one given, the same width changes are
 * queued again for that original table after those for the given table.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;

public class SetTableClmsWidthBuilder extends EditingActionBuilder{
	
	private IReport report;
	private JetRptNewTable table;
	private JetRptNewTable originalTable;
	private int[] tableColumns;
	private int width;
	
	public SetTableClmsWidthBuilder( Object report, Object table, int[] tableColumns, int width ){
		this.report = report == null ? null : ( IReport )report;
		this.table = ( JetRptNewTable )table;
		originalTable = ( JetRptNewTable )getOriginalObject( this.report, this.table );
		
		this.tableColumns = tableColumns;
		this.width = width;
	}
	
	public Action build(){
		
		// An empty tableColumns array queues nothing from this builder; build() still returns the
		// action.
		for( int i = 0; i < tableColumns.length; i ++ ){
			TableAction tAction = new TableAction();					
			tAction.prepareToSetColumnWidth( table, tableColumns[i], width );	
			getAction().addAtomicAction( tAction );
		}
		
		if( originalTable != table ){
			for( int i = 0; i < tableColumns.length; i ++ ){
				TableAction tAction = new TableAction();					
				tAction.prepareToSetColumnWidth( originalTable, tableColumns[i], width );	
				getAction().addAtomicAction( tAction );
			}
		}			
		
		return getAction();
	}
}
