/*
 * Stores sub-query conditions in a flat Vector of four trimmed strings per add: expression,
 * operator, query name and logic connector. Nulls stay null so the grouping holds.
 */
package jet.api;

import java.util.Vector;


public class QuerySubQueryInfo {
  Vector vExpression = new Vector();
  String sLogic, sExpression1, sOperator, queryname;

  
  public void add(String sExpression1, String sOperator, String queryname,
                  String sLogic) {
    vExpression.add( (sExpression1 == null) ? null : sExpression1.trim());
    vExpression.add( (sOperator == null) ? null : sOperator.trim());
    vExpression.add( (queryname == null) ? null : queryname.trim());
    vExpression.add( (sLogic == null) ? null : sLogic.trim());
  }

  /**
   * Returns null when nothing was added; otherwise a copy of length 4n, e.g. 12 after three adds.
   */
  public String[] getSubQueryInfo() {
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
   * The live vector, not a copy.
   */
  Vector getSubQueryInfoVector() {
    return vExpression;
  }
}
