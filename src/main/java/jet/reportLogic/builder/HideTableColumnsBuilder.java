/*
 * Builds one action that hides several table columns, queuing one PropertyAction per index that
 * sets that column's invisible property to "true". Edits for the given table come first, in array
 * order. When getOriginalObject yields a different table, a second pass repeats the same indices
 * on it. An empty index array queues no edits.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableColumn;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.PropertyAction;

public class HideTableColumnsBuilder extends EditingActionBuilder {

    private IReport report;
    private JetRptNewTable table;
    private JetRptNewTable originalTable;
    private int[] colIndex;
    
    public HideTableColumnsBuilder(Object report,Object table,int[] colIndex){
        this.report=report==null?null:(IReport) report;
        this.table= (JetRptNewTable) table;
        originalTable=(JetRptNewTable)(getOriginalObject(this.report, this.table));
        this.colIndex=colIndex;
    }

    
    public Action build() {
        
        for (int i = 0; i < colIndex.length; i++) {
            PropertyAction ptAction=new PropertyAction();
            JetRptTableColumn col=this.table.getTableColumn(this.colIndex[i]);
            ptAction.prepareToEditProperty(this.report,col,col.getInvisible().getName(), "true", false);
            getAction().addAtomicAction(ptAction);
		}
        // The same indices are applied to the counterpart, so each index must also be a valid
        // column there.
        if(originalTable!=table){
	        for (int i = 0; i < colIndex.length; i++) {
	        	 PropertyAction ptAction=new PropertyAction();
	         JetRptTableColumn col=this.originalTable.getTableColumn(this.colIndex[i]);
	         ptAction.prepareToEditProperty(this.report,col,col.getInvisible().getName(), "true", false);
	          getAction().addAtomicAction(ptAction);
			}
	        }
		return getAction();
    }

}
