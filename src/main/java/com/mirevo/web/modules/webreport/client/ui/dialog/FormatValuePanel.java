/*
 * Prepares the value-axis format page of a chart properties dialog. The constructor builds a
 * PropertiesDef for the component and calls refresh(). refresh() registers a localized Label for
 * each of 25 keys, covering fonts, line, value range and label placement, then hands the
 * PropertiesDef to processProps.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.json.JSONObject;

import java.util.Locale;

class FormatValuePanel extends AbstractPropertiesDialogPanel {
    private static final String ID_PREFIX = "dlg_formatvalue_";
    private PropertiesDef propsDef;

    //~ Constructors ---------------------------------------------------------------------------------------------------
    public FormatValuePanel(String panelName, Locale locale, ID terminalId, ID channelId, String subReport,
                         String componentName) throws WRException {
        super(panelName, FormatValuePanel.class.getName(), locale, terminalId, channelId, subReport, componentName);
        // Must be assigned before refresh(), which hands it to processProps.
        propsDef = new PropertiesDef(componentName);
        refresh();
    }

    //~ Methods --------------------------------------------------------------------------------------------------------
    public void refresh() throws WRException {
        String[] labels = {
            "fillType", "fontRotation", "thickness", "increment", "labelFontAutoOrien",
            "maxValue", "generalTab", "fontTab", "angle", "fontEffect", "line",
            "fontStyle", "labels", "valueControl", "fontShearing", "transparency",
            "fontStrikeout", "labelPosition", "font", "size", "useStartValue",
            "minValue", "showAxisLabelTips", "fontUnderline", "color"
        };

        for (String label : labels) {
            // Ids join the prefix and key, e.g. "useStartValue" becomes
            // "dlg_formatvalue_useStartValue".
            addUIElement(label, new Label(ID_PREFIX + label, label, locale));
        }
        
        // Called only after every label is registered.
        processProps(propsDef);
    }

    public JSONObject getJSONData() {
        // Returns the inherited jsonObj field itself.
        return jsonObj;
    }
}
