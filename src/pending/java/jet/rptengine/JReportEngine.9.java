package jet.rptengine;

import com.mirevo.util.JRLog;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import jet.dataengine.api.DataCacheInfo;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.query.JComponentFilterQuery;
import jet.dataengine.api.query.JGroupQuery;
import jet.dataengine.api.query.JQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.report.JetRptDataContainer;
import jet.report.JetRptSectionObject;
import jet.report.table.JetRptNewTable;
import jet.reportset.JetRptReport;
import jet.rptengine.util.EngineTools;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.JSubRptSetEngine;
import jet.rptservice.engine.accessor.cube.CubeCursorAccessor;
import jet.rptservice.engine.accessor.group.GTAccessor;
import jet.rptservice.util.ReportTools;
import jet.util.CPUToken;
import jet.util.ExportEngineInfo;
import jet.util.IntVector;
import jet.util.ReportEngineInfo;
import jet.util.StreamEngineInfo;
import jet.util.tokenChecker;

/**
 * Runs a report's data containers and owns their group query buffers, stream engine, communicator
 * and sub engines, and provides stop, clear and one-shot memory release.
 */
public class JReportEngine extends JEngineInitializer
    implements ReportEngine, Runnable, EngineInfo, tokenChecker {

    public StreamEngine streamEngine;
    public JCommunicator communicator;

    protected JRecord currentRecord;
    protected Group currentGroup;

    protected Thread groupEngine;
    protected ArrayList threadGroup;
    ThreadGroup group;
    private CPUToken token;
    protected GTAccessor gtAccessor = null;
    protected CubeCursorAccessor cursorAccessor = null;
    protected final Object lock = new Object();
    protected boolean canUsed = true;
    private Hashtable htRuntimeDSInfo = new Hashtable();

    protected final Object waitFinishLock = new Object();

    private JetRptReport rptReport_Run = null;
    
    /**
     * Frees the group query currently open for a container. When that query cannot be shared, it
     * also frees its root raw query and the child group queries built on it. This does nothing in
     * DHTML mode or without a group accessor. Errors are logged, not thrown.
     */
    public void freeCurrentGroupResource(JetRptDataContainer rptDataContainer) {
	if (JRLog.isTrace(5)) {
	    String name = name();
	    long curTime = System.currentTimeMillis();
	    JRLog.trace(5, name + "\t... freeCurrentGroupResource...begin at: " + new Timestamp(curTime)
		    + " , rptDataContainer =  " + EngineTools.printContainerInfor(rptDataContainer));
	}
	int currQid = -1;
	try {
	    if (gtAccessor != null && !(isDHTML())) {
		JetRptDataContainer fitContainer = checkDataContainer(rptDataContainer);
		if (fitContainer != null) {
		    currQid = gtAccessor.getCurrQueryId(fitContainer);
		    // A container with on-screen filter controls keeps its group query open. The controls
		    // are matched by instance name, either directly or through any control name that
		    // resolves to the same container, ignoring case.
		    if (htDcToFilterControls != null) {
			String instName = fitContainer.getInstName();
			if (htDcToFilterControls.containsKey(instName)) {
			    return;
			} else {
			    Enumeration e = htDcToFilterControls.keys();
			    while (e.hasMoreElements()) {
				// A control name that fails to resolve is logged and skipped, and the scan goes on
				// with the next one.
				try {
				    String cName = (String) e.nextElement();
				    JetRptDataContainer fContainer = checkDataContainer((JetRptDataContainer) rptReport
					    .nameToObject(cName));
				    if (fContainer != null) {
					if (fContainer.getInstName()
						.equalsIgnoreCase(instName)) {
					    return;
					}
				    }
				} catch (JRScheduleException ee) {
				    if (JRLog.isError(3)) {
					JRLog.error(
						3,
						"Free Current Group Resource error! for dataContainer[ "
							+ rptDataContainer
								.getInstName()
							+ "]  ---- when checking on screen filter for the dataContainer, Message: "
							+ ee.getMessage(), null);
				    }
				}
			    }
			}
		    }
		    // begin execute free CurrentGroup Resource
		    if (currQid != -1) {
			// Both ids stay -1 unless the current query is a group query. In that case only the
			// group buffer is closed below.
			int rid = -1;// raw querys, may be deleted
			int compId = -1; // component filter query, will be
					 // deleted
			ContainerInfo containerInfo = getContainerInfo(fitContainer.getInstName());
			boolean bCache = isCached(containerInfo, currQid);
			// if above with filter, then , the group query can't
			// share, need to be free,
			// if not filter, then, on select data for cache
			// or temp file, no group query, needn't to be free.

			if (!(ReportTools.isRealDataInherit(fitContainer))
				|| hasFilterInfo(fitContainer) || hasFilterInfoForAction(fitContainer) || !bCache) {
			    JQuery query = getDataService().getQuery(currQid);
			    if (query instanceof JGroupQuery) {

				// Walks from the group query to its component filter query, to that query's base,
				// and then to the root raw query. A base that is not a component filter query
				// throws, and the outer catch leaves everything open.
				compId = ((JGroupQuery) query).getOriginalBaseId();
				rid = ((JComponentFilterQuery) getDataService().getQuery(compId))
					.getBaseId();
				JRawDataQuery rQuery = ReportTools.getRootRawQuery(rid, getDataService());
				rid = rQuery.getQueryId();
			    }
			    // get the max Resource Size to be used by current
			    // template
			    int maxGsize = containerInfo.getMaxGSize();
			    DataCacheInfo dataCacheInfo = getDataService().getDataCacheInfo(currQid);
			    int gSize = 0;
			    if (dataCacheInfo != null) {
				gSize = dataCacheInfo.getUsedMemory();
			    }
			    if (gSize > maxGsize) {
				containerInfo.setMaxGSize(gSize);
			    }
			    // free current group query's resource
			    IntVector gIdsWithSameRid = gtAccessor.closeDataBuffer(rptDataContainer.getInstName(),
				    currQid, rid);
			    // Reset so the container no longer points at a closed query.
			    containerInfo.setCurrQid(-1);

			    // A cached container keeps its raw query for reuse, so only an uncached one closes
			    // it.
			    if (rid != -1 && !bCache) {
				// get the max Resource Size to be used by
				// current template
				int maxRsize = containerInfo.getMaxRSize();
				int rSize = getDataService().getDataCacheInfo(rid).getUsedMemory();
				if (rSize > maxRsize) {
				    containerInfo.setMaxGSize(rSize);
				}
				// free child's group query resource which
				// depended on current raw querys
				if (gIdsWithSameRid != null && gIdsWithSameRid.size() > 0) {
				    // Children that share the raw query are closed before the raw query itself at
				    // the next step.
				    freePosterityGroupResourceBy(rptDataContainer, gIdsWithSameRid, rid);
				}
				gtAccessor.closeLocalRQueryByRawId(rid);
			    }
			}
		    }
		}
	    }
	} catch (Exception e) {
	    if (JRLog.isError(2)) {
		JRLog.error(2,
			"Free Current Group Resource error! for dataContainer[ "
				+ rptDataContainer.getInstName() + "]", e);
	    }
	}
	if (JRLog.isTrace(5)) {
	    String name = name();
	    long curTime = System.currentTimeMillis();
	    JRLog.trace(5, name + "\t... freeCurrentGroupResource end at: " + new Timestamp(curTime)
		    + " , rptDataContainer = " + EngineTools.printContainerInfor(rptDataContainer) + ", currQid = "
		    + currQid);
	}
    }

    /**
     * Closes, in each cache-template child that inherits real data, every current query that still
     * shares the raw query. Each close returns the updated set of sharers.
     */
    private void freePosterityGroupResourceBy(JetRptDataContainer rptDataContainer, IntVector gIdsWithSameRid, int rid) {
	String containerName = rptDataContainer.getInstName();
	if (JRLog.isTrace(5)) {
	    String name = name();
	    long curTime = System.currentTimeMillis();
	    JRLog.trace(5, name + "\t... freePosterityGroupResourceBy begin at: " + new Timestamp(curTime)
		    + " , root rptDataContainer =  " + containerName + ", gIdsWithSameRid = " + gIdsWithSameRid
		    + ", rid = " + rid);
	}
	String[] containers = rptViewCenter.getChildrenDataContainerNames(containerName);
	ContainerInfo containerInfo = null;
	JetRptDataContainer child = null;
	for (int i = 0; i < containers.length; i++) {
	    containerName = containers[i];
	    containerInfo = getContainerInfo(containerName);
	    if (containerInfo != null) {
		child = containerInfo.getContainer();
		if (ReportTools.isRealDataInherit(child) && containerInfo.isCacheTempl()) {
		    List querys = gtAccessor.getCurQueryIds(child);
		    if (querys != null) {
			for (int j = 0; j < querys.size(); j++) {
			    int id = ((Integer) querys.get(j)).intValue();
			    if (gIdsWithSameRid.contains(id)) {
				gIdsWithSameRid = gtAccessor.closeDataBuffer(child.getInstName(), id, rid);
				// Once no group query shares the raw query, the remaining children need no check.
				if (gIdsWithSameRid.size() == 0) {
				    return;
				}
			    }
			}
		    }
		}
	    }
	}
    }

    /**
     * Frees one given group query. Unlike freeCurrentGroupResource, it neither checks filter
     * controls, resets the current query id, nor closes child queries.
     */
    public void freeGroupResource(JetRptDataContainer rptDataContainer, int queryId) {
	if (JRLog.isTrace(5)) {
	    String name = name();
	    JRLog.trace(5, new StringBuilder().append(name).append("\t... freeGroupResource...")
		    .append(" , rptDataContainer =  ").append(rptDataContainer.getInstName()).append(", queryId = ")
		    .append(queryId).toString());
	}
	try {
	    if (gtAccessor != null && !(isDHTML())) {
		int rid = -1;
		ContainerInfo containerInfo = getContainerInfo(rptDataContainer.getInstName());
		JQuery query = getDataService().getQuery(queryId);
		if (query instanceof JGroupQuery) {

		    int compId = ((JGroupQuery) query).getOriginalBaseId();
		    rid = ((JComponentFilterQuery) getDataService().getQuery(compId)).getBaseId();
		    JRawDataQuery rQuery = ReportTools.getRootRawQuery(rid, getDataService());
		    rid = rQuery.getQueryId();
		}
		// get the max Resource Size to be used by current template
		int maxGsize = containerInfo.getMaxGSize();

		int gSize = getDataService().getDataCacheInfo(queryId).getUsedMemory();
		if (gSize > maxGsize) {
		    containerInfo.setMaxGSize(gSize);
		}
		gtAccessor.closeDataBuffer(rptDataContainer.getInstName(), queryId, rid);
		if (rid != -1 && !isCached(containerInfo, queryId)) {

		    // get the max Resource Size to be used by current
		    // template
		    int maxRsize = containerInfo.getMaxRSize();

		    int rSize = getDataService().getDataCacheInfo(rid).getUsedMemory();
		    if (rSize > maxRsize) {
			containerInfo.setMaxGSize(rSize);
		    }

		    gtAccessor.closeLocalRQueryByRawId(rid);

		}
	    }
	} catch (Exception e) {
	    if (JRLog.isError(2)) {
		JRLog.error(2, "Free Group Resource error! for dataContainer[ " + rptDataContainer.getInstName() + "]",
			e);
	    }
	}
    }

    /**
     * The group argument is ignored, and the container's current query is freed instead.
     */
    public void freeGroupResource(JetRptDataContainer rptDataContainer, Group group) {
	freeCurrentGroupResource(rptDataContainer);
    }

    @Override
    public void stop() {
	// The stop flag is set before anything is stopped.
	setStopFlag();
	long start = 0;
	if (JRLog.isTrace(5)) {
	    start = System.currentTimeMillis();
	    JRLog.trace(5, name() + " Stop In JReportEngine!!! Begin at:" + new Timestamp(start));
	}

	// Only the main engine signals the communicator.
	if (!(this instanceof JSubReportEngine)) {
	    if (communicator != null) {
		communicator.setBeStopping(true);
	    }
	}
	if (streamEngine != null) {
	    streamEngine.stop();
	}
	if (rptViewCenter != null) {
	    JSubRptSetEngine[] sharedSubRptSetEngines = rptViewCenter.getSharedSubEngines();
	    int size = sharedSubRptSetEngines == null ? 0 : sharedSubRptSetEngines.length;
	    for (int i = 0; i < size; i++) {
		if (sharedSubRptSetEngines[i] != null) {
		    sharedSubRptSetEngines[i].stop();
		    if (JRLog.isTrace(5)) {
			JRLog.trace(5,
				name() + " Stop share SubRptSetEngines: " + sharedSubRptSetEngines[i]
					+ ", in JReportEngine!!! Begin at:" + new Timestamp(System.currentTimeMillis()));
		    }
		}
	    }

	    JSubReportEngine[] exSubRptEngines = rptViewCenter.getExclusiveSubEngines();
	    size = exSubRptEngines == null ? 0 : exSubRptEngines.length;
	    for (int i = 0; i < size; i++) {
		if (exSubRptEngines[i] != null) {
		    exSubRptEngines[i].stop();
		}
	    }
	}

	if (gtAccessor != null) {
	    gtAccessor.stopRunning();
	}
	if (groupEngine != null) {
	    try {
		// If interrupting is not permitted, the reference is dropped so later calls do not try
		// again.
		groupEngine.interrupt();
	    } catch (SecurityException e) {
		if (JRLog.isTrace(2)) {
		    JRLog.trace(2, "can not stop groupEngine started by JReportEngine");
		}
		groupEngine = null;
	    }
	}

	if (JRLog.isTrace(5)) {
	    long curTime = System.currentTimeMillis();
	    String name = name();
	    JRLog.trace(5, 5225010, new Object[] { name, new Long(curTime - start).toString() });
	    JRLog.trace(5, name() + "Stop In JReportEngine!!! End at:" + new Timestamp(System.currentTimeMillis()));
	}
    }

    public void stopLayoutOnly() {
	if (JRLog.isTrace(5)) {
	    String name = name();
	    JRLog.trace(5, name + "\t... stopLayoutOnly() begin at:" + new Timestamp(System.currentTimeMillis()));
	}
	if (streamEngine != null) {
	    streamEngine.stop();
	}
    }

    /**
     * Clears sub engines and accessors under lock and stops the group thread. It then resets the
     * flags so the engine can be reused.
     */
    public void clear() {

	synchronized (lock) {
	    long start = 0;
	    if (JRLog.isTrace(5)) {
		start = System.currentTimeMillis();
		JRLog.trace(5, name() + " Clear In JReportEngine!!! Begin at:" + new Timestamp(start));
	    }

	    if (rptViewCenter != null) {
		JSubRptSetEngine[] sharedSubRptSetEngines = rptViewCenter.getSharedSubEngines();
		int size = sharedSubRptSetEngines == null ? 0 : sharedSubRptSetEngines.length;
		for (int i = 0; i < size; i++) {
		    if (sharedSubRptSetEngines[i] != null) {
			sharedSubRptSetEngines[i].clear();
			if (JRLog.isTrace(5)) {
			    JRLog.trace(
				    5,
				    name() + " Clear share SubRptSetEngines: " + sharedSubRptSetEngines[i]
					    + ", in JReportEngine!!! Begin at:"
					    + new Timestamp(System.currentTimeMillis()));
			}

		    }
		}
		JSubReportEngine[] exSubRptEngines = rptViewCenter.getExclusiveSubEngines();
		size = exSubRptEngines == null ? 0 : exSubRptEngines.length;
		for (int i = 0; i < size; i++) {
		    if (exSubRptEngines[i] != null) {
			exSubRptEngines[i].clear();
		    }
		}
	    }

	    if (gtAccessor != null) {
		gtAccessor.clearMem();
		gtAccessor = null;
	    }
	    if (cursorAccessor != null) {
		cursorAccessor.closeAllCubeViewCursor();
		cursorAccessor = null;
	    }

	    if (groupEngine != null && groupEngine.isAlive()) {
		groupEngine.stop();
	    }

	    if (JRLog.isTrace(5)) {
		JRLog.trace(5,
			name() + " Clear In JReportEngine!!! pls ignore the below code for setting error flag, "
				+ "however no error here. ");
	    }
	    // As the trace above says, this error flag is part of clearing and marks no failure.
	    setErrorFlag();
	    // This comes last so threads waiting on waitFinishLock wake only after the resources are
	    // released.
	    clearStopFlag();

	    if (JRLog.isTrace(5)) {
		JRLog.trace(5, name() + " Clear In JReportEngine!!! End at:" + new Timestamp(System.currentTimeMillis()));
	    }
	    if (JRLog.isTrace(5)) {
		long curTime = System.currentTimeMillis();
		String name = name();
		JRLog.trace(5, 5225009, new Object[] { name, new Long(curTime - start).toString() });
	    }
	}
    }

    /**
     * Releases the memory held by this engine; runs only once.
     */
    @Override
    public void clearMem() {
	// Makes the method one-shot. canUsed is set false in finally, so a failed run is not repeated
	// either.
	if (!canUsed) {
	    return;
	}
	long start = 0;
	if (JRLog.isTrace(5)) {
	    start = System.currentTimeMillis();
	    JRLog.trace(5, name() + " ClearMem In JReportEngine!!! Begin at:" + new Timestamp(System.currentTimeMillis()));
	}
	try {
	    synchronized (lock) {
		if (dataChannelManager != null) {
		    dataChannelManager.closeAllDataChannels();
		}
		if (subLink != null) {
		    subLink.clear();
		}
		currentRecord = null;
		currentGroup = null;
		vecSubReports.clear();
		javaFormula = null;
		rptReport = null;
		rptReport_Run = null;
		universe = null;
		// The communicator, stream engine and runtime data source info are released only by the
		// main engine.
		if (!(this instanceof JSubReportEngine)) {
		    if (communicator != null) {
			if (JRLog.isTrace(5)) {
			    long curTime = System.currentTimeMillis();
			    JRLog.trace(
				    5,
				    name() + " call communicator.clearMem()!!! In JReportEngine.clearMem() Begin at:"
					    + new Timestamp(curTime) + ", communicator is: " + communicator);
			}
			communicator.clearMem();
			communicator = null;
		    }
		    if (streamEngine != null) {
			if (JRLog.isTrace(5)) {
			    long curTime = System.currentTimeMillis();
			    JRLog.trace(5,
				    name() + " call streamEngine.clearMem()!!! In JReportEngine.clearMem() Begin at:"
					    + new Timestamp(curTime) + ", streamEngine is: " + streamEngine);
			}
			streamEngine.clearMem();
			streamEngine = null;
		    }
		    if (htRuntimeDSInfo != null) {
			htRuntimeDSInfo.clear();
		    }
		}

		if (linkMainColNameMap != null) {
		    linkMainColNameMap.clear();
		}
		if (linkSubColNameMap != null) {
		    linkSubColNameMap.clear();
		}
		if (htLinkObjectLinkInfos != null) {
		    htLinkObjectLinkInfos.clear();
		}

		if (gtAccessor != null) {
		    gtAccessor.clearMem();
		    gtAccessor = null;
		}
		if (cursorAccessor != null) {
		    cursorAccessor.closeAllCubeViewCursor();
		    cursorAccessor = null;
		}
		if (group != null) {
		    if (!group.isDestroyed()) {
			// ThreadGroup.destroy throws on a destroyed or non-empty group, so a group with live
			// threads is left alone. The reference is dropped either way.
			if (group.activeCount() == 0) {
			    group.destroy();
			}
		    }
		    group = null;
		}
		if (groupEngine != null && groupEngine.isAlive()) {
		    groupEngine.stop();
		    groupEngine = null;
		}
	    }

	} catch (Throwable th) {
	    if (JRLog.isError(2)) {
		JRLog.error(2, th);
	    }
	} finally {
	    // In finally so the CPU token is returned even when clearing throws.
	    if (token != null) {
		token.release(this);
	    }
	    canUsed = false;
	    if (JRLog.isTrace(5)) {
		long curTime = System.currentTimeMillis();
		String name = name();
		JRLog.trace(5, 5225008, new Object[] { name, new Long(curTime - start).toString() });
		JRLog.trace(5, name + " ClearMem In JReportEngine!!! End at:" + new Timestamp(curTime));
	    }
	}
    }

    /**
     * Wakes every thread waiting on waitFinishLock for the stop to end.
     */
    private void clearStopFlag() {
	synchronized (waitFinishLock) {
	    isStopping = false;
	    if (JRLog.isTrace(5)) {
		String name = name();
		JRLog.trace(5, name + " clearStopFlag() In JReportEngine!!!, isStopping is " + isStopping);
	    }
	    waitFinishLock.notifyAll();
	}
    }

    /**
     * Gathers this engine's threads, the stream engine's threads and those of every sub report
     * engine. It returns an empty array, never null.
     */
    public Thread[] getAllThreads() {
	List threadList = new ArrayList();
	if (threadGroup != null) {
	    for (int i = 0; i < threadGroup.size(); i++) {
		threadList.add(threadGroup.get(i));
	    }
	}
	if (streamEngine != null) {
	    Thread[] streamEngineThreads = streamEngine.getAllThreads();
	    int streamThreadSize = (streamEngineThreads == null) ? 0 : streamEngineThreads.length;
	    for (int i = 0; i < streamThreadSize; i++) {
		threadList.add(streamEngineThreads[i]);
	    }
	}
	if (rptViewCenter != null) {
	    JSubReportEngine[] subRptViewEngines = rptViewCenter.getAllSubReportEngine();
	    int size = (subRptViewEngines == null) ? 0 : subRptViewEngines.length;
	    for (int i = 0; i < size; i++) {
		if (subRptViewEngines[i] != null) {
		    Thread[] subViewEngineThreads = subRptViewEngines[i].getAllThreads();
		    int subViewThreadSize = (subViewEngineThreads == null) ? 0 : subViewEngineThreads.length;
		    for (int j = 0; j < subViewThreadSize; j++) {
			threadList.add(subViewEngineThreads[j]);
		    }
		}
	    }
	}
	return (Thread[]) threadList.toArray(new Thread[0]);
    }

    public void getReportEngineInfo(ReportEngineInfo rptEngineInfo) {
	if (threadGroup != null) {
	    // Only this engine's own threads are listed here, not those of its sub engines.
	    rptEngineInfo.setAllThreads((Thread[]) threadGroup.toArray(new Thread[0]));
	}
	rptEngineInfo.setEngineID(id);
	rptEngineInfo.setEngineName(getRptViewName());
	if (streamEngine != null) {
	    StreamEngineInfo streamEngineInfo = new StreamEngineInfo();
	    streamEngine.getStreamEngineInfo(streamEngineInfo);
	    rptEngineInfo.setStreamEngineInfo(streamEngineInfo);
	}
	if (communicator != null) {
	    ExportEngineInfo exportEngineInfo = new ExportEngineInfo();
	    communicator.getExportEngineInfo(exportEngineInfo);
	    rptEngineInfo.setExportEngineInfo(exportEngineInfo);
	}
    }

    public int getLimitedRecNum() {
	JRptSetEngine rptSetEngine = getRptSetEngine();
	return rptSetEngine.getLimitedRecNum();
    }

    public int getType() {
	JRptSetEngine rptSetEngine = getRptSetEngine();
	return rptSetEngine.getType();
    }

    /**
     * Follows getMainEngine through any depth of nested sub reports until it reaches an engine
     * that is not a sub report engine.
     */
    public JReportEngine getMainReportEngine() {
	if (!(this instanceof JSubReportEngine)) {
	    return this;
	}
	JReportEngine mainEngine = this;
	while (mainEngine instanceof JSubReportEngine) {
	    mainEngine = ((JSubReportEngine) mainEngine).getMainEngine();
	}
	return mainEngine;
    }

    /**
     * Returns null, never an empty array, when the container is neither a section nor a new table,
     * has no parse engine or has no parameters.
     */
    public String[] getParamNameList(JetRptDataContainer rptDataContainer) {
	String[] ret = null;
	if (rptDataContainer instanceof JetRptSectionObject || rptDataContainer instanceof JetRptNewTable) {
	    try {
		JetRptDataContainer fitContainer = checkDataContainer(rptDataContainer);
		if (fitContainer != null) {
		    ContainerInfo containerInfo = getContainerInfo(fitContainer.getInstName());
		    MappingFldsParseTool parseEngine = containerInfo.getParseEngine();
		    if (parseEngine != null) {
			Hashtable paramBuff = parseEngine.getParamsBuff();
			Set keys = paramBuff.keySet();
			if (keys != null && keys.size() > 0) {
			    ret = (String[]) keys.toArray(new String[0]);
			}
		    }
		}
	    } catch (JRScheduleException e) {
		if (JRLog.isError(2)) {
		    JRLog.error(2, e);
		}
	    }
	}
	return ret;
    }

    public int getSortMemorySize() {
	JRptSetEngine rptSetEngine = getRptSetEngine();
	return rptSetEngine.getSortMemorySize();
    }

    /**
     * A cache-template container counts as cached unless it has its own data and dataset
     * parameters whose values rule out caching. The group accessor must be non-null on that path.
     */
    private boolean isCached(ContainerInfo containerInfo, int queryId) {
	boolean bCached = containerInfo.isCacheTempl();
	if (bCached) {
	    boolean dataInherit = ReportTools.isRealDataInherit(containerInfo.getContainer());
	    boolean hasDataSetP = false;
	    Vector vecDataSetP = containerInfo.getDataSetP();
	    if (vecDataSetP != null && vecDataSetP.size() > 0) {
		hasDataSetP = true;
	    }
	    // a container with its own dataset parameters is not cached when
	    // the query's parameter values rule out caching
	    if (!dataInherit && hasDataSetP && gtAccessor.isNoCachedByPValue(queryId)) {

		bCached = false;
	    }
	}

	return bCached;
    }

}
