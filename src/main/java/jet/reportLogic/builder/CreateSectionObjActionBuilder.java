/*
 * Builds a creation action for a section object, either from header, footer and detail flags or
 * from a SectionObjectInfo. build uses the info when it is set and the flags otherwise, then
 * appends one SectionObjectAction to the inherited Action.
 */
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.reportLogic.action.SectionObjectAction;
import jet.reportLogic.objectInfo.SectionObjectInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class CreateSectionObjActionBuilder extends CreatingActionBuilder {
    
    private boolean createWithHeader;
    private boolean createWithFooter;
    private boolean createWithDetail;
    
    private SectionObjectInfo info;
    
    public CreateSectionObjActionBuilder(boolean createWithHeader, boolean createWithFooter, boolean createWithDetail){
        this.createWithDetail = createWithDetail;
        this.createWithFooter = createWithFooter;
        this.createWithHeader = createWithHeader;
    }
    
    /**
     * An info still marked initial is counted by the section object logic and then unmarked, so
     * building again from the same info does not count it a second time. A null info throws
     * NullPointerException here.
     */
    public CreateSectionObjActionBuilder(SectionObjectInfo info){
        this.info = info;
        if (this.info.isInitialInfo()) {
            ObjectLogicFactory.getSectionObjectLogic().count(this.info, true);
            this.info.setInitialInfo(false);
        }
    }
    
    public Action build() {
        SectionObjectAction sAction = new SectionObjectAction();
        if (info != null) {
            sAction.prepareToCreate(info);
        } else {
            sAction.prepareToCreate( createWithHeader, createWithFooter, createWithDetail );
        }
        
        getAction().addAtomicAction(sAction);
        return this.getAction();
    }

}
