/*
 * Feeds a parameter description stream to Param.parseParamDescStream and checks the Param objects
 * and the two marker lists it returns, then checks how Param.getType maps names to numbers. The
 * stream is read as "Key:value" lines, and each "Name:" line starts a new parameter. Values kept
 * from an earlier run are passed in a table and take precedence over the stream's values.
 */
package jet.cs;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** The parameter descriptions a report sends to the client are read back into parameters. */
class ParamDescStreamTest {

	/**
	 * pCity is a short record with only the common keys, and pFrom is a full one. List values are
	 * joined by "&", with "+" for a space and escapes such as %20 and %26, the latter for a
	 * literal "&" inside an item.
	 */
	private static final String STREAM = String.join("\n",
			"JRS-GRP-COLS:Region&Sales%20Year",
			"JRS-PARAMS-ORDER:pCity&pFrom",
			"Name:pCity", "PromptText:Which city?", "Type:String", "IsColumn:true", "Options:New+York&Paris", "Value:Paris",
			"Name:pFrom", "PromptText:From", "Type:DateTime", "IsColumn:false", "Value:2030-01-01 00:00:00",
			"Limit:a&b", "Values:2030-01-01+00:00:00&2031-01-01+00:00:00", "Format:yyyy-MM-dd HH:mm:ss", "Operation:2",
			"Index:1", "BeColumn:0", "IsDistinct:true", "IsRequired:true", "StringFormat:", "IsMultipleValue:true",
			"IsAllowAll:false", "MultipleValues:x&y%26z", "IsAllSelected:false", "IsCascading:true", "PreviousLevel:pCity",
			"NextLevel:", "IsSetAsParameter:false", "IsAllowTypeIn:true", "WhenOutOfRange:2", "TheReferedBy:pTo",
			"IsReferedBy:true");

	@Test
	void readsShortAndFullRecordsAndTheMarkers() throws Exception {
		Hashtable old = new Hashtable();
		old.put("pCity", "New York");
		// The result holds the parameters at index 0, the group columns at 1 and the parameter
		// order at 2.
		Vector[] read = Param.parseParamDescStream(new BufferedReader(new StringReader(STREAM)), old);
		assertEquals(List.of("Region", "Sales Year"), read[1]);
		assertEquals(List.of("pCity", "pFrom"), read[2]);
		assertEquals(2, read[0].size());

		Param city = (Param) read[0].get(0);
		assertEquals("pCity", city.getName());
		assertEquals("Which city?", city.getPrompt());
		assertTrue(city.isColumn());
		assertEquals(List.of("New York", "Paris"), city.getValueOptions());
		// The value from the old table wins over the stream's "Paris", which becomes the default
		// instead.
		assertEquals("New York", city.getValue());
		assertEquals("Paris", city.getDefaultValue());

		Param from = (Param) read[0].get(1);
		assertEquals(6, from.getType());
		// pFrom has no old value, so its stream Value is used.
		assertEquals("2030-01-01 00:00:00", from.getValue());
		assertEquals(List.of("2030-01-01 00:00:00", "2031-01-01 00:00:00"), from.getValues());
		assertEquals(2, from.getOperation());
		assertTrue(from.isRequired() && from.isDistinct() && from.isMultipleValue() && from.isCascading() && from.isAllowTypeIn());
		assertFalse(from.isAllowAll());
		// %26 is decoded only after the split, so "y&z" stays one item.
		assertArrayEquals(new String[] { "x", "y&z" }, from.getMultiStrValue());
		assertEquals("pCity", from.getPreviousLevel());
		assertEquals(2, from.getWhenOutOfRange());
		// TheReferedBy becomes a list of names.
		assertEquals(List.of("pTo"), from.getReferedBy());
		assertTrue(from.isReferedBy());
	}

	@Test
	void typesAreFoundByName() {
		assertEquals(6, Param.getType("DateTime"));
		assertEquals(4, Param.getType("Date"));
		assertEquals(2, Param.getType("Currency"));
		// An unknown type name and null both give 0.
		assertEquals(0, Param.getType("Whatever"));
		assertEquals(0, Param.getType(null));
	}
}
