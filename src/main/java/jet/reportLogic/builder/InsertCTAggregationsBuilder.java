/*
 * Builds an action that inserts crosstab aggregations, one CrosstableAction per entry of sumInfos,
 * all at position pos. Entries are queued from the last to the first. When getOriginalObject
 * returns a different crosstab, the same inserts are queued for it afterwards, so both crosstabs
 * receive identical aggregations.
 */
package jet.reportLogic.builder;

import java.util.Vector;

import jet.ireport.IReport;
import jet.report.JetRptCTCrossTab;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.CrosstableAction;

public class InsertCTAggregationsBuilder extends EditingActionBuilder {

    private IReport report;
    private JetRptCTCrossTab ct;
    private JetRptCTCrossTab originalCT;
    private Vector sums;
    private int pos;
    
    public InsertCTAggregationsBuilder(Object report,Object crossTable,Vector sumInfos,int pos){
        this.report =report==null?null:(IReport)report;
        this.ct=(JetRptCTCrossTab)crossTable;
        this.originalCT=(JetRptCTCrossTab) this.getOriginalObject(this.report, this.ct);
        this.sums=sumInfos;
        this.pos=pos;
    }

    
    public Action build() {
        for(int i=(this.sums.size()-1);i>=0;i--)
            {
            CrosstableAction cAction=new CrosstableAction();
            cAction.prepareToInsertAggregation(this.ct, this.sums.get(i),this.pos);
            this.getAction().addAtomicAction(cAction);
            }
        // The counterpart reuses the same info objects and position. An empty vector queues
        // nothing for either crosstab.
        if(this.originalCT!=this.ct){
        for(int i=(this.sums.size()-1);i>=0;i--)
            {
            CrosstableAction cAction=new CrosstableAction();
            cAction.prepareToInsertAggregation(this.originalCT, this.sums.get(i),this.pos);
            this.getAction().addAtomicAction(cAction);
            }
        }
		return this.getAction();
    }

}
