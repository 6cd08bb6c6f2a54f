package jet.export.rtf.api;

import java.awt.Image;
import java.io.IOException;

import jet.export.util.ImageEncoder;

/**
 * An image fill of an RTF shape: the image and the size it is written at.
 */
public class ImageInfo {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private Image image;
	private int imageWidth;
	private int imageHeight;

	public ImageInfo(Image image, int imageWidth, int imageHeight) {
		this.image = image;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
	}

	public Image getImage() {
		return image;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	/** The image as JPEG, written as the hex digits RTF takes (two ASCII characters a byte). */
	public byte[] getBytes() throws IOException {
		byte[] jpeg = new ImageEncoder().renderImageToJpeg(image);
		byte[] hex = new byte[jpeg.length * 2];
		for (int i = 0; i < jpeg.length; i++) {
			hex[2 * i] = (byte) HEX[(jpeg[i] >> 4) & 0xf];
			hex[2 * i + 1] = (byte) HEX[jpeg[i] & 0xf];
		}
		return hex;
	}
}
