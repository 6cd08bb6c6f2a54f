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
	public static void CheckQualifyValueNames(ChartDefinition arg0, DSChartPlatform arg1) {
		arg1.setDisplayValueNames(((JetRptChartPlatform) arg1.getTemplate()).getQualifyValueNames(arg0));
	}

	/**
	 * A chart whose category or series is a parameter groups by the column the parameter's value
	 * names: the chart result takes those columns as the alias names of its category and series.
	 */
	public static void checkCategoryAndSeries(Hashtable arg0, DSChartPlatform arg1) {
		Vector categories = (Vector) arg1.getPropertyByName("RuntimeCategory").getNormalObject();
		Vector series = (Vector) arg1.getPropertyByName("RuntimeSeries").getNormalObject();
		Vector aliasCategories = paramColumns(categories, arg0), aliasSeries = paramColumns(series, arg0);
		if (aliasCategories != categories || aliasSeries != series) {
			arg1.setAlias(true);
			arg1.setAliasCategoryName(aliasCategories);
			arg1.setAliasSeriesName(aliasSeries);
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
	public static boolean checkParameterName(JReportEngine arg0, String arg1) {
		return arg0.getParameter(arg1) != null;
	}

	public static List getDefaultTargetComSubLinks(JRObjectTemplate arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String getDefaultTargetComponent(JRObjectTemplate arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The room (in units) the field takes beside its text: its left and right border lines (a
	 * line of style 5 three times the border width), its shadow and its left and right padding.
	 */
	public static int getFieldHGap(JetRptField arg0) {
		int borderWidth = arg0.getBorderWidth(null);
		int left = arg0.getLeftLine(null), right = arg0.getRightLine(null);
		int hGap = arg0.leftPadding.get() + arg0.rightPadding.get();
		if (left != 0)
			hGap += (left == 5 ? 3 : 1) * borderWidth;
		if (right != 0)
			hGap += (right == 5 ? 3 : 1) * borderWidth;
		if (arg0.getShadow(null))
			hGap += Unit.convertPixelToUnit(JetRptBox.SHADOW_WIDTH);
		return hGap;
	}

	public static int getFieldHGap(JetRptCTAggField arg0) {
		return getFieldHGap((JetRptField) arg0);
	}

	/** The font the field shows its text in: its face, bold and italic style and size. */
	public static Font getFont(JetRptField arg0) {
		int style = (arg0.getBold(null) ? Font.BOLD : 0) | (arg0.getItalic(null) ? Font.ITALIC : 0);
		return FontSets.getFont(arg0.getFontFace(null), style, Unit.convertUnitToPixel(arg0.getFontSize(null)));
	}

	public static Font getFont(JetRptCTAggField arg0) {
		return getFont((JetRptField) arg0);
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

	public static JetLink getLinkProperty(JRObjectTemplate arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List getLinkReportValues(DSCTField arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List getLinkReportValues(DSField arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List getLinkReportValues(DSPicture arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List getLinkReportValues(DSArea arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Vector getLinkTargetComponent(JRObjectTemplate arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String getLinkTemplateInstName(JRObjectTemplate arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static List getParameterLinks(JRObjectTemplate arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Propertiable getPropertyByName(JRObjectTemplate arg0, String arg1, JRecord arg2) {
		// read as a result of the template reads it: the record's value when a column changes the property
		JRObjectResult result = new JRObjectResult();
		result.setTemplate(arg0);
		return result.getPropertyByName(arg1, arg2);
	}

	public static Propertiable getPropertyByNameWithDefault(JetRptAreaText arg0, String arg1, JRecord arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Propertiable getPropertyByNameWithDefault(JetRptAreaDBText arg0, String arg1, JRecord arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Propertiable getPropertyByNameWithDefault(JetRptPolyLine arg0, String arg1, Record arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Propertiable getPropertyByNameWithDefault(JetRptArea arg0, String arg1, Record arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getX_Value(JRObjectTemplate arg0, JRecord arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getY_Value(JRObjectTemplate arg0, JRecord arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean hasMappingFld(JRObjectTemplate arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static JRecord initFormulas(Group arg0, JRecord arg1, JReportEngine arg2, JetRptChartPlatform arg3) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isInvisible(JRObjectTemplate arg0, JRecord arg1) {
		return isTrue(getPropertyByName(arg0, "Invisible", arg1));
	}

	public static boolean isLinkable(JRObjectTemplate arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isSuppressEmpty(JRObjectTemplate arg0, JRecord arg1) {
		return isTrue(getPropertyByName(arg0, "SuppressEmpty", arg1));
	}

	public boolean isSuppressIfNoRecord(JRObjectTemplate arg0, JRecord arg1) {
		return isTrue(getPropertyByName(arg0, "SuppressedIfNoRecords", arg1));
	}

	public boolean isSuppressed(JRObjectTemplate arg0, JRecord arg1) {
		return isTrue(getPropertyByName(arg0, "Suppressed", arg1));
	}

	public static void makechartdata(Group arg0, DSChartPlatform arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The names (upper case) of the columns the properties of a chart (or map) are changed by at
	 * run time, in two lists: [0] read from the record of its parent, when it takes its data from
	 * the parent, [1] read from its own record, when it queries its own data.
	 */
	public static ArrayList[] parseChartComponentProperty(JRObjectTemplate arg0, ExecuteEnv arg1) {
		ArrayList[] ret = { new ArrayList(), new ArrayList() };
		boolean self = arg0 instanceof JetRptDataContainer && arg1.engine.canGetGroupQuery((JetRptDataContainer) arg0)
				&& arg1.engine.canGetQueryForSelf((JetRptDataContainer) arg0);
		ret[self ? 1 : 0] = parseComponentProperty(arg0, arg1);
		return ret;
	}

	public static ArrayList parseComponentProperty(JRObjectTemplate arg0, ExecuteEnv arg1) {
		// the names (upper case) of the record's columns the template's properties are changed by at run time
		ArrayList names = new ArrayList();
		java.util.Enumeration e = arg0.getProperties().elements();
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

	public static List parseComponentProperty(JetRptTextField arg0, ExecuteEnv arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Whether the property holds true; a template without the property says false. */
	private static boolean isTrue(Propertiable p) {
		return p != null && p.getObject() instanceof Boolean && ((Boolean) p.getObject()).booleanValue();
	}

}
