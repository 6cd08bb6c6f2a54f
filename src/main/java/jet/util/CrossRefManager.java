/*
 * Keeps a store of references between named, typed objects, grouped by data source, in an embedded
 * HSQLDB file database. Saved references live in the Reference table. Edits go into two working
 * tables: the catalog temp table holds every reference, and the report temp table holds private
 * copies of the rows of reports listed in openReports. Each operation opens the shared connection
 * on demand, reuses one Statement and commits explicitly, since auto-commit is off. Queries
 * combine report-temp rows for open reports with catalog-temp rows for everything else. saveReport
 * and saveCatalog push edits back into Reference and the RefType and RefDataSource tables, and
 * exit drops the working tables and shuts the database down.
 */
package jet.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;


/**
 * One instance owns one database, named by dataSetId, with its connection, its monitored type and
 * data-source lists and its set of open reports. Callers are expected to construct it, edit
 * through the add, del and alter methods, save with saveReport or saveCatalog, and finish with
 * exit. Only saved rows survive exit, because the working tables are dropped there.
 */
public class CrossRefManager extends ReferRelationConstants {
    /**
     * Table names are always wrapped in double quotes when put into SQL, so HSQLDB keeps their
     * mixed case. Column names are left unquoted, so their case does not matter.
     */
    public static final String REFER_TABLE = "Reference";
    public static final String TYPE_TABLE = "RefType";
    public static final String DATASOURCE_TABLE = "RefDataSource";
    /**
     * Both working tables are built by createCrossRefTable with the same columns as Reference, so
     * SELECT * copies between any two of the three tables line up column for column.
     */
    public static final String CATALOG_TMP_TABLE = "Catalog_TempTable";
    public static final String REPORT_TMP_TABLE = "Report_TempTable";
    /**
     * setDataSetId appends this suffix to the catalog name: path "/cat/" and name "sales" give
     * "/cat/sales_ref".
     */
    public static final String REF_SUFFIX = "_ref";
    /**
     * Matches the ".script" file that deleteDatabase removes for a dataSetId, for example
     * "/cat/sales_ref.script".
     */
    public static final String DATABASE_SYMBOL_SUFFIX = REF_SUFFIX + ".script";

    /**
     * File path prefix of the database. connect uses it as the JDBC URL, deleteDatabase uses it
     * for the database files, and setDebug uses it for the log file name.
     */
    String dataSetId = null;
    /**
     * Monitored data-source names (Strings). The first constructor stores the caller's Vector
     * object itself, so addDataSource and delDataSource change that same Vector.
     */
    Vector dataSources = null;
    /**
     * Monitored types as Integer objects. isMonitored compares with indexOf, so lookups rely on
     * Integer.equals rather than identity.
     */
    Vector referTypes = null;
    /**
     * Names of reports whose rows have been copied into the report temp table. A report name
     * enters here on its first addReference or delReference and leaves in closeReport, clearup or
     * exit. The queries build their NOT IN lists from it.
     */
    Vector openReports = new Vector();

    /**
     * Set only by setDebug. When set, writeDebug appends SQL and results to debugStream.
     */
    boolean debugEnabled = false;
    FileOutputStream debugStream = null;

    /**
     * Created lazily by connect. isConnected treats any non-null value as open, and disconnect
     * resets it to null.
     */
    protected transient Connection connection = null;
    /**
     * A single Statement shared by every method. Running a new query on it closes the ResultSet
     * from the previous query, so callers must finish reading one result before issuing the next
     * statement.
     */
    Statement sqlStatement = null;

    /**
     * Static, so they apply to every instance. traceCalls prints a stack trace at the start of
     * most methods, and verbose echoes each SQL statement and parameter to standard output.
     */
    static boolean traceCalls = false;
    static boolean verbose = false;



    /**
     * Starts a fresh database for the catalog. Any files already at dataSetId are deleted, then
     * empty Reference, RefType and RefDataSource tables and the working tables are created. The
     * monitored lists are kept only in memory until saveCatalog writes them through logRefInfos.
     */
    public CrossRefManager(String catalogName, String catalogPath, Vector dataSourceVec, Vector referTypeVec) throws CrossRefException {
        if (traceCalls) new Exception().printStackTrace();
        if (verbose) System.out.println("Begine create CrossRefManager!###################");

        String logMessage;
        logMessage = "CrossRefManager initial : ( catalogName = " + catalogName + " ; catalogPath = " + catalogPath + " ; dataSourceVec = " + dataSourceVec + " ; referTypeVec = " + referTypeVec + ")";


        // dataSetId must be set before the delete and the connect, because both build their file
        // path or URL from it.
        setDataSetId(catalogName, catalogPath);

        // The files are removed before connecting; otherwise HSQLDB would open the old database
        // and load its tables.
        deleteDatabase(dataSetId);

        if (! isConnected()) connect();

        dataSources = dataSourceVec;
        referTypes = referTypeVec;

        // Reference starts empty here, so createTempTables copies nothing into the catalog temp
        // table.
        createCrossRefTable(REFER_TABLE);

        createRefInfoTables();

        createTempTables();


        if (verbose) System.out.println("End create CrossRefManager!###################");
    }

    /**
     * Reopens a database created earlier by the other constructor. The monitored types and data
     * sources are read back from the info tables rather than passed in. If those tables do not
     * exist, the query fails and this constructor throws CrossRefException.
     */
    public CrossRefManager(String catalogName, String catalogPath) throws CrossRefException {
        if (traceCalls) new Exception().printStackTrace();
        if (verbose) System.out.println("Begine create CrossRefManager!###################");

        String logMessage;
        logMessage = "CrossRefManager initial : ( catalogName = " + catalogName + " ; catalogPath = " + catalogPath + " )";

        setDataSetId(catalogName, catalogPath);

        if (! isConnected()) connect();

        // Must run before any isMonitored call, because in this constructor referTypes and
        // dataSources stay null until getOriReferInfos assigns them.
        getOriReferInfos();


        createTempTables();


        if (verbose) System.out.println("End create CrossRefManager!###################");
    }

    /**
     * Rebuilds the working state: the catalog temp table becomes a copy of Reference, and the
     * report temp table starts empty. This matches the empty openReports list of a new instance.
     */
    void createTempTables() throws CrossRefException {
        if (traceCalls) new Exception().printStackTrace();
        createCrossRefTable(CATALOG_TMP_TABLE);

        // The copy runs before the indexes exist, so the unique index is built over the copied
        // rows. Creating the index fails if those rows repeat a key.
        copyData(REFER_TABLE, CATALOG_TMP_TABLE, null);

        createCrossRefTableIdx(CATALOG_TMP_TABLE);

        createCrossRefTable(REPORT_TMP_TABLE);

        createCrossRefTableIdx(REPORT_TMP_TABLE);

    }


    /**
     * Drops any table of this name and creates it again with no rows. The table is CACHED, so
     * HSQLDB keeps its rows on disk rather than wholly in memory. The table has no key of its own;
     * uniqueness comes only from the index added by createCrossRefTableIdx, so Reference itself
     * accepts duplicate rows.
     */
    public void createCrossRefTable(String tableName) throws CrossRefException {
        if (traceCalls) new Exception().printStackTrace();
        String table = "\"" + tableName + "\"";

        String createCrossRef = 
                                "CREATE CACHED TABLE " + table + " ( " + 
                                "DataSource VARCHAR NOT NULL, " + 
                                "FromObjName VARCHAR NOT NULL, " + 
                                "FromObjType INT  NOT NULL, " + 
                                "ToObjName VARCHAR NOT NULL, " + 
                                "ToObjType INT NOT NULL, " + 
                                "ReferCount INT NOT NULL) ";

        String messages = "createCrossRefTable: " + tableName;

        try {
            if (! isConnected()) connect();

            if (sqlStatement == null) sqlStatement = connection.createStatement();

            if (debugEnabled) {
                writeDebug("create table ..... \n");
                writeDebug("SQL ==> " + createCrossRef + " \n");
            }
            try {
                if (verbose) System.out.println("createCrossRefTable SQL:[DROP TABLE " + table + " IF EXISTS]");
                // Errors from the drop are ignored, so creation still goes ahead when there is
                // nothing to drop.
                sqlStatement.executeUpdate("DROP TABLE " + table + " IF EXISTS " );
            } catch (SQLException e) {
            }

            if (verbose) System.out.println("createCrossRefTable SQL[" + createCrossRef + "]");
            sqlStatement.executeUpdate(createCrossRef);
        } catch (SQLException e) {
            // Every SQL failure is rethrown as CrossRefException with the vendor error code and
            // message, which is the pattern used throughout the class.
            throw new CrossRefException("SQLException ON " + messages + " : ErrorCode = " + e.getErrorCode() + " \n ErrorMessage = " + e.getMessage());
        } catch (Exception e) {
            throw new CrossRefException("Exception ON " + messages + " \n ErrorMessage = " + e.getMessage());
        }

    }

    /**
     * Adds two indexes. The plain index on (DataSource, ToObjName, ToObjType) serves the "referred
     * by" lookups. The unique index on all five key columns turns a repeated reference into an SQL
     * error, which addReference and importReferences treat as a duplicate and answer by raising
     * ReferCount. Index names derive from the table name, so calling this twice on one table fails
     * because the names already exist.
     */
    public void createCrossRefTableIdx(String tableName) throws CrossRefException {
        if (traceCalls) new Exception().printStackTrace();

        String table = "\"" + tableName + "\"";

        String index1 = "CREATE INDEX \"" + tableName + "_Index\" " + 
                        "ON " + table + " (DataSource, ToObjName, ToObjType)";

        String index2 = "CREATE UNIQUE INDEX \"" + tableName + "_UIndex\" " + 
                        "ON " + table + " (DataSource, FromObjName, FromObjType, ToObjName, ToObjType)";

        String messages = "createCrossRefTableIdx: " + "\"" + tableName + "_Index\" And " + "\"" + tableName + "_UIndex\" ";

        try {
            if (! isConnected()) connect();

            if (sqlStatement == null) sqlStatement = connection.createStatement();

            if (debugEnabled) {
                writeDebug("create index ..... \n");
                writeDebug("SQL ==> " + index1 + " \n");
                writeDebug("SQL ==> " + index2 + " \n");
            }

            if (verbose) System.out.println("createCrossRefTableIdx SQL[" + index1 + "]");
            sqlStatement.executeUpdate(index1);

            if (verbose) System.out.println("createCrossRefTableIdx SQL[" + index2 + "]");
            sqlStatement.executeUpdate(index2);

        } catch (SQLException e) {
            throw new CrossRefException("SQLException ON " + messages + " : ErrorCode = " + e.getErrorCode() + " \n ErrorMessage = " + e.getMessage());
        } catch (Exception e) {
            throw new CrossRefException("Exception ON " + messages + " \n ErrorMessage = " + e.getMessage());
        }

    }

    /**
     * Removes the table if it exists; a missing table is not an error. Table drops are DDL, so no
     * commit is issued.
     */
    public void dropTable(String tableName) throws CrossRefException {
        if (traceCalls) new Exception().printStackTrace();
        String table = "\"" + tableName + "\"";

        String dropTable = "DROP TABLE " + table + " IF EXISTS ";

        String messages = "dropTable: " + tableName;

        try {
            if (! isConnected()) connect();

            if (sqlStatement == null) sqlStatement = connection.createStatement();

            if (debugEnabled) {
                writeDebug("drop table ..... \n");
                writeDebug("SQL ==> " + dropTable + " \n");
            }

            if (verbose) System.out.println("dropTable SQL[" + dropTable + "]");
            sqlStatement.executeUpdate(dropTable);

        } catch (SQLException e) {
            throw new CrossRefException("SQLException ON " + messages + " : ErrorCode = " + e.getErrorCode() + " \n ErrorMessage = " + e.getMessage());
        } catch (Exception e) {
            throw new CrossRefException("Exception ON " + messages + " \n ErrorMessage = " + e.getMessage());
        }

    }

    /**
     * Appends every row of fromTable to toTable, optionally filtered. whereCause is raw SQL that
     * must begin with WHERE and hold values already passed through escapeQuotes. Because the copy
     * uses SELECT *, both tables need the same column order, as the cross-reference tables have.
     */
    public void copyData(String fromTable, String toTable, String whereCause) throws CrossRefException {
        if (traceCalls) new Exception().printStackTrace();

        String fT = "\"" + fromTable + "\"";
        String tT = "\"" + toTable + "\"";

        String copy = "INSERT INTO " + tT + " " + "SELECT * FROM " + fT + " ";

        // A whitespace-only or null clause copies all rows.
        if (whereCause != null && whereCause.trim().length() > 0) copy = copy + whereCause;

        String messages = "copyData: from table : " + fromTable + ", to table : " + toTable + ", where cause : " + whereCause + " )";

        try {
            if (! isConnected()) connect();

            if (sqlStatement == null) sqlStatement = connection.createStatement();

            if (debugEnabled) {
                writeDebug("----- Copy Data ..... \n");
                writeDebug("SQL ==> " + copy + " \n");
            }

            if (verbose) System.out.println("copyData SQL[" + copy + "]");
            sqlStatement.executeUpdate(copy);

            // Commits on the shared connection, so any other uncommitted change made earlier on it
            // becomes permanent here too.
            connection.commit();

        } catch (SQLException e) {
            throw new CrossRefException("SQLException ON " + messages + " : ErrorCode = " + e.getErrorCode() + " \n ErrorMessage = " + e.getMessage());
        } catch (Exception e) {
            throw new CrossRefException("Exception ON " + messages + " \n ErrorMessage = " + e.getMessage());
        }
    }

    /**
     * Deletes rows matching whereCause, which is raw SQL starting with WHERE. A null or blank
     * clause empties the table, which clearup, saveCatalog and logRefInfos rely on.
     */
    public void deleteData(String tableName, String whereCause) throws CrossRefException {
        if (traceCalls) new Exception().printStackTrace();
        String table = "\"" + tableName + "\"";
        String delTable = "DELETE FROM " + table + " ";

        if (whereCause != null && whereCause.trim().length() > 0) delTable = delTable + whereCause;

        String messages = "delTable: " + tableName + ", where " + whereCause;

        try {
            if (! isConnected()) connect();

            if (sqlStatement == null) sqlStatement = connection.createStatement();

            if (debugEnabled) {
                writeDebug("----- Delete Table ..... \n");
                writeDebug("SQL ==> " + delTable + " \n");
            }

            if (verbose) System.out.println("deleteData SQL[" + delTable + "]");
            sqlStatement.executeUpdate(delTable);

            connection.commit();

        } catch (SQLException e) {
            throw new CrossRefException("SQLException ON " + messages + " : ErrorCode = " + e.getErrorCode() + " \n ErrorMessage = " + e.getMessage());
        } catch (Exception e) {
            throw new CrossRefException("Exception ON " + messages + " \n ErrorMessage = " + e.getMessage());
        }
    }

    /**
     * Builds "UPDATE table" + setCause + whereCause with nothing inserted between the parts.
     * setCause must therefore end in a space or whereCause start with one, for example "SET
     * ReferCount = ReferCount + 1 " followed by "WHERE ...". Each call commits.
     */
    public void updateData(String tableName, String setCause, String whereCause) throws CrossRefException {
        if (traceCalls) new Exception().printStackTrace();
        String updRef = "UPDATE \"" + tableName + "\" ";

        if (setCause != null && setCause.trim().length() > 0) updRef = updRef + setCause;

        if (whereCause != null && whereCause.trim().length() > 0) updRef = updRef + whereCause;

        String messages = "updateData : " + tableName + "( setCause = " + setCause + ", whereCause = " + whereCause + " )";

        try {
            if (! isConnected()) connect();

            if (sqlStatement == null) sqlStatement = connection.createStatement();

            if (debugEnabled) {
                writeDebug("\n****************** Update Reference ..... \n");
                writeDebug("SQL ==> " + updRef + " \n");
            }

            if (verbose) System.out.println("updateData SQL[" + updRef + "]");
            sqlStatement.executeUpdate(updRef);

            connection.commit();

        } catch (SQLException e) {
            throw new CrossRefException("SQLException ON " + messages + " : ErrorCode = " + e.getErrorCode() + " \n ErrorMessage = " + e.getMessage());
        } catch (Exception e) {
            throw new CrossRefException("Exception ON " + messages + " \n ErrorMessage = " + e.getMessage());
        }
    }

    /**
     * Bulk-loads ReferRelation objects into the catalog temp table only, whatever their types,
     * each with a ReferCount of 1. A relation already present raises its count instead, so
     * importing the same pair twice gives a ReferCount of 2. Every insert reuses one prepared
     * statement.
     */
    public void importReferences(Vector relations) throws CrossRefException {
        if (traceCalls) new Exception().printStackTrace();
        String messages = "addRefResources ";

        try {

            String tableName = CATALOG_TMP_TABLE;
            String table = "\"" + tableName + "\""; 
            String insertRef = "INSERT INTO " + table + " " + 
                                                           "(DataSource, FromObjName, FromObjType, ToObjName, ToObjType, ReferCount) " + 
                                                           "VALUES (?, ?, ?, ?, ?, 1)"; 
            PreparedStatement preparedStatement = null; 

            if (! isConnected()) connect();

            if (sqlStatement == null) sqlStatement = connection.createStatement();

            if (verbose) System.out.println("importReferences SQL[" + insertRef + "]");
            preparedStatement = connection.prepareStatement(insertRef);

            if (debugEnabled) writeDebug("\n****************** Add Refer Resources..... \n");

            for (int i = 0; i < relations.size(); i++) {

                // Each element must be a ReferRelation. Any other element throws
                // ClassCastException, which the outer handler rethrows as CrossRefException,
                // leaving the rows inserted so far uncommitted unless updateData has already
                // committed them.
                ReferRelation relation = (ReferRelation)relations.elementAt(i);

                String relationMessage = messages + ": dataSource = " + relation.dataSource + ", " + relation.fromName + "[" + refTypeDesc(relation.fromType) + "]" + " => " + relation.toName + "[" + refTypeDesc(relation.toType) + "]";
                // relations of unmonitored types or data sources are skipped
                try {
                    // The exception is thrown and caught at once, so an unmonitored relation is
                    // simply skipped and the loop goes on.
                    if (! isMonitored(relation.dataSource, new Integer(relation.fromType)) || !isMonitored(relation.dataSource, new Integer(relation.toType))) throw new CrossRefException("Exception ON " + relationMessage + " \n ErrorMessage = INVALID_OPERATION, This TYPE or DATASOURCE is not monitored.");
                } catch (CrossRefException e) {
                    continue;
                }

                if (verbose) System.out.println("importReferences SQL Parameter[1=" + relation.dataSource + "]");
                preparedStatement.setString(1, relation.dataSource);
                if (verbose) System.out.println("importReferences SQL Parameter[2=" + relation.fromName + "]");
                preparedStatement.setString(2, relation.fromName);
                if (verbose) System.out.println("importReferences SQL Parameter[3=" + relation.fromType + "]");
                preparedStatement.setInt(3, relation.fromType);
                if (verbose) System.out.println("importReferences SQL Parameter[4=" + relation.toName + "]");
                preparedStatement.setString(4, relation.toName);
                if (verbose) System.out.println("importReferences SQL Parameter[5=" + relation.toType + "]");
                preparedStatement.setInt(5, relation.toType);

                if (verbose) System.out.println("******************************************************************");

                try {
                    // SQL errors with any other code are ignored as well, and the loop moves on to
                    // the next relation.
                    preparedStatement.executeUpdate();
                } catch (SQLException e) {
                    // the reference already exists: count it once more
                    if (e.getErrorCode() == - 9) { 

                        // updateData commits, so every row inserted earlier in this loop is
                        // committed at this point, not only at the end.
                        updateData(tableName, "SET ReferCount = ReferCount + 1 ", "WHERE DataSource = '" + escapeQuotes(relation.dataSource) + "' AND FromObjName = '" + escapeQuotes(relation.fromName) + "' AND FromObjType = " + relation.fromType + " AND ToObjName = '" + escapeQuotes(relation.toName) + "' AND ToObjType = " + relation.toType); 
                    } 
                } 


                if (debugEnabled) {
                    writeDebug(relationMessage + "\n");
                    writeDebug(" ==> parameter = ( " + relation.fromName + ", " + relation.fromType + ", " + relation.toName + ", " + relation.toType + ") datasource = " + relation.dataSource + " \n");

                }
            } 

            // One commit covers the inserts made since the last duplicate was handled.
            connection.commit(); 

            preparedStatement.close(); 
        } catch (SQLException e) {
            throw new CrossRefException("SQLException ON " + messages + " : ErrorCode = " + e.getErrorCode() + " \n ErrorMessage = " + e.getMessage());
        } catch (Exception e) {
            throw new CrossRefException("Exception ON " + messages + " \n ErrorMessage = " + e.getMessage());
        }
    }

    /**
     * Records one reference from fromName to toName, after checking that both types and the data
     * source are monitored. A first insert stores a ReferCount of 1, and a repeat raises the
     * count. For example, addReference("r1", 11, "t1", 3, "ds") copies r1's catalog rows into the
     * report temp table, marks r1 open and inserts the row there. Calling it again makes the count
     * 2.
     */
    public void addReference(String fromName, int fromType, String toName, int toType, String dataSource) throws CrossRefException {
        if (traceCalls) new Exception().printStackTrace();

        String messages = "addReference: " + "dataSource = " + dataSource + "" + " ( " + fromName + "[" + refTypeDesc(fromType) + "]" + " => " + toName + "[" + refTypeDesc(toType) + "]" + " )";

        if (! isMonitored(dataSource, new Integer(fromType)) || !isMonitored(dataSource, new Integer(toType))) throw new CrossRefException("Exception ON " + messages + " \n ErrorMessage = INVALID_OPERATION, This TYPE or DATASOURCE is not monitored.");

        // a report's references are edited in the report temp table until the report is saved
        String table = null;
        if (fromType == 11) {
            table = REPORT_TMP_TABLE;
            if (openReports.indexOf(fromName) < 0) {
                // Runs only on a report's first edit, so later edits build on its saved catalog
                // rows. copyData commits this copy at once.
                copyData(CATALOG_TMP_TABLE, REPORT_TMP_TABLE, "WHERE DataSource = '" + escapeQuotes(dataSource) + "' AND FromObjName = '" + escapeQuotes(fromName) + "' AND FromObjType = " + fromType);
                openReports.addElement(fromName);
            }
        } else table = CATALOG_TMP_TABLE;

        // The values are placed straight into the SQL text, with single quotes doubled by
        // escapeQuotes. The types are ints, so they need no quoting.
        String insertRef = "INSERT INTO \"" + table + "\" " + 
                                                       "(DataSource, FromObjName, FromObjType, ToObjName, ToObjType, ReferCount) " + 
                                                       "VALUES ( '" + escapeQuotes(dataSource) + "', " + 
                                                       "'" + escapeQuotes(fromName) + "', " + fromType + ", " + 
                                                       "'" + escapeQuotes(toName) + "', " + toType + ", " + 1 + " )";

        try {

            if (! isConnected()) connect();

            if (sqlStatement == null) sqlStatement = connection.createStatement();

            if (debugEnabled) {
                writeDebug("\n****************** Insert Reference ..... \n");
                writeDebug(messages + "\n");
                writeDebug("SQL ==> " + insertRef + " \n");
            }
            try {
                if (verbose) System.out.println("addReference SQL[" + insertRef + "]");
                sqlStatement.executeUpdate(insertRef);
            } catch (SQLException e) {
                // the reference already exists: count it once more
                if (e.getErrorCode() == - 9) { 

                    updateData(table, "SET ReferCount = ReferCount + 1 ", "WHERE DataSource = '" + escapeQuotes(dataSource) + "' AND FromObjName = '" + escapeQuotes(fromName) + "' AND FromObjType = " + fromType + " AND ToObjName = '" + escapeQuotes(toName) + "' AND ToObjType = " + toType);
                } 
            } 

            // Commits the insert or the count increase. If the insert failed with another code,
            // nothing has changed and the commit has no effect on this row.
            connection.commit();

        } catch (SQLException e) {
            throw new CrossRefException("SQLException ON " + messages + " : ErrorCode = " + e.getErrorCode() + " \n ErrorMessage = " + e.getMessage());
        } catch (Exception e) {
            throw new CrossRefException("Exception ON " + messages + " \n ErrorMessage = " + e.getMessage());
        }
    }

    /**
     * Removes one use of a reference, after the same monitored check and report routing as
     * addReference. The current ReferCount is read first. A count of 3 becomes 2, a count of 1
     * deletes the row, and a missing row (count 0) changes nothing and is not an error.
     */
    public void delReference(String fromName, int fromType, String toName, int toType, String dataSource) throws CrossRefException {
        if (traceCalls) new Exception().printStackTrace();

        String messages = "delReference : " + "dataSource = " + dataSource + "( " + fromName + "[" + refTypeDesc(fromType) + "]" + " => " + toName + "[" + refTypeDesc(toType) + "]" + " )";

        if (! isMonitored(dataSource, new Integer(fromType)) || !isMonitored(dataSource, new Integer(toType))) throw new CrossRefException("Exception ON " + messages + " \n ErrorMessage = INVALID_OPERATION, This TYPE or DATASOURCE is not monitored.");

        String table = null; 

        if (fromType == 11) {
            table = REPORT_TMP_TABLE;
            if (openReports.indexOf(fromName) < 0) {

                // Copies the report's catalog rows on first use, as addReference does. Without it,
                // the first deletion would look in an empty report temp table and find no row.
                copyData(CATALOG_TMP_TABLE, REPORT_TMP_TABLE, "WHERE DataSource = '" + escapeQuotes(dataSource) + "'" + " AND FromObjName = '" + escapeQuotes(fromName) + "'" + " AND FromObjType = " + 11);
                openReports.addElement(fromName);
            } 
        } else table = CATALOG_TMP_TABLE;

        // All three statements use the same five-column key that the unique index covers, so each
        // one matches at most one row.
        String selRef = "SELECT ReferCount FROM \"" + table + "\" " + 
                                                                  "WHERE DataSource = '" + escapeQuotes(dataSource) + "' " + 
                                                              "AND FromObjName = '" + escapeQuotes(fromName) + "' AND FromObjType = " + fromType + " " + 
                                                              "AND ToObjName = '" + escapeQuotes(toName) + "' AND ToObjType = " + toType; 

        String delRef = "DELETE FROM \"" + table + "\" " + 
                                                      "WHERE DataSource = '" + escapeQuotes(dataSource) + "' " + 
                                                  "AND FromObjName = '" + escapeQuotes(fromName) + "' AND FromObjType = " + fromType + " " + 
                                                  "AND ToObjName = '" + escapeQuotes(toName) + "' AND ToObjType = " + toType; 

        String updRef = "UPDATE \"" + table + "\" " + 
                                                      "SET ReferCount = ReferCount - 1 " + 
                                                      "WHERE DataSource = '" + escapeQuotes(dataSource) + "' " + 
                                                      "AND FromObjName = '" + escapeQuotes(fromName) + "' AND FromObjType = " + fromType + " "; 

        updRef = updRef + "AND ToObjName = '" + escapeQuotes(toName) + "' AND ToObjType = " + toType; 

        ResultSet result = null; 
        try {

            if (! isConnected()) connect();

            if (sqlStatement == null) sqlStatement = connection.createStatement();

            if (debugEnabled) {
                writeDebug("\n****************** Delete Reference ..... \n");
                writeDebug(messages + "\n");
                writeDebug("SQL ==> " + delRef + " \n");
            }

            // Stays 0 when the SELECT returns no row, which sends the code past both branches.
            int refercount = 0; 

            if (verbose) System.out.println("delReference SQL[" + selRef + "]");
            result = sqlStatement.executeQuery(selRef);
            if (result.next()) {
                refercount = result.getInt(1);
            } 

            // decrement shared references, remove the last one
            if (refercount > 1) {

                if (verbose) System.out.println("delReference SQL[" + updRef + "]");
                sqlStatement.executeUpdate(updRef);
            } else if (refercount == 1) {

                if (verbose) System.out.println("delReference SQL[" + delRef + "]");
                sqlStatement.executeUpdate(delRef);
            } 

            connection.commit();

        } catch (SQLException e) {
            throw new CrossRefException("SQLException ON " + messages + " : ErrorCode = " + e.getErrorCode() + " \n ErrorMessage = " + e.getMessage());
        } catch (Exception e) {
            throw new CrossRefException("Exception ON " + messages + " \n ErrorMessage = " + e.getMessage());
        } finally {
            try {
                if (result != null) {
                    result.close();
                    result = null;
                }
            } catch (SQLException e) {}
        }
    }

    /**
     * Renames an object wherever it appears, as source or as target, in both working tables. The
     * match uses only name and type, so rows of every data source are renamed, not only those of
     * the given one. Each of the four updates commits separately, so a failure part-way leaves the
     * earlier renames in place.
     */
    public void alterObjName(String oldName, int objType, String newName, String dataSource) throws CrossRefException {
        if (traceCalls) new Exception().printStackTrace();

        String messages = "alterObjName : " + "dataSource = " + dataSource + " ( " + "oldName = " + oldName + ", objType = " + objType + ", newName = " + newName + " )";

        if (! isMonitored(dataSource, new Integer(objType))) throw new CrossRefException("Exception ON " + messages + " \n ErrorMessage = INVALID_OPERATION, This TYPE or DATASOURCE is not monitored.");

        if (debugEnabled) {
            writeDebug("\n****************** Rename Object ......\n");
            writeDebug(messages + "\n");
        }

        String upFromTemp = "SET FromObjName = '" + escapeQuotes(newName) + "' ";

        String couFrom = "WHERE FromObjName = '" + escapeQuotes(oldName) + "' AND FromObjType = " + objType; 

        updateData(CATALOG_TMP_TABLE, upFromTemp, couFrom); 
        updateData(REPORT_TMP_TABLE, upFromTemp, couFrom); 

        String upToTemp = "SET ToObjName = '" + escapeQuotes(newName) + "' "; 
        String couTo = "WHERE ToObjName = '" + escapeQuotes(oldName) + "' AND ToObjType = " + objType; 

        updateData(CATALOG_TMP_TABLE, upToTemp, couTo); 
        updateData(REPORT_TMP_TABLE, upToTemp, couTo); 
    }

    /**
     * Deletes every reference in the given data source that starts or ends at the object, in both
     * working tables. The brackets around the OR keep the DataSource condition applied to both
     * sides.
     */
    public void delObject(String objName, int objType, String dataSource) throws CrossRefException {
        if (traceCalls) new Exception().printStackTrace();

        String messages = "delObject : " + "dataSource = " + dataSource + "( objName = " + objName + ", objType = " + objType + " )";

        if (! isMonitored(dataSource, new Integer(objType))) throw new CrossRefException("Exception ON " + messages + " \n ErrorMessage = INVALID_OPERATION, This TYPE or DATASOURCE is not monitored.");

        if (debugEnabled) {
            writeDebug("\n****************** Delete Object ......\n");
            writeDebug(messages + "\n");
        }

        String couDel = "WHERE DataSource = '" + escapeQuotes(dataSource) + "' AND (" + 
                        "(FromObjName = '" + escapeQuotes(objName) + "' AND FromObjType = " + objType + ") OR " + 
                        "(ToObjName = '" + escapeQuotes(objName) + "' AND ToObjType = " + objType + "))"; 

        deleteData(CATALOG_TMP_TABLE, couDel);
        deleteData(REPORT_TMP_TABLE, couDel);
    }

    /**
     * Empties both working tables and forgets all open reports. Reference is unchanged until
     * saveCatalog copies the now-empty catalog temp table over it.
     */
    public void clearup() throws CrossRefException {
        if (traceCalls) new Exception().printStackTrace();
        if (debugEnabled) writeDebug("\n****************** DataBase ClearUp begin ... \n");


        deleteData(CATALOG_TMP_TABLE, null);

        deleteData(REPORT_TMP_TABLE, null);

        openReports.removeAllElements();

        if (debugEnabled) writeDebug("\n****************** DataBase ClearUp end! \n");
    }

    /**
     * Adds the type to the in-memory list only. There is no duplicate check, so adding a type
     * twice stores it twice, and delType's removeElement drops only one copy. It is persisted by
     * logRefInfos during saveCatalog.
     */
    public void addType(int objType) {
        if (traceCalls) new Exception().printStackTrace();

        String messages;

        messages = "addType : " + "( objType = " + refTypeDesc(objType) + " )";
        if (debugEnabled) {
            writeDebug("\n****************** Add Type ...... \n");
            writeDebug(messages + "\n");
        }

        referTypes.addElement(new Integer(objType)); 
    }

    /**
     * Stops monitoring a type and removes rows that use it from both working tables. A null data
     * source makes isMonitored check the type alone. When the type is 11, the report temp rows are
     * gone, so the open-report list is cleared with them.
     */
    public void delType(int objType) throws CrossRefException {
        if (traceCalls) new Exception().printStackTrace();

        String messages;

        messages = "delType : " + "( objType = " + refTypeDesc(objType) + " )";
        if (debugEnabled) {
            writeDebug("\n****************** Delete Type ...... \n");
            writeDebug(messages + "\n");
        }

        if (! isMonitored(null, new Integer(objType))) throw new CrossRefException("Exception ON " + messages + " \n ErrorMessage = INVALID_OPERATION, This TYPE or DATASOURCE is not monitored.");

        referTypes.removeElement(new Integer(objType));

        String couRef = "WHERE FromObjType = " + objType + "OR ToObjType = " + objType;

        deleteData(CATALOG_TMP_TABLE, couRef);

        deleteData(REPORT_TMP_TABLE, couRef);

        if (objType == 11) openReports.removeAllElements();
    }

    /**
     * Adds the name to the in-memory list only, with no duplicate check. It is written to
     * RefDataSource on the next saveCatalog.
     */
    public void addDataSource(String dataSource) {
        if (traceCalls) new Exception().printStackTrace();

        String messages;
        messages = "addDataSource : " + "( dataSource = " + dataSource + " )";
        if (debugEnabled) {
            writeDebug("\n****************** Add DataSource ...... \n");
            writeDebug(messages + "\n");
        }

        dataSources.addElement(dataSource);
    }

    /**
     * Stops monitoring a data source and deletes all of its rows from both working tables. A null
     * type argument makes isMonitored check the data source alone.
     */
    public void delDataSource(String dataSource) throws CrossRefException {
        if (traceCalls) new Exception().printStackTrace();

        String messages;

        messages = "delDataSource : " + "( dataSource = " + dataSource + " )";
        if (debugEnabled) {
            writeDebug("\n****************** Delete DataSource ......\n");
            writeDebug(messages + "\n");
        }

        if (! isMonitored(dataSource, null)) throw new CrossRefException("Exception ON " + messages + " \n ErrorMessage = INVALID_OPERATION, This TYPE or DATASOURCE is not monitored.");

        dataSources.removeElement(dataSource);

        // The column is written "Datasource" here, but unquoted identifiers are case-insensitive,
        // so it matches the DataSource column.
        String couRef = "WHERE Datasource = '" + escapeQuotes(dataSource) + "' ";
        deleteData(CATALOG_TMP_TABLE, couRef);

        deleteData(REPORT_TMP_TABLE, couRef);
    }

    /**
     * Returns the objects that refer to the given target as ReferObject entries, sorted by type
     * and then name. When reports are open, their rows come from the report temp table and their
     * catalog rows are left out. For example, with openReports = [r1], catalog rows r1→t and r2→t,
     * and r1→t already deleted in the report temp table, the result holds only r2. UNION also
     * drops repeated pairs.
     */
    public Vector getReferredByObject(String toObjName, int toObjType, String dataSource) throws CrossRefException {
        if (traceCalls) new Exception().printStackTrace();

        String messages;

        messages = "getReferredByObject : " + "dataSource = " + dataSource + "( toObj = " + toObjName + ", toObjType = " + toObjType + " )";

        if (! isMonitored(dataSource, new Integer(toObjType))) throw new CrossRefException("Exception ON " + messages + " \n ErrorMessage = INVALID_OPERATION, This TYPE or DATASOURCE is not monitored.");

        String R = "\"" + REPORT_TMP_TABLE + "\""; 
        String C = "\"" + CATALOG_TMP_TABLE + "\"";
        String lnames = ""; 

        String errorNo = ""; 

        // Builds a quoted, comma-separated name list: ["a", "b'c"] gives "'a' , 'b''c' ". The list
        // is built only when reports are open, so the query never contains an empty NOT IN ().
        for (int i = 0; i < openReports.size(); i++) { 
            if (i == 0) lnames = "'" + escapeQuotes(openReports.elementAt(i)) + "' "; 
            else lnames = lnames + ", '" + escapeQuotes(openReports.elementAt(i)) + "' ";
        } 

        // open reports are read from the report temp table, everything else from the catalog temp table
        String refer; 
        if (openReports.size() > 0) { 

            refer = "SELECT FromObjName, FromObjType FROM " + R + " WHERE DataSource = '" + escapeQuotes(dataSource) + "' AND ToObjName = '" + escapeQuotes(toObjName) + "' AND ToObjType = " + toObjType + " UNION " + "SELECT FromObjName, FromObjType FROM " + C + " WHERE DataSource = '" + escapeQuotes(dataSource) + "' AND ToObjName = '" + escapeQuotes(toObjName) + "' AND ToObjType = " + toObjType + " AND ( FromObjName NOT IN (" + lnames + ")" + " OR FromObjType <> " + 11 + " ) ";
        } else {
            refer = "SELECT FromObjName, FromObjType FROM " + C + " WHERE DataSource = '" + escapeQuotes(dataSource) + "' AND ToObjName = '" + escapeQuotes(toObjName) + "' AND ToObjType = " + toObjType;
        } 

        refer = refer + "ORDER BY FromObjType, FromObjName"; 

        ResultSet result = null; 
        try {

            if (! isConnected()) connect();

            if (sqlStatement == null) sqlStatement = connection.createStatement();

            if (verbose) System.out.println("getReferredByObject SQL[" + refer + "]");
            result = sqlStatement.executeQuery(refer);

            Vector objs = new Vector();
            // Each row becomes a ReferObject. No match yields an empty Vector, not null.
            while (result.next()) {
                String objName = result.getString(1);
                int objType = result.getInt(2);
                objs.addElement(new ReferObject(objName, objType));
            } 

            if (debugEnabled) {
                writeDebug("\n****************** Get Referenced By Object .....\n");
                writeDebug(messages + "\n");
                writeDebug("SQL ==> " + refer + " \n");
                writeDebug("======ReferObjectName=====ReferObjectType=====");
                for (int i = 0; i < objs.size(); i++) {
                    ReferObject ref = (ReferObject)objs.elementAt(i);
                    writeDebug("   " + ref.name + "   " + ref.type);
                } 
            } 

            return objs; 
        } catch (SQLException e) {
            throw new CrossRefException("SQLException ON " + messages + " : ErrorCode = " + e.getErrorCode() + " \n ErrorMessage = " + e.getMessage());
        } catch (Exception e) {
            throw new CrossRefException("Exception ON " + messages + " \n ErrorMessage = " + e.getMessage());
        } finally {
            try {
                if (result != null) {
                    result.close();
                    result = null;
                } 
            } catch (SQLException e) {}
        } 
    } 

    /**
     * Returns what the given object refers to, sorted by type and then name. In the combined query
     * the catalog side excludes rows whose source is the queried object itself when that object is
     * an open report of type 11. For an open report, therefore, only its report temp rows count,
     * and for any other object only catalog rows apply, since the report temp table holds only
     * open reports' rows.
     */
    public Vector getReferObjects(String fromObjName, int fromObjType, String dataSource) throws CrossRefException {
        if (traceCalls) new Exception().printStackTrace();

        String messages;

        messages = "getReferObjects : " + "dataSource = " + dataSource + "( fromObj = " + fromObjName + ", fromObjType = " + fromObjType + " )";

        if (! isMonitored(dataSource, new Integer(fromObjType))) throw new CrossRefException("Exception ON " + messages + " \n ErrorMessage = INVALID_OPERATION, This TYPE or DATASOURCE is not monitored.");

        String R = "\"" + REPORT_TMP_TABLE + "\""; 
        String C = "\"" + CATALOG_TMP_TABLE + "\"";
        String lnames = ""; 

        String errorNo = ""; 

        for (int i = 0; i < openReports.size(); i++) { 
            if (i == 0) lnames = "'" + escapeQuotes(openReports.elementAt(i)) + "' "; 
            else lnames = lnames + ", '" + escapeQuotes(openReports.elementAt(i)) + "' ";
        } 

        String objects; 
        if (openReports.size() > 0) {
            objects = "SELECT ToObjName, ToObjType FROM " + R + " WHERE DataSource = '" + escapeQuotes(dataSource) + "' AND FromObjName = '" + escapeQuotes(fromObjName) + "' AND FromObjType = " + fromObjType + " UNION " + "SELECT ToObjName, ToObjType FROM " + C + " WHERE DataSource = '" + escapeQuotes(dataSource) + "' AND FromObjName = '" + escapeQuotes(fromObjName) + "' AND FromObjType = " + fromObjType + " AND ( FromObjName NOT IN (" + lnames + ")" + " OR FromObjType <> " + 11 + " ) ";
        } else {
            objects = "SELECT ToObjName, ToObjType FROM " + C + " WHERE DataSource = '" + escapeQuotes(dataSource) + "' AND FromObjName = '" + escapeQuotes(fromObjName) + "' AND FromObjType = " + fromObjType;
        }

        // Appended after the optional union branch, so the ordering applies to the whole result.
        objects = objects + " ORDER BY ToObjType, ToObjName"; 

        ResultSet result = null; 
        try {

            if (! isConnected()) connect();

            if (sqlStatement == null) sqlStatement = connection.createStatement();

            if (verbose) System.out.println("getReferObjects SQL[" + objects + "]");
            result = sqlStatement.executeQuery(objects);

            Vector objs = new Vector();
            while (result.next()) {
                String objName = result.getString(1);
                int objType = result.getInt(2);
                objs.addElement(new ReferObject(objName, objType));
            } 

            if (debugEnabled) {
                writeDebug("\n****************** Get GetReferObjects .....\n");
                writeDebug(messages + "\n");
                writeDebug("SQL ==> " + objects + " \n");
                writeDebug("=======ReferObjectName=====ReferObjectType=====");
                for (int i = 0; i < objs.size(); i++) {
                    ReferObject ref = (ReferObject)objs.elementAt(i);
                    writeDebug("   " + ref.name + "   " + ref.type);
                } 
            } 

            return objs; 
        } catch (SQLException e) {
            throw new CrossRefException("SQLException ON " + messages + " : ErrorCode = " + e.getErrorCode() + " \n ErrorMessage = " + e.getMessage());
        } catch (Exception e) {
            throw new CrossRefException("Exception ON " + messages + " \n ErrorMessage = " + e.getMessage());
        } finally {
            try {
                if (result != null) {
                    result.close();
                    result = null;
                } 
            } catch (SQLException e) {}
        } 
    } 

    /**
     * Writes every current reference, across all data sources, to a text file: one header line,
     * then each relation's toString. Open reports use their report temp rows in place of their
     * catalog rows. ReferCount is not exported. An empty file name still runs the query, and with
     * debugging on it logs the rows, but no file is written.
     */
    public void exportReferences(String filename) throws CrossRefException {
        if (traceCalls) new Exception().printStackTrace();

        String messages;

        messages = "exportReferences : " + filename;

        ResultSet result = null; 
        FileOutputStream fos = null; 
        BufferedOutputStream bos = null; 

        String R = "\"" + REPORT_TMP_TABLE + "\"";
        String C = "\"" + CATALOG_TMP_TABLE + "\"";
        String lnames = ""; 
        String errorNo = ""; 

        for (int i = 0; i < openReports.size(); i++) { 
            if (i == 0) lnames = "'" + escapeQuotes(openReports.elementAt(i)) + "' "; 
            else lnames = lnames + ", '" + escapeQuotes(openReports.elementAt(i)) + "' ";
        } 

        String querySql; 
        if (openReports.size() > 0) { 

            // The WHERE belongs to the second SELECT only and keeps catalog rows that are not from
            // an open report. The ORDER BY then sorts the whole union.
            querySql = "SELECT DataSource, FromObjName, FromObjType, ToObjName, ToObjType FROM " + R + " UNION " + "SELECT DataSource, FromObjName, FromObjType, ToObjName, ToObjType FROM " + C + " WHERE FromObjName NOT IN (" + lnames + ") OR FromObjType <> " + 11 + 
                " ORDER BY DataSource, FromObjName ";
        } else {
            querySql = "SELECT DataSource, FromObjName, FromObjType, ToObjName, ToObjType FROM " + C + " ORDER BY DataSource, FromObjName, FromObjType ";
        } 

        try {

            if (! isConnected()) connect();

            if (sqlStatement == null) sqlStatement = connection.createStatement();

            Vector refers = new Vector();

            ReferRelation referRelation;

            if (verbose) System.out.println("exportReferences SQL[" + querySql + "]");
            result = sqlStatement.executeQuery(querySql); 
            if (debugEnabled) {
                writeDebug("\n****************** Export References to \"" + filename + "\" \n");
                writeDebug("SQL ==> " + querySql + " \n");
            } 
            while (result.next()) {
                String dataSource = result.getString(1);
                String fromObjName = result.getString(2);
                int fromObjType = result.getInt(3);
                String toObjName = result.getString(4);
                int toObjType = result.getInt(5);
                refers.addElement(new ReferRelation(dataSource, fromObjName, fromObjType, toObjName, toObjType)); 
                if (debugEnabled) writeDebug("getData ==> ( " + dataSource + ", " + fromObjName + "[" + refTypeDesc(fromObjType) + "]" + " -> " + toObjName + "[ " + refTypeDesc(toObjType) + "] ) \n");
            } 
            // A null file name fails here with a NullPointerException, which the generic handler
            // rethrows as CrossRefException.
            if (filename.length() > 0) {

                fos = new FileOutputStream(filename);
                bos = new BufferedOutputStream(fos);

                // getBytes uses the platform default charset, so non-ASCII names are encoded
                // according to the JVM running the export.
                bos.write("DataSource  FromObject[Type] => ToObject[Type] \n".getBytes());
                for (int i = 0; i < refers.size(); i++) {
                    referRelation = (ReferRelation)refers.elementAt(i); 
                    bos.write(referRelation.toString().getBytes()); 
                } 
                // Closing the buffered stream also closes fos underneath it. Both are set to null
                // so the finally block does not close them again.
                bos.close(); 
                bos = null; 
                fos.close(); 
                fos = null; 
            } 
        } catch (IOException e) {
            throw new CrossRefException("IOException ON " + messages + " \n ErrorMessage = " + e.getMessage());
        } catch (SQLException e) {
            throw new CrossRefException("SQLException ON " + messages + " : ErrorCode = " + e.getErrorCode() + " \n ErrorMessage = " + e.getMessage());
        } catch (Exception e) {
            throw new CrossRefException("Exception ON " + messages + " \n ErrorMessage = " + e.getMessage());
        } finally {
            try {
                if (result != null) {
                    result.close();
                    result = null;
                } 
                if (fos != null) {
                    fos.close();
                    fos = null;
                } 
                if (bos != null) {
                    bos.close();
                    bos = null;
                } 
            } catch (Exception e) {}
        } 
    } 

    /**
     * Recreates empty RefType (TypeID, TypeName) and RefDataSource (DataSource) tables, dropping
     * any existing ones first. They are filled only by logRefInfos and read back by
     * getOriReferInfos.
     */
    void createRefInfoTables() throws CrossRefException {
        if (traceCalls) new Exception().printStackTrace();

        String type = "\"" + TYPE_TABLE + "\"";
        String datasource = "\"" + DATASOURCE_TABLE + "\"";

        String createRefType = "CREATE CACHED TABLE " + type + " ( " + 
                                                                       "TypeID INT NOT NULL, " + 
                                                                       "TypeName VARCHAR NOT NULL) " ;

        String createRefDataSoure = "CREATE CACHED TABLE " + datasource + " ( " + 
                                                                                 "DataSource VARCHAR NOT NULL) " ;

        String messages = "createRefInfosTable: " + TYPE_TABLE + ", " + DATASOURCE_TABLE;

        try {

            if (! isConnected()) connect();

            if (sqlStatement == null) sqlStatement = connection.createStatement();

            if (debugEnabled) {
                writeDebug("create ref type table ..... \n");
                writeDebug("SQL ==> " + createRefType + " \n");
                writeDebug("SQL ==> " + createRefDataSoure + " \n");
            }

            try {
                if (verbose) System.out.println("createRefInfosTable SQL[DROP TABLE " + type + " IF EXISTS " + "]");
                sqlStatement.executeUpdate("DROP TABLE " + type + " IF EXISTS ");
            } catch (SQLException e) {}

            try {
                if (verbose) System.out.println("createRefInfosTable SQL[DROP TABLE " + datasource + " IF EXISTS " + "]");
                sqlStatement.executeUpdate("DROP TABLE " + datasource + " IF EXISTS ");
            } catch (SQLException e) {}

            if (verbose) System.out.println("createRefInfosTable SQL[" + createRefType + "]");
            sqlStatement.executeUpdate(createRefType);

            if (verbose) System.out.println("createRefInfosTable SQL[" + createRefDataSoure + "]");
            sqlStatement.executeUpdate(createRefDataSoure);

        } catch (SQLException e) {
            throw new CrossRefException("SQLException ON " + messages + " : ErrorCode = " + e.getErrorCode() + " \n ErrorMessage = " + e.getMessage());
        } catch (Exception e) {
            throw new CrossRefException("Exception ON " + messages + " \n ErrorMessage = " + e.getMessage());
        }

    }

    /**
     * Replaces the contents of both info tables with the current in-memory lists. The type table
     * is cleared and refilled with each TypeID and its refTypeDesc text, then the data-source
     * table is cleared and refilled. Each table commits on its own, and deleteData commits its
     * delete, so a failure part-way can leave the type table already rewritten.
     */
    void logRefInfos() throws CrossRefException {
        if (traceCalls) new Exception().printStackTrace();

        String type = "\"" + TYPE_TABLE + "\"";
        String datasource = "\"" + DATASOURCE_TABLE + "\"";

        String insertType = "INSERT INTO " + type + " " + 
                                                     "(TypeID, TypeName) " + 
                                                     "VALUES (?,?)";

        String insertDataSource = "INSERT INTO " + datasource + " " + 
                                                                 "(DataSource) " + 
                                                                 "VALUES (?)";

        String messages = "logRefInfos: ( " + TYPE_TABLE + ", " + DATASOURCE_TABLE + " )";

        PreparedStatement preparedStatement = null;
        try {

            if (! isConnected()) connect();

            // Clearing first avoids duplicate rows, since the info tables have no unique index.
            deleteData(TYPE_TABLE, null);

            if (verbose) System.out.println("logRefInfos SQL[" + insertType + "]");
            preparedStatement = connection.prepareStatement(insertType);
            if (debugEnabled) writeDebug("----- Insert Reference Type Information..... \n");

            for (int i = 0; i < referTypes.size(); i++) {

                // Each element must be an Integer, as addType and getOriReferInfos store them;
                // anything else fails the cast.
                int type_ = ((Integer)referTypes.elementAt(i)).intValue();
                if (verbose) System.out.println("logRefInfos SQL parameter[1=" + type_ + "]");
                preparedStatement.setInt(1, type_);

                if (verbose) System.out.println("logRefInfos SQL parameter[1=" + refTypeDesc(type_) + "]");
                preparedStatement.setString(2, refTypeDesc(type_));

                preparedStatement.executeUpdate();

                if (debugEnabled) writeDebug(" ==> parameter = ( " + type_ + ", " + refTypeDesc(type_) + ") \n");

            } 
            connection.commit();

            preparedStatement = null; 
            deleteData(DATASOURCE_TABLE, null);

            if (verbose) System.out.println("logRefInfos SQL[" + insertDataSource + "]");
            preparedStatement = connection.prepareStatement(insertDataSource);
            if (debugEnabled) writeDebug("----- Insert Reference DataSource Information..... \n");

            for (int i = 0; i < dataSources.size(); i++) {
                String dS = (String)dataSources.elementAt(i);

                if (verbose) System.out.println("logRefInfos SQL parameter[1=" + dS + "]");
                preparedStatement.setString(1, dS);
                preparedStatement.executeUpdate();
                if (debugEnabled) writeDebug(" ==> parameter = ( " + dS + ") \n");

            } 
            connection.commit();

        } catch (SQLException e) {
            throw new CrossRefException("SQLException ON " + messages + " : ErrorCode = " + e.getErrorCode() + " \n ErrorMessage = " + e.getMessage());
        } catch (Exception e) {
            throw new CrossRefException("Exception ON " + messages + " \n ErrorMessage = " + e.getMessage());
        } finally {
            try {
                if (preparedStatement != null) {
                    preparedStatement.close();
                    preparedStatement = null;
                } 
            } catch (SQLException e) {}
        } 
    }

    /**
     * Joins the parts with no separator, so path must end with one: "/cat/" + "sales" gives
     * "/cat/sales_ref", while "/cat" would give "/catsales_ref".
     */
    void setDataSetId(String dataSetId, String path) {
        if (traceCalls) new Exception().printStackTrace();

        this.dataSetId = path + dataSetId + REF_SUFFIX;
    }

    public String getDataSetID() {
        if (traceCalls) new Exception().printStackTrace();

        return dataSetId;
    }

    /**
     * Returns the live list. Changes made by the caller affect isMonitored and what logRefInfos
     * saves.
     */
    public Vector getDataSources() {
        if (traceCalls) new Exception().printStackTrace();

        return dataSources;
    }

    public Vector getReferTypes() {
        if (traceCalls) new Exception().printStackTrace();

        return referTypes;
    }

    /**
     * Loads the monitored types and data sources saved by logRefInfos. Both fields are assigned
     * only after both queries succeed, so a failure leaves the previous lists in place.
     */
    void getOriReferInfos() throws CrossRefException {
        if (traceCalls) new Exception().printStackTrace();
        String refTypeTable = "\"" + TYPE_TABLE + "\"";
        String refDataSourceTable = "\"" + DATASOURCE_TABLE + "\"";

        String selRefTypeInfo = "SELECT TypeID FROM " + refTypeTable + " ";
        String selRefDataSource = "SELECT DataSource FROM " + refDataSourceTable + " ";
        String messages = "getOriReferInfos";

        ResultSet resultSet = null;
        Vector refTypes = new Vector(); 
        Vector refDataSources = new Vector(); 

        try {
            if (! isConnected()) connect();

            if (sqlStatement == null) sqlStatement = connection.createStatement();

            if (verbose) System.out.println("getOriReferInfos SQL[" + selRefTypeInfo + "]");
            resultSet = sqlStatement.executeQuery(selRefTypeInfo);
            while (resultSet.next()) { 
                int RefType = resultSet.getInt(1);
                refTypes.addElement(new Integer(RefType)); 
            } 
            if (debugEnabled) {
                writeDebug("get reference type ..... \n");
                writeDebug("SQL ==> " + selRefTypeInfo + " \n");
                writeDebug("   types = " + refTypes + " \n");
            } 

            // Running the next query on the same Statement closes this ResultSet, so it is dropped
            // here rather than closed. Only the last one is closed in finally.
            resultSet = null; 

            if (verbose) System.out.println("getOriReferInfos SQL[" + selRefDataSource + "]");
            resultSet = sqlStatement.executeQuery(selRefDataSource);
            while (resultSet.next()) { 
                String RefDataSource = resultSet.getString(1);
                refDataSources.addElement(RefDataSource); 
            } 
            if (debugEnabled) {
                writeDebug("get reference datasource ..... \n");
                writeDebug("SQL ==> " + selRefDataSource + " \n");
                writeDebug("   datasources = " + refDataSources + " \n");
            } 

            this.referTypes = refTypes; 
            this.dataSources = refDataSources; 
        } catch (SQLException e) {
            throw new CrossRefException("SQLException ON " + messages + " : ErrorCode = " + e.getErrorCode() + " \n ErrorMessage = " + e.getMessage());
        } catch (Exception e) {
            throw new CrossRefException("Exception ON " + messages + " \n ErrorMessage = " + e.getMessage());
        } finally {
            try {
                if (resultSet != null) {
                    resultSet.close();
                    resultSet = null;
                } 
            } catch (SQLException e) {}
        } 

    }

    /**
     * Checks only for a non-null reference, not whether the connection still works. After
     * disconnect sets it to null, the next operation reconnects.
     */
    boolean isConnected() {
        return connection != null;
    }

    /**
     * Opens the HSQLDB file database at dataSetId, creating it if absent, as user "sa" with no
     * password. Auto-commit is switched off, which is why every write in this class ends with an
     * explicit commit.
     */
    void connect() throws CrossRefException {
        if (traceCalls) new Exception().printStackTrace();

        String driver = "org.hsqldb.jdbcDriver";
        String url = "jdbc:hsqldb:" + dataSetId; 
        String user = "sa"; 
        String password = null; 

        String messages = "Connect : ( url = " + url + " ; user = " + user + " ; password = " + password + ")";

        try {
            Class.forName(driver); 

            connection = DriverManager.getConnection(url, user, password);

            connection.setAutoCommit(false);
        } catch (java.lang.ClassNotFoundException e) {
            throw new CrossRefException("ClassNotFoundException ON " + messages + " \n ErrorMessage = " + e.getMessage());
        } catch (SQLException e) {
            throw new CrossRefException("SQLException ON " + messages + " : ErrorCode = " + e.getErrorCode() + " \n ErrorMessage = " + e.getMessage());
        } catch (Exception e) {
            throw new CrossRefException("Exception ON " + messages + " \n ErrorMessage = " + e.getMessage());
        }

    }

    /**
     * SHUTDOWN COMPACT makes HSQLDB write out and rewrite its files compactly and close the
     * database before the JDBC objects are released. It needs a live connection: with connection
     * null and no statement cached, createStatement throws.
     */
    void disconnect() throws SQLException {
        if (traceCalls) new Exception().printStackTrace();

        if (debugEnabled) writeDebug("----- disconnect ..... \n");

        if (sqlStatement == null) sqlStatement = connection.createStatement();

        sqlStatement.execute("SHUTDOWN COMPACT");

        if (connection != null) {
            connection.close();
            connection = null;
        } 
        if (sqlStatement != null) {
            sqlStatement.close();
            sqlStatement = null;
        } 
    }

    /**
     * Makes the catalog temp table the saved state. Reference is emptied and refilled from it,
     * then the info tables are rewritten. Edits held in the report temp table are not included
     * unless saveReport has merged them first. The delete and the copy commit separately.
     */
    public void saveCatalog() throws CrossRefException {
        if (traceCalls) new Exception().printStackTrace();
        if (verbose) System.out.println("Begine save catalog!###################");
        if (debugEnabled) writeDebug("\n****************** Save Catalog ..... \n");

        deleteData(REFER_TABLE, null);

        copyData(CATALOG_TMP_TABLE, REFER_TABLE, null);

        logRefInfos();
        if (verbose) System.out.println("End save catalog!###################");
    }

    /**
     * For an open report, replaces its catalog temp rows with its report temp rows, then saves the
     * whole catalog. The report stays open. The filter uses name and type only, across all data
     * sources. A report that is not open just triggers saveCatalog.
     */
    public void saveReport(String reportName) throws CrossRefException {
        if (traceCalls) new Exception().printStackTrace();
        if (verbose) System.out.println("Begine save report!###################");
        if (debugEnabled) writeDebug("\n****************** Save Report (" + reportName + ")..... \n");

        if (openReports.indexOf(reportName) != - 1) {
            String couReport = "WHERE FromObjName = '" + escapeQuotes(reportName) + "' AND FromObjType = " + 11;
            deleteData(CATALOG_TMP_TABLE, couReport);

            // The same WHERE clause selects the report's rows in the report temp table, so exactly
            // the rows removed above are replaced.
            copyData(REPORT_TMP_TABLE, CATALOG_TMP_TABLE, couReport);
        } 

        saveCatalog(); 

        if (verbose) System.out.println("End save report!###################");
    }



    /**
     * Ends editing of an open report: it saves first when save is true, then discards its report
     * temp rows and forgets it. Unsaved edits are lost when save is false. A report that is not
     * open is ignored.
     */
    public void closeReport(String reportName, boolean save) throws CrossRefException {
        if (traceCalls) new Exception().printStackTrace();


        if (debugEnabled) writeDebug("\n****************** Close Report (" + reportName + ")..... \n");


        if (openReports.indexOf(reportName) != - 1) {

            if (save) saveReport(reportName);

            deleteData(REPORT_TMP_TABLE, "WHERE FromObjName = '" + escapeQuotes(reportName) + "' ");
            openReports.removeElement(reportName); 
        } 

    }

    /**
     * Shuts the instance down. The working tables are dropped, the open reports are forgotten, and
     * the database is closed, with SQL errors from disconnect ignored. The debug log is closed
     * last. Only data saved earlier to Reference and the info tables remains in the files.
     */
    public void exit() throws CrossRefException {
        if (traceCalls) new Exception().printStackTrace();

        if (debugEnabled) writeDebug("\n****************** Exit..... \n");



        dropTable(CATALOG_TMP_TABLE);

        dropTable(REPORT_TMP_TABLE);

        openReports.removeAllElements();


        try {
            disconnect(); 
        } catch (SQLException e) {}

        if (debugEnabled) {
            try {
                debugStream.close();
                debugEnabled = false;
            } catch (IOException e) {
                if (verbose) System.out.println("IOException : (close debug file failed) " + e.getMessage());
            } 
        } 


    }

    /**
     * Returns true when both arguments are monitored. For example, with dataSources = ["ds"] and
     * referTypes = [3], ("ds", 3) is true, ("ds", 4) is false, and (null, 3) is true because only
     * the type is checked.
     */
    boolean isMonitored(String dataSource, Integer referType) {
        if (traceCalls) new Exception().printStackTrace();

        // a null argument matches anything
        boolean datasourceFlag = false; 
        boolean typeFlag = false; 
        if (dataSource == null || dataSources.indexOf(dataSource) >= 0) datasourceFlag = true;


        if (referType == null || referTypes.indexOf(referType) >= 0) typeFlag = true;

        return datasourceFlag && typeFlag; 
    }

    /**
     * Doubles each single quote so the value fits inside a quoted SQL literal: "it's" becomes
     * "it''s". A null value becomes the text "null".
     */
    private static String escapeQuotes(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * File.delete reports failure by returning false rather than throwing, so a missing file is
     * skipped without notice and the verbose message is printed either way.
     */
    public static void delete(String pathName) {
        if (traceCalls) new Exception().printStackTrace();
        try {
            File file = new File(pathName); 
            file.delete(); 

            if (verbose) System.out.println("Delete File: " + pathName);
        } catch (Exception e) {} 
    } 

    /**
     * Removes the files HSQLDB keeps for a file database named fileName, so the next connect
     * starts from an empty database.
     */
    public static void deleteDatabase(String fileName) {
        if (traceCalls) new Exception().printStackTrace();
        delete(fileName + ".backup"); 
        delete(fileName + ".properties"); 
        delete(fileName + ".script"); 
        delete(fileName + ".data"); 
    } 

    /**
     * Opens dataSetId + ".log", truncating any earlier log, and writes the initial state to it. It
     * runs only once per instance; later calls do nothing while debugging is on.
     */
    public void setDebug() {
        if (! debugEnabled) {
            try {
                debugStream = new FileOutputStream(dataSetId + ".log");
                debugEnabled = true;
                if (debugEnabled) {
                    writeDebug("****************** Initial : ");
                    writeDebug(" ( dataSetID = \"" + dataSetId + "\" ; dataSourceVec = " + dataSources + " ; referTypeVec = " + referTypes + ") \n");
                }
            } catch (IOException e) {
                if (verbose) System.out.println("IOException : (create debug file failed) " + e.getMessage());
            }
        }
    }

    /**
     * Empty messages are skipped. Bytes use the platform default charset, and write errors are
     * only printed, when verbose is set, so logging never stops an operation.
     */
    void writeDebug(String message) {
        try {
            if (message.length() > 0) if (debugStream != null) debugStream.write(message.getBytes()); 
        } catch (IOException e) {
            if (verbose) System.out.println("IOException : (write debug info error)" + e.getMessage());
        } 
    } 

    /**
     * Renames a data source in the catalog temp table. Rows whose source and target are both type
     * 20 in the renamed data source also get both names set to the new name. The old name is then
     * dropped from monitoring and the new one added. delDataSource throws if oldDS was not
     * monitored, after both updates have already been committed.
     */
    public void updataDataSource(String oldDS, String newDS) throws CrossRefException {
        if (traceCalls) new Exception().printStackTrace();

        String table = CATALOG_TMP_TABLE;

        String setCauseSource = "SET DataSource = '" + escapeQuotes(newDS) + "'"; 
        String couRefSource = " WHERE DataSource = '" + escapeQuotes(oldDS) + "'";
        String updateSource = "UPDATE \"" + table + "\" " + setCauseSource + couRefSource;

        // folder objects named after the data source follow the rename
        String setCauseObj = "SET FromObjName = '" + escapeQuotes(newDS) + "'" + " , " + "ToObjName = '" + escapeQuotes(newDS) + "'"; 
        // The filter uses newDS because the first update has already moved the rows to the new
        // name by the time this one runs.
        String couRefObj = " WHERE DataSource = '" + escapeQuotes(newDS) + "' and FromObjType = " + 20 + " and ToObjType = " + 20; 
        String updateObj = "UPDATE \"" + table + "\" " + setCauseObj + couRefObj ;

        String messages = "updateData : " + table + "( setCause = " + setCauseSource + ", whereCause = " + couRefSource + " )";

        try {

            if (! isConnected()) connect();

            if (sqlStatement == null) sqlStatement = connection.createStatement();

            if (debugEnabled) {
                writeDebug("\n****************** Update Reference ..... \n");
                writeDebug("SQL ==> " + updateSource + " \n");
            } 

            if (verbose) System.out.println("update DataSource Name SQL[" + updateSource + "]");
            sqlStatement.executeUpdate(updateSource);

            connection.commit();

        } catch (SQLException e) {
            throw new CrossRefException("SQLException ON " + messages + " : ErrorCode = " + e.getErrorCode() + " \n ErrorMessage = " + e.getMessage());
        } 
        try {
            messages = "updateData : " + table + "( setCause = " + setCauseObj + ", whereCause = " + couRefObj + " )";
            if (debugEnabled) {
                writeDebug("\n****************** Update Reference ..... \n");
                writeDebug("SQL ==> " + updateObj + " \n");
            } 

            if (verbose) System.out.println("update DataSource Name SQL[" + updateObj + "]");
            sqlStatement.executeUpdate(updateObj);

            connection.commit();

        } catch (SQLException e) {
            throw new CrossRefException("SQLException ON " + messages + " : ErrorCode = " + e.getErrorCode() + " \n ErrorMessage = " + e.getMessage());
        } 
        // The catalog temp rows no longer carry oldDS, so this deletes only report temp rows still
        // under the old name.
        delDataSource(oldDS);
        addDataSource(newDS);
    }

    /**
     * With open reports, this returns the same combined result as getReferredByObject for the
     * given target. With none, it ignores toObjName and returns the source of every type-11 row in
     * the data source, once per stored reference. The type check uses toObjType in both cases.
     */
    public Vector getReportByDataSourceName(String toObjName, int toObjType, String dataSource) throws CrossRefException {
        if (traceCalls) new Exception().printStackTrace();

        String messages;

        messages = "getReferredByObject : " + "dataSource = " + dataSource + "and toObjType = " + toObjType;

        if (! isMonitored(dataSource, new Integer(toObjType))) throw new CrossRefException("Exception ON " + messages + " \n ErrorMessage = INVALID_OPERATION, This TYPE or DATASOURCE is not monitored.");

        String R = "\"" + REPORT_TMP_TABLE + "\""; 
        String C = "\"" + CATALOG_TMP_TABLE + "\"";
        String lnames = ""; 

        String errorNo = ""; 

        for (int i = 0; i < openReports.size(); i++) { 
            if (i == 0) lnames = "'" + escapeQuotes(openReports.elementAt(i)) + "' "; 
            else lnames = lnames + ", '" + escapeQuotes(openReports.elementAt(i)) + "' ";
        } 

        String refer; 
        if (openReports.size() > 0) {
            // Open reports are read from the report temp table and their catalog rows are
            // excluded, as in getReferredByObject.
            refer = "SELECT FromObjName, FromObjType FROM " + R + " WHERE DataSource = '" + escapeQuotes(dataSource) + "' AND ToObjName = '" + escapeQuotes(toObjName) + "' AND ToObjType = " + toObjType + " UNION " + "SELECT FromObjName, FromObjType FROM " + C + " WHERE DataSource = '" + escapeQuotes(dataSource) + "' AND ToObjName = '" + escapeQuotes(toObjName) + "' AND ToObjType = " + toObjType + " AND ( FromObjName NOT IN (" + lnames + ")" + " OR FromObjType <> " + 11 + " ) ";
        } else {
            refer = "SELECT FromObjName, FromObjType FROM " + C + " WHERE DataSource = '" + escapeQuotes(dataSource) + "' AND FromObjType = " + 11;
        } 

        refer = refer + "ORDER BY FromObjType, FromObjName"; 

        ResultSet result = null; 
        try {

            if (! isConnected()) connect();

            if (sqlStatement == null) sqlStatement = connection.createStatement();

            if (verbose) System.out.println("getReferredByObject SQL[" + refer + "]");
            result = sqlStatement.executeQuery(refer);

            Vector objs = new Vector();
            while (result.next()) {
                String objName = result.getString(1);
                int objType = result.getInt(2);
                objs.addElement(new ReferObject(objName, objType));
            } 

            if (debugEnabled) {
                writeDebug("\n****************** Get Referenced By Object .....\n");
                writeDebug(messages + "\n");
                writeDebug("SQL ==> " + refer + " \n");
                writeDebug("======ReferObjectName=====ReferObjectType=====");
                for (int i = 0; i < objs.size(); i++) {
                    ReferObject ref = (ReferObject)objs.elementAt(i);
                    writeDebug("   " + ref.name + "   " + ref.type);
                } 
            } 

            return objs; 
        } catch (SQLException e) {
            throw new CrossRefException("SQLException ON " + messages + " : ErrorCode = " + e.getErrorCode() + " \n ErrorMessage = " + e.getMessage());
        } catch (Exception e) {
            throw new CrossRefException("Exception ON " + messages + " \n ErrorMessage = " + e.getMessage());
        } finally {
            try {
                if (result != null) {
                    result.close();
                    result = null;
                } 
            } catch (SQLException e) {}
        } 
    } 

    /**
     * Deletes every reference from the named object of the given type. Type 11 rows are removed
     * from the report temp table and all others from the catalog temp table. A null data source
     * matches rows in all data sources. There is no monitored check, and openReports is left
     * unchanged. Any failure, SQL or not, is rethrown as CrossRefException.
     */
    public void delReferResource(String dataSource, String name, int type) throws CrossRefException{
        String table = null; 
        String messages = null; 

        if (type == 11) {
            table = REPORT_TMP_TABLE;
        } else {
            table = CATALOG_TMP_TABLE;
        } 

        String delRef = null; 


        if (dataSource == null) {
            messages = "delReference : " + name + "[" + refTypeDesc(type) + "] ";

            delRef = "DELETE FROM \"" + table + "\" " + "WHERE FromObjName = '" + escapeQuotes(name) + "' AND FromObjType = " + type; 
        } else {
            messages = "delReference : " + "dataSource = " + dataSource + "( " + name + "[" + refTypeDesc(type) + "]" + " )";

            delRef = "DELETE FROM \"" + table + "\" " + "WHERE DataSource = '" + escapeQuotes(dataSource) + "' " + "AND FromObjName = '" + escapeQuotes(name) + "' AND FromObjType = " + type; 
        } 

        try {

            if (! isConnected()) connect();

            if (sqlStatement == null) sqlStatement = connection.createStatement();

            if (verbose) System.out.println("delReference SQL[" + delRef + "]");
            sqlStatement.executeUpdate(delRef);

            connection.commit();

        } catch (Exception e) {
            throw new CrossRefException("Exception ON " + messages + " \n ErrorMessage = " + e.getMessage());
        } 
    } 
}
