package jet.reportLogic.builder;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableColGroup;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableGrid;
import jet.reportLogic.action.Action;

/** Resizing a table column in a table of fixed width takes the width from (or gives it to) the neighbours, none under the minimum. */
class ResizeTableClmWidthBuilderTest {

	private static JetRptNewTable table(int... widths) {
		JetRptNewTable t = new JetRptNewTable();
		JetRptTableGrid grid = new JetRptTableGrid();
		JetRptTableColGroup cols = new JetRptTableColGroup();
		t.add(grid);
		grid.add(cols);
		int total = 0;
		for (int w : widths) {
			JetRptTableColumn c = new JetRptTableColumn();
			c.colWidth.setUnitValue(w);
			cols.add(c);
			total += w;
		}
		t.width.setUnitValue(total);
		return t;
	}

	private static int[] widths(JetRptNewTable t) {
		int[] w = new int[t.getColumNum()];
		for (int i = 0; i < w.length; i++)
			w[i] = t.getColumWidth(i).getUnit();
		return w;
	}

	private static int[] resize(JetRptNewTable t, int col, int inc, boolean increaseTable) {
		Action a = new ResizeTableClmWidthBuilder(null, t, col, inc, increaseTable, false, false, false).build();
		a.doAction();
		return widths(t);
	}

	@Test
	void widthMovesBetweenNeighboursDownToTheMinimum() {
		// Growing a column takes its width from the columns to its right, none under 1000.
		JetRptNewTable t = table(2000, 1500, 1100, 3000);
		assertArrayEquals(new int[] { 2700, 1000, 1000, 2900 }, resize(t, 0, 700, false));
		// Shrinking one at the minimum shrinks the one to its left; the next column takes the width.
		assertArrayEquals(new int[] { 1800, 1000, 1900, 2900 }, resize(t, 1, -900, false));

		// More than the neighbours can give: the column gets what the table width leaves.
		t = table(2000, 1200, 1100);
		assertArrayEquals(new int[] { 2000, 1300, 1000 }, resize(t, 1, 5000, false));

		// A table that may change its width just narrows.
		t = table(2000, 1500);
		assertArrayEquals(new int[] { 1700, 1000 }, resize(t, 1, -800, true));
	}
}
