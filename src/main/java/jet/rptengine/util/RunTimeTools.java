package jet.rptengine.util;

import jet.report.JetLink;

import chart.ChartDefinition;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.connect.Record;
import jet.controls.JetProperty;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSArea;
import jet.datastream.DSCTField;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSField;
import jet.datastream.JRObjectResult;
import jet.datastream.DSPicture;
import jet.formula.ParamDesc;
import jet.report.JRObjectTemplate;
import jet.report.JetRptArea;
import jet.report.JetRptBox;
import jet.report.JetRptAreaDBText;
import jet.report.JetRptAreaText;
import jet.report.JetRptCTAggField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptPolyLine;
import jet.report.JetRptTextField;
import jet.report.chart.JetRptChartPlatform;
import jet.rptengine.JReportEngine;
import jet.rptengine.creator.ExecuteEnv;
import jet.util.FontSets;
import jet.util.Propertiable;
import jet.util.TextBreaker;
import guitools.toolkit.Unit;

public class RunTimeTools {

	/**
	 * The chart result takes the names its values are shown by: of a business view's data the
	 * display names of the qualified names, else the names of the definition.
	 */
	public static void CheckQualifyValueNames(ChartDefinition definition, DSChartPlatform platform) {
		platform.setDisplayValueNames(((JetRptChartPlatform) platform.getTemplate()).getQualifyValueNames(definition));
	}

	/**
	 * A chart whose category or series is a parameter groups by the column the parameter's value
	 * names: the chart result takes those columns as the alias names of its category and series.
	 */
	public static void checkCategoryAndSeries(Hashtable parameters, DSChartPlatform platform) {
		Vector categories = (Vector) platform.getPropertyByName("RuntimeCategory").getNormalObject();
		Vector series = (Vector) platform.getPropertyByName("RuntimeSeries").getNormalObject();
		Vector aliasCategories = paramColumns(categories, parameters), aliasSeries = paramColumns(series, parameters);
		if (aliasCategories != categories || aliasSeries != series) {
			platform.setAlias(true);
			platform.setAliasCategoryName(aliasCategories);
			platform.setAliasSeriesName(aliasSeries);
		}
	}

	/** The names, those of parameters replaced by the column their value names; the names themselves when none is. */
	private static Vector paramColumns(Vector names, Hashtable params) {
		Vector ret = names;
		for (int i = 0; names != null && params != null && i < names.size(); i++) {
			Object param = names.get(i) instanceof String ? params.get(((String) names.get(i)).toUpperCase()) : null;
			if (param instanceof ParamDesc && ((ParamDesc) param).getValue() != null) {
				if (ret == names)
					ret = new Vector(names);
				ret.set(i, ((ParamDesc) param).getValue().toString().toUpperCase().trim());
			}
		}
		return ret;
	}

	/** Whether the name is of a parameter of the engine's report. */
	public static boolean checkParameterName(JReportEngine engine, String name) {
		return engine.getParameter(name) != null;
	}

	public static List getDefaultTargetComSubLinks(JRObjectTemplate template, String targetInstName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String getDefaultTargetComponent(JRObjectTemplate template) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The room (in units) the field takes beside its text: its left and right border lines (a
	 * line of style 5 three times the border width), its shadow and its left and right padding.
	 */
	public static int getFieldHGap(JetRptField field) {
		int borderWidth = field.getBorderWidth(null);
		int left = field.getLeftLine(null), right = field.getRightLine(null);
		int hGap = field.leftPadding.get() + field.rightPadding.get();
		if (left != 0)
			hGap += (left == 5 ? 3 : 1) * borderWidth;
		if (right != 0)
			hGap += (right == 5 ? 3 : 1) * borderWidth;
		if (field.getShadow(null))
			hGap += Unit.convertPixelToUnit(JetRptBox.SHADOW_WIDTH);
		return hGap;
	}

	public static int getFieldHGap(JetRptCTAggField field) {
		return getFieldHGap((JetRptField) field);
	}

	/** The font the field shows its text in: its face, bold and italic style and size. */
	public static Font getFont(JetRptField field) {
		int style = (field.getBold(null) ? Font.BOLD : 0) | (field.getItalic(null) ? Font.ITALIC : 0);
		return FontSets.getFont(field.getFontFace(null), style, Unit.convertUnitToPixel(field.getFontSize(null)));
	}

	public static Font getFont(JetRptCTAggField field) {
		return getFont((JetRptField) field);
	}

	/**
	 * The width a field needs to show text in font, at most the paper width: the text's width
	 * plus the gaps, never less than the template width.
	 */
	public static int autoFitWidth(Font font, String text, int paperWidth, int templateWidth, int hGap,
			boolean highPrecision) {
		int width = Unit.convertPixelToUnit(TextBreaker.charsWidth(text, font, highPrecision)) + hGap;
		return Math.min(paperWidth, Math.max(templateWidth, width));
	}

	/** Whether the template is a table of contents anchor for the record (the formula it is bound to). */
	public boolean getTOCAnchor(JRObjectTemplate template, JRecord record) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The value the table of contents shows for the template and record (the formula it is bound to). */
	public Object getTOCDisplayValue(JRObjectTemplate template, JRecord record) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Whether the column level security denies the template, by the denied fields. */
	public boolean isDenyByCLS(JRObjectTemplate template, Vector deniedFields) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static JetLink getLinkProperty(JRObjectTemplate template) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List getLinkReportValues(DSCTField field) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List getLinkReportValues(DSField field) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List getLinkReportValues(DSPicture picture) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List getLinkReportValues(DSArea area) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Vector getLinkTargetComponent(JRObjectTemplate template) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String getLinkTemplateInstName(JRObjectTemplate template) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static List getParameterLinks(JRObjectTemplate template) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Propertiable getPropertyByName(JRObjectTemplate template, String propertyName, JRecord record) {
		// read as a result of the template reads it: the record's value when a column changes the property
		JRObjectResult result = new JRObjectResult();
		result.setTemplate(template);
		return result.getPropertyByName(propertyName, record);
	}

	public static Propertiable getPropertyByNameWithDefault(JetRptAreaText text, String propertyName, JRecord record) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Propertiable getPropertyByNameWithDefault(JetRptAreaDBText text, String propertyName, JRecord record) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Propertiable getPropertyByNameWithDefault(JetRptPolyLine line, String propertyName, Record record) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Propertiable getPropertyByNameWithDefault(JetRptArea area, String propertyName, Record record) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getX_Value(JRObjectTemplate template, JRecord record) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getY_Value(JRObjectTemplate template, JRecord record) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean hasMappingFld(JRObjectTemplate template) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static JRecord initFormulas(Group root, JRecord record, JReportEngine engine, JetRptChartPlatform chartPlatform) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isInvisible(JRObjectTemplate template, JRecord record) {
		return isTrue(getPropertyByName(template, "Invisible", record));
	}

	public static boolean isLinkable(JRObjectTemplate template) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isSuppressEmpty(JRObjectTemplate template, JRecord record) {
		return isTrue(getPropertyByName(template, "SuppressEmpty", record));
	}

	public boolean isSuppressIfNoRecord(JRObjectTemplate template, JRecord record) {
		return isTrue(getPropertyByName(template, "SuppressedIfNoRecords", record));
	}

	public boolean isSuppressed(JRObjectTemplate template, JRecord record) {
		return isTrue(getPropertyByName(template, "Suppressed", record));
	}

	public static void makechartdata(Group root, DSChartPlatform platform) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The names (upper case) of the columns the properties of a chart (or map) are changed by at
	 * run time, in two lists: [0] read from the record of its parent, when it takes its data from
	 * the parent, [1] read from its own record, when it queries its own data.
	 */
	public static ArrayList[] parseChartComponentProperty(JRObjectTemplate template, ExecuteEnv env) {
		ArrayList[] ret = { new ArrayList(), new ArrayList() };
		boolean self = template instanceof JetRptDataContainer && env.engine.canGetGroupQuery((JetRptDataContainer) template)
				&& env.engine.canGetQueryForSelf((JetRptDataContainer) template);
		ret[self ? 1 : 0] = parseComponentProperty(template, env);
		return ret;
	}

	public static ArrayList parseComponentProperty(JRObjectTemplate template, ExecuteEnv env) {
		// the names (upper case) of the record's columns the template's properties are changed by at run time
		ArrayList names = new ArrayList();
		java.util.Enumeration e = template.getProperties().elements();
		while (e.hasMoreElements()) {
			Object o = e.nextElement();
			if (!(o instanceof jet.controls.JetProperty))
				continue;
			Object changeBy = ((jet.controls.JetProperty) o).getRuntimeChangeBy();
			if (changeBy != null) {
				String name = changeBy.toString().toUpperCase();
				if (!names.contains(name))
					names.add(name);
			}
		}
		return names;
	}

	public static List parseComponentProperty(JetRptTextField textField, ExecuteEnv env) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Whether the property holds true; a template without the property says false. */
	private static boolean isTrue(Propertiable p) {
		return p != null && p.getObject() instanceof Boolean && ((Boolean) p.getObject()).booleanValue();
	}

}
