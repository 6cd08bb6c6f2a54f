package jet.dataengine.api.expression.variable;

public interface IUnCheckedVariableExpression extends IVariableExpression {

	void setValue(String s);
}
