/*
 * Carries the inputs for one dynamic query: a ready result set, an external query runner, a JDBC
 * connection, a SQL text, driver and URL credentials, or connection properties. Every input is a
 * plain field with a getter and setter, and nothing is checked when it is set. `getQueryType`
 * works out which input wins by testing the fields in a fixed priority order. `toString` prints
 * every field but masks the password.
 */
package jet.rptservice.pub;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Properties;

import jet.dataengine.api.query.MappingNameBindInfo;
import jet.datasource.JRExternalQueryRunner;

public class DynamicQueryInfo {
	/**
	 * Returned by `getQueryType` when no input field is set.
	 */
	public static final int QUERY_TYPE_INVALID_TYPE = -1;
	public static final int QUERY_TYPE_RESULT_SET = 0x00;
	public static final int QUERY_TYPE_RUNNER = 0x01;
	public static final int QUERY_TYPE_CONNECTION_SQL = 0x02;
	public static final int QUERY_TYPE_SQL = 0x03;
	public static final int QUERY_TYPE_CONNECTION = 0x04;
	public static final int QUERY_TYPE_DRIVER_URL = 0x05;

	private String url;
	private String userId;
	private String password;
	private String jdbcDriver;
	private boolean fetchSupportInfo;
	private Connection connection;
	private ResultSet userResultSet;
	private MappingNameBindInfo[] bindInfos;
	private JRExternalQueryRunner ueqRunner;
	private String sqlStatment;
	private Properties connectionInfo;


	public void setUrl(String url) {
		this.url = url;
	}


	public String getUrl() {
		return url;
	}


	public void setUserId(String userId) {
		this.userId = userId;
	}


	public String getUserId() {
		return userId;
	}


	public void setPassword(String passwd) {
		this.password = passwd;
	}


	public String getPassword() {
		return password;
	}


	public void setJdbcDriver(String jdbcDriver) {
		this.jdbcDriver = jdbcDriver;
	}


	public String getJdbcDriver() {
		return jdbcDriver;
	}


	public void setFetchSupportInfo(boolean fetchSupportInfo) {
		this.fetchSupportInfo = fetchSupportInfo;
	}


	public boolean isFetchSupportInfo() {
		return fetchSupportInfo;
	}


	public void setConnection(Connection connection) {
		this.connection = connection;
	}


	public Connection getConnection() {
		return connection;
	}


	public void setResultSet(ResultSet resultSet) {
		this.userResultSet = resultSet;
	}


	public ResultSet getResultSet() {
		return userResultSet;
	}


	public void setBindInfos(MappingNameBindInfo[] bindInfos) {
		this.bindInfos = bindInfos;
	}


	public MappingNameBindInfo[] getBindInfos() {
		return bindInfos;
	}


	public void setExternalQueryRunner(JRExternalQueryRunner ueqRunner) {
		this.ueqRunner = ueqRunner;
	}


	public JRExternalQueryRunner getExternalQueryRunner() {
		return ueqRunner;
	}


	public void setSqlStatment(String sql) {
		this.sqlStatment = sql;
	}


	public String getSqlStatment() {
		return sqlStatment;
	}


	public void setConnectionInfo(Properties info) {
		this.connectionInfo = info;
	}


	public Properties getConnectionInfo() {
		return connectionInfo;
	}


	// no copy is made; the same instance is returned
	public DynamicQueryInfo cloneIt() {
		return this;
	}

	public void clearMem() {
	}

	/**
	 * The first match decides, so setting more inputs never lowers priority. For example, a result
	 * set plus a runner gives `QUERY_TYPE_RESULT_SET` (0). A connection with SQL "select 1" gives
	 * `QUERY_TYPE_CONNECTION_SQL` (2), while the same connection with SQL "" skips both SQL
	 * branches and gives `QUERY_TYPE_CONNECTION` (4).
	 */
	public int getQueryType() {
      int iRet = QUERY_TYPE_INVALID_TYPE;
        if (userResultSet != null) {
			iRet = QUERY_TYPE_RESULT_SET;
		} else if (ueqRunner != null) {
			iRet = QUERY_TYPE_RUNNER;
		} else if (connection != null && sqlStatment != null
				&& sqlStatment.length() > 0) {
			iRet = QUERY_TYPE_CONNECTION_SQL;
		} else if (sqlStatment != null && sqlStatment.length() > 0) {
			iRet = QUERY_TYPE_SQL;
		} else if (connection != null) {
			iRet = QUERY_TYPE_CONNECTION;
		} else if ((jdbcDriver != null && jdbcDriver.trim().length() > 0)
				|| (url != null && url.trim().length() > 0) || userId != null
				|| password != null) {
			iRet = QUERY_TYPE_DRIVER_URL;
		} else if (connectionInfo != null) {
			iRet = QUERY_TYPE_CONNECTION;
		}

		return iRet;
	}



	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("userResultSet: ");
		sb.append(userResultSet);
		sb.append("\n");
		sb.append("ueqRunner: ");
		sb.append(ueqRunner);
		sb.append("\n");
		sb.append("connection: ");
		sb.append(connection);
		sb.append("\n");
		sb.append("connectionInfo: ");
		sb.append(connectionInfo);
		sb.append("\n");
		sb.append("sqlStatment: ");
		sb.append(sqlStatment);
		sb.append("\n");
		sb.append("jdbcDriver: ");
		sb.append(jdbcDriver);
		sb.append("\n");
		sb.append("url: ");
		sb.append(url);
		sb.append("\n");
		sb.append("userId: ");
		sb.append(userId);
		sb.append("\n");
		sb.append("password: ");
		// Only whether a password is set is shown, as "******" or "null"; the value itself is
		// never written out.
		sb.append(password == null ? "null" : "******");
		sb.append("\n");
		sb.append("fetchSupportInfo: ");
		sb.append(fetchSupportInfo);

		return sb.toString();
	}
}
