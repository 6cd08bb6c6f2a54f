package jet.reportLogic.builder;

import java.util.Vector;

import jet.report.JetRptPageBreaker;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPageStart;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.PageContorllerAction;
import jet.reportLogic.action.PagePanelAction;
import jet.reportset.JetRptReport;

/**
 * <b>Description: </b><br>
 * Remove a existed report page panel action builder.
 * <p>
 * <b>Design: </b><br>
 * Besides the page panel itself, the page start to page end ranges that refer to the page panel
 * are removed as well. When the page panel is a copy, the original page panel is handled the same
 * way.<br>
 * <p>
 */

public class RemovePagePanelActionBuilder extends RemovingActionBuilder
{
   /**
    * Holds the report-level type so the original panel can be looked up and removed from the same
    * report.
    */
   private JetRptReport report;
   private JetRptPagePanel pagePanel;

   /**
    * Because pagePanel may be replicated, so need a original reference.
    */
   private JetRptPagePanel realObj;

   /**
    * Constructor of building a action about removing a report page panel from the given report.
    * 
    * @param report which paneling removed from.
    * @param pagePanel removed from.
    */
   public RemovePagePanelActionBuilder(Object report, Object pagePanel)
   {
      this.report = (JetRptReport) report;
      this.pagePanel = (JetRptPagePanel) pagePanel;
      // For a panel that is not a copy this yields the panel itself, and build() then skips the
      // second pass by identity comparison.
      this.realObj = (JetRptPagePanel) getOriginalObject(this.report, this.pagePanel);
   }

   /**
    * Create a remove action to remove the report paneling from the report.
    * 
    * @return action the removing action of the report paneling asked.
    */
   public Action build()
   {
      PagePanelAction pAction = new PagePanelAction();
      pAction.prepareToRemove(report, pagePanel);
      getAction().addAtomicAction(pAction);

      // Only page starts among the referring objects start a range removal; other references are
      // left alone.
      Vector v = pagePanel.getRefObjects();
      if(v != null)
      {
         for(int i = 0; i < v.size(); i++)
         {
            if(v.get(i) instanceof JetRptPageStart)
            {
               removePageStartToEnd((JetRptPageStart) v.get(i));
            }
         }
      }

      // Identity comparison: a panel that is not a copy is never removed twice.
      if(realObj != pagePanel)
      {
         pAction = new PagePanelAction();
         pAction.prepareToRemove(report, realObj);
         getAction().addAtomicAction(pAction);

         v = realObj.getRefObjects();
         if(v != null)
         {
            for(int i = 0; i < v.size(); i++)
            {
               if(v.get(i) instanceof JetRptPageStart)
               {
                  removePageStartToEnd((JetRptPageStart) v.get(i));
               }
            }
         }
      }

      return (getAction());
   }

   /**
    * Remove a page start to page end range of objects.
    * 
    * @param start which is PageStart object
    */
   private void removePageStartToEnd(JetRptPageStart start)
   {
      Vector children = start.getParent().getChildren();
      int i = start.getIndexInChildren();

      PageContorllerAction pcAction = new PageContorllerAction();
      // The start itself is at index i, so scanning for breakers and the end begins one position
      // after it.
      pcAction.prepareToRemove(children.get(i));
      getAction().addAtomicAction(pcAction);
      i++;

      Object obj = children.get(i);
      while(!(obj instanceof JetRptPageEnd))
      {
         if(obj instanceof JetRptPageBreaker)
         {
            pcAction = new PageContorllerAction();
            pcAction.prepareToRemove(obj);
            getAction().addAtomicAction(pcAction);
         }
         i++;
         obj = children.get(i);
      }
      pcAction = new PageContorllerAction();
      pcAction.prepareToRemove(children.get(i));

      getAction().addAtomicAction(pcAction);
   }
}
