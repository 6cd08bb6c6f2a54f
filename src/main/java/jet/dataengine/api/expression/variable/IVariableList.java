/*
 * A variable expression that is itself an indexed list of variables, grown by adding constants or
 * parameters; indexing and sizing may throw ConditionException.
 */
package jet.dataengine.api.expression.variable;

import jet.dataengine.api.expression.ConditionException;

public interface IVariableList extends IVariableExpression {

	void addConstant(IConstant iConstant);

	void addParameter(IParameter iParameter);

	IVariableExpression getVariableExp(int i) throws ConditionException;

	int size() throws ConditionException;
}
