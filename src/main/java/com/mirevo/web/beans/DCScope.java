package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;

/**
 * The data container (by instance name) that an object belongs to; null when it belongs to none.
 */
public class DCScope implements Serializable {
	private static final long serialVersionUID = 1L;

	private String dcName;

	public String getDCName() {
		return dcName;
	}

	public void setDCName(String dcName) {
		this.dcName = dcName;
	}

	/**
	 * {"dc": name}, the key left out when there is no data container.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject root = new JSONObject();
		if (dcName != null) {
			root.put("dc", dcName);
		}
		return root;
	}

	/**
	 * Reads the keys of toJSONObject into scope.
	 */
	public static void parse(JSONObject o, DCScope scope) {
		if (o instanceof JSONObject && scope != null) {
			scope.setDCName(o.optString("dc", null));
		}
	}
}
