package jet.reportLogic.objectLogic.resourceLogic.validation.jetrptobject;

import jet.report.JetRptObject;
import jet.report.chart.JetRptChartPlatform;
import jet.reportLogic.objectLogic.resourceLogic.validation.DataSetInfo;

public class JetRptObjectDataMatchValidationContext {

	public JetRptObjectDataMatchValidationContext(JetRptObject arg0, DataSetInfo arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptObjectDataMatchValidationContext(JetRptChartPlatform arg0, DataSetInfo arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

}
