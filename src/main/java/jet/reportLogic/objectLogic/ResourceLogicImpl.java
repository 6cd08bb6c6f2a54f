/*
 * Implements ResourceLogic by handing each data-match check to a new DataSetChangeValidation, so a
 * result depends only on the arguments and nothing is kept between calls. Five overloads return
 * the validator's boolean directly, and the group overload passes on only the group's field info.
 * The chart overload copies the validator's Hashtable into an IntKeyHashtable before returning it.
 */
package jet.reportLogic.objectLogic;

import chart.ChartDefinition;

import java.util.Enumeration;
import java.util.Hashtable;

import jet.report.JetRptObject;
import jet.report.chart.JetRptChartPlatform;
import jet.reportLogic.objectInfo.CTInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GMarkerInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectLogic.resourceLogic.validation.DataSetChangeValidation;
import jet.reportLogic.objectLogic.resourceLogic.validation.DataSetInfo;
import jet.util.IntKeyHashtable;

class ResourceLogicImpl implements ResourceLogic{

	@Override
	public boolean isDataMatch(JetRptObject obj, DataSetInfo datasetInfo) {
		DataSetChangeValidation v= new DataSetChangeValidation();
		return v.isDataMatch(obj, datasetInfo);
	}

	@Override
	public boolean isDataMatch(DisplayFieldInfo info, DataSetInfo datasetInfo) {
		DataSetChangeValidation v= new DataSetChangeValidation();
		return v.isDataMatch(info, datasetInfo);
	}

	@Override
	public boolean isDataMatch(GroupInfo groupInfo, DataSetInfo datasetInfo) {
		DataSetChangeValidation v= new DataSetChangeValidation();
		// Only the group field's info is compared with the data set; no other group setting takes
		// part in the match.
		return v.isDataMatch(groupInfo.getGroupFieldInfo(), datasetInfo);
	}

	@Override
	public boolean isDataMatch(GMarkerInfo gmarkerInfo,
			DataSetInfo datasetInfo) {
		DataSetChangeValidation v= new DataSetChangeValidation();
		return v.isDataMatch(gmarkerInfo, datasetInfo);
	}

	@Override
	public boolean isDataMatch(CTInfo info, DataSetInfo datasetInfo) {
		DataSetChangeValidation v= new DataSetChangeValidation();
		return v.isDataMatch(info, datasetInfo);
	}

	@Override
	public IntKeyHashtable isDataMatch(JetRptChartPlatform chart,
			ChartDefinition chartdef, boolean isDataInherit,
			DataSetInfo datasetInfo) {
		DataSetChangeValidation v = new DataSetChangeValidation();
		Hashtable result = v.isDataMatch(chart, chartdef, isDataInherit, datasetInfo);
		// Sized to the result's entry count. Every key is cast to Integer, so a key of any other
		// type raises ClassCastException. A result holding keys 2 and 5 gives a copy with the same
		// two keys and the same values.
		IntKeyHashtable ret = new IntKeyHashtable(result.size());
		Enumeration keys = result.keys();
		while(keys.hasMoreElements()){
			Integer key = (Integer)keys.nextElement();
			ret.put(key, result.get(key));
		}
		return ret;
	}

}
