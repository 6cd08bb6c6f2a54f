/*
 * Checks what the shared ReferTool singleton decides to keep in the cross-reference store.
 * isRequired() takes a class or object plus a Vector of Integer type codes. getType() maps tables,
 * views and queries to their codes and throws RefResourceException for anything else. It also
 * checks how the reference file and report files are recognised by name.
 */
package jet.universe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Which catalog objects the cross-reference store keeps, and where its file lies. */
class ReferToolTest {

	/**
	 * getInstance() hands every test the same tool, so these tests only read from it and never
	 * change it.
	 */
	private final ReferTool tool = ReferTool.getInstance();

	/**
	 * Boxes each code as an Integer in a raw Vector, the form isRequired() takes.
	 */
	private static Vector types(int... t) {
		Vector v = new Vector();
		for (int i : t)
			v.add(Integer.valueOf(i));
		return v;
	}

	@Test
	void fieldsAreKeptWithTheSourcesTheyBelongTo() {
		Vector tables = types(1);
		Vector procedures = types(3);
		assertTrue(tool.isRequired(JetUField.class, tables));
		// Code 7 is what getType() gives for JetUQuery below, so fields are also kept when queries
		// are kept.
		assertTrue(tool.isRequired(JetUField.class, types(7)));
		assertFalse(tool.isRequired(JetUField.class, procedures));
		assertTrue(tool.isRequired(JetUProcField.class, procedures));
		assertFalse(tool.isRequired(JetUProcField.class, tables));
		assertTrue(tool.isRequired(JetUFileQueryField.class, types(4)));
		assertTrue(tool.isRequired(JetUUDSField.class, types(5)));
		assertTrue(tool.isRequired(JetUHDSField.class, types(6)));

		assertTrue(tool.isRequired(JetUParameter.class, types(10)));
		// Parameters are kept with code 10 but formulas are not, so the codes work per class and
		// not per group.
		assertFalse(tool.isRequired(JetUFormula.class, types(10)));
		assertFalse(tool.isRequired(String.class, types(0, 1, 10)));
		// A null object gives false rather than an exception.
		assertFalse(tool.isRequired((jet.controls.JetObject) null, tables));
	}

	@Test
	void tablesAndViewsAreTypedByTheirTableType() throws Exception {
		// The third constructor argument is the table type; 1 and 2 give the codes 1 and 2, while
		// 8 has no code.
		JetUTableView table = new JetUTableView("Orders", "", 1, null, "PUBLIC", "ORDERS");
		JetUTableView view = new JetUTableView("Big", "", 2, null, "PUBLIC", "BIG_ORDERS");
		JetUTableView synonym = new JetUTableView("Syn", "", 8, null, "PUBLIC", "SYN");
		assertEquals(1, tool.getType(table).intValue());
		assertEquals(2, tool.getType(view).intValue());
		assertThrows(RefResourceException.class, () -> tool.getType(synonym));
		assertTrue(tool.isRequired(view, types(2)));
		assertFalse(tool.isRequired(view, types(1)));
		// Because getType() throws for the synonym, isRequired() is false even though 8 is in the
		// list.
		assertFalse(tool.isRequired(synonym, types(1, 2, 8)));

		assertEquals(7, tool.getType(JetUQuery.class).intValue());
		assertThrows(RefResourceException.class, () -> tool.getType(Object.class));
	}

	@Test
	void referenceFileAndReportsAreFoundByName(@TempDir Path dir) throws Exception {
		String path = dir.toString() + File.separator;
		assertFalse(tool.isEverCreatedDB(path, "sales"));
		// An empty file named name + DB_FILE_SUFFIX is enough for isEverCreatedDB() to report
		// true; the contents are not read.
		Files.createFile(dir.resolve("sales" + ReferTool.DB_FILE_SUFFIX));
		assertTrue(tool.isEverCreatedDB(path, "sales"));
		assertFalse(tool.isEverCreatedDB(path, "stock"));

		// cutStringTail() strips the suffix only when the string ends with it, and otherwise
		// returns the string unchanged.
		assertEquals("sales", tool.cutStringTail("sales_ref.script", ReferTool.DB_FILE_SUFFIX));
		assertEquals("sales.cat", tool.cutStringTail("sales.cat", ReferTool.DB_FILE_SUFFIX));
		// The report extension is matched ignoring case and only at the end of the name, so a
		// trailing ".bak" fails.
		assertTrue(tool.isSupportReportType("Orders.CLS"));
		assertFalse(tool.isSupportReportType("Orders.cls.bak"));
	}
}
