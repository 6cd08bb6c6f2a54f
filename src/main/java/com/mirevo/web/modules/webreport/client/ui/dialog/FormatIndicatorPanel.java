/*
 * Builds the indicator page of a chart properties dialog. The constructor stores the SQL type and
 * show-values strings, creates a PropertiesDef and calls refresh(). refresh() registers localized
 * labels and fills the lineStyle and borderType slots with option lists built from chart
 * constants. It writes sqlType into the LEDChartType slot and showValues into the showValues slot,
 * then calls processProps last. Both option lists are rebuilt on every refresh.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import chart.ChartEnv;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.modules.webreport.client.ui.OptionEx;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jet.naming.EnumerationConstant;

class FormatIndicatorPanel extends AbstractPropertiesDialogPanel {
    private static final String ID_PREFIX = "dlg_indicator_";
    private PropertiesDef propsDef;
    private String sqlType;
    private String showValues;

    //~ Constructors ---------------------------------------------------------------------------------------------------
    public FormatIndicatorPanel(String panelName, Locale locale, ID terminalId, ID channelId, String subReport,
                         String componentName, String sqlType, String showValues) throws WRException {
        super(panelName, FormatIndicatorPanel.class.getName(), locale, terminalId, channelId, subReport, componentName);
        this.sqlType = sqlType;
        // refresh() reads sqlType, showValues and propsDef, so all three are assigned before it is
        // called.
        this.showValues = showValues;
        propsDef = new PropertiesDef(componentName);
        refresh();
    }

    //~ Methods --------------------------------------------------------------------------------------------------------
    public void refresh() throws WRException {
        String[] labels = {
                "generalTab", "borderTab", "dataLabelTab", "labOption", "labLeftMargin",
                "labTopMargin", "labRange", "labValue", "labMini", "labMax", "labColorRange", "labShowImg",
                "labColor", "labImage", "labName", "labMinimum", "labMaximum", "labOtherName", "labOtherColor",
                "labImage", "labStyle", "labLineStyle", "labThickness", "labBorderColor", "labTransparency",
                "labDataLabel", "labPosition", "labType", "labOtherImage", "labShowValue", "labOther",
                "labShowCatLabel"
        };

        for (String label : labels) {
            // e.g. "labColor" gets the id "dlg_indicator_labColor".
            addUIElement(label, new Label(ID_PREFIX + label, label, locale));
        }

        ViewLogic v = V.getViewLogic("lineStyle");
        List<OptionEx> lineStyles = getLineStyleList();
        // Filled only when the slot exists and the list is non-empty; the iteration count equals
        // the list size, matching the options placed under the "LineStyle" context key.
        if (v != null && lineStyles.size() > 0) {
            v.setIterations(lineStyles.size());
            v.putContextValue("LineStyle", lineStyles);
        }

        v = V.getViewLogic("borderType");
        List<OptionEx> borderType = getBorderTypeList();
        // With the fixed loop in getBorderTypeList this list has seven entries whenever it is
        // built without error.
        if (v != null && borderType.size() > 0) {
            v.setIterations(borderType.size());
            v.putContextValue("BorderType", borderType);
        }

        v = V.getViewLogic("LEDChartType");
        if (v != null) {
            // Passed through unchanged, so a null sqlType reaches the slot as null.
            v.setValue(this.sqlType);
        }
        v = V.getViewLogic("showValues");
        if (v != null) {
            v.setValue(this.showValues);
        }

        // Runs after every label and slot is set.
        processProps(propsDef);
    }

    /**
     * Makes one option per pen-style name, with indexes counting from 1, then drops the last
     * option; five names give four options indexed 1 to 4. An empty name array would make
     * remove(-1) throw IndexOutOfBoundsException.
     */
    private List<OptionEx> getLineStyleList() {
        //getLineStyle
        List<OptionEx> lineStyles = new ArrayList<>();
        String styles[] = EnumerationConstant.CHARTPENSTYLE_STR_NAMES;
        int idx = 1;
        for (String style : styles){
            OptionEx o = new OptionEx(style);
            o.setIndex(idx ++);
            lineStyles.add(o);
        }
        lineStyles.remove(lineStyles.size() - 1);
        return lineStyles;
    }
    /**
     * Makes seven options with values "0" to "6", display text styles[0] to styles[6] and indexes
     * 0 to 6. Line_NODE_STYLE must hold at least seven names, or styles[i] throws
     * ArrayIndexOutOfBoundsException.
     */
    private List<OptionEx> getBorderTypeList() {
        List<OptionEx> lineStyles = new ArrayList<>();
        String styles[] = ChartEnv.Line_NODE_STYLE;
        int idx = 0;
        for (int i = 0; i <= 6; i++){
            OptionEx o = new OptionEx(Integer.toString(i));
            o.setDispValue(styles[i]);
            o.setIndex(idx ++);
            lineStyles.add(o);
        }
        return lineStyles;
    }
    /**
     * Makes one option per node-style name, using the name itself as the value and indexes from 0;
     * unlike getBorderTypeList it spans the whole array.
     */
    private List<OptionEx> getShowValueType() {
        List<OptionEx> lineStyles = new ArrayList<>();
        String styles[] = ChartEnv.Line_NODE_STYLE;
        int idx = 0;
        for (int i = 0; i < styles.length; i++){
            OptionEx o = new OptionEx(styles[i]);
            o.setIndex(idx ++);
            lineStyles.add(o);
        }
        return lineStyles;
    }

    public JSONObject getJSONData() {
        // Returns the inherited jsonObj field directly.
        return jsonObj;
    }
}
