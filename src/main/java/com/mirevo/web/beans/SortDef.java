package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;

/**
 * The Java bean class to hold the sorting specification definition.
 * 
 */
public class SortDef implements JSONObject.JSONObjectable, Serializable {
	private String target = null;
	/**
	 * May be null, in which case toJSONObject() omits it.
	 */
	private Expression exp;
	
	private static final long serialVersionUID = 6738408593418567835L;
	
	/**
	 * Get the data component instance name that this object associated with.
	 */
	public String getTarget() {
		return target;
	}

	/**
	 * Set the target named which this object associated with.
	 * 
	 * @param target The target named.
	 */
	public void setTarget(String target) {
		this.target = target;
	}

	/**
	 * Get the expression definition.
	 */
	public Expression getExp() {
		return exp;
	}

	/**
	 * Set the expression definition.
	 * 
	 * @param exp The expression definition.
	 */
	public void setExp(Expression exp) {
		this.exp = exp;
	}
	
	/**
	 * Parse and create a SortDef definition from the given JSON string.
	 * 
	 * @param json The JSON string.
	 */
	public static SortDef parse(String json) throws JSONException {
		return parse(new JSONObject(json));
	}
	
	/**
	 * Parse and create SortDef definition from the given JSONObject.
	 * 
	 * @param o The JSONObject.
	 */
	public static SortDef parse(JSONObject o) throws JSONException {
		SortDef def = new SortDef();
		// Unlike the sibling parse methods, there is no null check, so a null argument throws
		// NullPointerException here.
		def.setTarget(o.optString("target"));
		
		// A missing "exp" passes null into Expression.parse.
		def.setExp(Expression.parse(o.optJSONObject("exp")));
		return def;
	}
	
	/**
	 * Get a JSONObject representation of itself.
	 */
	public Object toJSONObject() throws JSONException {
		JSONObject o = new JSONObject();
		o.put("target", target);
		// A null exp is left out of the representation.
		o.put("exp", exp == null ? null : exp.toJSONObject());
		
		return o;
	}
	
	/**
	 * Get the string representation of the object.
	 */
	public String toString() {
		try {
			return toJSONObject().toString();
		} catch (JSONException e) {
			return getClass().getName() + "@" + Integer.toHexString(hashCode());
		}
	}
}
