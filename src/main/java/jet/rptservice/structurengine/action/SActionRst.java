/*
 * Merges the report-set data-container results and the per-component action results of one report
 * view into a single structure result, then removes duplicates from it. getStructureRptSetRst
 * first indexes the data-container results of the matching view by object name and operation. It
 * then folds each original action result into a map under the same kind of key, climbing from a
 * plain component to its enclosing container where needed. Whenever two results meet under one
 * key, the one whose action type has the higher level from ServiceFactory wins, and on a tie the
 * one arriving later wins. The surviving results go through the inherited builder and then SEDU,
 * which keeps one dataset result per dataset name and one component result per component name in
 * each report.
 */
package jet.rptservice.structurengine.action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jet.controls.JetObject;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptReportBody;
import jet.report.JetRptSectionObject;
import jet.report.chart.JetRptChartPlatform;
import jet.report.table.JetRptNewTable;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.action.ActionResultInfo;
import jet.reportLogic.service.DataContainerActionResult;
import jet.reportLogic.service.DataSetActionResult;
import jet.reportLogic.service.ReportActionResult;
import jet.reportLogic.service.ServiceFactory;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.api.infocenter.InfoCenterProvider;
import jet.rptservice.design.AbstractActionExecutor;
import jet.rptservice.design.AbstractActionRst;
import jet.rptservice.design.KeyCompActRst;
import jet.rptservice.design.StructureCompRst;
import jet.rptservice.design.StructureDataSetRst;
import jet.rptservice.design.StructureRptRst;
import jet.rptservice.design.StructureRptSetRst;
import jet.rptservice.engine.infocenter.DataContainerNode;
import jet.rptservice.pub.KeyReportView;

/**
 *
 * 候选结果集缩减分析动作执行结果.
 *
 */
public class SActionRst extends AbstractActionRst {
	/**
	 * 构造函数.
	 *
	 * @param actionResultInfos 动作执行结果.
	 * @param actionExecutor 抽象动作执行器.
	 * @param rptName 报表名.
	 * @param viewName 视图名.
	 * @param view 报表视图.
	 * @param node 数据容器树.
	 * @param htSetActions 修改后的报表集属性集合.
	 * @param infoCenterProvider 报表处理中心.
	 */
	public SActionRst(List actionResultInfos, AbstractActionExecutor actionExecutor, String rptName, String viewName,
			JetRptReport view, DataContainerNode node, Map htSetActions, InfoCenterProvider infoCenterProvider)
			throws JRScheduleException {
		super(actionResultInfos, actionExecutor, rptName, viewName, view, node, htSetActions, infoCenterProvider);
	}

	/**
	 * 构造函数.
	 *
	 * @param rptName 报表名.
	 * @param viewName 视图名.
	 * @param rptSetActionRstInfos 数据容器动作执行结果.
	 * @param trackActionRstInfos 数据集动作执行结果.
	 * @param infoCenterProvider 报表处理中心.
	 *
	 */
	public SActionRst(String rptName, String viewName, DataContainerActionResult[] rptSetActionRstInfos,
			DataSetActionResult[] trackActionRstInfos, InfoCenterProvider infoCenterProvider) {
		super(rptName, viewName, rptSetActionRstInfos, trackActionRstInfos, infoCenterProvider);
	}

	/**
	 * 将动作执行结果转换为格式化的缩减分析最终结果.
	 *
	 * @param rptSet 报表集.
	 * @param viewCenter 报表视图处理中心.
	 * @return 缩减分析最终结果.
	 */
	@Override
	public StructureRptSetRst getStructureRptSetRst(JetRptReportSet rptSet, IReportViewCenter viewCenter) {
		// Final results keyed by (component or container name, operation); its values become the
		// list handed to the builder.
		Map actionRstInfos = new HashMap();
		// Raw container results of the current view, kept so later component actions aimed at the
		// same container can be weighed against them.
		Map rptSetActionRstInfos = new HashMap();
		if (rptSetActionResult != null) {
			// Only report results whose report and view names equal the view center's are read;
			// all others are skipped.
			KeyReportView keyView = new KeyReportView(viewCenter.getRptName(), viewCenter.getViewName());
			ReportActionResult[] reportActionResults = rptSetActionResult.getReportActionResults();
			if (reportActionResults != null && reportActionResults.length > 0) {
				for (int i = 0; i < reportActionResults.length; i++) {
					KeyReportView curReportView = new KeyReportView(reportActionResults[i].getReportName(),
							reportActionResults[i].getViewName());
					if (keyView.equals(curReportView)) {
						DataContainerActionResult[] dataContainerActionResults = reportActionResults[i]
								.getDataContainerActionResults();
						if (dataContainerActionResults != null && dataContainerActionResults.length > 0) {
							for (int j = 0; j < dataContainerActionResults.length; j++) {
								KeyCompActRst key = new KeyCompActRst(
										dataContainerActionResults[j].getObjectName(),
										dataContainerActionResults[j].getOperation());
								// Every container result of the view is indexed here, body and
								// non-datable ones included.
								rptSetActionRstInfos.put(key, dataContainerActionResults[j]);
								// Only datable containers other than the body are seeded into the
								// final map, so body and non-datable container results never reach
								// the output from here.
								if (dataContainerActionResults[j].isDatableDataContainer()
										&& !dataContainerActionResults[j].isBody()) {
									actionRstInfos.put(key,
											genRptSetRst(rptSet, dataContainerActionResults[j]));
								}
							}
						}
					}
				}
			}
		}

		// Each original action result is now merged in, and it can override a seeded entry when
		// its action type has an equal or higher level.
		for (Iterator iter = oriActionResultInfos.iterator(); iter.hasNext();) {
			ActionResultInfo actionRstInfo = (ActionResultInfo) iter.next();
			JetObject obj = actionRstInfo.getOperatingComponent();
			String instName = obj.getInstNameDirectly();
			JetObject objectInDataContainer = null;
			// Containers, tabulars and tabular cells are keyed by their own instance name and
			// operation.
			if (isDatableDataContainer(obj) || obj instanceof JetRptTabularCell || obj instanceof JetRptTabular) {
				KeyCompActRst key = new KeyCompActRst(instName, actionRstInfo.getOperation());
				if (actionRstInfos.containsKey(key)) {
					ActionResultInfo preActionResultInfo = (ActionResultInfo) actionRstInfos.get(key);
					// If the stored entry has level 3 and the new one level 2, the stored entry
					// stays; at 2 against 2 the new one replaces it.
					int old = ServiceFactory.getActionType().getActionLevel(preActionResultInfo.getActionType());
					int cur = ServiceFactory.getActionType().getActionLevel(actionRstInfo.getActionType());
					if (old > cur)
						actionRstInfo = preActionResultInfo;
				}

				actionRstInfos.put(key, actionRstInfo);
			} else {
				// For operation 2 the climb starts at the parent component, otherwise at the
				// component itself.
				objectInDataContainer = actionRstInfo.getOperation() == 2 ? actionRstInfo.getParentComponent()
						: actionRstInfo.getOperatingComponent();
				// Climbs parents until it reaches a report set, report, dataset, body, section,
				// table, crosstab, chart platform, tabular or tabular cell, or null above the
				// root; on null the action is dropped from the output.
				while (objectInDataContainer != null && !(objectInDataContainer instanceof JetRptReportSet)
						&& !(objectInDataContainer instanceof JetRptReport)
						&& !(objectInDataContainer instanceof JetRptDataSet)
						&& !(objectInDataContainer instanceof JetRptReportBody)
						&& !(objectInDataContainer instanceof JetRptSectionObject)
						&& !(objectInDataContainer instanceof JetRptNewTable)
						&& !(objectInDataContainer instanceof JetRptCTCrossTab)
						&& !(objectInDataContainer instanceof JetRptChartPlatform)
						&& !(objectInDataContainer instanceof JetRptTabular)
						&& !(objectInDataContainer instanceof JetRptTabularCell)) {
					objectInDataContainer = (JetObject) objectInDataContainer.getParent();
				}

				if (objectInDataContainer != null) {
					String dcInstName = objectInDataContainer.getInstName();
					// True when the climb stopped at the component itself, which then keeps its
					// own operation below; otherwise the container is keyed with operation 3.
					boolean isOperatingComponent = instName.equals(dcInstName);
					if (isDatableDataContainer(objectInDataContainer)) {
						// Actions inside the body stay keyed by the component itself and skip the
						// container merge.
						if (isBody(objectInDataContainer)) {
							actionRstInfos.put(new KeyCompActRst(instName, actionRstInfo.getOperation()),
									actionRstInfo);
							continue;
						}

						int operation = isOperatingComponent ? actionRstInfo.getOperation() : 3;
						KeyCompActRst key = new KeyCompActRst(dcInstName, operation);
						// Result for the container itself, carrying the component's action type
						// and always operation 3, whichever operation the key uses.
						ActionResultInfo finalActionRstInfo = get(objectInDataContainer, actionRstInfo);
						// A report-set container result under the same key competes first; the
						// higher level wins, and a tie keeps the component-derived result.
						if (rptSetActionRstInfos.containsKey(key)) {
							DataContainerActionResult curDataContainerActionRstInfo = (DataContainerActionResult) rptSetActionRstInfos
									.get(key);
							ActionResultInfo curActionRstInfo = genRptSetRst(rptSet,
									curDataContainerActionRstInfo);
							int old = ServiceFactory.getActionType()
									.getActionLevel(curActionRstInfo.getActionType());
							int cur = ServiceFactory.getActionType()
									.getActionLevel(finalActionRstInfo.getActionType());
							if (old > cur)
								finalActionRstInfo = curActionRstInfo;
						}

						// The entry already in the final map then competes the same way, so
						// repeated actions in one container collapse into one entry with the
						// highest level.
						if (actionRstInfos.containsKey(key)) {
							ActionResultInfo preActionResultInfo = (ActionResultInfo) actionRstInfos.get(key);
							int old = ServiceFactory.getActionType()
									.getActionLevel(preActionResultInfo.getActionType());
							int cur = ServiceFactory.getActionType()
									.getActionLevel(finalActionRstInfo.getActionType());
							if (old > cur)
								finalActionRstInfo = preActionResultInfo;
						}

						actionRstInfos.put(key, finalActionRstInfo);
					}
					else if (objectInDataContainer instanceof JetRptTabularCell) {
						actionRstInfos.put(new KeyCompActRst(instName, actionRstInfo.getOperation()),
								actionRstInfo);
					}
					else if (objectInDataContainer instanceof JetRptTabular) {
						// Inside a tabular the action is lifted to the tabular itself with
						// operation 3, replacing any earlier entry under that key without a level
						// check.
						actionRstInfos.put(new KeyCompActRst(dcInstName, actionRstInfo.getOperation()),
								get(objectInDataContainer, actionRstInfo));
					}
					else {
						// Other enclosing objects, such as a report, dataset, section, table,
						// crosstab or chart platform, keep the action under the component's key,
						// and the last action with that key wins.
						actionRstInfos.put(new KeyCompActRst(instName, actionRstInfo.getOperation()),
								actionRstInfo);
					}
				}
			}
		}

		List actionRstInfoList = new ArrayList();
		// An empty map still yields an empty list for the builder.
		if (!actionRstInfos.isEmpty()) {
			actionRstInfoList.addAll(actionRstInfos.values());
		}

		return SEDU(genRptSetRst(actionRstInfoList, viewCenter));
	}

	/**
	 * 消除缩减分析结果的冗余.
	 *
	 * @param setInfo 缩减分析结果.
	 * @return 缩减分析结果.
	 */
	private StructureRptSetRst SEDU(StructureRptSetRst setInfo) {
		// A null builder result passes straight through.
		if (setInfo == null) {
			return null;
		}

		StructureDataSetRst[] arrDatasetCompInfo = setInfo.getDataSetRsts();
		if (arrDatasetCompInfo != null && arrDatasetCompInfo.length > 0) {
			// Dataset results keyed by dataset name; one survives per name.
			Hashtable htDatasetCompInfo = new Hashtable();
			List list = new ArrayList();

			for (int i = 0; i < arrDatasetCompInfo.length; ++i) {
				String dataSetName = arrDatasetCompInfo[i].getDataSetName();
				// Operations are ranked by addAll (4→1, 3→2, 1→3, 2→4); a new operation 1 against
				// a stored 4 gives ranks 3 and 1, so the new entry replaces the stored one.
				if (htDatasetCompInfo.containsKey(dataSetName)) {
					StructureDataSetRst compInfoTemp = (StructureDataSetRst) htDatasetCompInfo.get(dataSetName);
					int pairID = addAll(arrDatasetCompInfo[i].getOperation(), compInfoTemp.getOperation());
					if (pairID > 0) {
						htDatasetCompInfo.put(dataSetName, arrDatasetCompInfo[i]);
					} else if (pairID >= 0) {
						int ret = compareTo(arrDatasetCompInfo[i].getDataLevel(), compInfoTemp.getDataLevel());
						if (ret > 0)
							htDatasetCompInfo.put(dataSetName, arrDatasetCompInfo[i]);
					}
				} else {
					htDatasetCompInfo.put(dataSetName, arrDatasetCompInfo[i]);
				}
			}

			// Rebuilt from the Hashtable's values, so the input order is not kept; a null or empty
			// array is passed on unchanged.
			arrDatasetCompInfo = (StructureDataSetRst[]) htDatasetCompInfo.values()
					.toArray(new StructureDataSetRst[0]);
		}

		StructureRptRst[] arrReportCompRsts = setInfo.getRptRsts();
		if (arrReportCompRsts != null && arrReportCompRsts.length > 0) {
			for (int r = 0; r < arrReportCompRsts.length; ++r) {
				// Component results are deduplicated by component name separately for each report.
				StructureCompRst[] arrCompInfo = arrReportCompRsts[r].getCompRsts();
				if (arrCompInfo != null && arrCompInfo.length > 0) {
					Hashtable htCompInfo = new Hashtable();

					for (int i = 0; i < arrCompInfo.length; ++i) {
						String key = arrCompInfo[i].getComponentName();
						if (htCompInfo.containsKey(key)) {
							StructureCompRst compInfoTemp = (StructureCompRst) htCompInfo.get(key);
							int pairID = addAll(arrCompInfo[i].getOperation(), compInfoTemp.getOperation());
							if (pairID > 0) {
								htCompInfo.put(key, arrCompInfo[i]);
							} else if (pairID >= 0) {
								// Levels 1, 3, 7, 15, 31 and 63 rank 1 to 6; level 7 against a
								// stored 3 gives ranks 3 and 2, so the new entry wins.
								int ret = containsKey(arrCompInfo[i].getLevel(), compInfoTemp.getLevel());
								if (ret > 0)
									htCompInfo.put(key, arrCompInfo[i]);
							}
						} else {
							htCompInfo.put(key, arrCompInfo[i]);
						}
					}

					StructureCompRst[] arrDataContainerCompInfo = (StructureCompRst[]) htCompInfo.values()
							.toArray(new StructureCompRst[0]);

					// The report entry is replaced inside the array from getRptRsts, keeping its
					// report and view names.
					arrReportCompRsts[r] = new StructureRptRst(arrReportCompRsts[r].getReportName(),
							arrReportCompRsts[r].getViewName(), arrDataContainerCompInfo);
				}
			}
		}

		StructureRptSetRst sIt = new StructureRptSetRst(arrDatasetCompInfo, arrReportCompRsts);
		return sIt;
	}

	/**
	 * action冗余消除.
	 */
	private int addAll(int operation1, int operation2) {
		// A value absent from this table ranks below every listed value.
		int[][] arrPair = { { 4, 1 }, { 3, 2 }, { 1, 3 }, { 2, 4 } };
		return equals(operation1, operation2, arrPair);
	}

	/**
	 * action冗余消除.
	 */
	private int compareTo(int operation1, int operation2) {
		int[][] arrPair = { { 1, 1 }, { 3, 2 } };
		return equals(operation1, operation2, arrPair);
	}

	/**
	 * action冗余消除.
	 */
	private int containsKey(int operation1, int operation2) {
		int[][] arrPair = { { 1, 1 }, { 3, 2 }, { 7, 3 }, { 15, 4 }, { 31, 5 }, { 63, 6 } };
		return equals(operation1, operation2, arrPair);
	}

	/**
	 * action冗余消除.
	 */
	private int equals(int operation1, int operation2, int[][] arrPair) {
		// Compares the ranks the pair table gives both values: positive if the first ranks higher,
		// negative if lower. An unranked first value gives -1 against a ranked second and 0 if
		// both are unranked, while a ranked first against an unranked second gives 1; with
		// addAll's table, (2, 3) gives ranks 4 and 2 and so a positive result.
		Hashtable ht = new Hashtable();
		if (arrPair != null && arrPair.length > 0) {
			for (int i = 0; i < arrPair.length; ++i) {
				ht.put(new Integer(arrPair[i][0]), new Integer(arrPair[i][1]));
			}
		}

		Integer info1 = (Integer) ht.get(new Integer(operation1));
		Integer info2 = (Integer) ht.get(new Integer(operation2));
		if (info1 == null) {
			return info2 != null ? -1 : 0;
		} else if (info2 == null) {
			return 1;
		} else {
			return info1.compareTo(info2);
		}
	}

	/**
	 * 从数据容器转换为action执行结果.
	 */
	private ActionResultInfo genRptSetRst(JetRptReportSet rptSet, DataContainerActionResult dcInfo) {
		// Resolves the container by name in the report set, and its data level becomes the action
		// type, so container levels compare directly with component action levels in the merge.
		ActionResultInfo setInfo = new ActionResultInfo(rptSet.nameToObject(dcInfo.getObjectName()));
		setInfo.setActionType(dcInfo.getDataLevel());
		setInfo.setOperation(dcInfo.getOperation());
		return setInfo;
	}

	/**
	 * 从组件转换为action执行结果.
	 */
	private ActionResultInfo get(JetObject comp, ActionResultInfo actionResultInfo) {
		ActionResultInfo dcInfo = new ActionResultInfo(comp);
		dcInfo.setActionType(actionResultInfo.getActionType());
		// Operation is always 3, whatever the component's operation was.
		dcInfo.setOperation(3);
		return dcInfo;
	}
}
