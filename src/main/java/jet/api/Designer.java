package jet.api;

import chart.ChartPropertyValues;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Vector;
import jet.controls.JetObject;
import jet.jetc.ReadFailureException;
import jet.report.JetRptArcShape;
import jet.report.JetRptArea;
import jet.report.JetRptBarcode;
import jet.report.JetRptBox;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptChartLabel;
import jet.report.JetRptChartLegend;
import jet.report.JetRptChartPlatform;
import jet.report.JetRptColumns;
import jet.report.JetRptDBField;
import jet.report.JetRptDataSource;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptForm;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptLine;
import jet.report.JetRptMap;
import jet.report.JetRptOvalShape;
import jet.report.JetRptPageBreaker;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPageStart;
import jet.report.JetRptParamForm;
import jet.report.JetRptParameterField;
import jet.report.JetRptPicture;
import jet.report.JetRptPolyLine;
import jet.report.JetRptRectangle;
import jet.report.JetRptReportBody;
import jet.report.JetRptReportFooterPanel;
import jet.report.JetRptReportHeaderPanel;
import jet.report.JetRptReportPanel;
import jet.report.JetRptRoundBoxShape;
import jet.report.JetRptSectionFooter;
import jet.report.JetRptSectionHeader;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPageFooter;
import jet.report.JetRptSectionPageHeader;
import jet.report.JetRptSort;
import jet.report.JetRptSubLink;
import jet.report.JetRptSubReport;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextBox;
import jet.report.JetRptTextField;
import jet.report.JetRptView;
import jet.report.JetRptViews;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRow;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptDataSets;
import jet.reportset.JetRptReportSet;
import jet.reportset.JetRptReports;
import jet.universe.JetUUniverse;
import jet.universe.exception.UniverseFileException;

/**
 * The API that designs reports on a catalog: it opens, changes and saves the reports and report
 * sets, each object of which it knows by a handle (its qualified name).
 */
public class Designer extends API {

	/** The catalog the reports are designed on. */
	CatalogAPI catapi;

	/** The id of a calling program of the product, when the designer is used by one. */
	String callerid;

	/** The user and password the designer was opened with. */
	String uid;

	String key;

	/** The kind of the designer. */
	int iType;

	/** Whether the user has been checked. */
	boolean isOK;

	/** The error of the last check of the user. */
	String errorinfo;

	/** The name of the catalog. */
	String catName;

	/** The handle of the report set opened, or null. */
	String setHandle;

	/** Makes the crosstabs inserted; created on first use. */
	CrosstabHandler cthandler;

	/**
	 * The names of the class types of the objects of a report: the class type (see getClassType,
	 * getHandles(handle, type) and insert) is the index. 0 and 1 are not inserted into a parent, 2
	 * to 9 and 16 to 50 take no mapping name, 11 to 15 take one.
	 */
	public static final String[] CLASSNAME = { "Report", "Page", "Group", "ReportHeader", "ReportFooter",
			"PageHeader", "PageFooter", "GroupHeader", "GroupFooter", "Detail", "Label", "DBField", "Field",
			"Formula", "Summary", "Parameter", "Line", "Box", "Rectangle", "Oval", "Arc", "RoundBox", "PolyLine",
			"Picture", "Chart", "SystemField", "Crosstab", "Subreport", "Table", "BandedObject", "Tabular",
			"PageBreaker", "TextBox", "TableHeader", "TableFooter", "TableDetail", "TableGroup",
			"TableGroupHeader", "TableGroupFooter", "TableCell", "TableRow", "SectionHeader", "SectionFooter",
			"SectionPageHeader", "SectionPageFooter", "PageStart", "PageEnd", "Paragraph", "Form", "Map",
			"View", "Views", "Reports", "DataSets", "DataSet", "ReportSet", "Chart Label", "ImageField",
			"Area", "Columns", "Barcode", "Chart Legend", "ParameterForm", "SubLink", "Sort", "TabularCell",
			"ReportBody" };

	/** The class of each class type of CLASSNAME; null where no class of its own stands for it. */
	static final Class[] CLASSES = { JetRptReportPanel.class, JetRptPagePanel.class, JetRptGroupPanel.class,
			JetRptReportHeaderPanel.class, JetRptReportFooterPanel.class, JetRptPageHeaderPanel.class,
			JetRptPageFooterPanel.class, JetRptGroupHeaderPanel.class, JetRptGroupFooterPanel.class,
			JetRptDetailPanel.class, JetRptTextField.class, JetRptDBField.class, JetRptField.class, null, null,
			JetRptParameterField.class, JetRptLine.class, JetRptBox.class, JetRptRectangle.class,
			JetRptOvalShape.class, JetRptArcShape.class, JetRptRoundBoxShape.class, JetRptPolyLine.class,
			JetRptPicture.class, JetRptChartPlatform.class, JetRptSystemField.class, JetRptCTCrossTab.class,
			JetRptSubReport.class, JetRptNewTable.class, JetRptSectionObject.class, JetRptTabular.class,
			JetRptPageBreaker.class, JetRptTextBox.class, JetRptTableHeader.class, JetRptTableFooter.class,
			JetRptTableDetail.class, JetRptTableGroup.class, JetRptTableGroupHeader.class,
			JetRptTableGroupFooter.class, JetRptTableCell.class, JetRptTableRow.class, JetRptSectionHeader.class,
			JetRptSectionFooter.class, JetRptSectionPageHeader.class, JetRptSectionPageFooter.class,
			JetRptPageStart.class, JetRptPageEnd.class, null, JetRptForm.class, JetRptMap.class,
			JetRptView.class, JetRptViews.class, JetRptReports.class, JetRptDataSets.class, JetRptDataSet.class,
			JetRptReportSet.class, JetRptChartLabel.class, null, JetRptArea.class, JetRptColumns.class,
			JetRptBarcode.class, JetRptChartLegend.class, JetRptParamForm.class, JetRptSubLink.class,
			JetRptSort.class, JetRptTabularCell.class, JetRptReportBody.class };

	/** The chart types of the chart model (ChartPropertyValues) a chart is inserted with; the code is the index. */
	public static final String[] CHARTTYPE = { "Clustered Bar 2-D", "Stacked Bar 2-D", "100% Stacked Bar 2-D",
			"Clustered Bar 3-D", "Stacked Bar 3-D", "100% Stacked Bar 3-D", "Bar 3-D", "Clustered Bench 2-D",
			"Stacked Bench 2-D", "100% Stacked Bench 2-D", "Clustered Bench 3-D", "Stacked Bench 3-D",
			"100% Stacked Bench 3-D", "Bench 3-D", "Line 2-D", "Stacked Line 2-D", "100% Stacked Line 2-D",
			"Line 3-D", "Area 2-D", "Stacked Area 2-D", "100% Stacked Area 2-D", "Area 3-D", "Stacked Area 3-D",
			"100% Stacked Area 3-D", "Clustered Pie", "Clustered Donut", "Radar 2-D", "Gauge Dial 2-D",
			"Gauge Bar 2-D", "Gauge Bubble 2-D", "Surface 3-D", "Scatter 2-D", "Scatter Straight Line 2-D",
			"Scatter Curved Line 2-D", "Bubble 2-D", "High-Low 2-D", "High-Low-Close 2-D",
			"Open-High-Low-Close 2-D", "Bullet 2-D", "Indicator 2-D" };

	/**
	 * The chart types a combined chart takes: those the chart model lets another type join (2-D
	 * bar, bench, line, area, scatter, bubble and stock, ChartDefinition.canAddOtherType).
	 */
	public static final String[] PERMITTEDCOMBOTYPES = { "Clustered Bar 2-D", "Stacked Bar 2-D",
			"100% Stacked Bar 2-D", "Clustered Bench 2-D", "Stacked Bench 2-D", "100% Stacked Bench 2-D",
			"Line 2-D", "Stacked Line 2-D", "100% Stacked Line 2-D", "Area 2-D", "Stacked Area 2-D",
			"100% Stacked Area 2-D", "Scatter 2-D", "Scatter Straight Line 2-D", "Scatter Curved Line 2-D",
			"Bubble 2-D", "High-Low 2-D", "High-Low-Close 2-D", "Open-High-Low-Close 2-D" };

	/** A designer on the catalog of the given catalog API. */
	public Designer(CatalogAPI catapi) {
		this.catapi = catapi;
	}

	/** A designer on the catalog of the given multi-user catalog API. */
	public Designer(MultiUserCatalogAPI catapi) {
		this.catapi = catapi;
	}

	/** A designer for the subclasses, which set up the catalog themselves. */
	protected Designer() {
	}

	/**
	 * A designer on the catalog of the given name in the given path, for the given user.
	 */
	public Designer(String path, String catalogName, DesignerUserInfo userInfo) throws ReadFailureException,
			UniverseFileException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String addDataset(String arg0, String arg1, String arg2, String arg3, String arg4, int arg5) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String addReport(String arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void bindDataSet(String arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void changeTabularHeight(String arg0, double arg1) throws DesignerErrorException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void changeTabularWidth(String arg0, double arg1) throws DesignerErrorException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String createReportSet(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public CatalogAPI getCatalogAPI() {
		return catapi;
	}

	public double getTableWidth(String arg0, TableTemplateInfo arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String insertBandedObject(String arg0, boolean arg1, boolean arg2, boolean arg3) throws DesignerErrorException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String insertChart(String arg0, ChartInfo arg1) throws DesignerErrorException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String insertCrossTab(String arg0, CrossTabInfo arg1) throws DesignerErrorException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String insertField(String arg0, Object arg1, Object arg2, int arg3, int arg4) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String insertPage(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void insertPageStartEnd(String arg0, String arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String insertSectionGroup(String arg0, GroupInfo arg1) throws DesignerErrorException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String insertTable(String arg0, TableTemplateInfo arg1, boolean arg2) throws DesignerErrorException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String insertTabular(String arg0, String arg1, int arg2, int arg3) throws DesignerErrorException {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isReportExist(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The chart model's type (of ChartPropertyValues) of the chart type code of the designer (an
	 * index of CHARTTYPE), as a list of one; an empty list for a code that is none of them.
	 */
	public static ArrayList mapChartType(int type) {
		ArrayList ret = new ArrayList();
		if (type >= 0 && type < CHARTTYPE.length)
			ret.add(new Integer(ChartPropertyValues.mapTypeFromStrToInt(CHARTTYPE[type])));
		return ret;
	}

	public void setDatasetBLFilter(String arg0, BLFilterInformation arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDefaultFormat(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setFactory(DesignerFactory arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String setObject(JetRptReportSet arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean setStyle(String arg0, String[] arg1, String arg2, boolean arg3) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setUserID(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}


	/** The mapping names of the formulas the object (by handle) can use. */
	public String[] getFormulae(String handle) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The mapping names of the summaries the object (by handle) can use. */
	public String[] getSummaries(String handle) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The mapping names of the parameters of the catalog. */
	public String[] getParameter() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The names of the queries of the catalog. */
	public String[] getQueries() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Whether the group of node is by group1 and its inner group by group2. */
	boolean checkGroupby(JetObject node, String group1, String group2) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Creates a report in the file, on the query of the data source (one of queries) of the
	 * catalog; returns the handle of the report.
	 */
	String create(File file, String handle, String query, String[] queries, String sourceName, JetUUniverse catalog) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The formats the node can take, by the data type of what it shows in the catalog. */
	String[] getFormats(JetObject node, JetUUniverse catalog) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The fields (formulas) that change the property of obj. */
	Vector getChangedByFields(JetObject obj, String propertyName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean delete(String handle) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The class type of obj: the index in CLASSES of its class, else of the first class of CLASSES
	 * it is an instance of; UNKNOWN for none.
	 */
	int getClassType(JetObject obj) {
		if (obj == null)
			return UNKNOWN;
		for (int i = 0; i < CLASSES.length; i++) {
			if (CLASSES[i] == obj.getClass())
				return i;
		}
		for (int i = 0; i < CLASSES.length; i++) {
			if (CLASSES[i] != null && CLASSES[i].isInstance(obj))
				return i;
		}
		return UNKNOWN;
	}

	/** Checks the user (or calling program) the designer was opened with; sets isOK. */
	void checkUser() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCallerID(String callerID) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Opens the report of the given file; returns its handle, or null. */
	public String open(String fileName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean save(String handle) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean saveSelfReport(String handle) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean close(String handle) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean closeReportSet() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Closes the reports opened, and the catalog. */
	public void exit() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Saves and closes the reports opened, and closes the catalog. */
	public void exitAndSave() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void quit() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getFilePath() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getReporthome() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getReportHandle(String name) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getReportFileName(String handle) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetObject getReport(String handle) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptReportPanel getReportPanel(String handle) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptDataSource getDataSource(String handle) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The field the summaries of the object break by, or null. */
	String getBrkByField(JetObject obj) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Whether the chart type may be combined with another. */
	boolean isPermittedComboType(int type) {
		return type >= 0 && type < CHARTTYPE.length && isInSet(PERMITTEDCOMBOTYPES, CHARTTYPE[type]);
	}

	/** Whether the name is one of the set. */
	boolean isInSet(String[] set, String name) {
		if (set == null || name == null)
			return false;
		for (int i = 0; i < set.length; i++) {
			if (name.equals(set[i]))
				return true;
		}
		return false;
	}

	/** Whether the mapping name is one of the names (ignoring case). */
	boolean checkMappingName(String[] names, String mapping) {
		if (names == null || mapping == null)
			return false;
		for (int i = 0; i < names.length; i++) {
			if (mapping.equalsIgnoreCase(names[i]))
				return true;
		}
		return false;
	}

	/** Whether the mapping name of every crosstab row or column field is one of the names. */
	boolean checkMappingName(String[] names, CTRowColFieldInfo[] infos) {
		if (infos == null)
			return true;
		for (int i = 0; i < infos.length; i++) {
			if (!checkMappingName(names, infos[i].mapping))
				return false;
		}
		return true;
	}

	/** Whether the mapping name of every crosstab summary field is one of the names. */
	boolean checkMappingName(String[] names, CTAggFieldInfo[] infos) {
		if (infos == null)
			return true;
		for (int i = 0; i < infos.length; i++) {
			if (!checkMappingName(names, infos[i].mapping))
				return false;
		}
		return true;
	}

	/** A text of the crosstab fields, for messages: the class name, then the fields in braces. */
	String ctChildrenInfo(String className, Object[] infos) {
		StringBuffer sb = new StringBuffer(className);
		if (infos == null)
			return sb.append(" null").toString();
		sb.append('{');
		for (int i = 0; i < infos.length; i++) {
			if (i > 0)
				sb.append(',');
			sb.append(infos[i]);
		}
		return sb.append('}').toString();
	}

	/** The mapping names of the database fields the report of the handle may show. */
	public String[] getDBFields(String handle) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The default format of the mapping name in the report of the object. */
	String getFormat(JetObject node, String mapping) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The default format of the mapping name in the report of the object, on the given catalog. */
	String getFormat(JetObject node, String mapping, JetUUniverse catalog) {
		throw new UnsupportedOperationException("not written yet");
	}
}
