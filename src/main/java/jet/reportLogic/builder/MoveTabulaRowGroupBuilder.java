/*
 * Builds an action that moves one row group of a tabular relative to another row group, and
 * repeats the move on the original tabular when it differs from the edited one. The constructor
 * casts its arguments and resolves the original through getOriginalObject. build queues a
 * TabulaAction for the edited tabular, then a second for the original only if the two are
 * different objects.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.tabular.JetRptRowGroup;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TabulaAction;

public class MoveTabulaRowGroupBuilder extends EditingActionBuilder{

	private IReport report;
    private JetRptTabular tabula;
    private JetRptTabular originalTabula; // tabula <---> originalTabula
    private JetRptRowGroup movedRowGroup, moveToRowGroup;

    public MoveTabulaRowGroupBuilder(Object report, Object tabula, Object movedRowGroup, Object moveToRowGroup) {
        this.report = (report==null)?null:(IReport)report;
        this.tabula = (JetRptTabular) tabula;
        originalTabula = (JetRptTabular) getOriginalObject(this.report, this.tabula);
        this.movedRowGroup = (JetRptRowGroup) movedRowGroup;
        this.moveToRowGroup = (JetRptRowGroup) moveToRowGroup;
    }

	public Action build(){
        TabulaAction tAction = new TabulaAction();
        tAction.prepareToMoveRowGroup(tabula, movedRowGroup, moveToRowGroup);
        getAction().addAtomicAction(tAction);
        // This is a reference check, so an original identical to the edited tabular yields a
        // single action; both actions are given the same two row-group objects.
        if (originalTabula != tabula) {
            tAction = new TabulaAction();
            tAction.prepareToMoveRowGroup(originalTabula, movedRowGroup, moveToRowGroup);
            getAction().addAtomicAction(tAction); // also move the row group of the original tabular
        }

        return getAction();
	}	
}
