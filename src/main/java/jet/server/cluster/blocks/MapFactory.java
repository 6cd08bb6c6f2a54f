package jet.server.cluster.blocks;

import java.util.HashMap;

import jet.server.api.cluster.ClusterException;
import jet.server.cluster.ClusterEnv;

/**
 * Gives the cluster maps by name; one map a name.
 */
public final class MapFactory {

	private static final HashMap<String, ClusterMap<?, ?>> maps = new HashMap<String, ClusterMap<?, ?>>();

	private MapFactory() {
	}

	/**
	 * @return the map of the given name; it is made on first use.
	 */
	@SuppressWarnings("unchecked")
	public static <K, V> ClusterMap<K, V> getMap(String name) throws ClusterException {
		synchronized (maps) {
			ClusterMap<K, V> map = (ClusterMap<K, V>) maps.get(name);
			if (map == null) {
				map = new LocalClusterMap<K, V>(name);
				maps.put(name, map);
			}
			return map;
		}
	}

	/**
	 * @return the map of the given name for the given realm.
	 */
	public static <K, V> ClusterMap<K, V> getMapForRealm(String realmName, String name) throws ClusterException {
		return getMap(makeRealmMapName(name, realmName));
	}

	/**
	 * @return the name of the map of the given name for the given realm, as "name@realm" with the
	 *         realm in lower case (realm names ignore case).
	 */
	public static String makeRealmMapName(String name, String realmName) {
		return name + "@" + (realmName == null ? "" : realmName.toLowerCase());
	}

	/** @return the id of this member in the events of the maps. */
	public static int getLocalMemberId() {
		return ClusterEnv.getMemberID();
	}
}
