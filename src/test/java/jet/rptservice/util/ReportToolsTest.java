/*
 * Checks that when ReportTools.loadReportSet fails on a file that is not a report set, the
 * process-wide current JetUUniverse stays the one set before the call and does not become the
 * catalog passed in. The finally block puts back the catalog that was current at the start and
 * deletes the temporary file, so later tests see the earlier state.
 */
package jet.rptservice.util;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import jet.jetc.ReadFailureException;
import jet.universe.JetUUniverse;

/** Loading a report set with the catalog it is bound to. */
class ReportToolsTest {

	@Test
	void aReportSetThatCannotBeReadLeavesTheCurrentCatalog() throws Exception {
		JetUUniverse before = JetUUniverse.GetCurrentUniverse();
		JetUUniverse current = JetUUniverse.BuildDefaultUniverse("current.cat", "Data Source 1");
		JetUUniverse other = JetUUniverse.BuildDefaultUniverse("other.cat", "Data Source 1");
		Path broken = Files.createTempFile("broken", ".cls");
		Files.writeString(broken, "not a report set");
		JetUUniverse.setUniverse(current);
		try {
			assertThrows(ReadFailureException.class,
					() -> ReportTools.loadReportSet(broken.toString(), null, false, other));
			assertSame(current, JetUUniverse.GetCurrentUniverse());
		} finally {
			JetUUniverse.setUniverse(before);
			Files.delete(broken);
		}
	}
}
