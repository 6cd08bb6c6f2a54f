package jet.web.dhtml.task;

import java.util.Hashtable;

import jet.JDException;
import jet.web.dhtml.DHTMLClientService;
import jet.web.dhtml.util.ActionParam;

/**
 * An action of the web viewer run in its own thread; the result or the error is kept for the
 * request that asks for it.
 */
public class Action extends Worker {
	/** The error of the action; null when it ran well. */
	public JDException e;

	private DHTMLClientService service;
	private ActionParam params;
	private Hashtable result;

	public Action(DHTMLClientService service, ActionParam params) {
		this.service = service;
		this.params = params;
	}

	public void run() {
		try {
			result = service.dispatch(params);
		} catch (JDException ex) {
			e = ex;
		}
	}

	/** The return parameters of the action; null until it ends. */
	public Hashtable getResult() {
		return result;
	}
}
