/*
 * Pairs a column name with an expression; as in QueryJoinInfo, an instance built with data lists
 * itself first in qbeInfo, and add appends new pairs after it.
 */
package jet.api;

import java.util.Vector;

public class QueryQBEInfo {
  String columnName, expression;
  Vector qbeInfo = new Vector();

  public QueryQBEInfo() {
  }

  public QueryQBEInfo(String columnName, String expression) {
    this.columnName = columnName;
    this.expression = expression;
    qbeInfo.add(this);
  }

  public void add(String columnName, String expression) {
    // The appended pair has its own qbeInfo list holding only itself.
    qbeInfo.addElement(new QueryQBEInfo(columnName, expression));
  }

  Vector getQBEInfo() {
    return qbeInfo;
  }

  String getColumnName() {
    return columnName;
  }

  String getExpression() {
    return expression;
  }
}
