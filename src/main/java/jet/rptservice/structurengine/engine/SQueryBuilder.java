/*
 * Builds the data-engine query objects that a report data container needs at run time: a component
 * filter query, a group query or a cross-table query. The group and cross-table paths run one
 * fixed sequence. They build the GroupModel chain from the container's break containers and store
 * it on the run info, compile the formula queue against that chain, and attach sort groups to the
 * leaves. Last, they derive the RecordModelInfo column layout from the formula buffer and column
 * descriptors that the earlier steps left. DataContainerRunInfo is the shared state: each step
 * writes groupables, branch names, formulas and column descriptors into it for the next step.
 * Report parameters are copied from the engine environment into each query, and a DSException is
 * rethrown as a JRScheduleException.
 */
package jet.rptservice.structurengine.engine;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.util.JRLog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import jet.Env;
import jet.connect.DbColDesc;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine.api.query.CrossTableModel;
import jet.dataengine.api.query.CrossTableQueryOption;
import jet.dataengine.api.query.GroupQueryOption;
import jet.dataengine.api.query.JComponentFilterQuery;
import jet.dataengine.api.query.JCrossTableQuery;
import jet.dataengine.api.query.JGroupQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.api.query.RawDataQueryOption;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.LeafGroupList;
import jet.dataengine.groupengine.LeafGroupModel;
import jet.dataengine.groupengine.ParaGroupModel;
import jet.dataengine.groupengine.ParaLeafGroupModel;
import jet.dataservice.api.JDataService;
import jet.dataservice.api.JQueryFactory;
import jet.exception.UserException;
import jet.formula.FormulaQueue;
import jet.formula.JetRptFormula;
import jet.formula.ParamDesc;
import jet.formula.SpecFormula;
import jet.formula.SpecFormulaGroupName;
import jet.report.JetRptBreakContainer;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptMap;
import jet.report.JetRptParallelDetailPanel;
import jet.report.JetRptParallelGroupPanel;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPagePanel;
import jet.report.chart.JetRptChartPlatform;
import jet.report.conditionalFormatting.JetRptReportUFormulaSet;
import jet.report.gmap.JetRptGMap;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectInfo.CTHdFldInfo;
import jet.reportLogic.objectInfo.CTSumFldInfo;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectLogic.SectionObjectLogic;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.ContainerInfo;
import jet.rptengine.RptFormulaContainer;
import jet.rptservice.api.EngineEnv;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.pub.DataContainerDirectInfo;
import jet.rptservice.pub.DataContainerFullInfo;
import jet.rptservice.pub.DataContainerRunInfo;
import jet.rptservice.pub.JGroupInitializerSpecInfo;
import jet.rptservice.pub.ReportDirectInfo;
import jet.rptservice.pub.ReportFullInfo;
import jet.rptservice.pub.ReportRunInfo;
import jet.rptservice.util.GroupStructionInfo;
import jet.rptservice.util.ReportTemplateFullParseTool;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUFormula;
import jet.universe.JetUHDSField;
import jet.universe.JetUHDSTable;
import jet.universe.JetUQueriable;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.util.Converter;
import jet.util.HashVector;

import toolkit.db.DM;

/**
 * Keeps only report-wide context in fields; all per-container state comes in through the direct,
 * full and run info arguments of each call, and the run info is written as a side effect.
 */
public class SQueryBuilder {
	/**
	 * Catalog used to look up the data source query limits, the SQL types of table fields and the
	 * resource entities behind group-by fields.
	 */
	private JetUUniverse universe = null;

	private ReportDirectInfo reportDirectInfo = null;

	private JetRptReport rptReport = null;

	private ReportFullInfo reportFullInfo = null;

	private JDataService dataService = null;

	private EngineEnv engineEnv = null;

	private ReportRunInfo reportRunInfo = null;

	/**
	 * Creates the empty query objects that the create*Query methods then configure step by step.
	 */
	private JQueryFactory queryFactory = null;

	private CatalogKey catalogKey = null;

	/**
	 * First bracketed part of the report name given to query options; it stays empty, giving "[]",
	 * until setRptSetName is called.
	 */
	private String strRptSetName = "";

	/**
	 * Only stores its arguments, with no checks; the dataProvider argument is kept in the
	 * dataService field.
	 */
	public SQueryBuilder(JetRptReport rptReport, JetUUniverse universe,
			ReportDirectInfo reportDirectInfo, ReportFullInfo reportFullInfo,
			ReportRunInfo reportRunInfo, JDataService dataProvider,
			EngineEnv engineEnv, JQueryFactory queryFactory,
			CatalogKey catalogKey) {
		this.rptReport = rptReport;
		this.universe = universe;
		this.reportDirectInfo = reportDirectInfo;
		this.reportFullInfo = reportFullInfo;
		this.dataService = dataProvider;
		this.engineEnv = engineEnv;
		this.queryFactory = queryFactory;
		this.reportRunInfo = reportRunInfo;
		this.catalogKey = catalogKey;
	}

	/**
	 * Return the component filter query for the given data container, or null
	 * if the container run info does not allow a query.
	 * 
	 * @param container
	 *            The report data container
	 * @param containerDirectInfo
	 *            The direct information of the container
	 * @param containerFullInfo
	 *            The full information of the container
	 * @param containerRunInfo
	 *            The run time information of the container
	 * @exception JRScheduleException
	 *                if the query cannot be created
	 */
	protected JComponentFilterQuery createComponentQuery(
			JetRptDataContainer container,
			DataContainerDirectInfo containerDirectInfo,
			DataContainerFullInfo containerFullInfo,
			DataContainerRunInfo containerRunInfo) throws JRScheduleException {
		// The trace text is built only when trace level 5 is on, so the string concatenation costs
		// nothing otherwise.
		if (JRLog.isTrace(5)) {
			String name = name();
			JRLog
					.trace(
							5,
							name
									+ "... createComponentQuery, for data container [ "
									+ container.getInstName() + " ] begin...");

		}
		JComponentFilterQuery compQuery = null;
		// When the run info refuses a query, all setup is skipped and null is returned, so callers
		// must handle a null query.
		boolean canGetGroupQuery = containerRunInfo.canGetQuery();

		if (canGetGroupQuery) {
			try {
				// get parameters
				Hashtable paramsBuff = getParameters();

				// prepare query
				compQuery = queryFactory.createComponentFilterQuery();

				// The component query needs no group model or formula queue; it carries only the
				// Java formula, the parameter values and the raw data options.
				compQuery.setJavaFormula(containerRunInfo.getJavaFormula());

				// parameter value
				ParameterValueList list = new ParameterValueList();
				// getParameters never returns null, so only an empty table skips the loop;
				// parameters are added in Hashtable enumeration order, not insertion order.
				if (paramsBuff != null && !paramsBuff.isEmpty()) {
					Enumeration en = paramsBuff.keys();
					while (en.hasMoreElements()) {
						String name = (String) en.nextElement();
						// Each value is cast to ParamDesc, so every value in the environment's
						// parameter map must be a ParamDesc; a ClassCastException is not a
						// DSException and escapes the catch below.
						ParamDesc pd = (ParamDesc) paramsBuff.get(name);
						list.addParameterValue(pd);
					}
				}

				compQuery.setParameterValues(list);

				// maxRecords
				JetRptDataSet dataSet = (JetRptDataSet) ReportTools.getDataSet(container);
				// maxRecords is unboxed with no null check, so the data set must carry a row limit
				// here.
				RawDataQueryOption option = new RawDataQueryOption();
				option.setMaxRecords(dataSet.maxRecords.longValue());
				option.setSingleThread(this.engineEnv.isSingleThread());
				compQuery.setQueryOption(option);

			} catch (DSException dse) {
				// The DSException becomes a JRScheduleException with code 225001, with the
				// container instance name as its message argument and the original as cause.
				throw new JRScheduleException(
						225001,
						new String[] { " DataContainer ["
								+ container.getInstName() + "]" }, dse);
			}
		}

		if (JRLog.isTrace(5)) {
			String name = name();
			JRLog.trace(5, name + "... createComponentQuery, for data container [ "
							+ container.getInstName() + " ] end.");
		}
		return compQuery;
	}

	/**
	 * Return the group query for the given data container, or null if the
	 * container run info does not allow a query.
	 * 
	 * @param container
	 *            The report data container
	 * @param containerDirectInfo
	 *            The direct information of the container
	 * @param containerFullInfo
	 *            The full information of the container
	 * @param containerRunInfo
	 *            The run time information of the container
	 * @exception JRScheduleException
	 *                if the query cannot be created
	 * @return the group query of this data container
	 * @see JQueryFactory
	 * @see JGroupQuery
	 * @see GroupModel
	 */
	protected JGroupQuery createGroupQuery(JetRptDataContainer container,
			DataContainerDirectInfo containerDirectInfo,
			DataContainerFullInfo containerFullInfo,
			DataContainerRunInfo containerRunInfo) throws JRScheduleException {
		JGroupQuery groupQuery = null;
		// The same refusal rule as the component query: with no query allowed, this method returns
		// null and the run info is left untouched.
		boolean canGetGroupQuery = containerRunInfo.canGetQuery();
		if (canGetGroupQuery) {
			try {
				// get parameters
				Hashtable paramsBuff = getParameters();

				// setModel
				GroupModel groupModel = null;
				groupModel = createGroupModel(container, containerDirectInfo,
						containerFullInfo, containerRunInfo, paramsBuff);
				// Order matters: the model must be on the run info before prepareFormulaQueue,
				// which starts its walk from containerRunInfo.getGroupModel() and would fail on
				// null.
				containerRunInfo.setGroupModel(groupModel);

				// setFormulaMap
				RptFormulaContainer fContainer = containerFullInfo
						.getParseEngine().getFormulaContainer();
				// The formula queue is compiled against the group chain just stored; no
				// application formulas are passed.
				FormulaQueue formulaqueue = prepareFormulaQueue(container,
						containerDirectInfo, containerFullInfo,
						containerRunInfo, paramsBuff, fContainer, null);
				containerRunInfo.setFormulaQueue(formulaqueue);

				// prepare sort group in leaf
				setSortGroupInLeaf(container, containerDirectInfo,
						containerFullInfo, containerRunInfo, groupModel,
						paramsBuff);

				// setModel
				RecordModelInfo recordModelInfo = prepareRecordModelInfo(
						container, containerDirectInfo, containerFullInfo,
						containerRunInfo);
				// prepareRecordModelInfo returns null for DATASET_HDS containers, so the group
				// model then gets a null record model info.
				groupModel.setRecordModelInfo(recordModelInfo);

				// prepare query
				groupQuery = this.queryFactory.createGroupQuery();
				groupQuery.setGroupModel(groupModel);

				// setSpecFormulas
				Vector specFormulas = containerRunInfo.getSpecFormulas();
				// These vectors were cleared in createGroupModel and handed to the initializer
				// spec info, so they hold whatever the group build put there; an empty vector
				// gives an empty array.
				SpecFormula[] formulas = (SpecFormula[]) specFormulas
						.toArray(new SpecFormula[0]);
				groupQuery.setSpecialGroupFormulas(formulas);

				// setSpecGroupNames
				Vector specFormulasGName = containerRunInfo
						.getSpecFormulasGName();
				// Group-name entries pair by position with the spec formulas;
				// prepareRecordModelInfo needs at least as many of these as there are spec
				// formulas.
				SpecFormulaGroupName[] formulasGName = (SpecFormulaGroupName[]) specFormulasGName
						.toArray(new SpecFormulaGroupName[0]);
				groupQuery.setSpecGroupNames(formulasGName);

				// setFormulaQueue
				groupQuery.setFormulaQueue(formulaqueue);
				groupQuery.setJavaFormula(containerRunInfo.getJavaFormula());

				// parameter value
				ParameterValueList list = new ParameterValueList();
				if (paramsBuff != null && !paramsBuff.isEmpty()) {
					Enumeration en = paramsBuff.keys();
					while (en.hasMoreElements()) {
						String name = (String) en.nextElement();
						ParamDesc pd = (ParamDesc) paramsBuff.get(name);
						list.addParameterValue(pd);
					}
				}

				groupQuery.setParameterValues(list);

				// prepare option
				String dataSourceName = containerDirectInfo.getDataSourceName();
				String queryName = containerDirectInfo.getQueryName();
				GroupQueryOption option = new GroupQueryOption();
				int maxDuration = 0;
				int maxRows = 0;
				String dmtFile = null;
				// Limits come from the universe query definition; when no queriable matches the
				// data source and query names, both stay 0.
				JetUQueriable query = this.universe.getQueriableByResourceName(
						dataSourceName, queryName);
				if (query != null) {
					maxDuration = query.getMaxDuration();
					maxRows = query.getMaxRows();
				}

				// A DMT file path is looked up only when the query has a positive duration or row
				// limit and the global Env.alwaysShowDMRecord flag is set; otherwise dmtFile stays
				// null.
				if ((maxDuration > 0 || maxRows > 0)
						&& (Env.alwaysShowDMRecord) == true) {
					dmtFile = DM.getDMTPath(this.universe.getName(),
							dataSourceName, queryName);
				}

				JetRptReport report = this.getReport();

				JetRptDataSet dataSet = (JetRptDataSet) ReportTools
						.getDataSet(container);
				// Paging values are optional on the data set; when null, the option keeps its own
				// defaults.
				if (dataSet.recordsPerPage != null) {
					option.setRecordsPerPage(dataSet.recordsPerPage
							.longValue());
				}
				if (dataSet.maxPageNumber != null) {
					option.setMaxPageNumber(dataSet.maxPageNumber.longValue());
				}

				option.setMaxDuration(maxDuration);
				option.setDmtFile(dmtFile);
				String rptSetInstName = this.strRptSetName;
				String rptDisName = this.getReport().getDisplayName();
				JetRptDataSet rptDisDataset = dataSet;
				String dataSetDisName = rptDisDataset.getDisplayName();
				// The name has the form [set].[report].[dataset]; for example set Sales, report
				// Monthly and data set Orders give [Sales].[Monthly].[Orders].
				option.setReportName("[" + rptSetInstName + "]" + ".[" + rptDisName + "]"
								+ ".[" + dataSetDisName + "]");
				option.setSingleThread(this.engineEnv.isSingleThread());
				// TotalRecord
				boolean hasTotalRecord = containerDirectInfo
						.hasSpecFldsForTotal();
				// Total-record counting is turned on if the container declares special total
				// fields, or else if ReportTools finds a total-record use in the formula buffer;
				// that buffer is null when no formulas were compiled.
				if (!hasTotalRecord) {
					HashVector frmlBuff = containerRunInfo.getFrmlsBuff();
					if (frmlBuff != null) {
						if (ReportTools.hasTotalRecordInFormulas(frmlBuff)) {
							hasTotalRecord = true;
						}
					}
				}

				if (hasTotalRecord) {
					option.setNeedCountTotalRecord(true);
				}

				groupQuery.setOption(option);

			} catch (DSException dse) {
				throw new JRScheduleException(
						225001,
						new String[] { " DataContainer ["
								+ container.getInstName() + "]" }, dse);
			}
		}

		if (JRLog.isTrace(5)) {
			String name = name();
			JRLog.trace(5, name + "... createGroupQuery, for data container [ "
							+ container.getInstName() + " ] end.");
		}

		return groupQuery;

	}

	/**
	 * Return the GroupModel built from the container information.
	 * 
	 * @param container
	 *            the report data container
	 * @param containerDirectInfo
	 *            the DataContainerDirectInfo
	 * @param containerFullInfo
	 *            the DataContainerFullInfo
	 * @param containerRunInfo
	 *            the DataContainerRunInfo which contains the
	 *            resource at run time
	 * @param paramsBuff
	 *            the context parameters
	 * @see JGroupInitializerSpecInfo
	 */
	public GroupModel createGroupModel(JetRptDataContainer container,
			DataContainerDirectInfo containerDirectInfo,
			DataContainerFullInfo containerFullInfo,
			DataContainerRunInfo containerRunInfo, Hashtable paramsBuff)
			throws JRScheduleException {

		if (JRLog.isTrace(5)) {
			String name = name();
			JRLog.trace(
					5,
					"... createGroupModel, for data container [ "
							+ container.getInstName() + " ] begin...");

		}
		// Run info collections are reset first, so a rebuild for the same container keeps no
		// column descriptors or special formulas from an earlier build; the same vector objects
		// are then handed to the spec info.
		Hashtable usedColDescs = containerRunInfo.getUsedColDescs();
		usedColDescs.clear();

		Vector specFormulas = containerRunInfo.getSpecFormulas();
		specFormulas.clear();

		Vector specFormulasGName = containerRunInfo.getSpecFormulasGName();
		specFormulasGName.clear();

		// The stored model must be cleared: the inner builder takes
		// containerRunInfo.getGroupModel() as its starting root and would otherwise keep an old
		// chain's root.
		containerRunInfo.setGroupModel(null);
		GroupModel prevModel = null;

		// totalInd is a one-element array used in both directions: it passes the starting group
		// index in and receives the next free index back.
		int[] totalInd = new int[1];
		if (prevModel != null) {
			containerRunInfo.setInheritGroupIdx(prevModel.getGroupIndex());
		}
		// prevModel is null here, so numbering starts at 0 and the container's own model takes
		// index 0.
		totalInd[0] = (prevModel == null) ? 0 : prevModel.getGroupIndex() + 1;
		GroupModel ret = createGroupModel(container, containerDirectInfo,
				containerFullInfo, containerRunInfo, paramsBuff, prevModel,
				totalInd);

		if (JRLog.isTrace(5)) {

			String name = name();
			JRLog.trace(
					5,
					name
							+ ", rptEngine create ori_groupModel from template for DataContainer["
							+ container.getInstName() + "] like...");

			// printGroupModel runs only under trace level 5, so the model dump never affects
			// normal runs.
			ContainerInfo.printGroupModel(ret);
			JRLog.trace(5, name + "... createGroupModel, for data container [ "
							+ container.getInstName() + " ] end.");
		}

		return ret;
	}

	/**
	 * build groupModel and fill containerRunInfo.setGroupables()
	 * with index from -1 to 2
	 * like: 
	 * -1 :
	 * "" --> LeafGroupList
	 * 
	 * 0 :
	 * branch1 --> LeafGroupList
	 * 
	 * 1:
	 * branch2 --> LeafGroupList
	 * branch3 --> LeafGroupList
	 * 
	 * 2:
	 * branch2.1 --> LeafGroupList
	 * branch3.1 --> LeafGroupList
	 * ......
	 * 
	 * @see GroupStructionInfo
	 */
	GroupModel createGroupModel(JetRptDataContainer container, DataContainerDirectInfo containerDirectInfo,
			DataContainerFullInfo containerFullInfo, DataContainerRunInfo containerRunInfo, Hashtable paramsBuff,
			GroupModel prevModel, int[] totalInd) throws JRScheduleException {
		// cur walks the container's break containers from outer to inner; next is the following
		// JetRptGroupPanel, or null at the innermost level.
		JetRptBreakContainer cur = null;
		JetRptBreakContainer next = null;
		GroupModel curModel = null;
		// reportModel is the root of the chain that is returned; it is set to the first model
		// built at index 0, or to the first one while it is still null.
		GroupModel reportModel = containerRunInfo.getGroupModel();
		// Every model built in this method gets ID -1.
		int id = -1;
		Hashtable nameToParallelNames = new Hashtable();// 存储当前所有分叉group的nameToParallelNodes
		containerRunInfo.setNameToParallelNames(nameToParallelNames);
		// groupables maps a branch name to the LeafGroupList of that branch's leaf, and the
		// unbranched leaf uses the empty string; branchNames keeps the same names in the order
		// they are added. Both are put on the run info before they are filled, so later steps see
		// every entry.
		Hashtable groupables = new Hashtable();
		containerRunInfo.setGroupables(groupables);
		Vector branchNames = new Vector();
		containerRunInfo.setBranchNames(branchNames);
		// index is the group index given to the next model built; it starts from totalInd[0] and
		// is written back there at the end.
		int index = totalInd[0];
		// siblingStack holds parallel group and detail panels still to be built once the current
		// branch reaches its leaf; prevModels maps a parent branch name to the model those
		// siblings attach to.
		Stack siblingStack = new Stack();
		Hashtable prevModels = new Hashtable();
		// bInherit is true only when a previous model was passed in; it stops a section page panel
		// from taking a new index further down.
		boolean bInherit = false;
		if (prevModel != null) {
			bInherit = true;
		}
		// One spec info is shared by every JGroupInitializer call below; it gives the initializer
		// the run info's spec formula vectors and the cache of used column descriptors.
		JGroupInitializerSpecInfo specInfo = new JGroupInitializerSpecInfo(universe,containerDirectInfo.getDataSetType(),
						containerDirectInfo.getDataSourceName(), containerDirectInfo.getQueryName(), containerDirectInfo
								.getBLName(), containerDirectInfo.getScopeType(), rptReport, containerDirectInfo
								.isParallel(), paramsBuff);
		specInfo.setDynamicSummarys(containerFullInfo.getDynamicSummarys());
		specInfo.setGroupInfo(containerRunInfo.getGroupInfo());
		specInfo.setSortInfoByOther(null);
		specInfo.setSpecFormulaGNameVec(containerRunInfo.getSpecFormulasGName());
		specInfo.setSpecFormulaVec(containerRunInfo.getSpecFormulas());
		specInfo.setUsedColDescs(containerRunInfo.getUsedColDescs());
		try {
			// Tables and maps take their levels from the component itself, from a table's group
			// list or a map's group markers. The first group becomes cur for the loop below; with
			// no groups, the container model itself is the leaf.
			if (container instanceof JetRptNewTable || container instanceof JetRptGMap) {
				Vector groups = null;
				if (container instanceof JetRptNewTable) {
					groups = ((JetRptNewTable) container).getGroups();
				} else {
					groups = ((JetRptGMap) container).getGroupMarkers();
				}
				if (groups != null && groups.size() > 0) {
					next = (JetRptBreakContainer) groups.firstElement();
				}
				if (next != null) {
					// The boolean argument is true only where the result is then registered as a
					// leaf; here more groups follow, so false is passed.
					curModel = JGroupInitializer.createGroupModel(container, prevModel,
									index, false, specInfo);
				} else {
					curModel = JGroupInitializer.createGroupModel(container, prevModel,
									index, true, specInfo);
					// Only a LeafGroupModel result is registered, under the empty branch name.
					if (curModel instanceof LeafGroupModel) {
						groupables.put("", new LeafGroupList((LeafGroupModel) curModel));
						branchNames.addElement("");
					}
				}
				// A model that starts a new chain gets no creator and an empty key name; with a
				// previous model the result is left as the initializer returned it.
				if (curModel != null && prevModel == null) {
					curModel.setID(id);
					curModel.setModelCreater(null);
					curModel.setKeyName("");
				}
				// The model at index 0, or the first one built while no root exists, becomes the
				// returned root.
				if (index == 0 || reportModel == null) {
					reportModel = curModel;
				}
				// Index advances only for a new chain, so a container model added under an
				// inherited chain takes no index of its own.
				if (prevModel == null) {
					index++;
				}
				// The first group is handed to the break-container loop, which builds the
				// remaining levels beneath this model.
				cur = next;
				prevModel = curModel;
			} else if (container instanceof JetRptChartPlatform
					|| container instanceof JetRptMap) {
				// Charts and maps describe their grouping as a GroupStructionInfo chain on the run
				// info, so their levels are built here and cur is set to null to skip the loop.
				// For example, root info R with child A and grandchild B gives the container model
				// at index 0, A at index 1, and B, which has no child, as the leaf at index 2.
				GroupStructionInfo groupInfo = containerRunInfo.getGroupInfo();
				GroupStructionInfo nextGroupInfo = groupInfo.getChild();
				if (nextGroupInfo != null) {
					curModel = JGroupInitializer.createGroupModel(container, prevModel,
									index, false, specInfo);
				} else {
					curModel = JGroupInitializer.createGroupModel(container, prevModel,
									index, true, specInfo);
					if (curModel instanceof LeafGroupModel) {
						groupables.put("", new LeafGroupList((LeafGroupModel) curModel));
						branchNames.addElement("");
					}
				}
				if (curModel != null && prevModel == null) {
					curModel.setID(id);
					curModel.setModelCreater(null);
					curModel.setKeyName("");
				}
				if (index == 0 || reportModel == null) {
					reportModel = curModel;
				}
				if (prevModel == null) {
					index++;
				}
				cur = null;
				prevModel = curModel;
				groupInfo = nextGroupInfo;
				while (groupInfo != null) {
					nextGroupInfo = groupInfo.getChild();
					if (nextGroupInfo != null) {
						curModel = JGroupInitializer.createGroupModel(groupInfo,
								nextGroupInfo, prevModel, index, false, specInfo);
					} else {
						curModel = JGroupInitializer.createGroupModel(groupInfo,
								nextGroupInfo, prevModel, index, true, specInfo);
						groupables.put("", new LeafGroupList((LeafGroupModel) curModel));
						branchNames.addElement("");
					}
					if (curModel != null) {
						curModel.setID(id);
						// Each level records its GroupStructionInfo as creator and takes that
						// info's key name.
						curModel.setModelCreater(groupInfo);
						curModel.setKeyName(groupInfo.getKeyName());
					}
					index++;
					prevModel = curModel;
					groupInfo = nextGroupInfo;
				}
			} else if (container instanceof JetRptSectionObject) {
				// Section objects start the loop at their page panel, which is treated as the
				// outermost break level.
				cur = ((JetRptSectionObject) container)
						.getPage();
			} else {
				// Any other container is a single leaf built straight from the container, and the
				// result is used as a LeafGroupModel without a type check.
				curModel = JGroupInitializer.createGroupModel(container, prevModel,
								index, true, specInfo);
				{
					groupables.put("", new LeafGroupList((LeafGroupModel) curModel));
					branchNames.addElement("");
				}
				if (curModel != null && prevModel == null) {
					curModel.setID(id);
					curModel.setModelCreater(null);
					curModel.setKeyName("");
				}
				if (index == 0 || reportModel == null) {
					reportModel = curModel;
				}
				if (prevModel == null) {
					index++;
				}
				cur = null;
			}

			// Builds one model per group panel or section page panel. When a branch reaches its
			// leaf, saved parallel siblings are popped and built, and the walk goes on inside any
			// parallel group found among them.
			while (cur != null) {
				next = cur.nextBreakContainer();
				// Break containers that are not group panels are skipped, so next is the following
				// group panel or null when cur is the innermost level.
				while (next != null && !(next instanceof JetRptGroupPanel)) {
					next = next.nextBreakContainer();
				}
				if (cur instanceof JetRptGroupPanel
						|| cur instanceof JetRptSectionPagePanel) {
					String branchName = null;
					// A parallel group panel opens a named branch. Its parent branch comes from
					// the previous model's creator through getBrachFromGroup, and the previous
					// model is tagged with this branch name; with no previous model, the branch
					// counts as its own parent.
					if (cur instanceof JetRptParallelGroupPanel) {
						branchName = ((JetRptParallelGroupPanel) cur).branchName
								.get();
						String parentBranch = null;
						boolean isParentCurSame = false;
						if (prevModel != null) {
							parentBranch = getBrachFromGroup(
									(JetRptGroupPanel) prevModel
											.getModelCreater(), branchName,
									universe, containerDirectInfo);
							isParentCurSame = parentBranch.equals(branchName);
							((ParaGroupModel) prevModel)
									.setBranchName(branchName);
						} else {
							parentBranch = branchName;
							isParentCurSame = true; // 此处应也算同层级
						}

						// 分叉节点内部的分叉嵌套，仅记录其末尾的分叉节点
						if (nameToParallelNames.get(parentBranch) == null) {
							// The parallel names are recorded only for the first fork seen under a
							// parent branch. When parent and current names match, the current
							// panel's parallel nodes are stored. Otherwise the previous group
							// panel's nodes are stored, or, for a section object whose previous
							// model has no creator, its first-level parallel branch names.
							if (isParentCurSame) {
								nameToParallelNames.put(parentBranch, cur
										.getParallelNodes());
							} else {
								JetRptGroupPanel gp = null;
								if (prevModel != null) {
									gp = (JetRptGroupPanel) prevModel
											.getModelCreater();
									if (gp == null) {
										if (container instanceof JetRptSectionObject) {
											Vector paraNodes = ((SectionObjectLogic) ReportTools
													.getDataContainerLogic(container))
													.getBranchNamesInFirstLevelParallelNode((JetRptSectionObject) container);
											nameToParallelNames.put(parentBranch, paraNodes);
										}
									} else {
										nameToParallelNames.put(parentBranch, gp
												.getParallelNodes());
									}
								}

							}
						}
						// A sibling means another parallel branch starts from the same point: it
						// is pushed for later, and the model it must attach to is recorded once
						// under the parent branch name.
						Object sibling = cur.getSiblingContainer(null);
						if (sibling != null) {
							siblingStack.push(sibling);
							if (prevModels.get(parentBranch) == null) {
								if (prevModel instanceof ParaGroupModel
										&& ((ParaGroupModel) prevModel)
												.getBrother() != null) {
									// 如果是一级分叉头的二级group头，其brother已经赋值了
									prevModels.put(parentBranch, ((ParaGroupModel) prevModel)
													.getBrother());
								} else {
									// 同一层级的节点，与所处的parentBranch一致
									prevModels.put(parentBranch, prevModel);
								}
							}
						}
					}
					// With an inner group still to come, this level gets a non-leaf model, built
					// from the group panel or, for a page panel, from the container.
					if (next != null) {
						if (cur instanceof JetRptGroupPanel) {
							curModel = JGroupInitializer.createGroupModel(
									(JetRptGroupPanel) cur, prevModel, index,false, specInfo);
						} else if (cur instanceof JetRptSectionPagePanel) {
							curModel = JGroupInitializer.createGroupModel(container, prevModel, index,
											false, specInfo);
						}
					} else {
						// At the innermost level, decide whether the leaf splits into parallel
						// details: a section page panel asks the section logic for first-level
						// parallel nodes, and a group panel asks itself.
						boolean hasParraNodes = false;
						if (cur instanceof JetRptSectionPagePanel
								&& container instanceof JetRptSectionObject) {
							SectionObjectLogic secLogic = (SectionObjectLogic) ReportTools.getDataContainerLogic(container);
							hasParraNodes = secLogic
									.hasFirstLevelParallelNode((JetRptSectionObject) container);
						} else {
							hasParraNodes = ((JetRptGroupPanel) cur)
									.hasParallelNodes();
						}
						if (hasParraNodes) {
							// siblingD lists this level's parallel detail panels, possibly
							// followed by a parallel group panel.
							Vector siblingD = new Vector();
							if (cur instanceof JetRptGroupPanel) {
								siblingD = cur.getDetails_Groups(null);
							} else if (cur instanceof JetRptSectionPagePanel
									&& container instanceof JetRptSectionObject) {
								SectionObjectLogic secLogic = (SectionObjectLogic) ReportTools.getDataContainerLogic(container);
								siblingD = secLogic
										.getFirstLevelParallelNode(
												(JetRptSectionObject) container,
												null);
							}
							int iSize = siblingD.size();
							Vector detailnames = new Vector();
							branchName = "";
							int dealDetail = 0;
							JetRptParallelGroupPanel siblingG = null;
							// Each detail becomes a leaf model at index + i: the first becomes
							// curModel and the rest are added to it as siblings under their branch
							// names. The scan stops at the first parallel group panel, which is
							// built later from the stack.
							for (int i = 0; i < iSize; i++) {
								Object curElement = siblingD.elementAt(i);
								if (curElement instanceof JetRptParallelDetailPanel) {
									branchName = ((JetRptParallelDetailPanel) curElement).branchName
											.get();
									GroupModel sibDetail = null;
									if (cur instanceof JetRptGroupPanel) {
										sibDetail = JGroupInitializer
												.createGroupModel(
														(JetRptGroupPanel) cur,
														prevModel, index + i,
														true, specInfo);
									} else {
										sibDetail = JGroupInitializer.createGroupModel(
												container, prevModel, index + i, true,
												specInfo);
									}
									if (i != 0) {
										((ParaGroupModel) curModel).addSibling(
												branchName,
												(ParaGroupModel) sibDetail);
										// Under a section page panel, each extra detail also
										// points back to the first detail as its brother.
										if (cur instanceof JetRptSectionPagePanel
												&& container instanceof JetRptSectionObject) {
											((ParaGroupModel) sibDetail)
													.setBrother((ParaGroupModel) curModel);
										}
									} else {
										curModel = sibDetail;
									}
									sibDetail.setID(id);
									if (cur instanceof JetRptGroupPanel) {
										sibDetail.setModelCreater(cur);
										sibDetail.setKeyName(cur.getInstName());
									} else {
										sibDetail.setModelCreater(null);
										sibDetail.setKeyName("");
									}
									((ParaGroupModel) sibDetail)
											.setBranchName(branchName);
									// Every detail leaf is registered in groupables and
									// branchNames under its own branch name.
									groupables.put(branchName,
											new LeafGroupList(
													(ParaLeafGroupModel) sibDetail));
									branchNames.addElement(branchName);
									detailnames.add(branchName);
									// dealDetail counts the elements consumed so far; after
									// details at i = 0 and i = 1 it is 2.
									dealDetail = i + 1;
								} else {
									// On reaching a parallel group, the detail names collected so
									// far are dropped, because the group's own parallel nodes
									// describe that fork instead.
									detailnames.removeAllElements();
									siblingG = (JetRptParallelGroupPanel) curElement;
									String ppB = null;
									if (cur instanceof JetRptGroupPanel) {
										ppB = getBrachFromGroup(
												(JetRptGroupPanel) cur,
												branchName, universe,
												containerDirectInfo);
									} else {
										ppB = getBrachFromGroup(null,
												branchName, universe,
												containerDirectInfo);
									}
									// The first model seen for the group's parent branch is
									// recorded, so the branch popped later attaches to it.
									if (ppB != null
											&& prevModels.get(ppB) == null) {
										prevModels.put(ppB, curModel);
									}
									break;
								}
							}
							// The details took indexes index through index + dealDetail - 1, and
							// index is left on the last of them for the shared increment below.
							// For example, index 3 with two details uses 3 and 4, sets index to 4,
							// and the group-panel increment gives 5.
							index = index + dealDetail - 1;

							String parentBranch = null;
							boolean isParentCurSame = false;
							// The details' parent branch is resolved from the panel that created
							// curModel, falling back to the last branch name with its last
							// dot-separated part removed.
							parentBranch = getBrachFromGroup(
									(JetRptGroupPanel) curModel
											.getModelCreater(), branchName,
									universe, containerDirectInfo);
							isParentCurSame = parentBranch.equals(branchName);
							// With no parallel group, the collected detail names become the parent
							// branch's parallel names; otherwise the group is pushed for later and
							// curModel becomes its attachment point.
							if (siblingG == null) {
								nameToParallelNames.put(parentBranch,
										detailnames);
							} else {
								prevModel = curModel;
								if (prevModel != null) {
									if (isParentCurSame) {
										nameToParallelNames.put(parentBranch, siblingG.getParallelNodes());
									}else{
										JetRptGroupPanel gp = (JetRptGroupPanel) prevModel
												.getModelCreater();
										if (gp == null) {
											if (container instanceof JetRptSectionObject) {
												SectionObjectLogic secLogic = (SectionObjectLogic) ReportTools.getDataContainerLogic(container);
												Vector paraNodes = secLogic
														.getBranchNamesInFirstLevelParallelNode((JetRptSectionObject) container);
												nameToParallelNames.put(parentBranch, paraNodes);
											}
										} else {
											nameToParallelNames.put(parentBranch, gp.getParallelNodes());
										}
									}
								}
								siblingStack.push(siblingG);
								if (prevModels.get(parentBranch) == null) {
									prevModels.put(parentBranch, prevModel);
								}
							}

						}
						else if (cur instanceof JetRptGroupPanel) {
							// A leaf with no parallel details is registered under the panel's
							// parallel detail name: as a ParaLeafGroupModel when its type is 5,
							// else as a LeafGroupModel.
							curModel = JGroupInitializer.createGroupModel(
									(JetRptGroupPanel) cur, prevModel, index,
									true, specInfo);
							if (curModel.getType() == 5) {
								branchName = ((JetRptGroupPanel) cur)
										.getParallelDetailName();
								groupables.put(branchName,
										new LeafGroupList(
												(ParaLeafGroupModel) curModel));
								branchNames.addElement(branchName);
							} else {
								branchName = ((JetRptGroupPanel) cur)
										.getParallelDetailName();
								groupables.put(branchName,
										new LeafGroupList(
												(LeafGroupModel) curModel));
								branchNames.addElement(branchName);
							}
						} else {
							/* maybe secObj or PageComp ,no canBeParallels */
							curModel = JGroupInitializer.createGroupModel(container,
											prevModel, index, true, specInfo);
							// The container-built model is registered under the empty name only
							// when it is a LeafGroupModel.
							if (curModel instanceof LeafGroupModel) {
								groupables.put("", new LeafGroupList((LeafGroupModel) curModel));
								branchNames.addElement("");
							}
						}
					}
					// A group panel becomes the creator and key of its model; a section page
					// panel's model is cleared of creator and key only when it starts the chain.
					if (curModel != null) {
						curModel.setID(id);
						if (cur instanceof JetRptGroupPanel) {
							curModel.setModelCreater(cur);
							curModel.setKeyName(cur.getInstName());
						} else if (cur instanceof JetRptSectionPagePanel) {
							if (prevModel == null) {
								curModel.setModelCreater(null);
								curModel.setKeyName("");
							}
						}
					}
					if (index == 0 || reportModel == null) {
						reportModel = curModel;
					}
					// A group panel always takes a new index; a section page panel takes one only
					// when the chain was not inherited.
					if (cur instanceof JetRptGroupPanel
							|| (cur instanceof JetRptSectionPagePanel && !bInherit)) {
						index++;
					}
				}
				// The model just built becomes the parent of the next level.
				prevModel = curModel;
				if (next != null) {
					cur = next;
				} else{
					// At a leaf, saved siblings are popped until one leads to a group panel that
					// the walk can continue in. A detail sibling is built in place and leaves cur
					// null, so popping goes on; an empty stack ends the walk.
					if(siblingStack.size() !=0){
						cur = null;
						while(cur == null && siblingStack.size() !=0){
							Object curObj = siblingStack.pop();
							String name = null;
							if (curObj instanceof JetRptBreakContainer) {
								cur = (JetRptBreakContainer) curObj;
								name = ((JetRptParallelGroupPanel) cur).branchName.get();
							} else {
								name = ((JetRptParallelDetailPanel) curObj).branchName.get();
							}
							JetObject parentObj = null;
							String parentBranch = null;
							// The parent branch comes from the sibling's parent object when it has
							// one. With no parent, the last dot-separated part is removed from the
							// branch name, so a.b.c gives a.b and a name with no dot stays as it
							// is.
							parentObj = (JetObject)((JetObject)curObj).getParent();
							if(parentObj != null){
								if (parentObj instanceof JetRptGroupPanel) {
									parentBranch = getBrachFromGroup(
											(JetRptGroupPanel)parentObj, name, universe,
											containerDirectInfo);
								} else if(parentObj instanceof JetRptNewTable|| parentObj instanceof JetRptSectionPagePanel){
									parentBranch = getBrachFromGroup(null, name, universe,
											containerDirectInfo);
								}
							}else{
								int lastDelim = name.lastIndexOf(".");
								if (lastDelim != -1) {
									parentBranch = name.substring(0, lastDelim);
								} else {
									parentBranch = name;
								}
							}
							// Walk up the dotted parent name until a recorded attachment model is
							// found (a.b.c, then a.b, then a); if none is found, the chain root is
							// used.
							prevModel = (GroupModel)prevModels.get(parentBranch);
							while(prevModel == null){
								int lastDelim = parentBranch.lastIndexOf(".");
								if (lastDelim == -1) {
									break;
								}
								parentBranch = parentBranch.substring(0, lastDelim);
								prevModel = (GroupModel)prevModels.get(parentBranch);
							}
							if(prevModel == null)
								prevModel = reportModel;
							GroupModel curGroupModel = null;
							// 先根据当前groupModel的branchName取上一个groupModel
							// 再根据上一个groupModel取prev
							JetRptGroupPanel gp = ((JetRptGroupPanel) prevModel.getModelCreater());
							// A group sibling gives a non-leaf model and a detail sibling gives a
							// leaf registered under its branch name; both are built from the
							// attachment model's prevGroupModel, so they share its parent.
							if (curObj instanceof JetRptBreakContainer) {
								if (gp == null) {
									curGroupModel = JGroupInitializer
											.createGroupModel(container,
													prevModel.prevGroupModel(),
													index, false, specInfo,
													(JetRptBreakContainer) curObj);
								} else {
									curGroupModel = JGroupInitializer
											.createGroupModel(gp, prevModel
													.prevGroupModel(), index,
													false, specInfo);
								}
							} else {
								if (gp == null) {
									curGroupModel = JGroupInitializer.createGroupModel(
										container, prevModel
												.prevGroupModel(), index, true, specInfo);
									groupables.put(name, new LeafGroupList((ParaLeafGroupModel) curGroupModel));
									branchNames.addElement(name);
								} else {
									curGroupModel = JGroupInitializer
											.createGroupModel(gp, prevModel
													.prevGroupModel(), index,
													true, specInfo);
									groupables.put(name, new LeafGroupList(
											(ParaLeafGroupModel) curGroupModel));
									branchNames.addElement(name);
								}
							}
							if (gp == null) {
								((ParaGroupModel) curGroupModel)
										.setBrother((ParaGroupModel) prevModel);
							}
							((ParaGroupModel) prevModel).addSibling(name,
									(ParaGroupModel) curGroupModel);
							// Each popped sibling is added to the attachment model under its
							// branch name and takes the next index.
							curGroupModel.setID(id);
							curGroupModel.setModelCreater(gp);
							curGroupModel.setKeyName((gp == null) ? "" : gp
									.getInstName());
							((ParaGroupModel) curGroupModel).setBranchName(name);
							index++;
							// A group sibling becomes the new parent. A detail sibling is followed
							// by the rest of its level, which is handled like the first pass over
							// siblingD.
							if (curObj instanceof JetRptBreakContainer) {
								prevModel = curGroupModel;
							} else {
								Vector vecG_D = new Vector();
								if (gp == null) {
									if (container instanceof JetRptSectionObject) {
										SectionObjectLogic secLogic = (SectionObjectLogic) ReportTools.getDataContainerLogic(container);
										vecG_D = secLogic
												.getFirstLevelParallelNode(
														(JetRptSectionObject) container,
														curObj);
									}
								} else {
									// The elements of the popped object's level come from the
									// section logic when there is no creating panel, or from the
									// creating panel's details and groups.
									vecG_D = gp.getDetails_Groups(curObj);
								}
								int iSize = vecG_D.size();
								int dealDetail = 0;
								JetRptParallelGroupPanel siblingG = null;
								for (int i = 0; i < iSize; i++) {
									Object curElement = vecG_D.elementAt(i);
									if (curElement instanceof JetRptParallelDetailPanel) {
										name = ((JetRptParallelDetailPanel) curElement).branchName
												.get();
										GroupModel sibDetail = null;
										if (gp == null) {
											sibDetail = JGroupInitializer.createGroupModel(
											container, prevModel.prevGroupModel(), index + i, true,
											specInfo);
										} else {
											sibDetail = JGroupInitializer.createGroupModel(gp,
													prevModel.prevGroupModel(), index + i, true,
													specInfo);
										}
										((ParaGroupModel) prevModel)
												.addSibling(name,
														(ParaGroupModel) sibDetail);
										if (gp == null) {
											((ParaGroupModel) sibDetail)
													.setBrother((ParaGroupModel) prevModel);
										}
										sibDetail.setID(id);
										sibDetail.setModelCreater(gp);
										sibDetail.setKeyName((gp == null) ? ""
												: gp.getInstName());
										((ParaGroupModel) sibDetail)
												.setBranchName(name);
										groupables
												.put(name,
														new LeafGroupList(
																(ParaLeafGroupModel) sibDetail));
										branchNames.addElement(name);
										dealDetail = i + 1;
									} else {
										// A parallel group among them becomes the next cur, so the
										// walk resumes inside that branch, and the scan stops
										// there.
										cur = (JetRptParallelGroupPanel) curElement;
										name = ((JetRptParallelGroupPanel) curElement).branchName
												.get();
										if (gp == null) {
											curGroupModel = JGroupInitializer
											.createGroupModel(
													container,
													prevModel
															.prevGroupModel(),
													index + i, false, specInfo);
										} else {
											curGroupModel = JGroupInitializer
											.createGroupModel(gp, prevModel
													.prevGroupModel(),
													index + i, false, specInfo);
										}
										((ParaGroupModel) prevModel)
												.addSibling(name,
														(ParaGroupModel) curGroupModel);
										if (gp == null) {
											((ParaGroupModel) curGroupModel)
													.setBrother((ParaGroupModel) prevModel);
										}
										curGroupModel.setID(id);
										curGroupModel.setModelCreater(gp);
										curGroupModel.setKeyName((gp == null) ? "": gp.getInstName());
										((ParaGroupModel) curGroupModel).setBranchName(name);
										dealDetail = i + 1;
										prevModel = curGroupModel;
										break;
									}
								}
								// Here index moves past every consumed element; for example, index
								// 6 with two details becomes 8.
								index = index + dealDetail;
							}
						}
					}else{
						cur = null;
					}
				}
			}
			// The run info's single groupable is set only when the last model built is a leaf;
			// prepareRecordModelInfo then puts an extra column first.
			if (curModel != null && curModel instanceof LeafGroupModel) {
				containerRunInfo.setGroupable(((LeafGroupModel) curModel).getList());
			}
			// The next free index is reported back through the out parameter.
			totalInd[0] = index;
		} catch (UserException ue) {
			// A UserException from the initializer becomes a JRScheduleException with code 225013
			// and the container instance name.
			throw new JRScheduleException(225013, new String[] { container.getInstName() }, ue);
		}
		return reportModel;
	}

	/**
	 * return the FormulaQueue which will be used on GroupModel ,this method
	 * will alter the DataContainerRunInfo's formulas.
	 * 
	 * @exception JRScheduleException
	 *                if there are some exceptions
	 * @return FormulaQueue
	 */

	public FormulaQueue prepareFormulaQueue(
			JetRptDataContainer container,
			DataContainerDirectInfo containerDirectInfo,
			DataContainerFullInfo containerFullInfo,
			DataContainerRunInfo containerRunInfo, Hashtable paramsBuff,
			RptFormulaContainer rfc, HashVector appFormulars)
			throws JRScheduleException {
		String instName = container.getInstName();
		if (JRLog.isTrace(5)) {
			JRLog.trace(5, name() + "... prepareFormulaQueue, for data container [ "
							+ instName + " ] begin...");
		}
		// The chain is walked from the root through nextToMe, collecting each model's full
		// group-by name in order and mapping each named parallel branch to its group index. The
		// root must already be on the run info, since g is used before any null check.
		GroupModel g = containerRunInfo.getGroupModel();
		Vector grouporder = new Vector();
		Hashtable branchToGroupIdx = new Hashtable();
		do {
			String name = g.getFullGroupByName();
			grouporder.addElement(name);
			if (g instanceof ParaGroupModel) {
				if (((ParaGroupModel) g).getBranchName() != null) {
					branchToGroupIdx.put(((ParaGroupModel) g).getBranchName(), new Integer(g.getGroupIndex()));
				}
			}
		} while ((g = g.nextToMe()) != null);

		HashVector frmlsBuff = null;
		FormulaQueue fq = null;

		// With no formula container, or one with no formulas, fq and frmlsBuff stay null and are
		// still stored below, clearing any earlier queue on the run info.
		if (rfc != null) {
			frmlsBuff = rfc.getFormulas();
		}
		if (frmlsBuff != null) {
			// All the formula container setters run before checkDAG. The branch-to-index map is
			// passed only when the chain has named branches, and the field-to-branch map only when
			// the full info has one.
			Hashtable fldToBranch = containerFullInfo.getFldToBranch();
			if (fldToBranch != null) {
				rfc.setFldToBranch(fldToBranch);
			}
			if (branchToGroupIdx.size() > 0) {
				rfc.setBranchToGroupIdx(branchToGroupIdx);
			}

			// Maps formula names to container instance names. Entries naming this container,
			// compared ignoring case, map to the deepest level of the run info's
			// GroupStructionInfo chain; they are skipped when the run info has no group info.
			Hashtable fmlWithoutSecInstName = containerFullInfo.getFmlWithoutSecInstName();
			Hashtable fmlWithoutSec = null;
			if (fmlWithoutSecInstName != null) {
				fmlWithoutSec = new Hashtable();
				Enumeration e = fmlWithoutSecInstName.keys();
				String key = "";
				String value = "";
				while (e.hasMoreElements()) {
					key = (String) e.nextElement();
					value = (String) fmlWithoutSecInstName.get(key);
					if (value.equalsIgnoreCase(instName)) {
						GroupStructionInfo groupInfo = containerRunInfo
								.getGroupInfo();
						if (groupInfo != null) {
							while (groupInfo != null
									&& groupInfo.getChild() != null) {
								groupInfo = groupInfo.getChild();
							}
							fmlWithoutSec.put(key, groupInfo);
						}
					}
				}
			}
			if (fmlWithoutSec != null) {
				rfc.setFmlWithoutSec(fmlWithoutSec);
			}

			Hashtable formulaToSecInstName = containerFullInfo
					.getFormulaToSecInstName();
			// Section and break-container instance names are resolved against this container into
			// report objects.
			Hashtable formulaToSection = ReportTemplateFullParseTool
					.converInstanceNameToRptObject(formulaToSecInstName,
							container);

			/********************* formulaToBreakContainer *******************/
			Hashtable formulaToBreakContainerInstName = containerFullInfo
					.getFormulaToBreakContainerInstName();
			Hashtable formulaToBreakContainer = ReportTemplateFullParseTool
					.converInstanceNameToRptObject(
							formulaToBreakContainerInstName, container);
			rfc.setFormulaToBreakContainer(formulaToBreakContainer);

			/********************** dynamicsummary *********************************/
			Hashtable htDynamicSummary = containerFullInfo.getDynamicSummarys();
			// Only the dynamic summary names, the table's keys, are passed; their values are not
			// used here.
			if (htDynamicSummary != null) {
				Vector vecDSummary = new Vector();
				Enumeration e = htDynamicSummary.keys();
				while (e.hasMoreElements()) {
					vecDSummary.addElement((String) e.nextElement());
				}
				rfc.setDynamicSummary(vecDSummary);
			}

			// The root model and the inherited group index set where the formula container's chain
			// starts.
			rfc.setGroupModel(containerRunInfo.getGroupModel());
			rfc.setRootGMIdx(containerRunInfo.getInheritGroupIdx());

			if (fmlWithoutSec != null) {
				// Expected group infos are added to the container's existing table with putAll,
				// not put in place of it.
				rfc.getHtExpectGroupInfo().putAll(fmlWithoutSec);
			}
			try {
				// checkDAG returns the formula buffer that is stored on the run info; a
				// UserException here becomes code 225021 with the container instance name.
				frmlsBuff = rfc.checkDAG(null, formulaToSection,
						grouporder, paramsBuff, appFormulars);
			}catch (UserException ue) {
				throw new JRScheduleException(
						225021,
						new String[] { instName }, ue);
			}
			fq = rfc.getFormulaQueue();
			containerRunInfo.setFmlToBranch(rfc.getFormulaToBranch());
		}
		// Both are stored even when null; the total-record check in the create*Query methods and
		// prepareRecordModelInfo read them later.
		containerRunInfo.setFormulaQueue(fq);
		containerRunInfo.setFrmlsBuff(frmlsBuff);
		if (JRLog.isTrace(5)) {
			JRLog.trace(5, name() + "... prepareFormulaQueue, for data container [ "
							+ instName + " ] end.");

		}
		return fq;
	}

	private GroupModel getInheritParenteGroupModel(ContainerInfo containerInfo) {
		return null;
	}

	/**
	 * Appends colDesc unless a descriptor with an equal column name is already present; a null
	 * colDesc is ignored. The match uses equals, so names differing only in case count as
	 * different columns, and each call scans the whole vector.
	 */
	private void mergeColDescs(Vector vColDescs, DbColDesc colDesc) {
		if (colDesc == null)
			return;

		boolean bFind = false;
		String s = "";
		for (int i = 0; i < vColDescs.size(); i++) {
			s = ((DbColDesc) vColDescs.elementAt(i)).colName;
			if (colDesc != null) {
				if (colDesc.colName.equals(s)) {
					bFind = true;
					break;
				}
			}
		}

		if (bFind == false) {
			vColDescs.addElement(colDesc);
		}
	}

	/**
	 * return the RecordModelInfo including the DbColDescs of the db fields,
	 * the formula fields and the special formulas of the container.
	 * 
	 * @exception JRScheduleException
	 *                if there are some exceptions while prepared
	 * @see RecordModelInfo#RecordModelInfo
	 * @see DbColDesc
	 */
	public RecordModelInfo prepareRecordModelInfo(JetRptDataContainer container,
			DataContainerDirectInfo containerDirectInfo,
			DataContainerFullInfo containerFullInfo,
			DataContainerRunInfo containerRunInfo)
			throws JRScheduleException {
		// HDS data sets get no record model, and the caller receives null.
		if (containerDirectInfo.getDataSetType() == ContainerInfo.DATASET_HDS) {
			return null;
		}

		if (JRLog.isTrace(5)) {
			String name = name();
			JRLog
					.trace(
							5,
							name
									+ "... prepareRecordModelInfo, for data container [ "
									+ container.getInstName() + " ] begin...");
		}
		Vector specFormulas = containerRunInfo.getSpecFormulas();
		Vector specFormulasGName = containerRunInfo.getSpecFormulasGName();
		// Inherited column descriptors are merged in at the end, and only names not already
		// present are added.
		Vector inheritColDescs = containerRunInfo.getInheritColDescs();
		RecordModelInfo recordModelInfo = null;
		Vector tabFldsBuff = containerFullInfo.getDbFields();

		int specFSize = 0;
		Vector coldescs = new Vector();
		Vector allDbFlds = null;
		if (tabFldsBuff != null) {
			// The db field list is cloned, so the mapping names added below do not change the full
			// info's own vector.
			allDbFlds = (Vector) tabFldsBuff.clone();
		}

		Vector<String> dbFields_self = containerRunInfo.getDbFields_self();
		if (dbFields_self != null) {
			for (String s : dbFields_self) {
				ReportTools.addMappingNames(allDbFlds, s);
			}
		}
		// Column order: formula fields that are group-level values come first, then table fields,
		// then the other formula fields, then the special formula pairs.
		getTabFldsColDescs(coldescs, allDbFlds, getUniverse(), container,
				containerDirectInfo, containerFullInfo, containerRunInfo);
		getFmlFldsColDescs(coldescs, container, containerDirectInfo,
				containerFullInfo, containerRunInfo);
		Vector rmColDescs = (Vector) coldescs.clone();
		specFSize = specFormulas.size();

		{
			int size = rmColDescs.size();
			// Each special formula gives two columns, its value then its group name, interleaved
			// after the base columns; with 3 base columns and 2 special formulas the array has 7
			// slots, with the pairs at 3,4 and 5,6.
			DbColDesc[] descs = new DbColDesc[size + specFSize * 2];
			for (int i = 0; i < size; i++) {
				descs[i] = (DbColDesc) rmColDescs.elementAt(i);
			}
			if (specFSize != 0) {
				for (int i = 0; i < specFSize; i++) {
					descs[size + i * 2] = ((SpecFormula) specFormulas.elementAt(i))
							.getColDesc();
					descs[size + i * 2 + 1] = ((SpecFormulaGroupName) specFormulasGName
							.elementAt(i)).getColDesc();
				}
			}

			int fromEncoding = Converter.UNKNOWN;
			int toEncoding = Converter.UNKNOWN;
			boolean conv = true;
			if (fromEncoding == -1 || toEncoding == -1) {
				conv = false;
			}
			for (int i = 0; i < descs.length; i++) {
				// Columns named in the run info's UTF8 column set are flagged not to encode and
				// not to auto-encode, with the encoding name UTF8.
				if (containerRunInfo.getVUTF8Col().contains(descs[i].colName)) {
					descs[i].setEncode(false);
					descs[i].setNotAutoEncode(true);
					descs[i].setEncodingName("UTF8");
				}
				if (conv) {
					descs[i].setConvertEncoding(fromEncoding, toEncoding);
				}
			}

			// Inherited descriptors go through mergeColDescs, so they are appended only when their
			// column name is new.
			if (inheritColDescs != null && inheritColDescs.size() > 0) {
				Vector tempVec = new Vector();
				for (int i = 0; i < descs.length; i++) {
					tempVec.addElement(descs[i]);
				}

				for (int i = 0; i < inheritColDescs.size(); i++) {
					mergeColDescs(tempVec, (DbColDesc) inheritColDescs
							.elementAt(i));
				}

				descs = (DbColDesc[]) tempVec
						.toArray(new DbColDesc[0]);

			}
			LeafGroupList groupable = containerRunInfo.getGroupable();
			// When the group build left a leaf groupable, a descriptor made as DbColDesc(null, 4,
			// 0, 0, 2) goes first and every other column shifts right by one; for example, 7
			// columns become 8 and the old first column moves to position 1.
			if (groupable != null) {
				DbColDesc[] temp = new DbColDesc[descs.length + 1];
				temp[0] = new DbColDesc(null, 4, 0, 0, 2);
				System.arraycopy(descs, 0, temp, 1, descs.length);
				descs = temp;
			}
			recordModelInfo = new RecordModelInfo(descs);
			recordModelInfo.setGroupable(groupable);
			// The result is stored on the run info as well as returned.
			containerRunInfo.setRecordModelInfo(recordModelInfo);
		}
		if (JRLog.isTrace(5)) {
			String name = name();
			JRLog
					.trace(
							5,
							name
									+ "... prepareRecordModelInfo, for data container [ "
									+ container.getInstName() + " ] end.");
		}

		return recordModelInfo;
	}

	/**
	 * Appends one descriptor per table field name in vtab. It reuses the run info's cached
	 * descriptor for that name, or asks the universe for the field's SQL type, renames it to the
	 * field name and caches it. Because the cache is keyed by name, later calls return the same
	 * descriptor object.
	 */
	private void getTabFldsColDescs(Vector coldescs, Vector vtab,
			JetUUniverse universe, JetRptDataContainer container,
			DataContainerDirectInfo containerDirectInfo,
			DataContainerFullInfo containerFullInfo,
			DataContainerRunInfo containerRunInfo) {
		if (vtab != null) {
			int size = vtab.size();
			String s = null;
			DbColDesc desc = null;
			Hashtable usedColDescs = containerRunInfo.getUsedColDescs();

			for (int i = 0; i < size; i++) {
				s = (String) vtab.elementAt(i);
				desc = (DbColDesc) usedColDescs.get(s);

				if (desc == null) {

					desc = universe.getSQLType(containerDirectInfo.getDataSourceName(), containerDirectInfo
											.getQueryName(), s);
					// getSQLType's result is used with no null check, so every field name must
					// resolve in the container's data source query.
					desc.setColName(s);
					usedColDescs.put(s, desc);
				}
				coldescs.addElement(desc);
			}
		}
	}

	/**
	 * Appends descriptors for compiled formulas; it does nothing unless prepareFormulaQueue left
	 * both a formula buffer and a queue on the run info.
	 */
	private void getFmlFldsColDescs(Vector coldescs,
			JetRptDataContainer container,
			DataContainerDirectInfo containerDirectInfo,
			DataContainerFullInfo containerFullInfo,
			DataContainerRunInfo containerRunInfo) {
		FormulaQueue fq = containerRunInfo.getFormulaQueue();
		HashVector frmlsBuff = containerRunInfo.getFrmlsBuff();
		Hashtable usedColDescs = containerRunInfo.getUsedColDescs();
		if (frmlsBuff != null && fq != null) {
			Vector pageFNameVec = null;
			Vector groupLevelValueVec = null;
			// Page-level formulas are left out and group-level value formulas are moved to the
			// front; HDS data sets use neither list.
			if (containerDirectInfo.getDataSetType() != ContainerInfo.DATASET_HDS) {

				pageFNameVec = fq.getPageLevelFormulaNames();
				groupLevelValueVec = ReportTools.getGroupLevelValue(fq, 0);

			}
			Enumeration e = frmlsBuff.keys();
			while (e.hasMoreElements()) {
				String s = (String) e.nextElement();
				JetRptFormula f = (JetRptFormula) frmlsBuff.get(s);
				if (pageFNameVec != null && pageFNameVec.contains(s)) {
					continue;
				}
				DbColDesc desc = (DbColDesc) usedColDescs.get(s);
				// Descriptors are cached per formula name; on first use the formula's own
				// descriptor is renamed to the formula name and stored.
				if (desc == null) {
					desc = f.getColDesc();
					desc.setColName(s);
					usedColDescs.put(s, desc);
				}
				// A constant formula marks its descriptor constant, and this also applies to a
				// descriptor taken from the cache.
				if (f.isConstant()) {
					desc.setConstant(true);
				}
				// For cross tables, formulas in the queue's CF table get no column, though they
				// were still cached above.
				if (container instanceof JetRptCTCrossTab) {
					Hashtable cfFlms = fq.getCFFormulas();
					if (cfFlms != null && cfFlms.containsKey(s)) {
						continue;
					}
				}
				if (groupLevelValueVec != null && groupLevelValueVec.contains(s)) {
					// add(0, ...) puts each group-level value formula at the head, so among
					// several of them the one enumerated last comes first.
					coldescs.add(0, desc);
				} else {
					coldescs.addElement(desc);
				}
			}
		}

	}

	/**
	 * Attaches sort groups to leaf models once the chain and groupables exist. A root whose type
	 * is not 5 gets one sort group on its single leaf, and only when groupables has fewer than two
	 * entries. A root of type 5 on a section object gets one sort group per branch name returned
	 * by createSortGroups.
	 */
	void setSortGroupInLeaf(JetRptDataContainer container, DataContainerDirectInfo containerDirectInfo,
			DataContainerFullInfo containerFullInfo, DataContainerRunInfo containerRunInfo, GroupModel groupModel,
			Hashtable paramsBuff) {
		// create sort group , set to LeafModel,
		JGroupInitializerSpecInfo specInfo = new JGroupInitializerSpecInfo(
						this.universe, containerDirectInfo.getDataSetType(),
						containerDirectInfo.getDataSourceName(), containerDirectInfo
								.getQueryName(), containerDirectInfo.getBLName(), containerDirectInfo
								.getScopeType(), this.rptReport, containerDirectInfo.isParallel(), paramsBuff);
		specInfo.setDynamicSummarys(containerFullInfo.getDynamicSummarys());
		specInfo.setGroupInfo(containerRunInfo.getGroupInfo());
		specInfo.setSortInfoByOther(null);

		specInfo.setSpecFormulaGNameVec(containerRunInfo.getSpecFormulasGName());
		specInfo.setSpecFormulaVec(containerRunInfo.getSpecFormulas());

		specInfo.setUsedColDescs(containerRunInfo.getUsedColDescs());

		JetRptSectionObject secObj = null;
		if (container instanceof JetRptSectionObject) {
			secObj = (JetRptSectionObject) container;
		}
		// With no next model, the root itself is the leaf; otherwise the chain's leaf is used.
		GroupModel cur = groupModel.nextGroupModel();
		LeafGroupModel leafModel = null;
		ParaLeafGroupModel paraLeafModel = null;
		JetUUniverse universe = getUniverse();
		Hashtable groupables = containerRunInfo.getGroupables();

		if (groupModel.getType() != 5) {
			if (cur == null) {
				leafModel = (LeafGroupModel) groupModel;
			} else {
				leafModel = (LeafGroupModel) groupModel.getLeaf();
			}

			if (groupables.size() < 2 && leafModel != null) {
				GroupModel afterAllModel = JGroupInitializer.createSortGroup(container, universe, specInfo);
				if (afterAllModel != null) {
					leafModel.setSortGroupInLeaf(afterAllModel);
				}
			}
		} else {
			if (secObj != null) {
				Hashtable sortGM = JGroupInitializer.createSortGroups(secObj, universe, specInfo);
				Enumeration e = sortGM.keys();
				while (e.hasMoreElements()) {
					String name = (String) e.nextElement();
					// A branch with no groupables entry falls back to the root's leaf, and a sort
					// group already set on a leaf is never replaced.
					LeafGroupList paraLeafList = (LeafGroupList) groupables.get(name);
					if (paraLeafList != null) {
						paraLeafModel = (ParaLeafGroupModel) paraLeafList.getLeafModel();
					} else {
						paraLeafModel = (ParaLeafGroupModel) groupModel.getLeaf();
					}
					if (paraLeafModel != null && paraLeafModel.getSortGroupInLeaf() == null) {
						paraLeafModel.setSortGroupInLeaf((ParaGroupModel) sortGM.get(name));
					}
				}
			}
		}
	}
	
	/**
	 * A parallel group panel gives its own branch name. Another panel that is not a report panel
	 * gives the full name of the HDS table that owns its group-by field. Otherwise the child name
	 * with its last dot-separated part removed is used, so orders.items.rows gives orders.items
	 * and a name with no dot is returned as it is. The result is null when nothing applies and
	 * branchNameChild is null.
	 */
	private String getBrachFromGroup(JetRptGroupPanel rptgroup ,String branchNameChild  ,JetUUniverse universe , DataContainerDirectInfo containerDirecInfo){
		String branchName = null;
		if(rptgroup != null){
			if(rptgroup instanceof JetRptParallelGroupPanel){
				branchName = ((JetRptParallelGroupPanel)rptgroup).branchName.get();
			}else if (!(rptgroup instanceof JetRptReportPanel)){
				String grpFld = JGroupInitializer.
				getBasedGroupByInfofromGroupPanel(rptgroup, universe, containerDirecInfo.getDataSourceName(), 
						containerDirecInfo.getQueryName(),
						containerDirecInfo.getBLName(),containerDirecInfo.getScopeType() );
				JetUResourceEntity urs = null;
				Object entity = ReportTools.getResourceEntity(universe, containerDirecInfo
						.getDataSourceName(), containerDirecInfo.getQueryName(),
						grpFld, containerDirecInfo.getBLName(), false);
                if (entity instanceof JetUResourceEntity)
                	urs = (JetUResourceEntity)entity;
                // Only an HDS field yields a name, and its parent is cast to JetUHDSTable.
                if(urs != null && urs instanceof JetUHDSField){
                	branchName = ((JetUHDSTable)urs.getParent()).getFullName();
                }
			}
		}
		if(branchName == null && branchNameChild != null){
			int lastDelim = branchNameChild.lastIndexOf(".");
			if (lastDelim != -1) {
				branchName = branchNameChild.substring(0, lastDelim);
			} else {
				branchName = branchNameChild;
			}
		}
		return branchName;
	}

	public JetUUniverse getUniverse() {
		return universe;
	}

	public JetRptReport getReport() {
		return rptReport;
	}

	String name() {
		String rptInfo = "";
		if (rptInfo != null && rptInfo.length() > 0) {
			rptInfo = "of " + rptInfo;
		}
		return "SQueryBuilder " + rptInfo + " ";
	}

	/**
	 * Copies the environment's parameter entries into a new Hashtable, so the query builders never
	 * add to or remove from the environment's map; a null map gives an empty table. Hashtable.put
	 * throws on a null key or value, so the map must have neither.
	 */
	private Hashtable getParameters() {
		Hashtable paramsBuffer = new Hashtable();
		Map map = this.engineEnv.getParamBuf();

		if (map == null) {
			return paramsBuffer;
		} else {
			String[] names = (String[]) map.keySet().toArray(new String[0]);
			Object value;

			for (int i = 0; i < names.length; i++) {
				value = map.get(names[i]);
				paramsBuffer.put(names[i], value);
			}
		}
		return paramsBuffer;
	}

	/**
	 * Must be called before createGroupQuery or createCrosstabQuery for the set name to appear in
	 * their option's report name.
	 */
	public void setRptSetName(String strRptSetName) {
		this.strRptSetName = strRptSetName;
	}

	/**
	 * Runs the same steps as createGroupQuery, but the query gets a CrossTableModel instead of the
	 * group model and no special formulas, and its option also carries maxRecords. It returns null
	 * when the run info refuses a query.
	 */
	public JCrossTableQuery createCrosstabQuery(JetRptCTCrossTab crosstab,
			DataContainerDirectInfo containerDirectInfo,
			DataContainerFullInfo containerFullInfo,
			DataContainerRunInfo containerRunInfo) throws JRScheduleException {

		JCrossTableQuery ctQuery = null;
		boolean canGetGroupQuery = containerRunInfo.canGetQuery();

		if (canGetGroupQuery) {
			try {
				// get parameters
				Hashtable paramsBuff = getParameters();

				// setModel
				GroupModel groupModel = null;
				groupModel = createGroupModel(crosstab, containerDirectInfo,
						containerFullInfo, containerRunInfo, paramsBuff);
				containerRunInfo.setGroupModel(groupModel);

				// setFormulaMap
				RptFormulaContainer fContainer = containerFullInfo
						.getParseEngine().getFormulaContainer();
				FormulaQueue formulaqueue = prepareFormulaQueue(crosstab,
						containerDirectInfo, containerFullInfo,
						containerRunInfo, paramsBuff, fContainer, null);
				containerRunInfo.setFormulaQueue(formulaqueue);

				// prepare sort group in leaf
				setSortGroupInLeaf(crosstab, containerDirectInfo,
						containerFullInfo, containerRunInfo, groupModel,
						paramsBuff);

				// setModel
				RecordModelInfo recordModelInfo = prepareRecordModelInfo(
						crosstab, containerDirectInfo, containerFullInfo,
						containerRunInfo);
				groupModel.setRecordModelInfo(recordModelInfo);

				// prepare query
				ctQuery = this.queryFactory.createCrossTabQuery();
				// The cross-table layout is read from the crosstab's own field infos and does not
				// depend on the group model built above.
				ctQuery.setCrossTalbeModel(getCrosstabModel(crosstab,
						containerDirectInfo));

				// setFormulaQueue
				ctQuery.setFormulaQueue(formulaqueue);
				ctQuery.setJavaFormula(containerRunInfo.getJavaFormula());

				// parameter value
				ParameterValueList list = new ParameterValueList();
				if (paramsBuff != null && !paramsBuff.isEmpty()) {
					Enumeration en = paramsBuff.keys();
					while (en.hasMoreElements()) {
						String name = (String) en.nextElement();
						ParamDesc pd = (ParamDesc) paramsBuff.get(name);
						list.addParameterValue(pd);
					}
				}
				ctQuery.setParameterValues(list);

				// prepare option
				String dataSourceName = containerDirectInfo.getDataSourceName();
				String queryName = containerDirectInfo.getQueryName();
				CrossTableQueryOption option = new CrossTableQueryOption();
				int maxDuration = 0;
				int maxRows = 0;
				String dmtFile = null;
				JetUQueriable query = this.universe.getQueriableByResourceName(
						dataSourceName, queryName);
				if (query != null) {
					maxDuration = query.getMaxDuration();
					maxRows = query.getMaxRows();
				}

				if ((maxDuration > 0 || maxRows > 0)
						&& (Env.alwaysShowDMRecord) == true) {
					dmtFile = DM.getDMTPath(this.universe.getName(),
							dataSourceName, queryName);
				}

				JetRptReport report = this.getReport();
				JetRptDataSet dataSet = (JetRptDataSet) ReportTools
						.getDataSet(crosstab);
				// Unlike the group query option, this one also takes maxRecords, which must be
				// non-null here.
				option.setMaxRecords(dataSet.maxRecords.longValue());
				if (dataSet.recordsPerPage != null) {
					option.setRecordsPerPage(dataSet.recordsPerPage
							.longValue());
				}
				if (dataSet.maxPageNumber != null) {
					option.setMaxPageNumber(dataSet.maxPageNumber.longValue());
				}

				option.setMaxDuration(maxDuration);
				option.setDmtFile(dmtFile);
				String rptSetInstName = this.strRptSetName;
				String rptDisName = this.getReport().getDisplayName();
				JetRptDataSet rptDisDataset = dataSet;
				String dataSetDisName = rptDisDataset.getDisplayName();
				option.setReportName("[" + rptSetInstName + "]" + ".[" + rptDisName + "]"
								+ ".[" + dataSetDisName + "]");

				// TotalRecord
				boolean hasTotalRecord = containerDirectInfo.hasSpecFldsForTotal();
				if (!hasTotalRecord) {
					HashVector frmlBuff = containerRunInfo.getFrmlsBuff();
					if (frmlBuff != null) {
						if (ReportTools.hasTotalRecordInFormulas(frmlBuff)) {
							hasTotalRecord = true;
						}
					}
				}

				if (hasTotalRecord) {
					option.setNeedCountTotalRecord(true);
				}

				option.setSingleThread(this.engineEnv.isSingleThread());
				ctQuery.setOption(option);

			} catch (DSException dse) {
				throw new JRScheduleException(
						225001,
						new String[] { " DataContainer ["
								+ crosstab.getInstName() + "]" }, dse);
			}
		}

		if (JRLog.isTrace(5)) {
			String name = name();
			JRLog.trace(5, name + "... createCrosstabQuery, for data container [ "
							+ crosstab.getInstName() + " ] end.");
		}

		return ctQuery;
	}

	/**
	 * Turns the crosstab's column, row and summary field infos into parallel lists. X holds the
	 * column headers with their sort orders at matching positions, Y holds the row headers with
	 * theirs, and each aggregate column name is paired with its function at the same position.
	 */
	private CrossTableModel getCrosstabModel(JetRptCTCrossTab crosstab,
			DataContainerDirectInfo dirInfo) throws JRScheduleException {
		CrossTableModel ctModel = new CrossTableModel();
		CrosstableInfo ctInfo = CrosstableInfo
				.getCrosstableInfo(crosstab);

		Vector sumInfos = ctInfo.getSummaryFldInfos();
		Vector colInfos = ctInfo.getColumnFldInfos();
		Vector rowInfos = ctInfo.getRowFldInfos();
		boolean isHorizontal = ctInfo.isHorizontal();

		Vector<String> xColunmNames = new Vector<String>();
		Vector<Integer> xColumnOrderBy = new Vector<Integer>();
		Vector<String> yColumnNames = new Vector<String>();
		Vector<Integer> yColumnOrderBy = new Vector<Integer>();
		Vector<String> aggColumnNames = new Vector<String>();
		Vector<String> aggFunctions = new Vector<String>();

		for (int i = 0; i < colInfos.size(); i++) {
			CTHdFldInfo cInfo = (CTHdFldInfo) colInfos.get(i);
			xColunmNames.add(cInfo.getRuntimeColumnName());
			xColumnOrderBy.add(Integer.valueOf(cInfo.get_sortOrder()));
		}

		for (int i = 0; i < rowInfos.size(); i++) {
			CTHdFldInfo rInfo = (CTHdFldInfo) rowInfos.get(i);
			yColumnNames.add(rInfo.getRuntimeColumnName());
			yColumnOrderBy.add(Integer.valueOf(rInfo.get_sortOrder()));
		}

		for (int i = 0; i < sumInfos.size(); i++) {
			CTSumFldInfo sInfo = (CTSumFldInfo) sumInfos.get(i);
			aggFunctions.add(sInfo.get_aggFunc());
			aggColumnNames.add(sInfo.getRuntimeColumnName());
		}

		// Vertical layout is the inverse of the info's horizontal flag.
		ctModel.setVerticalLayout(!isHorizontal);
		ctModel.setAggColumnNames(aggColumnNames);
		ctModel.setAggFunctions(aggFunctions);
		ctModel.setXColumnOrderBy(xColumnOrderBy);
		ctModel.setXColunmNames(xColunmNames);
		ctModel.setYColumnNames(yColumnNames);
		ctModel.setYColumnOrderBy(yColumnOrderBy);
		ctModel.setRowTotalOnTop(crosstab.rowTotalOnTop.get());
		ctModel.setColumnTotalOnLeft(crosstab.columnTotalOnLeft.get());

		// get rptformula from fml set
		Hashtable<String, Vector<JetRptFormula>> cfRptFormulas = new Hashtable<String, Vector<JetRptFormula>>();
		// Each crosstab field with conditional formulas gets a position key. Aggregate fields use
		// xdepth^ydepth^index, for example 1^2^0, and header fields use 1 for an X header or 0
		// otherwise, then ^depth, for example 1^2.
		Hashtable cfFormulas = dirInfo.getCtFldToFml();
		Enumeration e = cfFormulas.keys();
		String key;
		String delimiter = "^";
		JetRptReport rpt = JetRptReport.getReport(crosstab);
		JetRptReportUFormulaSet rptFmlSet = rpt.getUFormulaSet(dirInfo.getDataSourceName());
		while (e.hasMoreElements()) {
			String fldInstName = (String) e.nextElement();
			Vector cfFormulaMappingNames = (Vector) cfFormulas.get(fldInstName);
			Object fld = crosstab.nameToObject(fldInstName);
			if (fld instanceof JetRptCTAggField) {
				JetRptCTAggField f = (JetRptCTAggField) fld;
				key = "" + f.xdepth.get() + delimiter + f.ydepth.get()+delimiter+f.index.get();
			} else if (fld instanceof JetRptCTHdDBField) {
				JetRptCTHdDBField f = (JetRptCTHdDBField) fld;
				key = (f.isXheader.get()?"1":"0") + delimiter + f.depth.get();
			} else {
				// Any other field type stops the build with a JRScheduleException.
				throw new JRScheduleException(new Exception(fld + " is neither a JetRptCTAggField nor JetRptCTdDBField"));
			}

			Vector<JetRptFormula> rptFmls = new Vector<JetRptFormula>();
			// Formula names are looked up in the report's formula set for the data source; names
			// that are not found add null entries, so positions stay aligned with the mapping
			// names.
			for (int i = 0; i < cfFormulaMappingNames.size(); i++) {
				String fName = (String) cfFormulaMappingNames.get(i);
				JetRptFormula rptFormula = getRptFormula(rptFmlSet, fName);
				rptFmls.add(rptFormula);
			}
			cfRptFormulas.put(key, rptFmls);
		}

		ctModel.setCfTable(cfRptFormulas);
		return ctModel;
	}

	/**
	 * Searches the formula set's children in order for a JetUFormula whose resource name equals
	 * fName ignoring case, and returns the first match's report formula. It returns null when the
	 * set is null or nothing matches.
	 */
	private JetRptFormula getRptFormula(JetRptReportUFormulaSet rptFmlSet,
			String fName) {
		if (rptFmlSet != null) {
			Vector children = rptFmlSet.getChildren();
			for (int i = 0; i < children.size(); i++) {
				Object obj = children.get(i);
				if (obj instanceof JetUFormula
						&& ((JetUFormula) obj).getResourceName()
								.equalsIgnoreCase(fName)) {
					JetUFormula uf = (JetUFormula) obj;
					return uf.getRptFormula();
				}
			}
		}
		return null;
	}
}
