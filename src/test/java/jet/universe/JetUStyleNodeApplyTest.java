/*
 * Builds a style node from a property table and checks that apply() writes each entry into a
 * report object template, converting inch lengths to internal units and hex strings to colours.
 * The node keeps reading the same table, so an edit to it shows on the next apply().
 */
package jet.universe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

import jet.report.JRObjectTemplate;

/** A catalog style applied to a report object: lengths in inches, colours in hex, the rest as text. */
class JetUStyleNodeApplyTest {

	@Test
	void styleValuesAreConvertedToTheObjectsProperties() {
		Hashtable props = new Hashtable();
		props.put("StyleName", "Heading");
		props.put("Width", "1.5");
		props.put("BackColor", "0xFF8000");
		props.put("Invisible", "true");
		props.put("Text", "Total");
		JetUStyleNode style = new JetUStyleNode(props, "Heading", "Label", "");

		JRObjectTemplate label = new JRObjectTemplate();
		// The label starts blue, so the hex check below shows that apply() replaced the old
		// colour.
		label.backColor.set(Color.BLUE);
		style.apply(label);

		// 1.5 inches becomes 7200 units, which is 4800 units per inch; the second apply() gives 2
		// × 4800 = 9600.
		assertEquals(7200, label.width.getUnit());
		assertEquals(0xFF8000, label.backColor.get().getRGB() & 0xFFFFFF);
		assertTrue(label.invisible.get());
		assertEquals("Total", label.text.get());
		// The style name is taken out of the table, so it is never applied as an object property.
		assertFalse(props.containsKey("StyleName"));

		// "Transparent" leaves the colour from the first apply() in place, while the new width
		// still takes effect.
		props.put("BackColor", "Transparent");
		props.put("Width", "2");
		style.apply(label);
		assertEquals(0xFF8000, label.backColor.get().getRGB() & 0xFFFFFF);
		assertEquals(9600, label.width.getUnit());
	}
}
