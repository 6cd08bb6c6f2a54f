package jet.server;

import java.util.Enumeration;
import java.util.Properties;

/**
 * Builds the server environment (ServerEnv) for a report server started by a web application,
 * from the properties it is given (the JVM's system properties).
 */
public class ServerEnvBuilder {

	/** The environment the server was built from. */
	public static final Properties servEnv = new Properties();

	private ServerEnvBuilder() {
	}

	/** Takes the given properties as the environment. */
	public static synchronized void prepare(Properties props) {
		servEnv.clear();
		servEnv.putAll(props);
	}

	/**
	 * Builds ServerEnv: directories, settings and the licence check, which throws without a valid
	 * key.
	 */
	public static synchronized void build(Properties props) {
		String home = props.getProperty("reporthome");
		if (home != null && home.trim().length() > 0)
			ServerEnv.setHome(home.trim());
		ServerEnv.check();
	}

	/** Adds the settings of the server properties file that the given properties don't set. */
	public static synchronized void mergeServerProperties(Properties props) {
		Properties serverProps = ServerEnv.getServerProps();
		for (Enumeration e = serverProps.propertyNames(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			if (props.getProperty(key) == null)
				props.setProperty(key, serverProps.getProperty(key));
		}
	}

	/** Whether the report server runs in the web application's own JVM alone (no other container). */
	public static boolean isStandalone() {
		return Boolean.valueOf(servEnv.getProperty("jrs.standalone", "false")).booleanValue();
	}

	/** Whether the web application works with a remote report server through RMI. */
	public static boolean isRMIntegrate() {
		return servEnv.getProperty("jrs.remote.host") != null && servEnv.getProperty("jrs.remote.rmiport") != null;
	}

	public static synchronized void setReporthome(String home) {
		servEnv.setProperty("reporthome", home);
		ServerEnv.setHome(home);
	}

	/** Frees the environment (the server has stopped). */
	public static synchronized void release() {
		servEnv.clear();
		ServerEnv.clearMem();
	}
}
