package jet.rptservice.design.validation;

import com.mirevo.validation.ValidationContext;

/**
 * What ActionValidator checks for a report on a result set (RSD): that the mapping names an
 * action adds are bound in the data set's bind info (row 0 of which holds the mapping names).
 */
public class RSDValidationContext implements ValidationContext {

	private String dataSetName;

	private String[][] bindInfo;

	private String[] mappingNames;

	public RSDValidationContext(String dataSetName, String[][] bindInfo, String[] mappingNames) {
		this.dataSetName = dataSetName;
		this.bindInfo = bindInfo;
		this.mappingNames = mappingNames;
	}

	public String getDataSetName() {
		return dataSetName;
	}

	public String[][] getBindInfo() {
		return bindInfo;
	}

	public String[] getMappingNames() {
		return mappingNames;
	}

}
