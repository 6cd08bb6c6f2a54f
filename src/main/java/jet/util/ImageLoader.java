package jet.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads the images of reports, by a file name under a folder or by a URL, and knows the format
 * of images: GIF 1, JPEG 2, PNG 4, BMP 8, 0 when unknown.
 */
public class ImageLoader {
	public static final int UNKNOWN = 0;
	public static final int GIF = 1;
	public static final int JPEG = 2;
	public static final int PNG = 4;
	public static final int BMP = 8;

	/** Formats of images loaded or made, by image. */
	private static final Map imageTypes = new WeakHashMap();

	private String folder;
	private String name;

	public ImageLoader(String folder, String name) {
		this.folder = folder;
		this.name = name;
	}

	/** The image, or null when it can't be read. */
	public Image loadImage() {
		return loadImage(folder, name);
	}

	/** The description of the image: its path and its format ({String, Integer}); null when there is no such file. */
	public Object[] loadImageDesc() {
		String path = getFilePath(folder, name);
		if (path == null || !new File(path).isFile())
			return null;
		return new Object[] { path, Integer.valueOf(getImageType(path)) };
	}

	/** The image name (a file under folder, or a URL), or null when it can't be read. */
	public static Image loadImage(String folder, String name) {
		String path = getFilePath(folder, name);
		if (path == null)
			return null;
		try {
			Image img;
			if (isFileFormat(path)) {
				if (!new File(path).isFile())
					return null;
				img = javax.imageio.ImageIO.read(new File(path));
			} else
				img = javax.imageio.ImageIO.read(new java.net.URL(path));
			if (img != null)
				backupImageType(img, Integer.valueOf(getImageType(path)));
			return img;
		} catch (Exception e) {
			Image img = Toolkit.getDefaultToolkit().getImage(path);
			return img;
		}
	}

	/** name as a path: itself when absolute or a URL, else under folder. */
	public static String getFilePath(String folder, String name) {
		if (name == null)
			return null;
		if (!isFileFormat(name) || new File(name).isAbsolute() || folder == null || folder.length() == 0)
			return name;
		return new File(folder, name).getPath();
	}

	/** Whether name is a file name rather than a URL. */
	public static boolean isFileFormat(String name) {
		if (name == null)
			return false;
		int colon = name.indexOf("://");
		return colon < 0 || (colon == 1 && File.separatorChar == '\\');
	}

	/** The format of the image file or URL name, by its extension. */
	public static int getImageType(String name) {
		if (name == null)
			return UNKNOWN;
		String n = name.toLowerCase();
		if (n.endsWith(".gif"))
			return GIF;
		if (n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".jpe"))
			return JPEG;
		if (n.endsWith(".png"))
			return PNG;
		if (n.endsWith(".bmp"))
			return BMP;
		return UNKNOWN;
	}

	/**
	 * The format of the picture file by its first bytes (PictureFileFormatDetector's types), -100
	 * when the file can't be read.
	 */
	public static int getImageType(File file) {
		byte[] b = new byte[10];
		int n;
		try {
			java.io.FileInputStream in = new java.io.FileInputStream(file);
			try {
				n = in.read(b);
			} finally {
				in.close();
			}
		} catch (java.io.IOException e) {
			return -100;
		}
		if (n < b.length)
			b = java.util.Arrays.copyOf(b, Math.max(n, 0));
		return PictureFileFormatDetector.getPictureFileType(b);
	}

	/** The format image was loaded from, when known. */
	public static int getImageType(Image image) {
		synchronized (imageTypes) {
			Integer t = image == null ? null : (Integer) imageTypes.get(image);
			return t == null ? UNKNOWN : t.intValue();
		}
	}

	/** Records the format of image. */
	public static void backupImageType(Image image, Integer type) {
		if (image == null || type == null)
			return;
		synchronized (imageTypes) {
			imageTypes.put(image, type);
		}
	}

	/** Reads the images of the change-by mappings of a result, kept under key. */
	public static void loadChgByMapping(java.io.DataInput in, String key) throws java.io.IOException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Writes the images of the change-by mappings under the catalog path. */
	public static void saveChgByMapping(java.io.DataOutput out, String catalogPath, java.util.List images) throws java.io.IOException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Forgets the images of the change-by mappings kept under key. */
	public static void releaseChgByMapping(String key) throws java.io.IOException {
		throw new UnsupportedOperationException("not written yet");
	}
}
