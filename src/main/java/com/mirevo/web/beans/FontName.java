/*
 * Wraps one font name in an immutable ResultObject.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

/**
 * The name of a font family the report server has.
 */
public final class FontName implements ResultObject {
	private static final long serialVersionUID = 1L;

	private final String name;

	public FontName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getObjectClass() {
		return getClass().getName();
	}

	/**
	 * {"name": name}.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject root = new JSONObject();
		root.put("name", name);
		return root;
	}

	/**
	 * Gives the bare name rather than its JSON form, unlike the other beans; a null name gives
	 * null.
	 */
	public String toString() {
		return name;
	}
}
