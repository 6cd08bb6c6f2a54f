/*
 * Builds a paragraph merge that always merges the two given paragraphs. When both differ from the
 * originals that getOriginalObject finds in the report, it adds a second merge on those originals,
 * so both copies receive the same change within one Action.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.paragraph.build.JetRptParagraph;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.ParagraphAction;

public class MergeParagraphBuilder extends EditingActionBuilder {
	
	private IReport report;
	
	private JetRptParagraph paragraph1,originalParagraph1;
	
	private JetRptParagraph paragraph2,originalParagraph2;

	/**
	 * The original paragraphs are looked up at construction, so build uses whatever
	 * getOriginalObject returned at that time.
	 */
	protected MergeParagraphBuilder(Object report,Object paragraph1,Object paragraph2) {
		this.report = report==null?null:(IReport)report;
		this.paragraph1 = (JetRptParagraph)paragraph1;
		this.originalParagraph1 = (JetRptParagraph)getOriginalObject(this.report,this.paragraph1);
		this.paragraph2 = (JetRptParagraph)paragraph2;
		this.originalParagraph2 = (JetRptParagraph)getOriginalObject(this.report,this.paragraph2);
	}

	public Action build() {			
		
		ParagraphAction pAction = new ParagraphAction();
		pAction.prepareToMerge(paragraph1, paragraph2);
		getAction().addAtomicAction(pAction);
		
		// Both originals must be distinct objects; if only one of them differs, the originals are
		// left unmerged.
		if(originalParagraph1 != paragraph1&&originalParagraph2 != paragraph2) {
			pAction = new ParagraphAction();
			pAction.prepareToMerge(originalParagraph1,originalParagraph2);
			getAction().addAtomicAction(pAction);
		}
		
		return getAction();
	}

}
