package jet.dataengine.api.expression.variable;

public interface IConstant extends IVariableExpression {

	String getValue();

	boolean isSpecialField();

	void setValue(String s);
}
