package jet.export.rtf;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Report text is escaped for RTF so that braces, backslashes, breaks and non-ASCII characters survive. */
class ExportToRtfFlowTextTest {

	@Test
	void escapesTextForRtf() {
		ExportToRtfFlow rtf = new ExportToRtfFlow(null, false);
		assertEquals("Plain text 1", rtf.prepareText("Plain text 1"));
		assertEquals("a\\'7bb\\'7d\\'5cc\\'09d", rtf.prepareText("a{b}\\c\td"));
		assertEquals("caf\\'e9", rtf.prepareText("caf\u00e9"));
		assertEquals("one \\par two \\par three\rfour", rtf.prepareText("one\r\ntwo\nthree\rfour"));
		assertEquals("\\uc2\\u8364\\'20\\'ac 5", rtf.prepareText("\u20ac 5"));
		assertEquals("\\uc2\\u19990\\'4e\\'16", rtf.prepareText("\u4e16"));
	}
}
