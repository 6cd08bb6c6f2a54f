/*
 * Runs one query against a web-service XML data source and exposes the result through a
 * `LocalConvertRelationData` wrapper that is created empty in the constructor. `execute()` fetches
 * every XML relation model of the query's relation expression, one instance source at a time,
 * through `XMLQueryExecutor`. It then evaluates the expression tree locally with relation operator
 * executors and installs the result as the wrapper's real data, optionally adding a fetch-time
 * column. `cancel()` may be called from another thread: it sets a volatile flag that `execute()`
 * polls between stages and cancels whichever fetcher or executor is currently running. When the
 * query is canceled, times out or fails, an empty finished relation is installed instead, and
 * `closeResource()` releases the wrapper and every fetched relation.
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
import com.mirevo.dataservice.api.schema.relational.JRelationalSchema;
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
import com.mirevo.webservice.policy.PolicyMap;

import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.datasource.xml.XMLInstanceSource;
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
import jet.dataengine8.core.queryengine.transform.WebServiceDataSourceQueryInfo;
import jet.universe.JetUConnection;
import jet.universe.JetUWebServiceConnection;
import jet.universe.webservice.policy.JetUPolicyMap;

import org.w3c.dom.Element;

/**
 * One instance executes only one query, because it has a specialFields.
 */

public final class WebServiceDataSourceQueryEngineImpl extends
        AQueryEngine implements XMLDataSourceQueryEngine {
    /**
     * Logger keyed by the runtime class name; debug output is built only when debug logging is
     * enabled.
     */
    private final DSLog log = DSLog.getDSLog(getClass().getName());
    // for queryData
    private WebServiceDataSourceQueryInfo xmlQueryInfo;    
    
    // for runtime status
    private volatile boolean canceled = false;


    // for XML Engine
    private IExpressionExecutorEnv env;

    /**
     * Fetched relation data keyed by transform relation model; it is set before any fetch starts,
     * so `closeResource()` can close relations fetched before a failure or cancel.
     */
    private Map xmlResult;

    /*
     * Keeps the XML executors of the running query so that they can be canceled.
     */
    private XMLQueryExecutor[] xmlFetchers;    
    /**
     * Operator executor currently evaluating a node of the expression tree, replaced at each node
     * so that `onCancel` reaches the one in progress.
     */
    private IRelationOperatorExecutor runingExecutor;

 // for timeout begin
    private boolean isMaxDuration;
    /**
     * Wall-clock start of the timed section, read by `isTimeout`; it is only meaningful when
     * `isMaxDuration` was set by `execute()`.
     */
    private long beginTime;
    // for timeout end
    private DSException exception;
    /**
     * Prepares everything except the data: it fills the executor environment from the query info
     * and derives the result metadata from the relation expression. A `ConditionException` here is
     * kept in `exception` and `isError` rather than thrown, so the failure surfaces only when
     * `execute()` is called.
     */
    public WebServiceDataSourceQueryEngineImpl(
            WebServiceDataSourceQueryInfo queryInfo) {
        super(queryInfo);
        xmlQueryInfo = queryInfo;
        if (log.isDebugEnabled()) {
            log
                    .debug(name()
                            + " WebServiceDataSourceQueryEngineImpl construction.");
        }

        // The same environment instance is handed to every operator executor built in `execExp`,
        // so constant formula values, options and special fields are shared by all nodes.
        env = new IExpressionExecutorEnv();
        env.setConstantFormulaValues(queryInfo.getConstantFormulaValues());
        env.setContainer(queryInfo.getAttributeContainer());
        env.setJavaFormula(queryInfo.getJavaFormula());
        env.setOptions(queryInfo.getOptions());
        env.setSpecialFields(queryInfo.getSpecialFields());
        
        JRelationMetaData md = null;
        String rexpString = null;
        try {
            IRelationExpression rexp = this.queryInfo.getRelationExpression();
            rexpString = rexp.toExpString();
            md = rexp.getResultMetaData();
        } catch (ConditionException e) {
            isError = true;
            exception = new DSException(11314,
                    e);
        }
        
        
        // Logs message 1020 with the expression text; `rexpString` is still null if reading the
        // expression failed.
        log.info(1020, new Object[] { rexpString });
        
        
        // Record limit from the query options, passed to the wrapper together with the time zone
        // and the connection's encoding pattern.
        long maxR = Math.min(xmlQueryInfo.getOptions().getMaxRecords(), xmlQueryInfo
    			.getOptions().getMaxRecords());
        int encodingType = getEncodingTypeFromXmlQueryInfo();
		// When a system refresh time is requested, one extra fetch-time attribute is added to the
		// metadata so that the wrapper's metadata matches the extended rows built in `execute()`.
		if (queryInfo.getNeedSystemRefreshTime() ) {
			try {
				DbColDesc colDesc = createColDescForFetchTime(md);
				int attrCount = 1;
				JAttribute[] attrs = new JAttribute[attrCount];

				for (int i = 0; i < attrCount; i++) {
					JAttribute attrib = createJAttribue(colDesc);
					attrs[i] = attrib;
				}

				// Combines the expression's metadata with a one-attribute metadata that holds only
				// the fetch-time column; `execute()` later reads this combined metadata back from
				// `relationData`.
				md = new RelationMetaData(md, new RelationMetaData(attrs));
				

			} catch (Exception e) {
				isError = true;
				exception = new DSException(11314,
						e);
			} 
		}
        
        // The wrapper is created with metadata only; `execute()` or `finishedOutPutRelation` later
        // supplies its real data through `setRealData`.
        relationData = new LocalConvertRelationData(
        		xmlQueryInfo.getTimeZone(), md, maxR,encodingType);
    }


    public void close() throws DSException {
        closeResource();
    }

    public int type() {
        return 0;
    }

    /**
     * Order of work: rethrow a constructor failure, stamp fetch date and time, fetch the XML data,
     * evaluate the relation tree, optionally extend rows with the fetch time, then install the
     * result. Cancellation and timeout are checked after fetching and after evaluation, and either
     * ends the run with an empty relation.
     */
    public void execute() throws DSException {

        if (log.isDebugEnabled()) {
            log.debug(name() + " execute() begin...");
        }

        // A stored constructor error is thrown before any state changes, so nothing is fetched for
        // a query whose expression could not be read.
        if(exception != null)
        	throw exception;
        setSpecialField();
        fetchMessage.setFetchStartTime(System.currentTimeMillis());
        
        // The time limit applies only for a positive `maxDuration`; both -1 and 0 leave
        // `isMaxDuration` false, so `isTimeout` never fires.
        long maxDuration = xmlQueryInfo.getOptions().getMaxDuration();
    	if (maxDuration != -1L) {
    		if (maxDuration > 0)
    		{
    			isMaxDuration = true;
    			beginTime = System.currentTimeMillis();
    		}
    	}
        // Stays true unless every step completes, so the `finally` block installs an empty
        // relation after an exception and also after the early cancel or timeout returns.
        boolean isFail = true;
        try {

            // execute xml expression
            xmlResult = handleXmlExp(); // result is : Map<TransformRelationModel,IRelationData>
            // The fetch may have been interrupted by `cancel()` or may have exceeded the time
            // limit; either way the partial results are not evaluated.
            if(canceled){
            	cancelHandle();
            	return;
            } else if(isTimeout()){
            	timeOutHandle();
            	return;
            }

            // now execute local xml Relation Tree
            IRelationData rData = execExp(xmlResult, queryInfo
                    .getRelationExpression());
            
            // Only a top-level single-relation expression whose operator is an extend is handled
            // here: its result is copied into a `Relation4ResultSetPool`, read through a
            // result-set adapter with the query's options and special fields, and the source
            // relation is closed afterwards.
            IExpression exp = queryInfo.getRelationExpression();
	        if (ExpressionToolKit.isSingleRelationExp(exp.expressionType())) {
	            ISingleRelationExpression singleRelationExpression = (ISingleRelationExpression) exp;
	            IOperator op = singleRelationExpression.getOperator();
	            if(rData != null && OperatorToolKit.isExtend(op.operatorType())) {
	            	// Every attribute of the evaluated result is registered in a fresh container,
	            	// so the pool keeps the same columns as `rData`.
	            	ResultSetAdapterRelationData rs = new ResultSetAdapterRelationData(rData);
		            AttributeContainer attributeContainer = new AttributeContainer();
	    			JAttribute[] atts = ((RelationMetaData)rData.getMetaData()).getAttributes();
	    			for(int i = 0; i < atts.length; i++) {
	    				attributeContainer.add(atts[i]);
	    			}
	    			RelationOption relationOption = new RelationOption(queryInfo.getOptions(),
							atts, specialFields);
	    			Relation4ResultSetPool ret = new Relation4ResultSetPool(attributeContainer,
							relationOption);
	    			// The source must stay open until `fetchData` has copied all rows, which is
	    			// why `rData.close()` comes only after this call.
	    			ret.fetchData(rs);
	    			rData.close();
	            	rData = ret;
	            }
	        }
            // Evaluation returns null as soon as it notices cancellation or timeout, so these
            // checks must come before the null result would reach the wrapper.
            if(canceled){
            	cancelHandle();
            	return;
            } else if(isTimeout()){
            	timeOutHandle();
            	return;
            }
            // The fetch-time values come from `fetchMessage`'s start time and the combined
            // metadata set up in the constructor; `ExtendableRelationData` appends them to every
            // row of `rData`.
            if (queryInfo.getNeedSystemRefreshTime() ) {
            	DbValue[] dbv = createDbVavalueForFetchTimeByExistingRMD(fetchMessage.getFetchStartTime(),
        				relationData.getMetaData());
            	ExtendedDataProvider provide = new ExtendedDataProviderimpl(dbv);
            	rData = new ExtendableRelationData("extendFetchTime",
        				rData, relationData.getMetaData(), provide);
        	}
            
               

            ((LocalConvertRelationData)relationData).setRealData(rData);
          
            // Reached only when the real result was installed; an exception thrown by the fetch or
            // evaluation leaves the flag set.
            isFail = false;
        } catch (ConditionException e) {
            throw new DSException(0, e);
        } finally {
        	// Installs an empty finished relation so readers of the wrapper see an end of data
        	// instead of waiting; on the cancel and timeout paths this runs a second time after
        	// the handler's own call.
        	if(isFail){
        		finishedOutPutRelation();
        	}
            fetchMessage.setFetchEndTime(System.currentTimeMillis());
            fetchMessage.setIoTime(0);
            fetchMessage.setSqlStatement("XML data source have no sqlStatement");
            // Record counts are taken by opening a relation on the wrapper, reading its size and
            // closing it; if that fails with a `DSException`, the counts are reported as zero.
            if(relationData == null){
            	fetchMessage.setTotalFetchedRecord(0);
            	fetchMessage.setTotalRecord(0);
            }else{
	            try {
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
     * Example: with `maxDuration` 5000 and the start at `beginTime`, the check is false at 5000 ms
     * elapsed and true at 5001 ms, because the comparison is strict.
     */
    private boolean isTimeout() {
    	if (isMaxDuration) {
			long maxDuration = xmlQueryInfo.getOptions().getMaxDuration();
        	if (System.currentTimeMillis() - beginTime > maxDuration ) {
        		return true;	 
        	}
    	} 
    	return false;
    }
    
    /**
     * Looks up the data source by name in the query's universe and returns its connection's
     * encoding pattern for the wrapper.
     */
    private int getEncodingTypeFromXmlQueryInfo(){
		String dataSourceName=xmlQueryInfo.getDataSourceName();
		JetUConnection conn=xmlQueryInfo.getUniverse().getDatabase(dataSourceName).getConnection();
		return conn.getEncodingPattern();
	}
    
	/*
     * cancelHandle is a callback for the canceled action; it outputs an empty relation.
     */
	private void cancelHandle() {
		finishedOutPutRelation();
	}

	/*
	 * Output a no value RelationData for the engineimpl has no data result  in some condition
	 */
	private void finishedOutPutRelation() {
		
        // `res` stays null if building the empty pool throws, and the swallowed exception then
        // leaves the wrapper with null real data.
        RelationPool res = null;
		try {
			// The expression's metadata read first is replaced by the wrapper's metadata, so the
			// empty relation includes the fetch-time column when one was added.
			JRelationMetaData md =  xmlQueryInfo.getRelationExpression().getResultMetaData();
			md = relationData.getMetaData();
			res = new RelationPool("", md);
			// Marks the pool complete with no rows, so a reader gets an empty, finished relation.
			res.appendFinished();
		} catch (ConditionException e) {
		} catch (DSException e) {
		}
		((LocalConvertRelationData)relationData).setRealData(res);
	}


	/*
     * timeOutHandle is a callback for the time out action; it outputs an empty relation.
     */
	protected void timeOutHandle() {
		finishedOutPutRelation();
	}
    
    /**
     * Evaluates the relation tree bottom-up. A relation-model leaf is looked up in the fetched map
     * by its record model; a binary or single node first evaluates its children, then builds an
     * executor for its operator with the shared environment and runs it. A null child result is
     * passed on as is, and any other expression type yields null.
     */
    private IRelationData execExp(Map xmlResult, IRelationExpression rExp)
    throws DSException, ConditionException {

	    int type = rExp.expressionType();
	    
		if (ExpressionToolKit.isRelationModelExp(type)) {
			return (IRelationData) xmlResult.get(((XMLRelationModelExpressionImpl)rExp).getRecordModel());
		}
	
	IRelationData r1, r2;
	if (ExpressionToolKit.isBinaryExp(type)) {
	    IBinaryRelationExpression binaryExp = (IBinaryRelationExpression) rExp;
	    r1 = execExp(xmlResult, binaryExp.getExpression1());
	    r2 = execExp(xmlResult, binaryExp.getExpression2());
	    // Both operands have been computed before this check; returning null abandons the node,
	    // and every ancestor then also sees the flag and returns null.
	    if(canceled || isTimeout()){
	    	return null;
	    }
	    // The executor is stored in `runingExecutor` before it runs, so a concurrent `cancel()`
	    // can stop it.
	    runingExecutor = RelationOpExecutorFactory
	            .getBinaryRelationOpExecutor(
	                    (IBinaryRelationOperator) binaryExp.getOperator(),
	                    "anonymous", r1, r2, binaryExp
	                            .getResultMetaData(), env);
	   
	    return runingExecutor.execute();
	}
	else if (ExpressionToolKit.isSingleExp(type)) {
	    ISingleRelationExpression singleExp = (ISingleRelationExpression) rExp;
	    r1 = execExp(xmlResult, singleExp.getExpression());
	    
	    if(canceled || isTimeout()){
	    	return null;
	    }

			runingExecutor = RelationOpExecutorFactory
					.getSingleRelationOpExecutor(
							(ISingleRelationOperator) singleExp.getOperator(),
							"anonymous", r1, singleExp
									.getResultMetaData(), env);
	       	       	
		return runingExecutor.execute();
	}

	assert false : "a expression is not binaryExp,SingleExp,XMLRELATIONMODELEXP";
	return null;
    }

    /**
     * Assigns the transform relation models of the expression to the
     * relational schemas they are defined in, fetches each instance source
     * and returns the fetched relation data of all models.
     * 
     * @return the relation data keyed by relation model
     * @throws DSException
     */
    private Map handleXmlExp() throws DSException{

        // Construct the executors for XML expressions
        TransformRelationModel[] transformRelationModels = getTransRelationModles();
        // The relational schemas are indexed in step with the instance sources and input elements
        // used below, so `realRelationModels[i]` lists the models fetched from
        // `instanceSource[i]`.
        JRelationalSchema[] transformRelationSchemas = xmlQueryInfo
                .getRelationalSchemas();
        Vector remainRelationModels = new Vector();
        Vector checkRelationModels = new Vector();

        // Each model is assigned to the first schema, in array order, that defines a relation
        // model with its name; models no schema defines are never fetched. Example: models A, B
        // and C, schema 0 defines B and schema 1 defines A and B, so schema 0 gets B, schema 1
        // gets A, and C stays unassigned.
        for (int k = 0; k < transformRelationModels.length; k++) {
            checkRelationModels.addElement(transformRelationModels[k]);
        }

        JRelationalSchema rSchema = null;

        Vector realRelationModels[] = new Vector[transformRelationSchemas.length];
        for (int i = 0; i < transformRelationSchemas.length; i++) {
            rSchema = transformRelationSchemas[i];

            realRelationModels[i] = new Vector();

            // Use the RelationModel only which are defined in RawData.
            for (int j = 0; j < checkRelationModels.size(); j++) {
                TransformRelationModel relationModel = (TransformRelationModel) checkRelationModels
                        .elementAt(j);
                String modelName = relationModel.getName();
                if (rSchema.getRelationModel(modelName) != null) {
                    realRelationModels[i].addElement(relationModel);
                } else {
                    remainRelationModels.addElement(relationModel);
                }
            }

            // Only models not yet claimed are carried into the next schema's pass, so no model is
            // assigned twice.
            checkRelationModels.clear();
            for (int m = 0; m < remainRelationModels.size(); m++) {
                checkRelationModels
                        .addElement(remainRelationModels.elementAt(m));
            }
            remainRelationModels.clear();
        }

        Map ret = new HashMap();
        // Publishes the result map before fetching begins, so relations already added are
        // reachable by `closeResource()` if a later fetch throws.
        xmlResult = ret;

        XMLInstanceSource[] instanceSource = xmlQueryInfo.getInstanceSource();

        // The data source's connection is expected to be a web-service connection; its policy map,
        // which may be absent and then stays null, and its WSDL version are passed to every fetch.
        JetUWebServiceConnection conn = (JetUWebServiceConnection) xmlQueryInfo
                .getUniverse().getDatabase(xmlQueryInfo.getDataSourceName())
                .getConnection();
        JetUPolicyMap uPMap = conn.getJetUPolicyMap();
        PolicyMap policyMap = null;
        if (uPMap != null) {
            policyMap = uPMap.getPolicyMap();
        }
        String version = conn.getWsdlVersion();

        Hashtable htSecurityInfos = xmlQueryInfo.getSecurityInfos();

        Element[][] inputElements = xmlQueryInfo.getInputElements();
        // One executor slot per instance source; each slot holds its executor only while that
        // fetch runs, so `onCancel` can reach the active fetch.
        this.xmlFetchers = new XMLQueryExecutor[instanceSource.length];
        for (int i = 0; i < instanceSource.length; i++) {
            XMLQueryExecutor queryExecutor = new XMLQueryExecutor();
            xmlFetchers[i] = queryExecutor;
            TransformRelationModel[] transModelsForInstanceSource = ((TransformRelationModel[]) realRelationModels[i]
                    .toArray(new TransformRelationModel[0]));
            if (log.isDebugEnabled()) {
                log.debug(name() + "  handleXmlExp(): for instanceSource[" + i
                        + "]: " + instanceSource[i] + ", transModels: "
                        + realRelationModels[i] + ", inputElements: "
                        + inputElements + ", policyMap: " + policyMap
                        + ", version = " + version);
            }

            Map relationMap = queryExecutor.getAllResultSets(
                    transModelsForInstanceSource, instanceSource[i],
                    inputElements[i], policyMap, htSecurityInfos, version);

            // Fetched relations of all instance sources are merged into one map keyed by transform
            // relation model.
            ret.putAll(relationMap);

            xmlFetchers[i] = null;
        }

        this.xmlFetchers = null;
        return ret;
    }

    /**
     * Collects the relation-model leaves of the query's expression in depth-first, left-to-right
     * order, and checks each one as a transform relation model.
     */
    private TransformRelationModel[] getTransRelationModles() {
        IRelationExpression rExp = xmlQueryInfo.getRelationExpression();
        List xmlrelationModelExpList = new ArrayList();
        gatherXmlrelationModelExp(xmlrelationModelExpList, rExp);
        int size = xmlrelationModelExpList.size();
        TransformRelationModel[] models = new TransformRelationModel[size];
        for (int i = 0; i < size; i++) {
            JRelationModel xmlModel = ((XMLRelationModelExpressionImpl) xmlrelationModelExpList
                    .get(i)).getRecordModel();
            assert xmlModel instanceof TransformRelationModel;
            models[i] = (TransformRelationModel) xmlModel;
            checkModel(models[i]);
        }
        return models;
    }

    /**
     * Prints the model, then checks with assertions (effective only when assertions are enabled)
     * that the transform is of type 1, that each XML transform rule has one mapping rule per
     * transform data field, and that each mapping target names an existing field. The cast to
     * `XmlTransformToRelation` applies even when assertions are disabled.
     */
    private void checkModel(TransformRelationModel model) {
        // just for debug
        model.dump();

        // step one : check the consitency
        ITransformToRelation trans = model.getTransformToRelation();
        TransformDataField[] fields = model.getTransformDataFields();
        assert trans.getType() == 1;
        XmlTransformToRelation xmlTrans = (XmlTransformToRelation) trans;
        XmlTransformToRelationRule[] rules = xmlTrans.getXmlTransformRules();
        for (int i = 0; i < rules.length; i++) {
            IXmlMappingRule[] mapRules = rules[i].getXmlMappingRules();
            assert mapRules.length == fields.length;
            for (int j = 0; j < mapRules.length; j++) {
                JDataField f = model.getDataField(mapRules[j].getXmlTransformTarget().getTransformDataFieldName());
                assert f != null;
            }

        }
    }

    /**
     * Walks the tree recursively: a node of the listed type is added to the list, binary nodes
     * visit the first and then the second operand, and single nodes visit their only operand.
     */
    private final void gatherXmlrelationModelExp(List xmlrelationModelExpList,
            IRelationExpression exp) {
        int type = exp.expressionType();
        assert ExpressionToolKit.isRelationExp(type);
        // 229440 is the XML relation model expression type
        if (type == 229440) {
            xmlrelationModelExpList.add(exp);
        } else if (ExpressionToolKit.isBinaryExp(type)) {
            gatherXmlrelationModelExp(xmlrelationModelExpList,
                    ((IBinaryRelationExpression) exp).getExpression1());
            gatherXmlrelationModelExp(xmlrelationModelExpList,
                    ((IBinaryRelationExpression) exp).getExpression2());
        } else if (ExpressionToolKit.isSingleExp(type)) {
            gatherXmlrelationModelExp(xmlrelationModelExpList,
                    ((ISingleRelationExpression) exp).getExpression());
        } else {
            assert false : "a expression is not binaryExp,SingleExp,XMLRELATIONMODELEXP";
        }
    }

    /**
     * Stamps the fetch date and time in both `fetchMessage` and the special fields; each value
     * comes from a separate clock reading taken in sequence.
     */
    private final void setSpecialField() {
        fetchMessage.setFetchDate(System.currentTimeMillis());
        fetchMessage.setFetchTime(System.currentTimeMillis());
        specialFields.setFetchDate(new jet.connect.DbDate(new Date(
                new java.util.Date().getTime())));
        specialFields.setFetchTime(new jet.connect.DbTime(new Time(
                new java.util.Date().getTime())));
    }

    /**
     * Lock that serializes `closeResource()`, so concurrent closes do not interleave closing the
     * wrapper and the fetched relations.
     */
    private Object closeLocker = new Object();

    /**
     * Closes the wrapper only if it is still open and then drops it, then closes every fetched
     * relation in `xmlResult`; the map itself is kept.
     */
    public void closeResource() throws DSException {
        if (log.isDebugEnabled()) {
            log.debug(name() + " closeResource() begin...");
        }
        synchronized (closeLocker) {
            if (relationData != null && !relationData.isClosed()) {
                relationData.close();
            }
            relationData = null;

            if (xmlResult != null) {
                Iterator it = xmlResult.values().iterator();
                while (it.hasNext()) {
                    IRelationData rd = (IRelationData) it.next();
                    rd.close();
                }
            }

        }
        if (log.isDebugEnabled()) {
            log.debug(name() + "  closeResource() end.");
        }
    }

    /**
     * The cancel event and the volatile flag are set before `onCancel` runs, so `execute()` and
     * `execExp` stop at their next check even if no fetch or executor is active.
     */
    public void cancel(CancelEvent event) throws DSException {
        this.cancelEvent = event;
        this.canceled = true;
        onCancel(event);
    }

    /**
     * Cancels every fetcher still held in the slots and the current operator executor; slots
     * already cleared after their fetch are skipped.
     */
    private void onCancel(CancelEvent event) throws DSException {
        if (this.xmlFetchers != null) {
            for (int i = 0; i < xmlFetchers.length; i++) {
                if (xmlFetchers[i] != null) {
                    xmlFetchers[i].cancel();
                }
            }
        }
        if (this.runingExecutor != null) {
            this.runingExecutor.cancel(event);
        }
    }

    

    /*
     * one engine one query.
     */
    public String name() {
        // Defaults "", "" and -1 remain when the query info is null or any of its getters throws,
        // so building a log name never fails.
        String dataSourceName = "";
        String queryName = "";
        int rid = -1;
        if (xmlQueryInfo != null) {
            try {
                dataSourceName = xmlQueryInfo.getDataSourceName();
                queryName = xmlQueryInfo.getQueryName();
                rid = xmlQueryInfo.getRawDataId();
            } catch (Throwable e) {
            }
        }
        return "WebServiceDataSourceQueryEngineImpl(dataSourceName:"
                + dataSourceName + "/queryName:" + queryName + "/rid:" + rid
                + ")";
    }

}
