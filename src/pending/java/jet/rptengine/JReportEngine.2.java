package jet.rptengine;

import com.mirevo.util.JRLog;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbBuffer;
import jet.connect.DbDate;
import jet.connect.DbTime;
import jet.controls.JetObject;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataservice.api.JDataService;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;
import jet.formula.ParamDesc;
import jet.parameter.runtime.ParameterRuntime;
import jet.report.JetRptDataContainer;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSubReport;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.util.EngineTools;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.pub.JDetailContainer;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.MasterDetailInfo;
import jet.rptservice.util.ParameterTools;
import jet.rptservice.util.ReportTools;
import jet.util.EngineErrorListener;
import jet.util.JFieldValueNLSManager;
import jet.util.NLSBundleInfo;
import jet.util.ValueListFetcherContextImpl;
import jet.util.tokenChecker;

/**
* Director for implementing ReportEngine interface
*/
public class JReportEngine extends JEngineInitializer implements ReportEngine, Runnable, EngineInfo, tokenChecker
{
	public StreamEngine streamEngine;

	public JCommunicator communicator;
	protected Vector listeners; // of ReportEngineListener objects
	Vector finished;
	Vector refresh;
	protected boolean reRun = false;
	protected boolean reRunSave = false;
	private List<LinkInfo> linkInfos = null;
	private JSubLinkContainer linkContainer = null;
	private MasterDetailInfo masterDetailnfo = null;
	private JDetailContainer detailContainer = null;

	private JFieldValueNLSManager fieldNLSManager = null;

	protected final Object lock = new Object();

	Hashtable subReports;
	protected boolean canUsed = true;
	private boolean isLinked = false;

	/**
	 * This is handed to each new StreamEngine at start and restart. It is volatile so a change
	 * from another thread is seen by the next run.
	 */
	volatile int threadPri = 5;
	protected final Object commLock = new Object();
	Hashtable paramsBuff;

	private boolean bEnd = false;

	/**
		* Find an object by its original name, looking in the name cache first
		* and storing what is found there.
		* @param	o the object to search in
		* @param	name the original name
		* @param	htNameToObj name cache, may be null
		*/
	private JetObject getObjectByOriName(
		JetObject o,
		String name,
		Hashtable htNameToObj) {
		JetObject ret = null;
		if (name != null) {
			if (htNameToObj != null)
				ret = (JetObject) htNameToObj.get(name);
			// The cache is checked first, then the given object, then the whole report. Only hits
			// are cached, so a name that is not found is searched for again on every call. A null
			// name returns null without logging.
			if (ret == null) {
				if (o != null)
					ret = o.nameToObject(name);
				if (ret == null)
					ret = rptReport.nameToObject(name);
				if (ret == null) {
					if (JRLog.isError(3))
						JRLog.error(
							3,
							name
								+ "Can not find object {"
								+ name
								+ "} in the JetObject {"
								+ o
								+ "}.");
				}
				else {
					if (htNameToObj != null)
						htNameToObj.put(name, ret);
				}
			}
		}

		return ret;
	}

	private boolean	hasParamsForLinkRptView = false;
	/*
		* Get value of whether this report has Parameters for Link report view
		*/
	public boolean hasParamsForLinkRptView() {
		return hasParamsForLinkRptView;
	}

	/**
		* Set value of whether this report has Parameters for Link report view
		* @param hasPlink boolean
		*/
	public void setParamsForLinkRptView(boolean hasPlink) {
		hasParamsForLinkRptView = hasPlink;
	}

	/**
		* @param linkInfos list of LinkInfo
		*/
	public void setLinkInfo(List<LinkInfo> linkInfos) {
		this.linkInfos = linkInfos;
	}

	/**
		* @param subLinkContainer JSubLinkContainer
		*/
	public void setLinkContainer(JSubLinkContainer subLinkContainer) {
		this.linkContainer = subLinkContainer;
		if(linkContainer!=null){
			List list = linkContainer.getDataContainerNames();
			if(list!=null){
				// the data set of the first known container is used
				for(int j=0;j<list.size();j++){
					String name = (String) list.get(j);
					ContainerInfo containerInfo = getContainerInfo(name);
					if (containerInfo != null) {
						DataSet ds = ReportTools.getDataSet(containerInfo.container);
						this.linkContainer.setDataSet(ds);
						break;
					}
				}
			}
		}
		
	}

	/**
		* @param masterDetailnfo MasterDetailInfo
		*/
	public void setDetailInfo(MasterDetailInfo masterDetailnfo) {
		this.masterDetailnfo = masterDetailnfo;
	}
	/**
	 * @return the master detail info
	 */
	public MasterDetailInfo getDetailInfo(){
		return masterDetailnfo;
	}	
	
	/**
	 * @param detailContainer JDetailContainer
	 */
	public void setDetailContainer(JDetailContainer detailContainer) {
		this.detailContainer = detailContainer;
		// The detail data set is resolved only when setDetailInfo() was called before this.
		// Otherwise the container is stored without a data set.
		if(detailContainer!=null&&masterDetailnfo!=null){
			Vector list = masterDetailnfo.getTargetCompName();
			if(list!=null){
				// the data set of the first known container is used
				for(int j=0;j<list.size();j++){
					String name = (String) list.get(j);
					ContainerInfo containerInfo = getContainerInfo(name);
					if (containerInfo != null) {
						DataSet ds = ReportTools.getDataSet(containerInfo.container);
						this.detailContainer.setDataSet(ds);
						break;
					}
				}
			}
		}
	}

	/**
	 * public method to access the protected member of super class (JEngineInitializer)
	 * @return dataService object
	 */
	public JDataService getDataService() {
		return dataService;
	}

	/**
		* Get the formula queue of the container fitting the given data container.
		* @return FormulaQueue of the containerInfo
		*/
	public FormulaQueue getFormulaQueue(JetRptDataContainer rptDataContainer) {
		FormulaQueue fq = null;
		try {
			JetRptDataContainer fitContainer = checkDataContainer(rptDataContainer);
			ContainerInfo containerInfo = getContainerInfo(fitContainer.getInstName());
			// The container's own queue is used only when its query can be got. Otherwise the view
			// center's queue for the same instance name is used. A JRScheduleException is logged
			// and null is returned.
			if (containerInfo != null && canGetGroupQuery(fitContainer))
				fq = containerInfo.getFormulaQueue();

			if (fq == null && rptViewCenter != null) {
				fq = rptViewCenter.getFormulaQueue(fitContainer.getInstName());
			}
		}
		catch (JRScheduleException rse) {
			if (JRLog.isError(2))
				JRLog.error(2, rse);
		}
		return fq;
	}

	/**
		*Set reRun to JReportEngine.
		*/
	public void setReRun(boolean reRun) {
		this.reRun = reRun;
	}

	/**
		*Is the report engine need to be reRun?
		*@return true or false
		*/
	public boolean isReRun() {
		return reRun;
	}

	/**
  	  *Set reRunSave to JReportEngine.
	  */
	public void setReRunSave(boolean reRunSave) {
		this.reRunSave = reRunSave;
	}

	/**
	 *Is the report engine need to be resumption reRun?
	 *@return true or false
	 */
	public boolean isReRunSave() {
		return reRunSave;
	}

	/**
	* Get the encoding to convert from, as set in the report set engine.
	 */
	public int getFromEncoding() {
		JRptSetEngine rptSetEngine = getRptSetEngine();
		return rptSetEngine.getConvertFromEncoding();
	}

	/**
	* Get the encoding to convert to, as set in the report set engine.
	 */

	public int getToEncoding() {
		JRptSetEngine rptSetEngine = getRptSetEngine();
		return rptSetEngine.getConvertToEncoding();
	}

	//		initialize MODIFIEDDATE MODIFIEDTIME system variables if they are null,
	//		and set them from the modified date when there is one
	private void initConstSysVars(JavaFormula javaFormula) {

		if ((javaFormula.__sys__MODIFIEDDATE() == null)) {
			javaFormula.__sys__MODIFIEDDATE(new DbDate());
		}
		if ((javaFormula.__sys__MODIFIEDTIME() == null)) {
			javaFormula.__sys__MODIFIEDTIME(new DbTime());
		}
		// The defaults above are overwritten when a modified date exists. Date and time both come
		// from the same millisecond value.
		if ((getModifiedDate() != null)) {
			javaFormula.__sys__MODIFIEDDATE(new DbDate(new Date(getModifiedDate().getTime())));
			javaFormula.__sys__MODIFIEDTIME(new DbTime(new Time(getModifiedDate().getTime())));
		}
		JRptSetEngine rptSetEngine = getRptSetEngine();
		if (rptSetEngine != null) {
			// burstingSchema
			javaFormula.setIsRunningBursting(rptSetEngine.isBurstingFunction());
			javaFormula.setCurrentBurstingSchema(rptSetEngine.getCurrentBurstingSchemaName());
		}
	}

	/**
	* Import information into Communicator
	*/
	private void prepareCommunicatorInfo(Vector vAllocatedComms) {
		communicator.vAllocatedComms = vAllocatedComms;
		communicator.id = id;
		communicator.start = estart;
		Locale locale = getLocale();
		communicator.locale = locale;
		String encoding = getEncoding();
		communicator.encoding = encoding;
		TimeZone timeZone = getTimeZone(); //get it from ReportEngine's timezone.
		communicator.timezone = timeZone;
		communicator.addReportEngine(this);
		communicator.finished = finished;
		communicator.refresh = refresh;
		boolean isPipe = isPipe();
		communicator.isPipe = isPipe;
		int fromEncoding = getFromEncoding();
		int toEncoding = getToEncoding();
		communicator.setFromEncoding(fromEncoding);
		communicator.setToEncoding(toEncoding);
		if (isLinked)
			communicator.setLinkComm();
		boolean isFFP = isFFP();
		communicator.setFastPass(isFFP);
		boolean isPreDefinedCol = rptReport.columned.get();
		communicator.setPreDefinedCol(isPreDefinedCol);
		communicator.setFieldNLSManager(this.fieldNLSManager);
		JRptSetEngine rptSetEngine = getRptSetEngine();
		NLSBundleInfo nlsBundleInfo = rptSetEngine.getNLSParam().getBundInfo();
		communicator.setNlsBundle(nlsBundleInfo);
		// Sub-reports are passed on only when the engine is re-run.
		if (isReRun())
		{
			communicator.setSubReports(this.subReports);
		}

		communicator.setRuntimeInfo(getRuntimeInfo());

		boolean bCachezip = rptSetEngine.isCacheZip();
		communicator.setCacheZip(bCachezip);

		Hashtable<String, Hashtable<String, String>> linkMainColNameMap_comm =
			communicator.getLinkMainColNameMap();
		Hashtable<String, String> htBlMappingNameMap = null;
		String key;
		for (Enumeration e = linkMainColNameMap.keys(); e.hasMoreElements();) {
			key = (String) e.nextElement();
			htBlMappingNameMap = linkMainColNameMap.get(key);
			// Tables with no entries are skipped, so the communicator only gets keys that have at
			// least one mapping. A key already in the communicator's map is overwritten.
			if (htBlMappingNameMap.size() > 0) {
				linkMainColNameMap_comm.put(key, htBlMappingNameMap);
			}
		}

		Hashtable<String, Hashtable<String, String>> linkSubColNameMap_comm =
			communicator.getLinkSubColNameMap();
		for (Enumeration e = linkSubColNameMap.keys(); e.hasMoreElements();) {
			key = (String) e.nextElement();
			htBlMappingNameMap = linkSubColNameMap.get(key);
			if (htBlMappingNameMap.size() > 0) {
				linkSubColNameMap_comm.put(key, htBlMappingNameMap);
			}
		}
		// output log information about what was set into the communicator
		if (JRLog.isTrace(5)) {
			JRLog.trace(5, name() + "\tJReportEngine set info into Communicator...");
			JRLog.indent("PrintSetInforIntoCommunicator");
			JRLog.trace(5, "\t\treportEngine = " + this);
			JRLog.trace(5, "\t\tcommunicator = " + communicator);
			JRLog.trace(5, "\t\tid = " + id);
			JRLog.trace(5, "\t\tvAllocatedComms = " + vAllocatedComms);
			JRLog.trace(5, "\t\tlocale = " + locale);
			JRLog.trace(5, "\t\tencoding = " + encoding);
			JRLog.trace(5, "\t\ttimezone = " + timeZone);
			JRLog.trace(5, "\t\tfinished = " + finished);
			JRLog.trace(5, "\t\trefresh = " + refresh);
			JRLog.trace(5, "\t\tisPipe = " + isPipe);
			JRLog.trace(5, "\t\tfromEncoding = " + fromEncoding);
			JRLog.trace(5, "\t\ttoEncoding = " + toEncoding);
			JRLog.trace(5, "\t\tisLinked = " + isLinked);
			JRLog.trace(5, "\t\tisFFP = " + isFFP);
			JRLog.trace(5, "\t\tisPreDefinedCol = " + isPreDefinedCol);
			JRLog.trace(5, "\t\tfieldNLSManager = " + fieldNLSManager);
			JRLog.trace(5, "\t\tNlsBundle = " + nlsBundleInfo);
			JRLog.trace(5, "\t\tisHighPrecision = " + this.getRuntimeInfo().isHighPrecision());
			JRLog.trace(5, "\t\tbCachezip = " + bCachezip);
			JRLog.trace(
				5,
				"\t\tlinkMainColNameMap = " + communicator.getLinkMainColNameMap());
			JRLog.trace(
				5,
				"\t\tlinkSubColNameMap = " + communicator.getLinkSubColNameMap());

			JRLog.deIndent("PrintSetInforIntoCommunicator");
		}
	}

	/**
 	 * Run the report.
 	 */
 	@Override
 	public void start()
	{
		try
		{
			// start() and restart() both hold lock, so runs of one engine never overlap.
			synchronized (lock)
			{
				if (JRLog.isTrace(4))
				{
					long start = System.currentTimeMillis();
					JRLog.trace(4, name() + " start In JReportEngine!!! Begin at:"
							+ new Timestamp(start) + "\t, rptReport = " + EngineTools.printObject(rptReport)
							+ " , singleThread = " + singleThread);
				}

				// Sub-report engines keep their success, end and restart flags; only top-level
				// engines reset them for a new run.
				if (!(this instanceof JSubReportEngine))
				{
					hasRunSuccess = false;
					bEnd = false;
				}
				// An engine that is used up returns without logging anything.
				if (!canUsed) // the ReportEngine has been used up.
				{
					return;
				}
				if (isStopping()) // the engine has been stopped by user.
				{
					if (JRLog.isError(2))
						JRLog.error(2, new JRStopEngineException());
					return;
				}
				if (!(this instanceof JSubReportEngine))
					bRestart = false;
				if (JRLog.isTrace(4))
				{
					// startRun is only set when trace level 4 is on, and it is read only in the
					// trace below.
					startRun = System.currentTimeMillis();
				}
				// allocated communicator classes
				Vector vAllocatedComms = null;
				// For type 1 outside DHTML, the allocated communicator classes are kept and the
				// old communicator is dropped without clearMem(); because it is now null, the
				// clearing block below is skipped.
				if ((!isDHTML()) && (communicator != null)
						&& (getType() == 1))
				{
					vAllocatedComms = communicator.vAllocatedComms;
					communicator = null;
				}
				// Sub-report engines never clear the old communicator here; it is simply replaced
				// below.
				if ((communicator != null) && (!(this instanceof JSubReportEngine)))
				{ 	// clear communicator memory
					if(JRLog.isTrace(5))
					{
						long curTime = System.currentTimeMillis();
						JRLog.trace(5, name()+ " call communicator.clearMem()!!! Begin at:"
								    + new Timestamp(curTime)+", communicator is: "+ communicator);
					}

					communicator.clearMem();
					communicator = null;
				}
				// create new communicator
				synchronized (commLock)
				{
					// Stopping is checked again under commLock, so no new communicator is created
					// once a stop is seen.
					if (isStopping()) // the engine has been stopped by user.
					{
						if (JRLog.isError(2))
							JRLog.error(2, new JRStopEngineException());
						return;
					}
					communicator = new JCommunicator();
					if(JRLog.isTrace(5))
					{
						long curTime = System.currentTimeMillis();
						JRLog.trace(5, name()+ " new communicator()!!! at:"
									+new Timestamp(curTime)+", communicator is: "+ communicator);
					}
				}

				// prepare communicator information
				prepareCommunicatorInfo(vAllocatedComms);
				if (streamEngine != null && !(this instanceof JSubReportEngine))
				{
					if(JRLog.isTrace(5))
					{
						long curTime = System.currentTimeMillis();
						JRLog.trace(5, name()+ " call streamEngine.clearMem()!!! Begin at:"
								    + new Timestamp(curTime)+", streamEngine is: "+ streamEngine);
					}
					streamEngine.clearMem();
					streamEngine = null;
				}

				JReportEngineListener rptEngineListener = new JReportEngineListener(this);
				streamEngine = new StreamEngine(communicator, this, rptEngineListener);
				if(JRLog.isTrace(5))
				{
					long curTime = System.currentTimeMillis();
					JRLog.trace(5, name()+ " new streamEngine()!!! at:"
								+new Timestamp(curTime)+", streamEngine is: "+ streamEngine);
				}
				streamEngine.setThreadPriority(threadPri);
				if(JRLog.isTrace(5))
					JRLog.trace(5, name()+"\tJReportEngine set thread priority to streamEngine: " + threadPri);
				streamEngine.setListeners(listeners);
				runReport(true);
				if (JRLog.isTrace(4))
				{
					long curTime = System.currentTimeMillis();
					String name = name();
		    		// calculate elapsed time from start to end of reporting
					JRLog.trace(4, 5225006, new Object[]{name, (new Long(curTime-startRun)).toString()});
				}
			} // synchronized
		}
		catch (Throwable e)
		{
			setErrorFlag();

			if (JRLog.isError(1))
			{
				JRLog.error(1, e);
			}
			if (listeners != null)
			{
				int size = listeners.size();
				for (int i = 0; i < size; i++)
				{
					((EngineErrorListener) listeners.elementAt(i)).noteError(Thread.currentThread(), e, 1, "Failed to run report!");
				}
			}
		}
	}

 	protected boolean bRestart = false;

 	/**
 	 * Set bRestart.
 	 * @param bRestart	Value for bRestart.
 	 */
 	public void setRestart(boolean bRestart)
 	{
 		this.bRestart = bRestart;
 	}

 	/**
	 * Check if restart is running.
	 * @return the bRestart.
	 */
	public boolean isRestart()
	{
		return bRestart;
	}

	/**
	 * Restart the report, reusing the communicator.
	 */
	public void restart()
	{
		try
		{
			synchronized (lock)
			{
				long start = 0;

				if (JRLog.isTrace(4))
				{
					start = System.currentTimeMillis();
					JRLog.trace(4, name()+ " restart In JReportEngine!!! Begin at:"
								+new Timestamp(start));
				}

				if (!canUsed) // the ReportEngine has been used up.
				{
					return;
				}

				if (isStopping()) // the engine has been stopped by user.
				{
					if (JRLog.isError(2))
						JRLog.error(2, new JRStopEngineException());
					return;
				}

				// This marks the run as a restart. start() clears it again for top-level engines.
				bRestart = true;

				// allocated communicator classes
				Vector vAllocatedComms = null;
				// Only type 2 keeps the allocated communicator classes across a restart; other
				// types pass null on.
				if (communicator != null && (getType() == 2))
				{
					vAllocatedComms = communicator.vAllocatedComms;
				}
				if(JRLog.isTrace(5))// clear communicator
				{
					long  curTime = System.currentTimeMillis();
					JRLog.trace(5, name()+ " call communicator.clearForReusing()!!! Begin at:"
								+new Timestamp(curTime)+", communicator is: "+ communicator);
				}
				// The order is clearForReusing(), then prepareCommunicatorInfo(), then
				// prepareForReusing(). The same communicator is reused and is not replaced as it
				// is in start().
				communicator.clearForReusing();
				// prepare communicator information
				prepareCommunicatorInfo(vAllocatedComms);
				// reuse the communicator, reset something for reusing.
				communicator.prepareForReusing();

				JReportEngineListener rptEngineListener = new JReportEngineListener(this);
				// The previous streamEngine is replaced without clearMem(), unlike in start().
				streamEngine = new StreamEngine(communicator, this, rptEngineListener);
				if(JRLog.isTrace(5))
				{
					long curTime = System.currentTimeMillis();
					JRLog.trace(5, name()+ " new streamEngine()!!! at:"
								+new Timestamp(curTime)+", streamEngine is: "+ streamEngine);
				}
				streamEngine.setThreadPriority(threadPri);
				if(JRLog.isTrace(5))
					JRLog.trace(5, name()+"\tJReportEngine set thread priority to streamEngine: " + threadPri);
				streamEngine.setListeners(listeners);

				runReport(true);

				// calculate elapsed time from start to end of reporting
				if (JRLog.isTrace(4))
				{
					long curTime = System.currentTimeMillis();
					String name = name();
					JRLog.trace(4, name + ", restart [ELAPSED]: "
								+ (new Long(curTime-start)).toString()+" ms");
				}
			} // synchronized
		}
		catch (Throwable e)
		{
			setErrorFlag();

			if (JRLog.isError(1))
			{
				JRLog.error(1, e);
			}

			if (listeners != null)
			{
				int size = listeners.size();
				for (int i = 0; i < size; i++)
				{
					((EngineErrorListener) listeners.elementAt(i)).noteError(Thread.currentThread(), e, 1, "Failed to run report!");
				}
			}
		}
	}//~end of "public void restart()"

	/**
	 * Restart report engine with input buffer and report panel
	 *
	 * @param  buffer Buffered data to refresh the panel
	 * @param  report  The object to be refreshed
	 */
	public void restart(DbBuffer buffer, JetRptReportPanel report)
	{
		// The panel must be a JetRptReport, because the cast fails otherwise.
		rptReport = (JetRptReport) report;
		restart(buffer, 16);
	}

	boolean hasRunSuccess = false;

	@Override
	public Hashtable getParameters()
	{
		// Until initParameters() has run, the shared buffer of the report set engine is returned.
		if (paramsBuff == null)
		{
			JRptSetEngine rptSetEngine = getRptSetEngine();
			return rptSetEngine.getParamsBuffer();
		}

		return this.paramsBuff;
	}

	/**
		* get related paramters that a parameter depends on, from global paramsBuff to a local buffer;
		* @param param ParamDesc
		* @return Hashtable
		*/
	private Hashtable getRelatedParameters(ParamDesc param) {
		Hashtable<String, ParamDesc> ret = new Hashtable<String, ParamDesc>();
		Vector params = param.getImportParams();
		ParamDesc re = null;
		if (params != null) {
			for (int i = 0; i < params.size(); i++) {
				re =
					(ParamDesc) paramsBuff.get(((String) params.get(i)).toUpperCase());
				if (re != null) {
					ret.put(re.getName().toUpperCase(), re);
				}
			}
		}
		return ret;
	}

	/**
		* initialize the paramruntime component that contains the paramter's value list.
		* @param param ParamDesc
		* @return ParamDesc
		*/
	private ParamDesc initParamRuntime(ParamDesc param) {
		ParameterRuntime pRuntime = param.getParameterRuntime();
		if (pRuntime != null) {
			ValueListFetcherContextImpl vf = new ValueListFetcherContextImpl();
			vf.setUniverse(universe);
			vf.setRelatedParameters(getRelatedParameters(param));
			pRuntime.createValueListFetcher(dataService, getRptSetEngine().getCatalogKey(), vf);
		}
		return param;
	}

	/**
		* some prameters have references between eachother. So we need
		* add the parameters that a parameter refers to.
		* @param allParam Hashtable
		* @param curParamDescs Hashtable
		*/
	private void addReferedParameters(Hashtable allParam, Hashtable curParamDescs) {
		if (curParamDescs == null) {
			return;
		}

		Vector vSortedParams = new Vector();
		Enumeration	em     = curParamDescs.elements();
		ParamDesc        param   = null;
		while (em.hasMoreElements()) {
			param = (ParamDesc) em.nextElement();
			// Only parameters that import others collect the parameters they refer to, but every
			// current parameter gets its runtime initialized.
			if (param.getImportParams().size() != 0) {
				param.addReferParamToVsortParams(
					allParam,
					curParamDescs,
					vSortedParams);
			}
			initParamRuntime(param);
		}

		// Collected names are added only when no entry exists under the upper-cased name, so
		// existing entries are kept. Entries added here are not passed through initParamRuntime()
		// in this call.
		for (int i = 0; i < vSortedParams.size(); i++) {
			if (curParamDescs.get(
				((String) vSortedParams.get(i)).toUpperCase())
				== null) {
				curParamDescs.put(
					((String) vSortedParams.get(i)).toUpperCase(),
					vSortedParams.get(i));
			}
		}
	}

	/**
	 * Print the name and value of each parameter to the standard output.
	 * @param p Hashtable of ParamDesc
	 */
	private void dump(Hashtable p) {
		// Writes to standard output, not to JRLog.
		Iterator it = p.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, ParamDesc> type = (Map.Entry) it.next();
			System.out.println(type.getKey() + " : " + type.getValue().getValue());
		}
	}

	/**
	 * Initialize paramsBuff, then fill it with a clone of the shared
	 * parameter buffer of the report set engine, if that is not empty.
	 */
	private void initParameters() {

		/////////////////////////////////////////////////////////////////
		// Initialize paramsBuff
		/////////////////////////////////////////////////////////////////
		if (JRLog.isTrace(5)) {
			JRLog.trace(
					5,
					name()
							+ "\t***deal paramBuffer***initParameters() begin... paramsBuff = "
							+ paramsBuff);
		}
		// The buffer is first emptied or created, so it stays empty when the shared buffer is null
		// or empty.
		if (paramsBuff == null) {
			paramsBuff = new Hashtable();
			if (JRLog.isTrace(5))
				JRLog.trace(
					5,
					name()
						+ "\t***deal paramBuffer***initParameters(): new Hashtable().");
		}
		else {
			paramsBuff.clear();
			if (JRLog.isTrace(5))
				JRLog.trace(
					5,
					name()
						+ "\t***deal paramBuffer***initParameters(): paramsBuff.clear().");
		}

		/////////////////////////////////////////////////////////////////
		// Add parameters to paramsbuff
		/////////////////////////////////////////////////////////////////
		JRptSetEngine rptSetEngine = getRptSetEngine();
		Hashtable shareParamsBuff = rptSetEngine.getParamsBuffer();
		if (shareParamsBuff != null && !shareParamsBuff.isEmpty()) {
			// This replaces the instance, so a reference to the earlier table keeps the cleared,
			// empty one.
			paramsBuff = ParameterTools.cloneParamsBuffer(shareParamsBuff);
		}
		if (JRLog.isTrace(5))
			JRLog.trace(
				5,
				name()
					+ "\t***deal paramBuffer***initParameters() end. paramsBuff = "
					+ paramsBuff);

	}

	/**
	* Get the shared JRawDataQuery object of the data set of the specified dataContainer.
	*/
	public JRawDataQuery getShareRawDataQuery(JetRptDataContainer rptDataContainer)
		throws JRScheduleException {
		JRawDataQuery ret = null;
		DataSet dataSet = ReportTools.getDataSet(rptDataContainer);
		// Returns null when the container has no data set.
		if (dataSet != null) {
			String dataSetName = dataSet.getName();
			ReportSetCenter rptSetCenter = getReportSetCenter();
			// A sub-report engine passes its sub-report, so the query is looked up for that
			// sub-report.
			JetRptSubReport		rptSubReport	= (this instanceof JSubReportEngine) ? ((JSubReportEngine) this).getRptSubReport() : null;
			ret = rptSetCenter.getRptSetEngine().getRawDataQuery(dataSetName, rptSubReport);
		}
		return ret;
	}

	/**
		* Check whether the query of the container fitting the given data container can be got.
		* @param rptDataContainer JetRptDataContainer
		* @return canGetGroup, type: boolean
		*/
	public boolean canGetGroupQuery(JetRptDataContainer rptDataContainer) {
		// Returns false for a null fitted container, an unknown container, or a
		// JRScheduleException.
		boolean ret = false;
		try {
			JetRptDataContainer fitDataContainer = checkDataContainer(rptDataContainer);
			if (fitDataContainer != null) {
				ContainerInfo containerInfo = getContainerInfo(fitDataContainer.getInstName());
				if (containerInfo != null)
				{
					ret = containerInfo.canGetQuery();
				}
			}
		}
		catch (JRScheduleException rse) {
			if (JRLog.isError(2))
				JRLog.error(2, rse);
		}
		return ret;
	}

} ////////////////~End of JReportEngine//////////////////
