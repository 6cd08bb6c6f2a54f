/*
 * Builds a creation action for a report set: build passes the display name, description, universe
 * and template name to one ReportSetAction and appends it to the inherited Action.
 */
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.reportLogic.action.ReportSetAction;
import jet.universe.JetUUniverse;

public class CreateRptSetActionBuilder extends CreatingActionBuilder {
    
    private String displayName;
    private String description;
    private JetUUniverse universe;
    private String tplName;
    
    public CreateRptSetActionBuilder(String displayName, String description, Object universe, String tplName){
        this.displayName = displayName;
        this.description = description;
        // universe is typed Object but cast here, so a non-null argument of any other type throws
        // ClassCastException at construction.
        this.universe = (JetUUniverse) universe;
        this.tplName = tplName;
    }

    public Action build() {
        ReportSetAction rptsetAction = new ReportSetAction();
        rptsetAction.prepareToCreate(displayName, description, universe, tplName);
        getAction().addAtomicAction(rptsetAction);
        return this.getAction();
    }

}
