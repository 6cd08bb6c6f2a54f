/*
 * Snapshots a Hashtable into parallel name and value arrays, turning each value into a string and
 * printing JetVector values with print(). setInfo must be called before any getter, and both
 * arrays follow the table's key enumeration order.
 */
package jet.api;

import java.util.Enumeration;
import java.util.Hashtable;

import jet.controls.JetVector;

public class ObjectInfo {
  Hashtable info;
  int length;
  String[] keys;
  String[] values;

  void setInfo(Hashtable info) {
    this.info = info;
    length = info.size();
    Enumeration e = info.keys();
    int i = 0;
    keys = new String[length];
    values = new String[length];
    while (e.hasMoreElements()) {
      keys[i++] = (String) e.nextElement();
    }
    for (int j = 0; j < length; j++) {
      values[j] = getValue(keys[j]);
    }
  }

  public int getLength() {
    return length;
  }

  public String[] getNames() {
    return keys;
  }

  public String[] getValues() {
    return values;
  }

  /**
   * Reads the live table, unlike getValues, which returns the strings captured by setInfo; a
   * missing name gives null.
   */
  public String getValue(String name) {
    String value = null;
    Object obj = info.get(name);
    if (obj instanceof JetVector) {
      JetVector v = (JetVector) obj;
      value = v.print();
    }
    else {
      value = (obj == null) ? null : obj.toString();
    }
    return value;
  }

}
