/*
 * Paints a paragraph container: setProperty places it at the paragraph's bounds and reads per-side
 * border settings, createChildren adds a component for each visible child in z-order, and paint
 * draws the children and then a border without shadow sized by actualSize. actualSize is set only
 * through setActualSize, so that call has to come before painting.
 */
package jet.thinviewer;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.List;

import jet.datastream.DSContainer;
import jet.datastream.DSParagraph;
import jet.datastream.JRObjectResult;
import jet.udo.JRObjectRender;
import jet.util.JRInterruptedException;
import jet.util.PropertySetable;

public class JReportParagraph extends JReportContainer
{
	private Rectangle actualSize;
	/**
	 * Indexed 0 top, 1 bottom, 2 left, 3 right, as filled in setProperty.
	 */
	int[] borderStyle = new int[4];
	int[] borderWidth = new int[4];
	Color[] borderColor = new Color[4];
	private boolean isSuccess = true;

	private boolean isResetXY = false;


	public void setProperty(PropertySetable propertySetable)
	{
		super.setProperty(propertySetable);

		DSParagraph paragraph = (DSParagraph)propertySetable;

		if (!isResetXY)
			setBounds(paragraph.getBounds());

		 // Widths are converted from units to pixels; a NullPointerException from any property
		 // read clears isSuccess so no border is drawn.
		 try
		 {
		 DSContainer object = (DSContainer) propertySetable;
		 borderStyle[0] = getIntPropertyByName(object,
		 "TopLine");
		 borderStyle[1] = getIntPropertyByName(object,
		 "BottomLine");
		 borderStyle[2] = getIntPropertyByName(object,
		 "LeftLine");
		 borderStyle[3] = getIntPropertyByName(object,
		 "RightLine");
		 
		 borderWidth[0] = Unit.convertUnitToPixel(getIntPropertyByName(object, "border-top-width"), resolution);
		 borderWidth[1] = Unit.convertUnitToPixel(getIntPropertyByName(object, "border-bottom-width"), resolution);
		 borderWidth[2] = Unit.convertUnitToPixel(getIntPropertyByName(object, "border-left-width"), resolution);
		 borderWidth[3] = Unit.convertUnitToPixel(getIntPropertyByName(object, "border-right-width"), resolution);
		 
		 
		 borderColor[0] = getColorPropertyByName(object,
		 "border-top-color");
		 borderColor[1] = getColorPropertyByName(object,
		 "border-bottom-color");
		 borderColor[2] = getColorPropertyByName(object,
		 "border-left-color");
		 borderColor[3] = getColorPropertyByName(object,
		 "border-right-color");
         
		 }
		 catch (NullPointerException e)
		 {
			if(JRLog.isError(2))
			JRLog.error(2, 2401520, propertySetable
		                 ,e);
		 isSuccess = false;
		 }

		 
	}

	protected void setActualSize(Rectangle size)
	{
		actualSize = size;
	}

	public void createChildren(DSContainer dsContainer)
	{
		removeAll();

		List children;
		children = dsContainer.getChildren();
		children = ViewerTools.zOrder(children);
		int size = children.size();

		for (int i = 0;i < size;i++)
		{
			JRObjectResult dsChild = (JRObjectResult)children.get(i);
			JRObjectRender obj = null;

			// Children flagged Invisible get no component at all rather than a hidden one.
			if ( getBooleanPropertyByName( dsChild, "Invisible" ) ) continue;

			// An interrupt is logged and rethrown to abort the build; any other failure is
			// reported and only that child is skipped.
			try
			{
				obj = createComponent(dsChild);
			}

			catch (JRInterruptedException e)
			{
				if (JRLog.isError(2))
				{
					JRLog.error(2, "JRInterruptedException", e);
				}

				throw e;
			}
			catch (Exception e)
			{
				ViewerTools.writeErrorMessage(2401507, e);
			}

			if (obj != null)
			{
				add((Component) obj);
			}
		}
	}

	private void drawBackGround(Graphics g)
	{

		Color fillColor = getBackground();

		if (fillColor != null && hasEraser())
		{
			g.setColor(fillColor);
			g.fillRect(0, 0, actualSize.width, actualSize.height);
		}
	}

	public void paint(Graphics g)
	{

		if(isResetXY)
		{
		// When set, drawing is clipped to actualSize before the children paint.
		g.setClip(actualSize.x,actualSize.y,actualSize.width,actualSize.height);
		}
		super.paint(g);
		
		  if (isSuccess)
		  {
		  // The border follows actualSize rather than the component size, with no shadow on any
		  // side.
		  Dimension d = new Dimension(actualSize.width,actualSize.height);
              Color fillColor = hasEraser() ? getBackground() : null;
              ViewerTools.drawBorder(g, d, fillColor,
		          borderStyle, borderWidth, borderColor,
		          false,false,false,false,
		          null, 0);
		  }
	}
	
	public void resetXY(boolean b)
	{
	}
}
