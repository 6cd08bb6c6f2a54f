package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;
import java.util.Iterator;

/**
 * A label placed on a cover, content or back page of a document: its definition as the client
 * gives it, kept key by key.
 */
public final class LabelDef implements JSONObject.JSONObjectable, Serializable {
	private static final long serialVersionUID = 1L;

	private final JSONObject def = new JSONObject();

	public JSONObject toJSONObject() throws JSONException {
		JSONObject root = new JSONObject();
		root.putAll(def);
		return root;
	}

	public String toString() {
		return def.toString();
	}

	/**
	 * Copies the keys of the object; null gives null.
	 */
	public static LabelDef parse(JSONObject o) {
		LabelDef label = null;
		if (o instanceof JSONObject) {
			label = new LabelDef();
			for (Iterator<String> it = o.keys(); it.hasNext();) {
				String key = it.next();
				label.def.put(key, o.opt(key));
			}
		}
		return label;
	}
}
