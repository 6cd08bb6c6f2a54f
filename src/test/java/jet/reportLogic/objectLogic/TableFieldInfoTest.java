/*
 * Creates a table through the table logic and finds its first cell by a depth-first walk. It
 * places a barcode in that cell and expects getFieldDisplayInfo to return null for the barcode.
 */
package jet.reportLogic.objectLogic;

import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jet.BehindLicence;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.report.JetRptBarcode;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;

/** A table's cells describe only the fields they know; any other field gives no field info. */
class TableFieldInfoTest {

	@BeforeEach
	void pass() {
		BehindLicence.pass();
	}

	@AfterEach
	void reset() {
		BehindLicence.reset();
	}

	/**
	 * Depth-first search: it returns the object itself if it is a cell, otherwise the first cell
	 * found among its children in order, or null when there is none; children that are not
	 * JetObject are skipped.
	 */
	private static JetRptTableCell firstCell(JetObject o) {
		if (o instanceof JetRptTableCell)
			return (JetRptTableCell) o;
		if (o instanceof JetContainable) {
			for (Object c : ((JetContainable) o).getChildren()) {
				JetRptTableCell cell = c instanceof JetObject ? firstCell((JetObject) c) : null;
				if (cell != null)
					return cell;
			}
		}
		return null;
	}

	@Test
	void aBarcodeInACellGivesNoFieldInfo() {
		TableLogic logic = ObjectLogicFactory.getTableLogic();
		// The createTable arguments are passed as given; the test only needs the table to contain
		// at least one cell.
		JetRptNewTable table = logic.createTable(2, 4000, 900, false);
		JetRptBarcode barcode = new JetRptBarcode();
		firstCell(table).add(barcode);
		assertNull(logic.getFieldDisplayInfo(null, barcode));
	}
}
