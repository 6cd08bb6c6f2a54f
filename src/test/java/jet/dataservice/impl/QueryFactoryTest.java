/*
 * Checks that a QueryFactory built on a CatalogContainer and a QueryKeyManager creates catalog
 * queries only while their catalog key is registered. The container counts registrations, so each
 * register must be matched by one unregister before queries on that key are refused. All kinds of
 * query take their ids from the shared key manager.
 */
package jet.dataservice.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.stream.IntStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.api.objectmanager.CatalogKeyImp;

import jet.dataengine.api.DSException;
import jet.dataengine.api.query.JDataSourceQuery;
import jet.dataengine8.query.DataSourceQuery;
import jet.universe.JetUUniverse;

/** Queries on a catalog are made only while the catalog is registered with the data service. */
class QueryFactoryTest {

	private final CatalogContainer catalogs = new CatalogContainer();
	private final QueryKeyManager ids = new QueryKeyManager();
	private final QueryFactory factory = new QueryFactory(catalogs, ids, null);

	@AfterEach
	void stop() {
		// The key manager is closed after each test.
		ids.close();
	}

	@Test
	void queriesOnARegisteredCatalogOnly() throws Exception {
		CatalogKey key = new CatalogKeyImp("/reports/sales.cat", 1000L, 3);
		JetUUniverse sales = JetUUniverse.BuildDefaultUniverse("sales.cat", "Data Source 1");

		DSException refused = assertThrows(DSException.class, () -> factory.createDataSourceQuery(key));
		// Refusals carry message key 4170; DataServiceStartTest expects 4171 for a blank temporary
		// path.
		assertEquals(4170, refused.getPartMessKey());
		assertThrows(DSException.class, () -> factory.createDemandQuery(key));

		catalogs.regist(key, sales);
		// A second registration, with an equal key and a different catalog, raises the count, but
		// getCatalog below still returns the first catalog.
		catalogs.regist(new CatalogKeyImp("/reports/sales.cat", 1000L, 3), JetUUniverse.BuildDefaultUniverse("x.cat", "D"));
		JDataSourceQuery query = factory.createDataSourceQuery(key);
		assertSame(key, ((DataSourceQuery) query).getCatalogID());
		assertSame(sales, catalogs.getCatalog(key));

		// every kind of query takes its id from the one counter
		int[] made = { query.getQueryId(), factory.createGroupQuery().getQueryId(),
				factory.createDynammicQuery().getQueryId(), factory.createDataSourceQuery(key).getQueryId() };
		// Four queries of three kinds get four different ids.
		assertEquals(4, IntStream.of(made).distinct().count());

		// registered twice, so it takes two unregisters to go
		catalogs.unregist(key);
		// One unregister still leaves one registration, so the query is still made.
		factory.createHDSQuery(key);
		catalogs.unregist(key);
		assertThrows(DSException.class, () -> factory.createIteativeQuery(key));
		// Unregistering past zero also throws.
		assertThrows(DSException.class, () -> catalogs.unregist(key));
	}
}
