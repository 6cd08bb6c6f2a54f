package jet.api;

public class QBEInfo {

	public QBEInfo(String arg0, String arg1, String arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getColumnName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getExpression() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getTableName() {
		throw new UnsupportedOperationException("not written yet");
	}

}
