package jet.datastream.chartConditionFC.cache;

import jet.datastream.chartConditionFC.context.ExpressionContext;
import jet.ireport.conditional.ConditionalControlObject;
import jet.report.chart.JetRptChartShValConditionalCtrl;

public class CacheShowValue_ConditionInfo {

	private ConditionalControlObject controlObj;

	private ExpressionContext expContext;

	public CacheShowValue_ConditionInfo(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ConditionalControlObject getControlObj() {
		return controlObj;
	}

	public ExpressionContext getExpContext() {
		return expContext;
	}

	public void setControlObj(JetRptChartShValConditionalCtrl arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setControlObj(ConditionalControlObject controlObj) {
		this.controlObj = controlObj;
	}

	public void setExpContext(ExpressionContext expContext) {
		this.expContext = expContext;
	}

}
