package jet.ie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jet.BehindLicence;
import jet.ReportEnv;
import jet.bean.JRResultViewer;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.datastream.Communicator;
import jet.datastream.DSDataStreamable;
import jet.datastream.DSLabel;
import jet.datastream.DataStream;
import jet.datastream.DSPage;
import jet.datastream.DSTOC;
import jet.datastream.DSTemplate;
import jet.datastream.PropertyValue;
import jet.datastream.ReportHeaderInfo;
import jet.report.JetRptTOC;
import jet.report.JetRptTextField;
import jet.rptengine.JCommunicator;
import jet.rptengine.fakeObj.FakeDbBufferCursor;
import jet.rptengine.fakeObj.FakeRecordModel;

/** A result of two pages of labels saved as a result file and loaded back. */
class ResultFileTest {

	static final String[] TEXTS = { "Alpha one", "Beta two", "Gamma three", "Delta four" };

	@BeforeAll
	static void home() {
		BehindLicence.pass();
		new File("target/result-home/temp").mkdirs();
		assertNull(ReportEnv.checkEnv("target/result-home"));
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

	/** The pages of a run, kept in memory as the engine's stream keeps them. */
	static class Stream extends DataStream {
		Stream(Communicator comm) {
			super(comm, 10);
		}

		protected void cachePage(DSPage page) throws IOException {
			super.cachePage(page);
		}
	}

	/** Two pages of two labels, as a view engine's communicator hands them out. */
	static JCommunicator result() throws IOException {
		Hashtable templates = new Hashtable();
		JetRptTextField label = new JetRptTextField();
		label.setObjectType(265);
		templates.put(Short.valueOf((short) 0), label);
		ReportHeaderInfo h = new ReportHeaderInfo();
		h.setPaperArea(new Rectangle(0, 0, 40800, 52800));
		h.setPrintableArea(new Rectangle(2400, 2400, 36000, 48000));
		h.setEmbFonts("");
		h.setRootLabel("");
		h.setColWidthList("");
		DSTOC toc = new DSTOC();
		toc.setTemplate(new JetRptTOC());
		DSPage[] pages = new DSPage[2];
		Stream[] ds = new Stream[1];
		FakeDbBufferCursor noData = new FakeDbBufferCursor(new FakeRecordModel());
		JCommunicator comm = new JCommunicator() {
			public int reportCount() { return 1; }
			public DSPage getPage(int i) { return i >= 1 && i <= 2 ? pages[i - 1] : null; }
			public int getPageNum() { return 2; }
			public int getNumberOfPages() { return 2; }
			public ReportHeaderInfo getHeaderInfo(int i) { return h; }
			public Hashtable getTemplates(int i) { return templates; }
			public DSDataStreamable getDataStream(int i) { return ds[0]; }
			public JDbBufferCursor getDbBuffer(int i) { return noData; }
			public Locale getLocale() { return Locale.US; }
			public TimeZone getTimeZone() { return TimeZone.getTimeZone("UTC"); }
			public String getEncoding() { return "UTF-8"; }
			public boolean isFinish() { return true; }
			public boolean isEngineFinished() { return true; }
			public void waitFinished() { }
			public Hashtable getparamsSting() { return null; }
			public DSTOC getDSTOC() { return toc; }
		};
		ds[0] = new Stream(comm);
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
			ds[0].cachePage(pages[p]);
		}
		return comm;
	}

	@Test
	void rst() throws Exception {
		String file = "target/result-try/r.rst";
		new File(file).getParentFile().mkdirs();
		RSTExporter saver = RSTExporterFactory.createRSTExporter(RSTExporterFactory.WHOLE_MODEL, file);
		HashMap views = new HashMap();
		views.put("r", new Vector(Arrays.asList(new Object[] { new String[] { "v" } })));
		saver.setReportInfos(views);
		saver.setReportAttachInfos(views);
		saver.setCommunicators("r", "v", result());
		saver.saveRSTFile();

		RSTLoadControler loader = new RSTLoadControler(file);
		loader.openFile();
		Communicator back = loader.getCommunicator("r", "v");
		assertEquals(2, back.getPageNum());
		for (int p = 1; p <= 2; p++) {
			DSPage page = back.getPage(p);
			assertEquals(2, page.size());
			for (int i = 0; i < 2; i++)
				assertEquals(TEXTS[(p - 1) * 2 + i], ((DSLabel) page.getObject(i)).getText());
		}
		loader.clear();

		// the result viewer opens the file and pages to its last page
		JRResultViewer viewer = new JRResultViewer();
		viewer.setReportName(file);
		viewer.runReport();
		assertEquals("OK", viewer.getStatus());
		assertEquals(2, viewer.getTotalPageNumber());
		viewer.lastPage();
		assertEquals(2, viewer.getCurrentPageNumber());
		viewer.exit();
	}
}
