package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableGroup;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;

/**
 * <b>Description: </b><br>
 * Remove table group action builder.
 * <p>
 */

public class RemoveTableGroupBuilder extends EditingActionBuilder
{
   private IReport report;
   private JetRptNewTable table;
   private JetRptNewTable originalTable;
   private JetRptTableGroup group;
   private JetRptTableGroup originalGroup;
   /**
    * -1 is the value the three-argument constructor passes on.
    */
   private int indentSize = -1;

   /**
    * Constructor of building a TableAction for model to run.
    * 
    * @param report The JetReport
    * @param table JetRptNewTable which removing group on
    * @param group JetRptTableGroup to be removed.
    */
   public RemoveTableGroupBuilder(Object report, Object table, Object group)
   {
      this(report, table, group, -1);
   }

   /**
    * Constructor of building a TableAction for model to run.
    * 
    * @param report The JetReport
    * @param table JetRptNewTable which removing group on
    * @param group JetRptTableGroup to be removed
    * @param indentSize indent size passed to the group removing
    */
   public RemoveTableGroupBuilder(Object report, Object table, Object group, int indentSize)
   {
      this.report = report == null ? null : (IReport) report;
      this.table = (JetRptNewTable) table;
      this.originalTable = (JetRptNewTable) getOriginalObject(this.report, this.table);
      this.group = (JetRptTableGroup) group;
      // The group is mapped on its own so the original table is given its own group object, not
      // the copy's.
      this.originalGroup = (JetRptTableGroup) getOriginalObject(this.report, this.group);

      this.indentSize = indentSize;
   }

   /**
    * Create a TableAction to run in the model.
    * 
    * @return the TableAction fullfil the goal.
    */
   public Action build()
   {
      // The copy's group is removed first; the original follows only when the table is a copy.
      TableAction tAction = new TableAction();

      tAction.prepareToRemoveGroup(table, group, indentSize);
      getAction().addAtomicAction(tAction);

      // Identity comparison: a table that is not a copy receives one removal, not two.
      if(originalTable != table)
      {
         tAction = new TableAction();
         // The original gets the same indent size as the copy.
         tAction.prepareToRemoveGroup(originalTable, originalGroup, indentSize);
         getAction().addAtomicAction(tAction);
      }

      return (getAction());
   }
}
