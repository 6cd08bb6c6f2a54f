package jet.export.rtf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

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

import org.junit.jupiter.api.Test;

import jet.BehindLicence;
import jet.ReportEnv;
import jet.bean.RtfParameter;
import jet.datastream.Communicator;
import jet.datastream.DSLabel;
import jet.datastream.DSPage;
import jet.datastream.DSTabular;
import jet.datastream.DSTemplate;
import jet.datastream.DataStream;
import jet.datastream.PropertyValue;
import jet.datastream.ReportHeaderInfo;
import jet.export.ExportEngine;
import jet.rptengine.fakeObj.FakeDbBufferCursor;
import jet.rptengine.fakeObj.FakeRecordModel;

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

	private static PropertyValue prop(Object v) {
		PropertyValue p = new PropertyValue();
		p.setObject(v);
		return p;
	}

	/** One page of a label "Beta" at one inch, after a tabular at two inches when asked. */
	private static Communicator page(boolean tabularFirst) {
		Hashtable templates = new Hashtable();
		DSTemplate label = DSTemplate.makeTemplate(265, false);
		label.addProperty("FontFace", prop("Dialog"));
		label.addProperty("FontSize", prop(12));
		label.addProperty("Foreground", prop(Color.black));
		templates.put(Short.valueOf((short) 0), label);
		DSTemplate tab = DSTemplate.makeTemplate(46, false);
		templates.put(Short.valueOf((short) 1), tab);
		DSPage[] pages = new DSPage[1];
		DataStream[] ds = new DataStream[1];
		ReportHeaderInfo h = new ReportHeaderInfo();
		h.setPaperArea(new Rectangle(0, 0, 40800, 52800));
		h.setPrintableArea(new Rectangle(2400, 2400, 36000, 48000));
		FakeDbBufferCursor noData = new FakeDbBufferCursor(new FakeRecordModel());
		Communicator c = (Communicator) Proxy.newProxyInstance(Communicator.class.getClassLoader(),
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
		ds[0] = new DataStream(c);
		pages[0] = new DSPage(ds[0], 1);
		if (tabularFirst) {
			DSTabular t = new DSTabular();
			t.setTemplateIndex((short) 1);
			t.setTemplate(tab);
			t.setX(9600);
			t.setY(2400);
			t.setWidth(9600);
			t.setHeight(1200);
			pages[0].add(t);
		}
		DSLabel l = new DSLabel();
		l.setTemplateIndex((short) 0);
		l.setTemplate(label);
		l.setX(4800);
		l.setY(4800);
		l.setWidth(4800 * 4);
		l.setHeight(1200);
		l.setText("Beta");
		pages[0].add(l);
		return c;
	}

	/** The position of the last shape that opens before the label's text. */
	private static String labelShape(String name, boolean tabularFirst) throws Exception {
		String file = "target/export-try/" + name + ".rtf";
		ExportEngine.exportToRtfFile(page(tabularFirst), file, new RtfParameter(), null);
		String rtf = new String(Files.readAllBytes(new File(file).toPath()), "UTF-8");
		Matcher m = Pattern.compile("\\\\shpleft(-?\\d+)\\\\shptop(-?\\d+)").matcher(rtf.substring(0, rtf.indexOf("Beta")));
		String last = rtf;
		while (m.find())
			last = m.group(1) + "," + m.group(2);
		return last;
	}

	@Test
	void aTabularLeavesTheObjectsAfterItWhereTheyStand() throws Exception {
		BehindLicence.pass();
		try {
			new File("target/export-home/temp").mkdirs();
			new File("target/export-try").mkdirs();
			assertNull(ReportEnv.checkEnv("target/export-home"));
			assertEquals("1440,1440", labelShape("alone", false));
			assertEquals("1440,1440", labelShape("after-tabular", true));
		} finally {
			BehindLicence.reset();
		}
	}
}
