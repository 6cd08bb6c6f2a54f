package jet.datastream.chartConditionFC.calculating;

import java.util.List;
import jet.dataengine.api.DSException;
import jet.datastream.chartConditionFC.context.ExpressionContext;
import jet.ireport.conditional.ConditionalControlObject;
import jet.ireport.conditional.ControlledProperty;

/**
 * Evaluates the condition items of a conditional control object in an expression context: the
 * index of the item that applies (-1 for none) and the properties it sets.
 */
public class CalculatingManager {

	private ExpressionContext expressionContext;

	private ConditionalControlObject conditionalContrObj;

	private int expressionIdx = -1;

	private List<ControlledProperty> applyControlledProperties;

	/**
	 * Evaluates the items of the control object in order; the first that holds gives the index
	 * and its controlled properties, else the index is -1 and the defaults apply.
	 */
	public void dealFormattingCalculation() throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<ControlledProperty> getApplyControlledProperties() {
		return applyControlledProperties;
	}

	public int getExpressionIdx() {
		return expressionIdx;
	}

	public void setExpressionContext(ExpressionContext expressionContext) {
		this.expressionContext = expressionContext;
	}

	public void setConditionalContrObj(ConditionalControlObject conditionalContrObj) {
		this.conditionalContrObj = conditionalContrObj;
	}

}
