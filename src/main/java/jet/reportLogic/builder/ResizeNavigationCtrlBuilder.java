/*
 * Scales a navigation control and its JRObjectTemplate children by signed factors about a corner
 * reference point. Every property edit it emits carries that property's edit flag. build runs
 * buildControl first, which sizes and places the control, clips at zero and rewrites the stored
 * factors to the clipped ratio. Only after that does buildSubComps scale each child, so the call
 * order matters. The control's final x, y, width and height come back as an array, which is used
 * to compute the parent's size change when increasePanel is set.
 */
package jet.reportLogic.builder;

import java.util.List;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptView;
import jet.report.navigation.JetRptNavigation;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.PropertyAction;

public class ResizeNavigationCtrlBuilder extends EditingActionBuilder{
	public static final int LEFT_UPSIDE_POINT = 1;
	public static final int RIGHT_UPSIDE_POINT = 2;	
	public static final int RIGHT_UNDERSIDE_POINT = 3;
	public static final int LEFT_UNDERSIDE_POINT = 4;
	
	private IReport report;
	private JetRptNavigation navigationCtrl;
	private int refPoint;
	/**
	 * These are not final: buildControl overwrites them after clipping, so a second call to build
	 * would start from the clipped factors.
	 */
	private double xPercentage;
	private double yPercentage;
	private boolean increasePanel;
	
	public ResizeNavigationCtrlBuilder(Object report, JetRptNavigation navigation, int refPoint, double xPercentage, double yPercentage, boolean increasePanel){
		this.report = report == null ? null : (IReport)report;
		this.navigationCtrl = navigation;
		this.refPoint = refPoint;
		this.xPercentage = xPercentage;
		this.yPercentage = yPercentage;
		this.increasePanel = increasePanel;
	}
	
	public Action build(){
	    JetRptView view = (JetRptView)getCurrentViewObj(report);
		int[] destXYWH = buildControl(navigationCtrl, view);
		List<JRObjectTemplate> subComps = getNavigationItems(navigationCtrl);
		for(JRObjectTemplate subComp : subComps){
			buildSubComps(subComp, view);
		}
		if(increasePanel){
			JetContainable parent = navigationCtrl.getParent();
			// The array order is x, y, width, height, so each increment is the control's far edge
			// minus the parent's size.
			int wIncr = destXYWH[0] + destXYWH[2] - ((JRObjectTemplate)parent).width.getUnit();
			int hIncr = destXYWH[1] + destXYWH[3] - ((JRObjectTemplate)parent).height.getUnit();
			resetContainerSize(report, parent, wIncr, hIncr);
		}
		return getAction();
	}
	
	private List<JRObjectTemplate> getNavigationItems(JetRptNavigation navigation){
		List<JetObject> children = navigation.getChildren();
		// A null child list is treated as empty, which produces no subcomponent edits.
		int size = children == null ? 0 : children.size();
		List<JRObjectTemplate> retList = new Vector<JRObjectTemplate>(size);
		for(int i = 0; i < size; i ++){
			JetObject child = children.get(i);
			if(child instanceof JRObjectTemplate){
				retList.add((JRObjectTemplate)child);
			}
		}
		return retList;
	}
	
	private int[] buildControl(JetRptNavigation navigation, JetRptView view){
		// The value is truncated before taking its absolute value, so 200 times -0.5 gives 100,
		// matching the result of the chart builder's sign test.
		int width = Math.abs((int)(navigation.width.getUnit() * xPercentage));
		int height = Math.abs((int)(navigation.height.getUnit() * yPercentage));		
		int x = getNewX(xPercentage, navigation.x.getUnit(), navigation.width.getUnit(), width);
		int y = getNewY(yPercentage, navigation.y.getUnit(), navigation.height.getUnit(), height);
		
		if(x < 0){
			width += x;
			// Recomputes the factor from the clipped width. With x 50, width 200, factor -0.5 and
			// a left reference, this gives x -50, width 50, and a factor of 0.25 for the children.
			// The sign is lost here, which buildSubComps tolerates because it takes absolute
			// values.
			xPercentage = Math.abs((double)width/navigation.width.getUnit());
			x = 0;
		}
		if (y < 0){
			height += y;
			yPercentage = Math.abs((double)height/navigation.height.getUnit());
			y = 0;
		}
		
		// Width and height edits are always added, even for a factor of 1, while position edits
		// depend on an actual change.
		PropertyAction pAction = new PropertyAction();
		pAction.prepareToEditProperty(view, navigation, navigation.width.getName(), String.valueOf(width), false,
																	navigation.width.getEditFlag());
		getAction().addAtomicAction(pAction);		
		
		pAction = new PropertyAction();
		pAction.prepareToEditProperty(view, navigation, navigation.height.getName(), String.valueOf(height), false, 
																	navigation.height.getEditFlag());
		getAction().addAtomicAction(pAction);		
		
		if (x != navigation.x.getUnit()){			
			pAction = new PropertyAction();
			pAction.prepareToEditProperty(view, navigation, navigation.x.getName(), String.valueOf(x), false, 
																	navigation.x.getEditFlag());
			getAction().addAtomicAction(pAction);
		}
		
		if (y != navigation.y.getUnit()){
			pAction = new PropertyAction();
			pAction.prepareToEditProperty(view, navigation, navigation.y.getName(), String.valueOf(y), false, 
																	navigation.y.getEditFlag());
			getAction().addAtomicAction(pAction);
		}
		return new int[]{x, y, width, height};
	}
	
	private void buildSubComps(JRObjectTemplate component, JetRptView view){
		// Children are scaled from the control's origin by the magnitude of the factor, with no
		// reference point applied; for example, a child at x 40 with a factor of 0.25 moves to 10.
		int width = Math.abs((int)(component.width.getUnit() * xPercentage));
		int height = Math.abs((int)(component.height.getUnit() * yPercentage));
		int x = Math.abs((int)(component.x.getUnit() * xPercentage));
		int y = Math.abs((int)(component.y.getUnit() * yPercentage));
		PropertyAction pAction = new PropertyAction();
		pAction.prepareToEditProperty(view, component, component.width.getName(), 
				String.valueOf(width), false, component.width.getEditFlag());
		getAction().addAtomicAction(pAction);
		
		pAction = new PropertyAction();
		pAction.prepareToEditProperty(view, component, component.height.getName(), 
				String.valueOf(height), false, component.height.getEditFlag());
		getAction().addAtomicAction(pAction);
		
		if (x != component.x.getUnit()){
			pAction = new PropertyAction();
			pAction.prepareToEditProperty(view, component, component.x.getName(), String.valueOf(x), false,
					component.x.getEditFlag());
			getAction().addAtomicAction(pAction);
		}
		
		if (y != component.y.getUnit()){
			pAction = new PropertyAction();
			pAction.prepareToEditProperty(view, component, component.y.getName(), String.valueOf(y), false, 
					component.y.getEditFlag());
			getAction().addAtomicAction(pAction);
		}
	}
	
	/**
	 * Uses the same per-corner placement as the other resize builders and returns 0 for an
	 * unrecognized refPoint.
	 */
	private int getNewX(double xp, int ox, int ow, int nw){
		switch(refPoint){
			case LEFT_UPSIDE_POINT:
			case LEFT_UNDERSIDE_POINT:
				return (xp < 0) ? ox - nw : ox;
			case RIGHT_UPSIDE_POINT:
			case RIGHT_UNDERSIDE_POINT:
				return (xp < 0) ? ox + ow : ox + ow - nw;
		}
		return 0;
	}
	private int getNewY(double yp, int oy, int oh, int nh){
		switch(refPoint){
			case LEFT_UPSIDE_POINT:
			case RIGHT_UPSIDE_POINT:
				return (yp < 0) ? oy - nh : oy;
			case RIGHT_UNDERSIDE_POINT:
			case LEFT_UNDERSIDE_POINT:
				return (yp < 0) ? oy + oh : oy + oh - nh;
		}
		return 0;
	}
}
