package jet.server.jrserver;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import jet.cs.TaskIntf;
import jet.server.api.LargeReportManager;
import jet.server.api.LargeReportRecord;
import jet.server.log.ServiceLogger;
import jet.server.schedule.SchdTools;
import jet.server.schedule.jrtasks.ViewRptTask;

import toolkit.db.DbTools;
import toolkit.db.MiniSort;
import toolkit.db.SortCompareInterface;

/**
 * In-memory registry of large report runs, keyed by temporary result name. It also acts as the
 * sort comparator for getLargeReports.
 */
public class JRLargeReportManager implements LargeReportManager, SortCompareInterface
{
    /**
     * Milliseconds, compared against registration time by removeLargeReportIfTimeout.
     */
    long timeout = SchdTools.TIMEOUT;
    Hashtable htTempResults = new Hashtable();

    public JRLargeReportManager()
    { }

    /**
     * Set timeout
     *
     * @param timeout                   Timeout
     */
    public void setTimeout(long timeout)
    {
        this.timeout = timeout;
    }

    /**
     * Register a large report
     *
     * @param userID                    user id
     * @param catalog                   catalog
     * @param report                    report name
     * @param tempResultName            temporary result name
     * @param params                    parameters
     * @param query                     query
     * @param rptThread                 report thread
     * @param task                      task
     */
    public void registerLargeReport(String userID, String catalog,
                                    String report, String tempResultName,
                                    Properties params, String query,
                                    Thread rptThread, TaskIntf task)
    {
       // A null name is ignored. If the name is already registered, the existing record is kept
       // and this call's thread and task are dropped.
       if(tempResultName != null)
       {
         String key = tempResultName;
         JRLargeReportRecord tr = (JRLargeReportRecord)this.htTempResults.get(key);

         if(tr == null)
         {
             tr = new JRLargeReportRecord(userID, catalog, report, tempResultName,
                 params, query, rptThread, task);
             htTempResults.put(key, tr);
         } // if
       } // if
    } // registerLargeReport

    /**
     * Get large reports of a user
     *
     * @param userID                    user id
     *
     * @return                          list of JRLargeReportRecord objects
     */
    public Vector getLargeReports(String userID)
    {
        Vector ret = new Vector();
        JRLargeReportRecord tr;

        for(Enumeration e=this.htTempResults.elements();e.hasMoreElements();)
        {
            tr = (JRLargeReportRecord)e.nextElement();

            if(tr != null)
            {
                if(DbTools.isStringSameNull(userID, tr.getUserID()))
                    ret.addElement(tr);
            } // if
        } // for

        // Ordering comes from isExchangeSortOrder below.
        MiniSort.sort(ret, this);

        return ret;
    } // getLargeReports

    /**
     * Get large report record
     *
     * @param tempResultName           name of the temporary result
     *
     * @return                          JRLargeReportRecord object
     */
    public LargeReportRecord getLargeReportRecord(String tempResultName)
    {
        JRLargeReportRecord tr = null;

        if(tempResultName != null)
        {
            tr = (JRLargeReportRecord)this.htTempResults.get(tempResultName);
        } // if

        return tr;
    } // getLargeReportRecord

    /**
     * Mark a large report as completed
     *
     * @param tempResultName            temporary result name
     *
     * @return                          JRLargeReportRecord object
     */
    public LargeReportRecord notifyCompleted(String tempResultName)
    {
        JRLargeReportRecord tr = (JRLargeReportRecord)this.getLargeReportRecord(tempResultName);

        if (tr!=null)
        {
            TaskIntf task = tr.getTask();

            //not finish report execution in pipeline status
            if (task !=null &&
                task instanceof ViewRptTask)
            {
                ViewRptTask viewRptTask = (ViewRptTask)task;

                //check if is pipeline code generation
                if(viewRptTask.isHtmlPipeLine() &&
                    !viewRptTask.isPipeLineFinished())
                    return null;
            } // if

            tr.notifyCompleted();
        } // if

        return tr;
    } // notifyCompleted

    /**
     * Remove a large report
     *
     * @param tempResultName            temporary result name
     * @param isStop                    stop report execution
     */
    public void removeLargeReport(String tempResultName, boolean isStop)
    {
        JRLargeReportRecord tr = (JRLargeReportRecord)this.getLargeReportRecord(tempResultName);
        TaskIntf task;

        // A completed record skips the stop and pipeline checks and is simply removed below.
        if(tr != null && !tr.isCompleted())
        {
            if (!isStop)
            {
                //not stop report execution in pipeline status
                task = tr.getTask();

                if (task !=null &&
                    task instanceof ViewRptTask)
                {
                    ViewRptTask runRptTask = (ViewRptTask)task;

                    // Without a stop request, a record whose HTML pipeline is still running is
                    // kept and the method returns without removing it.
                    if(runRptTask.isHtmlPipeLine() &&
                        !runRptTask.isPipeLineFinished()) //stop html pipeline code generation?
                        return;
                } // if
            } // if isStop

            if(isStop)
            {
                // Any failure is logged at level 3, including a null task or thread. Removal still
                // goes ahead.
                try
                {
                    tr.getTask().stopExec();
                }
                catch(Exception e)
                { ServiceLogger.logError(e, 3); }
                try
                {
                    if (tr.getRptThread().isAlive())
                    { tr.getRptThread().stop(); }
                }
                catch(Exception e)
                { ServiceLogger.logError(e, 3); }
            } // if isStop
        } // if tr not null

        if(tempResultName != null)
            this.htTempResults.remove(tempResultName);
    } // removeLargeReport

    /**
     * 移除超时的报表结果
     */
    public void removeLargeReportIfTimeout()
    {
      String k;
      JRLargeReportRecord tr;

      // Removing entries while walking the keys relies on a Hashtable enumeration not being
      // fail-fast. Age counts from registration, so completed and running records expire alike. A
      // running task is not stopped here.
      for(Enumeration e=this.htTempResults.keys();e.hasMoreElements();)
      {
        k = (String)e.nextElement();
        tr = (JRLargeReportRecord)this.htTempResults.get(k);

        //计算从放进去开始到现在
        if(tr != null)
            if((System.currentTimeMillis()-tr.getStartedTime()) > this.timeout)
                this.htTempResults.remove(k);
      } // for
    } // removeLargeReportIfTimeout

    /**
     * 是否需要交换位置
     *
     * @param obj1                      第1个对象
     * @param obj2                      第2个对象
     *
     * @return                          true: 需要交换
     */
    public boolean isExchangeSortOrder(Object obj1, Object obj2)
    {
        // The key is catalog + report name + start time, upper-cased, with no separator. Catalog
        // "c", report "r" and time 123 give "CR123". A null catalog becomes the text "null".
        // Returns true when obj1's key is lower, and never when either object is null.
        if(obj1 != null && obj2 != null)
            if((((JRLargeReportRecord)obj1).getCatalog()+((JRLargeReportRecord)obj1).getReportName()+((JRLargeReportRecord)obj1).getStartedTime())
            .toUpperCase()
            .compareTo((((JRLargeReportRecord)obj2).getCatalog()+((JRLargeReportRecord)obj2).getReportName()+((JRLargeReportRecord)obj2).getStartedTime())
            .toUpperCase()) < 0)return true;

        return false;
    } // isExchangeSortOrder

    /**
     * Not used
     *
     * @param obj1                      第1个对象
     * @param obj2                      第2个对象
     *
     * @return                          always false
     */
    public boolean isLargerOrEqual(Object obj1, Object obj2)
    {
        // Always false. Only isExchangeSortOrder decides ordering.
        return false;
    } // isLargerOrEqual

    /**
     * Not used
     *
     * @param obj1                      第1个对象
     * @param obj2                      第2个对象
     *
     * @return                          always false
     */
    public boolean isLessOrEqual(Object obj1, Object obj2)
    {
        return false;
    } // isLessOrEqual

    /**
     * Set error message
     *
     * @param rstName                   result name
     * @param errorMessage              error message
     */
    public void setErrorMessage(String rstName, String errorMessage)
    {
        // The record also marks itself completed when given an error.
        JRLargeReportRecord tr = (JRLargeReportRecord)this.htTempResults.get(rstName);

        if(tr != null)
            tr.setErrorMessage(errorMessage);
    } // setErrorMessage

    /**
     * Get error message
     *
     * @param rstName                   result name
     *
     * @return                          error message
     */
    public String getErrorMessage(String rstName)
    {
        JRLargeReportRecord tr = (JRLargeReportRecord)this.htTempResults.get(rstName);

        if(tr != null)
            return tr.getErrorMessage();
        else
            return null;
    } // getErrorMessage
} // JRLargeReportManager
