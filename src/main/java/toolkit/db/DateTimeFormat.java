package toolkit.db;

/**
 * Gives the formats of date, time and timestamp values (java.text.SimpleDateFormat patterns).
 */
public interface DateTimeFormat {

	String getDateFormat();

	String getTimeFormat();

	String getTimestampFormat();
}
