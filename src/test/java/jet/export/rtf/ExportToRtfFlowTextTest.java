/*
 * prepareText is called directly on sample strings. The second test reaches two private methods by
 * reflection. It swaps the private getDataStream field for a PrintWriter over a StringWriter, so
 * writeTextField's output can be read, and gives appendTextShape a StringBuffer. Both must start
 * the shape text justified, with qj, for ALIGN_JUSTIFYTOP.
 */
package jet.export.rtf;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Font;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

/** Report text is escaped for RTF so that braces, backslashes, breaks and non-ASCII characters survive. */
class ExportToRtfFlowTextTest {

	@Test
	void escapesTextForRtf() {
		ExportToRtfFlow rtf = new ExportToRtfFlow(null, false);
		assertEquals("Plain text 1", rtf.prepareText("Plain text 1"));
		// Braces, backslash and tab become \' hex escapes: 7b, 7d, 5c and 09.
		assertEquals("a\\'7bb\\'7d\\'5cc\\'09d", rtf.prepareText("a{b}\\c\td"));
		// é is char 0xE9 and is written as \'e9.
		assertEquals("caf\\'e9", rtf.prepareText("caf\u00e9"));
		// CRLF and LF each become " \par ", while a lone CR is kept as it is.
		assertEquals("one \\par two \\par three\rfour", rtf.prepareText("one\r\ntwo\nthree\rfour"));
		assertEquals("\\uc2\\u8364\\'20\\'ac 5", rtf.prepareText("\u20ac 5"));
		// 0x4E16 is 19990 in decimal, and its bytes 4e and 16 follow as the two fallback escapes.
		assertEquals("\\uc2\\u19990\\'4e\\'16", rtf.prepareText("\u4e16"));
	}

	@Test
	void aJustifiedTopFieldIsWrittenJustified() throws Exception {
		ExportToRtfFlow rtf = new ExportToRtfFlow(null, false);
		StringWriter out = new StringWriter();
		Field stream = ExportToRtfFlow.class.getDeclaredField("getDataStream");
		stream.setAccessible(true);
		// getDataStream is the field the writer prints to, so its output ends up in out.
		stream.set(rtf, new PrintWriter(out));
		Method write = ExportToRtfFlow.class.getDeclaredMethod("writeTextField", int[].class, String.class, int[].class, Color[].class, int.class, int.class, int.class,
				String.class, Font.class, int.class, int.class, Color.class, Color.class, Color.class, boolean.class);
		write.setAccessible(true);
		Font font = new Font("Dialog", Font.PLAIN, 10);
		// The rectangle is 0, 0, 2000, 400, and the text is Text in a 10-point Dialog font.
		write.invoke(rtf, new int[] {0, 0, 2000, 400}, "Text", new int[7], new Color[4], 0, 0, ExportToRtfFlow.ALIGN_JUSTIFYTOP, null, font, 10, 1, null, null, null, true);
		Method shape = ExportToRtfFlow.class.getDeclaredMethod("appendTextShape", boolean.class, int[].class, String.class, int[].class, Color[].class, Font.class, int.class, int.class,
				int.class, int.class, int.class, int.class, String.class, Color.class, Color.class, Color.class, boolean.class, StringBuffer.class);
		shape.setAccessible(true);
		StringBuffer cell = new StringBuffer();
		shape.invoke(rtf, true, new int[] {0, 0, 2000, 400}, "Text", new int[7], new Color[4], font, 0, 0, ExportToRtfFlow.ALIGN_JUSTIFYTOP, 0, 0, 0, null, null, null, null, true, cell);
		assertTrue(out.toString().contains("{\\shptxt\\pard\\plain\\qj"), out.toString());
		assertTrue(cell.toString().contains("{\\shptxt\\pard\\plain\\qj"), cell.toString());
	}
}
