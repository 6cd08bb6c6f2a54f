package jet.reportLogic.objectLogic.resourceLogic.validation.objectinfo;

import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectLogic.resourceLogic.validation.DataSetInfo;

public class DisplayFieldInfoDataMatchValidationContext {

	public DisplayFieldInfoDataMatchValidationContext(DisplayFieldInfo arg0, DataSetInfo arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

}
