package jet.server.jrserver;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import jet.cs.TaskIntf;
import jet.server.ServerEnv;
import jet.server.api.LargeReportManager;
import jet.server.api.LargeReportRecord;
import jet.server.api.OndemandReportManager;
import jet.server.api.OndemandReportRecord;
import jet.server.api.ReportSheetInfo;
import jet.server.api.cluster.ClusterException;
import jet.server.cluster.ClusterEnv;
import jet.server.cluster.blocks.MapAttr;
import jet.server.cluster.blocks.MapFactory;
import jet.server.cluster.blocks.MapFlags;
import jet.server.cluster.blocks.MapListenerAdapter;
import jet.server.intf.jrs.RemoteOndemandManager;
import jet.server.jrc.JRTaskManager;
import jet.server.log.ServiceLogger;
import jet.server.schedule.SchdTools;
import jet.server.schedule.jrtasks.ViewRptTask;

import toolkit.db.DbTools;
import toolkit.db.MiniSort;
import toolkit.db.SortCompareInterface;

/**
 * On-demand calls go to the remote manager. A RemoteException is logged and null, "" or nothing is
 * returned, so callers cannot tell a failure from an absent record. The large-report methods keep
 * a local table as JRLargeReportManager does.
 */
public class JROndemandReportManager implements OndemandReportManager, LargeReportManager, SortCompareInterface
{
    private RemoteOndemandManager remoteManager = null;
    private int memberID;
    private long timeout = SchdTools.TIMEOUT;
    private Hashtable htTempResults = new Hashtable();
    private JRTaskManager taskManager = null;

    public JROndemandReportManager(RemoteOndemandManager remoteManager, boolean isShareMemNode)
    {
        this.remoteManager = remoteManager;
        // Captured once and sent with every on-demand registration.
        this.memberID = ClusterEnv.getMemberID();

        // Shared-memory nodes get no removal listener, so they do no pipeline cleanup and no task
        // stop on map removal.
        if (!isShareMemNode)
        {
            try
            {
                MapFactory.getMap(MapAttr.JROndemandReportRecord).addListener(new OndemandMapListener());
            }
            catch (ClusterException ce)
            {
                ServiceLogger.logError(ce);
            }
        }
    } //JROndemandReportManager

    /**
     * Reacts to removals from the cluster on-demand map, whichever member made them.
     */
    class OndemandMapListener extends MapListenerAdapter<String,JROndemandReportRecord>
    {
        /**
         * @param operator  map name
         * @param member    source member
         * @param key       java.lang.String
         * @param record    removed record
         * @param flags     MapFlags
         */
        public void afterRemove(String operator, int member,
                                String key, JROndemandReportRecord record, MapFlags flags)
        {
            // Only records whose isLocal() is true are handled. Other members clean up their own.
            if (record==null || !record.isLocal())
            { return; }

            if (record.isCompleted())
            {//delete pipeline filenames from map
                // Derives the pipeline base name from the result name by dropping ".html" and
                // everything from the first "_". "rpt12_3.html" gives "rpt12", and "a_b_c.html"
                // gives "a". taskManager must be set through setTaskManager before any removal
                // arrives.
                if(ServerEnv.isPipeline() && record.getResult().endsWith(".html")) //$NON-NLS-1$
                {
                    String htmName = record.getResult();
                    htmName = htmName.substring(0, htmName.length()-".html".length()); //$NON-NLS-1$

                    if(htmName.indexOf("_") != -1) //$NON-NLS-1$
                        htmName = htmName.substring(0, htmName.indexOf("_")); //$NON-NLS-1$

                    taskManager.removePipelineFilenames(htmName);
                } // if ServerEnv.isPipeline
                return;
            }

            boolean isStop = false;
            // The first user flag, if present, is a Boolean stop request. Without flags the task
            // keeps running.
            Object[] userFlags = MapFlags.getUserFlags(flags);

            if (userFlags != null && userFlags.length > 0)
            { isStop = ((Boolean)userFlags[0]).booleanValue(); }

			// Only incomplete records reach here. A failure to delete the on-demand report is
			// logged and not rethrown.
			if (isStop) //stop exec task
            {
                try
                {
                  taskManager.deleteOndemandReport(record.getOndemandID());
                }
                catch (Exception ex)
                {
                  ServiceLogger.logError(ex);
                }
            }
        }
    }

    public void setTaskManager(JRTaskManager taskManager)
    { this.taskManager = taskManager; }

    /**
     *
     *
     * @param userID                         user id
     *
     * @return                               Vector of on-demand report records
     */
    public Vector getOndemandReports(String userID)
    {
        try
        { return remoteManager.getOndemandReports(userID); }
        catch (RemoteException remex)
        {
            ServiceLogger.logError(remex);

            return null;
        }
    } //getOndemandReports

    /**
     *
     *
     * @param ondemandID                     ondemandID
     *
     * @return                               OndemandReportRecord object
     */
    public OndemandReportRecord getOndemandReportRecord(String ondemandID)
    {
        try
        { return remoteManager.getOndemandReportRecord(ondemandID); }
        catch (RemoteException remex)
        {
            ServiceLogger.logError(remex);

            return null;
        }
    }//getOndemandReportRecord

    /**
     *
     *
     * @param ondemandID                ondemandID
     *
     * @return                          OndemandReportRecord object
     */
    public OndemandReportRecord notifyOndemandCompleted(String ondemandID)
    {
        try
        { return remoteManager.notifyCompleted(ondemandID); }
        catch (RemoteException remex)
        {
            ServiceLogger.logError(remex);

            return null;
        }
    } // notifyOndemandCompleted

    /**
     *
     * @param ondemandID                ondemandID
     * @param status                    Status
     *
     * @return                          OndemandReportRecord object
     */
    public OndemandReportRecord changeStatus(String ondemandID, String status)
    {
        try
        { return remoteManager.changeStatus(ondemandID, status); }
        catch (RemoteException remex)
        {
            ServiceLogger.logError(remex);

            return null;
        }
    }//changeStatus

    /**
     *
     *
     * @param ondemandID                 ondemandID
     * @param isStop                     Stop on-demand report execution
     */
    public void removeOndemandReport(String ondemandID, boolean isStop)
    {
        try
        { remoteManager.removeOndemandReport(ondemandID, isStop); }
        catch (RemoteException remex)
        { ServiceLogger.logError(remex); }
    }//removeOndemandReport

    /**
     *
     *
     * @param ondemandResult             On-demand result
     */
    public void removeOndemandReport(String ondemandResult)
    {
        try
        { remoteManager.removeOndemandReport(ondemandResult); }
        catch (RemoteException remex)
        { ServiceLogger.logError(remex); }
    }//removeOndemandReport

    /**
     *
     *
     * @param userID         User id
     */
    public void removeAllOndemandReport(String userID)
    {
        try
        { remoteManager.removeAllOndemandReport(userID); }
        catch (RemoteException remex)
        { ServiceLogger.logError(remex); }
    } //removeAllOndemandReport

    /**
     *
     *
     * @param ondemandID         ondemandID
     * @param userID             user id
     * @param catalog            catalog
     * @param catVerNumber       version number of the catalog
     * @param report             report name
     * @param reportSheet        ReportSheetInfo object
     * @param rptVerNumber       version number of the report
     * @param params             Parameters
     * @param query              query name
     * @param tempResult         whether the result is temporary
     * @param result             Result name
     * @param resultPath         Result path
     * @param format             Output format
     */
    public String registerOndemandReport(String ondemandID, String userID,
                                       String catalog, int catVerNumber,
                                       String report, ReportSheetInfo reportSheet,
                                       int rptVerNumber, Properties params,
                                       String query, boolean tempResult,
                                       String result, String resultPath, int format)
    {
        try
        {
            return remoteManager.registerOndemandReport(memberID, ondemandID, userID,
                catalog, catVerNumber, report, reportSheet, rptVerNumber, params, query,
                tempResult, result, resultPath, format);
        }
        catch (RemoteException remex)
        {
            ServiceLogger.logError(remex);

            return null;
        }
    } // registerOndemandReport

    /**
     *
     * @param ondemandID                     ondemandID
     * @param errorMessage                   error message
     */
    public void setOndemandErrorMessage(String ondemandID, String errorMessage)
    {
        try
        { remoteManager.setErrorMessage(ondemandID, errorMessage); }
        catch (RemoteException remex)
        { ServiceLogger.logError(remex); }
    } //setOndemandErrorMessage

    /**
     *
     *
     * @param ondemandID             ondemandID
     * @param resultFiles            Result files
     */
    public void addResultFiles(String ondemandID, List<String> resultFiles)
    {
        try
        { remoteManager.addResultFiles(ondemandID, resultFiles); }
        catch (RemoteException remex)
        { ServiceLogger.logError(remex); }
    } //addResultFiles

    /**
     * Does nothing.
     */
    public void clearMem()
    {
        return;
    }

    /**
     *
     *
     * @param timeout                   Timeout
     */
    public void setTimeout(long timeout)
    {
        this.timeout = timeout;
    }

    /**
     *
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
       // Same rule as JRLargeReportManager: a null name is ignored and the first registration for
       // a name wins.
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
     *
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

        // Ordering comes from isExchangeSortOrder in this class.
        MiniSort.sort(ret, this);

        return ret;
    } // getLargeReports

    /**
     *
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
     *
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
     *
     *
     * @param tempResultName            temporary result name
     * @param isStop                    stop report execution
     */
    public void removeLargeReport(String tempResultName, boolean isStop)
    {
        JRLargeReportRecord tr = (JRLargeReportRecord)this.getLargeReportRecord(tempResultName);
        TaskIntf task;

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

                    // Unlike JRLargeReportManager, the pipeline counts as running only while the
                    // task has a listener. With no listener, the record is removed even if the
                    // pipeline is unfinished.
                    if(runRptTask.isHtmlPipeLine() &&
                        runRptTask.getTaskListener() != null && //pipeline is running
                        !runRptTask.isPipeLineFinished()) //stop html pipeline code generation?
                        return;
                } // if
            
            } //end if isStop
            else
            {
                // Any failure, including a null task or thread, is logged at level 3 and removal
                // continues.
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
            }//end else stop task
            
        } // if tr not null

        // Reached for completed records, stopped records and records with no running pipeline.
        if(tr != null)
            this.htTempResults.remove(tempResultName);
    } // removeLargeReport

    /**
     * 移除超时的报表结果
     */
    public void removeLargeReportIfTimeout()
    {
      String k;
      JRLargeReportRecord tr;

      // Removing during the key enumeration relies on a Hashtable enumeration not being fail-fast.
      // Age counts from registration, and the task is not stopped.
      for(Enumeration e=this.htTempResults.keys();e.hasMoreElements();)
      {
        k = (String)e.nextElement();
        tr = (JRLargeReportRecord)this.htTempResults.get(k);

        //计算从放进去开始到现在
        if(tr != null)
            if((System.currentTimeMillis() - tr.getStartedTime()) > this.timeout)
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
        // Same key as JRLargeReportManager: upper-cased catalog + report name + start time, no
        // separator. Null arguments never swap.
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
        // Setting an error also marks the record completed.
        JRLargeReportRecord tr = (JRLargeReportRecord)this.htTempResults.get(
                rstName);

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

    /**
     * Clear user OndemandReportRecord List.
     *
     * @param userID  user id
     * @param isStopTask whether stop task
     */
    public void clearUserOndemandList(String userID, boolean isStopTask)
    {
        // Any exception, not only a remote one, is logged and not rethrown.
        try
        {
            remoteManager.clearUserOndemandList(userID, isStopTask);
        }
        catch(RemoteException re)
        { ServiceLogger.logError(re);}
        catch(Exception e)
        { ServiceLogger.logError(e); }
    }//clearUserOndemandList

    /**
     * Looks up the ID through the remote manager.
     */
    public String getOndemandID(String userID, String resultName)
    {
        try
        {
            return remoteManager.getOndemandID(userID, resultName);
        }
        catch(RemoteException re)
        { ServiceLogger.logError(re);}
        catch(Exception e)
        { ServiceLogger.logError(e); }
        // Failure yields an empty string, not null, unlike the other remote lookups here.
        return "";
    }//getOndemandID

    /**
     * Remove OndemandReportRecord.
     *
     * @param userID  user id
     * @param resultName result name
     * @param isStop whether stop task
     */
    public void removeOndemandReport(String userID, String resultName, boolean isStop)
    {
        // Any exception is logged and not rethrown, so the caller cannot tell whether the removal
        // happened.
        try
        {
            remoteManager.removeOndemandReport(userID, resultName, isStop);
        }
        catch(RemoteException re)
        { ServiceLogger.logError(re);}
        catch(Exception e)
        { ServiceLogger.logError(e); }
    }//removeOndemandReport
   
} // class JROndemandReportManager
