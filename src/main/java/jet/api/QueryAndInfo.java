/*
 * Collects conditions in a flat Vector of four trimmed strings per add: first expression,
 * operator, second expression and logic connector. Null arguments stay null so the four-slot
 * grouping holds.
 */
package jet.api;

import java.util.Vector;

public class QueryAndInfo {
  Vector vExpression = new Vector();
  String sLogic, sExpression1, sOperator, sExpression2;

  public void add(String sExpression1, String sOperator, String sExpression2,
                  String sLogic) {
    vExpression.add( (sExpression1 == null) ? null : sExpression1.trim());
    vExpression.add( (sOperator == null) ? null : sOperator.trim());
    vExpression.add( (sExpression2 == null) ? null : sExpression2.trim());
    vExpression.add( (sLogic == null) ? null : sLogic.trim());
  }

  /**
   * Returns null when empty; otherwise a copy of length 4n, e.g. 8 after two adds.
   */
  public String[] getAndInfo() {
    int size = vExpression.size();
    if (size == 0) {
      return null;
    }
    String[] andInfo = new String[size];
    for (int i = 0; i < size; i++) {
      andInfo[i] = (String) vExpression.elementAt(i);
    }
    return andInfo;
  }

  /**
   * The live vector, so changes made through it show in later getAndInfo calls.
   */
  Vector getAndInfoVector() {
    return vExpression;
  }
}
