package jet.crosstab;

import jet.connect.DbValue;

public class CrosstabDataAdapter {

	public void setCrosstabData(CrosstabData crosstabData) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DbValue getCell(String s) {
		throw new UnsupportedOperationException("not written yet");
	}
}
