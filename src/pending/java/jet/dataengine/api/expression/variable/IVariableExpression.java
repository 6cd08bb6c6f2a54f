package jet.dataengine.api.expression.variable;

public interface IVariableExpression extends IExpression {

	int expressionType();

	int getDataType();

	String getName();

	void setDataType(int i);
}
