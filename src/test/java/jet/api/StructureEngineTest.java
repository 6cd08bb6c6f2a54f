/*
 * Builds a catalog and a report set over an in-memory SALES table, opens the set in a structure
 * engine the way the web studio does, and checks what the engine reports and computes after
 * actions, undo and redo. Before calling start, each test sets the instance fields that shape the
 * design: fields, groups, banded, bandedGroup, crosstab and onView. start saves the designed set,
 * loads it again and returns an initialised engine. Static helpers read data back through the
 * adapter info a studio would send, and changes sums up an action result as component name and
 * operation. The static paths and the licence are restored after each test.
 */
package jet.api;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.api.objectmanager.CatalogKeyImp;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.modules.component.service.util.AdapterInfoTool;

import jet.BehindLicence;
import jet.Env;
import jet.ReportEnv;
import jet.dataservice.api.DataServiceConfig;
import jet.dataservice.api.DataServiceFactory;
import jet.dataservice.api.JDataService;
import jet.dataservice.api.adapter.AdapterTypes;
import jet.dataservice.api.adapter.SimpleDCDataModel;
import jet.dataservice.api.adapter.TableDataModel;
import jet.dataservice.api.adapter.WRecord;
import jet.dataservice.impl.adapter.TableInfoImpl;
import jet.formula.ParamDesc;
import jet.jetc.ReportLoader;
import jet.reportLogic.objectInfo.FlyFormulaInfo;
import jet.reportLogic.objectInfo.FlyMeasureInfo;
import jet.report.JetRptPicture;
import jet.report.JetRptReportPanel;
import jet.report.table.JetRptNewTable;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.SRptSetActionResult;
import jet.rptservice.design.StructureCompRst;
import jet.rptservice.design.StructureRptRst;
import jet.rptservice.design.StructureRptSetRst;
import jet.rptservice.pub.DataContainerDirectInfo;
import jet.rptservice.pub.ReportDirectInfo;
import jet.rptengine.EngineListener;
import jet.rptservice.api.EngineEnv;
import jet.rptservice.api.IDynamicQueryInfoProvider;
import jet.rptservice.api.RptSetInfoFactory;
import jet.rptservice.structurengine.api.StructureJetEngine;
import jet.rptservice.structurengine.api.StructureJetEngineFactory;
import jet.universe.JetUUniverse;
import jet.util.RuntimeInfo;
import toolkit.db.DbTools;

/** The structure engine opens a report made with the designer API: its structure, an insert, undo and redo. */
class StructureEngineTest {

	/**
	 * Shared within the JVM by every test of the class, so start drops SALES before creating it
	 * again.
	 */
	private static final String URL = "jdbc:hsqldb:mem:structure";
	private static final String DRIVER = "org.hsqldb.jdbcDriver";

	@TempDir
	Path dir;

	/**
	 * Read when JUnit builds the test instance, before start changes anything, so reset can
	 * restore these static paths.
	 */
	private final String[] paths = { ReportEnv.homePath, ReportEnv.temporaryPath, Env.homePath, Env.temporaryPath };

	@AfterEach
	void reset() {
		BehindLicence.reset();
		System.clearProperty("reporthome");
		ReportEnv.homePath = paths[0];
		ReportEnv.temporaryPath = paths[1];
		Env.homePath = paths[2];
		Env.temporaryPath = paths[3];
	}

	/** The environment the web studio's engine gives the structure engine: a user's session, no parameters given. */
	private class Studio implements EngineEnv {
		public Locale getLocale() { return Locale.ENGLISH; }
		public String getUserName() { return "u1"; }
		public jet.server.api.SecurityContext getSecurityContext() { return null; }
		public jet.cs.jacl.SecurityData getSecurityData() { return null; }
		public jet.util.nls.NLSApplyParam getNLSParam() { return null; }
		public int getLimitedRecordNumber() { return -1; }
		public String getWhereName(String ds, String q) { return null; }
		public String getWherePortion(String ds, String q) { return null; }
		public IDynamicQueryInfoProvider getDynamicQueryInfoProvider() { return null; }
		public String getEncoding() { return "UTF-8"; }
		public TimeZone getTimeZone() { return TimeZone.getDefault(); }
		public String getSessionId() { return "s1"; }
		public String getReportId() { return "r1"; }
		public EngineListener[] getListeners() { return null; }
		public String getStyleGroup(String rpt) { return null; }
		/**
		 * Points into the temp directory, which start creates before any engine exists.
		 */
		public String getTemporaryPath() { return dir.resolve("temp").toString(); }
		public RuntimeInfo getRuntimeInfo(String rpt) { return null; }
		/**
		 * A new empty table on each call, so no parameter values reach the engine.
		 */
		public Map<String, ParamDesc> getParamBuf() { return new Hashtable<String, ParamDesc>(); }
		public boolean isSingleThread() { return true; }
	}

	/** The fields of each report's table. */
	private String[] fields = { "ID", "AMOUNT" };

	/** The fields each report's table is grouped by, outermost first. */
	private String[] groups = {};

	/** Whether each report has a banded object of AMOUNT on its data set too. */
	private boolean banded;

	/** The field the banded object is grouped by (insertSectionGroup), none if null. */
	private String bandedGroup;

	/** Whether each report has a crosstab of the sums of AMOUNT by REGION too, bound to its data set. */
	private boolean crosstab;

	/** Whether the data sets are on the business view bv1 (of ID, REGION, AMOUNT). */
	private boolean onView;

	/** The set SalesSet of the reports named, each with a table of q1 on a data set of its own, in a structure engine. */
	private StructureJetEngine start(String... reports) throws Exception {
		// The same setup order as the other tests of the package: the licence, then reporthome,
		// then checkEnv, then the JDBC driver.
		BehindLicence.pass();
		Files.createDirectories(dir.resolve("temp"));
		System.setProperty("reporthome", dir.toString());
		Env.checkEnv(null);
		Class.forName(DRIVER);
		// Every expected value below is worked from these four rows: (1, N, 10.5), (2, South, 7),
		// (3, North, 3.25) and (4, East, 20).
		try (Connection c = DriverManager.getConnection(URL, "sa", ""); Statement s = c.createStatement()) {
			s.execute("drop table SALES if exists");
			s.execute("create table SALES (ID integer primary key, REGION varchar(10), AMOUNT double)");
			for (String row : new String[] { "1, 'N', 10.5", "2, 'South', 7", "3, 'North', 3.25", "4, 'East', 20" })
				s.execute("insert into SALES values (" + row + ")");
		}
		JetUUniverse cat = JetUUniverse.BuildDefaultUniverse(dir + File.separator + "sales.cat", "Data Source 1");
		cat.setInstName("sales");
		CatalogAPI api = new CatalogAPI(cat, dir.toString(), "sales");
		ConnectionInfo info = new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar, DbTools.sQuoteChar, 0,
				DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1);
		assertNotNull(api.insert(false, "SalesDB", "sales db", URL, DRIVER, info), api.getError());
		assertNotNull(api.insert("SALES", null, "PUBLIC", "SALES", CatalogAPI.TABLE, null), api.getError());
		assertNotNull(api.insert("q1", CatalogAPI.QUERY), api.getError());
		for (String column : new String[] { "ID", "REGION", "AMOUNT" })
			assertTrue(api.set("q1", "SALES", column, false), api.getError());
		// Twice is a catalog formula of AMOUNT doubled, used when a test puts Twice in fields, so
		// row 1 gives 10.5 * 2 = 21.0.
		assertNotNull(api.insert("Twice", "", "@AMOUNT * 2"), api.getError());
		// bv1 is inserted on every run. Only with onView does it get the three columns and the
		// Sales category, and only then are the data sets put on it.
		String view = api.insertBusinessView("Data Source 1", "q1", "bv1", false);
		assertNotNull(view, api.getError());
		// With onView false the loop runs over an empty array, so bv1 keeps no details.
		for (String column : onView ? new String[] { "ID", "REGION", "AMOUNT" } : new String[0])
			api.insertBusinessViewDetail(view, new BVDetailInfo(column, column));
		if (onView) {
			// the aggregation bv1.Sales.Total of the catalog's summary TotalAmount (sum of AMOUNT)
			assertNotNull(api.insert("TotalAmount", "", CatalogAPI.SUM, "AMOUNT", null), api.getError());
			assertNotNull(api.insertBusinessViewAggregation(api.insertBusinessViewCategory(view, new BLCategoryInfo("Sales")),
					new BVAggregationInfo("TotalAmount", "Total")), api.getError());
		}
		assertTrue(api.save());
		Designer d = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u1");
		String set = d.createReportSet("SalesSet");
		// Reports are made in argument order, and report i gets data set "dataset" + (i + 1), so
		// the first report's data set is dataset1.
		for (int i = 0; i < reports.length; i++) {
			String rpt = d.addReport(set, reports[i]);
			String ds = d.addDataset(set, "Data Source 1", "q1", "dataset" + (i + 1), onView ? "bv1" : null, 1);
			Vector detail = new Vector();
			for (String m : fields)
				detail.add(new DisplayFieldInfo(null, m, m, null));
			Object child = new TableDetailInfo(detail, false, false, false);
			// Wraps from the last group outwards, so groups[0] ends up outermost. With REGION, ID
			// the detail goes into the ID group, and that group into the REGION group.
			for (int g = groups.length - 1; g >= 0; g--) {
				TableGroupInfo group = new TableGroupInfo(groups[g], TableGroupInfo.ASCENDING);
				group.addChild(child);
				child = group;
			}
			Vector children = new Vector();
			children.add(child);
			// The table, the banded object and the crosstab all go into the first handle of kind
			// 66 under the report.
			assertNotNull(d.insertTable(d.getHandles(rpt, 66, -1)[0], new TableTemplateInfo(ds, null, null, children, false), false), d.getError());
			if (banded) {
				String section = d.insertBandedObject(d.getHandles(rpt, 66, -1)[0], false, false, false);
				d.bindDataSet(section, ds);
				if (bandedGroup != null)
					assertNotNull(d.insertSectionGroup(section, new GroupInfo(bandedGroup, GroupInfo.ASCENDING)), d.getError());
				// AMOUNT is the banded object's only field, which is why the sort tests read it as
				// cell 0 of each record.
				d.insertField(d.getHandles(section, 9, -1)[0], null, "AMOUNT", 11, 0);
			}
			if (crosstab) {
				// REGION is the column field, there are no row fields (the empty Vector), and
				// AMOUNT is summed. crosstabSums then reads one aggregate row with a cell per
				// region plus the total.
				Vector cols = new Vector(List.of(new CTRowColFieldInfo(null, "REGION", CTRowColFieldInfo.ASCENDING, null)));
				Vector sums = new Vector(List.of(new CTAggFieldInfo(null, "AMOUNT", CTAggFieldInfo.SUM)));
				String ct = d.insertCrossTab(d.getHandles(rpt, 66, -1)[0], new CrossTabInfo(ds, cols, new Vector(), sums, 0, false));
				assertNotNull(ct, d.getError());
				d.bindDataSet(ct, ds);
			}
		}
		// The set is saved and closed before the engine opens it, so the engine reads the file and
		// not the designer's copy.
		assertTrue(d.save(set), d.getError());
		assertTrue(d.close(set));

		// the web studio opens the set on its catalog and starts a structure engine on it
		JetUUniverse catalog = new DHTMLDesigner(dir.toString(), "sales.cat", null).getCatalogAPI().cat;
		JetRptReportSet rptSet = (JetRptReportSet) new ReportLoader(dir + File.separator + "SalesSet.cls").load();
		rptSet.createNamingSystem();
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.resolve("temp").toString(), null));
		// The engine is given the key that the service returns for the registered catalog, not the
		// key built here.
		CatalogKey key = service.registCatalog(new CatalogKeyImp("sales.cat", 1, 1), catalog);
		StructureJetEngine engine = StructureJetEngineFactory.createStructureJetEngine(
				RptSetInfoFactory.createRptSetDirectInfo(rptSet), catalog, "SalesSet", rptSet.getAllReportsName(),
				new Studio(), service, key, "e1", null);
		// init runs here, so every test gets an engine that is already initialised before any
		// action or data request.
		engine.init();
		return engine;
	}

	@Test
	void designedReportGivesItsStructureAndAnInsertIsUndoneAndRedone() throws Exception {
		StructureJetEngine engine = start("Report1");
		JetRptReportSet rptSet = engine.getRptSetDirectInfo().getReportSet();
		String name = rptSet.getAllReportsName()[0];
		JetRptReport report = engine.getReport(name);
		String body = report.getRptBody().getInstName();

		// the structure: the report's data containers, the table's data set and the names it uses
		ReportDirectInfo structure = engine.getRptSetDirectInfo().getReportDirectInfo(name);
		// The report's data containers are the body and the one table, under the table's default
		// name JetRptNewTable.
		assertEquals(Set.of(body, "JetRptNewTable"), Set.of(structure.getAllDataContainerName()));
		assertTrue(report.nameToObject("JetRptNewTable") instanceof JetRptNewTable);
		DataContainerDirectInfo table = structure.getContainerDirectInfo("JetRptNewTable");
		assertEquals("dataset1", table.getDataSetName());
		// Only the two fields of the default fields array are mapped.
		assertEquals(Set.of("ID", "AMOUNT"), table.getMappingNameDescs().keySet());
		// A freshly opened engine has nothing to undo.
		assertFalse(engine.canUndo());

		// a picture inserted into the body (op 105), undone and redone
		Hashtable params = new Hashtable();
		params.put("comp_name", body);
		params.put("picture_name", "logo.gif");
		params.put("display_name", "Logo");
		params.put("width", "100");
		params.put("height", "50");
		// changes keeps only this component's entries, so the insert gives exactly one add.
		assertEquals(List.of("JetRptPicture add"), changes(engine.doAction(105, params), "JetRptPicture"));
		assertTrue(report.nameToObject("JetRptPicture") instanceof JetRptPicture);
		assertTrue(engine.canUndo());
		// Undo reports the same component as deleted, and it also leaves nothing further to undo.
		assertEquals(List.of("JetRptPicture delete"), changes(engine.undo(), "JetRptPicture"));
		assertNull(report.nameToObject("JetRptPicture"));
		assertFalse(engine.canUndo());
		assertTrue(engine.canRedo());
		assertEquals(List.of("JetRptPicture add"), changes(engine.redo(), "JetRptPicture"));
		// After redo the picture is back in the same body it was first put in.
		assertEquals(body, ((jet.controls.JetObject) report.nameToObject("JetRptPicture").getParent()).getInstName());
		assertFalse(engine.canRedo());
		engine.close();
	}

	@Test
	void eachReportOfASetOfThreeTakesAnInsertUndoAndRedo() throws Exception {
		// Three reports in one set, each with its own table and data set.
		StructureJetEngine engine = start("Report1", "Report2", "Report3");
		JetRptReportSet rptSet = engine.getRptSetDirectInfo().getReportSet();
		Set<String> pictures = new java.util.HashSet<String>();
		for (String name : rptSet.getAllReportsName()) {
			// the report acted on is named by rpt_name (the set's current report when left out)
			JetRptReport report = engine.getReport(name);
			Hashtable params = new Hashtable();
			params.put("rpt_name", name);
			params.put("comp_name", report.getRptBody().getInstName());
			params.put("picture_name", "logo.gif");
			params.put("width", "100");
			params.put("height", "50");
			// Adds are collected whatever their name, since each report's picture gets its own
			// generated name, and exactly one add is expected.
			List<String> added = changes(engine.doAction(105, params), null);
			assertEquals(1, added.size(), added.toString());
			// The picture's name is the text before the space in "name add".
			String picture = added.get(0).substring(0, added.get(0).indexOf(' '));
			// The picture must belong to the report named in rpt_name, not to the set's current
			// report.
			assertEquals(report, JetRptReportPanel.getReportPanel(report.nameToObject(picture)));
			Hashtable undo = new Hashtable();
			undo.put("rpt_name", name);
			// Action 0 with only rpt_name undoes that report's insert and action 1 redoes it, as
			// the delete and add results show.
			assertEquals(List.of(picture + " delete"), changes(engine.doAction(0, undo), picture));
			assertNull(report.nameToObject(picture));
			assertEquals(List.of(picture + " add"), changes(engine.doAction(1, undo), picture));
			assertNotNull(report.nameToObject(picture));
			pictures.add(picture);
		}
		// Three distinct names, so no two reports' pictures shared a name.
		assertEquals(3, pictures.size());
		engine.close();
	}

	@Test
	void aSortOnTheTableReordersItsRowsAndIsUndoneAndRedone() throws Exception {
		StructureJetEngine engine = start("Report1");
		String name = engine.getRptSetDirectInfo().getReportSet().getAllReportsName()[0];
		// Before any sort, the rows come in ID order 1 to 4.
		assertEquals(List.of(1, 2, 3, 4), ids(engine, name));
		Hashtable params = new Hashtable();
		params.put("comp_name", "JetRptNewTable");
		params.put("field_name", new String[] { "AMOUNT" });
		params.put("sort_type", new String[] { "Descending" });
		engine.doAction(69, params);
		// select ID from SALES order by AMOUNT desc
		assertEquals(List.of(4, 1, 2, 3), ids(engine, name));
		engine.undo();
		assertEquals(List.of(1, 2, 3, 4), ids(engine, name));
		engine.redo();
		assertEquals(List.of(4, 1, 2, 3), ids(engine, name));
		engine.close();
	}

	@Test
	void aFilterOnTheTableKeepsItsRowsAsSqlAndIsUndone() throws Exception {
		StructureJetEngine engine = start("Report1");
		String name = engine.getRptSetDirectInfo().getReportSet().getAllReportsName()[0];
		Hashtable params = new Hashtable();
		params.put("comp_name", "JetRptNewTable");
		// A single condition, AMOUNT gt 10, built with the studio's FilterLogic.
		params.put("filter_expression", jet.web.dhtml.filter.FilterLogic.getFilterIExpression(new String[] { "AMOUNT" },
				new String[] { "gt" }, new Object[] { "10" }, new String[] { "AND" }, new String[] { null }));
		engine.doAction(9, params);
		// select ID from SALES where AMOUNT > 10
		assertEquals(List.of(1, 4), ids(engine, name));
		engine.undo();
		assertEquals(List.of(1, 2, 3, 4), ids(engine, name));
		engine.close();
	}

	@Test
	void aColumnInsertedIntoTheTableGivesItsFieldsValues() throws Exception {
		StructureJetEngine engine = start("Report1");
		String name = engine.getRptSetDirectInfo().getReportSet().getAllReportsName()[0];
		Hashtable params = new Hashtable();
		params.put("comp_name", "JetRptNewTable");
		// Index 0 with is_before false puts REGION after the first column, so REGION is cell 1
		// next to ID.
		params.put("column_index", "0");
		params.put("is_before", "false");
		params.put("field_names", new String[] { "REGION" });
		engine.doAction(75, params);
		List<String> rows = new ArrayList<String>();
		for (WRecord r : records(engine, name, "JetRptNewTable"))
			rows.add(r.getCell(0).getInt() + " " + r.getCell(1).getString());
		// select ID, REGION from SALES
		assertEquals(List.of("1 N", "2 South", "3 North", "4 East"), rows);
		engine.close();
	}

	@Test
	void aTableGroupMovedBeforeItsParentGroupsTheRowsByItAndIsUndone() throws Exception {
		// REGION is outermost with ID inside it. The move below, with its result, shows that
		// JetRptTableGroup1 is the ID group.
		groups = new String[] { "REGION", "ID" };
		StructureJetEngine engine = start("Report1");
		String name = engine.getRptSetDirectInfo().getReportSet().getAllReportsName()[0];
		Hashtable params = new Hashtable();
		params.put("source_group_name", "JetRptTableGroup1");
		params.put("destination_group_name", "JetRptTableGroup");
		params.put("if_up", "true");
		// Moves the inner group up over the group that held it.
		engine.doAction(140, params);
		// select distinct ID from SALES order by ID: the groups by ID come first
		assertEquals(List.of("1", "2", "3", "4"), topGroups(engine, name));
		engine.undo();
		// Once undone, the outer groups are the regions in ascending string order, in which N
		// sorts before North.
		assertEquals(List.of("East", "N", "North", "South"), topGroups(engine, name));
		engine.redo();
		assertEquals(List.of("1", "2", "3", "4"), topGroups(engine, name));
		engine.close();
	}

	@Test
	void aSummaryPutOnAColumnGivesEachGroupItsSumAndIsUndone() throws Exception {
		// The business view is needed because the summary's field is its aggregation
		// bv1.Sales.Total.
		onView = true;
		groups = new String[] { "REGION" };
		StructureJetEngine engine = start("Report1");
		String name = engine.getRptSetDirectInfo().getReportSet().getAllReportsName()[0];
		Hashtable params = new Hashtable();
		params.put("comp_name", "JetRptNewTable");
		params.put("column_index", "1");
		params.put("field_name", "bv1.Sales.Total");
		engine.doAction(121, params);
		// select sum(AMOUNT) from SALES group by REGION order by REGION
		assertEquals(List.of(20.0, 10.5, 3.25, 7.0), totals(engine, name));
		engine.undo();
		// After undo no group has a group record, so totals is empty.
		assertEquals(List.of(), totals(engine, name));
		engine.redo();
		assertEquals(List.of(20.0, 10.5, 3.25, 7.0), totals(engine, name));
		engine.close();
	}

	@Test
	void aMeasureOnTheFlyChangedGivesEachGroupItsNewValues() throws Exception {
		onView = true;
		groups = new String[] { "REGION" };
		StructureJetEngine engine = start("Report1");
		String name = engine.getRptSetDirectInfo().getReportSet().getAllReportsName()[0];
		jet.webreport.service.FlyResourceScopeImpl scope = new jet.webreport.service.FlyResourceScopeImpl();
		scope.setResourceType(1);
		scope.setReportName(name);
		// Names the view by catalog data source, query and view, joined by dots.
		scope.setBLName("Data Source 1.q1.bv1");
		// A sum of AMOUNT named Amounts, added in the scope of this report and bv1, and the table
		// is given its business column name.
		FlyMeasureInfo measure = engine.addFlyMeasure(scope, new FlyMeasureInfo("AMOUNT", "Amounts", "Sum"));
		Hashtable params = new Hashtable();
		params.put("comp_name", "JetRptNewTable");
		params.put("column_index", "1");
		params.put("field_name", measure.getBusinessColumnName());
		engine.doAction(121, params);
		assertEquals(List.of(20.0, 10.5, 3.25, 7.0), totals(engine, name));
		// Changed under the same name to an average of ID, so the column already in the table
		// shows new values. Each region holds one ID: East 4, N 1, North 3, South 2.
		engine.modifyFlyMeasure(scope, "Amounts", new FlyMeasureInfo("ID", "Amounts", "Average"));
		// select avg(ID) from SALES group by REGION order by REGION
		assertEquals(List.of(4.0, 1.0, 3.0, 2.0), totals(engine, name));
		engine.close();
	}

	/** The values of the outermost groups' summaries, as the engine gives them to the studio. */
	private static List<Double> totals(StructureJetEngine engine, String rpt) throws Exception {
		List<Double> l = new ArrayList<Double>();
		// Groups without a group record are skipped, and cell 0 of a group record is the summary's
		// value.
		for (jet.dataservice.api.adapter.WGroup g : groups(engine, rpt))
			if (g.getGroupRecord() != null)
				l.add(g.getGroupRecord().getCell(0).getDouble());
		return l;
	}

	/** The names of the table's outermost groups as the engine gives them to the studio. */
	private static List<String> topGroups(StructureJetEngine engine, String rpt) throws Exception {
		List<String> names = new ArrayList<String>();
		for (jet.dataservice.api.adapter.WGroup g : groups(engine, rpt))
			names.add(g.getGroupName().getString() != null ? g.getGroupName().getString() : String.valueOf(g.getGroupName().getInt()));
		return names;
	}

	/** The table's outermost groups as the engine gives them to the studio. */
	private static List<jet.dataservice.api.adapter.WGroup> groups(StructureJetEngine engine, String rpt) throws Exception {
		AdapterInfoImpl info = new AdapterInfoImpl(AdapterTypes.ADAPTER_TABLE);
		TableInfoImpl table = (TableInfoImpl) AdapterInfoTool.getTableAdapterInfo(
				(JetRptNewTable) engine.getReport(rpt).nameToObject("JetRptNewTable"), new Hashtable(), Set.of(), null);
		// Asks from position 1 with counts of 20, more than the four to six rows SALES holds in
		// these tests.
		table.setCureRecordPos(1);
		table.setRecordCnt(20);
		table.setLeafGCount(20);
		info.setDataContainerInfo(table);
		// The model's top group holds the outermost groups as its subgroups.
		return ((TableDataModel) engine.getData(rpt, "JetRptNewTable", info)).getGroup().getSubGroups();
	}

	@Test
	void aSortOnTheBandedObjectGivesItsRecordsInTheSortsOrder() throws Exception {
		banded = true;
		StructureJetEngine engine = start("Report1");
		String name = engine.getRptSetDirectInfo().getReportSet().getAllReportsName()[0];
		Hashtable params = new Hashtable();
		// JetRptSectionObject is the name of the one banded object that start adds.
		params.put("comp_name", "JetRptSectionObject");
		params.put("field_name", new String[] { "AMOUNT" });
		params.put("sort_type", new String[] { "Descending" });
		// The same parameters as the table sort, but the banded object's sort uses a different
		// action number.
		engine.doAction(66, params);
		List<Double> amounts = new ArrayList<Double>();
		// The simple adapter is given no container info, and cell 0 is AMOUNT.
		for (WRecord r : ((SimpleDCDataModel) engine.getData(name, "JetRptSectionObject", new AdapterInfoImpl(AdapterTypes.ADAPTER_SIMPLE))).getDetailRecords())
			amounts.add(r.getCell(0).getDouble());
		// select AMOUNT from SALES order by AMOUNT desc
		assertEquals(List.of(20.0, 10.5, 7.0, 3.25), amounts);
		engine.close();
	}

	@Test
	void aSortOnTheBandedObjectGroupedByRegionOrdersEachGroupsRecords() throws Exception {
		banded = true;
		bandedGroup = "REGION";
		StructureJetEngine engine = start("Report1", "Report2");
		// Two more rows after the set is built: another N row of 30.0, and an N row whose AMOUNT
		// is null. The explicit SQL types let the null be bound.
		try (Connection c = DriverManager.getConnection(URL, "sa", ""); java.sql.PreparedStatement p = c.prepareStatement("insert into SALES values (?, ?, ?)")) {
			for (Object[] row : new Object[][] { { 5, "N", 30.0 }, { 6, "N", null } }) {
				p.setObject(1, row[0], java.sql.Types.INTEGER);
				p.setObject(2, row[1], java.sql.Types.VARCHAR);
				p.setObject(3, row[2], java.sql.Types.DOUBLE);
				p.execute();
			}
		}
		// the first report, not the set's current one
		String name = engine.getRptSetDirectInfo().getReportSet().getAllReportsName()[0];
		Hashtable params = new Hashtable();
		params.put("rpt_name", name);
		params.put("comp_name", "JetRptSectionObject");
		params.put("field_name", new String[] { "AMOUNT" });
		params.put("sort_type", new String[] { "Descending" });
		engine.doAction(66, params);
		List<Double> amounts = new ArrayList<Double>();
		for (WRecord r : ((SimpleDCDataModel) engine.getData(name, "JetRptSectionObject", new AdapterInfoImpl(AdapterTypes.ADAPTER_SIMPLE))).getDetailRecords())
			amounts.add(r.getCell(0).isNull() ? null : r.getCell(0).getDouble());
		// select AMOUNT from SALES order by REGION, AMOUNT desc
		assertEquals(java.util.Arrays.asList(20.0, 30.0, 10.5, null, 3.25, 7.0), amounts);
		engine.close();
	}

	@Test
	void aBandedObjectResizedToTwiceItsHeightDoublesEachOfItsSections() throws Exception {
		banded = true;
		bandedGroup = "REGION";
		StructureJetEngine engine = start("Report1");
		String name = engine.getRptSetDirectInfo().getReportSet().getAllReportsName()[0];
		JetRptReport report = engine.getReport(name);
		// With REGION grouping, the banded object holds the three sections named below.
		jet.report.JetRptSectionObject banded = (jet.report.JetRptSectionObject) report.nameToObject("JetRptSectionObject");
		// its sections lie in the group inside its page panel: the group's header, the detail, the group's footer
		List<jet.report.JetRptSection> sections = new ArrayList<jet.report.JetRptSection>();
		List<Integer> heights = new ArrayList<Integer>();
		for (String section : new String[] { "JetRptGroupHeaderPanel", "JetRptDetailPanel", "JetRptGroupFooterPanel" }) {
			sections.add((jet.report.JetRptSection) report.nameToObject(section));
			// Each expected height is twice the section's height before the action.
			heights.add(sections.get(sections.size() - 1).height.getUnit() * 2);
		}
		Hashtable params = new Hashtable();
		params.put("comp_name", new String[] { "JetRptSectionObject" });
		// A vertical size of 200 against an old 100 doubles the height, while 100 against 100
		// leaves the width as it was.
		params.put("reference_point", "1");
		params.put("horizontal_size", "100");
		params.put("horizontal_old_size", "100");
		params.put("vertical_size", "200");
		params.put("vertical_old_size", "100");
		engine.doAction(57, params);
		// A detail height of zero would still equal itself when doubled, so it is ruled out first.
		assertTrue(heights.get(1) > 0, heights.toString());
		for (int i = 0; i < sections.size(); i++)
			assertEquals(heights.get(i), sections.get(i).height.getUnit());
		// The banded object's new height is the sum of its three doubled sections.
		assertEquals(heights.get(0) + heights.get(1) + heights.get(2), banded.height.getUnit());
		engine.close();
	}

	@Test
	void aFormulaOnTheFlyShownInTheTableGivesItsValuesAfterItChanges() throws Exception {
		onView = true;
		StructureJetEngine engine = start("Report1");
		String name = engine.getRptSetDirectInfo().getReportSet().getAllReportsName()[0];
		jet.webreport.service.FlyResourceScopeImpl scope = new jet.webreport.service.FlyResourceScopeImpl();
		scope.setResourceType(1);
		scope.setReportName(name);
		scope.setBLName("Data Source 1.q1.bv1");
		// Triple is added as a formula of bv1 for this report and shown as a new column after ID.
		FlyFormulaInfo triple = engine.addFlyFormula(scope, new FlyFormulaInfo("Triple", "@AMOUNT * 3"));
		Hashtable params = new Hashtable();
		params.put("comp_name", "JetRptNewTable");
		params.put("column_index", "0");
		params.put("is_before", "false");
		params.put("field_names", new String[] { triple.getBusinessColumnName() });
		engine.doAction(75, params);
		// the studio shows the table (its data) before the formula is changed
		records(engine, name, "JetRptNewTable");
		// The change comes after the table's data was fetched once, and the next fetch is checked
		// to give the new formula's values.
		engine.modifyFlyFormula(scope, "Triple", new FlyFormulaInfo("Triple", "@AMOUNT * 10"));
		List<Double> values = new ArrayList<Double>();
		for (WRecord r : records(engine, name, "JetRptNewTable"))
			values.add(r.getCell(1).getDouble());
		// select AMOUNT * 10 from SALES
		assertEquals(List.of(105.0, 70.0, 32.5, 200.0), values);
		engine.close();
	}

	@Test
	void aFormulaOnTheFlyChangedBeforeTheTableIsShownGivesItsNewValues() throws Exception {
		onView = true;
		StructureJetEngine engine = start("Report1");
		String name = engine.getRptSetDirectInfo().getReportSet().getAllReportsName()[0];
		jet.webreport.service.FlyResourceScopeImpl scope = new jet.webreport.service.FlyResourceScopeImpl();
		scope.setResourceType(1);
		scope.setReportName(name);
		scope.setBLName("Data Source 1.q1.bv1");
		FlyFormulaInfo triple = engine.addFlyFormula(scope, new FlyFormulaInfo("Triple", "@AMOUNT * 3"));
		Hashtable params = new Hashtable();
		params.put("comp_name", "JetRptNewTable");
		params.put("column_index", "0");
		params.put("is_before", "false");
		params.put("field_names", new String[] { triple.getBusinessColumnName() });
		engine.doAction(75, params);
		// Changed before any fetch, unlike the test above.
		engine.modifyFlyFormula(scope, "Triple", new FlyFormulaInfo("Triple", "@AMOUNT * 10"));
		List<Double> values = new ArrayList<Double>();
		for (WRecord r : records(engine, name, "JetRptNewTable"))
			values.add(r.getCell(1).getDouble());
		// select AMOUNT * 10 from SALES
		assertEquals(List.of(105.0, 70.0, 32.5, 200.0), values);
		engine.close();
	}

	@Test
	void aFormulaOnTheFlyOfAReportWhoseTableIsRemovedIsRemovedWhenTheReportIsOpenedAgain() throws Exception {
		onView = true;
		StructureJetEngine engine = start("Report1");
		String name = engine.getRptSetDirectInfo().getReportSet().getAllReportsName()[0];
		jet.webreport.service.FlyResourceScopeImpl scope = new jet.webreport.service.FlyResourceScopeImpl();
		scope.setResourceType(1);
		scope.setReportName(name);
		scope.setBLName("Data Source 1.q1.bv1");
		// The name Twice is also the name of the catalog formula made in start.
		engine.addFlyFormula(scope, new FlyFormulaInfo("Twice", "@AMOUNT * 2"));
		engine.addFlyFormula(scope, new FlyFormulaInfo("Triple", "@AMOUNT * 3"));
		Hashtable params = new Hashtable();
		params.put("comp_name", "JetRptNewTable");
		// Action 99 on the table, after which the reloaded report below has no JetRptNewTable.
		engine.doAction(99, params);
		// The engine's set is written over SalesSet.cls, so the new engine reads the changed set.
		ReportLoader.save(engine.getRptSetDirectInfo().getReportSet(), "SalesSet", dir + File.separator + "SalesSet.cls");
		engine.close();
		// the studio opens the saved set again: its formulas on the fly have no data set of their view in the report
		JetUUniverse catalog = new DHTMLDesigner(dir.toString(), "sales.cat", null).getCatalogAPI().cat;
		JetRptReportSet rptSet = (JetRptReportSet) new ReportLoader(dir + File.separator + "SalesSet.cls").load();
		rptSet.createNamingSystem();
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.resolve("temp").toString(), null));
		// A second engine, e2, on the reloaded set, built the same way as in start.
		engine = StructureJetEngineFactory.createStructureJetEngine(RptSetInfoFactory.createRptSetDirectInfo(rptSet), catalog,
				"SalesSet", rptSet.getAllReportsName(), new Studio(), service, service.registCatalog(new CatalogKeyImp("sales.cat", 1, 1), catalog), "e2", null);
		engine.init();
		assertNull(engine.getReport(name).nameToObject("JetRptNewTable"));
		// Triple can still be removed from the scope, and the removal returns a result.
		assertNotNull(engine.removeFlyResource(scope, "Triple"));
		engine.close();
	}

	@Test
	void aTableWithAFormulaOfTheCatalogGivesItsValues() throws Exception {
		// The table shows ID and the catalog formula Twice, AMOUNT * 2.
		fields = new String[] { "ID", "Twice" };
		StructureJetEngine engine = start("Report1", "Report2");
		// The second report's table is JetRptNewTable1.
		String name = engine.getRptSetDirectInfo().getReportSet().getAllReportsName()[1];
		List<String> rows = new ArrayList<String>();
		for (WRecord r : records(engine, name, "JetRptNewTable1"))
			rows.add(r.getCell(0).getInt() + " " + r.getCell(1).getDouble());
		// select ID, AMOUNT * 2 from SALES
		assertEquals(List.of("1 21.0", "2 14.0", "3 6.5", "4 40.0"), rows);
		engine.close();
	}

	@Test
	void aCrosstabGivesSqlsSumsBeforeAndAfterAFilterAndItsUndo() throws Exception {
		crosstab = true;
		StructureJetEngine engine = start("Report1");
		String name = engine.getRptSetDirectInfo().getReportSet().getAllReportsName()[0];
		// select REGION, sum(AMOUNT) from SALES group by REGION order by REGION, then the total
		assertEquals("East 20.0, N 10.5, North 3.25, South 7.0, Total 40.75", crosstabSums(engine, name));
		Hashtable params = new Hashtable();
		params.put("comp_name", "JetRptCTCrossTab");
		params.put("filter_expression", jet.web.dhtml.filter.FilterLogic.getFilterIExpression(new String[] { "AMOUNT" },
				new String[] { "gt" }, new Object[] { "5" }, new String[] { "AND" }, new String[] { null }));
		engine.doAction(9, params);
		// ... where AMOUNT > 5
		assertEquals("East 20.0, N 10.5, South 7.0, Total 37.5", crosstabSums(engine, name));
		engine.undo();
		assertEquals("East 20.0, N 10.5, North 3.25, South 7.0, Total 40.75", crosstabSums(engine, name));
		engine.close();
	}

	/** "column sum, ..." of the crosstab as the engine gives it to the studio (the crosstab's layout as the adapter's info). */
	private static String crosstabSums(StructureJetEngine engine, String rpt) throws Exception {
		AdapterInfoImpl info = new AdapterInfoImpl(AdapterTypes.ADAPTER_CROSSTAB);
		info.setDataContainerInfo(AdapterInfoTool.getCrosstabAdapterInfo(
				(jet.report.JetRptCTCrossTab) engine.getReport(rpt).nameToObject("JetRptCTCrossTab"), new Hashtable()));
		jet.dataservice.api.adapter.CrosstabDataModel data = (jet.dataservice.api.adapter.CrosstabDataModel) engine.getData(rpt, "JetRptCTCrossTab", info);
		List<String> l = new ArrayList<String>();
		// Only the first aggregate row is read, and cell i pairs with column header i, the last
		// being the total.
		List<jet.dataservice.api.adapter.CTAggCell> cells = data.getAggRows().get(0).getAggCells();
		for (int i = 0; i < cells.size(); i++)
			l.add(data.getColHeaderItems().get(i).getValue().getString() + " " + cells.get(i).getAggFields().get(0).getValue().getDouble());
		return String.join(", ", l);
	}

	/** The IDs of the table's rows as the engine gives them to the studio (its first column). */
	private static List<Integer> ids(StructureJetEngine engine, String rpt) throws Exception {
		List<Integer> ids = new ArrayList<Integer>();
		for (WRecord r : records(engine, rpt, "JetRptNewTable"))
			ids.add(r.getCell(0).getInt());
		return ids;
	}

	/** The rows of the report's table as the engine gives them to the studio. */
	private static List<WRecord> records(StructureJetEngine engine, String rpt, String tableName) throws Exception {
		AdapterInfoImpl info = new AdapterInfoImpl(AdapterTypes.ADAPTER_TABLE);
		TableInfoImpl table = (TableInfoImpl) AdapterInfoTool.getTableAdapterInfo(
				(JetRptNewTable) engine.getReport(rpt).nameToObject(tableName), new Hashtable(), Set.of(), null);
		// The same window as in groups: position 1 with counts of 20, more than the rows SALES
		// holds.
		table.setCureRecordPos(1);
		table.setRecordCnt(20);
		table.setLeafGCount(20);
		info.setDataContainerInfo(table);
		return ((TableDataModel) engine.getData(rpt, tableName, info)).getGroup().getDetailRecords();
	}

	/** The changes the result gives for the component (null: the components added), as "name operation". */
	private static List<String> changes(SRptSetActionResult rst, String comp) {
		List<String> l = new ArrayList<String>();
		// With comp null, only operation 1 (shown as add) is kept, whatever the name. Otherwise
		// every operation on that component is kept, with 2 shown as delete and any other as its
		// number.
		for (StructureRptRst r : ((StructureRptSetRst) rst).getRptRsts())
			for (StructureCompRst c : r.getCompRsts())
				if (comp == null ? c.getOperation() == 1 : c.getComponentName().equals(comp))
					l.add(c.getComponentName() + " " + (c.getOperation() == 1 ? "add" : c.getOperation() == 2 ? "delete" : c.getOperation()));
		return l;
	}

	/** A result of dataset changes alone gives those changes to the engine, not a null result. */
	@Test
	void aResultOfDatasetChangesAloneKeepsThem() {
		// Built with one data set result and null report results, then turned into a
		// ReportSetActionResult with null passed in.
		jet.reportLogic.service.ReportSetActionResult rst = new StructureRptSetRst(new jet.rptservice.design.StructureDataSetRst[] {
				new jet.rptservice.design.StructureDataSetRst("dataset1", 2, 1) }, null).getReportSetActionResult(null);
		assertEquals("dataset1", rst.getDataSetActionResults()[0].getObjectName());
		// Report results stay null, while the data set result is carried over.
		assertNull(rst.getReportActionResults());
	}
}
