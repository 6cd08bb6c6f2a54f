/*
 * Holds data engine settings through plain setters: whether the cache is zipped, whether to run on
 * a single thread, and the JDBC drivers configuration.
 */
package jet.dataengine.api;

import com.mirevo.common.api.JdbcDriversConfig;

public class DataEngineOption {
	private boolean cacheZip;
	private JdbcDriversConfig jdbcDriversConfig;
	private boolean singleThread;

	public Object getjdbcDriversConfig() {
		return jdbcDriversConfig;
	}

	public boolean isCacheZip() {
		return cacheZip;
	}

	public boolean isSingleThread() {
		return singleThread;
	}

	public void setCacheZip(boolean b) {
		this.cacheZip = b;
	}

	/**
	 * Unboxes b, so passing null throws NullPointerException; setSingleThread(Boolean) behaves the
	 * same way.
	 */
	public void setCacheZip(Boolean b) {
		this.cacheZip = (boolean) b;
	}

	public void setJdbcDriversConfig(JdbcDriversConfig jdbcDriversConfig) {
		this.jdbcDriversConfig = jdbcDriversConfig;
	}

	public void setSingleThread(boolean b) {
		this.singleThread = b;
	}

	public void setSingleThread(Boolean b) {
		this.singleThread = (boolean) b;
	}
}
