/*
 * Decides which subreport instances of a main report may share one subreport engine and flags
 * their SubReportInfo nodes as shared. It walks the layout depth-first from the report body, and
 * each container yields a SubRptShareInfoSet. Sets from sibling containers in one band are
 * combined with uniteInABand, and sets from the bands of a section with unitAmongBands. A
 * subreport contributes its own entry plus everything found inside its report view. Subreports are
 * keyed by hashCode(), the same key passed to ReportViewCenter.getSubRptInfo.
 */
package jet.rptservice.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.report.JetRptReportBody;
import jet.report.JetRptSection;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSubReport;
import jet.report.tabular.JetRptTabular;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.engine.infocenter.SubReportInfo;
import jet.rptservice.engine.infocenter.SubRptShareInfo;
import jet.rptservice.engine.infocenter.SubRptShareInfoSet;

/**
 * @Description: find out all sub report instance which need to share SubRptEngine.
 */
public class SubRptShareTool{

	/**
	 * With no report body nothing is flagged; otherwise each entry left in the final set marks its
	 * node through setShare(true).
	 */
	public void initSubRptShareInfo(JetRptReport mainReport, ReportViewCenter mainViewCenter){
		SubRptShareInfoSet shareInfoSet = getSharedSubRptInfoSet(mainReport, mainViewCenter);
		if (shareInfoSet == null){
			return;
		}
		SubRptShareInfo[] shareInfos = shareInfoSet.getAllSubRptShareInfos();
		for (int i = 0; i < shareInfos.length; i++){
			int subRptKey = shareInfos[i].getSubRptKey();
			SubReportInfo infoNode = mainViewCenter.getSubRptInfo(subRptKey);
			infoNode.setShare(true);
		}
	}

	private SubRptShareInfoSet getSharedSubRptInfoSet(JetRptReport report, ReportViewCenter mainViewCenter){
		JetRptReportBody reportBody = getReportBody(report);
		if (reportBody == null){
			return null;
		}
		List infoSets = getSharedInfoSetListFromABand(reportBody, mainViewCenter);
		SubRptShareInfoSet unitionInfoSet = uniteInABand(infoSets);
		// Pseudo entries are removed after each in-band union, here for the whole body.
		unitionInfoSet.removePseudShareInfos();
		return unitionInfoSet;
	}

	private SubRptShareInfoSet getSharedInfoSetFromContainer(JetContainable container, ReportViewCenter mainViewCenter){
		if (container instanceof JetRptSectionObject){
			JetRptSectionObject sectionObj = (JetRptSectionObject)container;
			return getSharedInfoSetFromSection(sectionObj, mainViewCenter);
		} else if (container instanceof JetRptSubReport){
			JetRptSubReport subReport = (JetRptSubReport)container;
			// A subreport with no info node in the view center contributes an empty set, and its
			// layout is not entered.
			int subRptKey = subReport.hashCode();
			SubReportInfo info = mainViewCenter.getSubRptInfo(subRptKey);
			if (info == null){
				return new SubRptShareInfoSet();
			}
			String subRptSetName = info.getSubRptSetName();
			String subRptName = info.getSubRptName();
			SubRptShareInfo subInfo = new SubRptShareInfo(subRptKey, subRptSetName, subRptName);
			// The nested report's set is built first, and this subreport's own entry is added to
			// it afterward.
			SubRptShareInfoSet subInfoSet = getSharedInfoSetFromSubRpt(subReport, mainViewCenter);
			subInfoSet.addSubRptShareInfo(subInfo);
			return subInfoSet;
		} else if (container instanceof JetRptTabular){
			return new SubRptShareInfoSet();
		} else{
			List infoSets = getSharedInfoSetListFromABand(container, mainViewCenter);
			SubRptShareInfoSet unitionInfoSet = uniteInABand(infoSets);
			unitionInfoSet.removePseudShareInfos();
			return unitionInfoSet;
		}
	}

	private List getSharedInfoSetListFromABand(JetContainable container, ReportViewCenter mainViewCenter){
		Vector children = container.getChildren();
		// A container without a children vector counts as empty. Children that are not containers
		// are ignored, and empty sets are dropped so the unions only see sets that have entries.
		int size = (children == null ? 0 : children.size());
		List infoSets = new ArrayList();
		for (int i = 0; i < size; i++){
			Object child = children.get(i);
			if (child instanceof JetContainable){
				JetContainable childContainer = (JetContainable)child;
				SubRptShareInfoSet infoSet = getSharedInfoSetFromContainer(childContainer, mainViewCenter);
				if (!infoSet.isEmpty()){
					infoSets.add(infoSet);
				}
			}
		}
		return infoSets;
	}

	/**
	 * @Description: unites the share infos of the bands of a section.
	 * bands-> { band-> label }
	 */
	private SubRptShareInfoSet getSharedInfoSetFromSection(JetRptSectionObject sectionObj,
														   ReportViewCenter mainViewCenter){
		Vector bands = sectionObj.getSections();
		List infoSets = new ArrayList();
		int size = bands == null ? 0 : bands.size();
		for (int i = 0; i < size; i++){
			JetRptSection band = (JetRptSection)bands.get(i);
			SubRptShareInfoSet infoSet = null;
			//underlay sections are skipped
			if (band != null && !band.underlay.isChangeByOther() && !band.underlay.booleanValue()){
				infoSet = getSharedInfoSetFromContainer(band, mainViewCenter);
				if (infoSet != null && !infoSet.isEmpty()){
					infoSets.add(infoSet);
				}
			}
		}
		SubRptShareInfoSet result = unitAmongBands(infoSets);
		return result;
	}

	private SubRptShareInfoSet getSharedInfoSetFromSubRpt(JetRptSubReport subReport,
														  ReportViewCenter mainViewCenter){
		JetRptReport report = getSubReport(subReport, mainViewCenter);
		return getSharedSubRptInfoSet(report, mainViewCenter);
	}

	/**
	 * @Description: get report instance of the subreport.
	 */
	private JetRptReport getSubReport(JetRptSubReport subReport, ReportViewCenter mainViewCenter){
		// Needs an info node for this key; the only caller gets here after that node was found.
		int subRptKey = subReport.hashCode();
		SubReportInfo subInfo = mainViewCenter.getSubRptInfo(subRptKey);
		JetRptReportSet subRptSet = subInfo.getRptSet();
		String subRptName = subInfo.getSubRptName();
		String subRptViewName = subInfo.getSubRptViewName();
		return subRptSet.getReportView(subRptName, subRptViewName);
	}

	/**
	 * Returns the first JetRptReportBody among the report's direct children, or null.
	 */
	private JetRptReportBody getReportBody(JetRptReport mainReport){
		Vector childrens = mainReport.getChildren();
		for (int i = 0; i < childrens.size(); i++){
			Object child = childrens.get(i);
			if (child instanceof JetRptReportBody){
				return (JetRptReportBody)child;
			}
		}
		return null;
	}

	/**
	 * Left fold: for sets s0, s1, s2 the result is (s0 united with s1) united with s2. An empty
	 * list gives a new empty set.
	 */
	private SubRptShareInfoSet uniteInABand(List infoSets){
		if (infoSets.isEmpty()){
			return new SubRptShareInfoSet();
		}
		SubRptShareInfoSet retInfo = (SubRptShareInfoSet)infoSets.get(0);
		for (int i = 1; i < infoSets.size(); i++){
			SubRptShareInfoSet infoToMerge = (SubRptShareInfoSet)infoSets.get(i);
			retInfo = retInfo.uniteInABand(infoToMerge);
		}
		return retInfo;
	}

	/**
	 * The same left fold as uniteInABand, combining with unitAmongBands instead, for the bands of
	 * one section.
	 */
	private SubRptShareInfoSet unitAmongBands(List infoSets){
		if (infoSets.isEmpty()){
			return new SubRptShareInfoSet();
		}
		SubRptShareInfoSet retInfo = (SubRptShareInfoSet)infoSets.get(0);
		for (int i = 1; i < infoSets.size(); i++){
			SubRptShareInfoSet infoToMerge = (SubRptShareInfoSet)infoSets.get(i);
			retInfo = retInfo.unitAmongBands(infoToMerge);
		}
		return retInfo;
	}
}
