/*
 * Holds a chart wall's border pen, a pair of fill patterns and a flag for whether the second
 * pattern is in use.
 */
package chart.properties;

import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;

import java.awt.Color;

public class ChartWallProperties implements Cloneable, ChartPropertiesable
{

    private boolean            boundFill = false;

    private ChartPenStyle      border    = new ChartPenStyle();

    /**
     * Color(int) ignores the top byte, so this default is opaque white.
     */
    private ChartFillPattern   pattern1  = new ChartColorPattern(new Color(0xFFFFFFFF));

    /**
     * The defaults leave boundFill false although pattern2 is non-null; the two are linked only
     * when setPattern2 runs.
     */
    private ChartFillPattern   pattern2  = new ChartColorPattern(new Color(210, 210, 218));

    
    public ChartPenStyle getBorder()
    {
        return border;
    }

    public void setBorder(ChartPenStyle border)
    {
        this.border = border;
    }

    public boolean isBoundFill()
    {
        return boundFill;
    }

    public void setBoundFill(boolean boundFill)
    {
        this.boundFill = boundFill;
    }

    public ChartFillPattern getPattern1()
    {
        return pattern1;
    }

    public void setPattern1(ChartFillPattern pattern1)
    {
        this.pattern1 = pattern1;
    }

    public ChartFillPattern getPattern2()
    {
        return pattern2;
    }

    public void setPattern2(ChartFillPattern pattern2)
    {
        this.pattern2 = pattern2;
        // Keeps boundFill equal to pattern2 != null; a later setBoundFill call can still change
        // the flag on its own.
        if(pattern2 == null)
            boundFill = false;
        else
            boundFill = true;
    }
}
