package jet.dataengine8.core.queryengine.transform;

import jet.formula.JavaFormula;

public class DynamicQueryInfo extends AQueryInfo {

	public Object getLocalConditionsExpression() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getLocalSortExpression() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean hasBindInfo() {
		throw new UnsupportedOperationException("not written yet");
	}
}
