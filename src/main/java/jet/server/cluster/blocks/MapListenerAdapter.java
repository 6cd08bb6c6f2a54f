package jet.server.cluster.blocks;

/**
 * A {@link MapListener} that does nothing; listeners override what they need.
 */
public class MapListenerAdapter<K, V> implements MapListener<K, V> {

	public void afterPut(String mapName, int sourceMember, K key, V value, V prev, MapFlags flags) {
	}

	public void afterRemove(String mapName, int sourceMember, K key, V prev, MapFlags flags) {
	}

	public void afterClear(String mapName, int sourceMember, MapFlags flags) {
	}

	/**
	 * @return true where the change was made by this member.
	 */
	protected boolean isLocalEvent(int sourceMember) {
		return sourceMember == MapFactory.getLocalMemberId();
	}
}
