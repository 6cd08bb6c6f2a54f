/*
 * Each test fills an in-memory HSQLDB table and writes the query result with
 * RSDTools.writeResultSet to a byte stream. It then shuts the database down and loads the bytes
 * back through loadResultSet. RSBasedResultSet wraps the loaded set so that only the chosen rows
 * are visited.
 */
package jet.ie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

import jet.datastream.RandomByteArrayOutputStream;
import jet.ie.io.PJFDataOutput;

/** A result set of a result file with page level security is read record by record as rows are visited. */
class FileBasedResultSetTest {

	@Test
	void rowsAreReadFromTheFileAsVisited() throws Exception {
		Class.forName("org.hsqldb.jdbcDriver");
		try (Statement st = DriverManager.getConnection("jdbc:hsqldb:mem:fbrs", "sa", "").createStatement()) {
			st.execute("create table city (id integer, name varchar(20))");
			for (int i = 1; i <= 1200; i++)
				st.execute("insert into city values (" + i + ", " + (i % 7 == 0 ? "null" : "'City" + i + "'") + ")");
			RandomByteArrayOutputStream bytes = new RandomByteArrayOutputStream();
			new RSDTools(null).writeResultSet(new PJFDataOutput(bytes), st.executeQuery("select id, name from city order by id"));
			// After shutdown the database is gone, so every later read must come from the bytes.
			st.execute("shutdown");

			ResultSet rows = new RSDTools(null).loadResultSet(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())),
					131329, "DHTML Result With PLS");
			for (int i = 1; i <= 1200; i++) {
				assertTrue(rows.next(), "row " + i);
				assertEquals(i, rows.getInt(1));
				if (i % 7 == 0)
					assertNull(rows.getString(2));
				else
					assertEquals("City" + i, rows.getString(2));
			}
			assertFalse(rows.next());

			// The chosen rows are 1-based and are visited in the order given: 3, then 1000.
			ResultSet some = new RSBasedResultSet(rows, new int[] { 3, 1000 });
			assertTrue(some.next());
			assertEquals(3, some.getInt(1));
			assertTrue(some.next());
			// 1000 % 7 is 6, so row 1000 has a name.
			assertEquals("City1000", some.getString(2));
			assertFalse(some.next());
		}
	}

	@Test
	void rowZeroPutsTheChosenRowsBeforeTheFirst() throws Exception {
		Class.forName("org.hsqldb.jdbcDriver");
		try (Statement st = DriverManager.getConnection("jdbc:hsqldb:mem:fbrs0", "sa", "").createStatement()) {
			st.execute("create table city (id integer, name varchar(20))");
			for (String c : new String[] { "1, 'Oslo'", "2, 'Rome'", "3, 'Lima'" })
				st.execute("insert into city values (" + c + ")");
			RandomByteArrayOutputStream bytes = new RandomByteArrayOutputStream();
			new RSDTools(null).writeResultSet(new PJFDataOutput(bytes), st.executeQuery("select id, name from city order by id"));
			st.execute("shutdown");
			ResultSet rows = new RSDTools(null).loadResultSet(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())),
					131329, "DHTML Result With PLS");

			// Row 3 comes first and row 1 second.
			ResultSet some = new RSBasedResultSet(rows, new int[] { 3, 1 });
			assertTrue(some.absolute(2));
			assertFalse(some.absolute(0));
			// After absolute(0), next moves to the first chosen row, row 3, whose name is Lima.
			assertTrue(some.next());
			assertEquals("Lima", some.getString(2));
		}
	}
}
