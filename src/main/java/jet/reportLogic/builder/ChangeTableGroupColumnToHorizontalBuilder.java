/*
 * Builds an undoable action that switches a set of table group columns to horizontal layout. The
 * change is queued on the given table. When getOriginalObject returns a different table, the
 * change is repeated there using that table's own column objects.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableGroupColumn;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;

public class ChangeTableGroupColumnToHorizontalBuilder
  extends EditingActionBuilder
{
  private IReport report;
  private JetRptNewTable table;
  private JetRptNewTable originalTable;
  private JetRptTableGroupColumn[] columns;
  
  public ChangeTableGroupColumnToHorizontalBuilder(Object report, Object table, JetRptTableGroupColumn[] columns)
  {
    this.report = (report == null ? null : (IReport)report);
    this.table = ((JetRptNewTable)table);
    this.originalTable = ((JetRptNewTable)getOriginalObject(this.report, this.table));
    this.columns = columns;
  }
  
  public Action build()
  {
    TableAction tAction = new TableAction();
    tAction.prepareToChangeTableGCToHorizontal(this.table, this.columns);
    getAction().addAtomicAction(tAction);
    if (this.originalTable != this.table)
    {
      tAction = new TableAction();
      JetRptTableGroupColumn[] cols = new JetRptTableGroupColumn[this.columns.length];
      for (int i = 0; i < cols.length; i++) {
        // Each column is replaced by the object with the same instance name in the original table,
        // keeping the array's order and length.
        cols[i] = ((JetRptTableGroupColumn)this.originalTable.nameToObject(this.columns[i].getInstName()));
      }
      tAction.prepareToChangeTableGCToHorizontal(this.originalTable, cols);
      getAction().addAtomicAction(tAction);
    }
    return getAction();
  }
}
