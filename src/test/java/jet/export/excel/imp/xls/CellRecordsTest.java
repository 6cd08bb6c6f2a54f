/*
 * Outputs BIFF records into a RandomAccessStream and reads the bytes back as a little-endian
 * buffer, checking each record's two-byte id, two-byte body length and body fields in order.
 * Records are also read into empty instances from just after their header and written again, which
 * must give identical bytes.
 */
package jet.export.excel.imp.xls;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.jupiter.api.Test;

import util.RandomAccessStream;

/** The cells, rows, columns and merged areas of a sheet are written as little-endian BIFF8 records and read back. */
class CellRecordsTest {

	/**
	 * The sizes that output returns are summed and must equal the stream position, so each record
	 * reports its header bytes and body bytes.
	 */
	private static byte[] bytes(Biff... records) throws Exception {
		RandomAccessStream s = new RandomAccessStream();
		int n = 0;
		for (Biff r : records)
			n += r.output(s);
		assertEquals(n, s.getPointer());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		s.write(n, out);
		return out.toByteArray();
	}

	/** Reads the body of a record written at the start of the buffer into an empty one and writes it again. */
	private static byte[] again(byte[] written, Biff empty) throws Exception {
		RandomAccessStream s = new RandomAccessStream();
		s.writeByteArray(written);
		// Skips the four header bytes, id and length, since input reads only the body.
		s.seek(4);
		empty.input(s);
		return bytes(empty);
	}

	@Test
	void cellsAndRowsAreWrittenAsBiffRecords() throws Exception {
		BNumber num = new BNumber(40000, 3, (short) 21);
		num.setValue(-2.5);
		BoolErr bool = new BoolErr(1, 2, (short) 15);
		bool.bBoolErr = 1;
		Row row = new Row(40000, (short) 0, (short) 4, (short) 300, (short) 0, (short) 0, (short) 15);
		row.setDyZero(true);
		row.setExAsc(true);
		ByteBuffer b = ByteBuffer.wrap(bytes(num, new LabelSST(7, 1, (short) 16, 70000), bool, row)).order(ByteOrder.LITTLE_ENDIAN);

		assertEquals(0x0203, b.getShort());
		// A body of 14 bytes: three shorts and an eight-byte double.
		assertEquals(14, b.getShort());
		// Row 40000 is above Short.MAX_VALUE, so it is stored as an unsigned 16-bit value and read
		// back masked with 0xFFFF.
		assertEquals(40000, b.getShort() & 0xFFFF);
		assertEquals(3, b.getShort());
		assertEquals(21, b.getShort());
		assertEquals(-2.5, b.getDouble());
		assertEquals(0x00FD, b.getShort());
		// A body of 10 bytes: three shorts and a four-byte int, which 70000 needs.
		assertEquals(10, b.getShort());
		assertEquals(7, b.getShort());
		assertEquals(1, b.getShort());
		assertEquals(16, b.getShort());
		assertEquals(70000, b.getInt());
		assertEquals(0x0205, b.getShort());
		assertEquals(8, b.getShort());
		// The body of 8 bytes is three shorts, skipped here, then the value byte and a zero byte.
		b.position(b.position() + 6);
		assertEquals(1, b.get());
		assertEquals(0, b.get());
		assertEquals(0x0208, b.getShort());
		assertEquals(16, b.getShort());
		assertEquals(40000, b.getShort() & 0xFFFF);
		assertEquals(0, b.getShort());
		assertEquals(4, b.getShort());
		assertEquals(300, b.getShort());
		b.position(b.position() + 4);
		assertEquals(0x20, b.getShort());
		assertEquals(0x100F, b.getShort());
		// Nothing may follow the last record.
		assertEquals(0, b.remaining());

		byte[] n = bytes(num);
		// Reading into an empty record and writing it again gives the same bytes.
		assertArrayEquals(n, again(n, new BNumber()));
		byte[] r = bytes(row);
		assertArrayEquals(r, again(r, new Row()));
		Row back = new Row();
		RandomAccessStream s = new RandomAccessStream();
		s.writeByteArray(r);
		s.seek(4);
		back.input(s);
		assertEquals(40000, back.getRowNum());
		assertTrue(back.getDyZero() && back.getExAsc() && !back.getCollapsed());
	}

	@Test
	void mergedAreasAndColumnsAreWrittenAsBiffRecords() throws Exception {
		MergeCells m = new MergeCells();
		m.regions.add(new Region(0, (short) 0, 1, (short) 2));
		m.regions.add(new Region(50000, (short) 3, 50001, (short) 3));
		// A two-byte count, 8 bytes for each of the two regions and the 4-byte header make 22
		// bytes, so the body length is 18.
		assertEquals(2 + 16 + 4, m.getLength());
		ColInfo c = new ColInfo((short) 2, (short) 5, (short) 3000, (short) 15, (short) 0);
		c.setHidden(true);
		c.setCollapsed(true);
		ByteBuffer b = ByteBuffer.wrap(bytes(m, c)).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals(0xE5, b.getShort());
		assertEquals(18, b.getShort());
		assertEquals(2, b.getShort());
		// Each region is written as first row, last row, first column, last column.
		assertArrayEquals(new short[] { 0, 1, 0, 2 }, new short[] { b.getShort(), b.getShort(), b.getShort(), b.getShort() });
		assertEquals(50000, b.getShort() & 0xFFFF);
		assertEquals(50001, b.getShort() & 0xFFFF);
		assertEquals(3, b.getShort());
		assertEquals(3, b.getShort());
		assertEquals(0x7D, b.getShort());
		// A body of 12 bytes: six shorts.
		assertEquals(12, b.getShort());
		assertArrayEquals(new short[] { 2, 5, 3000, 15, 0x1001, 0 },
				new short[] { b.getShort(), b.getShort(), b.getShort(), b.getShort(), b.getShort(), b.getShort() });

		MergeCells back = new MergeCells();
		RandomAccessStream s = new RandomAccessStream();
		s.writeByteArray(bytes(m));
		s.seek(4);
		back.input(s);
		assertEquals(2, back.regions.size());
		Region r = (Region) back.regions.get(1);
		assertTrue(r.contains(50001, (short) 3) && !r.contains(49999, (short) 3));
		// The first region spans rows 0 to 1 and columns 0 to 2, so 2 times 3 gives 6 cells.
		assertEquals(6, ((Region) back.regions.get(0)).getArea());
	}
}
