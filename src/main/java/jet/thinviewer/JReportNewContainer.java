/*
 * Base for containers that paint a background, an optional parameter-form title and per-side
 * borders before the superclass paints their children. setProperty reads the title, border and
 * shadow settings into fields, and paint uses them: section containers skip the background, table
 * rows and bodies get a fill pattern, the rest a solid color. The border arrays are indexed top,
 * bottom, left, right, and a NullPointerException while reading any border property clears
 * isSuccess, which stops border drawing.
 */
package jet.thinviewer;

import com.mirevo.util.JRLog;

import guitools.Painter;
import guitools.PainterConstants;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import jet.datastream.DSContainer;
import jet.datastream.DSParameterForm;
import jet.export.util.BorderProperties;
import jet.export.util.CCUtil;
import jet.export.util.DrawBorderAdapter;
import jet.export.util.FillPatternAdapter;
import jet.export.util.FillPatternProperties;
import jet.util.PropertySetable;

class JReportNewContainer extends JReportContainer
{
    /**
     * Index order is 0 top, 1 bottom, 2 left, 3 right; null until setProperty reads the borders.
     */
    int[] borderStyle = null;

    int[] borderWidth = null;

    Color[] borderColor = null;

    boolean hasShadow = false;

    Color shadowColor = null;

    /**
     * Cleared only by a NullPointerException while reading border properties; paint draws borders
     * only while it is true.
     */
    boolean isSuccess = true;

    int shadowWidth = 0;

    boolean isDrawDSFormTitle = false;

    DSFormParameterTtile DSPTitle = null;

    /**
     * Kept only for type 45 objects with a round border joint; when set, the per-side border
     * fields are not read.
     */
    BorderProperties borderProp = null;

    public void setProperty(PropertySetable propertySetable)
    {
        super.setProperty(propertySetable);

        DSContainer object = (DSContainer) propertySetable;

        // parameter form
        if (object.getObjectType() == 262184)
        {
            DSParameterForm dsPForm = (DSParameterForm) propertySetable;
            // The title holder is built only when IsShowTitle is true, so DSPTitle stays null
            // otherwise.
            isDrawDSFormTitle = getBooleanPropertyByName(object, "IsShowTitle");

            if (isDrawDSFormTitle)
            {
                DSPTitle = new DSFormParameterTtile(dsPForm);
            }
        }

        if (object.getObjectType() == 45)
        {
            BorderProperties prop = DrawBorderAdapter.ConvertBorderProperties(object,
                    resolution);

            if (prop.getBorderJoint() == BorderProperties.BORDERJOINT_ROUND)
            {
                borderProp = prop;
            }
        }

        boolean isDrawborder = true;

        // A body in the LC view reads no border settings.
        if (this instanceof JReportBody)
        {
            if (isLCView)
            {
                isDrawborder = false;
            }
        }

        if (isDrawborder)
        {
            if (borderProp == null)
            {
                try
                {
                    borderStyle = new int[4];
                    borderWidth = new int[4];
                    borderColor = new Color[4];
                    // The shadow width is the default width converted to pixels at the current
                    // resolution, not a per-object setting.
                    shadowWidth = Unit.convertUnitToPixel(PainterConstants.DEFAULT_SHADOW_WIDTH,
                            resolution);

                    borderStyle[0] = getIntPropertyByName(object, "TopLine");
                    borderStyle[1] = getIntPropertyByName(object, "BottomLine");
                    borderStyle[2] = getIntPropertyByName(object, "LeftLine");
                    borderStyle[3] = getIntPropertyByName(object, "RightLine");

                    // Widths are stored in units and converted here, so drawBorder receives pixel
                    // values.
                    borderWidth[0] = Unit.convertUnitToPixel(getIntPropertyByName(object,
                            "border-top-width"), resolution);
                    borderWidth[1] = Unit.convertUnitToPixel(getIntPropertyByName(object,
                            "border-bottom-width"), resolution);
                    borderWidth[2] = Unit.convertUnitToPixel(getIntPropertyByName(object,
                            "border-left-width"), resolution);
                    borderWidth[3] = Unit.convertUnitToPixel(getIntPropertyByName(object,
                            "border-right-width"), resolution);

                    borderColor[0] = getColorPropertyByName(object, "border-top-color");
                    borderColor[1] = getColorPropertyByName(object, "border-bottom-color");
                    borderColor[2] = getColorPropertyByName(object, "border-left-color");
                    borderColor[3] = getColorPropertyByName(object, "border-right-color");
                    hasShadow = getBooleanPropertyByName(object, "Shadow");
                    shadowColor = getColorPropertyByName(object, "ShadowColor");
                }
                catch (NullPointerException e)
                {
                    if (JRLog.isError(2))
                    {
                        JRLog.error(2, 2401520,
                                propertySetable, e);
                    }

                    // The whole border is given up; entries read before the failure stay in the
                    // arrays but are not drawn.
                    isSuccess = false;
                }
            }
        }
    }

    public void paint(Graphics g)
    {

        // JReportSection paints no background; JReportTableRow and JReportBody use the fill
        // pattern, everything else the solid color.
        if (!(this instanceof JReportSection))
        {
            if (this instanceof JReportTableRow
                    || this instanceof JReportBody)
            {
                fillBackgroudPattern(g);
            }
            else
            {
                drawBackGround(g);
            }
        }

        if (isDrawDSFormTitle && (DSPTitle != null))
        {
            Rectangle rect = DSPTitle.getRect();
            // The title rectangle is in units, so each coordinate is converted to pixels on its
            // own.
            Rectangle rect1 = new Rectangle(Unit.convertUnitToPixel(rect.x, resolution),
                    Unit.convertUnitToPixel(rect.y, resolution),
                    Unit.convertUnitToPixel(rect.width, resolution),
                    Unit.convertUnitToPixel(rect.height, resolution));

            // The background box goes first so the text is drawn over the title's own color.
            Painter.drawBox(g, rect1.x, rect1.y, rect1.width, rect1.height,
                    DSPTitle.getBGColor(), null, 0, 0);
            Painter.drawText(g, rect1, DSPTitle.text, DSPTitle.getFont(), DSPTitle.getFGColor(),
                    false, DSPTitle.getUnderLine(), DSPTitle.getStrikout(), DSPTitle.getAlign(),
                    true);
        }

        // The clip is saved before borders and children paint and restored afterwards, so clip
        // changes made while painting children do not reach the caller.
        Shape oldClip = g.getClip();

        if (isSuccess)
        {
            Dimension d = getSize();
            // The fill color goes to drawBorder only when the eraser is on; otherwise null.
            Color fillColor = hasEraser() ? getBackground() : null;
            ViewerTools.drawBorder(g, d, fillColor,
				borderStyle, borderWidth, borderColor,
				hasShadow,hasShadow,hasShadow,hasShadow,
				shadowColor, shadowWidth);
        }

        super.paint(g);
        g.setClip(oldClip);
    }

    private void fillBackgroudPattern(Graphics g)
    {
        // Without fill pattern properties nothing is painted, leaving what lies behind visible.
        FillPatternProperties fillProp = getFillProp();

        if (fillProp != null)
        {
            FillPatternAdapter adapter = new FillPatternAdapter(fillProp);
            Dimension d = getSize();
            adapter.fillPattern(g, new Rectangle(0, 0, d.width, d.height));
        }
    }

    protected void drawBackGround(Graphics g)
    {
        Dimension d = getSize();
        Color fillColor = getBackground();

        if (fillColor != null && hasEraser())
        {
            g.setColor(fillColor);

            int width = d.width;
            int height = d.height;

            // The shadow strip on the right and bottom stays unfilled; e.g. 100x50 with shadow
            // width 4 fills 96x46.
            if (hasShadow)
            {
                width -= shadowWidth;
                height -= shadowWidth;
            }

            g.fillRect(0, 0, width, height);
        }
    }

    /**
     * Holds the parameter form title, read once at construction; when TitleText is empty only the
     * rectangle and text are set, leaving font and colors null, and strikeout is always false.
     */
    class DSFormParameterTtile
    {
        private DSParameterForm pmForm = null;

        private Rectangle rect = null;

        private String text = null;

        private Color foreGroundColor = null;

        private Color backgroundColor = null;

        private Font font;

        private boolean underLine;

        private boolean strikeout;

        private int align;

        DSFormParameterTtile(DSParameterForm parameterForm)
        {
            pmForm = parameterForm;
            createTitle();
        }

        private void createTitle()
        {
            rect = pmForm.getTitleRec();
            text = CCUtil.getStringPropertyByName(pmForm, "TitleText");

            if ((text != null) && (text.length() > 0))
            {
                font = pmForm.getTitleFont();
                underLine = CCUtil.getBooleanPropertyByName(pmForm, "TitleUnderline");
                strikeout = false;
                align = CCUtil.getIntPropertyByName(pmForm, "TitleHorizontalAlignment");
                foreGroundColor = CCUtil.getColorPropertyByName(pmForm, "TitleForeground");
                backgroundColor = CCUtil.getColorPropertyByName(pmForm, "TitleBackground");
            }
        }

        Font getFont()
        {
            return (font);
        }

        Rectangle getRect()
        {
            return (rect);
        }

        String getText()
        {
            return (text);
        }

        Color getFGColor()
        {
            return (foreGroundColor);
        }

        Color getBGColor()
        {
            return (backgroundColor);
        }

        boolean getUnderLine()
        {
            return underLine;
        }

        boolean getStrikout()
        {
            return strikeout;
        }

        int getAlign()
        {
            return align;
        }
    }
}
