/*
 * Owns this node's Quartz scheduler and decides how it is started. getInstance creates the manager
 * and its scheduler on first use, or after the previous scheduler was shut down. start registers a
 * global trigger listener. It then either starts the scheduler at once or, when cluster mode and
 * leases are both enabled, registers this object with a lease thread as the action for the
 * scheduler lease, leaving activate and pause to that thread.
 */
package jet.server.jrc.quartz;

import java.util.Properties;

import jet.server.ServerEnv;
import jet.server.cluster.ClusterEnv;
import jet.server.intf.jrs.SchedulingService;
import jet.server.lease.JRLease;
import jet.server.lease.JRLeaseAction;
import jet.server.lease.JRLeaseBasicThread;
import jet.server.lease.JRLeaseImpl;
import jet.server.log.ServiceLogger;

import org.quartz.Scheduler;
import org.quartz.SchedulerException;

/**
 * This class is responsible for the customized quartz scheduler's life-cycle,
 * such as starting and pausing.
 * In cluster mode with leases enabled, the scheduler is activated and paused
 * through the lease framework.
 */

public class JRSchedulerManger implements JRLeaseAction{
	private static JRSchedulerManger instance = null;

	private boolean isClusterEnabled = false;
	
	private Scheduler scheduler = null;
	
	private SchedulingService svc = null;
	
	/**
	 * 
	 * Get an instance of JRSchedulerManger
	 */
	public static synchronized JRSchedulerManger getInstance() throws Exception {
		// A shut-down Quartz scheduler cannot be restarted, so a fresh manager with a new
		// scheduler replaces it.
		if (instance == null || instance.scheduler.isShutdown())
			instance = new JRSchedulerManger();
		return instance;
	}
	
	public JRSchedulerManger() throws Exception {
		this.isClusterEnabled = ServerEnv.isClusterEnabled();
		// The cluster member ID is used as the scheduler's instance ID.
		String instid = String.valueOf(ClusterEnv.getMemberID());
		scheduler = QuartzEnv.createScheduler("JRReportScheduler", instid);
	}
	
	public Scheduler getScheduler() {
		return scheduler;
	}
	
	public void setSchedulingService(SchedulingService svc) {
		this.svc = svc;
	}
	
	/**
	 * start thread, and perform initialisation through lease framework 
	 */
	public void start() throws Exception {
	   	JRTriggerListener tl = new JRTriggerListener();
        // svc must be set through setSchedulingService before start; the listener gets whatever
        // value is set at this point.
        tl.setSchedulingService(svc);
        scheduler.addGlobalTriggerListener(tl);
        
        JRLeaseBasicThread lt = null;
        boolean isLeaseEnabled = false;
        String isLeaseEnabledStr = ServerEnv.getPropertyFromClusterRegistry("cluster.lease.enabled");
        if (null != isLeaseEnabledStr && isLeaseEnabledStr.length() > 0) {
        	// Boolean.parseBoolean accepts only "true", in any case, so any other non-empty value
        	// leaves leases off.
        	isLeaseEnabled = Boolean.parseBoolean(isLeaseEnabledStr);
        }
        
		if (this.isClusterEnabled && isLeaseEnabled) 
		{
			// Only registry values that are present and non-empty are copied into the lease
			// configuration; the rest stay unset.
			Properties prop = new Properties();
			
			String validTime = ServerEnv.getPropertyFromClusterRegistry("cluster.scheduler.lease.valid_time");
			if (null != validTime && validTime.length() > 0) 
				prop.setProperty("valid_time", validTime);
			
			String count = ServerEnv.getPropertyFromClusterRegistry("cluster.scheduler.lease.active_time");
			if (null != count && count.length() > 0) 
				prop.setProperty("max_lease_count", count);
			
			String interval = ServerEnv.getPropertyFromClusterRegistry("cluster.scheduler.lease.check_interval");
			if (null != interval && interval.length() > 0) 
				prop.setProperty("dead_lease_check_interval", interval);
			
			lt = new JRLeaseBasicThread(prop);
			// The valid time is read back from the thread's config. If it is absent or not a
			// number, 300 is used, and a parse failure is logged.
			String vt = lt.getConfig().getProperty("valid_time");
			long vtn = 300;
			if (vt != null) {
				try {
					vtn = Long.valueOf(vt);
				} catch(NumberFormatException e) {
					ServiceLogger.logError(e);
				}
			}
			
			JRLease lease = JRLeaseImpl.generateSchedulerLease(vtn);
			lt.addLease(lease, true);
			// Registering this object as the action for the lease type is what lets the lease
			// thread call activate and pause.
			lt.registerAction(lease.getType(), this);
			lt.start();
		} else {
			// cluster or lease is not enabled, 
			// activate the scheduler
			
			// start the only one on this node
			boolean b = activate();
			if(!b) {
				System.err.println("Failed to activate Quartz Scheduler.");
				// This branch has no retry, so a failed start ends the process with status -1.
				System.exit(-1);
			}
		}
	}
	
	public String getActionID() {
		return "Cluster_Scheduler_Action";
	}
	
	public boolean activate() {
		try {
			// Starts the scheduler only when it was never started or sits in standby; otherwise
			// the call just returns true.
			if (!scheduler.isStarted() || scheduler.isInStandbyMode()) {
				scheduler.start();
				ServiceLogger.logDebug(6610013, scheduler.getSchedulerInstanceId(), 6);
			}
			
			return true; 
		} catch (SchedulerException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	public boolean pause() {
		try {
			// standby keeps the scheduler's jobs and triggers but stops firing them until start is
			// called again.
			if (scheduler.isStarted()) { // in active mode
				scheduler.standby();
				ServiceLogger.logDebug(6610014, scheduler.getSchedulerInstanceId(), 6);
			}
			
			return true;
		} catch (SchedulerException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}
	
	public boolean equals(Object obj) {
		if (obj instanceof JRLeaseAction) {
			JRLeaseAction action = (JRLeaseAction)obj;
			// Any lease action whose ID ends with this manager's action ID counts as equal,
			// whatever its class.
			return action.getActionID().endsWith(this.getActionID());
		}
		return false;
	}
}
