/*
 * Checks where a result file is placed and what version record a run without a result file
 * produces. The first test changes the JVM-wide history_dir system property and restores it in a
 * finally block, so later tests see the old value.
 */
package jet.server.jrc.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Where a report result is kept (the history folder) and the version record of a run that left no
 * result file, as sent to clients.
 */
class ResultInfoImplTest {

	@Test
	void resultFileLiesInTheHistoryFolder(@TempDir Path dir) {
		// Kept so the finally block can put back the earlier value, or clear the property if there
		// was none.
		String old = System.getProperty("history_dir");
		try {
			System.setProperty("history_dir", dir.toString());
			ResultInfoImpl info = new ResultInfoImpl();
			assertEquals(3, info.getResourceType());
			info.setResultFile("r1.rst");
			// The real path is the history folder, a separator and the file name, built when read:
			// changing the property afterwards changes the path, and a trailing separator is not
			// doubled.
			assertEquals(dir + File.separator + "r1.rst", info.getRealPath());
			System.setProperty("history_dir", dir + File.separator);
			assertEquals(dir + File.separator + "r1.rst", info.getRealPath());

			// The text "Null" reads back as null.
			info.setParamFile("Null");
			assertNull(info.getParamFile());
			info.setParamFile("p1.par");
			assertEquals("p1.par", info.getParamFile());
		} finally {
			if (old == null)
				System.clearProperty("history_dir");
			else
				System.setProperty("history_dir", old);
		}
	}

	@Test
	void versionRecordWithoutResultFile() {
		Date created = new Date(1_700_000_000_000L);
		// Null result file and null detail table: the record has no result files at all.
		ResultVersionRecordImpl rec = new ResultVersionRecordImpl("7", null, 3, null, "/r/a.cls", null, null,
				"task9", "alice", 0L, created, null, 1, "/r/a.cls", 1, -1, null);
		assertNull(rec.getResultFile());
		assertNull(rec.getAllResultFiles());
		assertEquals(false, rec.hasOnlyRSDorWST());
		// With no expiration date the record expires more than 99 years from now.
		assertTrue(rec.getExpirationTime().getTime() - System.currentTimeMillis() > 99L * 365 * 24 * 3600 * 1000);

		// toProperties turns the null catalog and version name into empty strings, the missing
		// results into an empty Vector, and the created date into its millisecond count as text.
		Properties p = rec.toProperties(null);
		assertEquals("task9", p.get("jrs.version_id"));
		assertEquals("", p.get("jrs.catalog"));
		assertEquals("/r/a.cls", p.get("jrs.report"));
		assertEquals(new Vector<>(), p.get("jrs.result"));
		assertEquals("1700000000000", p.get("jrs.created_time"));
		assertEquals("3", p.get("jrs.version_number"));
		assertEquals("", p.get("jrs.version_name"));
		assertEquals("alice", p.get("jrs.uid"));
	}
}
