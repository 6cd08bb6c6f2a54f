package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

/**
 * What the report wizard has chosen so far: the document tag, the page, the layout and the
 * business view.
 */
public final class WizardDef implements ResultObject {
	private static final long serialVersionUID = 1L;

	private DoctagDef doctag;
	private PageDef page;
	private TabularDef tabular;
	private JNode bv;

	public DoctagDef getDoctagDef() {
		return doctag;
	}

	public void setDoctagDef(DoctagDef doctag) {
		this.doctag = doctag;
	}

	public PageDef getPageDef() {
		return page;
	}

	public void setPageDef(PageDef page) {
		this.page = page;
	}

	public TabularDef getTabularDef() {
		return tabular;
	}

	public void setTabularDef(TabularDef tabular) {
		this.tabular = tabular;
	}

	public JNode getBv() {
		return bv;
	}

	public void setBv(JNode bv) {
		this.bv = bv;
	}

	public String getObjectClass() {
		return getClass().getName();
	}

	/**
	 * {"doctag", "page", "tabular", "bv"}, each left out when not chosen.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject root = new JSONObject();
		if (doctag != null) {
			root.put("doctag", doctag.toJSONObject());
		}
		if (page != null) {
			root.put("page", page.toJSONObject());
		}
		if (tabular != null) {
			root.put("tabular", tabular.toJSONObject());
		}
		if (bv != null) {
			root.put("bv", bv.toJSONObject());
		}
		return root;
	}
}
