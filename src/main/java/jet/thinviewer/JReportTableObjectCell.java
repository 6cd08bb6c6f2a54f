/*
 * Builds the contents of one table cell view and clears its side borders on request.
 * createChildren walks the cell's content cells, placing each non-expanding one relative to the
 * cell origin and handing expanding ones to the caller's list, which the table object later builds
 * at table level. createComponent computes cell and content origins in pixels and places the view
 * differently for paragraphs, paragraph text, fields, charts and other objects, then fills any
 * container object recursively.
 */
package jet.thinviewer;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.List;

import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.JRVisiableResult;
import jet.export.relayout.table.ContentCell;
import jet.export.relayout.table.RectCell;
import jet.udo.JRObjectRender;

public class JReportTableObjectCell extends JReportNewContainer {
    public JReportTableObjectCell() {
    }

    /**
     * create Components of the container.
     * @param cell RectCell
     * @param mergeCells List
     * @param expandedCell List
     */
    public void createChildren(RectCell cell, List mergeCells, List expandedCell) {

        removeAll();
        while (cell.hasMoreChild()) {
            ContentCell contentCell = cell.nextChild();
            // Expanding content is only added to the shared list, so it never becomes a child of
            // this cell.
            if (contentCell.isExpand()) {
                expandedCell.add(contentCell);

            }
            else {
                // Zero origins make the content position relative to this cell.
                JRObjectRender    obj = createComponent(contentCell, 0, 0);
                if (obj != null) {
                    add( (Component) obj);

                }

            }
        }
    }


    /**
     * Public so it can be called with a parent origin; with pX and pY of zero the act values are
     * the content cell offset and the cont values add the content offset to it.
     */
    public JRObjectRender createComponent(ContentCell content, int pX, int pY) {
        int                 actSizeX = Unit.convertUnitToPixel(pX + content.getX(), resolution);
        int                 actSizeY = Unit.convertUnitToPixel(pY + content.getY(), resolution);
        int                 contX = Unit.convertUnitToPixel(pX + content.getX() + content.getContentX(),
                                                   resolution);
        int                 contY = Unit.convertUnitToPixel(pY + content.getY() + content.getContentY(),
                                                   resolution);
        int                 contWidth = Unit.convertUnitToPixel(content.getWidth(),
                                                          resolution);
        int                 contHeight = Unit.convertUnitToPixel(content.getHeight(),
                                                           resolution);
        JRVisiableResult    cellContent = (JRVisiableResult)content.getSimpleObject();
        if (getBooleanPropertyByName(cellContent, "Invisible")) {
          return null;
        }

        JRObjectRender obj = JReportViewer.createViewObject(cellContent);

        if (obj != null) {
            JRVisiableResult dsObj = cellContent;
            if (obj instanceof JReportParagraph) {
                ( (JReportParagraph)obj).resetXY(true);
            }
            obj.setProperty(dsObj);
            
            java.awt.Rectangle rect = new java.awt.Rectangle(contX, contY, contWidth,
                contHeight);

            /**
             * process the JRParagraph
             */
            if (obj instanceof JReportParagraph) {
                // Example: a cell offset at pixel 10 and content at 14 give an actual-size x of
                // -4, while the paragraph's bounds keep the data object's width and height at the
                // content origin.
                rect = new java.awt.Rectangle(actSizeX - contX, actSizeY - contY,
                                              contWidth, contHeight);
                ( (JReportParagraph)obj).setActualSize(rect);

                java.awt.Rectangle ParagraphRect = new java.awt.Rectangle(contX, contY,
                    dsObj.getBounds().width, dsObj.getBounds().height);
                ( (Component) obj).setBounds(ParagraphRect);
            }
            else if (obj instanceof JReportParagraphText) {
                ( (Component) obj).setBounds(rect);
            }
            else if (obj instanceof JReportField) {
                // Fields start at the cell origin instead; the content offset goes onto the
                // DSField as its auto-expanded rectangle.
                contX = Unit.convertUnitToPixel(pX + content.getX(), resolution);
                contY = Unit.convertUnitToPixel(pY + content.getY(), resolution);
                rect = new java.awt.Rectangle(contX, contY, contWidth,
                                              contHeight);
                ( (Component) obj).setBounds(rect);

                java.awt.Rectangle autoExpandedRec = new java.awt.Rectangle(
                    Unit.convertUnitToPixel(content.getContentX(), resolution),
                    Unit.convertUnitToPixel(content.getContentY(), resolution),
                    contWidth, contHeight);
                ( (DSField)dsObj).setAutoExpandedRec(autoExpandedRec);
            }
            else if (obj instanceof JReportChartPlatform){
            }
            else{
                ( (Component) obj).setBounds(rect);
            }

         // Charts get the content-origin rectangle only here, after the chain above.
         if (obj instanceof JReportChartPlatform){
              ( (Component) obj).setBounds(rect);
                }
            //if JRObject is InstancOf JRContainer,we must createAll component in the container.
            if (cellContent instanceof DSContainer) {
                ( (JReportContainerable) obj).createChildren( ( (DSContainer) dsObj));
            }
        }
        else if (JRLog.isTrace(5)) {
            JRLog.trace(5, 2401518, cellContent);
        }
        return obj;

    }

    /**
     * set flag whether the component has left border and right border.
     */

    public void setLRBorder(boolean hasLeftBorder, boolean hasRightBorder) {
        // Entries 2 and 3 of the inherited borderColor array are cleared for a false flag; a true
        // flag leaves the entry as it is and does not restore an earlier cleared color.
        if (!hasLeftBorder) {
            borderColor[2] = null;
        }
        if (!hasRightBorder) {
            borderColor[3] = null;
        }
    }

}
