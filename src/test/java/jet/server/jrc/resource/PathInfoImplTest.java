/*
 * Checks what PathInfoImpl and ReportInfoImpl derive from the few values they are given: the node
 * kind and client code from node and resource type, the report format from the real path's suffix,
 * the subtype from the report file name, and the user folder and owner from the path. Each test
 * builds its own objects through the node helper, so the tests share no state. The last test reads
 * its file time from a JUnit temporary folder.
 */
package jet.server.jrc.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * What a resource node tells the server and clients: its kind (folder, catalog, report, result,
 * LC) from node and resource type, the client node code, the report format from the file's
 * suffix and subtype, the user folder rules and the normalised description.
 */
class PathInfoImplTest {

	/**
	 * Builds a node with no path or parent; the setters take bytes, so the small int codes are
	 * cast here.
	 */
	private static PathInfoImpl node(int nodeType, int resourceType, String realPath) {
		PathInfoImpl p = new PathInfoImpl();
		p.setNodeType((byte) nodeType);
		p.setResourceType((byte) resourceType);
		p.setRealPath(realPath);
		return p;
	}

	@Test
	void kindAndClientCodeFollowNodeAndResourceType() {
		// Node type 1 reads as a folder, and the client code it reports is 3, not the stored 1, so
		// getNodeType maps the stored type rather than returning it.
		PathInfoImpl dir = node(1, 1, null);
		assertTrue(dir.isDir());
		assertFalse(dir.isCatalog());
		assertEquals(3, dir.getNodeType());

		// With node type 2 the resource type picks the kind: 1 catalog, 2 report, 3 result, 4 LC;
		// result and LC share client code 1.
		PathInfoImpl cat = node(2, 1, "/r/a.cat");
		assertTrue(cat.isCatalog() && cat.isFile());
		assertEquals(2, cat.getNodeType());

		PathInfoImpl rpt = node(2, 2, "/r/a.cls");
		assertTrue(rpt.isReport());
		assertEquals(0, rpt.getNodeType());

		PathInfoImpl rst = node(2, 3, "/r/a.rst");
		assertTrue(rst.isResult());
		assertEquals(1, rst.getNodeType());

		PathInfoImpl lc = node(2, 4, "/r/a.lc");
		assertTrue(lc.isLC());
		assertEquals(1, lc.getNodeType());
	}

	@Test
	void reportFormatComesFromSuffixOnlyForReports() throws Exception {
		// The suffix match is case-sensitive (".CLX" fails), and only resource type 2 is checked
		// for a report format, so a catalog ending in ".clx" is not a self-contained report.
		assertTrue(node(2, 2, "/r/a.clx").isSelfContainReport());
		assertFalse(node(2, 2, "/r/a.CLX").isSelfContainReport());
		assertFalse(node(2, 1, "/r/a.clx").isSelfContainReport());
		assertTrue(node(2, 2, "/r/a.rpt").isRptReport());
		assertTrue(node(2, 2, "/r/a.cls.xml").isXmlReport());
		// ".cat.xml" counts as an XML catalog only on resource type 1, never on a report.
		assertFalse(node(2, 2, "/r/a.cat.xml").isXmlCatalog());
		assertTrue(node(2, 1, "/r/a.cat.xml").isXmlCatalog());
		// A blank real path reads back as the empty string.
		assertEquals("", node(2, 2, "  ").getRealPath());
	}

	/** The subtype that ReportInfoImpl takes from the report file marks studio and dashboard reports. */
	@Test
	void reportSubtypeFromFileName() {
		// A new ReportInfoImpl already has resource type 2; setReportFile sets both the subtype
		// (".wls" 2, ".dsh" 3, ".cls" 1) and the real path.
		ReportInfoImpl info = new ReportInfoImpl();
		assertEquals(2, info.getResourceType());
		info.setReportFile("/r/a.wls");
		assertEquals(2, info.getResourceSubType());
		// A blank name keeps the previous subtype, 2, yet is stored as the real path with its
		// spaces.
		info.setReportFile("   ");
		assertEquals(2, info.getResourceSubType());
		assertEquals("   ", info.getRealPath());
		info.setReportFile("/r/a.dsh");
		assertEquals(3, info.getResourceSubType());
		info.setReportFile("/r/a.cls");
		assertEquals(1, info.getResourceSubType());

		// isStudioReport and isJDashboard read the subtype set here, not the suffix.
		PathInfoImpl p = node(2, 2, "/r/a.wls");
		p.setResourceSubType((byte) 2);
		assertTrue(p.isStudioReport());
		assertFalse(p.isJDashboard());
		p.setResourceSubType((byte) 3);
		assertTrue(p.isJDashboard());
		// Subtype 3 on a catalog is no dashboard: the report resource type is needed as well.
		PathInfoImpl cat = node(2, 1, "/r/a.dsh");
		cat.setResourceSubType((byte) 3);
		assertFalse(cat.isJDashboard());
	}

	@Test
	void userFolderAndOwner() {
		PathInfoImpl p = node(1, 0, null);
		p.setPath("/USERFOLDERPATH/alice/sales");
		assertTrue(p.isInUserDir());
		assertTrue(p.isOwner("alice"));
		assertFalse(p.isOwner("bob"));
		// "ali" is a prefix of the owner segment "alice" and is refused, so the whole segment
		// after USERFOLDERPATH must match.
		assertFalse(p.isOwner("ali"));
		// USERFOLDERPATH must start the path; deeper down it does not count.
		p.setPath("/public/USERFOLDERPATH");
		assertFalse(p.isInUserDir());
	}

	@Test
	void blankOrNullTextDescriptionReadsEmpty() {
		PathInfoImpl p = new PathInfoImpl();
		// The text "NULL" and blank text read as empty; other text keeps its surrounding spaces.
		p.setDescription("NULL");
		assertEquals("", p.getDescription());
		p.setDescription("   ");
		assertEquals("", p.getDescription());
		p.setDescription(" sales ");
		assertEquals(" sales ", p.getDescription());
	}

	@Test
	void lastModifiedIsReadFromAnExistingFile(@TempDir Path dir) throws Exception {
		File f = Files.writeString(dir.resolve("a.cls"), "x").toFile();
		assertTrue(f.setLastModified(1_700_000_000_000L));
		PathInfoImpl p = node(2, 2, f.getPath());
		assertEquals(1_700_000_000_000L, p.getLastModified());
		// With the real path moved to a file that does not exist, the time read before is still
		// returned; with no real path at all it is 0.
		p.setRealPath(dir.resolve("gone.cls").toString());
		assertEquals(1_700_000_000_000L, p.getLastModified());
		assertEquals(0, node(2, 2, null).getLastModified());
	}
}
