package jet.dataengine.api.expression.tuple.op;

public interface ITupleOperator extends IOperator {

	int operatorType();
}
