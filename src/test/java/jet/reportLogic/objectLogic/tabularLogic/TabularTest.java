package jet.reportLogic.objectLogic.tabularLogic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Splitting a cell divides its size among the parts; the table keeps its size. */
class TabularTest {

	@Test
	void splittingAOneRowCellKeepsTheTableHeight() {
		Tabular t = new Tabular(0, 0);
		t.putGridLines(300, 1000);
		t.putGridLines(-1, 1000);
		t.putCell(1, 0, 0, 1, 1);
		t.putCell(2, 1, 0, 1, 1);
		int[] parts = t.split(1, 2, 1);
		assertEquals(300, t.getTabulaHeight());
		assertEquals(300, t.getTabularCellHeight(parts[0]) + t.getTabularCellHeight(parts[1]));
		assertEquals(300, t.getTabularCellHeight(2));
	}
}
