/*
 * Describes a subquery condition by a logic word, an expression, an operator and a query name. Two
 * instances are equal when all four strings match ignoring case. hashCode folds case the same way,
 * so equal instances hash alike.
 */
package jet.api;

public class SubQueryInfo {
  String sLogic;
  String sExpression1;
  String sOperator;
  String queryname;
  
  public SubQueryInfo(String sLogic, String sExpression1, String sOperator, String queryname) {
    this.sLogic = sLogic;
    this.sExpression1 = sExpression1;
    this.sOperator = sOperator;
    this.queryname = queryname;
  }
  
  
  public String getLogic() {
    return this.sLogic;
  }
  
  public String getExpression1() {
    return this.sExpression1;
  }
  
  public String getOperator() {
    return this.sOperator;
  }
  
  public String getQueryname() {
    return this.queryname;
  }
  
  
  public void setLogic(String sLogic) {
    this.sLogic = sLogic;
  }
  
  public void setExpression1(String sExpression1) {
    this.sExpression1 = sExpression1;
  }
  
  public void setOperator(String sOperator) {
    this.sOperator = sOperator;
  }
  
  public void setQueryname(String queryname) {
    this.queryname = queryname;
  }
  
  
  public boolean equals(Object obj) {
    if(obj == this) {
      return true;
    }
    boolean isEqual = false;
    if(obj instanceof SubQueryInfo) {
      SubQueryInfo info = (SubQueryInfo)obj;
      isEqual = (info.sLogic.equalsIgnoreCase(this.sLogic) 
          && info.sExpression1.equalsIgnoreCase(this.sExpression1)
          && info.sOperator.equalsIgnoreCase(this.sOperator)
          && info.queryname.equalsIgnoreCase(this.queryname));
    }
    return isEqual;
  }
  
  /**
   * Hash code consistent with {@link #equals(Object)}, ignoring case in all four fields.
   */
  public int hashCode() {
    // Combines the four field hashes with the usual multiplier 31 in field order; a null field
    // contributes 0.
    int h = hashIgnoreCase(this.sLogic);
    h = 31 * h + hashIgnoreCase(this.sExpression1);
    h = 31 * h + hashIgnoreCase(this.sOperator);
    h = 31 * h + hashIgnoreCase(this.queryname);
    return h;
  }
  
  /**
   * Folds each code point through upper then lower case, so strings that differ only in letter
   * case, such as "Sales" and "SALES", give the same value. A surrogate pair is read as one code
   * point, and the index steps over both of its chars.
   */
  static int hashIgnoreCase(String s) {
    int h = 0;
    if(s != null) {
      for(int i = 0; i < s.length(); ) {
        int cp = s.codePointAt(i);
        h = 31 * h + Character.toLowerCase(Character.toUpperCase(cp));
        i += Character.charCount(cp);
      }
    }
    return h;
  }
}
