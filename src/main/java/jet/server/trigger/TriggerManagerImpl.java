package jet.server.trigger;

import jet.server.api.trigger.TriggerManager;

public class TriggerManagerImpl {

	public static TriggerManager getInstance() {
		throw new UnsupportedOperationException("not written yet");
	}
}
