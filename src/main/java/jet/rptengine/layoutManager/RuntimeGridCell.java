package jet.rptengine.layoutManager;

/** A grid cell of a tabular being laid out: its column x and row y. */
public class RuntimeGridCell {

	final int x;

	final int y;

	public RuntimeGridCell(int column, int row) {
		x = column;
		y = row;
	}

}
