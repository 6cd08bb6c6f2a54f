package jet.web.dhtml;

import java.util.Hashtable;

/**
 * The status of a report opened as a task, by key (report name, report set id, times, status,
 * parameters, background and stopped flags, open task id).
 */
public class DHTMLRunTimeReportInfo extends Hashtable<String, String> {
	private static final long serialVersionUID = 1L;

	/** Sets key to value; a null value removes the key. */
	public synchronized String put(String key, String value) {
		if (value == null)
			return remove(key);
		return super.put(key, value);
	}
}
