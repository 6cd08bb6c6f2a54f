/*
 * Builds by hand a table with two columns of 2000, 4000 wide, at y 1000, inside a panel 20000 wide
 * and 500 high. The table runs past the panel only at the bottom. The test checks that
 * InsertTableClmBuilder still adds a column.
 */
package jet.reportLogic.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jet.report.JetRptPageHeaderPanel;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableColGroup;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableGrid;

/** Inserting a blank column into a table that grows. */
class InsertTableClmBuilderTest {

	@Test
	void aColumnIsInsertedWhenTheTableOverflowsItsPanelOnlyDownwards() {
		JetRptNewTable t = new JetRptNewTable();
		JetRptTableGrid grid = new JetRptTableGrid();
		JetRptTableColGroup cols = new JetRptTableColGroup();
		t.add(grid);
		grid.add(cols);
		for (int i = 0; i < 2; i++) {
			JetRptTableColumn c = new JetRptTableColumn();
			c.colWidth.setUnitValue(2000);
			cols.add(c);
		}
		t.width.setUnitValue(4000);
		t.y.setUnitValue(1000);
		JetRptPageHeaderPanel panel = new JetRptPageHeaderPanel();
		panel.width.setUnitValue(20000);
		panel.height.setUnitValue(500);
		// y 1000 already lies below the panel's height of 500, while width 4000 fits inside 20000.
		panel.add(t);

		// Inserts at index 1 with no report, and the built Action is run directly.
		new InsertTableClmBuilder(null, t, 1, 98, true).build().doAction();
		// 2 columns + 1 inserted = 3.
		assertEquals(3, t.getColumNum());
	}
}
