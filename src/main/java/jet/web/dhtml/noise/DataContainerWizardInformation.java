package jet.web.dhtml.noise;

import jet.reportLogic.objectInfo.IExpressionInfo;

/**
 * What the wizard of a data component kept of its last run: the business view and the filter
 * expression set on it.
 */
public class DataContainerWizardInformation {
	private String bcName;
	private IExpressionInfo iExpressionInfo;

	public DataContainerWizardInformation(String bcName) {
		this.bcName = bcName;
	}

	public String getBcName() {
		return bcName;
	}

	public IExpressionInfo getiExpressionInfo() {
		return iExpressionInfo;
	}

	public void setiExpressionInfo(IExpressionInfo iExpressionInfo) {
		this.iExpressionInfo = iExpressionInfo;
	}
}
