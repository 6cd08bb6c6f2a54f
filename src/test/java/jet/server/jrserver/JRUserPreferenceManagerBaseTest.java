package jet.server.jrserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import jet.server.api.cluster.ClusterException;
import jet.server.cluster.blocks.ClusterMap;
import jet.server.cluster.blocks.MapAttr;
import jet.server.cluster.blocks.MapFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A user's preferences: what the user stored, over the realm's default, over the built-in values;
 * stored in the realm directory, merged on save, and dropped back to the defaults on request.
 */
class JRUserPreferenceManagerBaseTest {

	/**
	 * A manager as the tree's two are made (the report server that gives the built-in values of
	 * the full one starts behind the licence): per-realm cache, built-in values, key filtering.
	 */
	static class Prefs extends JRUserPreferenceManagerBase {
		private final boolean filter;

		Prefs(Path realms, String realm, boolean filter) throws Exception {
			super(realms.toString(), realm, "preference");
			this.filter = filter;
		}

		protected ClusterMap getPrefClusterMap() throws ClusterException {
			return MapFactory.getMapForRealm(realmName, MapAttr.USER_PREFERENCE_MANAGER);
		}

		protected boolean isFilterInvalidKeysOnSave() {
			return filter;
		}

		public void removePreferencesByValidUserNames(Enumeration validUserNames) {
			unloadInvlaidUserPreferences(validUserNames);
		}

		protected Properties getAppDefaultPref() {
			return props("page_style", "1", "enable_setting_display_language", "false");
		}
	}

	@TempDir
	Path realms;

	private static Properties props(String... kv) {
		Properties p = new Properties();
		for (int i = 0; i < kv.length; i += 2)
			p.setProperty(kv[i], kv[i + 1]);
		return p;
	}

	private static Properties stored(Path file) throws IOException {
		Properties p = new Properties();
		try (InputStream in = Files.newInputStream(file)) {
			p.load(in);
		}
		return p;
	}

	@Test
	void preferencesAreLayeredStoredAndReset() throws Exception {
		String realm = "r" + UUID.randomUUID().toString().substring(0, 8);
		Prefs m = new Prefs(realms, realm, false);
		assertEquals("1", m.get("ann", "page_style"));

		m.saveDefaultUserPreference(props("page_style", "2"));
		assertEquals("2", stored(realms.resolve(realm).resolve("preference.properties")).getProperty("page_style"));
		assertEquals("2", m.get("ann", "page_style"));

		m.saveUserPreference("ann", props("page_style", "3", "my.key", "x"));
		m.saveUserPreference("ann", props("enable_setting_display_language", "true"));
		Properties file = stored(realms.resolve(realm).resolve("ann").resolve("preference.properties"));
		assertEquals("3", file.getProperty("page_style"));
		assertEquals("x", file.getProperty("my.key"));
		assertEquals("3", m.get("ann", "page_style"));
		assertEquals("2", m.get("bob", "page_style"));
		assertEquals(props("page_style", "3"), m.getUserPreference("ann", "page_"));

		// the caller's copy does not change what is kept
		m.getUserPreference("ann").setProperty("page_style", "9");
		assertEquals("3", m.get("ann", "page_style"));

		assertTrue(m.useDefaultUserPreference("ann", List.of("page_style", "enable_setting_display_language")));
		assertEquals("2", m.get("ann", "page_style"));
		assertEquals("x", m.get("ann", "my.key"));
		assertEquals("true", m.get("ann", "is_forced_language"));

		// what is cached is read again from the store once the user is no longer valid
		Files.writeString(Files.createDirectories(realms.resolve(realm).resolve("bob")).resolve("preference.properties"),
				"page_style=7\n");
		assertEquals("2", m.get("bob", "page_style"));
		m.removePreferencesByValidUserNames(Collections.enumeration(List.of("ann")));
		assertEquals("7", m.get("bob", "page_style"));
		assertEquals("x", m.get("ann", "my.key"));

		assertTrue(m.useDefaultUserPreference("ann"));
		assertFalse(Files.exists(realms.resolve(realm).resolve("ann").resolve("preference.properties")));
		assertNull(m.get("ann", "my.key"));
		assertEquals("2", m.get("ann", "page_style"));
	}

	@Test
	void theEmptyUserNameIsNeverWrittenAndUnknownKeysCanBeFiltered() throws Exception {
		String realm = "r" + UUID.randomUUID().toString().substring(0, 8);
		Prefs m = new Prefs(realms, realm, true);
		m.saveUserPreference("", props("page_style", "5"));
		m.set("", "page_style", "5");
		assertFalse(m.useDefaultUserPreference("", List.of("page_style")));
		assertEquals("1", m.get("", "page_style"));
		assertFalse(Files.exists(realms.resolve(realm).resolve("preference.properties")));

		// this manager keeps only keys that have a built-in value
		m.saveUserPreference("ann", props("page_style", "4", "my.key", "x"));
		assertEquals("4", m.get("ann", "page_style"));
		assertNull(m.get("ann", "my.key"));
		assertEquals("1", m.getDefaultUserPreference().getProperty("page_style"));
	}
}
