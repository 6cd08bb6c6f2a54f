/*
 * An insertion-ordered map used as a result payload, whose toString renders it as JSON. The
 * single-value constructor stores its value under DEFAULT_KEY.
 */
package com.mirevo.web;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.LinkedHashMap;

public class ResultObjectImpl extends LinkedHashMap<String, Object>
  implements ResultObject
{
  /**
   * Public, static and not final, so reassigning it changes the key that later single-argument
   * constructions use. The transient modifier has no effect on a static field.
   */
  public static transient String DEFAULT_KEY = "data";

  private static final long serialVersionUID = -1235223540202244329L;

  public ResultObjectImpl()
  {
  }

  public ResultObjectImpl(Object value)
  {
    super.put(DEFAULT_KEY, value);
  }

  public ResultObjectImpl(String key, Object value)
  {
    super.put(key, value);
  }

  public String getObjectClass() {
    return getClass().getName();
  }

  /**
   * If the JSON conversion throws, it prints the error and falls back to the map's own toString.
   */
  public String toString()
  {
    try {
      return toJSONObject().toString();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return super.toString();
  }

  public JSONObject toJSONObject()
    throws JSONException
  {
    return new JSONObject(this);
  }
}
