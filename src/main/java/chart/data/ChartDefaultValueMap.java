/*
 * Converts raw cell values to numbers and strings for charts, and can treat null as zero.
 */
package chart.data;

public class ChartDefaultValueMap
  implements ChartValueMap
{
  boolean isNullToZero = false;

  public ChartDefaultValueMap()
  {
    this.isNullToZero = false;
  }

  /**
   * Null becomes 0.0 only when isNullToZero is set and otherwise stays null; strings are parsed as
   * doubles, and any other non-Number fails the cast.
   */
  public Number getValue(Object src)
  {
    if ((src == null) && (this.isNullToZero))
      return new Double(0.0D);
    Number ret;
    if ((src instanceof String))
    {
      ret = new Double((String)src);
    }
    else {
      ret = (Number)src;
    }
    return ret;
  }

  public String getValueForString(Object src)
  {
    if ((src instanceof Boolean)) {
      return ((Boolean)src).booleanValue() ? "true" : "false";
    }
    return src.toString();
  }

  public void setNullToZero(boolean isNullToZero)
  {
    this.isNullToZero = isNullToZero;
  }

  public boolean isNullToZero() {
    return this.isNullToZero;
  }

  public ChartDefaultValueMap(boolean isNullToZero)
  {
    this.isNullToZero = isNullToZero;
  }

  /**
   * Prints the string form of true as a quick check.
   */
  public static void main(String[] arg)
  {
    ChartDefaultValueMap map = new ChartDefaultValueMap();
    System.out.println(map.getValueForString(Boolean.valueOf(true)));
  }
}
