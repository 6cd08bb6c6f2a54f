package jet.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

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
import jet.datastream.DSContainer;
import jet.datastream.DSDBField;
import jet.dataservice.api.DataServiceConfig;
import jet.dataservice.api.DataServiceFactory;
import jet.dataservice.api.JDataService;
import jet.formula.ParamDesc;
import jet.rptservice.design.DesignServiceImpl;
import jet.universe.JetUUniverse;
import toolkit.db.DbTools;

/** A report's parameters before a run: those its data set's query uses, with their prompts and defaults. */
public class ReportParamsTest {

	@TempDir
	File dir;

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

	/** The report home's paths before the test, which the test sets to its own. */
	private final String[] paths = { ReportEnv.homePath, ReportEnv.temporaryPath, Env.homePath, Env.temporaryPath };

	/**
	 * Two reports made with the designer API on an HSQLDB table ORDERS of 12 rows: one on a query
	 * filtered by pMin and pCity (the catalog also holds pUnused), one on a query without parameters.
	 * Through JREngine and the design service: pMin and pCity with their prompts and defaults, none for
	 * the other; then the run takes the value given for pCity and pMin's default.
	 */
	@Test
	void aReportGivesTheParametersOfItsQueryBeforeARun() throws Exception {
		String url = "jdbc:hsqldb:mem:params65", driver = "org.hsqldb.jdbcDriver";
		Files.createDirectories(dir.toPath().resolve("temp"));
		System.setProperty("reporthome", dir.getPath());
		Env.checkEnv(null);
		Class.forName(driver);
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table ORDERS (ID integer, CITY varchar(10), ITEM varchar(10), QTY integer)");
			for (int i = 1; i <= 12; i++)
				s.execute("insert into ORDERS values (" + i + ", '" + new String[] { "Lima", "Oslo", "Pune" }[i % 3] + "', '"
						+ new String[] { "cup", "hat", "pen" }[i % 3 == 0 ? 1 : i % 2] + "', " + i % 7 + ")");
		}
		Designer d = new DesignerFactory(dir.getPath(), "shop.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "ShopDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("ORDERS", null, "PUBLIC", "ORDERS", CatalogAPI.TABLE, null);
		for (String q : new String[] { "qAll", "qSome" }) {
			api.insert(q, CatalogAPI.QUERY);
			for (String column : new String[] { "ID", "CITY", "ITEM", "QTY" })
				api.set(q, "ORDERS", column, false);
			api.insertBusinessView("Data Source 1", q, q + "View", false);
		}
		assertNotNull(api.insert("pMin", "", "Least quantity?", CatalogAPI.INTEGER, "3"), api.getError());
		assertNotNull(api.insert("pCity", "", "Which city?", CatalogAPI.STRING, "Oslo"), api.getError());
		assertNotNull(api.insert("pUnused", "", "Not asked", CatalogAPI.INTEGER, "1"), api.getError());
		assertTrue(api.setCondition("Data Source 1", "qSome", "ORDERS.QTY", ">=", "@pMin", "and"), api.getError());
		assertTrue(api.setCondition("Data Source 1", "qSome", "ORDERS.CITY", "=", "@pCity", "and"), api.getError());
		assertTrue(api.save());
		for (String q : new String[] { "qAll", "qSome" }) {
			String set = d.createReportSet(q);
			String section = d.insertBandedObject(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], true, true, true);
			d.bindDataSet(section, d.addDataset(set, "Data Source 1", q, "dataset1", null, 1));
			for (String m : new String[] { "ID", "CITY" })
				d.set(d.insertField(d.getHandles(section, 9, -1)[0], null, m, 11, 0), "X", m.equals("ID") ? 0.0 : 1.25);
			assertTrue(d.save(set), d.getError());
		}

		JetUUniverse cat = JetUUniverse.LoadUniverse(new File(dir, "shop.cat").getPath());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.getPath(), null));
		CatalogKeyImp key = new CatalogKeyImp("shop.cat", 1, 1);
		service.registCatalog(key, cat);
		for (String q : new String[] { "qAll", "qSome" }) {
			// the parameters the query uses, not pUnused; none for the report on qAll
			String want = q.equals("qAll") ? "" : "pMin Least quantity? 3; pCity Which city? Oslo; ";
			JREngine engine = new JREngine();
			engine.setReportHome(dir.getPath());
			engine.setReportName(new File(dir, q + ".cls").getPath());
			engine.setDataService(key, cat, service);
			engine.setSingleThread(true);
			assertEquals(want, describe(engine.getReportParams()));
			assertNull(engine.getThreadError());
			// then the run on the values given for them
			engine.setParamValues("pCity=Lima");
			engine.runReport(true);
			StringBuilder rows = new StringBuilder();
			texts(engine.getCommunicator().getPage(1).getObject(0), rows);
			assertEquals(q.equals("qAll") ? "1 Oslo 2 Pune 3 Lima 4 Oslo 5 Pune 6 Lima 7 Oslo 8 Pune 9 Lima 10 Oslo 11 Pune 12 Lima "
					: "3 Lima 6 Lima 12 Lima ", rows.toString());
			engine.exit();

			// the design service's engine made for the call
			Hashtable params = new Hashtable();
			params.put("rpt_set_name", new File(dir, q + ".cls").getPath());
			params.put("report_home", dir.getPath());
			params.put("catalog", cat);
			params.put("data_service", service);
			params.put("catalog_key", key);
			assertEquals(want, describe(new DesignServiceImpl().getParameter(params)));
		}
	}

	/** Each parameter's name, prompt and default. */
	private static String describe(Vector params) {
		StringBuilder s = new StringBuilder();
		for (Object o : params) {
			ParamDesc p = (ParamDesc) o;
			s.append(p.getName()).append(' ').append(p.getPrompt()).append(' ').append(p.getDefaultValue()).append("; ");
		}
		return s.toString();
	}

	/** The values of the data fields in the result, in the order of the tree. */
	private static void texts(Object o, StringBuilder to) {
		if (o instanceof DSDBField)
			to.append(((DSDBField) o).getValue()).append(' ');
		else if (o instanceof DSContainer)
			for (Object c : ((DSContainer) o).getChildren())
				texts(c, to);
	}
}
