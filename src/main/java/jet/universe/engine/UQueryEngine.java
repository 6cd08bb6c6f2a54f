package jet.universe.engine;

import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import jet.connect.DbQuery;
import jet.dataengine8.core.queryengine.transform.AttributeContainer;
import jet.datasource.JRColDesc;
import jet.exception.FormulaSyntaxErrorException;
import jet.exception.FormulaRingException;
import jet.exception.ParseFormulaFailedException;
import jet.formula.JavaFormula;
import jet.rptengine.MappingFldsParseTool;
import jet.server.api.SecurityContext;
import jet.universe.JetUDatabase;
import jet.universe.JetUFileQuery;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUProcedure;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUSupportInfo;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.CannotFindQuery;
import jet.universe.exception.CannotUseGlobalVarInFrmlWhere;
import jet.universe.exception.FldNotFoundInQuery;
import jet.universe.exception.FormulaHasGrammarError;
import jet.universe.exception.QueryWhereFormulaGrammarError;
import jet.universe.exception.SubLinkError;
import toolkit.db.gui.ConnectionsBroker;
import toolkit.db.gui.JdbcDatabase;

/**
 * Runs a catalog queriable for a report: resolves the fields and formulas the report maps, makes
 * the statement and gives the records. The kind of queriable decides the engine (see
 * {@link #createEngine}).
 */
public abstract class UQueryEngine extends MappingFldsParseTool {

	protected DbQuery dbQuery;
	/** The catalog JDBC connection of the data source. */
	protected JetUJDBCConnection jCnnt;
	/** The database fields, in record order, and the index of each in the record. */
	protected Vector vecDbFields;
	protected int[] aiDbFieldsBackIndex;
	/** The database fields of the formulas in the local where condition, and their indexes. */
	protected Vector vecDbFieldsInLocalWhere;
	protected int[] aiDbFieldsInLocalWhereBackIndex;
	protected boolean bUseResultFile;
	protected Vector subLinks;
	protected Vector rptSubLinks;

	protected JavaFormula javaFormula;
	protected AttributeContainer attributeContainer;
	protected SecurityContext securityContext;
	protected Connection settingConnection;
	protected boolean needCloseSettingConnection;
	/** Whether the setting connection was opened by the engine from the JNDI data source. */
	private boolean ownsJndiConnection;
	protected String settingURL;
	protected String settingUser;
	protected String settingPassword;
	protected String settingDriver;
	protected String jndiDataSource;
	protected String rptUserName = "";
	protected Object jdbcDriversConfig;
	protected String wherePortionString;
	protected String addtionWhereString;
	protected Vector orderByFields;
	protected Vector orderByDirections;

	public UQueryEngine(JetUUniverse unvs, String dataSourceName, String strQueryName, Vector mappingFlds,
			Vector groupParams, Vector subLinks, boolean bUseResultFile) throws CannotFindEntity,
			CannotFindFrmlRefFld, FormulaHasGrammarError, CannotUseGlobalVarInFrmlWhere, FormulaRingException,
			ParseFormulaFailedException, QueryWhereFormulaGrammarError, FldNotFoundInQuery, SubLinkError {
		this(unvs, dataSourceName, strQueryName, mappingFlds, groupParams, subLinks, null, bUseResultFile);
	}

	public UQueryEngine(JetUUniverse unvs, String dataSourceName, String strQueryName, Vector mappingFlds,
			Vector groupParams, Vector subLinks, Vector rptSubLinks, boolean bUseResultFile)
			throws CannotFindEntity, CannotFindFrmlRefFld, FormulaHasGrammarError, CannotUseGlobalVarInFrmlWhere,
			FormulaRingException, ParseFormulaFailedException, QueryWhereFormulaGrammarError, FldNotFoundInQuery,
			SubLinkError {
		super(unvs, dataSourceName, strQueryName, mappingFlds, groupParams, new Vector(), 0, null);
		this.subLinks = subLinks;
		this.rptSubLinks = rptSubLinks;
		this.bUseResultFile = bUseResultFile;
	}

	/** The engine of the queriable of the data source: by its kind (query, file query, procedure, data source). */
	public static UQueryEngine createEngine(JetUUniverse unvs, String dataSourceName, String strQueryName,
			Vector mappingFlds, Vector groupParams, Vector subLinks, boolean bUseResultFile)
			throws CannotFindEntity, CannotFindFrmlRefFld, FormulaHasGrammarError, CannotUseGlobalVarInFrmlWhere,
			FormulaRingException, ParseFormulaFailedException, QueryWhereFormulaGrammarError, FldNotFoundInQuery,
			CannotFindQuery, SubLinkError {
		JetUQueriable q = unvs.getQueriableByResourceName(dataSourceName, strQueryName);
		if (q instanceof JetUFileQuery)
			return new UFileQueryEngine(unvs, dataSourceName, strQueryName, mappingFlds, groupParams, subLinks,
					bUseResultFile);
		if (q instanceof JetUProcedure)
			return new UProcedureEngine(unvs, dataSourceName, strQueryName, mappingFlds, groupParams, subLinks,
					bUseResultFile);
		if (q instanceof JetUUserDataSource)
			return new UUDSEngine(unvs, dataSourceName, strQueryName, mappingFlds, groupParams, subLinks,
					bUseResultFile);
		if (q instanceof JetUQuery)
			return new UPsqlQueryEngine(unvs, dataSourceName, strQueryName, mappingFlds, groupParams, subLinks,
					bUseResultFile);
		throw new CannotFindQuery(strQueryName);
	}

	/** Makes the query that runs the statement. */
	protected abstract void createDbQuery() throws FldNotFoundInQuery;

	/** The fields of the queriable. */
	protected abstract Vector getTotalCols();

	/** The descriptions of the columns of the records, by one-based column index. */
	public abstract JRColDesc[] getColDescs();

	public DbQuery getDBQuery() {
		return dbQuery;
	}

	public void setJavaFormula(JavaFormula javaFormula) {
		this.javaFormula = javaFormula;
	}

	public JavaFormula getJavaFormula() {
		return javaFormula;
	}

	public void setAttributeContainer(AttributeContainer attributeContainer) {
		this.attributeContainer = attributeContainer;
	}

	public void setSecurityContext(SecurityContext securityContext) {
		this.securityContext = securityContext;
	}

	/** A connection given by the caller to run the query on. */
	public void setConnection(Connection con) {
		settingConnection = con;
	}

	/** The connection settings to run the query on instead of the catalog's. */
	public void setConnection(String url, String user, String password, String driver) {
		settingURL = url;
		settingUser = user;
		settingPassword = password;
		settingDriver = driver;
	}

	/** The connection settings to run the query on instead of the catalog's. */
	public void setConnection(URL url, Object user, Object password, Object driver) {
		setConnection(url == null ? null : url.toString(), user == null ? null : user.toString(),
				password == null ? null : password.toString(), driver == null ? null : driver.toString());
	}

	/** The JNDI data source to run the query on. */
	public void setJNDIdatasource(String jndiName, String user, String password) {
		jndiDataSource = jndiName;
		settingUser = user;
		settingPassword = password;
	}

	/** Whether the engine closes the connection set by the caller when it ends. */
	public void setNeedCloseSettingConnection(boolean b) {
		needCloseSettingConnection = b;
	}

	public void setRptUserName(String userName) {
		rptUserName = userName;
	}

	public void setJdbcDriversConfig(Object config) {
		jdbcDriversConfig = config;
	}

	/** The where portion added to the statement. */
	public void setWherePortionString(String s) {
		wherePortionString = s;
	}

	/** A further condition added to the statement's where clause. */
	public void setAddtionWhereString(String s) {
		addtionWhereString = s;
	}

	/** The sort pushed down to the statement: fields and their directions. */
	public void setOrderBy(Vector fields, Vector directions) {
		orderByFields = fields;
		orderByDirections = directions;
	}

	/** Takes the catalog JDBC connection of the data source too. */
	protected void setQuery(String dataSourceName, String strQueryName) {
		super.setQuery(dataSourceName, strQueryName);
		JetUDatabase db = dataSourceName == null ? unvs.getDatabase() : unvs.getDatabase(dataSourceName);
		if (db != null && db.getConnection() instanceof JetUJDBCConnection)
			jCnnt = (JetUJDBCConnection) db.getConnection();
	}

	/** The support information of the catalog connection. */
	protected JetUSupportInfo getSupportInfo() {
		return jCnnt.getSupportInfo();
	}

	/**
	 * The database to run the query on, with the given transaction isolation and read-only codes:
	 * the connection given by the caller, else the connection settings or JNDI data source given,
	 * else the catalog connection.
	 */
	protected JdbcDatabase createJdbcDatabase(int transactionIsolation, int readOnly) {
		JdbcDatabase db;
		if (settingConnection != null)
			db = new JdbcDatabase(settingConnection);
		else if (settingURL != null)
			db = new JdbcDatabase(settingURL, settingUser, settingPassword, settingDriver);
		else if (jndiDataSource != null) {
			try {
				settingConnection = ConnectionsBroker.getJNDIConnection(jndiDataSource, settingUser, settingPassword);
				ownsJndiConnection = true;
			} catch (Exception e) {
				throw new IllegalStateException("JNDI data source " + jndiDataSource, e);
			}
			db = new JdbcDatabase(settingConnection);
		} else
			db = new JdbcDatabase(jCnnt.getURL(), jCnnt.user.get(), jCnnt.password.get(), jCnnt.getJdbcDriver());
		db.setTransactionIsolation(transactionIsolation);
		db.setReadOnly(readOnly);
		return db;
	}

	/**
	 * Finds the mapping fields, the local where and the parameters (as MappingFldsParseTool
	 * does), then makes the query with the settings given so far (user name, drivers, where
	 * portion, order).
	 */
	public void initialize() throws QueryWhereFormulaGrammarError, FormulaRingException, ParseFormulaFailedException,
			CannotUseGlobalVarInFrmlWhere, CannotFindFrmlRefFld, FormulaHasGrammarError, CannotFindEntity,
			FldNotFoundInQuery, FormulaSyntaxErrorException {
		super.initialize();
		initQuery();
		createDbQuery();
	}

	/** Registers the parameters the statement uses; a kind of queriable whose statement has them does it. */
	protected void initQuery() {
	}

	/** Runs the statement. */
	public void start() throws SQLException {
		try {
			dbQuery.execute();
		} catch (ClassNotFoundException e) {
			throw new SQLException("no JDBC driver " + e.getMessage(), e);
		}
	}

	/** The result set of the statement (run first when it has not run). */
	public ResultSet getResultSet() throws SQLException, ClassNotFoundException {
		return dbQuery.getResultSet() != null ? dbQuery.getResultSet() : dbQuery.execute();
	}

	/** The statement run. */
	public String getSqlStatement() {
		return dbQuery == null ? null : dbQuery.getSqlStatement();
	}

	/** Ends the run and releases the connection; one given by the caller is closed when asked. */
	public void end() throws SQLException {
		try {
			if (dbQuery != null)
				dbQuery.close();
		} finally {
			if (ownsJndiConnection) {
				Connection con = settingConnection;
				settingConnection = null;
				ownsJndiConnection = false;
				con.close();
			} else if (settingConnection != null && needCloseSettingConnection)
				settingConnection.close();
		}
	}

	/** Releases the memory the engine holds (the statement stays to be ended). */
	public void clearMem() {
		super.clearMem();
		vecDbFields = null;
		aiDbFieldsBackIndex = null;
		vecDbFieldsInLocalWhere = null;
		aiDbFieldsInLocalWhereBackIndex = null;
	}

	/** The names of the parameters the statement uses, when they are only collected. */
	protected Vector paramNames = new Vector();
	/** The links of sub-reports that bind parameters of the statement. */
	protected Vector paramLinks = new Vector();

	/** Takes the sub-report links again (values of the main report's current record). */
	public void updateSubLink(Vector theSubLinks) {
		throw new UnsupportedOperationException("not written yet");
	}
}
