/*
 * Computes the fire times of a repeating schedule and keeps the Quartz trigger state that goes
 * with it. A day rule picks dates: every N days or weekdays, chosen days of the week every N
 * weeks, or a day or n-th weekday every N months. A time rule picks hours and minutes: every N
 * hours at a minute, every N minutes, or once a day at a clock time. Optional start and cease
 * moments bound the schedule, and all rules run in a configurable time zone. setSchedule fills the
 * fields from string entries, and the search core getNextTime(GregorianCalendar) backs
 * getFireTimeAfter, which computeFirstFireTime, triggered, updateAfterMisfire and
 * updateWithNewCalendar repeat until a time is past now and allowed by the Quartz calendar. The
 * fields are transient, so they persist only through toProp and restoreFromProp, and those two
 * methods must use the same keys.
 */
package jet.server.jrc.quartz;

import guitools.toolkit.JDebug;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import jet.JCliResource;
import jet.cs.CSUtil;
import jet.server.log.ServiceLogger;

import org.quartz.Calendar;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class JRRepeatQuartzTrigger extends JRTrigger
{

	private static final long serialVersionUID = 134567854652478L;

	//schedule & trigger
	private static final int YEAR_TO_GIVEUP_SCHEDULING_AT = 2299;
	/**
	 * Keys for the props map. toProp writes each field under one of these and restoreFromProp
	 * reads it back, so renaming one breaks reading of state that is already stored.
	 */
	private static final String START_TIME = "startTime";
	private static final String ENDT_IME = "endTime";
	private static final String NEXT_FIRE_TIME = "nextFireTime";
	private static final String PREVIOUS_FIRE_TIME = "previousFireTime";
	private static final String TIMES_TRIGGERED = "timesTriggered";
	private static final String COMPLETE = "complete";
	private static final String DAYS_ID = "daysId";
	private static final String IS_WEEK_DAY = "isWeekday";
	private static final String DAY = "day";
	private static final String WEEK = "week";
	private static final String WEEK_DAYS = "weekdays";
	private static final String IS_DAY = "isDay";
	private static final String MONTH = "month";
	private static final String WEEK_DAY = "weekday";
	private static final String IS_HOURLY = "isHourly";
	private static final String IS_BETWEEN = "isBetween";
	private static final String IS_BEFORE = "isBefore";
	private static final String IS_MINUTELY = "isMinutely";
	private static final String IS_AFTER = "isAfter";
	private static final String HOURS = "hours";
	private static final String MINUTES = "minutes";
	private static final String AT_MIN = "atMin";
	private static final String HOUR = "hour";
	private static final String MIN = "min";
	private static final String IS_PM = "isPM";
	private static final String HOUR2 = "hour2";
	private static final String MIN2 = "min2";
	
	private static final String IS_PM2 = "isPM2";
	private static final String AFTER_YEAR = "afterYear";
	private static final String AFTER_MONTH = "afterMonth";
	private static final String AFTER_DAY = "afterDay";
	private static final String AFTER_HOUR = "afterHour";
	private static final String AFTER_MINUTE = "afterMinute";
	private static final String CEASE_YEAR = "ceaseYear";
	private static final String CEASE_MONTH = "ceaseMonth";
	private static final String CEASE_DAY = "ceaseDay";
	private static final String CEASE_HOUR = "ceaseHour";
	private static final String CEASE_MINUTE = "ceaseMinute";
	private static final String SUBMIT_TIME = "submitTime";
	private static final String TIMEZONE = "timezone";
	private static final String LASTEXE_TIME = "lastExeTime";
	

    /**
     * The earliest moment the schedule counts from. setSchedule takes it from the after-date when
     * isAfter is set, else from submitTime. computeFirstFireTime starts its search here, and
     * getFinalFireTime walks back toward it.
     */
    private transient Date startTime = null;

    /**
     * Set only when isBefore is set, from the cease fields in the schedule's zone. Null means no
     * end, and getFinalFireTime then returns null.
     */
    private transient Date endTime = null;

    /**
     * The cached next firing. Null means nothing is left, which mayFireAgain and executionComplete
     * read as finished. computeFirstFireTime only recomputes it while it is null.
     */
    private transient Date nextFireTime = null;

    /**
     * Set by triggered to the firing that just ran. updateWithNewCalendar restarts its search from
     * this value.
     */
    private transient Date previousFireTime = null;

    /**
     * Counts calls to triggered. It is persisted through props and not read anywhere else here.
     */
    private transient int timesTriggered = 0;

    /**
     * Once true, getFireTimeAfter returns null for every input. Apart from its initializer, only
     * restoreFromProp assigns it here.
     */
    private transient boolean complete = false;

    /**
     * Selects the day rule. 0 means every `day` days, or every weekday when isWeekday is set. 1
     * means the days flagged in weekdays, every `week` weeks. 2 means every `month` months, on a
     * day number or on an n-th weekday. Any other value makes setSchedule fail and getNextTime
     * return null.
     */
    private transient int daysId = 0;
    private transient boolean isWeekday = false;
    private transient int day = 1;
    private transient int week = 1;
    /**
     * Indexed by DAY_OF_WEEK minus 1, so index 0 is Sunday and index 6 is Saturday. The default
     * flags Monday only. setSchedule clears and refills it only for daysId 1.
     */
    private transient boolean[] weekdays    = {false, true, false, false, false, false, false};

    /**
     * Used only for daysId 2. True targets the day number `day`; false targets occurrence `week`
     * of `weekday` in the month.
     */
    private transient boolean isDay  = true;
    private transient int  month    = 1;
    /**
     * A java.util.Calendar DAY_OF_WEEK value (1 is Sunday, 7 is Saturday), compared directly
     * against the calendar. The default 2 is Monday.
     */
    private transient int  weekday  = 2;

    /**
     * Time rule. isHourly fires every `hours` hours at minute atMin. Otherwise isMinutely fires
     * every `minutes` minutes. Otherwise the schedule fires once a day at hour:min. isBetween
     * limits hourly or minutely firing to the window from hour:min to hour2:min2.
     */
    private transient boolean isHourly       = false;
    private transient boolean isBetween      = false;
    private transient boolean isBefore       = false;
    private transient boolean isMinutely     = true;
    private transient boolean isAfter        = false;
    private transient int     hours          = 1;
    private transient int     minutes        = 5;
    private transient int     atMin          = 0;
    /**
     * hour and hour2 use a 12-hour clock with the isPM and isPM2 flags. toHourOfDay converts them,
     * mapping 12 to 0 before the PM offset is added.
     */
    private transient int     hour           = 9;
    private transient int     min            = 0;
    private transient boolean isPM = false;
    private transient int     hour2          = 5;
    private transient int     min2           = 0;
    private transient boolean isPM2          = true;
    /**
     * Start bound, used when isAfter is set. afterMonth is 1-based and is decremented when it is
     * set into a calendar.
     */
    private transient int     afterYear      = 0;
    private transient int     afterMonth     = 0;
    private transient int     afterDay       = 0;
    private transient int     afterHour      = 0;
    private transient int     afterMinute    = 0;
    /**
     * Cease bound, used when isBefore is set. ceaseMonth is 1-based. getNextTime rebuilds the
     * cease moment from these fields on each call.
     */
    private transient int     ceaseYear      = 0;
    private transient int     ceaseMonth     = 0;
    private transient int     ceaseDay       = 0;
    private transient int     ceaseHour      = 0;
    private transient int     ceaseMinute    = 0;
    /**
     * Milliseconds since the epoch. startTime comes from this value when isAfter is false.
     */
    private transient long    submitTime     = 0;
    /**
     * Zone ID for TimeZone.getTimeZone. When it is null, every calendar built here falls back to
     * the JVM default zone.
     */
    private transient String  timezone       = CSUtil.getDefaultTimeZone();
    
    /**
     * Only stored, returned and persisted in this class; no schedule computation reads it.
     */
    private transient long lastExeTime = 0;

	/**
	 * Name and group go to JRTrigger. The schedule fields keep their defaults until setSchedule or
	 * restoreFromProp runs.
	 */
	public JRRepeatQuartzTrigger(String jname, String jgroup) {
		super(jname, jgroup);
	}

	/**
     * <p>
     * Computes the first fire time after the start time that is not in the
     * past and is included in the given calendar (if any).
     * </p>
     * 
     * @see #triggered(Calendar)
     */
    public Date computeFirstFireTime(Calendar calendar) {
        // When a next fire time is already cached, it is returned unchanged, even if it lies in
        // the past.
        if (null == nextFireTime) {
        	nextFireTime = getStartTime();
        	// Starts from the first fire time after startTime. If startTime is null,
        	// getFireTimeAfter searches from the current time instead.
        	nextFireTime = getFireTimeAfter(nextFireTime);
        	Date now = new Date();
        	// Skips firings already past now one step at a time. A start far in the past therefore
        	// costs one getNextTime search per missed firing.
        	while (null != nextFireTime) {
        		if (now.after(nextFireTime)) {
        			nextFireTime = getFireTimeAfter(nextFireTime);
        		} else {
        			break;
        		}
        	}
        	// Then skips candidates the Quartz calendar excludes. Once a candidate's year passes
        	// 2299, the method returns null to stop an endless search.
        	while (nextFireTime != null && calendar != null &&
                   !calendar.isTimeIncluded(nextFireTime.getTime())) {
        		nextFireTime = getFireTimeAfter(nextFireTime);
                if(nextFireTime == null)
                    break;
                // The year check uses a calendar in the JVM default zone, not the schedule's zone.
                java.util.Calendar c = java.util.Calendar.getInstance();
                c.setTime(nextFireTime);
                if (c.get(java.util.Calendar.YEAR) > YEAR_TO_GIVEUP_SCHEDULING_AT)
                    return null;
            }
        	return nextFireTime;
        } else {
        	return nextFireTime;
        }
    }

    /**
     * <p>
     * Called after the {@link Scheduler} has executed the 
     * <code>{@link org.quartz.JobDetail}</code> associated with the <code>Trigger</code>
     * in order to get the final instruction code from the trigger.
     * </p>
     * 
     * @param context
     *          is the <code>JobExecutionContext</code> that was used by the
     *          <code>Job</code>'s<code>execute(xx)</code> method.
     * @param result
     *          is the <code>JobExecutionException</code> thrown by the
     *          <code>Job</code>, if any (may be null).
     * @return the instruction code.
     * 
     * @see #triggered(Calendar)
     */
    public int executionComplete(
        JobExecutionContext context,
        JobExecutionException result) {
    	// The job's exception flags are checked in a fixed order, so a refire request wins over
    	// either unschedule request.
    	if (result != null && result.refireImmediately()) {
            return 1;
        }
        if (result != null && result.unscheduleFiringTrigger()) {
            return 2;
        }
        if (result != null && result.unscheduleAllTriggers()) {
            return 4;
        }
        // With no job exception, this reads the cached nextFireTime. The answer therefore depends
        // on triggered having already advanced it.
        if (!mayFireAgain()) {
            return 3;
        }
        return 0;
    }

    /**
     * <p>
     * Returns the time at which the <code>Trigger</code> should cease firing.
     * </p>
     */
    public Date getEndTime() {
        return this.endTime;
    }

    /**
     * <p>
     * Get the final time at which the <code>Trigger</code> should occur.
     * </p>
     */
    public Date getFinalFireTime() {
        // With no end bound there is no final time.
        if(this.endTime == null) {
            return null;
        }
        Date finalTime = null;
        // Walks back from endTime one day at a time until some day yields a fire time after it,
        // giving up once the walk reaches startTime. A cease bound makes candidates past endTime
        // come back null, which keeps the walk going.
        java.util.Calendar currCal = java.util.Calendar.getInstance();
        currCal.setTime(this.endTime);
        while(finalTime == null && startTime.before(currCal.getTime())) {
            currCal.add(java.util.Calendar.DAY_OF_MONTH, -1);
            finalTime = getFireTimeAfter(currCal.getTime());
        }
        // Then steps forward while the next firing is not after endTime, so the result is the last
        // firing reached at or before it. Example: daily at 9:00 with endTime Jan 10 12:00 starts
        // from Jan 9 12:00, finds Jan 10 9:00, and stops because no later firing fits.
        Date laterTime = (finalTime == null) ? null : getFireTimeAfter(finalTime);
        while(laterTime != null && !laterTime.after(this.endTime)) {
            finalTime = laterTime;
            laterTime = getFireTimeAfter(laterTime);
        }
        return finalTime;
    }

    /**      
     * <p>
     * Returns the next time at which the <code>Trigger</code> should occur.
     * </p>
     */
    public Date getFireTimeAfter(Date afterTime) {
        // A null start point means the current moment.
        if (afterTime == null)
            afterTime = new Date();

        if (complete)
            return null;

        // The calendar carries the schedule's zone, so day boundaries, weekday tests and clock
        // times are evaluated there rather than in the JVM zone.
        GregorianCalendar afterTimeCal;
        if( timezone==null ) {
        	afterTimeCal = new GregorianCalendar() ;
        } else {
        	afterTimeCal = new GregorianCalendar( TimeZone.getTimeZone( timezone ) ) ;
        }
        afterTimeCal.setTime( afterTime );
        
        return getNextTime( afterTimeCal );
    }

    /**
     * <p>
     * Returns the next time at which the <code>Trigger</code> should occur.
     * </p>
     */
    @Override
    public Date getNextFireTime() {
        return this.nextFireTime;
    }

    /**
     * <p>
     * Returns the previous time at which the <code>Trigger</code> fired.
     * </p>
     */
    public Date getPreviousFireTime() {
        return this.previousFireTime;
    }
    
    public void setPreviousFireTime(Date previousFireTime) {
        this.previousFireTime = previousFireTime;
    }

    /**
     * <p>
     * Returns the time at which the <code>Trigger</code> starts.
     * </p>
     */
    public Date getStartTime()
    {
        return this.startTime;
    }

    /**
     * <p>
     * Returns whether the <code>Trigger</code> has a next fire time.
     * </p>
     */
    public boolean mayFireAgain() {
        // True while nextFireTime is cached non-null. It recomputes nothing.
        return (getNextFireTime() != null);
    }

    /**
     * <p>
     * Sets the time at which the <code>Trigger</code> should cease firing.
     * </p>
     * 
     * @param endTime
     *          the time at which the trigger should cease.
     */
    public void setEndTime(Date endTime) {
    	this.endTime = endTime;
    }

    public void setStartTime(Date startTime)
    {
        this.startTime = startTime;
    }
    /**
     * Returns null for a candidate whose year, read in the JVM default zone, passes 2299, and the
     * candidate itself otherwise. The calendar-exclusion loops use it as their stop.
     */
    private Date adjustTimeComputing( Date nextFireTime ) {
    	java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTime(nextFireTime);
        if (c.get(java.util.Calendar.YEAR) > YEAR_TO_GIVEUP_SCHEDULING_AT) {
        	nextFireTime = null; 
        }
        return nextFireTime;
    }
    

    /**
     * <p>
     * Called when the <code>Trigger</code> fires, in order to compute its
     * next fire time.
     * </p>
     */
    @Override
    public void triggered(Calendar calendar) {
        // Order matters: the firing that just ran becomes previousFireTime before nextFireTime
        // advances from it.
        timesTriggered++;
        previousFireTime = nextFireTime;
        nextFireTime = getFireTimeAfter(nextFireTime);
        // Firings that fell due while the job ran are skipped, not queued, until the candidate is
        // in the future.
        Date now = new Date();
        while (null != nextFireTime) {
    		if (now.after(nextFireTime)) {
    			nextFireTime = getFireTimeAfter(nextFireTime);
    		} else {
    			break;
    		}
    	}
        // A candidate past 2299 becomes null through adjustTimeComputing and is stored, which
        // leaves the trigger with no next fire time.
        while (nextFireTime != null && calendar != null &&
               !calendar.isTimeIncluded(nextFireTime.getTime())) {
            nextFireTime = getFireTimeAfter(nextFireTime);
            if(nextFireTime == null)
                break;
            nextFireTime = adjustTimeComputing( nextFireTime ) ;
        }

    }

    /**
     * <p>
     * Called when the <code>Trigger</code> has missed being fired, in order
     * to compute the next fire time.
     * </p>
     * 
     * @param calendar
     *          The <code>Calendar</code> to determine <code>Trigger</code> firing times against
     *          when updating the <code>Trigger</code> after a misfire.
     */
    public void updateAfterMisfire( Calendar calendar ) {
    	
    	// Searches from the missed nextFireTime, not from now, and then applies the same past and
    	// calendar skipping as triggered. previousFireTime and timesTriggered are not touched.
    	Date newFireTime = getFireTimeAfter( getNextFireTime() );
        Date now = new Date();
        while (null != newFireTime) {
    		if (now.after(newFireTime)) {
    			newFireTime = getFireTimeAfter(newFireTime);
    		} else {
    			break;
    		}
    	}
        while (newFireTime != null && calendar != null &&
               !calendar.isTimeIncluded(newFireTime.getTime())) {
        	newFireTime = getFireTimeAfter(newFireTime);
            if(newFireTime == null)
                break;
            newFireTime = adjustTimeComputing( newFireTime ) ;
        }
        // The result, possibly null, replaces the cached value, and mayFireAgain reflects it.
        this.setNextFireTime( newFireTime ) ;
    }

    public void setNextFireTime( Date nextFireTime ) {
    	this.nextFireTime = nextFireTime ;
    }
    
    /**
     * <p>
     * Recomputes the next fire time against a new calendar.
     * </p>
     * 
     * @param calendar
     *          The <code>Calendar</code> to determine <code>Trigger</code> firing times against.
     * @param misfireThreshold
     *          fire times further in the past than this are skipped.
     */
    public void updateWithNewCalendar( Calendar calendar, long misfireThreshold ) {
        // Restarts from the last firing. With none yet, getFireTimeAfter searches from the current
        // time.
        this.nextFireTime = getFireTimeAfter(previousFireTime);
        // Without a calendar the plain next time is kept, even when it is already in the past.
        if (nextFireTime == null || calendar == null)
            return;

        Date now = new Date();
        // Candidates are checked only against the calendar here, not against now. A candidate the
        // calendar allows is kept even when it is past.
        while (nextFireTime != null && !calendar.isTimeIncluded(nextFireTime.getTime())) {

                // call this.getFireTimeAfter() as much as it is needed to
                // bring trigger inside a new calendar..
                nextFireTime = getFireTimeAfter(nextFireTime);

                if(nextFireTime == null) {
                    break;
                }
                nextFireTime = adjustTimeComputing( nextFireTime ) ;
                if( null == nextFireTime ) {
                	break;
                }
                //make sure this hasn't caused us to miss a misfire
                if (nextFireTime.before(now)) {

                    //calculate the misfire bounds over the misfire threshold
                    long diff = (now.getTime() - nextFireTime.getTime());

                    // Example with a threshold of 60000 ms: a candidate 300000 ms old advances one
                    // more step, while one 30000 ms old is kept. Only a single extra step is taken
                    // per excluded candidate.
                    if (diff >= misfireThreshold) {
                        //if the diff is greater than the misfire threshold we do not
                        //want to fire the missed firings.  We will fire the next valid
                        //fire time.  after that the trigger will be picked as a misfire
                        //and the misfire instruction will be applied.
                            nextFireTime = getFireTimeAfter(nextFireTime);                    
                    }
                }
            
        }
    }

    /**
     * <p>
     * Only the misfire instruction 0 (smart policy) is accepted.
     * </p>
     */
    protected boolean validateMisfireInstruction(int misfireInstruction) {
        // Any other instruction value is rejected.
        if (misfireInstruction == 0)
            return true;
        return false;
    }

	/**
	 * Returns null on success or a localized message. CS_ERR_72 covers an unknown days_id and any
	 * exception while reading. CS_ERR_71 means the finished schedule has no next time from now.
	 * Entries that the chosen rules do not read leave their fields at earlier values.
	 */
	public String setSchedule( java.util.Hashtable ht ) {
        String s;
        
        try {
            s = (String) ht.get("jrs.days_id");
            daysId = CSUtil.parseInt( s, 0 );

            
            s = (String) ht.get("jrs.submit_time");
            // The submit time decides startTime later in this method unless an explicit start is
            // given.
            submitTime = CSUtil.parseLong( s, System.currentTimeMillis() );
            
	        // Only the branch for the chosen rule reads its entries. For example, weekdays is
	        // reset only for daysId 1.
	        switch( daysId ) {
	        case 0:
	            // Every-N-days mode. The step count `day` is read only when the weekday-only flag
	            // is off.
	            s = (String) ht.get("jrs.is_weekday");
	            isWeekday = CSUtil.getBoolean(s);
	            if(!isWeekday) {
	                s = (String) ht.get("jrs.day");
	                day = CSUtil.parseInt( s, 1 );
	            }
	            break;
	        case 1:
	            s = (String) ht.get("jrs.week");
	            week = CSUtil.parseInt( s, 1 );
	            s = (String) ht.get("jrs.weekdays");
	            // All seven flags are cleared first, so only the digits in this entry remain set.
	            // Each digit 0 to 6 flags weekdays[digit], and other characters and the digits 7
	            // to 9 are skipped. Example: "135" flags Monday, Wednesday and Friday. An empty
	            // entry leaves no flag set, and checkWeekly then picks the search's own day.
	            for( int i = 0; i < 7; i ++ ) {
	                weekdays[ i ] = false ;
	            }
	            if( s != null ) {
		            int iwkd = -1;
		            int sz = s.length();
		            for (int i = 0; i < sz; i++) {
		                char c = s.charAt(i);
		                if (Character.isDigit(c)) {
		                	iwkd = Character.digit( c, 10 ) ;
		                	if( iwkd >= 0 && iwkd < 7 ) {
		                		weekdays[ iwkd ] = true ;
		                	}
		                }
		            }
	            }
	            break;
	        case 2:
	            // Monthly mode reads either a day number or a week and weekday pair, then the
	            // every-N-months count.
	            s = (String) ht.get("jrs.is_day");
	            isDay = CSUtil.getBoolean(s);
	            if(isDay) {
	                s = (String) ht.get("jrs.day");
	                day = CSUtil.parseInt( s, 1 );
	            } else {
	                s = (String) ht.get("jrs.week");
	                week = CSUtil.parseInt( s, 1 );
	                s = (String) ht.get("jrs.weekday");
	                weekday = CSUtil.parseInt( s, 2 );
	            }
	            s = (String) ht.get("jrs.month");
	            month = CSUtil.parseInt( s, 1 );
	            break;
	        // Fails before any time or bound entries are read.
	        default:
	            return JCliResource.getMessage("CS_ERR_72");
	        }

            // A missing or blank zone keeps the current value, so a reused trigger keeps its
            // earlier zone.
            s = (String)ht.get("jrs.timezone");
            if( s != null && s.trim().length() > 0 ) {
                timezone = s;
            } 

            // isMinutely is read only when hourly is off. When hourly is on, a stale isMinutely
            // can remain true, but getNextTime tests isHourly first.
            s = (String) ht.get("jrs.is_hourly");
            isHourly = CSUtil.getBoolean(s);
            if(isHourly) {
            	s = (String) ht.get("jrs.hours");
                hours = CSUtil.parseInt( s, 1 );
                s = (String) ht.get("jrs.at_min");
                atMin = CSUtil.parseInt(s, 0);
            } else {
                s = (String) ht.get("jrs.is_minutely");
                isMinutely = CSUtil.getBoolean( s );
                if(isMinutely) {
                	s = (String) ht.get("jrs.minutes");
                    minutes = CSUtil.parseInt(s, 5);
                }
            }

            // Daily mode uses hour, min and isPM as the firing time. Its fallback for hour is 12,
            // while the window branch below passes 9.
            if(!isHourly && !isMinutely) {
                s = (String) ht.get("jrs.hour");
                hour = CSUtil.parseInt(s, 12);
                s = (String) ht.get("jrs.min");
                min = CSUtil.parseInt(s, 0);
                s = (String) ht.get("jrs.is_pm");
                isPM = CSUtil.getBoolean(s);
            } else {
                // For hourly or minutely firing, the same hour fields instead give the window
                // start, and hour2, min2 and isPM2 give its end.
                s = (String) ht.get("jrs.is_between");
                isBetween = CSUtil.getBoolean(s);
                if(isBetween) {
                    s = (String) ht.get("jrs.hour");
                    hour = CSUtil.parseInt(s, 9);
                    s = (String) ht.get("jrs.min");
                    min = CSUtil.parseInt(s, 0);
                    s = (String) ht.get("jrs.is_pm");
                    isPM = CSUtil.getBoolean(s);
                    s = (String) ht.get("jrs.hour2");
                    hour2 = CSUtil.parseInt(s, 5);
                    s = (String) ht.get("jrs.min2");
                    min2 = CSUtil.parseInt(s, 0);
                    s = (String) ht.get("jrs.is_pm2");
                    isPM2 = CSUtil.getBoolean(s,true);
                }
            }
            s = (String) ht.get("jrs.is_after");
            isAfter = CSUtil.getBoolean(s);
            // The exe_* entries carry the start date and time. afterMonth is 1-based.
            if(isAfter) {
                s = (String) ht.get("jrs.exe_year");
                afterYear = CSUtil.parseInt( s , 0 );
                s = (String) ht.get("jrs.exe_month");
                afterMonth = CSUtil.parseInt( s, 0 );
                s = (String) ht.get("jrs.exe_day");
                afterDay = CSUtil.parseInt( s, 0 );
                s = (String) ht.get("jrs.exe_hour");
                afterHour = CSUtil.parseInt( s, 0 );
                s = (String) ht.get("jrs.exe_min");
                afterMinute = CSUtil.parseInt( s, 0 );

                
                //同前，需要注意时区
                GregorianCalendar startTimeCal ;
            	if(timezone==null) {
            		startTimeCal = new GregorianCalendar();
            	} else {
            		startTimeCal = new GregorianCalendar( TimeZone.getTimeZone(timezone) );
            	}
                // Seconds are set to their minimum, but milliseconds keep whatever the fresh
                // calendar took from the current clock.
                startTimeCal.set(afterYear,afterMonth-1,afterDay,afterHour,afterMinute,startTimeCal.getMinimum(java.util.Calendar.SECOND));
                startTime = startTimeCal.getTime() ;
            } else {
            	// Without an explicit start, the schedule counts from the submit time.
            	startTime = new Date( submitTime ) ;
            }
            
            s = (String) ht.get("jrs.is_before");
            isBefore = CSUtil.getBoolean(s);
            // The cease_* entries give the end moment, which is built in the schedule's zone like
            // the start.
            if(isBefore) {
                s = (String) ht.get("jrs.cease_year");
                ceaseYear = CSUtil.parseInt( s , 0 );
                s = (String) ht.get("jrs.cease_month");
                ceaseMonth = CSUtil.parseInt( s , 0 );
                s = (String) ht.get("jrs.cease_day");
                ceaseDay = CSUtil.parseInt( s , 0 );
                s = (String) ht.get("jrs.cease_hour");
                ceaseHour = CSUtil.parseInt( s , 0 );
                s = (String) ht.get("jrs.cease_min");
                ceaseMinute = CSUtil.parseInt( s , 0 );

                //这里endTime的设置要注意时区
                GregorianCalendar endTimeCal ;
            	if( timezone==null ) {
            		endTimeCal = new GregorianCalendar();
            	} else {
            		endTimeCal = new GregorianCalendar( TimeZone.getTimeZone(timezone) );
            	}
                endTimeCal.set(ceaseYear,ceaseMonth-1,ceaseDay,ceaseHour,ceaseMinute,endTimeCal.getMinimum(java.util.Calendar.SECOND));
                endTime = endTimeCal.getTime() ;
            }
        } catch(Exception e) {
            // The exception goes to the debug channel when debugging is on, else to the service
            // log. It is not rethrown.
            if( JDebug.getDebugLevel()!=0 )
                JDebug.WARNING(e);
            else
                ServiceLogger.logError( e ) ;
            return JCliResource.getMessage("CS_ERR_72");
        }
        // Validates the whole schedule by searching from the current time. Parsing has already
        // changed the fields even when this check fails.
        if( getNextTime() == null ) {
            return JCliResource.getMessage("CS_ERR_71");
        }
        return null;
    }

    /**
     * The search point is now in the schedule's zone. getNextTime(GregorianCalendar) still moves
     * it up to the start bound when isAfter is set.
     */
    public Date getNextTime() 
    {
		GregorianCalendar curr ;
		if (timezone == null) {
			curr = new GregorianCalendar(); // 是取当前时间，不是开始时间。
		} else {
			curr = new GregorianCalendar(TimeZone.getTimeZone(timezone));
		}
		return getNextTime( curr );
    }
    
    /**
     * Returns the first fire time strictly after curr, or after the start bound when isAfter is
     * set. It returns null when daysId is invalid, when about 2000 passes find no match, or when
     * the match lies after the cease time. Each pass either moves the candidate to a date that
     * fits the day rule and restarts, or snaps the time of day. A candidate that fits both rules
     * but is not after curr is stepped by the repeat interval.
     */
    public Date getNextTime(GregorianCalendar _curr) {
        GregorianCalendar curr = _curr;
        //如果有时间范围,而curr并不在时间范围内,需要搜寻到符合的第一个时间
        if( isAfter ) {
            // toAfterTime returns curr itself or a clone set to the start bound. curr therefore
            // stays the reference for every later comparison.
            curr = toAfterTime(curr);
        }

        // checkWeekly can set a flag in weekdays permanently when none is set.
        checkWeekly( curr ) ;
        // Works on a clone trimmed to the whole minute. Example: curr 10:07:42.500 gives a
        // candidate of 10:07:00.000, which is before curr, so a match at 10:07 still counts as not
        // after curr and gets stepped.
        GregorianCalendar next = (GregorianCalendar)curr.clone() ;
        next.set( java.util.Calendar.MILLISECOND, next.getMinimum( java.util.Calendar.MILLISECOND ) );
        next.set(next.get(java.util.Calendar.YEAR),next.get(java.util.Calendar.MONTH),next.get(java.util.Calendar.DAY_OF_MONTH),next.get(java.util.Calendar.HOUR_OF_DAY),next.get(java.util.Calendar.MINUTE),next.getMinimum(java.util.Calendar.SECOND));

        // dow and doy remember the previous pass's day, so a time step that crossed into a new day
        // or week can add the extra gap.
        int cnt = 0;
        int dow = next.get(java.util.Calendar.DAY_OF_WEEK);
        int doy = next.get(java.util.Calendar.DAY_OF_YEAR);
        do { //搜寻到符合条件的时间为止
        	
            //1:搜寻到符合条件的日期为止
            switch( daysId ) {
            case 0:
                // Weekday mode jumps to the next Monday to Friday at midnight and restarts the
                // pass.
                if( isWeekday && !isWeekday(next) ) {
                    next = this.toWeekday(next);
                    continue;
                }
                if( !isWeekday && (isHourly || isMinutely) && !isBetween && next.get(java.util.Calendar.DAY_OF_YEAR) != doy ) //an hour or minute step went on into the next day: every `day` days
                    next.add(java.util.Calendar.DAY_OF_MONTH,day-1);
                // Refreshed every pass so the day-gap check compares against the day just
                // accepted.
                doy = next.get(java.util.Calendar.DAY_OF_YEAR);
                break;
            case 1:  
                if( next.get(java.util.Calendar.DAY_OF_WEEK) < dow ) //a step went on from Saturday: a new week, which starts on Sunday
                    next.add(java.util.Calendar.WEEK_OF_MONTH,week-1);
                // Jumps to the next flagged day at midnight. dow is refreshed so the week-gap
                // check compares with the day it landed on.
                if( !isDayOfWeek(next) ) {
                    next = this.toDayOfWeek(next);
                    dow = next.get(java.util.Calendar.DAY_OF_WEEK);
                    continue;
                }
                dow = next.get(java.util.Calendar.DAY_OF_WEEK);
                break;
            case 2:
                // Monthly rules jump to the target date of this or a later month and restart. The
                // time rule then fixes the hour.
                if(isDay) {
                    if( !isDayOfMonth(next) ) {
                        next = this.toDayOfMonth(next);
                        continue;
                    }
                } else {
                    if( !isWeekAndDayOfMonth(next)) {
                        next = this.toWeekAndDayOfMonth(next);
                        continue;
                    }
                }
                break;
            default:
                {
                	// Logs the full schedule along with both calendars before giving up.
                	Properties props = this.toProperties( null );
                	Exception e = new Exception( "Invailid value of jrs.days_id: " + daysId + "! \n" +
                			props + "\ncurr=" + curr + " \ncurr.getTime()=" + curr.getTime() + "\nnext=" + next + "\nnext.getTime()=" + next.getTime() );
                	if( JDebug.getDebugLevel()!=0 )
                		JDebug.WARNING(e);
                	else
                		ServiceLogger.logError( e ) ;
                }
                return null;
            }

            //2:搜寻到符合条件的时间为止
            if( !isHourly && !isMinutely ) {//按天处理
                // Daily firing first snaps the candidate to hour:min on its current date.
                // toUpdateAt changes next in place, and the snap may land before curr, which the
                // next pass then catches.
                if(!isUpdateAt

(next)) {
                    this.toUpdateAt(next);
                }
                else {
                    if(next.before(curr) || next.equals(curr)) {//与主调时间相同得往前推，主调函数要通过compuFirstFireTime()来计算非当期时刻。
                        int m = next.get(java.util.Calendar.MONTH);
                        // Steps getMinMonthDays days and resets to midnight. The next pass
                        // re-applies the day rule and snaps the hour. Example: every 3 days at
                        // 9:00 from Jan 1 10:00 snaps to Jan 1 9:00, steps to Jan 4 00:00, and
                        // returns Jan 4 9:00. For a monthly day 31, Jan 31 plus 27 days gives Feb
                        // 27, and toDayOfMonth then moves it to Feb 28 in a non-leap year.
                        next.add(java.util.Calendar.DAY_OF_MONTH, getMinMonthDays());
                        if( daysId == 2 && next.get(java.util.Calendar.MONTH) != m ) //the step went on into the next month: every `month` months
                            next.add(java.util.Calendar.MONTH, month-1);
                        //reset hours, minutes, seconds
                        next.set(java.util.Calendar.MILLISECOND, next.getMinimum(java.util.Calendar.MILLISECOND) );
                        // Midnight, so the time rule on the next pass starts from the beginning of
                        // the day.
                        next.set(next.get(java.util.Calendar.YEAR),next.get(java.util.Calendar.MONTH),next.get(java.util.Calendar.DAY_OF_MONTH),next.getMinimum(java.util.Calendar.HOUR_OF_DAY), next.getMinimum(java.util.Calendar.MINUTE), next.getMinimum(java.util.Calendar.SECOND));
                    } else {
                        break;
                    }
                }
            } else { //按小时或分钟处理
                // Hourly firing snaps the minute to atMin within the current hour, which can land
                // before curr.
                if(isHourly && !isAtMin(next)) {
                    this.toAtMin(next);
                }
                else if(isBetween && !isBetween(next)){
                    // toBetween may return a different calendar object, so the result must be
                    // reassigned.
                    next = this.toBetween(next);
                }
                else if(isHourly && !isAtMin(next)) {
                    this.toAtMin(next);
                }
                else {
                    // Steps by the interval from the candidate itself. Example: minutely every 5
                    // from curr 10:07:42 goes from 10:07 to 10:12 and returns it. Hourly every 2
                    // at minute 30 from 10:07 snaps to 10:30, which is already after curr.
                    if(next.before(curr) || next.equals(curr)) { 
                        if(isHourly) {
                            next.add( java.util.Calendar.HOUR_OF_DAY , hours);
                        } else {
                            next.add( java.util.Calendar.MINUTE, minutes );
                        }
                        next.set(java.util.Calendar.MILLISECOND, next.getMinimum(java.util.Calendar.MILLISECOND) );
                        next.set(next.get(java.util.Calendar.YEAR),next.get(java.util.Calendar.MONTH),next.get(java.util.Calendar.DAY_OF_MONTH),next.get(java.util.Calendar.HOUR_OF_DAY),next.get(java.util.Calendar.MINUTE),next.getMinimum(java.util.Calendar.SECOND));
                    } else {
                        break;
                    }
                }
            }
        } while(cnt ++ < 2000); //里面有continue指令,避免死循环

        // cnt passes 2000 only when the loop ran out without a break. A break leaves cnt at 2000
        // or less.
        if( cnt > 2000 ) {
        	Exception e = new Exception( "Can not get the next time of the schedule: " + 
        			toProperties(null) + "\ncurr=" + curr + " \ncurr.getTime()=" + curr.getTime() + "\nnext=" + next + "\nnext.getTime()=" + next.getTime() );
        	if( JDebug.getDebugLevel()!=0 )
        		JDebug.WARNING(e);
        	else
        		ServiceLogger.logError( e ) ;
        	return null;
        }

        // The cease moment is rebuilt from its fields rather than read from endTime. A candidate
        // exactly equal to it is still returned, because after() is strict.
        if(isBefore) {
            GregorianCalendar ceaseTime ;
        	if( timezone==null ) {
        		ceaseTime = new GregorianCalendar();
        	} else {
        		ceaseTime = new GregorianCalendar( TimeZone.getTimeZone(timezone) );
        	}
        	ceaseTime.set(ceaseYear,ceaseMonth-1,ceaseDay,ceaseHour,ceaseMinute,ceaseTime.getMinimum(java.util.Calendar.SECOND));
            if( next.after(ceaseTime) ) {
            	Exception e = new Exception( "next time [" + next.getTime() + "] after cease time [" + ceaseTime.getTime() + "]." );
            	if( JDebug.getDebugLevel()!=0 )
            		JDebug.WARNING(e);
            	else
            		ServiceLogger.logError( e ) ;
                return null;
            }
        }
        return next.getTime();
    }

    /**
     * When no weekday flag is set, flags the day of the given time, so an empty weekly rule fires
     * on the day the search starts. The change stays in the field.
     */
    private void checkWeekly( GregorianCalendar next ) {
        if( daysId == 1 ) {
            int i = 0;
            for( i = 0; i < 7 ; i ++ ) {
                if( weekdays[ i ] ) {
                    break;
                }
            }
            if( i >= 7 ) {
                weekdays[next.get(java.util.Calendar.DAY_OF_WEEK)-1] = true;
            }
        }
    }

    private boolean isAtMin( GregorianCalendar next ) {
        // Matches only the minute, ignoring the hour.
        return(next.get( java.util.Calendar.MINUTE) == atMin);
    }

    /**
     * Changes and returns the same object. It keeps the hour and sets minute atMin with zero
     * seconds and milliseconds, which can move the time earlier.
     */
    private GregorianCalendar toAtMin( GregorianCalendar next ) {
        next.set(java.util.Calendar.MILLISECOND, next.getMinimum(java.util.Calendar.MILLISECOND) );
        next.set(next.get(java.util.Calendar.YEAR),next.get(java.util.Calendar.MONTH),next.get(java.util.Calendar.DAY_OF_MONTH),next.get(java.util.Calendar.HOUR_OF_DAY),atMin,next.getMinimum(java.util.Calendar.SECOND));
        return next;
    }

    private boolean isUpdateAt( GregorianCalendar next ) {
        // Compares against the 24-hour form of hour and isPM. Example: hour 9 with isPM true
        // matches 21:mm.
        return (next.get(java.util.Calendar.HOUR_OF_DAY) == toHourOfDay(hour,isPM) && next.get(java.util.Calendar.MINUTE)==min); 
    }

    /**
     * Changes the given calendar in place to the daily firing time on its current date.
     */
    private GregorianCalendar toUpdateAt( GregorianCalendar next ) {
        next.set(java.util.Calendar.MILLISECOND, next.getMinimum(java.util.Calendar.MILLISECOND) );
        next.set(next.get(java.util.Calendar.YEAR),next.get(java.util.Calendar.MONTH),next.get(java.util.Calendar.DAY_OF_MONTH),toHourOfDay(hour,isPM),min,next.getMinimum(java.util.Calendar.SECOND));
        return next;
    }

    /**
     * Window start on the same date as next, on a clone so next itself is unchanged.
     */
    private GregorianCalendar getBetweenBgn( GregorianCalendar next) {
        GregorianCalendar bgnTime = (GregorianCalendar)next.clone();
        bgnTime.set( bgnTime.get(java.util.Calendar.YEAR), bgnTime.get(java.util.Calendar.MONTH), bgnTime.get(java.util.Calendar.DAY_OF_MONTH), toHourOfDay(hour,isPM), min, bgnTime.getMinimum(java.util.Calendar.SECOND));
        return bgnTime;
    }

    /**
     * Window end on the same date. With hour2 5 and isPM2 true it is 17:00.
     */
    private GregorianCalendar getBetweenEnd( GregorianCalendar next) {
        GregorianCalendar endTime = (GregorianCalendar)next.clone();
        endTime.set(endTime.get(java.util.Calendar.YEAR),endTime.get(java.util.Calendar.MONTH),endTime.get(java.util.Calendar.DAY_OF_MONTH),toHourOfDay(hour2,isPM2),min2,endTime.getMinimum(java.util.Calendar.SECOND));
        return endTime;
    }

    /**
     * Returns a clone set to the start bound when current is earlier, and current itself
     * otherwise. The month field is 1-based.
     */
    private GregorianCalendar toAfterTime( GregorianCalendar currentTime ) {
        GregorianCalendar current = currentTime;
        if( isAfter ) {
            GregorianCalendar afterTime = (GregorianCalendar)current.clone();
            afterTime.set(afterYear,afterMonth-1,afterDay,afterHour,afterMinute,afterTime.getMinimum(java.util.Calendar.SECOND));
            if( current.before( afterTime ) ) {
                current = afterTime ;
            }
        }
        return current;
    }

    /**
     * Both ends are inclusive. When the end is not after the start, the window wraps past
     * midnight. Example: 22:00 to 06:00 accepts 23:30 and 05:00 but rejects 12:00.
     */
    private boolean isBetween( GregorianCalendar nextTime ) {
        GregorianCalendar next = nextTime ;
        if(isHourly || isMinutely) {
            if(isBetween) {
                GregorianCalendar bgnTime = getBetweenBgn( nextTime );
                GregorianCalendar endTime = getBetweenEnd( nextTime );
                if( endTime.after( bgnTime ) ) {
                    if((next.after(bgnTime)||next.equals(bgnTime)) && (next.before(endTime) || next.equals(endTime))) {
                        return true;
                    }
                } else {
                    if(next.after(bgnTime)||next.equals(bgnTime) || next.before(endTime) || next.equals(endTime)) {
                        return true;
                    } 
                }
            }
        }
        return false;
    }

    /**
     * In a normal window, a time before the start moves to the start, and a time after the end
     * steps getMinMonthDays days ahead at the window start so the day rule can recheck the date.
     * In a wrapped window, a time in the daytime gap moves to that day's start.
     */
    private GregorianCalendar toBetween( GregorianCalendar nextTime ) {
        GregorianCalendar next = nextTime;
        if(isHourly || isMinutely) {
            if(isBetween) {
                // move the time into the range from bgnTime to endTime
                GregorianCalendar bgnTime = getBetweenBgn( nextTime ) ;
                GregorianCalendar endTime = getBetweenEnd( nextTime ) ;
                if( endTime.after( bgnTime ) ) {
                    if( next.before( bgnTime ) ) {
                        next = bgnTime;
                        //补齐
                        if( isHourly && next.get(java.util.Calendar.MINUTE) > atMin ) {
                                next.add(java.util.Calendar.HOUR_OF_DAY,1);
                                next.set(next.get(java.util.Calendar.YEAR),next.get(java.util.Calendar.MONTH),next.get(java.util.Calendar.DAY_OF_MONTH),next.get(java.util.Calendar.HOUR_OF_DAY),atMin,next.getMinimum(java.util.Calendar.SECOND));
                        }
                    } else if(next.after(endTime)) {
                        // Changes the caller's calendar in place. The hour, minute and seconds are
                        // reset to the window start.
                        next.add(java.util.Calendar.DAY_OF_MONTH, getMinMonthDays());
                        next.set(next.get(java.util.Calendar.YEAR),next.get(java.util.Calendar.MONTH),next.get(java.util.Calendar.DAY_OF_MONTH),toHourOfDay(hour,isPM),min,next.getMinimum(java.util.Calendar.SECOND));
                    }
                } else {
                    if( next.after(endTime) && next.before(bgnTime) ) {
                        // The start clone replaces next. Times inside the wrapped window are left
                        // as they are.
                        next = bgnTime;
                        //补齐
                        if(isHourly && next.get(java.util.Calendar.MINUTE) > atMin ){
                        		next.add( java.util.Calendar.HOUR_OF_DAY,1 ) ;
                                next.set( next.get( java.util.Calendar.YEAR ),
                                        next.get( java.util.Calendar.MONTH ),
                                        next.get( java.util.Calendar.DAY_OF_MONTH ),
                                        next.get( java.util.Calendar.HOUR_OF_DAY ),
                                        atMin,
                                        next.getMinimum( java.util.Calendar.SECOND ) );
                        	}
                    } 
                }
            }
        }
        return next;
    }

    private boolean isWeekday( GregorianCalendar next ) {
        int d = next.get(java.util.Calendar.DAY_OF_WEEK);
        // Monday to Friday, which are DAY_OF_WEEK values 2 to 6.
        return (d>=2 && d<=6);
    }

    /**
     * Advances whole days until Monday to Friday, then resets to midnight. Example: Saturday 15:00
     * becomes Monday 00:00.
     */
    private GregorianCalendar toWeekday( GregorianCalendar nextTime ) {
        GregorianCalendar next = nextTime ;
        int d = next.get( java.util.Calendar.DAY_OF_WEEK) ;
        while( d < 2 || d > 6 ) {
            next.add(java.util.Calendar.DAY_OF_MONTH,1);
            d = next.get( java.util.Calendar.DAY_OF_WEEK) ;
        }
        next.set(next.get(java.util.Calendar.YEAR),next.get(java.util.Calendar.MONTH),next.get(java.util.Calendar.DAY_OF_MONTH),next.getMinimum(java.util.Calendar.HOUR_OF_DAY),next.getMinimum(java.util.Calendar.MINUTE),next.getMinimum(java.util.Calendar.SECOND));
        return next;
    }

    private boolean isDayOfWeek( GregorianCalendar next ) {
            // Looks up the flag for the date's weekday, using index DAY_OF_WEEK minus 1.
            return( weekdays[next.get(java.util.Calendar.DAY_OF_WEEK)-1] );
    }

    /**
     * Always moves at least one day. It scans flags from the new day up to Saturday, and when none
     * is found, or the first step landed on Sunday, it rescans from Sunday. Example: with Monday
     * and Wednesday flagged, starting Wednesday it passes Thursday, Friday, Saturday and Sunday
     * and lands on Monday. Since 4 > 2, the week gap is added.
     */
    private GregorianCalendar toDayOfWeek( GregorianCalendar next ) {
        next.add(java.util.Calendar.DAY_OF_MONTH,1);
        int i = next.get(java.util.Calendar.DAY_OF_WEEK)-1;
        int dOfw = i;
        if( i > 0 ) {
            for( ; i < 7 && !weekdays[i] ; i ++) {
                next.add(java.util.Calendar.DAY_OF_MONTH,1);
            }
        }
        if( i == 0 || i >= 7 ) {
            for( i = 0; i < 7 && !weekdays[i] ; i ++) {
                next.add(java.util.Calendar.DAY_OF_MONTH,1);
            }
        }
        // Extra weeks are added when the days passed from Saturday into the next week (dOfw 0 is
        // Sunday, reached by the first step) or dOfw exceeds the landed DAY_OF_WEEK, so week 1
        // adds nothing and week 2 adds one week on that path.
        if(dOfw == 0 || dOfw > next.get(java.util.Calendar.DAY_OF_WEEK)) {
            next.add(java.util.Calendar.WEEK_OF_MONTH,week-1);
        }
        next.set(next.get(java.util.Calendar.YEAR),next.get(java.util.Calendar.MONTH),next.get(java.util.Calendar.DAY_OF_MONTH),next.getMinimum(java.util.Calendar.HOUR_OF_DAY),next.getMinimum(java.util.Calendar.MINUTE),next.getMinimum(java.util.Calendar.SECOND));
        return next;
    }

    private boolean isDayOfMonth( GregorianCalendar next ) {
        int d = next.get(java.util.Calendar.DAY_OF_MONTH);
        int md = getMaxDay(next);
        // Also matches the last day of a shorter month. Day 31 matches Apr 30, and Feb 28 in a
        // non-leap year.
        if( day==d || (day>md && d==md) )
            return true;
        return false;
    }

    private GregorianCalendar toDayOfMonth( GregorianCalendar next ) {
        int d = next.get( java.util.Calendar.DAY_OF_MONTH );
        int md = getMaxDay(next);

        // A target beyond this month's length means the last day of the month.
        if( day > md ) {
        	if( d != md ) {
                next.set(next.get(java.util.Calendar.YEAR),next.get(java.util.Calendar.MONTH),md,next.getMinimum(java.util.Calendar.HOUR_OF_DAY),next.getMinimum(java.util.Calendar.MINUTE),next.getMinimum(java.util.Calendar.SECOND));
        	}
        } else {
            // Earlier than the target: move forward to the target day in the same month at
            // midnight.
            if(d<day) {
                next.set(next.get(java.util.Calendar.YEAR),next.get(java.util.Calendar.MONTH),day,next.getMinimum(java.util.Calendar.HOUR_OF_DAY),next.getMinimum(java.util.Calendar.MINUTE),next.getMinimum(java.util.Calendar.SECOND));
            } else if (d>day) {
                // Past the target: add `month` months, letting Calendar clamp the day (Jan 31 plus
                // one month gives Feb 28 or 29). Then set the target day, or the month's last day
                // when the target is longer than that month.
                next.add(java.util.Calendar.MONTH, month) ;
                md = getMaxDay(next);
                next.set(next.get(java.util.Calendar.YEAR),next.get(java.util.Calendar.MONTH),day>md?md:day,next.getMinimum(java.util.Calendar.HOUR_OF_DAY),next.getMinimum(java.util.Calendar.MINUTE),next.getMinimum(java.util.Calendar.SECOND));
            }
        }
        return next;
    }

    /**
     * Scans the month from day 1 and counts matches of weekday from 0. A week value of 0 to 3
     * stops at that occurrence, so 0 is the first. A value of 4 or more scans to the end, leaving
     * d at the last occurrence. Example: Mondays with week 1 in a month starting on Wednesday are
     * the 6th and the 13th, so d is 13.
     */
    private boolean isWeekAndDayOfMonth( GregorianCalendar nextTime )
    {
        int theDay = nextTime.get(java.util.Calendar.DAY_OF_MONTH);
        GregorianCalendar next = (GregorianCalendar)nextTime.clone();
        next.set(next.get(java.util.Calendar.YEAR),next.get(java.util.Calendar.MONTH),next.getMinimum(java.util.Calendar.DAY_OF_MONTH),next.getMinimum(java.util.Calendar.HOUR_OF_DAY),next.getMinimum(java.util.Calendar.MINUTE),next.getMinimum(java.util.Calendar.SECOND));

        int w = -1;
        int d = -1;
        int m = next.get(java.util.Calendar.MONTH);
        do {
            if (next.get(java.util.Calendar.DAY_OF_WEEK) == weekday) {
                w++;
                d = next.get(java.util.Calendar.DAY_OF_MONTH);
                if(week < 4 && w == week)
                    break;
            }
            next.add(java.util.Calendar.DAY_OF_MONTH, 1);
        } while (next.get(java.util.Calendar.MONTH) == m); 
        
        return (d == theDay);
    }
    
    /**
     * Runs the same scan as isWeekAndDayOfMonth. Past the target, it moves to the 1st of the month
     * `month` months ahead at midnight, and the next pass rechecks there. Otherwise it sets the
     * target day this month at midnight. It changes and returns nextTime itself.
     */
    private GregorianCalendar toWeekAndDayOfMonth( GregorianCalendar nextTime )
    {
        int d = nextTime.get(java.util.Calendar.DAY_OF_MONTH);
        GregorianCalendar next = (GregorianCalendar)nextTime.clone();
        next.set(next.get(java.util.Calendar.YEAR),next.get(java.util.Calendar.MONTH),next.getMinimum(java.util.Calendar.DAY_OF_MONTH),next.getMinimum(java.util.Calendar.HOUR_OF_DAY),next.getMinimum(java.util.Calendar.MINUTE),next.getMinimum(java.util.Calendar.SECOND));

        int theWday = -1;
        int theDay = -1;
        int theMon = next.get(java.util.Calendar.MONTH);
        do {
            if (next.get(java.util.Calendar.DAY_OF_WEEK) == weekday) {
                theWday++;
                theDay = next.get(java.util.Calendar.DAY_OF_MONTH);
                if(week < 4 && theWday == week)
                    break;
            }
            next.add(java.util.Calendar.DAY_OF_MONTH, 1);
        } while (next.get(java.util.Calendar.MONTH) == theMon);

        if (d > theDay) {
            nextTime.set(nextTime.get(java.util.Calendar.YEAR),nextTime.get(java.util.Calendar.MONTH),nextTime.getMinimum(java.util.Calendar.DAY_OF_MONTH),nextTime.getMinimum(java.util.Calendar.HOUR_OF_DAY),nextTime.getMinimum(java.util.Calendar.MINUTE),nextTime.getMinimum(java.util.Calendar.SECOND));
            nextTime.add(java.util.Calendar.MONTH,month);
        } else {
            nextTime.set(nextTime.get(java.util.Calendar.YEAR),nextTime.get(java.util.Calendar.MONTH),theDay,nextTime.getMinimum(java.util.Calendar.HOUR_OF_DAY),nextTime.getMinimum(java.util.Calendar.MINUTE),nextTime.getMinimum(java.util.Calendar.SECOND));
        }

        return nextTime;
    }

    /**
     * Sets days 29, 30 and 31 on a clone and stops at the first one that rolls into the next
     * month. Example: in February 2023, day 29 rolls into March, so the result is 28. A 31-day
     * month finishes the loop and returns 31.
     */
    private int getMaxDay( GregorianCalendar gcc ) {
        GregorianCalendar g1 = (GregorianCalendar)gcc.clone();
        int m = g1.get( java.util.Calendar.MONTH );
        int i;
        for(i=29; i < 32; i ++) {
            g1.set(g1.get(java.util.Calendar.YEAR),g1.get(java.util.Calendar.MONTH),i,g1.getMinimum(java.util.Calendar.HOUR_OF_DAY),g1.get(java.util.Calendar.MINUTE),g1.get(java.util.Calendar.SECOND));
            if( m != g1.get( java.util.Calendar.MONTH ) ) {
                i--;
                break;
            }
        }
        return i > 31 ? 31 : i;
    }

    private int toHourOfDay(int _hour, boolean _ispm) {
        // Converts the 12-hour clock. 12 AM gives 0, 12 PM gives 12, and 5 PM gives 17.
        int h_ = ( _hour==12 )? 0 : _hour;
        return _ispm ? h_ + 12 : h_;
    }

    private int  getMinMonthDays(){
    	// The day step after a matched time. Monthly day rules above 27 use 27, so the step never
    	// skips past the next month's target. Otherwise day is used as is.
    	if( daysId == 2 && isDay && day > 27 )
    		return 27 ;
        return day;
    }
    
    /**
     * The reverse of setSchedule. It writes the same jrs.* keys as strings, plus jrs.is_enabled,
     * and only for the active rules. An invalid daysId is logged after the map is filled, and the
     * map is still returned.
     */
    public Properties toProperties( Properties ht ) {
    	boolean invailid = false;
    	if(ht==null) {
    		ht = new Properties() ;
    	}
    	ht.put( "jrs.is_enabled", String.valueOf( super.isEnable() ) ) ;
        ht.put( "jrs.days_id"  , String.valueOf(daysId) );
        switch( daysId ) {
        case 0:
        	ht.put( "jrs.is_weekday", String.valueOf(isWeekday) ) ;
            if(!isWeekday) {
                ht.put( "jrs.day", String.valueOf(day) );
            }
            break;
        case 1:
            ht.put( "jrs.week", String.valueOf(week) ) ;
            // Flags become a digit string in the format setSchedule parses. Example: Monday and
            // Friday give "15".
            String s = "" ;
            for( int i = 0; i < 7; i ++ ) {
                if( weekdays[ i ] )
                	s += String.valueOf(i) ;
            }
            ht.put( "jrs.weekdays"       , String.valueOf( s ) );
            break;
        case 2:
            ht.put( "jrs.is_day", String.valueOf(isDay) );
            if(isDay) {
                ht.put( "jrs.day", String.valueOf(day) );
            } else {
                ht.put( "jrs.week", String.valueOf(week) ) ;
                ht.put( "jrs.weekday", String.valueOf(weekday) ) ;
            }
            ht.put( "jrs.month", String.valueOf(month) );
            break;
        default:
            invailid = true;
            break;
        }
        ht.put( "jrs.is_hourly", String.valueOf(isHourly) );
        if(isHourly) {
            ht.put( "jrs.hours", String.valueOf(hours) );
            ht.put( "jrs.at_min", String.valueOf(atMin) );
        } else {
            ht.put( "jrs.is_minutely", String.valueOf(isMinutely) );
            if(isMinutely) {
                ht.put( "jrs.minutes", String.valueOf(minutes) );
            }
        }

        if( !isHourly && !isMinutely ) {
            ht.put( "jrs.hour", String.valueOf(hour) );
            ht.put( "jrs.min", String.valueOf(min) );
            ht.put( "jrs.is_pm" , String.valueOf(isPM) );

        } else {
            ht.put( "jrs.is_between", String.valueOf(isBetween) );
            if(isBetween) {
                ht.put( "jrs.hour", String.valueOf(hour) );
                ht.put( "jrs.min", String.valueOf(min) );
                ht.put( "jrs.is_pm", String.valueOf(isPM) );
                ht.put( "jrs.hour2", String.valueOf(hour2) );
                ht.put( "jrs.min2", String.valueOf(min2) );
                ht.put( "jrs.is_pm2", String.valueOf(isPM2) );
            }
        }

        ht.put( "jrs.is_after", String.valueOf(isAfter) );
        if(isAfter) {
            ht.put( "jrs.exe_year", String.valueOf(afterYear) );
            ht.put( "jrs.exe_month", String.valueOf(afterMonth) );
            ht.put( "jrs.exe_day", String.valueOf(afterDay) );
            ht.put( "jrs.exe_hour", String.valueOf(afterHour) );
            ht.put( "jrs.exe_min", String.valueOf(afterMinute) );
        }

        ht.put( "jrs.is_before", String.valueOf(isBefore) );
        if(isBefore) {
            ht.put( "jrs.cease_year", String.valueOf(ceaseYear) );
            ht.put( "jrs.cease_month", String.valueOf(ceaseMonth) );
            ht.put( "jrs.cease_day", String.valueOf(ceaseDay) );
            ht.put( "jrs.cease_hour", String.valueOf(ceaseHour) );
            ht.put( "jrs.cease_min", String.valueOf(ceaseMinute) );
        }
        
        if(timezone!=null){
            // Writes the ID of the zone that TimeZone.getTimeZone resolves. An unrecognized ID
            // comes out as GMT.
            GregorianCalendar curr ;
            curr = new GregorianCalendar(java.util.TimeZone.getTimeZone(timezone)) ;
            ht.put("jrs.timezone", curr.getTimeZone().getID() ) ;
        }


        if(invailid) {
        	Exception e = new Exception( "Invailid value of jrs.days_id: " + daysId + "! \n" + ht );
			if( JDebug.getDebugLevel()!=0 )
				JDebug.WARNING(e);
			else
				ServiceLogger.logError( e ) ;
        }

        return ht;
    }
    
    /**
     * Passes a fixed list of jrs.* keys to CSUtil.appendScript with the remove flag, then joins
     * the strings it collected, each followed by CSUtil.LINE.
     */
    public static String filterRepeatQuartzTriggerScriptItems( java.util.Hashtable prop, boolean remove ) {
        Vector v=new Vector() ;
        CSUtil.appendScript(v,prop,"jrs.launch_type",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.is_enabled",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.last_exe_time",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.is_successful",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.timezone",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.is_after",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.after_year",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.after_month",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.after_day",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.after_hour",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.after_minute",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.exe_year",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.exe_month",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.exe_day",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.exe_hour",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.exe_min",true,remove) ;
        
        CSUtil.appendScript(v,prop,"jrs.is_before",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.before_year",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.before_month",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.before_day",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.before_hour",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.before_minute",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.cease_year",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.cease_month",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.cease_day",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.cease_hour",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.cease_min",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.days_id",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.is_day",true,remove) ;

        CSUtil.appendScript(v,prop,"jrs.is_weekday",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.day",true,remove) ;

        CSUtil.appendScript(v,prop,"jrs.week",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.weekdays",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.month",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.is_hourly",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.hours",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.at_min",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.is_minutely",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.minutes",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.is_between" , true , remove ) ;
        CSUtil.appendScript(v,prop,"jrs.hour",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.min",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.is_pm",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.hour2",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.min2",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.is_pm2",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.next_exe_time",true,remove) ;
        CSUtil.appendScript(v,prop,"jrs.last_exe_stat",true,remove) ;
        StringBuffer sb=new StringBuffer() ;
        for(int i=0 ; i<v.size() ; i++)
            sb.append((String)v.get(i)).append(CSUtil.LINE);
        return sb.toString() ;
    }
    
    public long getLastExeTime( ) {
    	return lastExeTime ;
    }
    public void setLastExeTime( long lastExeTime ) {
    	this.lastExeTime = lastExeTime ;
    }
	
	@Override
	protected void toProp(){
		// The superclass writes its own entries first. Null dates and a null zone are left out, so
		// restoreFromProp reads null for them.
		super.toProp( ) ;
		if( null != startTime )
			props.put( START_TIME, startTime ) ;
		if( null != endTime )
			props.put( ENDT_IME, endTime ) ;
		if( null != nextFireTime )
			props.put( NEXT_FIRE_TIME, nextFireTime ) ;
		if( null != previousFireTime )
			props.put( PREVIOUS_FIRE_TIME, previousFireTime ) ;
		props.put( TIMES_TRIGGERED, timesTriggered ) ;
		props.put( COMPLETE, complete ) ;
		props.put( DAYS_ID, daysId ) ;
		props.put(IS_WEEK_DAY, isWeekday);
		props.put(DAY, day);
		props.put(WEEK,week);
		if( null != weekdays )
			props.put( WEEK_DAYS, weekdays ) ;
		props.put( IS_DAY, isDay) ;
		props.put( MONTH, month ) ;
		props.put( WEEK_DAY, weekday) ;
		props.put(IS_HOURLY, isHourly);
		props.put(IS_BETWEEN, isBetween );
		props.put(IS_BEFORE, isBefore);
		props.put(IS_MINUTELY, isMinutely);
		props.put(IS_AFTER, isAfter);
		props.put(HOURS, hours);
		props.put(MINUTES, minutes);
		props.put(AT_MIN, atMin);
		props.put(HOUR, hour);
		props.put( MIN, min) ;
		props.put( IS_PM, isPM ) ;
		props.put( HOUR2, hour2 ) ;
		props.put( MIN2, min2 ) ;
		props.put( IS_PM2, isPM2 ) ;
		props.put( AFTER_YEAR, afterYear ) ;
		props.put( AFTER_MONTH, afterMonth ) ;
		props.put( AFTER_DAY, afterDay ) ;
		props.put( AFTER_HOUR, afterHour ) ;
		props.put( AFTER_MINUTE, afterMinute ) ;
		props.put( CEASE_YEAR, ceaseYear ) ;
		props.put( CEASE_MONTH, ceaseMonth ) ;
		props.put( CEASE_DAY, ceaseDay ) ;
		props.put( CEASE_HOUR, ceaseHour ) ;
		props.put( CEASE_MINUTE, ceaseMinute) ;
		props.put( SUBMIT_TIME, submitTime );
		if( null != timezone ) 
			props.put( TIMEZONE, timezone ) ;
		props.put( LASTEXE_TIME, lastExeTime ) ;
	}
	
	@Override
	protected void restoreFromProp( ) {
		super.restoreFromProp( ) ;
		// Each entry is cast back to its boxed type. A missing numeric or boolean entry fails on
		// unboxing, so props must have been filled by toProp.
		startTime = ( Date ) props.get( START_TIME ) ;
		endTime = ( Date ) props.get( ENDT_IME ) ;
		nextFireTime = ( Date ) props.get( NEXT_FIRE_TIME ) ;
		previousFireTime = ( Date )props.get( PREVIOUS_FIRE_TIME ) ;
		timesTriggered = ( Integer ) props.get( TIMES_TRIGGERED ) ;
		complete = ( Boolean ) props.get( COMPLETE ) ;
		daysId = ( Integer ) props.get( DAYS_ID ) ;
		isWeekday = ( Boolean ) props.get( IS_WEEK_DAY );
		day = ( Integer ) props.get( DAY ) ;
		week = ( Integer ) props.get( WEEK );
		weekdays = ( boolean [] ) props.get( WEEK_DAYS );
		isDay = ( Boolean ) props.get( IS_DAY  ) ;
		month = ( Integer ) props.get( MONTH ) ;
		weekday = ( Integer ) props.get( WEEK_DAY  ) ;
		isHourly = ( Boolean ) props.get( IS_HOURLY ) ;
		isBetween = ( Boolean ) props.get( IS_BETWEEN ) ;
		isBefore = ( Boolean ) props.get( IS_BEFORE ) ;
		isMinutely = ( Boolean ) props.get( IS_MINUTELY );
		isAfter = ( Boolean ) props.get( IS_AFTER );
		hours = ( Integer ) props.get( HOURS ) ;
		minutes = ( Integer ) props.get( MINUTES );
		atMin  = ( Integer ) props.get( AT_MIN );
		hour = ( Integer ) props.get( HOUR );
		min = ( Integer ) props.get( MIN );
		isPM  = ( Boolean ) props.get( IS_PM ) ;
		hour2 = ( Integer ) props.get( HOUR2 );
		min2 = ( Integer ) props.get( MIN2 );
		isPM2 = ( Boolean ) props.get( IS_PM2 );
		afterYear = ( Integer ) props.get( AFTER_YEAR );
		afterMonth = ( Integer ) props.get( AFTER_MONTH );
		afterDay = ( Integer ) props.get( AFTER_DAY );
		afterHour = ( Integer ) props.get( AFTER_HOUR );
		afterMinute = ( Integer ) props.get( AFTER_MINUTE );
		ceaseYear = ( Integer ) props.get( CEASE_YEAR );
		ceaseMonth = ( Integer ) props.get( CEASE_MONTH );
		ceaseDay = ( Integer ) props.get( CEASE_DAY );
		ceaseHour = ( Integer ) props.get( CEASE_HOUR );
		ceaseMinute = ( Integer ) props.get( CEASE_MINUTE );
		submitTime = ( Long ) props.get( SUBMIT_TIME );
		// A null zone from props makes every later calendar use the JVM default zone.
		timezone = ( String ) props.get( TIMEZONE );
		lastExeTime = ( Long ) props.get( LASTEXE_TIME );
	}

}
