package jet.export.html;

import com.mirevo.util.JRLog;
import java.awt.Rectangle;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import jet.JRStopEngineException;
import jet.JResource;
import jet.ReportEnv;
import jet.bean.HtmlParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.DSTOC;
import jet.datastream.DataStream;
import jet.datastream.JRVisiableResult;
import jet.datastream.TOCNode;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.export.util.ExpRect;
import jet.export.util.ExportUtil;
import jet.rptengine.JCommunicator;
import jet.util.TempFile;

public class HtmlExporter extends AbstractExporter {
    protected String _filename;

    protected String _exportFileNameHeader;
    protected String _exportPath;
    protected Map _idToStyleTable = new HashMap();
    protected Map _styleTable = new HashMap();
    protected Map _imgPool = new HashMap();

    /**
     * Defind parameter
     */
    protected HtmlParameter _params;

    /**
     * Defind encoding
     */
    protected String _encoding = "UTF-8";

    protected int _pageNum = 0;
    private int C = 0;

    protected CommEnumeration _ce;

    HtmlDrillPageExporter Z = null;

    HashMap CYAN = new HashMap();

    // temporary file that collects the body of the current output file
    File B;
    // TOC node anchor -> anchor name inside the page
    Map HTMLEncode = new HashMap();
    // writer of the temporary body file
    BufferedWriter D;

    String S = JResource.getMessage("HTML_FIRST");
    String A = JResource.getMessage("HTML_PREV");
    String E = JResource.getMessage("HTML_NEXT");
    String G = JResource.getMessage("HTML_LAST");
    String H = JResource.getMessage("HTML_BACK");
    String K = JResource.getMessage("HTML_SKIP");
    String L = JResource.getMessage("HTML_REFRESH");
    String HtmlBorderName = JResource.getMessage("HTML_PAGENUMBERMSG");

    private int RelativePosition = 0;
    private int convertUnitToInch = 0;

    private Communicator[] convertUnitToPixel = new JCommunicator[3];

    private int createChartDataSetModel = 0;

    private int createMapLink = 0;

    protected int idIndex = 0;

    Map drawContainerFooter = new HashMap();
    private int drawFirstButton = 2;

    boolean drawLastButton = false;
    private boolean drawNavigatorButton = false;
    int drawNextButton = 0;
    private JRVisiableResult drawPageNavigator;

    HashMap drawPageNumber = new HashMap();

    HashMap drawPriorButton = new HashMap();

    int exists = 0;
    private boolean exportDrillPage = true;

    Hashtable exportDrillPages = new Hashtable();

    /**
     * Each navigator label is replaced only when its key is present, otherwise the JResource
     * default stays. A value that is not a String fails the cast. K has no override here.
     */
    void _commu(Properties prop) {
        Object obj = prop.get("4000101");
        if (obj != null) {
            S = (String) obj;
        }
        obj = prop.get("4000102");
        if (obj != null) {
            A = (String) obj;
        }
        obj = prop.get("4000103");
        if (obj != null) {
            E = (String) obj;
        }
        obj = prop.get("4000104");
        if (obj != null) {
            G = (String) obj;
        }
        obj = prop.get("4000105");
        if (obj != null) {
            H = (String) obj;
        }
        obj = prop.get("4000106");
        if (obj != null) {
            L = (String) obj;
        }
        obj = prop.get("4000107");
        if (obj != null) {
            HtmlBorderName = (String) obj;
        }
    }

    /**
     * Export all pages into html files
     *
     * @throws ExpException
     * @throws JRStopEngineException
     */
    private void _cssBuffer() throws ExpException, JRStopEngineException {

        int pageStartYCoord = 0;
        // The page body is collected in a temporary file and copied into each output file. The
        // finally block deletes it on success and on failure.
        B = new TempFile(ReportEnv.temporaryPath, _exportFileNameHeader + "_html").createTempFile();
        try {

            D = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(B), _encoding));
            // In DHTML mode the TOC tree file is written before any page, because it only needs
            // the TOC and not the page bodies.
            if (_params.isDhtml()) {
                _exportFileNameHeader();
            }
            //Process content
            _ce = new CommEnumeration(_commu);
            while (_ce.hasMoreElements()) {
                DSPage dsPage = (DSPage) _ce.nextElement();
                // The counter advances even for pages that are skipped or null, so page numbers
                // and anchors keep matching the position in the stream.
                _currentProcessPageCount++;

                if (!getBottomBorderColor(_currentProcessPageCount)) {
                    continue;
                }
                if (dsPage == null) {
                    if (JRLog.isTrace(4)) {
                        JRLog.trace(4, 4400103, new Integer(_currentProcessPageCount));
                    }
                    continue;
                }
                ExportUtil.checkStop(_commu);

                // In single-file mode exportPage returns where the next page starts, so pages
                // stack vertically. In multi-file mode it returns 0, so each file starts at the
                // top.
                pageStartYCoord = exportPage(dsPage, pageStartYCoord);


                if (_params.IsExportToMultiFiles()) {
                    writeHtmlFile(true, _currentProcessPageCount, pageStartYCoord);
                }
                // Drill-down pages collected for this page are exported before the next page,
                // because exportDrillPages clears the list afterwards.
                exportDrillPages();
            }
            // Single-file mode writes one file after all pages, named from the last page count.
            if (!_params.IsExportToMultiFiles()) {
                writeHtmlFile(false, _currentProcessPageCount, pageStartYCoord);
            }
            if (_params.IsExportToMultiFiles() && !_params.isEmbededCSS()) {
                getColorPropertyByName();
            }
            D.close();
        } catch (IOException e) {
            treatIOException(e, _filename, true);
        } finally {
            B.delete();
        }
    }

    protected StringBuffer _cssBuffer;

    protected String writeHtmlFile(boolean multiFile, int i, int pageHeight) throws IOException {
        String headerColor = getColor(i);
        String cssFileName = _exportFileNameHeader + ".css";
        String filename = getBottomBorderWidth(i);
        // An external stylesheet is linked only for multi-file output without embedded CSS; every
        // other case inlines _cssBuffer.
        if (multiFile && !_params.isEmbededCSS()) {
            writeHtmlFile(headerColor, cssFileName, null, filename, pageHeight);
        } else {
            writeHtmlFile(headerColor, null, _cssBuffer, filename, pageHeight);
        }
        // With embedded CSS, the style tables are rebuilt after each file, so the next buffer
        // holds only styles collected since.
        if (_params.isEmbededCSS()) {
            _cssBuffer = getColDesc();
            // has output all col value to css buffer and reset
            _styleTable = new HashMap();
            _idToStyleTable = new HashMap();
        }
        return Z(i);
    }

    /**
     * Closing D first flushes the buffered body into B before it is copied. Reopening D afterwards
     * without append truncates B, so the next output file starts with an empty body.
     */
    protected void writeHtmlFile(String header, String cssFileName, StringBuffer _cssBuffer, String i, int pageHeight) throws IOException {
        D.close();
        BufferedOutputStream os = getOutputStream(header);
        BufferedInputStream fis = new BufferedInputStream(new FileInputStream(B));
        if (!_params.isOnlyExportHtmlBody()) {
            os.write(I(i, _encoding, cssFileName, _cssBuffer).toString().getBytes(_encoding));
            os.flush();
        }
        // The wrapper div has an explicit height because the page content inside is absolutely
        // positioned. In body-only mode the width of the last exported page is added too.
        String sub = "<div style=\"position:relative;top:0;left:0;height:" + pageHeight + "px;";
        if (_params.isOnlyExportHtmlBody()) {
            sub += "width:" + RelativePosition + "px;";
        }
        sub += "\">\n";
        os.write(sub.getBytes(_encoding));
        HtmlUtil.copySrc2Dex(fis, os);
        os.write("</div>".getBytes(_encoding));
        if (!_params.isOnlyExportHtmlBody()) {
            os.write("\n</body>\n</html>".getBytes(_encoding));
        }
        fis.close();
        os.close();
        D = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(B), _encoding));
    }

    protected List _rstFileList = new ArrayList();

    protected BufferedOutputStream getOutputStream(String header) throws IOException {
        // Every output file is recorded in _rstFileList.
        _rstFileList.add(header);
        return new BufferedOutputStream(new FileOutputStream(header));
    }

    StringBuffer I(String i, String encoding, String str, StringBuffer _cssBuffer) {
        StringBuffer ret = new StringBuffer(256);
        ret.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
        ret.append("\n<html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head>");
        ret.append(getBorderJoint());
        ret.append("\n\t<title>").append(i).append("</title>");
        // A null stylesheet name or null buffer simply leaves out the link or the style block.
        if (str != null) {
            ret.append("\n\t<link rel=\"stylesheet\" type=\"text/css\" href=\"").append(str).append("\" />");
        }
        if (_cssBuffer != null) {
            ret.append("\n<style type=\"text/css\">\n<!--\n");
            ret.append(_cssBuffer);
            ret.append("-->\n</style>");
        }
        ret.append("\n</head>\n<body>\n");
        return ret;
    }

    protected int exportPage(DSPage page, int pageStartYCoord) throws IOException, JRStopEngineException {
        // _pageNum is the stream page number shifted by createMapLink, and it is what drill pages
        // are exported with.
        _pageNum = (this.createMapLink + page.getPageNum());
        int i = _currentProcessPageCount;
        //Get page size
        Rectangle rect = page.getPageArea();
        rect = new Rectangle(convertUnitToPixel((int) rect.getX()), convertUnitToPixel((int) rect.getY()), convertUnitToPixel((int) rect.getWidth()), convertUnitToPixel((int) rect.getHeight()));

        //Get page width
        int pageWidth = (int) rect.getWidth();
        // Kept for the body-only wrapper width in writeHtmlFile.
        RelativePosition = pageWidth;
        //Get page height
        int pageHeight = (int) rect.getHeight();
        exists = 0;

        //Draw page navigator
        _currentProcessPageCount(pageStartYCoord, pageWidth, pageHeight);

        //Draw page body
        _pageNum(page);

        int contentYCoord = pageStartYCoord + I;

        //Draw drill-down page entry
        _drillDownPagesOfCurrentPage((int) getPagePrintArea(page).getX(), i, (int) rect.getX(), pageWidth, pageHeight);

        int toReturn = 0;
        // Single-file result is start + bar height + page height + bar height, leaving room for
        // the bottom navigator. For example, with a 20px bar and an 800px page starting at 0, the
        // next page starts at 840.
        int sum = pageHeight + I;
        // TOC anchors are drawn only in DHTML mode or when drawLastButton is set, placed relative
        // to the content below the top bar.
        if (_params.isDhtml() || drawLastButton) {
            _encoding(_currentProcessPageCount, contentYCoord);
        }

        if (!_params.IsExportToMultiFiles()) {
            toReturn = contentYCoord + sum;
        }
        getCategoryNames(_currentProcessPageCount);
        CYAN.clear();
        return toReturn;

    }

    protected List _drillDownPagesOfCurrentPage = new ArrayList();

    protected void exportDrillPages() throws ExpException, IOException,
            JRStopEngineException {
        //Export drill-down pages
        int size = _drillDownPagesOfCurrentPage.size();
        for (int i = 0; i < size; i++) {
            ExportUtil.checkStop(_commu);
            // idIndex is handed to Z and taken back after each drill page, so generated ids keep
            // counting across the main pages and their drill pages.
            Z.idIndex = idIndex;
            exportDrillPage(i);
            idIndex = Z.idIndex;
        }
        _drillDownPagesOfCurrentPage.clear();
    }

    protected void exportDrillPage(int i) throws ExpException, IOException,
            JRStopEngineException {
        Z.exportDrillPage((DrillDownPage) _drillDownPagesOfCurrentPage.get(i), _pageNum);
    }

    protected int _currentProcessPageCount = 0;

    /**
     * Opens the outer page div at the given offset. It stays open until the "</div>" written at
     * the end of _drillDownPagesOfCurrentPage, so these two calls must stay paired around
     * _pageNum.
     */
    private void _currentProcessPageCount(int offset, int pageWidth, int pageHeight) throws IOException {
        indent();
        C("<div style=\"position:absolute;overflow:visible;width:100%; top:"+ offset + "px; \">");
        drawPageNavigator(pageWidth, _currentProcessPageCount, 0);
        // The page frame starts below the navigator bar, at y = I.
        ExpRect rect = new ExpRect(0, I, pageWidth, pageHeight);
        rect.setBgColor(_commu.getHeaderInfo(0).background);
        B();
        _params("pageFrame", rect, "position:absolute;", null, null);
        String mainContentId = "mainContent" + _currentProcessPageCount;
        // The skip-link target is written only when both Section 508 output and hyperlinks are on.
        // That is exactly when drawPageNavigator writes the "#mainContent" link to it.
        if (_params.isSect508Html() && _params.hasHyperlink()) {
            indent();
            C("<a id=\"" + mainContentId + "\" name=\"mainContent\" style=\"width:25px;\"></a>");
            Z();
        }
    }

    private void _drillDownPagesOfCurrentPage(int xOffset, int i, int rectX, int pageWidth, int pageHeight) throws JRStopEngineException, IOException {
        B();
        Z();
        B();
        drawContainerFooter();
        B();
        C("<br />");
        B();

        // In multi-file mode every page gets a bottom navigator. In single-file mode only the page
        // whose count equals convertUnitToInch gets one; that is the value also shown as the total
        // in getPageNumberMessage.
        if (_params.IsExportToMultiFiles() || i == convertUnitToInch) {
            B();
            drawPageNavigator(pageWidth, i, pageHeight + I);
        }
        if (((DataStream) _commu.getDataStream(0)).ie() == 1) {
            getBrowserType(rectX, xOffset);
        }
        Z();
        B();
        C("</div>");

    }

    int I = HtmlConstant.NavigatorBarHeight;

    protected void drawPageNavigator(int pageWidth, int pageId, int offset) throws IOException {

        int navigatorWidth = pageWidth;
        int navigatorHeight = I;

        indent();
        C("<div style=\"position:absolute;width:" + navigatorWidth + "px;top:" + offset + "px;height:" + navigatorHeight + "px;\">");
        indent();
        // This anchor is the target that navigator links jump to for this page.
        C("<a name=\"" + getAnchorNameOfPage(pageId) + "\">&nbsp</a>");
        if (_params.hasHyperlink()) {
            B();
            C("<div class=\"" + HtmlConstant.hyperlinkID + " \" style=\"z-index:1;text-align:center;position:absolute;top:0;width:" + pageWidth + "px;\"> ");
            indent();
            if (_params.isSect508Html()) {
                C("<a href=\"#mainContent" + pageId + "\" accesskey=\"s\" title=\"" + K + "\">" + K + "</a>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
            }
            String separator = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
            drawNavigatorButton(pageId, separator);
            Z();
            B();
            I();
        }

        if (_params.hasPageNumber()) {
            B();
            drawPageNumber(pageId, pageWidth);
        }
        Z();
        B();
        I();
    }

    protected void drawPageNumber(int pageNumber, int pageWidth) throws IOException {
        C("<div class=\"pagenum\" style=\"text-align:right;position:absolute;top:0;width:" + pageWidth + "px;\"> ");
        C(getPageNumberMessage(pageNumber, convertUnitToInch));
        I();

    }

    public String getPageNumberMessage(int pageNumber, int totalPageNumber) {
        String msg = HtmlBorderName;
        final String currentPageTag = "@CurrentPageNumber;",
                totalPageTag = "@TotalPageNumber;";
        // A null or empty template gives the default text. For example, page 3 of 10 gives
        // "&nbsp;3&nbsp;of&nbsp;10".
        if (msg == null || msg.equals("")) {
            msg = "&nbsp;" + pageNumber + "&nbsp;of&nbsp;" + totalPageNumber;
        } else {
            // Only the first occurrence of each tag is replaced; any later occurrences stay as
            // literal text.
            int pageTagIndex = msg.indexOf(currentPageTag);
            if (pageTagIndex != -1) {
                msg = msg.substring(0, pageTagIndex) + pageNumber
                        + msg.substring(pageTagIndex + currentPageTag.length());
            }
            pageTagIndex = msg.indexOf(totalPageTag);
            if (pageTagIndex != -1) {
                msg = msg.substring(0, pageTagIndex) + convertUnitToInch
                        + msg.substring(pageTagIndex + totalPageTag.length());
            }
        }
        return msg;
    }

    //draw pagenavigator bar
    protected void drawNavigatorButton(int pageId, String separator) throws IOException {

        // A one-page report gets no buttons. The first page gets next and last, the last page gets
        // first and prior, and any other page gets all four.
        if (convertUnitToInch == 1)
            return;
        if (pageId == 1) {
            drawNextButton(pageId);
            C(separator);
            drawLastButton();
        } else if (pageId == convertUnitToInch) {
            drawFirstButton();
            C(separator);
            drawPriorButton(pageId);
        } else {
            drawFirstButton();
            C(separator);
            drawPriorButton(pageId);
            C(separator);
            drawNextButton(pageId);
            C(separator);
            drawLastButton();
        }
    }

    private void _encoding(int pageId, int offset) throws IOException {


        DSTOC stoc = _commu.getDSTOC();
        if (stoc != null) {
            List list = getBytes(stoc.getTOCNode(), pageId);
            int size = list.size();
            for (int i = 0; i < size; i++) {
                TOCNode node = (TOCNode) list.get(i);
                int x = convertUnitToPixel(node.getX());
                // The anchor name uses the unshifted node position, the same pattern as the TOC
                // link built in _idToStyleTable. Only the drawn top is moved by the content
                // offset.
                int y = convertUnitToPixel(node.getY());
                String ref = _imgPool(pageId, x, y);
                y += offset;
                B();
                C("<div class=\"anchor\" style=\"position:absolute;left:"
                        + x + "px; top:" + y + "px;width:1px;height:1px;\"><a name=\""
                        + ref + "\">&nbsp</a></div>");
            }
        }
    }

    private void _exportFileNameHeader() throws IOException {

        getBorderProperties();
        // With no TOC, the file still gets a header and an empty body without bgcolor.
        Writer nextFileHeader = getColSpan(getBottomBorder());
        exists = 0;
        //Export style contents
        DSTOC stoc = _commu.getDSTOC();
        String[] strs = getTextStyle(stoc);
        nextFileHeader.write("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
        nextFileHeader.write("\n<html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head>");
        nextFileHeader.write(getBorderJoint());
        nextFileHeader.write("\n<style type=\"text/css\">");
        nextFileHeader.write("\n\tdiv{position:relative;left:5px;width:100%;}\n");
        nextFileHeader.write("\n\t.tocNode{" + strs[0] + "}\n");
        nextFileHeader.write("</style>");
        if (!_params.isSect508Html()) {
            nextFileHeader.write("\n<script type=\"text/javascript\">");
            nextFileHeader.write("\n\tfunction fold(obj){");
            nextFileHeader.write("\n\t\t if(obj.style.display==\"none\"){");
            nextFileHeader.write("\n\t\t obj.style.display=\"block\";");
            nextFileHeader.write("\n\t\t }else {");
            nextFileHeader.write("\n\t\t obj.style.display=\"none\"");
            nextFileHeader.write("\n\t\t }");
            nextFileHeader.write("\n\t }");
            nextFileHeader.write("\n</script>");
        }
        nextFileHeader.write("\n<title>JReport " + _exportFileNameHeader + " TOC tree</title>");
        nextFileHeader.write("\n</head>");
        nextFileHeader.write("\n<body style=\"margin:0;\" ");
        String prop = null;
        if (stoc != null) {
            prop = HtmlUtil.getColorString(C(stoc, "Background"));
        }
        if (prop != null) {
            nextFileHeader.write("bgcolor=\"#" + prop + "\"");
        }
        nextFileHeader.write(">");
        String[] bb = {"a", "b"};
        nextFileHeader.write("\n\t<div style=\"" + bb[0] + "\">");
        if (stoc != null) {
            // The root container id is "t0". Each child id appends "_" and its index, such as
            // "t0_2_0", so ids are unique along the tree path.
            _exportPath(stoc.getTOCNode(), nextFileHeader, createUserLink, stoc);
        }
        nextFileHeader.write("\n\t</div>");
        nextFileHeader.write("\n</body>\n</html>");
        nextFileHeader.close();
    }

    private String createUserLink = "t0";

    private void _exportPath(TOCNode stoc, Writer nextFileHeader, String str, DSTOC dSTOC) throws IOException {
        if (stoc != null) {
            String displayValue = HtmlUtil.HTMLEncode(stoc.getNodeDisplayValue());
            int pageNo = this.createChartDataSetModel + stoc.getPage();
            int x = convertUnitToPixel(stoc.getX());
            int y = convertUnitToPixel(stoc.getY());
            int iCount = stoc.getNodeCount();
            String extend = _idToStyleTable(pageNo, x, y);
            // Records which in-page anchor name each TOC node anchor maps to.
            HTMLEncode.put(stoc.getAnchor(), _imgPool(pageNo, x, y));
            nextFileHeader.write("\n\t<div class=\"tocNode\" ");
            // Only the root node takes the TOC font size. Nested nodes use 1em and so inherit the
            // size from their parent.
            if (str.equalsIgnoreCase(createUserLink)) {
                String s = I(B(dSTOC, "FontSize"));
                nextFileHeader.write("style=\"font-size:" + s + "\"");
            } else {
                nextFileHeader.write("style=\"font-size:1em;\"");
            }
            nextFileHeader.write(">");
            String souce = _filename(stoc.getObjType());
            nextFileHeader.write("<img src=\"" + souce + "\"");
            if (iCount > 0 && !_params.isSect508Html())
                nextFileHeader.write(" onclick=\"fold(" + str + ");return false;\"");
            nextFileHeader.write(" alt=\"" + displayValue + "\" />");
            nextFileHeader.write("<a href=\"" + extend + "\" target=\"content\" title=\"" + displayValue + "\">" + displayValue + "</a>");
            if (iCount > 0) {
                nextFileHeader.write("<div id=\"" + str + "\">");
                for (int i = 0; i < iCount; i++) {
                    _exportPath((TOCNode) stoc.getNode(i), nextFileHeader, str + "_"
                            + i, dSTOC);
                }
                nextFileHeader.write("</div>");
            }

            nextFileHeader.write("</div>");

        }
    }

    Map currentThread = new HashMap();

    /**
     * get the icon file name of a TOC node type, copying the icon to the export path the first time
     *
     * @param type int
     * @return String
     */
    private String _filename(int type) throws IOException {
        // Icons are cached by node type, so each type's icon is copied into the export path and
        // recorded as an output file only the first time it is seen.
        String ret = (String) currentThread.get(new Integer(type));
        if (ret == null) {
            switch (type) {
                case 33:
                    ret = "subreport13.gif";
                    break;
                case 34:
                    ret = "crosstab13.gif";
                    break;
                case 40:
                    ret = "map_13.gif";
                    break;
                case 44:
                    ret = "group13.gif";
                    break;
                case 45:
                    ret = "sectionobject13.gif";
                    break;
                case 46:
                    ret = "tabular13.gif";
                    break;
                case 47:
                    ret = "tabularcell13.gif";
                    break;
                case 128:
                    ret = "image13.gif";
                    break;
                case 257:
                    ret = "textfiled13.gif";
                    break;
                case 258:
                    ret = "label.gif";
                    break;
                case 260:
                    ret = "specialfields13.gif";
                    break;
                case 265:
                case 266:
                case 16777216:
                    ret = "label.gif";
                    break;
                case 512:
                    ret = "section13.gif";
                    break;
                case 16385:
                case 262179:
                    ret = "table13.gif";
                    break;
                case 262177:
                    ret = "reportbody13.gif";
                    break;
                case 262178:
                    ret = "detailinfo13.gif";
                    break;
                case 262181:
                    ret = "textbox13.gif";
                    break;
                // Unknown types fall back to label.gif and are logged instead of failing the
                // export.
                default:
                    ret = "label.gif";
                    if (JRLog.isTrace(2)) {
                        JRLog.error(2, 2400101, new Integer(type));
                    }
                    break;
            }
            currentThread.put(new Integer(type), ret);
            String res = "resource/images/" + ret;
            String dest = _exportPath + File.separatorChar + ret;
            HtmlUtil.I(res, dest);
            _rstFileList.add(dest);
        }
        return ret;
    }

    /**
     * Builds the TOC link as Z's result for the page, then "#", then the anchor name, so the TOC
     * frame can jump into a page file.
     */
    private String _idToStyleTable(int pageNo, int x, int y) {
        String str = Z(pageNo);

        String str1 = _imgPool(pageNo, x, y);
        str += ("#" + str1);
        return str;
    }

    private String _imgPool(int k, int i2, int i3) {
        // Example: page 2 at x 15, y 40 gives "a2_15x40".
        return "a" + k + "_" + i2 + "x" + i3;
    }

    /**
     * Export the body of one page
     *
     * @throws IOException, JRStopEngineException
     */

    void _pageNum(DSPage dsPage) throws IOException, JRStopEngineException {
        //Get page size
        ExpRect expRect = new ExpRect(getPagePrintArea(dsPage));
        // Only a negative width or height skips the page body; a zero-size area is still drawn.
        if (isInvisibleRectSize(expRect)) {
            return;
        }
        expRect.setBgColor(_commu.getHeaderInfo(0).background);
        indent();
        _params(getStyleID(dsPage), expRect, null, null, null);
        I(sortElements(dsPage.getChildren()));
        B();
        drawContainerFooter();
        Z();
    }

    protected boolean isInvisibleRectSize(ExpRect expRect) {
        if (expRect.getHeight() < 0 ||
                expRect.getWidth() < 0) {
            return true;
        }
        return false;
    }

    /**
     * Stores a drill-down page with its title, level and anchor, queued until exportDrillPages
     * runs.
     */
    class DrillDownPage {
        DSPage I;
        String Z;
        int C;
        String B;

        DrillDownPage(DSPage page, String title, int level, String anchor) {
            I = page;
            Z = title;
            C = level;
            B = anchor;
        }
    }
}
