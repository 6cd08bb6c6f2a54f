package jet.util;

import java.util.Vector;

import jet.universe.JetUUniverse;

/**
 * Helpers of the engines over a catalog.
 */
public class EngineTools {
	/** The business views of the catalog universe. */
	public static Vector getBVs(JetUUniverse universe) {
		throw new UnsupportedOperationException("not written yet");
	}
}
