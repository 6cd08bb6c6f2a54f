package com.mirevo.web.modules.webreport.client.ui.wizard;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.json.JSONObject;

/**
 * The data panel of the wizard that edits a chart again; the panels that edit a crosstab or a
 * table again extend it under their own names.
 */
public class ChartPanel extends AbstractPanel {

	/** The prefix of the ids of the panel's elements. */
	private final String idPrefix;

	public Label title;

	private boolean init;

	public ChartPanel() throws WRException {
		this("chart", ChartPanel.class.getName(), "wz_chart_");
	}

	protected ChartPanel(String name, String className, String idPrefix) throws WRException {
		super(name, className);
		this.idPrefix = idPrefix;
	}

	public Label getPanelTitle() {
		return title;
	}

	/**
	 * Builds the elements on the first call, binds them on every call.
	 */
	public void refresh() throws WRException {
		if (!init) {
			buildUIElements(idPrefix, null);
			init = true;
		}
		bindsUIElements();
	}

	public JSONObject getJSONData() {
		throw new UnsupportedOperationException("not written yet");
	}
}
