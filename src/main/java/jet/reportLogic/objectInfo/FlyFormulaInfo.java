package jet.reportLogic.objectInfo;

/**
 * An on-the-fly formula: its display name and expression, and the scope it belongs to.
 */
public class FlyFormulaInfo extends BusinessEntityInfo {

	private String formulaExpression;
	private boolean canBeUsedInDynamicMeasure;

	public FlyFormulaInfo(String displayName, String formulaExpression) {
		super(null, 2, null, displayName);
		this.formulaExpression = formulaExpression;
	}

	/**
	 * @param scopeName the name of the scope the formula belongs to
	 * @param type the kind of the scope
	 * @param blQualifyName the qualified name of the formula
	 */
	public FlyFormulaInfo(String scopeName, int type, String blQualifyName, String displayName,
			String formulaExpression) {
		super(scopeName, type, blQualifyName, displayName);
		this.formulaExpression = formulaExpression;
	}

	public String getFormulaExpression() {
		return formulaExpression;
	}

	public void setCanBeUsedInDynamicMeasure(boolean canBeUsedInDynamicMeasure) {
		this.canBeUsedInDynamicMeasure = canBeUsedInDynamicMeasure;
	}

}
