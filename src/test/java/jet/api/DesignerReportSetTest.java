package jet.api;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mirevo.api.objectmanager.CatalogKeyImp;

import jet.BehindLicence;
import jet.bean.JREngine;
import jet.dataservice.api.DataServiceConfig;
import jet.dataservice.api.DataServiceFactory;
import jet.dataservice.api.JDataService;
import jet.dataengine.api.expression.ExpressionFactoryCreator;
import jet.dataengine.api.expression.IExpressionFactory;
import jet.dataengine.api.expression.OperatorTypes;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSTableRow;
import jet.datastream.DSTabularCell;
import jet.Env;
import jet.ReportEnv;
import jet.report.tabular.JetRptTabular;
import jet.rptservice.util.ReportTools;
import guitools.toolkit.Unit;
import jet.universe.JetUDBTreeNode;
import jet.universe.JetUUniverse;
import jet.universe.ReferenceResource;
import toolkit.db.DbTools;

/** Reports are designed on a catalog through the designer API, saved and opened again. */
class DesignerReportSetTest {

	private static final String URL = "jdbc:hsqldb:mem:designer";
	private static final String DRIVER = "org.hsqldb.jdbcDriver";

	@TempDir
	Path dir;

	/** The report home's paths before the test, which it sets to its own. */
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

	/**
	 * The report home dir (with its temp folder) and in it the catalog sales.cat over the table
	 * SALES: query q1, formula Twice, summary SumAmount by REGION.
	 */
	private void makeCatalog() throws Exception {
		Files.createDirectories(dir.resolve("temp"));
		System.setProperty("reporthome", dir.toString());
		Env.checkEnv(null);
		Class.forName(DRIVER);
		try (Connection c = DriverManager.getConnection(URL, "sa", ""); Statement s = c.createStatement()) {
			s.execute("drop table SALES if exists");
			s.execute("create table SALES (ID integer primary key, REGION varchar(10), AMOUNT double)");
			s.execute("insert into SALES values (1, 'N', 10.5)");
			s.execute("insert into SALES values (2, 'S', 20)");
			s.execute("insert into SALES values (3, 'N', 30)");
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
		assertNotNull(api.insert("Twice", "twice the amount", "@AMOUNT * 2"), api.getError());
		assertNotNull(api.insert("SumAmount", "sum by region", 2, "AMOUNT", "REGION"), api.getError());
		assertTrue(api.save());
	}

	private static DisplayFieldInfo field(String mapping) {
		return new DisplayFieldInfo(null, mapping, mapping, null);
	}

	@Test
	void reportSetWithATableIsDesignedSavedAndReopened() throws Exception {
		BehindLicence.pass();
		makeCatalog();
		DesignerFactory factory = new DesignerFactory(dir.toString(), "sales.cat", null);
		Designer d = factory.getWorkBench("u1");
		String set = d.createReportSet("SalesSet");
		assertNotNull(set, d.getError());
		String rpt = d.addReport(set, "Report1");
		String ds = d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1);
		assertNotNull(ds, d.getError());
		// a table on q1: grouped by REGION with the sum in the group footer; ID, REGION, AMOUNT and Twice in the detail
		TableGroupInfo group = new TableGroupInfo("REGION", TableGroupInfo.ASCENDING);
		Vector sum = new Vector();
		sum.add(field("SumAmount"));
		group.addFooterInfo(new TableHeaderFooterInfo(sum));
		Vector detail = new Vector();
		for (String mapping : new String[] { "ID", "REGION", "AMOUNT", "Twice" })
			detail.add(field(mapping));
		group.addChild(new TableDetailInfo(detail, false, false, false));
		Vector children = new Vector();
		children.add(group);
		String body = d.getHandles(rpt, 66, -1)[0];
		assertNotNull(d.insertTable(body, new TableTemplateInfo(ds, null, null, children, false), false), d.getError());
		assertTrue(d.save(set), d.getError());
		assertTrue(d.close(set));

		String again = d.open("SalesSet.cls");
		assertEquals("SalesSet", again, d.getError());
		// another user can't take the set while u1 holds it
		assertNull(factory.getWorkBench("u2").open("SalesSet.cls"));
		String[] tables = d.getHandles(again, 28, -1);
		assertEquals(1, tables.length);
		String[] groups = d.getHandles(tables[0], 36, -1);
		assertEquals(1, groups.length);
		assertEquals("REGION", d.getString(groups[0], "GroupBy"));
		Set<String> shown = new HashSet<String>();
		for (String h : d.getHandles(tables[0], 11, -1))
			shown.add(d.getString(h, "ColumnName"));
		assertEquals(Set.of("ID", "REGION", "AMOUNT", "Twice", "SumAmount"), shown);
		assertNotNull(d.getObj(ds));
		assertArrayEquals(new String[] { "Twice" }, d.getFormulae(tables[0]));
	}

	@Test
	void multiUserDesignerPutsAGroupOnlyIntoAPageOrGroup() throws Exception {
		BehindLicence.pass();
		makeCatalog();
		MultiUserDesigner d = new MultiUserDesigner(dir.toString(), "sales.cat", new DesignerUserInfo("u1"));
		String rpt = d.create("Old.cls", "q1", "u1");
		assertNotNull(rpt, d.getError());
		String page = d.getHandles(rpt, 1)[0];
		String detail = d.getHandles(page, 9)[0];
		assertNull(d.insert("u1", detail, 2, "g2", "REGION"));
		assertTrue(d.getError().endsWith("Cannont insert group into " + detail + ", because of the " + detail
				+ " is not a page or group instance."), d.getError());
		String g1 = d.insert("u1", page, 2, "g1", "REGION");
		assertNotNull(g1, d.getError());
		// the catalog's formula and summary of the query, as the designer API lists them
		assertArrayEquals(new String[] { "Twice" }, d.getFormulae(g1, "u1"));
		assertArrayEquals(new String[] { "SumAmount" }, d.getSummaries(g1, "u1"));
		assertNotNull(d.insert("u1", d.getHandles(g1, 9)[0], 13, "twice", "Twice"), d.getError());
		assertNotNull(d.insert("u1", d.getHandles(g1, 8)[0], 14, "sum", "SumAmount"), d.getError());
		// saved on its own, with the catalog its data source uses: it runs with the catalog file moved away
		assertTrue(d.saveSelfReport(rpt), d.getError());
		assertNull(d.getDataSource(rpt).getBindUniverse());
		assertTrue(d.close(rpt));
		Files.move(dir.resolve("sales.cat"), dir.resolve("moved.cat"));
		Files.move(dir.resolve("salesData Source 1.fml"), dir.resolve("moved.fml"));
		JetUUniverse bound = ReportTools.loadReportSet(dir.resolve("Old.cls").toString(), null, true, null).getBindUniverse();
		assertEquals("21.00 60.00 40.50 40.00 20.00 ", run("Old.cls", bound));
		Files.move(dir.resolve("moved.cat"), dir.resolve("sales.cat"));
		String again = d.open("Old.cls");
		assertNotNull(d.getDataSource(again).getBindUniverse());
		assertNotNull(again, d.getError());
		String[] groups = d.getHandles(again, 2, -1);
		assertEquals(1, groups.length);
		assertEquals("REGION", d.getString(groups[0], "GroupBy"));
		assertEquals(1, d.getHandles(groups[0], 9).length);
		assertEquals("Twice", d.getString(d.getHandles(d.getHandles(groups[0], 9)[0], 11)[0], "ColumnName"));
		assertEquals("SumAmount", d.getString(d.getHandles(d.getHandles(groups[0], 8)[0], 11)[0], "ColumnName"));
	}

	@Test
	void reportOfMultiUserDesignerRunsThroughTheEngine() throws Exception {
		BehindLicence.pass();
		makeCatalog();
		MultiUserDesigner d = new MultiUserDesigner(dir.toString(), "sales.cat", new DesignerUserInfo("u1"));
		String rpt = d.create("Grouped.cls", "q1", "u1");
		String group = d.insert("u1", d.getHandles(rpt, 1)[0], 2, "g1", "REGION");
		String detail = d.getHandles(group, 9)[0];
		List<String> fields = new java.util.ArrayList<String>();
		for (String m : new String[] { "ID", "AMOUNT" })
			fields.add(d.insert("u1", detail, 11, null, m));
		// each field inserted without a name gets one of its own: its handle is its own
		assertEquals("ID", d.getString(fields.get(0), "ColumnName"));
		assertNotNull(d.insert("u1", d.getHandles(group, 7)[0], 11, null, "REGION"), d.getError());
		assertNotNull(d.insert("u1", d.getHandles(group, 8)[0], 14, null, "SumAmount"), d.getError());
		assertTrue(d.save(rpt), d.getError());
		// the groups by REGION: its header, each record (AMOUNT, ID) and the group's sum
		assertEquals("N 10.50 1 30.00 3 40.50 S 20.00 2 20.00 ", run("Grouped.cls"));
	}

	@Test
	void chartIsFoundAgainAsAChart() throws Exception {
		BehindLicence.pass();
		makeCatalog();
		Designer d = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u1");
		String set = d.createReportSet("Charted");
		String rpt = d.addReport(set, "Report1");
		String ds = d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1);
		ChartInfo info = new ChartInfo("REGION", null);
		info.addType(Designer.CHARTTYPE[0], List.<String[]>of(new String[] { "0", "SumAmount", "SumAmount" }), false, -1);
		String chart = d.insertChart(d.getHandles(rpt, 66, -1)[0], info);
		d.bindDataSet(chart, ds);
		assertEquals(24, d.getClassType(chart));
		assertTrue(d.save(set), d.getError());
		assertTrue(d.close(set));
		assertArrayEquals(new String[] { chart }, d.getHandles(d.open("Charted.cls"), 24, -1));
	}

	@Test
	void bandedObjectWithAGroupIsDesignedAndReopened() throws Exception {
		BehindLicence.pass();
		makeCatalog();
		Designer d = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u1");
		String set = d.createReportSet("Banded");
		String rpt = d.addReport(set, "Report1");
		String ds = d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1);
		String section = d.insertBandedObject(d.getHandles(rpt, 66, -1)[0], true, true, true);
		d.bindDataSet(section, ds);
		String group = d.insertSectionGroup(section, new GroupInfo("REGION", GroupInfo.ASCENDING));
		assertNotNull(group, d.getError());
		String detail = d.getHandles(group, 9, -1)[0];
		assertNull(d.insertSectionGroup(detail, new GroupInfo("ID", GroupInfo.ASCENDING)));
		assertTrue(d.getError().endsWith("is not a banded object or group instance."), d.getError());
		for (String m : new String[] { "ID", "REGION", "AMOUNT" })
			assertNotNull(d.insertField(detail, null, m, 11, 0), d.getError());
		assertNotNull(d.insertField(detail, null, "Twice", 13, 0), d.getError());
		assertNotNull(d.insertField(d.getHandles(group, 8, 0)[0], null, "SumAmount", 14, 0), d.getError());
		assertTrue(d.save(set), d.getError());
		assertTrue(d.close(set));

		String again = d.open("Banded.cls");
		String[] groups = d.getHandles(again, 2, -1);
		assertEquals(1, groups.length);
		assertEquals("REGION", d.getString(groups[0], "GroupBy"));
		assertEquals(1, d.getHandles(groups[0], 25, 2).length);
		Set<String> shown = new HashSet<String>();
		for (String h : d.getHandles(groups[0], 11, -1))
			shown.add(d.getString(h, "ColumnName"));
		assertEquals(Set.of("ID", "REGION", "AMOUNT", "Twice", "SumAmount"), shown);
	}

	/** A parameter field in a banded object's header shows the value of the catalog parameter that the query's condition takes. */
	@Test
	void parameterFieldShowsTheParameterItsQueryTakes() throws Exception {
		BehindLicence.pass();
		makeCatalog();
		Designer d = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		assertNotNull(api.insert("pRegion", "", "Region?", CatalogAPI.STRING, "N"), api.getError());
		assertTrue(api.set("q1", "@REGION", "=", "@pRegion", "and"), api.getError());
		assertTrue(api.save());
		String set = d.createReportSet("Param");
		String section = d.insertBandedObject(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], true, true, true);
		d.bindDataSet(section, d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1));
		assertNotNull(d.insertField(d.getHandles(section, 41, -1)[0], null, "pRegion", 15, 0), d.getError());
		d.insertField(d.getHandles(section, 9, -1)[0], null, "ID", 11, 0);
		assertTrue(d.save(set), d.getError());
		assertEquals("N 1 3 ", run("Param.cls"));
	}

	/** A report deleted from its set (the set's current one, the last added) leaves the set to run the report it keeps. */
	@Test
	void aReportDeletedFromItsSetLeavesTheOthersToRun() throws Exception {
		BehindLicence.pass();
		makeCatalog();
		Designer d = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u1");
		String set = d.createReportSet("Deleted");
		String ds = d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1);
		for (String name : new String[] { "Kept", "Gone" }) {
			String rpt = d.addReport(set, name), body = d.getHandles(rpt, 66, -1)[0];
			String section = d.insertBandedObject(body, false, false, false);
			d.bindDataSet(section, ds);
			d.insertField(d.getHandles(section, 9, -1)[0], null, name.equals("Kept") ? "ID" : "AMOUNT", 11, 0);
			d.insertPageStartEnd(d.insertPage(rpt), body, 0, 1);
		}
		assertTrue(d.delete(set + ".JetRptReports.Gone"), d.getError());
		assertTrue(d.save(set), d.getError());
		assertEquals("1 2 3 ", run("Deleted.cls"));
	}

	/** A banded object on a data set of the query's business view, grouped and filled by the view's qualified names. */
	@Test
	void bandedObjectOnABusinessViewTakesItsQualifiedNames() throws Exception {
		BehindLicence.pass();
		makeCatalog();
		Designer d = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		String category = api.insertBusinessViewCategory(api.insertBusinessView("Data Source 1", "q1", "bv1", false),
				new BusinessViewCategoryInfo("Sales"));
		for (String column : new String[] { "ID", "REGION", "AMOUNT" })
			api.insertBusinessViewDetail(category, new BVDetailInfo(column, column));
		assertTrue(api.save());
		String set = d.createReportSet("ByView");
		String section = d.insertBandedObject(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], true, true, true);
		d.bindDataSet(section, d.addDataset(set, "Data Source 1", "q1", "dataset1", "bv1", 1));
		GroupInfo region = new GroupInfo("", GroupInfo.ASCENDING);
		region.setBLName("bv1.Sales.REGION");
		String group = d.insertSectionGroup(section, region);
		for (String m : new String[] { "bv1.Sales.ID", "bv1.Sales.AMOUNT" })
			d.insertField(d.getHandles(group, 9, -1)[0], null, m, 11, 0);
		d.insertField(d.getHandles(group, 8, 0)[0], null, "SumAmount", 14, 0);
		assertTrue(d.save(set), d.getError());
		// a group's name, its records (ID, AMOUNT) and its sum, as SQL gives them
		assertEquals("N 1 10.50 3 30.00 40.50 S 2 20.00 20.00 ", run("ByView.cls"));
	}

	/**
	 * A business view inserted again under the name its query's view has (a design run twice) is
	 * refused; the view is saved once, so deleted in the reopened catalog it may be made again.
	 */
	@Test
	void aBusinessViewOfANameItsQueryHasIsRefused() throws Exception {
		BehindLicence.pass();
		makeCatalog();
		CatalogAPI api = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u1").getCatalogAPI();
		String bv = api.insertBusinessView("Data Source 1", "q1", "bv1", false);
		assertNotNull(bv, api.getError());
		assertNull(api.insertBusinessView("Data Source 1", "q1", "bv1", false));
		assertTrue(api.getError().endsWith("Business View already exists"), api.getError());
		// saved once: deleted in the reopened catalog, it is gone and may be made again
		assertTrue(api.save());
		CatalogAPI reopened = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u2").getCatalogAPI();
		assertTrue(reopened.delete(bv) && reopened.save(), reopened.getError());
		reopened = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u3").getCatalogAPI();
		assertNotNull(reopened.insertBusinessView("Data Source 1", "q1", "bv1", false), reopened.getError());
	}

	/**
	 * A query holds one business view and one logic view (a data set takes the query's view of its kind):
	 * a second of a kind, of another name, is refused; a report on it would stop with (225003).
	 */
	@Test
	void aSecondBusinessViewOfAQueryIsRefused() throws Exception {
		BehindLicence.pass();
		makeCatalog();
		CatalogAPI api = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u1").getCatalogAPI();
		assertNotNull(api.insertBusinessView("Data Source 1", "q1", "bvAll", false), api.getError());
		assertNotNull(api.insertBusinessView("Data Source 1", "q1", "lvAll"), api.getError());
		assertNull(api.insertBusinessView("Data Source 1", "q1", "bvWork", false));
		assertTrue(api.getError().endsWith("Business View already exists"), api.getError());
		assertNull(api.insertBusinessView("Data Source 1", "q1", "lvWork"));
	}

	/**
	 * A banded object on a business view whose details are named otherwise than their columns
	 * (Area of REGION, Money of AMOUNT, Number of ID): grouped by bvSales.Area, its groups sorted by
	 * the catalog's sum of AMOUNT by REGION (descending), with bvSales.Number and bvSales.Money in its
	 * rows and the sum in the group's footer, runs with the rows and sums SQL gives; so again after
	 * q1 and AMOUNT are renamed through the cross references. A detail's bare name (Money) is no
	 * name of the view: checked against the query, it is refused (225003).
	 */
	@Test
	void businessViewDetailsNamedOtherwiseThanTheirColumnsRunAlsoAfterRenames() throws Exception {
		BehindLicence.pass();
		makeCatalog();
		Designer d = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		String bv = api.insertBusinessView("Data Source 1", "q1", "bvSales", false);
		for (String[] detail : new String[][] { { "REGION", "Area" }, { "AMOUNT", "Money" }, { "ID", "Number" } })
			assertNotNull(api.insertBLDetail(bv, new BLDetailInfo(detail[0], detail[1])), api.getError());
		assertTrue(api.save());
		for (String name : new String[] { "Named", "Bare" }) {
			String set = d.createReportSet(name);
			String section = d.insertBandedObject(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], true, true, true);
			d.bindDataSet(section, d.addDataset(set, "Data Source 1", "q1", "dataset1", "bvSales", 1));
			GroupInfo area = new GroupInfo("", GroupInfo.ASCENDING, true, 5, false, "", new SortInfo[] { new SortInfo("SumAmount", SortInfo.DESCENDING) });
			area.setBLName("bvSales.Area");
			String group = d.insertSectionGroup(section, area);
			for (String m : name.equals("Named") ? new String[] { "bvSales.Number", "bvSales.Money" } : new String[] { "Money" })
				d.insertField(d.getHandles(group, 9, -1)[0], null, m, 11, 0);
			d.insertField(d.getHandles(group, 8, 0)[0], null, "SumAmount", 14, 0);
			assertTrue(d.save(set), d.getError());
		}
		StringBuilder sql = new StringBuilder();
		try (Connection c = DriverManager.getConnection(URL, "sa", ""); Statement s = c.createStatement()) {
			java.sql.ResultSet r = s.executeQuery("select t.REGION, ID, AMOUNT, t.S from SALES join (select REGION, sum(AMOUNT) S from SALES"
					+ " group by REGION) t on SALES.REGION = t.REGION order by t.S desc, ID");
			String last = null, sum = "";
			while (r.next()) { // each group's name, its rows (ID, AMOUNT) and its sum
				sql.append(r.getString(1).equals(last) ? "" : sum + r.getString(1) + " ").append(String.format(java.util.Locale.US, "%d %.2f ", r.getInt(2), r.getDouble(3)));
				sum = String.format(java.util.Locale.US, "%.2f ", r.getDouble(4));
				last = r.getString(1);
			}
			sql.append(sum);
		}
		assertEquals(sql.toString(), run("Named.cls"));

		CatalogAPI a = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u2").getCatalogAPI();
		assertTrue(a.refreshReference(), a.getError());
		ReferenceResource refs = ReferenceResource.getInstance(JetUUniverse.GetCurrentUniverse());
		Vector types = refs.getCfgTypes();
		types.add(CrossReferenceConfigure.TABLE_TYPE);
		types.add(CrossReferenceConfigure.REPORT_TYPE);
		refs.CreateCatalog(refs.getCfgDsNames(), types);
		a.rename("q1", "qSales", 5);
		JetUDBTreeNode amount = JetUUniverse.GetCurrentUniverse().getDatabase().getConnection().GetTableOrViewByResourceName("SALES").getFieldByFieldName("AMOUNT");
		refs.renameRefBeforeAction(amount, "AMT", true, new Hashtable());
		amount.setResourceName("AMT");
		assertTrue(a.save(), a.getError());
		assertEquals(sql.toString(), run("Named.cls", JetUUniverse.LoadNoCache(dir.resolve("sales.cat").toString())));

		JREngine bare = new JREngine();
		bare.setReportHome(dir.toString());
		bare.setReportName(dir.resolve("Bare.cls").toString());
		JetUUniverse cat = JetUUniverse.LoadNoCache(dir.resolve("sales.cat").toString());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.toString(), null));
		bare.setDataService(service.registCatalog(new CatalogKeyImp("sales.cat", 2, 1), cat), cat, service);
		bare.setSingleThread(true);
		bare.runReport(true);
		assertTrue(String.valueOf(bare.getThreadError()).contains("(225003) JetRptSectionObject: [Money,"), String.valueOf(bare.getThreadError()));
		bare.exit();
	}

	/**
	 * A banded group given by a GroupInfo and a table group by a TableGroupInfo (the IDs of a group,
	 * its sum SumAmount) select their groups in the run as SQL does, on SALES with the regions E and W
	 * added (sums N 40.50, S 20, E 12, W 50): the top 2 by the sum, with the others as "Rest" and
	 * without; the bottom 2; specified groups (Early: A to M, Late: over R), with and without the
	 * others; a group filter (the table's; a GroupInfo has none): groups whose sum is over 30.
	 */
	@Test
	void groupInfosSelectTheGroupsSqlGives() throws Exception {
		BehindLicence.pass();
		makeCatalog();
		try (Connection c = DriverManager.getConnection(URL, "sa", ""); Statement s = c.createStatement()) {
			for (String row : new String[] { "4, 'E', 5", "5, 'W', 50", "6, 'E', 7" })
				s.execute("insert into SALES values (" + row + ")");
			Designer d = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u1");
			SortInfo[] bySum = { new SortInfo("SumAmount", SortInfo.DESCENDING) };
			SpecifieldDes[] specs = { new SpecifieldDes("Early", SpecifieldDes.BETWEEN, "A", "M"),
					new SpecifieldDes("Late", SpecifieldDes.GREATER, "R", null) };
			String top2 = "select REGION from SALES group by REGION order by sum(AMOUNT) desc limit 2";
			String spec = "case when REGION between 'A' and 'M' then 'Early' when REGION > 'R' then 'Late' else 'Rest' end";
			// each kind: the group expression, the groups kept and their order, as SQL gives them
			String[][] kinds = { { "case when REGION in (" + top2 + ") then REGION else 'Rest' end", "true", "t.g = 'Rest', t.s desc" },
					{ "REGION", "g in (" + top2 + ")", "t.s desc" }, { "REGION", "g not in (" + top2 + ")", "t.s desc" },
					{ spec, "true", "t.g" }, { spec, "g <> 'Rest'", "t.g" }, { "REGION", "sum(AMOUNT) > 30", "t.g" } };
			for (int k = 0; k < kinds.length; k++) {
				GroupInfo group = new GroupInfo("REGION", GroupInfo.ASCENDING, k < 3, 2, k == 0, "Rest", k < 3 ? bySum : null);
				TableGroupInfo tableGroup = new TableGroupInfo("REGION", k == 3 || k == 4 ? TableGroupInfo.SPECIFIEDORDER : TableGroupInfo.ASCENDING);
				if (k < 3) {
					group.setSelectType(k == 2 ? GroupInfo.SELECTE_TYPE_BOTTOM_N : GroupInfo.SELECTE_TYPE_TOP_N);
					tableGroup.addSortInfo(bySum[0]);
					tableGroup.setAdvOption(new TableAdvanceOption(k == 2 ? TableAdvanceOption.SELECT_N_BOTTOM : TableAdvanceOption.SELECT_N_TOP,
							null, 2, k == 0 ? "Rest" : null));
				} else if (k < 5) {
					group.setSpecGroupInfo(new SpecGroupInfo(specs, k == 3, "Rest"));
					tableGroup.setSpecOption(new TableSpecifieldOption(k == 3 ? "Rest" : "", new Vector(List.of(specs))));
				} else
					tableGroup.addGroupFilterInfo(new FilterInfo(false, FilterInfo.FUNCTION_EXIST, "AMOUNT", "SumAmount", ">", "30", FilterInfo.LOGIC_END));
				String set = d.createReportSet("Selected" + k);
				String rpt = d.addReport(set, "Report1");
				String ds = d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1);
				String body = d.getHandles(rpt, 66, -1)[0];
				String section = d.insertBandedObject(body, false, false, false);
				d.bindDataSet(section, ds);
				String g = d.insertSectionGroup(section, group);
				d.insertField(d.getHandles(g, 9, -1)[0], null, "ID", 11, 0);
				d.insertField(d.getHandles(g, 8, 0)[0], null, "SumAmount", 14, 0);
				tableGroup.addFooterInfo(new TableHeaderFooterInfo(new Vector(List.of(new DisplayFieldInfo(null, "SumAmount", "", null, 1, 0.25, 0, 0)))));
				tableGroup.addChild(new TableDetailInfo(new Vector(List.of(new DisplayFieldInfo(null, "ID", "", null, 1, 0.25, 0, 0))), false, false, false));
				d.setDefaultFormat(d.insertTable(body, new TableTemplateInfo(ds, null, null, new Vector(List.of(tableGroup)), false), false));
				d.insertPageStartEnd(d.insertPage(rpt), body, 0, 2);
				assertTrue(d.save(set), d.getError());
				String banded = "", table = "";
				for (int part = 0; part < 2; part++) {
					java.sql.ResultSet r = s.executeQuery("select t.g, r.ID, t.s from (select " + kinds[k][0] + " g, ID from SALES) r join "
							+ "(select g, sum(AMOUNT) s from (select " + kinds[k][0] + " g, AMOUNT from SALES) x group by g having "
							+ (k == 5 && part == 0 ? "true" : kinds[k][1]) + ") t on r.g = t.g order by " + kinds[k][2] + ", r.ID");
					String last = null, sum = "";
					while (r.next()) {
						String name = r.getString(1), text = part == 0 ? banded : table;
						text += name.equals(last) ? "" : sum + (part == 0 ? "" : "; ") + name + " "; // a table group's header row shows its name
						text += (part == 0 ? "" : "; ") + r.getInt(2) + " ";
						sum = (part == 0 ? "" : "; ") + String.format(java.util.Locale.US, "%.2f ", r.getDouble(3));
						last = name;
						if (part == 0) banded = text; else table = text;
					}
					if (part == 0) banded += sum; else table += sum;
				}
				assertEquals(banded + table, run(set + ".cls"), kinds[k][0] + " " + kinds[k][1]);
			}
		}
	}

	/**
	 * Each header of a table group made from a TableGroupInfo shows its group's name, with the size
	 * and colour of its group field info: the top 2 regions by SumAmount as SQL orders them, the
	 * others as "Smaller regions" (SALES with E and W added), in the run and its text and PDF.
	 */
	@Test
	void aTableGroupsHeaderShowsTheGroupsName() throws Exception {
		BehindLicence.pass();
		makeCatalog();
		List<String> names = new java.util.ArrayList<String>();
		try (Connection c = DriverManager.getConnection(URL, "sa", ""); Statement s = c.createStatement()) {
			for (String row : new String[] { "4, 'E', 5", "5, 'W', 50", "6, 'E', 7" })
				s.execute("insert into SALES values (" + row + ")");
			java.sql.ResultSet r = s.executeQuery("select REGION from SALES group by REGION order by sum(AMOUNT) desc limit 2");
			while (r.next())
				names.add(r.getString(1));
		}
		names.add("Smaller regions");
		Designer d = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u1");
		TableGroupInfo group = new TableGroupInfo("REGION", TableGroupInfo.ASCENDING);
		group.addSortInfo(new SortInfo("SumAmount", SortInfo.DESCENDING));
		group.setAdvOption(new TableAdvanceOption(TableAdvanceOption.SELECT_N_TOP, null, 2, "Smaller regions"));
		group.getGroupFieldInfo().setWidth(1.75);
		group.getGroupFieldInfo().setHeight(0.3);
		group.getGroupFieldInfo().setPropertyValue("Foreground", "#336699");
		group.addFooterInfo(new TableHeaderFooterInfo(new Vector(List.of(new DisplayFieldInfo(null, "SumAmount", "", null, 1, 0.25, 0, 0)))));
		group.addChild(new TableDetailInfo(new Vector(List.of(new DisplayFieldInfo(null, "ID", "", null, 1, 0.25, 0, 0))), false, false, false));
		String set = d.createReportSet("Named"), rpt = d.addReport(set, "Report1"), body = d.getHandles(rpt, 66, -1)[0];
		d.insertTable(body, new TableTemplateInfo(d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1), null, null, new Vector(List.of(group)), false), false);
		d.insertPageStartEnd(d.insertPage(rpt), body, 0, 1);
		assertTrue(d.save(set), d.getError());
		JetUUniverse cat = JetUUniverse.LoadUniverse(dir.resolve("sales.cat").toString());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.toString(), null));
		JREngine engine = new JREngine();
		engine.setReportHome(dir.toString());
		engine.setReportName(dir.resolve("Named.cls").toString());
		engine.setDataService(service.registCatalog(new CatalogKeyImp("sales.cat", 1, 1), cat), cat, service);
		engine.setSingleThread(true);
		engine.runReport(true);
		List<String> shown = new java.util.ArrayList<String>();
		for (Object row : ((DSContainer) ((DSContainer) engine.getCommunicator().getPage(1).getObject(engine.getCommunicator().getPage(1).size() - 1)).getChildren().get(0)).getChildren())
			for (Object cell : ((DSContainer) row).getChildren())
				for (Object p : ((DSContainer) cell).getChildren())
					for (Object f : p instanceof DSContainer ? ((DSContainer) p).getChildren() : List.of())
						if (f instanceof jet.datastream.DSSystemField name) {
							shown.add(name.getText());
							assertEquals(Unit.convertInchToUnit(1.75) + "x" + Unit.convertInchToUnit(0.3) + " " + new Color(0x336699),
									name.getWidth() + "x" + name.getHeight() + " " + name.getTemplate().getForeground(name));
						}
		assertEquals(names, shown);
		// the text and the PDF: a group's name, its IDs and its sum, a line each
		jet.bean.ExportInfo export = new jet.bean.ExportInfo();
		export.setReportName("Report1");
		export.setViewName(engine.getReportSet().getReport("Report1").getCurViewName());
		export.setFileName(dir.resolve("named.txt").toString());
		assertTrue(engine.exportToText(export, new jet.bean.TextParameter()));
		String text = Files.readString(dir.resolve("named.txt"));
		export.setFileName(dir.resolve("named.pdf").toString());
		assertTrue(engine.exportToPDF(export, new jet.bean.PDFParameter()));
		String pdf = new com.lowagie.text.pdf.parser.PdfTextExtractor(new com.lowagie.text.pdf.PdfReader(export.getFileName())).getTextFromPage(1);
		engine.exit();
		for (String out : new String[] { text, pdf })
			assertEquals(names, java.util.Arrays.stream(out.split("\\R")).map(String::trim).filter(l -> l.matches(".*[A-Za-z].*")).toList());
	}

	/** The colours of the fields texts() went through. */
	private static final Set<Color> colors = new HashSet<Color>();

	/** The heights of the table rows texts() went through. */
	private static final Set<Integer> heights = new HashSet<Integer>();

	/** The texts of the fields under the result object, a row of the result a line. */
	private static void texts(Object o, StringBuilder b) {
		if (o instanceof DSField)
			b.append(((DSField) o).getText()).append(o instanceof DSContainer ? "" : " ");
		if (o instanceof DSField && !(o instanceof DSContainer))
			colors.add(((DSField) o).getTemplate().getForeground((DSField) o));
		if (o instanceof DSTableRow) {
			b.append("; ");
			heights.add(((DSTableRow) o).getHeight());
		}
		if (o instanceof DSTabularCell)
			b.append(((DSTabularCell) o).getRowIndex()).append(',').append(((DSTabularCell) o).getColumnIndex()).append(' ');
		if (o instanceof DSContainer)
			for (Object c : ((DSContainer) o).getChildren())
				texts(c, b);
	}

	@Test
	void tableIsMeasuredFormattedAndStyledAndRunsThroughTheEngine() throws Exception {
		BehindLicence.pass();
		makeCatalog();
		Designer d = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u1");
		assertNotNull(d.getCatalogAPI().insertBusinessView("Data Source 1", "q1", "bv1", false));
		assertTrue(d.getCatalogAPI().save());
		String set = d.createReportSet("Sized");
		String rpt = d.addReport(set, "Report1");
		String ds = d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1);
		String body = d.getHandles(rpt, 66, -1)[0];
		Vector detail = new Vector();
		for (String m : new String[] { "ID", "REGION", "AMOUNT" }) {
			DisplayFieldInfo f = field(m);
			f.setWidth(1.5);
			f.setHeight(0.25);
			detail.add(f);
		}
		Vector children = new Vector();
		children.add(new TableDetailInfo(detail, false, false, false));
		TableTemplateInfo info = new TableTemplateInfo(ds, null, null, children, false);
		// three columns of 1.5 inches, measured before the table is inserted
		assertEquals(4.5, d.getTableWidth(body, info), 1e-9);
		assertEquals(-1, d.getTableWidth(body, new TableTemplateInfo("nodata", null, null, children, false)));
		String table = d.insertTable(body, info, false);
		d.setDefaultFormat(table);
		assertFalse(d.setStyle(rpt, new String[] { table }, "nostyle.css", false));
		assertTrue(d.getError().endsWith("The style nostyle.css is not there."), d.getError());
		assertTrue(d.setStyle(rpt, new String[] { table }, "None*.css", false), d.getError());
		// a style sheet in the style folder: the fields red, a rule of another class and an unknown property left out
		Files.createDirectories(Path.of(Env.stylePath));
		Files.writeString(Path.of(Env.stylePath, "Red.css"), "/* fields */ DBField, Line { Foreground: #FF0000; Nothing: 1 }\n"
				+ "DBField.other { Foreground: #00FF00 }");
		assertTrue(d.setStyle(rpt, new String[] { table }, "Red.css", false), d.getError());
		d.insertPageStartEnd(d.insertPage(rpt), body, 0, 1);
		assertTrue(d.save(set), d.getError());

		// the numbers in their types' default formats, in the style's red, in rows a quarter inch high
		colors.clear();
		heights.clear();
		assertEquals("; 1 N 10.50 ; 2 S 20.00 ; 3 N 30.00 ", run("Sized.cls"));
		assertEquals(Set.of(Color.RED), colors);
		assertEquals(Set.of(Unit.convertInchToUnit(0.25)), heights);
		// saved on its own, the set holds the catalog it uses: it runs with the catalog file moved away
		assertTrue(d.saveSelfReport(set), d.getError());
		Files.move(dir.resolve("sales.cat"), dir.resolve("moved.cat"));
		Files.move(dir.resolve("salesData Source 1.fml"), dir.resolve("moved.fml"));
		JetUUniverse bound = ReportTools.loadReportSet(dir.resolve("Sized.cls").toString(), null, true, null).getBindUniverse();
		assertEquals("; 1 N 10.50 ; 2 S 20.00 ; 3 N 30.00 ", run("Sized.cls", bound));
	}

	/** Runs the saved set of the catalog through the engine: the texts of the last object on its first page. */
	private String run(String cls) throws Exception {
		return run(cls, JetUUniverse.LoadUniverse(dir.resolve("sales.cat").toString()));
	}

	private String run(String cls, JetUUniverse cat) throws Exception {
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.toString(), null));
		JREngine engine = new JREngine();
		engine.setReportHome(dir.toString());
		engine.setReportName(dir.resolve(cls).toString());
		engine.setDataService(service.registCatalog(new CatalogKeyImp("sales.cat", 1, 1), cat), cat, service);
		engine.setSingleThread(true);
		engine.runReport(true);
		DSPage page = engine.getCommunicator().getPage(1);
		StringBuilder rows = new StringBuilder();
		texts(page.getObject(page.size() - 1), rows);
		engine.exit();
		return rows.toString();
	}

	/** A table on a query of the catalog's second data source, with that data source's summary in its group footer, is made and runs with SQL's sums. */
	@Test
	void aTableOfASecondDataSourceTakesItsSummary() throws Exception {
		BehindLicence.pass();
		makeCatalog();
		try (Connection c = DriverManager.getConnection(URL + "stock", "sa", ""); Statement s = c.createStatement()) {
			s.execute("drop table STOCK if exists");
			s.execute("create table STOCK (SID integer primary key, SITE varchar(10), UNITS integer)");
			for (String v : new String[] { "1, 'Hub', 4", "2, 'Yard', 6", "3, 'Hub', NULL", "4, 'Hub', 5" })
				s.execute("insert into STOCK values (" + v + ")");
		}
		Designer d = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		assertNotNull(api.insert("Stock", "Stock", CatalogAPI.DATABASE), api.getError());
		assertNotNull(api.insert("Stock", false, "StockDB", "", URL + "stock", DRIVER, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1)), api.getError());
		assertNotNull(api.insert("Stock", "STOCK", null, "PUBLIC", "STOCK", CatalogAPI.TABLE, null), api.getError());
		assertNotNull(api.insert("Stock", "qStock", CatalogAPI.QUERY), api.getError());
		for (String column : new String[] { "SID", "SITE", "UNITS" })
			assertTrue(api.set("Stock", "qStock", "STOCK", column, false), api.getError());
		assertNotNull(api.insert("Stock", "UnitsBySite", "", 2, "UNITS", "SITE"), api.getError());
		assertTrue(api.save(), api.getError());
		String set = d.createReportSet("StockSet");
		String rpt = d.addReport(set, "Report1");
		Vector detail = new Vector(), sum = new Vector();
		for (String m : new String[] { "SID", "UNITS" })
			detail.add(new DisplayFieldInfo(null, m, m, null, 1, 0.25, 0, 0));
		sum.add(new DisplayFieldInfo(null, "UnitsBySite", "UnitsBySite", null, 1, 0.25, 0, 0));
		TableGroupInfo group = new TableGroupInfo("SITE", TableGroupInfo.ASCENDING);
		group.addFooterInfo(new TableHeaderFooterInfo(sum));
		group.addChild(new TableDetailInfo(detail, false, false, false));
		String body = d.getHandles(rpt, 66, -1)[0];
		assertNotNull(d.insertTable(body, new TableTemplateInfo(d.addDataset(set, "Stock", "qStock", "dataset1", null, 1), null, null,
				new Vector(List.of(group)), false), false), d.getError());
		d.insertPageStartEnd(d.insertPage(rpt), body, 0, 1);
		assertTrue(d.save(set), d.getError());
		assertEquals("; Hub ; 1 4 ; 3  ; 4 5 ; 9 ; Yard ; 2 6 ; 6 ", run("StockSet.cls"));
	}

	@Test
	void businessLogicFilterOfADataSetKeepsItsRowsInTheRun() throws Exception {
		BehindLicence.pass();
		makeCatalog();
		Designer d = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u1");
		assertNotNull(d.getCatalogAPI().insertBusinessView("Data Source 1", "q1", "bv1", false));
		assertTrue(d.getCatalogAPI().save());
		String set = d.createReportSet("Filtered");
		String rpt = d.addReport(set, "Report1");
		String ds = d.addDataset(set, "Data Source 1", "q1", "dataset1", "bv1", 4);
		String body = d.getHandles(rpt, 66, -1)[0];
		Vector detail = new Vector();
		for (String m : new String[] { "ID", "REGION" }) {
			DisplayFieldInfo f = field(m);
			f.setWidth(1);
			detail.add(f);
		}
		Vector children = new Vector();
		children.add(new TableDetailInfo(detail, false, false, false));
		d.insertTable(body, new TableTemplateInfo(ds, null, null, children, false), false);
		d.insertPageStartEnd(d.insertPage(rpt), body, 0, 1);
		// the filter REGION = 'N' of the business view
		IExpressionFactory f = ExpressionFactoryCreator.getIExpressionFactory();
		BLFilterInformation filter = new BLFilterInformation("bv1.north");
		filter.setIExpression(f.createBinaryConditionExp(ExpressionFactoryCreator.getIOperatorFactory()
				.createBinaryConditionOp(OperatorTypes.EQUALS), f.createReference("REGION"), f.createConstant("N")));
		d.setDatasetBLFilter(rpt, filter);
		assertTrue(d.getError().endsWith("Illegal handle " + rpt + '.'), d.getError());
		d.setDatasetBLFilter(ds, filter);
		assertTrue(d.save(set), d.getError());
		assertEquals("; 1 N ; 3 N ", run("Filtered.cls"));
	}

	@Test
	void tabularIsInsertedResizedSavedAndResizedAgain() throws Exception {
		BehindLicence.pass();
		makeCatalog();
		Designer d = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u1");
		String set = d.createReportSet("Tab");
		String rpt = d.addReport(set, "Report1");
		String body = d.getHandles(rpt, 66, -1)[0];
		String tab = d.insertTabular(body, "Tab1", 2, 3);
		d.insertPageStartEnd(d.insertPage(rpt), body, 0, 1);
		assertEquals(30, d.getClassType(tab));
		assertEquals(6, ((JetRptTabular) d.getObj(tab)).getTabularCells().length);
		assertNull(d.insertTabular(body, "Tab2", 0, 3));
		assertTrue(d.getError().endsWith("Illegal size."), d.getError());
		// 3 inches wide and 1 inch high: each of the 3 columns 1 inch, each of the 2 rows half an inch
		d.changeTabularWidth(tab, 3.0);
		d.changeTabularHeight(tab, 1.0);
		assertEquals(Unit.convertInchToUnit(3.0), ((JetRptTabular) d.getObj(tab)).getTabularWidth());
		// a label in the first cell and one in the last
		assertEquals(6, d.getHandles(tab, Designer.CLASSES.length - 2, -1).length);
		d.insertField(tab + ".JetRptTabularCell", null, "first", 10, 0);
		d.insertField(tab + ".JetRptTabularCell5", null, "last", 10, 0);
		assertTrue(d.save(set), d.getError());
		// each cell in its row and column, the labels in theirs
		String cells = run("Tab.cls");
		for (String cell : new String[] { "0,0 first ", "0,1 ", "0,2 ", "1,0 ", "1,1 ", "1,2 last " })
			assertTrue(cells.contains(cell), cells);
		assertTrue(d.close(set));

		String again = d.getHandles(d.open("Tab.cls"), 30, -1)[0];
		JetRptTabular tabular = (JetRptTabular) d.getObj(again);
		assertEquals(Unit.convertInchToUnit(1.0), tabular.getTabularHeight());
		d.changeTabularWidth(again, -1.5);
		assertEquals(Unit.convertInchToUnit(1.5), tabular.getTabularWidth());
		assertEquals(Unit.convertInchToUnit(0.5), tabular.getTabularCells()[0].getWidth().getUnit());
	}
}
