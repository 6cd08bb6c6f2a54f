/*
 * Tests the trigger that runs a result's expiry once: it is built from a task's jrs.submit_time
 * and an execution time, starts at the submit time and fires at the later of the two. It keeps its
 * times through Java serialization and is deleted after it fires.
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
import org.quartz.impl.calendar.BaseCalendar;
import org.quartz.impl.calendar.HolidayCalendar;

import jet.server.schedule.ExeTimeInfo;

/** A result's expiry runs once: at its expiry time, or at once if that time passed before it was submitted. */
class JRCRDExpireQuartzTriggerTest {

	/**
	 * The expiry time goes in as a GregorianCalendar wrapped in ExeTimeInfo, the submit time as a
	 * millisecond string under jrs.submit_time.
	 */
	private static JRCRDExpireQuartzTrigger trigger(long submit, long exe) {
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTimeInMillis(exe);
		Properties task = new Properties();
		task.setProperty("jrs.submit_time", String.valueOf(submit));
		JRCRDExpireQuartzTrigger t = new JRCRDExpireQuartzTrigger("t1", "g");
		t.init(task, new ExeTimeInfo(gc, 0, false));
		return t;
	}

	@Test
	void expiresOnceAtTheLaterOfSubmitAndExpiryTime() throws Exception {
		long now = System.currentTimeMillis();
		// Submit now and expiry an hour on: the trigger starts now and first fires at now +
		// 3600000 ms.
		JRCRDExpireQuartzTrigger t = trigger(now, now + 3600000);
		assertEquals(new Date(now), t.getStartTime());
		assertEquals(new Date(now + 3600000), t.computeFirstFireTime(new BaseCalendar()));
		assertTrue(t.mayFireAgain());
		// Before it fires, the trigger may fire again and completion asks for nothing; after
		// triggered it may not fire again, and completion deletes it.
		assertEquals(Trigger.INSTRUCTION_NOOP, t.executionComplete(null, null));

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(t);
		}
		JRCRDExpireQuartzTrigger back = (JRCRDExpireQuartzTrigger) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(new Date(now + 3600000), back.getNextFireTime());
		assertEquals(new Date(now), back.getStartTime());

		// triggered moves the pending fire time into the previous fire time.
		back.triggered(null);
		assertEquals(new Date(now + 3600000), back.getPreviousFireTime());
		assertFalse(back.mayFireAgain());
		assertEquals(Trigger.INSTRUCTION_DELETE_TRIGGER, back.executionComplete(null, null));

		// An expiry a day before the submit time fires at the submit time.
		assertEquals(new Date(now), trigger(now, now - 86400000).computeFirstFireTime(null));
	}

	@Test
	void anExpiryOnAnExcludedDayWaitsForTheNextIncludedTime() {
		long now = System.currentTimeMillis();
		JRCRDExpireQuartzTrigger t = trigger(now, now + 3600000);
		HolidayCalendar holiday = new HolidayCalendar();
		holiday.addExcludedDate(new Date(now + 3600000));
		// With the expiry's day excluded, the first fire is the holiday calendar's next included
		// time; the preemptive 5-second timeout fails the test if the search does not return.
		Date first = assertTimeoutPreemptively(Duration.ofSeconds(5), () -> t.computeFirstFireTime(holiday));
		assertEquals(new Date(holiday.getNextIncludedTime(now + 3600000)), first);
	}

	@Test
	void aMissedExpiryRunsLateOnlyWithinTheThreshold() {
		long now = System.currentTimeMillis();
		// Missed by 30 s with a 60 s threshold, the fire time moves to now or later; missed by 90
		// s, it stays, and updateAfterMisfire then clears it.
		JRCRDExpireQuartzTrigger recent = trigger(now - 60000, now - 30000);
		recent.computeFirstFireTime(null);
		recent.updateWithNewCalendar(new BaseCalendar(), 60000);
		assertTrue(recent.getNextFireTime().getTime() >= now);

		JRCRDExpireQuartzTrigger old = trigger(now - 120000, now - 90000);
		Date first = old.computeFirstFireTime(null);
		old.updateWithNewCalendar(new BaseCalendar(), 60000);
		assertEquals(first, old.getNextFireTime());
		old.updateAfterMisfire(null);
		assertNull(old.getNextFireTime());
	}
}
