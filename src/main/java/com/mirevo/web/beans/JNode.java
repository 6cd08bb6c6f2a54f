package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.List;

/**
 * A node of a resource tree (data sources, business views, fields, formulas): its kind
 * (ResourceTypes), names, data source, query and business view, attributes and children.
 */
public interface JNode extends Name, Value, Field {

	/**
	 * The kind of the node, a ResourceTypes int.
	 */
	public int getType();

	/**
	 * The name of the node (its instance name).
	 */
	public String getName();

	public String getDataSourceName();

	public void setDataSourceName(String name);

	public String getQueryName();

	public void setQueryName(String name);

	public String getBusinessName();

	public void setBusinessName(String name);

	public Object getAttribute(String key);

	public void setAttribute(String key, Object value);

	/**
	 * The children, in order; a node without children gives an empty list.
	 */
	public List<JNode> getChildren();

	public void addChild(JNode child);

	public JSONObject toJSONObject() throws JSONException;
}
