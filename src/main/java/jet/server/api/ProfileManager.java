/*
 * Gives a server profile's settings as Properties, by name or the default.
 */
package jet.server.api;

import java.util.Properties;

public interface ProfileManager {
	public Properties getProfile(String profileName);

	public Properties getDefaultProfile();
}
