/*
 * Chooses how to obtain a ResultSet or UQueryEngine for a query-info object by switching on its
 * numeric type code; unhandled codes throw DSException 2625 for catalog info and 2626 for
 * result-set info. Which overload runs depends on the static type, UDCatQueryInfo or
 * ResultSetQueryInfo. Only the catalog path opens its own connection and statement, keeping them
 * in fields so that close() can release them afterwards; the other paths use UQueryEngineToolkit,
 * a ResultSet the info already holds, or an external runner.
 */
package jet.dataengine8.core.queryengine.impl;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import jet.dataengine.api.DSException;
import jet.dataengine.util.DSLog;
import jet.dataengine8.core.queryengine.transform.JRExternalRunnerQueryInfo;
import jet.dataengine8.core.queryengine.transform.ResultSetQueryInfo;
import jet.dataengine8.core.queryengine.transform.UDCatQueryInfo;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUUniverse;
import jet.universe.engine.UQueryEngine;

import toolkit.db.ConnectionToolkit;

class DyQueryResultSetFactory {
	
	private DSLog log;
	/**
	 * Set only by buildUDCatResult and cleared by close(); a second catalog query on the same
	 * instance overwrites them before they are released.
	 */
	private Connection conn;
	private Statement statement;
	
	DyQueryResultSetFactory(DSLog log){
		this.log = log;
	}
	
	public ResultSet getResultSet(UDCatQueryInfo queryInfo,Vector[] sortinfo) throws DSException{
		switch(queryInfo.queryInfoType()){
		case 147456:
			return buildUDCatResult(queryInfo);
		case 1196032:
			// An info object with code 1196032 must be a JRExternalRunnerQueryInfo, or the cast
			// throws ClassCastException.
			return buildJRExternalResult((JRExternalRunnerQueryInfo)queryInfo);
		default:
			throw new DSException(
					2625,
					new Object[]{"query infor type error : "+queryInfo.queryInfoType()});
		}
	}
	
	public UQueryEngine getQueryEngine(UDCatQueryInfo queryInfo,Vector[] sortinfo) throws DSException{
		switch(queryInfo.queryInfoType()){
		case 2244608:
		case 4341760:
		case 67256320:		
			return UQueryEngineToolkit.getQueryEngine(queryInfo,sortinfo);
		default:
			throw new DSException(
					2625,
					new Object[]{"query infor type error : "+queryInfo.queryInfoType()});
		}
	}
	
	public ResultSet getResultSet(ResultSetQueryInfo queryInfo,Vector[] sortinfo) throws DSException{
		switch(queryInfo.queryInfoType()){
		case 81920:
			// No query runs for 81920: the ResultSet already held by the info object is returned
			// as is.
			return queryInfo.getResultSet();
		case 1130496: 
		case 2179072:
		case 134299648:			
			return UQueryEngineToolkit.getResultSet(queryInfo,sortinfo);
		default:
			throw new DSException(
					2626,
					new Object[]{"query infor type error : "+queryInfo.queryInfoType()});
		}
	}
	
	public UQueryEngine getQueryEngine(ResultSetQueryInfo queryInfo,Vector[] sortinfo) throws DSException{
		switch(queryInfo.queryInfoType()){
		case 1130496: 
		case 2179072:
		case 134299648:			
			return UQueryEngineToolkit.getQueryEngine(queryInfo,sortinfo);
		default:
			throw new DSException(
					2626,
					new Object[]{"query infor type error : "+queryInfo.queryInfoType()});
		}
	}
	
	/**
	 * The statement is closed first, and the connection is then returned through freeConnection in
	 * the finally block, so it is freed even when the statement fails to close. If both steps
	 * fail, the 2628 thrown from the finally block replaces the 2627.
	 */
	public void close() throws DSException{
		try {
			if (statement != null) {
				synchronized (statement) {
					statement.close();
					statement = null;
				}
			}
		} catch (SQLException e) {
			throw new DSException(
					2627,
					new Object[]{"statement close failed"},e);
		}finally{
			try {
				if (conn != null) {
					synchronized (conn) {
						ConnectionToolkit.freeConnection(conn);
						conn = null;
					}
				}
			} catch (SQLException e) {
				throw new DSException(
						2628,
						new Object[]{"connection close failed"},e);
			}
		}		
	}

	private ResultSet buildJRExternalResult(JRExternalRunnerQueryInfo info) throws DSException{	
		// A missing runner or SQL statement is rejected with IllegalArgumentException rather than
		// DSException; an SQLException from the runner becomes DSException 2634.
		if (info.getExternalObj() == null)
			throw new IllegalArgumentException("JRExternalQueryRunner was null");
		if (info.getSqlStatement() == null)
			throw new IllegalArgumentException("sql statemetn was null");
		try {
			return info.getExternalObj().getResultSet(info.getSqlStatement());
		} catch (SQLException  e) {
			throw new DSException(
					2634,
					new Object[]{"get result set error"},e);
		}
	}
	
	private ResultSet buildUDCatResult(UDCatQueryInfo info) throws DSException{
		JetUUniverse universe = info.getCatlogObj();
		// The catalog resource found under the info's data-source name is cast to
		// JetUJDBCConnection.
		JetUJDBCConnection jetUJDBC = 
			(JetUJDBCConnection)universe.getConnectionByResourceName(info.getDataSourceName());
		try{		
			conn = ConnectionToolkit.getConnection(jetUJDBC);	
		}catch(Exception e){
			throw new DSException(
					2631,
					new Object[]{"can not get result set"},e);
		}
		// If createStatement or executeQuery fails, conn stays set, so close() can still free it;
		// both failures surface as DSException 2631.
		try {
			statement = conn.createStatement();		
			return statement.executeQuery(info.getSqlStatement());			
		} catch (SQLException e) {
			throw new DSException(
					2631,
					new Object[]{"can not get result set"},e);
		}	
	}
}
