package jet.reportLogic.objectLogic.resourceLogic;

import jet.report.JetRptDataContainer;

public class DataContainerInfoFactory {

	public DataContainerInfo createDataContainerInfo(JetRptDataContainer arg0, boolean arg1, boolean arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static DataContainerInfoFactory newInstance() {
		throw new UnsupportedOperationException("not written yet");
	}

}
