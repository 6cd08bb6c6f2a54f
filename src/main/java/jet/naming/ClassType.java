package jet.naming;

/**
 * The classes of the report objects, by their numeric kind (the kind a field or object is made
 * for, as the designer's factories number them), and their tags.
 */
public class ClassType {
	/**
	 * The class name of each kind of report object, by kind number; null where no class has that
	 * number.
	 */
	public static final String[] ClassName = new String[345];

	static {
		ClassName[9] = "jet.report.JetRptTextField";
		ClassName[10] = "jet.report.JetRptDBField";
		ClassName[20] = "jet.report.JetRptCTAggField";
		ClassName[22] = "jet.report.JetRptCTHdDBField";
		ClassName[37] = "jet.report.JetRptSystemField";
		ClassName[43] = "jet.report.JetRptCTHdTextField";
		ClassName[45] = "jet.report.JetRptParameterField";
		ClassName[59] = "jet.report.JetRptMapTextField";
		ClassName[60] = "jet.report.JetRptMapDBField";
		ClassName[69] = "jet.report.chart.JetRptChartLabel";
		ClassName[70] = "jet.report.chart.JetRptChartLegend";
		ClassName[71] = "jet.report.chart.JetRptChartPlatform";
		ClassName[76] = "jet.report.chart.JetRptChartLineNodePattern";
		ClassName[129] = "jet.report.JetRptCTHdLabelField";
		ClassName[130] = "jet.report.JetRptCTAggSpecialField";
		ClassName[131] = "jet.report.JetRptCTHdDBTitleField";
		ClassName[323] = "jet.report.JetRptMapAddTextField";
		ClassName[343] = "jet.report.JetRptTitleTextField";
		ClassName[344] = "jet.report.JetRptRefParameterField";
	}

	/**
	 * The tag of the report object class className: its simple name without the "JetRpt" that
	 * report object classes begin with (jet.report.table.JetRptTableCell is "TableCell"); null
	 * for null.
	 */
	public static String getClassTagByClassName(String className) {
		if (className == null)
			return null;
		String tag = className.substring(className.lastIndexOf('.') + 1);
		tag = tag.substring(tag.lastIndexOf('$') + 1);
		return tag.startsWith("JetRpt") && tag.length() > 6 ? tag.substring(6) : tag;
	}
}
