/*
 * Uses the same code-and-detail scheme as the catalog exception, with a three-entry message table
 * that getMessage looks up and follows with the detail in parentheses.
 */
package jet.bean;

public class JREngineException extends Exception {
	protected static String[] strMessages = {
        "Invalid User ID or Password",
        "No catalog loaded.",
        "There is no connection in the catalog."
		};

	/**
	 * Codes 0 to 2 must stay aligned with positions in strMessages; any other value throws
	 * ArrayIndexOutOfBoundsException when the message is read.
	 */
	public final static int INVALID_USERINFO = 0;
    public final static int NO_CAT_ERROR            = 1;
    public final static int NO_CONNECTION_ERROR = 2;

	protected int iErrorCode;
    protected String strDetail = "";

	public JREngineException(int iErrorCode) {
		this.iErrorCode = iErrorCode;
	}

	public JREngineException(int iErrorCode, String strDetail) {
		this(iErrorCode);
		this.strDetail = strDetail;
	}

    public String	getMessage() {
		return getErrorMessage() + "\n" + "(" + getErrorDetail() + ")";
    }

	public int		getErrorCode() { return iErrorCode; }
	public String	getErrorMessage()	{ return getErrorMessage(iErrorCode); }
	public String	getErrorDetail()	{ return strDetail; }

	protected static String getErrorMessage(int iErrorCode) {
		return strMessages[iErrorCode];
	}
}
