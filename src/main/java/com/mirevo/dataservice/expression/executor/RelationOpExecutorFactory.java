/*
 * Static lookups typed to return an IRelationOperatorExecutor for a relation operator. The binary
 * form takes a binary operator and two relation data inputs, and the single form takes a single
 * operator and one input. Both forms also take a string, an object and an IExpressionExecutorEnv.
 */
package com.mirevo.dataservice.expression.executor;

import com.mirevo.dataservice.api.expression.relational.op.IBinaryRelationOperator;
import com.mirevo.dataservice.api.expression.relational.op.ISingleRelationOperator;
import com.mirevo.dataservice.expression.executor.impl.IExpressionExecutorEnv;
import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.expression.executor.IRelationOperatorExecutor;

public class RelationOpExecutorFactory {

	public static IRelationOperatorExecutor getBinaryRelationOpExecutor(IBinaryRelationOperator iBinaryRelationOperator, String s, IRelationData iRelationData, IRelationData iRelationData3, Object o, IExpressionExecutorEnv iExpressionExecutorEnv) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static IRelationOperatorExecutor getSingleRelationOpExecutor(ISingleRelationOperator iSingleRelationOperator, String s, IRelationData iRelationData, Object o, IExpressionExecutorEnv iExpressionExecutorEnv) {
		throw new UnsupportedOperationException("not written yet");
	}
}
