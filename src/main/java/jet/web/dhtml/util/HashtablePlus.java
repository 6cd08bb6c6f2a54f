package jet.web.dhtml.util;

import java.util.Hashtable;

/**
 * A Hashtable that takes null values and keys: putting null removes the key, and a null key is
 * left out.
 */
public class HashtablePlus extends Hashtable {
	private static final long serialVersionUID = 1L;

	public synchronized Object put(Object key, Object value) {
		if (key == null)
			return null;
		if (value == null)
			return remove(key);
		return super.put(key, value);
	}
}
