package jet.dataengine.api.expression.tuple;

import com.mirevo.web.beans.Expression;

public interface ISingleBooleanExpression extends IBooleanExpression {

	Expression getExpression();
}
