/*
 * Collects the pages a report engine produces and hands them to readers on other threads, while
 * keeping per-subreport bookkeeping in parallel vectors that share one sub index: data buffers,
 * templates, key tables, header infos, streams, engines and group roots, with nameIndex mapping
 * run-time names to those indices. A producer calls setDbBuffer or initDataStream to create the
 * main JDataStream. It then appends results to curPage, calls breakPage once per page, and ends
 * with finish or fault. Readers block in getPage, getFastPassPage or getOnDemandPage, waiting
 * first on obj until the stream exists and then on this instance until enough pages are counted.
 * The class also starts and tracks linked reports, stores their link conditions and URL strings
 * under one running index, tracks dirty pages in pipe mode, and gathers summary info per template.
 * It records which containers on-screen filters apply to. clear, clearForReusing and clearMem
 * release this state at different depths.
 */
package jet.rptengine;

import com.mirevo.util.JRLog;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;
import jet.connect.DbColDesc;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JParallelDbBuffer;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine.groupengine.LeafGroupList;
import jet.datastream.Communicator;
import jet.datastream.DSContainer;
import jet.datastream.DSDataStreamable;
import jet.datastream.DSPage;
import jet.datastream.DSSubReport;
import jet.datastream.DSTOC;
import jet.datastream.DSTableObject;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.exportInfo.ExportTimeInfo;
import jet.formula.FormulaQueue;
import jet.formula.JetRptFormula;
import jet.report.JetRptDataContainer;
import jet.report.JetRptReportBody;
import jet.report.chart.JetRptChartPlatform;
import jet.reportset.JetRptReport;
import jet.rptengine.creator.FormCreator;
import jet.rptengine.fakeObj.FakeDbBufferCursor;
import jet.rptengine.fakeObj.FakeRecordModel;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;
import jet.util.JRInterruptedException;
import guitools.toolkit.Unit;
import java.io.IOException;
import java.sql.SQLException;
import jet.JRStopEngineException;
import jet.ReportEnv;
import jet.controls.JetObject;
import jet.dataengine.api.dbbuffer.JDbBufferWriteAbleCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSCrossTab;
import jet.datastream.DSLeafGroup;
import jet.datastream.DSSection;
import jet.datastream.DSTableRow;
import jet.datastream.ReportHeaderInfo;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptReportFooterPanel;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSection;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.rptengine.util.TargetDbValueComparer;
import jet.security.PageACL;
import java.io.File;
import java.io.InputStream;
import java.util.Stack;
import jet.connect.DbValue;
import jet.controls.JetBoolean;
import jet.dataengine.api.Group;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.LeafGroupModel;
import jet.dataengine.groupengine.ParaGroupModel;
import jet.datastream.CommFinder;
import jet.datastream.DSChartDataset;
import jet.datastream.DSGroupModel;
import jet.datastream.FindResult;
import jet.jetc.LoaderNoCache;
import jet.jetc.ReadFailureException;
import jet.jetc.ReportLoader;
import jet.report.JReportNLSSupport;
import jet.report.JetRptDataSource;
import jet.util.EngineErrorListener;
import jet.util.RandomInputable;
import timer.Clocker;
import jet.controls.JetContainable;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.report.JetRptTextObject;
import jet.rptengine.creator.AbstractCreator;
import java.util.List;
import java.util.NoSuchElementException;
import jet.exception.EngingPreinitException;
import jet.exception.InvalidParameterException;
import jet.report.JetLink;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptSubLink;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReportSet;
import jet.rptengine.util.RunTimeTools;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.manager.EngineManager;
import jet.rptservice.util.ReportTools;
import jet.util.DbValueComparer;
import jet.util.RuntimeInfo;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.sql.Time;
import java.text.SimpleDateFormat;
import jet.connect.DbDate;
import jet.connect.DbDateTime;
import jet.dataengine.api.dbbuffer.DbBufferDataFactory;
import jet.datastream.DSBody;
import jet.datastream.DSDBField;
import jet.datastream.DSParagraph;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.DSTextBox;
import jet.datastream.DataStream;
import jet.datastream.DirtyFieldInParagraphManager;
import jet.formula.ParamDesc;
import jet.util.JFieldValueNLSManager;
import jet.util.NLSBundleInfo;
import java.util.ArrayList;
import jet.report.JetRptSubReport;
import jet.util.ExportEngineInfo;
import jet.datastream.DSFilterControl;
import jet.datastream.exportInfo.ExportTimeInfoImpl;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptFilterControl;
import jet.report.JetRptMap;
import jet.report.JetRptSectionObject;
import jet.report.OnScreenFilter;
import jet.report.table.JetRptNewTable;
import jet.util.TreeIterater;

/**
 * Communicator for one report engine. It caches the report sets of linked reports and keeps one
 * index table shared by link conditions (insertLinkedCondition) and link strings (setLinkedInfo).
 * Index values come from the table size, so they run 0, 1, 2 and so on without gaps.
 *
 * Per-engine bookkeeping for on-screen filters, keyed by the engine's index in subEngines boxed as
 * a Short. filteredContainer holds the containers that filter controls apply to, and
 * IterateOverComponent holds the containers whose iteration has been reported as finished.
 */
public class JCommunicator implements Communicator{
	/**
	 * Page number given to the next DSPage created as curPage. It starts at 1 and is
	 * post-incremented each time a page object is made, so it stays one ahead of the current page
	 * number. isCurEngineFinished sets it to -1 once it has copied its final value into
	 * iTotalPage.
	 */
	private int iTotalPageNoSave = 1;
	 /**
	  * Milliseconds each timed wait sleeps before the waiting loops in getDataStream and getPage
	  * re-check their conditions, so a missed notify delays a reader by at most this long.
	  */
	 private static final long WAIT_TIME = 300L;
	 /**
	  * Reset to false at the start of every createTemplate call, so it reflects only the template
	  * tree built last; set when a detail panel of a non-subreport tree can be recycled.
	  */
	 private boolean cacheSection;   		//whether we need cache section or not
	
	/**
	 * Cursor per sub index. setDbBuffer appends one cursor for each newly registered sub, or
	 * several for a parallel buffer. clear truncates the vector to the main report's cursor, while
	 * clearMem and clearForReusing empty it.
	 */
	private Vector dbBuffers = new Vector(3); //instance of JDbBufferCursor
	/**
	 * One Hashtable per sub index, built by createTemplate, mapping a Short template index to its
	 * template object; section objects reuse the table of the sub they belong to.
	 */
	private Vector templates = new Vector(3); //instance of Hashtable or JetRptReportPanel, element is AbsrtractCreator
	/**
	 * Reverse of templates at the same sub index: template object to its Short index;
	 * prepareSumInfoTable uses it to turn summary keys into template indices.
	 */
	private Vector keyTabs = new Vector(3); //instance of Hashtable



	/**
	 * Drill-down and find requests are delegated to this finder; clearForReusing sets it to null
	 * and prepareForReusing creates a fresh one.
	 */
	CommFinder commfinder = new CommFinder();
	
	/**
	 * Streams per sub index: element 0 is the main JDataStream, later ones are JSubStream objects
	 * created for subs registered after the main stream exists.
	 */
	private Vector subStreams = new Vector(3);
	/**
	 * Engines per sub index; element 0 is the main engine added by addReportEngine, and parallel
	 * branches repeat their engine once per extra buffer.
	 */
	private Vector subEngines = new Vector(3);
	/**
	 * Per sub index, a Vector of group tree roots (or null padding); the last root in each Vector
	 * is the one queried by sizeOfRecord and the group-branch methods.
	 */
	private Vector subRootGroups = new Vector(3);
	/**
	 * Keys are subreport file names, section object names, "<branch index>.<engine hash>" strings
	 * from parallel buffers, and aliased instance names; values are sub indices.
	 */
	private Hashtable nameIndex = new Hashtable(10); // String -> Integer
	/**
	 * Number of registered subs. setDbBuffer compares it with dbBuffers.size() to decide whether
	 * the caller is supplying the buffer for a newly registered sub.
	 */
	private int subCount = 0;

    /**
     * Maps the sub index of a section object (Short) to the sub index whose templates and key
     * table it shares, so summary lookups can use the owner's keys.
     */
    private Hashtable antithesesTable = null;

    /**
     * Cleared only by fault and set back to true by clearForReusing; isSuccess reports it.
     */
    private boolean bSuccess = true;
    /**
     * Linked report sets keyed by report name plus the filter flag, filled by getLinkedReport so
     * repeated links to the same report reuse the set.
     */
    private Hashtable hLinkedReports;
    // linked comms
	 private Vector vLinkedComms;
    // ancestors of this (sub)report in the db-link chain
    private Vector vLinkedAncestors;

	 /**
	  * Caches the page found for each link comparer; -1 means not searched yet or not found, and
	  * searchField overwrites it with the first page it finds.
	  */
	 private Hashtable hComparers = new Hashtable();
    /**
     * Integer index to either a TargetDbValueComparer, a finished link string from setLinkedInfo,
     * or the text "null"; indices come from the current size, so they stay contiguous for
     * getLinkTargets.
     */
    private Hashtable hComparersIdx = new Hashtable();
	
	/**
	 * Per data-container instance name, a map from an upper-cased main column name to the column
	 * name used in the data, read when links come from non-query data.
	 */
	private Hashtable<String,Hashtable<String , String>> linkMainColNameMap = new Hashtable();

	/**
	 * Per linked instance name, a map used by searchField to swap a comparer's column name for the
	 * name used in the target's data.
	 */
	private Hashtable<String, Hashtable<String , String>> linkSubColNameMap = new Hashtable();
    long linkCommEntry=0;

    private NLSBundleInfo nlsBundle;
    private JFieldValueNLSManager jFieldNLSManager;
    private DirtyFieldInParagraphManager dirtyFieldLayoutManager;

	private RuntimeInfo 			runtimeInfo = null;

	 /**
	  * Set by setLinkComm; when true, append records the first page of each record shown so
	  * searchField can turn a link condition into a page number.
	  */
	 private boolean isLinkComm = false;

	 /**
	  * Last page index requested through getPage or getFastPassPage; getExportEngineInfo reports
	  * it.
	  */
	 private int exportPageNum = 0;
	 private boolean isPrepareSumInfo = false;
	 private PageACL pcl;

    /**
     * Indicate whether to finished the LC's layout.
     */
	/**
	 * identify the layoutCenter layout info is ready
	 */
	 private boolean isFinishLayoutInLC = false;//This flag means structure layout info is integrated right now
    
    private boolean isRptFromLC = false; 
    
    private boolean isWithPage = false;

	 /**
	  * Sub index to a Hashtable from record index to the first page that record appeared on;
	  * filled by addRecordMap and read by searchField.
	  */
	 Hashtable recordPageMap = new Hashtable();
	 /**
	  * Aliased crosstab or chart instance name ("<alias>__<instance>") to the first page it
	  * appeared on; searchField falls back to it when the target has no sub index.
	  */
	 Hashtable crosstabchartPageMap = new Hashtable();
	/**
	 * One more than the number of pages handed to the data stream: it starts at 1 and each
	 * breakPage adds 1, so getPageNum returns iTotalPage - 1 and readers wait while iTotalPage <=
	 * requested page.
	 */
	private int iTotalPage = 1;
	/**
	 * Set by finish and fault; isCurEngineFinished returns it once the page counters agree.
	 */
	private boolean bEnd;
	private boolean afterrun;
	/**
	 * Set by lastPage and fault; isLastPage treats it like finish.
	 */
	private boolean bLast;
	JDataStream dataStream;
	private DSPage curPage;
	/**
	 * Key table of the newest sub at the time the main stream was created or fault ran, taken from
	 * keyTabs.lastElement().
	 */
	private Hashtable keyTab;
	/**
	 * Template to the creator object registered for it by setObjectCreater.
	 */
	private Hashtable objCreaters = new Hashtable(3);
    //for dirty refresh control.
	private Hashtable dirties = new Hashtable(3); //key: groupname, value: IntVector(pagenum)
	/**
	 * String key to the first record registered under it; getRecord(DSDBField) resolves record IDs
	 * through it.
	 */
	private Hashtable recKeyMap = new Hashtable(3);
	/**
	 * Group trees registered by addGroupTree so clearMem can release them.
	 */
	private Vector singleRecGTs = new Vector();
    /* tree iterate help variable */
	private IntKeyHashtable dirtyPages = new IntKeyHashtable();//key: pagenum, value: Vector(string:groupname)
	/**
	 * In pipe mode, numbers of pages that were dirty when added to the stream; finish sends each
	 * to the refresh listeners and getPage still reports them as dirty.
	 */
	private IntVector atLast = new IntVector();
	private TreeIterater iterater = new TreeIterater();
	 /**
	  * Used by getPageFormat to convert report units to pixels for the paper size.
	  */
	 private int resolution = Unit.getResolution ();
	 /**
	  * Built on the first call of getLeafGroupIndexes or getAllGroupBranch and returned by later
	  * calls.
	  */
	 private Vector leafGroupIndex;
	 /**
	  * Per group level, the DSLeafGroup objects built by getAllGroupBranch on its first call;
	  * later calls return this array as built.
	  */
	 private DSLeafGroup dsLeafGroupss[][];
	/**
	 * All communicators registered through addReportEngine; findInAncestors searches it and
	 * clearLink removes this instance from it.
	 */
	Vector vAllocatedComms = null;//communicator resources for reusing
	Locale locale;
	String encoding;
	TimeZone timezone;
	boolean singleThread;
	public Vector listeners;
	Vector finished;
	Vector refresh;
	/**
	 * JDbBufferData objects made by createBuffer, kept so clearMem and clearForReusing can close
	 * them.
	 */
	Vector  bufferArray = new Vector();
	/**
	 * Enables dirty-page tracking, the refresh listeners and the finished listeners.
	 */
	boolean isPipe;
	/**
	 * Set by finish and fault; the page waits end when it is true even if the requested page never
	 * appears.
	 */
	boolean finish;
	boolean forAdHoc;
	private StreamEngine streamEngine;
	/**
	 * Volatile so waiting readers see a stop request made by another thread; while it is true the
	 * page getters throw JRStopEngineException for pages not yet produced.
	 */
	private volatile boolean beStopping = false;
	//Hashtable 保存 查询ID与totalrecords/fetchrecords 的对应关系
	//key 用 ID+"T" 表示 totalrecords ， key 用 ID+"F" 表示 fetchrecords，用于参数赋值  
	private Hashtable TableOfSPField_TotalRecords = null;
	
	
	/**
	 * Null until addPicName is first called.
	 */
	private Vector listOfPicName = null;
	
	/**
	 * just get the list of picture name.
	 * 
	 * @return the list of picture names, or null if none was added
	 */
	public Vector getListOfPicName()
	{
		return listOfPicName;
	}
	
	/**
	 * add the picture name.
	 * 
	 * @param pictureName the picture name to add
	 */
	public void addPicName(String pictureName)
	{
		if(listOfPicName == null)
			listOfPicName = new Vector();
		listOfPicName.addElement(pictureName);
	}
	
	/**
	 * Group panel to the Vector of listeners for templates inside it, filled through
	 * putDataSourceListeners.
	 */
	public Hashtable dataSourceListeners = new Hashtable(3);
	int id ;
	long start;
	DSTOC toc;
	boolean bFastPass = false;
	boolean bPreDefinedCol = false;
	/**
	 * Monitor used only to wait for and signal the creation of dataStream, separate from this
	 * instance's monitor, which guards page counts.
	 */
	private final Object obj = new Object();
    //for sub reports
	Hashtable subReports;
	/**
	 * Number of parallel buffers registered; each one occupies one slot in parallellength and
	 * parallelPos.
	 */
	private int parallelBufferSize = 0;
	/**
	 * Slot k holds the number of cursors from the k-th parallel buffer, -1 when unused; the array
	 * grows by 10 when more groups arrive.
	 */
	int[] parallellength = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	/**
	 * Slot k holds the dbBuffers position of the first cursor of the k-th parallel buffer; isMain
	 * reads slot 0.
	 */
	int[] parallelPos = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	private Vector errSubReport = new Vector();
	private FormCreator formCrt = null;
	private LayoutRunTimeInfo layoutRunTimeInfo = new LayoutRunTimeInfo();
	private ExportTimeInfo exportTimeInfo = null;
	
	// Record the total sub report io time
	private long subIOTime = 0;
	
	private boolean cacheZip = false;
	
	/**
	 * Last parameter key given out; getParameterKey pre-increments it, so the first key is 0.
	 */
	private int dsParameterKey = -1;
	
	/**
	 * Parameter key (Integer) to the Properties stored by addParameterGroup; created on the first
	 * add.
	 */
	private Hashtable parametersGroup = null; 
	
	public int getParameterKey(boolean hasPara)
	{
		// Pre-increment: with the field at -1 the first call returns 0, the next 1. A false
		// argument returns -1, which getParameterInfoProperties reads as "no parameters".
		if(hasPara)
			return ++dsParameterKey;
		return -1;
	}
	
	public void addParameterGroup(int key, Properties prop)
	{
		if(parametersGroup == null)
			parametersGroup = new java.util.Hashtable();
		// A later call with the same key replaces the earlier Properties.
		parametersGroup.put(new Integer(key),prop);
	}
	
	public Properties getParameterInfoProperties(JRObjectResult dsObject)
	{
		// Walks up from the object's parent to the first container of object type 16385 (read as a
		// DSTableObject) or 33 (read as a DSSubReport) and returns the Properties stored for that
		// container's key. It returns null for key -1 or when no such ancestor exists. Any
		// exception other than JRInterruptedException, such as a failed cast or a lookup before
		// any group was added, also yields null.
		DSContainer containerObj = null;
		try
		{
			containerObj = (DSContainer) dsObject.getParent();
			int key = -1;
			while(containerObj != null)
			{
				if(containerObj.getObjectType() == 16385)
				{
					key = ((DSTableObject)containerObj).getParameterKey();
					return (-1 == key)?null:(Properties) parametersGroup.get(new Integer(key));
				
				}else if (containerObj.getObjectType() == 33)
				{
					key = ((DSSubReport)containerObj).getParameterKey();

					return (-1 == key)?null:(Properties) parametersGroup.get(new Integer(key));
				}else
					containerObj = (DSContainer) containerObj.getParent();

			}
		}
		catch(JRInterruptedException e)
		{
			if(JRLog.isError(2))
				JRLog.error(2, "get JRInterruptedException ", e);
			// Interruption is logged and rethrown so cancellation still reaches the caller; every
			// other exception is turned into null below.
			throw e;
		}
		catch(Exception e)
		{
			return null;
		}

		return null;
	}
	
	public void addSubIOTime(long subio){
		// Sums the subreport I/O time; getSubIOTimeReset reads and zeroes the total.
		subIOTime += subio;
	}
	
	public void retSubIOTime(){
		subIOTime = 0;
	}
	
	public long getSubIOTimeReset(){
		// Reads then zeroes the total, so each call reports only the time added since the previous
		// read.
		long ret = subIOTime;
		subIOTime = 0;
		return ret;
	}
	
	@Override
	public boolean isFastPass(){
		return bFastPass;
	}
	
	public void setFastPass(boolean isFast){
		this.bFastPass = isFast;
	}
	
	@Override
	public boolean isPreDefinedCol(){
		return bPreDefinedCol;
	}
	
	@Override
	public void setPreDefinedCol(boolean isPreDefinedCol){
		this.bPreDefinedCol = isPreDefinedCol;
	}
	
	public void addReportEngine(JReportEngine mainEng){
		// Lazily creates the shared list and registers this communicator in it, so findInAncestors
		// can find it; the engine takes the next sub index, which is 0 for the first call.
		if(vAllocatedComms == null)
		{
			vAllocatedComms = new Vector();
		}
		vAllocatedComms.addElement(this);
		subEngines.addElement(mainEng);
		subCount++;
		// The engine's thread mode decides later whether setDbBuffer and initDataStream notify
		// waiters on this instance.
		singleThread = mainEng.singleThread;	
	}
	
	 public int getEngineIndex(JReportEngine Eng){
		// Matches by hashCode, scanning from the last index down to 1; index 0 is never compared,
		// so an engine not found above index 0 yields 0, the main report's index.
		int  size = subEngines.size();
		for(int i=size-1;i>0;i--){
			if(Eng.hashCode()==subEngines.elementAt(i).hashCode())
				return i;
		}
		return 0;
	}
	 
	 Hashtable tplIndex = new Hashtable();
	 public int getTplIndex(int pidx){
		 // Template index recorded for an extra parallel buffer or a section object; -1 when the
		 // position has none.
		 Integer i = (Integer) tplIndex.get(new Integer(pidx));
		 if(i!=null)
			 return i.intValue();
		 return -1;
	 }

 	public JetRptReport getReportPanel(int subIdx){
		return ((JReportEngine) subEngines.elementAt(subIdx)).getReport();
	}
	
	public JReportEngine getReportEngine(int subIdx){
		return ((JReportEngine) subEngines.elementAt(subIdx));
	}
	

	/**
	 * Record model of a buffer copy made here to the record model of the cursor the caller passed
	 * in; getOriginalRM returns null for models with no entry.
	 */
	private Hashtable newRMToOldRM = new Hashtable();
	public JRecordModel getOriginalRM(JRecordModel rm)
	{
		 return (JRecordModel) newRMToOldRM.get(rm);
	}


	/**
	 * copies the column descriptions, keeping the first one and dropping
	 * the other columns that have no name.
	 */
	private Vector removeSpecialCol(DbColDesc[] descs)
	{
		// The first column is always copied with its own index; each later column with a non-empty
		// name is copied and renumbered from 1. Example: names [K, "", B, null, C] give K, B
		// (index 1), C (index 2).
		Vector ret=new Vector();
		ret.addElement(new DbColDesc(descs[0]));
		int cIdx=1;
		for(int i=1;i<descs.length;i++)
		{
			String name=descs[i].getColName();
			if(name!=null && name.length()>0)
			{
				DbColDesc dc=new DbColDesc(descs[i]);
				dc.setColIndex(cIdx++);
				ret.addElement(dc);
			}
			
		}
		return ret;

	}
	private DbColDesc[] cloneColDesc(DbColDesc[] descs)
	{
		// Copies every description one by one so the new record model can change indices or names
		// without touching the source model's descriptions.
		DbColDesc[] ret = new DbColDesc[descs.length];
		for(int i=0;i<descs.length;i++)
		{
			ret[i] = new DbColDesc(descs[i]);
		}
		return ret;
	}
	private RecordModelInfo needCreateBuffer(JReportEngine curEng,
			JetRptReport mainReport, JetRptDataContainer dataContainer,
			JRecordModel rmodel, boolean bSortByServer, int groupIndex)
	{
		// Returns the column layout for a writable copy of the incoming cursor, or null when the
		// cursor should be stored as is. Engines that are subreport engines but not component
		// engines always get null. When the component's formula queue holds section or container
		// formulas, the layout is the named source columns plus one column per distinct formula
		// name. Otherwise a plain copy of the named columns is made only under the conditions
		// listed at the else-if.
		RecordModelInfo ret = null;
		Hashtable sectionQ = null;
		FormulaQueue formulaQueue = null;
		JSubReportEngine subEng = null;
		if (curEng instanceof JSubReportEngine) {
			subEng = (JSubReportEngine) curEng;
			if (!subEng.isCompEngine()) {
				return null;
			} else
				formulaQueue = subEng.getFormulaQueue();
		}

		Vector containQ = null;
		if (formulaQueue != null) {
			sectionQ = formulaQueue.getSectionQueue();
			containQ = formulaQueue.getContainerQueue();
		}
		Hashtable pageLevelF = new Hashtable();
		if ((sectionQ != null && sectionQ.size() > 0)
                || (containQ != null && containQ.size() > 0)) {
			if (sectionQ != null) {
				// collect the section formulas, each name only once
				for (Enumeration e = sectionQ.keys(); e.hasMoreElements();) {
					Vector curSecFormula = (Vector) sectionQ.get(e
							.nextElement());
					if (curSecFormula != null) {
						for (int i = 0; i < curSecFormula.size(); i++) {
							JetRptFormula f = (JetRptFormula) curSecFormula
									.elementAt(i);
							String fn = f.getName();
							DbColDesc desc = (DbColDesc) pageLevelF.get(fn);
							if (desc == null) {
								desc = f.getColDesc();
								desc.setColName(fn);
								pageLevelF.put(fn, desc);
							}
						}
					}
				}
			}
			// Container formulas join the same name-keyed table, so a name already taken by a
			// section formula is not added again.
			if (containQ != null) {
				for (int i = 0; i < containQ.size(); i++) {
					JetRptFormula f = (JetRptFormula) containQ.elementAt(i);
					String fn = f.getName();
					DbColDesc desc = (DbColDesc) pageLevelF.get(fn);
					if (desc == null) {
						desc = f.getColDesc();
						desc.setColName(fn);
						pageLevelF.put(fn, desc);
					}
				}
			}
			Vector v = removeSpecialCol(rmodel.getColDescs());
			int existSize = v.size();

			// Formula columns go after the kept source columns. Example: 3 kept columns and 2
			// formulas give an array of 5 with the formulas at slots 3 and 4.
			DbColDesc[] allDesc = new DbColDesc[pageLevelF.size() + existSize];
			for (int i = 0; i < existSize; i++) {
				allDesc[i] = (DbColDesc) v.elementAt(i);
			}
			for (Enumeration e = pageLevelF.keys(); e.hasMoreElements();) {
				allDesc[existSize] = (DbColDesc) pageLevelF.get(e.nextElement());
				// existSize++ is evaluated before the argument, so existSize - 1 equals the slot
				// just filled; the colIndex of each formula column equals its array position (3,
				// then 4 in the example).
				allDesc[existSize++].setColIndex(existSize - 1);
			}
			ret = new RecordModelInfo(allDesc);
		}
		// plain copy of the record model's columns
		else if ((!bFastPass || !mainReport.noTempFile.get())
				&& (dataContainer == null
						|| !(dataContainer.getParent() instanceof JetRptReportBody)
						|| subEng == null
						|| getEngineIndex(subEng.getMainEngine()) != 0
						|| !bSortByServer)
				&& (dbBuffers.size() != 0 || !bSortByServer))
		{
			Vector v = removeSpecialCol(rmodel.getColDescs());
			int existSize = v.size();
			DbColDesc[] allDesc = new DbColDesc[existSize];
			for (int i = 0; i < existSize; i++)
				allDesc[i] = (DbColDesc) v.elementAt(i);

			ret = new RecordModelInfo(allDesc);
		}
		
		if(JRLog.isAd())
			JRLog.print(" ret ===========" + ret);
		
		return ret;
	}
	
	private void addRefCol(Vector allV,Vector refV)
	{
		// Adds each reference name upper-cased, skipping names already present, so allV holds each
		// column once whatever the case used.
		if(refV!=null)
		{
			String sRefCol = null;
			for(int i=0;i<refV.size();i++)
			{
				sRefCol=((String)refV.elementAt(i)).toUpperCase();
				if(!allV.contains(sRefCol))
					allV.add(sRefCol);
			}
		}
	}

	private void buildLGCol(DbColDesc dbCouDesc,Vector vAllRefFld,Vector vAllColumn,Vector vDbColDesc)
	{
		// Adds the description only when its upper-cased name is among the referenced fields and
		// has not been added yet; vAllColumn records which names are already in vDbColDesc.
		String sRefCol = dbCouDesc.getColName().toUpperCase();
		if(vAllRefFld.contains(sRefCol))
		{
			if(!vAllColumn.contains(sRefCol))
			{
				vDbColDesc.add(dbCouDesc);
				vAllColumn.add(sRefCol);
			}
		}
	}
	/**
	 * Buffer position to the position of the first cursor of its parallel group; -1 is returned
	 * for positions that are not extra parallel buffers.
	 */
	Hashtable refDatabufferIndex = new Hashtable();
	 public int getRefDatabufferIndex(int didx){
		 Integer i = (Integer) refDatabufferIndex.get(new Integer(didx));
		 if(i!=null)
			 return i.intValue();
		 return -1;
	 }

	public void setDbBuffer(JDbBufferCursor dbbuffer, boolean bSortByServer) {
		// Shorter overloads pass null for the parallel buffer and the data container, and -1 for
		// the group index.
		setDbBuffer(dbbuffer,  bSortByServer, null, null);
	}

	public void setDbBuffer(JDbBufferCursor dbbuffer,
			boolean bSortByServer, JParallelDbBuffer parallelBuffer) {
		setDbBuffer( dbbuffer,  bSortByServer,
				parallelBuffer, null);
	}
	
	public void setDbBuffer(JDbBufferCursor dbbuffer,
			boolean bSortByServer, JParallelDbBuffer parallelBuffer,
			JetRptDataContainer rptdataContainer) {		
		
		setDbBuffer(dbbuffer,  bSortByServer,
				parallelBuffer, rptdataContainer, -1);
	}

    /**
     * If an instance of currentfrom data buffer created from an instance of BiComponent's datasource component, the
     * cursor closing will be controlled from Communicator of BiComponent.
     */
	private Vector cursorsFromDataEngine = new Vector(3);

    private Vector rptInfos = new Vector(3);

	
	private boolean isFilteredPage;

    private volatile int dsIndex = 0;
    private IntVector tPageNumbers = new IntVector();

	private int fromEncoding = -1;

	private int toEncoding = -1;
    
private Hashtable fldSummaryInfoTable = null;
	
    private Hashtable chartSummaryInfoTable = null;

	/**
	 * subIdxListOfSubRpt 存储所有的“子主报表”
	 */
	private IntVector subIdxListOfSubRpt = new IntVector(0);
	/**
	 * IterateOverComponent 存储根据filter的条件挑出来迭代多次的container Hashtable<key=subIdx,
	 * value=container的arrayList>
	 */
	private Hashtable IterateOverComponent = new Hashtable();
	/**
	 * Hashtable<key=subVector中engine的subIdx, value=进行迭代的container>
	 */
	private Hashtable filteredContainer = new Hashtable();
	
	private DSTextBox dsConfig = null;
	
	private DSTemplatible titleBar = null;

	public void setDbBuffer(JDbBufferCursor dbbuffer,
			boolean bSortByServer, JParallelDbBuffer parallelBuffer,
			JetRptDataContainer rptdataContainer, int groupIndex) {
		JReportEngine lastEng = null;
		int subIdx = -1;
		if (rptdataContainer != null) {
			subIdx = getSubIdx(rptdataContainer);
			lastEng = (JReportEngine) subEngines.elementAt(subIdx);
		} else {
			lastEng = getLastJREngine();
			subIdx = subEngines.indexOf(lastEng);
		}
		JetRptReport mainReport = getReportPanel(0);
		JetRptDataContainer dataContainer = rptdataContainer;
		if (!(lastEng instanceof JSubReportEngine)
				|| !((JSubReportEngine) lastEng).isCompEngine())
			dataContainer = null;
		// True when the last registered sub has no buffer yet; a second call for an already served
		// sub only refreshes the record model mapping.
		boolean bNeedNewSub = dbBuffers.size() < subCount;

		int[] nameIdxs = null;
		JDbBufferCursor[] buffs = null;
		// Captured before the parallel branch increases subCount, so the extra branch streams
		// below are numbered from the original last sub index.
		int startPos = subCount - 1;
		boolean isParallel = parallelBuffer != null;
		
		if (bNeedNewSub) {
			if (dbbuffer != null) {
				// Chart platform containers keep the cursor they were given; it is listed in
				// cursorsFromDataEngine so the clear methods skip closing it.
				if (!(dataContainer instanceof JetRptChartPlatform)) {
					JRecordModel rmodel = dbbuffer.getRecordModel();
					RecordModelInfo rmInfo = needCreateBuffer(lastEng,
							mainReport, dataContainer, rmodel, bSortByServer,
							groupIndex);

					if( rmInfo != null ) {
						// The grouping of the source model is cloned onto the copy only when
						// another buffer already exists, that is for every buffer after the main
						// one.
						if( dbBuffers.size() != 0) {
							LeafGroupList ls = (LeafGroupList)rmodel.getGroupable();
							if( ls != null ) {
								rmInfo.setGroupable(ls.clone());
							}
						}
						
						// The copy replaces the caller's cursor in dbBuffers; the mapping lets
						// getOriginalRM find the source model from the copy's model.
						dbbuffer = createBuffer(rmInfo, dbbuffer);
						newRMToOldRM.put(dbbuffer.getRecordModel(), rmodel);
					}
					else {
						cursorsFromDataEngine.addElement(dbbuffer);
					}
				} else {
					cursorsFromDataEngine.addElement(dbbuffer);
				}

				dbBuffers.addElement(dbbuffer);
				
				if(JRLog.isTrace(6))
					JRLog.trace(6," add buffer to dbbuffers from method of setDBbuffer(..)," +
						     "The current buffer arrary in Jcommunicator is:"+ dbBuffers + 
						     ", the added cursor is:"+dbbuffer);
			} 
			else {			// no single buffer, take the buffers of the parallel buffer
				// The counter is raised first, so this group's slot in parallellength and
				// parallelPos is parallelBufferSize - 1.
				parallelBufferSize++;
				JDbBufferCursor[] tempbuffs = null;
				try {
					nameIdxs = parallelBuffer.getAllIndex();
					tempbuffs = parallelBuffer.getBuffers();
				} catch (DSException dse) {
					if (JRLog.isError(1))
						JRLog.error(1, dse);
					fault(dse);
				}
				buffs = new JDbBufferCursor[tempbuffs.length];

				for (int i = 0; i < tempbuffs.length; i++) {
					JRecordModel rmodel = tempbuffs[i].getRecordModel();
					RecordModelInfo rmInfo = new RecordModelInfo(
							cloneColDesc(rmodel.getColDescs()));

					LeafGroupList ls = (LeafGroupList) rmodel.getGroupable();
					rmInfo.setGroupable(ls.clone());
					// Each branch gets its own writable copy whose columns and grouping are clones
					// of that branch's source model; createBuffer does not read its second
					// argument.
					buffs[i] = createBuffer(rmInfo, dbbuffer);
					newRMToOldRM.put(buffs[i].getRecordModel(), rmodel);
				}

				int iSize = buffs.length;
				int firstPos = dbBuffers.size();
				// Grows both arrays by 10 only when the new group does not fit. Example: the 11th
				// parallel buffer makes them length 20 with the first 10 slots copied.
				if (parallelBufferSize > parallellength.length) {
					int newLen = parallellength.length + 10;
					int[] tempLen = new int[newLen];
					int[] tempPos = new int[newLen];
					System.arraycopy(parallellength, 0, tempLen, 0,
							parallellength.length);
					System.arraycopy(parallelPos, 0, tempPos, 0,
							parallelPos.length);
					parallellength = tempLen;
					parallelPos = tempPos;
				}
				parallellength[parallelBufferSize - 1] = iSize;
				parallelPos[parallelBufferSize - 1] = firstPos;
				for (int i = 0; i < iSize; i++) {
					// Branch keys map to consecutive sub indices starting at the sub already
					// registered. Example: subCount 3 with 2 branches gives indices 2 and 3, and
					// subCount becomes 4 below.
					nameIndex.put(nameIdxs[i] + "." + lastEng.hashCode(),
							new Integer(subCount + i - 1));
					
					dbBuffers.addElement(buffs[i]);
					// Every branch after the first points back to the first branch's position for
					// both templates and data, since they share one template tree.
					if (i > 0) {
						// later buffers refer to the first one of the group
						tplIndex.put(new Integer(firstPos + i), new Integer(firstPos));
						refDatabufferIndex.put(new Integer(firstPos + i),new Integer(firstPos));
					}
				}
				subCount += iSize - 1;
			}
		} 
		else {
			
			// Sub already has its buffers: for a parallel buffer, only the mapping from each
			// existing copy's model to the new source model is refreshed.
			if (isParallel) {
				JDbBufferCursor[] tempbuffs = null;
				try {
					nameIdxs = parallelBuffer.getAllIndex();
					tempbuffs = parallelBuffer.getBuffers();
				} catch (DSException dse) {
					if (JRLog.isError(1))
						JRLog.error(1, dse);
					fault(dse);
				}
				for (int i = 0; i < tempbuffs.length; i++) {
					getDbBuffer(nameIdxs[i], lastEng);
					newRMToOldRM.put(getDbBuffer(nameIdxs[i], lastEng)
							.getRecordModel(), tempbuffs[i].getRecordModel());
				}
			}
		}

		// The first buffer creates the header info, templates and the main stream. The stream is
		// assigned and announced under obj, so getPage and getOnDemandPage, which wait on obj,
		// wake as soon as it exists.
		if (dataStream == null) {
			createReportInfo(mainReport);
			synchronized (obj) {
				dataStream = new JDataStream(this,id, mainReport.iNResultBufferSize);
				dataStream.setCacheZip(cacheZip);
				obj.notifyAll();
			}
			dataStream.setID(id);
			subStreams.addElement(dataStream);
			// Page 1 is created at once, which moves iTotalPageNoSave to 2.
			curPage = new DSPage(dataStream, iTotalPageNoSave++);
			keyTab = ((Hashtable) keyTabs.lastElement());
			
			// In multi-threaded mode getDataStream waits on this instance, so it is notified here
			// as well as on obj.
			if (!singleThread) {
				synchronized (this) {
					try {
						notifyAll();
					} catch(JRInterruptedException e) {
			    		if(JRLog.isError(2))
					    JRLog.error(2, "get JRInterruptedException ", e);
						throw e;
					 } catch(Exception e) {
			    		if(JRLog.isError(2))
					    JRLog.error(2, e);
					 }
				}
			}
		} 
		else if (bNeedNewSub) {
			subStreams.addElement(new JSubStream(this, subIdx));
		}

		// Extra parallel branches need an engine, template table, key table and stream at each new
		// index, so the last entries are repeated to keep all per-sub vectors aligned.
		if (isParallel && bNeedNewSub && buffs != null) {
			int iSize = buffs.length;
			for (int i = 1; i < iSize; i++) {
				subEngines.addElement(lastEng);
				templates.addElement(templates.lastElement());
				keyTabs.addElement(keyTabs.lastElement());
				JSubStream compStream = new JSubStream(this, startPos + i );
				subStreams.addElement(compStream);
			}
		}		
		// Makes sure subRootGroups has a slot for the sub, with no root yet.
		addSubRoot(subIdx, null);
	}

	

	  public void initDataStream(FakeRecordModel recordModel, FakeDbBufferCursor dumyDbBuffer) {
		// Same stream set-up as setDbBuffer, but for a run without real data: a fake cursor fills
		// the new sub's buffer slot as is.
		boolean bNeedNewSub = dbBuffers.size() < subCount;
		JReportEngine lastEng = getLastJREngine();
		JetRptReport report = lastEng.getReport();
		
		if (bNeedNewSub) {
			dbBuffers.addElement(dumyDbBuffer);
			if(JRLog.isTrace(6))
				JRLog.trace(6,"Add fake buffer to dbbuffers from method of "+
						            "initDataStream(...),The added fake dbbuffer"+dumyDbBuffer);
		}
	
		if (dataStream == null) {			
			createReportInfo(report);
			// Unlike setDbBuffer, obj is notified only in fast-pass mode and with notify, which
			// wakes a single waiter.
			synchronized (obj) {
				dataStream = new JDataStream(this, id, report.iNResultBufferSize);
				if(bFastPass){
					obj.notify();
				}
				dataStream.setCacheZip(cacheZip);
			}
			dataStream.setID(id);
			
			subStreams.addElement(dataStream);
			curPage = new DSPage(dataStream, iTotalPageNoSave++);
			keyTab = ((Hashtable) keyTabs.lastElement());
			if (!singleThread) {
				synchronized (this) {
					try {
						notify();					
					} catch(JRInterruptedException e) {
			    		if(JRLog.isError(2))
					    JRLog.error(2, "get JRInterruptedException ", e);
						throw e;
					 } catch(Exception e) {
			    		if(JRLog.isError(2))
					    JRLog.error(2, e);
					 }
				}
			}
		} else if (bNeedNewSub) {

			// The stream index is the last engine's position, the sub registered most recently.
			subStreams.addElement(new JSubStream(this, subEngines.size() - 1));
		}
	}

	public DSDataStreamable getCurDataStreamNoLock(int branchIdx, JReportEngine eng) {
			// The key must have been registered by setDbBuffer's parallel branch for this engine;
			// otherwise the lookup yields null and the unboxing throws.
			int idx = ((Integer)nameIndex.get(branchIdx +"."+ eng.hashCode())).intValue();
			return (DSDataStreamable) subStreams.elementAt(idx);
	}
	public DSDataStreamable getCurDataStreamNoLockTmp(DSTemplatible datacontainer) {
		// Unregistered containers (index -1) and non-container templates fall back to the main
		// stream.
		int idx = getSubIdx(datacontainer);
		if(idx!=-1)
		return (DSDataStreamable) subStreams.elementAt(idx);
		else return dataStream;
	}
	public JDbBufferCursor getDbBuffer(int branchIdx, JReportEngine eng) {
		int idx = ((Integer) nameIndex.get(branchIdx +"."+ eng.hashCode())).intValue();
		return (JDbBufferCursor) dbBuffers.elementAt(idx);
	}
	 //Key:sub(Integer)
	 //Value: Hashtable Key:JRecord(Integer) value(Integer)
	 
	 //Key:instanceName
	 //Value: startPageNum(Integer)
	 
	 private Integer searchField(TargetDbValueComparer comparer)throws JRStopEngineException{
		 // A condition with a column but no value cannot match anything and yields -1 at once.
		 if (comparer.getValue() == null && comparer.getColumnName() != null)
			 return new Integer(-1);
		 
		 String linkTargetInstName = comparer.targetInstName;
		 // Cached result from an earlier search; -1 in the cache means a search is still needed.
		 if (((Integer)hComparers.get (comparer)).intValue () != -1)
			 return (Integer)hComparers.get (comparer);
		 else {
			 if (dbBuffers != null) {
				 int subIdx = 0;
				
				 // A named target is looked up by "<report alias>__<target>"; with no target name
				 // the main report's data at sub index 0 is searched.
				 if (linkTargetInstName != null) {
					 linkTargetInstName = getReportPanel(0).getRuntimeReportAlias() + 
					 "__" + linkTargetInstName;
					 Object i = nameIndex.get (linkTargetInstName);
					 if (i == null){
						 //If targetReport is crosstab or chart
						 if (crosstabchartPageMap.containsKey(linkTargetInstName)){
							 return (Integer)crosstabchartPageMap.get(linkTargetInstName);
						 }
						 return new Integer(-1);
					 }
					 subIdx = ((Integer)i).intValue ();
				 }
				
				 if (subIdx > -1) {
					 Hashtable recordPage = (Hashtable)recordPageMap.get(new Integer(subIdx));
					 // No record-to-page map means nothing of that sub was recorded while link
					 // mode was on.
					 if (recordPage == null){
						 return new Integer(-1);
					 }
					 JDbBufferCursor cursor = (JDbBufferCursor)dbBuffers.get (subIdx);
					 try{
						 // The record is moved with the cursor, and the first record with a
						 // recorded page, or the first matching record, decides the page, which is
						 // then cached.
						 if(cursor.isNoRecord() != 2)
						 {
							 JRecord record = null;
							 record = cursor.createRecord ();
							 cursor.beforeFirst();
							 // Without a column, the link points at the target as a whole, so the
							 // first record that appeared on a page is used.
							 if (comparer.getColumnName() == null){
								 while (cursor.next ()){
									 int recordIndex = cursor.getPosition ();
									 record.setRecordIndex (recordIndex);
									 record.refresh (false);
									 Integer pageNo = (Integer)recordPage.get(new Integer(record.getPosition()));
									 if (pageNo != null){
										 hComparers.put (comparer, pageNo);
										 return pageNo;
									 }
								 }
							 }
							 else{
								 //Map the column name to the one used by the linked subreport
								 Hashtable<String,String> bltomapMap = (Hashtable)getLinkSubColNameMap ().get (comparer.targetInstName);
								 if (bltomapMap != null) {
									 String mappingname = bltomapMap.get (comparer.getColumnName());
									 if (mappingname != null) {
										 // The comparer's column name is replaced in place, so
										 // later searches with this comparer use the mapped name
										 // directly.
										 comparer.columnName = mappingname;
									 }
								 }
								 while (cursor.next ()) {
									 int recordIndex = cursor.getPosition ();
									 record.setRecordIndex (recordIndex);
									 record.refresh (false);
									 if(comparer.compare (record)){
										 Integer pageNo = (Integer)recordPage.get(new Integer(record.getPosition()));
										 if (pageNo != null){
											 hComparers.put (comparer, pageNo);
											 return pageNo;
										 }
									 }
								 }
							 }
						 }
					 }
					 catch (DSException e) {
						 if (JRLog.isError (2))
							 JRLog.error (2, e);
					 }
					 catch(SQLException e){
						 if (JRLog.isError (2))
							 JRLog.error (2, e);
					 }
				 }
			 }
		 }
		 return new Integer(-1);
	 }

	 /**
	  * Get the count of records.
	  */
	 public int getRecNum() {
		 try {
			 // Size of the main buffer, or 0 when the main engine reports no records; any failure
			 // is logged and also gives 0.
			 return (getReportEngine(0).isNoRecord () ? 0 : ((JDbBufferCursor)dbBuffers.firstElement ()).size ());
		 }
		 catch (Exception dse) {
			 if (JRLog.isError (2))
				 JRLog.error (2, dse);
			 return 0;
		 }
	 }

	 /**
	  * append the object as the current page's content.
	  * @param object Object
	  */
	 public void append (JRObjectResult object) {
		 Vector v = curPage.getChildren ();
		 v.addElement (object);
		 object.setParent (curPage);
		 // In link mode, each record shown inside a section or an object of type 262177 gets its
		 // first page recorded for later link lookups.
		 if(isLinkComm)
		 {
			 if(object instanceof DSSection)
			 {
				 addRecordLinkMap((DSContainer)object);
			 }else if(object.getObjectType() == 262177)
			 {
				 addRecordLinkMap((DSContainer)object);
			 }
		 }
	 }

	 /**
	  * Remove all children in current page
	  * */
	 public void removeAllChildrenInPage() {
		 if (curPage != null)
			 curPage.removeAll();
	 }

	 //For link 
	 private void addRecordMap(DSContainer container)
	 {
		 JRecord record = null;
		 // Sections and table rows yield their record and sub index; crosstabs and charts record
		 // only their first page by aliased name; other containers are ignored.
		 int subIdx = -1;
		 if(container instanceof DSSection)
		 {
			 DSSection dsSection = (DSSection)container;
			 record = (JRecord) dsSection.getSynRecord();
			 subIdx = dsSection.getDataStream().getSubIndex();
			
		 }
		 else if(container instanceof DSTableRow)
		 {
			 DSTableRow dsTableRow = (DSTableRow)container;
			 record = (JRecord) dsTableRow.getSynRecord();
			 subIdx = dsTableRow.getDataStream().getSubIndex();			
		 }else if(container instanceof DSCrossTab ||
				 container instanceof DSChartPlatform)
		 {
			 String instName = getReportPanel(0).getRuntimeReportAlias() + 
			 "__" + container.getJetObjInstName();
			 if(!crosstabchartPageMap.containsKey(instName))
			 {
				 crosstabchartPageMap.put(instName, new Integer(curPage.getPageNum ()));
			 }
			 return;
		 }else
			 return;
		
		 Integer mapKey = new Integer(subIdx);
		 Hashtable recordPage = (Hashtable)recordPageMap.get(mapKey);
		 if(recordPage == null)
		 {
			 recordPage = new Hashtable();
			 recordPageMap.put(mapKey,recordPage);
		 }
		 Integer recordKey = new Integer(record.getRecordIndex());
		 // Keeps the first page a record appears on; later pages showing the same record do not
		 // overwrite it.
		 if(recordPage.get(recordKey) == null)
		 {
			 recordPage.put(recordKey,new Integer(curPage.getPageNum ()));
		 }
	 }
	 /**
	  * Add Record Page info,for link report use.
	  * */
	 private void addRecordLinkMap(DSContainer container)
	 {
		 // Depth-first: each container child is recorded and then its own children are visited.
		 Vector sons = container.getChildren ();
		 for (int i = 0; i < sons.size (); i ++) {
			 JRObjectResult son = (JRObjectResult)sons.get (i);
			 if(son instanceof DSContainer)
			 {
				 addRecordMap((DSContainer)son);
				 addRecordLinkMap((DSContainer)son);
			 }			
		 }
	 }	

	 public void RFToBottom(int pageYPos, JetRptSection firstToBottomRF) {
		 // Walks the current page's children from last to first: page footers are skipped, and
		 // each report footer is moved down so the stack ends at pageYPos. The walk stops at the
		 // first other section or after firstToBottomRF. Example: pageYPos 1000 and a last visible
		 // footer of height 50 puts it at 950, and a visible one above it of height 100 at 850. A
		 // section is only moved down, never up, and invisible or underlay footers take no height.
		 int y = pageYPos;
		 Vector v = curPage.getChildren ();
		 for (int i = v.size () - 1; i >= 0; i --) {
			 JRObjectResult child = (JRObjectResult)v.elementAt (i);
			 if(child instanceof DSSection){
				 JetRptSection sec = (JetRptSection)((DSSection)child).getTemplate ();
				 if ((sec instanceof JetRptPageFooterPanel)) { // It's page footer.
					 continue;
				 }
				 else if (sec instanceof JetRptReportFooterPanel) {


					 if (!sec.getInvisible (child) && !sec.getUnderlay (child)) {
						 y -= ((DSSection)child).getHeight ();
					 }
					 if(y > ((DSSection)child).getY()){
						 ((DSSection)child).setY (y);
					 }
					 if ( sec == firstToBottomRF) {
						 break;
					 }
				 }
				 else {
					 break;
				 }
			 }
		 }
	 }

	 public int checkSuppLastPage() {
		 // Removes each page footer set to be suppressed on the last page, adding up the visible
		 // heights removed. It moves every later page footer down by the running total and returns
		 // the total. Example: a suppressed footer of height 30 before a footer at y 500 moves
		 // that footer to 530.
		 int y = 0; // total height of the page footers removed from the last page
		 Vector v = curPage.getChildren ();
		 for (int i = 0; i < v.size (); i ++) {
			 JRObjectResult child = (JRObjectResult)v.elementAt (i);
			 if(child instanceof DSSection){
				 JetRptSection footer = (JetRptSection)((DSSection)child).getTemplate ();
				 if (footer instanceof JetRptPageFooterPanel) { // It's page footer.
					 // The suppress flag is the formula result when bFSuppressInLastPage is set,
					 // otherwise the fixed bNSuppressInLastPage value.
					 if ((((JetRptPageFooterPanel)footer).bFSuppressInLastPage) ?
							 ((JetRptPageFooterPanel)footer).getSuppressInLastPage (child) : (((JetRptPageFooterPanel)footer).bNSuppressInLastPage)) {
						 if (!footer.getInvisible (child) && !footer.getUnderlay (child)) {
							 y += ((DSSection)child).getHeight ();
						 }
						 v.removeElement (child);
						 // Steps back after removal so the element that moved into this position
						 // is not skipped.
						 i --;
					 }
					 else if ((y > 0)) {
						 ((DSSection)child).setY (y + ((DSSection)child).getY ());
					 }
				 }
			 }
		 }
		 return y;
	 }

	 private void incPageNum () {
		 iTotalPage ++;
	 }

	 /**
	  * Give a signal to add a page of a report. 
	  */
	 public synchronized void breakPage () {
		 // Requires the main stream to exist. The page is handed to the stream before the counter
		 // grows, so a reader woken by notifyAll finds it readable. getCurPageNum is read before
		 // curPage is replaced, so atLast gets the number of the page just added.
		 if(!bFastPass) {
			 dataStream.addPage (curPage);
		 }
		 else {
			 dataStream.addFastPassPage (curPage);
		 }
		 incPageNum ();
		 if (isPipe
				 && curPage.isDirty ()) {
			 curPage.setIgnore (true);
			 atLast.addElement (getCurPageNum ());
		 }
		 if (JRLog.isTrace (5)) {
			 JRLog.trace (5, 5300060, new Object[]{new Integer (iTotalPage), this});
		 }
		 // The next page number comes from iTotalPageNoSave, which stays one ahead of the counted
		 // pages.
		 curPage = new DSPage (dataStream, iTotalPageNoSave ++);
		 notifyAll ();
	 }

	 /**
	  * Give a signal to add a page of a report. 
	  * @param page the page to add
	  */
	 public synchronized void breakPage (DSPage page) {
		 // Adds a page built elsewhere; curPage is left as it is, unlike the no-argument
		 // breakPage.
		 if(!bFastPass) {
			 dataStream.addPage (page);
		 }
		 else {
			 dataStream.addFastPassPage (page);
		 }
		 incPageNum ();
		 if(isPipe
				 && page.isDirty ()) {
			 page.setIgnore (true);
			 atLast.addElement (page.getPageNum ());
		 }
		 notifyAll ();
	 }

	 /**
	  * Remove a blank page from the report. 
	  */
	 public void removeBlankPage () {
		 if (curPage != null) {
			 curPage.removeAll ();
		 }
		 // Afterwards getCurPageNum reports 1 and isInMemory no longer treats any page as current.
		 curPage = null;
	 }

	 /**
	  * Give a signal to finish the report. 
	  */
	 public synchronized void finish () {
		 // Pages held back as dirty are sent to each refresh listener, last page first, before the
		 // stream is closed.
		 if(isPipe) {
			 atLast.trimToSize ();
			 if(refresh != null && atLast.size () > 0) {
				 int pages[] = atLast.getAllElements ();
				 for(int i = pages.length; --i >= 0;) {
					 for(Enumeration e = refresh.elements (); e.hasMoreElements ();) {
						 ((EngineRefreshListener)e.nextElement ()).refresh (pages[i]);
						 atLast.removeElement (pages[i]);
					 }
				 }
			 }
		 }
		 curPage = null;
		 bEnd = true;
		 // Every writable buffer is finished so its data is complete before the stream and the
		 // readers are told the report is done.
		 int size = dbBuffers.size ();
		 for (int i = 0; i < size; i ++) {
			 JDbBufferCursor buff = (JDbBufferCursor)dbBuffers.elementAt (i);
			 if (buff instanceof JDbBufferWriteAbleCursor) {
				 ((JDbBufferWriteAbleCursor)buff).finish ();
			 }
		 }
		 dataStream.finish ();
		 // Set before notifyAll so the woken readers see the end and stop waiting for pages that
		 // will never come.
		 finish = true;
		 notifyAll ();
		 if(isPipe
				 && finished != null) {
			 for(Enumeration e = finished.elements (); e.hasMoreElements ();) {
				 ((FinishedListener)e.nextElement ()).finished ();
			 }
		 }
		 if (JRLog.isAd ()) {
			 JRLog.print ("Record engine finish!");
		 }
	 }

	 /*
	  * Waits for the communicators of the linked reports to finish.
	  */
	 protected void waitLinkedRptEnginesFinished () {
		 if(this.vLinkedComms != null) {
			 // Blocks until every linked report's engine ends, one after another in the order they
			 // were linked.
			 JCommunicator comm;
			 final int size = this.vLinkedComms.size ();
			 for (int i = 0; i < size; ++ i) {
				 comm = (JCommunicator)this.vLinkedComms.elementAt (i);
				 comm.waitFinished ();
			 }
		 }
	 }


	 /**
	  * wait for RecordEngine finished.
	  */
	 @Override
	 public void waitFinished () {
		 // Only delegates to the main report engine reached through the stream engine; when either
		 // is missing, it logs and returns without waiting.
		 if (streamEngine != null) {
			 JReportEngine rptEngine = streamEngine.rptEngine;
			 if (rptEngine != null) {
				 rptEngine.waitFinished ();
			 } else if (JRLog.isError (2))
				 JRLog.error (2, "reportEngine is null, can not invoke it's waitFinished() method!");
		 } else {
			 if (JRLog.isError (2))
				 JRLog.error (2, "StreamEngine is null, so can not find reportEngine by it!");
		 }
	 }

	 synchronized void clear () {
		 // Resets this instance to the main report alone: link state and all per-sub vectors are
		 // cleared, then the main engine is registered again with a fresh stream and page 1. Only
		 // the main report's cursor is kept. The main engine is read before subEngines is emptied,
		 // because it cannot be found afterwards. clearLink also drops this instance from
		 // vAllocatedComms, and addReportEngine adds it back.
		 if (JRLog.isTrace (5))
			 JRLog.trace (5, "invoking clear(), this communicator is:" + this);
		 // I. Free certain structures owned by communicator itself, such as link information, etc...
		 clearLink ();

		 // II. clear all structures for every sub report.

		 // 1. free useless objects of communicator
		 this.listOfPicName = null;
		 this.isPrepareSumInfo = false;

		 // 2. clear all structures withdrawn from each sub report separately.
		 // 2.1 clear streams
		 this.dataStream.clearMem();
		 this.dataStream = null;

		 // 2.2 clear all accumulative status values
		 this.iTotalPage = 1;
		 this.iTotalPageNoSave = 1;
		 this.bEnd = this.bLast = false;

		 // 2.3 main report engine and subreports infomation
		 JReportEngine main = getReportEngine(0);

		 // 2.5 clear all vectors & hashtables for ALL subreports
		 this.subStreams.removeAllElements();
		 this.subEngines.removeAllElements();
		 this.subRootGroups.removeAllElements();
		 this.nameIndex.clear();
		 this.subCount = 0;
		 this.rptInfos.removeAllElements();
		 this.templates.removeAllElements();
		 this.keyTabs.removeAllElements();

		 this.pcl = null;

		 if ( this.isPipe) {
			 this.dirties.clear();
			 this.dirtyPages.clear();
			 this.atLast.removeAllElements();
		 }

		 // 3. re-initialize all needed structures
		 // 3.1 re-initial report infos for main
		 this.addReportEngine (main);
		 // Rebuilds the header info, template table and key table at index 0, matching the
		 // re-registered main engine.
		 this.createReportInfo (main.getReport ());

		 // 3.2 re-initial the main data stream
		 this.dataStream = new JDataStream (this, this.id, main.getReport ().iNResultBufferSize);
		 this.dataStream.setCacheZip (this.cacheZip);
		 this.dataStream.setID (this.id);

		 // 3.3 re-initial stream objects for all sub report
		 this.subStreams.addElement(this.dataStream);

		 // 3.4 re-initial current page for sub reports
		 this.curPage = new DSPage (this.dataStream, this.iTotalPageNoSave ++);

		 // 4. keep only the main report's db-buffer
		 for (int i = 1, size = this.dbBuffers.size (); i < size; i ++) {
			 JDbBufferCursor dbbuffer = (JDbBufferCursor) this.dbBuffers.elementAt (i);
			 if (!this.cursorsFromDataEngine.contains (dbbuffer)) {
				 try {
					 dbbuffer.close ();
				 } catch (DSException e) {
					 if (JRLog.isError (2))
						 JRLog.error (2, e);
				 }
			 }
		 }
		 this.dbBuffers.setSize (1);

		 // 5. RESET FLAGS
		 this.isFinishLayoutInLC = false;

		 return;
	 }

	 private void createReportInfo (JetRptReport sub) {
		 // Appends one ReportHeaderInfo and, through createTemplate, one template table and one
		 // key table, so these three vectors grow together per call.
		 ReportHeaderInfo rptInfo = new ReportHeaderInfo ();

		 if (ReportEnv.ie () ||
				 sub.ie ()) {
			 rptInfo.setie (1);
		 }
		 rptInfo.background = sub.background.get();
		 
		 rptInfo.setEmbFonts (sub.fontNamess.toString());
		 Vector pageV = ObjectLogicFactory.getPageLogic().getPagePanels(sub);
		 // The paper and printable areas come from the first page panel; a report without one only
		 // logs an error and keeps the defaults.
		 if (pageV != null && pageV.size () > 0) {
			 JetRptPagePanel firstPage = (JetRptPagePanel)pageV.get (0);
			 rptInfo.setPaperArea (firstPage.getUnitBounds ());
			 rptInfo.setPrintableArea (firstPage.getUnitClientBounds ());
		 } else {
			 if (JRLog.isError (6)) {
				 JRLog.error (6, 6300072);
			 }
		 }

		 rptInfo.setExcelBufSize (sub.iNExcelBufferSize);
		 rptInfo.setRowsPerSheet (sub.iNRowsPerSheet);
		 rptInfo.setRootLabel (sub.sNRootLabel);
		 rptInfo.setColWidthList (sub.sNColWidthList);
		 rptInfo.setPreDefinedCol (sub.columned.get());
		 if (sub.sheetName != null){
			 rptInfo.setExcelSheetName (sub.sheetName.get ());
		 }

		 rptInfos.addElement (rptInfo); //set reportHeaderInfo for each subReport
		 this.createTemplate (sub);

		 // The table of contents is attached only when the main engine renders DHTML.
		 if (getReportEngine (0).isDHTML ()) {
			 rptInfo.setTOC (this.toc);
		 }
	 }

	 private void createTemplate (JetRptReportPanel sub) {
		 // Treated as a top-level report, so detail panels are analysed for recycling.
		 this.createTemplate(sub, false);
	 }

	 private void createTemplate(JetRptReportPanel sub, boolean isSubReport) {
		 // Walks the report tree and gives every templatible object except the report panel a
		 // short index in visit order, stored in both directions. Group panels also number their
		 // header and footer children with a level that counts group panels from 0. Detail panels
		 // of non-subreport trees are analysed once for recycling and can set cacheSection.
		 iterater.reset (sub, false);
		 short index = 0;
		 Hashtable template = new Hashtable ();
		 //key: Short; value: DSTemplatible
		 Hashtable theKeyTab = new Hashtable ();
		 //key: DSTemplatible; value: Short
		 int level = 0;
		 cacheSection = false;
		 JetObject o;
		 while ((o = (JetObject)iterater.next ()) != null) {
			 if (o instanceof DSTemplatible && !(o instanceof JetRptReportPanel)) {
				 // Only object templates and group panels get an index; other templatible objects
				 // are passed over.
				 if (o instanceof JRObjectTemplate) {
					 // put the objectTemplatible into the templateList.
					 ((JRObjectTemplate)o).setTemplateIndex (index);
					 Short idx = new Short (index++);
					 template.put (idx, o);
					 theKeyTab.put (o, idx);
				 }
				 else if (o instanceof JetRptGroupPanel) {
					 ((JetRptGroupPanel)o).setTemplateIndex (index);
					 Short idx = new Short (index++);
					 template.put (idx, o);
					 theKeyTab.put (o, idx);
					 Vector v = ((JetRptGroupPanel)o).getChildren ();
					 for (int i = 0; i < v.size (); i ++) {
						 Object child = v.elementAt (i);
						 if (child instanceof JetRptGroupHeaderPanel) {
							 // 处理相匹配的GH,GF;
							 ((JetRptGroupHeaderPanel)child).iNGroupNumber = level;
						 }
						 else if (child instanceof JetRptGroupFooterPanel) {
							 ((JetRptGroupFooterPanel)child).iNGroupNumber = level;
						 }
					 }
					 // Group levels follow visit order, so the first group panel met gets level 0.
					 level ++;
				 }
				 if (o instanceof JetRptDetailPanel && !isSubReport) {
					 JetRptDetailPanel detail = (JetRptDetailPanel)o;
					 // The refreshed flag keeps the recycle analysis from running again when the
					 // same tree is templated a second time.
					 if (!detail.isRefreshed ()) { // only analyze once
						 DSObjectRecycler.setRecycleStatus (detail);
						 detail.setRefreshed (true);
					 }
					
					 boolean cache = detail.canBeRecycled ();
					 if (cache) {
						 cacheSection = true;
					 }
				 }
			 }
		 }
		 templates.addElement (template);
		 keyTabs.addElement (theKeyTab);
	 }

	 public boolean getCacheSection () {
		 return cacheSection;
	 }


	 @Override
	 public ReportHeaderInfo getHeaderInfo (int subidx) {
		 return (ReportHeaderInfo)rptInfos.elementAt (subidx);
	 }

	 @Override
	 public Hashtable getTemplates (int subidx) {
		 try {
			 // An index with no table, or any other failure, gives an empty new table rather than
			 // an exception.
			 return (Hashtable)templates.elementAt (subidx);
		 }
		 catch (Exception e) {
			 return new Hashtable ();
		 }
	 }

	 /**
	  * Returns the data stream of a sub report without waiting for it.
	  */
	 public DSDataStreamable getDataStreamNoLock (int subidx) {
		 // Returns null until the main stream has been created.
		 if(dataStream == null)
			 return null;
		 return (DSDataStreamable)subStreams.elementAt (subidx);
	 }

	 public DSDataStreamable getMainDataStream ()
	 {
		 return dataStream;
	 }

	 @Override
	 public DSDataStreamable getDataStream (DSDataStreamable ds, int branchIdx) {
		 // Assumes the branches of a parallel buffer sit next to each other in subStreams, as
		 // setDbBuffer appends them, so branch n is n places after the given stream.
		 int idx = subStreams.indexOf (ds);
		 return (DSDataStreamable)subStreams.elementAt (idx + branchIdx);
	 }

	 @Override
	 public synchronized DSDataStreamable getDataStream (int subidx) throws JRStopEngineException {
		 // Waits on this instance, releasing its lock, until setDbBuffer, initDataStream or fault
		 // creates the stream or finish is set; a stop request ends the wait with
		 // JRStopEngineException.
		 while (dataStream == null && !finish) {
			 if( beStopping )
				 throw new JRStopEngineException();

			 try{
				 wait (WAIT_TIME);
			 } catch( JRInterruptedException je ) {
				 if( JRLog.isError( 2 ) )
					 JRLog.error( 2, "get JRInterruptedException ", je);
				 throw je;
			 } catch( Exception e) {
				 if( JRLog.isError( 2 ) )
					 JRLog.error( 2, e);
			 }
		 }
		 return (DSDataStreamable)subStreams.elementAt (subidx);
	 }

	 /**
	  * Get a page of a report.
	  * @param idx the index of the page to be gotten.
	  * @return the new obtained page, if an error occurs return an empty page (with page index idx).
	  */
	 @Override
	 public synchronized DSPage getPage (int idx) throws JRStopEngineException {

		 // First waits on obj until the stream exists, then on this instance until the page is
		 // counted or the run ends. A page is ready when iTotalPage > idx: with 3 pages added
		 // iTotalPage is 4, so page 3 is served at once and page 4 waits. If the run then finishes
		 // without it, null is returned, and a stop request while it is missing throws.
		 exportPageNum = idx;
		 DSPage ret = null;
		 synchronized( obj ){
			 while(dataStream == null && !beStopping) {
				 try{
					 obj.wait (WAIT_TIME);
				 }catch (InterruptedException ie) {
					 if( JRLog.isError( 2 ) )
						 JRLog.error( 2, ie );
				 }
			 }
		 }

		 if( beStopping && iTotalPage <= idx ) throw new JRStopEngineException();

		 while (!finish && iTotalPage <= idx && !beStopping) {
			 try{
				 wait (WAIT_TIME);
			 }catch (InterruptedException ie) {
				 if( JRLog.isError( 2 ) )
					 JRLog.error( 2, ie );
			 }
		 }

		 if( beStopping && iTotalPage <= idx ) throw new JRStopEngineException();

		 if(iTotalPage > idx) {
			 try {
				 ret = dataStream.getPage (idx);
			 }
			 catch (IOException e) {
				 if( JRLog.isError( 2 ) ) {
					 JRLog.trace( 5, "appear IO error in get page(" + idx + "), details check exception stack!" );
					 JRLog.error( 2, e);
				 }
				 // A page that cannot be read marks the run as failed and yields an empty page
				 // with the requested number instead.
				 fault (e);
				 ret = new DSPage (this.dataStream, idx);
			 }
		 }
		 else{
			 JRLog.trace (6, "   Request an invalid page: " + idx + ". total page number to be: " + iTotalPage);
		 }
		 if(isPipe
				 && ret != null) {
			 // In pipe mode the page carries whether it is still held back or has a dirty group.
			 ret.setBeDirty (beingDirtyPage (ret.getPageNum ()));
		 }
		 return ret;
	 }

	/**
	 * 
	 * @param pnum
	 * @return
	 * @throws JRStopEngineException
	 */
	public synchronized DSPage getFastPassPage(int pnum)
			throws JRStopEngineException {

		this.exportPageNum = pnum;
		// Same two-phase wait as getPage, but a stop request throws even when the page is already
		// available. The page is read from the fast-pass store, and waiters on this instance are
		// notified afterwards.
		DSPage ret = null;

		// wait for the data stream to be ready

		synchronized (obj) {
			while (dataStream == null && !beStopping) {
				try {
					obj.wait(300L);
				} catch (InterruptedException ie) {
					if (JRLog.isError(2))
						JRLog.error(2, ie);
				}
			}
		}
		if (beStopping) {
			throw new JRStopEngineException();
		}
		// wait until the requested page is produced or the engine is done
		while (!finish && iTotalPage <= pnum && !beStopping) {
			try {
				wait(300L);
			} catch (InterruptedException ie) {
				JRLog.trace(2, ie);
			}

		}

		if (beStopping) {
			throw new JRStopEngineException();
		}

		ret = this.dataStream.getFastPassPage(pnum);

		notifyAll();
		return ret;
	}

	/**
	 * Returns true if a page is still in memory, false if it's been swapped to
	 * disk.
	 * 
	 * @param idx
	 *            int
	 * @return boolean
	 */
	public boolean isInMemory(int idx) {
		// The page being built counts as in memory; any other page is asked of the stream.
		return (curPage != null && idx == curPage.getPageNum()) || this.dataStream.isInMemory(idx);
	}

	/**
	 * @param page
	 *            DSPage
	 */
	public void update(DSPage page) throws IOException {
		this.dataStream.update(page);
	}

	public void lastPage() {
		bLast = true;
	}

	public boolean isLastPage(int pnum) {
		// With 4 pages added iTotalPage is 5, so page 4 or higher is last once lastPage, finish or
		// fault has run.
		if ((pnum >= iTotalPage - 1) && (bLast || finish)) {
			return true;
		}

		return false;
	}

	/**
	 * @param recordNum
	 *            int
	 * @return InputStream
	 */
	public InputStream getRecordBlock(int recordNum, int subidx) {
		// These random-access methods are not served by this local communicator and always throw.
		throw new RuntimeException(
				"Can not access this method on local commuicator.");
	}

	public InputStream getIndexColumn(DbColDesc coldesc) {
		throw new RuntimeException(
				"Can not access this method on local commuicator.");
	}

	public InputStream getIndexColumn(int colIndex) {
		throw new RuntimeException(
				"Can not access this method on local commuicator.");
	}

	public InputStream getIndexPages(DbValue value) {
		throw new RuntimeException(
				"Can not access this method on local commuicator.");
	}

	/**
	 * @return int
	 */
	public int getPageNum() {
		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"in getPageNum() of JCommunicator, iTotalPage is: "
							+ iTotalPage);
		// Number of pages added so far; the page still being built is not counted.
		return iTotalPage - 1;
	}



	public boolean isEngineFinished() {
		// Asks the main engine reached through the stream engine; when either is missing, it logs
		// and reports false.
		if (this.streamEngine != null) {
			JReportEngine rptEngine = streamEngine.rptEngine;

			if (rptEngine != null)
				return rptEngine.isEngineFinished();
			else {
				if (JRLog.isError(2))
					JRLog.error(2,
							"reportEngine is null, can not invoke it's isEngineFinished() method!");
			}

		} else if (JRLog.isError(2)) {
			JRLog.error(2,
					"StreamEngine is null, so can not find reportEngine by it and invoke it's isEngineFinished()!");
		}

		return false;

	}

	void executeListener() {
		// Runs afterRun on each listener that is an EngineListener1, last first, skipping error
		// listeners, then drops the list so the listeners run once.
		if (listeners != null) {
			int i = listeners.size();
			while (--i >= 0) {
				if (!(listeners.elementAt(i) instanceof EngineErrorListener)) {
					EngineListener l = (EngineListener) listeners.elementAt(i);
					if (l instanceof EngineListener1)
						((EngineListener1) l).afterRun();
				}
			}
			listeners = null;
		}
	}

	public boolean isCurEngineFinished() {
		// After n breakPage calls iTotalPage is n + 1 and iTotalPageNoSave is n + 2, so the test
		// holds. Once bEnd is set, iTotalPage is fixed at iTotalPageNoSave - 1 and
		// iTotalPageNoSave becomes -1 to mark that it was done. From then on the test always holds
		// and the method returns bEnd.
		if (iTotalPage >= iTotalPageNoSave - 1) {
			if (bEnd && iTotalPageNoSave != -1) {
				iTotalPage = iTotalPageNoSave - 1;
				iTotalPageNoSave = -1;
			}

			return bEnd;
		} else {
			return false;
		}
	}



	public JDbBufferCursor getDbBuffer(int subidx) {
		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"in getdbbuffer(), The current buffer arrary in Jcommunicator is:"
							+ dbBuffers);
		// Throws ArrayIndexOutOfBoundsException for an index without a buffer.
		return (JDbBufferCursor) dbBuffers.elementAt(subidx);
	}

	public JDbBufferCursor getDbBuffer(DSTemplatible template) {
		return getDbBuffer(getSubIdx(template));
	}


	public int getSubIdx(DSTemplatible template) {
		// Data containers are found by their RunTimeInstName property, giving -1 when
		// unregistered; any other template maps to the main report, 0.
		if (template instanceof JetRptDataContainer)
			return subIndex((String) ((JetRptDataContainer) template)
					.getPropertyByName("RunTimeInstName").getObject());
		else
			return 0;
	}

	public DSLeafGroup getGroupBranch(int subidx, int leafidx) {
		throw new RuntimeException(
				"Can not access this method on local commuicator.");
	}



	public Vector getLeafGroupIndexes(int subidx) {
		// Reads the last root registered for the sub and follows the group model chain via
		// nextToMe, collecting the indices of leaf group models in order. It needs a root
		// registered through addSubRoot or addSubGroupRoot.
		if (leafGroupIndex != null) {
			return leafGroupIndex;
		} else {
			leafGroupIndex = new Vector();
		}
		Group rootGroup = null;
		Vector sub = null;

		if (subRootGroups.get(subidx) != null
				&& (subRootGroups.get(subidx) instanceof Vector)) {
			sub = (Vector) subRootGroups.get(subidx);
			rootGroup = (Group) sub.get(sub.size() - 1);
		}
		GroupModel gm = rootGroup.getGroupModel();
		do {
			if (gm instanceof LeafGroupModel)
				leafGroupIndex.addElement(new Integer(gm.getGroupIndex()));
		} while ((gm = gm.nextToMe()) != null);
		return leafGroupIndex;
	}

	public DSLeafGroup[][] getAllGroupBranch(int subidx) {
		// Builds one DSGroupModel per group model level. It then walks the group tree of the sub's
		// last root, collecting groups per level, and links each DSLeafGroup to its parent's
		// DSLeafGroup. Leaf indices are collected on the way only if getLeafGroupIndexes has not
		// filled them yet.
		if (dsLeafGroupss == null) {
			Vector dsGroupModels = new Vector(5);

			Group rootGroup = null;
			Vector sub = null;

			if (subRootGroups.get(subidx) != null
					&& (subRootGroups.get(subidx) instanceof Vector)) {
				sub = (Vector) subRootGroups.get(subidx);
				rootGroup = (Group) sub.get(sub.size() - 1);
			}

			GroupModel gm = rootGroup.getGroupModel();

			boolean notdone = leafGroupIndex == null;
			if (notdone)
				leafGroupIndex = new Vector();
			// Init all group and leaf group models
			DSGroupModel dsgm;
			do {
				if (notdone) {
					if (gm instanceof LeafGroupModel)
						leafGroupIndex.addElement(new Integer(gm
								.getGroupIndex()));
				}
				DbColDesc gdesc = gm.getPreprocess();

				// The group-by column index is -1, and the name null, when the level has no
				// preprocess column.
				dsgm = new DSGroupModel(new int[0], gdesc != null ? gdesc
						.getColIndex() : -1);
				dsgm.setGroupBy(gdesc != null ? gdesc.getColName() : null);

				dsGroupModels.addElement(dsgm);
			} while ((gm = gm.nextToMe()) != null);

			// Get the group branch tree
			int size = dsGroupModels.size();

			Vector[] eachLevelGroup = new Vector[size];
			for (int i = 0; i < size; i++) {
				eachLevelGroup[i] = new Vector();
			}
			Group g;
			TreeIterater iterater = new TreeIterater();

			iterater.reset(rootGroup, false);
			// The tree iterator does not visit siblings, so each group's siblings are pushed and
			// the iterator restarts at the next popped one once the current subtree is exhausted.
			Stack grpStack = new Stack();
			while (true) {
				if ((g = (Group) iterater.next()) != null) {
					int level = g.getGroupModel().getGroupIndex();
					eachLevelGroup[level].addElement(g);
					Vector siblings = g.getAvailSiblings();
					int iSibSize = siblings == null ? 0 : siblings.size();
					for (int l = 0; l < iSibSize; l++) {
						grpStack.push(siblings.elementAt(l));
					}
				} else if (grpStack.size() != 0) {
					g = (Group) grpStack.pop();
					iterater.reset(g, false);
					int level = g.getGroupModel().getGroupIndex();

				}
				// Reached only when the iterator is exhausted and the sibling stack is empty, so
				// every group has been collected.
				if (g == null) {
					Hashtable gtodsg = new Hashtable();
					// one array of branch groups per group level
					dsLeafGroupss = new DSLeafGroup[size][];
					// Levels are built in ascending order, so a parent's DSLeafGroup is already in
					// gtodsg when its children at the next level look it up.
					for (int i = 0; i < size; i++) {
						dsgm = (DSGroupModel) dsGroupModels.elementAt(i);
						Vector v = eachLevelGroup[i];
						int eachLevelCount = v.size();
						dsLeafGroupss[i] = new DSLeafGroup[eachLevelCount];
						for (int j = 0; j < eachLevelCount; j++) {
							g = (Group) v.elementAt(j);

							DSLeafGroup dsg = new DSLeafGroup(0, dsgm, g
									.getGroupName());

							if (g.getParent() != null)
								dsg.setParent((DSLeafGroup) gtodsg.get(g
										.getParent()));
							gtodsg.put(g, dsg);
							dsLeafGroupss[i][j] = dsg;
						}
					}

					break;
				}
			}

		}
		return dsLeafGroupss;
	}

	public DSPage getDrillDownPage(int subidx, int pageIdx, int recordIdx,
			short templateIdx,int branchIdx, JRObjectResult jrobject)
			throws JRStopEngineException {
		// The drill-down overloads only forward their arguments, with this communicator, to the
		// shared finder.
		return commfinder.getDrillDownPage(this, subidx, pageIdx, recordIdx,
				templateIdx, branchIdx, jrobject);
	}


	public DSPage getDrillDownPage(int subidx, int pageIdx, int recordIdx,
			short templateIdx, int branchIdx) throws JRStopEngineException {
		return commfinder.getDrillDownPage(this, subidx, pageIdx, recordIdx,
				templateIdx,branchIdx);
	}


	public DSPage getDrillDownPage(int subidx, int pageIdx, int recordIdx,
			short templateIndex,int branchIdx, int drillSecType,
			String largeGrpValue, String smallGrpValue)
			throws JRStopEngineException {
		return commfinder.getDrillDownPage(this, subidx, pageIdx, recordIdx,
				templateIndex, branchIdx, drillSecType, largeGrpValue,
				smallGrpValue);
	}


	public DSPage getDrillDownPage(int subidx, int pageIdx, int recordIdx,
			short templateIndex, int branchIdx, int drillSecType,
			String largeGrpValue, String smallGrpValue, JRObjectResult sec)
			throws JRStopEngineException {
		return commfinder.getDrillDownPage(this, subidx, pageIdx, recordIdx,
				templateIndex, branchIdx, drillSecType, largeGrpValue,
				smallGrpValue, sec);
	}


	public InputStream getBlob(int subidx, int blobidx, long entry) {
		throw new RuntimeException(
				"Can not access this method on local commuicator.");
	}

	/**
	 * findNext find next place contain string.
	 * 
	 * @param findString
	 *            searched string
	 * @param begPage
	 *            the beg page of searching.
	 */
	public FindResult findNext(String findString, int begPage,
			boolean matchWholeWord, boolean matchCase)
			throws JRStopEngineException {
		// Forward search is delegated to the finder, starting at begPage.
		return commfinder.findNext(this, findString, begPage, matchWholeWord,
				matchCase);
	}

	/**
	 * findPrev find previous place contain string.
	 * 
	 * @param findString
	 *            searched string
	 * @param begPage
	 *            the beg page of searching.
	 */
	public FindResult findPrev(String findString, int begPage,
			boolean matchWholeWord, boolean matchCase) {
		return commfinder.findPrev(this, findString, begPage, matchWholeWord,
				matchCase);
	}

	public RandomInputable getContent() {
		throw new RuntimeException(
				"Can not access this method on local commuicator.");
	}

	/**
	 * @param res
	 *            int
	 */
	public void setResolution(int res) {
		this.resolution = res;
	}

	/**
	 * @return int
	 */
	public int getResolution() {
		return resolution;
	}

	/**
	 * @param subIdx
	 *            int
	 * @return int
	 */
	public int sizeOfRecord(int subIdx) {
		// Counts records under the last root registered for the sub; the sub needs a registered
		// root.
		Group root = null;
		Vector sub = null;

		if (subRootGroups.get(subIdx) != null
				&& (subRootGroups.get(subIdx) instanceof Vector)) {
			sub = (Vector) subRootGroups.get(subIdx);
			root = (Group) sub.get(sub.size() - 1);
		}

		return root.sizeOfRecords();
	}

	/**
	 * @param subIdx
	 *            int
	 * @param branchIdx
	 *            int
	 * @return int
	 */
	public int sizeOfRecord(int subIdx, int branchIdx) {

		Group root = null;
		Vector sub = null;
		if (subRootGroups.get(subIdx) != null
				&& (subRootGroups.get(subIdx) instanceof Vector)) {
			sub = (Vector) subRootGroups.get(subIdx);
			root = (Group) sub.get(sub.size() - 1);
		}

		return root.sizeOfRecords(branchIdx);
	}

	/**
	 * @param set
	 *            DSChartDataset
	 */
	public void makeChartDataset(int subIdx, DSChartDataset set) {
		// Does nothing until the run has finished. It finds the group at set.groupLevel above the
		// dataset's leaf group and fills the dataset's x and z record lists from it. With x
		// grouping these are a start record followed by per-subgroup counts; without it, they are
		// a start record and either a count or, for DHTML, every record index.
		if (!isCurEngineFinished()) {
			return;
		} // 只处理增量处理结束后的行情况, 其他情况强行退出生成图形,增量处理中行判断暂时还没处理
		// Summary level, or an empty x field, with x grouping only adds the start record and the x
		// group index, then returns.
		if ((set.getSLevel() || set.x == null || set.x.length() < 1)
				&& set.xGroup) {
			set.addXRecord(set.recordIndex);
			Group curg = (Group) ((LeafGroupList) set.groupList).getLeafGroups()
					.elementAt(set.leafIndex);
			int branchIdx = curg.getBranchIdx();
			Group cur = curg;
			int levels = 0;
			// levels is the leaf's depth; climbing levels - groupLevel parents reaches the
			// requested level. Example: depth 3 and groupLevel 1 climb 2 parents.
			while (cur.getParent() != null) {
				levels++;
				cur = cur.getParent();
			}

			cur = curg;
			int diff = levels - set.groupLevel;
			for (int i = 0; i < diff; i++) {
				cur = cur.getParent();

			}

			if (set.xGroupIndex == -1) {
				set.xGroupIndex = cur.getGroupModel().getGroupIndex();

			}

			return;
		}

		Group curg = (Group) ((LeafGroupList) set.groupList).getLeafGroups()
				.elementAt(set.leafIndex);
		int branchIdx = curg.getBranchIdx();
		Group cur = curg;
		int levels = 0;
		while (cur.getParent() != null) {
			levels++;
			cur = cur.getParent();
		}
		cur = curg;
		int diff = levels - set.groupLevel;
		for (int i = 0; i < diff; i++) {
			cur = cur.getParent();

		}
		int recordIndex = set.recordIndex;

		// In a footer the record index is the group's last record, so it is moved back to the
		// first. Example: record 20 of a 5-record group gives 16.
		if (set.isFooter()) {
			if (branchIdx != -1) {
				recordIndex = recordIndex - cur.sizeOfRecords(branchIdx) + 1;
			} else
				recordIndex = recordIndex - cur.sizeOfRecords() + 1;
		}
		// Records the start index, then for each subgroup its name, value and record count; counts
		// are added for every subgroup but the last. Example: start 16 with subgroups of 2 and 3
		// records adds 16 and 2, and curRec ends at 21.
		if (set.xGroup) {
			Vector subGroups = cur.getAvailSubgroups();
			set.addXRecord(recordIndex);
			int curRec = recordIndex;
			int size = subGroups == null ? 0 : subGroups.size();
			int invalidG = 0;
			for (int i = 0; i < size; i++) {
				Group g = (Group) subGroups.elementAt(i);

				if (branchIdx != -1) {
					g = g.get(branchIdx);
					// In a parallel branch, subgroups that do not belong to that branch are
					// skipped, and invalidG keeps the z indices of the remaining subgroups
					// contiguous.
					if (!((ParaGroupModel) g.getGroupModel())
							.isChildBranch(branchIdx)) {
						invalidG++;
						continue;
					}
				}
				if (set.xGroupIndex == -1) {
					set.xGroupIndex = g.getGroupModel().getGroupIndex();

				}
				set.addXValue(g.getGroupName());
				set.addXGroupValue(g.getGroupValue());
				int count;
				if (branchIdx != -1) {
					count = g.sizeOfRecords(branchIdx);
				} else
					count = g.sizeOfRecords();
				if (set.b3D) {
					// With z grouping, each x entry gets the record before its start, then a name,
					// value and count for every z subgroup but the last, which adds only its name
					// and value.
					if (set.zGroup) {
						Vector ssgrps = g.getAvailSubgroups();
						int iGSize = ssgrps == null ? 0 : ssgrps.size();

						set.addZRecord(i - invalidG, curRec - 1);
						for (int j = 0; j < iGSize - 1; j++) {
							g = (Group) ssgrps.elementAt(j);
							if (branchIdx != -1)
								g = g.get(branchIdx);
							set.addZValue(i - invalidG, g.getGroupName(), g
									.getGroupValue());
							if (branchIdx != -1)
								set.addZRecord(i - invalidG, g
										.sizeOfRecords(branchIdx));

							else
								set.addZRecord(i - invalidG, g.sizeOfRecords());
						}
						g = (Group) ssgrps.lastElement();
						if (branchIdx != -1)
							g = g.get(branchIdx);

						if (set.zGroupIndex == -1)
							set.zGroupIndex = g.getGroupModel()
									.getGroupIndex();

						set.addZValue(i - invalidG, g.getGroupName(), g
								.getGroupValue());

					} else {
						set.addZRecord(i - invalidG, curRec - 1);
						set.addZRecord(i - invalidG, count);
					}
				}
				curRec += count;
				if (i != size - 1)
					set.addXRecord(count);

			}
		} else {
			boolean bDHtml = getReportEngine(0).isDHTML();
			if (!bDHtml) {

				set.addXRecord(recordIndex);
				// A requested level below the leaf (diff < 0) counts just the single record.
				if (diff < 0)
					set.addXRecord(1);

				else {
					if (branchIdx != -1)
						set.addXRecord(cur.sizeOfRecords(branchIdx));
					else
						set.addXRecord(cur.sizeOfRecords());
				}
			} else {

				set.addXRecord(recordIndex);
				set.setDhtml(true);

				// In DHTML the dataset gets every record index of the group after the start, not a
				// count; nothing is added when the level is below the leaf.
				if (diff < 0) {

				} else {
					int[] recIdxs;
					if (branchIdx != -1)
						recIdxs = cur.allRecords(branchIdx);
					else
						recIdxs = cur.allRecords();
					for (int i = 0; i < recIdxs.length; i++) {
						set.addXRecord(recIdxs[i]);
					}
				}

			}
		}

	}

	private JReportEngine getLastJREngine() {
		// Scans from the end, so the most recently registered engine is returned; null when none
		// is registered.
		int iSize = subEngines.size();

		for (int i = iSize - 1; i >= 0; i--) {
			if (subEngines.elementAt(i) instanceof JReportEngine)
				return (JReportEngine) subEngines.elementAt(i);
		}

		return null;
	}

	public JetRptReportPanel getSubReport(String name)
			throws ReadFailureException {
		Integer idx = (Integer) nameIndex.get(name);
		JetRptReportPanel subReport;
		if (idx == null) {
			JReportEngine rpteng = getLastJREngine();
			Clocker c = new Clocker();
			File f = new File(rpteng.getRptPath(), name);

			if (!rpteng.isDHTML && !getReportEngine(0).isReRun()) {
				ReportLoader loader = new ReportLoader(f.getParent(), f
						.getName());
				subReport = (JetRptReportPanel) loader.loadNoInit(locale);
				subReport.setPath(loader.getFilePath());
			} else {
				if (subReports != null) {
					subReport = (JetRptReportPanel) subReports.get(name);
				} else {
					subReport = null;
				}

				if (subReport == null) {
					LoaderNoCache loader = new LoaderNoCache(f.getParent(), f
							.getName());
					subReport = (JetRptReportPanel) loader.loadNoInit();
					subReport.setPath(loader.getFilePath());

					if (subReports == null) {
						subReports = new Hashtable();
					}

					subReports.put(name, subReport);
				}

			}

			if (((JetBoolean) subReport.nameToProperty("nationalLanguageSupport"))
					.get()) {
				try
					{
					JReportNLSSupport.doProcessNLS(subReport, rpteng.getRptPath()+name, locale, null);
				} catch (IOException ioe)
					{
					if (JRLog.isError(2))
						JRLog.error(2, ioe);
				}

			}
			
			JetRptDataSource ds = subReport.getDataSource();
			ds.setUniverse(rpteng.universe);
			

			JetRptReportPanel panel = subReport;


			JetRptReportPanel.afterNewTree(subReport);
			c.output("Load subreport : " + f);

			JSubReportEngine subeng = new JSubReportEngine(rpteng.universe, subReport,this,singleThread);
			subeng.setID(id);
			subeng.setStart(start);
			subeng.setLocale(locale);
			subeng.setTimeZone(timezone);
			subeng.setEncoding(encoding);
			subEngines.addElement(subeng);
			JReportEngine main = getReportEngine(0);
			subeng.setExternalQueryRunner(main.getExternalQueryRunner());

			// The sub index is the count before incrementing, matching the engine's position when
			// subEngines and subCount have grown together.
			nameIndex.put(name, new Integer(subCount++));

			createTemplate(subReport, true);
		} else {
			subReport = (JetRptReportPanel) ((JReportEngine) subEngines
					.elementAt(idx.intValue())).getReport();
		}
		return subReport;
	}

    public void initSubReport(JetRptReportPanel subReport) throws ReadFailureException {

        // Registers an already loaded panel under "<instance name>.cls". Unlike getSubReport, its
        // templates are built as a top-level report, so detail panels are analysed for recycling.
        String name = subReport.getInstName() + ".cls";
        Integer idx = (Integer) nameIndex.get(name);
        if (idx == null) {

            JReportEngine rpteng = this.getLastJREngine();
            if (((JetBoolean) subReport.nameToProperty("nationalLanguageSupport")).get() == true) {
                try {
                    JReportNLSSupport.doProcessNLS(subReport, rpteng.getRptPath() + name, locale, null);
                } catch (IOException ioe) {
                    if (JRLog.isError(2)) {
                        JRLog.error(2, ioe);
                    }

                }

            }
            
            JetRptReportPanel.afterNewTree(subReport);
            JSubReportEngine subeng = new JSubReportEngine(rpteng.universe, subReport, this, this.singleThread);
            subeng.setID(id);
            subeng.setStart(start);
            subeng.setLocale(locale);
            subeng.setTimeZone(timezone);
            subeng.setEncoding(encoding);

            subEngines.addElement(subeng);
            JReportEngine main = this.getReportEngine(0);
            subeng.setExternalQueryRunner(main.getExternalQueryRunner());

            nameIndex.put(name, new Integer(subCount++));
            createTemplate(subReport);
        }
    }

    public void initSubReport(JSubReportEngine subEngine, JetRptReportPanel subReport, String name) throws ReadFailureException {
                // Registers a caller-made engine under name, doing nothing when the name is
                // already registered; after building templates it also records the containers its
                // filter controls apply to.
                Integer idx = (Integer) nameIndex.get(name);
                if (idx == null) {
                    JetRptReportPanel.afterNewTree(subReport);
                    JSubReportEngine subeng = subEngine;
                    subeng.setID(id);
                    subeng.setStart(start);
                    subeng.setLocale(locale);
                    subeng.setTimeZone(timezone);
                    subeng.setEncoding(encoding);
    
                    subEngines.addElement(subeng);
                    JReportEngine main = this.getReportEngine(0);
                    subeng.setExternalQueryRunner(main.getExternalQueryRunner());
    
                    nameIndex.put(name, new Integer(subCount++));
                    createTemplate(subReport);
                    // Receives the index just registered. The first registration gets index 0
                    // and passes 0.
                    preDealFilterControl(subeng, subCount - 1);
                }
            }

    /**
     * initialize the engine, templates and keyTabs of section object
     *
     * @param   mainEng  engine of section object's container
     * @param   secObj   the section object
     * @param   secObjName  the section object name
     */
    public JReportEngine initSectionObject(JReportEngine mainEng, JetRptDataContainer secObj, String secObjName) {

        // A section object gets its own subreport engine with the container engine's settings. If
        // the container engine cannot supply a group query, the engine is returned without being
        // registered. A registered one shares the template and key tables of the nearest
        // registered container engine and is listed in antithesesTable under that engine's index.
        // An already registered name returns the existing engine.
        Integer idx = (Integer) nameIndex.get(secObjName);
        if (idx == null) {

            JSubReportEngine subeng = new JSubReportEngine(mainEng, secObj, this.singleThread);
            subeng.setID(id);
            subeng.setStart(start);
            subeng.setLocale(locale);
            subeng.setTimeZone(timezone);
            subeng.setEncoding(encoding);
            subeng.setFetchSupportInfo(mainEng.getFetchSupportInfo());
            subeng.getSystemVariable().setModifiedDate(mainEng.getSystemVariable().getModifiedDate());
            subeng.setUserName(mainEng.getSystemVariable().getUserName());
            subeng.setSecurityContext(mainEng.secCxt);
            subeng.isDHTML = mainEng.isDHTML;
            boolean canQuery = mainEng.canGetGroupQuery(secObj);
            if (JRLog.isTrace(5)) {
                JRLog.trace(5, " canQuery=" + canQuery + " secobj =" + secObj + " maineng=" + mainEng);
            }

            if (canQuery == false) {
                return subeng;
            }

            subEngines.addElement(subeng);
            JReportEngine main = this.getReportEngine(0);
            subeng.setExternalQueryRunner(main.getExternalQueryRunner());

            nameIndex.put(secObjName, new Integer(subCount++));
            if (JRLog.isTrace(5)) {
                JRLog.trace(5, " templates.size()=" + this.templates.size() + " pidx =" + idx);
            }
            int pidx = subEngines.indexOf(mainEng);
            JReportEngine mainEngine = mainEng;

            // walk up to the nearest container engine that is registered here
            while (pidx == -1) {
                mainEngine = ((JSubReportEngine) mainEngine).getMainEngine();
                pidx = subEngines.indexOf(mainEngine);
            }
            // Keyed by templates.size() before the append below, which is the position the shared
            // table takes.
            JCommunicator.this.tplIndex.put(new Integer(this.templates.size()), new Integer(pidx));

            templates.addElement(templates.elementAt(pidx));
            keyTabs.addElement(keyTabs.elementAt(pidx));
            if (antithesesTable == null) {
                antithesesTable = new Hashtable();
            }
            antithesesTable.put(new Short((short) (subCount - 1)), new Short((short) pidx));
            return subeng;

        } else {

            return this.getReportEngine(idx);
        }
    }

    public JetRptReportPanel getSubReport(int idx) {

        return ((JReportEngine) subEngines.elementAt(idx)).getReport();
    }

    public int subIndex(String name) {

        Integer intObj = (Integer) nameIndex.get(name);
        if (intObj != null) {
            return intObj.intValue();
        } else {
            return -1;
        }
    }

    public Hashtable getSubNameIndex() {

        return nameIndex;
    }

    public int reportCount() {

        return subEngines.size();
    }

    public void addSubRoot(int subidx, Object root) {

        // Pads with null until subidx is the next free slot, then creates that slot's Vector.
        // Example: size 1 and subidx 3 adds nulls at 1 and 2 and a Vector at 3. A slot already
        // filled earlier is left as it is.
        int iBranchError = subidx - subRootGroups.size();
        for (int i = 0; i < iBranchError; i++) {
            subRootGroups.addElement(null);
        }
        if (subRootGroups.size() == subidx) {
            subRootGroups.addElement(new Vector(10));
        }
        if (root != null) {
            Vector sub = (Vector) subRootGroups.elementAt(subidx);
            sub.addElement(root);
        }
    }

    public Group getGroup(JetRptDataContainer container, int iterativeGroupIndex) {

        // Unregistered containers give null; iterativeGroupIndex is a position returned by
        // addSubGroupRoot.
        int subidx = this.subIndex(container.runTimeInstName.get());
        if (-1 == subidx) {
            return null;
        }
        Vector sub = (Vector) subRootGroups.elementAt(subidx);
        return (Group) sub.elementAt(iterativeGroupIndex);
    }

    /**
     * deposit a flag of group break in the report communicator
     *
     * @return   Flag of group break
     *
     *
     */
    public boolean isTouchGroupsBreak() {

        // False as soon as any sub's most recent root is not in break state; subs with a null or
        // empty root list are passed over, so with none at all the result is true.
        int s1 = this.subRootGroups.size();
        for (int i = 0; i < s1; i++) {

            Vector sub = (Vector) subRootGroups.elementAt(i);
            if (sub != null) {

                Group g = null;
                if (sub.size() != 0) {
                    g = (Group) sub.lastElement();
                }

                if (g != null && g.isBreak() == false) {
                    return false;
                }
            }
        }
        return true;
    }

    public int addSubGroupRoot(int subidx, Object root) {

        // Pads and creates slots like addSubRoot, but always appends the root and returns its
        // position in the sub's list.
        int iBranchError = subidx - subRootGroups.size();
        for (int i = 0; i < iBranchError; i++) {
            subRootGroups.addElement(null);
        }
        if (subRootGroups.size() == subidx) {
            subRootGroups.addElement(new Vector(10));
        }
        Vector sub = (Vector) subRootGroups.elementAt(subidx);
        sub.addElement(root);
        return sub.size() - 1;
    }

    public Vector getSubRoots(int subidx) {

        return (Vector) subRootGroups.elementAt(subidx);
    }

    //--------- interface methods start here---------------------------------------------

    @Override
    public void initFonts() throws IOException {
    }

    /**
     * wait for the stream engine finished.
     */
    public void waitStreamEngineFinished() {

        // Only delegates; a missing stream engine is traced and the call returns at once.
        if (streamEngine != null) {
            streamEngine.waitFinished();
        } else {
            if (JRLog.isTrace(5)) {
                JRLog.trace(5, "error! streamEngine is null, can not invoke waitStreamEngineFinished()! ");
            }
        }
    }

    /**
     * release cache memory - not engine instance
     */
    @Override
    public void clearMem() {

        // Full teardown after the engine has finished: stop is requested so waiting readers throw,
        // then streams, cursors, buffer data, group trees, engines and lookup tables are released
        // and set to null. Cursors handed over by the data engine are not closed. Once it returns,
        // most collections of this instance are null.
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, "invoking clearMem(), this communicator is:" + this);
        }
        if (this.finish == false) {
            this.waitFinished();
        }

        this.setBeStopping(true);
        this.listOfPicName = null;
        this.isPrepareSumInfo = false;
        if (streamEngine != null) {
            streamEngine.clearMem();
            streamEngine = null;
        }
        try {
            if (dataStream != null) {
                dataStream.clearMem();
                dataStream = null;
            }

            curPage = null;

            iterater.reset(null, false);
            rptInfos.removeAllElements();

            if (dbBuffers != null) {
                for (int i = 0; i < dbBuffers.size(); i++) {
                    JDbBufferCursor buf = (JDbBufferCursor) dbBuffers.elementAt(i);
                    // if the cursor create by DataEngine, and used by BI Component, we will not close the cursor here,
                    //just clean the cache and clear the reference.
                    if (cursorsFromDataEngine.contains(buf) == false) {
                        buf.close();
                    }
                }
                dbBuffers.removeAllElements();
                cursorsFromDataEngine.removeAllElements();
                dbBuffers = null;
                cursorsFromDataEngine = null;
            }

            if (bufferArray != null) {
                int bufferNum = bufferArray.size();
                if (bufferNum != 0) {
                    for (int i = 0; i < bufferNum; i++) {
                        JDbBufferData buffD = (JDbBufferData) bufferArray.elementAt(i);
                        buffD.close();
                    }
                    bufferArray.removeAllElements();
                }
                bufferArray = null;
            }

            if (subRootGroups != null) {
                int subRGNum = subRootGroups.size();
                if (subRGNum != 0) {
                    for (int i = 0; i < subRGNum; i++) {
                        Object ob = subRootGroups.elementAt(i);
                        if (ob != null) {
                            Vector subRoot = (Vector) ob;
                            int rootNum = subRoot.size();
                            if (rootNum != 0) {
                                for (int j = 0; j < rootNum; j++) {
                                    Group g = (Group) subRoot.elementAt(j);
                                    g.clearMem();
                                }
                                subRoot.removeAllElements();
                            }
                            subRoot = null;
                        }
                    }
                    subRootGroups.removeAllElements();
                }
                subRootGroups = null;
            }
            //clear memory cached in single record group tree
            if (this.singleRecGTs != null) {
                int s1 = this.singleRecGTs.size();
                if (s1 != 0) {
                    for (int i = 0; i < s1; i++) {
                        Group g = (Group) this.singleRecGTs.elementAt(i);
                        g.clearMem();
                    }
                    this.singleRecGTs.removeAllElements();
                }
                this.singleRecGTs = null;
            }

            if (subEngines != null) {
                for (int i = 0; i < subEngines.size(); i++) {
                    Object temp = subEngines.elementAt(i);
                    JReportEngine rpteng = (JReportEngine) temp;
                    // Only component engines, created for section objects, are cleared here.
                    if (rpteng instanceof JSubReportEngine && ((JSubReportEngine) rpteng).isCompEngine()) {
                        rpteng.clearMem();
                    }

                }
                subEngines.removeAllElements();
                subEngines = null;
            }
            // Free the reference value in JRObjectTemplate.
            if (templates != null) {
                for (int i = templates.size(); --i >= 0;) {
                    Object obj = templates.elementAt(i);
                    if (obj instanceof Hashtable) {
                        ((Hashtable) obj).clear();
                    }
                }
                templates.removeAllElements();
            }
            // Free the reference value in KeyTabs.
            if (keyTabs != null) {
                for (int i = keyTabs.size(); --i >= 0;) {
                    Object obj = keyTabs.elementAt(i);
                    if (obj instanceof Hashtable) {
                        ((Hashtable) obj).clear();
                    }
                }
                keyTabs.removeAllElements();
            }
            // Clear textObj Hashtable
            if (objCreaters != null) {
                for (Enumeration e = objCreaters.elements(); e.hasMoreElements();) {
                    e.nextElement();
                }
                objCreaters.clear();
            }
            formCrt = null;
            pcl = null;
            if (dataSourceListeners != null) {
                dataSourceListeners.clear();
            }

            if (keyTab != null) {
                keyTab.clear();
            }

            if (nameIndex != null) {
                nameIndex.clear();
            }

            clearLink();

            // Clean the Vector
            if (subStreams != null) {
                subStreams.removeAllElements();
            }
            if (subRootGroups != null) {
                subRootGroups.removeAllElements();
            }

            if (this.isPipe) {

                if (dirties != null) {
                    dirties.clear();
                }
                if (dirtyPages != null) {
                    dirtyPages.clear();
                }
                if (atLast != null) {
                    atLast.removeAllElements();
                }

                dirties = null;
                dirtyPages = null;
                atLast = null;
            }

            templates = null;
            keyTabs = null;

            objCreaters = null;
            dataSourceListeners = null;
            keyTab = null;
            nameIndex = null;

            subStreams = null;
            subRootGroups = null;

        } catch (JRInterruptedException e) {
            // Interruption is rethrown after logging; any other Throwable is logged, and the
            // layout and export info below is still cleaned.
            if (JRLog.isError(2)) {
                JRLog.error(2, "get JRInterruptedException ", e);
            }
            throw e;

        } catch (Throwable th) {
            if (JRLog.isError(2)) {
                JRLog.error(2, th);
            }
        }

        if (this.layoutRunTimeInfo != null) {
            this.layoutRunTimeInfo.cleanInfo();
            this.layoutRunTimeInfo = null;
        }
        this.isFinishLayoutInLC = false;

        if (null != this.exportTimeInfo) {

            this.exportTimeInfo.clear();
            this.exportTimeInfo = null;
        }
    }

    public void closeBufferCursors() {

        if (dbBuffers != null) {
            for (int i = 0, size = dbBuffers.size(); i < size; i++) {
                JDbBufferCursor buf = (JDbBufferCursor) dbBuffers.elementAt(i);
                try {
                    buf.close();
                } catch (DSException e) {
                    if (JRLog.isError(2)) {
                        JRLog.error(2, e);
                    }
                }
            }
            dbBuffers.removeAllElements();
            dbBuffers = null;

        }
    }

    /**Stop Threads of all SubReportEngine.*/
    public void stopSubRptEngines() {

        // Stops the engines at index 1 and above through stopAll; the main engine is not stopped.
        this.stopAll();
    }

    /** Stop Threads of all RootEngines of LinkedViews. */
    public void stopLinkRptEngines() {

        // Each linked report's main engine and its report set engine are stopped.
        if (this.vLinkedComms != null) {

            JReportEngine linkedViewEngine = null;
            JCommunicator comm = null;
            for (int i = 0; i < this.vLinkedComms.size(); i++) {

                comm = (JCommunicator) this.vLinkedComms.elementAt(i);
                linkedViewEngine = comm.getReportEngine(0);
                linkedViewEngine.stop();
                linkedViewEngine.getRptSetEngine().stop();
            }
        }
    }

    /**
     * Get All Threads of all RootEngines of LinkedViews.
     *
     * @return    all threads
     */
    public Vector getAllThreadsInLinkEngines() {

        // Collects the threads of every linked report's set engine into one Vector; empty when
        // nothing is linked.
        Vector allLinkeThreads = new Vector();
        if (vLinkedComms != null) {
            JReportEngine linkedViewEngine = null;
            JCommunicator comm = null;
            int size = vLinkedComms.size();
            for (int i = 0; i < size; i++) {
                comm = (JCommunicator) vLinkedComms.elementAt(i);
                linkedViewEngine = comm.getReportEngine(0);
                Thread[] a = linkedViewEngine.getRptSetEngine().getAllThreads();
                int s = a.length;
                for (int j = 0; j < s; j++) {
                    allLinkeThreads.addElement(a[j]);
                }
            }
        }
        return allLinkeThreads;
    }


    String dump(int type) {

        // Turns a section type code into a label for log messages; unknown codes give "error
        // type:" followed by the number.
        String ret = null;
        switch (type) {

            case 513: // report header
                ret = "report header panel";
                break;
            case 514: // page header
                ret = "page header panel";
                break;
            case 515: // group header
                ret = "group header panel";
                break;
            case 516: // report footer
                ret = "report footer panel";
                break;
            case 517: // page footer
                ret = "page footer panel";
                break;
            case 518: // group footer
                ret = "group footer panel";
                break;
            case 519: // detail panel
                ret = "detail panel";
                break;
            default:
                ret = "error type:" + type;
                break;
        }
        return ret;
    }

    public boolean isSuccess() {

        return this.bSuccess;
    }


    /**stop all of threads of engine in Multi-engine.*/
    public void stopAll() {

        // Index 0, the main engine, is skipped; a failure to stop one engine is logged and the
        // rest are still stopped, except that interruption is rethrown.
        if (subEngines != null && subEngines.size() != 0) {
            for (int i = 1; i < subEngines.size(); i++) {
                Object eng = subEngines.elementAt(i);
                try {
                    ((JReportEngine) eng).stop();
                } catch (JRInterruptedException e) {
                    if (JRLog.isError(2)) {
                        JRLog.error(2, "get JRInterruptedException ", e);
                    }
                    throw e;
                } catch (Exception e) {
                    if (JRLog.isError(2)) {
                        JRLog.error(2, e);
                    }
                }
            }

        }
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, "Record engine stop");
        }
    }

    public void fault() {

        fault(null);
    }

    public void fault(Throwable reason) {

        if (JRLog.isTrace(5)) {
            JRLog.trace(5, "invoke fault() dealing in JCommunicator, iTotalPage is: " + iTotalPage);
        }
        if (isPipe && refresh != null && reason != null) {
            for (Enumeration e = refresh.elements(); e.hasMoreElements();) {
                ((EngineRefreshListener) e.nextElement()).fault(reason);
            }
        }

        try {

            bSuccess = false;
            if (dataStream == null) {
                dataStream = new JNullStream(this);
                subStreams.addElement(dataStream);
            } else {

                // iTotalPage still 1 means no page was added, so an empty page 1 is added in
                // whichever store the current mode reads from.
                if (iTotalPage == 1) {

                    if (this.bFastPass == false) {
                        dataStream.addPage(new DSPage(dataStream, 1));
                    } else {
                        dataStream.addFastPassPage(new DSPage(dataStream, 1));
                    }
                }
                dataStream.finish();
            }
            for (int i = 0, size = dbBuffers.size(); i < size; i++) {
                JDbBufferCursor buff = (JDbBufferCursor) dbBuffers.elementAt(i);
                if (buff instanceof JDbBufferWriteAbleCursor) {
                    ((JDbBufferWriteAbleCursor) buff).finish();
                }
            }
            JetRptReport report = getLastJREngine().getReport();
            this.createReportInfo(report);
            keyTab = (Hashtable) keyTabs.lastElement();
            for (int i = 0, size = subEngines.size(); i < size; i++) {
            }

        } catch (JRInterruptedException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2, "get JRInterruptedException ", e);
            }
            throw e;
        } catch (Throwable th) {
            // other failures are ignored; the report is still marked finished below
        } finally {

            // Runs even when the steps above fail, so getPage and the other waiters are never left
            // blocked on a failed run.
            synchronized (this) {

                bEnd = true;
                bLast = true;
                finish = true;
                this.notifyAll();

                if (this.isPipe && finished != null) {
                    for (Enumeration e = finished.elements(); e.hasMoreElements();) {
                        ((FinishedListener) e.nextElement()).finished();
                    }
                }
            }
        }
    }

    JTextObjCreater getTextObjCreater(JetRptTextObject key) {

        return (JTextObjCreater) objCreaters.get(key);
    }

    public Object getObjectCreater(JRObjectTemplate key) {

        return objCreaters.get(key);
    }

    public void setObjectCreater(JRObjectTemplate key, AbstractCreator creator) {

        objCreaters.put(key, creator);
    }

    /**
     * Return the number of the current page.
     *
     * @return   the page's number
     */
    public int getCurPageNum() {

        if (curPage == null) {
            return 1;
        }
        return curPage.getPageNum();
    }

    static JetContainable getGroup(JRObjectTemplate o) {

        JetContainable cont = null;
        JetObject obj = o;
        // Nearest group panel above the template, or null when it is not inside a group.
        while ((cont = obj.getParent()) != null && !(cont instanceof JetRptGroupPanel)) {
            obj = (JetObject) cont;
        }
        return cont;
    }

    /**
     * @param   o  the template of the object may register dataSourceListener.
     *
     * @return  the listener list of the group containing the object
     */
    private Vector putDataSourceListeners(JRObjectTemplate o) {

        JetContainable g = getGroup(o);
        Vector v = (Vector) dataSourceListeners.get(g);
        if (v == null) {
            v = new Vector(3);
            dataSourceListeners.put(g, v);
        }
        return v;
    }

    /**
     * Get the instance of current {@link jet.datastream.DSPage DSPage}.
     *
     * @return   the instance of the DSPage.
     *
     */
    public DSPage getCurPage() {

        return curPage;
    }

	
	private boolean isSameReport(JCommunicator comm, String rptSetName, String rptName, String rptViewName) {
		// Report set names are compared case-insensitively. A blank report name means the linked
		// set's current report. A blank view name means that report's current view, which is
		// compared with the communicator's view.
		boolean eq = false;
		
		if (rptSetName.equalsIgnoreCase(comm.getReportEngine(0).getRptSetName()))
		{
			String linkedRptName = null;
			if (rptName != null && !rptName.equals("")) // link 指定显示哪个报表
				linkedRptName = rptName;
			else // link 使用当前值
				linkedRptName = comm.getReportEngine(0).getRptSetEngine().getReportSet().getCurReportId();
			
			eq = linkedRptName.equalsIgnoreCase(comm.getReportEngine(0).getRptName());
			if (eq) {
				if (rptViewName != null && !rptViewName.equals("")) // link 指定显示哪个视图
					eq = rptViewName.equalsIgnoreCase(comm.getReportEngine(0).getRptViewName());
				else {
					JetRptReportSet rptSet = comm.getReportEngine(0).getRptSetEngine().getReportSet();
					JetRptReport rpt = rptSet.getReport(linkedRptName);
					String curViewName = rpt.getCurViewName();
					eq = curViewName.equalsIgnoreCase(comm.getReportEngine(0).getRptViewName());
				}
			}
		}
		
		return eq;
	}

	
	private JCommunicator findInAncestors(String name, boolean isFilter) {
		// Scans every allocated communicator; the first one showing the named report decides the
		// result. It is returned only if its filter mode matches, otherwise null, even if a later
		// entry would match. vAllocatedComms must be non-null, as addReportEngine makes it.
		JCommunicator comm = this;
		String[] names = JetRptField.parseRptName(name);
		String rptSetName = names[0];
		String rptName = names[1];
		String rptViewName = names[2];
		
		boolean eq;
		
		int size = vAllocatedComms.size();
		
		for (int i = 0; i < size; i++) {
			comm = (JCommunicator) vAllocatedComms.elementAt(i);

			eq = isSameReport(comm, rptSetName, rptName, rptViewName);
			if (eq) {
				if (comm.getIsFilterPage() == isFilter) {
					return comm;
				} else {
					return null;
				}
			}
		}

		return null;
	}

	// Returns the first linked communicator of the named report if its filter mode matches.
	private JCommunicator findInLinkedComms(String name, boolean isFilter) {
		JCommunicator comm = this;
		String[] names = JetRptField.parseRptName(name);
		String rptSetName = names[0];
		String rptName = names[1];
		String rptViewName = names[2];

		boolean eq;

		int size = vLinkedComms.size();
		for (int i = 0; i < size; i++) {
			comm = (JCommunicator) vLinkedComms.elementAt(i);

			eq = isSameReport(comm, rptSetName, rptName, rptViewName);
			if (eq) {
				if (comm.getIsFilterPage() == isFilter) {
					return comm;
				} else {
					return null;
				}
			}
		}

		return null;
	}

	private JetRptReportSet loadRptReportSetTemplate(String rptSetName) throws ReadFailureException {
		// The set is loaded from the report path of the last engine, with the loader's cache only
		// outside DHTML, and takes that engine's universe.
		JReportEngine rpteng = getLastJREngine();
		JetRptReportSet reportSet;
		String fullRptSetName = rpteng.getRptPath() + rptSetName;
		boolean bCatch = !rpteng.isDHTML();

		reportSet = ReportTools.loadReportSet(fullRptSetName, null, bCatch, rpteng.getUniverse());
		reportSet.setUniverse(rpteng.getUniverse()); 
		return reportSet;
	}


	private void doLinkReportFilter(JetRptReport subReport) {
		// Applied to each newly built filtered linked report before afterNewTree runs on it.
		Object o;

		// 把 DetailPanel 的 fillWholePage 设为 true，
		// 以便该 DetailPanel 打印在一页的最大大小
		TreeIterater ti = new TreeIterater(subReport, true);
		while ( (o = ti.next()) != null) {
			if ( o instanceof JetRptDetailPanel) {
				JetRptDetailPanel rpt = (JetRptDetailPanel) o;
				rpt.setFillWholePage(true);
			}
		}
	}


	private JReportEngine getLinkedViewEngine(JetRptReportSet subReportSet, JReportEngine mainEngine, String instName, String rptName, String rptViewName) {
		// Creates a linked set engine for the set and picks the engine of one report view; a blank
		// report name falls back to the set's current report, and a blank view to that report's
		// current view.
		JReportEngine subeng = null;
		JRptSetEngine rptSetEngine = EngineManager.createLinkedReportEngine(subReportSet, mainEngine, instName, runtimeInfo).getRptSetEngine();

		if (rptName == null || rptName.equals(""))
		{// 使用当前report
			rptName = subReportSet.getCurReportId();
		}
		if (rptViewName == null || rptViewName.equals(""))
		{// 使用当前View
			JetRptReport report = subReportSet.getReport(rptName);
			rptViewName = report.getCurViewName();
		}

		subeng = rptSetEngine.getReportViewEngine(rptName, rptViewName);

		return subeng;
	}



	private boolean isAllSonNoRecord(JCommunicator comm)throws JRStopEngineException
	{
		DSPage dsPage = comm.getPage(1);
		if(dsPage!=null && dsPage.getChildren()!=null)
		{
			Vector sons = dsPage.getChildren(); 
			JRObjectResult son = null;
			for(int i=0;i<sons.size();i++)
			{
				son = (JRObjectResult)sons.get(i); 
				if(son.getObjectType() == 262177) return false;
			}
		}
		return true;
	}
	public Hashtable<String, Hashtable<String , String>> getLinkMainColNameMap() {
		return linkMainColNameMap;
	}

	public void setLinkMainColNameMap(
			Hashtable<String, Hashtable<String , String>> linkMainColNameMap) {
		this.linkMainColNameMap = linkMainColNameMap;
	}
	public Hashtable<String, Hashtable<String , String>> getLinkSubColNameMap() {
		return linkSubColNameMap;
	}

	public void setLinkSubColNameMap(
			Hashtable<String, Hashtable<String , String>> linkSubColNameMap) {
		this.linkSubColNameMap = linkSubColNameMap;
	}
	
	private JetRptDataContainer  getMainDataContainer(JetRptObject rpt){
		// Climbs the parents while data containers inherit their data and returns the first
		// container whose dataInherit is false; null when none is found.
		JetRptDataContainer rptDataContainer = null;
		
		JetContainable parent = rpt.getParent();
		while(parent!=null)
		{
			if(parent instanceof JetRptDataContainer )
			{
				if(! ((JetRptDataContainer ) parent).dataInherit.booleanValue())
					break;
			}
			parent = ((JetRptObject)parent).getParent(); 
		}
		rptDataContainer = (JetRptDataContainer )parent;
		
		return rptDataContainer;
	}
	
	public int getLinkedReport(JRObjectTemplate jetTemplate, JRecord record, JReportEngine mainEngine, int[] comparerIdx)
		throws ReadFailureException, EngingPreinitException, InvalidParameterException, JRStopEngineException
		{
		// Delegates with null link values, so link values are read from the record and the main
		// engine's parameters.
		return getLinkedReport(jetTemplate,  record,  mainEngine,  comparerIdx, null);
		}
	


	public int getLinkedReport(JRObjectTemplate jetTemplate, JRecord record, JReportEngine mainEngine, int[] comparerIdx, Vector vLinkvalue)
		throws ReadFailureException, EngingPreinitException, InvalidParameterException, JRStopEngineException
		{
		
		JetLink 		lprop = RunTimeTools.getLinkProperty(jetTemplate);
		Vector			targetCompInst = RunTimeTools.getLinkTargetComponent(jetTemplate);
		String 			instName = RunTimeTools.getLinkTemplateInstName( jetTemplate);
		List        	parameterLinks = RunTimeTools.getParameterLinks(jetTemplate);
		String       	linkTargetInstName = RunTimeTools.getDefaultTargetComponent(jetTemplate);
		List 			defaultSubLinks = null;
		if(! linkTargetInstName.equals("")){
        	 defaultSubLinks = RunTimeTools.getDefaultTargetComSubLinks(jetTemplate, linkTargetInstName);
		}
		
		JetRptDataContainer rptDataContainer =getMainDataContainer(jetTemplate);
		String dcInstName = "";
		boolean isQueryData = true;
		if(rptDataContainer !=null ){
			dcInstName = rptDataContainer.getInstName(); 
			JetRptDataSet dataset =(JetRptDataSet)rptDataContainer.dataSet.getObject();
			if(dataset!=null && dataset.getDataResourceType()!=0)
			{
				isQueryData = false;
			}
		}

		return getLinkedReport( lprop, targetCompInst, instName, parameterLinks, 
				 linkTargetInstName, defaultSubLinks,
				 record,   mainEngine,   comparerIdx,  vLinkvalue, isQueryData,dcInstName );

	}		
	
	public int  getLinkedReport(
									  JetLink 		lprop,
									  Vector		targetCompInst,
									  String 		instName,
									  List        	parameterLinks,
									  String       	linkTargetInstName,
									  List 			defaultSubLinks,
									  JRecord 		record,
									  JReportEngine mainEngine, 
									  int[] 		comparerIdx,
									  Vector 		vLinkvalue,
									  boolean       isQueryData,
									  String 		dcInstName
				)
		throws ReadFailureException, EngingPreinitException, InvalidParameterException, JRStopEngineException
		{
			int i;
			boolean newtemplate;
			JCommunicator communicator = null;
			boolean isAncestor;
			int index;

		String name = lprop.getReportName();
		boolean bFiltered = lprop.isFiltered();

		if (hLinkedReports == null) {
			hLinkedReports = new Hashtable(5);
		}

		// the cache key distinguishes filtered and unfiltered links
		String sFiltered = bFiltered ? "0" : "1";

		String[] names = JetRptField.parseRptName(name);
		String rptSetName = names[0];
		String rptName = names[1];
		String rptViewName = names[2];

		// 防止连接自身！

		if (isSameReport(this, rptSetName, rptName, rptViewName)) {
			comparerIdx[0] = -1;
			return -1;
		}

		// 到已经有的 reports 和 ancestors 中查询名字相同的 report，无则读取新的
		newtemplate = false;
		communicator = null;
		isAncestor = false;
		index = -1;

		boolean hasPLink = false;
		String value = null;
		
		String blmainname = "";
		String mapmainname = "";
		DbValue dbv = null;
		Hashtable 	parameters		= new Hashtable();
		boolean isEmptyPage = false;

		JetRptDataContainer rptDataContainer =null;

		JReportEngine subeng = null;
		JetRptReportSet subReportSet = (JetRptReportSet) hLinkedReports.get(name + sFiltered);
		JetRptReport subReport = null;
		

		// Uncached: reuse the engine and set of an ancestor showing the same report in the same
		// filter mode, else load the set fresh. Cached: look for an engine among the ancestors,
		// then among the linked communicators.
		if (subReportSet == null) {
			// 往上递，到ancestor中找
			communicator = findInAncestors(name, bFiltered);
			if (communicator != null) {
				subeng = communicator.getReportEngine(0);
				subReportSet = subeng.getReportSetCenter().getRptSet();
			} else {
				subReportSet = loadRptReportSetTemplate(rptSetName);
				newtemplate = true;
			}
		} else {
			communicator = findInAncestors(name, bFiltered);
			if (communicator != null) {
				subeng = communicator.getReportEngine(0);
			} else {
				communicator = findInLinkedComms(name, bFiltered);
				if (communicator != null) {
					subeng = communicator.getReportEngine(0);
				}
			}
		}

		JReportEngine rpteng = getLastJREngine();
		//参数link或default link
	
		if ( parameterLinks != null) {
			for (i = 0; i < parameterLinks.size(); i++) {
				 
				 JetRptSubLink subLink =(JetRptSubLink) parameterLinks.get(i);
				 String colName = subLink.sNSubColumn.toUpperCase();
				 
				 String colName1;
				 if(isQueryData)
				  {
					  colName1 = subLink.sNMainColumn.toUpperCase();
				  }
				  else
				  {
					  colName1 = subLink.blMainColumn.get().toUpperCase();
				  }
		
				  if (!colName.equalsIgnoreCase(colName1)) {
					  hasPLink = true;
					  break;
				  }
			}
		}

		// Each parameter link starts a new engine on every call. refer() is called on a set that
		// was not freshly loaded. Parameter values come from the link values, the main engine's
		// parameters or the record, and failures while filling them are logged without stopping.
		if (hasPLink) {
			if (!newtemplate)
				subReportSet.refer();
			subeng = getLinkedViewEngine(subReportSet, mainEngine, instName, rptName, rptViewName);
			subReport = subeng.getReport();
			
			subeng.setParamsForLinkRptView( true);

			if (bFiltered) {
				doLinkReportFilter(subReport);
			}
			 
			JetRptReport.afterNewTree(subReport);
			hLinkedReports.put(name + sFiltered, subReportSet);
			
			if (vLinkedComms == null) {
				vLinkedComms = new Vector();
			}

			Hashtable<String , String> blmapMap = null;
			try {
				if ( parameterLinks != null) {
					for (i = 0; i < parameterLinks.size(); i++) {
						
						 JetRptSubLink subLink =(JetRptSubLink) parameterLinks.get(i);
						 String colName = subLink.sNSubColumn.toUpperCase();
						 if(isQueryData){
							  dbv = getDbValue(subLink.sNMainColumn,
												   record,
												   mainEngine,
												   subeng,
												   colName,
												   vLinkvalue);
						  }
						 else{
							blmainname = subLink.blMainColumn.get().toUpperCase();
							blmapMap = getLinkMainColNameMap().get(dcInstName);
							if(blmapMap!=null)
							{
								mapmainname = blmapMap.get(blmainname);
							}
							
							 dbv = getDbValue(mapmainname,
									  record,
									  mainEngine,
									  subeng,
									  colName,
									  vLinkvalue);
						 }
						
						if (dbv != null) 
							 parameters.put(colName, dbv);						
					}
					subeng.initParamsWithValues(parameters, rpteng.getLocale());

				}
			} catch (JRInterruptedException e) {
				if (JRLog.isError(2)) {
					JRLog.error(2, "get JRInterruptedException ", e);
				}
				throw e;
			} catch (Exception e) {
				if (JRLog.isError(2)) {
					JRLog.error(2, e);
				}
			}


			subeng.setLinkedRpt(true);

			subeng.communicator = mainEngine.communicator; // render的engine有communicator

			subeng.start();

			vLinkedComms.addElement(subeng.getCommunicator());
			communicator = (JCommunicator)  subeng.getCommunicator();
			
			communicator.setIsFilterPage(bFiltered);

			 // The new communicator is kept only if its first page has records; its 1-based
			 // position becomes the return value, otherwise it is removed and no link condition is
			 // stored for it.
			 index = isAllSonNoRecord(communicator) ? -1
					: vLinkedComms.size();
			 
			 if (index == -1) {
				 isEmptyPage = true;
				 vLinkedComms.removeElement(communicator);
			 }


			if (subeng.isError()) {
				if (JRLog.isError(2)) {
					JRLog.error(2, "JReportengine.isError() is true!!!");
				}
				comparerIdx[0] = -1;
				return -1;
			}

		} else {
			// 在指定名字的 reportset 中找被连接的 report view.名字相同的，返回，不同的，new 一个。

			JetRptReportSet subReportSetNp = (JetRptReportSet) hLinkedReports.get(name + sFiltered);

			if (subReportSetNp == null) {
				// 往上递，到ancestor中找
				communicator = findInAncestors(name, bFiltered);
				if (communicator != null) {
					if (vLinkedAncestors == null) {
						vLinkedAncestors = new Vector();
					}
					vLinkedAncestors.addElement(communicator);
					hLinkedReports.put(name + sFiltered, subReportSet);
					
					isAncestor = true;
					// Position in vLinkedAncestors, 1-based, turned into -index-2 on return.
					index = vLinkedAncestors.size();
				} else {
					if (subeng == null)
						subeng = getLinkedViewEngine(subReportSet, mainEngine, instName, rptName, rptViewName);
					subReport = subeng.getReport();

					if (bFiltered) {
						doLinkReportFilter(subReport);
					}
					 
					JetRptReport.afterNewTree(subReport);
					hLinkedReports.put(name + sFiltered, subReportSet);
					try {
						subeng.initParamsWithDesc(mainEngine.getParameters(), rpteng.getLocale());
					} catch (JRInterruptedException e) {
						if (JRLog.isError(2)) {
							JRLog.error(2, "get JRInterruptedException ", e);
						}
						throw e;
					} catch (Exception e) {
						if (JRLog.isError(2)) {
							JRLog.error(2, e);
						}
					}


					subeng.setLinkedRpt(true);

					subeng.communicator = mainEngine.communicator; // render的engine有communicator

					subeng.start();
					communicator = (JCommunicator)  subeng.getCommunicator();
					if (vLinkedComms == null)
						vLinkedComms = new Vector();
					vLinkedComms.addElement(communicator);
					index = vLinkedComms.size();

					if (subeng.isError()) {
						if (JRLog.isError(2)) {
							JRLog.error(2, "JReportengine.isError() is true!!!");
						}
						comparerIdx[0] = -1;
						return -1;
					}
				}
			} else {
				// 相同的 report 已经被连接了，无需再实例化。
				
				// 往上递，到ancestor中找
				isAncestor = false;
				// Searches linked communicators first, then ancestors. isAncestor becomes true
				// after the first pass, so a report found in neither returns -(-1)-2 = -1.
				for (i = 0; i < 2; i++) {
					Vector vComms = (i == 0 ? vLinkedComms : vLinkedAncestors);
					
					index = -1;
					if (vComms != null) {
						for (int j = 0; j < vComms.size(); j++) {
							communicator = (JCommunicator) vComms.elementAt(j);
			
							if (isSameReport(communicator, rptSetName, rptName, rptViewName)) {
								index = j + 1;
								break;
							}
						}
						
						if (index != -1)
							break;
					}
					
					isAncestor = true;
				}
			}
		}
		

		// 设置 sublink, 用subreport的table数据作为condition
		
		comparerIdx[0] = -1;
		// When the link targets a component, one comparer per default sub link is registered in
		// the target communicator. Values come from the record, or from the given link values
		// taken by position i. The condition index goes to comparerIdx[0].
		if ( ! linkTargetInstName.equals("")) { // 如果Link不指向report，则该link传递主data位置信息，该data来源于主report一个datacontainer
			
			
			
			if(defaultSubLinks != null)
			{
				
				Vector subLinks = new Vector(defaultSubLinks.size());
				for (i = 0; i < defaultSubLinks.size(); i++) {
					 JetRptSubLink subLink =(JetRptSubLink) defaultSubLinks.get(i);
			
					TargetDbValueComparer opt = new TargetDbValueComparer();
					if(vLinkvalue == null)
					{
						if(isQueryData){
							opt.targetInstName = linkTargetInstName;
							opt.columnName = subLink.sNSubColumn.toUpperCase();
							opt.value = getDbValue(subLink.sNMainColumn,
												   record,
												   mainEngine);
							opt.operator = DbValueComparer.getOperatorForName(subLink.sNOperator);
						  }
						else{
							opt.targetInstName = linkTargetInstName;
							opt.columnName = subLink.blSubColumn.get().toUpperCase();
							
							blmainname = subLink.blMainColumn.get().toUpperCase();
							// For non-query data the main column is mapped through
							// linkMainColNameMap for this container, as in the parameter branch.
							mapmainname = getLinkMainColNameMap().get(dcInstName).get(blmainname);
							
							opt.value = getDbValue(mapmainname,
									  record,
									  mainEngine);
							opt.operator = DbValueComparer.getOperatorForName(subLink.operator.toString());
						}
					}else //新的link value渲染方式，value已经知道的情况
					{
						TargetDbValueComparer opt1 = (TargetDbValueComparer)vLinkvalue.get(i);
						opt.targetInstName = linkTargetInstName;
						opt.columnName = opt1.getColumnName();
						opt.value = opt1.getValue();
						opt.operator = opt1.operator;
					}
					subLinks.addElement(opt);
				}
				if (communicator != null && ! isEmptyPage)
					comparerIdx[0] = communicator.insertLinkedCondition(subLinks);
			}else{
				// 无 sublink 时只记录目标组件
				TargetDbValueComparer opt = new TargetDbValueComparer();
				Vector subLinks;
	
				subLinks = new Vector(1);
				opt.targetInstName = linkTargetInstName;
				opt.columnName = null;
				opt.value = null;
	
				subLinks.addElement(opt);
	
				if (communicator != null && ! isEmptyPage)
					comparerIdx[0] = communicator.insertLinkedCondition(subLinks);
			}
		}

		return isAncestor ? (-index - 2) : index;
	}
	void setIsFilterPage(boolean isFilteredPage) {
		this.isFilteredPage = isFilteredPage;
	}
	
	boolean getIsFilterPage()
	{
		return isFilteredPage;
	}

	protected void setLinkComm() {
		isLinkComm = true;
	}

	private int insertLinkedCondition(Vector subLinks) {
		// The index is the current table size, so indices run without gaps. Only the first
		// comparer is stored, with -1 cached as its page. An empty vector stores the text "null",
		// which getLinkedPage answers with page 1 and getLinkTargets reports as "String:null".
		TargetDbValueComparer comparer;

		int size = hComparersIdx.size();

		try {
			comparer = (TargetDbValueComparer) subLinks.firstElement();

			hComparers.put(comparer, new Integer( -1));
			hComparersIdx.put(new Integer(size), comparer);
		} catch (NoSuchElementException e) {
			hComparersIdx.put(new Integer(size), "null");
		}
		return size;
	}

	// keyIdx is an index returned by insertLinkedCondition
	@Override
	public int getLinkedPage(int keyIdx)throws JRStopEngineException{
		
		// -1 means no condition was stored, so the link opens page 1; an unknown index gives -1
		// and a string entry gives 1.
		if (keyIdx == -1)
			return 1;

		try {
			TargetDbValueComparer key = (TargetDbValueComparer) hComparersIdx.get(new Integer(keyIdx));
			if (key == null)
				return -1;

			return searchField(key);
		} catch (ClassCastException e) {
			// Link to NullInfo
			return 1;
		}
	}

	public int setLinkedInfo(JetLink tempLink, JRecord record, JReportEngine mainEngine) {
		// Builds the link text as prefix + field value + postfix, with "mailto:" in front for link
		// type 3, and stores it under the next shared index. Example: prefix P, value 7 and
		// postfix S give "P7S". The value comes from the main engine's parameter of that name,
		// else from the record.
		String curVal = "";		
		String colunm_name = "";
		String finalInfo = "";
		colunm_name = tempLink.getColumnName();
		
		if (tempLink.getLinkType() == 3 ) {
			finalInfo = "mailto:";
		}

		
		if (colunm_name != null && !colunm_name.equals("")) { 
	    	  curVal = getDbValue(colunm_name, record, mainEngine).toString();
	    	  finalInfo += tempLink.getURLPrefix() + curVal + tempLink.getURLPostfix();
	    } else {
	    	finalInfo += tempLink.getURLPrefix() + tempLink.getURLPostfix();
	    }
		
		int size = hComparersIdx.size();
		
	   	
		hComparersIdx.put(new Integer(size), finalInfo);
		tempLink = null;
		return size;
	}
	
	
	public int setLinkedInfo(JetLink tempLink, Vector vLinkvalue, JReportEngine mainEngine) {
		// Same as the record variant, except the field value is taken from the link values whose
		// column name matches, ignoring case.
		String curVal = "";		
		String colunm_name = "";
		String finalInfo = "";
		colunm_name = tempLink.getColumnName();
		
		if (tempLink.getLinkType() == 3 ) {
			finalInfo = "mailto:";
		}
 
		
		if (colunm_name != null && !colunm_name.equals("")) { 
	    	  curVal = getDbValue(colunm_name, vLinkvalue, mainEngine).toString();
	    	  finalInfo += tempLink.getURLPrefix() + curVal + tempLink.getURLPostfix();
	    } else {
	    	finalInfo += tempLink.getURLPrefix() + tempLink.getURLPostfix();
	    }
		
		int size = hComparersIdx.size();
		
	   	
		hComparersIdx.put(new Integer(size), finalInfo);
		tempLink = null;
		return size;
	}

	@Override
	public String getLinkedInfo(int keyIdx) {
		return (String) hComparersIdx.get(new Integer(keyIdx));
	}
    
    public void setLinkReportsEntry(long entry) {
        linkCommEntry=entry;
    }

    public long getLinkReportsEntry() {
        return linkCommEntry;
    }
    
    public String[] getLinkTargets() throws JRStopEngineException {
        //hComparersIdx : Hashtable, key: integer --> index of hComparers
        //a String entry is kept as is, a comparer is resolved to its field index.
        
        Object o;
        // Indices 0 to size - 1 are read in order, relying on them being contiguous; comparers are
        // resolved to a page number, -1 when none is found.
        String[] targets = new String[hComparersIdx.size()];
        TargetDbValueComparer tmpComparer;
        for(int i=0;i<targets.length;i++) {
            o=hComparersIdx.get(new Integer(i));
            if(o instanceof String)
                targets[i] = "String:" + (String)o;
            else {
                tmpComparer = (TargetDbValueComparer)o;
                targets[i] = "Integer:" + searchField(tmpComparer).toString();
            }
        }
        return targets;
    }	

    
    public Vector getLinkAncestors() {
        return vLinkedAncestors;
    }
    
    public Vector getLinkComms() {
        return vLinkedComms;
    }    

    /**
     * get the index'th linked report whose "Communicator" instance
     * 
     * implement this method for DB linked report to fill its parameters.
     * if param "index" is 0, then return itself to implement recursively fill parameters,
     * else, index 1, 2, 3, .... n selects the linked comms in order.
     * 
     * if index is negative, then search for ancestors: -3 is the first ancestor, -4 the next, and so on.
     * 
     * @param index can be negative integer or 0, 1, 2, ..., n. 0 means itself.
     * @return null if not exist.
     */
    public Communicator getLinkedComm(int index) {
        if(index < 0) { // search in ancestors
            index = -index - 2 - 1; // -3 maps to the first ancestor
            return (index >=0 && vLinkedAncestors != null) ? (Communicator) vLinkedAncestors.elementAt(index) : null;
        }
        else { // search in sub reports
            if(--index == -1)
                return this;
            else
                return vLinkedComms == null ? null : (Communicator)vLinkedComms.elementAt(index);
        }

    }

    // get DbValue by field name: from the main engine's parameter if there is one, else from the record.
    private DbValue getDbValue(String sField, JRecord jr, JReportEngine mainEngine) {
        // A main-engine parameter with the field's name wins; otherwise the record cell is cloned,
        // not referenced.
        ParamDesc pm = mainEngine.getParameter(sField);
        DbValue dbValue;
        if (pm != null)
            dbValue = pm.getValue();
        else 
        	dbValue =(DbValue)jr.getCell(sField).clone();
        
        return dbValue;
    }
    
    private DbValue getDbValue(String sField, Vector vLinkValue, JReportEngine mainEngine) {
        DbValue dbValue = null;
        // The link values are matched against the field name, ignoring case; null when no entry
        // matches and no parameter exists.
        ParamDesc pm = mainEngine.getParameter(sField);
        if (pm == null) {
            // get record value
            TargetDbValueComparer opt = null;
            for (int i = 0; i < vLinkValue.size(); i++) {
                opt = (TargetDbValueComparer) vLinkValue.get(i);
                if (opt.getColumnName().equalsIgnoreCase(sField)) {
                    dbValue = opt.getValue();
                    break;
                }
            }
        } else {
            dbValue = pm.getValue();
        }
        return dbValue;
    }
    
    // formatter from the parameter's format, or null if it has none
    private SimpleDateFormat getSimpleDateFormater(ParamDesc pm) {
        SimpleDateFormat sf = null;
        String formatStr = pm.getFormat();
        if (formatStr != null && !formatStr.equals("")) {
            sf = new SimpleDateFormat(formatStr);
        }
        return sf;
    }
    
    private String getDbValueString(String sField,JRecord jr,JReportEngine mainEngine,JReportEngine subEngine,String paraField,Vector vLinkValue) 
    {   
        // Finds the value as getDbValue does, then, if the sub report has a DATE, TIME or
        // TIMESTAMP parameter with a format, formats it with that format. Example: a DATE
        // parameter formatted "yyyy-MM-dd" yields that form. Values of other types, or without a
        // format, use the value's own toString.
        DbValue dbValue = null;
        ParamDesc pm = null;
        if (vLinkValue != null) {
            // get record value
            TargetDbValueComparer opt = null;
            for (int i = 0; i < vLinkValue.size(); i++) {
                opt = (TargetDbValueComparer) vLinkValue.get(i);
                if (opt.getColumnName().equalsIgnoreCase(paraField)) {
                    dbValue = opt.getValue();
                    break;
                }
            }
        } else {
            pm = mainEngine.getParameter(sField);
            if (pm != null)
                dbValue = pm.getValue();
            else 
            	dbValue =(DbValue)jr.getCell(sField).clone();
        }
       
        pm = subEngine.getParameter(paraField);
       
        
        if (pm != null && dbValue != null) {
            // format date/time values with the sub report parameter's format
            int sqlType = pm.getColDesc().getSqlType();

            if (sqlType == java.sql.Types.DATE) {
                SimpleDateFormat sf = getSimpleDateFormater(pm);
                if (sf != null) {
                    long lv = ((DbDate) dbValue).get();
                    java.sql.Date dt = new java.sql.Date(lv);
                    return sf.format(dt);
                }
            } else if (sqlType == java.sql.Types.TIME) {
                SimpleDateFormat sf = getSimpleDateFormater(pm);
                if (sf != null) {
                    long lv = ((DbDateTime) dbValue).get();
                    Time dt = new Time(lv);
                    return sf.format(dt);
                }
            } else if (sqlType == java.sql.Types.TIMESTAMP) {
                SimpleDateFormat sf = getSimpleDateFormater(pm);
                if (sf != null) {
                    long lv = ((DbDateTime) dbValue).get();
                    java.sql.Timestamp dt = new java.sql.Timestamp(lv);
                    return sf.format(dt);
                }
            }
        }

        return dbValue.toString();
    }
    
    private DbValue getDbValue(String sField,JRecord jr,JReportEngine mainEngine, JReportEngine subEngine, String paraField,Vector vLinkValue) 
    {
        DbValue dbValue=null;
        ParamDesc pm=null;
        
        // if vLinkValue is not null, then use its value as param value,
        // else if mainEngine has this field as param, use it.
        // else, get from record by sField.
        if(vLinkValue!=null) {
            // get record value
            TargetDbValueComparer opt =null;
            for(int i=0;i<vLinkValue.size();i++) {
                opt = (TargetDbValueComparer) vLinkValue.get(i);
                if(opt.getColumnName().equalsIgnoreCase(paraField)) {
                    dbValue = opt.getValue();
                    break;
                }
            }
        }
        else { // get param value
            pm = mainEngine.getParameter(sField);
            if(pm!=null) 
                dbValue = pm.getValue();
            else 
            	dbValue =(DbValue)jr.getCell(sField).clone();
        }
        return dbValue;
    }

    public Hashtable getParameterBuffer() 
    {
    	Hashtable paraBuff = null;
    	paraBuff = getReportEngine(0).getParameters();
	return paraBuff;
    }

    /**
     * get physical total page number
     *
     * The MainReport's PageNum plus all Subs' PageNum (recursively),
     *
     * @return int
     */
   public int getPhysicalTotalPageNum() {
        // Adds the page counts of the linked reports, each of which adds its own linked reports.
        // Example: 5 main pages plus linked reports of 3 and 2 pages give 10.
        int ret = getPageNum();

        // plus subs number
        if (vLinkedComms != null) {

            for (int i = 0; i < vLinkedComms.size(); i++) {
                Communicator comm = (Communicator) vLinkedComms.elementAt(i);
                ret += comm.getPhysicalTotalPageNum();
            }
        }

        return ret;
    }

    public void clearLink() {
        // Clears every linked communicator and empties the list, keeping the Vector itself. It
        // drops the ancestors and cached sets, and removes this instance and null entries from
        // vAllocatedComms, which becomes null once empty. The link tables are emptied as well.
        if (vLinkedComms != null) {
            for (int i = 0; i < vLinkedComms.size(); i++) {
            	Communicator comm=(Communicator)vLinkedComms.elementAt(i);
                try{
                	comm.clearMem();
                	comm=null;
                }
                catch (JRInterruptedException e){
                	if(JRLog.isError(2))
                		JRLog.error(2,"get JRInterruptedException ", e);
                	throw e;
                }
                catch(Exception e){
                	if(JRLog.isError(2))
                		JRLog.error(2,e);
                }
            }
            vLinkedComms.removeAllElements();
        }

        if (vLinkedAncestors != null) {
            vLinkedAncestors.removeAllElements();
            vLinkedAncestors = null;
        }

        if (hLinkedReports != null) {
            hLinkedReports.clear();
            hLinkedReports = null;
        }

        if (vAllocatedComms != null) {
            for (int i = 0; i < vAllocatedComms.size(); i++) {
            	JCommunicator temp=(JCommunicator)vAllocatedComms.elementAt(i);
                if(temp==null||temp==this) {
                    vAllocatedComms.removeElement(temp);
                }
            }
            if (vAllocatedComms.size() == 0)
                vAllocatedComms = null;
        }
        if (hComparers != null) 
            hComparers.clear();
        if (hComparersIdx != null)
            hComparersIdx.clear();
      
        linkMainColNameMap.clear();
        linkSubColNameMap.clear();
    }
    
    public java.util.Locale getLocale()
    {
        return locale;
    }
    
    public String getEncoding()
    {
        return encoding;
    }
    
    public TimeZone getTimeZone() {
        return timezone;
    }
    
    public void addDirtyInfo(String group)
    {
        // Records that the group is dirty on the current page in both maps without duplicates.
        // Example: group G added twice on page 4 gives G to [4] and 4 to [G].
        int pgnum = getCurPageNum();

        //add to dirties map.
        IntVector pages = (IntVector)dirties.get(group);
        if(pages==null)
        {
            pages = new IntVector();
            pages.addElement(pgnum);
        }
        else if (pages.indexOf(pgnum) == -1)
        {
            pages.addElement(pgnum);
        }
        dirties.put(group, pages);

        //add to dirtyPages map.
        Vector groups = (Vector)dirtyPages.get(pgnum);
        if(groups==null)
        {
            groups = new Vector();
            groups.addElement(group);
        }
        else if(!groups.contains(group))
        {
            groups.addElement(group);
        }
        dirtyPages.put(pgnum, groups);
    }
    @Override
    public boolean chartInDirtyPages(int pageNum) {
    	return dirtyPages.containsKey(pageNum);
    }
    
    public void removeDirtyInfo(String group) throws JRStopEngineException
    {
        Vector groups = null;
        int[] pages = null;
        int pgnum = -1;

        IntVector temp = (IntVector)dirties.remove(group);
        if (temp != null)
        {
            temp.trimToSize();
            pages = temp.getAllElements();
            for(int i=pages.length; --i>=0; )
            {
                pgnum = pages[i];
                groups = (Vector)dirtyPages.get(pgnum);
                groups.removeElement(group);
                if(groups.size()==0)
                {
                    if (pgnum != getCurPageNum())
                    {
                        DSPage page = getPage(pgnum);
                        if (isPipe && refresh != null && !page.isDirty())
                        {
                            Enumeration e = refresh.elements();
                            while (e.hasMoreElements())
                            {
                                ((EngineRefreshListener)e.nextElement()).refresh(pgnum);
                            }
                        }
                    }
                    dirtyPages.remove(pgnum);
                }
            }
        }
    }
    
    public DSTOC getDSTOC()
    {
        return toc;
    }

    public void setDSTOC(DSTOC toc)
    {
        this.toc=toc;
    }
    public void setAdHoc(boolean forAdHoc)
    {
        this.forAdHoc = forAdHoc;
    }

    public int getSubCount() {
    	return subCount;
    }
    
    public int getNumberOfPages() {
    	return getPhysicalTotalPageNum();
    }
    
    public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {

		PageFormat pf = new PageFormat();

		if( pageIndex < getPhysicalTotalPageNum() ) {
			Paper paper = new Paper();
			DataStream dataStream = null;
			int mainNum = getPageNum();
			if (pageIndex < mainNum) {
				try {
					dataStream = (DataStream) getPage(pageIndex + 1).getDataStream();
				} catch (JRStopEngineException e) {
					// A stop request during the page wait becomes IndexOutOfBoundsException, the
					// only exception this method declares.
					throw new IndexOutOfBoundsException("The task has been cancelled.");
				}
			} else if (vLinkedComms != null) {

				int offer = mainNum;
				int pn = 0;

				for (int i = 0; i < vLinkedComms.size(); i++) {

					Communicator comm = (Communicator) vLinkedComms.elementAt(i);
					int subNum = comm.getPageNum();

					if ((pageIndex - offer) < subNum) {

						try {
							dataStream = (DataStream)
									comm.getPage(pageIndex + 1 - offer).
									getDataStream();
						} catch (JRStopEngineException e) {
							throw new
									IndexOutOfBoundsException("The task has been cancelled.");
						}

						break;
					}

					offer += comm.getPageNum();
				}
			}
			
			Rectangle pageArea = dataStream.getPageArea();

			Rectangle printableArea = dataStream.getPrintableArea();

			int orien = 1;

			paper.setSize(Unit.convertUnitToPixel(pageArea.width, resolution),
					Unit.convertUnitToPixel(pageArea.height, resolution));
					
			paper.setImageableArea
				(Unit.convertUnitToPixel(printableArea.x,resolution),
				 Unit.convertUnitToPixel(printableArea.y,resolution),
				 Unit.convertUnitToPixel(printableArea.width,resolution),
				 Unit.convertUnitToPixel(printableArea.height,resolution)
				);

			if (pageArea.width > pageArea.height){
				// on Mac OS running on PowerPC use reverse landscape
				if (System.getProperty("os.name").toLowerCase().equals("mac os") &&
						System.getProperty("os.arch").toLowerCase().equals("powerpc"))
						orien = PageFormat.REVERSE_LANDSCAPE;
				else
					orien = PageFormat.LANDSCAPE;
			}	
			
			pf.setPaper(paper);
			pf.setOrientation(orien);
			
		} else {
			throw new IndexOutOfBoundsException();
		}

		return pf;
	}
    
    public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
		// Same page mapping as getPageFormat; the page is marked as the last one when it is the
		// final page of the physical total.
		int mainNum = getPageNum();
		DSPage page = null;
		if (pageIndex < mainNum) {
			try {
				page = getPage(pageIndex+1);
			} catch (JRStopEngineException e) {
				throw new
						IndexOutOfBoundsException("The task has been cancelled");
			}
		} else if (vLinkedComms != null) {
			int offer = mainNum;
			int pn = 0;			
			for (int i = 0; i < vLinkedComms.size(); i++) {
				Communicator comm = (Communicator) vLinkedComms.elementAt(i);
				int subNum = comm.getPageNum();

				if ((pageIndex - offer) < subNum) {
					try {
						page=comm.getPage(pageIndex + 1 - offer);
					} catch (JRStopEngineException e) {
						throw new
								IndexOutOfBoundsException("The task has been cancelled");
					}
					break;
				}
				offer += comm.getPageNum();
			}		    	
		}
		page.setLastPage((pageIndex + 1) >= getPhysicalTotalPageNum());	
		return page;
	}

      
    public Hashtable getparams()
    {
    	Hashtable params = getReportEngine(0).getParameters();
    	return params;
    }
    
    public Hashtable getparamsSting()
    {
    	Hashtable params = getparams();
    	if(params == null || params.size() == 0)
    		return null;
    	Hashtable parameters = new Hashtable();
    	StringBuffer buf;
    	Enumeration e = params.keys();
    	while(e.hasMoreElements())
    	{
	    	Object v = e.nextElement();
	    	ParamDesc param = (ParamDesc)params.get(v);
	    	if(param.isMultipleValue())
	    	{
	    		String[] values = param.getMultiStrValue();
	        	buf = new StringBuffer();
	        	for(int i=0;i < values.length;i++)
	        		buf.append(values[i]);
	        	parameters.put(((String)v).toUpperCase(),buf.toString());
	    	}
	    	else
	    		parameters.put(((String)v).toUpperCase(),((ParamDesc)params.get(v)).getValueMeaning().toUpperCase());
    	}
    	
    	return parameters;
    }
    
    public Vector getReports()
    {
        Vector temp = new Vector();
        for (int i = 0; i < subEngines.size(); i++)
        {
            Object obj = subEngines.elementAt(i);
            if (obj instanceof JReportEngine)
            {
                temp.addElement(((JReportEngine) obj).getReport());
            }
        }
        return temp;
    }
    
    public Hashtable getSubReports()
    {
            return this.subReports;
    }
    public void setSubReports(Hashtable htSubReport)
    {
            this.subReports = htSubReport;
    }
    
    public boolean isMain(int subIdx) {
  
    	// Sub 0 is main; so are the branches of the first parallel buffer when that buffer starts
    	// at position 0. Example: parallelPos[0] 0 and parallellength[0] 3 make subs 0 to 2 main.
    	if (subIdx == 0)
    		return true;
    	
		if( parallelPos[0] == 0 && subIdx < parallellength[0] )
				return true;
    	
    	return false;
    }
    
    public int getParallelBufSize() {
    	return parallelBufferSize;
    }
    
    public int[] getParallelLength() {
    	return parallellength;
    	
    }
    
    public int[] getParallelPos() {
    	return parallelPos;
    }
    
    public Vector getAllLinkReports() {

		// Values of hLinkedReports, one set per report name and filter flag.
		Vector ret = new Vector();

		// add all linked reports to return.
		if (hLinkedReports != null) {
			Enumeration e = hLinkedReports.elements();
			while (e.hasMoreElements())
				ret.addElement(e.nextElement());
		}

		return ret;
	}

    private JDbBufferCursor createBuffer(RecordModelInfo recModelInfo, JDbBufferCursor srcCursor) {
        // Makes new buffer data with the given model, keeps it in bufferArray for closing and
        // returns a writable cursor on it. It returns null when creation fails, after logging.
        // srcCursor is not read.
        DbBufferDataFactory dbf;
        JDbBufferData dbBufferData;
        JDbBufferWriteAbleCursor bufCursor = null;
        try {
            dbf = new DbBufferDataFactory();
            dbBufferData = dbf.createDbBufferData(recModelInfo, 10L, 4L);
            bufferArray.add(dbBufferData);
            bufCursor = dbBufferData.createWriteAbleCursor();
        } catch (DSException ds) {
            if (JRLog.isError(2))
                JRLog.error(2, ds);
        }
        return bufCursor;
    }
    
    /**
     * Registers a record under the key, keeping the first one added.
     * @param key
     */
    public void addItemInRecMap(String key, Object rec) {
    	if (!recKeyMap.containsKey(key)) recKeyMap.put(key, rec);
    }
    
    public Object getRecord(String key) {
    	return recKeyMap.get(key);
    }
    
    /**
     * If DSField has its own Record, return it directly.
     * Otherwise find it from the nearest parent that does not inherit its data,
     * or from the enclosing body.
     * @param field DSField
     * @return JRecord
     */
    public JRecord getRecord(DSDBField field) {
    	// A field without its own record is resolved through the first ancestor paragraph, text
    	// box, tabular or tabular cell whose dataInherit is false, or through the first body
    	// (object type 262177), using that container's record ID.
    	JRecord rec = field.getRecord();
    	
    	if (rec == null) {
    		DSContainer parent = (DSContainer) field.getParent();
    		DSTemplatible parentJ = null;
    		
			while (true) {
				if ((parent instanceof DSParagraph)	|| (parent instanceof DSTextBox) || (parent instanceof DSTabular) || (parent instanceof DSTabularCell)) {
					parentJ = parent.getTemplate();
					if ((Boolean) parent.getPropertyByName("dataInherit").getObject()) {
						parent = (DSContainer) parent.getParent();
						continue;
					} else {
						if (parent instanceof DSParagraph) {
							return (JRecord) getRecord(((DSParagraph) parent).getRecID());
						} else if (parent instanceof DSTextBox) {
							return (JRecord) getRecord(((DSTextBox) parent).getRecID());
						} else if (parent instanceof DSTabular) {
							return (JRecord) getRecord(((DSTabular) parent).getRecID());
						} else if (parent instanceof DSTabularCell) {
							return  (JRecord) getRecord(((DSTabularCell) parent).getRecID());
						}
					}
				} else if (parent.getObjectType() == 262177) { // body
					return (JRecord) getRecord(((DSBody) parent).getRecID());
				}
				// Containers of other kinds are passed over on the way up.
				parent = (DSContainer) parent.getParent();
			}
    	}
    	return rec;
    }
    
    public void addGroupTree(Group g) {
    	// A null group is ignored.
    	if (null != g) {
    		singleRecGTs.addElement(g);
    	}
    }

    /**
     * get page which specified by "pageNumber" at least. use this method instead of getPage when not want to get entire page stream, but just want to get particular page. 
     * 
     * @param pageNumber page number. if(-1==pageNumber) {running unilt final life phase directly}
     * @return the page object which specified by "pageNumber" at least.
     * @throws JRStopEngineException jump out when this report task is canceled during waitting.
     */
    public DSPage getOnDemandPage(int pageNumber) throws JRStopEngineException {
    	// After waiting for the stream, each pass tries to read the page. A read failure for a
    	// page already behind the current one marks the run failed and yields an empty page.
    	// Otherwise the stream engine is run further and the read retried. For -1, or once the run
    	// has finished, the last counted page is taken through getPage.
    	if (pageNumber < 1 && pageNumber != -1) {
    		JRLog.error(2,"illegal parameter of page number, page number must be -1, or. >0!  throw stopException to interrupt this getting page flow!");
    		throw new JRStopEngineException();
    	}
    	synchronized (obj) {//wait engine firstly.
    		while ((dataStream == null) && (!this.beStopping)) {
    			// A finished run without a stream can never produce one, so the wait stops with
    			// JRStopEngineException instead of looping.
    			if (this.finish&&dataStream==null) {
    	        	JRLog.error(2, "StreamEngine is finished, but dataStream is still null, please check involved logic: exists logic error, or dataStream is clear in advance by clearMem()! for avoid dead waiting in here, throw stopException to interrupt this getting page flow!");
		            throw new JRStopEngineException();
		        }
                try {
                    obj.wait(300L);
                } catch (InterruptedException ie) {
                    if (JRLog.isError(2))
                        JRLog.error(2, ie);
                }
            }
        }
        if (this.beStopping && iTotalPage <= pageNumber)
            throw new JRStopEngineException();

        DSPage result = null;
        do {
	        if (pageNumber != -1) {
	            try {
	                result = dataStream.getPage(pageNumber);
	            } catch (IOException e) {
	                // if pageNumber<curPage.getPageNum(), means already out of stream.
	                if (pageNumber < curPage.getPageNum()) {
	                    this.fault(e);
	                    result = new DSPage(dataStream, pageNumber);
	                }
	            }
	        }
	        	
	        if (result == null) {//can not read out, or running unilt final life phase directly
	    		if (finish) {
	            	result=getPage(getPageNum());//actually result is either null(can not get out), or last page.
	            } else {
	            	streamEngine.runToPage(pageNumber);	//run to expected page
	            }	        		
	        }      
        } while (result == null);
        return result;
    }

    /**
     * get last page.
     * 
     * @return last page.
     * @throws JRStopEngineException
     */
    public DSPage getOnDemandLastPage() throws JRStopEngineException {
    	DSPage result = getOnDemandPage(-1);
    	return result;
    }
    
    public void setStreamEngine(StreamEngine streamEngine) {
        this.streamEngine = streamEngine;
    }
    
    public StreamEngine getStreamEngine() {
    	return this.streamEngine;
    }
    
    public Vector getSubEngines() {
    	return this.subEngines;
    }
    
  public boolean isBeStopping()
	{
		return this.beStopping;
	}
	/**
	 * @param beStopping the beStopping to set
	 */
	public void setBeStopping(boolean beStopping)
	{
		this.beStopping = beStopping;
		if(JRLog.isTrace(5)){		
			JRLog.trace(5, "set beStopping as: (" + beStopping +") in communicator , the communicator is:" 
					+this);
		}
	}
  
  public void setFieldNLSManager(JFieldValueNLSManager jFieldNLSManager){
      this.jFieldNLSManager = jFieldNLSManager;
  }
  
  public JFieldValueNLSManager getFieldNLSManager(){
      return this.jFieldNLSManager;
  }
  
    public boolean isFinish() {
      return finish;
    }
    
  public void setFinish(boolean finish) {
	  this.finish = finish;
  }
  
    private boolean beingDirtyPage(int pageNum) {
      // Dirty means held back when it was added, or still carrying at least one dirty group.
      if (atLast.contains(pageNum) || dirtyPages.containsKey(pageNum)) {
        return true;
      } else {
        return false;
      }
    }

    public Vector getErrSubReport() {
      return errSubReport;
    }

    public void setErrSubReport(Vector errSubReport) {
      this.errSubReport = errSubReport;
    }

    public DirtyFieldInParagraphManager getDirtyFieldInParagraphLayoutManager() {
      return dirtyFieldLayoutManager;
    }

    public void setDirtyFieldInParagraphLayoutManager(DirtyFieldInParagraphManager manager) {
      dirtyFieldLayoutManager = manager;
    }

    public void getExportEngineInfo(ExportEngineInfo info) {
      info.setExportPageNumber(exportPageNum);
    }

    public void setRuntimeInfo(RuntimeInfo runtimeInfo){
    	// Copies the layout type and precision into the layout info this instance already holds.
    	this.runtimeInfo = runtimeInfo;
    	setLayoutRuntimeInfo(runtimeInfo);
    }
    private void setLayoutRuntimeInfo(RuntimeInfo runtimeInfo){
    	layoutRunTimeInfo.setLayoutType(runtimeInfo.getLayoutType());
    	layoutRunTimeInfo.setHighPrecision(runtimeInfo.isHighPrecision());
    }
    
    public synchronized void prepareForReusing(){
    	// Gives a fresh finder, needed after clearForReusing, which sets the finder to null.
    	this.commfinder = new CommFinder();
    	iterater.reset(null, false);
    }
    
    public Vector getBuffersFromDataEngine(){
  		return this.cursorsFromDataEngine;
  	}
    
    public synchronized void clearForReusing(){
        // Empties all per-run state but keeps the collections so this instance can serve another
        // run. Cursors not from the data engine and all buffer data are closed, counters and flags
        // are reset, and the stream engine is released. Call prepareForReusing before drill-down
        // or find, because the finder is set to null here.
        if(JRLog.isTrace(5))
            JRLog.trace(5, "invoking clearForReusing(), this communicator is:"
            		+ this);
        isPrepareSumInfo = false;          
        if(this.dataStream != null) {
            this.dataStream.clearMem();
            this.dataStream = null;
      }

			listOfPicName = null;
			
  		this.curPage = null;

		this.subStreams.removeAllElements();
    this.subEngines.removeAllElements();
    this.subRootGroups.removeAllElements();
		this.errSubReport.removeAllElements();
		subCount = 0;
  
  		this.dirties.clear();
      this.dirtyPages.clear();
      this.atLast.removeAllElements();
  		
  		clearLink();
  		this.objCreaters.clear();
      this.formCrt = null;

      this.recKeyMap.clear();
      this.singleRecGTs.removeAllElements();
      this.tplIndex.clear();
      this.newRMToOldRM.clear();
      this.refDatabufferIndex.clear();
      this.recordPageMap.clear();
      this.crosstabchartPageMap.clear();
      this.rptInfos.removeAllElements();
      this.templates.clear();
    	this.keyTabs.removeAllElements();
    	nameIndex.clear();
    	if (keyTab != null) {
    		keyTab.clear();
    	}
  		
  		int cursorNum = this.dbBuffers.size();

  		// cursors handed over by the data engine are not closed here
  		for (int i = 0; i < cursorNum; i++)
      {
        JDbBufferCursor cur = (JDbBufferCursor) this.dbBuffers.elementAt(i);
        try
        {
        	if(!cursorsFromDataEngine.contains(cur))
        		cur.close();
        }
        catch (DSException e)
        {
          if(JRLog.isError(2))
              JRLog.error(2, e);
        }
      }
  		this.dbBuffers.removeAllElements();
      this.cursorsFromDataEngine.removeAllElements();
      int bufDataNum = this.bufferArray.size();
      for(int i = 0; i < bufDataNum; i++){
        JDbBufferData buffD = (JDbBufferData)this.bufferArray.elementAt(i);
        try
        {
          buffD.close();
        }
        catch (DSException e)
        {
          if(JRLog.isError(2))
              JRLog.error(2, e);
        }
      }
      this.bufferArray.removeAllElements();

      this.iTotalPage = 1;
      this.iTotalPageNoSave = 1;
      this.bEnd = false;
      this.afterrun = false;
      this.bLast = false;
      this.finish = false;
      this.bSuccess = true;      
      this.beStopping = false;
      this.parallelBufferSize = 0;
      this.parallellength = new int[]{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
      this.parallelPos = new int[]{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

      this.cacheSection = false;
	    this.exportPageNum = 0;
	    this.toc = null;
  		
  		this.dirtyFieldLayoutManager = null;
  		commfinder = null;
  		this.iterater.reset(null, false);
  		this.pcl = null;
      if(this.streamEngine != null){
      	this.streamEngine.clearMem();
      	this.streamEngine = null;
      }
      
      this.isRptFromLC = false;
      this.isWithPage = false;
		 
      if(layoutRunTimeInfo != null)
      	layoutRunTimeInfo.cleanInfo();
	  this.isFinishLayoutInLC = false;
	  if(null != this.exportTimeInfo){
      	exportTimeInfo.clear();
      	exportTimeInfo = null;
      }
    }
    
   
  public boolean isHighPrecision() {
	return this.layoutRunTimeInfo.isHighPrecision();
  }


 public NLSBundleInfo getNlsBundle() {
	return nlsBundle;
  }


 public void setNlsBundle(NLSBundleInfo nlsBundle) {
	this.nlsBundle = nlsBundle;
  }
    
    public int registIndex(){

    	tPageNumbers.addElement(-1);
    	dsIndex++;
    	return dsIndex;
    }

    public void putTPageNumber(int totalPageNum , int dsIndex){
        // dsIndex is the 1-based value from registIndex, so it sits at position dsIndex - 1.
        tPageNumbers.setElementAt(totalPageNum, dsIndex - 1);
    }

    public int getTotalPageNumber(int dsIndex)
    {
    	// An unknown index, or one with no total stored yet, gives -dsIndex. Example: after two
    	// registIndex calls and putTPageNumber(12, 2), index 2 gives 12 and index 1 gives -1.
    	if (dsIndex < 1 || dsIndex > tPageNumbers.size())
		return -dsIndex;
        
      int tmp = tPageNumbers.elementAt(dsIndex - 1);
      return ((tmp < 0) ? (-dsIndex) : tmp);
    }
	
	public int getFromEncoding() {
		return fromEncoding;
	}

	public int getToEncoding() {
		return toEncoding;
	}
	
	public void setFromEncoding(int f) {
		fromEncoding = f;
	}
	
	public void setToEncoding(int t) {
		toEncoding = t;
	}

    //存储SQL中字段对应的TotalRecords和FetchRecords值，用于SQL参数赋值
    //queryID 表示对应的是SqlQueryDescription中的第几个sql查询
    //totalOrFetch 表示是TotalRecords(true)的值还是fetchRecords（false）的值
    //value 表示对应的值
    public void storeTotalRecords(int queryID, boolean totalOrFetch, int value){
    	// Key is the query number followed by "T" for total or "F" for fetched records; query 2
    	// total becomes "2T". A later value for the same key replaces the earlier one.
    	String sKey = null;
    	
    	StringBuffer sKeyBuffer = new StringBuffer();
    	sKeyBuffer.append(queryID);
    	if (totalOrFetch) {
    		sKeyBuffer.append("T");
    	}
    	else {
    		sKeyBuffer.append("F");
    	}
    	sKey = sKeyBuffer.toString();	
    	
    	if (TableOfSPField_TotalRecords == null)
    	{
    		TableOfSPField_TotalRecords = new Hashtable();
    		TableOfSPField_TotalRecords.put(sKey, new Integer(value));
    	}
    	else
    		TableOfSPField_TotalRecords.put(sKey, new Integer(value));    		
    }

    //获得需要的TotalRecords和FetchRecords值
    //queryID 表示对应的是SqlQueryDescription中的第几个sql查询
    //totalOrFetch 表示是TotalRecords(true)的值还是fetchRecords（false）的值
    public int getTotalRecordsOfQuery( int queryID, boolean totalOrFetch){
    	// 0 when nothing has been stored for any query, -1 when only this query's key is missing.
    	if (TableOfSPField_TotalRecords == null){
    		return 0;
    	}
    	String sKey = null;
    	StringBuffer sKeyBuffer = new StringBuffer();
    	sKeyBuffer.append(queryID);
    	if (totalOrFetch) {
    		sKeyBuffer.append("T");
    	}
    	else {
    		sKeyBuffer.append("F");
    	}
    	
    	sKey = sKeyBuffer.toString();
    	int tempI = -1;
    	Object o = TableOfSPField_TotalRecords.get(sKey);
    	if ( o != null)
    		tempI = ((Integer)(TableOfSPField_TotalRecords.get(sKey))).intValue();
    		
    	return tempI;
    }
    
    public boolean totalRecordsNull()
    {
    	if ( TableOfSPField_TotalRecords == null)
    		return true;
    	else
    		return false;
    }

public Hashtable getFldSummaryInfo(int subIdx , int templateIdx){
	// Builds the summary tables on first use. A section object's sub index is swapped for the
	// index whose key table it shares, and the entry is read under "<sub>_<template>".
	if(!isPrepareSumInfo)
		prepareSumInfoTable();
    if(fldSummaryInfoTable == null)
        return null;
    else{
    	int subIdx1 = this.findAncestorSubIdx(subIdx);
        return (Hashtable)fldSummaryInfoTable.get(new Integer(subIdx1).toString() + "_" + new Integer(templateIdx).toString());
    }
}

public Hashtable getFldSummaryInfoTable(){
	
	if(!isPrepareSumInfo)
		prepareSumInfoTable();
    return this.fldSummaryInfoTable;
}

private void prepareSumInfoTable(){

    //整理字段和图形的Summary值
    int s  = this.subEngines.size();
    for(int i = 0; i < s; i++){
        JReportEngine child  = (JReportEngine)this.subEngines.elementAt(i);
        if (!(child instanceof JSubReportEngine && ((JSubReportEngine) child)
                .isCompEngine())) {
            Hashtable fidSumInfoTb = child.getFldSummaryInfo();
            Hashtable chartSumInfoTb = child.getChartSummaryInfo();

            Hashtable theKeyTab = (Hashtable) keyTabs.elementAt(i);
            for (Enumeration enu = fidSumInfoTb.keys(); enu.hasMoreElements();) {
                Object key = enu.nextElement();
                Short templeateIdxO = (Short) theKeyTab.get(key);
                if (fldSummaryInfoTable == null)
                    fldSummaryInfoTable = new Hashtable();
                fldSummaryInfoTable
                        .put(new Integer(i).toString() + "_" + templeateIdxO.toString(),
                                fidSumInfoTb.get(key));

            }
            for (Enumeration enu1 = chartSumInfoTb.keys(); enu1
                    .hasMoreElements();) {
                Object key = enu1.nextElement();
                Short templeateIdxO = (Short) theKeyTab.get(key);
                if (chartSummaryInfoTable == null)
                    chartSummaryInfoTable = new Hashtable();

                chartSummaryInfoTable
                        .put(new Integer(i).toString() + "_" + templeateIdxO.toString(),
                                chartSumInfoTb.get(key));

            }
        }
    }
	
    isPrepareSumInfo = true;
}

private int findAncestorSubIdx(int subIdx){
	// Sub index of the owner whose templates a section object shares, or the index itself when it
	// has no entry.
	int subIdx1 = subIdx;
	Object st = null;
	if(null != antithesesTable){
		st = antithesesTable.get(new Short((short)subIdx));
	}
    if (st != null)
        subIdx1 = ((Short)st).intValue();
    return subIdx1;
}
	public boolean isCacheZip() {
		return cacheZip;
	}
	
	public void setCacheZip(boolean cacheZip) {

		this.cacheZip = cacheZip;
	}
    
    public Hashtable getChartSummaryInfo(int subIdx , int templateIdx){
    	if(!isPrepareSumInfo)
    		prepareSumInfoTable();
        if(chartSummaryInfoTable == null)
            return null;
        else{
        	int subIdx1 = this.findAncestorSubIdx(subIdx);
            return  (Hashtable)chartSummaryInfoTable.get(new Integer(subIdx1).toString() + "_" + new Integer(templateIdx).toString());
        }
    }
    
    public Hashtable getAntithesesTable(){
    	return this.antithesesTable;
    }

    
    public Hashtable getChartSummaryInfoTable(){
    	if(!isPrepareSumInfo)
    		prepareSumInfoTable();
        return chartSummaryInfoTable;
    }
    
    public FormCreator getFormCreator(){
		if(null == formCrt)
		{
			formCrt = new FormCreator();
		}
		return formCrt;
	}

    public void makeChartStringValue(DSChartDataset set){

        Group leaf = (Group) ((LeafGroupList) set.groupList).getLeafGroups().elementAt(set.leafIndex);
        
        int branchIdx = leaf.getBranchIdx();
        Group cur = leaf;
        int levels = 0;
        while (cur.getParent() != null) {
            levels++;
            cur = cur.getParent();
        }

        cur = leaf;
        int diff = levels - set.groupLevel;
        for (int i = 0; i < diff; i++) cur = cur.getParent();

        int recordIndex = set.recordIndex;//用于在paraGroupModel里管用        
        
        if(set.isFooter()){
            if(branchIdx != -1)
                recordIndex = recordIndex - cur.sizeOfRecords(branchIdx) + 1;
            else
                recordIndex = recordIndex - cur.sizeOfRecords() + 1;
        }
        if (set.xGroup) {
            Vector subGroups = cur.getAvailSubgroups();
            set.addXRecord(recordIndex);
            int curRec = recordIndex;
            int size1 = subGroups == null ? 0 : subGroups.size();
            int invalidG = 0;
            for (int i = 0; i < size1; i++) {
                Group g = (Group) subGroups.elementAt(i);
                
                // In a parallel branch the subgroup is replaced by its branch copy before the
                // check, so the values below come from the branch.
                if (branchIdx == -1 || 
                		((ParaGroupModel) (g = g.get(branchIdx)).getGroupModel()).isChildBranch(branchIdx))
                {
	                if (set.xGroupIndex == -1) {
	                    set.xGroupIndex = g.getGroupModel().getGroupIndex();
	                }
	                set.addXValue(g.getGroupName());
	                set.addXGroupValue(g.getGroupValue());
	                int count;
	        		if(branchIdx != -1)    
	        	          count = g.sizeOfRecords(branchIdx);
	        	    else 
	        	    	  count = g.sizeOfRecords();
	                if (set.b3D) {
	                    if (set.zGroup) {
	                        Vector ssgrps = g.getAvailSubgroups();
	                        int iGSize = ssgrps == null ? 0 : ssgrps.size();
	                        set.addZRecord(i - invalidG, curRec - 1);
	                        for (int j = 0; j < iGSize - 1; j++) {
	                            g = (Group) ssgrps.elementAt(j);
	                            if (branchIdx != -1)
	                            	g = g.get(branchIdx);
	                            set.addZValue(i - invalidG, g.getGroupName(),
	                                    g.getGroupValue());
	        	        		if(branchIdx != -1)    
	        	        	          set.addZRecord(i - invalidG, g.sizeOfRecords(branchIdx));
	        	        	    else 
	        	        	    	  set.addZRecord(i - invalidG, g.sizeOfRecords());
	                        }
	                        // When there are no z subgroups the current x subgroup is kept, so its
	                        // name and value are added as the only z value.
	                        g = ssgrps == null ? g : (Group) ssgrps.lastElement();
	                        if (branchIdx != -1)
	                        	g = g.get(branchIdx);
	                        if (set.zGroupIndex == -1) {
	                            set.zGroupIndex = g.getGroupModel().getGroupIndex();
	                        }
	                        set.addZValue(i - invalidG, g.getGroupName(),
	                                g.getGroupValue());
	                    } 
	                    else {
	                        set.addZRecord(i - invalidG, curRec - 1);
	                        set.addZRecord(i - invalidG, count);
	                    }
	                }
	                
	                curRec += count;                
	                if (i != (size1 - 1))
	                    set.addXRecord(count);
                }
                else
                {//此时表明该子组与该分支无关，不计入结果
                 //于是将它记录在invalidG里
                    invalidG ++;
                }
                	
            }
        }
    }
    
    public Vector getVAllocatedComms()
    {
      return this.vAllocatedComms;
    }


	public void setPageACL(PageACL pcl) {
		this.pcl = pcl;
	}

	public PageACL getPageACL() {
		return this.pcl;
	}

	public List getListRunTimeInfo(int subIdx, String templateName){
       // Throws for a sub index with no engine.
       JReportEngine engine = (JReportEngine)this.subEngines.get(subIdx);
     
       return engine.getCurrValue(templateName);

	}

	public void registerIterateInfo(JReportEngine engine,
			JRObjectTemplate component, boolean isIterateLastTime) {
		if (!isIterateLastTime)
			return;
		short subIdx = this.findSubIdxOfSubMainRpt(engine);
		Short key = new Short(subIdx);
		//判断是否在filterContain里
		if (!this.filterInvolved(key, component))
			return;

		//若key不存在，则建立; 否则， 存入arrayList
		ArrayList containerList = null;
		if (IterateOverComponent.containsKey(key)) {
			containerList = (ArrayList) this.IterateOverComponent.get(key);
			containerList.add(component);
		} else {
			containerList = new ArrayList();
			containerList.add(component);
			this.IterateOverComponent.put(key, containerList);
		}
	}
	/*
	 * 获得“子主报表”的引擎的subIdx: 沿主引擎向上查找第一个在filteredContainer中有记录的引擎，找不到返回0.
	 */
	private short findSubIdxOfSubMainRpt(JReportEngine engine) {

		JReportEngine mainEngine = engine;
		while (true) {
			// An unregistered engine gives index -1, which has no entry, so the climb continues to
			// its main engine.
			short subIdx = (short) subEngines.indexOf(mainEngine);
			Short key = new Short(subIdx);
			if (filteredContainer.containsKey(key))
				return subIdx;

			if (!(mainEngine instanceof JSubReportEngine)) break;
			
			mainEngine = ((JSubReportEngine) mainEngine).getMainEngine();
		}

		return 0;
	}
	
	/*
	 * 判断组件是否为被过滤的container
	 */
	private boolean filterInvolved(Short subIdxO, JRObjectTemplate component) {
		ArrayList containerList = (ArrayList) this.filteredContainer
				.get(subIdxO);
		if (containerList.contains(component))
			return true;

		return false;
	}

	//返回的是 Hashtable<subIdx, ArrayList<JetRptDataContainer>>
	public Hashtable getContainers(JReportEngine engine,
			JetRptDataContainer parentContainer) {
		//获得engine的subIdx,作为key来锁定所有被filter过的container
		short subIdx = this.findSubIdxOfSubMainRpt(engine);
		Short key = new Short(subIdx);
		return getAllPosterityContainers(key, parentContainer);
	}

	//filteredContainer 是默认空
	private Hashtable getAllPosterityContainers(Short key, JetRptObject parentContainer) 
	{
		// Combines the filtered containers under the parent for this key with the filtered lists
		// of every subreport found below it, visited recursively.
		Hashtable touchedPosterityContainers = new Hashtable();
	
		ArrayList<JetRptDataContainer> containerList = null;
	
		//若有被filter的container则放入结果
		if (filteredContainer.containsKey(key)) 
		{
			containerList = findContainers(
					(ArrayList) filteredContainer.get(key), 
					parentContainer);
			touchedPosterityContainers.put(key, containerList);
		}
	
		List subList = new ArrayList();
	
		//找到在parent下的所有子报表后代控件
		ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(parentContainer, JetRptSubReport.class, subList);
	
		addPosterityinSubList(subList, touchedPosterityContainers);
	
		return touchedPosterityContainers;
	}
	
	private void addPosterityinSubList(List subList,Hashtable touchedPosterityContainers){
		// Subreports without a registered run-time name are skipped.
		int s = subList.size();
		JetRptSubReport sub = null;
		for(int i=0;i<s;i++){
			sub = (JetRptSubReport)subList.get(i);
			int subIdx = subIndex(sub.runTimeInstName.get());
			Short subIdxS =  null;
			if ( -1 != subIdx ) {
				subIdxS = new Short((short)subIdx);
				addPosterityInSubRpt(sub,subIdxS,touchedPosterityContainers);
			}
		}
	}
	
	private void addPosterityInSubRpt(JetRptSubReport sub,Short subIdxS,Hashtable touchedPosterityContainers){
		// The subreport's whole filtered list is added, then its own subreports are visited.
		JetRptReport rpt = ObjectLogicFactory.getReportLogic().getSubOrLinkReport(sub);
		ArrayList conListInSubRpt = null;
		if (filteredContainer.containsKey(subIdxS)){
			conListInSubRpt = (ArrayList)filteredContainer.get(subIdxS);
			touchedPosterityContainers.put(subIdxS,conListInSubRpt);
		}
		List subRptList = ObjectLogicFactory.getReportLogic().getAllSubReport(rpt);
		addPosterityinSubList(subRptList,touchedPosterityContainers);
	}
	
	private ArrayList findContainers(ArrayList filteredConList, JetRptObject parentContainer){
		// Searches the parent's descendants of five container classes in turn and keeps those on
		// the filtered list, so the result is grouped by class in that order.
		ArrayList tragetContainerList = new ArrayList();
		ArrayList ContainerList = null;
		if ( 0 == filteredConList.size()){
			return tragetContainerList;
		}
		searchTragetContainer(tragetContainerList, filteredConList,parentContainer, JetRptChartPlatform.class);
		searchTragetContainer(tragetContainerList, filteredConList,parentContainer, JetRptCTCrossTab.class);
		searchTragetContainer(tragetContainerList, filteredConList,parentContainer, JetRptNewTable.class);
		searchTragetContainer(tragetContainerList, filteredConList,parentContainer, JetRptMap.class);
		searchTragetContainer(tragetContainerList, filteredConList,parentContainer, JetRptSectionObject.class);
		return tragetContainerList;
	}
	
	private void searchTragetContainer(ArrayList tragetContainerList, ArrayList filteredConList2,JetRptObject parentContainer,Class name){
		ArrayList containerList = new ArrayList();
		ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(parentContainer, name, containerList);
		int size = containerList.size();
		for ( int i=0; i< size; i++ ){
			JetRptDataContainer container = (JetRptDataContainer)containerList.get(i);
			if (filteredConList2.contains(container) ){
				tragetContainerList.add(container);
			}
		}
	}

	public void registerPosterityOverInfo(JReportEngine engine,JetRptDataContainer parentContainer){
		// Marks every filtered container below the parent, and in its subreports, as iterated;
		// addAll appends, so a container added twice appears twice.
		Hashtable poserityConList = getContainers(engine,parentContainer); 
		Short key = null;
		ArrayList<JetRptDataContainer> containerList = null;
		ArrayList<JetRptDataContainer> overConList= null;
		int size = 0;
		Enumeration e = poserityConList.keys( );
		while( e.hasMoreElements( ) ){
			key= (Short)e.nextElement( );
			containerList = (ArrayList)poserityConList.get(key);
			if (IterateOverComponent.containsKey(key))
				overConList = (ArrayList)IterateOverComponent.get(key);
			else{
				overConList = new ArrayList();
				IterateOverComponent.put(key,overConList);
			}
			overConList.addAll(containerList);
		}
	}
	
	/**
	 * preDealFilterControl -- the fuction used to initialize the mapping info between filter control and containers.
	 */
	public void preDealFilterControl(JReportEngine engine,int subIdx){
		// Replaces any earlier list for this index; an engine without filter controls still
		// registers an empty list, so findSubIdxOfSubMainRpt stops at it.
		List filterControlList = engine.getAllFilterControl();
		int s = filterControlList.size();
		JetRptFilterControl filterControl = null;
		List containerListAll = new ArrayList();
		for ( int i = 0; i < s; i++ ) {
			filterControl = ( JetRptFilterControl )filterControlList.get( i );
			List containerList = ObjectLogicFactory.getControlObjectLogic().getOnScreenFilterAppliedTo( filterControl, engine.getReport(), true );
			containerListAll.addAll(containerList);
		}
		Short subIdxO = new Short((short)subIdx);
		filteredContainer.put(subIdxO, containerListAll);
		
	}
	
	/**
	 * isValueListReady -- the fuction used to determine if the value list of a OnScreenFilter is ready
	 */
	public boolean isValueListReady(JReportEngine engine,OnScreenFilter filterControl){
		// A filter that applies to no container is ready at once; otherwise every container it
		// applies to must have finished iterating.
		List containerList = ObjectLogicFactory.getControlObjectLogic().getOnScreenFilterAppliedTo( filterControl, engine.getReport(), true );
		if (null == containerList || 0 == containerList.size())
			return true;
		Short subIdxO = new Short((short)(subEngines.indexOf( engine )));
		return isIterateLastTime(subIdxO, containerList);
	}
	
	/**
	 * isValueListReady -- the fuction used to determine if the value list of a OnScreenFilter is ready
	 */
	public boolean isValueListReady(Short subIdxO,OnScreenFilter filterControl){
		// Same test for an engine looked up by its sub index.
		JReportEngine engine = (JReportEngine)(subEngines.get(subIdxO.shortValue()));
		List containerList = ObjectLogicFactory.getControlObjectLogic().getOnScreenFilterAppliedTo( filterControl, engine.getReport(), true );
		if (null == containerList || 0 == containerList.size())
			return true;
		return isIterateLastTime(subIdxO, containerList);
	}
	
	/**
	 * isValueListReady -- the fuction used to determine if the value list of a OnScreenFilter is ready
	 */
	public boolean isValueListReady(DSFilterControl filterControl){
		// The containers are found in the main report through the stream engine, and the sub index
		// comes from the nearest enclosing subreport result.
		List containerList = ObjectLogicFactory.getControlObjectLogic().getOnScreenFilterAppliedTo( ( OnScreenFilter )filterControl.getTemplate(), streamEngine.rptEngine.getReport(), true );
		if (null == containerList || 0 == containerList.size())
			return true;
		Short subIdxO = new Short((short)(getSubIx(filterControl)));
		return isIterateLastTime(subIdxO, containerList);
	}
	
	// Walks up the result tree until the report or a page is reached; returns the index of the first enclosing subreport, or 0.
	private int getSubIx(DSFilterControl filterControl){
		JRObjectResult parent = (JRObjectResult)filterControl.getParent();
		Object tempPt = null;
		while (true){
			if (parent.getObjectType() == 262177)
				break;
			if (parent.getObjectType() == 33)
				return ((DSSubReport)parent).getSubIdx();
			tempPt = parent.getParent();
			if (tempPt instanceof DSPage)
				break;
			parent = (JRObjectResult)tempPt;
		}		
		return 0;
	}

	
	public boolean isIterateLastTime(Short subIdxO, List containerList){
		// Everything counts as iterated once the run has finished; otherwise every listed
		// container must be in the sub's iterated list.
		if (finish)
			return true;
		List overComList = (List)(IterateOverComponent.get(subIdxO));
		if (null == overComList)
			return false;
		int s = containerList.size();
		for (int i=0;i<s;i++){
			if (!overComList.contains(containerList.get(i)))
				return false;
		}
		return true;
	}

	public int subIndex(JReportEngine engine){
		return subEngines.indexOf( engine );
	}
	
	/**
	 * In this method,we need to judge whether or not the parent report has OnScreenFilter, which will
	 * influence the components. And we need find all the components on the subreport that will affected by the filter controls.
	 */
	public boolean ifControlFilterInvolved(JReportEngine engine, JetRptDataContainer container){
		// True when containers under the given one are on the sub main report's filtered list, or
		// when any subreport beneath has a filter control applying to something.
		short subIdx = findSubIdxOfSubMainRpt(engine);
		Short key = new Short(subIdx);
		ArrayList containerList = null;
		if (filteredContainer.containsKey(key)){
			containerList = findContainers((ArrayList)filteredContainer.get(key),container);
			if (null != containerList && 0 != containerList.size())
				return true;
		}
		List subList = new ArrayList();
		ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(container,JetRptSubReport.class,subList);
		return ifControlFilterInvolved(subList);
	}
	
	
	private boolean ifControlFilterInvolved(List subList){
		if (null == subList)
			return false;
		int s = subList.size();
		JetRptSubReport sub = null;
		for(int i=0;i<s;i++){
			sub = (JetRptSubReport)subList.get(i);
			if (ifControlFilterInvolved(sub))
				return true;
		}
		return false;
	}

	private boolean ifControlFilterInvolved(JetRptSubReport sub){
		// Walks the subreport's template tree for filter controls and answers true at the first
		// one that applies to any container, then checks nested subreports.
		JetRptReport rpt = ObjectLogicFactory.getReportLogic().getSubOrLinkReport(sub);
		ArrayList conListInSubRpt = null;
		List allFilterControls = new ArrayList(0);
		TreeIterater iterater = new TreeIterater(rpt,false);
		JetObject o;
		while ((o = (JetObject)iterater.next()) != null) {
			if ( o instanceof JetRptFilterControl ){
				allFilterControls.add((JetRptFilterControl)o);
			}
		}	
		int s = allFilterControls.size();
		JetRptFilterControl filterControl = null;
		ArrayList containerListAll = new ArrayList();
		for ( int i = 0; i < s; i++ ) {
			filterControl = ( JetRptFilterControl )allFilterControls.get( i );
			List containerList = ObjectLogicFactory.getControlObjectLogic().getOnScreenFilterAppliedTo( filterControl, rpt, true );
			if (null != containerList && 0 != containerList.size())
				return true;
		}
		List subRptList = ObjectLogicFactory.getReportLogic().getAllSubReport(rpt);
		return ifControlFilterInvolved(subRptList);
	}
	
	@Override
	public JDbBufferData getFieldControlValueList(DSTemplatible control, String runtimeColumnName) {
		// The value list is always asked of the main engine; a failure other than interruption is
		// logged and gives null.
		JDbBufferData data = null;
		try{
			data = ((JReportEngine)(subEngines.get(0))).getValueList((JetRptFilterControl)control,runtimeColumnName,false);
		}catch (JRInterruptedException e){
		    if (JRLog.isError(2))
		    	JRLog.error(2, "get JRInterruptedException ", e); //$NON-NLS-1$
			throw e;
		}catch (Exception e){
		    if (JRLog.isError(2))
		    	JRLog.error(2, "Get FilterControl value from JCommunicator error:" + control.getInstName() + " Exception:", e);//$NON-NLS-1$
		}

		return data;
	}
	public void addLC_Config(DSTextBox dsConfig){
		this.dsConfig = dsConfig ;
	}
	public DSTextBox getLC_Config(){
		return this.dsConfig; 
	}
	public boolean isFinishLayoutInLC(){
		return this.isFinishLayoutInLC;
	}
	public void setFinishLayoutInLC(boolean isFinishLayoutInLC){
		this.isFinishLayoutInLC = isFinishLayoutInLC;
	}
	public int getLayoutType(){
		return layoutRunTimeInfo.getLayoutType();
	}
	public void setLayoutType(int layoutType){
		layoutRunTimeInfo.setLayoutType(layoutType);
	}
	/**
	 * identify whether report is from LayoutCenter
	 */
	public void setRptFromLC(boolean b){
		this.isRptFromLC = b;
	}
	public boolean isRptFromLc(){
		return isRptFromLC;		
	}
	public void setWithPage(boolean isWithPage){
		this.isWithPage = isWithPage;
	}
	public boolean isWithPage(){
		return isWithPage;
	}
	public void addLC_TitleBar(DSTemplatible titleBar){
		this.titleBar = titleBar;
	}
	public DSTemplatible getLC_TitleBar(){
		return titleBar;
	}

	@Override
	public LayoutRunTimeInfo getLayoutRunTimeInfo() {
		// Recreated on demand because clearMem sets it to null.
		if(layoutRunTimeInfo==null)
			layoutRunTimeInfo = new LayoutRunTimeInfo();
		return this.layoutRunTimeInfo;
	}
	@Override
	public void setLayoutRunTimeInfo(LayoutRunTimeInfo layoutRunTimeInfo){
		this.layoutRunTimeInfo = layoutRunTimeInfo;
	}
	public void mergeChartRunTimeInfo(LayoutRunTimeInfo runTimeInfo){
		layoutRunTimeInfo.mergeChartInfo(runTimeInfo);
	}

	@Override
	public ExportTimeInfo getExportTimeInfo() {
		// Created on first use and after the clear methods drop it.
		if(null==exportTimeInfo)
			return exportTimeInfo = new ExportTimeInfoImpl();
		return exportTimeInfo;
	}
	
	public void clearViewCenter(){
		// Only subreport engines clear their view center; the main engine is left as it is.
		int len = subEngines.size();
		Object eng = null;
		for(int i =0;i<len;i++){
			eng = subEngines.elementAt(i);
			if(eng instanceof JSubReportEngine)
				((JSubReportEngine)eng).clearReportViewCenter();
		}
	}
}
