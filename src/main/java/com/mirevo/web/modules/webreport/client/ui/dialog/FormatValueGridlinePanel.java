/*
 * Prepares the value-gridline page of a chart properties dialog. The constructor builds a
 * PropertiesDef for the component and calls refresh(). refresh() registers localized Labels for
 * four line settings, transparency, thickness, line style and color, then hands the PropertiesDef
 * to processProps.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.json.JSONObject;

import java.util.Locale;

class FormatValueGridlinePanel extends AbstractPropertiesDialogPanel {
    private static final String ID_PREFIX = "dlg_formatvaluegridline_";
    private PropertiesDef propsDef;

    //~ Constructors ---------------------------------------------------------------------------------------------------
    public FormatValueGridlinePanel(String panelName, Locale locale, ID terminalId, ID channelId, String subReport,
                         String componentName) throws WRException {
        super(panelName, FormatValueGridlinePanel.class.getName(), locale, terminalId, channelId, subReport, componentName);
        // Created before refresh(), which passes it to processProps.
        propsDef = new PropertiesDef(componentName);
        refresh();
    }

    //~ Methods --------------------------------------------------------------------------------------------------------
         public void refresh() throws WRException {
        String[] labels = {
            "transparency", "thickness", "lineStyle", "color"
        };

        for (String label : labels) {
            // Ids join the prefix and key, e.g. "lineStyle" becomes
            // "dlg_formatvaluegridline_lineStyle".
            addUIElement(label, new Label(ID_PREFIX + label, label, locale));
        }
        
        // Called after the four labels are registered.
        processProps(propsDef);
    }

    public JSONObject getJSONData() {
        // Returns the inherited jsonObj field directly.
        return jsonObj;
    }
}
