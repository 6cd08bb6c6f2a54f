package jet.api;

import chart.ChartPropertyValues;
import guitools.GuiUtil;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.connect.DbColDesc;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.Env;
import jet.controls.JetContainable;
import jet.jetc.LoaderNoCache;
import jet.jetc.ReportLoader;
import jet.jetc.WriteFailureException;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.reportLogic.builder.AddPagePanelActionBuilder;
import jet.reportLogic.builder.CreateChartActionBuilder;
import jet.reportLogic.builder.CreatePagePanelActionBuilder;
import jet.reportLogic.builder.InsertPageControllerActionBuilder;
import jet.naming.EnumerationConstant;
import jet.reportLogic.objectInfo.AdvanceOption;
import jet.reportLogic.objectInfo.BandInfo;
import jet.reportLogic.objectInfo.CTHdFldInfo;
import jet.reportLogic.objectInfo.CTSumFldInfo;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.SpecifieldDesc;
import jet.reportLogic.objectInfo.SpecifieldOption;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ViewLogic;
import jet.util.TreeIterater;
import jet.reportLogic.objectLogic.ReportSetLogic;
import jet.reportLogic.objectLogic.SectionObjectLogic;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.util.ReportTools;
import jet.server.intf.security.SecurityService;
import jet.server.jrc.security.UserDataToolkit;
import jet.jetc.ReadFailureException;
import jet.report.JetRptArcShape;
import jet.report.JetRptArea;
import jet.report.JetRptBarcode;
import jet.report.JetRptBox;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggInfo;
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
import jet.report.JetRptSection;
import jet.report.JetRptSectionFooter;
import jet.report.JetRptSectionHeader;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPageFooter;
import jet.report.JetRptSectionPageHeader;
import jet.report.JetRptSort;
import jet.report.JetRptSubLink;
import jet.report.JetRptSubLinkContainer;
import jet.report.JetRptParamLink;
import jet.report.JetRptSubReturnValue;
import jet.report.JetRptSubReturnValueContainer;
import jet.report.JetRptSubReport;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextBox;
import jet.report.JetRptTextField;
import jet.report.JetRptView;
import jet.report.paragraph.build.JetRptParagraph;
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
import jet.universe.JetUResourceEntity;
import jet.universe.JetUDBField;
import jet.universe.JetUDatabase;
import jet.universe.JetUFormula;
import jet.universe.JetUSummary;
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
			JetRptPageStart.class, JetRptPageEnd.class, JetRptParagraph.class, JetRptForm.class, JetRptMap.class,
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

	/** The factory the designer comes from, which keeps the locks of the users; or null. */
	DesignerFactory factory;

	/** The user of the designer in the factory's lock table. */
	String userID;

	/**
	 * Locks the report (set) of the handle for the user in the factory's lock table; false (with
	 * the error) when another user holds it.
	 */
	boolean lock(String handle, JetObject obj) {
		if (factory == null || userID == null)
			return true;
		if (factory.isLock(handle) && !factory.isLock(handle, userID)) {
			setError("The " + handle + " has been locked by another user.");
			return false;
		}
		UserData ud = new UserData(userID, null);
		ud.obj = obj;
		factory.lockList.put(handle, ud);
		Vector v = (Vector) factory.userList.get(userID);
		if (v == null)
			factory.userList.put(userID, v = new Vector());
		if (!v.contains(handle))
			v.addElement(handle);
		return true;
	}

	/** The data source and the query the object of the handle shows, or null. */
	String[] getSourceAndQuery(String handle) {
		JetObject obj = getObj(handle);
		return obj == null ? null : getSourceAndQuery(obj);
	}

	/** The same, of the object (also of one given no handle yet). */
	String[] getSourceAndQuery(JetObject obj) {
		JetRptReportPanel report = JetRptReportPanel.getReportPanel(obj);
		if (report instanceof JetRptReport) {
			DataSet data = ReportTools.getDataSet((JetRptObject) obj);
			return data == null ? null : new String[] { data.getDataSourceName(), data.getQueryName() };
		}
		JetRptDataSource ds = report == null ? null : report.getDataSource();
		return ds == null ? null : new String[] { ds.sourceName.get(), ds.uQueryName.get() };
	}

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
		Env.checkEnv(null);
		if (userInfo != null) {
			// the calling programs of the product give their id and no password
			if (userInfo.key == null && userInfo.uid != null && (userInfo.uid.equals("Pasdf56q890weB2s5fC43fDE")
					|| userInfo.uid.equals("89Sfdswer470eGs190dfew324C")))
				callerid = userInfo.uid;
			else {
				uid = userInfo.uid;
				key = userInfo.key;
			}
		}
		if ((uid != null && key != null) || callerid != null)
			checkUser();
		if (new File(path, catalogName).exists())
			catapi = new CatalogAPI(path, catalogName);
		else if (new File(path, catalogName + CAT).exists())
			catapi = new CatalogAPI(path, catalogName + CAT);
		else
			catapi = new CatalogAPI(JetUUniverse.BuildDefaultUniverse(path + File.separatorChar + catalogName,
					"Data Source 1"), path, catalogName);
		catName = catalogName;
	}

	/**
	 * Adds to the report set setHandle a data set named name on the query queryName of the data
	 * source sourceName (with bvName: on the query's business view of that name, else on its
	 * business logic); returns the handle of the data set.
	 */
	public String addDataset(String setHandle, String sourceName, String queryName, String name, String bvName,
			int type) {
		clearMsg();
		JetObject obj = getObj(setHandle);
		if (!(obj instanceof JetRptReportSet)) {
			setError("addDataset(\"" + setHandle + "\",\"" + queryName + "\",\"" + name + "\"): Illegal handle "
					+ setHandle + '.');
			return null;
		}
		JetRptReportSet set = (JetRptReportSet) obj;
		if (set.getDataSet(name) != null) {
			setError("addDataset(\"" + setHandle + "\",\"" + queryName + "\",\"" + name + "\"): The data set "
					+ name + " has existed in " + setHandle + '.');
			return null;
		}
		ReportSetLogic logic = ObjectLogicFactory.getReportSetLogic();
		jet.universe.businesslogic.JBusinessView bv = ObjectLogicFactory.getDataSetLogic().getBusinessView(catapi.cat,
				sourceName, queryName);
		JetRptDataSet dataSet = logic.createQueryDataSet(set.universeName.get(), sourceName, queryName, bvName,
				bvName == null ? 0 : bv != null && bvName.equals(bv.getName()) ? 2 : 1);
		dataSet.setInstName(name);
		dataSet.setCurrentUniverse(catapi.cat);
		logic.addDataSet(set, dataSet);
		String handle = dataSet.getQualifyName();
		handles.put(handle, dataSet);
		return handle;
	}

	/** Adds a new report named name to the report set setHandle; returns the handle of the report. */
	public String addReport(String setHandle, String name) {
		clearMsg();
		JetObject obj = getObj(setHandle);
		if (!(obj instanceof JetRptReportSet)) {
			setError("addReport(\"" + setHandle + "\",\"" + name + "\"): Illegal handle " + setHandle + '.');
			return null;
		}
		JetRptReportSet set = (JetRptReportSet) obj;
		if (set.getReport(name) != null) {
			setError("addReport(\"" + setHandle + "\",\"" + name + "\"): The report " + name + " has existed in "
					+ setHandle + '.');
			return null;
		}
		ReportSetLogic logic = ObjectLogicFactory.getReportSetLogic();
		JetRptReport report = logic.createReport();
		try {
			logic.addReport(set, report);
		} catch (UnsupportedOperationException e) {
			setError("addReport(\"" + setHandle + "\",\"" + name + "\"): " + e.getMessage());
			return null;
		}
		report.setInstName(name);
		set.setCurReportId(name);
		String handle = report.getQualifyName();
		handles.put(handle, report);
		createHandles(report, handle);
		return handle;
	}

	/** Makes the data container of the handle show the data set dataSetHandle. */
	public void bindDataSet(String handle, String dataSetHandle) {
		clearMsg();
		JetObject obj = getObj(handle);
		JetObject dataSet = getObj(dataSetHandle);
		if (obj instanceof JetRptDataContainer && dataSet instanceof JetRptDataSet) {
			((JetRptDataContainer) obj).dataInherit.set(false);
			((JetRptDataContainer) obj).dataSet.setObject(dataSet);
		} else
			setError("bindDataSet(\"" + handle + "\",\"" + dataSetHandle + "\"): Illegal handle "
					+ (dataSet instanceof JetRptDataSet ? handle : dataSetHandle) + '.');
	}

	/** Makes the tabular of the handle higher by height inches (lower for a negative one), its cells with it. */
	public void changeTabularHeight(String handle, double height) throws DesignerErrorException {
		clearMsg();
		JetObject obj = getObj(handle);
		if (obj instanceof JetRptTabular)
			ObjectLogicFactory.getTabularLogic().changeTotalHeight((JetRptTabular) obj, Unit.convertInchToUnit(height));
		else
			setError("changeTabularHeight(\"" + handle + "\"," + height + "): Illegal handle " + handle + '.');
	}

	/** Makes the tabular of the handle wider by width inches (narrower for a negative one), its cells with it. */
	public void changeTabularWidth(String handle, double width) throws DesignerErrorException {
		clearMsg();
		JetObject obj = getObj(handle);
		if (obj instanceof JetRptTabular)
			ObjectLogicFactory.getTabularLogic().changeTotalWidth((JetRptTabular) obj, Unit.convertInchToUnit(width));
		else
			setError("changeTabularWidth(\"" + handle + "\"," + width + "): Illegal handle " + handle + '.');
	}

	/** Creates a report set named name on the catalog; returns its handle. */
	public String createReportSet(String name) {
		clearMsg();
		checkUser();
		if (!isOK) {
			setError(errorinfo);
			return null;
		}
		String handle = getReportHandle(name);
		if (handles.get(handle) != null || new File(getReportFileName(handle)).exists()) {
			setError("createReportSet(\"" + name + "\"): Report " + name + " has existed in current catalog.");
			return null;
		}
		JetRptReportSet set = ObjectLogicFactory.getReportSetLogic().createReportSet(catapi.cat);
		set.setInstName(handle);
		set.setFullFileName(getReportFileName(handle));
		return setObject(set);
	}

	public CatalogAPI getCatalogAPI() {
		return catapi;
	}

	/**
	 * The width in inches of the table that insertTable would make of info in the parent (its
	 * visible columns and borders), the table not inserted; -1 when it can't be made.
	 */
	public double getTableWidth(String parent, TableTemplateInfo info) {
		clearMsg();
		JetRptNewTable table = createTable("getTableWidth", parent, info);
		return table == null ? -1
				: Unit.convertUnitToInch(ObjectLogicFactory.getTableLogic().getTableWidthHeight(table, false)[0]);
	}

	/**
	 * Inserts into the parent a banded object of a detail, with a header, a page header and footer
	 * and a footer as asked; returns the handle of the banded object.
	 */
	public String insertBandedObject(String parent, boolean header, boolean pageHeaderFooter, boolean footer)
			throws DesignerErrorException {
		clearMsg();
		JetObject node = getObj(parent);
		if (!(node instanceof JetContainable)) {
			setError("insertBandedObject(\"" + parent + "\"): Illegal handle " + parent + '.');
			return null;
		}
		SectionObjectLogic logic = ObjectLogicFactory.getSectionObjectLogic();
		JetRptSectionObject section = logic.createSectionObject();
		section.setEditable();
		ObjectLogicFactory.getBasicComponentLogic().add((JetContainable) node, section);
		if (header)
			logic.addSectionHeader(section, (JetRptSectionHeader) editable(new JetRptSectionHeader()), -1);
		if (pageHeaderFooter)
			ObjectLogicFactory.getBasicComponentLogic().add(section.getPage(), editable(new JetRptSectionPageHeader()), 0);
		logic.addDetailPanel(section, logic.createDetailPanel(), -1);
		if (pageHeaderFooter)
			ObjectLogicFactory.getBasicComponentLogic().add(section.getPage(), editable(new JetRptSectionPageFooter()));
		if (footer)
			logic.addSectionFooter(section, (JetRptSectionFooter) editable(new JetRptSectionFooter()), -1);
		String handle = section.getQualifyName();
		handles.put(handle, section);
		createHandles(section, handle);
		return handle;
	}

	/**
	 * A width set on a banded object (laid out vertically) reaches its sections as the designer's
	 * container growth carries it (BuildActionService.resetContainerSize): each section as wide as
	 * the object was (its header, footer, page header and footer, details, group headers and
	 * footers) gets the new width, the sections of other widths keep theirs.
	 */
	boolean convertIn(jet.controls.JetNumber prop, double value) {
		JetObject obj = prop.getParent();
		int old = prop instanceof jet.controls.JetUnitNumber ? ((jet.controls.JetUnitNumber) prop).getUnit() : 0;
		if (!super.convertIn(prop, value))
			return false;
		if (obj instanceof JetRptSectionObject && prop == ((JetRptSectionObject) obj).width
				&& !((JetRptSectionObject) obj).horizontal.booleanValue()) {
			Vector v = ((JetRptSectionObject) obj).getSections();
			for (int i = 0; i < v.size(); i++)
				if (((JetRptSection) v.get(i)).width.getUnit() == old)
					((JetRptSection) v.get(i)).width.setUnitValue(((JetRptSectionObject) obj).width.getUnit());
		}
		return true;
	}

	private static JetObject editable(JetObject obj) {
		obj.setEditable();
		return obj;
	}

	/**
	 * Inserts into the parent (the body of a report, a header or footer of a banded object or
	 * group) a chart made from info: its definition, the orders of its category and series groups
	 * and whether it inherits the style; the chart takes its data from the parent, and in a group
	 * by its category it shows the groups of that level. Returns the handle of the chart.
	 */
	public String insertChart(String parent, ChartInfo info) throws DesignerErrorException {
		clearMsg();
		JetObject node = getObj(parent);
		if (!(node instanceof JetContainable)) {
			setError("insertChart(\"" + parent + "\"): Illegal handle " + parent + '.');
			return null;
		}
		jet.report.chart.JetRptChartPlatform chart = (jet.report.chart.JetRptChartPlatform) new CreateChartActionBuilder(
				info.getDefinition(), chartGroup(info.getCategoryGroupInfo()), chartGroup(info.getSeriesGroupInfo()), null,
				null, false, info.isStyleInherit()).build().doAction().elementAt(0);
		chart.getPaper().resetDefault(chart);
		ObjectLogicFactory.getBasicComponentLogic().add((JetContainable) node, chart);
		ObjectLogicFactory.getChartComponentLogic().setSameLevel(chart, node);
		String handle = chart.getQualifyName();
		handles.put(handle, chart);
		createHandles(chart, handle);
		return handle;
	}

	/** The group of a chart's category or series as the chart takes it: by the column, in the order of info. */
	private static jet.reportLogic.objectInfo.GroupInfo chartGroup(GroupInfo info) {
		return info == null ? null
				: new jet.reportLogic.objectInfo.GroupInfo(info.getBLName(), info.getGroupBy(), info.getGroupOrder());
	}

	/**
	 * Inserts into the parent (the body of a report, or another container) a crosstab made as info
	 * tells: on its data set, its column and row headers and its summaries; returns the handle of
	 * the crosstab.
	 */
	public String insertCrossTab(String parent, CrossTabInfo info) throws DesignerErrorException {
		clearMsg();
		JetObject node = getObj(parent);
		if (!(node instanceof JetContainable)) {
			setError("insertCrossTab(\"" + parent + "\"): Illegal handle " + parent + '.');
			return null;
		}
		JetObject dataSet = getObj(info.getDataSet());
		if (!(dataSet instanceof JetRptDataSet) && getReport(parent) instanceof JetRptReport)
			dataSet = ((JetRptReport) getReport(parent)).getReportset().getDataSet(info.getDataSet());
		if (!(dataSet instanceof JetRptDataSet)) {
			setError("insertCrossTab(\"" + parent + "\"): Illegal data set " + info.getDataSet() + '.');
			return null;
		}
		Vector sums = new Vector();
		for (int i = 0; info.getSummaryFldInfos() != null && i < info.getSummaryFldInfos().size(); i++) {
			CTAggFieldInfo a = info.getSummaryFldInfo(i);
			CTSumFldInfo sum = new CTSumFldInfo();
			sum.set_relativeField(a.mapping);
			sum.set_aggFunc(CTAggFieldInfo.typeName[a.type]);
			sum.set_label(a.label);
			sum.set_blColumnName(a.blName);
			// the catalog's defaults of the column and function, as the design service's aggregations take them
			jet.reportLogic.objectLogic.DataSetLogic logic = ObjectLogicFactory.getDataSetLogic();
			sum.setProperty("Format", logic.getDefaultFormat((JetRptDataSet) dataSet, a.mapping, sum.get_aggFunc()));
			sum.setProperty("HorizontalAlignment", logic.getDefaultHAlignment((JetRptDataSet) dataSet, a.mapping, sum.get_aggFunc()));
			sum.setProperty("VerticalAlignment", logic.getDefaultVAlignment((JetRptDataSet) dataSet, a.mapping, sum.get_aggFunc()));
			sums.addElement(sum);
		}
		CrosstableInfo ctInfo = new CrosstableInfo((JetRptDataSet) dataSet, null, ctHeaders(info.getColumnFldInfos(), true),
				ctHeaders(info.getRowFldInfos(), false), sums);
		ctInfo.setBoundary(info.getBoundary());
		ctInfo.setHorizontal(info.isHorizontal());
		ctInfo.setInheritDataSet(info.isInheritDataSet());
		ctInfo.setStyleInherit(info.isStyleInherit());
		// in the flow of the parent (static), as the tables and banded objects inserted
		ctInfo.setPosition(2);
		JetRptCTCrossTab crosstab = ObjectLogicFactory.getCrosstabLogic().createCrossTable(ctInfo);
		if (info.getWidth() > 0)
			ObjectLogicFactory.getCrosstabLogic().setCrosstabWidth(crosstab, Unit.convertInchToUnit(info.getWidth()));
		if (info.getHeight() > 0)
			ObjectLogicFactory.getCrosstabLogic().setCrosstabHeight(crosstab, Unit.convertInchToUnit(info.getHeight()));
		ObjectLogicFactory.getBasicComponentLogic().add((JetContainable) node, crosstab);
		String handle = crosstab.getQualifyName();
		handles.put(handle, crosstab);
		createHandles(crosstab, handle);
		return handle;
	}

	/** The column (x) or row headers of a crosstab as the crosstab logic takes them. */
	Vector ctHeaders(Vector<CTRowColFieldInfo> infos, boolean isXheader) {
		Vector ret = new Vector();
		for (int i = 0; infos != null && i < infos.size(); i++) {
			CTRowColFieldInfo h = infos.elementAt(i);
			CTHdFldInfo header = new CTHdFldInfo(h.mapping, isXheader);
			header.set_sortOrder(h.sort);
			header.set_blColumnName(h.blName);
			ret.addElement(header);
		}
		return ret;
	}

	/**
	 * Inserts into the parent a field of the class type (10 a label, 11 a database field, 13 a
	 * formula, 14 a summary, 57 an image of a database field, 15 a parameter) showing the mapping
	 * name, drawn as renderType; name, if not taken in the parent, is its instance name. Returns
	 * the handle of the field.
	 */
	public String insertField(String parent, Object name, Object mapping, int type, int renderType) {
		clearMsg();
		JetObject node = getObj(parent);
		if (!(node instanceof JetContainable)) {
			setError("insertField(\"" + parent + "\"," + type + "): Illegal handle " + parent + '.');
			return null;
		}
		int fieldType;
		switch (type) {
		case 10:
			fieldType = 9;
			break;
		case 11:
		case 13:
		case 14:
		case 57:
			fieldType = 10;
			break;
		case 15:
			fieldType = 45;
			break;
		default:
			setError("insertField(\"" + parent + "\"," + type + "): Illegal class type.");
			return null;
		}
		String text = mapping == null ? "" : mapping.toString();
		// a column of a data set on a business view is its qualified name there, with no mapping name (as the ad hoc insert makes it)
		DataSet data = type == 11 || type == 57 ? ReportTools.getDataSet((JetRptObject) node) : null;
		boolean bl = data != null && data.getDataResourceType() != 0;
		jet.reportLogic.objectInfo.DisplayFieldInfo info = new jet.reportLogic.objectInfo.DisplayFieldInfo(bl ? text : null,
				bl ? "" : text, text, null);
		info.setFieldType(fieldType);
		info.setRenderType(renderType);
		JetRptField field = ObjectLogicFactory.getSectionObjectLogic().createField(info);
		if (name != null && name.toString().length() > 0 && !checkName((JetContainable) node, name.toString()))
			field.setInstName(name.toString());
		// in a paragraph the field flows with the text, in a replace element of its own at the end
		if (node instanceof JetRptParagraph)
			ObjectLogicFactory.getParagraphLogic().insertReplaceElement((JetRptParagraph) node,
					((JetRptParagraph) node).length(), field);
		else
			ObjectLogicFactory.getBasicComponentLogic().add((JetContainable) node, field);
		String handle = field.getQualifyName();
		handles.put(handle, field);
		return handle;
	}

	/**
	 * Inserts into the parent a form holding the objects of the handles (their values go with the
	 * form when it is submitted); returns the handle of the form. The form goes before the child
	 * of the parent that holds the first of them: the engine gives an object the index of its form
	 * laid out before it.
	 */
	public String insertForm(String parent, String[] objects) {
		clearMsg();
		JetObject node = getObj(parent);
		if (!(node instanceof JetContainable)) {
			setError("insertForm(\"" + parent + "\"): Illegal handle " + parent + '.');
			return null;
		}
		Vector children = ((JetContainable) node).getChildren();
		int index = children.size();
		for (int i = 0; objects != null && i < objects.length; i++) {
			JetObject obj = getObj(objects[i]);
			while (obj != null && obj.getParent() != node)
				obj = (JetObject) obj.getParent();
			if (obj == null) {
				setError("insertForm(\"" + parent + "\"): Illegal handle " + objects[i] + '.');
				return null;
			}
			index = Math.min(index, children.indexOf(obj));
		}
		JetRptForm form = ObjectLogicFactory.getFormLogic().createForm();
		ObjectLogicFactory.getBasicComponentLogic().add((JetContainable) node, form, index);
		for (int i = 0; objects != null && i < objects.length; i++)
			ObjectLogicFactory.getFormLogic().addObjectToForm(form, (JetRptObject) getObj(objects[i]));
		String handle = form.getQualifyName();
		handles.put(handle, form);
		return handle;
	}

	/**
	 * Inserts into the parent an empty paragraph; the fields inserted into it (insertField) flow in
	 * it one after another. In a band the paragraph goes in a text box of its own, as wide as the
	 * page of the banded object within its margins. Returns the handle of the paragraph.
	 */
	public String insertParagraph(String parent) {
		clearMsg();
		JetObject node = getObj(parent);
		if (!(node instanceof JetContainable)) {
			setError("insertParagraph(\"" + parent + "\"): Illegal handle " + parent + '.');
			return null;
		}
		if (node instanceof JetRptSection) {
			JetRptTextBox box = (JetRptTextBox) editable(new JetRptTextBox());
			JetRptSectionObject section = ObjectLogicFactory.getSectionObjectLogic().getSectionObject((JetRptSection) node);
			if (section != null && section.getPage() != null)
				box.width.setUnitValue(section.getPage().getUnitClientBounds().width);
			ObjectLogicFactory.getBasicComponentLogic().add((JetContainable) node, box);
			node = box;
		}
		JetRptParagraph paragraph = ObjectLogicFactory.getParagraphLogic().createParagraphObject();
		ObjectLogicFactory.getBasicComponentLogic().add((JetContainable) node, paragraph);
		String handle = paragraph.getQualifyName();
		handles.put(handle, paragraph);
		return handle;
	}

	/**
	 * Inserts into the parent a subreport showing the report of info's report set (its file name
	 * in the folder of the main report set), linked as info tells: the parameter links give the
	 * subreport the values of the main report's columns, the sub links filter the data
	 * components the subreport names. Returns the handle of the subreport.
	 */
	public String insertSubReport(String parent, SubReportInfo info) {
		clearMsg();
		JetObject node = getObj(parent);
		if (!(node instanceof JetContainable) || info == null || info.getReportSetName() == null) {
			setError("insertSubReport(\"" + parent + "\"): Illegal handle " + parent + '.');
			return null;
		}
		Vector paramLinks = new Vector(), subLinks = new Vector(), returnValues = new Vector();
		for (int i = 0; info.getParamLinks() != null && i < info.getParamLinks().size(); i++)
			paramLinks.add(link(new JetRptParamLink(), (SubLinkInfo) info.getParamLinks().get(i)));
		for (int i = 0; info.getSubLinks() != null && i < info.getSubLinks().size(); i++) {
			SubLinkContainerInfo c = (SubLinkContainerInfo) info.getSubLinks().get(i);
			JetRptSubLinkContainer container = (JetRptSubLinkContainer) editable(new JetRptSubLinkContainer());
			container.targetCompInst.get().add(c.getComponentName());
			for (int j = 0; c.getSubLinks() != null && j < c.getSubLinks().size(); j++)
				container.add(link(new JetRptSubLink(), c.getSubLinks().get(j)));
			subLinks.add(container);
		}
		for (int i = 0; info.getReturnValues() != null && i < info.getReturnValues().size(); i++) {
			SubReturnValueContainerinfo c = (SubReturnValueContainerinfo) info.getReturnValues().get(i);
			JetRptSubReturnValueContainer container = (JetRptSubReturnValueContainer) editable(
					new JetRptSubReturnValueContainer());
			container.returnValueComponent.set(c.getComponentName());
			for (int j = 0; c.getSubReturnInfos() != null && j < c.getSubReturnInfos().size(); j++) {
				JetRptSubReturnValue value = (JetRptSubReturnValue) editable(new JetRptSubReturnValue());
				value.sNMainColumn = c.getSubReturnInfos().get(j).getMainColumn();
				value.sNSubColumn = c.getSubReturnInfos().get(j).getSubColumn();
				container.add(value);
			}
			returnValues.add(container);
		}
		JetRptSubReport sub = ObjectLogicFactory.getSubReportLogic().createSubReport(info.getReportSetName(),
				info.getReportName(), null, null, subLinks, paramLinks, returnValues);
		sub.styleInherit.set(!info.isKeepStyle());
		ObjectLogicFactory.getBasicComponentLogic().add((JetContainable) node, sub);
		String handle = sub.getQualifyName();
		handles.put(handle, sub);
		return handle;
	}

	/** The link with the columns and the operator of info. */
	private static JetRptSubLink link(JetRptSubLink link, SubLinkInfo info) {
		link.setEditable();
		link.mainColumn.set(info.getMainColumn());
		link.subColumn.set(info.getSubColumn());
		link.operator.set(info.getOperator());
		return link;
	}

	/** Adds to the report a content page with a page header and footer; returns the handle of the page. */
	public String insertPage(String report) {
		clearMsg();
		JetObject node = getObj(report);
		if (!(node instanceof JetRptReport)) {
			setError("insertPage(\"" + report + "\"): Illegal handle " + report + '.');
			return null;
		}
		JetRptPagePanel page = (JetRptPagePanel) new CreatePagePanelActionBuilder(true, true).build().doAction().elementAt(0);
		new AddPagePanelActionBuilder(node, page).build().doAction();
		String handle = page.getQualifyName();
		handles.put(handle, page);
		createHandles(page, handle);
		return handle;
	}

	/** Inserts into the parent a start of the page at the index start and its end at the index end. */
	public void insertPageStartEnd(String page, String parent, int start, int end) {
		clearMsg();
		JetObject pagePanel = getObj(page), node = getObj(parent);
		if (!(pagePanel instanceof JetRptPagePanel) || !(node instanceof JetContainable)) {
			setError("insertPageStartEnd(\"" + page + "\",\"" + parent + "\"): Illegal handle "
					+ (pagePanel instanceof JetRptPagePanel ? parent : page) + '.');
			return;
		}
		new InsertPageControllerActionBuilder(getReport(parent), pagePanel, node, editable(new JetRptPageStart()),
				editable(new JetRptPageEnd()), start, end).build().doAction();
		createHandles((JetContainable) node, parent);
	}

	/**
	 * Inserts a group (by the mapping name, or business view column, of info) into the banded
	 * object or group parent: the group takes the detail of the parent, and gets a header with
	 * the group's name and a footer. Returns the handle of the group.
	 */
	public String insertSectionGroup(String parent, GroupInfo info) throws DesignerErrorException {
		clearMsg();
		JetObject node = getObj(parent);
		String[] details = node instanceof JetRptSectionObject || node instanceof JetRptGroupPanel ? getHandles(parent, 9, -1)
				: new String[0];
		if (details.length == 0) {
			setError("insertSectionGroup(\"" + parent + "\"): Cannot insert group into " + parent + ", because of the "
					+ parent + " is not a banded object or group instance.");
			return null;
		}
		SectionObjectLogic logic = ObjectLogicFactory.getSectionObjectLogic();
		jet.reportLogic.objectInfo.GroupInfo g = new jet.reportLogic.objectInfo.GroupInfo(info.getBLName(),
				info.getGroupBy(), info.getGroupOrder(), null, true);
		// the header and footer as wide as the banded object (each section takes its width, as
		// CreateObjectService.createSectionObject gives it), or in a page as the page within its
		// margins, and the group's name in the header, of the size a new group gives them
		JetObject banded = node;
		while (!(banded instanceof JetRptSectionObject || banded instanceof JetRptPagePanel))
			banded = (JetObject) banded.getParent();
		int width = banded instanceof JetRptSectionObject ? ((JetRptSectionObject) banded).width.getUnit()
				: ((JetRptPagePanel) banded).getUnitClientBounds().width;
		g.getGroupFieldInfo().setWidth(6000);
		g.getGroupFieldInfo().setHeight(1037);
		g.addHeaderInfo(new HeaderInfo(new Vector(), width, 1037));
		g.addFooterInfo(new FooterInfo(new Vector(), width, 1037));
		SpecGroupInfo spec = info.getSpecGroupInfo();
		groupOptions(g, info.getSortInfo(), spec == null ? null : spec.getSpecifieldDes(),
				info.getNeedTopN() && info.getSelectType() != GroupInfo.SELECTE_TYPE_NONE ? EnumerationConstant.SELECTTYPE_STR_NAMES[info.getSelectType()] : null, info.getTopN(),
				null, spec == null ? info.getKeepOthers() : spec.getIncludeOther(), spec == null ? info.getOtherName() : spec.getOthersName());
		JetRptGroupPanel group = logic.createGroupPanel(g, null);
		JetRptDetailPanel detail = (JetRptDetailPanel) getObj(details[0]);
		destroyHandles((JetContainable) node, parent);
		logic.insertGroupPanel(detail, group);
		createHandles((JetContainable) node, parent);
		return group.getQualifyName();
	}

	/**
	 * Inserts into the parent (the body of a report, or another container) a table made as info
	 * tells: on its data set, with its header, groups, details and footer; returns the handle of
	 * the table.
	 */
	public String insertTable(String parent, TableTemplateInfo info, boolean increasePanel) throws DesignerErrorException {
		clearMsg();
		JetRptNewTable table = createTable("insertTable", parent, info);
		if (table == null)
			return null;
		ObjectLogicFactory.getBasicComponentLogic().add((JetContainable) getObj(parent), table);
		String handle = table.getQualifyName();
		handles.put(handle, table);
		createHandles(table, handle);
		return handle;
	}

	/** The data set of the table createTable makes (its fields' catalog resources). */
	private JetRptDataSet tableDataSet;

	/** The table made as info tells, for the parent (the method named in an error); null, with the error, when it can't be. */
	private JetRptNewTable createTable(String method, String parent, TableTemplateInfo info) {
		JetObject node = getObj(parent);
		if (!(node instanceof JetContainable)) {
			setError(method + "(\"" + parent + "\"): Illegal handle " + parent + '.');
			return null;
		}
		JetObject dataSet = getObj(info.getDataSet());
		if (!(dataSet instanceof JetRptDataSet) && getReport(parent) instanceof JetRptReport)
			dataSet = ((JetRptReport) getReport(parent)).getReportset().getDataSet(info.getDataSet());
		if (!(dataSet instanceof JetRptDataSet)) {
			setError(method + "(\"" + parent + "\"): Illegal data set " + info.getDataSet() + '.');
			return null;
		}
		// the bands a field's title can be attached to by name (DisplayFieldInfo.getTitleAttachingPlace())
		Hashtable places = new Hashtable();
		tableDataSet = (JetRptDataSet) dataSet;
		places.put("TableHeader", new HeaderInfo(new Vector()));
		places.put("TableFooter", new FooterInfo(new Vector()));
		TableInfo tableInfo = new TableInfo((JetRptDataSet) dataSet, null, tableChildren(info.getChildren(), places),
				info.isHorizontal());
		if (info.getHeaderInfo() != null)
			tableInfo.addHeaderInfo((HeaderInfo) band((BandInfo) places.get("TableHeader"), info.getHeaderInfo(), places));
		if (info.getFooterInfo() != null)
			tableInfo.addFooterInfo((FooterInfo) band((BandInfo) places.get("TableFooter"), info.getFooterInfo(), places));
		tableInfo.setStyleInherit(info.isStyleInherit());
		if (info.getWidth() > 0)
			tableInfo.setWidth(Unit.convertInchToUnit(info.getWidth()));
		if (info.getHeight() > 0)
			tableInfo.setHeight(Unit.convertInchToUnit(info.getHeight()));
		return ObjectLogicFactory.getTableLogic().createTable(tableInfo);
	}

	/**
	 * The groups and details of a table (TableGroupInfo, TableDetailInfo) as the table logic takes
	 * them; places: the bands a field's title can be attached to, by the labels the table gives
	 * their rows ("TableHeader", "TableFooter", "GroupHeader(REGION)", "GroupFooter(REGION)": the
	 * first header and footer of the group by REGION), to which the groups' bands are added.
	 */
	Vector tableChildren(Vector children, Hashtable places) {
		Vector ret = new Vector();
		for (int i = 0; children != null && i < children.size(); i++) {
			Object o = children.elementAt(i);
			if (o instanceof TableGroupInfo) {
				TableGroupInfo g = (TableGroupInfo) o;
				// a group with its name field (the group's value, or its name: the others', a specified group's) in its first header, sized and styled as the group field info gives
				jet.reportLogic.objectInfo.GroupInfo group = new jet.reportLogic.objectInfo.GroupInfo(g.getBLName(),
						g.getGroupFieldName(), g.getSortType(), null, true);
				group.setGroupFieldInfo(field(g.getGroupFieldInfo(), null));
				group.setCreateGroupColumn(g.isCreateGroupColumn());
				TableAdvanceOption adv = g.getAdvOption();
				TableSpecifieldOption spec = g.getSortType() == TableGroupInfo.SPECIFIEDORDER && g.getSpecOption() != null
						&& g.getSpecOption().getSpecifieldDescs() != null ? g.getSpecOption() : null;
				String others = spec != null ? spec.getOtherName() : adv == null ? null : adv.getOtherName();
				groupOptions(group, (SortInfo[]) g.getSortInfos().toArray(new SortInfo[0]),
						spec == null ? null : (SpecifieldDes[]) spec.getSpecifieldDescs().toArray(new SpecifieldDes[0]),
						adv == null || TableAdvanceOption.SELECT_N_ALL.equals(adv.getSelectNType()) ? null : adv.getSelectNType(),
						adv == null ? -1 : adv.getTopN(), adv == null ? null : adv.getParameterName(),
						others != null && others.length() > 0, others);
				for (int j = 0; j < g.getGroupFilterInfos().size(); j++) {
					FilterInfo f = g.getGroupFilterInfo(j);
					group.getGroupFilterInfos().add(new jet.reportLogic.objectInfo.FilterInfo(f.isNot(), f.getFunction(),
							f.getFieldName1(), f.getFieldName2(), f.getOperator(), f.getValue(), f.getMore()));
				}
				Vector headers = new Vector(), footers = new Vector();
				for (int j = 0; j < g.getHeaderInfos().size(); j++)
					headers.add(new HeaderInfo(new Vector()));
				for (int j = 0; j < g.getFooterInfos().size(); j++)
					footers.add(new FooterInfo(new Vector()));
				if (headers.size() > 0)
					places.put("GroupHeader(" + g.getGroupFieldName() + ")", headers.get(0));
				if (footers.size() > 0)
					places.put("GroupFooter(" + g.getGroupFieldName() + ")", footers.get(0));
				for (int j = 0; j < headers.size(); j++)
					group.addHeaderInfo((HeaderInfo) band((BandInfo) headers.get(j), (TableHeaderFooterInfo) g.getHeaderInfos().elementAt(j), places));
				for (int j = 0; j < footers.size(); j++)
					group.addFooterInfo((FooterInfo) band((BandInfo) footers.get(j), (TableHeaderFooterInfo) g.getFooterInfos().elementAt(j), places));
				group.setChildren(tableChildren(g.getChildren(), places));
				ret.addElement(group);
			} else if (o instanceof TableDetailInfo) {
				TableDetailInfo d = (TableDetailInfo) o;
				ret.addElement(band(new DetailInfo(new Vector(), d.isParallel(), d.isTileDetail(), d.isTileHorizontal()),
						d.getDisplayInfos(), d.getWidth(), d.getHeight(), places));
			}
		}
		return ret;
	}

	/**
	 * Gives the group of the report logic the options of a group of this API: its sorts (group
	 * type 1: the groups in the order of their values of the sorts, e.g. a summary), else its
	 * specified groups (type 2: a group a condition on the group field), else its order (type 0);
	 * the groups selected (selectType "Top" or "Bottom", null all: n of them, or the number the
	 * parameter param gives), and whether the other records are kept, as a group named others.
	 */
	static void groupOptions(jet.reportLogic.objectInfo.GroupInfo group, SortInfo[] sorts, SpecifieldDes[] specs,
			String selectType, int n, String param, boolean keepOthers, String others) {
		for (int i = 0; sorts != null && i < sorts.length; i++)
			group.addSortInfo(new jet.reportLogic.objectInfo.SortInfo(sorts[i].getSortBy(), sorts[i].getSortOrder()));
		group.setGroupType(group.getSortInfos().size() > 0 ? 1 : specs != null ? 2 : 0);
		if (specs != null) {
			SpecifieldOption option = new SpecifieldOption(others);
			option.setKeepOthers(keepOthers);
			for (int i = 0; i < specs.length; i++) { // its operands given (a condition of one operand has a null second)
				Vector operands = new Vector(specs[i].getOperands());
				operands.removeAll(java.util.Collections.singleton(null));
				option.getSpecifieldDescs().add(new SpecifieldDesc(specs[i].getGroupName(), specs[i].getOperator(), operands));
			}
			group.setSpecOption(option);
		} else if (selectType != null) {
			AdvanceOption option = new AdvanceOption();
			option.setSelectType(selectType);
			option.setSelectN(n);
			option.setParameterNameForSelectN(param);
			option.setKeepOthers(keepOthers);
			option.setOtherName(others);
			group.setAdvOption(option);
		}
	}

	BandInfo band(BandInfo band, TableHeaderFooterInfo info, Hashtable places) {
		return band(band, info.getDisplayInfos(), info.getWidth(), info.getHeight(), places);
	}

	/**
	 * The band with the fields and the size (in inches) given; a field's title goes to the band
	 * its titleAttachingPlace names in places, "Detail" the field's own band (null: no title).
	 */
	BandInfo band(BandInfo band, Vector fields, double width, double height, Hashtable places) {
		for (int i = 0; fields != null && i < fields.size(); i++) {
			DisplayFieldInfo f = (DisplayFieldInfo) fields.elementAt(i);
			String place = f.getTitleAttachingPlace();
			jet.reportLogic.objectInfo.DisplayFieldInfo field = field(f, "Detail".equals(place) ? band : place == null ? null : places.get(place));
			// a text of the table's header is a title: the titles take the columns after the groups', one each
			field.setTitle(f.getFieldType() == DisplayFieldInfo.TEXTFIELD && band == places.get("TableHeader"));
			// a catalog summary is a summary to the table's layout (as the table wizard, DHTMLAssembler, marks it): it stands under its detail column
			if (tableDataSet.getResourceByName(f.getFieldName()) instanceof JetUSummary)
				field.setSummaryInfo(true, null, null);
			field.setShowSummaryColumn(f.getShowSummaryColumnIn());
			field.setDetailColumnIndex(f.getDetailColumnIndex());
			band.getDisplayInfos().add(field);
		}
		if (width > 0)
			band.setWidth(Unit.convertInchToUnit(width));
		if (height > 0)
			band.setHeight(Unit.convertInchToUnit(height));
		return band;
	}

	/** The field of the report logic of a field of this API: its size (inches to units), type and properties; title: the band of its title. */
	static jet.reportLogic.objectInfo.DisplayFieldInfo field(DisplayFieldInfo f, Object title) {
		jet.reportLogic.objectInfo.DisplayFieldInfo field = new jet.reportLogic.objectInfo.DisplayFieldInfo(
				f.getBLName(), f.getFieldName(), f.getDisplayName(), title,
				Unit.convertInchToUnit(f.getWidth()), Unit.convertInchToUnit(f.getHeight()),
				Unit.convertInchToUnit(f.getX()), Unit.convertInchToUnit(f.getY()));
		field.setFieldType(f.getFieldType());
		for (Enumeration e = f.getProperties().keys(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			field.setProperty(name, String.valueOf(f.getProperties().get(name)));
		}
		return field;
	}

	/**
	 * Inserts into the parent a tabular named name of rows x columns cells; returns its handle.
	 */
	public String insertTabular(String parent, String name, int rows, int columns) throws DesignerErrorException {
		clearMsg();
		JetObject node = getObj(parent);
		if (!(node instanceof JetContainable) || rows < 1 || columns < 1) {
			setError("insertTabular(\"" + parent + "\",\"" + name + "\"," + rows + "," + columns + "): Illegal "
					+ (node instanceof JetContainable ? "size." : "handle " + parent + '.'));
			return null;
		}
		JetRptTabular tabular = ObjectLogicFactory.getTabularLogic().createTabular(rows, columns);
		if (name != null)
			tabular.setInstName(name);
		ObjectLogicFactory.getBasicComponentLogic().add((JetContainable) node, tabular);
		String handle = tabular.getQualifyName();
		handles.put(handle, tabular);
		createHandles(tabular, handle);
		return handle;
	}

	/** Whether a report (set) of the name is open in the designer or stands in the catalog's folder. */
	public boolean isReportExist(String name) {
		String handle = getReportHandle(name);
		return handles.get(handle) != null || new File(getReportFileName(handle)).exists();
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

	/**
	 * Sets the business logic filter of the info as the pre-filter of the data set of the handle
	 * (a null info removes it), as the data set action does.
	 */
	public void setDatasetBLFilter(String handle, BLFilterInformation info) {
		clearMsg();
		JetObject obj = getObj(handle);
		if (!(obj instanceof JetRptDataSet)) {
			setError("setDatasetBLFilter(\"" + handle + "\"): Illegal handle " + handle + '.');
			return;
		}
		jet.reportLogic.objectInfo.IExpressionInfo exp = null;
		if (info != null) {
			exp = new jet.reportLogic.objectInfo.IExpressionInfo(info.getName());
			exp.setDisplayName(info.getDisplayName());
			exp.setDescription(info.getDescription());
			exp.setIExp(info.getIExpression());
		}
		try {
			new jet.reportLogic.builder.SetDataSetFilterActionBuilder(obj, exp, true).build().doAction();
		} catch (jet.dataengine.api.expression.ConditionException e) {
			setError("setDatasetBLFilter(\"" + handle + "\"): " + e.getMessage());
		}
	}

	/**
	 * Gives each database field (a column, formula or summary) in the object of the handle the
	 * default format of its mapping name's data type in the catalog.
	 */
	public void setDefaultFormat(String handle) {
		clearMsg();
		JetObject obj = getObj(handle);
		if (obj == null) {
			setError("setDefaultFormat(\"" + handle + "\"): Illegal handle " + handle + '.');
			return;
		}
		TreeIterater it = new TreeIterater(obj, false);
		Object o;
		while ((o = it.next()) != null)
			if (o instanceof JetRptDBField) {
				JetRptDBField field = (JetRptDBField) o;
				String format = getFormat(field, field.columnName.get());
				if (format != null)
					field.format.set(format);
			}
	}

	public void setFactory(DesignerFactory factory) {
		this.factory = factory;
	}

	/** Takes the report set into the designer; returns its handle. */
	public String setObject(JetRptReportSet set) {
		clearMsg();
		String handle = set.getInstName();
		if (!lock(handle, set))
			return null;
		if (set.getUniverse() == null)
			set.setUniverse(catapi.cat);
		handles.put(handle, set);
		createHandles(set, handle);
		setHandle = handle;
		return handle;
	}

	/**
	 * Applies the style (a style sheet file, by its path or its name among the styles; none for
	 * None*.css) to the objects of the handles in the report rpt, as the user's own (userLevel) or
	 * not; false, with the error, for an object not in the report or a style file that is not there.
	 */
	public boolean setStyle(String rpt, String[] objs, String styleName, boolean userLevel) {
		clearMsg();
		JetObject report = getObj(rpt);
		if (report == null) {
			setError("setStyle(\"" + rpt + "\"): Illegal handle " + rpt + '.');
			return false;
		}
		ViewLogic logic = ObjectLogicFactory.getViewLogic();
		String file = logic.getFullFileName(styleName);
		if (file != null && !new File(file).isFile()) {
			setError("setStyle(\"" + rpt + "\"): The style " + styleName + " is not there.");
			return false;
		}
		for (int i = 0; i < objs.length; i++) {
			JetObject obj = getObj(objs[i]);
			if (!(obj instanceof JetRptObject) || getReport(objs[i]) != getReport(rpt)) {
				setError("setStyle(\"" + rpt + "\"): Illegal handle " + objs[i] + '.');
				return false;
			}
			logic.applyStyle(obj, styleName, false, userLevel);
		}
		return true;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}


	/**
	 * The mapping names of the formulas the object (by handle) can use, in the catalog (a
	 * MultiUserCatalogAPI takes two names as query and user, so the query is looked up here).
	 */
	public String[] getFormulae(String handle) {
		JetUDatabase db = getDatabase(handle);
		return db == null ? new String[0]
				: catapi.getFormulaeForQuery(db.getQueriableByResourceName(getSourceAndQuery(handle)[1]), catapi.cat, db);
	}

	/** The mapping names of the summaries the object (by handle) can use, in the catalog. */
	public String[] getSummaries(String handle) {
		JetUDatabase db = getDatabase(handle);
		return db == null ? new String[0]
				: catapi.getSummariesForQuery(db.getQueriableByResourceName(getSourceAndQuery(handle)[1]), catapi.cat, db);
	}

	/** The catalog's data source of the object's query (made the current catalog), or null. */
	private JetUDatabase getDatabase(String handle) {
		String[] names = getSourceAndQuery(handle);
		if (names == null)
			return null;
		JetUUniverse.setUniverse(catapi.cat);
		return catapi.getDatabase(names[0], catapi.cat);
	}

	/** The mapping names of the parameters of the catalog. */
	public String[] getParameter() {
		return catapi.getParameter();
	}

	/** The names of the queries of the catalog. */
	public String[] getQueries() {
		return catapi.getQueries();
	}

	/**
	 * Whether a chart in node (a header or footer of the report or of a group) may be by group1
	 * and, unless null, group2, as ChartComponentLogic takes a chart in a section by the groups
	 * below it: in the report's header or footer group1 is the report's first group and group2
	 * the group inside it; in a group's header or footer group1 alone is the group or the group
	 * inside it, group1 and group2 the next two groups inside it.
	 */
	boolean checkGroupby(JetObject node, String group1, String group2) {
		Vector down = new Vector();
		boolean inGroup = node instanceof JetRptGroupHeaderPanel || node instanceof JetRptGroupFooterPanel;
		for (JetObject group = inGroup ? (JetObject) node.getParent() : innerGroup((JetObject) node.getParent());
				group != null; group = innerGroup(group))
			down.add(((JetRptGroupPanel) group).groupBy.get());
		int first = inGroup && (group2 != null || down.size() > 0 && !group1.equalsIgnoreCase((String) down.elementAt(0)))
				? 1 : 0;
		return down.size() > first && group1.equalsIgnoreCase((String) down.elementAt(first))
				&& (group2 == null || down.size() > first + 1 && group2.equalsIgnoreCase((String) down.elementAt(first + 1)));
	}

	/** The group directly inside obj (a page or group), or null. */
	private static JetObject innerGroup(JetObject obj) {
		Vector children = obj.getChildren();
		for (int i = 0; i < children.size(); i++) {
			if (children.elementAt(i) instanceof JetRptGroupPanel)
				return (JetObject) children.elementAt(i);
		}
		return null;
	}

	/**
	 * Creates a report in the file, on the query of the data source (one of queries) of the
	 * catalog; returns the handle of the report.
	 */
	String create(File file, String handle, String query, String[] queries, String sourceName, JetUUniverse catalog) {
		if (!checkMappingName(queries, query)) {
			setError("create(\"" + handle + "\",\"" + query + "\"): The query " + query
					+ " is not in current catalog.");
			return null;
		}
		JetRptReportPanel report = new JetRptReportPanel();
		report.setEditable();
		JetRptDataSource ds = new JetRptDataSource();
		ds.setEditable();
		ds.sourceName.set(sourceName);
		ds.uQueryName.set(query);
		ds.setUniverse(catalog);
		report.add(ds);
		// a page of the report's sections: the detail stands between the headers and the footers
		JetRptPagePanel page = new JetRptPagePanel();
		page.setEditable();
		// the first paper's size, as a new page has (PagePanelAction.create)
		page.pageType.set(Unit.getPaperNames()[0]);
		page.width.setUnitValue(Unit.getUnitPaperSize(0, 0).width);
		page.height.setUnitValue(Unit.getUnitPaperSize(0, 0).height);
		JetObject[] sections = { new JetRptPageHeaderPanel(), new JetRptReportHeaderPanel(), new JetRptDetailPanel(),
				new JetRptReportFooterPanel(), new JetRptPageFooterPanel() };
		for (int i = 0; i < sections.length; i++) {
			sections[i].setEditable();
			page.add(sized(sections[i], page, sections[i] instanceof JetRptDetailPanel ? 1037 : 0));
		}
		report.add(page);
		if (!lock(handle, report))
			return null;
		report.setInstName(handle);
		report.setPath(file.getPath());
		handles.put(handle, report);
		createHandles(report, handle);
		return handle;
	}

	/**
	 * The section, as wide as the page it goes in (in is the page or a group in it) within its
	 * margins, as insertParagraph sizes a band's text box, and of the height (in the report unit):
	 * a new detail and group header and footer are 1037 tall, as the product makes them
	 * (SectionObjectLogicImpl.createDetailPanel, createGroupPanel), a page's header and footer none
	 * (PagePanelAction.create).
	 */
	static JetObject sized(JetObject section, JetObject in, int height) {
		while (!(in instanceof JetRptPagePanel))
			in = (JetObject) in.getParent();
		((JetRptSection) section).width.setUnitValue(((JetRptPagePanel) in).getUnitClientBounds().width);
		((JetRptSection) section).height.setUnitValue(height);
		return section;
	}

	/**
	 * The formats the node can take, by the data type of what it shows in the catalog: those the
	 * design service lists for a field, of the column (formula, summary) of its mapping name in the
	 * query of its report; of a crosstab's summary, of the type its function gives. None for an
	 * object that shows no mapping name.
	 */
	String[] getFormats(JetObject node, JetUUniverse catalog) {
		String mapping = null, function = null;
		if (node instanceof JetRptCTAggField) {
			JetRptCTAggInfo agg = ((JetRptCTAggField) node).getAggInfo();
			mapping = agg == null ? null : agg.field.get();
			function = agg == null ? null : agg.aggFunc.get();
		} else if (node instanceof JetRptDBField)
			mapping = ((JetRptDBField) node).columnName.get();
		String[] names = mapping == null ? null : getSourceAndQuery(node);
		if (names == null)
			return new String[0];
		Vector formats = ObjectLogicFactory.getDataSetLogic().getDataFormat(catalog, names[0], names[1], function, mapping);
		return (String[]) formats.toArray(new String[0]);
	}

	/**
	 * The mapping names of the catalog's formulas, summaries (those breaking by the object's group,
	 * getBrkByField) and fields of the object's query whose SQL type the property of obj takes
	 * (JetProperty.getMatchingSqlType), as MultiUserDesigner lists them on a user's catalog.
	 */
	Vector getChangedByFields(JetObject obj, String propertyName) {
		Vector names = new Vector();
		JetProperty prop = obj.nameToProperty(propertyName);
		if (prop == null) {
			setError("getChangedByFields(\"" + obj.getQualifyName() + "\", \"" + propertyName + "\"): void propertyName");
			return names;
		}
		String[] sourceAndQuery = getSourceAndQuery(obj.getQualifyName());
		JetUDatabase db = catapi.cat.getDatabase(sourceAndQuery[0]);
		Vector entities = new Vector(db.getAllFomulasValidToQuery(sourceAndQuery[1]));
		Vector summaries = db.getAllSumsValidToQuery(sourceAndQuery[1]);
		String brkBy = getBrkByField(obj);
		for (int i = 0; i < summaries.size(); i++) {
			if (GuiUtil.areEqualIgnoreCase(brkBy, ((JetUSummary) summaries.elementAt(i)).getGroupByFld()))
				entities.add(summaries.elementAt(i));
		}
		entities.addAll(db.getQueriableByResourceName(sourceAndQuery[1]).getFields());
		int[] types = prop.getMatchingSqlType();
		for (int i = 0; i < entities.size(); i++) {
			Object entity = entities.elementAt(i);
			DbColDesc colDesc = entity instanceof JetUFormula ? ((JetUFormula) entity).getColDesc() : null;
			if (entity instanceof JetUDBField && Arrays.binarySearch(types, ((JetUDBField) entity).getSqlType()) >= 0
					|| colDesc != null && Arrays.binarySearch(types, colDesc.getSqlType()) >= 0)
				names.addElement(((JetUResourceEntity) entity).getResourceName());
		}
		return names;
	}

	/** Removes the object of the handle from its parent (a report from its set); a report or report set of no parent is refused (close it). */
	public boolean delete(String handle) {
		clearMsg();
		JetObject obj = getObj(handle);
		if (obj == null || obj.getParent() == null) {
			setError("delete(\"" + handle + "\"): Illegal handle " + handle + '.');
			return false;
		}
		handles.remove(handle);
		if (obj instanceof JetContainable)
			destroyHandles((JetContainable) obj, handle);
		if (obj instanceof JetRptReport) // the set's current report moves to one it keeps
			ObjectLogicFactory.getReportSetLogic().removeReport(((JetRptReport) obj).getReportset(), (JetRptReport) obj);
		else
			ObjectLogicFactory.getBasicComponentLogic().remove(obj);
		return true;
	}

	/**
	 * The class type of obj: the index in CLASSES of its class, else of the first class of CLASSES
	 * it is an instance of; UNKNOWN for none. A chart of either chart model (insertChart's or
	 * ChartHandler's) is a Chart.
	 */
	int getClassType(JetObject obj) {
		if (obj == null)
			return UNKNOWN;
		if (obj instanceof jet.report.chart.JetRptChartPlatform)
			return 24;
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
		// a calling program of the product passes by its id; without a password the user control is off
		if (callerid != null || uid == null || key == null) {
			isOK = true;
			return;
		}
		SecurityService security = UserDataToolkit.getSecurityService(UserDataToolkit.defaultRealm);
		isOK = security != null && security.isValidUser(uid, key);
		errorinfo = isOK ? null : "The user " + uid + " or the password is not valid.";
	}

	public void setCallerID(String callerID) {
		callerid = callerID;
		checkUser();
	}

	/** Opens the report of the given file; returns its handle, or null. */
	public String open(String fileName) {
		clearMsg();
		checkUser();
		if (!isOK) {
			setError(errorinfo);
			return null;
		}
		File f = new File(fileName);
		if (!f.isAbsolute())
			f = new File(getFilePath(), fileName);
		if (!f.exists() && new File(f.getPath() + RPT).exists())
			f = new File(f.getPath() + RPT);
		String handle = getReportHandle(f.getName());
		if (handles.get(handle) != null) {
			setWarning("open(\"" + fileName + "\"): The report " + handle + " has been opened.");
			return handle;
		}
		try {
			JetObject root = new LoaderNoCache(f.getPath(), true).load();
			if (root instanceof JetRptReportSet) {
				JetRptReportSet set = (JetRptReportSet) root;
				set.setInstName(handle);
				set.setUniverse(catapi.cat);
				set.setFullFileName(f.getPath());
				set.createNamingSystem();
				DataSet[] dataSets = set.getAllDataSet();
				for (int i = 0; i < dataSets.length; i++)
					dataSets[i].setCurrentUniverse(catapi.cat);
				return setObject(set);
			} else if (root instanceof JetRptReportPanel) {
				JetRptReportPanel report = (JetRptReportPanel) root;
				if (!lock(handle, report))
					return null;
				report.setInstName(handle);
				report.setPath(f.getPath());
				if (report.getDataSource() != null)
					report.getDataSource().setUniverse(catapi.cat);
				handles.put(handle, report);
				createHandles(report, handle);
				return handle;
			} else
				setError("open(\"" + fileName + "\"): " + f.getPath() + " is not a report.");
		} catch (ReadFailureException e) {
			setError(e);
		}
		return null;
	}

	public boolean save(String handle) {
		clearMsg();
		JetObject obj = getObj(handle);
		try {
			if (obj instanceof JetRptReportSet) {
				JetRptReportSet set = (JetRptReportSet) obj;
				set.beforeSave();
				String file = set.getFullFileName() != null ? set.getFullFileName() : getReportFileName(handle);
				ReportLoader.save(set, handle, file);
				return true;
			} else if (obj instanceof JetRptReportPanel && obj.getParent() == null) {
				JetRptReportPanel report = (JetRptReportPanel) obj;
				report.beforeSave();
				String file = report.getPath() != null ? report.getPath() : getReportFileName(handle);
				ReportLoader.save(report, handle, file);
				report.setPath(file);
				return true;
			}
			setError("save(\"" + handle + "\"): Illegal handle " + handle + '.');
		} catch (WriteFailureException e) {
			setError(e);
		}
		return false;
	}

	/**
	 * Saves the report of the handle with the catalog its data source uses (or what its data source
	 * holds already: the catalog and formula classes a bundle puts into it), so that it runs on its
	 * own; a report set with the catalog it uses bound to it.
	 */
	public boolean saveSelfReport(String handle) {
		JetObject obj = getObj(handle);
		if (obj instanceof JetRptReportSet && !((JetRptReportSet) obj).isBoundled()) {
			JetRptReportSet set = (JetRptReportSet) obj;
			set.setBoundUniverse(set.getUniverse() != null ? set.getUniverse() : catapi.cat);
			try {
				return save(handle);
			} finally {
				set.setBoundUniverse(null);
			}
		}
		JetRptDataSource ds = obj instanceof JetRptReportPanel && obj.getParent() == null
				? ((JetRptReportPanel) obj).getDataSource() : null;
		if (ds == null || ds.getBindUniverse() != null)
			return save(handle);
		// the catalog the data source uses, held by it while the report is saved
		JetUUniverse catalog = ds.getUniverse() != null ? ds.getUniverse() : catapi.cat;
		ds.add(catalog);
		try {
			return save(handle);
		} finally {
			ds.remove(catalog);
		}
	}

	/** Closes (without saving) the report or report set of the handle. */
	public boolean close(String handle) {
		clearMsg();
		JetObject obj = getObj(handle);
		if (obj == null || obj.getParent() != null
				|| !(obj instanceof JetRptReportSet || obj instanceof JetRptReportPanel)) {
			setError("close(\"" + handle + "\"): Illegal handle " + handle + '.');
			return false;
		}
		handles.remove(handle);
		destroyHandles((JetContainable) obj, handle);
		if (factory != null && factory.isLock(handle, userID)) {
			factory.lockList.remove(handle);
			Vector v = (Vector) factory.userList.get(userID);
			if (v != null)
				v.removeElement(handle);
		}
		if (handle.equals(setHandle))
			setHandle = null;
		return true;
	}

	public boolean closeReportSet() {
		return setHandle != null && close(setHandle);
	}

	/** Closes the reports opened, and the catalog. */
	public void exit() {
		clearMsg();
		String[] roots = getHandles();
		for (int i = 0; i < roots.length; i++) {
			JetObject obj = getObj(roots[i]);
			if (obj != null && obj.getParent() == null)
				close(roots[i]);
		}
		catapi.quit();
	}

	/** Saves and closes the reports opened, and closes the catalog; stops at the first failed save, leaving it and the catalog open. */
	public void exitAndSave() {
		clearMsg();
		String[] roots = getHandles();
		for (int i = 0; i < roots.length; i++) {
			JetObject obj = getObj(roots[i]);
			if (obj != null && obj.getParent() == null) {
				if (!save(roots[i]))
					return;
				close(roots[i]);
			}
		}
		catapi.quit();
	}

	/** Closes (without saving) the reports opened, and the catalog. */
	public void quit() {
		exit();
	}

	/** The folder of the catalog, which holds the reports designed on it. */
	public String getFilePath() {
		String dir = new File(catapi.cat.getFullFileName()).getAbsoluteFile().getParent();
		return dir.endsWith(File.separator) ? dir : dir + File.separator;
	}

	public String getReporthome() {
		return Env.getReportHome();
	}

	/** The handle of the report (set) of the file name: the name without its folder and suffix. */
	public String getReportHandle(String name) {
		String handle = new File(name).getName();
		String[] suffixes = { XMLRPT, RPT, SELFRPT, TEXTRPT };
		for (int i = 0; i < suffixes.length; i++) {
			if (handle.toLowerCase().endsWith(suffixes[i])) {
				handle = handle.substring(0, handle.length() - suffixes[i].length());
				break;
			}
		}
		return handle;
	}

	/** The file of the report (set) of the handle, in the folder of the catalog. */
	public String getReportFileName(String handle) {
		return getFilePath() + handle + RPT;
	}

	/** The report that holds the object of the handle, or null. */
	public JetObject getReport(String handle) {
		JetObject obj = getObj(handle);
		while (obj != null && !(obj instanceof JetRptReportPanel))
			obj = (JetObject) obj.getParent();
		return obj;
	}

	/** The report (of a report file, not of a report set) that holds the object of the handle, or null. */
	public JetRptReportPanel getReportPanel(String handle) {
		JetObject obj = getObj(handle);
		return obj == null ? null : JetRptReportPanel.getReportPanel(JetObject.getRoot(obj));
	}

	public JetRptDataSource getDataSource(String handle) {
		JetRptReportPanel report = getReportPanel(handle);
		return report == null ? null : report.getDataSource();
	}

	/**
	 * The field the summaries of the object break by: the group's of the group header or footer
	 * that holds it, else null.
	 */
	String getBrkByField(JetObject obj) {
		while (obj != null && !(obj instanceof JetRptSection))
			obj = (JetObject) obj.getParent();
		return obj instanceof JetRptGroupHeaderPanel || obj instanceof JetRptGroupFooterPanel
				? ((JetRptGroupPanel) obj.getParent()).groupBy.get() : null;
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
		String[] names = getSourceAndQuery(handle);
		return names == null ? new String[0] : catapi.getColumnMappingnames(names[0], names[1]);
	}

	/** The default format of the mapping name in the report of the object. */
	String getFormat(JetObject node, String mapping) {
		return getFormat(node, mapping, catapi.cat);
	}

	/** The default format of the mapping name in the report of the object, on the given catalog. */
	String getFormat(JetObject node, String mapping, JetUUniverse catalog) {
		String[] names = getSourceAndQuery(node.getQualifyName());
		JetUResourceEntity entity = names == null ? null : catalog.getResourceByName(names[0], names[1], mapping);
		return entity == null ? null : ObjectLogicFactory.getDataSetLogic().getDefaultFormat(entity, null);
	}
}
