/*
 * Renders a map report object: setProperty loads its background picture either from database bytes
 * or from the design-time image, createChildren flattens the nested result objects into one
 * z-ordered list and adds a component for each, and paint stretches the picture over the whole
 * component before painting area backgrounds, lines and children. For graphics that are not
 * Graphics2D, paint instead builds a complete offscreen image through getMapImage, which reruns
 * setProperty, setBounds and createChildren in that order. The picture and map fields are the
 * state setProperty leaves for paint.
 */
package jet.thinviewer;

import com.mirevo.util.JRLog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.List;
import java.util.Vector;

import jet.connect.DbBinary;
import jet.datastream.DSAreaDBField;
import jet.datastream.DSAreaLabel;
import jet.datastream.DSContainer;
import jet.datastream.DSMap;
import jet.datastream.JRObjectResult;
import jet.export.util.ExportUtil;
import jet.udo.JRObjectRender;
import jet.util.BitmapReader;
import jet.util.JRInterruptedException;
import jet.util.PictureFileFormatDetector;
import jet.util.Propertiable;
import jet.util.PropertySetable;

public class JReportMap extends JReportContainer
{
	private static final long serialVersionUID = 1L;
	/**
	 * Background image; null when the data is empty or unreadable, the load fails or the wait is
	 * interrupted.
	 */
	Image picture = null;
	DSMap map = null;
	private float wZoom, hZoom;

	public void setProperty(PropertySetable dsPropSet)
	{
		// Kept so the non-Graphics2D branch of paint can rebuild the image from the same map.
		map = (DSMap) dsPropSet;

		super.setProperty(dsPropSet);

		Propertiable prop;

		byte[] bytes;
		boolean isData;
		prop = dsPropSet.getPropertyByName("FromDatabase");
		isData = ((Boolean)prop.getObject()).booleanValue();

		if (isData)
		{
			int type = -1;
			DbBinary value = ((DSMap)dsPropSet).getImageValue();

			if (!value.isNull())
			{
				bytes = value.get();

				// Missing or empty bytes skip loading and leave picture as it was.
				if (bytes == null || bytes.length <= 0)
				{
					return;
				}

				type = getType(bytes);

				MediaTracker tracker = new MediaTracker(this);

				// 0: image readable by the toolkit, 1: bitmap
				if (type == 0)
				{
					picture = Toolkit.getDefaultToolkit().createImage(bytes);
				}
				else if (type == 1)
				{
					BitmapReader reader = BitmapReader.loadFromBMP(new DataInputStream(
																					   new ByteArrayInputStream(bytes)));

					if (reader != null)
					{
						picture = createImage(reader.getMemImgSrc());
					}
				}

				if (picture != null)
				{
					// need to wait till image is fully loaded
					tracker.addImage(picture, 0);

					try
					{
						// Blocks until decoding finishes so the width and height checks below see
						// final values.
						tracker.waitForID(0);
					}
					catch (InterruptedException e)
					{
						// The half-loaded image is dropped and nothing is drawn for it; the
						// finally block still runs after this return.
						tracker.removeImage(picture);
						picture = null;
						ViewerTools.writeErrorMessage(2401506, e);
						return;
					}
					finally
					{
						if (picture != null)
						{
							tracker.removeImage(picture);
						}

						// A decode error or a negative size also discards the picture, so paint
						// never stretches a broken image.
						if (tracker.isErrorAny())
						{
							picture = null;
						}

						if (picture != null && (picture.getWidth(null) < 0 || picture.getHeight(null) < 0))
						{
							picture = null;
						}
					}
				}
			}
		}
		else
		{
			if (map.isDefaultImage())
			{
				picture = map.getDefaultImage();
			}
			else
			{
				prop = dsPropSet.getPropertyByName("ImageSource");
				picture = (Image) prop.getObject();
			}
		}
	}

	/**
	 * An interrupt is logged and rethrown to stop the build, while any other failure is reported
	 * and only that child is skipped.
	 */
	public void createChildren(DSContainer dsContainer)
	{
		removeAll();

		List children;
		wZoom = ((DSMap) dsContainer).getWZoom();
		hZoom = ((DSMap) dsContainer).getHZoom();

		children = getMapChildren(dsContainer);

		int size = children.size();

		for (int i = 0;i < size;i++)
		{
			JRObjectResult dsChild = (JRObjectResult)children.get(i);
			JRObjectRender obj = null;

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
				ViewerTools.writeErrorMessage(2401503, e);
			}

			if (obj != null)
			{
				add((Component)obj);
			}
		}
	}

	private List getMapChildren(DSContainer dsContainer)
	{
		List children = null;
		children = getChildren(dsContainer);

		return children;
	}

	/**
	 * Returns the z-ordered children with each nested child list appended at the end, recursing
	 * through containers and the two area types; e.g. top-level [A, D] where A holds B and C gives
	 * [A, D, B, C]. Only the first size entries are visited, so appended entries are not rescanned
	 * here; the recursive call already flattened their own children.
	 */
	private List getChildren(DSContainer dsContainer)
	{
		List children = dsContainer.getChildren();

		children = ViewerTools.zOrder(children);

		int size = children.size();

		for (int i = 0;i < size;i++)
		{
			List childrenList = new Vector();
			JRObjectResult dsChild = (JRObjectResult)children.get(i);

			if (dsChild instanceof DSContainer)
			{
				DSContainer dsCChild = (DSContainer)dsChild;

				if (dsCChild.getChildren().size() != 0)
				{
					childrenList = getChildren((DSContainer)dsChild);
				}
			}

			// A later matching type check replaces the list found by an earlier one.
			if (dsChild.getObjectType() == 393513)
			{
				DSAreaLabel dsCChild = (DSAreaLabel)dsChild;

				if (dsCChild.getChildren().size() != 0)
				{
					childrenList = getChildren((DSAreaLabel)dsChild);
				}
			}

			if (dsChild.getObjectType() == 393514)
			{
				DSAreaDBField dsCChild = (DSAreaDBField)dsChild;

				if (dsCChild.getChildren().size() != 0)
				{
					childrenList = getChildren((DSAreaDBField)dsChild);
				}
			}

			// the nested children of these object types are not flattened
			if (dsChild.getObjectType() == 257 ||
				dsChild.getObjectType() == 393238
			)
			{
				continue;
			}

			for (int j = 0;j < childrenList.size();j++)
			{
				children.add((childrenList.get(j)));
			}
		}

		return children;
	}

	private List getChildren(DSAreaDBField dsChild)
	{
		return dsChild.getChildren();
	}

	private List getChildren(DSAreaLabel dsChild)
	{
		return dsChild.getChildren();
	}

	/**
	 * Walks children from last to first, filling each area's background through a graphics clipped
	 * to its bounds and drawing lines in this component's coordinates, before the superclass
	 * paints the children themselves.
	 */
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
			Component[] com = getComponents();
			Component child;
			Rectangle bound;

			for (int i = com.length;--i >= 0;)
			{
				child = com[i];

				if (child.isVisible() && child instanceof JReportArea)
				{
					bound = child.getBounds();

					// The derived graphics is translated to the child's origin, so fillBackground
					// paints from 0,0; disposing it in finally releases it even if filling throws.
					Graphics g1 = g.create(bound.x, bound.y, bound.width, bound.height);

					try
					{
						((JReportArea)child).fillBackground(g1);
					}
					finally
					{
						g1.dispose();
					}
				}

				if (child.isVisible() && child instanceof JReportAreaLine)
				{
					((JReportAreaLine)child).paintLine(g);
				}
			}

			super.paint(g);
		}
		else
		{
			// The graphics of the BufferedImage built in getMapImage is a Graphics2D, so the
			// nested paint call takes the first branch instead of returning here.
			Image img = getMapImage(map);

			if (img != null)
			{
				g.drawImage(img, 0, 0, this);
			}
		}
	}

	/**
	 * Returns null when no picture could be loaded, even if the map has children.
	 */
	public Image getMapImage(DSMap dsMap)
	{
		Image ret = null;

		setProperty(dsMap);

		Rectangle rect = dsMap.getBounds();
		setBounds(rect);

		createChildren(dsMap);

		if (picture != null)
		{
			// The image size comes from the map bounds; the white fill uses getSize, which matches
			// them after setBounds.
			ret = new BufferedImage(rect.width, rect.height, BufferedImage.TYPE_INT_RGB);
			Graphics g = ret.getGraphics();
			g.setColor(Color.WHITE);

			Dimension d = getSize();
			g.fillRect(0, 0, d.width, d.height);

			paint(g);
			g.dispose();
		}

		return ret;
	}

	private int getType(byte[] bytes)
	{
		return PictureFileFormatDetector.getPictureFileType(bytes);
	}
}
