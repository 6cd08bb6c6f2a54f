/*
 * Each public create overload starts from a private factory that fixes the type code and stores
 * the connection-side value, then chains source() and, for types with filter bits, filters(); both
 * return this. Getters for connection-side and filter values call check with their mask bit first
 * and throw DSException when the type lacks it, while catalog, data source, query name and type
 * are returned unchecked. A type bit says that a value may be asked for, not that it was given:
 * create(Connection) sets the filter bits but leaves the filter strings null. Instances come only
 * from create, and afterwards only the catalog can change.
 */
package jet.dataengine.api.query;

import com.mirevo.api.objectmanager.CatalogKey;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Properties;
import jet.dataengine.api.DSException;
import jet.datasource.JRExternalQueryRunner;
import jet.formula.JetRptFormula;
import jet.universe.JetUUniverse;

/**
 * Describes where the rows of a dynamic query come from: a given connection, a driver and URL,
 * JNDI properties, a result set, an external query runner, or constant formulas. The type is a
 * bit set telling which values the description carries (see the masks below) plus a kind code in
 * its lowest four bits; callers test both the whole type and single bits.
 */
public class DataDescription {
	/**
	 * Every mask sits at or above bit 8, so no mask overlaps the kind code in bits 0 to 3, and
	 * check can test one bit at a time.
	 */
	private static final int CATALOG = 0x100;
	private static final int DATASOURCE = 0x200;
	private static final int QUERY = 0x400;
	private static final int CONNECTION = 0x1000;
	private static final int DRIVER = 0x2000;
	private static final int URL = 0x4000;
	private static final int USER = 0x8000;
	private static final int PASSWORD = 0x10000;
	private static final int RESULTSET = 0x20000;
	private static final int WHERE = 0x40000;
	private static final int WHERE_PORTION = 0x80000;
	private static final int POLICY = 0x100000;
	private static final int JNDI = 0x200000;

	/**
	 * Each type except TYPE_FORMULA carries these bits, but no getter checks them.
	 */
	private static final int SOURCE = CATALOG | DATASOURCE | QUERY;
	/**
	 * Only the connection, URL and JNDI types carry these bits, so on the result-set, runner and
	 * formula types all three filter getters throw.
	 */
	private static final int FILTERS = WHERE | WHERE_PORTION | POLICY;

	/** A connection given directly (1840903). */
	private static final int TYPE_CONNECTION = SOURCE | CONNECTION | FILTERS | 0x7;
	/** A connection opened by driver, URL, user and password (1959688). */
	private static final int TYPE_URL = SOURCE | DRIVER | URL | USER | PASSWORD | FILTERS | 0x8;
	/** A connection described by JNDI properties (3933963). */
	private static final int TYPE_JNDI = SOURCE | JNDI | FILTERS | 0xB;
	/** A result set given directly (132864). */
	private static final int TYPE_RESULTSET = SOURCE | RESULTSET;
	/** An external query runner (1797). */
	private static final int TYPE_RUNNER = SOURCE | 0x5;
	/** Constant formulas, with no data source behind them. */
	private static final int TYPE_FORMULA = 0xC;

	/**
	 * Set by the factory that built the instance; no setter changes it.
	 */
	private int type;
	/**
	 * Each create that calls source passes null for one of catalogID and catalog; setCatalog can
	 * fill catalog later.
	 */
	private CatalogKey catalogID;
	private JetUUniverse catalog;
	private String dataSourceName;
	private String queryName;
	private Connection connection;
	private String driver;
	private String url;
	private String username;
	private String password;
	private Properties jndi;
	private ResultSet resultSet;
	private JRExternalQueryRunner runner;
	private JetRptFormula[] formulas;
	private MappingNameBindInfo[] bindInfo;
	private String wherePortion;
	private String whereString;
	private String policyString;

	/**
	 * Private, so every instance comes from a create overload.
	 */
	private DataDescription(int type) {
		this.type = type;
	}

	/**
	 * Overwrites all four fields, including the one passed as null, and returns this so that
	 * create can chain it.
	 */
	private DataDescription source(CatalogKey catalogKey, JetUUniverse universe, String dataSource, String query) {
		this.catalogID = catalogKey;
		this.catalog = universe;
		this.dataSourceName = dataSource;
		this.queryName = query;
		return this;
	}

	/**
	 * Called only for the connection, URL and JNDI kinds, whose types carry the bits that let the
	 * three filter getters through.
	 */
	private DataDescription filters(String wherePortion, String whereStr, String policy) {
		this.wherePortion = wherePortion;
		this.whereString = whereStr;
		this.policyString = policy;
		return this;
	}

	/**
	 * Builds the URL kind, type 1959688, with no source or filters; create(driver, url, user,
	 * password) returns it unchanged, so its filter getters pass check and return null.
	 */
	private static DataDescription url(String driver, String url, String user, String password) {
		DataDescription dd = new DataDescription(TYPE_URL);
		dd.driver = driver;
		dd.url = url;
		dd.username = user;
		dd.password = password;
		return dd;
	}

	private static DataDescription connection(Connection conn) {
		DataDescription dd = new DataDescription(TYPE_CONNECTION);
		dd.connection = conn;
		return dd;
	}

	private static DataDescription jndi(Properties properties) {
		DataDescription dd = new DataDescription(TYPE_JNDI);
		dd.jndi = properties;
		return dd;
	}

	private static DataDescription resultSet(ResultSet rs, MappingNameBindInfo[] bindInfo) {
		DataDescription dd = new DataDescription(TYPE_RESULTSET);
		dd.resultSet = rs;
		dd.bindInfo = bindInfo;
		return dd;
	}

	public static DataDescription create(Connection connection, CatalogKey catalogKey, String dataSource, String query, String wherePortion, String whereStr, String policy) {
		return connection(connection).source(catalogKey, null, dataSource, query).filters(wherePortion, whereStr, policy);
	}

	public static DataDescription create(Properties properties, CatalogKey catalogKey, String dataSource, String query, String wherePortion, String whereStr, String policy) {
		return jndi(properties).source(catalogKey, null, dataSource, query).filters(wherePortion, whereStr, policy);
	}

	public static DataDescription create(String driver, String url, String user, String password, CatalogKey catalogKey, String dataSource, String query, String wherePortion, String whereStr, String policy) {
		return url(driver, url, user, password).source(catalogKey, null, dataSource, query).filters(wherePortion, whereStr, policy);
	}

	/**
	 * The filter arguments are typed Object but cast to String, so a non-String value fails here
	 * with ClassCastException; null passes through.
	 */
	public static DataDescription create(String driver, String url, String user, String password, JetUUniverse universe, String dataSource, String query, Object wherePortion, Object whereStr, Object policy) {
		return url(driver, url, user, password).source(null, universe, dataSource, query).filters((String) wherePortion, (String) whereStr, (String) policy);
	}

	/**
	 * No filters call is made: type 132864 has no filter bits, so the filter getters throw on this
	 * kind.
	 */
	public static DataDescription create(ResultSet resultSet, CatalogKey catalogKey, String dataSource, String query, MappingNameBindInfo[] bindInfo) {
		return resultSet(resultSet, bindInfo).source(catalogKey, null, dataSource, query);
	}

	/**
	 * Type 1797 carries only the source bits and kind 5, so every checked getter throws on this
	 * kind.
	 */
	public static DataDescription create(JRExternalQueryRunner runner, CatalogKey catalogKey, String dataSource, String query) {
		DataDescription dd = new DataDescription(TYPE_RUNNER);
		dd.runner = runner;
		return dd.source(catalogKey, null, dataSource, query);
	}

	/**
	 * Type 12 holds none of the mask bits, so every checked getter throws. With no source call,
	 * isNeedCatalogType stays false until setCatalog gives a non-null universe.
	 */
	public static DataDescription create(JetRptFormula[] formulas) {
		DataDescription dd = new DataDescription(TYPE_FORMULA);
		dd.formulas = formulas;
		return dd;
	}

	public static DataDescription create(Connection connection) {
		return connection(connection);
	}

	public static DataDescription create(Properties properties) {
		return jndi(properties);
	}

	public static DataDescription create(String driver, String url, String user, String password) {
		return url(driver, url, user, password);
	}

	public static DataDescription create(Properties properties, JetUUniverse universe, String dataSource, String query, String wherePortion, String whereStr, String policy) {
		return jndi(properties).source(null, universe, dataSource, query).filters(wherePortion, whereStr, policy);
	}

	public static DataDescription create(ResultSet resultSet, JetUUniverse universe, String dataSource, String query, MappingNameBindInfo[] bindInfo) {
		return resultSet(resultSet, bindInfo).source(null, universe, dataSource, query);
	}

	/** Fails unless this description's type carries the value of the given bit. */
	private void check(int bit, String what) throws DSException {
		// Requires every bit of the argument, and each caller passes one bit. Example:
		// getResultSet on a connection description computes 0x1C1707 & 0x20000 = 0 and throws
		// "data description of type 1840903 has no result set".
		if ((type & bit) != bit) {
			throw new DSException("data description of type " + type + " has no " + what);
		}
	}

	public JetUUniverse getCatalog() {
		return catalog;
	}

	public CatalogKey getCatalogID() {
		return catalogID;
	}

	public Connection getConnection() throws DSException {
		check(CONNECTION, "connection");
		return connection;
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public String getDriver() throws DSException {
		check(DRIVER, "driver");
		return driver;
	}

	public Properties getJNDI() throws DSException {
		check(JNDI, "JNDI properties");
		return jndi;
	}

	public String getPassword() throws DSException {
		check(PASSWORD, "password");
		return password;
	}

	public String getPolicyString() throws DSException {
		check(POLICY, "policy string");
		return policyString;
	}

	public String getQueryName() {
		return queryName;
	}

	public ResultSet getResultSet() throws DSException {
		check(RESULTSET, "result set");
		return resultSet;
	}

	public int getType() {
		return type;
	}

	public String getURL() throws DSException {
		check(URL, "URL");
		return url;
	}

	public String getUsername() throws DSException {
		check(USER, "user name");
		return username;
	}

	public String getWherePortionString() throws DSException {
		check(WHERE_PORTION, "where portion");
		return wherePortion;
	}

	public String getWhereString() throws DSException {
		check(WHERE, "where string");
		return whereString;
	}

	/** Whether the description names a catalog, so that its query can be served through it. */
	public boolean isNeedCatalogType() {
		// True when either catalog field is non-null, whether a create set it or setCatalog did;
		// false for the formula kind and for the creates that take only a connection, JNDI
		// properties or a URL.
		return catalogID != null || catalog != null;
	}

	/**
	 * Changes neither catalogID nor type, so it can turn isNeedCatalogType true on any kind, the
	 * formula kind included.
	 */
	public void setCatalog(JetUUniverse jetUUniverse) {
		this.catalog = jetUUniverse;
	}
}
