package jet.server.jrc.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import jet.server.db.version.ResultDetailedInfo;

/**
 * A result made of whole-result files (rst, rsd) lists each file under its key, answers the rst set
 * first as its main result, and passes every file name on in its properties; a result without an
 * expiry date expires a hundred years on.
 */
class ResultVersionRecordImplTest {

	@Test
	void wholeResultFilesAreListedRstFirst() {
		Hashtable sheets = new Hashtable();
		sheets.put("jrs.rsd_result", new ResultDetailedInfo("jrs.rsd_result", null, "q1.rsd", 0L, 0L, 0L));
		sheets.put("jrs.rst_result", new ResultDetailedInfo("jrs.rst_result", null, "q1.rst", 0L, 0L, 0L));
		ResultVersionRecordImpl rec = new ResultVersionRecordImpl("v1", "q1", 1, "a.cat", "q1.cls", null, "q1.rst",
				"t1", "alice", 0L, new Date(5L), null, 1, "/sales/q1.cls", 1, 1, sheets);

		assertEquals(2, rec.getAllReportResultFiles().size());
		assertEquals("q1.rst", rec.getResultFile());
		assertTrue(((jet.server.schedule.JRResultFiles) rec.getAllReportResultFiles().get("jrs.rsd_result"))
				.hasRsdFile());

		Properties p = rec.toProperties(null);
		Vector files = (Vector) p.get("jrs.result");
		assertEquals(2, files.size());
		assertTrue(files.contains("q1.rst") && files.contains("q1.rsd"));
		assertEquals("t1", p.get("jrs.version_id"));
		assertEquals("5", p.get("jrs.created_time"));
		assertEquals("", p.get("jrs.param_file"));

		long years = (rec.getExpirationTime().getTime() - System.currentTimeMillis()) / (365L * 24 * 3600 * 1000);
		assertTrue(years >= 99 && years <= 100);
		assertFalse(rec.hasOnlyRSDorWST());
	}
}
