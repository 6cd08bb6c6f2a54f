/*
 * Multi-column form of the show-column edit: for each index in colIndex it queues a PropertyAction
 * setting that column's invisible property to "false". All edits on the given table come first.
 * The same edits on the original table from getOriginalObject follow when that is a different
 * object.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableColumn;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.PropertyAction;

public class ShowTableColumnsBuilder extends EditingActionBuilder{
	
	private IReport report;
	private JetRptNewTable table;
	private JetRptNewTable originalTable;
	private int[] colIndex;
	
	public ShowTableColumnsBuilder( Object report, Object table, int[] colIndex ){
		this.report = report == null ? null : ( IReport )report;
		this.table = ( JetRptNewTable )table;
		originalTable = ( JetRptNewTable )getOriginalObject( this.report, this.table );
		this.colIndex = colIndex;
	}

	public Action build(){
		
		for( int i = 0; i < colIndex.length; i ++ ){
			PropertyAction ptAction = new PropertyAction();
			JetRptTableColumn col = table.getTableColumn( colIndex[i] );
			ptAction.prepareToEditProperty( report, col, col.getInvisible().getName(), "false", false );
			getAction().addAtomicAction( ptAction );
		}
		
		if( originalTable != table ){
			// Each index is looked up again in the original table, so every index must exist there
			// as well.
			for( int i = 0; i < colIndex.length; i ++ ){
				PropertyAction ptAction = new PropertyAction();
				JetRptTableColumn col = originalTable.getTableColumn( colIndex[i] );
				ptAction.prepareToEditProperty( report, col, col.getInvisible().getName(), "false", false );
				getAction().addAtomicAction( ptAction );
			}
		}				
		return getAction();
	}
}
