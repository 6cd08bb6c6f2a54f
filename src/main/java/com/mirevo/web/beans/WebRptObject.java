package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.Discardable;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The web model of a report object: a map whose JSON form the client reads. The object's instance
 * name ("iname"), class ("type"), properties ("props"), children ("children"), formulas
 * ("formulas") and messages ("messages") stand under their keys beside any other values put.
 */
public class WebRptObject extends HashMap<String, Object> implements ResultObject, Discardable {
	private static final long serialVersionUID = 1L;

	public String getInstanceName() {
		return (String) get("iname");
	}

	public void setInstanceName(String instanceName) {
		put("iname", instanceName);
	}

	/**
	 * The class name of the report object.
	 */
	public String getObjectType() {
		return (String) get("type");
	}

	public void setObjectType(String objectType) {
		put("type", objectType);
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> getProperties() {
		return (Map<String, Object>) get("props");
	}

	public void setProperties(Map<String, Object> props) {
		put("props", props);
	}

	/**
	 * The children (WebRptObject), or null for an object that holds none.
	 */
	/**
	 * The value of the named property, or null.
	 */
	public Object getPropertyByName(String name) {
		Map<String, Object> props = getProperties();
		return props != null ? props.get(name) : null;
	}

	@SuppressWarnings("rawtypes")
	public List getChildren() {
		return (List) get("children");
	}

	@SuppressWarnings("rawtypes")
	public void setChildren(List children) {
		put("children", children);
	}

	@SuppressWarnings("unchecked")
	public List<String> getFormulaQueue() {
		return (List<String>) get("formulas");
	}

	public void setFormulaQueue(List<String> formulas) {
		put("formulas", formulas);
	}

	@SuppressWarnings("rawtypes")
	public List getMessages() {
		return (List) get("messages");
	}

	@SuppressWarnings("rawtypes")
	public void setMessages(List messages) {
		put("messages", messages);
	}

	public String getObjectClass() {
		return getClass().getName();
	}

	public JSONObject toJSONObject() throws JSONException {
		return new JSONObject(this);
	}

	/**
	 * Destroys the children and forgets every value.
	 */
	public void destroy() {
		List<?> children = getChildren();
		if (children != null) {
			for (Object c : children) {
				if (c instanceof WebRptObject) {
					((WebRptObject) c).destroy();
				}
			}
		}
		clear();
	}
}
