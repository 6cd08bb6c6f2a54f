package jet.web.dhtml.exception;

import java.util.Hashtable;

/**
 * Stops an action to ask the user to confirm it. It keeps the engine operation and parameters of
 * the action, and the return parameters, so that the action can be submitted once confirmed.
 */
public abstract class ConfirmDialog extends Exception {
	private static final long serialVersionUID = 1L;

	private Hashtable engineParams;
	private String sessionId;
	private String rptSetId;
	private int engineOP = -1;
	private Hashtable actionReturnParams = new Hashtable();

	public ConfirmDialog(Hashtable engineParams, String sessionId, String rptSetId) {
		this.engineParams = engineParams;
		this.sessionId = sessionId;
		this.rptSetId = rptSetId;
	}

	public Hashtable getEngineParams() {
		return engineParams;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getRptSetId() {
		return rptSetId;
	}

	public int getEngineOP() {
		return engineOP;
	}

	public void setEngineOP(int engineOP) {
		this.engineOP = engineOP;
	}

	/** Sets a parameter that the action returns once confirmed. */
	public void putActionReturnParam(String key, Object value) {
		actionReturnParams.put(key, value);
	}

	public Hashtable getActionReturnParams() {
		return actionReturnParams;
	}

	/**
	 * The return parameters of the request that show the dialog to the user: its page, whose yes
	 * answers op 166 with confirm=true for the report set of the session.
	 */
	public Hashtable toHashtable() {
		Hashtable ret = new Hashtable();
		ret.put("sessionid", sessionId);
		ret.put("rptsetid", rptSetId);
		ret.put("targeturi", "actionjsp/confirm.jsp");
		return ret;
	}

	/**
	 * Reads the user's answer from the request parameters (confirm): the return parameters of the
	 * action when confirmed, else null or an empty table.
	 */
	public abstract Hashtable doConfirm(Hashtable oriParams);
}
