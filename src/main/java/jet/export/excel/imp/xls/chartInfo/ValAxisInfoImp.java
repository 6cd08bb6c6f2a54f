/*
 * Holds value-axis settings for xls chart output, packing the choice between automatic and
 * explicit values, plus the display flags, into the inherited op bit mask. The constructor turns
 * on automatic crossing, minimum, maximum, major and minor units. Each explicit setter stores its
 * number and clears the matching AUTO bit, so a stored value only matters once that bit is off.
 * The display-unit choice is kept apart in unit and showUnit.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.ValAxisInfo;
import jet.export.excel.imp.xls.GlobalWorksheet;

class ValAxisInfoImp extends AxisInfoImp implements ValAxisInfo
{
    /**
     * Bit flags combined into op; each uses a distinct bit, so AUTOMIN | AUTOMAX gives 3.
     */
    public static final short AUTOMIN = 1;
    public static final short AUTOMAX = 2;
    public static final short AUTOMAJOR = 4;
    public static final short AUTOMINOR = 8;
    public static final short AUTOCROSS = 16;
    public static final short LOGSCALE = 32;
    public static final short REVERSE = 64;
    public static final short MAXCROSS = 128;

    ValAxisInfoImp(GlobalWorksheet gws)
    {
        super(gws);
        setAutoCross(true);
        setAutoMin(true);
        setAutoMax(true);
        setAutoMajor(true);
        setAutoMinor(true);
    }
    /**
     * The major and minor intervals default to 1.0 and cross defaults to 0.0; each takes effect
     * only after its AUTO bit is cleared.
     */
    double majT = 1.0, minT = 1.0, cross;

    public void setCatAxisCrossPosition(double ax)
    {
        cross = ax;
        setAutoCross(false);
    }
    public void setIsReverseOrder(boolean flag)
    {
        // Sets or clears one bit and leaves the others alone. The cast back to short is needed
        // because | and & promote the operands to int.
        op = (short) (flag ? op | REVERSE : op & (~REVERSE));
    }
    public void setIsXAxisCrossMax(boolean flag)
    {
        op = (short) (flag ? op | MAXCROSS : op & (~MAXCROSS));
    }
    public void setMajorTickMarkInterval(double inter)
    {
        setAutoMajor(false);
        majT = inter;
    }
    double max, min;

    public void setMaxValue(double maxValue)
    {
        max = maxValue;
        setAutoMax(false);
    }
    public void setMinValue(double minValue)
    {
        min = minValue;
        setAutoMin(false);
    }
    public void setMinorTickMarkInterval(
            double inter)
    {
        // Intervals below 1 or above 31999 are ignored, and so is NaN, which fails both
        // comparisons. In those cases the minor unit stays automatic.
        if (!(inter <= 31999.0d && inter >= 1.0d))
            return;
        setAutoMinor(false);
        minT = inter;
    }
    private boolean showUnit = false;
    /**
     * Stays -1, with showUnit false, until setUnit is called.
     */
    private byte unit = -1;

    public void setUnit(byte u, boolean isShowLbl)
    {
        showUnit = isShowLbl;
        unit = u;
    }
    boolean isShowUnit()
    {
        return showUnit;
    }
    byte getUnit()
    {
        return unit;
    }

    private void setAutoCross(boolean flag)
    {
        op = (short) (flag ? op | AUTOCROSS : op & (~AUTOCROSS));
    }
    private void setAutoMin(boolean flag)
    {
        op = (short) (flag ? op | AUTOMIN : op & (~AUTOMIN));
    }
    private void setAutoMax(boolean flag)
    {
        op = (short) (flag ? op | AUTOMAX : op & (~AUTOMAX));
    }
    private void setAutoMinor(boolean flag)
    {
        op = (short) (flag ? op | AUTOMINOR : op & (~AUTOMINOR));
    }
    private void setAutoMajor(boolean flag)
    {
        op = (short) (flag ? op | AUTOMAJOR : op & (~AUTOMAJOR));
    }
}
