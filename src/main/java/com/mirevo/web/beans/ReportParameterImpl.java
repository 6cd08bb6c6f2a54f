/*
 * Holds a report parameter's current values and its two all-values flags on top of the
 * ParameterInfoImpl description, and adds them to the parent's JSON form so the parameter travels
 * as one object.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.List;

/**
 * A ReportParameter with setters.
 */
public class ReportParameterImpl extends ParameterInfoImpl implements ReportParameter {
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as given by setCurrentValues, not copied; null means no values are set.
	 */
	private List<String> currentValues;
	private boolean allSelected;
	private boolean allowAll;

	public ReportParameterImpl(String name) {
		super(name);
	}

	public List<String> getCurrentValues() {
		return currentValues;
	}

	public void setCurrentValues(List<String> values) {
		this.currentValues = values;
	}

	public boolean isAllSelected() {
		return allSelected;
	}

	public void setIsAllSelected(boolean allSelected) {
		this.allSelected = allSelected;
	}

	public boolean allowAll() {
		return allowAll;
	}

	public void setAllowAll(boolean allowAll) {
		this.allowAll = allowAll;
	}

	/**
	 * The ParameterInfo form with "values" (when set) and "all".
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject root = super.toJSONObject();
		// Only a null list leaves out "values"; "all" and "allowall" are written every time.
		if (currentValues != null) {
			root.put("values", JSONArray.listToJSONArray(currentValues));
		}
		root.put("all", allSelected);
		root.put("allowall", allowAll);
		return root;
	}
}
