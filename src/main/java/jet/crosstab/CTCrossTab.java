package jet.crosstab;

import jet.connect.DbValue;

public class CTCrossTab {

	private CTCrossTabDef def;

	/** The crosstab of the definition def. */
	public CTCrossTab(CTCrossTabDef def) {
		this.def = def;
	}

	public CTHdrCell[][] getxHdr() {
		throw new UnsupportedOperationException("not written yet");
	}

	public CTHdrCell[][] getyHdr() {
		throw new UnsupportedOperationException("not written yet");
	}

	public CTGroup[][] getBody() {
		throw new UnsupportedOperationException("not written yet");
	}

	public DbValue[][][] getAggSpecFldValue() {
		throw new UnsupportedOperationException("not written yet");
	}

	public CTRoot getxRoot() {
		throw new UnsupportedOperationException("not written yet");
	}

	public CTBuilder getBuilder() {
		throw new UnsupportedOperationException("not written yet");
	}
}
