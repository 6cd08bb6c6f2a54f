/*
 * Builds an action that appends one row to a tabular object. When getOriginalObject returns a
 * different tabular, a second append on that original is queued in the same Action.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TabulaAction;

public class AppendTabulaRowBuilder  extends EditingActionBuilder
{
    private IReport    report;
    private JetRptTabular tabula;
    private JetRptTabular originalTabula;

    public AppendTabulaRowBuilder(Object report, Object tabula)
    {
        this.report = (report == null) ? null : (IReport) report;
        this.tabula = (JetRptTabular) tabula;
        this.originalTabula = (JetRptTabular ) getOriginalObject(this.report, this.tabula);
    }

    public Action build()
    {
        TabulaAction tAction = new TabulaAction();
        tAction.prepareToAppendRow(tabula);
        this.getAction().addAtomicAction(tAction);

        // This is an identity check, so the mirrored append runs only when the original is a
        // separate object.
        if (originalTabula != tabula)
        {
        	tAction = new TabulaAction();
        	tAction.prepareToAppendRow(originalTabula);
        	this.getAction().addAtomicAction(tAction);
        }
        return getAction();
    }

}
