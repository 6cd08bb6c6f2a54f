/*
 * Checks that a tuple built over column metadata fills its columns in order from column 1 and
 * reads them back by 1-based index and type. wasNull reports on the last get. After refresh, the
 * next puts start again at column 1, while columns that are not rewritten keep their earlier
 * values.
 */
package jet.dataengine8.core.queryengine.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.Types;

import org.junit.jupiter.api.Test;

import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.datatypes.MirevoDate;

import jet.dataengine.api.DSException;

/** A row of a query result: values written column by column, read back by type, nulls marked. */
class SimpleTupleTest {

	/**
	 * Metadata is a dynamic proxy that answers only the two calls the tuple makes. getColumnType
	 * gets a 1-based index, hence the minus one. Any other call throws
	 * UnsupportedOperationException, so an unexpected use shows up at once.
	 */
	private static JRelationMetaData columns(int... types) {
		return (JRelationMetaData) Proxy.newProxyInstance(SimpleTupleTest.class.getClassLoader(),
				new Class[] { JRelationMetaData.class }, (p, m, a) -> switch (m.getName()) {
				case "getColumnCount" -> types.length;
				case "getColumnType" -> types[(Integer) a[0] - 1];
				default -> throw new UnsupportedOperationException(m.getName());
				});
	}

	@Test
	void rowsAreWrittenInOrderAndReadByType() throws Exception {
		SimpleTuple row = new SimpleTuple(columns(Types.VARCHAR, Types.INTEGER, Types.DOUBLE, Types.DATE));
		MirevoDate day = new MirevoDate(1894233600000L);
		row.putString("Paris");
		row.putInt(42);
		row.putNull(Types.DOUBLE);
		row.putDate(day);

		assertEquals("Paris", row.getString(1));
		assertEquals(42, row.getInt(2));
		assertFalse(row.wasNull());
		// The value is read only for its effect on wasNull.
		row.getDouble(3);
		assertTrue(row.wasNull());
		assertTrue(row.isNull(3));
		assertEquals(day, row.getDate(4));
		assertEquals(Integer.valueOf(42), row.getObject(2));
		assertEquals("Paris", row.getObject(1));
		// Column 2 holds an int, and a get of another numeric type is refused rather than widened.
		assertThrows(IllegalArgumentException.class, () -> row.getLong(2));

		row.refresh();
		row.putNull(Types.VARCHAR);
		row.putInt(7);
		// A null string column reads back as an empty string, so only wasNull tells it apart from
		// a real "".
		assertEquals("", row.getString(1));
		assertTrue(row.wasNull());
		assertEquals(7, row.getInt(2));
		assertEquals(day, row.getDate(4));

		assertThrows(DSException.class, () -> new SimpleTuple(null));
	}
}
