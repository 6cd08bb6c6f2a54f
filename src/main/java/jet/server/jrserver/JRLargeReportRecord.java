package jet.server.jrserver;

import java.util.Properties;

import jet.cs.TaskIntf;
import jet.server.api.LargeReportRecord;

/**
 * One large report run. Times are milliseconds from System.currentTimeMillis.
 */
public class JRLargeReportRecord implements LargeReportRecord
{   
    /**
     * Registration time is set when the record is constructed and never changes. It drives both
     * timeout and elapsed time.
     */
    long regTime = System.currentTimeMillis();
    String owner=null, result=null, report=null, catalog=null;
    Properties params=null;
    String query=null;
    /**
     * -1 is the sentinel for not completed. isCompleted and getTimeElapse both test for it.
     */
    long compTime = -1; //not completed
    String errorMessage = null;

    /**
     * If the record is serialized, the task and thread are left out and come back null.
     */
    private transient TaskIntf task = null;
    private transient Thread rptThread = null;    

    /**
     *
     *
     * @param owner                     report owner
     * @param catalog                   catalog
     * @param report                    report name
     * @param result                    result name
     * @param params                    parameters
     * @param query                     query
     * @param rptThread                 report thread
     * @param task                      task
     */
    public JRLargeReportRecord(String owner, String catalog, String report,
        String result, Properties params, String query,
        Thread rptThread, TaskIntf task)
    {
        this.owner = owner;
        this.catalog = catalog;
        this.report = report;
        this.result = result;
        this.params = params;
        this.query  = query;
        this.task   = task;
        this.rptThread = rptThread;
    } // JRLargeReportRecord

    /**
     * Set error message and mark the record as completed
     *
     * @param errorMessage              error message
     */
    public void setErrorMessage(String errorMessage)
    {
        // An error also completes the record. removeLargeReport then treats it as finished and
        // does not stop its task.
        this.errorMessage = errorMessage;
        this.notifyCompleted();
    } // setErrorMessage

    /**
     * 
     *
     * @return                          error message
     */
    public String getErrorMessage()
    { return errorMessage; }

    /**
     *
     *
     * @return                          task
     */
    public TaskIntf getTask()
    { return task; }

    /**
     *
     *
     * @return                          rptThread
     */
    public Thread getRptThread()
    { return rptThread; }

    /**
     * Mark the record as completed
     */
    public void notifyCompleted()
    { this.compTime = System.currentTimeMillis(); }

    /**
     *
     *
     * @return                          registered time
     */
    public long getStartedTime()
    { return this.regTime; }

    /**
     *
     *
     * @return                          string
     */
    public String toString()
    {
        return super.toString()+"["+this.owner+":"+this.catalog+":"+this.report+":"+this.result+":"+
            this.params+":"+this.query+":"+this.regTime+":"+this.compTime+"]";
    } // toString

    /**
     * 
     *
     * @return                          user id
     */
    public String getUserID()
    { return this.owner; }

    /**
     * 
     *
     * @return                          result name
     */
    public String getResult()
    { return this.result; }

    /**
     * 
     *
     * @return                          catalog
     */
    public String getCatalog()
    { return this.catalog; }

    /**
     *
     *
     * @return                          report name
     */
    public String getReportName()
    { return this.report; }

    /**
     * 
     *
     * @return                          parameters
     */
    public Properties getParameters()
    { return this.params; }

    /**
     * 
     *
     * @return                          query
     */
    public String getQuery()
    { return this.query; }

    /**
     * 
     *
     * @return                          true if completed
     */
    public boolean isCompleted()
    { return this.compTime != -1; }

    /**
     *
     *
     * @return                          completed time
     */
    public long getCompletedTime()
    { return compTime; }

    /**
     * 
     *
     * @return                          time elapsed
     */
    public long getTimeElapse()
    { return (this.compTime==-1?System.currentTimeMillis():this.compTime)-this.regTime; }
} // JRLargeReportRecord
