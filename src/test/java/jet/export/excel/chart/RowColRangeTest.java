/*
 * Checks that RowColRange.merge extends a range only by the next cell along its row or column on
 * the same sheet, with the sheet name matched ignoring case, and that a range without a sheet is
 * null and takes no cells.
 */
package jet.export.excel.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A chart's data cells are joined into ranges of one row or one column of a sheet. */
class RowColRangeTest {

	private static String text(RowColRange r) {
		return r.beginR() + "," + r.beginC() + ":" + r.endR() + "," + r.endC();
	}

	@Test
	void growsAlongOneRowOrOneColumnOnly() {
		RowColRange row = new RowColRange("Sheet1", 2, 3);
		assertTrue(row.merge("SHEET1", 2, 4));
		assertTrue(row.merge("Sheet1", 2, 5));
		// Once the range runs along row 2, a cell on row 3 is refused, as is column 7, which skips
		// column 6.
		assertFalse(row.merge("Sheet1", 3, 5));
		assertFalse(row.merge("Sheet1", 2, 7));
		assertFalse(row.merge("Sheet2", 2, 6));
		assertEquals("2,3:2,5", text(row));

		RowColRange col = new RowColRange("Sheet1", 1, 1);
		assertTrue(col.merge("Sheet1", 2, 1));
		assertTrue(col.merge("Sheet1", 3, 1));
		assertFalse(col.merge("Sheet1", 3, 2));
		assertFalse(col.merge("Sheet1", 5, 1));
		assertEquals("1,1:3,1", text(col));

		RowColRange none = new RowColRange(null, 1, 1);
		assertTrue(none.isNull());
		assertFalse(none.merge("Sheet1", 1, 2));
	}
}
