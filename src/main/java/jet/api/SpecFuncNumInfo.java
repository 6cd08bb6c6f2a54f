/*
 * Marks a numeric-interval setting: getType reports NUM_INTERVALS and the interval number starts
 * at "5".
 */
package jet.api;

public class SpecFuncNumInfo extends SpecFuncInfo{
  private int startPoint = 0;
  
  public SpecFuncNumInfo () {
    this.interNum = "5";
  }
  /**
   * Num interval
   */
  public int getType() {
    return NUM_INTERVALS;
  }
}
