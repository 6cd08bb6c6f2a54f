/*
 * Checks that background reports are registered per user under a result id (the fourth argument).
 * getLargeReports lists a user's records sorted by catalog, then by report. notifyCompleted and
 * setErrorMessage mark a record completed. Records leave on removal or when a timeout sweep finds
 * them older than the timeout. The results helper maps each listed record to its result id.
 */
package jet.server.jrserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import jet.server.api.LargeReportRecord;

import org.junit.jupiter.api.Test;

/** Large reports run in the background; a user lists his own, sorted, until they are removed or time out. */
class JRLargeReportManagerTest {

	/**
	 * getLargeReports yields plain objects, so each one is cast to read its result id.
	 */
	private static List<String> results(JRLargeReportManager m, String user) {
		List<String> l = new ArrayList<>();
		for (Object o : m.getLargeReports(user))
			l.add(((JRLargeReportRecord) o).getResult());
		return l;
	}

	@Test
	void aUserSeesHisOwnReportsSortedByCatalogAndReport() {
		JRLargeReportManager m = new JRLargeReportManager();
		m.registerLargeReport("ann", "/b.cat", "r1", "t1", new Properties(), null, null, null);
		m.registerLargeReport("ann", "/a.cat", "r2", "t2", null, null, null, null);
		m.registerLargeReport("ann", "/A.cat", "r1", "t3", null, null, null, null);
		m.registerLargeReport("bob", "/a.cat", "r0", "t4", null, null, null, null);
		// This reuses "t1": afterwards t1 still belongs to ann, and bob lists only t4, so a
		// duplicate result id does not replace the first record.
		m.registerLargeReport("bob", "/z.cat", "r9", "t1", null, null, null, null);
		// Sorted by catalog then report: "/A.cat" comes before "/a.cat", which comes before
		// "/b.cat", giving t3, t2, t1.
		assertEquals(List.of("t3", "t2", "t1"), results(m, "ann"));
		assertEquals(List.of("t4"), results(m, "bob"));
		assertEquals("ann", ((JRLargeReportRecord) m.getLargeReportRecord("t1")).getUserID());

		// notifyCompleted returns the stored record instance itself, and returns null for an
		// unknown id.
		LargeReportRecord done = m.notifyCompleted("t2");
		assertSame(m.getLargeReportRecord("t2"), done);
		assertTrue(((JRLargeReportRecord) done).isCompleted());
		assertNull(m.notifyCompleted("nope"));

		// Setting an error message also marks the record completed.
		m.setErrorMessage("t3", "out of memory");
		assertEquals("out of memory", m.getErrorMessage("t3"));
		assertTrue(((JRLargeReportRecord) m.getLargeReportRecord("t3")).isCompleted());
		assertNull(m.getErrorMessage("nope"));

		// Both values of the second argument remove the record.
		m.removeLargeReport("t2", false);
		m.removeLargeReport("t3", true);
		assertEquals(List.of("t1"), results(m, "ann"));
	}

	@Test
	void reportsOlderThanTheTimeoutAreDropped() throws Exception {
		JRLargeReportManager m = new JRLargeReportManager();
		m.setTimeout(60_000);
		m.registerLargeReport("ann", "/a.cat", "r", "t1", null, null, null, null);
		m.removeLargeReportIfTimeout();
		assertEquals(List.of("t1"), results(m, "ann"));
		// The 5 ms wait makes the record older than the 1 ms timeout set next.
		Thread.sleep(5);
		m.setTimeout(1);
		m.removeLargeReportIfTimeout();
		assertEquals(List.of(), results(m, "ann"));
		// A null user lists nothing.
		assertFalse(m.getLargeReports(null).iterator().hasNext());
	}

	@Test
	void stoppingAReportWithoutTaskStopsItsThread() throws Exception {
		JRLargeReportManager m = new JRLargeReportManager();
		// The loop catches InterruptedException and keeps sleeping, so an interrupt alone does not
		// end this thread.
		Thread run = new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
				}
			}
		});
		// Daemon, so a thread that survives cannot keep the test JVM alive.
		run.setDaemon(true);
		run.start();
		// The thread goes in the seventh argument, with no task in the eighth.
		m.registerLargeReport("ann", "/a.cat", "r", "t1", null, null, run, null);
		m.removeLargeReport("t1", true);
		// Waits up to 5 s for removal to end the thread before checking.
		run.join(5000);
		assertFalse(run.isAlive());
		assertNull(m.getLargeReportRecord("t1"));
	}
}
