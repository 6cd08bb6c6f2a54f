/*
 * Exercises PermissionUtil, JSPermissionImpl and PermissionSet, which translate between JPrivilege
 * values, integer bit codes, ACL entry permissions, command names and fixed-length flag strings.
 * Each test converts a value one way and back and checks that the round trip gives the start
 * value.
 */
package jet.server.jrc.security;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import jet.cs.jacl.JAclEntry;
import jet.cs.jacl.JAclEntryImpl;
import jet.cs.jacl.JPrivilege;
import jet.server.api.Permissions;

/** Permissions and privileges are stored as bit codes and flag strings and mapped from server commands. */
class PermissionCodesTest {

	@Test
	void aclEntriesAndPermissionCodesConvertBothWays() {
		// Starting from 0, each add sets one bit: READ bit 1, SCHEDULE bit 4 and EDIT bit 8, so
		// the code is 2 + 16 + 256 = 274.
		int code = PermissionUtil.addPermissionToCode(0, JPrivilege.READ);
		code = PermissionUtil.addPermissionToCode(code, JPrivilege.SCHEDULE);
		code = PermissionUtil.addPermissionToCode(code, JPrivilege.EDIT);
		assertEquals((1 << 1) | (1 << 4) | (1 << 8), code);

		// Permissions come out of the entry in bit order, and both the entry and a Vector of its
		// permissions convert back to 274.
		JAclEntry entry = PermissionUtil.addPermissionToAclEntry(new JAclEntryImpl("e", null), code);
		assertEquals(List.of(JSPermissionImpl.READ, JSPermissionImpl.SCHEDULE, JSPermissionImpl.EDIT), Collections.list(entry.permissions()));
		assertEquals(code, PermissionUtil.turnPermissionsToCode(entry));
		assertEquals(code, PermissionUtil.truePermisisonVectorToCode(new Vector(Collections.list(entry.permissions()))));

		// Clearing SCHEDULE's bit gives 258, in which READ is still set.
		code = PermissionUtil.removePermissionFromCode(code, JPrivilege.SCHEDULE);
		assertTrue(PermissionUtil.checkPermissionCode(code, JPrivilege.READ));
		assertFalse(PermissionUtil.checkPermissionCode(code, JPrivilege.SCHEDULE));
	}

	@Test
	void privilegesHaveTheirOwnCodesAndNames() {
		// Names are matched whatever their case and an unknown name adds nothing: deploy sets bit
		// 1 and message-table manipulation bit 3, giving 2 + 8 = 10.
		int code = PermissionUtil.getPrivilegesCodeFromPrivilegeNames(new String[] {
				"jrs.privilege_deploy_report", "JRS.PRIVILEGE_MESSAGE_TABLE_MANIPULATION", "jrs.unknown" });
		assertEquals((1 << 1) | (1 << 3), code);
		// Code 10 reads back as three names, since bit 1 yields both the publish and the deploy
		// name; publish in turn maps to the same DEPLOY_REPORT privilege.
		assertArrayEquals(new String[] { "jrs.privilege_publish_report", "jrs.privilege_deploy_report",
				"jrs.privilege_message_table_manipulation" }, PermissionUtil.getPrivilegesFromPrivilegesCode(code));
		assertSame(JPrivilege.DEPLOY_REPORT, PermissionUtil.turnStringToPrivilege("jrs.privilege_publish_report"));
		assertEquals("jrs.privilege_access_advanced_properties", PermissionUtil.turnPrivilegeToString(JPrivilege.ACCESS_ADVANCED_PROPERTIES));

		// Privilege codes go to and from ACL entries like permission codes, but bit 1 yields a
		// single DEPLOY_REPORT permission.
		JAclEntry entry = PermissionUtil.addPrivilegeToAclEntry(new JAclEntryImpl("p", null), code);
		assertEquals(List.of(JSPermissionImpl.DEPLOY_REPORT, JSPermissionImpl.MESSAGE_TABLE_MANIPULATION), Collections.list(entry.permissions()));
		assertEquals(code, PermissionUtil.turnPrivilegesToCode(entry));
	}

	@Test
	void commandsMapToThePermissionTheyNeed() {
		// A command maps to the list of permissions it needs; an unknown or null command gives an
		// empty list rather than an exception.
		assertEquals(List.of(JSPermissionImpl.SCHEDULE), JSPermissionImpl.parseCmds("jrs.submit_schedule"));
		assertEquals(List.of(JSPermissionImpl.READ), JSPermissionImpl.parseCmds("jrs.view_ver_rst"));
		assertEquals(List.of(JSPermissionImpl.DEPLOY_REPORT), JSPermissionImpl.parseCmds("jrs.privilege_publish_report"));
		assertTrue(JSPermissionImpl.parseCmds("jrs.no_such_cmd").isEmpty());
		assertTrue(JSPermissionImpl.parseCmds(null).isEmpty());
		assertEquals("jrs.exp_rst", JSPermissionImpl.getCmd(JSPermissionImpl.EXECUTE));
		// getCmd works the other way for permissions that have a command and gives null for a
		// privilege.
		assertNull(JSPermissionImpl.getCmd(JSPermissionImpl.DEPLOY_REPORT));
	}

	@Test
	void permissionSetFlagsFollowThePermissionOrder() {
		// Each character is one permission at a fixed index: 1 READ, 4 SCHEDULE, 8 EDIT, the same
		// numbers as the bits of the codes above.
		PermissionSet set = new PermissionSet("010010001");
		assertEquals(List.of(Permissions.P_READ, Permissions.P_SCHEDULE, Permissions.P_EDIT), set.getPermissionVec());
		assertTrue(set.containsPermission(Permissions.P_SCHEDULE));
		set.addPermission(Permissions.P_GRANT);
		set.removePermission(Permissions.P_READ);
		// Adding GRANT sets index 6 and removing READ clears index 1.
		assertEquals("000010101", set.getPermissionStr());
		// Built from a Vector, UPDATE_STATUS sets index 0 and VISIBLE index 7.
		assertEquals("100000010", new PermissionSet(new Vector(List.of(Permissions.P_UPDATE_STATUS, Permissions.P_VISIBLE))).getPermissionStr());
		assertEquals("000000000", new PermissionSet(Integer.valueOf(3)).getPermissionStr());
	}
}
