/*
 * Panel that registers eight localized labels for a Flash component's properties under the
 * "dlg_flashproperties_" prefix and then loads the component's properties into the panel.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.json.JSONObject;

import java.util.Locale;

class FlashPropertiesPanel extends AbstractPropertiesDialogPanel {

	private static final String ID_PREFIX = "dlg_flashproperties_";
	private PropertiesDef propsDef;
	
	public FlashPropertiesPanel(String panelName, Locale locale, ID terminalId, ID channelId, String subReport, String componentName) throws WRException {
		super(panelName, FlashPropertiesPanel.class.getName(), locale, terminalId, channelId, subReport, componentName);
		// propsDef is assigned before refresh() because refresh passes it to processProps.
		propsDef = new PropertiesDef(componentName);
		refresh();
	}
	
	public void refresh() throws WRException {
		String[] labels = {"horizontalAlig", "play", "alternateText", "loop", "name", "width", "height", "movieQuality"};

		for (String label : labels) {
			addUIElement(label, new com.mirevo.web.modules.webreport.client.ui.Label(ID_PREFIX + label, label, locale));
		}

		// Runs after the labels are added, and runs again on every refresh.
		processProps(propsDef);
	}
	
	@Override
	public JSONObject getJSONData() {
		return jsonObj;
	}
}
