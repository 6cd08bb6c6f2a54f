/*
 * Builds an undoable action that switches a set of table group headers to vertical layout. The
 * change is queued on the given table. When getOriginalObject returns a different table, the
 * change is repeated there using that table's own header objects.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableGroupHeader;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;

public class ChangeTableGroupHeaderToVerticalBuilder
  extends EditingActionBuilder
{
  private IReport report;
  private JetRptNewTable table;
  private JetRptNewTable originalTable;
  private JetRptTableGroupHeader[] gHeaders;
  
  public ChangeTableGroupHeaderToVerticalBuilder(Object report, Object table, JetRptTableGroupHeader[] gHeaders)
  {
    this.report = (report == null ? null : (IReport)report);
    this.table = ((JetRptNewTable)table);
    this.originalTable = ((JetRptNewTable)getOriginalObject(this.report, this.table));
    this.gHeaders = gHeaders;
  }
  
  public Action build()
  {
    TableAction tAction = new TableAction();
    tAction.prepareToChangeTableGHToVertical(this.table, this.gHeaders);
    getAction().addAtomicAction(tAction);
    if (this.originalTable != this.table)
    {
      tAction = new TableAction();
      JetRptTableGroupHeader[] rows = new JetRptTableGroupHeader[this.gHeaders.length];
      for (int i = 0; i < rows.length; i++) {
        // Each header is replaced by the object with the same instance name in the original table,
        // keeping the array's order and length.
        rows[i] = ((JetRptTableGroupHeader)this.originalTable.nameToObject(this.gHeaders[i].getInstName()));
      }
      tAction.prepareToChangeTableGHToVertical(this.originalTable, rows);
      getAction().addAtomicAction(tAction);
    }
    return getAction();
  }
}
