package jet.dataengine.api.group;

import jet.connect.DbValue;

public class GroupInfo {
	private DbValue groupValue;
	private String mappingName;
	private String qualifiedName;

	public void setGroupValue(DbValue dbValue) {
		this.groupValue = dbValue;
	}

	public void setMappingName(String s) {
		this.mappingName = s;
	}

	public void setQualifiedName(String s) {
		this.qualifiedName = s;
	}
}
