package jet.rptservice.engine.accessor.group;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Hashtable;
import java.util.Enumeration;
import java.util.List;
import jet.JRStopEngineException;
import jet.dataengine.api.Group;
import jet.dataengine.api.query.GroupQueryOption;
import jet.dataengine.api.query.JComponentFilterQuery;
import jet.dataengine.api.query.JGroupQuery;
import jet.dataengine.api.query.JQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.groupengine.GroupModel;
import jet.dataservice.api.JDataService;
import jet.formula.FormulaQueue;
import jet.formula.ParamDesc;
import jet.report.JetRptDataContainer;
import jet.rptengine.ContainerInfo;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubLinkContainer;
import jet.util.IntVector;
import java.util.Vector;
import jet.dataengine.groupengine.ParaGroupModel;
import jet.exception.UserException;
import jet.rptengine.RptFormulaContainer;
import jet.util.HashVector;
import jet.connect.DbColDesc;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine.groupengine.LeafGroupList;
import jet.formula.JetRptFormula;
import jet.formula.SpecFormula;
import jet.formula.SpecFormulaGroupName;
import jet.dataengine.api.DSException;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.ReportTools;
import jet.dataengine.api.query.JQuery;
import jet.rptservice.engine.infocenter.DataSetCenter;
import com.mirevo.util.JRLog;

/**
 * The group trees of the data containers of a report engine's view: the group queries sent to the
 * data service for each container, the one in use, and the trees they gave. Run multi-threaded, the
 * view's thread gets the trees (preprocess) while its paging thread sends, gets and closes the same
 * queries: those go one at a time, so no tree is got of a query closed meanwhile.
 */
public class GTAccessor {

	private JReportEngine engine;

	/** The parameters of the run, by upper-case name. */
	private Hashtable params;

	/** Whether the engine is a subreport's, whose queries its main report submits. */
	private boolean sub;

	/** The group queries sent for each container, in order, by container name. */
	private Hashtable<String, List<Integer>> htGroupQueryIds = new Hashtable<String, List<Integer>>();

	/** The group query in use for each container, by container name. */
	private Hashtable<String, Integer> htCurrQueryId = new Hashtable<String, Integer>();

	/** The group trees the data service gave, by query id. */
	private Hashtable<Integer, Group> htGroupTree = new Hashtable<Integer, Group>();

	/** The queries kept after the run, for the common group tree to use again. */
	private HashMap reUsedQueryIds = new HashMap();

	private boolean stopping;

	public GTAccessor(JReportEngine reportEngine, Hashtable paramsBuffer) {
		this(reportEngine, paramsBuffer, false);
	}

	public GTAccessor(JReportEngine reportEngine, Hashtable paramsBuffer, boolean isSub) {
		engine = reportEngine;
		params = paramsBuffer;
		sub = isSub;
	}

	public void clearMem() {
		closeAllGroups();
		reUsedQueryIds.clear();
	}

	/** Closes the group queries of the containers and the component query each stands on. */
	public synchronized void closeAllGroups() {
		Iterator<List<Integer>> it = htGroupQueryIds.values().iterator();
		while (it.hasNext()) {
			List<Integer> ids = it.next();
			for (int i = 0; i < ids.size(); i++)
				closeGroupAndComponent(ids.get(i).intValue());
		}
		htGroupQueryIds.clear();
		htCurrQueryId.clear();
		htGroupTree.clear();
	}

	public synchronized void closeAllQuerysNonReUsedForCommGT() {
		Iterator<List<Integer>> it = htGroupQueryIds.values().iterator();
		while (it.hasNext()) {
			List<Integer> ids = it.next();
			for (int i = ids.size() - 1; i >= 0; i--) {
				Integer id = ids.get(i);
				if (!reUsedQueryIds.containsKey(id)) {
					closeGroupAndComponent(id.intValue());
					htGroupTree.remove(id);
					htCurrQueryId.values().remove(id);
					ids.remove(i);
				}
			}
		}
	}

	/** Closes the group query id and the component query under it (made for it alone by sendGroupQuery). */
	private void closeGroupAndComponent(int id) {
		JDataService dataService = engine.getDataService();
		try {
			JQuery query = dataService.getQuery(id);
			dataService.closeQuery(id);
			if (query instanceof JGroupQuery)
				dataService.closeQuery(((JGroupQuery) query).getOriginalBaseId());
		} catch (DSException e) {
			if (JRLog.isError(2))
				JRLog.error(2, e);
		}
	}

	public void closeComponentQuery(String dcName) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Closes the group query qid of the container dcName and the component query it stands on (the
	 * container's data buffer goes: its next group tree is made anew); returns the group queries
	 * of the other containers that stand on the raw query rawId too.
	 */
	public synchronized IntVector closeDataBuffer(String dcName, int qid, int rawId) {
		JDataService dataService = engine.getDataService();
		IntVector ret = new IntVector();
		try {
			JQuery query = dataService.getQuery(qid);
			dataService.closeQuery(qid);
			if (query instanceof JGroupQuery)
				dataService.closeQuery(((JGroupQuery) query).getOriginalBaseId());
			for (Integer id : htCurrQueryId.values()) {
				JQuery other = dataService.getQuery(id.intValue());
				if (id.intValue() != qid && other instanceof JGroupQuery) {
					JQuery comp = dataService.getQuery(((JGroupQuery) other).getOriginalBaseId());
					if (comp instanceof JComponentFilterQuery && ((JComponentFilterQuery) comp).getBaseId() == rawId)
						ret.addElement(id.intValue());
				}
			}
		} catch (DSException e) {
			if (JRLog.isError(2))
				JRLog.error(2, e);
		}
		htGroupTree.remove(Integer.valueOf(qid));
		htCurrQueryId.remove(dcName);
		List<Integer> ids = htGroupQueryIds.get(dcName);
		if (ids != null)
			ids.remove(Integer.valueOf(qid));
		return ret;
	}

	public void closeGroupQuery(String dcName) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Closes the raw query of the data set whose (base) raw query is rawId, when it is local to this engine's
	 * view: the data set makes it anew, with the parameter values of that time, when a container of
	 * it asks for its records again. The raw query of a data set that other views of the set use
	 * too is shared with them (they read it in their own threads): it stays.
	 */
	public void closeLocalRQueryByRawId(int rawId) {
		String[] names = engine.getReportSetCenter().getDataSetNames();
		Vector others = engine.getRptSetEngine().getAllReportViewEngines();
		others.remove(engine);
		for (int i = 0; i < names.length; i++) {
			DataSetCenter center = engine.getReportSetCenter().getDataSetCenter(names[i]);
			try {
				boolean shared = false;
				for (int j = 0; center != null && j < others.size(); j++)
					shared |= ((JReportEngine) others.get(j)).getReportViewCenter().getOriReportView().getUsedDataSet()
							.contains(center.getDataSet());
				// on a business view the data service reads it through the iterative query of its id, on the base query rawId
				JQuery sent = center == null || center.getRawDataQuery() == null ? null : engine.getDataService().getQuery(center.getRawDataQuery().getQueryId());
				if (!shared && sent != null && ReportTools.getRootRawQuery(sent.getQueryId(), engine.getDataService()).getQueryId() == rawId)
					center.closeQuery(false);
			} catch (Exception e) {
				if (JRLog.isError(2))
					JRLog.error(2, e);
			}
		}
	}

	public Group getCommGroupTree(JetRptDataContainer rptDataContainer, int compId) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List getComponentQueryIds(JetRptDataContainer rptDataContainer) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List getCurQueryIds(JetRptDataContainer rptDataContainer) {
		Integer id = htCurrQueryId.get(rptDataContainer.getInstName());
		List<Integer> ids = new ArrayList<Integer>();
		if (id != null)
			ids.add(id);
		return ids;
	}

	public int getCurrQueryId(JetRptDataContainer rptDataContainer) {
		Integer id = htCurrQueryId.get(rptDataContainer.getInstName());
		return id == null ? -1 : id.intValue();
	}

	public JGroupQuery getGroupQuery(JetRptDataContainer rptDataContainer, int queryIndex) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List getGroupQueryIds(JetRptDataContainer rptDataContainer) {
		List<Integer> ids = htGroupQueryIds.get(rptDataContainer.getInstName());
		return ids == null ? new ArrayList<Integer>() : ids;
	}

	public synchronized Group getGroupTree(JetRptDataContainer rptDataContainer, JSubLinkContainer subLinkContainer, boolean cached)
			throws JRScheduleException, JRStopEngineException {
		if (subLinkContainer != null)
			throw new UnsupportedOperationException("not written yet");
		JetRptDataContainer fit = engine.checkDataContainer(rptDataContainer);
		String name = fit.getInstName();
		Integer id = htCurrQueryId.get(name);
		if (id != null && isNoCachedByPValue(id.intValue())) {
			closeGroupAndComponent(id.intValue());
			htGroupTree.remove(id);
			htCurrQueryId.remove(name);
			List<Integer> kept = htGroupQueryIds.get(name);
			if (kept != null)
				kept.remove(id);
			id = null;
		}
		if (id == null) {
			ContainerInfo info = engine.getContainerInfo(name);
			if (info == null || !info.canGetQuery())
				return null;
			id = Integer.valueOf(sendGroupQuery(fit, info));
		}
		Group tree = htGroupTree.get(id);
		try {
			if (tree == null) {
				tree = engine.getDataService().getResult(id.intValue());
				htGroupTree.put(id, tree);
				// the counts its system fields TotalRecords and TotalFetchedRecords show, by the query's id they keep
				if (engine.getContainerInfo(name).hasSpecFldsForTotal()) {
					jet.rptengine.JCommunicator comm = (jet.rptengine.JCommunicator) engine.getCommunicator();
					comm.storeTotalRecords(id.intValue(), true, engine.getTotalRecords(fit));
					comm.storeTotalRecords(id.intValue(), false, engine.getTotalFecthRecords(fit));
				}
			}
		} catch (Exception e) {
			throw new JRScheduleException(225001, new String[] { " DataContainer [" + name + "]" }, e);
		}
		return tree;
	}

	/**
	 * Sends the container's queries as the structure engine's data accessor does: a component query
	 * on the data set's shared raw query, then the group query of the container's groups on it.
	 */
	private int sendGroupQuery(JetRptDataContainer container, ContainerInfo info) throws JRScheduleException,
			JRStopEngineException {
		String name = container.getInstName();
		JDataService dataService = engine.getDataService();
		JComponentFilterQuery sentComp = null;
		try {
			DataSetCenter center = engine.getReportSetCenter().getDataSetCenter(ReportTools.getDataSet(container).getName());
			int rid;
			// the raw query the data set kept from a run on other parameter values is made anew with this run's,
			// once for the views of the set that share it (no view of this run reads it)
			synchronized (center) {
				rid = center.getRawDataQueryId().intValue();
				if (isNoCachedByPValue(rid)) {
					center.closeQuery(false);
					rid = center.getRawDataQueryId().intValue();
				}
			}
			ParameterValueList list = new ParameterValueList();
			if (params != null)
				for (Enumeration en = params.elements(); en.hasMoreElements();)
					list.addParameterValue((ParamDesc) en.nextElement());
			JComponentFilterQuery compQuery = dataService.getQueryFactory().createComponentFilterQuery();
			compQuery.setJavaFormula(info.getJavaFormula());
			compQuery.setParameterValues(list);
			compQuery.setBaseId(rid);
			// the records the container's record level filter (its own, drill and report filters) and the browser's filter keep
			compQuery.setComponentFilter(ReportTools.getAndExpression(info.getRecordLevelFilter(), (jet.dataengine.api.expression.tuple.IBooleanExpression) info
					.getFilterInfo(jet.rptengine.RptFilterInfoContainer.TYPE_CONTAINER_FILTER_BROWSER)));
			dataService.sendQuery(compQuery);
			sentComp = compQuery;

			GroupModel groupModel = new QueryBuilder(this).createGroupModel(info);
			info.setGroupModel(groupModel);
			FormulaQueue queue = prepareFormulaQueue(info);
			groupModel.setRecordModelInfo(prepareRecordModelInfo(info));
			JGroupQuery groupQuery = dataService.getQueryFactory().createGroupQuery();
			groupQuery.setGroupModel(groupModel);
			groupQuery.setFormulaQueue(queue);
			groupQuery.setJavaFormula(info.getJavaFormula());
			groupQuery.setParameterValues(list);
			groupQuery.setOption(new GroupQueryOption());
			groupQuery.setBaseId(compQuery.getQueryId());
			dataService.sendQuery(groupQuery);

			List<Integer> ids = htGroupQueryIds.get(name);
			if (ids == null)
				htGroupQueryIds.put(name, ids = new ArrayList<Integer>());
			ids.add(Integer.valueOf(groupQuery.getQueryId()));
			htCurrQueryId.put(name, Integer.valueOf(groupQuery.getQueryId()));
			sentComp = null;
			return groupQuery.getQueryId();
		} catch (DSException | jet.dataengine.api.expression.ConditionException e) {
			throw new JRScheduleException(225001, new String[] { " DataContainer [" + name + "]" }, e);
		} finally {
			if (sentComp != null)
				dataService.closeQuery(sentComp.getQueryId());
		}
	}

	/**
	 * Orders the container's formulas on its group model, as the structure engine's SQueryBuilder
	 * does: the group order is the full group-by names of the models from the root down.
	 */
	private FormulaQueue prepareFormulaQueue(ContainerInfo info) throws JRScheduleException {
		Vector grouporder = new Vector();
		Hashtable branchToGroupIdx = new Hashtable();
		GroupModel g = info.getGroupModel();
		do {
			grouporder.addElement(g.getFullGroupByName());
			if (g instanceof ParaGroupModel && ((ParaGroupModel) g).getBranchName() != null)
				branchToGroupIdx.put(((ParaGroupModel) g).getBranchName(), new Integer(g.getGroupIndex()));
		} while ((g = g.nextToMe()) != null);
		RptFormulaContainer rfc = info.getParseEngine().getFormulaContainer();
		HashVector frmlsBuff = rfc == null ? null : rfc.getFormulas();
		FormulaQueue fq = null;
		if (frmlsBuff != null) {
			if (info.getFldToBranch() != null)
				rfc.setFldToBranch(info.getFldToBranch());
			if (branchToGroupIdx.size() > 0)
				rfc.setBranchToGroupIdx(branchToGroupIdx);
			if (info.getFmlWithoutSec() != null) {
				rfc.setFmlWithoutSec(info.getFmlWithoutSec());
				rfc.getHtExpectGroupInfo().putAll(info.getFmlWithoutSec());
			}
			rfc.setGroupModel(info.getGroupModel());
			rfc.setRootGMIdx(info.getInheritGroupIdx());
			try {
				frmlsBuff = rfc.checkDAG(null, info.getFormulaToSection(), grouporder, params, null);
			} catch (UserException ue) {
				throw new JRScheduleException(225021, new String[] { info.getContainer().getInstName() }, ue);
			}
			fq = rfc.getFormulaQueue();
			info.setFmlToBranch(rfc.getFormulaToBranch());
		}
		info.setFormulaQueue(fq);
		info.setFrmlsBuff(frmlsBuff);
		return fq;
	}

	/**
	 * The record model of the group query's records, as the structure engine's SQueryBuilder makes
	 * it: the container's db fields and record formulas (group level values first), the special
	 * formulas' key and group name columns, the group-by columns an inheriting container stands under,
	 * and before them all a column for the leaves' list.
	 */
	private RecordModelInfo prepareRecordModelInfo(ContainerInfo info) {
		if (info.getDataSetType() == ContainerInfo.DATASET_HDS)
			return null;
		Hashtable used = info.getUsedColDescs();
		Vector coldescs = new Vector();
		for (Enumeration e = info.getParseEngine().getHtDbFields().keys(); e.hasMoreElements();) {
			String s = (String) e.nextElement();
			DbColDesc desc = (DbColDesc) used.get(s);
			if (desc == null) {
				desc = engine.getUniverse().getSQLType(info.getDataSourceName(), info.getQueryName(), s);
				desc.setColName(s);
				used.put(s, desc);
			}
			coldescs.addElement(desc);
		}
		FormulaQueue fq = info.getFormulaQueue();
		HashVector frmlsBuff = info.getFrmlsBuff();
		if (frmlsBuff != null && fq != null) {
			Vector pageFNameVec = fq.getPageLevelFormulaNames();
			Vector groupLevelValueVec = ReportTools.getGroupLevelValue(fq, 0);
			for (Enumeration e = frmlsBuff.keys(); e.hasMoreElements();) {
				String s = (String) e.nextElement();
				JetRptFormula f = (JetRptFormula) frmlsBuff.get(s);
				if (pageFNameVec != null && pageFNameVec.contains(s))
					continue;
				DbColDesc desc = (DbColDesc) used.get(s);
				if (desc == null) {
					desc = f.getColDesc();
					desc.setColName(s);
					used.put(s, desc);
				}
				if (f.isConstant())
					desc.setConstant(true);
				if (groupLevelValueVec != null && groupLevelValueVec.contains(s))
					coldescs.add(0, desc);
				else
					coldescs.addElement(desc);
			}
		}
		Vector specFormulas = info.getSpecFormulas();
		for (int i = 0; i < specFormulas.size(); i++) {
			coldescs.addElement(((SpecFormula) specFormulas.elementAt(i)).getColDesc());
			coldescs.addElement(((SpecFormulaGroupName) info.getSpecFormulasGName().elementAt(i)).getColDesc());
		}
		// the group-by columns of the groups an inheriting container stands under, where its own columns lack them
		Vector inherited = info.getInheritColDescs();
		for (int i = 0; inherited != null && i < inherited.size(); i++) {
			DbColDesc desc = (DbColDesc) inherited.elementAt(i);
			boolean found = false;
			for (int k = 0; !found && k < coldescs.size(); k++)
				found = desc.colName.equals(((DbColDesc) coldescs.elementAt(k)).colName);
			if (!found)
				coldescs.addElement(desc);
		}
		LeafGroupList groupable = info.getGroupable();
		if (groupable != null)
			coldescs.add(0, new DbColDesc(null, 4, 0, 0, 2));
		RecordModelInfo recordModelInfo = new RecordModelInfo((DbColDesc[]) coldescs.toArray(new DbColDesc[0]));
		recordModelInfo.setGroupable(groupable);
		info.setRecordModelInfo(recordModelInfo);
		return recordModelInfo;
	}

	JReportEngine getEngine() {
		return engine;
	}

	public Group getGroupTree(JetRptDataContainer rptDataContainer, int queryIndex) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getQueryIndex(JetRptDataContainer rptDataContainer, Group group) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getQueryIndex(JetRptDataContainer rptDataContainer, int queryId) {
		throw new UnsupportedOperationException("not written yet");
	}

	public HashMap getreUsedQueryIds() {
		return reUsedQueryIds;
	}

	public void init() {
		stopping = false;
		params = engine.getParameters(); // the run's own: each run's buffer is a new table
		htGroupTree.clear();
	}

	/**
	 * Whether the raw query queryId, or the one the group query queryId stands on, ran on parameter values
	 * the run's parameters no longer have: it is not kept for them (as CommGroupTreeTool uses a kept
	 * query again only for the same values).
	 */
	public boolean isNoCachedByPValue(int queryId) {
		JDataService dataService = engine.getDataService();
		try {
			JQuery query = dataService.getQuery(queryId);
			int rid = query instanceof JGroupQuery ? ((JComponentFilterQuery) dataService.getQuery(((JGroupQuery) query).getOriginalBaseId())).getBaseId() : queryId;
			ParameterValueList values = ReportTools.getRootRawQuery(rid, dataService).getParameterValues();
			ParamDesc[] descs = values == null ? new ParamDesc[0] : values.getParameterDescriptions();
			for (int i = 0; i < descs.length; i++) {
				ParamDesc now = params == null ? null : (ParamDesc) params.get(descs[i].getName().toUpperCase());
				if (now != null && !java.util.Objects.equals(descs[i].getValue(), now.getValue()))
					return true;
			}
		} catch (DSException e) {
			if (JRLog.isError(2))
				JRLog.error(2, e);
		}
		return false;
	}

	public synchronized void preprocess() {
		// the trees of the group queries in use are got from the data service before the pages are laid out
		Iterator<Integer> it = htCurrQueryId.values().iterator();
		while (it.hasNext() && !stopping) {
			Integer id = it.next();
			if (!htGroupTree.containsKey(id)) {
				try {
					htGroupTree.put(id, engine.getDataService().getResult(id.intValue()));
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	public void stopRunning() {
		stopping = true;
	}

	public void submit() {
		// the run is done: its queries that are not kept for the common group tree are closed
		if (!sub)
			closeAllQuerysNonReUsedForCommGT();
	}

}
