/*
 * Builds an undoable action that changes the inline panel status of a set of table rows. It is
 * queued on the given table. When getOriginalObject returns a different table, it is repeated on
 * that table, with each row also mapped through getOriginalObject.
 */
package jet.reportLogic.builder;

import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;
import jet.reportset.JetRptReport;

public class ChangeTableRowStatusBuilder
  extends EditingActionBuilder
{
  private JetRptReport report;
  private JetRptNewTable table;
  private JetRptNewTable originalTable;
  private JetRptTableRowObject[] rows;
  
  public ChangeTableRowStatusBuilder(Object report, Object table, JetRptTableRowObject[] rows)
  {
    this.report = ((JetRptReport)report);
    this.table = ((JetRptNewTable)table);
    this.originalTable = ((JetRptNewTable)getOriginalObject(this.report, this.table));
    this.rows = rows;
  }
  
  public Action build()
  {
    TableAction tAction = new TableAction();
    tAction.prepareToChangeInlinePanelStatus(this.table, this.rows);
    getAction().addAtomicAction(tAction);
    if (this.originalTable != this.table)
    {
      tAction = new TableAction();
      JetRptTableRowObject[] originalRows = new JetRptTableRowObject[this.rows.length];
      for (int i = 0; i < originalRows.length; i++)
        originalRows[i] = ((JetRptTableRowObject)getOriginalObject(this.report, this.rows[i]));
      tAction.prepareToChangeInlinePanelStatus(this.originalTable, originalRows);
      getAction().addAtomicAction(tAction);
    }
    return getAction();
  }
}
