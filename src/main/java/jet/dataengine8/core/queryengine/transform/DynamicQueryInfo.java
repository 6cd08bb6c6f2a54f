package jet.dataengine8.core.queryengine.transform;

import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine.api.expression.set.ISetExpression;

public class DynamicQueryInfo extends AQueryInfo {

	public ITupleExpression getLocalConditionsExpression() {
		return (ITupleExpression) query.getFilters();
	}

	public ISetExpression getLocalSortExpression() {
		return (ISetExpression) query.getSorter();
	}

	public boolean hasBindInfo() {
		// the container names the columns by the mapping names bound to them
		return attributeContainer.getDisplayMappingNames() != null;
	}
}
