/*
 * Builds an in-memory HSQLDB table, a catalog over it and report sets, then runs Replacement on
 * them and reads the written files back through a new designer. Each test first passes the licence
 * check and points reporthome at a JUnit temporary directory. After each test, reset restores the
 * licence and the static paths, so settings from one test do not reach the next. The first test
 * builds everything through the designer API itself, while the other two take the same catalog and
 * a report grouped by REGION from XMLConverterTest's helpers.
 */
package jet.api;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.BehindLicence;
import jet.Env;
import jet.ReportEnv;
import jet.report.JetRptField;
import jet.universe.JetUUniverse;
import jet.universe.Replacement;
import toolkit.db.DbTools;

/** The command-line bulk replace (jet.universe.Replacement) on a report set and on a catalog. */
class ReplacementTest {

	/**
	 * The named in-memory database is shared by every test in the JVM, which is why SALES is
	 * dropped before it is created.
	 */
	private static final String URL = "jdbc:hsqldb:mem:replace";
	private static final String DRIVER = "org.hsqldb.jdbcDriver";

	@TempDir
	Path dir;

	/**
	 * Read when JUnit builds the test instance, before the test body changes anything, so reset
	 * can put these static paths back.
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

	@Test
	void replacesInAReportSetAndWritesTheReportSetAndTheCatalog() throws Exception {
		BehindLicence.pass();
		Files.createDirectories(dir.resolve("temp"));
		System.setProperty("reporthome", dir.toString());
		// Called only after reporthome is set, so the environment is checked against the temporary
		// directory.
		Env.checkEnv(null);
		Class.forName(DRIVER);
		try (Connection c = DriverManager.getConnection(URL, "sa", ""); Statement s = c.createStatement()) {
			s.execute("drop table SALES if exists");
			s.execute("create table SALES (ID integer primary key, REGION varchar(10), AMOUNT double)");
			s.execute("insert into SALES values (1, 'N', 10.5)");
		}
		// The catalog file is sales.cat in the temporary directory, and the designer factories
		// below open it by that name.
		JetUUniverse cat = JetUUniverse.BuildDefaultUniverse(dir + File.separator + "sales.cat", "Data Source 1");
		cat.setInstName("sales");
		CatalogAPI api = new CatalogAPI(cat, dir.toString(), "sales");
		ConnectionInfo info = new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar, DbTools.sQuoteChar, 0,
				DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1);
		// Each insert returns null on failure, so the assertion's message is the catalog API's own
		// error text.
		assertNotNull(api.insert(false, "SalesDB", "sales db", URL, DRIVER, info), api.getError());
		assertNotNull(api.insert("SALES", null, "PUBLIC", "SALES", CatalogAPI.TABLE, null), api.getError());
		assertNotNull(api.insert("q1", CatalogAPI.QUERY), api.getError());
		// All three columns go into q1, so the fields, the group and the table below can use any
		// of them.
		for (String column : new String[] { "ID", "REGION", "AMOUNT" })
			assertTrue(api.set("q1", "SALES", column, false), api.getError());
		assertTrue(api.save());

		Designer d = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u1");
		String set = d.createReportSet("Banded");
		String rpt = d.addReport(set, "Report1");
		String ds = d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1);
		// The banded object and the table both go into the first handle of kind 66 under the
		// report.
		String section = d.insertBandedObject(d.getHandles(rpt, 66, -1)[0], true, true, true);
		d.bindDataSet(section, ds);
		String group = d.insertSectionGroup(section, new GroupInfo("REGION", GroupInfo.ASCENDING));
		String detail = d.getHandles(group, 9, -1)[0];
		for (String m : new String[] { "ID", "REGION", "AMOUNT" })
			assertNotNull(d.insertField(detail, null, m, 11, 0), d.getError());
		// A table with a single detail field, ID, whose mode is checked after the replacement.
		Vector cells = new Vector();
		cells.add(new TableDetailInfo(new Vector(List.of(new DisplayFieldInfo(null, "ID", "ID", null))), false, false, false));
		assertNotNull(d.insertTable(d.getHandles(rpt, 66, -1)[0], new TableTemplateInfo(ds, null, null, cells, false), false));
		assertTrue(d.save(set), d.getError());
		assertTrue(d.close(set));

		// the report set through a list file, over itself (the original kept as .bak); the catalog to another file
		Path list = Files.writeString(dir.resolve("changes.txt"), "DataSourceName \"Data Source 1\" DS1\n");
		String cls = dir.resolve("Banded.cls").toString();
		new Replacement().replace(cls, cls, list.toString());
		assertTrue(Files.exists(dir.resolve("Banded.cls.bak")));
		// A second workbench under another user opens the written set, so no state is read from
		// the first designer.
		Designer again = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u2");
		String set2 = again.open("Banded.cls");
		assertNotNull(set2, again.getError());
		assertEquals("DS1", again.getString(again.getHandles(set2, 54, -1)[0], "DataSourceName"));
		// a property the replacement does not name comes out as it went in: the table field's mode
		String[] tableFields = again.getHandles(again.getHandles(set2, 28, -1)[0], 11, -1);
		assertEquals(1, tableFields.length);
		assertNotNull(((JetRptField) again.getObj(tableFields[0])).getJetRptMode());
		// Here the change is given as arguments with no list file (null), and the output goes to
		// sales2.cat.
		new Replacement().replace(dir.resolve("sales.cat").toString(), dir.resolve("sales2.cat").toString(), null,
				"Name", "SALES", "S2", Boolean.FALSE);
		// The only check is that the query q1 under Data Source 1 can still be found in the
		// written catalog.
		assertNotNull(new DHTMLDesigner(dir.toString(), "sales2.cat", null).getCatalogAPI().getHandle("Data Source 1", "q1", CatalogAPI.QUERY));
	}

	/** A list file's blank line is passed over: the changes around it are made and the report written. */
	@Test
	void aListFilesBlankLineIsPassedOver() throws Exception {
		BehindLicence.pass();
		XMLConverterTest.makeCatalog(dir, URL);
		XMLConverterTest.makeReport(dir, "R1.cls", "q1", "REGION");
		// The second newline leaves an empty last line after the one change.
		Path list = Files.writeString(dir.resolve("changes.txt"), "GroupBy REGION ID\n\n");
		new Replacement().replace(dir.resolve("R1.cls").toString(), dir.resolve("R2.cls").toString(), list.toString());
		MultiUserDesigner d = new MultiUserDesigner(dir.toString(), "sales.cat", new DesignerUserInfo("u1"));
		// A GroupBy of ID shows that the change before the blank line was made and the report was
		// still written.
		assertEquals("ID", d.getString(d.getHandles(d.open("R2.cls"), 2, -1)[0], "GroupBy"));
	}

	/** A list line of the class Detail (the usage's abbreviation of the detail panels) changes only those: the group stays. */
	@Test
	void aListLineOfTheClassDetailTouchesOnlyTheDetailPanels() throws Exception {
		BehindLicence.pass();
		XMLConverterTest.makeCatalog(dir, URL);
		XMLConverterTest.makeReport(dir, "R1.cls", "q1", "REGION");
		// The leading word restricts the line to the class Detail, so the group's own GroupBy does
		// not match.
		Path list = Files.writeString(dir.resolve("changes.txt"), "Detail GroupBy REGION ID\n");
		new Replacement().replace(dir.resolve("R1.cls").toString(), dir.resolve("R2.cls").toString(), list.toString());
		MultiUserDesigner d = new MultiUserDesigner(dir.toString(), "sales.cat", new DesignerUserInfo("u1"));
		assertEquals("REGION", d.getString(d.getHandles(d.open("R2.cls"), 2, -1)[0], "GroupBy"));
	}
}
