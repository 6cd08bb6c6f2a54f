package jet.dataengine.api.expression;

public interface IOperator {

	Object operatorType();
}
