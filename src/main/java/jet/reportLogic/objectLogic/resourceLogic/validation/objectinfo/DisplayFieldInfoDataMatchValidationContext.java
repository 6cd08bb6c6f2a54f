package jet.reportLogic.objectLogic.resourceLogic.validation.objectinfo;

import com.mirevo.validation.ValidationContext;

import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectLogic.resourceLogic.validation.DataSetInfo;

/**
 * What the validators of a display field information check against a data set: the information and the data set.
 */
public class DisplayFieldInfoDataMatchValidationContext implements ValidationContext {

	private final DisplayFieldInfo info;

	private final DataSetInfo dataSetInfo;

	public DisplayFieldInfoDataMatchValidationContext(DisplayFieldInfo info, DataSetInfo dataSetInfo) {
		this.info = info;
		this.dataSetInfo = dataSetInfo;
	}

	public DisplayFieldInfo getDisplayFieldInfo() {
		return info;
	}

	public DataSetInfo getDataSetInfo() {
		return dataSetInfo;
	}
}
