/*
 * Carries the settings for one database connection: URL, user, password and driver, plus naming,
 * quoting, encoding and date-format options, transaction isolation, a read-only setting and a flag
 * saying whether the support information is current. URL, user and password are fixed at
 * construction, while every other value has a setter.
 */
package toolkit.db;

/**
 * Connection information and Connection SI (Support Information).
 */
public class ConnectionInfo {

	private String sUrl = null;

	private String sUid = null, sPasswd = null, strDriver;

	private int qualifiedNamePattern = 0, extraNamePattern = 0;

	/**
	 * These defaults come from DbTools constants and survive only with the three-argument
	 * constructor; the full constructor overwrites them, with null too if null is passed.
	 */
	private String strExtraNameChar = DbTools.sExtraNameChar, strQuoteNameChar = DbTools.sQuoteChar;

	private int encodingPattern = 0;

	private String dateFormat = DbTools.DEF_DATE_FORMAT, timeFormat = DbTools.DEF_TIME_FORMAT, timestampFormat = DbTools.DEF_TIMESTAMP_FORMAT;

	private boolean uptoDateSI;

	/**
	 * readOnly is an int rather than a boolean and defaults to 1, while isolation defaults to 0;
	 * both are stored and returned unchanged.
	 */
	private int transactionIsolation = 0, readOnly = 1;

	/**
	 * Leaves strDriver null, the name and encoding patterns and isolation at 0, readOnly at 1 and
	 * uptoDateSI false, so a driver must be supplied afterwards through setDriver.
	 */
	public ConnectionInfo(String sUrl, String sUid, String sPasswd) {
		this.sUrl = sUrl;
		this.sUid = sUid;
		this.sPasswd = sPasswd;
	}

	public ConnectionInfo(String sUrl, String sUid, String sPasswd, String strDriver, int qualifiedNamePattern, int extraNamePattern, String strExtraNameChar,
			String strQuoteNameChar, int encodingPattern, String dateFormat, String timeFormat, String timestampFormat, boolean uptoDateSI, int transactionIsolation, int readOnly) {
		this.sUrl = sUrl;
		this.sUid = sUid;
		this.sPasswd = sPasswd;
		this.strDriver = strDriver;
		this.qualifiedNamePattern = qualifiedNamePattern;
		this.extraNamePattern = extraNamePattern;
		this.strExtraNameChar = strExtraNameChar;
		this.strQuoteNameChar = strQuoteNameChar;
		this.encodingPattern = encodingPattern;
		this.dateFormat = dateFormat;
		this.timeFormat = timeFormat;
		this.timestampFormat = timestampFormat;
		this.uptoDateSI = uptoDateSI;
		this.transactionIsolation = transactionIsolation;
		this.readOnly = readOnly;
	}

	public String getUrl() {
		return sUrl;
	}

	public String getUid() {
		return sUid;
	}

	public String getPassword() {
		return sPasswd;
	}

	public String getDriver() {
		return strDriver;
	}

	public void setDriver(String strDriver) {
		this.strDriver = strDriver;
	}

	public int getQualifiedNamePattern() {
		return qualifiedNamePattern;
	}

	public void setQualifiedNamePattern(int iQualifiedNamePattern) {
		this.qualifiedNamePattern = iQualifiedNamePattern;
	}

	public int getExtraNamePattern() {
		return extraNamePattern;
	}

	public void setExtraNamePattern(int iExtraNamePattern) {
		this.extraNamePattern = iExtraNamePattern;
	}

	public int getEncodingPattern() {
		return encodingPattern;
	}

	public void setEncodingPattern(int iEncodingPattern) {
		this.encodingPattern = iEncodingPattern;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String strDateFormat) {
		this.dateFormat = strDateFormat;
	}

	public String getTimeFormat() {
		return timeFormat;
	}

	public void setTimeFormat(String strTimeFormat) {
		this.timeFormat = strTimeFormat;
	}

	public String getTimestampFormat() {
		return timestampFormat;
	}

	public void setTimestampFormat(String strTimestampFormat) {
		this.timestampFormat = strTimestampFormat;
	}

	/**
	 * isUptoDateSupportInfo and getUptoDateSupportInfo return the same field; only
	 * setUptoDateSupportInfo changes it after construction.
	 */
	public boolean isUptoDateSupportInfo() {
		return uptoDateSI;
	}

	public void setTransactionIsolation(int iTransactionIsolation) {
		this.transactionIsolation = iTransactionIsolation;
	}

	public int getTransactionIsolation() {
		return transactionIsolation;
	}

	public void setReadOnly(int iReadOnly) {
		this.readOnly = iReadOnly;
	}

	public int getReadOnly() {
		return readOnly;
	}

	public void setUptoDateSupportInfo(boolean bUpToDate) {
		this.uptoDateSI = bUpToDate;
	}

	public boolean getUptoDateSupportInfo() {
		return uptoDateSI;
	}

	public String getExtraNameChar() {
		return strExtraNameChar;
	}

	public void setExtraNameChar(String strExtraNameChar) {
		this.strExtraNameChar = strExtraNameChar;
	}

	public String getQuoteNameChar() {
		return strQuoteNameChar;
	}

	public void setQuoteNameChar(String strQuoteNameChar) {
		this.strQuoteNameChar = strQuoteNameChar;
	}
}
