package jet.api;

import java.io.File;
import java.io.FilenameFilter;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Locale;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.JResource;
import jet.connect.DbColDesc;
import jet.connect.DbProcedure;
import jet.controls.JetObject;
import jet.datasource.JRResultSet;
import jet.datasource.JRUserDataSource;
import jet.exception.InvalidParameterException;
import jet.formula.SumaryFuncs;
import jet.universe.JetUConnection;
import jet.universe.JetUDBTreeNode;
import jet.universe.JetUDatabase;
import jet.universe.JetUField;
import jet.universe.JetUFileQuery;
import jet.universe.JetUFormula;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUParameter;
import jet.universe.JetUProcParameter;
import jet.universe.JetUProcedure;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUResourceContainer;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.JetUTableView;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.JetUWherePortion;
import jet.universe.JetUXMLConnection;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.psql.RptPsqlQuery;
import toolkit.db.ConnectionToolkit;
import toolkit.db.DateTimeFormat;
import toolkit.db.DbTools;
import toolkit.db.ParameterFormatInvalid;
import toolkit.db.ProcInfo;
import toolkit.db.PsqlColumn;
import toolkit.db.PsqlJdbcDSInfo;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlTable;
import toolkit.db.gui.JdbcDatabase;
import toolkit.db.gui.MappingSQLType;

/**
 * Catalog operations bound to one universe. Every non-trivial method first sets cat as the current
 * universe, so lookups resolve against this catalog.
 */
public class CatalogAPI extends API {
    /**
     * Highest number N seen in a "ReportN.cls" file name. It is only ever raised.
     */
    int reportidx;
    String sQlf;
    String sOwner;
    JetUUniverse cat;

    private JetUConnection getConnection(String dataSourceName) {
        JetUUniverse.setUniverse(cat);
        JetUConnection con = null;
        // A null or empty name selects the default database. An unknown name yields null.
        if (dataSourceName != null && dataSourceName.length() > 0) {
            if (cat.getDatabase(dataSourceName) != null) con = cat.getDatabase(dataSourceName).getConnection();
        } else {
            con = cat.getDatabase().getConnection();
        }
        return con;
    }

    private String getConnectionName(String dataSourceName) {
        JetUUniverse.setUniverse(cat);
        // Requires a name that resolves to a connection; otherwise getConnection returns null and
        // this call throws.
        return this.getConnection(dataSourceName).getResourceName();
    }

    private String getQualifier(String sourceName) throws SQLException, ClassNotFoundException {
        JetUUniverse.setUniverse(cat);
        String sQlf = null;
        JetUJDBCConnection Cnnct = getJDBCConnection(sourceName);
        Connection dbcon = null;
        if (Cnnct != null) {
            dbcon = ConnectionToolkit.getConnection(Cnnct);
            PsqlJdbcDSInfo ds = new PsqlJdbcDSInfo(dbcon, false);
            ds.getSupportInfo();
            // Only the first catalog name is taken, and only when the driver reports qualifier
            // support. Otherwise null is returned. This local sQlf shadows the field.
            if (ds.bSuppQlf) {
                ds.getQualifiers();
                Vector vq = ds.getQualifiersVector();
                if (vq.size() > 0) {
                    sQlf = vq.elementAt(0).toString();
                }
            }
            ConnectionToolkit.freeConnection(dbcon);
            return sQlf;
        }
        return null;
    }

    Vector getOwners(String sourceName) {
        JetUUniverse.setUniverse(cat);
        Vector vOwners = new Vector();
        try {
            JetUJDBCConnection Cnnct = getJDBCConnection(sourceName);
            Connection dbcon = null;
            if (Cnnct != null) {
                dbcon = ConnectionToolkit.getConnection(Cnnct);
            }
            // When no JDBC connection exists for the name, dbcon is null and this call throws. The
            // catch then records the error, and an empty vector is returned.
            DatabaseMetaData dma = dbcon.getMetaData();
            ResultSet rs = dma.getSchemas();
            boolean bHasMoreTable = rs.next();
            while (bHasMoreTable) {
                String sOwner = rs.getString(1);
                // Blank schema names and duplicates are left out.
                if ((sOwner.trim().length() != 0) && !DbTools.hasTheStringInVector(sOwner, vOwners)) vOwners.addElement(sOwner);
                bHasMoreTable = rs.next();
            }
            rs.close();
            ConnectionToolkit.freeConnection(dbcon);
        } catch (SQLException e) {
            this.setError(e);
        } catch (Exception e) {
            this.setError(e);
        }
        return vOwners;
    }

    Vector getQualifiers(String sourceName) {
        JetUUniverse.setUniverse(cat);
        Vector vQualifiers = new Vector();
        try {
            JetUJDBCConnection Cnnct = getJDBCConnection(sourceName);
            Connection dbcon = null;
            if (Cnnct != null) dbcon = ConnectionToolkit.getConnection(Cnnct);
            // With no JDBC connection, this throws, and the error is recorded instead of being
            // propagated.
            DatabaseMetaData dma = dbcon.getMetaData();
            ResultSet rs = dma.getCatalogs();
            boolean bHasMoreTable = rs.next();
            while (bHasMoreTable) {
                String sQlf = rs.getString(1);
                // Blank catalog names and duplicates are left out.
                if ((sQlf.trim().length() != 0) && !DbTools.hasTheStringInVector(sQlf, vQualifiers)) vQualifiers.addElement(sQlf);
                bHasMoreTable = rs.next();
            }
            rs.close();
            ConnectionToolkit.freeConnection(dbcon);
        } catch (SQLException e) {
            this.setError(e);
        } catch (Exception e) {
            this.setError(e);
        }
        return vQualifiers;
    }

    Vector getProcedures(String sourceName) {
        JetUUniverse.setUniverse(cat);
        // sourceName must name an existing database, because getDatabase is dereferenced without a
        // check.
        JetUConnection conn = cat.getDatabase(sourceName).getConnection();
        return conn == null ? null : conn.getProcedures();
    }

    public String mapFunction(int function) {
        JetUUniverse.setUniverse(cat);
        String sRet = "";
        // The returned names match those produced by getFunctions(int). Code 7 and any code
        // outside 1 to 11 give "error".
        switch (function) {
            case 1:
                sRet = "Count";
                break;
            case 5:
                sRet = "DistinctCount";
                break;
            case 2:
                sRet = "Sum";
                break;
            case 6:
                sRet = "Average";
                break;
            case 4:
                sRet = "Maximum";
                break;
            case 3:
                sRet = "Minimum";
                break;
            case 8:
                sRet = "PopulationStdDev";
                break;
            case 9:
                sRet = "PopulationVariance";
                break;
            case 10:
                sRet = "StdDev";
                break;
            case 11:
                sRet = "Variance";
                break;
            default:
                sRet = "error";
                break;
        }
        return sRet;
    }

    boolean checkClass(String strClassName) {
        JetUUniverse.setUniverse(cat);
        boolean bRet = false;
        try {
            Class clsUDS = Class.forName(strClassName);
            // The class needs a public no-argument constructor, because an instance is created
            // just to test its type. Any failure is recorded, and false is returned.
            Object objUDS = clsUDS.newInstance();
            if ((objUDS instanceof JRResultSet)) {
                bRet = true;
            } else if ((objUDS instanceof JRUserDataSource)) {
                bRet = true;
            }
        } catch (Exception e) {
            this.setError(e);
        }
        return bRet;
    }

    JetUUniverse getCatalog() {
        return cat;
    }

    boolean runProcedure(String dataSourceName, JdbcDatabase jdb, ProcInfo curProc, int iQualifiedNamePattern, DateTimeFormat dtFormat)
        throws ParameterFormatInvalid, SQLException, ClassNotFoundException, JRStopEngineException {
        JetUUniverse.setUniverse(cat);
        boolean bRet = true;
        DbProcedure dbProc = new DbProcedure(jdb, curProc, iQualifiedNamePattern, dtFormat);
        dbProc.getSupportInfo(this.getConnection(dataSourceName).getSupportInfo());
        ResultSet rs;
        // dbProc is closed in the finally block even when fetching the result set throws. A null
        // result set makes the method return false.
        try {
            rs = dbProc.getResultSet();
            if (rs != null) curProc.fetchProcColumns(rs);
            else bRet = false;
        } finally {
            rs = null;
            dbProc.close();
        }
        return bRet;
    }

    void initProcParameterItems(JetUProcedure procedure) {
        JetUUniverse.setUniverse(cat);
        Vector params = procedure.getParameters();
        int size = params.size();
        JetUProcParameter procParam = null;
        for (int i = 0; i < size; ++i) {
            procParam = (JetUProcParameter) params.elementAt(i);
            String strName = procParam.getResourceName();
            // A parameter whose name is not acceptable as a mapping name gets the procedure name
            // as a prefix. For example, "P1" in "GetOrders" becomes "GetOrders_P1".
            if (!procedure.getDatabase().IsMappingNameOK(strName, new StringBuffer())) {
                strName = procedure.getResourceName() + '_' + strName;
            }
            String strType = MappingSQLType.mapSQLTypeToString(procParam.getSQLType());
            String strPrompt = JResource.getMessage(
                "CAT_PROCEDURE_PARAMETER_1",
                new String[]{String.valueOf(procParam.getIndex()), procParam.getProcedureName(), procParam.getSQLTypeName()});
            String strValue = procParam.getValue();

            JetUParameter rptPara = new JetUParameter(strName, "", strPrompt, strType, strValue);

            try {
                // A value that fails the check does not stop the parameter from being added to the
                // database.
                rptPara.checkParameter(Locale.getDefault());
            } catch (InvalidParameterException e) {
            }
            procedure.getDatabase().addParameter(rptPara);
        }
    }

    private String lookForCurrentFormulaIndex(JetUUniverse cat, String sourceName) {
        JetUUniverse.setUniverse(cat);
        int index;
        // Returns the lowest unused "FormulaN" counting from 1, so gaps are reused. With Formula1
        // and Formula3 present, this gives "Formula2". The lookup uses the cat argument, not the
        // field.
        for (index = 1; cat.getDatabase(sourceName).getFormulaByResourceName("Formula" + index) != null; ++index) ;
        return "Formula" + index;
    }

    private String lookForCurrentQueryIndex(String sourceName) {
        JetUUniverse.setUniverse(cat);
        int index;
        // Same gap-filling search as for formulas. With Query1 and Query2 present, this gives
        // "Query3".
        for (index = 1; cat.getQueriableByResourceName(sourceName, "Query" + index) != null; ++index) ;
        return "Query" + index;
    }

    void lookForCurrentReportIndex(String path) {
        JetUUniverse.setUniverse(cat);
        File catalog = new File(path);
        String[] reports = catalog.list(new ReportFilter());
        // File.list returns null when the path is not a readable directory, and then reportidx
        // stays as it was.
        if (reports != null) {
            int i = reports.length;
            while (--i >= 0) {
                if (reports[i].length() > 6 && reports[i].substring(0, 6).equalsIgnoreCase("Report")) {
                    int temp;
                    try {
                        // Reads the digits between "Report" and the first ".cls". For example,
                        // "Report12.cls" gives 12. Names such as "Report.cls" or "ReportA.cls"
                        // fail to parse and are skipped.
                        temp = Integer.parseInt(reports[i].substring(6, reports[i].toLowerCase().indexOf(".cls")));
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    // Only ever raises reportidx, so the result also depends on the value it held
                    // before the call.
                    reportidx = Math.max(temp, reportidx);
                }
            }
        }
    }

    class ReportFilter implements FilenameFilter {
        private final String CLS = ".cls";

        public boolean accept(File dir, String filename) {
            // The extension check ignores case, so ".CLS" files are accepted too.
            if (filename.toLowerCase().endsWith(CLS)) return true;
            return false;
        }
    }

    public boolean isModified() {
        JetUUniverse.setUniverse(cat);
        return cat.IsModified();
    }

    public void setModified(boolean isModified) {
        JetUUniverse.setUniverse(cat);
        cat.setModified(isModified);
    }

    private Vector getTablesVectorByName(Vector vPsqlTables, String sQlf, String sOwner, String sName) {
        JetUUniverse.setUniverse(cat);
        Vector vct = new Vector();
        // A null or blank qualifier or owner is treated as "", so missing values match each other.
        // The table name is compared ignoring case, but the qualifier and owner must match
        // exactly.
        if (sQlf == null) sQlf = "";
        if (sOwner == null) sOwner = "";
        for (int i = 0; i < vPsqlTables.size(); i++) {
            PsqlTable tbl = (PsqlTable) vPsqlTables.elementAt(i);
            if (tbl.getName().equalsIgnoreCase(sName)) {
                String qlf = tbl.getQualifier();
                if (qlf == null || qlf.trim().length() == 0) qlf = "";
                if (qlf.equals(sQlf)) {
                    String owner = tbl.getOwner();
                    if (owner == null || owner.trim().length() == 0) owner = "";
                    if (owner.equals(sOwner)) {
                        vct.addElement(tbl);
                    }
                }
            }
        }
        return vct;
    }

    private boolean isSameTypeOfColumns(PsqlColumn fCol, PsqlColumn sCol) {
        JetUUniverse.setUniverse(cat);
        boolean bRet = false;
        // Character types must also have the same length to count as the same type. For every
        // other type, an equal type code is enough.
        if (fCol.getType() == sCol.getType()) {
            if (this.isVarCharTypes(fCol.getType())) {
                if (fCol.length == sCol.length) {
                    bRet = true;
                } else {
                    bRet = false;
                }
            } else {
                bRet = true;
            }
        }
        return bRet;
    }

    boolean isVarCharTypes(int type) {
        // Only VARCHAR, CHAR and LONGVARCHAR count here.
        if ((type == Types.VARCHAR) || (type == Types.CHAR) || (type == Types.LONGVARCHAR)) return true;
        return false;
    }

    private boolean isJoinExist(Vector vPsqlJoins, PsqlJoin join) {
        JetUUniverse.setUniverse(cat);
        boolean bRet = false;
        PsqlJoin tempjoin;
        int i = vPsqlJoins.size();
        while (--i >= 0) {
            tempjoin = (PsqlJoin) vPsqlJoins.elementAt(i);
            // Two joins are the same when both tables, both columns and the operator all match,
            // ignoring case.
            if (tempjoin.getTableFrom().getName().equalsIgnoreCase(join.getTableFrom().getName())
                && tempjoin.getColumnFrom().getName().equalsIgnoreCase(join.getColumnFrom().getName())
                && tempjoin.getTableTo().getName().equalsIgnoreCase(join.getTableTo().getName())
                && tempjoin.getColumnTo().getName().equalsIgnoreCase(join.getColumnTo().getName())
                && tempjoin.getOperator().equalsIgnoreCase(join.getOperator())) {
                bRet = true;
                break;
            }
        }
        return bRet;
    }

    /**
     * get the quotechar of the current connection.
     * @return the quote char String
     */
    public String getQuoteChar() {
        JetUUniverse.setUniverse(cat);
        JetUJDBCConnection con = this.getJDBCConnection(null);
        // Falls back to DbTools.sQuoteChar when there is no JDBC connection or the driver reports
        // no quote string.
        String strQuoteChar = DbTools.sQuoteChar;
        if (con != null) {
            String s = con.getSupportInfo().getQuoteChar();
            if (s != null) strQuoteChar = s;
        }
        return strQuoteChar;
    }

    /**
     * get the quotechar for a datasouce.
     * @param dataSourceName  the datasouce name.
     * @return quote char String
     */
    public String getQuoteChar(String dataSourceName) {
        JetUUniverse.setUniverse(cat);
        // The JDBC connection is looked up only when the data source names a database in this
        // catalog.
        JetUDatabase db = this.getDatabase(dataSourceName, cat);
        JetUJDBCConnection con = null;
        if (db != null) {
            con = this.getJDBCConnection(dataSourceName);
        }
        String strQuoteChar = DbTools.sQuoteChar;
        if (con != null) {
            String s = con.getSupportInfo().getQuoteChar();
            if (s != null) strQuoteChar = s;
        }
        return strQuoteChar;
    }

    String addColumn(String dataSourceName, RptPsqlQuery sqlqry, String table, String column) {
        JetUUniverse.setUniverse(cat);
        JetUDatabase db = this.getDatabase(dataSourceName, cat);
        JetUJDBCConnection con = null;
        if (db != null) {
            con = this.getJDBCConnection(dataSourceName);
        }
        // dataSourceName must resolve to a database with a JDBC connection, or con is null here.
        JetUTableView tv = con.GetTableOrViewByResourceName(table);
        if (tv != null) {
            Vector flds = tv.getFields();
            JetUField fld;
            for (int j = 0; j < flds.size(); j++) {
                fld = (JetUField) flds.elementAt(j);
                // The first field whose column name matches, ignoring case, is added to the query
                // under its resource name, and that name is returned. null means the table or
                // column was not found.
                if (fld.getFldName().equalsIgnoreCase(column)) {
                    String mappingname = fld.getResourceName();
                    sqlqry.addUFieldByName(mappingname).setMappingName(mappingname);
                    return mappingname;
                }
            }
        }
        return null;
    }

    private String getHandle(String dataSourceName, String resourceName, int type, JetUUniverse tmpCat) {
        JetUUniverse.setUniverse(tmpCat);
        JetUDatabase db = null;
        if (dataSourceName == null || dataSourceName.length() == 0) db = tmpCat.getDatabase();
        else db = tmpCat.getDatabase(dataSourceName);
        if (db == null) return null;
        // Type 15 is answered before the switch and returns the database's own qualified name.
        if (type == 15) return db != null ? db.getQualifyName() : null;
        JetUQueriable jq;
        switch (type) {
            case 1:
                JetUConnection jc = db.getConnectionByResourceName(resourceName);
                return jc != null ? jc.getQualifyName() : null;
            case 2:
                JetUTableView tab = db.getConnection().getTableViewsByResourceName(resourceName, 1);
                return tab != null ? tab.getQualifyName() : null;
            case 3:
                JetUTableView view = db.getConnection().getTableViewsByResourceName(resourceName, 2);
                return view != null ? view.getQualifyName() : null;
            case 5:
                JetUQuery qry = db.GetQueryByResourceName(resourceName);
                return qry != null ? qry.getQualifyName() : null;
            case 6:
                jq = db.getQueriableByResourceName(resourceName);
                return jq != null && jq instanceof JetUProcedure ? ((JetUProcedure) jq).getQualifyName() : null;
            case 7:
                jq = db.getQueriableByResourceName(resourceName);
                return jq != null && jq instanceof JetUFileQuery ? ((JetUFileQuery) jq).getQualifyName() : null;
            case 8:
                jq = db.getQueriableByResourceName(resourceName);
                return jq != null && jq instanceof JetUUserDataSource ? ((JetUUserDataSource) jq).getQualifyName() : null;
            case 9:
                JetUFormula fml = db.getFormulaByResourceName(resourceName);
                return fml != null ? fml.getQualifyName() : null;
            case 10:
                JetUSummary sum = db.getSummaryByResourceName(resourceName);
                return sum != null ? sum.getQualifyName() : null;
            case 11:
                JetUParameter param = db.getParameterByResourceName(resourceName);
                return param != null ? param.getQualifyName() : null;
            case 12:
                JetUWherePortion uWherePortion = db.getWherePortionByResourceName(resourceName);
                return uWherePortion != null ? uWherePortion.getQualifyName() : null;
            case 17:
                Vector bvs = getBVs(db);
                for (int i = 0; i < bvs.size(); i++) {
                    // Business-view names are compared ignoring case, and the first match wins.
                    if ((((JBusinessLogic) bvs.get(i)).getName()).equalsIgnoreCase(resourceName)) {
                        return ((JetObject) bvs.get(i)).getQualifyName();
                    }
                }
                return null;
            case 18:
            // These types never have a handle here.
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
                return null;
            case 26:
                // The connection found under this name must be a JetUXMLConnection, or the cast
                // throws ClassCastException.
                JetUXMLConnection xjc = (JetUXMLConnection) db.getConnectionByResourceName(resourceName);
                return xjc != null ? xjc.getQualifyName() : null;
            // Falls back in this order: a resource entity, then a queriable by that name, then a
            // table or view on the default connection.
            default:
                JetUResourceEntity entity = db.getResourceByName(resourceName);
                if (entity != null) {
                    return entity.getQualifyName();
                } else {
                    JetUResourceContainer container = (JetUResourceContainer) db.getQueriableByResourceName(resourceName);
                    if (container != null) {
                        return container.getQualifyName();
                    } else {
                        JetUConnection con = db.getConnection();
                        if (con != null) {
                            container = con.GetTableOrViewByResourceName(resourceName);
                        }
                        if (container != null) {
                            return container.getQualifyName();
                        } else {
                            return null;
                        }
                    }
                }
        }
    }

    String getHandle(JetUQuery qry, String mapping) {
        JetUDBTreeNode node;
        Vector v1 = qry.getFields();
        int j = v1.size();
        // Scans from the last field down, so among fields whose names differ only by case, the
        // later one is returned.
        while (--j >= 0) {
            node = (JetUDBTreeNode) v1.elementAt(j);
            if (node.getResourceName().equalsIgnoreCase(mapping)) { return node.getQualifyName(); }
        }
        return null;
    }

    /**Get handle.
     * @param resourceName the resource name, such DB.TABLE, [DB].TABLES('T1', '', 'T1' ), 'COL1',TABLE1.COL1, "PRM1"
     * @param type the OBITEM.
     * @return the handle, or null when it is not found.
     */
    public String getHandle(String resourceName, int type) {
        return getHandle(this.getDefaultDataSourceName(), resourceName, type, cat);
    }

    /**Get handle.
     * @param dataSourceName the DS_Name
     * @param resourceName the relative name, such [DB].TABLES('T1', '', 'T1' ), 'COL1',TABLE1.COL1, "PRM1"
     * @param type the OBITEM.
     * @return the handle, or null when it is not found.
     */
    public String getHandle(String dataSourceName, String resourceName, int type) {
        return getHandle(dataSourceName, resourceName, type, cat);
    }

    /**Get functions.
     * @param resourceName the relative name, such [DB].TABLES('T1', '', 'T1' ), 'COL1',TABLE1.COL1, "PRM1"
     * @return summary function names.
     */
    public String[] getFunctions(String resourceName) {
        JetUUniverse.setUniverse(cat);
        // Always looks in the default database.
        Object obj = cat.getDatabase().getResourceByName(resourceName);
        if (obj != null && obj instanceof JetUResourceEntity) {
            DbColDesc desc = ((JetUResourceEntity) obj).getColDesc();
            int iType = -1;
            // Without a column description, type -1 is passed on, so the result is whatever
            // SumaryFuncs allows for -1.
            if (desc != null) iType = desc.getSqlType();
            return getFunctions(iType);
        }
        return new String[0];
    }

    /**Get functions.
     * @param resourceName the relative name, such [DB].TABLES('T1', '', 'T1' ), 'COL1',TABLE1.COL1, "PRM1"
     * @param dataSourceName the DS_Name
     * @return summary function names.
     */
    public String[] getFunctions(String dataSourceName, String resourceName) {
        JetUUniverse.setUniverse(cat);
        JetUDatabase db = this.getDatabase(dataSourceName, cat);
        Object obj = null;
        if (db != null) {
            obj = db.getResourceByName(resourceName);
        }
        // Unlike the one-argument form, a resource without a column description yields an empty
        // array.
        if (obj != null && obj instanceof JetUResourceEntity && ((JetUResourceEntity) obj).getColDesc() != null) {
            int iType = ((JetUResourceEntity) obj).getColDesc().getSqlType();
            return getFunctions(iType);
        }
        return new String[0];
    }

    /**Get functions.
     * @param iType the SQLType
     * @return summary function names.
     */
    public String[] getFunctions(int iType) {
        Vector v = new Vector();
        // Count and DistinctCount both depend on the COUNT check. The list keeps this fixed order
        // and is empty when no function applies.
        if (SumaryFuncs.justify("COUNT", iType)){
            v.add("Count");
            v.add("DistinctCount");
        }
        if (SumaryFuncs.justify("SUM", iType)) v.add("Sum");
        if (SumaryFuncs.justify("AVERAGE", iType)) v.add("Average");
        if (SumaryFuncs.justify("MAXIMUM", iType)) v.add("Maximum");
        if (SumaryFuncs.justify("MINIMUM", iType)) v.add("Minimum");
        if (SumaryFuncs.justify("POPULATIONSTDDEV", iType)) v.add("PopulationStdDev");
        if (SumaryFuncs.justify("POPULATIONVARIANCE", iType)) v.add("PopulationVariance");
        if (SumaryFuncs.justify("STDDEV", iType)) v.add("StdDev");
        if (SumaryFuncs.justify("VARIANCE", iType)) v.add("Variance");
        String[] sRet = new String[v.size()];
        v.copyInto(sRet);
        return sRet;
    }

    /**Get mapping name of the specified item in the handle.
     * @param name the handle
     */
    String getMappingName(String name) {
        // Takes the text after the first '@', or after the first ':' when there is no '@', and
        // returns null if neither is present. At least one character must follow the separator.
        // For example, "T1@COL1 )" gives "COL1", and 'Q:"A B"' gives "A B".
        int index = name.indexOf('@');
        if (index == -1) index = name.indexOf(':');
        if (index != -1) {
            String operators = " )";
            String ret = name.substring(index + 1);
            // an unquoted mapping name ends at a space or ')'
            if (ret.charAt(0) != '"') {
                index = 0;
                while (operators.indexOf(ret.charAt(index)) == -1) {
                    index++;
                    if (index >= ret.length()) break;
                }
                if (index < ret.length()) ret = ret.substring(0, index);
            } else { // else trims the quote.
                // Strips the quotes only when a closing quote follows the opening one. A lone
                // leading quote has lastIndexOf 0, so it is returned unchanged.
                index = ret.lastIndexOf('"');
                if (index > 0) ret = ret.substring(1, index);
            }
            return ret;
        }
        return null;
    }
}
