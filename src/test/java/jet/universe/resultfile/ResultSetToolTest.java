/*
 * Checks that query results written to files by the data service are read back with their rows. A
 * DataResultImpl writes its buffer to a temp file, can hand out a fresh ResultSet more than once,
 * and deletes the file on close(). A cascading parameter stream is built from levels that
 * ResultSetTool.writeResultSet() writes one after another. ParameterCRD then loads each level
 * again from its byte offset.
 */
package jet.universe.resultfile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.Types;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mirevo.api.crd.DataResult;
import com.mirevo.dataservice.relational.ResultSetAdapterRelationData;

import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbInteger;
import jet.connect.DbValue;
import jet.dataengine.api.EnvironmentPropertiesFactory;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine8.DataServiceEnvironmentProperties;
import jet.dataengine8.dbbuffer.DbBufferDataImpl;
import jet.dataservice.impl.DataResultImpl;
import jet.dataservice.impl.ParameterCRD;

/** Query results the data service keeps in temp files are read back with the rows written. */
class ResultSetToolTest {

	/**
	 * Builds a finished three-column buffer (City, Store, Sales); a null amount sets the Sales
	 * cell to SQL NULL.
	 */
	private static DbBufferDataImpl sales(String[] cities, String[] stores, Integer[] amounts) throws Exception {
		DbBufferDataImpl buffer = new DbBufferDataImpl(new RecordModelInfo(new DbColDesc[] {
				new DbColDesc("City", Types.CHAR, 10, 0, 1), new DbColDesc("Store", Types.CHAR, 10, 0, 1),
				new DbColDesc("Sales", Types.INTEGER, 10, 0, 1) }), 0, 0);
		// One record is reused for every row, so addRecord() must take its values at each call;
		// otherwise all rows would read alike.
		JRecord rec = buffer.createCursor().createRecord();
		for (int i = 0; i < cities.length; i++) {
			((DbChar) rec.getCell(0)).set(cities[i]);
			((DbChar) rec.getCell(1)).set(stores[i]);
			if (amounts[i] == null)
				rec.getCell(2).setNull();
			else
				((DbInteger) rec.getCell(2)).set(amounts[i]);
			buffer.addRecord(rec);
		}
		// finish() closes the buffer for writing before its data is handed on.
		buffer.finish();
		return buffer;
	}

	@Test
	void queryResultIsReadBackFromItsFile(@TempDir Path dir) throws Exception {
		// Points the environment's temp directory at the JUnit directory, so the files left after
		// close() can be counted.
		EnvironmentPropertiesFactory.setEnviromentPropertiesClass(new DataServiceEnvironmentProperties(dir.toString()));
		DbBufferDataImpl buffer = sales(new String[] { "Reno", "Boston" }, new String[] { "A", "B" }, new Integer[] { 10, null });
		DataResultImpl result = new DataResultImpl(buffer.getRd(), DataResult.QUERYSDR, null);
		// Two passes show that each getResultSet() call starts again at the first row.
		for (int pass = 0; pass < 2; pass++) {
			ResultSet rows = result.getResultSet();
			assertTrue(rows.next());
			assertEquals("Reno", rows.getString("City"));
			// Column 3 is Sales; the value 10 is read back as an int.
			assertEquals(10, rows.getInt(3));
			assertTrue(rows.next());
			assertEquals("Boston", rows.getString(1));
			// The NULL amount comes back as null, not as 0.
			assertNull(rows.getObject(3));
			assertFalse(rows.next());
		}
		// close() must delete the temp file, which the empty listing below shows.
		result.close();
		try (var files = Files.list(dir)) {
			assertEquals(0, files.count());
		}
	}

	/** A level of a cascading parameter file: values and the offset of each value's child level. */
	private static int writeLevel(DataOutputStream out, String[] values, Integer[] offsets) throws Exception {
		// Column 0 holds the value and column 1 holds the child level's offset; the offset column
		// has an empty name and a different last constructor argument (2).
		DbBufferDataImpl buffer = new DbBufferDataImpl(new RecordModelInfo(new DbColDesc[] {
				new DbColDesc("Value", Types.CHAR, 10, 0, 1), new DbColDesc("", Types.INTEGER, 0, 0, 2) }), 0, 0);
		JRecord rec = buffer.createCursor().createRecord();
		for (int i = 0; i < values.length; i++) {
			((DbChar) rec.getCell(0)).set(values[i]);
			if (offsets[i] == null)
				rec.getCell(1).setNull();
			else
				((DbInteger) rec.getCell(1)).set(offsets[i]);
			buffer.addRecord(rec);
		}
		buffer.finish();
		// The level's offset is the stream size before it is written; the first level therefore
		// starts at 0.
		int start = out.size();
		ResultSetTool.writeResultSet(out, new ResultSetAdapterRelationData(buffer.getRd()));
		return start;
	}

	/** The levels of a cascading parameter file follow one another; each is loaded again at its offset. */
	@Test
	void cascadingParameterLevelsAreLoadedAtTheirOffsets() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Child levels are written first so their offsets are known when the top level is written.
		int boston = writeLevel(out, new String[] { "B1" }, new Integer[] { null });
		int reno = writeLevel(out, new String[] { "R1", "R2", "R3" }, new Integer[] { null, null, null });
		// The top level's values point to Boston at 0 and Reno at the size after Boston's level,
		// and the final int gives the top level's own offset.
		out.writeInt(writeLevel(out, new String[] { "Boston", "Reno" }, new Integer[] { boston, reno }));

		ParameterCRD crd = new ParameterCRD(new ByteArrayInputStream(bytes.toByteArray()));
		// A null parameter array returns the top level.
		ResultSet top = crd.getResult(null);
		assertTrue(top.next());
		assertEquals("Boston", top.getString(1));
		assertTrue(top.next());
		assertEquals("Reno", top.getString(1));
		assertFalse(top.next());

		DbValue city = DbValue.makeDbValue(Types.VARCHAR);
		// The value is read from column 1 of the top result after its last row, and the stores
		// returned are Reno's.
		city.set(top, 1);
		// getResult() follows the given value to its child level's offset and returns that level's
		// rows.
		ResultSet stores = crd.getResult(new DbValue[] { city });
		for (String store : new String[] { "R1", "R2", "R3" }) {
			assertTrue(stores.next());
			assertEquals(store, stores.getString(1));
		}
		assertFalse(stores.next());
	}
}
