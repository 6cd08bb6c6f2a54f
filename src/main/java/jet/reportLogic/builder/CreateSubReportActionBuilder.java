/*
 * Builds a creation action for a subreport. The constructor stores its seven arguments in a list
 * in call order, and build reads them back by index, casts them and passes them to one
 * SubReportAction that it appends to the inherited Action.
 */
package jet.reportLogic.builder;

import java.util.LinkedList;
import java.util.List;

import jet.reportLogic.action.Action;
import jet.reportLogic.action.SubReportAction;

public class CreateSubReportActionBuilder extends CreatingActionBuilder {
    
    /**
     * Positions 0 to 3 hold the report set, report, view and display names; 4 to 6 hold the link,
     * parameter-link and return-value lists. build depends on this order.
     */
    private List params = new LinkedList();

    public CreateSubReportActionBuilder( String rptSetName , String rptName, String viewName, String subDispName, 
                                         List subLinkContainers, List paramLinks, List returnValueContainers){
        params.add(rptSetName);
        params.add(rptName);
        params.add(viewName);
        params.add(subDispName);
        params.add(subLinkContainers);
        params.add(paramLinks);
        params.add(returnValueContainers);
        
    }
    
    public Action build() {
        SubReportAction sAction = new SubReportAction();
        sAction.prepareToCreate( 
                (String)params.get(0),
                (String)params.get(1),
                (String)params.get(2),
                (String)params.get(3),
                (List)params.get(4),
                (List)params.get(5),
                (List)params.get(6)
                );
        
        getAction().addAtomicAction(sAction);
        return this.getAction();
    }

}
