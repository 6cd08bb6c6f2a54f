package jet.server.jrserver.cfg;

import jet.server.ServerEnv;
import jet.server.api.admin.cfg.ConfigurationService;

/**
 * The general settings of the server, as its settings (bin/server.properties) hold them.
 */
public class JRConfigurationService implements ConfigurationService {

	public String getActiveRealm() {
		return ServerEnv.getActiveRealm();
	}

	public void setActiveRealm(String realm) {
		ServerEnv.getServerProps().setProperty("server.realm.active", realm);
	}
}
