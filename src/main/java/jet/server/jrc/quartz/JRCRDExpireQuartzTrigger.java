/*
 * Fires a job once, at an execution time taken from an ExeTimeInfo, or at the start time if that
 * is later. init records the task properties, the execution time and the start time. Quartz then
 * calls computeFirstFireTime, triggered and executionComplete. Because triggered clears the next
 * fire time, the trigger is done after one firing. Its state lives in transient fields that toProp
 * copies into the inherited props and restoreFromProp reads back.
 */
package jet.server.jrc.quartz;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;

import jet.cs.CSUtil;
import jet.server.schedule.ExeTimeInfo;

import org.quartz.Calendar;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class JRCRDExpireQuartzTrigger extends JRTrigger {
	private static final long serialVersionUID = 1324789560L;
	
	/**
	 * Upper year bound for the search in computeFirstFireTime; once a candidate falls after this
	 * year, null is returned.
	 */
	private static final int YEAR_TO_GIVEUP_SCHEDULING_AT = 2299;
	
	private static final String START_TIME = "startTime";
	private static final String END_TIME = "endTime";
	private static final String NEXT_FIRE_TIME = "nextFireTime";
	private static final String PREVIOUS_FIRE_TIME = "previousFireTime";
	private static final String TIMESTRIGGERED = "timesTriggered";
	private static final String COMPLETE = "complete";
	private static final String TIMEZONE = "timezone";
	private static final String EXE_TIME = "exeTime";
	private static final String HT = "ht";
	
	private transient Date startTime = null;
	private transient Date endTime = null;
    private transient Date nextFireTime = null;
    private transient Date previousFireTime = null;
    private transient int timesTriggered = 0;
    private transient boolean complete = false;
    private transient String timezone = CSUtil.getDefaultTimeZone();
    /**
     * Both are set by init: exeTime is the moment the trigger aims at, and ht holds the task
     * properties. Both travel through toProp and restoreFromProp.
     */
    private transient GregorianCalendar exeTime = null;
    private transient java.util.Properties ht = null;
    
	public JRCRDExpireQuartzTrigger(String name, String group) {
		super(name, group);
	}
    
    public void init(java.util.Properties prop, ExeTimeInfo info) {
    	this.ht = prop;
    	if (info != null)
			this.exeTime = info.getGC();
		String start = prop.getProperty("jrs.submit_time");
		// jrs.submit_time is read as milliseconds, with the current time as CSUtil.parseLong's
		// fallback.
		long st = CSUtil.parseLong(start, System.currentTimeMillis());
		this.setStartTime(new Date(st));
    }

	/**
	 * Computes the first fire time from the start time, skipping times
	 * excluded by the calendar. The trigger never fires repeatedly.
	 */
	public Date computeFirstFireTime(Calendar calendar) {
		nextFireTime = getStartTime();
		// Clamps to the later of start time and exeTime. For example, a start of 10:00 with
		// exeTime 12:00 gives 12:00, while a start of 13:00 gives 13:00.
		nextFireTime = getFireTimeAfter(nextFireTime);

		while (nextFireTime != null && calendar != null
				&& !calendar.isTimeIncluded(nextFireTime.getTime())) {

			// While the calendar excludes the candidate, jump to its next included time and clamp
			// it again with getFireTimeAfter.
			nextFireTime = getFireTimeAfter(new Date(calendar.getNextIncludedTime(nextFireTime.getTime())));

			if(nextFireTime == null)
				break;
			//avoid infinite loop
			java.util.Calendar c = java.util.Calendar.getInstance();
			c.setTime(nextFireTime);
			if (c.get(java.util.Calendar.YEAR) > YEAR_TO_GIVEUP_SCHEDULING_AT)
				return null;
		}

		return nextFireTime;
	}
	
	public int executionComplete(JobExecutionContext context,
			JobExecutionException result) {
		// The checks run in a fixed order, so a refire request wins over either unschedule
		// request. Only without any such request does the result depend on mayFireAgain.
		if (result != null && result.refireImmediately()) {
			return 1;
		}
		
		if (result != null && result.unscheduleFiringTrigger()) {
			return 2;
		}
		
		if (result != null && result.unscheduleAllTriggers()) {
			return 4;
		}
		
		// After triggered has run the next fire time is null, so a normal completion ends here.
		if (!mayFireAgain()) {
			return 3;
		}
		
		return 0;
	}
	
    public Date getEndTime() {
        return endTime;
    }

    public Date getFinalFireTime() {
        // Without an execution time the start time is final; otherwise the final time is the same
        // clamp as getFireTimeAfter(startTime).
        return exeTime == null ? startTime : getFireTimeAfter(startTime);
    }

    /**
     * Returns the execution time if the given time is before it, otherwise
     * the given time itself.
     * @param startingTime the time to start from
     * @return the fire time
     */
    public Date getFireTimeAfter(Date startingTime) {
    	Date d = null;
    	// Requires exeTime, set by init or restoreFromProp.
    	if (startingTime.before(exeTime.getTime())) {
    		d = exeTime.getTime();
    	} else 
    		d = startingTime;
        return d;
    }

    public Date getNextFireTime() {
        return nextFireTime;
    }
    
    public Date getPreviousFireTime() {
        return previousFireTime;
    }

    public Date getStartTime() {
        return startTime;
    }

    public boolean mayFireAgain() {
        return (getNextFireTime() != null );
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

	public void triggered(Calendar calendar) {
		timesTriggered++;
        // Moving the fire time to previousFireTime and clearing nextFireTime makes this a one-shot
        // trigger: mayFireAgain is false from here on.
        previousFireTime = nextFireTime;
        nextFireTime = null;
        
	}

	public void updateAfterMisfire(Calendar cal) {
        // A misfired firing is dropped rather than rescheduled.
        setNextFireTime(null);
	}

	private void setNextFireTime(Date nextFireTime) {
		this.nextFireTime = nextFireTime;
	}
	
	public void updateWithNewCalendar(Calendar cal, long misfireThreshold) {
		// Only a trigger that has not fired yet is recomputed, and only when a calendar is given;
		// the calendar's contents are not consulted.
		if (timesTriggered > 0 || cal == null)
			return;

		Date now = new Date();
		if (now.before(exeTime.getTime())) {
			nextFireTime = this.exeTime.getTime();
			return;
		}

		// Measures how late the execution time is. For example, exeTime 12:00:00, now 12:00:30 and
		// a threshold of 60000 ms give a diff of 30000, so the trigger fires now. Beyond the
		// threshold nextFireTime is left as it was.
		long diff = now.getTime() - exeTime.getTime().getTime();

		if (diff <= misfireThreshold)
			nextFireTime = now;
	}
	
	// only the smart policy (0) is accepted
	protected boolean validateMisfireInstruction(int candidateInstruction) {
		if (candidateInstruction == 0) {
			return true;
		}

		return false;
	}
	
	//stores the transient fields in props
	protected void toProp() {
		// The superclass fills props first. Null fields are skipped, but timesTriggered and
		// complete are always put, autoboxed, because restoreFromProp casts and unboxes them
		// without a null check.
		super.toProp();
		
		if (null != startTime)
			props.put(START_TIME, startTime);
		
		if (null != endTime)
			props.put(END_TIME, endTime);
		
		if (null != nextFireTime)
			props.put(NEXT_FIRE_TIME, nextFireTime);
		
		if (null != previousFireTime)
			props.put(PREVIOUS_FIRE_TIME, previousFireTime);
		
		props.put(TIMESTRIGGERED, timesTriggered);
		
		props.put(COMPLETE, complete);
		
		if (null != timezone)
			props.put(TIMEZONE, timezone);
		
		if (null != exeTime)
			props.put(EXE_TIME, exeTime);
		
		if(null != ht)
			props.put(HT, ht);
	}
	
	protected void restoreFromProp() {
		super.restoreFromProp();
		
		startTime = (Date)props.get(START_TIME);
		endTime = (Date)props.get(END_TIME);
		nextFireTime = (Date)props.get(NEXT_FIRE_TIME);
		previousFireTime = (Date)props.get(PREVIOUS_FIRE_TIME);
		timesTriggered = ((Integer)props.get(TIMESTRIGGERED)).intValue();
		complete = ((Boolean)props.get(COMPLETE)).booleanValue();
		timezone = (String)props.get(TIMEZONE);
		exeTime = (GregorianCalendar)props.get(EXE_TIME);
		ht = (Properties)props.get(HT);
	}
}
