package jet.server.db.version;

public class ResultDetailRecord {

	public Object getReport() {
		throw new UnsupportedOperationException("not written yet");
	}
}
