package jet.cs;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;

/**
 * When a task runs: a schedule, in a time zone, that gives the next time to run.
 */
public interface Schedulable {
	/** The id of the time zone of the schedule, or null for the default one. */
	public String getTimeZone();

	/** The next time to run after now, or null when there is none. */
	public Date getNextTime();

	/** The next time to run after curr, or null when there is none. */
	public Date getNextTime(GregorianCalendar curr);

	/** Writes the schedule into ht (a new one when null); returns it. */
	public Properties toProperties(Properties ht);
}
