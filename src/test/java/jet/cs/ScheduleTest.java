/*
 * Checks Schedule.getNextTime for daily, weekly, monthly and hourly schedules built from "jrs."
 * settings through Schedule.getSchedule. Every schedule is pinned to UTC and every time is built
 * in UTC, so the expected instants do not depend on the machine's zone. getNextTime takes the
 * current moment as a calendar and returns the next run as a Date.
 */
package jet.cs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

/** The schedule form tells the next run of a schedule before it is sent to the server. */
class ScheduleTest {

	private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

	/**
	 * Keys are given without the "jrs." prefix, in pairs of key then value. The time zone is set
	 * first, so every schedule reads times in UTC.
	 */
	private static Schedule schedule(String... pairs) {
		Hashtable<String, String> ht = new Hashtable<>();
		ht.put("jrs.timezone", "UTC");
		for (int i = 0; i < pairs.length; i += 2)
			ht.put("jrs." + pairs[i], pairs[i + 1]);
		Schedule s = Schedule.getSchedule(ht);
		return s;
	}

	private static GregorianCalendar at(int y, int m, int d, int h, int min) {
		GregorianCalendar c = new GregorianCalendar(UTC);
		// clear() zeroes the milliseconds and other fields, so Dates built for the same minute are
		// equal.
		c.clear();
		c.set(y, m - 1, d, h, min, 0);
		return c;
	}

	private static Date time(int y, int m, int d, int h, int min) {
		return at(y, m, d, h, min).getTime();
	}

	@Test
	void nextRunByDayWeekMonthAndHour() {
		// 2030-01-10 is a Thursday
		Schedule workdays = schedule("days_id", "0", "is_weekday", "true", "is_minutely", "false", "hour", "8", "min", "0", "is_pm", "false");
		// Asked on the Friday at 9:00, after that day's 8:00 run, the weekday schedule skips the
		// weekend to Monday at 8:00.
		assertEquals(time(2030, 1, 14, 8, 0), workdays.getNextTime(at(2030, 1, 11, 9, 0)));

		Schedule monWed = schedule("days_id", "1", "week", "1", "weekdays", "13", "is_minutely", "false", "hour", "7", "min", "0", "is_pm", "false");
		// Asked on Tuesday at 7:00, the next listed day is Wednesday.
		assertEquals(time(2030, 1, 16, 7, 0), monWed.getNextTime(at(2030, 1, 15, 7, 0)));

		Schedule monthEnd = schedule("days_id", "2", "is_day", "true", "day", "31", "month", "1", "is_minutely", "false", "hour", "6", "min", "0", "is_pm", "false");
		// February has no 31st, so the run falls on its last day, the 28th.
		assertEquals(time(2030, 2, 28, 6, 0), monthEnd.getNextTime(at(2030, 1, 31, 7, 0)));

		Schedule secondMonday = schedule("days_id", "2", "is_day", "false", "week", "1", "weekday", String.valueOf(Calendar.MONDAY),
				"month", "1", "is_minutely", "false", "hour", "6", "min", "0", "is_pm", "false");
		// With is_day false, week "1" and Monday, the test expects the second Monday of the
		// following month, the 11th.
		assertEquals(time(2030, 2, 11, 6, 0), secondMonday.getNextTime(at(2030, 1, 15, 0, 0)));

		Schedule officeHours = schedule("days_id", "0", "day", "1", "is_hourly", "true", "hours", "2", "at_min", "30",
				"is_between", "true", "hour", "9", "min", "0", "is_pm", "false", "hour2", "5", "min2", "0", "is_pm2", "true");
		// The schedule runs every 2 hours at minute 30 between 9:00 AM and 5:00 PM, so asked at
		// 6:00 the first slot is 9:30.
		assertEquals(time(2030, 1, 10, 9, 30), officeHours.getNextTime(at(2030, 1, 10, 6, 0)));
		// 11:30 is itself a slot, so the one two hours later is returned.
		assertEquals(time(2030, 1, 10, 13, 30), officeHours.getNextTime(at(2030, 1, 10, 11, 30)));
		// Past 5:00 PM, the next run is the first slot of the following day.
		assertEquals(time(2030, 1, 11, 9, 30), officeHours.getNextTime(at(2030, 1, 10, 18, 0)));

		// days_id 7 yields no schedule.
		assertNull(schedule("days_id", "7"));
	}

	@Test
	void monthlyScheduleKeepsItsMonthInterval() {
		Schedule everyTwoMonths = schedule("days_id", "2", "is_day", "true", "day", "20", "month", "2", "is_minutely", "false", "hour", "6", "min", "0", "is_pm", "false");
		// With month "2", the run after January's falls in March, skipping February.
		assertEquals(time(2030, 3, 20, 6, 0), everyTwoMonths.getNextTime(at(2030, 1, 20, 7, 0)));
		Schedule monthEnd = schedule("days_id", "2", "is_day", "true", "day", "31", "month", "2", "is_minutely", "false", "hour", "6", "min", "0", "is_pm", "false");
		// Two months after the 31st lands on March 31, a real day, so February's shorter length
		// plays no part.
		assertEquals(time(2030, 3, 31, 6, 0), monthEnd.getNextTime(at(2030, 1, 31, 7, 0)));
	}
}
