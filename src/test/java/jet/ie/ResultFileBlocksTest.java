/*
 * Writes records through the block writers for rsd and rst files and reads them back through the
 * matching readers, both plain and gzipped. There are enough records to run across block ends. The
 * rst test reserves an address table ahead of the records and finds each record through the block
 * and offset stored there. Another test checks that a short varbinary value is read back padded
 * without shifting the value after it. The last one fills in the table of block entry addresses
 * after skipping space for it.
 */
package jet.ie;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.connect.DbBinary;
import jet.connect.DbColDesc;
import jet.connect.DbInteger;
import jet.connect.DbValue;
import jet.datastream.RandomByteArrayOutputStream;
import jet.ie.io.PJFDataInput;
import jet.ie.io.PJFDataOutput;
import jet.util.RAFile;

/** Result data files (rsd, rst) are written in blocks, plain or gzipped, and read back. */
class ResultFileBlocksTest {

	/**
	 * Lengths run from 7 to 29 (7 + i % 23), and each byte depends on i and its position, so a
	 * record read from the wrong place fails the compare; record(30) has 7 + 7 = 14 bytes.
	 */
	private static byte[] record(int i) {
		byte[] b = new byte[7 + i % 23];
		for (int k = 0; k < b.length; k++)
			b[k] = (byte) (i * 31 + k);
		return b;
	}

	@Test
	void rsdBlocksReadBackAcrossBlockEnds() throws Exception {
		for (boolean zip : new boolean[] { false, true }) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			Buffered4WriteRsd w = new Buffered4WriteRsd(new DataOutputStream(bytes), zip);
			for (int i = 0; i < 1500; i++) {
				byte[] r = record(i);
				// Even records are led by -i and odd ones by their length, so negative ints must
				// round trip too.
				w.putInt(i % 2 == 0 ? -i : r.length);
				w.putBytes(r, r.length);
			}
			// The bytes are taken only after finish, so the last, part-filled block is in the
			// stream.
			w.finish();

			Buffered4ReadRsd r = new Buffered4ReadRsd(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), zip);
			for (int i = 0; i < 1500; i++) {
				byte[] expected = record(i);
				assertEquals(i % 2 == 0 ? -i : expected.length, r.readInt());
				assertArrayEquals(expected, r.stuffData(new byte[expected.length], expected.length), "record " + i);
			}
		}
	}

	@Test
	void aVarbinaryValueLeavesTheNextValueInPlace() throws Exception {
		DbColDesc bin = new DbColDesc("CODE", java.sql.Types.VARBINARY, 5, 0, 1);
		DbColDesc num = new DbColDesc("QTY", java.sql.Types.INTEGER, 10, 0, 1);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		DbBinary code = (DbBinary) DbValue.makeDbValue(bin);
		// Three bytes go into a column of precision 5.
		code.set(new byte[] { 7, 8, 9 });
		RecordDataTool.writeDbValue(code, out);
		DbInteger qty = (DbInteger) DbValue.makeDbValue(num);
		qty.set(42);
		RecordDataTool.writeDbValue(qty, out);

		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		DbValue bin2 = DbValue.makeDbValue(bin), qty2 = DbValue.makeDbValue(num);
		RecordDataTool.readDbValue(bin2, in, 262400);
		RecordDataTool.readDbValue(qty2, in, 262400);
		// The value comes back padded with zeros to the precision of 5, and the integer after it
		// still reads as 42, so the read took exactly the bytes that were written.
		assertArrayEquals(new byte[] { 7, 8, 9, 0, 0 }, ((DbBinary) bin2).get());
		assertEquals(42, ((DbInteger) qty2).get());
	}

	@Test
	void rstRecordsAreFoundThroughTheirAddressTable(@TempDir Path dir) throws Exception {
		int count = 4000;
		for (boolean zip : new boolean[] { false, true }) {
			RandomByteArrayOutputStream bytes = new RandomByteArrayOutputStream();
			PJFDataOutput out = new PJFDataOutput(bytes);
			out.writeUTF("header");
			// The table starts right after the header, and the writer is given that position.
			long table = out.getPosition();
			Buffered4WriteRst w = new Buffered4WriteRst(out, table, zip);
			// 12 bytes are reserved per record, a long block address and an int offset, as read
			// below; 4000 records take 48000 bytes.
			out.write(new byte[12 * count]);
			for (int i = 0; i < count; i++) {
				byte[] r = record(i);
				w.putInt(r.length);
				w.putBytes(r, r.length);
			}
			w.finish();
			out.flush();
			File f = dir.resolve("r" + zip + ".rst").toFile();
			// Written to a file because RAFile reads it with random access.
			Files.write(f.toPath(), bytes.toByteArray());

			try (RAFile in = new RAFile(f, "r")) {
				Buffered4ReadRst r = new Buffered4ReadRst(in, table, zip);
				// Reads backwards in steps of 7 (3999, 3992, ...), so each record is found from
				// its table entry alone and not from the record read before it.
				for (int i = count - 1; i >= 0; i -= 7) {
					in.seek(table + 12 * i);
					long block = in.readLong();
					int offset = in.readInt();
					// The size found from block and offset tells stuffRecordData how many bytes to
					// copy.
					int size = r.getRecordDataSize(block, offset);
					assertArrayEquals(record(i), r.stuffRecordData(new byte[size], i, size, block), "record " + i);
				}
			}
		}
	}

	@Test
	void blockAddressTableIsFilledInAndReadBack() throws Exception {
		RandomByteArrayOutputStream bytes = new RandomByteArrayOutputStream();
		PJFDataOutput out = new PJFDataOutput(bytes);
		RSTBlockAddressTableWriter w = new RSTBlockAddressTableWriter();
		// The counts are set before skip, and they match the lengths of the arrays filled in
		// later.
		w.subReportCount = 2;
		w.linkReportCount = 1;
		w.linkAncestorCount = 1;
		w.linkTargetCount = 1;
		w.skip(out);
		w.declEntry = 11;
		w.tmplEntry = 12;
		w.dataDeclEntry = 13;
		w.pagesetEntry = 14;
		w.datasetEntry = 15;
		w.changByFLMImgEntry = 16;
		w.subReportsEntry = new long[] { 21, 22 };
		w.exportTimeInfoAdd = 30;
		w.fontsEntry = 40;
		w.linkReportsEntry = new long[] { 50 };
		w.linkCommNLSEntry = new long[] { 60 };
		w.linkAncestorsEntry = new long[] { 70 };
		w.linkTargetsEntry = 80;
		// fillBack runs after every entry has been set.
		w.fillBack(out);
		out.flush();

		PJFDataInput in = new PJFDataInput(new ByteArrayInputStream(bytes.toByteArray()));
		in.setVersion(0x40220);
		RSTBlockAddressTableReader r = new RSTBlockAddressTableReader();
		r.read(in);
		assertEquals(11, r.declEntry);
		assertEquals(15, r.datasetEntry);
		assertEquals(16, r.changByFLMImgEntry);
		assertArrayEquals(new long[] { 21, 22 }, r.subReportsEntry);
		assertEquals(30, r.exportTimeInfoAdd);
		assertEquals(40, r.fontsEntry);
		assertArrayEquals(new long[] { 50 }, r.linkReportsEntry);
		assertArrayEquals(new long[] { 60 }, r.linkCommNLSEntry);
		assertArrayEquals(new long[] { 70 }, r.linkAncestorsEntry);
		assertEquals(1, r.linkTargetCount);
		assertEquals(80, r.linkTargetsEntry);
	}
}
