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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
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
import jet.datastream.DSContainer;
import jet.datastream.DSPage;
import jet.universe.JetUUniverse;
import toolkit.db.DbTools;

/** Charts and the changed-by fields of a report of MultiUserDesigner. */
class MultiUserDesignerChartTest {

	private static final String URL = "jdbc:hsqldb:mem:mudchart";
	private static final String DRIVER = "org.hsqldb.jdbcDriver";

	@TempDir
	Path dir;

	/** The report home's paths before the test, which it sets to its own. */
	private final String[] paths = { ReportEnv.homePath, ReportEnv.temporaryPath, Env.homePath, Env.temporaryPath };

	private MultiUserDesigner d;

	/** The report of the designer: a group on CITY around a detail of ID and AMOUNT. */
	private String rpt, group;

	/**
	 * The report home dir and in it the catalog orders.cat over the table ORDERS: query q1, the
	 * formulas Twice (a number) and Label (a text), the summaries SumAmount and CountQty by CITY,
	 * SumByQty by QTY and CountAll of the report; the designer's report Charted.cls on q1.
	 */
	@BeforeEach
	void makeReport() throws Exception {
		BehindLicence.pass();
		Files.createDirectories(dir.resolve("temp"));
		System.setProperty("reporthome", dir.toString());
		Env.checkEnv(null);
		Class.forName(DRIVER);
		try (Connection c = DriverManager.getConnection(URL, "sa", ""); Statement s = c.createStatement()) {
			s.execute("drop table ORDERS if exists");
			s.execute("create table ORDERS (ID integer primary key, CITY varchar(10), AMOUNT double, QTY integer)");
			for (String row : new String[] { "1, 'Oslo', 10.5, 1", "2, 'Lima', 20, 2", "3, 'Oslo', 30, 3", "4, 'Pune', 7, 4",
					"5, 'Lima', 1.5, 5" })
				s.execute("insert into ORDERS values (" + row + ")");
		}
		JetUUniverse cat = JetUUniverse.BuildDefaultUniverse(dir + File.separator + "orders.cat", "Data Source 1");
		cat.setInstName("orders");
		CatalogAPI api = new CatalogAPI(cat, dir.toString(), "orders");
		assertNotNull(api.insert(false, "OrdersDB", "orders db", URL, DRIVER, new ConnectionInfo("sa", "", 0, 0,
				DbTools.sExtraNameChar, DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT,
				DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1)), api.getError());
		assertNotNull(api.insert("ORDERS", null, "PUBLIC", "ORDERS", CatalogAPI.TABLE, null), api.getError());
		assertNotNull(api.insert("q1", CatalogAPI.QUERY), api.getError());
		for (String column : new String[] { "ID", "CITY", "AMOUNT", "QTY" })
			assertTrue(api.set("q1", "ORDERS", column, false), api.getError());
		assertNotNull(api.insert("Twice", "twice the amount", "@AMOUNT * 2"), api.getError());
		assertNotNull(api.insert("Label", "a text", "\"x\""), api.getError());
		assertNotNull(api.insert("SumAmount", "sum by city", 2, "AMOUNT", "CITY"), api.getError());
		assertNotNull(api.insert("CountQty", "count by city", 1, "QTY", "CITY"), api.getError());
		assertNotNull(api.insert("SumByQty", "sum by qty", 2, "AMOUNT", "QTY"), api.getError());
		assertNotNull(api.insert("CountAll", "count of all", 1, "ID", null), api.getError());
		assertTrue(api.save());
		d = new MultiUserDesigner(dir.toString(), "orders.cat", new DesignerUserInfo("u1"));
		rpt = d.create("Charted.cls", "q1", "u1");
		group = d.insert("u1", d.getHandles(rpt, 1)[0], 2, "g1", "CITY");
		for (String m : new String[] { "ID", "AMOUNT" })
			assertNotNull(d.insert("u1", d.getHandles(group, 9)[0], 11, null, m), d.getError());
	}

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
	 * A bar chart of SumAmount by CITY in the report header and one in CITY's footer are saved,
	 * opened again and run through the engine: the header's a bar a city, each footer's the bar of
	 * its city, with the sums SQL gives; a chart by a field that is not the footer's group is refused.
	 */
	@Test
	void barChartsOfASummaryByCityRunWithItsSums() throws Exception {
		ChartLegendInfo legend = new ChartLegendInfo();
		legend.show = Boolean.TRUE;
		String header = d.getHandles(d.getHandles(rpt, 1)[0], 3)[0], footer = d.getHandles(group, 8)[0];
		String[] charts = { d.insert(header, "c1", null, 0, "CITY", null, "SumAmount", legend, null, "u1"),
				d.insert(footer, "c2", null, 0, "CITY", null, "SumAmount", legend, null, "u1") };
		for (String chart : charts) {
			assertNotNull(chart, d.getError());
			d.set(chart, "Width", 4.0);
			d.set(chart, "Height", 2.5);
		}
		assertNull(d.insert(footer, "c3", null, 0, "ID", null, "SumAmount", legend, null, "u1"));
		assertEquals("insert chart: The ID is not a group of " + footer + ".", d.getError());
		// the report's count is no summary by CITY
		assertNull(d.insert(header, "c4", null, 0, "CITY", null, "CountAll", legend, null, "u1"));
		assertEquals("insert chart: CountAll is not a aggregate function grouped by CITY.", d.getError());
		assertTrue(d.save(rpt), d.getError());
		assertTrue(d.close(rpt));
		assertEquals(2, d.getHandles(d.open("Charted.cls"), 24, -1).length, d.getError());

		Map<String, Double> sql = new TreeMap<String, Double>();
		try (Connection c = DriverManager.getConnection(URL, "sa", "");
				ResultSet r = c.createStatement().executeQuery("select CITY, sum(AMOUNT) from ORDERS group by CITY")) {
			while (r.next())
				sql.put(r.getString(1), r.getDouble(2));
		}
		List<Map<String, Double>> ran = runCharts();
		Map<String, Double> inFooters = new TreeMap<String, Double>();
		for (Map<String, Double> chart : ran.subList(1, ran.size())) {
			assertEquals(1, chart.size(), "" + chart);
			inFooters.putAll(chart);
		}
		assertEquals(sql, ran.get(0));
		assertEquals(sql, inFooters);
		assertEquals(4, ran.size());
	}

	/**
	 * A group by QTY inserted into CITY's group goes where CITY's detail was, before CITY's footer:
	 * a chart of SumByQty by QTY in CITY's footer runs on its city's records, each city's the sums
	 * SQL gives by QTY.
	 */
	@Test
	void aChartInTheFooterByTheGroupInsideItShowsItsCitysSums() throws Exception {
		assertNotNull(d.insert("u1", group, 2, "gQty", "QTY"), d.getError());
		String chart = d.insert(d.getHandles(group, 8)[0], "c5", null, 0, "QTY", null, "SumByQty", new ChartLegendInfo(), null, "u1");
		assertNotNull(chart, d.getError());
		d.set(chart, "Width", 4.0);
		d.set(chart, "Height", 2.5);
		assertTrue(d.save(rpt), d.getError());
		Map<String, Map<String, Double>> sql = new TreeMap<String, Map<String, Double>>();
		try (Connection c = DriverManager.getConnection(URL, "sa", ""); ResultSet r = c.createStatement()
				.executeQuery("select CITY, QTY, sum(AMOUNT) from ORDERS group by CITY, QTY")) {
			while (r.next())
				sql.computeIfAbsent(r.getString(1), city -> new TreeMap<String, Double>()).put(r.getString(2), r.getDouble(3));
		}
		assertEquals(new HashSet<Map<String, Double>>(sql.values()), new HashSet<Map<String, Double>>(runCharts()));
	}

	/** Runs Charted.cls through the engine: each chart of its pages as its categories' values, in the pages' order. */
	private List<Map<String, Double>> runCharts() throws Exception {
		JetUUniverse cat = JetUUniverse.LoadUniverse(dir.resolve("orders.cat").toString());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.toString(), null));
		JREngine engine = new JREngine();
		engine.setReportHome(dir.toString());
		engine.setReportName(dir.resolve("Charted.cls").toString());
		engine.setDataService(service.registCatalog(new CatalogKeyImp("orders.cat", 1, 1), cat), cat, service);
		engine.setSingleThread(true);
		engine.runReport(true);
		List<Map<String, Double>> charts = new ArrayList<Map<String, Double>>();
		for (int p = 1; p <= engine.getCommunicator().getNumberOfPages(); p++) {
			DSPage page = engine.getCommunicator().getPage(p);
			List sections = ((DSContainer) ((DSContainer) page.getObject(page.size() - 1)).getChildren().get(0)).getChildren();
			for (Object section : sections)
				for (Object o : ((DSContainer) section).getChildren())
					if (o instanceof DSChartPlatform) {
						DSChartPlatform chart = (DSChartPlatform) o;
						chart.init();
						// its paper (the bars and the axes' labels) and legend within the chart's size
						chart.ChartPlatform drawn = chart.createChartPlatform();
						for (java.awt.Rectangle part : new java.awt.Rectangle[] { drawn.getChartCoordinatePaper().getBounds(), drawn.getChartLegend().getBounds() })
							assertTrue(new java.awt.Rectangle(drawn.getBounds().getSize()).contains(part), part + " in " + drawn.getBounds());
						List sums = (List) ((List) chart.getDataCube().get(0)).get(0);
						Map<String, Double> values = new TreeMap<String, Double>();
						for (int i = 0; i < sums.size(); i++)
							values.put(String.valueOf(chart.getCategories().get(i)), ((Number) sums.get(i)).doubleValue());
						charts.add(values);
					}
		}
		engine.exit();
		return charts;
	}

	/**
	 * The fields that may change a property of a field in CITY's footer are the catalog's fields,
	 * formulas and summaries by CITY whose type the property takes; an unknown property has none.
	 */
	@Test
	void changedByFieldsAreTheCatalogsOfThePropertysType() {
		String field = d.insert("u1", d.getHandles(group, 8)[0], 11, null, "CITY");
		// a colour: the whole numbers, the count by CITY (not the report's count)
		assertEquals(List.of("CountQty", "ID", "QTY"), List.of(d.getChangedByFields(field, "Foreground", "u1")));
		// a text: the text formula and the text field
		assertEquals(List.of("Label", "CITY"), List.of(d.getChangedByFields(field, "ColumnName", "u1")));
		assertEquals(0, d.getChangedByFields(field, "Nope", "u1").length);
		assertEquals("getChangedByFields(\"" + field + "\", \"Nope\"): void propertyName", d.getError());
	}
}
