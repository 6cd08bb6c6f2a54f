package jet.thinviewer;

import guitools.Painter;

import java.awt.Dimension;
import java.awt.Graphics;

import jet.datastream.JRObjectResult;
import jet.util.PropertySetable;

/**
 * Arc inscribed in the component's own size, swept from StartAngle by ArcAngle as read from the
 * result.
 */
public class JReportArcShape extends JReportGTBox{
	private int startAngle;
	private int arcAngle;


	public void setProperty(PropertySetable dsPropSet){
		super.setProperty(dsPropSet);
		JRObjectResult object = (JRObjectResult)dsPropSet;
		startAngle = getIntPropertyByName(object,"StartAngle");
		arcAngle = getIntPropertyByName(object,"ArcAngle");
	}

	/**
	* This method paints the outline of the arc
	* with the border color, width and style.
	*/
	public void paintShape(Graphics g){
		Dimension d = getSize();

		Painter.drawArc(g, 0, 0, d.width, d.height, null, borderColor, borderWidth, borderStyle, startAngle, arcAngle);
	}

	/**
	* This method fills the interior of the arc
	* with the fill color, if one is set.
	*/
	public void paintInterior(Graphics g){
		// With no fill color the interior is left unpainted, and only the outline from paintShape
		// shows.
		if(fillColor != null) {
	        Dimension d = getSize();
			Painter.drawArc(g, 0,0, d.width,d.height,fillColor,borderColor,0,0,startAngle,arcAngle);

		}
	}
}
