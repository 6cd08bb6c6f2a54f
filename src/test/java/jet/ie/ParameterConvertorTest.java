/*
 * Writes a small name=value file to a temporary folder and checks the map that
 * ParameterConvertor.prepareFileValues builds from it, then checks that a file that does not exist
 * gives an IOException.
 */
package jet.ie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Parameter values may come from a file of name=value lines, with escaped '=' in names and continued lines. */
class ParameterConvertorTest {

	@Test
	void readsNamesAndValuesOfTheFile(@TempDir Path dir) throws Exception {
		Path f = dir.resolve("params.txt");
		// Spaces around " p_Formula " are trimmed and its value keeps the '=' after the first one,
		// while "C:" followed by two backslashes in the file reads back with one.
		Files.writeString(f, String.join("\n",
				"Region=East",
				" p_Formula =a=b",
				"weird\\\\=name=v",
				"Note=line one\\",
				"line two\\",
				"line three",
				"Path=C:\\\\",
				"Empty=",
				""));
		// The three Note lines end in a backslash, so they become one value joined by newlines.
		HashMap m = new ParameterConvertor().prepareFileValues(f.toString());
		assertEquals(Map.of("Region", "East", "p_Formula", "a=b", "weird=name", "v", "Note", "line one\nline two\nline three",
				"Path", "C:\\", "Empty", ""), m);

		assertThrows(IOException.class, () -> new ParameterConvertor().prepareFileValues(new File(dir.toFile(), "none").getPath()));
	}
}
