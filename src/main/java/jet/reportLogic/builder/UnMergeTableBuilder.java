/*
 * Builds one editing action that unmerges a table cell. The constructor keeps the edited table and
 * cell, plus the objects that getOriginalObject returns for each of them in the report. build adds
 * a TableAction that unmerges the edited pair and, when the original table is a different object,
 * a second TableAction for the original table and cell. Both go into the one shared action from
 * getAction.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;

/**
 * 
 * <p>
 * Title: A builder for unmerging cells in a table
 * </p>
 *  
 */
public class UnMergeTableBuilder extends EditingActionBuilder
{
    //fields  
    private IReport report;
    private JetRptNewTable table;
    private JetRptNewTable originalTable;
    private JetRptTableCell tableCell;
    private JetRptTableCell originalCell;
    
    
    public UnMergeTableBuilder(Object report, Object rptTable, Object tCell)
    {
        super();
        this.report = report == null ? null : (IReport) report;
        this.table = (JetRptNewTable) rptTable;
        this.originalTable = (JetRptNewTable) this.getOriginalObject( this.report, this.table);
        this.tableCell = (JetRptTableCell) tCell;
        this.originalCell = (JetRptTableCell)this.getOriginalObject( this.report, this.tableCell);
    }
    

    /**
     * @inherit doc
     */
    public Action build()
    {
        TableAction tAction = new TableAction();
        tAction.prepareToUnMerge(this.table, this.tableCell);
        this.getAction().addAtomicAction(tAction);
        // Reference comparison: when the lookup gives back the edited table itself, the one
        // unmerge already queued covers it, so no second action is added.
        if ( originalTable != table)
        {
            tAction = new TableAction();
            tAction.prepareToUnMerge(this.originalTable, this.originalCell);
            this.getAction().addAtomicAction(tAction);
        }
        return this.getAction();
    }

}
