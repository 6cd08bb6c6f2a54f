/*
 * Queues insertion of a replacing element into a paragraph at a position. When the given paragraph
 * is a different object from its original, it repeats the same edit on the original so both get
 * the same change.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.JetRptObject;
import jet.report.paragraph.build.JetRptParagraph;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.ParagraphAction;

public class InsertParagraphReplaceElemBuilder extends EditingActionBuilder {
	private IReport report;
	private JetRptParagraph paragraph;
	private JetRptParagraph originalParagraph;
	private int pos;
	private JetRptObject obj;
	private boolean keepOldStyle = false;
    protected InsertParagraphReplaceElemBuilder(Object report, Object paragraph, int pos, Object object){
    	this(report, paragraph, pos, object, false);
    }
    protected InsertParagraphReplaceElemBuilder(Object report, Object paragraph, int pos, Object object, boolean keepOldStyle){
    	this.report = (report == null) ? null : (IReport)report;
    	this.paragraph = (JetRptParagraph)paragraph;
    	// Resolved once at construction, so build() uses the pairing fixed here.
    	this.originalParagraph = (JetRptParagraph)getOriginalObject(this.report, this.paragraph);
    	this.pos = pos;
    	this.obj = (JetRptObject)object;
    	this.keepOldStyle = keepOldStyle;
    }

	public Action build() {
		ParagraphAction pAction = new ParagraphAction();
		pAction.prepareToInsertReplaceElement(paragraph, pos, obj, this.keepOldStyle);
		getAction().addAtomicAction(pAction);
		
		// Reference comparison: when the given paragraph is itself the original, only one edit is
		// queued.
		if(originalParagraph != paragraph){
			pAction = new ParagraphAction();
			pAction.prepareToInsertReplaceElement(originalParagraph, pos, obj, this.keepOldStyle);
			getAction().addAtomicAction(pAction);
		}
			
		return getAction();
	}
}
