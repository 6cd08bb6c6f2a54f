/*
 * Tests the next run times of repeating schedules given as the Hashtable that setSchedule reads,
 * all in UTC. The cases cover daily, workday, weekly, monthly, hourly and minutely rules, start
 * and cease bounds, and a calendar that excludes every time. Each case asserts what getNextTime
 * returns from a start time: a time after it, or null past the cease.
 */
package jet.server.jrc.quartz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.quartz.impl.calendar.DailyCalendar;

/** Repeating schedules: the next run after a given time, by day, week, month, hour and minute rules. */
class JRRepeatQuartzTriggerTest {

	private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

	/** A schedule as the schedule form posts it; pairs of key (without "jrs.") and value. */
	private static JRRepeatQuartzTrigger schedule(String... pairs) {
		// jrs.timezone is UTC for every schedule, so times built by at compare directly;
		// setSchedule returns null for each schedule here.
		Hashtable<String, String> ht = new Hashtable<>();
		ht.put("jrs.timezone", "UTC");
		for (int i = 0; i < pairs.length; i += 2)
			ht.put("jrs." + pairs[i], pairs[i + 1]);
		JRRepeatQuartzTrigger t = new JRRepeatQuartzTrigger("t", "g");
		assertNull(t.setSchedule(ht));
		return t;
	}

	private static GregorianCalendar at(int y, int m, int d, int h, int min) {
		// clear zeroes the fields not set, milliseconds included, and the month is given 1-based
		// here against Calendar's 0-based months.
		GregorianCalendar c = new GregorianCalendar(UTC);
		c.clear();
		c.set(y, m - 1, d, h, min, 0);
		return c;
	}

	private static Date next(JRRepeatQuartzTrigger t, GregorianCalendar from) {
		return t.getNextTime(from);
	}

	@Test
	void dailyAndWorkdaySchedules() {
		// 2030-01-10 is a Thursday
		JRRepeatQuartzTrigger daily = schedule("days_id", "0", "day", "1", "is_minutely", "false", "hour", "9", "min", "30", "is_pm", "true");
		// Hour 9 with is_pm true means 21:30; from 10:00 the run is that same day, and from 21:30
		// itself it is the next day.
		assertEquals(at(2030, 1, 10, 21, 30).getTime(), next(daily, at(2030, 1, 10, 10, 0)));
		assertEquals(at(2030, 1, 11, 21, 30).getTime(), next(daily, at(2030, 1, 10, 21, 30)));

		// Hour 12 with is_pm false is midnight; every third day from Jan 10 00:00 gives Jan 13
		// 00:00.
		JRRepeatQuartzTrigger everyThirdDay = schedule("days_id", "0", "day", "3", "is_minutely", "false", "hour", "12", "min", "0", "is_pm", "false");
		assertEquals(at(2030, 1, 13, 0, 0).getTime(), next(everyThirdDay, at(2030, 1, 10, 0, 0)));

		JRRepeatQuartzTrigger workdays = schedule("days_id", "0", "is_weekday", "true", "is_minutely", "false", "hour", "8", "min", "0", "is_pm", "false");
		// From Friday Jan 11 after 8:00, the next workday run is Monday Jan 14.
		assertEquals(at(2030, 1, 14, 8, 0).getTime(), next(workdays, at(2030, 1, 11, 9, 0)));
	}

	@Test
	void weeklyAndMonthlySchedules() {
		JRRepeatQuartzTrigger monWed = schedule("days_id", "1", "week", "1", "weekdays", "13", "is_minutely", "false", "hour", "7", "min", "0", "is_pm", "false");
		// From Tuesday Jan 15 the run is Wednesday Jan 16; from Wednesday after 7:00 it is Monday
		// Jan 21.
		assertEquals(at(2030, 1, 16, 7, 0).getTime(), next(monWed, at(2030, 1, 15, 7, 0)));
		assertEquals(at(2030, 1, 21, 7, 0).getTime(), next(monWed, at(2030, 1, 16, 8, 0)));

		JRRepeatQuartzTrigger on15th = schedule("days_id", "2", "is_day", "true", "day", "15", "month", "1", "is_minutely", "false", "hour", "6", "min", "0", "is_pm", "false");
		assertEquals(at(2030, 2, 15, 6, 0).getTime(), next(on15th, at(2030, 1, 20, 0, 0)));
		// From the 15th at 6:00 itself, the next run is a month on.
		assertEquals(at(2030, 2, 15, 6, 0).getTime(), next(on15th, at(2030, 1, 15, 6, 0)));

		JRRepeatQuartzTrigger monthEnd = schedule("days_id", "2", "is_day", "true", "day", "31", "month", "1", "is_minutely", "false", "hour", "6", "min", "0", "is_pm", "false");
		// Day 31 in February 2030 falls on the month's last day, the 28th.
		assertEquals(at(2030, 2, 28, 6, 0).getTime(), next(monthEnd, at(2030, 1, 31, 7, 0)));

		// the second Monday (weeks count from 0) of each month
		JRRepeatQuartzTrigger secondMonday = schedule("days_id", "2", "is_day", "false", "week", "1", "weekday", String.valueOf(Calendar.MONDAY),
				"month", "1", "is_minutely", "false", "hour", "6", "min", "0", "is_pm", "false");
		// January 2030's Mondays are the 7th and 14th and February's the 4th and 11th, so week 1
		// picks the 14th, then the 11th.
		assertEquals(at(2030, 1, 14, 6, 0).getTime(), next(secondMonday, at(2030, 1, 2, 0, 0)));
		assertEquals(at(2030, 2, 11, 6, 0).getTime(), next(secondMonday, at(2030, 1, 15, 0, 0)));
	}

	@Test
	void everySecondMonthSkipsTheMonthBetweenAlsoWhenTheDaysStepEndsInTheNextMonth() {
		JRRepeatQuartzTrigger on31st = schedule("days_id", "2", "is_day", "true", "day", "31", "month", "2", "is_minutely", "false", "hour", "6", "min", "0", "is_pm", "false");
		// Every second month from Jan 31 skips February and lands on Mar 31; from Jan 20 it lands
		// on Mar 20.
		assertEquals(at(2030, 3, 31, 6, 0).getTime(), next(on31st, at(2030, 1, 31, 6, 0)));
		JRRepeatQuartzTrigger on20th = schedule("days_id", "2", "is_day", "true", "day", "20", "month", "2", "is_minutely", "false", "hour", "6", "min", "0", "is_pm", "false");
		assertEquals(at(2030, 3, 20, 6, 0).getTime(), next(on20th, at(2030, 1, 20, 6, 0)));
	}

	@Test
	void everySecondWeekSkipsTheWeekBetweenFromEveryLastDay() {
		// weeks start on Sunday; 2030-01-11 is a Friday, 2030-01-12 a Saturday
		JRRepeatQuartzTrigger monWedFri = schedule("days_id", "1", "week", "2", "weekdays", "135", "is_minutely", "false", "hour", "7", "min", "0", "is_pm", "false");
		// From Friday Jan 11, the last listed day, the week of Jan 13 to 19 is skipped, so Monday
		// Jan 21 follows; from Saturday Jan 12, Tuesday Jan 22 follows.
		assertEquals(at(2030, 1, 21, 7, 0).getTime(), next(monWedFri, at(2030, 1, 11, 7, 0)));
		JRRepeatQuartzTrigger tueSat = schedule("days_id", "1", "week", "2", "weekdays", "26", "is_minutely", "false", "hour", "7", "min", "0", "is_pm", "false");
		assertEquals(at(2030, 1, 22, 7, 0).getTime(), next(tueSat, at(2030, 1, 12, 7, 0)));
	}

	@Test
	void hourlyAndMinutelyWithinHoursAndBeforeTheCease() {
		JRRepeatQuartzTrigger hourly = schedule("days_id", "0", "day", "1", "is_hourly", "true", "hours", "1", "at_min", "15");
		// Hourly at minute 15: from 10:40 the next run is 11:15, and from 10:05 it is still 10:15.
		assertEquals(at(2030, 1, 10, 11, 15).getTime(), next(hourly, at(2030, 1, 10, 10, 40)));
		assertEquals(at(2030, 1, 10, 10, 15).getTime(), next(hourly, at(2030, 1, 10, 10, 5)));
		// every 2 days, every 6 hours: from the Thursday's 18:00 on to the Saturday's 00:00
		JRRepeatQuartzTrigger everyOtherDay = schedule("days_id", "0", "day", "2", "is_hourly", "true", "hours", "6", "at_min", "0");
		assertEquals(at(2030, 1, 12, 0, 0).getTime(), next(everyOtherDay, at(2030, 1, 10, 18, 0)));
		// From Saturday 00:00 the next run is 06:00 the same day.
		assertEquals(at(2030, 1, 12, 6, 0).getTime(), next(everyOtherDay, at(2030, 1, 12, 0, 0)));

		JRRepeatQuartzTrigger officeHours = schedule("days_id", "0", "day", "1", "is_minutely", "true", "minutes", "10",
				"is_between", "true", "hour", "9", "min", "0", "is_pm", "false", "hour2", "5", "min2", "0", "is_pm2", "true");
		// Every 10 minutes between 9:00 and 17:00: from 12:00 the next run is 12:10, from 6:00 the
		// window's start, and from 18:00 the next day's 9:00.
		assertEquals(at(2030, 1, 10, 12, 10).getTime(), next(officeHours, at(2030, 1, 10, 12, 0)));
		assertEquals(at(2030, 1, 10, 9, 0).getTime(), next(officeHours, at(2030, 1, 10, 6, 0)));
		assertEquals(at(2030, 1, 11, 9, 0).getTime(), next(officeHours, at(2030, 1, 10, 18, 0)));

		// The bounds lie five years past the current year. From Jan 1 the first run waits for the
		// Mar 1 start, and Mar 2 9:00 is before the 12:00 cease. The next daily time after that
		// falls past the cease, so the result is null.
		int year = new GregorianCalendar(UTC).get(Calendar.YEAR) + 5;
		JRRepeatQuartzTrigger bounded = schedule("days_id", "0", "day", "1", "is_minutely", "false", "hour", "9", "min", "0", "is_pm", "false",
				"is_after", "true", "exe_year", String.valueOf(year), "exe_month", "3", "exe_day", "1", "exe_hour", "0", "exe_min", "0",
				"is_before", "true", "cease_year", String.valueOf(year), "cease_month", "3", "cease_day", "2", "cease_hour", "12", "cease_min", "0");
		assertEquals(at(year, 3, 1, 9, 0).getTime(), next(bounded, at(year, 1, 1, 0, 0)));
		assertEquals(at(year, 3, 2, 9, 0).getTime(), next(bounded, at(year, 3, 1, 9, 0)));
		assertNull(next(bounded, at(year, 3, 2, 9, 0)));
	}

	@Test
	void aCalendarThatExcludesEveryTimeEndsTheSchedule() {
		JRRepeatQuartzTrigger on15th = schedule("days_id", "2", "is_day", "true", "day", "15", "month", "1", "is_minutely", "false", "hour", "6", "min", "0", "is_pm", "false");
		on15th.setNextFireTime(at(2030, 1, 15, 6, 0).getTime());
		// The daily range covers the whole day, so the calendar excludes every time; triggered
		// must end with no next fire, within 30 seconds.
		DailyCalendar never = new DailyCalendar("00:00:00:000", "23:59:59:999");
		assertTimeoutPreemptively(Duration.ofSeconds(30), () -> on15th.triggered(never));
		assertNull(on15th.getNextFireTime());
	}
}
