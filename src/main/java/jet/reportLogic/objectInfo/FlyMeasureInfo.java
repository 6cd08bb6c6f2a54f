package jet.reportLogic.objectInfo;

/**
 * An on-the-fly measure: the resource it is based on, its display name and its aggregate function.
 */
public class FlyMeasureInfo extends BusinessEntityInfo {

	/** the qualified display name of the resource the measure is based on */
	private String basedQualifyDisplayName;
	private String aggFunctionName;

	public FlyMeasureInfo(String basedResource, String displayName, String aggFunctionName) {
		super(null, 2, null, displayName);
		this.basedQualifyDisplayName = basedResource;
		this.aggFunctionName = aggFunctionName;
	}

	/**
	 * @param scopeName the name of the scope the measure belongs to
	 * @param type the kind of the scope
	 * @param blQualifyName the qualified name of the measure
	 */
	public FlyMeasureInfo(String scopeName, int type, String blQualifyName, String displayName,
			String aggFunctionName) {
		super(scopeName, type, blQualifyName, displayName);
		this.aggFunctionName = aggFunctionName;
	}

	public String getBasedQualifyDisplayName() {
		return basedQualifyDisplayName;
	}

	public void setBasedQualifyDisplayName(String basedQualifyDisplayName) {
		this.basedQualifyDisplayName = basedQualifyDisplayName;
	}

	public String getAggFunctionName() {
		return aggFunctionName;
	}

}
