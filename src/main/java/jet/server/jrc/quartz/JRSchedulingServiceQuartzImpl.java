package jet.server.jrc.quartz;

import java.util.Properties;

import java.util.Vector;

import java.rmi.RemoteException;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import jet.JCliResource;
import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.db.core.DatabaseImpl;
import jet.server.db.core.GlobalDataService;
import jet.server.intf.jrs.ScheduleControllerService;
import jet.server.jrc.quartz.JRTrigger;
import jet.server.log.ServiceLogger;
import jet.server.rmi.RemoteObjectFactory;
import jet.server.schedule.ExeTimeInfo;
import jet.server.schedule.SchdTools;

import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;

import jet.server.jrc.JRTaskManager;
import jet.server.jrserver.JRResourceManager;
import jet.server.jrserver.JRTaskAuditor;
import jet.server.schedule.jrtasks.PublishRptTask;

import jet.server.intf.jrs.SchedulingService;

/**
 * The scheduled tasks of the server: each a JRTrigger (a time or a repeat trigger keeping the
 * task's properties) of a JRTaskJob in the Quartz scheduler, whose job store is the server's
 * database. When a trigger fires, its job hands the task ID to this service (the schedule
 * controller), which runs the task through the task manager.
 */
public class JRSchedulingServiceQuartzImpl implements SchedulingService, ScheduleControllerService {

	private JRTaskManager taskMan;

	private JRResourceManager rscMan;

	private Scheduler scheduler;


	public JRSchedulingServiceQuartzImpl(JRTaskManager jRTaskManager, JRResourceManager rscMan) {
		this.taskMan = jRTaskManager;
		this.rscMan = rscMan;
		QuartzEnv.setDatabase(GlobalDataService.getInstance().getDatabase());
		QuartzEnv.setScheduleController(this);
	}

	public void start(boolean bValue) {
		// The scheduler manager starts the scheduler, unless bValue asks for it here.
		try {
			scheduler = JRSchedulerManger.getInstance().getScheduler();
			scheduler.addGlobalJobListener(new JRJobListener());
			if (ServerEnv.isClusterEnabled())
				RemoteObjectFactory.register("ScheduleController", this);
			if (bValue)
				scheduler.start();
		} catch (Exception e) {
			ServiceLogger.logError(e);
		}
	}

	public void quit() {
		try {
			if (scheduler != null)
				scheduler.shutdown();
		} catch (SchedulerException e) {
			ServiceLogger.logError(e);
		}
	}

	public void handleMisfire(JRTrigger trigger) throws RemoteException {
		// The trigger's own rule (updateAfterMisfire) then fires it now or ends it.
		trigger.setMisfired(true);
		ServiceLogger.logDebug("Scheduler: the time of task " + trigger.getTaskID() + " has passed", 6);
	}

	public String deleteCRDSchedules(Vector taskIDs, String user) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getSchedCRDTasksByUser(String userId) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getSchedCRDTasks() throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Properties getCRDTask(String taskID) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String submitScheduledTask(String userID, Properties task) throws RemoteException {
		String taskID = task.getProperty("jrs.task_id");
		if (taskID == null || taskID.trim().length() == 0)
			taskID = SchdTools.getIdBase();
		task.put("jrs.task_id", taskID);
		if (task.getProperty("jrs.submit_time") == null)
			task.put("jrs.submit_time", String.valueOf(System.currentTimeMillis()));
		int launchType = CSUtil.parseInt(task.getProperty("jrs.launch_type"), JRTrigger.TIME_TRIGGER);
		String name = QuartzEnv.TRIGGER_PREFIX + taskID;
		JRTrigger trigger;
		if (launchType == JRTrigger.TIME_TRIGGER) {
			ExeTimeInfo info = getExeTimeInfo(task);
			if (info == null)
				throw new RemoteException(JCliResource.getMessage("CS_ERR_72"));
			JRTimeQuartzTrigger t = new JRTimeQuartzTrigger(name, QuartzEnv.DETAULT_TRIGGER_GROUP, info.getGC().getTimeZone().getID());
			t.init(task, info);
			trigger = t;
		} else {
			JRRepeatQuartzTrigger t = new JRRepeatQuartzTrigger(name, QuartzEnv.DETAULT_TRIGGER_GROUP);
			String err = t.setSchedule(task);
			if (err != null)
				throw new RemoteException(err);
			SchdTools.removeScheduleProps(task);
			t.setTask(task);
			trigger = t;
		}
		trigger.setTaskID(taskID);
		trigger.setUid(userID);
		trigger.setType(launchType);
		JobDetail job = new JobDetail(QuartzEnv.JOB_PREFIX + taskID, QuartzEnv.DETAULT_TRIGGER_GROUP, JRTaskJob.class);
		try {
			getScheduler().scheduleJob(job, trigger);
		} catch (Exception e) {
			throw new RemoteException(e.getMessage(), e);
		}
		return taskID;
	}

	/**
	 * @return the time of a one-time task (jrs.exe_year, jrs.exe_month from 1, jrs.exe_day,
	 *         jrs.exe_hour, jrs.exe_min, jrs.exe_sec in jrs.timezone), or null where it has none.
	 */
	private static ExeTimeInfo getExeTimeInfo(Properties task) {
		int year = CSUtil.parseInt(task.getProperty("jrs.exe_year"), -1);
		if (year < 0)
			return null;
		String tz = task.getProperty("jrs.timezone");
		GregorianCalendar gc = tz == null || tz.trim().length() == 0 ? new GregorianCalendar() : new GregorianCalendar(TimeZone.getTimeZone(tz));
		gc.clear();
		gc.set(year, CSUtil.parseInt(task.getProperty("jrs.exe_month"), 1) - 1, CSUtil.parseInt(task.getProperty("jrs.exe_day"), 1),
				CSUtil.parseInt(task.getProperty("jrs.exe_hour"), 0), CSUtil.parseInt(task.getProperty("jrs.exe_min"), 0),
				CSUtil.parseInt(task.getProperty("jrs.exe_sec"), 0));
		return new ExeTimeInfo(gc, 0, CSUtil.getBoolean(task.getProperty("jrs.launch_even_if_expired")));
	}

	private Scheduler getScheduler() throws Exception {
		if (scheduler == null)
			scheduler = JRSchedulerManger.getInstance().getScheduler();
		return scheduler;
	}

	private JRTrigger getTrigger(String taskID) throws RemoteException {
		try {
			return (JRTrigger) getScheduler().getTrigger(QuartzEnv.TRIGGER_PREFIX + taskID, QuartzEnv.DETAULT_TRIGGER_GROUP);
		} catch (Exception e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	/**
	 * Runs the task of a trigger that fired, through the task manager, as the user who scheduled
	 * it, with the trigger's launch type (the trigger keeps its schedule out of the task); a failed
	 * run is thrown.
	 */
	public void addTaskToFire(String taskID) throws RemoteException {
		JRTrigger trigger = getTrigger(taskID);
		if (trigger == null)
			return;
		try {
			Properties task = (Properties) trigger.getTask().clone();
			task.put("jrs.launch_type", String.valueOf(trigger.getType()));
			taskMan.runTask(trigger.getUid(), task);
		} catch (Exception e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	public Properties[] parseScripts(String scripts) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Properties getScheduledTask(String taskID) throws RemoteException {
		JRTrigger trigger = getTrigger(taskID);
		if (trigger == null)
			return null;
		Properties task = (Properties) trigger.getTask().clone();
		// a disabled task is one whose trigger is paused
		try {
			trigger.setEnable(getScheduler().getTriggerState(trigger.getName(), trigger.getGroup()) != Trigger.STATE_PAUSED);
		} catch (Exception e) {
			throw new RemoteException(e.getMessage(), e);
		}
		if (trigger instanceof JRTimeQuartzTrigger)
			((JRTimeQuartzTrigger) trigger).toProperties(task);
		else
			((JRRepeatQuartzTrigger) trigger).toProperties(task);
		if (trigger.getPreviousFireTime() != null) {
			task.put("jrs.last_exe_time", String.valueOf(trigger.getPreviousFireTime().getTime()));
			task.put("jrs.last_exe_stat", String.valueOf(trigger.getLastSuccessful()));
		}
		if (trigger.getNextFireTime() != null)
			task.put("jrs.next_exe_time", String.valueOf(trigger.getNextFireTime().getTime()));
		return task;
	}

	public boolean removeScheduledTask(String taskID) throws RemoteException {
		try {
			return getScheduler().deleteJob(QuartzEnv.JOB_PREFIX + taskID, QuartzEnv.DETAULT_TRIGGER_GROUP);
		} catch (Exception e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	/**
	 * Lets a disabled task's trigger fire again (a one-time task whose time passed meanwhile is
	 * handled by its misfire rule); false where there is no such task.
	 */
	public boolean enableScheduledTask(String taskID) throws RemoteException {
		try {
			if (getTrigger(taskID) == null)
				return false;
			getScheduler().resumeTrigger(QuartzEnv.TRIGGER_PREFIX + taskID, QuartzEnv.DETAULT_TRIGGER_GROUP);
			return true;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	/**
	 * Keeps a waiting task from running: its trigger is paused in the job store (so also over a
	 * restart) until it is enabled; false where there is no such task.
	 */
	public boolean disableScheduledTask(String taskID) throws RemoteException {
		try {
			if (getTrigger(taskID) == null)
				return false;
			getScheduler().pauseTrigger(QuartzEnv.TRIGGER_PREFIX + taskID, QuartzEnv.DETAULT_TRIGGER_GROUP);
			return true;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	/**
	 * Stops the run of the task that runs now (its task's stopExec): the run ends as failed, its
	 * result not published; false where the task does not run.
	 */
	public boolean stopActiveScheduledTask(String taskID) throws RemoteException {
		return taskMan.stopTask(taskID);
	}

	/** Stops the task as stopActiveScheduledTask does where it runs as the user. */
	public boolean stopActiveScheduledTaskByUser(String taskID, String userId) throws RemoteException {
		for (Object task : getActiveScheduledTasksByUser(userId))
			if (((Properties) task).getProperty("jrs.task_id").equals(taskID))
				return taskMan.stopTask(taskID);
		return false;
	}

	public Vector getScheduledTasks() throws RemoteException {
		Vector tasks = new Vector();
		try {
			String[] names = getScheduler().getTriggerNames(QuartzEnv.DETAULT_TRIGGER_GROUP);
			for (int i = 0; i < names.length; i++) {
				Properties task = getScheduledTask(names[i].substring(QuartzEnv.TRIGGER_PREFIX.length()));
				if (task != null)
					tasks.addElement(task);
			}
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new RemoteException(e.getMessage(), e);
		}
		return tasks;
	}

	/** The tasks that the user scheduled, as getScheduledTasks gives them. */
	public Vector getScheduledTasksByUser(String userId) throws RemoteException {
		Vector tasks = new Vector();
		try {
			String[] names = getScheduler().getTriggerNames(QuartzEnv.DETAULT_TRIGGER_GROUP);
			for (int i = 0; i < names.length; i++) {
				String taskID = names[i].substring(QuartzEnv.TRIGGER_PREFIX.length());
				JRTrigger trigger = getTrigger(taskID);
				Properties task = trigger != null && userId != null && userId.equals(trigger.getUid()) ? getScheduledTask(taskID) : null;
				if (task != null)
					tasks.addElement(task);
			}
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new RemoteException(e.getMessage(), e);
		}
		return tasks;
	}

	/**
	 * The tasks that run now (those the task manager runs): each its task's properties, with the
	 * user it runs as (jrs.uid) and the time its run was started (jrs.last_exe_time).
	 */
	public Vector getActiveScheduledTasks() throws RemoteException {
		return getActiveScheduledTasksByUser(null);
	}

	/** The tasks that run now as getActiveScheduledTasks gives them, those of the user (all where no user is named). */
	public Vector getActiveScheduledTasksByUser(String userId) throws RemoteException {
		Vector tasks = new Vector();
		for (PublishRptTask t : taskMan.getActiveTasks()) {
			if (userId != null && !userId.equals(t.getUserID()))
				continue;
			Properties task = (Properties) t.getTask().clone();
			task.put("jrs.uid", t.getUserID());
			task.put("jrs.last_exe_time", t.getTaskContext().getProperty(JRTaskAuditor.SUBMIT_TIME));
			tasks.addElement(task);
		}
		return tasks;
	}

	public String saveScheduledToScriptFile(String[] taskIDs) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String saveScheduledToFile(String[] taskIDs, String fileName, boolean overWrite) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String loadScheduledFromFile(String fileName) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String copySchedules(String[] taskIDs, String user) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String deleteSchedules(String[] taskIDs, String user) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String enableSchedules(String[] taskIDs, String user) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String disableSchedules(String[] taskIDs, String user) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getScriptsList() throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String loadScriptFromFile(String fileName) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean saveScriptToFile(String script, String fileName) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isScriptFileExist(String fileName) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void delScriptFile(String fileName) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String exportScripts(String userID, String[] taskIDs) throws RemoteException {
		throw new UnsupportedOperationException("not written yet");
	}
}
