/*
 * Queues a ParagraphAction that splits the paragraph at pos. The same split is queued for the
 * paragraph from getOriginalObject when that is a different instance.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.paragraph.build.JetRptParagraph;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.ParagraphAction;

public class SplitParagraphBuilder extends EditingActionBuilder{
	
	private IReport report;
	private JetRptParagraph paragraph;
	private JetRptParagraph originalParagraph;
	private int pos;
	
	/**
	 * Protected, so only subclasses and classes in this package can create this builder.
	 */
	protected SplitParagraphBuilder( Object report, Object paragraph, int pos){
		this.report = report == null ? null : ( IReport ) report;
		this.paragraph = ( ( JetRptParagraph )paragraph );
		this.originalParagraph = ( ( JetRptParagraph )getOriginalObject( this.report, this.paragraph ) );
	
		this.pos = pos;
	}

	public Action build(){
		
		ParagraphAction pAction = new ParagraphAction();
		pAction.prepareToSplite( paragraph, pos );
		
		getAction().addAtomicAction( pAction );
		
		// Both splits use the same pos, so the position must mean the same point in either
		// paragraph.
		if( originalParagraph != paragraph ){
			pAction = new ParagraphAction();
			pAction.prepareToSplite( originalParagraph, pos );
			
			getAction().addAtomicAction( pAction );
		}	
					
		return getAction();
	}
}
