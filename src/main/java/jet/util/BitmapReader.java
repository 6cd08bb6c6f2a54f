package jet.util;

import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.io.DataInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Reads a Windows bitmap (BMP) into pixels an image can be made from.
 */
public class BitmapReader {
	private MemoryImageSource source;

	private BitmapReader(MemoryImageSource source) {
		this.source = source;
	}

	/** The bitmap read from in, or null when in holds no bitmap that can be read. */
	public static BitmapReader loadFromBMP(DataInputStream in) {
		try {
			BufferedImage img = ImageIO.read(in);
			if (img == null)
				return null;
			int w = img.getWidth(), h = img.getHeight();
			int[] pixels = img.getRGB(0, 0, w, h, null, 0, w);
			return new BitmapReader(new MemoryImageSource(w, h, pixels, 0, w));
		} catch (IOException e) {
			return null;
		}
	}

	/** The pixels, for Toolkit.createImage. */
	public MemoryImageSource getMemImgSrc() {
		return source;
	}
}
