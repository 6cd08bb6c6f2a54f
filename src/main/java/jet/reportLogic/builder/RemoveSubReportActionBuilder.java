package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.JetRptSubReport;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.OtherObjectAction;

/**
 * <b>Description: </b><br>
 * Remove a existed subreport action builder.
 * <p>
 */

public class RemoveSubReportActionBuilder extends RemovingActionBuilder
{
   private IReport report;
   private JetRptSubReport subRpt;

   /**
    * Constructor of building a action about removing a subreport from the given report.
    * 
    * @param report which subreport removed from.
    * @param subRpt the removed subreport.
    */
   public RemoveSubReportActionBuilder(Object report, Object subRpt)
   {
      // A null report is kept as null and passed on unchanged to the removal action.
      this.report = report == null ? null : (IReport) report;
      this.subRpt = (JetRptSubReport) subRpt;
   }

   /**
    * Create a remove action to remove the subreport from its parent.
    * 
    * @return action the removing action of the subreport asked.
    */
   public Action build()
   {
      OtherObjectAction ooAction = new OtherObjectAction();
      // The subreport must be non-null, because its parent is read here as the container to remove
      // it from.
      ooAction.prepareToRemove(67, report, subRpt.getParent(), subRpt);
      getAction().addAtomicAction(ooAction);
      return (getAction());
   }
}
