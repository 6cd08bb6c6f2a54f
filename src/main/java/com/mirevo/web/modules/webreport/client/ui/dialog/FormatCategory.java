/*
 * Properties dialog for format categories. It wraps one FormatCategoryPanel, built with the given
 * SQL type, registers it as a UI model, and adds that panel's JSON data to the dialog parameters.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.util.ID;

import java.util.Locale;

public final class FormatCategory extends AbstractPropertiesDialog {

	public static final String ID_PREFIX = "dlg_formatcategory_";
	private String sqlType;
				
	public FormatCategory(Locale locale, ID terminalId, ID channelId, String subReport, String componentName, String sqlType) throws WRException {
		super(locale, terminalId, channelId, subReport, componentName);
		this.sqlType = sqlType;
		refresh();
	}

	protected void initPanels() throws WRException {
		// The panel is appended to panels and then read back with get(0), so it must be the first
		// panel in the list.
		panels.add(new FormatCategoryPanel("FormatCategory", locale, terminalId, channelId, subReport, componentName, sqlType));
		addUIModels("FormatCategory", panels.get(0));
		// Takes the panel's JSON data as it stands right after construction.
		params.add(panels.get(0).getJSONData());
	}	
}
