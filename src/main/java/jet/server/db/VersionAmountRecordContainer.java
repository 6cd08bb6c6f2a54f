package jet.server.db;

public class VersionAmountRecordContainer {

	public int getMaxAmount(String catalog, String report) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setMaxAmount(String catalog, String report, String user, int amount) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void disableAmount(String catalog, String report, String user) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void commit() {
		throw new UnsupportedOperationException("not written yet");
	}
}
