package jet.dataengine.api.expression.variable;

import com.mirevo.web.beans.Value;

public interface IUnCheckedVariableExpression extends IVariableExpression {

	Value getValue();

	void setValue(String s);
}
