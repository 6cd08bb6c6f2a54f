/*
 * Builds workbooks through BiffFactory, writes each to a byte array and reads the bytes back with
 * small parsers to check the BIFF8 records at fixed offsets. stream() finds a named stream in the
 * compound file through the header, the FAT and the directory, and chain() follows one sector
 * chain. records() splits a BIFF stream into type and body pairs, while first(), art() and sst()
 * pick out one record, one OfficeArt record or one shared string. The tests check the globals,
 * sheet offsets, shared strings, cells, merged areas, hyperlinks and pictures, including sheets
 * kept in the temp file and written back.
 */
package jet.export.excel.imp.xls;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.export.excel.api.LabelCell;
import jet.export.excel.api.NumberCell;

/** A workbook is written as an OLE2 compound file whose Workbook stream holds the BIFF8 records of its sheets and cells. */
class XlsFileTest {

	/** The bytes of the named stream of a compound file (sectors of 512 bytes, stream in the big sectors). */
	static byte[] stream(byte[] file, String name) {
		ByteBuffer b = ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN);
		// The first four bytes must be the compound-file signature read as one little-endian int,
		// and the sector shift at 0x1E must be 9, so sectors are 2^9 = 512 bytes, as every offset
		// below assumes.
		assertEquals(0xE011CFD0, b.getInt(0));
		assertEquals(9, b.getShort(0x1E));
		// Each FAT sector holds 512 / 4 = 128 entries, so fat gets 128 slots for each FAT sector
		// counted in the header.
		int fatSectors = b.getInt(0x2C);
		int[] fat = new int[fatSectors * 128];
		for (int i = 0; i < fatSectors; i++) {
			// FAT sector numbers come only from the header's list at 0x4C, so the file's FAT must
			// fit the sectors listed there.
			int sec = b.getInt(0x4C + 4 * i);
			// Sector n starts at byte (n + 1) * 512 because the 512-byte header comes first; FAT
			// sector 0, for example, is read from bytes 512 to 1023.
			for (int k = 0; k < 128; k++)
				fat[i * 128 + k] = b.getInt((sec + 1) * 512 + 4 * k);
		}
		// The directory chain starts at the sector given at 0x30; size -1 keeps all its sectors,
		// which are then scanned as 128-byte entries.
		byte[] dir = chain(file, fat, b.getInt(0x30), -1);
		ByteBuffer d = ByteBuffer.wrap(dir).order(ByteOrder.LITTLE_ENDIAN);
		for (int e = 0; e < dir.length; e += 128) {
			// The name length is in bytes and counts the 2-byte terminating null, so "Workbook"
			// has 18 and is decoded from 16 bytes; entries with less than 2, such as unused ones
			// with 0, are skipped.
			int len = d.getShort(e + 0x40);
			if (len < 2)
				continue;
			String n = new String(dir, e, len - 2, StandardCharsets.UTF_16LE);
			// On a match, the stream is read from its start sector at 0x74 through the FAT and cut
			// to the size at 0x78.
			if (n.equals(name))
				return chain(file, fat, d.getInt(e + 0x74), d.getInt(e + 0x78));
		}
		// No entry has the name; the caller asserts on null.
		return null;
	}

	/**
	 * Copies 512 bytes per sector and moves to fat[sec]; a negative entry, as the end-of-chain
	 * marker is, ends the walk, and the 10000-step cap stops a chain that loops. With size < 0
	 * whole sectors are returned, otherwise the tail of the last sector is dropped.
	 */
	static byte[] chain(byte[] file, int[] fat, int sec, int size) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int n = 0; sec >= 0 && n < 10000; sec = fat[sec], n++)
			out.write(file, (sec + 1) * 512, 512);
		byte[] all = out.toByteArray();
		return size < 0 ? all : java.util.Arrays.copyOf(all, size);
	}

	/** The records of a BIFF stream as type and body, up to the first EOF. */
	static List<Object[]> records(byte[] s) {
		ByteBuffer b = ByteBuffer.wrap(s).order(ByteOrder.LITTLE_ENDIAN);
		List<Object[]> l = new ArrayList<>();
		int p = 0;
		// Each record is a 2-byte type and a 2-byte body length, both masked to unsigned, followed
		// by the body.
		while (p + 4 <= s.length) {
			int type = b.getShort(p) & 0xffff, len = b.getShort(p + 2) & 0xffff;
			byte[] body = java.util.Arrays.copyOfRange(s, p + 4, p + 4 + len);
			l.add(new Object[] { type, ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN) });
			p += 4 + len;
			// Stopping at an EOF only once BOFs and EOFs balance keeps a nested substream, such as
			// a chart's BOF..EOF inside a sheet, in the list until the sheet's own EOF. Parsed
			// from the start of the Workbook stream, this yields only the globals.
			if (type == 0x000A && l.size() > 1 && countBof(l) == countEof(l))
				break;
		}
		return l;
	}

	private static long countBof(List<Object[]> l) {
		return l.stream().filter(r -> (int) r[0] == 0x0809).count();
	}

	private static long countEof(List<Object[]> l) {
		return l.stream().filter(r -> (int) r[0] == 0x000A).count();
	}

	/**
	 * Returns the body of the first record of the type in list order, or null when the type is
	 * absent.
	 */
	private static ByteBuffer first(List<Object[]> l, int type) {
		for (Object[] r : l)
			if ((int) r[0] == type)
				return (ByteBuffer) r[1];
		return null;
	}

	@Test
	void cellsOfASheetAreReadBackFromTheWorkbookStream(@TempDir File tmp) throws Exception {
		BiffFactory f = new BiffFactory(tmp, 4);
		Worksheet sheet = (Worksheet) f.createSheet("Data");
		f.getWorkBook().addSheet(sheet);
		LabelCell label = f.createLabelCell(0, 0);
		label.setValue("Hello");
		sheet.addCell(label);
		NumberCell number = f.createNumberCell(2, 1);
		number.setValue(2.5);
		sheet.addCell(number);
		f.getWorkBook().registerFinished();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		f.getWorkBook().output(out);

		byte[] wb = stream(out.toByteArray(), "Workbook");
		assertNotNull(wb, "a Workbook stream");
		List<Object[]> recs = records(wb);
		ByteBuffer bof = first(recs, 0x0809);
		assertEquals(0x0600, bof.getShort(0), "BIFF8");
		// The BOF body holds the version at 0 and the substream type at 2: 0x0005 for the globals,
		// 0x0010 for a worksheet.
		assertEquals(0x0005, bof.getShort(2), "the globals come first");

		ByteBuffer bound = first(recs, 0x0085);
		// The BOUNDSHEET body holds the sheet BOF's stream offset at 0, the name length at 6, the
		// high-byte flag at 7 and the name from 8; the flag sets 1 or 2 bytes per character, so
		// "Data" takes 4 or 8 bytes.
		int nameLen = bound.get(6) & 0xff;
		byte[] name = new byte[bound.get(7) == 0 ? nameLen : 2 * nameLen];
		bound.position(8);
		bound.get(name);
		assertEquals("Data", new String(name, bound.get(7) == 0 ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_16LE));
		int sheetAt = bound.getInt(0);
		// The offset counts from the start of the Workbook stream, so copying from there makes the
		// sheet's BOF the first record parsed.
		List<Object[]> sheetRecs = records(java.util.Arrays.copyOfRange(wb, sheetAt, wb.length));
		assertEquals(0x0010, first(sheetRecs, 0x0809).getShort(2), "the sheet's BOF is where BOUNDSHEET points");

		ByteBuffer sst = first(recs, 0x00FC);
		// The SST body holds the total count at 0 and the unique count at 4, then the first
		// string's length at 8, option flags at 10 and characters from 11.
		assertEquals(1, sst.getInt(4), "one unique string");
		int len = sst.getShort(8);
		byte[] chars = new byte[sst.get(10) == 0 ? len : 2 * len];
		sst.position(11);
		sst.get(chars);
		assertEquals("Hello", new String(chars, sst.get(10) == 0 ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_16LE));

		ByteBuffer lab = first(sheetRecs, 0x00FD);
		// The LABELSST body holds the row at 0, the column at 2, the XF at 4 and the SST index at
		// 6; createLabelCell(0, 0) gives row 0 and column 0, pointing at string 0, "Hello".
		assertArrayEquals(new int[] { 0, 0, 0 }, new int[] { lab.getShort(0), lab.getShort(2), lab.getInt(6) });
		ByteBuffer num = first(sheetRecs, 0x0203);
		// The NUMBER body holds row 2 and column 1 from createNumberCell(2, 1), then the 8-byte
		// double at 6.
		assertArrayEquals(new int[] { 2, 1 }, new int[] { num.getShort(0), num.getShort(2) });
		assertEquals(2.5, num.getDouble(6));
	}

	/**
	 * Starts at 8, past the two counts, and steps 3 + byte count from string to string; "in One",
	 * stored with 1-byte characters, moves p from 8 to 17. Only plain strings with no runs or
	 * extra data, lying inside the SST record itself, are read correctly.
	 */
	private static String sst(ByteBuffer sst, int index) {
		int p = 12 - 4;
		String s = null;
		for (int i = 0; i <= index; i++) {
			int len = sst.getShort(p);
			boolean wide = sst.get(p + 2) != 0;
			byte[] chars = new byte[wide ? 2 * len : len];
			sst.position(p + 3);
			sst.get(chars);
			s = new String(chars, wide ? StandardCharsets.UTF_16LE : StandardCharsets.ISO_8859_1);
			p += 3 + chars.length;
		}
		return s;
	}

	@Test
	void sheetsBeyondTheBufferAreKeptInTheTempFileAndWrittenBack(@TempDir File tmp) throws Exception {
		BiffFactory f = new BiffFactory(tmp, 1);
		for (String n : new String[] { "One", "Two", "Three" }) {
			Worksheet sheet = (Worksheet) f.createSheet(n);
			f.getWorkBook().addSheet(sheet);
			LabelCell label = f.createLabelCell(1, 0);
			label.setValue("in " + n);
			sheet.addCell(label);
			Thread.sleep(5);
		}
		f.getWorkBook().registerFinished();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		f.getWorkBook().output(out);

		byte[] wb = stream(out.toByteArray(), "Workbook");
		List<Object[]> recs = records(wb);
		ByteBuffer sst = first(recs, 0x00FC);
		List<String> found = new ArrayList<>();
		for (Object[] r : recs)
			if ((int) r[0] == 0x0085) {
				// Each BOUNDSHEET is visited in order, its sheet parsed from its offset and its
				// label reported as "row:text", so the expected list checks the sheet order and
				// that every sheet's cell survived.
				List<Object[]> sheetRecs = records(java.util.Arrays.copyOfRange(wb, ((ByteBuffer) r[1]).getInt(0), wb.length));
				ByteBuffer lab = first(sheetRecs, 0x00FD);
				found.add(lab.getShort(0) + ":" + sst(sst, lab.getInt(6)));
			}
		assertEquals(List.of("1:in One", "1:in Two", "1:in Three"), found);
	}

	@Test
	void aSpanningCellIsMergedAndItsLinkCoversTheMergedArea(@TempDir File tmp) throws Exception {
		BiffFactory f = new BiffFactory(tmp, 4);
		Worksheet sheet = (Worksheet) f.createSheet("Data");
		f.getWorkBook().addSheet(sheet);
		LabelCell label = f.createLabelCell(2, 1);
		label.setValue("Title");
		((jet.export.excel.imp.xls.objWrapper.BlankCellObj) label).setRowSpan(2);
		((jet.export.excel.imp.xls.objWrapper.BlankCellObj) label).setColSpan(3);
		label.setHyperLink(f.createHyperLink("http://localhost/r", "open", 3));
		sheet.addCell(label);
		f.getWorkBook().registerFinished();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		f.getWorkBook().output(out);

		byte[] wb = stream(out.toByteArray(), "Workbook");
		List<Object[]> sheetRecs = records(java.util.Arrays.copyOfRange(wb, first(records(wb), 0x0085).getInt(0), wb.length));
		ByteBuffer merge = first(sheetRecs, 0x00E5);
		// The MERGEDCELLS body holds a count of 1, then first row 2, last row 3, first column 1
		// and last column 3: the label at row 2, column 1 with row span 2 and column span 3.
		assertArrayEquals(new int[] { 1, 2, 3, 1, 3 },
				new int[] { merge.getShort(0), merge.getShort(2), merge.getShort(4), merge.getShort(6), merge.getShort(8) });
		ByteBuffer link = first(sheetRecs, 0x01B8);
		// The HLINK body starts with the same range as first row, last row, first column and last
		// column, so the link covers the whole merged area.
		assertArrayEquals(new int[] { 2, 3, 1, 3 }, new int[] { link.getShort(0), link.getShort(2), link.getShort(4), link.getShort(6) });
		// The URL's offset within the body may be even or odd, so the body is decoded as UTF-16LE
		// from byte 0 and again from byte 1 and searched in both.
		String body = new String(link.array(), StandardCharsets.UTF_16LE) + new String(java.util.Arrays.copyOfRange(link.array(), 1, link.capacity()), StandardCharsets.UTF_16LE);
		assertTrue(body.contains("http://localhost/r"), "the link holds its address");
		assertNotNull(first(sheetRecs, 0x0800), "the tip follows the link");
	}

	/** The body of the first OfficeArt record of the type within a drawing record's body. */
	private static ByteBuffer art(ByteBuffer drawing, int type) {
		byte[] a = drawing.array();
		ByteBuffer b = ByteBuffer.wrap(a).order(ByteOrder.LITTLE_ENDIAN);
		for (int p = 0; p + 8 <= a.length;) {
			// The OfficeArt header holds the version in the low 4 bits of the first short, the
			// record type at 2 and the body length at 4.
			int ver = b.getShort(p) & 0xf, t = b.getShort(p + 2) & 0xffff, len = b.getInt(p + 4);
			if (t == type)
				return ByteBuffer.wrap(java.util.Arrays.copyOfRange(a, p + 8, p + 8 + len)).order(ByteOrder.LITTLE_ENDIAN);
			p += ver == 0xf ? 8 : 8 + len; // containers are entered, atoms skipped
		}
		return null;
	}

	@Test
	void aPictureIsStoredOnceForTheBookAndAnchoredOnItsCells(@TempDir File tmp) throws Exception {
		BiffFactory f = new BiffFactory(tmp, 4);
		Worksheet sheet = (Worksheet) f.createSheet("Data");
		f.getWorkBook().addSheet(sheet);
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 6, java.awt.image.BufferedImage.TYPE_INT_RGB);
		sheet.addImage(f.createImageInfo(img), new LocInfoImp((short) 1, 2, (short) 4, 3)); // columns 1-4, rows 2-3
		sheet.addImage(f.createImageInfo(img), new LocInfoImp((short) 6, 2, (short) 8, 3));
		f.getWorkBook().registerFinished();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		f.getWorkBook().output(out);

		byte[] wb = stream(out.toByteArray(), "Workbook");
		List<Object[]> recs = records(wb);
		// ISO-8859-1 maps each byte to one char, so splitting on the PNG signature's first bytes
		// gives n + 1 parts for n occurrences; 2 parts means the image added twice is stored once.
		ByteBuffer group = first(recs, 0x00EB);
		String groupText = new String(group.array(), StandardCharsets.ISO_8859_1);
		assertEquals(2, groupText.split("\u0089PNG", -1).length, "the drawing group holds the picture once, as PNG");
		List<Object[]> sheetRecs = records(java.util.Arrays.copyOfRange(wb, first(recs, 0x0085).getInt(0), wb.length));
		// 0xF010 is the client anchor in the sheet's MSODRAWING; its body has a flag word, then
		// the first column at 2, first row at 6, last column at 10 and last row at 14, with cell
		// offsets in between.
		ByteBuffer anchor = art(first(sheetRecs, 0x00EC), 0xF010);
		assertArrayEquals(new int[] { 1, 2, 4, 3 }, new int[] { anchor.getShort(2), anchor.getShort(6), anchor.getShort(10), anchor.getShort(14) },
				"anchored from column 1, row 2 to column 4, row 3");
		assertEquals(2, sheetRecs.stream().filter(r -> (int) r[0] == 0x005D).count(), "one object for each place");
		ByteBuffer obj = first(sheetRecs, 0x005D);
		// The OBJ starts with its ftCmo subrecord: type 0x15, size 18 and object type 8 for a
		// picture.
		assertArrayEquals(new int[] { 0x15, 18, 8 }, new int[] { obj.getShort(0), obj.getShort(2), obj.getShort(4) }, "a picture object");
	}

	@Test
	void aPictureQueuedBesideAQueuedChartIsWrittenWhenTheSheetIsStored(@TempDir File tmp) throws Exception {
		BiffFactory f = new BiffFactory(tmp, 1);
		Worksheet sheet = (Worksheet) f.createSheet("Data");
		f.getWorkBook().addSheet(sheet);
		jet.export.excel.api.chart.ChartFactory cf = f.getChartFactory();
		jet.export.excel.api.chart.BarColumnType type = cf.createBarColumnType(false);
		jet.export.excel.api.chart.Series1VInfo series = (jet.export.excel.api.chart.Series1VInfo) cf.createBarColTypeSeries("s");
		series.setCategories(new String[] { "A", "B" });
		series.setValue(new double[] { 1, 2 }, new boolean[2]);
		type.addSeries(series);
		jet.export.excel.api.chart.ChartInfo chart = cf.createSingleChart(type);
		chart.setChartAreaInfo(cf.createChartAreaInfo());
		// LocInfoImp takes first column, first row, last column and last row, as the anchor check
		// in the picture test shows.
		LocInfoImp chartAt = new LocInfoImp((short) 1, 1, (short) 12, 6), picAt = new LocInfoImp((short) 14, 2, (short) 16, 3);
		chartAt.setLeftOffset(10); // an offset within the cell queues the object until the sheet is stored
		picAt.setLeftOffset(10);
		sheet.addChart(chart, chartAt);
		sheet.addImage(f.createImageInfo(new java.awt.image.BufferedImage(8, 6, java.awt.image.BufferedImage.TYPE_INT_RGB)), picAt);
		f.getWorkBook().addSheet(f.createSheet("Other")); // stores the first sheet in the temp file
		f.getWorkBook().registerFinished();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		f.getWorkBook().output(out);

		byte[] wb = stream(out.toByteArray(), "Workbook");
		List<Object[]> sheetRecs = records(java.util.Arrays.copyOfRange(wb, first(records(wb), 0x0085).getInt(0), wb.length));
		// The object type at offset 4 of every OBJ, sorted: 5 for the chart and 8 for the picture,
		// so both queued objects reached the stored sheet.
		assertEquals(List.of(5, 8), sheetRecs.stream().filter(r -> (int) r[0] == 0x005D).map(r -> (int) ((ByteBuffer) r[1]).getShort(4)).sorted().toList(),
				"a chart object and a picture object");
	}
}
