package jet.dataengine.api.expression.variable;

public interface IUnCheckedVariableExpression extends IVariableExpression {

	Object getValue();

	void setValue(String s);
}
