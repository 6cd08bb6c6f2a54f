package com.mirevo.web.util.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The studio's client and server talk JSON text: what one side writes, the other must read back. */
class JSONTextTest {

	@Test
	void writtenTextReadsBack() throws Exception {
		JSONObject o = new JSONObject();
		o.put("name", "a \"b\" \\ c\n\t</script>\u0001\u2028");
		o.put("ratio", 1.50);
		o.put("count", 3);
		o.put("big", 1L << 40);
		o.put("on", true);
		o.put("nothing", JSONObject.NULL);
		o.put("gone", (Object) null);
		o.put("list", Arrays.asList("x", 2, false));
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("k", new int[] { 1, 2 });
		m.put("skipped", null);
		o.put("map", m);

		String text = o.toString();
		assertEquals("{\"name\":\"a \\\"b\\\" \\\\ c\\n\\t<\\/script>\\u0001\\u2028\",\"ratio\":1.5,\"count\":3,"
				+ "\"big\":1099511627776,\"on\":true,\"nothing\":null,\"list\":[\"x\",2,false],\"map\":{\"k\":[1,2]}}", text);

		JSONObject back = new JSONObject(text);
		assertEquals(o.getString("name"), back.getString("name"));
		assertEquals(1.5, back.getDouble("ratio"));
		assertEquals(Integer.valueOf(3), back.get("count"));
		assertEquals(Long.valueOf(1L << 40), back.get("big"));
		assertTrue(back.getBoolean("on"));
		assertTrue(back.isNull("nothing"));
		assertSame(JSONObject.NULL, back.get("nothing"));
		assertEquals(2, back.getJSONArray("list").getInt(1));
		assertEquals(2, back.getJSONObject("map").getJSONArray("k").getInt(1));
		assertEquals(text, back.toString());

		// indented text reads back the same
		assertEquals(text, new JSONObject(o.toString(2)).toString());
	}

	@Test
	void lenientInputAndItsLimits() throws Exception {
		// single quotes, unquoted keys and values, '=' for ':', ';' for ',' and a trailing comma
		JSONObject o = new JSONObject("{ 'a' : 'x y', b = 12; c: -0.5e1, d: TRUE, e: abc, f: [1,,3], }");
		assertEquals("x y", o.getString("a"));
		assertEquals(12, o.getInt("b"));
		assertEquals(-5.0, o.getDouble("c"));
		assertTrue(o.getBoolean("d"));
		assertEquals("abc", o.getString("e"));
		assertTrue(o.getJSONArray("f").isNull(1));
		assertEquals(3, o.getJSONArray("f").length());
		assertEquals("\u00e9\n", new JSONArray("[\"\\u00e9\\n\"]").getString(0));

		// texts in numbers' places
		assertEquals(7, new JSONObject("{\"n\":\"7\"}").getInt("n"));
		assertThrows(JSONException.class, () -> new JSONObject("{\"n\":\"seven\"}").getInt("n"));
		assertThrows(JSONException.class, () -> new JSONObject("{}").get("n"));
		assertNull(new JSONObject("{}").optJSONArray("n"));

		assertThrows(JSONException.class, () -> new JSONObject("{\"a\":1} x"));
		assertThrows(JSONException.class, () -> new JSONObject("{\"a\" 1}"));
		assertThrows(JSONException.class, () -> new JSONObject("{\"a\":\"open}"));
		assertThrows(JSONException.class, () -> new JSONArray("[1,2"));
		assertThrows(JSONException.class, () -> new JSONObject("{\"a\":\"\\u12\"}"));
		JSONObject nan = new JSONObject();
		nan.put("x", Double.NaN);
		assertThrows(JSONException.class, () -> nan.toString(0));
		assertNull(nan.toString());
	}
}
