/*
 * Builds charts through the chart factory, places each on a one-sheet workbook, writes the
 * workbook and parses the chart substream back out of its Workbook stream. stream() and chain()
 * find that stream through the compound file's FAT and directory, chartRecords() cuts out the
 * records from the chart's BOF to its EOF, and all() collects the bodies of one record type. The
 * tests check the series, chart type records, axis groups, links to cells, cached category and
 * value cells, BEGIN/END nesting, the legend, the title, the 3-D view, and a series name kept
 * through the temp file.
 */
package jet.export.excel.imp.xls.chartInfo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.export.excel.api.ExcelWorkSheet;
import jet.export.excel.api.chart.BarColumn3DType;
import jet.export.excel.api.chart.BarColumnType;
import jet.export.excel.api.chart.ComboChartInfo;
import jet.export.excel.api.chart.LegendInfo;
import jet.export.excel.api.chart.LineType;
import jet.export.excel.api.chart.PieType;
import jet.export.excel.api.chart.ScatterType;
import jet.export.excel.api.chart.Series2VInfo;
import jet.export.excel.api.chart.TitleInfo;
import jet.export.excel.api.chart.ChartFactory;
import jet.export.excel.api.chart.ChartInfo;
import jet.export.excel.api.chart.Series1VInfo;
import jet.export.excel.imp.xls.BiffFactory;

/** A chart put on a sheet is written as a chart substream: its series, its type and the cached values it shows. */
class XlsChartRecordsTest {

	/** The bytes of the named stream of a compound file (512-byte sectors, stream in the big sectors). */
	static byte[] stream(byte[] file, String name) {
		ByteBuffer b = ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN);
		// The FAT gets 128 entries per FAT sector counted at 0x2C; the FAT sector numbers come
		// from the header list at 0x4C, and sector n begins at byte (n + 1) * 512, past the
		// 512-byte header.
		int[] fat = new int[b.getInt(0x2C) * 128];
		for (int i = 0; i < fat.length / 128; i++)
			for (int k = 0; k < 128; k++)
				fat[i * 128 + k] = b.getInt((b.getInt(0x4C + 4 * i) + 1) * 512 + 4 * k);
		byte[] dir = chain(file, fat, b.getInt(0x30), -1);
		ByteBuffer d = ByteBuffer.wrap(dir).order(ByteOrder.LITTLE_ENDIAN);
		// Directory entries are 128 bytes: the name length at 0x40 counts the 2-byte null, the
		// start sector is at 0x74 and the size at 0x78.
		for (int e = 0; e < dir.length; e += 128) {
			int len = d.getShort(e + 0x40);
			if (len >= 2 && new String(dir, e, len - 2, StandardCharsets.UTF_16LE).equals(name))
				return chain(file, fat, d.getInt(e + 0x74), d.getInt(e + 0x78));
		}
		return null;
	}

	static byte[] chain(byte[] file, int[] fat, int sec, int size) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A negative FAT entry ends the chain and 10000 steps cap a looping one; a size of 0 or
		// more trims the tail of the last sector.
		for (int n = 0; sec >= 0 && n < 10000; sec = fat[sec], n++)
			out.write(file, (sec + 1) * 512, 512);
		return size < 0 ? out.toByteArray() : Arrays.copyOf(out.toByteArray(), size);
	}

	/** Writes a workbook whose one sheet holds the chart; returns the records of the chart substream (BOF of type 0x20 to its EOF). */
	static List<Object[]> chartRecords(BiffFactory f, ChartInfo chart) throws Exception {
		ChartFactory cf = f.getChartFactory();
		// The sheet goes into the factory's own workbook, which is then finished and written, so
		// one factory serves one call.
		ExcelWorkSheet sheet = f.createSheet("Data");
		f.getWorkBook().addSheet(sheet);
		chart.setChartAreaInfo(cf.createChartAreaInfo());
		sheet.addChart(chart, f.createLocInfo(1, 1, 12, 6));
		f.getWorkBook().registerFinished();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		f.getWorkBook().output(out);
		byte[] wb = stream(out.toByteArray(), "Workbook");
		ByteBuffer b = ByteBuffer.wrap(wb).order(ByteOrder.LITTLE_ENDIAN);
		List<Object[]> l = null;
		// Walks every record of the stream. Collection starts at a BOF whose type at offset 2 is
		// 0x20, a chart, and returns at the first EOF after it, so the list runs from the first
		// chart's BOF to its EOF.
		for (int p = 0; p + 4 <= wb.length;) {
			int t = b.getShort(p) & 0xffff, len = b.getShort(p + 2) & 0xffff;
			ByteBuffer body = ByteBuffer.wrap(Arrays.copyOfRange(wb, p + 4, p + 4 + len)).order(ByteOrder.LITTLE_ENDIAN);
			if (t == 0x0809 && body.getShort(2) == 0x20)
				l = new ArrayList<>();
			if (l != null) {
				l.add(new Object[] { t, body });
				if (t == 0x000A)
					return l;
			}
			p += 4 + len;
		}
		// Reached only when the stream ends without that EOF: null if no chart BOF appeared,
		// otherwise the unfinished list.
		return l;
	}

	/**
	 * Bodies of every record of the type in stream order; an empty list if there are none.
	 */
	static List<ByteBuffer> all(List<Object[]> recs, int type) {
		List<ByteBuffer> l = new ArrayList<>();
		for (Object[] r : recs)
			if ((int) r[0] == type)
				l.add((ByteBuffer) r[1]);
		return l;
	}

	@Test
	void aColumnChartWritesItsSeriesAndCachesTheirCategoriesAndValues(@TempDir File tmp) throws Exception {
		BiffFactory f = new BiffFactory(tmp, 4);
		ChartFactory cf = f.getChartFactory();
		BarColumnType type = cf.createBarColumnType(false);
		String[] cats = { "A", "B", "C" };
		double[][] values = { { 1, 2, 3 }, { 40, 50, 60 } };
		for (int s = 0; s < 2; s++) {
			Series1VInfo series = (Series1VInfo) cf.createBarColTypeSeries("s" + s);
			series.setCategories(cats);
			series.setValue(values[s], new boolean[3]);
			type.addSeries(series);
		}
		List<Object[]> recs = chartRecords(f, cf.createSingleChart(type));
		assertNotNull(recs, "a chart substream");

		// The SERIES body holds the category type at 0, the value type at 2, the category count at
		// 4 and the value count at 6; a category type of 3 means text.
		List<ByteBuffer> series = all(recs, 0x1003);
		assertEquals(2, series.size());
		for (ByteBuffer s : series)
			assertEquals(List.of(3, 3, 3), List.of((int) s.getShort(0), (int) s.getShort(4), (int) s.getShort(6)),
					"text categories, three of them and three values");
		List<String> names = new ArrayList<>();
		for (int i = 1; i < recs.size(); i++) {
			// A series' name comes three records after its SERIES (SERIES, BEGIN, AI for the name,
			// then SERIESTEXT); the i < 3 test keeps recs.get(i - 3) in range.
			if ((int) recs.get(i)[0] != 0x100D || i < 3 || (int) recs.get(i - 3)[0] != 0x1003)
				continue; // the text that names a series follows the series' BEGIN and name link
			ByteBuffer t = (ByteBuffer) recs.get(i)[1];
			// The SERIESTEXT body holds the id at 0, the length byte at 2, the high-byte flag at 3
			// and the characters from 4.
			int n = t.get(2) & 0xff;
			names.add(t.get(3) == 0 ? new String(t.array(), 4, n, StandardCharsets.ISO_8859_1) : new String(t.array(), 4, 2 * n, StandardCharsets.UTF_16LE));
		}
		assertEquals(List.of("s0", "s1"), names);
		ByteBuffer bar = all(recs, 0x1017).get(0);
		// Bit 0 of the BAR flags at offset 4 is set for horizontal bars.
		assertEquals(0, bar.getShort(4) & 1, "columns, not horizontal bars");

		// the cached data: categories (SIINDEX 2) as labels, values (SIINDEX 1) as numbers, row = point, column = series
		List<String> cached = new ArrayList<>();
		int section = 0;
		for (Object[] r : recs) {
			ByteBuffer body = (ByteBuffer) r[1];
			// An SIINDEX sets which data block the cells after it belong to, until the next
			// SIINDEX.
			if ((int) r[0] == 0x1065)
				section = body.getShort(0);
			else if ((int) r[0] == 0x0203 && section == 1)
				cached.add(body.getShort(0) + "," + body.getShort(2) + "=" + body.getDouble(6));
			else if ((int) r[0] == 0x0204 && section == 2)
				cached.add(body.getShort(0) + "," + body.getShort(2) + "=" + new String(body.array(), 9, body.getShort(6), StandardCharsets.ISO_8859_1));
		}
		// Each series caches the categories in its own column, and the expected order puts the
		// category block before the value block in the stream.
		assertEquals(List.of("0,0=A", "1,0=B", "2,0=C", "0,1=A", "1,1=B", "2,1=C",
				"0,0=1.0", "1,0=2.0", "2,0=3.0", "0,1=40.0", "1,1=50.0", "2,1=60.0"), cached);
	}

	/**
	 * Gives the series the categories A and B and the values, with a false flag for every value.
	 */
	static Series1VInfo series(Series1VInfo s, double... values) {
		s.setCategories(new String[] { "A", "B" });
		s.setValue(values, new boolean[values.length]);
		return s;
	}

	@Test
	void aComboChartJoinsTwoTypesOfOneSeriesKindAndWritesEachOnItsAxis(@TempDir File tmp) throws Exception {
		BiffFactory f = new BiffFactory(tmp, 4);
		ChartFactory cf = f.getChartFactory();
		BarColumnType column = cf.createBarColumnType(false);
		column.addSeries(series(cf.createBarColTypeSeries("c"), 1, 2));
		LineType line = cf.createLineType();
		line.addSeries(series(cf.createLineTypeSereies("l"), 30, 40));
		ComboChartInfo combo = cf.createComboChart(column, true);

		// not with a 3-D type, nor with one of another series kind (x and y values), nor one not supported
		assertFalse(combo.addChartType(cf.createBarColumn3DType(false), false));
		assertFalse(combo.addChartType(cf.createScatterType(), false));
		assertFalse(combo.addChartType(cf.createStockType(), false));
		assertNull(cf.createSingleChart(cf.createStockType()), "a stock chart is not written");
		assertTrue(combo.addChartType(line, false));
		// With the column and line types already held, a third type is refused.
		assertFalse(combo.addChartType(cf.createAreaType(), true), "two types at most");

		List<Object[]> recs = chartRecords(f, combo);
		List<ByteBuffer> parents = all(recs, 0x1041);
		// AXISPARENT holds the axis index at 0: 0 for the primary axis, 1 for the secondary.
		assertEquals(List.of(0, 1), List.of((int) parents.get(0).getShort(0), (int) parents.get(1).getShort(0)), "a primary and a secondary axis group");
		List<Integer> toType = new ArrayList<>();
		for (ByteBuffer b : all(recs, 0x1045))
			toType.add((int) b.getShort(0));
		assertEquals(List.of(0, 1), toType, "each series belongs to its own type");
		assertEquals(1, all(recs, 0x1017).size(), "the columns");
		assertEquals(1, all(recs, 0x1018).size(), "the line");
		assertEquals(2, all(recs, 0x1046).get(0).getShort(0), "two axis groups used");
		// the values of both series are cached, the line's in the second column
		List<Double> values = new ArrayList<>();
		for (ByteBuffer b : all(recs, 0x0203))
			if (b.getShort(2) == 1)
				values.add(b.getDouble(6));
		assertEquals(List.of(30.0, 40.0), values);
	}

	@Test
	void aScatterSeriesLinkedToCellsTakesItsXAsCategoriesAndItsYAsValues(@TempDir File tmp) throws Exception {
		BiffFactory f = new BiffFactory(tmp, 4);
		ChartFactory cf = f.getChartFactory();
		ScatterType scatter = cf.createScatterType();
		Series2VInfo s = (Series2VInfo) cf.createScatterTypeSeries("xy");
		// as the sheet binding does: the x cells first, then the y cells
		s.setValue("Data!$A$2:$A$4", 3);
		s.set2VValue("Data!$B$2:$B$4", 3);
		scatter.addSeries(s);
		List<Object[]> recs = chartRecords(f, cf.createSingleChart(scatter));

		ByteBuffer series = all(recs, 0x1003).get(0);
		// A category type of 1 means numeric, since the x values are numbers.
		assertEquals(1, series.getShort(0), "numeric categories");
		List<String> links = new ArrayList<>();
		for (ByteBuffer ai : all(recs, 0x1051))
			if (ai.get(1) == 2 && ai.get(8) == 0x3B) // a link to cells, compiled to a 3-D area
				links.add(ai.get(0) + ":" + ai.getShort(8 + 7) + "," + ai.getShort(8 + 3) + "-" + ai.getShort(8 + 5));
		// "Data!$B$2:$B$4" becomes zero-based rows 1 to 3 in column 1, so the values read
		// "1:1,1-3"; the categories, from column A, read "2:0,1-3".
		assertEquals(List.of("1:1,1-3", "2:0,1-3"), links, "the values link column B, the categories column A");
	}

	@Test
	void aPieWithTitleAndLegendNestsItsRecordsAndNamesItsTitle(@TempDir File tmp) throws Exception {
		for (byte position : new byte[] { 0, 7 }) {
			BiffFactory f = new BiffFactory(tmp, 4);
			ChartFactory cf = f.getChartFactory();
			PieType pie = cf.createPieType();
			pie.addSeries(series(cf.createPieTypeSeries("share"), 25, 75));
			ChartInfo chart = cf.createSingleChart(pie);
			TitleInfo title = cf.createTitleInfo();
			title.setValue("Sales");
			chart.setChartTitle(title);
			LegendInfo legend = cf.createLegend();
			legend.setPresetPosition(position);
			chart.setChartLegend(legend);
			List<Object[]> recs = chartRecords(f, chart);

			int depth = 0;
			for (Object[] r : recs) {
				// BEGIN (0x1033) raises the depth and END (0x1034) lowers it; a negative depth at
				// any record, or a non-zero depth at the end, fails.
				depth += (int) r[0] == 0x1033 ? 1 : (int) r[0] == 0x1034 ? -1 : 0;
				assertTrue(depth >= 0, "no END without its BEGIN");
			}
			assertEquals(0, depth, "every BEGIN has its END");
			assertEquals(1, all(recs, 0x1019).size(), "a pie");
			// The legend type byte sits at 16, after four 4-byte position and size fields; preset
			// 7 is expected as 3, and 0 as 0.
			assertEquals(position == 7 ? 3 : position, all(recs, 0x1015).get(0).get(16), "a legend not docked and given no size goes to the right");
			// the title: a TEXT linked to the chart (OBJECTLINK 1) whose SERIESTEXT holds the words
			String text = null;
			for (int k = 0; k < recs.size(); k++)
				if ((int) recs.get(k)[0] == 0x1027 && ((ByteBuffer) recs.get(k)[1]).getShort(0) == 1)
					for (int j = k; j > 0 && text == null; j--)
						if ((int) recs.get(j)[0] == 0x100D) {
							ByteBuffer t = (ByteBuffer) recs.get(j)[1];
							int n = t.get(2) & 0xff;
							text = t.get(3) == 0 ? new String(t.array(), 4, n, StandardCharsets.ISO_8859_1) : new String(t.array(), 4, 2 * n, StandardCharsets.UTF_16LE);
						}
			assertEquals("Sales", text);
		}
	}

	@Test
	void a3DChartWritesItsViewAndHorizontalBarsKeepWithinTheirAngles(@TempDir File tmp) throws Exception {
		for (boolean horizontal : new boolean[] { false, true }) {
			BiffFactory f = new BiffFactory(tmp, 4);
			ChartFactory cf = f.getChartFactory();
			BarColumn3DType type = cf.createBarColumn3DType(horizontal);
			type.addSeries(series(cf.createBarCol3DTypeSeries("s"), 1, 2));
			type.setRotation((short) 60);
			type.setElevation((short) -10);
			type.setPerspective((short) 20);
			List<Object[]> recs = chartRecords(f, cf.createSingleChart(type));
			// The CHART3D body holds the rotation at 0, the elevation at 2 and the perspective
			// distance at 4. For horizontal bars, rotation 60 is written as 44 and elevation -10
			// as 0; columns keep both values, and perspective 20 is kept in both cases.
			ByteBuffer view = all(recs, 0x103A).get(0);
			assertEquals(List.of(horizontal ? 44 : 60, horizontal ? 0 : -10, 20), List.of((int) view.getShort(0), (int) view.getShort(2), (int) view.getShort(4)),
					"rotation, elevation, perspective distance");
			// Bit 0 of the BAR flags follows the horizontal choice.
			assertEquals(horizontal ? 1 : 0, all(recs, 0x1017).get(0).getShort(4) & 1);
		}
	}

	@Test
	void aSeriesNameOf150CharsIsReadBackFromTheTempFileOfItsSheet(@TempDir File tmp) throws Exception {
		BiffFactory f = new BiffFactory(tmp, 1); // one sheet in memory: adding the second stores the first in the temp file
		ChartFactory cf = f.getChartFactory();
		BarColumnType type = cf.createBarColumnType(false);
		// 150 characters fit the one-byte length field of a SERIESTEXT.
		String name = "s".repeat(150);
		type.addSeries(series(cf.createBarColTypeSeries(name), 1, 2));
		ChartInfo chart = cf.createSingleChart(type);
		chart.setChartAreaInfo(cf.createChartAreaInfo());
		ExcelWorkSheet sheet = f.createSheet("Data");
		f.getWorkBook().addSheet(sheet);
		sheet.addChart(chart, f.createLocInfo(1, 1, 12, 6));
		f.getWorkBook().addSheet(f.createSheet("Other"));
		f.getWorkBook().registerFinished();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		f.getWorkBook().output(out);
		byte[] wb = stream(out.toByteArray(), "Workbook");
		// Decoding from byte 0 and from byte 1 covers both parities of the name's offset; as
		// UTF-16LE, the name is found only where it is stored with 2-byte characters.
		assertTrue(new String(wb, StandardCharsets.UTF_16LE).contains(name) || new String(wb, 1, wb.length - 1, StandardCharsets.UTF_16LE).contains(name));
	}
}
