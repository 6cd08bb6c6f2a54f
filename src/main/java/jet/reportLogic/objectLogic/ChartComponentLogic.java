/*
 * Declares the operations on chart objects on top of the data-container ones it inherits: whether
 * a chart platform can go to detail and resetting that, putting it on the same level as a parent
 * object, testing whether a chart can be bound to a data container, and listing resource names
 * from a data set and chart definition.
 */
package jet.reportLogic.objectLogic;

import chart.ChartDefinition;
import java.util.List;
import java.util.Vector;
import jet.controls.JetObject;
import jet.dataengine.api.expression.IExpression;
import jet.report.JetRptDataContainer;
import jet.report.chart.JetRptChartPlatform;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;

/**
 * Operations on chart objects.
 */
public interface ChartComponentLogic extends DataContainerLogic {

	public boolean canGoToDetail(JetRptChartPlatform platform);

	public void resetGoToDetail(JetRptChartPlatform platform);

	public void setSameLevel(JetRptChartPlatform platform, JetObject parent);

	public boolean isBoundable(JetRptChartPlatform chart, JetRptDataContainer dataContainer, boolean chartInsideDataContainer);

	/**
	 * Takes the chart's parts one by one (definition, category and series groups, data set or its
	 * inheritance, filter and the three link vectors) with the object that would hold it, where
	 * the other overload takes a built chart platform.
	 */
	public boolean isBoundable(JetObject parentOfChart, ChartDefinition chartDefinition, GroupInfo categoryGroupInfo, GroupInfo seriseGroupInfo, boolean inheritDataSet, JetRptDataSet dataSet, IExpression chartFilter, Vector subLinks, Vector paramLinks, Vector returnValues, JetRptDataContainer dataContainer, boolean chartInsideDataContainer);

	public List getResourceNamesForRLFilter(DataSet dataset, ChartDefinition def);

}
