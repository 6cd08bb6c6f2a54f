/*
 * Runs a report part either as an engine that owns its own report or as a component engine that
 * only wraps a data container of another engine. An engine counts as a component engine when it
 * holds no report, and most queries then climb the mainEng chain through getReportEngine to the
 * first engine that has a report and ask it instead. For sub-report data containers, preinitEngine
 * collects the sub-link children into a template, refreshSubLink turns that template into a live
 * link container for the current parent record, and fetch passes that container on so the group is
 * filtered by it. Filter building ANDs the expressions of every registered link container, and
 * column-level security flags are read once and then cached.
 */
package jet.rptengine;

import com.mirevo.util.JRLog;

import java.sql.Time;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.schema.olap.cursor.CubeCursor;
import jet.dataservice.api.JDataService;
import jet.datastream.DSSubReport;
import jet.exception.EngingPreinitException;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.JetRptReportBody;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSubLink;
import jet.report.JetRptSubLinkContainer;
import jet.report.JetRptSubReport;
import jet.report.JetRptSubReturnValue;
import jet.report.JetRptSubReturnValueContainer;
import jet.report.onTheFlyFormula.Scope;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUQueriable;
import jet.universe.JetUUDSField;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;

import timer.Clocker;

/**
 * A sub-report engine or a component engine, decided by isCompEngine; the two modes differ only in
 * whether calls go to the superclass or to the engine found by getReportEngine.
 */
public class JSubReportEngine extends JReportEngine {
    /**
     * Maps a report object to its DSSubReport through setDSSubRpt and getDSSubRpt; keys are
     * compared with Hashtable equality, a second put for the same object replaces the first, and
     * clearMem empties the map.
     */
    private Hashtable cacheDSSubRpts = new Hashtable();

    /**
     * Set and read only through setCache and isCache; nothing else in this class reads it.
     */
    private boolean bCache = false;

    int[] recMax;

    /**
     * Parent engine; getReportEngine, isNoRecord and freeGroupResource walk upward through it, and
     * preinitEngine copies security and system data from it, so it must be set before those calls.
     */
    private JReportEngine mainEng;

    public JetRptDataContainer dataContainer; //the dataContainer associated with this engine

    //sub report
    private Vector subLinkTemplate = new Vector();

    /**
     * Built lazily by refreshSubLink from subLinkTemplate and reused on later refreshes; fetch
     * hands it on only while the template is non-empty.
     */
    private JSubLinkContainer sublinkContainer;

    /**
     * Link containers given through setSubLinkContainers; getRptFilter, getBranchToFilter,
     * canCacheFilter and refreshParamValuesUsingRptFilter all iterate this list, and each treats
     * null as having no links.
     */
    private List subLinkList = null;

    /**
     * Report-definition side of the sub report; hasSubLink returns false while this is null, which
     * turns off filter parsing and filter building.
     */
    private JetRptSubReport rptSubReport = null;

	/**
	 * Creates an engine for its own report panel, keeping the given communicator and data service.
	 */
	public JSubReportEngine(JetUUniverse unv, JetRptReportPanel rpt, JCommunicator comm,
			JDataService dataService) {
		super(unv, rpt);
		communicator = comm;
		this.dataService = dataService;
        if(JRLog.isAd())
            JRLog.print(" create the subreport1111111 subengine ="+rpt+" cur engine=" +this);
	}

	/**
	 * Same as above but takes a threading flag and sets no data service here.
	 */
	public JSubReportEngine(JetUUniverse unv, JetRptReportPanel rpt, JCommunicator comm,
			boolean singleThread) {
		super(unv, rpt, singleThread);
		communicator = comm;
        if(JRLog.isAd())
            JRLog.print(" create the subreport2222222 subengine ="+rpt+" cur engine=" +this);
	}

	/**
	 * Takes both the threading flag and a data service.
	 */
	public JSubReportEngine(JetUUniverse unv, JetRptReportPanel rpt, JCommunicator comm,
			boolean singleThread, JDataService dataService) {
		super(unv, rpt, singleThread);
		communicator = comm;
		this.dataService = dataService;
        if(JRLog.isAd())
            JRLog.print(" create the subreport3333333 subengine ="+rpt+" cur engine=" +this);
	}

	/**
	 * Creates a component engine for a data container of the main engine.
	 */
	public JSubReportEngine(JReportEngine mainEng, JetRptDataContainer rpt, boolean singleThread) {
		// Component-engine constructor: it sets no report itself, only the parent, the container
		// and the shared communicator, universe and view center, so getReportEngine delegates to
		// the parent chain.
		this.communicator = mainEng.communicator;
		this.mainEng = mainEng;
		this.dataContainer = rpt;
		this.universe = mainEng.universe;
		this.rptViewCenter=mainEng.rptViewCenter;
        if(JRLog.isAd())
            JRLog.print(" create the section subengine ="+rpt+" ; " + mainEng +" cur engine=" +this+" get report engine ="+getReportEngine());
	}

    /**
     * Runs the whole report under the engine lock; when canUsed is false it returns at once
     * without resetting the timer or the fetch date.
     */
    public void start() {
		synchronized (lock)
		{
	        if(!canUsed)
	            return;
			if (JRLog.isTrace(5)) {
				startRun = System.currentTimeMillis();
			}
			t.reset();
            // The fetch date is stamped before runReport so that values computed during the run
            // see this start time.
            getSystemVariable().setFetchDate(new java.util.Date());
			runReport(true);

			if (JRLog.isTrace(5)) {
				long curTime = System.currentTimeMillis();
				String name = name();
	            JRLog.trace(5, 5225006, new Object[] {name, new Long(curTime - startRun).toString()});
			}
		}
    }

    /**
     * A component engine skips the superclass clear, since the state it would clear belongs to the
     * engine it delegates to.
     */
    public void clear() {
    	if(!isCompEngine())
    		super.clear();
		long begin = 0;

		if (JRLog.isTrace(5)) {
			begin = System.currentTimeMillis();
		}

	if (JRLog.isTrace(5)) {
		long curTime = System.currentTimeMillis();
		String name = name();
        JRLog.trace(5, 5225009, new Object[] {name, new Long(curTime - begin).toString()});
	}
    }

    /**
     * Caches the data-stream object for a report object; getDSSubRpt returns null for an object
     * never stored here.
     */
    public void setDSSubRpt(JetRptObject rpt, DSSubReport dsobj) {
        cacheDSSubRpts.put(rpt, dsobj);
    }

    public DSSubReport getDSSubRpt(JetRptObject rpt) {
        return (DSSubReport) cacheDSSubRpts.get(rpt);
    }

    public void setCache(boolean cache) {
        this.bCache = cache;
    }

    public void setRecMax(int[] rm) {
        recMax = rm;
    }

    public boolean isCache() {
        return bCache;
    }

    /* (non-Javadoc)
     * @see jet.rptengine.JReportEngine#stop()
     */
    public void stop() {
    	if(!isCompEngine())
    		super.stop();
    }

	/* (non-Javadoc)
	 * @see jet.rptengine.JReportEngine#hasFilterInfo(jet.report.JetRptDataContainer)
	 */
	protected boolean hasFilterInfo(JetRptDataContainer rptDataContainer) {
		// Sub-link conditions count as filter information too, so a container that has only sub
		// links still takes the filtered path.
		if(super.hasFilterInfo(rptDataContainer))
			return true;
		return hasSubLink(rptDataContainer);
	}

    /**
     * True when preinitEngine found at least one sub-link child in the data container;
     * return-value children are not counted.
     */
    public boolean hasSubLink() {
    	if(subLinkTemplate != null && subLinkTemplate.size() >0)
            return true;
    	return false;
    }

	/* (non-Javadoc)
	 * @see jet.rptengine.JReportEngine#parseRptFilter(jet.report.JetRptDataContainer)
	 */
	protected Vector parseRptFilter(JetRptDataContainer rptDataContainer) {
		// Returns null when the container has no sub link, otherwise a vector (possibly empty) of
		// mapping names taken from both link containers and return-value containers.
		Vector mappingNames = null;

		if (hasSubLink(rptDataContainer)) {
			Vector temVec = null;
			mappingNames = new Vector();
			// Each link container adds only the names that ReportTools.addMappingNames accepts
			// into the shared result vector.
			List subLinkContainers = rptSubReport.getSubLinkContainers();
			if (subLinkContainers != null) {
				for (int i = 0; i < subLinkContainers.size(); i++) {
					JetRptSubLinkContainer subContainer = (JetRptSubLinkContainer) subLinkContainers
							.get(i);
					temVec = parseRptSubLinkContainer(subContainer,
									rptDataContainer);
					if (temVec != null && temVec.size() > 0) {
						for (int j = 0; j < temVec.size(); j++) {
							ReportTools.addMappingNames(mappingNames,
									(String) temVec.elementAt(j));
						}
					}
				}
			}

			// parse return values
			List returnValueContainers = rptSubReport
					.getSubReturnValueContainers();
			// Return values are parsed in the same way as links, and their mapping names go into
			// the same vector after the link names.
			if (returnValueContainers != null) {
				for (int i = 0; i < returnValueContainers.size(); i++) {
					JetRptSubReturnValueContainer returnValContainer = (JetRptSubReturnValueContainer) returnValueContainers
							.get(i);
					temVec = parseReturnValContainer(returnValContainer,
							rptDataContainer);
					if (temVec != null && temVec.size() > 0) {
						for (int j = 0; j < temVec.size(); j++) {
							ReportTools.addMappingNames(mappingNames,
									(String) temVec.elementAt(j));
						}
					}
				}
			}
		}
		return mappingNames;
	}

	/** parse SubLink in sub report. */
	private Vector parseRptSubLinkContainer(
			JetRptSubLinkContainer subLinkContainer,
			JetRptDataContainer rptDataContainer) {
		// A link container may target several component instances; it contributes only if this
		// data container's instance name is among them.
		Vector vTargetComponent = subLinkContainer.targetCompInst.get();
		Vector mappingNames = null;
		String containerName = rptDataContainer.getInstName();
		if (vTargetComponent.contains(containerName)) {
			List rptSubLinks = subLinkContainer.getSubLinks();
			if (rptSubLinks != null && rptSubLinks.size() > 0) {
				Scope scope = null;
				DataSet dst = rptDataContainer.getDataSet();
				// -1 marks a missing data set; a Scope is built only for resource types 1 and 2,
				// and otherwise stays null when passed on.
				int dsType = -1;
				if (dst != null) {
					dsType = dst.getDataResourceType();
					if (dsType == 2
							|| dsType == 1) {
						scope = new Scope(rptReport, universe, dst
								.getDataSourceName(), dst.getQueryName(), dst
								.getBlName(), dsType);
					}
				}
				String key = rptDataContainer.getInstName();
				Hashtable<String, String> htBlMappingNameMap = new Hashtable<String, String>();
				// A parse failure is logged and swallowed, so the caller gets null for this
				// container and goes on with the other containers.
				try {
					mappingNames = getMappingNameInSubLinks(rptSubLinks,
							htBlMappingNameMap, scope, dsType);
				} catch (JRScheduleException jse) {
					if (JRLog.isError(2))
						JRLog.error(
								2,
								"Parse mappingName of sub report's sub link error on DataContainer ["
										+ key + "] .", jse);
				}
			}
		}
		return mappingNames;
	}

	/** parse return values in sub report. */
	private Vector parseReturnValContainer(
			JetRptSubReturnValueContainer returnValContainer,
			JetRptDataContainer rptDataContainer) {
		// Unlike link containers, a return-value container names a single target component,
		// matched by exact string equality.
		String targetComponent = returnValContainer.returnValueComponent.get();
		Vector mappingNames = null;
		String containerName = rptDataContainer.getInstName();
		// Non-matching containers return null, which parseRptFilter skips.
		if (targetComponent.equals(containerName)) {
			List returnVals = returnValContainer.getReturnVlaues();
			if (returnVals != null && returnVals.size() > 0) {
				Scope scope = null;
				DataSet dst = rptDataContainer.getDataSet();
				int dsType = -1;
				if (dst != null) {
					dsType = dst.getDataResourceType();
					if (dsType == 2
							|| dsType == 1) {
						scope = new Scope(rptReport, universe, dst
								.getDataSourceName(), dst.getQueryName(), dst
								.getBlName(), dsType);
					}
				}
				String key = rptDataContainer.getInstName();
				Hashtable<String, String> htBlMappingNameMap = new Hashtable<String, String>();
				try {
					mappingNames = getMappingNameInSubLinks(returnVals,
							htBlMappingNameMap, scope, dsType);
				} catch (JRScheduleException jse) {
					if (JRLog.isError(2))
						JRLog
								.error(
										2,
										"Parse mappingName of sub report's return value error on DataContainer ["
												+ key + "] .", jse);
				}
			}
		}
		return mappingNames;
	}

	/**
	 * Rebuilds the link values for a new parent record; with an empty template nothing happens and
	 * the previous link state stays.
	 */
	public void refreshSubLink(JReportEngine parentEngine, JRecord record) {
        if(JRLog.isAd())JRLog.print(this+" enter refresh sublink ="+dataContainer+" subLinkTemplate "+subLinkTemplate);
        if (subLinkTemplate != null && subLinkTemplate.size() > 0) {
			// Created once and then reinitialised on each call, so the same container object is
			// shared with fetch between refreshes.
			if (sublinkContainer == null)
				sublinkContainer = new JSubLinkContainer(dataContainer);
			// Parameter values are refreshed only after initialSubLinks has loaded values from the
			// parent record, since they are read from the link container.
			sublinkContainer.initialSubLinks(parentEngine, subLinkTemplate,
					record);
			refreshParamValueUsingRptFilter(sublinkContainer);
		}
	}

	/**
	 * Always fetches through the engine that owns the report, so a component engine uses the
	 * parent's data and caches.
	 */
	public synchronized Group fetch(
			JetRptDataContainer rptDataContainer, boolean bCached,
			JSubLinkContainer subContainer, boolean bRegister, boolean canbeCache)
			throws JRStopEngineException, JRScheduleException {

        JReportEngine rptEngine = getReportEngine();
        return rptEngine.getGroup(rptDataContainer, bCached, subContainer, bRegister, canbeCache);
	}

    /**
     * Variant that picks the link container itself: the engine's own sublinkContainer if it has
     * sub-link templates, else null.
     */
    public synchronized Group fetch(JetRptDataContainer rptDataContainer, boolean bCached,
            boolean bRegister, boolean canbeCache)
		throws JRStopEngineException, JRScheduleException
    {
        JSubLinkContainer sublink = null;

        // sublinkContainer is null until refreshSubLink runs, so a fetch before any refresh passes
        // no link filter even when templates exist.
        if (subLinkTemplate != null && subLinkTemplate.size() > 0) {
            sublink = sublinkContainer;
		}

        JReportEngine rptEngine = getReportEngine();
        return rptEngine.getGroup(rptDataContainer, bCached, sublink, bRegister, canbeCache);
    }

    /**
     * Looks up the queue on the owning engine, keyed by this engine's data container or, when
     * there is none, by the report body; returns null only when no owning engine is found.
     */
    public FormulaQueue getFormulaQueue() {
    	JReportEngine eng = getReportEngine();
        if(dataContainer!=null)
        {
	        if(eng!=null)
	        {
	            if(JRLog.isAd())JRLog.print(" before get formula qu "+eng+" ; "+dataContainer+" ; "+eng.getFormulaQueue(dataContainer));
	        	return eng.getFormulaQueue(dataContainer);
	        }
        }
        else
        {
	        if(eng!=null)
	        {
	            if(JRLog.isAd())JRLog.print(" before get formula qu "+eng+" ; "+rptReport.getRptBody()+" ; "+eng.getFormulaQueue(rptReport.getRptBody()));
	        	return eng.getFormulaQueue(rptReport.getRptBody());
	        }
        }
        if(JRLog.isAd())JRLog.print(" QQQQQQQQQ should not reach here ");
        return null;
    }

	/* (non-Javadoc)
	 * @see jet.rptengine.JReportEngine#getDoCLS(jet.report.JetRptDataContainer)
	 */
	public boolean getDoCLS(JetRptDataContainer container) {
		// The column-level security lookups below follow the same rule: answer locally when this
		// engine has a report, otherwise ask the owning engine for the same container.
		if(!isCompEngine())
			return super.getDoCLS(container);
		JReportEngine rptEngine = getReportEngine();
		return rptEngine.getDoCLS(container);
	}

	/* (non-Javadoc)
	 * @see jet.rptengine.JReportEngine#getIsDenyAll(jet.report.JetRptDataContainer)
	 */
	public boolean getIsDenyAll(JetRptDataContainer container) {
		if(!isCompEngine())
			return super.getIsDenyAll(container);
		JReportEngine rptEngine = getReportEngine();
		return rptEngine.getIsDenyAll(container);
	}

	/* (non-Javadoc)
	 * @see jet.rptengine.JReportEngine#getDeniedFlds(jet.report.JetRptDataContainer)
	 */
	public Vector getDeniedFlds(JetRptDataContainer container) {
		if(!isCompEngine())
			return super.getDeniedFlds(container);
		JReportEngine rptEngine = getReportEngine();
		return rptEngine.getDeniedFlds(container);
	}

	//cached CLS info, filled on first access
	boolean isInitCLS = false;
	/**
	 * These three fields are filled together by whichever of the three no-argument getters runs
	 * first, guarded by isInitCLS.
	 */
	boolean doCLS = false;
	boolean isDenyAll = false;
	Vector deniedFlds = null;

	/* (non-Javadoc)
	 * @see jet.rptengine.JReportEngine#getDoCLS()
	 */
	public boolean getDoCLS() {
		// Any first call computes all three values, so later calls to any of the getters return
		// cached values even if security settings change afterwards.
		if(isInitCLS) return doCLS;
		else
		{
			// The flag is set before the lookups are made, so a lookup that throws still leaves
			// the cache marked as filled with the values it had before.
			isInitCLS = true;
			if(dataContainer!=null)
	        {
	        	doCLS = getDoCLS(dataContainer);
	        	isDenyAll = getIsDenyAll(dataContainer);
	        	deniedFlds = getDeniedFlds(dataContainer);
	        }
	        else
	        {
	        	doCLS = getDoCLS(getReport().getRptBody());
	        	isDenyAll = getIsDenyAll(getReport().getRptBody());
	        	deniedFlds = getDeniedFlds(getReport().getRptBody());
	        }
			return doCLS;
		}
	}

	/* (non-Javadoc)
	 * @see jet.rptengine.JReportEngine#getIsDenyAll()
	 */
	public boolean getIsDenyAll() {
		// Same lazy fill as getDoCLS, returning the deny-all flag.
		if(isInitCLS) return isDenyAll;
		else
		{
			isInitCLS = true;
			if(dataContainer!=null)
	        {
	        	doCLS = getDoCLS(dataContainer);
	        	isDenyAll = getIsDenyAll(dataContainer);
	        	deniedFlds = getDeniedFlds(dataContainer);
	        }
	        else
	        {
	        	doCLS = getDoCLS(getReport().getRptBody());
	        	isDenyAll = getIsDenyAll(getReport().getRptBody());
	        	deniedFlds = getDeniedFlds(getReport().getRptBody());
	        }
			return isDenyAll;
		}
	}

	/* (non-Javadoc)
	 * @see jet.rptengine.JReportEngine#getDeniedFlds()
	 */
	public Vector getDeniedFlds() {
		// Same lazy fill, returning the denied field list, which may be null.
		if(isInitCLS) return deniedFlds;
		else
		{
			isInitCLS = true;
			if(dataContainer!=null)
	        {
	        	doCLS = getDoCLS(dataContainer);
	        	isDenyAll = getIsDenyAll(dataContainer);
	        	deniedFlds = getDeniedFlds(dataContainer);
	        }
	        else
	        {
	        	doCLS = getDoCLS(getReport().getRptBody());
	        	isDenyAll = getIsDenyAll(getReport().getRptBody());
	        	deniedFlds = getDeniedFlds(getReport().getRptBody());
	        }
			return deniedFlds;
		}
	}

    /**
     * judge if the engine is pipeline mode.
     */
    public boolean isPipe() {
        // Pipeline mode is always taken from the parent engine, so mainEng must not be null here.
        return getMainEngine().isPipe();
    }

	/**
	 * @return Returns the mainEng.
	 */
	public JReportEngine getMainEngine() {
		return mainEng;
	}
	/**
	 * @param mainEng The mainEng to set.
	 */
	public void setMainEngine(JReportEngine mainEng) {
		this.mainEng = mainEng;
	}

	/**
	 * @return true if this engine has no report of its own.
	 */
	protected boolean isCompEngine() {
		// Component mode means no report has been set on this engine, as in the component-engine
		// constructor.
		return rptReport==null;
	}

	/**
	 * @return Returns the reportEngine.
	 */
	public JReportEngine getReportEngine() {
		// Walks up the chain: for a component engine A whose parent is component engine B whose
		// parent is sub engine C with a report, this returns C; any engine that is not a
		// JSubReportEngine ends the walk and is returned as it is.
		if(!isCompEngine())
			return this;
		// Returns null only if the chain runs out, which callers that delegate do not check.
		JReportEngine curEng = mainEng;
		while(curEng!=null)
		{
			if(curEng instanceof JSubReportEngine)
			{
				if(!((JSubReportEngine)curEng).isCompEngine())
					return curEng;
				else
					curEng = ((JSubReportEngine)curEng).mainEng;
			}
			else
				return curEng;
		}
		return null;
	}

	/**
	 * load the report, and prepare initilize the engine(such as fetch support info,system variable,person and so).
	 *
	 * @return if the internal multi-subReports can init mutly then return true;else return false.
	 */
	public boolean preinitEngine() throws EngingPreinitException {
		// Engines without a data container take the full report initialisation of the superclass.
		if(dataContainer==null)
			return super.preinitEngine();

		long startInit = 0;
		if (JRLog.isTrace(5)) {
			startInit = System.currentTimeMillis();
			String repCatalogName = name();
            String repReportName = getReportCenter() == null ? "" : getReportCenter().getRptName();
            String repRptSetName = getReportSetCenter() == null ? "" : getReportSetCenter().getRptSetName();
            JRLog.trace(5, repCatalogName+" [CatalogName] = "
									+ ""
									+ "; [RptSetName] = "
									+ repRptSetName
									+ "; [ReportName] = "
									+ repReportName);
		}

        Clocker t = new Clocker();
	    t.reset();

	    boolean ret = false;

		//deal security parameter
        setFetchSupportInfo(mainEng.getFetchSupportInfo());

        getSystemVariable().setModifiedDate(mainEng.getSystemVariable().getModifiedDate());
        setUserName(mainEng.getSystemVariable().getUserName());
        setSecurityContext(mainEng.secCxt);
        setDHTML(mainEng.isDHTML());

		// The formula object is fetched once, from the owning engine when in component mode, and
		// reused if it was already set.
		if(javaFormula==null)
			javaFormula = getJavaFormula(dataContainer);
		javaFormula.REPORT_NAME(dataContainer.getInstName());

	    // Only direct children of the container are scanned; return values are subclasses of sub
	    // links and are excluded, so they never reach subLinkTemplate.
	    Vector children = dataContainer.getChildren();
	    int iSize = children.size();

	    for (int i=0; i<iSize; ++i)	{
	    	Object child = children.elementAt(i);
	        if (child instanceof JetRptSubLink && !(child instanceof JetRptSubReturnValue)) {
	        	subLinkTemplate.addElement(child);
	        }
	    }
	    t.output("Prepare Initializing Engine");

		if (JRLog.isTrace(5)) {
			long curTime = System.currentTimeMillis();
			String name = name();
            JRLog.trace(5, 5225002, new Object[] {name, new Long(curTime - startInit).toString()});
		}

		// On the data-container path the result is always false.
		return ret;
	}

    public JavaFormula getJavaFormula(){
    	return javaFormula;
    }

	/**
	 * Component engines share the owning engine's formula object for the given container.
	 */
	public JavaFormula getJavaFormula(JetRptDataContainer rptDataContainer) {
		if(!isCompEngine())
			return super.getJavaFormula(rptDataContainer);


		JReportEngine rptEngine = getReportEngine();
		return rptEngine.getJavaFormula(rptDataContainer);
	}

	/* (non-Javadoc)
	 * @see jet.rptengine.JReportEngine#getFormulaQueue(jet.report.JetRptDataContainer)
	 */
	public FormulaQueue getFormulaQueue(JetRptDataContainer rptDataContainer) {
		if(!isCompEngine())
			return super.getFormulaQueue(rptDataContainer);

		JReportEngine rptEngine = getReportEngine();
		return rptEngine.getFormulaQueue(rptDataContainer);
	}

	/**
	 * For each link container, the data set comes from the first of its named data containers that
	 * this engine has container info for; the break stops at that first match.
	 */
	public void setSubLinkContainers(List subLinkList) {
		this.subLinkList = subLinkList;
        if (subLinkList != null) {
            for (int i = 0; i < subLinkList.size(); i++) {
                JSubLinkContainer subLinkContainer = (JSubLinkContainer) subLinkList
                        .get(i);
                List list = subLinkContainer.getDataContainerNames();
                if (list != null) {
                    for (int j = 0; j < list.size(); j++) {
                        String name = (String) list.get(j);
                        ContainerInfo containerInfo = getContainerInfo(name);
                        if (containerInfo != null) {
                            DataSet ds = ReportTools
                                    .getDataSet(containerInfo.container);
                            subLinkContainer.setDataSet(ds);
                            break;
                        }
                    }
                }
            }
        }
	}

    /**
     * get the filter of the report contains mutiply conditions generate by internal multi-subReport such as SubLink
     * @param rptDataContainer the dataContainer
     * @return the filter expression
     */
    protected IExpression getRptFilter(JetRptDataContainer rptDataContainer)
            throws JRScheduleException {

        // Combines every link container's condition with AND; null means no condition, and the
        // result stays null if all containers give null.
        IExpression ret = null;
        IExpression tempIE = null;

        // Without a sub link on the container, no filter is built even if subLinkList is set.
        if (!hasSubLink(rptDataContainer)) {
            return ret;
        }

        if (subLinkList != null) {
            for (int i = 0; i < subLinkList.size(); i++) {
                tempIE = null;
                JSubLinkContainer subLinkContainer = (JSubLinkContainer) subLinkList
                        .get(i);
                tempIE = ReportTools.getIExpression(rptDataContainer,
                        subLinkContainer, subLinkProcessor, getUniverse());
                try {
                    if (tempIE != null)
                        ret = ReportTools.getAndExpression(ret,
                                (IBooleanExpression) tempIE);
                } catch (ConditionException ce) {
                    // A condition that cannot be combined is rethrown as a schedule exception
                    // naming the container.
                    throw new JRScheduleException(225002,
                    		new String[] {" DataContainer ["
                                    + rptDataContainer.getInstName() + "]"},
                            ce);
                }
            }
        }
        return ret;
    }

	/**
	 * Refreshes parameter values for each registered link container, in list order.
	 */
	protected void refreshParamValuesUsingRptFilter()
	{
		if(subLinkList!=null)
        {
			for(int i=0;i<subLinkList.size();i++)
			{
				refreshParamValueUsingRptFilter((JSubLinkContainer)subLinkList.get(i));
			}
        }
	}

    /**
     * Returns null when the container has no sub link, otherwise a table filled by ReportTools
     * from the links of every container that names this data container.
     */
    public Hashtable getBranchToFilter(JetRptDataContainer rptDataContainer)
		throws JRScheduleException
	{
    	String dataContainerName = rptDataContainer.getInstName();

        Hashtable ret = new Hashtable();
        if (!hasSubLink(rptDataContainer)) {
            return null;
        }

        ContainerInfo containerInfo = getContainerInfo(rptDataContainer
                .getInstName());
        // Missing container info gives null field and formula branch maps, which are passed on as
        // null.
        Hashtable fldToBranch = containerInfo == null ? null
                : containerInfo.fldToBranch;
        Hashtable fmlToBranch = containerInfo == null ? null
                : containerInfo.getFmlToBranch();

        if (subLinkList != null) {
            for (int i = 0; i < subLinkList.size(); i++) {
                JSubLinkContainer subLinkContainer = (JSubLinkContainer) subLinkList
                        .get(i);
                List names = subLinkContainer.getDataContainerNames();
                if (names != null && names.contains(dataContainerName)) {
                    ReportTools.getBranchToDbValueComparer(fldToBranch,
                            fmlToBranch, subLinkContainer.getSubLinks(), ret,
                            getParameters());
                }
            }
        }
        return ret;
    }

    public void setRptSubReport(JetRptSubReport rptSubReport) {
        this.rptSubReport = rptSubReport;
    }

    public JetRptSubReport getRptSubReport() {
        return rptSubReport;
    }

    /**
     * judge if the report contains sublink condition
     */
    protected boolean hasRptFilter(JetRptDataContainer rptDataContainer) {
        return hasSubLink(rptDataContainer);
    }

    private boolean hasSubLink(JetRptDataContainer rptDataContainer) {
        if (rptSubReport != null
                && ReportTools.hasSubLink(rptSubReport, rptDataContainer)) {
            return true;
        }
        return false;
    }

    /**
     * Besides storing the communicator, copies the user name from its engine at index 0, so that
     * engine must exist.
     */
    public void setCommunicator(JCommunicator communicator) {
        this.communicator = communicator;
        getSystemVariable().setUserName(
                communicator.getReportEngine(0).getSystemVariable()
                        .getUserName());
    }

    /**
     *
     * @param rptDataContainer
     *            JetRptDataContainer
     * @return boolean
     */
    public boolean canGetGroupQuery(JetRptDataContainer rptDataContainer)
    {
        // From here on, most overrides follow one pattern: answer locally when this engine has a
        // report, otherwise forward to getReportEngine.
        if(!isCompEngine()){
            return super.canGetGroupQuery(rptDataContainer);
        }
        JReportEngine rptEngine = getReportEngine();
        return rptEngine.canGetGroupQuery(rptDataContainer);
    }

    /**
     * <P>Function:</P>
     * Description: whether a cube cursor can be got for the data container.
     * @param rptDataContainer JetRptDataContainer
     * @return boolean
     */
    public boolean canGetCubeCursor(JetRptDataContainer rptDataContainer)
    {
        // The cube check is made by container instance name, not by the container object.
        if(!isCompEngine()){
            return super.canGetCubeCursor(rptDataContainer.getInstName());
        }
        JReportEngine rptEngine = getReportEngine();
        return rptEngine.canGetCubeCursor(rptDataContainer.getInstName());
    }

    /* (non-Javadoc)
     * @see jet.rptengine.JReportEngine#getCubeViewCursor(jet.report.JetRptCTCrossTab)
     */
    public CubeCursor getCubeViewCursor(JetRptCTCrossTab crosstab) throws JRScheduleException,
            JRStopEngineException {
        if(!isCompEngine())
        {
            return super.getCubeViewCursor(crosstab);
        }

        JReportEngine rptEngine = getReportEngine();
        return rptEngine.getCubeViewCursor(crosstab);
    }

    /**
     * A component engine only drops its references rather than running the superclass cleanup,
     * since the shared objects belong to the owning engine; the DS sub-report cache is emptied in
     * both modes.
     */
    public void clearMem(){
        if(isCompEngine())
        {
        	javaFormula = null;
        	universe = null;
        	currentRecord = null;
        	currentGroup = null;
        	mainEng = null;
        	communicator = null;
        	dataContainer = null;
        	rptViewCenter=null;
        }
        else
            super.clearMem();
        cacheDSSubRpts.clear();
    }

    /**
     * <P>Function:</P>
     * Description: get the known query ID.
     */
    public int getQueryId(JetRptDataContainer rptDataContainer) throws JRScheduleException,
            JRStopEngineException {
        if (!isCompEngine()) {
            return super.getQueryId(rptDataContainer);
        }
        JReportEngine rptEngine = getReportEngine();
        return rptEngine.getQueryId(rptDataContainer);
    }

    /**
     * <P>Function:</P>
     * Description: get the known queryIndex ID.
     */
    public int getQueryIndex(JetRptDataContainer rptDataContainer, int queryId)
        throws JRScheduleException, JRStopEngineException {
        if (!isCompEngine()) {
            return super.getQueryIndex(rptDataContainer, queryId);
        }
        JReportEngine rptEngine = getReportEngine();
        return rptEngine.getQueryIndex(rptDataContainer, queryId);
    }

    /**
     * <P>Function:</P>
     * Description: get the filtered queryIndex.
     */
    public int getQueryIndex(JetRptDataContainer rptDataContainer, Group group)
        throws JRScheduleException, JRStopEngineException {
        if (!isCompEngine()) {
            return super.getQueryIndex(rptDataContainer, group);
        }
        JReportEngine rptEngine = getReportEngine();
        return rptEngine.getQueryIndex(rptDataContainer, group);
    }

    /**
     * <P>Function:</P>
     * Description: get the report's parameters.
     */
    public Hashtable getParameters() {
        if (!isCompEngine()) {
            return super.getParameters();
        }
        JReportEngine rptEngine = getReportEngine();
        return rptEngine.getParameters();
    }

    /**
     * <P>Function:</P>
     * Description: set the report body as the dataContainer.
     */
    public void setDataContainer(JetRptReportBody body) {
        dataContainer = body;
    }

	public JetRptDataContainer getDataContainer() {
		return dataContainer;
	}

	public void setDataContainer(JetRptDataContainer dataContainer) {
		this.dataContainer = dataContainer;
	}

    /**
     * <P>Function:</P>
     * Description: get last fetch data time.
     */
    public Date getFetchDate(JetRptDataContainer rptDataContainer)
        throws JRScheduleException, JRStopEngineException {
    	if (!isCompEngine()) {
            return super.getFetchDate(rptDataContainer);
        }
        JReportEngine rptEngine = getReportEngine();
        return rptEngine.getFetchDate(rptDataContainer);
    }

    /**
     * <P>Function:</P>
     * Description: get last fetch data time.
     */
    public Time getFetchTime(JetRptDataContainer rptDataContainer)
        throws JRScheduleException, JRStopEngineException {
        if (!isCompEngine()) {
            return super.getFetchTime(rptDataContainer);
        }
        JReportEngine rptEngine = getReportEngine();
        return rptEngine.getFetchTime(rptDataContainer);
    }

    /**
     * <P>Function:</P>
     * Description: get the report's Sql Statement.

     */
    public String getSqlStatement(JetRptDataContainer rptDataContainer)
        throws JRScheduleException, JRStopEngineException {
        if (!isCompEngine()) {
            return super.getSqlStatement(rptDataContainer);
        }
        JReportEngine rptEngine = getReportEngine();
        return rptEngine.getSqlStatement(rptDataContainer);
    }

    /**
     * <P>Function:</P>
     * Description: get the resource names of the user data source fields.
     * @return the field names, or null if the query is not a user data source.
     */
    public String[] getUDSFields() {
    	// Reads the query from the local universe using this engine's data container, so both must
    	// be set; the result is null unless the query is a user data source.
    	JetRptDataSet dataSet = (JetRptDataSet) ReportTools
                .getDataSet(dataContainer);
    	JetUQueriable query = universe.getQueriableByResourceName(dataSet
                .getDataSourceName(), dataSet.getQueryName());
        Vector vecUDSFields = null;

        String[] ret = null;
        // Resource names come back in the order the user data source lists its fields.
        if (query instanceof JetUUserDataSource) {
            vecUDSFields = ((JetUUserDataSource)query).getFields();
            int iSize = vecUDSFields.size();
            ret = new String[iSize];
            for (int i = 0; i < iSize; i++) {
                ret[i] = ((JetUUDSField) vecUDSFields.get(i))
                        .getResourceName();
            }
        }
        return ret;
    }

    /**
     * <P>Function:</P>
     * Description: get the runtime mapping names of the user data source fields.
     * @return the mapping names, or null on error.
     */
    public String[] getUDSRuntimeFields() throws JRStopEngineException {
    	// Errors are not thrown: each is logged, reported to the stream engine's listener when
    	// there is one, and the method then returns null.
    	String[] ret = null;
        try {
            if (!isCompEngine()) {
            	// The query id and the data service are taken from the same engine, this one or
            	// the owning one, so the id matches that service.
            	int queryId = getQueryId(dataContainer);
                ret = getDataService().getUDSMappingNames(queryId);
            } else {
                JReportEngine rptEngine = getReportEngine();
                int queryId = rptEngine.getQueryId(dataContainer);
                ret = rptEngine.getDataService().getUDSMappingNames(queryId);
            }
        } catch (DSException ds) {
            if (JRLog.isError(2)) {
                JRLog.error(2, ds);
            }
            if (communicator.getStreamEngine().getRptListener() != null) {
                communicator.getStreamEngine().getRptListener().noteError(
                        Thread.currentThread(), ds,
                        0, ds.getMessage());
            }
        }catch (JRScheduleException rse) {
            if (JRLog.isError(2)) {
                JRLog.error(2, rse);
            }
            if (communicator.getStreamEngine().getRptListener() != null) {
                communicator.getStreamEngine().getRptListener().noteError(
                        Thread.currentThread(), rse,
                        0,
                        rse.getMessage());
            }
        }
        return ret;
    }


    /**
     * <P>Function:</P>
     * Description: is editable ?.

     */
    public boolean isEditable() {
        if (!isCompEngine()) {
            return super.isEditable();
        }
        JReportEngine rptEngine = getReportEngine();
        return rptEngine.isEditable();
    }

    /**
     * <P>Function:</P>
     * Description：Get this report instance.
     */
    public JetRptReport getReport() {
        if (!isCompEngine()) {
            return super.getReport();
        }

        JReportEngine rptEngine = getReportEngine();
        return rptEngine.getReport();
    }

    /**
     * Caching depends only on canCachedParamValue for this container and the registered link
     * containers.
     */
    protected boolean canCacheFilter(JetRptDataContainer rptDataContainer) {
        boolean ret = false;
        if (canCachedParamValue(rptDataContainer,subLinkList)) {
        	ret = true;
        }
        return ret;
    }

	/**
	 * Appends this engine's link containers to the caller's list; nothing is added when none are
	 * registered.
	 */
	public void getRptSubLinkContainers(List subLinkContainers) {
		if(subLinkList!=null)
		{
			subLinkContainers.addAll(subLinkList);
		}
	}

    /**
     * Log prefix; component engines get a fixed label because they have no report info of their
     * own.
     */
    public String name()
    {
        if(!isCompEngine())
            return "[SubEngine "+getRptEngineInfo()+"]: ";
        else
            return "[CompEngine]: ";
    }

	/**
	 * <P>Function:</P>
	 * Description：check if the report contains no records. <BR>
	 * @param rptDataContainer JetRptDataContainer maybe have sql statement or filter named
	 * @return true: contain no records ,false  else.
	 */
	public boolean isNoRecord(JetRptDataContainer rptDataContainer)
			throws JRStopEngineException {

		// The walk below matches getReportEngine, but on a sub engine it calls
		// reportEnigneIsNoRecord so that the base check runs directly instead of this override.
		if (!isCompEngine())
			return super.isNoRecord(rptDataContainer);

		JReportEngine curEng = mainEng;
		while (curEng != null && curEng instanceof JSubReportEngine) {
			if (!((JSubReportEngine) curEng).isCompEngine())
				return ((JSubReportEngine) curEng).reportEnigneIsNoRecord(rptDataContainer);
			else
				curEng = ((JSubReportEngine) curEng).mainEng;
		}
		// A parent that is not a sub-report engine answers with its own check.
		if (!(curEng instanceof JSubReportEngine))
			return curEng.isNoRecord(rptDataContainer);
		return true;
	}

	/**
	 * Runs the base-class record check, skipping this class's delegation; the parent walk above
	 * uses it.
	 */
	public boolean reportEnigneIsNoRecord(JetRptDataContainer rptDataContainer) throws JRStopEngineException
	{
		return super.isNoRecord(rptDataContainer);
	}


	/* (non-Javadoc)
	 * @see jet.rptengine.JReportEngine#freeGroupResource(jet.report.JetRptDataContainer, jet.dataengine.api.Group)
	 */
	public void freeGroupResource(JetRptDataContainer rptDataContainer, Group group) {
		// Releases the group on the engine that owns the report, found by the same walk as
		// isNoRecord, so the resource is freed where it was fetched.
		if (!isCompEngine())
			super.freeGroupResource(rptDataContainer, group);
		else {
			JReportEngine curEng = mainEng;
			while (curEng != null && curEng instanceof JSubReportEngine) {
				if (!((JSubReportEngine) curEng).isCompEngine()) {
					((JSubReportEngine) curEng).reportfreeGroupResource(rptDataContainer, group);
					return;
				}
				else
					curEng = ((JSubReportEngine) curEng).mainEng;
			}
			if (!(curEng instanceof JSubReportEngine))
				curEng.freeGroupResource(rptDataContainer, group);
		}
	}

	/**
	 * Base-class release without delegation, for use by the walk in freeGroupResource.
	 */
	public void reportfreeGroupResource(JetRptDataContainer rptDataContainer, Group group)
	{
		super.freeGroupResource(rptDataContainer, group);
	}

	/**
     * <P>Function:</P>
     * Description: get the total number of records.
     */
    public int getTotalRecords(JetRptDataContainer rptDataContainer)
            throws JRScheduleException {
        if (!isCompEngine()) {
            return super.getTotalRecords(rptDataContainer);
        }
        JReportEngine rptEngine = getReportEngine();
        return rptEngine.getTotalRecords(rptDataContainer);
    }

    /**
     * <P>Function:</P>
     * Description: get the total number of fetched records.
     */
    public int getTotalFecthRecords(JetRptDataContainer rptDataContainer)
            throws JRScheduleException {
        if (!isCompEngine()) {
            return super.getTotalFecthRecords(rptDataContainer);
        }
        JReportEngine rptEngine = getReportEngine();
        return rptEngine.getTotalFecthRecords(rptDataContainer);
    }

    /* (non-Javadoc)
     * @see jet.rptengine.JReportEngine#continueRunForFilterControl(java.lang.String)
     */
    public void continueRunForFilterControl(String filterControlInstName) throws JRStopEngineException {
    	// The parent's stream engine carries on the run, with this engine passed as the one that
    	// is continuing.
    	mainEng.streamEngine.continueRunForFilterControl(this, filterControlInstName);
    }


	/**
	 * Only component engines drop the view center, parent and formula here; an engine with its own
	 * report keeps them.
	 */
	public void clearReportViewCenter() {
		if(isCompEngine())
		{
			setReportViewCenter(null);
			setMainEngine(null);
			javaFormula = null;
		}
	}
	
	/**
	 * Link info for an object is resolved by the owning engine when this engine has no report.
	 */
	public List<LinkInfo> getAssistLinkInfos(String strObjInstName,JetRptReportSet linkRptSet)
	{
        if (!isCompEngine()) {
            return super.getAssistLinkInfos(strObjInstName,linkRptSet);
        }
        JReportEngine rptEngine = getReportEngine();
        return rptEngine.getAssistLinkInfos(strObjInstName,linkRptSet);
	}
	
	public LinkInfo getLinkInfo(String strObjInstName)
	{
        if (!isCompEngine()) {
            return super.getLinkInfo(strObjInstName);
        }
        JReportEngine rptEngine = getReportEngine();
        return rptEngine.getLinkInfo(strObjInstName);
	}
}
