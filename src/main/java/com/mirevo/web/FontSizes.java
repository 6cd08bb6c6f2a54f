/*
 * Loads a list of integer font sizes from the resource "font-size.inf" once, when the class loads,
 * and exposes it with a JSON conversion. Each non-blank line that does not start with "*" must
 * hold one integer.
 */
package com.mirevo.web;

import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONArray;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class FontSizes
{
  private static List<Integer> fsizes;

  /**
   * Returns the live list. If the resource failed to read part-way, it holds only the sizes parsed
   * before the failure.
   */
  public static List<Integer> getSignificativeFontSizes()
  {
    return fsizes;
  }

  public static JSONArray toJSONObject(Collection<Integer> sizes)
  {
    JSONArray root = new JSONArray();
    for (Integer i : sizes) root.put(i);
    return root;
  }

  private static void loadFontSizes()
  {
    fsizes = new ArrayList();
    InputStream ins = null;
    BufferedReader rd = null;
    try {
      ins = Tools.getResourceAsStream("font-size.inf");
      rd = new BufferedReader(new InputStreamReader(ins));

      String item = null;
      while ((item = rd.readLine()) != null) {
        // lines starting with '*' are comments
        if ((item.startsWith("*")) || (item.trim().length() == 0))
          continue;
        // A line that is not a bare integer, including one with surrounding spaces, throws
        // NumberFormatException. The IOException handler does not catch it, so class
        // initialisation fails.
        fsizes.add(Integer.valueOf(Integer.parseInt(item)));
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    } finally {
      try {
        // The stream is closed first, and the reader only when the stream was non-null.
        if (ins != null) {
          ins.close();
          if (rd != null)
            rd.close(); 
        }  } catch (IOException e1) {
      }
    }
  }
  static {
    loadFontSizes();
  }
}
