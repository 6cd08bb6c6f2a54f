/*
 * Assembles the indicator format dialog from one FormatIndicatorPanel. The constructor records the
 * SQL type and the show-values setting, then calls refresh(). initPanels builds the panel with
 * those two values and adds it to panels. It also registers the panel as a UI model under
 * "FormatIndicator" and appends the panel's JSON data to params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.util.ID;

import java.util.Locale;

/**
 * Properties Dialog for the indicator format panel
 */
public final class FormatIndicator extends AbstractPropertiesDialog {
    public static final String ID_PREFIX = "dlg_indicator_";

    private String sqlType;
    private String showValues;
    //~ Constructors ---------------------------------------------------------------------------------------------------

    public FormatIndicator(Locale locale, ID terminalId, ID channelId, String subReport,
                           String componentName, String sqlType, String showValues) throws WRException {
        super(locale, terminalId, channelId, subReport, componentName);
        this.sqlType = sqlType;
        // initPanels reads both fields, so they are assigned before refresh() runs.
        this.showValues = showValues;
        refresh();
    }

    //~ Methods --------------------------------------------------------------------------------------------------------

    //~ init all the panels in this dialog
    protected void initPanels() throws WRException {
        // The panel name "FormatIndicator" matches the key used in addUIModels on the next lines.
        FormatIndicatorPanel panel = new FormatIndicatorPanel("FormatIndicator", locale, terminalId, channelId,subReport, componentName, sqlType, showValues);
        panels.add(panel);
        addUIModels("FormatIndicator", panel);
        // params receives the object held in the panel's inherited jsonObj field.
        params.add(panel.getJSONData());
    }
}
