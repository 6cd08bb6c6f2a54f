/*
 * Opens an in-memory HSQLDB database and compares JdbcScalarFunctions.getSupported with the
 * driver's own metadata: each name appears with "()" appended, and the first string function is
 * listed before ABS. convertFuncsStringToArray splits a comma-separated list in the same way.
 */
package toolkit.db;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The query editor offers the scalar functions that the database's driver reports. */
class JdbcScalarFunctionsTest {

	@Test
	void listsTheDriversFunctionsAsCalls() throws Exception {
		Class.forName("org.hsqldb.jdbcDriver");
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:scalarfunctions", "SA", "")) {
			List<String> funcs = Arrays.asList(JdbcScalarFunctions.getSupported(c));
			String strings = c.getMetaData().getStringFunctions();
			String first = strings.split(",")[0];
			assertTrue(funcs.contains(first + "()"), funcs.toString());
			assertTrue(funcs.contains("ABS()"), funcs.toString());
			assertTrue(funcs.indexOf(first + "()") < funcs.indexOf("ABS()"));
		}
		// Empty entries between commas are dropped, and a list that is only blanks gives null
		// rather than an empty array.
		assertArrayEquals(new String[] { "ABS()", "ACOS()" }, JdbcScalarFunctions.convertFuncsStringToArray("ABS,,ACOS"));
		assertNull(JdbcScalarFunctions.convertFuncsStringToArray("  "));
	}
}
