/*
 * Draws a plain box: setProperty reads the fill colour and border settings from the result object.
 * paintShape draws only the border and paintInterior draws only the fill, both through Painter
 * over the component's current size. The protected accessors pass property lookups to CCUtil for
 * this class and its subclasses.
 */
package jet.thinviewer;

import guitools.Painter;
import guitools.toolkit.FigurePeer;
import guitools.toolkit.TComponent;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import jet.connect.Record;
import jet.datastream.JRObjectResult;
import jet.export.util.CCUtil;
import jet.udo.JRObjectRender;
import jet.util.PropertySetable;

public class JReportGTBox extends TComponent implements JRObjectRender, FigurePeer {
    Color borderColor, fillColor;	// border & fill colors
    int borderWidth, borderStyle;	// border width & style

    /**
     * Resolution of the result object. It is used to turn report units into pixels.
     */
    protected int resolution;		// resolution

    /**
     * sets properties
     */
    public void setProperty(PropertySetable dsPropSet) {
        JRObjectResult object = (JRObjectResult) dsPropSet;
        resolution = object.getResolution();

        fillColor = getColorPropertyByName(object, "Background");
        borderColor = getColorPropertyByName(object, "BorderColor");
        borderWidth = getIntPropertyByName(object, "BorderWidth");
        borderStyle = getIntPropertyByName(object, "BorderStyle");

        // The border width is read in report units and converted to pixels here, so resolution
        // must be set first.
        borderWidth = Unit.convertUnitToPixel(borderWidth, resolution);

        // Erasing is enabled only when a fill colour is present.
        setEraser(fillColor != null);
    }

    /**
     * paints the box shape
     */
    public void paintShape(Graphics g) {
        Dimension d = getSize();
        // A null fill makes Painter draw only the border.
        Painter.drawBox(g, 0, 0, d.width, d.height, null, borderColor,
                borderWidth, borderStyle);
    }

    /**
     * paints the interior of the box
     */
    public void paintInterior(Graphics g) {
        if (fillColor != null) {
            Dimension d = getSize();
            // A border width and style of 0 make Painter draw only the fill.
            Painter.drawBox(g, 0, 0, d.width, d.height, fillColor, borderColor, 0, 0);
        }
    }

    /**
     * The record variant does nothing, so record-based updates leave the box unchanged.
     */
    public void setProperty(PropertySetable result, Record record) {

    }

    ///////////////////////////////////////////////////////////////////////////
    // property accessors

    protected Color getColorPropertyByName(JRObjectResult obj, String key) {
        // Every accessor passes the key unchanged to the matching CCUtil lookup.
        return CCUtil.getColorPropertyByName(obj, key);
    }

    protected boolean getBooleanPropertyByName(JRObjectResult obj, String key) {
        return CCUtil.getBooleanPropertyByName(obj, key);
    }

    protected int getIntPropertyByName(JRObjectResult obj, String key) {
        return CCUtil.getIntPropertyByName(obj, key);
    }

    protected Image getImagePropertyByName(JRObjectResult obj, String key) {
        return CCUtil.getImagePropertyByName(obj, key);
    }

    protected String getStringPropertyByName(JRObjectResult obj, String key) {
        return CCUtil.getStringPropertyByName(obj, key);
    }
}
