package jet.server.crd;

import java.util.Date;
import java.util.Map;
import java.util.Properties;

import com.mirevo.api.crd.QueryInformation;

import jet.server.api.crd.CRDInfo;

/**
 * A CRD (cached report data) as the server keeps it: the query it caches, the catalog version
 * it was made from, the version of its current result, its run state, and the connection and
 * parameter values given at run time.
 */
public class ExtCRDInfo extends CRDInfo {

	private static final long serialVersionUID = 1L;

	/** The run states. */
	private static final int NOT_READY = 0, READY = 1, RUNNING = 2;

	private int id;

	private String catalogName;

	private int catalogVersion;

	private Date catalogLastModified;

	private int resultVersion;

	private String configFile;

	private int state = NOT_READY;

	private Map connConfigs;

	private Map<String, String[]> runtimeParamValues;

	private String runtimeUserName;

	private String runtimePassword;

	private String runtimeJdbcUrl;

	private String runtimeJndiName;

	public ExtCRDInfo(String catalogPath, String dataSource, int queryType, String queryName) {
		super(catalogPath, dataSource, queryType, queryName);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCatalogName() {
		return catalogName;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public int getCatalogVersion() {
		return catalogVersion;
	}

	public void setCatalogVersion(int catalogVersion) {
		this.catalogVersion = catalogVersion;
	}

	public Date getCatalogLastModified() {
		return catalogLastModified;
	}

	public void setCatalogLastModified(Date catalogLastModified) {
		this.catalogLastModified = catalogLastModified;
	}

	public void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
	}

	public void setLazy(boolean lazy) {
		this.lazy = lazy;
	}

	public void setParamFile(String paramFile) {
		this.paramFile = paramFile;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setLoginUser(String loginUser) {
		this.loginUser = loginUser;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public void setParamValues(Map<String, String[]> paramValues) {
		this.paramValues = paramValues;
	}

	/** @return the version of the current result; 0 where there is none yet. */
	public int getResultVersion() {
		return resultVersion;
	}

	public void setResultVersion(int resultVersion) {
		this.resultVersion = resultVersion;
	}

	/** Counts the result version up, for a new result. */
	public void nextResultVersion() {
		resultVersion++;
	}

	public String getConfigFile() {
		return configFile;
	}

	public void setConfigFile(String configFile) {
		this.configFile = configFile;
	}

	/**
	 * @return the name of the CRD's configuration file: the one set, else "crd_&lt;id&gt;.cfg".
	 */
	public String getAutoConfigFile() {
		return configFile != null ? configFile : "crd_" + id + ".cfg";
	}

	/** @return the name of the file of the current result, "crd_&lt;id&gt;_&lt;version&gt;.dat". */
	public String getResultFile() {
		return "crd_" + id + "_" + resultVersion + ".dat";
	}

	public boolean isRunning() {
		return state == RUNNING;
	}

	public boolean isReady() {
		return state == READY;
	}

	public boolean isNotReady() {
		return state == NOT_READY;
	}

	public void running() {
		state = RUNNING;
	}

	public void ready() {
		state = READY;
	}

	public void notReady() {
		state = NOT_READY;
	}

	/** @return the connection settings given in the web UI, by key, each a String[]. */
	public Map getConnConfigs() {
		return connConfigs;
	}

	public void setConnConfigs(Map connConfigs) {
		this.connConfigs = connConfigs;
	}

	public Map<String, String[]> getRuntimeParamValues() {
		return runtimeParamValues;
	}

	public void setRuntimeParamValues(Map runtimeParamValues) {
		this.runtimeParamValues = runtimeParamValues;
	}

	public String getRuntimeUserName() {
		return runtimeUserName;
	}

	public void setRuntimeUserName(String runtimeUserName) {
		this.runtimeUserName = runtimeUserName;
	}

	public String getRuntimePassword() {
		return runtimePassword;
	}

	public void setRuntimePassword(String runtimePassword) {
		this.runtimePassword = runtimePassword;
	}

	public String getRuntimeJdbcUrl() {
		return runtimeJdbcUrl;
	}

	public void setRuntimeJdbcUrl(String runtimeJdbcUrl) {
		this.runtimeJdbcUrl = runtimeJdbcUrl;
	}

	public String getRuntimeJndiName() {
		return runtimeJndiName;
	}

	public void setRuntimeJndiName(String runtimeJndiName) {
		this.runtimeJndiName = runtimeJndiName;
	}

	/**
	 * @return whether the query gives the same run-time connection (user, password, JDBC URL,
	 *         JNDI name) as this CRD's result was made with; a blank value equals a missing one.
	 */
	public boolean runtimeConnInfoEquals(QueryInformation queryInfo) {
		Properties configs = queryInfo.getConfigs();
		return same(runtimeUserName, queryInfo.getUser()) && same(runtimePassword, queryInfo.getPwd())
				&& same(runtimeJdbcUrl, queryInfo.getJdbcUrl() != null ? queryInfo.getJdbcUrl() : configs == null ? null : configs.getProperty("jrs.jdbc_url"))
				&& same(runtimeJndiName, configs == null ? null : configs.getProperty("jrs.jndi_datasource"));
	}

	private static boolean same(String a, String b) {
		if (a == null || a.trim().length() == 0)
			return b == null || b.trim().length() == 0;
		return a.equals(b);
	}

	public String toString() {
		return "ExtCRDInfo[" + getCRDKey() + ", id=" + id + ", resultVersion=" + resultVersion + "]";
	}
}
