package jet.rptservice.engine.infocenter;

import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.api.exception.JRScheduleException;
import jet.dataengine.groupengine.GroupModel;
import jet.report.OnScreenFilter;
import jet.rptengine.JSubLinkContainer;
import jet.rptservice.engine.infocenter.DataContainerNode;
import jet.rptservice.engine.infocenter.GoToInfoCenter;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.ReportRunInfo;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.util.MemoryCacheConditionCtrlExpander;
import jet.reportLogic.objectInfo.SubRptParamInfo;
import jet.rptengine.JReportEngine;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import jet.rptservice.util.ReportTools;
import java.util.Map;
import java.util.Vector;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptSectionObject;
import jet.report.table.JetRptNewTable;
import jet.bean.JREngine;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.formula.FormulaQueue;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptObject;
import jet.report.JetRptSortContainer;
import jet.report.JetRptSubReport;
import jet.reportLogic.objectInfo.NavigatorInfo;
import jet.reportLogic.service.ActionManagerForService;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.ContainerInfo;
import jet.rptengine.JSubReportEngine;
import jet.rptservice.engine.JSubRptSetEngine;
import jet.rptservice.util.SubReportCheckTool;
import jet.rptservice.util.SubRptLoader;
import jet.rptservice.api.design.LinkRecordInfo;
import jet.rptservice.api.infocenter.InfoCenterProvider;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.JSubRptSetEngine;
import jet.rptservice.engine.accessor.cube.DimensionNameManager;
import jet.rptservice.pub.MappingFieldContainer;
import jet.rptservice.pub.MasterDetailInfo;
import jet.util.RuntimeInfo;

public class ReportViewCenter implements IReportViewCenter {

	private MasterDetailInfo masterDetailInfo;

	private ActiveMastDetailExecutor masterExecutor;

	private HashMap rptSortContainers;

	private String viewName;

	private ReportCenter rptCenter;

	/** The view as the report set holds it. */
	private JetRptReport oriView;

	private JReportEngine viewEngine;

	private LinkInfo linkInfo;

	private JSubLinkContainer subLinkContainer;

	private SubRptParamInfo subRptParamInfo;

	private HashMap<String, IBooleanExpression> hmBrowseFilter;

	private HashMap<String, JetRptSortContainer> hmBrowseSort;

	private Hashtable<String, SortInfo> htSortInfoByOther;

	/** The values chosen in each filter control. */
	private HashMap<JetRptFilterControl, List<String>> hmFCValues = new HashMap<JetRptFilterControl, List<String>>();

	/** The current values of the view's components, by component name. */
	private HashMap<String, List> hmCurrValues = new HashMap<String, List>();

	/** The run-time information of each data container, by container name. */
	private Hashtable<String, ContainerInfo> htContainerInfo = new Hashtable<String, ContainerInfo>();

	/** The engines of the view's subreports, by subreport name. */
	private Hashtable<String, JSubReportEngine> htSubEngine = new Hashtable<String, JSubReportEngine>();

	/** The engines of the report sets of the subreports the view shares with others. */
	private Vector<JSubRptSetEngine> sharedSubEngines = new Vector<JSubRptSetEngine>();

	/** The mapping fields of each data container, with their formula queue, by container name. */
	private Hashtable<String, MappingFieldContainer> htMappingFields = new Hashtable<String, MappingFieldContainer>();

	/** The root of the tree of the view's data containers; it stands for no container. */
	private DataContainerNode dataContainerRoot = newRoot();

	/** The actions done on the view, with their undo and redo queues (as the structure engine's view center keeps them). */
	private ActionManagerForService actionManager = new ActionManagerForService(15, 15);

	/** The drill paths of the data containers, by name. */
	private Hashtable<String, InnerDrillPathInfo> htDrillPathInfo = new Hashtable<String, InnerDrillPathInfo>();

	private JetRptReport initialView;

	/** The expansions of the view's conditional controls, kept; none until one is set. */
	private MemoryCacheConditionCtrlExpander ccExpander;

	public ReportViewCenter(String viewName, ReportCenter rptCenter, JetRptReport oriView, JReportEngine viewEngine) {
		this.viewName = viewName;
		this.rptCenter = rptCenter;
		this.oriView = oriView;
		this.viewEngine = viewEngine;
	}

	public DataContainerNode addDataContainerNode(Object parentName, String dcName) {
		// parentName: the name of the parent container, null for a container at the top
		DataContainerNode parent = parentName == null ? null : dataContainerRoot.getNode((String) parentName);
		DataContainerNode node = new DataContainerNode(dcName);
		(parent == null ? dataContainerRoot : parent).addChildren(node);
		return node;
	}

	public void addParamFormInstName(String instName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void cacheReportView(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void clear() {
		dataContainerRoot = newRoot();
		htContainerInfo.clear();
		htMappingFields.clear();
	}

	public void clearActionRst() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean containDataContainer(String dcName) {
		return dataContainerRoot.getNode(dcName) != null;
	}

	/** Makes the drill path of the data container dcName of the report view, after the action actionOp with its value actionValue (-1 and null at the open). */
	public void generateDrillPathInfo(String dcName, int actionOp, Object actionValue) throws JRScheduleException {
		Object dc = oriView.nameToObject(dcName);
		Vector panels = dc instanceof JetRptSectionObject ? ((JetRptSectionObject) dc).getGroupPanels()
				: dc instanceof JetRptNewTable ? ((JetRptNewTable) dc).getGroupPanels() : new Vector();
		InnerDrillPathInfo info = new InnerDrillPathInfo();
		info.groupPanelNames = new String[panels.size()];
		info.groupNames = new String[panels.size()];
		for (int i = 0; i < panels.size(); i++) {
			JetRptGroupPanel panel = (JetRptGroupPanel) panels.get(i);
			info.groupPanelNames[i] = panel.getInstName();
			info.groupNames[i] = panel.groupBy.get();
		}
		info.actionOp = actionOp;
		info.actionValue = (Map) actionValue;
		htDrillPathInfo.put(dcName, info);
	}

	public ActionManagerForService getActionManager() {
		return actionManager;
	}

	public String[] getAllDataContainerNames() {
		// parents first
		Vector<DataContainerNode> v = new Vector<DataContainerNode>();
		dataContainerRoot.getDescendant(v);
		String[] names = new String[v.size() - 1];
		for (int i = 1; i < v.size(); i++)
			names[i - 1] = v.get(i).getContainerName();
		return names;
	}

	/** The engines of the view's subreports and of theirs, nested ones too (getExclusiveSubEngines: the view's own). */
	public JSubReportEngine[] getAllSubReportEngine() {
		Vector<JSubReportEngine> all = new Vector<JSubReportEngine>(htSubEngine.values());
		for (JSubReportEngine engine : htSubEngine.values())
			all.addAll(Arrays.asList(engine.getReportViewCenter().getAllSubReportEngine()));
		return all.toArray(new JSubReportEngine[all.size()]);
	}

	public IBooleanExpression getBrowseFilter(String dataContainerName) {
		return hmBrowseFilter == null ? null : hmBrowseFilter.get(dataContainerName);
	}

	public HashMap<String, IBooleanExpression> getBrowseFilters() {
		return hmBrowseFilter;
	}

	public JetRptSortContainer getBrowseSortContainer(String dataContainerName) {
		return hmBrowseSort == null ? null : hmBrowseSort.get(dataContainerName);
	}

	public String[] getChildrenDataContainerNames(String dataContainerName) {
		DataContainerNode node = dataContainerRoot.getNode(dataContainerName);
		if (node == null)
			return null;
		DataContainerNode[] children = node.getChildren();
		String[] names = new String[children.length];
		for (int i = 0; i < children.length; i++)
			names[i] = children[i].getContainerName();
		return names;
	}

	public MemoryCacheConditionCtrlExpander getConditionCtrlExpander() {
		return ccExpander;
	}

	public ContainerInfo getContainerInfo(String dcName) {
		return dcName == null ? null : htContainerInfo.get(dcName);
	}

	public List getCurrValue(String compName) {
		return hmCurrValues.get(compName);
	}

	public DataSet getDataSet(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getDescendant(String dataContainerName) {
		return getDescendantDataContainerNames(dataContainerName);
	}

	public JREngine getDetailReportEngine(String compName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DimensionNameManager getDimensionNameManager(String dataSetName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public InnerDrillPathInfo getDrillPathInfo(String dcName) {
		return htDrillPathInfo.get(dcName);
	}

	/**
	 * The key the engine of the view is known by among the engines of the main view: null for the
	 * main view, the path of subreport names ("Sub1/Sub2") for the view of a subreport.
	 */
	public String getEngineKeyWord() {
		return engineKeyWord;
	}

	private String engineKeyWord;

	public JSubReportEngine[] getExclusiveSubEngines() {
		return htSubEngine.values().toArray(new JSubReportEngine[htSubEngine.size()]);
	}

	public List<String> getFilterCtrlValue(JetRptFilterControl fc) {
		return hmFCValues.get(fc);
	}

	public FormulaQueue getFormulaQueue(String dcName) {
		MappingFieldContainer mfContainer = getMappingFieldContainer(dcName);
		return mfContainer == null ? null : mfContainer.getFormulaQueue();
	}

	/** The group-by fields that are parameters, of all the view's data containers. */
	public Vector getGroupParams() {
		Vector ret = new Vector();
		for (ContainerInfo info : htContainerInfo.values())
			if (info.getGroupParams() != null)
				for (Object p : info.getGroupParams())
					if (!ret.contains(p))
						ret.add(p);
		return ret;
	}

	public JetRptSubReport getInitialSubReport() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The view as it was before the first action on it, or null. */
	public JetRptReport getInitialView() {
		return initialView;
	}

	public JREngine getLinkReportEngine(String compName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public MappingFieldContainer getMappingFieldContainer(String dcName) {
		return dcName == null ? null : htMappingFields.get(dcName);
	}

	public Vector getMappingFields(int mappingType, String dcName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public MasterDetailInfo getMasterDetailInfo() {
		return masterDetailInfo;
	}

	public InactiveMastDetailExecutor getMasterExecutor() {
		return masterExecutor;
	}

	public NavigatorInfo getNavigatorInfo() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptReport getOriReportView() {
		return oriView;
	}

	/** The parameters of the view's run (its engine's buffer of them, by upper-case name). */
	public Object getParameters() {
		return viewEngine.getParameters();
	}

	public JetRptDataContainer getQueryDataContainer(JetRptObject obj) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptReport getReportView() {
		return viewEngine.getReport();
	}

	public JReportEngine getReportViewEngine() {
		return viewEngine;
	}

	/** The name of the style group the view is run with, or null. */
	public String getStyleGroup() {
		return getRptCenter().getRptSetCenter().getRptSetEngine().getEngineEnv().getStyleGroup(getRptName());
	}

	public ReportCenter getRptCenter() {
		return rptCenter;
	}

	public String getRptName() {
		return rptCenter.getRptName();
	}

	public HashMap<String, JetRptSortContainer> getRptSortContainers() {
		return rptSortContainers;
	}

	/** The engine of the engine keyword in engineKeyword: the view's own for none, else the sub-report's. */
	public JReportEngine getRptViewEngine(String engineKeyword) throws JRSInvalidParameterException {
		if (engineKeyword == null || engineKeyword.indexOf('/') < 0)
			return engineKeyword == null ? viewEngine : htSubEngine.get(engineKeyword);
		JSubReportEngine sub = htSubEngine.get(engineKeyword.substring(0, engineKeyword.indexOf('/')));
		return sub == null ? null : sub.getReportViewCenter().getRptViewEngine(engineKeyword.substring(engineKeyword.indexOf('/') + 1));
	}

	public RuntimeInfo getRuntimeInfo() {
		return getRptCenter().getRptSetCenter().getRptSetEngine().getEngineEnv().getRuntimeInfo(getRptName());
	}

	public JSubRptSetEngine[] getSharedSubEngines() {
		return sharedSubEngines.toArray(new JSubRptSetEngine[sharedSubEngines.size()]);
	}

	public JSubReportEngine getSharedSubReportEngine(JetRptSubReport subReport) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The sorts of groups asked by others than the report (the browser), by group panel name; none until one is asked. */
	public Hashtable getSortInfoByOther() {
		return htSortInfoByOther;
	}

	public JSubReportEngine getSubReportEngine(String subRptName) {
		return subRptName == null ? null : htSubEngine.get(subRptName);
	}

	public SubReportInfo getSubRptInfo(int subRptKey) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** What the view's subreports need from it, which the view's engine gathers as it parses the view. */
	public synchronized SubRptParamInfo getSubRptParamInfo() {
		if (subRptParamInfo == null)
			subRptParamInfo = new SubRptParamInfo();
		return subRptParamInfo;
	}

	public Vector getUsedDataSet() {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The values of the column colName of the data container dcName, once each (with null when includeNull), of
	 * its current records (source 0: its query in the run, after the browser's filters) or of its
	 * data set's query (1): the index fromIndex the values start at, how many there are, then at most
	 * count of them from fromIndex on.
	 */
	public List getValueList(String dcName, String colName, int fromIndex, int count, int source, boolean includeNull) throws JRScheduleException {
		JetRptDataContainer dc = ReportTools.getDataContainer((JetRptObject) getOriReportView().nameToObject(dcName), true);
		List ids = new java.util.ArrayList();
		List values = new java.util.ArrayList();
		try {
			if (source == 0)
				ids = viewEngine.getCurQueryIds(dc);
			// a container the run keeps no query of (its records those of its data set's query)
			DataSetCenter raw = ids.isEmpty() ? getRptCenter().getRptSetCenter().getDataSetCenter(ReportTools.getDataSet(dc).getName()) : null;
			if (raw != null)
				ids.add(raw.getRawDataQueryId());
			int[] queryIds = new int[ids.size()];
			for (int i = 0; i < queryIds.length; i++)
				queryIds[i] = ((Integer) ids.get(i)).intValue();
			jet.dataengine.api.dbbuffer.JDbBufferData data = viewEngine.getRptSetEngine().getDataService().getValueList(queryIds, colName, includeNull);
			jet.dataengine.api.dbbuffer.JDbBufferCursor cursor = data.createCursor();
			jet.dataengine.api.dbbuffer.JRecord record = cursor.createRecord();
			while (cursor.next()) {
				record.setPosition(cursor.getPosition());
				record.refresh();
				// the record is moved on for each row: its cell is kept as a copy
				values.add(record.getCell(colName).clone());
			}
			// a subreport's query is made in each parent row with its values: the one made here goes
			if (raw != null && viewEngine instanceof jet.rptengine.JSubReportEngine)
				raw.closeQuery(false);
		} catch (jet.dataengine.api.DSException e) {
			throw new JRScheduleException(e);
		} catch (jet.JRStopEngineException e) {
			throw new JRScheduleException(e);
		}
		List ret = new java.util.ArrayList();
		ret.add(String.valueOf(fromIndex));
		ret.add(String.valueOf(values.size()));
		if (fromIndex < values.size())
			ret.addAll(values.subList(fromIndex, Math.min(values.size(), fromIndex + count)));
		return ret;
	}

	public String getViewName() {
		return viewName;
	}

	public void initializeFCValue(HashMap<JetRptFilterControl,List<String>> initValues) {
		hmFCValues.putAll(initValues);
	}

	public boolean isReportValid() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Whether the subreport of the name (a subreport of the view) shares the engine of its report set with others. */
	public boolean isShared(String subRptName) {
		for (int i = 0; subRptRoot != null && i < subRptRoot.getChildrenCount(); i++) {
			SubReportInfo info = (SubReportInfo) subRptRoot.getChildAt(i);
			if (info.getSubReport().getInstName().equals(subRptName))
				return info.isShared();
		}
		return false;
	}

	/** The tree of the subreports of the view, whose engines are made; null before, or when it has none. */
	private SubReportInfo subRptRoot;

	public SubReportInfo getSubReportRoot() {
		return subRptRoot;
	}

	/** The node of the view's subreport in the tree of the view above, whose children are checked there; null for a main view. */
	private SubReportInfo subRptNode;

	/**
	 * Makes the engine of each subreport of the view, once: the report set the subreport shows (its
	 * file in the folder of the view's report set) runs in a set engine of its own, whose engine of
	 * the subreport's view the subreport is laid out with; that engine makes the engines of its own
	 * subreports, the children of its node in this view's tree, when it is preinitialized. A report
	 * set that cannot be loaded is recorded as missed in the report center.
	 */
	public void initSubReportEngines() throws jet.exception.EngingPreinitException, JRScheduleException {
		if (subRptRoot != null)
			return;
		JRptSetEngine setEngine = viewEngine.getRptSetEngine();
		subRptRoot = subRptNode != null ? subRptNode : new SubReportCheckTool().checkSubReportLoop(oriView, setEngine.getReportSet().getPath(),
				new SubRptLoader(setEngine, rptCenter, setEngine.getRSDInfo()));
		for (int i = 0; subRptRoot != null && i < subRptRoot.getChildrenCount(); i++) {
			SubReportInfo info = (SubReportInfo) subRptRoot.getChildAt(i);
			// the report runs under the run name of the subreport: its objects do not meet those of the main report
			info.getRptSet().getReportView(info.getSubRptName(), info.getSubRptViewName()).setRuntimeReportAlias(
					oriView.getRuntimeReportAlias() + "__" + info.getSubReport().getInstName());
			JSubRptSetEngine subSet = new JSubRptSetEngine(setEngine, viewEngine, info.getSubRptSetFullPath(),
					info.getRptSet(), info.getRsdIndex());
			subSet.prepareReportEngines(info.getSubRptName(), info.getSubRptViewName());
			JSubReportEngine engine = (JSubReportEngine) subSet.getReportViewEngine(info.getSubRptName(),
					info.getSubRptViewName());
			info.setSubRptSetEngine(subSet);
			info.setSubRptViewEngine(engine);
			htSubEngine.put(info.getSubReport().getInstName(), engine);
			engine.getReportViewCenter().engineKeyWord = (engineKeyWord == null ? "" : engineKeyWord + "/")
					+ info.getSubReport().getInstName();
			engine.getReportViewCenter().subRptNode = info;
			Vector<String> views = new Vector<String>();
			views.add(info.getSubRptViewName());
			// the parameters the subreport's report uses (its own subreports' links too) join its buffer, as the main set's
			subSet.importParamValues(false, new String[] { info.getSubRptName() }, new Vector[] { views });
			subSet.preinitEngine(new String[] { info.getSubRptName() }, new Vector[] { views }, false);
		}
	}

	public void removeDataContainer(String dcName) {
		dataContainerRoot.removeNode(dcName);
		htContainerInfo.remove(dcName);
	}

	public void removeDetailReportEngine(String compName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void removeDrillPathInfo(String dcName) {
		htDrillPathInfo.remove(dcName);
	}

	public void removeGoToInfo(String compName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void removeLinkReportEngine(String compName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void removeSortContainer(String compName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void resumeCacheReportView(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setBrowsSortContainer(String dataContainerName, JetRptSortContainer container) {
		if (hmBrowseSort == null)
			hmBrowseSort = new HashMap<String, JetRptSortContainer>();
		if (container == null)
			hmBrowseSort.remove(dataContainerName);
		else
			hmBrowseSort.put(dataContainerName, container);
	}

	public void setBrowseFilter(String dataContainerName, IBooleanExpression filter) {
		if (hmBrowseFilter == null)
			hmBrowseFilter = new HashMap<String, IBooleanExpression>();
		if (filter == null)
			hmBrowseFilter.remove(dataContainerName);
		else
			hmBrowseFilter.put(dataContainerName, filter);
	}

	public void setBrowseFiters(HashMap filters) {
		hmBrowseFilter = filters;
	}

	public Object setContainerInfo(String dcName, ContainerInfo info) {
		return info == null ? htContainerInfo.remove(dcName) : htContainerInfo.put(dcName, info);
	}

	public void setCurrValue(String compName, List values) {
		hmCurrValues.put(compName, values);
	}

	public void setLinkRecordInfo(LinkRecordInfo linkRecordInfo) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setMappingFieldContainer(String dcName, MappingFieldContainer mfContainer) {
		if (mfContainer == null)
			htMappingFields.remove(dcName);
		else
			htMappingFields.put(dcName, mfContainer);
	}

	public void setMasterDetailInfo(MasterDetailInfo masterDetailInfo) {
		this.masterDetailInfo = masterDetailInfo;
	}

	public void setMasterExecutor(ActiveMastDetailExecutor masterExecutor) {
		this.masterExecutor = masterExecutor;
	}

	public void setRptSortContainers(HashMap rptSortContainers) {
		this.rptSortContainers = rptSortContainers;
	}

	public void setSyncMasterDetail(boolean sync) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setLinkInfo(LinkInfo info) {
		linkInfo = info;
	}

	public LinkInfo getLinkInfo() {
		return linkInfo;
	}

	public void setSubLinkContainer(JSubLinkContainer container) {
		subLinkContainer = container;
	}

	public JSubLinkContainer getSubLinkContainer() {
		return subLinkContainer;
	}

	/** The goto information of the view's data containers, as SReportViewCenter holds its own. */
	private final GoToInfoCenter gotoInfoCenter = new GoToInfoCenter();

	public GoToInfoCenter getGotoInfoCenter() {
		return gotoInfoCenter;
	}

	/** Keeps a copy of the view, with its own naming, as it is before the first action. */
	public void generateInitialView() {
		initialView = (JetRptReport) oriView.deepDupWithName();
		initialView.createNamingSystem();
	}

	public String[] getDescendantDataContainerNames(String dataContainerName) {
		DataContainerNode node = dataContainerRoot.getNode(dataContainerName);
		if (node == null)
			return null;
		Vector<DataContainerNode> v = new Vector<DataContainerNode>();
		DataContainerNode[] children = node.getChildren();
		for (int i = 0; i < children.length; i++)
			children[i].getDescendant(v);
		String[] names = new String[v.size()];
		for (int i = 0; i < v.size(); i++)
			names[i] = v.get(i).getContainerName();
		return names;
	}

	public String[] getMappingNames(String dcName, int mappingType) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DataContainerNode getRootDataContainer() {
		return dataContainerRoot;
	}

	public boolean canGetCubeCursor(String dcName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setReportRunInfo(ReportRunInfo info) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ReportRunInfo getReportRunInfo() {
		throw new UnsupportedOperationException("not written yet");
	}

	public GroupModel getGroupModel(String dcName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void clearMem() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setConditionCtrlExpander(MemoryCacheConditionCtrlExpander expander) {
		ccExpander = expander;
	}

	public List<String> getOnScreenFilterValue(OnScreenFilter filter) {
		throw new UnsupportedOperationException("not written yet");
	}

	public NavigatorInfo getNavigatorInfo(int type) {
		throw new UnsupportedOperationException("not written yet");
	}

	public NavigatorInfo createNavigatorInfo(int type) {
		throw new UnsupportedOperationException("not written yet");
	}


	private static DataContainerNode newRoot() {
		DataContainerNode root = new DataContainerNode("\007Root_DataContainerNode\007");
		root.createIndexTable();
		return root;
	}
}
