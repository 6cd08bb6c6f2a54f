package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.JetRptSectionObject;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.OtherObjectAction;

/**
 * <b>Description: </b><br>
 * Remove a existed section object action builder.
 * <p>
 */

public class RemoveSectionObjActionBuilder extends RemovingActionBuilder
{
   private IReport report;
   private JetRptSectionObject section;

   /**
    * Constructor of building a action about removing a section object from the given report.
    * 
    * @param report which section object removed from.
    * @param section the removed section object.
    */
   public RemoveSectionObjActionBuilder(Object report, Object section)
   {
      // A null report is kept as null and passed on unchanged to the removal action.
      this.report = report == null ? null : (IReport) report;
      this.section = (JetRptSectionObject) section;
   }

   /**
    * Create a remove action to remove the section object from its parent.
    * 
    * @return action the removing action of the section object asked.
    */
   public Action build()
   {
      // The section must be non-null and attached, since its parent is read here and handed over
      // as the container it is removed from.
      OtherObjectAction ooAction = new OtherObjectAction();
      ooAction.prepareToRemove(
         19,
         report,
         section.getParent(),
         section);
      getAction().addAtomicAction(ooAction);
      return (getAction());
   }
}
