/*
 * Chart value that holds a WDbValue together with a condition value item and default properties,
 * both untyped; each field stays null until its setter runs.
 */
package jet.dataservice.impl.adapter.chart;

import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.chart.ChartValueObject;

public class ChartValueObjectImpl implements ChartValueObject {
	private Object conditionValueItem;
	private Object defaultProperties;
	private WDbValue value;

	public void setConditionValueItem(Object o) {
		this.conditionValueItem = o;
	}

	public void setDefaultProperties(Object o) {
		this.defaultProperties = o;
	}

	public void setValue(WDbValue wDbValue) {
		this.value = wDbValue;
	}
}
