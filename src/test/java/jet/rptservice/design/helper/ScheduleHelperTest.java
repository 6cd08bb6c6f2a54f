package jet.rptservice.design.helper;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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
import jet.api.DisplayFieldInfo;
import jet.api.TableDetailInfo;
import jet.api.TableTemplateInfo;
import jet.bean.JREngine;
import jet.dataservice.api.DataServiceConfig;
import jet.dataservice.api.DataServiceFactory;
import jet.dataservice.api.JDataService;
import jet.rptengine.JReportEngine;
import jet.rptservice.engine.JRptSetEngine;
import jet.universe.JetUUniverse;
import toolkit.db.DbTools;

/** The helper stops and runs again the views of a report set after an action. */
public class ScheduleHelperTest {

	@TempDir
	File dir;

	/** The report home's paths before the test, which the test sets to its own. */
	private final String[] paths = { ReportEnv.homePath, ReportEnv.temporaryPath, Env.homePath, Env.temporaryPath };

	/** Once the query of the run reads its first row (entered), it waits until the test releases it. */
	private static volatile CountDownLatch entered, release;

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

	/** Called by HSQLDB for each row of the view HELD: holds the row while the test has armed the latches. */
	public static int hold(int id) throws InterruptedException {
		CountDownLatch held = release;
		if (held != null) {
			entered.countDown();
			// not released in time: no row after it is held
			if (!held.await(60, TimeUnit.SECONDS))
				release = null;
		}
		return id;
	}

	@Test
	void onlyTheViewWhoseDataTheActionMakesInvalidIsStopped() throws Exception {
		String url = "jdbc:hsqldb:mem:held84", driver = "org.hsqldb.jdbcDriver";
		Files.createDirectories(dir.toPath().resolve("temp"));
		System.setProperty("reporthome", dir.getPath());
		Env.checkEnv(null);
		Class.forName(driver);
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table ITEMS (ID integer)");
			for (int i = 1; i <= 5; i++)
				s.execute("insert into ITEMS values (" + i + ")");
			s.execute("create view HELD as select \"" + ScheduleHelperTest.class.getName() + ".hold\"(ID) as ID from ITEMS");
		}
		Designer d = new DesignerFactory(dir.getPath(), "held.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "HeldDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		assertNotNull(api.insert("HELD", null, "PUBLIC", "HELD", CatalogAPI.VIEW, null), api.getError());
		api.insert("qHeld", CatalogAPI.QUERY);
		api.set("qHeld", "HELD", "ID", false);
		assertTrue(api.save(), api.getError());
		String set = d.createReportSet("Held"), ds = d.addDataset(set, "Data Source 1", "qHeld", "dsHeld", null, 1);
		String[] rptNames = { "First", "Second" };
		for (String rpt : rptNames) {
			String report = d.addReport(set, rpt), body = d.getHandles(report, 66, -1)[0];
			Vector detail = new Vector(), children = new Vector();
			detail.add(new DisplayFieldInfo(null, "ID", "ID", null, 1, 0.25, 0, 0));
			children.add(new TableDetailInfo(detail, false, false, false));
			assertNotNull(d.insertTable(body, new TableTemplateInfo(ds, null, null, children, false), false), d.getError());
			d.insertPageStartEnd(d.insertPage(report), body, 0, 1);
		}
		assertTrue(d.save(set), d.getError());

		JetUUniverse cat = JetUUniverse.LoadUniverse(new File(dir, "held.cat").getPath());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.getPath(), null));
		JREngine engine = new JREngine();
		engine.setReportHome(dir.getPath());
		engine.setReportName(new File(dir, "Held.cls").getPath());
		engine.setDataService(service.registCatalog(new CatalogKeyImp("held.cat", 1, 1), cat), cat, service);
		entered = new CountDownLatch(1);
		release = new CountDownLatch(1);
		// the runs start in a thread of their own: the second's start waits for the set's query, which the first's may be reading
		Thread run = new Thread(() -> engine.runReport(true));
		try {
			// both reports run on the set's query, which holds its first row until released
			run.start();
			assertTrue(entered.await(60, TimeUnit.SECONDS));
			JRptSetEngine setEngine = engine.getRptSetEngine();
			JReportEngine[] views = new JReportEngine[2];
			for (int r = 0; r < 2; r++) {
				views[r] = setEngine.getReportViewEngine(rptNames[r], engine.getReportSet().getReport(rptNames[r]).getCurViewName());
				assertFalse(views[r].isEngineFinished(), rptNames[r]);
			}

			new ScheduleHelper(setEngine).stopInvalidReports(rptNames[0], engine.getReportSet().getReport(rptNames[0]).getCurViewName());
			assertTrue(views[0].isStopping());
			assertFalse(views[1].isStopping());
			assertFalse(views[1].isEngineFinished());
		} finally {
			release.countDown();
			release = null;
		}
		run.join();
		engine.waitEngineFinish(engine.getCommunicator(rptNames[1]));
		engine.exit();
	}
}
