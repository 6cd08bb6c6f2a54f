/*
 * Bundles the ways a query's rows can be reached: a ResultSet or a provider of one, bind info, an
 * external query runner and a Connection. It also carries the plain connection settings and a
 * ConnectionInfoProvider.
 */
package jet.rptservice.api;

import java.sql.Connection;
import java.sql.ResultSet;
import jet.dataengine.api.query.MappingNameBindInfo;
import jet.datasource.JRExternalQueryRunner;
import jet.server.intf.engine.ConnectionInfoProvider;

/**
 * The information of a query built at run time.
 */
public interface IDynamicQueryInfo {

	public int getQueryType();

	public ResultSet getResultSet();

	public ResultSetProvidor getResultSetProvider();

	public MappingNameBindInfo[] getBindInfo();

	public JRExternalQueryRunner getExternalQueryRunner();

	public Connection getConnection();

	public boolean isFetchSupportInfo();

	public String getUrl();

	public String getJdbcDriver();

	public String getUserId();

	/**
	 * The password is returned as a plain String, like the URL, driver and user id.
	 */
	public String getPassword();

	public ConnectionInfoProvider getConnectionInfoProvider();

}
