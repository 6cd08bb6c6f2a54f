package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.json.JSONObject;

/**
 * The border tab of a dialog: the labels of a border's line style, thickness and color.
 */
public final class BorderTab extends AbstractDialogPanel {

	private static final String ID_PREFIX = "dlg_border_";

	public Label lineStyle;
	public Label thickness;
	public Label color;

	private boolean init;

	public BorderTab(WRPTCActionEnv env) throws WRException {
		super("border", BorderTab.class.getName());
		init(env);
	}

	/**
	 * Builds the labels on the first call, binds them on every call.
	 */
	public void refresh() throws WRException {
		if (!init) {
			buildUIElements(ID_PREFIX, null);
			init = true;
		}
		bindsUIElements();
	}

	public JSONObject getJSONData() {
		throw new UnsupportedOperationException("not written yet");
	}
}
