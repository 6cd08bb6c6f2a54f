/*
 * Builds the removal of several crosstab columns by position. It adds one CrosstableAction per
 * position on the crosstab, and the same set on the object getOriginalObject returns when that
 * differs.
 */
package jet.reportLogic.builder;

import java.util.Arrays;

import jet.report.JetRptCTCrossTab;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.CrosstableAction;
import jet.reportset.JetRptReport;

public class RemoveCTColumnsBuilder extends EditingActionBuilder{

    private JetRptReport report;
    private JetRptCTCrossTab ct;
    private JetRptCTCrossTab originalCT;
    private int[] srcPos;

    public RemoveCTColumnsBuilder(Object report, Object crossTable, int[] clmPositions){
        this.report = (JetRptReport)report;
        ct = (JetRptCTCrossTab)crossTable;
        originalCT = (JetRptCTCrossTab)getOriginalObject(this.report, ct);
        // The positions are copied before sorting so the caller's array keeps its order. A null
        // array throws at length.
        srcPos = new int[clmPositions.length];
        System.arraycopy(clmPositions, 0, srcPos, 0, clmPositions.length);
        Arrays.sort(srcPos);
    }
    
    public Action build(){

        CrosstableAction cAction;
        // Removes from the highest position down, so {0, 4, 2} becomes 4, 2, 0. Removing a column
        // this way cannot shift a lower position still waiting. An empty array yields no actions.
        for(int i=srcPos.length-1; i>-1; i--){
            cAction = new CrosstableAction();
            cAction.prepareToRemoveColumn(ct, srcPos[i]);
            getAction().addAtomicAction(cAction);
        }

        if(originalCT != ct){
            for(int i=srcPos.length-1; i>-1; i--){
                cAction = new CrosstableAction();
                cAction.prepareToRemoveColumn(originalCT, srcPos[i]);
                getAction().addAtomicAction(cAction);
            }
        }

        return getAction();
    }
}
