/*
 * Exercises two database tables on HSQLDB in-memory databases: the report version table, which
 * numbers versions per resource and drops the earliest, and the folder table, whose deletion takes
 * the subfolders and resources below the folder.
 */
package jet.server.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Date;

import org.junit.jupiter.api.Test;

import jet.server.db.core.DatabaseImpl;
import jet.server.db.resource.FolderRecord;
import jet.server.db.resource.FolderTable;
import jet.server.db.resource.ResourceNodeTableImpl;
import jet.server.db.version.ReportVersionRecord;
import jet.server.db.version.ReportVersionTableImpl;

/** The server's tables: versions are numbered per resource; a folder goes with all below it. */
class ServerTablesTest {

	@Test
	void versionsAreNumberedPerResourceAndTheEarliestGoesFirst() {
		// Each test opens its own in-memory database name, so the two tests share no rows.
		ReportVersionTableImpl t = new ReportVersionTableImpl(new DatabaseImpl("org.hsqldb.jdbcDriver", "jdbc:hsqldb:mem:versions", "sa", ""));
		assertEquals(1, t.addRecord("a", 5, "admin", 1L, "", 0, "v1/a.cls"));
		assertEquals(2, t.addRecord("a", 5, "admin", 2L, "", 0, "v2/a.cls"));
		// Resource 6 starts again at 1 although resource 5 already holds versions 1 and 2, so
		// numbering is per resource ID.
		assertEquals(1, t.addRecord("b", 6, "admin", 3L, "", 0, "v3/b.cls"));
		assertEquals("v2/a.cls", ((ReportVersionRecord) t.getLatestVerRec(5)).getReportFile());
		t.delEarliestVersion(5);
		// After the deletion, version 1 of resource 5 is gone and version 2 is its only one;
		// resource 6 is untouched.
		assertNull(t.getRecord(1, 5));
		assertEquals(1, t.getVersionAmount(5));
		assertEquals(1, t.getVersionAmount(6));
	}

	@Test
	void aFolderIsDeletedWithEverythingBelowIt() throws Exception {
		DatabaseImpl db = new DatabaseImpl("org.hsqldb.jdbcDriver", "jdbc:hsqldb:mem:nodes", "sa", "");
		FolderTable folders = new FolderTable(db, "nodesTest");
		ResourceNodeTableImpl resources = new ResourceNodeTableImpl(db, "nodesTest");
		FolderRecord root = folders.addRecord("", "u", new Date(), -1, -1, null, null, null, 0, true, false, false, false, false, null, false, -1);
		FolderRecord sub = folders.addRecord("sub", "u", new Date(), root.getID(), -1, null, null, null, 0, true, false, false, false, false, null, false, -1);
		FolderRecord subsub = folders.addRecord("subsub", "u", new Date(), sub.getID(), -1, null, null, null, 0, true, false, false, false, false, null, false, -1);
		resources.addRecord("r.cls", "u", new Date(), subsub.getID(), -1, null, (byte) 2, (byte) 0, null, 0, true, false, false, null, false, null, false, (byte) 0, -1);
		folders.deleteRecordAndChildren(sub.getID());
		// Only the root is left: deleting sub also removed subsub and the resource in it, two
		// levels down.
		assertEquals(1, folders.getAllFolders().size());
		assertEquals(0, resources.getAllResources().size());
		assertNull(folders.getFolderByID(sub.getID()));
	}
}
