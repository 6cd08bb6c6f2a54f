package jet.server.api.admin;

/**
 * The administration of the server's security.
 */
public interface SecurityAdminService {

	public String getActiveRealm();
}
