/*
 * A wizard model that passes its class name through InsertingWizzard to the base model,
 * initialises from the action environment, and rebinds its page elements on refresh.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.util.json.JSONObject;

/**
 * The wizard that inserts a table.
 */
public final class TableWizard extends InsertingWizzard {

	public TableWizard(WRPTCActionEnv env) throws WRException {
		super(TableWizard.class.getName());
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
