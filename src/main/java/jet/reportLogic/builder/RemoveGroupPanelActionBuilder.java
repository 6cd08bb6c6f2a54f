/*
 * Builds a removing action for a group panel. If the given panel is not the one that
 * getOriginalObject resolves for the report, the original is removed too. The original is looked
 * up once in the constructor, and build queues one GroupPanelAction per distinct object, sharing
 * the children flag and indent size.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.JetRptGroupPanel;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.GroupPanelAction;

public class RemoveGroupPanelActionBuilder extends RemovingActionBuilder {
    private IReport report;
    private JetRptGroupPanel group;
    private JetRptGroupPanel realObj;
    private boolean removeAllChildren;
    private int indentSize = -1;

    public RemoveGroupPanelActionBuilder(Object report, Object group, boolean removeAllChildren) {
        // An indent size of -1 is passed on unchanged to prepareToRemove in build.
        this(report, group, removeAllChildren, -1);
    }

    public RemoveGroupPanelActionBuilder(Object report, Object group, boolean removeAllChildren, int indentSize) {
        this.report = (report == null) ? null : (IReport) report;
        this.group = (JetRptGroupPanel) group;
        // The original is resolved here, before build, so build only compares references.
        realObj = (JetRptGroupPanel) getOriginalObject(this.report, this.group);
        this.removeAllChildren = removeAllChildren;
        this.indentSize = indentSize;
    }

    public Action build() {
        GroupPanelAction gAction = new GroupPanelAction();
        gAction.prepareToRemove(group, removeAllChildren, indentSize);
        getAction().addAtomicAction(gAction);

        // Reference comparison: when the resolved original is the same instance as the given
        // group, only one action is queued, so the panel is not removed twice.
        if (realObj != group) {
            gAction = new GroupPanelAction();
            gAction.prepareToRemove(realObj, removeAllChildren, indentSize);
            getAction().addAtomicAction(gAction);
        }
        return getAction();
    }
}
