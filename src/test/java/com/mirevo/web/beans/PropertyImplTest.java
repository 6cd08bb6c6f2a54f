/*
 * Checks PropertyImpl by sending each property through its own JSON text. back writes a property
 * with toString, parses that text into a JSONObject and rebuilds it with PropertyImpl.parse, so
 * each assertion on a rebuilt property tests writing and reading together. Value conversions and
 * equality by name are checked on properties that are never serialized.
 */
package com.mirevo.web.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.mirevo.web.util.json.JSONObject;

/** Component properties shown in the web property panels: written to JSON by type and read back from the client. */
class PropertyImplTest {

	/**
	 * Only what toString puts into the JSON survives; a field left out of that text comes back at
	 * whatever default parse gives it.
	 */
	private static PropertyImpl back(PropertyImpl p) throws Exception {
		return (PropertyImpl) PropertyImpl.parse(new JSONObject(p.toString()));
	}

	@Test
	void propertiesTravelAsJsonByType() throws Exception {
		// The channels 0x12, 0x34 and 0x56 are written as the hex text "#123456" under the key
		// value, and read back into an equal Color.
		PropertyImpl color = new PropertyImpl(2, "Background", new Color(0x12, 0x34, 0x56));
		color.setComponentName("label1");
		color.setParent("Border");
		color.setOtherType(3);
		ChangeByOtherInfo info = new ChangeByOtherInfo();
		info.value = "r";
		info.displayValue = "d";
		color.setChangeByOtherInfos(List.of(info));
		JSONObject json = new JSONObject(color.toString());
		assertEquals("#123456", json.getString("value"));
		PropertyImpl c = back(color);
		assertEquals(new Color(0x12, 0x34, 0x56), c.colorValue());
		assertEquals("label1", c.getComponentName());
		// setParent gave the property a parent name, so after the round trip it reports itself a
		// parent property and not a child one.
		assertTrue(c.isParentProperty());
		assertFalse(c.isChildProperty());
		assertEquals(3, c.getOtherType());
		assertEquals("d", c.getChangeByOtherInfos().get(0).displayValue);
		assertEquals("#123456", c.getStringValue());
		// black stays black; only a missing colour comes back transparent
		assertEquals(Color.black, back(new PropertyImpl(2, "Foreground", Color.black)).colorValue());

		PropertyImpl flag = back(new PropertyImpl(1, "Visible", Boolean.TRUE));
		assertTrue(flag.booleanValue());
		assertEquals("checked=\"checked\"", flag.checkedFlag());
		// A Boolean property gets the choices true and false without any enumeration set being
		// given; List.copyOf keeps the set's own iteration order for the comparison.
		assertEquals(List.of("true", "false"), List.copyOf(flag.getEnumerationSet()));

		// a number given as text is written as a number
		PropertyImpl width = new PropertyImpl(4, "Width", "1.5");
		assertEquals(1.5, new JSONObject(width.toString()).getDouble("value"));
		assertEquals(1.5, back(width).doubleValue());
		// After the round trip 1.5 is a JSON number, so intValue truncates it to 1, where the text
		// "2.5" further down makes intValue throw.
		assertEquals(1, back(width).intValue());

		// no value: no value key, and the text form is empty
		PropertyImpl none = new PropertyImpl(3, "Text", null);
		assertFalse(new JSONObject(none.toString()).has("value"));
		assertEquals("", none.getStringValue());
		// parse takes a null JSONObject and returns null rather than throwing.
		assertNull(PropertyImpl.parse(null));
	}

	@Test
	void valueConversionsAndIdentity() {
		PropertyImpl p = new PropertyImpl(3, "X", "TRUE");
		assertTrue(p.booleanValue());
		// A plain Object gives 0 from intValue and a Boolean true gives 1, while doubleValue of a
		// Boolean is NaN.
		assertEquals(0, new PropertyImpl(3, "X", new Object()).intValue());
		assertEquals(1, new PropertyImpl(1, "X", Boolean.TRUE).intValue());
		assertTrue(Double.isNaN(new PropertyImpl(3, "X", Boolean.TRUE).doubleValue()));
		assertThrows(NumberFormatException.class, () -> new PropertyImpl(3, "X", "2.5").intValue());
		// properties are the same when their names are
		assertEquals(p, new PropertyImpl(1, "X", Boolean.FALSE));
		assertThrows(IllegalArgumentException.class, () -> new PropertyImpl(null));
		// names whose hashes collide are still different properties
		assertFalse(new PropertyImpl(3, "Aa", "1").equals(new PropertyImpl(3, "BB", "1")));
	}

	@Test
	void choicesAndChangeFlagTravelAsJson() throws Exception {
		PropertyImpl align = new PropertyImpl(3, "Align", "left");
		align.setEnumerationSet(List.of("left", "center", "right"));
		align.setCanChangedByOther(true);
		PropertyImpl back = back(align);
		assertEquals(List.of("left", "center", "right"), List.copyOf(back.getEnumerationSet()));
		assertTrue(back.canChangeByOther());
	}
}
