package com.mirevo.api.crd;

import com.mirevo.api.objectmanager.CatalogKey;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * What a cached data result is asked for: the catalog, the name and type of the query or
 * parameter, the data source, the parameter values and the locale they are given in, and the
 * connection settings (user, password, JDBC URL, JNDI) that replace the catalog's own.
 */
public class QueryInformation {
	private final CatalogKey catalogKey;
	private final String name;
	private final int type;
	private final String dataSource;
	private final Map<String, String[]> paramValues;
	private final Locale locale;
	private Properties configs;
	private String jdbcUrl;
	private Object jndiName;
	private String pwd;
	private String user;

	public QueryInformation(CatalogKey catalogKey, String name, int type, String dataSource,
			Map<String, String[]> paramValues, Locale locale) {
		this.catalogKey = catalogKey;
		this.name = name;
		this.type = type;
		this.dataSource = dataSource;
		this.paramValues = paramValues;
		this.locale = locale;
	}

	public CatalogKey getCatalogKey() {
		return catalogKey;
	}

	public long getCatalogLastModified() {
		return catalogKey.getLastModified();
	}

	public String getCatalogPath() {
		return catalogKey.getPath();
	}

	public int getCatalogVersionNumber() {
		return catalogKey.getVersionNumber();
	}

	public Properties getConfigs() {
		return configs;
	}

	public String getDataSource() {
		return dataSource;
	}

	public String getJdbcUrl() {
		return jdbcUrl;
	}

	public Locale getLocale() {
		return locale;
	}

	/** Name of the query, or of the parameter (chain) whose values are asked for. */
	public String getName() {
		return name;
	}

	public Map<String, String[]> getParamValues() {
		return paramValues;
	}

	public String getPwd() {
		return pwd;
	}

	/** 1 for a query, 2 for the values of a parameter. */
	public int getType() {
		return type;
	}

	public String getUser() {
		return user;
	}

	public void setConfigs(Properties properties) {
		this.configs = properties;
	}

	public void setJdbcUrl(String s) {
		this.jdbcUrl = s;
	}

	public void setJndiName(Object o) {
		this.jndiName = o;
	}

	public void setPwd(String s) {
		this.pwd = s;
	}

	public void setUser(String s) {
		this.user = s;
	}
}
