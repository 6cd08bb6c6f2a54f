package jet.reportLogic.builder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import jet.ireport.IReport;
import jet.report.JetRptObject;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;
import jet.util.IntVector;

/**
 * <b>Description: </b><br>
 * Remove table columns action builder.
 * <p>
 * <b>Design: </b><br>
 * When all columns of a table group are selected, the whole group is removed instead of its
 * single columns.<br>
 * <p>
 */

public class RemoveTableColumnsBuilder extends EditingActionBuilder
{
   private IReport report;
   private JetRptNewTable table;
   private JetRptNewTable originalTable;

   private int[] tableColumns;

   /**
    * Constructor of building a TableAction for model to run.
    * 
    * @param report source from which the removing obj is in
    * @param table which removing columns on
    * @param columnIndex the removing columns in table as a number array
    */
   public RemoveTableColumnsBuilder(Object report, Object table, int[] columnIndex)
   {
      this.report = report == null ? null : (IReport) report;
      this.table = (JetRptNewTable) table;
      // For a table that is not a copy this is the same object, and build() compares by identity.
      this.originalTable = (JetRptNewTable) getOriginalObject(this.report, this.table);

      tableColumns = columnIndex;
      // Sorts the caller's array in place, so the caller sees its indexes reordered.
      Arrays.sort(this.tableColumns);
   }

   /**
    * Create a TableAction to run in the model.
    * 
    * @return the TableAction fullfil the goal.
    */
   public Action build()
   {
      // The copy is handled first, then the original, with the same column indexes.
      buildAction(table);
      if(originalTable != table)
      {
         buildAction(originalTable);
      }
      return (getAction());
   }

   /**
    * Add the column removing actions for the given table, from the last column to the first.
    * 
    * @param table JetRptNewTable which removing columns on
    */
   private void buildAction(JetRptNewTable table)
   {
      // Groups are computed per table because column objects differ between the copy and the
      // original.
      HashMap<JetRptTableGroup, IntVector> groups = pickGroup(table, tableColumns);
      // Walks from the highest index down so removing one column does not shift lower indexes
      // still to be handled.
      for(int i = tableColumns.length - 1; i > -1; i--)
      {
         TableAction tAction = new TableAction();

         JetRptObject o = table.getColumn(tableColumns[i]);
         if(o instanceof JetRptTableGroupColumn)
         {
            JetRptTableGroup gp =
               table.getTableGroup(((JetRptTableGroupColumn) o).getBindGroupLevel());
            Vector<JetRptTableColumn> gcs = table.getTableGroupColumns(gp);

            // Every column of the group is selected, so the group is removed once, on the pass for
            // its first column.
            if(groups.get(gp).size() == gcs.size())
            {
               // Example: group columns 2..4 all selected; only index 2 queues the group removal.
               if(table.getColumnIndex(gcs.elementAt(0)) == tableColumns[i])
               {
                  tAction.prepareToRemoveGroup(table, gp, -1);
               }
            }
            else
            {
               tAction.prepareToRemoveColumn(table, tableColumns[i]);
            }
         }
         else
         {
            tAction.prepareToRemoveColumn(table, tableColumns[i]);
         }

         getAction().addAtomicAction(tAction);
      }
   }

   /**
    * Pick group out from columns.
    * 
    * @param table JetRptNewTable
    * @param columns int[]
    * @return HashMap of the JetRptTableGroup
    */
   private HashMap pickGroup(JetRptNewTable table, int[] columns)
   {
      HashMap<JetRptTableGroup, IntVector> groups = new HashMap<JetRptTableGroup, IntVector>();
      // Pre-seeded so adding to the null entry for group columns never finds it missing.
      groups.put(null, new IntVector());
      for(int i = 0; i < columns.length; i++)
      {
         JetRptTableGroup gp;
         JetRptObject o1;

         o1 = table.getColumn(columns[i]);
         if(o1 instanceof JetRptTableGroupColumn)
         {
            gp = table.getTableGroup(((JetRptTableGroupColumn) o1).getBindGroupLevel());
         }
         else
         {
            // Columns outside any group are collected under the null key.
            gp = null;
         }

         IntVector gcs = groups.get(gp);
         if(gcs == null)
         {
            gcs = new IntVector();
            groups.put(gp, gcs);
         }
         gcs.addElement(columns[i]);

         if(gp != null)
         {
            groups.get(null).addElement(columns[i]);
         }
      }
      return groups;
   }
}
