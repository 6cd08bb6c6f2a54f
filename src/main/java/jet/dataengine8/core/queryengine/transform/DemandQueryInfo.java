package jet.dataengine8.core.queryengine.transform;

import jet.dataengine.api.query.SpecialFields;
import jet.dataengine8.core.queryengine.atapter.QueryOption;
import jet.formula.JavaFormula;

public class DemandQueryInfo extends AQueryInfo {

	public Object getLocalConditionsExpression() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getLocalSortExpression() {
		throw new UnsupportedOperationException("not written yet");
	}
}
