/*
 * Runs a report with a pie chart of three cities, exports it to HTML, and reads the applet tag's
 * width, height and chart parameter from the first exported page. That parameter goes to a
 * ChartPanel, which paints into an image. The report's own chart object from page 1 is then
 * painted into a white image of the same size, and the two images are compared pixel by pixel. The
 * licence state, the reporthome property and the static environment paths are restored after each
 * test.
 */
package jet.viewerchart1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.BehindLicence;
import jet.Env;
import jet.ReportEnv;
import jet.bean.ExportInfo;
import jet.bean.HtmlParameter;
import jet.bean.JREngine;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSPage;
import jet.report.chart.ChartInReportRunTest;

/** The chart applet's panel draws the chart of an HTML export from the page's applet parameters. */
class ChartPanelTest {

	@TempDir
	File dir;

	/**
	 * Captured when the test instance is built, before any test body runs; reset writes these four
	 * values back in the same order.
	 */
	private final String[] paths = { ReportEnv.homePath, ReportEnv.temporaryPath, Env.homePath, Env.temporaryPath };

	@BeforeEach
	void pass() {
		BehindLicence.pass();
	}

	@AfterEach
	void reset() {
		BehindLicence.reset();
		System.clearProperty("reporthome");
		ReportEnv.homePath = paths[0];
		ReportEnv.temporaryPath = paths[1];
		Env.homePath = paths[2];
		Env.temporaryPath = paths[3];
	}

	/**
	 * A report's pie chart of three cities exported to HTML: the panel of appletChart, given the
	 * page's applet parameter as appletChart gives it (the applet itself needs a display), paints
	 * the very picture of the report's chart.
	 */
	@Test
	void thePanelOfTheAppletDrawsTheChartOfThePage() throws Exception {
		JREngine engine = ChartInReportRunTest.runChartReport(dir, "applet57", new String[] { "1, 'Lima', 'cup', 10.5",
				"2, 'Oslo', 'hat', 20", "3, 'Pune', 'pen', 30", "4, 'Oslo', 'cup', 1.5", "5, 'Lima', 'pen', 7" }, 24);
		ExportInfo x = new ExportInfo();
		x.setReportName("Report1");
		x.setViewName(engine.getReportSet().getReport("Report1").getCurViewName());
		x.setFileName(new File(dir, "pie.html").getPath());
		assertTrue(engine.exportToHtml(x, new HtmlParameter()), "" + engine.getThreadError());
		String html = Files.readString(new File(dir, "pie_1.html").toPath());
		// The three groups are the width, the height, and the chart parameter's value, which ends
		// at the first double quote.
		Matcher applet = Pattern.compile("<applet code=\"jet.viewerchart1.appletChart\" archive=\"chart.jar\" width=\"(\\d+)\" height=\"(\\d+)\""
				+ "[^>]*><param name=\"" + appletChart.CHART_VALUE + "\" value=\"([^\"]+)\">").matcher(html);
		assertTrue(applet.find(), html);
		int width = Integer.parseInt(applet.group(1)), height = Integer.parseInt(applet.group(2));

		ChartPanel panel = new ChartPanel();
		panel.init(applet.group(3));
		panel.setSize(width, height);
		BufferedImage shown = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		// The image starts black, since TYPE_INT_RGB pixels are zero, and the report image below
		// is filled white. For differ to reach 0, the panel must paint every pixel, background
		// included.
		panel.paint(shown.createGraphics());
		ImageIO.write(shown, "png", new File("target/chart-applet.png"));

		DSPage page = engine.getCommunicator().getPage(1);
		// The chart is taken as the first child of the container that is the page's last object.
		DSChartPlatform chart = (DSChartPlatform) ((DSContainer) page.getObject(page.size() - 1)).getChildren().get(0);
		BufferedImage report = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = report.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, width, height);
		chart.paint(g);
		int differ = 0, drawn = 0;
		for (int px = 0; px < width; px++)
			for (int py = 0; py < height; py++) {
				differ += shown.getRGB(px, py) != report.getRGB(px, py) ? 1 : 0;
				// The mask drops the alpha byte that getRGB returns, so only the colour is
				// compared with white.
				drawn += (shown.getRGB(px, py) & 0xffffff) != 0xffffff ? 1 : 0;
			}
		// Without this check, two blank white images would also give a differ of 0.
		assertTrue(drawn > 10000, "the chart is drawn: " + drawn);
		assertEquals(0, differ);
		engine.exit();
	}
}
