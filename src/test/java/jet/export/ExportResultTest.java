package jet.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jet.BehindLicence;
import jet.ReportEnv;
import jet.bean.PDFParameter;
import jet.bean.RtfParameter;
import jet.datastream.Communicator;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.datastream.DSLabel;
import jet.datastream.DSPage;
import jet.datastream.DSTabular;
import jet.datastream.DSTemplate;
import jet.datastream.PropertyValue;
import jet.datastream.ReportHeaderInfo;
import jet.rptengine.fakeObj.FakeDbBufferCursor;
import jet.rptengine.fakeObj.FakeRecordModel;

/** The first error met on a page of a result of labels reaches the exporter's caller, and a tabular before a label leaves the label where it stands in RTF (JREngineExportTest exports an engine run to each format). */
class ExportResultTest {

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
	 * A page of a label, as the engine's communicator hands it out: pages numbered from 1, no data
	 * buffer, positions in units (4800 an inch), the font size too.
	 */
	static Communicator result(Object fontSize) {
		Hashtable templates = new Hashtable();
		Communicator[] comm = new Communicator[1];
		DSTemplate label = DSTemplate.makeTemplate(265, false);
		label.addProperty("FontFace", prop("Dialog"));
		label.addProperty("FontSize", prop(fontSize));
		label.addProperty("Foreground", prop(Color.black));
		templates.put(Short.valueOf((short) 0), label);
		DSPage[] pages = new DSPage[1];
		DataStream[] ds = new DataStream[1];
		ReportHeaderInfo h = new ReportHeaderInfo();
		h.setPaperArea(new Rectangle(0, 0, 40800, 52800));
		h.setPrintableArea(new Rectangle(2400, 2400, 36000, 48000));
		FakeDbBufferCursor noData = new FakeDbBufferCursor(new FakeRecordModel());
		comm[0] = (Communicator) Proxy.newProxyInstance(Communicator.class.getClassLoader(),
				new Class[] { Communicator.class }, (proxy, m, a) -> {
					switch (m.getName()) {
					case "getPage": return (Integer) a[0] == 1 ? pages[0] : null;
					case "getPageNum": case "getNumberOfPages": case "getPhysicalTotalPageNum": case "getTotalPageNumber": return 1;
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
		pages[0] = new DSPage(ds[0], 1);
		DSLabel l = new DSLabel();
		l.setTemplateIndex((short) 0);
		l.setTemplate(label);
		l.setX(4800);
		l.setY(4800);
		l.setWidth(4800 * 4);
		l.setHeight(1200);
		l.setText("Alpha one");
		pages[0].add(l);
		return comm[0];
	}

	@Test
	void theFirstErrorOfAPageReachesTheCaller() {
		// a font size that is no number stops the first field; the writer left mid-page is not what is told
		ExpException e = assertThrows(ExpException.class,
				() -> ExportEngine.exportToPDFFile(result("12pt"), "target/export-try/bad.pdf", new PDFParameter(), null));
		assertInstanceOf(ClassCastException.class, e.getCause());
	}

	/** The position in RTF of the last shape that opens before the label's text. */
	private static String labelShape(Communicator result, String name) throws Exception {
		String file = "target/export-try/" + name + ".rtf";
		ExportEngine.exportToRtfFile(result, file, new RtfParameter(), null);
		String rtf = new String(Files.readAllBytes(new File(file).toPath()), "UTF-8");
		Matcher m = Pattern.compile("\\\\shpleft(-?\\d+)\\\\shptop(-?\\d+)").matcher(rtf.substring(0, rtf.indexOf("Alpha one")));
		String last = rtf;
		while (m.find())
			last = m.group(1) + "," + m.group(2);
		return last;
	}

	@Test
	void aTabularLeavesTheObjectsAfterItWhereTheyStandInRtf() throws Exception {
		assertEquals("1440,1440", labelShape(result(12), "alone"));
		// the same label after a tabular at two inches
		Communicator after = result(12);
		DSTemplate tab = DSTemplate.makeTemplate(46, false);
		after.getTemplates(0).put(Short.valueOf((short) 1), tab);
		DSPage page = after.getPage(1);
		JRObjectResult label = (JRObjectResult) page.getChildren().get(0);
		page.remove(label);
		DSTabular t = new DSTabular();
		t.setTemplateIndex((short) 1);
		t.setTemplate(tab);
		t.setX(9600);
		t.setY(2400);
		t.setWidth(9600);
		t.setHeight(1200);
		page.add(t);
		page.add(label);
		assertEquals("1440,1440", labelShape(after, "after-tabular"));
	}
}
