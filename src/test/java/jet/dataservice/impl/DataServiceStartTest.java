package jet.dataservice.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import jet.dataengine.api.DSException;
import jet.dataengine.api.query.JQuery;
import jet.dataservice.api.DataServiceConfig;
import jet.dataservice.api.DataServiceFactory;
import jet.dataservice.api.JDataService;

/** A data service starts on its data engine with a temporary path, then makes queries, and clears. */
class DataServiceStartTest {

	@Test
	void aServiceWithATemporaryPathMakesQueries() throws Exception {
		String temp = Files.createTempDirectory("ds").toString();
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, temp, null));
		JQuery first = service.getQueryFactory().createCrossTabQuery();
		JQuery second = service.getQueryFactory().createGroupQuery();
		assertNotEquals(first.getQueryId(), second.getQueryId());
		// as its finalizer does: the engine's threads waited for, its queries and the key manager closed
		service.clear();

		DSException noPath = assertThrows(DSException.class,
				() -> DataServiceFactory.createDataSerivce(new DataServiceConfig(null, " ", null)));
		assertEquals(4171, noPath.getPartMessKey());
	}
}
