/*
 * Turns a numeric operation code into one NavigationAction for a report in a view center and adds
 * it to the builder's action. The action steps forward, steps backward or clears navigation.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.NavigationAction;
import jet.rptservice.api.infocenter.IReportViewCenter;

public class NavigationActionBuilder extends EditingActionBuilder{

    private IReport report;
    private int operationType;
     private IReportViewCenter viewCenter;
    /**
     * Passed unchanged to whichever prepare call runs.
     */
    private int navigationType = 0;

     /**
      * Uses navigation type 0.
      */
     public NavigationActionBuilder(Object report, int operation, IReportViewCenter viewCenter){
      this(report,operation,0,viewCenter);   
    }
     
    public NavigationActionBuilder(Object report, int operation, int navigationType, IReportViewCenter viewCenter){
        // A null report stays null. Any other value must be an IReport, or the cast throws
        // ClassCastException.
        this.report = report == null? null : (IReport)report;
        this.operationType = operation;
      this.viewCenter = viewCenter;
      this.navigationType = navigationType;
    }

    public Action build() throws ActionBuilderException{
        NavigationAction action;
        // Code 2 prepares a forward step, 3 a backward step and 5 a clear. Any other code throws
        // before anything is added to the action.
        switch(operationType){
             case 2 :
               action = new NavigationAction();
               action.prepareToForward(report,navigationType,viewCenter);
               break;
               case 3 :
               action = new NavigationAction();
               action.prepareToBackward(report,navigationType,viewCenter);
               break;
               case 5 :
               action = new NavigationAction();
               action.prepareToClear(report,navigationType,viewCenter);
               break;
             default :{
                   throw new ActionBuilderException("Not supported action.");
             }
        }
        getAction().addAtomicAction(action);
        return getAction();
    }
}
