/*
 * Checks DataKit's conversion of engine database values into web client values of the matching
 * type, and its joining of int rows into text. Null values are checked in two forms: a Java null
 * and a value marked null.
 */
package jet.dataservice.impl.adapter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

import jet.connect.DbBinary;
import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbDecimal;
import jet.connect.DbInteger;
import jet.connect.DbReal;
import jet.connect.DbTimestamp;
import jet.dataservice.api.adapter.WDbValue;

import org.junit.jupiter.api.Test;

/** Database values reach the web client as plain typed values; null values stay marked null. */
class DataKitTest {

	@Test
	void dbValuesBecomeWebValuesOfTheirType() {
		assertEquals(42, DataKit.createWDbValue(new DbInteger(42)).getInt());
		assertEquals("East", DataKit.createWDbValue(new DbChar("East")).getString());
		assertEquals(new BigDecimal("12.50"), DataKit.createWDbValue(new DbDecimal(new BigDecimal("12.50"))).getBigDecimal());
		assertEquals(1.5f, DataKit.createWDbValue(new DbReal(1.5f)).getFloat());
		assertEquals(Date.valueOf("2024-02-29"), DataKit.createWDbValue(new DbDate(Date.valueOf("2024-02-29"))).getDate());
		Timestamp ts = new Timestamp(1700000000123L);
		assertEquals(ts, DataKit.createWDbValue(new DbTimestamp(ts)).getTimestamp());
		assertArrayEquals(new byte[] { 1, 2 }, DataKit.createWDbValue(new DbBinary(new byte[] { 1, 2 })).getBytes());
		// Zero is a value and is not treated as null.
		assertFalse(DataKit.createWDbValue(new DbInteger(0)).isNull());

		// A Java null as input also gives a value marked null, with no exception.
		assertTrue(DataKit.createWDbValue(null).isNull());
		DbInteger none = new DbInteger();
		none.setNull();
		WDbValue w = DataKit.createWDbValue(none);
		// A value marked null stays marked null and is not turned into an array.
		assertTrue(w.isNull() && !w.isArray());
	}

	@Test
	void intRowsAreJoinedByCommaAndSemicolon() {
		// Numbers in a row are joined by commas and rows by semicolons: {1,2},{3} → "1,2;3".
		assertEquals("1,2;3", DataKit.intArrayToString(new int[][] { { 1, 2 }, { 3 } }));
		// An empty row still takes its place before the semicolon, giving ";4".
		assertEquals(";4", DataKit.intArrayToString(new int[][] { {}, { 4 } }));
		// No rows gives the empty string.
		assertEquals("", DataKit.intArrayToString(new int[0][]));
	}
}
