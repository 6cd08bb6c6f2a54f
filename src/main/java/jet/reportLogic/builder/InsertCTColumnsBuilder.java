/*
 * Builds an action that inserts crosstab columns, one CrosstableAction per entry of clmInfos, each
 * at position pos, queued from the last entry to the first. A distinct counterpart from
 * getOriginalObject then gets the same column inserts, so the working crosstab and its counterpart
 * stay matched.
 */
package jet.reportLogic.builder;

import java.util.Vector;

import jet.ireport.IReport;
import jet.report.JetRptCTCrossTab;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.CrosstableAction;

public class InsertCTColumnsBuilder extends EditingActionBuilder {

    private IReport report;
    private JetRptCTCrossTab ct;
    private JetRptCTCrossTab originalCT;
    private Vector clms;
    private int pos;
    
    public InsertCTColumnsBuilder(Object report,Object crossTable,Vector clmInfos,int pos){
        this.report =report==null?null:(IReport)report;
        this.ct=(JetRptCTCrossTab)crossTable;
        this.originalCT=(JetRptCTCrossTab) this.getOriginalObject(this.report, this.ct);
        this.clms=clmInfos;
        this.pos=pos;
    }

    
    public Action build() {
        for(int i=(this.clms.size()-1);i>=0;i--)
            {
            CrosstableAction cAction=new CrosstableAction();
            cAction.prepareToInsertColumn(this.ct, this.clms.get(i),this.pos);
            this.getAction().addAtomicAction(cAction);
            }
        // Runs only when the counterpart is a different instance. It reuses the same column infos
        // and pos; an empty vector adds nothing.
        if(this.originalCT!=this.ct){
		        for(int i=(this.clms.size()-1);i>=0;i--)
		        {
		            CrosstableAction cAction=new CrosstableAction();
		            cAction.prepareToInsertColumn(this.originalCT, this.clms.get(i),this.pos);
		            this.getAction().addAtomicAction(cAction);
		        }
        	}
        return this.getAction();
    }

}
