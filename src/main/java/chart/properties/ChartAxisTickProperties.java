/*
 * Holds the settings for one set of axis tick marks, namely pen, length, type, label style, label
 * counts and several correlation flags, through plain getters and setters that check nothing. Two
 * static factories return fresh presets, getMajorProperty for major marks and getMinorProperty for
 * minor ones. A directly constructed instance starts with false flags, zero counts and length, and
 * a null pen and label style until they are set.
 */
package chart.properties;

import chart.graphics.ChartColorPattern;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTextStyle;

import java.awt.Color;
import java.awt.Font;

//this class is stored the tick mark properties of either major or minor tick marks
public class ChartAxisTickProperties
{

  protected boolean correlateTickmarkLabel;

  protected boolean correlateTickmark;

  protected ChartPenStyle tickmark;

  protected float tickmarkLength;

  protected boolean showTickmark; //show tick mark label

  protected int labelEveryNum;

  /**
   * Zero unless set; the major preset leaves it at zero and the minor preset sets it to 1.
   */
  protected int labelNum;

  protected boolean autoLabelNumber;

  protected ChartTextStyle label;

  protected boolean autoLabelRotate;

  protected int tickmarkType;

  /**
   * Neither factory sets this or correlateLabelRotation, so both start false.
   */
  protected boolean correlateLabelFormat;

  protected boolean correlateLabelRotation;

  public void setCorrelateTickMark(boolean b)
  {
    correlateTickmark = b;
  }

  public boolean getCorrelateTickMark()
  {
    return correlateTickmark;
  }

  public ChartPenStyle getTickMarkPen()
  {
    return tickmark;
  }

  public void setTickMarkPen(ChartPenStyle tick)
  {
    tickmark = tick;
  }

  public void setTickMarkLength(float length)
  {
    tickmarkLength = length;
  }

  public float getTickMarkLength()
  {
    return tickmarkLength;
  }

  public void setShowTickMarkLabels(boolean b)
  {
    showTickmark = b;
  }

  public boolean getShowMarkLabels()
  {
    return showTickmark;
  }

  public void setLabelEveryTickMark(int every)
  {
    labelEveryNum = every;
  }

  public int getLabelEveryTickMark()
  {
    return labelEveryNum;
  }

  public void setLabelNumber(int number)
  {
    labelNum = number;
  }

  public int getLabelNumber()
  {
    return labelNum;
  }

  public void setAutoLabelNumber(boolean b)
  {
    autoLabelNumber = b;
  }

  public boolean getAutoLabelNumber()
  {
    return autoLabelNumber;
  }

  public void setTickMarkLabel(ChartTextStyle style)
  {
    label = style;
  }

  public ChartTextStyle getTickMarkLabel()
  {
    return label;
  }

  public void setAutoRotate(boolean b)
  {
    autoLabelRotate = b;
  }

  public boolean getAutoRotate()
  {
    return autoLabelRotate;
  }

  public void setTickMarkType(int type)
  {
    tickmarkType = type;
  }

  public int getTickMarkType()
  {
    return tickmarkType;
  }

  public void setCorrelateLabel(boolean b)
  {
    correlateTickmarkLabel = b;
  }

  public boolean getCorrelateLabel()
  {
    return correlateTickmarkLabel;
  }

  public void setCorelateLabelFormat(boolean b)
  {
    correlateLabelFormat = b;
  }

  public boolean getCorrelateLabelFormat()
  {
    return correlateLabelFormat;
  }

  public void setCorrelateLabelRotation(boolean b)
  {
    correlateLabelRotation = b;
  }

  public boolean getCorrelateLabelRotation()
  {
    return correlateLabelRotation;
  }

  //static function to return major property
  public static ChartAxisTickProperties getMajorProperty()
  {
    ChartAxisTickProperties property = new ChartAxisTickProperties();

    property.setCorrelateTickMark(true);
    property.setCorrelateLabel(true);

    property.setShowTickMarkLabels(true);
    property.setAutoLabelNumber(true);

    // Major marks get length 5 and type 1; ChartAxisProperties then replaces the length with 3 for
    // its axes.
    property.setTickMarkLength(5);
    property.setTickMarkType(1);

    // A new pen and label style are made on each call, so presets given to different axes can be
    // changed independently.
    ChartPenStyle pen = new ChartPenStyle();
    pen.setPenColor(new ChartColorPattern(Color.black));
    pen.setPenWidth(1);

    ChartTextStyle labelStyle = new ChartTextStyle();
    labelStyle.setFontName("Arial");
    labelStyle.setFontColor(new ChartColorPattern(Color.blue));
    labelStyle.setFontSize(15);
    labelStyle.setFontStyle(Font.BOLD);

    property.setTickMarkPen(pen);
    property.setTickMarkLabel(labelStyle);

    return property;
  }

  //static function to return minor property
  public static ChartAxisTickProperties getMinorProperty()
  {

    ChartAxisTickProperties property = new ChartAxisTickProperties();

    property.setCorrelateTickMark(true);
    property.setCorrelateLabel(true);

    property.setShowTickMarkLabels(true);
    property.setAutoLabelNumber(true);

    property.setTickMarkLength(3);
    property.setTickMarkType(2);
    // autoLabelNumber is set true above and false here, so the minor preset ends with it off and a
    // fixed label number of 1.
    property.setAutoLabelNumber(false);

    property.setLabelNumber(1);

    //default
    ChartPenStyle pen = new ChartPenStyle();
    // Minor marks use a red width-1 pen, where the major preset uses black.
    pen.setPenColor(new ChartColorPattern(Color.red));
    pen.setPenWidth(1);

    ChartTextStyle labelStyle = new ChartTextStyle();
    labelStyle.setFontName("Arial");
    labelStyle.setFontColor(new ChartColorPattern(Color.blue));
    // Unlike the major preset, no font style is set for minor labels, so the style keeps whatever
    // a new ChartTextStyle holds.
    labelStyle.setFontSize(11);

    property.setTickMarkPen(pen);
    property.setTickMarkLabel(labelStyle);

    return property;
  }
}
