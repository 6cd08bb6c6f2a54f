/*
 * A variable expression naming an attribute, with a flag telling whether the name is qualified.
 */
package jet.dataengine.api.expression.variable;

public interface IReference extends IVariableExpression {

	String getAttributeName();

	boolean isQualifyName();
}
