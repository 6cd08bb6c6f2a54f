/*
 * Pairs a parameter with the name of its report set resource and moves both to and from JSON. The
 * parameter is written by its own toJSONObject and read back field by field into a
 * ParameterInfoImpl. The keys read here mirror those that ParameterInfoImpl writes, and any other
 * ParameterInfo comes back as a ParameterInfoImpl.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

/**
 * A parameter control: the parameter it sets and the resource of the report set the parameter
 * belongs to.
 */
public class ParamControlDef implements ResultObject {
	private static final long serialVersionUID = 1L;

	private ParameterInfo parameterInfo;
	private String rptSetResourceName;

	public ParameterInfo getParameterInfo() {
		return parameterInfo;
	}

	public void setParameterInfo(ParameterInfo parameterInfo) {
		this.parameterInfo = parameterInfo;
	}

	public String getRptSetResourceName() {
		return rptSetResourceName;
	}

	public void setRptSetResourceName(String name) {
		this.rptSetResourceName = name;
	}

	public String getObjectClass() {
		return getClass().getName();
	}

	/**
	 * {"param": parameter, "rptset": resource name}, each left out when not set.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject root = new JSONObject();
		if (parameterInfo != null) {
			root.put("param", parameterInfo.toJSONObject());
		}
		if (rptSetResourceName != null) {
			root.put("rptset", rptSetResourceName);
		}
		return root;
	}

	public String toString() {
		return toJSONObject().toString();
	}

	public static ParamControlDef parse(String json) throws JSONException {
		return parse(new JSONObject(json));
	}

	/**
	 * Reads the keys of toJSONObject; null gives null.
	 */
	public static ParamControlDef parse(JSONObject o) {
		ParamControlDef def = null;
		if (o instanceof JSONObject) {
			def = new ParamControlDef();
			def.rptSetResourceName = o.optString("rptset", null);
			// A missing or non-object "param" leaves parameterInfo null, and toJSONObject then
			// leaves the key out again.
			JSONObject p = o.optJSONObject("param");
			if (p != null) {
				// "name" falls back to "" because the ParameterInfoImpl constructor rejects null.
				// "sqltype" falls back to 12, the same value ParameterInfoImpl starts with, and
				// the booleans fall back to false, matching the keys it leaves out when false.
				ParameterInfoImpl info = new ParameterInfoImpl(p.optString("name", ""));
				info.setPromptText(p.optString("prompt", null));
				info.setDataSource(p.optString("ds", null));
				info.setSqlType(p.optInt("sqltype", 12));
				info.setIsCascading(p.optBoolean("cascading", false));
				info.setPrevCascadingName(p.optString("prev", null));
				info.setNextCascadingName(p.optString("next", null));
				info.setIsAnonymous(p.optBoolean("anonymous", false));
				info.setBindColName(p.optString("bindcol", null));
				def.parameterInfo = info;
			}
		}
		return def;
	}
}
