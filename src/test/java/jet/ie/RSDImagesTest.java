/*
 * Saves an RSDImages table to memory and loads it into a new RSDImages. The table maps a name to a
 * list holding an image or a path, and then an int type, and the round trip is checked with plain
 * and gzipped storage. The second test writes a table by hand in the older layout, where no type
 * follows the path. It also checks that saving with no table set throws VersionException, and that
 * manage returns false until a table is set.
 */
package jet.ie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The image table of a result data file: images (PNG, gzipped or not) and image paths, read back. */
class RSDImagesTest {

	/**
	 * Returns the bytes written by save so that load can read them back.
	 */
	private static byte[] saved(RSDImages o) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		o.save(new DataOutputStream(b));
		return b.toByteArray();
	}

	/**
	 * A mutable two-item list of the image (a BufferedImage or a path) and its type, the form
	 * setSrc takes.
	 */
	private static List<Object> entry(Object image, int type) {
		return new ArrayList<>(Arrays.asList(image, type));
	}

	@Test
	void imagesAndPathsAreReadBack() throws Exception {
		BufferedImage img = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
		img.setRGB(0, 0, 0xFFFF0000);
		img.setRGB(2, 1, 0xFF0000FF);
		// Each pass uses the same zip flag and version 131329 for writer and reader, first plain
		// and then gzipped.
		for (boolean zip : new boolean[] { false, true }) {
			Hashtable<String, List<Object>> t = new Hashtable<>();
			t.put("logo", entry(img, 3));
			t.put("photo", entry("images/photo.gif", 1));
			RSDImages w = new RSDImages(zip, 131329);
			w.setSrc(t);
			byte[] bytes = saved(w);

			RSDImages r = new RSDImages(zip, 131329);
			Hashtable back = (Hashtable) r.load(new DataInputStream(new ByteArrayInputStream(bytes)));
			assertEquals(2, back.size());
			List logo = (List) back.get("logo");
			BufferedImage i2 = assertInstanceOf(BufferedImage.class, logo.get(0));
			assertEquals(3, i2.getWidth());
			// The two pixels set above must come back exactly, so the stored image loses nothing.
			assertEquals(0xFFFF0000, i2.getRGB(0, 0));
			assertEquals(0xFF0000FF, i2.getRGB(2, 1));
			assertEquals(3, logo.get(1));
			assertEquals(Arrays.asList("images/photo.gif", 1), back.get("photo"));
		}
	}

	@Test
	void olderFilesHaveNoImageTypeAndNoTableIsAnError() throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		// Hand-written entry: a count of 1, the name, false, then the path, with no type after it.
		d.writeInt(1);
		d.writeUTF("bg");
		d.writeBoolean(false);
		d.writeUTF("bg.png");
		// Read as version 131328, the entry has no stored type, and its path is given the type
		// -100.
		Hashtable back = (Hashtable) new RSDImages(false, 131328).load(new DataInputStream(new ByteArrayInputStream(b.toByteArray())));
		assertEquals(Arrays.asList("bg.png", -100), back.get("bg"));

		RSDImages none = new RSDImages(false, 131329);
		assertThrows(VersionException.class, () -> saved(none));
		assertFalse(none.manage());

		Hashtable<String, List<Object>> t = new Hashtable<>();
		t.put("", entry("x.png", 3));
		none.setSrc(t);
		// After manage, the table passed to setSrc, whose only key is an empty name, is left
		// empty.
		assertTrue(none.manage());
		assertTrue(t.isEmpty());
	}
}
