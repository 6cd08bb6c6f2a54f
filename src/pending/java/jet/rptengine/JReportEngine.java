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

import timer.Clocker;

public class JReportEngine extends JEngineInitializer implements ReportEngine, Runnable,
		EngineInfo, tokenChecker{

	private boolean bEnd = false;
    private JetRptReport rptReport_Run = null;
    
    // Constants
    public final static int LAYOUT = 1;
	/**
	 * Values are LAYOUT 1, GROUP 16, MAINRPT 1, SUBRPT 16 and DATAOBJ 256. GROUP and SUBRPT share
	 * 16, so the two families cannot be told apart if mixed in one bit set.
	 */
	public final static int GROUP = LAYOUT << 4;
	public final static int MAINRPT = 1;
	public final static int SUBRPT = MAINRPT << 4;
	public final static int DATAOBJ = SUBRPT << 4;
    
	
	public StreamEngine streamEngine;
	public JCommunicator communicator;
    
    protected Vector listeners;



	protected Hashtable htLocalRawDataQuerys = new Hashtable();
    protected JRecord currentRecord;
    protected Group currentGroup;
    int curRecordIndex = 0;
    protected Thread groupEngine;
    
    protected ArrayList threadGroup;
    
    String messageString;
    int percent ;
    
    Locale locale;
    String encoding;
    java.util.TimeZone timezone;
	String clientName;
    ThreadGroup group;
    PageACL acl;
    
    private CPUToken token;
    
    boolean tokenNull = true;
    
    long tokStart = 0;
    int time;
    Vector finished;
    Vector refresh;   
    
    int dhtmlLevel;
	JetRptReportPanel subReport;
	Hashtable subReports;
	
	private IntKeyHashtable colsInTbl = new IntKeyHashtable();	
	private IntKeyHashtable wdFldInTbl = new IntKeyHashtable();	

	public Hashtable fldToX;
	
	protected boolean reRun = false; 
	protected boolean reRunSave = false;
	protected boolean bInitRun = false;	//first run
	
	private List<LinkInfo> linkInfos = null;
	private JSubLinkContainer linkContainer = null;

	private MasterDetailInfo masterDetailnfo = null;
	private JDetailContainer detailContainer = null;
	protected SubLinkProcessor subLinkProcessor = null;

    protected GTAccessor gtAccessor = null;
    protected CubeCursorAccessor cursorAccessor = null;
    private JFieldValueNLSManager fieldNLSManager = null;
    
    protected final Object lock = new Object();
    protected boolean canUsed = true;

	public JReportEngine(){
		
	}
	
	public JReportEngine(String cat, String cls) throws ReadFailureException, UniverseFileException{
		
	}
	
	public JReportEngine( JetUUniverse unv, JetRptReportPanel rpt ){
		super( unv, (JetRptReport)rpt );
		String name = name();		

		if( JRLog.isTrace( 5 )){
			JRLog.trace( 5, 5225014, new Object[]{ name, new Boolean( singleThread ) } );
		}

	    // This constructor always creates the thread group, whatever singleThread value the
	    // superclass set.
	    group = new ThreadGroup("report thread group");		    
		
	}

	public JReportEngine( JetUUniverse unv, JetRptReportPanel rpt, boolean singleThread ){
		super( unv, (JetRptReport)rpt , singleThread);
		String name = name();
		if( JRLog.isTrace( 5 )){
			JRLog.trace( 5, 5225014, new Object[]{ name, new Boolean( singleThread ) } );
		}

		if( !singleThread )
		    group = new ThreadGroup("report thread group");		    
		
	}

	public JReportEngine(JetUUniverse unv, JetRptReportPanel rpt,
			boolean singleThread,  CPUToken token, JDataService dataService) {
			super(unv, (JetRptReport) rpt, singleThread);
			// A null token leaves the current token in place.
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

	public void  setLocale( java.util.Locale locale ){
			this.locale = locale;
	}

	/**
	 * The getters for locale, encoding and time zone read from the report set engine, not from the
	 * fields their setters write.
	 */
	public Locale getLocale(){
		JRptSetEngine rptSetEngine = getRptSetEngine();
		return rptSetEngine.getLocale();
	}
	

	public void setEncoding( String encoding ){
			this.encoding = encoding;
	}

	public String getEncoding(){
		JRptSetEngine rptSetEngine = getRptSetEngine();
		return rptSetEngine.getEncoding();
	}

	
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
	 * ThreadGroup.setMaxPriority caps the priority of threads in the group. The group is only
	 * created when not single-threaded.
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
	 * Returns true as soon as any descendant section object or new table of the report has
	 * security set. Other container kinds are not checked.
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


	public void addListener( EngineErrorListener listener ){

		if(listeners == null)
			listeners = new Vector( 3 ); //initial capacity for 3 listeners

		// Duplicates are detected with equals through contains.
		if( ( !listeners.contains( listener )))  //skip duplicates
			listeners.addElement( listener );

	}

	public void removeListener( EngineErrorListener listener ){

		if(listeners != null){
			listeners.removeElement( listener );
			// An empty list goes back to null, so getListeners may return null.
			if( listeners.size() == 0 )
				listeners = null;
		}
	
		// Removing a single listener still clears every listener of the stream engine.
		if( streamEngine != null )
			streamEngine.removeAllListeners();		

	}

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

    protected Clocker t = new Clocker();
    
    
    private boolean isLinked = false;

	public SubLinkProcessor getSubLinkProcessor() {
		return subLinkProcessor;
	}

	public void setFieldNLSManager(JFieldValueNLSManager fieldNLSManager) {
		this.fieldNLSManager = fieldNLSManager;
	}

	public RuntimeInfo getRuntimeInfo(){
		return rptViewCenter.getRuntimeInfo();
	}
	
	    private Hashtable htRuntimeDSInfo = new Hashtable();

	    public void setRuntimeDataSourceInfo( Hashtable dsInfo )
	    {
	        htRuntimeDSInfo = dsInfo;
	    }

	    public Hashtable getRuntimeDataSourceInfo()
	    {
	        return htRuntimeDSInfo;
	    }

	/**
	 * 5 is the value of Thread.NORM_PRIORITY.
	 */
	volatile int threadPri = 5;

	public void setThreadPriority(int pri){
		this.threadPri = pri;
		if (groupEngine != null){
			if (groupEngine.isAlive()){
				try{
					// Thread.setPriority throws for an out-of-range value or when access is
					// denied. The error is only logged, and the stream engine below still gets the
					// value.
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

	protected final Object waitFinishLock = new Object();

	private volatile boolean tostreamflag = false;
	private volatile boolean errorflag = false;
	
	protected final Object commLock = new Object();
	
    Hashtable paramsBuff;

	/**
	 * Resets only the error and handover flags; isStopping and bEnd keep their values. Waiters are
	 * woken so they recheck against the reset flags.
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
	 * Each flag setter writes under waitFinishLock and notifies it, which is what lets
	 * waitFinished return. Writing the field directly would leave waiters blocked.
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
				// A loop rather than a single wait: notifyAll fires on every flag change,
				// including the reset in initEngineFlag, and wakeups can be spurious. Each woken
				// thread must recheck the flags.
				while(!isStopping && !errorflag && !tostreamflag){
					waitFinishLock.wait();
				}
			}
			if (JRLog.isTrace(5)) {
				curTime = System.currentTimeMillis();
				JRLog.trace(5,name+ " waitFinishLock.wait() In JReportEngine.waitFinished!!! [ELAPSED]: " + new Long( curTime - begin ).toString() + " ms");
			}
			// If the work was handed over but streamEngine is null, the second phase is skipped
			// and the method goes straight to the communicator.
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
				// bEnd is only set through setEngFlag, which notifies this same lock. The stream
				// engine finishing is not enough on its own.
				synchronized (waitFinishLock){
					while (!bEnd){
						waitFinishLock.wait();
					}
				}
				if (JRLog.isTrace(5)) {
					JRLog.trace(5, name + " end to wait JReportEngine.endWork()finish In JReportEngine.waitFinished()!!!");				
				}
			}
			// Reached after either phase. An InterruptedException jumps past this block, so the
			// communicator is then not marked finished and the method only logs and returns.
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

	public boolean isEngineFinished() {
		long start = 0;
		String name = "";
		if (JRLog.isTrace(5)) {
			start = System.currentTimeMillis();
			name = name();
			JRLog.trace(5,name+ " isEngineFinished In JReportEngine!!! Begin at:" + new Timestamp(start));
		}
		
		// A stop or an error counts as finished at once, without asking the stream engine.
		if (isStopping || errorflag) {
			if (JRLog.isTrace(5)) {
				JRLog.trace(5,name+ " JReportEngine.isEngineFinished() return true! (isStopping || erorflag)");
			}
			return true;			
		}
		// After handover, both the stream engine and endWork (bEnd) must be done. For example, a
		// finished stream engine with bEnd still false gives false.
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
		// Not stopped, no error, and not handed over (or no stream engine): the engine is still
		// running.
		return false;
	}

	public boolean isError(){
		return errorflag;
	}
 
   public JetRptReport getReport(){
		return rptReport;
	}	
	
	/**
	 * Both checks below compare references, so passing the object already held does nothing.
	 */
	public synchronized void updateRptTemplate(JetRptReport rptReport) {
		if (JRLog.isTrace(5)) {
			JRLog.trace(5,name() + " *** updateRptTemplate in report enigne ( rptReport ="
					+ EngineTools.printObject( rptReport ) + ")");
		}
		boolean needUpdateParseInfo = false;
		// A new rptReport rebinds the engine's own tables to the new template objects.
		if( this.rptReport != rptReport ) {
			this.rptReport = rptReport;
			needUpdateParseInfo = true;
		}
		if( needUpdateParseInfo ) {
			updateTemplateInfoInEngine();
		}
		
		boolean needUpdateRunInfo = false;
		// rptReport_Run is tracked separately and starts as null. The first call therefore always
		// rebinds the groups of reused queries, even when rptReport was already the same object.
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
     * Rebinds every template object held by container infos, formula queues, the sub-report list
     * and the summary tables to the object with the same instance name in the current rptReport.
     */
    private void updateTemplateInfoInEngine() {
        if( rptViewCenter != null ) {
            String[] conNames = rptViewCenter.getAllDataContainerNames();
        	Hashtable htNameToObj = new Hashtable();
            for(int i = 0; i < conNames.length; i++) {
            	// Cleared for each container so names gathered for one container do not carry over
            	// to the next.
            	htNameToObj.clear();
                String name = conNames[i];
                ContainerInfo containerInfo = rptViewCenter.getContainerInfo(name); 
                if (containerInfo != null) {
	                JetRptDataContainer tempDc = containerInfo.getContainer();
	                // The container and its parent are looked up under the whole report; the
	                // objects inside it are looked up under newContainer.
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
	                	// Vector values are rebound in place. An entry that is not found becomes
	                	// null but stays in the vector.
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
	                	// A key whose single JetObject value has no match in the new container is
	                	// dropped.
	                	if (newValue!=null) {
	                		newFtoS.put(key, newValue);
	                	}
	                	// Assigned inside the loop, so an empty formulaToSection keeps its
	                	// original table.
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
        for(int i = 0; i < vecSubReports.size(); i++) {
            JetObject o = ( JetObject ) vecSubReports.elementAt( i );
            if( o != null ) {
                // Sub-reports are looked up from the report root without the name table; one that
                // is not found leaves null in the list.
                vecSubReports.set( i, 
                        ( JetRptDataContainer ) getObjectByOriName( rptReport, 
                        o.getInstName(), null ));
            }
        }
        updateTemplateInfoInHashtableKey(rptReport, htFldSummaryInfo, null);
        updateTemplateInfoInHashtableKey(rptReport, htChartSummaryInfo, null);
    }
    
    /**
     * Rebinds the group models and section queues of queries kept from an earlier run. The map
     * goes from a data container instance name to a list of Integer query ids.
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
		    		JetObject root = getObjectByOriName(rptReport, dcInstName, htNameToObj);
		    		// A container missing from the new template is skipped, and its queries are
		    		// left as they were.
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
     * Walks the model chain through nextToMe. Only JetObject creators are replaced, and one that
     * is not found becomes null.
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
    			newKey = getObjectByOriName( o, ((JetObject) key).getInstName(), htNameToObj);
    			if (newKey!=null) {
    				newHashTab.put(newKey, value);
    			}
    		}
    		// The table is refilled in place rather than replaced, because it belongs to the
    		// container info or formula queue the caller took it from; a new table would not be
    		// seen there. Keys must be JetObjects. If two keys resolve to the same object, only
    		// one entry is left.
    		oriHashTab.clear();
    		Enumeration e1 = newHashTab.keys();
    		while(e1.hasMoreElements()) {
    			Object key = e1.nextElement();
    			Object value = newHashTab.get(key);
    			oriHashTab.put(key, value);
    		}
    	}
    }
    
}
