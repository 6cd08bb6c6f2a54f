/*
 * Prepares the platform-format page of a chart properties dialog, which embeds a border sub-panel.
 * The constructor initializes the base panel with the action environment and creates the
 * PropertiesDef. It builds and refreshes a BorderTab with the same environment, then calls
 * refresh(). refresh() registers a localized Label for the same eight keys as the floor page. It
 * writes the border tab's HTML into the borderPanel slot, then calls processProps.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.Locale;

public class FormatPlatformPanel extends AbstractPropertiesDialogPanel {
    private static final String ID_PREFIX = "dlg_formatplatform_";
    private PropertiesDef propsDef;
    /**
     * Holds the BorderTab whose HTML is embedded on each refresh.
     */
    private BaseUIModel borderPanel = null;

    //~ Constructors ---------------------------------------------------------------------------------------------------
    public FormatPlatformPanel(String panelName, Locale locale, ID terminalId, ID channelId, String subReport,
                         String componentName, WRPTCActionEnv env) throws WRException {
        super(panelName, FormatPlatformPanel.class.getName(), locale, terminalId, channelId, subReport, componentName);
        // Runs before the BorderTab is built, so the base panel has the environment before either
        // refresh happens.
        super.init(env);
        propsDef = new PropertiesDef(componentName);
        borderPanel = new BorderTab(env);
        // The border tab is refreshed and assigned before this panel's refresh(), which reads its
        // HTML; reversing the order would leave borderPanel null there.
        borderPanel.refresh();
        refresh();
    }

    //~ Methods --------------------------------------------------------------------------------------------------------
    public void refresh() throws WRException {
        String[] labels = {
            "fillType", "transparency", "borderType", "thickness", "lineStyle", "borderTab", "generalTab", "color"
        };

        for (String label : labels) {
            addUIElement(label, new Label(ID_PREFIX + label, label, locale));
        }
        ViewLogic v = V.getViewLogic("borderPanel");
        // The border HTML is set only when the template has a borderPanel slot.
        if (v != null)
            v.setValue(borderPanel.getHtmlString());
        // Runs after the border HTML is in place.
        processProps(propsDef);
    }

    public JSONObject getJSONData() {
        return jsonObj;
    }
}
