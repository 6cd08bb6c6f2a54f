package jet.rptengine;

import com.mirevo.util.JRLog;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.group.GroupTool;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.ParaGroupModel;
import jet.datastream.DSTemplatible;
import jet.exception.UserException;
import jet.formula.FormulaQueue;
import jet.formula.IGlobalVariableScope;
import jet.report.JetRptDataContainer;
import jet.report.JetRptSectionObject;
import jet.report.onTheFlyFormula.Scope;
import jet.report.table.JetRptNewTable;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.util.EngineTools;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.accessor.group.GTAccessor;
import jet.rptservice.engine.accessor.group.IGlobalVariableScopeImpl;
import jet.rptservice.engine.infocenter.ReportCenter;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.pub.MappingFieldContainer;
import jet.rptservice.util.ReportTools;
import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.FormulaHasGrammarError;
import jet.universe.exception.ParameterNotResolved;
import jet.util.EngineErrorListener;
import jet.util.HashVector;
import jet.util.IntVector;
import jet.util.tokenChecker;

public class JReportEngine extends JEngineInitializer implements ReportEngine, Runnable, EngineInfo, tokenChecker {
	public JCommunicator communicator;

	protected Vector listeners;

	protected boolean bInitRun = false;

	protected GTAccessor gtAccessor = null;

	protected final Object lock = new Object();

	protected boolean canUsed = true;

	private Hashtable htRuntimeDSInfo = new Hashtable();

	private Hashtable<String, IGlobalVariableScope> dcGlobalVariableScopes = new Hashtable<>();

	private JetRptReport rptReport_Run = null;

	/**
	 * Resets per-run state for every container; -1 marks query ids and sizes as not yet known.
	 */
	protected void prepareRun() throws JRScheduleException {
		dcGlobalVariableScopes.clear();
		if (JRLog.isTrace(5)) {
			JRLog.trace(5, name() + "prepareRun() begin at:" + new Timestamp(System.currentTimeMillis()));
		}

		Hashtable htRptRuntimeDSInfo = getRptRuntimeDataSourceInfo();
		// Report-level runtime info, unlike htRuntimeDSInfo, is rebuilt on every run.
		htRptRuntimeDSInfo.clear();

		String conInstName[] = rptViewCenter.getAllDataContainerNames();
		IntVector rptSetRIds = null;
		for (int i = 0; i < conInstName.length; i++) {
			String containerName = conInstName[i];
			ContainerInfo containerInfo = rptViewCenter.getContainerInfo(containerName);
			containerInfo.setJavaFormula(null);
			containerInfo.setJavaFormula_raw(null);
			containerInfo.setStrSubLinkKey(null);
			containerInfo.setMaxGSize(-1);
			containerInfo.setMaxRSize(-1);

			rptSetRIds = containerInfo.getRptSetRQueryIds();
			if (rptSetRIds != null) {
				rptSetRIds.removeAllElements();
				containerInfo.setRptSetQueryIds(null);
			}

			containerInfo.setCurrQid(-1);
			containerInfo.setCurrPQId(-1);

			String dataSourceName = containerInfo.getDataSourceName();
			if (dataSourceName != null) {
				// htRuntimeDSInfo is never cleared, so the data source formula class is loaded
				// once per data source name for the life of this engine.
				if (!htRuntimeDSInfo.containsKey(dataSourceName)) {
					Class javaFormulaClass = loadJavaFormula(dataSourceName).getClass();
					RuntimeDataSourceInfo dsInfo = new RuntimeDataSourceInfo(dataSourceName);
					dsInfo.setIGlobalVariableScope(new IGlobalVariableScopeImpl());
					dsInfo.setJavaFormulaClass(javaFormulaClass);
					htRuntimeDSInfo.put(dataSourceName, dsInfo);
				}

				RptRuntimeDataSourceInfo dsRptRunInfo = (RptRuntimeDataSourceInfo) htRptRuntimeDSInfo.get(dataSourceName);
				if (dsRptRunInfo == null) {
					dsRptRunInfo = new RptRuntimeDataSourceInfo(dataSourceName);
					htRptRuntimeDSInfo.put(dataSourceName, dsRptRunInfo);
				}

				Class theCFClass = dsRptRunInfo.getCFJavaFormulaClass();
				if (theCFClass == null) {
					theCFClass = loadRptFormulaClass(dataSourceName);
					dsRptRunInfo.setCFJavaFormulaClass(theCFClass);
				}

				// On-the-fly formula classes are cached per query name and business view name.
				// Without a data set a null class is stored, and the next run tries again.
				Class theFlyClass = dsRptRunInfo.getFlyJavaFormulaClass(containerInfo.uQueryName, containerInfo.blName);
				if (theFlyClass == null) {
					DataSet dst = containerInfo.getContainer().getDataSet();
					if (dst != null) {
						Scope scope = new Scope(rptReport, universe, containerInfo.dataSourceName, containerInfo.uQueryName,
								containerInfo.blName, dst.getDataResourceType());
						theFlyClass = loadOnTheFlyJavaFormulaClass(scope);
					}
					dsRptRunInfo.setFlyJavaFormulaClass(containerInfo.uQueryName, containerInfo.blName, theFlyClass);
				}
			}
		}

		if (getRptSetEngine().isDhtmlInteract()) {
			initParameters();
		}

		// The accessor is created once but re-initialised on every run.
		if (gtAccessor == null) {
			gtAccessor = new GTAccessor(this, getParameters());
		}

		// Open groups are closed between runs except in DHTML mode.
		if (!isDHTML()) {
			closeAllGroups();
		}

		gtAccessor.init();
	}

	/**
	 * Returns upper-cased names of known parameters, report filter names first, then sublink
	 * filter names, each only once. An empty vector results when neither filter maps any
	 * parameter.
	 */
	private Vector getDynamicParamsFromFilter(ContainerInfo containerInfo) {
		Vector ret = new Vector();
		String[] m1 = containerInfo.getMappingNameInFilter(RptFilterInfoContainer.TYPE_REPORT_FILTER);
		String[] m2 = containerInfo.getMappingNameInFilter(RptFilterInfoContainer.TYPE_CONTAINER_FILTER_SUBLINK);
		Hashtable paramBuff = getParameters();
		if (m1 != null) {
			for (int i = 0; i < m1.length; i++) {
				String s = m1[i].toUpperCase();
				if (paramBuff.containsKey(s) && !ret.contains(s)) {
					ret.addElement(s);
				}
			}
		}
		if (m2 != null) {
			for (int i = 0; i < m2.length; i++) {
				String s = m2[i].toUpperCase();
				if (paramBuff.containsKey(s) && !ret.contains(s)) {
					ret.addElement(s);
				}
			}
		}
		return ret;

	}

	public String getRptSetInstName() {
		// Unlike the name getters below, this returns an empty string rather than null when no
		// report set is available.
		String ret = "";
		JRptSetEngine rptSetEngine = getRptSetEngine();
		if (rptSetEngine != null) {
			JetRptReportSet rptSet = rptSetEngine.getReportSet();
			if (rptSet != null)
				ret = rptSet.getInstName();
		}
		return ret;
	}

	public String getRptSetName() {
		ReportSetCenter rptSetCenter = getReportSetCenter();
		if (rptSetCenter != null) {
			return rptSetCenter.getRptSetName();
		}
		return null;
	}

	public String getRptName() {
		ReportCenter rptCenter = getReportCenter();
		if (rptCenter != null) {
			return rptCenter.getRptName();
		}
		return null;
	}

	public String getRptViewName() {
		ReportViewCenter rptViewCenter = getReportViewCenter();
		if (rptViewCenter != null) {
			return rptViewCenter.getViewName();
		}
		return null;
	}

	public int getNewSeriaNo() {
		return getReportSetCenter().getSerialNo();
	}

	/**
	 * Runs under the engine lock and does nothing once canUsed is false.
	 */
	public void initRun() {
		synchronized (lock) {
			if (!canUsed) {
				return;
			}
			if (JRLog.isTrace(4)) {
				long start = System.currentTimeMillis();
				JRLog.trace(4, name() + " initRun In JReportEngine!!! Begin at:" + new Timestamp(start));
			}
			if (JRLog.isTrace(5)) {
				JRLog.trace(5,
						name() + " *** the current report template in report enigne when initRun is:  rptReport = " + EngineTools.printObject(rptReport)
								+ ", rptReport_Run = " + EngineTools.printObject(rptReport_Run));

			}
			long wt = 0;
			long start = 0;
			if (JRLog.isTrace(4)) {
				start = System.currentTimeMillis();
			}
			try {
				initParameters();
				String rootName = rptReport.getRptBody().getInstName();
				prepareRawDataQueryInfo(rootName, true);
			} catch (Throwable e) {
				if (JRLog.isError(1)) {
					JRLog.error(1, e);
				}
				if (listeners != null) {
					int size = listeners.size();
					for (int i = 0; i < size; i++)
						((EngineErrorListener) listeners.elementAt(i)).noteError(Thread.currentThread(), e, 1, "Failed to call initRun!");
				}
			}
			if (JRLog.isTrace(4)) {
				long curTime = System.currentTimeMillis();
				String name = name();
				JRLog.trace(4, 5225005,
						new Object[] { name, (new Long(curTime - start)).toString() });
			}
			clearhtParamFormEnv();
			// Set even when initialisation failed, since the error is not rethrown.
			bInitRun = true;
		}
	}

	public void prepareRawDataQueryInfo(JetRptDataContainer container) throws JRScheduleException {
		String containerName = container.getInstName();
		// The container reference is replaced before preparing, so later steps see the passed
		// container object.
		if (rptViewCenter.containDataContainer(containerName)) {
			ContainerInfo containerInfo = rptViewCenter.getContainerInfo(containerName);
			if (containerInfo != null)
				containerInfo.container = container;
			prepareRawDataQueryInfo(container.getInstName(), true);
		}
	}

	/**
	 * Descendants are prepared with bIncludedDescendants false, so they are not expanded again.
	 */
	private void prepareRawDataQueryInfo(String containerName, boolean bIncludedDescendants) throws JRScheduleException {
		if (containerName == null)
			return;
		if (rptViewCenter.containDataContainer(containerName)) {
			ContainerInfo containerInfo = rptViewCenter.getContainerInfo(containerName);
			if (containerInfo != null) {
				prepareRawDataQueryInfo(containerInfo);
			}
		}

		if (bIncludedDescendants) {
			String conInstNames[] = rptViewCenter.getDescendant(containerName);
			for (int i = 0; i < conInstNames.length; i++) {
				prepareRawDataQueryInfo(conInstNames[i], false);
			}
		}
	}

	/**
	 * prepare initRun information for engine according to database fileld in
	 * mapping fields
	 * 
	 * @param containerInfo
	 *            the container which prepare rawdate query information from
	 * @exception JRScheduleException
	 *                thrown when can't resolve formula
	 * 
	 */
	private void prepareRawDataQueryInfo(ContainerInfo containerInfo) throws JRScheduleException {
		JetRptDataContainer container = containerInfo.container;

		Hashtable htDbFields = null; // database fields in this data container
		HashVector frmlsBuff = null; // formulas defined for this data
										// container
		Hashtable paramsBuff = null; // variables defined for this data
										// container
		GroupModel groupModel = null;
		FormulaQueue fQueue = null; // formula queue constructed according to
									// mapping fields
		JRLog.indent("PrepareRawDataQueryInfo");

		// only when mapping fields are designed and the sql parse engine
		// has been created
		if ((containerInfo.mappingFlds.size() > 0 || containerInfo.addMappFlds.size() > 0) && containerInfo.parseEngine != null) {
			Hashtable curParams;
			Hashtable allParams = getParameters();
			Exception excep = null;
			// Only these four resolution failures are wrapped with the container name. The rethrow
			// in finally runs only when one of them was caught, and any other exception propagates
			// unchanged.
			try {
				containerInfo.parseEngine.prepareStart(allParams);
			} catch (ParameterNotResolved pe) {
				excep = pe;
			} catch (CannotFindFrmlRefFld ce) {
				excep = ce;
			} catch (FormulaHasGrammarError fe) {
				excep = fe;
			} catch (CannotFindEntity cfe) {
				excep = cfe;
			} finally {
				if (excep != null)
					throw new JRScheduleException(225015, new Object[] { container.getInstName() },
							excep);
			}

			curParams = containerInfo.parseEngine.getParamsBuff();
			Enumeration e = curParams.keys();
			// Adds this container's parameters to the table returned by getParameters() under
			// upper-case keys. Names already present are not overwritten.
			while (e.hasMoreElements()) {
				String paraName = (String) e.nextElement();
				if (!allParams.containsKey(paraName.toUpperCase()))
					allParams.put(paraName.toUpperCase(), curParams.get(paraName));
			}

			MappingFieldContainer mfContainer = rptViewCenter.getMappingFieldContainer(container.getInstName());
			if (mfContainer == null) {
				mfContainer = new MappingFieldContainer();
				rptViewCenter.setMappingFieldContainer(container.getInstName(), mfContainer);
			}

			// set database fields parsed from mapping fields definition
			htDbFields = containerInfo.parseEngine.getHtDbFields();
			String key = null;
			Enumeration e1 = htDbFields.keys();
			while (e1.hasMoreElements()) {
				key = (String) e1.nextElement();
				// Database field names are stored upper-cased.
				mfContainer.addDbField(key.toUpperCase());
			}

			fQueue = prepareFormulaQueueForRQuery(containerInfo, containerInfo.parseEngine.getFormulaContainer());
			mfContainer.setFormulaQueue(fQueue);

			if (containerInfo.parseEngine.getFormulaContainer() != null)
				frmlsBuff = containerInfo.parseEngine.getFormulaContainer().getFormulas();
			paramsBuff = containerInfo.parseEngine.paramsBuff;
		}
		if (JRLog.isTrace(5)) {
			long curTime = System.currentTimeMillis();
			String name = name();
			Hashtable htFmlsBuff = null;
			if (frmlsBuff != null) {
				htFmlsBuff = new Hashtable();
				Object key;
				for (int i = 0; i < frmlsBuff.size(); i++) {
					key = frmlsBuff.elementAt(i);
					htFmlsBuff.put(key, frmlsBuff.get(key));
				}
			}
			JRLog.trace(5, 5225017, new Object[] { name, container.getInstName() });
			JRLog.trace(5, "\t\thtDbFields = " + htDbFields);
			JRLog.trace(5, "\t\tparamsBuff = " + paramsBuff);
			JRLog.trace(5, "\t\tfrmlsBuff = " + htFmlsBuff);
			if (fQueue != null)
				ContainerInfo.printFormulaQueue(fQueue);
		}
		JRLog.deIndent("PrepareRawDataQueryInfo");
	}

	private FormulaQueue prepareFormulaQueueForRQuery(ContainerInfo containerInfo, RptFormulaContainer rfc) throws JRScheduleException {
		Vector grouporder = new Vector();
		grouporder.addElement("REPORT");
		Hashtable branchToGroupIdx = new Hashtable();
		HashVector frmlsBuff = null;
		FormulaQueue fq = null;

		if (rfc != null)
			frmlsBuff = rfc.getFormulas();

		if (frmlsBuff != null) {
			Hashtable fldToBranch = containerInfo.getFldToBranch();
			if (fldToBranch != null)
				rfc.setFldToBranch(fldToBranch);

			if (branchToGroupIdx.size() > 0)
				rfc.setBranchToGroupIdx(branchToGroupIdx);
			Hashtable fmlWithoutSec = containerInfo.getFmlWithoutSec();
			if (fmlWithoutSec != null)
				rfc.setFmlWithoutSec(fmlWithoutSec);
			Hashtable formulaToBreakContainer = containerInfo.getFormulaToBreakContainer();
			if (formulaToBreakContainer != null)
				rfc.setFormulaToBreakContainer(formulaToBreakContainer);

			// check whether there are circles among formulas
			try {
				// grouporder holds only "REPORT" here. A cycle surfaces as UserException and is
				// rethrown with the container name.
				frmlsBuff = rfc.checkDAG1(null, containerInfo.getFormulaToSection(), grouporder, getParameters());
			} catch (UserException e) {
				throw new JRScheduleException(225021,
						new String[] { containerInfo.getContainer().getInstName() }, e);
			}
			fq = rfc.getFormulaQueue();
		}
		return fq;
	}

	public synchronized Group fetch(JetRptDataContainer rptDataContainer, boolean bCached, JSubLinkContainer sublinkContainer, boolean bRegister,
			boolean canbeShared) throws JRScheduleException, JRStopEngineException {
		return getGroup(rptDataContainer, bCached, sublinkContainer, bRegister, canbeShared);
	}

	public synchronized Group getGroup(JetRptDataContainer rptDataContainer, boolean bCached, JSubLinkContainer sublinkContainer, boolean bRegister,
			boolean canbeShared) throws JRScheduleException, JRStopEngineException {
		refreshParamValueUsingRptFilter(sublinkContainer);
		long start = 0;
		if (JRLog.isTrace(4)) {
			start = System.currentTimeMillis();
		}
		Group ret = null;
		boolean hasFilter = hasFilterInfo(rptDataContainer) || hasFilterInfoForAction(rptDataContainer);
		ret = getGroupRoot(rptDataContainer, sublinkContainer, bCached, hasFilter);
		// Even when the tree is marked unavailable, its buffers are still handed to the
		// communicator before null is returned.
		if (!ret.isAvail()) {
			boolean bSortByServer = ret.getGroupModel().isSameToBuffer();
			communicator.setDbBuffer(ret.getDbBuffer(), bSortByServer, ret.getParaDbBuffer(), rptDataContainer, 0);

			if (JRLog.isTrace(7)) {
				name();
				JRLog.trace(5,
						name() + " getGroup In JReportEngine!!! return null. Because the group tree may be marked with not avail after go to action. ");
			}

			if (JRLog.isTrace(4)) {
				name();
				long curTime = System.currentTimeMillis();
				JRLog.trace(4, 4300007,
						new Object[] { EngineTools.printContainerInfor(rptDataContainer), new Long(curTime - start) });
			}
			return null;
		}
		// Filtered containers select a sub-tree matching the enclosing engine's current group;
		// unfiltered ones use peek.
		if (hasFilter) {
			ret = choice(rptDataContainer, ret);
		} else {
			ret = peek(rptDataContainer, ret);
		}

		if (ret != null && bRegister) {
			boolean bSortByServer = ret.getGroupModel().isSameToBuffer();
			communicator.setDbBuffer(ret.getDbBuffer(), bSortByServer, ret.getParaDbBuffer(), rptDataContainer, 0);
		}

		if (JRLog.isTrace(4)) {
			name();
			long curTime = System.currentTimeMillis();
			JRLog.trace(4, 4300007,
					new Object[] { EngineTools.printContainerInfor(rptDataContainer), new Long(curTime - start) });
		}

		if (JRLog.isTrace(5)) {
			name();
			int recordNum = -1;
			boolean isNoRecord = true;
			if (ret != null) {
				isNoRecord = ret.isNoRecord();
				recordNum = ret.sizeOfRecords();
			}
			JRLog.trace(5, name() + " getGroup In JReportEngine!!! .  group = " + ret + " , isNoRecord = " + isNoRecord + ", recordNumber = "
					+ recordNum);
		}
		return ret;
	}

	private Group getGroupRoot(JetRptDataContainer rptDataContainer, JSubLinkContainer sublinkContainer, boolean bCached, boolean hasFilterInfo)
			throws JRStopEngineException, JRScheduleException {

		Group ret = null;
		// Returns -1 when the container does not inherit data or no ancestor query id applies.
		int parentQid = getParentQueryIndex(rptDataContainer);

		int groupQueryId;
		try {
			groupQueryId = getQueryId(rptDataContainer);
		} catch (JRScheduleException e) {
			groupQueryId = -1;
		}

		// A cached result is reused only outside DHTML, for an inheriting container with no filter
		// and a resolved query id.
		if (!isDHTML() && ReportTools.isRealDataInherit(rptDataContainer) && !hasFilterInfo && (groupQueryId != -1)) {
			ContainerInfo containerInfo = rptViewCenter.getContainerInfo(rptDataContainer.getInstName());
			if (containerInfo != null) {
				boolean bCache = isCached(containerInfo, groupQueryId);
				// The cache is valid only while the parent query id matches the one recorded when
				// the tree was built. A stale cache is freed and the tree is rebuilt below.
				if (bCache && containerInfo.getCurrPQId() == parentQid && parentQid != -1) {
					try {
						ret = getDataService().getResult(groupQueryId);
					} catch (DSException e) {
						if (JRLog.isError(2)) {
							JRLog.error(2, e);
						}
					}
				} else if (bCache) {
					freeGroupResource(rptDataContainer, groupQueryId);
				}
			}
		}

		if (ret == null) {
			ret = getGroupTree(rptDataContainer, sublinkContainer, bCached);
			ContainerInfo containerInfo = rptViewCenter.getContainerInfo(rptDataContainer.getInstName());
			// Records the parent query id the new tree belongs to, for the cache check on the next
			// call.
			containerInfo.setCurrPQId(parentQid);
		}
		return ret;
	}

	private int getParentQueryIndex(JetRptDataContainer child) throws JRStopEngineException {
		int queryID = -1;
		JetObject parent = (JetObject) child.getParent();
		if (ReportTools.isRealDataInherit(child)) {
			// Non-container ancestors are skipped. The first container with a query id supplies
			// it, and a container without one that does not itself inherit ends the search with
			// -1.
			while (parent != null) {
				if (parent instanceof JetRptDataContainer) {
					try {
						queryID = getQueryId((JetRptDataContainer) parent);
					} catch (JRScheduleException e) {
					}
					if (queryID != -1) {
						return queryID;
					} else {
						if (ReportTools.isRealDataInherit((JetRptDataContainer) parent))
							parent = (JetObject) parent.getParent();
						else
							return queryID;
					}
				} else
					parent = (JetObject) parent.getParent();
			}
		}
		return queryID;
	}

	// choice a part of group tree for the current filtering group engine
	private Group choice(JetRptDataContainer rptDataContainer, Group root) throws JRStopEngineException {
		FormulaQueue fmlQ = getFormulaQueue(rptDataContainer);
		if ((isDhtmlOnDemand() && !isDhtmlPipeLine()) || (fmlQ != null && fmlQ.hasSummaryReferncedFml())) {
			// An on-demand DHTML run without pipelining, or a formula that references summaries,
			// needs every group before any is used.
			root.waitWholeReady(); // must first finish building group tree
			if (isStopping())
				throw new JRStopEngineException();
		}

		if (!ReportTools.isRealDataInherit(rptDataContainer)) {
			return root;
		}

		Group ret = root;

		int subIdx = -1;
		JetObject obj = (JetObject) rptDataContainer.getParent();
		boolean inheritBroken = false;
		// Climbs from the container to the nearest section or table that the communicator maps to
		// a sub-engine index, retrying further up when that ancestor has no index. The walk stops
		// with subIdx -1 at the top of the tree, or once any data container on the way does not
		// inherit data.
		while (subIdx == -1) {
			while (obj != null && !(obj instanceof JetRptSectionObject) && !(obj instanceof JetRptNewTable)) {
				if (obj != null && obj instanceof JetRptDataContainer && !ReportTools.isRealDataInherit((JetRptDataContainer) obj)) {
					inheritBroken = true;
				}
				JetObject child = obj;
				obj = (JetObject) obj.getParent();
			}
			if (inheritBroken)
				break;
			if (obj == null)
				break;
			subIdx = communicator.getSubIdx((DSTemplatible) obj);
			if (subIdx == -1) {
				JetObject child = obj;
				obj = (JetObject) obj.getParent();
			}
		}
		if (subIdx != -1) {
			JReportEngine compEng = communicator.getReportEngine(subIdx);
			Group currentG = compEng.getCurrentGroup();
			ArrayList parentG = new ArrayList();
			while (currentG != null) {
				parentG.add(currentG);
				currentG = currentG.getParent();
			}

			// The root is excluded from the path. For a current group two levels down, parentG is
			// [g2, g1, root], so depth is 2.
			int depth = parentG.size() - 1;

			if (depth < 1) // the parent group is the root
				return root;

			int[] branchIdx = new int[depth];
			DbValue[] grpValues = new DbValue[depth];
			// Fills both arrays from the top down: with depth 2, i=1 puts g1 at index 0 and i=0
			// puts g2 at index 1. Each slot pairs a group value with its branch index, or -1 when
			// the group model is not a ParaGroupModel.
			for (int i = depth - 1; i >= 0; i--) {
				currentG = (Group) parentG.get(i);
				grpValues[depth - 1 - i] = currentG.getGroupValue();

				GroupModel curGM = currentG.getGroupModel();
				if (curGM instanceof ParaGroupModel)
					branchIdx[depth - 1 - i] = ((ParaGroupModel) curGM).getBranchIdx();
				else
					branchIdx[depth - 1 - i] = -1;
			}
			try {
				// The path is searched in the full tree, so the root must finish building first. A
				// stop request raised while waiting ends the fetch with JRStopEngineException.
				root.waitWholeReady(); // first wait root ready, then search.
				if (isStopping())
					throw new JRStopEngineException();
				ret = GroupTool.findGroupByGroupValues(branchIdx, grpValues, root);
			} catch (DSException e) {
				if (JRLog.isError(2)) {
					JRLog.error(2, e);
				}
				// A failed lookup yields null. getGroup then returns null without registering a
				// buffer.
				return null;
			}
		}
		return ret;
	}

}
