package jet.api;

/**
 * A node of a business view as the catalog API describes it (CatalogAPI.getBLNodeInformation): its
 * qualified name, display name, description and SQL type, its element type (the class type of
 * the node), its handle and whether it stands for a catalog formula.
 */
public class BLNodeInformation {

	private String name;
	private String displayName;
	private String description;
	private int sqlType;
	private int elementType;
	private String handle;
	private boolean formula;

	public BLNodeInformation(String name, String displayName, String description, int sqlType) {
		this.name = name;
		this.displayName = displayName;
		this.description = description;
		this.sqlType = sqlType;
	}

	/** The qualified name of the node. */
	public String getName() {
		return name;
	}

	public int getSqlType() {
		return sqlType;
	}

	public void setElementType(int elementType) {
		this.elementType = elementType;
	}

	public void setHandle(String handle) {
		this.handle = handle;
	}

	public void setIsFormula(boolean formula) {
		this.formula = formula;
	}

}
