/*
 * Quartz trigger listener that logs fired, veto and completion events at debug level with the
 * trigger name, never vetoes a job, and hands misfires to the SchedulingService given through
 * setSchedulingService. That service must be set before any misfire, and misfired triggers must be
 * JRTrigger instances because of the cast.
 */
package jet.server.jrc.quartz;

import java.rmi.RemoteException;

import jet.server.intf.jrs.SchedulingService;
import jet.server.log.ServiceLogger;

import org.quartz.JobExecutionContext;
import org.quartz.Trigger;
import org.quartz.TriggerListener;

public class JRTriggerListener implements TriggerListener {

    private String name;

    private SchedulingService svc = null;

    public JRTriggerListener() {
        // Every instance takes the class's full name, so all listeners of this class share one
        // name.
        this.name = getClass().getName();
    }
    
    public String getName() {
        return name;
    }


    public void setSchedulingService( SchedulingService svc ) {
        this.svc = svc;
    }

    public void triggerFired(Trigger trigger, JobExecutionContext context) {
        String triggerName = trigger.getName();
        ServiceLogger.logDebug(6610001, triggerName, 6) ;
    }

    public boolean vetoJobExecution(Trigger trigger, JobExecutionContext context) {
        String triggerName = trigger.getName();
        ServiceLogger.logDebug(6610002, triggerName, 6) ;
        return false;
    }

    public void triggerMisfired(Trigger trigger) {
        try {
			// A RemoteException from the service is logged here, not passed on to Quartz.
			svc.handleMisfire((JRTrigger)trigger); 
		}
		catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
    }

    public void triggerComplete(Trigger trigger,
            JobExecutionContext context, int triggerInstructionCode)
    {
        String triggerName = trigger.getName();
        ServiceLogger.logDebug(6610003, triggerName, 6) ;
    }
}
