package jet.bean;

import java.io.File;
import java.sql.SQLException;
import java.util.Vector;

import jet.ReportEnv;
import jet.jetc.ReadFailureException;
import jet.jetc.WriteFailureException;
import jet.log.JRLogger;
import jet.log.JRLoggingUtil;
import jet.universe.ConnectionDesc;
import jet.universe.JetUConnection;
import jet.universe.JetUDatabase;
import jet.universe.JetUFileQuery;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUUniverse;
import jet.universe.JetUWherePortion;
import jet.universe.exception.AddTableViewException;
import jet.universe.exception.FMLFileException;
import jet.universe.exception.UniverseFileException;
import jet.universe.psql.BadFileQueryException;
import jet.universe.psql.FileQuery;

/**
 * JRCatalog is a JavaBean that provides methods to create,
 * load, and save universe catalog files on disk.
 * <P>
 * A catalog can contain only one connection.
 * <P>
 * A connection must be created before a file query can be created.
 * <P>
 * <b>Properties</b>
 * <UL>
 * <LI>reportHome: A property of type String. Represents the Jet home directory.
 * <LI>catName: A property of type String. Represents the name of a universe catalog file.
 * </UL>
 * <P>
 * <b>Note:</b> The catalog file extension is .cat.
 */

public class JRCatalog {

    /**
     * These constants are not read anywhere in this class. Their values 0, 1 and 4 leave 2 and 3
     * undefined here.
     */
    public static final int vOff        = 0;
    public static final int vDebug        = 1;
    public static final int vError        = 4;

//	Denotes a type of resource
	public static final int TYPE_TABLE  = 1;
	public static final int TYPE_VIEW   = 2;

    private String  reportHome = "";
    private String  catName = "";
    /**
     * This is set only after ReportEnv.checkEnv returns null. A failed check leaves it false, so
     * the next newCatalog or loadCatalog runs the check again.
     */
    protected boolean
                    bInitialized = false;
    /**
     * A null unvs means "no catalog loaded", and every catalog operation tests unvs rather than
     * udb. closeCatalog nulls unvs but leaves udb pointing at the old database.
     */
    protected JetUUniverse
                    unvs = null;
    /**
     * This is the data source that where portions, file queries and connections act on. It starts
     * as the universe's default database and setCurrentDataSource can switch it.
     */
    protected JetUDatabase
                    udb = null;

    private static JRLogger logger = JRLogger.getLogger(JRCatalog.class.getName());

    /**
     * ReportEnv.checkEnv returns null when reportHome passes and a message otherwise. That message
     * becomes the exception detail.
     */
    protected void initialize() throws JRCatalogException {
        String  message = ReportEnv.checkEnv(reportHome);
        if(message != null)
            throw new JRCatalogException(JRCatalogException.SYSTEM_INITIALIZE_ERROR,
                                         message);
        bInitialized = true;
    }

    /**
     * Gets the Jet home directory (JET_HOME).
     * @return the Jet home directory:  <I>reportHome</I> property as a String.
     */

    public String getReportHome() {
        return reportHome;
    }

    /**
     * Sets the Jet home directory (JET_HOME).
     * @param reportHome the Jet home directory.
     */

    public void  setReportHome(String reportHome) {
        this.reportHome = reportHome;
    }

    /**
     * Sets the name of the catalog file to be used by JRCatalog.
     * @param catName the name (including extension) of the catalog file.
     */

    public void setCatName(String catName) {
        this.catName = catName;
        // A null name is stored as-is and later rejected by newCatalog and loadCatalog. For
        // example, "sales" becomes "sales.cat" and then an absolute path. The suffix test is
        // case-sensitive, so "A.CAT" becomes "A.CAT.cat".
        if (catName != null) {
//          add .cat if the extension is missing
            if (!this.catName.endsWith(".cat"))
                this.catName += ".cat";
            // The relative path is resolved against the current working directory now. A later
            // directory change does not move the stored name.
            File flCat = new File(this.catName);
//          change the name to absolute path in case they have relative one
            this.catName = flCat.getAbsolutePath();
        }
    }

    /**
     * Gets the name of the catalog file <I>catName</I> to be used by JRCatalog.
     * @return The name of the catalog file:  <I>catName</I> property as a String.
     */

    public String getCatName() {
        return this.catName;
    }

    /**
     * A helper method that exposes the underlying Jet catalog object contained in JRCatalog.
     * The underlying object is and instance of a JetUUniverse.
     * @see jet.universe.JetUUniverse for further information.
     * @return an instance of a Jet JetUUniverse object.
     */

    JetUUniverse getCatalog() {
        // This returns the live universe, not a copy. It is null when no catalog is loaded or
        // after closeCatalog.
        return this.unvs;
    }

    /**
     * Creates the catalog file <i>catName</i> on disk and saves it.
     * <P>
     *
     * @throws  JRCatalogException
     * @see JRCatalogException for further information.
     */

    public void newCatalog() throws JRCatalogException {
        // Only newCatalog and loadCatalog run the environment check; the other methods never call
        // initialize.
        if (!bInitialized)
            initialize();
        if (catName == null || catName.equals(""))
            throw new JRCatalogException(JRCatalogException.CAT_NAME_ERROR);
        // The creation check comes before anything is built, so a refused name leaves any loaded
        // catalog in place.
        if (!JetUUniverse.canCreateCatalog(catName))
            throw new JRCatalogException(
                    JRCatalogException.CREATE_CAT_ERROR);
        // unvs and udb are assigned before saving. If saveCatalog fails, the new catalog still
        // stays loaded in memory.
        unvs = JetUUniverse.BuildDefaultUniverse(catName);
        udb = unvs.getDatabase();
        saveCatalog();
    }

    /**
     * Loads the catalog file <i>catName</i> into JRCatalog.
     * <P>
     *
     * @throws  JRCatalogException
     * @see JRCatalogException for further information.
     */

    public void loadCatalog() throws JRCatalogException {
        if (!bInitialized)
            initialize();
        if (catName == null || catName.equals(""))
            throw new JRCatalogException(JRCatalogException.CAT_NAME_ERROR);
        try {
            // unvs is assigned only on success, so a failed load keeps the previously loaded
            // catalog and udb unchanged.
            unvs = JetUUniverse.LoadUniverse(catName);
        } catch (ReadFailureException e) {
            throw new JRCatalogException(JRCatalogException.LOAD_CAT_ERROR,
                                         e.getMessage());
        } catch (UniverseFileException e) {
            throw new JRCatalogException(JRCatalogException.LOAD_CAT_ERROR,
                                         e.getMessage());
        }
        udb = unvs.getDatabase();
    }

    /**
     * Saves the currently loaded catalog to the catalog
     * file <i>catName</i>.
     *
     */

    public void saveCatalog() throws JRCatalogException {
        // This writes to the location the universe already holds, not to catName.
        if (unvs == null)
            throw new JRCatalogException(JRCatalogException.NO_CAT_ERROR);
        try {
            unvs.Save();
        } catch (WriteFailureException e) {
            throw new JRCatalogException(JRCatalogException.SAVE_CAT_ERROR,
                                         e.getMessage());
        } catch (FMLFileException e) {
            throw new JRCatalogException(JRCatalogException.SAVE_CAT_ERROR,
                                         e.getMessage());
        }
    }

    /**
     * Saves the currently loaded catalog file as a new catalog file <i>strCatName</i>.
     * @param strCatName the name of the new catalog file.
     *
     */

    public void saveCatalogAs(String strCatName) throws JRCatalogException {
        if (unvs == null)
            throw new JRCatalogException(JRCatalogException.NO_CAT_ERROR);
        try {
            // This exception is not caught by the catch clauses below and propagates unchanged.
            if (strCatName == null)
                throw new JRCatalogException(JRCatalogException.CAT_NAME_ERROR);
            if (!strCatName.endsWith(".cat"))
                strCatName += ".cat";
            // For example, "out/sales" becomes parent "out" and name "sales.cat". A bare
            // "sales.cat" has a null parent, which is passed on to Save. catName is not updated.
            File flCat = new File(strCatName);
            unvs.Save(flCat.getParent(), flCat.getName());
        } catch (WriteFailureException e) {
            throw new JRCatalogException(JRCatalogException.SAVE_CAT_ERROR,
                                         e.getMessage());
        } catch (FMLFileException e) {
            throw new JRCatalogException(JRCatalogException.SAVE_CAT_ERROR,
                                         e.getMessage());
        }
    }

    /**
     * Closes the currently loaded catalog. The currently loaded catalog
     * is NOT saved to disk prior to closing it.  If you want to save a
     * catalog, you must call saveCatalog() prior to closing it.
     *
     */

    public void closeCatalog() {
        // Nothing is written to disk. clearMem runs before the reference is dropped, and a second
        // call does nothing.
        if (unvs != null) {
            unvs.clearMem();
            unvs = null;
        }
    }

    /**
     * Adds a portion of an SQL where clause to JRCatalog.
     * <P>
     * @param strName the name of the portion to add.
     * <P>
     * @param strQueryName the name to the SQL query the portion will be
     * used with.
     * <P>
     * @param strSQL the portion of the where clause to add.
     *
     *
     * @throws JRCatalogException.
     * @see JRCatalogException for further information.
     */

    public void addWherePortion(String strName, String strQueryName, String strSQL)
            throws JRCatalogException {
        if (unvs == null)
            throw new JRCatalogException(JRCatalogException.NO_CAT_ERROR);

        // IsWherePortionNameOK writes its reason into this buffer, and that text becomes the
        // exception detail.
        StringBuffer strbufMessage = new StringBuffer();
        if (!udb.IsWherePortionNameOK(strName, strbufMessage))
            throw new JRCatalogException(JRCatalogException.WHEREPORTION_NAME_ERROR,
                                         strbufMessage.toString());
        JetUWherePortion
        uWherePortion = new JetUWherePortion(strName, "", strSQL);
        uWherePortion.setQueryName(strQueryName);
        // The portion goes into the current data source, udb, not necessarily the default
        // database.
        udb.addWherePortion(uWherePortion);
    }

    /**
     * Adds a portion of an SQL where clause to JRCatalog.
     * <P>
     * @param strName The name of the where portion to add.
     * @param strQueryName the name to the SQL query the portion will be
     * used with.
     * @param vecGroups a Vector of where clause groups.
     * @throws JRCatalogException.
     * @see JRCatalogException for further information.
     */

    public void addWherePortion(String strName, String strQueryName, Vector vecGroups)
            throws JRCatalogException {
        if (unvs == null)
            throw new JRCatalogException(JRCatalogException.NO_CAT_ERROR);

        StringBuffer strbufMessage = new StringBuffer();
        if (!udb.IsWherePortionNameOK(strName, strbufMessage))
            throw new JRCatalogException(JRCatalogException.WHEREPORTION_NAME_ERROR,
                                         strbufMessage.toString());
        JetUWherePortion
        uWherePortion = new JetUWherePortion(strName, "", vecGroups);
        uWherePortion.setQueryName(strQueryName);
        udb.addWherePortion(uWherePortion);
    }

    /**
     * Modifies an existing where portion in the current Catalog object.
     *
     * @param strName the portion to modify.
     * @param strQueryName the name to the SQL query the portion will be
     * used with.
     * @param strSQL the new where portion.
     *
     * @throws JRCatalogException.
     * @see JRCatalogException for further information.
     */

    public void modifyWherePortion(String strName, String strQueryName, String strSQL)
            throws JRCatalogException {
        if (unvs == null)
            throw new JRCatalogException(JRCatalogException.NO_CAT_ERROR);
        // Lookup is by resource name in udb only. The name itself is unchanged, so no name check
        // is repeated.
        JetUWherePortion uWherePortion = udb.getWherePortionByResourceName(strName);
        if (uWherePortion == null)
            throw new JRCatalogException(JRCatalogException.WHERE_PORTION_NOT_EXISTS);
        // The SQL and the query name are both replaced. A null query name is passed through.
        uWherePortion.setWherePortion(strSQL);
        uWherePortion.setQueryName(strQueryName);
    }

    /**
     * Modifies an existing where portion in the current Catalog object.
     *
     * @param strName the portion to modify.
     * @param strQueryName the name to the SQL query the portion will be
     * used with.
     * @param vecGroups a Vector of where clause groups.
     * @throws JRCatalogException.
     * @see JRCatalogException for further information.
     */

    public void modifyWherePortion(String strName, String strQueryName, Vector vecGroups)
            throws JRCatalogException {
        if (unvs == null)
            throw new JRCatalogException(JRCatalogException.NO_CAT_ERROR);
        JetUWherePortion uWherePortion = udb.getWherePortionByResourceName(strName);
        if (uWherePortion == null)
            throw new JRCatalogException(JRCatalogException.WHERE_PORTION_NOT_EXISTS);
        // Here the groups replace the portion's content instead of an SQL string.
        uWherePortion.setGroups(vecGroups);
        uWherePortion.setQueryName(strQueryName);
    }

    /**
     * Deletes a where portion from JRCatalog.
     *
     * @param strName the name of the where portion maintained by JRCatalog.
     *
     * @throws JRCatalogException.
     * @see JRCatalogException for further information.
     */

    public void deleteWherePortion(String strName)
            throws JRCatalogException
    {
        if (unvs == null)
            throw new JRCatalogException(JRCatalogException.NO_CAT_ERROR);
        JetUWherePortion uWherePortion = udb.getWherePortionByResourceName(strName);
        if (uWherePortion == null)
            throw new JRCatalogException(JRCatalogException.WHERE_PORTION_NOT_EXISTS);
        // The portion must exist in udb. Removing an unknown name reports WHERE_PORTION_NOT_EXISTS
        // rather than doing nothing.
        udb.removeWherePortion(uWherePortion);
    }

    /**
     * Gets the SQL of a where portion from JRCatalog.
     *
     * @param strName The name of the where portion whose clause to get.
     * @return an SQL where clause.
     *
     * @throws JRCatalogException.
     * @see JRCatalogException for further information.
     */

    public String getWherePortionsSQL(String strName)
            throws JRCatalogException {
        if (unvs == null)
            throw new JRCatalogException(JRCatalogException.NO_CAT_ERROR);
        JetUWherePortion uWherePortion = udb.getWherePortionByResourceName(strName);
        if (uWherePortion == null)
            throw new JRCatalogException(JRCatalogException.WHERE_PORTION_NOT_EXISTS);
        return uWherePortion.getWherePortion();
    }

    /**
     * Adds a file query, created from the given file, to the connection in JRCatalog.
     *
     * @param strName a String that specifies the name of the file query to create.
     * @param flPath a File containing the query.
     *
     * @throws JRCatalogException
     * @see JRCatalogException for further information.
     */

    public void addFileQuery(String strName, File flPath)
            throws JRCatalogException
    {
        if (unvs == null)
            throw new JRCatalogException(JRCatalogException.NO_CAT_ERROR);

        StringBuffer strMessage = new StringBuffer();
        boolean     bRet = true;

        // A connection must exist before any file query can be added, because file queries are
        // held by the connection.
        JetUConnection cnnt = udb.getConnection();
        if (cnnt == null)
            throw new JRCatalogException(JRCatalogException.NO_CONNECTION_ERROR);
        StringBuffer strbufTemp = new StringBuffer();
        // The name is checked within the connection's scope. The reason text in strbufTemp is not
        // attached to the exception.
        if (!udb.IsFileQueryNameOK(cnnt.getResourceName(), strName,
                                   strbufTemp)) {
            throw new JRCatalogException(JRCatalogException.FILEQUERY_NAME_ERROR);
        }
        try {
            // The query is built from the file's path and this universe. BadFileQueryException
            // becomes CREATE_FILEQUERY_FAILED with its message as detail.
            FileQuery
            fileQuery = FileQuery.createFileQuery(flPath.getPath(), unvs);
            cnnt.addFileQuery(strName, fileQuery);
        } catch (BadFileQueryException e) {
            throw new JRCatalogException(JRCatalogException.CREATE_FILEQUERY_FAILED, e.getMessage());
        }
    }

    /**
     * Adds the tables or views matching the given patterns.
     *
     */

    public Vector addTableViews(String strCatalogName, String schemaPattern
	, String tablePattern, int iType)
		throws JRCatalogException {
        if (unvs == null)
            throw new JRCatalogException(JRCatalogException.NO_CAT_ERROR);

		Vector retVec = null;
        try {
            // The tables or views are added under the current data source's resource name. iType
            // is passed through unchanged.
            retVec = unvs.addTableViews(strCatalogName,
                udb.getResourceName(), schemaPattern, tablePattern, iType);
		}
		catch(AddTableViewException e) {
			// These map the exception's error types: 0 to UNKNOWN_ERROR with detail, 1 to
			// INVALID_TABLETYPE, 2 to NO_CONNECTION_ERROR.
			switch(e.getErrorType()) {
			case 0:
				throw new JRCatalogException(JRCatalogException.UNKNOWN_ERROR, e.getMessage());
			case 1:
				throw new JRCatalogException(JRCatalogException.INVALID_TABLETYPE);
			case 2:
				throw new JRCatalogException(JRCatalogException.NO_CONNECTION_ERROR);
			}
		}
		catch (ClassNotFoundException e) {
            // A missing driver class and a database error both surface as
            // CONNECTION_FAILURE_ERROR. Only the detail text tells them apart.
            throw new JRCatalogException(
                JRCatalogException.CONNECTION_FAILURE_ERROR, e.getMessage());
		}
		catch(SQLException e) {
            throw new JRCatalogException(
                JRCatalogException.CONNECTION_FAILURE_ERROR, e.getMessage());
		}

		return retVec;
    }

    /**
     * Deletes a named file query from JRCatalog.
     *
     * @param strName the file query to delete from JRCatalog.
     *
     * @throws JRCatalogException.
     * @see JRCatalogException for further information.
     */

    public void deleteFileQuery(String strName)
            throws JRCatalogException
    {
        if (unvs == null)
            throw new JRCatalogException(JRCatalogException.NO_CAT_ERROR);
        // File queries belong to the connection, so a missing connection is reported before a
        // missing query.
        JetUConnection cnnt = udb.getConnection();
        if (cnnt == null)
            throw new JRCatalogException(JRCatalogException.NO_CONNECTION_ERROR);
        JetUFileQuery
            uFileQuery = cnnt.GetFileQueryByResourceName(strName);
        if (uFileQuery == null)
            throw new JRCatalogException(JRCatalogException.FILEQUERY_NOT_EXISTS);
        cnnt.removeFileQuery(uFileQuery);
    }

    /**
     * Gets the SQL string of a file query from JRCatalog.
     *
     * @param strName the name of the file query whose SQL to get.
     * @return the SQL string of the file query.
     *
     * @throws JRCatalogException.
     * @see JRCatalogException for further information.
     */

    public String getFileQuerySQL(String strName)
            throws JRCatalogException {
        if (unvs == null)
            throw new JRCatalogException(JRCatalogException.NO_CAT_ERROR);
        JetUConnection cnnt = udb.getConnection();
        if (cnnt == null)
            throw new JRCatalogException(JRCatalogException.NO_CONNECTION_ERROR);
        JetUFileQuery uFileQuery = cnnt.GetFileQueryByResourceName(strName);
        if (uFileQuery == null)
            throw new JRCatalogException(JRCatalogException.FILEQUERY_NOT_EXISTS);
        return uFileQuery.getSQLString();
    }

    /**
     * Removes a data source from the current database.
     *
     * @param strName the name of the data source to remove.
     *
     * @return <I>true</I> if the data source specified in <I>strName</I> was removed,
     * <I>false</I> otherwise.
     *
     * @throws JRCatalogException.
     * @see JRCatalogException for further information.
     */

    public boolean removeSFDataSource(String strName) throws JRCatalogException {
        if (unvs == null)
            throw new JRCatalogException(JRCatalogException.NO_CAT_ERROR);
        // Only a loaded catalog is required here. The result of removeDataSource is returned
        // as-is.
        return udb.removeDataSource(strName);
    }

    /**
     * Adds a JetUJDBCConnection object (database) to JRCatalog.
     * Only one connection can exist for each catalog.
     *
     * @param connection a connection descriptor.
     *
     * @throws JRCatalogException.
     * @see JRCatalogException for further information.
     * @see ConnectionDesc for further information.
     */

    public void addConnection(ConnectionDesc connection)
            throws JRCatalogException {
        if (unvs == null)
            throw new JRCatalogException(JRCatalogException.NO_CAT_ERROR);
        // The one-connection rule is checked before the name, so a second connection always
        // reports ONE_CONNECTION. It counts connections in udb only.
        if (udb.getConnections().size() > 0)
            throw new JRCatalogException(JRCatalogException.ONE_CONNECTION);
        StringBuffer strbufMessage = new StringBuffer();
        if (!udb.IsConnectionNameOK(connection.strName, strbufMessage))
            throw new JRCatalogException(JRCatalogException.CONNECTION_NAME_ERROR);

        try {

            // Construction can throw SQLException or ClassNotFoundException. The connection is
            // added to udb only if construction succeeds.
            JetUJDBCConnection
                cnnct = new JetUJDBCConnection(connection.strName,
                                               "", connection.strURL,
                                               connection.strUser, connection.strPassword,
                                               0, connection.strDriver);
            udb.addConnection(cnnct);
        } catch (SQLException e) {
            throw new JRCatalogException(
                JRCatalogException.CONNECTION_FAILURE_ERROR, e.getMessage());
        } catch (ClassNotFoundException e) {
            throw new JRCatalogException(
                JRCatalogException.CONNECTION_FAILURE_ERROR, e.getMessage());
        }
    }

    /**
     * Modifies a connection in JRCatalog. Resource specifications for the
     * specified connection are updated.
     *
     * @param connection a connection descriptor.
     *
     * @throws JRCatalogException.
     * @see JRCatalogException for further information.
     * @see ConnectionDesc for further information.
     */

    public void modifyConnection(ConnectionDesc connection)
            throws JRCatalogException
    {
        // This form always fetches support information again.
        modifyConnection(connection, true);
    }

    /**
     * Modifies a connection in JRCatalog. Resource specifications for the
     * specified connection are updated.
     *
     * @param connection a connection descriptor.
     * @param reconnect whether to fetch the support information again.
     *
     * @throws JRCatalogException.
     * @see JRCatalogException for further information.
     * @see ConnectionDesc for further information.
     */

    public void modifyConnection(ConnectionDesc connection, boolean reconnect)
            throws JRCatalogException
    {
        if (unvs == null)
            throw new JRCatalogException(JRCatalogException.NO_CAT_ERROR);
        // The cast requires the connection to be a JetUJDBCConnection; any other type throws
        // ClassCastException.
        JetUJDBCConnection cnnt = (JetUJDBCConnection)udb.getConnection();
        if (cnnt == null)
            throw new JRCatalogException(JRCatalogException.NO_CONNECTION_ERROR);
        // All fields are overwritten before the optional fetch. A failed fetch does not restore
        // the previous values.
        cnnt.setResourceName(connection.strName);
        cnnt.setURL(connection.strURL);
        cnnt.setUID(connection.strUser);
        cnnt.setPSWD(connection.strPassword);
        cnnt.setJdbcDriver(connection.strDriver);

        if(reconnect) {
            try {
                cnnt.fetchSupportInfo();
            }
            catch (SQLException e) {
                throw new JRCatalogException(JRCatalogException.CONNECTION_FAILURE_ERROR, e.getMessage());
            }
            catch (ClassNotFoundException e) {
                throw new JRCatalogException(JRCatalogException.CONNECTION_FAILURE_ERROR, e.getMessage());
            }
        }
    }

	public void modifyUserInfo(String strUserName, String strPassword)
		throws JRCatalogException
	{
		// Nulls are rejected before the catalog check, so INVALID_USERINFO wins even with no
		// catalog loaded. Empty strings are accepted.
		if(strUserName == null || strPassword == null)
			throw new JRCatalogException(JRCatalogException.INVALID_USERINFO);

        if (unvs == null)
            throw new JRCatalogException(JRCatalogException.NO_CAT_ERROR);
        JetUJDBCConnection cnnt = (JetUJDBCConnection)udb.getConnection();
        if (cnnt == null)
            throw new JRCatalogException(JRCatalogException.NO_CONNECTION_ERROR);
        // The credentials change in memory only; there is no reconnect and no save.
        cnnt.setUID(strUserName);
        cnnt.setPSWD(strPassword);
	}

    /**
     * Deletes the connection from JRCatalog.
     *
     * @throws JRCatalogException.
     * @see JRCatalogException for further information.
     */

    public void deleteConnection() throws JRCatalogException {
        if (unvs == null)
            throw new JRCatalogException(JRCatalogException.NO_CAT_ERROR);
        JetUJDBCConnection cnnt = (JetUJDBCConnection)udb.getConnection();
        if (cnnt == null)
            throw new JRCatalogException(JRCatalogException.NO_CONNECTION_ERROR);
        udb.removeConnection(cnnt);
    }

    /**
     * Gets connection descriptor for the one connection associated with
     * the current JRCatalog. Each JRCatalog object (universe) can
     * contain only one connection.
     *
     * @return a ConnectionDesc object or <I>null</I>.
     * @see JRCatalogException for further information.
     * @see ConnectionDesc for further information.
     */

    public ConnectionDesc getConnectionDesc() throws JRCatalogException {
        if (unvs == null)
            throw new JRCatalogException(JRCatalogException.NO_CAT_ERROR);
        ConnectionDesc connection = null;
        JetUJDBCConnection cnnt = (JetUJDBCConnection)udb.getConnection();
        // Unlike the other connection methods, a missing connection returns null instead of
        // throwing.
        if (cnnt == null)
            return null;
        // The password is never copied into the returned descriptor.
        connection = new ConnectionDesc();
        connection.strName = cnnt.getResourceName();
        connection.strURL = cnnt.getURL();
        connection.strUser = cnnt.getUID();
        connection.strDriver = cnnt.getJdbcDriver();
        return connection;
    }

	public void setShowInfoLevel(int level) {
		// This is a static call on JRLogger, so it is not tied to this bean instance.
		JRLogger.setDebugLevel(level);
	}

	public boolean setLogFile(String fileName) {
		// This returns whatever JRLoggingUtil.configLog reports for the file name.
		return JRLoggingUtil.configLog(fileName);
	}

    public void setCurrentDataSource(String dataSourceName) {
        // unvs must be loaded first, or this throws NullPointerException. Every later udb-based
        // operation, including the one-connection check, then targets this data source.
        this.udb = unvs.getDatabase(dataSourceName);
    }
}
