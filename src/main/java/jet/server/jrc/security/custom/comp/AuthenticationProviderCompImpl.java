package jet.server.jrc.security.custom.comp;

import jet.server.userman.UserAuthenticator;

public class AuthenticationProviderCompImpl {

	public static UserAuthenticator getUserAuthenticator() {
		throw new UnsupportedOperationException("not written yet");
	}
}
