package com.mirevo.image.encoder;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;

import javax.imageio.ImageIO;

/**
 * Writes images: as a GIF when they have at most 256 colours and no partial transparency, else as
 * a JPEG.
 */
public class ImageEncoder {
	/** Format flags that encode returns. */
	public static final int GIF = 1;
	public static final int JPEG = 2;

	/**
	 * Writes image to out; returns GIF or JPEG for the format written, 0 when the image couldn't
	 * be written.
	 */
	public int encode(Image image, OutputStream out) throws IOException {
		BufferedImage img = toBuffered(image, BufferedImage.TYPE_INT_ARGB);
		if (img == null)
			return 0;
		if (fitsGif(img)) {
			if (ImageIO.write(img, "gif", out))
				return GIF;
		}
		BufferedImage rgb = toBuffered(img, BufferedImage.TYPE_INT_RGB);
		return ImageIO.write(rgb, "jpeg", out) ? JPEG : 0;
	}

	private static boolean fitsGif(BufferedImage img) {
		HashSet colours = new HashSet();
		for (int y = 0; y < img.getHeight(); y++)
			for (int x = 0; x < img.getWidth(); x++) {
				int argb = img.getRGB(x, y);
				int a = argb >>> 24;
				if (a != 0 && a != 255)
					return false;
				colours.add(Integer.valueOf(a == 0 ? 0 : argb));
				if (colours.size() > 256)
					return false;
			}
		return true;
	}

	private static BufferedImage toBuffered(Image image, int type) {
		if (image == null)
			return null;
		if (image instanceof BufferedImage && ((BufferedImage) image).getType() == type)
			return (BufferedImage) image;
		int w = image.getWidth(null), h = image.getHeight(null);
		if (w <= 0 || h <= 0)
			return null;
		BufferedImage b = new BufferedImage(w, h, type);
		Graphics2D g = b.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return b;
	}
}
