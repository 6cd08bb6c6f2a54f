/*
 * Makes one table column visible by queuing a PropertyAction that sets the column's invisible
 * property to the string "false", with the change-by-mark argument false. When getOriginalObject
 * returns a different table, the same edit is queued for the column at the same index there.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableColumn;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.PropertyAction;

public class ShowTableColumnBuilder extends EditingActionBuilder{
	
	private IReport report;
	private JetRptNewTable table;
	private JetRptNewTable originalTable;
	private int colIndex;
	
	public ShowTableColumnBuilder( Object report, Object table, int colIndex ){
		this.report = report == null ? null : ( IReport )report;
		this.table = ( JetRptNewTable )table;
		originalTable = ( JetRptNewTable )getOriginalObject( this.report, this.table );
		this.colIndex = colIndex;
	}

	public Action build(){
		
		PropertyAction ptAction = new PropertyAction();
		JetRptTableColumn col = table.getTableColumn( colIndex );
		ptAction.prepareToEditProperty( report, col, col.getInvisible().getName(), "false", false );
		getAction().addAtomicAction( ptAction );
		
		if( originalTable != table ){
			ptAction = new PropertyAction();
			// The column is looked up by index in the original table, so the index must be valid
			// in both tables.
			col = originalTable.getTableColumn( colIndex );
			ptAction.prepareToEditProperty( report, col, col.getInvisible().getName(), "false", false );
			getAction().addAtomicAction( ptAction );
		}			
		
		return getAction();
	}
}
