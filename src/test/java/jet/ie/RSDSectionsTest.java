/*
 * Saves an RSDPermissions and an RSDCLSInfos to memory and loads each into a fresh instance, then
 * checks the lookups on the copies, including ids and names that have no entry. A hand-written
 * stream with a negative count must make load throw VersionException.
 */
package jet.ie;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

/** A result data file keeps the report's permission names and its column level security per dataset. */
class RSDSectionsTest {

	/**
	 * Returns a stream over the saved bytes, ready for load.
	 */
	private static DataInputStream saved(RSDObject o) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		o.save(new DataOutputStream(b));
		return new DataInputStream(new ByteArrayInputStream(b.toByteArray()));
	}

	@Test
	void permissionNamesAndColumnSecurityAreReadBack() throws Exception {
		RSDPermissions p = new RSDPermissions();
		Hashtable<Integer, String[]> names = new Hashtable<>();
		// A non-ASCII name and an empty array must both round trip, and an id with no entry (2)
		// gives null.
		names.put(1, new String[] { "view", "\u4e2d" });
		names.put(8, new String[0]);
		p.setSrc(names);
		RSDPermissions p2 = new RSDPermissions();
		p2.load(saved(p));
		assertArrayEquals(new String[] { "view", "\u4e2d" }, p2.getPermissionNames(1));
		assertEquals(0, p2.getPermissionNames(8).length);
		assertNull(p2.getPermissionNames(2));

		RSDCLSInfos c = new RSDCLSInfos();
		Hashtable<String, CLSInfo> cls = new Hashtable<>();
		// Each key joins the number, the name and the name's length ("2" + "Orders" + "6"), and
		// getClsInfo(2, "Orders") finds that key.
		cls.put("2Orders6", new CLSInfo(true, false, new String[] { "Salary", "Bonus" }));
		// A null list of denied fields comes back as an empty array, as checked below.
		cls.put("0Emp3", new CLSInfo(false, true, null));
		c.setSrc(cls);
		RSDCLSInfos c2 = new RSDCLSInfos();
		c2.load(saved(c));
		CLSInfo o = c2.getClsInfo(2, "Orders");
		assertTrue(o.isDoCls());
		assertFalse(o.isDenyAll());
		assertArrayEquals(new String[] { "Salary", "Bonus" }, o.getDeniedFld());
		assertTrue(c2.getClsInfo(0, "Emp").isDenyAll());
		assertEquals(0, c2.getClsInfo(0, "Emp").getDeniedFld().length);
		// The same name under another number is not found.
		assertNull(c2.getClsInfo(1, "Orders"));
	}

	@Test
	void aNegativeCountIsACorruptFile() throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		// After an entry count of 1 and the int 4, the count -1 must make load throw
		// VersionException.
		d.writeInt(1);
		d.writeInt(4);
		d.writeInt(-1);
		assertThrows(VersionException.class,
				() -> new RSDPermissions().load(new DataInputStream(new ByteArrayInputStream(b.toByteArray()))));
	}
}
