/*
 * Queues a TableAction that sets the horizontal flag on the given table. A second one is queued
 * for the table returned by getOriginalObject when that is a different object.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;

public class SetTableHorizontalBuilder extends EditingActionBuilder{
	
	private IReport report;
	private JetRptNewTable table;
	private JetRptNewTable originalTable;
	private boolean horizontal;
	
	public SetTableHorizontalBuilder( Object report, Object table, boolean horizontal ){
		this.report = report == null ? null : ( IReport )report;
		this.table = ( JetRptNewTable )table;
		originalTable = ( JetRptNewTable )getOriginalObject( this.report, this.table );
		this.horizontal = horizontal;
	}

	public Action build(){
		
		TableAction tAction = new TableAction();		
		tAction.prepareToSetHorizontal( table, horizontal );		
		getAction().addAtomicAction( tAction );
		
		// Reference comparison: when getOriginalObject yields the same instance, one action is
		// enough and the flag is not set twice.
		if( originalTable != table ){
			tAction = new TableAction();		
			tAction.prepareToSetHorizontal( originalTable, horizontal );		
			getAction().addAtomicAction( tAction );
		}			
		
		return getAction();
	}
}
