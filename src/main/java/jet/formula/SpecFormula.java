package jet.formula;

import jet.connect.DbColDesc;

/**
 * A special-function formula: computes the group key of a record for a special grouping.
 */
public class SpecFormula {

	protected SpecFormulaInfo formulaInfo;
	protected DbColDesc target;
	protected DbColDesc colDesc;

	public SpecFormula(SpecFormulaInfo formulaInfo) {
		this.formulaInfo = formulaInfo;
	}

	/** The SQL type of the group key of a special grouping of values of the given type. */
	public static int getKeyTypeValChan(int sqlType) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The column the grouping reads. */
	public void setTarget(DbColDesc target) {
		this.target = target;
	}

	/** The column of the group key. */
	public void setColDesc(DbColDesc colDesc) {
		this.colDesc = colDesc;
	}

	public DbColDesc getColDesc() {
		return colDesc;
	}
}
