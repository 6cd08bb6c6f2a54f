/*
 * Loads ExProperties from a stream and from a file, reads typed values, and saves over an edited
 * file. The save test relies on save rewriting the file it was loaded from while keeping comments,
 * blank lines and line order, and on a .bak copy of the old content. The last test checks that the
 * encoded kind writes neither keys nor values as plain text yet loads them back.
 */
package jet.cs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The server's property files: read, rewritten in their old layout, and the encoded kind. */
class ExPropertiesTest {

	@Test
	void readsLinesContinuationsAndTypedValues() throws Exception {
		ExProperties p = new ExProperties();
		// "# comment=x" is a comment, and the trailing backslash joins "b" to "a," without its
		// indent. "noequals" has no "=" and is not stored, so port, list, flag and BuildNumber
		// make the four entries.
		p.load(new ByteArrayInputStream(("# comment=x\nport = 8888 \nlist=a,\\\n   b\nflag=TRUE\nnoequals\nBuildNumber=7\n")
				.getBytes(StandardCharsets.ISO_8859_1)));
		// The space before "=" stays part of the key, so the lookup must use "port ".
		assertEquals(8888, p.getProperty("port ", 0));
		assertEquals("a,b", p.getProperty("list"));
		// "TRUE" in capitals reads as false even with a true default; the default applies only to
		// the missing key.
		assertFalse(p.getProperty("flag", true));
		assertTrue(p.getProperty("missing", true));
		assertEquals(5L, p.getProperty("missing", 5L));
		assertEquals(4, p.size());
		assertEquals(7, p.getBuildNumber());
		assertFalse(p.containsKey("# comment"));
	}

	@Test
	void saveKeepsTheOldLayout(@TempDir Path dir) throws Exception {
		File f = dir.resolve("server.properties").toFile();
		Files.write(f.toPath(), List.of("# the server", "a=1", "", "gone=2", "b=3"));
		ExProperties p = new ExProperties();
		p.load(f);
		// A file without a BuildNumber entry reports -1.
		assertEquals(-1, p.getBuildNumber());
		p.remove("gone");
		p.setProperty("b", 4);
		p.setProperty("c", "x\\");
		p.save(f, null);

		// The removed key's line is gone, b is changed in place and the new key c is appended. Its
		// value ends in a backslash, so it is written with a space after it; reloading then does
		// not take it as a line continuation and reads the value back unchanged.
		assertEquals(List.of("# the server", "a=1", "", "b=4", "c=x\\ "), Files.readAllLines(f.toPath()));
		assertEquals(List.of("# the server", "a=1", "", "gone=2", "b=3"),
				Files.readAllLines(dir.resolve("server.properties.bak")));
		ExProperties back = new ExProperties();
		back.load(f);
		assertEquals("x\\", back.getProperty("c"));
	}

	@Test
	void encodedFilesHoldNoPlainTextAndReadBack(@TempDir Path dir) throws Exception {
		File f = dir.resolve("secure.properties").toFile();
		EncodeExProperties p = new EncodeExProperties();
		p.setProperty("user", "admin");
		p.setProperty("count", 3);
		p.save(f, "header");
		String text = Files.readString(f.toPath());
		assertFalse(text.contains("admin"));
		assertFalse(text.contains("count"));

		EncodeExProperties back = new EncodeExProperties();
		back.load(f);
		assertEquals("admin", back.getProperty("user"));
		assertEquals(3, back.getProperty("count", 0));
		// Only the two set entries come back; the header adds none.
		assertEquals(2, back.size());
	}
}
