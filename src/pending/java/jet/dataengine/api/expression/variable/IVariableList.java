package jet.dataengine.api.expression.variable;

public interface IVariableList extends IVariableExpression {

	void addConstant(IConstant iConstant);

	void addParameter(IParameter iParameter);

	String getName();

	IVariableExpression getVariableExp(int i);

	int size();
}
