package jet.server.jrc.security.ldap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import jet.server.log.ServiceLogger;

/**
 * The LDAP settings of the server ("enableLDAPSupport", "enableAutoImportLDAPUser",
 * "groupAdminGroup", ...), read from the file ldap.properties in the folder that
 * {@link #setPath(String)} gives.
 */
public final class LDAPData {

	public static final String FILE_NAME = "ldap.properties";

	private static String path;

	private static Properties props;

	private LDAPData() {
	}

	/** Sets the folder of the settings file; they are read again on next use. */
	public static synchronized void setPath(String dir) {
		path = dir;
		props = null;
	}

	/**
	 * @return the setting of the key, or null.
	 */
	public static synchronized String getProperty(String key) {
		if (props == null) {
			props = new Properties();
			if (path != null) {
				File f = new File(path, FILE_NAME);
				if (f.isFile()) {
					try {
						InputStream in = new FileInputStream(f);
						try {
							props.load(in);
						} finally {
							in.close();
						}
					} catch (IOException e) {
						ServiceLogger.logError(e);
					}
				}
			}
		}
		return props.getProperty(key);
	}
}
