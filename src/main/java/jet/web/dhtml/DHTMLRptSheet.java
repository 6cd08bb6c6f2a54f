/*
 * Keeps the viewer-side state of one report inside a report set for a DHTML session: page
 * counters, zoom-based resolution, expand states, drill paths, browse trees, toolbar flags,
 * master/detail links and queued actions. The constructor reads settings from the report set and
 * the design service, creates a working folder and registers the report as alive; destroy() drops
 * the state and deletes that folder. getDSPage fetches a page from a Communicator and updates
 * curPageNum and totalPageNum under one of four strategies (on-demand, pipeline, RSD cache,
 * plain). exportReport renders that page with a new DHTMLExporter, whose runtime maps then serve
 * the id-to-object lookups. Sheets form a chain through m_prev, m_next and m_head, which close()
 * and getSheetDrillPath walk.
 */
package jet.web.dhtml;

import com.mirevo.util.JDLog;
import com.mirevo.web.modules.pagereport.service.exporter.BidiHashMap;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import jet.JDException;
import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.CTGridInfo;
import jet.datastream.Communicator;
import jet.datastream.DSBody;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSGroup;
import jet.datastream.DSPage;
import jet.datastream.DSTabular;
import jet.datastream.DSTemplatible;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.naming.EnumerationConstant;
import jet.report.JetRptObject;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPageStart;
import jet.report.JetRptSectionObject;
import jet.reportset.JetRptReport;
import jet.rptengine.JCommunicator;
import jet.rptservice.api.IActionParameter;
import jet.rptservice.api.design.BrowseInfo;
import jet.rptservice.api.design.DrillPathInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.ReportRst;
import jet.security.PageFilter;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.server.util.nls.PropertyMessageResourcesFactoryUtils;
import jet.util.DbValueComparer;
import jet.util.HeadlessHelper;
import jet.web.dhtml.drillpath.ComponentDrillPath;
import jet.web.dhtml.drillpath.DrillPath;
import jet.web.dhtml.drillpath.DrillPathNode;
import jet.web.dhtml.exception.ConfirmDialog;

/**
 * The page counters, getDSPage, init and the chain-editing methods are synchronized on the sheet,
 * so the counters and the m_prev/m_next/m_head links change under the sheet's monitor.
 */
public class DHTMLRptSheet 
{
	private String rptId = null;
	private String rptSetId = null; 
	private String sessionId = null;
	private String rptDispName = null; //report display name
	/**
	 * Value returned by isSaved; a new sheet starts out saved.
	 */
	private boolean Saved = true;

	/**
	 * Working folder for this sheet: the parent path given to the constructor plus the separator
	 * plus rptId. The constructor creates it and destroy() deletes it.
	 */
	private String path = null;
	/**
	 * One-based number of the shown page; getDSPage rewrites it after every fetch, and the
	 * canDo*Page checks read it.
	 */
	private int curPageNum = 1;
	/**
	 * -1 means the total is not known yet because the engine is still producing pages;
	 * canDoNextPage and canDoLastPage treat -1 as "more pages may follow".
	 */
	private int totalPageNum = -1;
	/**
	 * Page cache used only in RSD mode, keyed by the page number as a String; getDSPage creates it
	 * on first use and destroy() drops it.
	 */
	public Hashtable rsdDSPages = null;
	/**
	 * Running counters that initRstMap and initTmplMap increase once per visited result or
	 * template object.
	 */
	private int rstId = 0;
	private int tmplId = 0;
	
	/**
	 * Zoom in percent, read from the session config; the constructor scales the default resolution
	 * by it.
	 */
	int zoom = 0;

	private int defResolution = -1;  // default resolution for report.
	private int curResolution = -1;   // current resolution for report.
	private int engineRes = -1;   // engine resolution for report.
	/**
	 * Idle limit in seconds for isTimeout; zero or less turns the timeout off.
	 */
	public int reportTimeOut = 300;
	/**
	 * Component counts keyed by type name; init resets the four known keys to zero before each
	 * page walk.
	 */
	private HashMap comSummary = null;
	public int currentToolBarId = 0;
	private boolean isLocked = false;

	/**
	 * Exporter from the most recent exportReport; each export replaces it, and the id-map getters
	 * and publishCss read its runtime info.
	 */
	private DHTMLExporter exporter = null;
	private int BROWSER_TYPE = 0;
	private Search search; 
	public boolean enableNLS = false;
	public String encoding = null;
	public String country = null;
	public String language = null;
	/**
	 * Cleared together with expandItem by initGroupforExport; both are nulled by destroy().
	 */
	public Hashtable groups;
	public Hashtable expandItem;
	/**
	 * Crosstab expand state keyed by the interned dsid and cleared by initCrosstabforExport.
	 */
	private Hashtable expandCrosstab;

	/**
	 * Value read from the first data stream on export; it keeps its old value when that read is
	 * stopped.
	 */
	private int ie = 1;
	private Find find;	
	private Find mdTarget;
	private boolean isHeightLight = false;	
	private boolean destroyed = false;

	/**
	 * Time in milliseconds of the last updateTimer call (or of creation); isTimeout measures idle
	 * time from it.
	 */
	private long timer = System.currentTimeMillis();

	private Vector sortDlgStatus;
	private Vector filterDlgStatus;

	private DHTMLWebAction dhtmlWebAction = null;

	private byte[] byteArrayContent = null;

	/**
	 * The four mode flags are copied from the report set in the constructor and choose the branch
	 * taken by getDSPage.
	 */
	private boolean isRsd = false;
	private boolean pipeLineMode = false;
	private boolean finishPipeline = false;
	private int pipelineThreatId = -1;
	private boolean onDemandMode = false;

	/**
	 * Keys have the form "<instName>|gTreeIdx|<index>" as built by getRootNodeKey; each value is
	 * the root of one browse tree.
	 */
	private Hashtable _browseInfos = new Hashtable();   // BrowseInfo hashtable

	public Hashtable valueDisplayFormat = null;
	public Hashtable valueInputFormat = null;
	
	
	/**
	 * A toolbar counts as used when its name is a key here; the stored value is just the string
	 * "true".
	 */
	private Hashtable usedToolbars = new Hashtable();
	private String style = "";
	private boolean isOldReport = false;
	/**
	 * Master/detail chain: m_prev is the master, m_next the detail, and m_head the first sheet.
	 * The first sheet's own m_head stays null, because addDetail assigns heads only to the sheets
	 * it appends.
	 */
	private DHTMLRptSheet m_prev = null;
	private DHTMLRptSheet m_next = null;
	private DHTMLRptSheet m_head = null;
	/**
	 * Link-field data for a detail sheet: the column to read, the source record, the cached text
	 * and an explicitly set value; getLinkFieldValue combines them.
	 */
	private String m_column_name = null;
	private boolean m_isLink = false;
	
	private JRecord m_record = null;
	private String _linkValue = null;
	private String m_field_value = null;
	
	/**
	 * Maps a component instance name to a Vector of DrillPathInfo. A null entry stands for an
	 * action whose op did not match the info's own op.
	 */
	private Hashtable _drillInfoTable = new Hashtable();
	/**
	 * Entries removed by undoDrillPath wait here until redoDrillPath pushes them back;
	 * clearDrillPath empties it for all components.
	 */
	private Stack _drillInfoStack = new Stack();
	/**
	 * Path last built by getDrillPath; the next call takes the default selected component from it.
	 */
	private ComponentDrillPath _currentCompDrillPath = null;
	
	ReportRst EmptyDetaiRst;
	
	/**
	 * Fallback positions {group index, node index} used by the drill-back lookups when no match is
	 * found by name or value.
	 */
	private int[] _changedPosition = new int[2];
	private String _currentSubEngineKey = null;  // current sub engine key
	private String curEngineKey = null;  // temp variable for current engine keyword
	private String selComp = null;  // current selected component's inst name
	
	
	
	/**
	 * Set in the constructor when the report's page mode equals "logic_page", ignoring case.
	 */
	private boolean isLogicPage = false;
	
	DHTMLService service = DHTMLService.getInstance();
	private DHTMLSession _dSession;
	private DHTMLRptSet _rptSet;
	
	/**
	 * Built once by initGridImagePath after the first export and then reused.
	 */
	private String _gridImagePath = null;
	
	/**
	 * Goto-detail state: getGoPath follows main report sets while sheets are in this mode, and
	 * buildGoPath follows the goto ids and values.
	 */
	private boolean isGoToDetailMode = false;
	String gotoRptSetId, gotoRptId, gotoValue;
	boolean hasGotoReport = false;
	boolean toNewWin = false;
	/**
	 * Number of three-space indent units that getGotoValue(true) puts before the goto value.
	 */
	int gotoIndent = 1;
	
	private boolean enableRefreshReportDataFunction = false;
	private boolean autoRefreshReportDataMode = false;
	private int autoRefreshReportIntervalTimeMs = 1000*60*5;  // default is 5 minutes;

	private ConfirmDialog confirmDialog = null;
	
	/**
	 * The order is fixed: display name and resolution come first, then layout probing of page 1,
	 * then folder creation. A folder failure throws before the report is registered as alive.
	 */
	public DHTMLRptSheet(String path, DHTMLRptSet rptset, String rptId) throws JDException
	{
		this.rptId = rptId;
		rptSetId = rptset.getRptSetId(); 
		sessionId = rptset.getSessionId();
		// Each report gets its own subfolder; for example a parent path "tmp/set1" and rptId "r2"
		// give "tmp/set1" + separator + "r2".
		this.path = path + File.separator + rptId;
		File file = new File(this.path);
		comSummary = new HashMap();

		groups = new Hashtable();
		expandItem = new Hashtable();
		expandCrosstab = new Hashtable();
		try
		{
			// Any lookup failure is swallowed, and the empty-name check below then falls back to
			// the report id.
			rptDispName = service.ds.getReportSetById(rptSetId).getReport(rptId).getDisplayName();
		} catch (Exception e) {}
		if (rptDispName == null || rptDispName.equals(""))	
			rptDispName = rptId;
		
		zoom = service.getDHTMLConfig().getZoomValue(sessionId, rptSetId);
		_dSession = DHTMLService.getInstance().getDHTMLSession(sessionId);
		_rptSet = rptset;
		// Example: zoom 150 with a default resolution of 96 gives (150/100) * 96 = 144. A
		// non-positive default is replaced by the screen resolution first, so the result is never
		// based on zero.
		defResolution = _rptSet.getDefResolution();	// get default resolution
		if (defResolution <= 0) defResolution = HeadlessHelper.getScreenResolution();
		curResolution = (int)( ((double)zoom/100) * defResolution);  // caculate the resolution according to zoom value 
		// Only a starting value; exportReport overwrites it with the communicator's resolution.
		engineRes = HeadlessHelper.getScreenResolution();   // need reset it later	
		sortDlgStatus = null;
		filterDlgStatus = null;
		dhtmlWebAction = new DHTMLWebAction();
		
		// get some specific values, e.g., pipelineMode, isRsd, etc.
		pipeLineMode = _rptSet.isPipeLineMode();
		onDemandMode = _rptSet.isOnDemandMode();
		isRsd = _rptSet.isRsd();

		try
		{
			// RSD sheets skip the layout probing and the page-mode lookup, so isOldReport and
			// isLogicPage keep their false defaults.
			if (!isRsd)
			{
				Communicator jc = service.ds.getCommunicator(rptSetId, rptId);
				DSPage page = getDSPage(jc, 1);
				if (page != null) {
					Vector childs = page.getChildren();
					for (int i=0; i<childs.size(); i++) {
						JRObjectResult child = page.getObject(i);
						// Only the first body object is inspected, thanks to the break after the
						// inner loop. Inside it, each child before the first page-start or
						// page-end marker sets the old-report flag to true, and that marker then
						// resets it to false and ends the scan. A body with no children leaves the
						// flag unchanged.
						if (child instanceof DSBody) {
							JetRptObject jetBody = (JetRptObject)child.getTemplate();
							Vector bChilds = jetBody.getChildren();
							for (int j=0; j<bChilds.size(); j++) {
								Object bChild = bChilds.get(j);
								if (bChild instanceof JetRptPageStart ||
										bChild instanceof JetRptPageEnd) {
									setOldReport(false);
									break;
								}
								setOldReport(true);
							}
							break;
						}
					}
				}
				
				JetRptReport report = service.ds.getReport(rptSetId, this.rptId, null);
				String pageMode = report.getPageMode();
				// Any other page mode, including a different spelling, leaves the sheet in
				// non-logic paging.
				boolean isLogic = pageMode.equalsIgnoreCase("logic_page");
				setLogicPage(isLogic);
			}
			

			// initial style
			String cssFile = service.ds.getCSSFileName(rptSetId, this.rptId);
			// A blank or missing CSS file name keeps the empty default style.
			if (cssFile != null && cssFile.trim().length()!=0)
			{
				style = cssFile;
			}
			}catch(Exception e){			
			if (JDLog.isError(2))
				JDLog.error( 2, e);
			}
		
		// The folder is created only when it is missing; an existing folder is reused.
		if (!file.exists() && !file.mkdirs())
		{	//create the root folder for this report sheet
			if (JDLog.isError(2))
				JDLog.error( 2, 2910029, this.path);
			throw new JDException(910006, new Object[]{this.path});
		}
		// Sets the refresh defaults here because every new sheet must start with the function
		// disabled and auto mode on a five-minute interval.
		initRefreshReportDataFunction();
		
		//Add to alive report list
		DHTMLService.getInstance().getRegister().addAliveReport(rptSetId, rptId);
	}

	/**
	 * Repeat calls return at once through the destroyed flag. The exporter and search are released
	 * first, and the master's m_next is cleared so the master no longer reaches this sheet.
	 */
	public void destroy()
	{
		if (destroyed)
			return;
		if (exporter != null)
		{
			exporter.destroy();
			exporter = null;
		}

		if (null != search)
		{
			search.clear();
			search = null;
		}
		if (m_prev != null)
			m_prev.m_next = null; 
		resetLinkValue();
		m_record = null;
		
		
		m_prev = null;
		m_next = null;
		m_head = null;
		
		if (_drillInfoTable != null)
		{
			_drillInfoTable.clear();
			_drillInfoTable = null;
		}
		if (_drillInfoStack != null)
		{
			_drillInfoStack.clear();
			_drillInfoStack = null;
		}
		_currentCompDrillPath = null;
		
		clearAdhocParams();
		
		if (rsdDSPages != null)
			rsdDSPages = null;
		
		// From here on isTimeout reports true whenever a positive timeout is set, even though the
		// rest of the cleanup is still running.
		destroyed = true;
		
		if (null != expandItem)
		{
			expandItem.clear();
			expandItem = null;
		}
			
		if (groups != null)
		{
			groups.clear();
			groups = null;
		}
		if (expandCrosstab != null)
		{
			expandCrosstab.clear();
			expandCrosstab = null;
		}
		
		//delete the temporary file while the report sheet is destroyed.
		DToolkit.deleteFile(path);
		
		// clear browse infos.
		clearBrowseInfos();
	}

	/**
	 * Exports the report as a HTML stream
	 */
	public byte[] exportReport (Communicator jC) throws JDException
	{
		// Same as the two-argument form with no extra map passed to the exporter.
		return exportReport(jC, null);
	}
	
	/**
	 * Called only for the side effects of getDSPage (page counters and page-number notification);
	 * the fetched page is dropped, and errors are logged.
	 */
	public void initPageEnv(Communicator jc) {
		DSPage page = null;
		try {
			page = getDSPage(jc, curPageNum);
		} catch (Exception e) {
			if (JDLog.isError(2))
				JDLog.error(2, e);
		}
	}

	public byte[] exportReport (Communicator jC, Map map) throws JDException
	{
		// Resolution and the ie value are refreshed from the communicator on every export, before
		// the page is fetched.
		engineRes =  jC.getResolution();
		try{
			ie = ((DataStream)jC.getDataStream(0)).ie();
		}catch(JRStopEngineException e){
			if (JDLog.isError(3))
				JDLog.error(3, e);
		}
		DSPage page = null;
		try{
			// When the engine is stopped, an empty array is returned and the old exporter is kept.
			page = getDSPage(jC, curPageNum);
		}catch(JRStopEngineException e){
			return new byte[0];
		}
		DHTMLExporter dExport = new DHTMLExporter();
		
		// The new exporter renders first and the old one is destroyed only afterwards. If
		// rendering throws, the previous exporter stays in place for the id maps.
		byte[] exportResult = dExport.exportReport(jC, page, this, map); 
		if (exporter == null)
		{
			exporter = dExport;
		}
		else
		{
			exporter.destroy();
			exporter = null;
			exporter = dExport;
		}
		
		// Runs after the swap because initGridImagePath asks the current exporter for the image.
		initGridImagePath();
		return exportResult;
	}
	
	private void initGridImagePath() 
	{
		if (_gridImagePath == null)
		{
			try 
			{	
				_gridImagePath = exporter.getGridImage(_rptSet.getGridSize(), _rptSet.getGridColor());				
			}
			catch (JDException jde)
			{
				if (JDLog.isError(3))
					JDLog.error(3, jde);
			}
			catch (Exception e)
			{
				if (JDLog.isError(3))
					JDLog.error(3, e);
			}
		}		
	}

	/**
	 * Requests for page 0 are treated as page 1, and -1 asks for the last page in pipeline mode.
	 * Each branch sets curPageNum and totalPageNum before the runtime info is notified at the end.
	 */
	public synchronized DSPage getDSPage(Communicator jc, int pageNum) throws JRStopEngineException
	{
		DSPage page = null;
		if (pageNum == 0)
			pageNum = 1;
		// The on-demand communicator may return a page other than the one asked for. That page is
		// then taken as the last one: asking for page 12 of a 9-page report returns page 9, so
		// total and current both become 9.
		if (isOnDemandMode() && jc instanceof JCommunicator)
		{	
			page = ((JCommunicator)jc).getOnDemandPage(pageNum);
			if (page.getPageNum() != pageNum)
			{
				totalPageNum = page.getPageNum();
				curPageNum = totalPageNum;
			}
			else
			{
				JCommunicator jjc = (JCommunicator)jc;		
				// While the stream engine still runs, the total stays -1 so that next-page
				// navigation remains possible.
				if (jjc.getStreamEngine() != null && jc.isEngineFinished())
				{
					totalPageNum = jc.getPageNum();
					curPageNum = page.getPageNum();
				}
				else
				{
					totalPageNum = -1;
					curPageNum = page.getPageNum();
				}						
			}
		}
		else if (isPipeLineMode()) 
		{
			if (jc instanceof JCommunicator) 
			{	
				boolean isFinished = isFinishPipeline();
				// With the pipeline finished, -1 or a number past the end is clamped to the last
				// page; for example a request for 20 of 15 pages shows page 15.
				if (isFinished)
				{
					if (pageNum == -1 || pageNum > jc.getPageNum())
						pageNum = jc.getPageNum();
					totalPageNum = jc.getPageNum();
					curPageNum = pageNum;						
				}
				else 
				{
					// Asking for the last page while generation runs blocks this synchronized
					// call, polling every 50 ms until the engine finishes or is gone.
					if (pageNum == -1)
					{
						JCommunicator jjc = (JCommunicator)jc;
						while(jjc.getStreamEngine()!=null && !jc.isEngineFinished())
						{
							try
							{
								Thread.sleep(50);
							}
							catch (Exception e) 
							{
								if (JDLog.isError(2))
									JDLog.error(2, e);
							}
						}
						
						pageNum = jc.getPageNum();
						totalPageNum = jc.getPageNum();
						curPageNum = pageNum;
					}
					else
					{			
						// Polls every 50 ms until the requested page exists, the engine goes away,
						// or the engine finishes; in the last case the request is clamped to the
						// final page and the total becomes known.
						if (pageNum > jc.getPageNum())
						{
							JCommunicator jjc = (JCommunicator)jc;
							// wait until the requested page is generated or the engine finishes
							while(jjc.getStreamEngine() != null && pageNum > jc.getPageNum())
							{
								if (jc.isEngineFinished())
								{
									pageNum = jc.getPageNum();
									totalPageNum = jc.getPageNum();
									curPageNum = pageNum;
									break;
								}
								
								try
								{
									Thread.sleep(50);
								}
								catch (Exception e) 
								{
									if (JDLog.isError(2))
										JDLog.error(2, e);
								}
								totalPageNum = -1;
								curPageNum = pageNum;														
							}
						}
						else
						{	
							totalPageNum = -1;
							curPageNum = pageNum;
						}
					}
				}
				
				try
				{
					// A failed fetch yields a null page rather than an exception.
					page = jc.getPage(pageNum);
				}
				catch (Exception e) 
				{
					page = null;
				}
			} 
			else 
			{
				// For other communicators in pipeline mode, a missing page falls back to the last
				// page, and a PageFilter supplies its own filtered page count as the total.
				try
				{
					page = jc.getPage(pageNum);
				}
				catch (Exception e) 
				{
					page = null;
				}
				
				if (page == null)
				{
					pageNum = jc.getPageNum(); // get total page number
					page = jc.getPage(pageNum);
				}
				if (jc instanceof PageFilter) 
				{
					totalPageNum = ((PageFilter)jc).getPageNum();
					} 
				else 
				{
					totalPageNum = jc.getPageNum();
				}			
				curPageNum = pageNum;
			}
		} 
		else 
		{
			// A cache hit returns the stored page without changing the page counters; only a miss
			// fetches, stores the page and updates them.
			if (isRsd())
			{	
				if (rsdDSPages == null) 
					rsdDSPages = new Hashtable();
				page = (DSPage)rsdDSPages.get( String.valueOf(pageNum));
				if (page == null)
				{
					page = jc.getPage(pageNum);
					// A page number past the end is replaced by the last page number, and that
					// page is cached under the new number.
					if (page == null)
					{
						pageNum = jc.getPageNum(); 
						page = (DSPage)rsdDSPages.get( String.valueOf(pageNum));	
						if (page == null)
						{
							page = jc.getPage(pageNum);
							rsdDSPages.put(String.valueOf(pageNum), page);
						}
					} 
					else
					{
						rsdDSPages.put(String.valueOf(pageNum), page);
					}					
					curPageNum = pageNum;
					totalPageNum = jc.getPageNum();
				}		
			}
			else 
			{
				// Plain mode: a missing or failing page falls back to the last page. A PageFilter
				// with zero pages gives a null page instead of a fetch of page 0.
				try
				{
					page = jc.getPage(pageNum);
				}
				catch (Exception e) 
				{
					page = null;
				}
				if (page == null)
				{
					pageNum = jc.getPageNum(); // get total page number
					
					if (jc instanceof PageFilter && pageNum == 0) {
						page = null;
					} else
						page = jc.getPage(pageNum);
				}
				curPageNum = pageNum;
				totalPageNum = jc.getPageNum();				
			}
		}
		
		// Every branch reaches this point, so a listener registered for the report set learns the
		// final current and total page numbers.
		RunTimeReportInfo info = DHTMLService.getInstance().openTaskManager.getRunTimeReportInfoByReportSetId(rptSetId);
		if (info != null)
			info.notifyRefreshPageNumber(rptSetId, rptId,curPageNum,totalPageNum);
		
		return page;
	}

	public synchronized int getTotalPageNum() 
	{
		return totalPageNum;
	}
	 	
	public synchronized void setTotalPageNum(int aTotalPageNum) 
	{
		this.totalPageNum = aTotalPageNum;
	}

	/*
	*@ Force to refresh a total page number.
	*/
	public synchronized int getTotalPageNum( Communicator jc ) 
	{
		if (jc != null && !isPipeLineMode() && !isOnDemandMode())
		{
			totalPageNum = jc.getPhysicalTotalPageNum();
		}
		if(isRsd){
			totalPageNum = jc.getPageNum();
		}
		
		return totalPageNum;
	}
	
	public boolean isPipeLineMode() {
		return pipeLineMode;
	}

	protected void setPipeLineMode(boolean pipeLineMode) {
		this.pipeLineMode = pipeLineMode;
	}

	
	/**
	 * Needs a previous exportReport, since the exporter field is set only there.
	 */
	public void publishCss(Writer pOut) throws JDException, IOException {
		exporter.publishCss(this, pOut);
	}

	
	//init the map used to store the template object and result object which implements the abstract object, 
	//keeping 1 to 1 relationship
	synchronized void init(DSPage page) throws JDException
	{
		if(page == null)
		{
			if (JDLog.isError(2))
				JDLog.error( 2, 2910252);	
			throw new JDException(910034);
		}
		
		// initialize com summary data
		comSummary.put("COM_TYPE_CROSSTABLE", new Integer(0));
		comSummary.put("COM_TYPE_TABLE", new Integer(0));
		comSummary.put("COM_TYPE_TABULAR", new Integer(0));
		comSummary.put("COM_TYPE_CHART", new Integer(0));
		
		List children = page.getChildren();
		for(int i=0; i<children.size(); i++)
		{
			JRObjectResult obj = (JRObjectResult)children.get(i);
			if (isRsd) {
				initRstMap(obj);
			} else {
				initRstMap(obj);
				String[] subkey = service.getSubReportKeys(rptSetId, rptId);
				for (int j=0; j<subkey.length; j++) {
					JetRptReport report = null;
					try {
						report = service.ds.getReport(rptSetId, rptId, subkey[j]);						
					} catch (JRScheduleException e) {
						throw new JDException(e);
					}
					List subChildren = report.getChildren();
					for (int k=0; k<subChildren.size(); k++) {
						JetRptObject subChild = (JetRptObject)subChildren.get(k);
						initTmplMap(subChild);
					}				
				}
			}
		}		
	}
	
	/**
	 * Group results are skipped entirely. Mirrors are resolved to the real result, rstId is
	 * counted (tmplId too in RSD mode), and the walk recurses into crosstab grid cells and
	 * container children, counting each tabular container found.
	 */
	private void initRstMap(JRObjectResult obj)
	{
		
			if(obj instanceof DSGroup) {
				
				return;
			}else		
				obj = DHTMLExporter.getRealObject(obj); //Get the true obj from mirror.

			boolean invisible = false;
			invisible = obj.getTemplate().getInvisible(obj); 

				rstId++;		
				if (isRsd) {
					tmplId++;
				}
			
			if (obj instanceof DSCrossTab) 
			{
				Vector grids = ((DSCrossTab)obj).getGridInfos();
				for (int i = 0; i < grids.size(); i++) 
				{
					Vector rowGride = (Vector) grids.elementAt(i);
					for (int j = 0; j < rowGride.size(); j++) 
					{
						CTGridInfo CTInfo = (CTGridInfo) rowGride.elementAt(j);
						Vector c = CTInfo.getChildren();
						for (int k = 0; k < c.size(); k++) 
						{
							JRObjectResult o = (JRObjectResult) c.elementAt(k);
							initRstMap(o);
						}
					}
				}
			} 
			else 
			{
				if (obj instanceof DSContainer)
				{
					if ( obj instanceof DSTabular )
					{
						// Counting depends on init having put the starting zero under this key;
						// otherwise the cast of a missing entry would fail.
						int count = ((Integer)comSummary.get("COM_TYPE_TABULAR")).intValue();
						count++;
						comSummary.put("COM_TYPE_TABULAR", new Integer(count));				
					}
					List children = ((DSContainer)obj).getChildren();
					for (int i = 0; i < children.size(); i++)
					{
						obj = (JRObjectResult)children.get(i);
						initRstMap(obj);
					}
				}
			}
	}
	
	/**
	 * Unknown type names give 0 rather than failing.
	 */
	public int getCompCount(String comType)
	{
		if ( comSummary.containsKey(comType) ) 
			return ((Integer)comSummary.get(comType)).intValue();
		else
			return 0;
	}		

	/**
	 * Counts this template and recurses into containable children that are report objects,
	 * skipping other children. Any failure on the way is rethrown as a JDException.
	 */
	private void initTmplMap(JetRptObject obj) throws JDException
	{
		tmplId++;

        try
		{
        	if (obj instanceof JetContainable)
        	{
        		List children = ((JetContainable)obj).getChildren();
        		for (int i = 0; i < children.size(); i++)
        		{
        			Object object = children.get(i);
        			if (object instanceof JetRptObject) 
        			{
        				obj = (JetRptObject) children.get(i);
        				initTmplMap(obj);
        			}
        		}
        	}
		}
		catch (Exception e)
		{
			throw new JDException(e);
		}
	}
	
	@SuppressWarnings("rawtypes")
	private void put(Map idmap, Map objmap, Object obj, int id, String prefix)
	{
	}
		
	/**
	 * Both maps come from the current exporter's runtime info, so every lookup below needs an
	 * exportReport first.
	 */
	private BidiHashMap<JRObjectResult> getObjMap() {
		return (BidiHashMap)(exporter.getRuntimeInfo().get("objMap"));
	}

	private BidiHashMap<JetRptObject> getTmpMap() {
		return (BidiHashMap)(exporter.getRuntimeInfo().get("tmpMap"));
	}

	/**
	 * getRstIdMap maps ids to result objects and getRstObjMap is the reverse view of the same
	 * bidirectional map.
	 */
	Map getRstIdMap() {
		return getObjMap().getKOMap();
	}

	public Map getRstObjMap() {
		return getObjMap().getOKMap();
	}
	
	public Map getTmplIdMap() {
		return getTmpMap().getKOMap();
	}
	
	public Map getTmplObjMap() {
		return getTmpMap().getOKMap();
	}
	
	/**
	 * A null id gives null without touching the map.
	 */
	JetRptObject getTmplObj(String tmplId) {
		return tmplId==null? null : (JetRptObject) getTmplIdMap().get(tmplId);
	}
	
	public JRObjectResult getRstObj(String rstId) {
		return rstId==null? null : (JRObjectResult) getRstIdMap().get(rstId);
	}
	/**
	 * Returns the design template behind a result id, or null when the id is unknown.
	 */
	public JetRptObject getJetRptObject( String rstId )
	{	JRObjectResult dsObj = getRstObj( rstId );
		return dsObj==null? null : (JetRptObject) dsObj.getTemplate();
	}
	
	/**
	 * Expects a dsid that resolves to a result object, because the instance name is read without a
	 * null check.
	 */
	String getInstanceName( String dsid) {
		return getJetRptObject( dsid ).getInstName();
	}
	
	public synchronized int getCurPageNum()
	{
		return curPageNum;
	}

	public synchronized void setCurPageNum(int curPageNum)
	{
		this.curPageNum = curPageNum; 
	}

	public int getZoom()
	{
		return zoom; 
	}

	void setZoom(int zoom)
	{
		this.zoom = zoom; 
	}

	public void setBrowserType(int browserType)
	{
		BROWSER_TYPE = browserType;
	}
	
	public int getBrowserType()
	{
		return BROWSER_TYPE;
	}

	public Search getSearch()
	{
		return search;
	}
	
	public void setSearch(Search newSearch)
	{
		search = newSearch;
	}

	public int getIe()
	{
		return ie;
	}

	public String getRptId()
	{
		return rptId;
	}
	
	public void setRptId(String rptId) {
		this.rptId = rptId;
	}
	
	public String getRptSetId()
	{
		return rptSetId;
	}

	public String getSessionId()
	{
		return sessionId;
	}

	public String getPath()
	{
		return path;
	}
	public void initGroupforExport()
	{
		groups.clear();
		expandItem.clear();
	}
	
	public void setLocked(boolean isLocked)
	{
		this.isLocked = isLocked;
	}
	
	public boolean getLocked()
	{
		return isLocked;
	}
	
	public int getCurResolution()
	{
		return curResolution;
	}
	
	public int getDefResolution()
	{
		return defResolution;
	}
	
	public void setCurResolution(int curResolution)
	{
		this.curResolution = curResolution;
	}
	
	public void setDefResolution(int defResolution)
	{
		this.defResolution = defResolution;
	}

	/**
	 * The id is interned, so the key is the canonical String instance.
	 */
	public void setExpandCrosstabState(String dsid, Boolean expanded) 
	{
		expandCrosstab.put(dsid.intern(), expanded);
	}
	
	public Hashtable getExpandCrosstabState()
	{
		return expandCrosstab;
	}
		
	public void initCrosstabforExport()
	{
		expandCrosstab.clear();		
	}
	
	public void setSelectedComp(String engineKey, String instName) {
		this.curEngineKey = engineKey;
		this.selComp = instName;
	}
	
	public String getSelectedComp() {
		return this.selComp;
	}
	
	public String getCurEngineKey() {
		return this.curEngineKey;
	}
	
	/**
	 * Passes the info's own op, so the match test in the three-argument form succeeds and the info
	 * itself is stored.
	 */
	public void addDrillPath(String instName, DrillPathInfo drillInfo) {
		if (drillInfo != null) {
			addDrillPath(drillInfo.getActionOp(), instName, drillInfo);
		}
	}
	
	/**
	 * The list for a component is created on first use. A matching op appends the info; any other
	 * op appends a null placeholder, which still counts toward hasDrillPath.
	 */
	public void addDrillPath(int op, String instName, DrillPathInfo drillInfo) {
		if (drillInfo == null) {
			return;
		}

		Vector pathList = (Vector)_drillInfoTable.get(instName);
		if (pathList == null) {
			pathList = new Vector();
			_drillInfoTable.put(instName, pathList);
		}
		if (op == drillInfo.getActionOp()) {
			pathList.add(drillInfo);
		}
		else {
			pathList.add(null);
		}
	}
	
	/**
	 * Acts only when exactly one filter component exists and it has no recorded path yet: that
	 * component becomes selected and its path is seeded from the design service. Schedule errors
	 * are logged.
	 */
	public void activateDrillPath() {
		try {
			String[] compNames = 
				service.getDHTMLDataInfo().getFilterComponents(rptSetId, rptId, null);
			if (compNames != null && compNames.length == 1) {
				Vector pathList = (Vector)_drillInfoTable.get(compNames[0]);
				if (pathList == null || pathList.size() == 0) {
					setSelectedComp(null, compNames[0]);
					addDrillPath(compNames[0], 
							service.ds.getDrillPathInfo(rptSetId, rptId, null, compNames[0]));
				}
			}
		}
		catch (JRScheduleException jrse) {
			if (JDLog.isError(2))
				JDLog.error(2, jrse);
		}
	}
	
	/**
	 * The undo stack is shared, so clearing one component also drops the pending redo entries of
	 * every other component. The component's list stays in the table but is emptied.
	 */
	public void clearDrillPath(String instName) {
		_drillInfoStack.clear();
		Vector drillInfo = (Vector)_drillInfoTable.get(instName);
		if (drillInfo != null) {
			drillInfo.clear();
		}
		if (_currentCompDrillPath != null) {
			_currentCompDrillPath.clear();
		}
		_currentCompDrillPath = null;
	}
	
	public boolean hasDrillPath(String instName){
		Vector list = ((Vector)_drillInfoTable.get(instName));
		return list!=null && list.size() > 0;
	}
	
	/**
	 * Moves the last recorded entry onto the redo stack. When the list is empty or absent, the
	 * given info is added first, so that info is what gets pushed; a newly made list is not stored
	 * in the table.
	 */
	public void undoDrillPath(String instName, DrillPathInfo info) {
		Vector drillList = 
			(Vector)_drillInfoTable.get(instName);
		if (drillList == null) {
			drillList = new Vector();
		}
		if (drillList.size() == 0) {
			drillList.add(info);
		}
		_drillInfoStack.push(
				drillList.remove(drillList.size()-1));
	}

	/**
	 * Pops the latest undone entry back onto the component's list. Stack.pop throws
	 * EmptyStackException when nothing was undone, and with no list for the component nothing is
	 * popped.
	 */
	public void redoDrillPath(String instName) {
		Vector drillList = 
			(Vector)_drillInfoTable.get(instName);
		if (drillList != null) {
			drillList.add(_drillInfoStack.pop());
		}
	}
	
	//-------------------------------
	// added to export multiple reports.
	public synchronized void addDetail(DHTMLRptSheet detail)
	{
		if(detail != null){
			detail.m_head = m_head==null? this : m_head;
			detail.m_prev = this;
			m_next = detail;
		}
	}
	
	/**
	 * Rewrites the head of this sheet and of every sheet after it in the chain.
	 */
	public synchronized void setHead(DHTMLRptSheet head)
	{
		for(DHTMLRptSheet tmp = this; tmp != null; tmp = tmp.m_next)
			tmp.m_head = head;
	}

	/**
	 * Returns the sheet to show next. A lone sheet is destroyed and null is returned. A head with
	 * details hands over to its detail, which becomes the new head (its m_head null, the rest
	 * re-pointed to it). A non-head sheet clears heads, destroys itself and all later details, and
	 * returns its master.
	 */
	public synchronized DHTMLRptSheet close()
	{
		if(m_prev==null)
		{
			if(m_next==null)
			{
				m_head = null;
				destroy();
				return null;
			}
			else
			{
				DHTMLRptSheet tmp = m_next;
				m_head = null;
				m_next = null;
				tmp.m_prev = null;
				tmp.m_head = null;

				if( tmp.m_next != null )
					tmp.m_next.setHead( tmp );
				
				destroy();
				return tmp;
			}
		}
		else
		{
			DHTMLRptSheet tmp = this;
			DHTMLRptSheet ret = m_prev;
			
			setHead(null);
			
			// Each sheet is unlinked from its predecessor before destroy(), and its successor is
			// saved first because destroy() clears m_next.
			while(tmp != null)
			{
				tmp.m_prev.m_next = null;
				tmp.m_prev = null;
				DHTMLRptSheet next = tmp.m_next;
				tmp.destroy();
				tmp = next;
			}
			return ret;
		}
	}
	
	/**
	 * Requires a master: m_prev must be non-null.
	 */
	synchronized void removeRelation()
	{
		m_prev.m_next = null;
		m_prev = null;
		m_head = null;
	}
	
	/**
	 * The list always holds exactly one element, the path from getDrillPath.
	 */
	public synchronized List getLinkChain() {
		List linkChain = new ArrayList();
		ComponentDrillPath drillPath = getDrillPath();
			linkChain.add(drillPath);
		
		return linkChain;
	}
	
	private boolean isPopupDetailLink() {
		return _rptSet!=null && _rptSet.popupDetailLink;
	}
	
	private boolean isShowMasterReport() {
		return _dSession!=null && _dSession.showMasterReport;
	}

	//----------------------------------
	ComponentDrillPath getCurrentDrillPath() {
		return _currentCompDrillPath;
	}

	String getCurrentSubEngineKey() {
		return _currentSubEngineKey;
	}
	
	void setChangedPosition(int[] pos) {
		_changedPosition = pos;
	}
	
	/**
	 * Chooses the path in order: goto path in goto-detail mode, then the master/detail chain path
	 * when the sheet is linked and nothing was found yet, then a bare path for the selected
	 * component. The selected component defaults to the previous path's component, and the result
	 * is stored as the current path.
	 */
	public ComponentDrillPath getDrillPath() {
		ComponentDrillPath compDrillPath = null;

		if (selComp == null && _currentCompDrillPath != null)
		{
			selComp = _currentCompDrillPath.getInstName();
		}
		if (curEngineKey != null) {
			_currentSubEngineKey = curEngineKey;	
		}
		
		if (this.isGoToDetailMode)
		{
			compDrillPath = getGoPath();
		}
		if ( (compDrillPath == null || compDrillPath.isEmpty()) && (m_prev!=null || m_next!=null) ) {
			compDrillPath = getSheetDrillPath();
		}
		
		if( compDrillPath == null ) {
			compDrillPath = new ComponentDrillPath(selComp);
			if (selComp != null)
			{
				try {
				setPathDisplay(compDrillPath, service.ds.getObjectByInstName( rptSetId, rptId, selComp, curEngineKey) );
				} catch (Exception e) {}
			}
		}
		_currentCompDrillPath = compDrillPath;
		
		return compDrillPath;
	}
	
	/**
	 * A null template leaves the display unset. An empty display name falls back to a label for
	 * the template's object type, which needs the template to be a DSTemplatible.
	 */
	void setPathDisplay(ComponentDrillPath path, JetRptObject o)
	{
		if(o != null)
		{
			String name = o.getDisplayName();
			if(name == null || name.length() == 0)
			{
				name = getTypeString(((DSTemplatible)o).getObjectType());
			}
			path.setDisplay(name);
		}
	}
	
	/**
	 * Labels come from the message bundle for the session's UI language. Type codes not listed
	 * give an empty string.
	 */
	String getTypeString(int type)
	{
		String ret = null;
		String language = service.getDHTMLConfig().getUILanguage(sessionId, rptSetId);
		PropertyMessageResourcesFactory msgFactory = PropertyMessageResourcesFactoryUtils.getDhtmlResourceFactory(language);
		switch(type)
		{
			case 34:
				ret = msgFactory.getMessage("31011427");
				break;
			case 45:
				ret = msgFactory.getMessage("31011425");
				break;
			case 64:
				ret = msgFactory.getMessage("31011428");
				break;
			case 16385:
			case 262179:
				ret = msgFactory.getMessage("31011426");
				break;
			default:
				ret = "";
		}
		
		return ret;
	}
	
	/**
	 * Returns null when the goto target opened in a new window. Otherwise it walks back through
	 * main report sets to the first sheet not in goto mode and builds a type-3 path rooted at that
	 * sheet's id, which links back to it when it is not this sheet.
	 */
	private ComponentDrillPath getGoPath()
	{
		if (toNewWin) return null;
		
		DHTMLRptSheet fromSheet = this;
		String mRptSetId = rptSetId;
		String sheetId = rptId;
		
		// Each step moves to the current report of the main report set, looked up in this session.
		while(fromSheet.isGoToDetailMode())
		{
			mRptSetId = fromSheet.getRptSet().getMainRptSetId();
			sheetId = service.getCurReportId(mRptSetId);
			fromSheet = _dSession.getDHTMLRptSet(mRptSetId).getDHTMLRptSheet(sheetId);
		}
		
		ComponentDrillPath compDrillPath = new ComponentDrillPath(selComp==null? this.rptId : selComp);
		compDrillPath.setType(3);
		DrillPath drillPath = new DrillPath("Root");
		DrillPathNode node = new DrillPathNode(sheetId, sheetId);
		// The ids are URL-encoded with the single-argument URLEncoder.encode, which uses the
		// platform default charset, and are joined by a comma inside a changeGotoList call.
		if (this != fromSheet)
			node.setLink("changeGotoList(\""+URLEncoder.encode(fromSheet.getRptSetId())+","+URLEncoder.encode(sheetId)+"\")");
		drillPath.addNode(node);
		compDrillPath.add(0, drillPath);
		
		buildGoPath(fromSheet, drillPath);
		return compDrillPath;
	}
	
	/**
	 * Adds one node per goto hop with the unindented goto value, then continues from the target
	 * sheet. The recursion ends at the first sheet without a goto report, and a node gets a link
	 * only when its target is not this sheet.
	 */
	private void buildGoPath(DHTMLRptSheet dRpt, DrillPath path)
	{
		if (dRpt != null && dRpt.hasGotoReport())
		{
			String val = dRpt.getGotoValue(false);
			String gotoRptSetId = dRpt.getGotoRptSetId();
			String gotoRptId = dRpt.getGotoRptId();
			String link = "changeGotoList(\"" + URLEncoder.encode(gotoRptSetId) + "," + URLEncoder.encode(gotoRptId) + "\")";
			
			DrillPathNode node = new DrillPathNode(val, val);
			path.addNode(node);
			
			dRpt = _dSession.getDHTMLRptSet(gotoRptSetId).getDHTMLRptSheet(gotoRptId);
			if (dRpt != this)
				node.setLink(link);
			
			buildGoPath(dRpt, path);
		}
	}
	
	/**
	 * Builds a new path for a component from its recorded infos: type 1 when any are recorded,
	 * skipping null placeholders. Errors are logged and the path built so far is returned.
	 */
	private ComponentDrillPath getComponentDrillPath(String instName) {
		ComponentDrillPath compDrillPath = null;
		if (instName != null) {
			try {
				compDrillPath = new ComponentDrillPath(instName);
				try {
				setPathDisplay(compDrillPath, service.ds.getObjectByInstName( rptSetId, rptId, instName, curEngineKey) );
				} catch (Exception e) {} 
				
				Vector drillPathList = (Vector)_drillInfoTable.get(instName);
				if (drillPathList != null && drillPathList.size() > 0) {
					compDrillPath.setType(1);
					DrillPathInfo drillInfo = null;
					for (int i = 0; i < drillPathList.size(); i++ ) {						
						drillInfo = (DrillPathInfo)drillPathList.get(i);
						if (drillInfo != null)
							buildComponentDrillPath(compDrillPath, drillInfo);
					}
					
				}
			}
			catch (Exception e) {
				if (JDLog.isError(2))
					JDLog.error(2, e);
			}			
		}
		return compDrillPath;
	}

	/**
	 * Insert, remove and pivot ops are handled structurally by updateDrillPathForTableGroup. For
	 * other ops each group level i gets a path for panel name i at position i: it is created with
	 * its first node, moved to i if found elsewhere, or, when already at i, given a new node if
	 * the group changed plus the drill value for i.
	 */
	private void buildComponentDrillPath(ComponentDrillPath compDrillPath,
		DrillPathInfo drillInfo) {
		String[] instNames = drillInfo.getGroupPanelNames();
		String[] blNames = drillInfo.getGroupNames();
		String[] displayNames = drillInfo.getDisplayNames();
				
		boolean isUpdated = updateDrillPathForTableGroup(compDrillPath, drillInfo);
		if (!isUpdated) {
			for (int i = 0; i < instNames.length; i++) {
				// A missing display name falls back to the group name at the same level.
				if (displayNames[i] == null) displayNames[i] = blNames[i];
				DrillPath drillPath = compDrillPath.getDrillPath(instNames[i]);
				if (drillPath == null) {
					drillPath = new DrillPath(instNames[i]);
					drillPath.addNode(blNames[i], displayNames[i]);
					compDrillPath.add(i, drillPath);
				}
				else if (compDrillPath.indexOf(drillPath) != i) {
					drillPath = compDrillPath.remove(compDrillPath.indexOf(drillPath));
					compDrillPath.add(i, drillPath);
				}
				else {
					DrillPathNode drillPathNode = drillPath.getCurrentNode();
					if (drillPathNode == null || !blNames[i].equals(drillPathNode.getName())) {
						drillPathNode = drillPath.addNode(blNames[i], displayNames[i]);
					}
					DbValueComparer valueComp = getDrillFullValue(drillInfo, i);
					drillPathNode.setFullValue(valueComp);
					String value = getDrillValue(drillInfo, i);
					drillPathNode.setValue(value);
				}
			}
			// Levels beyond the number of groups in the info are dropped from the end.
			int compDrillPathSize = compDrillPath.size();
			if (compDrillPathSize > instNames.length) {
				for (int i = compDrillPathSize - 1; i >= instNames.length; i--) {
					compDrillPath.remove(i);
				}
			}
		}
	}	

	/**
	 * Returns true for the three structural ops only. Case 102 trims nodes but returns false, so
	 * the caller also runs its per-level update afterwards.
	 */
	private boolean updateDrillPathForTableGroup(ComponentDrillPath compDrillPath,
		DrillPathInfo drillInfo) {
		boolean isUpdated = false;
		
		switch (drillInfo.getActionOp()) {
			case 26:
				updateDrillPathForInsertTableGroup(compDrillPath, drillInfo);
				isUpdated = true;
				break;
			case 63:
				updateDrillPathForRemoveTableGroup(compDrillPath, drillInfo);
				isUpdated = true;
				break;				
				case 51:
					updateDrillPathForPivotTableGroup(compDrillPath, drillInfo);
					isUpdated = true;
					break;
				case 102:
					updateDrillPathForDrillBack(compDrillPath, drillInfo);
				break;				
			default:
				break;
		}
		
		return isUpdated;
	}

	/**
	 * Finds the first two levels whose current node name differs from the new group order and
	 * swaps those path objects, then swaps their group names back so each position keeps its panel
	 * name. Example: [Region, Year, Product] becoming [Year, Region, Product] swaps levels 0 and
	 * 1.
	 */
	private void updateDrillPathForPivotTableGroup(ComponentDrillPath compDrillPath,
			DrillPathInfo drillInfo) {
			String[] blNames = drillInfo.getGroupNames();
			int[] indexs = {-1, -1};
			int m = 0;
			
			for (int i = 0; i < blNames.length; i++) {
				String blName = compDrillPath.getDrillPath(i).getCurrentNode().getName();
				if (!blNames[i].equals(blName)) {
					indexs[m++] = i;
				}
				if (m > 1) {
					break;
				}
			}
			if (m > 0) {
				DrillPath drillPath0 = compDrillPath.getDrillPath(indexs[0]);
				DrillPath drillPath1 = compDrillPath.getDrillPath(indexs[1]);
				compDrillPath.setDrillPath(indexs[1], drillPath0);
				compDrillPath.setDrillPath(indexs[0], drillPath1);
				
				String groupName0 = drillPath0.getGroupName();
				drillPath0.setGroupName(drillPath1.getGroupName());
				drillPath1.setGroupName(groupName0);				
			}
		}
	
	/**
	 * Inserts a one-node level at the first level whose group changed, or at the end when none
	 * did, then reassigns panel names by position. Example: [Region, Product] becoming [Region,
	 * Year, Product] inserts Year at index 1.
	 */
	private void updateDrillPathForInsertTableGroup(ComponentDrillPath compDrillPath,
		DrillPathInfo drillInfo) {
		DrillPath drillPath;
		String[] instNames = drillInfo.getGroupPanelNames();
		String[] blNames = drillInfo.getGroupNames();
		String[] displayNames = drillInfo.getDisplayNames();
				
		int index = getChangedGroupIndex(compDrillPath, blNames);
		if (index < 0) {
			index = blNames.length - 1;
		}
		
		drillPath = new DrillPath("");
		drillPath.addNode(blNames[index], displayNames[index]);
		compDrillPath.add(index, drillPath);
		for (int i = 0; i < instNames.length; i++) {
			drillPath = compDrillPath.getDrillPath(i);
			drillPath.setGroupName(instNames[i]);
		}
	}
	
	/**
	 * Removes the first level whose group no longer matches, or the last level when all match,
	 * then reassigns the remaining panel names by position.
	 */
	private void updateDrillPathForRemoveTableGroup(ComponentDrillPath compDrillPath,
		DrillPathInfo drillInfo) {
		DrillPath drillPath;
		String[] instNames = drillInfo.getGroupPanelNames();
		String[] blNames = drillInfo.getGroupNames();
				
		int index = getChangedGroupIndex(compDrillPath, blNames);
		if (index < 0) {
			index = compDrillPath.size() - 1;
		}
		
		compDrillPath.remove(index);
		for (int i = 0; i < instNames.length; i++) {
			drillPath = compDrillPath.getDrillPath(i);
			drillPath.setGroupName(instNames[i]);
		}
	}

	/**
	 * Finds the level and the node the user drilled back to and removes nodes from the end until
	 * only nodes 0..nodeIndex remain. Example: 4 nodes with nodeIndex 1 removes nodes 3 and 2.
	 */
	private void updateDrillPathForDrillBack(ComponentDrillPath compDrillPath,
		DrillPathInfo drillInfo) {
		int groupIndex = getChangedGroupIndex(compDrillPath, drillInfo);
		if (groupIndex < 0) {
			if (JDLog.isError(2))
				JDLog.error(2, 30940028);
			return;
		}
		
		DrillPath drillPath = compDrillPath.getDrillPath(groupIndex);
		int nodeIndex = getChangedNodeIndex(groupIndex, drillPath, drillInfo);
		drillPath = compDrillPath.getDrillPath(groupIndex);
		if (drillPath != null) {
			while (nodeIndex < drillPath.size()) {
				drillPath.removeNode(drillPath.size()-1);
			}
		}
	}

	/**
	 * When names give no changed level for a drill-back, the level comes from the first key of the
	 * action value map, or else from the stored fallback position.
	 */
	private int getChangedGroupIndex(ComponentDrillPath compDrillPath,
		DrillPathInfo drillInfo) {
		int index = getChangedGroupIndex(compDrillPath, drillInfo.getGroupNames());
		if (drillInfo.getActionOp() == 102 && index < 0) {
			Map valueMap = drillInfo.getActionValue();
			if (valueMap != null && valueMap.size() > 0) {
				index = ((Integer)valueMap.keySet().iterator().next()).intValue();
			}
			else {
				index = _changedPosition[0];
			}
		}
		return index;
	}
	
	/**
	 * Searches from the newest node backwards for one with the level's group name and the drilled
	 * value; without a match the stored fallback node index is used.
	 */
	private int getChangedNodeIndex(int groupIndex, 
		DrillPath drillPath, DrillPathInfo drillInfo) {
		DrillPathNode node;
		int index = -1;
		String[] blNames = drillInfo.getGroupNames();
		String value = getDrillValue(getDrillFullValue(drillInfo, groupIndex));
		for (int i = drillPath.size() - 1; i >= 0; i--) {
			node = drillPath.getNode(i);
			if (equalsDrillNode(node, blNames[groupIndex], value)) {
				index = i;
				break;
			}
		}
		if (index < 0) {
			index = _changedPosition[1];
		}
		return index;
	}
	
	/**
	 * Returns the first level whose current node name differs from the given group name, or -1.
	 * Names beyond the current number of levels are not compared.
	 */
	private int getChangedGroupIndex(ComponentDrillPath compDrillPath,
		String[] blNames) {
		int index = -1;
		
		for (int i = 0; i < blNames.length; i++) {
			if (i < compDrillPath.size()) {
				String blName = compDrillPath.getDrillPath(i).getCurrentNode().getName();
				if (!blNames[i].equals(blName)) {
					index = i;
					break;
				}
			}
		}
		
		return index;
	}
	
	/**
	 * Action values are keyed by the Integer level index. Comparers and DbValues are turned into
	 * text with the sheet encoding; any other value, or an empty map, gives null.
	 */
	private String getDrillValue(DrillPathInfo drillInfo, int groupIndex) {
		String value = null;
		Map valueMap = drillInfo.getActionValue();
		if (valueMap != null && valueMap.size() > 0) {
			Object valueObj = valueMap.get(new Integer(groupIndex));
			if (valueObj instanceof DbValueComparer) {
				value = getDrillValue((DbValueComparer)valueObj);
			}
			else if (valueObj instanceof DbValue) {
				value = DataTools.parseValueToString((DbValue)valueObj, encoding);
			}			
		}
		return value;
	}
	
	private String getDrillValue(DbValueComparer valueComp) {
		String value = null;
		if (valueComp != null) {
			value = DataTools.parseValueToString(valueComp.value, encoding);
		}
		return value;
	}

	/**
	 * Only a DbValueComparer counts as a full value; any other entry gives null.
	 */
	private DbValueComparer getDrillFullValue(DrillPathInfo drillInfo, int groupIndex) {
		DbValueComparer valueComp = null;
		Map valueMap = drillInfo.getActionValue();
		if (valueMap != null && valueMap.size() > 0) {
			Object valueObj = valueMap.get(new Integer(groupIndex));
			if (valueObj instanceof DbValueComparer) {
				valueComp = (DbValueComparer)valueObj;
			}
		}
		return valueComp;
	}
	
	/**
	 * Nodes match when the group names are equal and the values are equal, or both null.
	 */
	private boolean equalsDrillNode(DrillPathNode node, String blName, String value) {
		boolean equals = false;
		if (node != null && blName.equals(node.getName())) {
			if (value == null) {
				equals = node.getValue() == null;
			}
			else {
				equals = value.equals(node.getValue());
			}
		}
		return equals;
	}
	
	/**
	 * Builds a type-2 path with one level per chained sheet. Sheets from the head up to this one
	 * come first, the head only when the session shows master reports, and they are clickable
	 * unless opened in a new window. Then come this sheet and its details up to the first one
	 * opened in a new window. For the head sheet itself the result has no levels.
	 */
	private ComponentDrillPath getSheetDrillPath() {
		DHTMLRptSheet sheet;
		String linkValue;
		DrillPath drillPath;
		DrillPathNode node;
		int rptIndex = 0;

		ComponentDrillPath compDrillPath = new ComponentDrillPath("", 2);

		boolean isFirstMasterSheet = (m_head==null || m_head==this);
		sheet = isFirstMasterSheet? this : m_head;
		// rptIndex increases for every sheet, shown or not, so the setActiveReport index matches
		// the sheet's position in the chain.
		while (sheet != this) {
			if (sheet != m_head || isShowMasterReport()) {
				drillPath = new DrillPath(sheet.rptId);
				node = new DrillPathNode(sheet.rptId, sheet.rptDispName);
				if (!toNewWin && (sheet.m_next==null || sheet.m_next!=null && !sheet.m_next.toNewWin))
				{
					node.setValue(sheet.rptDispName);
					node.setLink("setActiveReport("+rptIndex+")");
				}
				drillPath.addNode(node);
				linkValue = sheet.getLinkFieldValue();
				if (linkValue != null) {
					node = new DrillPathNode(linkValue, linkValue);
					// The link value is put in front of the sheet's own node, so it shows before
					// the report name.
					drillPath.addNode(0, node);
				}
				compDrillPath.add(drillPath);
			}
			sheet = sheet.m_next;
			rptIndex++;
		}

		if (!isFirstMasterSheet) {
			drillPath = new DrillPath(rptId);
			node = new DrillPathNode(rptId, rptDispName);
			drillPath.addNode(node);
			compDrillPath.add(drillPath);
			
			sheet = m_next;
			rptIndex++;
			while (sheet!=null && !sheet.toNewWin) {
				if (sheet != m_head || isShowMasterReport())
				{
					drillPath = new DrillPath(sheet.rptId);
					node = new DrillPathNode(sheet.rptId, sheet.rptDispName);
					node.setValue(sheet.rptDispName);
					node.setLink("setActiveReport("+rptIndex+")");
					drillPath.addNode(node);
					linkValue = sheet.getLinkFieldValue();
					if (linkValue != null) {
						node = new DrillPathNode(linkValue, linkValue);
						drillPath.addNode(0, node);
					}
					
					compDrillPath.add(drillPath);
				}
				sheet = sheet.m_next;
				rptIndex++;
			}
		}
		
		return compDrillPath;
	}
	
	/**
	 * The listed engine ops map to type 1; every other op gives -1.
	 */
	public int getDrillPathType(int engineOp) {
		int type = -1;
		switch (engineOp) {
			case 26:
			case 27:
			case 32:
			case 33:
			case 35:
			case 36:
			case 38:
			case 39:
			case 50:
			case 51:
			case 63:
			case 64:
			case 78:
			case 79:
			case 80:
			case 81:
			case 102:
				type = 1;
				break;
		}
		return type;
	}
	
	/**
	 * Every node except the last in each level gets a drillBackTo(level, node) link; for example a
	 * 3-node level links nodes 0 and 1. When no level has two nodes, the path type becomes -1.
	 */
	private void addLinkToDrillPath(ComponentDrillPath compDrillPath) {
		DrillPath drillPath;
		DrillPathNode node;
		boolean hasLink = false;

		for (int i = 0; i < compDrillPath.size(); i++) {
			drillPath = compDrillPath.getDrillPath(i);
			if (drillPath != null && drillPath.size() > 1) {
				for (int j = 0; j < drillPath.size() - 1; j++) {
					node = drillPath.getNode(j);
					node.setLink("drillBackTo("+i+", "+j+")");
					hasLink = true;
				}
			}
		}
		if (!hasLink) {
			compDrillPath.setType(-1);
		}
	}
	
	public boolean hasMaster()
	{
		return m_prev != null;
	}
	
	public boolean hasDetail()
	{
		return m_next != null;
	}
	
	public DHTMLRptSheet master()
	{
		return m_prev;
	}
	
	public DHTMLRptSheet detail()
	{
		return m_next;
	}
	
	public DHTMLRptSheet head()
	{
		return m_head;
	}
	
	/**
	 * Only with a link column set: an explicit value wins, otherwise the record's cell is read
	 * once and cached until setLinkRecord or resetLinkValue. Read failures leave null.
	 */
	public String getLinkFieldValue() {
		if (m_column_name != null) {
			if (m_field_value != null) {
				_linkValue = m_field_value;
			} else if (_linkValue == null && m_record != null) {
				try {
					_linkValue = DataTools.parseValueToString(m_record.getCell( m_column_name), encoding);
				} catch (Exception e) {
					
				}
			}
		}
		return _linkValue;
	}
	
	/**
	 * A new record clears both the cached text and the explicit value, so the next
	 * getLinkFieldValue reads from the record.
	 */
	void setLinkRecord(JRecord record) {
		m_record = record;
		resetLinkValue();
		m_field_value = null;
	}
	
	void resetLinkValue() {
		_linkValue = null;
	}
	
	/**
	 * The explicit value replaces the record; getLinkFieldValue copies it into the cache on its
	 * next call.
	 */
	public void setLinkFieldValue(String value)
	{
		m_field_value = value;
		m_record = null;
	}
	
	public void setLinkColumnName(String columnName) 
	{
		m_column_name = columnName;
	}
	
	public boolean isLink()
	{
		return m_isLink;
	}
	
	public void setLink(boolean isLink) 
	{
		m_isLink = isLink;
	}
	
	/**
	 * Created on first use with this sheet's session, report set and report ids.
	 */
	public Find getFind() 
	{
		if (find == null)
		{
			find = new Find(getSessionId(), getRptSetId(), getRptId());
		}
		return find;
	}
	
	public Find getMDTarget() 
	{
		if ( mdTarget == null )
		{
			mdTarget = new Find( getSessionId(), getRptSetId(), getRptId() );
		}
		return mdTarget;
	}
	
	public boolean getHeightLight()
	{
		return isHeightLight;
	}
	
	public void setHeightLight(boolean heightLight)
	{
		isHeightLight = heightLight;
	}
	
	/**
	 * The check is in whole seconds with integer division: with a 300 s limit, 300.9 s idle gives
	 * 300 and is not yet a timeout, while 301 s is.
	 */
	public boolean isTimeout()
	{
		if (reportTimeOut <= 0)
			return false;
		if (destroyed)	
			return true;
		return ((System.currentTimeMillis() - timer)/1000 > reportTimeOut);
	}
	
	public void updateTimer()
	{
		timer = System.currentTimeMillis();
	}
	
	/**
	 * Only the names "sort" and "filter" are recognized; any other name gets null, and
	 * setDlgStatus ignores it.
	 */
	public Vector getDlgStatus( String dlgName )
	{
		if( dlgName.equals( "sort" ) )
			return sortDlgStatus;
		else if( dlgName.equals( "filter" ) )
			return filterDlgStatus;
		else
			return null;
	}
	
	public void setDlgStatus( String dlgName, Vector status )
	{
		if( dlgName.equals( "sort" ) )
			sortDlgStatus = status;
		else if( dlgName.equals( "filter" ) )
			filterDlgStatus = status;
		else 
			return;
	}
	/**
	 * With no instance name, each template in the id map is walked up its parents to the first
	 * section object, and that section's page is returned; null when none has one. Otherwise the
	 * name may be a result id, which is first turned into its template's instance name. Lookup
	 * failures are logged and null is returned.
	 */
	public JetRptObject getPagePanel(String aRptSetId,String aRptName,String aInstName,String aSubRptKey){

		JetRptObject page = null;
		JetRptObject bodyobj = null;
		JetRptObject tmpobj = null;
		JetRptObject pageStart = null;
		JetRptObject pageEnd = null;
		Vector children = null;
		
		if(aInstName == null){
			boolean findit = false;
			
			Map tmpMap = getTmplIdMap();
			Iterator keys = tmpMap.keySet().iterator();

			while(keys.hasNext()){
				page = (JetRptObject)tmpMap.get(keys.next());
				while((page != null)){
					if(page instanceof JetRptSectionObject){
						findit = true;
						page = ((JetRptSectionObject)page).getPage();
						break;
					}
					page = (JetRptObject) page.getParent(); //check the parent
				}
				if(findit)
					return page;
			}
			return page;
		}
		try {
			JRObjectResult jrObj = getRstObj(aInstName);
			if(jrObj!=null){
				String instancename = jrObj.getTemplate().getInstName();
				aInstName = instancename; 
			}
		    JetRptObject obj = service.ds.getObjectByInstName(aRptSetId, aRptName,
		    aInstName, aSubRptKey );
		    page = obj;
		} catch (Exception e)
		{
			if (JDLog.isError(2))
				JDLog.error( 2, 2910068);
		}
		return page;
	}
	/**
	 * Returns the first report ancestor found while walking templates in the map's iteration
	 * order, or null when none is found or the map is empty.
	 */
	public JetRptReport getReportPanel(){
		JetObject report = null;
		Map tmpMap = getTmplIdMap();
		Iterator keys = tmpMap.keySet().iterator();

		while(keys.hasNext()){
			report = (JetObject)tmpMap.get(keys.next());
			while((report != null) && !(report instanceof JetRptReport)){
				report = (JetObject) report.getParent(); //check the parent
			}
			if(report != null)
				break;
		}
		return ((JetRptReport)report);
	}
	public DHTMLWebAction getDhtmlWebAction(){
		return dhtmlWebAction;
	}
	public void setDhtmlWebAction(DHTMLWebAction dhtmlWebAction){
		this.dhtmlWebAction = dhtmlWebAction;
	}
	public void setByteArrayContent(byte[] byteArrayContent){
		this.byteArrayContent = byteArrayContent;
	}
	public byte[] getByteArrayContent(){
		return byteArrayContent;
	}
	
	public boolean isAdhoc(){
		return _rptSet.isAdhoc;
	}
	
	public boolean isRsd(){
		return _rptSet.isRsd();
	}
	
	public boolean isPageLayout() throws JRScheduleException{
		JetRptReport report = service.ds.getReport(rptSetId, rptId, getCurrentSubEngineKey());
		return report.getPageMode() != EnumerationConstant.PAGEMODE[0];
	}
	
	//------ Start BrowseInfo mechication ----------------//
	void initBrowseInfos(String subReportKey, JRObjectResult sectionObj, int gTreeIdx) {
		JetRptObject section = RptToolkit.getCrosstabLevelComponentBySubObject(
				(JetRptObject)sectionObj.getTemplate(), new String[] {"SectionObject"});
		BrowseInfoNode rootNode = getRootNode(section.getInstName(), gTreeIdx);
		try {
			BrowseInfo[] logicRoots = service.ds.getLogicRootGroup(rptSetId, rptId, subReportKey, section.getInstName(), gTreeIdx);
			boolean hasRootValue = false;
			for (int i = 0; i < logicRoots.length; i++) {
				hasRootValue |= (logicRoots[i].getValue() != null);
			}
			if (rootNode == null || hasRootValue) {
				// add a new root node to represent logic root
				if (hasRootValue) {
					clearBrowseInfos(section.getInstName(), gTreeIdx);
				}
				rootNode = new BrowseInfoNode( 0, null, null);
				_browseInfos.put(getRootNodeKey(section.getInstName(), gTreeIdx), rootNode);
				
				// add child nodes for actual root.
				for (int i = 0; i < logicRoots.length; i++) {
					int[][] gNodeIdx = logicRoots[i].getGroupNodeIndex();
					// The last position of the first root's group-node index becomes the rebasing
					// offset, so the stored indices start at the root group level.
					int rootGroupIndex = gNodeIdx[0].length - 1;
					rootNode.setGroupBy(logicRoots[i].getBranchIndex(), logicRoots[i].getGroupName());
					addBrowseInfo(rootNode, subReportKey, section.getInstName(), gTreeIdx, gNodeIdx, logicRoots[i], rootGroupIndex);								
				}			
			}						
		}
		catch (Exception e) {
			if (JDLog.isError(2))
				JDLog.error(2, null, e);
		}		
	}
	
	/**
	 * Example: instance "Sec1" with tree 0 gives the key "Sec1|gTreeIdx|0".
	 */
	private String getRootNodeKey(String instName, int gTreeIdx) {
		return new StringBuffer(instName).append("|gTreeIdx|").append(gTreeIdx).toString();
	}

	/**
	 * Stores this info at its rebased position under the tree root (parentNode is only checked for
	 * null). It then fetches each down-branch, records its group-by, fetches the branch's values
	 * and recurses, so the whole tree is loaded depth-first at once.
	 */
	private void addBrowseInfo(BrowseInfoNode parentNode, String subReportKey, String sectionName, int gTreeIdx,
			int[][] gNodeIdx, BrowseInfo browseInfo, int rootGroupIndex) throws JRScheduleException {
		if (parentNode == null || browseInfo == null) {
			return;
		}
		
		BrowseInfoNode browseNode = addBrowseValue(getRootNode(sectionName, gTreeIdx), 
				rebuildGroupNodeIndex(gNodeIdx, rootGroupIndex), browseInfo);
		BrowseInfo[] branches = 
			service.ds.getGoDownBranches(rptSetId, rptId, subReportKey, sectionName, gTreeIdx, gNodeIdx);	
		int theBranchIdx;
		for (int i = 0; i < branches.length; i++) {
			theBranchIdx = branches[i].getBranchIndex();
			browseNode.setGroupBy(theBranchIdx, branches[i].getGroupName());
  			BrowseInfo[] nodes = service.ds.getGoToValues(rptSetId, rptId, subReportKey, sectionName, gTreeIdx, gNodeIdx, theBranchIdx);
			for (int j = 0; j < nodes.length; j++) {
				int[][] theGroupNodeIdx = nodes[j].getGroupNodeIndex();
				addBrowseInfo(browseNode, subReportKey, sectionName, gTreeIdx, theGroupNodeIdx, nodes[j], rootGroupIndex);
			}
		}		
	}
	
	/**
	 * Drops the first rootGroupIndex columns of both rows. Example: [[0,1,2],[5,6,7]] with offset
	 * 1 gives [[1,2],[6,7]]. Offset 0 returns the same array.
	 */
	static int[][] rebuildGroupNodeIndex(int[][] gNodeIdx, int rootGroupIndex) {
		if (rootGroupIndex == 0) {
			return gNodeIdx;
		}
		int length = gNodeIdx[0].length - rootGroupIndex;
		int groupNodeIndex[][] = new int[2][length];

		for (int i = 0; i < length; i++) {
			groupNodeIndex[0][i] = gNodeIdx[0][i + rootGroupIndex];
			groupNodeIndex[1][i] = gNodeIdx[1][i + rootGroupIndex];
		}
		return groupNodeIndex;
	}

	/**
	 * Creates the node path on first use, then stores the value on the node so the node keeps its
	 * position in its browse list.
	 */
	private BrowseInfoNode addBrowseValue(BrowseInfoNode rootNode, int[][] gNodeIdx, BrowseInfo value) {
		BrowseInfoNode node = getBrowseValueNode(rootNode, gNodeIdx);

		// create list if it does not exist
		if (node == null) {
			node = rootNode.initNodeList(gNodeIdx);
		}
		// reset value to record its position index in its browse list
		node.setValue(value);

		return node;
	}
	
	/**
	 * Fills the result from the last level backwards by walking parent links from the matched
	 * node. When no node matches, every entry stays 0.
	 */
	int[] getBrowseGroupIndexs(BrowseInfoNode rootNode, DHTMLAssembler.BrowseActionInfo actionInfo) {
		int[][] gNodeIdx = actionInfo.getGroupNodexIndex();
		int[] gIdxs = new int[gNodeIdx[0].length];
		BrowseInfoNode node = getBrowseValueNode(rootNode, gNodeIdx);
		for (int i = gNodeIdx[0].length - 1; i >= 0; i--) {
			if (node != null) {
				gIdxs[i] = node.getValue().getGroupIndex();
				node = node.getParent();
			}
		}
		return gIdxs;
	}
	
	/**
	 * Same walk as getBrowseGroupIndexs but collecting values; entries stay null when no node
	 * matches.
	 */
	DbValue[] getBrowseValues(BrowseInfoNode rootNode, DHTMLAssembler.BrowseActionInfo actionInfo) {
		int[][] gNodeIdx = actionInfo.getGroupNodexIndex();
		DbValue[] values = new DbValue[gNodeIdx[0].length];
		BrowseInfoNode node = getBrowseValueNode(rootNode, gNodeIdx);
		for (int i = gNodeIdx[0].length - 1; i >= 0; i--) {
			if (node != null) {
				values[i] = node.getValue().getValue();
				node = node.getParent();
			}
		}
		return values;
	}
	
	/**
	 * Follows the (branch, index) pairs taken from row 0 and row 1; null as soon as a step has no
	 * child.
	 */
	private BrowseInfoNode getBrowseValueNode(BrowseInfoNode rootNode, int[][] gNodeIdx) {
		// find its parent
		BrowseInfoNode node = rootNode;
		for (int i = 0; i < gNodeIdx[0].length; i++) {
			node = node.getChild(gNodeIdx[0][i], gNodeIdx[1][i]);
			if (node == null) {
				break;
			}
		}
		return node;
	}

	/**
	 * Drops the last column: [[0,1,2],[5,6,7]] gives [[0,1],[5,6]]. The input needs at least one
	 * column, or the array size would be negative.
	 */
	static int[][] getParentGroupIndex(int[][] childGroupIndex) {
		int[][] parentGroupIndex = new int[2][childGroupIndex[0].length - 1];
		for (int k = 0; k < childGroupIndex[0].length - 1; k++) {
			parentGroupIndex[0][k] = childGroupIndex[0][k];
			parentGroupIndex[1][k] = childGroupIndex[1][k];
		}
		return parentGroupIndex;
	}

	BrowseInfoNode getRootNode(String compName, int gTreeIdx) {
		return (BrowseInfoNode) _browseInfos.get(getRootNodeKey(compName, gTreeIdx));
	}
	
	/**
	 * Returns the first child (index 0) of each branch under the root, or an empty array when the
	 * tree does not exist.
	 */
	BrowseInfoNode[] getRoots(String compName, int gTreeIdx) {
		BrowseInfoNode rootNode = getRootNode(compName, gTreeIdx);
		BrowseInfoNode roots[] = new BrowseInfoNode[rootNode == null ? 0 : rootNode.size()];
		if (rootNode != null) {
			Integer[] keys = rootNode.getBranchKeys();
			for (int i = 0; i < keys.length; i++) {
				roots[i] = rootNode.getChild(keys[i], 0);
			}
		}
		
		return roots;
	}
	
	void clearBrowseInfos() {
		_browseInfos.clear();
	}
	
	/**
	 * Removes one tree by its key and clears its nodes; an unknown key does nothing.
	 */
	void clearBrowseInfos(String compName, int gTreeIdx) {
		BrowseInfoNode rootNode = (BrowseInfoNode)_browseInfos.remove(getRootNodeKey(compName, gTreeIdx));
		if (rootNode != null) {
			rootNode.clear();
		}
	}
	//-----------End BrowseInfo mechenication----------------//
	
	//-----------Start toolbar management----------------//
	public boolean isUsedToolbar(String toolbarName)
	{
		return usedToolbars.get(toolbarName) != null;
	}
	
	public void setUsedToolbar(String toolbarName, boolean isUsed)
	{
		if (isUsed)
			usedToolbars.put(toolbarName, "true");
		else 
			usedToolbars.remove(toolbarName);
	}
	//-------------End toolbar management----------------//
	
	public boolean canDoFirstPage()
	{
		return (curPageNum > 1);
	}

	public boolean canDoPreviousPage()
	{
		return (curPageNum > 1);
	}

	public boolean canDoNextPage()
	{
		// Example: page 3 of 3 gives false, while any positive page with an unknown total (-1)
		// gives true.
		return (curPageNum > 0 && (curPageNum < totalPageNum || totalPageNum == -1));
	}

	public boolean canDoLastPage()
	{
		return (curPageNum > 0 && (curPageNum < totalPageNum || totalPageNum == -1));
	}
	
	public String getStyle()
	{
		return style;
	}
	
	public void setStyle(String style)
	{
		this.style = style;
	}

	public boolean isOldReport() {
		return isOldReport;
	}

	public void setOldReport(boolean isOldReport) {
		this.isOldReport = isOldReport;
	}

	public boolean isSaved() {
		return Saved;
	}

	public void setSaved(boolean saved) {
		Saved = saved;
	}

	public boolean isLogicPage() {
		return isLogicPage;
	}

	public void setLogicPage(boolean isLogicPage) {
		this.isLogicPage = isLogicPage;
	}
	//--------------Adhoc Params------------------------
	private Map _adhocParams = new Hashtable();
	Map getAdhocParams() {
		return _adhocParams;
	}
	
	/**
	 * The current map is emptied before the new one replaces it.
	 */
	void setAdhocParams(Map params) {
		clearAdhocParams();
		_adhocParams = params;
	}
	
	void clearAdhocParams() {
		_adhocParams.clear();
	}
	
	//------------End of Adhoc Params----------------------
	
	public int getEngineRes() {
		return engineRes;
	}

	DHTMLRptSet getRptSet() {
		return _rptSet;
	}
	
	DHTMLSession getDHTMLSession() {
		return _dSession ;
	}
	
	public String getGridImagePath() {
		return _gridImagePath;
	}
	
	public void setGridImagePath(String imagePath) {
		_gridImagePath = imagePath;
	}
	
	public Hashtable getUsedToolbars() 
	{
		return usedToolbars;
	}	
	
	public void setUsedToolbars(Hashtable usedToolbars) 
	{
		this.usedToolbars = usedToolbars;
	}
	
	public boolean isFinishPipeline() {
		return finishPipeline;
	}

	public void setFinishPipeline(boolean finishPipeline) 
	{
		this.finishPipeline = finishPipeline;
	}

	public boolean isGoToDetailMode() {
		return isGoToDetailMode;
	}

	public void setGoToDetailMode(boolean isGoToDetailMode)
	{
		this.isGoToDetailMode = isGoToDetailMode;
	}

	public int getPipelineThreatId() {
		return pipelineThreatId;
	}

	public void setPipelineThreatId(int pipelineThreatId) {
		this.pipelineThreatId = pipelineThreatId;
	}
	
	public String getGotoRptSetId() {
		return gotoRptSetId;
	}

	public void setGotoRptSetId(String gotoRptSetId) {
		this.gotoRptSetId = gotoRptSetId;
	}

	public String getGotoRptId() {
		return gotoRptId;
	}

	public void setGotoRptId(String gotoRptId) {
		this.gotoRptId = gotoRptId;
	}

	public boolean hasGotoReport() {
		return hasGotoReport;
	}

	public void setHasGotoReport(boolean hasGotoReport) {
		this.hasGotoReport = hasGotoReport;
	}

	public String getGotoValue() {
		return getGotoValue(true);
	}
	
	/**
	 * Example: indent 2 with needIndent gives six "&nbsp;" entities followed by the value; false
	 * returns the plain value.
	 */
	public String getGotoValue(boolean needIndent) {
		String value = "";
		if (needIndent){
			for (int i=0; i<gotoIndent; i++) {
			value += "&nbsp;&nbsp;&nbsp;";
			}
		}
		return value+gotoValue;
	}

	public void setGotoValue(String gotoValue) {
		this.gotoValue = gotoValue;
	}
	
	public void setGotoIndent(int indent) {
		gotoIndent = indent;
	}
	
	public int getGotoIndent() {
		return gotoIndent;
	}
	
	public boolean isOnDemandMode() {
		return onDemandMode;
	}

	public void setOnDemandMode(boolean onDemandMode) {
		this.onDemandMode = onDemandMode;
	}
	
	/**
	 * A stopped engine is logged and gives null instead of an exception.
	 */
	public DSPage getDsPage( Communicator jC ) throws JDException
	{
		DSPage page = null;
		try
		{
			page = getDSPage(jC, curPageNum);
		}
		catch(JRStopEngineException e)
		{
			if (JDLog.isError(3))
				JDLog.error(3, e);
		}
		return page;
	}
	
	public boolean isEnableRefreshReportDataFunction() {
		return enableRefreshReportDataFunction;
	}

	public void setEnableRefreshReportDataFunction(
			boolean enableRefreshReportDataFunction) {
		this.enableRefreshReportDataFunction = enableRefreshReportDataFunction;
	}

	
	public boolean isAutoRefreshReportDataMode() {
		return autoRefreshReportDataMode;
	}

	public void setAutoRefreshReportDataMode(boolean autoRefreshReportDataMode) {
		this.autoRefreshReportDataMode = autoRefreshReportDataMode;
	}

	public int getAutoRefreshReportIntervalTimeMs() {
		return autoRefreshReportIntervalTimeMs;
	}

	public void setAutoRefreshReportIntervalTimeMs(
			int autoRefreshReportIntervalTimeMs) {
		this.autoRefreshReportIntervalTimeMs = autoRefreshReportIntervalTimeMs;
	}
	
	/**
	 * Defaults: refresh function off, auto mode on, interval 1000*60*5 = 300000 ms.
	 */
	private void initRefreshReportDataFunction(){
		setEnableRefreshReportDataFunction(false);
		setAutoRefreshReportDataMode(true);
		setAutoRefreshReportIntervalTimeMs(1000*60*5);
	}
	
	public void registerConfirmDialog(ConfirmDialog e){
		confirmDialog = e;
	}	
	
	/**
	 * Returns the dialog set by registerConfirmDialog; the field itself is left unchanged.
	 */
	public ConfirmDialog ungisterConfirmDialog(){
		return confirmDialog;
	}  
	
	private boolean onCacheAction = false;
	
	public boolean isOnCacheAction(){
		return onCacheAction;
	}
	
	public void setOnCacheAction(boolean b){
		onCacheAction = b;
	}

	/**
	 * One queued operation code together with its parameter table.
	 */
	class Action implements IActionParameter
	{
		private int op;
		private Hashtable parameter;
		private String cacheActionsSubreportKey;
		
		Action(int op, Hashtable parameter)
		{
			this.op = op;
			this.parameter = parameter;
		}
		public int getOp() {
			return op;
		}
		public Hashtable getParams() {
			return parameter;
		}
		
	}

	/**
	 * Collects queued actions in a stack for one sub-report engine and hands them out once through
	 * getParams.
	 */
	class CombindedAction implements IActionParameter
	{
		private Stack actions;
		private String cacheActionsSubreportKey;
		
		/**
		 * The first non-null key is kept and null keys are accepted; a different non-null key
		 * throws, so all actions in one batch target one engine.
		 */
		public void setEngineKey(String engine_key) throws Exception
		{
			if (engine_key != null && cacheActionsSubreportKey == null)
			{
				cacheActionsSubreportKey = engine_key;
			}
			else if (
				cacheActionsSubreportKey != null 
				&& engine_key != null 
				&& !cacheActionsSubreportKey.equals(engine_key)
			)
			{
				// cached actions must all target the same sub report engine
				throw new Exception();
			}
		}
		public int getOp() {
			return 0;
		}
		/**
		 * Builds the batch parameters and then resets the batch, so each batch is handed out once.
		 * Call it only after a push since the last call, because Hashtable rejects the null stack
		 * value.
		 */
		public Hashtable getParams() {
			Hashtable ht = new Hashtable();
			ht.put("rpt_set_id", DHTMLRptSheet.this.getRptSetId());
			ht.put("rpt_name", DHTMLRptSheet.this.getRptId());
			if (cacheActionsSubreportKey != null)
				ht.put("engine_keyword", cacheActionsSubreportKey);
			ht.put("sub_action_params", actions);
			actions = null;
			cacheActionsSubreportKey = null;
			return ht;
		}
		public void push(Action a)
		{
			if (actions == null) actions = new Stack();
			actions.push(a);
		}
		public int size()
		{
			return actions == null ? 0 : actions.size();
		}
	}
	/**
	 * Created on the first putCacheAction and reused for every later batch.
	 */
	private CombindedAction cacheActions;
	
	/**
	 * The engine key is checked before the push, so a conflicting key throws and that action is
	 * not queued. The parameter table must be non-null.
	 */
	public CombindedAction putCacheAction(int op, Hashtable parameter) throws Exception
	{
		Action a = new Action(op, parameter); 
		if (cacheActions == null) cacheActions = new CombindedAction();
		cacheActions.setEngineKey((String)parameter.get("engine_keyword"));
		cacheActions.push(a);
		return cacheActions;
	}
	
	/**
	 * True only while a batch holds actions; getCacheActionParameter empties it.
	 */
	public boolean have_cache_actions()
	{
		return cacheActions != null && cacheActions.size() > 0;
	}
	
	/**
	 * Needs an earlier putCacheAction; the call hands out and resets the current batch.
	 */
	public Hashtable getCacheActionParameter()
	{
		return cacheActions.getParams();
	}
}
