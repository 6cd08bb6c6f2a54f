/*
 * Panel that registers four localized gridline labels (transparency, thickness, line style and
 * color) under the "dlg_formatcategorygridline_" prefix and then loads the component's properties.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.json.JSONObject;

import java.util.Locale;

class FormatCategoryGridlinePanel extends AbstractPropertiesDialogPanel {

	private static final String ID_PREFIX = "dlg_formatcategorygridline_";
	private PropertiesDef propsDef;
	
	public FormatCategoryGridlinePanel(String panelName, Locale locale, ID terminalId,
		ID channelId, String subReport, String componentName) throws WRException {
		super(panelName, FormatCategoryGridlinePanel.class.getName(), locale, terminalId, channelId, subReport, componentName);
		// propsDef must be set before refresh(), which passes it to processProps.
		propsDef = new PropertiesDef(componentName);
		refresh();
	}
	
	public void refresh() throws WRException {
		String[] labels = {"transparency", "thickness", "lineStyle", "color"};
		// With no braces, only the addUIElement call is in the loop; processProps runs once, after
		// all four labels have been added.
		for (String label: labels)
			addUIElement(label, new com.mirevo.web.modules.webreport.client.ui.Label(ID_PREFIX + label, label, locale));
		
		processProps(propsDef);
	}
	
	@Override
	public JSONObject getJSONData() {
		return jsonObj;
	}
}
