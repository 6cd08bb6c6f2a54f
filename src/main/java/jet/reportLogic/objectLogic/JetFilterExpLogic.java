package jet.reportLogic.objectLogic;

import jet.report.JetRptDataContainer;
import jet.report.filter.JetFilterExpression;

/**
 * The filters of a data container in the form of the report model (JetFilterExpression): its
 * own filter, the filters set while browsing and the drill filter.
 */
public interface JetFilterExpLogic {

	public JetFilterExpression getJetFilterExpression(JetRptDataContainer dataContainer);

	public JetFilterExpression clearJetFilterExpression(JetRptDataContainer dataContainer);

	public JetFilterExpression setJetFilterExpresstion(JetRptDataContainer dataContainer,JetFilterExpression expression);

	public JetFilterExpression getBrowserJetFilterExpression(JetRptDataContainer dataContainer,int browserUsedType);

	public JetFilterExpression clearBrowserJetFilterExpression(JetRptDataContainer dataContainer,int browserUsedType);

	public JetFilterExpression setBrowserJetFilterExpression(JetRptDataContainer dataContainer,JetFilterExpression expression,int browserUsedType);

	public JetFilterExpression clearDrillJetFilterExpression(JetRptDataContainer dataContainer);

	public JetFilterExpression setDrillJetFilterExpression(JetRptDataContainer dataContainer,JetFilterExpression expression);

	public JetFilterExpression getDrillJetFilterExpression(JetRptDataContainer dataContainer);
}
