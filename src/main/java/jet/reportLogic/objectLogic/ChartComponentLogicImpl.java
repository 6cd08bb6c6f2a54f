/*
 * Decides whether a report chart can bind to the section, table or crosstab data container around
 * it, and whether it can go to detail. For sections and tables, isBoundable compares data sets and
 * filters and builds a ChartInfo snapshot of the chart's values, category and series. It then
 * walks the container's group panels breadth first. The category and series must line up with
 * nested groups, and every chart value must appear as a field column in group bands or detail
 * panels. getResourceNamesForRLFilter separately lists the chart's field names, leaving out
 * summaries, parameters and some formula kinds.
 */
package jet.reportLogic.objectLogic;

import chart.ChartDefinition;
import chart.ChartPropertyValues;
import chart.data.ChartTypeInfo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.naming.EnumerationConstant;
import jet.report.JetRptCrosstab;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSection;
import jet.report.JetRptSectionFooter;
import jet.report.JetRptSectionHeader;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPageFooter;
import jet.report.JetRptSectionPageHeader;
import jet.report.JetRptSectionPagePanel;
import jet.report.JetRptTable;
import jet.report.chart.JetRptChartPlatform;
import jet.report.specialFunc.SpecialFunction;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.AdvanceOption;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.SortInfo;
import jet.reportLogic.objectInfo.SpecifieldDesc;
import jet.reportLogic.objectInfo.SpecifieldOption;
import jet.reportLogic.objectLogic.resourceLogic.ResourceTool;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUFormula;
import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;

/**
 * Declares no fields of its own. Every helper takes what it needs as arguments, so calls share no
 * state through the instance.
 */
class ChartComponentLogicImpl extends DataContainerLogicImpl implements ChartComponentLogic {

	/**
	 * Computes the same answer as resetGoToDetail but stores nothing on the platform.
	 */
	public boolean canGoToDetail(JetRptChartPlatform platform) {
		return goToDetail(platform);
	}

	/**
	 * Recomputes the flag and overwrites platform.gotoDetail with it. Call it again after
	 * dataInherit, the chart definition or the chart's parent changes, or the stored flag goes
	 * stale.
	 */
	public void resetGoToDetail(JetRptChartPlatform platform) {
		platform.gotoDetail.set(goToDetail(platform));
	}

	/**
	 * True only when the chart inherits data, its definition is not a detail chart, and
	 * isValidSectionChart accepts the definition against the chart's parent. Any other case gives
	 * false. The parent is cast to JetObject, so it must be one.
	 */
	private boolean goToDetail(JetRptChartPlatform platform) {
		boolean ret = true;
		if (platform.dataInherit.get()) {
			ChartDefinition def = platform.getChartDefinition();
			if (def.isDetail()) {
				ret = false;
			} else {
				ret = isValidSectionChart(def, (JetObject) platform.getParent());
			}
		} else {
			ret = false;
		}
		return ret;
	}

	/**
	 * Sets level only when the chart inherits data, is not a detail chart and passes the section
	 * check. The nearest enclosing group's column (getGroupByName) must also equal the category
	 * ignoring case.
	 * Level is never cleared here.
	 */
	public void setSameLevel(JetRptChartPlatform platform, JetObject parent) {
		// Runs the same three checks as goToDetail, but against the parent passed in rather than
		// platform.getParent(). The parent must also be a JetRptObject because of the cast below.
		if (platform.dataInherit.get()) {
			ChartDefinition def = platform.getChartDefinition();
			if (def.isDetail()) {
				return;
			}
			if (isValidSectionChart(def, parent)) {
				JetRptGroupPanel p = getParentGroupPanel((JetRptObject) parent);
				// getGroupByName returns a lowercased name and the category keeps its own case, so
				// the compare ignores case. Example: group column orderid and category OrderId set
				// the level.
				if (p != null && getGroupByName(p).equalsIgnoreCase(def.getCategory())) {
					platform.level.set(true);
				}
			}
		}
	}

	/**
	 * Recursion starts at obj's parent, so obj itself is never returned. It yields the first
	 * JetRptGroupPanel that is not the report, or null once a null parent is reached. Every
	 * ancestor is cast to JetRptObject.
	 */
	private JetRptGroupPanel getParentGroupPanel(JetRptObject obj) {
		if (obj == null) {
			return null;
		}
		JetRptObject o = (JetRptObject) obj.getParent();
		if (o != null && o instanceof JetRptGroupPanel && !(o instanceof JetRptReport)) {
			return (JetRptGroupPanel) o;
		}
		return getParentGroupPanel(o);
	}

	/**
	 * chartGroups is [series, category], lowercased; sectionDownGroups holds the section's group
	 * names from the chart's own nesting level downward. Any parent other than a section
	 * header/footer or group header/footer gives false.
	 */
	private boolean isValidSectionChart(ChartDefinition chartDefinition, JetObject jetObj) {
		List<String> chartGroups = searchChartGroups(chartDefinition);
		List<String> sectionDownGroups = searchDownGroups(jetObj);
		// In a section header or footer, both lists must be non-empty and agree position by
		// position over the shorter length. Example: chart [region, year] and section [region,
		// year, month] pass, because only the first two are compared.
		if (jetObj instanceof JetRptSectionHeader || jetObj instanceof JetRptSectionFooter) {
			if (sectionDownGroups.size() == 0 || chartGroups.size() == 0) {
				return false;
			}
			if (sectionDownGroups.size() > 0 && chartGroups.size() == 0) {
				return false;
			}
			for (int i = 0; i < Math.min(chartGroups.size(), sectionDownGroups.size()); i++) {
				if (!sectionDownGroups.get(i).equals(chartGroups.get(i))) {
					return false;
				}
			}
			return true;
		} else if (jetObj instanceof JetRptGroupHeaderPanel || jetObj instanceof JetRptGroupFooterPanel) {
			if (chartGroups.size() == 0) {
				return false;
			} else if (chartGroups.size() == 1) {
				String chartGrouBy = chartGroups.get(0);
				if (sectionDownGroups.get(0).equals(chartGrouBy)) {
					return true;
				} else if (sectionDownGroups.size() > 1 && sectionDownGroups.get(1).equals(chartGrouBy)) {
					return true;
				} else {
					return false;
				}
			} else if (chartGroups.size() == 2) {
				if (sectionDownGroups.size() < 3) {
					return false;
				}
				// Here min(2, size) is 2, so the loop compares section index 1 with chart index 0
				// and section index 2 with chart index 1. Example: section [country, region, year]
				// and chart [region, year] pass.
				for (int i = 0; i < Math.min(chartGroups.size(), sectionDownGroups.size()); i++) {
					if (!sectionDownGroups.get(i + 1).equals(chartGroups.get(i))) {
						return false;
					}
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * With no enclosing groups, the full section list is returned. Otherwise the tail starting at
	 * index upGroups.size() - 1 is returned, so the innermost enclosing group stays first.
	 * Example: all [a, b, c] and up [a, b] give [b, c]. More enclosing groups than section groups
	 * gives null.
	 */
	private List<String> searchDownGroups(JetObject jetObj) {
		Vector<String> allGroups = searchSectionGroups(jetObj);
		Vector<String> upGroups = searchUpGroups(jetObj);
		if (upGroups.size() == 0) {
			return allGroups;
		}
		if (upGroups.size() > allGroups.size()) {
			return null;
		}
		return allGroups.subList(upGroups.size() - 1, allGroups.size());
	}

	/**
	 * Walks upward from jetObj itself and prepends each group panel's name, excluding report
	 * panels, so the list runs outermost first. The walk stops when the next parent is a section
	 * object, a table of either kind, or a data container that does not inherit data. That
	 * boundary parent is not examined.
	 */
	private Vector<String> searchUpGroups(JetObject jetObj) {
		Vector<String> ret = new Vector<String>();
		JetObject parent = jetObj;
		while (parent != null) {
			if (parent instanceof JetRptGroupPanel && !(parent instanceof JetRptReportPanel)) {
				ret.add(0, getGroupByName((JetRptGroupPanel) parent));
			}
			parent = (JetObject) parent.getParent();
			if (parent instanceof JetRptSectionObject || parent instanceof JetRptNewTable
					|| parent instanceof JetRptTable
					|| parent instanceof JetRptDataContainer && !((JetRptDataContainer) parent).dataInherit.get()) {
				break;
			}
		}
		return ret;
	}

	/**
	 * The series is added before the category, both lowercased, and null or empty entries are
	 * skipped. A chart with both gives [series, category]; a chart with only a category gives
	 * [category].
	 */
	private Vector<String> searchChartGroups(ChartDefinition chartDefinition) {
		Vector<String> chartGroups = new Vector<String>();
		String category = chartDefinition.getCategory();
		String series = chartDefinition.getSeries();
		if (series != null && !series.equals("")) {
			series = series.toLowerCase();
			chartGroups.add(series);
		}
		if (category != null && !category.equals("")) {
			category = category.toLowerCase();
			chartGroups.add(category);
		}
		return chartGroups;
	}

	/**
	 * Starts at object's parent and climbs to the first section object or new table. It then
	 * returns that container's group panel names in declaration order. Reaching a non-inheriting
	 * data container first, or the top of the tree, returns an empty list.
	 */
	private Vector<String> searchSectionGroups(JetObject object) {
		Vector<String> ret = new Vector<String>();
		JetObject parent = object;
		while (parent != null) {
			parent = (JetObject) parent.getParent();
			if (parent instanceof JetRptSectionObject) {
				Vector<JetRptGroupPanel> groupPanels = ((JetRptSectionObject) parent).getGroupPanels();
				for (int i = 0; i < groupPanels.size(); i++) {
					ret.add(getGroupByName(groupPanels.get(i)));
				}
				break;
			} else if (parent instanceof JetRptNewTable) {
				Vector<JetRptTableGroup> groupPanels = ((JetRptNewTable) parent).getGroupPanels();
				for (int i = 0; i < groupPanels.size(); i++) {
					ret.add(getGroupByName(groupPanels.get(i)));
				}
				break;
			} else if (parent instanceof JetRptDataContainer && !((JetRptDataContainer) parent).dataInherit.get()) {
				break;
			}
		}
		return ret;
	}

	/**
	 * The container's type code comes from the data container logic. For code 2 the group's
	 * blColumnName is used, otherwise its groupBy. Either one is lowercased, so the list
	 * comparisons elsewhere ignore case.
	 */
	private String getGroupByName(JetRptGroupPanel gp) {
		JetRptDataContainer dc = ReportTools.getDataContainer(gp, true);
		int type = ObjectLogicFactory.getDataContainerLogic().getDataContainerType(dc);
		if (type == 2) {
			return gp.blColumnName.get().toLowerCase();
		} else {
			return gp.groupBy.get().toLowerCase();
		}
	}

	private boolean isBoundableSectionChart(JetRptChartPlatform chart, boolean chartInheritData,
			JetRptDataContainer dataContainer, boolean chartInsideDataContainer) {

		// Only new tables and section objects are handled; every other container kind falls
		// through to false.
		if (dataContainer instanceof JetRptNewTable || dataContainer instanceof JetRptSectionObject) {
			DataContainerLogic dataContainerLogic = ObjectLogicFactory.getDataContainerLogic();

			// 章节对象数据集
			DataSet sectionObjectDataSet = dataContainerLogic.getUsedDataSet(dataContainer);

			// 匹配图表对象的数据集
			DataSet chartDataSet;

			// A chart with its own data set must use the very same DataSet object as the
			// container; this is a reference comparison, not equals. An inheriting chart simply
			// adopts the container's data set.
			if (!chartInheritData) {
				// 图表指定数据集
				chartDataSet = dataContainerLogic.getUsedDataSet(chart);
				if (sectionObjectDataSet != chartDataSet) {
					return false;
				}
			} else {
				// 图表继承章节的数据集
				chartDataSet = sectionObjectDataSet;
			}

			// 章节对象过滤条件

			IExpression sectionObjectFilter;
			// If a filter expression cannot be built, the chart is treated as not boundable
			// instead of passing the exception on.
			try {
				sectionObjectFilter = dataContainerLogic.getIExpression(dataContainer);
			} catch (ConditionException e) {
				return false;
			}

			// 图表过过滤条件
			IExpression chartFilter;
			try {
				chartFilter = dataContainerLogic.getIExpression(chart);
			} catch (ConditionException e) {
				return false;
			}

			// 过滤条件不能带有参数过滤
			if (!chartInheritData || (chartFilter != null)) {
				boolean b = ExpressionToolKit.equals(sectionObjectFilter, chartFilter);
				if (!b) {
					return false;
				}
			}

			// Snapshot of the chart's definition, category and series group infos and inheritance
			// flag, all read once here.
			ChartInfo chartInfo = new ChartInfo(chart);

			String[] values = chartInfo.getValues();
			// A chart with no value fields is never boundable. Only the first value decides
			// whether the chart counts as a summary chart. setValueSummary then fixes
			// needMatchCategory: always true for summaries, and for detail values only when the
			// category is not select-all.
			if (values.length > 0) {
				// 设置值是否为汇总字段
				chartInfo.setValueSummary(chartDataSet.getResourceByName(values[0]) instanceof JetUSummary);

				// 判断类别和系列是否全部显示
				if (chartInfo.isNeedMatchCategory()) {
					// In a section object the chart's direct parent is the band it sits in. Inside
					// a new table, the nearest JetRptTableRowObject ancestor takes that role.
					Object parent = null;
					if (dataContainer instanceof JetRptSectionObject) {

						parent = chart.getParent();
					} else {

						parent = ObjectLogicFactory.getBasicComponentLogic().getAncestorComponentByClass(chart,
								new Class[] { JetRptTableRowObject.class });

					}

					// The first group panel is looked up among the section page's children, or
					// among the table's own children. v is never null here because the container
					// kind was checked above. Without any group there is nothing to match, so the
					// result is false.
					JetRptGroupPanel firstGroup = null;
					Vector<?> v = null;
					if (dataContainer instanceof JetRptSectionObject) {
						v = ((JetRptSectionObject) dataContainer).getPage().getChildren();
					} else if (dataContainer instanceof JetRptNewTable) {
						v = dataContainer.getChildren();
					}
					Iterator<?> it = v.iterator();
					while (it.hasNext()) {
						Object e = it.next();
						if (e instanceof JetRptGroupPanel) {
							firstGroup = (JetRptGroupPanel) e;
							break;
						}
					}
					if (firstGroup == null) {
						return false;
					}
					// A summary chart that inherits data is treated as not inheriting once the
					// first group, or any group nested under it, carries a special function. This
					// makes canInheritMore refuse and forces the full setting comparison.
					if (chartInheritData && chartInfo.isValueSummary()) {
						chartInheritData = !hasSpecialFunction(firstGroup);
					}
					// Continues only when the chart is outside the container, still inherits data,
					// or sits in a section, table or page header or footer. A non-inheriting chart
					// inside a group or detail band falls through to false.
					if (!chartInsideDataContainer || chartInheritData || parent instanceof JetRptSectionHeader
							|| parent instanceof JetRptSectionFooter || parent instanceof JetRptTableHeader
							|| parent instanceof JetRptTableFooter || parent instanceof JetRptSectionPageHeader
							|| parent instanceof JetRptSectionPageFooter) {
						JetRptGroupPanel groupPanel = null;

						// An inheriting chart in a group header or footer is matched against the
						// first group panel among that band's siblings, found through its parent's
						// children. Every other case uses the container's first group.
						if (chartInheritData
								&& (parent instanceof JetRptGroupHeaderPanel
										|| parent instanceof JetRptGroupFooterPanel
										|| parent instanceof JetRptTableGroupHeader || parent instanceof JetRptTableGroupFooter)) {
							v = ((JetObject) parent).getParent().getChildren();
							it = v.iterator();
							while (it.hasNext()) {
								Object e = it.next();
								if (e instanceof JetRptGroupPanel) {
									groupPanel = (JetRptGroupPanel) e;
									break;
								}
							}
						} else {
							groupPanel = firstGroup;
						}
						// Detail-value charts are matched only when they inherit data or show all
						// categories and all series; summary charts always go to
						// matchSummaryChart. Passing chartFilter == null tells the matchers that
						// the chart adds no filter of its own.
						if (!chartInfo.isValueSummary()) {
							if (chartInheritData || (chartInfo.isCategorySelectAll() && chartInfo.isSeriesSelectAll())) {
								return matchDetailChart(chartDataSet, chartInfo, groupPanel, chartInheritData,
										chartFilter == null);
							}
						} else {
							return matchSummaryChart(chartDataSet, chartInfo, groupPanel, chartInheritData,
									chartFilter == null);
						}

					}
				} else {
					// Here no category match is needed, because the values are detail fields and
					// the category is select-all. So the whole container tree is searched for the
					// value columns instead of one group panel.
					if (chartInheritData || (chartInfo.isCategorySelectAll() && chartInfo.isSeriesSelectAll())) {
						return matchDetailChart(chartDataSet, chartInfo, dataContainer, chartInheritData);
					}
				}
			}

		}
		return false;

	}

	/**
	 * Makes the same decision as isBoundableSectionChart, but every chart setting comes from the
	 * arguments instead of a chart object. parentOfChart stands in for the chart's parent, and
	 * chartFilter for its filter.
	 */
	private boolean isBoundableSectionChartByDefinition(JetObject parentOfChart, ChartDefinition chartDefinition,
			GroupInfo categoryGroupInfo, GroupInfo seriseGroupInfo, boolean chartInheritData,
			JetRptDataSet chartDataSet, IExpression chartFilter, Vector subLinks, Vector paramLinks,
			Vector returnValues, JetRptDataContainer dataContainer, boolean chartInsideDataContainer) {

		if (dataContainer instanceof JetRptNewTable || dataContainer instanceof JetRptSectionObject) {
			DataContainerLogic dataContainerLogic = ObjectLogicFactory.getDataContainerLogic();

			// 章节对象数据集
			DataSet sectionObjectDataSet = dataContainerLogic.getUsedDataSet(dataContainer);

			// An inheriting chart is not given the container's data set here: the caller's dataSet
			// must already be that same object, compared by reference.
			if (sectionObjectDataSet != chartDataSet) {
				return false;
			}

			// 章节对象过滤条件

			IExpression sectionObjectFilter;
			try {
				sectionObjectFilter = dataContainerLogic.getIExpression(dataContainer);
			} catch (ConditionException e) {
				return false;
			}

			// 过滤条件不能带有参数过滤
			if (!chartInheritData || (chartFilter != null)) {
				boolean b = ExpressionToolKit.equals(sectionObjectFilter, chartFilter);
				if (!b) {
					return false;
				}
			}

			// ChartInfo is built straight from the arguments, so inheritance is the caller's flag
			// rather than one looked up on a chart.
			ChartInfo chartInfo = new ChartInfo(chartDefinition, categoryGroupInfo, seriseGroupInfo, chartInheritData);

			String[] values = chartInfo.getValues();
			if (values.length > 0) {
				// 设置值是否为汇总字段
				chartInfo.setValueSummary(chartDataSet.getResourceByName(values[0]) instanceof JetUSummary);

				// 判断类别和系列是否全部显示
				if (chartInfo.isNeedMatchCategory()) {
					Object parent = null;
					if (dataContainer instanceof JetRptSectionObject) {

						// parentOfChart takes the place of chart.getParent() in the band checks
						// below.
						parent = parentOfChart;
					} else {

						parent = ObjectLogicFactory.getBasicComponentLogic().getAncestorComponentByClass(parentOfChart,
								new Class[] { JetRptTableRowObject.class });

					}

					JetRptGroupPanel firstGroup = null;
					Vector<?> v = null;
					if (dataContainer instanceof JetRptSectionObject) {
						v = ((JetRptSectionObject) dataContainer).getPage().getChildren();
					} else if (dataContainer instanceof JetRptNewTable) {
						v = dataContainer.getChildren();
					}
					Iterator<?> it = v.iterator();
					while (it.hasNext()) {
						Object e = it.next();
						if (e instanceof JetRptGroupPanel) {
							firstGroup = (JetRptGroupPanel) e;
							break;
						}
					}
					if (firstGroup == null) {
						return false;
					}
					if (chartInheritData && chartInfo.isValueSummary()) {
						chartInheritData = !hasSpecialFunction(firstGroup);
					}
					if (!chartInsideDataContainer || chartInheritData || parent instanceof JetRptSectionHeader
							|| parent instanceof JetRptSectionFooter || parent instanceof JetRptTableHeader
							|| parent instanceof JetRptTableFooter || parent instanceof JetRptSectionPageHeader
							|| parent instanceof JetRptSectionPageFooter) {
						JetRptGroupPanel groupPanel = null;

						if (chartInheritData
								&& (parent instanceof JetRptGroupHeaderPanel
										|| parent instanceof JetRptGroupFooterPanel
										|| parent instanceof JetRptTableGroupHeader || parent instanceof JetRptTableGroupFooter)) {
							v = ((JetObject) parent).getParent().getChildren();
							it = v.iterator();
							while (it.hasNext()) {
								Object e = it.next();
								if (e instanceof JetRptGroupPanel) {
									groupPanel = (JetRptGroupPanel) e;
									break;
								}
							}
						} else {
							groupPanel = firstGroup;
						}
						if (!chartInfo.isValueSummary()) {
							if (chartInheritData || (chartInfo.isCategorySelectAll() && chartInfo.isSeriesSelectAll())) {
								return matchDetailChart(chartDataSet, chartInfo, groupPanel, chartInheritData,
										chartFilter == null);
							}
						} else {
							return matchSummaryChart(chartDataSet, chartInfo, groupPanel, chartInheritData,
									chartFilter == null);
						}

					}
				} else {
					if (chartInheritData || (chartInfo.isCategorySelectAll() && chartInfo.isSeriesSelectAll())) {
						return matchDetailChart(chartDataSet, chartInfo, dataContainer, chartInheritData);
					}
				}
			}

		}
		return false;

	}

	/**
	 * Succeeds when the category, and the series if there is one, line up with groupPanel and the
	 * first group nested in it. Every chart value must also be found as a field column in the
	 * group header or footer bands below. Multi-dimensional charts are always rejected.
	 */
	private boolean matchSummaryChart(DataSet dataset, ChartInfo chartInfo, JetRptGroupPanel groupPanel,
			boolean chartInheritData, boolean isChartHasNotFilter) {

		if (groupPanel == null) {
			return false;
		}
		if (chartInfo.isMultiDimentional()) {
			return false;
		}

		boolean swapCategorySeries = false;
		boolean hasSeries = chartInfo.hasSeries;
		boolean matchSerise = false;
		boolean matchCategory = false;
		JetRptGroupPanel nextGroupPanel = null;

		// With a series, a second group level is needed: the first group panel among groupPanel's
		// children. If there is none, the chart cannot be matched.
		if (hasSeries) {
			Vector<?> v = groupPanel.getChildren();
			Iterator<?> iter = v.iterator();
			while (iter.hasNext()) {
				Object e = iter.next();
				if (e instanceof JetRptGroupPanel) {
					nextGroupPanel = (JetRptGroupPanel) e;
					break;
				}
			}
			if (nextGroupPanel == null) {
				return false;
			}
		} else {
			matchSerise = true;
		}

		String values[] = chartInfo.getValues();
		if (values == null) {
			return false;
		}

		// canInheritMore skips the setting-by-setting comparison when an unfiltered inheriting
		// chart has plain select-all category and series that follow the group order.
		if (canInheritMore(chartInfo, groupPanel, chartInheritData, isChartHasNotFilter)) {
			matchSerise = true;
			matchCategory = true;
		} else {

			CategorySeriesInfo categoryInfo = chartInfo.getCategoryInfo();

			if (categoryInfo == null || categoryInfo.categorySeries == null) {
				return false;
			}

			CategorySeriesInfo seriesInfo = chartInfo.getSeriesInfo();

			// The series is tried on the outer group first. If it fails, the category is tried
			// there and the roles swap, so the inner group must then match the series. Example:
			// groups region > year, category region, series year. Series fails on region, category
			// matches, the roles swap, and series year matches the inner group.
			if (hasSeries) {
				matchSerise = matchCategorySeries(groupPanel, seriesInfo, dataset);
				if (matchSerise == false) {
					matchCategory = matchCategorySeries(groupPanel, categoryInfo, dataset);
					if (matchCategory == false) {
						return false;
					}
					swapCategorySeries = true;
				}
			} else {
				matchCategory = matchCategorySeries(groupPanel, categoryInfo, dataset);
			}

			if (hasSeries) {
				if (!swapCategorySeries) {
					matchCategory = matchCategorySeries(nextGroupPanel, categoryInfo, dataset);
				} else {
					matchSerise = matchCategorySeries(nextGroupPanel, seriesInfo, dataset);
				}
			}
		}

		// Both dimensions must be settled; a series-less chart already counts as matching its
		// series.
		if (!matchCategory || !matchSerise) {
			return false;
		}
		boolean[] matchValues = new boolean[values.length];
		// Values are searched under the inner group when there is a series, otherwise under the
		// outer one. temp works as a breadth-first queue of child lists.
		Vector<?> children = (hasSeries) ? nextGroupPanel.getChildren() : groupPanel.getChildren();
		Vector<Vector<?>> temp = new Vector<Vector<?>>();
		temp.add(children);
		while (temp.size() > 0) {
			Vector<?> temp1 = temp.remove(0);
			if (temp1 == null) {
				continue;
			}
			Iterator<?> it = temp1.iterator();
			while (it.hasNext()) {
				Object o = it.next();
				// Only group header and footer bands are scanned for value fields in summary mode.
				// The same matchValues array is shared across bands, so marks add up.
				if (o instanceof JetRptGroupHeaderPanel || o instanceof JetRptGroupFooterPanel
						|| o instanceof JetRptTableGroupHeader || o instanceof JetRptTableGroupFooter) {
					Vector<?> children1 = ((JetRptSection) o).getChildren();
					if (children1 == null) {
						continue;
					}
					matchValues(dataset, values, matchValues, children1);
				} else if (o instanceof JetRptGroupPanel) {
					JetRptGroupPanel tempGroup = (JetRptGroupPanel) o;
					// Any nested group fails the whole match when it has a selectN changed by
					// another property, a select type other than 0 with selectN set, a groupType
					// of 2, or a group filter.
					if (tempGroup.selectN.isChangeByOther()
							|| (tempGroup.selectType.intValue() != 0 && tempGroup.selectN.get() != -1)
							|| tempGroup.groupType.get() == 2) {
						return false;
					}
					if (hasGroupFilter(tempGroup)) {
						return false;
					}
				}
				// Only groups, sections, tables and page panels are expanded further. Bands are
				// not queued, because their fields were already handled by matchValues.
				if (o instanceof JetRptGroupPanel || o instanceof JetRptSectionObject || o instanceof JetRptNewTable
						|| o instanceof JetRptSectionPagePanel) {
					temp.add(((JetObject) o).getChildren());
				}
			}
		}
		// Every value must have been found. An empty array would give true, but the callers reach
		// this point only with at least one value.
		boolean result = true;
		for (int i = 0; result && i < matchValues.length; i++) {
			result = result && matchValues[i];
		}
		return result;
	}

	/**
	 * @param values
	 *            图表的值
	 * @param matchValues
	 *            用于存储图表中值是否匹配表格对应值的字段
	 */
	private void matchValues(DataSet dataset, String[] values, boolean[] matchValues, Vector<?> v) {
		// Each field column found in v, either directly or inside a table cell's children, marks
		// the first still-unmatched value it matches. Example: values [SALES, QTY] and field QTY:
		// SALES is skipped, QTY is marked. A field that matches nothing while all values checked
		// before it are marked ends the scan of v; inside a cell it only ends that cell.
		Iterator<?> iter = v.iterator();
		while (iter.hasNext()) {
			Object child = iter.next();
			String mappingName = null;
			if (child instanceof JetRptDBField) {
				mappingName = ((JetRptDBField) child).columnName.get();
				boolean matchAll = true;
				boolean isBreak = false;
				for (int i = 0; i < values.length && mappingName != null; i++) {
					matchAll = matchAll && matchValues[i];
					if (!matchValues[i] && matchMappingName(dataset, mappingName, values[i])) {
						matchValues[i] = true;
						isBreak = true;
						break;
					}
				}
				if (!isBreak && matchAll) {
					return;
				}
			} else if (child instanceof JetRptTableCell) {
				Vector<?> temp = ((JetRptTableCell) child).getChildren();
				for (int k = 0; k < temp.size(); k++) {
					if (temp.get(k) instanceof JetRptDBField) {
						mappingName = ((JetRptDBField) temp.get(k)).columnName.get();
						boolean matchAll = true;
						boolean isBreak = false;
						for (int i = 0; i < values.length && mappingName != null; i++) {
							matchAll = matchAll && matchValues[i];
							if (!matchValues[i] && matchMappingName(dataset, mappingName, values[i])) {
								matchValues[i] = true;
								isBreak = true;
								break;
							}
						}
						if (!isBreak && matchAll) {
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Names match when they are the same reference, including both null, or equal ignoring case.
	 * Otherwise both must resolve in the data set to summaries with the same group-by field,
	 * summed field, function and special-function key, each compared ignoring case. So two
	 * differently named summaries built the same way match; non-summary resources never match by
	 * resource.
	 */
	private boolean matchMappingName(DataSet dataset, String mappingName, String mappingName1) {
		if (mappingName == mappingName1) {
			return true;
		}
		if (dataset == null || mappingName == null || mappingName1 == null) {
			return false;
		}
		if (mappingName.equalsIgnoreCase(mappingName1)) {
			return true;
		}
		Object o = dataset.getResourceByName(mappingName);
		Object o1 = dataset.getResourceByName(mappingName1);
		if (o instanceof JetUSummary) {
			if (o1 instanceof JetUSummary) {
				String groupBy = ((JetUSummary) o).getGroupByFld();
				String sumOn = ((JetUSummary) o).fldName.get();
				String func = ((JetUSummary) o).function.get();
				String specF = ((JetUSummary) o).getSpecFuncKey();
				String groupBy1 = ((JetUSummary) o1).getGroupByFld();
				String sumOn1 = ((JetUSummary) o1).fldName.get();
				String func1 = ((JetUSummary) o1).function.get();
				String specF1 = ((JetUSummary) o1).getSpecFuncKey();
				return (groupBy == groupBy1 || groupBy != null && groupBy1 != null && groupBy
						.equalsIgnoreCase(groupBy1))
						&& (sumOn == sumOn1 || sumOn != null && sumOn1 != null && sumOn.equalsIgnoreCase(sumOn1))
						&& (func == func1 || func != null && func != null && func.equalsIgnoreCase(func1))
						&& (specF == specF1 || specF != null && specF1 != null && specF.equalsIgnoreCase(specF1));
			} else {
				return false;
			}
		}
		return false;

	}

	/**
	 * 判断图表中的分类/系列是否与分组表达式中的分组字段匹配
	 * 
	 * @param groupPanel
	 * @param categorySeriesInfo
	 * @param dataset
	 * @return
	 */
	private boolean matchCategorySeries(JetRptGroupPanel groupPanel, CategorySeriesInfo categorySeriesInfo,
			DataSet dataset) {
		GroupInfo groupInfo = null;

		groupInfo = ObjectLogicFactory.getSectionObjectLogic().getGroupInfo(groupPanel, dataset);

		boolean sameGroup = hasSameGroupBy(groupPanel, categorySeriesInfo);
		if (!sameGroup) {
			return false;
		}

		AdvanceOption chartAdvanceOption = categorySeriesInfo.getAdvanceOption();
		AdvanceOption groupAdvanceOption = groupInfo.getAdvOption();
		boolean sameSelectN = isEquals(chartAdvanceOption, groupAdvanceOption);
		if (!sameSelectN) {
			return false;
		}

		if (!categorySeriesInfo.isSelectAll()) {
			SpecifieldOption chartSpecifieldOption = categorySeriesInfo.getSpecifieldOption();
			SpecifieldOption groupSpecifieldOption = groupInfo.getSpecOption();
			if (!isEquals(chartSpecifieldOption, groupSpecifieldOption)) {
				return false;
			}
		}

		SpecialFunction chartSpecialFunction = categorySeriesInfo.getSpecialFunction();
		SpecialFunction groupSpecialFunction = groupPanel.getSpecialFunction();

		if (!isEquals(chartSpecialFunction, groupSpecialFunction)) {
			return false;
		}
		boolean hasGroupFilter = hasGroupFilter(groupPanel);
		if (hasGroupFilter) {
			return false;
		}
		int groupSortType = groupInfo.getSortType();
		int categorySeriesSortType = categorySeriesInfo.getSortType();
		if (groupSortType != categorySeriesSortType) {
			return false;
		}

		Vector<?> chartSortInfos = categorySeriesInfo.getSortInfos();
		Vector<?> groupSortInfos = groupInfo.getSortInfos();
		if (!isEqualsSortInfos(chartSortInfos, groupSortInfos)) {
			return false;
		}

		return true;
	}

	/**
	 * Only direct children of the panel are checked, so a filter inside a nested group is not seen
	 * here.
	 */
	private boolean hasGroupFilter(JetRptGroupPanel groupPanel) {
		boolean hasGroupFilter = false;
		Vector<?> v = groupPanel.getChildren();
		Iterator<?> iter = v.iterator();
		while (iter.hasNext()) {
			Object element = iter.next();
			if (element instanceof JetRptGroupFilter) {
				hasGroupFilter = true;
				break;
			}
		}
		return hasGroupFilter;
	}

	/**
	 * Other names compare ignoring case, with null treated as empty. The descriptor lists must
	 * then agree element by element.
	 */
	private boolean isEquals(SpecifieldOption chartSpecifieldOption, SpecifieldOption groupSpecifieldOption) {
		if (chartSpecifieldOption == groupSpecifieldOption) {
			return true;
		}
		if (chartSpecifieldOption == null || groupSpecifieldOption == null) {
			return false;
		}

		String chartOtherName = chartSpecifieldOption.getOtherName();
		chartOtherName = (chartOtherName == null) ? "" : chartOtherName;
		String groupOtherName = groupSpecifieldOption.getOtherName();
		groupOtherName = (groupOtherName == null) ? "" : groupOtherName;
		if (!chartOtherName.equalsIgnoreCase(groupOtherName)) {
			return false;
		}

		Vector<?> chartDescs = chartSpecifieldOption.getSpecifieldDescs();
		Vector<?> groupDescs = groupSpecifieldOption.getSpecifieldDescs();
		return isEqualsSpecifieldDescs(chartDescs, groupDescs);
	}

	/**
	 * Order matters: the same descriptors in a different order do not match.
	 */
	private boolean isEqualsSpecifieldDescs(Vector<?> chartDescs, Vector<?> groupDescs) {
		if (chartDescs == groupDescs) {
			return true;
		}
		if (chartDescs == null || groupDescs == null) {
			return false;
		}

		if (chartDescs.size() != groupDescs.size()) {
			return false;
		}

		for (int i = 0; i < chartDescs.size(); i++) {
			SpecifieldDesc chartSpecifieldDesc = (SpecifieldDesc) chartDescs.get(i);
			SpecifieldDesc groupSpecifieldDesc = (SpecifieldDesc) groupDescs.get(i);
			if (!isEquals(chartSpecifieldDesc, groupSpecifieldDesc)) {
				return false;
			}
		}

		return true;

	}

	/**
	 * Group names ignore case, operators must be identical, and operand vectors are compared with
	 * Vector.equals, meaning element-wise equals in order.
	 */
	private boolean isEquals(SpecifieldDesc chartSpecifieldDesc, SpecifieldDesc groupSpecifieldDesc) {
		if (!chartSpecifieldDesc.getGroupName().equalsIgnoreCase(groupSpecifieldDesc.getGroupName())) {
			return false;
		}

		if (chartSpecifieldDesc.getOperator() != groupSpecifieldDesc.getOperator()) {
			return false;
		}

		Vector<?> v1 = chartSpecifieldDesc.getOperands();
		Vector<?> v2 = groupSpecifieldDesc.getOperands();
		if (v1 == v2) {
			return true;
		}
		if (v1 == null || v2 == null) {
			return false;
		}
		return v1.equals(v2);
	}

	/**
	 * Same size and pairwise equal in order; two null lists match, one null does not.
	 */
	private boolean isEqualsSortInfos(Vector<?> chartSortInfos, Vector<?> groupSortInfos) {
		if (chartSortInfos == groupSortInfos) {
			return true;
		}
		if (chartSortInfos == null || groupSortInfos == null) {
			return false;
		}
		if (chartSortInfos.size() != groupSortInfos.size()) {
			return false;
		}
		for (int i = 0; i < chartSortInfos.size(); i++) {
			SortInfo chartSortInfo = (SortInfo) chartSortInfos.get(i);
			SortInfo groupSortInfo = (SortInfo) groupSortInfos.get(i);
			if (!isEquals(chartSortInfo, groupSortInfo)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Sort type must be identical. Field names are compared ignoring case, and a null branch is
	 * treated as empty before comparing.
	 */
	private boolean isEquals(SortInfo chartSortInfo, SortInfo groupSortInfo) {
		if (chartSortInfo == groupSortInfo) {
			return true;
		}
		if (chartSortInfo == null || groupSortInfo == null) {
			return false;
		}
		if (chartSortInfo.getSortType() != groupSortInfo.getSortType()) {
			return false;
		}

		String chartBranch = chartSortInfo.getBranch();
		chartBranch = (chartBranch == null) ? "" : chartBranch;
		String groupBranch = groupSortInfo.getBranch();
		groupBranch = (groupBranch == null) ? "" : groupBranch;
		return chartSortInfo.getFieldName().equalsIgnoreCase(groupSortInfo.getFieldName())
				&& chartBranch.equalsIgnoreCase(groupBranch);
	}

	/**
	 * A missing select type, or a selectN of -1, normalizes to the first SELECTTYPE_STR_NAMES
	 * entry. So two unlimited options match whatever type names they carry. Example: chart (some
	 * type, N = -1) against group (null, N = -1) both normalize, N is equal, and they match if the
	 * other names agree.
	 */
	private boolean isEquals(AdvanceOption chartAdvanceOption, AdvanceOption groupAdvanceOption) {
		if (chartAdvanceOption == groupAdvanceOption) {
			return true;
		}
		if (chartAdvanceOption == null || groupAdvanceOption == null) {
			return false;
		}
		String chartOtherName = chartAdvanceOption.getOtherName();
		chartOtherName = (chartOtherName == null) ? "" : chartOtherName;

		String chartSelectType = chartAdvanceOption.getSelectType();
		chartSelectType = (chartSelectType == null || chartAdvanceOption.getSelectN() == -1) ? EnumerationConstant.SELECTTYPE_STR_NAMES[0]
				: chartSelectType;
		String groupSelectType = groupAdvanceOption.getSelectType();

		groupSelectType = (groupSelectType == null || groupAdvanceOption.getSelectN() == -1) ? EnumerationConstant.SELECTTYPE_STR_NAMES[0]
				: groupSelectType;
		String groupOtherName = groupAdvanceOption.getOtherName();
		groupOtherName = (groupOtherName == null) ? "" : groupOtherName;
		return chartSelectType.equalsIgnoreCase(groupSelectType)
				&& chartAdvanceOption.getSelectN() == groupAdvanceOption.getSelectN()
				&& chartOtherName.equalsIgnoreCase(groupOtherName);

	}

	/**
	 * Once the null cases are settled, the result is SpecialFunction.equals.
	 */
	private boolean isEquals(SpecialFunction chartSpecialFunction, SpecialFunction groupSpecialFunction) {

		if (chartSpecialFunction == groupSpecialFunction) {
			return true;
		}
		if (chartSpecialFunction == null || groupSpecialFunction == null) {
			return false;
		}
		boolean result = chartSpecialFunction.equals(groupSpecialFunction);
		return result;

	}

	/**
	 * 可以继承更多的条件
	 * 
	 * @param chartInfo
	 * @param group
	 * @return
	 */
	private boolean canInheritMore(ChartInfo chartInfo, JetRptGroupPanel group, boolean chartInheritData,
			boolean isChartHasNotFilter) {
		// Inheriting more needs an inheriting chart with no filter of its own, a non-null group
		// and chart info.
		if (!chartInheritData || (!isChartHasNotFilter) || group == null || chartInfo == null) {
			return false;
		}
		CategorySeriesInfo seriesInfo = chartInfo.getSeriesInfo();
		CategorySeriesInfo categoryInfo = chartInfo.getCategoryInfo();
		boolean hasSeries = chartInfo.hasSeries;
		// Category and series must carry no sort or selection settings and no special function,
		// and must be select-all.
		if (chartInfo.isHasCategoryGroupSort() || categoryInfo.getSpecialFunction() != null
				|| !chartInfo.isCategorySelectAll()) {
			return false;
		}
		if (hasSeries) {
			if (chartInfo.isHasSeriesGroupSort() || seriesInfo.getSpecialFunction() != null
					|| !chartInfo.isSeriesSelectAll()) {
				return false;
			}
		}
		JetRptGroupPanel nextGroup = null;
		// With a series, the series must group the outer panel and the category its first inner
		// panel. Without one, the category must group the outer panel. Both use raw groupBy names.
		if (hasSeries) {
			if (!hasSameGroupBy(group, seriesInfo)) {
				return false;
			}
			Iterator<?> it = group.getChildren().iterator();
			while (it.hasNext()) {
				Object e = it.next();
				if (e instanceof JetRptGroupPanel) {
					nextGroup = (JetRptGroupPanel) e;
					break;
				}
			}
			if (nextGroup == null) {
				return false;
			}
			if (!hasSameGroupBy(nextGroup, categoryInfo)) {
				return false;
			}
		} else {
			if (!hasSameGroupBy(group, categoryInfo)) {
				return false;
			}
		}
		// Any group nested below the matched levels rules out inheriting.
		boolean hasOtherInsideGroup = false;
		Iterator<?> it = (hasSeries) ? nextGroup.getChildren().iterator() : group.getChildren().iterator();
		while (it.hasNext()) {
			Object e = it.next();
			if (e instanceof JetRptGroupPanel) {
				hasOtherInsideGroup = true;
				break;
			}
		}
		return !hasOtherInsideGroup;

	}

	/**
	 * True if this group or any group nested under it, found by recursing into child group panels,
	 * has a special function.
	 */
	private boolean hasSpecialFunction(JetRptGroupPanel group) {
		SpecialFunction sp = group.getSpecialFunction();
		if (sp != null) {
			return true;
		}
		Vector<Vector<?>> v = new Vector<Vector<?>>();
		Vector<?> children = group.getChildren();
		v.add(children);
		while (v.size() > 0) {
			children = v.remove(0);
			Iterator<?> it = children.iterator();
			while (it.hasNext()) {
				Object o = it.next();
				if (o instanceof JetRptGroupPanel) {
					boolean tempB = hasSpecialFunction((JetRptGroupPanel) o);
					if (tempB) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * The category must match group, unless canInheritMore holds or no category match is needed.
	 * After that, every value plus the category field must appear as a field column in detail
	 * panels beneath group.
	 */
	private boolean matchDetailChart(DataSet dataset, ChartInfo chartInfo, JetRptGroupPanel group,
			boolean chartInheritData, boolean isChartHasNotFilter) {
		if (group == null) {
			return false;
		}
		boolean matchCategory = false;
		if (canInheritMore(chartInfo, group, chartInheritData, isChartHasNotFilter)) {
			matchCategory = true;
		} else if (chartInfo.isNeedMatchCategory()) {
			CategorySeriesInfo categoryInfo = chartInfo.getCategoryInfo();

			// A non-inheriting chart with a restricted category selection cannot be matched.
			if (categoryInfo == null || (!chartInheritData && !categoryInfo.isSelectAll())) {
				return false;
			}
			matchCategory = matchCategorySeries(group, categoryInfo, dataset);
		} else {
			matchCategory = true;
		}

		if (!matchCategory) {
			return false;
		}

		String tempValues[] = chartInfo.getValues();
		String categoryMappingName = chartInfo.getCategoryInfo().getCategorySeries();
		// The category field is put first and duplicates are dropped, case-sensitively, so the
		// category must itself appear as a detail column. Example: category REGION and values
		// [SALES, REGION] give [REGION, SALES].
		ArrayList<String> temp = new ArrayList<String>();
		temp.add(categoryMappingName);
		for (int i = 0; i < tempValues.length; i++) {
			if (!temp.contains(tempValues[i])) {
				temp.add(tempValues[i]);
			}
		}
		String values[] = temp.toArray(new String[0]);
		boolean[] matchValues = new boolean[values.length];

		boolean result = false;
		ArrayList<Vector<?>> tempX = new ArrayList<Vector<?>>();
		tempX.add(group.getChildren());

		while (tempX.size() > 0) {
			Vector<?> temp1 = tempX.remove(0);
			if (temp1 == null) {
				continue;
			}
			Iterator<?> it = temp1.iterator();
			while (it.hasNext()) {
				Object o = it.next();

				// Only detail panels are scanned in this overload; group bands are ignored.
				if (o instanceof JetRptDetailPanel || o instanceof JetRptTableDetail) {
					JetRptObject detail = (JetRptObject) o;

					Vector<?> children = detail.getChildren();
					if (children == null) {
						continue;
					}
					matchValues(dataset, values, matchValues, children);

				} else if (o instanceof JetRptGroupPanel) {
					JetRptGroupPanel tempGroup = (JetRptGroupPanel) o;
					// These are the same nested-group restrictions as in matchSummaryChart. Any
					// one of them fails the whole match.
					if (tempGroup.selectN.isChangeByOther()
							|| (tempGroup.selectType.intValue() != 0 && tempGroup.selectN.get() != -1)
							|| tempGroup.groupType.get() == 2) {
						return false;
					}
					if (hasGroupFilter(tempGroup)) {
						return false;
					}
				}
				if (o instanceof JetRptGroupPanel || o instanceof JetRptSectionObject || o instanceof JetRptNewTable
						|| o instanceof JetRptSectionPagePanel) {
					tempX.add(((JetObject) o).getChildren());
				}
			}
		}
		// matchCategory is already true at this point, so the value marks alone decide the result.
		result = (!chartInfo.isNeedMatchCategory() || matchCategory);

		for (int i = 0; result && i < matchValues.length; i++) {
			result = result && matchValues[i];
		}
		return result;
	}

	/**
	 * Compares the panel's raw groupBy, not blColumnName, with the field name. Names are equal
	 * when both are null or equal ignoring case.
	 */
	private boolean hasSameGroupBy(JetRptGroupPanel group, CategorySeriesInfo categorySeriesInfo) {
		String g1 = group.groupBy.get();
		String g2 = categorySeriesInfo.categorySeries;
		if (g1 == g2) {
			return true;
		}
		if (g1 == null || g2 == null) {
			return false;
		}
		return g1.equalsIgnoreCase(g2);
	}

	/**
	 * 匹配明细图表。 明细图表需要满足表/图至祖先环境没有额外的分组分组信息
	 * 
	 * @param dataset
	 * @param chartInfo
	 * @param container
	 * @param chartInheritData
	 * @return
	 */
	private boolean matchDetailChart(DataSet dataset, ChartInfo chartInfo, JetContainable container,
			boolean chartInheritData) {
		// Only groups, sections, tables and page panels can be searched; any other container gives
		// false.
		if (container == null
				|| !(container instanceof JetRptGroupPanel || container instanceof JetRptSectionObject
						|| container instanceof JetRptNewTable || container instanceof JetRptSectionPagePanel)) {
			return false;
		}

		String tempValues[] = chartInfo.getValues();
		String categoryMappingName = chartInfo.getCategoryInfo().getCategorySeries();
		ArrayList<String> tmp = new ArrayList<String>();
		tmp.add(categoryMappingName);
		for (int i = 0; i < tempValues.length; i++) {
			if (!tmp.contains(tempValues[i])) {
				tmp.add(tempValues[i]);
			}
		}
		String values[] = tmp.toArray(new String[0]);
		boolean[] matchValues = new boolean[values.length];
		boolean matchCategory = false;

		// The queue starts with the container itself. The category is tried on each group panel in
		// breadth-first order until one matches, and later groups are then skipped. Nested-group
		// restrictions are not checked in this overload.
		Vector<JetContainable> children1 = new Vector<JetContainable>();
		children1.add(container);
		boolean result = false;
		Vector<Vector<?>> temp = new Vector<Vector<?>>();
		temp.add(children1);
		while (temp.size() > 0) {
			Vector<?> temp1 = temp.remove(0);
			if (temp1 == null) {
				continue;
			}
			Iterator<?> it = temp1.iterator();
			while (it.hasNext()) {
				Object o = it.next();
				if (o instanceof JetRptDetailPanel || o instanceof JetRptTableDetail) {
					JetRptObject detail = (JetRptObject) o;
					Vector<?> children = detail.getChildren();
					if (children == null) {
						continue;
					}
					matchValues(dataset, values, matchValues, children);
				} else if (o instanceof JetRptGroupPanel) {
					if (chartInfo.isNeedMatchCategory() && !matchCategory) {

						CategorySeriesInfo categoryInfo = chartInfo.getCategoryInfo();

						if (categoryInfo == null || (!chartInheritData && !categoryInfo.isSelectAll())) {
							return false;
						}

						matchCategory = matchCategorySeries((JetRptGroupPanel) o, categoryInfo, dataset);

					}
				}
				if (o instanceof JetRptGroupPanel || o instanceof JetRptSectionObject || o instanceof JetRptNewTable
						|| o instanceof JetRptSectionPagePanel) {
					temp.add(((JetObject) o).getChildren());
				}
			}
		}
		result = (!chartInfo.isNeedMatchCategory() || matchCategory);
		for (int i = 0; result && i < matchValues.length; i++) {
			result = result && matchValues[i];
		}
		return result;
	}

	private boolean isBoundableCrosstabChart(JetRptChartPlatform chart, JetRptCrosstab crosstab) {
		return false;
	}

	private boolean isBoundableCrosstabChartByDefinition(JetObject parentOfChart, ChartDefinition chartDefinition,
			GroupInfo categoryGroupInfo, GroupInfo seriseGroupInfo, boolean inheritDataSet, JetRptDataSet dataSet,
			JetRptCrosstab dataContainer) {

		return false;
	}

	/**
	 * Snapshot of a chart's settings. Only isValueSummary and needMatchCategory change afterwards,
	 * and setValueSummary updates them together.
	 */
	private class ChartInfo {

		private final String values[];
		@SuppressWarnings("unused")
		private final boolean inheritDataSetOriginally; // 图表所在容器环境的默认值

		private final CategorySeriesInfo category;
		private final boolean hasCategoryGroupSort;

		private final CategorySeriesInfo series;
		private final boolean hasSeriesGroupSort;
		private final boolean hasSeries;

		private boolean isValueSummary = true;
		private boolean needMatchCategory = true;
		private final int[] y1PrimTypes;
		private final int[] y2PrimTypes;

		private ChartInfo(ChartDefinition definition, GroupInfo categoryGroupInfo, GroupInfo seriesGroupInfo,
				boolean chartInheritDataSet) {

			this.inheritDataSetOriginally = chartInheritDataSet;
			// Records, for each Y1 and then each Y2 dataset type name, the first built-in type
			// index for that name. isOneOfChartTypes reads these arrays.
			Map y1DataSets = definition.getY1Datasets();
			int y1Len = y1DataSets.size();
			Object[] y1 = y1DataSets.keySet().toArray();
			y1PrimTypes = new int[y1Len];
			for (int i = 0; i < y1Len; i++) {
				String name = (String) y1[i];
				int typeIndex = ChartPropertyValues.mapTypeFromStrToInt(name);
				int[] types = ChartTypeInfo.getIndexOfBuildInTypes(typeIndex);
				y1PrimTypes[i] = types[0];
			}
			Map y2DataSets = definition.getY2Datasets();
			Object[] y2 = y2DataSets.keySet().toArray();
			int y2Len = y2DataSets.size();
			y2PrimTypes = new int[y2Len];
			for (int i = 0; i < y2Len; i++) {
				String name = (String) y2[i];
				int typeIndex = ChartPropertyValues.mapTypeFromStrToInt(name);
				int[] types = ChartTypeInfo.getIndexOfBuildInTypes(typeIndex);
				y2PrimTypes[i] = types[0];
			}
			category = new CategorySeriesInfo(definition.getCategory(), categoryGroupInfo);
			hasCategoryGroupSort = hasGroupSort(categoryGroupInfo);

			series = new CategorySeriesInfo(definition.getSeries(), seriesGroupInfo);
			// series is never null here, so hasSeries depends only on the definition naming a
			// series. The series group sort is read only in that case.
			hasSeries = (series != null && series.categorySeries != null) ? true : false;
			if (hasSeries) {
				this.hasSeriesGroupSort = hasGroupSort(seriesGroupInfo);
			} else {
				hasSeriesGroupSort = false;
			}
			// The indexed value names form the list that every match step requires to appear among
			// the fields.
			values = definition.getIndexedValueNames();

		}

		/**
		 * Reads the definition, both group infos and the inheritance flag from the chart, then
		 * runs the main constructor.
		 */
		private ChartInfo(JetRptChartPlatform chart) {
			this(chart.getDefinition(), chart.getCategoryGropInfo(), chart.getSeriesGropInfo(), ObjectLogicFactory
					.getDataContainerLogic().isInheritDataSet(chart));
		}

		/**
		 * Counts as group sort or selection: a non-zero sort type, any sort info, keep-others, a
		 * parameter name for selectN, or a selectN other than -1.
		 */
		private final boolean hasGroupSort(GroupInfo groupInfo) {
			int sortType = groupInfo.getSortType();

			if (sortType != 0) {
				return true;
			}
			Vector<?> sortInfors = groupInfo.getSortInfos();
			if (sortInfors != null && sortInfors.size() > 0) {
				return true;
			}
			AdvanceOption advanceOption = groupInfo.getAdvOption();
			if (advanceOption != null) {
				if (advanceOption.isKeepOthers()) {
					return true;
				}
				if (advanceOption.getParameterNameForSelectN() != null
						&& advanceOption.getParameterNameForSelectN().length() > 0) {
					return true;
				}
				if (advanceOption.getSelectN() != -1) {
					return true;
				}
			}
			return false;

		}

		public boolean isCategorySelectAll() {
			// A null category counts as select-all.
			return category == null ? true : category.isSelectAll();
		}

		/**
		 * Detail values need a category match only when the category is restricted; summaries
		 * always need one. Example: false with a select-all category leaves needMatchCategory
		 * false, so isBoundableSectionChart searches the whole container.
		 */
		public void setValueSummary(boolean b) {
			isValueSummary = b;
			if (!isValueSummary) {
				needMatchCategory = !isCategorySelectAll();
			} else {
				needMatchCategory = true;
			}
		}

		private String[] getValues() {
			return values;
		}

		/**
		 * 类别
		 * 
		 * @return
		 */
		CategorySeriesInfo getCategoryInfo() {

			return category;
		}

		/**
		 * 系列
		 * 
		 * @return
		 */
		CategorySeriesInfo getSeriesInfo() {

			return series;
		}

		/**
		 * 汇总值图表是否需要匹配分类
		 * 
		 * @return
		 */
		private boolean isNeedMatchCategory() {
			return needMatchCategory;
		}

		/**
		 * 值是否为汇总字段
		 * 
		 * @return
		 */
		private boolean isValueSummary() {
			return isValueSummary;
		}

		/**
		 * 类别有排序/分组选择信息
		 * 
		 * @return
		 */
		private boolean isHasCategoryGroupSort() {
			return hasCategoryGroupSort;
		}

		/**
		 * 系列有排序/分组选择信息
		 * 
		 * @return
		 */
		private boolean isHasSeriesGroupSort() {
			return hasSeriesGroupSort;
		}

		/**
		 * 系列显示全部
		 * 
		 * @return
		 */
		boolean isSeriesSelectAll() {
			return series == null ? true : series.isSelectAll();
		}

		/**
		 * 属于给定图表类型之一
		 * 
		 * @param types
		 * @return
		 */
		private boolean isOneOfChartTypes(int[] types) {
			// True if any Y1 or Y2 primary type equals any given type.
			for (int i = 0; i < y1PrimTypes.length; i++) {
				for (int j = 0; j < types.length; j++) {
					if (y1PrimTypes[i] == types[j]) {
						return true;
					}
				}
			}
			for (int i = 0; i < y2PrimTypes.length; i++) {
				for (int j = 0; j < types.length; j++) {
					if (y2PrimTypes[i] == types[j]) {
						return true;
					}
				}
			}
			return false;
		}

		/**
		 * 多维图表
		 * 
		 * @return
		 */
		protected boolean isMultiDimentional() {
			// True when any Y1 or Y2 dataset's primary type index is 8, 9 or 10.
			return isOneOfChartTypes(new int[] { 9, 10, 8 });

		}

		/**
		 * 图表最初的数据集继承情况
		 * 
		 * @return
		 */
		protected boolean isInheritDataSetOriginally() {
			return inheritDataSetOriginally;
		}

	}

	/**
	 * Pairs a category or series field name with its optional group info. Every getter returns
	 * null when there is no group info, except getSortType, which returns -2.
	 */
	private class CategorySeriesInfo {
		private final String categorySeries;
		private final GroupInfo groupInfo;
		private final boolean selectAll;

		private CategorySeriesInfo(String categorySeries, GroupInfo groupInfo) {
			this.categorySeries = categorySeries;
			this.groupInfo = groupInfo;
			AdvanceOption advanceOption = getAdvanceOption();
			// Select-all when there is no advance option, selectN is -1, or the select type equals
			// the first SELECTTYPE_STR_NAMES entry.
			selectAll = advanceOption == null || advanceOption.getSelectN() == -1
					|| advanceOption.getSelectType().equals(EnumerationConstant.SELECTTYPE_STR_NAMES[0]) ? true : false;

		}

		private String getCategorySeries() {
			return categorySeries;
		}

		private AdvanceOption getAdvanceOption() {
			return groupInfo == null ? null : groupInfo.getAdvOption();
		}

		private SpecifieldOption getSpecifieldOption() {
			return groupInfo == null ? null : groupInfo.getSpecOption();
		}

		private Vector getSortInfos() {
			return groupInfo == null ? null : groupInfo.getSortInfos();
		}

		private SpecialFunction getSpecialFunction() {
			return groupInfo == null ? null : groupInfo.getSpecialFunction();
		}

		private boolean isSelectAll() {
			return selectAll;
		}

		private int getSortType() {
			return groupInfo == null ? -2 : groupInfo.getSortType();
		}
	}

	public boolean isBoundable(JetRptChartPlatform chart, JetRptDataContainer dataContainer,
			boolean chartInsideDataContainer) {

		// Inheritance is looked up from the data container logic rather than passed in.
		boolean chartInheritData = ObjectLogicFactory.getDataContainerLogic().isInheritDataSet(chart);

		// A crosstab nested within a section object or new table is rejected outright.
		if (dataContainer instanceof JetRptCrosstab) {
			// 交叉表对象
			// 交叉表只有不在章节和表格里时才可绑定
			JetObject parentDataContainer = ObjectLogicFactory.getBasicComponentLogic()
					.getAncestorComponentByClass(dataContainer,
							new Class[] { JetRptSectionObject.class, JetRptNewTable.class });
			if (parentDataContainer != null) {
				return false;
			} else {

				return isBoundableCrosstabChart(chart, (JetRptCrosstab) dataContainer);
			}
		} else if (dataContainer instanceof JetRptSectionObject || dataContainer instanceof JetRptNewTable) {
			// Any container that is not a crosstab, section object or new table is not boundable.
			return isBoundableSectionChart(chart, chartInheritData, dataContainer, chartInsideDataContainer);
		}
		return false;
	}

	/**
	 * 
	 * 判断图表是否可绑定
	 * 
	 * @param parentOfChart
	 * @param chartDefinition
	 * @param categoryGroupInfo
	 * @param seriseGroupInfo
	 * @param inheritDataSet
	 * @param dataSet
	 * @param chartFilter
	 * @param returnValues
	 * @param paramLinks
	 * @param subLinks
	 * @param dataContainer
	 * @param chartInsideDataContainer
	 * @return
	 */
	public boolean isBoundable(JetObject parentOfChart, ChartDefinition chartDefinition, GroupInfo categoryGroupInfo,
			GroupInfo seriseGroupInfo, boolean inheritDataSet, JetRptDataSet dataSet, IExpression chartFilter,
			Vector subLinks, Vector paramLinks, Vector returnValues, JetRptDataContainer dataContainer,
			boolean chartInsideDataContainer) {

		// Applies the same nesting rule for crosstabs as the chart-based overload. Inheritance,
		// data set and filter all come from the arguments.
		if (dataContainer instanceof JetRptCrosstab) {
			// 交叉表对象
			// 交叉表只有不在章节和表格里时才可绑定
			JetObject parentDataContainer = ObjectLogicFactory.getBasicComponentLogic()
					.getAncestorComponentByClass(dataContainer,
							new Class[] { JetRptSectionObject.class, JetRptNewTable.class });
			if (parentDataContainer != null) {
				return false;
			} else {
				return isBoundableCrosstabChartByDefinition(parentOfChart, chartDefinition, categoryGroupInfo,
						seriseGroupInfo, inheritDataSet, dataSet, (JetRptCrosstab) dataContainer);
			}
		} else if (dataContainer instanceof JetRptSectionObject || dataContainer instanceof JetRptNewTable) {
			return isBoundableSectionChartByDefinition(parentOfChart, chartDefinition, categoryGroupInfo,
					seriseGroupInfo, inheritDataSet, dataSet, chartFilter, subLinks, paramLinks, returnValues,
					dataContainer, chartInsideDataContainer);
		}
		return false;

	}

	public List getResourceNamesForRLFilter(DataSet dataset, ChartDefinition def) {
		// Collects category, series and every value name, and lets ResourceTool classify them
		// against the data set's universe, data source and query.
		Vector names = new Vector();
		String category = def.getCategory();
		if (category != null) {
			names.add(category);
		}
		String series = def.getSeries();

		if (series != null) {
			names.add(series);
		}
		String[] values = def.getIndexedValueNames();
		for (int i = 0; i < values.length; i++) {
			names.add(values[i]);
		}

		Hashtable rscs = ResourceTool.classfyResourceNames(dataset.getCurrentUniverse(), dataset.getDataSourceName(),
				dataset.getQueryName(), def.isBVData(), names);
		// The result is rebuilt uppercased and without duplicates: database fields first, then
		// formulas, then parameters.
		names = new Vector();
		addDistinctListWithUpcase(names, (Vector) rscs.get(ResourceTool.DBFIELD));
		addDistinctListWithUpcase(names, (Vector) rscs.get(ResourceTool.FORMULA));
		addDistinctListWithUpcase(names, (Vector) rscs.get(ResourceTool.PARAMETER));
		// remove 汇总字段, pass2 公式/参数（页级，组级，全局）
		for (int i = names.size() - 1; i >= 0; i--) {
			String name = (String) names.get(i);
			JetUResourceEntity entity = dataset.getResourceByName(name);
			if (entity instanceof JetUSummary) {
				names.remove(name);
			} else if (entity instanceof JetUFormula) {
				int fType = ReportTools.getFormulaType(dataset.getCurrentUniverse(), dataset.getDataSourceName(),
						(JetUFormula) entity);
				// Formula type codes 105, 103, 102 and 101 are removed, as named by the locals;
				// formulas of any other type stay in the list.
				boolean isPass2Formula = (fType == 105);
				boolean isGroupFormula = (fType == 103);
				boolean isGlobalFormula = (fType == 102);
				boolean isPageLevelFormula = (fType == 101);
				if (isPass2Formula || isPageLevelFormula || isGlobalFormula || isGroupFormula) {
					names.remove(name);
				}
			} else if (entity instanceof JetUParameter) {
				names.remove(name);
			}
		}
		return names;
	}

	/**
	 * Uppercases each entry and appends it only if absent, so names that differ only in case
	 * collapse to one.
	 */
	private void addDistinctListWithUpcase(List targetList, List oriList) {
		for (int i = 0; i < oriList.size(); i++) {
			String s = ((String) oriList.get(i)).toUpperCase();
			if (!targetList.contains(s)) {
				targetList.add(s);
			}
		}
	}

}
