package jet.server.jrc.security.custom.comp;

import jet.Classes;
import jet.server.log.ServiceLogger;
import jet.server.userman.JReportImplementation;
import jet.server.userman.UserAuthenticator;

public class AuthenticationProviderCompImpl {

	private static UserAuthenticator userAuthenticator;

	/**
	 * @return the user authenticator of the customer that bin/classes.properties names as
	 *         "class.UserAuthenticator"; null where it names none or the server's own.
	 */
	public static synchronized UserAuthenticator getUserAuthenticator() {
		if (userAuthenticator == null && Classes.getClass("UserAuthenticator") != null) {
			try {
				Object authenticator = Classes.newInstance("UserAuthenticator");
				if (!(authenticator instanceof JReportImplementation))
					userAuthenticator = (UserAuthenticator) authenticator;
			} catch (Exception e) {
				ServiceLogger.logError(e);
			}
		}
		return userAuthenticator;
	}
}
