package jet.export.excel.v7x.xlsAffix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The Excel export sorts report cells into rows and columns and merges cells at one place. */
class CellGridTest {

	private static Cell cell(int x, int y, String text) {
		return new Cell(Cell.OBJECT, x, y, 10, 10, text);
	}

	private static List<String> texts(CellRow r) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < r.length; i++)
			l.add(String.valueOf(r.getCell(i).obj));
		return l;
	}

	private static List<String> texts(CellCol c) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < c.length; i++)
			l.add(String.valueOf(c.col[i].obj));
		return l;
	}

	@Test
	void rowsSortByPlaceAndMergeCellsAtTheSamePlace() {
		CellRow row = new CellRow(1);
		row.insert(cell(30, 0, "c"));
		row.insert(cell(10, 0, "a"));
		row.insert(cell(20, 0, "b"));
		row.insert(cell(5, 10, "next line"));
		row.insert(cell(0, -10, "above"));
		assertEquals(List.of("above", "a", "b", "c", "next line"), texts(row));

		// a cell laid out again at the last place of its line is merged into it
		row.insert(new Cell(Cell.OBJECT, 5, 10, 10, 10, 30, 0, "merged"));
		assertEquals(5, row.length);
		Cell last = row.getCell(4);
		assertEquals(Cell.VECTOR, last.type);
		assertEquals(List.of("next line", "merged"), last.obj);
		assertEquals(30, last.oWidth);
		// and so is one at a place inside its line
		row.insert(new Cell(Cell.OBJECT, 10, 0, 10, 10, 20, 0, "wide"));
		assertEquals(5, row.length);
		assertEquals(List.of("a", "wide"), row.getCell(1).obj);

		row.delete(0);
		assertEquals(List.of("[a, wide]", "b", "c", "[next line, merged]"), texts(row));
		row.removeAll();
		assertEquals(0, row.length);
	}

	@Test
	void columnsSortByXThenY() {
		CellCol col = new CellCol(1);
		col.insert(cell(0, 20, "b"));
		col.insert(cell(0, 10, "a"));
		col.insert(cell(10, 0, "right"));
		col.insert(cell(0, 30, "c"));
		assertEquals(List.of("a", "b", "c", "right"), texts(col));
		col.insert(new Cell(Cell.OBJECT, 10, 0, 10, 10, 0, 20, "tall"));
		col.insert(new Cell(Cell.OBJECT, 10, 0, 10, 10, 0, 20, "tall"));
		assertEquals(4, col.length);
		assertEquals(List.of("right", "tall"), col.col[3].obj);
		assertEquals(20, col.col[3].oHeight);
		// a cell laid out again at a place inside its column is merged into it
		col.insert(new Cell(Cell.OBJECT, 0, 10, 10, 10, 0, 20, "tall a"));
		assertEquals(4, col.length);
		assertEquals(List.of("a", "tall a"), col.col[0].obj);
	}
}
