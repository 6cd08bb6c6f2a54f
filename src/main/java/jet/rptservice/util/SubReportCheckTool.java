/*
 * Loads every subreport reachable from a report view through an ITemplateLoader, builds a
 * SubReportInfo tree under a fresh root, and throws a JRScheduleException when a subreport repeats
 * one of its ancestors. recCheckSubReport descends depth-first. It pushes each node on a shared
 * Stack before visiting that node's children and pops it afterward. The root is held in a field
 * because it is passed to SubRptLoader.load while the tree is still growing.
 */
package jet.rptservice.util;

import com.mirevo.util.JRLog;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

import jet.controls.JetObject;
import jet.report.JetRptSubReport;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JSubReportEngine;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JSubRptSetEngine;
import jet.rptservice.engine.infocenter.SubReportInfo;
import jet.util.TreeIterater;

public class SubReportCheckTool{

	/**
	 * Root of the tree under construction; each checkSubReportLoop call that finds subreports
	 * replaces it.
	 */
	private SubReportInfo rootInfo;

	public SubReportCheckTool(){

	}

	public SubReportInfo checkSubReportLoop(JetRptReport reportView, String reportPath, ITemplateLoader loader) throws
		JRScheduleException{
		JRLog.trace(6, "Begin SubReport Loop check...");
		JetRptSubReport[] subReports = getSubReports(reportView);
		// With no subreport controls nothing is built, and the caller gets null rather than an
		// empty root.
		if (subReports == null || subReports.length == 0){
			return null;
		}
		Stack stack = new Stack();
		reportView.getInstName();
		rootInfo = new SubReportInfo();
		recCheckSubReport(rootInfo, reportPath, stack, subReports, loader);
		JRLog.trace(6, "End SubReport Loop check.");
		return rootInfo;
	}

	private void recCheckSubReport(SubReportInfo parentInfo, String reportPath, Stack stack,
								   JetRptSubReport[] subReports, ITemplateLoader loader) throws JRScheduleException{
		int size = subReports.length;
		for (int i = 0; i < size; i++){
			String subRptSetName = subReports[i].reportSet.get();
			// Plain concatenation with no separator inserted, so reportPath must already end in
			// one: "rpts/" plus "sub.cls" gives "rpts/sub.cls".
			String subFullRptSetName = reportPath + subRptSetName;
			boolean isShare = false;
			int rsdIndex = 0;

			int parentRSDIndex = parentInfo.getRsdIndex();
			JSubReportEngine subViewEngine = null;
			JetRptReportSet subRptSet = null;
			if (loader instanceof SubRptLoader){
				SubRptLoader subLoader = (SubRptLoader)loader;
				subRptSet = subLoader.load(rootInfo, subFullRptSetName, parentRSDIndex, subReports[i], isShare);
				rsdIndex = subLoader.getRSDIndex();
			} else if (loader instanceof SubRptDHTMLLoader){
				SubRptDHTMLLoader subLoader = (SubRptDHTMLLoader)loader;
				subRptSet = subLoader.load(subFullRptSetName);
			} else if (loader instanceof SubRptEngineLoader){
				subViewEngine = ((SubRptEngineLoader)loader).load(subReports[i]);
				if (subViewEngine != null){
					subRptSet = subViewEngine.getRptSetEngine().getReportSet();
				}
			}
			// A subreport whose set could not be loaded gets no node, and its own subreports are
			// not visited.
			if (subRptSet != null){
				String subRptName = subReports[i].report.get();
				if (subRptName == null || subRptName.trim().length() == 0){
					subRptName = subRptSet.getCurReportId();
				}

				JetRptReport report = subRptSet.getReport(subRptName);
				String subRptViewName = subReports[i].view.get();
				if (subRptViewName == null || subRptViewName.trim().length() == 0){
					subRptViewName = report.getCurViewName();
				}

				SubReportInfo curSubInfo = new SubReportInfo(subRptSetName, subRptName, subRptViewName,
															 subFullRptSetName, subRptSet, subReports[i], isShare,
															 rsdIndex);
				// subViewEngine is non-null here, because with this loader subRptSet is only set
				// once the engine has been found.
				if (loader instanceof SubRptEngineLoader){
					curSubInfo.setSubRptSetEngine((JSubRptSetEngine)subViewEngine.getRptSetEngine());
					curSubInfo.setSubRptViewEngine(subViewEngine);
				}
				parentInfo.addChild(curSubInfo);
				// The node is attached before this test, so on failure the tree already holds it.
				// Stack.contains uses SubReportInfo.equals: for a chain B, C, B, the second B
				// meets the stack [B, C] and throws. The root is never pushed.
				if (stack.contains(curSubInfo)){
					stack.clear();
					JRLog.error(1, "@@@@@@@@@  Loop exists between SubReports");
					throw new JRScheduleException(220045,
												  new String[] {"Bad Template : Find SubReport Loop!!!"}, null);
				}

				JetRptSubReport[] recSubReports = getSubReports(subRptSet, subRptName, subRptViewName);
				// Pushing only around the recursive call limits the test to ancestors, so two
				// sibling subreports that use the same template are not reported as a loop.
				stack.push(curSubInfo);
				recCheckSubReport(curSubInfo, reportPath, stack, recSubReports, loader);
				stack.pop();
			}
		}
	}

	private JetRptSubReport[] getSubReports(JetRptReportSet rptSet, String reportName, String viewName){
		JetRptReport reportView = rptSet.getReportView(reportName, viewName);
		return getSubReports(reportView);
	}

	private JetRptSubReport[] getSubReports(JetRptReport reportView){
		List list = new LinkedList();
		// A null from next() ends the walk, so the result is never null, though it may be empty.
		TreeIterater it = new TreeIterater(reportView, false);
		JetObject obj = (JetObject)it.next();
		while (obj != null){
			if (obj instanceof JetRptSubReport){
				list.add((JetRptSubReport)obj);
			}
			obj = (JetObject)it.next();
		}
		int size = list.size();
		JetRptSubReport[] subReports = new JetRptSubReport[size];
		for (int i = 0; i < size; i++){
			subReports[i] = (JetRptSubReport)list.get(i);
		}
		return subReports;
	}

	@Override
	public String toString(){
		return "SubReportCheckTool" + super.toString();
	}
}
