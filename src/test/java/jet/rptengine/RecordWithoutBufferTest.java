/*
 * Wraps a record in RecordWithoutBuffer together with extra column descriptors. It checks that the
 * extra columns follow the wrapped record's cells and start as null. They can be found by index,
 * by name in any case, and by descriptor. A FakeRecord as the wrapped record contributes no
 * columns.
 */
package jet.rptengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Types;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.rptengine.fakeObj.FakeRecord;

/** Formula columns are added to the current record by wrapping it in a record without buffer. */
class RecordWithoutBufferTest {

	private static DbColDesc col(String name) {
		return new DbColDesc(name, Types.VARCHAR, 20, 0, 1);
	}

	@Test
	void addedFormulaColumnsFollowTheOriginalCellsAndAreFoundByName() {
		DbChar name = new DbChar(col("Name"));
		name.set("Smith");
		Hashtable values = new Hashtable();
		values.put("Name", name);
		JRecord original = new RecordWithoutBuffer(values);
		// Lookup by name ignores case, so NAME finds the cell stored under Name.
		assertSame(name, original.getCell("NAME"));

		RecordWithoutBuffer wrapped = new RecordWithoutBuffer(original,
				new DbColDesc[] {col("F1"), col("F2")});
		// Two formula columns are appended, so one original cell plus two gives three columns, at
		// indexes 0, 1 and 2.
		assertEquals(3, wrapped.columnCount());
		// the original's values are shared, so the formulas read the current row
		assertSame(name, wrapped.getCell(0));
		assertEquals("Smith", wrapped.getCell("name").getObject());
		DbValue f2 = wrapped.getCell("f2");
		assertSame(wrapped.getCell(2), f2);
		// An added column starts as a null value.
		assertTrue(f2.isNull());
		assertEquals(2, wrapped.indexOfCell("F2"));
	}

	@Test
	void anAddedColumnIsFoundByItsDescriptor() {
		DbChar name = new DbChar(col("Name"));
		Hashtable values = new Hashtable();
		values.put("Name", name);
		DbColDesc f1 = col("F1"), f2 = col("F2");
		RecordWithoutBuffer wrapped = new RecordWithoutBuffer(new RecordWithoutBuffer(values), new DbColDesc[] {f1, f2});
		// Each descriptor finds the cell it was added with: F1 at index 1 and F2 at index 2.
		assertSame(wrapped.getCell(1), wrapped.getCell(f1));
		assertSame(wrapped.getCell(2), wrapped.getCell(f2));
	}

	@Test
	void aFakeRecordContributesNoColumns() {
		RecordWithoutBuffer r = new RecordWithoutBuffer(new FakeRecord(), new DbColDesc[] {col("F")});
		assertEquals(1, r.columnCount());
		// With a FakeRecord, the single added column sits at index 0.
		assertEquals(0, r.indexOfCell("f"));
	}
}
