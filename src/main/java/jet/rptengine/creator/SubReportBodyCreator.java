/*
 * Lays out the body of a sub-report, filling a DSSubBody result from the body template's children
 * and returning it across as many doLayout calls as the page breaks require. init binds the
 * creator to the parent layout manager, gets a group tree from env (or a fake record when none is
 * available), moves the record to the first available row and queues the flowing children;
 * initABSManager registers the absolutely positioned children of one template segment. doLayout
 * takes children from the queue, hands each object template to a creator from CreatorFactory, and
 * sets stateCode to 3 while output remains or 0 once the body is done. Fields carry state between
 * calls: templatePos, the unfinished page-end and page-break flags, sonsEmpty for empty
 * suppression, and the DSSubBody kept in currentComp for continuation.
 */
package jet.rptengine.creator;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JParallelDbBuffer;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSContainer;
import jet.datastream.DSSubBody;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.report.JRObjectTemplate;
import jet.report.JetRptObject;
import jet.report.JetRptPageBreaker;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPageStart;
import jet.report.JetRptReportBody;
import jet.reportLogic.objectLogic.paragraphLogic.Paragraph;
import jet.rptengine.fakeObj.FakeDbBufferCursor;
import jet.rptengine.fakeObj.FakeRecordModel;
import jet.rptengine.layoutManager.BasicFlowLayoutManager;
import jet.rptengine.layoutManager.FlowPropertyProcessor;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptengine.layoutManager.SubReportBodyLayoutManager;
import jet.rptservice.api.exception.JRScheduleException;
import jet.table.TableCreator;
import jet.util.IntVector;

/**
 *	a sub Report Body Creator, just a little different from the
 *	main Report body creator
 *
 */
public class SubReportBodyCreator extends ReportBodyCreator {

    /**
     * Body template being laid out; the constructor stores the same object as template.
     */
    private JetRptReportBody rpt;
    /**
     * Layout manager of the parent, set by init; doLayout reads its current record and TOC node,
     * so init must run before doLayout.
     */
    private LayoutManager parentLayoutManager;
    /**
     * Result being filled by the current doLayout call; set to null when a prepare-mode call
     * breaks or when empty suppression drops the body.
     */
    private DSSubBody dSSubBody;

    /**
     * Set when layoutManager.add rejects a child result; the old Y saved at the end of doLayout
     * then adds the flow position to the height stored at that rejection.
     */
    private boolean simpleBreak = false;
    /**
     * Stays true under suppressEmpty while no child has produced content; reset to true when the
     * body finishes.
     */
    private boolean sonsEmpty = true;

    /**
     * Same object as layoutManager, held with its concrete type for the sub-report specific calls.
     */
    private SubReportBodyLayoutManager subReportBodyLayoutManager;

    private IntVector vDsCount = null;

    /**
     * Data-section and table children whose creator returned null; an entry is removed once its
     * creator returns a result. Created in init and shared with the layout manager.
     */
    private Vector vDataContainer = null;

    /**
     * Group tree from env for this body; when it is null, init uses a fake record instead. Cleared
     * when the body finishes.
     */
    private Group groupTree;

    /**
     * Set through setVPPS; endAPageContext removes its first element at each page end.
     */
    private Vector vPPS = null;

    /**
     * Index under which init registers the group tree as a sub-root with the communicator; -1
     * until setSubIdx is called.
     */
    private int subIdx = -1;

    /**
     * Index in the template's children where the next initABSManager scan starts; it moves past
     * each page end or breaker that a scan stops at.
     */
    private int templatePos = 0;

    /**
     * Uses the body template as template and a fresh SubReportBodyLayoutManager as layoutManager,
     * so layout state is private to this creator.
     */
    public SubReportBodyCreator(JetRptReportBody rpt, ExecuteEnv env){
        this.rpt = rpt;
        this.env = env;
        this.template = rpt;
        subReportBodyLayoutManager = new SubReportBodyLayoutManager(env);
        this.layoutManager = subReportBodyLayoutManager;
    }

    /**
     * Fills one slice of the body and returns it. It first finishes a page end or breaker left
     * pending, then lays out queued children until one breaks or the queue empties. stateCode 3
     * means the caller must call again, and 0 means the body is done. The return is null when
     * prepare mode breaks, or when suppression drops an empty body.
     */
    public JRVisiableResult doLayout(boolean bPrepare) throws 
    UserException, JRScheduleException, DSException, JRStopEngineException{
        simpleBreak = false;
        AbstractCreator creator = null;
        // Either a new result, or the one kept in currentComp by the previous break.
        dSSubBody = CreateSubReportBody(bPrepare);

        layoutManager.currentResult = dSSubBody;
        layoutManager.currentResult.setTemplate(template);
		layoutManager.currentResult.setTemplateIndex(template.getTemplateIndex());
        layoutManager.currentResult.setWidth(layoutManager.spaceManager.getContainerWidth());
        
	        layoutManager.absManager.setIterateLastTime(isIterateLastTime());
	        
	        // A page end left unfinished last time: its absolute components must be finished
	        // before any new child is laid out; if they still are not done, the same slice is
	        // returned with stateCode 3.
	        if(_lastPageEndNotFinished){ 
	    		layoutManager.breaking(false);
	    		if(!layoutManager.absManager.isFinished()){
	    			stateCode = 3;
	    			changeColumnNullValue(dSSubBody);
	    			return  layoutManager.currentResult;
	    		}
	    		_lastPageEndNotFinished = false;// end Page is finished;
	    		// Page end done but children remain, so this slice ends here and the rest goes to
	    		// the next call.
	    		if(unProcessedChildren.size() > 0){
		    		changeColumnNullValue(dSSubBody);
		    		return layoutManager.currentResult;
	    		}
	        }else if(_lastPageBreakNotFinished){
	    		layoutManager.breaking(false);
	    		if(!layoutManager.absManager.isFinished()){
	    			stateCode = 3;
	    			changeColumnNullValue(dSSubBody);
	    			return  layoutManager.currentResult;
	    		}
	    		initABSManager();
	    		_lastPageBreakNotFinished = false;// lastPageBreak is finished;
	    		if(unProcessedChildren.size() > 0){
		    		changeColumnNullValue(dSSubBody);
		    		return  layoutManager.currentResult;
	    		}
	        }
	    	
	
	        try{
	            // Queued children are laid out only when processChildCreator returns false;
	            // otherwise the else branch marks the body as breaking at once.
	            if(!((BasicFlowLayoutManager)layoutManager).processChildCreator()){
	                JRVisiableResult temp = null;
	                
	                while(unProcessedChildren.size() > 0){
	                	// A stop request is passed to the child creators; the loop itself keeps
	                	// running.
	                	if(isStopped()) {
	            			informeChildrenStop();
	            		}
	                	
	                    JetRptObject child = (JetRptObject)unProcessedChildren.get(0);
	
	                    // The child leaves the queue before layout, so it is never taken from the
	                    // queue twice.
	                    unProcessedChildren.remove(0);
	                    
	                    // A page start opens a new segment, so its absolute objects are
	                    // registered.
	                    if(child instanceof JetRptPageStart){
	                    	initABSManager();
	                        continue;
	                    }
	                    
	                    // Outside logic-page mode a breaker ends this slice; if absolute
	                    // components remain, the flag makes the next call finish them first.
	                    if(!env.isLogicPage() && child instanceof JetRptPageBreaker){
	        				layoutManager.breaking(false);
	        					if(!layoutManager.absManager.isFinished()){
	        						_lastPageBreakNotFinished = true;
	        					}else
	        						initABSManager();
	        					changeColumnNullValue(dSSubBody);
	        					return  layoutManager.currentResult;
	        			}
	                    
	                    if(!env.isLogicPage() && child instanceof JetRptPageEnd){	            
	            			endAPageContext(child, bPrepare);
	            			
	            			// The page end is skipped only when every absolute component is done
	            			// and nothing is queued; otherwise the slice ends here.
	            			if(layoutManager.absManager.isFinished() && unProcessedChildren.size() <= 0 )
	            			    continue;
	            			
	            			// In prepare mode the result is kept as currentComp and null is
	            			// returned.
	            			if(bPrepare){
	                            layoutManager.currentComp = layoutManager.currentResult;
	                            layoutManager.absManager.init();
	                            return null;
	                        }
	                        changeColumnNullValue(dSSubBody);
	                        return layoutManager.currentResult;
	                    }
	                    
	                    if(child instanceof JRObjectTemplate){
	                         creator = CreatorFactory.getCreator((JRObjectTemplate)child, env);
	                         creator.init(layoutManager);
	                        if(creator instanceof ContainerCreator){
	    	                    // Container creators get the rectangle from getContainerPosition;
	    	                    // null means there is no room, so the break state is recorded and
	    	                    // the loop stops.
	    	                    int[] rect = ((BasicFlowLayoutManager)layoutManager).getContainerPosition((JRObjectTemplate)child);
	    	                    if(rect == null){
	    	                        subReportBodyLayoutManager.setSonsEmpty(sonsEmpty);
	    	                        BreakStateProcessor.dealWithBreakedCode(null, creator, layoutManager);
	    	                        break;
	    	                    }else{
	    	                        creator.layoutManager.setAvailableSpace(rect[0],rect[1],rect[2],rect[3]);
	    	                        temp = null;
	    	                        try{
	    	                            creator.setIterateLastTime(this.isIterateLastTime());
	    	                            temp = creator.doLayout(bPrepare);
	    	                            // For empty suppression, data sections and tables count as
	    	                            // content only when env has records; any other container
	    	                            // always counts.
	    	                            if(suppressEmpty && sonsEmpty){
	                                        if(creator instanceof JDSSectionObjectCreator
	                                                || creator instanceof TableCreator){
	                                            if(!creator.env.isNoRecord()){
	                                                 sonsEmpty = false;	
	                                            }
	                                        }
	                                        else
	                                            sonsEmpty = false;
	    	                            }
	    	                             // Data sections and tables that return null are tracked
	    	                             // in vDataContainer until a later call returns a result.
	    	                             if(creator instanceof JDSSectionObjectCreator 
	    	                                    || creator instanceof TableCreator){
	                                        if(temp == null){
	                                            vDataContainer.addElement(child);
	                                        }
	                                        else{
	                                            vDataContainer.removeElement(child);
	                                        }
	                                    }
	    	                        }catch(UserException e){
	    	                            // A failing child is reported and logged, and its creator
	    	                            // is removed from the layout manager so it is not resumed;
	    	                            // temp stays null.
	    	                            env.getRptListener().noteError(Thread.currentThread(), e, 0, e.getMessage());
	    	                            if (JRLog.isError(1)) JRLog.error(1, e);
	    	                            if(layoutManager.isCreatorHasBeenContained(creator)){
	    	                                layoutManager.removeChildCreator(creator);
	    	                            }
	    	                        }
	    	                     
	
	                                
	    	                        // dealWithStateCode decides from the child's result whether
	    	                        // this child's break stops the loop.
	    	                        if(BreakStateProcessor.dealWithStateCode(temp,creator, layoutManager, bPrepare))
	    	                            break;
	    	                    }

	                        }else{
	                            temp = null;
	                            try{
	                            	
	                                // Non-container children: only a chart clears sonsEmpty.
	                                temp = creator.doLayout(bPrepare);
	                                if(suppressEmpty && sonsEmpty){
	                                     if(creator instanceof ChartCreator){
	                                    sonsEmpty = false ;                                 
	                                     }
	                                }
	                            }catch(UserException e){
	                                env.getRptListener().noteError(Thread.currentThread(), e, 0, e.getMessage());
	                                if (JRLog.isError(1)) JRLog.error(1, e);
	                                if(layoutManager.isCreatorHasBeenContained(creator)){
	                                    layoutManager.removeChildCreator(creator);
	                                }
	                            }
	                            // A result that does not fit ends the slice; its height is saved
	                            // as old Y and simpleBreak makes the prepare path below add the
	                            // flow position to it.
	                            if(!layoutManager.add(temp)){
	                                subReportBodyLayoutManager.setOldY(temp.getHeight());
	                                simpleBreak = true;
	                                break;
	                            }
	                        }
	                    }
	                }
	                
	                // Output remains when children are queued, absolute components are pending or
	                // child creators are still active; then stateCode is 3, otherwise 0 and the
	                // layout is finished.
	                if(unProcessedChildren.size() > 0 ||
	                        !layoutManager.absManager.isFinished() ||
	                        layoutManager.getChildCreatorCount() > 0){
	                    stateCode =  3;
	                    layoutManager.breaking(bPrepare);
	                }else{
	                    stateCode = 0;
	                    layoutManager.finish();
	                }
	                
	            }else{
	                stateCode =  3;
	                layoutManager.breaking(bPrepare);
	            }
	        }catch(JRScheduleException e){
	            // A schedule or user exception ends the body: stateCode 0 after reporting and
	            // logging.
	            stateCode = 0;
	            if(env.getRptListener() != null)
	                env.getRptListener().noteError(Thread.currentThread(), e, 0, e.getMessage());
	            if (JRLog.isError(2)) JRLog.error(2, e);
	        }catch(UserException e){
	            stateCode = 0;
	            
	            if(env.getRptListener() != null)
	                env.getRptListener().noteError(Thread.currentThread(), e, 0, e.getMessage());
	            if (JRLog.isError(2)) JRLog.error(2, e);
	        }
	        
	        // Prepare-mode break: save the old Y and keep the result for continuation. Example:
	        // simpleBreak with stored height 40 and flow position 300 gives old Y 340; without
	        // simpleBreak it is 300.
	        if(bPrepare && stateCode == 3){
	            
	            if(simpleBreak){
	                subReportBodyLayoutManager.setOldY(layoutManager.spaceManager.getFlowPosition() +
	                                             subReportBodyLayoutManager.getOldY());
	            }else{
	                subReportBodyLayoutManager.setOldY(layoutManager.spaceManager.getFlowPosition());
	            }
	            
	            layoutManager.currentComp = layoutManager.currentResult;
	            layoutManager.absManager.init();
	            dSSubBody = null;
	        }
	        
	        
	        // With a result, its TOC node is filled from the parent's current record and attached
	        // to the parent's node; after a prepare break the pending node's page is advanced by
	        // one instead.
	        if((dSSubBody != null)){
		        env.setTOCNodeInfo(layoutManager, dSSubBody, parentLayoutManager.getCurrentRecord());
		        env.dealWithFormulaCTOC(layoutManager.currentNode, dSSubBody, parentLayoutManager.getCurrentRecord());
		        if(layoutManager.currentNode != null && dSSubBody != null) {
		        	TOCNodeCreator.setTOCNodeProperties(dSSubBody, -1, layoutManager.currentNode, (JRecord)currentRecord);
		        	if(parentLayoutManager.currentNode != null )
		        		parentLayoutManager.currentNode.add(layoutManager.currentNode);
		        }
	        }else if(layoutManager.currentNode != null && stateCode == 3){
	        	layoutManager.currentNode.setPage( layoutManager.currentNode.getPage() + 1);
		    }

	        // Under suppressEmpty the body is dropped when no child produced content and
	        // noDataComp finds none of the checked child types.
	        if( dSSubBody != null ) {
	        	if(suppressEmpty && sonsEmpty && subReportBodyLayoutManager.isSonsEmpty() && 
	        			noDataComp(dSSubBody)) {
	        		dSSubBody = null;
	        	}
	        }
	        
	        // make a Hashtable and reflect to all CTOCE.
	        changeColumnNullValue(dSSubBody);

        if (JRLog.isTrace(6)) JRLog.trace(6, 6300068);

        // On finish, the height is the second element of the space manager's max box, and the
        // per-run state is reset so the creator can run the body again.
        if (stateCode == 0) {
            if (dSSubBody != null)
            	dSSubBody.setHeight(subReportBodyLayoutManager.spaceManager.getMaxBox()[1]);
            
            if (JRLog.isTrace(6)) JRLog.trace(6, 6300067);
            sonsEmpty = true;
            subReportBodyLayoutManager.setSonsEmpty(sonsEmpty);
            currentRecord = null;
            groupTree = null;
            fNames = null;
        }
        return dSSubBody;
    }

	/**
	 * Takes each cell of the current record, clones both the value and its column descriptor, and
	 * keys the clone by column name ("null" when the name is missing); a later column with the
	 * same name overwrites an earlier one. The table is set on the result; a null result does
	 * nothing.
	 */
	private void changeColumnNullValue(DSSubBody dsSubBody) {
		if (dsSubBody == null)
			return;
		
		JRecord bodyRec = record;
		int size = bodyRec.columnCount();
		Hashtable dd = new Hashtable();
		for (int i = 0; i < size ; i++) {
			DbValue v  = bodyRec.getCell(i);
			String key = v.getColDesc().getColName();
			
			if (key == null) {
				key = "null";
			}
			DbValue nv = (DbValue)v.clone();
			nv.setColDesc((jet.connect.DbColDesc)nv.getColDesc().clone());
			dd.put(key,nv);
		}
		dsSubBody.setAllCompLevelValues(dd);
	}

    /**
     * Starts a new result on the first call or in prepare mode; otherwise it continues the result
     * kept in currentComp by the last break, restores the saved space, and clears currentComp so
     * the result is taken only once.
     */
    private DSSubBody CreateSubReportBody(boolean bPrepare){
        if(layoutManager.currentComp == null || bPrepare){
        	dSSubBody = new DSSubBody();
        }else{
        	dSSubBody = (DSSubBody)layoutManager.currentComp;
        	subReportBodyLayoutManager.applyOldSpace();
            layoutManager.currentComp = null;
        }
        return dSSubBody;
    }

    /**
     * Must run before doLayout: it sets the parent manager, gets the group tree, builds and
     * positions the record, computes page-level formulas and queues the flowing children.
     */
    public void init(LayoutManager parentManager)
    throws JRStopEngineException, JRScheduleException{
        if (JRLog.isTrace(6)) JRLog.trace(6, 6300069);
        this.parentLayoutManager = parentManager;
        vDataContainer = new Vector();
        subReportBodyLayoutManager.setSuppressEmpty(this.suppressEmpty);
        subReportBodyLayoutManager.setVDataContainer(vDataContainer);
        if(suppressEmpty)
            subReportBodyLayoutManager.setSonsEmpty(sonsEmpty);

        boolean isNoRecord = true;
        try {
        	boolean bCache = rpt.cache.get();
        	// A failed lookup is only reported, which leaves groupTree null and leads to the
        	// fake-record path below.
        	groupTree = env.getGroupTree(rpt,bCache,null, parentLayoutManager);
        } catch (JRScheduleException e1) {
            if (JRLog.isError(2)) JRLog.error(2, e1);
            if(env.getRptListener() != null)
                env.getRptListener().noteError(Thread.currentThread(), e1, 0, e1.getMessage());
        }
        
    	env.createTOCNode(parentLayoutManager, layoutManager, rpt);
        subReportBodyLayoutManager.set_groupTree(groupTree);

        if (groupTree != null) {
        	// Waits for the tree to be complete only when group level values exist.
        	if (groupTree.getGroupModel().getGroupLevelValues() != null)
        		groupTree.waitWholeReady();
            try {
                isNoRecord = groupTree.isNoRecord();

                boolean bSortByServer = groupTree.getGroupModel().isAllSortByServer();
                env.engine.communicator.
                setDbBuffer(groupTree.getDbBuffer(), bSortByServer,groupTree.getParaDbBuffer());
                env.engine.communicator.addSubRoot(subIdx, groupTree);

                // The record comes from the plain buffer when there is one, otherwise from the
                // parallel buffer's current branch.
                if(groupTree.getDbBuffer() != null){
                	JDbBufferCursor dbBuffer = groupTree.getDbBuffer();
                    record = dbBuffer.createRecord();
                }else{
                	JParallelDbBuffer dbBuffer = groupTree.getParaDbBuffer();
                	record = dbBuffer.createRecord(dbBuffer.getCurrentBranceIndex());
                }

                // Puts the record on the first available row before anything reads it.
                groupTree.peekFirstAvailRecord(record);
                record.refresh(false);
                if (env.engine.isDHTML()) { // for interactive
                    try {
                        int groupQueryId = env.getGroupQueryId(rpt);
                        // Example: query id 3 and position 0 give "3_0".
                        recordID = groupQueryId + "_" + record.getPosition();
                    } catch (JRScheduleException e) {
                        if (JRLog.isError(2)) JRLog.error(2, e);
                    }
                }
            } catch (DSException e) {
                if (JRLog.isError(2)) JRLog.error(2, e);
            }
        } else {
        	// No group tree: a fake model and cursor give a record and initialise the data stream;
        	// isNoRecord stays true.
        	FakeRecordModel recordModel = new FakeRecordModel();
        	FakeDbBufferCursor dumyDbBuffer = new FakeDbBufferCursor(recordModel);

        	try {
        	    record = dumyDbBuffer.createRecord();
        	} catch (DSException e) {
        	    if (JRLog.isError(2)) JRLog.error(2, e);
        	}
        	if (JRLog.isTrace(6)) JRLog.trace(6, 6300021, record);
        	env.engine.communicator.initDataStream(recordModel, dumyDbBuffer);
        }
        
          layoutManager.setCurrentRecord(record);
        // True unless the group tree reported records.
        env.setNoRecord(isNoRecord);
        subReportBodyLayoutManager.setRecord(record);
        
        try {
            // Runs after the record is set on both layout managers; a failure is reported and
            // layout continues.
            env.calculatePLFormula(subReportBodyLayoutManager, rpt, this);
        } catch (JRScheduleException e) {
            if (JRLog.isError(2)) JRLog.error(2, e);
            if(env.getRptListener() != null)
                env.getRptListener().noteError(Thread.currentThread(), e, 0, e.getMessage());
        }
  	  	env.initialFormulaValueStorage(this, null);
  	  	
          // Queues children in template order, leaving out suppressed ones, ones hidden when there
          // are no records, ones denied by CLS, and absolute ones (initABSManager handles those).
          // Non-template objects such as page starts, ends and breakers are always queued.
          for(int i = 0; i < template.getChildren().size(); i++){
          	JetRptObject jetObj = (JetRptObject)template.getChildren().get(i);
          	if(jetObj instanceof JRObjectTemplate){
                        JRObjectTemplate jrObj = (JRObjectTemplate)jetObj;
                        
                        if(env.isSuppressed(jrObj, record))
          				  continue;
                        if(env.isSuppressIfNoRecord(jrObj, record) && env.isNoRecord())
                          continue;
                        
                        if(env.isDenyByCLS(template, jrObj))
                          continue;

                      	if(FlowPropertyProcessor.isAbsolute(jrObj))
                      		continue;            
                      	else
        	            unProcessedChildren.add(jetObj);
          	}
          	else{
          		unProcessedChildren.add(jetObj);
          	}
              
          }
    }
    
    /**
     * Registers absolute children from templatePos up to and including the next page end or
     * breaker. Example: children A, B, PageEnd, C with templatePos 0 scan indices 0 to 2, stop at
     * the page end and set templatePos to 3, so the next call starts at C. If no stop is found, i
     * ends at the child count.
     */
    public void initABSManager(){
    	layoutManager.absManager.init();
    	int i;
        for(i = templatePos; i < template.getChildren().size() ; i++){
            JetRptObject jetObj = (JetRptObject)template.getChildren().get(i);
            if(jetObj instanceof JRObjectTemplate){
                JRObjectTemplate jrObj = (JRObjectTemplate)jetObj;
                
                if(env.isSuppressed(jrObj, record))
                    continue;
                
                if(env.isSuppressIfNoRecord(jrObj, record) && env.isNoRecord())
                    continue;
                
		    	if(env.isDenyByCLS(template, jrObj))
                    continue;
		    	
		    	// paragraph: register its absolutely positioned descendants
		    	if(jrObj.getObjectType() == 262178){
		            ArrayList absoluteSons = layoutManager.absManager.getABSPosterity((Paragraph)jrObj);
		            layoutManager.absManager.add(absoluteSons);
		        }
		    	
		    	// An absolute object already waiting in the manager is not added twice.
		    	if(FlowPropertyProcessor.isAbsolute(jrObj) &&
		    			!layoutManager.absManager.getUnProcessedABSComps().contains(jrObj)){
		    		layoutManager.absManager.add(jrObj);
		    	}
		    }
            if( jetObj instanceof JetRptPageEnd || jetObj instanceof JetRptPageBreaker )
				break;
        }
        // CLS information for the template is cleared once the scan is done.
        env.removeCLSInfo(template);
        templatePos = i + 1;
    }
    
     /**
      * Breaks the page, removes the first vPPS entry and sets stateCode to 3. When absolute
      * components remain, the flag makes the next doLayout finish them before laying out more
      * children.
      */
     protected void endAPageContext(JetRptObject child, boolean bPrepare) throws UserException, DSException, JRStopEngineException, JRScheduleException{
        layoutManager.breaking(bPrepare);
         vPPS.remove(0);
        if(!layoutManager.absManager.isFinished()){
            _lastPageEndNotFinished = true;
            stateCode = 3;
        }else{
            stateCode = 3;
        }
    }

    /**
     * Returns false at the first top-level child of type 71, a type-34 container with children, or
     * a container in which hasDataComp finds such a child; true for a null or empty body.
     */
    private boolean noDataComp(DSSubBody subBody) {
    	Vector children = null;
    	JRObjectResult child = null;
    	if(subBody != null) {
    		children = subBody.getChildren();
    		for(int i=0; i< children.size(); i++){
    			child = (JRObjectResult)children.get(i);
    			if(child.getObjectType() == 71){
    				return false;
    			}
    			
    			if(child.getObjectType() ==  34){
    				DSContainer dc = (DSContainer)child;
    				if(dc.getChildren() != null && dc.getChildren().size() > 0)
    					return false;
    			}

    			if(children.get(i) instanceof DSContainer)
    				if(hasDataComp((DSContainer)children.get(i)) == true) {
    					return false;
    				}
    		}
    	}
    	return true;
    }
    
    /**
     * Searches depth first and returns true at the first descendant of type 71, 34 or 45.
     */
    private boolean hasDataComp(DSContainer container) {
    	Vector children = null;
    	children = container.getChildren();
    	JRObjectResult child = null;
    	for(int i=0; i<children.size(); i++) {
    		child = (JRObjectResult)children.get(i);
    		if(child.getObjectType() == 71 ||
    				child.getObjectType() ==  34 ||
    				child.getObjectType() == 45) {
    			return true;
    		}
    		if(child instanceof DSContainer)
    			if(hasDataComp((DSContainer)children.get(i)) == true) {
    				return true;
    			}
    	}
    	return false;
    }
    
    /**
     * Same list the layout manager receives in init.
     */
    public Vector getVDataContainer(){
        return vDataContainer;
    }
    
    /**
     * endAPageContext removes entries from this list, so it must be set before a page end is laid
     * out.
     */
    public void setVPPS(Vector vpps){
        vPPS = vpps;
    }
    
    /**
     * Clears the layout manager's current result.
     */
    public void removeSubReportChild(){
        layoutManager.currentResult = null;
    }
    
    /**
     * Passes the flag to the body's layout manager.
     */
    public void setEmbeded(boolean embeded){
        subReportBodyLayoutManager.setEmbeded(embeded);
    }
    
    /**
     * Index used when init registers the group tree with the communicator.
     */
    public int getSubIdx() {
		return subIdx;
	}

	/**
	 * Must be called before init for the group tree to be registered under this index.
	 */
	public void setSubIdx(int subIdx) {
		this.subIdx = subIdx;
	}  
}
