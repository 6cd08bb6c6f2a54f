package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;

/**
 * A line: its style (-1 when none is set).
 */
public class LineDef implements Serializable {
	private static final long serialVersionUID = 1L;

	protected int lstyle = -1;

	public LineDef() {
	}

	public int getLineStyle() {
		return lstyle;
	}

	public void setLineStyle(int lStyle) {
		this.lstyle = lStyle;
	}

	/**
	 * {"lstyle": style}, the key left out when no style is set.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject root = new JSONObject();
		if (lstyle != -1) {
			root.put("lstyle", Integer.valueOf(lstyle));
		}
		return root;
	}

	/**
	 * Reads the keys of toJSONObject into def.
	 */
	public static void parse(JSONObject o, LineDef def) {
		if (o instanceof JSONObject && def != null) {
			def.setLineStyle(o.optInt("lstyle", -1));
		}
	}
}
