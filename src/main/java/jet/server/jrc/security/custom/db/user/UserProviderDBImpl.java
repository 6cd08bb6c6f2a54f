package jet.server.jrc.security.custom.db.user;

public class UserProviderDBImpl {

	public static boolean isValidPrincipalName(String name) {
		throw new UnsupportedOperationException("not written yet");
	}
}
