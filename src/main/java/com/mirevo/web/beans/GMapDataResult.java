package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

/**
 * The data of a map component, as a DataResult: the markers' values in their JSON form under
 * "markers".
 */
public class GMapDataResult extends DataResult {
	private static final long serialVersionUID = 1L;

	private Object markers;

	public void setMarkers(Object markers) {
		this.markers = markers;
	}

	public String getObjectClass() {
		return getClass().getName();
	}

	public Object toJSONObject() throws JSONException {
		JSONObject root = (JSONObject) super.toJSONObject();
		if (markers != null) {
			root.put("markers", markers);
		}
		return root;
	}
}
