/*
 * Builds the rows for a dynamic query from one of two sources: a JDBC ResultSet taken straight
 * from a factory, or a query engine whose result set is pulled later. Both constructors hand off
 * to init, which picks the source by query-info type and reads the Java formula and the local
 * filter and sort expressions. init then wraps the source as a zero-row, pooled or streamed
 * relation, and can add a fetch-time value on top. execute fills a pooled relation that init left
 * unfilled, then closes the result set and factory. The shared fields resultSet, engine,
 * relationData and isReady carry state from init through createNormalRelation into execute.
 */
package jet.dataengine8.core.queryengine.impl;

import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.expression.executor.conditiontools.RelationConditionTool;
import com.mirevo.dataservice.relational.FakeRelationData;
import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.RelationMetaData;
import com.mirevo.dataservice.relational.RelationMetaDataFactory;
import com.mirevo.dataservice.relational.RelationOption;
import com.mirevo.dataservice.relational.datasource.adapters.ResultSetStreamRelationData;
import com.mirevo.dataservice.relational.localrelation.extend.ExtendableRelationData;
import com.mirevo.dataservice.relational.swap.Relation4ResultSetPool;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.set.ISetExpression;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine.listener.JCancelListener;
import jet.dataengine8.core.queryengine.ResultSetQueryEngine;
import jet.dataengine8.core.queryengine.transform.AttributeContainer;
import jet.dataengine8.core.queryengine.transform.DynamicQueryInfo;
import jet.dataengine8.core.queryengine.transform.JRExternalRunnerQueryInfo;
import jet.dataengine8.core.queryengine.transform.ResultSetQueryInfo;
import jet.dataengine8.core.queryengine.transform.UDCatQueryInfo;
import jet.formula.JavaFormula;
import jet.universe.JetUQueriable;
import jet.universe.engine.UQueryEngine;
import jet.universe.engine.UUDSEngine;

public class ResultSetQueryEngineImpl extends ADynamicQueryEngine implements ResultSetQueryEngine {
    private ResultSet resultSet; //动态查询返回的结果集，用来实例化relation

    /**
     * True when init got a query engine instead of a result set; createNormalRelation branches on
     * it, and on the engine path the result set comes from getResultSet(engine).
     */
    private boolean isEngine;
    /**
     * Supplies the result set or engine in init; closeResource closes it and sets it to null, so a
     * second close skips it.
     */
    private DyQueryResultSetFactory rsFactory;
    private AttributeContainer container;

    private JavaFormula javaF;

    private ISetExpression sortExp;
    private ITupleExpression filterExp;

    /**
     * Set true only when createNormalRelation has already filled a pool on the engine path without
     * fast-pass; execute then skips fetching.
     */
    private boolean isReady;


    /**
     * Used for catalog queries; the catalog entry found in init updates the attribute container.
     */
    public ResultSetQueryEngineImpl(UDCatQueryInfo queryInfo, Vector[] vecs) throws DSException {
        super(queryInfo);
        if (log.isDebugEnabled())
            log.debug(this.name() + " ResultSetQueryEngineImpl(UDCatQueryInfo) construction.");
        init(queryInfo, vecs);
    }

    /**
     * Used for result-set queries, where no catalog entry exists and the container update gets
     * null.
     */
    public ResultSetQueryEngineImpl(ResultSetQueryInfo queryInfo, Vector[] vecs) throws DSException {
        super(queryInfo);
        if (log.isDebugEnabled())
            log.debug(this.name() + " ResultSetQueryEngineImpl(ResultSetQueryInfo) construction.");
        init(queryInfo, vecs);
    }

    /**
     * The source must be set before the relation is built, because createNormalRelation and
     * createEndMetaData read resultSet, engine and isEngine.
     */
    private void init(DynamicQueryInfo queryInfo, Vector[] vecs) throws DSException {
        rsFactory = new DyQueryResultSetFactory(log);
        // execute sets fetch date and time again, so these values cover only the period until
        // execution starts.
        fetchMessage.setSqlStatement(queryInfo.getSqlStatement());
        fetchMessage.setFetchDate(System.currentTimeMillis());
        fetchMessage.setFetchTime(System.currentTimeMillis());
        container = queryInfo.getAttributeContainer();
        // Every later step builds metadata or relations from this container, so a null container
        // stops construction here.
        if (container == null)
            throw new IllegalStateException("att container was null");
        try {
            if (queryInfo instanceof UDCatQueryInfo) {
                UDCatQueryInfo catQueryInfo = (UDCatQueryInfo) queryInfo;
                // The first group of cases obtains a result set directly and the second obtains an
                // engine; a type matching no case leaves resultSet, engine and isEngine unset.
                switch (catQueryInfo.queryInfoType()) {
                    //返回结果集
                    case 147456:
                    case 1196032:
                        this.resultSet = rsFactory.getResultSet(catQueryInfo, vecs);
                        if (this.resultSet == null)
                            throw new IllegalStateException("result set was null");
                        this.isEngine = false;
                        break;
                    //返回查询引擎
                    case 2244608:
                    case 4341760:
                    case 67256320:
                        this.engine = rsFactory.getQueryEngine(catQueryInfo, vecs);
                        // Looks up the catalog queriable by data source and query name so the
                        // engine's attributes can be merged into the container.
                        JetUQueriable entry = catQueryInfo.getCatlogObj().
                                getQueriableByResourceName(
                                        catQueryInfo.getDataSourceName(),
                                        catQueryInfo.getQueryName());
                        ProductQueryEngineImpl.updateAttributeContainer(entry, this.engine, container);
                        this.isEngine = true;
                        break;
                }
            } else if (queryInfo instanceof ResultSetQueryInfo) {
                ResultSetQueryInfo resultSetQueryInfo = (ResultSetQueryInfo) queryInfo;
                switch (resultSetQueryInfo.queryInfoType()) {
                    case 81920:
                        resultSet = rsFactory.getResultSet(resultSetQueryInfo, vecs);
                        if (resultSet == null)
                            throw new IllegalStateException("result set was null");
                        isEngine = false;
                        break;
                    case 1130496:
                    case 2179072:
                    case 134299648:
                        this.engine = rsFactory.getQueryEngine(resultSetQueryInfo, vecs);
                        ProductQueryEngineImpl.updateAttributeContainer(null, this.engine, container);
                        this.isEngine = true;
                        break;
                }
            }
        } catch (DSException ex) {
            // Marks this engine broken before passing the failure on.
            setBreakDown(true);
            throw ex;
        }
        //获取java公式
        javaF = queryInfo.getJavaFormula();
        if (javaF == null)
            log.debug("java formula was null");
        filterExp = getFilterExpression(queryInfo.getLocalConditionsExpression());//获取过滤表达式
        sortExp = getSetExpression(queryInfo.getLocalSortExpression());
        // With the no-record option a zero-row relation carries only the metadata, and nothing is
        // fetched.
        if (queryInfo.getOptions().isNoRecrod()) {
            //添加FakeRelation，不取记录
            relationData = createFakeRelationData(queryInfo);
        } else {
            relationData = createNormalRelation(queryInfo, createEndMetaData(queryInfo).getAttributes());
        }
        // Registered before the optional fetch-time wrap below, so the listener is the inner
        // relation that actually reads rows.
        if (relationData instanceof Relation4ResultSetPool) {
            setCancelListener((Relation4ResultSetPool) relationData);
        } else if (relationData instanceof ResultSetStreamRelationData) {
            setCancelListener((ResultSetStreamRelationData) relationData);
        }
        if (queryInfo.getNeedSystemRefreshTime()) {
            // The fetch-time value is built against the current metadata and wrapped as one extra
            // value under the name extendFetchTime; execute unwraps this wrapper to reach the
            // pool.
            DbValue dbv = createDbVavalueForFetchTime(fetchMessage.getFetchTime(), relationData.getMetaData());
            DbValue[] dbvs = new DbValue[1];
            dbvs[0] = dbv;
            relationData = this.createExtendableRelationData("extendFetchTime", relationData, dbvs);
        }
    }

    /**
     * Synchronized so release of the result set and factory runs once at a time; execute calls it
     * after fetching, and swapDataToLocal registers this engine as a close-resource listener.
     */
    public synchronized void closeResource()
            throws DSException {
        if (log.isDebugEnabled())
            log.debug(this.name() + " closeResource() begin...");
        releaseResultSet();
        if (rsFactory != null) {
            synchronized (rsFactory) {
                rsFactory.close();
                rsFactory = null;
            }
        }
        if (log.isDebugEnabled())
            log.debug(this.name() + "  closeResource() end.");
    }

    /**
     * Pairs the engine's result set with the engine in a DynamicQueryResultSet; on any failure the
     * engine is ended, SQL errors from end are dropped, and the original error is rethrown as
     * DSException 2136.
     */
    private ResultSet getResultSet(UQueryEngine qe) throws DSException {
        try {
            return new DynamicQueryResultSet(qe.getResultSet(), qe);
        } catch (Exception e) {
            try {
                qe.end();
            } catch (SQLException e1) {
                // ignored
            }
            throw new DSException(2136, e);
        }
    }

    /**
     * Closes the result set under its own lock and then clears the field, so later calls do
     * nothing.
     */
    private void releaseResultSet()
            throws DSException {
        try {
            if (this.resultSet != null) {
                synchronized (this.resultSet) {
                    try {
                        this.resultSet.close();
                    } catch (SQLException e) {
                        // A failed close is turned into an IllegalStateException rather than a
                        // DSException.
                        throw new IllegalStateException("result set has been closed illegally.");
                    }
                    // For this one query type the closed result set is also passed to the external
                    // object's releaseResultSet.
                    if (queryInfo.queryInfoType() == 1196032) {
                        ((JRExternalRunnerQueryInfo) queryInfo).getExternalObj().
                                releaseResultSet(resultSet);
                    }
                    this.resultSet = null;
                }
            }
        } catch (SQLException e) {
            throw new DSException(2619, new Object[]{"close result set error"}, e);
        }
    }

    public void execute() throws DSException {
        log.info(2616, new Object[]{"DYQ resultSet query engine start running"});
        if (log.isDebugEnabled())
            log.debug(this.name() + " execute() begin...");
        // Stays false if cancellation or a fetch error ends the run early, since isFinished is set
        // true only at the end.
        isFinished = false;
        fetchMessage.setFetchDate(System.currentTimeMillis());
        fetchMessage.setFetchTime(System.currentTimeMillis());
        try {
            // Cancellation is checked before any rows are read.
            tryCanceled();
        } catch (DSException e) {
            log.info(2617, new Object[]{
                "constant formula execute canceled"});
            throw e;
        }
        // Only pool relations are filled here; streamed fast-pass relations and pools filled in
        // init are skipped.
        if (!this.isReady) {
            IRelationData nested = null;
            // When the fetch-time wrapper was added, the pool sits inside it, so the input
            // relation is checked too.
            if (this.relationData instanceof ExtendableRelationData) {
                nested = ((ExtendableRelationData) this.relationData).getInputRelationData();
            }
            if (this.relationData instanceof Relation4ResultSetPool ||
                    (nested != null && nested instanceof Relation4ResultSetPool)) {
                Relation4ResultSetPool r = null;
                if (this.relationData instanceof Relation4ResultSetPool) {
                    r = (Relation4ResultSetPool) this.relationData;
                } else {
                    r = (Relation4ResultSetPool) nested;
                }
                try {
                    //resultSet为null时从engine获取
                    if (resultSet == null) {
                        resultSet = getResultSet(engine);
                    }
                    r.fetchData(resultSet);
                } catch (DSException ex) {
                    log.error(2618, new Object[]{
                        "resultSet query engine interrupted by dsexception!"}, ex);
                    throw ex;
                } finally {
                    r.appendFinished();
                    this.closeResource();
                }
            }
        }
        isFinished = true;
        if (log.isDebugEnabled())
            log.debug(this.name() + " execute() end.");
    }

    /**
     * Produces a zero-row relation and records start and end times of now with a total of 0
     * fetched records, so fetch statistics stay filled.
     */
    private IRelationData createFakeRelationData(DynamicQueryInfo queryInfo) throws DSException {
        IRelationData tmp = null;
        try {
            tmp = new FakeRelationData("", 0, createEndMetaData(queryInfo));
            this.fetchMessage.setFetchStartTime(System.currentTimeMillis());
            this.fetchMessage.setFetchEndTime(System.currentTimeMillis());
            this.fetchMessage.setTotalFetchedRecord(0L);
            return tmp;
        } catch (DSException ex) {
            throw ex;
        }
    }

    /**
     * With bind info the column names come from the container's display mapping names; otherwise
     * the metadata is read from the result set's columns.
     */
    private RelationMetaData createEndMetaData(DynamicQueryInfo queryInfo) throws DSException {
        if (queryInfo.hasBindInfo()) {
            return RelationMetaDataFactory.create("",
                    queryInfo.getAttributeContainer().getDisplayMappingNames(),
                    queryInfo.getAttributeContainer());
        } else {
            return RelationMetaDataFactory.create("", resultSet, queryInfo.getAttributeContainer());
        }
    }

    /**
     * Each mask equals its expected value, so a match needs every bit of that mask. For example,
     * 147456 is 0x24000: masked with 0x14000 it gives 16384, which is not 81920, but masked with
     * 0x24000 it gives 147456, so the result is true.
     */
    private boolean complitableQueryInfo() {
        if ((queryInfo.queryInfoType() & 0x14000) ==
                81920)
            return true;
        if ((queryInfo.queryInfoType() & 0x24000) ==
                147456)
            return true;
        return false;
    }

    /**
     * to create special relation data,use resultset
     *
     * @param tmpQuery the dynamic query info
     * @param attrs the end attributes
     * @return the relation data
     */
    private IRelationData createNormalRelation(DynamicQueryInfo tmpQuery, JAttribute[] attrs)
            throws DSException {
        // Checked before and after building, so a cancel during setup stops before any relation is
        // returned.
        tryCanceled();
        IRelationData ret = null;
        RelationOption operation = null;
        // There are three paths: a lazy engine pool or stream, an engine read at once (UUDSEngine
        // or user-defined SQL), and a direct result set filled later in execute.
        if (isEngine) {
            // In this lazy engine path the pool is built without a result set (a fast-pass stream
            // takes it at once) and isReady stays false, so rows are pulled later in execute.
            if (!(engine instanceof UUDSEngine) && !container.isUserDefineSQLStatement())
            {
                RelationMetaData retMetaData = RelationMetaDataFactory.create("", resultSet, container);
                operation = new RelationOption(queryInfo.getOptions(),
                        retMetaData.getAttributes(),
                        specialFields);
                // The fast-pass stream takes the engine's result set immediately and reads rows as
                // they are consumed.
                if (queryInfo.getOptions().isFastPass()) {
                    ret = new ResultSetStreamRelationData(filterExp,
                            tmpQuery.getJavaFormula(),
                            container,
                            queryInfo.getConstantFormulaValues(),
                            operation, false, fetchMessage);
                    this.resultSet = getResultSet(engine);
                    ((ResultSetStreamRelationData) ret).setResultset(this.resultSet);
                    this.relationData = ret;
                } else {
                    // A local sort needs all rows, so the pool is filled here and relationData
                    // becomes the sorter's output.
                    if (this.sortExp != null) {
                        this.resultSet = getResultSet(engine);
                        if (this.resultSet != null) {
                            ret = new Relation4ResultSetPool(filterExp,
                                    queryInfo.getJavaFormula(),
                                    container, operation,
                                    queryInfo.getConstantFormulaValues(), fetchMessage);
                            ((Relation4ResultSetPool) ret).
                                    fetchData(this.resultSet);
                            RelationConditionTool sorter =
                                    RelationConditionTool.getInstance(sortExp, container,
                                            queryInfo.getJavaFormula(), specialFields);
                            this.relationData = sorter.doAction(ret);
                        }
                    } else {
                        // Without a sort the pool is built empty; execute later gets the result
                        // set from the engine and fills it.
                        ret = new Relation4ResultSetPool(filterExp,
                                queryInfo.getJavaFormula(),
                                container, operation,
                                queryInfo.getConstantFormulaValues(), fetchMessage);
                        this.relationData = ret;
                    }
                }
                this.isReady = false;
            } else {
                // This path reads the engine's result set now; if none comes back, a zero-row
                // relation is used instead.
                this.resultSet = getResultSet(engine);
                if (this.resultSet == null) {
                    this.relationData = createFakeRelationData(tmpQuery);
                } else {
                    RelationMetaData retMetaData = RelationMetaDataFactory.create("", resultSet, container);
                    operation = new RelationOption(queryInfo.getOptions(),
                            retMetaData.getAttributes(),
                            specialFields);
                    if (queryInfo.getOptions().isFastPass()) {
                        ret = new ResultSetStreamRelationData(filterExp,
                                tmpQuery.getJavaFormula(),
                                container,
                                tmpQuery.getConstantFormulaValues(),
                                operation, false, fetchMessage);
                        ((ResultSetStreamRelationData) ret).setResultset(this.resultSet);
                        this.relationData = ret;
                    } else {
                        // Measures only the pool construction, which is given the result set and a
                        // true flag, for the debug log below.
                        long sysTime = System.currentTimeMillis();
                        ret = new Relation4ResultSetPool(this.resultSet, filterExp,
                                tmpQuery.getJavaFormula(),
                                container,
                                operation,
                                tmpQuery.getConstantFormulaValues(),
                                true, fetchMessage);
                        if (log.isDebugEnabled()) {
                            log.debug("Fetch ResultSet Time for swap :" +
                                    (System.currentTimeMillis() - sysTime) + " ms");
                        }
                        this.relationData = ret;
                        ((Relation4ResultSetPool) ret).fetchData();
                        if (sortExp != null) {
                            RelationConditionTool sorter =
                                    RelationConditionTool.getInstance(sortExp, container,
                                            tmpQuery.getJavaFormula(), specialFields);
                            this.relationData = sorter.doAction(this.relationData);
                        }
                    }
                    this.isReady = true;
                }
            }
        } else {
            // On the direct result-set path the pool is built over the existing result set but
            // filled only in execute.
            RelationMetaData retMetaData = RelationMetaDataFactory.create("", resultSet, container);
            operation = new RelationOption(queryInfo.getOptions(), retMetaData.getAttributes(), specialFields);
            this.relationData = new Relation4ResultSetPool(this.resultSet, filterExp, tmpQuery.getJavaFormula(),
                    container, operation, queryInfo.getConstantFormulaValues(), false, fetchMessage);

            this.isReady = false;
        }
        tryCanceled();
        // Returns the field rather than ret, because the sort branches replace relationData with
        // the sorter's output; init assigns the returned value back to the same field.
        return relationData;
    }

    /**
     * Sorts with the javaF field read in init and registers the sorted relation for cancellation
     * if it listens for cancels.
     */
    private IRelationData processLocalSort(IRelationData tmpR) throws DSException {
        //process local sort
        RelationConditionTool sorter =
                RelationConditionTool.getInstance(sortExp, container, javaF, specialFields);
        tmpR = sorter.doAction(tmpR);
        if (tmpR instanceof JCancelListener)
            setCancelListener((JCancelListener) tmpR);
        return tmpR;
    }

    /**
     * Builds a stream or pool over the current result set and registers this engine as its
     * close-resource listener.
     */
    private IRelationData swapDataToLocal(DynamicQueryInfo tmpQuery, RelationOption relationOption) throws
            DSException {
        IRelationData tmpData = null;
        try {
            if (queryInfo.getOptions().isFastPass()) {
                tmpData = new ResultSetStreamRelationData(filterExp,
                        tmpQuery.getJavaFormula(),
                        container,
                        queryInfo.getConstantFormulaValues(),
                        relationOption, false, fetchMessage);
                // If the stream cannot take the result set it is marked finished first, then the
                // error is rethrown as DSException 2136 with the cause's message.
                try {
                    ((ResultSetStreamRelationData) tmpData).setResultset(this.resultSet);
                } catch (Exception ee) {
                    ((ResultSetStreamRelationData) tmpData).appendFinished();
                    throw new DSException(2136,
                            new Object[]{ee.getMessage()}, ee);
                }
                ((ResultSetStreamRelationData) tmpData).addCloseResourceListener(this);
            } else {
                tmpData = new Relation4ResultSetPool(this.resultSet, filterExp,
                        tmpQuery.getJavaFormula(),
                        container,
                        relationOption,
                        queryInfo.getConstantFormulaValues(),
                        false, fetchMessage);
                ((Relation4ResultSetPool) tmpData).addCloseResourceListener(this);
            }
            // Copies the relation's I/O time into the fetch statistics just after the relation is
            // created.
            fetchMessage.setIoTime(tmpData.getIOTime());
        } catch (DSException ex) {
            throw ex;
        }
        if (tmpData instanceof JCancelListener)
            setCancelListener((JCancelListener) tmpData);
        return tmpData;
    }

    public int type() {
        return 262400;
    }

    /**
     * Builds a label for logs from the query info. Any Throwable while reading it is swallowed, so
     * the defaults stay; for example, a null query info gives
     * ResultSetQueryEngineImpl(dataSourceName:/queryName:/rid:-1/type:-1).
     */
    public String name() {
        String dataSourceName = "";
        String queryName = "";
        int rid = -1;
        int type = -1;
        if (queryInfo != null) {
            try {
                if (queryInfo instanceof UDCatQueryInfo) {
                    UDCatQueryInfo catQueryInfo = (UDCatQueryInfo) queryInfo;
                    dataSourceName = catQueryInfo.getDataSourceName();
                    queryName = catQueryInfo.getQueryName();
                    rid = catQueryInfo.getRawDataId();
                    type = catQueryInfo.queryInfoType();
                } else if (queryInfo instanceof ResultSetQueryInfo) {
                    ResultSetQueryInfo resultSetQueryInfo = (ResultSetQueryInfo) queryInfo;
                    dataSourceName = resultSetQueryInfo.getDataSourceName();
                    queryName = resultSetQueryInfo.getQueryName();
                    rid = resultSetQueryInfo.getRawDataId();
                    type = resultSetQueryInfo.queryInfoType();
                }
            } catch (Throwable ignored) {
            }
        }
        return "ResultSetQueryEngineImpl(" + "dataSourceName:" + dataSourceName + "/" + "queryName:" + queryName + "/" +
                "rid:" + rid + "/" + "type:" + type + ")";
    }
}
