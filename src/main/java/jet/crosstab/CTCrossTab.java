package jet.crosstab;

import jet.connect.DbValue;

public class CTCrossTab {

	private CTCrossTabDef def;
	private CTBuilder builder;
	CTHdrCell[][] xHdr;
	CTHdrCell[][] yHdr;
	CTGroup[][] body;
	DbValue[][][] aggSpecFldValue;

	/** The crosstab of the definition def. */
	public CTCrossTab(CTCrossTabDef def) {
		this.def = def;
		builder = new CTBuilder(this, def);
	}

	/** The column headers, [level][column]; a cell spans the columns up to the next one of its level. */
	public CTHdrCell[][] getxHdr() {
		return xHdr;
	}

	/** The row headers, [level][row]. */
	public CTHdrCell[][] getyHdr() {
		return yHdr;
	}

	/** The cells, [column][row]; null where no record fell. */
	public CTGroup[][] getBody() {
		return body;
	}

	public DbValue[][][] getAggSpecFldValue() {
		return aggSpecFldValue;
	}

	public CTRoot getxRoot() {
		return builder.getXRoot();
	}

	public CTBuilder getBuilder() {
		return builder;
	}
}
