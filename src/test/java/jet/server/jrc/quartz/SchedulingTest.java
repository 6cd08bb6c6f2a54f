package jet.server.jrc.quartz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.quartz.Trigger;

import jet.BehindLicence;
import jet.api.CatalogAPI;
import jet.api.ConnectionInfo;
import jet.api.Designer;
import jet.api.DesignerFactory;
import jet.api.GroupInfo;
import jet.ie.RSDLoadControler;
import jet.server.ServerEnv;
import jet.server.api.PathInfo;
import jet.server.api.ResourceManager;
import jet.server.api.ResultVersionRecord;
import jet.server.api.RptServerException;
import jet.server.api.http.HttpUtil;
import jet.server.cluster.blocks.MapAttr;
import jet.server.cluster.blocks.MapFactory;
import jet.server.cluster.util.ClusterInitLocker;
import jet.server.db.ROCompletedTaskRecord;
import jet.server.db.core.GlobalDataService;
import jet.server.jrc.resource.ResourceTreeManagerImpl;
import jet.server.jrserver.JRRptServer;
import jet.server.schedule.jrtasks.TaskCanceledException;
import toolkit.db.DbTools;

/** Behind the licence check, tasks scheduled on the running server run their report and publish its result, also over a restart. */
public class SchedulingTest {

	@AfterEach
	void leave() throws Exception {
		BehindLicence.reset();
		GlobalDataService.shutdown();
		forgetSharedMaps();
	}

	/**
	 * The realm's shared maps of the resource tree, which a server filled from its database and
	 * keeps for the servers started after it in the JVM, are emptied: the next server reads its own
	 * database.
	 */
	static void forgetSharedMaps() throws Exception {
		String realm = ServerEnv.getActiveRealm();
		for (String name : new String[] { MapAttr.RESOURCE_NODE_RECORD_MAP, MapAttr.RESOURCE_VERSION_NODE_RECORD_MAP, MapAttr.RESOURCE_VERSION_RECORD_MAP })
			MapFactory.getMapForRealm(realm, name).clear();
		java.lang.reflect.Field inited = ClusterInitLocker.class.getDeclaredField("inited");
		inited.setAccessible(true);
		((java.util.Set) inited.get(null)).remove(MapFactory.makeRealmMapName(ResourceTreeManagerImpl.class.getName(), realm));
	}

	static int freePort() throws Exception {
		return jet.server.ServerPagesTest.freePort();
	}

	/** The server started behind the check from the report home, on free ports. */
	static server.servlet.http.HttpServer start(Path home) throws Exception {
		// one scheduler and one server database a JVM: those of a server started earlier here go
		org.quartz.Scheduler left = org.quartz.impl.SchedulerRepository.getInstance().lookup("JRReportScheduler");
		if (left != null)
			left.shutdown();
		GlobalDataService.shutdown();
		forgetSharedMaps();
		Path props = home.resolve("bin/server.properties");
		Files.writeString(props, Files.readString(Path.of("src/main/dist/bin/server.properties"))
				.replace("httpserver.port=8888", "httpserver.port=" + freePort())
				.replace("httpserver.admin.port=8889", "httpserver.admin.port=" + freePort())
				.replace("httpserver.dashboard.port=8887", "httpserver.dashboard.port=" + freePort()));
		ServerEnv.homePath = null;
		BehindLicence.pass();
		return jet.server.HttpServer.start();
	}

	/** A catalog on an HSQLDB table of 4 sales and a report of their rows from the ID pMin (1) grouped by REGION, made with the designer API in dir. */
	static void design(Path dir, String url) throws Exception {
		String driver = "org.hsqldb.jdbcDriver";
		Class.forName(driver);
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table SALES (ID integer, REGION varchar(10), AMOUNT double)");
			for (String row : new String[] { "1, 'N', 10.5", "2, 'S', 20", "3, 'N', 30", "4, 'S', 1.5" })
				s.execute("insert into SALES values (" + row + ")");
		}
		Designer d = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "SalesDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("SALES", null, "PUBLIC", "SALES", CatalogAPI.TABLE, null);
		api.insert("pMin", "", "From ID?", CatalogAPI.INTEGER, "1");
		api.insert("q1", CatalogAPI.QUERY);
		for (String column : new String[] { "ID", "REGION", "AMOUNT" })
			api.set("q1", "SALES", column, false);
		assertTrue(api.setCondition("Data Source 1", "q1", "SALES.ID", ">=", "@pMin", "and"), api.getError());
		// the server's data service fetches the fields of the business view's nodes
		String category = api.insertBusinessViewCategory(api.insertBusinessView("Data Source 1", "q1", "bv1", false),
				new jet.api.BusinessViewCategoryInfo("Sales"));
		for (String column : new String[] { "ID", "REGION", "AMOUNT" })
			assertNotNull(api.insertBusinessViewDetail(category, new jet.api.BVDetailInfo(column, column)), api.getError());
		assertTrue(api.save());
		String set = d.createReportSet("Grouped");
		String rpt = d.addReport(set, "Report1");
		String ds = d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1);
		String section = d.insertBandedObject(d.getHandles(rpt, 66, -1)[0], true, true, true);
		d.bindDataSet(section, ds);
		String group = d.insertSectionGroup(section, new GroupInfo("REGION", GroupInfo.ASCENDING));
		double x = 0;
		for (String m : new String[] { "ID", "REGION", "AMOUNT" })
			d.set(d.insertField(d.getHandles(group, 9, -1)[0], null, m, 11, 0), "X", x += 1.25);
		d.set(section, "Width", 6.0);
		for (int type : new int[] { 7, 8, 9, 41, 42 })
			for (String h : d.getHandles(section, type, -1))
				d.set(h, "Width", 6.0);
		assertTrue(d.save(set), d.getError());
	}

	/** Publishes the catalog and report of dir into the server's folder /probe. */
	static void publish(Path dir) throws Exception {
		ResourceManager rm = HttpUtil.getHttpRptServer().getResourceManager();
		Hashtable folder = new Hashtable();
		folder.put("jrs.node_name", "probe");
		rm.addFolder("admin", "/", folder);
		Hashtable cat = new Hashtable();
		cat.put("jrs.node_name", "sales.cat");
		cat.put("jrs.node_type", "2");
		cat.put("jrs.catalog", dir.resolve("sales.cat").toString());
		assertNotNull(rm.addResource("admin", "/probe", cat));
		Hashtable rpt = new Hashtable();
		rpt.put("jrs.node_name", "Grouped.cls");
		rpt.put("jrs.node_type", "0");
		rpt.put("jrs.report", dir.resolve("Grouped.cls").toString());
		assertNotNull(rm.addResource("admin", "/probe", rpt));
	}

	static Properties at(long time, String name, String report) {
		GregorianCalendar c = new GregorianCalendar();
		c.setTimeInMillis(time);
		Properties p = new Properties();
		p.put("jrs.task_class", "jet.server.schedule.jrtasks.PublishRptTask");
		p.put("jrs.task_name", name);
		p.put("jrs.catalog", "/probe/sales.cat");
		p.put("jrs.report", report);
		p.put("jrs.launch_type", "1");
		p.put("jrs.exe_year", "" + c.get(GregorianCalendar.YEAR));
		p.put("jrs.exe_month", "" + (c.get(GregorianCalendar.MONTH) + 1));
		p.put("jrs.exe_day", "" + c.get(GregorianCalendar.DAY_OF_MONTH));
		p.put("jrs.exe_hour", "" + c.get(GregorianCalendar.HOUR_OF_DAY));
		p.put("jrs.exe_min", "" + c.get(GregorianCalendar.MINUTE));
		p.put("jrs.exe_sec", "" + c.get(GregorianCalendar.SECOND));
		return p;
	}

	static JRRptServer server() {
		return (JRRptServer) HttpUtil.getHttpRptServer();
	}

	static Vector completed(String taskID) throws Exception {
		return ((jet.server.jrserver.JRCompletedTaskTable) server().getCompletedTaskTable()).getCompletedTaskRecordsByTaskID(taskID);
	}

	/** The name, launch type and success of the task's completed records, a line each, as the server's database keeps them. */
	static String records(String taskID) throws Exception {
		StringBuilder b = new StringBuilder();
		jet.server.db.core.DatabaseImpl db = GlobalDataService.getInstance().getDatabase();
		try (Connection c = DriverManager.getConnection(db.getUrl(), db.getUser(), db.getPassword());
				java.sql.PreparedStatement s = c.prepareStatement("SELECT TASK_NAME, LAUNCH_TYPE, SUCCESSFUL FROM JR_COMPLETED_TASK WHERE TASK_ID = ? ORDER BY COMPLETED_TIME")) {
			s.setString(1, taskID);
			java.sql.ResultSet r = s.executeQuery();
			while (r.next())
				b.append(r.getString(1)).append(' ').append(r.getInt(2)).append(' ').append(r.getInt(3)).append('\n');
		}
		return b.toString();
	}

	/** The records of the published results of the report, a version each, as the resource manager lists them. */
	static Vector<String> results(String report) throws Exception {
		jet.server.intf.jrs.ExResourceManager rm = (jet.server.intf.jrs.ExResourceManager) server().getResourceManager();
		Vector<String> ret = new Vector<>();
		for (Object o : rm.getResultVersions("admin", report)) {
			RSDLoadControler loader = new RSDLoadControler(rm.getHistDir() + ((ResultVersionRecord) o).getRealPath());
			loader.openFile();
			java.sql.ResultSet rs = loader.getResultSet(0, "dataset1");
			String rows = "";
			while (rs.next())
				rows += rs.getInt("ID") + " " + rs.getString("REGION") + " " + rs.getDouble("AMOUNT") + "; ";
			ret.add(rows);
			loader.clear();
		}
		return ret;
	}

	/** The report home made from the shipped one, its catalog and report (on the HSQLDB database url) made in its folder in and published. */
	static server.servlet.http.HttpServer startAndPublish(Path home, String url) throws Exception {
		Path dist = Path.of("src/main/dist");
		try (Stream<Path> files = Files.walk(dist)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				Path to = home.resolve(dist.relativize(f).toString());
				if (Files.isDirectory(f))
					Files.createDirectories(to);
				else
					Files.copy(f, to);
			}
		}
		System.setProperty("reporthome", home.toString());
		Path in = Files.createDirectories(home.resolve("in"));
		server.servlet.http.HttpServer http = start(home);
		design(in, url);
		publish(in);
		return http;
	}

	@Test
	void tasksRunTheirReportPublishItsResultAndStayOverARestart(@TempDir Path home) throws Exception {
		server.servlet.http.HttpServer http = startAndPublish(home, "jdbc:hsqldb:mem:schedule42");
		String later, every, broken;
		try {
			JRRptServer rs = server();
			long now = System.currentTimeMillis();
			String first = rs.submitScheduledTask("admin", at(now + 5000, "first", "/probe/Grouped.cls"));
			String missing = rs.submitScheduledTask("admin", at(now + 5000, "missing", "/probe/None.cls"));
			// tasks with a parameter value: the rows from ID 3; a letter for the integer parameter
			Properties task = at(now + 5000, "from 3", "/probe/Grouped.cls");
			task.put("jrs.param$pMin", "3");
			String from3 = rs.submitScheduledTask("admin", task);
			task.put("jrs.task_name", "letter");
			task.put("jrs.param$pMin", "x");
			String letter = rs.submitScheduledTask("admin", task);
			// a disabled task stays listed (not enabled) and does not run at its time
			String held = rs.submitScheduledTask("admin", at(now + 5000, "held", "/probe/Grouped.cls"));
			assertTrue(rs.disableScheduledTask(held));
			assertEquals("false", rs.getScheduledTask(held).getProperty("jrs.is_enabled"));
			Properties past = at(now - 60000, "past", "/probe/Grouped.cls");
			past.put("jrs.submit_time", "" + (now - 120000));
			String missed = rs.submitScheduledTask("admin", past);
			later = rs.submitScheduledTask("admin", at(now + 3600000, "later", "/probe/Grouped.cls"));
			Properties repeat = new Properties();
			repeat.put("jrs.task_name", "every minute");
			repeat.put("jrs.launch_type", "8");
			repeat.put("jrs.is_minutely", "true");
			repeat.put("jrs.minutes", "1");
			repeat.put("jrs.catalog", "/probe/sales.cat");
			repeat.put("jrs.report", "/probe/Grouped.cls");
			every = rs.submitScheduledTask("admin", repeat);
			repeat.put("jrs.task_name", "broken");
			repeat.put("jrs.report", "/probe/None.cls");
			broken = rs.submitScheduledTask("admin", repeat);
			// a one-time task without its time is refused
			Properties noTime = at(now, "no time", "/probe/Grouped.cls");
			noTime.remove("jrs.exe_year");
			assertThrows(RptServerException.class, () -> rs.submitScheduledTask("admin", noTime));
			assertEquals("first", rs.getScheduledTask(first).getProperty("jrs.schedule_name"));

			org.quartz.Scheduler scheduler = JRSchedulerManger.getInstance().getScheduler();
			for (int i = 0; i < 60 && (completed(first).isEmpty() || completed(missing).isEmpty() || completed(from3).isEmpty() || completed(letter).isEmpty()
					|| scheduler.getTriggerState(QuartzEnv.TRIGGER_PREFIX + missed, QuartzEnv.DETAULT_TRIGGER_GROUP) != Trigger.STATE_COMPLETE); i++)
				Thread.sleep(1000);
			// the task ran its report and published its result: a version of the report's result holding its rows by region
			// (a first run of the repeat task may have published another)
			assertEquals("first 1 1\n", records(first));
			assertNull(rs.getScheduledTask(first));
			// (and the task with pMin 3 one of the rows from ID 3)
			assertEquals("from 3 1 1\n", records(from3));
			Vector<String> versions = results("/probe/Grouped.cls");
			assertTrue(versions.remove("3 N 30.0; 4 S 1.5; "));
			assertTrue(versions.size() >= 1);
			for (String v : versions)
				assertEquals("1 N 10.5; 2 S 20.0; 3 N 30.0; 4 S 1.5; ", v);
			// the task of a missing report is recorded as failed with its error, so is the one of a wrong value
			assertEquals("missing 1 0\n", records(missing));
			assertTrue(((ROCompletedTaskRecord) completed(missing).get(0)).getErrorMessage().contains("None.cls"));
			assertEquals("letter 1 0\n", records(letter));
			assertTrue(((ROCompletedTaskRecord) completed(letter).get(0)).getErrorMessage().contains("pMin: x"));
			// the past one was not run (its misfire rule)
			assertEquals(Trigger.STATE_COMPLETE, scheduler.getTriggerState(QuartzEnv.TRIGGER_PREFIX + missed, QuartzEnv.DETAULT_TRIGGER_GROUP));
			assertEquals(0, completed(missed).size());
			// the disabled task did not run; enabled again within the misfire threshold it runs
			assertEquals("", records(held));
			assertEquals(1, rs.getScheduledTasksByUser("admin").stream().filter(t -> held.equals(((Properties) t).getProperty("jrs.task_id"))).count());
			assertTrue(rs.enableScheduledTask(held));
			for (int i = 0; i < 10 && completed(held).isEmpty(); i++)
				Thread.sleep(500);
			assertEquals("held 1 1\n", records(held));
			assertTrue(rs.disableScheduledTask(later));
		} finally {
			http.quitWithoutExit();
		}
		GlobalDataService.shutdown();
		http = start(home);
		try {
			JRRptServer rs = server();
			assertEquals("later", rs.getScheduledTask(later).getProperty("jrs.schedule_name"));
			assertEquals("false", rs.getScheduledTask(later).getProperty("jrs.is_enabled"));
			assertEquals("1", rs.getScheduledTask(every).getProperty("jrs.minutes"));
			// the repeat task runs each minute, each run a record and a result version
			for (int i = 0; i < 150 && (completed(every).size() < 2 || completed(broken).size() < 2); i++)
				Thread.sleep(1000);
			assertEquals("every minute 8 1\nevery minute 8 1\n", records(every));
			assertEquals("true", rs.getScheduledTask(every).getProperty("jrs.last_exe_stat"));
			// a repeat task that fails is recorded so, and its last run is told as failed
			assertEquals("broken 8 0\nbroken 8 0\n", records(broken));
			assertEquals("false", rs.getScheduledTask(broken).getProperty("jrs.last_exe_stat"));
			// the folder lists the report's result, whose versions are the five runs'
			Vector inFolder = server().getResourceManager().getResultsInPath("admin", "/probe");
			assertEquals(1, inFolder.size());
			assertEquals("/probe/Grouped.cls/result", ((PathInfo) inFolder.get(0)).getPath());
			assertEquals(5, results("/probe/Grouped.cls").size());
		} finally {
			http.quitWithoutExit();
		}
	}

	/** A wait of ms, for the rows of a view: an HSQLDB alias takes a method by its name, and Thread.sleep has two of one name. */
	public static void sleep(long ms) throws InterruptedException {
		Thread.sleep(ms);
	}

	@Test
	@Timeout(300)
	void aRunningTaskIsListedAndStoppedAndPublishesNothing(@TempDir Path home) throws Exception {
		String url = "jdbc:hsqldb:mem:stop42";
		server.servlet.http.HttpServer http = startAndPublish(home, url);
		// the report's rows come slowly: each waits 1 s as it is read
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("ALTER TABLE SALES RENAME TO SALES0");
			s.execute("CREATE ALIAS SLEEP FOR \"jet.server.jrc.quartz.SchedulingTest.sleep\"");
			s.execute("CREATE VIEW SALES AS SELECT * FROM SALES0 WHERE SLEEP(1000) IS NULL");
		}
		try {
			JRRptServer rs = server();
			long now = System.currentTimeMillis();
			Properties slow = at(now + 2000, "slow", "/probe/Grouped.cls");
			slow.put("jrs.launch_even_if_expired", "true");
			String id = rs.submitScheduledTask("admin", slow);
			// until its run starts
			Vector active = rs.getActiveTasks();
			while (active.isEmpty() && completed(id).isEmpty()) {
				Thread.sleep(20);
				active = rs.getActiveTasks();
			}
			// the running task: its ID, report, user and the time it started
			assertEquals(1, active.size());
			Properties task = (Properties) active.get(0);
			assertEquals(id, task.getProperty("jrs.task_id"));
			assertEquals("/probe/Grouped.cls", task.getProperty("jrs.report"));
			assertEquals("admin", task.getProperty("jrs.uid"));
			assertTrue(Long.parseLong(task.getProperty("jrs.last_exe_time")) >= now);
			assertTrue(rs.getActiveTasksByUser("u1").isEmpty());
			assertFalse(rs.stopActiveTaskByUser(id, "u1"));
			assertTrue(rs.stopActiveTask(id));
			while (completed(id).isEmpty())
				Thread.sleep(100);
			// stopped: recorded as failed, canceled, and no version of the result published
			assertEquals("slow 1 0\n", records(id));
			assertTrue(((ROCompletedTaskRecord) completed(id).get(0)).getErrorMessage().contains(TaskCanceledException.class.getName()));
			assertEquals(0, rs.getResourceManager().getResultVersions("admin", "/probe/Grouped.cls").size());
			assertTrue(rs.getActiveTasks().isEmpty());
			assertFalse(rs.stopActiveTask(id));
			// a stop as the run saves its result (the .rsd in the history folder): one that answers true ends it canceled, one too late answers false and it publishes
			slow = at(System.currentTimeMillis() + 2000, "slow", "/probe/Grouped.cls");
			slow.put("jrs.launch_even_if_expired", "true");
			String late = rs.submitScheduledTask("admin", slow);
			String[] saved = {};
			while (saved.length == 0 && completed(late).isEmpty())
				saved = new java.io.File(rs.getResourceManager().getHistDir()).list((dir, name) -> name.startsWith(late + "_"));
			boolean stopped = rs.stopActiveTask(late);
			while (completed(late).isEmpty())
				Thread.sleep(100);
			assertEquals(stopped ? "slow 1 0\n" : "slow 1 1\n", records(late));
			assertEquals(stopped ? 0 : 1, rs.getResourceManager().getResultVersions("admin", "/probe/Grouped.cls").size());
		} finally {
			http.quitWithoutExit();
		}
	}

	@Test
	void runNowAndTheClusterTestReportRunAReportAndPublishItsResult(@TempDir Path home) throws Exception {
		server.servlet.http.HttpServer http = startAndPublish(home, "jdbc:hsqldb:mem:run42");
		try {
			JRRptServer rs = server();
			Properties task = new Properties();
			task.put("jrs.task_name", "now");
			task.put("jrs.catalog", "/probe/sales.cat");
			task.put("jrs.report", "Grouped.cls");
			String id = rs.runTask("admin", task);
			assertEquals("now 0 1\n", records(id));
			assertEquals("[1 N 10.5; 2 S 20.0; 3 N 30.0; 4 S 1.5; ]", results("/probe/Grouped.cls").toString());
			// with a parameter value: the rows from ID 3; a letter for the integer parameter fails the run
			task.put("jrs.param$pMin", "3");
			assertEquals("now 0 1\n", records(rs.runTask("admin", task)));
			assertEquals("3 N 30.0; 4 S 1.5; ", results("/probe/Grouped.cls").get(1));
			task.put("jrs.param$pMin", "x");
			assertTrue(assertThrows(RptServerException.class, () -> rs.runTask("admin", task)).getMessage().contains("pMin: x"));
			task.remove("jrs.param$pMin");
			// a task that switches its set's one report off runs nothing and publishes nothing
			task.put("jrs.report_sheet$Report1", "false");
			assertTrue(assertThrows(RptServerException.class, () -> rs.runTask("admin", task)).getMessage().contains("no report of /probe/Grouped.cls is selected"));
			task.remove("jrs.report_sheet$Report1");
			// a report that is not there is refused, so is a task of a class that is not a report task
			task.put("jrs.report", "None.cls");
			assertThrows(RptServerException.class, () -> rs.runTask("admin", task));
			task.put("jrs.report", "Grouped.cls");
			task.put("jrs.task_class", "jet.server.schedule.jrtasks.ViewRptTask");
			assertTrue(assertThrows(RptServerException.class, () -> rs.runTask("admin", task)).getCause() instanceof ClassCastException);
			// the test report that the cluster's administration runs on a member (its MemberMonitor), as its user
			Properties test = new Properties();
			test.put("jrs.uid", "admin");
			test.put("jrs.catalog", "/probe/sales.cat");
			test.put("jrs.report", "Grouped.cls");
			assertTrue(rs.runTestReport(test) > 0);
			assertEquals(3, results("/probe/Grouped.cls").size());
			test.put("jrs.report", "None.cls");
			assertThrows(RptServerException.class, () -> rs.runTestReport(test));
			// a removed result version takes its file with it
			ResultVersionRecord first = rs.getResourceManager().getResultVersions("admin", "/probe/Grouped.cls").get(0);
			rs.getResourceManager().removeVersion("admin", first.getVersionID());
			assertFalse(Files.exists(Path.of(rs.getResourceManager().getHistDir() + first.getRealPath())));
			assertEquals(2, results("/probe/Grouped.cls").size());
		} finally {
			http.quitWithoutExit();
		}
	}
}
