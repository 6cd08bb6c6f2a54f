package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Iterator;

/**
 * A multimedia object (image, flash) to insert, as the client gives it, kept key by key; its file is
 * under "file".
 */
public final class MultiMediaDef implements ResultObject {
	private static final long serialVersionUID = 1L;

	private final JSONObject def = new JSONObject();

	/**
	 * The file of the object (the "file" key), or null.
	 */
	public String getFileName() {
		return def.optString("file", null);
	}

	public String getObjectClass() {
		return getClass().getName();
	}

	public JSONObject toJSONObject() throws JSONException {
		JSONObject root = new JSONObject();
		root.putAll(def);
		return root;
	}

	public String toString() {
		return def.toString();
	}

	public static MultiMediaDef parse(String json) throws JSONException {
		return parse(new JSONObject(json));
	}

	/**
	 * Copies the keys of the object; null gives null.
	 */
	public static MultiMediaDef parse(JSONObject o) {
		MultiMediaDef d = null;
		if (o instanceof JSONObject) {
			d = new MultiMediaDef();
			for (Iterator<String> it = o.keys(); it.hasNext();) {
				String key = it.next();
				d.def.put(key, o.opt(key));
			}
		}
		return d;
	}
}
