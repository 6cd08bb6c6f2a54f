/*
 * Checks the names CatalogAPI proposes: report names follow the .cls files in the catalog's
 * folder, query names follow the queries already in the catalog. Each test builds its catalog
 * through open().
 */
package jet.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.universe.JetUUniverse;

/** Names the designer proposes for a new report and a new query of a catalog; taken names are refused. */
class CatalogAPINewNamesTest {

	@TempDir
	Path dir;

	private CatalogAPI open() {
		JetUUniverse cat = JetUUniverse.BuildDefaultUniverse(dir + File.separator + "demo", "Data Source 1");
		cat.setInstName("demo");
		return new CatalogAPI(cat, dir.toString(), "demo");
	}

	@Test
	void newReportFollowsTheHighestReportFileOfTheFolder() throws Exception {
		// Worked case: report12.CLS gives 12 and beats Report3, with case ignored in prefix and
		// extension; ReportX has no number, Report40.txt the wrong extension and Sales99 the wrong
		// prefix, so the next name is report13.
		for (String f : new String[] { "Report3.cls", "report12.CLS", "ReportX.cls", "Report40.txt", "Sales99.cls" })
			Files.createFile(dir.resolve(f));
		CatalogAPI api = open();
		assertEquals("report13", api.getNewReportName());
		// The second call moves on to report14 although no report13.cls was written.
		assertEquals("report14", api.getNewReportName());
	}

	@Test
	void newQueryTakesTheFirstFreeNumber() {
		CatalogAPI api = open();
		// With Query1 and Query3 taken, the first gap, Query2, is proposed.
		assertEquals("Query1", api.getNewQueryName());
		assertNotNull(api.insert("Query1", CatalogAPI.QUERY));
		assertNotNull(api.insert("Query3", CatalogAPI.QUERY));
		assertEquals("Query2", api.getNewQueryName());
		// Query names compare without case, so "query3" clashes with Query3.
		assertNull(api.insert("query3", CatalogAPI.QUERY));
		assertTrue(api.getError().endsWith("query3 already exists."), api.getError());
	}
}
