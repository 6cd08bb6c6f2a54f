package jet.api;

public class SubLinkInfo {

	public SubLinkInfo(String arg0, String arg1, String arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

}
