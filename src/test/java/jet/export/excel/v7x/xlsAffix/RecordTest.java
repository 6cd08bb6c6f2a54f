/*
 * Columns made by col share Locale.US and null options. They are added to a Record out of order,
 * and the test checks the order of r.columns and the first and last index. One column is then
 * turned into a BIFF label cell through getField.
 */
package jet.export.excel.v7x.xlsAffix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.export.excel.imp.xls.BiffFactory;
import jet.export.excel.imp.xls.objWrapper.LabelCellObj;

/** A row of the sheet keeps its columns in column order; a static text column becomes a label cell there. */
class RecordTest {

	private static Column col(int index, String text) {
		return new Column(index, text, null, null, Locale.US, null, false, null);
	}

	@Test
	void columnsStayInIndexOrderAndStaticTextBecomesALabel(@TempDir File tmp) throws Exception {
		Record r = new Record();
		// An empty record reports 0 as its first index.
		assertEquals(0, r.getFirst());
		r.addColumn(col(5, "e"));
		r.addColumn(col(1, "a"));
		r.addColumn(col(3, "c"));
		r.addColumn(col(4, "d"));
		// A second column with index 3 lands before the one already there, giving c2 then c.
		r.addColumn(col(3, "c2"));
		List<String> l = new ArrayList<>();
		for (Object c : r.columns)
			l.add(((Column) c).value);
		assertEquals(List.of("a", "c2", "c", "d", "e"), l);
		assertEquals(1, r.getFirst());
		assertEquals(5, r.getLast());

		// Row 7 comes from the getField call and column 3 from the Column itself. The BiffFactory
		// works in the temp dir.
		LabelCellObj label = (LabelCellObj) col(3, "Total").getField(7, new BiffFactory(tmp, 1));
		assertEquals("7,3 Total", label.getRow() + "," + label.getCol() + " " + label.getValue());
	}
}
