/*
 * Timeout exception for a report run, carrying the result name given to the superclass plus the
 * thread and task that ran the report.
 */
package jet.server.jrserver;

import jet.cs.TaskIntf;
import jet.server.api.RunReportTimeoutException;

public class JRRunReportTimeoutException extends RunReportTimeoutException{

	private Thread rptThread=null;
	private TaskIntf task=null;
	public JRRunReportTimeoutException( String resultName, Thread rptThread, TaskIntf task)
	{
		super( resultName );
		this.rptThread = rptThread;
		this.task = task;
	}
	public Thread getRptThread( )
	{
		return rptThread;
	}
	public TaskIntf getTask( )
	{
		return task;
	}
	
}
