package jet.dataengine.api.expression.tuple;

import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.op.ITupleOperator;

public interface ISingleConditionExpression extends IConditionExpression {

	IExpression getExpression();
}
