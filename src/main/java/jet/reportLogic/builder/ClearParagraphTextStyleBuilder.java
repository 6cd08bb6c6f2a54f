/*
 * Builds an action that clears text style over the begin-to-end range of a paragraph, queuing one
 * ParagraphAction for the edited paragraph and another for its original when getOriginalObject
 * returns a different instance.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.paragraph.build.JetRptParagraph;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.ParagraphAction;

public class ClearParagraphTextStyleBuilder extends EditingActionBuilder {
	
	private IReport report;
	private JetRptParagraph paragraph;
	private JetRptParagraph originalParagraph;
	private int begin;
	private int end;
	
	/**
	 * Protected, so only subclasses and classes in this package can create this builder.
	 */
	protected ClearParagraphTextStyleBuilder(Object report, Object paragraph, int begin, int end) {
		this.report = (report == null ? null : (IReport)report);
		this.paragraph = (JetRptParagraph)paragraph;
		this.originalParagraph = (JetRptParagraph)this.getOriginalObject(this.report, this.paragraph);
		this.begin = begin;
		this.end = end;
	}

	public Action build() {
		ParagraphAction pAction = new ParagraphAction();
		pAction.prepareToClearTextStyle(this.paragraph, this.begin, this.end);
		this.getAction().addAtomicAction(pAction);
		if (this.originalParagraph != this.paragraph) {
			pAction = new ParagraphAction();
			pAction.prepareToClearTextStyle(this.originalParagraph, this.begin, this.end);
			this.getAction().addAtomicAction(pAction);
		}		
		return this.getAction();
	}
}
