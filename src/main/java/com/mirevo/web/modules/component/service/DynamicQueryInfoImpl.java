/*
 * Describes one query source for the report engine. The source is either a set of JDBC connection
 * strings or exactly one object: a ResultSet, an external query runner, a Connection, a
 * connection-info provider or a result-set provider. The constructor chosen fixes the query type
 * code returned by getQueryType. Each typed getter returns the stored object only when it has that
 * getter's type, and null otherwise.
 */
package com.mirevo.web.modules.component.service;

import com.mirevo.web.WRException;

import java.sql.Connection;
import java.sql.ResultSet;

import jet.dataengine.api.query.MappingNameBindInfo;
import jet.datasource.JRExternalQueryRunner;
import jet.rptservice.api.IDynamicQueryInfo;
import jet.rptservice.api.ResultSetProvidor;
import jet.server.intf.engine.ConnectionInfoProvider;

public final class DynamicQueryInfoImpl
	implements IDynamicQueryInfo {

	/**
	 * Set only through the private constructor. Each public constructor passes its own code from 1
	 * to 6.
	 */
	private int type;
	private String jdbcDrv;
	private String jdbcUrl;
	private String jdbcUid;
	private String jdbcPwd;
	private boolean fetchSupport = false;

	/**
	 * Holds the single source object. It stays null for the JDBC-string constructor, so every
	 * object getter returns null for that instance.
	 */
	private Object xobj;

	private
	DynamicQueryInfoImpl(int type) {
		this.type = type;
	}

	public
	DynamicQueryInfoImpl(String jdbcDrv, String jdbcUrl, String jdbcUid, String jdbcPwd) {

		this(4);

		// A null argument becomes an empty string, so these getters never return null for this
		// constructor. Every other constructor leaves all four strings null.
		this.jdbcDrv = (jdbcDrv == null) ? "" : jdbcDrv;
		this.jdbcUrl = (jdbcUrl == null) ? "" : jdbcUrl;
		this.jdbcUid = (jdbcUid == null) ? "" : jdbcUid;
		this.jdbcPwd = (jdbcPwd == null) ? "" : jdbcPwd;
	}

	public
	DynamicQueryInfoImpl(ConnectionInfoProvider cip) {
		this(5);
		if (cip == null) {
			// A null source is rejected with the error naming the expected argument type, so xobj
			// is non-null for every non-JDBC instance.
			throw new WRException(524308, "ConnectionInfoProvider");
		}
		xobj = cip;
	}

	public
	DynamicQueryInfoImpl(Connection conn) {
		this(3);
		if (conn == null) {
			throw new WRException(524308, "Connection");
		}
		xobj = conn;
	}

	public
	DynamicQueryInfoImpl(JRExternalQueryRunner runner) {
		this(2);
		if (runner == null) {
			throw new WRException(524308, "JRExternalQueryRunner");
		}
		xobj = runner;
	}

	public
	DynamicQueryInfoImpl(ResultSet res) {
		this(1);
		if (res == null) {
			throw new WRException(524308, "ResultSet");
		}
		xobj = res;
	}

	public
	DynamicQueryInfoImpl(ResultSetProvidor rstProvider) {
		this(6);
		if (rstProvider == null) {
			throw new WRException(524308, "ResultSetProvidor");
		}
		xobj = rstProvider;
	}


	@Override
	public
	int getQueryType() {
		return type;
	}

	@Override
	public
	ResultSet getResultSet() {
		// The instanceof test is the whole dispatch. For example, an instance built from a
		// Connection returns null here and the Connection from getConnection.
		return (xobj instanceof ResultSet) ? (ResultSet)xobj : null;
	}

	@Override
	public
	JRExternalQueryRunner getExternalQueryRunner() {
		return (xobj instanceof JRExternalQueryRunner) ? (JRExternalQueryRunner)xobj : null;
	}

	@Override
	public
	Connection getConnection() {
		return (xobj instanceof  Connection) ? (Connection)xobj : null;
	}

	@Override
	public
	ConnectionInfoProvider getConnectionInfoProvider() {
		return (xobj instanceof ConnectionInfoProvider) ? (ConnectionInfoProvider)xobj : null;
	}

	@Override
	public
	boolean isFetchSupportInfo() {
		return fetchSupport;
	}

	/**
	 * The flag defaults to false. This setter is the only way to change it.
	 */
	public
	void setFetchSupportInfo(boolean fetchSupport) {
		this.fetchSupport = fetchSupport;
	}

	@Override
	public
	String getJdbcDriver() {
		return jdbcDrv;
	}

	@Override
	public
	String getUrl() {
		return jdbcUrl;
	}

	@Override
	public
	String getUserId() {
		return jdbcUid;
	}

	@Override
	public
	String getPassword() {
		return jdbcPwd;
	}

	@Override
	public ResultSetProvidor getResultSetProvider() {
		return (xobj instanceof ResultSetProvidor) ? (ResultSetProvidor)xobj : null;
	}

	@Override
	public MappingNameBindInfo[] getBindInfo() {
		// No bind info is supplied for any source type.
		return null;
	}
}
