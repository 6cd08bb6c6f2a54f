package jet.server.jrc.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import jet.server.db.resource.FolderRecord;
import jet.server.db.resource.ResourceNodeRecord;
import jet.server.db.resource.VersionNodeRecord;
import jet.server.jrc.security.JSPermissionImpl;
import jet.server.jrc.security.Sorter;
import jet.server.jrc.security.UserImpl;

/**
 * Resource operations of the tree: versions kept by number (added, replaced, found, removed),
 * versions taking the resource's path, the permission walk from a resource without ACL up to its
 * folder's owner, the property rules, and children sorted by name as the UI tree sorts them.
 */
class ResourceImplTest {

	private static FolderImpl folder(int id, String name, int parentId, String owner) {
		return new FolderImpl(new FolderRecord(id, name, "admin", new Date(0L), parentId, -1, null, "/srv", owner, 0,
				false, false, false, false, false, null, false, -1));
	}

	private static ResourceImpl report(int id, String name, int parentId, String creator) {
		return new ResourceImpl(new ResourceNodeRecord(id, name, creator, new Date(0L), parentId, -1, null, (byte) 2,
				(byte) 1, "/srv/" + name, 0, false, false, false, null, false, -1));
	}

	private static VersionImpl version(int id, int resourceId, int number) {
		return new VersionImpl(new VersionNodeRecord(id, "v" + number, "alice", new Date(number), resourceId, -1, null,
				resourceId, number, 0L, "", "", ""));
	}

	@Test
	void versionsAreKeptByNumber() {
		FolderImpl root = folder(1, "root", -1, "admin");
		ResourceImpl rpt = report(2, "q1.cls", 1, "alice");
		rpt.setParent(root);
		root.addChild(rpt);
		assertEquals(2, rpt.getNodeType());

		VersionImpl v1 = version(10, 2, 1);
		VersionImpl v2 = version(11, 2, 2);
		rpt.addVersion(v1);
		rpt.addVersion(v2);
		v1.setParent(rpt);
		assertEquals("/q1.cls", v1.getAbsolutePath());
		assertEquals(3, v1.getNodeType());

		assertSame(v2, rpt.getVersion(2));
		assertNull(rpt.getVersion(3));
		assertEquals(2, rpt.getVersions().size());
		// a version of the same number replaces the earlier one
		VersionImpl v2b = version(12, 2, 2);
		rpt.addVersion(v2b);
		assertEquals(2, rpt.getVersions().size());
		assertSame(v2b, rpt.getVersion(2));

		rpt.removeVersion(1, null);
		assertNull(rpt.getVersion(1));
		assertEquals(1, rpt.getVersions().size());
		// no entity yet: latest version number 0
		assertEquals(0, rpt.getLatestVersionNumber());
	}

	@Test
	void resourceWithoutAclAsksItsFolder() {
		FolderImpl root = folder(1, "root", -1, "boss");
		ResourceImpl rpt = report(2, "q1.cls", 1, "alice");
		rpt.setParent(root);
		// the owner is inherited from the folder
		assertEquals("boss", rpt.getOwnerName());
		assertTrue(rpt.isOwnerOrCreator("alice"));
		assertTrue(rpt.isOwnerOrCreator("boss"));
		assertFalse(rpt.isOwnerOrCreator("bob"));

		assertTrue(rpt.checkPermission(new UserImpl("alice"), JSPermissionImpl.READ));
		assertTrue(rpt.checkPermission(new UserImpl("boss"), JSPermissionImpl.READ));
		assertFalse(rpt.checkPermission(new UserImpl("bob"), JSPermissionImpl.READ));
	}

	@Test
	void propertiesChangeOnlyWhenSomethingDiffers() {
		ResourceImpl rpt = report(2, "q1.cls", 1, "alice");
		Hashtable props = new Hashtable();
		props.put("jrs.maxversion", "4");
		props.put("jrs.enable_archive_policy", "true");
		props.put("jrs.archive_new_version", "true");
		props.put("jrs.profile", "p1");
		props.put("jrs.node_status", "300");
		assertTrue(rpt.setProperties(props));
		assertEquals(4, rpt.getMaxVersionAmount());
		assertEquals((byte) 300, rpt.getStatus());
		assertFalse(rpt.setProperties(props));

		// the policy keeps no new versions: 0 versions
		props.put("jrs.archive_new_version", "false");
		assertTrue(rpt.setProperties(props));
		assertFalse(rpt.isArchiveNewVersion());
		assertEquals(0, rpt.getMaxVersionAmount());

		Hashtable status = new Hashtable();
		status.put("jrs.node_status", "1");
		assertTrue(rpt.setStatusProps(status));
		assertFalse(rpt.setStatusProps(status));
		assertEquals(1, rpt.getStatus());
	}

	@Test
	void childrenAreSortedByNameIgnoringCase() {
		FolderImpl root = folder(1, "root", -1, "admin");
		for (String name : new String[] { "beta", "Alpha", "gamma", "ALPHA2" }) {
			ResourceImpl r = report(name.hashCode(), name, 1, "alice");
			r.setParent(root);
			root.addChild(r);
		}
		Vector children = root.getChildren();
		Sorter.sort(children, new NodeComparator());
		StringBuilder names = new StringBuilder();
		for (Object o : children)
			names.append(((ResourceImpl) o).getName()).append(' ');
		assertEquals("Alpha ALPHA2 beta gamma ", names.toString());
	}

	/** The alias view clones a node and renames and moves the clone: the node itself stays. */
	@Test
	void cloneForAliasViewLeavesNodeAlone() {
		FolderImpl root = folder(1, "root", -1, "admin");
		ResourceImpl rpt = report(2, "q1.cls", 1, "alice");
		rpt.setParent(root);
		ResourceImpl view = (ResourceImpl) rpt.clone();
		view.setAbsolutePath("/links/q1link.cls");
		view.rename("q1link.cls");
		assertEquals("q1link.cls", view.getName());
		assertEquals("q1.cls", rpt.getName());
		assertEquals("/q1.cls", rpt.getAbsolutePath());
		assertEquals(rpt, view);
	}

	/**
	 * Whether a report is a live report is asked behind the licence check: with no checked
	 * licence, setting the entity of a resource is refused.
	 */
	@Test
	void settingEntityIsRefusedWithoutLicence() {
		ResourceImpl rpt = report(3, "q1.cls", 1, "alice");
		ReportInfoImpl info = new ReportInfoImpl();
		info.setReportFile("q1.cls");
		assertThrows(IllegalStateException.class, () -> rpt.setEntity(info));
	}
}
