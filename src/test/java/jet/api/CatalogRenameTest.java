/*
 * Checks that renames made through the catalog's cross references reach what names the renamed
 * item. This covers queries, conditions, formulas, summaries, business view details, report sets,
 * report panels and their charts, computed columns and SQL file queries. Each test builds a
 * catalog on its own in-memory HSQLDB database in a fresh temp directory and saves reports on it.
 * It then refreshes the references with the kinds it needs, renames, saves, and reopens the
 * catalog or loads the report file. The checks cover the new names and, where the query or report
 * is run, the rows that come back.
 */
package jet.api;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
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
import jet.Env;
import jet.ReportEnv;
import jet.bean.JREngine;
import jet.dataservice.api.DataServiceConfig;
import jet.dataservice.api.DataServiceFactory;
import jet.dataservice.api.JDataService;
import jet.datastream.DSContainer;
import jet.datastream.DSDBField;
import jet.datastream.DSPage;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.universe.JetUDBTreeNode;
import jet.universe.JetUQuery;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.impl.DetailInfo;
import jet.universe.JetUUniverse;
import jet.universe.ReferenceResource;
import jet.universe.engine.UQueryEngine;
import toolkit.db.DbTools;
import toolkit.db.PsqlTable;

/** A catalog table and a table field are renamed through the cross references: its query and report follow. */
class CatalogRenameTest {

	private static final String URL = "jdbc:hsqldb:mem:rename";
	private static final String DRIVER = "org.hsqldb.jdbcDriver";

	@TempDir
	Path dir;

	/**
	 * Read when JUnit creates the test instance, before the test changes these static paths, so
	 * reset can put back the same values in the same order.
	 */
	private final String[] paths = { ReportEnv.homePath, ReportEnv.temporaryPath, Env.homePath, Env.temporaryPath };

	@AfterEach
	void reset() {
		// The reference database, licence state and reporthome property are shared by all tests in
		// the JVM, so they are cleared after each one.
		ReferenceResource.deleteDatabase();
		BehindLicence.reset();
		System.clearProperty("reporthome");
		ReportEnv.homePath = paths[0];
		ReportEnv.temporaryPath = paths[1];
		Env.homePath = paths[2];
		Env.temporaryPath = paths[3];
	}

	@Test
	void tableAndFieldRenamesReachTheQueryAndTheReport() throws Exception {
		BehindLicence.pass();
		// The home and its temp directory exist before Env.checkEnv reads the reporthome property
		// set here.
		Files.createDirectories(dir.resolve("temp"));
		System.setProperty("reporthome", dir.toString());
		Env.checkEnv(null);
		Class.forName(DRIVER);
		try (Connection c = DriverManager.getConnection(URL, "sa", ""); Statement s = c.createStatement()) {
			// Dropped first so the named in-memory database holds only one row (ID 1, region N,
			// amount 10.5), which the engine reads back at the end.
			s.execute("drop table SALES if exists");
			s.execute("create table SALES (ID integer primary key, REGION varchar(10), AMOUNT double)");
			s.execute("insert into SALES values (1, 'N', 10.5)");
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
		assertTrue(api.save());

		Designer d = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u1");
		String set = d.createReportSet("SalesSet");
		String rpt = d.addReport(set, "Report1");
		String ds = d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1);
		Vector detail = new Vector();
		for (String m : new String[] { "ID", "AMOUNT" })
			detail.add(new DisplayFieldInfo(null, m, m, null));
		Vector children = new Vector();
		children.add(new TableDetailInfo(detail, false, false, false));
		// The report's table shows ID and AMOUNT of q1, so AMOUNT's rename must reach it.
		assertNotNull(d.insertTable(d.getHandles(rpt, 66, -1)[0], new TableTemplateInfo(ds, null, null, children, false), false), d.getError());
		assertTrue(d.save(set), d.getError());
		assertTrue(d.close(set));

		// A new CatalogAPI reads the sales.cat saved above; the set was saved first, so the
		// references built next include it.
		CatalogAPI a = new CatalogAPI(dir.toString(), "sales.cat");
		// the catalog keeps the references of its tables, queries and reports
		Vector types = new Vector(List.of(CrossReferenceConfigure.TABLE_TYPE, CrossReferenceConfigure.QUERY_TYPE,
				CrossReferenceConfigure.REPORT_TYPE));
		assertTrue(a.refreshReference(new CrossReferenceConfigure(a.cat.getAllDatabaseNames(), types)), a.getError());
		// An unknown name is refused with a message ending in the name in brackets; the real
		// rename after it must leave getError null.
		a.rename("NOSUCH", "X", 2);
		assertTrue(a.getError().endsWith("void resource name [NOSUCH]"), a.getError());
		a.rename("SALES", "SALES2", 2);
		assertNull(a.getError());
		// a field of the table, renamed through the references as the catalog editor does it
		JetUDBTreeNode amount = a.cat.getDatabase().getConnection().GetTableOrViewByResourceName("SALES2").getFieldByFieldName("AMOUNT");
		// References are rewritten while the node still has its old name, then the node is
		// renamed, then the catalog is saved.
		ReferenceResource.getInstance(a.cat).renameRefBeforeAction(amount, "AMT", true, new Hashtable());
		amount.setResourceName("AMT");
		assertTrue(a.save(), a.getError());

		// A catalog reopened through DHTMLDesigner lists the table as SALES2 and q1's fields with
		// AMT in AMOUNT's place.
		CatalogAPI again = new DHTMLDesigner(dir.toString(), "sales.cat", null).getCatalogAPI();
		assertArrayEquals(new String[] { "SALES2" }, again.getTables());
		assertArrayEquals(new String[] { "ID", "REGION", "AMT" }, again.getDBFields("q1"));
		JetUQuery q1 = again.cat.getDatabase().GetQueryByResourceName("q1");
		// The query's first table now carries the mapping name SALES2.
		assertEquals("SALES2", ((PsqlTable) q1.getPsqlQuery().getPsqlTablesVector().get(0)).getMappingName());
		// the report shows the field under its new name; the query runs on the table as before
		Designer d2 = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u2");
		String set2 = d2.open("SalesSet.cls");
		Set<String> shown = new HashSet<String>();
		// The reopened set's column names must be exactly ID and AMT.
		for (String h : d2.getHandles(set2, 11, -1))
			shown.add(d2.getString(h, "ColumnName"));
		assertEquals(Set.of("ID", "AMT"), shown);
		// AMT is only the catalog name of the column AMOUNT, so the second column reads the stored
		// 10.5.
		UQueryEngine engine = UQueryEngine.createEngine(again.cat, "Data Source 1", "q1",
				new Vector(List.of("ID", "AMT")), new Vector(), null, false);
		engine.initialize();
		engine.start();
		ResultSet rs = engine.getResultSet();
		assertTrue(rs.next());
		assertEquals(10.5, rs.getDouble(2));
		engine.end();
	}

	/**
	 * The shop catalog of CUSTOMERS and ORDERS (qSales joined under @CITY = @pCity, the formulas
	 * Total = @QTY * @PRICE and Big = @Total + @QTY, the summary SumQty, the business view bvSales
	 * with a detail) and the report ShopSet.cls on it: ORDERS and then QTY are renamed through the public calls, and the
	 * queries, the condition, the formula, the summary, the view's detail and the report follow;
	 * the report gives the same rows.
	 */
	@Test
	void formulaSummaryViewAndReportFollowARenamedField() throws Exception {
		BehindLicence.pass();
		Files.createDirectories(dir.resolve("temp"));
		System.setProperty("reporthome", dir.toString());
		Env.checkEnv(null);
		Class.forName(DRIVER);
		String url = "jdbc:hsqldb:mem:renameshop";
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("drop table CUSTOMERS if exists");
			s.execute("drop table ORDERS if exists");
			s.execute("create table CUSTOMERS (CID integer primary key, NAME varchar(20), CITY varchar(20))");
			// Rome is customer 1, with orders 10 (QTY 2, PRICE 5.5) and 12 (QTY 4, PRICE 3); Bob's
			// order 11 is in Oslo.
			s.execute("create table ORDERS (OID integer primary key, CUST integer, QTY integer, PRICE double)");
			for (String v : new String[] { "CUSTOMERS values (1, 'Ann', 'Rome')", "CUSTOMERS values (2, 'Bob', 'Oslo')",
					"ORDERS values (10, 1, 2, 5.5)", "ORDERS values (11, 2, 3, 7)", "ORDERS values (12, 1, 4, 3)" })
				s.execute("insert into " + v);
		}
		// The catalog is reached through the u1 workbench, and the report set is made later on the
		// same workbench; the inserts' results here are mostly not asserted.
		Designer d = new DesignerFactory(dir.toString(), "shop.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "ShopDB", "", url, DRIVER, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar, DbTools.sQuoteChar,
				0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		for (String t : new String[] { "CUSTOMERS", "ORDERS" })
			api.insert(t, null, "PUBLIC", t, CatalogAPI.TABLE, null);
		api.insert("qSales", CatalogAPI.QUERY);
		for (String col : new String[] { "CID", "NAME", "CITY" })
			api.set("qSales", "CUSTOMERS", col, false);
		for (String col : new String[] { "OID", "CUST", "QTY", "PRICE" })
			api.set("qSales", "ORDERS", col, false);
		api.set("qSales", "CUSTOMERS", "CID", "=", "ORDERS", "CUST");
		api.insert("pCity", "the city", "City?", CatalogAPI.STRING, "Rome");
		assertTrue(api.set("qSales", "@CITY", "=", "@pCity", "and"));
		// Big depends on the formula Total, so renaming QTY must rewrite both expressions.
		assertNotNull(api.insert("Total", "", "@QTY * @PRICE"), api.getError());
		assertNotNull(api.insert("Big", "", "@Total + @QTY"), api.getError());
		assertNotNull(api.insert("SumQty", "", 2, "QTY", "CITY"), api.getError());
		// The business view sits on qSales, so the query's rename and then the field's rename must
		// both reach its detail.
		String bv = api.insertBusinessView("Data Source 1", "qSales", "bvSales", false);
		assertNotNull(api.insertBLDetail(bv, new BLDetailInfo("QTY", "Qty")), api.getError());
		assertArrayEquals(new String[] { "Qty" }, api.getBusinessNodeNames("Data Source 1", "bvSales"));
		assertTrue(api.save());
		String set = d.createReportSet("ShopSet");
		String rpt = d.addReport(set, "Report1");
		Vector detail = new Vector(), sum = new Vector();
		for (String m : new String[] { "OID", "NAME", "QTY", "Total", "Big" })
			detail.add(new DisplayFieldInfo(null, m, m, null, 1, 0.25, 0, 0));
		sum.add(new DisplayFieldInfo(null, "SumQty", "SumQty", null, 1, 0.25, 0, 0));
		// The table groups by CITY ascending, with SumQty in the group footer and the detail
		// fields and formulas in the group's rows.
		TableGroupInfo group = new TableGroupInfo("CITY", TableGroupInfo.ASCENDING);
		group.addFooterInfo(new TableHeaderFooterInfo(sum));
		group.addChild(new TableDetailInfo(detail, false, false, false));
		Vector children = new Vector(List.of(group));
		String body = d.getHandles(rpt, 66, -1)[0];
		d.insertTable(body, new TableTemplateInfo(d.addDataset(set, "Data Source 1", "qSales", "dataset1", null, 1), null, null, children, false), false);
		String page = d.insertPage(rpt);
		assertTrue(d.set(page, "Width", 8.5) && d.set(page, "Height", 11.0), d.getError());
		d.insertPageStartEnd(page, body, 0, 1);
		assertTrue(d.save(set) && d.close(set), d.getError());
		// Row by row: the group name Rome; order 10 with 2 × 5.5 = 11.0 and Big 11.0 + 2 = 13.0;
		// order 12 with 4 × 3 = 12.0 and 12.0 + 4 = 16.0; the footer SumQty 2 + 4 = 6.
		assertEquals("Rome ; 10 Ann 2 11.0 13.0 ; 12 Ann 4 12.0 16.0 ; 6 ; ", runShopSet());

		// a caller outside jet.api: the references of the default kinds and of tables and reports
		CatalogAPI a = new DesignerFactory(dir.toString(), "shop.cat", null).getWorkBench("u2").getCatalogAPI();
		assertTrue(a.refreshReference(), a.getError());
		// The references are taken for the current universe. Its configured kinds are extended
		// with tables and reports and the reference catalog is rebuilt, so the renames below reach
		// the table and ShopSet.cls.
		ReferenceResource refs = ReferenceResource.getInstance(JetUUniverse.GetCurrentUniverse());
		Vector types = refs.getCfgTypes();
		types.add(CrossReferenceConfigure.TABLE_TYPE);
		types.add(CrossReferenceConfigure.REPORT_TYPE);
		refs.CreateCatalog(refs.getCfgDsNames(), types);
		a.rename("qSales", "qShop", 5); // the view's nodes follow the query, so the field's rename reaches them
		a.rename("ORDERS", "SALES_ORDERS", 2);
		assertNull(a.getError());
		JetUUniverse cat = JetUUniverse.GetCurrentUniverse();
		// The field is looked up under the new table name, and the same order as elsewhere
		// follows: references first, then the node, then save.
		JetUDBTreeNode qty = cat.getDatabase().getConnection().GetTableOrViewByResourceName("SALES_ORDERS").getFieldByFieldName("QTY");
		refs.renameRefBeforeAction(qty, "QUANTITY", true, new Hashtable());
		qty.setResourceName("QUANTITY");
		assertTrue(a.save(), a.getError());

		CatalogAPI again = new DHTMLDesigner(dir.toString(), "shop.cat", null).getCatalogAPI();
		// In the reopened catalog, QUANTITY stands in QTY's place among qShop's fields, and the
		// condition on CITY is unchanged.
		assertArrayEquals(new String[] { "CID", "NAME", "CITY", "OID", "CUST", "QUANTITY", "PRICE" }, again.getDBFields("qShop"));
		assertArrayEquals(new String[][] { { "and", "@CITY", "=", "@pCity" } }, again.getAndConditions("qShop"));
		// Both formulas now name QUANTITY, and Big still names Total.
		assertEquals("@QUANTITY * @PRICE", again.cat.getDatabase().getFormulaByResourceName("Total").getExpression());
		assertEquals("@Total + @QUANTITY", again.cat.getDatabase().getFormulaByResourceName("Big").getExpression());
		assertEquals("QUANTITY", again.cat.getDatabase().getSummaryByResourceName("SumQty").getFieldName());
		// The view's first detail node now refers to QUANTITY.
		BLNode qtyDetail = again.cat.getDatabase().GetQueryByResourceName("qShop").getBV().getBLChildren()[0];
		assertEquals("QUANTITY", ((DetailInfo) qtyDetail).getRefMappingName());
		// The report, run again on the renamed items, gives the same rows as before the renames.
		assertEquals("Rome ; 10 Ann 2 11.0 13.0 ; 12 Ann 4 12.0 16.0 ; 6 ; ", runShopSet());
	}

	/** A renamed query is renamed in a report panel (as MultiUserDesigner saves it) on it: its data source names the new query. A data source is renamed through the references too. */
	@Test
	void aQueryRenameReachesAReportPanel() throws Exception {
		BehindLicence.pass();
		XMLConverterTest.makeCatalog(dir, "jdbc:hsqldb:mem:renamequery");
		XMLConverterTest.makeReport(dir, "R1.cls", "q1", "REGION");
		CatalogAPI a = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u2").getCatalogAPI();
		assertTrue(a.refreshReference(), a.getError());
		ReferenceResource refs = ReferenceResource.getInstance(JetUUniverse.GetCurrentUniverse());
		// The configured kinds are extended with reports and data sources before the reference
		// catalog is rebuilt, so both renames below reach R1.cls.
		Vector types = refs.getCfgTypes();
		types.add(CrossReferenceConfigure.REPORT_TYPE);
		types.add(20); // data sources (ReferTool's type of a JetUDatabase)
		refs.CreateCatalog(refs.getCfgDsNames(), types);
		a.rename("q1", "qRegions", 5);
		assertNull(a.getError());
		// After the data source is renamed, the catalog lists only Sales Data.
		a.rename("Data Source 1", "Sales Data", 15);
		assertNull(a.getError());
		assertArrayEquals(new String[] { "Sales Data" }, a.getDataSources());
		// The saved report is loaded without initialisation and walked as a tree, and each data
		// source found must name qRegions.
		jet.util.TreeIterater it = new jet.util.TreeIterater(new jet.jetc.ReportLoader(dir.resolve("R1.cls").toString()).loadNoInit(), false, true);
		for (Object o; (o = it.next()) != null;)
			if (o instanceof jet.report.JetRptDataSource)
				assertEquals("qRegions", ((jet.report.JetRptDataSource) o).uQueryName.get());
	}

	/** A renamed query reaches a report set of Designer that holds a crosstab and a subreport beside a table on it. */
	@Test
	void aQueryRenameReachesASetWithACrosstabAndASubreport() throws Exception {
		BehindLicence.pass();
		XMLConverterTest.makeCatalog(dir, "jdbc:hsqldb:mem:renameset");
		Designer d = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u1");
		String set = d.createReportSet("Set"), rpt = d.addReport(set, "Report1"), body = d.getHandles(rpt, 66, -1)[0];
		String ds = d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1);
		// The crosstab has ID in columns, REGION in rows and the sum of AMOUNT, and does not
		// inherit the section's dataset. A banded section bound to dataset1 holds a subreport on
		// Other.cls.
		Vector cols = new Vector(List.of(new CTRowColFieldInfo(null, "ID", CTRowColFieldInfo.ASCENDING, null)));
		Vector rows = new Vector(List.of(new CTRowColFieldInfo(null, "REGION", CTRowColFieldInfo.ASCENDING, null)));
		CrossTabInfo ct = new CrossTabInfo("dataset1", cols, rows, new Vector(List.of(new CTAggFieldInfo(null, "AMOUNT", CTAggFieldInfo.SUM))), 0, false);
		ct.setInheritDataSet(false);
		assertNotNull(d.insertCrossTab(body, ct), d.getError());
		String section = d.insertBandedObject(body, false, false, false);
		d.bindDataSet(section, ds);
		assertNotNull(d.insertSubReport(d.getHandles(section, 9, -1)[0], new SubReportInfo("Other.cls", "Report1", false, null, null, null)), d.getError());
		assertTrue(d.save(set) && d.close(set), d.getError());
		CatalogAPI a = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u2").getCatalogAPI();
		assertTrue(a.refreshReference(), a.getError());
		ReferenceResource refs = ReferenceResource.getInstance(JetUUniverse.GetCurrentUniverse());
		Vector types = refs.getCfgTypes();
		types.add(CrossReferenceConfigure.REPORT_TYPE);
		refs.CreateCatalog(refs.getCfgDsNames(), types);
		a.rename("q1", "qRegions", 5);
		assertNull(a.getError());
		// Each data set in the saved Set.cls must name qRegions after the rename.
		jet.util.TreeIterater it = new jet.util.TreeIterater(new jet.jetc.ReportLoader(dir.resolve("Set.cls").toString()).loadNoInit(), false, true);
		for (Object o; (o = it.next()) != null;)
			if (o instanceof jet.reportset.JetRptDataSet)
				assertEquals("qRegions", ((jet.reportset.JetRptDataSet) o).getQueryName());
	}

	/** A field renamed through the references is renamed in a chart of MultiUserDesigner (the older chart model) grouped by it. */
	@Test
	void aFieldRenameReachesAChartOfAReportPanel() throws Exception {
		BehindLicence.pass();
		XMLConverterTest.makeCatalog(dir, "jdbc:hsqldb:mem:renamechart");
		CatalogAPI api = new CatalogAPI(dir.toString(), "sales.cat");
		// ByRegion sums AMOUNT by REGION; the chart below uses REGION as its group and ByRegion as
		// its value.
		assertNotNull(api.insert("ByRegion", "", 2, "AMOUNT", "REGION"), api.getError());
		assertTrue(api.save());
		MultiUserDesigner d = new MultiUserDesigner(dir.toString(), "sales.cat", new DesignerUserInfo("u1"));
		// The report is made on q1, and a group on REGION is inserted into its panel before the
		// chart.
		String rpt = d.create("R1.cls", "q1", "u1"), panel = d.getHandles(rpt, 1)[0];
		d.insert("u1", panel, 2, "g1", "REGION");
		assertNotNull(d.insert(d.getHandles(panel, 3)[0], "c1", null, 0, "REGION", null, "ByRegion", new ChartLegendInfo(), null, "u1"), d.getError());
		assertTrue(d.save(rpt) && d.close(rpt), d.getError());
		CatalogAPI a = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u2").getCatalogAPI();
		assertTrue(a.refreshReference(), a.getError());
		ReferenceResource refs = ReferenceResource.getInstance(JetUUniverse.GetCurrentUniverse());
		Vector types = refs.getCfgTypes();
		types.add(CrossReferenceConfigure.REPORT_TYPE);
		refs.CreateCatalog(refs.getCfgDsNames(), types);
		JetUDBTreeNode region = JetUUniverse.GetCurrentUniverse().getDatabase().getConnection().GetTableOrViewByResourceName("SALES").getFieldByFieldName("REGION");
		// Only the field is renamed, so the chart's group list becomes AREA while its value list
		// keeps ByRegion.
		refs.renameRefBeforeAction(region, "AREA", true, new Hashtable());
		region.setResourceName("AREA");
		assertTrue(a.save(), a.getError());
		jet.util.TreeIterater it = new jet.util.TreeIterater(new jet.jetc.ReportLoader(dir.resolve("R1.cls").toString()).loadNoInit(), false, true);
		for (Object o; (o = it.next()) != null;)
			if (o instanceof jet.report.JetRptChartPlatform)
				assertEquals(List.of(List.of("AREA"), List.of("ByRegion")), List.of(((jet.report.JetRptChartPlatform) o).group1.get(), ((jet.report.JetRptChartPlatform) o).value.get()));
	}

	/** A summary that only a chart of MultiUserDesigner uses (its value), renamed through the references, is renamed in the chart. */
	@Test
	void aSummaryRenameReachesAChartThatAloneUsesIt() throws Exception {
		BehindLicence.pass();
		XMLConverterTest.makeCatalog(dir, "jdbc:hsqldb:mem:renamechartsum");
		CatalogAPI api = new CatalogAPI(dir.toString(), "sales.cat");
		assertNotNull(api.insert("AmountByRegion", "", 2, "AMOUNT", "REGION"), api.getError());
		assertTrue(api.save());
		MultiUserDesigner d = new MultiUserDesigner(dir.toString(), "sales.cat", new DesignerUserInfo("u1"));
		String rpt = d.create("R1.cls", "q1", "u1"), panel = d.getHandles(rpt, 1)[0];
		d.insert("u1", panel, 2, "g1", "REGION");
		assertNotNull(d.insert(d.getHandles(panel, 3)[0], "c1", null, 0, "REGION", null, "AmountByRegion", new ChartLegendInfo(), null, "u1"), d.getError());
		assertTrue(d.save(rpt) && d.close(rpt), d.getError());
		CatalogAPI a = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u2").getCatalogAPI();
		assertTrue(a.refreshReference(), a.getError());
		ReferenceResource refs = ReferenceResource.getInstance(JetUUniverse.GetCurrentUniverse());
		Vector types = refs.getCfgTypes();
		types.add(CrossReferenceConfigure.REPORT_TYPE);
		refs.CreateCatalog(refs.getCfgDsNames(), types);
		// The summary itself is renamed; the chart is its only user, and afterwards the single
		// chart's value list holds RegionTotals.
		a.rename("AmountByRegion", "RegionTotals", 10);
		assertNull(a.getError());
		List<Object> values = new java.util.ArrayList<Object>();
		jet.util.TreeIterater it = new jet.util.TreeIterater(new jet.jetc.ReportLoader(dir.resolve("R1.cls").toString()).loadNoInit(), false, true);
		for (Object o; (o = it.next()) != null;)
			if (o instanceof jet.report.JetRptChartPlatform)
				values.add(((jet.report.JetRptChartPlatform) o).value.get());
		assertEquals(List.of(List.of("RegionTotals")), values);
	}

	/** A field of a query with a computed column and a business view detail on the field is renamed: the computed column keeps its expression and runs. */
	@Test
	void aFieldRenameKeepsAComputedColumnOfItsQuery() throws Exception {
		BehindLicence.pass();
		String url = "jdbc:hsqldb:mem:renamecompcol";
		XMLConverterTest.makeCatalog(dir, url);
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("insert into SALES values (1, 'North', 10.5)");
			s.execute("insert into SALES values (2, 'South', 20)");
		}
		CatalogAPI api = new CatalogAPI(dir.toString(), "sales.cat");
		// The computed column doubles SALES.AMOUNT; the rename of REGION must leave that
		// expression as it is.
		assertNotNull(api.insertCompCol("q1", "DOUBLED", "SALES.AMOUNT * 2"), api.getError());
		assertNotNull(api.insertBLDetail(api.insertBusinessView("Data Source 1", "q1", "bv1", false), new BLDetailInfo("REGION", "Area")), api.getError());
		assertTrue(api.save(), api.getError());
		CatalogAPI a = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u2").getCatalogAPI();
		assertTrue(a.refreshReference(), a.getError());
		JetUUniverse cat = JetUUniverse.GetCurrentUniverse();
		JetUDBTreeNode region = cat.getDatabase().getConnection().GetTableOrViewByResourceName("SALES").getFieldByFieldName("REGION");
		// References are rewritten before the node's name changes, and the catalog is saved; the
		// engine below uses a catalog loaded without the cache.
		ReferenceResource.getInstance(cat).renameRefBeforeAction(region, "AREA", true, new Hashtable());
		region.setResourceName("AREA");
		assertTrue(a.save(), a.getError());
		JetUUniverse again = JetUUniverse.LoadNoCache(dir.resolve("sales.cat").toString());
		UQueryEngine engine = UQueryEngine.createEngine(again, "Data Source 1", "q1", new Vector(List.of("AREA", "DOUBLED")), new Vector(), null, false);
		engine.initialize();
		engine.start();
		ResultSet rs = engine.getResultSet();
		StringBuilder rows = new StringBuilder();
		while (rs.next())
			rows.append(rs.getString(1)).append(' ').append(rs.getDouble(2)).append(';');
		engine.end();
		// AREA reads the REGION column, and DOUBLED is 10.5 × 2 = 21.0 and 20 × 2 = 40.0.
		assertEquals("North 21.0;South 40.0;", rows.toString());
	}

	/** A parameter that an SQL file query names (@pMin) is renamed through the references, twice: the statement names the new one and runs with it. */
	@Test
	void aParameterRenameReachesAnSqlFileQuery() throws Exception {
		BehindLicence.pass();
		String url = "jdbc:hsqldb:mem:renamefilequery";
		XMLConverterTest.makeCatalog(dir, url);
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			for (String v : new String[] { "(1, 'North', 10.5)", "(2, 'South', 20)", "(3, 'East', 30)" })
				s.execute("insert into SALES values " + v);
		}
		// The statement names the parameter as @pMin, so the parameter's rename must reach this
		// SQL file query.
		Files.writeString(dir.resolve("big.sql"), "select ID, AMOUNT from SALES where AMOUNT >= @pMin order by ID");
		CatalogAPI api = new CatalogAPI(dir.toString(), "sales.cat");
		assertNotNull(api.insert("pMin", "", "Min?", CatalogAPI.NUMBER, "15"), api.getError());
		assertNotNull(api.insertSql("Data Source 1", "fqBig", dir.resolve("big.sql").toString()), api.getError());
		assertTrue(api.save(), api.getError());
		CatalogAPI a = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u2").getCatalogAPI();
		assertTrue(a.refreshReference(), a.getError());
		// Renamed twice, so the second rename must find the name the first one wrote.
		a.rename("pMin", "pLow", 11);
		a.rename("pLow", "pFloor", 11);
		assertNull(a.getError());
		assertTrue(a.save(), a.getError());
		UQueryEngine engine = UQueryEngine.createEngine(JetUUniverse.LoadNoCache(dir.resolve("sales.cat").toString()), "Data Source 1", "fqBig",
				new Vector(List.of("ID1", "AMOUNT1")), new Vector(), null, false);
		engine.initialize();
		// With pFloor 20, only rows with AMOUNT >= 20 remain: IDs 2 and 3, while ID 1 with 10.5
		// drops out.
		engine.getParameter("PFLOOR").setValue("20", java.util.Locale.ROOT);
		engine.start();
		ResultSet rs = engine.getResultSet();
		StringBuilder rows = new StringBuilder();
		while (rs.next())
			rows.append(rs.getInt(1)).append(' ').append(rs.getDouble(2)).append(';');
		engine.end();
		assertEquals("2 20.0;3 30.0;", rows.toString());
	}

	/** A renamed SQL file query is renamed in a report set on it, as a query is: its data set names the new one. */
	@Test
	void aFileQueryRenameReachesAReportOnIt() throws Exception {
		BehindLicence.pass();
		XMLConverterTest.makeCatalog(dir, "jdbc:hsqldb:mem:renamefileqryrpt");
		Files.writeString(dir.resolve("big.sql"), "select ID, REGION, AMOUNT from SALES");
		CatalogAPI api = new CatalogAPI(dir.toString(), "sales.cat");
		assertNotNull(api.insertSql("Data Source 1", "fqBig", dir.resolve("big.sql").toString()), api.getError());
		assertTrue(api.save(), api.getError());
		Designer d = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u1");
		String set = d.createReportSet("R1"), rpt = d.addReport(set, "Report1");
		// The report's table shows the file query's column ID1.
		Vector children = new Vector(List.of(new TableDetailInfo(new Vector(List.of(new DisplayFieldInfo(null, "ID1", "ID1", null))), false, false, false)));
		assertNotNull(d.insertTable(d.getHandles(rpt, 66, -1)[0], new TableTemplateInfo(d.addDataset(set, "Data Source 1", "fqBig", "dataset1", null, 1), null, null, children, false), false), d.getError());
		assertTrue(d.save(set) && d.close(set), d.getError());
		CatalogAPI a = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u2").getCatalogAPI();
		assertTrue(a.refreshReference(), a.getError());
		ReferenceResource refs = ReferenceResource.getInstance(JetUUniverse.GetCurrentUniverse());
		Vector types = refs.getCfgTypes();
		types.add(CrossReferenceConfigure.REPORT_TYPE);
		refs.CreateCatalog(refs.getCfgDsNames(), types);
		// This rename takes the data source name as well as the old and new query names.
		a.rename("Data Source 1", "fqBig", "fqLarge", 7);
		assertNull(a.getError());
		// Each data set in the saved R1.cls must name fqLarge.
		jet.util.TreeIterater it = new jet.util.TreeIterater(new jet.jetc.ReportLoader(dir.resolve("R1.cls").toString()).loadNoInit(), false, true);
		for (Object o; (o = it.next()) != null;)
			if (o instanceof jet.reportset.JetRptDataSet)
				assertEquals("fqLarge", ((jet.reportset.JetRptDataSet) o).getQueryName());
	}

	/** Runs ShopSet.cls for Rome: its table's rows (the data fields' values, a group's name). */
	private String runShopSet() throws Exception {
		// Loaded without the cache, so the run sees the catalog last saved to disk.
		JetUUniverse cat = JetUUniverse.LoadNoCache(dir.resolve("shop.cat").toString());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.toString(), null));
		JREngine engine = new JREngine();
		engine.setReportHome(dir.toString());
		engine.setReportName(dir.resolve("ShopSet.cls").toString());
		// The catalog is registered under a key from its file name and modification time, and the
		// same key unregisters it at the end.
		CatalogKeyImp key = new CatalogKeyImp("shop.cat", dir.resolve("shop.cat").toFile().lastModified(), 1);
		engine.setDataService(service.registCatalog(key, cat), cat, service);
		// The run is single-threaded and waited for, and a throwable left in the engine fails the
		// test.
		engine.setSingleThread(true);
		// pCity=Rome keeps only customer 1's orders, 10 and 12, in the table.
		engine.setParamValues("pCity=Rome");
		engine.runReport(true);
		engine.waitEngineFinish(engine.getCommunicator());
		assertNull(engine.getThrowable());
		StringBuilder rows = new StringBuilder();
		DSPage result = engine.getCommunicator().getPage(1);
		// The table is the first child of the last object on page 1. Each row adds its data
		// fields' values, or the text of a group name held in a paragraph, each followed by a
		// space, and then ends with "; ".
		for (Object row : ((DSTableObject) ((DSContainer) result.getObject(result.size() - 1)).getChildren().get(0)).getChildren()) {
			for (Object cell : ((DSTableRow) row).getChildren())
				for (Object f : ((DSTableCell) cell).getChildren())
					if (f instanceof DSDBField)
						rows.append(((DSDBField) f).getValue()).append(' ');
					else if (f instanceof jet.datastream.DSParagraph) // a group's name stands in its cell's paragraph
						for (Object n : ((jet.datastream.DSParagraph) f).getChildren())
							rows.append(((DSDBField) n).getText()).append(' ');
			rows.append("; ");
		}
		engine.exit();
		service.unregistCatalog(key);
		return rows.toString();
	}
}
