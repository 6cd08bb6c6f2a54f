/*
 * Checks the int-handle file service against a temporary file. It covers opening, writing, the
 * position and length, seeking, reading, closing, and the errors raised for a closed handle or a
 * missing file. The service is a shared instance, so release runs in finally.
 */
package jet.webreport.service;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileNotFoundException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The web report reaches server files through int handles: open, write, seek, read, close. */
class FileAccessServiceImplTest {

	@Test
	void filesAreReachedByTheirHandles(@TempDir Path dir) throws Exception {
		FileAccessServiceImpl s = (FileAccessServiceImpl) FileAccessServiceImpl.getInstance();
		try {
			String path = dir.resolve("page.bin").toString();
			assertFalse(s.exists(path));
			// Opening with "rw" creates the file.
			int h = s.open(path, "rw");
			assertTrue(s.exists(path));
			s.write(h, new byte[] { 1, 2, 3, 4, 5 });
			// After five bytes are written, the position and the length are both 5.
			assertEquals(5, s.getpos(h));
			assertEquals(5, s.length(h));
			s.seek(h, 3);
			// A read asking for more than is left returns only the rest, and the next read returns
			// an empty array.
			assertArrayEquals(new byte[] { 4, 5 }, s.read(h, 10));
			assertArrayEquals(new byte[0], s.read(h, 10));
			s.seek(h, 1);
			assertArrayEquals(new byte[] { 2, 3 }, s.read(h, 2));

			int other = s.open(path, "r");
			assertTrue(other != h);
			// The second handle keeps its own position, so it reads from byte 0.
			assertArrayEquals(new byte[] { 1 }, s.read(other, 1));
			s.close(h);
			FileNotFoundException gone = assertThrows(FileNotFoundException.class, () -> s.read(h, 1));
			// The exception message is the handle number.
			assertEquals(String.valueOf(h), gone.getMessage());
			s.close(other);
			// Opening a missing file with "r" fails instead of creating it.
			assertThrows(FileNotFoundException.class, () -> s.open(dir.resolve("none").toString(), "r"));
		} finally {
			FileAccessServiceImpl.release();
		}
	}
}
