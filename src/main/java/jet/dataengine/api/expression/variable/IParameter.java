/*
 * Variable-expression subtype for parameters; it declares no members of its own.
 */
package jet.dataengine.api.expression.variable;

public interface IParameter extends IVariableExpression {
}
