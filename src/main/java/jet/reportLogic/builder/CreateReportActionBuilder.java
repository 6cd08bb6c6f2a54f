/*
 * Builds a creation action for a report: build hands the stored display name and description to
 * one ReportAction, appends it to the inherited Action and returns that Action.
 */
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.reportLogic.action.ReportAction;

public class CreateReportActionBuilder extends CreatingActionBuilder {
    
    private String displayName;
    private String description;

    public CreateReportActionBuilder (String displayName, String description) {
        this.displayName = displayName;
        this.description = description;
    }
    
    public Action build() {
        ReportAction rAction = new ReportAction();
        rAction.prepareToCreate(displayName, description);
        
        getAction().addAtomicAction(rAction);
        return this.getAction();
    }

}
