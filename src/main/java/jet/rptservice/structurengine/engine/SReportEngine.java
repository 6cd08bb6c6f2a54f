/*
 * Holds the engine state for one report of a report set: the report object, its info center and a
 * table of view engines keyed by view name. The constructor looks up the report's direct and full
 * info in the report-set center, builds an SReportCenter, and creates a view engine for the
 * report's current view only. Data, data-container info, value lists, filter-control values and
 * closing are all forwarded to that current view's engine. clearMem frees each view engine, drops
 * the table and then clears the report center; after it, the view lookups return null.
 */
package jet.rptservice.structurengine.engine;

import com.mirevo.util.JRLog;

import java.util.Hashtable;
import java.util.List;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.dataservice.api.JDataService;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.DataFragment;
import jet.report.JetRptFilterControl;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.DataContainerDataInfo;
import jet.rptservice.api.EngineEnv;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.exception.JRTemplateParseException;
import jet.rptservice.pub.ReportDirectInfo;
import jet.rptservice.pub.ReportFullInfo;
import jet.rptservice.structurengine.engine.infocenter.SReportCenter;
import jet.rptservice.structurengine.engine.infocenter.SReportSetCenter;
import jet.universe.JetUUniverse;

public class SReportEngine {
    private String rptName;
    private String currViewName = null;
    /**
     * Package-private, set once in the constructor from the report set by name.
     */
    JetRptReport report = null;

    private SRptSetEngine rptSetEngine;

    private SReportCenter rptCenter = null;

    /**
     * The constructor adds the only entry, keyed by currViewName; clearMem sets the table to null,
     * which is why the accessors test for null.
     */
    private Hashtable<String, SReportViewEngine> htViewEngine =
            new Hashtable<String, SReportViewEngine>();

    SReportEngine(SRptSetEngine rptSetEngine, String rptName) throws
            JRTemplateParseException {
        this.rptSetEngine = rptSetEngine;
        this.rptName = rptName;

        JetRptReportSet rptSet = rptSetEngine.getReportSet();
        report = rptSet.getReport(rptName);
        currViewName = report.getCurViewName();

        SReportSetCenter rptSetCenter = rptSetEngine.getRptSetCenter();
        ReportDirectInfo rptDirInfo =
                rptSetCenter.getRptSetDirectInfo().getReportDirectInfo(rptName);
        ReportFullInfo rptFullInfo =
                rptSetCenter.getRptSetFullInfo().getReportFullInfo(rptName);
        rptCenter = new SReportCenter(rptSetEngine.getReportSet().getReport(rptName), this,
                                      rptDirInfo, rptFullInfo);

        // The view engine wraps the report view for the current view name, not the bare report.
        JetRptReport view = rptSet.getReportView(rptName, currViewName);
        JetUUniverse unv = rptSetEngine.getUniverse();
        JDataService dataService = rptSetEngine.getDataService();
        EngineEnv engineEnv = rptSetEngine.getEngineEnv();

        SReportViewEngine viewEngine =
                new SReportViewEngine(view, unv,
                                      rptDirInfo, rptFullInfo,
                                      dataService, engineEnv, this);
        htViewEngine.put(currViewName, viewEngine);
    }

    public SReportViewEngine getViewEngine(String viewName) {
        // Returns null after clearMem or for a view name with no engine.
        return htViewEngine == null ? null : htViewEngine.get(viewName);
    }

    SReportViewEngine getViewEngine() {
        return getViewEngine(currViewName);
    }

    SReportViewEngine[] getAllViewEngines() {
        // A zero-length array argument makes toArray return a new array sized to the current
        // entries.
        return htViewEngine == null ? null :
               htViewEngine.values().toArray(
                new SReportViewEngine[0]);
    }

    void prepareStart(boolean bAction) throws JRScheduleException , JRStopEngineException {
        SReportViewEngine viewEngine = getViewEngine(currViewName);
        // Needs the current view engine to exist, so this must be called before clearMem.
        viewEngine.prepareStart(bAction);
    }

    public String getReportName() {
        return rptName;
    }

    /**
     * @return the report;
     */
    public JetRptReport getReport() {
        return report;
    }

    public String[] getViewNames() {
        return htViewEngine == null ? null :
               htViewEngine.keySet().toArray(new String[htViewEngine.size()]);
    }

    public SReportCenter getReportCenter() {
        return rptCenter;
    }

    public SRptSetEngine getRptSetEngine() {
        return rptSetEngine;
    }

    DataFragment getData(String dcName, AdapterInfo info) throws
            JRScheduleException, JRStopEngineException {
        SReportViewEngine viewEngine = getViewEngine(currViewName);
        // Returns null when there is no current view engine instead of forwarding.
        return viewEngine == null ? null : viewEngine.getData(dcName, info);
    }

    List<DataContainerDataInfo> getDataContainerDataInfo(String dcName) throws DSException
    {
    	if (JRLog.isTrace(6)) JRLog.trace(6, "SReportEngine.getDataContainerDataInfo()..., dcName: " + dcName);
    	
        List<DataContainerDataInfo> list = null;
        SReportViewEngine viewEngine = getViewEngine(currViewName);
        // A missing view engine is only traced, and the method returns null.
        if(viewEngine == null){
        	JRLog.trace(6, "viewEngine is null.");
        } else {
        	list = viewEngine.getDataContainerDataInfo(dcName);
        }
        
    	if (JRLog.isTrace(6)) JRLog.trace(6, "End of SReportEngine.getDataContainerDataInfo()..., return: " + list);
        return list;
    }
    
    DataFragment getValueList(String dcName, int valueListType, AdapterInfo info) throws
            JRScheduleException, JRStopEngineException {
        SReportViewEngine viewEngine = getViewEngine(currViewName);
        return viewEngine == null ? null : viewEngine.getValueList(dcName,
                valueListType, info);
    }

    DataFragment getFilterControlValueList(String filterControlName, String colName,           
            boolean includeNull, AdapterInfo info) throws DSException, JRScheduleException, JRStopEngineException, ConditionException {
    	if (JRLog.isTrace(6)) JRLog.trace(6, "SReportEngine.getFilterControlValueList()..., filterControlName: " + filterControlName);
    	
        SReportViewEngine viewEngine = getViewEngine(currViewName);
        JetRptReport rpt = getReport();
        // The name is resolved inside the report; a null lookup means no such object and ends the
        // call with null.
        JetRptFilterControl fc = (JetRptFilterControl)rpt.nameToObject(filterControlName);
        if(fc == null) {
        	JRLog.trace(6, "End of SReportEngine.getFilterControlValueList(), no filter control, return null.");
        	return null;
        }
        
        // The current view engine computes the values for this filter control's column, including
        // nulls only when includeNull is true.
        DataFragment ret = viewEngine.getResult(fc, colName, includeNull, info);
        
    	if (JRLog.isTrace(6)) JRLog.trace(6, "End of SReportEngine.getFilterControlValueList(), return: " + ret);
    	
        return ret;
    }

    void closeData(String dcName) {
        SReportViewEngine viewEngine = getViewEngine(currViewName);
        try {
            // A schedule failure while closing is logged at trace level 5 and swallowed, so it
            // never reaches the caller.
            viewEngine.closeQuerysForSelf(dcName, 1);
        } catch (JRScheduleException e) {
            JRLog.trace(5, e);
        }
    }

    void clearMem() {
        SReportViewEngine[] viewEngines = getAllViewEngines();
        // The guard makes a second call skip this block, because the table is already null.
        if (viewEngines != null && viewEngines.length > 0) {
            for (int i = 0; i < viewEngines.length; i++)
                viewEngines[i].clearMem();
            // The table is emptied and dropped only after each engine has freed its own memory.
            htViewEngine.clear();
            htViewEngine = null;
        }

        // The report center is cleared whether or not any view engines were present.
        rptCenter.clearMem();
    }
}
