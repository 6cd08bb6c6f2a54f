/*
 * Holds the component names a link condition applies to and its condition expression, and converts
 * them to and from JSON. getLinkedComponentNames returns the list itself, so names are added
 * through it, and parse fills that list with one entry per array index.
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
 * A condition a link puts on the linked report: the expression ("exp") and the components it
 * filters ("comps").
 */
public class LinkConditionDef implements ResultObject {
	private static final long serialVersionUID = 1L;

	private final List<String> comps = new ArrayList<String>();
	private Expression exp;

	public Collection<String> getLinkedComponentNames() {
		return comps;
	}

	public Expression getConditionExpression() {
		return exp;
	}

	public void setConditionExpression(Expression exp) {
		this.exp = exp;
	}

	public String getObjectClass() {
		return getClass().getName();
	}

	public JSONObject toJSONObject() throws JSONException {
		JSONObject root = new JSONObject();
		root.put("comps", new JSONArray(comps));
		// "comps" is always written, even when empty, while "exp" is left out when no expression
		// is set.
		if (exp != null) {
			root.put("exp", exp.toJSONObject());
		}
		return root;
	}

	/**
	 * Reads the keys of toJSONObject; null gives null.
	 */
	public static LinkConditionDef parse(JSONObject o) throws JSONException {
		LinkConditionDef def = null;
		if (o instanceof JSONObject) {
			def = new LinkConditionDef();
			JSONArray ja = o.optJSONArray("comps");
			if (ja != null) {
				for (int i = 0; i < ja.length(); i++) {
					def.comps.add(ja.optString(i, null));
				}
			}
			// Any non-null value under "exp" is handed to Expression.parse as it is, whether it is
			// an object or not.
			Object e = o.opt("exp");
			if (e != null) {
				def.exp = Expression.parse(e);
			}
		}
		return def;
	}
}
