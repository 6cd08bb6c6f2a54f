package jet.util;

import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Makes a key of the content of images, the same for images of the same pixels.
 */
public class MessageDigestMaker {
	private MessageDigest md;

	public MessageDigestMaker() {
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e.toString());
		}
	}

	/** The key of the pixels of image (its size and colours). */
	public Integer generate(Image image) {
		int w = image.getWidth(null), h = image.getHeight(null);
		md.reset();
		md.update(new byte[] { (byte) (w >>> 24), (byte) (w >>> 16), (byte) (w >>> 8), (byte) w, (byte) (h >>> 24), (byte) (h >>> 16),
				(byte) (h >>> 8), (byte) h });
		if (w > 0 && h > 0) {
			int[] pixels = new int[w * h];
			PixelGrabber pg = new PixelGrabber(image, 0, 0, w, h, pixels, 0, w);
			boolean interrupted = false;
			while (true) {
				try {
					pg.grabPixels();
					break;
				} catch (InterruptedException e) {
					interrupted = true;
				}
			}
			if (interrupted)
				Thread.currentThread().interrupt();
			byte[] b = new byte[4];
			for (int i = 0; i < pixels.length; i++) {
				int p = pixels[i];
				b[0] = (byte) (p >>> 24);
				b[1] = (byte) (p >>> 16);
				b[2] = (byte) (p >>> 8);
				b[3] = (byte) p;
				md.update(b);
			}
		}
		byte[] d = md.digest();
		int key = 0;
		for (int i = 0; i < d.length; i++)
			key = key * 31 + (d[i] & 0xFF);
		return Integer.valueOf(key);
	}
}
