/*
 * Builds an engine record buffer of city and store rows, including one duplicate row and rows out
 * of order, then reads it as a two-level cascading parameter result. The top level is asked for
 * with null; each deeper level is asked for with one value per chosen level above it. Each level
 * returns distinct values in ascending order, and an empty choice returns no rows.
 */
package jet.dataservice.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mirevo.api.crd.DataResult;

import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.EnvironmentPropertiesFactory;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine8.DataServiceEnvironmentProperties;
import jet.dataengine8.dbbuffer.DbBufferDataImpl;
import jet.dataservice.api.JParameterCRD;
import jet.formula.fArray;

/** A cascading parameter's rows become a file of distinct sorted levels, read back level by level. */
class ParameterResultTest {

	@Test
	void cascadingParameterLevelsAreDistinctAndSorted(@TempDir Path dir) throws Exception {
		// The engine's environment points at the test folder before the buffer is created.
		EnvironmentPropertiesFactory.setEnviromentPropertiesClass(new DataServiceEnvironmentProperties(dir.toString()));
		DbBufferDataImpl buffer = new DbBufferDataImpl(new RecordModelInfo(new DbColDesc[] {
				new DbColDesc("City", Types.CHAR, 10, 0, 1), new DbColDesc("Store", Types.CHAR, 10, 0, 1) }), 0, 0);
		// One record is reused: its cells are reset for each row and the record is added again.
		JRecord rec = buffer.createCursor().createRecord();
		// Reno/R2 appears twice and the rows are not sorted, so the expected results show both
		// de-duplication and sorting.
		String[][] rows = { { "Reno", "R2" }, { "Boston", "B1" }, { "Reno", "R1" }, { "Reno", "R2" } };
		for (String[] row : rows) {
			((DbChar) rec.getCell(0)).set(row[0]);
			((DbChar) rec.getCell(1)).set(row[1]);
			buffer.addRecord(rec);
		}
		// The buffer is finished before the result reads it.
		buffer.finish();
		List<String[]> levels = new ArrayList<String[]>();
		// Level names match the buffer's column names; the second element of each pair is left
		// null.
		levels.add(new String[] { "City", null });
		levels.add(new String[] { "Store", null });

		DataResultImpl result = new DataResultImpl(buffer.getRd(), DataResult.PARAMETER, levels);
		JParameterCRD crd = result.getParameterCRD();
		// A null choice asks for the top level: Boston and Reno once each, in ascending order.
		ResultSet top = crd.getResult(null);
		assertTrue(top.next());
		assertEquals("Boston", top.getString(1));
		assertTrue(top.next());
		assertEquals("Reno", top.getString(1));
		assertFalse(top.next());

		DbValue reno = DbValue.makeDbValue(Types.VARCHAR);
		// The value is copied from the top result's current row, which is Reno after the second
		// next().
		reno.set(top, 1);
		// Choosing Reno gives its stores R1 and R2 once each, although R2 was added twice.
		ResultSet stores = crd.getResult(new DbValue[] { reno });
		assertTrue(stores.next());
		assertEquals("R1", stores.getString(1));
		assertTrue(stores.next());
		assertEquals("R2", stores.getString(1));
		assertFalse(stores.next());

		// no city chosen: no store level, an empty list
		fArray noCity = fArray.getInstance(Types.VARCHAR, null);
		// An array holding no values stands for a city parameter with nothing chosen.
		noCity.value = new DbValue[0];
		assertFalse(crd.getResult(new DbValue[] { noCity }).next());
		result.close();
	}
}
