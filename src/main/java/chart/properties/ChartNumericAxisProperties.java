/*
 * Adds numeric-scale settings to the inherited axis properties: range bounds, tick count,
 * increment, an optional label start value and a percent flag. Each setting is held in its own
 * field and read or written directly.
 */
package chart.properties;

public class ChartNumericAxisProperties extends ChartAxisProperties implements
        Cloneable, ChartPropertiesable
{

    /**
     * Minimum and maximum both start at 0.0, and no setter keeps minValue below maxValue.
     */
    private double  maxValue        = 0.0;

    private double  minValue        = 0.0;

    /**
     * Tick count and increment both start at -1 instead of 0; nothing here gives that value a
     * meaning.
     */
    private int     numOfTickMarks  = -1;

    private double  axisIncrement   = -1;

    /**
     * labelStartValue is stored apart from this flag, so setting the value alone leaves the flag
     * false.
     */
    private boolean useLabelStartValue = false;

    private double  labelStartValue = 0.0;

    private boolean showPercent     = false;

    public double getAxisIncrement()
    {
        return axisIncrement;
    }

    public void setAxisIncrement(double axisIncrement)
    {
        this.axisIncrement = axisIncrement;
    }

    public double getLabelStartValue()
    {
        return labelStartValue;
    }

    public void setLabelStartValue(double labelStartValue)
    {
        this.labelStartValue = labelStartValue;
    }

    public double getMaxValue()
    {
        return maxValue;
    }

    public void setMaxValue(double maxValue)
    {
        this.maxValue = maxValue;
    }

    public double getMinValue()
    {
        return minValue;
    }

    public void setMinValue(double minValue)
    {
        this.minValue = minValue;
    }

    public int getNumOfTickMarks()
    {
        return numOfTickMarks;
    }

    public void setNumOfTickMarks(int numOfTickMarks)
    {
        this.numOfTickMarks = numOfTickMarks;
    }

    public boolean isUseLabelStartValue()
    {
        return useLabelStartValue;
    }

    public void setUseLabelStartValue(boolean useLabelStartValue)
    {
        this.useLabelStartValue = useLabelStartValue;
    }

    /**
     * The percent accessors use setIs/getIs naming rather than isShowPercent.
     */
    public void setIsShowPercent(boolean showPercent)
    {
        this.showPercent = showPercent;
    }

    public boolean getIsShowPercent()
    {
        return showPercent;
    }
}
