package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.reportLogic.action.ReportAction;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;

/**
 * <b>Description: </b><br>
 * Remove a report from a report set action builder.
 * <p>
 */

public class RemoveReportActionBuilder extends RemovingActionBuilder
{
   /**
    * Report set and report are cast in the constructor, so a wrong type fails there rather than in
    * build().
    */
   private JetRptReportSet rptSet;
   private JetRptReport report;

   /**
    * Constructor, init report set and report.
    * 
    * @param rptSet JetRptReportSet the report is removed from
    * @param report removing JetRptReport
    */
   public RemoveReportActionBuilder(Object rptSet, Object report)
   {
      this.rptSet = (JetRptReportSet) rptSet;
      this.report = (JetRptReport) report;
   }

   /**
    * Build the report removing action.
    * 
    * @return Action
    */
   public Action build()
   {
      // A single atomic action is enough here; nothing that refers to the report is removed.
      ReportAction rAction = new ReportAction();

      rAction.prepareToRemove(rptSet, report);
      getAction().addAtomicAction(rAction);

      return getAction();
   }
}
