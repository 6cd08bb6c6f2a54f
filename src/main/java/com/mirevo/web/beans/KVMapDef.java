package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Names mapped to values in their JSON form (String, Number, Boolean, JSONArray, JSONObject).
 */
public class KVMapDef extends HashMap<String, Object> implements ResultObject {
	private static final long serialVersionUID = 1L;

	public KVMapDef() {
	}

	public String getObjectClass() {
		return getClass().getName();
	}

	public JSONObject toJSONObject() throws JSONException {
		return new JSONObject(this);
	}

	public String toString() {
		try {
			return toJSONObject().toString();
		} catch (Exception e) {
			return getClass().getName() + "@" + Integer.toHexString(hashCode());
		}
	}

	public static KVMapDef parse(String json) throws JSONException {
		return parse(new JSONObject(json));
	}

	/**
	 * The entries of the object, values as they are; null gives null.
	 */
	public static KVMapDef parse(JSONObject o) {
		KVMapDef def = null;
		if (o instanceof JSONObject) {
			def = new KVMapDef();
			for (Iterator<String> it = o.keys(); it.hasNext();) {
				String key = it.next();
				def.put(key, o.opt(key));
			}
		}
		return def;
	}
}
