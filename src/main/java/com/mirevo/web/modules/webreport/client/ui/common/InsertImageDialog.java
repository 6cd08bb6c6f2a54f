/*
 * A UI model constructed under its class name and then initialised from the action environment;
 * refresh just rebinds the page's elements each time it is called.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.util.json.JSONObject;

/**
 * The dialog that inserts an image into the report.
 */
public final class InsertImageDialog extends BaseUIModel {

	public InsertImageDialog(WRPTCActionEnv env) throws WRException {
		// Keys the base model to this class's name.
		super(InsertImageDialog.class.getName());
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
