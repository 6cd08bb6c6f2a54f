package jet.reportLogic.objectLogic.resourceLogic.validation.objectinfo;

import com.mirevo.validation.ValidationContext;

import jet.reportLogic.objectInfo.GMarkerInfo;
import jet.reportLogic.objectLogic.resourceLogic.validation.DataSetInfo;

/**
 * What the validators of a Google map marker information check against a data set: the information and the data set.
 */
public class GMarkerInfoMatchValidationContext implements ValidationContext {

	private final GMarkerInfo info;

	private final DataSetInfo dataSetInfo;

	public GMarkerInfoMatchValidationContext(GMarkerInfo info, DataSetInfo dataSetInfo) {
		this.info = info;
		this.dataSetInfo = dataSetInfo;
	}

	public GMarkerInfo getGMarkerInfo() {
		return info;
	}

	public DataSetInfo getDataSetInfo() {
		return dataSetInfo;
	}
}
