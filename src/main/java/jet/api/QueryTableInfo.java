/*
 * Appends TableInfo entries to a growable array and finds them by table name, ignoring case.
 */
package jet.api;

public class QueryTableInfo {
  TableInfo[] tables;
  int length;

  public QueryTableInfo(int capacity) {
    tables = new TableInfo[capacity];
  }

  public void add(TableInfo table) {
    if (length >= tables.length) {
      // Doubles the size when full: capacity 3 becomes 6, then 12.
      TableInfo[] temp = new TableInfo[length + length];
      System.arraycopy(tables, 0, temp, 0, length);
      tables = temp;
    }
    tables[length++] = table;
  }

  public TableInfo[] getTableInfos() {
    TableInfo[] ret = new TableInfo[length];
    System.arraycopy(tables, 0, ret, 0, length);
    return ret;
  }

  public TableInfo getTableInfo(int index) {
    // Reads the backing array directly, so an index between length and the array size returns null
    // rather than failing.
    return tables[index];
  }

  public int getLength() {
    return length;
  }

  public int indexOf(String tablename) {
    for (int i = 0; i < length; i++) {
      // Compares each stored entry's getTableName() ignoring case; the first match wins.
      if (tables[i].getTableName().equalsIgnoreCase(tablename)) {
        return i;
      }
    }
    return -1;
  }
}
