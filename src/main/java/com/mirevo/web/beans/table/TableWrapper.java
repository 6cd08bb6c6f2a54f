package com.mirevo.web.beans.table;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

/**
 * One page of a table gadget as the browser shows it; the total number of pages is set once
 * the last page was built.
 */
public class TableWrapper implements ResultObject {

	private int totalPage;

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public String getObjectClass() {
		return getClass().getName();
	}

	public JSONObject toJSONObject() throws JSONException {
		throw new UnsupportedOperationException("not written yet");
	}
}
