/*
 * Builds view components for a table object from its relaid-out row and cell structure.
 * createChildren gets a DrawingTable for the data object and, for each row, builds the row view,
 * which fills in its cells and passes back two lists: merged cells and expanding content cells
 * that the cell level does not place itself. Those deferred items are then built directly in this
 * table container at positions summed from row and cell offsets, and added before the row, so they
 * get lower component indexes than it. All three createComponent variants skip objects marked
 * Invisible and log a trace when no view object is made; the row and merged-cell variants also
 * follow reference objects to their target.
 */
package jet.thinviewer;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSGroup;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.relayout.table.ContentCell;
import jet.export.relayout.table.DrawingTable;
import jet.export.relayout.table.RectCell;
import jet.export.relayout.table.Row;
import jet.export.util.CCUtil;
import jet.export.util.ExportCache;
import jet.udo.JRObjectRender;

public class JReportTableObject extends JReportNewContainer {
    public JReportTableObject() {
    }

    public void createChildren(DSTableObject dsContainer) {

      removeAll();
      ExportCache     cache = null;
      // No export cache is passed; the table layout supplies rows one at a time through
      // hasMoreChild and nextChild.
      DrawingTable    table = DrawingTable.getInstance(dsContainer, cache, (byte) 3);

      int   pX = dsContainer.getX();
      int   pY = dsContainer.getY();

      while (table.hasMoreChild()) {
          // Fresh lists per row, so deferred cells from one row are never built again for the
          // next.
          List  expandCell = new ArrayList();
          List  mergedCells = new ArrayList();

          Row  row = table.nextChild();

          // Building the row also fills mergedCells and expandCell through JReportTableRow and
          // JReportTableObjectCell, so both lists are only complete after this call.
          JRObjectRender    obj = createComponent(row, mergedCells, expandCell);

          for (int i = 0; i < mergedCells.size(); i++) {
              RectCell cell = (RectCell)mergedCells.get(i);
              // Merged cell offsets are relative to the row, so the row origin is added before
              // converting to pixels.
              int      cx = Unit.convertUnitToPixel(row.getX() + cell.getX(), resolution);
              int      cy = Unit.convertUnitToPixel(row.getY() + cell.getY(), resolution);
              int      cWidth = Unit.convertUnitToPixel(cell.getWidth(), resolution);
              int      cHeight = Unit.convertUnitToPixel(cell.getHeight(), resolution);

              JRObjectRender objcell = createComponent(cell.getDSTableCell(), cx, cy, cWidth, cHeight);
              if (objcell != null) {
                  add( (Component)objcell);
              }
          }

          for (int j = 0; j < expandCell.size(); j++) {
              ContentCell content = (ContentCell)expandCell.get(j);
              // Expanding content is positioned from its parent cell plus the row origin, in
              // units; the content's own offset is added inside createComponent.
              pX = content.getParent().getX() + row.getX();
              pY = content.getParent().getY() + row.getY();
              JRObjectRender objcell = createComponent(content, pX, pY);
              if (objcell != null) {
                  add( (Component)objcell);
              }
          }

          if (obj != null) {
              add( (Component)obj);
          }
      }
    }

    /**
     * Places a merged table cell at the pixel rectangle given by the caller; its data bounds are
     * replaced by that rectangle.
     */
    protected JRObjectRender createComponent(JRObjectResult dsObject, int x, int y,
                                             int width, int height) {
       // Follows the chain of references until a non-reference object is reached.
       for ( ; dsObject instanceof DSReference; dsObject = ( (DSReference) dsObject).getRefData()) {
        ;
      }
      if (getBooleanPropertyByName(dsObject, "Invisible")) {
        return null;
      }

      JRObjectRender obj = JReportViewer.createViewObject(dsObject);

      if (obj != null) {
          JRVisiableResult dsObj = (JRVisiableResult) dsObject;
          obj.setProperty(dsObj);
          java.awt.Rectangle rect = dsObj.getBounds();
          rect = new java.awt.Rectangle(x, y, width, height);
          // Chart views get no bounds here.
          if (obj instanceof JReportChartPlatform){
          }
          else{
              ( (Component) obj).setBounds(rect);
          }
          // A table cell is expected to produce a JReportTableObjectCell, whose contents are then
          // built from the cell container.
          if (dsObject instanceof DSTableCell) {
              ((JReportTableObjectCell)obj).createChildren(( (DSContainer) dsObj));
          }
         
      }
      else if ( (dsObject instanceof DSGroup) == false && JRLog.isTrace(5)) {
          // Reached only for non-group objects without a view object, and only at trace level 5.
          JRLog.trace(5, 2401518, dsObject);
      }
      return obj;
    }

    /**
     * Places one expanding content cell; pX and pY are the unit-space origin of its parent, the
     * act values mark the cell origin and the cont values the content origin, both in pixels.
     */
    private JRObjectRender createComponent(ContentCell content, int pX, int pY) {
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
            // Paragraphs get resetXY(true) before their properties are set.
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
                // The actual-size rectangle holds the negative content offset: for example a cell
                // origin at pixel 40 and content origin at 46 give x of -6, while the paragraph's
                // bounds start at the content origin with the data object's own size.
                rect = new java.awt.Rectangle(actSizeX - contX, actSizeY - contY,
                                              contWidth, contHeight);
                ( (JReportParagraph)obj).setActualSize(rect);

                java.awt.Rectangle ParagraphRect = new java.awt.Rectangle(contX, contY,
                    dsObj.getBounds().width, dsObj.getBounds().height);
                ((Component)obj).setBounds(ParagraphRect);
            }
            else if (obj instanceof JReportParagraphText) {
                ( (Component) obj).setBounds(rect);
            }
            else if (obj instanceof JReportField) {
                // Fields are placed at the cell origin, not the content origin, and the content
                // offset in pixels is stored on the DSField as its auto-expanded rectangle.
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

         // Charts skip the chain above and get the content-origin rectangle here.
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
     * <p>对于表中重复行页首页尾显示问题的解决：创建组件中，根据结点为表、子表中元素计算
     * 出现于本张页的最早一次出现位置，以便后续根据此位置显示此元素。</p>
     * */
    private JRObjectRender createComponent(Row row, List mergedCells, List expandCell){
        // Rows reached through a reference keep their full height: mustShrink turns false as soon
        // as one reference is followed.
        JRObjectResult    dsObject = row.getDSRow();
        boolean           mustShrink = true;
       for ( ; dsObject instanceof DSReference; dsObject = ( (DSReference) dsObject).getRefData()) {
            mustShrink = false;
        }
        if (getBooleanPropertyByName(dsObject, "Invisible")) {
            return null;
        }
        JRObjectRender obj = JReportViewer.createViewObject(dsObject);
        if (obj != null) {
            JRVisiableResult dsObj  = (JRVisiableResult) dsObject;
            obj.setProperty(dsObj);
            java.awt.Rectangle rect = dsObj.getBounds();

            int totalH = 0;
            if (dsObj.getStartYPos() != 0) {//计算出现于本张页的最早一次出现位置.
                int repeatHeight = 0;
                if (dsObj instanceof DSSection || dsObj instanceof DSSubReport) {
                    JRObjectResult containerParent = (JRObjectResult)dsObj.getParent();

                    // Only sections and sub-reports under a parent of type 45, of type 33 when
                    // marked Embedded, or of any type with bit 0x200 set get a repeat offset;
                    // other objects with a start position are put at y 0.
                    if ((containerParent.getObjectType() == 45) ||
                            ((containerParent.getObjectType() == 33) &&
                             (CCUtil.getBooleanPropertyByName(dsObj, "Embedded"))) ||
                            ((containerParent.getObjectType() & 0x200) == 512)){
                        // The offset is the object's y minus its parent's start position, floored
                        // at zero: y 300 and start 120 give 180, converted to pixels, while y 100
                        // and start 120 give 0.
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
                // Objects without a start position are shifted up by the inherited startY.
                rect.y -= this.startY;
            }
           // Rows are capped at the space left below rect.y, for example height 500 and y 420
           // cap a 120-pixel row at 80.
           if (mustShrink && totalH > 0) {
              rect.height = Math.min(getBounds().height - rect.y, rect.height);
          }
          else if (mustShrink) {
              rect.height = Math.min(getBounds().height - rect.y, rect.height);
          }
          ((Component)obj).setBounds(rect);
          // Cells are built only when the row has children; the cast assumes a row view is a
          // JReportTableRow.
          if ((row instanceof Row) && row.hasMoreChild()) {
              ((JReportTableRow)obj).createChildren(row, mergedCells, expandCell);
          }
        }
        else if ((dsObject instanceof DSGroup) == false
                 && JRLog.isTrace(5)) {
            JRLog.trace(5, 2401518, dsObject);
        }
        return obj;
    }
}
