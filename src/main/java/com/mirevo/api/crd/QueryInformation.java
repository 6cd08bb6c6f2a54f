package com.mirevo.api.crd;

import com.mirevo.api.objectmanager.CatalogKey;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class QueryInformation {
	private Properties configs;
	private String jdbcUrl;
	private Object jndiName;
	private String pwd;
	private String user;


	public CatalogKey getCatalogKey() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getCatalogLastModified() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getCatalogPath() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getCatalogVersionNumber() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Properties getConfigs() {
		return configs;
	}

	public String getDataSource() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Locale getLocale() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Map<String, String[]> getParamValues() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getPwd() {
		return pwd;
	}

	public int getType() {
		throw new UnsupportedOperationException("not written yet");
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
