/*
 * Builds an editing action that deletes the elements from begin to end of a paragraph. The
 * constructor looks up the original object for the paragraph through getOriginalObject. build
 * deletes from the given paragraph and, when the original is a different instance, adds a second
 * deletion of the same range on it.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.paragraph.build.JetRptParagraph;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.ParagraphAction;

public class DeleteParagraphElementsBuilder extends EditingActionBuilder {

    private IReport report;
    private JetRptParagraph paragraph;
    private JetRptParagraph originalParagraph;
    private int begin;
    private int end;

    protected DeleteParagraphElementsBuilder(Object report, Object paragraph, int begin, int end) {
        this.report = report == null ? null : (IReport) report;
        this.paragraph = (JetRptParagraph) paragraph;
        this.originalParagraph = (JetRptParagraph) getOriginalObject(this.report, this.paragraph);
        this.begin = begin;
        this.end = end;
    }

    public Action build() {
        ParagraphAction pAction = new ParagraphAction();
        pAction.prepareToDeleteParagraphElements(paragraph, begin, end);

        getAction().addAtomicAction(pAction);
        // Reference comparison: when getOriginalObject returns the same instance, only one atomic
        // action is added.
        if (originalParagraph != paragraph) {
            pAction = new ParagraphAction();

            pAction.prepareToDeleteParagraphElements(originalParagraph, begin, end);
            getAction().addAtomicAction(pAction);
        }
        return getAction();
    }

}
