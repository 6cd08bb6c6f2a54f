/*
 * Describes a catalog connection backed by a JDBC data source. It keeps the URL, driver, user,
 * password and option settings in Jet property objects, and it reads table and column metadata
 * through connections it borrows from ConnectionToolkit. Driver capabilities and type information
 * are cached in a JetUJdbcSupportInfo child: getSupportInfo finds or creates that child, and
 * fetchSupportInfo fills it from a live connection. addTableViews walks the catalog's tables and
 * calls createTableInfo for each matching one; that method reads the columns and resolves array
 * and unresolved column types with small probe queries. Each metadata method frees its connection
 * in a finally block, and static maps give the property editor an index and a grouping for the
 * property names.
 */
package jet.universe;

import java.sql.Array;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;
import java.util.Vector;

import jet.JResource;
import jet.connect.DbColDesc;
import jet.controls.JetBoolean;
import jet.controls.JetEnumeration;
import jet.controls.JetObject;
import jet.controls.JetPassword;
import jet.controls.JetString;
import jet.controls.JetVector;
import jet.log.JRLogger;
import jet.universe.exception.AddTableViewException;
import jet.util.HashVector;

import toolkit.db.ConnectionInfo;
import toolkit.db.ConnectionToolkit;
import toolkit.db.DbTools;
import toolkit.db.TableInfo;
import toolkit.db.gui.ConnectionsBroker;
import toolkit.db.gui.MappingSQLType;

/**
 * The property fields below register themselves with this object by receiving this in their
 * constructors, and their string names are the keys used in nameIdx and grpDesc.
 */
public class JetUJDBCConnection extends JetUConnection {
    // Index definitions for getColumns() call.
    static final int JDBC_COLDESC_COLUMN_NAME = 4; // String => column name
    static final int JDBC_COLDESC_DATA_TYPE = 5; // short => SQL type from java.sql.Types
    static final int JDBC_COLDESC_DATA_TYPE_NAME = 6; // String => Data source dependent type name
    static final int JDBC_COLDESC_COLUMN_SIZE = 7; // int => column size. For char or date
    // types this is the maximum number of chars, for numeric or decimal
    // types it is precision.
    static final int JDBC_COLDESC_DECIMAL_DIGITS = 9; // int => the number of fractional digits
    /**
     * These values double as selectors for getInfoFromResultSet, which maps each one to the
     * matching ResultSetMetaData query for a single column.
     */
    static final int JDBC_COLDESC_NULLABLE = 11; // int => nullability
    //java.sql.DatabaseMetaData
    //columnNoNulls - might not allow NULL values                      0

    // columnNullable - definitely allows NULL values
    //columnNullableUnknown - nullability unknown

    public final static int EXTRA_NAME_JDBC = 0; //Use the JDBC driver to get this info.
    /**
     * setConnectionInfo copies the extra-name and quote characters from ConnectionInfo only under
     * this value; any other value makes it read them from the driver instead.
     */
    public final static int EXTRA_NAME_USERDEFINED = 1; //use the user defined string as this info;

    //metadata
    public final static int TRANSACTION_DEFAULT = 0;
    /**
     * These codes are this class's own numbering (0 to 5) and not the values of
     * java.sql.Connection's TRANSACTION_ constants, where for example TRANSACTION_SERIALIZABLE is
     * 8, so they cannot be handed to Connection.setTransactionIsolation unchanged.
     */
    public final static int TRANSACTION_NONE = 1; //Transactions are not supported.
    public final static int TRANSACTION_READ_UNCOMMITTED = 2; //Dirty reads, non-repeatable reads and phantom reads can occur.
    public final static int TRANSACTION_READ_COMMITTED = 3; //Dirty reads are prevented; non-repeatable reads and phantom reads can occur.
    public final static int TRANSACTION_REPEATABLE_READ = 4; //Dirty reads and non-repeatable reads are prevented; phantom reads can occur.
    public final static int TRANSACTION_SERIALIZABLE = 5; //Dirty reads, non-repeatable reads and phantom reads are prevented.

    /**
     * Codes stored in readOnly; initialize starts every connection at READ_ONLY_DEFAULT (1), with
     * 2 for read-only and 0 for writable.
     */
    public final static int READ_ONLY_DEFAULT = 1;
    public final static int READ_ONLY_TRUE = 2;
    public final static int READ_ONLY_FALSE = 0;

    public JetString url = new JetString(this, "URL");
    public JetString drv = new JetString(this, "Driver"); //JDBC Driver
    public JetString user = new JetString(this, "User");
    public JetPassword password = new JetPassword(this, "Password");
    public JetEnumeration extraNamePattern = new JetEnumeration(this, "ExtraNamePattern", 35); //0: use jdbc info; 1:use the internal dictionary info;
    /**
     * When true, the next updateSupportInfo call refetches support info from the database and then
     * clears the flag; createNew sets it on every copy it makes.
     */
    public JetBoolean uptoDateSI = new JetBoolean(this, "uptoDateSI");
    public JetEnumeration transactionIsolation = new JetEnumeration(this, "TransactionIsolation", 98);
    public JetEnumeration readOnly = new JetEnumeration(this, "ReadOnly", 84);
    public JetString sqlNameAnalyser = new JetString(this, "SQLNameAnalyser");
    public JetString sqlStmtCreator = new JetString(this, "SQLStmtCreator");
    public JetString customQueryOptimizer = new JetString(this, "CustomQueryOptimizer");
    public JetVector schemaNames = new JetVector(this, "SchemaName");
    public JetBoolean explicitInnerJoin = new JetBoolean(this, "ExplicitInnerJoin");

    // Escape character conversion
    public JetString escapeCharacter = new JetString(this, "EscapeCharacter");
    public JetString escapeReplaced = new JetString(this, "EscapeReplaced");

    /**
     * Transient, so it is not kept with the stored properties. getTypeInfo sets it to 1 after a
     * failed type-info fetch so that later calls stop retrying, and a value of 2 keeps that
     * failure from changing it.
     */
    public transient int conFlag = 0; //0: is first coming 1: can create NA 2:default set

    private static JRLogger logger = JRLogger.getLogger(JetUJDBCConnection.class.getName());

    /**
     * Only applies defaults; no support info child exists until getSupportInfo or
     * createSupportInfo adds one.
     */
    public JetUJDBCConnection() {
        super();
        initialize();
    }

    /**
     * Stores the settings and then connects at once through createSupportInfo, so a bad URL or
     * driver shows up here as SQLException or ClassNotFoundException.
     */
    public JetUJDBCConnection(String strName, String strDescription, String strURL, String strUser, String strPassword,
                              int iQualifiedNamePattern, String strDriver)
            throws SQLException, ClassNotFoundException {
        super(strName, strDescription);
        initialize();

        url.set(strURL);
        user.set(strUser);
        password.set(strPassword);
        drv.set(strDriver);
        qualifiedNamePattern.set(new Integer(iQualifiedNamePattern));
        createSupportInfo();
    }

    /**
     * Unlike the constructor above, connection failures while reading support info are swallowed
     * inside setConnectionInfo, and no read happens at all when the pattern is user defined.
     */
    public JetUJDBCConnection(String strName, String strDescription, ConnectionInfo conInfo)
            throws SQLException, ClassNotFoundException {
        super(strName, strDescription);
        initialize();
        setConnectionInfo(conInfo);
        conInfo = null;
    }

    /**
     * Defaults shared by every constructor: extra names come from JDBC, isolation and read-only
     * use their default codes, date and time formats come from DbTools, pre-join is on, explicit
     * inner join is off and security is off. The edit flag value 3 is passed to the property
     * objects as is.
     */
    protected void initialize() {
        qualifiedNamePattern.set(new Integer(0));
        extraNamePattern.set(new Integer(EXTRA_NAME_JDBC));
        encodingPattern.set(new Integer(0));
        dateFormat.set(DbTools.DEF_DATE_FORMAT);
        timeFormat.set(DbTools.DEF_TIME_FORMAT);
        timestampFormat.set(DbTools.DEF_TIMESTAMP_FORMAT);
        uptoDateSI.set(false);
        uptoDateSI.setEditFlag(3);

        transactionIsolation.set(new Integer(TRANSACTION_DEFAULT));
        readOnly.set(new Integer(READ_ONLY_DEFAULT));

        security.set(false);
        sqlNameAnalyser.setEditFlag(3);
        preJoin.set(true);
        explicitInnerJoin.set(false);

    }

    /**
     * Adds an empty support info child first, because fetchSupportInfo finds the child to fill
     * through getSupportInfo.
     */
    protected void createSupportInfo() throws SQLException, ClassNotFoundException {
        JetUJdbcSupportInfo suppInfo = new JetUJdbcSupportInfo();
        add(suppInfo);

        // Fetch support info
        fetchSupportInfo();
    }

    /**
     * Two connections count as the same database only when both are JDBC connections whose trimmed
     * URLs match ignoring case. This side's URL must not be null, since equalsIgnoreCase is called
     * on it.
     */
    @Override
    public boolean cnntToSameDB(JetUConnection cnnt) {
        if (cnnt instanceof JetUJDBCConnection) {
            String thisURL = this.getURL();
            String thatURL = ((JetUJDBCConnection) cnnt).getURL();
            return thisURL.equalsIgnoreCase(thatURL);
        } else
            return false;
    }

    /**
     * Returns the stored URL trimmed of surrounding whitespace, or null when none is set; every
     * URL comparison and lookup in this class goes through here.
     */
    public String getURL() {
        if (url.get() == null)
            return url.get();
        return url.get().trim();
    }

    public void setURL(String strURL) {
        url.set(strURL);
    }

    /**
     * Same trimming rule as getURL, applied to the driver class name.
     */
    public String getJdbcDriver() {
        if (drv.get() == null)
            return drv.get();
        return drv.get().trim();
    }

    public void setJdbcDriver(String strDriver) {
        drv.set(strDriver);
    }

    public String getUID() {
        return user.get();
    }

    public void setUID(String strUser) {
        user.set(strUser);
    }

// Escape character conversion

    public void setEscapeCharacter(String escapeCharacter) {
        this.escapeCharacter.set(escapeCharacter);
    }

    public String getEscapeCharacter() {
        return escapeCharacter.get();
    }

    public void setEscapeReplaced(String escapeReplaced) {
        this.escapeReplaced.set(escapeReplaced);
    }

    public String getEscapeReplaced() {
        return escapeReplaced.get();
    }

    public String getPSWD() {
        return password.get();
    }

    public void setPSWD(String strPassword) {
        password.set(strPassword);
    }

    public int getExtraNamePattern() {
        return extraNamePattern.intValue();
    }

    public void setExtraNamePattern(int iExtraNamePattern) {
        extraNamePattern.set(new Integer(iExtraNamePattern));
    }

    public boolean isUptoDateSupportInfo() {
        return uptoDateSI.get();
    }

    public void setTransactionIsolation(int iTransactionIsolation) {
        transactionIsolation.set(new Integer(iTransactionIsolation));
    }

    public int getTransactionIsolation() {
        return transactionIsolation.intValue();
    }

    public void setReadOnly(int iReadOnly) {
        readOnly.set(new Integer(iReadOnly));
    }

    public int getReadOnly() {
        return readOnly.intValue();
    }

    /**
     * Builds a fresh snapshot from the current values. The extra-name and quote characters come
     * from the support info child, which getSupportInfo creates empty if it is missing.
     */
    public ConnectionInfo getConnectionInfo() {
        return new ConnectionInfo(getURL(), getUID(), getPSWD(), getJdbcDriver(), getQualifiedNamePattern(),
                getExtraNamePattern(),
                getSupportInfo().getExtraNameChar(), getSupportInfo().getQuoteChar(),
                getEncodingPattern(), getDateFormat(), getTimeFormat(), getTimestampFormat(), isUptoDateSupportInfo(),
                getTransactionIsolation(), getReadOnly());
    }

    /**
     * URL, user, password and driver are set before the support info read below, which passes this
     * object to ConnectionToolkit.getConnection.
     */
    public void setConnectionInfo(ConnectionInfo conInfo) {
        setURL(conInfo.getUrl());
        setUID(conInfo.getUid());
        setPSWD(conInfo.getPassword());
        setJdbcDriver(conInfo.getDriver());
        setQualifiedNamePattern(conInfo.getQualifiedNamePattern());
        setDateFormat(conInfo.getDateFormat());
        setTimeFormat(conInfo.getTimeFormat());
        setTimestampFormat(conInfo.getTimestampFormat());

        int iExtraNamePattern = conInfo.getExtraNamePattern();
        // User-defined characters are taken straight from conInfo. Otherwise they are read from
        // the driver, and a connection or class-loading failure is ignored so that the remaining
        // settings are still applied.
        if (iExtraNamePattern == EXTRA_NAME_USERDEFINED) {
            getSupportInfo().setExtraNameChar(conInfo.getExtraNameChar());
            getSupportInfo().setQuoteChar(conInfo.getQuoteNameChar());
        } else {
            try {
                fetchSupportInfo();
            } catch (SQLException e) {
                // ignored
            } catch (ClassNotFoundException e) {
                // ignored
            }
        }
        setExtraNamePattern(iExtraNamePattern);

        setEncodingPattern(conInfo.getEncodingPattern());
        setTransactionIsolation(conInfo.getTransactionIsolation());
        setReadOnly(conInfo.getReadOnly());

        setUptoDateSupportInfo(conInfo.isUptoDateSupportInfo());
    }

    public void setUptoDateSupportInfo(boolean bUpToDate) {
        uptoDateSI.set(bUpToDate);
    }

    /**
     * Update support info from db. if update flag true.
     */
    @Override
    public void updateSupportInfo() throws SQLException, ClassNotFoundException {
        if (uptoDateSI.get()) {
            fetchSupportInfo();
            setUptoDateSupportInfo(false);
        }
    }

    @Override
    public void fetchSupportInfo() throws SQLException, ClassNotFoundException {
        // The connection is obtained before the try, so a failure to connect throws without
        // reaching freeConnection; once it is obtained, it is always returned.
        Connection con = ConnectionToolkit.getConnection(this);
        try {
        JetUJdbcSupportInfo suppInfo = getJdbcSupportInfo();
        suppInfo.fetchJDBCSupportInfo(con);
        } finally {
            ConnectionToolkit.freeConnection(con);
        }
    }

    /**
     * Returns the cached type info and fetches it once when the cache is empty. For example, if
     * the first call's fetch throws SQLException, conFlag becomes 1 and the empty vector is
     * returned; later calls then skip the fetch and return the empty vector directly. A
     * ClassNotFoundException leaves conFlag unchanged, so the next call retries.
     */
    @Override
    public Vector getTypeInfo() {
        JetUJdbcSupportInfo supportinfo = getJdbcSupportInfo();
        if (supportinfo != null) {
            Vector vecTypeInfos = supportinfo.getTypeInfo();
            if (vecTypeInfos.size() == 0 && conFlag != 1)
            {
                try {
                    Connection con = ConnectionToolkit.getConnection(this);
                    try {
                        supportinfo.fetchJDBCTypeInfo(con);
                    } finally {
                        ConnectionToolkit.freeConnection(con);
                    }
                    vecTypeInfos = supportinfo.getTypeInfo();
                } catch (ClassNotFoundException e) {
                    // ignored
                } catch (SQLException e) {
                    if (conFlag != 2)
                        conFlag = 1;
                }
            }
            return vecTypeInfos;
        }
        return null;
    }

    @Override
    protected boolean isSQLTypeCaseSensitive(int iSQLType) {
        // A type with no type-info entry is treated as case-insensitive.
        JetUJDBCTypeInfo typeInfo = getTypeInfo(iSQLType);
        return (typeInfo == null) ? false : typeInfo.CaseSensitive.get();
    }

    /**
     * Builds a detached copy. The no-argument constructor adds no support info child, so the child
     * made here from this connection's support info is the one getSupportInfo later finds on the
     * copy. The extra-name and quote characters are then set on it explicitly. Because uptoDateSI
     * is set, the copy refetches driver info on its first updateSupportInfo call.
     */
    @Override
    public JetUConnection createNew() {
        JetUJDBCConnection newCnnt = new JetUJDBCConnection();
        newCnnt.setResourceName(getResourceName());
        newCnnt.setUptoDateSupportInfo(true);
        JetObject.copyProperties(newCnnt, this);
        newCnnt.add(getSupportInfo().createNew());
        JetUSupportInfo newSupportInfo = newCnnt.getSupportInfo();
        JetUSupportInfo supportInfo = getSupportInfo();
        newSupportInfo.setExtraNameChar(supportInfo.getExtraNameChar());
        newSupportInfo.setQuoteChar(supportInfo.getQuoteChar());
        return newCnnt;
    }

    /**
     * copy information from the source JDBCConnection.
     */
    public void copyPropsFrom(JetUJDBCConnection cnnt) {
        setDesc(cnnt.getDesc());
        setURL(cnnt.getURL());
        setUID(cnnt.getUID());
        setPSWD(cnnt.getPSWD());
        setQualifiedNamePattern(cnnt.getQualifiedNamePattern());
        setJdbcDriver(cnnt.getJdbcDriver());
        setDateFormat(cnnt.getDateFormat());
        setTimeFormat(cnnt.getTimeFormat());
        setTimestampFormat(cnnt.getTimestampFormat());
        getSupportInfo().setExtraNameChar(cnnt.getSupportInfo().getExtraNameChar());
        getSupportInfo().setQuoteChar(cnnt.getSupportInfo().getQuoteChar());
        setExtraNamePattern(cnnt.getExtraNamePattern());
        setEncodingPattern(cnnt.getEncodingPattern());
        setTransactionIsolation(cnnt.getTransactionIsolation());
        setReadOnly(cnnt.getReadOnly());
        setPrejoin(cnnt.isPreJoin());
        explicitInnerJoin.set(cnnt.explicitInnerJoin.get());

        // Escape character conversion
        setEscapeCharacter(cnnt.getEscapeCharacter());
        setEscapeReplaced(cnnt.getEscapeReplaced());
    }

    /**
     * Lists the catalog's tables matching the catalog, schema and table patterns and keeps rows
     * whose type matches iType. Each kept row gets a TableInfo from createTableInfo and is
     * registered under a unique resource name. If any registration returns null, the method throws
     * after the loop instead of returning the names, and tables registered earlier in the loop are
     * not undone.
     */
    @Override
    public Vector addTableViews(String strCatalogName, String schemaPattern, String tablePattern, int iType)
            throws ClassNotFoundException, SQLException, AddTableViewException {
        Vector retVec = new Vector();
        StringBuffer bufError = new StringBuffer();
        Connection con = ConnectionToolkit.getConnection(this);
        ResultSet rs = null;
        try {
        DatabaseMetaData dma = con.getMetaData();

        // A null type array asks the driver for every table type; filtering by iType happens in
        // the loop.
        rs = dma.getTables(strCatalogName, schemaPattern, tablePattern, null);

        String strSchemaName = "";
        String strTableName = "";
        String strTableType = "";
        while (rs.next()) {
            // The catalog parameter is overwritten with each row's own catalog, so createTableInfo
            // receives the actual catalog instead of the pattern that was passed in.
            strCatalogName = rs.getString(1);
            strSchemaName = rs.getString(2);
            strTableName = rs.getString(3);

            // Column 4 is the table type text. For example, "SYSTEM TABLE" maps to 1 because it
            // contains TABLE, "VIEW" maps to 2, and "SYNONYM" maps to -1.
            int iTypeInCatalog = getIntValueFromType(rs.getString(4));
            if (!isMatchingType(iTypeInCatalog, iType))
                continue;

            // Appends 0, 1, 2 and so on to the bare table name until the name is unused. If ORDERS
            // and ORDERS0 exist, the tries go ORDERS, ORDERS0, ORDERS1, and ORDERS1 is kept.
            String strResourceName = strTableName;
            int index = 0;
            while (isNameExist(strResourceName)) {
                strResourceName = strTableName + String.valueOf(index);
                index++;
            }

            // createTableInfo obtains its own connection through ConnectionToolkit while this
            // result set is still open.
            TableInfo tableInfo = createTableInfo(strCatalogName, strSchemaName, strTableName, iTypeInCatalog);

            JetUTableView table = addTableView(strResourceName, tableInfo);
            if (table == null)
                bufError.append(("Catalog Name: " + strCatalogName + "\n" + "Schema Name: " +
                        strSchemaName + "\n" + "Table Name: " + strTableName));
            retVec.addElement(strResourceName);
        }
        } finally {
            // The nested finally frees the connection even when closing the result set throws.
            try {
                if (rs != null)
                    rs.close();
            } finally {
                ConnectionToolkit.freeConnection(con);
            }
        }
        if (bufError.length() > 0)
            throw new AddTableViewException(0, bufError.toString());

        return retVec;
    }

    // 1: table, 2: view, -1: other
    private int getIntValueFromType(String strType) {
        if (strType.indexOf("TABLE") != -1)
            return 1;
        else if (strType.indexOf("VIEW") != -1)
            return 2;
        else
            return -1;
    }

    /**
     * Errors from either step are logged rather than thrown. DriverManager.getDriver throws when
     * no registered driver accepts the URL, and in that case null is returned.
     */
    public Driver getDriver() {
        Driver driver = null;
        Connection con = null;
        // Get a connection to access JDBC specific informations(type info, meta data, etc)
        try {
            con = ConnectionToolkit.getConnection(this);
        } catch (Exception e) {
            if (logger.isErrorEnabled())
                logger.error("", e);
        }
        try {
            driver = DriverManager.getDriver(getURL());
            ConnectionToolkit.freeConnection(con);
        } catch (SQLException e) {
            if (logger.isErrorEnabled())
                logger.error("", e);
        }
        return driver;
    }

    /*using the same method as for tables*/
    public Vector getFieldsOfView(String qualifier, String owner, String strView)
            throws SQLException, ClassNotFoundException {
        return getFieldsOfTable(qualifier, owner, strView);
    }

    /**
     * Unlike createTableInfo, column types go straight to MappingSQLType here, with no array,
     * OTHER or TINYINT adjustment.
     */
    @Override
    public Vector getFieldsOfTable(String qualifier, String owner, String tablname)

            throws SQLException, ClassNotFoundException {
        Connection connection = ConnectionToolkit.getConnection(this);
        ResultSet rs = null;
        try {
        DatabaseMetaData dma = connection.getMetaData();

        // Get the column information using the driver information.
        if (qualifier != null && qualifier.length() == 0)
            qualifier = null;

        // In DatabaseMetaData.getColumns, null means "do not narrow by this part", while an empty
        // string matches only objects without a catalog or schema, so empty inputs are widened to
        // null.
        if (owner != null && owner.length() == 0)
            owner = null;

        String strColumnPattern = null;

        // For a bug of InterClient driver.
        String strDriverName = dma.getDriverName();
        // For the one driver name matched exactly here, the "%" column pattern is used from the
        // start.
        if (strDriverName.equals("InterClient")) {
            logger.debug("The current JDBC driver is InterClient.  Use \"%\" to get information.");
            strColumnPattern = "%";
        }

        rs = dma.getColumns(qualifier, owner, tablname, strColumnPattern);
        Vector cols = new Vector();

        boolean bHasMoreCol = rs.next();

        // If a null pattern yields no rows, the query is repeated once with "%", which covers
        // drivers that return nothing for a null column pattern.
        if (!bHasMoreCol) {
            strColumnPattern = "%";
            rs.close();
            rs = dma.getColumns(qualifier, owner, tablname, strColumnPattern);
            bHasMoreCol = rs.next();
        }

        int i = 0;
        while (bHasMoreCol) {
            // Column names are trimmed, and size, digits and nullability come from the driver row
            // as is.
            DbColDesc coldesc =
                    new DbColDesc(rs.getString(JDBC_COLDESC_COLUMN_NAME).trim(),
                            MappingSQLType.mapColType(rs.getInt(JDBC_COLDESC_DATA_TYPE)),
                            rs.getInt(JDBC_COLDESC_COLUMN_SIZE),
                            rs.getInt(JDBC_COLDESC_DECIMAL_DIGITS),
                            rs.getInt(JDBC_COLDESC_NULLABLE));
            cols.addElement(coldesc);
            bHasMoreCol = rs.next();
        }

        return cols;
        } finally {
            try {
                if (rs != null)
                    rs.close();
            } finally {
                ConnectionToolkit.freeConnection(connection);
            }
        }
    }

    /**
     * Check the JDBC connection information.
     *
     * @return boolean
     */
    public static boolean IsConnectionOK(String strURL,
                                         String strUser,
                                         String strPassword,
                                         String strDriver,
                                         StringBuffer strbufMsg) {
        try {
            String strMessage = "URL:\t" + strURL + "\n" + "User:\t" + strUser + "\n" + "Driver:\t" + strDriver + "\n";
            logger.debug(strMessage);
            //Connect to the DB
            Connection connectionTest =
                    ConnectionsBroker.getConnection(strURL, strUser, strPassword, strDriver);
            if (connectionTest != null)
                ConnectionsBroker.freeConnection(connectionTest);

            return true;
        } catch (SQLException e) {
            // An empty or missing driver message is replaced by a generic hint about the
            // connection settings.
            if ((e.getMessage() != null) && (e.getMessage().length() >= 1)) {
                strbufMsg.append(e.getMessage());
            } else {
                strbufMsg.append("An error occurs when creating the connection. Check the connection settings.");
            }
            logger.error("", e);
        } catch (ClassNotFoundException e) {
            String strErr = e.getMessage();
            // The message from the exception is inserted into the CAT_91 resource message, with
            // null becoming an empty string.
            strbufMsg.append(JResource.getMessage("CAT_91", (strErr != null) ? strErr : ""));
            logger.error("", e);
        }
        return false;
    }

    @Override
    public String getInstancePrefix() {
        return "JDBCConnection";
    }

    /**
     * The cast always succeeds with the getSupportInfo shown below, which returns only
     * JetUJdbcSupportInfo children or a new one.
     */
    public JetUJdbcSupportInfo getJdbcSupportInfo() {
        return (JetUJdbcSupportInfo) getSupportInfo();
    }

    /**
     * The TableInfo is built from the names as given, before empty qualifier and owner names are
     * turned into null for the metadata query. Columns are then read as in getFieldsOfTable, with
     * extra handling for array, unresolved and TINYINT types.
     */
    @Override
    public TableInfo createTableInfo(String strQualifierName, String strOwnerName, String strTableName, int iType)
            throws SQLException {
        TableInfo tableInfo = new TableInfo(strQualifierName, strOwnerName, strTableName, iType);
// Get the column information using the driver information.
        if (strQualifierName != null && strQualifierName.length() == 0)
            strQualifierName = null;

        Connection connection = null;
        try {
            connection = ConnectionToolkit.getConnection(this);
        } catch (ClassNotFoundException e) {
            logger.debug(e.getMessage());
        }
        ResultSet rs = null;
        try {
        // For drivers whose upper-cased name contains any of the three listed tokens, the catalog
        // is set on the borrowed connection before columns are read, and only when a non-blank
        // qualifier is given.
        if (strQualifierName != null && strQualifierName.trim().length() > 0) {
            DatabaseMetaData dma = connection.getMetaData();
            if (dma != null) {
                String driverName = dma.getDriverName();
                if (driverName != null) {
                    driverName = driverName.toUpperCase();
                    // Some drivers need the catalog set explicitly
                    if (driverName.indexOf("SQLSRV") >= 0 || driverName.indexOf("SQLSERVER") >= 0 || driverName.indexOf("I-NET UNA") >= 0)
                        connection.setCatalog(strQualifierName);
                }
            }
        }


        DatabaseMetaData dma = connection.getMetaData();

        // The owner is normalised after the TableInfo is built, so the TableInfo keeps an empty
        // owner while the query uses null.
        if (strOwnerName != null && strOwnerName.length() == 0)
            strOwnerName = null;

        String strColumnPattern = null;

        // For a bug of InterClient driver.
        String strDriverName = dma.getDriverName();
        if (strDriverName.equals("InterClient")) {
            logger.debug("JDBC Connection\nThe current JDBC driver is InterClient.  Use \"%\" to get information.");
            strColumnPattern = "%";
        }

        rs = dma.getColumns(strQualifierName, strOwnerName, strTableName, strColumnPattern);
        Vector columnsVec = new Vector();

        boolean bHasMoreCol = rs.next();
        // Same single retry with "%" as in getFieldsOfTable when the first query returns no rows.
        if (!bHasMoreCol) {
            rs.close();
            strColumnPattern = "%";
            rs = dma.getColumns(strQualifierName, strOwnerName, strTableName, strColumnPattern);
            bHasMoreCol = rs.next();
        }

// Oracle may report some columns as OTHER; resolve those from the type name
// (column 6) or from the metadata of a query.
        String productName = dma.getDatabaseProductName().toUpperCase();
        // Set when the upper-cased product name contains the token; only then are columns reported
        // as OTHER resolved further below.
        boolean isOracle = (productName.indexOf("ORACLE") != -1);

        int i = 0;
        while (bHasMoreCol) {
            String col_name = rs.getString(JDBC_COLDESC_COLUMN_NAME).trim();
            int sql_type = rs.getInt(JDBC_COLDESC_DATA_TYPE);

            // The diagnostic text is built only when warn logging is on and the driver reported
            // OTHER, so normal runs pay nothing for it.
            if (logger.isWarnEnabled()) {
                if (sql_type == Types.OTHER) {
                    String warnMessage = " getDatabaseProductName = " + dma.getDatabaseProductName();
                    warnMessage = warnMessage + " getDatabaseProductVersion = " + dma.getDatabaseProductVersion();
                    warnMessage = warnMessage + " getDriverName = " + dma.getDriverName();
                    warnMessage = warnMessage + " getDriverVersion = " + dma.getDriverVersion();
                    warnMessage = warnMessage + " strQualifierName  = " + strQualifierName;
                    warnMessage = warnMessage + " strOwnerName = " + strOwnerName;
                    warnMessage = warnMessage + " strTableName = " + strTableName;
                    warnMessage = warnMessage + " col_name = " + col_name;
                    warnMessage = warnMessage + "  SqlType in String = " + rs.getString(JDBC_COLDESC_DATA_TYPE_NAME);
                    logger.warn(warnMessage);
                }
            }

            //Array type support
            boolean bArray = false;
            // Builds a quoted qualified name for the probe. For example, with catalog DB, owner
            // SALES and table ORDERS, the name becomes "DB"."SALES".ORDERS, with the table part
            // left unquoted. sql_type is replaced by the element type, while bArray keeps the
            // array marking for the column descriptor.
            if (sql_type == Types.ARRAY) {
                bArray = true;
                String tblName = strTableName;
                if (strOwnerName != null && strOwnerName.trim().length() > 0)
                    tblName = "\"" + strOwnerName + "\"." + tblName;
                if (strQualifierName != null && strQualifierName.trim().length() > 0)
                    tblName = "\"" + strQualifierName + "\"." + tblName;
                sql_type = getArrayBasicType(connection, col_name, tblName);
            }

            // A type name of FLOAT becomes DOUBLE; any other OTHER column is resolved by a probe
            // query on owner.table. The resolved array element type also passes through this
            // check, because the array step runs first.
            if (isOracle && sql_type == Types.OTHER) {
                if (rs.getString(JDBC_COLDESC_DATA_TYPE_NAME).toUpperCase().equals("FLOAT"))
                    sql_type = java.sql.Types.DOUBLE;
                else
                    sql_type = getInfoFromResultSet(connection, col_name, strOwnerName + "." + strTableName, JDBC_COLDESC_DATA_TYPE);
            }

            // Map TINYINT to SMALLINT
            if (sql_type == java.sql.Types.TINYINT) {
                logger.warn("The range of TINYINT of some DBms like Sql server or Sybase are 0 to 255 which does not match with the range of byte  (-128 to 127)," +
                        "so convert TINYINT to SMALLINT");
                sql_type = java.sql.Types.SMALLINT;
            }

            // Size, decimal digits and nullability still come from the metadata row, even when the
            // type was replaced by a probe.
            DbColDesc coldesc =
                    new DbColDesc(col_name,
                            MappingSQLType.mapColType(sql_type),
                            rs.getInt(JDBC_COLDESC_COLUMN_SIZE),
                            rs.getInt(JDBC_COLDESC_DECIMAL_DIGITS),
                            rs.getInt(JDBC_COLDESC_NULLABLE));
            if (bArray)
                coldesc.setArray(true);
            columnsVec.addElement(coldesc);

            bHasMoreCol = rs.next();
        }
        // Columns keep the order in which the driver returned them.
        tableInfo.setColumns(columnsVec);
        return tableInfo;
        } finally {
            try {
                if (rs != null)
                    rs.close();
            } finally {
                ConnectionToolkit.freeConnection(connection);
            }
        }
    }

    /**
     * The always-false WHERE returns metadata without rows, and typeInfo selects which
     * ResultSetMetaData value of column 1 is returned. Any selector outside the four column
     * constants throws Error, which SQLException handlers do not catch. The only call shown passes
     * JDBC_COLDESC_DATA_TYPE.
     */
    private int getInfoFromResultSet(Connection con,
                                     String colName,
                                     String tabName,
                                     int typeInfo) throws SQLException {
        Statement stmt = con.createStatement();
        stmt.setFetchSize(1);
        //used "0 > 1" to let the resultset only with the meta data.
        String str_query = "SELECT " + colName + " FROM " + tabName + " WHERE 0 > 1 ";
        ResultSet res = stmt.executeQuery(str_query);
        ResultSetMetaData rsmd = res.getMetaData();
        int ret = 0;
        switch (typeInfo) {
            case JDBC_COLDESC_DATA_TYPE:
                ret = rsmd.getColumnType(1);
                break;
            case JDBC_COLDESC_COLUMN_SIZE:
                ret = rsmd.getPrecision(1);
                break;
            case JDBC_COLDESC_DECIMAL_DIGITS:
                ret = rsmd.getScale(1);
                break;
            case JDBC_COLDESC_NULLABLE:
                ret = rsmd.isNullable(1);
                break;
            default:
                throw new Error("unknow sql info : " + typeInfo + " of the column " + colName + " from the table " + tabName);
        }
        return ret;
    }

    /**
     * Reads the column's type from the metadata of a full select and returns the element type of
     * the first row's array. If the table has no rows, Types.ARRAY itself is returned. A null
     * array in the first row gives VARCHAR. A column whose metadata type is not ARRAY throws
     * Error.
     */
    private int getArrayBasicType(Connection con, String colName, String tabName)
            throws SQLException {
        Statement stmt = con.createStatement();
        try {
        // The fetch size is only a hint to the driver, since at most the first row is read.
        stmt.setFetchSize(1);
        String str_query = "SELECT " + colName + " FROM " + tabName;
        ResultSet res = stmt.executeQuery(str_query);
        ResultSetMetaData rsmd = res.getMetaData();

        int ret = rsmd.getColumnType(1);

        if (ret == Types.ARRAY) {
            if (res.next()) {
                java.sql.Array array = res.getArray(1);
                if (array != null)
                    ret = array.getBaseType();
                else {
                    ret = Types.VARCHAR;
                    logger.debug("TableInfo\nFailed to get sql type for the column " + colName + " in the table " + tabName + "! Type has been set to VARCHAR.");
                }
            }
            return ret;
        } else
            throw new Error("not equ array type!  the column :" + colName + " from the table " + tabName);
        } finally {
            // Closing the statement also closes the result set it produced, per the JDBC contract.
            stmt.close();
        }
    }

    /**
     * Scans the children in order and returns the first JetUJdbcSupportInfo. If there is none, it
     * creates an empty one and adds it, so it never returns null.
     */
    @Override
    public JetUSupportInfo getSupportInfo() {
        int iSize = children.size();
        JetObject child = null;
        for (int i = 0; i < iSize; i++) {
            child = (JetObject) children.elementAt(i);
            if (child instanceof JetUJdbcSupportInfo)
                return (JetUJdbcSupportInfo) child;
        }

        JetUSupportInfo suppInfo = new JetUJdbcSupportInfo();
        add(suppInfo);
        return suppInfo;
    }

    public Vector getSchemaNames() {
        return schemaNames.get();
    }

    public void setSchemaNames(Vector schemaNames) {
        this.schemaNames.set(schemaNames);
    }

    //a properties info map
    private static final HashMap nameIdx = new HashMap(22);
    /**
     * Holds a single group named "anonymous" with 22 names. Its list differs from nameIdx: it
     * includes PushDownGroupQuery and leaves out EncodingPattern.
     */
    private static final HashVector grpDesc;

    static {
        // This block must stay below the nameIdx declaration, since static initializers run in
        // textual order and a use of the field before its declaration would not compile.
        int start = 0;
        nameIdx.put("TimeFormat", new Integer(start++));
        nameIdx.put("Driver", new Integer(start++));
        nameIdx.put("Description", new Integer(start++));
        nameIdx.put("User", new Integer(start++));
        nameIdx.put("SchemaName", new Integer(start++));
        nameIdx.put("SQLNameAnalyser", new Integer(start++));
        nameIdx.put("DateFormat", new Integer(start++));
        nameIdx.put("TimestampFormat", new Integer(start++));
        nameIdx.put("SQLStmtCreator", new Integer(start++));
        nameIdx.put("CustomQueryOptimizer", new Integer(start++));
        nameIdx.put("URL", new Integer(start++));
        nameIdx.put("EncodingPattern", new Integer(start++));
        nameIdx.put("ReadOnly", new Integer(start++));
        nameIdx.put("ExtraNamePattern", new Integer(start++));
        nameIdx.put("uptoDateSI", new Integer(start++));
        nameIdx.put("Name", new Integer(start++));
        nameIdx.put("TransactionIsolation", new Integer(start++));
        nameIdx.put("QualifiedNamePattern", new Integer(start++));
        nameIdx.put("Password", new Integer(start++));
        nameIdx.put("Pre-join", new Integer(start++));
        nameIdx.put("SecurityCheck", new Integer(start++));
        nameIdx.put("ExplicitInnerJoin", new Integer(start++));

        grpDesc = new HashVector(1);
        String grpName = "anonymous";
        Vector grpItems = new Vector(20);
        grpItems.add("TimeFormat");
        grpItems.add("Driver");
        grpItems.add("Description");
        grpItems.add("User");
        grpItems.add("SchemaName");
        grpItems.add("SQLNameAnalyser");
        grpItems.add("DateFormat");
        grpItems.add("TimestampFormat");
        grpItems.add("SQLStmtCreator");
        grpItems.add("CustomQueryOptimizer");
        grpItems.add("URL");
        grpItems.add("ReadOnly");
        grpItems.add("ExtraNamePattern");
        grpItems.add("uptoDateSI");
        grpItems.add("Name");
        grpItems.add("TransactionIsolation");
        grpItems.add("QualifiedNamePattern");
        grpItems.add("Password");
        grpItems.add("Pre-join");
        grpItems.add("PushDownGroupQuery");
        grpItems.add("SecurityCheck");
        grpItems.add("ExplicitInnerJoin");
        grpDesc.put(grpName, grpItems);
    }

    @Override
    public HashMap getIndecialMap() {
        return nameIdx;
    }

    @Override
    public HashVector getPropGrpsDesc() {
        // Callers must handle null, which is returned whenever the inherited bEditable flag is
        // false.
        if (bEditable)
            return grpDesc;
        else
            return null;
    }

// Inner join spell types

    public static final int INNERJOINSPELLTYPE_WHERECLAUSE = 1;
    public static final int INNERJOINSPELLTYPE_KEYWORD = 2;

    /**
     * True maps to KEYWORD (2) and false maps to WHERECLAUSE (1); initialize makes WHERECLAUSE the
     * default.
     */
    public int getInnerJoinSpellType() {
        return explicitInnerJoin.get() ? INNERJOINSPELLTYPE_KEYWORD : INNERJOINSPELLTYPE_WHERECLAUSE;
    }

}
