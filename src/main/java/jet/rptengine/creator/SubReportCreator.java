/*
 * Lays out one sub-report placed inside a parent report, one result piece per doLayout call. init
 * must be called first, with the parent's layout manager: it copies the parent's current record,
 * obtains and configures a sub-report engine through getSubReport and initialSubEngine, starts it,
 * and builds an inner SubReportBodyCreator over the sub-report's body in initialSubBody. Each
 * later doLayout call builds a fresh JDSSubReport, lays out page headers, lets the inner creator
 * fill the remaining space, and restacks the result's children in calAllHeight. stateCode tells
 * the caller whether to call again: 3 means more output may follow and 0 means this sub-report is
 * done.
 */
package jet.rptengine.creator;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSSubBody;
import jet.datastream.DSSubReport;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.formula.FormulaQueue;
import jet.jetc.ReadFailureException;
import jet.report.JRObjectTemplate;
import jet.report.JetRptFooterPanel;
import jet.report.JetRptObject;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPageStart;
import jet.report.JetRptReportBody;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSubLinkContainer;
import jet.report.JetRptSubReport;
import jet.reportset.JetRptReport;
import jet.rptengine.JCommunicator;
import jet.rptengine.JDSSubReport;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubLinkContainer;
import jet.rptengine.JSubReportEngine;
import jet.rptengine.SynRecord;
import jet.rptengine.fakeObj.FakeRecord;
import jet.rptengine.layoutManager.BasicFlowLayoutManager;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptengine.layoutManager.SubReportLayoutManager;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.exception.JRSubReportMissedException;
import jet.util.IntVector;
import jet.util.JRInterruptedException;

/**
 * Extends ReportBodyCreator but installs its own SubReportLayoutManager as layoutManager, and owns
 * both the sub-report engine and the inner body creator for one sub-report instance.
 */
public class SubReportCreator extends ReportBodyCreator {
	
	//data
	private LayoutManager parentLayoutManager;
	/**
	 * Engine of the parent layout manager, taken in init; the sub engine inherits its locale,
	 * user, security context, rerun and cache settings.
	 */
	private JReportEngine mainEngine;
	private JRecord mainRecord;
	private JCommunicator communicator;
	
	/**
	 * Either the result of the embedded formula or the static embedded flag; when true it forces
	 * showHeaderFooter on.
	 */
	private boolean bEmbedded = false;
	
	private JetRptSubReport rpt;
	private JetRptReportPanel reportPanel = null;
	private JDSSubReport jDSSubReport;

	/**
	 * Set by getSubReport from getSubIdx, then assigned again in init from the runtime instance
	 * name.
	 */
	private int subIdx;
	   private JSubReportEngine subEngine;
   boolean hasSubLink = false;
	private JetRptReportBody subReportBody = null;
	   private  SubReportLayoutManager subReportLayoutManager;
	   
    private  ExecuteEnv subEnv;
    private  boolean showHeaderFooter;
    
    /**
     * Passed to the layout manager only when suppressEmpty is on.
     */
    private boolean sonsEmpty = true;
    /**
     * Set when init fails; it turns every later init and doLayout call into a no-op, and doLayout
     * then reports state 0.
     */
    private boolean initError = false;
    //constructor
	/**
	 * Constructor method
	 * @param rpt
	 * @param env
	 */
	public SubReportCreator(JetRptSubReport rpt,ExecuteEnv env) {
		super();
		this.rpt=rpt;
		this.env = env;
		// The sub layout manager keeps a back-reference to this creator and replaces the inherited
		// layoutManager, so every inherited call works on it.
		subReportLayoutManager = new SubReportLayoutManager();
		subReportLayoutManager.setCreator(this);
		layoutManager = subReportLayoutManager;
	}
    
	/**
	 * Running vertical offset: each produced result starts where the previous one ended.
	 */
	private int allHeight = 0;
	private int pageNum = 0;
	/**
	 * Holds the indices registered for results whose total page count was not yet known when they
	 * were produced.
	 */
	private IntVector vDsCount = null;
	
	/**
	 * Inner creator for the sub-report body; it stays null until initialSubBody runs, and is set
	 * back to null when suppressed or finished, so doLayout then returns null.
	 */
	private SubReportBodyCreator creator = null;
	
	/**
	 * JetRptPageStart children of the body; only the first one supplies the page panel.
	 */
	private Vector vPPS = null;
	private Hashtable sectionQ = null;

	public JRVisiableResult doLayout(boolean bPrepare) throws UserException, JRScheduleException,  
	DSException,  JRStopEngineException{
		if(initError){
            stateCode=0;
			return null;
		}

        // A suppressed sub-report, or one whose inner creator was never built or has already
        // finished, ends output at once.
        if (rpt.bNSuppressed || creator == null) {
            stateCode = 0;
            return null;
        }
        
       // Each call makes a new result object, so every call yields a separate piece of the
       // sub-report.
       jDSSubReport = CreateSubReport(bPrepare);
       layoutManager.currentResult = jDSSubReport;
       // Provisional state; it drops to 0 below once the inner creator reports that it has
       // finished.
       stateCode = 3;
       
       startANewPageContext();
     
       // When isLayoutPageHF is false, null is returned while stateCode stays 3.
       if(!subReportLayoutManager.isLayoutPageHF())
           return null;
       // The inner creator gets the body's container position together with the sub layout
       // manager's container width and height.
       int[] rect = ((BasicFlowLayoutManager)layoutManager).getContainerPosition(subReportBody);
       creator.layoutManager.setAvailableSpace(rect[0],rect[1],subReportLayoutManager.spaceManager.getContainerWidth(),subReportLayoutManager.spaceManager.getContainerHeight());
       
	   creator.setIterateLastTime(isIterateLastTime());

     DSSubBody subBody = (DSSubBody)creator.doLayout(bPrepare);
       if (subBody != null) {
    	   layoutManager.currentResult.add( subBody);
           // Footers go in after the body; calAllHeight then numbers the result and restacks its
           // children.
           if(showHeaderFooter && layoutManager.currentPagePanel != null)
               subReportLayoutManager.addPageFootersToStream(creator.record);
           calAllHeight(jDSSubReport);
        }
       // The inner creator is finished, so its data container goes to the layout manager before
       // finish is called.
       if(creator.stateCode == 0){
    	     subReportLayoutManager.setVDataContainer(creator.getVDataContainer());
    	     stateCode = 0;
    	  layoutManager.finish();

    	     if(JRLog.isTrace(5)){
    	      JRLog.trace(5,5300021,rpt);
    	     }
       }

      // A null body returns null even when the inner creator has just finished.
      if(subBody == null)
    	   return null;
      
     // The sub-report's TOC node is filled from this result and hung under the parent's node, if
     // the parent has one.
     if(layoutManager.currentNode != null  && jDSSubReport != null ){  
     TOCNodeCreator.setTOCNodeProperties( jDSSubReport, -1, layoutManager.currentNode, (JRecord)currentRecord);
     env.dealWithFormulaCTOC(layoutManager.currentNode, jDSSubReport, parentLayoutManager.getCurrentRecord());
       if(parentLayoutManager.currentNode != null)
      parentLayoutManager.currentNode.add(layoutManager.currentNode);
      }
      if(creator.stateCode == 0){

     // References are dropped on completion, so the next call takes the creator == null branch and
     // returns null.
     this.parentLayoutManager = null;
         creator.layoutManager.currentResult=null;
     this.creator = null;
      }
     return jDSSubReport;
	}
	
    public void init(LayoutManager layoutManager) throws JRScheduleException, JRStopEngineException {
	    if(initError)
	        return ;
	    
		// Per-run state is reset, so init starts each instance with an empty page-start list, page
		// count and height.
		vPPS = new Vector();
		vDsCount = new IntVector();
		pageNum = 0;
		this.parentLayoutManager = layoutManager;
        this.mainEngine = parentLayoutManager.getEngine();
		allHeight = 0;
	    
	    suppressEmpty = rpt.bNSuppressEmpty;
	    subReportLayoutManager.setSuppressEmpty(suppressEmpty);
	    subReportLayoutManager.setVDsCount(vDsCount);
        if(suppressEmpty)
            subReportLayoutManager.setSonsEmpty(sonsEmpty);
        if(JRLog.isTrace(5)){
             JRLog.trace(5,5300022,rpt);
            }
		JRecord rec = parentLayoutManager.getCurrentRecord();
		// With a null or FakeRecord parent record, record is left as it was, and the layout
		// manager gets that value.
		if(rec != null  && !(rec instanceof FakeRecord)){
			record = new SynRecord(mainEngine,rec);
		}
		mainRecord = record;
        
        subReportLayoutManager.setCurrentRecord(this.record);
		//Create TOC node for layout manager.
        env.createTOCNode(parentLayoutManager, this.layoutManager, rpt);       
		communicator= mainEngine.communicator;
		
		// A recycled result object, used only so the embedded and suppressed formulas below have a
		// result to evaluate against; doLayout later builds its own through CreateSubReport.
		jDSSubReport =(JDSSubReport)  mainEngine.getRecycler().recycleADSObject(rpt.getObjectType());
		jDSSubReport.setTemplate(rpt);
        this.layoutManager.currentResult = jDSSubReport;
        bEmbedded = rpt.bFEmbedded ? rpt.getEmbedded(this.layoutManager.currentResult, record) : rpt.bNEmbedded;
        JetRptReport mainReportPanel = env.getReportCreator().getReport();
        showHeaderFooter = mainReportPanel.bNShowSubHeaderFooter;
        // Headers and footers are shown if the main report asks for them on sub-reports, or if
        // this sub-report is embedded.
        showHeaderFooter = showHeaderFooter || bEmbedded;
        ((SubReportLayoutManager)this.layoutManager).setShowHeaderFooter(showHeaderFooter);
		if(!rpt.getSuppressed(this.layoutManager.currentResult, record)){
			try {
				// getSubReport must run first, because it sets runTimeInstName, which subIndex
				// reads on the next line.
				reportPanel = getSubReport();
                
				subIdx = communicator.subIndex(rpt.runTimeInstName.get());
				subEngine = (JSubReportEngine) communicator.getReportEngine(subIdx);
				subEngine.setMainEngine(mainEngine);
				//subengine must use main locale
				Locale mainLoc = mainEngine.getLocale();
				if(mainLoc != null)
					subEngine.setLocale(mainLoc);
               //sub engine takes the main engine's fetch support info
               subEngine.setFetchSupportInfo(mainEngine.getFetchSupportInfo());
				subEngine.getSystemVariable().setModifiedDate(mainEngine.getSystemVariable().getModifiedDate());
				subEngine.setUserName(mainEngine.getSystemVariable().getUserName());
				subEngine.setSecurityContext(mainEngine.secCxt);
				subEngine.isDHTML = mainEngine.isDHTML;
				initialSubEngine();
               subEngine.setRptSubReport(rpt);
				subEngine.addListener(env.getRptListener());
				// All engine settings are applied before start; initialSubBody runs after it,
				// because it reads the sub engine's formula queue.
				subEngine.start();
                initialSubBody();
			} catch (JRSubReportMissedException e) {			    
			    // A missing sub-report is reported to the listener only once per report set name
			    // in this communicator, but it is logged every time.
			    String reportSetName = rpt.reportSet.get().toString();
			    if (!communicator.getErrSubReport().contains(reportSetName)){
			        communicator.getErrSubReport().add(reportSetName);
		             if(env.getRptListener()!=null)
		                env.getRptListener().noteError(Thread.currentThread(),e,0,e.getMessage());
			    } 
		     if(JRLog.isError(2))
		          JRLog.error(2,2300001,e);
		     initError = true;
		     return ;
			}catch(JRInterruptedException e){
				if(JRLog.isError(2))
				          JRLog.error(2,"get JRInterruptedException ",e);
				// Interruption is passed on to the caller rather than turned into initError.
				throw e;
				
			} catch (Exception e) {
			    if(JRLog.isError(2))
		          JRLog.error(2,2300001,e);
			    // Any other failure is logged and marks initError, so doLayout later produces
			    // nothing.
			    initError = true;
			}
		}else{
			// A suppressed sub-report gets no engine and no inner creator, so doLayout returns
			// null with state 0.
			jDSSubReport = null;
			creator = null;
		}
	}
	
	 /**
	  * Builds the link containers the sub engine receives. With no link containers but some
	  * parameter links, a single container holding only the parameter links is built. Otherwise
	  * there is one container per link container, and each also gets the parameter links. Example:
	  * 0 containers and 2 parameter links give 1; 0 and 0 give none, and the engine gets null.
	  */
	 private void initialSubEngine()
	 {
	     ArrayList subLinks = new ArrayList();
	     List children = rpt.getSubLinkContainers();
	     int iSize = children.size();
	     List vParameterLinks = rpt.getParameterLinks();
	     JetRptSubLinkContainer jetRptSubLinkContainer = null;
	     if(iSize == 0 && vParameterLinks.size() > 0){
	         JSubLinkContainer jSubLinkContainer = new JSubLinkContainer();
             jSubLinkContainer.initialSubLinks(mainEngine, jetRptSubLinkContainer, vParameterLinks, record);
	         subLinks.add(jSubLinkContainer);
	     } else {
	         for(int i = 0; i < iSize; i++) {
	             jetRptSubLinkContainer = (JetRptSubLinkContainer)children.get(i);
	             JSubLinkContainer jSubLinkContainer = new JSubLinkContainer();
	             jSubLinkContainer.initialSubLinks(mainEngine, jetRptSubLinkContainer, vParameterLinks, record);
                 subLinks.add(jSubLinkContainer);
             }
	     }
	     
	     if(subLinks.size() != 0){
	         subEngine.setSubLinkContainers(subLinks);
	     }else{
	         subEngine.setSubLinkContainers(null);
	     }
	     
	     //for cache
	     subEngine.setCache(rpt.cache.get() 
                 || mainEngine.isReRunSave()
                 || mainEngine.isReRun());
	     subEngine.setReRun(mainEngine.isReRun());
	        int[] recMax = new int[2];
	        recMax[0] = rpt.recordsPerPage.get();//this is row number
	        recMax[1] = rpt.maxPageNumber.get();//this is page number	 
	        subEngine.setRecMax(recMax);
	 }

    /**
     * Obtains the sub-report engine and its report panel, registers them with the communicator,
     * and sets the runtime instance name. If the main engine is itself a sub-report engine, the
     * new engine is requested from the engine its getReportEngine returns.
     */
    private JetRptReportPanel getSubReport() throws ReadFailureException, JRSubReportMissedException {
	    JetRptReportPanel subReport = null;
	    JReportEngine primaryEngine = null;
	    if(mainEngine instanceof JSubReportEngine) {
	        primaryEngine = ((JSubReportEngine) mainEngine).getReportEngine();
	    } else {
	        primaryEngine = mainEngine;
	    }
	    subEngine = primaryEngine.getSubReportEngine(rpt);
	    subEngine.setCommunicator(communicator);
	    subEngine.setMainEngine(mainEngine);
	    subReport = subEngine.getReport();
        // For example, alias "Main" and instance "Sub1" give "Main__Sub1".
        String subrptName = JetRptReport.getReport(rpt).getRuntimeReportAlias() + "__" + rpt.getInstName();
        this.rpt.runTimeInstName.set(subrptName);
        if(JRLog.isTrace(6)){
            JRLog.trace(6,6300020,new Object[]{rpt,subrptName});
	    }
	    if (subReport != null){
	    	reportPanel = subReport;
	    	communicator.initSubReport(subEngine,reportPanel, subrptName);
	    	String subEmbFonts = reportPanel.fontNamess.toString();
	   	    // The sub-report's embedded font names are merged into the communicator's header 0. An
	   	    // empty main list is replaced. Otherwise they are appended with "; " unless already
	   	    // contained: main "A" and sub "B" give "A; B".
	   	    if(subEmbFonts != null && subEmbFonts.length() > 0){ //embed Font Names of SR
	    	    String  mainEmbFonts = communicator.getHeaderInfo(0).getEmbFonts(); //embed Font Names of Main Report
	    	    if(mainEmbFonts != null && mainEmbFonts.length() > 0){
	    	    	if (mainEmbFonts.indexOf(subEmbFonts) == -1 )
	    	    		communicator.getHeaderInfo(0).setEmbFonts(mainEmbFonts+"; "+subEmbFonts);
	    	    }else{
	    	    	communicator.getHeaderInfo(0).setEmbFonts(subEmbFonts);
	    	    }
	        }
	    }
	    subReportLayoutManager.setMainEngine(mainEngine);
	    subReportLayoutManager.setSubEngine(subEngine);
	    subIdx = subEngine.communicator.getSubIdx(rpt);
	    subReportLayoutManager.setSubIdx(subIdx);
	    return reportPanel;
	}

	/**
	 * The page panel comes from the first page start found in the body, or is null when there is
	 * none; initialSubPage then skips header layout.
	 */
	private void startANewPageContext() throws UserException, DSException, JRStopEngineException, JRScheduleException {
		if (vPPS.size() > 0) {
			JetRptPagePanel page = ((JetRptPageStart)vPPS.get(0)).getPagePanel();
			layoutManager.setCuurentPagePanel(page);
		} 
		else {
			layoutManager.setCuurentPagePanel(null);
		}
       
        initialSubPage();
	}

    public void initABSManager() {
    }
    
    private void initPagePanel(JetRptReportBody jetRptReportBody) {
        JetRptObject jetObj;
        for (int i = 0; i < jetRptReportBody.getChildren().size(); i++) {
            jetObj = (JetRptObject) jetRptReportBody.getChildren().get(i);
            if (jetObj instanceof JetRptPageStart) {
                vPPS.add(jetObj);
            }
        }
    }
    
    /**
     * Both branches leave stateCode at 3, so layout continues on a new page;
     * _lastPageEndNotFinished is set only when the absolute manager has not finished.
     */
    protected void endAPageContext(JetRptObject child,boolean bPrepare) throws UserException, DSException, JRStopEngineException, JRScheduleException {
        layoutManager.breaking(bPrepare);

        //keep the running state so a new page is started
        if (!layoutManager.absManager.isFinished()) {
            _lastPageEndNotFinished = true;
            stateCode = 3;
        } else {
            stateCode = 3;
        }
    }
    
    public JRObjectTemplate getTemplate(){
        return rpt;
    }

	/**
	 * Space for visible footers is reserved before headers are laid out. Example: container height
	 * 500 with visible footers of 40 and 30 gives maxYPos 430; invisible or suppressed footers
	 * reserve nothing. The rectangle left after the headers becomes the available space.
	 */
	public void initialSubPage() throws UserException, DSException, JRStopEngineException, JRScheduleException {
		if(layoutManager.currentPagePanel != null && showHeaderFooter){
			Vector pageHeaders = layoutManager.currentPagePanel.getHeaders();
			Vector pageFooters =  layoutManager.currentPagePanel.getFooters();
		     int[] rect = parentLayoutManager.getContainerPosition(rpt);
		     
		     int maxXPos = layoutManager.spaceManager.getContainerWidth();
             int maxYPos = layoutManager.spaceManager.getContainerHeight();
		     
		    for(int i = 0 ; i < pageFooters.size() ; i++) {
                JetRptFooterPanel footer = (JetRptFooterPanel)pageFooters.elementAt(i);
                
                if (footer.bNInvisible || footer.bNSuppressed) {
                    continue;
                }
                maxYPos -= footer.iNHeight;
            }
			layoutManager.spaceManager.rollbackSpace(maxXPos,maxYPos);
			
		    rect = ((SubReportLayoutManager)layoutManager).layoutPageHeaders(pageHeaders,rect[0], rect[1], maxXPos ,maxYPos);
		    ((BasicFlowLayoutManager)layoutManager).setAvailableSpace(rect[0], rect[1], rect[2], rect[3]);
		}
	}

	/**
	 * The new result is placed at the space manager's current X and Y and becomes the layout
	 * manager's current result.
	 */
	private JDSSubReport CreateSubReport(boolean bPrepare){
		
		jDSSubReport = new JDSSubReport();
		jDSSubReport.setX(layoutManager.spaceManager.getX());
		jDSSubReport.setY(layoutManager.spaceManager.getY());
		jDSSubReport.setEngineKeyWord(subEngine.getEngineKeyWord());
		jDSSubReport.setTemplate(rpt);
		layoutManager.currentResult = jDSSubReport;
	    jDSSubReport.setSubIdx(subIdx);// subIndex
		jDSSubReport.setTemplateIndex(getTemplate().getTemplateIndex());
		return jDSSubReport;
	}

    /**
     * The sub environment copies env but runs on the sub engine with this creator as root. Only
     * the first JetRptReportBody child is used. creator.init must come before the layout manager
     * setup, which reads the inner creator's group tree and record.
     */
    private void initialSubBody() throws JRStopEngineException, JRScheduleException {
        subEnv = new ExecuteEnv(env);
        subEnv.setReportCreator(env.getReportCreator());
        subEnv.setRptEngine(subEngine);
        subEnv.setRootCreator(this);
        subEnv.setNeedNLS(env.isNeedNLS());
        subEnv.setRptListener(env.getRptListener());

        for (int i = 0; i < reportPanel.getChildren().size(); i++) {
            if (reportPanel.getChildren().get(i) instanceof JetRptReportBody) {
                JetRptReportBody body = (JetRptReportBody) reportPanel.getChildren().get(i);
                subReportBody = body;
                break;
            }
        }
        
        initPagePanel(subReportBody);

        creator = new SubReportBodyCreator(subReportBody, subEnv);
        creator.setSuppressEmpty(suppressEmpty);
        creator.setVPPS(vPPS);
        
        creator.setSubIdx(subIdx);
        creator.init(subReportLayoutManager);
    
        subReportLayoutManager.setRptSubReport(rpt);
        ((SubReportLayoutManager)layoutManager).init(subReportBody,subEnv);
        subReportLayoutManager.setBodyGroup(creator.layoutManager.getGroupTree());
	    subReportLayoutManager.setRecord(creator.record);
        
        setSectionQ_PageHFInBody();
        subReportLayoutManager.setSectionQ(sectionQ);
        subReportLayoutManager.setRecord(creator.record);
        subReportLayoutManager.setJetRptReportBody(subReportBody);
        creator.setEmbeded(subReportLayoutManager.isEmbeded());
    }
   
    /**
     * If the body has no formula queue, sectionQ keeps its previous value.
     */
    private void setSectionQ_PageHFInBody(){
        FormulaQueue formulaQ =  subEngine.getFormulaQueue(subReportBody);
        if(formulaQ != null){
            sectionQ = formulaQ.getSectionQueue();
        }
    }

    public void init(){}
	/**
	 * Drops the current result so it is not reused.
	 */
	public void clear() {
		jDSSubReport = null;
	    layoutManager.currentResult = null;
	}
	
	/**
	 * Sets the result's start offset and page number, then restacks its children. If the inner
	 * creator has finished, the total page count is pageNum. Otherwise the negated index from
	 * registIndex is stored and the index is kept in vDsCount.
	 */
	private void calAllHeight(DSSubReport result) {
		if (result != null) {
			result.setStartLocation(allHeight);
			allHeight += result.getHeight();
		    pageNum ++;
		    result.setPageNumber(pageNum);
			if(creator.stateCode == 0) {
		       result.setTotalPageNumber(pageNum);
			}else {
			   int dsCount = env.engine.communicator.registIndex();
		       result.setTotalPageNumber( -dsCount);
		       vDsCount.addElement(dsCount);
			}
            ((SubReportLayoutManager)layoutManager).setTotalPageNum(pageNum);
            JRVisiableResult subSon = null;
		     Vector childs = jDSSubReport.getChildren();
		     int phH = 0;
		     int pfH = 0;
		     int subBodyH = 0;
		     if(childs != null && childs.size() > 0 ) {
		          for( int i = 0 ; i < childs.size(); i++) {
		              	subSon = (JRVisiableResult)childs.get(i);
		                // Type 514 children stack from the top, type 517 children go below what is
		                // stacked so far, and every other child is placed at the current 514
		                // height. Example: 514 with height 10, another child with height 100, then
		                // 517 with height 20 gives Y 0, 10 and 110, and a total height of 130.
		                // Invisible 514 and 517 children keep their Y and add no height.
		                if(subSon.getObjectType() == 514) {
		                   if(!env.isInvisible((JRObjectTemplate)(subSon.getTemplate()),null)) {
		               		subSon.setY( phH );
		                    phH += subSon.getHeight();
		                   }
		                }else if(subSon.getObjectType() == 517) {
		                   if(!env.isInvisible((JRObjectTemplate)(subSon.getTemplate()),null)) {
		                	subSon.setY( phH + subBodyH + pfH );
		                	pfH += subSon.getHeight();
		                   }
		                }else {
		                	subSon.setY( phH);
		                	subBodyH += subSon.getHeight();
		                }
		                subSon.setX(0);
		          }
		      }
		    jDSSubReport.setHeight(phH + subBodyH + pfH);
		}
	}
    
	 public ExecuteEnv getSubEnv()
	    {
	        return subEnv;
	    }
	 
	 /**
	  * Same effect as clear: the result and the layout manager's current result are dropped.
	  */
	 public void removeSubReportChild() {
		jDSSubReport = null;
	    layoutManager.currentResult = null;
	}

	 }
