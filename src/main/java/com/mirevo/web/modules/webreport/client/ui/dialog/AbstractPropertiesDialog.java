package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A dialog that shows the properties of one component in panels; params holds each panel's data
 * in panel order.
 */
public abstract class AbstractPropertiesDialog extends BaseUIModel {

	protected Locale locale;
	protected ID terminalId;
	protected ID channelId;
	protected String subReport;
	protected String componentName;
	protected List<AbstractPropertiesDialogPanel> panels = new ArrayList<AbstractPropertiesDialogPanel>();
	protected JSONArray params = new JSONArray();

	protected AbstractPropertiesDialog(Locale locale, ID terminalId, ID channelId, String subReport,
			String componentName) throws WRException {
		super(AbstractPropertiesDialog.class.getName());
		this.locale = locale;
		this.terminalId = terminalId;
		this.channelId = channelId;
		this.subReport = subReport;
		this.componentName = componentName;
	}

	/**
	 * Makes the panels, registers them and adds their data to params.
	 */
	protected abstract void initPanels() throws WRException;

	/**
	 * The prefix of the ids of the dialog's elements; none ("") unless a dialog names one.
	 */
	protected String getDialogIdPrefix() {
		return "";
	}

	/**
	 * Registers a panel model and writes its page into the slot "panel/" + name.
	 */
	protected void addUIModels(String name, BaseUIModel model) throws WRException {
		addUIModel(model);
		ViewLogic v = V.getViewLogic("panel/" + name);
		if (v != null) {
			v.setValue(model.getHtmlString());
		}
	}

	/**
	 * Makes the panels anew and writes the id prefix, the component and params into their slots.
	 */
	public void refresh() throws WRException {
		panels.clear();
		params = new JSONArray();
		initPanels();
		bind("prefix", getDialogIdPrefix());
		bind("component", componentName);
		bind("params", params.toString());
	}

	private void bind(String slot, Object value) {
		ViewLogic v = V.getViewLogic(slot);
		if (v != null) {
			v.setValue(value);
		}
	}

	public JSONObject getJSONData() throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}
}
