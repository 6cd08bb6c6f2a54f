package jet.server.cluster.blocks;

import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The {@link ClusterMap} of this member: a Hashtable that tells its listeners of each change,
 * with this member as the source.
 */
class LocalClusterMap<K, V> extends Hashtable<K, V> implements ClusterMap<K, V> {

	private static final long serialVersionUID = 1L;

	private final String name;

	private final transient CopyOnWriteArrayList<MapListener<K, V>> listeners = new CopyOnWriteArrayList<MapListener<K, V>>();

	LocalClusterMap(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@SuppressWarnings("unchecked")
	public void addListener(MapListener<?, ?> listener) {
		if (listener != null)
			listeners.addIfAbsent((MapListener<K, V>) listener);
	}

	@Override
	public V put(K key, V value) {
		V prev = super.put(key, value);
		for (MapListener<K, V> l : listeners)
			l.afterPut(name, MapFactory.getLocalMemberId(), key, value, prev, null);
		return prev;
	}

	@Override
	public V remove(Object key) {
		return remove(key, null);
	}

	@SuppressWarnings("unchecked")
	public synchronized V remove(Object key, MapFlags flags) {
		if (!super.containsKey(key))
			return null;
		V prev = super.remove(key);
		for (MapListener<K, V> l : listeners)
			l.afterRemove(name, MapFactory.getLocalMemberId(), (K) key, prev, flags);
		return prev;
	}

	/** The keys as they are now: a copy, as a cluster's map hands out, so callers may remove while they walk it. */
	@Override
	public synchronized Set<K> keySet() {
		return new HashSet<K>(super.keySet());
	}

	public synchronized boolean retainAll(Collection<?> keys) {
		boolean changed = false;
		Object[] all = keySet().toArray();
		for (int i = 0; i < all.length; i++) {
			if (!keys.contains(all[i])) {
				remove(all[i], null);
				changed = true;
			}
		}
		return changed;
	}

	@Override
	public synchronized void clear() {
		super.clear();
		for (MapListener<K, V> l : listeners)
			l.afterClear(name, MapFactory.getLocalMemberId(), null);
	}

	@Override
	public synchronized boolean equals(Object o) {
		return o == this;
	}

	@Override
	public synchronized int hashCode() {
		return System.identityHashCode(this);
	}
}
