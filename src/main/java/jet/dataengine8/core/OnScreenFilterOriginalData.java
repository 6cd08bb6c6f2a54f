/*
 * Its only constructor takes a relation, an expression and parameter values and throws
 * UnsupportedOperationException, so no instance can be created.
 */
package jet.dataengine8.core;

import com.mirevo.dataservice.relational.IRelationData;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.query.ParameterValueList;

public class OnScreenFilterOriginalData {

	public OnScreenFilterOriginalData(IRelationData iRelationData, IExpression iExpression, ParameterValueList parameterValueList) {
		throw new UnsupportedOperationException("not written yet");
	}
}
