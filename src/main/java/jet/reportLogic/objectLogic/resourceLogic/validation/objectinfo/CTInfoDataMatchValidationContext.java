package jet.reportLogic.objectLogic.resourceLogic.validation.objectinfo;

import com.mirevo.validation.ValidationContext;

import jet.reportLogic.objectInfo.CTInfo;
import jet.reportLogic.objectLogic.resourceLogic.validation.DataSetInfo;

/**
 * What the validators of a crosstab field information check against a data set: the information and the data set.
 */
public class CTInfoDataMatchValidationContext implements ValidationContext {

	private final CTInfo info;

	private final DataSetInfo dataSetInfo;

	public CTInfoDataMatchValidationContext(CTInfo info, DataSetInfo dataSetInfo) {
		this.info = info;
		this.dataSetInfo = dataSetInfo;
	}

	public CTInfo getCTInfo() {
		return info;
	}

	public DataSetInfo getDataSetInfo() {
		return dataSetInfo;
	}
}
