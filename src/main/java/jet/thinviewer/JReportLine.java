/*
 * Draws a straight report line as a lightweight component. setProperty reads the colour, style and
 * width from the data object and converts the width to pixels. setCoordinates stores the end
 * points in parent coordinates and sizes the component around them, and paintShape draws relative
 * to the component's own location. setProperty should precede setCoordinates, since the bounds
 * depend on the width.
 */
package jet.thinviewer;

import guitools.Painter;
import guitools.toolkit.FigurePeer;
import guitools.toolkit.TComponent;
import guitools.toolkit.Unit;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import jet.connect.Record;
import jet.datastream.JRObjectResult;
import jet.export.util.CCUtil;
import jet.udo.JRObjectRender;
import jet.util.PropertySetable;

public class JReportLine extends TComponent implements JRObjectRender,FigurePeer
{
    int x1,y1,x2,y2;
    int lineWidth;
    int lineStyle;
    
    public JReportLine()
    {
        setEraser(false);
    }
    
    public void setProperty(PropertySetable dsPropSet)
    {
        JRObjectResult result = (JRObjectResult) dsPropSet;
        int           resolution = result.getResolution();
        
        setForeground(CCUtil.getColorPropertyByName(result, "LineColor"));
        lineStyle = CCUtil.getIntPropertyByName(result, "LineStyle");
        
        lineWidth = CCUtil.getIntPropertyByName(result, "LineWidth");
        lineWidth = Unit.convertUnitToPixel(lineWidth, resolution);
    }

    public void setCoordinates(int sx, int sy, int ex, int ey)
    {
        x1 = sx;
        y1 = sy;
        x2 = ex;
        y2 = ey;
        adjustBounds();
    }
    
    private void adjustBounds()
    {
        // The bounds span both end points inclusively, whatever their order: from (10,5) to (4,5)
        // gives x 4, width 7 and height 1.
        Rectangle bound = new Rectangle(x2<x1?x2:x1, y2<y1?y2:y1, x2>x1?x2-x1+1:x1-x2+1, y2>y1?y2-y1+1:y1-y2+1);
        // widen the bounds of near-straight lines so the full line width is visible
        if (lineWidth > 1)
        {
        	if (Math.abs(x2 - x1) < lineWidth)
        	{
        		bound.x -= lineWidth/2;
        		bound.width = lineWidth;
        	}
        	// Near-straight lines are widened to the full stroke: a horizontal line at y 20 with
        	// width 4 gets y 18 and height 4, centring the stroke.
        	if (Math.abs(y2 - y1) < lineWidth)
        	{
        		bound.y -= lineWidth/2;
        		bound.height = lineWidth;
        	}
        }
        setBounds(bound);
    }
    
    public final void paintShape(Graphics g)
    {
        Point p = getLocation();
        // Subtracting the location turns the stored parent coordinates into coordinates local to
        // this component.
        Painter.drawLine(g, x1-p.x, y1-p.y, x2-p.x, y2-p.y, getForeground(), lineWidth, lineStyle);
    }
    
    public final void paintInterior(Graphics g)
    {
    }

 	public void setProperty(PropertySetable result, Record record)
 	{
 		
 	}
}
