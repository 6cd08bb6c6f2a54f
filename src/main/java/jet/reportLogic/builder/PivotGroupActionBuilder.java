/*
 * Builds a group-panel pivot of srcGroup against dstGroup in the given direction. It repeats the
 * pivot on the objects getOriginalObject returns for both groups when both differ from the given
 * ones.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.JetRptGroupPanel;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.GroupPanelAction;

public class PivotGroupActionBuilder extends PivotingActionBuilder{

    private IReport report;
    private JetRptGroupPanel srcGroup, originalSrc;
    private JetRptGroupPanel dstGroup, originalDst;
    private int direction;

    public PivotGroupActionBuilder(Object report, Object srcGroup, Object dstGroup, int direction){
        this.report = report==null? null : (IReport)report;
        this.srcGroup = (JetRptGroupPanel)srcGroup;
        this.dstGroup = (JetRptGroupPanel)dstGroup;
        // Resolved once here. build compares against these by reference.
        this.originalSrc = (JetRptGroupPanel)getOriginalObject(this.report, this.srcGroup);
        this.originalDst = (JetRptGroupPanel)getOriginalObject(this.report, this.dstGroup);
        this.direction = direction;
    }

    public Action build(){
        GroupPanelAction gAction = new GroupPanelAction();
        gAction.prepareToPivot(srcGroup, dstGroup, direction);
        getAction().addAtomicAction(gAction);
        // Both groups must differ from their originals. If only one of them does, only the first
        // pivot is added.
        if(srcGroup != originalSrc && dstGroup != originalDst){
            gAction = new GroupPanelAction();
            gAction.prepareToPivot(originalSrc, originalDst, direction);
            getAction().addAtomicAction(gAction);
        }
        return getAction();
    }

}
