/*
 * Searches the rendered pages of one report for objects that match a Search condition, or that
 * share the current target's template instance name, and moves a cursor forward or backward
 * through them. The public find(Communicator, Search, int) first tries to step to a neighbour in
 * the current page's match list. Failing that, it scans page by page in the search direction
 * through the private find(Communicator, int). It wraps once around the report, using finishedObj
 * to tell a first arrival at the end from a repeated one. All methods share targets (the matches
 * on page targetPageNum), targetObj and finishedObj. Pages are fetched from the DHTMLRptSheet
 * looked up by the session, report-set and report ids.
 */
package jet.web.dhtml;

import java.util.List;
import java.util.Vector;

import jet.JDException;
import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.datastream.CTGridInfo;
import jet.datastream.Communicator;
import jet.datastream.DSAreaDBField;
import jet.datastream.DSAreaLabel;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSFieldTemplate;
import jet.datastream.DSMapTextField;
import jet.datastream.DSPage;
import jet.datastream.DSParagraphText;
import jet.datastream.JRObjectResult;
import jet.report.JetRptDBField;
import jet.report.JetRptSystemField;

/**
 * Searches the pages of one report result for matching objects and keeps
 * track of the current found object and its page.
 */
public class Find {
    /**
     * Only stored and returned by its accessors here; the search methods do not read it.
     */
    private boolean isHighLightAll = false;
    /**
     * the found objects of the current page
     */
    Vector targets = new Vector();

    /**
     * the current object which was found
     */
    JRObjectResult targetObj = null;

    /**
     * the page number of current found object
     */
    int targetPageNum = 0;

    /**
     * Conditions of the last text search. They are stored by the public search method and read by
     * findLeaf, the numeric matchers and getText, so findLeaf must not run before it is set.
     */
    Search sInfo;
    /**
     * the found object at which the search last reached the end of the report;
     * reaching the end again with the same object makes the search fail
     */
    JRObjectResult finishedObj = null;
    public int after_search_action = -1;
    //Results of a search.
    public static final int SUSSES = 1;
    public static final int FAIL = 2;
    public static final int FINISHED = 3;
    public static final int INVALID = 4;
    
    //the report this search belongs to
    private String rptId  = null;
    private String rptSetId = null;
    private String sessionId = null; 
	
    /**
     * Keeps only the ids; every page fetch looks the report sheet up again through DHTMLService
     * with these three values.
     */
    Find(String sessionId, String rptSetId,String rptId){
    	this.rptId = rptId;
    	this.rptSetId = rptSetId;
    	this.sessionId = sessionId; 
    }
    /**
     * initial the variable
     */
    public void reset() {
        // Leaves sInfo and finishedObj untouched, so a later wrap check still compares against the
        // old finishedObj.
        targetObj = null;
        targets.clear();
        targetPageNum = 0;
    }

    /**
     * sets the current found object
     */
    public void setTarget(JRObjectResult target) {
        targetObj = target;
    }

    /**
     * sets the page number of the current found object
     */
    public void setTargetPageNum(int pageNum) {
        targetPageNum = pageNum;
    }

    /**
     * look for the string in the current found object
     */
    public boolean isFind( String value ){
        // Compares the whole text case-sensitively; false when there is no target or getText
        // yields null for its type.
        String tValue = getText( targetObj );
        return tValue != null && tValue.equals(value);
    }

    /**
     * if some parameters will change(for example: the show data will change.), then the original found objects
     * need to be searched again.
     */
    public boolean resetCursor(Communicator jc, int pageNum) {
        boolean ret = false;
        if (targetObj == null)
            return ret;
        // Rebuilds the list for pageNum by targetObj's instance name; targetPageNum itself is not
        // changed.
        targets.clear();
        findField(jc, pageNum);
        for (int i = 0; i < targets.size(); i++) {
            JRObjectResult obj = (JRObjectResult) targets.get(i);
            // Matches by toString rather than identity, so targetObj can be re-pointed at a
            // freshly fetched object with the same string form; if none matches, targetObj stays
            // the old object and false is returned.
            if (targetObj.toString().equals(obj.toString())) {
                targetObj = obj;
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * moves to the previous or next object with the same instance name as the current found object
     */
    public int find(Communicator jc, int pageNum, boolean isUP) {
        if (targetObj == null)
            return INVALID;
        // The in-page neighbour is only tried when the caller is on the target's page; otherwise
        // scanning starts at pageNum itself.
        if (pageNum == targetPageNum) {
            if (targets.size() == 0)
                findField(jc, pageNum);
            int idx = targets.indexOf(targetObj);
            if (idx != -1) {
                if (isUP)
                    idx--;
                else
                    idx++;
                // Stepping past either end of the list falls through to the adjacent page. For
                // example, with 3 targets and idx 2 going down, idx becomes 3 and the scan moves
                // to pageNum + 1.
                if (idx >= 0 && idx < targets.size()) {
                    targetObj = (JRObjectResult) targets.get(idx);
                    finishedObj = null;
                    return SUSSES;
                }
            }
            targets.clear();
            if (isUP)
                pageNum--;
            else
                pageNum++;
        }
        // Pages are 1-based: page 0, or a page beyond the physical page count, ends the walk with
        // FINISHED.
        if (pageNum == 0 || pageNum > jc.getPhysicalTotalPageNum())
            return FINISHED;
        else {
            if (findField(jc, pageNum)) {
                // Going up lands on the last match of the page, going down on the first.
                if (isUP)
                    targetObj = (JRObjectResult) targets.lastElement();
                else
                    targetObj = (JRObjectResult) targets.firstElement();
                targetPageNum = pageNum;
                finishedObj = null;
                return SUSSES;
            } else {
                if (isUP)
                    pageNum--;
                else
                    pageNum++;
                // Recurses one level per page without a match, so the call depth grows with the
                // run of empty pages.
                return find(jc, pageNum, isUP);
            }
        }
    }

    /**
     * find the object in one page
     */
    private boolean findField(Communicator jc, int pageNum) {
		// The report sheet is looked up per call from the ids given to the constructor.
		DHTMLService service = DHTMLService.getInstance();
		DHTMLRptSheet dRptSheet = service.getDHTMLRptSheet(sessionId,rptSetId,rptId); 
        DSPage page;
        try {
			 page = dRptSheet.getDSPage(jc, pageNum);
        } catch (JRStopEngineException e) {
            // A stopped engine counts as a page with no matches.
            return false;
        }
        JRObjectResult obj = null;
        // Needs a non-null targetObj, since its template's instance name is the search key.
        String instanceName = targetObj.getTemplate().getInstName();
        for (int i = 0; i < page.size(); i++) {
            obj = page.getObject(i);
            if (obj.getTemplate().getInstName().equals(instanceName))
                targets.add(obj);
            // Descends into containers, so nested objects with the same instance name are added
            // after their parent, in depth-first order.
            this.findField(obj, instanceName);
        }
        // True whenever targets holds anything after the scan, including entries that were already
        // there before the call.
        if (targets.size() > 0)
            return true;
        return false;
    }

    /**
     * Depth-first walk of container children. A non-container adds nothing here, because each
     * object is tested by its caller before this call.
     */
    private void findField(JRObjectResult jObj, String insName) {
        JRObjectResult obj = null;
        if (jObj instanceof DSContainer) {
            List children = ((DSContainer) jObj).getChildren();
            for (int j = 0; j < children.size(); j++) {
                obj = (JRObjectResult) children.get(j);
                if (obj.getTemplate().getInstName().equals(insName))
                    targets.add(obj);
                this.findField(obj, insName);
            }
        }
    }

    /**
     * UI will call the function, when they search one text object.
     * UI will send the different search conditions to the method, then basing the conditions the function will search the object.
     */
    public int find(Communicator jc, Search sInfo, int curPageNum) throws JDException {
        // Stored first because findLeaf, getText and the page scan all read it.
        this.sInfo = sInfo;
        if (sInfo.getTarget() == null || sInfo.getTarget().length() == 0)
            return INVALID;
        // Stepping within the current page needs both the caller's page to equal the last match's
        // page and a target that still matches the new conditions. Otherwise the cursor is dropped
        // and the scan starts from curPageNum.
        if (curPageNum == targetPageNum) {
            if (targetObj != null) {
                if (findLeaf(targetObj)) {
                    // index is -1 when targetObj is not in targets; that case is handled like
                    // standing at the edge of the list and moves to the adjacent page.
                    int index = targets.indexOf(targetObj);
                    if (sInfo.isUp()) {
                        if (index == 0 || index == -1) {
                            curPageNum--;
                            // Moving above page 1: the first arrival returns FINISHED and records
                            // targetObj in finishedObj. A second request from the same object
                            // wraps to the last page and continues the scan from there.
                            if (curPageNum < 1) {
                                if (finishedObj == null || finishedObj != targetObj) {
                                    finishedObj = targetObj;
                                    return FINISHED;
                                } else {
                                    finishedObj = null;
                                    curPageNum = jc.getPhysicalTotalPageNum();
                                }
                            }
                        } else {
                            targetObj = (JRObjectResult) targets.get(index - 1);
                            finishedObj = null;
                            return SUSSES;
                        }
                    } else {
                        // Moving down past the last match of the page follows the same two-step
                        // wrap, restarting at page 1 after the end was already reported once for
                        // this object.
                        if (index == targets.size() - 1 || index == -1) {
                            curPageNum++;
												DHTMLService service = DHTMLService.getInstance();
												DHTMLRptSheet dRptSheet = service.getDHTMLRptSheet(sessionId, rptSetId,
														rptId);
												// In on-demand mode the end is only final once jc
												// reports the engine finished; until then a page
												// past the current physical count is still
												// requested.
												if (dRptSheet.isOnDemandMode()) {
													if (jc.isEngineFinished() && curPageNum > jc.getPhysicalTotalPageNum()) {
														if (finishedObj == null || finishedObj != targetObj) {
															finishedObj = targetObj;
															return FINISHED;
														} else {
															finishedObj = null;
															curPageNum = 1;
														}
													}
												} else {
													if (curPageNum > jc.getPhysicalTotalPageNum()) {
														if (finishedObj == null || finishedObj != targetObj) {
															finishedObj = targetObj;
															return FINISHED;
														} else {
															finishedObj = null;
															curPageNum = 1;
														}
													}
												}
											} else {
											targetObj = (JRObjectResult) targets.get(index + 1);
											finishedObj = null;
											return SUSSES;
										}
                    }
                } else {
                    targetObj = null;
                }
            } else
                targetObj = null;
        } else {
            // Different page from the last match: both the cursor and its list are discarded.
            targetObj = null;
            targets.clear();
        }

        // Saves the current list and page so they can be restored if the whole report yields no
        // match.
        Vector backupList = new Vector();
        backupList.addAll(targets);
        targets.clear();
        int backPageNum = targetPageNum;
        // True means the scan ran off the report's end or start without a match; false means
        // targets now holds the matches of page targetPageNum.
        boolean endReport = this.find(jc, curPageNum);
        if (endReport) {
            // finishedObj equal to targetObj means the end was already reported for this same
            // match, so the scan wraps once to the other end of the report. A miss there as well
            // restores the saved list and page and returns FAIL.
            if (finishedObj != null && finishedObj == targetObj) {
                if (sInfo.isUp()) {
                    curPageNum = jc.getPhysicalTotalPageNum();
                } else {
                    curPageNum = 1;
                }
                endReport = this.find(jc, curPageNum);
                if (endReport) {
                    targets.addAll(backupList);
                    targetPageNum = backPageNum;
                    return FAIL;
                } else {
                    // Up takes the last match of the found page, down the first.
                    targetObj = (JRObjectResult) (sInfo.isUp() ? targets.get(targets.size() - 1) : targets.get(0));
                    finishedObj = null;
                    return SUSSES;
                }
            } else {
                // No previous match: the scan restarts from the far end of the report in the
                // search direction. A miss restores the saved state and returns FAIL.
                if (targetObj == null) {
                    if (sInfo.isUp()) {
                        curPageNum = jc.getPhysicalTotalPageNum();
                    } else {
                        curPageNum = 1;
                    }
                    endReport = this.find(jc, curPageNum);
                    if (endReport) {
                        targets.addAll(backupList);
                        targetPageNum = backPageNum;
                        return FAIL;
                    } else {
                        return FINISHED;
                    }
                }

                // First arrival at the end with this target: remembering it makes the next request
                // in the same direction wrap around.
                finishedObj = targetObj;
                return FINISHED;
            }
        } else {
            targetObj = (JRObjectResult) (sInfo.isUp() ? targets.get(targets.size() - 1) : targets.get(0));
            finishedObj = null;
            return SUSSES;
        }
    }

    /**
     * searches page by page from pageNum; returns true when the end of the report is reached without a match
     */
    private boolean find(Communicator jc, int pageNum) {
        // Collects every matching leaf of one page into targets per iteration and stops at the
        // first page with any match.
        while (true) {
			DHTMLService service = DHTMLService.getInstance();
			DHTMLRptSheet dRptSheet = service.getDHTMLRptSheet(sessionId, rptSetId, rptId);
            DSPage page = null;
            try {
                page = dRptSheet.getDSPage(jc, pageNum);
            } catch (JRStopEngineException e) {
                // A stopped engine ends the scan as if the report's edge were reached.
                return true;
            }
            find(page);
            if (targets.size() > 0) {
                targetPageNum = pageNum;
                return false;
            } else {
                if (sInfo.isUp()) {
                    pageNum--;
                    // Going up, page 0 lies before the first page.
                    if (pageNum == 0)
                        return true;
                } else {
                    if (!sInfo.isUp()) {
                        pageNum++;
                    // Same end-of-report rule as the public search: in on-demand mode the scan
                    // only stops past the last page once the engine has finished.
                    if (dRptSheet.isOnDemandMode()) {
			            					if (jc.isEngineFinished() && pageNum > jc.getPhysicalTotalPageNum())
			            						return true;
			            				} else {
			            					if (pageNum > jc.getPhysicalTotalPageNum())
			            						return true;
			            				}
                    }
                }
            }
        }
    }

    /**
     * Hands each top-level object of the page to the per-object matcher in page order.
     */
    private void find(DSPage page) {
        for (int i = 0; i < page.size(); i++) {
            JRObjectResult obj = page.getObject(i);
            find(obj);
        }
    }


	private void find(JRObjectResult obj) {
		// An invisible object is skipped together with its whole subtree.
		if (obj.getTemplate().getInvisible(obj)) {
			return;
		} else if (obj instanceof DSContainer) {
			List children = ((DSContainer) obj).getChildren();
			for (int i = 0; i < children.size(); i++) {
                obj = (JRObjectResult) children.get(i);
                find(obj);
            }
        }else if(obj instanceof DSAreaDBField||obj instanceof DSAreaLabel||obj instanceof DSMapTextField){}
		else if (obj instanceof DSDBField || obj instanceof DSField || obj instanceof DSParagraphText) {
			if (findLeaf(obj))
				targets.add(obj);
		} else if (obj instanceof DSCrossTab) {
			// getGridInfos is a Vector of Vectors of CTGridInfo; each cell's children are searched
			// like page objects.
			Vector grids = ((DSCrossTab) obj).getGridInfos();
			for (int i = 0; i < grids.size(); i++) {
                Vector rowGride = (Vector) grids.elementAt(i);
				for (int j = 0; j < rowGride.size(); j++) {
                    CTGridInfo CTInfo = (CTGridInfo) rowGride.elementAt(j);
					Vector c = CTInfo.getChildren();
					for (int k = 0; k < c.size(); k++) {
                        find((JRObjectResult) c.elementAt(k));
                    }
                }
            }
        }
    }

    /**
     * Inclusive range: with start 10 and end 20, the values 10, 15 and 20 match and 21 does not. A
     * missing value or bound never matches, and neither does any object that is not a DB field.
     */
    private boolean matchNumericalRange(JRObjectResult obj) {
        if (obj instanceof DSDBField) {
            DbValue objValue = ((DSDBField) obj).getValue();
            DbValue start = sInfo.getRangeStart();
            DbValue end = sInfo.getRangeEnd();
            if (objValue == null || start == null || end == null)
                return false;
            return (objValue.compareTo(start) >= 0 && objValue.compareTo(end) <= 0);
        }
        return false;
    }

    /**
     * Equality through compareTo; a missing value on either side, or an object that is not a DB
     * field, never matches.
     */
    private boolean matchNumericalValue(JRObjectResult obj) {
        if (obj instanceof DSDBField) {
            DbValue objValue = ((DSDBField) obj).getValue();
            DbValue v = sInfo.getDbValue();
            if (objValue == null || v == null)
                return false;
            return (objValue.compareTo(v) == 0);
        }
        return false;
    }

    private boolean findLeaf(JRObjectResult obj) {
		String targetText = sInfo.getTarget();
        String objText = getText(obj);
        if (objText == null)
            return false;
        boolean match = false;
		// Without match case, both sides are upper-cased, so "abc" is found in "xABCy" when whole
		// word is off.
		if (!sInfo.isMatchCase()) {
			targetText = targetText.toUpperCase();
			objText = objText.toUpperCase();
		}
		// Whole word requires the object's entire text to equal the target; otherwise a substring
		// match is enough.
		if (sInfo.isWholeWord()) {
			if (objText.equals(targetText)) match = true;
		} else {
			if (objText.indexOf(targetText) != -1) match = true;
		}
		// Column mode (isContent false) only applies to DB fields, and the outcome depends on the
		// template type. For a JetRptDBField in a selected column, isAll with isRangeAll accepts
		// every value and isAll alone applies the numeric range. Without isAll, a numeric column
		// compares by value and any other column uses the text match.
		if (!sInfo.isContent()&&obj instanceof DSDBField) {
            Object jetObj = obj.getTemplate();
			if (jetObj instanceof JetRptDBField) {
                if (sInfo.isSelectColumn((JetRptDBField) jetObj)) {
					if (sInfo.isAll()) {
                        if (sInfo.isRangeAll()) {
                            return true;
                        } else {
                            return matchNumericalRange(obj);
                        }
                    } else {
						if (sInfo.isNumericalColumn()) {
                            return matchNumericalValue(obj);
                        } else {
                            if (match) {
                                return true;
                            } else {
                                return false;
                            }
                        }
                    }
                } else {
                    return false;
                }
			} else if (jetObj instanceof JetRptSystemField) {
                // System fields never match in column mode.
                return false;
			} else if (jetObj instanceof DSFieldTemplate) {
                DSFieldTemplate template = (DSFieldTemplate) jetObj;
				// Here the column is compared by name with sInfo.getColumn(); the isAll rules are
				// the same, but there is no numeric-value path.
				String column = template.getColumnName(obj);
				if (column.equals(sInfo.getColumn())) {
					if (sInfo.isAll()) {
                        if (sInfo.isRangeAll()) {
                            return true;
                        } else {
                            return matchNumericalRange(obj);
                        }
                    } else {
						if (match) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
		}else if(sInfo.isContent()){
			// Content mode returns the plain text match for any leaf type.
			return match;
		}
        // Column mode on an object that is not a DB field never matches.
        return false;
    }

	private String getText(JRObjectResult obj) {
		if (obj instanceof DSDBField) {
			if (sInfo != null) {
				// Content mode uses a DB field's displayed text. Column mode uses its value
				// formatted by DataTools with sInfo's encoding, and a null value gives null.
				if (sInfo.isContent()) {
                    return ((DSDBField) obj).getText();
                } else {
					DbValue value = ((DSDBField) obj).getValue();
					if (value == null)
						return null;
					return DataTools.parseValueToString(value, sInfo.encoding);
                }
            } else {
                // Used while no search conditions exist yet, as in isFind before the first text
                // search.
                return ((DSDBField) obj).getValue().toString();
            }
		} else if (obj instanceof DSField) {
            return ((DSField) obj).getText();
		} else if (obj instanceof DSParagraphText) {
            return ((DSParagraphText) obj).getText();
        }
        // Any other type has no text, which makes findLeaf return false.
        return null;
    }

    public boolean isHighLightAll() {
        return isHighLightAll;
    }

    public void setHighLightAll(boolean isHighLightAll) {
        this.isHighLightAll = isHighLightAll;
    }

    public Vector getTargets() {
        // Returns the live list rather than a copy, so a caller's changes affect the cursor.
        return targets;
    }

    public void setTargets(Vector targets) {
        // Replaces the list every find method reads and clears, so it must not be null.
        this.targets = targets;
    }

    public JRObjectResult getTargetObj() {
        return targetObj;
    }

    public void setTargetObj(JRObjectResult targetObj) {
        this.targetObj = targetObj;
    }

    public Search getSInfo() {
        return sInfo;
    }

    public void setSInfo(Search info) {
        sInfo = info;
    }
}
