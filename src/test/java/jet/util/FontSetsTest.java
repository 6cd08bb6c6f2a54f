package jet.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Font;

import org.junit.jupiter.api.Test;

/** A report's own TrueType fonts are used by name, and by alias, once the report has registered them. */
class FontSetsTest {

	/** A name asked for before its font is registered gives the registered face afterwards. */
	@Test
	void aFontRegisteredAfterAskingIsUsed() {
		Font face = new Font(Font.MONOSPACED, Font.PLAIN, 1);
		try {
			FontSets.getFont("Report Face", Font.BOLD, 12);
			FontSets.getFont("*Report Face", Font.PLAIN, 10.5f);
			FontSets.putFont("Report Face", face);
			assertEquals(face.getFamily(), FontSets.getFont("Report Face", Font.BOLD, 12).getFamily());
			FontSets.addFont("*Report Face", "Report Face");
			assertEquals(face.getFamily(), FontSets.getFont("*Report Face", Font.PLAIN, 10.5f).getFamily());
		} finally {
			FontSets.unloadAllFonts();
		}
	}
}
