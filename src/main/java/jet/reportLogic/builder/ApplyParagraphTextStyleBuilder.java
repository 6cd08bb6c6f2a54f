/*
 * Applies one text style to the characters from begin to end of a paragraph, as an undoable
 * action. When getOriginalObject gives a different paragraph object, build applies the same style
 * over the same range to it too, so both stay in step.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.paragraph.build.JetRptParagraph;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.ParagraphAction;

public class ApplyParagraphTextStyleBuilder extends EditingActionBuilder
{
    private IReport report;
    private JetRptParagraph paragraph;
    private JetRptParagraph originalParagraph;
    private int begin;
    private int end;
    private String styleName;
    private String value;

	protected ApplyParagraphTextStyleBuilder(Object report, 
                                             Object paragraph,
                                             int begin,
                                             int end,
                                             String styleName,
                                             String value)
	{
        this.report = (report == null)?
            (null) : ((IReport)report);
        this.paragraph = (JetRptParagraph)paragraph;
        // Looked up once at construction; build compares it with paragraph by reference.
        originalParagraph = (JetRptParagraph)getOriginalObject(this.report, this.paragraph);
        this.begin = begin;
        this.end = end;
        this.styleName = styleName;
        this.value = value;
	}

	public Action build()
	{
        ParagraphAction pAction = new ParagraphAction();
        pAction.prepareToApplyTextStyle(paragraph, begin, end, styleName, value);
        getAction().addAtomicAction(pAction);
        // Only a distinct original gets a second ParagraphAction; when both are the same object,
        // only one action is added, so the style is not applied twice.
        if (originalParagraph != paragraph)
        {
            pAction = new ParagraphAction();
            pAction.prepareToApplyTextStyle(originalParagraph, begin, end, styleName, value);
            getAction().addAtomicAction(pAction);
        }
        return getAction();
	}

}
