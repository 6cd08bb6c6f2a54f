package jet.rptservice.api;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Properties;
import jet.dataengine.api.query.MappingNameBindInfo;
import jet.datasource.JRExternalQueryRunner;

/**
 * Gives the dynamic query information of a report.
 */
public interface IDynamicQueryInfoProvider {

	public void setUrl(String url);

	public void setUserId(String userId);

	public void setPassword(String passwd);

	public void setJdbcDriver(String jdbcDriver);

	public void setFetchSupportInfo(boolean fetchSupportInfo);

	public void setConnection(Connection connection);

	public void setResultSet(ResultSet resultSet);

	public void setBindInfos(MappingNameBindInfo[] bindInfos);

	public void setExternalQueryRunner(JRExternalQueryRunner ueqRunner);

	public void setSqlStatment(String sql);

	public void setConnectionInfo(String dataSourceName, String resourceName, Properties info);

	public void setUrl(String dataSourceName, String url);

	public void setUserId(String dataSourceName, String userId);

	public void setPassword(String dataSourceName, String passwd);

	public void setJdbcDriver(String dataSourceName, String jdbcDriver);

	public void setFetchSupportInfo(String dataSourceName, boolean fetchSupportInfo);

	public void setConnection(String dataSourceName, Connection connection);

	public void setResultSet(String dataSourceName, ResultSet resultSet);

	public void setBindInfos(String dataSourceName, MappingNameBindInfo[] bindInfos);

	public void setExternalQueryRunner(String dataSourceName, JRExternalQueryRunner ueqRunner);

	public void setSqlStatment(String dataSourceName, String sql);

	public IDynamicQueryInfo getDynamicQueryInfo(String dataSourceName);

}
