package jet.server.cluster.blocks;

import java.io.Serializable;

/**
 * Flags that go with a change of a {@link ClusterMap} to its listeners. The caller's own flags
 * ("user flags") travel unchanged.
 */
public class MapFlags implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Object[] userFlags;

	private MapFlags(Object[] userFlags) {
		this.userFlags = userFlags;
	}

	/**
	 * @return flags that carry the given user flags.
	 */
	public static MapFlags create(Object... userFlags) {
		return new MapFlags(userFlags);
	}

	/**
	 * @return the user flags of the given flags, or null where there are none.
	 */
	public static Object[] getUserFlags(MapFlags flags) {
		if (flags == null || flags.userFlags == null || flags.userFlags.length == 0)
			return null;
		return flags.userFlags;
	}
}
