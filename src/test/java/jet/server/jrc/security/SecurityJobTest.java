/*
 * Starts a real report server in a temporary home with the licence check passed, then drives the
 * active realm's security through SecurityServiceImpl, the authentication provider, the session
 * manager and the resource tree. Each test stops its server in a finally block, and the after-each
 * hook resets the licence state. The start helper copies the shipped configuration, writes free
 * ports into server.properties and waits until the main port accepts connections.
 */
package jet.server.jrc.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.BehindLicence;
import jet.ReportEnv;
import jet.cs.ExProperties;
import jet.server.ServerEnv;
import jet.server.api.Authenticator;
import jet.server.api.TooManyUsersException;
import jet.server.api.UserSession;
import jet.server.api.custom.security.AuthenticationProvider;
import jet.server.api.custom.security.user.UserProvider;
import jet.server.intf.security.User;
import jet.server.api.exception.UserExistsException;
import jet.server.api.http.HttpUtil;
import jet.server.jrc.resource.ResourceTreeManagerImpl;
import jet.server.jrc.security.custom.DefaultAuthenticationProvider;
import jet.server.jrc.security.custom.db.SecurityDBEnv;
import jet.server.jrserver.JRUserSessionManager;
import server.servlet.http.HttpAdminServer;

/** Behind the licence check, the running server's realm: an administrator adds users and a role and grants a folder. */
class SecurityJobTest {

	@AfterEach
	void leave() {
		// Undoes the pass and user count set in start, which are shared static state.
		BehindLicence.reset();
	}

	static int freePort() throws Exception {
		return jet.server.ServerPagesTest.freePort();
	}

	static server.servlet.http.HttpServer start(Path home) throws Exception {
		// Ten licensed users and no extra settings.
		return start(home, 10, "");
	}

	/** The server of the report home, behind the check of a licence of the users given, with settings added. */
	static server.servlet.http.HttpServer start(Path home, int users, String settings) throws Exception {
		Path bin = Files.createDirectories(home.resolve("bin"));
		// Copies the shipped bin files and the default realm's properties into the temporary home,
		// replacing whatever a previous start left there.
		for (String f : new String[] { "servlet.properties", "admin.properties", "security.xml" })
			Files.copy(Path.of("src/main/dist/bin", f), bin.resolve(f), StandardCopyOption.REPLACE_EXISTING);
		Path realm = Files.createDirectories(home.resolve("realms/defaultRealm"));
		Files.copy(Path.of("src/main/dist/realms/defaultRealm/realm.properties"), realm.resolve("realm.properties"), StandardCopyOption.REPLACE_EXISTING);
		int port = freePort();
		// Both shipped port lines are rewritten to free ports and the extra settings are appended
		// at the end; a replace only has effect if server.properties holds exactly that line.
		Files.writeString(bin.resolve("server.properties"), Files.readString(Path.of("src/main/dist/bin/server.properties"))
				.replace("httpserver.port=8888", "httpserver.port=" + port)
				.replace("httpserver.admin.port=8889", "httpserver.admin.port=" + freePort()) + settings);
		// The home is given as a system property, and the cached home path is cleared before the
		// server is built.
		System.setProperty("reporthome", home.toString());
		ServerEnv.homePath = null;
		BehindLicence.pass();
		// The licence's user count comes from the argument; the session test passes 1.
		BehindLicence.set(ReportEnv.class, "users", users);
		server.servlet.http.HttpServer server = new server.servlet.http.HttpServer(new ExProperties(), false);
		// The admin server is built from the server properties, attached to the server and started
		// before it.
		HttpAdminServer admin = new HttpAdminServer(ServerEnv.getServerProps(), server);
		server.setAdminServer(admin);
		admin.start();
		server.start();
		// started once it takes connections
		for (int i = 0; i < 50; i++) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				break;
			} catch (java.io.IOException e) {
				Thread.sleep(100);
			}
		}
		return server;
	}

	@Test
	void adminIsCheckedByThePasswordItsNameGivesAWrongOneIsRefused(@TempDir Path home) throws Exception {
		server.servlet.http.HttpServer server = start(home);
		try {
			String realm = ServerEnv.getActiveRealm();
			// the server's provider, and the example one that security.xml may name instead
			for (AuthenticationProvider authentication : new AuthenticationProvider[] {
					UserDataToolkit.getSecurityCache(realm).getAuthenticationProvider(), new DefaultAuthenticationProvider() }) {
				assertTrue(authentication.isValidUser(realm, "admin", "admin"));
				assertTrue(authentication.isAdminUser(realm, "admin"));
				assertFalse(authentication.isAdminUser(realm, "guest"));
				assertFalse(authentication.isValidUser(realm, "admin", "Admin"));
				assertFalse(authentication.isValidUser(realm, "nobody", "admin"));
			}
		} finally {
			server.quitWithoutExit();
		}
	}

	/**
	 * Two users of one password store it under digests of their own salts and both log in with it; a password stored
	 * before, as its unsalted digest, still logs in.
	 */
	@Test
	void aPasswordIsStoredSaltedAndAnOlderUnsaltedOneStillLogsIn(@TempDir Path home) throws Exception {
		server.servlet.http.HttpServer server = start(home);
		try {
			String realm = ServerEnv.getActiveRealm();
			SecurityServiceImpl security = (SecurityServiceImpl) UserDataToolkit.getSecurityService(realm);
			// addNewUser returns null on success; both users get the same password.
			assertNull(security.addNewUser("admin", "u1", "", "", "", null, "pw", false, 0, null, true, 0, false));
			assertNull(security.addNewUser("admin", "u2", "", "", "", null, "pw", false, 0, null, true, 0, false));
			jet.server.db.security2.UserTable users = SecurityDBEnv.getSecurityData(realm).getUserTable();
			String stored = users.getUserRecordbyUN("u1").getPassword();
			// Different stored values for one password show a per-user salt, and differing from
			// the plain MD5 shows the value is not unsalted.
			assertFalse(stored.equals(users.getUserRecordbyUN("u2").getPassword()));
			assertFalse(stored.equals(ResourceProtector.getMD5("pw")));
			AuthenticationProvider authentication = UserDataToolkit.getSecurityCache(realm).getAuthenticationProvider();
			assertTrue(authentication.isValidUser(realm, "u1", "pw"));
			assertTrue(authentication.isValidUser(realm, "u2", "pw"));
			assertFalse(authentication.isValidUser(realm, "u1", "pw2"));

			// Writing the plain MD5 of old straight into the table imitates an unsalted password;
			// it must log in with old and no longer with pw.
			users.updatePassword("u2", ResourceProtector.getMD5("old"), new java.util.Date());
			assertTrue(authentication.isValidUser(realm, "u2", "old"));
			assertFalse(authentication.isValidUser(realm, "u2", "pw"));
		} finally {
			server.quitWithoutExit();
		}
	}

	@Test
	void sessionsKeepToTheLicencesUsers(@TempDir Path home) throws Exception {
		// One licensed user and multiple_login=false, so a second user's session is refused while
		// the first is open.
		server.servlet.http.HttpServer server = start(home, 1, "security.multiple_login=false\n");
		try {
			String realm = ServerEnv.getActiveRealm();
			JRUserSessionManager sessions = (JRUserSessionManager) HttpUtil.getHttpRptServer().getUserSessionManager();
			// Logs in without a password check; the session is then found again by its ID.
			UserSession admin = sessions.loginExternalAuthorized(realm, "admin", null);
			assertSame(admin, sessions.getUserSession(admin.getID()));
			assertThrows(TooManyUsersException.class, () -> sessions.loginExternalAuthorized(realm, "guest", null));
			sessions.logout(admin);
			// Once the admin logs out, guest fits within the one licensed user.
			assertEquals("guest", sessions.loginExternalAuthorized(realm, "guest", null).getUserID());
		} finally {
			server.quitWithoutExit();
		}
	}

	@Test
	void usersAndARoleAreAddedAndAFolderGrantedToTheRole(@TempDir Path home) throws Exception {
		server.servlet.http.HttpServer server = start(home);
		try {
			String realm = ServerEnv.getActiveRealm();
			SecurityServiceImpl security = (SecurityServiceImpl) UserDataToolkit.getSecurityService(realm);
			assertNull(security.addNewUser("admin", "u1", "User One", "", "", null, "pw1", false, 0, null, true, 0, false));
			assertNull(security.addNewUser("admin", "u2", "User Two", "", "", null, "pw2", false, 0, null, true, 0, false));
			// Adding an existing user name throws rather than returning an error string.
			assertThrows(UserExistsException.class,
					() -> security.addNewUser("admin", "u1", "", "", "", null, "pw", false, 0, null, true, 0, false));
			assertNull(security.addNewRole("r1", "readers"));
			assertNull(security.addUserToParentRole("u1", "r1"));

			ResourceTreeManagerImpl tree = UserDataToolkit.getResourceManager(realm);
			Hashtable folder = new Hashtable();
			folder.put("jrs.node_name", "probe");
			tree.addSubFolder(tree.getRoot(), folder, "admin");
			// Only slot 1 of the three is filled, mapping role r1 to a flag string; by
			// PermissionSet's order 110000000 sets index 0 and index 1, READ.
			Hashtable[] permissions = new Hashtable[3];
			permissions[1] = new Hashtable();
			permissions[1].put("r1", "110000000");
			tree.setPermissions("/probe", -1, permissions, "admin");

			checkGrants(realm);
		} finally {
			server.quitWithoutExit();
		}
		// a restart reads them back from the server's database
		server = start(home);
		try {
			checkGrants(ServerEnv.getActiveRealm());
		} finally {
			server.quitWithoutExit();
		}
	}

	/**
	 * The publish privilege granted to a role (and to a user) reaches the role's users; revoked, it is gone, also its
	 * second name (deploy), and another role's privilege stays.
	 */
	@Test
	void aPrivilegeGrantedToARoleReachesItsUsersUntilItIsRevoked(@TempDir Path home) throws Exception {
		server.servlet.http.HttpServer server = start(home);
		try {
			String realm = ServerEnv.getActiveRealm();
			SecurityServiceImpl security = (SecurityServiceImpl) UserDataToolkit.getSecurityService(realm);
			for (String user : new String[] { "alice", "bob", "dave" })
				assertNull(security.addNewUser("admin", user, null, null, null, null, "pw", false, 0, null, true, 0, false));
			assertNull(security.addNewRole("publishers", ""));
			assertNull(security.addNewRole("analysts", ""));
			assertNull(security.addUserToParentRole("alice", "publishers"));
			assertNull(security.addUserToParentRole("alice", "analysts"));
			String publish = "jrs.privilege_publish_report", analysis = "jrs.privilege_create_analysis_report";
			// Roles are passed with kind 2 and users with kind 1, the same kind values
			// getPrivilegedPrincipals is queried with below.
			security.addPrivilegedPrincipal(publish, new Vector(List.of("publishers")), (byte) 2);
			security.addPrivilegedPrincipal(analysis, new Vector(List.of("analysts")), (byte) 2);
			security.addPrivilegedPrincipal(publish, new Vector(List.of("dave")), (byte) 1);
			assertTrue(security.checkPrivilege("alice", publish));
			assertTrue(security.checkPrivilege("dave", publish));
			assertFalse(security.checkPrivilege("bob", publish));
			// Granting publish lists both publish and deploy, since the two names share one
			// privilege bit.
			assertEquals(List.of(publish, "jrs.privilege_deploy_report"), security.getPrincipalPrivileges(security.getRole("publishers")));

			assertNull(security.removePrivilegedPrincipals(publish, new Vector(List.of("publishers")), (byte) 2));
			assertNull(security.removePrivilegedPrincipals(publish, new Vector(List.of("dave")), (byte) 1));
			assertFalse(security.checkPrivilege("alice", publish));
			assertFalse(security.checkPrivilege("dave", publish));
			// Only admin is left among the user principals of publish.
			assertEquals(List.of("admin"), security.getPrivilegedPrincipals((byte) 1, publish));
			assertTrue(security.checkPrivilege("alice", analysis));
		} finally {
			server.quitWithoutExit();
		}
	}

	/** An edit of a user's attributes hands its user provider the user's own creation time, not the time of the edit. */
	@Test
	void anEditOfAUsersAttributesKeepsItsCreationTime(@TempDir Path home) throws Exception {
		server.servlet.http.HttpServer server = start(home);
		try {
			SecurityServiceImpl security = (SecurityServiceImpl) UserDataToolkit.getSecurityService(ServerEnv.getActiveRealm());
			assertNull(security.addNewUser("admin", "u1", "User One", "", "", null, "pw1", false, 0, null, true, 0, false));
			// Kept to compare with what the edit hands on and what is stored.
			java.util.Date created = security.getUser("u1").getCreateTime();
			// Reflection reaches the private user provider behind the service's user manager so it
			// can be wrapped.
			java.lang.reflect.Field field = UserManager.class.getDeclaredField("userDataManager");
			field.setAccessible(true);
			UserDataManager users = (UserDataManager) field.get(security.userManager);
			field = UserDataManager.class.getDeclaredField("userProvider");
			field.setAccessible(true);
			UserProvider provider = (UserProvider) field.get(users);
			List<java.util.Properties> edits = new java.util.ArrayList<>();
			// The wrapper records the attributes of each setUser call and forwards every call to
			// the real provider, so the edit still takes effect.
			field.set(users, java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { UserProvider.class }, (p, m, a) -> {
				if (m.getName().equals("setUser"))
					edits.add((java.util.Properties) a[1]);
				return m.invoke(provider, a);
			}));
			// Sleeping 20 ms makes the edit's time differ from the creation time, so handing on
			// the current time would fail the check.
			Thread.sleep(20);
			assertNull(security.updateAttributes("u1", "User One", "reader", "", false, 0, null, true, 0, false));
			assertEquals(created, edits.get(0).get("user_create_time"));
			// The stored user has the new description and still the original creation time.
			User stored = (User) SecurityDBEnv.getSecurityData(ServerEnv.getActiveRealm()).getUser("u1");
			assertEquals("reader", stored.getDescription());
			assertEquals(created, stored.getCreateTime());
		} finally {
			server.quitWithoutExit();
		}
	}

	/** A user's attribute list given back to a user sets the same full name and description. */
	@Test
	void aUsersAttributesCopyToAnotherUser() {
		UserImpl user = new UserImpl("u1", "User One", "reader", "", new java.util.Date(), "pw", false, false, 0, new java.util.Date(), true, 0,
				false, false, false, false, false, false, 0, 0);
		UserImpl copy = new UserImpl("u1");
		// The list from getAttributes is fed straight back through setAttribues.
		copy.setAttribues(user.getAttributes());
		assertEquals("User One", copy.getFullName());
		assertEquals("reader", copy.getDescription());
	}

	/**
	 * Grants must show through the server's authenticator: u1, in role r1, may list the folder's
	 * subnodes and u2, in no role, may not.
	 */
	private static void checkGrants(String realm) throws Exception {
		Authenticator authenticator = HttpUtil.getHttpRptServer().getUserSessionManager().getAuthenticator();
		assertTrue(authenticator.isPermissionOk(realm, "u1", "/probe", "jrs.get_subnodes"));
		assertFalse(authenticator.isPermissionOk(realm, "u2", "/probe", "jrs.get_subnodes"));
		assertTrue(UserDataToolkit.getSecurityService(realm).getRolesNameByUser("u1").contains("r1"));
	}
}
