/*
 * Builds a default catalog without setting its instance name and wraps it in CatalogAPI. Two
 * parameters are inserted; their handles must differ and must each lead back to their own
 * parameter, and quit must then report success.
 */
package jet.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.universe.JetUUniverse;

/** A catalog made in memory, as CatalogAPI.create makes it, is opened with no name given by hand; each object added gets its own handle. */
class CatalogAPIInstanceNameTest {

	@TempDir
	Path dir;

	@Test
	void newCatalogGivesEachAddedObjectItsOwnHandle() {
		CatalogAPI api = new CatalogAPI(JetUUniverse.BuildDefaultUniverse(dir + File.separator + "demo", "Data Source 1"),
				dir.toString(), "demo");

		String year = api.insert("pYear", "the year", "Year?", CatalogAPI.INTEGER, "2024");
		String month = api.insert("pMonth", "the month", "Month?", CatalogAPI.INTEGER, "1");
		assertNotNull(year, api.getError());
		assertNotNull(month, api.getError());
		assertNotEquals(year, month);
		// Joining a Java null into a string gives the text "null", so neither handle may contain
		// it.
		assertTrue(!year.contains("null") && !month.contains("null"), year + " " + month);
		assertEquals("pYear", api.getParameterInfo(year).getName());
		assertEquals("pMonth", api.getParameterInfo(month).getName());
		// On false, the error text is shown with the failure.
		assertTrue(api.quit(), api.getError());
	}
}
