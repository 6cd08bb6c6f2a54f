package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;

/**
 * The page setup of a report sheet.
 */
public interface PageSizeInfo extends Serializable {

	public JSONObject toJSONObject() throws JSONException;
}
