/*
 * Wraps one column deletion: a single ColumnAction that removes column clmIndex from the given
 * column info of a report, with no second pass on an original object.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.JetRptSectionColumnInfo;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.ColumnAction;

public class RemoveColumnBuilder extends EditingActionBuilder{

    private IReport report;
    private JetRptSectionColumnInfo clmInfo;
    private int clmIndex;

    public RemoveColumnBuilder(Object report, Object clmInfo, int clmIndex){
        // A null report stays null. Any other value must be an IReport.
        this.report = report == null? null : (IReport)report;
        this.clmInfo = (JetRptSectionColumnInfo)clmInfo;
        this.clmIndex = clmIndex;
    }

    public Action build(){
        ColumnAction cAction = new ColumnAction();
        cAction.prepareToDelColumn(report, clmInfo, clmIndex);
        getAction().addAtomicAction(cAction);
        return getAction();
    }

}
