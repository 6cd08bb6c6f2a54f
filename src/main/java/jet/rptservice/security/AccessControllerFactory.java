package jet.rptservice.security;

import java.security.acl.Permission;

import com.mirevo.security.api.AuthorizeManager;
import com.mirevo.security.api.SecurityService;
import com.mirevo.security.api.exception.InvalidResource;

/**
 * Makes the access controllers of the business logic security.
 */
public class AccessControllerFactory {

	/**
	 * The controller of the user's permissions on the resources of the catalog (universe) file.
	 */
	public static AccessController createAccessController(final String userName, String univName) {
		final AuthorizeManager am = SecurityService.getInstance().getCubeAuthorizeManager(univName);
		return new AccessController() {
			public boolean hasPermission(String resourceName, Permission permission) {
				// an unknown resource has no permission
				try {
					return am.checkPermission(userName, resourceName, permission);
				} catch (InvalidResource e) {
					return false;
				}
			}
		};
	}

	/**
	 * A controller that denies every permission on the resources of these qualified names
	 * (compared ignoring case) and grants it on all others.
	 */
	public static AccessController createAccessController(final String[] deniedNames) {
		return new AccessController() {
			public boolean hasPermission(String resourceName, Permission permission) {
				if (deniedNames != null && resourceName != null) {
					for (int i = 0; i < deniedNames.length; i++) {
						if (resourceName.equalsIgnoreCase(deniedNames[i])) {
							return false;
						}
					}
				}
				return true;
			}
		};
	}

}
