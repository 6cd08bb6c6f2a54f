package jet.web.dhtml;

import chart.data.ChartTypeInfo;

/**
 * The tables of the property dialog and of the chart type menu of the web viewer.
 */
public class PropertyConstant {
	private static final int[][] T = ChartTypeInfo.BUILTINTYPES;
	private static final String[] GROUPS = jet.webreport.ChartTypeInfo.TYPES;

	/**
	 * The chart type groups offered for a chart of one data set: each row is the group name and
	 * the chart type ints of the group (each named in ChartPropertyValues.CHART_TYPE_INTEGERS).
	 */
	public static final Object[][] CHART_TYPE_ENUMERATIONS = {
		{GROUPS[0], new int[] {T[0][0], T[0][1], T[0][2], T[0][3], T[0][4], T[0][5], T[0][6]}},
		{GROUPS[1], new int[] {T[1][0], T[1][1], T[1][2], T[1][3], T[1][4], T[1][5], T[1][6]}},
		{GROUPS[2], new int[] {T[2][0], T[2][1], T[2][2], T[2][3]}},
		{GROUPS[3], new int[] {T[3][0], T[3][1], T[3][2], T[3][3], T[3][4], T[3][5]}},
		{GROUPS[4], new int[] {T[4][0], T[4][2]}},
		{GROUPS[5], new int[] {T[5][0]}},
		{GROUPS[7], new int[] {T[7][0]}},
		{GROUPS[8], new int[] {T[8][0], T[8][1], T[8][2]}},
		{GROUPS[9], new int[] {T[9][0]}},
		{GROUPS[10], new int[] {T[10][0], T[10][1], T[10][2]}}
	};

	/**
	 * The chart type groups offered for each data set of a combined chart: the 2-D types whose
	 * primary type ChartDefinition lets another type join (bar, bench, line, area, scatter,
	 * bubble, stock).
	 */
	public static final Object[][] CHART_TYPE_COMBO_ENUMERATIONS = {
		{GROUPS[0], new int[] {T[0][0], T[0][1], T[0][2]}},
		{GROUPS[1], new int[] {T[1][0], T[1][1], T[1][2]}},
		{GROUPS[2], new int[] {T[2][0], T[2][1], T[2][2]}},
		{GROUPS[3], new int[] {T[3][0], T[3][1], T[3][2]}},
		{GROUPS[8], new int[] {T[8][0], T[8][1], T[8][2]}},
		{GROUPS[9], new int[] {T[9][0]}},
		{GROUPS[10], new int[] {T[10][0], T[10][1], T[10][2]}}
	};

	/**
	 * The single value charts (gauge, bullet, indicator): a chart whose first type is one of these
	 * is offered only these groups.
	 */
	public static final Object[][] CHART_TYPE_LIMITETION_ENUMERATIONS = {
		{GROUPS[6], new int[] {T[6][0], T[6][1], T[6][2]}},
		{GROUPS[11], new int[] {T[11][0]}},
		{GROUPS[13], new int[] {T[13][0]}}
	};

	// ---- value label positions: each row is the position int (as in
	// ChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS) and its name, the property value

	/** The positions of 3-D charts and of the chart types without a list of their own. */
	public static final String[][] CHART_OTHER_VALUELABELPOSITIONLIST = {
		{"0", "None"},
		{"-1", "All_AutoFit"}
	};

	public static final String[][] CHART_PIE_VALUELABELPOSITIONLIST = {
		{"0", "None"},
		{"-1", "All_AutoFit"},
		{"48", "Pie_Sticker"},
		{"49", "Pie_SlimLeg"},
		{"50", "Pie_BestFit"},
		{"51", "Pie_OnSlices"}
	};

	/** The positions of 2-D bar and bench charts. */
	public static final String[][] CHART_BAR2D_VALUELABELPOSITIONLIST = {
		{"0", "None"},
		{"-1", "All_AutoFit"},
		{"16", "Bar_OutSideTop"},
		{"17", "Bar_InSideTop"},
		{"18", "Bar_InSideCenter"},
		{"19", "Bar_InSideBottom"}
	};

	public static final String[][] CHART_LINE2D_VALUELABELPOSITIONLIST = {
		{"0", "None"},
		{"-1", "All_AutoFit"},
		{"32", "Line_TopCenter"},
		{"33", "Line_TopLeft"},
		{"34", "Line_TopRight"},
		{"35", "Line_BottomLeft"},
		{"36", "Line_BottomCenter"},
		{"37", "Line_BottomRight"}
	};

	/** Areas put their labels at the points of their top line, as lines do. */
	public static final String[][] CHART_AREA2D_VALUELABELPOSITIONLIST = CHART_LINE2D_VALUELABELPOSITIONLIST;

	/** Radars put their labels at the points of their lines, as lines do. */
	public static final String[][] CHART_RADAR_ALUELABELPOSITIONLIST = CHART_LINE2D_VALUELABELPOSITIONLIST;

	// ---- the choices of the position property (EnumerationConstant.FLOW_POSITION)

	/** The positions of an object displayed as a block. */
	public static final String[] POSITION_BLOCK = {"absolute", "relative", "static"};

	/** The positions of an object displayed inline, which stays in the flow. */
	public static final String[] POSITION_INLINE = {"relative", "static"};

	/** The number properties whose value -1 means unset (their default), shown blank. */
	public static final String[] SPECIAL_VALUES = {"Perspective", "CategoryStartOffset", "CategoryEndOffset",
		"SeriesStartOffset", "SeriesEndOffset", "ForChartType", "ForAxisType"};

	/** The shapes of the areas of the image map of a chart. */
	public static final String[] STYLE_CHART_IMAGE_MAP = {"rect", "circle", "poly"};

	/**
	 * The class name of each report object and the object type that prefixes its keys in the
	 * property message resources ("type.property.value").
	 */
	public static final String[][] JDVALUES = {
		{"jet.report.JetRptReportPanel", "Report"},
		{"jet.report.JetRptSubReport", "SubReport"},
		{"jet.report.JetRptHeaderPanel", "ReportHeader"},
		{"jet.report.JetRptFooterPanel", "ReportFooter"},
		{"jet.report.JetRptPagePanel", "Page"},
		{"jet.report.JetRptPageHeaderPanel", "PageHeader"},
		{"jet.report.JetRptPageFooterPanel", "PageFooter"},
		{"jet.report.JetRptGroupPanel", "Group"},
		{"jet.report.JetRptGroupHeaderPanel", "GroupHeader"},
		{"jet.report.JetRptGroupFooterPanel", "GroupFooter"},
		{"jet.report.JetRptArcShape", "Arc"},
		{"jet.report.JetRptGTBox", "Box"},
		{"jet.report.JetRptLine", "Line"},
		{"jet.report.JetRptOvalShape", "Oval"},
		{"jet.report.JetRptRoundBoxShape", "RoundBox"},
		{"jet.report.JetRptTextField", "Label"},
		{"jet.report.JetRptDBField", "DBField"},
		{"jet.report.JetRptSystemField", "SystemField"},
		{"jet.report.JetRptParameterField", "Parameter"},
		{"jet.report.JetRptPicture", "Image"},
		{"jet.report.JetRptTextObject", "Text"},
		{"jet.report.JetRptChartPlatform", "ChartPlatform"},
		{"jet.report.chart.JetRptChartPlatform", "ChartPlatform"},
		{"jet.report.chart.JetRptChartPaper", "ChartPaper"},
		{"jet.report.JetRptChartCoordinatepaper", "ChartCoordinatepaper"},
		{"jet.report.JetRptChartLabel", "ChartLabel"},
		{"jet.report.chart.JetRptChartLabel", "ChartLabel"},
		{"jet.report.JetRptChartLegend", "ChartLegend"},
		{"jet.report.chart.JetRptChartLegend", "ChartLegend"},
		{"jet.report.JetRptCTCrossTab", "CrossTab"},
		{"jet.report.JetRptCTAggField", "CTAggField"},
		{"jet.report.JetRptCTAggInfo", "CTAggInfo"},
		{"jet.report.JetRptCTDBField", "CTDBField"},
		{"jet.report.JetRptCTHdDBField", "CTHdDBField"},
		{"jet.report.JetRptCTHdTextField", "CTHdTextField"},
		{"jet.report.table.JetRptNewTable", "NewTable"},
		{"jet.report.tabular.JetRptTabular", "Tabular"}
	};
}
