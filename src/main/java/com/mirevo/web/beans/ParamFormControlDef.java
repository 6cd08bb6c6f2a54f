/*
 * Holds the parameter controls of a form together with its other-report and submit settings, and
 * converts them to and from JSON. toJSONObject always writes all four keys, and parse reads each
 * one with a default of false or an empty list, so a missing key and an empty value read the same.
 * The lists are returned live, so callers change the form through them. other and includeSubmit
 * have no setters and are set only by parse.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A parameter form control: its parameter controls ("params"), whether it sets the parameters
 * of other reports ("other", named in "others") and whether it has a submit button ("submit").
 */
public class ParamFormControlDef implements ResultObject {
	private static final long serialVersionUID = 1L;

	private final List<ParamControlDef> params = new ArrayList<ParamControlDef>();
	private boolean other;
	private final List<String> otherReports = new ArrayList<String>();
	private boolean includeSubmit;

	public List<ParamControlDef> getParams() {
		return params;
	}

	public boolean isOther() {
		return other;
	}

	public List<String> getOtherReports() {
		return otherReports;
	}

	public boolean isIncludeSubmit() {
		return includeSubmit;
	}

	public String getObjectClass() {
		return getClass().getName();
	}

	public JSONObject toJSONObject() throws JSONException {
		JSONObject root = new JSONObject();
		JSONArray ja = new JSONArray();
		for (ParamControlDef p : params) {
			ja.put(p.toJSONObject());
		}
		root.put("params", ja);
		root.put("other", other);
		root.put("others", new JSONArray(otherReports));
		root.put("submit", includeSubmit);
		return root;
	}

	public static ParamFormControlDef parse(String json) throws JSONException {
		return parse(new JSONObject(json));
	}

	/**
	 * Reads the keys of toJSONObject; null gives null.
	 */
	public static ParamFormControlDef parse(JSONObject o) {
		ParamFormControlDef def = null;
		if (o instanceof JSONObject) {
			def = new ParamFormControlDef();
			JSONArray ja = o.optJSONArray("params");
			if (ja != null) {
				for (int i = 0; i < ja.length(); i++) {
					// An entry that is not a JSON object gives null from both optJSONObject and
					// ParamControlDef.parse and is skipped, so the list can be shorter than the
					// array.
					ParamControlDef p = ParamControlDef.parse(ja.optJSONObject(i));
					if (p != null) {
						def.params.add(p);
					}
				}
			}
			def.other = o.optBoolean("other", false);
			JSONArray jo = o.optJSONArray("others");
			if (jo != null) {
				// Adds one entry per index, in array order, unlike "params", where bad entries are
				// dropped.
				for (int i = 0; i < jo.length(); i++) {
					def.otherReports.add(jo.optString(i, null));
				}
			}
			def.includeSubmit = o.optBoolean("submit", false);
		}
		return def;
	}
}
