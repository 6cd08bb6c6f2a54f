package jet.dataengine.api.expression.variable;

public interface IVariableList extends IVariableExpression {

	void addConstant(IConstant iConstant);

	void addParameter(IParameter iParameter);

	IVariableExpression getVariableExp(int i);

	int size();
}
