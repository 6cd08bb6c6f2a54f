/*
 * Queues a TabulaAction that sets the height of the row grid chosen by rowGridIndex on the tabular
 * object. The same change is queued again on the object from getOriginalObject when that is a
 * different instance.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TabulaAction;

public class SetTabulaRowGridHeightBuilder extends EditingActionBuilder{
	
	private IReport report;
	private JetRptTabular tabula;
	private JetRptTabular originalTabula;
	private int rowGridIndex;
	private int height;
	
	public SetTabulaRowGridHeightBuilder( Object report, Object tabula, int rowGridIndex, int height ){
		this.report = report == null ? null : ( IReport )report;
		this.tabula = ( JetRptTabular )tabula;
		// The original is looked up once at construction and kept for build().
		originalTabula = ( JetRptTabular )getOriginalObject( this.report, this.tabula );
		
		this.rowGridIndex = rowGridIndex;
		this.height = height;
	}
	
	public Action build(){

		TabulaAction tAction = new TabulaAction();
		tAction.prepareToSetRowGridHeight( tabula, rowGridIndex, height );			
		
		getAction().addAtomicAction( tAction );
		
		// Reference inequality decides the mirror, so equal objects get only one change.
		if( originalTabula != tabula ){
			tAction = new TabulaAction();
			tAction.prepareToSetRowGridHeight( originalTabula, rowGridIndex, height );		
			
			getAction().addAtomicAction( tAction );
		}			
					
		return getAction();
	}
}
