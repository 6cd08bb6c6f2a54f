package jet.rptengine;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Dimension;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.schema.olap.cursor.CubeCursor;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.LeafGroupModel;
import jet.datastream.DSSubStream;
import jet.exception.EngingPreinitException;
import jet.exception.FormulaSyntaxErrorException;
import jet.formula.FormulaInfo;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;
import jet.formula.JetRptFormula;
import jet.formula.ParamDesc;
import jet.formula.fArray;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptReportPanel;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptHDSDataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.util.EngineTools;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.accessor.cube.CubeCursorAccessor;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUConnection;
import jet.universe.JetUDBField;
import jet.universe.JetUFormula;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUResourceEntity;
import jet.universe.businesslogic.MeasureInfo;
import jet.universe.engine.UQueryEngine;
import jet.util.CPUToken;
import jet.util.EngineErrorListener;
import jet.util.EngineExecuter;
import jet.util.HashVector;
import jet.util.IntKeyHashtable;
import jet.util.JURL;
import jet.util.tokenChecker;

import toolkit.db.gui.ConnectionsBroker;

/**
 * The report engine class
 */
public class JReportEngine extends JEngineInitializer implements ReportEngine, Runnable, EngineInfo, tokenChecker {

    // ----------------------parameters-----------------------------------

    // The parent that start the engine,notify the engine finished
    public JCommunicator communicator;
    // The error listeners
    protected Vector listeners;
    
    // The current record
    protected JRecord currentRecord;
    // The id of the client who executes the report
    String clientName;
    ThreadGroup group;

    private CPUToken token;
    /**
     * Stays true until setToken receives a non-null token, and guards every token call in
     * preinitEngine.
     */
    boolean tokenNull = true;
    /**
     * Start time of the current token hold, taken after the start check succeeds.
     */
    long tokStart = 0;
    Vector finished;
    Vector refresh;
    // for HTML/DHTML
    int dhtmlLevel;
    // the HTML report panel to cache sub-report
    JetRptReportPanel subReport;
    Hashtable subReports;
    
    /**
     * Returned directly by getColsInRptTable, so callers share this table.
     */
    private IntKeyHashtable colsInTbl = new IntKeyHashtable();
    /**
     * Returned directly by getWidthFldInTable, so callers share this table.
     */
    private IntKeyHashtable wdFldInTbl = new IntKeyHashtable();
    
    protected CubeCursorAccessor cursorAccessor = null;
    protected final Object lock = new Object();
    protected boolean canUsed = true;
    private boolean isLinked = false;

    private JetRptReport rptReport_Run = null;

    /**
     * Returns two lists of upper-cased names: index 0 holds database fields and index 1 holds
     * pass-1 formulas, taken from record queue 0 of the container's formula queue.
     */
    private Vector[] getmappingNameForRSD(ContainerInfo ci) {
        JetRptDataContainer c = ci.container;
        Vector[] RSDMappingNames = new Vector[2];
        for (int i = 0; i < RSDMappingNames.length; i++) {
            RSDMappingNames[i] = new Vector();
        }
        Vector vecDbFields = rptViewCenter.getMappingFields(0, ci.container.getInstName());
        //获取容器中所有的公式列表
        HashVector htAllFmls = ci.getFrmlsBuff();
        //计算公式分组的类型
        FormulaQueue fQueue = getFormulaQueue(c);
        Vector pass1Fmls = null;
        if (fQueue != null) {
            pass1Fmls = fQueue.getByRecordQueue(0);
        }
        Vector vec1 = ci.mappingFlds;
        Vector vec2 = ci.addMappFlds;
        //采集正式的mapping字段
        collectMappingNameForRSD(vec1, vec2, vecDbFields, pass1Fmls, htAllFmls, RSDMappingNames);
        return RSDMappingNames;
    }

    /**
     * Collect final mapping name.
     *
     * @param vec1 Mapping field name.
     * @param vec2 Mapping field(in orderby list).
     * @param vecDbFields All db fields need mapping.
     * @param pass1Fmls Pass 1 formulas.
     * @param htAllFmls All formulas.
     * @param RSDMappingNames Query string need members of sorting.
     */
    private void collectMappingNameForRSD(Vector vec1, Vector vec2, Vector vecDbFields, Vector pass1Fmls, HashVector htAllFmls, Vector[] RSDMappingNames) {
        //获取所有的mapping字段的名称
        String name = null;
        // Merges vec1 and then vec2 into one list of upper-cased names in first-seen order, with
        // duplicates dropped. For example, ["a", "B"] plus ["A", "c"] gives ["A", "B", "C"].
        Vector allMappingNames = new Vector();
        for (int i = 0; i < vec1.size(); i++) {
            name = (String) vec1.elementAt(i);
            if (!allMappingNames.contains(name.toUpperCase())) {
                allMappingNames.addElement(name.toUpperCase());
            }
        }
        for (int i = 0; i < vec2.size(); i++) {
            name = (String) vec2.elementAt(i);
            if (!allMappingNames.contains(name.toUpperCase())) {
                allMappingNames.addElement(name.toUpperCase());
            }
        }
        //判断mapping的字段名称是否为数据库字段，如果为数据库字段就可以放到开放的Ordrt by 列表内。
        Vector refFld = null;
        Vector refFml = null;
        JetRptFormula formula;
        // Each name goes to the first matching category: database field, then pass-1 formula, then
        // any other formula. Names that match none of these are dropped.
        for (int i = 0; i < allMappingNames.size(); i++) {
            name = (String) allMappingNames.elementAt(i);
            // The lookup uses the upper-cased name, so an entry in vecDbFields matches only if it
            // is stored in upper case.
            if (vecDbFields != null && vecDbFields.contains(name)) {
                RSDMappingNames[0].addElement(name);
            }
            else if (pass1Fmls != null && pass1Fmls.contains(name)) {
                RSDMappingNames[1].addElement(name);
            }
            else if (htAllFmls != null && htAllFmls.contains(name)) {
                // Any other formula is resolved through the fields and formulas it references.
                // Each recursive call has its own merged list, so a database field reached through
                // two formulas is added to RSDMappingNames twice.
                formula = (JetRptFormula) htAllFmls.get(name);
                refFld = formula.getRefDbFld();
                refFml = formula.getRefFormuFld();
                //递归查询所有下面所有的字段名,看看是否全部为数据库
                collectMappingNameForRSD(refFld, refFml, vecDbFields, pass1Fmls, htAllFmls, RSDMappingNames);
            }
        }
    }

    //----------------------------------------------------------------------
    /**
     * Get the info of the column of the current data source and query.
     * @param colName object name.
     * @return the column meta info.
     */
    public DbColDesc getSQLType(String colName){
        return getSQLType(dataSourceName, uQueryName,colName);
    }

    public DbColDesc getSQLType(String dataSourceName, String uQueryName, String colName){
        return  universe.getSQLType(dataSourceName, uQueryName, colName);
    }

    /**
     * Get the info of the column of the container.
     * @param ci the meta info of the container
     * @param colName object name
     * @return the column meta info.
     */
    public DbColDesc getSQLType(ContainerInfo ci, String colName){
        DbColDesc ret = null;
        // With an unknown data set type, the method returns null without a lookup or a log entry.
        if(ci.dataSetType != ContainerInfo.DATASET_UNKNOWN){
            ret = getSQLType(ci.dataSourceName, ci.uQueryName, colName);
            if(ret == null){
                // When the query does not know the column, falls back to the container's
                // on-the-fly formulas, which are keyed by the upper-cased name.
                Hashtable htOnTheFlyFlms = getHtJetRptFlyFormulaCollection(ci);
                if(htOnTheFlyFlms != null){
                    JetUFormula formulaEntity = (JetUFormula)htOnTheFlyFlms.get(colName.toUpperCase());
                    if(formulaEntity != null)
                        ret = formulaEntity.getColDesc();
                }
            }
            if(ret == null){
                if(JRLog.isError(2))
                JRLog.error(2, new String[]{"Can not find SQLType for: " +
                    "colName = " + colName +
                    "  , dataSource = " + ci.dataSourceName +
                    "\t, queryName = " + ci.uQueryName }, null);
            }else{
                // Overwrites the column name on the returned descriptor so the caller's spelling
                // is kept.
                ret.setColName(colName);    // to keep orginal colName
            }
        }
        return ret;
    }
    
    /**
     * Get the column info of a measure of the container.
     * 
     * @param ci the meta info of the container
     * @param colName the measure name
     * @return the column meta info, or null if the measure formula can not be built.
     */
    protected DbColDesc getMeasureSQLType(ContainerInfo ci, String colName){
        DbColDesc ret = null;
        if(ci.dataSetType != ContainerInfo.DATASET_UNKNOWN){
            MeasureInfo measure = (MeasureInfo) getBLNode(ci, colName);
            JetRptFormula rptFormula = null;
            try {
                // The parse engine may be null, in which case no formula container is passed.
                rptFormula =  ReportTools.buildRptFormula(colName,measure,
                        (ci.parseEngine == null)? null : ci.parseEngine.getFormulaContainer());
            } catch (FormulaSyntaxErrorException ex) {
                if(JRLog.isError(2))
                   JRLog.error(2, ex);
                // A syntax error is logged and gives null instead of propagating.
                return null;
               }  
            FormulaInfo formulainfo = rptFormula.formulainfo;
            // A formula that did not parse gives null.
            if(formulainfo.parseOK)
               ret = rptFormula.getColDesc();
            if(ret != null)
               ret.setColName(colName);
        }
        return ret;
    }    
    
    /**
     * Collect the database sort columns and orders of the group model chain,
     * stopping at the first group that can not be sorted by the database.
     *   
     * @param cur the first group model
     * @param cols receives the sort columns
     * @param order receives the sort orders
     * @param ci the meta info of the container
     * @return the last leaf group model reached, or null
     */
     private LeafGroupModel getOrderStringByModel(GroupModel cur, Vector cols, Vector order,  ContainerInfo ci) {
         LeafGroupModel leafModel = null; 
         JetUResourceEntity rsEntity = null;
        do {
            String sField = cur.getGroupByName();
            Object entity = getResourceEntity(ci, sField);
            if(entity instanceof JetUResourceEntity){
                rsEntity = (JetUResourceEntity)entity;
            }
            // Stops at the first group that is not a database field. Columns already added stay in
            // cols and order, so the caller gets a sort prefix that the database can apply.
            if(rsEntity == null || !(rsEntity instanceof JetUDBField)){
                return leafModel;              // can't do sort constraint on these Fields, return directly
            }
            // Groups with a specified order or a special function end the walk in the same way,
            // because the database cannot reproduce that ordering.
            if(cur.isSpecifiedOrder() || cur.getSpecFunc() != null){
                return leafModel;
            }
            // An order value other than 0 or 1 maps to null. That group then adds no sort column,
            // but the walk continues to the next group.
            String dbOrder = mapOrderToDBMS(cur.getOrderBeforeGrouping());                
            if (dbOrder != null) {
                cols.addElement(sField);
                order.addElement(dbOrder);
            }
            // Only leaf groups that passed the checks above are remembered as the result. The
            // result stays null if the walk stops before reaching one.
            if (cur instanceof LeafGroupModel)
                leafModel = (LeafGroupModel) cur;
             
        } while ((cur = cur.nextGroupModel()) != null);
        return leafModel;
    }
     
     /**
      * map the definition of order to DBMS form
      * @param order 
      * @return String
      */
     public static String mapOrderToDBMS(int order) {
         // Maps 0 to "ASC" and 1 to "DESC". Every other value gives null.
         String s = null;
         switch (order){
             case 0:
                 s = "ASC";
                 break;
             case 1:
                 s = "DESC"; 
                 break;             
         }
         return s;
     }

    /**
     * Always returns 0.
     */
    public int getFetchingCount() {
        return 0;
    }

    /**
     * Always returns 0.
     */
    public int getGroupingCount() {
        return 0;
    }

    /**
     * Get the current page number.
     * @return 0 without a communicator, -1 when the engine is finished,
     * otherwise the current page number.
     */
    public int getPagingCount() {
        if (communicator == null) {
            return 0;
        } else if (communicator.isEngineFinished()) {
            return -1;
        } else {
            return communicator.getCurPageNum();
        }
    }

    /**
     * Always returns false.
     * @throws JRStopEngineException
     */
    public boolean isNoRecord() throws JRStopEngineException,UnsupportedOperationException {
        boolean bNoRecord = false;
       return bNoRecord;
    }

    /**
     * Determine whether any fetched data in the data container is meet
     * the criteria. We use the data container's global query id
     * to identify the data to be check.
     *
     * @return true whether any fetched data is meet the criteria.
     * @throws JRStopEngineException
     */
    public boolean isNoRecord(JetRptDataContainer rptDataContainer) throws JRStopEngineException {
        // Starts as true, so a missing data service, a container without a group query, or a
        // missing cursor all count as "no record". DSException and JRScheduleException are logged
        // and also give true.
        boolean bNoRecord = true;
        try {
            if (getDataService() != null && canGetGroupQuery(rptDataContainer)) {
                // Crosstabs backed by a cube cursor are checked through the cursor. All other
                // containers are checked through the query result keyed by the container's query
                // id.
                if (rptDataContainer instanceof JetRptCTCrossTab && canGetCubeCursor(rptDataContainer.getInstName())) {
                    if (cursorAccessor != null) {
                        CubeCursor cursor;
                        cursor = cursorAccessor.getCubeViewCursor((JetRptCTCrossTab) rptDataContainer);
                        if (cursor != null) {
                            bNoRecord = cursor.isNoRecord();
                        }
                    }
                } else {
                    int queryID = getQueryId(rptDataContainer);
                    Group group = getDataService().getResult(queryID);
                    if (group != null) {
                        bNoRecord = group.isNoRecord();
                    }
                }
            }
            return bNoRecord;
        } catch (DSException dse) {
            if (JRLog.isError(2)) {
                JRLog.error(2, new String[]{"DSException in JReportEngine.isNoRecord(..)"}, dse);
            }
        } catch (JRScheduleException jse) {
            if (JRLog.isError(2)) {
                JRLog.error(2, new String[]{"JRScheduleException in JReportEngine.isNoRecord(..)"}, jse);
            }
        }
        return bNoRecord;
    }

    /**
     * Get the size of the applet window
     * @return the size of the applet window
     */
    public Dimension getAppletSize() {
        return new Dimension(Unit.convertUnitToPixel(rptReport.iNAppletWidth), Unit.convertUnitToPixel(rptReport.iNAppletHeight));
    }

    /**
     * Get the object recycler
     * @return the object recycler
     */
    public DSObjectRecycler getRecycler() {
        return ((JDataStream) communicator.getMainDataStream()).getRecycler();
    }

    /**
     * Does nothing.
     * @param link the relationship parameter.
     */
    public void setSubLink(Vector link) {
    }

    /**
     * Get the value of a column from the current record or from the last
     * record of a sub stream.
     * @param s the column name
     * @param subIndex the sub stream index, -1 for the current record
     * @return data in the stream.
     * @throws JRStopEngineException
     */
    public DbValue getReturnValue(String s, int subIndex) throws JRStopEngineException {
        // -1 reads the current record, and any other index reads the last record of that sub
        // stream. Column names are upper-cased before lookup in both cases.
        if (subIndex == -1) {
            return currentRecord.getCell(s.toUpperCase());
        } else {
            return ((DSSubStream) getCommunicator().getDataStream(subIndex)).getLastRecord().getCell(s.toUpperCase());
        }
    }

    /**
     * Execute the before-run URL of the report, if any.
     *
     * @param engineExcuter
     * @return the result of the URL execution, true if there is none
     * @throws java.lang.Exception
     */
    public boolean beforeRun(EngineExecuter engineExcuter) throws Exception {
        boolean bRet;
        bRet = true;
        String beforeRun = rptReport.beforeRun.get();
        // A null or empty before-run URL is not executed, and the method returns true.
        if (beforeRun != null && beforeRun.length() != 0) {
            JURL url = new JURL(beforeRun, engineExcuter);
            url.setClientName(clientName);
            bRet = url.exec();
        }
        return bRet;
    }

    /**
     * Do the opertion after the eine executed
     * @return the state of the operation is right or not
     */
    public boolean afterRun() {
        return afterRun(getRptSetEngine().getEngineExecuter());
    }

    /**
     * Do the opertion after the eine executed
     *
     * @return the state of the operation is right or not
     */
    public boolean afterRun(EngineExecuter engineExcuter) {
        if (JRLog.isTrace(5)) {
            long start = System.currentTimeMillis();
            JRLog.trace(5, name() + " afterRun() In JReportEngine!!! Begin at:" + new Timestamp(start));
        }
        boolean bRet;
        bRet = true;
        String afterRun = rptReport.afterRun.get();
        Exception exception = null;
        // If exec throws, bRet keeps its initial true. The failure reaches only the registered
        // error listeners, each told at level 1.
        if (afterRun != null && afterRun.length() != 0) {
            try {
                bRet = initJURL(afterRun, engineExcuter).exec();
            } catch (Exception ex) {
                exception = ex;
            } finally {
                if (exception != null && listeners != null) {
                    for (int i = 0, size = listeners.size(); i < size; i++) {
                        ((EngineErrorListener) listeners.elementAt(i)).noteError(Thread.currentThread(), exception, 1, "Failed to call afterRun!");
                    }
                }
            }
        }
        return bRet;
    }

    public boolean afterInitParameter(EngineExecuter engineExcuter) throws Exception {
        boolean bRet;
        bRet = true;
        String afterInitParameter = rptReport.afterInitParameter.get();
        if (afterInitParameter != null && afterInitParameter.length() != 0) {
            // Parameters are initialized before the URL is built, so the "@name" substitution in
            // initJURL reads their values.
            initParameters();
            bRet = initJURL(afterInitParameter, engineExcuter).exec();
        }
        return bRet;
    }

    JURL initJURL(String params, EngineExecuter engineExcuter) throws Exception {
        JURL url = new JURL(params, engineExcuter);
        String[] paramsArray = url.getParams();
        // replace "@name" parameters by the display value of the report parameter
        for (int i = 0; paramsArray != null && i < paramsArray.length; i++) {
            if (paramsArray[i].startsWith("@")) {
                ParamDesc param = getParameter(paramsArray[i].substring(1).toUpperCase());
                if (param != null) {
                    DbValue value = param.getValue();
                    if (param.isMultipleValue()) {
                        paramsArray[i] = Tools.toString(param.getMultiDisplayValue((fArray) value, Locale.getDefault()));
                    } else {
                        paramsArray[i] = param.getDisplayValue(value, Locale.getDefault());
                    }
                } else {
                    if (JRLog.isError(2)) {
                        JRLog.error(2, "Can not find parameter : " + paramsArray[i].substring(1).toUpperCase());
                    }
                }
            }
        }
        url.setClientName(clientName);
        return url;
    }

    @Override
    public boolean preinitEngine(boolean bAction) throws EngingPreinitException {
        boolean ret = false;
        // An engine marked as not usable returns false before any token check.
        if(! canUsed)
            return false;
        if(JRLog.isTrace(5)){
            JRLog.trace(5, name() + " *** " +
                    "the current report template in report enigne when preinitEngine is: " +
                    " rptReport = " + EngineTools.printObject(rptReport) +
                    ", rptReport_Run = " + EngineTools.printObject(rptReport_Run) +
                    " , singleThread is " + singleThread);
        }
        super.setNameInfo(name());
        // The first check passes a wait time of 0 with the start flag. The second passes the
        // elapsed milliseconds since that check with the end flag.
        long wt = 0;
        if (!tokenNull) {
            try {
                token.checkToken(this, wt, true);
                tokStart = System.currentTimeMillis();
            } catch (JRStopEngineException se) {
                if (JRLog.isError(1)) {
                    JRLog.error(1, se);
                }
                throw new EngingPreinitException(se);
            }
        }
        try {
            // Serializes preinitialization on this engine's lock object.
            synchronized (lock) {
                ret = super.preinitEngine(bAction);
            }
        } finally {
            if (!tokenNull) {
                wt = System.currentTimeMillis() - tokStart;
                try {
                    token.checkToken(this, wt, false);
                } catch (JRStopEngineException se) {
                    if (JRLog.isError(1)) {
                        JRLog.error(1, se);
                    }
                    throw new EngingPreinitException(se);
                }
            }
        }
        return ret;
    }

    /**
     * Distinct data source names of all containers, in first-seen order, with null names skipped.
     */
    private String[] getAllDataSourceName(){
        Vector sources = new Vector();
        JetRptDataContainer[] dataContainers = getAllDataContainerInCenter();
        for(int i=0;i<dataContainers.length;i++){
            String dataSourceName = ReportTools.getDataSourceName(dataContainers[i]);
            if(dataSourceName != null && !sources.contains(dataSourceName)){
                sources.addElement(dataSourceName);
            }
        }
        String[] ret = (String[])sources.toArray(new String[0]);
        return ret;
    }

    /**
     * Get the JavaFormula of the report body.
     * @return the JavaFormula class obj (method container)
     */
    public JavaFormula getJavaFormula() {
        return getJavaFormula(rptReport.getRptBody());
    }

    /**
     * Get JavaFormula based on the given data container instance.
     * @return the JavaFormula class obj (method container)
     */
    public JavaFormula getJavaFormula(JetRptDataContainer rptDataContainer) {
        JavaFormula javaFormula = null;
        try {
            // Gives null when the container has no container info or when resolving the container
            // throws JRScheduleException.
            JetRptDataContainer fitContainer = checkDataContainer(rptDataContainer);
            ContainerInfo containerInfo = rptViewCenter.getContainerInfo(fitContainer.getInstName());
            if(containerInfo != null)
                javaFormula = containerInfo.getJavaFormula();
        } catch (JRScheduleException rse) {
            if(JRLog.isError(2))
                JRLog.error(2, rse);
        }
        return javaFormula;
    }
    
    /**
     * Get the JavaFormula of the on-the-fly formulas of a query.
     * @param dataSourceName
     * @param queryName
     * @param blName
     * @return the JavaFormula, or null if it can not be built
     */
    public JavaFormula getFlyJavaFormula(String dataSourceName, String queryName, String blName){
        JavaFormula fmla = null;
        try {           
            Hashtable htRptRuntimeDSInfo = getRptRuntimeDataSourceInfo();
            RptRuntimeDataSourceInfo dsRptRunInfo = (RptRuntimeDataSourceInfo)htRptRuntimeDSInfo.get(dataSourceName);
            if(dsRptRunInfo != null){
                fmla = buildJavaFormula(dsRptRunInfo.getFlyJavaFormulaClass(queryName,blName));
            }
        } catch (Throwable jfException) {
            if(JRLog.isError(2))
                JRLog.error(2, jfException);
        }
        return fmla;
    }
    
    public JavaFormula getCFJavaFormula(String dataSourceName){
        JavaFormula fmla = null;
        try {           
            Hashtable htRptRuntimeDSInfo = getRptRuntimeDataSourceInfo();
            RptRuntimeDataSourceInfo dsRptRunInfo = (RptRuntimeDataSourceInfo)htRptRuntimeDSInfo.get(dataSourceName);
            if(dsRptRunInfo != null){
                fmla = buildJavaFormula(dsRptRunInfo.getCFJavaFormulaClass());
            }
        } catch (Throwable jfException) {
            if(JRLog.isError(2))
                JRLog.error(2, jfException);
        }
        return fmla;
    }

    /**
     * get the actually used database connection
     * it will get the connection info in connnection object ,or the
     * data source's JDBC connection, then return the database connection
     * @return the actually used database connection
     */
    @Override // implements ReportEngine
    public Connection getUsedConnection() {
        // A connection already held by the engine is returned as is.
        Connection cont = getConnection();
        String url1 = strURL;
        String uid1 = strUID;
        String upass1 = strPSWD;
        String driver1 = strJdbcDriver;
        if (cont != null) {
            return cont;
        } else {
            JetUJDBCConnection jCnnt = null;
            JetUConnection cnnt = universe.getDatabase(dataSourceName).getConnection();
            if (cnnt != null && cnnt instanceof JetUJDBCConnection) {
                jCnnt = (JetUJDBCConnection) cnnt;
                // The engine's own URL, user, password and driver take precedence. Values from the
                // data source's JDBC connection only fill those that are null.
                if (url1 == null) {
                    url1 = jCnnt.getURL();
                }
                if (uid1 == null) {
                    uid1 = jCnnt.getUID();
                }
                if (upass1 == null) {
                    upass1 = jCnnt.getPSWD();
                }
                if (driver1 == null) {
                    driver1 = jCnnt.getJdbcDriver();
                }

            }
            // SQLException and ClassNotFoundException are logged and give a null connection.
            try {
                cont = ConnectionsBroker.getConnection(url1, uid1, upass1, driver1,jCnnt.getTransactionIsolation(),jCnnt.getReadOnly());
            } catch (SQLException se) {
               if(JRLog.isError(2))
                   JRLog.error(2, se);
            } catch (ClassNotFoundException ce) {
               if(JRLog.isError(2))
                   JRLog.error(2, ce);
            }
            return cont;
        }
    }

    /**
     * Set the CPUToken used to balance the server's loading and
     * register this engine with it.
     * @param dt the CPUtoken
     */
    public void setToken(CPUToken dt) {
        // Only a non-null token is registered and turns on the token checks. Passing null does not
        // reset tokenNull.
        token = dt;
        if (token != null) {
            tokenNull = false;
            token.register(this);
        }
    }

    public int getIOTime() {
        return 0;
    }

    /**
     * Get the time of the fetching action to get result set with the criteria.
     * @return the I/O time, 0 for HDS data sets.
     */
    public long getDataIOTime(JetRptDataContainer rptDataContainer) throws JRScheduleException, JRStopEngineException {
        long time = 0;
        try {
            JetRptDataSet dataSet = (JetRptDataSet) ReportTools.getDataSet(rptDataContainer);
            // HDS data sets always report 0 without asking the data service.
            if (dataSet instanceof JetRptHDSDataSet) {
                return time;
            }


            if (getDataService() != null) {
                int queryID = getQueryId(rptDataContainer);
                time = getDataService().getIOTime(queryID);
            }
            return time;
        } catch (DSException dse) {
            // Wraps DSException with code 225001 and the container's instance name.
            throw new JRScheduleException(225001, new String[]{" DataContainer [" +
                        rptDataContainer.getInstName() + "]"
                    }, dse);
        }
    }

    public void addFinishedListener(FinishedListener fl) {
        // Created lazily with capacity 3. A listener that is already present, by equals, is not
        // added again.
        if (finished == null) {
            finished = new Vector(3);
        }
        if (!finished.contains(fl)) {
            finished.addElement(fl);
        }
    }

    public void addRefreshListener(EngineRefreshListener erl) {
        // Created lazily with capacity 3. A listener that is already present, by equals, is not
        // added again.
        if (refresh == null) {
            refresh = new Vector(3);
        }
        if (!refresh.contains(erl)) {
            refresh.addElement(erl);
        }
    }

    public String getInnerJoinCnd() {
        return null;
    }

    public String getWhereCnd() {
        return "";
    }

    public UQueryEngine getQueryEngine() {
        return null;
    }

    public IntKeyHashtable getColsInRptTable() {
        return colsInTbl;
    }

    public IntKeyHashtable getWidthFldInTable() {
        return wdFldInTbl;
    }
    
    public void setDHTMLLevel(int level){
        dhtmlLevel = level;
    }
    
    public int getDHTMLLevel(){
        return dhtmlLevel;
    }

    /**
     * Set the sub HTML report
     * @param panel
     */
    public void setSubReportPanel(JetRptReportPanel panel){
        this.subReport = panel;
    }

    /**
     * Get the sub report panel.
     */
    public JetRptReportPanel getSubReportPanel(String script){
        // Looked up by script key. Panels stored through setSubReportPanel(Vector) are keyed by
        // instance name plus ".cls".
        if(subReports != null)
            return (JetRptReportPanel)subReports.get(script);
        else
            return null;
    }
    
    public Vector getSubReportPanels(){
        // Returns a new vector each call, in the cache's enumeration order. It is empty when no
        // cache exists.
        Vector temp = new Vector();
        if(subReports != null){
            Enumeration e = subReports.elements();
            while(e.hasMoreElements()){
                temp.addElement(e.nextElement());
            }
        }
        return temp;
    }

    /**
     * Set the sub report panels into the sub report panel cache,
     * keyed by instance name plus ".cls".
     */
    public void setSubReportPanel(Vector subRpts) {
        // A null vector leaves the cache unchanged. Otherwise an existing table is cleared and
        // refilled in place, not replaced.
        if (subRpts != null) {
            if (subReports == null) {
                subReports = new Hashtable();
            } else if (subReports.size() > 0) {
                subReports.clear();
            }
            for (int i = 0; i < subRpts.size(); i++) {
                JetRptReportPanel rpt = (JetRptReportPanel) subRpts.elementAt(i);
                // Panels with the same instance name share a key, so the later one wins. For
                // example, instance "sub1" is stored under "sub1.cls".
                subReports.put(rpt.getInstName() + ".cls",rpt);
            }
        }
    }

    public void setSubReportPanel(Hashtable subReportPanel) {
        // Stores the given table itself. A later setSubReportPanel(Vector) call clears and refills
        // that same table.
        subReports = subReportPanel;
    }
    
    public void setLinkedRpt(boolean isLinked){
        this.isLinked = isLinked;
    }
    
    private boolean bLocalSort = false;
    public void setLocalSort(boolean bSort){
        bLocalSort = bSort;
    }
}
