package jet.formula;

/**
 * The special-function formula giving the group name of a record.
 */
public class SpecFormulaGroupName extends SpecFormula {

	public SpecFormulaGroupName(SpecFormulaInfo formulaInfo) {
		super(formulaInfo);
	}
}
