/*
 * Pairs a parameter name with its string values and sends them to the client as a JSON object with
 * the values as an array.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.List;

/**
 * A parameter shared by the gadgets of a dashboard: its name and values.
 */
public class GroupParameter implements ResultObject {
	private static final long serialVersionUID = 1L;

	private final String name;
	private final List<String> values;

	public GroupParameter(String name, List<String> values) {
		this.name = name;
		// The list is kept as given, not copied, so later changes by the caller show in getValues
		// and toJSONObject.
		this.values = values;
	}

	public String getName() {
		return name;
	}

	public List<String> getValues() {
		return values;
	}

	public String getObjectClass() {
		return getClass().getName();
	}

	public JSONObject toJSONObject() throws JSONException {
		JSONObject root = new JSONObject();
		root.put("name", name);
		root.put("values", JSONArray.listToJSONArray(values));
		return root;
	}
}
