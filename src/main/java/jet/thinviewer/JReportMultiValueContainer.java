/*
 * Paints a multi-value container whose content comes from a render object held by the data
 * container, not from child components, which is why createChildren adds none.
 */
package jet.thinviewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import jet.datastream.DSContainer;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.render.Render;
import jet.util.PropertySetable;

public class JReportMultiValueContainer extends JReportNewContainer
{
	private Render render = null;
	private DSMultiValueContainer container = null;
	public void setProperty(PropertySetable propertySetable)
	{
	  super.setProperty(propertySetable);
	  container = (DSMultiValueContainer)propertySetable;
	  render = container.getRender();
	}
	public void createChildren(DSContainer dsContainer)
	{
	}

	public void paint(Graphics g)
	{
		super.paint(g);

		if ( render != null)
			render.paint(g);

		// The border is drawn again after the render so it lies over the rendered content; all
		// four shadow flags take the one hasShadow value.
		if (isSuccess)
		{
			Dimension d = getSize();
            Color fillColor = hasEraser() ? getBackground() : null;
            ViewerTools.drawBorder(g, d, fillColor,
				borderStyle, borderWidth, borderColor,
				hasShadow,hasShadow,hasShadow,hasShadow,
				shadowColor, shadowWidth);
		}

	}
}
