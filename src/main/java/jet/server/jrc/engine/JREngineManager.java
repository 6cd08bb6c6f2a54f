package jet.server.jrc.engine;

import jet.server.jrc.JRTaskManager;
import jet.server.jrserver.JRResourceManager;

public class JREngineManager extends EngineManager {

	public JREngineManager(JRTaskManager jRTaskManager, JRResourceManager rscMan, String localHost, String localPort) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JRTaskManager getTaskManager() {
		throw new UnsupportedOperationException("not written yet");
	}
}
