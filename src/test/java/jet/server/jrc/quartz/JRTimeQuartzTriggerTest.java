/*
 * Checks the one-time trigger built by init from a task's properties and a time form. The trigger
 * fires once at the given time, after which it asks the scheduler to delete it, except for the
 * publish task class. The tests also check that an excluded calendar day leaves it no fire time
 * and that its time is written back into schedule properties. They cover its survival through Java
 * serialization, and whether a missed run is dropped or moved later, as the launch-even-if-expired
 * flag says.
 */
package jet.server.jrc.quartz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.quartz.Trigger;
import org.quartz.impl.calendar.HolidayCalendar;

import jet.server.schedule.ExeTimeInfo;

/** A schedule to run a task once at a given time. */
class JRTimeQuartzTriggerTest {

	/** The time form of a schedule as the schedule pages hand it over. */
	private static ExeTimeInfo at(long time, boolean launchEvenIfExpired) {
		// The calendar uses the default time zone, so the fire time is exactly the given
		// milliseconds, whatever zone the test runs in.
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTimeInMillis(time);
		return new ExeTimeInfo(gc, 0, launchEvenIfExpired);
	}

	private static JRTimeQuartzTrigger trigger(long exe, boolean launchEvenIfExpired, String taskClass) {
		Properties task = new Properties();
		task.setProperty("jrs.task_name", "monthly");
		task.setProperty("jrs.task_class", taskClass);
		// The submit time is one hour (3600000 ms) before the run.
		task.setProperty("jrs.submit_time", String.valueOf(exe - 3600000));
		// This key is put in only so the test can see that init drops the time fields from the
		// task it keeps.
		task.setProperty("jrs.exe_year", "1999");
		JRTimeQuartzTrigger t = new JRTimeQuartzTrigger("t1", "g");
		t.init(task, at(exe, launchEvenIfExpired));
		return t;
	}

	@Test
	void firesOnceAtItsTimeAndIsThenDeleted() {
		// The run is an hour ahead, so the trigger is never already missed while the test runs.
		long exe = System.currentTimeMillis() + 3600000;
		JRTimeQuartzTrigger t = trigger(exe, false, "some.Task");
		Properties task = t.getTask();
		assertEquals("monthly", task.getProperty("jrs.schedule_name"));
		assertFalse(task.containsKey("jrs.exe_year"));
		assertEquals(String.valueOf(JRTrigger.TIME_TRIGGER), task.getProperty("jrs.launch_type"));
		assertTrue(task.getProperty("jrs.task_id").length() > 0);

		assertEquals(new Date(exe), t.computeFirstFireTime(null));
		assertTrue(t.mayFireAgain());
		// Before triggered the trigger may still fire, so completion answers NOOP; once triggered
		// has set the previous fire time, it answers DELETE_TRIGGER.
		assertEquals(Trigger.INSTRUCTION_NOOP, t.executionComplete(null, null));
		t.triggered(null);
		assertEquals(new Date(exe), t.getPreviousFireTime());
		assertFalse(t.mayFireAgain());
		assertEquals(Trigger.INSTRUCTION_DELETE_TRIGGER, t.executionComplete(null, null));

		// A PublishCRDTask trigger is kept after its one run: completion answers NOOP, not delete.
		JRTimeQuartzTrigger publish = trigger(exe, false, "jet.server.schedule.jrtasks.PublishCRDTask");
		publish.computeFirstFireTime(null);
		publish.triggered(null);
		assertEquals(Trigger.INSTRUCTION_NOOP, publish.executionComplete(null, null));
	}

	@Test
	void aRunOnAnExcludedDayIsNotScheduled() {
		long exe = System.currentTimeMillis() + 3600000;
		JRTimeQuartzTrigger t = trigger(exe, false, "some.Task");
		HolidayCalendar holiday = new HolidayCalendar();
		holiday.addExcludedDate(new Date(exe));
		// The time limit stops a search for a day the calendar allows from hanging the test; the
		// only day is excluded, so the result is null.
		assertNull(assertTimeoutPreemptively(Duration.ofSeconds(5), () -> t.computeFirstFireTime(holiday)));
	}

	@Test
	void writesItsTimeForTheScheduleFormAndSurvivesTheJobStore() throws Exception {
		// Calendar months count from zero, so MARCH (2) is written as exe_month "3".
		GregorianCalendar gc = new GregorianCalendar(2031, GregorianCalendar.MARCH, 9, 7, 5, 3);
		JRTimeQuartzTrigger t = trigger(gc.getTimeInMillis(), false, "some.Task");
		Properties p = t.toProperties(null);
		assertEquals("2031", p.getProperty("jrs.exe_year"));
		assertEquals("3", p.getProperty("jrs.exe_month"));
		assertEquals("9", p.getProperty("jrs.exe_day"));
		assertEquals("7", p.getProperty("jrs.exe_hour"));
		assertEquals(String.valueOf(gc.getTimeInMillis()), p.getProperty("jrs.next_exe_time"));

		t.computeFirstFireTime(null);
		// The last run time of 42 and the next fire time must come back unchanged from the object
		// stream, as a Quartz job store keeps the trigger serialized.
		t.setLastExeTime(42);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(t);
		}
		JRTimeQuartzTrigger back = (JRTimeQuartzTrigger) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(gc.getTime(), back.getNextFireTime());
		assertEquals(42, back.getLastExeTime());
		assertEquals("monthly", back.getTask().getProperty("jrs.schedule_name"));
		assertEquals(gc.getTime(), back.getFireTimeAfter(new Date(0)));
	}

	@Test
	void aMissedRunIsDroppedUnlessItMayRunLate() {
		// The run was an hour ago, so the trigger has missed it.
		long past = System.currentTimeMillis() - 3600000;
		JRTimeQuartzTrigger drop = trigger(past, false, "some.Task");
		drop.computeFirstFireTime(null);
		drop.updateAfterMisfire(null);
		assertNull(drop.getNextFireTime());

		JRTimeQuartzTrigger late = trigger(past, true, "some.Task");
		late.computeFirstFireTime(null);
		// With launch-even-if-expired set, the misfire moves the run to a time after the missed
		// one instead of dropping it.
		late.updateAfterMisfire(null);
		assertTrue(late.getNextFireTime() != null && late.getNextFireTime().getTime() > past);
	}
}
