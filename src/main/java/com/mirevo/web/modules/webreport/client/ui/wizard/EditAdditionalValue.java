/*
 * Builds the UI elements under the "additional_" prefix on the first refresh and binds them on
 * every refresh; env is stored by the constructor rather than through an init call.
 */
package com.mirevo.web.modules.webreport.client.ui.wizard;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.json.JSONObject;

public class EditAdditionalValue extends BaseUIModel {
	private String ID_PREFIX = "additional_";
	public Label labName;
	public Label labValue;
	public Label labBase;
	private boolean init = false;

	public EditAdditionalValue(WRPTCActionEnv env) throws WRException {
		super(EditAdditionalValue.class.getName());
		this.env = env;
	}

	private void initUI() {
		// Guards so the elements are built only once per instance.
		if (init) {
			return;
		}

		String prefix = ID_PREFIX;

		buildUIElements(prefix, null, true);

		init = true;
	}

	public void refresh() throws WRException {
		initUI();
		bindsUIElements(true);
	}

	public JSONObject getJSONData() throws WRException {
		return null;
	}
}
