/*
 * Most operators come from an int code; sort and top N operators instead come from information
 * objects of the kinds IOperatorInforFactory builds, and NOT, IN and NOT IN need no argument at
 * all.
 */
package jet.dataengine.api.expression;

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

/**
 * Makes the operators of expressions from their codes (see {@link OperatorTypes}). A code that
 * does not fit the kind of operator asked for raises a ConditionException.
 */
public interface IOperatorFactory {

	/**
	 * The code must name a binary condition operator; other codes raise.
	 */
	IBinaryConditionOperator createBinaryConditionOp(int type) throws ConditionException;

	IBinaryLogicOperator createBinaryLogicOp(int type) throws ConditionException;

	IMultiLogicOperator createMultiLogicOp(int type) throws ConditionException;

	/**
	 * Takes a single condition code, such as the null tests OperatorToolKit checks.
	 */
	ISingleConditionOperator createSingleConsitionOp(int type) throws ConditionException;

	ITripleConditionOperator createTripleConditionOp(int type) throws ConditionException;

	/**
	 * Fixed operators take no code, so no code can mismatch their kind.
	 */
	ISingleLogicOperator createNotOp() throws ConditionException;

	/**
	 * The result is what createBinaryInExp takes, with a variable list.
	 */
	IIn createInOp() throws ConditionException;

	IIn createNotInOp() throws ConditionException;

	/**
	 * Takes the collector, not one ISortInformation, as from createSortInfoCollector.
	 */
	ISortOperator createSortOp(ISortInformationCollector info) throws ConditionException;

	ITopNOperator createTopNOp(ITopNInformation info) throws ConditionException;
}
