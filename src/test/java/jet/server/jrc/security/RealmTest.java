/*
 * Checks the static realm registry in Realm: realms are looked up and removed by name whatever its
 * case, and each add or remove is mirrored into the cluster map of all realms' info under the
 * lower-case name. The registry is shared static state, so the realm is removed in a finally
 * block.
 */
package jet.server.jrc.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Properties;

import jet.server.api.exception.NoSuchRealmException;
import jet.server.cluster.blocks.ClusterMap;
import jet.server.cluster.blocks.MapAttr;
import jet.server.cluster.blocks.MapFactory;

import org.junit.jupiter.api.Test;

/**
 * The server's realms: one of a name whatever its case, told to the cluster when added and
 * removed, with the Basic scheme unless Digest is asked for.
 */
class RealmTest {

	@Test
	void realmsAreKeptByNameAndToldToTheCluster() throws Exception {
		ClusterMap<String, Properties> cluster = MapFactory.getMap(MapAttr.ALL_REALMS_INFO);
		Realm sales = new Realm("SalesRealmT");
		sales.setScheme(Realm.SCHEME_DIGEST);
		Realm.add(sales);
		// A second realm whose name differs only in case does not displace the first: get still
		// returns sales and the list holds the name once.
		Realm.add(new Realm("salesrealmt"));
		try {
			assertSame(sales, Realm.get("salesREALMt"));
			assertEquals(1, Realm.list().stream().filter(n -> ((String) n).equalsIgnoreCase("salesrealmt")).count());
			// The cluster entry is keyed by the lower-case name but keeps the realm's own spelling
			// and its scheme as a string.
			Properties told = cluster.get("salesrealmt");
			assertEquals("SalesRealmT", told.getProperty("name"));
			assertEquals(String.valueOf(Realm.SCHEME_DIGEST), told.getProperty("scheme"));
		} finally {
			Realm.remove("SALESREALMT");
		}
		assertThrows(NoSuchRealmException.class, () -> Realm.get("SalesRealmT"));
		assertNull(cluster.get("salesrealmt"));
		assertFalse(Realm.list().contains("SalesRealmT"));

		Realm r = new Realm("x");
		// A scheme value that is neither Basic nor Digest falls back to Basic.
		r.setScheme(7);
		assertEquals(Realm.SCHEME_BASIC, r.getScheme());
	}
}
