/*
 * Browser-type constants plus lookup tables built by reflection. The static block reads each
 * public static field, indexes it by its int key and its string key, and adds every constant
 * except UNKNOWN to a list at the position given by its int key. The maps and list are declared
 * after the constants, but static initialisers run in textual order, so both exist before the
 * block runs.
 */
package com.mirevo.web;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class BrowserTypes extends Types
{
  public static final BrowserTypes.Type UNKNOWN = new Types.T(-1, "UNKNOWN");

  public static final BrowserTypes.Type IE = new Types.T(0, "IE");

  public static final BrowserTypes.Type FIREFOX = new Types.T(1, "Firefox");

  public static final BrowserTypes.Type SAFARI = new Types.T(2, "Safari");

  public static final BrowserTypes.Type CHROME = new Types.T(3, "Chrome");

  public static BrowserTypes.Type getType(int intType)
  {
    return intKeys.get(Integer.valueOf(intType));
  }

  /**
   * The input is tried as a number first, so "2" returns SAFARI. Non-numeric input such as
   * "Chrome" throws NumberFormatException, which is swallowed, and then matches the name exactly:
   * "chrome" returns null.
   */
  public static BrowserTypes.Type getType(String strType) {
    try {
      return intKeys.get(Integer.valueOf(Integer.parseInt(strType)));
    } catch (Exception e) {
    }
    return strKeys.get(strType);
  }

  public static List<Types.Type> getAllBrowserTypes()
  {
    // Returns the live list itself, not a copy.
    return types;
  }

  private static HashMap<Integer, BrowserTypes.Type> intKeys = new HashMap();
  private static HashMap<String, BrowserTypes.Type> strKeys = new HashMap();
  private static List<Types.Type> types = new ArrayList(7);
  private static final long serialVersionUID = -5060542452804216172L;

  // registers every public type constant by its int and string key
  static
  {
    // getFields returns public fields only, so the private serialVersionUID is not visited.
    Field[] fields = BrowserTypes.class.getFields();
    for (Field field : fields) {
      try {
        BrowserTypes.Type t = (BrowserTypes.Type)field.get(null);
        intKeys.put(Integer.valueOf(t.intType()), t);
        strKeys.put(t.strType(), t);
        // UNKNOWN can be looked up by -1 or "UNKNOWN" but stays out of the list.
        if (t.intType() == -1) continue;
        // add(index, element) needs the index to be no larger than the list's current size.
        // Otherwise it throws, and the handler below prints the error and skips that constant.
        types.add(t.intType(), t);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
}
