package com.mirevo.web.modules.webreport.client.ui.wizard;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.json.JSONObject;

/**
 * The data panel of the wizard that edits a chart again.
 */
public final class ChartPanel extends AbstractPanel {

	private static final String ID_PREFIX = "wz_chart_";

	public Label title;

	private boolean init;

	public ChartPanel() throws WRException {
		super("chart", ChartPanel.class.getName());
	}

	public Label getPanelTitle() {
		return title;
	}

	/**
	 * Builds the elements on the first call, binds them on every call.
	 */
	public void refresh() throws WRException {
		if (!init) {
			buildUIElements(ID_PREFIX, null);
			init = true;
		}
		bindsUIElements();
	}

	public JSONObject getJSONData() {
		return null;
	}
}
