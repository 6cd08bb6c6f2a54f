/*
 * A UI model keyed by its own class name, set up from the action environment when built, and
 * rebinding its page elements on every refresh.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.util.json.JSONObject;

/**
 * The dialog that edits an image of the report.
 */
public final class EditImageDialog extends BaseUIModel {

	public EditImageDialog(WRPTCActionEnv env) throws WRException {
		// The class name goes up first, since Java requires the base constructor call before init
		// can run.
		super(EditImageDialog.class.getName());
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
