/*
 * Loads the report set for one subreport. When the main report set is in RSD mode the set comes
 * from the main engine's RSD data; otherwise it is created from its template path. Failures on the
 * template path are not thrown but recorded in the main ReportCenter, keyed by template path for
 * shared subreports or by instance name otherwise, and load returns null. The RSD index found by
 * the last load is kept for getRSDIndex().
 */
package jet.rptservice.util;

import com.mirevo.util.JRLog;

import jet.report.JetRptSubReport;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.ReportCenter;
import jet.rptservice.engine.infocenter.SubReportInfo;
import jet.rptservice.pub.RSDInfo;
import jet.rptservice.pub.RSDInfoForSingleRptSet;

public class SubRptLoader implements ITemplateLoader{

	private JRptSetEngine mainRptSetEngine;
	private ReportCenter mainReportCenter;
	/**
	 * Written only by RSD-mode loads, so after a template load it still holds the earlier value.
	 */
	private int rsdindex = 0;
	private RSDInfo rsdInfo;

	public SubRptLoader(JRptSetEngine mainRptSetEngine, ReportCenter mainReportCenter, RSDInfo rsdInfo){
		this.mainRptSetEngine = mainRptSetEngine;
		this.mainReportCenter = mainReportCenter;
		this.rsdInfo = rsdInfo;
	}

	/**
	 * Read right after load, as SubReportCheckTool does.
	 */
	public int getRSDIndex(){
		return rsdindex;
	}

	private int getRSDIndex(SubReportInfo rootInfo, String subRptFullPath, JetRptSubReport subReport){
		String subRptName = subReport.report.get();
		// Pre-order walk that skips the first node, the root. The first shared node with the same
		// template path and report name supplies the index; if none matches, the result is -1.
		ITreeIterator iterator = new PreOrderIterator(rootInfo);
		if (iterator.hasNext()){
			iterator.next();
		}
		while (iterator.hasNext()){
			SubReportInfo nodeInfo = (SubReportInfo)iterator.next();
			if (nodeInfo.getSubRptSetFullPath().equals(subRptFullPath) &&
				nodeInfo.getSubRptName().equals(subRptName) &&
				nodeInfo.isShared()){
				return nodeInfo.getRsdIndex();
			}
		}
		return -1;
	}

	public JetRptReportSet load(SubReportInfo rootInfo, String subRptFullPath,
								int parentRSDIndex, JetRptSubReport subReport, boolean isShare){
		if (mainRptSetEngine.isRsd()){
			String subRptName = subReport.report.get();
			String subRptViewName = subReport.view.toString();
			String subRptSetName = subReport.reportSet.get();
			// The parent's RSD index is passed together with the report, view, instance and set
			// names to select the entry.
			rsdindex = rsdInfo.getIndex(parentRSDIndex, subRptName, subRptViewName, subReport.getInstName(),
										subRptSetName);
			RSDInfoForSingleRptSet rsdInfoForRptSet = mainRptSetEngine.getRSDInfo().getRSDInfoForRptSet(rsdindex);
			return rsdInfoForRptSet.getReportSet();
		} else{
			JetRptReportSet subRptSet = null;
			try{
				subRptSet = mainRptSetEngine.createSubReportSet(subRptFullPath);
			} catch (Exception e){
				JRLog.error(2,
							"@@@@@@@failed to load subreport template: " + subRptFullPath +
							" .this template may not exist");
				if (isShare){
					mainReportCenter.addMissedSharedSubReportException(subRptFullPath, e);
				} else{
					mainReportCenter.addMissedNoSharedSubReportException(subReport.getInstName(), e);
				}
				return null;
			}
			if (subRptSet != null){
				//Fall back to the default report and view when none are given.
				String subRptName = subReport.report.get();
				String subRptViewName = subReport.view.get();
				JetRptReport subView = null;
				if (subRptName == null || subRptName.trim().length() == 0){
					subRptName = subRptSet.getCurReportId();
				}
				JetRptReport subRpt = subRptSet.getReport(subRptName);
				// The view default needs a report that was found; with an unknown report the view
				// name stays empty and the lookup below is skipped.
				if ((subRptViewName == null || subRptViewName.trim().length() == 0) && (subRpt != null)){
					subRptViewName = subRpt.getCurViewName();
				}
				if (subRptViewName != null && !(subRptViewName.trim().equals(""))){
					subView = subRptSet.getReportView(subRptName, subRptViewName);
				}
				// If report "Main" is missing, the error is 220055 with ["Main"]; if the report is
				// found but view "V1" is missing, it is 220056 with ["Main","V1"]. The set is
				// freed and null is returned.
				if (subView == null){
					JRScheduleException e = null;
					if (subRpt == null){
						e = new JRScheduleException(220055, new String[] {subRptName}, null);
					} else{
						e = new JRScheduleException(220056, new String[] {subRptName, subRptViewName}, null);
					}
					subRptSet.free();
					subRptSet = null;
					if (isShare){
						mainReportCenter.addMissedSharedSubReportException(subRptFullPath, e);
					} else{
						mainReportCenter.addMissedNoSharedSubReportException(subReport.getInstName(), e);
					}
				}
			}

			return subRptSet;
		}
	}
}
