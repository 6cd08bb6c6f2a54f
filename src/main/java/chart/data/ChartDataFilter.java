/*
 * Turns raw chart values into display strings through a chain of configurable filters. Each entry
 * of the filters vector pairs an action code with a pattern string. init parses these once into
 * five lists: scales, number formats, date formats, mappings and text lengths. filter then applies
 * them in a fixed order: it scales and number-formats numbers, formats dates, applies mappings and
 * finally truncates text. The parsed lists are built lazily on the first filter call, and
 * setFilters drops them so they are rebuilt on the next call.
 */
package chart.data;

import chart.util.ChartMath;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import jet.util.JRInterruptedException;

public class ChartDataFilter
  implements Cloneable
{
  public static final int SCALE = 0;
  public static final int NUMBER = 1;
  public static final int DATATIME = 2;
  public static final int TEXT = 3;
  public static final int MAPPING = 4;
  /**
   * Display names of the filter kinds, indexed by the action codes SCALE through MAPPING above.
   */
  private static final String[] BUILTINFILTERS = { "Scale", "Number", "Date/Time", "Text", "Mapping" };

  /**
   * Preset patterns per filter kind, indexed like BUILTINFILTERS; positions in the Scale row are
   * the scale codes that getScaleCode returns and scale switches on, so Logarithm is 0 and
   * Trillions is 5.
   */
  private static final String[][] BUILTINPATTERNS = { { "Logarithm", "Hundreds", "Thousands", "Millions", "Billions", "Trillions" }, 
	{ "0", "#,##0", "#,##0;-#,##0", "0.00", "#,##0.00", "#,##0.00;-#,##0.00", "0.00E00", "##0.0E0", "$0", "$#,##0", "$#,##0;-$#,##0", "$0.00", "$#,##0.00", "$#,##0.00;-$#,##0.00", "$0.00E00", "$##0.0E0", "0%", "0.00%" }, 
	{ "G", "yyyy", "yy", "yyyy G", "MM", "MMM", "MMMMMMMM", "dd/MM/yy", "dd-MMM-yy", "dd-MMM", "MMM-yy", "MMM yyyy", "dd", "DDD", "ww", "W", "EEE", "EEEEEE", "HH", "kk", "KK a", "hh a", "mm", "hh:mm a", "ss", "hh:mm:ss", "hh:mm:ss a", "mm:ss", "MMMMM dd yyyy G (EEEEEE) hh:mm:ss aa z" }, 
	{ "Default Length" }, 
	{ "One-to-One Mapping", "Range Mapping", "Text Mapping", "Prefix", "Suffix" } };

  private static final String[][] BUILTINPATTERNS2 = { { "Logarithm", "Hundreds", "Thousands", "Millions", "Billions", "Trillions" }, 
	{ "0", "#,##0", "#,##0;-#,##0", "0.00", "#,##0.00", "#,##0.00;-#,##0.00", "0.00E00", "##0.0E0", "$0", "$#,##0", "$#,##0;-$#,##0", "$0.00", "$#,##0.00", "$#,##0.00;-$#,##0.00", "$0.00E00", "$##0.0E0", "0%", "0.00%" },
	{ "Default Length" }, 
	{ "One-to-One Mapping", "Range Mapping", "Text Mapping", "Prefix", "Suffix" } };
  /**
   * Each element must be an Object[] holding an Integer action code followed by a String pattern,
   * as init casts them.
   */
  private Vector filters;
  /**
   * Built by init in the order scales, number, date, mapping, text, so mapping sits at index 3 and
   * text at 4, unlike the action codes; null means not yet built.
   */
  private List filterObjs;
  /**
   * Recomputed by init from the first scale code, so a value given to setLogScale is replaced
   * whenever init runs.
   */
  private boolean logScale;

  public ChartDataFilter()
  {
    filters = new Vector();
  }

  public ChartDataFilter(Vector filters)
  {
    this.filters = filters;
  }

  public void setFilters(Vector filters) {
    this.filters = filters;
    this.filterObjs = null;
  }

  public List getFilters() {
    return filters;
  }

  public boolean isLogScale() {
    return logScale;
  }

  public void setLogScale(boolean logScale) {
    this.logScale = logScale;
  }

  public Number log10Scale(Number data)
  {
    if (this.logScale)
    {
      data = ChartMath.log10(data);
    }
    return data;
  }

  /**
   * Applies the scale codes in list order, each dividing the running value, and returns a new
   * Double; codes [2, 1] turn 5,000,000 into 5,000,000 / 1000 / 100 = 50. A null value is returned
   * as is.
   */
  public Number scale(Number data, List scales)
  {
    Number ret = data;
    int size = scales.size();
    if ((ret != null) && (size >= 0))
    {
      double dv = ret.doubleValue();
      if (this.logScale)
      {
        // In log mode the value goes through ChartMath.power10 and every divisor code is skipped.
        dv = ChartMath.power10(dv);
      }
      else {
        for (int i = 0; i < size; i++)
        {
          // Code 0 and the unknown code -1 match no case and leave the value unchanged.
          switch (((Integer)scales.get(i)).intValue())
          {
          case 1:
            dv /= 100.0D;
            break;
          case 2:
            dv /= 1000.0D;
            break;
          case 3:
            dv /= 1000000.0D;
            break;
          case 4:
            dv /= 1000000000.0D;
            break;
          case 5:
            dv /= 1E+012D;
          }
        }
      }
      return new Double(dv);
    }
    return ret;
  }

  /**
   * Only the first configured DecimalFormat is used; a null entry leaves the number unformatted.
   */
  private Object numberFormat(Number data, List number)
  {
    if (data == null) {
      return null;
    }
    Object ret = data;
    int size = number.size();
    if (size > 0)
    {
      DecimalFormat df = (DecimalFormat)number.get(0);
      if (df != null)
        ret = df.format(data);
    }
    else {
      // Without a number filter only values that are not near whole get two decimals: 3.14159
      // becomes "3.14", while 7.0 stays a Number for the Double handling in filter.
      if (isFormatable(data.doubleValue())) {
        ret = new DecimalFormat("0.00").format(data);
      }
    }
    return ret;
  }

  /**
   * True when x lies at least 0.00001 from its nearest whole number, so 2.000001 counts as whole.
   */
  private boolean isFormatable(double x) {
    boolean ret = false;
    if (!(Math.abs(x - Math.round(x)) < 1.0E-005D)) {
      ret = true;
    }
    return ret;
  }

  /**
   * Uses Date.toLocaleString when no date filter exists, otherwise only the first
   * SimpleDateFormat.
   */
  private String dateFormat(Date data, List date) {
    if (data == null) {
      return null;
    }
    String ret = data.toLocaleString();
    int size = date.size();
    if (size > 0)
    {
      SimpleDateFormat sdf = (SimpleDateFormat)date.get(0);
      if (sdf != null) {
        ret = sdf.format(data);
      }
    }
    return ret;
  }

  // Entry length selects the kind: 3 = range, 2 = prefix/suffix, 4 = text, otherwise one-to-one
  private Object mappingFormat(Object data, int index, List mapping)
  {
    // Entries apply in list order and each sees the result of those before it, so a prefix placed
    // after a one-to-one mapping decorates the mapped text.
    int size = mapping.size();
    Object ret = data;
    if (size > 0) {
      for (int i = 0; i < size; i++) {
        Object[] map = (Object[])mapping.get(i);
        if (map != null)
        {
          if (map.length == 3) {
            int idx1 = ((Integer)map[0]).intValue();
            int idx2 = ((Integer)map[1]).intValue();
            String fmt = (String)map[2];
            // An upper bound of -1 makes the range open-ended.
            if (idx2 == -1) {
              idx2 = 2147483647;
            }
            // Integer.MIN_VALUE as the offset disables range matching; otherwise the bounds are
            // ordered, so {5}:{2} and {2}:{5} both cover offsets 2 through 5.
            if (index != -2147483648)
            {
              int tmp = idx1;
              idx1 = Math.min(tmp, idx2);
              idx2 = Math.max(tmp, idx2);
              if ((index >= idx1) && (index <= idx2))
                data = fmt; 
            }
          }
          else if (map.length == 2) {
            String type = (String)map[0];
            String fmt = (String)map[1];
            // Any type other than "Pre" is treated as a suffix.
            if (type.equals("Pre"))
              data = prefix(data, fmt);
            else
              data = suffix(data, fmt);
          }
          else if (map.length == 4) {
            String source = (String)map[0];
            String dest = (String)map[1];
            if ((source != null) && (dest != null) && (data != null) && (data.toString().equals(source)))
            {
              data = dest;
            }
          } else {
            int idx1 = ((Integer)map[0]).intValue();
            String fmt = (String)map[1];
            if (index == idx1) {
              data = fmt;
            }
          }
        }
      }
      ret = data;
    }
    return ret;
  }

  /**
   * Doubles use a default DecimalFormat and Dates toLocaleString; JRInterruptedException is
   * rethrown so interruption still propagates, and any other exception yields the bare pattern.
   */
  private String prefix(Object v, String pattern)
  {
    try {
      if ((v instanceof Double)) {
        DecimalFormat df = new DecimalFormat();
        String str = df.format(v);
        return pattern + str;
      }if ((v instanceof Date))
        return pattern + ((Date)v).toLocaleString();
      return pattern + v.toString();
    }
    catch (JRInterruptedException jrinterrupt)
    {
      throw jrinterrupt;
    }
    catch (Exception e)
    {
    }
    return pattern;
  }

  /**
   * Same handling as prefix: JRInterruptedException propagates and any other exception yields the
   * bare pattern.
   */
  private String suffix(Object v, String pattern)
  {
    try {
      if ((v instanceof Double)) {
        DecimalFormat df = new DecimalFormat();
        String str = df.format(v);
        return str + pattern;
      }if ((v instanceof Date))
        return pattern + ((Date)v).toLocaleString();
      return v.toString() + pattern;
    }
    catch (JRInterruptedException jrinterrupt)
    {
      throw jrinterrupt;
    }
    catch (Exception e)
    {
    }
    return pattern;
  }

  /**
   * Truncates to the first configured length, so a length of 3 turns "Revenue" into "Rev"; a
   * longer length keeps the whole string.
   */
  private Object textFormat(Object data, List text) {
    if (data == null) {
      return null;
    }
    Object ret = data;
    int size = text.size();
    if (size > 0) {
      int len = ((Integer)text.get(0)).intValue();
      String s = ret.toString();
      len = Math.min(len, s.length());
      s = s.substring(0, len);
      ret = s;
    }
    return ret;
  }

  public String filter(Object data) {
    return filter(data, 0);
  }

  /**
   * The offset is the item's position, which range and one-to-one mappings match; the one-argument
   * form passes 0. A null value returns null without building the filters.
   */
  public String filter(Object data, int offset) {
    if (data == null)
    {
      return null;
    }
    if (this.filterObjs == null) {
      init();
    }
    List scales = (List)this.filterObjs.get(0);
    List number = (List)this.filterObjs.get(1);
    List date = (List)this.filterObjs.get(2);
    List mapping = (List)this.filterObjs.get(3);
    List text = (List)this.filterObjs.get(4);
    if ((data instanceof Number)) {
      Number scaled = scale((Number)data, scales);
      data = numberFormat(scaled, number);
    }
    if ((data instanceof Date)) {
      data = dateFormat((Date)data, date);
    }
    // A Double still here was left unformatted by numberFormat, such as a near-whole value with no
    // number filter; its default-formatted text is parsed to a Long so 12.0 prints as "12", and if
    // parsing fails the Double is kept.
    if ((data instanceof Double)) {
      DecimalFormat df = new DecimalFormat();
      try {
        data = Long.valueOf(df.format((Double)data));
      } catch (JRInterruptedException jrinterrupt) {
        throw jrinterrupt;
      }
      catch (NumberFormatException e) {
      }
    }
    // Mapping sees the already formatted text, so mapping sources must match the formatted output;
    // truncation comes last.
    data = mappingFormat(data, offset, mapping);
    data = textFormat(data, text);
    return data.toString();
  }

  /**
   * Called lazily by filter, and a direct call also recomputes logScale; several filters of one
   * kind accumulate, though number, date and text use only their first entry.
   */
  public void init()
  {
    this.filterObjs = new ArrayList();

    List scales = new ArrayList();
    List number = new ArrayList(1);
    List date = new ArrayList(1);
    List mapping = new ArrayList();
    List text = new ArrayList(1);
    this.filterObjs.add(scales);
    this.filterObjs.add(number);
    this.filterObjs.add(date);
    this.filterObjs.add(mapping);
    this.filterObjs.add(text);

    int size = this.filters.size();
    for (int i = 0; i < size; i++) {
      Object[] flt = (Object[])this.filters.get(i);
      int action = ((Integer)flt[0]).intValue();
      String v = (String)flt[1];
      // Action codes outside 0 to 4 are ignored.
      switch (action)
      {
      case 0:
        scales.add(getScaleCode(v));
        break;
      case 1:
        number.add(getNumberFormater(v));
        break;
      case 2:
        date.add(getDateFormater(v));
        break;
      case 3:
        text.add(getTextFormater(v));
        break;
      case 4:
        mapping.add(getMappingFormater(v));
      }

    }

    // Logarithmic scaling applies only when the first scale filter is Logarithm; a Logarithm later
    // in the list does nothing in scale.
    this.logScale = ((scales.size() > 0) && ((((Integer)scales.get(0)).intValue() == 0)));
  }

  /**
   * Returns the name's position in the Scale row, or -1 when it is not listed.
   */
  private Integer getScaleCode(String v)
  {
    int size = BUILTINPATTERNS[0].length;
    for (int i = 0; i < size; i++) {
      if (BUILTINPATTERNS[0][i].equals(v)) {
        return new Integer(i);
      }
    }
    return new Integer(-1);
  }

  /**
   * The pattern's own length becomes the limit, so "abcde" keeps five characters; a null or empty
   * pattern gives Integer.MAX_VALUE, which means no truncation.
   */
  private Integer getTextFormater(String v)
  {
    if ((v != null) && (v.length() != 0)) {
      return new Integer(v.length());
    }
    return new Integer(2147483647);
  }

  private DecimalFormat getNumberFormater(String v)
  {
    DecimalFormat df = 

      new DecimalFormat(v, new DecimalFormatSymbols(Locale.getDefault()));
    return df;
  }

  private SimpleDateFormat getDateFormater(String v) {
    SimpleDateFormat sdf = 

      new SimpleDateFormat(v, Locale.getDefault());
    return sdf;
  }

  /**
   * Produces the shapes mappingFormat expects: "Prefix: x" or "Suffix: x" gives {type, x}, "Text:
   * a~b" gives {a, b, null, null}, "{2}:{5}->Low" gives {2, 5, "Low"}, and "{3}->Three" gives a
   * five-slot array starting {3, "Three"}.
   */
  private Object[] getMappingFormater(String pattern)
  {
    int idx1 = pattern.indexOf(125);
    Object[] ret;
    // Character 125 is '}'; a pattern without it, or one starting with Text, is a prefix, suffix
    // or text mapping.
    if ((idx1 == -1) || (pattern.startsWith("Text")))
    {
      if (!pattern.startsWith("Text")) {
        ret = new Object[2];
        if (pattern.substring(0, 8).equals("Prefix: ")) {
          ret[0] = "Pre";
        }
        else if (pattern.substring(0, 8).equals("Suffix: ")) {
          ret[0] = "Suf";
        }
        ret[1] = pattern.substring(8);
      }
      else {
        ret = new Object[4];
        int index = pattern.indexOf("~");

        String str1 = pattern.substring(6, index);
        ret[0] = str1;

        String str2 = pattern.substring(index + 1);
        ret[1] = str2;
      }
    }
    else {
      // "}:{" marks a range with two bounds; otherwise the pattern maps a single index.
      int index = pattern.indexOf("}:{");
      if (index != -1) {
        ret = new Object[3];
        String sub = pattern.substring(1, idx1);
        try {
          ret[0] = Integer.valueOf(sub);
        }
        catch (JRInterruptedException jrinterrupt) {
          throw jrinterrupt;
        }
        catch (Exception e) {
          // A non-numeric bound returns null, and mappingFormat skips null entries.
          return null;
        }
        idx1 = index + 3;
        int idx2 = pattern.indexOf("}->");
        try {
          sub = pattern.substring(idx1, idx2);
          ret[1] = Integer.valueOf(sub);
        }
        catch (JRInterruptedException jrinterrupt) {
          throw jrinterrupt;
        }
        catch (Exception e) {
          return null;
        }
        idx1 = pattern.indexOf("}->") + 3;
        idx2 = pattern.length();
        sub = pattern.substring(idx1, idx2);
        ret[2] = sub;
      }
      else {
        // A length of five matches none of the 2, 3 or 4 checks in mappingFormat, so the entry
        // falls to its one-to-one branch.
        ret = new Object[5];

        String sub = pattern.substring(1, idx1);
        try {
          ret[0] = Integer.valueOf(sub);
        } catch (JRInterruptedException jrinterrupt) {
          throw jrinterrupt;
        }
        catch (Exception e) {
          return null;
        }
        idx1 = pattern.indexOf("}->") + 3;

        sub = pattern.substring(idx1);
        ret[1] = sub;
      }
    }
    return ret;
  }

  /**
   * The copy gets a shallow clone of the filters vector, so it shares the Object[] definitions but
   * rebuilds its own lists and logScale on first use.
   */
  public Object clone()
  {
    ChartDataFilter filter = new ChartDataFilter((Vector)this.filters.clone());
    return filter;
  }

  public String[] getBuiltinFilters()
  {
    return BUILTINFILTERS;
  }

  /**
   * Index with the action codes: 3 gives the Text presets and 4 the Mapping presets.
   */
  public String[] getBuiltinPatterns(int index) {
    return BUILTINPATTERNS[index];
  }
}
