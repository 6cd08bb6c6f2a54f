/*
 * Tests UserAuthenticatorImpl with a SecurityService proxy registered under a test realm in
 * UserDataToolkit's static map before each test and removed after. The proxy makes admin the only
 * administrator, gives only ann the publish privilege, and throws NoSuchUserException when asked
 * to change ghost's password.
 */
package jet.server.jrc.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;

import jet.server.api.exception.NoSuchUserException;
import jet.server.intf.security.SecurityService;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Who may do what: privileges are asked of the realm's security service, administrators may
 * always stop and manage tasks, a user folder belongs to its owner alone, and a check that cannot
 * be made denies.
 */
class UserAuthenticatorImplTest {

	private static final String REALM = "authTestRealm";

	@BeforeEach
	void realm() {
		SecurityService service = (SecurityService) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { SecurityService.class }, (p, m, a) -> {
					switch (m.getName()) {
					case "isAdminUser":
						return "admin".equals(a[0]);
					case "checkPrivilege":
						return "ann".equals(a[0]) && "jrs.privilege_publish_report".equals(a[1]);
					case "changePassword":
						if ("ghost".equals(a[3]))
							throw new NoSuchUserException("no " + a[3]);
						return "changed " + a[3];
					default:
						return null;
					}
				});
		UserDataToolkit.htSecurityService.put(REALM, service);
	}

	@AfterEach
	void noRealm() {
		UserDataToolkit.htSecurityService.remove(REALM);
	}

	@Test
	void permissionsFollowPrivilegesAdministratorsAndOwners() {
		UserAuthenticatorImpl auth = new UserAuthenticatorImpl();
		// The privilege URI is matched whatever its case, and the answer comes from the service's
		// checkPrivilege.
		assertTrue(auth.isPermissionOk(REALM, "ann", "JRS.P_R_I_V_I_L_E_G_E_URI", "jrs.privilege_publish_report"));
		assertFalse(auth.isPermissionOk(REALM, "bob", "jrs.p_r_i_v_i_l_e_g_e_uri", "jrs.privilege_publish_report"));

		// An administrator stopping a task passes without any resource check.
		assertTrue(auth.isPermissionOk(REALM, "admin", "/SampleReports/a.cls", "jrs.stop_task"));

		// A path under USERFOLDERPATH is allowed only to the user named by the next segment, for
		// the folder and anything below it; annie does not count as ann, so the whole segment must
		// match.
		assertTrue(auth.isPermissionOk(REALM, "ann", "/USERFOLDERPATH/ann", "jrs.get_cat_rpts"));
		assertTrue(auth.isPermissionOk(REALM, "ann", "/USERFOLDERPATH/ann/my/a.cls", "jrs.delete_report"));
		assertFalse(auth.isPermissionOk(REALM, "bob", "/USERFOLDERPATH/ann/my/a.cls", "jrs.get_cat_rpts"));
		assertFalse(auth.isPermissionOk(REALM, "ann", "/USERFOLDERPATH/annie/a.cls", "jrs.get_cat_rpts"));
		// The overload with a version number applies the same owner rule.
		assertTrue(auth.isPermissionOk(REALM, "ann", "/USERFOLDERPATH/ann/a.cls", 2, "jrs.get_cat_rpts"));
		assertFalse(auth.isPermissionOk(REALM, "bob", "/USERFOLDERPATH/ann/a.cls", 2, "jrs.get_cat_rpts"));

		// no resource tree to ask: the check denies
		assertFalse(auth.isPermissionOk(REALM, "bob", "/SampleReports/a.cls", "jrs.stop_task"));
	}

	@Test
	void changingThePasswordOfAnUnknownUserAnswersWhy() {
		UserAuthenticatorImpl auth = new UserAuthenticatorImpl();
		// The service's answer is returned as is; a NoSuchUserException becomes a message naming
		// the user and the realm.
		assertEquals("changed ann", auth.changePassword(REALM, "admin", "ann", "old", "new"));
		assertEquals("user: ghost does not exist in realm: " + REALM, auth.changePassword(REALM, "admin", "ghost", "old", "new"));
	}
}
