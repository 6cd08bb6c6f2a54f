package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Iterator;

/**
 * The link anchors of a component, as the service gives them, kept key by key.
 */
public final class LinkAnchorDef implements ResultObject {
	private static final long serialVersionUID = 1L;

	private final JSONObject def = new JSONObject();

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

	public static LinkAnchorDef parse(String json) throws JSONException {
		return parse(new JSONObject(json));
	}

	/**
	 * Copies the keys of the object; null gives null.
	 */
	public static LinkAnchorDef parse(JSONObject o) {
		LinkAnchorDef d = null;
		if (o instanceof JSONObject) {
			d = new LinkAnchorDef();
			for (Iterator<String> it = o.keys(); it.hasNext();) {
				String key = it.next();
				d.def.put(key, o.opt(key));
			}
		}
		return d;
	}
}
