/*
 * Paints a slider as the image its render supplies when setProperty runs. On a Graphics2D the
 * image is waited for and stretched to the component size; on other Graphics it is drawn at its
 * own size at the origin. super.paint is never called, so only the image is drawn.
 */
package jet.thinviewer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import jet.datastream.DSSlider;
import jet.datastream.render.Render;
import jet.export.util.ExportUtil;
import jet.util.PropertySetable;

/**
 * This class is used to paint Slider. 
 */
public class JReportSlider extends JReportBox{

	Image picture = null;
	
	public void setProperty(PropertySetable dsPropSet)
	{
		super.setProperty(dsPropSet);
		DSSlider dsSlider = (DSSlider)dsPropSet;
		Render render = dsSlider.getRender();
		// The image is taken once here, and paint reuses it on every repaint.
		picture = render.getImage();
	}
	
	public void paint(Graphics g)
	{
		if (g instanceof Graphics2D)
		{
			if (picture != null)
			{
				Dimension d = getSize();
				ExportUtil.waitImage(picture);
				g.drawImage(picture, 0, 0, d.width, d.height, this);
			}
		}
		else
		{
			if (picture != null)
			{
				g.drawImage(picture, 0, 0, this);
			}
		}
	}
}
