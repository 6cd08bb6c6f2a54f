/*
 * Builds an action that inserts crosstab rows, one CrosstableAction per entry of rowInfos, each at
 * position pos, queued from the last entry to the first. If getOriginalObject gives a different
 * crosstab, the same row inserts are queued for it afterwards, keeping both crosstabs alike.
 */
package jet.reportLogic.builder;

import java.util.Vector;

import jet.ireport.IReport;
import jet.report.JetRptCTCrossTab;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.CrosstableAction;

public class InsertCTRowsBuilder extends EditingActionBuilder {

    private IReport report;
    private JetRptCTCrossTab ct;
    private JetRptCTCrossTab originalCT;
    private Vector rows;
    private int pos;
    
    public InsertCTRowsBuilder(Object report,Object crossTable,Vector rowInfos,int pos){
        this.report =report==null?null:(IReport)report;
        this.ct=(JetRptCTCrossTab)crossTable;
        this.originalCT=(JetRptCTCrossTab) this.getOriginalObject(this.report, this.ct);
        this.rows=rowInfos;
        this.pos=pos;
    }

    
    public Action build() {
        for(int i=(this.rows.size()-1);i>=0;i--)
            {
            CrosstableAction cAction=new CrosstableAction();
            cAction.prepareToInsertRow(this.ct, this.rows.get(i),this.pos);
            this.getAction().addAtomicAction(cAction);
            }
        
        // Skipped when the counterpart is the crosstab itself. It uses the same row infos and pos,
        // and an empty vector queues no rows.
        if(this.originalCT!=this.ct){
	        for(int i=(this.rows.size()-1);i>=0;i--)
	            {
	            CrosstableAction cAction=new CrosstableAction();
	            cAction.prepareToInsertRow(this.originalCT, this.rows.get(i),this.pos);
	            this.getAction().addAtomicAction(cAction);
	            }
	        }
		return this.getAction();
    }

}
