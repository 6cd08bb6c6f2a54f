/*
 * Checks that the security cache keeps users, roles and ACLs in separate stores keyed by name,
 * plus one extend ACL held under its own key. Each test drives the shared cache field through
 * update, get, remove and clear calls and reads the results back. The after-each hook disposes the
 * cache. ACLs are dynamic proxies that answer only getName.
 */
package jet.server.jrc.security.cache;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jet.cs.jacl.JAcl;
import jet.server.jrc.security.RoleImpl;
import jet.server.jrc.security.UserImpl;

/** The security cache keeps users, roles and ACLs by name, each kind apart from the others. */
class SecurityCacheTest {

	/**
	 * JUnit 5 makes a new test instance per test method by default, so each test gets a fresh
	 * cache.
	 */
	private final SecurityCache cache = new SecurityCache();

	@AfterEach
	void dispose() {
		cache.dispose();
	}

	/**
	 * The proxy returns the given name for getName and null for every other method, so only
	 * getName-driven behaviour is exercised.
	 */
	private static JAcl acl(String name) {
		return (JAcl) Proxy.newProxyInstance(JAcl.class.getClassLoader(), new Class<?>[] { JAcl.class },
				(p, m, a) -> m.getName().equals("getName") ? name : null);
	}

	@Test
	void usersAreKeptByNameUntilRemovedOrCleared() {
		UserImpl alice = new UserImpl("alice");
		cache.updateUser(alice);
		// A null user must neither throw nor disturb the stored entry, as the following assertions
		// show.
		cache.updateUser(null);
		assertSame(alice, cache.getUser("alice"));
		assertSame(alice, cache.getQuietUser("alice"));
		assertArrayEquals(new String[] { "alice" }, cache.getAllUserNames());

		// a role of the same name lives in its own cache
		RoleImpl role = new RoleImpl("alice");
		cache.updateRole(role);
		assertSame(role, cache.getRole("alice"));
		assertSame(alice, cache.getUser("alice"));

		// Removing the user leaves the same-named role in place.
		cache.removeUser("alice");
		assertNull(cache.getUser("alice"));
		assertSame(role, cache.getRole("alice"));

		// clear empties the role store as well, leaving getAllRoleNames at length 0.
		cache.clear();
		assertNull(cache.getRole("alice"));
		assertEquals(0, cache.getAllRoleNames().length);
	}

	@Test
	void aclsNeedANameAndTheExtendAclHasItsOwnKey() {
		// An ACL whose name is null is not stored, so the name list stays empty.
		cache.updateAcl(acl(null));
		assertEquals(0, cache.getAllAclNames().length);
		assertNull(cache.getAcl(null));

		JAcl report = acl("report1");
		JAcl extend = acl("whatever");
		cache.updateAcl(report);
		// The extend ACL is kept under its own key, not its name "whatever", yet it still counts
		// in getAllAclNames, giving 2.
		cache.updateExtendAcl(extend);
		assertSame(report, cache.getAcl("report1"));
		assertSame(extend, cache.getQuietExtendAcl());
		assertEquals(2, cache.getAllAclNames().length);

		cache.removeExtendAcl();
		assertNull(cache.getExtendAcl());
		assertSame(report, cache.getQuietAcl("report1"));
		// A null name must be ignored without throwing; the report ACL goes only when removed by
		// its name.
		cache.removeAcl(null);
		cache.removeAcl("report1");
		assertNull(cache.getAcl("report1"));
	}
}
