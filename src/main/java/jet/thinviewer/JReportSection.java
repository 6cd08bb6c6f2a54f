/*
 * Section container that can draw a one-pixel black line along its bottom edge after its children
 * are painted. ShowBottomLine turns the line on, and setLineWidth can shorten it from the full
 * component width.
 */
package jet.thinviewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import jet.util.Propertiable;
import jet.util.PropertySetable;

/**
 * to display a section report object
 */

public class JReportSection extends JReportNewContainer{

	boolean botLine = false;	
	/**
	 * -1 means the line spans the component's full width.
	 */
	int botLineWidth = -1;		
		
	public void setProperty(PropertySetable dsPropSet)
	{
		super.setProperty(dsPropSet);
		
		Propertiable p = dsPropSet.getPropertyByName("ShowBottomLine");
       	if (p != null)
		{ 
			// The cast assumes the property's object is a Boolean.
			botLine = ((Boolean)(p.getObject())).booleanValue();
        }
	}
	
	void setLineWidth(int botLineWidth)
	{
		this.botLineWidth = botLineWidth;	
	}

	public void paint(Graphics g)
	{
		super.paint(g);
		
		if (botLine)
		{
			Dimension d = getSize();
			
			int width = d.width ;	
			
			if (botLineWidth != -1)
			{
				width = botLineWidth;
			}
			
			g.setColor(Color.BLACK);
			// The clip starts at the bottom row; a width of 200 draws from x 0 to 199 on row
			// height - 1.
			g.setClip(0, d.height -1, width, d.height -1);
			g.drawLine(0, d.height -1, width -1, d.height -1);
		}
	}
}
