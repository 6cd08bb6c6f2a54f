/*
 * Immutable pair of a column name and an integer data resource type, both fixed by the
 * constructor, with toString rendering them as columnName:[name], dataResourceType:[type].
 */
package jet.rptservice.pub;

public class ColumnNameDataResourceTypeInfo {
	private String columnName;
	private int dataResourceType;
	public ColumnNameDataResourceTypeInfo(String columnName, int dataResourceType) {
		this.columnName = columnName;
		this.dataResourceType = dataResourceType;
	}
	public String getColumnName() {
		return columnName;
	}
	public int getDataResourceType() {
		return dataResourceType;
	}
	
	public String toString() {
		return "columnName:[" + columnName + "], dataResourceType:[" + dataResourceType + "]";
	}
	
}
