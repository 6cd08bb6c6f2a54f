/*
 * Tracks one DHTML report-opening task: its request parameters, run status, timing and the
 * report-set IDs it owns. It reports these to the server's task auditor and to the on-demand
 * (background) report list. The constructor that takes request parameters registers the first
 * report set with the auditor. start hands this object to a new RunReport thread, and run calls
 * openReport, which either reuses a report set already bound to the same tagset ID in the session
 * or delegates to DHTMLService.openReport. innerStatus is state shared across these calls (0
 * stopped, 1 in progress, 2 completed) and is read by getStatus, getFinishTime, getOpenUri and
 * runFinish. Page-count notifications build up per report sheet and are sent to the auditor when
 * parameters change or a report set is removed.
 */
package jet.web.dhtml;

import com.mirevo.util.JDLog;
import com.mirevo.web.modules.component.service.util.error.Description;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import jet.JDException;
import jet.rptservice.design.ReportInformation;
import jet.server.api.RptServerException;
import jet.server.api.http.HttpRptServer;
import jet.server.api.profiling.TaskAuditor;
import jet.server.jrserver.JROndemandReportManager;
import jet.server.jrserver.JRReportSheetInfo;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.web.dhtml.listener.OpenReportStatusListener;
import jet.web.dhtml.pro.DevTrace;
import jet.web.dhtml.task.RunReport;

/**
 * Instances come only from the two package-private constructors: one starts from raw request
 * parameters with status stopped, the other records an open that has already completed.
 */
public class RunTimeReportInfo {
    // Properties of a RunTimeReportInfo object
    public static final String K_USER_NAME = "userName";
    public static final String K_RPTSETID = "rptSetId";
    public static final String K_REPORT_NAME = "reportName";
    public static final String K_FORMAT = "format";
    public static final String K_START_TIME = "startTime";
    public static final String K_FINISH_TIME = "finishTime";
    public static final String K_STATUS = "status";
    public static final String K_PARAMETERS = "parameters";
    public static final String K_IS_BACKGROUND = "isBackgroud";
    public static final String K_IS_STOPED = "isStoped";
    public static final String K_CURRENT_SESSION_ID = "currSessionId";
    public static final String K_OPEN_URI = "openUri";
    public static final String K_CATALOG = "catalog";
    public static final String K_CATALOG_VERSION= "catVersion";
    public static final String K_REPORT_VERSION= "rptVersion";
    public static final String K_OPEN_TASK_ID = "opentaskid";
    
    /**
     * Request parameters for the open. Most getters read from it, and openReport adds
     * "schedule_listener" and "sort_memory_size" before passing it to the service.
     */
    Hashtable params;
    /**
     * Run parameters supplied later through setDsRunParameter. Until then getCatalog falls back to
     * params, and both background task-list methods return without doing anything.
     */
    Hashtable dsOpenParams;
    /**
     * Result map of openReport, set by run; getOpenUri and getRptSheetName read "CheckCode" and
     * "rptname" from it.
     */
    Map map;
    /**
     * Exception from the last openReport in run. When it is set, removeRptSetId reports the audit
     * task as failed instead of finished.
     */
    Exception e;
    
    
    /**
     * Builds a string snapshot for display. Booleans become "true"/"false", times are already
     * formatted, and the finish time reads "-- --" until the status is completed. getStartTime may
     * cache startDate from params as a side effect.
     */
    public DHTMLRunTimeReportInfo getDHTMLRunTimeReportInfo(){
    	DHTMLRunTimeReportInfo info = new DHTMLRunTimeReportInfo();
    	info.put("report_name", getReportName());
    	info.put(K_IS_BACKGROUND, ""+isBackground());
    	info.put(K_RPTSETID, getRptSetId());
    	info.put(K_START_TIME, getStartTime());
    	info.put(K_FINISH_TIME, getFinishTime());
    	info.put(K_STATUS, getStatus());
    	info.put(K_PARAMETERS, getParameters());
    	info.put(K_IS_STOPED, ""+isStoped());
    	info.put(K_OPEN_TASK_ID, getOpenTaskId());
    	return info;
    }

    /**
     * True once setBeStopped was called; reStart clears it again.
     */
    public boolean isStoped() {
        return isBeStopped;
    }

    /**
     * Kind of open (one of the TYPE_* values). Only the second constructor sets it, so the
     * request-parameter constructor keeps TYPE_OPEN.
     */
    int type = TYPE_OPEN;

    public static final int TYPE_OPEN = 0; // open report
    public static final int TYPE_LINK = 1; // link
    public static final int TYPE_GOTO = 2; // refresh rptset
    public static final int TYPE_DETAIL = 3; // showDetailData

    // the status of report background run status
    private boolean reportBackgroundRunStatus;
    /**
     * 0 stopped, 1 in progress, 2 completed, as mapped to text by getStatus.
     */
    private int innerStatus;
    String userName;
    Date startDate;
    Date finishDate;
    /**
     * Singleton service captured by both constructors; openReport, reStart and the run logic use
     * it.
     */
    DHTMLService service;
    /**
     * Created only by the request-parameter constructor; reStart resets it before each rerun.
     */
    OpenReportStatusListener openReportStatusListener;
    
    /**
     * When set, run leaves the on-demand entry's status alone and discards the exception caught
     * from openReport.
     */
    private boolean isBeStopped;
    
    /**
     * Set by setIsNewReportFinishFlag, which also marks the task completed.
     */
    boolean IsNewReportFlag;
    /**
     * All report-set IDs opened under this task, including ones added later through addRptSetId;
     * notifyDelete closes each of them.
     */
    Set rptSetIds;
    /**
     * ID taken from the constructor; getRptSetId returns it no matter how many sets are added
     * later.
     */
    String firstRptSetId;
    //K:rptSetId, V:auditor task id
    Map<String, String> auditorIds;
    //K:rptSetId, V:(K:rpt sheet id, V:max fetch page number)
    Map<String, Map<String, Integer>> maxFetchPageNumbers;
    
    /**
     * running thread
     */
    RunReport thread;

    
    
    /**
     * Values held by reportBackgroundRunStatus.
     */
    static final boolean BACKGROUND = true;
    static final boolean NOTBACKGROUND = false;
    
    /**
     * Error listener taken from the session's report set when the task is detached to the
     * background, and handed back to the rebuilt set when it returns to the foreground.
     */
    private DHTMLErrorListener errorListener;
    
    public int getType() {
        return type;
    }

    /**
     * Records rptSetId and, except for TYPE_GOTO, opens an audit task for it. A new auditor ID is
     * mapped to the set, the task is submitted and started at startDate, and it is tagged with the
     * report and catalog when they are given. The 5 is passed to taskSubmitted unchanged.
     */
    public void addRptSetId(int type, String rptSetId, String report, String catalog, long startDate, Map parameters) {
        // auditorIds is a Hashtable, which would reject a null key, so a null ID is refused before
        // anything is recorded.
        if(rptSetId==null)
            throw new NullPointerException();
        
        DevTrace.trace("addRptSetId:"+rptSetId);
        rptSetIds.add(rptSetId);
        
        // The ID stays in rptSetIds, but no new audit task is opened. A set that only ever arrives
        // by goto therefore has no auditor entry, and the notify methods ignore it.
        if(type==TYPE_GOTO) {
            //will not handle, just like same rptset run multi times
            return;
        }
        
        HttpRptServer server = DHTMLHttpUtil.getHttpRptServer(null);
        TaskAuditor auditor = server.getTaskAuditor();
        
        String auditorTaskID = auditor.generateTaskID();
        auditorIds.put(rptSetId, auditorTaskID);
        // An empty Properties replaces a null map, so the auditor always receives a parameter map.
        if(parameters==null)
            parameters = new Properties();
        auditor.taskSubmitted(auditorTaskID, 5, startDate/*instead of submit time*/, userName, parameters);
        auditor.taskStarted(auditorTaskID, startDate);
        if(report!=null)
            auditor.setTaskReport(auditorTaskID, report);
        if(catalog!=null)
            auditor.setTaskCatalog(auditorTaskID, catalog);
    }
    
    /**
     * Drops the ID and closes its audit task if one was opened. If the last run failed, the task
     * is marked failed with the exception's message. Otherwise it finishes with the summed page
     * count, e.g. sheets with maxima 3 and 5 report 8.
     */
    public void removeRptSetId(String rptSetId){
        rptSetIds.remove(rptSetId);
        
        String auditorTaskID = auditorIds.get(rptSetId);
        if(auditorTaskID==null)
            return;
        
        HttpRptServer server = DHTMLHttpUtil.getHttpRptServer(null);
        TaskAuditor auditor = server.getTaskAuditor();
        
        if(e!=null)
            auditor.taskFailed(auditorTaskID, System.currentTimeMillis(), Description.GetMessage(e));
        else
            auditor.taskFinished(auditorTaskID, System.currentTimeMillis(), getTotalMaxFetchPageNumber(rptSetId));
    }
    
    /**
     * Iterates over the copy from getRptSetIds, because removeRptSetId removes entries from
     * rptSetIds during the loop.
     */
    public void notifyDelete(){
        List rptsetids = getRptSetIds();
        for(int i=0; i<rptsetids.size(); i++){
            String id = (String)rptsetids.get(i);
            removeRptSetId(id);
        }
    }
    
    /**
     * Before a parameter refresh, reports the pages fetched so far along with the new parameters
     * and marks the refresh started. It then clears the per-sheet counts so the next total covers
     * only pages after the change. Clearing must come after the report, or the auditor would
     * receive 0.
     */
    public void notifyChangeParametersStart(String rptSetId, Map prop, long startTime){
        String auditorTaskID = auditorIds.get(rptSetId);
        if(auditorTaskID==null)
            return;
        
        HttpRptServer server = DHTMLHttpUtil.getHttpRptServer(null);
        TaskAuditor auditor = server.getTaskAuditor();
        auditor.taskParametersChanged(auditorTaskID, startTime, getTotalMaxFetchPageNumber(rptSetId), prop);
        auditor.refreshParametersStarted(auditorTaskID, startTime);
    
        clearTotalMaxFetchPageNumber(rptSetId);
        
    }
    
    /**
     * Closes the refresh interval opened by notifyChangeParametersStart; sets without an audit
     * task are ignored.
     */
    public void notifyChangeParametersFinish(String rptSetId, long finishTime){
        String auditorTaskID = auditorIds.get(rptSetId);
        if(auditorTaskID==null)
            return;
        
        HttpRptServer server = DHTMLHttpUtil.getHttpRptServer(null);
        TaskAuditor auditor = server.getTaskAuditor();
        auditor.refreshParametersFinished(auditorTaskID, finishTime);
    }
    
    /**
     * Re-tags the audit task when the report or catalog behind a set changes. Unlike addRptSetId,
     * it passes null names on without checking.
     */
    public void notifyChangeReportPatch(String rptSetId, String reportName, String catalogName){
        String auditorTaskID = auditorIds.get(rptSetId);
        if(auditorTaskID==null)
            return;
        
        HttpRptServer server = DHTMLHttpUtil.getHttpRptServer(null);
        TaskAuditor auditor = server.getTaskAuditor();
        auditor.setTaskReport(auditorTaskID, reportName);
        auditor.setTaskCatalog(auditorTaskID, catalogName);
    }
    
    /**
     * Highest page number recorded for one sheet of a set, or 0 when the set or sheet has no
     * record.
     */
    private int getMaxFetchPageNumber(String rptSetId, String rptId){
        Map<String, Integer> pns = maxFetchPageNumbers.get(rptSetId);
        if(pns==null)
            return 0;
        Integer pageNumber = pns.get(rptId);
        if(pageNumber==null)
            return 0;
        else
            return pageNumber.intValue();
    }
    /**
     * Sums the per-sheet maxima of a set, e.g. sheets at 4 and 7 give 11; an unknown set gives 0.
     */
    private int getTotalMaxFetchPageNumber(String rptSetId){
        Map<String, Integer> pns = maxFetchPageNumbers.get(rptSetId);
        if(pns==null)
            return 0;
        int totalMax = 0;
        Iterator<String> i = pns.keySet().iterator();
        while(i.hasNext()){
            String k = i.next();
            Integer v = pns.get(k);
            if(v!=null)
                totalMax += v.intValue();
        }
        return totalMax;
    }
    /**
     * Empties the sheet counts but keeps the set's map, so later notifyRefreshPageNumber calls
     * reuse it.
     */
    private void clearTotalMaxFetchPageNumber(String rptSetId){
        Map<String, Integer> pns = maxFetchPageNumbers.get(rptSetId);
        if(pns!=null)
            pns.clear();
    }
    /**
     * Keeps, per sheet, the largest of the stored value, the current page and the total page
     * count, so the value never drops until cleared. E.g. stored 3, current 2, total 6 stores 6; a
     * later call with current 5 and total 0 keeps 6.
     */
    public void notifyRefreshPageNumber(String rptSetId, String rptId, int curPageNum, int totalPageNum){
        Map<String, Integer> pns = maxFetchPageNumbers.get(rptSetId);
        // The per-set map is created on the first report for that set.
        if(pns==null){
            pns = new Hashtable<String, Integer>();
            maxFetchPageNumbers.put(rptSetId, pns);
        }
        Integer pageNumber = pns.get(rptId);
        int max = pageNumber==null?0:pageNumber.intValue();
        if(curPageNum>max)
            max = curPageNum;
        if(totalPageNum>max)
            max = totalPageNum;
        pns.put(rptId, max);
    }

    /**
     * Builds a task from request parameters with status 0 until run marks it in progress. userName
     * comes from "username", then "user_name". The set ID comes from "rpt_set_id", then
     * "rptsetid", and a missing ID throws. The start time comes from "startTime" or the current
     * time.
     */
    RunTimeReportInfo(Hashtable params) {
        // init must run first: it creates the collections that addRptSetId below writes to.
        init();
        
        innerStatus = 0;
        // params must be assigned before the message factory call, which reads the session ID
        // through getSessionId.
        this.params = params;
        
        reportBackgroundRunStatus = NOTBACKGROUND;
        service = DHTMLService.getInstance();
        PropertyMessageResourcesFactory messageFactory = WebActLogic.getMsgFactory(getSessionId(), getRptSetId(), service);
        openReportStatusListener = new OpenReportStatusListener(messageFactory);
        
        isBeStopped = false;
        IsNewReportFlag = false;
        
        userName = (String)params.get("username");
        if(userName==null)
            userName = (String)params.get("user_name");
        
        String id = (String) params.get("rpt_set_id");
        if(id==null)
            id = (String) this.params.get("rptsetid");
        if(id==null)
            throw new NullPointerException();
        firstRptSetId = id;
        Date date = (Date) params.get("startTime");
        long startDate = date==null?System.currentTimeMillis():date.getTime();
        
        String reportName = getReportName();
        
        Properties _parms = getParametersProperties();
        // The first set is always registered as TYPE_OPEN, so it gets an audit task.
        addRptSetId(TYPE_OPEN, firstRptSetId, reportName, getCatalog(), startDate, _parms);
    }

    /**
     * Records an open that has already completed (status 2), with user, type and timing supplied
     * directly. params and the status listener stay null here. The audit task is opened as
     * TYPE_OPEN whatever type is passed, so even a TYPE_GOTO instance gets one.
     */
    RunTimeReportInfo(String userName, int type, String rptSetId, String report, String catalog, long startDate, Map parameters) {
        init();
        
        innerStatus = 2;
        reportBackgroundRunStatus = NOTBACKGROUND;
        service = DHTMLService.getInstance();
        isBeStopped = false;
        IsNewReportFlag = false;
        
        this.userName = userName;
        this.type = type;
        
        addRptSetId(TYPE_OPEN, rptSetId, report, catalog, startDate, parameters);
    }

    public OpenReportStatusListener getOpenReportStatusListener() {
        return openReportStatusListener;
    }

    /**
     * Resets per-run state: the data-source parameters, the open result and the exception are
     * cleared, and the status goes to 0. The set-ID collection and the audit and page maps are
     * replaced with empty ones. firstRptSetId is cleared so that reStart can refill it.
     */
    void init() {
        dsOpenParams = null;
        map = null;
        e = null;
        innerStatus = 0;
        
        rptSetIds = null;
        firstRptSetId = null;
        rptSetIds = new HashSet();
        auditorIds = new Hashtable();
        maxFetchPageNumbers = new Hashtable();
    }

    /**
     * Reads "report_name" from params. It tries "rptName" (also from params) only after
     * setDsRunParameter has supplied run parameters.
     */
    public String getReportName() {
        String rptName =(String)params.get("report_name");
        if(rptName==null&&dsOpenParams!=null){
            rptName = (String)params.get("rptName");
        }
        return rptName;
    }

    public String getFormat() {
        return "DHTML";
    }

    /**
     * Formats the start date as month/day/year with a 12-hour clock and AM/PM. If run has not set
     * startDate yet, it is taken from the "startTime" parameter and kept; with neither, the result
     * is an empty string.
     */
    public String getStartTime() {
        SimpleDateFormat dformat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
        if (startDate == null){
        	startDate = (Date) params.get("startTime");
        	if(startDate==null){
        		return "";
        	}
        }
        return dformat.format(startDate);
    }

    /**
     * Only a completed task shows a finish time. Stopped or in-progress tasks show "-- --", and a
     * completed one without finishDate (the second constructor) shows an empty string.
     */
    public String getFinishTime() {
        if (innerStatus == 2) {
            SimpleDateFormat dformat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
            if(finishDate == null)
            	return "";
            return dformat.format(finishDate);
        } else {
            return "-- --";
        }
    }
    /**
     * The instance's hash code as decimal text. It serves as the open task ID in the reopen URI
     * and as the fallback on-demand ID.
     */
    public String getOpenTaskId(){
    	return String.valueOf(this.hashCode());
	}
    /**
     * Builds the reopen URL from the configured JSP base plus the session, the first set ID,
     * isreopen and the open task ID. A completed, error-free run with a result returns it, adding
     * rptname only when CheckCode is 0. An in-progress run returns it without rptname, and any
     * other state returns an empty string.
     */
    public String getOpenUri(){
        DHTMLService service = DHTMLService.getInstance();
        String url = service.getDHTMLConfig().getDHTMLJspUrl(getSessionId()) + "dhtml.jsp";
        url += "?sessionid=" + getSessionId();
        url += "&rptsetid=" + URLEncoder.encode(getRptSetId());
        url += "&isreopen=true";//很关键,判断是否是重新执行的report browser
        url += "&opentaskid="+ getOpenTaskId();
        if(this.innerStatus==2 && e==null && map!=null){
            int checkCode = Integer.parseInt(map.get("CheckCode").toString());
            if(checkCode==0){
                url += "&rptname=" + URLEncoder.encode((String) map.get("rptname"));
            }
            return url;
        }
        else if(this.innerStatus==1){
            return url;
        }else{
            return "";
        }

    }
    public Properties getParametersProperties(){
        Properties p = (Properties) params.get("param_properties");
        return p;
    }
    /**
     * Joins each param_properties entry as key=value followed by a space, e.g. "a=1 b=2 " with a
     * trailing space. Order follows the Properties enumeration; the result is empty when there are
     * no properties.
     */
    public String getParameters() {
        String v = "";
        Properties p = (Properties) params.get("param_properties");
        if(p!=null){
            Enumeration e = p.keys();
            while (e.hasMoreElements()) {
                String key = (String) e.nextElement();
                v += key + "=" + p.getProperty(key) + " ";
            }
        }
        return v;
    }

    public String getStatus() {
        switch (innerStatus) {
        case 0:
            return "stopped";
        case 1:
            return "in progress";
        case 2:
            return "completed";
        default:
            return "";
        }
    }
    /**
     * Prefers jrs.catalog from the run parameters, falling back to params when those are absent or
     * lack the key.
     */
    public String getCatalog(){
    	String catalog = null;
    	if(dsOpenParams!=null)
    		catalog = (String)dsOpenParams.get("jrs.catalog");
    	if(catalog==null)
    		catalog = (String)params.get("jrs.catalog");
    	return catalog;
    }
    /**
     * Requires setDsRunParameter to have been called first.
     */
    public String getCatalogVersionNum(){
    	return (String)dsOpenParams.get("jrs.cat_version");
    }
    public String getReportVersionNum(){
    	return (String)dsOpenParams.get("jrs.rpt_version");
    }

    /**
     * The thread is remembered so that reStart can stop it before a rerun.
     */
    public void start() {
        thread = new RunReport(this);
        thread.start();
    }
    /**
     * Reruns the task. A still-live previous thread is stopped, and per-run state is reset
     * whenever a previous thread exists. Then the set ID is taken from the service's current
     * report ID, the browser-time parameter is dropped, the listener is reset and the stop flag is
     * cleared before a fresh thread starts.
     */
    public void reStart() {
        if(thread!=null) {
            if(thread.isAlive())
                thread.stop();
            init();
        }
        // Overwrites rpt_set_id so that run and the refilled firstRptSetId use the service's
        // current report ID.
        params.put("rpt_set_id", service.ds.getReportId());
        if(firstRptSetId==null)
            firstRptSetId = (String) params.get("rpt_set_id");
        params.remove(DHTMLConstant.CURRENT_BROWSER_TIME);
        getOpenReportStatusListener().reset();
        isBeStopped = false;
        start();
    }

    /**
     * If a tagset ID is known, the session's report set carrying it is returned as a map of
     * sessionid, rptsetid and rptname, and nothing is opened. Otherwise the status listener and
     * sort buffer size are added to params, and the service's result becomes the task result.
     */
    public Map openReport() throws RptServerException, JDException, IOException {
        Map returnMap = new Hashtable();
       //如果该tagsetid下的数据库连接可以复用
        String tagsetID = (String)params.get("DHTML_Taglib_Component_ID");
        //如果tagsetID为空 需要把sessionID当做其value
        String strneedGetByTagsetID = (String)params.get("needGetByTagsetID");
        String sessionId = (String) params.get("sessionid");
        // needGetByTagsetID matters only when no tagset ID was given; the session ID is then used
        // as the tagset key.
        if(strneedGetByTagsetID!=null && strneedGetByTagsetID.equals("true") && tagsetID==null){
        	tagsetID = sessionId;
        }
        
        if (tagsetID != null && !tagsetID.equals("")) {
            
            DHTMLSession dSession = service.getDHTMLSession(sessionId);
            if (dSession != null) {
                Hashtable htRptSets = dSession.getDHTMLRptSets();
                if (htRptSets != null) {
                    Enumeration keys = htRptSets.keys();
                    while (keys != null && keys.hasMoreElements()) {
                        String key = (String) keys.nextElement();
                        DHTMLRptSet dhtmlRptSet = dSession.getDHTMLRptSet(key);
                        // Sets without a tagset ID are skipped, and the first match in Hashtable
                        // enumeration order wins.
                        if (dhtmlRptSet.getTagsetid() != null && tagsetID.equals(dhtmlRptSet.getTagsetid())) {
                            returnMap.put("sessionid", sessionId);
                            returnMap.put("rptsetid", dhtmlRptSet.getRptSetId());
                            returnMap.put("rptname", service.getCurReportId(dhtmlRptSet.getRptSetId()));

                            return returnMap;
                        }
                    }
                }
            }
        }

        params.put("schedule_listener", openReportStatusListener);
        params.put("sort_memory_size", "" + service.openTaskManager.engine_doSort_bufferSize);
        return service.openReport(params);
    }
    public String getSessionId(){
    	return (String)params.get("sessionid");
    }

    /**
     * Marks the task in progress, records startDate and opens the report, storing any failure in
     * e. In background mode the on-demand entry goes to processing first and is finished at the
     * end unless the task was stopped. The error listener is saved, and the set is removed from
     * the session. Every path ends with finishDate set and status 2, stopped tasks included.
     */
    public void run() {
        if (isBackground())
            updateServerBackgroundTaskList("processing");
        startDate = new Date();
        innerStatus = 1;
        String sessionId = getSessionId();
        String rptSetId =(String) params.get("rpt_set_id");
        DHTMLSession dSession = service.getDHTMLSession(sessionId);
        try {
            map = openReport();
        } catch (Exception e) {
            this.e = e;
            // For a background run, a stop drops the exception so it is not reported as a failure.
            // Otherwise the on-demand entry is finished right away.
            if (isBackground()){
                //如果后台停止运行了 就不在此更新任务的运行状态
                if(isBeStopped){
                    this.e = null;
                } else {
                    innerStatus = 2;
                    updateServerBackgroundTaskList("finish");
                }
            }
        }
        
        // Runs after success and failure alike; the e == null test keeps a failed run from being
        // finished twice.
        if (isBackground()) {
            //如果后台停止运行了 就不在此更新任务的运行状态
            if (!isBeStopped && this.e == null) {
                innerStatus = 2;
                updateServerBackgroundTaskList("finish");
            }
            saveDHTMLErrorListener();
            dSession.removeRptSet(rptSetId);
        }
        finishDate = new Date();
        innerStatus = 2;

    }
    /**
     * Sheet name from the open result, given only once the run has completed without an exception;
     * null otherwise.
     */
    public String getRptSheetName(){
        if(runFinish() && e==null && map !=null)
            return (String) map.get("rptname");
        else
            return null;
    }

    public DHTMLErrorListener getErrorListener() {
        return errorListener;
    }

    public void setErrorListener(DHTMLErrorListener errorListener) {
        this.errorListener = errorListener;
    }
    
    /**
     * Moves the error listener off the session's report set into this task before the set is
     * removed, so it survives detaching. The session must exist.
     */
    private void saveDHTMLErrorListener(){
        DHTMLSession dSession = this.service.getDHTMLSession(getSessionId());
        DHTMLRptSet rptSet = dSession.getDHTMLRptSet(getRptSetId());
        if(rptSet!=null)
            setErrorListener(rptSet.removeDErrorListener());
    }

    //切换报表是否在后台运行的状态 如果之前运行完成, 则更新该报表的后台任务状态
    public void switchReportBackgroundRunStatus(String sessionId, boolean toStatus) throws Exception, JDException, IOException, Exception {
        // A switch to the current mode throws. Going to background registers the on-demand entry.
        // A completed run is also marked finished and its set is detached from the session. Going
        // to foreground with a completed run needs a session ID that checkSession accepts with 1;
        // the set is then rebuilt there from dsOpenParams with the saved listener and result
        // sheet. While the run is in progress only the flag changes, and run does the rest.
        DHTMLService service = DHTMLService.getInstance();
        
        if(isBackground() == toStatus){
            throw new Exception("switch Report Background Run Status error!");
        }
        
        if(toStatus){
            setBackground(toStatus);
            addServerBackgroundTaskList();
            if (innerStatus !=1 && innerStatus == 2){ //非重新执行的状态下
                updateServerBackgroundTaskList("finish");
                DHTMLSession dSession = service.getDHTMLSession(getSessionId());
                saveDHTMLErrorListener();
                dSession.removeRptSet(getRptSetId());
            }
        }else if(!toStatus){
            setBackground(toStatus);
            if (innerStatus !=1 && innerStatus == 2){ //非重新执行的状态下
                //判断是否已经不存在session
                if(sessionId==null || service.checkSession(sessionId, userName)!=1){
                    throw new Exception("to no background status , sessionId can not is null");
                }
                DHTMLSession dSession = service.getDHTMLSession(sessionId);
                // The new session ID replaces the old one, so later getSessionId lookups use it.
                params.put("sessionid", sessionId);
                DHTMLRptSet dset = dSession.addDHTMLRptSet(getRptSetId());
                dset.setDErrorListener(getErrorListener());
                if(dsOpenParams==null) //注意从调页面的时候出现初始值没有的问题
                    throw new Exception("error task:"+getOpenTaskId());
                // initRptSet needs the run parameters, so a task whose dsOpenParams were never set
                // is rejected just above.
                service.initRptSet(dset, dsOpenParams);
                dset.addDHTMLRptSheet(getRptSheetName());
            }
        }
    }
    public void setBackground(boolean status) {
        reportBackgroundRunStatus = status;
    }

    public boolean isBackground() {
        return reportBackgroundRunStatus;
    }

    public String getRptSetId(){
        return firstRptSetId;
    }
    
    /**
     * Returns a new Vector copy, empty when there are no IDs, so callers can change rptSetIds
     * while iterating over it. The trace loop only logs.
     */
    public List getRptSetIds(){
        Vector v = new Vector();
        if(rptSetIds!=null && rptSetIds.size()>0) {
            DevTrace.trace("getRptSetIds:"+rptSetIds);
            Iterator it = rptSetIds.iterator();
            while(it.hasNext())
                DevTrace.trace("rptSetIds's id:"+it.next());
            v.addAll(rptSetIds);
        }
        return v;
    }
    /**
     * 添加报表 到 服务器后台运行报表列表
     */
 
    private void addServerBackgroundTaskList() {
        // Registers the task with the server's on-demand manager so it appears in the background
        // list. It does nothing until dsOpenParams is set. Any exception, including a non-numeric
        // catalog or report version, is printed and swallowed, so the switch to background still
        // proceeds.
        try {
            HttpRptServer server = DHTMLHttpUtil.getHttpRptServer(null);
            JROndemandReportManager jrOndemandRptMgr = (JROndemandReportManager) server.getOndemandReportManager();
            if (dsOpenParams == null) {
                return;
            }
            String userName = (String) dsOpenParams.get("user_name");
            String userID = (String) dsOpenParams.get("user_id");
            String catalog = (String) dsOpenParams.get("jrs.catalog");
            int catVer = Integer.parseInt((String) dsOpenParams.get(DHTMLConstant.CATALOG_VER_NUM));
            String openTaskId = getOpenTaskId();
            String rptName = (String) params.get("report_name");
            int rptVer = Integer.parseInt((String) dsOpenParams.get(DHTMLConstant.REPORT_VER_NUM));
            Properties p = (Properties) dsOpenParams.get("param_properties");
            
            Properties parameters = new Properties();
            if (p != null) {
                Enumeration e = p.keys();
                while (e.hasMoreElements()) {
                    String oldKey = (String) e.nextElement();
                    Object value = p.get(oldKey);
                    // Parameters are re-keyed with a prefix, e.g. region becomes jrs.param$region.
                    String newKey = "jrs.param$" + oldKey;
                    parameters.put(newKey, value);
                }
            }
            // Reuses the on-demand ID already known for this user and open task; otherwise the
            // open task ID is used.
            String ondemandID = jrOndemandRptMgr.getOndemandID(userName, openTaskId);
            if(ondemandID == null || ondemandID.equals("")){
                ondemandID = openTaskId;
            }
            Vector vRptSheetNames = (Vector) dsOpenParams.get("rpt_name");
            //将rptName转换为displyName
            StringBuffer rptDisplayName = new StringBuffer();
            // Without rpt_set_name, the display name is the file part of the first sheet path.
            // Otherwise it is each sheet's display name on its own line, looked up in the set's
            // sheet info.
            if(vRptSheetNames != null){
                String rptSetFulPath = (String)params.get("rpt_set_name");
                if(rptSetFulPath==null) {
                    if(vRptSheetNames!=null && vRptSheetNames.size()>0) {
                        String tt = (String)vRptSheetNames.get(0);
                        int idx = tt.lastIndexOf(File.separator);
                        rptDisplayName.append(tt.substring(idx + 1));
                    }
                } else {
                    Hashtable htRptSheetStates = DHTMLService.getInstance().ds.getReportSheetInfo(rptSetFulPath);
                    for(int i=0; i<vRptSheetNames.size(); i++){
                        ReportInformation rptInfo = (ReportInformation)htRptSheetStates.get((String)vRptSheetNames.get(i));
                        rptDisplayName.append(rptInfo.getRptDisplayName()).append("\n");
                    }
                }
            }
            JRReportSheetInfo jrRptInfo = new JRReportSheetInfo(rptName, rptDisplayName.toString(), null);
            jrOndemandRptMgr.registerOndemandReport(ondemandID, userName, catalog == null ? "" : catalog, catVer, rptName, jrRptInfo, rptVer, parameters, null, true, openTaskId, null, 8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * 更新服务器上后台运行报表状态
     * @param status
     */
    public void updateServerBackgroundTaskList(String status) {
        // Changes the on-demand entry's status, or reports it completed for "finish". The ID is
        // resolved the same way as in addServerBackgroundTaskList, so both reach the same entry.
        // Errors are logged at level 2 when that level is enabled and never reach run.
        try {
            HttpRptServer server = DHTMLHttpUtil.getHttpRptServer(null);
            JROndemandReportManager jrOndemandRptMgr = (JROndemandReportManager) server.getOndemandReportManager();
           
            if (dsOpenParams == null) {
                //dsOpenParams has not been assigned yet, so the task list cannot be updated
                return;
            }

            String openTaskId = getOpenTaskId();
            String userName = (String) dsOpenParams.get("user_name");
            String ondemandID = jrOndemandRptMgr.getOndemandID(userName, openTaskId);
            if(ondemandID == null || ondemandID.equals("")){
                ondemandID = openTaskId;
            }
            // 如果是 report finish , 从列表中去掉 后台运行报表
            if (status.equals("finish")) {
                jrOndemandRptMgr.notifyOndemandCompleted(ondemandID);
            } else {
                jrOndemandRptMgr.changeStatus(ondemandID, status);
            }
        } catch (Exception ex) {
            if (JDLog.isError(2)){
                JDLog.error(2, ex);
            }
        }
    }
    /**
     * Supplies the run parameters that the catalog, version and background-list methods rely on.
     * It must be called before switching to background for the entry to be registered.
     */
    public void setDsRunParameter(Hashtable dsRunParams) {
        dsOpenParams = dsRunParams;
    }

    /**
     * Returns the live params table, so changes made by callers affect later opens and reStart.
     */
    public Hashtable getRunRptParameter() {
        return params;
    }

    /**
     * True for status 2, which run also sets after a failure or a stop.
     */
    public boolean runFinish() {
        return innerStatus == 2;
    }
    /**
     * Only sets the flag; run checks it after openReport returns.
     */
    public void setBeStopped() {
        isBeStopped = true;
    }
    /**
     * Marks an open completed from outside run and stamps finishDate with the current time.
     */
    public void setIsNewReportFinishFlag(){
        IsNewReportFlag = true;
        innerStatus = 2;
        finishDate = new Date();
    }
}
