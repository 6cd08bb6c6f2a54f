package jet.export.util;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Encodes images into PNG, GIF or JPEG bytes for the exporters.
 */
public class ImageEncoder {

	/** The image as PNG bytes, keeping its transparency. */
	public byte[] renderImageToPNG(Image image) throws IOException {
		return write(toBuffered(image, BufferedImage.TYPE_INT_ARGB), "png");
	}

	/** The image as GIF bytes; colors beyond a palette of 256 are reduced by the encoder. */
	public byte[] renderImageToGif(Image image) throws IOException {
		return write(toBuffered(image, BufferedImage.TYPE_INT_ARGB), "gif");
	}

	/** The image as JPEG bytes, on an opaque RGB copy. */
	public byte[] renderImageToJpeg(Image image) throws IOException {
		return write(toBuffered(image, BufferedImage.TYPE_INT_RGB), "jpeg");
	}

	/**
	 * The image as JPEG bytes of the given quality, 0 (smallest) to 1 (best).
	 */
	public byte[] encoderImage(Image image, float quality) throws IOException {
		BufferedImage img = toBuffered(image, BufferedImage.TYPE_INT_RGB);
		Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("jpeg");
		if (!writers.hasNext())
			throw new IOException("No JPEG writer");
		ImageWriter writer = writers.next();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageOutputStream ios = ImageIO.createImageOutputStream(out);
		try {
			writer.setOutput(ios);
			ImageWriteParam param = writer.getDefaultWriteParam();
			param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			param.setCompressionQuality(Math.max(0f, Math.min(1f, quality)));
			writer.write(null, new IIOImage(img, null, null), param);
		} finally {
			writer.dispose();
			ios.close();
		}
		return out.toByteArray();
	}

	private static byte[] write(BufferedImage img, String format) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (!ImageIO.write(img, format, out))
			throw new IOException("No " + format + " writer for the image");
		return out.toByteArray();
	}

	/** A buffered copy of the image of the given type; the image must be loaded. */
	private static BufferedImage toBuffered(Image image, int type) throws IOException {
		if (image instanceof BufferedImage && ((BufferedImage) image).getType() == type)
			return (BufferedImage) image;
		int w = image.getWidth(null), h = image.getHeight(null);
		if (w <= 0 || h <= 0)
			throw new IOException("The image is not loaded");
		BufferedImage b = new BufferedImage(w, h, type);
		Graphics2D g = b.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return b;
	}
}
