package jet.dataengine8.core.pushdown;

public class ExpPushDownParser {

	public Object getLocalConditionExpression() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getSQLConditionString() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getSQLSortString() {
		throw new UnsupportedOperationException("not written yet");
	}
}
