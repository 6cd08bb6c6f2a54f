package jet.dataengine.api.expression;

import jet.dataengine.api.expression.set.ISortExpression;
import jet.dataengine.api.expression.set.ITopNExpression;
import jet.dataengine.api.expression.set.op.ISortOperator;
import jet.dataengine.api.expression.set.op.ITopNOperator;
import jet.dataengine.api.expression.tuple.IBinaryConditionExpression;
import jet.dataengine.api.expression.tuple.IBinaryLogicExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.expression.tuple.IMultiLogicExpression;
import jet.dataengine.api.expression.tuple.ISingleConditionExpression;
import jet.dataengine.api.expression.tuple.ISingleLogicExpression;
import jet.dataengine.api.expression.tuple.ITripleConditionExpression;
import jet.dataengine.api.expression.tuple.op.IBinaryConditionOperator;
import jet.dataengine.api.expression.tuple.op.IBinaryLogicOperator;
import jet.dataengine.api.expression.tuple.op.IIn;
import jet.dataengine.api.expression.tuple.op.IMultiLogicOperator;
import jet.dataengine.api.expression.tuple.op.ISingleConditionOperator;
import jet.dataengine.api.expression.tuple.op.ISingleLogicOperator;
import jet.dataengine.api.expression.tuple.op.ITripleConditionOperator;
import jet.dataengine.api.expression.variable.IConstant;
import jet.dataengine.api.expression.variable.IFormula;
import jet.dataengine.api.expression.variable.IParameter;
import jet.dataengine.api.expression.variable.IReference;
import jet.dataengine.api.expression.variable.IVariableExpression;
import jet.dataengine.api.expression.variable.IVariableList;

/**
 * Makes expressions: variables (references, constants, formulas, parameters, lists), condition
 * and logic expressions over them, and sort and top N expressions. Names that can't be resolved
 * and operands of the wrong kind raise a ConditionException.
 */
public interface IExpressionFactory {

	IReference createReference(String name) throws ConditionException;

	/** A reference to a column; bQualified tells that the name is a qualified (business view) name. */
	IReference createReference(String name, boolean bQualified) throws ConditionException;

	/** A reference to a column of the data container, by its display name. */
	IReference createDataContainerReference(String name) throws ConditionException;

	IConstant createConstant(String value) throws ConditionException;

	/** A constant; bSpecialField tells that the value names a special field. */
	IConstant createConstant(String value, boolean bSpecialField) throws ConditionException;

	IFormula createFormula(String name) throws ConditionException;

	IParameter createParameter(String name, boolean bQualified) throws ConditionException;

	IVariableList createVariableList(String values) throws ConditionException;

	ISingleConditionExpression createSingleConditionExp(ISingleConditionOperator op,
			IVariableExpression exp) throws ConditionException;

	IBinaryConditionExpression createBinaryConditionExp(IBinaryConditionOperator op,
			IVariableExpression exp1, IVariableExpression exp2) throws ConditionException;

	IBinaryConditionExpression createBinaryInExp(IIn op, IVariableExpression exp,
			IVariableList values) throws ConditionException;

	ITripleConditionExpression createTripleConditionExp(ITripleConditionOperator op,
			IVariableExpression exp1, IVariableExpression exp2, IVariableExpression exp3)
			throws ConditionException;

	ISingleLogicExpression createSingleLogicExp(ISingleLogicOperator op, IBooleanExpression exp)
			throws ConditionException;

	IBinaryLogicExpression createBinaryLogicExp(IBinaryLogicOperator op, IBooleanExpression exp1,
			IBooleanExpression exp2) throws ConditionException;

	IMultiLogicExpression createMultiLogicExp(IMultiLogicOperator op, IExpression[] exps)
			throws ConditionException;

	ISortExpression createSortExp(ISortOperator op) throws ConditionException;

	ITopNExpression createTopNExp(ITopNOperator op) throws ConditionException;
}
