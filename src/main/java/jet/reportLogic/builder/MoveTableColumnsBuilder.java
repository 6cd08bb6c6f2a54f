/*
 * Builds an action that moves a set of table columns by a step in a direction, and applies the
 * same move to the original table when that is a different object. The constructor resolves the
 * original through getOriginalObject and sorts the column indexes. build then queues one
 * TableAction for each distinct table.
 */
package jet.reportLogic.builder;

import java.util.Arrays;

import jet.ireport.IReport;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;

public class MoveTableColumnsBuilder extends EditingActionBuilder {

	private IReport report;
    private JetRptNewTable table;
    private JetRptNewTable originalTable; // table <---> originalTable

    private int[] tableColumns;
    private int step;
    private int direction;

    public MoveTableColumnsBuilder(Object report, Object table, int[] tableColumns, int step, int direction) {
        this.report = (report==null)?null:(IReport)report;
        this.table = (JetRptNewTable) table;
        originalTable = (JetRptNewTable)getOriginalObject(this.report, this.table);

        this.tableColumns = tableColumns;
        // Sorts the caller's array in place, so both tables receive the column indexes in
        // ascending order.
        Arrays.sort(this.tableColumns);
        this.step = step;
        this.direction = direction;
    }

	public Action build() {
        processAction(table);
        // This is a reference comparison: when getOriginalObject returns the same table, only one
        // move is queued.
        if (originalTable != table) processAction(originalTable); // also move the columns of the original table
        return getAction();
    }

    private void processAction(JetRptNewTable table){
        TableAction tAction = new TableAction();
        tAction.prepareToMoveColumns(table, tableColumns, step, direction);
        getAction().addAtomicAction(tAction);
    }
}
