package jet.dataservice.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.mirevo.api.objectmanager.CatalogKeyImp;

/**
 * Who may share a raw data query: the same user, session, report, business view, data source and
 * query over the same catalog version find each other's entry in a hash map.
 */
class ShareInfoTest {

	private static ShareInfo info(CatalogKeyImp ck, String query) {
		return new ShareInfo(ck, "admin", "s1", "/r/a.cls", "bv", "ds", query);
	}

	@Test
	void sameQueryOnSameCatalogVersionIsShared() {
		Map<ShareInfo, String> shared = new HashMap<>();
		shared.put(info(new CatalogKeyImp("/r/a.cat", 10L, 1), "q"), "data");
		assertEquals("data", shared.get(info(new CatalogKeyImp("/r/a.cat", 10L, 1), "q")));

		assertEquals(null, shared.get(info(new CatalogKeyImp("/r/a.cat", 10L, 2), "q")));
		assertEquals(null, shared.get(info(new CatalogKeyImp("/r/a.cat", 10L, 1), "q2")));
		assertNotEquals(info(null, "q"), info(new CatalogKeyImp("/r/a.cat", 10L, 1), "q"));
		assertNotEquals(info(new CatalogKeyImp("/r/a.cat", 10L, 1), "q"), info(null, "q"));
		assertEquals(info(null, "q"), new ShareInfo("admin", "s1", "/r/a.cls", "bv", "ds", "q"));
		assertEquals(info(null, "q").hashCode(), new ShareInfo("admin", "s1", "/r/a.cls", "bv", "ds", "q").hashCode());
	}
}
