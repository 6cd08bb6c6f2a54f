/*
 * Builds a column pivot between two column indexes of a table. It repeats the pivot on the table
 * getOriginalObject returns when that is a different object.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;

public class PivotTableActionBuilder extends PivotingActionBuilder{

    private IReport report;
    private JetRptNewTable table, originalTable;
    private int colIndex1, colIndex2;

    public PivotTableActionBuilder(Object report, Object table, int colIndex1, int colIndex2){
        this.report = report==null? null : (IReport)report;
        this.table = (JetRptNewTable)table;
        // Resolved once at construction and compared by reference in build.
        this.originalTable = (JetRptNewTable)getOriginalObject(this.report, this.table);
        this.colIndex1 = colIndex1;
        this.colIndex2 = colIndex2;
    }

    public Action build(){
        TableAction tAction = new TableAction();
        tAction.prepareToPivotColumn(table, colIndex1, colIndex2);
        getAction().addAtomicAction(tAction);
        if(originalTable != table){
            tAction = new TableAction();
            // The same two indexes are used on both tables.
            tAction.prepareToPivotColumn(originalTable, colIndex1, colIndex2);
            getAction().addAtomicAction(tAction);
        }
        return getAction();
    }

}
