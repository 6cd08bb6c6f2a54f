/*
 * Fills a two-column buffer by reusing one record for every row, then reads it back with a new
 * cursor and a record bound to the cursor's position. The rows come back as Reno, Boston and
 * Albany with 10, 20 and 30, so addRecord keeps its own copy and later sets on the reused record
 * leave earlier rows alone. Positions are checked at the edges: -1 reaches the last record, 0
 * gives null cells, 4 is past three records and is refused, and after close the cursor no longer
 * moves.
 */
package jet.dataengine8.dbbuffer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Types;

import org.junit.jupiter.api.Test;

import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbInteger;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.RecordModelInfo;

/** A buffer keeps copies of the records appended to it and gives them back through cursors. */
class DbBufferDataImplTest {

	@Test
	void appendedRecordsAreReadBackInOrder() throws Exception {
		DbBufferDataImpl buffer = new DbBufferDataImpl(new RecordModelInfo(new DbColDesc[] {
				new DbColDesc("City", Types.VARCHAR, 10, 0, 1), new DbColDesc("Sales", Types.INTEGER, 10, 0, 1) }), 0, 0);
		// filled as DataServiceImpl fills a detail buffer: one record refilled and added per row
		JRecord rec = buffer.createCursor().createRecord();
		String[] cities = { "Reno", "Boston", "Albany" };
		for (int i = 0; i < cities.length; i++) {
			((DbChar) rec.getCell(0)).set(cities[i]);
			((DbInteger) rec.getCell(1)).set(10 * (i + 1));
			// The same record object is added on each pass; only its cell values change between
			// calls.
			buffer.addRecord(rec);
		}
		buffer.finish();

		// read as CrossTableEngine reads it
		JDbBufferCursor cursor = buffer.createCursor();
		JRecord record = cursor.createRecord();
		// The lookup ignores case: "SALES" finds the column declared as "Sales" at index 1.
		assertEquals(1, record.getRecordModel().indexOfCell("SALES"));
		StringBuilder seen = new StringBuilder();
		cursor.beforeFirst();
		while (cursor.next()) {
			// next moves only the cursor; the record has to be pointed at its position and
			// refreshed before its cells show that row.
			record.setRecordIndex(cursor.getPosition());
			record.refresh();
			seen.append(record.getCell("city")).append('=').append(((DbInteger) record.getCell(1)).get()).append(' ');
		}
		assertEquals("Reno=10 Boston=20 Albany=30 ", seen.toString());
		assertEquals(3, cursor.size());
		assertEquals(3, cursor.isNoRecord());

		// With three records, -1 lands on the last one, Albany.
		cursor.setPosition(-1);
		record.setPosition(cursor.getPosition());
		record.refresh();
		assertEquals("Albany", record.getCell(0).toString());
		cursor.setPosition(0);
		record.setPosition(0);
		record.refresh();
		assertTrue(record.getCell(0).bNull);
		assertThrows(DSException.class, () -> cursor.setPosition(4));

		buffer.close();
		assertThrows(DSException.class, () -> cursor.next());
		// A buffer with no columns and no records gives a cursor whose first next is false.
		assertFalse(new DbBufferDataImpl(new RecordModelInfo(new DbColDesc[0]), 0, 0).createCursor().next());
	}
}
