package jet.dataengine8.core.queryengine.transform;

import jet.datasource.JRHierarchicalDataset;
import jet.formula.JavaFormula;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine.api.expression.set.ISetExpression;

public class UDResultSetQueryInfo extends DynamicQueryInfo {

	public JRHierarchicalDataset getHDSResultSet() {
		throw new UnsupportedOperationException("not written yet");
	}
}
