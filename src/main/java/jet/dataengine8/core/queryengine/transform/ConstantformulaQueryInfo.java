package jet.dataengine8.core.queryengine.transform;

import jet.connect.DbValue;
import jet.formula.JavaFormula;

public class ConstantformulaQueryInfo extends DynamicQueryInfo {

	public String[] getFormulaNames() {
		throw new UnsupportedOperationException("not written yet");
	}
}
