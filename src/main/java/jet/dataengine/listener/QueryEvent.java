package jet.dataengine.listener;

public class QueryEvent {

	public Throwable getError() {
		throw new UnsupportedOperationException("not written yet");
	}
}
