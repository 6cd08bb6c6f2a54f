/*
 * Prepares the legend-format page of a chart properties dialog. The constructor builds a
 * PropertiesDef for the component and calls refresh(). refresh() registers a localized Label for
 * each key, covering font, border, placement, margin and label options, then hands the
 * PropertiesDef to processProps. getJSONData returns the inherited jsonObj.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.json.JSONObject;

import java.util.Locale;

class FormatLegendPanel extends AbstractPropertiesDialogPanel {
    private static final String ID_PREFIX = "dlg_formatlegend_";
    private PropertiesDef propsDef;

    //~ Constructors ---------------------------------------------------------------------------------------------------
    public FormatLegendPanel(String panelName, Locale locale, ID terminalId, ID channelId, String subReport,
                         String componentName) throws WRException {
        super(panelName, FormatLegendPanel.class.getName(), locale, terminalId, channelId, subReport, componentName);
        // Created before refresh(), which passes it to processProps.
        propsDef = new PropertiesDef(componentName);
        refresh();
    }

    //~ Methods --------------------------------------------------------------------------------------------------------
    public void refresh() throws WRException {
        // Keys keep their case in ids, so "LabelHorizontalSpacing" yields
        // "dlg_formatlegend_LabelHorizontalSpacing" and "labelVerticalSpacing" yields
        // "dlg_formatlegend_labelVerticalSpacing".
        String[] labels = {
            "fillType", "fontRotation", "rightMargin", "borderType", "thickness", "name",
            "lineStyle", "topMargin", "generalTab", "fontEffect", "legend",
            "labelVerticalSpacing", "showValue", "placement", "label", "fontStyle", 
            "fontTab", "leftMargin", "fontShearing", "transparency", "secondaryPlacement", 
            "bottomMargin", "fontStrikeout", "width", "font", "placementTab", "size", 
            "borderTab", "LabelHorizontalSpacing", "showPercent", "reverseLabels", "height", 
            "wordWrap", "showTips", "fontUnderline", "color", "showScrollbar", "truncate"
        };

        for (String label : labels) {
            // Each key is used twice: as the element name for addUIElement and as the Label's
            // second argument.
            addUIElement(label, new Label(ID_PREFIX + label, label, locale));
        }
        
        // Called only after all labels are registered.
        processProps(propsDef);
    }

    public JSONObject getJSONData() {
        // Returns the inherited jsonObj itself.
        return jsonObj;
    }
}
