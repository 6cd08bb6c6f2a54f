/*
 * Queues insertion of page-control markers into a container: either a single page breaker, or a
 * start/end marker pair that is then linked to a page panel. Which path build() takes depends on
 * whether the breaker constructor set pageBreaker.
 */
package jet.reportLogic.builder;

import jet.controls.JetContainable;
import jet.ireport.IReport;
import jet.report.JetRptPageBreaker;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPageStart;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.PageContorllerAction;

public class InsertPageControllerActionBuilder extends InsertingActionBuilder {
    private IReport report;
    private JetRptPagePanel pagePanel;
    private JetContainable parent;
    private JetRptPageStart pageStart;
    private JetRptPageEnd pageEnd;
    private JetRptPageBreaker pageBreaker;
    private int start;
    private int end;

    public InsertPageControllerActionBuilder(Object report, Object pagePanel, Object parent, Object pageStart,
            Object pageEnd, int startIndex, int endIndex) {
        // Requires 0 <= startIndex <= endIndex; start 3 with end 2 throws an
        // ActionBuilderException wrapping ArrayIndexOutOfBoundsException.
        if (startIndex < 0 || startIndex > endIndex) {
            throw new ActionBuilderException(new ArrayIndexOutOfBoundsException());
        }

        this.report = (report == null) ? null : (IReport) report;
        this.pagePanel = (JetRptPagePanel) pagePanel;
        this.parent = (JetContainable) parent;
        this.pageStart = (JetRptPageStart) pageStart;
        this.pageEnd = (JetRptPageEnd) pageEnd;
        this.start = startIndex;
        this.end = endIndex;
    }

    /**
     * In the breaker form only start is used as the insert index, and it is not range-checked.
     */
    public InsertPageControllerActionBuilder(Object report, Object parent, Object pageBreaker, int index) {
        this.report = (report == null) ? null : (IReport) report;
        this.parent = (JetContainable) parent;
        this.pageBreaker = (JetRptPageBreaker) pageBreaker;
        this.start = index;
    }

    public Action build() {
        // A non-null breaker selects the single insertion, and the pair fields are not read.
        if (pageBreaker != null) {
            PageContorllerAction pcAction = new PageContorllerAction();
            pcAction.prepareToInsert(parent, pageBreaker, start);
            getAction().addAtomicAction(pcAction);
        } else {
            PageContorllerAction pcAction = new PageContorllerAction();
            // The end marker is queued first at end, then the start marker at start, which the
            // constructor keeps no greater than end.
            pcAction.prepareToInsert(parent, pageEnd, end);
            getAction().addAtomicAction(pcAction);

            pcAction = new PageContorllerAction();
            pcAction.prepareToInsert(parent, pageStart, start);
            getAction().addAtomicAction(pcAction);

            pcAction = new PageContorllerAction();
            // Both markers are pointed at the same page panel, and only after both inserts are
            // queued.
            pcAction.prepareToSetPageReference(pageEnd, pagePanel);
            getAction().addAtomicAction(pcAction);

            pcAction = new PageContorllerAction();
            pcAction.prepareToSetPageReference(pageStart, pagePanel);
            getAction().addAtomicAction(pcAction);
        }

        return getAction();
    }
}
