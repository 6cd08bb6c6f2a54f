package jet.ie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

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
import jet.datastream.DSSection;
import jet.datastream.DSTOC;
import jet.datastream.ReportHeaderInfo;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptTOC;
import jet.report.JetRptTextField;
import jet.rptengine.JCommunicator;
import jet.rptengine.fakeObj.FakeDbBufferCursor;
import jet.rptengine.fakeObj.FakeRecordModel;

/**
 * A result of two pages, a detail section of two labels a page, saved as a result file (.rst),
 * loaded back with its pages and opened by the result viewer. Until the engine lays out pages,
 * the result is a view engine's communicator holding pages made of the result objects.
 */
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
		JetRptDetailPanel detail = new JetRptDetailPanel();
		detail.setObjectType(519);
		templates.put(Short.valueOf((short) 1), detail);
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
			// a detail section a page, holding its two labels
			DSSection section = new DSSection();
			section.setTemplateIndex((short) 1);
			section.setTemplate(detail);
			section.setX(2400);
			section.setY(2400);
			section.setWidth(36000);
			section.setHeight(9600);
			pages[p].add(section);
			for (int i = 0; i < 2; i++) {
				DSLabel l = new DSLabel();
				l.setTemplateIndex((short) 0);
				l.setTemplate(label);
				l.setX(2400);
				l.setY(2400 + 2000 * i);
				l.setWidth(4800 * 4);
				l.setHeight(1200);
				l.setText(TEXTS[p * 2 + i]);
				section.add(l);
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
		assertNull(loader.getNLSManager("r", "v"), "saved without an NLS manager");
		for (int p = 1; p <= 2; p++) {
			DSPage page = back.getPage(p);
			DSSection section = (DSSection) page.getObject(0);
			assertEquals(2, section.getChildren().size());
			for (int i = 0; i < 2; i++)
				assertEquals(TEXTS[(p - 1) * 2 + i], ((DSLabel) section.getChildren().get(i)).getText());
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
