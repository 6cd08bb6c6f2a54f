package jet.server.db.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import org.junit.jupiter.api.Test;

import jet.server.intf.resource.Folder;
import jet.server.jrc.resource.FolderImpl;
import jet.server.jrc.resource.ResourceImpl;
import jet.server.jrc.resource.VersionImpl;

/**
 * The resource tree is built from the node records as the tree manager builds it: a root folder
 * (parent ID -1), a folder below it and a report in that folder, found again by name along the path.
 */
class NodeRecordTreeTest {

	@Test
	void folderWithReportIsBuiltFromRecordsAndFoundByPath() {
		Date created = new Date(1_700_000_000_000L);
		FolderImpl root = new FolderImpl(new FolderRecord(1, "root", "admin", created, -1, -1, "root folder",
				"/srv/root", "admin", 0, true, false, false, false, false, null, false, -1));
		FolderImpl sales = new FolderImpl(new FolderRecord(2, "sales", "alice", created, 1, 7, "sales folder",
				"/srv/root/sales", null, 3, true, true, true, false, false, null, false, -1));
		sales.setParent(root);
		root.addChild(sales);
		ResourceImpl report = new ResourceImpl(new ResourceNodeRecord(3, "q1.cls", "alice", created, 2, -1, "report",
				(byte) 2, (byte) 1, "/srv/root/sales/q1.cls", 0, false, true, false, null, false, null, true, (byte) 0, -1));
		report.setParent(sales);
		sales.addChild(report);

		assertTrue(root.isRoot());
		assertEquals("", root.getName());
		assertFalse(sales.isRoot());
		assertEquals("/srv/root/sales", sales.getRealPath());

		ResourceImpl found = (ResourceImpl) ((Folder) root.getChild("SALES")).getChild("Q1.CLS");
		assertSame(report, found);
		assertEquals("/sales/q1.cls", found.getAbsolutePath());
		assertEquals(3, found.getID());
		assertEquals("alice", found.getCreatorName());
		assertEquals(created.getTime(), found.getCreateTime());
		assertEquals(2, found.getResourceType());
		assertEquals(1, found.getResourceSubType());
		assertTrue(found.isEnableNLS());
	}

	/** A dynamic record is never root, even with parent ID -1, and keeps its name. */
	@Test
	void dynamicVersionRecordIsNoRoot() {
		VersionNodeRecord rec = new VersionNodeRecord(-1, "q1.cls", "bob", new Date(5L), -1, -1, "dynamic result version",
				3, 2, 0L, "", "", "");
		rec.setIsDynamic(true);
		VersionImpl version = new VersionImpl(rec);
		assertFalse(version.isRoot());
		assertEquals("q1.cls", version.getName());
		assertEquals(3, version.getResourceID());
		assertEquals(2, version.getVersionNumber());
		assertEquals("bob", version.getCreatorName());
		assertEquals(5L, version.getCreateTime());
	}
}
