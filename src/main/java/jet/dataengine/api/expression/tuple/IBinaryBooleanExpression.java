package jet.dataengine.api.expression.tuple;

public interface IBinaryBooleanExpression extends IBooleanExpression {

	Object getExpression1();

	Object getExpression2();
}
