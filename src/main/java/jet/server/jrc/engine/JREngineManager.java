package jet.server.jrc.engine;

import jet.server.jrc.JRTaskManager;
import jet.server.jrserver.JRResourceManager;

/**
 * The report engines of this server, which run the tasks of its task manager.
 */
public class JREngineManager extends EngineManager {

	private final JRTaskManager taskManager;

	public JREngineManager(JRTaskManager jRTaskManager, JRResourceManager rscMan, String localHost, String localPort) {
		this.taskManager = jRTaskManager;
	}

	public JRTaskManager getTaskManager() {
		return taskManager;
	}
}
