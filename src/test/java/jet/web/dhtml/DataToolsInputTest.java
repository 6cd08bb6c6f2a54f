package jet.web.dhtml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.ParseException;
import java.util.Locale;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import jet.connect.DbBit;
import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbInteger;
import jet.connect.DbValue;

/** A value the user types in the web viewer (filter, search, parameter) becomes a typed value. */
class DataToolsInputTest {

	@Test
	void typedInputBecomesAValueOfTheColumnType() throws Exception {
		DbValue v = DataTools.getDbValueFromInput(4, null, Locale.US, "42");
		assertTrue(v instanceof DbInteger);
		assertEquals(42, ((DbInteger) v).get());
		assertEquals("42", DataTools.getValue(4, v, "", Locale.US, null));

		v = DataTools.getDbValueFromInput(91, "", Locale.US, "2024-02-29");
		assertTrue(v instanceof DbDate);
		assertEquals("2024-02-29", DataTools.getValue(91, v, null, Locale.US, null));

		v = DataTools.getDbValueFromInput(12, null, Locale.US, "East");
		assertTrue(v instanceof DbChar);
		assertEquals("East", v.toString());
	}

	@Test
	void booleanInputMustBeTrueOrFalseWithoutAPattern() throws Exception {
		DbValue v = DataTools.getDbValueFromInput(-7, null, Locale.US, "TRUE");
		assertTrue(v instanceof DbBit);
		assertTrue(((DbBit) v).get());
		// T/F/1/0 need a pattern; anything else is refused at once
		assertThrows(ParseException.class, () -> DataTools.getDbValueFromInput(-7, null, Locale.US, "T"));
		assertThrows(ParseException.class, () -> DataTools.getDbValueFromInput(-7, "", Locale.US, "0"));
		assertThrows(ParseException.class, () -> DataTools.getDbValueFromInput(-7, "T/F", Locale.US, "yes"));
		// a BOOLEAN column (SQL type 16) takes the same input as a BIT one
		v = DataTools.getDbValueFromInput(16, null, Locale.US, "false");
		assertTrue(v instanceof DbBit);
		assertTrue(!((DbBit) v).get());
		assertThrows(ParseException.class, () -> DataTools.getDbValueFromInput(16, null, Locale.US, "T"));
		// an unknown type code is an Error, not an exception
		assertThrows(Error.class, () -> DataTools.makeDbValue(9999));
	}

	@Test
	void valueListIsSplitOnSeparatorWithEscapes() throws Exception {
		Vector words = DataTools.parseWord("a,b\\,c,,d\\\\", ',', '\\');
		assertEquals(java.util.Arrays.asList("a", "b,c", "", "d\\"), words);
		assertThrows(ParseException.class, () -> DataTools.parseWord("a\\b", ',', '\\'));
		assertThrows(ParseException.class, () -> DataTools.parseWord("a\\", ',', '\\'));
	}
}
