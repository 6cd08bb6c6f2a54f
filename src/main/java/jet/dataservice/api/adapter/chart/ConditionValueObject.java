/*
 * Conditional-format settings of a chart: default properties, fill type, percentage use and
 * filtered items.
 */
package jet.dataservice.api.adapter.chart;

import java.util.List;

public interface ConditionValueObject {

	Object getDefaultProperties();

	int getFillType();

	Object getFilteredItems(List<String> list);

	boolean usePercentage();
}
