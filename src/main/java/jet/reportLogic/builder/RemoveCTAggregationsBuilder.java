/*
 * Builds the removal of several crosstab aggregations by position, one CrosstableAction per
 * position. The removals are applied to the crosstab and again to the object getOriginalObject
 * returns when that is a different object.
 */
package jet.reportLogic.builder;

import java.util.Arrays;

import jet.report.JetRptCTCrossTab;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.CrosstableAction;
import jet.reportset.JetRptReport;

public class RemoveCTAggregationsBuilder extends EditingActionBuilder{

    private JetRptReport report;
    private JetRptCTCrossTab ct;
    private JetRptCTCrossTab originalCT;
    private int[] srcPos;

    public RemoveCTAggregationsBuilder(Object report, Object crossTable, int[] sumPositions){
        this.report = (JetRptReport)report;
        ct = (JetRptCTCrossTab)crossTable;
        originalCT = (JetRptCTCrossTab)getOriginalObject(this.report, ct);
        // Sorting a copy leaves the caller's array untouched. A null array throws here.
        srcPos = new int[sumPositions.length];
        System.arraycopy(sumPositions, 0, srcPos, 0, sumPositions.length);
        Arrays.sort(srcPos);
    }

    public Action build(){

        CrosstableAction cAction;
        // Highest position first: {3, 1, 5} sorts to {1, 3, 5} and is removed as 5, 3, 1. If a
        // removal shifts the entries after it, the lower positions still point at their intended
        // aggregations. Duplicates give repeated removals, and an empty array adds nothing.
        for(int i=srcPos.length-1; i>-1; i--){
            cAction = new CrosstableAction();
            cAction.prepareToRemoveAggregation(ct, srcPos[i]);
            getAction().addAtomicAction(cAction);
        }

        if(originalCT != ct){
            for(int i=srcPos.length-1; i>-1; i--){
                cAction = new CrosstableAction();
                cAction.prepareToRemoveAggregation(originalCT, srcPos[i]);
                getAction().addAtomicAction(cAction);
            }
        }

        return getAction();
    }

}
