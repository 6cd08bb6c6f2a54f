package jet.datastream.chartConditionFC.calculating;

import jet.datastream.chartConditionFC.context.ExpressionContext;

public class CalculatingManager {

	public void dealFormattingCalculation() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getApplyControlledProperties() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getExpressionIdx() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setExpressionContext(ExpressionContext arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
