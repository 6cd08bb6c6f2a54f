/*
 * ChartProTextConverter turns a property map into text, with ziped choosing compression.
 * ChartTextProConverter parses that text back into a map, which must equal the original.
 */
package jet.ie;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** A chart's properties travel to the viewer as Base64 text, zipped or plain, and are read back. */
class ChartPropertiesTextTest {

	@Test
	void propertiesSurviveTheTextZippedAndPlain() throws Exception {
		Map<String, Object> sub = new HashMap<>();
		sub.put("color", 0xFF0000);
		// The list mixes a null, a Long and a nested list holding a Float.
		sub.put("labels", Arrays.asList("Q1", null, 2L, List.of(1.5f)));
		Map<String, Object> chart = new HashMap<>();
		chart.put("title", "Sales \u00e9t\u00e9");
		chart.put("width", 400);
		chart.put("scale", 0.25d);
		chart.put("show3D", true);
		// A key with a null value must come back with null.
		chart.put("none", null);
		chart.put("total", new BigDecimal("12345.678"));
		chart.put("at", new Timestamp(1700000000123L));
		chart.put("day", new java.sql.Date(1700000000000L));
		chart.put("since", new java.util.Date(1600000000000L));
		chart.put("series", sub);

		for (boolean zip : new boolean[] { true, false }) {
			ChartProTextConverter w = new ChartProTextConverter(chart);
			w.ziped(zip);
			String text = w.convert();
			Map back = new ChartTextProConverter(text).convert();
			assertEquals(chart, back);
			// Date.equals compares only milliseconds, so these class checks catch a value coming
			// back as a different Date subclass.
			assertEquals(java.sql.Date.class, back.get("day").getClass());
			assertEquals(java.util.Date.class, back.get("since").getClass());
			assertEquals(Timestamp.class, back.get("at").getClass());
		}
	}

	@Test
	void bigIntegerAndTimeKeepTheirKind() throws Exception {
		Map<String, Object> chart = new HashMap<>();
		chart.put("count", new BigInteger("123456789012345678901234567890"));
		// Time and BigInteger are checked by class, not by value, in plain mode only.
		chart.put("at", new Time(3600000L));
		ChartProTextConverter w = new ChartProTextConverter(chart);
		w.ziped(false);
		Map back = new ChartTextProConverter(w.convert()).convert();
		assertEquals(BigInteger.class, back.get("count").getClass());
		assertEquals(Time.class, back.get("at").getClass());
	}
}
