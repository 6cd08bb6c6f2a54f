package jet.thinviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jet.BehindLicence;
import jet.ReportEnv;
import jet.controls.JetColor;
import jet.controls.JetNumber;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.datastream.Communicator;
import jet.datastream.DSDataStreamable;
import jet.datastream.DSLabel;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSTOC;
import jet.datastream.DSTemplate;
import jet.datastream.DataStream;
import jet.datastream.PropertyValue;
import jet.datastream.ReportHeaderInfo;
import jet.ie.RSTExporter;
import jet.ie.RSTExporterFactory;
import jet.ie.RSTLoadControler;
import jet.report.JetRptBox;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGeometryObject;
import jet.report.JetRptLine;
import jet.report.JetRptTOC;
import jet.report.JetRptTextField;
import jet.rptengine.JCommunicator;
import jet.rptengine.fakeObj.FakeDbBufferCursor;
import jet.rptengine.fakeObj.FakeRecordModel;
import jet.swingviewer.ViewerAppletPanel;

/**
 * A saved result of two pages, a detail section of two labels a page with a line and a box
 * attached to it, opened as the applet viewer opens it: its panel shows the first page as a
 * section view holding a field view a label, each with the label's text, which it paints, and the
 * line and the box where their section puts them.
 */
class ResultPageViewTest {

	static final String[] TEXTS = { "Alpha one\nand more", "Beta two", "Gamma three", "Delta four" };

	@BeforeAll
	static void home() {
		BehindLicence.pass();
		new File("target/result-home/temp").mkdirs();
		ReportEnv.checkEnv("target/result-home");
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

	/** Two pages of a detail section of two labels (12 points, black), as a view engine hands them out. */
	static JCommunicator result() throws IOException {
		Hashtable templates = new Hashtable();
		JetRptTextField label = new JetRptTextField();
		label.setObjectType(265);
		label.fontSize.set(800);
		templates.put(Short.valueOf((short) 0), label);
		JetRptDetailPanel detail = new JetRptDetailPanel();
		detail.setObjectType(519);
		templates.put(Short.valueOf((short) 1), detail);
		// a line under the labels and a box around them, both attached to the section
		templates.put(Short.valueOf((short) 2), shape(new JetRptLine(), 22, 2400, 6600, 21600, 6600));
		templates.put(Short.valueOf((short) 3), shape(new JetRptBox(), 23, 1200, 1200, 22800, 7200));
		ReportHeaderInfo h = new ReportHeaderInfo();
		h.setPaperArea(new Rectangle(0, 0, 40800, 52800));
		h.setPrintableArea(new Rectangle(2400, 2400, 36000, 48000));
		h.background = Color.white;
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
			DSSection section = new DSSection();
			section.setTemplateIndex((short) 1);
			section.setTemplate(detail);
			section.setWidth(36000);
			section.setHeight(9600);
			pages[p].add(section);
			for (short t = 2; t <= 3; t++) {
				DSShape shape = new DSShape();
				shape.setTemplateIndex(t);
				shape.setTemplate((JetRptGeometryObject) templates.get(Short.valueOf(t)));
				shape.setTopAttachIndex(0);
				shape.setBottomAttachIndex(0);
				pages[p].add(shape);
			}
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

	/** A shape of the type from (x1, y1) to (x2, y2) of its attach sections, in units, 1/48 inch wide. */
	static JetRptGeometryObject shape(JetRptGeometryObject t, int type, int x1, int y1, int x2, int y2) {
		t.setObjectType(type);
		new JetNumber(t, "TopAttachPosX", x1);
		new JetNumber(t, "TopAttachPosY", y1);
		new JetNumber(t, "BottomAttachPosX", x2);
		new JetNumber(t, "BottomAttachPosY", y2);
		for (String p : new String[] { "LineColor", "BorderColor" })
			new JetColor(t, p, Color.black);
		for (String p : new String[] { "LineStyle", "BorderStyle" })
			new JetNumber(t, p, 1);
		for (String p : new String[] { "LineWidth", "BorderWidth" })
			new JetNumber(t, p, 100);
		return t;
	}

	/** Saves the result as the result file file. */
	static void save(String file) throws Exception {
		new File(file).getParentFile().mkdirs();
		RSTExporter saver = RSTExporterFactory.createRSTExporter(RSTExporterFactory.WHOLE_MODEL, file);
		HashMap views = new HashMap();
		views.put("r", new Vector(Arrays.asList(new Object[] { new String[] { "v" } })));
		saver.setReportInfos(views);
		saver.setReportAttachInfos(views);
		saver.setCommunicators("r", "v", result());
		saver.saveRSTFile();
	}

	static void collect(Component c, List found, Class k) {
		if (k.isInstance(c))
			found.add(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				collect(child, found, k);
	}

	static Component find(Component c, Class k) {
		List found = new ArrayList();
		collect(c, found, k);
		return found.isEmpty() ? null : (Component) found.get(0);
	}

	@Test
	void appletPanelShowsTheLabels() throws Exception {
		String file = "target/result-try/view.rst";
		save(file);
		RSTLoadControler loader = new RSTLoadControler(file);
		loader.openFile();
		ViewerAppletPanel panel = new ViewerAppletPanel(true);
		panel.runReport(loader.getCommunicator("r", "v"));

		List fields = new ArrayList();
		collect(panel, fields, JReportField.class);
		assertEquals(2, fields.size());

		// the line and the box placed by their section, in pixels (96 an inch, 4800 units an inch)
		Component line = find(panel, JReportLine.class), box = find(panel, JReportGTBox.class);
		assertEquals(new Rectangle(48, 131, 385, 2), line.getBounds());
		assertEquals(new Rectangle(24, 24, 433, 121), box.getBounds());

		// the label's view paints its text (a container paints its children only when shown)
		Component first = (Component) fields.get(0);
		BufferedImage img = new BufferedImage(first.getWidth(), first.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		first.paint(g);
		g.dispose();
		int dark = 0;
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if ((img.getRGB(x, y) & 0xff) < 128)
					dark++;
		assertTrue(dark > 20, "the text is drawn: " + dark);
		loader.clear();
	}

	/** The leftmost and rightmost x of the dark pixels in rows y0 to y1 of the view painted. */
	static int[] inked(Component view, int y0, int y1) {
		BufferedImage img = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		view.paint(g);
		g.dispose();
		int[] x = { img.getWidth(), -1 };
		for (int i = 0; i < img.getWidth(); i++)
			for (int y = y0; y < y1; y++)
				if ((img.getRGB(i, y) & 0xff) < 128) {
					x[0] = Math.min(x[0], i);
					x[1] = Math.max(x[1], i);
				}
		return x;
	}

	/**
	 * The labels' text placed by their HorizontalAlignment (as the engine reads it): right, it ends
	 * at the box's right edge; justified, a line but the last is widened to the box's width (the
	 * view drew both at its left).
	 */
	@Test
	void theViewPlacesTheTextByItsAlignment() throws Exception {
		String file = "target/result-try/aligned.rst";
		save(file);
		RSTLoadControler loader = new RSTLoadControler(file);
		loader.openFile();
		Communicator comm = loader.getCommunicator("r", "v");
		DSLabel label = (DSLabel) ((DSSection) comm.getPage(1).getObject(0)).getChildren().get(0);
		for (int align : new int[] { 2, 3 }) {
			PropertyValue v = new PropertyValue();
			v.setObject(Integer.valueOf(align));
			((DSTemplate) label.getTemplate()).addProperty("HorizontalAlignment", v);
			ViewerAppletPanel panel = new ViewerAppletPanel(true);
			panel.runReport(comm);
			Component view = find(panel, JReportField.class);
			assertEquals(384, view.getWidth());
			// its first line, "Alpha one", about 75 pixels wide
			int[] first = inked(view, 0, 18);
			if (align == 2)
				assertTrue(first[0] > 290 && first[1] >= 378, Arrays.toString(first));
			else
				assertTrue(first[0] < 4 && first[1] >= 370, "widened: " + Arrays.toString(first));
		}
		loader.clear();
	}

	@Test
	void noViewOfInvisibleOrUnattachedObjects() throws Exception {
		String file = "target/result-try/hidden.rst";
		save(file);
		RSTLoadControler loader = new RSTLoadControler(file);
		loader.openFile();
		DSPage page = loader.getCommunicator("r", "v").getPage(1);
		DSLabel label = (DSLabel) ((DSSection) page.getObject(0)).getChildren().get(0);
		PropertyValue invisible = new PropertyValue();
		invisible.setObject(Boolean.TRUE);
		((DSTemplate) label.getTemplate()).addProperty("Invisible", invisible);
		assertNull(ViewerTools.createViewObject(label, false));
		assertTrue(ViewerTools.createViewObject(label, true) instanceof JReportField, "the drill down shows it");

		// a line attached to a section that is not on the page
		DSShape line = (DSShape) page.getObject(1);
		line.setTopAttachIndex(1);
		assertNull(ViewerTools.getShapeViewObject(line, 96));
		loader.clear();
	}
}
