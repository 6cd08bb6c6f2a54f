package jet.server.cluster.blocks;

/**
 * Told of every change of a {@link ClusterMap}, made by this member or by another one.
 * sourceMember is the id of the member that made the change.
 */
public interface MapListener<K, V> {

	void afterPut(String mapName, int sourceMember, K key, V value, V prev, MapFlags flags);

	void afterRemove(String mapName, int sourceMember, K key, V prev, MapFlags flags);

	void afterClear(String mapName, int sourceMember, MapFlags flags);
}
