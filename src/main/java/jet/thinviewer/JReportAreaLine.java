/*
 * Draws a polyline from a DSPolyLine as consecutive segments, with no interior or shape of its
 * own. setProperty stores the colour, style and pixel width, and paintLine converts each vertex
 * from report units at the current resolution while drawing.
 */
package jet.thinviewer;

import guitools.toolkit.FigurePeer;
import guitools.toolkit.TComponent;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics;

import jet.datastream.DSPolyLine;
import jet.udo.JRObjectRender;
import jet.util.PropertySetable;

import util.RenderToolkit;

public class JReportAreaLine extends TComponent implements JRObjectRender, FigurePeer{
	private static final long serialVersionUID = 1L;


	int[][] coords;
	int  lineWidth;
	int  lineStyle;

	//polyline
	private DSPolyLine line = null;
	
	private Color lineColor = null;

	/**
	 * Defaults to 72 and is read by setProperty, so setResolution must come first to affect the
	 * line width.
	 */
	private int resolution = 72;
	
	public JReportAreaLine(){
		setEraser(false);
	}

	public void setResolution(int res){
		resolution = res;							
	}
	
	
	public void setProperty(PropertySetable dsPropSet){
		line = (DSPolyLine)dsPropSet;
		lineColor = line.getLineColorValue();
		lineStyle = line.getLineStyle();
		lineWidth = line.getLineWidth();
		lineWidth = Unit.convertUnitToPixel(lineWidth,resolution);
		coords = line.getPolygon();
	}
	
	public void paintLine(Graphics g){

		int nPoints = coords.length;
		int xPoints[] = new int[nPoints];
		int yPoints[] = new int[nPoints];
		
		for (int i=0;i<coords.length-1;i++){
			xPoints[i] = Unit.convertUnitToPixel(coords[i][0], resolution);
			yPoints[i] = Unit.convertUnitToPixel(coords[i][1], resolution);
			xPoints[i+1] = Unit.convertUnitToPixel(coords[i+1][0], resolution);
			yPoints[i+1] = Unit.convertUnitToPixel(coords[i+1][1], resolution);

			// Segments are skipped when the width is zero, the colour is null or the style is -1;
			// fewer than two points draw nothing.
			if(lineWidth>0 && lineColor !=null && lineStyle != -1) 
				RenderToolkit.drawLine(g, xPoints[i], yPoints[i], xPoints[i+1], yPoints[i+1], lineColor, lineWidth, lineStyle);
		}
	}

	public void paintInterior(Graphics g) {
	}

	public void paintShape(Graphics g) {
	}
	
	
}
