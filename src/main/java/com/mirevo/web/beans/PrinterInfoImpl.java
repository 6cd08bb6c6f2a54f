/*
 * Holds a printer name and its tray names and writes both as JSON. The tray array is never null,
 * because it starts empty and a null passed to the setter is stored as empty.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

/**
 * A PrinterInfo with a setter for the trays.
 */
public class PrinterInfoImpl implements PrinterInfo {
	private static final long serialVersionUID = 1L;

	private final String name;
	private String[] mediaTrayNames = new String[0];

	public PrinterInfoImpl(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the held array itself, so changes made to it show in later JSON output.
	 */
	public String[] getMediaTrayNames() {
		return mediaTrayNames;
	}

	public void setMediaTrayNames(String[] names) {
		this.mediaTrayNames = names != null ? names : new String[0];
	}

	public String getObjectClass() {
		return getClass().getName();
	}

	/**
	 * {"name", "trays": [...]}.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject root = new JSONObject();
		root.put("name", name);
		root.put("trays", JSONArray.arrayToJSONArray(mediaTrayNames));
		return root;
	}

	public String toString() {
		return name;
	}
}
