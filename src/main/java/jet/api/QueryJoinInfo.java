/*
 * Each instance is both one join condition and a list of conditions. A constructor given column
 * data puts the instance itself first in joinInfos, and each add appends a new QueryJoinInfo, so
 * the list holds the first join followed by every added one. The no-argument constructor starts
 * with an empty list for add to fill. Outer-join values use the same bit constants as JoinInfo.
 */
package jet.api;

import java.util.Vector;

public class QueryJoinInfo {
  Vector joinInfos = new Vector();
  String tableFrom;
  String tableTo;
  String columnFrom;
  String columnTo;
  String operator;
  int outerJoin = 0;
  boolean isSQL92 = true;
  public static final int RIGHTOUTER = 0x01;
  public static final int LEFTOUTER = 0x04;

  public QueryJoinInfo() {
  }

  public QueryJoinInfo(String tableFrom, String columnFrom, String operator,
          String tableTo, String columnTo, boolean isSQL92, int outerJoin) {
    this.tableFrom = tableFrom;
    this.columnFrom = columnFrom;
    this.operator = operator;
    this.tableTo = tableTo;
    this.columnTo = columnTo;
    this.isSQL92 = isSQL92;
    this.outerJoin = outerJoin;
    joinInfos.add(this);
  }

  /**
   * Leaves isSQL92 true and the outer-join type 0.
   */
  public QueryJoinInfo(String tableFrom, String columnFrom, String operator,
                       String tableTo, String columnTo) {
    this.tableFrom = tableFrom;
    this.columnFrom = columnFrom;
    this.operator = operator;
    this.tableTo = tableTo;
    this.columnTo = columnTo;
    joinInfos.add(this);
  }

  public void add(String tableFrom, String columnFrom, String operator,
                  String tableTo, String columnTo, boolean isSQL92,
                  int outerJpin) {
    // Each new element also carries its own one-item joinInfos list holding only itself.
    joinInfos.addElement(new QueryJoinInfo(tableFrom, columnFrom, operator,
                                           tableTo, columnTo, isSQL92,
                                           outerJpin));
  }

  public void add(String tableFrom, String columnFrom, String operator,
                  String tableTo, String columnTo) {
    joinInfos.addElement(new QueryJoinInfo(tableFrom, columnFrom, operator,
                                           tableTo, columnTo));
  }

  Vector getJoinInfo() {
    return joinInfos;
  }

  String getTableFrom() {
    return tableFrom;
  }

  String getColumnFrom() {
    return columnFrom;
  }

  String getOperator() {
    return operator;
  }

  String getTableTo() {
    return tableTo;
  }

  String getColumnTo() {
    return columnTo;
  }

  boolean isSQL92() {
    return isSQL92;
  }

  /**
   * Returns the outer-join value, which is 0 unless given.
   */
  int getType() {
    return outerJoin;
  }

}
