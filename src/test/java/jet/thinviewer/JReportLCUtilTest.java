/*
 * Tests for how the thin viewer's utility class turns a paragraph's template properties into its
 * on-screen look. A helper builds paragraphs whose template holds the given properties. The tests
 * check when a view is created for a paragraph, which Swing constants the alignment codes become,
 * and which border width and color are read.
 */
package jet.thinviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Color;

import javax.swing.SwingConstants;

import org.junit.jupiter.api.Test;

import jet.datastream.DSParagraph;
import jet.datastream.DSTemplate;
import jet.datastream.PropertyValue;

/** The thin viewer picks the view object of a result object and reads its look from the object's template properties. */
class JReportLCUtilTest {

	/**
	 * Takes alternating name and value arguments; an odd count fails at nameValues[i + 1], and a
	 * name that is not a String fails the cast.
	 */
	private static DSParagraph paragraph(Object... nameValues) {
		DSTemplate t = DSTemplate.makeTemplate(262178, false);
		for (int i = 0; i < nameValues.length; i += 2) {
			PropertyValue v = new PropertyValue();
			v.setObject(nameValues[i + 1]);
			t.addProperty((String) nameValues[i], v);
		}
		DSParagraph p = new DSParagraph();
		p.setTemplate(t);
		return p;
	}

	@Test
	void paragraphGetsItsViewUnlessInvisible() {
		assertInstanceOf(JReportLCParagraph.class, JReportLCUtil.createViewObject(paragraph(), false));
		DSParagraph hidden = paragraph("Invisible", Boolean.TRUE);
		assertNull(JReportLCUtil.createViewObject(hidden, false));
		// Passing true creates the view even though the paragraph is marked invisible.
		assertInstanceOf(JReportLCParagraph.class, JReportLCUtil.createViewObject(hidden, true));
	}

	@Test
	void alignmentAndBorderFromProperties() {
		// Widths are in report units: the left side's 2400 becomes round(2400 * 96 /
		// UNITS_PER_INCH), which is 48 pixels at 4800 units an inch.
		DSParagraph p = paragraph("HorizontalAlignment", 2, "VerticalAlignment", 2,
				"border-top-width", 0, "border-bottom-width", 0, "border-left-width", 2400, "border-right-width", 1200,
				"border-bottom-color", Color.red, "border-right-color", Color.blue);
		assertEquals(SwingConstants.CENTER, JReportLCUtil.getHorizontalAlignment(p));
		assertEquals(SwingConstants.BOTTOM, JReportLCUtil.getVerticalAlignment(p));
		// the first side that has a width, in pixels at the given resolution
		assertEquals(Math.round(2400 * 96f / guitools.toolkit.Unit.UNITS_PER_INCH), JReportLCUtil.getBorderWidth(p, 96));
		// The color comes from the bottom side, the only side given one, while the width came from
		// the left side.
		assertEquals(Color.red, JReportLCUtil.getBorderColor(p));

		DSParagraph plain = paragraph("HorizontalAlignment", 1, "VerticalAlignment", 7);
		assertEquals(SwingConstants.RIGHT, JReportLCUtil.getHorizontalAlignment(plain));
		assertEquals(SwingConstants.CENTER, JReportLCUtil.getVerticalAlignment(plain));
		// With no border properties, the width falls back to 1 pixel and the color to black.
		assertEquals(1, JReportLCUtil.getBorderWidth(plain, 96));
		assertEquals(Color.black, JReportLCUtil.getBorderColor(plain));
		assertEquals(SwingConstants.LEFT, JReportLCUtil.getHorizontalAlignment(paragraph("HorizontalAlignment", 3)));
	}
}
