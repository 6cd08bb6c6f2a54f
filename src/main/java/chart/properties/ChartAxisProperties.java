/*
 * Holds the display settings for one chart axis: its line pen, grid, label gap and placement,
 * scrolling and display-area options, an optional message, minimum and maximum strings, and a
 * minor data filter. Tick mark and label settings live in two ChartAxisTickProperties objects, one
 * major and one minor, and many accessors here simply forward to them, so both routes share the
 * same state. The constructor starts from the presets those objects provide and then overrides
 * several of their values.
 */
package chart.properties;

import chart.data.ChartDataFilter;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTextStyle;

public class ChartAxisProperties implements Cloneable, ChartPropertiesable
{
  //Axis's drawing info
  //this is to change the color, width, line style
  protected ChartPenStyle axisPen;
  //whether the grid is shown
  //default is not show
  protected boolean showGrid;

  //grid line's drawing info
  //this is to change the color, width, line style
  //default is null, means the same as axis line
  protected ChartPenStyle gridPen;

  //Axis Only: property value
  //what is the tick mark and label are displayed
  //default is true
  protected boolean isBestEffort;

  //Axis Only: property value
  //the distance of the label to the axis line
  //default is 10(pixel)
  protected float labelAxisGap;

  protected int placement;

  //Axis Only: true displays tip box and false doesn't display
  //default is doesn't display
  protected boolean showLabelTips;
  protected int labelPosition;

  /**
   * Zero, the default, makes labelOnTickmark report true; any other value makes it false.
   */
  protected int positionAxis;

  /**
   * Unlike most flags here this one starts true.
   */
  protected boolean scrollLabelChart = true;

  /**
   * Zero until setScrollableVisibleValue stores a value of 1 or more; that setter can never bring
   * it back to zero.
   */
  protected int scrollLabelShowNumber;

  protected int displayArea = 88; //display area:fit to... default value 88%

  /**
   * Null by default; no message object is created here.
   */
  protected ChartMessageProperties message;

  //axis tick mark properties
  ChartAxisTickProperties majorTickProperty, minorTickProperty;

  //unit properties
  ChartAxisUnitProperties unitProperty;

  //the data filter for minor
  ChartDataFilter minorFilter;

  protected boolean showChartInScroll;

  /**
   * Stored exactly as given; nothing in this class parses or checks them.
   */
  private String minStr, maxStr;

  public ChartAxisProperties()
  {
    // Each call returns a new object, so separate axes do not share tick settings.
    majorTickProperty = ChartAxisTickProperties.getMajorProperty();
    minorTickProperty = ChartAxisTickProperties.getMinorProperty();
    unitProperty = new ChartAxisUnitProperties();

    axisPen = new ChartPenStyle(2);
    showGrid = false;
    gridPen = null;
    isBestEffort = true;
    labelAxisGap = 10;
    placement = 0;
    showLabelTips = false;
    labelPosition = 0;
    message = null;

    //major tick mark
    majorTickProperty.setTickMarkPen(new ChartPenStyle(2));

    majorTickProperty.setTickMarkType(1);
    // Overrides the preset length of 5, so major marks start at 3.
    majorTickProperty.setTickMarkLength(3.0f);

    // Replacing the label style discards the Arial, blue, 15-point bold style from
    // getMajorProperty; the pen set just above likewise replaces its black width-1 pen.
    majorTickProperty.setTickMarkLabel(new ChartTextStyle());
    // Both label counts become -1, replacing the zero that the major preset leaves in place.
    majorTickProperty.setLabelEveryTickMark(-1);
    majorTickProperty.setLabelNumber(-1);
    majorTickProperty.setAutoRotate(false);

    majorTickProperty.setShowTickMarkLabels(true);

    //minor tick mark
    minorTickProperty.setTickMarkLength(4.0f);
    // Together with the length change above, the minor preset's length goes from 3 to 4 and its
    // type from 2 to 0, so minor marks start longer than the major ones at 3.
    minorTickProperty.setTickMarkType(0);

  }

  //Axis Line handle function
  public ChartPenStyle getAxisPen()
  {
    return axisPen;
  }

  public void setAxisPen(ChartPenStyle axisPen)
  {
    this.axisPen = axisPen;
  }

  //default is null, meaning same as AxisPen
  public ChartPenStyle getGridPen()
  {
    return gridPen;
  }

  public void setGridPen(ChartPenStyle gridPen)
  {
    this.gridPen = gridPen;
  }

  //Best effort is used marking as default
  public boolean isBestEffort()
  {
    return isBestEffort;
  }

  public void setBestEffort(boolean isBestEffort)
  {
    this.isBestEffort = isBestEffort;
  }

  public float getLabelAxisGap()
  {
    return labelAxisGap;
  }

  public void setLabelAxisGap(float labelAxisGap)
  {
    this.labelAxisGap = labelAxisGap;
  }

  /**
   * Label and tick accessors from here on read and write the major tick object, so a change made
   * here or through getMajorTickMarkProperties is seen by both.
   */
  public int getLabelEveryNTickMarks()
  {
    return majorTickProperty.getLabelEveryTickMark();
  }

  public void setLabelEveryNTickMarks(int labelEveryNTickMarks)
  {
    majorTickProperty.setLabelEveryTickMark(labelEveryNTickMarks);
  }

  public ChartTextStyle getLabelTextStyle()
  {
    return this.majorTickProperty.getTickMarkLabel();
  }

  public void setLabelTextStyle(ChartTextStyle labelTextStyle)
  {
    this.majorTickProperty.setTickMarkLabel(labelTextStyle);
  }

  public int getNumOfLabels()
  {
    return majorTickProperty.getLabelNumber();
  }

  public void setNumOfLabels(int numOfLabels)
  {
    majorTickProperty.setLabelNumber(numOfLabels);
  }

  public int getPlacement()
  {
    return this.placement;
  }

  public void setPlacement(int placement)
  {
    this.placement = placement;
  }

  //show Grid
  public boolean isShowGrid()
  {
    return this.showGrid;
  }

  public void setShowGrid(boolean showGrid)
  {
    this.showGrid = showGrid;
  }

  public boolean isShowTickMarkLabels()
  {
    return this.majorTickProperty.getShowMarkLabels();
  }

  public void setShowTickMarkLabels(boolean showTickMarkLabels)
  {
    majorTickProperty.setShowTickMarkLabels(showTickMarkLabels);
  }

  //Tick Mark handle func
  public float getTickMarkLength()
  {
    return majorTickProperty.getTickMarkLength();
  }

  public void setTickMarkLength(float tickMarkLength)
  {
    majorTickProperty.setTickMarkLength(tickMarkLength);
  }

  public ChartPenStyle getTickMarkPen()
  {
    return majorTickProperty.getTickMarkPen();
  }

  public void setTickMarkPen(ChartPenStyle tickMarkPen)
  {
    majorTickProperty.setTickMarkPen(tickMarkPen);
  }

  public int getTickMarkType()
  {
    return majorTickProperty.getTickMarkType();
  }

  public void setTickMarkType(int tickMarkType)
  {
    majorTickProperty.setTickMarkType(tickMarkType);
  }

  //minor stuff
  public float getMinorTickMarkLength()
  {
    // Minor accessors forward to the minor tick object in the same way.
    return minorTickProperty.getTickMarkLength();
  }

  public void setMinorTickMarkLength(float minorTickMarkLength)
  {
    minorTickProperty.setTickMarkLength(minorTickMarkLength);
  }

  public int getMinorTickMarkType()
  {
    return minorTickProperty.getTickMarkType();
  }

  public void setMinorTickMarkType(int minorTickMarkType)
  {
    minorTickProperty.setTickMarkType(minorTickMarkType);
  }

  public void setLabelFontAutomaticOrientation(boolean autoRotate)
  {
    majorTickProperty.setAutoRotate(autoRotate);
  }

  public void setShowLabelTips(boolean show)
  {
    this.showLabelTips = show;
  }

  public boolean IsLabelFontAutomaticOrientation()
  {
    return majorTickProperty.getAutoRotate();
  }

  public boolean IsShowLabelTips()
  {
    return this.showLabelTips;
  }

  public int getLabelPosition()
  {
    return labelPosition;
  }

  public void setLabelPosition(int labelPosition)
  {
    this.labelPosition = labelPosition;
  }

  public void setPositionAxis(int position)
  {
    positionAxis = position;
  }

  public int getPositionAxis()
  {
    return positionAxis;
  }

  public boolean labelOnTickmark()
  {
    if (positionAxis == 0)
    {
      return true;
    }
    return false;
  }

  public void setScrollableChart(boolean scrollable)
  {
    this.scrollLabelChart = scrollable;
  }

  public boolean getScrollableChart()
  {
    return scrollLabelChart;
  }

  public void setScrollableVisibleValue(int number)
  {
    // Values below 1 are ignored and the previous count stays.
    if (number >= 1)
    {
      scrollLabelShowNumber = number;
    }
  }

  public int getScrollableVisibleValue()
  {
    return this.scrollLabelShowNumber;
  }

  public int getDisplayAreaPercent()
  {
    return displayArea;
  }

  public void setDisplayAreaPercent(int percent)
  {
    // Out-of-range values are ignored: setDisplayAreaPercent(100) leaves 88 in place, while 50 is
    // stored.
    if ((percent >= 1) && (percent <= 99))
    {
      displayArea = percent;
    }
  }

  public ChartMessageProperties getAxisMessage()
  {
    return message;
  }

  public void setAxisMessage(ChartMessageProperties message)
  {
    this.message = message;
  }

  public void setIsShowChartInScroll(boolean show)
  {
    this.showChartInScroll = show;
  }

  public boolean getIsShowChartInScroll()
  {
    return showChartInScroll;
  }

  public String getMinStringValue()
  {
    return minStr;
  }

  public void setMinStringValue(String min)
  {
    minStr = min;
  }

  public String getMaxStringValue()
  {
    return maxStr;
  }

  public void setMaxStringValue(String max)
  {
    maxStr = max;
  }

  public boolean getIsTextAxis()
  {
    // Always false for this class, and setIsTextAxis stores nothing, so the answer cannot change
    // here.
    return false;
  }

  public void setIsTextAxis(boolean isText)
  {

  }

  //the tick mark properties
  public ChartAxisTickProperties getMajorTickMarkProperties()
  {
    // Returns the live object the forwarding accessors use, so changes to it affect this axis.
    return majorTickProperty;
  }

  public ChartAxisTickProperties getMinorTickMarkProperties()
  {
    return minorTickProperty;
  }

  //unit properties
  public ChartAxisUnitProperties getUnitProperties()
  {
    return this.unitProperty;
  }

  public void setUnitProperties(ChartAxisUnitProperties units)
  {
    // Replaces the unit object outright; no null check is made.
    unitProperty = units;
  }

  //getter setter for minor filter
  public ChartDataFilter getMinorDataFilter()
  {
    return this.minorFilter;
  }

  public void setMinorDataFilter(ChartDataFilter filter)
  {
    // Stored as given; this class does not apply the filter itself.
    this.minorFilter = filter;
  }

}
