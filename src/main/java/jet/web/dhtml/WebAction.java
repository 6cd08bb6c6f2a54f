package jet.web.dhtml;

import java.util.Hashtable;

import jet.JDException;

/**
 * A custom web action of a report that the web viewer runs: sort, filter or parameter change.
 */
public interface WebAction {
	public void init();

	/** Runs the action of actionInfo on the report; returns the return parameters of the request. */
	public Hashtable doAction(String dsId, DHTMLWebAction.WebActionInfo actionInfo, String sessionId,
			String rptSetId, String rptId) throws JDException;
}
