package jet.server.schedule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import jet.server.jrc.resource.ResultVersionRecordImpl;

/**
 * A result version record without format bits keeps its single result file as a result file set:
 * the record reads its file name, writes it to its properties and tells an RSD-only result.
 */
class JRResultFilesTest {

	private static ResultVersionRecordImpl record(String resultFile) {
		return new ResultVersionRecordImpl("v1", "q1", 1, "a.cat", "q1.cls", null, resultFile, "t1", "alice", 0L,
				new Date(5L), new Date(10L), 1, "/sales/q1.cls", 1, 1, null);
	}

	@Test
	void singleResultFileIsReadBack() {
		ResultVersionRecordImpl rec = record("q1.rst");
		assertEquals("q1.rst", rec.getResultFile());
		Properties p = rec.toProperties(null);
		assertEquals(new Vector<>(java.util.List.of("q1.rst")), p.get("jrs.result"));
		assertFalse(rec.hasOnlyRSDorWST());
		assertEquals("q1.rsd", rec.getAllResultFiles().getRsdFileName());
	}

	@Test
	void rsdResultFileCountsAsRsdOnly() {
		ResultVersionRecordImpl rec = record("q1.rsd");
		assertTrue(rec.getAllResultFiles().hasRsdFile());
		assertFalse(rec.getAllResultFiles().hasWstFile());
		assertTrue(rec.hasOnlyRSDorWST());
	}
}
