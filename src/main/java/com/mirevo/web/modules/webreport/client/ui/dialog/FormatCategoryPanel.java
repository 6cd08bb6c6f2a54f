/*
 * Builds the category-format page of a chart properties dialog. The constructor stores the SQL
 * type, creates a PropertiesDef for the component and runs refresh(). refresh() registers a
 * localized Label for each key and passes the PropertiesDef to processProps. It then fills three
 * template slots: the built-in filter categories as a JSON array, a map from each category to its
 * patterns, and the SQL type. getFormatMap pairs categories with patterns by position, so it
 * relies on ChartDataFilter listing both in the same order.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import chart.data.ChartDataFilter;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.Locale;

class FormatCategoryPanel extends AbstractPropertiesDialogPanel {
    private static final String ID_PREFIX = "dlg_formatcategory_";
    private PropertiesDef propsDef;
    /**
     * Given by the caller and written unchanged into the chartSqlType template slot on every
     * refresh.
     */
    private String sqlType;

    //~ Constructors ---------------------------------------------------------------------------------------------------
    public FormatCategoryPanel(String panelName, Locale locale, ID terminalId, ID channelId, String subReport,
                         String componentName, String sqlType) throws WRException {
        super(panelName, FormatCategoryPanel.class.getName(), locale, terminalId, channelId, subReport, componentName);
        // Both fields are set before refresh(), because refresh reads sqlType and hands propsDef
        // to processProps; calling it first would pass nulls.
        this.sqlType = sqlType;
        propsDef = new PropertiesDef(componentName);
        refresh();
    }

    //~ Methods --------------------------------------------------------------------------------------------------------
    public void refresh() throws WRException {
        String[] labels = {
            "generalTab", "markTab", "fontTab", "orientTab", "formatTab", "labOption", "labDrawOnly", "showAxisLabelTips", "labShowGridline", "scrollableChart", "scrollableVisibleValue",
            "displayAreaPercent", "labShowArea", "line", "color", "style", "transparency", "thickness", "gap", "labAxisGap",
            "labBestEffect", "font", "size", "fillType", "fontStyle", "majorLabelTab", "minorLabelTab",
            "labCorrelate", "labelFontAutoOrien", "angle", "labCategory", "labFormat", "labProperties", "labSample",
            "labStack", "labAdd", "labRemove", "labApply", "labArgument", "labMapto", "labTo",
            "labOriText", "majorMarkTab", "minorMarkTab", "scaleTab", "labType", "labTypeNone", "labTypeInside",
            "labTypeOutside", "labTypeCross", "labCorrelateWithAxis", "labMarkLength", "labels", "labEveryMajorTick",
            "labNubMajorLabel", "labAuto", "labFixed", "valueControl", "minValue", "maxValue", "majorUnit",
            "minorUnit", "minorLabels", "labEveryMinorTick", "labNubMinorLabel", "labelsMinor"
        };

        for (String label : labels) {
            // Each id is the prefix plus the key, e.g. "fontTab" gets the id
            // "dlg_formatcategory_fontTab".
            addUIElement(label, new Label(ID_PREFIX + label, label, locale));
        }

        processProps(propsDef);

        ChartDataFilter dFilter = new ChartDataFilter();
        String[] categoryList = dFilter.getBuiltinFilters();

        // A lookup returns null when the template has no slot of that name; that value is then
        // skipped instead of set.
        ViewLogic v = V.getViewLogic("categoryList");
        if(v != null) {
            // put filter categories
            v.setValue(new JSONArray(categoryList).toString());
        }

        v = V.getViewLogic("formatMap");
        if(v != null) {
            // The map is written as a JSON object string, built from the same categoryList that
            // filled the categoryList slot.
            v.setValue(getFormatMap(categoryList, dFilter).toString());
        }
        v = V.getViewLogic("chartSqlType");
        if(v != null) {
            v.setValue(sqlType);
        }
    }

    public JSONObject getJSONData() {
        return jsonObj;
    }

    /**
     * Builds {category: [patterns]} by index: entry i uses categoryList[i] as key and
     * getBuiltinPatterns(i) as value, so the second category gets the patterns at index 1. An
     * empty list yields an empty object, and a name listed twice is put twice under one key.
     */
    private JSONObject getFormatMap(String[] categoryList, ChartDataFilter dFilter) {
        JSONObject ret = new JSONObject();
        for (int i = 0; i < categoryList.length; i++) {
            String[] patterns = dFilter.getBuiltinPatterns(i);
            ret.put(categoryList[i], new JSONArray(patterns));
        }
        return ret;
    }
}
