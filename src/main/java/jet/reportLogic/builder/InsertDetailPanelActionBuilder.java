/*
 * Inserts a detail panel into a section object or a group panel. The constructor normalizes the
 * parent: a section page panel is replaced by its own parent, and section parents set
 * isInsertInSection. build queues three steps in order. It sets the panel's Width to the enclosing
 * section object's width, inserts the panel at index, and grows that section object's height by
 * the panel's height.
 */
package jet.reportLogic.builder;

import jet.controls.JetContainable;
import jet.ireport.IReport;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPagePanel;
import jet.report.JetRptView;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.DetailPanelAction;
import jet.reportLogic.action.PropertyAction;

public class InsertDetailPanelActionBuilder extends InsertingActionBuilder {
    
    private IReport report;
    private JetContainable parent;
    private JetRptDetailPanel detail;
    private int index;    
    private boolean isInsertInSection; 
    
    public InsertDetailPanelActionBuilder(Object report,Object parent,Object detail,int index){
        this.report=report==null?null:(IReport) report;
        this.parent=(JetContainable) parent;
        this.detail=(JetRptDetailPanel) detail;
        this.index=index;
         if(this.parent instanceof JetRptSectionObject){
            this.isInsertInSection=true;
        }else if (parent instanceof JetRptSectionPagePanel) {
            this.parent=((JetRptSectionPagePanel)parent).getParent();
            this.isInsertInSection=true;
        }else if(this.parent instanceof JetRptGroupPanel){
            this.isInsertInSection=false;
        }else{
            // Any other parent type is rejected at construction, so build never sees an
            // unsupported parent.
            throw new ActionBuilderException(new ClassCastException());
        }
    }

    
    public Action build() {
        JetRptView view=(JetRptView)this.getCurrentViewObj(this.report);
        // Width and height are read before anything is queued, so both come from the current
        // state.
        int width=this.getSection((JetRptObject)this.parent).width.getUnit();
        int heightIncrs=this.detail.height.getUnit();
        
        PropertyAction pAction=new PropertyAction();
        pAction.prepareToEditProperty(view, this.detail, "Width", String.valueOf(width), false);
        this.getAction().addAtomicAction(pAction);

        DetailPanelAction dAction=new DetailPanelAction();
        dAction.prepareToInsert(this.parent, this.detail, this.index, this.isInsertInSection);
        this.getAction().addAtomicAction(dAction);
        // The width increment is 0. Only height grows, by exactly the inserted panel's height.
        this.resetContainerSize(this.report,this.getSection((JetRptObject)this.parent),0,heightIncrs);
		return this.getAction();
    }

    /**
     * Walks up the parents until it reaches a JetRptSectionObject. The starting object counts, so
     * a section object parent returns itself and a group panel returns the nearest section object
     * above it.
     */
    private JetRptSectionObject getSection(JetRptObject obj){
        while(!(obj instanceof JetRptSectionObject)){
            obj=(JetRptObject) obj.getParent();
        }
        return (JetRptSectionObject)obj;
    }
}
