package jet.dataengine.api.expression;

public interface IOperatorInformation {

	Object informationType();
}
