/*
 * Holds a single policy name fixed at construction and gives it to the client as a JSON object
 * with one "name" key; getObjectClass reports the runtime class name.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

/**
 * A security policy of a catalog's data source, by name.
 */
public final class SecurityDef implements ResultObject {
	private static final long serialVersionUID = 1L;

	private final String name;

	public SecurityDef(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getObjectClass() {
		return getClass().getName();
	}

	public JSONObject toJSONObject() throws JSONException {
		JSONObject root = new JSONObject();
		root.put("name", name);
		return root;
	}
}
