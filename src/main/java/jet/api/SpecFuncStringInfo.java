package jet.api;

/**
 * Options for grouping string values into intervals: the direction intervals start from, case
 * handling, and how group names are converted.
 */
public class SpecFuncStringInfo extends SpecFuncInfo {
  // define two direction where intervals start
  public static final int FIRST = 1;
  public static final int LAST = 2;
  /**
   * The GROUPNAME_ values reuse 1 from FIRST, so direction and conversion values must not be mixed
   * up.
   */
  public static final int GROUPNAME_NOTCONVERT = 1; 
  public static final int GROUPNAME_TOUPPERCASE = 2;
  public static final int GROUPNAME_TOLOWERCASE = 3;
  
  /**
   * Defaults are: start at FIRST, not case-sensitive (false until set), and group names
   * upper-cased.
   */
  private int direType = FIRST;
  private boolean caseSensitive;
  private int  conGrpName = GROUPNAME_TOUPPERCASE; 

  public SpecFuncStringInfo() {
    // One word per interval group by default.
    this.interNum = "1";
  }
  public int getType() {
    return STRING_INTERVALS;
  }
  /**
   * To set the number of the words in interval groups. 
   * @param iNum String The number of word.
   */
  public void setInterNum(String iNum) {
    this.interNum = iNum;
  }
  /**
   * To get the direction of where intervals start. 
   * @return int The direction of where intervals start.
   */
  public int getDirection() {
    return this.direType ;
  }
  
  /**
   * To set the direction of where intervals start. 
   * @param direction int The direction of where intervals start.
   */
  public void setDirection(int direction) {
    this.direType = direction;
  }
  
  /**
   * To get whether the string program is case-sensitive.
   * @return boolean The value is ture, if the string program makes difference between uppercase and lowerCase; 
   *         otherwise, to automatically ignore uppercase/lowercase, for example "word" and "Word" will be treated as the same interval.
   */
  public boolean getCaseSensitive() {
    return this.caseSensitive ;
  }
  
  /**
   * To set whether the string program is case-sensitive.
   * @param caseSensitive boolean If the value is true, the string program makes difference between uppercase and lowerCase; 
   *        otherwise, to automatically ignore uppercase/lowercase, for example "word" and "Word" will be treated as the same interval.
   */
  public void setCaseSensitive(boolean caseSensitive) {
    this.caseSensitive = caseSensitive;
  }
  
  /**
   * To get how group names are converted.
   * @return int One of the GROUPNAME_ constants.
   */
  public int getConvertGroupName() {
    return this.conGrpName;
  }

  /**
   * To set how group names are converted.
   * @param conGrpName int One of the GROUPNAME_ constants.
   */
  public void setConvertGroupName(int conGrpName) {
    this.conGrpName = conGrpName;
  }
}
