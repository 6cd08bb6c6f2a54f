/*
 * Lays out a report body: init loads the group tree and its first record (or a placeholder record
 * when there is none) and queues the flow children, and each doLayout call takes children from
 * that queue, builds a sub creator for each through CreatorFactory, and places the results until
 * space runs out. A call that stops early sets stateCode to 3 and returns the partial result, and
 * the next call resumes from the same queue. Page start, break and end markers open, split and
 * close page contexts. Absolute-position children are loaded into the layout manager's
 * ABSCompManager by initABSManager one page segment at a time, with templatePos marking where the
 * next scan starts. The expected order is constructor, init, then repeated doLayout until
 * stateCode is 0, at which point doLayout calls finish itself.
 */
package jet.rptengine.creator;

import com.mirevo.util.JRLog;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSBody;
import jet.datastream.DSPage;
import jet.datastream.DSTOC;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.formula.FormulaQueue;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFooterPanel;
import jet.report.JetRptObject;
import jet.report.JetRptPageBreaker;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPageStart;
import jet.report.JetRptReportBody;
import jet.reportLogic.objectLogic.paragraphLogic.Paragraph;
import jet.reportset.JetRptReport;
import jet.rptengine.JCommunicator;
import jet.rptengine.fakeObj.FakeDbBufferCursor;
import jet.rptengine.fakeObj.FakeRecordModel;
import jet.rptengine.layoutManager.ABSCompManager;
import jet.rptengine.layoutManager.BasicFlowLayoutManager;
import jet.rptengine.layoutManager.FlowPropertyProcessor;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptengine.layoutManager.ReportBodyLayoutManager;
import jet.rptservice.api.exception.JRScheduleException;
import jet.table.TableCreator;

/**
 * Keeps resumable layout state between doLayout calls: the child queue, the two pending-break
 * flags, the scan position for absolute objects, and the empty-body tracking used for link views.
 */
public class ReportBodyCreator extends ContainerCreator {
    public ReportBodyCreator() {
    }

    /**
     * Wires a ReportBodyLayoutManager as both bodyLayoutManager and the inherited layoutManager,
     * so the casts to ReportBodyLayoutManager elsewhere in this class hold. It also builds the TOC
     * root and hands it to the communicator.
     */
    public ReportBodyCreator(JetRptReportBody temp, ExecuteEnv env) {
        super(temp);
        template = temp;
        this.env = env;

        //customized the layout manager 
        bodyLayoutManager = new ReportBodyLayoutManager(this.env);
        // The back-reference is cleared again in finish.
        bodyLayoutManager.setCreator(this);
        layoutManager = bodyLayoutManager;

        //add page header/footers into the layout queue 
        //and set the footer queue
        setSectionQ_PageHFInBody();
        bodyLayoutManager.setSectionQ(sectionQ);
        // set the current node in DSTOC at beginning
        DSTOC toc_root = new DSTOC();
        // The body's parent is cast to JetRptReport to reach the report-level TOC template, so a
        // body placed under any other parent type would fail here.
        toc_root.setTemplate(((JetRptReport) (temp.getParent())).getTOC());
        toc_root.setTemplateIndex(((JRObjectTemplate) toc_root.getTemplate()).getTemplateIndex());
        // creatorNode may give null, in which case no display value or page is set here and every
        // later page refresh is skipped.
        layoutManager.currentNode = this.env.creatorNode(null, temp);
        if (layoutManager.currentNode != null) {
            String RootLabel = (String) toc_root.getPropertyByName("RootLabel").getObject();
            String label = null;
            // An empty RootLabel, or the literal "NULL", falls back to the body's instance name as
            // the node text.
            if (!RootLabel.equals(""))
                label = (String) toc_root.getPropertyByName("RootLabel").getObject();

            if (label == null || label.equals("NULL"))
                layoutManager.currentNode.setNodeDisplayValue(temp.getInstName());
            else
                layoutManager.currentNode.setNodeDisplayValue(label);

            // The root node starts on page 1; doLayout moves it forward with
            // refreshCurrentPageNode.
            layoutManager.currentNode.setPage(1);
            toc_root.setTOCNode(layoutManager.currentNode);
        }

        //set the tocroot into communicator
        env.engine.communicator.setDSTOC(toc_root);
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, 6300015, new Object[] { this, layoutManager });
        }
    }

    /**
     * Returns null when the body is suppressed or left empty in a link view, and otherwise returns
     * layoutManager.currentResult, which may be partial. stateCode 0 means the whole body is laid
     * out; 3 means the caller must call again to continue.
     */
    public JRVisiableResult doLayout(boolean fromContent) throws UserException, JRScheduleException, DSException, JRStopEngineException {
        // The property value goes through toString and Boolean(String), so only a case-insensitive
        // "true" enables DHTML export.
        boolean viaDHTML = new Boolean(template.getPropertyByName("ExportToDHTML").getObject().toString()).booleanValue();
        // There are two ways to skip the body: suppress-when-empty with no records, or a DHTML run
        // for a body not marked for DHTML export. Both return null with stateCode 0.
        if ((isSuppressEmpty() && env.isNoRecord()) || ((!viaDHTML) && env.getEngine().isDHTML())) {
            setStateCode(0);
            return null;
        }
        // settingFakePage is set inside startFakePageContext, so under layout type 2 the fake page
        // is prepared only on the first call.
        if (((JCommunicator) env.engine.getCommunicator()).getLayoutType() == 2 && !settingFakePage) {
            if (JRLog.isTrace(4))
                JRLog.trace(4, "In LC preview layout, begin to deal with fake page info for top level layout space size!");
            startFakePageContext();
        }
        AbstractCreator subCreator = null;

        FormCreator formCreator = ((JCommunicator) env.engine.getCommunicator()).getFormCreator();
        if (formCreator != null)
            formCreator.init();

        // A pending page end is checked before a pending page break, and only one of them is
        // handled per call. When the handler returns true, the body returns its current result
        // without taking new children, and the TOC node is refreshed with the current page number,
        // not the next one.
        if (_lastPageEndNotFinished) {
            if (dealWithLastPageEnd()) {
                if (layoutManager.currentNode != null) {
                    int page = env.engine.communicator.getPageNum();
                    layoutManager.currentNode.refreshCurrentPageNode(page);
                }
                return layoutManager.currentResult;
            }
            
        } else if (_lastPageBreakNotFinished) {
            if (dealWithLastPageBreak()) {
                if (layoutManager.currentNode != null) {
                    int page = env.engine.communicator.getPageNum();
                    layoutManager.currentNode.refreshCurrentPageNode(page);
                }
                return layoutManager.currentResult;
            }
        }

        // When processChildCreator returns true, no queued child is taken in this call, and the
        // else branch below marks the body as broken.
        if (!((BasicFlowLayoutManager) layoutManager).processChildCreator()) {
            // Each pass takes one child. A continue moves to the next child, while break
            // childLayout skips to the end check below, which either finishes the body or breaks
            // it.
            while (true) {
                childLayout: if (unProcessedChildren.size() > 0) {
                    // if the engine has been stopped, inform the children
                    if (isStopped())
                        informeChildrenStop();

                    // The child leaves the queue before it is laid out, so a child that fails
                    // below is not retried; only a page end can be put back (see further down).
                    JetRptObject child = (JetRptObject) unProcessedChildren.get(0);
                    unProcessedChildren.remove(0);

                    // Page markers are treated as markers only when the layout type is not 2;
                    // under type 2 they fall through to the later branches.
                    if (child instanceof JetRptPageStart && ((JCommunicator) env.engine.getCommunicator()).getLayoutType() != 2) {
                        // The page number on the current page panel is reset before the new
                        // context opens.
                        env.resetPageNumOnCurrentPP();
                        try {
                            startANewPageContext(child);
                            continue;
                        } catch (UserException ue) {
                            env.getRptListener().noteError(Thread.currentThread(), ue, 0, ue.getMessage());
                            if (JRLog.isError(1))
                                JRLog.error(1, ue);
                            continue;
                        }

                    } else if (child instanceof JetRptPageBreaker && ((JCommunicator) env.engine.getCommunicator()).getLayoutType() != 2) {
                        env.resetPageNumOnCurrentPP();
                        // endAPageBreak sets stateCode to 3 whenever layout is not on a logic
                        // page.
                        endAPageBreak(child);
                        // On a physical page, the body returns here so the caller can emit the
                        // page, but only if absolute objects are still pending or children remain;
                        // otherwise the loop carries on.
                        if (!env.isLogicPage() && (!layoutManager.absManager.isFinished() || unProcessedChildren.size() > 0)) { 
                            if (layoutManager.currentNode != null) {
                                int page = env.engine.communicator.getPageNum();
                                layoutManager.currentNode.refreshCurrentPageNode(page);
                            }
                            return layoutManager.currentResult;
                        }
                        continue;
                        
                    } else if (child instanceof JetRptPageEnd && ((JCommunicator) env.engine.getCommunicator()).getLayoutType() != 2) {
                        // The objects after the end of the outermost page, up to the start of the
                        // next page or of a banded object with a page of its own (JDSSectionObjectCreator
                        // starts it where no page is open), have no other page: they go on in this one,
                        // which ends after them.
                        int own = 0;
                        // For example, with a queue of text, chart, page start and exactly one
                        // page context open, own becomes 2. The page end is reinserted at index 2,
                        // the two objects are laid out first, and when the page end comes up again
                        // own is 0 because a page start follows it. A child that is not a
                        // JRObjectTemplate also stops the count.
                        while (!env.isLogicPage() && env.getPageContextSize() == 1 && own < unProcessedChildren.size()
                                && unProcessedChildren.get(own) instanceof JRObjectTemplate && !(unProcessedChildren.get(own) instanceof JetRptPageStart)
                                && !(unProcessedChildren.get(own) instanceof JetRptDataContainer && ((JetRptDataContainer) unProcessedChildren.get(own)).getPage() != null))
                            own++;
                        if (own > 0) {
                            unProcessedChildren.add(own, child);
                            continue;
                        }
                        // Reached only when no following object belongs to this page, or when more
                        // than one page context is open.
                        endAPageContext(child);
                        if (!env.isLogicPage() && (!layoutManager.absManager.isFinished() || unProcessedChildren.size() > 0)) { 
                            if (layoutManager.currentNode != null) {
                                int page = env.engine.communicator.getPageNum();
                                layoutManager.currentNode.refreshCurrentPageNode(page);
                            }
                            return layoutManager.currentResult;
                        }
                        continue;
                        
                    } else if (child instanceof JRObjectTemplate) {
                        JRObjectTemplate childObjTemplate = (JRObjectTemplate) child;
                        // The communicator checks run in this order and each throws UserException:
                        // layout type 2 needs a report flagged as from LC; a template without a
                        // page panel must be from LC; and a template without a page panel must not
                        // use layout type 1. init(layoutManager) runs only when all three checks
                        // pass.
                        subCreator = CreatorFactory.getCreator(childObjTemplate, env);
                        if (((JCommunicator) env.engine.getCommunicator()).isRptFromLc() == false && ((JCommunicator) env.engine.getCommunicator()).getLayoutType() == 2) {
                            if (JRLog.isError(2))
                                JRLog.error(2, "Illeagle template or scheduling info error, if report is not converted from LC, it can not do LC preview layout!");
                            throw new UserException();
                        } else if (((JCommunicator) env.engine.getCommunicator()).isWithPage() == false && ((JCommunicator) env.engine.getCommunicator()).isRptFromLc() == false) {
                            if (JRLog.isError(2))
                                JRLog.error(2, "Illeagle template, if report is not converted from LC, it must be with page panel in template!");
                            throw new UserException();
                        } else if (((JCommunicator) env.engine.getCommunicator()).isWithPage() == false && ((JCommunicator) env.engine.getCommunicator()).getLayoutType() == 1) {
                            if (JRLog.isError(2))
                                JRLog.error(2, "Illeagle template or error scheduling info, if report is without page panel, it should not do normal layout(LayoutRunTimeInfo.COMMON_LAYOUT)!");
                            throw new UserException();
                        } else
                            subCreator.init(layoutManager);
                        
                        // These limits come from initialPageInfo or initialFakePageInfo and stay 0
                        // until one of them has run.
                        subCreator.setPossibleMaxWidth(maxAvailableWidth);
                        subCreator.setPossibleMaxHeight(maxAvailableHeight);

                        boolean hasNoRecord = false;
                        // calculate out the invisibility of the object
                        hasNoRecord = env.isInvisible(childObjTemplate, layoutManager.getCurrentRecord());
                        // Container creators get an explicit rectangle and run inside exception
                        // handling; all other creators go through layoutManager.add with no catch.
                        if (subCreator instanceof ContainerCreator) {
                            int[] positionInfo = new int[4];
                            if (hasNoRecord) {
                                //an invisible object gets unbounded space
                                positionInfo[0] = 0;
                                positionInfo[1] = 0;
                                positionInfo[2] = Integer.MAX_VALUE;
                                positionInfo[3] = Integer.MAX_VALUE;
                            } else {
                                positionInfo = ((BasicFlowLayoutManager) layoutManager).getContainerPosition(childObjTemplate);
                                // A null position means there is no room for the container. The
                                // null result goes to BreakStateProcessor, and control passes to
                                // the end check below.
                                if (positionInfo == null) {
                                    layoutManager.setSonsEmpty(sonsEmpty);
                                    BreakStateProcessor.dealWithBreakedCode(null, subCreator, layoutManager);
                                    break childLayout;
                                }

                                // make sure dataContainer can exceed page height and in the same page when in LC.
                                if (env.isLogicPage()) {
                                    int totalHeight = bodyLayoutManager.absManager.getTotalHeightTillLast();
                                    positionInfo[1] = (totalHeight > positionInfo[1] ? totalHeight : positionInfo[1]);
                                }
                            }
                            subCreator.layoutManager.setAvailableSpace(positionInfo[0], positionInfo[1], positionInfo[2], positionInfo[3]);
                            JRVisiableResult subResult = null;
                            try {
                                subResult = subCreator.doLayout(false);
                                // In link-view tracking, any successful sub layout clears
                                // sonsEmpty, except section and table creators, which clear it
                                // only when their own environment has records.
                                if (linkEmpty && sonsEmpty) {
                                    if (subCreator instanceof JDSSectionObjectCreator || subCreator instanceof TableCreator) {
                                        if (!subCreator.getEnv().isNoRecord()) {
                                            sonsEmpty = false;
                                        }
                                    } else
                                        sonsEmpty = false;
                                }
                            } catch (UserException ue) {
                                // A failing data container aborts the whole body. Any other
                                // container is reported and logged, cleared, removed from the
                                // layout manager if that manager holds it, and skipped.
                                if (child instanceof JetRptDataContainer) {
                                    throw ue;
                                }
                                env.getRptListener().noteError(Thread.currentThread(), ue, 0, ue.getMessage());
                                if (JRLog.isError(2))
                                    JRLog.error(2, ue);

                                subCreator.clear();
                                if (layoutManager.isCreatorHasBeenContained(subCreator))
                                    layoutManager.removeChildCreator(subCreator);
                                continue;
                            } catch (JRScheduleException se) {
                                // Same rule as for UserException: only a data container propagates
                                // the schedule error.
                                if (child instanceof JetRptDataContainer) {
                                    throw se;
                                }
                                env.getRptListener().noteError(Thread.currentThread(), se, 0, se.getMessage());
                                if (JRLog.isError(2))
                                    JRLog.error(2, se);
                                subCreator.clear();
                                if (layoutManager.isCreatorHasBeenContained(subCreator))
                                    layoutManager.removeChildCreator(subCreator);
                                continue;
                            }
                            
                            // In a logic page the running total moves to the bottom of the visible
                            // result, for example y 350 and height 120 give 470. On physical
                            // pages, only a non-null result has its security updated.
                            if (env.isLogicPage()) {
                                // adjust the current page for the object which exceeds page height.
                                if (subResult != null && !hasNoRecord) bodyLayoutManager.absManager.setCurrentTotalHeight((subResult.getY() + subResult.getHeight()));
                            } else if (null != subResult)
                                //update the security of this element
                                env.updateSecurity(subCreator);

                            // When dealWithStateCode returns false, the next child is taken; when
                            // it returns true, control leaves the branch and reaches the end check
                            // below.
                            if (!BreakStateProcessor.dealWithStateCode(hasNoRecord, subResult, subCreator, layoutManager,
                                    fromContent))
                                continue;

                        } else {
                            // Exceptions from non-container creators are not caught here and leave
                            // doLayout.
                            JRVisiableResult subResult = subCreator.doLayout(false);
                            if (linkEmpty && sonsEmpty)
                                if (subCreator instanceof ChartCreator) sonsEmpty = false;
                            // Invisible results, and results whose template object type is
                            // 1048577, are appended directly to the body result without going
                            // through the layout manager's space handling.
                            if (hasNoRecord 
                                    || (subResult != null && subResult.getTemplate().getObjectType() == 1048577)) {
                                layoutManager.currentResult.add(subResult);
                                continue;
                            }

                            // When add reports false the result did not fit, and control goes to
                            // the end check.
                            if (!layoutManager.add(subResult))
                                break childLayout;
                            
                            // In a logic page the result is pushed down to the height used so far,
                            // and the total becomes its bottom edge.
                            if (env.isLogicPage() && (subResult != null)) {
                                // adjust the current page for the object which exceeds page height.
                                int totalHeight = bodyLayoutManager.absManager.getTotalHeightTillLast();
                                if (subResult.getY() < totalHeight) subResult.setY(totalHeight);
                                bodyLayoutManager.absManager.setCurrentTotalHeight((subResult.getY() + subResult.getHeight()));
                            }
                            continue;
                        }

                    } else
                        continue;
                    
                }
                // The body is done only when three things hold together: the queue is empty, the
                // absolute manager is finished, and no child creators are still pending. Only then
                // is stateCode 0 and finish() called; otherwise the body breaks with stateCode 3.
                if (unProcessedChildren.size() <= 0 
                        && layoutManager.absManager.isFinished() && layoutManager.getChildCreatorCount() <= 0) {
                    if (JRLog.isTrace(6))
                        JRLog.trace(6, 6300016);
                    stateCode = 0;
                    finish();
                    break;
                } else {
                    stateCode = 3;
                    ((ReportBodyLayoutManager) layoutManager).breaking(template, false);
                    break;
                }
            }
        } else {
            // processChildCreator returned true, so the body breaks without taking any queued
            // child.
            stateCode = 3;
            ((ReportBodyLayoutManager) layoutManager).breaking(template, false);
        }
        if (layoutManager.currentNode != null) {
            // At the normal exit the TOC node moves to the next page number; for example, on page
            // 4 it is refreshed with 5.
            int page = env.engine.communicator.getPageNum() + 1;
            layoutManager.currentNode.refreshCurrentPageNode(page);
            
        }
        
        // In a link view with an empty body, null is returned so that no body result is emitted.
        if (linkEmpty && sonsEmpty) {
            if (layoutManager.isSonsEmpty()) {
                return null;
            }
        }
        // After a completed body, sonsEmpty is reset to true for any later use.
        if (stateCode == 0) {
            sonsEmpty = true;
            layoutManager.setSonsEmpty(sonsEmpty);
        }
        return layoutManager.currentResult;
    }

    /**
     * When absolute objects are still pending, the pop of the page panel is deferred: the flag
     * makes the next doLayout finish them through dealWithLastPageEnd, which pops the panel then.
     * Otherwise the panel is popped at once. In both cases stateCode becomes 3, except on a logic
     * page once the absolute objects are done.
     */
    protected void endAPageContext(JetRptObject child) throws UserException, DSException, JRStopEngineException, JRScheduleException {
        ((ReportBodyLayoutManager) layoutManager).breaking(template, false);
        // if finished the layout of the body
        // and there are some other elements in the page level to layout,
        // then do layout the page level elements
        if (!layoutManager.absManager.isFinished()) {
            _lastPageEndNotFinished = true;
            stateCode = 3;
        } else {
            // pop out the page panel
            env.popPagePanel();
            if (!env.isLogicPage())
                stateCode = 3;
        }
    }

    /**
     * Works like endAPageContext but never pops a page panel. Once the absolute objects are done,
     * initABSManager loads the absolute objects of the next segment.
     */
    protected void endAPageBreak(JetRptObject child) throws UserException, DSException, JRStopEngineException, JRScheduleException {
        ((ReportBodyLayoutManager) layoutManager).breaking(template, false);
        if (!layoutManager.absManager.isFinished()) {
            _lastPageBreakNotFinished = true;
            stateCode = 3;
        } else {
            if (!env.isLogicPage())
                stateCode = 3;
            initABSManager();
        }
    }

    /**
     * The order matters: the panel is set on the manager, pushed onto env, and the env context is
     * opened before initABSManager scans the new segment.
     */
    protected void startANewPageContext(JetRptObject child) throws UserException, DSException, JRStopEngineException, JRScheduleException {
        JetRptPagePanel tp = ((JetRptPageStart) child).getPagePanel();
        layoutManager.setCuurentPagePanel(tp);
        env.pushPagePanel(tp);
        env.startANewPageContext();
        initABSManager();
    }
    
    /**
     * The flag is set first so doLayout never prepares the fake page twice.
     */
    private void startFakePageContext() throws JRStopEngineException, JRScheduleException, UserException {
        settingFakePage = true;
        initialFakePageInfo();
        initABSManager();
    }
    
    /**
     * Sizes the body from its own template instead of a page panel. For example, a 600 by 800
     * template gives the available space (0, 0, 600, 800) and those limits for sub creators.
     */
    private void initialFakePageInfo() throws JRStopEngineException, JRScheduleException, UserException {
        layoutManager.currentResult = new DSBody();

        // set the template and the index of the current layout result
        layoutManager.currentResult.setTemplate((JRObjectTemplate) template);
        layoutManager.currentResult.setTemplateIndex(((JRObjectTemplate) template).getTemplateIndex());
        
        // Page-level formulas are calculated before formula values are prepared for the new
        // result.
        env.calculatePLFormulaM(layoutManager, template, this);
        env.prepareFormulaValue(this, layoutManager.currentResult, layoutManager.getCurrentRecord());

        ((DSBody) layoutManager.currentResult).setRecID(recordID);

        // The current page becomes the result's parent, and the page's data stream is shared with
        // it when one exists.
        DSPage parent = env.engine.communicator.getCurPage();
        // set the parent page as current page
        layoutManager.currentResult.setParent(parent);
      
        if (parent.getDataStream() != null)
            ((DSBody) layoutManager.currentResult).setDataStream(parent.getDataStream());
        
        // set the height and Y for layoutManager
        int curYPos = 0; 
        
        int maxYPos = template.getHeight().getUnit();
        int maxXPos = template.getWidth().getUnit();
        env.setFakePageSize(maxXPos, maxYPos);
        // A width or height of 0 is rejected with error 300026.
        if (!(maxXPos * maxYPos != 0))
            throw new UserException(300026);
        ((BasicFlowLayoutManager) layoutManager).setAvailableSpace(0, curYPos, maxXPos, (curYPos + maxYPos));
        layoutManager.currentResult.setWidth(maxXPos);
        layoutManager.currentResult.setHeight(maxYPos);
        parent.setAvailableWidth(maxXPos);
        parent.setAvailableHeight(maxYPos);
        
        maxAvailableWidth = maxXPos;
        maxAvailableHeight = maxYPos;
    }

    /**
     * takes the section queue from the formula queue of the template
     */
    private void setSectionQ_PageHFInBody() {
        // sectionQ stays null when the template has no formula queue.
        FormulaQueue fq = env.getFormulaQ(template);
        if (fq != null)
            sectionQ = fq.getSectionQueue();
    }

    /**
     * These are the largest width and height offered to sub creators through setPossibleMaxWidth
     * and setPossibleMaxHeight.
     */
    private int maxAvailableWidth = 0, maxAvailableHeight = 0;
    
    /**
     * On a logic page only the first call builds a body result, while physical pages get a fresh
     * DSBody on every call. With a page panel, the space is the page size minus the visible
     * footers, then narrowed by the page headers; without one, the top page panel's size is used
     * as-is.
     */
    public void initialPageInfo() throws UserException, DSException, JRStopEngineException, JRScheduleException {
        if((env.isLogicPage() && layoutManager.currentResult == null) || (!env.isLogicPage())){
            layoutManager.currentResult = new DSBody();
    
            // set the template and the index of the current layout result
            layoutManager.currentResult.setTemplate((JRObjectTemplate) template);
            layoutManager.currentResult.setTemplateIndex(((JRObjectTemplate) template).getTemplateIndex());
            
            env.calculatePLFormulaM(layoutManager, template, this);
            env.prepareFormulaValue(this, layoutManager.currentResult, layoutManager.getCurrentRecord());
    
            ((DSBody) layoutManager.currentResult).setRecID(recordID);
    
            DSPage parent = env.engine.communicator.getCurPage();
            // set the parent page as current page
            layoutManager.currentResult.setParent(parent);
          
            if (parent.getDataStream() != null)
                ((DSBody) layoutManager.currentResult).setDataStream(parent.getDataStream());
            
            if (layoutManager.currentPagePanel != null) {
                Vector headers = layoutManager.currentPagePanel.getHeaders();
                Vector footers = layoutManager.currentPagePanel.getFooters();
                int[] rectToDeal = new int[4];
                
                rectToDeal[0] = 0;
    
                // set the height and Y for layoutManager
                int curYPos = 0;
    
                int maxYPos = 0;
                int maxXPos = 0;
                // Logic pages have no size limit, so the footer heights are subtracted from
                // Integer.MAX_VALUE.
                if (env.isLogicPage()) {
                    maxYPos = Integer.MAX_VALUE;
                    maxXPos = Integer.MAX_VALUE;
                } else {
                    maxYPos = layoutManager.currentPagePanel.getUnitPageHeight();
                    maxXPos = layoutManager.currentPagePanel.getUnitPageWidth();
                    // A zero page width or height is rejected with error 300025.
                    if (!(maxXPos * maxYPos != 0))
                        throw new UserException(300025);
                }
                // Only footers that are neither invisible nor suppressed take space. For example,
                // a page 1000 high with visible footers of 50 and 30 leaves a bottom of 920. A
                // footer takes the height it is laid out in: grown to the far edge of its lowest
                // object (SectionPanelCreator), so a footer of 0 with a field 40 high takes 40.
                for (int lp = 0; lp < footers.size(); lp++) {
                    JetRptFooterPanel fp = (JetRptFooterPanel) footers.elementAt(lp);
                    if (!fp.bNInvisible && !fp.bNSuppressed) {
                        int fh = fp.iNHeight;
                        for (Object c : fp.getChildren())
                            if (c instanceof JRObjectTemplate && !((JRObjectTemplate) c).bNSuppressed)
                                fh = Math.max(fh, ((JRObjectTemplate) c).iNY + ((JRObjectTemplate) c).iNHeight);
                        maxYPos -= fh;
                    }
                }
                // layoutPageHeaders returns four values that replace this space. Its second to
                // fourth entries also become the body's Y, width and height and the parent page's
                // available size.
                layoutManager.setAvailableSpace(rectToDeal[0], curYPos, maxXPos, maxYPos);
    
                rectToDeal = ((ReportBodyLayoutManager) layoutManager).layoutPageHeaders(template, headers, rectToDeal[0], curYPos, maxXPos, maxYPos);
                ((BasicFlowLayoutManager) layoutManager).setAvailableSpace(rectToDeal[0], rectToDeal[1], rectToDeal[2],
                        rectToDeal[3]);
    
                layoutManager.currentResult.setY(rectToDeal[1]);
                layoutManager.currentResult.setWidth(rectToDeal[2]);
                layoutManager.currentResult.setHeight(rectToDeal[3]);
                parent.setAvailableWidth(rectToDeal[2]);
                parent.setAvailableHeight(rectToDeal[3]);
                
                maxAvailableWidth = rectToDeal[2];
                maxAvailableHeight = rectToDeal[3];
                
            } else {
                // Without a page panel on the layout manager, the body takes the whole top page
                // panel from (0, 0), with no header or footer handling.
                JetRptPagePanel _topPagePanel = env.getTopPagePanel();
                int maxYPos = _topPagePanel.getUnitPageHeight();
                int maxXPos = _topPagePanel.getUnitPageWidth();
                // A zero width or height is rejected with error 300026.
                if (!(maxXPos * maxYPos != 0))
                    throw new UserException(300026);
                ((BasicFlowLayoutManager) layoutManager).setAvailableSpace(0, 0, maxXPos, maxYPos);
                layoutManager.currentResult.setWidth(maxXPos);
                layoutManager.currentResult.setHeight(maxYPos);
                parent.setAvailableWidth(maxXPos);
                parent.setAvailableHeight(maxYPos);
                
                maxAvailableWidth = maxXPos;
                maxAvailableHeight = maxYPos;
            }
            
        }
    }

    /**
     * A schedule error while building the group tree is logged and, if there is a listener,
     * reported; the body then continues as if it had no tree, using a placeholder record.
     */
    public void init() throws JRStopEngineException, JRScheduleException {
        boolean hasNoRecord = true;

        if (JRLog.isTrace(6))
            JRLog.trace(6, 6300017, env.engine);
        Group tree = null;
        try {
            boolean whetherTocach = template.cache.get();
            
            tree = env.getGroupTree(template, whetherTocach, null, null);
            
        } catch (JRScheduleException e) {

            if (JRLog.isError(2))
                JRLog.error(2, e);
            if (env.getRptListener() != null)
                env.getRptListener().noteError(Thread.currentThread(), e, 0, e.getMessage());

        }

        if (tree != null) {
            // When group level values exist, the tree is awaited in full before its no-record
            // state is read.
            if (tree.getGroupModel().getGroupLevelValues() != null)
                tree.waitWholeReady();

            hasNoRecord = tree.isNoRecord();

            try {
                env.engine.setCurrentGroup(tree);

                // The record is created from the tree's buffer, positioned on the first available
                // record, fetched and refreshed before anything reads it.
                JDbBufferCursor dbBuffer = tree.getDbBuffer();
                record = dbBuffer.createRecord();

                tree.peekFirstAvailRecord(record);

                // fetch the first record
                tree.fetchRecord();

                // refresh infomation
                record.refresh(false);

                // remember the record
                if (env.getEngine().isDHTML()) {
                    {
                        try {
                            // The record key joins the group query id and the record position; for
                            // query id q and position 5, it is q_5.
                            recordID = env.getGroupQueryId(template) + "_" + record.getPosition();
                            env.addRecordItemInRecMap(recordID, record);
                        } catch (JRScheduleException e) {

                            if (JRLog.isError(2))
                                JRLog.error(2, e);
                        }
                    }
                }                

                boolean allSortedByServer = tree.getGroupModel().isAllSortByServer();

                env.engine.communicator.setDbBuffer(tree.getDbBuffer(), allSortedByServer);

                env.engine.communicator.addSubRoot(0, tree);
            } catch (DSException e) {
                if (JRLog.isError(2))
                    JRLog.error(2, e);
            }

        } else {
            // With no tree, a placeholder model and cursor supply the record and the data stream,
            // and hasNoRecord stays true.
            FakeRecordModel _model = new FakeRecordModel();
            FakeDbBufferCursor dumyDbBuffer = new FakeDbBufferCursor(_model);
            try {
                record = dumyDbBuffer.createRecord();
            } catch (DSException e) {
                if (JRLog.isError(2))
                    JRLog.error(2, e);
            }
            env.engine.communicator.initDataStream(_model, dumyDbBuffer);
            if (JRLog.isTrace(6))
                JRLog.trace(6, 6300018, record);
        }
        ((ReportBodyLayoutManager) layoutManager).set_groupTree(tree);
        layoutManager.setCurrentRecord(record);

        // The no-record flag is set before formulas run and before initUnProcesedChildren, which
        // reads it.
        env.setNoRecord(hasNoRecord);
        env.calculatePLFormula(layoutManager, template, this);
        env.initialFormulaValueStorage(this, null);

        suppressEmpty = env.isSuppressEmpty(template, record);
        // A new absolute manager is created on every init; it must exist before initABSManager
        // runs.
        layoutManager.absManager = new ABSCompManager((BasicFlowLayoutManager) layoutManager);
        // Link-empty tracking is switched on only for engine type 1 with link-view parameters, and
        // it starts with sonsEmpty true on the layout manager.
        if (env.getEngine().getRptSetEngine().getType() == 1 
                && env.getEngine().hasParamsForLinkRptView()){
            linkEmpty = true;
            layoutManager.setSuppressEmpty(true);
            layoutManager.setSonsEmpty(true);
        }
        initUnProcesedChildren();
        ((BasicFlowLayoutManager) layoutManager).init(template, env);
    }

    /**
     * Suppressed children, children hidden by suppress-if-no-record when there are no records, and
     * children denied by CLS are dropped; dropped data containers still register their posterity
     * info. Absolute children are left to initABSManager, and non-template children are always
     * queued.
     */
    private void initUnProcesedChildren() {
        Vector childs = template.getChildren();
        for (int s = childs.size(), i = 0; i < s; i++) {
            JetRptObject jetObj = (JetRptObject) childs.get(i);
            if (jetObj instanceof JRObjectTemplate) {
                JRObjectTemplate jrObj = (JRObjectTemplate) jetObj;
                if (env.isSuppressed(jrObj, record)
                    || (env.isSuppressIfNoRecord(jrObj, record) && env.isNoRecord())
                    || env.isDenyByCLS(template, jrObj)) {
                    if (jetObj instanceof JetRptDataContainer)
                        env.registerPosterityOverInfo((JetRptDataContainer) jetObj);
                    continue;
                }

                if (FlowPropertyProcessor.isAbsolute(jrObj))
                    continue;
            }
            unProcessedChildren.add(jetObj);
        }  
        env.removeCLSInfo(template);
    }

    /**
     * Left empty, so the body ignores any parent layout manager.
     */
    public void init(LayoutManager manager) throws JRScheduleException, JRStopEngineException {
    }

    /**
     * add the absolute objects up to the next page end or page break into the absolute manager.
     * in LC preview layout, add all remaining objects into abs manager.
     * 
     */
    public void initABSManager() {
        layoutManager.absManager.init();
        int i = 0;
        for (i = templatePos; i < template.getChildren().size(); i++) {
            JetRptObject jetObj = (JetRptObject) template.getChildren().get(i);

            if (jetObj instanceof JRObjectTemplate) {
                JRObjectTemplate jrObj = (JRObjectTemplate) jetObj;
                if (env.isSuppressed(jrObj, record)
                        || (env.isSuppressIfNoRecord(jrObj, record) && env.isNoRecord())
                        || env.isDenyByCLS(template, jrObj)){
                    continue;
                }
                // For a child of object type 262178, its absolute descendants are added as well.
                if (jrObj.getObjectType() == 262178) {
                    ArrayList absoluteSons = layoutManager.absManager.getABSPosterity((Paragraph) jrObj);
                    layoutManager.absManager.add(absoluteSons);
                }
                if (FlowPropertyProcessor.isAbsolute(jrObj)) {
                    // An object that is already queued in the absolute manager is not added twice.
                    if (layoutManager.absManager.getUnProcessedABSComps().contains(jrObj))
                        continue;
                    layoutManager.absManager.add(jrObj);
                }  
            }
            
            if (env.engine.communicator.getLayoutType() != 2
                    && (jetObj instanceof JetRptPageEnd || jetObj instanceof JetRptPageBreaker)) {
                break;
            }
        }
        
        env.removeCLSInfo(template);
        // Points past the marker that stopped the scan, or one past the end of the children.
        templatePos = i + 1;
    }

    public JRObjectTemplate getTemplate() {
        return template;
    }

    /**
     * Clears the back-reference and finishes the layout manager. On a logic page it also grows the
     * page to fit: the body takes the max box size, and the printable and page areas grow by the
     * same amounts. For example, client bounds 500 by 700, a max box of 800 by 1200, a header of
     * 50 and a footer of 30 give a printable area of 800 by 1280, so a 600 by 850 page becomes 900
     * by 1430.
     */
    public void finish() throws JRStopEngineException {      
        bodyLayoutManager.setCreator(null);
        layoutManager.finish();
        
        JRLog.deIndent("report body creator");
        
        
        // dealing with LC report, get maxbox info for whole body space and 
        // set into dsbody node and relative page
        if (env.isLogicPage()) {
            int wh[] = layoutManager.spaceManager.getMaxBox();
            layoutManager.currentResult.setWidth(wh[0]);
            layoutManager.currentResult.setHeight(wh[1]);
            Rectangle pageRect = new Rectangle();
            // Without a page panel the rectangle starts at 0 by 0, so the extensions equal the
            // full new size.
            if (layoutManager.currentPagePanel != null) pageRect = layoutManager.currentPagePanel.getUnitClientBounds();
                
            int oringinalWidth  = pageRect.width;
            int oringinalHeight  = pageRect.height;
            pageRect.width = wh[0];
            pageRect.height = wh[1] + bodyLayoutManager.getPageHeaderWH() + bodyLayoutManager.getPageFooterWH();
            ((JCommunicator) env.engine.getCommunicator()).getCurPage().setPrintableArea(pageRect);
                    // adjust page size with printable area changes
            int widthExtention = pageRect.width - oringinalWidth;
            int heightExtention = pageRect.height - oringinalHeight;
            
            if (layoutManager.currentPagePanel != null) pageRect = layoutManager.currentPagePanel.getUnitBounds(); 
            pageRect.width += widthExtention;
            pageRect.height += heightExtention;
            ((JCommunicator) env.engine.getCommunicator()).getCurPage().setPageArea(pageRect);
        }
    }

    /**
     * Returns true when doLayout should return at once: either absolute objects are still pending
     * (stateCode 3), or they are done and children remain. It returns false only when they are
     * done and the queue is empty; the page panel is popped only once they are done.
     */
    private boolean dealWithLastPageEnd() throws UserException, DSException, JRStopEngineException, JRScheduleException {
        boolean continueRun = false;
        ((ReportBodyLayoutManager) layoutManager).breaking(template, false);
        if (layoutManager.absManager.isFinished()) {
            _lastPageEndNotFinished = false;
            env.popPagePanel();
            if (unProcessedChildren.size() > 0)
                continueRun = true;
        } else {
            stateCode = 3;
            continueRun = true;
        }
        return continueRun;
    }
    
    /**
     * Same contract as dealWithLastPageEnd, except that completion loads the next segment's
     * absolute objects instead of popping a page panel.
     */
    private boolean dealWithLastPageBreak() throws UserException, DSException, JRStopEngineException, JRScheduleException {
        boolean continueRun = false;
        ((ReportBodyLayoutManager) layoutManager).breaking(template, false);
        if (layoutManager.absManager.isFinished()) {
            initABSManager();
            _lastPageBreakNotFinished = false;

            if (unProcessedChildren.size() > 0)
                continueRun = true;
        } else {
            stateCode = 3;
            continueRun = true;
        }
        return continueRun;
    }

    /**
     * Set when a page end is met while absolute objects are pending; the next doLayout finishes
     * the page before taking children.
     */
    protected boolean _lastPageEndNotFinished = false;

    /**
     * settingFakePage is true once the fake page exists. sonsEmpty stays true until a sub layout
     * produces content, and it is tracked only when linkEmpty is set in init.
     */
    private boolean linkEmpty = false, sonsEmpty = true,  settingFakePage = false;

    private ReportBodyLayoutManager bodyLayoutManager = null;
    
    /**
     * Stays empty unless init runs for a DHTML engine.
     */
    protected String recordID = new String("");
    
    protected int pageCount = 0;
    
    /**
     * Set when a page break is met while absolute objects are pending.
     */
    protected boolean _lastPageBreakNotFinished = false;

    protected JetRptReportBody template;

    /**
     * Index into the template's children where the next initABSManager scan begins.
     */
    private int templatePos = 0;

    /**
     * Passed to the body layout manager in the constructor.
     */
    private Hashtable sectionQ = null;
    
    /**
     * Filled in init from env.isSuppressEmpty and read by doLayout to skip the body.
     */
    boolean suppressEmpty = false;

    /**
     * The group tree's current record, or a placeholder record when there is no tree.
     */
    public JRecord record;

    public boolean isSuppressEmpty() {
        return suppressEmpty;
    }

    public void setSuppressEmpty(boolean value) {
        suppressEmpty = value;
    }

    public int getTemplatePos() {
        return templatePos;
    }

    public void setTemplatePos(int value) {
        templatePos = value;
    }
}
