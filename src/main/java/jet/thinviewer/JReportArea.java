/*
 * Renders an area as a rectangle, circle, polygon or group of polygons taken from a DSArea.
 * setProperty must run first: it converts report coordinates to pixels, builds the hit-test shape
 * used by the inherited contains methods, and stores the colours and boundary settings that
 * fillBackground and paint read. A polygon group shares one point array, where the area's
 * coordParts give each sub-polygon's start index and groupPoints its point count.
 */
package jet.thinviewer;

import com.mirevo.util.JRLog;

import guitools.PainterConstants;
import guitools.toolkit.Unit;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.util.StringTokenizer;

import jet.datastream.DSArea;
import jet.util.PropertySetable;

import util.RenderToolkit;

public class JReportArea extends JReportAreaComponent implements PainterConstants{
	private static final long serialVersionUID = 1L;

	Color fillColor = null;
	Color boundaryColor = null;

	int boundaryWidth;
	int boundaryStyle;

	int xPoints[];
	int yPoints[];
	int nPoints;

	private DSArea area = null;

	public JReportArea(){
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	public void setProperty(PropertySetable dsPropSet){
		area = (DSArea)dsPropSet;
		super.setProperty(area);

		Rectangle r = area.getBounds();

		// Ratio of the bounds width to the drawn shape's width; it stays 1 for rectangles, so
		// their boundary width is never rescaled.
		double factor = 1;
		type = area.getShapeType();

		boundaryStyle = area.getBoundaryStyle();

		int [][]polygon = area.getPolygon();

		fillColor = area.getFillColorValue();
		boundaryColor = area.getBoundaryColorValue();

		boundaryWidth = Unit.convertUnitToPixel(area.getBoundaryWidth(), resolution);
		// Types other than 3 and 4 read a comma-separated Coordinates string; polygons read the
		// point array instead.
		if(type !=3 && type != 4){
			int points[] = parseShape((String)area.getPropertyByName("Coordinates").getObject());

			if(type == 2) {
				if(JRLog.isTrace(5))
					JRLog.trace(5,"Area type is circle: "+type);
				// The third parsed value is doubled and compared with the bounds width, e.g. width
				// 100 and value 40 give factor 1.25.
				factor = (double)r.width/(points[2]*2);
				shape = new Ellipse2D.Double(r.x,r.y,r.width,r.height);
			} else {
				if(JRLog.isTrace(5))
					JRLog.trace(5,"Area type is others(rectangle or others): "+type);
				shape = new Rectangle(r.x, r.y, r.width, r.height);
			}
		} else {
			if(JRLog.isTrace(5))
				JRLog.trace(5,"Area type is polygon or polygongroup: "+type);
			nPoints = polygon.length;

			xPoints = new int[nPoints];
			yPoints = new int[nPoints];

			for(int i = 0; i<nPoints; i++){
				xPoints[i] = Unit.convertUnitToPixel(polygon[i][0], resolution);
				yPoints[i] = Unit.convertUnitToPixel(polygon[i][1], resolution);
			}

			// rescale the points when the polygon width differs noticeably from the bounds
			factor = (double)r.width/new Polygon(xPoints, yPoints, nPoints).getBounds().width;
			// Points are rescaled only when the widths differ by more than 3%: bounds width 205
			// over polygon width 200 gives 1.025 and is left as is, while 210 gives 1.05 and
			// scales every coordinate.
			if(Math.abs(factor-1)>0.03) {
				for(int i=0; i<nPoints; i++) {
					xPoints[i] = (int)Math.round(xPoints[i]*factor);
					yPoints[i] = (int)Math.round(yPoints[i]*factor);
				}
			}

			shape = new Polygon(xPoints, yPoints, nPoints);
		}

		// The same threshold scales the boundary width, so 2 pixels under factor 1.5 become 3.
		if(Math.abs(factor-1)>0.03)
			boundaryWidth = (int)Math.round(boundaryWidth*factor);
	}

	protected void fillBackground(Graphics g){
		Dimension d= getSize();
		if(fillColor != null){
			g.setColor(fillColor);

			// Nothing is filled without a fill colour; the rectangle fill is one pixel smaller
			// than the component in each direction.
			if(type == 3)
				g.fillPolygon(xPoints, yPoints, nPoints);
			else if(type == 4){
				int[] subxPoints=null;
				int[] subyPoints=null;
				int subnPoints = 0;

				int[] groupPoints = area.getGroupPoints();
				int[] coordParts = area.getCoordParts();
				int pos = 0;

				// Each sub-polygon is copied out of the shared arrays, e.g. coordParts {0, 4} with
				// groupPoints {4, 3} fill points 0 to 3, then 4 to 6.
				for(int i=0; i<coordParts.length; i++){
					pos = coordParts[i];
					subnPoints = groupPoints[i];
					subxPoints = new int[subnPoints];
					subyPoints = new int[subnPoints];

					System.arraycopy(xPoints, pos, subxPoints, 0, subnPoints);
					System.arraycopy(yPoints, pos, subyPoints, 0, subnPoints);

					g.fillPolygon(subxPoints, subyPoints, subnPoints);
				}
			} else if(type == 2)
				g.fillOval(0,0,d.width,d.height);
			else
				g.fillRect(0,0,d.width-1,d.height-1);
		}
	}

	public void paint(Graphics g){
		Dimension d= getSize();

		// The boundary needs a positive width, a colour and a nonzero style.
		if(boundaryWidth >0 && boundaryColor !=null && boundaryStyle !=0){
			if(type==3) {
				for(int i=0; i<nPoints-1; i++)
					RenderToolkit.drawLine(g, xPoints[i], yPoints[i], xPoints[i+1], yPoints[i+1], boundaryColor, boundaryWidth, boundaryStyle);

				// This segment joins the last vertex back to the first, so n points give n edges.
				RenderToolkit.drawLine(g, xPoints[0], yPoints[0], xPoints[nPoints-1], yPoints[nPoints-1], boundaryColor, boundaryWidth, boundaryStyle);
			} else if(type == 4){
				int subnPoints = 0;

				int[] groupPoints = area.getGroupPoints();
				int[] coordParts = area.getCoordParts();

				for(int i=0; i<coordParts.length; i++){
					subnPoints = groupPoints[i];

					int[] subxPoints = new int[subnPoints];
					int[] subyPoints = new int[subnPoints];

					System.arraycopy(xPoints, coordParts[i], subxPoints, 0, subnPoints);
					System.arraycopy(yPoints, coordParts[i], subyPoints, 0, subnPoints);

					for(int j=0; j<subnPoints-1; j++)
						RenderToolkit.drawLine(g, subxPoints[j], subyPoints[j], subxPoints[j+1], subyPoints[j+1], boundaryColor, boundaryWidth, boundaryStyle);
				}
			} else if(type == 2)
				RenderToolkit.drawOval(g, 0.0F, 0.0F, d.width, d.height, null, boundaryColor, boundaryWidth, boundaryStyle);
			else
				RenderToolkit.drawBox(g, 0.0F, 0.0F, d.width-1, d.height-1, null, boundaryColor, boundaryWidth, boundaryStyle);
		}

		super.paint(g);
	}

	/**
	 * Each token is trimmed, parsed and converted to pixels at the area's resolution; a malformed
	 * token reports an error and stops parsing, leaving it and all later entries 0.
	 */
	int [] parseShape(String coords){
		StringTokenizer st = new StringTokenizer(coords,new String(","));
		int length = st.countTokens();

		int[] polygon = new int[length];

		try{
			for(int k=0;k<length;k++){
				String s = st.nextToken();
				polygon[k] = Unit.convertUnitToPixel(new Integer(s.trim()).intValue(), resolution);
			}
		}catch(NumberFormatException e){
			ViewerTools.writeErrorMessage(2401501,e);
		}
		return polygon;
	}

	protected void processMouseEvent(MouseEvent e) {
		super.processMouseEvent(e);
	}

	private boolean hasLink() {
		boolean subFlag = false;
	
		JReportViewer viewer = getViewer();
	
		subFlag = viewer.hasLink(area);
	
		return subFlag;
	}
	
	private JReportViewer getViewer() {
		Container prnt = getParent();
	
		while(!(prnt instanceof JReportViewer))
			prnt = prnt.getParent();
	
		return (JReportViewer)prnt;
	}
}
