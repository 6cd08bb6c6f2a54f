/*
 * Draws a crosstab's cell backgrounds and grid borders beneath its child views. setProperty stores
 * the border color, whether borders are shown, and gridInfos, a list of rows where each row is a
 * list of CTGridInfo cells. paint first fills the whole area when the eraser is on. It then
 * converts each cell's bgRect from report units to pixels, shifts it up by startY, fills it with
 * the cell's color and outlines it. The inherited paint runs last, so children are drawn on top.
 */
package jet.thinviewer;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.List;

import jet.datastream.CTGridInfo;
import jet.datastream.DSCrossTab;
import jet.datastream.JRObjectResult;
import jet.util.PropertySetable;

public class JReportCTCrossTab extends JReportContainer {
    Color clrBorder = null;
    boolean hasborder;
    List gridInfos = null;

    public JReportCTCrossTab() {
        // Null layout keeps the bounds that createComponent assigns to children. The eraser starts
        // off, and super.setProperty may turn it on from a Background color.
        setLayout(null);
        setEraser(false);
    }

    public void setProperty(PropertySetable dsPropSet) {
        super.setProperty(dsPropSet);
        JRObjectResult object = (JRObjectResult) dsPropSet;
        clrBorder = getColorPropertyByName(object, "BorderColor");
        // Borders appear only when both a BorderColor exists and Hasborder is true; a missing
        // color alone turns them off.
        hasborder = clrBorder != null && getBooleanPropertyByName(object, "Hasborder");
        gridInfos = ((DSCrossTab) dsPropSet).getGridInfos();
    }

    private void paintBackground(Graphics g) {
        Dimension d = getSize();
        if (hasEraser()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, d.width - 1, d.height - 1);
        }
        if (gridInfos != null) {
            int size = gridInfos.size();
            for (int i = 0; i < size; i++) {
                List rows = (List) gridInfos.get(i);
                int rowSize = rows.size();
                for (int k = 0; k < rowSize; k++) {
                    CTGridInfo gridInfo = (CTGridInfo) rows.get(k);
                    // The first cell of the first row is skipped when it has no children, so an
                    // empty corner cell gets neither fill nor border.
                    if (i == 0 && k == 0 && gridInfo.getChildren().size() == 0) {
                        continue;
                    }
                    Rectangle r = new Rectangle();
                    r.x = Unit.convertUnitToPixel(gridInfo.bgRect.x, resolution);
                    r.y = Unit.convertUnitToPixel(gridInfo.bgRect.y, resolution);
                    // Width and height come from converting both edges and subtracting. This keeps
                    // neighbouring cells flush even when each converted value is rounded on its
                    // own.
                    r.width = Unit.convertUnitToPixel(gridInfo.bgRect.x + gridInfo.bgRect.width, resolution) - r.x;
                    r.height = Unit.convertUnitToPixel(gridInfo.bgRect.y + gridInfo.bgRect.height, resolution) - r.y;

                    // startY moves the cell from container coordinates into this view's visible
                    // slice.
                    r.y -= startY;

                    //paint background color
                    if (gridInfo.fillColor != null) {
                        g.setColor(gridInfo.fillColor);
                        g.fillRect(r.x, r.y, r.width, r.height);
                    }

                    //paint border
                    if (hasborder) {
                        g.setColor(clrBorder);
                        // Adjust border size to fill in client-area
                        g.drawRect(r.x, r.y, Math.min(r.width, d.width - r.x - 1), Math.min(r.height, d.height - r.y - 1));
                    }
                }
            }
        }
    }

    public void paint(Graphics g) {
        paintBackground(g);
        super.paint(g);
    }
}
