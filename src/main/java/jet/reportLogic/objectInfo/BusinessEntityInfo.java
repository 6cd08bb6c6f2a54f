package jet.reportLogic.objectInfo;

/**
 * A resource of a business view or business logic (a column, formula or measure): the resource it belongs to, its kind, its qualified name, its display names and, when known, its mapping name and SQL type.
 */
public class BusinessEntityInfo {

	/** the business logic (view) or scope the entity belongs to */
	private String resourceName;
	/** 1 business logic, 2 business view */
	private int businessType;
	/** the qualified name of the entity */
	private String businessColumnName;
	private String displayName;
	private String businessQualifyDisplayName;
	private String mappingName;
	private int sqlType;

	public BusinessEntityInfo(String resourceName, int businessType, String businessColumnName, String displayName) {
		this.resourceName = resourceName;
		this.businessType = businessType;
		this.businessColumnName = businessColumnName;
		this.displayName = displayName;
	}

	/** The qualified display name of the entity. */
	public String getBusinessDisplayName() {
		return businessQualifyDisplayName;
	}

	public String getBusinessColumnName() {
		return businessColumnName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setBusinessQualifyDisplayName(String businessQualifyDisplayName) {
		this.businessQualifyDisplayName = businessQualifyDisplayName;
	}

	public void setMappingName(String mappingName) {
		this.mappingName = mappingName;
	}

	public void setSqlType(int sqlType) {
		this.sqlType = sqlType;
	}

}
