package jet.reportLogic.builder;

import jet.controls.JetContainable;
import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptView;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.CrosstableAction;
import jet.reportLogic.action.PropertyAction;

public class ResizeCrosstableBuilder extends EditingActionBuilder{
	public static final int LEFT_UPSIDE_POINT = 1;
	public static final int RIGHT_UPSIDE_POINT = 2;	
	public static final int RIGHT_UNDERSIDE_POINT = 3;
	public static final int LEFT_UNDERSIDE_POINT = 4;
	
	private IReport report;
	private JetRptCTCrossTab ct;
	/**
	 * Resolved once at construction and compared by identity in build to decide whether every edit
	 * is duplicated onto it.
	 */
	private JetRptCTCrossTab originalCT;
	private int refPoint;
	private double xPercentage;
	private double yPercentage;
	private boolean increasePanel;
	
	public ResizeCrosstableBuilder(Object report, Object ct, int refPoint, double xPercentage, double yPercentage, boolean increasePanel){
		this.report = report == null ? null : (IReport)report;
		this.ct = (JetRptCTCrossTab)ct;
		this.originalCT = (JetRptCTCrossTab)getOriginalObject(this.report, this.ct);
		this.refPoint = refPoint;
		this.xPercentage = xPercentage;
		this.yPercentage = yPercentage;
		this.increasePanel = increasePanel;
	}
	
	public Action build(){
		int maxWidth = 0;
	    int maxHeight = 0;
	    JetRptView view = (JetRptView)getCurrentViewObj(report);
		// The sign is stripped before truncating, so only the magnitude sets the size; the sign
		// only affects placement in getNewX/getNewY.
		int width = (int)((xPercentage < 0) ? (ct.width.getUnit() * (-xPercentage)) : (ct.width.getUnit() * xPercentage));
		int height = (int)((yPercentage < 0) ? (ct.height.getUnit() * (-yPercentage)) : (ct.height.getUnit() * yPercentage));		
		
		// The crosstab is resized with the clipped values, which also set position and the panel
		// extent.
		int x = getNewX(xPercentage, ct.x.getUnit(), ct.width.getUnit(), width);
		int y = getNewY(yPercentage, ct.y.getUnit(), ct.height.getUnit(), height);
		
		if(x < 0){
			width += x;
			x = 0;
		}
		if (y < 0){
			height += y;
			y = 0;
		}
		if(increasePanel){
			maxWidth = x+width;
			maxHeight = y+height;
		}
		
		CrosstableAction ctAction = new CrosstableAction();
		// Unlike the chart builder, both dimension resets are added even when a factor is 1.
		ctAction.prepareToResetCTHeight(ct, height);		
		getAction().addAtomicAction(ctAction);		
		
		ctAction = new CrosstableAction();
		ctAction.prepareToResetCTWidth(ct, width);		
		getAction().addAtomicAction(ctAction);		
		
		if(x != ct.x.getUnit()){			
			PropertyAction pAction = new PropertyAction();
			pAction.prepareToEditProperty(view, ct, "X", String.valueOf(x), false);
			getAction().addAtomicAction(pAction);
		}
		
		if(y != ct.y.getUnit()){			
			PropertyAction pAction = new PropertyAction();
			pAction.prepareToEditProperty(view, ct, "Y", String.valueOf(y), false);
			getAction().addAtomicAction(pAction);
		}
		
		// The duplicated position edits are compared against the working crosstab's coordinates,
		// so they fire under exactly the same conditions as the edits above.
		if (ct != originalCT){
			ctAction = new CrosstableAction();
			ctAction.prepareToResetCTHeight(originalCT, height);		
			getAction().addAtomicAction(ctAction);		
			
			ctAction = new CrosstableAction();
			ctAction.prepareToResetCTWidth(originalCT, width);		
			getAction().addAtomicAction(ctAction);		
			
			if(x != ct.x.getUnit()){			
				PropertyAction pAction = new PropertyAction();
				pAction.prepareToEditProperty(view, originalCT, "X", String.valueOf(x), false);
				getAction().addAtomicAction(pAction);
			}
			
			if(y != ct.y.getUnit()){			
				PropertyAction pAction = new PropertyAction();
				pAction.prepareToEditProperty(view, originalCT, "Y", String.valueOf(y), false);
				getAction().addAtomicAction(pAction);
			}
		}
		
		if(increasePanel){
			JetContainable parent = ct.getParent();
			JetContainable originalParent = (JetContainable)getOriginalObject(report, parent);
			// The far edge after clipping, minus the parent's size; for example, y 40 plus height
			// 160 against a 150-high parent gives an hIncr of 50.
			int wIncr = maxWidth - ((JRObjectTemplate)parent).width.getUnit();
			int hIncr = maxHeight - ((JRObjectTemplate)parent).height.getUnit();
			resetContainerSize(report, parent, wIncr, hIncr);
			if (parent != originalParent){
				resetContainerSize(report, originalParent, wIncr, hIncr);
			}
		}
		
		return getAction();
	}
	/**
	 * A positive factor keeps the reference corner in place, and a negative factor flips the box
	 * across that corner's edge. For a right reference with x 50, width 200 and a new width of
	 * 100, this gives 150 or 250.
	 */
	private int getNewX(double xp, int ox, int ow, int nw){
		switch (refPoint){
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
		switch (refPoint){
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
