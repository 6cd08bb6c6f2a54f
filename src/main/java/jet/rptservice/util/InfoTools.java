/*
 * Helpers that find the data-container info that applies to a report object. They do this either
 * by a name lookup with a fallback, or by climbing the container chain until a container with
 * recorded info is found.
 */
package jet.rptservice.util;

import jet.controls.JetObject;
import jet.report.JetRptDataContainer;
import jet.report.JetRptReportBody;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.rptservice.pub.DataContainerDirectInfo;
import jet.rptservice.pub.ReportDirectInfo;
import jet.rptservice.pub.ReportFullInfo;

public class InfoTools {

	/**
	 * Combined info from the full info wins; the direct info is asked only when that is missing or
	 * yields null, and null comes back if neither knows the name.
	 */
	public static DataContainerDirectInfo getContainerDirectInfo(String dcInstName, ReportFullInfo reportFullInfo, ReportDirectInfo reportDirectInfo) {
		DataContainerDirectInfo ret = null;
		if(reportFullInfo != null) {
			ret = reportFullInfo.getCombineContainerDirectInfo(dcInstName);
		}
		if(ret == null && reportDirectInfo != null) {
			ret = reportDirectInfo.getContainerDirectInfo(dcInstName);
		}
		return ret;
	}
	
	/**
	 * 从给定的JetObject对象开始，沿所属数据容器逐级向上查找，返回第一个在ReportDirectInfo中有对应信息的数据容器
	 */
	public static JetRptDataContainer getfitDataContainerNodeFromRptDirectInfo(JetObject object, ReportDirectInfo reportDirectInfo) {
		JetRptDataContainer ret = null;
		JetObject obj = object;
		JetRptDataContainer container;
		// Each step resolves obj to its container (itself when it already is one). The climb stops
		// with null at the report body, or where isRealDataInherit says the container does not
		// inherit data.
		while(obj != null) {
			if(obj instanceof JetRptDataContainer) {
				container = (JetRptDataContainer)obj;
			} else {
				container = ObjectLogicFactory.getDataContainerLogic().getDataContainer(obj, true);
			}
			
			if(container != null && reportDirectInfo.getContainerDirectInfo(container.getInstName()) != null) {
				ret = container;
				break;
			}
			if(container instanceof JetRptReportBody || !ReportTools.isRealDataInherit(container)) {
				break;
			}
			obj = ObjectLogicFactory.getDataContainerLogic().getDataContainer(container, true);
		}
		
		return ret;
	}
	
	/**
	 * Same climb as the direct-info form, but it matches containers that have full info in
	 * reportFullInfo.
	 */
	public static JetRptDataContainer getfitDataContainerNodeFromRptFullInfo(JetObject object, ReportFullInfo reportFullInfo) {
		JetRptDataContainer ret = null;
		JetObject obj = object;
		JetRptDataContainer container;
		while(obj != null) {
			if(obj instanceof JetRptDataContainer) {
				container = (JetRptDataContainer)obj;
			} else {
				container = ObjectLogicFactory.getDataContainerLogic().getDataContainer(obj, true);
			}
			
			if(container != null && reportFullInfo.getContainerFullInfo(container.getInstName()) != null) {
				ret = container;
				break;
			}
			if(container instanceof JetRptReportBody || !ReportTools.isRealDataInherit(container)) {
				break;
			}
			obj = ObjectLogicFactory.getDataContainerLogic().getDataContainer(container, true);
		}
		
		return ret;
	}
	
}
