/*
 * Converts report component trees between the Jet object model and WebRptObject beans, in both
 * directions, and adds derived display properties along the way. convertJetRpt2WebRpt walks a Jet
 * tree recursively. For each node, copyPropsToWebRpt turns every JetProperty into a small JSON
 * object keyed by property name, and the method then applies NLS text, binds actions and the
 * renderer, and converts the children. convertWebRpt2JetRpt goes the other way: it instantiates
 * each node from its recorded class name and parses the stored property strings with
 * copyPropsToJetRpt. Static initializers load the rptprops.inf resource into compProps and fill
 * the paired chart font name and style arrays used to resolve TrueType font families.
 */
package com.mirevo.web.modules.component.service.util;

import chart.ChartDefinition;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.CharArray;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSON;
import com.mirevo.web.util.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.report.JetLink;
import jet.report.JetRptArea;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptFilterControl;
import jet.report.JetRptObject;
import jet.report.JetRptPicture;
import jet.report.JetRptSortContainer;
import jet.report.JetRptViewComponent;
import jet.report.Renderable;
import jet.report.chart.JetRptChartComponent;
import jet.report.chart.JetRptChartLabel;
import jet.report.chart.JetRptChartLegend;
import jet.report.chart.JetRptChartPaper;
import jet.report.chart.JetRptChartPlatform;
import jet.report.filter.JetRptTypedFilterExpression;
import jet.report.gmap.JetRptGMarker;
import jet.report.mode.actions.JetRptActionContainer;
import jet.report.mode.common.RptRenderer;
import jet.report.onTheFlyFormula.Scope;
import jet.report.specialFunc.SpecialFunction;
import jet.report.specialFunc.grpByRange.DateTimeIntervalGrpBy;
import jet.reportset.JetRptReportSet;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.MeasureInfo;
import jet.util.FontSets;
import jet.util.nls.NLSApplyParam;

import toolkit.db.gui.MappingSQLType;

public class ReportConverterTool {
    /**
     * Parsed contents of rptprops.inf; it stays null if the resource cannot be read or parsed,
     * because the loader only prints the exception.
     */
    public static JSONObject compProps;
    /**
     * Chart paper font-name property names; entry i pairs with entry i of CHART_PAPER_FONTSTYLES,
     * and both are filled by the static block at the end of the class.
     */
    public static String[] CHART_PAPER_FONTNAMES;
    public static String[] CHART_PAPER_FONTSTYLES;
    /**
     * Chart label and legend font-name property names, paired by index with
     * CHART_LABEL_FONTSTYLES.
     */
    public static String[] CHART_LABEL_FONTNAMES;
    public static String[] CHART_LABEL_FONTSTYLES;

    static {
        compProps = null;
        synchronized (ReportConverterTool.class) {
            if (compProps == null) {
                InputStream ins = null;
                try {
                    // The resource is read in chunks of up to 2048 chars into a CharArray and
                    // parsed as one document once read returns -1 at end of stream.
                    ins = Tools.getResourceAsStream("rptprops.inf");
                    final InputStreamReader inf = new InputStreamReader(ins);
                    final CharArray buf = new CharArray();
                    final char[] cbuf = new char[2048];
                    for (int n = inf.read(cbuf, 0, 2048); n > 0; n = inf.read(cbuf, 0, 2048)) {
                        buf.put(cbuf, 0, n);
                    }
                    compProps = (JSONObject) JSON.MapsParser.parse(buf);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (ins != null) ins.close();
                    } catch (IOException ex) {
                    }
                }

            }
        }

    }

    /**
     * Empty; calling this static method only makes the JVM run the static initializers above if
     * the class has not been initialized yet.
     */
    public static void init() {
    }

    /**
     * Recursively converts a Jet object and its descendants into WebRptObjects, with NLS text from
     * nls. View components, typed filter expressions and sort containers yield null and are left
     * out of their parent's children. Action containers are built entirely by ActionContainerKit,
     * with no property copy or child walk here.
     */
    public static WebRptObject convertJetRpt2WebRpt(final JetObject jetObj, final NLSApplyParam nls) {
        if (jetObj instanceof JetRptViewComponent || jetObj instanceof JetRptTypedFilterExpression || jetObj instanceof JetRptSortContainer) {
            return null;
        }
        if (jetObj instanceof JetRptActionContainer) {
            final WebRptObject webObj = ActionContainerKit.getWebRptObject((JetRptActionContainer) jetObj);
            return webObj;
        }
        final WebRptObject webObj = new WebRptObject();
        copyPropsToWebRpt(jetObj, webObj);
        NLSKit.applyWebRptNLS(jetObj, webObj, nls);
        // A field with no display mode has no renderer, and so no actions or render to bind.
        if (jetObj instanceof Renderable && ((Renderable) jetObj).getCurrentUsedRenderer() != null) {
            final RptRenderer renderer = ((Renderable) jetObj).getCurrentUsedRenderer();
            ActionContainerKit.bindSendActions(webObj, renderer);
            bindRender(webObj, renderer);
        }
        // Chart legends, chart papers and map markers bind send actions from the object itself
        // rather than from a renderer.
        if (jetObj instanceof JetRptChartLegend) {
            final JetRptChartLegend legend = (JetRptChartLegend) jetObj;
            ActionContainerKit.bindSendActions(webObj, legend);
        }
        if (jetObj instanceof JetRptChartPaper) {
            final JetRptChartPaper paper = (JetRptChartPaper) jetObj;
            ActionContainerKit.bindSendActions(webObj, paper);
        }
        if (jetObj instanceof JetRptGMarker) {
            final JetRptGMarker marker = (JetRptGMarker) jetObj;
            ActionContainerKit.bindSendActions(webObj, marker);
        }
        // Receive messages are bound for every object that reaches this point, whatever its type.
        ActionContainerKit.bindRecieveMessages(webObj, jetObj);
        // Every container gets a children list, even an empty one, so children stays null only for
        // non-containers; ReportSynTool uses that null to decide whether to re-register
        // descendants.
        if (jetObj instanceof JetContainable) {
            final List webChildren = new ArrayList();
            webObj.setChildren(webChildren);
            final List jetChildren = ((JetContainable) jetObj).getChildren();
            for (int size = jetChildren.size(), i = 0; i < size; ++i) {
                final JetObject jetChild = (JetObject) jetChildren.get(i);
                final WebRptObject webChild = convertJetRpt2WebRpt(jetChild, nls);
                // Children converted to null are skipped, so webChildren can be shorter than
                // jetChildren.
                if (webChild != null) {
                    webChildren.add(webChild);
                }
            }
        }
        return webObj;
    }

    /**
     * Rebuilds a Jet tree from a WebRptObject tree. Each node is instantiated reflectively from
     * objectType, which copyPropsToWebRpt records as the Jet object's class name, so the class
     * needs an accessible no-argument constructor.
     */
    public static JetObject convertWebRpt2JetRpt(final WebRptObject webObj) {
        JetObject jetObj = null;
        final String objectType = webObj.getObjectType();
        try {
            jetObj = (JetObject) Class.forName(objectType).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        } catch (ClassNotFoundException e3) {
            e3.printStackTrace();
        }
        jetObj.setInstNameDirectly(webObj.getInstanceName());
        copyPropsToJetRpt(webObj, jetObj);
        final List webChildren = webObj.getChildren();
        // A web node with children must map to a JetContainable, or the cast below throws
        // ClassCastException.
        if (webChildren != null) {
            for (int size = webChildren.size(), i = 0; i < size; ++i) {
                final WebRptObject webChild = (WebRptObject) webChildren.get(i);
                final JetObject jetChild = convertWebRpt2JetRpt(webChild);
                ((JetContainable) jetObj).add(jetChild);
            }
        }
        // A report set gets its naming system and afterNewTree call only after its whole subtree
        // has been attached above.
        if (jetObj instanceof JetRptReportSet) {
            ((JetRptReportSet) jetObj).createNamingSystem(true);
            JetObject.afterNewTree(jetObj);
        }
        return jetObj;
    }

    /**
     * Fills webObj with the instance name, the class name, a formula queue and one JSON object per
     * Jet property, then adds the derived properties. Each property object holds v, the
     * unit-string value. When a runtime-change formula is set, it adds only r; otherwise it adds
     * any of c, b and f for the formatting, business-logic and other-object formulas. Every
     * formula text is also appended to the formula queue. Example: a property changed by
     * formatting and by BL gives {c, b, v} and queues two formulas.
     */
    private static void copyPropsToWebRpt(final JetObject jetObj, final WebRptObject webObj) {
        // Only fields, pictures, areas and chart platforms are checked for a link, and an empty
        // link counts as none.
        boolean hasLink = false;
        JetLink link = null;
        if (jetObj instanceof JetRptField) {
            link = ((JetRptField) jetObj).getLinkProperty();
        } else if (jetObj instanceof JetRptPicture) {
            link = ((JetRptPicture) jetObj).getLinkProperty();
        } else if (jetObj instanceof JetRptArea) {
            link = ((JetRptArea) jetObj).getLinkProperty();
        } else if (jetObj instanceof JetRptChartPlatform) {
            link = ((JetRptChartPlatform) jetObj).getLinkProperty();
        }
        if (link != null && !link.isEmpty()) {
            hasLink = true;
        }
        final List<String> formulas = new ArrayList<String>();
        webObj.setFormulaQueue(formulas);
        final String instanceName = jetObj.getInstName();
        webObj.setInstanceName(instanceName);
        webObj.setObjectType(jetObj.getClass().getName());
        final Map<String, Object> props = new HashMap<String, Object>();
        webObj.setProperties(props);
        final Iterator<String> keys = jetObj.getProperties().keySet().iterator();
        while (keys.hasNext()) {
            final String key = keys.next();
            final JetProperty property = jetObj.nameToProperty(key);
            final JSONObject jpo = new JSONObject();
            // The runtime-change formula takes precedence: when it is set, the c, b and f formulas
            // are not read at all.
            if (property.isSetRuntimeChgBy()) {
                final String rc = property.getRuntimeChangeBy().toString();
                jpo.put("r", rc);
                formulas.add(rc);
            } else {
                if (property.isChagneByFmtt()) {
                    final String cfmt = property.getChangeByFmtt().toString();
                    jpo.put("c", cfmt);
                    formulas.add(cfmt);
                }
                if (property.isChangeByBL()) {
                    final String bl = property.getChangeByBL().toString();
                    jpo.put("b", bl);
                    formulas.add(bl);
                }
                if (property.isChangeByOther()) {
                    final String formula = property.getChangeByObject().toString();
                    jpo.put("f", formula);
                    formulas.add(formula);
                }
            }
            final String value = property.toUnitString();
            // The Link property is left out of props, but its formulas have already been queued
            // above; the link is reported instead through HasLink.
            if (key.equalsIgnoreCase("Link")) {
                continue;
            }
            jpo.put("v", value);
            props.put(property.getName(), jpo);
        }
        if (jetObj instanceof JetRptDBField) {
            // IsSummary is added only when a data-container ancestor is found.
            final JetRptDataContainer parent = (JetRptDataContainer) TemplateKit.getMatchedParentComponent((JetRptObject) jetObj, TemplateKit.DCs);
            if (parent != null) {
                final boolean isSummary = isSummaryField((JetRptDBField) jetObj, parent);
                addProperty("IsSummary", Boolean.toString(isSummary), props);
            }
        }
        if (jetObj instanceof JetRptFilterControl) {
            final SpecialFunction spec = ((JetRptFilterControl) jetObj).getSpecialFunction();
            // Only rangeType is published as func. It is the interval unit when the special
            // function has type 1, a DateTimeIntervalGrpBy, and -1 otherwise, including when there
            // is no special function.
            int funcType = -1;
            int rangeType = -1;
            if (spec != null) {
                funcType = spec.getFunctionType();
                if (funcType == 1) {
                    rangeType = ((DateTimeIntervalGrpBy) spec).getIntervalUnit();
                }
            }
            addProperty("func", String.valueOf(rangeType), props);
        }
        if (jetObj instanceof JetRptChartPlatform) {
            final String dispValueNames = getChartDisplayValueNames((JetRptChartPlatform) jetObj);
            addProperty("DisplayValueNames", dispValueNames, props);
            final String groupNames = getChartDisplayGroupNames((JetRptChartPlatform) jetObj);
            addProperty("DisplayGroupNames", groupNames, props);
        }
        if (hasLink) {
            addProperty("HasLink", Boolean.toString(hasLink), props);
        }
        if (jetObj instanceof JetRptField) {
            final JetProperty jFont = ((JetRptField) jetObj).fontName;
            // A font name driven by a runtime formula keeps its copied value; otherwise FontFace
            // is replaced with the resolved TrueType family name.
            if (!jFont.isSetRuntimeChgBy()) {
                final String ttf = getFieldTrueTypeFontName((JetRptField) jetObj);
                addProperty("FontFace", ttf, props);
            }
        }
        if (jetObj instanceof JetRptChartPaper) {
            // Each paper font property is overwritten with its resolved family, using the style
            // property at the same index.
            final String[] ttfs = getChartTrueTypeFontName((JetRptChartPaper) jetObj, ReportConverterTool.CHART_PAPER_FONTNAMES, ReportConverterTool.CHART_PAPER_FONTSTYLES);
            for (int len = ReportConverterTool.CHART_PAPER_FONTNAMES.length, i = 0; i < len; ++i) {
                addProperty(ReportConverterTool.CHART_PAPER_FONTNAMES[i], ttfs[i], props);
            }
        }
        if (jetObj instanceof JetRptChartLegend || jetObj instanceof JetRptChartLabel) {
            // Legends and labels use the single label font name and style pair.
            final String[] ttfs = getChartTrueTypeFontName((JetRptChartComponent) jetObj, ReportConverterTool.CHART_LABEL_FONTNAMES, ReportConverterTool.CHART_LABEL_FONTSTYLES);
            for (int len = ReportConverterTool.CHART_LABEL_FONTNAMES.length, i = 0; i < len; ++i) {
                addProperty(ReportConverterTool.CHART_LABEL_FONTNAMES[i], ttfs[i], props);
            }
        }
        if (jetObj instanceof JetRptFilterControl) {
            final String paramType = ((JetRptFilterControl) jetObj).getArtificialDataType();
            // SQLType carries the filter's artificial data type, mapped to an SQL type code by
            // MappingSQLType.
            final int sqlType = MappingSQLType.mergeParamTypeToSQLType(paramType);
            addProperty("SQLType", String.valueOf(sqlType), props);
        }
    }

    /**
     * Reverses copyPropsToWebRpt for one node. Each value is expected as a string like
     * {"c":"...","v":"..."}. The outer braces are stripped, the rest is split on commas with
     * double quotes passed as the quote pair, and each entry is split at its first colon. Property
     * names the Jet object does not know are skipped.
     */
    private static void copyPropsToJetRpt(final WebRptObject webObj, final JetObject jetObj) {
        jetObj.setEditable();
        final Map props = webObj.getProperties();
        final Iterator keys = props.keySet().iterator();
        while (keys.hasNext()) {
            final String key = (String) keys.next();
            String value = (String) props.get(key);
            final JetProperty prop = jetObj.nameToProperty(key);
            if (prop == null) {
                continue;
            }
            // Example: {"v":"10"} becomes "v":"10", giving n as "v" with quotes and v as "10" with
            // quotes; v's quotes are dropped below, so setUnitValue receives 10.
            value = value.substring(1, value.length() - 1);
            final List el = StringUtil.split(value, ',', new String[]{"\"", "\""});
            for (int len = el.size(), i = 0; i < len; ++i) {
                final String s = (String) el.get(i);
                final int index = s.indexOf(":");
                final String n = s.substring(0, index);
                final String v = s.substring(index + 1, s.length());
                // Names are matched by containment, so an entry name containing several of c, b, f
                // and v runs each matching branch; the r key written by copyPropsToWebRpt has no
                // branch here.
                if (n.indexOf("c") != -1) {
                    prop.setCanChangeByFmtt(true);
                    prop.setChangeByFmtt(v.substring(1, v.length() - 1));
                }
                if (n.indexOf("b") != -1) {
                    prop.setCanChangeByBL(true);
                    prop.setChangeByBL(v.substring(1, v.length() - 1));
                }
                if (n.indexOf("f") != -1) {
                    prop.setCanChangeByOthers(true);
                    prop.setChangeByObject(v.substring(1, v.length() - 1));
                }
                if (n.indexOf("v") != -1) {
                    prop.setUnitValue(v.substring(1, v.length() - 1));
                }
            }
        }
    }

    /**
     * Copies only the renderer's own properties, with no children or actions, and attaches them
     * under the render key; renderers that are not JetObjects are ignored.
     */
    private static void bindRender(final WebRptObject webObject, final RptRenderer renderer) {
        if (renderer instanceof JetObject) {
            final WebRptObject webRender = new WebRptObject();
            copyPropsToWebRpt((JetObject) renderer, webRender);
            webObject.put("render", webRender);
        }
    }

    /**
     * Escapes text for a JSON string literal and returns null unchanged. A quote or backslash
     * gains one backslash. Backspace, form feed, newline, carriage return and tab become two
     * backslashes followed by b, f, n, r or t. Example: a quote followed by a newline becomes
     * backslash, quote, backslash, backslash, n.
     */
    public static String escapeJSONString(final String str) {
        if (str == null) {
            return str;
        }
        final StringBuilder strb = new StringBuilder();
        final char[] chars = str.toCharArray();
        for (int len = (chars == null) ? 0 : chars.length, i = 0; i < len; ++i) {
            final char c = chars[i];
            switch (c) {
                case '\"': {
                    strb.append("\\\"");
                    break;
                }
                case '\\': {
                    strb.append("\\\\");
                    break;
                }
                case '\b': {
                    strb.append("\\\\b");
                    break;
                }
                case '\f': {
                    strb.append("\\\\f");
                    break;
                }
                case '\n': {
                    strb.append("\\\\n");
                    break;
                }
                case '\r': {
                    strb.append("\\\\r");
                    break;
                }
                case '\t': {
                    strb.append("\\\\t");
                    break;
                }
                default: {
                    strb.append(c);
                    break;
                }
            }
        }
        return strb.toString();
    }

    /**
     * Wraps value as {v: value}, the same shape as copied properties; an existing entry with the
     * same name, such as FontFace, is replaced.
     */
    private static void addProperty(final String name, final String value, final Map<String, Object> props) {
        final JSONObject jpo = new JSONObject();
        jpo.put("v", value);
        props.put(name, jpo);
    }

    /**
     * Resolves the field's business-logic column name in the container's business scope. Only a
     * MeasureInfo node counts as a summary, so a name that resolves to nothing gives false.
     */
    public static boolean isSummaryField(final JetRptDBField field, final JetRptDataContainer dc) {
        final String blName = field.blColumnName.get();
        final Scope scope = DataKit.buildBusinessScope(dc);
        final BLNode blNode = scope.getBLNodeByBLQualifyName(blName);
        if (blNode instanceof MeasureInfo) {
            return true;
        }
        return false;
    }

    /**
     * Joins the display names of the chart's indexed value fields with commas, resolving each
     * qualified name in the platform's business scope. A name that fails is logged and skipped:
     * with a, b and c where b fails, the result is A,C. With no value names the result is empty.
     */
    public static String getChartDisplayValueNames(final JetRptChartPlatform platform) {
        final StringBuilder strB = new StringBuilder();
        final ChartDefinition def = platform.getChartDefinition();
        final String[] valueNames = def.getIndexedValueNames();
        if (valueNames != null) {
            final Scope scope = DataKit.buildBusinessScope(platform);
            for (int len = valueNames.length, i = 0; i < len; ++i) {
                final String qualifiedName = valueNames[i];
                try {
                    final String dispName = DataKit.getBLNode(scope, qualifiedName).getDisplayName();
                    strB.append(dispName);
                    if (i != len - 1) {
                        strB.append(",");
                    }
                } catch (WRException e) {
                    Logger.logE(e);
                }
            }
        }
        return strB.toString();
    }

    /**
     * Appends the category display name, then the series name prefixed by a comma. A chart with
     * only a series gives ,S and one with both gives C,S. A lookup failure is logged and leaves
     * that part out.
     */
    public static String getChartDisplayGroupNames(final JetRptChartPlatform platform) {
        final StringBuilder strB = new StringBuilder();
        final ChartDefinition def = platform.getChartDefinition();
        final String category = def.getCategory();
        final String series = def.getSeries();
        final Scope scope = DataKit.buildBusinessScope(platform);
        if (category != null) {
            try {
                final String dispName = DataKit.getBLNode(scope, category).getDisplayName();
                strB.append(dispName);
            } catch (WRException e) {
                Logger.logE(e);
            }
        }
        if (series != null) {
            try {
                final String dispName = DataKit.getBLNode(scope, series).getDisplayName();
                strB.append(",");
                strB.append(dispName);
            } catch (WRException e) {
                Logger.logE(e);
            }
        }
        return strB.toString();
    }

    /**
     * A name starting with * marks a TrueType font and is resolved with the field's bold and
     * italic flags; any other name is returned unchanged. The name must be non-empty, since
     * charAt(0) is read unconditionally.
     */
    private static String getFieldTrueTypeFontName(final JetRptField field) {
        String fontName = null;
        fontName = field.fontName.get();
        final boolean isTTF = fontName.charAt(0) == '*';
        if (isTTF) {
            final boolean isBold = field.bold.get();
            final boolean isItalic = field.italic.get();
            fontName = getTrueTypeFontName(fontName, isBold, isItalic);
        }
        return fontName;
    }

    /**
     * Returns one font name per entry of chartFontNameProps, in the same order. The style at the
     * same index of chartFontStyleProps is read only for TrueType names.
     */
    private static String[] getChartTrueTypeFontName(final JetRptChartComponent chart, final String[] chartFontNameProps, final String[] chartFontStyleProps) {
        final int len = chartFontNameProps.length;
        final String[] fontNames = new String[len];
        for (int i = 0; i < len; ++i) {
            final String fontPropName = chartFontNameProps[i];
            String fontName = (String) chart.getPropertyByName(fontPropName).getObject();
            final boolean isTTF = fontName.charAt(0) == '*';
            if (isTTF) {
                final int fontStyle = ((Number) chart.getPropertyByName(chartFontStyleProps[i]).getObject()).intValue();
                // Style 1 is bold, 2 is italic and 3 is both, so style 3 gives a bold italic
                // lookup.
                final boolean isBold = fontStyle == 1 || fontStyle == 3;
                final boolean isItalic = fontStyle == 2 || fontStyle == 3;
                fontName = getTrueTypeFontName(fontName, isBold, isItalic);
            }
            fontNames[i] = fontName;
        }
        return fontNames;
    }

    /**
     * Packs the flags into a style mask, with bold as 1 and italic as 2 (3 for both), looks the
     * face up through FontSets and returns its family name in the English locale.
     */
    private static String getTrueTypeFontName(final String fontFace, final boolean isBold, final boolean isItalic) {
        int st = 0;
        if (isBold) {
            st |= 0x1;
        }
        if (isItalic) {
            st |= 0x2;
        }
        final String name = FontSets.getFont(fontFace, st, 16).getFamily(Locale.ENGLISH);
        return name;
    }

    static {
        // Runs after the compProps loader, because static initializers execute in textual order;
        // each name array and its style array must stay the same length and in matching order.
        ReportConverterTool.CHART_PAPER_FONTNAMES = new String[]{"AxisXLabelTextFontName", "AxisYLabelTextFontName", "AxisY2LabelTextFontName", "AxisZLabelTextFontName", "HintTextFontName"};
        ReportConverterTool.CHART_PAPER_FONTSTYLES = new String[]{"AxisXLabelTextFontStyle", "AxisYLabelTextFontStyle", "AxisY2LabelTextFontStyle", "AxisZLabelTextFontStyle", "HintTextFontStyle"};
        ReportConverterTool.CHART_LABEL_FONTNAMES = new String[]{"LabelTextFontName"};
        ReportConverterTool.CHART_LABEL_FONTSTYLES = new String[]{"LabelTextFontStyle"};
    }

}
