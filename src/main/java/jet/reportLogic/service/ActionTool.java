/*
 * Folds action result infos about report components into lists, keeping the stronger operation or
 * action type when a new info meets an existing one for the same component. It also derives result
 * infos for the binding data containers above changed components. Paragraphs are matched by
 * instance name and replace elements by the object they wrap.
 */
package jet.reportLogic.service;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jet.controls.JetObject;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptMap;
import jet.report.JetRptObject;
import jet.report.JetRptReportBody;
import jet.report.JetRptSectionObject;
import jet.report.chart.JetRptChartPlatform;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.reportLogic.action.ActionResultInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class ActionTool {
	/**
	 * Only the first matching entry is considered. E.g. an existing update (4, rank 1) meeting a
	 * new add (1, rank 2) gives its slot to the add; equal operations keep the higher action-type
	 * index; same-rank, different operations other than an existing delete then an add leave the
	 * list unchanged.
	 */
	public static void mergeResultInfo(List infoList, ActionResultInfo rstInfo) {
		if (infoList == null || rstInfo == null)
			return;

		int i = 0;
		Vector<ActionResultInfo> removingRst = new Vector<ActionResultInfo>();
		for (; i < infoList.size(); i++) {
			ActionResultInfo tRst = (ActionResultInfo) infoList.get(i);
			if (tRst == null || tRst.getOperatingComponent() == null) {
				if (JRLog.isTrace(5))
					JRLog.trace(
							5,
							"Action Result Information:  the operating component is null.");

				continue;
			}

			if (isSameOperationComp(tRst.getOperatingComponent(),
					rstInfo.getOperatingComponent())) 
			{
				if (tRst.getOperation() != rstInfo.getOperation()) 
				{
					if (checkActOperationLevel(tRst.getOperation()) == checkActOperationLevel(rstInfo.getOperation())) 
					{
						// A delete followed by an add of the same component under the same parent
						// becomes a reload (operation and action type 3) of the nearest container
						// above any paragraphs, merged in recursively; the delete is removed only
						// after the loop.
						if (tRst.getOperation() == 2
								&& rstInfo.getOperation() == 1) 
						{
							if (isSameOperationComp(tRst.getParentComponent(),
									rstInfo.getParentComponent())) 
							{
								removingRst.add(tRst);
								JetObject pcomp = getOperationObjContainer(rstInfo);
								
								ActionResultInfo nRst = new ActionResultInfo(pcomp);
								nRst.setOperation(3);
								nRst.setActionType(3);
								nRst.setParentcomponent((JetObject)pcomp.getParent());
								
								mergeResultInfo(infoList, nRst);
							}
							else
								infoList.add(rstInfo);
						}

						if (JRLog.isTrace(5))
							JRLog.trace(5,
									"Action Result Information:  the operation is different :"
											+ tRst.getOperation() + "  "
											+ rstInfo.getOperation());
									
						break;
					} else {
						if (checkActOperationLevel(tRst.getOperation()) < 
								checkActOperationLevel(rstInfo.getOperation()))
						{
							// The higher-ranked new info is inserted at the old entry's index
							// before the old one is removed, so it keeps the same list position.
							infoList.add(infoList.indexOf(tRst), rstInfo);
							infoList.remove(tRst);

							tRst = rstInfo;
						}
						break;
					}
				} else {
					if (ServiceFactory.getActionType().getActionLevel(
							tRst.getActionType()) < ServiceFactory
							.getActionType().getActionLevel(
									rstInfo.getActionType())) {
						infoList.add(infoList.indexOf(tRst), rstInfo);
						infoList.remove(tRst);
					}

					break;
				}
			}
		}

		// i reaches the list size only when no matching entry ended the loop early, and that is
		// the only case in which rstInfo is appended here.
		if (i == infoList.size())
			infoList.add(rstInfo);

		for (ActionResultInfo rst : removingRst) {
			infoList.remove(rst);
		}
	}

	/**
	 * Climbs from the parent component past paragraphs and replace elements to the first other
	 * ancestor, or to null if there is none.
	 */
	private static JetObject getOperationObjContainer(ActionResultInfo info) 
	{
		JetObject pcomp;
		for (pcomp = info.getParentComponent(); pcomp != null
				&& ((pcomp instanceof JetRptParaReplaceElement) || pcomp instanceof JetRptParagraph) ; 
				pcomp = (JetObject) pcomp.getParent());
		
		return pcomp;
	}

	/**
	 * Two paragraphs that are not equal still match when their instance names are equal or both
	 * null.
	 */
	private static boolean isSameOperationComp(JetObject obj1, JetObject obj2) {
		boolean isEquals = obj1.equals(obj2);
		if (!isEquals) {
			if (obj1 instanceof JetRptParagraph
					&& obj2 instanceof JetRptParagraph) {
				String inst1 = obj1.getInstNameDirectly();
				String inst2 = obj2.getInstNameDirectly();

				isEquals = inst1 == inst2
						|| (inst1 != null && inst1.equals(inst2));
			} else if ((obj1 instanceof JetRptParaReplaceElement)
					&& (obj2 instanceof JetRptParaReplaceElement)) {
				return ((JetRptParaReplaceElement) obj1).getObject().equals(
						((JetRptParaReplaceElement) obj2).getObject());
			} else
				return isEquals;
		}
		return isEquals;
	}

	/**
	 * Ranks operations for merging: add and delete rank 2, update (4) ranks 1, and anything else
	 * ranks 0.
	 */
	private static int checkActOperationLevel(int op1) {
		if (op1 == 1
				|| op1 == 2)
			return 2;
		else if (op1 == 4)
			return 1;
		else
			return 0;
	}
	
	protected static void processParentRstInfo(Vector rstInfos)
	{
	}
	
	/**
	 * Uses the binding container of the changed component, falling back to that of p, and gives
	 * null when there is none or it is the component itself. Since getBindDataContainer only
	 * returns containers that pass isBindDataContainer, an add or delete is reported as a reload
	 * (3) of the container.
	 */
	private static ActionResultInfo getParentContainerRstInfo(ActionResultInfo subObject, JetObject p)
	{
		JetRptObject c = getBindDataContainer((JetRptObject)subObject.getOperatingComponent());
		if (c == null)
			c = getBindDataContainer((JetRptObject)p);
		
		if (c == null || c.equals(subObject.getOperatingComponent()))
			return null;
		
		ActionResultInfo info = new ActionResultInfo(c);
		info.setActionType(subObject.getActionType());
		info.setOperation(subObject.getOperation());
		info.setParentcomponent(c);
		
		if ((subObject.getOperation() == 1
				|| subObject.getOperation() == 2)
				&& isBindDataContainer((JetRptObject)info.getOperatingComponent()))
			info.setOperation(3);
		
		return info;
	}
	
	/**
	 * Walks up from obj to the nearest container of a binding kind; a binding paragraph inside a
	 * table cell defers to the cell's own binding container.
	 */
	private static JetRptDataContainer getBindDataContainer(JetRptObject obj)
	{
		JetRptDataContainer c = null;

		if (obj instanceof JetRptDataContainer)
			c = (JetRptDataContainer) obj;
		else
			c = ObjectLogicFactory.getDataContainerLogic().getDataContainer(obj, true);

		if (c == null)
			return null;
		
		
		if (isBindDataContainer(c))
		{
			if (c instanceof JetRptParagraph
					&& c.getParent() != null
					&& c.getParent() instanceof JetRptTableCell)
				return getBindDataContainer((JetRptObject)c.getParent());
			else
				return c;
		}
		else
		{
			JetRptObject o = (JetRptObject)c.getParent();

			if (o != null)
				return getBindDataContainer(o);
			else
				return null;
		}
	}
	
	private static boolean isBindDataContainer(JetRptObject obj)
	{
		if (obj instanceof JetRptDataContainer
				&& (obj instanceof JetRptSectionObject
						|| obj instanceof JetRptNewTable
						|| obj instanceof JetRptChartPlatform
						|| obj instanceof JetRptReportBody
						|| obj instanceof JetRptCTCrossTab
						|| obj instanceof JetRptMap))
			return true;
		else
			return false;
	}
	
	/**
	 * Null input gives null, and entries with no distinct binding container are skipped, so the
	 * result can be shorter than the input.
	 */
	public static List<ActionResultInfo> getParentContainerRstInfo(List rstInfos)
	{
		if (rstInfos == null)
			return null;
			
		ArrayList<ActionResultInfo> ret = new ArrayList<ActionResultInfo>();
		
		for (Object o: rstInfos) 
		{
			ActionResultInfo info = (ActionResultInfo)o;
			ActionResultInfo pinfo = getParentContainerRstInfo(info, info.getParentComponent());
			if (pinfo != null) ret.add(pinfo);
		}
		
		return ret;
	}
}
