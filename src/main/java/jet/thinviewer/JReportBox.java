/*
 * Paints a rectangular box with an optional background fill, a line style for each side, and an
 * optional drop shadow. setProperty reads all settings once from a data-stream result and caches
 * them. While doing so it converts the border width, the start offset and the shadow width from
 * report units to pixels at the object's resolution. paint hands the cached values to
 * Painter.drawBorder, and passes a background only while the eraser flag is on. setProperty turns
 * that flag on exactly when a Background color is present.
 */
package jet.thinviewer;

import guitools.Painter;
import guitools.PainterConstants;
import guitools.toolkit.TComponent;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics;

import jet.connect.Record;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.util.CCUtil;
import jet.udo.JRObjectRender;
import jet.util.PropertySetable;

public class JReportBox extends TComponent implements JRObjectRender, PainterConstants {
    protected int startY = 0;
    private java.awt.Color borderColor;
    protected int borderWidth;
    protected int topStyle;
    protected int bottomStyle;
    protected int leftStyle;
    protected int rightStyle;
    protected boolean drawShadow;
    protected java.awt.Color shadowColor;
    protected int shadowWidth;
    protected int resolution;

    public void setProperty(jet.util.PropertySetable dsPropSet) {
        // Any result that is not a JRVisiableResult fails this cast with a ClassCastException.
        JRVisiableResult object = (JRVisiableResult) dsPropSet;

        Color backColor = getColorPropertyByName(object, "Background");
        if (backColor != null) {
            setBackground(backColor);
            setEraser(true);
        } else {
            setEraser(false);
        }

        // The pixel conversions below depend on this resolution. Moving this read below them would
        // convert with the previous value, which is 0 on first use.
        resolution = object.getResolution();

        borderColor = getColorPropertyByName(object, "BorderColor");

        borderWidth = getIntPropertyByName(object, "BorderWidth");
        borderWidth = Unit.convertUnitToPixel(borderWidth, resolution);

        topStyle = getIntPropertyByName(object, "TopLine");
        bottomStyle = getIntPropertyByName(object, "BottomLine");
        leftStyle = getIntPropertyByName(object, "LeftLine");
        rightStyle = getIntPropertyByName(object, "RightLine");

        drawShadow = getBooleanPropertyByName(object, "Shadow");
        shadowColor = getColorPropertyByName(object, "ShadowColor");

        // The start offset is converted with the same resolution and kept for subclasses; paint in
        // this class does not use it.
        startY = Unit.convertUnitToPixel(object.getStartYPos(), resolution);
        // DEFAULT_SHADOW_WIDTH comes from PainterConstants in report units and is scaled like the
        // border width.
        shadowWidth = Unit.convertUnitToPixel(DEFAULT_SHADOW_WIDTH, resolution);
    }

    public void paint(Graphics g) {
        Painter.drawBorder(g, getSize(), hasEraser() ? getBackground() : null,
                borderColor, borderWidth, topStyle,
                bottomStyle, leftStyle, rightStyle, drawShadow, shadowColor, shadowWidth);
    }

    /**
     * The record-based overload does nothing, so the box's look comes only from the
     * single-argument setProperty.
     */
    public void setProperty(PropertySetable result, Record record) {
    }

    protected java.awt.Color getColorPropertyByName(jet.datastream.JRObjectResult obj, String key) {
        return CCUtil.getColorPropertyByName(obj, key);
    }

    protected boolean getBooleanPropertyByName(jet.datastream.JRObjectResult obj, String key) {
        return CCUtil.getBooleanPropertyByName(obj, key);
    }

    protected int getIntPropertyByName(jet.datastream.JRObjectResult obj, String key) {
        return CCUtil.getIntPropertyByName(obj, key);
    }

    protected String getStringPropertyByName(jet.datastream.JRObjectResult obj, String key) {
        return CCUtil.getStringPropertyByName(obj, key);
    }

}
