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

import jet.BehindLicence;
import jet.Env;
import jet.ReportEnv;
import jet.universe.JetUDBTreeNode;
import jet.universe.JetUQuery;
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

	private final String[] paths = { ReportEnv.homePath, ReportEnv.temporaryPath, Env.homePath, Env.temporaryPath };

	@AfterEach
	void reset() {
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
		Files.createDirectories(dir.resolve("temp"));
		System.setProperty("reporthome", dir.toString());
		Env.checkEnv(null);
		Class.forName(DRIVER);
		try (Connection c = DriverManager.getConnection(URL, "sa", ""); Statement s = c.createStatement()) {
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
		assertNotNull(d.insertTable(d.getHandles(rpt, 66, -1)[0], new TableTemplateInfo(ds, null, null, children, false), false), d.getError());
		assertTrue(d.save(set), d.getError());
		assertTrue(d.close(set));

		CatalogAPI a = new CatalogAPI(dir.toString(), "sales.cat");
		// the catalog keeps the references of its tables, queries and reports
		Vector types = new Vector(List.of(CrossReferenceConfigure.TABLE_TYPE, CrossReferenceConfigure.QUERY_TYPE,
				CrossReferenceConfigure.REPORT_TYPE));
		assertTrue(a.refreshReference(new CrossReferenceConfigure(a.cat.getAllDatabaseNames(), types)), a.getError());
		a.rename("NOSUCH", "X", 2);
		assertTrue(a.getError().endsWith("void resource name [NOSUCH]"), a.getError());
		a.rename("SALES", "SALES2", 2);
		assertNull(a.getError());
		// a field of the table, renamed through the references as the catalog editor does it
		JetUDBTreeNode amount = a.cat.getDatabase().getConnection().GetTableOrViewByResourceName("SALES2").getFieldByFieldName("AMOUNT");
		ReferenceResource.getInstance(a.cat).renameRefBeforeAction(amount, "AMT", true, new Hashtable());
		amount.setResourceName("AMT");
		assertTrue(a.save(), a.getError());

		CatalogAPI again = new DHTMLDesigner(dir.toString(), "sales.cat", null).getCatalogAPI();
		assertArrayEquals(new String[] { "SALES2" }, again.getTables());
		assertArrayEquals(new String[] { "ID", "REGION", "AMT" }, again.getDBFields("q1"));
		JetUQuery q1 = (JetUQuery) again.cat.getDatabase().GetQueryByResourceName("q1");
		assertEquals("SALES2", ((PsqlTable) q1.getPsqlQuery().getPsqlTablesVector().get(0)).getMappingName());
		// the report shows the field under its new name; the query runs on the table as before
		Designer d2 = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u2");
		String set2 = d2.open("SalesSet.cls");
		Set<String> shown = new HashSet<String>();
		for (String h : d2.getHandles(set2, 11, -1))
			shown.add(d2.getString(h, "ColumnName"));
		assertEquals(Set.of("ID", "AMT"), shown);
		UQueryEngine engine = UQueryEngine.createEngine(again.cat, "Data Source 1", "q1",
				new Vector(List.of("ID", "AMT")), new Vector(), null, false);
		engine.initialize();
		engine.start();
		ResultSet rs = engine.getResultSet();
		assertTrue(rs.next());
		assertEquals(10.5, rs.getDouble(2));
		engine.end();
	}
}
