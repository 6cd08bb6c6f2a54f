/*
 * Collects the settings a dynamic query needs, either into one general info object or into
 * per-data-source info objects keyed by data source name. Each info object is created lazily by
 * the first setter that targets it, and later setters with the same target update the same object.
 * getDynamicQueryInfo picks which info to return from the query type each one reports. A data
 * source set only through setConnectionInfo reports type 5 and gives way to a general info that
 * has a stronger type.
 */
package jet.rptservice.pub;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Properties;

import jet.dataengine.api.query.MappingNameBindInfo;
import jet.datasource.JRExternalQueryRunner;
import jet.rptservice.api.IDynamicQueryInfo;
import jet.rptservice.api.IDynamicQueryInfoProvider;
import jet.rptservice.api.ResultSetProvidor;
import jet.server.intf.engine.ConnectionInfoProvider;

public class DynamicQueryInfoContainer implements IDynamicQueryInfoProvider {
    /**
     * Stays null until a general setter runs, so getDynamicQueryInfo can return null when only
     * named data sources were configured.
     */
    private _DynamicQueryInfo generalDynamicQueryInfo;
    /**
     * Maps a data source name to its info. It is created on the first per-source setter, and a
     * data source name is a key only after some setter has used it.
     */
    private HashMap hmDynamicQueryInfo;

    public DynamicQueryInfoContainer() {
    }

    /**
     * Synchronized so that concurrent general setters get one shared instance instead of each
     * creating and overwriting its own.
     */
    private synchronized _DynamicQueryInfo genDynamicQueryInfo() {
        if (generalDynamicQueryInfo == null) {
            generalDynamicQueryInfo = new _DynamicQueryInfo();
        }
        return generalDynamicQueryInfo;
    }

    /**
     * Lazily creates both the map and the entry. Repeated calls with the same name return the same
     * object, so separate setters build up one info object.
     */
    private synchronized _DynamicQueryInfo genDynamicQueryInfo(String dataSourceName) {
        if (hmDynamicQueryInfo == null) {
            hmDynamicQueryInfo = new HashMap();
        }
        _DynamicQueryInfo info = (_DynamicQueryInfo) hmDynamicQueryInfo.get(dataSourceName);
        if (info == null) {
            info = new _DynamicQueryInfo();
            hmDynamicQueryInfo.put(dataSourceName, info);
        }
        return info;
    }

    /**
     *   SET METHODS - for general data source.
     */

    public void setUrl(String url) {
        genDynamicQueryInfo().url = url;
    }

    public void setUserId(String userId) {
        genDynamicQueryInfo().userId = userId;
    }

    public void setPassword(String passwd) {
        genDynamicQueryInfo().password = passwd;
    }

    /* query by a special Jdbc Driver */
    public void setJdbcDriver(String jdbcDriver) {
        genDynamicQueryInfo().jdbcDriver = jdbcDriver;
    }

    public void setFetchSupportInfo(boolean fetchSupportInfo) {
        genDynamicQueryInfo().fetchSupportInfo = fetchSupportInfo;
    }

    public void setConnection(Connection connection) {
        genDynamicQueryInfo().connection = connection;
    }

    public void setResultSet(ResultSet resultSet) {
        genDynamicQueryInfo().userResultSet = resultSet;
    }

    public void setBindInfos(MappingNameBindInfo[] bindInfos) {
        genDynamicQueryInfo().bindInfos = bindInfos;
    }

    public void setExternalQueryRunner(JRExternalQueryRunner ueqRunner) {
        genDynamicQueryInfo().ueqRunner = ueqRunner;
    }

    public void setSqlStatment(String sql) {
        genDynamicQueryInfo().sqlStatment = sql;
    }

    /**
     * Although it sits among the general setters, this writes only to the named data source's
     * info. A source configured only this way reports query type 5.
     */
    public void setConnectionInfo(String dataSourceName, String resourceName, Properties info) {
        genDynamicQueryInfo(dataSourceName).setConnectionInfo(resourceName, info);
    }

    /**
     *   SET METHODS - for a special data source.
     */

    public void setUrl(String dataSourceName, String url) {
        genDynamicQueryInfo(dataSourceName).url = url;
    }

    public void setUserId(String dataSourceName, String userId) {
        genDynamicQueryInfo(dataSourceName).userId = userId;
    }

    public void setPassword(String dataSourceName, String passwd) {
        genDynamicQueryInfo(dataSourceName).password = passwd;
    }

    /* query by a special Jdbc Driver */
    public void setJdbcDriver(String dataSourceName, String jdbcDriver) {
        genDynamicQueryInfo(dataSourceName).jdbcDriver = jdbcDriver;
    }

    public void setFetchSupportInfo(String dataSourceName, boolean fetchSupportInfo) {
        genDynamicQueryInfo(dataSourceName).fetchSupportInfo = fetchSupportInfo;
    }

    public void setConnection(String dataSourceName, Connection connection) {
        genDynamicQueryInfo(dataSourceName).connection = connection;
    }

    public void setResultSet(String dataSourceName, ResultSet resultSet) {
        genDynamicQueryInfo(dataSourceName).userResultSet = resultSet;
    }

    public void setBindInfos(String dataSourceName, MappingNameBindInfo[] bindInfos) {
        genDynamicQueryInfo(dataSourceName).bindInfos = bindInfos;
    }

    public void setExternalQueryRunner(String dataSourceName, JRExternalQueryRunner ueqRunner) {
        genDynamicQueryInfo(dataSourceName).ueqRunner = ueqRunner;
    }

    public void setSqlStatment(String dataSourceName, String sql) {
        genDynamicQueryInfo(dataSourceName).sqlStatment = sql;
    }

    /**
     * Falls back to the general info when no entry exists for the name. Example: source "A" holds
     * only connection info (type 5) and the general info holds a connection (type 3), so the
     * general info is returned. If "A" held a result set (type 1), "A" would win.
     */
    public synchronized IDynamicQueryInfo getDynamicQueryInfo(String dataSourceName) {
        if (hmDynamicQueryInfo != null && hmDynamicQueryInfo.containsKey(dataSourceName)) {
            _DynamicQueryInfo dqInfo = (_DynamicQueryInfo) hmDynamicQueryInfo.get(dataSourceName);
            int type = dqInfo.getQueryType();
            // A named entry that exists but has nothing usable set defers to the general info.
            if (type == -1) {
                return generalDynamicQueryInfo;
            }
            // a data source holding only connection info yields to a general info that has a real query type
            if (type == 5 && generalDynamicQueryInfo != null) {
                int type1 = generalDynamicQueryInfo.getQueryType();
                if (type1 != -1 && type1 != 5)
                    return generalDynamicQueryInfo;
            }
            return dqInfo;
        }
        return generalDynamicQueryInfo;
    }
    /**
     * Inner Class
     */
    private class _DynamicQueryInfo implements IDynamicQueryInfo {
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
        private _ConnectionInfoContainer connInfoContainer;

        public _DynamicQueryInfo() {
        }
        // -1: none, 1: result set, 2: external runner, 3: connection, 4: jdbc settings, 5: connection info
        public int getQueryType() {
            // The first matching branch wins. Example: with both a result set and a connection
            // set, the type is 1. A blank driver or URL does not count toward 4, but a non-null
            // user id or password counts even when empty.
            int ret = -1;
            if (userResultSet != null)
                ret = 1;
            else if (ueqRunner != null)
                ret = 2;
            else if (connection != null)
                ret = 3;
            else
                if (((jdbcDriver != null && jdbcDriver.trim().length() > 0)) || ((url != null && url.trim().length() > 0)) || userId != null || password != null)
                ret = 4;
            else if (connInfoContainer != null)
                ret = 5;
            return ret;
        }
        public ResultSet getResultSet() {
            return userResultSet;
        }

        /**
         * No result set provider is offered here, so callers get null.
         */
        public ResultSetProvidor getResultSetProvider() {
            return null;
        }

        public MappingNameBindInfo[] getBindInfo() {
            return bindInfos;
        }

        public JRExternalQueryRunner getExternalQueryRunner() {
            return ueqRunner;
        }

        public Connection getConnection() {
            return connection;
        }

        public boolean isFetchSupportInfo() {
            return fetchSupportInfo;
        }

        public String getUrl() {
            return url;
        }

        public String getJdbcDriver() {
            return jdbcDriver;
        }

        public String getUserId() {
            return userId;
        }

        public String getPassword() {
            return password;
        }

        /**
         * Synchronized on this info so concurrent puts into the lazily created container do not
         * race. A second call with the same resourceName replaces the earlier Properties.
         */
        synchronized private void setConnectionInfo(String resourceName, Properties info) {
            if (connInfoContainer == null)
                connInfoContainer = new _ConnectionInfoContainer();
            connInfoContainer.hmInfo.put(resourceName, info);
        }

        public ConnectionInfoProvider getConnectionInfoProvider() {
            return connInfoContainer;
        }

    }

    /**
     * Backs type 5 queries. A lookup for a resource name that was never set returns null.
     */
    private class _ConnectionInfoContainer implements ConnectionInfoProvider {
        private HashMap hmInfo = new HashMap();

        public Properties getConnectionInfo(String resourceName) throws RemoteException {
            return (Properties) hmInfo.get(resourceName);
        }
    }

}
