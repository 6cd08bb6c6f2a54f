package jet.web.dhtml.exception;

import java.util.Hashtable;

/**
 * Ends an action with a message that the viewer shows to the user of the report set.
 */
public class AlertMessage extends Exception {
	private static final long serialVersionUID = 1L;

	private String sessionId;
	private String rptSetId;

	public AlertMessage(String sessionId, String rptSetId, String message) {
		super(message);
		this.sessionId = sessionId;
		this.rptSetId = rptSetId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getRptSetId() {
		return rptSetId;
	}

	/**
	 * The return parameters of the action that show the message: the viewer's alert page with the
	 * message as its alertMsgId, for the report set of the session.
	 */
	public Hashtable toHashtable() {
		Hashtable ret = new Hashtable();
		ret.put("sessionid", sessionId);
		ret.put("rptsetid", rptSetId);
		ret.put("alertMsgId", getMessage());
		ret.put("targeturi", "actionjsp/alert.jsp");
		return ret;
	}
}
