/*
 * Builds the removal of a detail panel, and also of the object getOriginalObject returns for it
 * when that is a different object.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.JetRptDetailPanel;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.DetailPanelAction;

public class RemoveDetailPanelActionBuilder extends RemovingActionBuilder{
    
    private IReport report;
    private JetRptDetailPanel detail;
    private JetRptDetailPanel realObj;

    public RemoveDetailPanelActionBuilder(Object report, Object detail){
        this.report = report==null? null : (IReport)report;
        this.detail = (JetRptDetailPanel)detail;
        // Resolved once at construction for the reference check in build.
        realObj = (JetRptDetailPanel)getOriginalObject(this.report, this.detail);
    }
    public Action build(){
        DetailPanelAction dAction = new DetailPanelAction();
        dAction.prepareToRemove(detail);
        getAction().addAtomicAction(dAction);
        // This is a reference comparison. When both are the same object, only one removal is
        // added.
        if(realObj != detail){ //在工作项中
            dAction = new DetailPanelAction();
            dAction.prepareToRemove(realObj);
            getAction().addAtomicAction(dAction);
        }
        return getAction();
    }
    
}
