package jet.server.jrrmisvr;

import jet.server.api.rmi.RemoteTriggerManager;
import jet.server.api.trigger.TriggerManager;

/**
 * The trigger manager of a server that is not the cluster's admin server: the admin server's
 * one, reached by RMI.
 */
public class JRTriggerManager implements TriggerManager {

	private final RemoteTriggerManager remote;

	public JRTriggerManager(RemoteTriggerManager remote) {
		this.remote = remote;
	}
}
