package jet.dataengine.api.expression.variable;

public interface IConstant extends IVariableExpression {

	String getName();

	String getValue();

	boolean isSpecialField();

	void setDataType(int i);

	void setValue(String s);
}
