package jet.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * A Hashtable that keeps its keys in the order they were first put, like a Vector of keys:
 * keys() and elements() enumerate the keys in that order, and elementAt(i) is the i-th key.
 */
public class HashVector<K, V> extends Hashtable<K, V> {
	private static final long serialVersionUID = 1L;

	private Vector<K> order = new Vector<K>();

	public HashVector() {
		super();
	}

	public HashVector(int initialCapacity) {
		super(initialCapacity);
	}

	public synchronized V put(K key, V value) {
		V old = super.put(key, value);
		if (old == null && !order.contains(key))
			order.addElement(key);
		return old;
	}

	/** Puts value under key; an existing key keeps its place. */
	public synchronized void addElement(K key, V value) {
		put(key, value);
	}

	public synchronized V remove(Object key) {
		V old = super.remove(key);
		order.removeElement(key);
		return old;
	}

	/** Removes key and its value; true when the key was there. */
	public synchronized boolean removeElement(Object key) {
		boolean had = super.containsKey(key);
		remove(key);
		return had;
	}

	public synchronized void clear() {
		super.clear();
		order.removeAllElements();
	}

	/** Puts value under key, with the key at index in the order (moved there if already in). */
	public synchronized void putAt(K key, V value, int index) {
		super.put(key, value);
		order.removeElement(key);
		order.insertElementAt(key, Math.min(Math.max(index, 0), order.size()));
	}

	/** Enumerates the values, in the order of their keys. */
	public synchronized Enumeration<V> Elements() {
		Vector<V> v = new Vector<V>(order.size());
		for (int i = 0; i < order.size(); i++)
			v.addElement(get(order.elementAt(i)));
		return v.elements();
	}

	/** The key at index. */
	public synchronized K elementAt(int index) {
		return order.elementAt(index);
	}

	public synchronized Enumeration<K> keys() {
		return ((Vector<K>) order.clone()).elements();
	}

	/** Enumerates the keys in order, as a Vector of the keys would. */
	public synchronized Enumeration elements() {
		return keys();
	}

	/** Sorts the keys with comparator. */
	public synchronized void doSort(Comparator<? super K> comparator) {
		Collections.sort(order, comparator);
	}

	public synchronized Object clone() {
		HashVector<K, V> copy = (HashVector<K, V>) super.clone();
		copy.order = (Vector<K>) order.clone();
		return copy;
	}

	public synchronized void putAll(Map<? extends K, ? extends V> t) {
		for (Map.Entry<? extends K, ? extends V> e : t.entrySet())
			put(e.getKey(), e.getValue());
	}
}
