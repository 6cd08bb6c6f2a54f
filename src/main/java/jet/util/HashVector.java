package jet.util;

import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A Vector of keys, in order, with a value for each key. As a Vector it holds the keys:
 * elementAt(i) is the i-th key, elements() enumerates the keys, contains(key) and
 * removeElement(key) work on the order only (a key taken out of the order keeps its value, so
 * addElement(key) puts it back). put, get, containsKey and remove work on the keys and values.
 */
public class HashVector<K, V> extends Vector<K> {
	private static final long serialVersionUID = 1L;

	private Hashtable<K, V> map = new Hashtable<K, V>();

	public HashVector() {
		super();
	}

	public HashVector(int initialCapacity) {
		super(initialCapacity);
	}

	/** Puts value under key; a new key goes to the end of the order. Returns the value replaced. */
	public synchronized V put(K key, V value) {
		V old = map.put(key, value);
		if (!super.contains(key))
			super.addElement(key);
		return old;
	}

	/** Puts value under key, with the key at index in the order (moved there if already in). */
	public synchronized void putAt(K key, V value, int index) {
		map.put(key, value);
		super.removeElement(key);
		super.insertElementAt(key, Math.min(Math.max(index, 0), super.size()));
	}

	/** The value of key, or null. */
	public synchronized V get(Object key) {
		return map.get(key);
	}

	public synchronized boolean containsKey(Object key) {
		return map.containsKey(key);
	}

	/** Takes key and its value out; true when the key was in the order. */
	public synchronized boolean remove(Object key) {
		map.remove(key);
		return super.removeElement(key);
	}

	public synchronized void clear() {
		map.clear();
		super.removeAllElements();
	}

	/** The keys, in order. */
	public synchronized Enumeration<K> keys() {
		return ((Vector<K>) super.clone()).elements();
	}

	/** Enumerates the values, in the order of their keys. */
	public synchronized Enumeration<V> Elements() {
		Vector<V> v = new Vector<V>(super.size());
		for (int i = 0; i < super.size(); i++)
			v.addElement(map.get(super.elementAt(i)));
		return v.elements();
	}

	/** Sorts the keys with comparator. */
	public synchronized void doSort(Comparator<? super K> comparator) {
		sort(comparator);
	}

	public synchronized Object clone() {
		HashVector<K, V> copy = (HashVector<K, V>) super.clone();
		copy.map = (Hashtable<K, V>) map.clone();
		return copy;
	}
}
