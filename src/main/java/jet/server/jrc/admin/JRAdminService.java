package jet.server.jrc.admin;

import jet.server.api.admin.SecurityAdminService;

import jet.server.api.admin.AdminService;

import jet.server.api.admin.cfg.ConfigService;

import jet.server.jrc.JRClusterService;
import jet.server.jrserver.JRRptServer;
import jet.server.rmi.RemoteObjectFactory;

public class JRAdminService implements AdminService {

	private final JRRptServer server;

	public JRAdminService(JRRptServer jRRptServer) {
		this.server = jRRptServer;
	}

	/** The run-time connection properties that the administrator set, by resource name. */
	private final java.util.Map connectionInfos = java.util.Collections.synchronizedMap(new java.util.HashMap());

	private final jet.server.intf.engine.ConnectionInfoProvider connectionInfoProvider = resourceName -> (java.util.Properties) connectionInfos.get(resourceName);

	public Object getConnectionInfoProviderService() {
		return connectionInfoProvider;
	}

	private final ConfigService configService = new JRConfigService();

	public ConfigService getConfigService() {
		return configService;
	}

	public SecurityAdminService getSecurityAdminService() {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Offers the administration of the server's cluster over RMI, as "ClusterAdminService", and
	 * the cluster's members, as "ClusterService". A server outside a cluster administers its own,
	 * of which it is the one member.
	 */
	public void registerClusterAdminService() {
		JRClusterService clusterService = (JRClusterService) server.getClusterService();
		if (clusterService == null) {
			clusterService = new JRClusterService();
			clusterService.registerLocalMember();
		}
		RemoteObjectFactory.register("ClusterService", clusterService);
		RemoteObjectFactory.register("ClusterAdminService", new JRClusterAdminService(clusterService, getConfigService()));
	}
}
