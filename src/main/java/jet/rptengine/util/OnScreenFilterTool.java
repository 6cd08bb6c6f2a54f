/*
 * Static helpers for on-screen filters and filter controls, each given a list of filters or a data
 * container, and most also the report's catalog, the report and a view center. getShouldClearFCs
 * and getValueList come in pairs, one form for a ReportViewCenter and one for an
 * SReportViewCenter. Several take a DataChannelManager and an FcWithDcManager alongside.
 */
package jet.rptengine.util;

import jet.dataengine.api.dbbuffer.JDbBufferData;

import java.util.List;
import jet.dataengine.api.expression.IExpression;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.DataFragment;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.OnScreenFilter;
import jet.reportset.JetRptReport;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.pub.ColumnNameDataResourceTypeInfo;
import jet.rptservice.structurengine.engine.infocenter.SReportViewCenter;
import jet.universe.JetUUniverse;

public class OnScreenFilterTool {

	/**
	 * Takes the on-screen filters and one data container, with the SReportViewCenter, and returns
	 * a single IExpression for them.
	 */
	public static IExpression buildOnScreenFilterExpression2(JetUUniverse universe, JetRptReport report, SReportViewCenter viewCenter, List<OnScreenFilter> onScreenFilters, JetRptDataContainer dataContainer) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Needs no catalog or view center, only the filters and the data container.
	 */
	public static List<ColumnNameDataResourceTypeInfo> getColumnNameForOnScreenFilter(List<OnScreenFilter> onScreenFilters, JetRptDataContainer dataContainer) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * ReportViewCenter form, starting from an OnScreenFilter; the last list of strings is passed
	 * in alongside.
	 */
	public static List<String> getShouldClearFCs(JetUUniverse universe, JetRptReport report, ReportViewCenter viewCenter, DataChannelManager dataChannelManager, FcWithDcManager fcWithDcManager, OnScreenFilter onScreenFilter, List<String> arg6) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * SReportViewCenter form, starting from a filter control instead of an on-screen filter.
	 */
	public static List<String> getShouldClearFCs(JetUUniverse universe, JetRptReport report, SReportViewCenter viewCenter, DataChannelManager dataChannelManager, FcWithDcManager fcWithDcManager, JetRptFilterControl filterControl, List<String> arg6) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * ReportViewCenter form, returning JDbBufferData for the column colFullname.
	 */
	public static JDbBufferData getValueList(JetUUniverse universe, JetRptReport report, ReportViewCenter viewCenter, DataChannelManager dataChannelManager, FcWithDcManager fcWithDcManager, OnScreenFilter onScreenFilter, String colFullname, boolean fetchValue) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * SReportViewCenter form, returning a DataFragment and taking an AdapterInfo as its extra
	 * argument.
	 */
	public static DataFragment getValueList(JetUUniverse universe, JetRptReport report, SReportViewCenter viewCenter, DataChannelManager dataChannelManager, FcWithDcManager fcWithDcManager, OnScreenFilter onScreenFilter, String colFullname, boolean fetchValue, AdapterInfo adapterInfo) {
		throw new UnsupportedOperationException("not written yet");
	}

}
