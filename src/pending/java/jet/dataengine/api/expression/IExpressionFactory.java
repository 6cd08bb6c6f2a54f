package jet.dataengine.api.expression;

import jet.dataengine.api.expression.set.ISortExpression;
import jet.dataengine.api.expression.set.ITopNExpression;
import jet.dataengine.api.expression.set.op.ISortOperator;
import jet.dataengine.api.expression.set.op.ITopNOperator;
import jet.dataengine.api.expression.tuple.IBinaryConditionExpression;
import jet.dataengine.api.expression.tuple.IBinaryLogicExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.expression.tuple.IConditionExpression;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine.api.expression.tuple.op.IBinaryConditionOperator;
import jet.dataengine.api.expression.tuple.op.IBinaryLogicOperator;
import jet.dataengine.api.expression.tuple.op.IIn;
import jet.dataengine.api.expression.tuple.op.IMultiLogicOperator;
import jet.dataengine.api.expression.tuple.op.ISingleConditionOperator;
import jet.dataengine.api.expression.tuple.op.ISingleLogicOperator;
import jet.dataengine.api.expression.tuple.op.ITripleConditionOperator;
import jet.dataengine.api.expression.variable.IConstant;
import jet.dataengine.api.expression.variable.IReference;
import jet.dataengine.api.expression.variable.IVariableExpression;
import jet.dataengine.api.expression.variable.IVariableList;

public interface IExpressionFactory {

	IExpression createBinaryConditionExp(IBinaryConditionOperator iBinaryConditionOperator, IVariableExpression iVariableExpression, IVariableExpression iVariableExpression2);

	IBinaryConditionExpression createBinaryConditionExp(IBinaryConditionOperator iBinaryConditionOperator, IReference iReference, IConstant iConstant);

	IConditionExpression createBinaryConditionExp(IBinaryConditionOperator iBinaryConditionOperator, IVariableExpression iVariableExpression, IVariableList iVariableList);

	IConditionExpression createBinaryConditionExp(IBinaryConditionOperator iBinaryConditionOperator, IVariableExpression iVariableExpression, IConstant iConstant);

	void createBinaryInExp(IIn iIn, IVariableExpression iVariableExpression, IVariableList iVariableList);

	IExpression createBinaryLogicExp(IBinaryLogicOperator iBinaryLogicOperator, IBooleanExpression iBooleanExpression, IBinaryConditionExpression iBinaryConditionExpression);

	ITupleExpression createBinaryLogicExp(IBinaryLogicOperator iBinaryLogicOperator, IBooleanExpression iBooleanExpression, IBooleanExpression iBooleanExpression2);

	IBinaryLogicExpression createBinaryLogicExp(IBinaryLogicOperator iBinaryLogicOperator, IConditionExpression iConditionExpression, IConditionExpression iConditionExpression2);

	IBinaryLogicExpression createBinaryLogicExp(IBinaryLogicOperator iBinaryLogicOperator, IBinaryLogicExpression iBinaryLogicExpression, IConditionExpression iConditionExpression);

	IExpression createConstant(String s);

	IExpression createConstant(String s, boolean b);

	IVariableExpression createDataContainerReference(String s);

	IVariableExpression createFormula(String s);

	IExpression createMultiLogicExp(IMultiLogicOperator iMultiLogicOperator, IExpression[] iExpression);

	IVariableExpression createParameter(String s, boolean b);

	IVariableExpression createReference(String s, boolean b);

	IVariableExpression createReference(String s);

	IExpression createSingleConditionExp(ISingleConditionOperator iSingleConditionOperator, IVariableExpression iVariableExpression);

	IExpression createSingleLogicExp(ISingleLogicOperator iSingleLogicOperator, IBooleanExpression iBooleanExpression);

	ISortExpression createSortExp(ISortOperator iSortOperator);

	ITopNExpression createTopNExp(ITopNOperator iTopNOperator);

	IExpression createTripleConditionExp(ITripleConditionOperator iTripleConditionOperator, IVariableExpression iVariableExpression, IVariableExpression iVariableExpression2, IVariableExpression iVariableExpression3);

	IVariableList createVariableList(String s);
}
