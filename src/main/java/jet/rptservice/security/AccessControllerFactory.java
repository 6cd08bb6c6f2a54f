package jet.rptservice.security;

public class AccessControllerFactory {

	public static AccessController createAccessController(String arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static AccessController createAccessController(String[] arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
