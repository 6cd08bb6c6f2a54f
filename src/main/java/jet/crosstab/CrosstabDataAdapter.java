package jet.crosstab;

import jet.connect.DbValue;

/**
 * The record a crosstab's formulas read: a formula's own value by its name, else the cell of the
 * crosstab's record.
 */
public class CrosstabDataAdapter {

	private CrosstabData data;

	public void setCrosstabData(CrosstabData crosstabData) {
		data = crosstabData;
	}

	public DbValue getCell(String s) {
		DbValue v = (DbValue) data.formulaValues.get(s.toUpperCase());
		if (v != null || data.record == null)
			return v;
		return data.record.getCell(s);
	}
}
