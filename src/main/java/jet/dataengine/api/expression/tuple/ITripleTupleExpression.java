package jet.dataengine.api.expression.tuple;

import jet.dataengine.api.expression.IExpression;

public interface ITripleTupleExpression extends ITupleExpression {

	Object getExpression1();

	Object getExpression2();

	IExpression getExpression3();
}
