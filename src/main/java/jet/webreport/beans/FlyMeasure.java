package jet.webreport.beans;

import java.io.Serializable;

/**
 * An on-the-fly measure: the resource it aggregates, its display name, the aggregate function,
 * and the data type of its values ('u' unknown).
 */
public class FlyMeasure implements Serializable {
	private static final long serialVersionUID = 1L;

	private String basedResource;
	private String displayName;
	private String function;
	private String dataType;

	public FlyMeasure(String basedResource, String displayName, String function) {
		this.basedResource = basedResource;
		this.displayName = displayName;
		this.function = function;
	}

	public String getBasedResource() {
		return basedResource;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getFunction() {
		return function;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
}
