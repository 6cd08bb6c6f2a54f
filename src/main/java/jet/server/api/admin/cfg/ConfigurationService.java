package jet.server.api.admin.cfg;

/**
 * The general configuration of the service: the active realm.
 */
public interface ConfigurationService {

	public String getActiveRealm();

	public void setActiveRealm(String realm);
}
