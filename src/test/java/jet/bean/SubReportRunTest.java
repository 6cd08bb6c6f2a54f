package jet.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mirevo.api.objectmanager.CatalogKeyImp;

import jet.BehindLicence;
import jet.Env;
import jet.ReportEnv;
import jet.api.CatalogAPI;
import jet.api.ConnectionInfo;
import jet.api.Designer;
import jet.api.DesignerFactory;
import jet.api.ParameterLinkInfo;
import jet.api.SubLinkContainerInfo;
import jet.api.SubLinkInfo;
import jet.api.SubReportInfo;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSForm;
import jet.datastream.DSParagraph;
import jet.datastream.DSSubReport;
import jet.dataservice.api.DataServiceConfig;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSubReport;
import jet.dataservice.api.DataServiceFactory;
import jet.dataservice.api.JDataService;
import jet.universe.JetUUniverse;
import jet.util.TreeIterater;
import toolkit.db.DbTools;

/** Subreports, paragraphs and forms made with the designer API run through JREngine on HSQLDB tables. */
class SubReportRunTest {

	@TempDir
	File dir;

	private final String[] paths = { ReportEnv.homePath, ReportEnv.temporaryPath, Env.homePath, Env.temporaryPath };

	@BeforeEach
	void pass() {
		BehindLicence.pass();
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
	 * A catalog on the tables PARENT (3 rows) and CHILD (6 rows, 2 a parent) with a query on each
	 * (qChild takes the rows of the parent pParent names, qAllChild all).
	 */
	private Designer catalog(String url) throws Exception {
		String driver = "org.hsqldb.jdbcDriver";
		Files.createDirectories(dir.toPath().resolve("temp"));
		System.setProperty("reporthome", dir.getPath());
		Env.checkEnv(null);
		Class.forName(driver);
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table PARENT (PID integer, NAME varchar(10))");
			s.execute("create table CHILD (CID integer, PARENT_ID integer, ITEM varchar(10))");
			for (String row : new String[] { "1, 'Ann'", "2, 'Bob'", "3, 'Cy'" })
				s.execute("insert into PARENT values (" + row + ")");
			for (int i = 1; i <= 6; i++)
				s.execute("insert into CHILD values (" + i + ", " + ((i + 1) / 2) + ", 'item" + i + "')");
		}
		Designer d = new DesignerFactory(dir.getPath(), "family.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "FamilyDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("PARENT", null, "PUBLIC", "PARENT", CatalogAPI.TABLE, null);
		api.insert("CHILD", null, "PUBLIC", "CHILD", CatalogAPI.TABLE, null);
		api.insert("qParent", CatalogAPI.QUERY);
		for (String column : new String[] { "PID", "NAME" })
			api.set("qParent", "PARENT", column, false);
		for (String query : new String[] { "qChild", "qAllChild" }) {
			api.insert(query, CatalogAPI.QUERY);
			for (String column : new String[] { "CID", "PARENT_ID", "ITEM" })
				api.set(query, "CHILD", column, false);
		}
		// the child query takes the rows of the parent the parameter pParent names
		assertNotNull(api.insert("pParent", "", "Parent?", CatalogAPI.INTEGER, "0"), api.getError());
		assertTrue(api.setCondition("Data Source 1", "qChild", "CHILD.PARENT_ID", "=", "@pParent", "and"), api.getError());
		api.insertBusinessView("Data Source 1", "qParent", "bvParent", false);
		api.insertBusinessView("Data Source 1", "qChild", "bvChild", false);
		api.insertBusinessView("Data Source 1", "qAllChild", "bvAllChild", false);
		assertTrue(api.save());
		return d;
	}

	/** Runs the report set of the file in the catalog's folder; the page's first object. */
	private DSContainer run(String cls) throws Exception {
		JREngine engine = start(cls);
		assertEquals(null, engine.getThreadError());
		assertEquals(1, engine.getCommunicator().getPageNum());
		return (DSContainer) engine.getCommunicator().getPage(1).getObject(0);
	}

	/** The engine that ran the report set of the file in the catalog's folder. */
	private JREngine start(String cls) throws Exception {
		JREngine engine = engine(cls);
		engine.runReport(true);
		return engine;
	}

	/** An engine of the user u1 (a result data file keeps its name) of the report set of the file in the catalog's folder. */
	private JREngine engine(String cls) throws Exception {
		JetUUniverse cat = JetUUniverse.LoadUniverse(new File(dir, "family.cat").getPath());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.getPath(), null));
		JREngine engine = new JREngine("u1", null, null);
		engine.setReportHome(dir.getPath());
		engine.setReportName(new File(dir, cls).getPath());
		engine.setDataService(service.registCatalog(new CatalogKeyImp("family.cat", 1, 1), cat), cat, service);
		engine.setSingleThread(true);
		return engine;
	}

	/** A banded object on PARENT whose detail holds the row's PID in a form: each row has its form, holding its PID. */
	@Test
	void aFormHoldsTheFieldsOfItsRow() throws Exception {
		Designer d = catalog("jdbc:hsqldb:mem:form25");
		String set = d.createReportSet("Para");
		String rpt = d.addReport(set, "Report1");
		String ds = d.addDataset(set, "Data Source 1", "qParent", "dsParent", null, 1);
		String section = d.insertBandedObject(d.getHandles(rpt, 66, -1)[0], false, false, false);
		d.bindDataSet(section, ds);
		String detail = d.getHandles(section, 9, -1)[0];
		String id = d.insertField(detail, null, "PID", 11, 0);
		d.insertField(detail, null, "NAME", 11, 0);
		assertNotNull(d.insertForm(detail, new String[] { id }), d.getError());
		assertTrue(d.save(set), d.getError());

		DSContainer body = run("Para.cls");
		StringBuilder texts = new StringBuilder();
		for (Object sec : ((DSContainer) body.getChildren().get(0)).getChildren())
			for (Object f : ((DSContainer) sec).getChildren()) {
				if (f instanceof DSForm)
					texts.append("form ").append(((DSForm) f).getIndex()).append(": ");
				if (f instanceof DSField)
					texts.append(((DSField) f).getText()).append(" form ").append(((DSField) f).getFormIndex()).append(", ");
			}
		assertEquals("form 0: 1 form 0, Ann form -1, form 1: 2 form 1, Bob form -1, form 2: 3 form 2, Cy form -1, ", texts.toString());
	}

	/**
	 * A form in the detail of 600 rows over more pages than the result keeps in memory: the pages
	 * written to its buffer file read back with their rows (a form was read back as an OLE object,
	 * its index left unread, and the page came back empty).
	 */
	@Test
	void pagesOfFormsReadBackFromTheBufferHoldTheirRows() throws Exception {
		String url = "jdbc:hsqldb:mem:formpages";
		Designer d = catalog(url);
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			for (int i = 4; i <= 600; i++)
				s.execute("insert into PARENT values (" + i + ", 'Name" + i + "')");
		}
		String set = d.createReportSet("Forms");
		String section = d.insertBandedObject(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], false, false, false);
		d.bindDataSet(section, d.addDataset(set, "Data Source 1", "qParent", "dsParent", null, 1));
		String detail = d.getHandles(section, 9, -1)[0];
		assertNotNull(d.insertForm(detail, new String[] { d.insertField(detail, null, "PID", 11, 0) }), d.getError());
		assertTrue(d.save(set), d.getError());

		jet.datastream.Communicator pages = start("Forms.cls").getCommunicator();
		assertTrue(pages.getPageNum() > 10, "pages " + pages.getPageNum());
		StringBuilder texts = new StringBuilder();
		for (int p = 1; p <= pages.getPageNum(); p++)
			texts(pages.getPage(p).getObject(0), texts);
		StringBuilder rows = new StringBuilder();
		for (int i = 1; i <= 600; i++)
			rows.append(String.format(java.util.Locale.US, "%,d ", i));
		assertEquals(rows.toString(), texts.toString());
	}

	/** A banded object on PARENT whose detail holds a paragraph of a label and the row's NAME: each row's paragraph shows its name. */
	@Test
	void aParagraphShowsTheFieldsOfItsRow() throws Exception {
		Designer d = catalog("jdbc:hsqldb:mem:para25");
		String set = d.createReportSet("Para");
		String rpt = d.addReport(set, "Report1");
		String section = d.insertBandedObject(d.getHandles(rpt, 66, -1)[0], false, false, false);
		d.bindDataSet(section, d.addDataset(set, "Data Source 1", "qParent", "dsParent", null, 1));
		String paragraph = d.insertParagraph(d.getHandles(section, 9, -1)[0]);
		assertNotNull(paragraph, d.getError());
		d.insertField(paragraph, null, "Name:", 10, 0);
		d.insertField(paragraph, null, "NAME", 11, 0);
		assertTrue(d.save(set), d.getError());

		// a row's paragraph (in the text box of the detail) holds the label and the name on its line
		StringBuilder texts = new StringBuilder();
		for (Object sec : ((DSContainer) run("Para.cls").getChildren().get(0)).getChildren()) {
			DSParagraph p = (DSParagraph) ((DSContainer) ((DSContainer) sec).getChildren().get(0)).getChildren().get(0);
			for (Object f : p.getChildren())
				texts.append(((DSField) f).getText()).append(((DSField) f).getY() == 0 && ((DSField) f).getX() > 0 ? "; " : " ");
		}
		assertEquals("Name: Ann; Name: Bob; Name: Cy; ", texts.toString());
	}

	/**
	 * A banded object on PARENT whose detail holds a subreport of the report set Child (a banded
	 * object on CHILD, whose query takes the rows of the parent the parameter pParent names) linked
	 * by a parameter link from the parent's PID: each parent row shows its own child rows.
	 */
	@Test
	void aSubReportLinkedByAParameterShowsEachParentRowsChildren() throws Exception {
		Designer d = catalog("jdbc:hsqldb:mem:sub25");
		child(d, "Child", "qChild");
		main(d, "Main", new SubReportInfo("Child.cls", "Report1", false, null,
				List.of(new ParameterLinkInfo("PID", "=", "pParent")), null), false);
		assertEquals("1 Ann [ 1 item1 2 item2 ] 2 Bob [ 3 item3 4 item4 ] 3 Cy [ 5 item5 6 item6 ] ", rows("Main.cls"));
	}

	/**
	 * PARENT of 5 rows, Bob (in the middle) and Eve (last) without children: each parent row after
	 * them shows its own child rows, by a sub link (an empty subreport keeps its place) and by a
	 * parameter link with the subreport set to suppress an empty result (left out).
	 */
	@Test
	void aSubReportAfterAParentRowWithoutChildrenShowsItsRowsOrIsSuppressed() throws Exception {
		String url = "jdbc:hsqldb:mem:empty77";
		Designer d = catalog(url);
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("insert into PARENT values (4, 'Dee')");
			s.execute("insert into PARENT values (5, 'Eve')");
			s.execute("update CHILD set PARENT_ID = 4 where PARENT_ID = 2");
		}
		String banded = child(d, "AllChild", "qAllChild");
		main(d, "ByLink", new SubReportInfo("AllChild.cls", "Report1", false,
				List.of(new SubLinkContainerInfo(banded, List.of(new SubLinkInfo("PID", "PARENT_ID", "=")))), null, null), false);
		child(d, "Child", "qChild");
		main(d, "ByParam", new SubReportInfo("Child.cls", "Report1", false, null,
				List.of(new ParameterLinkInfo("PID", "=", "pParent")), null), true);

		String rows = "1 Ann [ 1 item1 2 item2 ] 2 Bob [ ] 3 Cy [ 5 item5 6 item6 ] 4 Dee [ 3 item3 4 item4 ] 5 Eve [ ] ";
		assertEquals(rows, rows("ByLink.cls"));
		assertEquals(rows.replace("[ ] ", ""), rows("ByParam.cls"));
	}

	/**
	 * A subreport whose banded object has a page header and footer, Bob without children: his
	 * subreport shows them as the others do (its page bands were laid out on no record, whose
	 * reading stopped with IndexOutOfBoundsException and left them out).
	 */
	@Test
	void anEmptySubReportShowsItsPageHeaderAndFooter() throws Exception {
		String url = "jdbc:hsqldb:mem:emptypage";
		Designer d = catalog(url);
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("delete from CHILD where PARENT_ID = 2");
		}
		String set = d.createReportSet("Child");
		String section = d.insertBandedObject(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], false, true, false);
		d.bindDataSet(section, d.addDataset(set, "Data Source 1", "qChild", "dsChild", null, 1));
		d.insertField(d.getHandles(section, 9, -1)[0], null, "ITEM", 11, 0);
		d.insertField(d.getHandles(section, 43, -1)[0], null, "Items", 10, 0);
		d.insertField(d.getHandles(section, 44, -1)[0], null, "End", 10, 0);
		assertTrue(d.save(set), d.getError());
		main(d, "Main", new SubReportInfo("Child.cls", "Report1", false, null,
				List.of(new ParameterLinkInfo("PID", "=", "pParent")), null), false);
		assertEquals("1 Ann [ Items item1 item2 End ] 2 Bob [ Items End ] 3 Cy [ Items item5 item6 End ] ", rows("Main.cls"));
	}

	/** A report's banded object whose query keeps no row (pParent 0) shows its page header's and report header's labels. */
	@Test
	void aBandedObjectOfNoRowShowsItsHeaders() throws Exception {
		Designer d = catalog("jdbc:hsqldb:mem:norowheads");
		String set = d.createReportSet("Child");
		String section = d.insertBandedObject(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], true, true, false);
		d.bindDataSet(section, d.addDataset(set, "Data Source 1", "qChild", "dsChild", null, 1));
		d.insertField(d.getHandles(section, 9, -1)[0], null, "ITEM", 11, 0);
		d.insertField(d.getHandles(section, 43, -1)[0], null, "Items", 10, 0);
		d.insertField(d.getHandles(section, 41, -1)[0], null, "Children", 10, 0);
		assertTrue(d.save(set), d.getError());
		StringBuilder texts = new StringBuilder();
		texts(run("Child.cls"), texts);
		assertEquals("Items Children ", texts.toString());
	}

	/** A sub link from PID, which the parent rows do not show: each parent row shows its own child rows. */
	@Test
	void aSubLinkOnAColumnTheParentRowsDoNotShowFiltersByIt() throws Exception {
		Designer d = catalog("jdbc:hsqldb:mem:hidden25");
		String banded = child(d, "AllChild", "qAllChild");
		String set = d.createReportSet("Main");
		String section = d.insertBandedObject(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], false, false, false);
		d.bindDataSet(section, d.addDataset(set, "Data Source 1", "qParent", "dsParent", null, 1));
		String detail = d.getHandles(section, 9, -1)[0];
		d.insertField(detail, null, "NAME", 11, 0);
		assertNotNull(d.insertSubReport(detail, new SubReportInfo("AllChild.cls", "Report1", false,
				List.of(new SubLinkContainerInfo(banded, List.of(new SubLinkInfo("PID", "PARENT_ID", "=")))), null, null)));
		assertTrue(d.save(set), d.getError());
		assertEquals("Ann [ 1 item1 2 item2 ] Bob [ 3 item3 4 item4 ] Cy [ 5 item5 6 item6 ] ", rows("Main.cls"));
	}

	/** A subreport whose banded object has a footer and no header: each parent row shows its child rows and the footer. */
	@Test
	void aSubReportWithAFooterAndNoHeaderShowsItsRowsAndFooter() throws Exception {
		Designer d = catalog("jdbc:hsqldb:mem:foot25");
		String set = d.createReportSet("Child");
		String section = d.insertBandedObject(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], false, false, true);
		d.bindDataSet(section, d.addDataset(set, "Data Source 1", "qChild", "dsChild", null, 1));
		d.insertField(d.getHandles(section, 9, -1)[0], null, "ITEM", 11, 0);
		d.insertField(d.getHandles(section, 42, -1)[0], null, "end", 10, 0);
		assertTrue(d.save(set), d.getError());
		main(d, "Main", new SubReportInfo("Child.cls", "Report1", false, null,
				List.of(new ParameterLinkInfo("PID", "=", "pParent")), null), false);
		assertEquals("1 Ann [ item1 item2 end ] 2 Bob [ item3 item4 end ] 3 Cy [ item5 item6 end ] ", rows("Main.cls"));
	}

	/**
	 * A subreport holding a table (CHILD by pParent, a footer of the sum of CID) linked by a
	 * parameter: each parent row's table shows its own rows and sum (the table's group query was
	 * kept, and each row showed the first parent's rows).
	 */
	@Test
	void aSubReportHoldingATableShowsEachParentRowsRows() throws Exception {
		Designer d = catalog("jdbc:hsqldb:mem:subtable25");
		assertNotNull(d.getCatalogAPI().insert("SumCid", "", CatalogAPI.SUM, "CID", null), d.getCatalogAPI().getError());
		assertTrue(d.getCatalogAPI().save());
		String set = d.createReportSet("Child");
		String rpt = d.addReport(set, "Report1");
		java.util.Vector detail = new java.util.Vector(), footer = new java.util.Vector(), children = new java.util.Vector();
		detail.add(new jet.api.DisplayFieldInfo(null, "ITEM", "ITEM", null, 1, 0.25, 0, 0));
		footer.add(new jet.api.DisplayFieldInfo(null, "SumCid", "SumCid", null, 1, 0.25, 0, 0));
		children.add(new jet.api.TableDetailInfo(detail, false, false, false));
		assertNotNull(d.insertTable(d.getHandles(rpt, 66, -1)[0], new jet.api.TableTemplateInfo(d.addDataset(set, "Data Source 1", "qChild",
				"dsChild", null, 1), null, new jet.api.TableHeaderFooterInfo(footer), children, false), false), d.getError());
		assertTrue(d.save(set), d.getError());
		main(d, "Main", new SubReportInfo("Child.cls", "Report1", false, null,
				List.of(new ParameterLinkInfo("PID", "=", "pParent")), null), false);
		assertEquals("1 Ann [ item1 item2 3 ] 2 Bob [ item3 item4 7 ] 3 Cy [ item5 item6 11 ] ", rows("Main.cls"));
	}

	/**
	 * A subreport within a subreport: Child (CHILD by pParent, linked PID -> pParent) holds in its
	 * detail the subreport Note (NOTE by pItem, a string, linked ITEM -> pItem), items without a
	 * note, one with two: each level shows its own rows.
	 */
	@Test
	void aSubReportWithinASubReportShowsEachRowsOwnRows() throws Exception {
		String url = "jdbc:hsqldb:mem:nest25";
		Designer d = catalog(url);
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table NOTE (ITEM varchar(10), TEXT varchar(20))");
			for (String row : new String[] { "'item1', 'fragile'", "'item4', 'cold'", "'item4', 'heavy'", "null, 'none'" })
				s.execute("insert into NOTE values (" + row + ")");
		}
		CatalogAPI api = d.getCatalogAPI();
		api.insert("NOTE", null, "PUBLIC", "NOTE", CatalogAPI.TABLE, null);
		api.insert("qNote", CatalogAPI.QUERY);
		api.set("qNote", "NOTE", "TEXT", false);
		assertNotNull(api.insert("pItem", "", "Item?", CatalogAPI.STRING, "x"), api.getError());
		assertTrue(api.setCondition("Data Source 1", "qNote", "NOTE.ITEM", "=", "@pItem", "and"), api.getError());
		assertTrue(api.save());
		String set = d.createReportSet("Note");
		String section = d.insertBandedObject(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], false, false, false);
		d.bindDataSet(section, d.addDataset(set, "Data Source 1", "qNote", "dsNote", null, 1));
		d.insertField(d.getHandles(section, 9, -1)[0], null, "TEXT", 11, 0);
		assertTrue(d.save(set), d.getError());
		set = d.createReportSet("Child");
		section = d.insertBandedObject(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], false, false, false);
		d.bindDataSet(section, d.addDataset(set, "Data Source 1", "qChild", "dsChild", null, 1));
		String detail = d.getHandles(section, 9, -1)[0];
		d.insertField(detail, null, "ITEM", 11, 0);
		assertNotNull(d.insertSubReport(detail, new SubReportInfo("Note.cls", "Report1", false, null,
				List.of(new ParameterLinkInfo("ITEM", "=", "pItem")), null)), d.getError());
		assertTrue(d.save(set), d.getError());
		main(d, "Main", new SubReportInfo("Child.cls", "Report1", false, null,
				List.of(new ParameterLinkInfo("PID", "=", "pParent")), null), false);
		String rows = "1 Ann [ item1 [ fragile ] item2 [ ] ] 2 Bob [ item3 [ ] item4 [ cold heavy ] ] 3 Cy [ item5 [ ] item6 [ ] ] ";
		assertEquals(rows, rows("Main.cls"));

		// its result data file (.rsd) runs again with each level's rows, the rows deleted
		JREngine engine = engine("Main.cls");
		ReportSetEngineAPI result = engine.getReportSetEngineAPI();
		String rsd = new File(dir, "m.rsd").getPath();
		result.initReportSetEngine(new String[] { "Report1" }, new String[] { new File(dir, "m.rst").getPath() },
				new boolean[] { false }, new String[] { rsd }, new boolean[] { false }, null, false);
		result.getReportEngineAPI("Report1").runReport();
		assertTrue(result.getReportEngineAPI("Report1").exportRSD());
		assertTrue(result.saveRSD());
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("delete from CHILD");
			s.execute("delete from NOTE");
		}
		JREngine again = engine("Main.cls");
		again.setReportName(rsd);
		again.runReport(rsd);
		jet.datastream.Communicator back = again.getCommunicator("Report1");
		again.waitEngineFinish(back);
		assertEquals(null, again.getThreadError());
		StringBuilder texts = new StringBuilder();
		texts(back.getPage(1).getObject(0), texts);
		assertEquals(rows, texts.toString());
		again.exit();
		result.free();
	}

	/** Saves the report set of the name: a banded object of CID and ITEM on the query; gives the banded object's name. */
	private static String child(Designer d, String name, String query) throws Exception {
		String set = d.createReportSet(name);
		String rpt = d.addReport(set, "Report1");
		String section = d.insertBandedObject(d.getHandles(rpt, 66, -1)[0], false, false, false);
		d.bindDataSet(section, d.addDataset(set, "Data Source 1", query, "dsChild", null, 1));
		for (String m : new String[] { "CID", "ITEM" })
			d.insertField(d.getHandles(section, 9, -1)[0], null, m, 11, 0);
		assertTrue(d.save(set), d.getError());
		return find(d, section, JetRptSectionObject.class).getInstName();
	}

	/** Saves the report set of the name: a banded object on PARENT whose detail shows PID, NAME and the subreport (suppressing an empty result or not). */
	private static void main(Designer d, String name, SubReportInfo sub, boolean suppressEmpty) throws Exception {
		String set = d.createReportSet(name);
		String rpt = d.addReport(set, "Report1");
		String section = d.insertBandedObject(d.getHandles(rpt, 66, -1)[0], false, false, false);
		d.bindDataSet(section, d.addDataset(set, "Data Source 1", "qParent", "dsParent", null, 1));
		String detail = d.getHandles(section, 9, -1)[0];
		d.insertField(detail, null, "PID", 11, 0);
		d.insertField(detail, null, "NAME", 11, 0);
		assertNotNull(d.insertSubReport(detail, sub), d.getError());
		find(d, detail, JetRptSubReport.class).suppressEmpty.set(suppressEmpty);
		assertTrue(d.save(set), d.getError());
	}

	/** The first object of the kind in the report that holds the handle's object. */
	private static <T> T find(Designer d, String handle, Class<T> kind) {
		TreeIterater it = new TreeIterater(d.getReport(handle), false);
		for (Object o; (o = it.next()) != null;)
			if (kind.isInstance(o))
				return kind.cast(o);
		return null;
	}

	/** The texts of the rows of the banded object on the page of the run of the file. */
	private String rows(String cls) throws Exception {
		StringBuilder rows = new StringBuilder();
		for (Object sec : ((DSContainer) run(cls).getChildren().get(0)).getChildren())
			for (Object f : ((DSContainer) sec).getChildren())
				texts(f, rows);
		return rows.toString();
	}

	/**
	 * A subreport of a report set that is not in the folder: the parent rows are laid out without
	 * it, the run tells its name. So too a subreport whose parameter link names a column the parent
	 * rows lack (its failed start left the whole banded object out).
	 */
	@Test
	void aSubReportOfAMissingReportSetIsLeftOut() throws Exception {
		Designer d = catalog("jdbc:hsqldb:mem:miss25");
		String set = d.createReportSet("Main");
		String rpt = d.addReport(set, "Report1");
		String section = d.insertBandedObject(d.getHandles(rpt, 66, -1)[0], false, false, false);
		d.bindDataSet(section, d.addDataset(set, "Data Source 1", "qParent", "dsParent", null, 1));
		String detail = d.getHandles(section, 9, -1)[0];
		d.insertField(detail, null, "NAME", 11, 0);
		assertNotNull(d.insertSubReport(detail, new SubReportInfo("NoSuch.cls", "Report1", false, null, null, null)));
		assertTrue(d.save(set), d.getError());

		JREngine engine = start("Main.cls");
		StringBuilder rows = new StringBuilder();
		for (Object sec : ((DSContainer) ((DSContainer) engine.getCommunicator().getPage(1).getObject(0)).getChildren().get(0))
				.getChildren())
			texts(sec, rows);
		assertEquals("Ann Bob Cy ", rows.toString());
		assertEquals(List.of("NoSuch.cls"), ((jet.rptengine.JCommunicator) engine.getCommunicator()).getErrSubReport());
		child(d, "Child", "qChild");
		main(d, "BadLink", new SubReportInfo("Child.cls", "Report1", false, null,
				List.of(new ParameterLinkInfo("PIDX", "=", "pParent")), null), false);
		assertEquals("1 Ann 2 Bob 3 Cy ", rows("BadLink.cls"));
	}

	/** The texts of the fields in the result, in the order of the tree; those of a subreport in brackets. */
	private static void texts(Object o, StringBuilder to) {
		if (o instanceof DSField)
			to.append(((DSField) o).getText()).append(' ');
		boolean sub = o instanceof DSSubReport && ((DSSubReport) o).getTemplate() instanceof JetRptSubReport;
		if (sub)
			to.append("[ ");
		if (o instanceof DSContainer)
			for (Object c : ((DSContainer) o).getChildren())
				texts(c, to);
		if (sub)
			to.append("] ");
	}
}
