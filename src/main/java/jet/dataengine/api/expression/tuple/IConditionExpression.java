package jet.dataengine.api.expression.tuple;

import jet.dataengine.api.expression.tuple.op.ITupleOperator;

public interface IConditionExpression extends IBooleanExpression {

	String getName();
}
