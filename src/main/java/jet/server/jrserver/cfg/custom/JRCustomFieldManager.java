package jet.server.jrserver.cfg.custom;

import jet.server.intf.jrs.RemoteCustomFieldManager;

/**
 * The fields users add to the properties of resources, kept by the cluster's custom field
 * manager (this server's own one on the admin server).
 */
public class JRCustomFieldManager {

	private final RemoteCustomFieldManager remote;

	public JRCustomFieldManager(RemoteCustomFieldManager remote) {
		this.remote = remote;
	}
}
