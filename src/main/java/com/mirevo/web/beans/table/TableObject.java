package com.mirevo.web.beans.table;

import com.mirevo.web.ResultObject;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

/**
 * The template of a table gadget with the size of its place in the browser, kept between the
 * requests for its pages. Its JSON form is the template's.
 */
public class TableObject implements ResultObject {

	private final WebRptObject table;
	private int clientWidth;
	private int clientHeight;

	public TableObject(WebRptObject table) {
		this.table = table;
	}

	public WebRptObject getTable() {
		return table;
	}

	public void setClientWidth(int clientWidth) {
		this.clientWidth = clientWidth;
	}

	public int getClientHeight() {
		return clientHeight;
	}

	public void setClientHeight(int clientHeight) {
		this.clientHeight = clientHeight;
	}

	/**
	 * The height the table's content needs.
	 */
	public int getCDNHeight() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getObjectClass() {
		return getClass().getName();
	}

	public JSONObject toJSONObject() throws JSONException {
		return table != null ? table.toJSONObject() : new JSONObject();
	}
}
