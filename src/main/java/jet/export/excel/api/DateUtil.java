package jet.export.excel.api;

import java.util.Calendar;
import java.util.Date;

/**
 * Date arithmetic of Excel.
 */
public class DateUtil {

	/**
	 * The Excel serial number of a date in the local time zone: whole days since 1899-12-30 plus
	 * the time of day as a fraction. For example 1900-03-01 00:00 gives 61 and 2000-01-01 12:00
	 * gives 36526.5. The serial numbers count the false day 1900-02-29 of Excel, so they are
	 * right from 1900-03-01 on.
	 */
	public static double getExcelDate(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		Calendar base = Calendar.getInstance();
		base.clear();
		base.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// whole days between the same local calendar dates, free of daylight saving shifts
		long baseUtc = Date.UTC(base.get(Calendar.YEAR) - 1900, base.get(Calendar.MONTH), base.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		long epochUtc = Date.UTC(-1, 11, 30, 0, 0, 0);
		double days = Math.round((baseUtc - epochUtc) / 86400000.0);
		double fraction = (c.get(Calendar.HOUR_OF_DAY) * 3600000L + c.get(Calendar.MINUTE) * 60000L
				+ c.get(Calendar.SECOND) * 1000L + c.get(Calendar.MILLISECOND)) / 86400000.0;
		return days + fraction;
	}
}
