package jet.server.crd;

public class ExtRunningCRDInfo {

	public ExtRunningCRDInfo(ExtCRDInfo info) {
		throw new UnsupportedOperationException("not written yet");
	}
}
