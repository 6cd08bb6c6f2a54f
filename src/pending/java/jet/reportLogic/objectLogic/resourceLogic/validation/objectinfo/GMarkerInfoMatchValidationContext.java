package jet.reportLogic.objectLogic.resourceLogic.validation.objectinfo;

import jet.reportLogic.objectInfo.GMarkerInfo;
import jet.reportLogic.objectLogic.resourceLogic.validation.DataSetInfo;

public class GMarkerInfoMatchValidationContext {

	public GMarkerInfoMatchValidationContext(GMarkerInfo arg0, DataSetInfo arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

}
