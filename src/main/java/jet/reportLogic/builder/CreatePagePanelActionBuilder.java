/*
 * Builds a creation action for a page panel: build passes the page usage and the header and footer
 * flags to one PagePanelAction, appends it to the inherited Action and returns that Action.
 */
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.reportLogic.action.PagePanelAction;

public class CreatePagePanelActionBuilder extends CreatingActionBuilder {
    
    /**
     * Page usage values handed to PagePanelAction; the two-argument constructor uses PAGE_CONTENT.
     */
    public static final int PAGE_FRONTCOVER = 0;
    public static final int PAGE_CONTENT = 1;
    public static final int PAGE_BACKCOVER = 2;
    
    private int pageUsage;
    private boolean createWithHeader;
    private boolean createWithFooter;
    
    public CreatePagePanelActionBuilder(boolean createWithHeader, boolean createWithFooter){
        this(PAGE_CONTENT, createWithHeader, createWithFooter);
    }
    
    /**
     * pageUsage is stored without a range check, so a value other than 0, 1 or 2 reaches
     * PagePanelAction as given.
     */
    public CreatePagePanelActionBuilder(int pageUsage, boolean createWithHeader, boolean createWithFooter){
        this.pageUsage = pageUsage;
        this.createWithHeader = createWithHeader;
        this.createWithFooter = createWithFooter;
    }

    public Action build() {
        PagePanelAction pAction = new PagePanelAction();
        pAction.prepareToCreate( pageUsage, createWithHeader, createWithFooter );
        
        getAction().addAtomicAction(pAction);
        return this.getAction();
    }

}
