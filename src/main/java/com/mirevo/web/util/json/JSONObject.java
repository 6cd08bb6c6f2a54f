package com.mirevo.web.util.json;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An ordered map of names to values: String, Number, Boolean, JSONObject, JSONArray or NULL.
 * Its text form is a JSON object.
 */
public class JSONObject extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	/**
	 * An object that gives its own JSON form (a JSONObject, a JSONArray or a plain value).
	 */
	public interface JSONObjectable {
		Object toJSONObject() throws JSONException;
	}

	private static final class Null {
		protected final Object clone() {
			return this;
		}

		public boolean equals(Object o) {
			return o == null || o == this;
		}

		public int hashCode() {
			return 0;
		}

		public String toString() {
			return "null";
		}
	}

	/**
	 * The JSON null value, distinct from a missing key.
	 */
	public static final Object NULL = new Null();

	public JSONObject() {
	}

	/**
	 * Parses a JSON object text.
	 */
	public JSONObject(String source) throws JSONException {
		Object o = JSON.MapsParser.parse(source);
		if (!(o instanceof JSONObject)) {
			throw new JSONException("A JSONObject text must begin with '{'");
		}
		super.putAll((JSONObject) o);
	}

	/**
	 * Copies a map; its keys are taken by their text, null values are left out.
	 */
	public JSONObject(Map<?, ?> m) {
		if (m != null) {
			for (Map.Entry<?, ?> e : m.entrySet()) {
				if (e.getValue() != null) {
					super.put(String.valueOf(e.getKey()), JSON.wrap(e.getValue()));
				}
			}
		}
	}

	public Object get(String key) throws JSONException {
		Object o = opt(key);
		if (o == null) {
			throw new JSONException("JSONObject[" + JSON.quote(key) + "] not found.");
		}
		return o;
	}

	public Object opt(String key) {
		return key == null ? null : super.get(key);
	}

	public boolean has(String key) {
		return containsKey(key);
	}

	public boolean isNull(String key) {
		return NULL.equals(opt(key));
	}

	public int length() {
		return size();
	}

	public Iterator<String> keys() {
		return keySet().iterator();
	}

	/**
	 * The names of this object, or null when it is empty.
	 */
	public JSONArray names() {
		return isEmpty() ? null : new JSONArray(new ArrayList<String>(keySet()));
	}

	/**
	 * Puts a value and gives the one it replaces; a null value removes the key. Maps, collections,
	 * arrays and JSONObjectable values are turned into their JSON form.
	 */
	public Object put(String key, Object value) throws JSONException {
		if (key == null) {
			throw new JSONException("Null key.");
		}
		if (value != null) {
			return super.put(key, JSON.wrap(value));
		}
		return super.remove(key);
	}

	public Object put(String key, boolean value) throws JSONException {
		return put(key, (Object) Boolean.valueOf(value));
	}

	public Object put(String key, int value) throws JSONException {
		return put(key, (Object) Integer.valueOf(value));
	}

	public Object put(String key, long value) throws JSONException {
		return put(key, (Object) Long.valueOf(value));
	}

	public Object put(String key, double value) throws JSONException {
		return put(key, (Object) Double.valueOf(value));
	}

	public String getString(String key) throws JSONException {
		return get(key).toString();
	}

	public boolean getBoolean(String key) throws JSONException {
		Boolean b = toBoolean(get(key));
		if (b == null) {
			throw new JSONException("JSONObject[" + JSON.quote(key) + "] is not a Boolean.");
		}
		return b.booleanValue();
	}

	public int getInt(String key) throws JSONException {
		return toNumber(key, get(key)).intValue();
	}

	public long getLong(String key) throws JSONException {
		return toNumber(key, get(key)).longValue();
	}

	public double getDouble(String key) throws JSONException {
		return toNumber(key, get(key)).doubleValue();
	}

	public JSONObject getJSONObject(String key) throws JSONException {
		Object o = get(key);
		if (o instanceof JSONObject) {
			return (JSONObject) o;
		}
		throw new JSONException("JSONObject[" + JSON.quote(key) + "] is not a JSONObject.");
	}

	public JSONArray getJSONArray(String key) throws JSONException {
		Object o = get(key);
		if (o instanceof JSONArray) {
			return (JSONArray) o;
		}
		throw new JSONException("JSONObject[" + JSON.quote(key) + "] is not a JSONArray.");
	}

	public String optString(String key) {
		return optString(key, "");
	}

	public String optString(String key, String defaultValue) {
		Object o = opt(key);
		return o == null || NULL.equals(o) ? defaultValue : o.toString();
	}

	public boolean optBoolean(String key) {
		return optBoolean(key, false);
	}

	public boolean optBoolean(String key, boolean defaultValue) {
		Boolean b = toBoolean(opt(key));
		return b == null ? defaultValue : b.booleanValue();
	}

	public int optInt(String key) {
		return optInt(key, 0);
	}

	public int optInt(String key, int defaultValue) {
		Number n = optNumber(opt(key));
		return n == null ? defaultValue : n.intValue();
	}

	public long optLong(String key) {
		return optLong(key, 0L);
	}

	public long optLong(String key, long defaultValue) {
		Number n = optNumber(opt(key));
		return n == null ? defaultValue : n.longValue();
	}

	public double optDouble(String key) {
		return optDouble(key, Double.NaN);
	}

	public double optDouble(String key, double defaultValue) {
		Number n = optNumber(opt(key));
		return n == null ? defaultValue : n.doubleValue();
	}

	public JSONObject optJSONObject(String key) {
		Object o = opt(key);
		return o instanceof JSONObject ? (JSONObject) o : null;
	}

	public JSONArray optJSONArray(String key) {
		Object o = opt(key);
		return o instanceof JSONArray ? (JSONArray) o : null;
	}

	static Boolean toBoolean(Object o) {
		if (o instanceof Boolean) {
			return (Boolean) o;
		}
		if (o instanceof String) {
			if (((String) o).equalsIgnoreCase("true")) {
				return Boolean.TRUE;
			}
			if (((String) o).equalsIgnoreCase("false")) {
				return Boolean.FALSE;
			}
		}
		return null;
	}

	static Number optNumber(Object o) {
		if (o instanceof Number) {
			return (Number) o;
		}
		if (o instanceof String) {
			try {
				return Double.valueOf((String) o);
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}

	private static Number toNumber(String key, Object o) throws JSONException {
		Number n = optNumber(o);
		if (n == null) {
			throw new JSONException("JSONObject[" + JSON.quote(key) + "] is not a number.");
		}
		return n;
	}

	/**
	 * The JSON text of this object, without whitespace; null when a value can't be written.
	 */
	public String toString() {
		try {
			return toString(0);
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * The JSON text of this object, indented by the given number of spaces a level.
	 */
	public String toString(int indentFactor) throws JSONException {
		StringBuilder sb = new StringBuilder();
		write(sb, indentFactor, 0);
		return sb.toString();
	}

	void write(StringBuilder sb, int indent, int level) throws JSONException {
		sb.append('{');
		boolean first = true;
		for (Map.Entry<String, Object> e : entrySet()) {
			if (!first) {
				sb.append(',');
			}
			first = false;
			JSON.newline(sb, indent, level + 1);
			sb.append(JSON.quote(e.getKey())).append(':');
			if (indent > 0) {
				sb.append(' ');
			}
			JSON.write(sb, e.getValue(), indent, level + 1);
		}
		if (!first) {
			JSON.newline(sb, indent, level);
		}
		sb.append('}');
	}
}
