package jet.server.jrc.quartz;

import java.rmi.RemoteException;

import jet.server.intf.jrs.ScheduleControllerService;
import jet.server.log.ServiceLogger;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Passes the firing trigger's task ID to the schedule controller's addTaskToFire and marks on the
 * trigger whether that succeeded. Remote failures are logged and the job still completes.
 */
public class JRTaskJob implements Job  {
	private ScheduleControllerService scheduleController = null;
	
	public JRTaskJob() {
		// Quartz creates a new job instance per execution by default, so the controller is looked
		// up on each run.
		scheduleController = QuartzEnv.getScheduleController();
	}

	public void execute(JobExecutionContext executeCtx)
			throws JobExecutionException {
		
		JRTrigger jrTrigger = (JRTrigger)executeCtx.getTrigger();
		
		try {
			scheduleController.addTaskToFire(jrTrigger.getTaskID());
			jrTrigger.setLastSuccessful(true);
		} catch(RemoteException e) {
			jrTrigger.setLastSuccessful(false);
			ServiceLogger.logError(e);
		}
	}

}
