/*
 * Holds one report server, fixed at construction, and gives boolean decisions on deleting a named
 * file, with an overload that takes an ignoreTime flag, plus a promotion call.
 */
package jet.server.jrc.param;

import jet.server.jrserver.JRRptServer;

public class DecisionManager {

	/** The server whose parameter files this decides on. */
	private final JRRptServer rptServer;

	/**
	 * The server is kept as given; it is not checked for null.
	 */
	public DecisionManager(JRRptServer rptServer) {
		this.rptServer = rptServer;
	}

	public void promoteToShareMemoryNode() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean decideDelete(String filename) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean decideDelete(String filename, boolean ignoreTime) {
		throw new UnsupportedOperationException("not written yet");
	}
}
