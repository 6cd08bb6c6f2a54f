package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Iterator;

/**
 * The definition of a filter control gadget, as the client gives it, kept key by key; subclasses
 * read and write their own keys on top.
 */
public class FilterControlDef implements ResultObject {
	private static final long serialVersionUID = 1L;

	private final JSONObject props = new JSONObject();

	/**
	 * The format pattern of the control (the "format" key), or null.
	 */
	public String getFormat() {
		return props.optString("format", null);
	}

	public String getObjectClass() {
		return FilterControlDef.class.getName();
	}

	/**
	 * A new object holding the definition's keys.
	 */
	public Object toJSONObject() throws JSONException {
		JSONObject root = new JSONObject();
		root.putAll(props);
		return root;
	}

	public String toString() {
		try {
			return toJSONObject().toString();
		} catch (Exception e) {
			return getClass().getName() + "@" + Integer.toHexString(hashCode());
		}
	}

	public static FilterControlDef parse(String json) throws JSONException {
		return parse(new JSONObject(json));
	}

	/**
	 * A new definition of the object's keys; null gives null.
	 */
	public static FilterControlDef parse(JSONObject o) {
		return o instanceof JSONObject ? parse(new FilterControlDef(), o) : null;
	}

	/**
	 * Copies the object's keys into def and gives def back.
	 */
	public static FilterControlDef parse(FilterControlDef def, JSONObject o) {
		if (o instanceof JSONObject && def != null) {
			for (Iterator<String> it = o.keys(); it.hasNext();) {
				String key = it.next();
				def.props.put(key, o.opt(key));
			}
		}
		return def;
	}
}
