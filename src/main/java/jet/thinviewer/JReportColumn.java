/*
 * Shows one column of a table view. It paints an optional background fill, then the children
 * through the inherited paint. When ShowBorder is set, it also draws a one-pixel line down the
 * right edge in the foreground color. setProperty does not call super, so resolution and startY
 * keep their defaults.
 */
package jet.thinviewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import jet.datastream.JRObjectResult;
import jet.util.PropertySetable;

public class JReportColumn extends JReportContainer {
    boolean border;

    public void setProperty(PropertySetable dsPropSet) {
        JRObjectResult object = (JRObjectResult) dsPropSet;

        Color backGround = getColorPropertyByName(object, "Background");
        if (backGround != null) {
            setBackground(backGround);
            setEraser(true);
        } else {
            // With no Background, the color becomes white but the eraser is left unchanged, so no
            // fill is drawn unless the eraser was turned on elsewhere.
            setBackground(Color.white);
        }
        border = getBooleanPropertyByName(object, "ShowBorder");
    }

    public void paint(Graphics g) {
        Dimension d = getSize();
        if (hasEraser()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, d.width, d.height);
        }
        super.paint(g);
        if (border) {
            // The line sits at x = width - 1, the last pixel column inside the view, so each
            // column's line separates it from its right neighbour.
            int x0 = d.width - 1;
            int x1 = x0;
            int y0 = 0;
            int y1 = d.height - 1;
            g.setColor(getForeground());
            g.drawLine(x0, y0, x1, y1);
        }
    }
}
