package jet.server.jrc.quartz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.RemoteException;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.Vector;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.quartz.Trigger;

import jet.BehindLicence;
import jet.server.ServerEnv;
import jet.server.db.core.GlobalDataService;
import jet.jetc.ReportLoader;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReportSet;
import jet.server.db.ROCompletedTaskRecord;
import jet.server.jrc.JRDataService;
import jet.server.jrc.JRTaskManager;
import jet.server.jrserver.JRCompletedTaskTable;
import jet.server.jrserver.JRResourceManager;
import jet.universe.JetUUniverse;

/** Behind the licence check, tasks scheduled on the server's scheduler fire, misfire, and stay over a restart. */
class SchedulingTest {

	@AfterEach
	void leave() {
		BehindLicence.reset();
	}

	/** The scheduling of the server, joined and started as JRRptServer.init and start do. */
	static JRSchedulingServiceQuartzImpl startScheduling(JRDataService dataServ, JRResourceManager files) throws Exception {
		JRTaskManager taskMan = new JRTaskManager(null, null);
		taskMan.setResourceManager(files);
		taskMan.setDataService(dataServ);
		taskMan.start();
		JRSchedulingServiceQuartzImpl schd = new JRSchedulingServiceQuartzImpl(taskMan, null);
		JRSchedulerManger manager = JRSchedulerManger.getInstance();
		taskMan.setSchedulingService(schd);
		schd.start(false);
		manager.setSchedulingService(schd);
		manager.start();
		return schd;
	}

	static Properties at(long time, String name) {
		GregorianCalendar c = new GregorianCalendar();
		c.setTimeInMillis(time);
		Properties p = new Properties();
		p.put("jrs.task_class", "jet.server.schedule.jrtasks.PublishRptTask");
		p.put("jrs.task_name", name);
		p.put("jrs.catalog", "/r.cat");
		p.put("jrs.report", "/r.cls");
		p.put("jrs.launch_type", "1");
		p.put("jrs.exe_year", "" + c.get(GregorianCalendar.YEAR));
		p.put("jrs.exe_month", "" + (c.get(GregorianCalendar.MONTH) + 1));
		p.put("jrs.exe_day", "" + c.get(GregorianCalendar.DAY_OF_MONTH));
		p.put("jrs.exe_hour", "" + c.get(GregorianCalendar.HOUR_OF_DAY));
		p.put("jrs.exe_min", "" + c.get(GregorianCalendar.MINUTE));
		p.put("jrs.exe_sec", "" + c.get(GregorianCalendar.SECOND));
		return p;
	}

	static Vector completed(JRDataService data, String taskID) throws Exception {
		return ((JRCompletedTaskTable) data.getCompletedTaskTable()).getCompletedTaskRecordsByTaskID(taskID);
	}

	static void assertCompleted(JRDataService data, String taskID, int runs) throws Exception {
		Vector records = completed(data, taskID);
		assertEquals(runs, records.size());
		for (Object o : records) {
			ROCompletedTaskRecord r = (ROCompletedTaskRecord) o;
			assertTrue(r.isSuccessful(), r.getErrorMessage());
			assertEquals("/r.cls", r.getReportFile());
			assertEquals("admin", r.getSubmitter());
		}
	}

	@Test
	void tasksFireMisfireAndStayOverARestart(@TempDir Path home) throws Exception {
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
		// one scheduler and one server database a JVM: those of a server started earlier here go
		org.quartz.Scheduler left = org.quartz.impl.SchedulerRepository.getInstance().lookup("JRReportScheduler");
		if (left != null)
			left.shutdown();
		GlobalDataService.shutdown();
		System.setProperty("reporthome", home.toString());
		ServerEnv.homePath = null;
		BehindLicence.pass();
		ServerEnv.check();

		// a blank report on a catalog, the files of the resources /r.cat and /r.cls
		JetUUniverse cat = JetUUniverse.BuildDefaultUniverse(home.resolve("r.cat").toString(), "Data Source 1");
		Files.createDirectories(home.resolve("temp"));
		cat.Save();
		JetRptReportSet set = ObjectLogicFactory.getReportSetLogic().createBlankReportSet();
		set.setUniverse(cat);
		set.beforeSave();
		ReportLoader.save(set, "r", home.resolve("r.cls").toString());
		JRResourceManager files = new JRResourceManager(null, null, null) {
			public String getRealPath(String user, String resource) {
				return home.resolve(resource.substring(1)).toString();
			}
		};

		JRDataService data = new JRDataService();
		JRSchedulingServiceQuartzImpl schd = startScheduling(data, files), started = schd;
		long now = System.currentTimeMillis();
		String first = schd.submitScheduledTask("admin", at(now + 2000, "first"));
		String second = schd.submitScheduledTask("admin", at(now + 2000, "second"));
		Properties past = at(now - 60000, "past");
		past.put("jrs.submit_time", "" + (now - 120000));
		String missed = schd.submitScheduledTask("admin", past);
		String later = schd.submitScheduledTask("admin", at(now + 3600000, "later"));
		Properties repeat = new Properties();
		repeat.put("jrs.task_name", "every minute");
		repeat.put("jrs.launch_type", "8");
		repeat.put("jrs.is_minutely", "true");
		repeat.put("jrs.minutes", "1");
		repeat.put("jrs.catalog", "/r.cat");
		repeat.put("jrs.report", "/r.cls");
		String every = schd.submitScheduledTask("admin", repeat);
		// a one-time task without its time is refused
		Properties noTime = at(now, "no time");
		noTime.remove("jrs.exe_year");
		assertThrows(RemoteException.class, () -> started.submitScheduledTask("admin", noTime));
		assertEquals("first", schd.getScheduledTask(first).getProperty("jrs.schedule_name"));

		Thread.sleep(15000);
		// the two tasks ran and their triggers completed; the past one was not run (its misfire rule)
		assertNull(schd.getScheduledTask(first));
		assertNull(schd.getScheduledTask(second));
		org.quartz.Scheduler scheduler = JRSchedulerManger.getInstance().getScheduler();
		assertEquals(Trigger.STATE_COMPLETE, scheduler.getTriggerState(QuartzEnv.TRIGGER_PREFIX + missed, QuartzEnv.DETAULT_TRIGGER_GROUP));
		assertTrue(((JRTrigger) scheduler.getTrigger(QuartzEnv.TRIGGER_PREFIX + missed, QuartzEnv.DETAULT_TRIGGER_GROUP)).getMisfired());
		// each ran its report and is recorded as completed; the past one is not
		for (String id : new String[] { first, second })
			assertCompleted(data, id, 1);
		assertEquals(0, completed(data, missed).size());

		schd.quit();
		GlobalDataService.shutdown();
		data = new JRDataService();
		schd = startScheduling(data, files);
		try {
			Properties kept = schd.getScheduledTask(later);
			assertNotNull(kept);
			assertEquals("later", kept.getProperty("jrs.schedule_name"));
			assertEquals("1", schd.getScheduledTask(every).getProperty("jrs.minutes"));
			// the repeat task runs each minute, each run a record
			for (int i = 0; i < 150 && completed(data, every).size() < 2; i++)
				Thread.sleep(1000);
			assertCompleted(data, every, 2);
		} finally {
			schd.quit();
			GlobalDataService.shutdown();
		}
	}
}
