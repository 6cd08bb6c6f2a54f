/*
 * Builds the relational result of a demand query, either during construction or later in
 * execute(). The constructor takes one of three paths: the no-record option yields an empty
 * FakeRelationData; query info of type 8396800 opens the ResultSet at once; any other type builds
 * an empty relation holder and fetches immediately only when a local sort must run, otherwise
 * leaving isReady false so execute() opens the ResultSet and feeds it to the holder. The holder is
 * either a streaming ResultSetStreamRelationData (fast pass) or a Relation4ResultSetPool that
 * copies rows, and it is registered as a close listener on this engine. The fields rs,
 * resultSetTools, cancelListener and wasCanceled tie construction, execute(), cancel() and
 * closeResource() together.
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
import com.mirevo.dataservice.relational.swap.Relation4ResultSetPool;

import java.sql.ResultSet;
import java.sql.SQLException;

import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.listener.CancelEvent;
import jet.dataengine.listener.JCancelListener;
import jet.dataengine8.core.queryengine.DemandQueryEngine;
import jet.dataengine8.core.queryengine.ResultSetTools;
import jet.dataengine8.core.queryengine.atapter.QueryOption;
import jet.dataengine8.core.queryengine.transform.DemandQueryInfo;

public class DemandQueryEngineImpl extends AQueryEngine implements DemandQueryEngine {	



	/**
	 * Open ResultSet; null on the no-record path, on the deferred path until execute() runs, and
	 * after closeResource().
	 */
	private ResultSet rs = null;	
	/**
	 * Opens the ResultSet under the max duration and row limits, and reports IO time and push-down
	 * flags; cancel() targets it until a holder exists, and closeResource() closes it.
	 */
	private ResultSetTools resultSetTools = null;
	/**
	 * The relation holder, once built; from then on cancel() forwards to it instead of to
	 * resultSetTools.
	 */
	protected JCancelListener cancelListener;
	private static final String logTitle = "DemandQueryEngine";
	/**
	 * True once rows are in place or a holder has been fed; execute() does its fetch only while
	 * this is false.
	 */
	private boolean isReady = false ;
	/**
	 * Set only in cancel() from resultSetTools.wasCanceled(); when true, a null ResultSet or a
	 * DSException ends the fetch quietly instead of failing.
	 */
	private boolean wasCanceled = false;

	public DemandQueryEngineImpl(DemandQueryInfo queryInfo) throws DSException {
		super(queryInfo);
		
		if (log.isDebugEnabled()){
			log.debug(name() + " DemandQueryEngineImpl construction.");
		}
		try{

			long startTime = System.currentTimeMillis();
			
			
			// The fetch date and time are stamped before a path is chosen; the local-sort path and
			// execute() stamp them again when the query actually runs.
			fetchMessage.setFetchDate(System.currentTimeMillis());
			fetchMessage.setFetchTime(System.currentTimeMillis());
			DemandQueryInfo demandQueryInfo = (DemandQueryInfo)this.queryInfo ;
			QueryOption queryOption = demandQueryInfo.getOptions();
			// No query is sent on this path: timings are zeroed and the empty relation's metadata
			// comes from the attribute container alone.
			if(queryOption.isNoRecrod()){
				rs = null ;
				fetchMessage.setIoTime(0);
				fetchMessage.setResultSetTime(0);
				fetchMessage.setSqlStatement("");
				try{
					/**
						resultset 为空，因此构造一个空的 IRelationData。
					*/
					RelationMetaData retMetaData = RelationMetaDataFactory.create("", demandQueryInfo.getAttributeContainer());
					relationData = new FakeRelationData("",0,retMetaData);
					fetchMessage.setFetchStartTime(System.currentTimeMillis());
					fetchMessage.setFetchEndTime(System.currentTimeMillis());
					fetchMessage.setTotalFetchedRecord(0);
				}catch (DSException e) {
					isError = true;
					throw e;
				}
				isReady = true ;
			}else{
				try{
					// Type 8396800 is executed here, so the ResultSet is open before the holder is
					// built and its metadata feeds RelationMetaDataFactory.
					if (queryInfo.queryInfoType() == 8396800){
						resultSetTools = new ResultSetTools();
						resultSetTools.setMaxDuration(queryOption.getMaxDuration());
						resultSetTools.setMaxRows(queryOption.getMaxRows());
						long t = System.currentTimeMillis();
						rs = resultSetTools.getResultSet(queryInfo);
						long  rsTime = System.currentTimeMillis()-t;
						fetchMessage.setResultSetTime(rsTime);				
						// A cancel during getResultSet can leave rs null; this return skips
						// isFinished, the info log and the fetch-time column, though the outer
						// finally still runs deIndent.
						if(rs == null && wasCanceled){
							return;
						}
						fetchMessage.setSqlStatement(queryInfo.getSqlStatement());
						fetchMessage.setIoTime(resultSetTools.getIOTime());
						
						RelationMetaData retMetaData = RelationMetaDataFactory.create("", rs , queryInfo.getAttributeContainer());
						JAttribute[] attrs = retMetaData.getAttributes(); 		
						RelationOption rop = new RelationOption(queryOption,attrs,specialFields);
						/**
						 *  目前 fastPass 只适用于 ResultSetStreamRelationData 在构造以后
						 *  getRelationMetaData 直接获取 ResultSet 元数据构造 JAttribute 数组
						 */
						if (queryOption.isFastPass()){
							// no local sort 
							assert queryInfo.getLocalSortExpression() == null : "Fast Pass Can not contain local sort! ";
							// The stream reads rs lazily, so rs stays open and is released only
							// through closeResource(), either from close() or from the holder's
							// close listener.
							ResultSetStreamRelationData tmpRET = new ResultSetStreamRelationData(
									queryInfo.getLocalConditionsExpression(),
									queryInfo.getJavaFormula(),
									queryInfo.getAttributeContainer(),queryInfo.getConstantFormulaValues(),
									rop,	
									false,	fetchMessage );		
							tmpRET.setResultset(rs);
							// 注册关闭资源的事件，在进行 dispose 或者 close 同时也关掉与其相关的 ResultSet 
							tmpRET.addCloseResourceListener(this);
							
							this.relationData = tmpRET ;
							cancelListener = tmpRET ;
						}else{
							// Release System's Resource as soon as possible.
							Relation4ResultSetPool tmpRET = new Relation4ResultSetPool(
									queryInfo.getLocalConditionsExpression(),
									queryInfo.getJavaFormula(),
									queryInfo.getAttributeContainer(),
									rop,queryInfo.getConstantFormulaValues(),	
									fetchMessage );		
							
							/**	注册关闭资源的事件，在进行 dispose 或者 close 同时也关掉与其相关的 ResultSet 	*/
							tmpRET.addCloseResourceListener(this);
							this.relationData = tmpRET ;
							
							// The pool copies the rows out of rs, then closeResource() releases
							// the ResultSet and the tools at once, even when fetchData throws.
							try{
								tmpRET.fetchData(rs);
							}finally{
								closeResource();
							}
							
								
								
								/** There may be local sort cal by RelationConditions */
								if(queryInfo.getLocalSortExpression()!=null){
									RelationConditionTool sorter = RelationConditionTool.getInstance(
											queryInfo.getLocalSortExpression(),
											queryInfo.getAttributeContainer(), 
											queryInfo.getJavaFormula(),
											queryInfo.getSpecialFields());			
									relationData = sorter.doAction(tmpRET);
								}
							cancelListener = tmpRET ;
						}
						   isReady = true ;
					} else{
						// For other types the metadata comes from the attribute container with a
						// null ResultSet, and the holder starts empty.
						isReady = false ;
						RelationMetaData retMetaData = RelationMetaDataFactory.create("", (ResultSet)null , queryInfo.getAttributeContainer());
						JAttribute[] attrs = retMetaData.getAttributes(); 		
						RelationOption rop = new RelationOption(queryOption,attrs,specialFields);
						/**
							目前 fastPass 只适用于 ResultSetStreamRelationData 在构造以后
							getRelationMetaData 直接获取 ResultSet 元数据构造 JAttribute 数组
						*/
						if (queryOption.isFastPass()){
							// no local sort 
							assert queryInfo.getLocalSortExpression() == null : "Fast Pass Can not contain local sort! ";
							ResultSetStreamRelationData tmpRET = new ResultSetStreamRelationData(
									queryInfo.getLocalConditionsExpression(),
									queryInfo.getJavaFormula(),
									queryInfo.getAttributeContainer(),queryInfo.getConstantFormulaValues(),
									rop,	
									false,	fetchMessage );		
							// rs is still null here; execute() calls setResultset again with the
							// ResultSet it opens.
							tmpRET.setResultset(rs);
							// 注册关闭资源的事件，在进行 dispose 或者 close 同时也关掉与其相关的 ResultSet 
							tmpRET.addCloseResourceListener(this);
							
							this.relationData = tmpRET ;
							cancelListener = tmpRET ;
						}else{
							Relation4ResultSetPool tmpRET = new Relation4ResultSetPool(
									queryInfo.getLocalConditionsExpression(),
									queryInfo.getJavaFormula(),
									queryInfo.getAttributeContainer(),
									rop,queryInfo.getConstantFormulaValues(),	
									fetchMessage );					
							/**	注册关闭资源的事件，在进行 dispose 或者 close 同时也关掉与其相关的 ResultSet 	*/
							tmpRET.addCloseResourceListener(this);
							this.relationData = tmpRET ;
							
							// A local sort needs every row before it can run, so this branch
							// fetches and sorts now and sets isReady; without a sort, isReady
							// stays false and execute() does the fetch.
							if(queryInfo.getLocalSortExpression()!=null){
								resultSetTools = new ResultSetTools();
								resultSetTools.setMaxDuration(queryInfo.getOptions().getMaxDuration());
								resultSetTools.setMaxRows(queryInfo.getOptions().getMaxRows());
								long t = System.currentTimeMillis();
								fetchMessage.setFetchDate(t);
								fetchMessage.setFetchTime(t);
								fetchMessage.setFetchStartTime(t);
								rs = resultSetTools.getResultSet(queryInfo);
								long  rsTime = System.currentTimeMillis()-t;
								fetchMessage.setResultSetTime(rsTime);
								fetchMessage.setSqlStatement(queryInfo.getSqlStatement());
								try{
									tmpRET.fetchData(rs);
									fetchMessage.setIoTime(resultSetTools.getIOTime());
									fetchMessage.setFetchEndTime(System.currentTimeMillis());
								}finally{
									closeResource();
								}
								/** There may be local sort cal by RelationConditions */
								RelationConditionTool sorter = RelationConditionTool.getInstance(
										queryInfo.getLocalSortExpression(),
										queryInfo.getAttributeContainer(), 
										queryInfo.getJavaFormula(),
										queryInfo.getSpecialFields());											
								relationData = sorter.doAction(tmpRET);
								isReady = true ;
							}
							cancelListener = tmpRET ;
						}
					}
				}catch (DSException e) {	
					
					// The pool is flagged with appendFinished on failure as well, just as
					// execute()'s finally block does on its own path.
					if(this.relationData instanceof Relation4ResultSetPool){
						((Relation4ResultSetPool)this.relationData).appendFinished();
					}
					// After a cancel the exception is only logged, and the constructor goes on to
					// set isFinished and log its timing.
					if(! wasCanceled){
						isError = true;
						throw e;
					}else{
						log.debug("The statement was canceled.");
					}
				} 
			}
			// Reached on every path except the early cancel return, including the deferred path
			// before execute() has fetched anything.
			isFinished = true;
			
			if(log.isInfoEnabled()){
				long endTime = System.currentTimeMillis();
				log.info(25001,new String[]{String.valueOf(endTime-startTime) ,String.valueOf(queryInfo.getRawDataId())});
			}
		}catch(DSException e){
			throw e;
		}finally{
			log.deIndent(logTitle); 		
		}		
		// When a system refresh time is requested, the relation (sorted, if a sort ran) is wrapped
		// to add one column holding the fetch time; this lies outside the try block, so the early
		// cancel return skips it.
		if (queryInfo.getNeedSystemRefreshTime()){
			DbValue dbv = createDbVavalueForFetchTime(fetchMessage.getFetchTime(), relationData.getMetaData());
			DbValue[] dbvs = new DbValue[1];
			dbvs[0] = dbv ;
			relationData = createExtendableRelationData("extendFetchTime", relationData, dbvs);	
		}
	}
	
	// closeResource with no final client
	public void close() throws DSException {
		// relationData is dropped before rs and resultSetTools are released; since closeResource()
		// is guarded by isClosed, later calls do nothing.
		relationData = null;
		closeResource();
	}


	public int type() {
		return 65536;
	}

	public void execute() throws DSException {
		if (log.isDebugEnabled()){
			log.debug(name() + " execute() begin...");
		}
		if(!isReady){
			try {
				// Any Exception from opening the ResultSet is wrapped as DSException 2136 unless
				// the query was canceled, in which case control falls through with rs possibly
				// null.
				try{
					resultSetTools = new ResultSetTools();
					resultSetTools.setMaxDuration(queryInfo.getOptions().getMaxDuration());
					resultSetTools.setMaxRows(queryInfo.getOptions().getMaxRows());
					long t = System.currentTimeMillis();
					rs = resultSetTools.getResultSet(queryInfo);
					long  rsTime = System.currentTimeMillis()-t;
					fetchMessage.setResultSetTime(rsTime);
					// Returning here still runs the finally block below, which flags the holder
					// finished and undoes the log indent.
					if(rs == null && wasCanceled){
						return;
					}
				}catch (Exception e) {
					IRelationData temp = getInputRelationData();
					if (temp instanceof Relation4ResultSetPool) {
						((Relation4ResultSetPool)temp).appendFinished(); // flag remained records have been append to disk
			        } else if(temp instanceof ResultSetStreamRelationData){
			        	((ResultSetStreamRelationData)temp).appendFinished();
			        }
					if(! wasCanceled){
						throw new DSException(2136, new Object[]{e.getMessage()}, e);
					}else{
						log.debug("The statement was canceled.");
					}
				}
				fetchMessage.setSqlStatement(queryInfo.getSqlStatement());
				fetchMessage.setFetchDate(System.currentTimeMillis());
				fetchMessage.setFetchTime(System.currentTimeMillis());
				fetchMessage.setIoTime(resultSetTools.getIOTime());
				fetchMessage.setFetchStartTime(System.currentTimeMillis());
				fetchMessage.setFetchEndTime(System.currentTimeMillis());
				// 增加 是否 推下去以及要推下去的参数时的判断
				/** 2. cache data */
				boolean isPushDownDuration = false;
				boolean isPushDownMaxRow = false;
				isPushDownDuration = resultSetTools.isPushDowanDuration();
				isPushDownMaxRow = resultSetTools.isPushDowanMaxRows();
				IRelationData  temp = getInputRelationData();
				if (temp instanceof Relation4ResultSetPool ) {
					Relation4ResultSetPool relation4ResultSetPool = (Relation4ResultSetPool)temp;
					// set pushdown parameters and take the parameters into effect while fetching all records
					relation4ResultSetPool.setPushDownDuration(isPushDownDuration);
					relation4ResultSetPool.setPushDownMaxRows(isPushDownMaxRow);
					// The pool reads all rows here; unlike the constructor's path, rs is not
					// closed afterwards and stays open until closeResource() runs.
					relation4ResultSetPool.fetchData(rs);
				} else if(temp instanceof ResultSetStreamRelationData){
					ResultSetStreamRelationData resultSetStreamRelationData = (ResultSetStreamRelationData)temp;
					// set pushdown parameters and take the parameters into effect when set the resutset
					resultSetStreamRelationData.setPushDownDuration(isPushDownDuration);
					resultSetStreamRelationData.setPushDownMaxRows(isPushDownMaxRow);
					try{
						resultSetStreamRelationData.setResultset(rs);
					}catch(DSException e){
						// The stream is flagged finished before the rethrow; the finally block
						// below flags it again.
						resultSetStreamRelationData.appendFinished();
						throw e;
					}
				}
				isFinished = true;   
			} catch (DSException e) {
				// A DSException that follows a cancel is only logged, and isError stays unset.
				if(!wasCanceled){
					isError = true;
					throw e;
				}else{
					log.debug("The statement was canceled, so if there are exception occur, catch and log it");
					log.debug(e.getMessage());
				}
			} finally {
	            // Runs on every exit, whether success, error or early return, so the holder is
	            // always marked as having received its last rows.
	            IRelationData finishTarget = getInputRelationData();
	            if (finishTarget instanceof Relation4ResultSetPool ) {
	                Relation4ResultSetPool relation4ResultSetPool = (Relation4ResultSetPool)finishTarget;
	                relation4ResultSetPool.appendFinished(); // flag remained records have been append to disk 
		        } else if(finishTarget instanceof ResultSetStreamRelationData){
		        	((ResultSetStreamRelationData)finishTarget).appendFinished();
		        }
	            log.deIndent(logTitle);
	        }
		}
		if(log.isDebugEnabled()){
			log.debug(name() + " execute() end.");
		}
	}
	
	private boolean isClosed = false;
	
	/**
	 *  关闭资源，关闭 ResultSet 对象和 该类当中的 ResultSetTools 对象，ResultSetTools 对象当中有应该数据库连接，同时也需要关闭掉
	 */
	public synchronized void closeResource() throws DSException {
		// Synchronized and guarded by isClosed, so close(), the fetch paths and the holders' close
		// listener can all call it, and only the first call does the work. An SQLException from
		// rs.close() is logged at debug level only, and the finally still clears rs and closes
		// resultSetTools.
		if (log.isDebugEnabled()){
			log.debug(name() + " closeResource() begin...");
		}
		if(isClosed){
			return;
		}
		try {
			if (rs != null) {
				rs.close();
			}
		} catch (SQLException e) {
			if (log.isDebugEnabled()){
				log.debug("Close ResultSet Error ! " + e.getMessage(),e);
			}		
		}finally{
			rs = null;
			if (resultSetTools != null) {
				resultSetTools.close();
			}
			isClosed = true;
		}			
		if (log.isDebugEnabled()){
			log.debug(name() + " closeResource() end.");
		}
	}

	public void cancel(CancelEvent event) throws DSException {
		// The event is stored before forwarding; if neither a holder nor resultSetTools exists
		// yet, storing it is all that happens.
		cancelEvent = event ;

		if (cancelListener != null){
			// Locking on the target serializes concurrent cancels against the same holder or tools
			// object.
			synchronized (cancelListener) {
				try {
					cancelListener.cancel(event);
				} catch (DSException e) {
					if (log.isDebugEnabled()) log.debug("Cancel relation data error occurs!");
					throw e;
				}
			}
		} else {
			if (resultSetTools != null) {
				synchronized (resultSetTools) {
					try {
						resultSetTools.cancel(event);
						// wasCanceled is updated only in this branch, which runs while no holder
						// exists yet.
						wasCanceled = resultSetTools.wasCanceled();
					} catch (DSException e) {
						if (log.isDebugEnabled()) 
							log.debug("Cancel relation data error occurs!");
						throw e;
					}
				}
				if (log.isDebugEnabled())
					log.debug(this.getClass().getName() + " is canceled!");
			}
		}
	}

	public String name() {
		// dataSourceName and queryName stay empty; rid is -1 when queryInfo is null or
		// getRawDataId throws, so rid 42 gives
		// "DemandQueryEngineImpl(dataSourceName:/queryName:/rid:42)".
		String dataSourceName ="";
		String queryName = "";
		int rid = -1;
		if(queryInfo != null){
			try{
				rid = queryInfo.getRawDataId();
			}catch(Throwable e){
				
			}
		}
		return "DemandQueryEngineImpl" + 
				"(dataSourceName:" +  dataSourceName+
				"/queryName:"+ queryName + 
				"/rid:"+ rid +")" ;
	}

}
