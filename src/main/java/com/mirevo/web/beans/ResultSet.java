package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Results in the order they were added; the JSON form is the array of theirs.
 */
public class ResultSet implements ResultObject {
	private static final long serialVersionUID = 1L;

	private List<ResultObject> results = new ArrayList<ResultObject>();

	public void addResult(ResultObject r) {
		results.add(r);
	}

	/**
	 * The live collection of results.
	 */
	public Collection<ResultObject> getResults() {
		return results;
	}

	/**
	 * Replaces the results by those of the collection.
	 */
	public void setResults(Collection<ResultObject> results) {
		this.results = new ArrayList<ResultObject>(results);
	}

	public String getObjectClass() {
		return getClass().getName();
	}

	public JSONArray toJSONObject() throws JSONException {
		JSONArray ja = new JSONArray();
		for (ResultObject r : results) {
			ja.put(r.toJSONObject());
		}
		return ja;
	}
}
