package jet.server.db.version;

public class ResultDetailedInfo {

	public ResultDetailedInfo(String string, Object object, String string2, int i, long lValue, long lValue2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getResult() {
		throw new UnsupportedOperationException("not written yet");
	}

	public long getViewedFormats() {
		throw new UnsupportedOperationException("not written yet");
	}

	public long getPlsResultBits() {
		throw new UnsupportedOperationException("not written yet");
	}

	public long getSecConstraintBits() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getReportDisplayname() {
		throw new UnsupportedOperationException("not written yet");
	}
}
