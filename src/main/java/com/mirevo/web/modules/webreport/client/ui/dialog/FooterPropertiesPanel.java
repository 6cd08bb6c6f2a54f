/*
 * Panel that registers localized labels for a footer component's properties under the
 * "dlg_footerproperties_" prefix and then loads those properties. The constructor creates the
 * PropertiesDef before calling refresh, which needs it.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.json.JSONObject;

import java.util.Locale;

class FooterPropertiesPanel extends AbstractPropertiesDialogPanel {

	private static final String ID_PREFIX = "dlg_footerproperties_";
	private PropertiesDef propsDef;
	
	public FooterPropertiesPanel(String panelName, Locale locale, ID terminalId, ID channelId, String subReport, String componentName) throws WRException {
		super(panelName, FooterPropertiesPanel.class.getName(), locale, terminalId, channelId, subReport, componentName);
		propsDef = new PropertiesDef(componentName);
		refresh();
	}
	
	public void refresh() throws WRException {		
		// Unlike the field panel, this list includes "text" and leaves out "format" and
		// "Position".
		String[] labels = {"autofit", "name", "bottomPadd", "generalTab", "foreground", "bold",
				"italic", "displayTab", "leftPadd", "leftLine", "ignoreHTMLTag", "shadowColor",
				"fontTab", "rightPadd", "text", "verticalAlig", "shadow", "width", "font",
				"strikethrough", "displayType", "rightLine", "size", "horizontalAlig",
				"borderTab", "topPadd", "bottomLine", "underline", "height", "wordWrap",
				"topLine", "background", "color", "textType", "barcodeType", "imageType",
				"textFieldType", "textAreaType", "checkboxType", "radioButtonType", "imageButtonType", 
				"buttonType", "submitType", "resetType", "hiddenType"};
		for (String label : labels) {
			addUIElement(label, new com.mirevo.web.modules.webreport.client.ui.Label(ID_PREFIX + label, label, locale));
		}
		// Loads the properties after the labels exist, and does so on every refresh.
		processProps(propsDef);
	}
	
	@Override
	public JSONObject getJSONData() {
		return jsonObj;
	}
}
