/*
 * Adds parameter "pYear" to a fresh catalog and follows its name: a lookup finds it by name, the
 * handle leads to the object the catalog's database holds under that name, a second insert of the
 * name is refused, and after delete the name can be inserted again.
 */
package jet.api;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.universe.JetUUniverse;

/** A parameter added to a data source is known by its name, until it is deleted. */
class CatalogAPINameTableTest {

	@TempDir
	Path dir;

	@Test
	void addedParameterTakesItsNameUntilDeleted() {
		JetUUniverse cat = JetUUniverse.BuildDefaultUniverse(dir + File.separator + "demo", "Data Source 1");
		cat.setInstName("demo");
		CatalogAPI api = new CatalogAPI(cat, dir.toString(), "demo");

		String handle = api.insert("pYear", "the year", "Year?", CatalogAPI.INTEGER, "2024");
		assertNotNull(handle, api.getError());
		// The name is found whatever its case: "PYEAR" matches "pYear".
		assertTrue(api.isNameExist("PYEAR"));
		// The handle and the database's lookup by the lower-case "pyear" both give the very same
		// object.
		assertSame(api.getObj(handle), cat.getDatabase().getParameterByResourceName("pyear"));
		assertNull(api.insert("pYear", "again", "Year?", CatalogAPI.INTEGER, "2025"));
		assertTrue(api.getError().contains("pYear already exists."), api.getError());

		assertTrue(api.delete(handle), api.getError());
		assertFalse(api.isNameExist("pYear"));
		assertNotNull(api.insert("pYear", "again", "Year?", CatalogAPI.INTEGER, "2025"), api.getError());
	}
}
