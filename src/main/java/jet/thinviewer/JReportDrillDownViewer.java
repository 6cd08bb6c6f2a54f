/*
 * Shows one drill-down page and opens further drill-down pages from the sections on it. setCurPage
 * stores the page and sizes viewerClient to the page's printable area in pixels, offset by the
 * insets. addChild stacks the sections top to bottom at a running height and places the body at
 * its own bounds. It then grows the viewer when the stacked sections are taller than viewerClient.
 * drillDown searches the data stream for the page holding a section, asks the communicator for the
 * matching drill-down page, and passes it to drillDownImplement to show.
 */
package jet.thinviewer;

import guitools.toolkit.Unit;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.List;

import jet.JRStopEngineException;
import jet.datastream.DSBody;
import jet.datastream.DSContainable;
import jet.datastream.DSContainer;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.udo.JRObjectRender;

public class JReportDrillDownViewer extends JReportViewer {
    DSPage curPage = null;

    public JReportDrillDownViewer(DataStream dataStream, String groupby) {
        super(dataStream);
        this.groupby = groupby;
        // res, taken from the communicator, is the resolution setCurPage uses for its
        // unit-to-pixel conversions.
        res = dataStream.getCommunicator().getResolution();
    }

    /* (non-Javadoc)
     * @see jet.thinviewer.JReportViewer#hasDrillDown(java.lang.String)
     */
    boolean hasDrillDown(String groupby) {
        // Drill-down is refused only for the group this viewer was opened with. this.groupby must
        // not be null, or equals throws.
        if (this.groupby.equals(groupby)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * addChild reads curPage, so this method must run before addChild.
     */
    public void setCurPage(DSPage dsPage) {
        curPage = dsPage;
        Insets inset = getInsets();
        Rectangle area = dsPage.getPrintableArea();
        Rectangle bounds = new Rectangle();
        // Only x and y are shifted by the insets; width and height are the pure converted page
        // size.
        bounds.x = Unit.convertUnitToPixel(area.x, res) + inset.left;
        bounds.y = Unit.convertUnitToPixel(area.y, res) + inset.top;
        bounds.width = Unit.convertUnitToPixel(area.width, res);
        bounds.height = Unit.convertUnitToPixel(area.height, res);
        viewerClient.setBounds(bounds);
    }

    protected void addChild() {
        JReportContainer guiContainer = null;

        int currentHeight = 0;

        int objectCount = curPage.size();

        for (int i = 0; i < objectCount; ++i) {
            JRObjectResult dsObj = curPage.getObject(i);

            int iType = dsObj.getObjectType();
            // sections carry the 0x200 type flag
            if ((iType & 0x200) == 512) {
                DSSection dsSection = (DSSection) dsObj;
                Rectangle rSection = dsSection.getBounds();

                guiContainer = (JReportContainer) createViewObject(dsSection);
                guiContainer.setProperty(dsSection);
                // Sections are placed at the running height instead of at their own y, so they
                // stack without gaps.
                guiContainer.setBounds(rSection.x, currentHeight, rSection.width, rSection.height);
                guiContainer.createChildren(dsSection);
                viewerClient.add(guiContainer, 0);

                // The Underlay property must exist and hold a Boolean, or this line throws.
                // Underlay sections do not advance the height. For example, sections of height 40,
                // 30 (underlay) and 50 are placed at 0, 40 and 40, and currentHeight ends at 90.
                if (!((Boolean) dsSection.getPropertyByName("Underlay").getObject()).booleanValue()) {
                    currentHeight += rSection.height;
                }
            } else if (iType == 262177) {
                // Type 262177 is handled as a body. It keeps its own bounds and does not change
                // currentHeight.
                JReportBody body = (JReportBody) createViewObject(dsObj);
                body.setProperty(dsObj);
                body.setBounds(((DSBody) dsObj).getBounds());
                body.createChildren((DSBody) dsObj);
                viewerClient.add(body, 0);
            }
        }

        add(viewerClient);
        validate();

        Dimension viewerClientSize = viewerClient.getSize();
        // For example, with a viewer 600 high, viewerClient 500 and currentHeight 560, the viewer
        // grows to 660, viewerClient to 560, and the listener receives the new size.
        if (currentHeight > viewerClientSize.height) {

            Dimension size = getSize();
            setSize(size.width, size.height + currentHeight - viewerClientSize.height);
            viewerClient.setSize(viewerClientSize.width, currentHeight);

            if (sizeChangedListener != null) {
                sizeChangedListener.viewerSizeChanged(getSize());
            }
        }
        status = 4;
    }

    public void drillDown(String groupby, DSSection section) throws JRStopEngineException {
        // Without a drillDownImplement, the call does nothing.
        if (drillDownImplement != null) {
            //Search for the section and get the drilldown page
            int iPageNumber = -1;
            try {
                iPageNumber = searchSection(section);
            } catch (IOException e) {
                ViewerTools.writeErrorMessage(2401519, e);
                status = -1;
            }

            DSPage drillDownPage = null;
            if (iPageNumber != -1) {
                // The BranchIdx property of the section's template must hold an Integer, or this
                // cast throws.
                drillDownPage = dataStream.getCommunicator().getDrillDownPage(section.getDataStream().getSubIndex(), iPageNumber, section.getRecordIndex(), section.getTemplateIndex(), ((Integer) section.getTemplate().getPropertyByName("BranchIdx").getObject()).intValue(), section);
            }
            // Request JPV to show the drilldown page
            if (drillDownPage != null) {
                // The section's group value is passed as a string together with the group name and
                // the data stream.
                drillDownImplement.addDrillDownCard(drillDownPage, groupby, section.groupValue.toString(), dataStream);
            }
        }
    }

    private int searchSection(DSSection section) throws IOException, JRStopEngineException {
        int iPageNumber = -1;
        // Pages are numbered from 1 through getPageNum inclusive. The first page that contains the
        // section wins, and the search stops there.
        int totalPage = dataStream.getCommunicator().getPageNum();

        //check each page for the page number containing the current section
        for (int i = 1; i <= totalPage; i++) {
            DSPage page = dataStream.getPage(i);
            if (search(page, section)) {
                iPageNumber = i;
                break;
            }
        }
        return iPageNumber;
    }

    private boolean search(DSContainable container, DSSection section) {
        // A depth-first search that matches with equals and descends only into DSContainer
        // children.
        if (container.equals(section)) {
            return true;
        }
        List children = container.getChildren();
        for (int i = 0; i < children.size(); i++) {
            JRObjectResult obj = (JRObjectResult) children.get(i);
            if (obj instanceof DSContainer) {
                if (search((DSContainer) obj, section)) return true;
            }
        }
        return false;
    }

    static JRObjectRender createViewObject(JRObjectResult dsObj) {
        // Every view this viewer builds comes from ViewerTools.createViewObject with the flag set
        // to true.
        return ViewerTools.createViewObject(dsObj, true);
    }

}
