/*
 * Queues the actions that place a group panel into a report layout. Each section directly inside
 * the group is given the width of the enclosing section object. The group panel is then added or
 * inserted relative to a reference object, and the enclosing container grows by the summed heights
 * of those sections. The constructor used sets the reference object and, for group panels, whether
 * the group is added beside it (isParallel) or inserted around it; build() reads that choice.
 */
package jet.reportLogic.builder;

import java.util.Vector;

import jet.controls.JetContainable;
import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSection;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPagePanel;
import jet.report.JetRptView;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.GroupPanelAction;
import jet.reportLogic.action.PropertyAction;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class InsertGroupPanelActionBuilder extends InsertingActionBuilder {
	private IReport report;
	/**
	 * Reference object the group is placed against; its type, together with isParallel, picks the
	 * GroupPanelAction call in build().
	 */
	private JetContainable refObj;
	private JetRptGroupPanel group;
	private int index;
	private boolean isParallel;
	private int indentSize = -1;
	private JetRptSectionObject comp;
    /**
     * Delegates with indentSize -1 and no comp; index keeps its default of 0.
     */
    public InsertGroupPanelActionBuilder(Object report, Object child, Object group){
    	this(report, null, child, group, -1);
    }
    public InsertGroupPanelActionBuilder(Object report, Object comp, Object child, Object group, int indentsize){
    	// Only a JetRptObject child is mapped to its section object; anything else leaves the
    	// section null.
    	JetRptSectionObject section = child instanceof JetRptObject ? ObjectLogicFactory.getSectionObjectLogic().getSectionObject((JetRptObject)child) : null;
    	this.report = report == null ? null : (IReport)report;
		this.group = (JetRptGroupPanel)group;
		this.indentSize = indentsize;
		this.comp = section;
		// Any child other than a detail or group panel is rejected with an ActionBuilderException
		// wrapping a ClassCastException.
		if(child instanceof JetRptDetailPanel)
			this.refObj = (JetRptDetailPanel)child;
		else if(child instanceof JetRptGroupPanel){
			this.refObj = (JetRptGroupPanel)child;
			isParallel = false;
		}else
			throw new ActionBuilderException(new ClassCastException());
    }
    
    public InsertGroupPanelActionBuilder(Object report, Object parent, Object group, int index){
    	this.report = report == null ? null : (IReport)report;
		this.group = (JetRptGroupPanel)group;
		this.index = index;
		// A page panel is replaced by its parent, so the group is placed against the container
		// that holds the page panel.
		if(parent instanceof JetRptSectionObject)
			this.refObj = (JetRptSectionObject)parent;
		else if(parent instanceof JetRptSectionPagePanel)
			this.refObj = ((JetRptSectionPagePanel)parent).getParent();
		else if(parent instanceof JetRptGroupPanel){
			this.refObj = (JetRptGroupPanel)parent;
			isParallel = true;
		}else
			throw new ActionBuilderException(new ClassCastException());
    }

	public Action build() {
		JetRptView view = (JetRptView)getCurrentViewObj(report);
		
		int heightIncrs = 0;
		
		// The width comes from the nearest enclosing section object of refObj, not from refObj
		// itself.
		JetRptObject panel = getSection((JetRptObject)refObj);
		int width = ((JRObjectTemplate)panel).width.getUnit();
		
		Vector v = group.getChildren();
		// Example: child sections 20 and 30 high give heightIncrs 50; children that are not
		// JetRptSection get no width edit and add no height.
		for(int i = 0; i < v.size(); i++){
			panel = (JetRptObject)v.get(i);
			if(panel instanceof JetRptSection){
				PropertyAction pAction = new PropertyAction();
			    pAction.prepareToEditProperty(view, panel, "Width", String.valueOf(width), false);
			    getAction().addAtomicAction(pAction);
			    
			    heightIncrs+=((JetRptSection)panel).height.getUnit();
			}
		}

		GroupPanelAction gAction = new GroupPanelAction();
		// Section object gives an add at index with true, and detail panel an insert with true. A
		// group panel from the index constructor gives an add with false, and one from the child
		// constructor an insert with false.
		if(refObj instanceof JetRptSectionObject)
			gAction.prepareToAdd(refObj, group, index, true, indentSize);
		else if(refObj instanceof JetRptDetailPanel)
			gAction.prepareToInsert(refObj, group, true, indentSize);		
		else if(isParallel)
			gAction.prepareToAdd(refObj, group, index, false, indentSize);
		else
			gAction.prepareToInsert(refObj, group, false, indentSize);
		getAction().addAtomicAction(gAction);
		
		// Only the height grows; the width increase is 0 because the new sections were set to the
		// existing width.
		resetContainerSize(report, getSection((JetRptObject)refObj), 0, heightIncrs);
		
		return getAction();
	}
	
	/**
	 * Climbs getParent() until the first JetRptSectionObject; an object that already is one is
	 * returned unchanged.
	 */
	private JetRptSectionObject getSection(JetRptObject obj){
		while(!(obj instanceof JetRptSectionObject)){
			obj = (JetRptObject)obj.getParent();
		}
		
		return (JetRptSectionObject)obj;
	}
}
