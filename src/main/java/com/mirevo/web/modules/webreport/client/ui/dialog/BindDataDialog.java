/*
 * A dialog model built under its own class name and initialised from the action environment;
 * refresh binds the page's elements again each time.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.util.json.JSONObject;

/**
 * The dialog that binds a component to data.
 */
public final class BindDataDialog extends BaseUIModel {

	public BindDataDialog(WRPTCActionEnv env) throws WRException {
		// The base constructor must run before init, so the environment is applied last.
		super(BindDataDialog.class.getName());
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
