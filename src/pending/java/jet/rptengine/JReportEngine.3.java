package jet.rptengine;

import com.mirevo.util.JRLog;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbBuffer;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.datastream.Communicator;
import jet.formula.ExecutableJavaFormula;
import jet.formula.FormulaQueue;
import jet.formula.IGlobalVariableScope;
import jet.formula.JavaFormula;
import jet.formula.JavaFormulaContainer;
import jet.formula.JetRptFormula;
import jet.report.JetRptDataContainer;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSubReport;
import jet.report.JetRptSystemVariable;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptHDSDataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.util.EngineTools;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.accessor.cube.CubeCursorAccessor;
import jet.rptservice.engine.accessor.group.IGlobalVariableScopeImpl;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.SubLinkProcessor;
import jet.util.EngineErrorListener;
import jet.util.HashVector;
import jet.util.tokenChecker;

/**
 * Prepares per data container query and filter info, then runs the group engine either on the
 * calling thread or on a new thread.
 */
public class JReportEngine extends JEngineInitializer
							implements ReportEngine, Runnable, EngineInfo, tokenChecker
{
	public JCommunicator communicator;
	protected Vector listeners;
	protected JRecord currentRecord;
	protected Thread groupEngine;
	protected ArrayList threadGroup;
	JetRptReportPanel subReport;

	protected SubLinkProcessor subLinkProcessor = null;

	// for cube accessor
	protected CubeCursorAccessor cursorAccessor = null;

	// runtime data source info, key = dataSource name, and value is the RuntimeDataSourceInfo instance
	private Hashtable htRuntimeDSInfo = new Hashtable();

	/**
	 * Volatile because it is read on the calling thread when the group engine thread is started.
	 */
	volatile int threadPri = Thread.NORM_PRIORITY;

	Hashtable paramsBuff;

	protected boolean bRestart = false;

	private JetRptReport rptReport_Run = null;

	public void restart(DbBuffer buffer, Group group, JetRptReportPanel report)
	{

	}

	public void restart(DbBuffer buffer, int level)
	{

	}

	public Communicator getCommunicator()
	{
		return communicator;
	}

	protected void runReport(boolean bInitlizer)
	{
		try
		{
			if (JRLog.isTrace(4))
			{
				long start = System.currentTimeMillis();
				JRLog.trace(4, name() + " runReport In JReportEngine!!! "
					+ "Begin at:" + new Timestamp(start)
					+ " , singleThread is " + singleThread);
			}
			// Stop requests are checked between phases. A stop only logs and returns; it does not
			// set the error flag.
			if (isStopping())
			{
				if (JRLog.isError(2))
					JRLog.error(2, new JRStopEngineException());
				return;
			}
			// Snapshot of the template this run uses.
			rptReport_Run = rptReport;
			if (JRLog.isTrace(5))
			{
				JRLog.trace(5, name()
					+ " *** the current report template in report enigne when runReport is: "
					+ " rptReport =" + EngineTools.printObject(rptReport)
					+ ", rptReport_Run =" + EngineTools.printObject(rptReport_Run));
			}
			long wt = 0L;
			// Cleared so a previous run's record or thread is not referenced.
			currentRecord = null;
			groupEngine = null;

			JetRptSystemVariable sysVars = getSystemVariable();
			sysVars.setUserName(getUserName());
			sysVars.setModifiedDate(getModifiedDate());
			// Only the main engine clears the runtime data source table and hands that same table
			// to every subreport engine, so all of them read one shared map. The clear has to come
			// before prepareRun() and before the table is handed out.
			if (! (this instanceof JSubReportEngine))
			{
				// actually only deal mainRptEngine's htRuntimeDSInfo.
				htRuntimeDSInfo.clear();
				prepareRun();
				JSubReportEngine[] subRptViewEngines = rptViewCenter.getAllSubReportEngine();
				// A null array counts as no subreport engines.
				int size = subRptViewEngines == null ? 0 : subRptViewEngines.length;
				for (int i = 0; i < size; i++)
				{
					if (subRptViewEngines[i] != null)
					{
						subRptViewEngines[i].setRuntimeDataSourceInfo(htRuntimeDSInfo);
						// Each subreport engine prepares its own run and takes the main engine's
						// restart flag.
						subRptViewEngines[i].prepareRun();  // each subRptEngine need prepare run.
						subRptViewEngines[i].setRestart(bRestart);
					}
				}
			}
			// parameter values are refreshed from the report filter, except for the main report in DHTML interaction
			if (!getRptSetEngine().isDhtmlInteract()||(this instanceof JSubReportEngine))
			{
				refreshParamValuesUsingRptFilter();
			}

			if (JRLog.isTrace(5))
			{
				JRLog.trace(5, name() + "\t***deal paramBuffer***"
					+ "after refreshParamValuesUsingRptFilter() ...parambuffer is: " + paramsBuff);
			}
			// Built after the parameters are refreshed so sublinks see the current values.
			subLinkProcessor = new SubLinkProcessor(getParameters());
			if (isStopping())
			{
				if (JRLog.isError(2))
					JRLog.error(2, new JRStopEngineException());
				return;
			}
			String[] conInstName = rptViewCenter.getAllDataContainerNames();
			for (int i = 0; i < conInstName.length; i++)
			{
				prepareQuery(conInstName[i], false);
			}
			// The accessor exists only if prepareQuery found a cube container. Subreport engines
			// submit before init.
			if (cursorAccessor != null)
			{
				if (this instanceof JSubReportEngine)
					cursorAccessor.submit();
				cursorAccessor.init();
			}

			if (isStopping())
			{
				if (JRLog.isError(2))
					JRLog.error(2, new JRStopEngineException());
				return;
			}

			// in single thread mode run directly instead of starting the group engine thread
			if (singleThread)
			{
				run();
			}
			else
			{
				groupEngine = new Thread(this, Thread.currentThread().getName() + " " + getRptInfo());
				// A priority failure is only logged; the thread still starts.
				try
				{
					groupEngine.setPriority(threadPri);
				}
				catch(Throwable th)
				{
					if (JRLog.isError(3))
						JRLog.error(3, th);
				}
				if (JRLog.isTrace(5))
				{
					JRLog.trace(5, name() + "\tJReportEngine set thread priority to self thread: " + threadPri);
				}
				groupEngine.start();
				// The list is created on first use; this code only adds threads to it.
				if (threadGroup == null)
				{
					threadGroup = new ArrayList();
				}
				threadGroup.add(groupEngine);
			}
		}
		catch (Throwable e)
		{
			// Any failure sets the error flag. Only the main engine reports it to the
			// communicator, and every listener is notified at level 1.
			setErrorFlag();
			if (JRLog.isError(1))
				JRLog.error(1, e);
			if (! (this instanceof JSubReportEngine))
			{
				((JCommunicator) getCommunicator()).fault(e);
			}
			if (listeners != null)
			{
				int size = listeners.size();
				for (int i = 0; i < size; i++)
					((EngineErrorListener) listeners.elementAt(i)).noteError(Thread.currentThread(), e, 1, "Failed to run report!");
			}
		}
	}

	public void stopGroupQueryByRawDataQueryID(int rawDataQueryID)
	{
		// not implemented
	}

	public void prepareGroupQuery(JetRptDataContainer container) throws JRScheduleException
	{
		// not implemented
	}

	protected void prepareQuery(String containerName, boolean bIncludedDescendants)
		throws JRScheduleException
	{
		if (containerName == null)
			return;

		if (rptViewCenter.containDataContainer(containerName))
		{
			ContainerInfo containerInfo = rptViewCenter.getContainerInfo(containerName);
			if (containerInfo != null)
			{
				JetRptDataContainer container = containerInfo.getContainer();
				JavaFormulaContainer javaFormulaCon = null;
				// A subreport engine reuses the cached Java formula container only when the link
				// key equals its current subreport instance name. For example, a key of "sub1"
				// while running "sub2" resets the key and leaves javaFormulaCon null, which forces
				// the rebuild below.
				if (this instanceof JSubReportEngine)
				{
					String key = containerInfo.getStrSubLinkKey();
					JetRptSubReport subReport = ((JSubReportEngine) this).getRptSubReport();
					String inst_SubReport = "";
					if (subReport != null)
					{
						inst_SubReport = subReport.getInstName();
					}
					if (inst_SubReport.equals(key))
					{
						javaFormulaCon = containerInfo.getJavaFormula();
					}
					else
					{
						// reset because the subreport link key
						containerInfo.setStrSubLinkKey(inst_SubReport);
					}
				}
				else
				{
					javaFormulaCon = containerInfo.getJavaFormula();
				}
				String dataSourceName = containerInfo.getDataSourceName();
				// Builds two containers. The first is registered under containerName, which
				// creates a new data container scope that later calls to
				// getIGlobalVariableScopeImpl(containerName) will return. The raw container gets a
				// fresh scope that is not remembered.
				if (dataSourceName != null && javaFormulaCon == null)
				{
					javaFormulaCon = buildJavaFormulaContainer(dataSourceName, containerInfo.getQueryName(), containerInfo.getBLName(), null, containerName);
					containerInfo.setJavaFormula(javaFormulaCon);

					// build the javaformula_raw
					JavaFormulaContainer javaFormulaCon_raw = buildJavaFormulaContainer(dataSourceName, containerInfo.getQueryName(), containerInfo.getBLName());
					containerInfo.setJavaFormula_raw(javaFormulaCon_raw);
				}

				JetRptDataSet dataSet = (JetRptDataSet) ReportTools.getDataSet(container);

				// A query is needed only when mappingFlds is non-empty and either DB fields are
				// referenced or some formula is not page level. A non-HDS data set also needs a
				// shared raw data query; without one this stays false and the reason is logged.
				boolean bGetQuery = false; // if bind formula & shareRawDataQuery exist to get the query.
				String info = null;
				if (dataSet != null)
				{
					if (containerInfo.mappingFlds != null && containerInfo.mappingFlds.size() > 0)
					{
						Hashtable htDbFlds = containerInfo.parseEngine.getHtDbFields();
						if (htDbFlds != null && htDbFlds.size() > 0)
						{
							bGetQuery = true;
						}

						if (! bGetQuery)
						{
							HashVector frmlsBuff = null;
							if (containerInfo.parseEngine.getFormulaContainer() != null)
								frmlsBuff = containerInfo.parseEngine.getFormulaContainer().getFormulas();
							if (frmlsBuff != null)
							{
								int size = frmlsBuff.size();

								// page level formulas alone don't need the query
								Vector vecPF = null;
								FormulaQueue fQueue = getFormulaQueue(container);
								if (fQueue != null)
								{
									vecPF = fQueue.getPageLevelFormulaNames();
								}
								for (int i = 0; i < size; i++)
								{
									JetRptFormula formula = (JetRptFormula) frmlsBuff.get(frmlsBuff.elementAt(i));
									// With no page level list, any formula forces the query.
									if (vecPF == null || ! vecPF.contains(formula.getName()))
									{
										bGetQuery = true;
										break;
									}
								}
							}
						}
						if (bGetQuery)
						{
							// If the datacontainer bind data to query, must has get one share raw data query
							if (! (dataSet instanceof JetRptHDSDataSet))
							{
								if (getShareRawDataQuery(container) != null) // JRawDataQuery
								{
									bGetQuery = true;
								}
								else
								{
									bGetQuery = false;
									info = "The share raw data query is null. ";
								}
							}
						}
					}
				}
				else
				{
					info = "The dataSet is null. ";
				}

				if (JRLog.isTrace(5) && ! bGetQuery)
				{
					if (info == null)
						info = "There is no mappingFlds in the dataContainer, or "
							+ "only pageLeverFormular/parameters in the component.";
					JRLog.trace(5, name()
						+ ", ******* Need not build query for " + EngineTools.printContainerInfor(container)
						+ " , because : " + info);
				}
				containerInfo.setGetQuery(bGetQuery);
				// Group parameter names are upper-cased before being looked up in the dynamic
				// filter parameters. A group param "region" matching a dynamic "REGION" turns
				// group caching off.
				boolean cacheGroupP = true;
				Vector dynamicParams = getDynamicParamsFromFilter(containerInfo);
				if (dynamicParams != null && dynamicParams.size() > 0)
				{
					Vector groupParams = containerInfo.getGroupParams();
					if (groupParams != null)
					{
						int size = groupParams.size();
						for (int i = 0; i < size; i++)
						{
							if (dynamicParams.contains(((String)groupParams.elementAt(i)).toUpperCase()))
							{
								cacheGroupP = false;
								break;
							}
						}
					}
				}
				containerInfo.setCacheGroupP(cacheGroupP);

				containerInfo.setCacheTempl(canBeSharedInTempl(container));

				// record the query parameters of the data set
				boolean hasDataSetP = false;
				if (dataSet != null)
				{
					// The returned list must not be null. An empty list leaves the container's
					// earlier data set parameter setting untouched.
					Vector pNamesInDataSet = getDataSetQueryParamNames(dataSet.getName(), dataSet.getDataSourceName(), dataSet.getQueryName());
					hasDataSetP = !pNamesInDataSet.isEmpty();
					if (hasDataSetP)
						containerInfo.setDataSetP(pNamesInDataSet);
				}

				if (JRLog.isTrace(5))
				{
					JRLog.trace(5, name() + ", runtimeInfo for " + EngineTools.printContainerInfor(container) + " : "
						+ "dataInherit = " + ReportTools.isRealDataInherit(container) + ", bGetQuery = " + bGetQuery
						+ ", canBeSharedInTempl = " + containerInfo.isCacheTempl()
						+ ", cacheGroupP = " + containerInfo.isCacheGroupP()
						+ ", isCubeAble = " + containerInfo.isCubeAble());
				}
				if (! containerInfo.isCubeAble())
				{
					int filterType = -1;
					ContainerInfo pContainerInfo = null;
					if (ReportTools.isRealDataInherit(container))
					{
						JetRptDataContainer parent = containerInfo.getParentContainer();
						if (parent != null)
						{
							pContainerInfo = getContainerInfo(parent.getInstName());
						}
					}
					if (containerInfo.dataSetType != ContainerInfo.DATASET_HDS)
					{
						try
						{
							IExpression containerIe = null;
							IExpression containerIe_ie = null;
							IExpression containerIe_drill = null;
							IExpression reportIe = null;
							filterType = RptFilterInfoContainer.TYPE_CONTAINER_FILTER_IEXPRESSION;// container filter
							containerIe_ie = getIExpressionInFilter(container, filterType, pContainerInfo);
							containerInfo.setFilterInfo(filterType, containerIe_ie);

							if (JRLog.isTrace(5))
							{
								JRLog.trace(5, name() + ", Get record level filter(TYPE_CONTAINER_FILTER_IEXPRESSION) for "
									+ EngineTools.printContainerInfor(container) + " : " + containerIe_ie);
							}

							filterType = RptFilterInfoContainer.TYPE_CONTAINER_FILTER_DRILL;// container drill filter
							containerIe_drill = getIExpressionInFilter(container, filterType, pContainerInfo);
							// Only resource types 1 and 2 get their drill filter rewritten with
							// qualified names; any other type keeps it unchanged.
							if (dataSet != null)
							{
								if (dataSet.getDataResourceType() == 1)
									containerIe_drill = ExpressionToolKit.newExpWithQualifyNameExp(universe, rptReport, containerInfo.getDataSourceName(),
										containerInfo.getQueryName(),
										0,
										containerInfo.getBLName(), containerIe_drill);
								else if (dataSet.getDataResourceType() == 2)
									containerIe_drill = ExpressionToolKit.newExpWithQualifyNameExp(universe, rptReport, containerInfo.getDataSourceName(),
										containerInfo.getQueryName(),
										1,
										containerInfo.getBLName(), containerIe_drill);
							}
							containerInfo.setFilterInfo(filterType, containerIe_drill);
							if (JRLog.isTrace(5))
							{
								JRLog.trace(5, name() + ", Get record level filter(TYPE_CONTAINER_FILTER_DRILL) for "
									+ EngineTools.printContainerInfor(container) + " : " + containerIe_drill);
							}

							// The record level filter is container filter AND drill filter AND
							// report filter. Each part is also stored on its own under its filter
							// type.
							containerIe = ReportTools.getAndExpression(containerIe_ie, (IBooleanExpression) containerIe_drill);
							filterType = RptFilterInfoContainer.TYPE_REPORT_FILTER;// report filter
							reportIe = getIExpressionInFilter(container, filterType, pContainerInfo);
							containerInfo.setFilterInfo(filterType, reportIe);

							if (JRLog.isTrace(5))
							{
								JRLog.trace(5, name() + ", Get record level filter(TYPE_REPORT_FILTER) for "
									+ EngineTools.printContainerInfor(container) + " : " + reportIe);
							}
							IExpression ie = null;
							ie = ReportTools.getAndExpression(containerIe, (IBooleanExpression) reportIe);
							containerInfo.setRecordLevelFilter(ie);
						}
						catch (ConditionException ce)
						{
							// Wraps the condition error with the container name so the failing
							// container can be identified.
							throw new JRScheduleException(225002,
								new String[]
									{
										" DataContainer [" + containerName + "]"
								}, ce);
						}
					}
					else
					{
						// HDS data set
						filterType = RptFilterInfoContainer.TYPE_REPORT_FILTER;
						Hashtable htRptFilter = getBranchToFilter(container, filterType, pContainerInfo);
						containerInfo.setFilterInfo(filterType, htRptFilter);
						if (JRLog.isTrace(5))
						{
							JRLog.trace(5, name() + ", Get record level filter(TYPE_REPORT_FILTER): "
								+ " for " + EngineTools.printContainerInfor(container) + " : " + htRptFilter);
						}
					}
					// The browser filter is applied independently of the data set type.
					if (isApplyBrowserFilter(container) == true)
					{
						filterType = RptFilterInfoContainer.TYPE_CONTAINER_FILTER_BROWSER;
						IExpression containerIe_browser = getIExpressionInFilter(container, filterType, pContainerInfo);
						containerInfo.setFilterInfo(filterType, containerIe_browser);

						if (JRLog.isTrace(5))
						{
							JRLog.trace(5, name() + ", Get record level filter(TYPE_CONTAINER_FILTER_BROWSER): "
								+ " for " + EngineTools.printContainerInfor(container) + " : " + containerIe_browser);
						}
					}
				}
				else
				{
					// One cube cursor accessor is created lazily and shared by every cube-capable
					// container of this engine.
					if (cursorAccessor == null)
					{
						cursorAccessor = new CubeCursorAccessor(this);
					}
				}
			}
		}
		// Each descendant is prepared with false, so the list from getDescendant is not expanded
		// again. A null containerName returns early and skips descendants too.
		if (bIncludedDescendants)
		{
			String[] conInstNames = rptViewCenter.getDescendant(containerName);
			for (int i = 0; i < conInstNames.length; i++)
			{
				prepareQuery(conInstNames[i], false);
			}
		}
	}


	private Hashtable<String, IGlobalVariableScope> dcGlobalVariableScopes =
		new Hashtable<String, IGlobalVariableScope>();


	/**
	 * Returns one scope per data container instance name, creating and remembering it on first
	 * request.
	 */
	private IGlobalVariableScope getIGlobalVariableScopeImpl(String dcInstName)
	{
		String key = dcInstName;
		if (dcGlobalVariableScopes.containsKey(key))
		{
			IGlobalVariableScope ivs = dcGlobalVariableScopes.get(key);
			return ivs;
		}
		IGlobalVariableScopeImpl ivs = new IGlobalVariableScopeImpl();
		dcGlobalVariableScopes.put(key, ivs);

		return ivs;
	}

	/**
	 * @param rptDataContainer JetRptDataContainer
	 * @return JavaFormula
	 */
	public JavaFormula buildJavaFormulaContainer(JetRptDataContainer rptDataContainer)
	{
		JavaFormula javaFormula = null;
		try
		{
			//find real datacontainer
			JetRptDataContainer fitContainer = checkDataContainer(rptDataContainer);
			ContainerInfo containerInfo = rptViewCenter.getContainerInfo(fitContainer.getInstName());
			if (containerInfo != null)
			{
				JavaFormulaContainer javaFormulaCon = buildJavaFormulaContainer(containerInfo.getDataSourceName(),
					containerInfo.getQueryName(), containerInfo.getBLName(), getIGlobalVariableScopeImpl(rptDataContainer.getInstName()), null);
				javaFormula = javaFormulaCon;
				if (containerInfo.getJavaFormulaMapping() != null)
				{
					//add formula name mapping for calculated field
					javaFormula.setNameMapping(containerInfo.getJavaFormulaMapping());
				}
			}
		}
		catch (JRScheduleException rse)
		{
			if (JRLog.isError(2))
			{
				JRLog.error(2, rse);
			}
		}
		return javaFormula;

	}

	/**
	 * @param dataSourceName	the dataSourceName to get the needed info
	 * @param uQueryName	the specified query name in data source info
	 * @param rcName		the report component name
	 * 
	 * @return JavaFormulaContainer	the assembly Java Scriptable
	 * @throws JRScheduleException 
	 */
	private JavaFormulaContainer buildJavaFormulaContainer(String dataSourceName, String uQueryName, String rcName, IGlobalVariableScope dcGlobalVarScope, String dcInstName)
		throws JRScheduleException
	{
		JavaFormulaContainer javaFormulaCon = new JavaFormulaContainer();

		// system defined javaformula.
		RuntimeDataSourceInfo dsInfo = (RuntimeDataSourceInfo) htRuntimeDSInfo.get(dataSourceName);
		JavaFormula catJavaFormula = buildJavaFormula(dsInfo.getJavaFormulaClass());
		javaFormulaCon.addJavaFormula((ExecutableJavaFormula) catJavaFormula);

		// for calculated field which is defined in rptdesign file.
		Hashtable htRptRuntimeDSInfo = getRptRuntimeDataSourceInfo();
		RptRuntimeDataSourceInfo dsRptRunInfo = (RptRuntimeDataSourceInfo) htRptRuntimeDSInfo.get(dataSourceName);
		JavaFormula rptJavaFormula = buildJavaFormula(dsRptRunInfo.getCFJavaFormulaClass());
		javaFormulaCon.addJavaFormula((ExecutableJavaFormula) rptJavaFormula);

		// for fly javaFormula
		JavaFormula flyJavaFormula = buildJavaFormula(dsRptRunInfo.getFlyJavaFormulaClass(uQueryName, rcName));
		javaFormulaCon.addJavaFormula((ExecutableJavaFormula) flyJavaFormula);

		prepareJavaFormula(javaFormulaCon);

		// Scope 0 is the data source's global scope; scope 1 is the per data container scope
		// chosen below.
		catJavaFormula.setScope(0, dsInfo.getIGlobalVariableScope());

		// A null scope with a name creates a new scope and stores it under that name, replacing
		// any earlier one. A null scope with no name gets a throwaway scope. Otherwise the given
		// scope is used as is.
		if (dcGlobalVarScope == null && dcInstName != null)
		{
			// a new data container scope, remembered for the data container
			IGlobalVariableScopeImpl ivs = new IGlobalVariableScopeImpl();
			catJavaFormula.setScope(1, ivs);
			this.dcGlobalVariableScopes.put(dcInstName, ivs);
		}
		else if (dcGlobalVarScope == null && dcInstName == null)
		{
			catJavaFormula.setScope(1, new IGlobalVariableScopeImpl());
		}
		else
		{
			catJavaFormula.setScope(1, dcGlobalVarScope);
		}
		return javaFormulaCon;
	}

	/**
	 * Each call gets a fresh scope that is not remembered.
	 */
	public JavaFormulaContainer buildJavaFormulaContainer(
		String dataSourceName,
		String uQueryName,
		String rcName)
		throws JRScheduleException
	{
		 return buildJavaFormulaContainer(dataSourceName, uQueryName, rcName, null, null);
	}
}
