package jet.server.jrserver.cfg;

import java.util.Hashtable;

import jet.server.api.admin.cfg.ConfigurationCache;

/**
 * The resources that the server loads into its cache at start, by the name given in the
 * configuration ("name-V&lt;n&gt;" for a version), with the real path each stands for; and the
 * cache settings of the server's settings (bin/server.properties).
 */
public class JRConfigurationCache implements ConfigurationCache {

	public static final Hashtable resources = new Hashtable();

	public JRConfigurationCache() {
	}

	public boolean isAutoCache() {
		return jet.server.ServerEnv.getServerProps().getProperty("performance.autocache", false);
	}

	/** In megabytes. */
	public int getCRDMemoryUsage() {
		return jet.server.ServerEnv.getServerProps().getProperty("performance.crd.memory", 4);
	}

	/** In megabytes. */
	public int getMaxDiskUsage() {
		return jet.server.ServerEnv.getServerProps().getProperty("performance.autocache.disk", 512);
	}

	public boolean isNeverExpire() {
		return jet.server.ServerEnv.getServerProps().getProperty("performance.autocache.never_expire", true);
	}

	/** In seconds. */
	public long getExpiredTime() {
		return jet.server.ServerEnv.getServerProps().getProperty("performance.autocache.expire_time", 3600L);
	}
}
