/*
 * Quartz job listener that writes a debug log entry with the job's name before a job runs, when
 * its execution is vetoed, and after it ran. The exception passed to jobWasExecuted is not
 * examined.
 */
package jet.server.jrc.quartz;

import jet.server.log.ServiceLogger;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobListener;

public class JRJobListener implements JobListener {

	public String getName() {
		return this.getClass().getName();
	}

	public void jobToBeExecuted(JobExecutionContext context) {
		String jobName = context.getJobDetail().getName();
		ServiceLogger.logDebug(6610004, jobName, 6);

	}

	public void jobExecutionVetoed(JobExecutionContext context) {
		String jobName = context.getJobDetail().getName();
		ServiceLogger.logDebug(6610005, jobName, 6);

	}

	public void jobWasExecuted(JobExecutionContext context,
			JobExecutionException jobException) {
		String jobName = context.getJobDetail().getName();
		ServiceLogger.logDebug(6610006, jobName, 6);
	}

}
