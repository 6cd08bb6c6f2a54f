package jet.api;

/**
 * Base of the grouping options. Each subclass returns one of the type constants below from
 * getType, and the base returns -1.
 */
public abstract class SpecFuncInfo {
  
  // define the type.
  public static final int STRING_INTERVALS = 1;
  public static final int DATETIME_INTERVALS = 2;
  public static final int VALUE_CHANGE = 3;
  public static final int NUM_INTERVALS = 4; 
  
  /**
   * Name for the catch-all group, "Others" unless set.
   */
  String otherName = "Others";
  String desc;
  /**
   * The interval count is kept as a string. It stays -1 unless a subclass constructor sets its own
   * default.
   */
  String interNum = "-1";
  public int getType() {
    return -1;
  }

  public String getOtherName(){
    return this.otherName;
  }
  
  public void setOtherName(String val){
    this.otherName = val;
  }
  
  public String getInterNum() {
    return this.interNum;
  }
  
  /**
   * To set the interval number. 
   * @param sInterval String The interval number.
   */
  public void setInterNum(String sInterval) {
    this.interNum = sInterval;
  }
  
  /**
   * To get the description of the functions. 
   * @return String The description of the functions.
   */
  public String getDesc() {
    return this.desc;
  }
  
  /**
   * To set the description. 
   * @param strDesc String The description of the functions.
   */
  public void setDesc(String strDesc) {
    this.desc = strDesc;
  }
  
}
