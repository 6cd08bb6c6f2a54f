/*
 * Builds the cell views of one table row. createChildren walks the row's layout cells, deferring
 * merged cells to a list the table object builds later and turning every other cell into a
 * JReportTableObjectCell child. createComponent takes x and y from the cell's data bounds but
 * width and height from the layout cell, applies the same page-repeat y offset and height cap as
 * the table's rows, and passes both deferred lists on to the cell so its expanding content is
 * collected too.
 */
package jet.thinviewer;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.List;

import jet.datastream.DSGroup;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.relayout.table.RectCell;
import jet.export.relayout.table.Row;
import jet.export.util.CCUtil;
import jet.udo.JRObjectRender;

public class JReportTableRow extends JReportNewContainer {
    public JReportTableRow() {
    }

    /**
     * create Components of the container.
     */

    public void createChildren(Row row, List MergeCells, List expandedCell) {
        removeAll();
        while (row.hasMoreChild()) {
            RectCell    cell = row.nextChild();

            if (cell.isMerged()) {
                // Merged cells are not children of this row; the table object places them itself.
                MergeCells.add(cell);
            }
            else {
                JRObjectRender    obj = createComponent(cell, MergeCells, expandedCell);
                if (obj != null) {
                    add( (Component) obj);
                }
            }
        }
    }

    private JRObjectRender createComponent(RectCell cell, List MergeCells, List expandedCell) {
        // Border flags come from the layout cell and are read before the reference chain is
        // followed.
        boolean           hasLeftBorder = cell.hasLeftBorder();
        boolean           hasRightBorder = cell.hasRightBorder();
        JRObjectResult    dsObject = cell.getDSTableCell();
        boolean           mustShrink = true;

       // A cell reached through a reference keeps its full height.
       for ( ; dsObject instanceof DSReference; dsObject = ( (DSReference) dsObject).getRefData()) {
            mustShrink = false;
        }
        if (getBooleanPropertyByName(dsObject, "Invisible")) {
            return null;
        }

        JRObjectRender obj = JReportViewer.createViewObject(dsObject);

        if (obj != null) {
            JRVisiableResult dsObj  = (JRVisiableResult) dsObject;
            // The next step assumes every cell view is a JReportTableObjectCell and clears the
            // colors of the sides the layout cell has no border on.
            obj.setProperty(dsObj);
            ( (JReportTableObjectCell) obj).setLRBorder(hasLeftBorder, hasRightBorder);

            java.awt.Rectangle rect = dsObj.getBounds();
            rect.setBounds(rect.x, rect.y, Unit.convertUnitToPixel(cell.getWidth(),
                    resolution),
                    Unit.convertUnitToPixel(cell.getHeight(),
                                            resolution));
            int totalH = 0;

            /**
             * 计算出现于本张页的最早一次出现位置.
             */
            if (dsObj.getStartYPos() != 0) {
               int             repeatHeight = 0;
                if (dsObj instanceof DSSection || dsObj instanceof DSSubReport) {
                     JRObjectResult containerParent = (JRObjectResult)dsObj.getParent();
                     // Same parent test as for rows: type 45, type 33 with Embedded, or bit 0x200;
                     // otherwise the cell is put at y 0.
                     if ((containerParent.getObjectType() == 45) ||
                            ((containerParent.getObjectType() == 33) &&
                             (CCUtil.getBooleanPropertyByName(dsObj, "Embedded"))) ||
                            ((containerParent.getObjectType() & 0x200) == 512)) {
                        repeatHeight = Math.max(0,
                            dsObj.getY() - ( (JRVisiableResult) containerParent).
                            getStartYPos());
                    }
                }
                totalH = repeatHeight;
                if (totalH > 0){
                	rect.y =  Unit.convertUnitToPixel(totalH, resolution);
                }
                else {
                	rect.y = 0;
                }
            }
            else {
                // Without a start position the cell moves up by the inherited startY.
                rect.y -= super.startY;
            }
           if (mustShrink) {
              // Example: a row 60 pixels high and a cell at y 20 cap an 80-pixel cell at 40.
              rect.height = Math.min(getBounds().height - rect.y, rect.height);
          }
          ( (Component) obj).setBounds(rect);
          if (cell.hasMoreChild()) {
              ( (JReportTableObjectCell) obj).createChildren(cell, MergeCells, expandedCell);
          }
        }
        else if ( (dsObject instanceof DSGroup) == false &&
                 JRLog.isTrace(5)) {
            JRLog.trace(5, 2401518, dsObject);
        }

        return obj;

    }

}
