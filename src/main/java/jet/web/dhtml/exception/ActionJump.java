package jet.web.dhtml.exception;

import java.util.Hashtable;

/**
 * Thrown to run the action dispatch again from the top with modified parameters.
 */
public class ActionJump extends Exception {
	private static final long serialVersionUID = 1L;

	private Hashtable modifiedParam;

	public ActionJump() {
	}

	/** The parameters the dispatch runs again with. */
	public Hashtable getModifiedParam() {
		return modifiedParam;
	}

	public void setModifiedParam(Hashtable modifiedParam) {
		this.modifiedParam = modifiedParam;
	}
}
