/*
 * Describes a link from one report to another and converts it to and from JSON. toJSONObject
 * leaves out each of "linkrpt", "desCatalog", "desRptset" and "params" whose field is null, but it
 * always writes "conditions". parse reads these keys back with null defaults and drops condition
 * entries that are not objects. getLinkedContditions returns the list itself and there are no
 * setters, so apart from that list a LinkDef is filled only by parse.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A link to another report: the linked report ("linkrpt", a ResourceDef) and catalog
 * ("desCatalog"), the conditions put on the linked report ("conditions") and the expression of
 * the parameters passed ("params").
 */
public class LinkDef implements ResultObject {
	private static final long serialVersionUID = 1L;

	private ResourceDef linkReportDef;
	private String desCatalog;
	private String desRptset;
	private final List<LinkConditionDef> conditions = new ArrayList<LinkConditionDef>();
	private Expression paramExp;

	public ResourceDef getLinkReportDef() {
		return linkReportDef;
	}

	/**
	 * The name of the linked report set ("desRptset").
	 */
	public String getLinkedReportName() {
		return desRptset;
	}

	public String getLinkedCatalogName() {
		return desCatalog;
	}

	public Collection<LinkConditionDef> getLinkedContditions() {
		return conditions;
	}

	public Object getParameterExpression() {
		return paramExp;
	}

	public String getObjectClass() {
		return getClass().getName();
	}

	public JSONObject toJSONObject() throws JSONException {
		JSONObject root = new JSONObject();
		if (linkReportDef != null) {
			// The ResourceDef is put as the object itself, and the JSON object is left to render
			// it.
			root.put("linkrpt", linkReportDef);
		}
		if (desCatalog != null) {
			root.put("desCatalog", desCatalog);
		}
		if (desRptset != null) {
			root.put("desRptset", desRptset);
		}
		JSONArray ja = new JSONArray();
		for (LinkConditionDef c : conditions) {
			ja.put(c.toJSONObject());
		}
		root.put("conditions", ja);
		if (paramExp != null) {
			root.put("params", paramExp.toJSONObject());
		}
		return root;
	}

	public String toString() {
		return toJSONObject().toString();
	}

	public static LinkDef parse(String json) throws JSONException {
		return parse(new JSONObject(json));
	}

	/**
	 * Reads the keys of toJSONObject; null gives null.
	 */
	public static LinkDef parse(JSONObject o) throws JSONException {
		LinkDef def = null;
		if (o instanceof JSONObject) {
			def = new LinkDef();
			// The key is read as a string and handed to ResourceDef.parse; when the key is
			// missing, linkReportDef stays null.
			String linkrpt = o.optString("linkrpt", null);
			if (linkrpt != null) {
				def.linkReportDef = ResourceDef.parse(linkrpt);
			}
			def.desCatalog = o.optString("desCatalog", null);
			def.desRptset = o.optString("desRptset", null);
			JSONArray ja = o.optJSONArray("conditions");
			if (ja != null) {
				for (int i = 0; i < ja.length(); i++) {
					// For a non-object entry optJSONObject gives null, which
					// LinkConditionDef.parse returns as null, so the entry is skipped and the list
					// can be shorter than the array.
					LinkConditionDef c = LinkConditionDef.parse(ja.optJSONObject(i));
					if (c != null) {
						def.conditions.add(c);
					}
				}
			}
			// Any non-null value goes to Expression.parse, as with the "exp" of a condition.
			Object p = o.opt("params");
			if (p != null) {
				def.paramExp = Expression.parse(p);
			}
		}
		return def;
	}
}
