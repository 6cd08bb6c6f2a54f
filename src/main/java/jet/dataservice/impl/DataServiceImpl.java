/*
 * Serves report queries over a data engine, which prepares each query under an id from the query
 * key manager and returns results, group trees, crosstab models and relations by that id. Before a
 * raw query is prepared, it may be replaced by a dynamic query over rows cached by the CRD
 * manager, found either by query information or by an auto cache key. Raw queries sent with share
 * information become a shared unfiltered base query plus a per-report iterative query over it.
 * Catalogs must be registered before queries name their keys; clear releases the engine, catalogs
 * and key manager.
 */
package jet.dataservice.impl;

import com.mirevo.api.crd.CRDManager;
import com.mirevo.api.crd.CRDResult;
import com.mirevo.api.crd.DataResult;
import com.mirevo.api.crd.QueryInformation;
import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.RelationMetaData;
import com.mirevo.dataservice.relational.ResultSetAdapterRelationData;
import com.mirevo.dataservice.relational.swap.RelationPool;
import com.mirevo.dataservice.relational.toolkits.RelationToolkits;
import com.mirevo.util.JRLog;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbDate;
import jet.connect.DbTime;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.DataCacheInfo;
import jet.dataengine.api.DataEngineOption;
import jet.dataengine.api.EnvironmentPropertiesFactory;
import jet.dataengine.api.GoProcessor;
import jet.dataengine.api.Group;
import jet.dataengine.api.SortProcessor;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionFactoryCreator;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.IExpressionFactory;
import jet.dataengine.api.expression.IOperatorFactory;
import jet.dataengine.api.expression.variable.IConstant;
import jet.dataengine.api.expression.variable.IReference;
import jet.dataengine.api.expression.variable.IVariableList;
import jet.dataengine.api.query.DataDescription;
import jet.dataengine.api.query.JComponentFilterQuery;
import jet.dataengine.api.query.JCrossTableQuery;
import jet.dataengine.api.query.JDataSourceQuery;
import jet.dataengine.api.query.JDemandQuery;
import jet.dataengine.api.query.JDynamicQuery;
import jet.dataengine.api.query.JGroupQuery;
import jet.dataengine.api.query.JHDSQuery;
import jet.dataengine.api.query.JIterativeQuery;
import jet.dataengine.api.query.JQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataengine.api.query.MappingNameBindInfo;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.api.query.RawDataQueryOption;
import jet.dataengine.api.query.SpecialFields;
import jet.dataengine.api.schema.olap.query.querycoremodel.CubeView;
import jet.dataengine.groupengine.GroupImpl;
import jet.dataengine8.DataServiceEnvironmentProperties;
import jet.dataengine8.core.DataEngineImpl;
import jet.dataengine8.core.OnScreenFilter;
import jet.dataengine8.core.OnScreenFilterOriginalData;
import jet.dataengine8.core.ValueListTool;
import jet.dataengine8.dbbuffer.DbBufferDataImpl;
import jet.dataengine8.dbbuffer.DbBufferDataRefAdapterRelation;
import jet.dataengine8.dbbuffer.DbBufferRecordRef;
import jet.dataengine8.dbbuffer.DbBufferRecordRefAdapt;
import jet.dataengine8.dbbuffer.MetaDataTool;
import jet.dataengine8.query.AQuery;
import jet.dataengine8.query.ARawDataQuery;
import jet.dataengine8.query.DataSourceQuery;
import jet.dataengine8.query.DynamicQuery;
import jet.dataengine8.query.GroupQuery;
import jet.dataengine8.query.HDSRawDataQuery;
import jet.dataengine8.query.IterativeQuery;
import jet.dataservice.api.CrosstabDetailInfo;
import jet.dataservice.api.DataServiceConfig;
import jet.dataservice.api.DetailBVDataInfo;
import jet.dataservice.api.GoDetailInfo;
import jet.dataservice.api.GroupDetailInfo;
import jet.dataservice.api.JDataChannel;
import jet.dataservice.api.JDataInfo;
import jet.dataservice.api.JDataService;
import jet.dataservice.api.JFilterCtrlInfo;
import jet.dataservice.api.JGTReuseInfo;
import jet.dataservice.api.JGoToInfo;
import jet.dataservice.api.JParameterCRD;
import jet.dataservice.api.JQueryFactory;
import jet.dataservice.api.JSortInfo;
import jet.dataservice.api.ParameterInfo;
import jet.dataservice.api.ShareInfo;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.CrosstabDataModel;
import jet.dataservice.api.adapter.DataFragment;
import jet.dataservice.api.adapter.JDataAdapter;
import jet.dataservice.api.autocachekey.AutoCacheKeyFactory;
import jet.dataservice.api.autocachekey.JAutoCacheKey;
import jet.dataservice.impl.adapter.AdapterFactory;
import jet.dataservice.util.DSTools;
import jet.exception.InvalidParameterException;
import jet.formula.JavaFormula;
import jet.formula.JetRptFormula;
import jet.formula.ParamDesc;
import jet.formula.SpecFormulaInfo;
import jet.formula.fArray;
import jet.universe.JetUConnection;
import jet.universe.JetUDatabase;
import jet.universe.JetUFormula;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUParameter;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUQueryField;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.JBusinessView;
import jet.universe.tools.IParseParametersForQuery;
import jet.universe.tools.ParseParametersForQueryFactory;
import jet.util.DataEngineInfo;
import jet.util.DbValueComparer;
import jet.util.IntKeyHashtable;

import toolkit.db.ConnectionToolkit;
import toolkit.db.gui.ConnectionsBroker;

public class DataServiceImpl
        implements JDataService {

    /**
     * Engine that prepares every query and holds results by query id; clear sets it to null, after
     * which closeQuery does nothing.
     */
    DataEngineImpl del;
    /**
     * Registry of catalogs by CatalogKey; query paths call cc.getCatalog with the key carried by
     * the query, so the catalog has to be registered through registCatalog first.
     */
    CatalogContainer cc;
    /**
     * Gives out query ids and tracks shared base raw queries with reference counts;
     * sendRawDataQuery also locks on it while deciding whether a base query needs preparing, and
     * closeQuery lowers its counts.
     */
    QueryKeyManager qkm;
    /**
     * Query factory built over the same catalogs, key manager and engine query manager, handed to
     * callers by getQueryFactory.
     */
    QueryFactory qf;
    /**
     * Memory size passed to SortProcessor.doSort in dataProcess; stays -1 when the no-argument
     * constructor is used.
     */
    int sortMemorySize = -1;
    /**
     * Milliseconds; clear waits for engine threads in 500 ms steps up to this total, so the
     * default 600000 allows 1200 waits.
     */
    int timeout = 600000;
    /**
     * Locale for the query information built here and for parameter display values in
     * getParamValueInQuery; taken from the JVM default and not reassigned in this class.
     */
    Locale locale = Locale.getDefault();
    /**
     * CRD manager from the configuration; may be null, and each CRD and auto cache path checks it
     * before use, falling back to preparing the query normally.
     */
    CRDManager crdm = null;
    /**
     * Auto cache switch, off by default; read through the synchronized isEnableAutoCache so a
     * change made by setEnableAutoCache on another thread is seen.
     */
    boolean bEnableAutocache = false;
    final static String logTitle = "DataService: ";
    /**
     * Created on the first createDataChannel call; getCurrentOnScrFlt and destroy use it without a
     * null check, so a channel has to be created on this service before those run.
     */
    private DataChannelManager dcm = null;

    /**
     * Timer holding periodic refresh tasks for realtime group queries, keyed by group query id;
     * sendQuery adds tasks and closeQuery cancels them.
     */
    DSTimer dst;

    /**
     * Leaves engine, catalogs, key manager, factory and timer unset; only the configuration
     * constructor makes the service usable.
     */
    public DataServiceImpl() {
    }

    /**
     * Builds catalogs and key manager first because QueryFactory needs both plus the engine's
     * query manager, which exists only once DataEngineImpl is created from the driver, thread and
     * zip options.
     */
    public DataServiceImpl(DataServiceConfig conf)
            throws DSException {
        cc = new CatalogContainer();
        qkm = new QueryKeyManager();

        DataEngineOption deo = new DataEngineOption();
        deo.setJdbcDriversConfig(conf.getJdbcDriversCofig());
        deo.setSingleThread(conf.isSingleThread());
        deo.setCacheZip(conf.isCacheZip());
        del = new DataEngineImpl(deo);
        del.setThreadPriority(conf.getThreadPriority());
        qf = new QueryFactory(cc, qkm, del.getQueryManager());
        timeout = conf.getTimeOut();
        // A null or blank temporary path fails with DSException 4171; the engine above is already
        // created at that point.
        if (conf.getTemporaryPath() == null || conf.getTemporaryPath().trim().length() <= 0) {
            throw new DSException(4171);
        }
        // The temporary path reaches the engine through a static call on
        // EnvironmentPropertiesFactory, not through DataEngineOption.
        EnvironmentPropertiesFactory.setEnviromentPropertiesClass(
                new DataServiceEnvironmentProperties(conf.getTemporaryPath()));

        // Sort memory and CRD manager are read last; a null CRD manager disables every CRD and
        // auto cache lookup.
        sortMemorySize = conf.getSortMem();
        crdm = conf.getCRDManager();
        dst = new DSTimer();
        if( JRLog.isTrace(5)){
            JRLog.trace(5, "DataService init" +
                                            " JdbcDriversConfig:" + deo.getjdbcDriversConfig() +
                                            " SingleThread:" + deo.isSingleThread() +
                                            " CacheZip:" + deo.isCacheZip() +
                                            " ThreadPriority:" + conf.getThreadPriority() +
                                            " TemporaryPath:" + conf.getTemporaryPath() +
                                            " SortMemorySize:" + sortMemorySize +
                                            " TimeOut=" + timeout +
                                            " CRDManager=" + crdm +
                                            " this=" + this);
        }
    }
    
    public synchronized void setEnableAutoCache(boolean eac){
        bEnableAutocache = eac;
    }
    
    /**
     * Package-level accessor; getDataResult(ParameterInfo) and generateAutoCacheQuery consult it
     * before any auto cache lookup.
     */
    synchronized boolean isEnableAutoCache(){
        return bEnableAutocache;
    }

    /**
     * Returns the engine's result set for an already prepared query id; nothing is prepared here.
     */
    public ResultSet getDataResult(int queryid) throws DSException, JRStopEngineException {
        return del.getResultSet(queryid);
    }

    /**
     * Gathers the base records behind one group node or one crosstab aggregate: collects their
     * original record indices, walks from the group or crosstab query down to the raw query whose
     * record model those indices address, copies each record into a new buffer and returns it with
     * the column names that are fields of the catalog query. HDS base queries return the records
     * with no bind names; other unexpected query kinds fail with 4167.
     */
    public DetailBVDataInfo getDetailDataResult(GoDetailInfo gdi) throws DSException, JRStopEngineException {
        int recordIndexs[] = null;
        int baseQueryId = -1;
        int queryID = gdi.getQueryId();
        JQuery qry = del.getQuery(queryID);
        JRecord rec3 = null;

        if (gdi instanceof GroupDetailInfo) {
            GroupDetailInfo grpInfo = (GroupDetailInfo) gdi;
            Group grp = del.getResult(queryID);
            // peek finds the node for the group path, with or without the root as asked;
            // allOriRecords then gives indices into the base query's records, not positions in the
            // group tree.
            GroupImpl grpImpl = (GroupImpl) grp.peek(grpInfo.getGroupPath(), grpInfo.isIncludeRoot());

            recordIndexs = grpImpl.allOriRecords();
            GroupQuery grpQry = (GroupQuery) qry;
            baseQueryId = grpQry.getBaseId();
            // Record from the group's own buffer; it is read as a DbBufferRecordRef below to copy
            // a base row into a plain record by index.
            rec3 = grp.getDbBuffer().createRecord();

        } else if (gdi instanceof CrosstabDetailInfo) {
            JCrossTableQuery crossQry = (JCrossTableQuery) qry;
            baseQueryId = crossQry.getBaseId();
            // Computes or fetches the crosstab model; getDetailRecordsIndex gives the base record
            // indices behind the aggregate identified by getAggId.
            CrosstabDataModel cdm = del.getResult(crossQry);

            recordIndexs = cdm.getDetailRecordsIndex(((CrosstabDetailInfo) gdi).getAggId());
            rec3 = cdm.getBufferCursor().createRecord();
        }

        // Unwinds the layers between the aggregate query and its data: the base may be a component
        // filter query, whose base may be an iterative query, whose base is the raw query. For
        // example crosstab 7 on component filter 5 on iterative 4 on raw 3 ends with baseQueryId
        // 3, and the record model is taken from query 3.
        qry = del.getQuery(baseQueryId);
        if (qry instanceof JComponentFilterQuery) {
            baseQueryId = ((JComponentFilterQuery) qry).getBaseId();
            qry = del.getQuery(baseQueryId);
        }
        if (qry instanceof JIterativeQuery) {
            baseQueryId = ((JIterativeQuery) qry).getBaseId();
        }
        RecordModelInfo rmi = del.getRecordModelInfo(baseQueryId);
        // Empty buffer shaped like the base query's records; rec4 is one scratch record refilled
        // for every index.
        DbBufferDataImpl buffer4 = new DbBufferDataImpl(rmi, 0, 0);
        JRecord rec4 = buffer4.createCursor().createRecord();

        if (gdi instanceof GroupDetailInfo) {
            DbBufferRecordRef gRec = (DbBufferRecordRef) rec3;
            // Each index is copied from the base data into rec4 and appended, so the row order
            // follows recordIndexs.
            for (int ridx : recordIndexs) {
                gRec.refreshAll(rec4, ridx);
                buffer4.addRecord(rec4);
            }
        } else if (gdi instanceof CrosstabDetailInfo) {
            DbBufferRecordRefAdapt cRec = (DbBufferRecordRefAdapt) rec3;
            for (int ridx : recordIndexs) {
                cRec.refreshAll(rec4, ridx);
                buffer4.addRecord(rec4);
            }
        }


        // finish must come before getRd, which hands back the buffer's rows as a relation pool for
        // the result.
        buffer4.finish();
        RelationPool rdata = buffer4.getRd();
        // The lookup uses the unwound base id, so for an iterative chain this is the raw query;
        // its data source, query name and catalog identify the catalog query used for binding.
        JQuery query = (JRawDataQuery) del.getQuery(baseQueryId);
        JetUUniverse cat = null;
        String ds = null;
        String qname = null;
        if (query instanceof JDynamicQuery) {
            JDynamicQuery dynamic = (JDynamicQuery) query;
            ds = dynamic.getDataDescription().getDataSourceName();
            qname = dynamic.getDataDescription().getQueryName();
            cat = dynamic.getDataDescription().getCatalog();
        } else if (query instanceof JDataSourceQuery) {
            JDataSourceQuery jdsq = (JDataSourceQuery) query;
            ds = jdsq.getDataSourceName();
            qname = jdsq.getQueryName();
            cat = jdsq.getCatalog();
        } else if (query instanceof JDemandQuery) {
            JDemandQuery demand = (JDemandQuery) query;
            ds = demand.getDataSourceName();
            qname = demand.getQueryName();
            cat = demand.getCatalog();
        } else if (query instanceof JIterativeQuery) {
            JIterativeQuery iter = (JIterativeQuery) query;
            ds = iter.getDataSourceName();
            qname = iter.getQueryName();
            cat = iter.getCatalog();
        } else if (query instanceof HDSRawDataQuery) {
            // HDS queries are accepted without catalog information
            return new DetailBVDataInfo(rdata, new String[0]);
        } else {
            throw new DSException(4167, new Object[] { query.getClass().getName() });
        }

        // Only columns that resolve to a field of the catalog query are listed, under the column's
        // own spelling; the field is looked up by the upper-cased name. A column Amount is kept
        // when the query has field AMOUNT, and a column with no such field is left out.
        List<String> bindInfo = new ArrayList<String>();

        JetUQueriable cqry = cat.getQueriableByResourceName(ds, qname);
        DbColDesc cols[] = rmi.getColDescs();
        String[] bindInfos = null;
        try {
            for (DbColDesc col : cols) {
                String colName = col.getColName();
                JetUResourceEntity fld = null;
                if (colName != null) {
                    fld = cqry.getFieldByResourceName(colName.toUpperCase());
                    if (fld != null) {
                        bindInfo.add(colName);
                    }
                }
            }

            bindInfos = bindInfo.toArray(new String[bindInfo.size()]);

        } catch (Exception ex) {
            // Any failure during the field lookups is rethrown as DSException 4185 with the cause
            // attached.
            throw new DSException(4185, ex);
        }

        return new DetailBVDataInfo(rdata, bindInfos);
    }

    /**
     * Looks for cached parameter data before the raw query runs. It first asks the CRD manager for
     * a parameter CRD (type 2) under the parameter name, or under the chain ID for a cascading
     * parameter. If none exists, it asks for a query CRD (type 1) of the bound query with the
     * current parameter values and filters those cached rows by the upper-level values through a
     * new dynamic query. Returns null when neither is found or the manager is absent.
     */
    private ResultSet getParamScheduleCRDResult(ParameterInfo pinfo,JetUParameter param,CatalogKey ckey, String datasource,String queryName,JetUUniverse catalog,
                                          JetUDatabase db,  String user,String password,String url, Properties jndi, DbValue[] preValues,
                                          ParameterValueList params,ArrayList<String> pnames,SpecialFields sf, JavaFormula jf) throws DSException, IOException, ConditionException {
        ResultSet ret = null;
        String name = pinfo.getParaName();
        // Cascading parameters share one cached entry, looked up under the chain ID instead of the
        // level's own name.
        if (param.isCascading.get()) {
            name = param.chainID.get();
        }        
        QueryInformation qinfo = new QueryInformation(ckey, name,
                                                      2,
                                                      datasource, null,
                                                      locale);
        // Connection overrides are compared only when one is given; checkInfoWithCatalog puts them
        // on qinfo when they differ from the catalog connection, so the lookup carries them.
        if ((user != null && user.trim().length() > 0) ||
            (password != null && password.trim().length() > 0) ||
            (url != null && url.trim().length() > 0) ||
            jndi != null) {
            checkInfoWithCatalog(catalog, datasource, user, password, url,
                                 qinfo, jndi);
        }
        if (crdm != null) {
            CRDResult crd = crdm.getCRDResult(qinfo);
            if( JRLog.isTrace(5)){
                JRLog.trace(5, "DataService(parameter get CRD): get CRD result by queryinformation :" + qinfo +
                                            " CRD result: " + crd + " parameter name:" + param.getResourceName());
            }
            // A CRD that is found but is not type 2 leaves ret null; the query CRD below is tried
            // only when no CRD is found at all, and the caller then falls back to the auto cache
            // or the raw query.
            if (crd != null) {
                if (crd.getType() == 2) {
                    JParameterCRD pcrd = crd.getPrameterCRD();
                    crd.releaseDataResult();
                    // getResult is given the upper-level values, top level first, or null when
                    // getDataResult found no upper levels.
                    ret = pcrd.getResult(preValues);
                    if( JRLog.isTrace(5)){
                        JRLog.trace(5, "DataService(parameter use CRD): parameter name:" + pinfo.getParaName() +
                                                    " parameter CRD: " + crd + " queryinformation:" + qinfo);
                    }

                }
            } else {
                // The bound query's parameter values, as display strings, become part of the query
                // CRD lookup; a query without parameters yields a null map.
                Map paramhm = getParamValueInQuery(catalog,datasource,queryName,params);
                qinfo = new QueryInformation(ckey, queryName,
                                             1,
                                             datasource, paramhm,
                                             locale);
                crd = crdm.getCRDResult(qinfo);
                if (crd != null) {
                    if( JRLog.isTrace(5)){
                        JRLog.trace(5, "DataService(parameter get and use query CRD): parameter name:" + pinfo.getParaName() +
                                                    " use query CRD:" + crd + " queryname:" + queryName +
                                                    " queryinformation:" + qinfo);
                    }
                    // The cached rows are read through a ResultSetAdapterRelationData; the data
                    // result is released once the result set is obtained.
                    ResultSetAdapterRelationData rst = (ResultSetAdapterRelationData)
                                                       crd.generateDataResult().getResultSet();
                    crd.releaseDataResult();
                    IExpression exp = null;
                    // One comparison per upper-level parameter: the column the parameter is bound
                    // to against its current value, operator 0 for a single value and 6 for a
                    // multiple value, joined with AND. With upper levels Region and Country this
                    // gives two comparisons on their bound columns.
                    if (pnames.size() > 0) {
                        IExpression filter = null;
                        ParamDesc pdesc = null;
                        String colName = null;
                        DbValueComparer dbc = null;
                        DbValueComparer[] dbcs = new DbValueComparer[pnames.size()];
                        String[] colNames = new String[pnames.size()];
                        int i = 0;
                        for (String pname : pnames) {
                            pdesc = params.getParameterDescription(pname);
                            colName = pdesc.getColumn();
                            dbc = new DbValueComparer();
                            dbc.columnName = colName;
                            dbc.value = pdesc.getValue();
                            if (!pdesc.isMultipleValue()) {
                                dbc.operator = 0;
                            } else {
                                dbc.operator = 6;
                            }
                            dbcs[i] = dbc;
                            colNames[i] = colName;
                            i++;

                        }
                        exp = DSTools.getAndExpression(dbcs, catalog, datasource, queryName);

                    }
                    // The dynamic query takes the raw query's id and mapping names, distinct as
                    // set on the parameter, and the AND filter above in place of the raw query's
                    // filters; pass1 formulas, where portion and policy are left null.
                    DynamicQuery dyn = getDynamicQuery(pinfo.getRawQuery(), rst, catalog,
                                                       datasource, queryName,
                                                       param.distinct.get(),
                                                       null, exp, null, null);
                    // Preparing and reading are wrapped so any failure surfaces as 4176.
                    try {
                        del.prepareQuery(new JQuery[] { dyn });
                        ret = del.getResultSet(dyn.getQueryId());                        
                    } catch (Exception ex) {
                        throw new DSException(4176, ex);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Uses the auto cache for parameter data. A non-cascading parameter keys the cache on its raw
     * query: a hit returns the cached result set, a miss prepares the raw query, returns its rows
     * and registers them. A cascading parameter keys it on a copy retargeted to the query bound to
     * the parameter with all its fields, stores the rows as parameter data with level names and
     * answers through the parameter CRD with preValues. Returns null without a key or CRD manager.
     */
    private ResultSet getParamAutoCRDResult(JetUParameter param, JetUDatabase db, ParameterInfo pinfo,
                                            DbValue[] preValues) throws DSException {
        ResultSet ret = null;
        JRawDataQuery rawQuery = pinfo.getRawQuery();
        JAutoCacheKey jck = null;               
        if (!param.isCascading.get()) {
            jck = AutoCacheKeyFactory.getAutoCacheKey(rawQuery);
            if (jck != null && crdm != null) {
                CRDResult autoCRD = crdm.getAutoCacheResult(jck);
                if( JRLog.isTrace(5)){
                    JRLog.trace(5, "DataService:  parameter get auto cache data result from CRD manager by autocache key:" + jck +
                                                " CRDesult:" + autoCRD + " parameter name:" + pinfo.getParaName() + " raw query id:" + rawQuery.getQueryId());
                }
                DataResultImpl dri = null;
                try {
                    if (autoCRD != null) {
                        dri = autoCRD.generateDataResult();
                        ret = (ResultSetAdapterRelationData) dri.getResultSet();
                        autoCRD.releaseDataResult();
                    } else {
                        // On a miss the raw query itself is prepared here, so the caller's last
                        // fallback does not run; its relation is wrapped as type 1 data and
                        // registered under the key.
                        del.prepareQuery(new JQuery[] { rawQuery });
                        IRelationData ird = del.getRelation(rawQuery.getQueryId());
                        dri = new DataResultImpl(ird,
                                                 1, null);
                        ret = dri.getResultSet();
                        crdm.registerDataResult(jck, dri);
                        if( JRLog.isTrace(5)){
                            JRLog.trace(5, "DataService: parameter regist autocache data :" + dri +
                                                        " autocache key:" + jck + " parameter name:" + pinfo.getParaName() +
                                                        " raw query id:" + rawQuery.getQueryId());
                        }
                    }
                    if( JRLog.isTrace(5)){
                        JRLog.trace(5, "DataService:  parameter use autocache data, parameter name:" + pinfo.getParaName());
                    }
                } catch (Exception ex) {
                    throw new DSException(4176, ex);
                }
            }
        } else {
            // Works on a duplicate so the caller's raw query keeps its own mapping names and query
            // name.
            JRawDataQuery autoQuery = ((ARawDataQuery)rawQuery).duplicate();
            // The query bound to the parameter name supplies the data for the whole chain; without
            // one the call fails with 4190.
            JetUQueriable pquery = db.getBindQueryWithParamName(pinfo.getParaName());
            if (pquery == null) {
                throw new DSException(4190,
                                      new Object[] {pinfo.getParaName()});
            }
            String queryName = pquery.getResourceName();
            Vector flds = pquery.getFields();
            String[] mappingNames = new String[flds.size()];
            for (int i = 0; i < flds.size(); i++) {
                mappingNames[i] = ((JetUResourceEntity)flds.elementAt(i)).getResourceName();
                if( JRLog.isTrace(5)){
                    JRLog.trace(5, "DataService: create cascading parameter autocache CRD , parameter name:" + pinfo.getParaName()+
                                                " referenced query name:" + queryName + " mappingname:" + mappingNames[i]);
                }
            }
            // Every field of the bound query is requested, so one cached result can answer each
            // level of the chain.
            autoQuery.setMappingNames(mappingNames);
            // Only a DataSourceQuery is pointed at the bound query by name; other kinds keep their
            // query name and change only mapping names.
            if(autoQuery instanceof DataSourceQuery){
                ((DataSourceQuery)autoQuery).setQueryName(queryName);
            }
            // The key is taken from the retargeted copy, not from the raw query.
            jck = AutoCacheKeyFactory.getAutoCacheKey(autoQuery);
            if (jck != null && crdm != null) {
                CRDResult autoCRD = crdm.getAutoCacheResult(jck);
                if( JRLog.isTrace(5)){
                    JRLog.trace(5, "DataService:  parameter get auto cache data result from CRD manager by autocache key:" + jck +
                                                " CRDesult:" + autoCRD + "parameter name:" + pinfo.getParaName() + " raw query id:" + rawQuery.getQueryId());
                }
                DataResultImpl dri = null;
                try {
                    JParameterCRD paramCRD = null;
                    if (autoCRD != null) {
                        // A hit of another type leaves paramCRD, and therefore ret, null.
                        if (autoCRD.getType() == 2) {
                            paramCRD = autoCRD.getPrameterCRD();
                        }
                        autoCRD.releaseDataResult();
                    } else {
                        // On a miss the copy gets a cloned formula and its own id from qkm, and is
                        // attached to the engine's query manager before preparing.
                        autoQuery.setJavaFormula((JavaFormula)rawQuery.getJavaFormula().clone());
                        qkm.getQueryId((AQuery)autoQuery);
                        ((AQuery)autoQuery).setManager(del.getQueryManager());
                        del.prepareQuery(new JQuery[] { autoQuery });                                                                        
                        IRelationData ird = del.getRelation(autoQuery.getQueryId());                        
                        ArrayList<String[]> levelNames = getParamLevelNames(db, param);                        
                        // Level names start at the top parameter and follow nextLevel, pairing
                        // each level's column with its display column; the copy is closed after
                        // its data is registered.
                        dri = new DataResultImpl(ird, 2, levelNames);
                        paramCRD = dri.getParameterCRD();
                        crdm.registerDataResult(jck, dri);
                        ((AQuery)autoQuery).close();
                        if( JRLog.isTrace(5)){
                            JRLog.trace(5, "DataService: parameter regist autocache data :" + dri +
                                                        " autocache key:" + jck + " parameter name:" + pinfo.getParaName() +
                                                        " raw query id:" + rawQuery.getQueryId() +
                                                        " autoQuery id:" + autoQuery.getQueryId());
                        }
                    }
                    if (paramCRD != null) {
                        ret = paramCRD.getResult(preValues);
                    }
                    if( JRLog.isTrace(5)){
                        JRLog.trace(5, "DataService:  parameter use autocache data, parameter name:" + pinfo.getParaName());
                    }
                } catch (Exception ex) {
                    throw new DSException(4176, ex);
                }
            }
        }
        return ret;
    }
    
    /**
     * Returns the value list of a parameter. It decides whether CRDs may be used from the query
     * kind and its description, resolves the database and parameter, walks up the cascading chain
     * to collect upper-level names and values, then tries in order a scheduled CRD, the auto
     * cache, and finally the raw query in the engine, stopping at the first non-null result set.
     */
    public ResultSet getDataResult(ParameterInfo pinfo) throws ConditionException,
            DSException, IOException, JRStopEngineException {
        ResultSet ret = null;
        JRawDataQuery rawQuery = pinfo.getRawQuery();
        CatalogKey ckey = null;
        String datasource = null;
        QueryInformation qinfo = null;
        ParameterValueList params = null;
        JetUUniverse catalog = null;
        JetUDatabase db = null;
        JetUParameter param = null;        
        SpecialFields sf = null;
        JavaFormula jf = null;
        String queryName = null;        
        String user = null;
        String password = null;
        String url = null;
        Properties jndi = null; 
        if( JRLog.isTrace(5)){
            JRLog.trace(5, "DataService(parameter): query id:" + rawQuery.getQueryId() +
                                        " query:" + rawQuery + " parameter name:" + pinfo.getParaName());
        }
        // CRD use starts allowed; a catalog-less dynamic query, a policy string, a supplied result
        // set or a supplied connection each turn it off below.
        boolean bUseCRD = true;
        if (rawQuery instanceof JDynamicQuery) {
            DynamicQuery dynamic = (DynamicQuery) rawQuery;
            DataDescription ddp = dynamic.getDataDescription();
            if (!ddp.isNeedCatalogType()) {
                if( JRLog.isTrace(5)){
                    JRLog.trace(5, "DataService(parameter): dynamic query id: " + rawQuery.getQueryId() + " type:" + ddp.getType() +
                                                "has not catalog and does not use CRD!");
                }
                bUseCRD = false;
            }
            // A missing catalog ID fails with 4184 even when CRD use is already off, since the
            // catalog is needed below to find the parameter.
            if (dynamic.getCatalogID() == null) {
                throw new DSException(4184,new Object[] {String.valueOf(dynamic.getQueryId()),String.valueOf(ddp.getType())});
            }
            catalog = cc.getCatalog(ddp.getCatalogID());
            datasource = ddp.getDataSourceName();
            ckey = ddp.getCatalogID();
            ddp.setCatalog(catalog);
            // Bit 0x100000 with a policy string, the exact type 132864 with a result set, and bit
            // 0x1000 with a connection each disable CRD use; the middle test compares the whole
            // type, not a bit.
            if ( (ddp.getType() & 0x100000) == 1048576 && ddp.getPolicyString() != null) {
                if( JRLog.isTrace(5)){
                    JRLog.trace(5, "DataService(parameter): dynamic query id: " + rawQuery.getQueryId() +
                                                " has policy String(RLS) and does not use CRD!");
                }
                bUseCRD = false;
            }
            if (ddp.getType() == 132864 &&
                ddp.getResultSet() != null) {
                if( JRLog.isTrace(5)){
                    JRLog.trace(5, "DataService(parameter): dynamic query id: " + rawQuery.getQueryId() +
                                                " has resultset and does not use CRD!");
                }
                bUseCRD = false;
            }
            if ((ddp.getType() & 0x1000) == 4096 && ddp.getConnection() != null) {
                if( JRLog.isTrace(5)){
                    JRLog.trace(5, "DataService(parameter): dynamic query id: " + rawQuery.getQueryId() +
                                                " has connection and does not use CRD!");
                }
                bUseCRD = false;
            }
            params = dynamic.getParameterValues();            
            sf =  dynamic.getSpecialFields(); 
            jf = (JavaFormula)dynamic.getJavaFormula().clone();
            queryName = ddp.getQueryName();
            int dtype = ddp.getType();
            // Override credentials are read only when their type bits are set: 0x8000 user,
            // 0x10000 password, 0x4000 URL and 0x200000 JNDI properties. A type with 0x8000 and
            // 0x4000 set yields user and URL while password and JNDI stay null.
            if ((dtype & 0x8000) == 32768){
                user = ddp.getUsername();
            }
            if ((dtype & 0x10000) == 65536){
                password = ddp.getPassword();
            }
            if ((dtype & 0x4000) == 16384){
                url = ddp.getURL();
            }
            if ((dtype & 0x200000) == 2097152){
                jndi = ddp.getJNDI();
            }           
        } else if (rawQuery instanceof JDataSourceQuery) {
            // A data source query loses CRD use only through a policy; it has no credential
            // overrides, so the schedule lookup runs with null user, password, URL and JNDI.
            JDataSourceQuery jdsq = (JDataSourceQuery) rawQuery;
            catalog = cc.getCatalog(jdsq.getCatalogID());
            ckey = jdsq.getCatalogID();
            datasource = jdsq.getDataSourceName();
            jdsq.setCatalog(catalog);
            params = jdsq.getParameterValues();
            sf =  jdsq.getSpecialFields();
            jf = (JavaFormula)jdsq.getJavaFormula().clone();
            queryName = jdsq.getQueryName();
            if (jdsq.getPolicy() != null) {
                if( JRLog.isTrace(5)){
                    JRLog.trace(5, "DataService(parameter): datasource query id: " + rawQuery.getQueryId() +
                                                " has policy string(RLS) and does not use CRD!");
                }
                bUseCRD = false;
            }
        }

        // An unknown data source fails with 4173 and an unknown parameter name with 4178.
        db = catalog.getDatabase(datasource);
        if (db == null) {
            throw new DSException(4173, new Object[] { datasource });
        }
        param = db.getParameterByResourceName(pinfo.getParaName());
        if (param == null) {
            throw new DSException(4178,
                                  new Object[] {pinfo.getParaName()});
        }
        // Walks previousLevel up the chain. For C under B under A, pnames becomes [B, A] and param
        // ends as A, the top level; that top-level parameter is what the CRD helpers below
        // receive. A name with no parameter behind it fails with 4178.
        ArrayList<String> pnames = new ArrayList<String>();
        String prev = param.previousLevel.get();
        while (prev != null && prev.trim().length() > 0) {
            pnames.add(prev);
            param = db.getParameterByResourceName(prev);
            if (param == null) {
                throw new DSException(4178,
                                      new Object[] {prev});
            }
            prev = param.previousLevel.get();
        }
        // Upper-level values are read in reverse of pnames, top level first: pnames [B, A] gives
        // preValues [value of A, value of B]. A parameter with no upper level keeps preValues
        // null; otherwise a parameter list is required (4179).
        DbValue[] preValues = null;
        if (pnames.size() > 0 &&
            !pinfo.getParaName().equalsIgnoreCase(
                    pnames.get(pnames.size() - 1))) {
            if (params == null) {
                throw new DSException(4179);
            }
            preValues = new DbValue[pnames.size()];
            int j = 0;
            for (int i = pnames.size() - 1; i >= 0; i--) {
                preValues[j] = params.getValue(pnames.get(i));
                j++;
            }
        }
        if (bUseCRD) {            
            ret = getParamScheduleCRDResult(pinfo,param,ckey,datasource,queryName,catalog,db,user,
                         password,url,jndi,preValues,params,pnames,sf,jf);
           
        }
        // The auto cache is tried only when enabled and neither CRD path gave rows.
        if (isEnableAutoCache() && ret == null) {
            ret = getParamAutoCRDResult(param, db, pinfo,preValues);            
        }
        // Last fallback runs the raw query itself in the engine.
        if (ret == null) {
            del.prepareQuery(new JQuery[] { rawQuery });
            ret = del.getResultSet(rawQuery.getQueryId());
            if( JRLog.isTrace(5)){
                JRLog.trace(5, "DataService: parameter :" + pinfo.getParaName() + " does not use CRD!");
            }
        }
        return ret;
    }

    /**
     * Builds the data behind a CRD for the CRD manager. generateCRDQuery makes a raw query for the
     * requested query (type 1) or parameter (type 2), the engine prepares it, and its relation is
     * wrapped: type 1 as plain data, type 2 with level names pairing value and display columns.
     * The temporary query is closed before returning; any other type returns null.
     */
    public DataResult getDataResult(QueryInformation qinfo) throws DSException, JRStopEngineException,
            IOException, InvalidParameterException {
        JRawDataQuery qry = generateCRDQuery(qinfo);
        if (qinfo.getType() == 2) {
            // Parameter data turns the cut-data option off on the generated query before it is
            // prepared.
            qry.getOption().setCutData(false);
        }
        del.prepareQuery(new JQuery[] { qry });
        IRelationData ird = del.getRelation(qry.getQueryId());
        DataResultImpl ret = null;
        if (qinfo.getType() == 1) {
            ret = new DataResultImpl(ird, 1, null);
        } else if (qinfo.getType() == 2) {
            JetUUniverse unv = cc.getCatalog(qinfo.getCatalogKey());
            JetUDatabase db = unv.getDatabase(qinfo.getDataSource());
            String paramName = qinfo.getName();
            JetUParameter param = db.getParameterByResourceName(paramName);
            ArrayList<String[]> levelNames = new ArrayList<String[]>();
            // An unknown or cascading name is treated as a chain ID: the parameter whose chainID
            // matches is found, then previousLevel is followed to the top so level names run from
            // the first level down.
            if (param == null || param.isCascading.get()) {
                Vector params = db.getParameters();
                for (int i = 0; i < params.size(); i++) {
                    param = (JetUParameter)params.get(i);
                    if (param.chainID.get().equals(paramName)) {
                        break;
                    }
                }
                // walk up to the first level of the cascading chain
                String prev = param.previousLevel.get();
                while (prev != null && prev.trim().length() > 0) {
                    param = db.getParameterByResourceName(prev);
                    prev = param.previousLevel.get();
                }
                levelNames = getParamLevelNames(db, param);
                ret = new DataResultImpl(ird, 2, levelNames);
            } else {
                // A single parameter's value list pairs its mapping names as value and display:
                // one name ID gives [ID, null], two names are used as they are.
                String[] cnames = qry.getMappingNames();
                String[] nams = new String[2];
                if (cnames.length == 1) {
                    nams[0] = cnames[0];
                    nams[1] = null;
                } else {
                    nams = cnames;
                }
                levelNames.add(nams);
                ret = new DataResultImpl(ird, 2, levelNames);
            }
        }
        if( JRLog.isTrace(5)){
            JRLog.trace(5, "DataService(create CRD): queryinformation: " + qinfo + " DataResult: " + ret +
                                        " raw query id:" + qry.getQueryId());
        }
        ((AQuery)qry).close();
        return ret;
    }
    
    /**
     * Lists [value column, display column] pairs from the given parameter down through nextLevel,
     * one per level; display is the first entry of the level's columns vector. For A with column
     * ID and columns [NAME], followed by B with column CID and columns [CNAME], the list is [[ID,
     * NAME], [CID, CNAME]].
     */
    private ArrayList<String[]> getParamLevelNames(JetUDatabase db, JetUParameter param) {
        ArrayList<String[]> levelNames = new ArrayList<String[]>();
        String next = param.nextLevel.get();                  
        String[] nams = null;
        String display = null;
        Vector dis = null;
        nams = new String[2];
        dis = param.columns.get();
        if (dis != null && dis.size() >= 1) {
            display = (String)dis.elementAt(0);
        }
        nams[0] = param.column.get();            
        nams[1] = display;
        levelNames.add(nams);
        while (next != null && next.trim().length() > 0) {
            param = db.getParameterByResourceName(next);
            nams = new String[2];
            dis = param.columns.get();
            if (dis != null && dis.size() >= 1) {
                display = (String)dis.elementAt(0);
            }
            nams[0] = param.column.get();            
            nams[1] = display;
            levelNames.add(nams);
            next = param.nextLevel.get();
        }
        return levelNames;
    }
        
    /**
     * Creates the raw query whose rows a CRD will hold. Type 1 asks for every field of the named
     * query and fills in values for the parameters it uses; type 2 asks for the fields of the
     * parameter's bound query or bind column. The result is a DynamicQuery when a JDBC driver and
     * URL or configuration properties are given, otherwise a DataSourceQuery on the catalog, each
     * with a fresh id from qkm, special fields, the engine's single-thread option and the data
     * source's formulas.
     */
    private JRawDataQuery generateCRDQuery(QueryInformation qinfo) throws DSException, InvalidParameterException {
        JRawDataQuery ret = null;
        JetUUniverse catalog = cc.getCatalog(qinfo.getCatalogKey());
        String datasource = qinfo.getDataSource();
        int type = qinfo.getType();
        String queryName = null;
        String paramName = null;        
        String user = qinfo.getUser();
        String pawd = qinfo.getPwd();        
        String driver = null;
        String url = null;
        String[] mappingNames = null;
        JetUDatabase db = catalog.getDatabase(datasource);
        if (db == null) {
            throw new DSException(4173, new Object[] { datasource });
        }
        JetUConnection conn = db.getConnection();
        // Driver and URL come from the catalog's JDBC connection only when both a non-blank user
        // and password arrive in qinfo; this later selects the DynamicQuery with those
        // credentials.
        if (user != null && user.trim().length() > 0 && pawd != null &&
            pawd.trim().length() > 0 && conn != null && conn instanceof JetUJDBCConnection) {
            driver = ((JetUJDBCConnection)conn).getJdbcDriver();
            url = ((JetUJDBCConnection)conn).getURL(); 
        }                
        ParameterValueList pvl = new ParameterValueList(); 
        Map<String, String[]> paramValues = qinfo.getParamValues();
        if( JRLog.isTrace(5)){
            JRLog.trace(5, "DataService(create CRD): queryinformation :" + qinfo);
        }
        switch (type) {
            case 1:
                queryName = qinfo.getName();
                JetUQueriable query = db.getQueriableByResourceName(queryName);
                Vector flds = null;
                // A JetUQuery contributes its database fields, any other queriable its fields;
                // their resource names become the mapping names.
                if (query instanceof JetUQuery) {
                    flds = ((JetUQuery)query).getDBFields();
                } else {
                    flds = query.getFields();
                }
                mappingNames = new String[flds.size()];
                for (int i = 0; i < flds.size(); i++) {
                    mappingNames[i] = ((JetUResourceEntity)flds.elementAt(i)).getResourceName();
                    if( JRLog.isTrace(5)){
                        JRLog.trace(5, "DataService: create query CRD, query name:" + queryName+ " field mappingname:" + mappingNames[i]);
                    }
                }
                IParseParametersForQuery paramForQuery = ParseParametersForQueryFactory.CreateParseParametersForQuery(
                        catalog, datasource, queryName);
                // Each parameter the query uses needs a value in qinfo: a missing map fails with
                // 4182, a missing entry with 4183, and a name that is not a catalog parameter with
                // 4178. A multi-value parameter takes the whole array, a single-value one only the
                // first element, so {Region: [East, West]} on a single-value Region sets East.
                String[] usedParams = paramForQuery.getParameterNamesInQuery();
                for (String pname : usedParams) {
                    JetUParameter uparam = db.getParameterByResourceName(pname);
                    if (uparam != null) {
                        ParamDesc prm = uparam.getNoRangeCheckParamDesc();                                       
                        if (paramValues == null) {
                            throw new DSException(4182);
                        }
                        String[] values = paramValues.get(uparam.getResourceName());
                        if (values != null) {
                            if (prm.isMultipleValue()) {
                                prm.setValue(values, qinfo.getLocale());                                
                            } else {
                                prm.setValue(values[0], qinfo.getLocale());
                            }                                                     
                        } else {
                            throw new DSException(4183, new Object[] {pname});
                        }
                        pvl.addParameterValue(prm);
                        if( JRLog.isTrace(5)){
                            JRLog.trace(5, "DataService: query name: " + queryName + " has parameter:" + pname);
                        }
                    } else {
                        throw new DSException(4178);
                    }
                }
                break;
            case 2:
                paramName = qinfo.getName(); 
                JetUParameter param = db.getParameterByResourceName(paramName);
                // Cascading or unknown names are resolved through the query bound to that name,
                // taking all its fields; without one the call fails with 4190.
                if(param == null || param.isCascading.get() ){
                    JetUQueriable pquery = db.getBindQueryWithParamName(paramName);
                    if (pquery == null) {
                        throw new DSException(4190,
                                              new Object[] {paramName});
                    }
                    queryName = pquery.getResourceName();
                    Vector pflds = pquery.getFields();
                    mappingNames = new String[pflds.size()];
                    for (int i = 0; i < pflds.size(); i++) {
                        mappingNames[i] = ((JetUResourceEntity)pflds.elementAt(i)).getResourceName();
                        if( JRLog.isTrace(5)){
                            JRLog.trace(5, "DataService: create cascading parameter CRD , parameter group name:" + paramName+
                                                        " referenced query name:" + queryName + " mappingname:" + mappingNames[i]);
                        }
                    }
                } else{
                    // A single parameter needs a definition (else 4174). When its bind column is
                    // not yet set, a connection is opened, with the qinfo credentials through
                    // ConnectionsBroker or with the catalog JDBC connection through
                    // ConnectionToolkit, used to bind, and freed through the same path in the
                    // finally block; no connection means 4186.
                    ParamDesc pdesc = param.getParamDesc();
                    if (pdesc.getDefinition() != null) {
                        if (pdesc.getDefinition().getBindColumn() == null) {
                            Connection con = null;
                            if (driver != null && url != null) {                            
                                try {
                                    con = ConnectionsBroker.getConnection(url,
                                            user,pawd, driver);
                                } catch (Exception cfe) {
                                    throw new DSException(
                                            4185, cfe);
                                }
                            } else if (conn != null && conn instanceof JetUJDBCConnection) {
                                try {
                                    con = ConnectionToolkit.getConnection((JetUJDBCConnection)conn);
                                } catch (Exception ex) {
                                    throw new DSException(4185, ex);
                                }
                            }
                            if (con == null) {
                                throw new DSException(4186);
                            }
                            try{
                                try {
                                    param.bindQueryToParameter(pdesc, con);
                                } finally {
                                    if (driver != null && url != null) {                            
                                        ConnectionsBroker.freeConnection(con);
                                    } else if (conn instanceof JetUJDBCConnection) {
                                        ConnectionToolkit.freeConnection(con);
                                    }
                                }
                            } catch (Exception ex) {
                                throw new DSException(4185, ex);
                            }
                        }
                        // Query name and mapping names then come from the bind column, whether it
                        // already existed or was just bound.
                        queryName = pdesc.getDefinition().getBindColumn()
                                            .getQueryName();                        
                        mappingNames = pdesc.getDefinition().getBindColumn()
                                           .getAllColumnNames();
                        if( JRLog.isTrace(5)){
                            for (String mn : mappingNames) {
                                JRLog.trace(5, "DataService: create single bind parameter CRD , parameter name:" + paramName+
                                                            " referenced query name:" + queryName + " mappingname:" + mn);
                            }
                        }                               
                    } else {
                        throw new DSException(4174,
                                              new Object[] {paramName});
                    }                
                }                 
                break;
        }
        // A driver and URL take precedence over configuration properties; with neither, a
        // DataSourceQuery on the catalog data source is built.
        if (driver != null && driver.trim().length() > 0 && url != null && url.trim().length() > 0) { 
            DynamicQuery dynqry = new DynamicQuery();            
            qkm.getQueryId(dynqry);
            dynqry.setManager(del.getQueryManager());
            DataDescription ddp = DataDescription.create(driver, url, user, pawd, catalog, datasource, queryName, null, null, null);
            dynqry.setDataDescription(ddp);
            ret = dynqry;
        } else if(qinfo.getConfigs() != null){            
            DynamicQuery dynqry = new DynamicQuery();
            qkm.getQueryId(dynqry);
            dynqry.setManager(del.getQueryManager());
            DataDescription ddp = DataDescription.create(qinfo.getConfigs(),catalog, datasource, queryName, null, null, null);
            dynqry.setDataDescription(ddp);
            ret = dynqry;
        } else {
            DataSourceQuery dsq = new DataSourceQuery();            
            qkm.getQueryId(dsq);
            dsq.setManager(del.getQueryManager());
            dsq.setCatalog(catalog);
            dsq.setQueryName(queryName);
            dsq.setDataSourceName(datasource);
            ret = dsq;
        }  
        // Parameter values are attached only when a type 1 query uses parameters; otherwise the
        // query carries none.
        ret.setMappingNames(mappingNames);
        if (pvl.size() > 0) {
            ret.setParameterValues(pvl);
        }
        // Special fields get an empty user name and the date and time at which this query is
        // built.
        SpecialFields sf = new SpecialFields();
        sf.setUserName(new DbChar(""));
        Long time = new Date().getTime();        
        sf.setModifiedDate(new DbDate(new java.sql.Date(time)));
        sf.setModifiedTime(new DbTime(new Time(time)));
        ret.setSpecialFields(sf);
        RawDataQueryOption rdq = new RawDataQueryOption();
        rdq.setSingleThread(del.getOption().isSingleThread());
        ret.setOption(rdq);
        try{
            // Formulas of the data source are loaded from the catalog; any failure becomes 4175.
            ret.setJavaFormula(catalog.loadJavaFormula(datasource));
        } catch(Exception iae){
            throw new DSException(4175, iae);
        }
        return ret;
    }

    /**
     * Runs a report's raw query through a shared base query. Realtime queries and catalog-less
     * dynamic queries go straight to sendQuery. Otherwise a duplicate without filters or report
     * formulas, widened to the business view's fields when prefetch is on, becomes the base q0,
     * possibly swapped for CRD or auto cache data, and the key manager decides whether it must be
     * prepared. An iterative query under the caller's id then applies the caller's filters,
     * formulas, sorter and parameters over the base.
     */
    public void sendRawDataQuery(ShareInfo jsi, JRawDataQuery query) throws DSException, JRStopEngineException {
        // Share information with a business view is required; without it the call fails with 4163.
        if (jsi == null || jsi.getBV() == null) {
            throw new DSException(4163);
        }
        if( JRLog.isTrace(5)){
            JRLog.trace(5, "DataService:  send raw query with BV to DataService, " + "RawQueryinfo MappingNames:" +
                                        query.getMappingNames() + " ParameterValues:" + query.getParameterValues() +
                                        " SpecialFields:" + query.getSpecialFields() + " SecurityContext:" +
                                        query.getSecurityContext() + " Sorter:" + query.getSorter() +
                                        " Filter:" + query.getFilters() + " ReportFormulas:" +
                                        query.getReportFormulas() + " JavaFormula:" + query.getJavaFormula() +
                                        " raw query id:" + query.getQueryId() + " query:" + query + " isRealtimeQuery: " + query.isRealtimeQuery());
            JRLog.trace(5, "DataService:  send shareinfo to data service , BV: " + jsi.getBV() + " report:" + jsi.getReport() +
                                        " session:" + jsi.getSession() + " user:" + jsi.getUser() + " query id:" +
                                        query.getQueryId() + " query:" + query);
        }

        if (query.isRealtimeQuery()) {
            sendQuery(query);
            return;
        }
        if (query instanceof JDynamicQuery) {
            DataDescription dataDesc = ((JDynamicQuery)query).getDataDescription() ;
            if( !dataDesc.isNeedCatalogType() ){  
                sendQuery(query);
                return;
            }  
        }
        // Prefetch comes from the business view of the catalog query named in the share
        // information, not from the query itself.
        JetUUniverse unv = getCatalog(jsi.getCatalogKey());
        JBusinessView bv = unv.getQueriableByResourceName(jsi.getDataSourceName(), jsi.getQueryName()).getBV();
        boolean prefetch = bv.isPrefetch();
        if( JRLog.isTrace(5)){
            JRLog.trace(5, "DataService loginfo, DatasourceName: " + jsi.getDataSourceName() + " query name: " + jsi.getQueryName() +
                                        " isPrefetch: " + prefetch);
        }
        // Filters and report formulas are kept aside and removed from the base so it holds
        // unfiltered rows; q1 reapplies them.
        IExpression filter = query.getFilters();
        Hashtable fmls = query.getReportFormulas();
        JRawDataQuery q0 = ((ARawDataQuery)query).duplicate();
        // The duplicate gets its own id from qkm before any substitution, and the substitutes
        // built below keep that id.
        qkm.getQueryId((AQuery)q0);
        q0.setFilters(null);
        q0.setReportFormulas(null);
        q0.setJavaFormula((JavaFormula) query.getJavaFormula().clone());

        // With prefetch on, q0's mapping names are every field reachable from the business view's
        // nodes (and q0's own names the view lacks), so later queries on the same view can be
        // served by the same base data.
        setQueryInfo(q0, jsi.getBV(), prefetch);

        // A scheduled CRD is tried first and the auto cache only when there is none; either
        // replaces q0 by a dynamic query reading cached rows.
        JRawDataQuery squery = buildRawQueryCRD(q0);
        if (squery != null) {
            q0 = squery;
        } else {
            squery = buildAutoCacheQuery(q0);
            if (squery != null)
                q0 = squery;
        }
        // The base query is prepared only when qkm.getRawDataQueryId returns true. When it returns
        // false no prepare is issued here, and del.getQuery(q0.getQueryId()) below finds the query
        // prepared under that id: a new shared query is prepared before another run (a report of
        // the same set running beside) is handed its id.
        synchronized (qkm) {
        if (qkm.getRawDataQueryId(jsi, (AQuery)q0)) {
            ((AQuery)q0).setManager(del.getQueryManager());
            try {
                del.prepareQuery(new JQuery[] { q0 });
            } catch (DSException e) {
                // a base query that failed (e.g. its table gone) is not handed to the next run: it holds no records
                qkm.removeQuery(q0.getQueryId());
                throw e;
            }
            if( JRLog.isTrace(5)){
                JRLog.trace(5, "DataService: send raw query with shareinfo :" + query.getQueryId() + " base query id:" + q0.getQueryId() +
                                            " to DataEngine!");
            }
        }
        }

        // The iterative query takes over the caller's query id, so later calls with that id reach
        // q1, while its base id points to the shared q0.
        IterativeQuery q1 = new IterativeQuery();
        q1.setBaseId(q0.getQueryId());
        q1.setFilters(filter);
        q1.setReportFormulas(fmls);
        q1.setQueryId(query.getQueryId());
        q1.setManager(del.getQueryManager());
        // Only max records and the no-record flag are carried from the caller's options;
        // single-thread follows the engine.
        RawDataQueryOption rdq = new RawDataQueryOption();
        RawDataQueryOption old = query.getOption();
        rdq.setMaxRecords(old.getMaxRecords());
        rdq.setNoRecord(old.isNoRecord());
        rdq.setSingleThread(del.getOption().isSingleThread());
        q1.setOption(rdq);

        // Copies catalog, data source and query name from the caller's query into q1 and sets
        // distinct from the catalog query's SQL definition.
        setQueryInfo(query, q1);
        if( JRLog.isTrace(5)){
            JRLog.trace(5, "RawQueryOptionInfo MaxRecords:" + old.getMaxRecords() + " NoRecord:" + old.isNoRecord() +
                                        " SingleThread:" + rdq.isSingleThread() + " query id:" + q1.getQueryId() + " base query id:" + q1.getBaseId() +
                                        " ; " + q0.getQueryId());
        }
        q1.setJavaFormula((JavaFormula) query.getJavaFormula().clone());
        q1.setMappingNames(query.getMappingNames());
        q1.setSpecialFields(query.getSpecialFields());
        q1.setParameterValues(query.getParameterValues());
        q1.setSorter(query.getSorter());
        q1.setStringFormatCondition(((ARawDataQuery)query).getStringFormatCondition());
        // The base is read back by id, so when an existing shared base was reused its mapping
        // names, not the duplicate's, tell q1 which columns its input holds.
        JRawDataQuery baseQuery = (JRawDataQuery)del.getQuery(q0.getQueryId());
        q1.setInputMappingNames(baseQuery.getMappingNames());
        del.prepareQuery(new JQuery[] { q1 });

    }
    
    /**
     * Collects the fields reachable from every available node of the query's business view. An
     * unknown catalog query fails with 4164 and a query without a business view with 4165.
     */
    private ArrayList<String> getMappingNames(JRawDataQuery rawQuery,
                                              JetUUniverse cat, String datasource,
                                              String queryname, String bv) throws DSException {
        JetUQueriable query = cat.getQueriableByResourceName(datasource, queryname);
        if (query == null) {
            throw new DSException(4164, new Object[] { datasource, queryname });
        }
        JBusinessView jbv = query.getBV();
        ArrayList<String> ret = new ArrayList<String>();
        if (jbv == null) {
            throw new DSException(4165, new Object[] { queryname });
        } 
        getMappingNames(rawQuery,jbv.getAllAvailableNodes(),ret,cat,datasource,query);        
        return ret;
    }
    
    /**
     * Adds each name upper-cased, once. A name that is a field of the catalog query is added
     * itself; otherwise it must be a formula of the database or a report formula of the raw query,
     * and the database fields it uses are added instead; neither fails with 4166. Names [NAME,
     * TOTAL], where TOTAL uses PRICE and QTY, give [NAME, PRICE, QTY].
     */
    private void getMappingNames(JRawDataQuery rawQuery,String[]names,ArrayList<String> ret,JetUUniverse cat, String datasource,
                                 JetUQueriable query) throws DSException {
        String name = null;
        JetUResourceEntity fld = null;
        for (int i = 0; i < names.length; i++) {
            name = names[i];
            name = name.toUpperCase();
            fld = query.getFieldByResourceName(name);
            if (fld != null) {
                if (!ret.contains(name)) {
                    ret.add(name);
                }
            } else {
                JetUFormula fml = cat.getDatabase(datasource).getFormulaByResourceName(name);
                Hashtable onfmls = null;
                // Report formulas are searched only when the database has no formula of that name;
                // onfmls stays null otherwise.
                if(fml == null){
                    onfmls = rawQuery.getReportFormulas();
                    if(onfmls != null){
                        fml = (JetUFormula)onfmls.get(name);    
                    }                
                }              
                if (fml == null) {
                    throw new DSException(4166, new Object[] { datasource, name });
                }
                getRefFlds(onfmls,fml,ret,cat,datasource);                
            }
        }
    }
    
    /**
     * Adds the database fields a formula uses, upper-cased and without duplicates, then follows
     * each formula it refers to, from the database first and then the report formulas,
     * recursively. A referred formula found in neither fails with 4166.
     */
    private void getRefFlds(Hashtable onfmls,JetUFormula fml,ArrayList<String> ret,JetUUniverse cat, String datasource) throws DSException {        
        Iterator it = fml.getRefDbFld().iterator();
        String name = null;
        while (it.hasNext()) {            
            name = (String)it.next();
            name = name.toUpperCase();
            if (!ret.contains(name)) {
                ret.add(name);
            }            
        }
        
        Iterator its = fml.getRefFormuFld().iterator();
        while (its.hasNext()) {                     
            name = (String)its.next();
            name = name.toUpperCase();
            JetUFormula fl = cat.getDatabase(datasource).getFormulaByResourceName(name);
            if(fl == null && onfmls != null){                
                fl = (JetUFormula)onfmls.get(name);
            }
            if (fl == null) {
                throw new DSException(4166, new Object[] { datasource, name });
            }
            getRefFlds(onfmls,fl,ret,cat,datasource);
        }
    }

    /**
     * Fills q1's catalog, data source and query name from the caller's query, resolving the
     * catalog by its key, and copies the catalog query's distinct setting into q1's option when
     * the queriable is a JetUQuery. Unknown query kinds fail with 4167, and a missing data source,
     * name or catalog with 4168.
     */
    private void setQueryInfo(JRawDataQuery query, IterativeQuery q1) throws DSException {
        String ds = null;
        String qname = null;
        JetUUniverse cat = null;
        if (query instanceof JDynamicQuery) {
            ds = ((JDynamicQuery)query).getDataDescription().getDataSourceName();
            qname = ((JDynamicQuery)query).getDataDescription().getQueryName();
            cat = cc.getCatalog(((JDynamicQuery)query).getDataDescription().getCatalogID());
        } else if (query instanceof JDataSourceQuery) {
            ds = ((JDataSourceQuery)query).getDataSourceName();
            qname = ((JDataSourceQuery)query).getQueryName();
            cat = cc.getCatalog(((JDataSourceQuery)query).getCatalogID());
        } else if (query instanceof JDemandQuery) {
            ds = ((JDemandQuery)query).getDataSourceName();
            qname = ((JDemandQuery)query).getQueryName();
            cat = cc.getCatalog(((JDemandQuery)query).getCatalogID());
        } else if (query instanceof JIterativeQuery) {
            ds = ((JIterativeQuery)query).getDataSourceName();
            qname = ((JIterativeQuery)query).getQueryName();
            cat = cc.getCatalog(((JIterativeQuery)query).getCatalogID());
        } else if (query instanceof HDSRawDataQuery) {
            // HDS queries are accepted without catalog information

        } else {
            throw new DSException(4167, new Object[] { query.getClass().getName() });
        }
        if (ds != null && qname != null && cat != null) {
            q1.setCatalog(cat);
            q1.setDataSourceName(ds);
            q1.setQueryName(qname);
            JetUQueriable qry = cat.getQueriableByResourceName(ds, qname);
            if (qry instanceof JetUQuery) {
                q1.getOption().setDistinct(((JetUQuery)qry).getPsqlQuery().isDistinct());
            }
        } else {
            throw new DSException(4168, new Object[] { ds, qname, cat });
        }
    }

    /**
     * Attaches the resolved catalog to the query, and to its data description for dynamic and
     * demand queries; unknown kinds fail with 4167. With prefetch, a view reaching NAME and CITY
     * and query names [name, ID] end as [NAME, CITY, ID].
     */
    private void setQueryInfo(JRawDataQuery query, String bv, boolean prefetch) throws DSException {
        String ds = null;
        String qname = null;
        JetUUniverse cat = null;
        if (query instanceof JDynamicQuery) {
            JDynamicQuery dynamic = (JDynamicQuery)query;
            ds = dynamic.getDataDescription().getDataSourceName();
            qname = dynamic.getDataDescription().getQueryName();
            cat = cc.getCatalog(dynamic.getDataDescription().getCatalogID());
            dynamic.getDataDescription().setCatalog(cat);
            dynamic.setDataDescription(((JDynamicQuery)query).getDataDescription());
        } else if (query instanceof JDataSourceQuery) {
            JDataSourceQuery jdsq = (JDataSourceQuery)query;
            ds = jdsq.getDataSourceName();
            qname = jdsq.getQueryName();
            cat = cc.getCatalog(jdsq.getCatalogID());
            jdsq.setCatalog(cat);
        } else if (query instanceof JDemandQuery) {
            JDemandQuery demand = (JDemandQuery)query;
            ds = demand.getDataSourceName();
            qname = demand.getQueryName();
            cat = cc.getCatalog(demand.getCatalogID());
            demand.setCatalog(cat);
            demand.getDataDescription().setCatalog(cat);
        } else if (query instanceof JIterativeQuery) {
            JIterativeQuery iter = (JIterativeQuery)query;
            ds = iter.getDataSourceName();
            qname = iter.getQueryName();
            cat = cc.getCatalog(iter.getCatalogID());
            iter.setCatalog(cat);
        } else if (query instanceof HDSRawDataQuery) {
            // HDS queries are accepted without catalog information

        } else {

            throw new DSException(4167, new Object[] { query.getClass().getName() });
        }
        if (prefetch) {
            ArrayList<String> mnames = getMappingNames(query, cat, ds, qname, bv);
            // and the query's own names the view lacks (a data set on the query, not on its view)
            for (String name : query.getMappingNames() == null ? new String[0] : query.getMappingNames())
                if (!mnames.contains(name.toUpperCase()))
                    mnames.add(name.toUpperCase());
            String[] ret = mnames.toArray(new String[0]);
            query.setMappingNames(ret);
        }
    }

    /**
     * Looks up or fills the auto cache for a raw query. generateAutoCacheQuery gives a filter-free
     * copy, or null when auto cache does not apply, and its key finds cached rows; on a miss the
     * copy is prepared under a new id, its rows are registered under the key and the copy is
     * closed. With rows in hand, a dynamic query over them is returned under the raw query's id,
     * carrying pass1 formulas, where portion and policy by query kind; otherwise null.
     */
    private JDynamicQuery buildAutoCacheQuery(JRawDataQuery rawQuery) throws DSException, JRStopEngineException {
        JetUUniverse catalog = null;
        String datasource = null;
        String queryName = null;
        JetRptFormula[] pass1Formulas = null;
        String wherePortion = null;
        String policy = null;
        ResultSet ret = null;
        DataDescription ddp = null;
        JRawDataQuery autoQuery = generateAutoCacheQuery(rawQuery);
        JAutoCacheKey jck = null;
        if (autoQuery != null) {
            jck = AutoCacheKeyFactory.getAutoCacheKey(autoQuery);
        }
        if (jck != null && crdm != null) {
            CRDResult autoCRD = crdm.getAutoCacheResult(jck);
            if( JRLog.isTrace(5)){
                JRLog.trace(5, "DataService: get auto cache CRD from CRD manager by autocachekey:" + jck + " auto cache CRD: " + autoCRD +
                                            " raw query id:" + rawQuery.getQueryId());
            }
            DataResultImpl dri = null;
            try {
                if (autoCRD != null) {
                    dri = autoCRD.generateDataResult();
                    ret = (ResultSetAdapterRelationData)dri.getResultSet();
                    autoCRD.releaseDataResult();
                    if( JRLog.isTrace(5)){
                        JRLog.trace(5, "DataService: raw query id :" + rawQuery.getQueryId() + " use auto cache CRD!");
                    }

                } else {
                    qkm.getQueryId((AQuery)autoQuery);
                    ((AQuery)autoQuery).setManager(del.getQueryManager());
                    del.prepareQuery(new JQuery[] { autoQuery });
                    IRelationData ird = del.getRelation(autoQuery.getQueryId());
                    dri = new DataResultImpl(ird, 1, null);
                    ret = dri.getResultSet();
                    crdm.registerDataResult(jck, dri);
                    ((AQuery)autoQuery).close();
                    if( JRLog.isTrace(5)){
                        JRLog.trace(5, "DataService:  regist auto cache data result by autocachekey:" + jck + " data result:" + dri +
                                                    " raw query id:" + rawQuery.getQueryId());
                    }
                    if( JRLog.isTrace(5)){
                        JRLog.trace(5, "DataService: raw query id :" + rawQuery.getQueryId() + " dose not use auto cache CRD!");
                    }
                }
            } catch (Exception ex) {
                throw new DSException(4176, ex);
            }

        }
        if (ret != null) {
            // The where portion is taken only with type bit 0x40000 and the policy only with bit
            // 0x100000; a data source query gives both directly, and a demand query gives no pass1
            // formulas.
            if (rawQuery instanceof JDynamicQuery) {
                DynamicQuery dynamic = (DynamicQuery)rawQuery;
                ddp = dynamic.getDataDescription();
                catalog = dynamic.getCatalog();
                queryName = dynamic.getQueryName();
                datasource = dynamic.getDataSourceName();
                pass1Formulas = dynamic.getPass1Formulas();
                if ( (ddp.getType() & 0x40000) == 262144) {
                    wherePortion = ddp.getWherePortionString();
                }
                if ( (ddp.getType() & 0x100000) == 1048576) {
                    policy = ddp.getPolicyString();
                }
            
            } else if (rawQuery instanceof JDemandQuery) {
                JDemandQuery demand = (JDemandQuery)rawQuery;
                catalog = demand.getCatalog();
                datasource = demand.getDataSourceName();
                queryName = demand.getQueryName();                
                ddp = demand.getDataDescription();
                if (ddp != null && ( (ddp.getType() & 0x40000) == 262144)) {
                    wherePortion = ddp.getWherePortionString();
                }
                if (ddp != null && (ddp.getType() & 0x100000) == 1048576) {
                    policy = ddp.getPolicyString();
                }
            } else if (rawQuery instanceof JDataSourceQuery) {
                JDataSourceQuery jdsq = (JDataSourceQuery)rawQuery;
                catalog = jdsq.getCatalog();
                datasource = jdsq.getDataSourceName();
                queryName = jdsq.getQueryName();                
                policy = jdsq.getPolicy();
                pass1Formulas = jdsq.getPass1Formulas();
                wherePortion = jdsq.getWherePortion();
            } else if (rawQuery instanceof JIterativeQuery) {
                return null;    
            }    
            DynamicQuery dynamic = getDynamicQuery(rawQuery, ret, catalog, datasource, queryName, false, pass1Formulas, null, wherePortion, policy);
            return dynamic;
        }
        return null;
    }
    
    /**
     * Wraps a result set in a dynamic query that takes rawQuery's place under its id. Each mapping
     * name is bound to the 1-based column with the same name ignoring case; names without such a
     * column get no binding. With names [ID, NAME] and columns (NAME, ID, X), ID binds to 2 and
     * NAME to 1. A given filter replaces the raw query's filters; distinct comes from the
     * argument; the other settings are copied. Metadata failures become 4177.
     */
    private DynamicQuery getDynamicQuery(JRawDataQuery rawQuery, ResultSet ret, JetUUniverse catalog, 
                                         String datasource,String queryName,boolean bDistinct,
                                         JetRptFormula[] pass1Formulas,IExpression filter,String wherePortion,String policy) throws DSException {
        ArrayList<MappingNameBindInfo> mnbi = new ArrayList<MappingNameBindInfo>();
        MappingNameBindInfo[] mappingNameBindInfos = null;
        try {
            ResultSetMetaData metadata = ret.getMetaData();
            for (String name : rawQuery.getMappingNames()) {
                // size is the column count plus one so i runs over the 1-based columns 1 to count.
                int size = metadata.getColumnCount() + 1;
                for (int i = 1; i < size; i++) {
                    if (name.equalsIgnoreCase(
                            metadata.getColumnName(i))) {
                        mnbi.add(new MappingNameBindInfo(name, i));
                        break;
                    }
                }
            }
            mappingNameBindInfos = mnbi.toArray(new MappingNameBindInfo[mnbi.size()]);
        } catch (Exception ex) {
            throw new DSException(4177, ex);
        }
        DynamicQuery dynamic = new DynamicQuery();
        dynamic.setQueryId(rawQuery.getQueryId());
        dynamic.setCatalog(catalog);
        dynamic.setManager(del.getQueryManager());
        dynamic.setDataSourceName(datasource);
        if(filter != null){
            dynamic.setFilters(filter);
        }else{
            dynamic.setFilters(rawQuery.getFilters());    
        }       
        dynamic.setJavaFormula((JavaFormula) rawQuery.getJavaFormula().clone());
        dynamic.setMappingNames(rawQuery.getMappingNames());
        RawDataQueryOption rdq = new RawDataQueryOption();
        RawDataQueryOption old = rawQuery.getOption();
        rdq.setMaxRecords(old.getMaxRecords());
        rdq.setNoRecord(old.isNoRecord());
        rdq.setSingleThread(del.getOption().isSingleThread());
        rdq.setDistinct(bDistinct);
        dynamic.setOption(rdq);
        dynamic.setParameterValues(rawQuery.getParameterValues());
        dynamic.setPass1Formulas(pass1Formulas);
        dynamic.setPolicy(policy);
        dynamic.setQueryName(queryName);
        dynamic.setReportFormulas(rawQuery.getReportFormulas());
        dynamic.setSecurityContext(rawQuery.getSecurityContext());
        dynamic.setShare(rawQuery.isShare());
        dynamic.setSorter(rawQuery.getSorter());
        dynamic.setSpecialFields(rawQuery.getSpecialFields());
        dynamic.setStringFormatCondition(((ARawDataQuery)rawQuery).getStringFormatCondition());

        dynamic.setWherePortion(wherePortion);
        DataDescription dd = DataDescription.create(ret, catalog, dynamic.getDataSourceName(),
                dynamic.getQueryName(), mappingNameBindInfos);
        dynamic.setDataDescription(dd);
        return dynamic;
    }

    /**
     * Builds the copy of a raw query whose rows go to the auto cache, or null when auto cache is
     * off, there is no CRD manager, or the query is iterative, catalog-less, fed by an input
     * stream factory, or has a policy string, a supplied result set or a supplied connection. The
     * copy drops filters, and for dynamic and data source queries pass1 formulas, so its mapping
     * names are widened to every database field reached through formulas and every name the
     * filters depend on.
     */
    private JRawDataQuery generateAutoCacheQuery(JRawDataQuery rawQuery) throws DSException {
        JRawDataQuery ret = null;
        if(!isEnableAutoCache() || crdm == null) return ret;
        JetUUniverse catalog = null;
        String datasource = null;
        String queryName = null;
        String[] mappingNames = null;
        DataDescription ddp = null;
        ret = ((ARawDataQuery)rawQuery).duplicate();
        ret.setJavaFormula((JavaFormula) rawQuery.getJavaFormula().clone());
        ret.setFilters(null);

        if (rawQuery instanceof JDynamicQuery) {
            DynamicQuery dynamic = (DynamicQuery)rawQuery;
            ddp = dynamic.getDataDescription();
            if (!ddp.isNeedCatalogType()) {
                if( JRLog.isTrace(5)){
                    JRLog.trace(5, "DataService: dynamic query id: " + rawQuery.getQueryId() + " type:" + ddp.getType() +
                                                "has not catalog and does not use auto cache!");
                }
                return null;
            }
            
            catalog = dynamic.getCatalog();
            queryName = dynamic.getQueryName();
            datasource = dynamic.getDataSourceName();
            mappingNames = dynamic.getMappingNames();
            ((DynamicQuery)ret).setPass1Formulas(null);

        } else if (rawQuery instanceof JDemandQuery) {
            JDemandQuery demand = (JDemandQuery)rawQuery;
            ddp = demand.getDataDescription();
            catalog = demand.getCatalog();
            datasource = demand.getDataSourceName();
            queryName = demand.getQueryName();
            mappingNames = demand.getMappingNames();
            if (demand.hasInputStreamFactory()) {
                if( JRLog.isTrace(5)){
                    JRLog.trace(5, "DataService: demand query id: " + rawQuery.getQueryId() +
                                                " has inputstreamFactory and does not use auto cache!");
                }
                return null;
            }

        } else if (rawQuery instanceof JDataSourceQuery) {
            JDataSourceQuery jdsq = (JDataSourceQuery)rawQuery;
            catalog = jdsq.getCatalog();
            datasource = jdsq.getDataSourceName();
            queryName = jdsq.getQueryName();
            mappingNames = jdsq.getMappingNames();
            ((JDataSourceQuery)ret).setPass1Formulas(null);
        } else if (rawQuery instanceof JIterativeQuery) {
            return null;

        }

        if (ddp != null) {
            if ( (ddp.getType() & 0x100000) == 1048576 && ddp.getPolicyString() != null) {
                if( JRLog.isTrace(5)){
                    JRLog.trace(5, "DataService: demand query id: " + rawQuery.getQueryId() +
                                                " has policy string(RLS) and does not use auto cache!");
                }
                return null;
            }

            if (ddp.getType() == 132864 &&
                ddp.getResultSet() != null) {
                if( JRLog.isTrace(5)){
                    JRLog.trace(5, "DataService: raw query id: " + rawQuery.getQueryId() +
                                                " has resultset and does not use auto cache!");
                }
                return null;
            }
            
            if ((ddp.getType() & 0x1000) == 4096 && ddp.getConnection() != null) {
                if( JRLog.isTrace(5)){
                    JRLog.trace(5, "DataService: raw query id: " + rawQuery.getQueryId() +
                                                " has connection and does not use auto cache!");
                }
                return null;
            }
        }

        // Example: mapping names [NAME, TOTAL], TOTAL using PRICE and QTY, and a filter on CITY
        // give [NAME, PRICE, QTY, CITY]. Null or empty mapping names leave the duplicate's names
        // unchanged.
        if (mappingNames != null && mappingNames.length > 0) {
            JetUQueriable query = catalog.getQueriableByResourceName(datasource, queryName);
            if (query == null) {
                throw new DSException(4164, new Object[] { datasource, queryName });
            }
            ArrayList<String> newMappingNames = new ArrayList<String>();
            getMappingNames(rawQuery, mappingNames,newMappingNames,catalog,datasource,query);          
            if(rawQuery.getFilters() != null){
                String[] depNames = ExpressionToolKit.getDependentRefNames(rawQuery.getFilters(),catalog,datasource,query.getResourceName());
                String upName = null;
                if(depNames != null ){
                    for(String depName : depNames){
                        upName =  depName.toUpperCase();
                        if(!newMappingNames.contains(upName)){
                            newMappingNames.add(upName);    
                        }    
                    }
                }           
            }                      
            ret.setMappingNames(newMappingNames.toArray(new String[newMappingNames.size()]));
        }
        return ret;
    }

    /**
     * Prepares any query in the engine. A raw query is first offered to the scheduled CRD and,
     * unless realtime, to the auto cache, and the first substitute found is prepared instead. An
     * HDS query gets its catalog from its key. A realtime group query is then scheduled for
     * refresh starting now, every refresh interval seconds: an interval of 30 gives a period of
     * 30000 ms.
     */
    public void sendQuery(JQuery query) throws DSException, JRStopEngineException {
        if( JRLog.isTrace(5)){
            JRLog.trace(5, "DataService: send query id:" + query.getQueryId() + " query :" + query + " DataService:" +
                                        this + " to DataService!");
        }
        JAutoCacheKey jck = null;
        if (query instanceof JRawDataQuery) {
            JRawDataQuery sQuery = buildRawQueryCRD((JRawDataQuery)query);
            if (sQuery != null) {
                query = sQuery;
            } else {
                if(!((JRawDataQuery)query).isRealtimeQuery()){
                    sQuery = buildAutoCacheQuery((JRawDataQuery)query);
                    if(sQuery != null) query = sQuery;
                }            
            }
        }

        if (query instanceof JHDSQuery) {
            ((JHDSQuery)query).setCatalog(cc.getCatalog(((JHDSQuery)query).getCatalogID()));
        }
        if( JRLog.isTrace(5)){
            JRLog.trace(5, "DataService: send query :" + query.getQueryId() + " to DataEngine!");
        }
        del.prepareQuery(new JQuery[] { query });
        if( query instanceof JGroupQuery && ((JGroupQuery)query).isRealtimeQuery()){
            JGroupQuery grpQry = (JGroupQuery)query;
            long firstTime = System.currentTimeMillis();
            long period = grpQry.getRefreshInterval() * 1000;
            // The task gets the group query id, first run time, period and engine; it is added as
            // a callee and also stored under the query id, which closeQuery uses to cancel it.
            DSTimerTask dstt = new DSTimerTask(grpQry.getQueryId(), firstTime, period, del);
            dst.addCallee(dstt);
            if( JRLog.isTrace(5)){
                JRLog.trace(5, "After DataService schedule timer task : " + dstt);
            }
            dst.addTimerTask(grpQry.getQueryId(), dstt);
        }
        
    }

    /**
     * Asks the engine for the crosstab model or group tree of the id and discards it; other query
     * kinds are ignored.
     */
    public void execAggQuery(int queryId) throws DSException, JRStopEngineException {
        JQuery query = null;
        query = del.getQuery(queryId);
        if (query instanceof JCrossTableQuery) {
            CrosstabDataModel cdm = del.getResult((JCrossTableQuery)query);
        } else if (query instanceof JGroupQuery) {
            del.getResult(queryId);
        }

    }

    /**
     * Extracts data through the adapter chosen by adin. The kind of the first query decides: a
     * crosstab gives its model, a group query its tree, and component filter or raw queries give
     * the relations of all ids together; any other kind returns null. A realtime group result is
     * released right after extraction, and also when extraction fails; every failure becomes 4169.
     */
    public DataFragment getResult(int[] queryIds, AdapterInfo adin) throws DSException, JRStopEngineException {
        DataFragment df = null;
        JQuery query = null;
        try {
            JDataAdapter jda = AdapterFactory.createAdapter(adin);
            query = del.getQuery(queryIds[0]);
            if (query instanceof JCrossTableQuery) {
                CrosstabDataModel cdm = del.getResult((JCrossTableQuery)query);
                df = jda.extract(cdm, adin);
            } else if (query instanceof JGroupQuery) {
                Group gt = del.getResult(queryIds[0]);
                df = jda.extract(gt, adin);
                if ( ((JGroupQuery)query).isRealtimeQuery()) {
                    del.releaseResult(queryIds[0]);
                    if( JRLog.isTrace(6)){
                        JRLog.trace(6, "DataService release result of realtime query, group query id: " + queryIds[0] +
                                                    " system time(Date): " + new Date(System.currentTimeMillis()) + " records number in group tree=" +
                                                    gt.sizeOfRecords());
                    }
                }
            } else if (query instanceof JComponentFilterQuery || query instanceof JRawDataQuery ) {
                IRelationData[] buffers = new IRelationData[queryIds.length];
                for (int i = 0; i < queryIds.length; i++) {
                    buffers[i] = del.getRelation(queryIds[i]);
                }
                df = jda.extract(buffers, adin);
            }
            return df;
        } catch (Throwable ex) {
            if(query != null){
                if (query instanceof JGroupQuery && ((JGroupQuery)query).isRealtimeQuery()) {
                    del.releaseResult(queryIds[0]);
                    if( JRLog.isTrace(6)){
                        JRLog.trace(6, "DataService release result of realtime query, group query id: " + queryIds[0] +
                                                    " system time(Date): " + new Date(System.currentTimeMillis()));
                    }
                }
            }                                
            throw new DSException(4169, ex);
        }
    }

    public Group getResult(int groupqueryid) throws DSException, JRStopEngineException {
        return del.getResult(groupqueryid);
    }

    public CubeView createCubeView(int cubeQueryId) throws DSException, JRStopEngineException {
        return del.createCubeView(cubeQueryId);
    }

    public IRelationData getRelation(int rawDataQueryId) throws DSException, JRStopEngineException {
        return del.getRelation(rawDataQueryId);
    }

    public JQuery getQuery(int queryid) throws DSException {
        return del.getQuery(queryid);
    }

    public JDbBufferData getValueList(int[] queryId, String mappingName, boolean bIncludeNull) throws DSException {
        return del.getValueList(queryId, mappingName, bIncludeNull);
    }

    public String[] getUDSMappingNames(int groupQueryId) throws DSException {
        return del.getUDSMappingNames(groupQueryId);
    }

    /**
     * Reads a special field of a prepared query: 1 the SQL statement as text, 2 fetch date, 3
     * fetch time, 4 total records, 5 fetched records; any other type returns null.
     */
    public DbValue getSpecialField(int queryId, int type)
                           throws DSException, JRStopEngineException{
        DbValue ret = null;
        switch(type){
            case 1:
                
                ret = new DbChar();
                ret.setValue(del.getSqlStatement(queryId));
                if( JRLog.isTrace(5)){
                    JRLog.trace(5, "DataService:  getSqlStatement value is: " + ret);
                }   
                break;
            case 2:
                ret = del.getFetchData(queryId);
                if( JRLog.isTrace(5)){
                    JRLog.trace(5, "DataService:  getFetchDate value is: " + ret);
                }
                break;
            case 3:
                ret = del.getFetchTime(queryId);
                if( JRLog.isTrace(5)){
                    JRLog.trace(5, "DataService:  getSqlFetchTime value is: " + ret);
                }
                break;
            case 4:
                ret = del.getTotalRecords(queryId);
                if( JRLog.isTrace(5)){
                    JRLog.trace(5, "DataService:  getTotalRecords value is: " + ret);
                }
                break;
            case 5:
                ret = del.getTotalFetchedRecords(queryId); 
                if( JRLog.isTrace(5)){
                    JRLog.trace(5, "DataService:  getTotalFetchedRecords value is: " + ret);
                }   
                break;
        }
        return ret;
    }

    public DataCacheInfo getDataCacheInfo(int queryID)
                           throws DSException, JRStopEngineException{
        return del.getDataCacheInfo(queryID);
    }

    public void getEngineInfo(DataEngineInfo dataEngineInfo) {
        del.getEngineInfo(dataEngineInfo);
    }

    public long getIOTime(int groupQueryId) throws DSException, JRStopEngineException {
        return del.getIOTime(groupQueryId);
    }

    public String[][] getBindInfo(int rawDataQueryId) throws DSException {
        return del.getBindInfo(rawDataQueryId);
    }

    /**
     * Applies a step to the group tree of the info's group query: a sort with the configured sort
     * memory, or a reset of the whole group when sortInfo is null; a go-to step with its formula
     * and reset flag; or the reuse flag for the group tree. Any other info type only loads the
     * group.
     */
    public void dataProcess(JDataInfo jdf) throws DSException, JRStopEngineException {
        int grpId = jdf.getGroupQueryid();
        Group grp = del.getResult(grpId);
        if( JRLog.isTrace(5)){
            JRLog.trace(5, "DataService dataProcess: group query id is " + grpId);
        }
        if (jdf instanceof JSortInfo) {
            JSortInfo jsi = (JSortInfo)jdf;
            SortProcessor sp = new SortProcessor();
            IntKeyHashtable[] sortInfo = jsi.getSortInfo();
            if( JRLog.isTrace(5)){
                JRLog.trace(5, "DataService dataProcess, sortinfo: " + sortInfo);
            }
            if (sortInfo != null) {
                sp.doSort(sortInfo, grp, sortMemorySize);
            } else {
                sp.resetWholeGroup(grp);
            }
        } else if (jdf instanceof JGoToInfo) {
            JGoToInfo jgt = (JGoToInfo)jdf;
            GoProcessor gtp = new GoProcessor();
            gtp.doProcess(jgt.getGoToInfo(), grp, jgt.getJavaFormula(),
                          jgt.isNeedReset());
            if( JRLog.isTrace(5)){
                JRLog.trace(5, "DataService dataProcess, gotoinfo: " + jgt.getGoToInfo() + " isNeedReset:" +
                                            jgt.isNeedReset());
            }
        } else if (jdf instanceof JGTReuseInfo) {
            JGTReuseInfo jti = (JGTReuseInfo)jdf;
            del.setGTReuse(grpId, jti.isReuse());
            if( JRLog.isTrace(5)){
                JRLog.trace(5, "DataService dataProcess, gtReuseinfo: " + jti.isReuse());
            }
        }
    }

    public void closeQuery(int queryId) {
        closeQuery(queryId,false);
    }
    
    /**
     * Closes a query by kind. HDS queries close at once. A raw query lowers its reference count in
     * qkm and closes only when reduceReferCount returns false. An iterative query closes itself
     * and lowers the count of its base, but the base is not closed here whatever the count says.
     * Other queries close, after the refresh task of a realtime group query is cancelled. Errors
     * are logged at level 2, not thrown; an unknown id does nothing.
     */
    public void closeQuery(int queryId,boolean ignoreExpire) {        
        if (del != null) {
            if( JRLog.isTrace(5)){
                JRLog.trace(5, "DataService close query id(1): " + queryId + " ignoreExpire: " + ignoreExpire + " Dataservice:" + this);
            }
            try {
                AQuery query = (AQuery)del.getQuery(queryId);
                if (query == null) {
                    return;
                } else if (query instanceof JHDSQuery || query instanceof HDSRawDataQuery) {
                    query.close();
                    if( JRLog.isTrace(5)){
                        JRLog.trace(5, "DataService close query id(2): " + queryId + " query: " + query);
                    }
                } else if (query instanceof JRawDataQuery || query instanceof JIterativeQuery) {

                    if (qkm != null) {
                        boolean bIterativeQuery = false;
                        if (query instanceof JIterativeQuery) {
                            if( JRLog.isTrace(5)){
                                JRLog.trace(5, "DataService close query id(4): " + queryId + " query: " + query + " base query id:" +
                                                            ((JIterativeQuery)query).getBaseId());
                            }
                            queryId = ((JIterativeQuery)query).getBaseId();
                            query.close();
                            bIterativeQuery = true;
                        }
                        if ( !qkm.reduceReferCount(queryId,ignoreExpire) && !bIterativeQuery) {
                            query.close();
                            if( JRLog.isTrace(5)){
                                JRLog.trace(5, "DataService close query id(5): " + queryId + " query: " + query + " ignoreExpire:" + ignoreExpire);
                            }
                        }
                    }
                } else {
                    if (query instanceof JGroupQuery && ((JGroupQuery)query).isRealtimeQuery()) { 
                        dst.closeTimerTask(queryId);
                        if( JRLog.isTrace(5)){
                            JRLog.trace(5, "DataService close realtime task, group query id:" + query.getQueryId());
                        }
                    }
                    query.close();
                    if( JRLog.isTrace(5)){
                        JRLog.trace(5, "DataService close query id(3): " + queryId + " query: " + query);
                    }
                }
            } catch (DSException ex) {
                if( JRLog.isError(2)){
                    JRLog.error(2, ex);
                }
            }

        }
    }

    /**
     * Registers a catalog; the key returned by cc.regist is the one later queries must carry.
     */
    public CatalogKey registCatalog(CatalogKey ck, JetUUniverse catlog) {
        return cc.regist(ck, catlog);
    }

    public void unregistCatalog(CatalogKey ck) throws DSException {
        cc.unregist(ck);
    }

    /**
     * Unlike the internal paths, which call cc.getCatalog directly and let its exception through,
     * this returns null when no catalog matches.
     */
    public JetUUniverse getCatalog(CatalogKey ck) {
        JetUUniverse cat = null;
        try {
            cat = cc.getCatalog(ck);
        } catch (Exception ex) {
            if( JRLog.isTrace(5)){
                JRLog.trace(5, "Getcatalog and has not catalog which match with CatalogKey:" + ck);
            }
        }
        return cat;
    }

    public JQueryFactory getQueryFactory() {
        return qf;
    }

    /**
     * Turns the values of the parameters a catalog query uses into display strings keyed by
     * parameter name, for a query CRD lookup. Names match the list ignoring case and are stored
     * under the list's spelling: query parameter region and list entry Region with value East give
     * {Region: [East]}; a multi-value parameter gives one string per value. No parameters gives
     * null; a missing list fails with 4179 and an unmatched name with 4189.
     */
    private Map<String,String[]> getParamValueInQuery(JetUUniverse catalog,String datasource,String queryName,ParameterValueList pvl) throws DSException{
        Map<String,String[]> prmValues = null;        
        IParseParametersForQuery pm = ParseParametersForQueryFactory.CreateParseParametersForQuery(
                catalog, datasource, queryName);
        String[] reParams = pm.getParameterNamesInQuery();
        if (reParams.length > 0) {
            prmValues = new HashMap<String,String[]>();                                                          
            if (pvl == null) {
                throw new DSException(4179);
            }
            
            for (String pname : reParams) {
                ParamDesc pdesc = null;
                for(ParamDesc pd : pvl.getParameterDescriptions()){
                    if (pname.equalsIgnoreCase(pd.getName())) {
                        pdesc = pvl.getParameterDescription(pd.getName());
                        pname = pd.getName();
                        break;
                    }
                }
                
                if (pdesc == null) {
                    throw new DSException(4189,
                                          new Object[] { pname });
                }                
                
                if (pdesc.isMultipleValue()) {
                    prmValues.put(pname, pdesc.getMultiDisplayValue((fArray)pdesc.getValue(), locale));
                } else {
                    prmValues.put(pname, new String[] { pdesc.getDisplayValue(pdesc.getValue(),locale)});
                }
                if( JRLog.isTrace(5)){
                    JRLog.trace(5, "DataService: query name: " + queryName + " has parameter:" + pname);
                }
            }
        }
        return prmValues;
    } 
        
    /**
     * Decides whether connection overrides differ from the catalog's JDBC connection and, if so,
     * records them on qinfo. User compares trimmed and ignoring case, password trimmed and exact,
     * URL ignoring case without trimming; user Sales against catalog sales is no difference. When
     * the direct values match, JNDI properties of connection type JDBC are compared the same way
     * and type JNDI counts as different; then qinfo gets the properties. A non-JDBC catalog
     * connection leaves qinfo unchanged.
     */
    private void checkInfoWithCatalog(JetUUniverse catalog, String datasource, String user, String password, String url, QueryInformation qinfo,Properties jndi) {
        JetUConnection conn = catalog.getDatabase(datasource).getConnection();
        boolean bSet = false;
        if(conn != null && conn instanceof JetUJDBCConnection){
            JetUJDBCConnection ucon = (JetUJDBCConnection)conn;
            String catUser = ucon.getUID().trim();
            String catPwd = ucon.getPSWD().trim();
            String catUrl = ucon.getURL().trim();
            if(user != null && user.trim().length() > 0){
                bSet = !user.trim().equalsIgnoreCase(catUser);               
            }
            if(password != null && password.trim().length() > 0){
                bSet = bSet || !password.trim().equals(catPwd);
            }
            if(url != null && url.trim().length() > 0){
                bSet = bSet || !url.equalsIgnoreCase(catUrl);
            }
            
            if(bSet){
                qinfo.setUser(user);
                qinfo.setPwd(password);
                qinfo.setJdbcUrl(url);
            } else if(jndi != null){                
                if(jndi.getProperty("jrs.catalog_connection_type").equalsIgnoreCase("JDBC")){
                    user = jndi.getProperty("jrs.ds_user");
                    password = jndi.getProperty("jrs.ds_pswd");
                    url = jndi.getProperty("jrs.jdbc_url");
                    bSet = false;
                    if(user != null && user.trim().length() > 0){
                        bSet = !user.trim().equalsIgnoreCase(catUser);               
                    }
                    if(password != null && password.trim().length() > 0){
                        bSet = bSet || !password.trim().equals(catPwd);
                    }
                    if(url != null && url.trim().length() > 0){
                        bSet = bSet || !url.equalsIgnoreCase(catUrl);
                    }                    
                }else if(jndi.getProperty("jrs.catalog_connection_type").equalsIgnoreCase("JNDI")){
                    bSet = true;                                                                                   
                }      
                if(bSet){
                    qinfo.setConfigs(jndi);                    
                }                
            }
        }        
    }
    
    /**
     * Looks for a scheduled query CRD for a raw query. For dynamic, demand and data source queries
     * it builds query information from catalog key, query name, data source and parameter display
     * values, plus differing overrides for dynamic queries; iterative queries, input stream
     * factories, policies, supplied result sets and supplied connections give null. On a hit it
     * returns a dynamic query over the cached rows under rawQuery's id. The resolved catalog is
     * attached to the query before the policy and input-stream returns.
     */
    private JRawDataQuery buildRawQueryCRD(JRawDataQuery rawQuery) throws DSException {
        DataDescription ddp = null;
        QueryInformation qinfo = null;
        JetRptFormula[] pass1Formulas = null;
        String wherePortion = null;
        JetUUniverse catalog = null;        
        ResultSet ret = null;
        Map<String,String[]> prmValues = null;
        boolean bDistinct = false;        
        if (rawQuery instanceof JDynamicQuery) {
            DynamicQuery dynamic = (DynamicQuery)rawQuery;
            ddp = dynamic.getDataDescription();
            if (!ddp.isNeedCatalogType()) {
                if( JRLog.isTrace(5)){
                    JRLog.trace(5, "DataService: dynamic query id: " + rawQuery.getQueryId() + " type:" + ddp.getType() +
                                                "has not catalog and does not use CRD!");
                }
                return null;
            }            
            if (dynamic.getCatalogID() == null) {
                throw new DSException(4184,new Object[] {String.valueOf(dynamic.getQueryId()),String.valueOf(ddp.getType())});
            }
            catalog = cc.getCatalog(dynamic.getCatalogID());            
            ddp.setCatalog(catalog);
            dynamic.setCatalog(catalog);            
            prmValues = getParamValueInQuery(catalog,dynamic.getDataSourceName(),dynamic.getQueryName(),dynamic.getParameterValues());
            qinfo = new QueryInformation(dynamic.getCatalogID(),dynamic.getQueryName(),
                    1,dynamic.getDataSourceName(),prmValues,locale);
            String user = null;
            String password = null;
            String url = null;
            Properties jndi = null;            
            int dtype = ddp.getType();
            if ((dtype & 0x8000) == 32768){
                user = ddp.getUsername();
            }
            if ((dtype & 0x10000) == 65536){
                password = ddp.getPassword();
            }
            if ((dtype & 0x4000) == 16384){
                url = ddp.getURL();
            }
            if ((dtype & 0x200000) == 2097152){
                jndi = ddp.getJNDI();
            }
            if((user != null && user.trim().length() > 0) ||
                (password != null && password.trim().length() > 0) ||
                (url != null && url.trim().length() > 0) ||
                jndi != null){
                checkInfoWithCatalog(catalog,dynamic.getDataSourceName(),user,password,url,qinfo,jndi);
            }
            pass1Formulas = dynamic.getPass1Formulas();
            if ( (ddp.getType() & 0x40000) == 262144) {
                wherePortion = ddp.getWherePortionString();
            }           
        } else if (rawQuery instanceof JDemandQuery) {
            JDemandQuery demand = (JDemandQuery)rawQuery;
            catalog = cc.getCatalog(demand.getCatalogID());            
            demand.setCatalog(catalog);            
            
            if (demand.hasInputStreamFactory()){
                if( JRLog.isTrace(5)){
                    JRLog.trace(5, "DataService: demand query id: " + rawQuery.getQueryId() +
                                                " has inputstreamFactory and does not use CRD!");
                }                
                return null;
            }
            ddp = demand.getDataDescription();           
            if ( ddp != null && (ddp.getType() & 0x40000) == 262144) {                
                wherePortion = ddp.getWherePortionString();
            }  
            String user = null;
            String password = null;
            if( ddp != null && (ddp.getType() & 0x8000) == 32768){
                user = ddp.getUsername();
            }
            if( ddp != null && (ddp.getType() & 0x10000) == 65536){
                password = ddp.getPassword();
            }
            prmValues =  getParamValueInQuery(catalog, demand.getDataSourceName(), demand.getQueryName(), demand.getParameterValues());
            qinfo = new QueryInformation(demand.getCatalogID(),demand.getQueryName(),
                    1,demand.getDataSourceName(),prmValues,locale);
        } else if (rawQuery instanceof JDataSourceQuery) { 
            JDataSourceQuery jdsq = (JDataSourceQuery)rawQuery;
            catalog = cc.getCatalog(jdsq.getCatalogID());
            jdsq.setCatalog(catalog);
            if( jdsq.getPolicy() != null){
                if( JRLog.isTrace(5)){
                    JRLog.trace(5, "DataService: datasource query id: " + rawQuery.getQueryId() +
                                                " has policy string(RLS) and does not use CRD!");
                }
                return null;
            }            
            pass1Formulas = jdsq.getPass1Formulas();
            prmValues =  getParamValueInQuery(catalog, jdsq.getDataSourceName(), jdsq.getQueryName(), jdsq.getParameterValues());
            qinfo = new QueryInformation(jdsq.getCatalogID(),jdsq.getQueryName(),
                    1,jdsq.getDataSourceName(),prmValues,locale);
            wherePortion = jdsq.getWherePortion();
        } else if (rawQuery instanceof JIterativeQuery) {
            JIterativeQuery iter = (JIterativeQuery)rawQuery;
            iter.setCatalog(cc.getCatalog(iter.getCatalogID()));
            if( JRLog.isTrace(5)){
                JRLog.trace(5, "DataService: iterative query id: " + rawQuery.getQueryId() + " does not use CRD!");
            }
            return null;
        } 
        
        if(ddp != null){
            if ((ddp.getType() & 0x100000) == 1048576 && ddp.getPolicyString() != null) {
                if( JRLog.isTrace(5)){
                    JRLog.trace(5, "DataService: demand query id: " + rawQuery.getQueryId() +
                                                " has policy string(RLS) and does not use CRD!");
                }
                return null;
            }
                        
            if (ddp.getType() == 132864 &&
                ddp.getResultSet() != null) {
                if( JRLog.isTrace(5)){
                    JRLog.trace(5, "DataService: raw query id: " + rawQuery.getQueryId() +
                                                " has resultset and does not use CRD!");
                }
                return null;
            }
            
            if ((ddp.getType() & 0x1000) == 4096 && ddp.getConnection() != null) {
                if( JRLog.isTrace(5)){
                    JRLog.trace(5, "DataService: raw query id: " + rawQuery.getQueryId() +
                                                " has connection and does not use CRD!");
                }
                return null;
            }
        }
        
        
        if (qinfo != null && crdm != null) {
            CRDResult crdst = crdm.getCRDResult(qinfo);            
            if( JRLog.isTrace(5)){
                JRLog.trace(5, "DataService(use CRD): get CRD result by queryinformation :" + qinfo +
                                            " CRD result: " + crdst + " query id:" + rawQuery.getQueryId());
            }
            if (crdst != null) {
                try {
                    DataResultImpl dri = crdst.generateDataResult();
                    ResultSetAdapterRelationData rst = (ResultSetAdapterRelationData)dri.getResultSet();
                    crdst.releaseDataResult();
                    JetUQueriable qry = catalog.getQueriableByResourceName(qinfo.getDataSource(),qinfo.getName());
                    ret = rst;                                
                    if(qry instanceof JetUQuery){
                        JetUQuery query = (JetUQuery)qry;
                        // Distinct is asked for only when the catalog query is itself distinct and
                        // needDistinct finds the requested names differ from its database fields.
                        if(query.getPsqlQuery().isDistinct()){
                            bDistinct = needDistinct(query, rawQuery.getMappingNames());
                        }
                    }                                          
                } catch (Exception ex) {
                    throw new DSException(4176, ex);
                }
            }
        }                
        if(ret != null){
            DynamicQuery dynamic = getDynamicQuery(rawQuery,ret,catalog,qinfo.getDataSource(),
                    qinfo.getName(),bDistinct,pass1Formulas,null,wherePortion,null);
            if( JRLog.isTrace(5)){
                JRLog.trace(5, "DataService: raw query id :" + rawQuery.getQueryId() + " Distinct:"+bDistinct+" use CRD!");
            }
            return dynamic;
        }
        if( JRLog.isTrace(5)){
            JRLog.trace(5, "DataService: raw query id :" + rawQuery.getQueryId() + " does not use CRD!");
        }
        return null;    
    }
    
    /**
     * Tells whether the requested names differ from the query's database fields. Fewer names than
     * fields is true; the same count is true when a name is not a field; more names is true only
     * when a field is missing from the names. With fields [A, B, C]: [A, B] true, [A, B, C] false,
     * [A, B, C, D] false, [A, B, D, E] true. Names compare case-sensitively.
     */
    private boolean needDistinct(JetUQuery query,String[] mappingnames){
        boolean bSub = false; 
        Vector qryDbFlds = query.getDBFields();
        if(mappingnames.length >= qryDbFlds.size()){            
            Vector<String> qryMappingNames = new Vector<String>();
            JetUQueryField fld = null;
            for (int i = 0; i < qryDbFlds.size(); i++) {
                fld = (JetUQueryField)qryDbFlds.elementAt(i);
                qryMappingNames.add(fld.getResourceName());
            }
            if(mappingnames.length == qryDbFlds.size()){
                for(String name : mappingnames){
                    if(!qryMappingNames.contains(name)){
                        bSub = true;
                        break;
                    }
                }
            }else{
                Vector<String> rawMappingNames = new Vector<String>();
                for(String name : mappingnames){
                    rawMappingNames.add(name);
                }
                for(String name : qryMappingNames){
                    if(!rawMappingNames.contains(name)){
                        bSub = true;
                        break;
                    }
                }
            }                    
        }else{
            bSub = true;
        }
        return bSub;
    }
    
    private ResultSet proDistinct(JetUQuery query,IRelationData ird,String[] mappingnames)throws Exception{
        ResultSet rst = null;
        boolean bSub = true;
        if(query != null){
            Vector qryDbFlds = query.getDBFields();
            bSub = (mappingnames.length < qryDbFlds.size());
            if(mappingnames.length == qryDbFlds.size()){
                ArrayList<String> qryMappingNames = new ArrayList<String>();
                JetUQueryField fld = null;
                for (int i = 0; i < qryDbFlds.size(); i++) {
                    fld = (JetUQueryField)qryDbFlds.elementAt(i);
                    qryMappingNames.add(fld.getResourceName());
                }     
                for(String name : mappingnames){
                    if(!qryMappingNames.contains(name)){
                        bSub = true;
                        break;
                    }
                }
            }             
        }
        if(bSub){            
            JRelationMetaData rmd = ird.getMetaData();                 
            int idx;            
            ArrayList<JAttribute> atts = new ArrayList<JAttribute>();
            for(String name : mappingnames){
                idx = rmd.findColumn(name);
                if (idx != -1) {
                    atts.add(rmd.getAttribute(idx));
                }
            }
            long start = 0;
            long end = 0;
            if( JRLog.isTrace(5)){
                start = System.nanoTime();
                JRLog.trace(5, "DataService(distinct): start nanotime:" + start);
            }
            IRelationData newData = RelationToolkits.distinct(ird, new RelationMetaData(atts.toArray(new JAttribute[atts.size()])));
            if( JRLog.isTrace(5)){
                end = System.nanoTime();
                JRLog.trace(5, "DataService(distinct): end nanotime: " + end + " distinct elapse time(ms): " +((end - start)/1000000));
            }
            rst = new ResultSetAdapterRelationData(newData);
        }
        return rst;
    }
    
    /**
     * True if any non-null thread is still running; clear polls it between waits.
     */
    boolean hasAliveThread(Thread[] ths) {
        for (Thread th : ths) {
            if (th == null) {
                continue;
            }
            if (th.isAlive()) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Runs clear on garbage collection; clear sets del, cc and qkm to null, so a second run skips
     * those.
     */
    protected void finalize() throws Throwable{
        if( JRLog.isTrace(5)){
            JRLog.trace(5, "Dataservice finalize:" + this);                          
        }            
        clear();            
    }
    /**
     * To release all resource of this Dataservice obj
     */
    public void clear() throws DSException {                
        if( JRLog.isTrace(5)){
            JRLog.trace(5, "Dataservice clear:" + this);                          
        }            
        if (del != null) {
            try {
                Thread[] ths = del.getAllThreads();
                // Engine threads get up to timeout milliseconds to end, checked every 500 ms: the
                // default 600000 allows 1200 checks. wait needs this object's monitor, hence the
                // synchronized block; a wait that throws is logged and not counted.
                int num = timeout / 500;
                int count = 0;
                synchronized (this) {
                    while (count < num && hasAliveThread(ths)) {
                        try {
                            wait(500);
                            count++;
                        } catch (Throwable th) {
                            if( JRLog.isError(2)){
                                JRLog.error(2, th);                                    
                            }                                
                        }
                    }
                }

                if (ths != null && ths.length > 0) {
                    for (Thread th : ths) {
                        if (th == null) {
                            continue;
                        }
                        if (th.isAlive()) {                            
                            th.stop();
                        }
                    }
                }

            } catch (Throwable th) {

                if( JRLog.isError(2)){
                    JRLog.error(2, th);
                }
            }
            // The engine is closed and dropped after the waiting ends, then catalogs and key
            // manager; the timer is cleared but kept.
            del.close();
            del = null;
        }
        if (cc != null) {
            cc.clear();
            cc = null;
        }
        if (qkm != null) {
            qkm.close();
            qkm = null;
        }
        if(dst != null){
            dst.clear();
        }        
    }
    
    /**
     * Each call makes a new channel with the next id from the manager, which is created on first
     * use.
     */
    public JDataChannel createDataChannel(){
        if(dcm == null){
            dcm = new DataChannelManager(); 
        }
        DataChannelImpl dci = new DataChannelImpl(dcm.getChannelId());
        if( JRLog.isTrace(5)){
            JRLog.trace(5, "DataService:  createDataChannel, channelId: " + dci.getChannelId());
        }
        return dci;
    }
    
    /**
     * Status values stored under COMPARE_STATUS in the table compareDataChannel returns;
     * COMPARE_ONSCREENORIGINALDATA holds the extra original data for an append.
     */
    private final static int DATACHANNEL_UPDATE = -1;
    private final static int DATACHANNEL_REUSE = 0;
    private final static int DATACHANNEL_APPEND = 1;    
    private final static int COMPARE_STATUS = 0;
    private final static int COMPARE_ONSCREENORIGINALDATA = 1;
    
    /**
     * Compares a channel as now requested with the one stored under its id and says how to refresh
     * the cached on-screen filter. Fewer query ids, a stored id missing from the new list, a
     * changed on-screen filter for a kept id, or a new column absent from the stored ones gives
     * UPDATE. Otherwise extra query ids give APPEND with original data for those queries, and none
     * gives REUSE. Stored [3, 5] against new [3, 5, 8] with equal filters and columns appends the
     * data of query 8.
     */
    private Hashtable compareDataChannel(JDataChannel newDC,JDataChannel curDC,boolean checkCols) throws DSException {
        if( JRLog.isTrace(6)){
            JRLog.trace(6, "DataService:  compareDataChannel, new channel id is "+newDC.getChannelId() +
                                        " current channel id is " + curDC.getChannelId());
        }
        Hashtable ret = new Hashtable();
        int[] qryIds = newDC.getComponetQueryIds();
        int[] curIds = curDC.getComponetQueryIds();
        if(qryIds.length < curIds.length){
            ret.put(COMPARE_STATUS, DATACHANNEL_UPDATE);
            if( JRLog.isTrace(6)){
                JRLog.trace(6, "DataService:  compareDataChannel return Update, " +
                                            " new query id nubmer is " + qryIds.length + "  current query id number is " + curIds.length);
            }
            return ret;
        }
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ArrayList<Integer> idxs = new ArrayList<Integer>();
        for(int i=0;i<qryIds.length;i++){
            ids.add(qryIds[i]);
            idxs.add(i);
        }
        IExpression[] newflts =  newDC.getDhtmlFilters();
        IExpression[] curflts = curDC.getDhtmlFilters();
        int idx = -1;
        for(int i=0;i<curIds.length;i++){
            idx = ids.indexOf(curIds[i]);
            if(idx != -1){
                // Removes the Integer value idx, not the element at position idx, so idxs ends
                // with the positions of new ids the stored channel lacks: [0, 1, 2] minus value 1
                // leaves [0, 2].
                idxs.remove(new Integer(idx));
                // Filters are compared by position: the new filter at the id's place in the new
                // list against the stored filter at its place in the stored list.
                if(!ExpressionToolKit.equals(newflts[idx],curflts[i])){
                    ret.put(COMPARE_STATUS, DATACHANNEL_UPDATE);
                    if( JRLog.isTrace(6)){
                        JRLog.trace(6, "DataService:  compareDataChannel return update, dhtmlfilter is not same," +
                                                "return update status.new dhtmlfilter is " + newflts[idx] + " current dhtml filter is " + curflts[i]);
                    }
                    break;
                }    
            }else{
                ret.put(COMPARE_STATUS, DATACHANNEL_UPDATE);
                if( JRLog.isTrace(6)){
                    JRLog.trace(6, "DataService:  compareDataChannel return update, new query id is not curren query id. " +
                                                "Currnet query id " + curIds[i] + " new query ids are " + ids);
                }
                break;
            }
        }
        if(ret.size() == 0){
            String[] newCols = newDC.getColums();
            String[] curCols = curDC.getColums();
            // Column names compare ignoring case; stored columns not requested now do not matter.
            for(String newCol : newCols){
                boolean find = false;
                for(String curCol : curCols){
                    if(newCol.equalsIgnoreCase(curCol)){
                        find = true;
                        break;    
                    }
                }    
                if(!find){
                    ret.put(COMPARE_STATUS, DATACHANNEL_UPDATE);
                    if( JRLog.isTrace(6)){
                        JRLog.trace(6, "DataService:  compareDataChannel return update, can not find new column "+ newCol);
                    }
                    break;
                }
            }    
            if(ret.size() == 0){
                if(idxs.size() > 0 ){
                    OnScreenFilterOriginalData[] osfq = new OnScreenFilterOriginalData[idxs.size()];
                    int osfqid = 0;
                    JComponentFilterQuery qry = null;
                    ParameterValueList pvl = null;
                    IRelationData rel = null;
                    Iterator idxIt = idxs.iterator();
                    try{
                        while(idxIt.hasNext()){
                            int newidx = (Integer)idxIt.next();
                            qry = (JComponentFilterQuery)del.getQuery(qryIds[newidx]);
                            pvl = qry.getParameterValues();
                            // With column checking, each added query's relation is widened with
                            // requested columns it lacks; any failure here becomes 4185.
                            if(checkCols){
                                rel = getExtendRelationData(qryIds[newidx],newCols);
                            }else{
                                rel = del.getRelation(qryIds[newidx]);
                            }
                            osfq[osfqid] = new OnScreenFilterOriginalData(rel,newflts[newidx],pvl);
                            osfqid++;
                        }
                    }catch(Exception ex){
                        throw new DSException(4185,ex);
                    }                
                    ret.put(COMPARE_STATUS, DATACHANNEL_APPEND);
                    ret.put(COMPARE_ONSCREENORIGINALDATA, osfq);
                    if( JRLog.isTrace(6)){
                        JRLog.trace(6, "DataService:  compareDataChannel return append!");
                    }    
                }else{
                    ret.put(COMPARE_STATUS, DATACHANNEL_REUSE);
                    if( JRLog.isTrace(6)){
                        JRLog.trace(6, "DataService:  compareDataChannel return reuse!");
                    }    
                } 
            }
        }        
        
        return ret;
    }
    
    /**
     * Returns the query's relation, widened when some requested columns are missing from it. The
     * missing columns are looked up in the record model of the raw base query, reached through
     * component filter and iterative layers; a column absent there fails with 4262. Every row is
     * rebuilt with the original columns first and the added ones after. With relation (ID, NAME)
     * and columns [NAME, CITY], rows become (ID, NAME, CITY).
     */
    private IRelationData getExtendRelationData(int qryId,String[] cols) throws DSException, JRStopEngineException{
        ArrayList<String> notExistCols = new ArrayList<String>();
        IRelationData oriRd = del.getRelation(qryId);
        JRelationMetaData rmda = oriRd.getMetaData();
        IRelationData ret = oriRd;
        long st = 0;
        if( JRLog.isTrace(6)){
            st = System.nanoTime();
            JRLog.trace(6, "DataService: " + " getExtendRelationData start time(ms):"+st/1000000);                          
        }
        for(String col : cols){
            if(rmda.findColumn(col) == -1){
                notExistCols.add(col);
            }
        }
        
        if(notExistCols.size() > 0 ){
            DbColDesc[] oriColDesc = MetaDataTool.getCols(rmda);
            int baseQueryId = -1;
            ArrayList<DbColDesc> extColDesc = new ArrayList<DbColDesc>();            
            JQuery qry = del.getQuery(qryId);
            if(qry instanceof JComponentFilterQuery){
                baseQueryId = ((JComponentFilterQuery)qry).getBaseId();
                qry = del.getQuery(baseQueryId);
            }
            if(qry instanceof JIterativeQuery){
                baseQueryId = ((JIterativeQuery)qry).getBaseId();
            } 
            RecordModelInfo rmi = del.getRecordModelInfo(baseQueryId);  
            int idx = -1;
            for(String col : notExistCols){
                idx = rmi.indexOfCell(col);
                if(idx == -1){
                    throw new DSException(4262,new Object[]{col,baseQueryId});
                }
                extColDesc.add(rmi.getColDesc(idx));
            }
            
            DbColDesc[] newColDescs = new DbColDesc[oriColDesc.length + extColDesc.size()];
            System.arraycopy(oriColDesc, 0, newColDescs, 0, oriColDesc.length);
            // Added column descriptions follow the originals in the order the missing columns were
            // listed.
            for(int i=oriColDesc.length,j=0;i<newColDescs.length;i++,j++){
                newColDescs[i] = extColDesc.get(j);                
            }
            RecordModelInfo newRMI = new RecordModelInfo(newColDescs);
            DbBufferDataImpl newBuff  = new DbBufferDataImpl(newRMI,0,0);
            JRecord newRec = newBuff.createCursor().createRecord();
            // The adapter is built over the query's relation and the base query's relation; for
            // each cursor position refreshAll fills newRec, which is then appended.
            DbBufferDataRefAdapterRelation oriBuffer = new DbBufferDataRefAdapterRelation(oriRd,false,new DbValue[0],del.getRelation(baseQueryId));
            JDbBufferCursor cursor = oriBuffer.createCursor();        
            JRecord oriRec = cursor.createRecord();    
            DbBufferRecordRefAdapt oriRecRef = (DbBufferRecordRefAdapt)oriRec;
            while (cursor.next()) {
                oriRecRef.refreshAll(newRec, cursor.getPosition());
                newBuff.addRecord(newRec);
            }
            newBuff.finish();
            ret = newBuff.getRd();
        }     
        if( JRLog.isTrace(6)){
            JRLog.trace(6, "DataService: " + " getExtendRelationData elapse time(ms):"+ (System.nanoTime()-st)/1000000);                          
        }
        return ret;
    }
    
    /**
     * Builds original data for every component query of the channel, in id order: its relation,
     * widened when checkCols is set, the on-screen filter at the same position, and its parameter
     * values from a component filter or raw query. Any failure becomes 4185.
     */
    private OnScreenFilterOriginalData[] getOnFltOriData(JDataChannel dci,boolean checkCols) throws DSException{
        int size = dci.getComponetQueryIds().length;
        OnScreenFilterOriginalData[] osfq = new OnScreenFilterOriginalData[size];            
        int[] qryIds = dci.getComponetQueryIds();
        IExpression[] dhtmlFlts = dci.getDhtmlFilters();
        JQuery qry = null;
        ParameterValueList pvl = null;
        IRelationData rel = null;
        try{
            for(int i=0;i<size;i++){                    
                qry = del.getQuery(qryIds[i]);
                if(qry instanceof JComponentFilterQuery){
                    pvl = ((JComponentFilterQuery)qry).getParameterValues();    
                }else if(qry instanceof JRawDataQuery){
                    pvl = ((JRawDataQuery)qry).getParameterValues();
                }
                if(checkCols){
                    rel = getExtendRelationData(qryIds[i],dci.getColums());
                }else{
                    rel = del.getRelation(qryIds[i]);
                }
                osfq[i] = new OnScreenFilterOriginalData(rel,dhtmlFlts[i],pvl);
            }    
       } catch(Exception ex){
           throw new DSException(4185,ex);            
       }   
       return osfq;
    }
    
    /**
     * Hands a deep copy to getCurrentOnScrFlt, which may store it, and returns the result of
     * filtering with the channel's on-screen filter, no parameters and no special formulas.
     */
    public boolean isEmpty(JDataChannel jdc) throws DSException{
        if( JRLog.isTrace(5)){
            JRLog.trace(5, "DataService:  isEmpty datachannel: " + jdc);                                 
        }
        OnScreenFilter osf = getCurrentOnScrFlt(jdc.deepDup(),false);
        return osf.filter(jdc.getOnScreenFlt(), ParameterValueList.NULL_ParameterList,new Hashtable());
    }
    
    /**
     * Returns the cached on-screen filter for a channel id, refreshed as compareDataChannel
     * decides. A channel seen for the first time is stored; UPDATE and APPEND replace the stored
     * channel. The filter is built on first use, rebuilt from all component queries on UPDATE,
     * extended with the new queries' data on APPEND, and left alone on REUSE. A channel without
     * component query ids fails with 4252.
     */
    private OnScreenFilter getCurrentOnScrFlt(JDataChannel jdci,boolean checkCols) throws DSException{
        if (jdci.getComponetQueryIds() == null) {
            throw new DSException(4252,
                                  new Object[] { jdci.getChannelId() });
        }
        int cid = jdci.getChannelId();
        JDataChannel dci = dcm.getDataChlById(cid);
        // com starts at 0, which equals DATACHANNEL_REUSE, so a first-seen channel whose id
        // already has a filter keeps that filter as is.
        int com = 0;
        OnScreenFilterOriginalData[] osfq = null;
        if(dci != null){            
            Hashtable ret = compareDataChannel(jdci,dci,checkCols);
            // compareDataChannel sets a status on every path, so the unboxing here always finds a
            // value.
            com = (Integer)ret.get(COMPARE_STATUS);
            if(com == DATACHANNEL_APPEND){
                osfq = (OnScreenFilterOriginalData[])ret.get(COMPARE_ONSCREENORIGINALDATA);                
            }   
            if(com == DATACHANNEL_UPDATE || com == DATACHANNEL_APPEND){
                dcm.putDataChannel(cid,jdci);    
            }            
        }else{
            dcm.putDataChannel(cid,jdci);
        }
        OnScreenFilter osf = dcm.getRelationTookit(cid);
        if(osf == null){                
            osf = new OnScreenFilter();
            osf.setOriginalData(getOnFltOriData(jdci,checkCols),jdci.getColums());
            dcm.putRelationTookit(cid, osf);
        } else if(com == DATACHANNEL_UPDATE){
            osf.setOriginalData(getOnFltOriData(jdci,checkCols),jdci.getColums());
        } else if(com == DATACHANNEL_APPEND){
            osf.appendOriginalData(osfq);
        }
        return osf;
    }
    
    /**
     * The four-argument value list passed through the adapter chosen by adin; adapter failures
     * become 4169.
     */
    public DataFragment getFCValueList(JFilterCtrlInfo[] jfcis, String mappingName, boolean bIncludeNull,boolean checkCols, AdapterInfo adin) throws DSException {
        JDbBufferData bufs = getFCValueList(jfcis, mappingName, bIncludeNull, checkCols);
        DataFragment df = null;
        try{
            JDataAdapter jda = AdapterFactory.createAdapter(adin);
            df = jda.extract(bufs, adin);
        } catch (Throwable tx) {
            throw new DSException(4169, tx);
        }
        return df;        
    }
    
    /**
     * Same as the form above without column checking.
     */
    public DataFragment getFCValueList(JFilterCtrlInfo[] jfcis,String mappingName, boolean bIncludeNull,AdapterInfo adin) throws DSException {
        JDbBufferData bufs = getFCValueList(jfcis, mappingName, bIncludeNull);
        DataFragment df = null;
        try{
            JDataAdapter jda = AdapterFactory.createAdapter(adin);
            df = jda.extract(bufs, adin);
        } catch (Throwable tx) {
            throw new DSException(4169, tx);
        }
        return df;
    }
    
    public JDbBufferData getFCValueList(JFilterCtrlInfo[] jfcis,String mappingName, boolean bIncludeNull) throws DSException {
        return getFCValueList(jfcis, mappingName, bIncludeNull,false);
    }
    
    /**
     * Builds a filter-control value list. For each control, special formula infos are keyed to the
     * column at the same position, each of its channels is filtered through its cached on-screen
     * filter, and the available values of the control's columns are taken; ValueListTool then
     * merges all controls into one buffer for mappingName. Failures while filtering become 4185.
     */
    public JDbBufferData getFCValueList(JFilterCtrlInfo[] jfcis,String mappingName, boolean bIncludeNull,boolean checkCols) throws DSException {
        String[] columns = null;        
        FilterCtrlObj[] fcos = new FilterCtrlObj[jfcis.length];
        long startTime = 0;
        if( JRLog.isTrace(6)){
            startTime = System.nanoTime();
            JRLog.trace(6, "DataService:  getFCValueList, start time(ms): "+startTime/1000000 + 
                    " mappingName: " + mappingName + " bIncludeNull: " + bIncludeNull + " checkCols: " + checkCols);
        }
        
        for(int j = 0;j<jfcis.length;j++){
            JFilterCtrlInfo jfci = jfcis[j];
            JDataChannel[] jdcs = jfci.getDataChannel();            
            columns = jfci.getColumnName();
            SpecFormulaInfo[] sfis = jfci.getSpecFmlInfo();
            Hashtable<String,SpecFormulaInfo> ht = new Hashtable<String,SpecFormulaInfo>();
            // sfis is read by column position, so it needs at least as many entries as columns; a
            // null entry leaves that column without a special formula.
            if(sfis != null && sfis.length > 0){
                for(int i=0;i<columns.length;i++){
                    if(sfis[i] != null){
                        ht.put(columns[i], sfis[i]);
                    }
                }                
            }
            if( JRLog.isTrace(5)){
                JRLog.trace(5, "DataService:  getFCValueList, JFilterCtrlInfo[" + j + "]: " + jfci);
            }
            OnScreenFilter osf = null;
            IRelationData[] avaLst = new IRelationData[jdcs.length];
            JDataChannel[] jdc = new JDataChannel[jdcs.length];
            try{
                long st = 0;
                for(int i=0;i<jdcs.length;i++){                               
                    // Each channel is deep-copied before use, since getCurrentOnScrFlt may store
                    // the channel it is given.
                    jdc[i] = jdcs[i].deepDup();
                    osf = getCurrentOnScrFlt(jdc[i],checkCols);
                    if( JRLog.isTrace(6)){
                        st = System.nanoTime();
                    }
                    osf.filter(jdc[i].getOnScreenFlt(), ParameterValueList.NULL_ParameterList,ht);                
                    
                    avaLst[i] = osf.getAvailableValues(columns, bIncludeNull);
                    if( JRLog.isTrace(6)){
                        JRLog.trace(6, "DataService:  getFCValueList, OnScreenFilter[" + i + "] elapsed time(ms): "+(System.nanoTime()-st)/1000000);
                    }
                }
                fcos[j] = new FilterCtrlObj(avaLst,columns);
            } catch(Exception ex){
                throw new DSException(4185,ex);
            }
        }   
        long startValueLst = 0;
        if( JRLog.isTrace(6)){
            startValueLst = System.nanoTime();
            JRLog.trace(6, "DataService: ValueListTool start time(ms): "+startValueLst/1000000);
        }
        JDbBufferData ret = ValueListTool.getFilterCtrlValLst(fcos, mappingName, bIncludeNull);
        if( JRLog.isTrace(6)){
            long endTime = System.nanoTime();
            JRLog.trace(6, "DataService:  getFCValueList, end time(ms): "+ endTime/1000000+ " elapsed time(ms): "+(endTime-startTime)/1000000 + 
                                        " ValueListTool elapsed time(ms): "+ (endTime-startValueLst)/1000000);
        }    
        return ret;                
    }
    
    /**
     * Single-column form over channels without a filter-control wrapper: each channel copy is
     * filtered with no special formulas and no column checking, and ValueListTool combines the
     * available values of the column.
     */
    public JDbBufferData getFCValueList(JDataChannel[] jdcs,String column, boolean bIncludeNull) throws DSException{
        if( JRLog.isTrace(5)){
            JRLog.trace(5, "DataService:  getFCValueList, column: " + column + " bIncludeNull: " + bIncludeNull);                     
            for(JDataChannel dc : jdcs){
                JRLog.trace(5, "DataService:  getFCValueList, JDataChannel: " + dc);
            }
        }
        long startTime = 0;
        if( JRLog.isTrace(6)){
            startTime = System.nanoTime();
            JRLog.trace(6, "DataService:  getFCValueList, start time(ms): "+startTime/1000000);                                 
        }
        OnScreenFilter osf = null;
        IRelationData[] avaLst = new IRelationData[jdcs.length];
        JDataChannel[] jdc = new JDataChannel[jdcs.length];
        try{
            long st = 0;
            for(int i=0;i<jdcs.length;i++){                               
                jdc[i] = jdcs[i].deepDup();
                osf = getCurrentOnScrFlt(jdc[i],false);
                if( JRLog.isTrace(6)){
                    st = System.nanoTime();
                }                    
                osf.filter(jdc[i].getOnScreenFlt(), ParameterValueList.NULL_ParameterList,new Hashtable());                
                
                avaLst[i] = osf.getAvailableValues(new String[]{column}, bIncludeNull);
                if( JRLog.isTrace(6)){
                    JRLog.trace(6, "DataService:  getFCValueList, OnScreenFilter elapsed time(ms): "+(System.nanoTime()-st)/1000000);
                }
            }            
        } catch(Exception ex){
            throw new DSException(4185,ex);
        }
        JDbBufferData ret = ValueListTool.getOnScreenFltValLst(avaLst, column, bIncludeNull);
        if( JRLog.isTrace(6)){
            long endTime = System.nanoTime();
            JRLog.trace(6, "DataService:  getFCValueList, end time(ms): "+ endTime/1000000+ " elapsed time(ms): "+(endTime-startTime)/1000000);                                 
        }
        return ret;
    }
    
    private IExpression getIExpression(String column,ArrayList<String> values) throws DSException{
        IExpression ret = null;
        try{
            IExpressionFactory ief = ExpressionFactoryCreator.getIExpressionFactory();
            IOperatorFactory iof = ExpressionFactoryCreator.getIOperatorFactory();
            IReference ref = ief.createReference(column);
            IVariableList ivl = ief.createVariableList("ForUnavailableList");
            IConstant ico = null;
            for(String val : values){
                ico = ief.createConstant(val);
                ivl.addConstant(ico);
            }
            ret = ief.createBinaryConditionExp(iof.createNotInOp(), ref, ivl);
        } catch(Exception ex){
            throw new DSException(4185,ex);
        }
        return ret;
    }
    
    /**
     * The channel value list passed through the adapter chosen by adin; adapter failures become
     * 4169.
     */
    public DataFragment getFCValueList(JDataChannel[] jdc,String column, boolean bIncludeNull,AdapterInfo adin) throws DSException {
        JDbBufferData bufs = getFCValueList(jdc, column, bIncludeNull);
        DataFragment df = null;
        try{
            JDataAdapter jda = AdapterFactory.createAdapter(adin);
            df = jda.extract(bufs, adin);
        } catch (Throwable tx) {
            throw new DSException(4169, tx);
        }
        return df;        
    }    
    
    /**
     * Clears the channel's cached on-screen filter if one exists, then removes the channel from
     * the manager.
     */
    public void destroy(JDataChannel jdc) {
        int cid = jdc.getChannelId(); 
        if( JRLog.isTrace(5)){
            JRLog.trace(5, "DataService:  destroy data channel id: " + cid);
        }
        OnScreenFilter osf = dcm.getRelationTookit(cid);
        if(osf != null){
            osf.clear();
            if( JRLog.isTrace(5)){
                JRLog.trace(5, "DataService:  clear OnScreenFilter: " + osf);
            }
        }
        dcm.destroy(cid);        
    }                
    
}
