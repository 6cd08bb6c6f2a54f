/*
 * Implements a Quartz trigger that fires once, at the later of the task's submit time and the
 * execution time taken from an ExeTimeInfo. init fills the shared task Properties (id, schedule
 * name, launch type) and sets the start time, and computeFirstFireTime then derives the fire time.
 * After a firing, triggered moves nextFireTime to a far-future sentinel so mayFireAgain turns
 * false, and executionComplete then asks Quartz to delete the trigger unless the task is a
 * PublishCRDTask. A misfire either fires at once or clears the next fire time, depending on the
 * expired-launch flag. All state is transient and is carried through serialization by toProp and
 * restoreFromProp through the base class's props map.
 */
package jet.server.jrc.quartz;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.schedule.ExeTimeInfo;
import jet.server.schedule.SchdTools;

import org.quartz.Calendar;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.Trigger;

/*
 * 本地日历类的时间触发器，仅可以执行一次。
 */
public class JRTimeQuartzTrigger extends JRTrigger
{
	private static final long serialVersionUID = 354365437454321L;
	/**
	 * computeFirstFireTime gives up and returns null once a candidate fire time falls in a year
	 * after this one.
	 */
	private static final int YEAR_TO_GIVEUP_SCHEDULING_AT = 2299;

	/**
	 * Keys for this class's entries in the inherited props map; toProp writes them and
	 * restoreFromProp reads them back, so both must use the same set.
	 */
	private static final String START_TIME = "startTime";
	private static final String END_TIME = "endTime";
	private static final String NEXT_FIRE_TIME = "nextFireTime";
	private static final String PREVIOUS_FIRE_TIME = "previousFireTime";
	private static final String TIMES_TRIGGERED = "timesTriggered";
	private static final String TIMEZONE = "timezone";
	private static final String EXE_TIME = "exeTime";
	private static final String IS_LAUNCH_EVEN_IF_EXPIRED = "isLaunchEvenIfExpired";
	private static final String TASK_NAME = "taskName";
	private static final String HT_TASK = "htTask";
	private static final String TIMEOUT_VALUE = "timeoutValue";
	private static final String LAST_EXETIME = "lastExeTime";
	/**
	 * The date/time at which the trigger should start.
	 **/
	private transient Date startTime = null;
	/**
	 * The date/time at which the trigger should quit.
	 **/
	private transient Date endTime = null;
	/**
	 * The next time at which the <code>Trigger</code> is scheduled to fire.
	 **/
	protected transient Date nextFireTime = null;
	/**
	 * The previous time at which the <code>Trigger</code> fired.
	 **/
	private transient Date previousFireTime = null;
	/**
	 * The number of times this Trigger has fired.
	 **/
	private transient int timesTriggered = 0;

	/**
	 * Defaults to the server's default time zone and is replaced by the three-argument
	 * constructor; in this class it is only carried through serialization, while toProperties
	 * reports exeTime's own zone.
	 */
	private transient String timezone = CSUtil.getDefaultTimeZone();

	/**
	 * Scheduled execution moment from ExeTimeInfo.getGC(); it stays null when init gets no
	 * ExeTimeInfo, and it must be set before getFireTimeAfter, computeFirstFireTime or
	 * updateWithNewCalendar dereference it.
	 */
	private transient GregorianCalendar exeTime = null;

	/**
	 * When true a misfire fires the trigger at once; when false the misfire clears the next fire
	 * time.
	 */
	private transient boolean isLaunchEvenIfExpired = false;

	protected transient String taskName = null;
	/** 保存和触发器有关的属性 */
	protected transient Properties htTask = null;
	/**
	 * Copied from ExeTimeInfo by init, 0 when init gets none.
	 */
	private transient long timeoutValue = 0;
    
    // 最后一次调度时间
    private transient long lastExeTime = 0L;

	public JRTimeQuartzTrigger(String name, String group)
	{
		super(name, group);
	}

	public JRTimeQuartzTrigger(String name, String group, String timezone)
	{
		super(name, group);
		this.timezone = timezone;
	}

	public void init(Properties htTask, ExeTimeInfo schdInfo)
	{
		SchdTools.removeScheduleProps(htTask);

		// htTask and the base class task are the same object, so the puts made through htTask
		// below are also seen by getTask() and by executionComplete.
		this.htTask = htTask;
		setTask(htTask);
		// task中可能不存在jrs.task_id这个定义，此时生成一个
		String taskId = (String) htTask.get("jrs.task_id");
		// An absent or blank id is replaced by a new SchdTools.getIdBase() value and written back,
		// so jrs.task_id is present after init.
		if (taskId == null || taskId.trim().length() == 0)
			taskId = SchdTools.getIdBase();

		this.htTask.put("jrs.task_id", taskId);

		// Only a missing schedule name falls back to the task name; a blank one, or a blank or
		// missing task name, ends as an empty string, so jrs.schedule_name is always present after
		// init.
		this.taskName = (String) htTask.get("jrs.schedule_name");
		if (taskName == null)
		{
			taskName = (String) htTask.get("jrs.task_name");
		}

		if (taskName == null || taskName.trim().length() == 0)
		{
			// 没有名称时使用空值
			taskName = "";
		}

		this.htTask.put("jrs.schedule_name", taskName);

		// With no ExeTimeInfo the timeout is 0, and exeTime and the expired-launch flag keep their
		// defaults.
		timeoutValue = schdInfo == null ? 0 : schdInfo.getTimeoutValue();

		if (schdInfo != null)
		{
			this.exeTime = schdInfo.getGC();
			this.isLaunchEvenIfExpired = schdInfo.isLaunchEvenIfExpired();
		}

		this.htTask.put("jrs.launch_type", String.valueOf(getLaunchType()));

		// 提交时间
		String submitStr = htTask.getProperty("jrs.submit_time");
		// The submit time is read as epoch milliseconds, with the current time passed as the
		// fallback value, and becomes the start time.
		long startNubmer = CSUtil.parseLong(submitStr, System.currentTimeMillis());
		this.setStartTime(new Date(startNubmer));
	}

	public int getLaunchType()
	{
		return JRTrigger.TIME_TRIGGER;
	}

	public Date computeFirstFireTime(org.quartz.Calendar calendar)
	{
		// A start time of new Date(-1) acts as a marker and is handed back as a new Date(-1),
		// without looking at exeTime or the calendar.
		Date dt = new Date(-1);
		if (dt.equals(getStartTime()))
			return new Date(-1);

		nextFireTime = getStartTime();

		// Yields the later of start time and exeTime: submitted at 10:00 with exeTime 12:00 gives
		// 12:00, submitted at 13:00 gives 13:00.
		nextFireTime = getFireTimeAfter(nextFireTime);

		// Since nextFireTime is already not before exeTime, getFireTimeAfter returns it unchanged,
		// so a time the calendar excludes makes the equality check return null on the first pass.
		while ((nextFireTime != null) && calendar != null && !calendar.isTimeIncluded(nextFireTime.getTime()))
		{
			Date after = getFireTimeAfter(nextFireTime);
			if (after.equals(nextFireTime))
				return null;
			nextFireTime = after;
			java.util.Calendar c = java.util.Calendar.getInstance();
			c.setTime(nextFireTime);
			if (c.get(java.util.Calendar.YEAR) > YEAR_TO_GIVEUP_SCHEDULING_AT)
				return null;
		}
		return nextFireTime;
	}

	public int executionComplete(JobExecutionContext context, JobExecutionException result)
	{
		Properties prop = getTask();
		// The task class decides whether a trigger that cannot fire again is deleted or kept.
		boolean isCRDTask = ("jet.server.schedule.jrtasks.PublishCRDTask".equals(prop
						.getProperty("jrs.task_class")));

		// The job's own requests are checked first and in this order, so a refire request wins
		// over unscheduling.
		if (result != null && result.refireImmediately())
		{
			return Trigger.INSTRUCTION_RE_EXECUTE_JOB;
		}

		if (result != null && result.unscheduleFiringTrigger())
		{
			return Trigger.INSTRUCTION_SET_TRIGGER_COMPLETE;
		}

		if (result != null && result.unscheduleAllTriggers())
		{
			return Trigger.INSTRUCTION_SET_ALL_JOB_TRIGGERS_COMPLETE;
		}

		// After triggered() the next fire time is the 2299 sentinel, so mayFireAgain is false and
		// the trigger is deleted, unless it runs a PublishCRDTask, which gets NOOP and stays.
		if (!mayFireAgain()&& !isCRDTask)
		{
			return Trigger.INSTRUCTION_DELETE_TRIGGER;
		}

		return Trigger.INSTRUCTION_NOOP;
	}

	public Date getEndTime()
	{
		return endTime;
	}

	public Date getFinalFireTime()
	{
		// Without exeTime this is the start time; otherwise it is the later of start time and
		// exeTime, the same single time computeFirstFireTime picks.
		return exeTime == null ? this.startTime : getFireTimeAfter(this.startTime);
	}

	/**
	 * Returns exeTime when afterTime is earlier, otherwise afterTime itself, so the result is
	 * never before exeTime; once exeTime has passed the input comes back unchanged.
	 */
	public Date getFireTimeAfter(Date afterTime)
	{
		if (afterTime.before(exeTime.getTime()))
			return exeTime.getTime();
		return afterTime;
	}

	public Date getNextFireTime()

	{
		return nextFireTime;
	}

	public Date getPreviousFireTime()
	{
		return previousFireTime;
	}

	public Date getStartTime()
	{
		return startTime;
	}

	public boolean mayFireAgain()
	{
		// The deprecated constructor counts years from 1900 and months from 0, so this is 31
		// December 2299 23:59:59 local time, the value triggered() stores.
		Date dt = new Date(399, 11, 31, 23, 59, 59);
		Date nextFireTime = this.getNextFireTime();
		// Date.before is strict, so both a null time (cleared by a misfire) and the sentinel
		// itself give false.
		return (nextFireTime != null && nextFireTime.before(dt));
	}

	public void setEndTime(Date endTime)
	{
		this.endTime = endTime;
	}

	public void setStartTime(Date startTime)
	{
		this.startTime = startTime;
	}

	public void triggered(org.quartz.Calendar calendar)
	{
		// Each firing moves the current fire time to previousFireTime and parks nextFireTime on
		// the sentinel that mayFireAgain compares against, marking the trigger as spent.
		timesTriggered++;
		previousFireTime = nextFireTime;
		nextFireTime = new Date(399, 11, 31, 23, 59, 59);
	}

	public void updateAfterMisfire(org.quartz.Calendar cal)
	{
		// With the flag set the trigger runs at the current time instead of being dropped.
		if (this.isLaunchEvenIfExpired)
			this.setNextFireTime(new Date());

		// 将下次调度时间设置为null
		else this.setNextFireTime(null);

	}

	private void setNextFireTime(Date nextFireTime)
	{
		this.nextFireTime = nextFireTime;
	}

	public void updateWithNewCalendar(org.quartz.Calendar calendar, long misfireThreshold)
	{

		// Only a trigger that has not fired yet is recomputed, and only when a calendar is given;
		// the calendar itself is not consulted below.
		if ((timesTriggered > 0 || calendar == null))
			return;

		Date now = new Date();
		// A future exeTime is restored as the fire time; a past one fires now only if it is late
		// by at most misfireThreshold milliseconds: 5000 ms late with a 10000 ms threshold fires
		// now, while 15000 ms late leaves nextFireTime unchanged.
		if (now.before(exeTime.getTime()))
			this.nextFireTime = exeTime.getTime();
		else
		{
			long diff = now.getTime() - exeTime.getTime().getTime();
			if (diff <= misfireThreshold)
				nextFireTime = now;
		}

	}

	protected boolean validateMisfireInstruction(int misfireInstruction)
	{
		// Only the smart-policy instruction is accepted; every other code is rejected.
		if (misfireInstruction == Trigger.MISFIRE_INSTRUCTION_SMART_POLICY)
			return true;

		return false;
	}

	public Properties toProperties(Properties oht)
	{
		// A given Properties is filled in place, so its other keys stay and these keys are
		// overwritten; without one a new Properties is returned.
		Properties ht = oht;
		if (ht == null)
			ht = new Properties();

		ht.put("jrs.launch_type", String.valueOf(JRTrigger.TIME_TRIGGER));
		ht.put("jrs.is_enabled", String.valueOf(super.isEnable()));

		// The exe_* keys, next_exe_time and timezone are written only when exeTime is set.
		if (this.exeTime != null)
		{
			ht.put("jrs.exe_year", String.valueOf(exeTime.get(GregorianCalendar.YEAR)));
			// Calendar months are zero-based, so one is added: March is stored as 3.
			ht.put("jrs.exe_month", String.valueOf(exeTime.get(GregorianCalendar.MONTH) + 1));
			ht.put("jrs.exe_day", String.valueOf(exeTime.get(GregorianCalendar.DAY_OF_MONTH)));
			ht.put("jrs.exe_hour", String.valueOf(exeTime.get(GregorianCalendar.HOUR_OF_DAY)));
			ht.put("jrs.exe_min", String.valueOf(exeTime.get(GregorianCalendar.MINUTE)));
			ht.put("jrs.exe_sec", String.valueOf(exeTime.get(GregorianCalendar.SECOND)));
			// Epoch milliseconds of exeTime; jrs.timezone below is the calendar's zone, not the
			// timezone field.
			ht.put("jrs.next_exe_time", String.valueOf(exeTime.getTime().getTime()));
			ht.put("jrs.timezone", exeTime.getTimeZone().getID());

			ht.put("jrs.exe_date", exeTime.getTime().toString());
		}

		return ht;
	}

	/**
	 * 在属性中去掉本类的相关属性，这样，可以更方便的浏览
	 * 
	 * @param prop
	 * @param remove
	 *            是不是真的remove这些属性，如果为false，则仅将其拼放到buff中
	 * @return 拼接后的脚本，每项一行
	 */
	public static String filterTimeQuartzTriggerScriptItems(Hashtable prop, boolean remove)
	{
		// The call order fixes the order of lines in the result; the keys are those toProperties
		// writes plus jrs.last_exe_time and jrs.last_exe_stat.
		Vector v = new Vector();
		CSUtil.appendScript(v, prop, "jrs.launch_type", true, remove);
		CSUtil.appendScript(v, prop, "jrs.is_enabled", true, remove);
		CSUtil.appendScript(v, prop, "jrs.timezone", true, remove);

		CSUtil.appendScript(v, prop, "jrs.exe_year", true, remove);

		CSUtil.appendScript(v, prop, "jrs.exe_month", true, remove);

		CSUtil.appendScript(v, prop, "jrs.exe_day", true, remove);

		CSUtil.appendScript(v, prop, "jrs.exe_hour", true, remove);

		CSUtil.appendScript(v, prop, "jrs.exe_min", true, remove);

		CSUtil.appendScript(v, prop, "jrs.exe_sec", true, remove);

		CSUtil.appendScript(v, prop, "jrs.next_exe_time", true, remove);

		CSUtil.appendScript(v, prop, "jrs.exe_date", true, remove);

		CSUtil.appendScript(v, prop, "jrs.last_exe_time", true, remove);

		CSUtil.appendScript(v, prop, "jrs.last_exe_stat", true, remove);

		StringBuffer sb = new StringBuffer();
		// Every line, the last one included, ends with CSUtil.LINE.
		for (int i = 0; i < v.size(); i++)
		{
			sb.append((String) v.get(i)).append(CSUtil.LINE);
		}
		return sb.toString();
	}

	/**
	 * 0 until setLastExeTime is called; kept across serialization under LAST_EXETIME.
	 */
	public long getLastExeTime()
	{
		return lastExeTime;
	}

	public void setLastExeTime(long lastExeTime)
	{
		this.lastExeTime = lastExeTime;
	}

	protected void toProp()
	{
		// Base fields go in first; props is a Hashtable, which rejects null values, hence the null
		// checks.
		super.toProp();
		if (null != startTime)
			props.put(START_TIME, startTime);
		if (null != endTime)
			props.put(END_TIME, endTime);
		if (null != nextFireTime)
			props.put(NEXT_FIRE_TIME, nextFireTime);
		if (null != previousFireTime)
			props.put(PREVIOUS_FIRE_TIME, previousFireTime);
		// Primitives are autoboxed to Integer, Boolean and Long, the types restoreFromProp casts
		// back to.
		props.put(TIMES_TRIGGERED, timesTriggered);
		if (null != timezone)
			props.put(TIMEZONE, timezone);
		if (null != exeTime)
			props.put(EXE_TIME, exeTime);
		props.put(IS_LAUNCH_EVEN_IF_EXPIRED, isLaunchEvenIfExpired);
		if (null != taskName)
			props.put(TASK_NAME, taskName);
		if (null != htTask)
			props.put(HT_TASK, htTask);
		props.put(TIMEOUT_VALUE, timeoutValue);
		props.put(LAST_EXETIME, lastExeTime);
	}

	protected void restoreFromProp()
	{
		// Runs after the base class has read props in readObject; keys skipped because the value
		// was null come back as null, while the boxed primitives are always written by toProp and
		// so are found.
		super.restoreFromProp();
		startTime = (Date) props.get(START_TIME);
		endTime = (Date) props.get(END_TIME);
		nextFireTime = (Date) props.get(NEXT_FIRE_TIME);
		previousFireTime = (Date) props.get(PREVIOUS_FIRE_TIME);
		timesTriggered = ((Integer) props.get(TIMES_TRIGGERED)).intValue();
		timezone = (String) props.get(TIMEZONE);
		exeTime = (GregorianCalendar) props.get(EXE_TIME);
		isLaunchEvenIfExpired = ((Boolean) props.get(IS_LAUNCH_EVEN_IF_EXPIRED)).booleanValue();
		taskName = (String) props.get(TASK_NAME);
		htTask = (Properties) props.get(HT_TASK);
		timeoutValue = ((Long) props.get(TIMEOUT_VALUE)).longValue();
		lastExeTime = ((Long) props.get(LAST_EXETIME)).longValue();
	}
}
