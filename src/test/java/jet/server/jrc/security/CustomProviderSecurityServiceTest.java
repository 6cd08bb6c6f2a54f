/*
 * Checks that SecurityServiceImpl2, built with a realm and two anonymous providers, passes its own
 * realm to each provider call and turns the providers' answers into login, admin, privilege,
 * password-change and permission results. Both providers append to the shared calls list, so the
 * test can assert which calls reached them, in what order and with which arguments.
 */
package jet.server.jrc.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.security.acl.Permission;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jet.server.api.custom.security.AuthenticationProvider;
import jet.server.api.custom.security.AuthorizationProvider;
import jet.server.api.custom.security.SecurityListener;
import jet.server.intf.resource.Node;
import jet.server.intf.resource.Version;

import org.junit.jupiter.api.Test;

/** With custom security providers, the server asks them, under its realm, who may log in, change passwords and reach a resource. */
class CustomProviderSecurityServiceTest {

	/**
	 * Records provider calls in order; it is asserted after the password changes and cleared
	 * before the permission checks are traced.
	 */
	private final List<String> calls = new ArrayList<>();

	private final AuthenticationProvider authn = new AuthenticationProvider() {
		public boolean isValidUser(String realm, String user, String pw) {
			// Accepts admin/pw and ann/a only in realm r1, so a true result also proves the
			// service passed r1 as the realm.
			return ("admin".equals(user) && "pw".equals(pw) || "ann".equals(user) && "a".equals(pw)) && realm.equals("r1");
		}
		public boolean isAdminUser(String realm, String user) {
			return "admin".equals(user);
		}
		public String changePassword(String realm, String impl, String user, String oldPw, String newPw) {
			// The entry holds realm, second argument, user and new password, so the test sees
			// exactly which password changes got through the service's own checks.
			calls.add(realm + ":" + impl + ":" + user + ":" + newPw);
			return "OK";
		}
		public Iterator getRealmNames() {
			return null;
		}
		public void addSecurityListener(SecurityListener l) {
		}
		public boolean isEnableEdit() {
			return true;
		}
	};

	private final AuthorizationProvider authz = new AuthorizationProvider() {
		public boolean isPermissionOk(String realm, String user, String path, int version, Permission p) {
			// The recorded version shows what the service derived from its input: -1 for a plain
			// node, the version number for a Version node.
			calls.add(realm + ":" + user + ":" + path + ":" + version);
			return "ann".equals(user);
		}
		public boolean checkPrivilege(String realm, String user, String privilege) {
			return "admin".equals(user) && "schedule".equals(privilege);
		}
	};

	/**
	 * Builds a node as a dynamic proxy that answers only these four getters; any other call
	 * throws, so the test fails if the service asks the node for more.
	 */
	private static Node node(Class<? extends Node> kind, byte type, String path, Node parent, int version) {
		return (Node) Proxy.newProxyInstance(kind.getClassLoader(), new Class[] { kind }, (p, m, a) -> switch (m.getName()) {
			case "getNodeType" -> type;
			case "getAbsolutePath" -> path;
			case "getParent" -> parent;
			case "getVersionNumber" -> version;
			default -> throw new UnsupportedOperationException(m.getName());
		});
	}

	@Test
	void theProvidersDecideUnderTheRealm() throws Exception {
		SecurityServiceImpl2 s = new SecurityServiceImpl2("r1", authn, authz);
		assertTrue(s.isValidUser("ann", "a"));
		assertFalse(s.isValidUser("ann", "b"));
		assertTrue(s.isAdminUser("admin") && !s.isAdminUser("ann"));
		assertTrue(s.checkPrivilege("admin", "schedule"));
		assertFalse(s.checkPrivilege("ann", "schedule"));

		// The first argument marks an admin request: the admin with the right password reaches the
		// provider, while a wrong admin password or a non-admin caller gets the NOT_ADMIN code.
		assertEquals("OK", s.changePassword(true, "admin", "pw", "ann", "new"));
		assertEquals("SECURITY_ERR_28_NOT_ADMIN", s.changePassword(true, "admin", "bad", "ann", "new"));
		assertEquals("SECURITY_ERR_28_NOT_ADMIN", s.changePassword(true, "ann", "a", "bob", "new"));
		// Without the admin flag, a non-admin changing another user's password gets the NO_POWER
		// code and the provider is not called.
		assertEquals("SECURITY_ERR_27_USER_NO_POWER_CHANGE_PS", s.changePassword(false, "ann", "a", "bob", "new"));
		// Only the first of the four changes above reached the provider.
		assertEquals(List.of("r1:admin:ann:new"), calls);
		// an ordinary user changes their own password, given the right one
		assertEquals("OK", s.changePassword(false, "ann", "a", "ann", "new"));
		// The own-password change was recorded too, so the list is emptied before the permission
		// checks.
		calls.clear();

		Permission read = new Permission() {
		};
		Node report = node(Node.class, (byte) 1, "/Sales/r.cls", null, 0);
		assertTrue(s.checkPermission(report, "ann", read));
		// A type-3 Version proxy whose parent is the report: the recorded path is the parent's and
		// the version is 7, and bob is refused.
		assertFalse(s.checkPermission(node(Version.class, (byte) 3, "/Sales/r.cls/7", report, 7), "bob", read));
		// The path-and-version overload passes both straight through to the provider.
		assertTrue(s.checkPermission("/Sales", 2, "ann", read));
		assertEquals(List.of("r1:ann:/Sales/r.cls:-1", "r1:bob:/Sales/r.cls:7", "r1:ann:/Sales:2"), calls);
	}
}
