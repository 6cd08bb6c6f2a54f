package jet.export.html;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;

import jet.datastream.Communicator;

import org.junit.jupiter.api.Test;

/** A picture exported to HTML is sized to its box by the picture's scaling mode; pages are numbered from the message template. */
class HtmlExporterTest {

	private final HtmlExporter exporter = new HtmlExporter((Communicator) null, null);

	private Dimension size(int ow, int oh, int iw, int ih, int mode, float maxZoom) {
		return exporter.getScalingSize(ow, oh, iw, ih, mode, maxZoom);
	}

	@Test
	void scalesPicturesToTheirBoxByMode() {
		// fit image picks the side that limits: a wide image fits the width, a tall one the height
		assertEquals(new Dimension(300, 150), size(300, 300, 400, 200, HtmlExporter.SCALINGMODE_FITIMAGE, 0));
		assertEquals(new Dimension(150, 300), size(300, 300, 200, 400, HtmlExporter.SCALINGMODE_FITIMAGE, 0));
		// the zoom cap stops a small picture from filling the box
		assertEquals(new Dimension(200, 100), size(600, 600, 100, 50, HtmlExporter.SCALINGMODE_FITWIDTH, 2));
		assertEquals(new Dimension(100, 200), size(600, 600, 50, 100, HtmlExporter.SCALINGMODE_FITHEIGHT, 2));
		assertEquals(new Dimension(100, 50), size(600, 600, 100, 50, HtmlExporter.SCALINGMODE_ACTUALSIZE, 0));
		assertEquals(new Dimension(600, 600), size(600, 600, 100, 50, HtmlExporter.SCALINGMODE_CUSTOMSIZE, 0));
		assertEquals(new Dimension(100, 50), size(600, 600, 100, 50, HtmlExporter.SCALINGMODE_ORIGINALSIZE, 0));
		// a box with no width or height keeps its size
		assertEquals(new Dimension(0, 40), size(0, 40, 100, 50, HtmlExporter.SCALINGMODE_FITIMAGE, 0));
	}

	@Test
	void numbersPagesFromTheTemplateOrTheDefault() {
		exporter.HtmlBorderName = null;
		assertEquals("&nbsp;3&nbsp;of&nbsp;10", exporter.getPageNumberMessage(3, 10));
		exporter.HtmlBorderName = "Page @CurrentPageNumber; / @TotalPageNumber;";
		assertEquals("Page 3 / 10", exporter.getPageNumberMessage(3, 10));
	}
}
