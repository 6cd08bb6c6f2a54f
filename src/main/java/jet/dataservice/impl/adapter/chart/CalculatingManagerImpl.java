/*
 * Keeps a condition value object and an expression context, each null until its own setter runs,
 * and offers calculateCondition, which takes an array of WDbValue and returns a list of strings.
 */
package jet.dataservice.impl.adapter.chart;

import java.util.List;
import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.chart.ConditionValueObject;
import jet.dataservice.api.adapter.chart.ExpressionContext;

public class CalculatingManagerImpl {
	private ConditionValueObject conditionalContrObj;
	private ExpressionContext expressionContext;

	public List<String> calculateCondition(WDbValue[] wDbValue) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setConditionalContrObj(ConditionValueObject conditionValueObject) {
		this.conditionalContrObj = conditionValueObject;
	}

	public void setExpressionContext(ExpressionContext expressionContext) {
		this.expressionContext = expressionContext;
	}
}
