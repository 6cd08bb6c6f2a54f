package jet.reportLogic.objectLogic.resourceLogic.validation.objectinfo;

import jet.reportLogic.objectInfo.CTInfo;
import jet.reportLogic.objectLogic.resourceLogic.validation.DataSetInfo;

public class CTInfoDataMatchValidationContext {

	public CTInfoDataMatchValidationContext(CTInfo arg0, DataSetInfo arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

}
