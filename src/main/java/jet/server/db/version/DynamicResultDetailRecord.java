package jet.server.db.version;

public class DynamicResultDetailRecord {

	public Object getReport() {
		throw new UnsupportedOperationException("not written yet");
	}
}
