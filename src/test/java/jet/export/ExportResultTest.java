package jet.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import jet.BehindLicence;
import jet.ReportEnv;
import jet.bean.ExcelParameter;
import jet.bean.HtmlParameter;
import jet.bean.PDFParameter;
import jet.bean.PSParameter;
import jet.bean.RtfParameter;
import jet.bean.TextParameter;
import jet.bean.XmlParameter;
import jet.export.xml.ExportToXML;
import jet.datastream.Communicator;
import jet.datastream.DataStream;
import jet.datastream.DSLabel;
import jet.datastream.DSPage;
import jet.datastream.DSTemplate;
import jet.datastream.PropertyValue;
import jet.datastream.ReportHeaderInfo;
import jet.rptengine.fakeObj.FakeDbBufferCursor;
import jet.rptengine.fakeObj.FakeRecordModel;

/** A result of two pages of labels exported to each format holds the labels' texts in order. */
class ExportResultTest {

	static final String[] TEXTS = { "Alpha one", "Beta two", "Gamma three", "Delta four" };

	/** Behind the licence check, on a report home in target with its temp folder. */
	@BeforeAll
	static void home() {
		BehindLicence.pass();
		new File("target/export-home/temp").mkdirs();
		assertNull(ReportEnv.checkEnv("target/export-home"));
	}

	@AfterAll
	static void reset() {
		BehindLicence.reset();
	}

	static PropertyValue prop(Object v) {
		PropertyValue p = new PropertyValue();
		p.setObject(v);
		return p;
	}

	/**
	 * Two pages of two labels, as the engine's communicator hands them out: pages numbered from 1,
	 * no data buffer, positions in units (4800 an inch), the font size too (800 is 12 points).
	 */
	static Communicator result() {
		return result(Integer.valueOf(800));
	}

	static Communicator result(Object fontSize) {
		Hashtable templates = new Hashtable();
		Communicator[] comm = new Communicator[1];
		DSTemplate label = DSTemplate.makeTemplate(265, false);
		label.addProperty("FontFace", prop("Dialog"));
		label.addProperty("FontSize", prop(fontSize));
		label.addProperty("Foreground", prop(Color.black));
		templates.put(Short.valueOf((short) 0), label);
		DSPage[] pages = new DSPage[2];
		DataStream[] ds = new DataStream[1];
		ReportHeaderInfo h = new ReportHeaderInfo();
		h.setPaperArea(new Rectangle(0, 0, 40800, 52800));
		h.setPrintableArea(new Rectangle(2400, 2400, 36000, 48000));
		FakeDbBufferCursor noData = new FakeDbBufferCursor(new FakeRecordModel());
		comm[0] = (Communicator) Proxy.newProxyInstance(Communicator.class.getClassLoader(),
				new Class[] { Communicator.class }, (proxy, m, a) -> {
					switch (m.getName()) {
					case "getPage": return (Integer) a[0] >= 1 && (Integer) a[0] <= 2 ? pages[(Integer) a[0] - 1] : null;
					case "getPageNum": case "getNumberOfPages": case "getPhysicalTotalPageNum": return 2;
					case "getTotalPageNumber": return 2;
					case "getHeaderInfo": return h;
					case "getTemplates": return templates;
					case "getDataStream": return ds[0];
					case "getDbBuffer": return noData;
					case "getResolution": return 72;
					case "getLocale": return Locale.US;
					case "getTimeZone": return TimeZone.getTimeZone("UTC");
					case "getEncoding": return "UTF-8";
					case "getFromEncoding": case "getToEncoding": return -1;
					case "isEngineFinished": case "isFinish": case "isMain": return true;
					case "hashCode": return System.identityHashCode(proxy);
					case "equals": return proxy == a[0];
					case "toString": return "result";
					}
					Class r = m.getReturnType();
					if (r == boolean.class) return false;
					if (r == int.class) return 0;
					if (r == long.class) return 0L;
					return null;
				});
		ds[0] = new DataStream(comm[0]);
		for (int p = 0; p < 2; p++) {
			pages[p] = new DSPage(ds[0], p + 1);
			for (int i = 0; i < 2; i++) {
				DSLabel l = new DSLabel();
				l.setTemplateIndex((short) 0);
				l.setTemplate(label);
				l.setX(4800);
				l.setY(4800 + 2000 * i);
				l.setWidth(4800 * 4);
				l.setHeight(1200);
				l.setText(TEXTS[p * 2 + i]);
				pages[p].add(l);
			}
		}
		return comm[0];
	}

	/** The sectors of a chain of the compound file, one after the other. */
	static ByteBuffer chain(ByteBuffer file, int[] fat, int sector) {
		ByteBuffer out = ByteBuffer.allocate(file.limit()).order(ByteOrder.LITTLE_ENDIAN);
		for (; sector >= 0; sector = fat[sector])
			out.put(file.array(), 512 + 512 * sector, 512);
		out.flip();
		return out;
	}

	/** The files written, one after the other. */
	static String read(List files) throws Exception {
		StringBuilder all = new StringBuilder();
		for (Object name : files)
			all.append(new String(Files.readAllBytes(new File((String) name).toPath()), "UTF-8"));
		return all.toString();
	}

	static void inOrder(String text) {
		int at = 0;
		for (String s : TEXTS) {
			int i = text.indexOf(s, at);
			assertTrue(i >= 0, s + " after " + at + " in " + text);
			at = i + s.length();
		}
	}

	@Test
	void pdf() throws Exception {
		File f = new File("target/export-try/r.pdf");
		ExportEngine.exportToPDFFile(result(), f.getPath(), new PDFParameter(), null);
		PdfReader reader = new PdfReader(f.getPath());
		assertEquals(2, reader.getNumberOfPages());
		PdfTextExtractor text = new PdfTextExtractor(reader);
		// each page holds its own labels (the page writes them back to front)
		for (int i = 0; i < TEXTS.length; i++)
			assertTrue(text.getTextFromPage(i / 2 + 1).contains(TEXTS[i]), TEXTS[i]);
	}

	@Test
	void html() throws Exception {
		inOrder(read(ExportEngine.exportToHtmlFile(result(), "target/export-try/r.html", new HtmlParameter(), null)));
	}

	@Test
	void rtf() throws Exception {
		inOrder(read(ExportEngine.exportToRtfFile(result(), "target/export-try/r.rtf", new RtfParameter(), null)));
	}

	@Test
	void xml() throws Exception {
		XmlParameter param = new XmlParameter();
		param.setXmlFileName("target/export-try/r.xml");
		inOrder(read(ExportToXML.export(result(), param)));
	}

	@Test
	void text() throws Exception {
		inOrder(read(ExportEngine.exportToTextFile(result(), "target/export-try/r.txt", new TextParameter(), null)));
	}

	@Test
	void postScript() throws Exception {
		String ps = read(ExportEngine.exportToPsFile(result(), "target/export-try/r.ps", new PSParameter(), null));
		// the strings shown are written in hex: <416c...>
		StringBuilder text = new StringBuilder();
		Matcher m = Pattern.compile("<([0-9a-f]+)>").matcher(ps);
		while (m.find())
			text.append(new String(new BigInteger(m.group(1), 16).toByteArray(), "ISO-8859-1").trim()).append('\n');
		inOrder(text.toString());
	}

	@Test
	void xls() throws Exception {
		ExportEngine.exportToExcelFile(result(), "target/export-try/r.xls", new ExcelParameter(), null);
		ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(new File("target/export-try/r.xls").toPath())).order(ByteOrder.LITTLE_ENDIAN);
		// the compound file: its sector table, then the directory's entries
		int[] fat = new int[128 * b.getInt(0x2C)];
		for (int i = 0; i < fat.length; i++)
			fat[i] = b.getInt(512 + 512 * b.getInt(0x4C + 4 * (i / 128)) + 4 * (i % 128));
		ByteBuffer dir = chain(b, fat, b.getInt(0x30));
		assertEquals(-2, dir.getInt(0x74), "the root entry's empty short stream starts nowhere");
		ByteBuffer wb = chain(b, fat, dir.getInt(128 + 0x74));
		// the workbook stream: the shared strings (SST), then a LABELSST a cell (row, column, string)
		List<String> sst = new ArrayList<>();
		StringBuilder cells = new StringBuilder();
		for (int at = 0; at + 4 <= wb.limit();) {
			int type = wb.getShort(at) & 0xFFFF, length = wb.getShort(at + 2) & 0xFFFF;
			if (type == 0xFC) {
				for (int i = 0, p = at + 12; i < wb.getInt(at + 8); i++, p += 3 + (wb.getShort(p) & 0xFFFF)) {
					byte[] chars = new byte[wb.getShort(p) & 0xFFFF];
					wb.position(p + 3);
					wb.get(chars);
					sst.add(new String(chars, "ISO-8859-1"));
				}
			} else if (type == 0xFD) {
				cells.append(wb.getShort(at + 4)).append(',').append(wb.getShort(at + 6)).append(' ').append(sst.get(wb.getInt(at + 10))).append('\n');
			}
			at += 4 + length;
		}
		assertEquals("0,0 Alpha one\n1,0 Beta two\n2,0 Gamma three\n3,0 Delta four\n", cells.toString());
	}

	@Test
	void aMissingFileNameIsRefused() {
		Communicator r = result();
		XmlParameter xml = new XmlParameter();
		for (Executable export : new Executable[] {
				() -> ExportEngine.exportToPDFFile(r, null, new PDFParameter(), null),
				() -> ExportEngine.exportToHtmlFile(r, null, new HtmlParameter(), null),
				() -> ExportEngine.exportToRtfFile(r, null, new RtfParameter(), null),
				() -> ExportToXML.export(r, xml) })
			assertEquals("No file name to export to.", assertThrows(ExpException.class, export).getCause().getMessage());
	}

	@Test
	void theFirstErrorOfAPageReachesTheCaller() {
		// a font size that is no number stops the first field; the writer left mid-page is not what is told
		ExpException e = assertThrows(ExpException.class,
				() -> ExportEngine.exportToPDFFile(result("12pt"), "target/export-try/bad.pdf", new PDFParameter(), null));
		assertInstanceOf(ClassCastException.class, e.getCause());
	}
}
