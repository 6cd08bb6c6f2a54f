/*
 * Lays out the result of a nested report as one tall or wide result object, then cuts it into one
 * part per output page. Sections arrive through addSectionToSubReport, which runs their formulas,
 * drops hidden ones and stacks or tiles them; when page headers and footers are on, it also starts
 * new internal pages. finishAddingSections then adds a spanning table and geometry shapes that are
 * tied to a top and a bottom section. split is called per page, first as a measuring pass (bPrep
 * true) that neither removes children nor advances endYOfLastPage, then as a committing pass that
 * stores the part and rebuilds shapes and the table for it. In embedded mode, parts are built with
 * append, closed with breakPage into a SubReportBuffer, and read back through split, nextPage and
 * getSplittedComponentInPage by their page offset from startPage.
 */
package jet.rptengine;

import com.mirevo.util.JRLog;

import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSColumn;
import jet.datastream.DSGroup;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.SubReportBuffer;
import jet.exception.UserException;
import jet.formula.JetRptFormula;
import jet.report.JRObjectTemplate;
import jet.report.JetRptColumn;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFooterPanel;
import jet.report.JetRptGeometryObject;
import jet.report.JetRptHeaderPanel;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSection;
import jet.report.JetRptTable;
import jet.rptservice.api.exception.JRScheduleException;
import jet.util.JRInterruptedException;
import jet.util.TreeIterater;

/**
 * This class manages subreport objects and splits them into page parts.
 */

public class JDSSubReport extends DSSubReport implements SplittableDSComponent {
    /**
     * Engine given to setReportPanel or setDataContainer; split takes its recycler to get the part
     * objects, and getPreviousPart reads pages from its communicator.
     */
    private JReportEngine engine;
    /**
     * Assigned only in setReportPanel, where it is the same engine as engine; every result
     * creation and formula run in this class goes through it.
     */
    private JReportEngine subEngine;
    /**
     * Report template, the source of body geometry, the table, page footers and the unit page
     * width used for tiling.
     */
    private JetRptReportPanel report;
    /**
     * Data container template; addTable reads its denied fields and its flag from it, and
     * findSubReportInPage matches parts against it by identity.
     */
    private JetRptDataContainer curDataTemplate;

    /**
     * Geometry templates from the report body, scanned once by addGeoObjectsToSubReport.
     */
    private Vector geoObjs;
    /**
     * Shapes created for the whole subreport, each holding top and bottom attach indexes into this
     * object's children list.
     */
    private Vector allGeoObjs = new Vector();
    private Vector geoObjsInPage = new Vector();
    /**
     * Shapes whose top section has not yet appeared on any page part; both lists are reset by
     * finishAddingSections and moved between by addGeoObjectsToPage.
     */
    private Vector geoObjsNoUse;
    /**
     * Shapes that began on an earlier page part and whose bottom section has not yet been reached;
     * each page part gets a fresh copy of them.
     */
    private Vector geoObjsInUse;


    /**
     * Underlay sections still waiting for a following sibling or descendant; while they wait, the
     * height they reach is not added to this object.
     */
    private Vector underlaySections = new Vector();
    /**
     * Maps each waiting underlay section to the height at which it ends, recorded when it is
     * added; the height grows to at least that value once a later related section arrives.
     */
    private Hashtable curPageUnderlaySections = new Hashtable();

    /**
     * Running x offset inside the current row of tiled sections; it goes back to 0 whenever the
     * row is closed.
     */
    private int curXYPos;
    /**
     * Tallest tile in the open row. It is added to the height (or the width when horizontal) only
     * when the row closes, so a value other than 0 means a row is still open.
     */
    private int maxWidthHeight;
    /**
     * Cursor used by internal pagination in addSectionToSubReport; curX moves by pgWH per new
     * column when porien is set, and curY moves by pgWH per new row in the horizontal case.
     */
    private int curX;
    private int curY;
    /**
     * Chooses width as the growth axis instead of height, for both layout and split.
     */
    public boolean horizontal;
    /**
     * Makes split measure positions along x and makes the internal pagination in
     * addSectionToSubReport place content column by column.
     */
    public boolean porien;
    public boolean showHeaderFooter;
    public boolean lastFooter;
    /**
     * Total header and footer extents used by split; Integer.MIN_VALUE marks them as not yet
     * summed, so the sums are taken once from headers and footers.
     */
    public int hwh = Integer.MIN_VALUE;
    public int fwh = Integer.MIN_VALUE;
    /**
     * Extent available to sections on one internal page. It shrinks by footerWH when the first
     * section arrives and grows back in lastFooter.
     */
    public int maxWH;
    /**
     * Distance moved to the next internal page; the object grows by this amount at each break.
     */
    public int pgWH;
    public int footerWH;
    /**
     * Result sections whose sizes are summed into hwh and fwh.
     */
    public Vector headers;
    public Vector footers;
    /**
     * Count of measuring passes in header and footer mode; a value above 1 means the page being
     * split is not the first one.
     */
    int pgNum;
    /**
     * Running header and footer extents inserted so far. Commit passes subtract them from the part
     * start so that content positions line up with the extra headers and footers.
     */
    int offsetHWH;
    int offsetFWH;
    /**
     * Becomes true once the rest of the content fits on one page; from then on, commit passes add
     * no page footers.
     */
    boolean footer;
    /**
     * Ensures the footer sizes are summed and taken off maxWH only once, on the first section.
     */
    boolean first = true;

    /**
     * Page header and footer templates. pageFooters is filled from the report page when the first
     * section arrives, while pageHeaders is read without a null check once headers must be placed.
     */
    public Vector pageHeaders;
    public Vector pageFooters;


    /**
     * Table template that spans all sections; when it is null, addTable adds nothing.
     */
    private JetRptTable table;
    /**
     * When set by setCache, clearMem keeps the buffered pages.
     */
    private boolean bCache = false;
    
    /**
	 * size of one page, -1 when not set
	 */
	private int newPageSize = -1;

    /**
     * Binds this object to a report. The buffer is sized by the report's result buffer size and
     * reads from the data stream that belongs to this engine's index.
     */
    void setReportPanel(JReportEngine engine, JetRptReportPanel report) throws JRStopEngineException {
        this.engine = engine;
        this.subEngine = engine;
        this.report = report;
        JCommunicator com = (JCommunicator) engine.getCommunicator();
        subPages = new SubReportBuffer(report.iNResultBufferSize, com.getDataStream(com.getEngineIndex(engine)), false);
        geoObjs = report.getBodyObjects();
        table = report.getTable();
    }
    
    /**
     * Same binding as setReportPanel for a data container, with a buffer size of 2; subEngine and
     * report are left as they were.
     */
    public void setDataContainer(JReportEngine engine, JetRptDataContainer curDataTemplate) throws JRStopEngineException
    {
    	this.engine = engine;
        JCommunicator com = (JCommunicator) engine.getCommunicator();
        subPages = new SubReportBuffer(2, com.getDataStream(com.getEngineIndex(engine)), false);
    	this.curDataTemplate = curDataTemplate;
    }

    public void setStartPage(int sPage) {
        startPage = sPage;
    }
    
    

    /**
     * Closes the layout: it adds any open tile row to the size, then places the table, then the
     * shapes. The table is appended after every section, so the section indexes that the shapes
     * record stay valid. Waiting threads are notified only when these steps finish; other
     * exceptions are logged and swallowed, and notify is skipped.
     */
    synchronized void finishAddingSections() {
        try {
            if (maxWidthHeight != 0) {
                if (horizontal) {
                    setWidth(getWidth() + maxWidthHeight);
                } else {
                    setHeight(getHeight() + maxWidthHeight);
                }
                curXYPos = 0;
                maxWidthHeight = 0;
            }
            addTable(null);
            addGeoObjectsToSubReport();
            // Every shape starts as not yet placed; split moves shapes between the two lists page
            // by page.
            geoObjsNoUse = (Vector) allGeoObjs.clone();
            geoObjsInUse = new Vector();
            notify();
        } catch (JRInterruptedException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2, "get JRInterruptedException ", e);
            }
            throw e;
        } catch (Exception e) {
            if (JRLog.isError(2)) {
                JRLog.error(2, e);
            }
        }
    }

    /**
     * Places one result section and grows this object to hold it. Formulas run first because
     * suppression and visibility can depend on their values. Positions come from one of four
     * layouts: internal pages in columns (porien, vertical), internal pages in rows (horizontal,
     * not porien), appended at the current width (porien, horizontal), or stacked at the current
     * height.
     */
    void addSectionToSubReport(JDSSection dsSection) throws UserException, DSException, JRStopEngineException,
            JRScheduleException {
        JetRptSection sec = (JetRptSection) dsSection.getTemplate();
        calculate(sec, subEngine.getCurrentRecord());
        // Each flag is computed by a formula when its formula flag is set, and otherwise taken
        // from the fixed value. Blank suppression applies only to a section with no children; for
        // example, an empty section with blank suppression on is skipped.
        boolean bSupp = sec.bFSuppressed ? sec.getSuppressed(dsSection) : sec.bNSuppressed;
        boolean bSuppB = sec.bFSuppressBlankSection ? sec.getSuppressBlankSection(dsSection) : sec.bNSuppressBlankSection;
        boolean isSupress = bSupp || bSuppB && dsSection.getChildren().size() == 0;
        boolean isInvisible = sec.bFInvisible ? sec.getInvisible(dsSection) : sec.bNInvisible;
        // Hidden sections return before any layout step, so they neither close a tile row nor
        // release waiting underlay sections.
        if (isInvisible || isSupress) {
            return;
        }
        // The list is iterated as a clone because matched entries are removed inside the loop.
        if (underlaySections.size() > 0) {
            Vector temp = (Vector) underlaySections.clone();
            for (int i = 0; i < temp.size(); i++) {
                JDSSection underlaySection = (JDSSection) temp.elementAt(i);
                if (underlaySection.isSibling(dsSection) || underlaySection.isDescendant(dsSection)) {
                    setHeight(Math.max(getHeight(), ((Integer) curPageUnderlaySections.get(underlaySection)).intValue()));
                    curPageUnderlaySections.remove(underlaySection);
                    underlaySections.removeElement(underlaySection);
                }
            }
        }
        // Only sections of object type 519 whose template asks for horizontal tiling continue the
        // current tile row.
        boolean isTiling = dsSection.getObjectType() == 519
                && dsSection.getTemplate().getTileDetailSection(dsSection)
                && dsSection.getTemplate().getTileHorizontal(dsSection);
        // Any other section closes the open tile row first. For example, tiles 20 and 35 high grow
        // the height by 35 before this section is placed.
        if (!isTiling && maxWidthHeight != 0) {
            if (horizontal) {
                setWidth(getWidth() + maxWidthHeight);
            } else {
                setHeight(getHeight() + maxWidthHeight);
            }
            curXYPos = 0;
            maxWidthHeight = 0;
        }
        if (porien) {
            if (!horizontal) {
                // Done only for the first section at the origin: page footer heights are summed
                // and taken off maxWH, keeping room for the footers at the end of each internal
                // page.
                if (showHeaderFooter && curY == 0 && curX == 0 && first) {
                    pageFooters = (this.report.getPage()).getFooters();
                    int i = pageFooters.size();
                    while (--i >= 0) {
                        footerWH += ((JetRptFooterPanel) pageFooters.elementAt(i)).iNHeight;
                    }
                    maxWH -= footerWH;
                    first = false;
                }
                int h = dsSection.getHeight();
                // When the section would cross the page limit, footers are placed at maxWH and the
                // cursor moves to the top of the next column, pgWH to the right. For example, with
                // maxWH 500, curY 480 and h 40 the total is 520, so a break occurs.
                if (curY + h > maxWH) {
                    if (showHeaderFooter && !lastFooter) {
                        curY = maxWH;
                        for (int i = 0; i < pageFooters.size(); i++) {
                            JetRptFooterPanel pfooter = (JetRptFooterPanel) pageFooters.elementAt(i);

                            JDSSection dsSec = (JDSSection) JRObjectResultCreater.createJRObjectResult(subEngine, pfooter, subEngine
                                    .getCurrentRecord(), this, null);
                            dsSec.setX(curX);
                            dsSec.setY(curY);
                            add(dsSec);
                            curY += dsSec.getHeight();
                        }
                    }
                    // The width grows by one page step for each new column; this branch never
                    // grows the height.
                    curY = 0;
                    curX += pgWH;
                    setWidth(getWidth() + pgWH);

                    // After lastFooter has been called, breaks add neither footers nor headers.
                    if (showHeaderFooter && !lastFooter) {
                        for (int i = 0; i < pageHeaders.size(); i++) {
                            JetRptHeaderPanel header = (JetRptHeaderPanel) pageHeaders.elementAt(i);

                            JDSSection dsSec = (JDSSection) JRObjectResultCreater.createJRObjectResult(subEngine, header, subEngine
                                    .getCurrentRecord(), this, null);
                            dsSec.setX(curX);
                            dsSec.setY(curY);
                            add(dsSec);
                            curY += dsSec.getHeight();
                        }
                    }
                }
                dsSection.setX(curX);
                dsSection.setY(curY);
                curY += h;
            } else {
                // Porien with horizontal growth places the section at the current width, and that
                // width grows further down.
                dsSection.setX(getWidth());
            }
        } else if (horizontal) {

            if (showHeaderFooter && curY == 0 && curX == 0 && first) {
                pageFooters = (this.report.getPage()).getFooters();
                int i = pageFooters.size();
                while (--i >= 0) {
                    footerWH += ((JetRptFooterPanel) pageFooters.elementAt(i)).iNWidth;
                }
                maxWH -= footerWH;
                first = false;
            }

            int w = dsSection.getWidth();
            if (curX + w > maxWH) {

                if (showHeaderFooter && !lastFooter) {
                    curX = maxWH;
                    for (int i = 0; i < pageFooters.size(); i++) {
                        JetRptFooterPanel pfooter = (JetRptFooterPanel) pageFooters.elementAt(i);

                        JDSSection dsSec = (JDSSection) JRObjectResultCreater.createJRObjectResult(subEngine, pfooter, subEngine
                                .getCurrentRecord(), this, null);
                        dsSec.setX(curX);
                        dsSec.setY(curY);
                        add(dsSec);
                        curX += dsSec.getWidth();
                    }
                }

                curX = 0;
                curY += pgWH;
                setHeight(getHeight() + pgWH);
                if (showHeaderFooter && !lastFooter) {
                    for (int i = 0; i < pageHeaders.size(); i++) {
                        JetRptHeaderPanel header = (JetRptHeaderPanel) pageHeaders.elementAt(i);

                        JDSSection dsSec = (JDSSection) JRObjectResultCreater.createJRObjectResult(subEngine, header, subEngine
                                .getCurrentRecord(), this, null);
                        dsSec.setX(curX);
                        dsSec.setY(curY);
                        add(dsSec);
                        curX += dsSec.getWidth();
                    }
                }

            }
            dsSection.setX(curX);
            dsSection.setY(curY);
            curX += w;
        } else {
            // Default layout: the section sits at the current height, which grows further down.
            dsSection.setY(getHeight());
        }
        // An underlay section adds no size of its own; the next section is placed over it, and the
        // height it reaches is applied later, when a sibling or descendant arrives.
        if (dsSection.getTemplate().getUnderlay(dsSection)) {
            curPageUnderlaySections.put(dsSection, new Integer(getHeight() + dsSection.getHeight()));
            underlaySections.addElement(dsSection);
        } else if (isTiling) {
            // A tile that would pass the unit page width starts a new row below the tallest tile
            // so far. For example, with width 600, curXYPos 450 and a tile 200 wide the total is
            // 650, so a new row starts.
            if (curXYPos + dsSection.getWidth() > report.getPage().getUnitPageWidth()) {
                setHeight(getHeight() + maxWidthHeight);
                dsSection.setY(getHeight());
                curXYPos = 0;
                maxWidthHeight = 0;
            }
            dsSection.setX(curXYPos);
            curXYPos += dsSection.getWidth();
            maxWidthHeight = Math.max(dsSection.getHeight(), maxWidthHeight);
        } else if (porien) {
            if (horizontal) {
                setWidth(getWidth() + dsSection.getWidth());
            }
        } else if (!horizontal) {
            setHeight(getHeight() + dsSection.getHeight());
        }
        add(dsSection);
    }

    
    /**
     * Creates a shape for each stretch of sections that runs from a geometry object's top-attach
     * section to its bottom-attach section, scanning children in order. One template can yield
     * several shapes if its sections repeat. When top and bottom are the same section, both tests
     * match at the same index and the shape spans only that section.
     */
    private void addGeoObjectsToSubReport() throws UserException, DSException, JRStopEngineException,
            JRScheduleException {
        Vector children = (Vector) getChildren().clone();
        for (int i = 0; i < geoObjs.size(); i++) {
            JetRptGeometryObject geoObj = (JetRptGeometryObject) geoObjs.elementAt(i);
            JetRptSection topSec = geoObj.oNTopAttach;
            JetRptSection botSec = geoObj.oNBottomAttach;
            boolean isInUse = false;
            int topAttach = -1;
            // The index j counts all children, tables included, so the stored attach indexes point
            // directly into getChildren.
            for (int j = 0; j < children.size(); j++) {
                if (children.elementAt(j) instanceof DSSection) // avoid add
                                                                // table to the
                                                                // subreport
                {
                    DSSection dsSection = (DSSection) children.elementAt(j);
                    JetRptSection sec = (JetRptSection) dsSection.getTemplate();
                    if (!isInUse && sec == topSec) {
                        isInUse = true;
                        topAttach = j;
                    }
                    if (isInUse && sec == botSec) {
                        isInUse = false;
                        DSShape dsGeoObj = (DSShape) JRObjectResultCreater.createJRObjectResult(subEngine, geoObj, null, this,
                                null);
                        dsGeoObj.setTopAttachIndex(topAttach);
                        dsGeoObj.setBottomAttachIndex(j);
                        allGeoObjs.addElement(dsGeoObj);
                        add(dsGeoObj);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds shapes for one page part. Shapes that began earlier get a copy, which gets a bottom
     * index only if their bottom section and bottom position fall inside this part; that closes
     * them. Not yet placed shapes are created when their top section and top position fall inside
     * this part, and they move to the in-use list when their bottom lies beyond the part. Indexes
     * stored on the new shapes refer to the part's children, while the old indexes are looked up
     * in this object's children.
     */
    private void addGeoObjectsToPage(DSSubReport subReport) throws UserException, DSException, JRStopEngineException,
            JRScheduleException {
        Vector children = getChildren();
        Vector sectionsInSubReport = (Vector) subReport.getChildren().clone();
        Vector vTemp = (Vector) geoObjsInUse.clone();
        // Iterates a clone because closing a shape removes it from geoObjsInUse.
        for (int i = 0; i < vTemp.size(); i++) {
            DSShape dsGeoObj = (DSShape) vTemp.elementAt(i);
            Object dsBottom = children.elementAt(dsGeoObj.getBottomAttachIndex());
            DSShape dsNewGeoObj = null;
            JetRptGeometryObject geoObj = (JetRptGeometryObject) dsGeoObj.getTemplate();
            for (int j = 0; j < sectionsInSubReport.size(); j++) {
                if (sectionsInSubReport.elementAt(j) instanceof DSSection)
                {
                    DSSection dsSection = (DSSection) sectionsInSubReport.elementAt(j);
                    if (dsSection.equals(dsBottom)) {
                        int startY = dsSection.getStartYPos();
                        int endY = startY + dsSection.getHeight();
                        int bottomY = geoObj.iNBottomAttachPosY;
                        // The bottom position must lie within the section's span in this part,
                        // inclusive at both ends; otherwise the shape still gets a copy here but
                        // stays open.
                        if (bottomY >= startY && bottomY <= endY) {
                            dsNewGeoObj = (DSShape) JRObjectResultCreater.createJRObjectResult(subEngine, geoObj, null, this, null);
                            if (dsNewGeoObj != null) {
                                dsNewGeoObj.setBottomAttachIndex(j);
                            }
                            geoObjsInUse.removeElement(dsGeoObj);
                        }
                        break;
                    }
                }
            }
            if (dsNewGeoObj == null) {
                dsNewGeoObj = (DSShape) JRObjectResultCreater.createJRObjectResult(subEngine, geoObj, null, this, null);
            }

            subReport.add(dsNewGeoObj);
        }

        vTemp = (Vector) geoObjsNoUse.clone();
        for (int i = 0; i < vTemp.size(); i++) {
            DSShape dsGeoObj = (DSShape) vTemp.elementAt(i);
            Object dsTop = children.elementAt(dsGeoObj.getTopAttachIndex());
            Object dsBottom = children.elementAt(dsGeoObj.getBottomAttachIndex());
            DSShape dsNewGeoObj = null;
            JetRptGeometryObject geoObj = (JetRptGeometryObject) dsGeoObj.getTemplate();
            for (int j = 0; j < sectionsInSubReport.size(); j++) {
                if (sectionsInSubReport.elementAt(j) instanceof DSSection)
                {
                    DSSection dsSection = (DSSection) sectionsInSubReport.elementAt(j);
                    int startY = dsSection.getStartYPos();
                    int endY = startY + dsSection.getHeight();
                    if (dsSection.equals(dsTop)) {
                        int topY = geoObj.iNTopAttachPosY;
                        if (topY >= startY && topY <= endY) {
                            dsNewGeoObj = (DSShape) JRObjectResultCreater.createJRObjectResult(subEngine, geoObj, null, this, null);
                            dsNewGeoObj.setTopAttachIndex(j);
                        }
                    }
                    // The bottom is checked only after the top matched, so a bottom section that
                    // comes before the top in the part is never used.
                    if (dsNewGeoObj != null && dsSection.equals(dsBottom)) {
                        int bottomY = geoObj.iNBottomAttachPosY;
                        if (bottomY > endY) {
                            geoObjsInUse.addElement(dsGeoObj);
                            geoObjsNoUse.removeElement(dsGeoObj);
                        } else {
                            dsNewGeoObj.setBottomAttachIndex(j);
                        }
                    }
                }
            }
            if (dsNewGeoObj != null) {
                subReport.add(dsNewGeoObj);
                // A shape whose bottom is still unset continues onto later parts.
                if (dsNewGeoObj.getBottomAttachIndex() == -1 && !geoObjsInUse.contains(dsGeoObj)) {
                    geoObjsInUse.addElement(dsGeoObj);
                    geoObjsNoUse.removeElement(dsGeoObj);
                }
            }
        }
    }

    /**
     * Builds a table result that spans the first through the last section of this object when
     * subReport is null, or of the given page part otherwise. Its height is the sum of the visible
     * sections' unit heights, and its columns are laid out left to right.
     */
    private void addTable(DSSubReport subReport) throws UserException, DSException, JRStopEngineException,
            JRScheduleException {
        if (table != null) {
            Vector children;
            if (subReport == null) {
                children = getChildren();
            } else {
                children = subReport.getChildren();
            }
            int topLeftIndex = -1;
            int bottomRightIndex = -1;
            int height = 0;
            DSSection topLeft = null;
            DSSection bottomRight = null;
            int i = children.size();
            // Walks backward, so the first section met is the bottom-right one and the last
            // section met becomes topLeft.
            while (--i >= 0) {
                Object child = children.elementAt(i);
                if (child instanceof DSSection) // skip tables and other non-section children
                {
                    if (bottomRightIndex == -1) {
                        bottomRightIndex = i;
                        bottomRight = (DSSection) child;
                        topLeft = bottomRight;
                        topLeftIndex = i;
                    } else {
                        topLeft = (DSSection) child;
                        topLeftIndex = i;
                    }
                    DSSection dsSection = (DSSection) child;
                    JetRptSection sec = (JetRptSection) dsSection.getTemplate();
                    boolean isInvisible = sec.bFInvisible ? sec.getInvisible(dsSection) : sec.bNInvisible;
                    if (!isInvisible) {
                        height += ((DSSection) child).getUnitBounds().height;

                    }
                }
            }
            Vector clsInfo = new Vector();
            // Passes the denied field list and the boolean flag from the data container to the
            // table creation.
            clsInfo.add(subEngine.getDeniedFlds(this.curDataTemplate));
            clsInfo.add(new Boolean(subEngine.getDoCLS(this.curDataTemplate)));
            DSTable dsTable = (DSTable) JRObjectResultCreater.createJRObjectResult(subEngine, table, topLeft.getRecord(), this, null, Integer.MIN_VALUE, clsInfo);
            if (dsTable != null) {
                dsTable.setTopAttachIndex(topLeftIndex);
                dsTable.setBottomAttachIndex(bottomRightIndex);
                Rectangle r = topLeft.getUnitBounds();
                int y = r.y;
                int topSecY = r.y;
                if (subReport != null) {
                    // In a page part, the y position is made relative to the part's start; for
                    // example, a section at 900 in a part starting at 600 puts the table at 300.
                    y -= subReport.getStartYPos();
                }
                dsTable.setX(r.x);
                dsTable.setY(y);
                dsTable.setHeight(height);
                Vector columns = dsTable.getChildren();
                int x = 0;
                for (int i1 = 0; i1 < columns.size(); i1++) {
                    DSColumn dsColumn = (DSColumn) columns.elementAt(i1);
                    JetRptColumn column = (JetRptColumn) dsColumn.getTemplate();
                    dsColumn.setHeight(height);
                    dsColumn.setX(x);
                    int innerWd = dsColumn.getInnerWidth();
                    // A column with inner width -1 uses its template width. For example, widths
                    // 100 and -1 with a template width of 80 give x positions 0 and 100 and a
                    // table width of 180.
                    x += innerWd == -1 ? column.iNWidth : innerWd;
                }
                // A table with no total width is not added.
                if (x > 0) {
                    dsTable.setWidth(x);
                    if (subReport == null) {
                        add(dsTable);
                    } else {
                        subReport.add(dsTable);
                    }
                }
            }
        }
    }

    /**
     * Page on which splitting began; -1 means the object is not split, and
     * getSplittedComponentInPage then returns the object itself.
     */
    private int startPage = -1;
    /**
     * End of the content already committed on earlier pages along the split axis, or -1 before the
     * first split.
     */
    private int endYOfLastPage = -1;
    /**
     * Last page committed in embedded mode; a repeated call for that page adds nothing.
     */
    private int prevPage = -1;

    /**
     * Stored page parts, indexed by pageNum - startPage. unSplitChildren holds the children not
     * yet fully placed, taken as a clone on the first split.
     */
    private Vector splittedParts = null;

    // summary report
    private Vector unSplitChildren = null;

    /**
     * returns y of last split unit, which is needed for splitting components in
     * the next page
     */
    @Override
    public int getEndYOfLastPage() {
        return endYOfLastPage;
    }

    /**
     * Embedded buffer pages are counted from 1. For example, with startPage 3, page 4 maps to
     * buffer page 2 or to splittedParts index 1.
     */
    @Override
    public JRVisiableResult getSplittedComponentInPage(int pageNum) throws JRStopEngineException {
        if (embedded) {
            return startPage == -1 ? this : (JRVisiableResult) subPages.getPage(pageNum - startPage + 1);
        }
        return startPage == -1 ? this : (JRVisiableResult) splittedParts.elementAt(pageNum - startPage);
    }

    /**
     * Group range for split. During measuring, while start is -1, end records the index of the
     * last group child seen; commit passes add the groups in start..end to the part.
     */
    int start = -1;
    int end;
    Vector groups = new Vector();

    /**
     * Fills one page along the split axis, starting at endYOfLastPage, with at most maxWidthHeight
     * of content, and returns the position where this page ends. Sections that overflow are split
     * recursively, and a section that does not start at the page start and would overflow is
     * pushed whole to the next page. Only commit passes update endYOfLastPage and unSplitChildren
     * and add shapes and the table.
     */
    @Override
    public int split(int pageNum, int maxWidthHeight, boolean bPrep) throws UserException, DSException, JRStopEngineException,
            JRScheduleException {
        // Embedded mode only adds up the extents of buffered pages and always returns inside this
        // branch. For example, buffered pages 300 and 200 high starting on page 5 give: measuring
        // page 5 returns 300, committing it 300, measuring page 6 returns 500.
        if (embedded) {
            int totalP = getTotalPageNum();
            if (endYOfLastPage == -1 && totalP > 1) {
                startPage = pageNum;
                endYOfLastPage = 0;
            }
            int height;
            if (pageNum > prevPage) {
                if (totalP > 1) {
                    DSSubReport obj = subPages.getPage(pageNum - startPage + 1);
                    height = horizontal ? obj.getWidth() : obj.getHeight();
                    obj.setTotalPageNumber(getTotalPageNum());
                    obj.setBegRecord(getBegRecord());
                    obj.setEndRecord(getEndRecord());
                } else {
                    height = horizontal ? getWidth() : getHeight();
                }
            } else {
                height = 0;
            }
            if (!bPrep && pageNum > prevPage) {
                if (totalP > 1) {
                    endYOfLastPage += height;
                } else {
                    endYOfLastPage = height;
                }
                prevPage = pageNum;
            }
            if (!bPrep || pageNum == prevPage) {
                return endYOfLastPage;
            } else if (bPrep) {
                if (totalP > 1) {
                    return height + endYOfLastPage;
                } else {
                    return height;
                }
            }

        }
        // A recycled result object becomes this page's part, with the same identity, record range
        // and size across the split axis.
        DSSubReport subReport = (DSSubReport) engine.getRecycler().recycleADSObject(getObjectType());
        subReport.setSubIdx(getSubIdx());
        
        subReport.setTemplate(getTemplate());
        subReport.setTemplateIndex(((JRObjectTemplate)getTemplate()).getTemplateIndex());
        subReport.setX(getX());
        if (horizontal) {
            subReport.setHeight(getHeight());
        } else {
            subReport.setWidth(getWidth());
        }

        subReport.setBegRecord(getBegRecord());
        subReport.setEndRecord(getEndRecord());

        // The first call records the start page and snapshots the children; later parts sit at 0
        // on the page along the split axis.
        int curEndXY = endYOfLastPage;
        if (curEndXY == -1) {
            startPage = pageNum;
            curEndXY = 0;
            splittedParts = new Vector();
            unSplitChildren = (Vector) getChildren().clone();
        } else {
            if (porien) {
                subReport.setX(0);
            } else {
                subReport.setY(0);
            }
        }
        if (porien) {
            subReport.setStartXPos(curEndXY);
        } else {
            subReport.setStartYPos(curEndXY);
        }
        int finishXYPos;
        finishXYPos = porien ? getWidth() : getHeight();

        // Page headers and footers apply only when the growth axis and the split axis agree.
        if (showHeaderFooter && horizontal == porien) {
            JRVisiableResult parent = (JRVisiableResult) this.getParent();

            if (hwh == Integer.MIN_VALUE) {
                hwh = 0;
                for (int i = headers.size(); --i >= 0;) {
                    JDSSection dsSection = (JDSSection) headers.elementAt(i);
                    hwh += horizontal ? dsSection.getWidth() : dsSection.getHeight();
                }
            }

            if (fwh == Integer.MIN_VALUE) {
                fwh = 0;
                for (int i = footers.size(); --i >= 0;) {
                    JDSSection dsSection = (JDSSection) footers.elementAt(i);
                    fwh += horizontal ? dsSection.getWidth() : dsSection.getHeight();
                }
            }
            if (bPrep) {
                pgNum++;
            }
            // When the first page cannot even hold one header and one footer, the count is undone
            // and the start position is returned, so nothing is placed.
            if (pgNum == 1 && bPrep && maxWidthHeight < hwh + fwh) {
                pgNum--;
                return curEndXY;
            }
            if (!footer && bPrep) {
                // For example, with 400 available, a full extent of 1000, 700 already done, page 2
                // and a header of 50: 400 >= 350, so the rest fits and no footer is needed.
                footer = maxWidthHeight >= finishXYPos - curEndXY + (pgNum > 1 ? hwh : 0);
            }
            // Commit passes shift the part start back by the accumulated header and footer
            // extents. Measuring passes instead grow this object and its parent by one header, and
            // extend the finish position by the accumulated header extent.
            if (pgNum > 1) {
                if (!bPrep) {
                    offsetFWH += fwh;
                    if (horizontal) {
                        subReport.setStartXPos(subReport.getStartXPos() - offsetHWH - offsetFWH);
                    } else {
                        subReport.setStartYPos(subReport.getStartYPos() - offsetHWH - offsetFWH);
                    }
                } else {
                    offsetHWH += hwh;
                    maxWidthHeight -= offsetHWH;
                    finishXYPos += offsetHWH;
                    if (horizontal) {
                        parent.setWidth(parent.getWidth() + hwh);
                        setWidth(getWidth() + hwh);
                    } else {
                        parent.setHeight(parent.getHeight() + hwh);
                        setHeight(getHeight() + hwh);
                    }
                }
            }
            // When footers are still needed, the space for the page footer, plus the footer
            // extents already inserted, is taken from the available extent, and this object and
            // its parent grow to hold it.
            if (bPrep && pgNum > 0) // adding footer
            {
                if (!footer) {
                    if (maxWidthHeight < offsetFWH) {
                        maxWidthHeight -= fwh;
                    }
                    maxWidthHeight -= fwh + offsetFWH;
                    finishXYPos += fwh + offsetFWH;
                    if (horizontal) {
                        parent.setWidth(parent.getWidth() + fwh);
                        setWidth(getWidth() + fwh);
                    } else {
                        parent.setHeight(parent.getHeight() + fwh);
                        setHeight(getHeight() + fwh);
                    }
                } else {
                    if (maxWidthHeight < 0) {
                        maxWidthHeight -= fwh;
                    }
                    maxWidthHeight -= offsetFWH;
                    finishXYPos += offsetFWH;
                }
            }
        }

        // Page limit in this object's coordinates; it may shrink to a pushed section's start, or
        // move to where a split child ends.
        int maxXYPos = curEndXY + maxWidthHeight;
        Vector vTemp = (Vector) unSplitChildren.clone();
        int size = vTemp.size();
        boolean bSet = false;
        for (int i = 0; i < size; i++) {
            Object obj = vTemp.elementAt(i);
            if (obj instanceof JDSSection) {
                JDSSection dsSection = (JDSSection) obj;
                Rectangle r = dsSection.getUnitBounds();
                int xy, wh;
                if (porien) {
                    xy = r.x;
                    wh = r.x + r.width;
                } else {
                    xy = r.y;
                    wh = r.y + r.height;
                }
                // a section whose end y of last page is set has already
                // begun splitting on a previous page
                if (xy < maxXYPos) {
                    boolean hasCrossedPage = dsSection.getEndYOfLastPage() != -1;
                    // An overflowing section that starts after the page start moves whole to the
                    // next page. For example, with the page at 0..500, a section spanning 450..560
                    // ends the page at 450. A section at the page start cannot move, or no
                    // progress would be made, so it is split instead.
                    if (xy != curEndXY && wh > maxXYPos && !hasCrossedPage) {
                        maxXYPos = xy;
                        break;
                    }

                    if (wh > maxXYPos || hasCrossedPage) {
                        // The child receives the room left from its own start, or from the page
                        // start if it already crossed a page. For example, a child at 0 with limit
                        // 500 is given 500 and ends at xy plus the value it returns.
                        int endXY = xy
                                + dsSection.split(pageNum, maxXYPos - (hasCrossedPage ? curEndXY : xy), bPrep);
                        if (bPrep) {
                            // In measuring passes, this object grows by however much the child's
                            // remaining extent exceeds this object's own remaining extent.
                            int overHeight = dsSection.getHeight() - dsSection.getEndYOfLastPage()
                                    - (getHeight() - endYOfLastPage);
                            if (overHeight > 0) {
                                setHeight(getHeight() + overHeight);
                                finishXYPos = getHeight();
                            }
                        }
                        // The first overflowing child sets the page end, and later ones can only
                        // push it further.
                        if (wh > maxXYPos) // more than one unsplit component
                                            // is allowed in one page for the
                                            // summary report's sake
                        {
                            if (bSet) {
                                maxXYPos = Math.max(endXY, maxXYPos);
                            } else {
                                maxXYPos = endXY;
                                bSet = true;
                            }
                        }
                        finishXYPos = Math.max(finishXYPos, endXY);
                    }
                    // Children that end within the limit are finished; only commit passes drop
                    // them from unSplitChildren, so a measuring pass can be repeated.
                    if (wh <= maxXYPos) {
                        finishXYPos = Math.max(finishXYPos, wh);
                        if (!bPrep) {
                            unSplitChildren.removeElement(dsSection);
                        }
                    }

                    subReport.add(dsSection.getSplittedComponentInPage_C(pageNum));
                }
            } else if (obj instanceof DSGroup) {
                if (bPrep) {
                    if (start == -1) {
                        end = i;
                    }
                } else if (i >= start && i <= end) {
                    subReport.add((DSGroup) obj);
                    groups.addElement(obj);
                }
            }
        }
        // When a commit pass splits a child, the groups it added are taken back out of the part,
        // so they are offered again on the next page. Otherwise they are consumed and the range is
        // reset.
        if (bPrep) {
            start = 0;
        } else if (bSet) {

            Vector children = subReport.getChildren();
            int i = groups.size();
            while (--i >= 0) {
                children.removeElement(groups.elementAt(i));
                groups.removeElementAt(i);
            }
        } else {
            int i = groups.size();
            while (--i >= 0) {
                unSplitChildren.removeElement(groups.elementAt(i));
                groups.removeElementAt(i);
            }
            start = -1;
            end = 0;
        }

        if (showHeaderFooter && horizontal == porien) {
            if (pgNum > 1 && !bPrep) // adding headers
            {

                // Headers go at a position derived from maxXYPos, the available extent and the
                // accumulated offsets, each header following the previous one along the growth
                // axis.
                int xy = maxXYPos - maxWidthHeight - offsetHWH - offsetFWH;

                for (int i = 0; i < pageHeaders.size(); i++) {
                    JetRptHeaderPanel header = (JetRptHeaderPanel) pageHeaders.elementAt(i);

                    JDSSection dsSection = (JDSSection) JRObjectResultCreater.createJRObjectResult(subEngine, header, subEngine
                            .getCurrentRecord(), subReport, null);
                    if (horizontal) {
                        dsSection.setX(xy);
                        xy += dsSection.getWidth();
                    } else {
                        dsSection.setY(xy);
                        xy += dsSection.getHeight();
                    }
                    subReport.add(dsSection);
                }
            }
            if (!footer && !bPrep) // adding footers
            {
                // Footers start at the page end, which each one pushes further.
                for (int i = 0; i < pageFooters.size(); i++) {
                    JetRptFooterPanel pfooter = (JetRptFooterPanel) pageFooters.elementAt(i);

                    JDSSection dsSection = (JDSSection) JRObjectResultCreater.createJRObjectResult(subEngine, pfooter, subEngine
                            .getCurrentRecord(), subReport, null);
                    if (horizontal) {
                        dsSection.setX(maxXYPos);
                        maxXYPos += dsSection.getWidth();
                    } else {
                        dsSection.setY(maxXYPos);
                        maxXYPos += dsSection.getHeight();
                    }
                    subReport.add(dsSection);
                }
            }
            if (pgNum > 1 && !bPrep) {
                maxXYPos += offsetHWH + offsetFWH;
            }
        }
        // The page ends at the earlier of the split limit and the furthest content end.
        curEndXY = Math.min(maxXYPos, finishXYPos);

        // A part that would end where it starts means nothing fit, and the exception carries the
        // page number. When no part has been stored yet, startPage goes back to -1, so the object
        // is treated as unsplit again.
        if (subReport.getStartYPos() == curEndXY) {
            if (splittedParts.size() == 0) // avoid looping forever
            {
                startPage = -1;
                curEndXY = -1;
            }

            throw new UserException(300013, new Object[] { new Integer(pageNum) }, null);
        }

        if (porien) {
            subReport.setWidth(curEndXY - subReport.getStartXPos());
        } else {
            subReport.setHeight(curEndXY - subReport.getStartYPos());
        }
        if (!bPrep) {
            endYOfLastPage = curEndXY;
            addGeoObjectsToPage(subReport);
            addTable(subReport);
        }
        // A part already stored for this page by an earlier pass is replaced; otherwise the new
        // part is appended. For example, with startPage 3, page 4 and two stored parts, index 1 is
        // replaced.
        if (splittedParts.size() == pageNum - startPage + 1) {
            splittedParts.setElementAt(subReport, pageNum - startPage);
        } else {
            splittedParts.addElement(subReport);
        }
        // Keeps curDSSubReport at least newPageSize across the growth axis.
        if (newPageSize > -1)
        {
        	if (horizontal) {
                curDSSubReport.setHeight(Math.max(curDSSubReport.getHeight(), newPageSize));
            } else {
                curDSSubReport.setWidth(Math.max(curDSSubReport.getWidth(), newPageSize));
            }
        }
        return curEndXY;
    }

    /**
     * Maps a section template to the formulas that must run before that section is laid out; when
     * it is null, calculate does nothing.
     */
    private Hashtable sectionQ;
    /**
     * Record cursor moved between the previous and the current record while formulas run.
     */
    private transient JRecord calculatingRecord;

    /**
     * Runs a section's formulas on the current record, and returns true when the section has any.
     * When a previous record exists, next/prev formulas first run on it, and each result is
     * written into the record. The current record then gets the next/prev formulas and after them
     * the rest. Record numbers count from 1 relative to getBegRecord: with a start of 10 and a
     * position of 12, the previous pass sees 2 and the current pass sees 3. The engine's shared
     * formula object is locked for each pass.
     */
    final boolean calculate(JetRptSection section, JRecord curRecord) 
    {
        if (sectionQ == null) {
            return false;
        }
        Vector v = (Vector) sectionQ.get(section);
        if (v != null) {
            int size = v.size();
            int curRecIdx = curRecord.getPosition();
            int beginRecord = getBegRecord();
            if (curRecIdx - 1 >= 0) {
                calculatingRecord.setPosition(curRecIdx - 1);
                calculatingRecord.refresh(false);
                synchronized (subEngine.javaFormula) {
                    subEngine.javaFormula.setRecord(calculatingRecord);
                    subEngine.javaFormula.__sys__RECORDNUMBER().set(curRecIdx - beginRecord);
                    subEngine.javaFormula.__sys__RECORDNUMBER(subEngine.javaFormula.__sys__RECORDNUMBER());
                    for (int i = 0; i < size; i++)
                    {
                        JetRptFormula formula = (JetRptFormula) v.elementAt(i);
                        if (formula.isNextPrev()) {
                            formula.exec(subEngine.javaFormula);
                            calculatingRecord.update(formula.getColDesc());
                        }
                    }
                }
            }
            calculatingRecord.setPosition(curRecIdx);
            calculatingRecord.refresh(false);
            synchronized (subEngine.javaFormula) {
                subEngine.javaFormula.setRecord(calculatingRecord);
                subEngine.javaFormula.__sys__RECORDNUMBER().set(curRecIdx + 1 - beginRecord);
                subEngine.javaFormula.__sys__RECORDNUMBER(subEngine.javaFormula.__sys__RECORDNUMBER());
                for (int i = 0; i < size; i++)
                {
                    JetRptFormula formula = (JetRptFormula) v.elementAt(i);
                    if (formula.isNextPrev()) {
                        formula.exec(subEngine.javaFormula);
                        calculatingRecord.update(formula.getColDesc());
                    }
                }
                for (int i = 0; i < size; i++)
                {
                    JetRptFormula formula = (JetRptFormula) v.elementAt(i);
                    if (!formula.isNextPrev()) 
                    {
                        formula.exec(subEngine.javaFormula);
                        calculatingRecord.update(formula.getColDesc());
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Marks the last internal page and gives the footer space back to the sections, so later
     * breaks add neither headers nor footers.
     */
    void lastFooter() {
        lastFooter = true;
        maxWH += footerWH;
    }

	/**
	 * Copies through dup into a new instance.
	 */
	@Override
	public Object clone() {
		return dup(new JDSSubReport());
	}
	
	
	/**
     * overrides to dup into a specified object
     * @param obj
     * @return object to which the method is called
     */
    public JDSSubReport dup(JDSSubReport obj) {
        // References to the engine, templates, buffer and header/footer lists are shared, and
        // collections are shallow-cloned. startPage, endYOfLastPage, prevPage, splittedParts,
        // unSplitChildren, curEndXYEmb, newPageSize, paraKey, bCache and the group range are not
        // copied, so the copy starts with their initial values.
        super.dup(obj);
        obj.engine = engine;
        obj.subEngine = subEngine;
        obj.report = report;
        obj.geoObjs = geoObjs;
        obj.subPages = subPages;
        obj.table = table;
        obj.sectionQ = sectionQ == null ? null : (Hashtable) sectionQ.clone();
        obj.embedded = embedded;

        obj.allGeoObjs = (Vector)allGeoObjs.clone();
        obj.geoObjsInPage = (Vector)geoObjsInPage.clone();
        obj.geoObjsNoUse = geoObjsNoUse == null?null:(Vector)geoObjsNoUse.clone();
        obj.geoObjsInUse = geoObjsInUse == null?null:(Vector)geoObjsInUse.clone();
        
        obj.underlaySections = (Vector)underlaySections.clone();
        obj.curPageUnderlaySections = (Hashtable)curPageUnderlaySections.clone();
        
        obj.curXYPos = curXYPos;
        obj.maxWidthHeight = maxWidthHeight;
        obj.curX = curX;
        obj.curY = curY;
        obj.horizontal = horizontal;
        obj.porien = porien;
        obj.showHeaderFooter = showHeaderFooter;
        obj.lastFooter = lastFooter;
        obj.hwh = hwh;
        obj.fwh = fwh;
        obj.maxWH = maxWH;
        obj.pgWH = pgWH;
        obj.footerWH = footerWH;
        obj.headers = headers;
        obj.footers = footers;
        obj.pgNum = pgNum;
        obj.offsetHWH = offsetHWH;
        obj.offsetFWH = offsetFWH;
        obj.footer = footer;
        obj.first = first;
        obj.pageHeaders = pageHeaders == null?null:(Vector)pageHeaders.clone();
        obj.pageFooters = pageFooters == null?null:(Vector)pageFooters.clone();
        obj.curDSSubReport = this.curDSSubReport;
        return obj;
    }

    /**
     * Returns a clone of the part being built.
     */
    public DSSubReport getCacheDSSubReport()
    {
    	return (DSSubReport)curDSSubReport.clone();
    }

    /**
     * Part being built in embedded mode; append creates it when needed, and breakPage closes it
     * into the buffer.
     */
    private DSSubReport curDSSubReport = null;

    /**
     * Buffer of page parts, counted from 1.
     */
    private SubReportBuffer subPages;

    /**
     * Set by breakPage. From then on split, nextPage and getSplittedComponentInPage read buffered
     * pages.
     */
    boolean embedded = false;

    /**
     * Position along the split axis where the next embedded part starts; -1 until the first part
     * is created.
     */
    private int curEndXYEmb = -1;

    /**
     * Always returns null.
     */
    public Vector getBlockH() {
        return null;
    }
    
    /**
     * False when no buffer has been created; otherwise the buffer is asked.
     */
    public boolean hasTemp()
    {
    	if(subPages==null)
    		return false;
    	return subPages.hasTemp();
    }

    /**
     * Overrides the committed end position that split and nextPage add to.
     */
    public void setEndYOfLastPage(int v) {
        endYOfLastPage = v;
    }

    public void breakPage() {

    }

    /**
     * Closes the current embedded part for pageNum and returns where the next part starts. The
     * part takes the full page extent unless this is the finishing call without fill. For example,
     * a vertical part starting at 600 with height 300 moves the next start to 900; in horizontal
     * mode the next start is set to 0. Without isFinish, a fresh part for the next page is opened
     * at that start and placed at 0 along the split axis.
     */
    public int breakPage(int pageNum, int pageHeightWidth, boolean isFinish, boolean isFillPage) {
        if (curDSSubReport == null) {
            curDSSubReport = new DSSubReport();
            curDSSubReport.setSubIdx(getSubIdx());
            curDSSubReport.setTemplate(getTemplate());
            curDSSubReport.setTemplateIndex(((JRObjectTemplate)getTemplate()).getTemplateIndex());
            curDSSubReport.setX(getX());
            curDSSubReport.setParameterKey(paraKey);

            curDSSubReport.setFirstPart(true);
            if (horizontal) {
                curDSSubReport.setWidth(0);
                curDSSubReport.setStartXPos(0);
                curDSSubReport.setHeight(getHeight());
            } else {
                curDSSubReport.setWidth(getWidth());
                curDSSubReport.setStartYPos(0);
                curDSSubReport.setHeight(0);
            }

        }
        curDSSubReport.setPageNumber(pageNum);
        if (pageNum == 1) {
            curDSSubReport.setY(getY());
        }
        // The finishing part keeps its content size unless the page must be filled.
        if (!isFinish || isFillPage) {

            if (horizontal) {
                curDSSubReport.setWidth(pageHeightWidth);
            } else {
                curDSSubReport.setHeight(pageHeightWidth);
            }
        }
        subPages.cachePage(curDSSubReport);
        if (horizontal) {
            curEndXYEmb = 0;
        } else {
            curEndXYEmb = curDSSubReport.getHeight() + curDSSubReport.getStartYPos();
        }

        if (!isFinish) {
            curDSSubReport = new DSSubReport();

            curDSSubReport.setPageNumber(pageNum + 1);
            
            curDSSubReport.setSubIdx(getSubIdx());
            curDSSubReport.setTemplate(getTemplate());
            curDSSubReport.setTemplateIndex(((JRObjectTemplate)getTemplate()).getTemplateIndex());
            curDSSubReport.setX(getX());
            curDSSubReport.setParameterKey(paraKey);

            if (horizontal) {
                curDSSubReport.setWidth(0);
                curDSSubReport.setHeight(getHeight());
                curDSSubReport.setStartXPos(curEndXYEmb);
            } else {
                curDSSubReport.setWidth(getWidth());
                curDSSubReport.setHeight(0);
                curDSSubReport.setStartYPos(curEndXYEmb);
            }
            if (porien) {
                curDSSubReport.setX(0);
            } else {
                curDSSubReport.setY(0);
            }
        } else if (pageNum == 1) // one page report
        {
            setTotalPageNumber(1);
            setPageNumber(1);

        }

        // The finishing call also sets the total page count to this page number.
        if (isFinish) {
            setTotalPageNumber(pageNum);
        }
        
        if (newPageSize > -1)
        {
        	if (horizontal) {
                curDSSubReport.setHeight(Math.max(curDSSubReport.getHeight(), newPageSize));
            } else {
                curDSSubReport.setWidth(Math.max(curDSSubReport.getWidth(), newPageSize));
            }
        }

        embedded = true;
        return curEndXYEmb;
    }

    /**
     * Drops the part being built. When only one page was buffered, its children and size move back
     * onto this object, which then renders as a one-page result.
     */
    public void removeBlankPage() throws JRStopEngineException {
        if (curDSSubReport != null) {
            curDSSubReport.removeAll();
        }
        curDSSubReport = null;

        if (subPages.size() == 1) {
            curDSSubReport = subPages.getPage(1);
            // add all the children in curDSSubReport to this
            // subreport and update its bounds
            Vector temp = curDSSubReport.getChildren();
            for (int i = 0; i < temp.size(); i++) {
                add((JRObjectResult) temp.elementAt(i));
            }
            setTotalPageNumber(1);
            setPageNumber(1);
            if (horizontal) {
                setWidth(curDSSubReport.getWidth());
            } else {
                setHeight(curDSSubReport.getHeight());
            }
            curDSSubReport = null;
        }
    }
    
    /**
     * Moves trailing sections of object type 2562 in the current part down to the page end,
     * stacking them upward from pageXYPos in reverse order. For example, a last section 60 high at
     * y 700 with pageXYPos 1000 moves to 940. The walk skips page footers, stops at the first
     * other section and stops after firstToBottomRF. Invisible or underlay sections take no space
     * but still move to the current position if it is lower. A section never moves up.
     */
    public void RFToBottom(int pageXYPos, JetRptSection firstToBottomRF, int pageHeightWidth)
    {
        int xy = pageXYPos;
        Vector v = curDSSubReport.getChildren();
        for (int i = v.size() - 1; i >= 0; i --) {
            JRObjectResult child = (JRObjectResult)v.elementAt(i);
            if (child instanceof DSSection) {
                JetRptSection sec = (JetRptSection)((DSSection)child).getTemplate();
                if (sec instanceof JetRptPageFooterPanel) {
                }
                else if (sec.getObjectType() != 2562) {
                    break;
                }
                else {
                    if (sec.getInvisible(child) || sec.getUnderlay(child)) {
                    }
                    else if (horizontal) {
                        curDSSubReport.setWidth(pageHeightWidth);
                        xy -= ((DSSection)child).getWidth();
                    }
                    else {
                        xy -= ((DSSection)child).getHeight();
                        curDSSubReport.setHeight(pageHeightWidth);
                    }
                    if (horizontal) {
                        if (xy > ((DSSection)child).getX()) {
                            ((DSSection)child).setX(xy);        
                        }
                    }
                    else if (xy > ((DSSection)child).getY()) {
                        ((DSSection)child).setY(xy);
                    }
                    if (sec == firstToBottomRF) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * On the last page, removes page footers whose template suppresses them there and shifts each
     * footer after them down (or right) by the extent removed so far, then returns that total. For
     * example, a suppressed 30-high footer moves the next footer from 900 to 930. Invisible or
     * underlay footers are removed without adding to the total.
     */
    public int checkSuppLastPage() {
        int y = 0;
        int x = 0;

        Vector v = curDSSubReport.getChildren();
        for (int i = 0; i < v.size(); i++) {
            JRObjectResult child = (JRObjectResult) v.elementAt(i);
            if (child instanceof DSSection) {
                JetRptSection footer = (JetRptSection) ((DSSection) child).getTemplate();
                if (footer instanceof JetRptPageFooterPanel) {
                    if (((JetRptPageFooterPanel) footer).bFSuppressInLastPage ? ((JetRptPageFooterPanel) footer)
                            .getSuppressInLastPage(child) : ((JetRptPageFooterPanel) footer).bNSuppressInLastPage) {
                        if (footer.getInvisible(child) || footer.getUnderlay(child))
                        {
                        }else{
                            if(horizontal)
                                x+=((DSSection)child).getWidth();
                            else
                            y += ((DSSection) child).getHeight();
                        }
                        v.removeElement(child);
                        // Steps back so the element that moved into this slot is not skipped.
                        i--;
                    } else if (horizontal) {
                        if (x > 0) {
                            ((DSSection) child).setX(x
                                    + ((DSSection) child).getX());
                        }
                    } else if (y > 0) {
                        ((DSSection) child).setY(y + ((DSSection) child).getY());
                    }
                }
            }
        }
        return horizontal ? x : y;
    }

    /**
     * Stretches the last buffered page to at least the given extent, sizes this object to the
     * total embedded extent and records the page count. For example, a last page 250 high with 400
     * given becomes 400, and the vertical end position grows by 150. Errors other than
     * interruption while reading the page are logged and skipped.
     */
    public void finish(int heightORwidthLastPage) {
        DSSubReport temp = null;
        int iSize = subPages.size();
        if (iSize > 0) 
        {
            try {
                temp = subPages.getPage(iSize);
                if (horizontal) {
                    int oldwidth = temp.getWidth();
                    if (oldwidth < heightORwidthLastPage) {
                        temp.setWidth(heightORwidthLastPage);
                    }
                } else {
                    int oldheight = temp.getHeight();
                    if (oldheight < heightORwidthLastPage) {
                        temp.setHeight(heightORwidthLastPage);
                        curEndXYEmb = curEndXYEmb + heightORwidthLastPage
                                - oldheight;
                    }
                }
            } catch (JRInterruptedException e) {
                if (JRLog.isError(2)) {
                    JRLog.error(2, "get JRInterruptedException ", e);
                }
                throw e;
            } catch (Exception e) {
                if (JRLog.isError(2)) {
                    JRLog.error(2, e);
                }
            }
            if (horizontal) {
                setWidth(curEndXYEmb);
            } else {
                setHeight(curEndXYEmb);
            }
            setTotalPageNumber(iSize);
        }
        subPages.finish();
    }
    
    /**
     * append(null) makes sure a part exists; the first value stored under a name is kept.
     */
    @Override
    public void addHLevelValue(String name, DbValue value)
    {
    	append(null);
    	if (this.curDSSubReport.pageHLevelValues == null)
    		this.curDSSubReport.pageHLevelValues = new Hashtable();
    	if (this.curDSSubReport.pageHLevelValues.get(name) == null)
    		this.curDSSubReport.pageHLevelValues.put(name, value);
    }
    
    /**
     * Unlike header level values, a later value replaces an earlier one.
     */
    @Override
    public void addFLevelValue(String name, DbValue value)
    {
    	append(null);
    	if (this.curDSSubReport.pageFLevelValues == null)
    		this.curDSSubReport.pageFLevelValues = new Hashtable();
    	this.curDSSubReport.pageFLevelValues.put(name, value);
    }

    /**
     * Adds a result to the current embedded part, creating the part first when needed. A new part
     * takes this object's size across the growth axis, starts at curEndXYEmb along the split axis
     * and sits at 0 once earlier parts exist. The very first part also starts at 0 and is flagged
     * as the first part. Added visible objects can only widen (or heighten) the part across the
     * growth axis.
     */
    public synchronized void append(JRObjectResult object) {
        if (curDSSubReport == null)
        {
            curDSSubReport = new DSSubReport();
            curDSSubReport.setSubIdx(getSubIdx());
            curDSSubReport.setTemplate(getTemplate());
            curDSSubReport.setTemplateIndex(((JRObjectTemplate)getTemplate()).getTemplateIndex());
            curDSSubReport.setX(getX());
            curDSSubReport.setParameterKey(paraKey);

            if (horizontal) {
                curDSSubReport.setWidth(0);
                curDSSubReport.setHeight(getHeight());
            } else {
                curDSSubReport.setWidth(getWidth());
                curDSSubReport.setHeight(0);
            }

            if (curEndXYEmb > 0) {
                if (porien) {
                    curDSSubReport.setX(0); 
                }
                else {
                    curDSSubReport.setY(0);                    
                }
            }
            if (curEndXYEmb == -1) {
                curEndXYEmb = 0;
                curDSSubReport.setFirstPart(true);
            }

            if (porien) {
                curDSSubReport.setStartXPos(curEndXYEmb);
            } else {
                curDSSubReport.setStartYPos(curEndXYEmb);
            }
        }

        if (object != null) 
        {
            curDSSubReport.add(object);

            if (object instanceof JRVisiableResult)
            {
                if (horizontal) 
                {
                    int height = curDSSubReport.getHeight();
                    int newHeight = Math.max(height, ((JRVisiableResult)object).getHeight());
                    if (newHeight > height) 
                    {
                        curDSSubReport.setHeight(newHeight);
                    }
                } 
                else 
                {
                    int width = curDSSubReport.getWidth();
                    int newWidth = Math.max(width, ((JRVisiableResult)object).getWidth());
                    if (newWidth > width) 
                    {
                        curDSSubReport.setWidth(newWidth);
                    }
                }
            }
        }
        if (newPageSize > -1)
        {
        	if (horizontal) {
                curDSSubReport.setHeight(Math.max(curDSSubReport.getHeight(), newPageSize));
            } else {
                curDSSubReport.setWidth(Math.max(curDSSubReport.getWidth(), newPageSize));
            }
        }
    }

    /**
     * Also grows the part along the split axis to the object's end relative to the part start,
     * capped at pageHeight. For example, an object at y 850 that is 80 high in a part starting at
     * 600 needs 330, and with pageHeight 300 the part gets 300. Invisible objects are added
     * without growing the part further.
     */
    public synchronized void append(JRObjectResult object, int pageHeight, boolean isInvisiable)
    {
        append(object);

        if ((object instanceof JRVisiableResult) && !isInvisiable) 
        {
            if (horizontal) {
                int endObjXPos = ((JRVisiableResult) object).getX()
                        - curDSSubReport.getStartXPos()
                        + ((JRVisiableResult) object).getWidth();
                int max = Math.max(endObjXPos, curDSSubReport.getWidth());
                curDSSubReport.setWidth(Math.min(max, pageHeight));

                max = ((JRVisiableResult) object).getY()
                        + ((JRVisiableResult) object).getHeight();

                curDSSubReport.setHeight(Math.max(max, curDSSubReport
                        .getHeight()));
            } else {
                int endObjYPos = ((JRVisiableResult) object).getY()
                        - curDSSubReport.getStartYPos()
                        + ((JRVisiableResult) object).getHeight();
                int max = Math.max(endObjYPos, curDSSubReport.getHeight());
                curDSSubReport.setHeight(Math.min(max, pageHeight));
            }
        }
    }
    
    /**
     * Returns the start y of the current part, or 0 when there is none.
     */
    public int getCurPStart()
    {
        if (curDSSubReport != null)
        {
            return curDSSubReport.getStartYPos();
        }
        return 0;
    }

    /**
     * Returns the next buffered page with the total page count and record range stamped on it, and
     * advances endYOfLastPage by its extent. Returns null when not in embedded mode or when no
     * page is left.
     */
    public DSSubReport nextPage() throws UserException {
        if (embedded) {
            if (endYOfLastPage == -1) {
                endYOfLastPage = 0;
            }
            DSSubReport obj = subPages.nextPage();
            if (obj != null) {
                int height = horizontal ? obj.getWidth() : obj.getHeight();
                obj.setTotalPageNumber(getTotalPageNum());
                obj.setBegRecord(getBegRecord());
                obj.setEndRecord(getEndRecord());
                endYOfLastPage += height;
            }
            return obj;
        }
        return null;
    }

    /**
     * Block settings are held by the current part, which must exist.
     */
    @Override
    public void setTotalBlockNum(int TBN) {
        curDSSubReport.setTotalBlockNum(TBN);
    }

    @Override
    public int getTotalBlockNum() {
        return curDSSubReport.getTotalBlockNum();
    }

    @Override
    public void setBlockedInstName(String insName) {
        curDSSubReport.setBlockedInstName(insName);
    }

    @Override
    public String getBlockedInstName() {
        return curDSSubReport.getBlockedInstName();
    }

    /**
     * Makes clearMem keep the buffered pages.
     */
    public void setCache() {
        bCache = true;
    }

    /**
     * Frees the buffer's memory unless setCache was called.
     */
    public void clearMem() {
        if (!bCache)
        {
            subPages.clearMem();
        }
    }

    /**
     * May be null between parts.
     */
    public DSSubReport getCurPage() {
        return curDSSubReport;
    }

    /**
     * Sets the growth axis; it must be set before layout or split, because both read it.
     */
    public void setbHorizontal(boolean flag) {
        horizontal = flag;
    }
    
    /**
     * @return subreport part of this object in the page index pages before the current one
     */
    public DSSubReport getPreviousPart(int index) throws UserException, JRStopEngineException {
        DSPage page = null;
        DSSubReport result = null;
        int startPageNum = this.getStartPageNum(), currentPageNum = this.curDSSubReport.getPageNum();
        // The target is index pages before the current part's page. For example, with the current
        // page 7 and index 2 the target is page 5, which fails if splitting began on page 6. The
        // current engine page is used directly when it is the target; otherwise the page is
        // fetched.
        if ((currentPageNum - index) < startPageNum) {
            throw new UserException(300016);
        }
        int targetPageNum = currentPageNum - index;
        if (targetPageNum == engine.communicator.getCurPage().getPageNum()) { 
            page = engine.communicator.getCurPage(); 
        } else { 
            page = engine.communicator.getPage(targetPageNum);
        }

        result = this.findSubReportInPage(curDataTemplate.getTemplateIndex(), page);

        if (result == null) {
            throw new UserException(300017);
        }
        return result;
    }
    
    /**
     * Returns the first object in the page tree that has the given template index, the same
     * template object as curDataTemplate and template object type 45, or null when none matches.
     * The first item returned by the iterator is skipped.
     */
    public DSSubReport findSubReportInPage(int templatIndex, DSPage page) {
        DSSubReport result = null;
        TreeIterater iterater = new TreeIterater(page, false);
        JRObjectResult dsObj = null;
        iterater.next();
        while ((dsObj = (JRObjectResult) iterater.next()) != null) {
            if (dsObj.getTemplateIndex() == templatIndex 
            		&& dsObj.getTemplate() == this.curDataTemplate
            		&& dsObj.getTemplate().getObjectType() == 45) 
            {
                result = (DSSubReport) dsObj;
                break;
            }
        }
        return result;
    }

	/**
	 * Page on which splitting began, or -1.
	 */
	public int getStartPageNum() {
		return this.startPage;
	}
	
	/**
	 * Minimum size across the growth axis for embedded parts; -1 when not set.
	 */
	public int getNewPageSize()
	{
		return newPageSize;
	}
	
	public void setNewPageSize(int newPageSize)
	{
		this.newPageSize = newPageSize;
	}
	
	/**
	 * Copied into each embedded part that is created; -1 until set.
	 */
	int paraKey = -1;
	@Override
	public void setParameterKey(int paraKey) {
		this.paraKey = paraKey;
	}

	public int getParameterkey() {
		return paraKey;
	}
	
	
}
