package jet.dataengine.api.group;

import jet.connect.DbValue;

/** A group of a record buffer: its value, the mapping name it groups by and its qualified name. */
public class GroupInfo {
	private DbValue groupValue;
	private String mappingName;
	private String qualifiedName;

	public DbValue getGroupValue() {
		return groupValue;
	}

	public void setGroupValue(DbValue dbValue) {
		this.groupValue = dbValue;
	}

	public String getMappingName() {
		return mappingName;
	}

	public void setMappingName(String s) {
		this.mappingName = s;
	}

	public String getQualifiedName() {
		return qualifiedName;
	}

	public void setQualifiedName(String s) {
		this.qualifiedName = s;
	}
}
