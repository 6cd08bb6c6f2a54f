package jet.dataengine8.core.queryengine.transform;

import jet.formula.JavaFormula;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.connect.DbValue;
import jet.dataengine.api.expression.set.ISetExpression;

public class DynamicQueryInfo extends AQueryInfo {

	public ITupleExpression getLocalConditionsExpression() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ISetExpression getLocalSortExpression() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean hasBindInfo() {
		throw new UnsupportedOperationException("not written yet");
	}
}
