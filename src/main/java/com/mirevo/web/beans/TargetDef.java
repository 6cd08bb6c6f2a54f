package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;

/**
 * Base of the definitions that point at a target (a linked report or a detail report): the
 * window the target opens in.
 */
public class TargetDef implements Serializable {
	private static final long serialVersionUID = 1L;

	private String target;

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	/**
	 * {"target": window}, the key left out when none is set.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject root = new JSONObject();
		if (target != null) {
			root.put("target", target);
		}
		return root;
	}

	/**
	 * Reads the keys of toJSONObject into def.
	 */
	public static void parse(JSONObject o, TargetDef def) {
		if (o instanceof JSONObject && def != null) {
			def.setTarget(o.optString("target", null));
		}
	}
}
