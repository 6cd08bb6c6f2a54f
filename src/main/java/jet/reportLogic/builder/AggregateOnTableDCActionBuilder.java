/*
 * Builds an action that applies TableAction.prepareToAggragateOnDC with a database field at one
 * column index of a table. When the table's original counterpart is a separate object, the same
 * step is repeated on it, and both steps are collected in the single Action from getAction.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.JetRptDBField;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;

public class AggregateOnTableDCActionBuilder extends EditingActionBuilder
{
    private IReport    report;
    private JetRptNewTable table;
    private JetRptNewTable originalTable;
    /**
     * The same index is used for both the table and its original.
     */
    private int        colIndex;
    private JetRptDBField aggrField;

    public AggregateOnTableDCActionBuilder(Object report, Object table, int colIndex, Object aggrField)
    {
        this.report = (report == null) ? null : (IReport) report;
        this.table = (JetRptNewTable) table;
        this.originalTable = (JetRptNewTable ) getOriginalObject(this.report, this.table);
        this.colIndex = colIndex;
        this.aggrField = (JetRptDBField) aggrField;
    }

    public Action build()
    {
        TableAction action = new TableAction();
        action.prepareToAggragateOnDC(table, colIndex, aggrField);
        this.getAction().addAtomicAction(action);
        if(table != originalTable)
        {
        	action = new TableAction();
        	// In the mirrored step the field is also replaced by its own original counterpart from
        	// getOriginalObject.
        	action.prepareToAggragateOnDC(originalTable, colIndex, (JetRptDBField) getOriginalObject(report,aggrField));
        	this.getAction().addAtomicAction(action);
        }
        return getAction();
    }

}
