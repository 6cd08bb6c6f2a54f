/*
 * Builds an action that hides one table column by setting the column's invisible property to
 * "true" through a PropertyAction. The constructor resolves the table's counterpart with
 * getOriginalObject. build then repeats the same edit on the column at the same index in that
 * counterpart when it is a different instance, so both tables hide the column.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableColumn;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.PropertyAction;

public class HideTableColumnBuilder extends EditingActionBuilder {

    private IReport report;
    private JetRptNewTable table;
    private JetRptNewTable originalTable;
    private int colIndex;
    
    public HideTableColumnBuilder(Object report,Object table,int colIndex){
        this.report=report==null?null:(IReport) report;
        this.table= (JetRptNewTable) table;
        originalTable=(JetRptNewTable)(getOriginalObject(this.report, this.table));
        this.colIndex=colIndex;
    }

    
    public Action build() {
        PropertyAction ptAction=new PropertyAction();
        JetRptTableColumn col=this.table.getTableColumn(this.colIndex);
        ptAction.prepareToEditProperty(this.report,col,col.getInvisible().getName(), "true", false);
        getAction().addAtomicAction(ptAction);
        // Reference comparison: when the counterpart is the very same table, a second edit would
        // only repeat the first one.
        if(originalTable!=table){
        	ptAction=new PropertyAction();
         col=this.originalTable.getTableColumn(this.colIndex);
         ptAction.prepareToEditProperty(this.report,col,col.getInvisible().getName(), "true", false);
         getAction().addAtomicAction(ptAction);
         }
		return getAction();
    }

}
