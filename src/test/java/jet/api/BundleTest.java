package jet.api;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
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
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainable;
import jet.universe.JetUUniverse;
import toolkit.db.DbTools;

/**
 * Two reports of a catalog are bundled (Bundle) into a catalog of their own, which opens with the
 * queries, table and formula they use; a report of a query the bundle holds already is merged by
 * MergeResourceTool once the conflict is resolved.
 */
class BundleTest {

	@TempDir
	Path dir;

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

	@Test
	void twoReportsAreBundledAndAThirdIsMerged() throws Exception {
		BehindLicence.pass();
		XMLConverterTest.makeCatalog(dir, "jdbc:hsqldb:mem:bundle");
		XMLConverterTest.makeReport(dir, "R1.cls", "q1", "REGION");
		XMLConverterTest.makeReport(dir, "R2.cls", "q2", "Twice");
		XMLConverterTest.makeReport(dir, "R3.cls", "q1", "ID");
		String out = Files.createDirectories(dir.resolve("out")) + File.separator;
		Bundle b = new Bundle();
		assertTrue(b.bundleCatalog(dir + File.separator, "sales.cat", "R1.cls", out));
		assertTrue(b.bundleCatalog(dir + File.separator, "sales.cat", "R2.cls", out));
		CatalogAPI cat = new DHTMLDesigner(out, "sales.cat", null).getCatalogAPI();
		assertEquals(Set.of("q1", "q2"), Set.of(cat.getQueries()));
		assertArrayEquals(new String[] { "SALES" }, cat.getTables());
		assertArrayEquals(new String[] { "Twice" }, cat.getFormulae());
		MultiUserDesigner d = new MultiUserDesigner(out, "sales.cat", new DesignerUserInfo("u1"));
		assertEquals("R2", d.open(dir + File.separator + "R2.cls"), d.getError());
		d.quit();

		// R3's query q1 is in the bundle already, changed there: the merge stops at the conflict until it is resolved
		CatalogAPI bundled = new CatalogAPI(out, "sales.cat");
		assertTrue(bundled.set("q1", "@AMOUNT", ">", "4", "and"));
		assertTrue(bundled.save());
		MultiUserDesigner src = new MultiUserDesigner(dir.toString(), "sales.cat", new DesignerUserInfo("u1"));
		MultiUserDesigner dest = new MultiUserDesigner(out, "sales.cat", new DesignerUserInfo("u1"));
		MergeResourceTool tool = new MergeResourceTool();
		MergeInfos conflicts = tool.merge(src, dest, src.open("R3.cls"), "u1");
		assertEquals(1, conflicts.getLength());
		assertEquals("q1", conflicts.getInfo(0).getOldName());
		assertEquals("QUERY", conflicts.getInfo(0).getTypeName());
		conflicts.getInfo(0).setFlag(MergeInfo.REPLACE);
		assertNull(tool.merge(conflicts));
		assertEquals(Set.of("q1", "q2"), Set.of(new DHTMLDesigner(out, "sales.cat", null).getCatalogAPI().getQueries()));
	}

	@Test
	void reportsOnAQueryWithAConditionAreBundledAndMerged() throws Exception {
		BehindLicence.pass();
		CatalogConditionTest.makeShop(dir, "jdbc:hsqldb:mem:bundleshop");
		String[][] reports = { { "RSales.cls", "qSales", "CITY" }, { "RAll.cls", "qAll", "CUST" }, { "RSales2.cls", "qSales", "NAME" } };
		for (String[] r : reports) {
			MultiUserDesigner d = new MultiUserDesigner(dir.toString(), "shop.cat", new DesignerUserInfo("u1"));
			String rpt = d.create(r[0], r[1], "u1");
			assertNotNull(d.insert("u1", d.getHandles(rpt, 1)[0], 2, "g1", r[2]), d.getError());
			assertTrue(d.save(rpt), d.getError());
			assertTrue(d.close(rpt));
		}
		String out = Files.createDirectories(dir.resolve("out")) + File.separator;
		assertTrue(new Bundle().bundleCatalog(dir + File.separator, "shop.cat", "RSales.cls", out));
		assertTrue(new Bundle().bundleCatalog(dir + File.separator, "shop.cat", "RAll.cls", out));
		assertFalse(new Bundle().bundleCatalog(dir + File.separator, "shop.cat", "NoSuch.cls", out));
		CatalogAPI cat = new DHTMLDesigner(out, "shop.cat", null).getCatalogAPI();
		assertArrayEquals(new String[] { "OID", "CUST", "AMOUNT" }, cat.getDBFields("qAll"));
		assertArrayEquals(new String[] { "CID", "NAME", "CITY", "OID", "CUST", "AMOUNT" }, cat.getDBFields("qSales"));
		assertArrayEquals(new String[][] { { "and", "@CITY", "=", "@pCity" } }, cat.getAndConditions("qSales"));
		assertArrayEquals(new String[] { "pCity" }, cat.getParameter());

		// RSales2's query qSales is in the bundle, changed there: skipped, replaced, then merged under a new name
		MergeResourceTool tool = new MergeResourceTool();
		for (int flag : new int[] { MergeInfo.SKIP, MergeInfo.REPLACE, MergeInfo.RENAME }) {
			CatalogAPI bundled = new CatalogAPI(out, "shop.cat");
			assertTrue(bundled.set("qSales", "@AMOUNT", ">", "4", "and"));
			assertTrue(bundled.save());
			MultiUserDesigner src = new MultiUserDesigner(dir.toString(), "shop.cat", new DesignerUserInfo("u1"));
			MultiUserDesigner dest = new MultiUserDesigner(out, "shop.cat", new DesignerUserInfo("u1"));
			MergeInfos conflicts = tool.merge(src, dest, src.open("RSales2.cls"), "u1");
			assertEquals("qSales", conflicts.getInfo(0).getOldName());
			conflicts.getInfo(0).setFlag(flag);
			conflicts.getInfo(0).setNewName("qSales2");
			assertNull(tool.merge(conflicts));
		}
		cat = new DHTMLDesigner(out, "shop.cat", null).getCatalogAPI();
		assertEquals(Set.of("qAll", "qSales", "qSales2"), Set.of(cat.getQueries()));
		assertArrayEquals(new String[] { "CID", "NAME", "CITY", "OID", "CUST", "AMOUNT" }, cat.getDBFields("qSales2"));
		assertArrayEquals(new String[][] { { "and", "@CITY", "=", "@pCity" } }, cat.getAndConditions("qSales2"));
	}

	@Test
	void aNameRenamedByTheMergeIsRenamedInTheConditionsOfAQuery() throws Exception {
		BehindLicence.pass();
		CatalogConditionTest.makeShop(dir, "jdbc:hsqldb:mem:bundlecond");
		MultiUserDesigner d = new MultiUserDesigner(dir.toString(), "shop.cat", new DesignerUserInfo("u1"));
		MultiUserCatalogAPI api = (MultiUserCatalogAPI) d.catapi;
		jet.universe.JetUQuery qry = api.getQuery("", "qSales", "u1");
		MergeResourceTool tool = new MergeResourceTool();
		tool.updateCondition(api, qry, "pCity", "pTown");
		tool.updateCondition(api, qry, "CITY", "NAME");
		assertArrayEquals(new String[][] { { "and", "@NAME", "=", "@pTown" } }, api.getAndConditions(qry));
		d.quit();
	}

	@Test
	void reportsOnOneQueryAndAReportWithASummaryAreBundledWithAllTheyUse() throws Exception {
		BehindLicence.pass();
		CatalogConditionTest.makeShop(dir, "jdbc:hsqldb:mem:bundleall");
		// RAll and RTwice on qAll (RTwice with the formula Twice), RTotal on qSales with the summary Total
		String[][] reports = { { "RAll.cls", "qAll", "11", "AMOUNT" }, { "RTwice.cls", "qAll", "13", "Twice" },
				{ "RTotal.cls", "qSales", "14", "Total" } };
		for (String[] r : reports) {
			MultiUserDesigner d = new MultiUserDesigner(dir.toString(), "shop.cat", new DesignerUserInfo("u1"));
			String rpt = d.create(r[0], r[1], "u1");
			String group = d.insert("u1", d.getHandles(rpt, 1)[0], 2, "g1", r[1].equals("qAll") ? "CUST" : "CITY");
			int type = Integer.parseInt(r[2]);
			assertNotNull(d.insert("u1", d.getHandles(group, type == 14 ? 8 : 9)[0], type, null, r[3]), d.getError());
			assertTrue(d.save(rpt), d.getError());
			assertTrue(d.close(rpt));
		}
		String out = Files.createDirectories(dir.resolve("out")) + File.separator;
		for (String[] r : reports)
			assertTrue(new Bundle().bundleCatalog(dir + File.separator, "shop.cat", r[0], out), r[0]);
		CatalogAPI cat = new DHTMLDesigner(out, "shop.cat", null).getCatalogAPI();
		assertEquals(Set.of("qAll", "qSales"), Set.of(cat.getQueries()));
		assertArrayEquals(new String[] { "Twice" }, cat.getFormulae());
		assertArrayEquals(new String[] { "Total" }, cat.getSummaries());

		// a report set of two reports: Report1 a table of qAll with Twice, Report2 one of qSales with Total
		Designer d = new DesignerFactory(dir.toString(), "shop.cat", null).getWorkBench("u1");
		String set = d.createReportSet("ShopSet");
		String[][] tables = { { "qAll", "OID", "Twice" }, { "qSales", "CITY", "Total" } };
		for (int i = 0; i < tables.length; i++) {
			String rpt = d.addReport(set, "Report" + (i + 1));
			String ds = d.addDataset(set, "Data Source 1", tables[i][0], "dataset" + (i + 1), null, 1);
			Vector detail = new Vector();
			for (int j = 1; j < tables[i].length; j++)
				detail.add(new DisplayFieldInfo(null, tables[i][j], tables[i][j], null));
			Vector children = new Vector();
			children.add(new TableDetailInfo(detail, false, false, false));
			assertNotNull(d.insertTable(d.getHandles(rpt, 66, -1)[0], new TableTemplateInfo(ds, null, null, children, false), false), d.getError());
		}
		assertTrue(d.save(set), d.getError());
		assertTrue(d.close(set));
		String setOut = Files.createDirectories(dir.resolve("setout")) + File.separator;
		assertTrue(new Bundle().bundleCatalog(dir + File.separator, "shop.cat", "ShopSet.cls", setOut));
		cat = new DHTMLDesigner(setOut, "shop.cat", null).getCatalogAPI();
		assertEquals(Set.of("qAll", "qSales"), Set.of(cat.getQueries()));
		assertArrayEquals(new String[] { "Twice" }, cat.getFormulae());
		assertArrayEquals(new String[] { "Total" }, cat.getSummaries());
	}

	/** A report is bundled and merged into a copy of its catalog (saveAs): its queries, unchanged, are no conflict. */
	@Test
	void aReportIsMergedIntoACopyOfItsCatalogWithoutConflict() throws Exception {
		BehindLicence.pass();
		CatalogConditionTest.makeShop(dir, "jdbc:hsqldb:mem:bundlecopy");
		MultiUserDesigner d = new MultiUserDesigner(dir.toString(), "shop.cat", new DesignerUserInfo("u1"));
		String rpt = d.create("RSales.cls", "qSales", "u1");
		assertTrue(d.insert("u1", d.getHandles(rpt, 1)[0], 2, "g1", "CITY") != null && d.save(rpt), d.getError());
		d.quit();
		Path copy = Files.createDirectories(dir.resolve("copy"));
		assertTrue(new XMLConverter().saveAs(dir.resolve("shop.cat").toString(), copy.resolve("shop.cat").toString()));
		assertTrue(new Bundle().bundleCatalog(dir + File.separator, "shop.cat", "RSales.cls", copy + File.separator));
		MultiUserDesigner src = new MultiUserDesigner(dir.toString(), "shop.cat", new DesignerUserInfo("u1"));
		MultiUserDesigner dest = new MultiUserDesigner(copy.toString(), "shop.cat", new DesignerUserInfo("u1"));
		assertNull(new MergeResourceTool().merge(src, dest, src.open("RSales.cls"), "u1"));
	}

	/** A report on q2 with a subreport R1.cls on q1 is merged into a copy of its catalog where q1 has changed: the subreport's conflict is returned. */
	@Test
	void aConflictOfASubreportIsReturned() throws Exception {
		BehindLicence.pass();
		XMLConverterTest.makeCatalog(dir, "jdbc:hsqldb:mem:bundlesub");
		XMLConverterTest.makeReport(dir, "R1.cls", "q1", "REGION");
		XMLConverterTest.makeReport(dir, "RMain.cls", "q2", "ID");
		Path copy = Files.createDirectories(dir.resolve("copy"));
		assertTrue(new XMLConverter().saveAs(dir.resolve("sales.cat").toString(), copy.resolve("sales.cat").toString()));
		CatalogAPI copied = new CatalogAPI(copy.toString(), "sales.cat");
		assertTrue(copied.set("q1", "@AMOUNT", ">", "4", "and"));
		assertTrue(copied.save());
		MultiUserDesigner src = new MultiUserDesigner(dir.toString(), "sales.cat", new DesignerUserInfo("u1"));
		MultiUserDesigner dest = new MultiUserDesigner(copy.toString(), "sales.cat", new DesignerUserInfo("u1"));
		String rpt = src.open("RMain.cls");
		assertNotNull(src.insertSubReport(src.getHandles(src.getHandles(rpt, 1)[0], 3)[0], new SubReportInfo("R1.cls", "R1", false, null, null, null)), src.getError());
		MergeInfos conflicts = new MergeResourceTool().merge(src, dest, rpt, "u1");
		assertNotNull(conflicts);
		assertEquals("q1", conflicts.getInfo(0).getOldName());
	}

	/**
	 * A report of shop.cat (a group by CUST, the formula Twice) is merged into another catalog, parts.cat
	 * (its own table, query and a formula Twice of its own): the clash is renamed, and the report, saved
	 * into parts.cat's folder with saveTo, runs there with the values SQL gives; its own file stays as it was.
	 */
	@Test
	void aReportMergedIntoAnotherCatalogIsSavedThereAndRuns() throws Exception {
		BehindLicence.pass();
		String url = "jdbc:hsqldb:mem:bundleparts";
		CatalogConditionTest.makeShop(dir, url);
		Path b = Files.createDirectories(dir.resolve("b"));
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table PARTS (PID integer primary key, WEIGHT double)");
			s.execute("insert into PARTS values (1, 2.5)");
		}
		CatalogAPI parts = new CatalogAPI(JetUUniverse.BuildDefaultUniverse(b + File.separator + "parts.cat", "Data Source 1"), b.toString(), "parts");
		assertNotNull(parts.insert(false, "PartsDB", "", url, "org.hsqldb.jdbcDriver", new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1)), parts.getError());
		assertNotNull(parts.insert("PARTS", null, "PUBLIC", "PARTS", CatalogAPI.TABLE, null), parts.getError());
		assertNotNull(parts.insert("qParts", CatalogAPI.QUERY), parts.getError());
		assertTrue(parts.set("qParts", "PARTS", "WEIGHT", false), parts.getError());
		assertNotNull(parts.insert("Twice", "twice the weight", "@WEIGHT * 2"), parts.getError());
		assertTrue(parts.save());
		MultiUserDesigner d = new MultiUserDesigner(dir.toString(), "shop.cat", new DesignerUserInfo("u1"));
		String rpt = d.create("RAll.cls", "qAll", "u1");
		String group = d.insert("u1", d.getHandles(rpt, 1)[0], 2, "g1", "CUST");
		String[][] fields = { { "11", "AMOUNT" }, { "13", "Twice" } };
		for (int i = 0; i < fields.length; i++) {
			String f = d.insert("u1", d.getHandles(group, 9)[0], Integer.parseInt(fields[i][0]), null, fields[i][1]);
			assertTrue(f != null && d.set(f, "Width", 1.0) && d.set(f, "Height", 0.25) && d.set(f, "X", 1.2 * i), d.getError());
		}
		assertTrue(d.save(rpt), d.getError());
		assertTrue(d.close(rpt));
		byte[] saved = Files.readAllBytes(dir.resolve("RAll.cls"));

		MultiUserDesigner src = new MultiUserDesigner(dir.toString(), "shop.cat", new DesignerUserInfo("u1"));
		MultiUserDesigner dest = new MultiUserDesigner(b.toString(), "parts.cat", new DesignerUserInfo("u1"));
		MergeResourceTool tool = new MergeResourceTool();
		String handle = src.open("RAll.cls");
		MergeInfos conflicts = tool.merge(src, dest, handle, "u1");
		assertEquals("Twice", conflicts.getInfo(0).getOldName());
		conflicts.getInfo(0).setNewName("Twice2");
		assertNull(tool.merge(conflicts));
		assertEquals("RAll", src.saveTo(handle, "RAll.cls", dest), src.getError());
		assertArrayEquals(saved, Files.readAllBytes(dir.resolve("RAll.cls")));

		List<Object> sql = new ArrayList<>();
		try (Connection c = DriverManager.getConnection(url, "sa", "");
				ResultSet r = c.createStatement().executeQuery("select AMOUNT, AMOUNT * 2 from ORDERS order by CUST, OID")) {
			while (r.next())
				sql.addAll(List.of(String.format(java.util.Locale.US, "%.2f", r.getDouble(1)), String.format(java.util.Locale.US, "%.2f", r.getDouble(2))));
		}
		assertEquals(Set.of("Twice", "Twice2"), Set.of(new CatalogAPI(b.toString(), "parts.cat").getFormulae()));
		assertEquals(sql, run(b, "parts.cat", "RAll.cls"));
	}

	/**
	 * A report of shop.cat (AMOUNT and the formula Twice by CUST, the summary ByCust) merged with its catalog
	 * objects by each mergeReport form runs on its own, with the values SQL gives, after shop.cat is moved away.
	 */
	@Test
	void aReportMergedWithItsCatalogRunsOnItsOwn() throws Exception {
		BehindLicence.pass();
		String url = "jdbc:hsqldb:mem:bundleself";
		CatalogAPI api = CatalogConditionTest.makeShop(dir, url);
		assertNotNull(api.insert("ByCust", "amount by customer", 2, "AMOUNT", "CUST"), api.getError());
		assertTrue(api.save());
		MultiUserDesigner d = new MultiUserDesigner(dir.toString(), "shop.cat", new DesignerUserInfo("u1"));
		String rpt = d.create("RTwice.cls", "qAll", "u1");
		String group = d.insert("u1", d.getHandles(rpt, 1)[0], 2, "g1", "CUST");
		String[][] fields = { { "9", "11", "AMOUNT" }, { "9", "13", "Twice" }, { "8", "14", "ByCust" } };
		for (int i = 0; i < fields.length; i++) {
			String f = d.insert("u1", d.getHandles(group, Integer.parseInt(fields[i][0]))[0], Integer.parseInt(fields[i][1]), null, fields[i][2]);
			assertTrue(f != null && d.set(f, "Width", 1.0) && d.set(f, "Height", 0.25) && d.set(f, "X", 1.2 * i), d.getError());
		}
		assertTrue(d.save(rpt), d.getError());
		d.quit();
		byte[] cat = Files.readAllBytes(dir.resolve("shop.cat"));
		Path out = Files.createDirectories(dir.resolve("out"));
		Bundle b = new Bundle();
		assertFalse(b.mergeReport(dir.toString(), "shop.cat", "NoSuch", out.toString(), "Nothing"));
		assertTrue(b.mergeReport(dir.toString(), "shop.cat", "RTwice", out.toString(), "Self"));
		d = new MultiUserDesigner(dir.toString(), "shop.cat", new DesignerUserInfo("u1"));
		jet.report.JetRptReportPanel panel = (jet.report.JetRptReportPanel) d.getObj(d.open("RTwice.cls"));
		assertTrue(b.mergeReport(panel, dir.resolve("shop.cat").toString(), "Self3"));
		assertTrue(b.mergeReport(panel, dir.resolve("shop.cat").toString(), "Self4", false));
		assertTrue(d.save(d.create("shop.cls", "qAll", "u1")), d.getError());
		d.quit();
		assertTrue(b.mergeReport(dir.resolve("shop.cat").toString(), "RTwice"));
		// a report named as its catalog, merged into another folder: the catalog's formula class stays beside it
		assertTrue(b.mergeReport(dir.toString(), "shop.cat", "shop", out.toString(), "shop"));
		assertArrayEquals(cat, Files.readAllBytes(dir.resolve("shop.cat")));
		assertEquals(Set.of("Self.cls", "shop.cls"), Set.of(out.toFile().list()));
		assertEquals(Set.of("shop.cat", "RTwice.cls", "shop.cls", "Self3.cls", "Self4.cls", "shopData Source 1.fml", "temp", "out"), Set.of(dir.toFile().list()));

		Files.move(dir.resolve("shop.cat"), out.resolve("moved.cat"));
		// each customer's rows (AMOUNT, Twice) and then its ByCust
		List<Object> sql = new ArrayList<>();
		try (Connection c = DriverManager.getConnection(url, "sa", "");
				ResultSet r = c.createStatement().executeQuery("select AMOUNT, AMOUNT * 2, (select sum(AMOUNT) from ORDERS s where s.CUST = o.CUST), "
						+ "(select max(OID) from ORDERS s where s.CUST = o.CUST) = OID from ORDERS o order by CUST, OID")) {
			while (r.next())
				for (int i = 1; i <= (r.getBoolean(4) ? 3 : 2); i++)
					sql.add(String.format(java.util.Locale.US, "%.2f", r.getDouble(i)));
		}
		for (Path cls : new Path[] { out.resolve("Self.cls"), dir.resolve("Self3.cls"), dir.resolve("Self4.cls"), dir.resolve("RTwice.cls") })
			assertEquals(sql, run(cls.getParent(), "shop.cat", cls.getFileName().toString(),
					jet.rptservice.util.ReportTools.loadReportSet(cls.toString(), null, true, null).getBindUniverse()), cls.toString());
	}

	/** A report of qAll showing the parameter pCity (a field 15) is merged with it by mergeReport and runs on its own, showing its value; a set showing it is bundled with it. */
	@Test
	void aReportShowingAParameterIsMergedWithIt() throws Exception {
		BehindLicence.pass();
		CatalogConditionTest.makeShop(dir, "jdbc:hsqldb:mem:bundleparam");
		MultiUserDesigner d = new MultiUserDesigner(dir.toString(), "shop.cat", new DesignerUserInfo("u1"));
		String rpt = d.create("RCity.cls", "qAll", "u1"), f = d.insert("u1", d.getHandles(d.getHandles(rpt, 1)[0], 3)[0], 15, null, "pCity");
		assertTrue(f != null && d.set(f, "Width", 1.5) && d.set(f, "Height", 0.25) && d.save(rpt), d.getError());
		d.quit();
		Path out = Files.createDirectories(dir.resolve("out"));
		assertTrue(new Bundle().mergeReport(dir.toString(), "shop.cat", "RCity", out.toString(), "Self"));
		assertEquals(List.of("Rome"), run(out, "shop.cat", "Self.cls",
				jet.rptservice.util.ReportTools.loadReportSet(out.resolve("Self.cls").toString(), null, true, null).getBindUniverse()));
		// a report set showing it in a banded object's header is bundled with it
		Designer set = new DesignerFactory(dir.toString(), "shop.cat", null).getWorkBench("u1");
		String s = set.createReportSet("CitySet"), band = set.insertBandedObject(set.getHandles(set.addReport(s, "Report1"), 66, -1)[0], true, true, true);
		set.bindDataSet(band, set.addDataset(s, "Data Source 1", "qAll", "dataset1", null, 1));
		assertNotNull(set.insertField(set.getHandles(band, 41, -1)[0], null, "pCity", 15, 0), set.getError());
		assertTrue(set.save(s) && set.close(s), set.getError());
		assertTrue(new Bundle().bundleCatalog(dir + File.separator, "shop.cat", "CitySet.cls", out + File.separator));
		assertArrayEquals(new String[] { "pCity" }, new DHTMLDesigner(out.toString(), "shop.cat", null).getCatalogAPI().getParameter());
	}

	/**
	 * A report of MultiUserDesigner (a group by CUST with the summary AmountByCust in its footer, a chart
	 * of OrdersByCust by CUST in the report header) and a report set of Designer (a chart of OrdersByCust
	 * alone) are bundled and merged with the summary only their charts use; they run there with the rows,
	 * sums and counts SQL gives.
	 */
	@Test
	void aSummaryOnlyAChartUsesGoesAlong() throws Exception {
		BehindLicence.pass();
		String url = "jdbc:hsqldb:mem:bundlechart";
		CatalogAPI api = CatalogConditionTest.makeShop(dir, url);
		assertNotNull(api.insert("AmountByCust", "amount by customer", 2, "AMOUNT", "CUST"), api.getError());
		assertNotNull(api.insert("OrdersByCust", "orders by customer", 1, "OID", "CUST"), api.getError());
		assertTrue(api.save());
		MultiUserDesigner d = new MultiUserDesigner(dir.toString(), "shop.cat", new DesignerUserInfo("u1"));
		String rpt = d.create("RChart.cls", "qAll", "u1"), group = d.insert("u1", d.getHandles(rpt, 1)[0], 2, "g1", "CUST");
		String[][] fields = { { "9", "11", "AMOUNT" }, { "8", "14", "AmountByCust" } };
		for (int i = 0; i < fields.length; i++) {
			String f = d.insert("u1", d.getHandles(group, Integer.parseInt(fields[i][0]))[0], Integer.parseInt(fields[i][1]), null, fields[i][2]);
			assertTrue(f != null && d.set(f, "Width", 1.0) && d.set(f, "Height", 0.25) && d.set(f, "X", 1.2 * i), d.getError());
		}
		String chart = d.insert(d.getHandles(d.getHandles(rpt, 1)[0], 3)[0], "c1", null, 0, "CUST", null, "OrdersByCust", new ChartLegendInfo(), null, "u1");
		assertTrue(chart != null && d.set(chart, "Width", 4.0) && d.set(chart, "Height", 2.5) && d.save(rpt), d.getError());
		d.quit();
		Designer set = new DesignerFactory(dir.toString(), "shop.cat", null).getWorkBench("u1");
		String s = set.createReportSet("ChartSet");
		ChartInfo info = new ChartInfo("CUST", null);
		info.addType(Designer.CHARTTYPE[0], List.<String[]>of(new String[] { "0", "OrdersByCust", "OrdersByCust" }), false, -1);
		String report = set.addReport(s, "Report1"), body = set.getHandles(report, 66, -1)[0];
		set.bindDataSet(set.insertChart(body, info), set.addDataset(s, "Data Source 1", "qAll", "dataset1", null, 1));
		set.insertPageStartEnd(set.insertPage(report), body, 0, 1);
		assertTrue(set.save(s) && set.close(s), set.getError());

		List<Object> sql = new ArrayList<>();
		Map<String, Double> counts = new TreeMap<>();
		try (Connection c = DriverManager.getConnection(url, "sa", ""); ResultSet r = c.createStatement().executeQuery("select AMOUNT, "
				+ "(select sum(AMOUNT) from ORDERS s where s.CUST = o.CUST), (select max(OID) from ORDERS s where s.CUST = o.CUST) = OID, "
				+ "(select count(OID) from ORDERS s where s.CUST = o.CUST), CUST from ORDERS o order by CUST, OID")) {
			while (r.next()) {
				for (int i = 1; i <= (r.getBoolean(3) ? 2 : 1); i++)
					sql.add(String.format(java.util.Locale.US, "%.2f", r.getDouble(i)));
				counts.put(r.getString(5), r.getDouble(4));
			}
		}
		Path setOut = Files.createDirectories(dir.resolve("setout")), out = Files.createDirectories(dir.resolve("out")), merged = Files.createDirectories(dir.resolve("merged"));
		assertTrue(new Bundle().bundleCatalog(dir + File.separator, "shop.cat", "ChartSet.cls", setOut + File.separator));
		assertArrayEquals(new String[] { "OrdersByCust" }, new CatalogAPI(setOut.toString(), "shop.cat").getSummaries());
		assertEquals(List.of(counts), charts(dir, "ChartSet.cls", JetUUniverse.LoadUniverse(setOut.resolve("shop.cat").toString())));
		assertTrue(new Bundle().bundleCatalog(dir + File.separator, "shop.cat", "RChart.cls", out + File.separator));
		assertEquals(Set.of("AmountByCust", "OrdersByCust"), Set.of(new CatalogAPI(out.toString(), "shop.cat").getSummaries()));
		assertTrue(new Bundle().mergeReport(dir.toString(), "shop.cat", "RChart", merged.toString(), "Self"));
		for (JetUUniverse cat : new JetUUniverse[] { JetUUniverse.LoadUniverse(out.resolve("shop.cat").toString()),
				jet.rptservice.util.ReportTools.loadReportSet(merged.resolve("Self.cls").toString(), null, true, null).getBindUniverse() }) {
			Path home = cat.getName().equals("shop") ? dir : merged;
			String cls = home == dir ? "RChart.cls" : "Self.cls";
			assertEquals(sql, run(home, "shop.cat", cls, cat));
			assertEquals(List.of(counts), charts(home, cls, cat));
		}
	}

	/** The categories and values of each chart of the report run through the engine, in the pages' order. */
	private static List<Map<String, Double>> charts(Path home, String cls, JetUUniverse cat) throws Exception {
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, home.toString(), null));
		JREngine engine = new JREngine();
		List<Map<String, Double>> charts = new ArrayList<>();
		try {
			engine.setReportHome(home.toString());
			engine.setReportName(home.resolve(cls).toString());
			engine.setDataService(service.registCatalog(new CatalogKeyImp("shop.cat", 1, 1), cat), cat, service);
			engine.setSingleThread(true);
			engine.runReport(true);
			assertNull(engine.getThreadError());
			List<Object> objects = new ArrayList<>();
			for (int p = 1; p <= engine.getCommunicator().getNumberOfPages(); p++)
				objects.addAll(engine.getCommunicator().getPage(p).getChildren());
			for (int i = 0; i < objects.size(); i++)
				if (objects.get(i) instanceof DSChartPlatform) {
					DSChartPlatform chart = (DSChartPlatform) objects.get(i);
					chart.init();
					chart.createChartPlatform();
					List values = (List) ((List) chart.getDataCube().get(0)).get(0);
					Map<String, Double> map = new TreeMap<>();
					for (int j = 0; j < values.size(); j++)
						map.put(String.valueOf(chart.getCategories().get(j)), ((Number) values.get(j)).doubleValue());
					charts.add(map);
				} else if (objects.get(i) instanceof DSContainable)
					objects.addAll(i + 1, ((DSContainable) objects.get(i)).getChildren());
		} finally {
			engine.exit();
		}
		return charts;
	}

	/** The values of the fields of the report run through the engine. */
	private static List<Object> run(Path home, String catalog, String cls) throws Exception {
		return run(home, catalog, cls, JetUUniverse.LoadUniverse(home.resolve(catalog).toString()));
	}

	private static List<Object> run(Path home, String catalog, String cls, JetUUniverse cat) throws Exception {
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, home.toString(), null));
		JREngine engine = new JREngine();
		List<Object> values = new ArrayList<>();
		try {
			engine.setReportHome(home.toString());
			engine.setReportName(home.resolve(cls).toString());
			engine.setDataService(service.registCatalog(new CatalogKeyImp(catalog, 1, 1), cat), cat, service);
			engine.setSingleThread(true);
			engine.setLocale(java.util.Locale.US);
			engine.runReport(true);
			assertNull(engine.getThreadError());
			jet.bean.ExportInfo info = new jet.bean.ExportInfo();
			String name = engine.getRptSetEngine().getReportNames()[0];
			info.setReportName(name);
			info.setViewName(engine.getRptSetEngine().getViewNames(new String[] { name })[0].get(0).toString());
			info.setFileName(home.resolve("r.txt").toString());
			assertTrue(engine.exportToText(info, new jet.bean.TextParameter()));
			values.addAll(List.of(new String(Files.readAllBytes(home.resolve("r.txt")), "UTF-8").trim().split("[\\s,]+")));
		} finally {
			engine.exit();
		}
		return values;
	}
}
