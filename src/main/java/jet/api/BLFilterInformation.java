package jet.api;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;

public class BLFilterInformation {

	public BLFilterInformation(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDescription(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDisplayName(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setException(ConditionException arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setIExpression(IExpression arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
