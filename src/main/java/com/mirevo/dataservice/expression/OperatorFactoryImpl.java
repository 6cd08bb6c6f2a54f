/*
 * Turns OperatorTypes int codes into operator objects. EQUALS gets its own EqualsImpl, and AND and
 * OR get AndImpl and OrImpl. Other condition codes, IN and NOT_IN included, become a
 * ConditionOperatorImpl holding the code. Binary logic operators are taken from the multi-logic
 * path, so only AND and OR codes are accepted there.
 */
package com.mirevo.dataservice.expression;

import com.mirevo.dataservice.expression.set.op.SortImpl;
import com.mirevo.dataservice.expression.tuple.op.AndImpl;
import com.mirevo.dataservice.expression.tuple.op.ConditionOperatorImpl;
import com.mirevo.dataservice.expression.tuple.op.OrImpl;
import com.mirevo.dataservice.expression.tuple.op.EqualsImpl;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IOperatorFactory;
import jet.dataengine.api.expression.OperatorTypes;
import jet.dataengine.api.expression.info.ISortInformationCollector;
import jet.dataengine.api.expression.info.ITopNInformation;
import jet.dataengine.api.expression.set.op.ISortOperator;
import jet.dataengine.api.expression.set.op.ITopNOperator;
import jet.dataengine.api.expression.tuple.op.IBinaryConditionOperator;
import jet.dataengine.api.expression.tuple.op.IBinaryLogicOperator;
import jet.dataengine.api.expression.tuple.op.IIn;
import jet.dataengine.api.expression.tuple.op.IMultiLogicOperator;
import jet.dataengine.api.expression.tuple.op.ISingleConditionOperator;
import jet.dataengine.api.expression.tuple.op.ISingleLogicOperator;
import jet.dataengine.api.expression.tuple.op.ITripleConditionOperator;

/** Makes the operators of the data engine's expressions. */
public class OperatorFactoryImpl implements IOperatorFactory {

	public IBinaryConditionOperator createBinaryConditionOp(int type) throws ConditionException {
		// EQUALS is tested first. For example, OperatorTypes.EQUALS returns an EqualsImpl, while a
		// code such as NOT_EQUALS falls through to a ConditionOperatorImpl built with that code.
		if (type == OperatorTypes.EQUALS)
			return new EqualsImpl();
		OperatorTypes.getOpTypeName(type);
		return new ConditionOperatorImpl(type);
	}

	public IBinaryLogicOperator createBinaryLogicOp(int type) throws ConditionException {
		// The cast requires AndImpl and OrImpl to implement IBinaryLogicOperator too, or a
		// ClassCastException follows. A code other than AND or OR raises createMultiLogicOp's
		// ConditionException before the cast runs.
		return (IBinaryLogicOperator) createMultiLogicOp(type);
	}

	/** AND or OR; another code raises a ConditionException. */
	public IMultiLogicOperator createMultiLogicOp(int type) throws ConditionException {
		if (type == OperatorTypes.AND)
			return new AndImpl();
		if (type == OperatorTypes.OR)
			return new OrImpl();
		throw new ConditionException("Not a logic operator: " + type);
	}

	public ISingleConditionOperator createSingleConsitionOp(int type) throws ConditionException {
		OperatorTypes.getOpTypeName(type);
		// One-operand conditions get the same ConditionOperatorImpl class as the others and are
		// told apart by the code passed in, so the caller must pass a one-operand code.
		return new ConditionOperatorImpl(type);
	}

	public ITripleConditionOperator createTripleConditionOp(int type) throws ConditionException {
		// Any code is accepted here too, so the caller must pass a code for a three-operand
		// condition.
		OperatorTypes.getOpTypeName(type);
		return new ConditionOperatorImpl(type);
	}

	public ISingleLogicOperator createNotOp() throws ConditionException {
		throw new UnsupportedOperationException("not written yet");
	}

	public IIn createInOp() throws ConditionException {
		// IN and NOT_IN use fixed codes, so these two methods take no argument.
		return new ConditionOperatorImpl(OperatorTypes.IN);
	}

	public IIn createNotInOp() throws ConditionException {
		return new ConditionOperatorImpl(OperatorTypes.NOT_IN);
	}

	public ISortOperator createSortOp(ISortInformationCollector info) throws ConditionException {
		// Wraps the given collector, such as one from
		// OperatorInforFactoryImpl.createSortInfoCollector, in a new SortImpl.
		return new SortImpl(info);
	}

	public ITopNOperator createTopNOp(ITopNInformation info) throws ConditionException {
		throw new UnsupportedOperationException("not written yet");
	}
}
