/*
 * Checks VersionImpl.toVersionRecord against a ResourceTreeManager built as a dynamic proxy. Its
 * getSecurityService returns a second proxy whose getUser wraps the given name in a UserImpl,
 * checkPermission answers a fixed flag, and getNodeByID looks a node up by name in a given folder.
 * Any other call throws, so the test fails if the conversion needs more of the manager. Versions
 * are linked under a resource, and the resource under a root folder, through setParent so that
 * absolute paths resolve.
 */
package jet.server.jrc.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.reflect.Proxy;
import java.util.Date;

import org.junit.jupiter.api.Test;

import jet.server.api.ReportVersionRecord;
import jet.server.api.ResultVersionRecord;
import jet.server.db.resource.FolderRecord;
import jet.server.db.resource.ResourceNodeRecord;
import jet.server.db.resource.VersionNodeRecord;
import jet.server.intf.resource.ResourceTreeManager;
import jet.server.intf.security.SecurityService;
import jet.server.jrc.security.UserImpl;

/**
 * A report version turns into the version record the clients list: a stored version names the
 * report's path, a dynamic one its own; a result version names its report and catalog for a
 * reader and hides them from others; the report file decides the report's subtype.
 */
class VersionImplTest {

	/** A tree manager that knows every user and lets every one read. */
	private static ResourceTreeManager treeManager() {
		// getNodeByID would fail on the null folder here, so this manager suits only the report
		// version tests, which pass without it.
		return treeManager(true, null);
	}

	/** A tree manager that knows every user, lets them read or not, and finds nodes in the folder. */
	private static ResourceTreeManager treeManager(boolean read, FolderImpl folder) {
		// Every security call except getUser returns null.
		SecurityService security = (SecurityService) Proxy.newProxyInstance(VersionImplTest.class.getClassLoader(),
				new Class[] { SecurityService.class },
				(p, m, a) -> m.getName().equals("getUser") ? new UserImpl((String) a[0]) : null);
		return (ResourceTreeManager) Proxy.newProxyInstance(VersionImplTest.class.getClassLoader(),
				new Class[] { ResourceTreeManager.class }, (p, m, a) -> {
					if (m.getName().equals("getSecurityService"))
						return security;
					if (m.getName().equals("checkPermission"))
						return Boolean.valueOf(read);
					// Only ID 2 maps to "q1.cls"; any other ID looks up "?", which finds no child,
					// so the catalog ID 9 of the result test resolves to nothing.
					if (m.getName().equals("getNodeByID"))
						return folder.getChild((Integer) a[0] == 2 ? "q1.cls" : "?");
					// An unexpected call makes the test fail instead of passing on a null.
					throw new UnsupportedOperationException(m.getName());
				});
	}

	@Test
	void reportVersionBecomesVersionRecord() {
		FolderImpl root = new FolderImpl(new FolderRecord(1, "root", "admin", new Date(0L), -1, -1, null, "/srv",
				"admin", 0, false, false, false, false, false, null, false, -1));
		ResourceImpl rpt = new ResourceImpl(new ResourceNodeRecord(2, "q1.cls", "alice", new Date(0L), 1, -1, null,
				(byte) 2, (byte) 1, "/srv/q1.cls", 0, false, false, false, null, false, -1));
		rpt.setParent(root);
		Date made = new Date(1_700_000_000_000L);
		// Version ID 10, resource ID 2, version number 4.
		VersionImpl v = new VersionImpl(new VersionNodeRecord(10, "first", "alice", made, 2, -1, null, 2, 4, 0L, "",
				"", ""));
		v.setParent(rpt);
		ReportInfoImpl info = new ReportInfoImpl();
		// The report file becomes the record's real path, while the record's report is the
		// resource's path "/q1.cls", taken from the parent chain.
		info.setReportFile("q1_4.cls");
		v.setEntity(info);

		ReportVersionRecord rec = (ReportVersionRecord) v.toVersionRecord(treeManager(), "alice");
		// The numeric version ID 10 comes out as the string "10".
		assertEquals("10", rec.getVersionID());
		assertEquals("/q1.cls", rec.getReport());
		assertEquals(4, rec.getVersionNumber());
		assertEquals("first", rec.getVersionName());
		assertEquals(made, rec.getCreatedTime());
		assertEquals("alice", rec.getCreator());
		assertEquals("q1_4.cls", rec.getRealPath());

		// A dynamic version has no parent (resource ID -1), so its report is the absolute path set
		// directly on it.
		VersionNodeRecord dynRec = new VersionNodeRecord(-1, "dyn", "bob", made, -1, -1, null, 2, 1, 0L, "", "", "");
		dynRec.setIsDynamic(true);
		VersionImpl dyn = new VersionImpl(dynRec);
		dyn.setAbsolutePath("/tmp/dyn.cls");
		dyn.setEntity(info);
		assertEquals("/tmp/dyn.cls", ((ReportVersionRecord) dyn.toVersionRecord(treeManager(), "bob")).getReport());
	}

	@Test
	void reportFileGivesSubtype() {
		ReportInfoImpl info = new ReportInfoImpl();
		info.setReportFile("a.wls");
		assertEquals(2, info.getResourceSubType());
		info.setReportFile("a.dsh");
		assertEquals(3, info.getResourceSubType());
		// A blank name keeps the previous subtype, 3.
		info.setReportFile(" ");
		assertEquals(3, info.getResourceSubType());
		info.setReportFile("a.cls");
		assertEquals(1, info.getResourceSubType());
	}

	@Test
	void resultVersionShowsItsSourcesOnlyToReaders() {
		FolderImpl root = new FolderImpl(new FolderRecord(1, "root", "admin", new Date(0L), -1, -1, null, "/srv",
				"admin", 0, false, false, false, false, false, null, false, -1));
		ResourceImpl rpt = new ResourceImpl(new ResourceNodeRecord(2, "q1.cls", "alice", new Date(0L), 1, -1, null,
				(byte) 2, (byte) 1, "/srv/q1.cls", 0, false, false, false, null, false, -1));
		rpt.setParent(root);
		// The report must be a child of root for getNodeByID to find it by name; the result
		// resource only needs setParent for its path.
		root.addChild(rpt);
		ResourceImpl rst = new ResourceImpl(new ResourceNodeRecord(3, "q1.rst", "alice", new Date(0L), 1, -1, null,
				(byte) 3, (byte) 1, "/srv/q1.rst", 0, false, false, false, null, false, -1));
		rst.setParent(root);
		VersionImpl v = new VersionImpl(new VersionNodeRecord(20, "run", "alice", new Date(9L), 3, -1, null, 3, 1, 0L,
				"", "", ""));
		v.setParent(rst);
		ResultInfoImpl info = new ResultInfoImpl();
		info.setReportResourceId(2);
		info.setCatalogReourceId(9);
		info.setResultFile("q1_1.rst");
		info.setTaskId("t7");
		info.setResultFormats(0L);
		info.setReportAmount(2);
		v.setEntity(info);

		// For a reader, report ID 2 resolves to "/q1.cls", while catalog ID 9 finds no node and is
		// shown as "unknown catalog".
		ResultVersionRecord rec = (ResultVersionRecord) v.toVersionRecord(treeManager(true, root), "alice");
		assertEquals("/q1.cls", rec.getReportFile());
		assertEquals("unknown catalog", rec.getCatalogFile());
		assertEquals("q1_1.rst", rec.getResultFile());
		assertEquals("t7", ((ResultVersionRecordImpl) rec).getTaskID());
		assertEquals("/q1.rst", rec.getResourcePath());

		// Without read permission the report, catalog and task ID come out empty and the result
		// file null; the result's own path is still given.
		ResultVersionRecord hidden = (ResultVersionRecord) v.toVersionRecord(treeManager(false, root), "bob");
		assertEquals("", hidden.getReportFile());
		assertEquals("", hidden.getCatalogFile());
		assertNull(hidden.getResultFile());
		assertEquals("", ((ResultVersionRecordImpl) hidden).getTaskID());
		assertEquals("/q1.rst", hidden.getResourcePath());
	}
}
