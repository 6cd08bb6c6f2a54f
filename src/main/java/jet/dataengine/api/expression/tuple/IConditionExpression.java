package jet.dataengine.api.expression.tuple;

public interface IConditionExpression extends IBooleanExpression {

	String getName();
}
