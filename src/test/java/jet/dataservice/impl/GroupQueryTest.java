/*
 * Checks the chain of queries a report's data access sends to the data service, against a real
 * in-memory HSQLDB table described by a catalog that the test builds, saves and reopens. Each
 * query takes as its base id the id of the query sent before it: raw data, then component filter,
 * then group. The result's groups and records are read in the order the engine hands them out.
 * Both tests overwrite system properties, the static ReportEnv.temporaryPath and the licence
 * state, which the after-each method puts back so later tests start clean.
 */
package jet.dataservice.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.api.objectmanager.CatalogKeyImp;

import jet.BehindLicence;
import jet.ReportEnv;
import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbDate;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.expression.ExpressionFactoryCreator;
import jet.dataengine.api.expression.info.ISortInformation;
import jet.dataengine.api.expression.info.ISortInformationCollector;
import jet.dataengine.api.query.GroupQueryOption;
import jet.dataengine.api.query.JComponentFilterQuery;
import jet.dataengine.api.query.JDataSourceQuery;
import jet.dataengine.api.query.JGroupQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.api.query.RawDataQueryOption;
import jet.dataengine.api.query.SpecialFields;
import jet.dataengine.groupengine.GroupConstant;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.LeafGroupModel;
import jet.dataservice.api.DataServiceConfig;
import jet.dataservice.api.DataServiceFactory;
import jet.dataservice.api.JDataService;
import jet.dataservice.api.ShareInfo;
import jet.api.CatalogAPI;
import jet.api.ConnectionInfo;
import jet.api.Designer;
import jet.formula.Aggregation;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;
import jet.universe.JetUUniverse;
import toolkit.db.DbTools;

/**
 * A table-built SQL query of a catalog, of two of its table's fields, sent to the data service as
 * the engine's data accessor sends it (raw query, component query on it, group query on that)
 * gives its records grouped by region, in order, with each group's sum and count of the amount;
 * a raw query sorted by a catalog formula gives its records in the formula's order.
 */
class GroupQueryTest {

	/**
	 * Each test uses its own named in-memory database ("groupquery" here, "groupavg" below), so
	 * the two tests' tables never meet within one JVM.
	 */
	private static final String URL = "jdbc:hsqldb:mem:groupquery";

	/**
	 * JUnit makes a fresh folder for each test and deletes it afterwards; it serves as the
	 * temporary path, the report home and the catalog folder.
	 */
	@TempDir
	Path dir;
	/**
	 * Saved just before a test overwrites them, so that reset can put them back; oldHome stays
	 * null when no report home was set.
	 */
	private String oldTemp, oldHome;

	@AfterEach
	void reset() {
		// jrs.dir.temp is cleared rather than restored, because its earlier value is never saved.
		System.clearProperty("jrs.dir.temp");
		// A null saved home means the property was unset before the test, so it is cleared instead
		// of being set to null.
		if (oldHome == null)
			System.clearProperty("reporthome");
		else
			System.setProperty("reporthome", oldHome);
		ReportEnv.temporaryPath = oldTemp;
		// Undoes the BehindLicence.pass() that each test calls first.
		BehindLicence.reset();
	}

	@Test
	void groupQueryGivesGroupsWithRecordsAndSummaries() throws Exception {
		BehindLicence.pass();
		// Loads the HSQLDB driver class so that DriverManager can resolve the jdbc:hsqldb URL.
		Class.forName("org.hsqldb.jdbcDriver");
		// The rows stay in the named in-memory database after this connection closes, so the
		// catalog's own connection to the same URL sees them later.
		try (Connection c = DriverManager.getConnection(URL, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table SALES (ID integer, NOTE varchar(10), REGION varchar(10), AMOUNT integer)");
			// Four rows, two per region: East 100 + 50 = 150 and West 250 + 300 = 550, which are
			// the sums expected further down.
			s.execute("insert into SALES values (1, 'a', 'West', 250)");
			s.execute("insert into SALES values (2, 'b', 'East', 100)");
			s.execute("insert into SALES values (3, 'c', 'West', 300)");
			s.execute("insert into SALES values (4, 'd', 'East', 50)");
		}
		oldTemp = ReportEnv.temporaryPath;
		System.setProperty("jrs.dir.temp", dir.toString());
		// its own report home, not one a test before it left
		oldHome = System.getProperty("reporthome");
		System.setProperty("reporthome", dir.toString());
		// The temporary path is given a trailing separator, unlike the property set just above.
		ReportEnv.temporaryPath = dir + File.separator;
		// Designer creates sales.cat in the temporary folder, and its CatalogAPI edits that
		// catalog.
		CatalogAPI api = new Designer(dir.toString(), "sales.cat", null).getCatalogAPI();
		ConnectionInfo info = new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar, DbTools.sQuoteChar, 0,
				DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1);
		// Each catalog edit passes api.getError() as its assertion message, so a failure shows the
		// catalog's own error text.
		assertNotNull(api.insert(false, "SalesDB", "", URL, "org.hsqldb.jdbcDriver", info), api.getError());
		assertNotNull(api.insert("SALES", null, "PUBLIC", "SALES", CatalogAPI.TABLE, null), api.getError());
		// Query q1 is built from the SALES table; the loop below adds all four of the table's
		// columns to it.
		assertNotNull(api.insert("q1", CatalogAPI.QUERY), api.getError());
		for (String col : new String[] { "ID", "NOTE", "REGION", "AMOUNT" })
			assertTrue(api.set("q1", "SALES", col, false), api.getError());
		// Catalog formula Doubled is AMOUNT times two; only the formula-sorted query at the end
		// uses it.
		assertNotNull(api.insert("Doubled", "", "@AMOUNT * 2"), api.getError());
		// The catalog must be saved to disk before OpenUniverse can read it back from the file.
		assertTrue(api.save(), api.getError());
		JetUUniverse cat = JetUUniverse.OpenUniverse(dir + File.separator + "sales.cat");

		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.toString(), null));
		// The key returned by registration is the one that later queries and ShareInfo objects
		// carry; QueryFactoryTest shows that queries on an unregistered key are refused.
		CatalogKey key = service.registCatalog(new CatalogKeyImp("sales.cat", 1, 1), cat);
		JDataSourceQuery raw = service.getQueryFactory().createDataSourceQuery(key);
		raw.setDataSourceName("Data Source 1");
		raw.setQueryName("q1");
		// Only REGION and AMOUNT are mapped, so each record's cell 0 is REGION and cell 1 is
		// AMOUNT, which is how the group walk below reads them.
		raw.setMappingNames(new String[] { "REGION", "AMOUNT" });
		raw.setParameterValues(new ParameterValueList());
		raw.setOption(new RawDataQueryOption());
		SpecialFields sf = new SpecialFields();
		sf.setUserName(new DbChar("admin"));
		raw.setSpecialFields(sf);
		// An empty anonymous JavaFormula is used because this query needs no catalog formula; the
		// formula-sorted query below loads the catalog's real formulas instead.
		raw.setJavaFormula(new JavaFormula() {
		});
		service.sendRawDataQuery(new ShareInfo(key, "admin", "s1", "sales", "NewBusinessView", "Data Source 1", "q1"),
				raw);
		// The component filter query takes the raw query's data id as its base, and it must be
		// sent before the group query is based on it.
		JComponentFilterQuery component = service.getQueryFactory().createComponentFilterQuery();
		component.setBaseId(raw.getRawDataId());
		service.sendQuery(component);

		// the report's group on REGION under the container's group of all records; its sum and
		// count of AMOUNT, as the report's formulas add them to the formula queue
		GroupModel all = new GroupModel(null, null, null, 0, -1, GroupConstant.ASCENDING, GroupConstant.NO_SORT, null);
		// The leaf group on REGION is given `all` as its parent at level 1 and is not kept in a
		// variable; the group query receives only `all`.
		new LeafGroupModel(new DbColDesc("REGION", Types.VARCHAR, 10, 0, 2), null, all, 1, -1,
				GroupConstant.ASCENDING, GroupConstant.NO_SORT, null);
		FormulaQueue queue = new FormulaQueue();
		// Aggregates are indexed in the order they are added: Sum becomes index 0 and Count
		// becomes index 1, matching getAggValue(0) and getAggValue(1) below.
		queue.addSumFunction(Aggregation.mapCode("Sum", "AMOUNT", "REGION", false)[0], 0, 1, 2);
		queue.addSumFunction(Aggregation.mapCode("Count", "AMOUNT", "REGION", false)[0], 0, 1, 2);
		JGroupQuery group = service.getQueryFactory().createGroupQuery();
		group.setGroupModel(all);
		group.setFormulaQueue(queue);
		group.setOption(new GroupQueryOption());
		// The group query's base is the component query's id, not the raw data id, which completes
		// the raw → component → group chain.
		group.setBaseId(component.getQueryId());
		service.sendQuery(group);

		// Once the group query has been sent, its root group is fetched by the query id.
		Group root = service.getResult(group.getQueryId());
		StringBuilder groups = new StringBuilder();
		// walked as the engine's section creator walks it: groups until the end (type 2), records until none
		for (Group g = root.fetchGroup(); g.getGroupType() != 2; g = root.fetchGroup()) {
			// Each group prints its value followed by a colon, then its records, then its two
			// aggregates.
			groups.append(g.getGroupValue()).append(':');
			// Records are fetched one at a time until the fetch returns null.
			for (JRecord record = g.fetchRecord(); record != null; record = g.fetchRecord())
				groups.append(' ').append(record.getCell(0)).append(' ').append(record.getCell(1));
			groups.append(" sum ").append(g.getAggValue(0)).append(" count ").append(g.getAggValue(1)).append("; ");
		}
		// East comes before West in ascending order, and records keep their insert order inside a
		// group: East 100 then 50 gives sum 150 and count 2, and West 250 then 300 gives sum 550
		// and count 2.
		assertEquals("East: East 100 East 50 sum 150 count 2; West: West 250 West 300 sum 550 count 2; ",
				groups.toString());
		// the engine's fetch date of the container: that of the raw query under the group query
		assertNotNull(((DbDate) service.getSpecialField(group.getQueryId(), 2)).getDate());
		// its statement and the number of records it fetched
		assertEquals("SELECT \"SALES\".\"REGION\", \"SALES\".\"AMOUNT\" FROM \"PUBLIC\".\"SALES\"", service.getSpecialField(group.getQueryId(), 1).toString());
		// Special field 5 gives the number of records fetched, 4, which is every row of SALES.
		assertEquals(4, ((jet.connect.DbBigInt) service.getSpecialField(group.getQueryId(), 5)).intValue());
		// The group query is closed before the second query so that its result does not stay open.
		service.closeQuery(group.getQueryId());

		// a sort by a catalog formula is no column of the statement: the records are sorted after the fetch
		JDataSourceQuery byFormula = service.getQueryFactory().createDataSourceQuery(key);
		byFormula.setDataSourceName("Data Source 1");
		byFormula.setQueryName("q1");
		// ID is a column of q1, while Doubled is a catalog formula and not a column of the table.
		byFormula.setMappingNames(new String[] { "ID", "Doubled" });
		byFormula.setParameterValues(new ParameterValueList());
		byFormula.setOption(new RawDataQueryOption());
		byFormula.setSpecialFields(sf);
		// The catalog's Java formulas for this data source are loaded here so that Doubled can be
		// computed for each record.
		byFormula.setJavaFormula(cat.loadJavaFormula("Data Source 1"));
		ISortInformationCollector sorts = ExpressionFactoryCreator.getIOperatorInforFactory().createSortInfoCollector();
		ISortInformation doubledDesc = ExpressionFactoryCreator.getIOperatorInforFactory().createSortInfo();
		doubledDesc.setReference(ExpressionFactoryCreator.getIExpressionFactory().createReference("Doubled"));
		// Sort type 2 gives descending order, as shown by the expected result 600, 500, 200, 100.
		doubledDesc.setSortType(2);
		sorts.addSortInformation(doubledDesc);
		byFormula.setSorter(ExpressionFactoryCreator.getIExpressionFactory()
				.createSortExp(ExpressionFactoryCreator.getIOperatorFactory().createSortOp(sorts)));
		service.sendRawDataQuery(new ShareInfo(key, "admin", "s1", "sales", "NewBusinessView", "Data Source 1", "q1"),
				byFormula);
		// The raw query's records are read back as a JDBC ResultSet through its raw data id.
		ResultSet rs = service.getDataResult(byFormula.getRawDataId());
		StringBuilder sorted = new StringBuilder();
		while (rs.next())
			sorted.append(rs.getString("ID")).append(' ').append(rs.getString("Doubled")).append("; ");
		// Traced: ID 3 has AMOUNT 300 → 600, ID 1 has 250 → 500, ID 2 has 100 → 200, ID 4 has 50 →
		// 100, so the order is descending by Doubled.
		assertEquals("3 600; 1 500; 2 200; 4 100; ", sorted.toString());
	}

	/** A group's Average is its sum over its count, as SQL's AVG: 0.15 over 6 decimal quantities is 0.025 (not 0.024999999999999998); a null quantity is left out. */
	@Test
	void averageOfAGroupIsSqlsAvg() throws Exception {
		BehindLicence.pass();
		Class.forName("org.hsqldb.jdbcDriver");
		String url = "jdbc:hsqldb:mem:groupavg";
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table STOCK (KIND varchar(10), QTY decimal(6,2))");
			java.sql.PreparedStatement p = c.prepareStatement("insert into STOCK values (?, ?)");
			// Six decimal quantities add up to 0.15, and the seventh, null, is not counted: 0.15 /
			// 6 = 0.025 exactly in decimal arithmetic.
			for (String q : new String[] { "0.01", "0.02", "0.03", "0.04", "0.05", "0.00", null }) {
				p.setString(1, "Tools");
				// With a null value and Types.DECIMAL, setObject stores SQL NULL in QTY.
				p.setObject(2, q == null ? null : new java.math.BigDecimal(q), Types.DECIMAL);
				p.execute();
			}
		}
		oldTemp = ReportEnv.temporaryPath;
		System.setProperty("jrs.dir.temp", dir.toString());
		oldHome = System.getProperty("reporthome");
		System.setProperty("reporthome", dir.toString());
		ReportEnv.temporaryPath = dir + File.separator;
		CatalogAPI api = new Designer(dir.toString(), "stock.cat", null).getCatalogAPI();
		// Unlike the first test, these catalog edits are not asserted; only the save below is
		// checked.
		api.insert(false, "StockDB", "", url, "org.hsqldb.jdbcDriver", new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("STOCK", null, "PUBLIC", "STOCK", CatalogAPI.TABLE, null);
		api.insert("q1", CatalogAPI.QUERY);
		for (String col : new String[] { "KIND", "QTY" })
			api.set("q1", "STOCK", col, false);
		assertTrue(api.save(), api.getError());
		JetUUniverse cat = JetUUniverse.OpenUniverse(dir + File.separator + "stock.cat");
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.toString(), null));
		CatalogKey key = service.registCatalog(new CatalogKeyImp("stock.cat", 1, 1), cat);
		JDataSourceQuery raw = service.getQueryFactory().createDataSourceQuery(key);
		raw.setDataSourceName("Data Source 1");
		raw.setQueryName("q1");
		raw.setMappingNames(new String[] { "KIND", "QTY" });
		raw.setParameterValues(new ParameterValueList());
		raw.setOption(new RawDataQueryOption());
		SpecialFields sf = new SpecialFields();
		sf.setUserName(new DbChar("admin"));
		raw.setSpecialFields(sf);
		raw.setJavaFormula(new JavaFormula() {
		});
		service.sendRawDataQuery(new ShareInfo(key, "admin", "s1", "stock", "NewBusinessView", "Data Source 1", "q1"), raw);
		JComponentFilterQuery component = service.getQueryFactory().createComponentFilterQuery();
		component.setBaseId(raw.getRawDataId());
		service.sendQuery(component);
		GroupModel all = new GroupModel(null, null, null, 0, -1, GroupConstant.ASCENDING, GroupConstant.NO_SORT, null);
		new LeafGroupModel(new DbColDesc("KIND", Types.VARCHAR, 10, 0, 2), null, all, 1, -1, GroupConstant.ASCENDING, GroupConstant.NO_SORT, null);
		FormulaQueue queue = new FormulaQueue();
		// Average is the only aggregate, so it is index 0.
		queue.addSumFunction(Aggregation.mapCode("Average", "QTY", "KIND", false)[0], 0, 1, 2);
		JGroupQuery group = service.getQueryFactory().createGroupQuery();
		group.setGroupModel(all);
		group.setFormulaQueue(queue);
		group.setOption(new GroupQueryOption());
		group.setBaseId(component.getQueryId());
		service.sendQuery(group);
		// Every row has KIND "Tools", so the first fetched group is the only one, and its average
		// prints as 0.025.
		assertEquals("0.025", service.getResult(group.getQueryId()).fetchGroup().getAggValue(0).toString());
	}
}
