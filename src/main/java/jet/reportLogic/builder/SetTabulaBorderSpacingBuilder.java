/*
 * Queues a TabulaAction that sets vertical and horizontal border spacing on the tabular object. A
 * second, identical one is queued for the object from getOriginalObject when that is a different
 * instance.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TabulaAction;

public class SetTabulaBorderSpacingBuilder extends EditingActionBuilder{
	
	private IReport report;
	private JetRptTabular tabula;
	private JetRptTabular originalTabula;
	private int vertical;
	private int horizontal;
	
	public SetTabulaBorderSpacingBuilder( Object report, Object tabula, int vertical, int horizontal ){
		this.report = report == null ? null : ( IReport )report;
		this.tabula = ( JetRptTabular )tabula;
		originalTabula = ( JetRptTabular )getOriginalObject( this.report, this.tabula );
		
		this.vertical = vertical;
		this.horizontal = horizontal;
	}
	
	public Action build(){
		
		TabulaAction tAction = new TabulaAction();
		// Arguments reach prepareToSetBorderSpacing in vertical, horizontal order, matching the
		// constructor.
		tAction.prepareToSetBorderSpacing( tabula, vertical, horizontal );
		
		getAction().addAtomicAction( tAction );
		
		// The original gets its own TabulaAction, separate from the one already queued for tabula.
		if( originalTabula != tabula ){
			tAction = new TabulaAction();
			tAction.prepareToSetBorderSpacing( originalTabula, vertical, horizontal );			
			
			getAction().addAtomicAction( tAction );
		}			
					
		return getAction();
	}
}
