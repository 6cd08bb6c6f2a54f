package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The run-time state of a component on the client (a chart's motion field, legend start and the
 * like), by key; with the component's instance name and its owner.
 */
public final class RuntimeStatus extends HashMap<String, Object> implements Serializable {
	private static final long serialVersionUID = 1L;

	private String instName;
	private String owner;

	public String getInstName() {
		return instName;
	}

	public String getOwner() {
		return owner;
	}

	/**
	 * Reads "iname" and "owner" and keeps every other key with its value; null gives null.
	 */
	public static RuntimeStatus parse(JSONObject o) {
		RuntimeStatus rs = null;
		if (o instanceof JSONObject) {
			rs = new RuntimeStatus();
			rs.instName = o.optString("iname", null);
			rs.owner = o.optString("owner", null);
			for (Iterator<String> it = o.keys(); it.hasNext();) {
				String key = it.next();
				if (!key.equals("iname") && !key.equals("owner")) {
					rs.put(key, o.opt(key));
				}
			}
		}
		return rs;
	}
}
