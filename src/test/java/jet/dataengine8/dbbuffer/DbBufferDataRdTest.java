/*
 * Adds two records to a CHAR/INTEGER buffer, the second with a null Sales cell, and reads the
 * buffer's relation data through a result-set adapter. Columns are found by name or by 1-based
 * index, and a null cell reads as a SQL null.
 */
package jet.dataengine8.dbbuffer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Types;

import org.junit.jupiter.api.Test;

import com.mirevo.dataservice.relational.ResultSetAdapterRelationData;

import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbInteger;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.RecordModelInfo;

/** A buffer filled record by record is read back as relation data, as the data service widens a query. */
class DbBufferDataRdTest {

	@Test
	void bufferedRecordsBecomeRelationData() throws Exception {
		DbBufferDataImpl buffer = new DbBufferDataImpl(new RecordModelInfo(new DbColDesc[] {
				new DbColDesc("City", Types.CHAR, 10, 0, 1), new DbColDesc("Sales", Types.INTEGER, 10, 0, 1) }), 0, 0);
		JRecord rec = buffer.createCursor().createRecord();
		((DbChar) rec.getCell(0)).set("Reno");
		((DbInteger) rec.getCell(1)).set(10);
		buffer.addRecord(rec);
		((DbChar) rec.getCell(0)).set("Boston");
		// setNull on the reused record makes only the second row's Sales null; the first row keeps
		// 10.
		rec.getCell(1).setNull();
		buffer.addRecord(rec);
		buffer.finish();

		ResultSetAdapterRelationData rows = new ResultSetAdapterRelationData(buffer.getRd());
		// The CHAR column is reported as VARCHAR in the relation's metadata.
		assertEquals(Types.VARCHAR, buffer.getRd().getMetaData().getColumnType(1));
		assertTrue(rows.next());
		assertEquals("Reno", rows.getString("City"));
		assertEquals(10, rows.getInt(2));
		assertTrue(rows.next());
		assertEquals("Boston", rows.getString(1));
		// The null cell comes back as a null object, and wasNull then reports true.
		assertNull(rows.getObject(2));
		assertTrue(rows.wasNull());
		assertFalse(rows.next());
	}
}
