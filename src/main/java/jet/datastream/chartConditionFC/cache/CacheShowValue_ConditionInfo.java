package jet.datastream.chartConditionFC.cache;

import jet.datastream.chartConditionFC.context.ExpressionContext;
import jet.ireport.conditional.ConditionalControlObject;

/**
 * The cached conditional formatting of one show value condition control, under the control's
 * instance name: the control object and the expression context made for it.
 */
public class CacheShowValue_ConditionInfo {

	private String key;

	private ConditionalControlObject controlObj;

	private ExpressionContext expContext;

	public CacheShowValue_ConditionInfo(String key) {
		this.key = key;
	}

	public ConditionalControlObject getControlObj() {
		return controlObj;
	}

	public ExpressionContext getExpContext() {
		return expContext;
	}

	public void setControlObj(ConditionalControlObject controlObj) {
		this.controlObj = controlObj;
	}

	public void setExpContext(ExpressionContext expContext) {
		this.expContext = expContext;
	}

}
