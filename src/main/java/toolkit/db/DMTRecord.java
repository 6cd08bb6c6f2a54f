/*
 * Holds one .dmt line (start, end, row count, report name) and parses it back from the
 * slash-separated form that DM.appendToDMT writes.
 */
package toolkit.db;

import java.util.StringTokenizer;

import jet.log.JRLogger;

public class DMTRecord {

	private long start, end;

	private int rows;

	private String rptName;

	private static JRLogger logger = JRLogger.getLogger(DMTRecord.class.getName());

	public DMTRecord(long start, long end, int rows, String rptName) {
		this.start = start;
		this.end = end;
		this.rows = rows;
		this.rptName = rptName;
	}

	public long getStart() {
		return start;
	}

	public long getEnd() {
		return end;
	}

	public int getRows() {
		return rows;
	}

	public String getReportName() {
		return rptName;
	}

	public static DMTRecord parse(String strRecord) {

		DMTRecord ret = null;
		try {

			// data file format : start/end/rows/reportname
			String s = strRecord.trim();
			// Lines of 20 characters or fewer, such as the blank first line, give null;
			// "1000/2000/42/salesreport" (24 characters) gives start 1000, end 2000, rows 42.
			if (s.length() > 20) {
				StringTokenizer token = new StringTokenizer(s, "/");

				int i = 0;
				String[] sa = { null, null, null, null };
				int n = sa.length;
				// Empty fields are skipped, a report name containing '/' is cut at it, and fewer
				// than four fields or a non-numeric value gives null.
				while (i < n && token.hasMoreElements()) {

					sa[i++] = (String) token.nextElement();
				}

				if (i == n) {
					ret = new DMTRecord(Long.parseLong(sa[0]), Long.parseLong(sa[1]), Integer.parseInt(sa[2]), sa[3]);
				}
			}
		}
		catch (Throwable t) {
			if (logger.isErrorEnabled()) {
				logger.error("", t);
			}
		}

		return ret;
	}

}
