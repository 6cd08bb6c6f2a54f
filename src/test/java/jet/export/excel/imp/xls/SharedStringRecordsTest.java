package jet.export.excel.imp.xls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The shared strings of an xls file are written as one record and CONTINUE records of 8224 bytes at most. */
class SharedStringRecordsTest {

	@Test
	void stringsSpillIntoContinueRecordsWithTheirOptionByte() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ContinueWriteStream s = new ContinueWriteStream((short) 0xFC, out);
		s.writeInt(3);
		s.writeInt(3);
		new BUnicodeRich("a".repeat(8210)).output(s);
		new BUnicodeRich("xyz\u4e2d", List.of(new int[] { 1, 5 })).output(s);
		new BUnicodeRich("b".repeat(9000)).output(s);
		s.close();

		ByteBuffer b = ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
		// SST record: totals, then the first string whole
		assertEquals(0xFC, b.getShort());
		assertEquals(8221, b.getShort());
		assertEquals(3, b.getInt());
		assertEquals(3, b.getInt());
		assertEquals(8210, b.getShort());
		assertEquals(0, b.get());
		b.position(b.position() + 8210);
		// the second string does not fit: a CONTINUE record with the string in 2-byte characters and its run
		assertEquals(0x3C, b.getShort());
		assertEquals(8224, b.getShort());
		assertEquals(4, b.getShort());
		assertEquals(0x09, b.get());
		assertEquals(1, b.getShort());
		assertEquals('x', b.getChar());
		b.position(b.position() + 4);
		assertEquals('\u4e2d', b.getChar());
		assertEquals(1, b.getShort());
		assertEquals(5, b.getShort());
		// the third string is cut at the record's end; the rest follows with its own option byte
		assertEquals(9000, b.getShort());
		assertEquals(0, b.get());
		b.position(b.position() + 8204);
		assertEquals(0x3C, b.getShort());
		assertEquals(797, b.getShort());
		assertEquals(0, b.get());
		assertEquals('b', b.get());
		assertEquals(796 - 1, b.remaining());
	}

	@Test
	void equalTextAndRunsShareOneString() {
		assertEquals(new BUnicodeRich("total"), new BUnicodeRich("total", List.of()));
		assertEquals(new BUnicodeRich("total", List.of(new int[] { 0, 2 })), new BUnicodeRich("total", List.of(new int[] { 0, 2 })));
		assertNotEquals(new BUnicodeRich("total", List.of(new int[] { 0, 2 })), new BUnicodeRich("total", List.of(new int[] { 1, 2 })));
		assertNotEquals(new BUnicodeRich("total"), new BUnicodeRich("total", List.of(new int[] { 0, 2 })));
		assertNotEquals(new BUnicodeRich("total"), new BUnicodeRich("Total"));
	}
}
