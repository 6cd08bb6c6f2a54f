/*
 * Builds one editing action that scales a table by a horizontal and a vertical factor around a
 * chosen corner. build first works out the new outer size and position from the factors and
 * refPoint through getNewX and getNewY. A position that would fall below zero is set to zero and
 * the overshoot is cut from the size. Every column and row is then rescaled by the ratio of new to
 * old inner (border-excluded) size, and X/Y edits are added only when the position changes; the
 * summed visible sizes plus borders decide how much the parent must grow.
 */
package jet.reportLogic.builder;

import jet.controls.JetContainable;
import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptReportBody;
import jet.report.JetRptView;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.PropertyAction;
import jet.reportLogic.action.TableAction;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class ResizeTableBuilder extends EditingActionBuilder {
	/**
	 * Corner kept fixed during the resize: the LEFT points keep the left edge and the RIGHT points
	 * the right edge, while the UPSIDE points keep the top and the UNDERSIDE points the bottom, as
	 * getNewX and getNewY show.
	 */
	public final static int LEFT_UPSIDE_POINT = 1;
	public final static int LEFT_UNDERSIDE_POINT = 4;
	public final static int RIGHT_UPSIDE_POINT = 2;
	public final static int RIGHT_UNDERSIDE_POINT = 3;
	
	private IReport report;
	private JetRptNewTable table;
	private int refPoint;
	/**
	 * Scale factor whose magnitude sizes the table; a negative sign places the result on the far
	 * side of the anchored edge. build overwrites it with the border-adjusted ratio.
	 */
	private double xPercentage;
	private double yPercentage;  
	private boolean increasePanel;
	private boolean autoResetPageType;

	public ResizeTableBuilder(Object report, Object table, int refPoint, 
			double xPercentage, double yPercentage, boolean increasePanel) {
		this(report, table, refPoint, xPercentage, yPercentage, increasePanel, false);
	}
	public ResizeTableBuilder(Object report, Object table, int refPoint, 
			double xPercentage, double yPercentage, boolean increasePanel,boolean autoResetPageType) {
		// report may be null; table must be a JetRptNewTable or the cast throws
		// ClassCastException.
		this.report = report==null?null:(IReport)report;
		this.table = (JetRptNewTable)table;
		this.refPoint = refPoint; 
		this.xPercentage = xPercentage;
		this.yPercentage = yPercentage;
		this.increasePanel = increasePanel;
		this.autoResetPageType=autoResetPageType;
	}

	public Action build() {
		int totalWidth = 0;
		int totalHeight = 0;
		//new size
		int width = (int)(xPercentage<0?table.width.getUnit()*-xPercentage:table.width.getUnit()*xPercentage) ;  
		int height = (int)(yPercentage<0?table.height.getUnit()*-yPercentage:table.height.getUnit()*yPercentage);
		//new location
		int x,y;
		// A horizontal table swaps axes: its X placement is driven by its height and its Y
		// placement by its width.
		if(table.horizontal.booleanValue()==true){
			x=getNewX(xPercentage, table.x.getUnit(), table.height.getUnit(), height);
			y=getNewY(yPercentage, table.y.getUnit(), table.width.getUnit(), width);
		}else{
			x=getNewX(xPercentage, table.x.getUnit(), table.width.getUnit(), width);
			y=getNewY(yPercentage, table.y.getUnit(), table.height.getUnit(), height);
		}
		
		// The overshoot is cut from the size so the far edge stays put; e.g. x = -200 with width
		// 1500 becomes width 1300 at x = 0.
		if(x<0){
			width+=x;
			xPercentage = xPercentage<0?-(double)width/table.width.getUnit():(double)width/table.width.getUnit();
			x=0;
		}
		if(y<0){
			height+=y;	
			yPercentage=yPercentage<0?-(double)height/table.height.getUnit():(double)height/table.height.getUnit();
			y=0;
		}
		
		// Border indices 0/1 and 2/3 swap roles with the horizontal flag, matching the axis swap
		// above.
		int tNWidth=0;
		int tOWidth=0;
		if(table.horizontal.booleanValue()==true){
			tNWidth =
				width-ObjectLogicFactory.getTableLogic().getTableBorderWidth(table,0)-ObjectLogicFactory.getTableLogic().getTableBorderWidth(table,1); 
			tOWidth =
				  	table.width.getUnit()-ObjectLogicFactory.getTableLogic().getTableBorderWidth(table,0)-ObjectLogicFactory.getTableLogic().getTableBorderWidth(table,1);
		}else{
			tNWidth =
				width-ObjectLogicFactory.getTableLogic().getTableBorderWidth(table,2)-ObjectLogicFactory.getTableLogic().getTableBorderWidth(table,3);
			tOWidth=
				table.width.getUnit()-ObjectLogicFactory.getTableLogic().getTableBorderWidth(table,2)-ObjectLogicFactory.getTableLogic().getTableBorderWidth(table,3);
		}
		
		// Columns scale by the ratio of inner widths so borders keep their size; e.g. width 1000,
		// borders 50 each, new width 2000 gives (2000-100)/(1000-100) ≈ 2.11. The sign is kept but
		// only the magnitude is applied below.
		xPercentage = xPercentage<0?-(double)tNWidth/tOWidth:(double)tNWidth/tOWidth;
		
		int tNHeight =0;
		int tOHeight =0;
		if(table.horizontal.booleanValue()==true){
			tNHeight =
				height-ObjectLogicFactory.getTableLogic().getTableBorderWidth(table,2)-ObjectLogicFactory.getTableLogic().getTableBorderWidth(table,3);
			tOHeight =
				table.height.getUnit()-ObjectLogicFactory.getTableLogic().getTableBorderWidth(table,2)-ObjectLogicFactory.getTableLogic().getTableBorderWidth(table,3);
		}else{
			tNHeight =
				height-ObjectLogicFactory.getTableLogic().getTableBorderWidth(table,0)-ObjectLogicFactory.getTableLogic().getTableBorderWidth(table,1); 
			tOHeight =
			  	table.height.getUnit()-ObjectLogicFactory.getTableLogic().getTableBorderWidth(table,0)-ObjectLogicFactory.getTableLogic().getTableBorderWidth(table,1);
		}
		yPercentage = yPercentage<0?-(double)tNHeight/tOHeight:(double)tNHeight/tOHeight;
		
		int clmLength = table.getColumNum();
		int rowLength = table.getRowNum();
		JetRptView view = (JetRptView)getCurrentViewObj(report);
		int clmWidth;
		// Every column, visible or not, gets a width action; only visible columns add to
		// totalWidth, which is later compared with the parent.
		for (int i = 0; i < clmLength; i++) {
			JetRptTableColumn col = table.getTableColumn(i);
			clmWidth = (int)(xPercentage<0?col.getWidth().getUnit()*-xPercentage:col.getWidth().getUnit()*xPercentage);
			if(col.isInvisible()==false){
				totalWidth+=clmWidth;
			}
			TableAction tAction = new TableAction();
			tAction.prepareToSetColumnWidth(table, i, clmWidth);
			getAction().addAtomicAction(tAction); 
		}
		if(table.horizontal.booleanValue()==true){
			totalWidth+=ObjectLogicFactory.getTableLogic().getTableBorderWidth(table,0)+ObjectLogicFactory.getTableLogic().getTableBorderWidth(table,1);
		}else{
			totalWidth+=ObjectLogicFactory.getTableLogic().getTableBorderWidth(table,2)+ObjectLogicFactory.getTableLogic().getTableBorderWidth(table,3);
		}
		
		int rowHeight;
		// Rows follow the same rule as columns: all are resized, only visible ones count toward
		// totalHeight.
		for (int i = 0; i < rowLength; i++) {
			JetRptTableRowObject row = table.getTableRowObj(i);
			rowHeight = (int) (yPercentage<0?row.height.getUnit()*-yPercentage:row.height.getUnit()*yPercentage);
			if(row.invisible.booleanValue()==false){
				totalHeight+=rowHeight;
			}
			TableAction tAction = new TableAction();
			tAction.prepareToSetRowHeight(table, i, rowHeight);
			getAction().addAtomicAction(tAction);
		}
		if(table.horizontal.booleanValue()==true){
			totalHeight+=ObjectLogicFactory.getTableLogic().getTableBorderWidth(table,2)+ObjectLogicFactory.getTableLogic().getTableBorderWidth(table,3);
		}else{
			totalHeight+=ObjectLogicFactory.getTableLogic().getTableBorderWidth(table,0)+ObjectLogicFactory.getTableLogic().getTableBorderWidth(table,1);
		}
		
		// Position edits are added only when the value actually changes, so an unmoved table gets
		// no X or Y action.
		if ( x != table.x.getUnit() ) {
			PropertyAction pAction = new PropertyAction();
			pAction.prepareToEditProperty(view, table, "X", String.valueOf(x), false);
			getAction().addAtomicAction(pAction);
		}
		if ( y != table.y.getUnit() ) {
			PropertyAction pAction = new PropertyAction();
			pAction.prepareToEditProperty(view, table, "Y", String.valueOf(y), false);
			getAction().addAtomicAction(pAction);
		}
		// check for increasing the panel 
		if ( increasePanel || autoResetPageType) {
			int wIncr, hIncr;
			JetContainable parent = table.getParent();
			//the report body is measured by the page size
			int pw,ph;
			pw=((JRObjectTemplate)parent).width.getUnit();
			ph=((JRObjectTemplate)parent).height.getUnit();
			if(parent instanceof JetRptReportBody){
				pw=getPageWidth((JRObjectTemplate)parent);
				ph=getPageHeight((JRObjectTemplate)parent);
			}
			// wIncr and hIncr are the overflow past the parent's right and bottom edges and are
			// negative when the table fits; a horizontal table's summed row heights lie along the
			// width.
			if(table.horizontal.booleanValue()==true){
				wIncr = x + totalHeight - pw;
				hIncr = y + totalWidth - ph;
			}else{
				wIncr = x + totalWidth - pw;
				hIncr = y + totalHeight - ph;
			}
			// Only increasePanel triggers the container resize; autoResetPageType is passed on to
			// resetContainerSize.
			if(increasePanel){
				resetContainerSize(report, parent, wIncr, hIncr,autoResetPageType);
			}
		}

		return getAction();
	}
	/**
	 * Returns the new left edge: left points keep ox, right points keep the right edge at ox+ow,
	 * e.g. ox 100, ow 500, nw 300 gives 300. A negative factor puts the table just outside the
	 * anchored edge (ox-nw or ox+ow). An unknown refPoint yields 0.
	 */
	private int getNewX(double xp, int ox, int ow, int nw) {
		switch (refPoint) {
			case LEFT_UPSIDE_POINT:
			 	return xp<0?ox-nw:ox;
			case RIGHT_UPSIDE_POINT :
			 	return xp<0?ox+ow:ox+ow-nw;
			case RIGHT_UNDERSIDE_POINT:			 
			 	return xp<0?ox+ow:ox+ow-nw;
			case LEFT_UNDERSIDE_POINT:
				return xp<0?ox-nw:ox;
		}
		return 0;			
	}

	/**
	 * Mirrors getNewX vertically: UPSIDE points keep the top at oy, UNDERSIDE points keep the
	 * bottom at oy+oh; a negative factor places the table above the top or below the bottom edge.
	 */
	private int getNewY(double yp, int oy, int oh, int nh) {
		switch (refPoint) {
			case LEFT_UPSIDE_POINT:
				return yp<0?oy-nh:oy;
			case RIGHT_UPSIDE_POINT:	
				return yp<0?oy-nh:oy;
			case RIGHT_UNDERSIDE_POINT:
			 	return yp<0?oy+oh:oy+oh-nh;
			case LEFT_UNDERSIDE_POINT:
			 	return yp<0?oy+oh:oy+oh-nh;
		}
		return 0;
	}
}
