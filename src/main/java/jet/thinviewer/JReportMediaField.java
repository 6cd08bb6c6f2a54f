/*
 * Shows an image read from a binary cell of the current record, the cell named by the ColumnName
 * property; setProperty decodes it once and paint draws it stretched into the space left inside
 * the borders and shadow.
 */
package jet.thinviewer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import jet.connect.DbBinary;
import jet.connect.Record;
import jet.datastream.JRObjectResult;
import jet.util.BitmapReader;
import jet.util.PictureFileFormatDetector;
import jet.util.PropertySetable;

public class JReportMediaField extends JReportBox
{

	private Image picture;
	public void setProperty(PropertySetable dsPropSet)
	{
		super.setProperty(dsPropSet);

		JRObjectResult object = (JRObjectResult)dsPropSet;

		// Reset first so a null or empty cell shows no picture instead of the previous record's.
		picture = null;

		Record r = ((JRObjectResult)dsPropSet).getRecord();
		String colName = getStringPropertyByName(object, "ColumnName");

		DbBinary value = (DbBinary) r.getCell(colName);

		if (!value.isNull())
		{
			byte[] bytes = value.get();
			int type = getIntPropertyByName(object, "MediaType");

			if ((bytes != null) && (bytes.length > 0))
			{
				// media type 2: detect the picture format from the data
				if (type == 2)
				{
					type = PictureFileFormatDetector.getPictureFileType(bytes);
				}

				MediaTracker tracker = new MediaTracker(this);

				// After detection, 0 goes through the toolkit and 1 through the bitmap reader; any
				// other value leaves picture null.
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
					tracker.addImage(picture, 0);

					try
					{
						tracker.waitForID(0);
					}
					catch (InterruptedException e)
					{
						// An interrupted wait is only reported; the picture is kept and drawn as
						// far as it loaded.
						ViewerTools.writeErrorMessage(2401506, e);
					}
				}
			}
		}
	}

	public void paint(Graphics g)
	{
		super.paint(g);

		if (picture != null)
		{
			Dimension d = getSize();
			// Starts shifted up by startY, then each bordered side insets the rectangle by the
			// inherited border width, tripled for style 5; e.g. width 2 with left style 5 moves x
			// to 6 and cuts 6 from the width.
			Rectangle rect = new Rectangle(0, -startY, d.width, d.height);

			if (leftStyle != 0)
			{
				int lGap = ((leftStyle == 5) ? 3 : 1) * borderWidth;
				rect.x += lGap;
				rect.width -= lGap;
			}

			if (topStyle != 0)
			{
				int tGap = ((topStyle == 5) ? 3 : 1) * borderWidth;
				rect.y += tGap;
				rect.height -= tGap;
			}

			if (rightStyle != 0)
			{
				rect.width -= ((rightStyle == 5) ? 3 : 1) * borderWidth;
			}

			if (bottomStyle != 0)
			{
				rect.height -= ((bottomStyle == 5) ? 3 : 1) * borderWidth;
			}

			// The shadow strip is taken off the right and bottom only.
			rect.width -= drawShadow ? shadowWidth : 0;
			rect.height -= drawShadow ? shadowWidth : 0;

			g.drawImage(picture, rect.x, rect.y, rect.width, rect.height, this);
		}
	}
}
