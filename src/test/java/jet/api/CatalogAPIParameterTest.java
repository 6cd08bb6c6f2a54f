/*
 * Follows one integer parameter through CatalogAPI: insert, listing by name, reading back as a
 * ParameterInfo, changing it whole with set(handle, info) and one property at a time with
 * set(handle, name, value). A change whose value fails to parse is refused and leaves the stored
 * values as they were, and an unknown handle is refused with an error naming it.
 */
package jet.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.universe.JetUUniverse;

/** A catalog parameter is defined, read back for editing and changed only with valid values. */
class CatalogAPIParameterTest {

	@TempDir
	Path dir;

	@Test
	void parameterIsReadBackAndChangedOnlyWhenValid() {
		JetUUniverse cat = JetUUniverse.BuildDefaultUniverse(dir + File.separator + "demo", "Data Source 1");
		cat.setInstName("demo");
		CatalogAPI api = new CatalogAPI(cat, dir.toString(), "demo");

		String handle = api.insert("pYear", "the year", "Year?", CatalogAPI.INTEGER, "2024");
		assertNotNull(handle, api.getError());
		assertArrayEquals(new String[] { "pYear" }, api.getParameter());

		ParameterInfo info = api.getParameterInfo(handle);
		assertEquals("pYear", info.getName());
		assertEquals(CatalogAPI.INTEGER, info.getType());
		assertEquals("Year?", info.getPrompt());
		// The default value array may have more slots than values; only the first getValueLength
		// entries count, so it is cut to that length before comparing.
		assertEquals("[2024]", Arrays.toString(Arrays.copyOf(info.getDefaultValues(), info.getValueLength())));

		// setDefaultValue adds a value rather than replacing one: the parameter read back
		// afterwards holds 2024 and 2025.
		info.setDefaultValue("2025");
		assertTrue(api.set(handle, info), api.getError());
		ParameterInfo changed = api.getParameterInfo(handle);
		assertEquals("[2024, 2025]", Arrays.toString(Arrays.copyOf(changed.getDefaultValues(), changed.getValueLength())));

		// "next year" is no integer, so set returns false and a fresh read still shows the two
		// values.
		changed.setDefaultValue("next year");
		assertFalse(api.set(handle, changed));
		ParameterInfo kept = api.getParameterInfo(handle);
		assertEquals(2, kept.getValueLength());

		// a property is set by name, unless it is kept read only
		assertTrue(api.set(handle, "Prompt", "Which year?"), api.getError());
		assertEquals("Which year?", api.getParameterInfo(handle).getPrompt());
		// After the Prompt property's edit flag is set to 3, the same kind of call is refused.
		api.getObj(handle).nameToProperty("Prompt").setEditFlag(3);
		assertFalse(api.set(handle, "Prompt", "Month?"));

		// The handle is checked first, and the error quotes it.
		assertFalse(api.set("demo.nosuch", kept));
		assertTrue(api.getError().contains("illegal handle demo.nosuch"), api.getError());
	}
}
