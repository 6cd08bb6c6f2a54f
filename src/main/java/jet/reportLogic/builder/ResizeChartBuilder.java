/*
 * Scales a chart by signed horizontal and vertical factors around one of four corner reference
 * points. Each resulting change is recorded as a property-edit step in the builder's action. build
 * works out the new size from the magnitude of each factor and places the box with
 * getNewX/getNewY. It then clips any part pushed below zero and emits edits for the chart and for
 * each JRObjectTemplate child, and it can optionally resize the parent container. The constructor
 * only stores its arguments, so the chart's x, y, width and height are read when build runs.
 */
package jet.reportLogic.builder;

import java.util.Vector;

import jet.controls.JetContainable;
import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptView;
import jet.report.chart.JetRptChartPlatform;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.PropertyAction;

public class ResizeChartBuilder extends EditingActionBuilder{
	/**
	 * Corner codes for refPoint; getNewX and getNewY return 0 for any other value.
	 */
	public static final int LEFT_UPSIDE_POINT = 1;
	public static final int RIGHT_UPSIDE_POINT = 2;	
	public static final int RIGHT_UNDERSIDE_POINT = 3;
	public static final int LEFT_UNDERSIDE_POINT = 4;
	
	private IReport report;
	private JetRptChartPlatform chart;
	private int refPoint;
	/**
	 * The magnitude of a factor sets the new size, and a negative sign flips the box across the
	 * reference edge. A factor of exactly 1 leaves that axis's size unedited.
	 */
	private double xPercentage;
	private double yPercentage;
	private boolean increasePanel;
	
	public ResizeChartBuilder(Object report, Object chart, int refPoint, double xPercentage, double yPercentage, boolean increasePanel){
		this.report = report == null ? null : (IReport)report;
		this.chart = (JetRptChartPlatform)chart;
		this.refPoint = refPoint;
		this.xPercentage = xPercentage;
		this.yPercentage = yPercentage;
		this.increasePanel = increasePanel;
	}
	
	public Action build(){
		int totalWidth = 0;
	    int totalHeight = 0;
	    JetRptView view = (JetRptView)getCurrentViewObj(report);
		// The sign is stripped before truncating to int, so a width of 200 with a factor of 0.5 or
		// -0.5 gives 100 either way.
		int width = (int)((xPercentage < 0) ? (chart.width.getUnit() * (-xPercentage)) : (chart.width.getUnit() * xPercentage));
		int height = (int)((yPercentage < 0) ? (chart.height.getUnit() * (-yPercentage)) : (chart.height.getUnit() * yPercentage));		
		int x = getNewX(xPercentage, chart.x.getUnit(), chart.width.getUnit(), width);
		int y = getNewY(yPercentage, chart.y.getUnit(), chart.height.getUnit(), height);
		
		// Clips at zero. With a left reference, x 50, width 200 and factor -0.5, x comes out as
		// -50, so the width shrinks to 50 and x becomes 0.
		if(x < 0){
			width += x;
			x = 0;
		}
		if (y < 0){
			height += y;
			y = 0;
		}
		
		// The far edges are captured here because the child loop below reuses width, height, x and
		// y for each child.
		if(increasePanel){
			totalWidth = x+width;
			totalHeight = y+height;
		}
		
		if (xPercentage != 1){	
			PropertyAction pAction = new PropertyAction();
			pAction.prepareToEditProperty(view, chart, chart.width.getName(), String.valueOf(width), false);
			getAction().addAtomicAction(pAction);		
		}
		
		if (yPercentage != 1){
			PropertyAction pAction = new PropertyAction();
			pAction.prepareToEditProperty(view, chart, chart.height.getName(), String.valueOf(height), false);
			getAction().addAtomicAction(pAction);		
		}
		
		// Position edits are added only when flipping, clipping or a right/bottom reference
		// actually moved the corner.
		if (x != chart.x.getUnit()){			
			PropertyAction pAction = new PropertyAction();
			pAction.prepareToEditProperty(view, chart, chart.x.getName(), String.valueOf(x), false);
			getAction().addAtomicAction(pAction);
		}
		
		if (y != chart.y.getUnit()){			
			PropertyAction pAction = new PropertyAction();
			pAction.prepareToEditProperty(view, chart, chart.y.getName(), String.valueOf(y), false);
			getAction().addAtomicAction(pAction);
		}
		
		Vector children = chart.getChildren();		
		for(int i=0; i<children.size(); i++){
			// Children are scaled by the magnitude of the factor from the chart's own origin, with
			// no reference-point or clipping adjustment.
			if(xPercentage != 1){
				if(children.get(i) instanceof JRObjectTemplate){
					JRObjectTemplate t = (JRObjectTemplate)children.get(i);
					width = (int)((xPercentage < 0) ? (t.width.getUnit() * (-xPercentage)) : (t.width.getUnit() * xPercentage));
					x = (int)((xPercentage < 0) ? (t.x.getUnit() * (-xPercentage)) : (t.x.getUnit() * xPercentage));
					PropertyAction pAction = new PropertyAction();
					pAction.prepareToEditProperty(view, t, t.width.getName(), String.valueOf(width), false);
					getAction().addAtomicAction(pAction);
					pAction = new PropertyAction();
					pAction.prepareToEditProperty(view, t, t.x.getName(), String.valueOf(x), false);
					getAction().addAtomicAction(pAction);
				}
			}
			
			if (yPercentage != 1){
				if(children.get(i) instanceof JRObjectTemplate){
					JRObjectTemplate t = (JRObjectTemplate)children.get(i);
					height = (int)((yPercentage < 0) ? (t.height.getUnit() * (-yPercentage)) : (t.height.getUnit() * yPercentage));
					y = (int)((yPercentage < 0) ? (t.y.getUnit() * (-yPercentage)) : (t.y.getUnit() * yPercentage));
					PropertyAction pAction = new PropertyAction();
					pAction.prepareToEditProperty(view, t, t.height.getName(), String.valueOf(height), false);
					getAction().addAtomicAction(pAction);
					pAction = new PropertyAction();
					pAction.prepareToEditProperty(view, t, t.y.getName(), String.valueOf(y), false);
					getAction().addAtomicAction(pAction);
				}
			}
		}
		
		if(increasePanel){
			JetContainable parent = chart.getParent();
			if (parent != null){
				JetContainable originalParent = (JetContainable)getOriginalObject(report, parent);
				// The change is the chart's new far edge minus the parent's size, so an edge at
				// 600 on a 500-wide parent gives 100, and a chart ending inside the parent gives a
				// negative value. The same change is applied to the object from getOriginalObject
				// when it differs.
				int wIncr = totalWidth - ((JRObjectTemplate)parent).width.getUnit();
				int hIncr = totalHeight - ((JRObjectTemplate)parent).height.getUnit();
				resetContainerSize(report, parent, wIncr, hIncr);
				if (parent != originalParent){
					resetContainerSize(report, originalParent, wIncr, hIncr);
				}
			}
		}
		
		return getAction();
	}
	/**
	 * With a left reference, a positive factor keeps x and a negative one ends the new box at ox.
	 * With a right reference, a positive factor keeps the right edge and a negative one starts the
	 * box at ox + ow; for example, x 50, width 200 and a new width of 100 give 150.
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
