package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A resource tree node: an Atom (names, values, field kind) with a data source, query and
 * business view, attributes and children.
 */
public class JNodeImpl extends Atom implements JNode {
	private static final long serialVersionUID = 1L;

	private String dsName;
	private String queryName;
	private String bvName;
	private Map<String, Object> attrs;
	private List<JNode> children;

	public JNodeImpl(int type) {
		setResourceType(type);
	}

	public int getType() {
		return getResourceType();
	}

	public String getName() {
		return getInstName();
	}

	public String getDataSourceName() {
		return dsName;
	}

	public void setDataSourceName(String name) {
		this.dsName = name;
	}

	public String getQueryName() {
		return queryName;
	}

	public void setQueryName(String name) {
		this.queryName = name;
	}

	public String getBusinessName() {
		return bvName;
	}

	public void setBusinessName(String name) {
		this.bvName = name;
	}

	public Object getAttribute(String key) {
		return attrs != null ? attrs.get(key) : null;
	}

	public void setAttribute(String key, Object value) {
		if (attrs == null) {
			attrs = new LinkedHashMap<String, Object>();
		}
		attrs.put(key, value);
	}

	public List<JNode> getChildren() {
		if (children == null) {
			children = new ArrayList<JNode>();
		}
		return children;
	}

	public void addChild(JNode child) {
		getChildren().add(child);
	}

	/**
	 * The Atom's keys with "ds", "query", "bv", "attrs" and "children", each left out when
	 * empty.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject root = super.toJSONObject();
		if (dsName != null) {
			root.put("ds", dsName);
		}
		if (queryName != null) {
			root.put("query", queryName);
		}
		if (bvName != null) {
			root.put("bv", bvName);
		}
		if (attrs != null && !attrs.isEmpty()) {
			root.put("attrs", new JSONObject(attrs));
		}
		if (children != null && !children.isEmpty()) {
			JSONArray ja = new JSONArray();
			for (JNode child : children) {
				ja.put(child.toJSONObject());
			}
			root.put("children", ja);
		}
		return root;
	}

	/**
	 * The resource nodes of a report's catalog by data source, query and instance name.
	 */
	public static final class ResourceMap implements Serializable {
		private static final long serialVersionUID = 1L;

		private final Map<String, Atom> map = new HashMap<String, Atom>();

		private static String key(String ds, String query, String inst) {
			return ds + "\u0000" + query + "\u0000" + inst;
		}

		public void put(String ds, String query, String inst, Atom node) {
			map.put(key(ds, query, inst), node);
		}

		/**
		 * The node of the instance name under the data source and query, or null.
		 */
		public Atom get(String ds, String query, String inst) {
			return map.get(key(ds, query, inst));
		}
	}
}
