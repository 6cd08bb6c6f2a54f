/*
 * Marks a value-change setting: getType reports VALUE_CHANGE, and the increase flag defaults to
 * true.
 */
package jet.api;

public class SpecFuncValueChangeInfo extends SpecFuncInfo {
  private boolean increase = true;

  public int getType() {
    return VALUE_CHANGE;
  }
  
  public boolean getIsIncrease() {
    return this.increase;
  }
  
  public void setIsIncrease(boolean isIncrease) {
    this.increase = isIncrease;
  }
}
