/*
 * Holds a line style made of a cureType number, a width and a ChartPenStyle, and paints it as one
 * horizontal sample line through the vertical middle of a box. The width is kept both in penWidth
 * and in the pen, so setPenWidth updates both. setPen and setPenStyle replace the pen without
 * touching penWidth.
 */
package chart.graphics;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public class ChartLineStyle implements Cloneable{
	
	int cureType = 0;
	float penWidth;
	ChartPenStyle penStyle;
	
	public ChartLineStyle()
	{
		
	}
	
	public ChartLineStyle(int isCure, ChartPenStyle pen)
	{
		cureType = isCure;
		penStyle = pen;
	}
	
	public ChartLineStyle(int isCure, int pen, int penWidth)
	{
		cureType = 1;
		penStyle = new ChartPenStyle(pen);
		this.penWidth = penWidth;
		penStyle.setPenWidth(penWidth);
	}
	
	/**
	 * A false isCure gives cureType 1; true keeps the default 0.
	 */
	public ChartLineStyle(boolean isCure, int DashPattern)
	{
		this();
		ChartPenStyle pen = new ChartPenStyle(1.0F, 2, 0, DashPattern, false, false, new ChartColorPattern());
		if(!isCure)
			cureType = 1;
		penStyle = pen;
	}
	
	/**
	 * Parses "type,dash[,width]" as integers, so "0,3,2" gives cureType 0, dash pattern 3 and
	 * width 2. Fewer than two parts throws ArrayIndexOutOfBoundsException, and non-numbers throw
	 * NumberFormatException.
	 */
	public ChartLineStyle(String style)
	{
		String temp[] = style.split(",");
		if(temp != null)
		{
			cureType = Integer.parseInt(temp[0]);
			penStyle = new ChartPenStyle(Integer.parseInt(temp[1]));
			if(temp.length > 2)
			{
				penWidth = Integer.parseInt(temp[2]);
				penStyle.setPenWidth(penWidth);
			}
		}
		else
		{
			cureType = 1;
			penStyle = new ChartPenStyle(9);
			penWidth = 2.0F;
			penStyle.setPenWidth(penWidth);
		}
	}
		
	public void setCureType(int type)
	{
		cureType = type;
	}
	
	public int getCureType()
	{
		return cureType;
	}
	
	public void setPen(ChartPenStyle pen)
	{
		penStyle = pen;
	}
	
	public ChartPenStyle getPenStyle()
	{
		return penStyle;
	}
	
	public int getPenStyleType()
	{
		return penStyle.getDashPattern();
	}
	
	public void setPenStyle(int p)
	{
		penStyle = new ChartPenStyle(p);
		penStyle.setPenWidth(2.0F);
	}
	
	/**
	 * penStyle must already be set, or this throws NullPointerException.
	 */
	public void setPenWidth(float w)
	{
		penWidth = w;
		penStyle.setPenWidth(w);
	}
	
	public float getPenWidth()
	{
		return penWidth;
	}
	
	/**
	 * With y 10 and h 20 the line runs at y 20 from x to x + w; penStyle must be set.
	 */
	public void paint(Graphics2D g2, int x, int y, int w, int h)
	{
		GeneralPath path = new GeneralPath();
		path.moveTo(x, y + h / 2);
		path.lineTo(x + w, y + h / 2);	
		penStyle.draw(g2, path);
	}
}
