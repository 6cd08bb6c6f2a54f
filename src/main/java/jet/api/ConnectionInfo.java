/*
 * Holds the settings for one database connection: login credentials, how table names are qualified
 * and quoted, the encoding mode, date, time and timestamp formats, transaction isolation and
 * read-only mode, plus a WSDL flag and timeout. Every value except the two WSDL settings is fixed
 * by the constructor. Those two are the only ones with setters. The other getters are
 * package-private, so only code in this package reads them back.
 */
package jet.api;

import toolkit.db.DbTools;

public class ConnectionInfo {
    /**
     * Codes for QualifiedNamePattern. The constructor stores any int it is given without checking
     * it against these constants.
     */
    public static final int PATTERN_1PART_NAME = 0;
    public static final int PATTERN_2PART_NAME = 1;
    public static final int PATTERN_3PART_NAME = 2;
    public static final int EXTRA_NAME_JDBC = 0;
    public static final int EXTRA_NAME_USERDEFINED = 1;
    public static final int ENCODINGAUTO = 0;
    public static final int ENCODINGYES = 1;
    public static final int ENCODINGNO = 2;
    public static final int TRANSACTION_DEFAULT = 0;
    public static final int TRANSACTION_NONE = 1;
    public static final int TRANSACTION_READ_UNCOMMITTED = 2;
    public static final int TRANSACTION_READ_COMMITTED = 3;
    public static final int TRANSACTION_REPEATABLE_READ = 4;
    public static final int TRANSACTION_SERIALIZABLE = 5;
    /**
     * The read-only codes do not follow their meaning in numeric order: 0 means false, 1 means
     * default and 2 means true. A zero field therefore means READ_ONLY_FALSE, not the default.
     */
    public static final int READ_ONLY_DEFAULT = 1;
    public static final int READ_ONLY_TRUE = 2;
    public static final int READ_ONLY_FALSE = 0;
    String UID;
    String PSWD;
    int QualifiedNamePattern;
    int extraNamePattern;
    String strExtraNameChar;
    String strQuoteNameChar;
    int encodingPattern;
    String dateFormat;
    String timeFormat;
    String timestampFormat;
    boolean uptoDateSI;
    int transactionIsolation;
    int readOnly;
    /**
     * Starts at 180 and is not a constructor argument, so any other value must be set through
     * setWSDLTimeOut after construction.
     */
    private int wsdlTimeOut = 180;
    private boolean isWSDLcon = false;

    public ConnectionInfo(String uid, String pwd) {
        // Passes the first code of each pattern group (one-part names, JDBC extra name, automatic
        // encoding, default isolation) and the DbTools characters and formats. It also passes
        // uptoDateSI as false and readOnly as 1, which is READ_ONLY_DEFAULT rather than
        // READ_ONLY_FALSE.
        this(uid, pwd, 0, 0, DbTools.sExtraNameChar, DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1);
    }

    public ConnectionInfo(String UID, String PSWD, int QualifiedNamePattern, int extraNamePattern, String strExtraNameChar, String strQuoteNameChar, int encodingPattern, String dateFormat, String timeFormat, String timestampFormat, boolean uptoDateSI, int transactionIsolation, int readOnly) {
        this.UID = UID;
        this.PSWD = PSWD;
        this.QualifiedNamePattern = QualifiedNamePattern;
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

    String getUID() {
        return this.UID;
    }

    String getPSWD() {
        return this.PSWD;
    }

    int getQualifiedNamePattern() {
        return this.QualifiedNamePattern;
    }

    String getDateFormat() {
        return this.dateFormat;
    }

    String getTimeFormat() {
        return this.timeFormat;
    }

    String getTimestampFormat() {
        return this.timestampFormat;
    }

    int getExtraNamePattern() {
        return this.extraNamePattern;
    }

    String getExtraNameChar() {
        return this.strExtraNameChar;
    }

    String getQuoteNameChar() {
        return this.strQuoteNameChar;
    }

    int getEncodingPattern() {
        return this.encodingPattern;
    }

    boolean getUptoDateSI() {
        return this.uptoDateSI;
    }

    int getTransactionIsolation() {
        return this.transactionIsolation;
    }

    int getReadOnly() {
        return this.readOnly;
    }

    public int getWSDLTimeOut() {
        return this.wsdlTimeOut;
    }

    public void setWSDLTimeOut(int wsdlTimeOut) {
        this.wsdlTimeOut = wsdlTimeOut;
    }

    public boolean isWSDLConnection() {
        return this.isWSDLcon;
    }

    public void setWSDLConnection(boolean isWSDLcon) {
        this.isWSDLcon = isWSDLcon;
    }
}
