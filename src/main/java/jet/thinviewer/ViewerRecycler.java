package jet.thinviewer;

import java.util.HashMap;
import java.util.Stack;

/**
 * Keeps the view objects the viewer no longer shows, by class, to use them again.
 */
public final class ViewerRecycler {
	private static final HashMap<Class, Stack<Object>> pool = new HashMap<Class, Stack<Object>>();

	private ViewerRecycler() {
	}

	/** A view object of class c: a recycled one, else a new one. */
	public static Object getObject(Class c) {
		synchronized (pool) {
			Stack<Object> s = pool.get(c);
			if (s != null && !s.isEmpty())
				return s.pop();
		}
		try {
			return c.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			ViewerTools.writeErrorMessage(131600, e);
			return null;
		}
	}

	/** Keeps obj to be used again. */
	public static void recycleObject(Object obj) {
		if (obj == null)
			return;
		synchronized (pool) {
			Stack<Object> s = pool.get(obj.getClass());
			if (s == null) {
				s = new Stack<Object>();
				pool.put(obj.getClass(), s);
			}
			s.push(obj);
		}
	}
}
