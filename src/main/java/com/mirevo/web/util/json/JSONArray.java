package com.mirevo.web.util.json;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An ordered list of values: String, Number, Boolean, JSONObject, JSONArray or JSONObject.NULL.
 * Its text form is a JSON array.
 */
public class JSONArray extends ArrayList<Object> {

	private static final long serialVersionUID = 1L;

	public JSONArray() {
	}

	/**
	 * Parses a JSON array text.
	 */
	public JSONArray(String source) throws JSONException {
		Object o = JSON.MapsParser.parse(source);
		if (!(o instanceof JSONArray)) {
			throw new JSONException("A JSONArray text must start with '['");
		}
		super.addAll((JSONArray) o);
	}

	/**
	 * Copies a collection, each element in its JSON form.
	 */
	public JSONArray(Collection<?> c) {
		if (c != null) {
			for (Object o : c) {
				super.add(JSON.wrap(o));
			}
		}
	}

	/**
	 * Copies an array of any component type (a String is parsed, a collection copied).
	 */
	public JSONArray(Object array) throws JSONException {
		if (array instanceof String) {
			super.addAll(new JSONArray((String) array));
			return;
		}
		if (array instanceof Collection) {
			super.addAll(new JSONArray((Collection<?>) array));
			return;
		}
		if (array == null || !array.getClass().isArray()) {
			throw new JSONException("JSONArray initial value should be a string or collection or array.");
		}
		for (int i = 0, n = JSON.arrayLength(array); i < n; i++) {
			super.add(JSON.wrap(JSON.arrayGet(array, i)));
		}
	}

	/**
	 * A JSONArray of the elements of a collection; null gives null.
	 */
	public static JSONArray listToJSONArray(Collection<?> c) {
		return c == null ? null : new JSONArray(c);
	}

	/**
	 * A JSONArray of the elements of an array; null gives null.
	 */
	public static JSONArray arrayToJSONArray(Object[] array) {
		return array == null ? null : new JSONArray((Object) array);
	}

	public int length() {
		return size();
	}

	public Object get(int index) throws JSONException {
		Object o = opt(index);
		if (o == null) {
			throw new JSONException("JSONArray[" + index + "] not found.");
		}
		return o;
	}

	public Object opt(int index) {
		return index < 0 || index >= size() ? null : super.get(index);
	}

	public boolean isNull(int index) {
		return JSONObject.NULL.equals(opt(index));
	}

	public Object remove(int index) {
		return index < 0 || index >= size() ? null : super.remove(index);
	}

	/**
	 * Appends a value in its JSON form.
	 */
	public boolean add(Object value) {
		return super.add(JSON.wrap(value));
	}

	public JSONArray put(Object value) {
		add(value);
		return this;
	}

	public JSONArray put(boolean value) {
		return put(Boolean.valueOf(value));
	}

	public JSONArray put(int value) {
		return put(Integer.valueOf(value));
	}

	public JSONArray put(long value) {
		return put(Long.valueOf(value));
	}

	public JSONArray put(double value) throws JSONException {
		return put(Double.valueOf(value));
	}

	/**
	 * Puts a value at an index; the list is padded with NULL up to it.
	 */
	public JSONArray put(int index, Object value) throws JSONException {
		if (index < 0) {
			throw new JSONException("JSONArray[" + index + "] not found.");
		}
		if (index < size()) {
			super.set(index, JSON.wrap(value));
		} else {
			while (index != size()) {
				super.add(JSONObject.NULL);
			}
			put(value);
		}
		return this;
	}

	public JSONArray put(int index, boolean value) throws JSONException {
		return put(index, Boolean.valueOf(value));
	}

	public JSONArray put(int index, int value) throws JSONException {
		return put(index, Integer.valueOf(value));
	}

	public String getString(int index) throws JSONException {
		return get(index).toString();
	}

	public boolean getBoolean(int index) throws JSONException {
		Boolean b = JSONObject.toBoolean(get(index));
		if (b == null) {
			throw new JSONException("JSONArray[" + index + "] is not a Boolean.");
		}
		return b.booleanValue();
	}

	public int getInt(int index) throws JSONException {
		return number(index).intValue();
	}

	public long getLong(int index) throws JSONException {
		return number(index).longValue();
	}

	public double getDouble(int index) throws JSONException {
		return number(index).doubleValue();
	}

	private Number number(int index) throws JSONException {
		Number n = JSONObject.optNumber(get(index));
		if (n == null) {
			throw new JSONException("JSONArray[" + index + "] is not a number.");
		}
		return n;
	}

	public JSONObject getJSONObject(int index) throws JSONException {
		Object o = get(index);
		if (o instanceof JSONObject) {
			return (JSONObject) o;
		}
		throw new JSONException("JSONArray[" + index + "] is not a JSONObject.");
	}

	public JSONArray getJSONArray(int index) throws JSONException {
		Object o = get(index);
		if (o instanceof JSONArray) {
			return (JSONArray) o;
		}
		throw new JSONException("JSONArray[" + index + "] is not a JSONArray.");
	}

	public String optString(int index) {
		return optString(index, "");
	}

	public String optString(int index, String defaultValue) {
		Object o = opt(index);
		return o == null || JSONObject.NULL.equals(o) ? defaultValue : o.toString();
	}

	public int optInt(int index) {
		return optInt(index, 0);
	}

	public int optInt(int index, int defaultValue) {
		Number n = JSONObject.optNumber(opt(index));
		return n == null ? defaultValue : n.intValue();
	}

	public boolean optBoolean(int index) {
		Boolean b = JSONObject.toBoolean(opt(index));
		return b != null && b.booleanValue();
	}

	public JSONObject optJSONObject(int index) {
		Object o = opt(index);
		return o instanceof JSONObject ? (JSONObject) o : null;
	}

	public JSONArray optJSONArray(int index) {
		Object o = opt(index);
		return o instanceof JSONArray ? (JSONArray) o : null;
	}

	/**
	 * The JSON text of this array, without whitespace; null when a value can't be written.
	 */
	public String toString() {
		try {
			return toString(0);
		} catch (JSONException e) {
			return null;
		}
	}

	public String toString(int indentFactor) throws JSONException {
		StringBuilder sb = new StringBuilder();
		write(sb, indentFactor, 0);
		return sb.toString();
	}

	void write(StringBuilder sb, int indent, int level) throws JSONException {
		sb.append('[');
		for (int i = 0; i < size(); i++) {
			if (i > 0) {
				sb.append(',');
			}
			JSON.newline(sb, indent, level + 1);
			JSON.write(sb, super.get(i), indent, level + 1);
		}
		if (!isEmpty()) {
			JSON.newline(sb, indent, level);
		}
		sb.append(']');
	}
}
