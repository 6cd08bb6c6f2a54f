package jet.server.cluster.blocks;

import java.util.Collection;
import java.util.Map;

/**
 * A named map shared by the members of the cluster; its listeners are told of every change.
 */
public interface ClusterMap<K, V> extends Map<K, V> {

	/** @return the name of the map. */
	String getName();

	void addListener(MapListener<?, ?> listener);

	/**
	 * Removes the key and passes the flags to the listeners.
	 * @return the value that the key had, or null.
	 */
	V remove(Object key, MapFlags flags);

	/**
	 * Removes every key that is not in the given ones.
	 * @return whether a key was removed.
	 */
	boolean retainAll(Collection<?> keys);
}
