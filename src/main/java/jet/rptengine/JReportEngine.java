/*
 * Runs the data side of one report view: it prepares queries and filters for each data container,
 * builds the group trees the layout reads, and hands layout to a StreamEngine through a
 * JCommunicator. initRun loads the parameters and parses mapping fields into raw query info. start
 * or restart then builds the communicator and stream engine and calls runReport, which calls
 * prepareRun, refreshes parameters from link or master-detail info and calls prepareQuery per
 * container. Last, run executes on the caller's thread or a new group thread and calls
 * streamEngine.toStream and gtAccessor.preprocess. Layout code asks for data through getGroup,
 * which reuses a cached group tree or builds one and then narrows it to the parent's current group
 * with choice or peek. The flags errorflag, tostreamflag, isStopping and bEnd are guarded by
 * waitFinishLock and release waitFinished; lock serializes the run and clear entry points;
 * clearMem makes the engine unusable.
 */
package jet.rptengine;

import com.mirevo.util.JRLog;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import jet.controls.JetObject;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.query.JGroupQuery;
import jet.dataengine.api.query.JHDSQuery;
import jet.dataengine.api.query.JQuery;
import jet.dataengine.groupengine.GroupModel;
import jet.dataservice.api.JDataService;
import jet.formula.FormulaQueue;
import jet.jetc.ReadFailureException;
import jet.report.JetRptDataContainer;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSectionObject;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.rptengine.util.EngineTools;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.accessor.cube.CubeCursorAccessor;
import jet.rptservice.engine.accessor.group.GTAccessor;
import jet.rptservice.pub.JDetailContainer;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.MasterDetailInfo;
import jet.rptservice.util.SubLinkProcessor;
import jet.security.PageACL;
import jet.universe.JetUUniverse;
import jet.universe.exception.UniverseFileException;
import jet.util.CPUToken;
import jet.util.EngineErrorListener;
import jet.util.IntKeyHashtable;
import jet.util.JFieldValueNLSManager;
import jet.util.RuntimeInfo;
import jet.util.tokenChecker;
import java.sql.Date;
import java.sql.Time;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import jet.JRStopEngineException;
import jet.connect.DbBuffer;
import jet.connect.DbDate;
import jet.connect.DbTime;
import jet.dataengine.api.query.JRawDataQuery;
import jet.formula.JavaFormula;
import jet.formula.ParamDesc;
import jet.parameter.runtime.ParameterRuntime;
import jet.report.JetRptSubReport;
import jet.reportset.DataSet;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.util.ParameterTools;
import jet.rptservice.util.ReportTools;
import jet.util.NLSBundleInfo;
import jet.util.ValueListFetcherContextImpl;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.datastream.Communicator;
import jet.formula.ExecutableJavaFormula;
import jet.formula.IGlobalVariableScope;
import jet.formula.JavaFormulaContainer;
import jet.formula.JetRptFormula;
import jet.report.JetRptSystemVariable;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptHDSDataSet;
import jet.rptservice.engine.accessor.group.IGlobalVariableScopeImpl;
import jet.util.HashVector;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.group.GroupTool;
import jet.dataengine.groupengine.ParaGroupModel;
import jet.datastream.DSTemplatible;
import jet.exception.UserException;
import jet.report.onTheFlyFormula.Scope;
import jet.reportset.JetRptReportSet;
import jet.rptservice.engine.infocenter.ReportCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.pub.MappingFieldContainer;
import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.FormulaHasGrammarError;
import jet.universe.exception.ParameterNotResolved;
import jet.util.IntVector;
import jet.connect.DbBigInt;
import jet.connect.DbChar;
import jet.rptservice.exception.JRSubReportMissedException;
import jet.rptservice.util.ReportTree;
import jet.rptservice.util.ReportViewRuntimeInfo;
import jet.rptservice.util.RptViewEngineRunInfo;
import jet.dataengine.api.query.JComponentFilterQuery;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.util.ContainerRunInfo;
import jet.rptservice.util.DataBufferRunInfo;
import jet.rptservice.util.DataBufferRunInfoImpl;
import jet.util.DbValueComparer;
import guitools.toolkit.Unit;
import java.awt.Dimension;
import java.sql.Connection;
import java.sql.SQLException;
import jet.connect.DbColDesc;
import jet.dataengine.api.schema.olap.cursor.CubeCursor;
import jet.dataengine.groupengine.LeafGroupModel;
import jet.datastream.DSSubStream;
import jet.exception.EngingPreinitException;
import jet.exception.FormulaSyntaxErrorException;
import jet.formula.FormulaInfo;
import jet.formula.fArray;
import jet.report.JetRptCTCrossTab;
import jet.rptservice.util.Tools;
import jet.universe.JetUConnection;
import jet.universe.JetUDBField;
import jet.universe.JetUFormula;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUResourceEntity;
import jet.universe.businesslogic.MeasureInfo;
import jet.universe.engine.UQueryEngine;
import jet.util.EngineExecuter;
import jet.util.JURL;
import toolkit.db.gui.ConnectionsBroker;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.groupengine.LeafGroupList;
import jet.formula.AggDesc;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptSection;
import jet.rptservice.engine.JSubRptSetEngine;
import jet.rptservice.engine.accessor.cube.DimensionNameManager;
import jet.rptservice.pub.ColumnNameDataResourceTypeInfo;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import java.util.Set;
import jet.dataengine.api.DataCacheInfo;
import jet.util.ExportEngineInfo;
import jet.util.ReportEngineInfo;
import jet.util.StreamEngineInfo;
import java.util.Arrays;
import jet.cs.jacl.SecurityData;
import jet.report.JetRptFilterControl;
import jet.report.JetRptParamForm;
import jet.report.JetRptRefParameterField;
import jet.report.OnScreenFilter;
import jet.rptengine.util.DataChannelManager;
import jet.rptengine.util.FcWithDcManager;
import jet.rptengine.util.OnScreenFilterTool;
import jet.rptservice.api.DashboardEnv;
import jet.rptservice.api.EngineEnv;
import jet.rptservice.api.IConditionControlExpander;
import jet.rptservice.api.IDynamicQueryInfoProvider;
import jet.rptservice.api.ParameterFormEnv;
import jet.rptservice.api.ParameterFormEnvFactory;
import jet.rptservice.api.ReportSetProvider;
import jet.rptservice.api.RuntimeEnv;
import jet.rptservice.util.ActionRelationInfo;
import jet.server.api.SecurityContext;
import jet.universe.businesslogic.JBusinessLogic;
import jet.util.nls.NLSApplyParam;

import timer.Clocker;

/**
 * Director for implementing ReportEngine interface
 *
 * Prepares per data container query and filter info, then runs the group engine either on the
 * calling thread or on a new thread.
 *
 * <p>
 * JReportEngine provides the report data processing function.
 * </p>
 *
 * The report engine class
 *
 * Runs a report's data containers and owns their group query buffers, stream engine, communicator
 * and sub engines, and provides stop, clear and one-shot memory release.
 */
public class JReportEngine extends JEngineInitializer implements ReportEngine, Runnable,
		EngineInfo, tokenChecker{

	/**
	 * Set by setEngFlag in the finally block of endWork. waitFinished waits on it after the stream
	 * hand-off. start resets it only for the main engine.
	 */
	private boolean bEnd = false;
    /**
     * The template the current group trees were built from. runReport sets it, and
     * updateRptTemplate compares against it to decide whether group models and section queues of
     * existing queries must be repointed.
     */
    private JetRptReport rptReport_Run = null;
    
    // Constants
    public final static int LAYOUT = 1;
	/**
	 * 1 << 4 is 16, so GROUP is 16 while LAYOUT is 1.
	 */
	public final static int GROUP = LAYOUT << 4;
	public final static int MAINRPT = 1;
	public final static int SUBRPT = MAINRPT << 4;
	/**
	 * SUBRPT is 1 << 4 = 16 and DATAOBJ is 16 << 4 = 256, so the three report-kind values occupy
	 * separate bit positions.
	 */
	public final static int DATAOBJ = SUBRPT << 4;
    
	
	// streamengine, when work completes, can get record.
	public StreamEngine streamEngine;
    // ----------------------parameters-----------------------------------

    // The parent that start the engine,notify the engine finished
	public JCommunicator communicator;
    
    // The error listeners
    protected Vector listeners; // of ReportEngineListener objects



	protected Hashtable htLocalRawDataQuerys = new Hashtable();
    // The current record
    protected JRecord currentRecord; // current record instance
    /**
     * setCurrentGroup sets it. choice and peek in another engine read it through
     * communicator.getReportEngine to learn where the parent container's layout currently is.
     */
    protected Group currentGroup; // current group instance
    /**
     * Kept in step with currentRecord by setCurrentRecord and peekFirstRecord; both read it from
     * the record itself.
     */
    int curRecordIndex = 0; // current record index
    /**
     * The thread that runReport starts in multi-threaded mode, running this object's run method.
     * stop interrupts it, and clear and clearMem stop it if it is still alive.
     */
    protected Thread groupEngine;
    
    /**
     * Created on first use; each group thread started by runReport is appended, and getAllThreads
     * and getReportEngineInfo report them.
     */
    protected ArrayList threadGroup;
    
    String messageString;
    int percent ; // current process percent
    
    Locale locale;
    String encoding;
    java.util.TimeZone timezone;
    // The id of the client who executes the report
	String clientName;
    /**
     * The constructors create it only in multi-threaded mode, except the two-argument one, which
     * always does. setPriority caps its maximum priority, and clearMem destroys it only when no
     * thread in it is active.
     */
    ThreadGroup group;
    PageACL acl;
    
    /**
     * Set through setToken, which also registers this engine with the token. run hands it to the
     * stream engine, preinitEngine checks it, and clearMem releases it.
     */
    private CPUToken token; // token handed to the stream engine
    
	// true if no token has been set
    boolean tokenNull = true;
    
    /**
     * Time the token was first checked in preinitEngine; the elapsed time from here is passed to
     * the closing check.
     */
    long tokStart = 0;
    int time;
    /**
     * Listener vectors filled by addFinishedListener and addRefreshListener;
     * prepareCommunicatorInfo hands these same vectors to each new communicator.
     */
    Vector finished;
    Vector refresh;   
    
    // for HTML/DHTML
    int dhtmlLevel;
	// subreport instance
    // the HTML report panel to cache sub-report
	JetRptReportPanel subReport;
	/**
	 * Sub report panels keyed by instance name plus ".cls". prepareCommunicatorInfo passes them to
	 * the communicator only when reRun is set.
	 */
	Hashtable subReports;
	
	/**
	 * Only returned by getColsInRptTable and getWidthFldInTable in this class.
	 */
	private IntKeyHashtable colsInTbl = new IntKeyHashtable();	
	private IntKeyHashtable wdFldInTbl = new IntKeyHashtable();	

	/**
	 * relation of field names to unique names
	 */
	public Hashtable fldToX;
	
	/**
	 * When true, prepareCommunicatorInfo gives the cached sub report panels to the communicator.
	 */
	protected boolean reRun = false; 
	protected boolean reRunSave = false;
	/**
	 * Set at the end of initRun, including when initRun has failed and logged an error.
	 */
	protected boolean bInitRun = false;	//first run
	
	/**
	 * Link definitions for type-1 report sets. hasLinkFilter and getLinkFilter match a container's
	 * instance name against each LinkInfo's target names.
	 */
	private List<LinkInfo> linkInfos = null;
	/**
	 * Its sub links overwrite parameter values in refreshParamValueUsingRptFilter and feed the
	 * link filter expressions and branch filters.
	 */
	private JSubLinkContainer linkContainer = null;

	/**
	 * Its target component names pick the containers that take the master-detail filter when the
	 * report set type is 2.
	 */
	private MasterDetailInfo masterDetailnfo = null;
	private JDetailContainer detailContainer = null;
	/**
	 * Rebuilt on each runReport from the parameters as they stand after the link or detail values
	 * were applied.
	 */
	protected SubLinkProcessor subLinkProcessor = null;

	// GTAccessor Accessor
    protected GTAccessor gtAccessor = null;
	// for cube accessor
	// cube cursor Accessor
    protected CubeCursorAccessor cursorAccessor = null;
    /**
     * Passed to each new communicator by prepareCommunicatorInfo.
     */
    private JFieldValueNLSManager fieldNLSManager = null;
    
    /**
     * Serializes start, restart, initRun, clear, the body of clearMem and the superclass
     * preinitEngine, so a run cannot overlap a clear.
     */
    protected final Object lock = new Object();
    /**
     * Cleared only in the finally block of clearMem. Once false, start, restart, initRun,
     * preinitEngine and clearMem return at once.
     */
    protected boolean canUsed = true;

	public JReportEngine(){
		
	}
	
	public JReportEngine(String cat, String cls) throws ReadFailureException, UniverseFileException{
		
	}
	
	/**
	 * Always creates the thread group, whatever singleThread value the superclass set; the trace
	 * reports that inherited value.
	 */
	public JReportEngine( JetUUniverse unv, JetRptReportPanel rpt ){
		super( unv, (JetRptReport)rpt );
		String name = name();		

		if( JRLog.isTrace( 5 )){
			JRLog.trace( 5, 5225014, new Object[]{ name, new Boolean( singleThread ) } );
		}

	    group = new ThreadGroup("report thread group");		    
		
	}

	/**
	 * The thread group exists only in multi-threaded mode; setPriority and clearMem both allow for
	 * it being null.
	 */
	public JReportEngine( JetUUniverse unv, JetRptReportPanel rpt, boolean singleThread ){
		super( unv, (JetRptReport)rpt , singleThread);
		String name = name();
		if( JRLog.isTrace( 5 )){
			JRLog.trace( 5, 5225014, new Object[]{ name, new Boolean( singleThread ) } );
		}

		if( !singleThread )
		    group = new ThreadGroup("report thread group");		    
		
	}

	/**
	 * The token is registered before anything else runs, so preinitEngine and run see tokenNull
	 * false. The data service is stored after the superclass constructor.
	 */
	public JReportEngine(JetUUniverse unv, JetRptReportPanel rpt,
			boolean singleThread,  CPUToken token, JDataService dataService) {
			super(unv, (JetRptReport) rpt, singleThread);
			if (token != null)
				setToken(token);
			
			String name = name();
			if( JRLog.isTrace( 5 )){
				JRLog.trace( 5, 5225014, new Object[]{ name, new Boolean( singleThread ) } );
			}

			if (!singleThread)
				group = new ThreadGroup("report thread group");
			this.dataService = dataService;
	}

	/**
	 * Only stores the value; getLocale reads the locale of the report set engine, not this field.
	 */
	public void  setLocale( java.util.Locale locale ){
			this.locale = locale;
	}

	/**
	 * Needs a report set engine; the communicator gets its locale through this method.
	 */
	public Locale getLocale(){
		JRptSetEngine rptSetEngine = getRptSetEngine();
		return rptSetEngine.getLocale();
	}
	

	/**
	 * Only stores the value; getEncoding reads from the report set engine.
	 */
	public void setEncoding( String encoding ){
			this.encoding = encoding;
	}

	public String getEncoding(){
		JRptSetEngine rptSetEngine = getRptSetEngine();
		return rptSetEngine.getEncoding();
	}

	
	/**
	 * Only stores the value; getTimeZone reads from the report set engine.
	 */
	public void setTimeZone( java.util.TimeZone timezone ){
		this.timezone = timezone;
	}

	public java.util.TimeZone getTimeZone(){
		JRptSetEngine rptSetEngine = getRptSetEngine();
		return rptSetEngine.getTimeZone();
	}


	public void setClientName(String name){
		this.clientName = name;
	}
	
	public String getClientName(){
		return clientName;
	}

	/**
	 * Affects only the thread group, which exists only when singleThread is false.
	 */
	public void setPriority(int pri){
		if( !singleThread )
		    group.setMaxPriority(pri);
	}

	public PageACL getPageACL(){
		return acl;
	}
	
	public void setPageACL( PageACL acl ){
		this.acl = acl;		
	}	


	/**
	 * Collects every descendant data container of the report and returns true at the first section
	 * object or new table marked secure. Other container kinds are not examined, and a report
	 * without such containers gives false.
	 */
	public boolean hasSecurity(){
		Vector vecContainers = new Vector();
		ObjectLogicFactory.getBasicComponentLogic( ).getAllPosterityComponentByClass(rptReport, 
				JetRptDataContainer.class, vecContainers);
		for (int i = 0; i < vecContainers.size(); i++){
			Object o = vecContainers.elementAt(i);
			if (o instanceof JetRptSectionObject){
				if (((JetRptSectionObject)o).isSecurity())
					return true;
			} else if (o instanceof JetRptNewTable){
				if (((JetRptNewTable)o).isSecurity()) 
					return true;
			}
		}
		return false;
	}


	/**
	 * Creates the vector on first use, with room for three, and skips a listener that is already
	 * registered.
	 */
	public void addListener( EngineErrorListener listener ){

		if(listeners == null)
			listeners = new Vector( 3 ); //initial capacity for 3 listeners

		if( ( !listeners.contains( listener )))  //skip duplicates
			listeners.addElement( listener );

	}

	/**
	 * The vector is set back to null when it empties, so null means no listeners. All stream
	 * engine listeners are removed, not just the one given.
	 */
	public void removeListener( EngineErrorListener listener ){

		if(listeners != null){
			listeners.removeElement( listener );
			if( listeners.size() == 0 )
				listeners = null;
		}
	
		if( streamEngine != null )
			streamEngine.removeAllListeners();		

	}

	/**
	 * Also drops every listener from the current stream engine; start passes the listener vector
	 * to each new stream engine.
	 */
	public void removeAllListeners(){
		if( listeners != null )
			listeners.removeAllElements();

		listeners = null;
	
		if( streamEngine != null )
			streamEngine.removeAllListeners();		

	}
	

    public Vector getListeners(){
	   return listeners;
  	}

	// time counter for process
    protected Clocker t = new Clocker();
    
    
    /**
     * prepareCommunicatorInfo marks the communicator as a link communicator when this is set.
     */
    private boolean isLinked = false;

	public SubLinkProcessor getSubLinkProcessor() {
		return subLinkProcessor;
	}

	public void setFieldNLSManager(JFieldValueNLSManager fieldNLSManager) {
		this.fieldNLSManager = fieldNLSManager;
	}

	/**
	 * Needs the report view center; prepareCommunicatorInfo passes the result to the communicator.
	 */
	public RuntimeInfo getRuntimeInfo(){
		return rptViewCenter.getRuntimeInfo();
	}
	
	// runtime data source info, key = dataSource name, and value is the RuntimeDataSourceInfo instance
	    private Hashtable htRuntimeDSInfo = new Hashtable();


	/**
	 * One global variable scope per data container instance name, used as formula scope 1.
	 * prepareRun clears it, and getIGlobalVariableScopeImpl and buildJavaFormulaContainer fill it
	 * on demand.
	 */
	private Hashtable<String, IGlobalVariableScope> dcGlobalVariableScopes =
		new Hashtable<String, IGlobalVariableScope>();

	    /**
	     * Replaces the reference rather than copying. runReport passes the main engine's table to
	     * each sub engine, so they share one set of loaded formula classes.
	     */
	    public void setRuntimeDataSourceInfo( Hashtable dsInfo )
	    {
	        htRuntimeDSInfo = dsInfo;
	    }

	    public Hashtable getRuntimeDataSourceInfo()
	    {
	        return htRuntimeDSInfo;
	    }

	/**
	 * Volatile because setThreadPriority may be called from a thread other than the one in
	 * runReport that reads it. The default of 5 is Thread.NORM_PRIORITY.
	 */
	volatile int threadPri = 5;

	/**
	 * Stores the value for threads started later. It also applies the value at once to a live
	 * group thread and to the stream engine. Thread.setPriority can throw for a value outside the
	 * allowed range or for a security check; such failures are logged and the call carries on.
	 */
	public void setThreadPriority(int pri){
		this.threadPri = pri;
		if (groupEngine != null){
			if (groupEngine.isAlive()){
				try{
					groupEngine.setPriority(pri);
				}catch (Throwable th){
					if (JRLog.isError(3)) {
						JRLog.error(3,th);
					}
				}
				if( JRLog.isTrace( 5 )){
					JRLog.trace(5,name()+"\tJReportEngine set thread priority to self thread: " + threadPri ); 
				}
			}
		}
		if (streamEngine != null){
			streamEngine.setThreadPriority(pri);
			if( JRLog.isTrace( 5 )){
				JRLog.trace(5,name()+"\tJReportEngine set thread priority to streamEngine: " + threadPri ); 
			}
		}
	}
	public int getThreadPriority() {
		return threadPri;
	}

	/**
	 * Monitor for errorflag, tostreamflag, isStopping and bEnd. Each setter changes its flag under
	 * this lock and calls notifyAll, so waitFinished re-checks its condition.
	 */
	protected final Object waitFinishLock = new Object();

	/**
	 * Set by run just before streamEngine.toStream. From then on waitFinished and isEngineFinished
	 * also depend on the stream engine.
	 */
	private volatile boolean tostreamflag = false;
	/**
	 * Set on any run failure and also by clear. It releases waitFinished without waiting for the
	 * stream engine.
	 */
	private volatile boolean errorflag = false;
	
	/**
	 * Guards replacing the communicator in start against waitFinished marking it finished, so a
	 * new communicator is not marked by a waiter from the previous run.
	 */
	protected final Object commLock = new Object();
	
	// buffer of the parameters
    Hashtable paramsBuff;

 	/**
 	 * restart sets it and start clears it, for the main engine only. runReport copies it to every
 	 * sub engine.
 	 */
 	protected boolean bRestart = false;

	private boolean	hasParamsForLinkRptView = false;

	/**
	 * Reset by start for the main engine. submit sets it only when there is no communicator or the
	 * communicator reports success.
	 */
	boolean hasRunSuccess = false;

	// runtime info
	ReportViewRuntimeInfo runtimeBufferInfo = null;
    
    /**
     * Only stored by setLocalSort in this class.
     */
    private boolean bLocalSort = false;
	
	
	//for ctrl
	private Hashtable<String,ParameterFormEnv> htParamFormEnv = new Hashtable<String,ParameterFormEnv>();

	/**
	 * Clears only the error and to-stream flags; isStopping and bEnd keep their values. Waiters
	 * are woken and will wait again unless a stop is pending.
	 */
	public void initEngineFlag() {
		synchronized (waitFinishLock) {
			errorflag = false;
			tostreamflag = false;
			if( JRLog.isTrace( 5 )){
				String name = name();
				JRLog.trace(5, name+" initEngineFlag() In JReportEngine!!!, errorflag is "+errorflag+", tostreamflag is "+tostreamflag); 
			}
			waitFinishLock.notifyAll();
		}		
	}
	
	
	
	/**
	 * Releases every thread blocked in waitFinished, even when no stream hand-off happened.
	 */
	public void setErrorFlag() {
		synchronized (waitFinishLock) {
			errorflag = true;
			if( JRLog.isTrace( 5 )){
				String name = name();
				JRLog.trace(5, name+" setErrorFlag() In JReportEngine!!!, errorflag is "+errorflag); 
			}
			waitFinishLock.notifyAll();
		}		
	}
	
	/**
	 * Called from run on the group thread, before toStream. waitFinished then goes on to wait for
	 * the stream engine.
	 */
	private void setToStreamFlag() {
		synchronized (waitFinishLock) {
			tostreamflag = true;
			if( JRLog.isTrace( 5 )){
				String name = name();
				JRLog.trace(5, name+" setToStreamFlag() In JReportEngine!!!, tostreamflag is "+tostreamflag); 
			}
			waitFinishLock.notifyAll();
		}		
	}
	
	/**
	 * Called first in stop, so waitFinished returns and any stopping check in progress sees the
	 * flag.
	 */
	private void setStopFlag() {
		synchronized (waitFinishLock) {
			isStopping = true;
			if( JRLog.isTrace( 5 )){
				String name = name();
				JRLog.trace(5, name+" setStopFlag() In JReportEngine!!!, isStopping is "+isStopping); 
			}
			waitFinishLock.notifyAll();
		}
	}
	
	/**
	 * Set in the finally block of endWork, so a waiter that has passed the stream engine wait is
	 * released whether or not endWork failed.
	 */
	private void setEngFlag() {
		synchronized (waitFinishLock) {
			bEnd = true;
			if( JRLog.isTrace( 5 )){
				String name = name();
				JRLog.trace(5, name+" setEngFlag() In JReportEngine!!!, bEnd is "+bEnd); 
			}
			waitFinishLock.notifyAll();
		}
	}

	/**
	 * Blocks until the engine stops, fails or hands over to the stream engine;
	 * in the last case also waits for the stream engine and the end of work.
	 */
	public void waitFinished() {
		long start = 0;
		long begin = 0;
		long curTime = 0;
		String name = "";
		
		if (JRLog.isTrace(5)) {
			start = System.currentTimeMillis();
			name = name();
			JRLog.trace(5,name+ " waitFinished In JReportEngine!!! Begin at:" + new Timestamp(start));
		}

		try {
			if (JRLog.isTrace(5)) {
				begin = System.currentTimeMillis();
			}
			synchronized (waitFinishLock) {
				// A loop, not a single wait, so that a wakeup with none of the three flags set
				// waits again and a flag set before entering returns at once.
				while(!isStopping && !errorflag && !tostreamflag){
					waitFinishLock.wait();
				}
			}
			if (JRLog.isTrace(5)) {
				curTime = System.currentTimeMillis();
				JRLog.trace(5,name+ " waitFinishLock.wait() In JReportEngine.waitFinished!!! [ELAPSED]: " + new Long( curTime - begin ).toString() + " ms");
			}
			// Only a run that reached the stream hand-off waits for the stream engine and then for
			// bEnd. After a stop or an error the method goes straight to marking the communicator.
			if (tostreamflag && streamEngine!=null) {
				if( JRLog.isTrace( 5 )){
					JRLog.trace(5, name+" begin to call streamEngine.waitFinished() In JReportEngine.waitFinished()!!!"); 
				}
				streamEngine.waitFinished();
				if( JRLog.isTrace( 5 )){
					JRLog.trace(5, name+" end to call streamEngine.waitFinished() In JReportEngine.waitFinished()!!!"); 
				}
				if (JRLog.isTrace(5)) {
					JRLog.trace(5, name + " begin to wait JReportEngine.endWork()finish In JReportEngine.waitFinished()!!!");				
				}
				synchronized (waitFinishLock){
					while (!bEnd){
						waitFinishLock.wait();
					}
				}
				if (JRLog.isTrace(5)) {
					JRLog.trace(5, name + " end to wait JReportEngine.endWork()finish In JReportEngine.waitFinished()!!!");				
				}
			}
			// Runs under commLock so start cannot swap the communicator while it is being marked
			// finished.
			synchronized(commLock){
				if (this.communicator!=null) {
					this.communicator.setFinish(true);
					if( JRLog.isTrace(5)){
						JRLog.trace(5, name + " set communicator.finish is true In JReportEngine.waitFinished()!!! communicator is: " + communicator);
					}
				}
			}
		} catch(InterruptedException e) {		
			if (JRLog.isError(2)) {
				JRLog.error(2, e);
			}
		}

		if (JRLog.isTrace(5)) {
			curTime = System.currentTimeMillis();
			JRLog.trace(5,name+ " waitFinished In JReportEngine!!! Ended.  [ELAPSED]: " + new Long( curTime - start ).toString() + " ms");
		}
	}

	/**
	 * The non-blocking counterpart of waitFinished. It returns true after a stop or an error.
	 * After the hand-off it returns true only when the stream engine has finished and endWork has
	 * set bEnd. In every other case it returns false.
	 */
	public boolean isEngineFinished() {
		long start = 0;
		String name = "";
		if (JRLog.isTrace(5)) {
			start = System.currentTimeMillis();
			name = name();
			JRLog.trace(5,name+ " isEngineFinished In JReportEngine!!! Begin at:" + new Timestamp(start));
		}
		
		if (isStopping || errorflag) {
			if (JRLog.isTrace(5)) {
				JRLog.trace(5,name+ " JReportEngine.isEngineFinished() return true! (isStopping || erorflag)");
			}
			return true;			
		}
		if (tostreamflag && streamEngine!=null) {
			boolean bStreamFinish  = streamEngine.isEngineFinished();
			if (bStreamFinish) {
				if (JRLog.isTrace(5)) {
					JRLog.trace(5,name+ " JReportEngine.isEngineFinished() return! (streamEngine.isEngineFinished() is true, then judge by the status for JReportEngine.endWork(), bEnd = " + bEnd);
				}
				return bEnd;
			} else {
				if (JRLog.isTrace(5)) {
					JRLog.trace(5,name+ " JReportEngine.isEngineFinished() return! (call streamEngine.isEngineFinished()), bStreamFinish = " + bStreamFinish );
				}
			}
			return bStreamFinish;
		}
		if (JRLog.isTrace(5)) {
			JRLog.trace(5,name+ " JReportEngine.isEngineFinished() return false! (isStopping && !errorflag && tostreamflag) ");
		}
		return false;
	}

	public boolean isError(){
		return errorflag;
	}
 
   public JetRptReport getReport(){
		return rptReport;
	}	
	
	/**
	 * Makes two separate checks. A new template repoints the parse info held by the engine, and a
	 * template that differs from the one last run repoints the group models of existing queries.
	 * Example: after runReport both fields hold R. Passing T triggers both updates, and a second
	 * call with T triggers neither.
	 */
	public synchronized void updateRptTemplate(JetRptReport rptReport) {
		if (JRLog.isTrace(5)) {
			JRLog.trace(5,name() + " *** updateRptTemplate in report enigne ( rptReport ="
					+ EngineTools.printObject( rptReport ) + ")");
		}
		boolean needUpdateParseInfo = false;
		if( this.rptReport != rptReport ) {
			this.rptReport = rptReport;
			needUpdateParseInfo = true;
		}
		if( needUpdateParseInfo ) {
			updateTemplateInfoInEngine();
		}
		
		boolean needUpdateRunInfo = false;
		if( rptReport_Run != rptReport ) {
			rptReport_Run = rptReport;
			needUpdateRunInfo = true;
		}
		if( needUpdateRunInfo ) {
			updateTemplateInfoInExistGroup();
		}
		if (JRLog.isTrace(5)) {
			JRLog.trace(5,name() + " *** the current report template in report enigne after updateRptTemplate is: " 
					+ " rptReport =" + EngineTools.printObject( this.rptReport )
					+ ", rptReport_Run =" + EngineTools.printObject( this.rptReport_Run ));
		}
	}

	
    /**
     * Each container's info is resolved again by instance name in the new template: the container,
     * its parent, the formula-to-section values, the section queue keys and the cross-tab formula
     * tables. The name cache is cleared per container because the later lookups are rooted at that
     * container. Names that cannot be found resolve to null.
     */
    private void updateTemplateInfoInEngine() {
        if( rptViewCenter != null ) {
            String[] conNames = rptViewCenter.getAllDataContainerNames();
        	Hashtable htNameToObj = new Hashtable();
            for(int i = 0; i < conNames.length; i++) {
            	htNameToObj.clear();
                String name = conNames[i];
                ContainerInfo containerInfo = rptViewCenter.getContainerInfo(name); 
                if (containerInfo != null) {
	                JetRptDataContainer tempDc = containerInfo.getContainer();
	                JetRptDataContainer newContainer = ( JetRptDataContainer ) getObjectByOriName( rptReport, 
	                		(tempDc==null? null : tempDc.getInstName()), htNameToObj );	
	                containerInfo.setContainer( newContainer );
	                tempDc = containerInfo.getParentContainer();
	                JetRptDataContainer parentContainer = ( JetRptDataContainer ) getObjectByOriName( rptReport,
	                		(tempDc==null? null : tempDc.getInstName()), htNameToObj );	
	                containerInfo.setParentContainer( parentContainer );
	                
	                Hashtable formulaToSection = containerInfo.getFormulaToSection();
	                Object newValue = null;
	                Hashtable newFtoS = new Hashtable();
	                Enumeration e = formulaToSection.keys();
	                while (e.hasMoreElements()) {
	                	Object key = e.nextElement();
	                	Object value = formulaToSection.get(key);
	                	// Vector values are updated in place, element by element, so holders of
	                	// the same vector see the new objects.
	                	if( value instanceof Vector ) {
	                		Vector v = (Vector) value;
	                       for( int j = 0; j < v.size(); j++ ) {
	                           JetObject o = ( JetObject ) v.elementAt( j );
	                           if( o != null ) {
	                               v.setElementAt( getObjectByOriName( newContainer, 
	                            		   o.getInstName(), htNameToObj ), j );
	                           }
	                       }
	                       newValue = value;
	                    } else if( value instanceof JetObject ){
	                		newValue = getObjectByOriName( newContainer,
    										((JetObject) value).getInstName(), 
    										htNameToObj);	                		
	                	}
	                	if (newValue!=null) {
	                		newFtoS.put(key, newValue);
	                	}
	                	containerInfo.formulaToSection = newFtoS;
	                }
	                FormulaQueue formulaQueue = rptViewCenter.getFormulaQueue( name );
	                if( formulaQueue != null ) {
	                	Hashtable secQueue = formulaQueue.getSectionQueue();
	                	updateTemplateInfoInHashtableKey(newContainer, secQueue, htNameToObj);
	                }
	                Hashtable cTFldFmlQ = containerInfo.getCTFldFmlQueue();
	                if (cTFldFmlQ!=null) {
	                	updateTemplateInfoInHashtableKey(newContainer, cTFldFmlQ, htNameToObj);
	                }
	                Hashtable ctFldToFml = containerInfo.ctFldToFml;
	                if (ctFldToFml!=null) {
	                	updateTemplateInfoInHashtableKey(newContainer, ctFldToFml, htNameToObj);
	                }
                }
            }
        }
        // Sub reports are looked up in the whole report without a cache; one that is no longer
        // found is replaced by null.
        for(int i = 0; i < vecSubReports.size(); i++) {
            JetObject o = ( JetObject ) vecSubReports.elementAt( i );
            if( o != null ) {
                vecSubReports.set( i, 
                        ( JetRptDataContainer ) getObjectByOriName( rptReport, 
                        o.getInstName(), null ));
            }
        }
        // Summary info tables are keyed by template objects, so their keys are re-resolved against
        // the whole report.
        updateTemplateInfoInHashtableKey(rptReport, htFldSummaryInfo, null);
        updateTemplateInfoInHashtableKey(rptReport, htChartSummaryInfo, null);
    }
    
    /**
     * Only queries the GTAccessor reports as reused are touched. For each one, the result's group
     * model chain and the section queue of its group or HDS query are pointed at objects of the
     * current template. A failure on one query is logged and the loop moves on.
     */
    private void updateTemplateInfoInExistGroup() {
    	if ( gtAccessor != null) {
	    	//for each reused query, point its group models and section queue at the new template
	    	HashMap reUsedQueryIds = gtAccessor.getreUsedQueryIds();
	    	if (reUsedQueryIds != null) {
		    	String[] dcs = (String[]) reUsedQueryIds.keySet().toArray(new String[0]);
		    	FormulaQueue formulaQueue = null;
		    	Hashtable htNameToObj = new Hashtable();
		    	for (int i=0; i<dcs.length; i++) {
		    		htNameToObj.clear();
		    		String dcInstName = dcs[i];
		    		// Containers that no longer exist in the template are skipped along with all
		    		// their query ids.
		    		JetObject root = getObjectByOriName(rptReport, dcInstName, htNameToObj);
		    		if (root != null) {
		    			ArrayList ids = (ArrayList) reUsedQueryIds.get(dcInstName);
		    			if (ids != null) {
			    			for (int j=0; j<ids.size(); j++) {
			    				int queryid  = ((Integer) ids.get(j)).intValue();
			    				try {
			    					Group group = getDataService().getResult(queryid);
			    					updateTemplateInfoInGroupModel(root,group.getGroupModel(), htNameToObj);
			    					JQuery query = getDataService().getQuery(queryid);
			    					if (query instanceof JGroupQuery) {
			    						formulaQueue = ((JGroupQuery) query).getFormulaQueue();
			    					} else if (query instanceof JHDSQuery) {
			    						formulaQueue = ((JHDSQuery) query).getFormulaQueue();
			    					}
			    				} catch (Exception e) {
			    					if (JRLog.isError(2)) {
			    						JRLog.error(2,"Get DSException for dataContainer ["+dcInstName+"], queryId = "+queryid, e);
			    					}
			    				}
			    				if (formulaQueue!=null) {
			    					Hashtable secQueue = formulaQueue.getSectionQueue();
		    	                	updateTemplateInfoInHashtableKey(root, secQueue, htNameToObj);
			    				}
			    			}
		    			}
		    		}
		    	}
	    	}
    	}
    }
    
    /**
     * Walks the whole chain through nextToMe. Only creators that are JetObjects are replaced, and
     * a name not found in the template leaves a null creator.
     */
    private void updateTemplateInfoInGroupModel(JetObject root, GroupModel groupModel, Hashtable htNameToObj) {
    	JetObject o=null;
    	for (GroupModel temp = groupModel; temp!=null; temp=temp.nextToMe()) {
    		Object creator = temp.getModelCreater();
    		if (creator instanceof JetObject) {
    			o = (JetObject) creator;
	    		temp.setModelCreater(getObjectByOriName(root, o==null?null:o.getInstName(), 
	    				htNameToObj ));
    		}
    	}
    }
    
    // Replaces each key of the table by the object of the same name under the given root;
    // entries whose key is not found are dropped.
    private void updateTemplateInfoInHashtableKey(JetObject o, Hashtable oriHashTab, Hashtable htNameToObj){
    	if (oriHashTab!=null) {
    		Hashtable newHashTab = new Hashtable();
    		Object newKey = null;
    		Enumeration e = oriHashTab.keys();
    		while (e.hasMoreElements()) {
    			Object key = e.nextElement();
    			Object value = oriHashTab.get(key);
    			// Every key must be a JetObject or the cast fails.
    			newKey = getObjectByOriName( o, ((JetObject) key).getInstName(), htNameToObj);
    			if (newKey!=null) {
    				newHashTab.put(newKey, value);
    			}
    		}
    		// The table is emptied and refilled rather than replaced because the method returns
    		// nothing: the caller's tables only change if this same object is updated.
    		oriHashTab.clear();
    		Enumeration e1 = newHashTab.keys();
    		while(e1.hasMoreElements()) {
    			Object key = e1.nextElement();
    			Object value = newHashTab.get(key);
    			oriHashTab.put(key, value);
    		}
    	}
    }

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
		// Looks in the cache first, then under the given root, then in the whole report. Only hits
		// are cached; a miss is logged and gives null, and a null name gives null without a
		// lookup.
		JetObject ret = null;
		if (name != null) {
			if (htNameToObj != null)
				ret = (JetObject) htNameToObj.get(name);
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
		// The first listed container that has container info supplies the data set for the link
		// container; the remaining names are ignored.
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
		// The data set is assigned only when setDetailInfo was called first, since the target
		// names come from the master-detail info.
		this.detailContainer = detailContainer;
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
		// A modified date overrides the placeholders just set; both the date and the time values
		// come from the same millisecond count.
		if ((getModifiedDate() != null)) {
			javaFormula.__sys__MODIFIEDDATE(new DbDate(new Date(getModifiedDate().getTime())));
			javaFormula.__sys__MODIFIEDTIME(new DbTime(new Time(getModifiedDate().getTime())));
		}
		JRptSetEngine rptSetEngine = getRptSetEngine();
		// Bursting state is copied only when there is a report set engine.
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
		// The communicator keeps a reference to this engine; choice and peek later find engines
		// through it by sub stream index.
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
		// Only non-empty column-name maps are copied, and existing entries in the communicator are
		// overwritten key by key, never removed. Example: {T1: {A: B}, T2: {}} copies only T1.
		for (Enumeration e = linkMainColNameMap.keys(); e.hasMoreElements();) {
			key = (String) e.nextElement();
			htBlMappingNameMap = linkMainColNameMap.get(key);
			if (htBlMappingNameMap.size() > 0) {
				linkMainColNameMap_comm.put(key, htBlMappingNameMap);
			}
		}

		Hashtable<String, Hashtable<String, String>> linkSubColNameMap_comm =
			communicator.getLinkSubColNameMap();
		// Filled by parseLinkFilter; as for the main map, empty tables are skipped.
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
			synchronized (lock)
			{
				if (JRLog.isTrace(4))
				{
					long start = System.currentTimeMillis();
					JRLog.trace(4, name() + " start In JReportEngine!!! Begin at:"
							+ new Timestamp(start) + "\t, rptReport = " + EngineTools.printObject(rptReport)
							+ " , singleThread = " + singleThread);
				}

				// Sub report engines keep hasRunSuccess and bEnd from earlier runs; only the main
				// engine resets them.
				if (!(this instanceof JSubReportEngine))
				{
					hasRunSuccess = false;
					bEnd = false;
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
				if (!(this instanceof JSubReportEngine))
					bRestart = false;
				if (JRLog.isTrace(4))
				{
					startRun = System.currentTimeMillis();
				}
				// allocated communicator classes
				Vector vAllocatedComms = null;
				// For a non-DHTML type-1 run, the allocated communicator list is kept and the old
				// communicator is dropped without clearMem. The list is handed to the new
				// communicator below, and the clearMem branch that follows is skipped because the
				// field is already null.
				if ((!isDHTML()) && (communicator != null)
						&& (getType() == 1))
				{
					vAllocatedComms = communicator.vAllocatedComms;
					communicator = null;
				}
				// Otherwise the main engine releases the old communicator's memory before
				// replacing it; sub engines only replace the reference.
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
					// The stop check is repeated under commLock so that a stop arriving after the
					// first check does not lead to a fresh communicator.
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
				// The main engine releases its previous stream engine; a sub engine replaces its
				// reference below without that release.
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
				// A new stream engine is bound to the new communicator and gets the current
				// priority and the same listener vector.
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

				bRestart = true;

				// allocated communicator classes
				Vector vAllocatedComms = null;
				// The allocated communicator list is carried over only for report set type 2;
				// otherwise null is passed on.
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
				// clearForReusing must come before prepareCommunicatorInfo and prepareForReusing
				// after it, so fresh settings are not wiped.
				communicator.clearForReusing();
				// prepare communicator information
				prepareCommunicatorInfo(vAllocatedComms);
				// reuse the communicator, reset something for reusing.
				communicator.prepareForReusing();

				JReportEngineListener rptEngineListener = new JReportEngineListener(this);
				// The earlier stream engine reference is replaced without clearMem.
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
		// Replaces the template and delegates with level 16, the value of GROUP and SUBRPT.
		rptReport = (JetRptReport) report;
		restart(buffer, 16);
	}

	/**
	 * Until initParameters has created a local buffer, the shared buffer of the report set engine
	 * is returned. A local buffer that initParameters left empty is returned as it is.
	 */
	@Override
	public Hashtable getParameters()
	{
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
			if (param.getImportParams().size() != 0) {
				param.addReferParamToVsortParams(
					allParam,
					curParamDescs,
					vSortedParams);
			}
			initParamRuntime(param);
		}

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
		if (dataSet != null) {
			String dataSetName = dataSet.getName();
			ReportSetCenter rptSetCenter = getReportSetCenter();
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

	/**
	 * The main engine resets the runtime data source table and prepares itself and every sub
	 * engine. Parameters are then refreshed and a SubLinkProcessor is built. Each container's
	 * query is prepared, the cube accessor is started, and run is called on this thread or on a
	 * new group thread. Stop checks between the steps return early.
	 */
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
			if (isStopping())
			{
				if (JRLog.isError(2))
					JRLog.error(2, new JRStopEngineException());
				return;
			}
			// Recorded so updateRptTemplate can tell whether existing groups were built from a
			// different template.
			rptReport_Run = rptReport;
			if (JRLog.isTrace(5))
			{
				JRLog.trace(5, name()
					+ " *** the current report template in report enigne when runReport is: "
					+ " rptReport =" + EngineTools.printObject(rptReport)
					+ ", rptReport_Run =" + EngineTools.printObject(rptReport_Run));
			}
			long wt = 0L;
			currentRecord = null;
			groupEngine = null;

			JetRptSystemVariable sysVars = getSystemVariable();
			sysVars.setUserName(getUserName());
			sysVars.setModifiedDate(getModifiedDate());
			if (! (this instanceof JSubReportEngine))
			{
				// actually only deal mainRptEngine's htRuntimeDSInfo.
				htRuntimeDSInfo.clear();
				prepareRun();
				JSubReportEngine[] subRptViewEngines = rptViewCenter.getAllSubReportEngine();
				int size = subRptViewEngines == null ? 0 : subRptViewEngines.length;
				for (int i = 0; i < size; i++)
				{
					if (subRptViewEngines[i] != null)
					{
						subRptViewEngines[i].setRuntimeDataSourceInfo(htRuntimeDSInfo);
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
			// Built after the refresh, so link values that were copied into parameters are part of
			// it.
			subLinkProcessor = new SubLinkProcessor(getParameters());
			if (isStopping())
			{
				if (JRLog.isError(2))
					JRLog.error(2, new JRStopEngineException());
				return;
			}
			String[] conInstName = rptViewCenter.getAllDataContainerNames();
			// Descendants are not followed here because every container name is already in the
			// list.
			for (int i = 0; i < conInstName.length; i++)
			{
				prepareQuery(conInstName[i], false);
			}
			// prepareQuery creates the accessor only when a container is cube-able. Sub engines
			// submit it before init.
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
				// The thread is named after the caller's thread plus the report info. Example:
				// caller "worker-1", report set rs1 and report Sales give "worker-1 (rs1 /Sales)".
				groupEngine = new Thread(this, Thread.currentThread().getName() + " " + getRptInfo());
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
				if (threadGroup == null)
				{
					threadGroup = new ArrayList();
				}
				// Only threads that were started are recorded.
				threadGroup.add(groupEngine);
			}
		}
		catch (Throwable e)
		{
			setErrorFlag();
			if (JRLog.isError(1))
				JRLog.error(1, e);
			// Only the main engine reports the failure to its communicator, which sub engines
			// share.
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

	/**
	 * For one container: chooses the Java formula container, decides whether a query is needed,
	 * decides whether group results may be cached, records data set parameters, and builds the
	 * record-level, report, drill and browser filters. Cube-able containers get a cube cursor
	 * accessor instead of filters.
	 */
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
				// A sub engine reuses the stored formula container only when it was built for this
				// engine's sub report; otherwise the key is reset and the formula is rebuilt
				// below.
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
				// Two containers are built: one registered with this container's global variable
				// scope, and a raw one that gets a fresh scope of its own.
				if (dataSourceName != null && javaFormulaCon == null)
				{
					javaFormulaCon = buildJavaFormulaContainer(dataSourceName, containerInfo.getQueryName(), containerInfo.getBLName(), null, containerName);
					containerInfo.setJavaFormula(javaFormulaCon);

					// build the javaformula_raw
					JavaFormulaContainer javaFormulaCon_raw = buildJavaFormulaContainer(dataSourceName, containerInfo.getQueryName(), containerInfo.getBLName());
					containerInfo.setJavaFormula_raw(javaFormulaCon_raw);
				}

				JetRptDataSet dataSet = (JetRptDataSet) ReportTools.getDataSet(container);

				boolean bGetQuery = false; // if bind formula & shareRawDataQuery exist to get the query.
				String info = null;
				if (dataSet != null)
				{
					// A query is needed only for a container with mapping fields. Any database
					// field needs one; otherwise any formula that is not page level does.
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
								// Example: formulas pageNo (page level) and total give true
								// because of total; pageNo alone leaves it false.
								for (int i = 0; i < size; i++)
								{
									JetRptFormula formula = (JetRptFormula) frmlsBuff.get(frmlsBuff.elementAt(i));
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
				boolean cacheGroupP = true;
				// Group results are not cached when a group parameter also appears in the report
				// or sub-link filter. Example: group parameter "Region" with dynamic parameter
				// "REGION" sets cacheGroupP to false.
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
					// The parent's container info is used only when this container really inherits
					// data, so that the parent's stored filters are combined with this container's
					// own.
					if (ReportTools.isRealDataInherit(container))
					{
						JetRptDataContainer parent = containerInfo.getParentContainer();
						if (parent != null)
						{
							pContainerInfo = getContainerInfo(parent.getInstName());
						}
					}
					// For non-HDS data, the record-level filter is (container expression AND drill
					// expression) AND report filter. Each part is also stored separately under its
					// filter type.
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
							// The drill expression is requalified by query or business-logic name
							// for data resource types 1 and 2; other types keep it as built.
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
					// The browser filter is stored under its own type and is not part of the
					// record-level filter.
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
					if (cursorAccessor == null)
					{
						cursorAccessor = new CubeCursorAccessor(this);
					}
				}
			}
		}
		// Descendants are prepared one level at a time, each without its own descendants.
		if (bIncludedDescendants)
		{
			String[] conInstNames = rptViewCenter.getDescendant(containerName);
			for (int i = 0; i < conInstNames.length; i++)
			{
				prepareQuery(conInstNames[i], false);
			}
		}
	}


	/**
	 * Returns the scope already stored for the container name, or creates one, stores it and
	 * returns it.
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

		// Parameter values are set before the scopes, on the container as a whole.
		prepareJavaFormula(javaFormulaCon);

		// Scope 0 is shared by every container on the same data source; scope 1 is per container.
		catJavaFormula.setScope(0, dsInfo.getIGlobalVariableScope());

		// Three cases: a container name with no scope stores a new scope for that name; no name
		// and no scope uses a throwaway scope; a given scope is used as it is.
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

	public JavaFormulaContainer buildJavaFormulaContainer(
		String dataSourceName,
		String uQueryName,
		String rcName)
		throws JRScheduleException
	{
		 return buildJavaFormulaContainer(dataSourceName, uQueryName, rcName, null, null);
	}

	/**
	 * Resets each container's formula containers, sub-link key, query ids and maximum buffer
	 * sizes. It loads the catalog, calculated-field and on-the-fly formula classes once per data
	 * source or query, creates or initializes the GTAccessor, and in non-DHTML mode closes all
	 * groups first.
	 */
	protected void prepareRun() throws JRScheduleException {
		dcGlobalVariableScopes.clear();
		if (JRLog.isTrace(5)) {
			JRLog.trace(5, name() + "prepareRun() begin at:" + new Timestamp(System.currentTimeMillis()));
		}

		Hashtable htRptRuntimeDSInfo = getRptRuntimeDataSourceInfo();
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
				// Loaded only when the shared table has no entry, so a sub engine reuses what the
				// main engine loaded in the same run.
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

				// On-the-fly classes are cached per query and business-logic name; a container
				// without a data set stores null.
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

		// The accessor is created once with the parameters current at that time and is
		// re-initialized on each run.
		if (gtAccessor == null) {
			gtAccessor = new GTAccessor(this, getParameters());
		}

		if (!isDHTML()) {
			closeAllGroups();
		}

		gtAccessor.init();
	}

	/**
	 * Mapping names from the report filter and the sub-link filter that are also parameter names,
	 * upper-cased and without duplicates.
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

	/**
	 * Gives an empty string rather than null when there is no report set.
	 */
	public String getRptSetInstName() {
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
	 * Loads parameters and prepares raw query info for the report body and all its descendants.
	 * Failures are logged and sent to listeners but do not set the error flag. The parameter form
	 * cache is always cleared and bInitRun is set.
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
			bInitRun = true;
		}
	}

	/**
	 * Stores the given container object in its info before preparing it and its descendants.
	 */
	public void prepareRawDataQueryInfo(JetRptDataContainer container) throws JRScheduleException {
		String containerName = container.getInstName();
		if (rptViewCenter.containDataContainer(containerName)) {
			ContainerInfo containerInfo = rptViewCenter.getContainerInfo(containerName);
			if (containerInfo != null)
				containerInfo.container = container;
			prepareRawDataQueryInfo(container.getInstName(), true);
		}
	}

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
			// Any of the four parse failures is rethrown from the finally block as a scheduling
			// error naming the container.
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
			// Parameters found by the parse engine are added to the global buffer under upper-case
			// names; entries that are already there keep their values.
			while (e.hasMoreElements()) {
				String paraName = (String) e.nextElement();
				if (!allParams.containsKey(paraName.toUpperCase()))
					allParams.put(paraName.toUpperCase(), curParams.get(paraName));
			}

			// Created on first use per container and kept in the report view center.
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

	/**
	 * Runs the formula cycle check over the parsed formulas, with "REPORT" as the only group
	 * level, and returns the formula queue built by it. It gives null when there are no formulas.
	 * A cycle or other user error is wrapped with the container name.
	 */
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

	/**
	 * Refreshes parameters from the link container first, so filters see the link values. It then
	 * fetches the root group and narrows it with choice when filters apply, or peek otherwise. A
	 * root marked unavailable still registers its buffers with the communicator and returns null.
	 */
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
		if (hasFilter) {
			ret = choice(rptDataContainer, ret);
		} else {
			ret = peek(rptDataContainer, ret);
		}

		// Buffers are registered with the communicator only when the caller asks.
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

	/**
	 * Reuses the cached result only outside DHTML, for an inheriting container without filters
	 * whose cached result was built under the same parent query. Example: built under parent query
	 * 7, a call with parent 7 reuses it, and a call with parent 9 frees it and builds a new tree.
	 */
	private Group getGroupRoot(JetRptDataContainer rptDataContainer, JSubLinkContainer sublinkContainer, boolean bCached, boolean hasFilterInfo)
			throws JRStopEngineException, JRScheduleException {

		Group ret = null;
		int parentQid = getParentQueryIndex(rptDataContainer);

		int groupQueryId;
		try {
			groupQueryId = getQueryId(rptDataContainer);
		} catch (JRScheduleException e) {
			groupQueryId = -1;
		}

		if (!isDHTML() && ReportTools.isRealDataInherit(rptDataContainer) && !hasFilterInfo && (groupQueryId != -1)) {
			ContainerInfo containerInfo = rptViewCenter.getContainerInfo(rptDataContainer.getInstName());
			if (containerInfo != null) {
				boolean bCache = isCached(containerInfo, groupQueryId);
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
			// Remembers the parent query the tree was built under, for the reuse check above.
			containerInfo.setCurrPQId(parentQid);
		}
		return ret;
	}

	/**
	 * Climbs the ancestors of an inheriting child, skipping objects that are not data containers.
	 * It returns the first container ancestor with a query id and stops with -1 at a container
	 * ancestor that does not inherit.
	 */
	private int getParentQueryIndex(JetRptDataContainer child) throws JRStopEngineException {
		int queryID = -1;
		JetObject parent = (JetObject) child.getParent();
		if (ReportTools.isRealDataInherit(child)) {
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
		// Waits for the whole tree when data is on demand in DHTML without pipelining, or when
		// formulas reference summaries.
		if ((isDhtmlOnDemand() && !isDhtmlPipeLine()) || (fmlQ != null && fmlQ.hasSummaryReferncedFml())) {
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
		// Finds the nearest section object or new table ancestor that is registered as a sub
		// stream in the communicator. It gives up if any data container on the way does not
		// inherit.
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

			// Depth excludes the root. Example: a parent chain [leaf, mid, root] gives depth 2,
			// and the arrays hold mid's values at index 0 and leaf's at index 1, outermost first.
			int depth = parentG.size() - 1;

			if (depth < 1) // the parent group is the root
				return root;

			int[] branchIdx = new int[depth];
			DbValue[] grpValues = new DbValue[depth];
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
				root.waitWholeReady(); // first wait root ready, then search.
				if (isStopping())
					throw new JRStopEngineException();
				// Searches the finished tree for the group that matches the parent's values level
				// by level; a data error gives null.
				ret = GroupTool.findGroupByGroupValues(branchIdx, grpValues, root);
			} catch (DSException e) {
				if (JRLog.isError(2)) {
					JRLog.error(2, e);
				}
				return null;
			}
		}
		return ret;
	}

	/**
	 * Look ahead one level's group
	 */
	private Group peek(JetRptDataContainer rptDataContainer, Group root)
			throws JRStopEngineException {
		// For on-demand DHTML or formulas referencing summaries, wait until
		// the whole group tree is ready.
		FormulaQueue fmlQ = getFormulaQueue(rptDataContainer);
		if ((isDhtmlOnDemand() && !isDhtmlPipeLine())
				|| (fmlQ != null && fmlQ.hasSummaryReferncedFml())) {
			root.waitWholeReady();
			if (isStopping()) {
				throw new JRStopEngineException();
			}
		}

		Group ret = root;
		int subIdx = -1;
		if (ReportTools.isRealDataInherit(rptDataContainer)) {

			boolean inheritBroken = false;

			// Step 1: Find the direct inherited parent from rptDataContainer:
			JetObject obj = (JetObject) rptDataContainer.getParent();

			while (subIdx == -1) {
				while (!(obj == null || obj instanceof JetRptSectionObject || obj instanceof JetRptNewTable)) {
					// If anyone in the hierarchy of rptDataContainer breaks the
					// inheritance, no peek should be done.
					if (obj != null && obj instanceof JetRptDataContainer
							&& !ReportTools
									.isRealDataInherit((JetRptDataContainer) obj)) {
						inheritBroken = true;
					}
					obj = (JetObject) obj.getParent();
				}
				if (inheritBroken || obj == null) {
					break;
				}

				subIdx = communicator.getSubIdx((DSTemplatible) obj);
				if (subIdx == -1) {
					obj = (JetObject) obj.getParent();
				}

			}

			if (subIdx != -1) {
				// Step 2: find the group match among the the child from the
				// the inherited parent:
				JReportEngine compEng = communicator
						.getReportEngine(subIdx);

				// begin to find the group hierarchy structure
				Group currentG = compEng.getCurrentGroup();
				ArrayList parentG = new ArrayList();
				while (currentG != null) {
					parentG.add(currentG);
					currentG = currentG.getParent();
				}
				int depth = parentG.size() - 1;
				if (depth > 0) {
					DbValue parentValue = null;
					// Row 0 holds branch indexes, -1 for a group model that is not parallel; row 1
					// holds group numbers. Both are ordered outermost first.
					int[][] groupNums = new int[2][depth];
					GroupModel curGM = null;

					for (int i = depth - 1, j = 0; i >= 0; --i, ++j) {
						currentG = (Group) parentG.get(i);
						groupNums[1][j] = currentG.groupNumber();
						curGM = currentG.getGroupModel();
						if (curGM instanceof ParaGroupModel) {
							groupNums[0][j] = ((ParaGroupModel) curGM)
									.getBranchIdx();
						} else
							groupNums[0][j] = -1;

						// the value of the innermost group is compared with
						// the peeked group's value
						if (i == 0) {
							parentValue = currentG.getGroupValue();
						}
					}

					try {
						// Step 3: peek into the report engine:
						ret.waitWholeReady();
						if (isStopping()) {
							throw new JRStopEngineException();
						}

						// Peeks by group number, then checks the result against the parent's
						// innermost group value and falls back to choice on a mismatch. A data
						// error leaves the root as the result.
						ret = ret.peek(groupNums);
						DbValue childValue = ret.getGroupValue();

						// If the peeked group doesn't match, choose the group
						// instead.
						if (parentValue != null
								&& (childValue == null || !parentValue
										.equals(childValue))) {
							ret = choice(rptDataContainer, root);
						}
					} catch (DSException dse) {
						if (JRLog.isError(2)) {
							JRLog.error(2, dse);
						}
					}
				}
			}
		}
		return ret;
	}

	/**
	 * return the group holder of a child
	 */
	public JetRptDataContainer getGroupRootContainer(JetRptDataContainer child)
			throws JRScheduleException {
		JetRptDataContainer ret = null;
		JetRptDataContainer fitContainer = checkDataContainer(child);

		if (canGetGroupQuery(fitContainer)
				&& ReportTools.isRealDataInherit(fitContainer)) {
			for (JetObject o = (JetObject) fitContainer.getParent(); o != null; o = (JetObject) o
					.getParent()) {
				if (o instanceof JetRptDataContainer
						&& !(o instanceof JetRptSectionObject)) {
					o = checkDataContainer((JetRptDataContainer) o);
					if (canGetGroupQuery((JetRptDataContainer) o)) {
						ret = (JetRptDataContainer) o;
						break;
					} else {
						if (!ReportTools.isRealDataInherit((JetRptDataContainer) o)) {
							break;
						}
					}

				}
			}
		}
		return ret;
	}

	/**
	 * Finish the java parameters
	 * 
	 * @param javaFormula
	 *            instance
	 */
	protected void prepareJavaFormula(JavaFormula javaFormula) {
		if (javaFormula != null) {
			Hashtable params = null;
			Hashtable paramsBuff = getParameters();
			if (paramsBuff != null && !paramsBuff.isEmpty()) {
				params = new Hashtable(paramsBuff.size());
				Object key;
				ParamDesc p;
				for (Enumeration e = paramsBuff.keys(); e.hasMoreElements();) {
					key = e.nextElement();
					p = (ParamDesc) paramsBuff.get(key);
					params.put(key, p.getValue());
				}
			}
			ReportSetCenter rptSetCenter = getReportSetCenter();
			if (rptSetCenter != null) {
				rptSetCenter.prepareJavaFormula(javaFormula);
				// If rptSetCenter is null, the parameters should still be
				// assigned.
			}
			javaFormula.setParameters(params);
		}
	}

	/**
	 * Fills the existing current record in place, so currentRecord must already be set.
	 */
	public boolean peekFirstRecord(Group g) {
		g.peekFirstRecord(currentRecord);
		currentRecord.refresh(false);
		curRecordIndex = currentRecord.getRecordIndex();
		return true;
	}

	public void setCurrentGroup(Group g) {
		currentGroup = g;
	}

	public Group getCurrentGroup() {
		return currentGroup;
	}

	/**
	 * The record must not be null; its index is read at once.
	 */
	public void setCurrentRecord(JRecord record) {
		currentRecord = record;
		curRecordIndex = currentRecord.getRecordIndex();
	}

	public int getRecordLength() throws java.lang.Exception {
		return 0;
	}

	public JRecord getCurrentRecord() {
		return currentRecord;
	}

	/**
	 * returns the first non-empty SQL statement of the data containers
	 */
	public String getOneSqlStatement() throws JRStopEngineException {
		String temp = "";
		if (getDataService() != null) {
			JetRptDataContainer[] dataContainers = getAllDataContainerInCenter();
			for (int i = 0; i < dataContainers.length; i++) {
				temp = "";
				try {
					temp = getSqlStatement(dataContainers[i]);
				} catch (JRScheduleException rse) {
					if (JRLog.isError(2)) {
						JRLog.error(2, rse);
					}
				}
				if (temp != null && temp.trim().length() > 0)
					break;
			}
		}
		return temp;
	}

	@Override
	public String getSqlStatement() throws JRStopEngineException {
		StringBuffer ret = new StringBuffer("");
		String temp = "";
		if (getDataService() != null) {
			JetRptDataContainer[] dataContainers = getAllDataContainerInCenter();
			for (int i = 0; i < dataContainers.length; i++) {
				temp = "";
				try {
					temp = getSqlStatement(dataContainers[i]);
				} catch (JRScheduleException rse) {
					if (JRLog.isError(2)) {
						JRLog.error(2, rse);
					}
				}
				ret.append("(DataContainer: ")
						.append(dataContainers[i].getInstName() + " )")
						.append(temp).append("\n");
			}
		}
		return ret.toString();
	}

	/**
	 * Containers that cannot get a query give an empty string. Any failure, including a cast of
	 * the special field to the wrong type, is wrapped with the label and container name.
	 */
	public String getSqlStatement(JetRptDataContainer rptDataContainer)
			throws JRScheduleException, JRStopEngineException {
		String ret = "";
		try {
			if (getDataService() != null && canGetGroupQuery(rptDataContainer)) {
				int queryID = getQueryId(rptDataContainer);
				ret = ((DbChar) getDataService().getSpecialField(queryID,
						1)).get();
			}
		} catch (Exception e) {
			throw new JRScheduleException(
					225027,
					new String[] { "SQL Statement",
							rptDataContainer.getInstName() }, e);
		}
		return ret;
	}

	/**
	 * Same pattern as getSqlStatement with a date special field; null when the container cannot
	 * get a query.
	 */
	public java.util.Date getFetchDate(JetRptDataContainer rptDataContainer)
			throws JRScheduleException, JRStopEngineException {
		java.util.Date ret = null;
		try {
			if (getDataService() != null && canGetGroupQuery(rptDataContainer)) {
				int queryID = getQueryId(rptDataContainer);
				ret = ((DbDate) getDataService().getSpecialField(queryID,
						2)).getDate();
			}
		} catch (Exception e) {
			throw new JRScheduleException(
					225027,
					new String[] { "Fetch Date",
							rptDataContainer.getInstName() }, e);
		}
		return ret;
	}

	/**
	 * Same pattern with a time special field; null when the container cannot get a query.
	 */
	public Time getFetchTime(JetRptDataContainer rptDataContainer)
			throws JRScheduleException, JRStopEngineException {
		Time ret = null;
		try {
			if (getDataService() != null && canGetGroupQuery(rptDataContainer)) {
				int queryID = getQueryId(rptDataContainer);
				ret = ((DbTime) getDataService().getSpecialField(queryID,
						3)).getTime();
			}
		} catch (Exception e) {
			throw new JRScheduleException(
					225027,
					new String[] { "Fetch Time",
							rptDataContainer.getInstName() }, e);
		}
		return ret;
	}

	/**
	 * Same pattern with a big-integer special field narrowed to int; 0 when the container cannot
	 * get a query.
	 */
	public int getTotalRecords(JetRptDataContainer rptDataContainer)
			throws JRScheduleException {
		int ret = 0;
		try {
			if (getDataService() != null && canGetGroupQuery(rptDataContainer)) {
				int queryID = getQueryId(rptDataContainer);
				ret = ((DbBigInt) getDataService().getSpecialField(queryID,
						4)).intValue();
			}
		} catch (Exception e) {
			throw new JRScheduleException(
					225027,
					new String[] { "Total Records",
							rptDataContainer.getInstName() }, e);
		}
		return ret;
	}

	/**
	 * Same pattern as getTotalRecords with a different special field.
	 */
	public int getTotalFecthRecords(JetRptDataContainer rptDataContainer)
			throws JRScheduleException {
		int ret = 0;
		try {
			if (getDataService() != null && canGetGroupQuery(rptDataContainer)) {
				int queryID = getQueryId(rptDataContainer);
				ret = ((DbBigInt) getDataService().getSpecialField(queryID,
						5)).intValue();
			}
		} catch (Exception e) {
			throw new JRScheduleException(
					225027,
					new String[] { "Total Fetch Records",
							rptDataContainer.getInstName() }, e);
		}
		return ret;
	}

	/**
	 * set the relation hashtable of fieldname and uniquename
	 */
	public void setFldToX(Hashtable ftox) {
		fldToX = ftox;
	}

	@Override
	public String getSqlStatementOnly() throws JRStopEngineException {
		return getSqlStatement();
	}

	/**
	 * reading data and layouting the data according template report, the
	 * implementation methods differs for <code>JReportEngine</code> and
	 * <code>JSubReportEngine</code>
	 */
	@Override
	public void run() {
		try {
			// need some token to work.
			if (!tokenNull) {
				if (!(this instanceof JSubReportEngine)) {
					if (streamEngine != null)
						streamEngine.setToken(token);
				}
			}
			long start = 0;
			// to stream, when work completes, can get record.
			if (!singleThread && !(this instanceof JSubReportEngine)) {
				if (JRLog.isTrace(4)) {
					start = System.currentTimeMillis();
				}
				if (isStopping()) {
					if (JRLog.isError(2)) {
						JRLog.error(2,
								new JRStopEngineException());
					}
					return;
				}

				// to stream, when work completes, can get record.
				if (streamEngine != null) {
					setToStreamFlag();
					streamEngine.toStream();
				}

				if (JRLog.isTrace(4)) {
					long curTime = System.currentTimeMillis();
					String name = name();
					JRLog.trace(4, 5225007, new Object[] {
							name, new Long(curTime - start).toString() });
				}
			}

			if (isStopping()) {
				if (JRLog.isError(2)) {
					JRLog.error(2, new JRStopEngineException());
				}
				return;
			}

			if (gtAccessor != null) {
				gtAccessor.preprocess();
			}

			// notify the waiting tasks
			if (!singleThread) {
				synchronized (this) {
					notifyAll();
				}
			}

			if (singleThread && !(this instanceof JSubReportEngine)) {
				if (JRLog.isTrace(4)) {
					name();
					start = System.currentTimeMillis();
				}
				if (isStopping()) {
					if (JRLog.isError(2)) {
						JRLog.error(2,
								new JRStopEngineException());
					}
					return;
				}
				// to stream, when work completes, can get record.
				if (streamEngine != null) {
					setToStreamFlag();
					streamEngine.toStream();
				}

				if (JRLog.isTrace(4)) {
					long curTime = System.currentTimeMillis();
					String name = name();
					JRLog.trace(4, 5225007, new Object[] {
							name, new Long(curTime - start).toString() });
				}
			}

			// The report's error message is cleared only when no failure was thrown.
			if (rptReport != null) {
				rptReport.errorMsg = "";
			}

		} catch (Throwable e) {
			setErrorFlag();
			if (JRLog.isError(1)) {
				JRLog.error(1, e);
			}
			percent = 100;
			if (singleThread) {
				if (listeners != null) {
					int size = listeners.size();
					for (int i = 0; i < size; i++) {
						((EngineErrorListener) listeners.elementAt(i))
								.noteError(
										Thread.currentThread(),
										e,
										1,
										"Failed to run report!");
					}
				}
			} else {
				final Throwable te = e;
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (listeners != null) {
							int size = listeners.size();
							for (int i = 0; i < size; i++) {
								((EngineErrorListener) listeners.elementAt(i))
										.noteError(
												Thread.currentThread(),
												te,
												1,
												"Failed to run report!");
							}
						}
					}
				}).start();
			}
			if (!(this instanceof JSubReportEngine) && communicator != null) {
				communicator.fault(e);
			}
		}

		// Reached after success or a caught failure; the early returns on stop skip it.
		String msgString = "Running "
				+ ((this instanceof JSubReportEngine) ? "SubEngine"
						: "MainEngine");
		t.output(msgString);
		EngineListenerTool.sendMsgOut(listeners, msgString);
	}

	public boolean hasRunSuccess() {
		return hasRunSuccess;
	}

	public ReportViewRuntimeInfo getDataBufferRuntimeInfo() {
		return runtimeBufferInfo;
	}

	/**
	 * commit the data get from the page to finish it
	 */
	protected void submit() {
		try {
			if (JRLog.isTrace(5)) {
				long start = System.currentTimeMillis();
				JRLog.trace(5, name()
						+ " submit() In JReportEngine!!! Begin at:"
						+ new Timestamp(start));
			}
			// GT Accessor
			if (gtAccessor != null) {
				gtAccessor.submit();
			}
			// Cube Cursor Accessor
			if (cursorAccessor != null) {
				cursorAccessor.submit();
			}

			JSubReportEngine[] subRptViewEngines = rptViewCenter
					.getAllSubReportEngine();
			int size = (subRptViewEngines == null) ? 0
					: subRptViewEngines.length;
			for (int i = 0; i < size; i++) {
				if (subRptViewEngines[i] != null)
					subRptViewEngines[i].submit();
			}
			if (!(this instanceof JSubReportEngine)) {
				// If no exception happens.
				if (communicator == null || communicator.isSuccess()) {
					hasRunSuccess = true;
				} else
					return;
			}
		} catch (Throwable the) {
			if (JRLog.isError(2)) {
				JRLog.error(2, the);
			}
		}
		if (JRLog.isTrace(5)) {
			long curTime = System.currentTimeMillis();
			String name = name();
			JRLog.trace(5, name
					+ " submit() In JReportEngine!!! End at:"
					+ new Timestamp(curTime));
		}
	}

	/**
	 * Executed after run() is done.
	 */
	public void endWork() {
		try {
			if (JRLog.isTrace(5)) {
				long start = System.currentTimeMillis();
				JRLog.trace(5, name()
						+ " endWork() In JReportEngine!!! Begin at:"
						+ new Timestamp(start));
			}

			if (isStopping()) {
				if (JRLog.isTrace(5)) {
					JRLog.trace(5, name()
							+ " STOP In JReportEngine.endWork().");
				}
			} else {
				submit(); // submit the data get from the page
				afterRun();
			}
		} catch (Throwable te) {
			if (JRLog.isError(2)) {
				JRLog.error(2, te);
			}
		} finally {
			setEngFlag();
			if (!(this instanceof JSubReportEngine)) {
				JRptSetEngine rptSetEngine = getRptSetEngine();
				if (rptSetEngine != null
						&& rptSetEngine
								.getType() == 1) {
					if (JRLog.isTrace(5)) {
						JRLog.trace(
								5,
								name()
										+ " for link report and non-subreport, after layout finish, call rptSetEngine.closeUnusedRawQueries() to close shared and unUsed rawQuery In JReportEngine.endWork().");
					}
					rptSetEngine.closeUnusedRawQueries();
					// clear mem of runtimeInfo for all of containerInfos
					ReportViewCenter rptViewCenter = this
							.getReportViewCenter();
					if (rptViewCenter != null) {
						String[] conInstName = rptViewCenter
								.getAllDataContainerNames();
						if (conInstName != null) {
							if (JRLog.isTrace(5)) {
								JRLog.trace(
										5,
										name()
												+ " for link report and non-subreport, after layout finish, clearMem of runtimeInfo for all of containerInfo In JReportEngine.endWork().");
							}
							for (int i = 0; i < conInstName.length; i++) {
								String containerName = conInstName[i];
								ContainerInfo containerInfo = rptViewCenter
										.getContainerInfo(containerName);
								if (containerInfo != null) {
									containerInfo.clearMemForRunInfo();
								}
							}
						}
					}
				}
			}
		}
		if (JRLog.isTrace(5)) {
			long curTime = System.currentTimeMillis();
			String name = name();
			JRLog.trace(5, name
					+ " endWork() In JReportEngine!!! End at:"
					+ new Timestamp(curTime));
		}
	}

	/**
	 * process runtime buffer information for main reportengine, and its sub
	 * engines
	 */
	protected void processRuntimeBufferInfoForMainEngine()
			throws JRScheduleException, JRStopEngineException {
		long start = 0;
		if (JRLog.isTrace(5)) {
			start = System.currentTimeMillis();
		}
		ReportViewRuntimeInfo bufferInfo = null;
		IntVector rptSetIds = null;

		Hashtable htReportNodeInfo = new Hashtable();
		String key = null;

		// set main engine's runtime information
		rptSetIds = new IntVector();
		key = getEngineKeyWord();
		RptViewEngineRunInfo rptViewInfo = getEngineDataBufferInfo(rptSetIds);
		htReportNodeInfo.put(key, rptViewInfo);

		// set sub reportengine's runtime information
		JSubReportEngine[] subRptViewEngines = rptViewCenter
				.getAllSubReportEngine();
		int size = (subRptViewEngines == null) ? 0 : subRptViewEngines.length;
		String subKey = null;
		for (int i = 0; i < size; i++) {
			if (subRptViewEngines[i] != null) {
				rptViewInfo = subRptViewEngines[i]
						.getEngineDataBufferInfo(rptSetIds);

				subKey = subRptViewEngines[i].getEngineKeyWord();

				htReportNodeInfo.put(subKey, rptViewInfo);
			}
		}

		// Build up report tree.
		String rptName = getRptSetName() + "_"
				+ rptReport.getDisplayName();
		ReportTree rootNode = new ReportTree(rptName);
		rootNode.setKey(key);

		buildReportTree(rootNode);

		bufferInfo = new ReportViewRuntimeInfo();

		bufferInfo.setReportTree(rootNode);
		bufferInfo.setReportNodeInfo(htReportNodeInfo);
		runtimeBufferInfo = bufferInfo;

		if (JRLog.isTrace(5)) {
			long end = System.currentTimeMillis();
			long t = (end - start);
			JRLog.trace(5, name()
					+ " process runtime data buffer information, " + "[ELAPSED]: " + t
					+ " ms.");
		}
	}

	/**
	 * recursive build report node
	 * 
	 * @param reportNode
	 *            ReportTree
	 */
	protected void buildReportTree(ReportTree reportNode) {
		Vector vecSubReports = getRptSubReports();

		JSubReportEngine subEngine = null;
		String key = null;
		Vector vecSubNodes = new Vector();
		for (int j = 0; j < vecSubReports.size(); j++) {
			JetRptSubReport subReport = (JetRptSubReport) vecSubReports
					.elementAt(j);
			ReportTree subReportNode = new ReportTree(
					subReport.getInstName());

			/*** Runtime buffer info should be build recurrently **************************/
			try {
				subEngine = getSubReportEngine(subReport);
			} catch (JRSubReportMissedException rse) {
				if (JRLog.isError(2)) {
					JRLog.error(2, "", rse);
				}
				subEngine = null;
			}

			if (subEngine != null) {
				key = subEngine.getEngineKeyWord();
				subReportNode.setKey(key);
				subEngine.buildReportTree(subReportNode);
			}
			vecSubNodes.addElement(subReportNode);
		}
		if (vecSubNodes.size() > 0) {
			reportNode.setSubReports((ReportTree[]) vecSubNodes
					.toArray(new ReportTree[0]));
		}
	}

	/**
	 * Throws when stopping. For each container that can get a query it adds up the memory and
	 * counts of group buffers and raw buffers, including the largest sizes recorded when buffers
	 * were freed.
	 */
	protected RptViewEngineRunInfo getEngineDataBufferInfo(IntVector rIds)
			throws JRScheduleException, JRStopEngineException {
		if (isStopping()) {
			if (JRLog.isTrace(5))
				JRLog.trace(5, name()
						+ " STOP In JReportEngine.getEngineDataBufferInfo().");
			throw new JRStopEngineException(
					225026,
					new String[] { "engine is stopped when get engine data buffer information." },
					null);
		}

		RptViewEngineRunInfo info = new RptViewEngineRunInfo(getRptSetName(),
				rptReport.getInstName(), rptReport.getDisplayName());

		if (rptViewCenter != null) {
			String[] conInstName = rptViewCenter.getAllDataContainerNames();

			List queryIds = null;

			JQuery query = null;
			int rid = -1;
			int gid = -1;

			ContainerInfo containerInfo = null;
			JetRptDataContainer rptDataContainer = null;
			DataBufferRunInfo dataRunInfo = null;
			JetRptDataSet dataSet = null;
			ContainerRunInfo containerRunInfo = null;

			Vector vecConRunInfo = new Vector();

			for (int i = 0; i < conInstName.length; i++) {
				String containerName = conInstName[i];
				containerInfo = rptViewCenter.getContainerInfo(containerName);
				rptDataContainer = containerInfo.getContainer();
				// get data buffer size and number of datacontainer.

				int gBufferSize = 0;
				int rBufferSize = 0;
				int gBufferNum = 0;
				int rBufferNum = 0;

				if (containerInfo.canGetQuery()) {
					if (gtAccessor != null) {
						queryIds = getCurQueryIds(rptDataContainer);
					}

					if (queryIds != null) {
						for (int j = 0; j < queryIds.size(); j++) {
							gid = ((Integer) queryIds.get(j)).intValue();
							boolean bCache = isCached(containerInfo, gid);

							try {
								gBufferSize += getDataService().getDataCacheInfo(
										gid).getUsedMemory();
								gBufferNum++;

								// raw buffer of an uncached group query is counted via its root raw query
								if (!bCache) {
									query = getDataService().getQuery(gid);
									if (query instanceof JGroupQuery) {
										int compId = ((JGroupQuery) query)
												.getOriginalBaseId();
										rid = ((JComponentFilterQuery) getDataService()
												.getQuery(compId)).getBaseId();

										JRawDataQuery rQuery = ReportTools
												.getRootRawQuery(rid,
														getDataService());
										rid = rQuery.getQueryId();

										rBufferSize += getDataService().getDataCacheInfo(
												rid).getUsedMemory();
										rBufferNum++;
									}
								}
							} catch (DSException dse) {
								if (JRLog.isError(2))
									JRLog
											.error(
													2,
													"get data buffer information (gid: " + gid
															+ " ; rid: " + rid
															+ " ) error! ",
													dse);
							}
						}

						IntVector rptSetRIds = containerInfo.getRptSetRQueryIds();
						if (rptSetRIds != null) {
							for (int k = 0; k < rptSetRIds.size(); k++) {
								rid = rptSetRIds.elementAt(k);

								// A raw query id already counted, in this engine or an earlier
								// one, is skipped. Example: two containers on raw query 12 count
								// it once.
								if (!rIds.contains(rid)) {
									try {
										rBufferSize += getDataService().getDataCacheInfo(
												rid).getUsedMemory();
										rBufferNum++;
									} catch (DSException dse) {
										if (JRLog.isError(2))
											JRLog
													.error(
															2,
															"get data buffer information (rid: "
																	+ rid
																	+ " ) error! ",
															dse);
									}
									rIds.addElement(rid);
								}
							}

						}

						// Sizes recorded when buffers were freed count as one more buffer each.
						// Example: live groups of 300 plus a released maximum of 500 give 800
						// bytes over one more buffer.
						int sizeRReleased = containerInfo.getMaxRSize();
						if (sizeRReleased != -1) {
							rBufferSize += sizeRReleased;
							rBufferNum++;
						}

						int sizeGReleased = containerInfo.getMaxGSize();
						if (sizeGReleased != -1) {
							gBufferSize += sizeGReleased;
							gBufferNum++;
						}

						dataSet = (JetRptDataSet) ReportTools
								.getDataSet(rptDataContainer);
						// A container that can get a query is expected to have a data set here.
						dataRunInfo = new DataBufferRunInfoImpl(
								dataSet.getName(), dataSet.getDisplayName());

						dataRunInfo.setMaxPageNumber(dataSet.maxPageNumber
								.get());
						dataRunInfo.setRecordsPerPage(dataSet.recordsPerPage
								.get());
						dataRunInfo.setMaxGroupBufferSize(gBufferSize);
						dataRunInfo.setMaxGroupBufferNum(gBufferNum);
						dataRunInfo.setMaxRawBufferSize(rBufferSize);
						dataRunInfo.setMaxRawBufferNum(rBufferNum);

						containerRunInfo = new ContainerRunInfo(containerName,
								rptDataContainer.getDisplayName(),
								ReportTools.isRealDataInherit(rptDataContainer),
								dataRunInfo);

						vecConRunInfo.addElement(containerRunInfo);

						if (JRLog.isTrace(5)) {
							JRLog
									.trace(5, name()
											+ "\tJReportEngine collect data buffer information...");
							JRLog.indent("PrintDataBufferInformation");
							JRLog.trace(5,
									"\t\tdatacontainer = " + containerName
											+ ", (disName: "
											+ rptDataContainer.getDisplayName()
											+ ")");
							JRLog.trace(5, "\t\t" + dataRunInfo);
							JRLog.deIndent("PrintDataBufferInformation");
						}
					}
				}
			}

			if (vecConRunInfo.size() > 0) {
				info
						.setDataContainersInfo((ContainerRunInfo[]) vecConRunInfo
								.toArray(new ContainerRunInfo[0]));
			}
		}

		return info;
	}

	/**
	 * Type 1 uses link info and type 2 master-detail info; any other type gives null.
	 */
	@Override
	protected Vector parseRptFilter(JetRptDataContainer rptDataContainer) {
		Vector mappingNames = null;

		if (getType() == 1) {
			mappingNames = parseLinkFilter(rptDataContainer);
		} else if (getType() == 2) {
			mappingNames = parseMasterDetailFilter(rptDataContainer);
		}

		return mappingNames;
	}

	/**
	 * Builds a scope only for data resource types 1 and 2. It collects the mapping names of this
	 * container's sub links from every matching LinkInfo and records business-logic names against
	 * mapping names for the communicator. Failures per LinkInfo are logged.
	 */
	private Vector parseLinkFilter(JetRptDataContainer rptDataContainer) {
		Vector mappingNames = null;

		if (hasLinkFilter(rptDataContainer)) {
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

			Hashtable<String, String> htBlMappingNameMap = linkSubColNameMap
					.get(key);
			if (htBlMappingNameMap == null) {
				htBlMappingNameMap = new Hashtable<String, String>();
				linkSubColNameMap.put(key, htBlMappingNameMap);
			}

			Vector<LinkInfo> vecUsedLinkInfos = getLinkFilter(rptDataContainer);
			mappingNames = new Vector<String>();
			for (LinkInfo linkInfo : vecUsedLinkInfos) {
				try {
					Vector<String> tempMappingNames = getMappingNameInSubLinks(
							linkInfo.getSubLinks(key), htBlMappingNameMap,
							scope, dsType);
					for (String mappingName : tempMappingNames) {
						ReportTools.addMappingNames(mappingNames, mappingName);
					}
				} catch (JRScheduleException jse) {
					if (JRLog.isError(2))
						JRLog
								.error(
										2,
										"Parse mappingName of link report's linkInfo error on DataContainer ["
												+ key + "] .", jse);
				}
			}
		}

		return mappingNames;
	}

	/**
	 * Mapping names are the detail join, the detail columns and the parameters used in the detail,
	 * added through addMappingNames.
	 */
	private Vector parseMasterDetailFilter(JetRptDataContainer rptDataContainer) {
		Vector mappingNames = null;

		if (hasMasterDetailFilter(rptDataContainer)) {
			mappingNames = new Vector();
			ReportTools.addMappingNames(mappingNames, masterDetailnfo
					.getDetailJoin());

			Vector v = masterDetailnfo.getDetailCols();
			if (v != null && v.size() > 0) {
				for (int i = 0; i < v.size(); i++) {
					ReportTools.addMappingNames(mappingNames, (String) v
							.elementAt(i));
				}
			}

			v = masterDetailnfo.getParaInDetail();
			if (v != null && v.size() > 0) {
				for (int i = 0; i < v.size(); i++) {
					ReportTools.addMappingNames(mappingNames, (String) v
							.elementAt(i));
				}
			}
		}

		return mappingNames;
	}

	protected boolean hasRptFilter(JetRptDataContainer rptDataContainer) {
		boolean ret = false;

		if (getType() == 1) {
			ret = hasLinkFilter(rptDataContainer);
		} else if (getType() == 2) {
			ret = hasMasterDetailFilter(rptDataContainer);
		}

		return ret;
	}

	/**
	 * True when any LinkInfo names this container among its targets.
	 */
	private boolean hasLinkFilter(JetRptDataContainer rptDataContainer) {
		boolean ret = false;

		String containerName = rptDataContainer.getInstName();

		if (linkInfos != null && linkInfos.size() > 0) {
			for (LinkInfo linkInfo : linkInfos) {
				Vector names = linkInfo.getTargetName();
				if (names != null) {
					ret = names.contains(containerName);
					if (ret)
						break;
				}
			}
		}

		return ret;
	}

	/**
	 * Every LinkInfo that targets the container, in list order; empty when none do.
	 */
	private Vector<LinkInfo> getLinkFilter(JetRptDataContainer rptDataContainer) {
		Vector<LinkInfo> ret = new Vector<LinkInfo>();

		String containerName = rptDataContainer.getInstName();

		if (linkInfos != null && linkInfos.size() > 0) {

			for (LinkInfo linkInfo : linkInfos) {
				Vector names = linkInfo.getTargetName();
				if (names != null && names.contains(containerName))
					ret.addElement(linkInfo);
			}
		}

		return ret;
	}

	private boolean hasMasterDetailFilter(JetRptDataContainer rptDataContainer) {
		boolean ret = false;

		String containerName = rptDataContainer.getInstName();

		if (masterDetailnfo != null) {
			Vector names = masterDetailnfo.getTargetCompName();
			if (names != null)
				ret = names.contains(containerName);
		}

		return ret;
	}

	/**
	 * Type 1 builds the expression from the link container and sub-link processor, type 2 from the
	 * detail container; other types give null.
	 */
	protected IExpression getRptFilter(JetRptDataContainer rptDataContainer)
			throws JRScheduleException {
		IExpression ie = null;

		if (getType() == 1) {
			ie = ReportTools.getIExpression(rptDataContainer, linkContainer,
					subLinkProcessor, getUniverse());
		} else if (getType() == 2) {
			ie = getIExpression_Detail(rptDataContainer);
		}

		return ie;
	}

	/**
	 * Type 1 takes values from the link container and type 2 from the detail container.
	 */
	protected void refreshParamValuesUsingRptFilter() {
		if (getType() == 1) {
			refreshParamValueUsingRptFilter(linkContainer);
		} else if (getType() == 2) {
			refreshParamValueUsingRptFilter(detailContainer);
		}
	}

	/**
	 * Each sub link's value is written into the parameter with the same upper-case name; names
	 * that are not parameters are skipped.
	 */
	void refreshParamValueUsingRptFilter(JSubLinkContainer subLinkContainer) {
		if (JRLog.isTrace(5))
			JRLog
					.trace(
							5,
							name()
									+ "\t***deal paramBuffer***refreshParamValueUsingRptFilter(JSubLinkContainer) begin...subLinkContainer = "
									+ subLinkContainer + ", paramsBuff = "
									+ paramsBuff);

		if (subLinkContainer != null) {
			List list = subLinkContainer.getSubLinks();
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					DbValueComparer opt = (DbValueComparer) list.get(i);
					String colName = opt.getColumnName();
					ParamDesc p = getParameter(colName.toUpperCase());
					if (JRLog.isTrace(5))
						JRLog
								.trace(
										5,
										name()
												+ "\t***deal paramBuffer***get parameter from subLinks is: "
												+ colName.toUpperCase()
												+ ", value = "
												+ opt.getValue());
					if (p != null) {
						p.set(opt.getValue());
						if (JRLog.isTrace(5))
							JRLog
									.trace(
											5,
											name()
													+ "\t***deal paramBuffer***set parameter is: "
													+ p.getName()
													+ ", value = "
													+ p.getValue());
					} else {
						if (JRLog.isTrace(5))
							JRLog.trace(5, "Parameter" + colName
									+ "in sublink have not used in report");
					}
				}
			}

		}

		if (JRLog.isTrace(5))
			JRLog
					.trace(
							5,
							name()
									+ "\t***deal paramBuffer***refreshParamValueUsingRptFilter(JSubLinkContainer) end. paramsBuff = "
									+ getParameters());
	}

	/**
	 * Each entry of the detail container's parameter map overwrites the parameter of the same
	 * upper-case name.
	 */
	void refreshParamValueUsingRptFilter(JDetailContainer detailContainer) {
		if (JRLog.isTrace(5))
			JRLog
					.trace(
							5,
							name()
									+ "\t***deal paramBuffer***refreshParamValueUsingRptFilter(JDetailContainer) begin...detailContainer = "
									+ detailContainer + ", paramsBuff = "
									+ paramsBuff);

		if (detailContainer != null) {
			Map params = detailContainer.getParamValues();
			if (params != null && params.size() > 0) {
				String[] pNames = (String[]) params.keySet()
						.toArray(new String[0]);
				for (int i = 0; i < pNames.length; i++) {
					String colName = pNames[i];
					ParamDesc p = getParameter(colName.toUpperCase());
					if (p != null) {
						DbValue value = (DbValue) params.get(colName);
						if (JRLog.isTrace(5))
							JRLog
									.trace(
											5,
											name()
													+ "\t***deal paramBuffer***get parameter from detailContainer is: "
													+ colName + ", value = "
													+ value);
						p.set(value);
						if (JRLog.isTrace(5))
							JRLog
									.trace(
											5,
											name()
													+ "\t***deal paramBuffer***set parameter is: "
													+ p.getName()
													+ ", value = "
													+ p.getValue());
					} else {
						if (JRLog.isTrace(5))
							JRLog.trace(5, "Parameter" + colName
									+ "in sublink have not used in report");
					}
				}
			}
		}

		if (JRLog.isTrace(5))
			JRLog
					.trace(
							5,
							name()
									+ "\t***deal paramBuffer***refreshParamValueUsingRptFilter(JDetailContainer) end. paramsBuff = "
									+ getParameters());
	}

	/**
	 * True only when the data set applies browser filters and the view center holds one for this
	 * container.
	 */
	public boolean hasFilterInfoForAction(JetRptDataContainer rptDataContainer) {
		boolean ret = false;

		if (isApplyBrowserFilter(rptDataContainer)) {
			if (rptViewCenter.getBrowseFilter(rptDataContainer.getInstName()) != null)
				ret = true;
		}

		return ret;
	}

	/**
	 * False for a container without a data set or data set center.
	 */
	public boolean isApplyBrowserFilter(JetRptDataContainer rptDataContainer) {
		boolean ret = false;

		DataSet dataSet = ReportTools.getDataSet(rptDataContainer);

		if (dataSet != null) {
			String dataSetName = dataSet.getName();

			DataSetCenter dataSetCenter = getReportSetCenter().getDataSetCenter(
					dataSetName);

			if (dataSetCenter != null) {
				ret = dataSetCenter.isApplyBrowseFilter();
			}
		}

		return ret;
	}

	/**
	 * Gets the container's own expression for the given filter type and ANDs it with the parent's
	 * stored filter of the same type when that is a boolean expression. An unknown type gives
	 * null; condition errors are wrapped with the container name.
	 */
	public IExpression getIExpressionInFilter(
			JetRptDataContainer container, int type,
			ContainerInfo pContainerInfo) throws JRScheduleException {
		IExpression ret = null;

		IExpression ieForSelf = null;

		try {
			if (type == RptFilterInfoContainer.TYPE_REPORT_FILTER) {
				ieForSelf = getRptFilter(container);
			} else if (type == RptFilterInfoContainer.TYPE_CONTAINER_FILTER_IEXPRESSION) {
				ieForSelf = ReportTools.getDataContainerLogic(container)
						.getIExpression(container);
			} else if (type == RptFilterInfoContainer.TYPE_CONTAINER_FILTER_DRILL) {
				ieForSelf = ReportTools.getDataContainerLogic(container)
						.getDrillIExpression(container);
			} else if (type == RptFilterInfoContainer.TYPE_CONTAINER_FILTER_BROWSER) {
				ieForSelf = rptViewCenter.getBrowseFilter(container
						.getInstName());
			} else {
				return ret;
			}

			IExpression ieForInherit = null;

			if (pContainerInfo != null) {
				ieForInherit = (IExpression) pContainerInfo
						.getFilterInfo(type);
			}

			if (ieForInherit instanceof IBooleanExpression) {
				ret = ReportTools.getAndExpression(ieForSelf,
						(IBooleanExpression) ieForInherit);
			} else {
				ret = ieForSelf;
			}
		} catch (ConditionException ce) {
			throw new JRScheduleException(
					225002,
					new String[] { " DataContainer [" + container.getInstName()
							+ "]" }, ce);
		}

		return ret;
	}

	/**
	 * Only the report filter type is supported; the container's own table is merged with the
	 * parent's stored one.
	 */
	public Hashtable getBranchToFilter(JetRptDataContainer container,
			int type, ContainerInfo pContainerInfo) throws JRScheduleException {
		Hashtable ret = null;

		Hashtable filterForSelf = null;
		if (type == RptFilterInfoContainer.TYPE_REPORT_FILTER) {
			filterForSelf = getBranchToFilter(container);
		} else {
			return ret;
		}

		Hashtable filterForInherit = null;
		if (pContainerInfo != null) {
			filterForInherit = (Hashtable) pContainerInfo.getFilterInfo(type);
		}

		ret = ReportTools.mergeBranchToFilter(filterForSelf, filterForInherit);

		return ret;
	}

	/**
	 * Only type-1 report sets with a link container produce a table; field and formula branch maps
	 * come from the container info.
	 */
	public Hashtable getBranchToFilter(JetRptDataContainer rptDataContainer)
			throws JRScheduleException {
		Hashtable branchToFilter = null;
		if (getType() == 1
				&& linkContainer != null) {
			branchToFilter = new Hashtable();
			String dataContainerName = rptDataContainer.getInstName();
			ContainerInfo containerInfo = getContainerInfo(dataContainerName);

			Hashtable fldToBranch = (containerInfo == null) ? null : containerInfo.fldToBranch;

			Hashtable fmlToBranch = (containerInfo == null) ? null : containerInfo.getFmlToBranch();

			ReportTools.getBranchToFilter(dataContainerName, fldToBranch,
					fmlToBranch, linkContainer, branchToFilter, getParameters(),
					getUniverse());
		}
		return branchToFilter;
	}

	/**
	 * Only a container named among the master-detail targets gets an expression, and only when
	 * both detail info and container are set.
	 */
	private IExpression getIExpression_Detail(
			JetRptDataContainer rptDataContainer) throws JRScheduleException {
		IExpression ret = null;
		if (masterDetailnfo != null && detailContainer != null) {
			String dataContainerName = rptDataContainer.getInstName();
			Vector names = masterDetailnfo.getTargetCompName();
			if (names != null && names.contains(dataContainerName)) {
				try {
					ret = ReportTools.getExpression(detailContainer,
							getUniverse());
				} catch (ConditionException ce) {
					throw new JRScheduleException(
							225002,
							new String[] { " DataContainer ["
									+ rptDataContainer.getInstName() + "]" },
							ce);
				}
			}
		}
		return ret;
	}

	/**
	 * Report filters apply only in the main engine, so a sub engine looks only at the superclass
	 * filter info.
	 */
	@Override
	protected boolean hasFilterInfo(JetRptDataContainer rptDataContainer) {
		if (super.hasFilterInfo(rptDataContainer)) {
			return true;
		}
		// report filters are not applied by sub report engines
		if (!(this instanceof JSubReportEngine)) {
			return hasRptFilter(rptDataContainer);
		}
		return false;
	}

	public ContainerInfo getContainerInfo(String containerName) {
		ContainerInfo ret = null;

		if (rptViewCenter != null)
			ret = rptViewCenter.getContainerInfo(containerName);

		return ret;
	}

	/**
	 * Needs the GTAccessor that prepareRun creates, and throws when stopping.
	 */
	public synchronized Group getGroupTree(JetRptDataContainer rptDataContainer,JSubLinkContainer subLinkContainer, boolean bCached)throws JRScheduleException, JRStopEngineException {
		if (isStopping()) {
			if (JRLog.isTrace(5))
				JRLog.trace(5, name()
						+ " STOP In JReportEngine.getGroupTree().");
			throw new JRStopEngineException(
					225026,
					new String[] { "engine is stopped when getting group  tree." },
					null);
		}

		return gtAccessor.getGroupTree(rptDataContainer, subLinkContainer,bCached);
	}

	public Group getGroupTree(JetRptDataContainer rptDataContainer,
			int queryIndex) throws JRScheduleException, JRStopEngineException {
		Group ret = null;

		JetRptDataContainer fitContainer = checkDataContainer(rptDataContainer);

		if (fitContainer != null) {
			ret = gtAccessor.getGroupTree(fitContainer, queryIndex);
		}

		return ret;
	}

    /**
     * Returns two vectors: index 0 for database fields and index 1 for pass-1 formulas, both
     * reached from the container's mapping fields.
     */
    private Vector[] getmappingNameForRSD(ContainerInfo ci) {
        JetRptDataContainer c = ci.container;
        Vector[] RSDMappingNames = new Vector[2];
        for (int i = 0; i < RSDMappingNames.length; i++) {
            RSDMappingNames[i] = new Vector();
        }
        Vector vecDbFields = rptViewCenter.getMappingFields(0, ci.container.getInstName());
        //获取容器中所有的公式列表
        HashVector htAllFmls = ci.getFrmlsBuff();
        //计算公式分组的类型
        FormulaQueue fQueue = getFormulaQueue(c);
        Vector pass1Fmls = null;
        if (fQueue != null) {
            pass1Fmls = fQueue.getByRecordQueue(0);
        }
        Vector vec1 = ci.mappingFlds;
        Vector vec2 = ci.addMappFlds;
        //采集正式的mapping字段
        collectMappingNameForRSD(vec1, vec2, vecDbFields, pass1Fmls, htAllFmls, RSDMappingNames);
        return RSDMappingNames;
    }

    /**
     * Collect final mapping name.
     *
     * @param vec1 Mapping field name.
     * @param vec2 Mapping field(in orderby list).
     * @param vecDbFields All db fields need mapping.
     * @param pass1Fmls Pass 1 formulas.
     * @param htAllFmls All formulas.
     * @param RSDMappingNames Query string need members of sorting.
     */
    private void collectMappingNameForRSD(Vector vec1, Vector vec2, Vector vecDbFields, Vector pass1Fmls, HashVector htAllFmls, Vector[] RSDMappingNames) {
        //获取所有的mapping字段的名称
        String name = null;
        Vector allMappingNames = new Vector();
        for (int i = 0; i < vec1.size(); i++) {
            name = (String) vec1.elementAt(i);
            if (!allMappingNames.contains(name.toUpperCase())) {
                allMappingNames.addElement(name.toUpperCase());
            }
        }
        for (int i = 0; i < vec2.size(); i++) {
            name = (String) vec2.elementAt(i);
            if (!allMappingNames.contains(name.toUpperCase())) {
                allMappingNames.addElement(name.toUpperCase());
            }
        }
        //判断mapping的字段名称是否为数据库字段，如果为数据库字段就可以放到开放的Ordrt by 列表内。
        Vector refFld = null;
        Vector refFml = null;
        JetRptFormula formula;
        for (int i = 0; i < allMappingNames.size(); i++) {
            name = (String) allMappingNames.elementAt(i);
            if (vecDbFields != null && vecDbFields.contains(name)) {
                RSDMappingNames[0].addElement(name);
            }
            else if (pass1Fmls != null && pass1Fmls.contains(name)) {
                RSDMappingNames[1].addElement(name);
            }
            else if (htAllFmls != null && htAllFmls.contains(name)) {
                formula = (JetRptFormula) htAllFmls.get(name);
                refFld = formula.getRefDbFld();
                refFml = formula.getRefFormuFld();
                //递归查询所有下面所有的字段名,看看是否全部为数据库
                collectMappingNameForRSD(refFld, refFml, vecDbFields, pass1Fmls, htAllFmls, RSDMappingNames);
            }
        }
    }

    //----------------------------------------------------------------------
    /**
     * Get the info of the column of the current data source and query.
     * @param colName object name.
     * @return the column meta info.
     */
    public DbColDesc getSQLType(String colName){
        return getSQLType(dataSourceName, uQueryName,colName);
    }

    public DbColDesc getSQLType(String dataSourceName, String uQueryName, String colName){
        return  universe.getSQLType(dataSourceName, uQueryName, colName);
    }

    /**
     * Get the info of the column of the container.
     * @param ci the meta info of the container
     * @param colName object name
     * @return the column meta info.
     */
    public DbColDesc getSQLType(ContainerInfo ci, String colName){
        DbColDesc ret = null;
        if(ci.dataSetType != ContainerInfo.DATASET_UNKNOWN){
            ret = getSQLType(ci.dataSourceName, ci.uQueryName, colName);
            if(ret == null){
                Hashtable htOnTheFlyFlms = getHtJetRptFlyFormulaCollection(ci);
                if(htOnTheFlyFlms != null){
                    JetUFormula formulaEntity = (JetUFormula)htOnTheFlyFlms.get(colName.toUpperCase());
                    if(formulaEntity != null)
                        ret = formulaEntity.getColDesc();
                }
            }
            if(ret == null){
                if(JRLog.isError(2))
                JRLog.error(2, new String[]{"Can not find SQLType for: " +
                    "colName = " + colName +
                    "  , dataSource = " + ci.dataSourceName +
                    "\t, queryName = " + ci.uQueryName }, null);
            }else{
                ret.setColName(colName);    // to keep orginal colName
            }
        }
        return ret;
    }
    
    /**
     * Get the column info of a measure of the container.
     * 
     * @param ci the meta info of the container
     * @param colName the measure name
     * @return the column meta info, or null if the measure formula can not be built.
     */
    protected DbColDesc getMeasureSQLType(ContainerInfo ci, String colName){
        DbColDesc ret = null;
        if(ci.dataSetType != ContainerInfo.DATASET_UNKNOWN){
            MeasureInfo measure = (MeasureInfo) getBLNode(ci, colName);
            JetRptFormula rptFormula = null;
            try {
                rptFormula =  ReportTools.buildRptFormula(colName,measure,
                        (ci.parseEngine == null)? null : ci.parseEngine.getFormulaContainer());
            } catch (FormulaSyntaxErrorException ex) {
                if(JRLog.isError(2))
                   JRLog.error(2, ex);
                return null;
               }  
            FormulaInfo formulainfo = rptFormula.formulainfo;
            if(formulainfo.parseOK)
               ret = rptFormula.getColDesc();
            if(ret != null)
               ret.setColName(colName);
        }
        return ret;
    }    
    
    /**
     * Collect the database sort columns and orders of the group model chain,
     * stopping at the first group that can not be sorted by the database.
     *   
     * @param cur the first group model
     * @param cols receives the sort columns
     * @param order receives the sort orders
     * @param ci the meta info of the container
     * @return the last leaf group model reached, or null
     */
     private LeafGroupModel getOrderStringByModel(GroupModel cur, Vector cols, Vector order,  ContainerInfo ci) {
         LeafGroupModel leafModel = null; 
         JetUResourceEntity rsEntity = null;
        do {
            String sField = cur.getGroupByName();
            rsEntity = null;
            Object entity = getResourceEntity(ci, sField);
            if(entity instanceof JetUResourceEntity){
                rsEntity = (JetUResourceEntity)entity;
            }
            // Stops at the first group that is not on a database field or has a specified order or
            // special function, keeping what was collected.
            if(rsEntity == null || !(rsEntity instanceof JetUDBField)){
                return leafModel;              // can't do sort constraint on these Fields, return directly
            }
            if(cur.isSpecifiedOrder() || cur.getSpecFunc() != null){
                return leafModel;
            }
            // Order codes other than ascending and descending add nothing but do not stop the
            // walk. Example: region ascending, then city descending, then a formula gives cols
            // [region, city] and orders [ASC, DESC].
            String dbOrder = mapOrderToDBMS(cur.getOrderBeforeGrouping());                
            if (dbOrder != null) {
                cols.addElement(sField);
                order.addElement(dbOrder);
            }
            if (cur instanceof LeafGroupModel)
                leafModel = (LeafGroupModel) cur;
             
        } while ((cur = cur.nextGroupModel()) != null);
        return leafModel;
    }
     
     /**
      * map the definition of order to DBMS form
      * @param order 
      * @return String
      */
     public static String mapOrderToDBMS(int order) {
         String s = null;
         switch (order){
             case 0:
                 s = "ASC";
                 break;
             case 1:
                 s = "DESC"; 
                 break;             
         }
         return s;
     }

    /**
     * Always returns 0.
     */
    public int getFetchingCount() {
        return 0;
    }

    /**
     * Always returns 0.
     */
    public int getGroupingCount() {
        return 0;
    }

    /**
     * Get the current page number.
     * @return 0 without a communicator, -1 when the engine is finished,
     * otherwise the current page number.
     */
    public int getPagingCount() {
        if (communicator == null) {
            return 0;
        } else if (communicator.isEngineFinished()) {
            return -1;
        } else {
            return communicator.getCurPageNum();
        }
    }

    /**
     * Always returns false.
     * @throws JRStopEngineException
     */
    public boolean isNoRecord() throws JRStopEngineException,UnsupportedOperationException {
        boolean bNoRecord = false;
       return bNoRecord;
    }

    /**
     * Determine whether any fetched data in the data container is meet
     * the criteria. We use the data container's global query id
     * to identify the data to be check.
     *
     * @return true whether any fetched data is meet the criteria.
     * @throws JRStopEngineException
     */
    public boolean isNoRecord(JetRptDataContainer rptDataContainer) throws JRStopEngineException {
        boolean bNoRecord = true;
        try {
            if (getDataService() != null && canGetGroupQuery(rptDataContainer)) {
                if (rptDataContainer instanceof JetRptCTCrossTab && canGetCubeCursor(rptDataContainer.getInstName())) {
                    if (cursorAccessor != null) {
                        CubeCursor cursor;
                        cursor = cursorAccessor.getCubeViewCursor((JetRptCTCrossTab) rptDataContainer);
                        if (cursor != null) {
                            bNoRecord = cursor.isNoRecord();
                        }
                    }
                } else {
                    int queryID = getQueryId(rptDataContainer);
                    Group group = getDataService().getResult(queryID);
                    if (group != null) {
                        bNoRecord = group.isNoRecord();
                    }
                }
            }
            return bNoRecord;
        } catch (DSException dse) {
            if (JRLog.isError(2)) {
                JRLog.error(2, new String[]{"DSException in JReportEngine.isNoRecord(..)"}, dse);
            }
        } catch (JRScheduleException jse) {
            if (JRLog.isError(2)) {
                JRLog.error(2, new String[]{"JRScheduleException in JReportEngine.isNoRecord(..)"}, jse);
            }
        }
        return bNoRecord;
    }

    /**
     * Get the size of the applet window
     * @return the size of the applet window
     */
    public Dimension getAppletSize() {
        return new Dimension(Unit.convertUnitToPixel(rptReport.iNAppletWidth), Unit.convertUnitToPixel(rptReport.iNAppletHeight));
    }

    /**
     * Get the object recycler
     * @return the object recycler
     */
    public DSObjectRecycler getRecycler() {
        // Needs a communicator whose main data stream is a JDataStream.
        return ((JDataStream) communicator.getMainDataStream()).getRecycler();
    }

    /**
     * Does nothing.
     * @param link the relationship parameter.
     */
    public void setSubLink(Vector link) {
    }

    /**
     * Get the value of a column from the current record or from the last
     * record of a sub stream.
     * @param s the column name
     * @param subIndex the sub stream index, -1 for the current record
     * @return data in the stream.
     * @throws JRStopEngineException
     */
    public DbValue getReturnValue(String s, int subIndex) throws JRStopEngineException {
        if (subIndex == -1) {
            return currentRecord.getCell(s.toUpperCase());
        } else {
            return ((DSSubStream) getCommunicator().getDataStream(subIndex)).getLastRecord().getCell(s.toUpperCase());
        }
    }

    /**
     * Execute the before-run URL of the report, if any.
     *
     * @param engineExcuter
     * @return the result of the URL execution, true if there is none
     * @throws java.lang.Exception
     */
    public boolean beforeRun(EngineExecuter engineExcuter) throws Exception {
        boolean bRet;
        bRet = true;
        String beforeRun = rptReport.beforeRun.get();
        if (beforeRun != null && beforeRun.length() != 0) {
            JURL url = new JURL(beforeRun, engineExcuter);
            url.setClientName(clientName);
            bRet = url.exec();
        }
        return bRet;
    }

    /**
     * Do the opertion after the eine executed
     * @return the state of the operation is right or not
     */
    public boolean afterRun() {
        return afterRun(getRptSetEngine().getEngineExecuter());
    }

    /**
     * Do the opertion after the eine executed
     *
     * @return the state of the operation is right or not
     */
    public boolean afterRun(EngineExecuter engineExcuter) {
        if (JRLog.isTrace(5)) {
            long start = System.currentTimeMillis();
            JRLog.trace(5, name() + " afterRun() In JReportEngine!!! Begin at:" + new Timestamp(start));
        }
        boolean bRet;
        bRet = true;
        String afterRun = rptReport.afterRun.get();
        Exception exception = null;
        if (afterRun != null && afterRun.length() != 0) {
            try {
                bRet = initJURL(afterRun, engineExcuter).exec();
            } catch (Exception ex) {
                exception = ex;
            } finally {
                if (exception != null && listeners != null) {
                    for (int i = 0, size = listeners.size(); i < size; i++) {
                        ((EngineErrorListener) listeners.elementAt(i)).noteError(Thread.currentThread(), exception, 1, "Failed to call afterRun!");
                    }
                }
            }
        }
        return bRet;
    }

    /**
     * Parameters are reloaded before the URL runs, so any "@" references see current values.
     */
    public boolean afterInitParameter(EngineExecuter engineExcuter) throws Exception {
        boolean bRet;
        bRet = true;
        String afterInitParameter = rptReport.afterInitParameter.get();
        if (afterInitParameter != null && afterInitParameter.length() != 0) {
            initParameters();
            bRet = initJURL(afterInitParameter, engineExcuter).exec();
        }
        return bRet;
    }

    JURL initJURL(String params, EngineExecuter engineExcuter) throws Exception {
        JURL url = new JURL(params, engineExcuter);
        String[] paramsArray = url.getParams();
        // replace "@name" parameters by the display value of the report parameter
        for (int i = 0; paramsArray != null && i < paramsArray.length; i++) {
            if (paramsArray[i].startsWith("@")) {
                ParamDesc param = getParameter(paramsArray[i].substring(1).toUpperCase());
                if (param != null) {
                    DbValue value = param.getValue();
                    if (param.isMultipleValue()) {
                        paramsArray[i] = Tools.toString(param.getMultiDisplayValue((fArray) value, Locale.getDefault()));
                    } else {
                        paramsArray[i] = param.getDisplayValue(value, Locale.getDefault());
                    }
                } else {
                    if (JRLog.isError(2)) {
                        JRLog.error(2, "Can not find parameter : " + paramsArray[i].substring(1).toUpperCase());
                    }
                }
            }
        }
        url.setClientName(clientName);
        return url;
    }

    /**
     * A token check at the start marks the time; the superclass work runs under lock; the closing
     * check in finally reports the elapsed time. A token failure is rethrown as a pre-init
     * exception.
     */
    @Override
    public boolean preinitEngine(boolean bAction) throws EngingPreinitException {
        boolean ret = false;
        if(! canUsed)
            return false;
        if(JRLog.isTrace(5)){
            JRLog.trace(5, name() + " *** " +
                    "the current report template in report enigne when preinitEngine is: " +
                    " rptReport = " + EngineTools.printObject(rptReport) +
                    ", rptReport_Run = " + EngineTools.printObject(rptReport_Run) +
                    " , singleThread is " + singleThread);
        }
        super.setNameInfo(name());
        long wt = 0;
        if (!tokenNull) {
            try {
                token.checkToken(this, wt, true);
                tokStart = System.currentTimeMillis();
            } catch (JRStopEngineException se) {
                if (JRLog.isError(1)) {
                    JRLog.error(1, se);
                }
                throw new EngingPreinitException(se);
            }
        }
        try {
            synchronized (lock) {
                ret = super.preinitEngine(bAction);
            }
        } finally {
            if (!tokenNull) {
                wt = System.currentTimeMillis() - tokStart;
                try {
                    token.checkToken(this, wt, false);
                } catch (JRStopEngineException se) {
                    if (JRLog.isError(1)) {
                        JRLog.error(1, se);
                    }
                    throw new EngingPreinitException(se);
                }
            }
        }
        return ret;
    }

    /**
     * Distinct data source names of all containers in the center, in first-seen order.
     */
    private String[] getAllDataSourceName(){
        Vector sources = new Vector();
        JetRptDataContainer[] dataContainers = getAllDataContainerInCenter();
        for(int i=0;i<dataContainers.length;i++){
            String dataSourceName = ReportTools.getDataSourceName(dataContainers[i]);
            if(dataSourceName != null && !sources.contains(dataSourceName)){
                sources.addElement(dataSourceName);
            }
        }
        String[] ret = (String[])sources.toArray(new String[0]);
        return ret;
    }

    /**
     * Get the JavaFormula of the report body.
     * @return the JavaFormula class obj (method container)
     */
    public JavaFormula getJavaFormula() {
        return getJavaFormula(rptReport.getRptBody());
    }

    /**
     * Get JavaFormula based on the given data container instance.
     * @return the JavaFormula class obj (method container)
     */
    public JavaFormula getJavaFormula(JetRptDataContainer rptDataContainer) {
        JavaFormula javaFormula = null;
        try {
            JetRptDataContainer fitContainer = checkDataContainer(rptDataContainer);
            ContainerInfo containerInfo = rptViewCenter.getContainerInfo(fitContainer.getInstName());
            if(containerInfo != null)
                javaFormula = containerInfo.getJavaFormula();
        } catch (JRScheduleException rse) {
            if(JRLog.isError(2))
                JRLog.error(2, rse);
        }
        return javaFormula;
    }
    
    /**
     * Get the JavaFormula of the on-the-fly formulas of a query.
     * @param dataSourceName
     * @param queryName
     * @param blName
     * @return the JavaFormula, or null if it can not be built
     */
    public JavaFormula getFlyJavaFormula(String dataSourceName, String queryName, String blName){
        JavaFormula fmla = null;
        try {           
            Hashtable htRptRuntimeDSInfo = getRptRuntimeDataSourceInfo();
            RptRuntimeDataSourceInfo dsRptRunInfo = (RptRuntimeDataSourceInfo)htRptRuntimeDSInfo.get(dataSourceName);
            if(dsRptRunInfo != null){
                fmla = buildJavaFormula(dsRptRunInfo.getFlyJavaFormulaClass(queryName,blName));
            }
        } catch (Throwable jfException) {
            if(JRLog.isError(2))
                JRLog.error(2, jfException);
        }
        return fmla;
    }
    
    /**
     * Same as getFlyJavaFormula, for the report's calculated-field class of the data source.
     */
    public JavaFormula getCFJavaFormula(String dataSourceName){
        JavaFormula fmla = null;
        try {           
            Hashtable htRptRuntimeDSInfo = getRptRuntimeDataSourceInfo();
            RptRuntimeDataSourceInfo dsRptRunInfo = (RptRuntimeDataSourceInfo)htRptRuntimeDSInfo.get(dataSourceName);
            if(dsRptRunInfo != null){
                fmla = buildJavaFormula(dsRptRunInfo.getCFJavaFormulaClass());
            }
        } catch (Throwable jfException) {
            if(JRLog.isError(2))
                JRLog.error(2, jfException);
        }
        return fmla;
    }

    /**
     * get the actually used database connection
     * it will get the connection info in connnection object ,or the
     * data source's JDBC connection, then return the database connection
     * @return the actually used database connection
     */
    @Override // implements ReportEngine
    public Connection getUsedConnection() {
        Connection cont = getConnection();
        String url1 = strURL;
        String uid1 = strUID;
        String upass1 = strPSWD;
        String driver1 = strJdbcDriver;
        if (cont != null) {
            return cont;
        } else {
            JetUJDBCConnection jCnnt = null;
            JetUConnection cnnt = universe.getDatabase(dataSourceName).getConnection();
            if (cnnt != null && cnnt instanceof JetUJDBCConnection) {
                jCnnt = (JetUJDBCConnection) cnnt;
                if (url1 == null) {
                    url1 = jCnnt.getURL();
                }
                if (uid1 == null) {
                    uid1 = jCnnt.getUID();
                }
                if (upass1 == null) {
                    upass1 = jCnnt.getPSWD();
                }
                if (driver1 == null) {
                    driver1 = jCnnt.getJdbcDriver();
                }

            }
            try {
                cont = jCnnt == null ? ConnectionsBroker.getConnection(url1, uid1, upass1, driver1)
                        : ConnectionsBroker.getConnection(url1, uid1, upass1, driver1,jCnnt.getTransactionIsolation(),jCnnt.getReadOnly());
            } catch (SQLException se) {
               if(JRLog.isError(2))
                   JRLog.error(2, se);
            } catch (ClassNotFoundException ce) {
               if(JRLog.isError(2))
                   JRLog.error(2, ce);
            }
            return cont;
        }
    }

    /**
     * Set the CPUToken used to balance the server's loading and
     * register this engine with it.
     * @param dt the CPUtoken
     */
    public void setToken(CPUToken dt) {
        token = dt;
        if (token != null) {
            tokenNull = false;
            token.register(this);
        }
    }

    public int getIOTime() {
        return 0;
    }

    /**
     * Get the time of the fetching action to get result set with the criteria.
     * @return the I/O time, 0 for HDS data sets.
     */
    public long getDataIOTime(JetRptDataContainer rptDataContainer) throws JRScheduleException, JRStopEngineException {
        long time = 0;
        try {
            JetRptDataSet dataSet = (JetRptDataSet) ReportTools.getDataSet(rptDataContainer);
            if (dataSet instanceof JetRptHDSDataSet) {
                return time;
            }


            if (getDataService() != null) {
                int queryID = getQueryId(rptDataContainer);
                time = getDataService().getIOTime(queryID);
            }
            return time;
        } catch (DSException dse) {
            throw new JRScheduleException(225001, new String[]{" DataContainer [" +
                        rptDataContainer.getInstName() + "]"
                    }, dse);
        }
    }

    /**
     * Created on first use, duplicates skipped; the vector goes to each new communicator.
     */
    public void addFinishedListener(FinishedListener fl) {
        if (finished == null) {
            finished = new Vector(3);
        }
        if (!finished.contains(fl)) {
            finished.addElement(fl);
        }
    }

    public void addRefreshListener(EngineRefreshListener erl) {
        if (refresh == null) {
            refresh = new Vector(3);
        }
        if (!refresh.contains(erl)) {
            refresh.addElement(erl);
        }
    }

    public String getInnerJoinCnd() {
        return null;
    }

    public String getWhereCnd() {
        return "";
    }

    public UQueryEngine getQueryEngine() {
        return null;
    }

    public IntKeyHashtable getColsInRptTable() {
        return colsInTbl;
    }

    public IntKeyHashtable getWidthFldInTable() {
        return wdFldInTbl;
    }
    
    public void setDHTMLLevel(int level){
        dhtmlLevel = level;
    }
    
    public int getDHTMLLevel(){
        return dhtmlLevel;
    }

    /**
     * Set the sub HTML report
     * @param panel
     */
    public void setSubReportPanel(JetRptReportPanel panel){
        this.subReport = panel;
    }

    /**
     * Get the sub report panel.
     */
    public JetRptReportPanel getSubReportPanel(String script){
        if(subReports != null)
            return (JetRptReportPanel)subReports.get(script);
        else
            return null;
    }
    
    public Vector getSubReportPanels(){
        Vector temp = new Vector();
        if(subReports != null){
            Enumeration e = subReports.elements();
            while(e.hasMoreElements()){
                temp.addElement(e.nextElement());
            }
        }
        return temp;
    }

    /**
     * Set the sub report panels into the sub report panel cache,
     * keyed by instance name plus ".cls".
     */
    public void setSubReportPanel(Vector subRpts) {
        if (subRpts != null) {
            if (subReports == null) {
                subReports = new Hashtable();
            } else if (subReports.size() > 0) {
                subReports.clear();
            }
            for (int i = 0; i < subRpts.size(); i++) {
                JetRptReportPanel rpt = (JetRptReportPanel) subRpts.elementAt(i);
                subReports.put(rpt.getInstName() + ".cls",rpt);
            }
        }
    }

    public void setSubReportPanel(Hashtable subReportPanel) {
        subReports = subReportPanel;
    }
    
    public void setLinkedRpt(boolean isLinked){
        this.isLinked = isLinked;
    }
    public void setLocalSort(boolean bSort){
        bLocalSort = bSort;
    }

    /**
     * Columns of data resource type 0 are used as mapping names directly. Others are resolved
     * through the scope to their business-logic mapping name, which is also recorded under the
     * upper-case column name. Without a scope or with data set type 0 this throws.
     */
    protected Vector getMappingNameInSubLinks(List rptSubLinks, Hashtable<String, String> htBlMappingNameMap, Scope scope, int dataSetType) throws JRScheduleException {
        Vector ret = new Vector();
        Vector<ColumnNameDataResourceTypeInfo> subColResourceTypeInfos = EngineTools.getSubColNameInSubLinks(rptSubLinks, dataSetType);

        String mappingName = null;
        for (ColumnNameDataResourceTypeInfo colResourceInfo : subColResourceTypeInfos) {
            mappingName = null;
            if (colResourceInfo.getDataResourceType() != 0) { // for scope type
                if (scope != null && dataSetType != 0) {
                    BLNode blNode = scope.getBLNodeByBLQualifyName(colResourceInfo.getColumnName());
                    if (blNode instanceof DataElementInfo) {
                        mappingName = ((DataElementInfo) blNode).getRefMappingName();
                        htBlMappingNameMap.put(colResourceInfo.getColumnName().toUpperCase(), mappingName);
                    }
                } else {
                    throw new JRScheduleException(225034, new String[]{colResourceInfo.getColumnName()}, null);
                }
            } else {
                //set mappingName = sql column name
                mappingName = colResourceInfo.getColumnName();
            }
            if (mappingName != null) {
                ReportTools.addMappingNames(ret, mappingName);
            }
        }

        return ret;
    }


    /**
     * A copy of the mapping fields plus the column names of each group model's preprocess and
     * reprocess descriptors; empty when the container has none, null when it cannot be resolved.
     */
    public Vector getMappingFldsInTemplate(JetRptDataContainer rptDataContainer) {
        Vector ret = null;
        try {
            JetRptDataContainer fitContainer = this.checkDataContainer(rptDataContainer);
            ContainerInfo containerInfo = rptViewCenter.getContainerInfo(fitContainer.getInstName());
            if (containerInfo != null) {
                Vector mappingFlds = containerInfo.mappingFlds;
                if (mappingFlds != null) {
                    ret = (Vector) mappingFlds.clone();
                } else {
                    ret = new Vector();
                }
                GroupModel groupModel = containerInfo.getGroupModel();
                if (groupModel != null) {
                    DbColDesc colDesc = null;
                    String mappingName = null;
                    while (groupModel != null) {
                        colDesc = groupModel.getPreprocess();
                        if (colDesc != null) {
                            mappingName = colDesc.getColName();
                            ReportTools.addMappingNames(ret, mappingName);
                        }

                        colDesc = groupModel.getReprocess();
                        if (colDesc != null) {
                            mappingName = colDesc.getColName();
                            ReportTools.addMappingNames(ret, mappingName);
                        }
                        groupModel = groupModel.nextToMe();
                    }
                }
            }
        } catch (JRScheduleException rse) {
            if (JRLog.isError(2)) {
                JRLog.error(2, rse);
            }
        }
        return ret;
    }

    /**
     * Group level values taken at index 0 of the container's formula queue.
     */
    public Vector getCurrGroupLevelValue(JetRptDataContainer rptDataContainer) {
        FormulaQueue fq = this.getFormulaQueue(rptDataContainer);
        return ReportTools.getGroupLevelValue(fq, 0);
    }


    /**
     * @param subReport JetRptSubReport
     * @return boolean
     */
    private boolean isSubReportShared(JetRptSubReport subReport) {
        ReportViewCenter mainViewCenter = null;
        JRptSetEngine rptSetEngine = getRptSetEngine();
        if (rptSetEngine instanceof JSubRptSetEngine) {
            JReportEngine mainViewEngine = ((JSubRptSetEngine) rptSetEngine).getMainViewEngine();
            mainViewCenter = mainViewEngine.getReportViewCenter();
        } else {
            mainViewCenter = rptViewCenter;
        }

        String subKey;
        if (this instanceof JSubReportEngine) {
            subKey = this.toString() + "_" + subReport.getInstName();
        } else {
            subKey = subReport.getInstName();
        }
        return mainViewCenter.isShared(subKey);
    }

    /**
     * @param subReport JetRptSubReport
     * @return JSubReportEngine
     * @throws JRSubReportMissedException
     */
    public JSubReportEngine getSubReportEngine(JetRptSubReport subReport) throws JRSubReportMissedException {
        JSubReportEngine engine = null;
        boolean isShare = isSubReportShared(subReport);
        if (!isShare) {
            engine = rptViewCenter.getSubReportEngine(subReport.getInstName());
        } else {
            isShare = true;
            ReportViewCenter mainViewCenter = null;
            JRptSetEngine rptSetEngine = getRptSetEngine();
            if (rptSetEngine instanceof JSubRptSetEngine) {
                JReportEngine mainViewEngine = ((JSubRptSetEngine) rptSetEngine).getMainViewEngine();
                mainViewCenter = mainViewEngine.getReportViewCenter();
            } else {
                mainViewCenter = rptViewCenter;
            }
            engine = mainViewCenter.getSharedSubReportEngine(subReport);
        }

        if (engine == null) {
            checkMissedSubReport(subReport, isShare);
        }
        return engine;
    }

    /**
     * Throws the missed subreport exception recorded in the main report center, if any.
     * 1. for a shared subreport, the lookup key is the main report set's path plus the subreport's report set name
     * 2. for a not shared subreport, the lookup key is the subreport's instance name
     *
     * @param subReport JetRptSubReport
     * @param isShare   boolean
     */
    private void checkMissedSubReport(JetRptSubReport subReport, boolean isShare) throws JRSubReportMissedException {
        ReportViewCenter mainViewCenter = null;
        JRptSetEngine rptSetEngine = getRptSetEngine();
        if (rptSetEngine instanceof JSubRptSetEngine) {
            JReportEngine mainViewEngine = ((JSubRptSetEngine) rptSetEngine).getMainViewEngine();
            mainViewCenter = mainViewEngine.getReportViewCenter();
        } else {
            mainViewCenter = rptViewCenter;
        }

        ReportCenter mainReportCenter = mainViewCenter.getRptCenter();
        if (isShare) {
            String subRptSetName = subReport.reportSet.get();
            JRptSetEngine mainRptSetEngine = mainViewCenter.getReportViewEngine().getRptSetEngine();
            String path = mainRptSetEngine.getReportSet().getPath();
            String subFullRptSetName = path + subRptSetName;
            Exception e = mainReportCenter.getMissedSharedSubReportException(subFullRptSetName);
            if (e != null) {
                throw new JRSubReportMissedException(220051, e);
            }
        } else {
            Exception e = mainReportCenter.getMissedNoSharedSubReportException(subReport.getInstName());
            if (e != null) {
                throw new JRSubReportMissedException(220051, e);
            }
        }
    }


    /**
     * Tests whether breakName matches the group of the object's group panel or one of the groups above it.
     *
     * @param obj       JetObject
     * @param breakName String
     * @return boolean
     */
    public boolean checkBreakNameValidationInTemplate(JetObject obj, String breakName) {
        boolean ret = false;

        JetRptSection sec = getSectionByObject(obj);
        if (sec != null && sec.getParent() != null && sec.getParent() instanceof JetRptGroupPanel) {

            JetRptGroupPanel gPanel = (JetRptGroupPanel) sec.getParent();
            GroupModel g = null;
            String grpFld = "";
            JetRptDataContainer container = getContainerByObject(obj);
            if (container != null) {
                ContainerInfo containerInfo = rptViewCenter.getContainerInfo(container.getInstName());
                if (containerInfo != null) {
                    g = containerInfo.getGroupModel();
                    grpFld = JGroupInitializer.getBasedGroupByInfofromGroupPanel(gPanel,
                            universe, containerInfo.getDataSourceName(),
                            containerInfo.getQueryName(),
                            containerInfo.getBLName());
                }
            }
            if (grpFld != null && grpFld.trim().length() > 0 && g != null) {
                String name = null;
                while (true) {
                    name = g.getFullGroupByName();
                    if (name.equals(grpFld) || name.startsWith(grpFld + AggDesc.delim)
                            || grpFld.startsWith(name + AggDesc.delim)) {
                        break;
                    }
                    g = g.nextToMe();
                    if (g == null) {
                        break;
                    }
                }
                while (g != null) {
                    name = g.getFullGroupByName();
                    if (name.equals(breakName) || name.startsWith(breakName + AggDesc.delim)
                            || breakName.startsWith(name + AggDesc.delim)) {
                        ret = true;
                        break;
                    }
                    g = g.prevGroupModel();
                }
            }
        }
        return ret;
    }

    /**
     * @param rptDataContainer JetRptDataContainer
     * @param group            Group
     * @return int
     * @throws JRScheduleException
     * @throws JRStopEngineException
     */
    public int getQueryIndex(JetRptDataContainer rptDataContainer, Group group) throws JRScheduleException, JRStopEngineException {
        return gtAccessor.getQueryIndex(rptDataContainer, group);
    }


    /**
     * Needs the GTAccessor; the fitting container's current query id, -1 when there is none.
     */
    public int getQueryId(JetRptDataContainer rptDataContainer) throws JRScheduleException, JRStopEngineException {
        long start = 0L;
        if (JRLog.isTrace(5)) {
            start = System.currentTimeMillis();
        }

        JetRptDataContainer fitContainer = this.checkDataContainer(rptDataContainer);
        int ret = -1;

        ret = gtAccessor.getCurrQueryId(fitContainer);

        if (JRLog.isTrace(5)) {
            long curTime = System.currentTimeMillis();
            JRLog.trace(5, 5225019, new Object[]{this.name(), rptDataContainer.getInstName(), new Integer(ret), new Long((curTime - start)).toString()});
        }


        return ret;
    }

    /**
     * @param rptDataContainer JetRptDataContainer
     * @param queryId          int
     * @return int   the query index, never -1
     */
    public int getQueryIndex(JetRptDataContainer rptDataContainer, int queryId) throws JRScheduleException, JRStopEngineException {
        int index = -1;
        long start = 0L;

        if (JRLog.isTrace(5)) {
            start = System.currentTimeMillis();
        }

        if (gtAccessor != null) {
            index = gtAccessor.getQueryIndex(rptDataContainer, queryId);
        }

        if (index == -1) {
            throw new JRScheduleException(225025,
                    new Object[]{rptDataContainer.getInstName(), new Integer(queryId)}, null);
        }


        if (JRLog.isTrace(5)) {
            long curTime = System.currentTimeMillis();
            JRLog.trace(5, 5225021,
                    new Object[]{this.name(), rptDataContainer.getInstName(), new Integer(queryId), new Integer(index), new Long((curTime - start)).toString()});
        }

        return index;
    }


    /**
     * Gathers the link or detail container for this report set type and checks it against the
     * container's query parameters.
     */
    protected boolean canCacheFilter(JetRptDataContainer container) {
        Vector subLinkList = new Vector();
        getRptSubLinkContainers(subLinkList);
        return canCachedParamValue(container, subLinkList);
    }


    public void getRptSubLinkContainers(List subLinkContainers) {
        if (getType() == 1) {
            if (this.linkContainer != null) {
                subLinkContainers.add(this.linkContainer);
            }
        } else if (getType() == 2) {
            if (this.detailContainer != null) {
                subLinkContainers.add(this.detailContainer);
            }
        }
    }

    /**
     * False when a link column is a report parameter that the data set's query also uses. Example:
     * link column "region" with parameter REGION used in the query gives false. No links, or a
     * query using no parameters, gives true.
     */
    public boolean canCachedParamValue(JetRptDataContainer rptDataContainer, List subLinkContainers) {
        boolean ret = true;
        if (subLinkContainers == null || subLinkContainers.size() == 0) {
            return ret;
        }

        Vector paramsInSubQuery = null;

        JetRptDataSet dataSet = (JetRptDataSet) ReportTools.getDataSet(rptDataContainer);
        if (dataSet != null) {
            paramsInSubQuery = this.getRptSetEngine().getParamNamesUsedInQuery(dataSet.getDataSourceName(), dataSet.getQueryName());
        }

        if (paramsInSubQuery == null || paramsInSubQuery.size() == 0) {
            return ret;
        }

        JSubLinkContainer subLinkContainer = null;
        JDetailContainer detailContainer = null;
        for (int i = 0; i < subLinkContainers.size(); i++) {
            Object linkObj = subLinkContainers.get(i);
            if (linkObj instanceof JSubLinkContainer) {
                subLinkContainer = (JSubLinkContainer) linkObj;

                List subLinks = subLinkContainer.getSubLinks();
                for (int j = 0; j < subLinks.size(); j++) {
                    DbValueComparer opt = (DbValueComparer) subLinks.get(j);
                    String colName = opt.getColumnName().toUpperCase();
                    if (this.getParameters().containsKey(colName)) {
                        if (paramsInSubQuery.contains(colName)) {
                            return false;
                        }
                    }
                }
            } else if (linkObj instanceof JDetailContainer) {
                detailContainer = (JDetailContainer) linkObj;

                Map paramValues = detailContainer.getParamValues();
                if (paramValues != null && paramValues.size() > 0) {
                    String[] paramNames = (String[]) paramValues.keySet().toArray(new String[0]);
                    for (int j = 0; j < paramNames.length; j++) {
                        String colName = paramNames[j].toUpperCase();
                        if (this.getParameters().containsKey(colName)) {
                            if (paramsInSubQuery.contains(colName)) {
                                return false;
                            }
                        }
                    }
                }
            }
        }

        return ret;
    }

    String getRptEngineInfo() {
        return getRptInfo() + this;
    }

    /**
     * Formats as "(report set instance /report display name)", for example "(rs1 /Sales)".
     */
    String getRptInfo() {
        String rptSetInstName = getRptSetInstName();
        String rptDisName = rptReport == null ? null : rptReport.getDisplayName();
        return "(" + rptSetInstName + " /" + rptDisName + ")";
    }

    @Override
    public String name() {
        return "[MainEngine " + getRptEngineInfo() + "]: ";
    }

    /**
     * A null class gives null, and instantiation failures are logged and give null.
     */
    public JavaFormula buildJavaFormula(Class javaFormulaClass) throws JRScheduleException {
        JavaFormula ret = null;
        Exception jfException = null;
        try {
            if (javaFormulaClass != null) {
                ret = (JavaFormula) javaFormulaClass.newInstance();
            }
        } catch (InstantiationException ie) {
            jfException = ie;
        } catch (IllegalAccessException iae) {
            jfException = iae;
        } finally {
            if (jfException != null) {
                if (JRLog.isError(2)) {
                    JRLog.error(2, jfException);
                }
            }
        }
        return ret;
    }

    public String getEngineKeyWord() {
        return rptViewCenter.getEngineKeyWord();
    }

    /**
     * -1 for a cross tab without a data set; a data set center must exist for one that has.
     */
    public int getCubeQueryId(JetRptCTCrossTab crosstab) {
        int ret = -1;
        DataSet dataSet = ReportTools.getDataSet(crosstab);
        if (dataSet != null) {
            String dataSetName = dataSet.getName();
            ReportSetCenter rptSetCenter = this.getReportSetCenter();
            DataSetCenter dataSetCenter = rptSetCenter.getDataSetCenter(dataSetName);
            ret = dataSetCenter.getCubeQueryId();
        }
        return ret;
    }

    public boolean canGetCubeCursor(String dcinsname) {
        ContainerInfo containerInfo = rptViewCenter.getContainerInfo(dcinsname);
        if (containerInfo != null) {
            return containerInfo.isCubeAble();
        }
        return false;
    }

    public CubeCursor getCubeViewCursor(JetRptCTCrossTab crosstab) throws JRScheduleException, JRStopEngineException {
        return cursorAccessor.getCubeViewCursor(crosstab);
    }

    private DimensionNameManager getDimNameManager(DataSet dataSet) {
        ReportViewCenter rptViewCenter = this.getReportViewCenter();
        return rptViewCenter.getDimensionNameManager(dataSet.getName());
    }

    public String getMappingNameByDimName(DataSet dataSet, String dimName) {
        DimensionNameManager dimNameManager = getDimNameManager(dataSet);
        return dimNameManager.getMappingNameByDimName(dimName);
    }

    public String getDimNameByMappingName(DataSet dataSet, String mappingName) {
        DimensionNameManager dimNameManager = getDimNameManager(dataSet);
        return dimNameManager.getDimNameByMappingName(mappingName);
    }


    // get all the value concerned field in the view
    public JDbBufferData getValueList(JetRptDataContainer rptDataContainer, String mappingName,
                                      boolean bOriginal, boolean bIncludeNull) throws JRScheduleException, JRStopEngineException {
        JDbBufferData ret = null;

        try {
            JetRptDataContainer fitDataContainer = this.checkDataContainer(rptDataContainer);
            if (fitDataContainer == null) {
                return ret;
            }
            ContainerInfo containerInfo = getContainerInfo(fitDataContainer.getInstName());
            List queryIds = null;
            if (!bOriginal) {
                queryIds = this.getCurQueryIds(rptDataContainer);
            } else {
                queryIds = getComponentQueryIds(rptDataContainer);
            }

            if (queryIds != null && queryIds.size() > 0) {
                // For HDS data the first branch equal to the key, starting with the key and ".",
                // or blank is chosen; when none matches, the last branch stays. Example: key
                // "Orders" with branches [Customers, Orders.Items] picks Orders.Items.
                String branchName = "";
                if (containerInfo.dataSetType == ContainerInfo.DATASET_HDS) {
                    String key = ReportTools.getAvailableBranch(mappingName, containerInfo.getFldToBranch(), containerInfo.getFmlToBranch());
                    Vector branchNames = containerInfo.getBranchNames();
                    if (branchNames != null) {
                        for (int j = 0; j < branchNames.size(); j++) {
                            branchName = (String) branchNames.elementAt(j);
                            if (branchName.startsWith(key + ".") || branchName.equals(key) || (branchName.trim().length() == 0) || (key.trim().length() == 0)) {
                                break;
                            }
                        }
                    }
                }

                // ----------------------------------------------
                // ---1. non-HDS container for original value list
                // ----------------------------------------------
                if (containerInfo.dataSetType != ContainerInfo.DATASET_HDS && bOriginal) {
                    int[] qids = new int[queryIds.size()];
                    for (int i = 0; i < qids.length; i++) {
                        qids[i] = ((Integer) queryIds.get(i)).intValue();
                    }
                    ret = getDataService().getValueList(qids, mappingName, bIncludeNull);
                    return ret;
                }
                // 2. otherwise
                else {
                    int size = queryIds.size();
                    Group[] groups = new Group[size];
                    GroupModel[] leafGMs = new GroupModel[size];
                    for (int i = 0; i < size; i++) {
                        int id = ((Integer) queryIds.get(i)).intValue();
                        JQuery query = this.getDataService().getQuery(id);
                        groups[i] = this.getDataService().getResult(id);

                        // Each group tree must be complete before values are read; a stop during
                        // the wait throws.
                        groups[i].waitWholeReady();
                        if (this.isStopping()) {
                            if (JRLog.isTrace(5)) {
                                JRLog.trace(5,
                                        this.name() + " STOP In JReportEngine.getValueList.");
                            }
                            throw new JRStopEngineException(225026, new String[]{"engine is stopped when getting value list."}, null);
                        }

                        GroupModel rootGM = groups[i].getGroupModel();
                        if (containerInfo.dataSetType == ContainerInfo.DATASET_HDS) {
                            Hashtable groupables = ((JHDSQuery) query).getRecordModel().getGroupables();
                            // The branch's own leaf model is used when the HDS record model has
                            // one, else the root's leaf.
                            LeafGroupList leaf = (LeafGroupList) groupables.get(branchName);
                            if (leaf != null) {
                                leafGMs[i] = leaf.getLeafModel();
                            }
                            else {
                                leafGMs[i] = rootGM.getLeaf();
                            }
                        } else {
                            leafGMs[i] = rootGM.getLeaf();
                        }
                    }

                    if (bOriginal) {
                        ret = GroupTool.getOriginalValueList(groups, leafGMs, mappingName, bIncludeNull);
                        return ret;
                    } else {
                        ret = GroupTool.getValueList(groups, leafGMs, mappingName, bIncludeNull);
                        return ret;

                    }
                }
            } else {
                return null;
            }

        } catch (DSException dse) {
            throw new JRScheduleException(225001,
                    new String[]{" DataContainer ["
                            + rptDataContainer.getInstName() + "]"}, dse);
        }
    }

    private List getComponentQueryIds(JetRptDataContainer rptDataContainer) throws JRScheduleException {
        JetRptDataContainer fitDataContainer = this.checkDataContainer(rptDataContainer);
        return gtAccessor.getComponentQueryIds(fitDataContainer);
    }

    public List getCurQueryIds(JetRptDataContainer rptDataContainer) throws JRScheduleException {
        JetRptDataContainer fitDataContainer = this.checkDataContainer(rptDataContainer);
        return gtAccessor.getCurQueryIds(fitDataContainer);
    }


    /**
     * Null without an accessor. Holding asks for component query ids, otherwise group query ids.
     */
    public List getQueryIds(JetRptDataContainer rptDataContainer, boolean isHolding) throws JRScheduleException {
        if (gtAccessor == null) {
            return null;
        }
        JetRptDataContainer fitDataContainer = this.checkDataContainer(rptDataContainer);
        return isHolding ? gtAccessor.getComponentQueryIds(fitDataContainer) : gtAccessor.getGroupQueryIds(fitDataContainer);
    }

    /**
     * The cube cursor is closed only when not holding; the accessor closes the component or the
     * group query to match.
     */
    public void closeQuerysForSelf(String DCName, boolean isHolding) throws JRScheduleException {
        if (this.cursorAccessor != null && !isHolding) {
            cursorAccessor.closeCubeViewCursor(DCName);
        }

        if (this.gtAccessor != null) {
            if (isHolding) {
                gtAccessor.closeComponentQuery(DCName);
            } else {
                gtAccessor.closeGroupQuery(DCName);
            }

        }

    }


    public void closeAllGroups() {
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, this.name() + "closeAllGroups() begin at:" + new Timestamp(System.currentTimeMillis()));
        }

        if (gtAccessor != null) {
            gtAccessor.closeAllGroups();
        }

    }
    
    /**
     * Outside DHTML, releases the container's current group query and, for uncached data, its raw
     * query and dependent child groups. It records the largest sizes seen first. Containers bound
     * to on-screen filter controls, directly or through their fitting container, keep their
     * resources.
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
		    if (htDcToFilterControls != null) {
			String instName = fitContainer.getInstName();
			if (htDcToFilterControls.containsKey(instName)) {
			    return;
			} else {
			    Enumeration e = htDcToFilterControls.keys();
			    while (e.hasMoreElements()) {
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
			    // Only the largest size is kept. Example: a group using 400 with a recorded 250
			    // raises the maximum to 400.
			    if (gSize > maxGsize) {
				containerInfo.setMaxGSize(gSize);
			    }
			    // free current group query's resource
			    IntVector gIdsWithSameRid = gtAccessor.closeDataBuffer(rptDataContainer.getInstName(),
				    currQid, rid);
			    containerInfo.setCurrQid(-1);

			    // The raw query is released only for uncached data: children's groups on the same
			    // raw query go first, then the local raw query.
			    if (rid != -1 && !bCache) {
				// get the max Resource Size to be used by
				// current template
				int maxRsize = containerInfo.getMaxRSize();
				int rSize = getDataService().getDataCacheInfo(rid).getUsedMemory();
				if (rSize > maxRsize) {
				    containerInfo.setMaxRSize(rSize);
				}
				// free child's group query resource which
				// depended on current raw querys
				if (gIdsWithSameRid != null && gIdsWithSameRid.size() > 0) {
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
     * Only direct children that inherit data and are cached in the template are checked. It
     * returns as soon as closing a buffer leaves no group ids on the raw query.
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
     * Like freeCurrentGroupResource for a given query id, but without the filter-control check or
     * the inherit and filter tests; the raw query goes only when the result is not cached.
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
			containerInfo.setMaxRSize(rSize);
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
     * The group argument is ignored; the container's current group is freed.
     */
    public void freeGroupResource(JetRptDataContainer rptDataContainer, Group group) {
	freeCurrentGroupResource(rptDataContainer);
    }

    /**
     * Sets the stop flag first, so waiters and running loops see it. It then stops the
     * communicator and stream engine, the shared and exclusive sub engines and the accessor, and
     * interrupts the group thread. A security failure on interrupt only drops the thread
     * reference.
     */
    @Override
    public void stop() {
	setStopFlag();
	long start = 0;
	if (JRLog.isTrace(5)) {
	    start = System.currentTimeMillis();
	    JRLog.trace(5, name() + " Stop In JReportEngine!!! Begin at:" + new Timestamp(start));
	}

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

    /**
     * Stops only the stream engine; no flags are changed and groups keep building.
     */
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
     * Clears sub engines and drops both accessors, then sets the error flag and clears the stop
     * flag. Waiters are released, and since canUsed stays true a later start is possible.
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
	    setErrorFlag();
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
		// Only the main engine owns the communicator, the stream engine and the runtime table it
		// shares with sub engines.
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
		// The thread group is destroyed only when no thread in it is active; the reference is
		// dropped either way.
		if (group != null) {
		    if (!group.isDestroyed()) {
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
     * Lets start and restart run again after clear; waiters are woken to re-check.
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
     * This engine's group threads, its stream engine's threads, and the threads of every sub
     * engine, collected recursively.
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

    /**
     * Read from the report set engine on each call; type 1 selects link handling and type 2
     * master-detail handling throughout this class.
     */
    public int getType() {
	JRptSetEngine rptSetEngine = getRptSetEngine();
	return rptSetEngine.getType();
    }

    /**
     * Follows getMainEngine until an engine that is not a sub report engine is reached.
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
     * Only section objects and new tables are looked up; null when the parse engine has no
     * parameters.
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
     * A result counts as cached when the template allows it. The exception is a non-inheriting
     * container with its own data set parameters, when the accessor says this query's parameter
     * values prevent caching.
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
	
	//设置当前model的模板（不需要再创建新的model）
	public synchronized void updateRptTemplateAbso(JetRptReport rptReport) {
		if (JRLog.isTrace(5))
	      JRLog.trace(5, name() + " *** updateRptTemplateAbso in report enigne ( " + EngineTools.printObject(rptReport) + " )");
	    if (this.rptReport != rptReport) 
	      this.rptReport = rptReport; 
	    if (JRLog.isTrace(5))
	      JRLog.trace(5, name() + " *** the current report template in report enigne after updateRptTemplateAbso is: " + 
	          " rptReport = " + EngineTools.printObject(this.rptReport) + ", rptReport_Run = " + 
	          EngineTools.printObject(this.rptReport_Run));
	}


	/**
	 * Each info with a container is expanded through parseContainer into the containers and data
	 * levels to process again.
	 */
	public ActionRelationInfo[] doActionInfo(ActionRelationInfo[] infos) throws JRScheduleException, JRStopEngineException 
	{
		Vector parseInfos = new Vector();
		for(int i=0;i<infos.length;i++){
			JetRptDataContainer container = infos[i].getContainer();
			if(container != null){
				int dataLevel = infos[i].getDataLevel();
				parseContainer(container, dataLevel, parseInfos);
			}
		}
		return (ActionRelationInfo[]) parseInfos.toArray(new ActionRelationInfo[0]);
	}
	
	/**
	 * Finds the removed container's parent in the old template, either its recorded parent or the
	 * container whose included list names it. It queues both data levels for the removed
	 * container, each descendant and that parent, then checks the parent against its own parent.
	 */
	public Vector parseTemplate(JetRptDataContainer rmDataContainer, JetRptDataContainer addDataContainer)throws JRScheduleException, JRStopEngineException{
		Vector ret = new Vector();
		/*
		 * 1. get parent DC
		 * 2. remove Dc
		 */
		String rmDcName = rmDataContainer.getInstName();
		String addDcName = addDataContainer.getInstName(); 
		String[] conInstName = getAllDataContainerNodes();  
		ContainerInfo containerInfo = null;
		String dataContainerName = null; 
		String pDcName = null;
		for (int i = 0; i < conInstName.length; i++) {
			dataContainerName = conInstName[i];
			containerInfo = rptViewCenter.getContainerInfo(dataContainerName);
			if (containerInfo == null) 
				throw new JRScheduleException(225005,new String[]{dataContainerName}, null);
			String name = containerInfo.getContainer().getInstName();
			if (name.equals(rmDcName)) {
				if (containerInfo.getParentContainer() != null) {
					pDcName= containerInfo.getParentContainer().getInstName();
				}
				break;
			}
			if (containerInfo.includingDC.contains(rmDcName)) {
				pDcName= containerInfo.getContainer().getInstName();
				break;
			}
		}
		//==============remove old Dc::===================
		ret.addElement(new ActionRelationInfo(rmDataContainer,ActionRelationInfo.DataLevel_R1));
		ret.addElement(new ActionRelationInfo(rmDataContainer,ActionRelationInfo.DataLevel_R2));
		String[] childInstNames = rptViewCenter.getDescendant(rmDcName);
		JetRptDataContainer childDataContainer = null;
		for(int i=0;i<childInstNames.length;i++){
			childDataContainer = (JetRptDataContainer) rmDataContainer.nameToObject(childInstNames[i]);
			ret.addElement(new ActionRelationInfo(childDataContainer,ActionRelationInfo.DataLevel_R1));
			ret.addElement(new ActionRelationInfo(childDataContainer,ActionRelationInfo.DataLevel_R2));
        }
		JetRptDataContainer parContainer = null;
		if(pDcName != null){
			parContainer = (JetRptDataContainer) rptReport.nameToObject(pDcName);
			ret.addElement(new ActionRelationInfo(parContainer,ActionRelationInfo.DataLevel_R1));
			ret.addElement(new ActionRelationInfo(parContainer,ActionRelationInfo.DataLevel_R2));
			ContainerInfo pContainerInfo = rptViewCenter.getContainerInfo(pDcName);	
			JetRptDataContainer ppContainer = pContainerInfo.getParentContainer();
			parseContainer(ppContainer, parContainer,true);
		}
		return ret;

	}

	
	/**
	 * Compares the container's place in the old template with the new one. status1 means it was
	 * only included in another container. status2 means checkDataContainerNode rejects it in the
	 * new template. The cases decide whether the container, its parent at level R1, or both are
	 * queued.
	 */
	public void parseContainer(JetRptDataContainer container,int dataLevel,Vector parseInfos)throws JRScheduleException, JRStopEngineException {
		Vector ret = parseInfos;
		String dcName = container.getInstName();
		String pDcName = null;
		boolean status1 = false; 
		String[] conInstName = getAllDataContainerNodes();  
		ContainerInfo containerInfo = null;
		String dataContainerName = null;
		
		/*1.要添加的INSTNAME在原来的TEMPLATE是否存在*/
		boolean canBeFindBefore = false; 
		boolean canBeFindAfter = false; 
		
		for (int i = 0; i < conInstName.length; i++) {
			dataContainerName = conInstName[i];
			containerInfo = rptViewCenter.getContainerInfo(dataContainerName);
			if (containerInfo == null) 
				throw new JRScheduleException(225005,new String[]{dataContainerName}, null);
			String name = containerInfo.getContainer().getInstName();
			if (name.equals(dcName)) {
				status1 = false;
				if (containerInfo.getParentContainer() != null) {
					pDcName= containerInfo.getParentContainer().getInstName();
				}
				canBeFindBefore = true;
				break;
			}
			if (containerInfo.includingDC.contains(dcName)) {
				status1 = true;
				pDcName= containerInfo.getContainer().getInstName();
				canBeFindBefore = true;
				break;
			}
		}
		/*2.要添加的INSTNAME在现在的TEMPLATE是否存在*/
		boolean status2 = false;
		if(rptReport.nameToObject(dcName) != null){
			canBeFindAfter = true;
		}

		if(canBeFindAfter){
			status2 = !checkDataContainerNode(container, true,true);
		}
		
		JetRptDataContainer parContainer = null;
		if(pDcName != null){
			parContainer = (JetRptDataContainer) rptReport.nameToObject(pDcName);
		}else if(canBeFindAfter && !canBeFindBefore){
			parContainer = ObjectLogicFactory.getDataContainerLogic().getDataContainer(container,true);
			parContainer = checkDataContainer(parContainer);
		}
		boolean bFromParentDC = false;
		// decide which containers and data levels have to be processed again
		if(canBeFindBefore){
			if(canBeFindAfter){
				if(dataLevel == ActionRelationInfo.DataLevel_R1){
					if(!status1){
						if(status2){
							ret.addElement((new ActionRelationInfo(container,ActionRelationInfo.DataLevel_R2)));
							ret.addElement((new ActionRelationInfo(parContainer,ActionRelationInfo.DataLevel_R1)));
							bFromParentDC = true;
						}else{
							ret.addElement((new ActionRelationInfo(container,ActionRelationInfo.DataLevel_R1)));
						}
					}else{
						if(!status2){
							ret.addElement((new ActionRelationInfo(parContainer,ActionRelationInfo.DataLevel_R1)));
							bFromParentDC = true;
						}
					}
		        }else if(dataLevel == ActionRelationInfo.DataLevel_R2){ 
					if(!status1){
						if(status2){
							ret.addElement((new ActionRelationInfo(container,ActionRelationInfo.DataLevel_R2)));
							ret.addElement((new ActionRelationInfo(parContainer,ActionRelationInfo.DataLevel_R1)));
							bFromParentDC = true;
						}else{
							ret.addElement((new ActionRelationInfo(container,ActionRelationInfo.DataLevel_R2)));
						}
					}else{
						if(!status2){
							ret.addElement((new ActionRelationInfo(parContainer,ActionRelationInfo.DataLevel_R1)));
							bFromParentDC = true;
						}else{
							ret.addElement((new ActionRelationInfo(parContainer,ActionRelationInfo.DataLevel_R1)));
							bFromParentDC = true;
						}
					}
		        }
			}else{
				if(!status1){
					ret.addElement((new ActionRelationInfo(container,ActionRelationInfo.DataLevel_R2)));
				}
		        bFromParentDC = true;
			}
		}else if(canBeFindAfter && status2){
			ret.addElement((new ActionRelationInfo(parContainer,ActionRelationInfo.DataLevel_R1)));
			bFromParentDC = true;
		}
	}

	
	/**
	 * The cross-tab formula queue of the fitting container; errors are logged and give null.
	 */
	public Hashtable getCtFormulaQueue(JetRptDataContainer rptDataContainer) {
		Hashtable fq = null;
		try {
			JetRptDataContainer fitContainer = checkDataContainer(rptDataContainer);
			ContainerInfo containerInfo = getContainerInfo(fitContainer.getInstName());
			if (containerInfo != null) 
				fq =  containerInfo.getCTFldFmlQueue();
		} catch (JRScheduleException rse) {
			if (JRLog.isError(2))
			  JRLog.error(2, rse);
		}
		return fq;
	}
	/**
	 * Data set parameters come from this report set center and query parameters from the main
	 * report set's center; the lists are joined as they are.
	 */
	private Vector getDataSetQueryParamNames(String dataSetName,String dataSourceName,String queryName)throws JRScheduleException{
		Vector ret = new Vector();
		JRptSetEngine rptSetEngine = getRptSetEngine();
		Vector v = null;
		if(dataSetName != null){
			ReportSetCenter rptSetCenter = rptSetEngine.getReportSetCenter();
			String[] params = rptSetCenter.getDataSetParamsWithCache(dataSetName);
			if(params != null){
				ret.addAll(Arrays.asList(params));
			}
		}	
		if(dataSourceName != null && queryName != null){
			ReportSetCenter rptSetCenter = rptSetEngine.getMainRptSetEngine().getReportSetCenter();
			String[] params = rptSetCenter.getQueryParamsWithCache(dataSourceName, queryName);
			if(params != null){
				ret.addAll(Arrays.asList(params));
			}
		}			
		return ret;
	}

	
	public List getCurrValue(String compName) {
		return rptViewCenter.getCurrValue(compName);
	}
	
	private void clearhtParamFormEnv(){
		htParamFormEnv.clear();
	}
	

	
	/**
	 * Drops cached environments of forms that do not target other reports and use any listed
	 * parameter. Names are compared upper-cased, so callers pass upper-case names. Example:
	 * ["REGION"] removes a form using "Region".
	 */
	public void removeParamFormCatch(Vector<String> paramNames) {
		Vector<String> shouldClearParamFormInstNames = new Vector<String>(2);
		for(String paramFormInstName : htParamFormEnv.keySet()){
			JetRptParamForm form = (JetRptParamForm)rptReport.nameToObject(paramFormInstName);
			if(form.isTargetOthers()){
				continue;
			}
			for(JetRptRefParameterField pf : form.getUsedRefParameterFields()){
				if(paramNames.contains(pf.param.get().toUpperCase())){
					shouldClearParamFormInstNames.add(paramFormInstName);
					break;
				}
			}
		}
		for(String s : shouldClearParamFormInstNames){
			htParamFormEnv.remove(s);
		}
	}
	
	/**
	 * Cached per form instance name until initRun or removeParamFormCatch clears it. It is built
	 * from RSD info, from bursting RSD, from the target reports for forms targeting others, or
	 * from this report set with current values. An unknown form gives null.
	 */
	public ParameterFormEnv getParameterFormEnv(String paramFormInstName)throws JRScheduleException{
		JetRptParamForm form = (JetRptParamForm)getReport().nameToObject(paramFormInstName);
		if(form == null){
			return null;
		}
		RuntimeEnv runtimeEnv = getRunTimeEnv();
		JRptSetEngine rptSetEngine = getRptSetEngine();
		if(!htParamFormEnv.containsKey(paramFormInstName)){
			ParameterFormEnv fenv;
			if(rptSetEngine.isRsd()){
				fenv = ParameterFormEnvFactory.createParameterFormEnv(rptSetEngine.getRSDInfo(), getReportViewCenter().getRptCenter().getRptSetCenter().getRsdIndex(), rptReport.getInstName(), paramFormInstName, getParamFormParameters(form), runtimeEnv, rptSetEngine.getDataService(), rptSetEngine.getCatalogKey());
			}else if(rptSetEngine.isBurstingRsd()){
				fenv = ParameterFormEnvFactory.createParameterFormEnv(rptSetEngine.getBurstingRSDProvidor(), getReportViewCenter().getRptCenter().getRptSetCenter().getRsdIndex(), rptReport.getInstName(), paramFormInstName, getParamFormParameters(form), runtimeEnv, rptSetEngine.getDataService(), rptSetEngine.getCatalogKey());
			}else if(form.isTargetOthers()){
				fenv = ParameterFormEnvFactory.createParameterFormEnv(universe, getReportSetByOthersParamForm(form), runtimeEnv, getRptSetEngine().getDataService(), getRptSetEngine().getCatalogKey());
			}else{
				fenv = ParameterFormEnvFactory.createParameterFormEnv(universe, getReport().getReportset(), runtimeEnv, getParamFormParameters(form), getCurrentEngineParameters(), getRptSetEngineParams(),getRptSetEngine().getDataService(), getRptSetEngine().getCatalogKey());
			}
			htParamFormEnv.put(paramFormInstName, fenv);
		}
		return htParamFormEnv.get(paramFormInstName);
	}
	
	private Vector<ParamDesc> getRptSetEngineParams(){
		return getRptSetEngine().getParameters();
	}
	
	/**
	 * Collects the target report sets of the form and combines them with their sub reports into
	 * one report set.
	 */
	private JetRptReportSet getReportSetByOthersParamForm(JetRptParamForm form){
		List<String> targetRptNames = form.getTargetReports();
		List<JetRptReportSet> rpts = new Vector<JetRptReportSet>();
		ReportSetProvider rsp = getRptSetEngine().getReportSetProvider();
		for(String rpt : targetRptNames){
			rpts.add(rsp.getReportSet(rpt));
		}
		JetRptReportSet ret = ReportTools.createReportsetWithSubs(universe, rpts);
		return ret;
	} 
	
	private Vector<String> getParamFormParameters(JetRptParamForm form){
		Vector<String> ret = new Vector<String>(0);
		List<JetRptRefParameterField> list = form.getUsedRefParameterFields();
		for(JetRptRefParameterField f : list){
			ret.add(f.param.get());
		}
		return ret;
	}
	
	/**
	 * Values from the main engine's buffer whose names appear in the main report's parameter list;
	 * the main engine's paramsBuff must be set.
	 */
	private Vector<ParamDesc> getCurrentEngineParameters(){
		Vector<ParamDesc> ret = new Vector<ParamDesc>(0);
		String[] params = getRptSetEngine().getParametersInRpt(getMainReportEngine().rptReport.getInstName());
		Vector<String> paramsInRpt = new Vector<String>();
		for(String s : params){
			paramsInRpt.add(s.toUpperCase());
		}
		for(Object obj : getMainReportEngine().paramsBuff.values()){
			ParamDesc pd = (ParamDesc)obj;
			if(paramsInRpt.contains(pd.getName().toUpperCase()))ret.add(pd);
		} 
		return ret;
	}
	
	private RuntimeEnv getRunTimeEnv(){
		return new RuntimeEnvForParamFormEnv(getRptSetEngine());
	}
	
	/**
	 * Passes each call on to the report set engine; where name and portion are null when it has no
	 * engine environment.
	 */
	class RuntimeEnvForParamFormEnv implements RuntimeEnv{
		private JRptSetEngine rptSetEngine;
		public RuntimeEnvForParamFormEnv(JRptSetEngine setEngine){
			rptSetEngine = setEngine;
		}
		public IDynamicQueryInfoProvider getDynamicQueryInfoProvider() {
			return rptSetEngine.getIDynamicQueryInfoProvider();
		}
		public int getLimitedRecordNumber() {
			return rptSetEngine.getLimitedRecNum();
		}
		public Locale getLocale() {
			return rptSetEngine.getLocale();
		}
		public NLSApplyParam getNLSParam() {
			return rptSetEngine.getNLSParam();
		}
		public SecurityContext getSecurityContext() {
			return rptSetEngine.getSecurityContext();
		}
		public SecurityData getSecurityData() {
			return rptSetEngine.getSecurityData();
		}
		public String getUserName() {
			return rptSetEngine.getUserName();
		}
		public String getWhereName(String dataSourceName, String queryName) {
			EngineEnv engineEnv = rptSetEngine.getEngineEnv();
			String ret = null;
			if(engineEnv != null){
				ret = engineEnv.getWhereName(dataSourceName, queryName);
			}
			return ret;
		}
		public String getWherePortion(String dataSourceName, String queryName) {
			EngineEnv engineEnv = rptSetEngine.getEngineEnv();
			String ret = null;
			if(engineEnv != null){
				ret = engineEnv.getWherePortion(dataSourceName, queryName);
			}
			return ret;
		}
		
	}
	//for FilterControl 
	public void continueRunForFilterControl(String filterControlInstName) throws JRStopEngineException{
		streamEngine.continueRunForFilterControl(getMainReportEngine(), filterControlInstName);
	}
	
	/**
	 * Creates the data channel and filter-control managers on first use and reuses them
	 * afterwards.
	 */
	public List<String> getShouldClearFCs(OnScreenFilter osf,List<String> newValues) throws ConditionException, DSException, JRScheduleException{
		if(dataChannelManager == null){
			dataChannelManager = new DataChannelManager(dataService, gtAccessor);
		}
		if(fcWithDcManager == null){
			fcWithDcManager = new FcWithDcManager(universe, rptReport, htDcToFilterControls);
		}
		return OnScreenFilterTool.getShouldClearFCs(universe, rptReport, rptViewCenter, dataChannelManager, fcWithDcManager, osf, newValues);
	}
	
	/**
	 * Uses only the first filter entry: type 0 shows the column name, other types the
	 * business-logic node's display name. No entries give an empty string.
	 */
	public String getFilterControlDisplayName(JetRptFilterControl fc){
		List<OnScreenFilter.OSFEntry> entries = fc.getFilterEntries();
		if(entries.size() > 0){
			OnScreenFilter.OSFEntry entry = entries.get(0);
			if (entry.getDataResourceType() == 0) {
				return entry.getColumnName();
			} else {
				JBusinessLogic bl = getBusinessLogic(entry.getDataSourceName(), entry.getQueryName(), 
					entry.getDataResourceType());
				BLNode blnode = bl.get(entry.getBLColumnName());
				return blnode.getDisplayName(); 
			}
		}
		return "";
	}
	
    /**
     * With a dashboard environment, filter controls get their list from it and any other filter
     * throws. Otherwise the managers are created on first use and the list is computed from the
     * template and view center.
     */
    public synchronized JDbBufferData getValueList(OnScreenFilter osf,String displayMappingName,boolean bIncludeNull) throws JRScheduleException, JRStopEngineException, ConditionException, DSException {
    	DashboardEnv dashboardEnv = getRptSetEngine().getDashboardEnv();
		if(dashboardEnv != null){ 
			if(osf instanceof JetRptFilterControl){ 
				return dashboardEnv.getFilterControlValueList(((JetRptFilterControl)osf).getInstName());
			}else{
				throw new JRScheduleException(225033, null, null);
			}
		} 
		if(dataChannelManager == null){ 
			dataChannelManager = new DataChannelManager(dataService, gtAccessor);
		}
		if(fcWithDcManager == null){
			fcWithDcManager = new FcWithDcManager(universe, rptReport, htDcToFilterControls);
		}
		return OnScreenFilterTool.getValueList(universe, rptReport, rptViewCenter, dataChannelManager, fcWithDcManager, osf, displayMappingName, bIncludeNull);
    }

	/**
	 * A copy of the container's mapping fields; empty for an unknown container.
	 */
	public List<String> getUsedMappingNamesInDataContainer(String dcInstName) {
		Vector<String> ret = new Vector<String>();
		ContainerInfo cf = getContainerInfo(dcInstName);
		if(cf != null){
			Vector v = cf.mappingFlds;
			for(int i=0;i<v.size();i++){
				ret.add((String)v.get(i));
			}
		}
		return ret;
	}
	
	/**
	 * Needs the GTAccessor; null when the fitting container cannot be resolved.
	 */
	public JGroupQuery getGroupQuery(JetRptDataContainer rptDataContainer,int queryIndex)throws JRScheduleException, JRStopEngineException{
		JGroupQuery ret = null;
		JetRptDataContainer fitContainer = checkDataContainer(rptDataContainer);
		if (fitContainer!=null) {
			ret = gtAccessor.getGroupQuery(fitContainer,queryIndex);
		}
		return ret;
	}

	public IConditionControlExpander getConditionCtrlExpander() {
		ReportViewCenter  viewCenter = getReportViewCenter();
		return viewCenter == null ? null : viewCenter.getConditionCtrlExpander();
	}
    
} ////////////////~End of JReportEngine//////////////////
