package jet.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads the images of reports, by a file name under a folder or by a URL, and knows the format
 * of images: JPEG 0, BMP 2, PNG 3, GIF 4, -100 when unknown or unreadable (the types the
 * exporters encode images in: 3 as PNG, 4 as GIF, 0 as JPEG).
 */
public class ImageLoader {
	public static final int UNKNOWN = -100;
	public static final int JPEG = 0;
	public static final int BMP = 2;
	public static final int PNG = 3;
	public static final int GIF = 4;

	/** Formats of images loaded or made, by image. */
	private static final Map imageTypes = new WeakHashMap();

	/** The image files (name to bytes) of the change-by mappings of each result loaded, by its key. */
	private static final Map chgByMappings = new java.util.HashMap();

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

	/**
	 * The image and its format ({Image, Integer}), the format UNKNOWN when the image can't be
	 * read; null when there is no such file.
	 */
	public Object[] loadImageDesc() {
		String path = getFilePath(folder, name);
		if (path == null || !new File(path).isFile())
			return null;
		Image img = loadImage(folder, name);
		int type = img == null ? UNKNOWN : getImageType(new File(path));
		if (img != null && type != UNKNOWN)
			backupImageType(img, Integer.valueOf(type));
		return new Object[] { img, Integer.valueOf(type) };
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

	/** The format of the picture file by its first bytes; UNKNOWN when it can't be read or is none of these. */
	public static int getImageType(File file) {
		byte[] b = new byte[4];
		int n;
		try {
			java.io.FileInputStream in = new java.io.FileInputStream(file);
			try {
				n = in.read(b);
			} finally {
				in.close();
			}
		} catch (java.io.IOException e) {
			return UNKNOWN;
		}
		if (n < 4)
			return UNKNOWN;
		int b0 = b[0] & 0xFF, b1 = b[1] & 0xFF, b2 = b[2] & 0xFF, b3 = b[3] & 0xFF;
		if (b0 == 0xFF && b1 == 0xD8)
			return JPEG;
		if (b0 == 'B' && b1 == 'M')
			return BMP;
		if (b0 == 0x89 && b1 == 'P' && b2 == 'N' && b3 == 'G')
			return PNG;
		if (b0 == 'G' && b1 == 'I' && b2 == 'F' && b3 == '8')
			return GIF;
		return UNKNOWN;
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
		Map images = new java.util.HashMap();
		for (int i = in.readInt(); i > 0; i--) {
			String name = in.readUTF();
			byte[] bytes = new byte[in.readInt()];
			in.readFully(bytes);
			images.put(name, bytes);
		}
		synchronized (chgByMappings) {
			chgByMappings.put(key, images);
		}
	}

	/** Writes the images of the change-by mappings under the catalog path. */
	public static void saveChgByMapping(java.io.DataOutput out, String catalogPath, java.util.List images) throws java.io.IOException {
		// a count, then each image file's name, length and bytes; names not found are left out
		java.util.List files = new java.util.ArrayList();
		for (int i = 0; images != null && i < images.size(); i++) {
			String path = getFilePath(new File(String.valueOf(catalogPath)).getParent(), (String) images.get(i));
			if (path != null && isFileFormat(path) && new File(path).isFile())
				files.add(new Object[] { images.get(i), java.nio.file.Files.readAllBytes(new File(path).toPath()) });
		}
		out.writeInt(files.size());
		for (int i = 0; i < files.size(); i++) {
			Object[] f = (Object[]) files.get(i);
			out.writeUTF((String) f[0]);
			out.writeInt(((byte[]) f[1]).length);
			out.write((byte[]) f[1]);
		}
	}

	/** Forgets the images of the change-by mappings kept under key. */
	public static void releaseChgByMapping(String key) throws java.io.IOException {
		synchronized (chgByMappings) {
			chgByMappings.remove(key);
		}
	}
}
