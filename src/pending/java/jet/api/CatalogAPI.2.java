package jet.api;
import com.mirevo.dataservice.api.wsdl20.InterfaceOperation;
import com.mirevo.dataservice.api.wsdl20.Service;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Vector;
import javax.xml.namespace.QName;

import jet.JRException;
import jet.exception.ParseFormulaFailedException;
import jet.universe.JetUConnection;
import jet.universe.JetUDatabase;
import jet.universe.JetUFileQuery;
import jet.universe.JetUFormula;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;
import jet.universe.JetUWSOperationConnection;
import jet.universe.JetUWebServiceConnection;
import jet.universe.JetUWherePortion;
import jet.universe.psql.BadFileQueryException;
import jet.universe.psql.FileQuery;
import jet.universe.webservice.wsdl_1.JetUOperation;
import jet.universe.webservice.wsdl_1.JetUPortType;
import jet.universe.webservice.wsdl_1.JetUService11;
import toolkit.db.DbTools;

/**
 * Edits the JetUUniverse held in cat by adding where portions, formulas, summaries, SQL files and
 * connections. Every public method first clears messages and makes cat the current universe.
 * Failure is reported through setError with a null return. On success the new resource is stored
 * in handles under its qualified name, and that name is returned.
 */
public class CatalogAPI extends API {

    /**
     * The catalog all methods act on. It is made the current universe at the start of each call,
     * so several CatalogAPI instances can be used in turn.
     */
    JetUUniverse cat;

    /** a bool value indicates whether needs to parse formula.
     *  default to true.
     */
    private boolean bParseFml = true;

    /** a bool value indicates whether a summary that refers to a formula
     *  was inserted while formulas were not parsed.
     *  default to false.
     */
    private boolean needParse = false;


    /**
     * Inserts a named where portion into the given data source, or into the default database when
     * the name is null or empty. No name check is made here, so duplicates are left to
     * addWherePortion, and its false return is reported as a failure.
     */
    public String insert(String dataSourceName,String wherePotionName,String desc,
        WherePortionInfo whereportionInfo)
    {
        this.clearMsg();
        // Done before the where portion is built and before any database lookup, so both work on
        // this catalog.
        JetUUniverse.setUniverse(cat);

        JetUWherePortion wp = new JetUWherePortion(wherePotionName, desc,whereportionInfo.getWherePortion());

        JetUDatabase db = null;
        // A null or empty data source name falls back to the catalog's default database.
        if (dataSourceName != null && dataSourceName.length() != 0)
            db = cat.getDatabase(dataSourceName);
        else
            db = cat.getDatabase();

        if (db == null) {
            setError("insert(\"" + dataSourceName + "\",\"" + wherePotionName + "\",\"" + desc + "\",\"" + "whereportionInfo" + "):" +
                "insert wherepotion failed. Void data source name.");
            return null;
        }

        // A false return from addWherePortion leaves nothing registered in handles.
        boolean suc = db.addWherePortion(wp);
        if (!suc) {
            this.setError("insert(\"" + wherePotionName + "\",\"" + desc + "\",\"" + "whereportionInfo" + "):" +
                "insert wherepotion failed");
            return null;
        }

        String handle = wp.getQualifyName();
        this.handles.put(handle, wp);

        return handle;
    }

   /**
    * Insert a formula into the catalog.
    * @param formulaName the name of the formula to insert.
    * @param desc the description of the formula to insert.
    * @param expression the expression string of the formula to insert.
    * You should specify the resource name of each resource
    * in your expression in a pair of brackets.
    * @return new created formula's handle who would be used in the
    * replace de replacement string.
    * @pre formulaName!=null
    *      desc!=null
    *      expression!=null
    * @see replace
    */

    public String insert(String formulaName, String desc,
                              String expression) {
        // An empty default name makes the overload below use the catalog's default database.
        return insert(this.getDefaultDataSourceName(), formulaName, desc, expression);
    }

    /**
    * Insert a formula into the particular database in the catalog.
    * @param dataSourceName the name of the data source
    * @param formulaName the name of the formula to insert.
    * @param desc the description of the formula to insert.
    * @param expression the expression string of the formula to insert.
    * You should specify the resource name of each resource
    * in your expression in a pair of brackets.
    * @return new created formula's handle who would be used in the
    * replace de replacement string.
    * @pre   formulaName!=null
    *        desc!=null
    *        expression!=null
    * @see   replace
    */

    public String insert( String dataSourceName, String formulaName, String desc, String expression    ) {

        this.clearMsg();
        JetUUniverse.setUniverse(cat);

        JetUDatabase db = null;
        if(dataSourceName != null && dataSourceName.length() != 0)
            db = cat.getDatabase(dataSourceName);
        else
            db = cat.getDatabase();

        if (db==null) {
            setError("insert(\"" + dataSourceName +"\",\"" +formulaName + "\",\"" + desc + "\",\"" + expression + "" +"):" +
                       "insert formula failed. Void data source name." );
            return null;
        }

        // The name must not exist in the catalog yet. A clash is reported and nothing is added.
        if(isNameExist(dataSourceName, formulaName, cat)) {
            setError("insert(\""+dataSourceName +"\",\"" + formulaName + "\",\"" + desc + "\",\"" + expression + "" +"):" +
                     formulaName+" already exists." );
            return null;
        }

        JetUFormula fml = db.addFormula(formulaName, desc, expression);

        if(fml==null) {
            setError("insert(\"" + formulaName + "\",\"" + desc + "\",\"" + expression + "" +"):" +
                "insert formula failed" );

            return null;
        }

        // Marks the database's formulas as changed after every successful add.
        db.setFormulaModified(true);

        // With bParseFml on, all formulas are parsed again after each insert. A parse failure is
        // only recorded, and the handle is still returned.
        if( bParseFml ) {
            //如果bParseFml为true，则触发parseFormulas命令，但由于formula有可能会parse失败，在此try，不影响insert的主功能
            try {
                db.parseFormulas(true, true);
            }
            catch(ParseFormulaFailedException e)
            {
                //parse formulas failed, but it turns out alright. so just set error(print out messages), and don't set return value to null, the caller may still need to export the catalog.
                setError(e);
            }
        }

        String handle = fml.getQualifyName();
        this.handles.put(handle, fml);

        // Insert paths pass 0 and updateSQLFile passes 2 here.
        this.notifyReference(fml, 0 );

        return handle;
    }

    /**
     * Insert a summary into the catalog.
     * @param summaryName the name of the summary to insert.
     * @param desc the description of the summary to insert.
     * @param functionType the function of the summary to insert.
     * @param fieldName the name of the field of the summary to insert.
     * @param groupByFld the name of the group-by field to insert.
     * @return new created summary's handle who would be used in the
     * replace de replacement string.
     * @pre   summaryName!=null
     *        desc!=null
     *        fieldName!=null
     * @see   replace
     */

    public String insert(String summaryName, String desc, int functionType,
                              String fieldName, String groupByFld) {

        return insert(this.getDefaultDataSourceName(), summaryName, desc, functionType, fieldName, groupByFld);
    }



    /**
    * Insert a summary into the catalog.
    * @param dataSourceName the name of the data source
    * @param summaryName the name of the summary to insert.
    * @param desc the description of the summary to insert.
    * @param functionType the function of the summary to insert.
    * @param fieldName the name of the field of the summary to insert.
    * @param groupByFld the name of the group-by field to insert.
    * @return new created summary's handle who would be used in the
    * replace de replacement string.
    * @pre   summaryName!=null
    *        desc!=null
    *        fieldName!=null
    * @see   replace
    */

    public String insert(String dataSourceName, String summaryName, String desc, int functionType,
                              String fieldName, String groupByFld) {

        this.clearMsg();
        JetUUniverse.setUniverse(cat);

        // The numeric function type is turned into its name before the database is looked up. The
        // name is passed as-is to addSummary.
        String sFunction = this.mapFunction(functionType);

        JetUDatabase db = null;
        if(dataSourceName != null && dataSourceName.length() != 0)
            db = cat.getDatabase(dataSourceName);
        else
            db = cat.getDatabase();

        // This message does not mention the data source, unlike the formula insert.
        if (db==null) {
            setError("insert(\"" + dataSourceName + "\",\"" + summaryName + "\",\"" + desc + "\",\"" + functionType
                     + "\",\"" + fieldName + "\",\"" + groupByFld + "\"):insert summary failed");
            return null;
        }

        if(isNameExist(dataSourceName, summaryName, cat)) {
            setError("insert(\"" + dataSourceName + "\",\"" + summaryName + "\",\"" + desc + "\",\"" + functionType
                     + "\",\"" + fieldName + "\",\"" + groupByFld + "\"):" + summaryName+" already exists." );
            return null;
        }

        JetUSummary sum = db.addSummary(summaryName, desc, sFunction,
                                         fieldName, groupByFld);

        if(sum==null) {
            this.setError("insert(\"" + summaryName + "\",\"" + desc + "\",\"" + functionType
                           + "\",\"" + fieldName + "\",\"" + groupByFld + "\"):insert summary failed");
           return null;
        }

        db.setFormulaModified(true);

        try {
            // Runs only while formulas are left unparsed and needParse is still false. If the
            // summary's field or group-by field is a formula, needParse is set, because
            // parseSummary is then expected to fail on the unparsed formula.
            if( bParseFml == false && needParse == false ) {
                //如果未parse formulas，且字段或group-by字段引用了formula，则设置needParse = true
                JetUFormula fml = db.getFormulaByResourceName(fieldName);
                // A null group-by field skips the formula lookup and does not set needParse by
                // itself.
                JetUFormula groupBy = groupByFld==null?null:db.getFormulaByResourceName(groupByFld);
                if( fml!= null || groupBy != null)
                    needParse = true;
            }
            // The summary is parsed whether or not bParseFml is on.
            db.parseSummary(sum);
        }
        catch(ParseFormulaFailedException e)
        {
            //parse summary failed, but it turns out alright. so just set error(print out messages), and don't set return value to null, the caller may still need to export the catalog.
            if( needParse == false ) {
                setError(e);
            }
        }


        String handle = sum.getQualifyName();
        this.handles.put(handle, sum);
        this.notifyReference(sum, 0 );

        return handle;
    }

    /**
    * 将SQL文件插入默认data source下的默认database中
    *
    * @param SQLName 新SQL文件在系统中的名字
    * @param filename SQL文件名（包括路径）
    * @return SQL文件的handle
    */

    public String insert(String SQLName, String filename) {
        this.clearMsg();
        JetUUniverse.setUniverse(cat);

        // The name check uses the empty data source name.
        if(isNameExist("", SQLName, cat)) {
            setError("insert(\"" + SQLName + "\",\"" + filename + "\"):" + SQLName+" already exists." );
            return null;
        }

        try {
            // The file is opened and closed only to check that it exists and can be read, so a bad
            // path gets its own message before the SQL is parsed.
            FileReader in = new FileReader(filename);
            in.close();
        }
        catch (FileNotFoundException fn) {
            setError("insert(\"" + SQLName + "\",\"" + filename + "\"):File " + filename + " cannot be found. Please verify the path and name");
            return null;
        }
        catch (IOException io) {
            setError("insert(\"" + SQLName + "\",\"" + filename + "\"):File " + filename + " cannot be loaded.");
            return null;
        }

        try {
            // The file is parsed before the connection is checked. An invalid SQL file is
            // therefore reported even when the universe has no connection.
            FileQuery sql = FileQuery.createFileQuery(filename, cat);

            // Null selects the connection of the default data source.
            JetUConnection con = getConnection(null);

            if(con==null) {
                setError("insert(\"" + SQLName + "\",\"" + filename + "\"):there is no connection in current universe. Please insert a connection first.");
                return null;
            }

            JetUFileQuery jfq =  con.addFileQuery(SQLName, sql);

            if(jfq==null) {
                setError("insert(\"" + SQLName + "\",\"" + filename + "\"):can not insert this SQL file into connection.");
                return null;
            }

            String handle = jfq.getQualifyName();
            this.handles.put(handle, jfq);
            this.notifyReference(jfq, 0 );

            return handle;
        }
        catch(BadFileQueryException e) {
            String err = "insert(\"" + SQLName + "\",\"" + filename + "\"):" + filename + " is not a valid  SQL file.\n";
            err += e.getMessage();

            this.setError(err);
            // Invalid SQL files are also printed to standard error, besides the recorded message.
            e.printStackTrace();
            return null;
        }
    }

    /**
    * 将SQL文件插入指定data source下的默认database中
    * <br>
    * 如果SQLName已存在，则本方法被取消
    * @param dataSourceName data source的名称
    * @param SQLName 新SQL文件在系统中的名字
    * @param filename SQL文件名（包括路径）
    * @return SQL文件的handle
    */

    public String insertSql(String dataSourceName, String SQLName, String filename) {
        this.clearMsg();
        JetUUniverse.setUniverse(cat);

        // The name check uses the empty data source name, not dataSourceName.
        if(isNameExist("", SQLName, cat)) {
            setError("insert(\"" + SQLName + "\",\"" + filename + "\"):" + SQLName+" already exists." );
            return null;
        }

        try {
            FileReader in = new FileReader(filename);
            in.close();
        }
        catch (FileNotFoundException fn) {
            setError("insert(\"" + SQLName + "\",\"" + filename + "\"):File " + filename + " cannot be found. Please verify the path and name");
            return null;
        }
        catch (IOException io) {
            setError("insert(\"" + SQLName + "\",\"" + filename + "\"):File " + filename + " cannot be loaded.");
            return null;
        }

        try {
            // Unlike insert(SQLName, filename), the file query is built against the given data
            // source, and that data source's connection receives it.
            FileQuery sql = FileQuery.createFileQuery(filename, cat, dataSourceName);

            JetUConnection con = getConnection(dataSourceName);

            if(con==null) {
                setError("insert(\"" + SQLName + "\",\"" + filename + "\"):there is no connection in current universe. Please insert a connection first.");
                return null;
            }

            JetUFileQuery jfq =  con.addFileQuery(SQLName, sql);

            if(jfq==null) {
                setError("insert(\"" + SQLName + "\",\"" + filename + "\"):can not insert this SQL file into connection.");
                return null;
            }

            String handle = jfq.getQualifyName();
            this.handles.put(handle, jfq);
            this.notifyReference(jfq, 0 );

            return handle;
        }
        catch(BadFileQueryException e) {
            String err = "insert(\"" + SQLName + "\",\"" + filename + "\"):" + filename + " is not a valid  SQL file.\n";
            err += e.getMessage();

            this.setError(err);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Update a SQL file to the catalog.
     * @param SQLName the resource name of the SQL file to update.
     * @param filename the path of the new SQL file.
     * @return the qualifyName of SQL file.
     * @pre SQLName!=null
     *      filename!=null
     */

    public String updateSQLFile(String SQLName, String filename) {

        this.clearMsg();
        JetUUniverse.setUniverse(cat);

        // Only the default data source's connection is searched for the SQL resource.
        JetUConnection con = getConnection(null);
        if(con==null) {
            setError("update(\"" + SQLName + "\",\"" + filename + "\"):there is no connection in current universe. Please insert a connection first.");
            return null;
        }

        // The SQL must already exist. Nothing is created when the lookup fails.
        JetUFileQuery fq = con.GetFileQueryByResourceName(SQLName);
        if (fq == null) {
            this.setError("update(\"" + SQLName + "\",\"" + filename + "\"):Cannot find SQL " + SQLName + '.');
            return null;
        }

        try {
            FileReader in = new FileReader(filename);
            in.close();
        }
        catch (FileNotFoundException fn) {
            this.setError("update(\"" + SQLName + "\",\"" + filename + "\"):File " + filename + " cannot be found. Please verify the path and name");
            return null;
        }
        catch (IOException io) {
            this.setError("update(\"" + SQLName + "\",\"" + filename + "\"):File " + filename + " cannot be loaded.");
            return null;
        }

        FileQuery sql = fq.getFileQuery();
        // The existing file query is updated in place, so its qualified name and the handle that
        // maps to it stay the same.
        sql.update( filename );
        // Reference kind 2 marks an update, where the inserts pass 0.
        this.notifyReference(fq, 2);

        return fq.getQualifyName();

    } // end -- updateSQLFile

    /**
     * Update a SQL file to the catalog.
     * @param dataSourceName data source name.
     * @param SQLName the resource name of the SQL file to update.
     * @param filename the path of the new SQL file.
     * @return the qualifyName of SQL file.
     * @pre SQLName!=null
     *      filename!=null
     */

    public String updateSQLFile(String dataSourceName, String SQLName, String filename) {

        this.clearMsg();
        JetUUniverse.setUniverse(cat);

        // Same as the overload above, but the SQL resource is searched in the named data source's
        // connection.
        JetUConnection con = getConnection(dataSourceName);
        if(con==null) {
            setError("update(\"" + SQLName + "\",\"" + filename + "\"):there is no connection in current universe. Please insert a connection first.");
            return null;
        }

        JetUFileQuery fq = con.GetFileQueryByResourceName(SQLName);
        if (fq == null) {
            this.setError("update(\"" + SQLName + "\",\"" + filename + "\"):Cannot find SQL " + SQLName + '.');
            return null;
        }

        try {
            FileReader in = new FileReader(filename);
            in.close();
        }
        catch (FileNotFoundException fn) {
            this.setError("update(\"" + SQLName + "\",\"" + filename + "\"):File " + filename + " cannot be found. Please verify the path and name");
            return null;
        }
        catch (IOException io) {
            this.setError("update(\"" + SQLName + "\",\"" + filename + "\"):File " + filename + " cannot be loaded.");
            return null;
        }

        FileQuery sql = fq.getFileQuery();
        sql.update( filename );
        this.notifyReference(fq, 2);

        return fq.getQualifyName();

    } // end -- updateSQLFile

    public String insert(boolean bUseJDBCODBCBridge, String name,
        String desc, String url, String driver) {

        this.clearMsg();
        JetUUniverse.setUniverse(cat);

        // An empty driver string is treated the same as no driver.
        if(driver!=null && driver.length() == 0)
            driver = null;

        // Default connection settings made of empty strings, zeros and DbTools' default name
        // characters and date, time and timestamp formats. The extra name pattern is not 1, so the
        // insert below fetches support info from the database.
        ConnectionInfo info = new ConnectionInfo("", "",
                                                  0, 0, DbTools.sExtraNameChar, DbTools.sQuoteChar, 0,
                                                  DbTools.DEF_DATE_FORMAT,
                                                  DbTools.DEF_TIME_FORMAT,
                                                  DbTools.DEF_TIMESTAMP_FORMAT,false,0,1);

        return this.insert(this.getDefaultDataSourceName(),bUseJDBCODBCBridge, name,
                           desc, url, driver, info);
    }

    /**
     * Insert a connection to the catalog.
     * <br>
     * If the connection exists, then the method will be canceled and there will be no overriding operation.
     * @param dataSourceName data source name
     * @param bUseJDBCODBCBridge if this value is true,the input url will be a odbc.
     * @param name the name of the connection.
     * @param desc the description of the connection.
     * @param url the URL string of the connection.
     * @param driver the driver of the connection.
     */


    public String insert(String dataSourceName, boolean bUseJDBCODBCBridge, String name,
        String desc, String url, String driver) {

        this.clearMsg();
        JetUUniverse.setUniverse(cat);

        if(driver!=null && driver.length() == 0)
            driver = null;

        ConnectionInfo info = new ConnectionInfo("", "",
                                                  0, 0, DbTools.sExtraNameChar, DbTools.sQuoteChar, 0,
                                                  DbTools.DEF_DATE_FORMAT,
                                                  DbTools.DEF_TIME_FORMAT,
                                                  DbTools.DEF_TIMESTAMP_FORMAT,false,0,1);

        return this.insert(dataSourceName,bUseJDBCODBCBridge, name,
                           desc, url, driver, info);
    }

    public String insert(boolean bUseJDBCODBCBridge, String strName, String strDesc,String URL,
                              String driver,ConnectionInfo info)
    {
        return insert(this.getDefaultDataSourceName(), bUseJDBCODBCBridge, strName, strDesc, URL,driver,
                           info);
    }


   /**
    * Insert a connection to the catalog.
    * <br>
    * If the connection exists, then the method will be canceled and there will be no overriding operation.
    * @param dataSourceName data source name
    * @param bUseJDBCODBCBridge if this value is true,the input url will be a odbc.
    * @param strName the name of the connection.
    * @param strDesc the description of the connection.
    * @param URL the URL string of the connection.
    * @param DRV the driver of the connection.
    * @param info connection information
    */

    public String insert(String dataSourceName, boolean bUseJDBCODBCBridge,
                              String strName, String strDesc, String URL,
                              String DRV, ConnectionInfo info
                              ) {
        this.clearMsg();

        JetUUniverse.setUniverse(cat);

        JetUDatabase db = null;
        // Unlike the formula and summary inserts, a named data source that does not exist is
        // created here. With no name, a missing default database returns null without an error
        // message.
        if(dataSourceName != null && dataSourceName.length() > 0) {
            db = cat.getDatabase(dataSourceName);
            if(db ==null )
                db = cat.addDatabase(dataSourceName);
        }
        else
        {
            db = cat.getDatabase();
            if( db == null )
                return null;
        }

        // The name check runs after any new database has been added.
        if(isNameExist(dataSourceName, strName, cat)) {
            // The password is masked as "******" in every error message of this method.
            this.setError("insert(\"" + bUseJDBCODBCBridge +"\",\"" + strName + "\",\"" + strDesc + "\",\"" + URL + "\",\""+info.getUID()+"\",\""+
                     "******"+"\",\"" + DRV + "\"):" + strName+" already exists." );
            return null;
        }

        // the database keeps a single connection, so the existing one is replaced
        if(db.getConnection() != null) {
            // The old connection is removed before the new one is built. If the driver or URL then
            // fails, the database is left with no connection.
            db.removeConnection(db.getConnection());
        }

        try //catch JDBC related exceptions
        {
            JetUJDBCConnection con;
            // With the bridge, the URL gets the "jdbc:odbc:" prefix and the driver is passed as
            // null, so DRV is not used.
            if (bUseJDBCODBCBridge)
                con = new JetUJDBCConnection(strName, strDesc, "jdbc:odbc:" + URL, info.getUID(), info.getPSWD(),
                                                             info.getQualifiedNamePattern(), null);

            else
                con = new JetUJDBCConnection(strName, strDesc, URL, info.getUID(), info.getPSWD(),
                                                             info.getQualifiedNamePattern(), DRV);
            con.setQualifiedNamePattern(info.getQualifiedNamePattern());
            con.setDateFormat(info.getDateFormat());
            con.setTimeFormat(info.getTimeFormat());
            con.setTimestampFormat(info.getTimestampFormat());
            // Read once and stored on the connection after the support info below has been set.
            int iExtraNamePattern = info.getExtraNamePattern();
            // Pattern 1 means the caller's extra name and quote characters are used. Any other
            // value asks the database for them.
            if (info.getExtraNamePattern() == 1) {
                con.getSupportInfo().setExtraNameChar( info.getExtraNameChar());
                con.getSupportInfo().setQuoteChar(info.getQuoteNameChar());
            }
            else {
                // A failure here is only recorded. The connection is still added and its handle
                // returned, using whatever support info it already has.
                try {
                    con.fetchSupportInfo();
                } catch (SQLException e) {
                    setError(e);
                    this.setError("insert(\"" + bUseJDBCODBCBridge + "\",\"" + strName + "\",\"" + strDesc + "\",\"" + URL + "\",\"" + info.getUID() + "\",\"" +
                                  "******" + "\",\"" + DRV + "\") : invalid strExtraNamePattern " + info.getExtraNamePattern() + '.');
                } catch (ClassNotFoundException e)
                {   //handle this exception.
                    setError(e);
                    this.setError("insert(\"" + bUseJDBCODBCBridge + "\",\"" + strName + "\",\"" + strDesc + "\",\"" + URL + "\",\"" + info.getUID() + "\",\"" +
                                  "******" + "\",\"" + DRV + "\") : invalid strExtraNamePattern " + info.getExtraNamePattern() + '.');
                }
            }
            con.setExtraNamePattern(iExtraNamePattern);
            con.setEncodingPattern(info.getEncodingPattern());
            con.setTransactionIsolation( info.getTransactionIsolation());
            con.setReadOnly( info.getReadOnly());
            con.setUptoDateSupportInfo(info.getUptoDateSI());
            // The connection is added only after all settings from info have been applied.
            db.addConnection(con);

            String handle = con.getQualifyName();
            this.handles.put(handle, con);
            return handle;

        } catch (ClassNotFoundException e) {
            setError(e);
            this.setError("insert(\"" + bUseJDBCODBCBridge + "\",\"" + strName + "\",\"" + strDesc + "\",\"" + URL + "\",\"" + info.getUID() + "\",\""+
                     "******"+"\",\"" + DRV + "\") : invalid driver " + DRV + '.');
        } catch (SQLException e) {
            setError(e);
            this.setError("insert(\"" + bUseJDBCODBCBridge + "\",\"" + strName + "\",\"" + strDesc + "\",\"" + URL + "\",\"" + info.getUID() + "\",\""+
                     "******"+"\",\"" + DRV + "\") : invalid URL " + URL + '.');
        }

        return null;
    }

    /**
     * Insert a WSDL connection to catalog.
     * @param   dataSourceName The data source that the WSDl connection to insert into.
     * @param   strName	        The resource name of WSDL connection to insert.
     * @param   strDesc	        The description of WSDL connection to insert.
     * @param   URI	            The Location of WSDL file.
     * @param   uriType	         The Location type of WSDL file.
     * @param info    connection information
     * @return	the handle of newly created connection.
     */
    public String insertWSDLConnection(String dataSourceName,
                                       String strName, String strDesc, String URI,
                                       int uriType, ConnectionInfo info) {

        this.clearMsg();
        JetUUniverse.setUniverse(cat);


        // Same data source rules as the JDBC insert: a named data source is created if missing,
        // and a missing default database returns null silently.
        JetUDatabase db = null;
        if(dataSourceName != null && dataSourceName.length() > 0) {
            db = cat.getDatabase(dataSourceName);
            if(db ==null )
                db = cat.addDatabase(dataSourceName);
        } else {
            db = cat.getDatabase();
            if( db == null )
                return null;
        }

        if(isNameExist(dataSourceName, strName, cat)) {
            this.setError("insert(\"" + dataSourceName +"\",\"" + strName + "\",\"" + strDesc + "\",\"" + URI + "\",\""+info+"\"):" +
                          strName+" already exists." );
            return null;
        }

        // As with the JDBC insert, the existing connection is dropped before the WSDL is loaded. A
        // load failure therefore leaves the database without a connection.
        if(db.getConnection() != null) {
            db.removeConnection(db.getConnection());
        }

        try //catch WSDL related exceptions
        {
            //Create new WSDL connection
            JetUWebServiceConnection con = new JetUWebServiceConnection(URI,uriType,null,null,info.getWSDLTimeOut());
            con.setResourceName(strName);

            // WSDL 2.0 gets one operation connection for each pair of service and interface
            // operation. A null result from createOperationConnection is skipped.
            if (con.getWsdlVersion() == "20"){
                Service[] ss = con.getMemDescription().getServices();
                for (int i = 0; i < ss.length; i ++){
                    QName serviceName = ss[i].getName();
                    InterfaceOperation[] ops = ss[i].getInterface().getInterfaceOperations();
                    for (int j = 0; j < ops.length; j ++){
                        QName operationName = ops[j].getName();
                        JetUWSOperationConnection opCon = con.createOperationConnection(serviceName,operationName);
                        if(opCon != null) con.addOperationConnection(opCon);
                    }
                }
            } else if (con.getWsdlVersion() == "11"){
                Vector<JetUService11> services = con.getDefinition().getServices();
                QName serviceName = null;
                QName portTypeName = null;
                QName opName = null;
                for (int i = 0; i < services.size(); i ++){
                    serviceName = services.get(i).getQName();
                    Vector<JetUPortType> portTypes = services.get(i).getRelatedPortTypes();
                    for (int j =0; j < portTypes.size(); j ++){
                        portTypeName = portTypes.get(j).getQName();
                        Vector<JetUOperation> operations = portTypes.get(j).getRelatedOperations();
                        for (int k = 0 ; k < operations.size(); k ++){
                            opName = operations.get(k).getQName();
                            JetUWSOperationConnection opCon = con.createOperationConnection(serviceName,portTypeName,opName);
                            if (opCon != null) con.addOperationConnection(opCon);
                        }
                    }
                }
            }

            // Only these settings from info apply to a WSDL connection. Transaction isolation,
            // read-only, the extra name pattern and the up-to-date support info flag are not set.
            con.setQualifiedNamePattern(info.getQualifiedNamePattern());
            con.setDateFormat(info.getDateFormat());
            con.setTimeFormat(info.getTimeFormat());
            con.setTimestampFormat(info.getTimestampFormat());
            if (info.getExtraNamePattern() == 1) {
                con.getSupportInfo().setExtraNameChar(info.getExtraNameChar());
                con.getSupportInfo().setQuoteChar(info.getQuoteNameChar());
            } else {
                // As with JDBC, a failure to fetch support info is only recorded, and the
                // connection is still added.
                try {
                    con.fetchSupportInfo();
                } catch (SQLException e) {
                    setError(e);
                    this.setError("insert(\"" + dataSourceName +"\",\"" + strName + "\",\"" + strDesc + "\",\"" + URI + "\",\""+info+"\") : invalid strExtraNamePattern " +
                                  info.getExtraNamePattern() + '.');
                } catch (ClassNotFoundException e)
                { //handle this exception.
                    setError(e);
                    this.setError("insert(\"" + dataSourceName +"\",\"" + strName + "\",\"" + strDesc + "\",\"" + URI + "\",\""+info+"\") : invalid strExtraNamePattern " +
                                  info.getExtraNamePattern() + '.');
                }
            }
            con.setEncodingPattern(info.getEncodingPattern());
            db.addConnection(con);

            String handle = con.getQualifyName();
            this.handles.put(handle, con);
            return handle;


        } catch (JRException e) {
            // Only a message is recorded here. The exception itself is not passed to setError,
            // unlike the JDBC insert.
            this.setError("insert(\"" + dataSourceName +"\",\"" + strName + "\",\"" + strDesc + "\",\"" + URI + "\",\""+info+"\") : invalid URL " + URI + '.');
        }
        return null;
    }

}
