/*
 * Page model of the dialog that turns a chart into a crosstab. It is built on an action's
 * environment, and refresh writes the registered elements into its template's slots.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.util.json.JSONObject;

/**
 * The dialog that turns a chart into a crosstab.
 */
public final class Chart2CrosstabDialog extends BaseUIModel {

	public Chart2CrosstabDialog(WRPTCActionEnv env) throws WRException {
		super(Chart2CrosstabDialog.class.getName());
		// init runs after the base constructor, which has already loaded the template and made its
		// ViewLogic, so env is set before any refresh.
		init(env);
	}

	/**
	 * Binds the page's elements.
	 */
	public void refresh() throws WRException {
		bindsUIElements();
	}

	public JSONObject getJSONData() throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}
}
