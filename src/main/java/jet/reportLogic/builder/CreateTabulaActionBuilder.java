/*
 * Builds a creation action for a tabular object from either column and row counts or a
 * TabularInfo; build uses the counts only when tInfo is null and appends one TabulaAction to the
 * inherited Action.
 */
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.reportLogic.action.TabulaAction;
import jet.reportLogic.objectInfo.TabularInfo;

public class CreateTabulaActionBuilder extends CreatingActionBuilder {
    
    private int clmNum;
    private int rowNum;
    
    private TabularInfo tInfo;
    
    public CreateTabulaActionBuilder(int columnNumber, int rowNumber){
        this.clmNum = columnNumber;
        this.rowNum = rowNumber;
        this.tInfo = null;
    }
    
    /**
     * Passing null here makes build fall back to the counts, which are then 0 and 0.
     */
    public CreateTabulaActionBuilder(TabularInfo tInfo){
        this.tInfo = tInfo;
    }

    public Action build() {
        TabulaAction tAction = new TabulaAction();
        if (tInfo == null){
            tAction.prepareToCreate(clmNum, rowNum);
        } else {
            tAction.prepareToCreate(tInfo);
        }
        
        getAction().addAtomicAction(tAction);
        return this.getAction();
    }

}
