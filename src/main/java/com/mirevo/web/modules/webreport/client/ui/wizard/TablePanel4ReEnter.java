package com.mirevo.web.modules.webreport.client.ui.wizard;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.json.JSONObject;

/**
 * The data panel of the wizard that edits a table again.
 */
public final class TablePanel4ReEnter extends AbstractPanel {

	private static final String ID_PREFIX = "wz_table_";

	public Label title;

	private boolean init;

	public TablePanel4ReEnter() throws WRException {
		super("table", TablePanel4ReEnter.class.getName());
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
