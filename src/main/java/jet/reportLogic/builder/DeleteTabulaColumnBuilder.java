/*
 * Builds an editing action that deletes the column of a selected cell from a tabular object. The
 * constructor resolves the original tabular through getOriginalObject; build deletes from the
 * given one and repeats the deletion on the original when it is a separate instance.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TabulaAction;

public class DeleteTabulaColumnBuilder extends EditingActionBuilder {

    private IReport report;
    private JetRptTabular tabula;
    private JetRptTabular originalTabula;
    private int selectedCellID;

    public DeleteTabulaColumnBuilder(Object report, Object tabula, int selectedCellID) {
        this.report = report == null ? null : (IReport) report;
        this.tabula = (JetRptTabular) tabula;
        this.originalTabula = (JetRptTabular) getOriginalObject(this.report, this.tabula);
        this.selectedCellID = selectedCellID;
    }

    public Action build() {
        TabulaAction tAction = new TabulaAction();
        tAction.prepareToDeleteColumn(tabula, selectedCellID);

        getAction().addAtomicAction(tAction);
        // When both references point to one object, a single atomic action is added.
        if (originalTabula != tabula) {
            tAction = new TabulaAction();
            tAction.prepareToDeleteColumn(originalTabula, selectedCellID);
            getAction().addAtomicAction(tAction);
        }
        return getAction();
    }

}
