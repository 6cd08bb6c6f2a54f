/*
 * Prepares the paper page of a chart properties dialog. Its labels cover graph, coordinate,
 * threshold-line, border, bar and pie or doughnut style settings. The constructor builds a
 * PropertiesDef for the component and calls refresh(). refresh() registers a localized Label per
 * key, then passes the PropertiesDef to processProps.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.json.JSONObject;

import java.util.Locale;

class FormatPaperPanel extends AbstractPropertiesDialogPanel {
    private static final String ID_PREFIX = "dlg_formatpaper_";
    private PropertiesDef propsDef;

    //~ Constructors ---------------------------------------------------------------------------------------------------
    public FormatPaperPanel(String panelName, Locale locale, ID terminalId, ID channelId, String subReport,
                         String componentName) throws WRException {
        super(panelName, FormatPaperPanel.class.getName(), locale, terminalId, channelId, subReport, componentName);
        // propsDef must exist before refresh(), which hands it to processProps.
        propsDef = new PropertiesDef(componentName);
        refresh();
    }

    //~ Methods --------------------------------------------------------------------------------------------------------
    public void refresh() throws WRException {
        // Both the pie and doughnut keys and the bar and threshold keys sit in one list, so one
        // page registers labels for all of them.
        String[] labels = {
            "position", "thresholdLineTab", "pie", "donut", "type", "staticDataLabel", "barSize", "angleX", "thresholdLine2",
            "transparency", "scaleX", "direction", "angleY", "lineThickness", "hint", "showTip", "borderTab",
            "thresholdLineColor", "showCategorySeries", "coordinateTab", "showPieName", "showDonutName", "interactive",
            "color", "fillType", "borderType", "name", "thickness", "lineStyle", "showThresholdLine2", "generalTab",
            "scaleZ", "showThresholdLine1", "depth", "thresholdLine1", "scaleY", "width", "graphTab", "angleZ",
            "thresholdValue", "perspective", "showStaticDataLabel", "useDepth", "height",  "barDepth",
            "style", "styleNormal", "styleCylinder", "styleDoughnut","doughnutRadius", "barWidth"
        };

        for (String label : labels) {
            // Ids join the prefix and key, e.g. "barDepth" becomes "dlg_formatpaper_barDepth".
            addUIElement(label, new Label(ID_PREFIX + label, label, locale));
        }
        
        // Called after the labels are registered.
        processProps(propsDef);
    }

    public JSONObject getJSONData() {
        // Returns the inherited jsonObj field directly.
        return jsonObj;
    }
}
