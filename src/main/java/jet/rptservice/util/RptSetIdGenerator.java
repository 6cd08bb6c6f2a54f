package jet.rptservice.util;

public class RptSetIdGenerator {

	/** The last id given; it starts at the time of the start, so ids differ also over a restart. */
	private static long last = System.currentTimeMillis();

	/** A new report set id, unique in the server: digits only, as runtime ids join ids by "-". */
	public static synchronized String getRptSetId() {
		return String.valueOf(++last);
	}

}
