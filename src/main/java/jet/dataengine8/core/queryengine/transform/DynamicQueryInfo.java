package jet.dataengine8.core.queryengine.transform;

import jet.dataengine.api.expression.tuple.ITupleExpression;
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
