/*
 * Holds a drawn line, box, oval, rounded box or arc result, with its pixel bounds and, for lines,
 * its endpoints. setCoordinates or setBounds must set the bounds first. paintShape then draws the
 * outline and paintInterior the fill, both relative to the bounds' origin, with colors, styles and
 * angles read from the template. Border and line widths convert from units to pixels at the
 * resolution of the nearest enclosing DSPage. Only the two attach indices are serialized and
 * copied by dup.
 */
package jet.datastream;

import guitools.Painter;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;
import jet.util.Containable;

/** a class to hold the 'Line, Box, Oval, Rounded Box and Arc objects of JetForm'   
 */
public class DSShape extends JRObjectResult
{
	/**
	 * Group-by indices; -1 until set or read from the stream.
	 */
	int topAttach = -1;
	int bottomAttach = -1;
	/**
	 * Pixel line width, computed only by setCoordinates.
	 */
	int lineWidth = -1;
	Rectangle bound = null;	
	int x1 = -1;//for Line
	int x2 = -1;
	int y1 = -1;
	int y2 = -1;
	boolean inv = true;
	/** set the index of attached GROUP-BY on the top */
    public void setTopAttachIndex(int topAttach)
    {
        this.topAttach = topAttach;
    }
	/** get the index of attached GROUP-BY on the top */
    public int getTopAttachIndex()
    {
        return topAttach;
    }
	/** set the index of attached GROUP-BY on the bottom */
    public void setBottomAttachIndex(int bottomAttach)
    {
        this.bottomAttach = bottomAttach;
    }
	/** get the index of attached GROUP-BY on the bottom */
    public int getBottomAttachIndex()
    {
        return bottomAttach;
    }
	protected void readProperties(DataInput in, DSDataStreamable ds) throws IOException, JRStopEngineException
	{
		super.readProperties(in, ds);
		topAttach = in.readInt();
		bottomAttach = in.readInt();
	}
	protected void writeProperties(DataOutput out) throws IOException
	{
		super.writeProperties(out);
		out.writeInt(topAttach);
		out.writeInt(bottomAttach);
	}
	/**
	 * Eight bytes, for the two ints that writeProperties appends.
	 */
	protected int propLength()
	{
		int length = 8;
		return length;
	}
	/**
	 * Walks up the parents to the first DSPage and uses its communicator's resolution; a shape
	 * with no page ancestor gets the Unit default.
	 */
	public final int getResolution()
	{
		JRObjectResult obj = this;
		DSPage page = null;
		Containable parent;
		while (	(parent = obj.getParent()) != null){
			if (parent instanceof DSPage){
				page = (DSPage)parent;
				break;
			}
			// Every non-page ancestor must be a JRObjectResult, or this cast throws.
			obj = (JRObjectResult)parent;
		}
		if (page == null) return Unit.getResolution();
		return page.dataStream.getCommunicator().getResolution();
	}  
	
	public Object clone ()
 	{
		return dup(new DSShape());
 	}
	/**
	 * Copies only the attach indices, so a clone needs setCoordinates or setBounds before it is
	 * painted.
	 */
	public DSShape dup(DSShape obj) {
		super.dup(obj);
		obj.topAttach = topAttach;
		obj.bottomAttach = bottomAttach;
		return obj;
	}
	/**
	 * bound must already be set. Line endpoints are shifted by the bound origin; for example, a
	 * line from (10,20) to (40,20) draws from (0,0) to (30,0).
	 */
	public final void paintShape(Graphics g)
	{
		Color borderColor = null;
		Color foreground = null;
		int borderWidth = -1;
		int borderStyle = -1;
		int startAngle = 0, arcAngle = 0;
		int lineStyle = -1;

		int iType = getObjectType();
		if(iType == DSObject.Line){
			foreground = getTemplate().getLineColor(this);
			lineStyle = getTemplate().getLineStyle(this);
		}
		else {
			borderColor = getTemplate().getBorderColor(this);
			borderWidth = getTemplate().getBorderWidth(this);
			borderStyle = getTemplate().getBorderStyle(this);
			// Only the border width is converted here; the line width was already converted to
			// pixels in setCoordinates.
			borderWidth = Unit.convertUnitToPixel(borderWidth, getResolution());
		}

		switch(iType){
			case DSObject.Line:
				Painter.drawLine(g, x1 - bound.x, y1 - bound.y, x2 - bound.x, y2 - bound.y, foreground, lineWidth, lineStyle);
				break;
			case DSObject.Box:
				Painter.drawBox(g, 0, 0, bound.width, bound.height, null, borderColor, borderWidth, borderStyle);
				break;
			case DSObject.Oval:
				Painter.drawOval(g, 0, 0, bound.width, bound.height, null, borderColor, borderWidth, borderStyle);
				break;
			case DSObject.RoundBox:
				int cornerFactor = getTemplate().getCornerFactor(this);
				// Converted without the page resolution, unlike the widths.
				cornerFactor = Unit.convertUnitToPixel(cornerFactor);
				Painter.drawRoundBox(g, 0, 0, bound.width, bound.height, null, borderColor, borderWidth, borderStyle, cornerFactor);
				break;
			case DSObject.Arc:
				startAngle = getTemplate().getStartAngle(this);
				arcAngle = getTemplate().getArcAngle(this);
				Painter.drawArc(g, 0, 0, bound.width, bound.height, null, borderColor, borderWidth, borderStyle, startAngle, arcAngle);
		        break;
		}

	}
	/**
	 * Fill pass drawn with a zero border width. Lines and a null background draw nothing.
	 */
	public final void paintInterior(Graphics g)
	{
		Color fillColor = null;
		Color borderColor = null;
		int borderStyle = -1;
		int startAngle = 0, arcAngle = 0;
		
		int iType = getObjectType();
		if(iType != DSObject.Line){
			fillColor = getTemplate().getBackground(this);
			borderColor = getTemplate().getBorderColor(this);
			borderStyle = getTemplate().getBorderStyle(this);
		}
		if(fillColor != null){
			switch(iType){
				case DSObject.Box:
					Painter.drawBox(g, 0, 0, bound.width, bound.height, fillColor, borderColor, 0, borderStyle);
					break;
				case DSObject.Oval:
					Painter.drawOval(g, 0, 0, bound.width, bound.height, fillColor, borderColor, 0, borderStyle);
					break;
				case DSObject.RoundBox:
					int cornerFactor = getTemplate().getCornerFactor(this);
					cornerFactor = Unit.convertUnitToPixel(cornerFactor);
					Painter.drawRoundBox(g, 0, 0, bound.width, bound.height, fillColor, borderColor, 0, borderStyle, cornerFactor);
					break;
				case DSObject.Arc:
					startAngle = getTemplate().getStartAngle(this);
					arcAngle = getTemplate().getArcAngle(this);
					Painter.drawArc(g, 0, 0, bound.width, bound.height, fillColor, borderColor, 0, borderStyle, startAngle, arcAngle);
			        break;
			}			
		}
	}
	public void setBounds(int x, int y, int width, int height)
	{
		bound = new Rectangle(x, y, width, height);
	}
	public Rectangle getBounds()
	{
		return bound;
	}
	public void setCoordinates(int x1,int y1,int x2,int y2)
	{
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		// The bounding rectangle includes both endpoints; for example, (10,5) to (3,9) gives x=3,
		// y=5, width 8, height 5.
		bound = new Rectangle((x2<x1)?x2:x1, (y2<y1)?y2:y1, (x2>x1)?(x2 - x1 + 1):(x1 - x2 + 1), (y2>y1)?(y2 - y1 + 1):(y1 - y2 + 1));
		lineWidth = getTemplate().getLineWidth(this);
		lineWidth = Unit.convertUnitToPixel(lineWidth, getResolution());
		// Widens a thin side to the line width, centred on the line; for example, a width of 4 on
		// a horizontal line at y=20 gives y=18 and height 4.
		if (lineWidth > 1){
			if (Math.abs(x2 - x1) < lineWidth){
				bound.x = bound.x - lineWidth/2;
				bound.width = lineWidth;
			}
			if (Math.abs(y2 - y1) < lineWidth){
				bound.y = bound.y - lineWidth/2;
				bound.height = lineWidth;
			}
		}
	}

	public void setInv(boolean inv) 
	{
		this.inv = inv;
	}
	public boolean getInv()
	{
		return this.inv;
	}
	
}
