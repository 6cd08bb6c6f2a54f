/*
 * Builds an editing action that deletes a column group, chosen by a vector of cell IDs, from a
 * tabular object. The constructor resolves the original through getOriginalObject, and build
 * applies the same deletion to the original as well when it is a different instance.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TabulaAction;
import jet.util.IntVector;

public class DeleteTabulaColumnGroupBuilder extends EditingActionBuilder {

    private IReport report;
    private JetRptTabular tabula;
    private JetRptTabular originalTabula;
    private IntVector selectedCellID;

    public DeleteTabulaColumnGroupBuilder(Object report, Object tabula, IntVector selectedCellID) {
        this.report = report == null ? null : (IReport) report;
        this.tabula = (JetRptTabular) tabula;
        this.originalTabula = (JetRptTabular) getOriginalObject(this.report, this.tabula);
        this.selectedCellID = selectedCellID;
    }

    public Action build() {
        TabulaAction tAction = new TabulaAction();
        tAction.prepareToDeleteColumnGroup(tabula, selectedCellID);

        getAction().addAtomicAction(tAction);
        // Identity check: one atomic action when the original is the same object, two otherwise.
        if (originalTabula != tabula) {
            tAction = new TabulaAction();
            tAction.prepareToDeleteColumnGroup(originalTabula, selectedCellID);
            getAction().addAtomicAction(tAction);
        }
        return getAction();
    }

}
