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

	public static IExpression buildOnScreenFilterExpression2(JetUUniverse arg0, JetRptReport arg1, SReportViewCenter arg2, List<OnScreenFilter> arg3, JetRptDataContainer arg4) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static List<ColumnNameDataResourceTypeInfo> getColumnNameForOnScreenFilter(List<OnScreenFilter> arg0, JetRptDataContainer arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static List<String> getShouldClearFCs(JetUUniverse arg0, JetRptReport arg1, ReportViewCenter arg2, DataChannelManager arg3, FcWithDcManager arg4, OnScreenFilter arg5, List<String> arg6) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static List<String> getShouldClearFCs(JetUUniverse arg0, JetRptReport arg1, SReportViewCenter arg2, DataChannelManager arg3, FcWithDcManager arg4, JetRptFilterControl arg5, List<String> arg6) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static JDbBufferData getValueList(JetUUniverse arg0, JetRptReport arg1, ReportViewCenter arg2, DataChannelManager arg3, FcWithDcManager arg4, OnScreenFilter arg5, String arg6, boolean arg7) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static DataFragment getValueList(JetUUniverse arg0, JetRptReport arg1, SReportViewCenter arg2, DataChannelManager arg3, FcWithDcManager arg4, OnScreenFilter arg5, String arg6, boolean arg7, AdapterInfo arg8) {
		throw new UnsupportedOperationException("not written yet");
	}

}
