/*
 * Builds an action that moves one column group of a tabular relative to another column group, and
 * repeats the move on the original tabular when it differs from the edited one. The constructor
 * casts its arguments and resolves the original through getOriginalObject. build queues one
 * TabulaAction for the edited tabular and a second one only when the original is a separate
 * object.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.tabular.JetRptColumnGroup;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TabulaAction;

public class MoveTabulaColumnGroupBuilder extends EditingActionBuilder{

	private IReport report;
    private JetRptTabular tabula;
    private JetRptTabular originalTabula;
    private JetRptColumnGroup movedColumnGroup, moveToColumnGroup;

    public MoveTabulaColumnGroupBuilder(Object report, Object tabula, Object movedColumnGroup, Object moveToColumnGroup) {
        this.report = (report==null)?null:(IReport)report;
        this.tabula = (JetRptTabular) tabula;
        originalTabula = (JetRptTabular) getOriginalObject(this.report, this.tabula);
        this.movedColumnGroup = (JetRptColumnGroup) movedColumnGroup;
        this.moveToColumnGroup = (JetRptColumnGroup) moveToColumnGroup;
    }

    public Action build() {
        TabulaAction tAction = new TabulaAction();
        tAction.prepareToMoveColumnGroup(tabula, movedColumnGroup, moveToColumnGroup);
        getAction().addAtomicAction(tAction);
        // This is a reference check, so an original identical to the edited tabular yields a
        // single action; both actions are given the same two column-group objects.
        if (originalTabula != tabula) {
            tAction = new TabulaAction();
            tAction.prepareToMoveColumnGroup(originalTabula, movedColumnGroup, moveToColumnGroup);
            getAction().addAtomicAction(tAction); // also move the column group of the original tabular
        }
		
		return getAction();
	}	
}
