package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

/**
 * A change of a chart's type: the new type ("type"), whether the chart is a combo ("combo")
 * and then which of its data sets changes ("index"), and whether the data set rests on the second
 * Y axis ("y2").
 */
public class ChartTypeDef implements ResultObject {
	private static final long serialVersionUID = 1L;

	private String type;
	private boolean combo;
	private int index;
	private boolean relyAxisY2;

	public String getType() {
		return type;
	}

	public boolean isCombo() {
		return combo;
	}

	public int getIndex() {
		return index;
	}

	public boolean isRelyAxisY2() {
		return relyAxisY2;
	}

	public String getObjectClass() {
		return getClass().getName();
	}

	public JSONObject toJSONObject() throws JSONException {
		JSONObject root = new JSONObject();
		root.put("type", type);
		root.put("combo", combo);
		root.put("index", index);
		root.put("y2", relyAxisY2);
		return root;
	}

	public static ChartTypeDef parse(String json) throws JSONException {
		return parse(new JSONObject(json));
	}

	/**
	 * Reads the keys of toJSONObject; null gives null.
	 */
	public static ChartTypeDef parse(JSONObject o) {
		ChartTypeDef def = null;
		if (o instanceof JSONObject) {
			def = new ChartTypeDef();
			def.type = o.optString("type", null);
			def.combo = o.optBoolean("combo", false);
			def.index = o.optInt("index", 0);
			def.relyAxisY2 = o.optBoolean("y2", false);
		}
		return def;
	}
}
