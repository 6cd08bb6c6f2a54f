/*
 * Reads three HSQLDB rows into DbValue cells made from each column's metadata; the second row is
 * NULL in every column after ID. The test then checks which cell kind each SQL type gets, the
 * values read, how NULL reads, and how compareTo orders values. Further checks cover numbers of
 * mixed kinds, text parsed by setValue, a blank string, case-insensitive columns, and a timestamp
 * copied into a date cell.
 */
package jet.connect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The engine reads each row of a query into cells made for the columns' SQL types, then sorts and
 * groups on them: NULL first, numbers by value whatever their kind, dates by time, text by text.
 */
class DbValueResultSetTest {

	@Test
	void rowsReadIntoTypedCellsAndSort() throws Exception {
		Class.forName("org.hsqldb.jdbcDriver");
		List<DbValue[]> rows = new ArrayList<DbValue[]>();
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:dbvalue", "sa", "");
				Statement st = c.createStatement()) {
			st.execute("CREATE TABLE T (ID INTEGER, AMT DECIMAL(10,2), NAME VARCHAR(20), D DATE, TS TIMESTAMP, OK BOOLEAN)");
			st.execute("INSERT INTO T VALUES (1, 12.50, 'beta', '2024-03-01', '2024-03-01 10:20:30.0', TRUE)");
			st.execute("INSERT INTO T VALUES (2, NULL, NULL, NULL, NULL, NULL)");
			st.execute("INSERT INTO T VALUES (3, 2.00, 'Alpha', '2023-12-31', '2023-12-31 23:59:59.0', FALSE)");
			try (ResultSet rs = st.executeQuery("SELECT * FROM T ORDER BY ID")) {
				ResultSetMetaData md = rs.getMetaData();
				while (rs.next()) {
					DbValue[] row = new DbValue[md.getColumnCount()];
					for (int i = 0; i < row.length; i++) {
						// makeDbValue chooses the cell class from the column's type, precision,
						// scale and nullability; set then reads the value from the current row by
						// its 1-based index.
						row[i] = DbValue.makeDbValue(new DbColDesc(md.getColumnName(i + 1), md.getColumnType(i + 1),
								md.getPrecision(i + 1), md.getScale(i + 1), md.isNullable(i + 1)));
						row[i].set(rs, i + 1);
					}
					rows.add(row);
				}
			}
			st.execute("DROP TABLE T");
		}
		DbValue[] r1 = rows.get(0), r2 = rows.get(1), r3 = rows.get(2);
		assertTrue(r1[0] instanceof DbInteger && r1[1] instanceof DbDecimal && r1[2] instanceof DbChar);
		assertTrue(r1[3] instanceof DbDate && r1[4] instanceof DbTimestamp && r1[5] instanceof DbBit);
		assertEquals(new BigDecimal("12.50"), r1[1].getObject());
		assertEquals("beta", r1[2].getObject());
		assertEquals(java.sql.Date.valueOf("2024-03-01"), r1[3].getObject());
		assertEquals(Timestamp.valueOf("2024-03-01 10:20:30"), r1[4].getObject());
		assertEquals(Boolean.TRUE, r1[5].getObject());
		// ID (column 0) is left out, since it is the only non-NULL value in row 2.
		for (int i = 1; i < 6; i++) {
			assertTrue(r2[i].isNull(), "column " + i);
			assertNull(r2[i].getObject());
			assertEquals("", r2[i].toString());
		}

		// NULL sorts first; values by their kind's order
		for (int col = 1; col < 6; col++) {
			// Each column sorts as NULL, then row 3, then row 1: 2.00 before 12.50, "Alpha" before
			// "beta", 2023-12-31 before 2024-03-01, and FALSE before TRUE.
			List<DbValue> vs = new ArrayList<DbValue>();
			vs.add(r1[col]);
			vs.add(r2[col]);
			vs.add(r3[col]);
			Collections.sort(vs);
			assertTrue(vs.get(0).isNull(), "column " + col);
			assertEquals(r3[col], vs.get(1), "column " + col);
			assertEquals(r1[col], vs.get(2), "column " + col);
		}
		// Two NULL cells of different kinds compare as equal.
		assertTrue(r2[1].compareTo(r2[2]) == 0);

		// numbers compare by value across kinds
		DbValue two = DbValue.makeDbValue(Types.INTEGER);
		// setValue parses text, so an INTEGER holding "2" compares equal to, and equals, the
		// DECIMAL 2.00.
		two.setValue("2");
		assertEquals(0, two.compareTo(r3[1]));
		assertEquals(r3[1], two);
		DbValue d = DbValue.makeDbValue(Types.DOUBLE);
		// Surrounding spaces are accepted: " 12.5 " becomes a DOUBLE equal to 12.50.
		d.setValue(" 12.5 ");
		assertEquals(0, d.compareTo(r1[1]));
		assertTrue(two.compareTo(d) < 0);
		DbInteger cut = new DbInteger();
		// Setting an integer cell from the DECIMAL 12.50 keeps only the whole part, 12.
		cut.set(r1[1]);
		assertEquals(12, cut.get());
		DbValue empty = DbValue.makeDbValue(Types.INTEGER);
		// An empty string makes the cell NULL rather than 0.
		empty.setValue("");
		assertTrue(empty.isNull());

		// text: case counts unless the column ignores it
		DbChar a = new DbChar("alpha");
		// Case counts by default, so "Alpha" sorts before "alpha".
		assertTrue(r3[2].compareTo(a) < 0);
		DbColDesc ic = new DbColDesc("N", Types.VARCHAR, 20, 0, 1);
		ic.setIgnoreCase(true);
		DbValue ia = DbValue.makeDbValue(ic);
		// Copying the value into a cell of an ignore-case column makes "Alpha" equal "alpha".
		ia.set(r3[2]);
		assertEquals(0, ia.compareTo(a));

		// a date cell takes a timestamp's time
		DbDate day = new DbDate();
		// The date cell keeps the timestamp's full milliseconds, time of day included, and is not
		// NULL.
		day.set(r1[4]);
		assertEquals(((Timestamp) r1[4].getObject()).getTime(), day.get());
		assertFalse(day.isNull());
	}
}
