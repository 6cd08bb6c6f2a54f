package jet.cs;

import guitools.toolkit.JDebug;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Properties;
import java.util.TimeZone;

import jet.JCliResource;

///////////////////////////////////////////////////////////////////////////////////////
//
public class Schedule implements Schedulable{
	//
	// members value 
	//
	//
	// daysId: 0 = Day, 1 = Weekly, 2 = Month
	private int daysId = 0;
	// daysId == 0 (Day )
	private boolean isWeekday = false; //   isWeekday == true:  Monday-Friday 
	                                   //   isWeekday == false:  everyday
	// daysId == 1 (Weekly ), index 0 = Sunday ... 6 = Saturday
	private boolean[] weekdays = { false, true, false, false,false, false, false };    
	// daysId == 2 (Month ), true: by day of month, false: by week and weekday
	private boolean isDay = true;

	//
	// day of month (daysId == 0 (Day) and daysId == 2 (Month) )
	private int day  = 1 ;       

	//
	// weekly and monthly
	private int week = 1;   
	private int month = 1;       

	   // daysId == 2 (Month ), Calendar day of week
	private int weekday = 2;

	//
	// hourly
	private boolean isHourly = false;
	   // hourly or minutely only between two times of day
	private boolean isBetween = false; //   isBetween == true:  only between hour/min and hour2/min2 
	                                   //   isBetween == false:  anytime
	// run not before the after time
	private boolean isAfter = false;
	// run not after the cease time
	private boolean isBefore = false;
	//
	// minutely
	private boolean isMinutely = true;
	private int hours = 1;
	private int minutes = 5;
	private int atMin = 0;  // hourly, minute of the hour to run at
	//
	// daily time, or begin time of the between period
	//
	private int hour = 9; 
	private int min  = 0;
	// hour range: 0 - 11, 12
	private boolean isPM = false; //   isPM == true:  pm ( 12 hour clock ) 
	                              //   isPM == false: am      
	//
	// hourly, minutely: end time of the between period
	private int hour2 = 5; 
	private int min2  = 0;
	// hour2 range: 0 - 11, 12
	private boolean isPM2 = true; //   isPM2 == true:  pm ( 12 hour clock ) 
	                              //   isPM2 == false: am      
	// after time: the schedule does not run before this time
	   private int afterYear  = 0;
	   private int afterMonth = 0;
	   private int afterDay   = 0;
	   private int afterHour  = 0;
	   private int afterMinute= 0;


	// cease time: the schedule does not run after this time
	   private int ceaseYear  = 0;
	   private int ceaseMonth = 0;
	   private int ceaseDay   = 0;
	   private int ceaseHour  = 0;
	   private int ceaseMinute= 0;
	// the time when this schedule is submitted to jrs
	   private long submitTime = 0;
	   private String timezone = CSUtil.getDefaultTimeZone();

//////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// constructor
	//
	public Schedule(){ }
	
	public Schedule( String timezone_ ){
		if( timezone_ != null ){
			timezone = timezone_;
		}
	}

	/**
	 * Returns null on success, or a message. An unknown days id or any exception gives CS_ERR_72,
	 * and a schedule that can never run gives CS_ERR_71. Fields read before a failure keep their
	 * new values.
	 */
	public String setSchedule( Hashtable ht ){
		try {
			String s = null;
			//
			// set daysId
			s = (String)ht.get("jrs.days_id");
			daysId = CSUtil.parseInt( s, 0 );
			//
			// set submitTime
			s = (String)ht.get("jrs.submit_time");
			submitTime = CSUtil.parseLong(s, System.currentTimeMillis() );
			//
			switch( daysId ){
			case 0: // Day
				s = (String)ht.get("jrs.is_weekday");
				isWeekday = CSUtil.getBoolean(s);
				//
				if( ! isWeekday ){		
					s = (String)ht.get("jrs.day");
					day = CSUtil.parseInt(s, 1);
				}
				break;
			case 1: // Weekly
				s = (String)ht.get("jrs.week");
				week = CSUtil.parseInt(s, 1);
				s = (String)ht.get("jrs.weekdays");
				// Cleared first, so only weekdays listed in the string stay selected. Digits 0
				// (Sunday) to 6 (Saturday) count; other characters are ignored. Example: "13"
				// selects Monday and Wednesday. With no key, all stay false and checkWeekly fills
				// one in later.
				for( int i=0; i < 7; i++ )
					weekdays[i] = false;
				if( s != null ){
					int iwkd = -1;
					char c;
					int sz = s.length();
					for( int i=0; i < sz; i++ ){
						c = s.charAt(i);
						if( Character.isDigit(c) ){
							iwkd = Character.digit(c, 10);
							if( iwkd >= 0 && iwkd < 7 )
								weekdays[iwkd] = true;
						}
					}
				}
				break;
			case 2: // Month
				s = (String)ht.get("jrs.is_day");
				isDay = CSUtil.getBoolean(s);
				//
				if( isDay ) {
					s = (String)ht.get("jrs.day");
					day = CSUtil.parseInt(s, 1);
				} else {
					s = (String)ht.get("jrs.week");
					week = CSUtil.parseInt(s, 1);
					s = (String)ht.get("jrs.weekday");
					weekday = CSUtil.parseInt(s, 2);
				}
				s = (String)ht.get("jrs.month");
				month = CSUtil.parseInt(s, 1);
				break;
			default:
				return JCliResource.getMessage("CS_ERR_72");
			}
			s = (String)ht.get("jrs.timezone");
			// A blank zone keeps the zone set by the constructor or the default.
			if ( s != null && s.trim().length() > 0 ){
				timezone = s;
			}
			//
			// set hourly
			s = (String)ht.get("jrs.is_hourly");
			isHourly = CSUtil.getBoolean(s);
			//
			GregorianCalendar curr = ( timezone == null ) ? new GregorianCalendar() :
				new GregorianCalendar( TimeZone.getTimeZone(timezone) );

			if( isHourly ){
				//
				// set hours
				s = (String)ht.get("jrs.hours");
				hours = CSUtil.parseInt(s, 1);
				//
				// set atMin
				s = (String)ht.get("jrs.at_min");
				atMin = CSUtil.parseInt( s, 0 );
			} else {
				s = (String)ht.get("jrs.is_minutely");
				isMinutely = CSUtil.getBoolean(s);
				if( isMinutely ){
					s = (String)ht.get("jrs.minutes");
					minutes = CSUtil.parseInt(s, 5);
				}
			}
			
			if( isHourly || isMinutely ) {
				//
				// hourly or minutely
				s = (String)ht.get("jrs.is_between");
				isBetween = CSUtil.getBoolean(s);
				//
				if( isBetween ){ 
					// set hour
					s = (String)ht.get("jrs.hour");
					hour = CSUtil.parseInt( s, 9);
					//
					// set min
					s = (String)ht.get("jrs.min");
					min = CSUtil.parseInt( s, 0 );
					//
					// set isPM
					// hour range: 0 - 11, 12 // 12 = 12:xx am/pm
					s = (String)ht.get("jrs.is_pm");
					isPM = CSUtil.getBoolean(s);
					//
					// Second (set hour2)
					s = (String)ht.get("jrs.hour2");
					hour2 = CSUtil.parseInt( s, 5);
					//
					// Second (set min2)
					s = (String)ht.get("jrs.min2");
					min2 = CSUtil.parseInt( s, 0 );
					//
					// Second (set isPM2)
					// hour2 range: 0 - 11, 12 // 12 = 12:xx am/pm
					s = (String)ht.get("jrs.is_pm2");
					// Unlike the other flags, the end of the between period defaults to pm, so
					// missing keys give 9 am to 5 pm.
					isPM2 = CSUtil.getBoolean(s, true);
				}
			}else{
				// daily
				// set hour
				s = (String)ht.get("jrs.hour");
				// The daily default is hour 12 with isPM false, which toHourOfDay turns into 0:00,
				// midnight.
				hour = CSUtil.parseInt( s, 12);
				//
				// set min
				s = (String)ht.get("jrs.min");
				min = CSUtil.parseInt( s, 0 );
				//
				// set isPM
				// hour range: 0 - 11, 12 // 12 = 12:xx am/pm
				s = (String)ht.get("jrs.is_pm");
				isPM = CSUtil.getBoolean(s);
			}
			

			// set isAfter
			s = (String)ht.get("jrs.is_after");
			isAfter = CSUtil.getBoolean(s);
			//
			if( isAfter ){
				// set after_year
				s = (String)ht.get("jrs.exe_year");
				afterYear = CSUtil.parseInt(s, 0 );
				// set after_month 
				s = (String)ht.get("jrs.exe_month");
				afterMonth = CSUtil.parseInt( s, 0 );
				//
				// set after_day 
				s = (String)ht.get("jrs.exe_day");
				afterDay = CSUtil.parseInt( s, 0 );
				//
				// set after_hour  
				s = (String)ht.get("jrs.exe_hour");
				afterHour = CSUtil.parseInt( s, 0 );
				//
				// set after_min  
				s = (String)ht.get("jrs.exe_min");
				afterMinute = CSUtil.parseInt( s, 0 );
			}
			//
			// set isBefore
			s = (String)ht.get("jrs.is_before");
			isBefore = CSUtil.getBoolean(s);
			//
			if( isBefore ){
				// set cease_year
				s = (String)ht.get("jrs.cease_year");
				ceaseYear = CSUtil.parseInt( s, 0 );
				// set cease_month 
				s = (String)ht.get("jrs.cease_month");
				ceaseMonth = CSUtil.parseInt( s, 0 );
				//
				// set cease_day 
				s = (String)ht.get("jrs.cease_day");
				ceaseDay = CSUtil.parseInt( s, 0 );
				//
				// set cease_hour  
				s = (String)ht.get("jrs.cease_hour");
				ceaseHour = CSUtil.parseInt( s, 0 );
				//
				// set cease_min  
				s = (String)ht.get("jrs.cease_min");
				ceaseMinute = CSUtil.parseInt( s, 0 );
			}

		} catch( Exception e ){
			if ( JDebug.getDebugLevel() != 0 ){
				JDebug.WARNING( e );
			} else {
				e.printStackTrace();
			}
			
			return JCliResource.getMessage("CS_ERR_72");
		}
		// Checked after parsing so the whole configuration is validated by trying to compute a run
		// time.
		if( getNextTime() == null ) {
			return JCliResource.getMessage("CS_ERR_71");
		}
		//
		return null;
	}

	/**
	 * Any error message from setSchedule gives null, and the message itself is dropped.
	 */
	public static Schedule getSchedule( Hashtable ht ){
		Schedule sch = new Schedule();
		if( sch.setSchedule(ht) != null ) {
			return null;
		}
		return sch;
	}

///////////////////////////////////////////////////////////////////////////////////
	//
	// methods		////////////////////  Getting  ///////////////////////////
	//  

	public int getDaysId(){ return daysId; }  // Day, Weekly, Month

	// => daysId == 0 (Day )
	public boolean isWeekday(){ return isWeekday; }

	// => daysId == 2 (Month )
	public boolean isDay(){ return isDay; }
	
	// hourly or minutely
	public boolean isHourly(){ return isHourly; }
	public boolean isBetween(){ return isBetween; }
	// daily   ===> hour, min, isPM
	public boolean isPM() { return isPM; }
	public boolean isPM2() { return isPM2; }


	//
	   // day of month, range is: 1 - 31
	public int getDay(){ return day; }
	   // => return :  week
	public int getWeek(){ return week; }
	   //  daysId == 2 (Month )
	   // => return : weekday, Calendar day of week
	public int getWeekday(){ return weekday ; }
	public boolean[] getWeekdays(){ return weekdays; }

	   // daysId == 2 (Month )
	public int getMonth() { return month ; }

	//
	// hourly and minutely
	// hourly ===> hours, at atMin
	public int getHours(){ return hours ;}  
	public int getMinutes(){ return minutes ;}  
	public boolean isMinutely(){ return isMinutely ;}  
	   // hourly
	   // => return : atMin
	public int getAtMin(){ return atMin ;}

	//
	// daily
	// daily ===> hour, min, isPM, 
	public int getHour() { return hour; }   
	public int getMin() { return min; }
	   // hourly or minutely, end of the between period
	   // => return2 : hour2, min2, isPM2
	public int getHour2() { return hour2; }
	public int getMin2() { return min2; }
	// afterTime: the schedule does not run before afterTime 
	public boolean isAfter(){ return isAfter; }
	public int getAfterYear() { return afterYear ; }
	public int getAfterMonth() { return afterMonth ; }
	public int getAfterDay() { return afterDay ; }
	public int getAfterHour() { return afterHour ; }
	public int getAfterMinute() { return afterMinute ; }


	// ceaseTime: the schedule does not run after ceaseTime 
	public boolean isBefore(){ return isBefore; }
	public int getCeaseYear() { return ceaseYear ; }
	public int getCeaseMonth() { return ceaseMonth ; }
	public int getCeaseDay() { return ceaseDay ; }
	public int getCeaseHour() { return ceaseHour ; }
	public int getCeaseMinute() { return ceaseMinute ; }
	
////////////////////////////////////////////////////////////////////////////////////
	//
	// methods		////////////////////  Setting  ///////////////////////////
	//

	// 
	// daysId: 0 = Day, 1 = Weekly, 2 = Month
	public void setDaysId( int _days ){ daysId = _days; } // Day, Weekly, Month
	
	// daysId == 0 ( everyday, Monday-Friday)
	public void setIsWeekday( boolean _isWeekday ){ isWeekday = _isWeekday ; }

	public void setIsDay( boolean _isDay ){ isDay = _isDay; }
	public void setIsHourly( boolean _isHourly ){ 
		isHourly = _isHourly; 
	}
	public void setIsBetween( boolean _isBetween ){ isBetween = _isBetween; }
	public void setIsPM( boolean _isPM ){ isPM = _isPM; }
	public void setIsPM2( boolean _isPM2 ){ isPM2 = _isPM2; }

	// day of month
	public void setDay( int _day ){ day = _day ; }
	public void setWeek( int _week ){ week = _week ; }
	// daysId == 2 (Month )
	public void setWeekday( int _weekday ){ weekday = _weekday; }
	public void setWeekdays( boolean[] _weekdays ){ weekdays = _weekdays; }
	public void setMonth( int _month ){ month = _month ; }
	public void setIsMinutely( boolean _isMinutely ){ 
		isMinutely = _isMinutely ;
	}

	//
	// hourly
	public void setHours( int h ){ hours = h ; }
	public void setMinutes( int m ){ minutes = m ; }
	// hourly, minute of the hour to run at
	public void setAtMin( int m ){ atMin = m ; }

	//
	// daily ( atTime )
	public void setHour( int h ) { hour = h; }
	public void setMin( int m ) { min = m; }
	  // hourly or minutely, end of the between period
	public void setHour2( int h2 ) { hour2 = h2; } 
	public void setMin2( int m2 ) { min2 = m2; }

	// afterTime: the schedule does not run before afterTime 
	public void setIsAfter( boolean _isAfter ){ isAfter = _isAfter; }
	public void setAfterYear( int ay ) { afterYear = ay ; }
	public void setAfterMonth( int am ) { afterMonth = am ; }
	public void setAfterDay( int ad ) { afterDay = ad ; }
	public void setAfterHour( int ah ) { afterHour = ah ; }
	public void setAfterMinute( int am ) { afterMinute = am ; }


	// ceaseTime: the schedule does not run after ceaseTime 
	public void setIsBefore( boolean _isBefore ){ isBefore = _isBefore; }
	public void setCeaseYear( int cy ) { ceaseYear = cy ; }
	public void setCeaseMonth( int cm ) { ceaseMonth = cm ; }
	public void setCeaseDay( int cd ) { ceaseDay = cd ; }
	public void setCeaseHour( int ch ) { ceaseHour = ch ; }
	public void setCeaseMinute( int cm ) { ceaseMinute = cm ; }

	public void setTimeZone( String timez ) { 
		// A blank zone becomes null, which later means the JVM default zone.
		if( timez != null && timez.trim().length() == 0 ) {
			timezone = null; 
		} else {
			timezone = timez;
		}
	}

	@Override
	public String getTimeZone() {
		return timezone;
	}

///////////////////////////////////////////////////////////////////////////////////
	//
	// methods	 
	//
	//  Get the next running time of the schedule, if return null, 
	//  the schedule can never run. 
	//    if isAfter, the schedule will run after afterTime,
	//    if isBefore, the schedule will run before ceaseTime.
	@Override
	public Date getNextTime() {
		GregorianCalendar curr = (timezone == null) ? new GregorianCalendar() :
			new GregorianCalendar(TimeZone.getTimeZone(timezone));
		return getNextTime( curr );
	}

	//  Get the next running time of the schedule after curr. 
	//  If return null, the schedule can never run. 
	//    if isAfter, the schedule will run after afterTime,
	//    if  return null, the schedule will never run past the ceaseTime.
	@Override
	public Date getNextTime(GregorianCalendar _curr) {
		GregorianCalendar curr = _curr;
		// With an after time, searching starts from whichever is later, now or the after time.
		if( isAfter ) { // isAfter, change curr to afterTime
	        curr = toAfterTime( curr );
		}
        //
        // weekly: make sure at least one weekday is selected
        checkWeekly( curr );

        // clone the curr before create next
        GregorianCalendar next = (GregorianCalendar)curr.clone();
        //
        // clear seconds and milliseconds
        next.set(Calendar.MILLISECOND, next.getMinimum(Calendar.MILLISECOND));
        next.set(
			next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH),
			next.get(Calendar.HOUR_OF_DAY), next.get(Calendar.MINUTE), 
			next.getMinimum(Calendar.SECOND));
			
        // Every pass either moves next and continues or breaks. A continue jumps to the while
        // test, so it also counts. cnt only exceeds 2000 when all 2001 passes ran without a break,
        // and then no run time is returned.
        int cnt = 0;
        do {
			// Order matters: first align the day (Day, Weekly or Month rule), then the time of
			// day, then the between window, and only then compare with curr.
			switch( daysId ) {
			case 0:	// Day
				if( isWeekday ) {
					if( !isWeekday(next) ) {
						next = toWeekday(next);
						continue;
					}
				}
				break;
			case 1:	// Weekly
				if( !isDayOfWeek(next) ) {
					next = toDayOfWeek(next);
					continue;
				}
				break;   
			case 2:	// Month
				if( isDay ) {
					if( !isDayOfMonth(next) ) {
						next = toDayOfMonth(next);
						continue;
					}
				} else {
					if( !isWeekAndDayOfMonth(next) ) {
						next = toWeekAndDayOfMonth(next);
						continue;
					}
				}
				break;
			default:
				{
					Properties props = toProperties(null);
					Exception e = new Exception( "Invailid value of jrs.days_id: " + daysId + "! \n" + props
			        	+ "\ncurr=" + curr + " \ncurr.getTime()=" + curr.getTime() + "\nnext=" + next + "\nnext.getTime()=" + next.getTime());
			        if ( JDebug.getDebugLevel() != 0 ){
						JDebug.WARNING( e );
					} else {
						e.printStackTrace();
					}
				return null;
				}
			}
			// Minutely without a window needs no time alignment; any minute is accepted.
			if( isHourly || isMinutely ) {
				if( isHourly && !isAtMin(next) ) {
					toAtMin(next);
					continue;
				}
			} else {
				if( !isUpdateAt(next) ) {
					toUpdateAt(next);
					continue;
				} else {
					// Daily: the day and time both match. If that moment is not later than curr,
					// step ahead getMinMonthDays() days (months) to midnight, and the next pass re-aligns
					// the time.
					if( ! ( next.before(curr) || next.equals(curr))  ) {
						break;
					}
					next.add(( daysId == 2 && isDay ) ? Calendar.MONTH : Calendar.DATE, getMinMonthDays());
					next.set(Calendar.MILLISECOND, next.getMinimum(Calendar.MILLISECOND));
			        next.set(
						next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH),
						next.getMinimum(Calendar.HOUR_OF_DAY), next.getMinimum(Calendar.MINUTE), 
						next.getMinimum(Calendar.SECOND));
					continue;
				}
			}
			if( isBetween ) {
				if( isBetween(next) ) {
					if( isHourly && !isAtMin(next) ) {
						toAtMin(next);
					}
					// Inside the window; hourly first snaps to atMin within the hour.
					if( ! ( next.before(curr) || next.equals(curr))  ) {
						break;
					}
				} else {
					// toBetween may return a different calendar (a clone at the begin time), so
					// its result must be assigned. toAtMin and toUpdateAt change next in place.
					next = toBetween(next);
					continue;
				}
			}
			//
			// compare next with curr
			if( ! ( next.before(curr) || next.equals(curr))  ) {
				break;
			}
			//
			// next.before(curr)
	        if( isHourly ) {
				next.add(Calendar.HOUR_OF_DAY, hours);
			} else {
				next.add(Calendar.MINUTE, minutes);
			}
			next.set(Calendar.MILLISECOND, next.getMinimum(Calendar.MILLISECOND));
	        next.set(
				next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH),
				next.get(Calendar.HOUR_OF_DAY), next.get(Calendar.MINUTE), 
				next.getMinimum(Calendar.SECOND));
		} while( cnt++ < 2000 );
		//
		if( cnt > 2000 ) {
			Exception e = 
				new Exception("Can not get the next time of the schedule: " + toProperties(null) + 
					"\ncurr=" + curr + " \ncurr.getTime()=" + curr.getTime() + "\nnext=" + next + "\nnext.getTime()=" + next.getTime() );
			if ( JDebug.getDebugLevel() != 0 ){
				JDebug.WARNING( e );
			} else {
				e.printStackTrace();
			}
			return null;
		}
		//
		// 
		if( isBefore ) {
			// The cease time is built in the schedule's zone. Calendar months are zero based, so
			// ceaseMonth - 1. A next exactly at the cease time is still returned; only a later one
			// gives null.
			GregorianCalendar ceaseTime = 
				( timezone == null ) ? new GregorianCalendar() :
					new GregorianCalendar( TimeZone.getTimeZone(timezone) );
			ceaseTime.set(ceaseYear, ceaseMonth -1, ceaseDay, ceaseHour, ceaseMinute, ceaseTime.getMinimum(Calendar.SECOND) );
			if( next.after(ceaseTime) ) {
				return null;
			}
		}
		return next.getTime() ;
	}

///////////////////////////////////////////////////////////////////////////////////
	//
	// private methods
	//
	
	// weekly: if no weekday is selected, select the day of week of next
	private void checkWeekly( GregorianCalendar next ) {
		// DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so d - 1 indexes weekdays, where 0 is
		// Sunday.
		if( daysId == 1 ) { // Weekly
			int i = 0;
			while ( i < 7 && !weekdays[i] ) {
				i++;
			}
			if( i >= 7 ) {
				int d = next.get(Calendar.DAY_OF_WEEK);
				weekdays[d-1] = true;
			}
		}
	}
	// hourly
	private boolean isAtMin(GregorianCalendar next){
		return ( next.get(Calendar.MINUTE) == atMin ) ;
	}
	private GregorianCalendar toAtMin(GregorianCalendar next){
		next.set(Calendar.MILLISECOND, next.getMinimum(Calendar.MILLISECOND));
		next.set(
			next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH),
			next.get(Calendar.HOUR_OF_DAY), atMin, 
			next.getMinimum(Calendar.SECOND));
		return next;
	}

	// daily
	private boolean isUpdateAt(GregorianCalendar next){
		return ( next.get(Calendar.HOUR_OF_DAY) == toHourOfDay(hour, isPM)
			&& next.get(Calendar.MINUTE) == min );
	}
	private GregorianCalendar toUpdateAt(GregorianCalendar next){
		next.set(Calendar.MILLISECOND, next.getMinimum(Calendar.MILLISECOND));
		next.set(
			next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH),
			toHourOfDay(hour, isPM), min, 
			next.getMinimum(Calendar.SECOND));
		return next;
	}

	// hourly, minutely
	private GregorianCalendar getBetweenBgn(GregorianCalendar next){
		GregorianCalendar bgnTime = (GregorianCalendar)next.clone();
		bgnTime.set(
			bgnTime.get(Calendar.YEAR), bgnTime.get(Calendar.MONTH), bgnTime.get(Calendar.DAY_OF_MONTH),
			toHourOfDay(hour, isPM), min, 
			bgnTime.getMinimum(Calendar.SECOND));
		return bgnTime;		
	}
	private GregorianCalendar getBetweenEnd(GregorianCalendar next){
		GregorianCalendar endTime = (GregorianCalendar)next.clone();
		endTime.set(
			endTime.get(Calendar.YEAR), endTime.get(Calendar.MONTH), endTime.get(Calendar.DAY_OF_MONTH),
			toHourOfDay(hour2, isPM2), min2, 
			endTime.getMinimum(Calendar.SECOND));
		return endTime;
	}

	// move currentTime forward to the after time if it is earlier
	private GregorianCalendar toAfterTime( GregorianCalendar currentTime ) {
		GregorianCalendar current = currentTime;
		if( isAfter ) {
			// The clone keeps curr's zone. Months are zero based, hence afterMonth - 1.
			GregorianCalendar afterTime = (GregorianCalendar)current.clone();
			afterTime.set(afterYear, afterMonth -1, afterDay, afterHour, afterMinute, afterTime.getMinimum(Calendar.SECOND) );
			if( current.before(afterTime) ) {
				current = afterTime;
			}
		}
		return current;
	}

	// hourly, minutely
	private boolean isBetween(GregorianCalendar nextTime){
		GregorianCalendar next = nextTime;
		if( ( isHourly || isMinutely ) && isBetween ) { 
			GregorianCalendar bgnTime = getBetweenBgn( nextTime );
			GregorianCalendar endTime = getBetweenEnd( nextTime );

			// Both ends are inclusive. When end is not after begin, the window spans midnight.
			// Example: 10 pm to 2 am matches 23:00 by the begin test and 01:00 by the end test.
			if( endTime.after(bgnTime) ){
				// end > bgn: within the same day
				if( ( next.after(bgnTime) || next.equals(bgnTime) ) 
					&& (next.before(endTime) || next.equals(endTime) ) ) {
					return true;
				}
			} else {
				// end <= bgn: the period spans midnight
				if( next.after(bgnTime) || next.equals(bgnTime) 
					|| next.before(endTime) || next.equals(endTime) ) {
					return true;
				}	 
			}
		}
	  return false;
	}

	private GregorianCalendar toBetween(GregorianCalendar nextTime){
		GregorianCalendar next = nextTime;
		if( ( isHourly || isMinutely ) && isBetween ) { 
			GregorianCalendar bgnTime = getBetweenBgn( nextTime );
			GregorianCalendar endTime = getBetweenEnd( nextTime );

			// next.before bgnTime means next < bgn, next.after endTime means next > end,
			if( endTime.after(bgnTime) ){
				// end > bgn
				if( next.before(bgnTime) ) { // next < bgnTime , should change to bgnTime 
					next = bgnTime;
					// Hourly: if the begin minute is already past atMin, the first run is atMin of
					// the next hour. Example: begin 9:30, atMin 15 gives 10:15.
					if( isHourly && next.get(Calendar.MINUTE) > atMin ) {
						next.add(Calendar.HOUR_OF_DAY, 1);
						next.set(
							next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH),
							next.get(Calendar.HOUR_OF_DAY), atMin,
							next.getMinimum(Calendar.SECOND));
					}
				} else if ( next.after( endTime ) ) { // next > endTime, move ahead to the begin time 
					// Past the end of today's window: step the day interval (the month interval for
					// day-of-month schedules) and jump to the begin time. For hourly, the main loop re-aligns the minute afterwards.
					next.add(( daysId == 2 && isDay ) ? Calendar.MONTH : Calendar.DATE, getMinMonthDays());
					next.set(
							next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH),
							toHourOfDay(hour, isPM), min, 
							next.getMinimum(Calendar.SECOND));
				}
			} else {
				// end < bgn    today or next day
				if( next.after(endTime) && next.before(bgnTime) ) {
					next = bgnTime;
					if( isHourly && next.get(Calendar.MINUTE) > atMin ) {
						next.add(Calendar.HOUR_OF_DAY, 1);
						next.set(
							next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH),
							next.get(Calendar.HOUR_OF_DAY), atMin,
							next.getMinimum(Calendar.SECOND));
					}
				}
			}
		}
	    return next;
	}

	// daysId == 0 (Day)
	private boolean isWeekday(GregorianCalendar next){
		// Calendar.SUNDAY ->1 Calendar.MONDAY->2 ... Calendar.SATURDAY ->7,
		// all day of week = Calendar.SUNDAY or Calendar.SATURDAY is weekend
		int d = next.get(Calendar.DAY_OF_WEEK);
		if( d < Calendar.MONDAY || d > Calendar.FRIDAY ) return false;  
		return true;
	}
	private GregorianCalendar toWeekday(GregorianCalendar nextTime){
		GregorianCalendar next = nextTime;
		int d = next.get(Calendar.DAY_OF_WEEK);
		// Saturday and Sunday roll forward to Monday at midnight, and the main loop then sets the
		// time.
		while( d < Calendar.MONDAY || d > Calendar.FRIDAY ) {
			next.add(Calendar.DATE, 1);
			d = next.get(Calendar.DAY_OF_WEEK);
		}
		next.set(
			next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH),
			next.getMinimum(Calendar.HOUR_OF_DAY), next.getMinimum(Calendar.MINUTE), 
			next.getMinimum(Calendar.SECOND));
		return next;
	}
	
	// daysId == 1 (Weekly )
	// weekday = Calendar.SUNDAY ->1, ... Calendar.FRIDAY ->6, Calendar.SATURDAY ->7,
	private boolean isDayOfWeek(GregorianCalendar next) {
		return ( weekdays[next.get(Calendar.DAY_OF_WEEK) -1] ) ;
	}
	/**
	 * Start from the day after next. Scan forward to Saturday for a selected weekday, and if none
	 * is found, scan again from Sunday. Example: only Monday selected, starting Tuesday:
	 * Wednesday, then up to Sunday, then Monday.
	 */
	private GregorianCalendar toDayOfWeek(GregorianCalendar next) {
		next.add(Calendar.DATE, 1);
		int i = next.get(Calendar.DAY_OF_WEEK) -1;
		int dOfw = i;
		if( i > Calendar.SUNDAY -1 )
			while( i < 7 && !weekdays[i] ){
				next.add(Calendar.DATE, 1);
				i++;
			}
		if( i == Calendar.SUNDAY -1 || i >= 7  )
			for( i=0; i < 7 && !weekdays[i]; i++ ){
				next.add(Calendar.DATE, 1);
			}
		// The scan crossed into a later week, so add week - 1 more weeks: week 2 means every other
		// week.
		if( dOfw > next.get(Calendar.DAY_OF_WEEK) ) { // next week
			next.add(Calendar.WEEK_OF_MONTH, week -1 );
		}
		next.set( 
			next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH),
			next.getMinimum(Calendar.HOUR_OF_DAY), next.getMinimum(Calendar.MINUTE), 
			next.getMinimum(Calendar.SECOND) );
		return( next ) ;
	}

	// daysId == 2 (Month )
	// true if next is on day, or on the last day of the month
	// when day is beyond the end of the month
	private boolean isDayOfMonth(GregorianCalendar next){
		int d = next.get(Calendar.DAY_OF_MONTH);
		int md = getMaxDay(next);
		if( d == day || ( day > md && ( d == md ) ) ) {
			return true;
		}  
		return false;
	}

	private GregorianCalendar toDayOfMonth(GregorianCalendar next) {
		int d = next.get(Calendar.DAY_OF_MONTH);
		int md = getMaxDay(next);
		if( day > md ) {
			// day is beyond this month, use the last day of the month
			if( d != md ) {
				next.set( 
					next.get(Calendar.YEAR), next.get(Calendar.MONTH), md,
					next.getMinimum(Calendar.HOUR_OF_DAY), next.getMinimum(Calendar.MINUTE), 
					next.getMinimum(Calendar.SECOND) );
			}
		} else if ( d < day ) {
			// later in this month
			next.set( 
				next.get(Calendar.YEAR), next.get(Calendar.MONTH), day,
				next.getMinimum(Calendar.HOUR_OF_DAY), next.getMinimum(Calendar.MINUTE), 
				next.getMinimum(Calendar.SECOND) );
		} else if ( d > day ) {
			// move ahead by month months
			next.add(Calendar.MONTH, month);
			md = getMaxDay(next);
			next.set( 
				next.get(Calendar.YEAR), next.get(Calendar.MONTH), (day > md) ? md : day,
				next.getMinimum(Calendar.HOUR_OF_DAY), next.getMinimum(Calendar.MINUTE), 
				next.getMinimum(Calendar.SECOND) );
		} 
		return( next ) ;
	}

	// daysId == 2 (Month ) && isDay == false
	private boolean isWeekAndDayOfMonth( GregorianCalendar nextTime ){
		int theDay = nextTime.get(Calendar.DAY_OF_MONTH);
		GregorianCalendar next = (GregorianCalendar)nextTime.clone() ;
		next.set( 
			next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.getMinimum(Calendar.DAY_OF_MONTH),
			next.getMinimum(Calendar.HOUR_OF_DAY), next.getMinimum(Calendar.MINUTE), 
			next.getMinimum(Calendar.SECOND) );

		int w = -1;    
		int d = -1;
		int m = next.get(Calendar.MONTH);

		// w becomes 0 at the first match, so week 0 picks the first such weekday of the month and
		// week 3 the fourth. Week 4 or more never breaks and keeps the last one. Example: a month
		// starting on Wednesday, weekday Monday, week 1: Mondays are the 6th and 13th, so the
		// 13th.
		do {
			if( next.get(Calendar.DAY_OF_WEEK) == weekday ){
				w++;
				d = next.get(Calendar.DAY_OF_MONTH);
				// week >= 4 keeps the last such weekday of the month
				if( week < 4 && w == week ) break;	
			}
			next.add(Calendar.DATE, 1);
		}while( next.get(Calendar.MONTH) == m );

		if( d == theDay ) return true;
		return false;
	}
	
	private GregorianCalendar toWeekAndDayOfMonth( GregorianCalendar nextTime ) {
		int d = nextTime.get(Calendar.DAY_OF_MONTH);
		GregorianCalendar next = (GregorianCalendar)nextTime.clone();
		next.set( 
			next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.getMinimum(Calendar.DAY_OF_MONTH),
			next.getMinimum(Calendar.HOUR_OF_DAY), next.getMinimum(Calendar.MINUTE), 
			next.getMinimum(Calendar.SECOND) );

		int theWday = -1;    
		int theDay = -1;
		int theMon = next.get(Calendar.MONTH);

		do {
			if( next.get(Calendar.DAY_OF_WEEK) == weekday ){
				theWday++;
				theDay = next.get(Calendar.DAY_OF_MONTH);
				// week >= 4 keeps the last such weekday of the month
				if( week < 4 && theWday == week ) break;	
			}
			next.add(Calendar.DATE, 1);
		}while( next.get(Calendar.MONTH) == theMon );

		// The wanted day of this month has passed. Go to the 1st, month months ahead, and let the
		// next pass pick the day there. If weekday matches no day, theDay stays -1 and this branch
		// is taken every pass until the loop limit.
		if( d > theDay ){  // d > theDay;  go to the first day of the month, month months ahead
			nextTime.set( 
				nextTime.get(Calendar.YEAR), nextTime.get(Calendar.MONTH), nextTime.getMinimum(Calendar.DAY_OF_MONTH),
				nextTime.getMinimum(Calendar.HOUR_OF_DAY), nextTime.getMinimum(Calendar.MINUTE), 
				nextTime.getMinimum(Calendar.SECOND) );
			nextTime.add(Calendar.MONTH, month);
		} else { // d <= theDay; use the theDay in the month of theMon
			nextTime.set( 
				nextTime.get(Calendar.YEAR), nextTime.get(Calendar.MONTH), theDay,
				nextTime.getMinimum(Calendar.HOUR_OF_DAY), nextTime.getMinimum(Calendar.MINUTE), 
				nextTime.getMinimum(Calendar.SECOND) );
		}
		return nextTime;
	}

	// number of days in the month of gcc
	private int getMaxDay(GregorianCalendar gcc) {
		GregorianCalendar g1 = (GregorianCalendar)gcc.clone();
		int m = g1.get(Calendar.MONTH);
		int i = 29;
		// A lenient calendar rolls day 29, 30 or 31 over into the next month when it does not
		// exist. The first i that changes the month, minus one, is the month length. Example:
		// February of a common year rolls at i = 29, so 28. A 31-day month leaves the loop at 32,
		// giving 31.
		while (i < 32) {
			g1.set( g1.get(Calendar.YEAR), g1.get(Calendar.MONTH), i,
				g1.getMinimum(Calendar.HOUR_OF_DAY), g1.get(Calendar.MINUTE), g1.get(Calendar.SECOND)  );
			if( m != g1.get(Calendar.MONTH) ) { break; }
			i++;
		}
		i--;
		if( i >  31 ) { i = 31; }
		return i;
	}

	// convert 12 hour clock to 24 hour clock
	private int toHourOfDay(int _hour, boolean _ispm){
		int h_ = (_hour == 12 ) ? 0 : _hour ;
		return ( (_ispm) ? h_+12 : h_ );
	}

	// days to step ahead; months (the month interval) for day-of-month schedules
	private int getMinMonthDays() {
		return ( daysId == 2 && isDay ) ? month : day;
	}

	@Override
	public Properties toProperties( Properties ht ){
		boolean invailid = false;
		if( ht == null ) ht = new Properties();
		ht.put("jrs.days_id", String.valueOf(daysId) );
		ht.put("jrs.submit_time", String.valueOf(submitTime) );
		switch( daysId ) {
		case 0: // Day
			ht.put("jrs.is_weekday", String.valueOf(isWeekday) );
			if( !isWeekday ) {
				ht.put("jrs.day", String.valueOf(day) );
			}
			break;
		case 1: // Weekly
			ht.put("jrs.week", String.valueOf(week) );
			String s = "";
			for( int i=0; i < 7; i++ ) {
				// Written as a digit string, e.g. "13" for Monday and Wednesday, which is the form
				// setSchedule parses.
				if( weekdays[i] ) s += String.valueOf(i);
			}
			ht.put("jrs.weekdays", String.valueOf(s) );
			break;
		case 2: // Month
			ht.put("jrs.is_day", String.valueOf(isDay) );
			if ( isDay ) {
				ht.put("jrs.day", String.valueOf(day) );
			} else {
				ht.put("jrs.week", String.valueOf(week) );
				ht.put("jrs.weekday", String.valueOf(weekday) );
			}
			ht.put("jrs.month", String.valueOf(month) );
			break;
		default:
			invailid = true;
			break;
		}
		//
		// set hourly
		ht.put("jrs.is_hourly", String.valueOf(isHourly) );
		if( isHourly ){
			//
			// set hours
			ht.put("jrs.hours", String.valueOf(hours) );
			//
			// set atMin ( minutes )
			ht.put("jrs.at_min", String.valueOf(atMin) );
		} else {
			ht.put("jrs.is_minutely", String.valueOf(isMinutely) );
			if( isMinutely ){
				ht.put("jrs.minutes", String.valueOf(minutes) );
			}
		}
		
		if( isHourly || isMinutely ) {
			//
			// hourly or minutely
			ht.put("jrs.is_between", String.valueOf(isBetween) );
			if( isBetween ){ 
				// set hour
				ht.put("jrs.hour", String.valueOf(hour) );
				//
				// set min
				ht.put("jrs.min", String.valueOf(min) );
				//
				// set isPM
				// hour range: 0 - 11, 12 // 12 = 12:xx am/pm
				ht.put("jrs.is_pm", String.valueOf(isPM) );
				//
				// Second (set hour2)
				ht.put("jrs.hour2", String.valueOf(hour2) );
				//
				// Second (set min2)
				ht.put("jrs.min2", String.valueOf(min2) );
				//
				// Second (set isPM2)
				// hour2 range: 0 - 11, 12 // 12 = 12:xx am/pm
				ht.put("jrs.is_pm2", String.valueOf(isPM2) );
			}
		}else{
			// daily
			// set hour
			ht.put("jrs.hour", String.valueOf(hour) );
			//
			// set min
			ht.put("jrs.min", String.valueOf(min) );
			//
			// set isPM
			// hour range: 0 - 11, 12 // 12 = 12:xx am/pm
			ht.put("jrs.is_pm", String.valueOf(isPM) );
		}
		

		//
		// set isAfter
		ht.put("jrs.is_after", String.valueOf(isAfter) );
		//
		if( isAfter ){
			// set after_year
			ht.put("jrs.exe_year", String.valueOf(afterYear) );
			// set after_month 
			ht.put("jrs.exe_month", String.valueOf(afterMonth) );
			//
			// set after_day 
			ht.put("jrs.exe_day", String.valueOf(afterDay) );
			//
			// set after_hour  
			ht.put("jrs.exe_hour", String.valueOf(afterHour) );
			//
			// set after_min  
			ht.put("jrs.exe_min", String.valueOf(afterMinute) );
		}
		//
		// set isBefore
		ht.put("jrs.is_before", String.valueOf(isBefore) );
		//
		if( isBefore ){
			// set cease_year
			ht.put("jrs.cease_year", String.valueOf(ceaseYear) );
			// set cease_month 
			ht.put("jrs.cease_month", String.valueOf(ceaseMonth) );
			//
			// set cease_day 
			ht.put("jrs.cease_day", String.valueOf(ceaseDay) );
			//
			// set cease_hour  
			ht.put("jrs.cease_hour", String.valueOf(ceaseHour) );
			//
			// set cease_min  
			ht.put("jrs.cease_min", String.valueOf(ceaseMinute) );
		}
		if( timezone != null ) {
			// Writes the ID of the resolved zone; TimeZone.getTimeZone gives GMT for an unknown
			// ID.
			GregorianCalendar curr = new GregorianCalendar( TimeZone.getTimeZone(timezone) );
			ht.put("jrs.timezone", curr.getTimeZone().getID() );
		}
		
		// An invalid days id is only logged; the properties are still returned.
		if( invailid ) {
			Exception e = new Exception( "Invailid value of jrs.days_id: " + daysId + "! \n" + ht);
		    if ( JDebug.getDebugLevel() != 0 ){
				JDebug.WARNING( e );
			} else {
				e.printStackTrace();
			}

		}
		return ht;
	}

}
