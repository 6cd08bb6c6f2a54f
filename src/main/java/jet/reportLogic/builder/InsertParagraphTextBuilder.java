/*
 * Queues insertion of text at a position in a paragraph, and queues the same insertion on the
 * original paragraph when the report maps it to a different object.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.paragraph.build.JetRptParagraph;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.ParagraphAction;

public class InsertParagraphTextBuilder extends EditingActionBuilder {
	private IReport report;
	private JetRptParagraph paragraph;
	private JetRptParagraph originalParagraph;
	private int pos;
	private String text;

    protected InsertParagraphTextBuilder(Object report, Object paragraph, int pos, String text){
    	this.report = (report == null) ? null : (IReport)report;
    	this.paragraph = (JetRptParagraph)paragraph;
    	this.originalParagraph = (JetRptParagraph)getOriginalObject(this.report, this.paragraph);
    	this.pos = pos;
    	this.text = text;
    }

	public Action build() {
		ParagraphAction pAction = new ParagraphAction();
		pAction.prepareToInsertText(paragraph, pos, text);
		getAction().addAtomicAction(pAction);
		
		// Identity check; both paragraphs get the same pos and text, and each reads pos against
		// its own content.
		if(originalParagraph != paragraph){
			pAction = new ParagraphAction();
			pAction.prepareToInsertText(originalParagraph, pos, text);
			getAction().addAtomicAction(pAction);
		}
			
		return getAction();
	}
}
