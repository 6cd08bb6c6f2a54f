/*
 * Builds a SALES table in an in-memory HSQLDB database and defines a catalog on it through
 * CatalogAPI: a connection, the table, query q1 and a sum of AMOUNT by REGION. The test checks
 * that summaries over an unknown field or a String field are refused, then saves the catalog. It
 * reopens the saved catalog, registers it with a data service and chains three queries: raw data,
 * then a component filter, then a group query. It walks the resulting groups and runs the summary
 * formula once per group into a footer record. Each test changes jrs.dir.temp,
 * ReportEnv.temporaryPath and the licence state, and reset puts them back.
 */
package jet.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.api.objectmanager.CatalogKeyImp;

import jet.BehindLicence;
import jet.ReportEnv;
import jet.connect.DbBigInt;
import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.dataengine.api.Group;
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
import jet.formula.Aggregation;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;
import jet.formula.JetRptFormula;
import jet.rptengine.RecordWithoutBuffer;
import jet.universe.JetUUniverse;
import toolkit.db.DbTools;

/**
 * A summary of the catalog (the sum of the amount by region), inserted through the catalog API,
 * saved and reopened, computes each group's sum over a group query of the data service, as the
 * engine computes it for a group footer; a summary of an unknown field is refused.
 */
class CatalogSummaryTest {

	private static final String URL = "jdbc:hsqldb:mem:catalogsummary";

	@TempDir
	Path dir;
	/**
	 * Captured when the test instance is made, so reset can restore the value as it was before the
	 * test.
	 */
	private final String oldTemp = ReportEnv.temporaryPath;

	@AfterEach
	void reset() {
		System.clearProperty("jrs.dir.temp");
		ReportEnv.temporaryPath = oldTemp;
		BehindLicence.reset();
	}

	@Test
	void summaryIsSavedReopenedAndComputedForEachGroup() throws Exception {
		BehindLicence.pass();
		Class.forName("org.hsqldb.jdbcDriver");
		// The table created here stays in the named in-memory database after this connection
		// closes, so the catalog's connection by the same URL later finds the four rows.
		try (Connection c = DriverManager.getConnection(URL, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table SALES (ID integer, REGION varchar(10), AMOUNT integer)");
			s.execute("insert into SALES values (1, 'West', 250)");
			s.execute("insert into SALES values (2, 'East', 100)");
			s.execute("insert into SALES values (3, 'West', 300)");
			s.execute("insert into SALES values (4, 'East', 50)");
		}
		// Set before the designer and data service are made; reset clears it afterwards.
		System.setProperty("jrs.dir.temp", dir.toString());
		CatalogAPI api = new Designer(dir.toString(), "sales.cat", null).getCatalogAPI();
		ConnectionInfo info = new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar, DbTools.sQuoteChar, 0,
				DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1);
		assertNotNull(api.insert(false, "SalesDB", "", URL, "org.hsqldb.jdbcDriver", info), api.getError());
		assertNotNull(api.insert("SALES", null, "PUBLIC", "SALES", CatalogAPI.TABLE, null), api.getError());
		assertNotNull(api.insert("q1", CatalogAPI.QUERY), api.getError());
		for (String col : new String[] { "ID", "REGION", "AMOUNT" })
			assertTrue(api.set("q1", "SALES", col, false), api.getError());
		// Type 2 over AMOUNT grouped by REGION; the next line requires that a successful insert
		// leaves no error behind.
		assertNotNull(api.insert("SumAmount", "", 2, "AMOUNT", "REGION"), api.getError());
		assertEquals(null, api.getError());
		// The insert's result is not checked here; only the message getError reports for this
		// summary name is.
		api.insert("SumBad", "", 2, "NOSUCH", "REGION");
		assertTrue(api.getError().contains("SumBad: syntax error at 5: @NOSUCH is no field or formula"), api.getError());
		api.insert("SumText", "", 2, "REGION", "REGION");
		assertTrue(api.getError().contains("SumText: syntax error at 1: \"Sum\" can't be applied to String"), api.getError());
		assertTrue(api.save(), api.getError());

		// A second designer opens sales.cat from the directory, so the SumAmount run below is the
		// one the catalog holds after saving.
		JetUUniverse cat = new DHTMLDesigner(dir.toString(), "sales.cat", null).getCatalogAPI().cat;
		JetRptFormula sum = cat.getDatabase().getFormula("SumAmount");
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.toString(), null));
		CatalogKey key = service.registCatalog(new CatalogKeyImp("sales.cat", 1, 1), cat);
		JDataSourceQuery raw = service.getQueryFactory().createDataSourceQuery(key);
		raw.setDataSourceName("Data Source 1");
		raw.setQueryName("q1");
		// Only the two columns the group and the sum need are mapped.
		raw.setMappingNames(new String[] { "REGION", "AMOUNT" });
		raw.setParameterValues(new ParameterValueList());
		raw.setOption(new RawDataQueryOption());
		SpecialFields sf = new SpecialFields();
		sf.setUserName(new DbChar("admin"));
		raw.setSpecialFields(sf);
		JavaFormula jf = cat.loadJavaFormula("Data Source 1");
		raw.setJavaFormula(jf);
		service.sendRawDataQuery(new ShareInfo(key, "admin", "s1", "sales", "NewBusinessView", "Data Source 1", "q1"),
				raw);
		JComponentFilterQuery component = service.getQueryFactory().createComponentFilterQuery();
		// The raw data id is read only after the raw query has been sent; the component filter
		// takes that result as its base.
		component.setBaseId(raw.getRawDataId());
		service.sendQuery(component);
		// the report's group on REGION; the summary's aggregations go to its queue as the engine adds them
		GroupModel all = new GroupModel(null, null, null, 0, -1, GroupConstant.ASCENDING, GroupConstant.NO_SORT, null);
		// The leaf on REGION is built with all as its parent argument; only all is handed to the
		// group query.
		new LeafGroupModel(new DbColDesc("REGION", Types.VARCHAR, 10, 0, 2), null, all, 1, -1,
				GroupConstant.ASCENDING, GroupConstant.NO_SORT, null);
		// The summary's grouping must match the leaf's column, or its sums would not line up with
		// the groups fetched below.
		assertEquals(new Vector(java.util.List.of("REGION")), sum.getFullGroup());
		FormulaQueue queue = new FormulaQueue();
		// Every aggregation the summary refers to goes into the queue, so the group query computes
		// each one per group.
		for (Object agg : sum.getFormulaInfo().refAggregation)
			queue.addSumFunction((Aggregation) agg, 0, 1, 2);
		JGroupQuery group = service.getQueryFactory().createGroupQuery();
		group.setGroupModel(all);
		group.setFormulaQueue(queue);
		group.setOption(new GroupQueryOption());
		// The group query is based on the component query, which is based on the raw data, so the
		// three must be sent in this order.
		group.setBaseId(component.getQueryId());
		service.sendQuery(group);

		Group root = service.getResult(group.getQueryId());
		Hashtable cells = new Hashtable();
		// SumAmount.exec writes into this BIGINT cell, which getCell then reads back for each
		// group.
		cells.put("SumAmount", new DbBigInt(new DbColDesc("SumAmount", Types.BIGINT, 19, 0, 2)));
		RecordWithoutBuffer footer = new RecordWithoutBuffer(cells);
		jf.setRecord(footer);
		StringBuilder sums = new StringBuilder();
		// The loop fetches groups until it reaches one whose type is 2; that group is not summed.
		for (Group g = root.fetchGroup(); g.getGroupType() != 2; g = root.fetchGroup()) {
			// Points the formula at this group, so the sum is taken over its rows only.
			jf.setAggObject(g);
			sum.exec(jf);
			sums.append(g.getGroupValue()).append(' ').append(footer.getCell("SumAmount")).append("; ");
		}
		// Ascending REGION order: East is 100 + 50 = 150, and West is 250 + 300 = 550.
		assertEquals("East 150; West 550; ", sums.toString());
		service.closeQuery(group.getQueryId());
	}
}
