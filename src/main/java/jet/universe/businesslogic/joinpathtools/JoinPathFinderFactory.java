package jet.universe.businesslogic.joinpathtools;

import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLException;

/**
 * Makes the join path finder of a catalog query.
 */
public class JoinPathFinderFactory {

	public static JoinPathFinderAPI createJoinPathFinder(JetUUniverse unv, String dataSourceName,
			String queryName) throws BLException {
		throw new UnsupportedOperationException("not written yet");
	}
}
