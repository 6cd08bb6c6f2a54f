/*
 * Prepares the group-footer page of a properties dialog. The constructor builds a PropertiesDef
 * for the component and calls refresh(). refresh() registers a localized Label for eleven keys
 * covering size, background and the four border lines, then passes the PropertiesDef to
 * processProps. The keys match the group-header page; only the id prefix differs.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.json.JSONObject;

import java.util.Locale;

class GroupFooterPanel extends AbstractPropertiesDialogPanel {
    private static final String ID_PREFIX = "dlg_groupfooter_";
    private PropertiesDef propsDef;

    //~ Constructors ---------------------------------------------------------------------------------------------------
    public GroupFooterPanel(String panelName, Locale locale, ID terminalId, ID channelId, String subReport,
                         String componentName) throws WRException {
        super(panelName, GroupFooterPanel.class.getName(), locale, terminalId, channelId, subReport, componentName);
        // Assigned before refresh(), which hands it to processProps.
        propsDef = new PropertiesDef(componentName);
        refresh();
    }

    //~ Methods --------------------------------------------------------------------------------------------------------
    public void refresh() throws WRException {
        String[] labels = {
            "leftLine", "name", "bottomLine", "width", "borderTab",
            "height", "generalTab", "topLine", "background", "rightLine", "color"
        };

        for (String label : labels) {
            // Ids join the prefix and key, e.g. "topLine" becomes "dlg_groupfooter_topLine".
            addUIElement(label, new Label(ID_PREFIX + label, label, locale));
        }
        
        // Called after all eleven labels are registered.
        processProps(propsDef);
    }

    public JSONObject getJSONData() {
        // Returns the inherited jsonObj field itself.
        return jsonObj;
    }
}
