/*
 * Parses a multipart part header into a disposition, field, path, file name, extension and content
 * type, then saves the set bytes to disk.
 */
package jet.web.dhtml;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A part of a web page form (multipart/form-data) names its field, file and type; the file is saved. */
class UploadFileTest {

	@Test
	void partHeaderGivesFieldFileAndTypeAndTheFileIsSaved(@TempDir Path dir) {
		// The header lines are split on CRLF. The file name is what follows the last backslash of
		// the full path.
		UploadFile f = new UploadFile("Content-Disposition: form-data; name=\"skin\"; filename=\"C:\\img\\logo.PNG\"\r\nContent-Type: image/png");
		assertEquals("form-data", f.getContentDisposition());
		assertEquals("skin", f.getFieldName());
		assertEquals("C:\\img\\logo.PNG", f.getFileFullPath());
		assertEquals("logo.PNG", f.getFileName());
		// The extension has no dot and keeps its case, yet isImageFile still holds for "PNG".
		assertEquals("PNG", f.getFileExtendName());
		assertEquals("image/png", f.getContentType());
		assertTrue(f.isImageFile());

		f.setContent(new byte[] { 1, 2, 3 });
		String target = dir.resolve("skins/new/logo.png").toString();
		// The skins/new folders do not exist yet, and the save still succeeds and returns 0.
		assertEquals(0, f.save(target));
		// With true, the second save appends, which makes the six bytes read below.
		assertEquals(0, f.save(target, true));
		assertArrayEquals(new byte[] { 1, 2, 3, 1, 2, 3 }, readAll(target));

		// A forward-slash path with no dot gives a null extension and no image.
		UploadFile noExt = new UploadFile("Content-Disposition: form-data; name=\"f\"; filename=\"/home/u/README\"\r\nContent-Type: text/plain");
		assertEquals("README", noExt.getFileName());
		assertNull(noExt.getFileExtendName());
		assertFalse(noExt.isImageFile());
	}

	private static byte[] readAll(String f) {
		try {
			return Files.readAllBytes(Path.of(f));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
