package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The path of links that led to a report: for each step, the report set and report opened.
 */
public final class LinkPathDef implements ResultObject {
	private static final long serialVersionUID = 1L;

	/** The key of the report set of a step. */
	public static final String RPTSET = "rptset";

	/** The key of the report of a step. */
	public static final String REPORT = "report";

	/** The key of the path in a window's JSON form. */
	public static final String LINKPATH = "linkpath";

	private final List<Map<String, String>> paths = new ArrayList<Map<String, String>>();

	public List<Map<String, String>> getLinkPaths() {
		return paths;
	}

	public String getObjectClass() {
		return getClass().getName();
	}

	/**
	 * {LINKPATH: [{RPTSET: .., REPORT: ..}, ...]}.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject root = new JSONObject();
		root.put(LINKPATH, new JSONArray(paths));
		return root;
	}

	public String toString() {
		return toJSONObject().toString();
	}
}
