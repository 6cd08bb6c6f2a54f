/*
 * Holds a data set's chart type and axis choice, and derives from the type how the min and max are
 * computed and whether values are used as given or as absolute values. Every constructor and
 * setChartType recompute both derived fields by splitting the type through ChartTypeInfo into an
 * effect, a primary type and a subtype.
 */
package chart.data;

public class ChartDataSetInfo
{
  public static final int NORMAL_MINMAX = 0;
  public static final int STACKED_MINMAX = 1;
  public static final int PERCENT_MINMAX = 2;
  /**
   * The value-type codes share numbers with the min-max codes but apply to the separate valueType
   * field.
   */
  public static final int NORMAL_VALUE = 1;
  public static final int ABSOLUTE_VALUE = 2;
  public static final int RELY_PRIMARY_Y_AXIS = 0;
  public static final int RELY_SECONDARY_Y_AXIS = 1;
  int chartType;
  int minmaxType;
  int axisInfo;
  int valueType;

  public ChartDataSetInfo()
  {
    // Defaults to the first built-in chart type on the primary Y axis.
    this(ChartTypeInfo.BUILTINTYPES[0][0], 0);
  }

  public ChartDataSetInfo(int charttype) {
    this(charttype, 0);
  }

  public ChartDataSetInfo(int charttype, int axisInfo) {
    this.chartType = charttype;
    this.axisInfo = axisInfo;
    initMinMaxType();
  }

  public void setChartType(int chartType) {
    this.chartType = chartType;
    initMinMaxType();
  }

  public int getChartType() {
    return this.chartType;
  }

  public int getAxisInfo() {
    return this.axisInfo;
  }

  /**
   * Changing the axis does not recompute the derived fields.
   */
  public void setAxisInfo(int axisInfo) {
    this.axisInfo = axisInfo;
  }

  public int getMinMaxType() {
    return this.minmaxType;
  }

  public int getValueType() {
    return this.valueType;
  }

  /**
   * Starts from NORMAL_MINMAX and NORMAL_VALUE, which every unlisted combination keeps; effect 0
   * with primary type 2 and subtype 256 gives PERCENT_MINMAX, and effect 4096 with primary type 3
   * and subtype 0 gives STACKED_MINMAX with ABSOLUTE_VALUE.
   */
  private void initMinMaxType()
  {
    this.minmaxType = 0;
    this.valueType = 1;
    int effect = ChartTypeInfo.getEffect(this.chartType);
    int primType = ChartTypeInfo.getPrimType(this.chartType);
    int subType = ChartTypeInfo.getSubType(this.chartType);
    switch (effect)
    {
    case 0:
      switch (primType)
      {
      case 0:
      case 1:
      case 2:
      case 3:
        switch (subType)
        {
        case 0:
          this.minmaxType = 1;
          this.valueType = 1;
          break;
        case 256:
          this.minmaxType = 2;
          this.valueType = 1;
        }break;
      case 4:
        this.minmaxType = 0;
        this.valueType = 2;
        break;
      case 11:
        this.minmaxType = 0;
        this.valueType = 1;
      }break;
    case 4096:
      switch (primType)
      {
      case 0:
      case 1:
        switch (subType)
        {
        case 0:
          this.minmaxType = 1;
          this.valueType = 1;
          break;
        case 256:
          this.minmaxType = 2;
          this.valueType = 1;
        }break;
      case 2:
      case 3:
        switch (subType)
        {
        case 0:
          this.minmaxType = 1;
          this.valueType = 2;
          break;
        case 256:
          this.minmaxType = 2;
          this.valueType = 2;
        }break;
      case 4:
        this.minmaxType = 0;
        this.valueType = 2;
      }break;
    }
  }
}
