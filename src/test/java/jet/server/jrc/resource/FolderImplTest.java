package jet.server.jrc.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import jet.server.db.resource.FolderRecord;

/**
 * Folder operations of the resource tree: children found by name whatever the case, renamed
 * through the node properties (re-keyed in the parent), removed, and the hidden system folders
 * left out of the public children; the user-folder root keeps the case of names.
 */
class FolderImplTest {

	private static FolderImpl folder(int id, String name, int parentId) {
		return new FolderImpl(new FolderRecord(id, name, "admin", new Date(0L), parentId, -1, null, "/srv/" + name,
				null, 0, false, false, false, false, false, null, false, -1));
	}

	private static FolderImpl child(FolderImpl parent, FolderImpl child) {
		child.setParent(parent);
		parent.addChild(child);
		return child;
	}

	@Test
	void childIsAddedFoundRenamedAndRemoved() {
		FolderImpl root = folder(1, "root", -1);
		FolderImpl sales = child(root, folder(2, "Sales", 1));
		assertEquals("/Sales", sales.getAbsolutePath());
		assertTrue(root.hasChild("sales"));
		assertSame(sales, root.getChild("SALES"));

		Hashtable props = new Hashtable();
		props.put("jrs.node_name", "  Revenue ");
		props.put("jrs.node_desc", "money");
		assertTrue(sales.setNodeProperties(props));
		assertEquals("Revenue", sales.getName());
		assertEquals("money", sales.getDescription());
		assertNull(root.getChild("Sales"));
		assertSame(sales, root.getChild("revenue"));

		// a rename that only changes the case, with the same description, is no change
		props.put("jrs.node_name", "REVENUE");
		assertFalse(sales.setNodeProperties(props));
		assertEquals("Revenue", sales.getName());

		// an alias keeps its name
		props.put("jrs.node_name", "Other");
		props.put("jrs.is_alias", "true");
		assertFalse(sales.setNodeProperties(props));
		assertSame(sales, root.getChild("REVENUE"));

		assertTrue(root.removeChild(sales));
		assertFalse(root.hasChild("revenue"));
		assertFalse(root.removeChild(sales));
		assertTrue(root.getChildren().isEmpty());
	}

	@Test
	void systemFoldersAreNotPublicAndUserFolderRootKeepsCase() {
		FolderImpl root = folder(1, "root", -1);
		FolderImpl users = child(root, folder(2, "USERFOLDERPATH", 1));
		child(root, folder(3, "COMPONENT_LIB", 1));
		FolderImpl shared = child(root, folder(4, "shared", 1));

		Vector pub = root.getPublicChildren();
		assertEquals(1, pub.size());
		assertSame(shared, pub.get(0));
		assertEquals(3, root.getChildren().size());

		FolderImpl alice = child(users, folder(5, "Alice", 2));
		FolderImpl lowAlice = child(users, folder(6, "alice", 2));
		assertEquals("/USERFOLDERPATH/Alice", alice.getAbsolutePath());
		assertSame(alice, users.getChild("Alice"));
		assertSame(lowAlice, users.getChild("alice"));
		assertNull(users.getChild("ALICE"));
		assertTrue(users.hasChild("Alice"));
		assertTrue(users.removeChild(alice));
		assertNull(users.getChild("Alice"));
		assertSame(lowAlice, users.getChild("alice"));
		// an ordinary folder folds case: the later child of the same name replaces the earlier one
		FolderImpl a = child(shared, folder(7, "Alice", 4));
		FolderImpl b = child(shared, folder(8, "alice", 4));
		assertEquals(1, shared.getChildren().size());
		assertSame(b, shared.getChild("ALICE"));
		assertFalse(a == shared.getChild("Alice"));
	}

	@Test
	void archivePolicyRulesAndPropertyChanges() {
		FolderImpl f = folder(2, "sales", 1);
		Hashtable props = new Hashtable();
		props.put("jrs.maxversion", "5");
		props.put("jrs.node_real_path", "/srv/sales");
		props.put("jrs.enable_archive_policy", "true");
		assertTrue(f.setProperties(props));
		// policy on, new versions not archived: no version kept
		assertTrue(f.isEnableArchivePolicy());
		assertFalse(f.isArchiveNewVersion());
		assertEquals(0, f.getMaxVersionAmount());

		props.put("jrs.archive_new_version", "true");
		assertTrue(f.setProperties(props));
		assertEquals(5, f.getMaxVersionAmount());
		// the real path is compared ignoring case: nothing changes
		props.put("jrs.node_real_path", "/SRV/SALES");
		assertFalse(f.setProperties(props));
		assertEquals("/srv/sales", f.getRealPath());

		// missing keys fall back to their defaults; with the policy off every version is archived
		Hashtable only = new Hashtable();
		only.put("jrs.maxversion", "3");
		only.put("jrs.node_real_path", "/srv/sales");
		assertTrue(f.setProperties(only));
		assertFalse(f.isEnableArchivePolicy());
		assertTrue(f.isArchiveNewVersion());
		assertEquals(3, f.getMaxVersionAmount());
	}
}
