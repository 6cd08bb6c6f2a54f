package jet.rptservice.engine.accessor.group;

import java.util.Hashtable;
import java.util.Vector;
import jet.dataengine.groupengine.GroupConstant;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.LeafGroupList;
import jet.dataengine.groupengine.LeafGroupModel;
import jet.exception.UserException;
import jet.report.JetRptBreakContainer;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptReportBody;
import jet.report.JetRptSectionObject;
import jet.report.chart.JetRptChartPlatform;
import jet.report.table.JetRptNewTable;
import jet.rptengine.ContainerInfo;
import jet.rptengine.JGroupInitializer;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.GroupStructionInfo;
import jet.rptservice.util.ReportTools;
import jet.controls.JetObject;

/**
 * Builds the group model of a data container of a report engine's view, as the structure engine's
 * SQueryBuilder does: the container's group of all records, then a model per group panel, the
 * last one the leaf that holds the records.
 */
public class QueryBuilder {

	private JReportEngine engine;

	public QueryBuilder(GTAccessor accessor) {
		engine = accessor.getEngine();
	}

	public GroupModel createGroupModel(ContainerInfo info) throws JRScheduleException {
		JetRptDataContainer container = info.getContainer();
		if (!(container instanceof JetRptSectionObject) && !(container instanceof JetRptChartPlatform)
				&& !(container instanceof JetRptCTCrossTab) && !(container instanceof JetRptNewTable)
				&& !(container instanceof JetRptReportBody))
			throw new UnsupportedOperationException("not written yet");
		// cleared first so that a rebuild keeps no columns and special formulas of an earlier one
		info.getUsedColDescs().clear();
		info.getSpecFormulas().clear();
		info.getSpecFormulasGName().clear();
		Hashtable groupables = new Hashtable();
		info.setGroupables(groupables);
		Vector branchNames = new Vector();
		info.setBranchNames(branchNames);
		GroupModel reportModel = null;
		GroupModel prevModel = null;
		int index = 0;
		try {
			if (container instanceof JetRptChartPlatform)
				return createChartGroupModel(info, groupables, branchNames);
			if (container instanceof JetRptCTCrossTab || container instanceof JetRptReportBody)
				return createLeafGroupModel(info, groupables, branchNames);
			if (container instanceof JetRptNewTable)
				return createTableGroupModel(info, groupables, branchNames);
			JetRptBreakContainer cur = ((JetRptSectionObject) container).getPage();
			while (cur != null) {
				JetRptBreakContainer next = cur.nextBreakContainer();
				while (next != null && !(next instanceof JetRptGroupPanel))
					next = next.nextBreakContainer();
				GroupModel curModel;
				String branchName = "";
				if (cur instanceof JetRptGroupPanel) {
					curModel = JGroupInitializer.createGroupModel((JetRptGroupPanel) cur, engine, prevModel, index,
							next == null, info);
					curModel.setModelCreater(cur);
					curModel.setKeyName(cur.getInstName());
					// the leaves are keyed by their branch; a container without parallel groups has one, ""
					if (info.isParallel())
						branchName = ((JetRptGroupPanel) cur).getParallelDetailName();
				} else {
					// the section's page: the group of all records, its groups in the order of the first group's sort
					curModel = JGroupInitializer.createGroupModel(container, engine, prevModel, index, next == null, info);
					curModel.setModelCreater(null);
					curModel.setKeyName("");
				}
				curModel.setID(-1);
				if (next == null) {
					groupables.put(branchName, new LeafGroupList((LeafGroupModel) curModel));
					branchNames.addElement(branchName);
				}
				if (reportModel == null)
					reportModel = curModel;
				index++;
				prevModel = curModel;
				cur = next;
			}
			// the list of the records' leaves, of the last model when it is a leaf
			if (prevModel instanceof LeafGroupModel)
				info.setGroupable(((LeafGroupModel) prevModel).getList());
			// the section's sort orders the records of its leaf, as the structure engine's query builder does
			if (prevModel instanceof LeafGroupModel && groupables.size() < 2) {
				GroupModel sort = JGroupInitializer.createSortGroup(container, engine, engine.getUniverse(), info);
				if (sort != null)
					((LeafGroupModel) prevModel).setSortGroupInLeaf(sort);
			}
		} catch (UserException e) {
			throw new JRScheduleException(225013, new String[] { container.getInstName() }, e);
		}
		return reportModel;
	}

	/**
	 * The group model of a chart, as SQueryBuilder builds it: the chart's group of all records,
	 * then a model a level of its group structure (series, category), the last one the leaf. A
	 * chart that inherits its banded object's data stands under the groups it is in (the banded
	 * object's page, then its group panels down to the chart's), its group of all records the
	 * group of its panel: the engine takes its tree's group of the banded object's current group.
	 */
	private GroupModel createChartGroupModel(ContainerInfo info, Hashtable groupables, Vector branchNames)
			throws UserException {
		GroupStructionInfo groupInfo = info.getGroupInfo().getChild();
		GroupModel inherited = createInheritedGroupModels(info);
		int index = inherited == null ? 0 : inherited.getGroupIndex();
		GroupModel model = JGroupInitializer.createGroupModel(info.getContainer(), engine, inherited, index, groupInfo == null, info);
		GroupModel reportModel = model;
		if (inherited == null) {
			reportModel.setID(-1);
			reportModel.setModelCreater(null);
			reportModel.setKeyName("");
		} else {
			info.setInheritGroupIdx(index);
			while (reportModel.prevGroupModel() != null)
				reportModel = reportModel.prevGroupModel();
		}
		for (index++; groupInfo != null; index++) {
			GroupStructionInfo next = groupInfo.getChild();
			model = JGroupInitializer.createGroupModel(groupInfo, next, engine, model, index, next == null, info);
			model.setID(-1);
			model.setModelCreater(groupInfo);
			model.setKeyName(groupInfo.getKeyName());
			groupInfo = next;
		}
		groupables.put("", new LeafGroupList((LeafGroupModel) model));
		branchNames.addElement("");
		info.setGroupable(((LeafGroupModel) model).getList());
		return reportModel;
	}

	/**
	 * The models of the groups a chart that inherits its banded object's data is in, as the
	 * banded object's are made: its page's group of all records, then a group panel's down to the
	 * chart's; the last one, or null for a chart that is in no banded object's group.
	 */
	private GroupModel createInheritedGroupModels(ContainerInfo info) throws UserException {
		JetRptDataContainer chart = info.getContainer();
		if (!ReportTools.isRealDataInherit(chart))
			return null;
		Object panel = chart.getParent();
		while (panel != null && !(panel instanceof JetRptBreakContainer))
			panel = ((JetObject) panel).getParent();
		Object section = panel;
		while (section != null && !(section instanceof JetRptSectionObject))
			section = ((JetObject) section).getParent();
		if (section == null)
			return null;
		GroupModel model = null;
		int index = 0;
		// the group-by columns of those groups, which the chart's records hold besides its own
		Vector inheritColDescs = new Vector();
		info.setInheritColDescs(inheritColDescs);
		for (JetRptBreakContainer cur = ((JetRptSectionObject) section).getPage(); cur != null; cur = cur.nextBreakContainer()) {
			if (cur instanceof JetRptGroupPanel) {
				model = JGroupInitializer.createGroupModel((JetRptGroupPanel) cur, engine, model, index++, false, info);
				model.setModelCreater(cur);
				model.setKeyName(cur.getInstName());
				if (model.getPreprocess() != null)
					inheritColDescs.addElement(model.getPreprocess());
			} else if (model == null) {
				model = new GroupModel(null, null, null, index++, -1, GroupConstant.ASCENDING, GroupConstant.NO_SORT, null);
				model.setModelCreater(null);
				model.setKeyName("");
			}
			model.setID(-1);
			if (cur == panel)
				return model;
		}
		return null;
	}

	/**
	 * The group model of a table, as SQueryBuilder builds it: the table's group of all records, then
	 * a model a group of the table (outermost first), the last one the leaf.
	 */
	private GroupModel createTableGroupModel(ContainerInfo info, Hashtable groupables, Vector branchNames)
			throws UserException {
		Vector groups = ((JetRptNewTable) info.getContainer()).getGroups();
		GroupModel reportModel = JGroupInitializer.createGroupModel(info.getContainer(), engine, null, 0, groups.isEmpty(), info);
		reportModel.setID(-1);
		reportModel.setModelCreater(null);
		reportModel.setKeyName("");
		GroupModel model = reportModel;
		for (int i = 0; i < groups.size(); i++) {
			JetRptGroupPanel group = (JetRptGroupPanel) groups.elementAt(i);
			model = JGroupInitializer.createGroupModel(group, engine, model, i + 1, i == groups.size() - 1, info);
			model.setID(-1);
			model.setModelCreater(group);
			model.setKeyName(group.getInstName());
		}
		groupables.put("", new LeafGroupList((LeafGroupModel) model));
		branchNames.addElement("");
		info.setGroupable(((LeafGroupModel) model).getList());
		// the table's sort (the browser's in its place) orders the records of its leaf, as the section's
		GroupModel sort = JGroupInitializer.createSortGroup(info.getContainer(), engine, engine.getUniverse(), info);
		if (sort != null)
			((LeafGroupModel) model).setSortGroupInLeaf(sort);
		return reportModel;
	}

	/**
	 * The group model of a container without groups (a crosstab, a report body), as SQueryBuilder builds it: one
	 * leaf of all the records; one that inherits its banded object's data stands under the groups it
	 * is in, as a chart's, its leaf the group of its panel.
	 */
	private GroupModel createLeafGroupModel(ContainerInfo info, Hashtable groupables, Vector branchNames)
			throws UserException {
		GroupModel inherited = createInheritedGroupModels(info), reportModel;
		LeafGroupModel model = (LeafGroupModel) JGroupInitializer.createGroupModel(info.getContainer(), engine, inherited,
				inherited == null ? 0 : inherited.getGroupIndex(), true, info);
		if (inherited == null) {
			model.setID(-1);
			model.setModelCreater(null);
			model.setKeyName("");
		} else
			info.setInheritGroupIdx(model.getGroupIndex());
		for (reportModel = model; reportModel.prevGroupModel() != null;)
			reportModel = reportModel.prevGroupModel();
		groupables.put("", new LeafGroupList(model));
		branchNames.addElement("");
		info.setGroupable(model.getList());
		return reportModel;
	}

}
