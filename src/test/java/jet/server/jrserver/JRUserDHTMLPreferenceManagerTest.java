/*
 * Checks that a DHTML preference manager on a realm folder gives "standard" as the default skin
 * and starts a new user's preferences from the defaults. A save keeps only the known viewer keys.
 * A second manager on the same folder reads the saved values back, which shows they were written
 * to disk.
 */
package jet.server.jrserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The DHTML viewer's preferences start from the shipped defaults and keep only their keys. */
class JRUserDHTMLPreferenceManagerTest {

	@Test
	void savesOnlyTheKnownViewerPreferences(@TempDir Path realms) throws Exception {
		// The test creates the realm folder before the manager is constructed on it.
		Path realm = Files.createDirectories(realms.resolve("dhtmlrealm"));
		JRUserDHTMLPreferenceManager manager = new JRUserDHTMLPreferenceManager(realm.toString());
		assertEquals("standard", manager.getDefaultUserPreference().getProperty("dhtml.currentskin"));

		Properties mine = manager.getUserPreference("ann");
		mine.setProperty("dhtml.currentskin", "blue");
		// A key outside the viewer's set, which must not survive the save.
		mine.setProperty("not.a.viewer.key", "x");
		manager.saveUserPreference("ann", mine);

		// A new manager on the same folder cannot use the first one's memory, so these values come
		// from the store.
		Properties again = new JRUserDHTMLPreferenceManager(realm.toString()).getUserPreference("ann");
		assertEquals("blue", again.getProperty("dhtml.currentskin"));
		// Never set by the test, so this value comes from the defaults that were merged in.
		assertEquals("true", again.getProperty("dhtml.save.showmessage"));
		assertNull(again.getProperty("not.a.viewer.key"));
	}
}
