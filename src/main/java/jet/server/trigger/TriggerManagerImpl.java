package jet.server.trigger;

import jet.server.api.trigger.TriggerManager;

/**
 * The server's manager of the triggers that start scheduled tasks; one a server.
 */
public class TriggerManagerImpl implements TriggerManager {

	private static TriggerManagerImpl instance;

	private TriggerManagerImpl() {
	}

	public static synchronized TriggerManager getInstance() {
		if (instance == null)
			instance = new TriggerManagerImpl();
		return instance;
	}
}
