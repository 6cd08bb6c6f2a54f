package jet.server.db.event;

public class RecordEventListenerManager {

	public static RecordEventListenerManager getInstance(String realmName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static RecordEventListenerManager getActiveInstance() {
		throw new UnsupportedOperationException("not written yet");
	}

	public NodeEventListener getNodeEventListener() {
		throw new UnsupportedOperationException("not written yet");
	}

	public VersionNodeEventListener getVersionNodeEventListener() {
		throw new UnsupportedOperationException("not written yet");
	}

	public VersionEventListener getVersionEventListener() {
		throw new UnsupportedOperationException("not written yet");
	}
}
