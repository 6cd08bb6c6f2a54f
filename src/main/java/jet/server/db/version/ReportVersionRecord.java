package jet.server.db.version;

public class ReportVersionRecord extends AbstractVersionRecord {

	public ReportVersionRecord(int version, String string, int i, String string2, long lValue, String string3, long lValue2, String string4) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getReportFile() {
		throw new UnsupportedOperationException("not written yet");
	}
}
