/*
 * Pairs a display name with a formula expression, both fixed at construction. A DisplayName
 * describing the formula can be attached later; it is null until setFlyFmlNameInfomation is
 * called.
 */
package jet.rptservice.design;

public class FlyFormulaInfo {

	 private String displayName;
     private String expression;
     private DisplayName nameInfo;

  public FlyFormulaInfo( String displayName, String expression ) {
    this.displayName = displayName;
    this.expression = expression;
  }

  public String getDisplayName() {
    return this.displayName;
  }

  public String getExpression() {
    return this.expression;
  }
  
  public DisplayName getFlyFmlNameInfomation() {
      return nameInfo;
  }
  
  public void setFlyFmlNameInfomation( DisplayName flyFmlNameInfo ) {
      nameInfo = flyFmlNameInfo;
  }
}
