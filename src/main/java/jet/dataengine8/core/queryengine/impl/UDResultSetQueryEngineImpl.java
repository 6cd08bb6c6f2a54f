/*
 * Runs a query over a user-defined hierarchical result set. execute builds relation metadata from
 * the query's attribute container, wraps the container in a Relation4ResultSetPool, sorts it when
 * a sort expression was supplied, and may append a fetch-time column, leaving the outcome in the
 * inherited relationData field. Cancellation is polled between stages; timings go into
 * fetchMessage, and isFinished marks success. closeResource releases the dataset under a lock and
 * drops the other references.
 */
package jet.dataengine8.core.queryengine.impl;

import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.expression.executor.conditiontools.CancelActionException;
import com.mirevo.dataservice.expression.executor.conditiontools.RelationConditionTool;
import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.RelationMetaData;
import com.mirevo.dataservice.relational.RelationMetaDataFactory;
import com.mirevo.dataservice.relational.RelationOption;
import com.mirevo.dataservice.relational.swap.Relation4ResultSetPool;

import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.ExpressionTypes;
import jet.dataengine.api.expression.set.ISetExpression;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine.listener.JCancelListener;
import jet.dataengine8.core.queryengine.UDResultSetQueryEngine;
import jet.dataengine8.core.queryengine.transform.AttributeContainer;
import jet.dataengine8.core.queryengine.transform.ResultSetQueryInfo;
import jet.dataengine8.core.queryengine.transform.UDResultSetQueryInfo;
import jet.datasource.JRHierarchicalDataset;
import jet.formula.JavaFormula;

/**
 * 
 * This class represents the query engine which processes the user definied
 * result set.
 * 
 * 
 */
public class UDResultSetQueryEngineImpl extends ADynamicQueryEngine implements UDResultSetQueryEngine {
	/**
	 * Closed and set to null by closeResource, so later calls skip the close.
	 */
	private JRHierarchicalDataset hdsResultSet;

	private AttributeContainer container;

	private JavaFormula javaF;

	private ITupleExpression filterExp;

	/**
	 * Applied in execute only when not null, after the pool relation is built.
	 */
	private ISetExpression sortExp;

	/**
	 * 
	 * Creates a new UDResultSetQueryEngineImpl.
	 * 
	 */
	public UDResultSetQueryEngineImpl(UDResultSetQueryInfo queryInfo) {
		super(queryInfo);

		this.hdsResultSet = queryInfo.getHDSResultSet();
		// These asserts run only when assertions are enabled; otherwise a null dataset or
		// container goes unchecked here.
		assert hdsResultSet != null : "JRHierarchicalDataset was null";
		container = queryInfo.getAttributeContainer();
		assert container != null : "att container was null";
		javaF = queryInfo.getJavaFormula();
		// Raw local condition and sort expressions are converted through inherited helpers before
		// storage.
		filterExp = getFilterExpression(queryInfo.getLocalConditionsExpression());
		sortExp = getSetExpression(queryInfo.getLocalSortExpression());

		throw new UnsupportedOperationException();
	}

	/**
	 * Holds the engine lock and then the dataset lock while closing; nulling the field afterwards
	 * makes a repeated call harmless.
	 */
	public synchronized void closeResource() throws DSException {

		if (hdsResultSet != null) {
			synchronized (hdsResultSet) {
				hdsResultSet.close();
				hdsResultSet = null;
			}
		}
		container = null;
		javaF = null;
		filterExp = null;
		sortExp = null;
	}

	public int type() {
		return 263168;
	}

	public void execute() throws DSException {

		// Checked only when assertions are enabled.
		assert queryInfo.queryInfoType() == 81920 : "query infor type error "
				+ queryInfo.queryInfoType();

		ResultSetQueryInfo tmpQuery = (ResultSetQueryInfo) queryInfo;

		log.info(2620,
				new Object[] { "DYQ user definied resultSet query engine start running" });

		isFinished = false;
		// Date and time are both taken from the clock at start; the fetch time later fills the
		// optional extra column.
		fetchMessage.setFetchDate(System.currentTimeMillis());
		fetchMessage.setFetchTime(System.currentTimeMillis());
		try {

			// Metadata is built under an empty name from the query's container; its attributes,
			// the query options and specialFields form the relation option.
			RelationMetaData retMetaData = RelationMetaDataFactory.create("", queryInfo.getAttributeContainer());

			JAttribute[] attrs = retMetaData.getAttributes();

			RelationOption relationOption = new RelationOption(queryInfo.getOptions(), attrs, specialFields);
			// Cancellation is polled here and after each later stage.
			tryCanceled();

			IRelationData tmpData = new Relation4ResultSetPool(container, relationOption);

			// IO time is read from the unsorted relation right after it is created, before any
			// sorting.
			fetchMessage.setIoTime(tmpData.getIOTime());
			this.relationData = tmpData;
			tryCanceled();

			// if there is a sort expression, do the sort

			if (sortExp != null) {
				// The sort must be a set expression; any other kind fails with DSException 2620
				// naming its expression type.
				if (!ExpressionToolKit.isSetExp(sortExp.expressionType()))
					throw new DSException(
							2620,
							new Object[] { "expression type error : "
									+ ExpressionTypes.getExpressionName(sortExp.expressionType()) });

				RelationConditionTool sorter = RelationConditionTool.getInstance(sortExp, container, javaF,
						specialFields);

				// The sorter returns a new relation that replaces the stored one; if it can listen
				// for cancellation, it is registered so a cancel can reach the sort.
				relationData = sorter.doAction(relationData);

				if (relationData instanceof JCancelListener)
					setCancelListener((JCancelListener) relationData);
			}

			tryCanceled();

			// add extendField for fetchTime
			if (queryInfo.getNeedSystemRefreshTime()) {
				// The column value comes from the fetch time set at the start, checked against the
				// current, possibly sorted, metadata and then wrapped as an extendable relation
				// under the name extendFetchTime.
				DbValue dbv = this.createDbVavalueForFetchTime(
						this.fetchMessage.getFetchTime(), relationData.getMetaData());
				DbValue[] dbvs = new DbValue[1];
				dbvs[0] = dbv;
				this.relationData = createExtendableRelationData("extendFetchTime", relationData, dbvs);
			}

			// Reached only when every stage succeeds; on any exception isFinished stays false.
			isFinished = true;

			log
					.info(
							2621,
							new Object[] { "user definied resultSet query engine running finished correctly" });
			return;
		} catch (CancelActionException e) {
			// Cancellation is logged at info level and rethrown without setting the breakdown
			// flag.
			log.info(2622,
					new Object[] { "constant formula execute canceled" });
			throw e;
		} catch (DSException exp) {
			// Other DSExceptions mark the engine as broken down before logging and rethrowing;
			// unchecked exceptions pass through with neither step.
			setBreakDown(true);
			log
					.error(
							2623,
							new Object[] { "user definied resultSet query engine interrupted by exception!" }, exp);
			throw exp;
		}
	}
}
