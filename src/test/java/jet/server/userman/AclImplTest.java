/*
 * Tests AclImpl against a realm registered under a fixed name: setup registers a
 * SharedPasswordRealm where user alice belongs to group staff, and teardown clears all realms so
 * no test sees another's. The helper entry ties each entry to the realm and can make it negative;
 * the tests check what the ACL resolves for a principal, a save and load round trip, and
 * membership through cyclic groups.
 */
package jet.server.userman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.security.Principal;
import java.security.acl.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** An ACL grants a user its own permissions and those of its groups, less what is denied. */
class AclImplTest {

	private static final String REALM = "AclImplTestRealm";
	private UserImpl alice;
	private GroupImpl staff;
	private AclImpl acl;

	@BeforeEach
	void realm() {
		SharedPasswordRealm realm = new SharedPasswordRealm(REALM);
		alice = new UserImpl("alice");
		staff = new GroupImpl("staff");
		// Membership is stored by group name; the ACL finds the group through the realm's groups
		// map.
		alice.getParentGroups().addElement("staff");
		realm.users.put("alice", alice);
		realm.groups.put("staff", staff);
		// Realm.add registers the realm globally, hence Realm.clearAll after each test.
		Realm.add(realm);
		acl = new AclImpl("reports");
		acl.setRealmName(REALM);
	}

	@AfterEach
	void noRealm() {
		Realm.clearAll();
	}

	private AclEntryImpl entry(Principal p, boolean negative, String... permissions) throws Exception {
		AclEntryImpl e = new AclEntryImpl(p);
		e.setRealmName(REALM);
		// The entry is made negative before any permission is added.
		if (negative)
			e.setNegativePermissions();
		for (String s : permissions)
			e.addPermission(new PermissionImpl(s));
		return e;
	}

	private static List<String> names(Enumeration e) {
		List<String> l = new ArrayList<>();
		while (e.hasMoreElements())
			l.add(((Permission) e.nextElement()).toString());
		// Sorting makes the comparison independent of the enumeration's order.
		Collections.sort(l);
		return l;
	}

	@Test
	void ownDenialsCancelInheritedGrants() throws Exception {
		assertTrue(acl.addEntry(null, entry(staff, false, "read", "write")));
		assertTrue(acl.addEntry(null, entry(alice, true, "write")));
		assertTrue(acl.addEntry(null, entry(alice, false, "print")));
		// alice already has a positive entry, so a second positive one is refused, while her
		// negative entry coexists with it.
		assertFalse(acl.addEntry(null, entry(alice, false, "delete")));

		// staff's read and write, less alice's denied write, plus her own print give [print,
		// read]; the refused delete never counts.
		assertEquals(List.of("print", "read"), names(acl.getPermissions(alice)));
		assertTrue(acl.checkPermission(alice, new PermissionImpl("read")));
		assertFalse(acl.checkPermission(alice, new PermissionImpl("write")));
		// A member's denial does not touch the group's own permissions.
		assertEquals(List.of("read", "write"), names(acl.getPermissions(staff)));
	}

	@Test
	void ownGrantsCancelInheritedDenials() throws Exception {
		acl.addEntry(null, entry(staff, true, "delete", "export"));
		acl.addEntry(null, entry(alice, false, "export"));
		// Of staff's denials only delete stays with alice, as her own grant of export cancels that
		// one.
		assertTrue(acl.checkNegativePermission(alice, new PermissionImpl("delete")));
		assertFalse(acl.checkNegativePermission(alice, new PermissionImpl("export")));
		assertTrue(acl.checkPermission(alice, new PermissionImpl("export")));
	}

	@Test
	void savesAndLoadsItsEntries(@TempDir Path dir) throws Exception {
		acl.addEntry(null, entry(staff, false, "read"));
		acl.addEntry(null, entry(alice, true, "read"));
		String file = dir.resolve("reports.acl").toString();
		acl.save(file);

		AclImpl loaded = new AclImpl();
		loaded.setRealmName(REALM);
		// The loaded ACL takes its name from the file; its realm is set first so its entries
		// resolve against alice and staff.
		assertTrue(loaded.load(file));
		assertEquals("reports", loaded.getName());
		assertEquals(List.of("read"), names(loaded.getPermissions(staff)));
		assertFalse(loaded.checkPermission(alice, new PermissionImpl("read")));
		assertTrue(loaded.checkNegativePermission(alice, new PermissionImpl("read")));
		// A file that does not exist makes load return false.
		assertFalse(new AclImpl().load(dir.resolve("none.acl").toString()));
	}

	@Test
	void aGroupMissingFromTheRealmLeavesTheOtherGroupsInForce() throws Exception {
		// The unknown group is put first, so resolution must go on past it to staff.
		alice.getParentGroups().insertElementAt("gone", 0);
		acl.addEntry(null, entry(staff, false, "read"));
		acl.addEntry(null, entry(staff, true, "delete"));
		assertTrue(acl.checkPermission(alice, new PermissionImpl("read")));
		assertTrue(acl.checkNegativePermission(alice, new PermissionImpl("delete")));
	}

	@Test
	void groupsThatHoldEachOtherEndTheMembershipCheck() {
		GroupImpl sales = new GroupImpl("sales");
		assertTrue(staff.addMember(sales));
		assertTrue(sales.addMember(staff));
		assertTrue(sales.addMember(alice));
		// alice is found through sales, and the cycle back to staff does not stop a member being
		// found or a non-member being refused.
		assertTrue(staff.isMember(alice));
		assertFalse(staff.isMember(new UserImpl("bob")));
	}
}
