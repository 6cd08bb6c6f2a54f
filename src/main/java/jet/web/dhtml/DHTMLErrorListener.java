package jet.web.dhtml;

import java.util.ArrayList;
import java.util.List;

import jet.util.EngineErrorListener;

/**
 * Collects the errors of the engine runs of a report set of the web viewer, each with its type
 * (-1 for an exception that ended a thread or an action's error, 1 for a run that failed); a note of
 * type 0, after which the run goes on (a subreport of a missing set left out), is not kept.
 */
public class DHTMLErrorListener implements EngineErrorListener {
	private List<Throwable> errors = new ArrayList<Throwable>();
	private List<Integer> errorTypes = new ArrayList<Integer>();

	public synchronized void noteError(Thread detector, Throwable e, int errorType, String msg) {
		if (e != null && errorType != 0) {
			errors.add(e);
			errorTypes.add(Integer.valueOf(errorType));
		}
	}

	/** Tells receiver of each error collected here. */
	public synchronized void notifyReceiver(EngineErrorListener receiver) {
		for (int i = 0; i < errors.size(); i++)
			receiver.noteError(null, errors.get(i), errorTypes.get(i).intValue(), null);
	}

	public synchronized void ThreadException(Thread detector, Throwable e) {
		if (e != null) {
			errors.add(e);
			errorTypes.add(Integer.valueOf(-1));
		}
	}

	public synchronized List<Throwable> getAllErrors() {
		return errors;
	}

	/** The types of the errors, index by index with getAllErrors. */
	public synchronized List<Integer> getAllErrorTypes() {
		return errorTypes;
	}

	public synchronized void clearErrors() {
		errors.clear();
		errorTypes.clear();
	}
}
