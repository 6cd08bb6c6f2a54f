/*
 * Carries a numeric error code and optional detail text for catalog operations. The code indexes a
 * fixed message table, and getMessage joins that message and the detail in parentheses on a second
 * line.
 */
package jet.bean;

public class JRCatalogException extends Exception
{
    /**
     * Position matters: the entry at index n is the message for the constant whose value is n, so
     * a new code needs its text appended here and its constant added below at the next number.
     */
    protected static String[] strMessages = {
        "System initialize failed.",
        "The catalog name is null.",
        "Create the catalog failed.  Either the specified directory " +
        "does not exist or there is an existing catalog in that directory.",
        "Cannot open the catalog file.",
        "Save catalog failed.",
        "No catalog loaded.",
        "The name of the where portion is invalid or already exists.",
        "The specified where portion doesn't exist.",
        "A catalog can contains only one connection.",
        "The name of the connection is invalid or already exists.",
        "Connection failure.",
        "The name of the file query (customer SQL) is invalid or already exists.",
        "Cannot create the file query.",
        "There is no connection in the catalog.",
        "The specified file query doesn't exist.",
		"Unknown Error",
		"Invalid User ID or Password",
		"Only Tables or Views can be added into catalog.",
		"Close connection failure.",
		"User Data Source Exception:"
		};

    /**
     * Codes run without gaps from 0 to 19, one for each of the 20 messages; any other value makes
     * getErrorMessage throw ArrayIndexOutOfBoundsException.
     */
    public final static int SYSTEM_INITIALIZE_ERROR = 0;
    public final static int CAT_NAME_ERROR          = 1;
    public final static int CREATE_CAT_ERROR        = 2;
    public final static int LOAD_CAT_ERROR          = 3;
    public final static int SAVE_CAT_ERROR          = 4;
    public final static int NO_CAT_ERROR            = 5;
    public final static int WHEREPORTION_NAME_ERROR = 6;
    public final static int WHERE_PORTION_NOT_EXISTS= 7;
    public final static int ONE_CONNECTION          = 8;
    public final static int CONNECTION_NAME_ERROR   = 9;
    public final static int CONNECTION_FAILURE_ERROR= 10;
    public final static int FILEQUERY_NAME_ERROR    = 11;
    public final static int CREATE_FILEQUERY_FAILED = 12;
    public final static int NO_CONNECTION_ERROR = 13;
    public final static int FILEQUERY_NOT_EXISTS = 14;
	public final static int UNKNOWN_ERROR = 15;
	public final static int INVALID_USERINFO = 16;
	public final static int INVALID_TABLETYPE = 17;
	public final static int CLOSE_CONNECTION_ERROR = 18;
	public final static int USER_DATASOURCE_EXCEPTION = 19;

    protected int iErrorCode;
    /**
     * Starts empty, so an exception built with only a code, such as NO_CAT_ERROR, gives the
     * message No catalog loaded. followed by a line break and an empty pair of parentheses.
     */
    protected String strDetail = "";

    public JRCatalogException(int iErrorCode)
    {
        this.iErrorCode = iErrorCode;
    }

    public JRCatalogException(int iErrorCode, String strDetail)
    {
        this(iErrorCode);
        this.strDetail = strDetail;
    }

    public String	getMessage()
    {
		// For example, CONNECTION_FAILURE_ERROR with an SQLException's text as detail yields
		// Connection failure., a newline, then that text in parentheses; a null detail prints as
		// (null).
		return getErrorMessage() + "\n" + "(" + getErrorDetail() + ")";
    }

	public int		getErrorCode()			{ return iErrorCode; }
	public String	getErrorMessage()		{ return getErrorMessage(iErrorCode); }
	public String	getErrorDetail()		{ return strDetail; }

    protected static String getErrorMessage(int iErrorCode)
    {
        // Static lookup shared by the instance method; it does no range check, so the caller's
        // code must be valid.
        return strMessages[iErrorCode];
    }
}
