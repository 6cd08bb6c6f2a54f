package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.List;
import java.util.Locale;

/**
 * A panel (tab) of a studio dialog, known by its name.
 */
public abstract class AbstractDialogPanel extends BaseUIModel {

	private final String name;

	protected AbstractDialogPanel(String name, String className) throws WRException {
		super(className);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * The properties the panel sets on the dialog's component, from the type map of the dialog.
	 */
	public List<PropertiesDef> putValue(String dialogName, String panelName, JSONObject typeNameMap, ID terminalId,
			ID channelId, Locale locale) throws JSONException, WRException {
		throw new UnsupportedOperationException("not written yet");
	}
}
