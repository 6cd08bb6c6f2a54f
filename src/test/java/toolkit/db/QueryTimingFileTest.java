/*
 * Points the static DM.dmPath at a temporary directory, builds timing file paths, appends two
 * runs, and parses the lines back with DMTRecord.parse. dmPath is shared by all callers, so the
 * test restores it in finally.
 */
package toolkit.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each query run is appended to its catalog's timing file (start/end/rows/report) and read back line by line. */
class QueryTimingFileTest {

	@Test
	void runsAreAppendedAndReadBack(@TempDir Path dir) throws Exception {
		String saved = DM.dmPath;
		DM.dmPath = dir.toString() + File.separator;
		try {
			// Builds catalog/name.dmt under dmPath and creates the catalog directory as a side
			// effect.
			String f = DM.getDMTPath("Sales.cat", "Orders");
			assertEquals(dir.resolve("Sales.cat").resolve("Orders.dmt").toString(), f);
			assertTrue(Files.isDirectory(dir.resolve("Sales.cat")));
			String g = DM.getDMTPath("Sales.cat", "db1", "Orders");
			assertEquals(dir.resolve("Sales.cat").resolve("db1").resolve("Orders.dmt").toString(), g);
			// An empty database name gives the same path as the two-argument form.
			assertEquals(f, DM.getDMTPath("Sales.cat", "", "Orders"));

			DM.appendToDMT(f, new DMTRecord(1000000000000L, 1000000000500L, 12, "r1.cls"));
			DM.appendToDMT(f, new DMTRecord(1000000001000L, 1000000003000L, 0, "r2.cls"));
			List<String> seen = new ArrayList<>();
			for (String line : Files.readAllLines(Path.of(f))) {
				DMTRecord r = DMTRecord.parse(line);
				// Lines that do not parse give null and are skipped. Only the two appended runs
				// remain, in the order they were written.
				if (r != null)
					seen.add(r.getStart() + ".." + r.getEnd() + " " + r.getRows() + " " + r.getReportName());
			}
			assertEquals(List.of("1000000000000..1000000000500 12 r1.cls", "1000000001000..1000000003000 0 r2.cls"), seen);
			// A line with a non-numeric field parses to null rather than throwing.
			assertNull(DMTRecord.parse("1000000000000/x/1/r.cls"));
		} finally {
			DM.dmPath = saved;
		}
	}
}
