/*
 * Reads and writes users' preferences as Properties, either one key at a time or as a whole set,
 * and also supplies a default set. The save and set calls may throw IOException.
 */
package jet.server.api;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

public interface UserPreferenceManager {
	/**
	 * Takes the names of users still valid, so it can remove preferences by those names.
	 */
	public void removePreferencesByValidUserNames(Enumeration validUserNames);

	public void set(String userName, String key, String value) throws IOException;

	public Properties getUserPreference(String userName);

	public void saveUserPreference(String userName, Properties preference) throws IOException;

	public Properties getDefaultUserPreference();

	public Properties getUserPreference(String userName, String keyPrefix);

	public String get(String userName, String key);
}
