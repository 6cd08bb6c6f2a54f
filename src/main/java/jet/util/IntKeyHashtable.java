package jet.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A table keyed by ints. keys() and elements() list the keys and the values in the order the
 * keys were first put.
 */
public class IntKeyHashtable implements Cloneable, java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private LinkedHashMap<Integer, Object> map = new LinkedHashMap<Integer, Object>();

	public IntKeyHashtable() {
	}

	public IntKeyHashtable(int initialCapacity) {
		map = new LinkedHashMap<Integer, Object>(Math.max(initialCapacity, 1));
	}

	public synchronized Object get(int key) {
		return map.get(Integer.valueOf(key));
	}

	/** Puts value under key; returns the value it replaces, or null. */
	public synchronized Object put(int key, Object value) {
		if (value == null)
			throw new NullPointerException();
		return map.put(Integer.valueOf(key), value);
	}

	public synchronized Object remove(int key) {
		return map.remove(Integer.valueOf(key));
	}

	public synchronized boolean containsKey(int key) {
		return map.containsKey(Integer.valueOf(key));
	}

	/** Whether value is one of the values. */
	public synchronized boolean contains(Object value) {
		return map.containsValue(value);
	}

	public synchronized int size() {
		return map.size();
	}

	public synchronized boolean isEmpty() {
		return map.isEmpty();
	}

	public synchronized void clear() {
		map.clear();
	}

	/** The keys, in order. */
	public synchronized IntVector keys() {
		IntVector v = new IntVector(map.size());
		for (Iterator<Integer> it = map.keySet().iterator(); it.hasNext();)
			v.addElement(it.next().intValue());
		return v;
	}

	/** The values, in key order. */
	public synchronized Vector elements() {
		return new Vector(map.values());
	}

	public synchronized Object clone() {
		try {
			IntKeyHashtable t = (IntKeyHashtable) super.clone();
			t.map = new LinkedHashMap<Integer, Object>(map);
			return t;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	public synchronized String toString() {
		return map.toString();
	}
}
