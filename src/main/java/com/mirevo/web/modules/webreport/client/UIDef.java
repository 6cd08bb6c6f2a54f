/*
 * Carries a page's template path, title and help ID and converts them to and from a compact JSON
 * object with keys "f", "t" and "h"; parse reverses toJSONObject.
 */
package com.mirevo.web.modules.webreport.client;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public final class UIDef {
	private String			template;
	private String			title;
	private String			help;
	
	public UIDef(String template, String title, String help) {
		this.template = template;
		this.title = title;
		this.help = help;
	}

	/**
	 * Used only by parse, which fills the fields afterwards.
	 */
	private UIDef() {
	}
	
	public String getTemplatePath() {
		return this.template;
	}
	
	public String getPageTitle() {
		return this.title;
	}
	
	public String getHelpId() {
		return this.help;
	}

	@Override
	public String toString() {
		try {
			return toJSONObject().toString();
		} catch (JSONException e) {
			return super.toString();
		}
	}

	/**
	 * Null fields are omitted, so parsing the result gives null for them again.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject o = new JSONObject();
		if (template != null) {
			o.put("f", template);
		}
		if (title != null) {
			o.put("t", title);
		}
		if (help != null) {
			o.put("h", help);
		}
		return o;
	}
	
	public static UIDef parse(String json) throws JSONException {
		return parse(new JSONObject(json));
	}
	
	/**
	 * The instanceof check fails only for a null object, which yields a UIDef with all fields
	 * null; a missing key also leaves its field null.
	 */
	public static UIDef parse(JSONObject o) throws JSONException {
		UIDef d = new UIDef();
		if (o instanceof JSONObject) {
			d.template = o.optString("f", null);
			d.title = o.optString("t", null);
			d.help = o.optString("h", null);
		}
		return d;
	}
}
