package jet.rptengine.util;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.controls.JetObject;
import jet.report.JetRptDataContainer;
import jet.report.JetRptMap;
import jet.report.chart.JetRptChartPlatform;
import jet.reportset.JetRptReport;
import jet.rptservice.pub.ColumnNameDataResourceTypeInfo;
import jet.rptservice.pub.MappingNamesourceDesc;

public class EngineTools {

	public static MappingNamesourceDesc addMappingFld(JetObject arg0, String arg1, boolean arg2, String arg3, Hashtable arg4) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Vector<ColumnNameDataResourceTypeInfo> getSubColNameInSubLinks(List arg0, int arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean hasParameterLinks(List arg0, boolean arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Object printContainerInfor(JetRptDataContainer arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Object printContainerInfor(JetRptChartPlatform arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Object printContainerInfor(JetRptMap arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Object printObject(JetRptReport arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Object printObject(JetObject arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
