/*
 * Turns report editing and browsing operations (drilling, filtering, sorting, moving, resizing,
 * converting, formatting, and editing tables, crosstabs and tabular grids) into Action objects
 * made by builder classes. Each public method then runs those actions through the inherited
 * doAction or doActionWithRstInfo, usually with the shared actionGroup. Methods that can change an
 * object's size often run a second IncreaseContainerActionBuilder action afterwards and fold its
 * ActionResultInfo entries into the first result with ActionTool.mergeResultInfo, so the caller
 * gets one merged list. Builder failures are handled in three ways: wrapped in ActionException,
 * logged through JRLog with a null return, or, for ConditionException, rethrown unchanged. Private
 * helpers collect group panels, compare pre-filter expressions and widen tabular grids in sibling
 * page panels after a cell split.
 */
package jet.reportLogic.service;

import chart.ChartDefinition;

import com.mirevo.util.JRLog;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.connect.DbValue;
import jet.controls.JetObject;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptReportBody;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPagePanel;
import jet.report.JetRptSortContainer;
import jet.report.chart.JetRptChartPlatform;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.convert.CvJetExpression;
import jet.report.gmap.JetRptGMap;
import jet.report.navigation.JetRptNavigation;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.action.ActionResultInfo;
import jet.reportLogic.builder.AddTableGroupBuilder;
import jet.reportLogic.builder.AggregateOnTableDCActionBuilder;
import jet.reportLogic.builder.AppendTabulaColumnBuilder;
import jet.reportLogic.builder.AppendTabulaRowBuilder;
import jet.reportLogic.builder.ChangeConditionalFormattingBuilder;
import jet.reportLogic.builder.ChangeFilterCtrlColumnActionBuilder;
import jet.reportLogic.builder.ChangeFilterCtrlValueActionBuilder;
import jet.reportLogic.builder.ChangeTableGroupColumnToHorizontalBuilder;
import jet.reportLogic.builder.ChangeTableGroupHeaderToVerticalBuilder;
import jet.reportLogic.builder.ChangeTabulaCellHeightBuilder;
import jet.reportLogic.builder.ChangeTabulaCellWidthBuilder;
import jet.reportLogic.builder.ChangeTabulaTotalHeightBuider;
import jet.reportLogic.builder.ChangeTabulaTotalWidthBuilder;
import jet.reportLogic.builder.ChangeZOrderBuilder;
import jet.reportLogic.builder.ClearFilterCtrlSelectionActionBuilder;
import jet.reportLogic.builder.ConvertTableDetailColumnToGroupColumnBuilder;
import jet.reportLogic.builder.ConvertTableGroupColumnToDetailColumnBuilder;
import jet.reportLogic.builder.ConvertToCTActionBuilder;
import jet.reportLogic.builder.ConvertToChartActionBuilder;
import jet.reportLogic.builder.ConvertToTableActionBuilder;
import jet.reportLogic.builder.DeleteTabulaColumnBuilder;
import jet.reportLogic.builder.DeleteTabulaColumnGroupBuilder;
import jet.reportLogic.builder.DeleteTabulaRowBuilder;
import jet.reportLogic.builder.DeleteTabulaRowGroupBuilder;
import jet.reportLogic.builder.DrillCrosstabToOtherActionBuilder;
import jet.reportLogic.builder.DrillGroupToOtherActionBuilder;
import jet.reportLogic.builder.DrillToDetailActionBuilder;
import jet.reportLogic.builder.EditObjectLinkPropActionBuilder;
import jet.reportLogic.builder.EditPropertyActionBuilder;
import jet.reportLogic.builder.FormatChartObjectBuilder;
import jet.reportLogic.builder.FormatComponentTitleActionBuilder;
import jet.reportLogic.builder.FormatCrossTableActionBuilder;
import jet.reportLogic.builder.FormatGMapObjectBuilder;
import jet.reportLogic.builder.FormatTableBuilder;
import jet.reportLogic.builder.FormatTableGroupBuilder;
import jet.reportLogic.builder.GoDownActionBuilder;
import jet.reportLogic.builder.GoToActionBuilder;
import jet.reportLogic.builder.GoToDetailActionBuilder;
import jet.reportLogic.builder.GoUpActionBuilder;
import jet.reportLogic.builder.HideTableColumnBuilder;
import jet.reportLogic.builder.HideTableColumnsBuilder;
import jet.reportLogic.builder.IncreaseContainerActionBuilder;
import jet.reportLogic.builder.InsertCTAggregationsBuilder;
import jet.reportLogic.builder.InsertCTColumnsBuilder;
import jet.reportLogic.builder.InsertCTRowsBuilder;
import jet.reportLogic.builder.InsertTableClmBuilder;
import jet.reportLogic.builder.InsertTableGroupBuilder;
import jet.reportLogic.builder.InsertTableRowBuilder;
import jet.reportLogic.builder.InsertTabulaColumnBuilder;
import jet.reportLogic.builder.InsertTabulaRowBuilder;
import jet.reportLogic.builder.LinkToDetailActionBuilder;
import jet.reportLogic.builder.MergeTableCellsBuilder;
import jet.reportLogic.builder.MergeTabulaCellsBuilder;
import jet.reportLogic.builder.MoveCTAggregationsBuilder;
import jet.reportLogic.builder.MoveCTColumnsBuilder;
import jet.reportLogic.builder.MoveCTRowsBuilder;
import jet.reportLogic.builder.MoveObjectsInSamePanelBuilder;
import jet.reportLogic.builder.MoveObjectsToActionBuilder;
import jet.reportLogic.builder.MoveTableColumnsBuilder;
import jet.reportLogic.builder.MoveTabulaColumnGroupBuilder;
import jet.reportLogic.builder.MoveTabulaRowGroupBuilder;
import jet.reportLogic.builder.NavigationActionBuilder;
import jet.reportLogic.builder.PivotCrossTabActionBuilder;
import jet.reportLogic.builder.PivotGroupActionBuilder;
import jet.reportLogic.builder.PivotTableActionBuilder;
import jet.reportLogic.builder.PivotTableGroupActionBuilder;
import jet.reportLogic.builder.RemoveCTAggregationsBuilder;
import jet.reportLogic.builder.RemoveCTColumnsBuilder;
import jet.reportLogic.builder.RemoveCTRowsBuilder;
import jet.reportLogic.builder.RemoveObjectsActionBuilder;
import jet.reportLogic.builder.RemoveTableColumnsBuilder;
import jet.reportLogic.builder.RemoveTableGroupBuilder;
import jet.reportLogic.builder.RemoveTableRowsBuilder;
import jet.reportLogic.builder.ReplaceFlowingSelectionsBuilder;
import jet.reportLogic.builder.ResetCTAggregationsBuilder;
import jet.reportLogic.builder.ResetCTColumnsBuilder;
import jet.reportLogic.builder.ResetCTRowsBuilder;
import jet.reportLogic.builder.ResetCTSpecialAggsBuilder;
import jet.reportLogic.builder.ResizeChartBuilder;
import jet.reportLogic.builder.ResizeCrosstableBuilder;
import jet.reportLogic.builder.ResizeNavigationCtrlBuilder;
import jet.reportLogic.builder.ResizeObjectsActionBuilder;
import jet.reportLogic.builder.ResizeSectionObjectBuilder;
import jet.reportLogic.builder.ResizeTableBuilder;
import jet.reportLogic.builder.ResizeTableClmWidthBuilder;
import jet.reportLogic.builder.ResizeTableRowHeightBuilder;
import jet.reportLogic.builder.ResizeTabulaBuilder;
import jet.reportLogic.builder.SetBrowserFilterActionBuilder;
import jet.reportLogic.builder.SetBrowserSortActionBuilder;
import jet.reportLogic.builder.SetCTAggFieldHeightBuilder;
import jet.reportLogic.builder.SetCTAggFieldWidthBuilder;
import jet.reportLogic.builder.SetCTAggTitleHeightBuilder;
import jet.reportLogic.builder.SetCTAggTitleWidthBuilder;
import jet.reportLogic.builder.SetCTClmheaderDBFieldHeightBuilder;
import jet.reportLogic.builder.SetCTRowHeaderDBFieldWidthBuilder;
import jet.reportLogic.builder.SetCurrentValueActionBuilder;
import jet.reportLogic.builder.SetDataContainerFilterActionBuilder;
import jet.reportLogic.builder.SetDataSetFilterActionBuilder;
import jet.reportLogic.builder.SetTableClmsWidthBuilder;
import jet.reportLogic.builder.SetTableHorizontalBuilder;
import jet.reportLogic.builder.SetTableRowsHeightBuilder;
import jet.reportLogic.builder.SetTabulaBorderSpacingBuilder;
import jet.reportLogic.builder.SetTabulaClmGridWidthBuilder;
import jet.reportLogic.builder.SetTabulaRowGridHeightBuilder;
import jet.reportLogic.builder.ShowTableColumnBuilder;
import jet.reportLogic.builder.ShowTableColumnsBuilder;
import jet.reportLogic.builder.SplitTabulaBuilder;
import jet.reportLogic.builder.UnMergeTableBuilder;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FilterControlInfo;
import jet.reportLogic.objectInfo.GMapInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.reportLogic.objectInfo.TableColumnParamsInfo;
import jet.reportLogic.objectInfo.TableGroupParamsInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportLogic.objectInfo.TransferChartObjectInfo;
import jet.reportLogic.objectLogic.JetFilterExpLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.engine.infocenter.GoToInfoCenter;
import jet.rptservice.util.ReportTools;
import jet.util.IntVector;

/**
 * Declares no instance fields of its own besides constants; every method takes the action manager
 * and view center as arguments, and most pass the inherited actionGroup, so calls on one instance
 * share that group unless a method fetches its own copy through getActionGroup.
 */
public class EditObjectService extends AbstractObjectService {

	/**
	 * Direction codes with values 99 down to 96, a range that doesn't overlap the corner codes 1
	 * to 4 below.
	 */
	public final static int DIRECTION_FORESIDE = 99;
	public final static int DIRECTION_BACKSIDE = 98;
	public final static int DIRECTION_UPSIDE = 97;
	public final static int DIRECTION_UNDERSIDE = 96;

	/**
	 * Corner codes numbered clockwise from the top-left corner; resizeTabularWAction passes the
	 * literal 1, the value of LEFT_UPSIDE_POINT, as its resize reference point.
	 */
	public final static int LEFT_UPSIDE_POINT = 1;
	public final static int RIGHT_UPSIDE_POINT = 2;
	public final static int RIGHT_UNDERSIDE_POINT = 3;
	public final static int LEFT_UNDERSIDE_POINT = 4;

	/**
	 * Builds an ActionContext with one DataContainerActionResult per data container found for the
	 * selected objects, marking each container by whether its exact class is the conversion's
	 * source or target type; returns null when no container is found.
	 */
	private ActionContext getConvertActionContext(Vector vObj,
			IReportViewCenter viewCenter, Class fromClass, Class toClass) {
		// A null or empty container list yields null, not an empty context, so callers must handle
		// null.
		Vector vDc = getDistinctDataContainer(vObj);
		if (vDc == null || vDc.isEmpty())
			return null;
		DataContainerActionResult[] dcars = new DataContainerActionResult[vDc.size()];
		for (int i = 0; i < vDc.size(); i++) {
			JetRptDataContainer dc = (JetRptDataContainer) vDc.elementAt(i);
			String dcName = dc.getInstName();
			// The class test uses ==, so subclasses of fromClass or toClass don't match and keep
			// the default op 2. Example: with fromClass set to the crosstab class and toClass to
			// the chart class, a crosstab gets op 2, a chart gets op 1, and any other container
			// also gets op 2; dataLevel is always 0 here.
			int op = 2;
			int dataLevel = 0;
			if (dc.getClass() == fromClass)
				op = 2;
			else if (dc.getClass() == toClass)
				op = 1;
			dcars[i] = new DataContainerActionResult(dcName, op, dataLevel);
		}
		return new ActionContext(dcars, viewCenter);
	}

	/**
	 * Builds one drill-down action from the target group, group indexes and locate values, then
	 * runs it through doAction; any builder failure, checked or not, is wrapped in
	 * ActionException.
	 */
	public Vector goDown(ActionManagerForService am, Object report,
			Object dataContainer, Object toGroup, IReportViewCenter vc,
			GoToInfoCenter gic, int[] groupIndexes, DbValue[] locateValues)
			throws ActionException {
		Action action = null;
		try {
			action = new GoDownActionBuilder(report, dataContainer, toGroup,
					vc, gic, groupIndexes, locateValues).build();
		} catch (Exception e) {
			throw new ActionException(e);
		}
		// Unlike goTo, this runs through doAction, which takes no action group argument.
		Vector vObj = doAction(am, action, vc);
		return vObj;
	}

	/**
	 * Mirror of goDown with GoUpActionBuilder; same parameters, same exception wrapping and the
	 * same doAction call.
	 */
	public Vector goUp(ActionManagerForService am, Object report,
			Object dataContainer, Object toGroup, IReportViewCenter vc,
			GoToInfoCenter gic, int[] groupIndexes, DbValue[] locateValues)
			throws ActionException {
		Action action = null;
		try {
			action = new GoUpActionBuilder(report, dataContainer, toGroup, vc,
					gic, groupIndexes, locateValues).build();
		} catch (Exception e) {
			throw new ActionException(e);
		}
		return doAction(am, action, vc);

	}

	/**
	 * Same shape as goDown but builds a GoToDetail action; the int[] and DbValue[] arguments are
	 * passed through unchanged to the builder.
	 */
	public Vector goToDetail(ActionManagerForService am, Object report,
			Object dataContainer, Object toGroup, IReportViewCenter vc,
			GoToInfoCenter gic, int[] groupIndexes, DbValue[] locateValues)
			throws ActionException {
		Action action = null;
		try {
			action = new GoToDetailActionBuilder(report, dataContainer,
					toGroup, vc, gic, groupIndexes, locateValues).build();
		} catch (Exception e) {
			throw new ActionException(e);
		}
		return doAction(am, action, vc);
	}

	/**
	 * Jump to a chosen group with located values; unlike goDown and goUp, the action runs through
	 * doActionWithRstInfo with the shared actionGroup.
	 */
	public Vector goTo(ActionManagerForService am, Object report,
			Object dataContainer, Object toGroup, IReportViewCenter vc,
			GoToInfoCenter gic, int[] groupIndexes, DbValue[] locatedValues)
			throws ActionException {
		Action action = null;
		try {
			action = new GoToActionBuilder(report, dataContainer, toGroup, vc,
					gic, groupIndexes, locatedValues).build();
		} catch (Exception e) {
			throw new ActionException(e);
		}
		return doActionWithRstInfo(am, action, vc, actionGroup);
	}

	/**
	 * reset drill click, remove all session filter and sorting
	 */
	public Vector resetGoTo(ActionManagerForService am, Object report,
			Object dataContainer, IReportViewCenter vc, GoToInfoCenter gic)
			throws ActionException {
		// Queues every reset step into one vector so they all run as a single doActionWithRstInfo
		// call; if any builder or lookup throws, nothing has been run yet and the error is wrapped
		// in ActionException.
		Action action = null;
		Vector v = new Vector();
		try {
			// A GoTo with no target group, group index 0 and one null locate value is the reset
			// step that starts the batch.
			action = new GoToActionBuilder(report, dataContainer, null, vc,
					gic, new int[] { 0 }, new DbValue[] { null }).build();
			v.add(action);

			// Original state is read from the root of the initial view, not from the live report,
			// by looking up the container's instance name there.
			JetObject root = JetObject.getRoot(vc.getInitialView());
			JetObject odc = root.nameToObject(((JetRptObject) dataContainer).getInstName());
			// The browser filter the container had in the initial view is fetched (the 4098
			// argument is passed through as is); a null result clears the browser filter,
			// otherwise it is converted with CvJetExpression before being set.
			JetFilterExpression fe = ((JetFilterExpLogic) ObjectLogicFactory
					.getDataContainerLogic()).getBrowserJetFilterExpression(
					(JetRptDataContainer) odc, 4098);
			action = new SetBrowserFilterActionBuilder(report, dataContainer,
					vc, fe == null ? null : new CvJetExpression().cvExpression(fe)).build();
			v.add(action);

			// Passing a null sort container first clears the browser sort; the loop below then
			// re-adds each sort container the initial-view container holds as a direct child.
			action = new SetBrowserSortActionBuilder(report, dataContainer, vc,
					null).build();
			v.add(action);

			// Children come from the initial-view container odc, so sorting is restored to what
			// the initial view defined.
			Vector children = ((JetRptDataContainer) odc).getChildren();
			for (int i = 0; i < children.size(); i++) {
				JetRptObject sort = (JetRptObject) children.get(i);
				if (sort instanceof JetRptSortContainer) {
					action = new SetBrowserSortActionBuilder(report,
							dataContainer, vc, (JetRptSortContainer) sort)
							.build();
					v.add(action);
				}
			}
			// The children variable is reused to hold every group panel nested under the live
			// container, gathered by getGroups.
			children = new Vector();
			getGroups((JetRptObject) dataContainer, children);
			for (int i = 0; i < children.size(); i++) {
				JetRptGroupPanel g = (JetRptGroupPanel) children.get(i);
				// Each live group is matched to the initial view by instance name; groups with no
				// match there are left as they are.
				JetRptGroupPanel og = (JetRptGroupPanel) root
						.nameToObject(g.getInstName());
				if (og != null) {
					// Restores the group's original sortBy and sortOrder values, then its
					// groupType, from the initial-view copy.
					action = new SetBrowserSortActionBuilder(report, g, vc,
							og.sortBy.get(), og.sortOrder.get()).build();
					v.add(action);
					action = new EditPropertyActionBuilder(report, g,
							g.groupType, false, og.groupType.getValue())
							.build();
					v.add(action);
				}
			}
		} catch (Exception e) {
			throw new ActionException(e);
		}

		// The whole batch runs with the shared actionGroup, and am.clearStack() is reached only if
		// that call returns normally.
		Vector rstInfos = doActionWithRstInfo(am, v, vc, actionGroup);
		am.clearStack();
		return rstInfos;
	}

	/**
	 * Depth-first collector of group panels: it descends into group panels, section objects and
	 * section page panels, adds only group panels to the output, and skips the subtrees of all
	 * other child types. A group is added before the groups nested inside it.
	 */
	private void getGroups(JetRptObject obj, Vector group) {
		Vector v = obj.getChildren();
		for (int i = 0; i < v.size(); i++) {
			// The parameter obj is reassigned to the current child; the outer loop still uses v,
			// the child list captured before the loop, so this doesn't change which siblings are
			// visited.
			obj = (JetRptObject) v.get(i);
			if (obj instanceof JetRptGroupPanel) {
				group.add(obj);
				getGroups(obj, group);
			} else if (obj instanceof JetRptSectionObject) {
				getGroups(obj, group);
			} else if (obj instanceof JetRptSectionPagePanel) {
				getGroups(obj, group);
			}
		}
	}

	/**
	 * Builds a link-to-detail action from group indexes and located values and runs it with the
	 * shared actionGroup; builder errors become ActionException.
	 */
	public Vector linkToDetail(ActionManagerForService am, Object report,
			Object dataContainer, IReportViewCenter vc, GoToInfoCenter gic,
			int[] groupIndex, DbValue[] locatedValue) throws ActionException {
		Action action = null;
		try {
			action = new LinkToDetailActionBuilder(report, dataContainer, vc,
					gic, groupIndex, locatedValue).build();
		} catch (Exception e) {
			throw new ActionException(e);
		}
		return doActionWithRstInfo(am, action, vc, actionGroup);
	}

	/**
	 * Sets a session browser filter on one container; a null expression is passed to the builder
	 * unchanged, the same value resetGoTo and the convert methods use to clear the filter.
	 */
	public Vector setBrowserFilter(ActionManagerForService am, Object report,
			Object container, IReportViewCenter vc, IExpression exp)
			throws ConditionException, ActionException {
		Action action = null;
		try {
			action = new SetBrowserFilterActionBuilder(report, container, vc,
					exp).build();
		} catch (Exception e) {
			throw new ActionException(e);
		}
		return doActionWithRstInfo(am, action, vc, actionGroup);
	}
	
	/**
	 * container and exp are parallel lists: container.get(i) receives exp.get(i). If exp is
	 * shorter, the IndexOutOfBoundsException is wrapped in ActionException before anything runs;
	 * all filters then run together in one call.
	 */
	public Vector setMultiCompBrowserFilter(ActionManagerForService am,
			Object report, List container, List<IExpression> exp, IReportViewCenter vc)
			throws ConditionException, ActionException {
		Vector actions = new Vector();
		try {
			for (int i = 0; i < container.size(); i++) {
				actions.add(new SetBrowserFilterActionBuilder(report, container.get(i), vc,
						exp.get(i)).build());
			}
		} catch (Exception e) {
			throw new ActionException(e);
		}
		return doActionWithRstInfo(am, actions, vc, actionGroup);
	}

	/**
	 * Applies a sort container as the browser sort of one container; resetGoTo passes null here to
	 * clear sorting.
	 */
	public Vector setBrowserSort(ActionManagerForService am, Object report,
			Object container, IReportViewCenter vc, JetRptSortContainer sc)
			throws ActionException {
		Action action = null;
		try {
			action = new SetBrowserSortActionBuilder(report, container, vc, sc)
					.build();
		} catch (Exception e) {
			throw new ActionException(e);
		}
		return doActionWithRstInfo(am, action, vc, actionGroup);
	}

	/**
	 * Variant that sorts a group panel by a named field and an order type instead of a sort
	 * container.
	 */
	public Vector setBrowserSortByOther(ActionManagerForService am,
			Object report, Object groupPanel, IReportViewCenter vc,
			String sortByName, int orderType) throws ActionException {
		Action action = null;
		try {
			action = new SetBrowserSortActionBuilder(report, groupPanel, vc,
					sortByName, orderType).build();
		} catch (Exception e) {
			throw new ActionException(e);
		}
		return doActionWithRstInfo(am, action, vc, actionGroup);
	}

	/**
	 * Runs without an action manager (null is passed to doAction). A ConditionException from the
	 * builder is rethrown; any other failure is logged at level 5 and returns null.
	 */
	public Vector setDataSetFilter(Object dataSet, Object expression,	IReportViewCenter rvc) throws ConditionException {
		Action action = null;
		try {
			action = new SetDataSetFilterActionBuilder(dataSet, expression)
					.build();
		} catch (ConditionException e) {
			throw e;
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doAction(null, action, rvc);
	}

	/**
	 * Builds a data-set pre-filter action (the trailing true flag) outside any try, so a
	 * ConditionException reaches the caller directly; it also runs with a null action manager.
	 */
	public Vector setDataSetPreFilter(Object dataSet, Object expInfo, IReportViewCenter rvc) throws ConditionException {
		Action action = new SetDataSetFilterActionBuilder(dataSet, expInfo, true).build();
		return doActionWithRstInfo(null,action,rvc,actionGroup);
	}

	/**
	 * Sets the filter of a data container; the expression is passed to the builder as an Object.
	 * ConditionException is rethrown, other failures are logged and yield null.
	 */
	public Vector setDataContainerFilter(ActionManagerForService am,
			Object report, Object dataContainer, Object expression,
			IReportViewCenter rvc) throws ConditionException {
		Action action = null;
		try {
			action = new SetDataContainerFilterActionBuilder(report,
					dataContainer, expression).build();
		} catch (ConditionException e) {
			throw e;
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);

	}

	/**
	 * Moves the selection by x and y increments inside its current panel; modifiedSharpInfos is
	 * handed to the builder unchanged. Failures yield null after logging.
	 */
	public Vector moveObjectsInSamePanel(ActionManagerForService am,
			Object report, Vector selectedObjects, Hashtable modifiedSharpInfos,
			int xIncrement, int yIncrement, boolean increasePanel,
			IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new MoveObjectsInSamePanelBuilder(report,
					selectedObjects, modifiedSharpInfos, xIncrement,
					yIncrement, increasePanel).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	/**
	 * The builder takes the increments before startIndex, unlike this method's parameter order,
	 * and always receives true as its last argument.
	 */
	public Vector moveObjectsToOtherPanel(ActionManagerForService am,
			Object report, Vector selectedObjects, Hashtable modifiedSharpInfos,
			Object toContainer, int startIndex, int xIncrement, int yIncrement,
			boolean increasePanel, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new MoveObjectsToActionBuilder(report, selectedObjects,
					modifiedSharpInfos, toContainer, xIncrement, yIncrement,
					startIndex, increasePanel, true).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	/**
	 * parents, objs, offset and asNewLineType are parallel vectors indexed alike. Pairs of actions
	 * are queued from the last index down to 0: first the objects are removed, then they are
	 * placed into the matching flow parent. Builders here run outside any try, so their exceptions
	 * reach the caller.
	 */
	public Vector moveObjectsToFlowParent(ActionManagerForService am,
			Object report, Vector<JetObject> parents, Vector<Vector<JetObject>> objs,
			Vector<Integer> offset, Vector<Integer> asNewLineType, boolean keepOldStyle,
              boolean enlargeP, IReportViewCenter rvc) {
		Vector actions = new Vector();
		for(int i = objs.size() -1;i>=0;i--){
			Object o = objs.get(i);
			Action action = new RemoveObjectsActionBuilder(report, (Vector)o, true).build();
			actions.add(action);
			// The fourth argument is always 0, and two fresh empty Hashtables are passed for each
			// entry.
			action = new ReplaceFlowingSelectionsBuilder(report, parents.get(i), offset.get(i), 0, asNewLineType.get(i),
					  o, new Hashtable(), new Hashtable(), enlargeP, keepOldStyle).build();
			actions.add(action);
		}
		return doActionWithRstInfo(am, actions, rvc, actionGroup);
	}

	public Vector resizeObjects(ActionManagerForService am, Object report,
			Vector selectedObjects, Hashtable modifiedSharpInfos, int refPoint,
			double xPercentage, double yPercentage, boolean increasePanel,
			boolean resetPage, IReportViewCenter rvc) {

		// The resize is built with false as its last argument; increasePanel and resetPage are
		// applied only by the container-growth step that follows.
		Action action = null;
		try {
			action = new ResizeObjectsActionBuilder(report, selectedObjects,
					modifiedSharpInfos, refPoint, xPercentage, yPercentage,
					false).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		// The resize runs first so that the growth actions below see the new sizes.
		Vector rst = doActionWithRstInfo(am, action, rvc, actionGroup);
		Vector actions = new Vector();
		// One growth action per selected object, run together as one batch; an empty selection
		// leads to an empty batch.
		for (int i = 0; i < selectedObjects.size(); i++) {
			actions.add(new IncreaseContainerActionBuilder(report, selectedObjects
					.get(i), increasePanel, resetPage).build());
		}
		Vector t = doActionWithRstInfo(am, actions, rvc, actionGroup);
		// Each growth result is merged into rst, the resize's result list, which is what the
		// caller receives.
		for (int i = 0; i < t.size(); i++) {
			ActionTool.mergeResultInfo(rst, (ActionResultInfo) t.get(i));
		}
		return rst;
	}


	/**
	 * Two-step pattern shared by the chart, crosstab, table, tabula and navigation resizers:
	 * resize by percentages around refPoint, then grow the container if allowed, and merge both
	 * result lists. The growth builder is outside the try, so its runtime exceptions propagate
	 * instead of being logged.
	 */
	public Vector resizeSectionObject(ActionManagerForService am, Object report,
			Object section, int refPoint, double xPercentage,
			double yPercentage, boolean increasePanel, boolean resetPage,
			IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new ResizeSectionObjectBuilder(report, section, refPoint,
					xPercentage, yPercentage, false).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		Vector rst = doActionWithRstInfo(am, action, rvc, actionGroup);
		action = new IncreaseContainerActionBuilder(report, section,
				increasePanel, resetPage).build();
		Vector t = doActionWithRstInfo(am, action, rvc, actionGroup);
		for (int i = 0; i < t.size(); i++) {
			ActionTool.mergeResultInfo(rst, (ActionResultInfo) t.get(i));
		}
		return rst;
	}

	/**
	 * Same two-step resize-then-grow sequence as resizeSectionObject, built with
	 * ResizeChartBuilder.
	 */
	public Vector resizeChart(ActionManagerForService am, Object report, Object chart,
			int refPoint, double xPercentage, double yPercentage,
			boolean increasePanel, boolean resetPage, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new ResizeChartBuilder(report, chart, refPoint,
					xPercentage, yPercentage, false).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		Vector rst = doActionWithRstInfo(am, action, rvc, actionGroup);
		action = new IncreaseContainerActionBuilder(report, chart,
				increasePanel, resetPage).build();
		Vector t = doActionWithRstInfo(am, action, rvc, actionGroup);
		for (int i = 0; i < t.size(); i++) {
			ActionTool.mergeResultInfo(rst, (ActionResultInfo) t.get(i));
		}
		return rst;
	}

	/**
	 * Same two-step resize-then-grow sequence, built with ResizeCrosstableBuilder.
	 */
	public Vector resizeCrossTable(ActionManagerForService am, Object report,
			Object crosstable, int refPoint, double xPercentage,
			double yPercentage, boolean increasePanel, boolean resetPage,
			IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new ResizeCrosstableBuilder(report, crosstable, refPoint,
					xPercentage, yPercentage, false).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		Vector rst = doActionWithRstInfo(am, action, rvc, actionGroup);
		action = new IncreaseContainerActionBuilder(report, crosstable,
				increasePanel, resetPage).build();
		Vector t = doActionWithRstInfo(am, action, rvc, actionGroup);
		for (int i = 0; i < t.size(); i++) {
			ActionTool.mergeResultInfo(rst, (ActionResultInfo) t.get(i));
		}
		return rst;
	}

	/**
	 * Same two-step resize-then-grow sequence, built with ResizeTableBuilder.
	 */
	public Vector resizeTable(ActionManagerForService am, Object report, Object table,
                              int refPoint, double xPercentage, double yPercentage,
                              boolean increasePanel, boolean resetPage, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new ResizeTableBuilder(report, table, refPoint,
					xPercentage, yPercentage, false).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		Vector rst = doActionWithRstInfo(am, action, rvc, actionGroup);
		action = new IncreaseContainerActionBuilder(report, table, increasePanel, resetPage).build();
		Vector t = doActionWithRstInfo(am, action, rvc, actionGroup);
		for (int i = 0; i < t.size(); i++)
			ActionTool.mergeResultInfo(rst, (ActionResultInfo) t.get(i));
		return rst;
	}


	/**
	 * Single action: the table, panel, page and child-resize options all go into the column-width
	 * builder, so no separate growth step is run here.
	 */
	public Vector resizeTableColumnWidth(ActionManagerForService am,
			Object report, Object table, int clmIndex,
			int increment, boolean increaseTable, boolean increasePanel,
			boolean autoSetPage, boolean autoResizeChildren, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new ResizeTableClmWidthBuilder(report, table, clmIndex,
					increment, increaseTable, increasePanel, autoSetPage, autoResizeChildren).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	/**
	 * Row-height counterpart of resizeTableColumnWidth; it has no page option and likewise runs as
	 * one action.
	 */
	public Vector resizeTableRowHeight(ActionManagerForService am, Object report,
			Object table, int rowIndex, int increment, boolean increaseTable,
			boolean increasePanel, boolean autoResizeChildren, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new ResizeTableRowHeightBuilder(report, table, rowIndex,
					increment, increaseTable, increasePanel, autoResizeChildren).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	/**
	 * Same two-step resize-then-grow sequence, built with ResizeTabulaBuilder;
	 * resizeTabularWAction builds the same kind of resize with fixed arguments.
	 */
	public Vector resizeTabula(ActionManagerForService am, Object report, Object tabula,
			int refPoint, double xPercentage, double yPercentage,
			boolean increasePanel, boolean resetPage, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new ResizeTabulaBuilder(report, tabula, refPoint,
					xPercentage, yPercentage, false).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		Vector rst = doActionWithRstInfo(am, action, rvc, actionGroup);
		action = new IncreaseContainerActionBuilder(report, tabula,
				increasePanel, resetPage).build();
		Vector t = doActionWithRstInfo(am, action, rvc, actionGroup);
		for (int i = 0; i < t.size(); i++) {
			ActionTool.mergeResultInfo(rst, (ActionResultInfo) t.get(i));
		}
		return rst;
	}

	/**
	 * Drills a group to another mapping and business-logic name with an extra expression;
	 * ConditionException is rethrown, other failures give null.
	 */
	public Vector drillGroupToOther(ActionManagerForService am, Object report, Object group, String toMappingName,
			String toBLName, IExpression iExp, IReportViewCenter rvc) throws ConditionException {

		Action action = null;
		new Vector();
		try {
			action = new DrillGroupToOtherActionBuilder(report, group, toMappingName, toBLName, iExp).build();
		} catch (ConditionException e) {
			throw e;
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}

		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	/**
	 * Same as the overload above but without an expression.
	 */
	public Vector drillGroupToOther(ActionManagerForService am, Object report, Object group, String toMappingName,
			String toBLName, IReportViewCenter rvc) throws ConditionException {

		Action action = null;
		new Vector();
		try {
			action = new DrillGroupToOtherActionBuilder(report, group, toMappingName, toBLName).build();
		} catch (ConditionException e) {
			throw e;
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}

		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	/**
	 * Drills one crosstab header level (column header when isXheader, chosen by depth) to another
	 * field, with a new label and extra properties.
	 */
	public Vector drillCTColumnToOther(ActionManagerForService am, Object report, Object crosstab, boolean isXheader,
			int depth, String newLabel, String toMappingName, String toBLName, Hashtable props, IExpression iExp, IReportViewCenter rvc)
			throws ConditionException {
		Action action = null;
		new Vector();
		try {
			action = new DrillCrosstabToOtherActionBuilder(report, crosstab, isXheader, depth, newLabel, toMappingName,
					toBLName, props, iExp).build();
		} catch (ConditionException e) {
			throw e;
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	/**
	 * Same as the overload above, plus the withDrillFilter flag passed to the builder.
	 */
	public Vector drillCTColumnToOther(ActionManagerForService am, Object report, Object crosstab, boolean isXheader,
			int depth, String newLabel, String toMappingName, String toBLName, Hashtable props, IExpression iExp,
			boolean withDrillFilter, IReportViewCenter rvc) throws ConditionException {
		Action action = null;
		new Vector();
		try {
			action = new DrillCrosstabToOtherActionBuilder(report, crosstab, isXheader, depth, newLabel, toMappingName,
					toBLName, props, iExp, withDrillFilter).build();
		} catch (ConditionException e) {
			throw e;
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	/**
	 * detailLabels, detailMappingNames and bLNames are passed to the builder as separate arrays;
	 * how they are matched up is left to DrillToDetailActionBuilder.
	 */
	public Vector drillToDetail(ActionManagerForService am, Object report, Object obj, String[] detailLabels,
			String[] detailMappingNames, String[] bLNames, IExpression iExp, IReportViewCenter rvc) throws ConditionException {
		Action action = null;
		new Vector();
		try {
			action = new DrillToDetailActionBuilder(report, obj, detailLabels, detailMappingNames, bLNames, iExp).build();
		} catch (ConditionException e) {
			throw e;
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	/**
	 * Pivots between a source and a destination group in the given direction; failures are logged
	 * and yield null.
	 */
	public Vector pivotGroups(ActionManagerForService am, Object report, Object srcGroup,
			Object detGroup, int direction, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new PivotGroupActionBuilder(report, srcGroup, detGroup,
					direction).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	/**
	 * Pivots the whole crosstab.
	 */
	public Vector pivotCT(ActionManagerForService am, Object report, Object crossTable,
			IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new PivotCrossTabActionBuilder(report, crossTable).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	/**
	 * Moves the named crosstab header instances to newPos using the same builder class as pivotCT.
	 */
	public Vector pivotCTColumns(ActionManagerForService am, Object report, Object crossTable,
			String[] headerInstNames, int newPos, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new PivotCrossTabActionBuilder(report, crossTable,
					headerInstNames, newPos).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	/**
	 * Swaps or pivots two table columns by index; runs through doAction, not doActionWithRstInfo.
	 */
	public Vector pivotTableColumns(ActionManagerForService am, Object report, Object table, int colIndex1,
			int colIndex2, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new PivotTableActionBuilder(report, table, colIndex1,
					colIndex2).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doAction(am, action, rvc);
	}

	/**
	 * Uses the same builder as pivotTableGroups but passes a direction; the two methods differ
	 * only in that argument.
	 */
	public Vector moveTableGroup(ActionManagerForService am, Object report, Object table, Object group1, Object group2,
			int direction, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new PivotTableGroupActionBuilder(report, table, group1,
					group2, direction).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	public Vector pivotTableGroups(ActionManagerForService am, Object report, Object table, Object group1, Object group2,
			IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new PivotTableGroupActionBuilder(report, table, group1, group2).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	/**
	 * convertObj is cast to JetRptCTCrossTab to find its data set, so this path expects a crosstab
	 * and throws ClassCastException for anything else. Browser filter and sort are cleared first,
	 * when supported, then the conversion runs; the new chart may then get a title.
	 */
	public Vector convertToChart(ActionManagerForService am, Object report, Object convertObj, ChartDefinition cd,
			GroupInfo categoryGpInfo, GroupInfo seriesGpInfo, String cssName, boolean isURL, DisplayFieldInfo title,
			boolean modifyTitle, IReportViewCenter rvc) throws ActionException {

		DataSet dataset = ReportTools.getDataSet((JetRptCTCrossTab) convertObj);
		Action action = null;
		Vector actions = new Vector();

		// Both browser-state builders run outside the try, so their failures escape unwrapped.
		if (ReportTools.supportBrowseAction((JetObject) convertObj)) {
			actions.add(new SetBrowserFilterActionBuilder(report, (JetRptDataContainer) convertObj, rvc, null).build());
			actions.add(new SetBrowserSortActionBuilder(report, (JetRptDataContainer) convertObj, rvc, null).build());
		}
		try {
			action = new ConvertToChartActionBuilder(report, convertObj, cd, categoryGpInfo, seriesGpInfo, cssName, isURL).build();
		} catch (Exception e) {
			throw new ActionException(e);
		}
		actions.add(action);

		// A copy of the action group is fetched; if there is none, an empty vector is used so both
		// runs below share one group.
		Vector tactionGroup = getActionGroup();
		if (tactionGroup == null)
			tactionGroup = new Vector();

		Vector rst = doActionWithRstInfo(am, actions, rvc, tactionGroup);

		JetObject convertedObj = null;
		// Searches the results for the first entry whose component is a chart platform and whose
		// operation code is 1; after each miss convertedObj is reset to null, so it stays null
		// when no entry matches.
		for (Object element : rst) {
			ActionResultInfo info = (ActionResultInfo) element;
			convertedObj = info.getOperatingComponent();
			if (convertedObj instanceof JetRptChartPlatform && info.getOperation() == 1)
				break;

			convertedObj = null;
		}

		// The title is formatted only for a found chart, when modifyTitle is set and the data
		// set's resource type is 2; its results are merged into rst.
		if (convertedObj != null && modifyTitle
				&& dataset.getDataResourceType() == 2) {
			try {
				action = new FormatComponentTitleActionBuilder(report, convertedObj, title).build();
			} catch (Exception e) {
				throw new ActionException(e);
			}
			Vector t = doActionWithRstInfo(am, action, rvc, tactionGroup);
			for (int j = 0; j < t.size(); j++){
				ActionTool.mergeResultInfo(rst, (ActionResultInfo) t.get(j));
			}
		}

		return rst;
	}

	/**
	 * Reverse of convertToChart: convertObj is cast to JetRptChartPlatform, and the result scan
	 * looks for a new crosstab with operation 1 before the optional title step.
	 */
	public Vector convertToCorsstable(ActionManagerForService am, Object report, Object convertObj, CrosstableInfo info,
			DisplayFieldInfo title, boolean modifyTitle, IReportViewCenter rvc) throws ActionException {

		DataSet dataset = ReportTools.getDataSet((JetRptChartPlatform) convertObj);
		Action action = null;
		Vector actions = new Vector();

		if (ReportTools.supportBrowseAction((JetObject) convertObj)) {
			actions.add(new SetBrowserFilterActionBuilder(report, (JetRptDataContainer) convertObj, rvc, null).build());
			actions.add(new SetBrowserSortActionBuilder(report, (JetRptDataContainer) convertObj, rvc, null).build());
		}
		try {
			action = new ConvertToCTActionBuilder(report, convertObj, info).build();
		} catch (Exception e) {
			throw new ActionException(e);
		}
		actions.add(action);

		Vector<Action> tactionGroup = getActionGroup();
		if (tactionGroup == null)
			tactionGroup = new Vector();

		Vector rst = doActionWithRstInfo(am, actions, rvc, tactionGroup);

		JetObject convertedObj = null;
		for (Object element : rst) {
			ActionResultInfo rstinfo = (ActionResultInfo) element;
			convertedObj = rstinfo.getOperatingComponent();
			if (convertedObj instanceof JetRptCTCrossTab && rstinfo.getOperation() == 1)
				break;
			convertedObj = null;
		}

		if (convertedObj != null && modifyTitle
				&& dataset.getDataResourceType() == 2) {
			try {
				action = new FormatComponentTitleActionBuilder(report, convertedObj, title).build();
			} catch (Exception e) {
				throw new ActionException(e);
			}
			Vector t = doActionWithRstInfo(am, action, rvc, tactionGroup);
			for (int j = 0; j < t.size(); j++)
				ActionTool.mergeResultInfo(rst, (ActionResultInfo) t.get(j));
		}

		return rst;
	}

	/**
	 * Converts an object to a table in one action run through doAction; failures are logged and
	 * yield null.
	 */
	public Vector convertToTable(ActionManagerForService am, Object report,
			Object convertObj, TableInfo info, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new ConvertToTableActionBuilder(report, convertObj, info).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doAction(am, action, rvc);
	}

	/**
	 * Queues the chart format action, then, when modifyIExp is set, any pre-filter change from
	 * processPreFilterActions; both run in one call. chartObj must be a chart platform, as the
	 * data-set lookup casts it.
	 */
	public Vector formatChart(ActionManagerForService am,
			Object report, Object chartObj, TransferChartObjectInfo newChartInfo, IExpressionInfo preIExp,
			boolean modifyIExp, IReportViewCenter rvc) throws ActionException {
		Action action = null;
		Vector v = new Vector(2);
		try {

			action =  new FormatChartObjectBuilder(report,chartObj,newChartInfo).build();
			v.add(action);

		} catch (Exception e) {
			throw new ActionException(e);
		}
		DataSet dataset = ReportTools.getDataSet((JetRptChartPlatform) chartObj);
		if (modifyIExp) {
			v.addAll(processPreFilterActions(dataset,preIExp));
		}
		return doActionWithRstInfo(am, v,rvc, actionGroup);
	}

	/**
	 * Inserts crosstab aggregations at pos, then runs the container-growth step and merges its
	 * results; the growth builder is outside the try.
	 */
	public Vector insertCTAggregations(ActionManagerForService am,
			Object report, Object crossTable, Vector sumInfos,
			int pos, boolean increasePanel, boolean resetPage,
			IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new InsertCTAggregationsBuilder(report, crossTable,
					sumInfos, pos).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		Vector rst = doActionWithRstInfo(am, action, rvc, actionGroup);
		Action t = new IncreaseContainerActionBuilder(report, crossTable,
				increasePanel, resetPage).build();
		Vector<ActionResultInfo> r = doActionWithRstInfo(am, t, rvc, actionGroup);
		for (ActionResultInfo rstinfo : r) {
				ActionTool.mergeResultInfo(rst, rstinfo);
		}
		return rst;
	}

	/**
	 * Column counterpart of insertCTAggregations with the same insert-then-grow sequence.
	 */
	public Vector insertCTColumns(ActionManagerForService am,
			Object report, Object crossTable, Vector clmInfos,
			int pos, boolean increasePanel, boolean resetPage,
			IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new InsertCTColumnsBuilder(report, crossTable,
					clmInfos, pos).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}

		Vector rst = doActionWithRstInfo(am, action, rvc, actionGroup);
		Action t = new IncreaseContainerActionBuilder(report, crossTable,
				increasePanel, resetPage).build();
		Vector<ActionResultInfo> r = doActionWithRstInfo(am, t, rvc, actionGroup);
		for (ActionResultInfo rstinfo : r) {
			ActionTool.mergeResultInfo(rst, rstinfo);
		}
		return rst;
	}

	/**
	 * Row counterpart of insertCTAggregations with the same insert-then-grow sequence.
	 */
	public Vector insertCTRows(ActionManagerForService am,
			Object report, Object crossTable, Vector rowInfos,
			int pos, boolean increasePanel, boolean resetPage,
			IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new InsertCTRowsBuilder(report, crossTable,
					rowInfos, pos).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		Vector rst = doActionWithRstInfo(am, action, rvc, actionGroup);
		Action t = new IncreaseContainerActionBuilder(report, crossTable,
				increasePanel, resetPage).build();
		Vector<ActionResultInfo> r = doActionWithRstInfo(am, t, rvc, actionGroup);
		for (ActionResultInfo rstinfo : r) {
			ActionTool.mergeResultInfo(rst, rstinfo);
		}
		return rst;
	}

	/**
	 * Moves the aggregations at srcPos to desPos; unlike the column and row moves it runs through
	 * doAction.
	 */
	public Vector moveCTAggregations(ActionManagerForService am,
			Object report, Object crossTable, int[] srcPos,
			int desPos, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new MoveCTAggregationsBuilder(report,
					crossTable, srcPos, desPos).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doAction(am, action, rvc);
	}

	/**
	 * Moves crosstab columns from srcPos to desPos using doActionWithRstInfo with the shared
	 * actionGroup.
	 */
	public Vector moveCTColumns(ActionManagerForService am,
			Object report, Object crossTable, int[] srcPos,
			int desPos, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new MoveCTColumnsBuilder(report,
					crossTable, srcPos, desPos).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	public Vector moveCTRows(ActionManagerForService am, Object report,
			Object crossTable, int[] srcPos, int desPos,
			IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new MoveCTRowsBuilder(report,
					crossTable, srcPos, desPos).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	/**
	 * Removes the aggregations at the given positions in one action.
	 */
	public Vector removeCTAggregations(ActionManagerForService am,
			Object report, Object crossTable, int[] sumPositions,
			IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new RemoveCTAggregationsBuilder(report,
					crossTable, sumPositions).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	public Vector removeCTColumns(ActionManagerForService am,
			Object report, Object crossTable, int[] clmPositions,
			IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new RemoveCTColumnsBuilder(report,
					crossTable, clmPositions).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	public Vector removeCTRows(ActionManagerForService am, Object report,
			Object crossTable, int[] rowPositions, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new RemoveCTRowsBuilder(report,
					crossTable, rowPositions).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	/**
	 * Replaces aggregation definitions at the positions in an IntVector; smrInfos and positions go
	 * to the builder as given, and the action runs through doAction.
	 */
	public Vector resetCTAggregations(ActionManagerForService am,
			Object report, Object crossTable, Vector smrInfos,
			IntVector positions, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new ResetCTAggregationsBuilder(report,
					crossTable, smrInfos, positions).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doAction(am, action, rvc);
	}

	public Vector resetCTColumns(ActionManagerForService am,
			Object report, Object crossTable, Vector clmInfos,
			IntVector positions, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new ResetCTColumnsBuilder(report, crossTable,
					clmInfos, positions).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doAction(am, action, rvc);
	}

	public Vector resetCTRows(ActionManagerForService am, Object report,
			Object crossTable, Vector rowInfos, IntVector positions,
			IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new ResetCTRowsBuilder(report,
					crossTable, rowInfos, positions).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doAction(am, action, rvc);
	}

	public Vector resetCTSpecialAggs(ActionManagerForService am,
			Object report, Object crossTable, Vector spcInfo,
			IntVector positions, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new ResetCTSpecialAggsBuilder(report,
					crossTable, spcInfo, positions).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doAction(am, action, rvc);
	}

	/**
	 * Sets one aggregation field's height, chosen by yDepth and index, then grows the container;
	 * the later crosstab size setters follow the same two-step pattern.
	 */
	public Vector setCTAggFieldHeight(ActionManagerForService am,
			Object report, Object crossTable, int yDepth,
			int index, int height, boolean increasePanel, boolean resetPage,
			IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new SetCTAggFieldHeightBuilder(report,
					crossTable, yDepth, index, height).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		Vector rst = doActionWithRstInfo(am, action, rvc, actionGroup);
		action = new IncreaseContainerActionBuilder(report, crossTable,
				increasePanel, resetPage).build();
		Vector t = doActionWithRstInfo(am, action, rvc, actionGroup);
		for (int i = 0; i < t.size(); i++) {
			ActionTool.mergeResultInfo(rst, (ActionResultInfo) t.get(i));
		}
		return rst;
	}

	/**
	 * Width counterpart of setCTAggFieldHeight.
	 */
	public Vector setCTAggFieldWidth(ActionManagerForService am,
			Object report, Object crossTable, int yDepth,
			int index, int width, boolean increasePanel, boolean resetPage,
			IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new SetCTAggFieldWidthBuilder(report,
					crossTable, yDepth, index, width).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		Vector rst = doActionWithRstInfo(am, action, rvc, actionGroup);
		action = new IncreaseContainerActionBuilder(report, crossTable,
				increasePanel, resetPage).build();
		Vector t = doActionWithRstInfo(am, action, rvc, actionGroup);
		for (int i = 0; i < t.size(); i++) {
			ActionTool.mergeResultInfo(rst, (ActionResultInfo) t.get(i));
		}
		return rst;

	}

	/**
	 * Aggregation title height by index, followed by container growth.
	 */
	public Vector setCTAggTitleHeight(ActionManagerForService am,
			Object report, Object crossTable, int index, int height,
			boolean increasePanel, boolean resetPage, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new SetCTAggTitleHeightBuilder(report,
					crossTable, index, height).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		Vector rst = doActionWithRstInfo(am, action, rvc, actionGroup);
		action = new IncreaseContainerActionBuilder(report, crossTable,
				increasePanel, resetPage).build();
		Vector t = doActionWithRstInfo(am, action, rvc, actionGroup);
		for (int i = 0; i < t.size(); i++) {
			ActionTool.mergeResultInfo(rst, (ActionResultInfo) t.get(i));
		}
		return rst;
	}

	public Vector setCTAggTitleWidth(ActionManagerForService am,
			Object report, Object crossTable, int index, int width,
			boolean increasePanel, boolean resetPage, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new SetCTAggTitleWidthBuilder(report,
					crossTable, index, width).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		Vector rst = doActionWithRstInfo(am, action, rvc, actionGroup);
		action = new IncreaseContainerActionBuilder(report, crossTable,
				increasePanel, resetPage).build();
		Vector t = doActionWithRstInfo(am, action, rvc, actionGroup);
		for (int i = 0; i < t.size(); i++) {
			ActionTool.mergeResultInfo(rst, (ActionResultInfo) t.get(i));
		}
		return rst;

	}

	/**
	 * Column-header field height at a header depth, followed by container growth.
	 */
	public Vector setCTClmHeaderDBFieldHeight(ActionManagerForService am,
			Object report, Object crossTable, int depth, int height,
			boolean increasePanel, boolean resetPage, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new SetCTClmheaderDBFieldHeightBuilder(report,
					crossTable, depth, height).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		Vector rst = doActionWithRstInfo(am, action, rvc, actionGroup);
		action = new IncreaseContainerActionBuilder(report, crossTable,
				increasePanel, resetPage).build();
		Vector t = doActionWithRstInfo(am, action, rvc, actionGroup);
		for (int i = 0; i < t.size(); i++) {
			ActionTool.mergeResultInfo(rst, (ActionResultInfo) t.get(i));
		}
		return rst;

	}

	/**
	 * Row-header field width at a header depth, followed by container growth.
	 */
	public Vector setCTRowHeaderDBFieldWidth(ActionManagerForService am,
			Object report, Object crossTable, int depth, int width,
			boolean increasePanel, boolean resetPage, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new SetCTRowHeaderDBFieldWidthBuilder(report,
					crossTable, depth, width).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		Vector rst = doActionWithRstInfo(am, action, rvc, actionGroup);
		action = new IncreaseContainerActionBuilder(report, crossTable,
				increasePanel, resetPage).build();
		Vector t = doActionWithRstInfo(am, action, rvc, actionGroup);
		for (int i = 0; i < t.size(); i++) {
			ActionTool.mergeResultInfo(rst, (ActionResultInfo) t.get(i));
		}
		return rst;
	}

	/**
	 * Adds a column to the tabula in one doAction run; no container growth follows.
	 */
	public Vector appendTabulaColumn(ActionManagerForService am, Object report, Object tabula,
                                     IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new AppendTabulaColumnBuilder(report, tabula)
					.build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doAction(am, action, rvc);
	}

	public Vector appendTabulaRow(ActionManagerForService am, Object report, Object tabula,
                                  IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new AppendTabulaRowBuilder(report, tabula)
					.build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doAction(am, action, rvc);
	}

	/**
	 * Changes a cell's height by dispersion, optionally resizing the tabula itself, then grows the
	 * container when enlargeContiner is set, per the growth builder's flag.
	 */
	public Vector changeTabulaCellHeight(ActionManagerForService am, Object report, Object tabula,
			int selectedCellId, int dispersion, boolean resizeTabula,
			boolean enlargeContiner, boolean resetPage,
			IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new ChangeTabulaCellHeightBuilder(report, tabula,
					selectedCellId, dispersion, resizeTabula).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		Vector rst = doActionWithRstInfo(am, action, rvc, actionGroup);
		action = new IncreaseContainerActionBuilder(report, tabula,
				enlargeContiner, resetPage).build();
		Vector t = doActionWithRstInfo(am, action, rvc, actionGroup);
		for (int i = 0; i < t.size(); i++) {
			ActionTool.mergeResultInfo(rst, (ActionResultInfo) t.get(i));
		}
		return rst;
	}

	public Vector changeTabulaCellWidth(ActionManagerForService am, Object report, Object tabula,
			int selectedCellId, int dispersion, boolean resizeTabular,
			boolean enlargeContiner, boolean resetPage, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new ChangeTabulaCellWidthBuilder(report, tabula,
					selectedCellId, dispersion, resizeTabular).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		Vector rst = doActionWithRstInfo(am, action, rvc, actionGroup);
		action = new IncreaseContainerActionBuilder(report, tabula,
				enlargeContiner, resetPage).build();
		Vector t = doActionWithRstInfo(am, action, rvc, actionGroup);
		for (int i = 0; i < t.size(); i++) {
			ActionTool.mergeResultInfo(rst, (ActionResultInfo) t.get(i));
		}
		return rst;
	}

	/**
	 * Changes the whole tabula's height by dispersion in one action with no growth step.
	 */
	public Vector changeTabulaTotalHeight(ActionManagerForService am, Object report, Object tabula,
			int dispersion, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new ChangeTabulaTotalHeightBuider(report, tabula,
					dispersion).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doAction(am, action, rvc);
	}

	public Vector changeTabulaTotalWidth(ActionManagerForService am, Object report, Object tabula,
			int dispersion, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new ChangeTabulaTotalWidthBuilder(report, tabula,
					dispersion).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doAction(am, action, rvc);
	}

	/**
	 * Deletes the column holding the selected cell; the group variant below takes an IntVector of
	 * cell IDs.
	 */
	public Vector deleteTabulaColumn(ActionManagerForService am, Object report, Object tabula,
			int selectedCellID, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new DeleteTabulaColumnBuilder(report, tabula,
					selectedCellID).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doAction(am, action, rvc);
	}

	public Vector deleteTabulaColumnGroup(ActionManagerForService am, Object report, Object tabula,
			IntVector selectedCellID, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new DeleteTabulaColumnGroupBuilder(report, tabula,
					selectedCellID).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doAction(am, action, rvc);
	}

	public Vector deleteTabulaRow(ActionManagerForService am, Object report, Object tabula,
                                  int selectedCellID, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new DeleteTabulaRowBuilder(report, tabula,
					selectedCellID).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doAction(am, action, rvc);
	}

	public Vector deleteTabulaRowGroup(ActionManagerForService am, Object report, Object tabula,
			IntVector selectedCellID, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new DeleteTabulaRowGroupBuilder(report, tabula,
					selectedCellID).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doAction(am, action, rvc);
	}

	/**
	 * Inserts a column next to the selected cell on the side given by direction.
	 */
	public Vector insertTabulaColumn(ActionManagerForService am, Object report, Object tabula,
			int selectedCellID, int direction, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new InsertTabulaColumnBuilder(report, tabula,
					selectedCellID, direction).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doAction(am, action, rvc);
	}

	public Vector insertTabulaRow(ActionManagerForService am, Object report, Object tabula,
			int selectedCellID, int direction, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new InsertTabulaRowBuilder(report, tabula,
					selectedCellID, direction).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doAction(am, action, rvc);
	}

	/**
	 * Merges the listed cells; keepOtherCellSize goes to the builder unchanged.
	 */
	public Vector mergeTabulaCells(ActionManagerForService am, Object report, Object tabula,
			IntVector mergableCellIDs, boolean keepOtherCellSize,
			IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new MergeTabulaCellsBuilder(report, tabula,
					mergableCellIDs, keepOtherCellSize).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	/**
	 * Moves one column group in front of or onto another, as the builder decides.
	 */
	public Vector moveTabulaColumnGroup(ActionManagerForService am, Object report, Object tabula,
			Object movedColumnGroup, Object moveToColumnGroup,
			IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new MoveTabulaColumnGroupBuilder(report, tabula,
					movedColumnGroup, moveToColumnGroup).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doAction(am, action, rvc);
	}

	public Vector moveTabulaRowGroup(ActionManagerForService am, Object report, Object tabula,
			Object movedRowGroup, Object moveToRowGroup, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new MoveTabulaRowGroupBuilder(report, tabula,
					movedRowGroup, moveToRowGroup).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doAction(am, action, rvc);
	}

	/**
	 * Sets vertical and horizontal border spacing in one action.
	 */
	public Vector setTabulaBorderSpacing(ActionManagerForService am, Object report, Object tabula,
			int vertical, int horizontal, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new SetTabulaBorderSpacingBuilder(report, tabula,
					vertical, horizontal).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doAction(am, action, rvc);
	}

	/**
	 * Sets the width of one column grid line by index; the row variant below sets a row grid
	 * height.
	 */
	public Vector setTabulaColumnGridWidth(ActionManagerForService am, Object report, Object tabula,
			int clmGridIndex, int width, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new SetTabulaClmGridWidthBuilder(report, tabula,
					clmGridIndex, width).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doAction(am, action, rvc);
	}

	public Vector setTabulaRowGridHeight(ActionManagerForService am, Object report, Object tabula,
			int rowGridIndex, int height, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new SetTabulaRowGridHeightBuilder(report, tabula,
					rowGridIndex, height).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doAction(am, action, rvc);
	}

	/**
	 * Splits a cell into rowNumber by clmNumber parts. Container growth runs only if
	 * increaseContainer is set and the tabula actually grew; with resetPage and adjustTabula and a
	 * wider tabula, the first tabular of each other page header, page footer and the report body
	 * is widened to fill its panel.
	 */
	public Vector splitTabulaCell(ActionManagerForService am, Object report, Object tabula,
			int splitCellID, int rowNumber, int clmNumber,
			boolean increaseContainer, boolean resetPage, boolean adjustTabula, IReportViewCenter rvc) {
		Action action = null;
		// Width and height units are captured before the split so growth can be detected
		// afterwards. Example: width 400 before and 450 after gives increasedw true.
		int w = ((JRObjectTemplate)tabula).width.getUnit();
		int h = ((JRObjectTemplate)tabula).height.getUnit();
		try {
			action = new SplitTabulaBuilder(report, tabula,
					splitCellID, rowNumber, clmNumber).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		Vector rst = doActionWithRstInfo(am, action, rvc, actionGroup);
		boolean increasedw = false ;
		boolean increasedh = false;
		int nw = ((JRObjectTemplate)tabula).width.getUnit();
		int nh = ((JRObjectTemplate)tabula).height.getUnit();
		if(nw-w>0)
			increasedw = true;
		if(nh-h>0)
			increasedh = true;
		if (increaseContainer && (increasedw || increasedh)) {
			action = new IncreaseContainerActionBuilder(report, tabula,
					increaseContainer, resetPage).build();
			Vector t = doActionWithRstInfo(am, action, rvc, actionGroup);
			for (int j=0;j<t.size();j++) {
				ActionTool.mergeResultInfo(rst, (ActionResultInfo) t.get(j));
			}
			
			if(resetPage && adjustTabula && increasedw){
				Vector<Action> actions = new Vector<Action>();
				// Panels are adjusted only for a regular page panel; a null page or a section page
				// panel leaves the action list empty, which is still passed to the run below.
				JetRptPagePanel page = ObjectLogicFactory.getPageLogic().getPage((JetRptObject) tabula);
				if(page != null && !(page instanceof JetRptSectionPagePanel)){
					Vector v = page.getChildren();
					JetObject parent = (JetObject) ((JetObject) tabula).getParent();
					for (Object o : v) {
						// The tabula's own parent panel is skipped, since it already grew; only
						// siblings are widened.
						if(o instanceof JetRptPageHeaderPanel && o != parent){
							actions.addAll(resizeTabularWAction((JetRptReport) report, getFirstTabular((JetRptPageHeaderPanel) o),
									(JetRptPageHeaderPanel) o));
						}else if(o instanceof JetRptPageFooterPanel && o != parent){
							actions.addAll(resizeTabularWAction((JetRptReport) report, getFirstTabular((JetRptPageFooterPanel) o),
									(JetRptPageFooterPanel) o));
						}
					}
					// The report body is checked separately from the page's children and is
					// skipped when it is the tabula's own parent.
					JetRptReportBody body = ((JetRptReport) report).getRptBody();
					if(body != parent)
						actions.addAll(resizeTabularWAction((JetRptReport) report, getFirstTabular(body), body));
				}
				t = doActionWithRstInfo(am, actions, rvc, actionGroup);
				for (int j=0;j<t.size(); j++) {
					ActionTool.mergeResultInfo(rst, (ActionResultInfo) t.get(j));
				}
			}
		}
		return rst;
	}

	/**
	 * Overload splitting by percentage arrays instead of row and column counts; the growth and
	 * sibling-widening steps match the count-based version.
	 */
	public Vector splitTabulaCell(ActionManagerForService am, Object report, Object tabula,
			int splitCellID, double[] xPercentage, double[] yPercentage,
			boolean increaseContainer, boolean resetPage, boolean adjustTabula, IReportViewCenter rvc) {
		Action action = null;
		int w = ((JRObjectTemplate)tabula).width.getUnit();
		int h = ((JRObjectTemplate)tabula).height.getUnit();
		try {
			action = new SplitTabulaBuilder(report, tabula,
					splitCellID, xPercentage, yPercentage).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		Vector rst = doActionWithRstInfo(am, action, rvc, actionGroup);
		boolean increasedw = false ;
		boolean increasedh = false;
		int nw = ((JRObjectTemplate)tabula).width.getUnit();
		int nh = ((JRObjectTemplate)tabula).height.getUnit();
		if(nw-w>0)
			increasedw = true;
		if(nh-h>0)
			increasedh = true;
		if (increaseContainer && (increasedw || increasedh)) {
			action = new IncreaseContainerActionBuilder(report, tabula,
					increaseContainer, resetPage).build();
			Vector t = doActionWithRstInfo(am, action, rvc, actionGroup);
			for (int j=0;j<t.size();j++) {
				ActionTool.mergeResultInfo(rst, (ActionResultInfo) t.get(j));
			}
			
			if(resetPage && adjustTabula && increasedw){
				Vector<Action> actions = new Vector<Action>();
				JetRptPagePanel page = ObjectLogicFactory.getPageLogic().getPage((JetRptObject) tabula);
				if(page != null && !(page instanceof JetRptSectionPagePanel)){
					Vector v = page.getChildren();
					JetObject parent = (JetObject) ((JetObject) tabula).getParent();
					for (Object o : v) {
						if(o instanceof JetRptPageHeaderPanel && o != parent){
							actions.addAll(resizeTabularWAction((JetRptReport) report, getFirstTabular((JetRptPageHeaderPanel) o),
									(JetRptPageHeaderPanel) o));
						}else if(o instanceof JetRptPageFooterPanel && o != parent){
							actions.addAll(resizeTabularWAction((JetRptReport) report, getFirstTabular((JetRptPageFooterPanel) o),
									(JetRptPageFooterPanel) o));
						}
					}
					JetRptReportBody body = ((JetRptReport) report).getRptBody();
					if(body != parent)
						actions.addAll(resizeTabularWAction((JetRptReport) report, getFirstTabular(body), body));
				}
				t = doActionWithRstInfo(am, actions, rvc, actionGroup);
				for (int j=0;j<t.size(); j++) {
					ActionTool.mergeResultInfo(rst, (ActionResultInfo) t.get(j));
				}
			}
		}
		return rst;
	}
	
	/**
	 * Returns at most one action. p is the panel's inner width (width minus left and right border)
	 * divided by the tabula's right edge (x plus width); only when p exceeds 1 is the tabula
	 * scaled horizontally by p from reference point 1, keeping the height factor at 1.
	 */
	private Vector<Action> resizeTabularWAction(JetRptReport report, JetRptTabular tabula, JetRptDataContainer parent){
		Vector<Action> ret = new Vector<Action>();
		if(tabula == null)
			return ret;
		// The cast on the numerator makes the division floating point. Example: panel width 600
		// with borders 10 and 10 gives 580; a tabula at x 20 with width 500 ends at 520; p = 580 /
		// 520 ≈ 1.115, so its width is scaled by about 1.115. With p ≤ 1 nothing is returned.
		double p = (double)((parent.width.getUnit() - parent.leftBorderWidth.getUnit() - parent.rightBorderWidth.getUnit())) /
				(tabula.x.getUnit() + tabula.width.getUnit());
		if(p>1){
			Action action = new ResizeTabulaBuilder(report, tabula, 1,
					p, 1, false).build();
			ret.add(action);
		}
		return ret;
	}
	
	/**
	 * Returns the first direct child that is a JetRptTabular, or null; nested tabulars are not
	 * searched.
	 */
	private JetRptTabular getFirstTabular(JetObject parent){
		Vector v = parent.getChildren();
		for (Object o : v) {
			if(o instanceof JetRptTabular)return (JetRptTabular)o;
		}
		return null;
	}

	/**
	 * Passes table twice, as both the table and the parent-group argument, and adds the visual
	 * options ghVToDetail and indentsize.
	 */
	public Vector addTableGroup(ActionManagerForService am, Object report, Object table,
			String blName,String groupBy,boolean ghVToDetail,int indentsize, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new AddTableGroupBuilder(report, table,
					table, blName,groupBy,ghVToDetail,indentsize).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	/**
	 * Adds a group under an explicit parent group, run through doAction.
	 */
	public Vector addTableGroup(ActionManagerForService am, Object report, Object table,
			Object parentGroup,String blName,String groupBy, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new AddTableGroupBuilder(report, table,
					parentGroup, blName,groupBy).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doAction(am, action, rvc);
	}

	/**
	 * Hides one column by index; the int[] overload below uses a different builder and
	 * doActionWithRstInfo.
	 */
	public Vector hideTableColumn(ActionManagerForService am, Object report, Object table,
			int colIndex, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new HideTableColumnBuilder(report, table,
					colIndex).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doAction(am, action, rvc);
	}

	public Vector hideTableColumn(ActionManagerForService am, Object report, Object table,
			int[] colIndex, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new HideTableColumnsBuilder(report,
					table, colIndex).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	/**
	 * Inserts an empty column beside colIndex; the builder's trailing true is fixed here.
	 */
	public Vector insertTableColumn(ActionManagerForService am, Object report, Object table,
			int colIndex, int direction, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new InsertTableClmBuilder(report, table,
					colIndex, direction, true).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doAction(am, action, rvc);
	}

	/**
	 * Inserts one column per field at colIndex and grows the container once at the end. labels
	 * must have at least as many entries as fields, since labels.get(i) is read for each field
	 * index.
	 */
	public Vector insertTableColumnsWithData(ActionManagerForService am, Object report, Object table, int colIndex,
			int direction, Vector fields, Vector labels, int columnType, boolean increaseTable, boolean increasePanel,
			boolean resetPage, IReportViewCenter rvc) {
		Action action = null;
		Vector actions = new Vector();
		// Every new column gets the table's default column width; the cast means table must be a
		// JetRptNewTable.
		int clmWidth = ((JetRptNewTable)table).getDefaultColumnWidth();
		// With no fields, one null field and one null label are used so a single column is still
		// inserted; labels is replaced together with fields.
		if(fields == null || fields.size()==0){
			fields = new Vector();
			fields.add(null);
			labels = new Vector();
			labels.add(null);
		}
		// Columns are queued from the last field to the first, each against the same reference
		// index colIndex and direction.
		for(int i = fields.size()-1;i>=0;i--){
			try {
				TableColumnParamsInfo info = new TableColumnParamsInfo((JetRptReport)report,(JetRptNewTable)table);
				// Per-column page reset and panel growth are turned off so that growth happens
				// once, after all insertions, with the caller's increasePanel and resetPage.
				info.setAuotResetPageType(false);
				info.setColumnType(columnType);
				info.setColumnwidth(clmWidth);
				info.setDirection(direction);
				info.setField(fields.get(i));
				info.setIncreasePanel(false);
				info.setIncreaseTable(increaseTable);
				info.setLabel(labels.get(i));
				info.setRefColumnIndex(colIndex);
				// A failure on any field aborts the whole call with null before anything has run.
				action = new InsertTableClmBuilder(info).build();
				actions.add(action);
			} catch (Exception e) {
				JRLog.trace(5, e);
				return null;
			}
		}
		Vector rst = doActionWithRstInfo(am, actions, rvc, actionGroup);
		
		Action t = new IncreaseContainerActionBuilder(report, table,
				increasePanel, resetPage).build();
		Vector<ActionResultInfo> r = doActionWithRstInfo(am, t, rvc, actionGroup);
		for (ActionResultInfo info : r) {
			ActionTool.mergeResultInfo(rst, info);
		}
		return rst;
	}
	
	/**
	 * The report and table come from the params object, which also feeds the growth step after the
	 * group is inserted.
	 */
	public Vector insertTableGroup(ActionManagerForService am,
			TableGroupParamsInfo info,boolean increasePanel,boolean resetPage, 
			IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new InsertTableGroupBuilder(info).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		Vector rst = doActionWithRstInfo(am, action, rvc, actionGroup);
		
		Action t = new IncreaseContainerActionBuilder(info.getReport(), info.getTable(),
				increasePanel, resetPage).build();
		Vector<ActionResultInfo> r = doActionWithRstInfo(am, t, rvc, actionGroup);
		for (ActionResultInfo rstinfo : r) {
		    ActionTool.mergeResultInfo(rst, rstinfo);
		}
		return rst;		
	}

	/**
	 * Inserts a table row beside rowIndex; rowInfo and direction are passed to the builder as
	 * plain ints.
	 */
	public Vector insertTableRow(ActionManagerForService am, Object report, Object table,
			int rowIndex, int rowInfo, int direction, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new InsertTableRowBuilder(report, table,
					rowIndex, rowInfo, direction).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doAction(am, action, rvc);
	}

	/**
	 * Merges the given table cells in one action.
	 */
	public Vector mergeTableCells(ActionManagerForService am, Object report, Object table,
			Vector cells, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new MergeTableCellsBuilder(report, table,
					cells).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	/**
	 * Moves the listed columns by step in the given direction.
	 */
	public Vector moveTableColumns(ActionManagerForService am, Object report, Object table,
			int[] tableColumns, int step, int direction,
			IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new MoveTableColumnsBuilder(report,
					table, tableColumns, step, direction).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	public Vector removeTableColumns(ActionManagerForService am, Object report, Object table,
			int[] tableColumns, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new RemoveTableColumnsBuilder(report,
					table, tableColumns).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	/**
	 * Removes a group; indentsize goes to the builder unchanged.
	 */
	public Vector removeTableGroup(ActionManagerForService am, Object report, Object table,
			Object group,int indentsize, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new RemoveTableGroupBuilder(report,
					table, group,indentsize).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	public Vector removeTableRows(ActionManagerForService am, Object report, Object table,
			int[] tableRows, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new RemoveTableRowsBuilder(report,
					table, tableRows).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doAction(am, action, rvc);
	}

	/**
	 * Gives all listed columns the same width in one action.
	 */
	public Vector setTableColumnsWidth(ActionManagerForService am, Object report, Object table,
			int[] tableColumns, int width, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new SetTableClmsWidthBuilder(report, table,
					tableColumns, width).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doAction(am, action, rvc);
	}

	/**
	 * Always follows the change with container growth using fixed flags true and false, whatever
	 * the caller wants; the growth builder is outside the try.
	 */
	public Vector setTableHorizontal(ActionManagerForService am, Object report, Object table,
			boolean horizontal, IReportViewCenter rvc) {
		Vector action = new Vector(0);
		try {
			action.add(new SetTableHorizontalBuilder(report, table,horizontal).build());
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		// Uses a copy of the action group, or an empty vector when none exists, for both runs.
		Vector acGroup = getActionGroup();
		if(acGroup == null)
			acGroup = new Vector();
		Vector rst = doActionWithRstInfo(am, action, rvc, acGroup);
		Action t = new IncreaseContainerActionBuilder(report, table,
				true, false).build();
		Vector<ActionResultInfo> r = doActionWithRstInfo(am, t, rvc, acGroup);
		for (ActionResultInfo info : r) {
			ActionTool.mergeResultInfo(rst, info);
		}
		return rst;
	}

	/**
	 * Gives all listed rows the same height in one action.
	 */
	public Vector setTableRowsHeight(ActionManagerForService am, Object report, Object table,
			int[] tableRows, int height, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new SetTableRowsHeightBuilder(report, table,
					tableRows, height).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doAction(am, action, rvc);
	}

	/**
	 * Shows one column by index via doAction; the int[] overload uses ShowTableColumnsBuilder and
	 * doActionWithRstInfo.
	 */
	public Vector showTableColumn(ActionManagerForService am, Object report, Object table,
			int colIndex, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new ShowTableColumnBuilder(report, table,
					colIndex).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doAction(am, action, rvc);
	}

	public Vector showTableColumn(ActionManagerForService am, Object report, Object table,
			int[] colIndex, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new ShowTableColumnsBuilder(report,
					table, colIndex).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	/**
	 * Unmerges one table cell object.
	 */
	public Vector unmergeTableCell(ActionManagerForService am, Object report, Object table,
			Object tableCell, IReportViewCenter rvc) {
		Action action = null;
		try {
			action = new UnMergeTableBuilder(report, table,
					tableCell).build();
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doAction(am, action, rvc);
	}

	/**
	 * Changes an object's stacking order by changeType; builder errors become ActionException.
	 */
	public Vector changeZOrder(ActionManagerForService am, Object report, Object rptObject, int changeType, 
			IReportViewCenter rvc)throws ActionException {
		Action action = null;
		try {
			action = new ChangeZOrderBuilder(report,rptObject, changeType).build();
		} catch (Exception e) {
			throw new ActionException(e);
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	/**
	 * Replaces a field's conditional formatting rules with infos in one action.
	 */
	public Vector replaceConditionalFormatting(ActionManagerForService am,
			Object report,	Object field, Vector infos, IReportViewCenter rvc) throws ActionException{
		Action action = null;
		try {
			action = new ChangeConditionalFormattingBuilder(report,field, infos).build();
		} catch (Exception e) {
			throw new ActionException(e);
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	/**
	 * Turns a table group column into a detail column; the studio flag goes to the builder.
	 */
	public Vector convertGCToDC(ActionManagerForService am,
			Object report, Object table, JetRptTableGroupColumn gc, 
			boolean studio, IReportViewCenter rvc)throws ActionException{
		Action action = null;
		try {
			action = new ConvertTableGroupColumnToDetailColumnBuilder
				(report,table, gc ,studio).build();
		} catch (Exception e) {
			throw new ActionException(e);
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	/**
	 * Turns a detail column into a group column with a group-name location code.
	 */
	public Vector convertDCToGC(ActionManagerForService am,
			Object report, Object table, JetRptTableDetailColumn dc, 
			int gpNameLocation, boolean isStudio, IReportViewCenter rvc)throws ActionException{
		Action action = null;
		try {
			action = new ConvertTableDetailColumnToGroupColumnBuilder
				(report,table, dc,gpNameLocation,isStudio).build();
		} catch (Exception e) {
			throw new ActionException(e);
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	public Vector formatTableGroup(ActionManagerForService am,
			Object report, Object table, TableInfo info,
			IReportViewCenter rvc)throws ActionException{
		Action action = null;
		try {
			action = new FormatTableGroupBuilder
				(report,table, info).build();
		} catch (Exception e) {
			throw new ActionException(e);
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	/**
	 * Casts table to JetRptNewTable before building, so other types fail inside the try and become
	 * ActionException.
	 */
	public Vector changeTableGHToVertical(ActionManagerForService am,
			Object report, Object table, JetRptTableGroupHeader[] rows,
			IReportViewCenter rvc)throws ActionException{
		Action action = null;
		try {
			action = new ChangeTableGroupHeaderToVerticalBuilder
				(report,(JetRptNewTable) table, rows).build();
		} catch (Exception e) {
			throw new ActionException(e);
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	public Vector changeTableGCToHorizontal(ActionManagerForService am,
			Object report, Object table, JetRptTableGroupColumn[] cols, IReportViewCenter rvc)
	throws ActionException{
		Action action = null;
		try {
			action = new ChangeTableGroupColumnToHorizontalBuilder
			(report,(JetRptNewTable) table, cols).build();
		} catch (Exception e) {
			throw new ActionException(e);
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	/**
	 * Adds an aggregation of field on the detail column at columnIndex.
	 */
	public Vector aggragateOnTableDC(ActionManagerForService am,
			Object report, Object table, 
			int columnIndex, Object field, IReportViewCenter rvc)throws ActionException{
		Action action = null;
		try {
			action = new AggregateOnTableDCActionBuilder
				(report,table, columnIndex, field).build();
		} catch (Exception e) {
			throw new ActionException(e);
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	/**
	 * Queues, in this order, an optional title change (only when modifyTitle and the data set's
	 * resource type is 2), the table format, and any pre-filter change, and runs them together;
	 * container growth follows only when enlargeP is set.
	 */
	public Vector formatTable(ActionManagerForService am,
			Object report, Object table, TableInfo info,DisplayFieldInfo compTitleInfo, 
			boolean modifyTitle,IExpressionInfo preIExp, boolean modifyPreIExp, boolean enlargeP, IReportViewCenter rvc)
			throws ActionException{
		
		DataSet dataset = ReportTools.getDataSet((JetRptNewTable) table);
		Vector<Action> actions = new Vector<Action>();
		Action action = null;
		if(modifyTitle && dataset.getDataResourceType() == 2){
			try {
				action = new FormatComponentTitleActionBuilder(report,(JetRptNewTable) table,
							compTitleInfo).build();
				actions.add(action);
			} catch (Exception e) {
				throw new ActionException(e);
			}
		}
		
		try {
			action = new FormatTableBuilder
				(report,(JetRptNewTable) table, info,false).build(); 
			actions.add(action);
		} catch (Exception e) {
			throw new ActionException(e);
		}
		
		if(modifyPreIExp){
			actions.addAll(processPreFilterActions(dataset, preIExp));
		}
		Vector acGroup = getActionGroup();
		if(acGroup == null)
			acGroup = new Vector();
		Vector rst = doActionWithRstInfo(am, actions, rvc, acGroup);
		if(enlargeP){
			try {
				// Growth runs with resetPage fixed to false, separately from the format batch, and
				// its results are merged into rst.
				action = new IncreaseContainerActionBuilder(report, (JetRptNewTable) table, enlargeP, false).build();
			} catch (Exception e) {
				throw new ActionException(e);
			}
			Vector<ActionResultInfo> temp = doActionWithRstInfo(am, action, rvc, acGroup);
			for(ActionResultInfo t : temp){
				ActionTool.mergeResultInfo(rst, t);
			}
		}
		return rst;
	}

	/**
	 * Same title, format and pre-filter sequence as formatTable, for a crosstab; it has no growth
	 * step and uses the shared actionGroup directly.
	 */
	public Vector formatCrosstab(ActionManagerForService am,
			Object report, Object crosstab, CrosstableInfo info,DisplayFieldInfo compTitleInfo, 
			boolean modifyTitle,IExpressionInfo preIExp, boolean modifyIExp, IReportViewCenter rvc)
			throws ActionException{
		
		DataSet dataset = ReportTools.getDataSet((JetRptCTCrossTab) crosstab);
		Vector<Action> actions = new Vector<Action>();
		Action action = null;
		if(modifyTitle && dataset.getDataResourceType() == 2){
			try {
				action = new FormatComponentTitleActionBuilder(report,(JetRptCTCrossTab) crosstab,
							compTitleInfo).build();
				actions.add(action);
			} catch (Exception e) {
				throw new ActionException(e);
			}
		}
		
		try {
			action = new FormatCrossTableActionBuilder
				(report,(JetRptCTCrossTab) crosstab, info).build(); 
			actions.add(action);
		} catch (Exception e) {
			throw new ActionException(e);
		}
		
		if(modifyIExp){
			actions.addAll(processPreFilterActions(dataset, preIExp));
		}
		
		return doActionWithRstInfo(am, actions, rvc, actionGroup);
	}
	
	/**
	 * Returns an empty list when the data set's current pre-filter equals the requested one,
	 * otherwise one pre-filter action; a ConditionException while reading or building becomes
	 * ActionException.
	 */
	private Vector<Action> processPreFilterActions(DataSet dataset, IExpressionInfo preIExp) throws ActionException{
		Vector<Action> actions = new Vector<Action>();
		Action action = null;
		IExpression oldPreIExp = null;
		try {
			// Reads the current pre-expression with false passed to getPreIExpression.
			oldPreIExp = dataset.getPreIExpression(false);
		} catch (ConditionException e1) {
			throw new ActionException(e1);
		}
		// A null preIExp means "no pre-filter"; the builder still receives the info object itself,
		// not the extracted expression.
		IExpression newPreIExp = (preIExp==null)?null:preIExp.getIExp();
		if(!isEqual(oldPreIExp, newPreIExp)){
			try {
				action = new SetDataSetFilterActionBuilder(dataset, preIExp, true).build();
			} catch (ConditionException e) {
				throw new ActionException(e);
			}
			actions.add(action);
		}
		return actions;
	}
	
	/**
	 * Null-aware equality: two nulls are equal, one null is unequal, otherwise equals decides.
	 * Example: (null, null) gives true, (null, e) gives false.
	 */
	private boolean isEqual(IExpression IExp1, IExpression IExp2){
		return (IExp1 != null && IExp2 != null && IExp1.equals(IExp2)) ||
			   (IExp1 == null && IExp2 == null);
	}

	
	/**
	 * Sets the current values of a component; the view center goes to the builder as well as to
	 * the run.
	 */
	public Vector setCurrentValue(ActionManagerForService am, Object report, Object comp, List<String> values,
			IReportViewCenter rvc)
			throws ActionException{
		Action action;
		try {
			action = new SetCurrentValueActionBuilder(report, comp, values, rvc).build();
		} catch (Exception e) {
			throw new ActionException(e);
		}
		return doActionWithRstInfo(am, action , rvc, actionGroup);
	}

	/**
	 * Applies link-to-report properties (target report set and report, conditions, parameters,
	 * target component and frame) to all objects in objs in one action.
	 */
	public Vector editLinkToReportProperties(ActionManagerForService am,
			Object report, Vector objs, String toRptSet, String toRpt, Vector conditions,
			Vector parameter, String targetComp, boolean transferStyleGroup, int targerFrame, String customizedTargetFrame, IReportViewCenter rvc)
			throws ActionException{
		Action action;
		try {
			action = new EditObjectLinkPropActionBuilder(report, objs, toRptSet, toRpt, conditions,
					parameter, targetComp, transferStyleGroup, targerFrame, customizedTargetFrame).build();
		} catch (Exception e) {
			throw new ActionException(e);
		}
		return doActionWithRstInfo(am, action , rvc, actionGroup);
	}
	
	/**
	 * Overload with the isDrillFilter flag; error handling matches the other
	 * setDataContainerFilter.
	 */
	public Vector setDataContainerFilter(ActionManagerForService am,	Object report,
			Object dataContainer, Object expression,  boolean isDrillFilter, IReportViewCenter rvc)throws ConditionException{
		Action action = null;
		try {
			action = new SetDataContainerFilterActionBuilder(report, dataContainer, expression, isDrillFilter).build();
		} catch (ConditionException e) {
			throw e;
		} catch (Exception e) {
			JRLog.trace(5, e);
			return null;
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	/**
	 * Builds a navigation action from a navigation type and a filter control type code.
	 */
	public Vector doNavigate(ActionManagerForService am, Object report, int navigateType,
			int FCType, IReportViewCenter rvc) throws ActionException {
		Action action;
		try {
			action = new NavigationActionBuilder(report, navigateType, FCType, rvc).build();
		} catch (Exception e) {
			throw new ActionException(e);
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	/**
	 * Changes a filter control's selected values together with values for related filter controls
	 * keyed by name; report must be a JetRptReport.
	 */
	public Vector onScreenFilter(ActionManagerForService am, Object report, JetRptFilterControl filterCtrl, List<String> value,
			Map<String, List<String>> relatedFCValues, IReportViewCenter rvc) throws ActionException {
		Action action;
		try {
			action = new ChangeFilterCtrlValueActionBuilder((JetRptReport) report,filterCtrl, value, relatedFCValues, rvc).build();
		} catch (Exception e) {
			throw new ActionException(e);
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	/**
	 * Clears a filter control's selection in one action.
	 */
	public Vector clearFilterCtrlSelection(ActionManagerForService am, Object report,
			JetRptFilterControl filterCtrl, IReportViewCenter rvc) throws ActionException {
		Action action;
		try {
			action = new ClearFilterCtrlSelectionActionBuilder((JetRptReport) report, filterCtrl, rvc).build();
		} catch (Exception e) {
			throw new ActionException(e);
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	/**
	 * Changes which column a filter control uses, as described by info.
	 */
	public Vector changeFilterCtrlColumn(ActionManagerForService am, Object report,
			JetRptFilterControl filterCtrl, FilterControlInfo info, IReportViewCenter rvc) throws ActionException {
		Action action;
		try {
			action = new ChangeFilterCtrlColumnActionBuilder((JetRptReport) report, filterCtrl, info, rvc).build();
		} catch (Exception e) {
			throw new ActionException(e);
		}
		return doActionWithRstInfo(am, action, rvc, actionGroup);
	}

	/**
	 * Same resize-then-grow sequence as the other resizers, but builder errors become
	 * ActionException; navigation must be a JetRptNavigation.
	 */
	public Vector resizeNavigation(ActionManagerForService am, Object report, Object navigation, int refPoint,
			double xPercentage, double yPercentage, boolean increasePanel, boolean resetPage, IReportViewCenter rvc)
			throws ActionException {
		Action action = null;
		try {
			action = new ResizeNavigationCtrlBuilder(report, (JetRptNavigation)navigation,
					refPoint, xPercentage, yPercentage, false).build();
		} catch (Exception e) {
			throw new ActionException(e);
		}
		Vector rst = doActionWithRstInfo(am, action, rvc, actionGroup);
		action = new IncreaseContainerActionBuilder(report, navigation,
				increasePanel, resetPage).build();
		Vector t = doActionWithRstInfo(am, action, rvc, actionGroup);
		for (int i = 0; i < t.size(); i++) {
			ActionTool.mergeResultInfo(rst, (ActionResultInfo) t.get(i));
		}
		return rst;
	}
	
	/**
	 * Runs no action: each object is wrapped in its own ActionResultInfo so the caller gets
	 * results shaped like the other methods. An empty list gives an empty vector.
	 */
	public Vector sliderFilter(List<JetObject> objects) {
		Vector<ActionResultInfo> v = new Vector<ActionResultInfo>();
		for(JetObject o : objects){
			ActionResultInfo rst = new ActionResultInfo(o);
			v.add(rst);
		}
		return v;
	}

	/**
	 * Queues the map format action and, when modifyPreIExp is set, any pre-filter change; optional
	 * growth with resetPage false follows, as in formatTable. GMap must be a JetRptGMap.
	 */
	public Vector formatGMap(ActionManagerForService am,
			Object report, Object GMap, GMapInfo info,IExpressionInfo preIExp, boolean modifyPreIExp, 
			boolean enlargeP, IReportViewCenter rvc)
	throws ActionException{
		DataSet dataset = ReportTools.getDataSet((JetRptGMap) GMap);
		Vector<Action> actions = new Vector<Action>();
		Action action = null;
		try {
			action = new FormatGMapObjectBuilder
				((IReport) report,(JetRptGMap) GMap, info).build(); 
		  actions.add(action);
		} catch (Exception e) {
			throw new ActionException(e);
		}

		if(modifyPreIExp){
			actions.addAll(processPreFilterActions(dataset, preIExp));
		}
		Vector acGroup = getActionGroup();
		if(acGroup == null)
			acGroup = new Vector();
		Vector rst = doActionWithRstInfo(am, actions, rvc, acGroup);
		if(enlargeP){
			try {
				action = new IncreaseContainerActionBuilder(report, (JetRptGMap) GMap, enlargeP, false).build();
			} catch (Exception e) {
				throw new ActionException(e);
			}
			Vector<ActionResultInfo> temp = doActionWithRstInfo(am, action, rvc, acGroup);
			for(ActionResultInfo t : temp){
				ActionTool.mergeResultInfo(rst, t);
			}
		}
		return rst;
	}


}
