/*
 * Panel that loads a field component's properties and registers one localized label per property
 * key under the "dlg_fieldproperties_" ID prefix. The constructor first loads properties through
 * init, then adds the labels through refresh.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.json.JSONObject;

import java.util.Locale;

class FieldPropertiesPanel extends AbstractPropertiesDialogPanel {

	private static final String ID_PREFIX = "dlg_fieldproperties_";
	private PropertiesDef propsDef;
	
	public FieldPropertiesPanel(String panelName, Locale locale, ID terminalId, ID channelId, String subReport, String componentName) throws WRException {
		super(panelName, FieldPropertiesPanel.class.getName(), locale, terminalId, channelId, subReport, componentName);
		init(componentName);
		refresh();
	}
	
	/**
	 * A name wrapped in braces, such as "{a,b}", is handed to processMultiProps as a
	 * multi-component selection; any other name gets its own PropertiesDef, which processProps
	 * then loads.
	 */
	public void init(String componentName) throws WRException {
		if (componentName.startsWith("{") && componentName.endsWith("}")) {
			processMultiProps(componentName);
		} else {
			propsDef = new PropertiesDef(componentName);
			processProps(propsDef);
		}	
	}

	/**
	 * Each key becomes a Label whose ID is the prefix plus the key, so "bold" becomes
	 * "dlg_fieldproperties_bold"; the key is also the label's text.
	 */
	public void refresh() throws WRException {
		String[] labels = {"autofit", "format", "name", "bottomPadd", "generalTab", "foreground", "bold",
				"italic", "displayTab", "leftPadd", "leftLine", "ignoreHTMLTag", "shadowColor",
				"fontTab", "rightPadd", "verticalAlig", "shadow", "width", "font", "strikethrough",
				"displayType", "rightLine", "size", "horizontalAlig", "borderTab", "topPadd",
				"bottomLine", "underline", "height", "wordWrap", "topLine", "background",
				"color", "textType", "barcodeType", "imageType", "textFieldType", "textAreaType",
				"checkboxType", "radioButtonType", "imageButtonType", "buttonType", "submitType",
				"resetType", "hiddenType", 
				"Position"};

		for (String label : labels) {
			addUIElement(label, new com.mirevo.web.modules.webreport.client.ui.Label(ID_PREFIX + label, label, locale));
		}
	}

	@Override
	public JSONObject getJSONData() {
		// Returns the inherited jsonObj as-is.
		return jsonObj;
	}
}
