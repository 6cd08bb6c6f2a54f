/*
 * Holds one join condition: a column of a "from" table linked to a column of a "to" table by an
 * operator string, plus a SQL-92 flag and an outer-join type. Instances are plain mutable records,
 * and QueryJoinInfo_2 looks them up and removes them through the equality defined here.
 */
package jet.api;


public class JoinInfo {
  String tableFrom;
  String tableTo;
  String columnFrom;
  String columnTo;
  String operator;
  /**
   * Stays 0 unless set by the seven-argument constructor or setOuterJoinType; RIGHTOUTER (0x01)
   * and LEFTOUTER (0x04) are the named non-zero values.
   */
  int outerJoin = 0;
  boolean isSQL92 = true;
  public static final int RIGHTOUTER = 0x01;
  public static final int LEFTOUTER = 0x04;

  public JoinInfo() {
  }

  /**
   * Leaves isSQL92 at its default of true and the outer-join type at 0.
   */
  public JoinInfo(String tableFrom, String columnFrom, String operator,
                  String tableTo, String columnTo) {
    this.tableFrom = tableFrom;
    this.columnFrom = columnFrom;
    this.operator = operator;
    this.tableTo = tableTo;
    this.columnTo = columnTo;
  }

  public JoinInfo(String tableFrom, String columnFrom, String operator,
                  String tableTo, String columnTo, boolean isSQL92,
                  int outerJoin) {
    this.tableFrom = tableFrom;
    this.columnFrom = columnFrom;
    this.operator = operator;
    this.tableTo = tableTo;
    this.columnTo = columnTo;
    this.isSQL92 = isSQL92;
    this.outerJoin = outerJoin;
  }

  public String getTableFrom() {
    return tableFrom;
  }

  public String getColumnFrom() {
    return columnFrom;
  }

  public String getOperator() {
    return operator;
  }

  public String getTableTo() {
    return tableTo;
  }

  public String getColumnTo() {
    return columnTo;
  }

  public void setTableFrom(String tableFrom) {
    this.tableFrom = tableFrom;
  }

  public void setColumnFrom(String columnFrom) {
    this.columnFrom = columnFrom;
  }

  public void setOperator(String operator) {
    this.operator = operator;
  }

  public void setTableTo(String tableTo) {
    this.tableTo = tableTo;
  }

  public void setColumnTo(String columnTo) {
    this.columnTo = columnTo;
  }

  public void setIsSQL92(boolean isSQL92) {
    this.isSQL92 = isSQL92;
  }

  public boolean isSQL92() {
    return this.isSQL92;
  }

  public void setOuterJoinType(int outerJoin) {
    this.outerJoin = outerJoin;
  }

  public int getOuterJoinType() {
    return outerJoin;
  }

  /**
   * All five strings must match ignoring case, and the flag and outer-join type must match
   * exactly, so "Orders"/"ID" equals "ORDERS"/"id". The string fields of obj must be non-null
   * because equalsIgnoreCase is called on them, while a null field on this side only makes the
   * result false.
   */
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    else if (obj instanceof JoinInfo) {
      JoinInfo info = (JoinInfo) obj;
      return info.tableFrom.equalsIgnoreCase(this.tableFrom) &&
          info.tableTo.equalsIgnoreCase(this.tableTo) &&
          info.columnFrom.equalsIgnoreCase(this.columnFrom) &&
          info.columnTo.equalsIgnoreCase(this.columnTo) &&
          info.operator.equalsIgnoreCase(this.operator) &&
          (info.isSQL92 == this.isSQL92) &&
          info.outerJoin == this.outerJoin;
    }
    else {
      return false;
    }
  }
}
