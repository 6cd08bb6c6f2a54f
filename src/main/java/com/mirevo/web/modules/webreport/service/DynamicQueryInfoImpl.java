/*
 * Carries one data source for a dynamic query, tagged with an integer type that each constructor
 * fixes: 1 ResultSet, 2 JRExternalQueryRunner, 3 Connection, 4 JDBC driver, URL, user and password
 * strings, 5 ConnectionInfoProvider, 6 ResultSetProvidor. Object sources share the single field
 * xobj, and each typed getter returns it only when it is an instance of that type, otherwise null.
 * The object constructors reject a null argument with WRException.
 */
package com.mirevo.web.modules.webreport.service;

import com.mirevo.web.WRException;

import java.sql.Connection;
import java.sql.ResultSet;

import jet.dataengine.api.query.MappingNameBindInfo;
import jet.datasource.JRExternalQueryRunner;
import jet.rptservice.api.IDynamicQueryInfo;
import jet.rptservice.api.ResultSetProvidor;
import jet.server.intf.engine.ConnectionInfoProvider;

public final class DynamicQueryInfoImpl implements IDynamicQueryInfo
{
	private int type;
	private String jdbcDrv, jdbcUrl, jdbcUid, jdbcPwd;
	private boolean fetchSupport = false;
	private Object xobj;
	
	/**
	 * Used only by the public constructors to fix the type before they store their source.
	 */
	private DynamicQueryInfoImpl (int type)
	{
		this.type = type;
	}
	
	public DynamicQueryInfoImpl (String jdbcDrv , String jdbcUrl , String jdbcUid , String jdbcPwd)
	{
		this (4);
		// Null strings become empty ones, so the JDBC getters never return null for type 4; for
		// every other type they return null because the fields stay unset.
		this.jdbcDrv = jdbcDrv == null ? "" : jdbcDrv;
		this.jdbcUrl = jdbcUrl == null ? "" : jdbcUrl;
		this.jdbcUid = jdbcUid == null ? "" : jdbcUid;
		this.jdbcPwd = jdbcPwd == null ? "" : jdbcPwd;
	}
	
	public DynamicQueryInfoImpl (ConnectionInfoProvider cip)
	{
		this (5);
		if (cip == null)
			throw new WRException (524308 , "ConnectionInfoProvider");
		xobj = cip;
	}
	
	public DynamicQueryInfoImpl (final Connection conn)
	{
		this (3);
		if (conn == null)
			throw new WRException (524308 , "Connection");
		xobj = conn;
	}
	
	public DynamicQueryInfoImpl (JRExternalQueryRunner runner)
	{
		this (2);
		if (runner == null)
			throw new WRException (524308 , "JRExternalQueryRunner");
		xobj = runner;
	}
	
	public DynamicQueryInfoImpl (ResultSet res)
	{
		this (1);
		if (res == null)
			throw new WRException (524308 , "ResultSet");
		xobj = res;
	}
	
	public DynamicQueryInfoImpl (ResultSetProvidor rstProvider)
	{
		this (6);
		if (rstProvider == null)
			throw new WRException (524308 , "ResultSetProvidor");
		xobj = rstProvider;
	}
	
	public int getQueryType ()
	{
		return type;
	}
	
	public ResultSet getResultSet ()
	{
		// Example: an object built from a Connection gives null here and the Connection from
		// getConnection.
		return xobj instanceof ResultSet ? (ResultSet)xobj : null;
	}
	
	public JRExternalQueryRunner getExternalQueryRunner ()
	{
		return xobj instanceof JRExternalQueryRunner ? (JRExternalQueryRunner)xobj : null;
	}
	
	public Connection getConnection ()
	{
		return xobj instanceof Connection ? (Connection)xobj : null;
	}
	
	public ConnectionInfoProvider getConnectionInfoProvider ()
	{
		return xobj instanceof ConnectionInfoProvider ? (ConnectionInfoProvider)xobj : null;
	}
	
	public boolean isFetchSupportInfo ()
	{
		return fetchSupport;
	}
	
	/**
	 * The fetch flag defaults to false and is independent of the query type.
	 */
	public void setFetchSupportInfo (boolean fetchSupport)
	{
		this.fetchSupport = fetchSupport;
	}
	
	public String getJdbcDriver ()
	{
		return jdbcDrv;
	}
	
	public String getUrl ()
	{
		return jdbcUrl;
	}
	
	public String getUserId ()
	{
		return jdbcUid;
	}
	
	public String getPassword ()
	{
		return jdbcPwd;
	}
	
	public ResultSetProvidor getResultSetProvider ()
	{
		return xobj instanceof ResultSetProvidor ? (ResultSetProvidor)xobj : null;
	}
	
	public MappingNameBindInfo [ ] getBindInfo ()
	{
		return null;
	}
}
