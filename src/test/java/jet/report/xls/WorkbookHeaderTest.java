/*
 * Writes a fresh WorkbookHeader into memory and checks the header field by field. Multi-byte
 * fields are read little-endian through a ByteBuffer at fixed offsets, some given as literals and
 * some as WorkbookHeader's own offset constants.
 */
package jet.report.xls;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** An xls file starts with the 512-byte header of a compound document. */
class WorkbookHeaderTest {

	@Test
	void writesTheCompoundDocumentHeader() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The header needs no setup before output, so these are the bytes a workbook with nothing
		// added starts with.
		new WorkbookHeader().output(out);
		byte[] h = out.toByteArray();
		// Exactly 512 bytes are written, no more and no less.
		assertEquals(512, h.length);
		assertArrayEquals(new byte[] { (byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1 },
				Arrays.copyOf(h, 8));
		ByteBuffer b = ByteBuffer.wrap(h).order(ByteOrder.LITTLE_ENDIAN);
		// OR-ing the two longs gives zero only when every one of the 16 bytes from offset 8 to 23
		// is zero.
		assertEquals(0, b.getLong(8) | b.getLong(16));
		assertEquals(0x3E, b.getShort(24));
		assertEquals(3, b.getShort(26));
		assertEquals((short) 0xFFFE, b.getShort(28));
		assertEquals(9, b.getShort(30));
		assertEquals(6, b.getShort(32));
		// Reading these fields at the class's own constants ties the test to the offsets
		// WorkbookHeader writes them at.
		assertEquals(0, b.getInt(WorkbookHeader.BATCOUNTOFFSET));
		assertEquals(-2, b.getInt(WorkbookHeader.PROPERTYSTARTOFFSET));
		assertEquals(4096, b.getInt(56));
		assertEquals(-2, b.getInt(WorkbookHeader.SBATSTARTOFFSET));
		assertEquals(0, b.getInt(64));
		assertEquals(-2, b.getInt(WorkbookHeader.XBATSTARTOFFSET));
		assertEquals(0, b.getInt(WorkbookHeader.XBATCOUNTOFFSET));
		// Slot i lies at BATARRAYOFFSET + 4 * i, and each of the MAXBATSINHEADER slots must hold
		// -1.
		for (int i = 0; i < WorkbookHeader.MAXBATSINHEADER; i++)
			assertEquals(-1, b.getInt(WorkbookHeader.BATARRAYOFFSET + 4 * i));
	}
}
