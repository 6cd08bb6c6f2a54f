/*
 * Queues placement of a section object into a container: X and Y property edits, an insert with
 * type code 19, then container growth so the object fits. The growth adds the object's size to its
 * position. It also adds a separator width for each section that is neither invisible nor
 * suppressed, counted along the section object's direction.
 */
package jet.reportLogic.builder;

import java.util.Vector;

import jet.controls.JetContainable;
import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptSection;
import jet.report.JetRptSectionObject;
import jet.report.JetRptView;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.OtherObjectAction;
import jet.reportLogic.action.PropertyAction;
import jet.reportLogic.objectInfo.SectionObjectInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class InsertSectionObjActionBuilder extends InsertingActionBuilder {
	private IReport report;
	private JetContainable parent;
	private JetRptSectionObject section;
	private int index;
	/**
	 * Coordinates are kept as strings because the property edits take text; build() parses them
	 * back for the size math.
	 */
	private String x;
	private String y;
	private boolean keepOldStyle = false;
    public InsertSectionObjActionBuilder(Object report, Object parent, Object section, int index, int x, int y){
    	this(report, parent, section, index, x, y, false);
    }
    public InsertSectionObjActionBuilder(Object report, Object parent, Object section, int index, int x, int y, boolean keepOldStyle){
    	this.report = (report == null) ? null : (IReport)report;
        this.parent = (JetContainable)parent;
        this.section = (JetRptSectionObject)section;
        this.index = index;
        this.x = String.valueOf(x);
        this.y = String.valueOf(y);
        this.keepOldStyle = keepOldStyle;
    }

	public Action build() {
		JetRptView view = (JetRptView)getCurrentViewObj(this.report);
		
		PropertyAction pAction = new PropertyAction();
	    pAction.prepareToEditProperty(view, section, "X", x, false);
	    getAction().addAtomicAction(pAction);
	    
	    pAction = new PropertyAction();
	    pAction.prepareToEditProperty(view, section, "Y", y, false);
	    getAction().addAtomicAction(pAction);
	    
	    OtherObjectAction ooAction = new OtherObjectAction();
		ooAction.prepareToInsert(19, report, parent, section, index, this.keepOldStyle);
		getAction().addAtomicAction(ooAction);
		
		int widthIncrs = 0, heightIncrs = 0;
		int[] wh = ObjectLogicFactory.getSectionObjectLogic().getSectionObjectWidthHeight(section);
		// Example: three sections with one invisible give sl = 2 *
		// SectionObjectInfo.separatorWidth.
		int sl = 0;//cal the section separators
		Vector sections = section.getSections();
		int l = sections.size();
		for(int i = 0; i < l; i++){
			JetRptSection s = (JetRptSection)sections.get(i);
			if(!s.invisible.booleanValue() && !s.suppressed.booleanValue())
				sl = sl + SectionObjectInfo.separatorWidth;
		}
		// Horizontal layouts add the separators to the width and vertical ones to the height. With
		// x 10, width 200, sl 0 and a parent 150 wide, widthIncrs is 60; a negative result is
		// passed on unchanged. The parent must be a JRObjectTemplate for these casts.
		if(section.horizontal.booleanValue()){
			widthIncrs = Integer.parseInt(this.x) + wh[0] + sl - ((JRObjectTemplate)parent).width.getUnit();
			heightIncrs = Integer.parseInt(this.y) + wh[1] - ((JRObjectTemplate)parent).height.getUnit();
		}else{
			widthIncrs = Integer.parseInt(this.x) + wh[0] - ((JRObjectTemplate)parent).width.getUnit();
			heightIncrs = Integer.parseInt(this.y) + wh[1] + sl - ((JRObjectTemplate)parent).height.getUnit();
		}
		
		resetContainerSize(this.report, parent, widthIncrs, heightIncrs);

		return getAction();
	}
}
