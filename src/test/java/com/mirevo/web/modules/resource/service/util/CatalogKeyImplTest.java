package com.mirevo.web.modules.resource.service.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.util.Tools;

/**
 * Catalogs loaded for the studio are shared by a key of the catalog's path, version and time of
 * change: a changed catalog gets a new key, the same one opened again finds the loaded one.
 */
class CatalogKeyImplTest {

	private static CatalogKeyImpl key(String path, int version, long modified) {
		ResourceDef d = new ResourceDef(path, version, false);
		d.setLastModify(modified);
		d.setResourceID(Tools.getUniqueID());
		return new CatalogKeyImpl(d);
	}

	@Test
	void sameCatalogStateSameKey() {
		Map<CatalogKeyImpl, String> loaded = new HashMap<CatalogKeyImpl, String>();
		CatalogKeyImpl k = key("/sales/sales.cat", 2, 1000L);
		loaded.put(k, "loaded");

		CatalogKeyImpl again = key("/sales/sales.cat", 2, 1000L);
		assertNotEquals(k.getID(), again.getID());
		assertEquals(k, again);
		assertEquals("loaded", loaded.get(again));

		assertFalse(loaded.containsKey(key("/sales/sales.cat", 3, 1000L)));
		assertFalse(loaded.containsKey(key("/sales/sales.cat", 2, 1001L)));
		assertFalse(loaded.containsKey(key("/sales/other.cat", 2, 1000L)));
		assertTrue(k.equals(k));
	}

	@Test
	void sameHashIsNotTheSameCatalog() {
		// "Aa" and "BB" have the same hash code, so both keys hash alike
		CatalogKeyImpl a = key("/Aa.cat", 2, 1000L);
		CatalogKeyImpl b = key("/BB.cat", 2, 1000L);
		assertEquals(a.hashCode(), b.hashCode());
		assertNotEquals(a, b);

		jet.webreport.service.CatalogKeyImpl published = new jet.webreport.service.CatalogKeyImpl("/Aa.cat", 2, 1000L);
		assertNotEquals(published, b);
		// the key of a published catalog and the studio's key of the same catalog are equal
		assertEquals(published, a);
		assertEquals(a, published);
	}
}
