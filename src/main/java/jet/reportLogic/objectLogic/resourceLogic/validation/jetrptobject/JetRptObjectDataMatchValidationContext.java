package jet.reportLogic.objectLogic.resourceLogic.validation.jetrptobject;

import com.mirevo.validation.ValidationContext;

import jet.report.JetRptObject;
import jet.report.chart.JetRptChartPlatform;
import jet.reportLogic.objectLogic.resourceLogic.validation.DataSetInfo;
import jet.reportset.JetRptDataSet;

/**
 * What the validators of a report object check against a data set: the object and the data set
 * (with its catalog and report).
 */
public class JetRptObjectDataMatchValidationContext implements ValidationContext {

	private final JetRptObject object;

	private final DataSetInfo dataSetInfo;

	public JetRptObjectDataMatchValidationContext(JetRptObject object, DataSetInfo dataSetInfo) {
		this.object = object;
		this.dataSetInfo = dataSetInfo;
	}

	public JetRptObjectDataMatchValidationContext(JetRptChartPlatform chart, DataSetInfo dataSetInfo) {
		this((JetRptObject) chart, dataSetInfo);
	}

	public JetRptObject getJetRptObject() {
		return object;
	}

	public DataSetInfo getDataSetInfo() {
		return dataSetInfo;
	}

	/** The data set checked against. */
	public JetRptDataSet getJetRptDataSet() {
		return dataSetInfo.getDataSet();
	}
}
