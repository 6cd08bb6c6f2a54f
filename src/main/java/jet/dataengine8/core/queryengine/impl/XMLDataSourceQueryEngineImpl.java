/*
 * Runs a relational expression over XML data sources and exposes the result as the engine's output
 * relation. The constructor builds the executor environment and a LocalConvertRelationData shell
 * with the expected metadata. execute() collects every leaf model expression, has XMLQueryExecutor
 * fetch all of them into a map, and evaluates the expression tree bottom-up over that map with
 * operator executors. It then installs the result in the shell. The volatile cancel flag and the
 * elapsed-time limit are checked between stages; a cancelled, timed-out or failed run installs an
 * empty finished relation instead. cancel() may arrive from another thread and is passed on to
 * whichever executor is currently running.
 */
package jet.dataengine8.core.queryengine.impl;

import com.mirevo.dataservice.api.expression.relational.IBinaryRelationExpression;
import com.mirevo.dataservice.api.expression.relational.IRelationExpression;
import com.mirevo.dataservice.api.expression.relational.ISingleRelationExpression;
import com.mirevo.dataservice.api.expression.relational.op.IBinaryRelationOperator;
import com.mirevo.dataservice.api.expression.relational.op.ISingleRelationOperator;
import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.api.schema.relational.JDataField;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.api.schema.relational.JRelationModel;
import com.mirevo.dataservice.expression.executor.IRelationOperatorExecutor;
import com.mirevo.dataservice.expression.executor.RelationOpExecutorFactory;
import com.mirevo.dataservice.expression.executor.XMLQueryExecutor;
import com.mirevo.dataservice.expression.executor.impl.IExpressionExecutorEnv;
import com.mirevo.dataservice.expression.variable.XMLRelationModelExpressionImpl;
import com.mirevo.dataservice.relational.ARelation;
import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.LocalConvertRelationData;
import com.mirevo.dataservice.relational.RelationMetaData;
import com.mirevo.dataservice.relational.RelationOption;
import com.mirevo.dataservice.relational.ResultSetAdapterRelationData;
import com.mirevo.dataservice.relational.localrelation.extend.ExtendableRelationData;
import com.mirevo.dataservice.relational.localrelation.extend.ExtendedDataProvider;
import com.mirevo.dataservice.relational.swap.Relation4ResultSetPool;
import com.mirevo.dataservice.relational.swap.RelationPool;
import com.mirevo.dataservice.schema.relational.TransformDataField;
import com.mirevo.dataservice.schema.relational.TransformRelationModel;
import com.mirevo.dataservice.schema.relational.datasource.ITransformToRelation;
import com.mirevo.dataservice.schema.relational.datasource.xml.IXmlMappingRule;
import com.mirevo.dataservice.schema.relational.datasource.xml.XmlTransformToRelation;
import com.mirevo.dataservice.schema.relational.datasource.xml.XmlTransformToRelationRule;

import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jet.connect.DbColDesc;
import jet.connect.DbDate;
import jet.connect.DbTime;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.IOperator;
import jet.dataengine.api.expression.OperatorToolKit;
import jet.dataengine.listener.CancelEvent;
import jet.dataengine.util.DSLog;
import jet.dataengine8.core.queryengine.XMLDataSourceQueryEngine;
import jet.dataengine8.core.queryengine.transform.AttributeContainer;
import jet.dataengine8.core.queryengine.transform.ExtendedDataProviderimpl;
import jet.dataengine8.core.queryengine.transform.XMLDataSourceQueryInfo;
import jet.universe.JetUConnection;

/**
 * XML模型查询计划处理类
 * 1、调用XML解析处理器来获取执行结果，可能返回单个RelationData，也可能返回多个RelationData(Join时)
 * 2、在1的基础上根据RelationExpression继续进行查询筛选处理
 *
 */
public final class XMLDataSourceQueryEngineImpl extends AQueryEngine
    implements XMLDataSourceQueryEngine {
    private final DSLog log =
        DSLog.getDSLog(this.getClass().getName());

    /**
     * Kept as the concrete query-info type so XML-specific getters such as the data source name,
     * instance source and time zone are available.
     */
    private XMLDataSourceQueryInfo xmlQueryInfo;
    /**
     * Volatile because cancel() may set it while execute() is reading it, and the write must
     * become visible to that thread.
     */
    private volatile boolean canceled = false; //是否被取消了query查询
    /**
     * Shared by every operator executor built in execExp, carrying the formula, container, option
     * and special-field settings copied from the query info in the constructor.
     */
    private IExpressionExecutorEnv env;
    private Map xmlResult; //key==IXMLRelationModel,value==IRelationData
    /**
     * Non-null only while handleXmlExp is fetching, so onCancel can stop the fetch.
     */
    private XMLQueryExecutor xmlFetcher; //当前正在运行的Executor
    /**
     * Holds the most recently created operator executor, so a cancel reaches the operation that is
     * currently running.
     */
    private IRelationOperatorExecutor runingExecutor;

    /**
     * Set only when execute() sees a positive maximum duration; while it is false, isTimeout()
     * always returns false.
     */
    private boolean isMaxDuration = false;
    private long beginTime;
    /**
     * Holds a constructor failure, which is rethrown when execute() starts rather than from the
     * constructor.
     */
    private DSException exception;

    /**
     * Sets up everything execute() needs: the executor environment, the result metadata and the
     * output shell that consumers can hold before any data exists.
     */
    public XMLDataSourceQueryEngineImpl(XMLDataSourceQueryInfo queryInfo) {
        super(queryInfo);
        xmlQueryInfo = queryInfo;

        if (log.isDebugEnabled()) {
            log.debug(name() + " XMLDataSourceQueryEngineImpl construction.");
        }
        env = new IExpressionExecutorEnv();
        env.setConstantFormulaValues(queryInfo.getConstantFormulaValues());
        env.setContainer(queryInfo.getAttributeContainer());
        env.setJavaFormula(queryInfo.getJavaFormula());
        env.setOptions(queryInfo.getOptions());
        env.setSpecialFields(queryInfo.getSpecialFields());

        JRelationMetaData md = null;
        String rexpString = null;
        // Reading the expression string and metadata can throw ConditionException; the error is
        // recorded so construction still completes and execute() reports it.
        try {
            IRelationExpression rexp = this.queryInfo.getRelationExpression();
            rexpString = rexp.toExpString();
            md = rexp.getResultMetaData();
        } catch (ConditionException e) {
            isError = true;
            exception = new DSException(11314, e);
        }
        // 记录查询计划
        log.info(1020, new Object[] {rexpString});

        //取最大计算个数
        long maxR = Math.min(xmlQueryInfo.getOptions().getMaxRecords(),
                             xmlQueryInfo.getOptions().getMaxRecords());
        // The encoding pattern comes from the connection of the universe database named by the
        // data source.
        int encodingType = getEncodingTypeFromXmlQueryInfo();
        // When a system refresh time is requested, the output metadata is widened with one extra
        // fetch-time attribute, which execute() later fills through ExtendableRelationData.
        if (queryInfo.getNeedSystemRefreshTime()) {
            try {
                DbColDesc colDesc = this.createColDescForFetchTime(md);
                JAttribute[] attrs = new JAttribute[1];

                // The loop runs once and fills the single fetch-time slot.
                for (int i = 0; i < 1; i++) {
                    JAttribute attrib = createJAttribue(colDesc);
                    attrs[i] = attrib;
                }

                // Combines the query's metadata with a one-attribute metadata, so the shell's
                // metadata already includes the fetch-time column before any data arrives.
                md = new RelationMetaData(md, new RelationMetaData(attrs));
            } catch (Exception e) {
                isError = true;
                exception = new DSException(11314, e);
            }
        }
        // The shell is created here and its real data is set only in execute(), either to the
        // evaluated result or to an empty finished relation.
        relationData = new LocalConvertRelationData(xmlQueryInfo.getTimeZone(),
            md, maxR, encodingType);
    }

    @Override
    public void close() throws DSException {
        closeResource();
    }

    @Override
    public int type() {
        return 0;
    }

    @Override
    public void execute() throws DSException {

        if (log.isDebugEnabled()) {
            log.debug(name() + " execute() begin...");
        }
        // A metadata error recorded by the constructor stops execution here, before any fetching.
        if (exception != null) {
            throw exception;
        }
        setSpecialField();
        fetchMessage.setFetchStartTime(System.currentTimeMillis());
        long maxDuration = xmlQueryInfo.getOptions().getMaxDuration();
        // Only a positive maximum duration starts the clock; for example, 0 or -1 leaves timeouts
        // off.
        if (maxDuration != -1 && maxDuration > 0) {
            this.isMaxDuration = true;
            beginTime = System.currentTimeMillis();
        }
        // Stays true on every exit that does not reach the end of the try, including the cancel
        // and timeout returns and exceptions, so the finally block installs an empty finished
        // relation.
        boolean isFail = true;
        try {
            xmlResult = handleXmlExp();
            if (canceled) {
                cancelHandle();
                return;
            }
            if (isTimeout()) {
                timeOutHandle();
                return;
            }

            IRelationData rData = execExp(xmlResult,
                                          queryInfo.getRelationExpression());
            IExpression exp = queryInfo.getRelationExpression();
            // For an extend operator at the root, the result is copied through a result-set
            // adapter into a Relation4ResultSetPool built with the special fields, and the
            // intermediate data is closed.
            if (ExpressionToolKit.isSingleRelationExp(exp.expressionType())) {
                ISingleRelationExpression singleRelationExpression = (ISingleRelationExpression)
                    exp;
                IOperator op = singleRelationExpression.getOperator();
                if (rData != null && OperatorToolKit.isExtend(op.operatorType())) {
                    ResultSetAdapterRelationData rs = new
                        ResultSetAdapterRelationData(rData);
                    AttributeContainer attributeContainer = new
                        AttributeContainer();
                    // The attributes come from the executed data's own metadata, so the pool's
                    // columns match what the operator produced.
                    JAttribute[] atts = ( (RelationMetaData) rData.getMetaData()).
                        getAttributes();
                    for (int i = 0; i < atts.length; i++) {
                        attributeContainer.add(atts[i]);
                    }
                    RelationOption relationOption = new RelationOption(queryInfo.
                        getOptions(),
                        atts, specialFields);
                    Relation4ResultSetPool ret = new Relation4ResultSetPool(
                        attributeContainer, relationOption);
                    ret.fetchData(rs);
                    rData.close(); //关闭flat模型数据
                    rData = ret;
                }
            }
            if (canceled) {
                cancelHandle();
                return;
            }
            if (isTimeout()) {
                timeOutHandle();
                return;
            }
            // Wraps the result so each row gains the fetch-time value, built from the fetch start
            // time and the widened metadata from the constructor.
            if (queryInfo.getNeedSystemRefreshTime()) {

                DbValue[] dbv = createDbVavalueForFetchTimeByExistingRMD(
                    fetchMessage.getFetchStartTime(), relationData.getMetaData());
                ExtendedDataProvider provide = new ExtendedDataProviderimpl(dbv);
                rData = new ExtendableRelationData("extendFetchTime", rData,
                    relationData.getMetaData(), provide);

            }
            ( (LocalConvertRelationData) relationData).setRealData(rData);
            isFail = false;
        } catch (ConditionException e) {
            throw new DSException(0, e);
        } finally {
            if (isFail) {
                finishedOutPutRelation();
            }
            // Statistics are written on every exit; the record count is taken by building a
            // relation over the output and reading its size, and 0 is used when there is no output
            // or the count fails.
            fetchMessage.setFetchEndTime(System.currentTimeMillis());
            fetchMessage.setIoTime(0L);
            fetchMessage.setSqlStatement(
                "XML data source have no sqlStatement");
            if (relationData == null) {
                fetchMessage.setTotalFetchedRecord(0);
                fetchMessage.setTotalRecord(0);
            } else {
                try {
                    // The relation is created only to count rows and is closed right away.
                    ARelation rel = relationData.createRelation();
                    int size = rel.size();
                    rel.close();
                    fetchMessage.setTotalFetchedRecord(size);
                    fetchMessage.setTotalRecord(size);
                } catch (DSException e) {
                    fetchMessage.setTotalFetchedRecord(0);
                    fetchMessage.setTotalRecord(0);
                }
            }
        }

        if (log.isDebugEnabled()) {
            log.debug(name() + " execute() end.");
        }
    }

    /**
     * 是否到了最大执行时间
     * @return boolean
     */
    private boolean isTimeout() {
        if (isMaxDuration) {
            long maxDuration = xmlQueryInfo.getOptions().getMaxDuration();
            if ( (System.currentTimeMillis() - beginTime) > maxDuration) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up the connection for this data source in the universe and returns its encoding
     * pattern, which is passed to LocalConvertRelationData.
     */
    private int getEncodingTypeFromXmlQueryInfo() {
        String dataSourceName = xmlQueryInfo.getDataSourceName();
        JetUConnection conn = xmlQueryInfo.getUniverse().
            getDatabase(
                dataSourceName).getConnection();
        return conn.getEncodingPattern();
    }

    private void cancelHandle() {
        finishedOutPutRelation();
    }

    /**
     * Installs an empty RelationPool with the shell's metadata and marks it finished, so readers
     * of the output see zero rows instead of waiting for data.
     */
    private void finishedOutPutRelation() {
        RelationPool res = null;
        try {
            JRelationMetaData md = xmlQueryInfo.getRelationExpression().
                getResultMetaData();
            md = relationData.getMetaData();
            res = new RelationPool("", md);
            res.appendFinished();
        } catch (ConditionException e) {
        } catch (DSException e) {
        }

        ( (LocalConvertRelationData) relationData).setRealData(res);

    }

    /**
     * 处理超时
     */
    protected void timeOutHandle() {
        finishedOutPutRelation();
    }

    /**
     * Evaluates the expression tree recursively: a model leaf returns its fetched data from the
     * map, keyed by record model, while binary and single nodes first evaluate their children and
     * then run the operator executor from the factory. Returns null once cancelled or timed out,
     * and execute() then discards that null.
     */
    private IRelationData execExp(Map xmlResult, IRelationExpression rExp) throws
        DSException, ConditionException {
        int type = rExp.expressionType();
        if (ExpressionToolKit.isRelationModelExp(type)) {
            return (IRelationData) xmlResult.get( ( (
                XMLRelationModelExpressionImpl) rExp).getRecordModel());
        } else if (ExpressionToolKit.isBinaryExp(type)) {
            IBinaryRelationExpression binaryExp = (IBinaryRelationExpression)
                rExp;
            IRelationData r1 = execExp(xmlResult, binaryExp.getExpression1());
            IRelationData r2 = execExp(xmlResult, binaryExp.getExpression2());
            // Checked after both children are done, so a cancel or timeout during a child stops
            // the parent operator from starting.
            if (canceled || this.isTimeout()) {
                return null;
            }
            // Stored in the field before execute() runs so a concurrent cancel can reach this
            // executor.
            runingExecutor = RelationOpExecutorFactory.
                getBinaryRelationOpExecutor( (IBinaryRelationOperator)
                                            binaryExp.
                                            getOperator(), "anonymous", r1, r2,
                                            binaryExp.getResultMetaData(),
                                            env);
            return runingExecutor.execute();
        } else if (ExpressionToolKit.isSingleExp(type)) {
            ISingleRelationExpression singleExp = (ISingleRelationExpression)
                rExp;
            IRelationData r = execExp(xmlResult, singleExp.getExpression());
            if (canceled || this.isTimeout()) {
                return null;
            }
            runingExecutor = RelationOpExecutorFactory.
                getSingleRelationOpExecutor( ( (
                    ISingleRelationOperator) singleExp.getOperator()), "anonymous", r,
                                            singleExp.getResultMetaData(), env);
            return runingExecutor.execute();
        } else {
            assert false :
                "a expression is not binaryExp,SingleExp,XMLRELATIONMODELEXP";
            return null;
        }
    }

    /**
     * Runs one XML query over all leaf models and returns a map from each model to its relation
     * data, which execExp uses for its leaf lookups.
     */
    private Map handleXmlExp() throws DSException {
        TransformRelationModel[] transformRelationModels = this.getTransRelationModles();
        XMLQueryExecutor queryExecutor = new XMLQueryExecutor();
        // Published before the fetch so onCancel can call cancel() on it while getAllResultSets
        // runs.
        xmlFetcher = queryExecutor;
        if (log.isDebugEnabled()) {
            String transModels = "";
            if (transformRelationModels != null) {
                for (int i = 0; i < transformRelationModels.length; i++) {
                    if (i != 0) {
                        transModels += ",";
                    }
                    transModels += transformRelationModels[i];
                }
            }
            log.
                debug(name() + " handleXmlExp(): transformRelationModels: " +
                      transModels + ", instanceSource: " +
                      xmlQueryInfo.getInstanceSource());
        }
        Map ret = queryExecutor.getAllResultSets(
            transformRelationModels, xmlQueryInfo.getInstanceSource());

        xmlFetcher = null; //运行结束
        return ret;
    }

    /**
     * Walks the expression tree in the order used by gatherXmlrelationModelExp and turns each
     * collected leaf into its TransformRelationModel, checking each one.
     */
    private TransformRelationModel[] getTransRelationModles() {
        IRelationExpression rExp = xmlQueryInfo.getRelationExpression();
        final List xmlrelationModelExpList = new ArrayList();
        gatherXmlrelationModelExp(xmlrelationModelExpList, rExp);
        int size = xmlrelationModelExpList.size();
        TransformRelationModel[] models = new TransformRelationModel[size];
        for (int i = 0; i < size; i++) {
            JRelationModel xmlModel = ( (
                XMLRelationModelExpressionImpl)
                                       xmlrelationModelExpList.get(i))
                .getRecordModel();
            // The assert runs only when assertions are enabled; the cast below still requires a
            // TransformRelationModel.
            assert xmlModel instanceof TransformRelationModel;
            models[i] = (TransformRelationModel) xmlModel;
            checkModel(models[i]);
        }
        return models;
    }

    /**
     * 对一些解析项进行检查dump,便于查出异构模型中的错误
     * @param model TransformRelationModel
     */
    private void checkModel(TransformRelationModel model) {
        model.dump();
        ITransformToRelation trans = model.getTransformToRelation();
        TransformDataField[] fields = model.getTransformDataFields();

        assert trans.getType() == 1;
        XmlTransformToRelation xmlTrans = (XmlTransformToRelation) trans;

        XmlTransformToRelationRule[] rules = xmlTrans.getXmlTransformRules();
        for (int i = 0; i < rules.length; i++) {
            IXmlMappingRule[] mapRules = rules[i].getXmlMappingRules();
            assert mapRules.length == fields.length;
            for (int j = 0; j < mapRules.length; j++) {
                JDataField field = model.getDataField(mapRules[j]
                    .getXmlTransformTarget().getTransformDataFieldName());
                assert field != null;
            }
        }
    }

    /**
     * Depth-first and left before right for binary nodes, so the list order follows the tree's
     * left-to-right leaf order.
     */
    private final void gatherXmlrelationModelExp(final List
                                                 xmlrelationModelExpList,
                                                 IRelationExpression exp) {
        int type = exp.expressionType();
        assert ExpressionToolKit.isRelationExp(type);
        // Expressions with this type code are collected as leaves; getTransRelationModles later
        // casts each one to XMLRelationModelExpressionImpl.
        if (type == 229440) {
            xmlrelationModelExpList.add(exp);
        } else if (ExpressionToolKit.isBinaryExp(type)) {
            gatherXmlrelationModelExp(xmlrelationModelExpList,
                                      ( (IBinaryRelationExpression) exp).
                                      getExpression1());
            gatherXmlrelationModelExp(xmlrelationModelExpList,
                                      ( (IBinaryRelationExpression) exp).
                                      getExpression2());
        } else if (ExpressionToolKit.isSingleExp(type)) {
            gatherXmlrelationModelExp(xmlrelationModelExpList,
                                      ( (ISingleRelationExpression) exp).
                                      getExpression());
        } else {
            assert false :
                "a expression is not binaryExp,SingleExp,XMLRELATIONMODELEXP";
        }
    }

    /**
     * Stamps the fetch date and time in both the fetch message and the special fields; the special
     * fields are later handed to RelationOption in the extend branch of execute().
     */
    private final void setSpecialField() {
        fetchMessage.setFetchDate(System.currentTimeMillis());
        fetchMessage.setFetchTime(System.currentTimeMillis());

        specialFields.setFetchDate(new DbDate(new Date(new java.util.Date().getTime())));
        specialFields.setFetchTime(new DbTime(new Time(new java.util.Date().getTime())));
    }

    /**
     * Guards closeResource so that concurrent closes do not close the same relation data twice at
     * once.
     */
    private Object closeLocker = new Object();

    /**
     * 关闭引擎处理关联资源
     * @throws DSException
     */
    @Override
    public void closeResource() throws DSException {
        if (log.isDebugEnabled()) {
            log.debug(name() + " closeResource() begin...");
        }
        // Afterwards relationData is null, so statistics computed in execute()'s finally after a
        // close report 0 records.
        synchronized (closeLocker) {
            if (relationData != null && relationData.isClosed() == false) {
                relationData.close();
            }
            relationData = null;
            // Each per-model data set fetched by handleXmlExp is closed as well, because the
            // output may have been built from them without owning them.
            if (xmlResult != null) {
                for (Iterator it = xmlResult.values().iterator();
                     it.hasNext(); ) {
                    IRelationData rd = (IRelationData) it.next();
                    rd.close();
                }
            }
        }
        if (log.isDebugEnabled()) {
            log.debug(name() + " closeResource() begin...");
        }
    }

    @Override
    public void cancel(CancelEvent event) throws DSException {
        // The event is stored before the flag is raised so it is already recorded when execute()
        // acts on the flag.
        cancelEvent = event;
        this.canceled = true;
        onCancel(event);
    }

    /**
     * Stops whichever stage is active: the XML fetch while xmlFetcher is set, and the latest
     * operator executor once execExp has created one.
     */
    private void onCancel(CancelEvent event) throws DSException {
        if (xmlFetcher != null) {
            xmlFetcher.cancel();
        }
        if (runingExecutor != null) {
            runingExecutor.cancel(event);
        }
    }

    /**
     * Builds the label used in log messages; any failure reading the query info is swallowed,
     * leaving the empty strings and -1 in place so logging never throws.
     */
    public String name() {
        String dataSourceName = "";
        String queryName = "";
        int rid = -1;
        if (this.xmlQueryInfo != null) {
            try {
                dataSourceName = xmlQueryInfo.getDataSourceName();
                queryName = xmlQueryInfo.getQueryName();
                rid = xmlQueryInfo.getRawDataId();
            } catch (Throwable e) {
                ;
            }
        }
        return "XMLDataSourceQueryEngineImpl(dataSourceName:" + dataSourceName +
            "/queryName:" + queryName +
            "/rid:" + rid +
            ")";
    }

}
