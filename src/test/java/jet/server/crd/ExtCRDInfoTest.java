package jet.server.crd;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Locale;

import org.junit.jupiter.api.Test;

import com.mirevo.api.crd.QueryInformation;
import com.mirevo.api.objectmanager.CatalogKeyImp;

/** Whether a cached result (CRD) serves a query: its run-time connection must be the query's. */
class ExtCRDInfoTest {

	@Test
	void aResultOfTheCatalogsConnectionDoesNotServeAQueryOfAnotherJdbcUrl() {
		ExtCRDInfo crd = new ExtCRDInfo("sales.cat", "Data Source 1", 1, "q1");
		QueryInformation query = new QueryInformation(new CatalogKeyImp("sales.cat", 1, 1), "q1", 1, "Data Source 1",
				new HashMap<String, String[]>(), Locale.getDefault());
		assertTrue(crd.runtimeConnInfoEquals(query));
		// as the data service keys a dynamic query whose URL differs from the catalog's connection
		query.setJdbcUrl("jdbc:hsqldb:mem:other");
		assertFalse(crd.runtimeConnInfoEquals(query));
		crd.setRuntimeJdbcUrl("jdbc:hsqldb:mem:other");
		assertTrue(crd.runtimeConnInfoEquals(query));
	}
}
