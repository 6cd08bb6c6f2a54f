/*
 * Pairs a real value string with a display string, stored under the JSON keys "real" and "disp",
 * the same keys Atom uses for its value arrays.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONObject;

public class ChangeByOtherInfo {
	public String value; //real value
	public String displayValue; //display value
	
	public ChangeByOtherInfo() {
		
	}
	
	/**
	 * Absent keys produce whatever optString returns by default.
	 */
	public ChangeByOtherInfo(JSONObject o) {
		this();
		value = o.optString("real");
		displayValue = o.optString("disp");
	}
	
	public JSONObject toJSONObject() {
		JSONObject o = new JSONObject();
		o.put("real", value);
		o.put("disp", displayValue);
		return o;
	}
}
