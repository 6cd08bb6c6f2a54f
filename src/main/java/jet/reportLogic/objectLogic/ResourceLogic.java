/*
 * Interface for checking whether report objects, or info objects describing fields, groups,
 * markers and crosstabs, match a data set described by DataSetInfo.
 */
package jet.reportLogic.objectLogic;

import chart.ChartDefinition;
import jet.report.JetRptObject;
import jet.report.chart.JetRptChartPlatform;
import jet.reportLogic.objectInfo.CTInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GMarkerInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectLogic.resourceLogic.validation.DataSetInfo;
import jet.util.IntKeyHashtable;

/**
 * Checks of report objects against the resources (data sets, fields) of the catalog.
 */
public interface ResourceLogic {

	public boolean isDataMatch(JetRptObject obj, DataSetInfo datasetInfo);

	public boolean isDataMatch(DisplayFieldInfo info, DataSetInfo datasetInfo);

	public boolean isDataMatch(GroupInfo groupInfo, DataSetInfo datasetInfo);

	public boolean isDataMatch(GMarkerInfo gmarkerInfo, DataSetInfo datasetInfo);

	public boolean isDataMatch(CTInfo info, DataSetInfo datasetInfo);

	/**
	 * The chart check alone returns an IntKeyHashtable instead of a boolean and also takes a
	 * ChartDefinition and an inheritance flag.
	 */
	public IntKeyHashtable isDataMatch(JetRptChartPlatform chart, ChartDefinition chartdef, boolean isDataInherit, DataSetInfo datasetInfo);

}
