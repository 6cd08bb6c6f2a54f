/*
 * Page model of the dialog that turns a crosstab into a chart. It is built on an action's
 * environment, and refresh writes the registered elements into its template's slots.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.util.json.JSONObject;

/**
 * The dialog that turns a crosstab into a chart.
 */
public final class Crosstab2ChartDialog extends BaseUIModel {

	public Crosstab2ChartDialog(WRPTCActionEnv env) throws WRException {
		super(Crosstab2ChartDialog.class.getName());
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
