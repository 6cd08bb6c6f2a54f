package jet.dataengine.api.expression.tuple;

public interface ITupleExpression extends IExpression {

	int expressionType();

	Object getOperator();
}
