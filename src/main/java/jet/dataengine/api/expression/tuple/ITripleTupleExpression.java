package jet.dataengine.api.expression.tuple;

public interface ITripleTupleExpression extends ITupleExpression {

	Object getExpression1();

	Object getExpression2();

	Object getExpression3();
}
