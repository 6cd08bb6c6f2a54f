/*
 * Appends records to a MergerSort2 keyed on two level columns and reads them back through the
 * cursor that finish returns. The Id column records the append order. The expected string
 * therefore shows both the sort by Region then City and that equal keys keep their append order.
 * close is called once reading is done.
 */
package jet.dataengine.util.externalsort;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Types;

import org.junit.jupiter.api.Test;

import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbInteger;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine8.dbbuffer.RecordImpl;
import jet.dataengine8.dbbuffer.RecordModel;

/** Records come back sorted by the level columns in order, ties in the order appended. */
class MergerSort2Test {

	@Test
	void recordsAreSortedLevelByLevel() throws Exception {
		// Column 0, Id, records the append order; the sorter below keys on columns 1 and 2, Region
		// then City.
		DbColDesc[] cols = { new DbColDesc("Id", Types.INTEGER, 10, 0, 1), new DbColDesc("Region", Types.VARCHAR, 10, 0, 1),
				new DbColDesc("City", Types.VARCHAR, 10, 0, 1) };
		// as ParameterCRDFactory sorts a parameter's rows by its level columns (region, then city)
		MergerSort2 ms = new MergerSort2(new RecordModelInfo(cols), 4, new int[] { 1, 2 });
		JRecord rec = new RecordImpl(new RecordModel(cols));
		String[][] rows = { { "West", "Reno" }, { "East", "Boston" }, { "West", "Fresno" }, { "East", "Boston" },
				{ "East", "Albany" } };
		for (int i = 0; i < rows.length; i++) {
			((DbInteger) rec.getCell(0)).set(i);
			((DbChar) rec.getCell(1)).set(rows[i][0]);
			((DbChar) rec.getCell(2)).set(rows[i][1]);
			// The same record is reused for every row, and the distinct results show that each
			// append takes the values present at that moment.
			ms.appendRecord(rec);
		}
		JDbBufferCursor sorted = ms.finish();
		JRecord r = sorted.createRecord();
		StringBuilder seen = new StringBuilder();
		while (sorted.next()) {
			// The cursor gives positions only; setPosition followed by refresh loads that row's
			// cells into r.
			r.setPosition(sorted.getPosition());
			r.refresh();
			seen.append(r.getCell(1)).append('/').append(r.getCell(2)).append('#').append(r.getCell(0)).append(' ');
		}
		// East sorts before West and Albany before Boston. The two equal East/Boston rows stay in
		// append order, 1 before 3.
		assertEquals("East/Albany#4 East/Boston#1 East/Boston#3 West/Fresno#2 West/Reno#0 ", seen.toString());
		ms.close();
	}
}
