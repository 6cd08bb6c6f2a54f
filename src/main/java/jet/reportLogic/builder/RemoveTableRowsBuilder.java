package jet.reportLogic.builder;

import java.util.Arrays;

import jet.ireport.IReport;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;

/**
 * <b>Description: </b><br>
 * Remove table rows action builder.
 * <p>
 */

public class RemoveTableRowsBuilder extends EditingActionBuilder
{
   private IReport report;
   private JetRptNewTable table;
   private JetRptNewTable originalTable;

   private int[] tableRows;

   /**
    * Constructor of building a TableAction for model to run.
    * 
    * @param report The JetReport
    * @param table JetRptNewTable which removing rows on
    * @param rows int[] which table rows removing on as a number array(start index from 0).
    */
   public RemoveTableRowsBuilder(Object report, Object table, int[] rows)
   {
      this.report = report == null ? null : (IReport) report;
      this.table = (JetRptNewTable) table;
      this.originalTable = (JetRptNewTable) getOriginalObject(this.report, this.table);

      tableRows = rows;
      // Sorts the caller's array in place; indexes start at 0.
      Arrays.sort(this.tableRows);
   }

   /**
    * Create a TableAction to run in the model.
    * 
    * @return the TableAction fullfil the goal.
    */
   public Action build()
   {
      // Removes from the highest row down. Example: rows {1, 3} remove 3 first, so row 1 keeps its
      // index.
      for(int i = tableRows.length - 1; i > -1; i--)
      {
         TableAction tAction = new TableAction();
         tAction.prepareToRemoveRow(table, tableRows[i]);
         getAction().addAtomicAction(tAction);
      }

      if(originalTable != table)
      {
         // The original receives the same row indexes, again highest first.
         for(int i = tableRows.length - 1; i > -1; i--)
         {
            TableAction tAction = new TableAction();
            tAction.prepareToRemoveRow(originalTable, tableRows[i]);
            getAction().addAtomicAction(tAction);
         }
      }

      return (getAction());
   }
}
