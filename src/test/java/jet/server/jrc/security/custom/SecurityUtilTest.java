/*
 * Checks SecurityUtil's conversions between permission codes and nine-flag strings, where
 * character i of the string is bit i of the code. Privilege strings are read as ordinary binary
 * numbers. Also checks the text form of ACL names.
 */
package jet.server.jrc.security.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/** A custom security provider gets permissions as nine flags and privileges as a binary string. */
class SecurityUtilTest {

	@Test
	void flagStringsAndCodesConvertBothWays() {
		// Bits 1, 4 and 8 set characters 1, 4 and 8 (counted from the left) to '1', giving
		// "010010001".
		assertEquals("010010001", SecurityUtil.getStringFromPermissionCode((1 << 1) | (1 << 4) | (1 << 8)));
		assertEquals((1 << 0) | (1 << 6) | (1 << 8), SecurityUtil.getPermissionCodeFromString("100000101"));
		assertEquals(0x1FF, SecurityUtil.getPermissionCodeFromString(SecurityUtil.getStringFromPermissionCode(0x1FF)));
		// Privileges use ordinary binary order: 5 is "101" and "110" is 6.
		assertEquals("101", SecurityUtil.getStringFromPrivilegeCode(5));
		assertEquals(6, SecurityUtil.getPrivilegeCodeFromString("110"));
		// This four-digit string is rejected with NumberFormatException.
		assertThrows(NumberFormatException.class, () -> SecurityUtil.getPrivilegeCodeFromString("1101"));
		// A negative version such as -5 shows as -1 in the name, while 3 stays 3.
		assertEquals("JAcl[/reports/a.cls@-1]", SecurityUtil.createAclName("/reports/a.cls", -5));
		assertEquals("JAcl[/reports/a.cls@3]", SecurityUtil.createAclName("/reports/a.cls", 3));
	}
}
