package jet.server.api.admin;

import jet.server.api.admin.cfg.ConfigService;

/**
 * The administration of the server: its configuration and its security.
 */
public interface AdminService {

	public ConfigService getConfigService();

	public SecurityAdminService getSecurityAdminService();

	/** The service that supplies the connection information of catalogs. */
	public Object getConnectionInfoProviderService();
}
