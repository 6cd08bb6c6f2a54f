/*
 * Checks the HTML control that the builder writes for each property type. Type 0 with values gives
 * a select, type 1 a checkbox, types 9 and 4 typed text fields, and type 2 a colour button. Values
 * and display texts are HTML-escaped. The second argument to build decides whether a property
 * taken from a formula shows the formula list or its plain value.
 */
package jet.webreport.client.dialog.properties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jet.webreport.beans.Property;

/** The property sheet of the web report: each property becomes the HTML control its type asks for. */
class PropertyHTMLBuilderTest {

	/**
	 * The helper sets only the name, the type code and the value.
	 */
	private static Property prop(String name, int type, String value) {
		Property p = new Property(name);
		p.setType(type);
		p.setValue(value);
		return p;
	}

	@Test
	void eachTypeGetsItsControl() {
		Property align = prop("Alignment", 0, "Right & Left");
		align.setValues(new String[] { "Left", "Right & Left" });
		align.setValuesForDisplay(new String[] { "left", "both <sides>" });
		String html = PropertyHTMLBuilder.build(align, true);
		assertTrue(html.contains("<select id=\"Alignment\""));
		assertTrue(html.contains("<option value=\"Left\">left</option>"));
		// The stored value and the display text are both escaped: each space becomes &nbsp;, &
		// becomes &amp;, and < and > become entities. The option matching the value is marked
		// selected.
		assertTrue(html.contains("<option value=\"Right&nbsp;&amp;&nbsp;Left\" selected >both&nbsp;&lt;sides&gt;</option>"));

		// a yes/no property is a check box for a plain user
		html = PropertyHTMLBuilder.build(prop("Invisible", 1, " TRUE "), false);
		// The value " TRUE " is trimmed, so the box is checked and its value is TRUE.
		assertTrue(html.contains("type=\"checkbox\""));
		assertTrue(html.contains(" checked "));
		assertTrue(html.contains("value=\"TRUE\""));
		assertTrue(html.contains("valueType=\"bool\""));

		html = PropertyHTMLBuilder.build(prop("Width", 9, "1.5"), false);
		assertTrue(html.contains("valueType=\"float\""));
		assertTrue(html.contains("type=text class=comboselect value=\"1.5\""));
		// A property of type 4 without values gets a text field typed as int.
		assertTrue(PropertyHTMLBuilder.build(prop("FontSize", 4, "10"), true).contains("valueType=\"int\""));
		Property logic = prop("LogicColumn", 4, "a");
		logic.setValues(new String[] { "a" });
		// The same type 4 with one value is written as a select instead.
		assertTrue(PropertyHTMLBuilder.build(logic, true).contains("<select"));
		// A null property gives an empty string rather than failing.
		assertEquals("", PropertyHTMLBuilder.build(null, true));

		Property color = prop("Background", 2, "Transparent");
		color.setDefaultValue("White");
		color.setFormulas(new String[0]);
		color.setFormulaDisplays(new String[0]);
		html = PropertyHTMLBuilder.build(color, true);
		// Transparent is shown with the transparent-colour button, and no bgColor is written.
		assertTrue(html.contains("transcolorbutton"));
		assertTrue(html.contains("valueType=\"color\""));
		assertFalse(html.contains("bgColor="));
		color.setValue("#00FF00");
		// A real colour value is written as the button's bgColor.
		assertTrue(PropertyHTMLBuilder.build(color, true).contains("bgColor=\"#00FF00\""));
	}

	@Test
	void propertyTakenFromAFormulaShowsTheFormulaList() {
		Property p = prop("Foreground", 6, "0xff0000");
		p.setCanChangedByOthers(true);
		p.setChangedByOthers(true);
		p.setDefaultValue("Black");
		p.setFormulas(new String[] { "f1", "f2" });
		p.setFormulaDisplays(new String[] { "Red if < 0", "Blue" });
		// Value index 1 selects the second formula, f2.
		p.setValueIndex(1);

		String html = PropertyHTMLBuilder.build(p, true);
		// the formula select is shown with the formula in use selected, the value field is hidden
		assertTrue(html.contains("isBy=\"true\""));
		// The value field is hidden while the formula select is shown.
		assertTrue(html.contains("style=\"display : none\" propertyType=\"x\""));
		assertTrue(html.contains("selectedIndex=1"));
		assertTrue(html.contains("<option value=\"f2\" selected >Blue</option>"));
		assertTrue(html.contains("<option value=\"f1\">Red&nbsp;if&nbsp;&lt;&nbsp;0</option>"));
		assertTrue(html.contains("defaultValue=\"Black\""));
		assertTrue(html.contains("value=\"x\""));

		// a plain user sees the value, not the formula
		html = PropertyHTMLBuilder.build(p, false);
		// With false, the formula list is not marked as in use, no option is selected and the
		// value field is shown.
		assertTrue(html.contains("isBy=\"false\""));
		assertFalse(html.contains(" selected "));
		assertTrue(html.contains("style=\"display : block\" propertyType=\"x\""));
	}
}
