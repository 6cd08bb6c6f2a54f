/*
 * Checks lookup of record cells by index and by case-insensitive name, including a record widened
 * with extra calculated columns. Records that compare by value are also checked: equal rows
 * collapse to one entry in a HashSet.
 */
package jet.dataengine8.dbbuffer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Types;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbInteger;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.rptengine.RecordWithoutBuffer;

/** Records hold one value a column of their model, found by index or name. */
class RecordImplTest {

	/**
	 * City (VARCHAR) then Sales (INTEGER), shared by both tests.
	 */
	private static DbColDesc[] cols() {
		return new DbColDesc[] { new DbColDesc("City", Types.VARCHAR, 20, 0, 1),
				new DbColDesc("Sales", Types.INTEGER, 10, 0, 1) };
	}

	@Test
	void aRecordIsExtendedWithCalculatedColumnsByTheEngine() {
		RecordImpl rec = new RecordImpl(new RecordModel(cols()));
		((DbChar) rec.getCell(0)).set("Paris");
		((DbInteger) rec.getCell("SALES")).set(42);

		// as ExecuteEnv does before computing a formula over the current record
		JRecord calc = new RecordWithoutBuffer(rec, new DbColDesc[] { new DbColDesc("Rank", Types.INTEGER, 10, 0, 1) });
		// The widened record shows the two base columns followed by Rank, so it has 3 columns and
		// Rank sits at index 2.
		assertEquals(3, calc.getRecordModel().countColumns());
		// Values set on the base record can be read through the widened one, by name in any case
		// or by index.
		assertEquals("Paris", ((DbChar) calc.getCell("city")).get());
		assertEquals(42, ((DbInteger) calc.getCell(1)).get());
		assertEquals(2, calc.indexOfCell("RANK"));
		assertEquals(1, rec.indexOfCell("sales"));
		// An unknown name gives -1 instead of throwing.
		assertEquals(-1, rec.indexOfCell("Region"));
		// Rank has not been computed, so its cell is still null.
		assertTrue(calc.getCell(2).bNull);
	}

	@Test
	void comparableRecordsKeepEachRowOnceInASet() {
		RecordModelInfo info = new RecordModelInfo(cols());
		RecordImplCompareAble live = new RecordImplCompareAble(info);
		HashSet<RecordImplCompareAble> seen = new HashSet<RecordImplCompareAble>();
		String[] cities = { "Paris", "Rome", "Paris" };
		for (String city : cities) {
			((DbChar) live.getCell(0)).set(city);
			((DbInteger) live.getCell(1)).set(7);
			// a copy, as ParameterCRDFactory.duplicate makes one
			RecordImplCompareAble copy = new RecordImplCompareAble(live.getRecordModel().getColDescs());
			// Each cell is copied into a new record, so later sets on live do not change what the
			// set already holds.
			for (int i = 0; i < live.columnCount(); i++)
				copy.getCell(i).set(live.getCell(i));
			seen.add(copy);
		}
		// Paris with 7 is added twice as equal copies, so only Paris and Rome remain.
		// contains(live) is true because live still holds Paris 7.
		assertEquals(2, seen.size());
		assertTrue(seen.contains(live));
	}
}
