package jet.server.jrc.param;

import jet.server.jrserver.JRRptServer;

public class DecisionManager {

	public DecisionManager(JRRptServer rptServer) {
		throw new UnsupportedOperationException("not written yet");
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
