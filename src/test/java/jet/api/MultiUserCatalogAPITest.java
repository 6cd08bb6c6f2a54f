package jet.api;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.BehindLicence;
import jet.Env;
import jet.ReportEnv;
import jet.universe.JetUCompColQueryField;

/** A multi-user catalog changes a query only in the edit copy of the user who locked it. */
class MultiUserCatalogAPITest {

	@TempDir
	Path dir;

	private final String[] paths = { ReportEnv.homePath, ReportEnv.temporaryPath, Env.homePath, Env.temporaryPath };

	@AfterEach
	void reset() {
		BehindLicence.reset();
		System.clearProperty("reporthome");
		ReportEnv.homePath = paths[0];
		ReportEnv.temporaryPath = paths[1];
		Env.homePath = paths[2];
		Env.temporaryPath = paths[3];
	}

	/** A computed column of q1 is changed or deleted without a lock: refused, the committed query keeps it; under the lock it is set. */
	@Test
	void aComputedColumnChangesOnlyUnderTheUsersLock() throws Exception {
		BehindLicence.pass();
		XMLConverterTest.makeCatalog(dir, "jdbc:hsqldb:mem:mucompcol");
		CatalogAPI api = new CatalogAPI(dir.toString(), "sales.cat");
		assertNotNull(api.insertCompCol("q1", "DOUBLED", "SALES.AMOUNT * 2"), api.getError());
		assertTrue(api.save(), api.getError());
		MultiUserCatalogAPI mu = new MultiUserCatalogAPI(dir.toString(), "sales.cat");
		String committed = expression(mu);
		assertFalse(mu.setCompCol("q1", "DOUBLED", "SALES.AMOUNT * 3", "u1"));
		assertFalse(mu.deleteCompCol("q1", "DOUBLED", "u1"));
		assertEquals(committed, expression(mu));

		assertTrue(mu.lock(mu.getHandle("q1", 5, "u1"), "u1"));
		assertTrue(mu.setCompCol("q1", "DOUBLED", "SALES.AMOUNT * 3", "u1"), mu.getError());
	}

	private static String expression(MultiUserCatalogAPI mu) {
		return ((JetUCompColQueryField) mu.cat.getDatabase().GetQueryByResourceName("q1").getFieldByResourceName("DOUBLED"))
				.getPsqlSelColumn().getExpressionOfCompCol();
	}
}
