/*
 * Checks CrossRefManager, which records in a store on disk which object refers to which. Objects
 * are keyed by name, type code and data source. The data sources and types are fixed when the
 * store is created; references to others throw CrossRefException. Reopening by name and path with
 * the two-argument constructor gives back what was saved. A reference added twice is counted, so
 * it needs two deletions to go.
 */
package jet.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The catalog keeps which queries, reports and tables refer to which, in its own HSQLDB store. */
class CrossRefManagerTest {

	/**
	 * The same codes the cross-reference tool gives tables (1) and queries (7); 11 is this test's
	 * report code.
	 */
	private static final int TABLE = 1, QUERY = 7, REPORT = 11;

	/**
	 * Turns each returned ReferObject into "name/type" so lists can be compared with List.of().
	 */
	private static List<String> names(Vector objects) {
		List<String> l = new ArrayList<>();
		for (Object o : objects)
			l.add(((ReferObject) o).name + "/" + ((ReferObject) o).type);
		return l;
	}

	@Test
	void recordsReferencesAndKeepsThemAcrossSaves(@TempDir Path dir) throws Exception {
		String path = dir.toString() + File.separator;
		// The four-argument constructor creates the store with its allowed data sources and types.
		CrossRefManager m = new CrossRefManager("sales", path, new Vector(List.of("ds")),
				new Vector(List.of(TABLE, QUERY, REPORT)));
		m.addReference("q1", QUERY, "customers", TABLE, "ds");
		// A name with an apostrophe must be stored and found again like any other.
		m.addReference("O'Brien", QUERY, "customers", TABLE, "ds");
		m.addReference("q1", QUERY, "orders", TABLE, "ds");
		m.addReference("r1", REPORT, "q1", QUERY, "ds");
		// Each "referred by" query answers who points to the object; "refer" queries (below)
		// answer what the object points to.
		assertEquals(List.of("O'Brien/7", "q1/7"), names(m.getReferredByObject("customers", TABLE, "ds")));
		assertEquals(List.of("customers/1", "orders/1"), names(m.getReferObjects("q1", QUERY, "ds")));
		assertEquals(List.of("r1/11"), names(m.getReferredByObject("q1", QUERY, "ds")));

		m.delReference("q1", QUERY, "orders", TABLE, "ds");
		assertEquals(List.of("customers/1"), names(m.getReferObjects("q1", QUERY, "ds")));
		// "other" was not declared as a data source, so adding fails.
		assertThrows(CrossRefException.class, () -> m.addReference("q9", QUERY, "t", TABLE, "other"));
		// Type 3 was not declared, so lookups with it fail too.
		assertThrows(CrossRefException.class, () -> m.getReferObjects("q1", 3, "ds"));

		m.saveReport("r1");
		// The test saves before exit() so that the reopened store below sees the references.
		m.saveCatalog();
		m.exit();

		// Opens the existing store by name and path; the data sources come back from it.
		CrossRefManager again = new CrossRefManager("sales", path);
		assertEquals(List.of("ds"), again.getDataSources());
		assertEquals(List.of("O'Brien/7", "q1/7"), names(again.getReferredByObject("customers", TABLE, "ds")));
		assertEquals(List.of("r1/11"), names(again.getReferredByObject("q1", QUERY, "ds")));
		again.exit();
	}

	@Test
	void aReferenceMadeTwiceStaysUntilRemovedTwice(@TempDir Path dir) throws Exception {
		CrossRefManager m = new CrossRefManager("counts", dir.toString() + File.separator, new Vector(List.of("ds")),
				new Vector(List.of(TABLE, QUERY)));
		m.addReference("q1", QUERY, "customers", TABLE, "ds");
		m.addReference("q1", QUERY, "customers", TABLE, "ds");
		// After one of two deletions the reference is still listed.
		m.delReference("q1", QUERY, "customers", TABLE, "ds");
		assertEquals(List.of("q1/7"), names(m.getReferredByObject("customers", TABLE, "ds")));
		m.delReference("q1", QUERY, "customers", TABLE, "ds");
		// The second deletion removes it, and the lookup gives an empty list.
		assertEquals(List.of(), names(m.getReferredByObject("customers", TABLE, "ds")));
		m.exit();
	}
}
