/*
 * Queues a TabulaAction that sets the width of the column grid chosen by clmGridIndex on the
 * tabular object. The same change is queued again on the object from getOriginalObject when that
 * is a different instance.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TabulaAction;

public class SetTabulaClmGridWidthBuilder extends EditingActionBuilder{
	
	private IReport report;
	private JetRptTabular tabula;
	private JetRptTabular originalTabula;
	private int clmGridIndex;
	private int width;
	
	public SetTabulaClmGridWidthBuilder( Object report, Object tabula, int clmGridIndex, int width ){
		this.report = report == null ? null : ( IReport )report;
		this.tabula = ( JetRptTabular )tabula;
		// The original is looked up once at construction and kept for build().
		originalTabula = ( JetRptTabular )getOriginalObject( this.report, this.tabula );
		
		this.clmGridIndex = clmGridIndex;
		this.width = width;
	}
	
	public Action build(){

		TabulaAction tAction = new TabulaAction();
		tAction.prepareToSetColumnGridWidth( tabula, clmGridIndex, width );			
		
		getAction().addAtomicAction( tAction );
		
		// Reference inequality decides the mirror, so equal objects get only one change.
		if( originalTabula != tabula ){
			tAction = new TabulaAction();
			tAction.prepareToSetColumnGridWidth( originalTabula, clmGridIndex, width );		
			
			getAction().addAtomicAction( tAction );
		}			
					
		return getAction();
	}
}
