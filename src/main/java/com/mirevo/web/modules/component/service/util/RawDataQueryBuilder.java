/*
 * Builds the raw data query for one data source and query of a web report. It chooses between a
 * data source query against the catalog and a dynamic query over a caller-supplied result set,
 * query runner, JDBC connection or connection properties. buildRawDataQuery first copies the
 * engine's catalog, query factory, dynamic query info, user and where settings into fields, and
 * the helper methods then read those fields. The finished query then receives special fields, the
 * data source's Java formula, parameter values, the security context and a distinct,
 * record-limited option.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.StructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbTime;
import jet.dataengine.api.DSException;
import jet.dataengine.api.query.DataDescription;
import jet.dataengine.api.query.JDataSourceQuery;
import jet.dataengine.api.query.JDynamicQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataengine.api.query.MappingNameBindInfo;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.api.query.RawDataQueryOption;
import jet.dataengine.api.query.SpecialFields;
import jet.dataservice.api.JDataService;
import jet.dataservice.api.JQueryFactory;
import jet.formula.ExecutableJavaFormula;
import jet.formula.JavaFormula;
import jet.formula.JavaFormulaContainer;
import jet.formula.ParamDesc;
import jet.rptservice.api.EngineEnv;
import jet.rptservice.api.IDynamicQueryInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.DataTools;
import jet.server.api.SecurityContext;
import jet.server.intf.engine.ConnectionInfoProvider;
import jet.universe.JetUConnection;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUQueriable;
import jet.universe.JetUUniverse;
import jet.universe.UniverseUtil;

/**
 * Builds the raw data query for a data source of a web report
 */
public class RawDataQueryBuilder {
    //catalog file
    private JetUUniverse catalog;
    //catelog id
    private CatalogKey catKey;
    //dynamic query info provider
    private IDynamicQueryInfo dInfo;
    //data source name
    private String dsName;
    private String qName;
    //user name
    private String userName;
    //where portion
    private String wherePortion;
    //where name
    private String whereName;
    /**
     * Security where string passed to the data descriptions; buildRawDataQuery sets it to null
     * before any query is built.
     */
    private String secWhereStr;
    /**
     * Security context handed to the built query.
     */
    private SecurityContext sctx;
    //query factory
    private JQueryFactory factory;

    /**
     * build JRawDataQuery
     * @param E EngineEnv
     * @param dsName String
     * @param qName String
     * @return JRawDataQuery
     * @throws WRException
     */
    public JRawDataQuery buildRawDataQuery(EngineEnv E, String dsName, String qName) throws WRException {
        // The engine must be a StructuredEngine, since both the web report and the data service
        // are taken from it.
        WebReport wrpt = ((StructuredEngine)E).getWebReport();
        JDataService DS = ((StructuredEngine)E).getDataService();
        catalog = wrpt.getCatalog();
        catKey=wrpt.getCatalogID();
        factory = DS.getQueryFactory();
        dInfo = E.getDynamicQueryInfoProvider().getDynamicQueryInfo(dsName);
        userName=E.getUserName();
        this.dsName=dsName;
        this.qName=qName;
        whereName=E.getWhereName(dsName,qName);
        wherePortion=E.getWherePortion(dsName,qName);
        secWhereStr=null;
        sctx = E.getSecurityContext();
        JRawDataQuery query = null;
        // Without dynamic query info, or with a query type outside 1 to 5, the catalog's data
        // source query is used.
        if(dInfo == null || !isValid()){
            query = createDataSourceQuery();
        }else{
            JetUQueriable queriable=catalog.getQueriableByResourceName(dsName, qName);
            // Type 3 also falls back to the data source query, and so does type 4 when the
            // queriable cannot use a user connection.
            if(dInfo.getQueryType()==3 || (dInfo.getQueryType()==4 &&
                    !UniverseUtil.supportUserConnection(queriable))){
                query = createDataSourceQuery();
            }else{
                Properties connectionInfo= getConnectionInfo();
                // Type 5 needs connection properties from the provider and uses the data source
                // query when none are found; for other types getConnectionInfo returns null
                // without effect.
                if(dInfo.getQueryType()==5 && connectionInfo==null){
                    query = createDataSourceQuery();
                }else{
                    query = createDynamicQuery();
                }
            }
        }
        try{
            SpecialFields sf = new SpecialFields();
            //set special fields
            DbDate d=new DbDate();
            // Date and time are filled from a single timestamp, so both describe the same instant.
            d.set(Calendar.getInstance().getTimeInMillis());
            sf.setModifiedDate(d);
            DbTime dtime=new DbTime();
            dtime.set(d.value);
            sf.setModifiedTime(dtime);

            query.setSpecialFields(sf);
            try{
                // A failure loading the data source's Java formula is reported under its own
                // WRException code rather than the general query error code.
                JavaFormula ex=catalog.loadJavaFormula(dsName);
                JavaFormulaContainer FM = new JavaFormulaContainer();
                FM.addJavaFormula((ExecutableJavaFormula)ex);
                query.setJavaFormula(FM);
            }catch(Exception ee){
                throw new WRException(327682, ee);
            }

            DbChar user=new DbChar();
            user.set(userName);
            sf.setUserName(user);

            //set parameters
            Map<String, ParamDesc> paramBuff=E.getParamBuf();
            if(paramBuff!=null){
                // A null or empty parameter map produces no list, and the query's parameter values
                // are then left unset.
                ParameterValueList paramVList =genParameterValueList(paramBuff);
                if(paramVList!=null)
                    query.setParameterValues(paramVList);
            }

            query.setSecurityContext(sctx);

            try {
                RawDataQueryOption option = new RawDataQueryOption();
                // Records are capped at the engine's limit and duplicate rows are removed.
                option.setMaxRecords(E.getLimitedRecordNumber());
                option.setDistinct(true);
                query.setOption(option);
            } catch (DSException e) {
                throw new WRException(458753, e);
            }

            return query;
        }catch(DSException e){
            throw new WRException(458753,e);
        }
    }

    /**
     * create DataSourceQuery
     * @return JDataSourceQuery
     */
    private JRawDataQuery createDataSourceQuery()throws WRException{
        // This path uses only the catalog, its key and the data source and query names; the where
        // settings are not passed on.
        JDataSourceQuery query=null;
        try {
            query = factory.createDataSourceQuery(catKey);
            query.setCatalog(catalog);
            query.setDataSourceName(dsName);
            query.setQueryName(qName);
        } catch (DSException e) {
            throw new WRException(458753,e);
        }
        return query;
    }

    /**
     * create Dynamic Query Object
     * @return JDynamicQuery
     */
    private JRawDataQuery createDynamicQuery() throws WRException{
        JDynamicQuery query=null;
        try {
            query = factory.createDynammicQuery();
        } catch (DSException e) {
            throw new WRException(458753,e);
        }
        // where portion
        wherePortion=getFinalWherePortion();
        DataDescription dataDesc = null;
        try {
            // Each failure kind gets its own WRException code: data service errors, schedule
            // errors from a rejected where setting, and SQL errors.
            dataDesc = createDataDescription();
        } catch (DSException e) {
            throw new WRException(458753,e);
        } catch (JRScheduleException e){
            throw new WRException(327682,e);
        } catch (SQLException e){
            throw new WRException(458754,e);
        }

        //sets the data description
        try {
            query.setDataDescription(dataDesc);
        } catch (DSException e) {
            throw new WRException(458753,e);
        }
        return query;
    }

    /**
     * Get the associated connection info
     * For dynamic connection
     * @return Properties
     */
    private Properties getConnectionInfo() throws WRException{
        Properties prop = null;
        // Only type 5 asks the provider, keyed by the resource name of this data source's catalog
        // connection; a remote failure becomes a WRException, and a missing connection yields
        // null.
        if (dInfo.getQueryType() == 5) {
            ConnectionInfoProvider provider = dInfo.getConnectionInfoProvider();

            JetUConnection con = catalog.getDatabase(dsName).getConnection();

            if (con != null) {
                String resourceName = con.getResourceName();

                try {
                    prop = provider.getConnectionInfo(resourceName);
                } catch (RemoteException e) {
                    throw new WRException(131074, e);
                }
            }
        }

        return prop;
    }

    /**
     * validate the dynamic query infomation
     *
     * @return true: valid
     */
    private boolean isValid() {
        int type = dInfo.getQueryType();
        return (type == 1)
            || (type == 2)
            || (type == 3)
            || (type == 4)
            || (type == 5);
    }

    /**
     *  get finally where portion
     *
     * @return where protion
     */
    private String getFinalWherePortion(){
    	// A blank where portion counts as absent, and a set where name then pulls the named where
    	// portion from the catalog; for example, "  " with where name W becomes the catalog's
    	// entry for W.
    	if (wherePortion!=null && wherePortion.trim().equals("")){
    		wherePortion=null;
    	}
        if ((wherePortion== null) && (whereName != null)) {
        	wherePortion=catalog.getWherePortion(whereName);
        }
		return wherePortion;
    }

    private DataDescription createDataDescription() throws
    SQLException, DSException,JRScheduleException,WRException{

        DataDescription dd=null;
        int queryType = dInfo.getQueryType();
        switch (queryType) {
            case 1:
                // Any where setting detected by DataTools.hasWhereStr aborts with a
                // JRScheduleException, which createDynamicQuery wraps in a WRException.
                if(DataTools.hasWhereStr(wherePortion, whereName, secWhereStr)){
                    // can not specify hidden whereStr when use defined query
                    // resultset
                    throw new JRScheduleException(
                    220030);
                }
                MappingNameBindInfo[] map = dInfo.getBindInfo();
                // Without explicit bind info, the mappings are derived from the result set
                // together with the catalog's data source and query.
                if (map == null) {
                    map = DataTools.getMappingNameBindInfos(dInfo
                            .getResultSet(), null, catalog, dsName, qName);
                }
                dd = DataDescription.create(dInfo.getResultSet(), catKey,
                        dsName, qName, map);
                break;
            case 2:
                if(DataTools.hasWhereStr(wherePortion, whereName, secWhereStr)){
                    //    can not specify where and whereName when use defined query
                    throw new JRScheduleException(
                    220030);
                }
                // Type 2 builds the description from the external query runner alone.
                dd = DataDescription.create(dInfo.getExternalQueryRunner(),
                        catKey, dsName, qName);
                break;
            case 3:
                // Type 3 passes the caller's connection together with the where settings.
                Connection conn = dInfo.getConnection();
                dd = DataDescription.create(conn, catKey, dsName, qName,
                        wherePortion, whereName, secWhereStr);
                break;
            case 4:
                // missing driver or url are taken from the catalog's JDBC connection
                String jdbcDriver = dInfo.getJdbcDriver();
                String url = dInfo.getUrl();
                JetUJDBCConnection jetUJDBCConnection = null;
                // The catalog lookup runs only when the driver or the URL is missing, and that
                // connection must be a JetUJDBCConnection or the cast fails.
                if (jdbcDriver == null || url == null) {
                    jetUJDBCConnection = (JetUJDBCConnection) catalog
                    .getDatabase(dsName).getConnection();
                }
                if (jdbcDriver == null) {
                    jdbcDriver = jetUJDBCConnection.getJdbcDriver();
                }
                if (url == null) {
                    url = jetUJDBCConnection.getURL();
                }
                dd = DataDescription.create(jdbcDriver, url, dInfo
                        .getUserId(), dInfo.getPassword(), catKey, dsName,
                        qName, wherePortion, whereName, secWhereStr);
                break;
            // Type 5 asks the provider again for connection properties and builds the description
            // from them.
            case 5:
                // for dynamic connection
                dd = DataDescription.create(getConnectionInfo(), catKey, dsName, qName, wherePortion,
                    whereName, secWhereStr);
                break;
        }
        // Any other type leaves the description null.
        return dd;
    }

    /**
     * Build ParameterValueList
     * @param mParam Map<String, ParamDesc> 
     * @return ParameterValueList
     * @throws DSException
     */
    private ParameterValueList genParameterValueList(Map<String, ParamDesc> mParam)
            throws DSException {
        ParameterValueList pList = null;
        // Each ParamDesc is added in the map's value iteration order.
        if (mParam != null && !mParam.isEmpty()) {
            pList = new ParameterValueList();
            Iterator it=mParam.values().iterator();
            while(it.hasNext()){
                ParamDesc pd = (ParamDesc)it.next();
                pList.addParameterValue(pd);
            }
        }
        return pList;
    }
}
