package jet.api;

public class SpecFuncDateTimeInfo extends SpecFuncInfo{
  
  // Define the standard time unit
  public static final int YEAR = 1;
  /**
   * YEAR through SECOND equal the java.util.Calendar field constants of the same names. The
   * grouped units start at 20, above those fields.
   */
  public static final int MONTH = 2;
  public static final int DATE = 5;
  public static final int HOUR = 10;
  public static final int MINUTE = 12;
  public static final int SECOND = 13;
  public static final int HALFYEAR = 20;
  public static final int HALFMONTH = 21;
  public static final int QUARTER = 22;
  public static final int BIWEEK = 23;
  public static final int WEEK = 24;
  
  // Define the days on which the week can start
  public static final int SUNDAY = 1;
  public static final int MONDAY = 2;
  public static final int TUESDAY = 3;
  public static final int WEDNESDAY = 4;
  public static final int THURSDAY = 5;
  public static final int FRIDAY = 6;
  public static final int SATURDAY = 7;
  
  // Define two type for BenchPoint
  public static final String DEFAULT_DATETIME_BENCHMARKPOINT = "0";
  public static final String DATETIME_BENCHMARKPOINT_1900 = Long.toString(32);
  
  
  private int unit = 0;
  /**
   * Defaults to the same string as DATETIME_BENCHMARKPOINT_1900, not
   * DEFAULT_DATETIME_BENCHMARKPOINT.
   */
  private String bechPoint = Long.toString(32);
  private int zoneOffset = 0;
  /**
   * unit and firstDayOfWeek start at 0, which matches none of the constants above until set.
   */
  private int firstDayOfWeek = 0;
 
  public SpecFuncDateTimeInfo() {
    // One interval by default.
    this.interNum = "1";
  }
  public int getType() {
    return DATETIME_INTERVALS;
  }
  /**
   * To get the time unit.
   * @return int The value of the unit.
   */
  public int getUnit() {
    return this.unit;
  }
  
  /**
   * To set the time unit. 
   * @param unit int The unit to be set.
   */
  public void setUnit(int unit) {
    this.unit = unit;
  }
  
  /**
   * To get the benchmark point of the time intervals. 
   * @return String The benchmark point.
   */
  public String getBenchPoint(){
    return this.bechPoint;
  }
  
  public void setBenchPoint(String benchPoint) {
    this.bechPoint = benchPoint;
  }
  /**
   * To set the first day of the week.
   * @param firstDay int Start day of the week.
   */
  public void setFirstDayOfWeek(int firstDay) {
    this.firstDayOfWeek = firstDay;
  }
  /**
   * To get the fisrt day of the week. 
   * @return int Start day of the week.
   */
  public int getFirstDayOfWeek() {
    return this.firstDayOfWeek;
  }
}
