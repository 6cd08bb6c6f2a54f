/*
 * Builds two font-name lists once, when the class loads, from FontSets.getAllFonts. Each name
 * first goes through StringUtil.SBC2DBC. A name with the "*" prefix has the prefix removed and is
 * recorded in both the TrueType list and the full list. Every other name goes only into the full
 * list.
 */
package com.mirevo.web;

import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jet.util.FontSets;

public final class FontNames
{
  private static List<String> fnames;
  private static List<String> TTFnames;
  private static String TTFPREFIX = "*";

  private static final long serialVersionUID = 6505257547229113804L;

  /**
   * Both getters return the live static lists, so a caller's changes are seen by every later
   * caller.
   */
  public static List<String> getSupportedFontNames()
  {
    return fnames;
  }

  public static List<String> getTTFonts()
  {
    return TTFnames;
  }

  public static JSONArray toJSONObject(Collection<String> fonts)
  {
    JSONArray root = new JSONArray();
    for (String font : fonts) root.put(font);
    return root;
  }

  static
  {
    fnames = new ArrayList();
    TTFnames = new ArrayList();
    String[] fonts = FontSets.getAllFonts();
    int beginIndex = TTFPREFIX.length();
    for (String font : fonts)
    {
      font = StringUtil.SBC2DBC(font);
      // For example, "*Arial" becomes "Arial" in both lists, while "Serif" goes only into fnames.
      if (font.startsWith(TTFPREFIX)) {
        font = font.substring(beginIndex);
        TTFnames.add(font);
      }
      fnames.add(font);
    }
  }
}
