package jet.webreport.service.builder;
import com.mirevo.util.JDLog;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import jet.JDException;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.DSReference;
import jet.datastream.JRObjectResult;
import jet.export.util.ImageEngine;
import jet.reportset.JetRptReport;
import jet.web.dhtml.DHTMLConfig;
import jet.web.dhtml.DHTMLRptSet;
import jet.web.dhtml.DHTMLRptSheet;
import jet.web.dhtml.DHTMLService;
import jet.web.dhtml.DHTMLUtil;
import jet.web.dhtml.DHTMLWebAction;
import jet.web.dhtml.Find;
import jet.webreport.UserInfo;

public class PortletExportReportBuilder {
    static boolean BLACK = false;
    public static final char DELIM = (char) 0x10;
    public static final char DELIMF = ';';
    public static final char DELIMM = ':';

    static final String[] DEFAULT_SHADOW_WIDTH =
            new String[]{"left", "right", "center", "justify"};
    static final String[] ENGLISH =
            new String[]{"middle", "text-top", "text-bottom"};
    static final String[] SEDU =
            new String[]{"default", "rect", "circle", "poly"};
    static final String[] URI_ORDER =
            new String[]{"TopLine", "LeftLine", "BottomLine", "RightLine"};
    /**
     * These arrays are looked up by position, so the order of the entries matters.
     */
    static final String[] YELLOW =
            new String[]{"none", "solid", "dashed", "dotted", "dotted", "double"};
    /**
     * Maps platform font names to the family names written into the page.
     */
    static final Hashtable abs = new Hashtable();

    static {
        abs.put("Default", "Arial");
        abs.put("Dialog", "Arial");
        abs.put("SansSerif", "Arial");
        abs.put("Serif", "'Times New Roman'");
        abs.put("Helvetica", "sansserif");
        abs.put("TimesRoman", "serif");
        abs.put("Courier", "'Courier New'");
        abs.put("DialogInput", "'Courier New'");
        abs.put("ZapfDingbats", "WingDings");
        abs.put("Verdana-Bold", "Verdana");
        abs.put("TimesNewRomanPS-BoldMT", "Times New Roman");
        abs.put("BookAntiqua-Bold", "BookAntiqua");
        abs.put("Garamond-Bold", "Garamond");
        abs.put("Arial-BoldMT", "Arial");
        abs.put("ArialMT", "Arial");
        abs.put("Arial-Black", "Arial Black");
        abs.put("Century", "Century");
    }

    private String add = null;
    private String addElement = null;
    private String after_search_action = null;
    boolean append = false;
    String beSummary = "";
    String bgRect = "";
    String blColumnName = "";

    private Hashtable black = null;
    private Map booleanValue;
    private Map buildActionList;
    private Map buildDynamicSrc;

    private int canConvertToChart = 0;
    private boolean canConvertToCrosstab = false;

    private Rectangle canConvertToRC;
    private Rectangle cellId;
    private int charAt = 96;
    private int checkCanFilterClear = 96;
    private int clear = 96;
    private int close = 100;
    private String contains = "/dhtml?";
    private int convertInchToPixel = 0;
    private String convertInchToPt = "dynamic";

    private String convertInchToUnit = null;

    private static final int convertPixelToUnit = -1;
    private boolean convertUnitToInch = false;
    private StringBuffer convertUnitToPixel;

    private int createChildren = 1;
    private int currentBlockIndex = 1;
    private int currentTimeMillis = 0;

    private boolean customeTarget = false;
    private boolean doubleValue = false;
    private boolean ds = false;
    private boolean elementAt = false;
    private boolean elements = false;
    private boolean encode = false;
    private JRObjectResult equals;
    private Vector equalsIgnoreCase = null;
    private Hashtable err;
    private Hashtable error;

    private String escape;
    private Hashtable expandItem;

    private Hashtable fid;

    private boolean fillColor;
    private int[] fillRect;
    private boolean formatP;
    private boolean formatS = false;

    private DHTMLWebAction get = null;

    static final String[] getAggInfo = new String[]{
            "col_ascending.gif",
            "col_descending.gif",
            "col_original.gif",
    };

    static final String[] getAllAvailableBLColNamesForRsd = new String[]{
            "col_active.gif",
            "col_inactive.gif"
    };
    /**
     * These static fields are reassigned by every constructor and shared by all instances.
     */
    private static DHTMLService getAlt;
    private static DHTMLConfig getAutoRefreshALLDataTime;

    private int getBackground = 0;

    ImageEngine getBlockedInstName = null;

    private String getBorderWidth;

    private boolean getBottomAttachIndex = false;

    private boolean getBottomAttachPosX = true;

    private boolean getBottomAttachPosY = false;

    /**
     * Set on each build and shared by all instances.
     */
    private static boolean getBounds = false;

    private Map getBrowserType = null;
    private Map getBytes = null;

    private Communicator getCells = null;

    private String getChildren = null;
    private boolean getClass = true;

    private static final int getColHeaderVector = 0;
    private static final int getColSpan = 1;
    private static final int getColumnIndex = 2;

    private static long getColumnName = System.currentTimeMillis();

    public PortletExportReportBuilder() {
        super();

        black = new Hashtable();
        convertUnitToPixel = new StringBuffer();
        fid = new Hashtable();

        getAlt = DHTMLService.getInstance();
        getAutoRefreshALLDataTime = getAlt.getDHTMLConfig();
        buildDynamicSrc = new Hashtable();
        getBrowserType = new Hashtable();
        getBytes = new Hashtable();
    }


    public byte[] buildReport(String reportPath, String element, String action, Map args) throws JDException {
        long startTime = 0;
        startTime = System.currentTimeMillis();

        UserInfo userInfo = args != null ? (UserInfo) args.get("UserInfo") : null;
        // The indent level is shared with BLACK. Every post-increment there is matched by a
        // pre-decrement before the closing tag, so the level returns to 0 after each page.
        canConvertToChart = 0; //set indent level to 0 for each time

        // A new image engine per build. Its resolution is set later from the sheet's engine
        // resolution.
        this.getBlockedInstName = new ImageEngine();

        this.add = reportPath;
        addElement = element;
        after_search_action = action;

        DHTMLRptSet curDHTMLRptSet = getAlt.getDHTMLRptSet(this.add, this.addElement);

        DHTMLRptSheet rptSheet = getAlt.getDHTMLRptSheet(this.add, this.addElement, this.after_search_action);

        // getCells must be assigned before getDsPage, which receives it.
        getCells = getAlt.ds.getCommunicator(this.addElement, this.after_search_action);
        DSPage pg = rptSheet.getDsPage(getCells);

        setTmplIdMap(rptSheet.getTmplIdMap());
        setBrowserType(rptSheet.getBrowserType());
        // Without args, no portlet settings are applied. A missing portlet flag counts as false,
        // and Boolean.valueOf is true only for "true", ignoring case.
        if (args != null) {
            setDynamicImgPath((String) args.get("jrd.param.getfileurl"));
            String f = ((String) args.get("jrd.param.portlet"));
            setPortlet(f == null ? false : Boolean.valueOf(f).booleanValue());
            setPortLetActionPath((String) args.get("jrd.param.actionurl"));
            bgRect = (String) args.get("jrd.param.function");
            blColumnName = (String) args.get("jrd.param.namespace");
        }


        // The user's encoding wins over the configured one. A null encoding uses the platform
        // default charset, and an unknown name becomes a JDException. The returned bytes are in
        // this encoding.
        getBorderWidth = userInfo != null ? userInfo.getEncoding() : getAutoRefreshALLDataTime.getUserEncoding(this.add);
        ByteArrayOutputStream ba = new ByteArrayOutputStream(4096);
        OutputStreamWriter ow = null;
        try {
            if(getBorderWidth != null) {
                ow = new OutputStreamWriter(ba,getBorderWidth);
            }
            else {
                ow = new OutputStreamWriter(ba);
            }
        } catch(UnsupportedEncodingException e) {
            if(JDLog.isError(3)) {
                JDLog.error(3,e);
            }
            throw new JDException(e);
        }

        PrintWriter pw = new PrintWriter(ow);
        try {

            buildActionList = rptSheet.getTmplObjMap();
            booleanValue = rptSheet.getRstObjMap();
            createChildren = rptSheet.getCurPageNum();


            charAt = userInfo != null ? userInfo.getResolution() : rptSheet.getCurResolution();
            checkCanFilterClear = rptSheet.getDefResolution();
            clear = rptSheet.getEngineRes();
            getBlockedInstName.setResolusion(clear);
            close = rptSheet.getZoom();

            currentBlockIndex = rptSheet.getIe();

            setBrowserType(rptSheet.getBrowserType());

            elementAt = rptSheet.isRsd();
            ds = rptSheet.isAdhoc();

            encode = rptSheet.isGoToDetailMode();

            this.convertInchToUnit = rptSheet.getPath();

            this.fillRect = new int[4];

            err = rptSheet.groups;
            error = rptSheet.expandItem;

            this.formatP = rptSheet.getHeightLight();
            if (this.formatP) {
                if (rptSheet.getFind().getSInfo() != null) {
                    this.formatS = rptSheet.getFind().getSInfo().isHighLightAll();
                } else {
                    this.formatS = false;
                }

                equals = rptSheet.getFind().getTargetObj();
                equalsIgnoreCase = rptSheet.getFind().getTargets();
                if (equals == null) {
                    equals = rptSheet.getMDTarget().getTargetObj();
                }
            }
            if (equalsIgnoreCase == null)
                equalsIgnoreCase = rptSheet.getMDTarget().getTargets();

            getBounds = getAutoRefreshALLDataTime.isFeatureEnabled(this.add, this.addElement, "feature_goto");

            this.elements = curDHTMLRptSet.isRsdFile();

            this.customeTarget = getAlt.getDHTMLRptSet(this.add, this.addElement).isNoFrame;
            this.doubleValue = getAlt.getDHTMLSession(this.add).popupDetailLink;

            this.contains = getAutoRefreshALLDataTime.getDHTMLServletUrl(rptSheet.getSessionId(), rptSheet.getRptSetId());


            this.escape = getAutoRefreshALLDataTime.getDHTMLSkinImagePath(this.add, this.addElement);

            this.expandItem = rptSheet.getExpandCrosstabState();

            getBottomAttachIndex = curDHTMLRptSet.isFeatureEnabled("feature_preview");
            getBottomAttachIndex = getBottomAttachIndex && !curDHTMLRptSet.isComponentVisible("preview_mode") && !elementAt;

            // Only a value of 0 or 4 makes the border grow by two units in BLACK.
            getBottomAttachPosX = (this.currentTimeMillis == 0) || (this.currentTimeMillis == 4);

            this.getBottomAttachPosY = rptSheet.isLogicPage();

            // Namespace and action path must be set on the web action before init() runs.
            this.get = rptSheet.getDhtmlWebAction();
            this.get.setNamespace(blColumnName);
            this.get.setPortletActionPath(this.getChildren);
            this.get.init();

            indent (pw, canConvertToChart);

            if (!append) {
                StringBuffer sb1 = new StringBuffer();
                // The current time in the path makes the stylesheet URL differ on every build.
                sb1.append(contains + System.currentTimeMillis() + ".css?").append(
                        "op=19&").append(
                        "isDynamic=true&").append(
                        "sessionid=" + rptSheet.getSessionId() + "&").append(
                        "rptsetid=" + rptSheet.getRptSetId() + "&").append(
                        "rptname=" + DHTMLUtil.escape(rptSheet.getRptId()));

                // The stylesheet link is written with an empty href. Its URL goes into the hidden
                // jro_csslink_hidden input below.
                pw.println("<link rel=stylesheet" + formatP("id", fid("csslink")) +
                        "href=\"\" type=\"text/css\"/>");
                pw.println("<input type=\"hidden\" id=\"jro_csslink_hidden\" name=\"jro_csslink_hidden\" value=\"" + sb1.toString() + "\">");
                pw.println("<link rel=stylesheet href=\"" + getAutoRefreshALLDataTime.getDHTMLCssPath(rptSheet.getSessionId(), rptSheet.getRptSetId()) + "user.css\" type=\"text/css\"/>");

            } else {
                pw.println("<style>");
                publishCss(rptSheet, pw);
                pw.println("</style>");
            }

            // An empty block placed far off screen at the top of the output.
            pw.println("<div id=\"jro_filterable\" class=\"td\" " + "style=\"position: absolute; top:-500px; left:-600px; z-index:100;\"></div>");
            BLACK(pg, pw);

            // The drilldown map is written only for a report-set file that is not a single rsd
            // sheet and not set to refresh all. Otherwise the variable is still defined, as null.
            if (!elements || elementAt || curDHTMLRptSet.isRefreshAll()) {
                pw.println("<script language=\"javaScript\">");
                pw.println("var allAvailableBLColNames = null;");
                pw.println("</script>");
            } else {
                getDHtmlDrilldownMap(pw);
            }

            JetRptReport report = getAlt.ds.getReport(this.addElement, this.after_search_action, null);
            // An ImportJavaScript property adds a script include only when its value is a
            // non-empty name.
            if (report != null && report.getPropertyByName("ImportJavaScript") != null) {
                String jsName = (String) report.getPropertyByName("ImportJavaScript").getObject();
                if (jsName != null && !jsName.equals("")) {
                    String jsPath = getAutoRefreshALLDataTime.getDHTMLJsPath(this.add);
                    pw.println("<script language=\"javascript\" src=\"" + jsPath + jsName + "\">");
                    pw.println("</script>");
                }
            }

            if (!elements && curDHTMLRptSet.isAutoRefreshALLData()) {
                pw.println("<script language=\"javaScript\">");
                pw.println("user_autoRefreshALLDataSet(" + curDHTMLRptSet.getAutoRefreshALLDataTime() + ");");
                pw.println("</script>");
            }

            // With browser type 3, the find counter is reset to 1 on a highlighted build and
            // otherwise counts up. The search is reset once it passes 2. For example, highlight,
            // then plain, then plain gives 1, 2, 3, and the third build resets the find.
            if (rptSheet.getBrowserType() == 3) {
                boolean heightLighted = rptSheet.getHeightLight();
                Find find = rptSheet.getFind();
                if (heightLighted)
                    find.after_search_action = 1;
                else
                    find.after_search_action++;
                if (!heightLighted && find.after_search_action > 2)
                    rptSheet.getFind().reset();

                // Highlighting is cleared after every build, so a highlight request affects only
                // the build that follows it.
                rptSheet.setHeightLight(false);
            } else {
                if (!rptSheet.getHeightLight()) {
                    rptSheet.getFind().reset();
                }
                rptSheet.setHeightLight(false);
            }
        } catch (Exception ex) {
            if (JDLog.isError(3)) {
                JDLog.error(3, ex);
            }

            throw new JDException(ex);
        } finally {
            // The browser-type map is emptied whether the build succeeds or fails.
            getBrowserType.clear();
        }
        // Closing the PrintWriter flushes the buffered characters through the OutputStreamWriter
        // into ba. It must come before any toByteArray call, or the tail of the page is lost.
        pw.close();
        // Debug switch, off by default; when set, a copy of the page is written to a fixed local
        // file.
        if (BLACK) {
            try {
                FileOutputStream fs = new FileOutputStream(new File("c:\\report.htm"));
                fs.write(ba.toByteArray());
                fs.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        long endTime = System.currentTimeMillis();
        if (JDLog.isTrace(4)) {
            JDLog.trace(4, 34920028, "" + (endTime - startTime));
            try {
                JDLog.trace(4, "[DHTML--Report--String--length]="+ new String(ba.toByteArray(), "utf-8").length());
            } catch (UnsupportedEncodingException e) {
            }
        }

        return ba.toByteArray();
    }

    /**
     * fid is not recreated by buildReport. After clear(), the next BLACK call fails at fid.clear()
     * with a NullPointerException.
     */
    void clear() {
        buildActionList = null;
        booleanValue = null;
        black = null;
        fid = null;
        getCells = null;
	}

    /**
     * Throws JDException if the page or the writer is null, before any output is written.
     */
    void BLACK(DSPage page, PrintWriter pw) throws JDException {
        if (page == null) {
            if (JDLog.isError(2))
                JDLog.error(2, 2910263);
            throw new JDException(910018);
        }
        if (pw == null) {
            if (JDLog.isError(2))
                JDLog.error(2, 2910264);
            throw new JDException(910013);
        }

        canConvertToRC = page.getPrintableArea();
        cellId = page.getPageArea();
        int left = getColumnIndex(canConvertToRC.x);
        int top = getColumnIndex(canConvertToRC.y);
        int width = getColumnIndex(canConvertToRC.width);
        int height = getColumnIndex(canConvertToRC.height);
        String bk = DHTMLService.getInstance().getReportPropertyInfo(this.add, this.addElement, this.after_search_action, "PageBackground").getValue();

        // Ids produced through fid are rebuilt for each page, so the same key can yield a fresh id
        // on every build.
        fid.clear();
        if (!elementAt && ds)
            getColumnSpan(page);


        // Writes at the current level, then deepens it for the page content.
        indent(pw, canConvertToChart++);

        if (!append) {
            // With canConvertToCrosstab set, the page sits at the origin and may overflow.
            // Otherwise it is offset to the printable area and clipped. Append mode always uses
            // relative positioning at the origin.
            if (canConvertToCrosstab) {
                pw.print("<div class=\"pageStyle\"" + formatP("id", fid("page")) + " rpt_back_ground_color=\"" + bk + "\"" + formatP("style",
                        "position:absolute;" + formatS(0, 0, width, height) + "overflow: visible;") + ">");
            } else {
                pw.print("<div class=\"pageStyle\"" + formatP("id", fid("page")) + " rpt_back_ground_color=\"" + bk + "\"" + formatP("style",
                        "position:absolute;" + formatS(left, top, width, height) + "overflow: hidden;") + ">");
            }

        } else {
         
            pw.print(
                    "<div class=\"pageStyle\"" +
                    formatP("id", fid("page")) + " rpt_back_ground_color=\"" + bk + "\"" +
                    formatP("style",
                            "position:relative;" + formatS(0, 0, width, height) + "overflow: visible;") + ">");
        }

        // getBackground counts the objects still to be written, including the current one. For a
        // page of 3 objects it takes the values 3, 2, 1. Each object is resolved through
        // getRealObject before it is written.
        for (int i = 0; i < page.size(); i++) {
            getBackground = page.size() - i;
            DEFAULT_SHADOW_WIDTH(getRealObject(page.getObject(i)), pw, 0);
        }

        getCompInfoForDHTML(pw);

        // Called three times, with 0, 1 and 2, only when getIe() returns 1.
        if (currentBlockIndex == 1) {
            getAutoRefreshALLDataTime(canConvertToRC, pw, 0);
            getAutoRefreshALLDataTime(canConvertToRC, pw, 1);
            getAutoRefreshALLDataTime(canConvertToRC, pw, 2);
        }

        indent(pw, --canConvertToChart);
        pw.print("</div>");

        //preview_page_border
        if (!elementAt) {
            if (customeTarget) {
                String styleName = getBottomAttachIndex ? "containerBorder" : "noContainerBorder";

                indent(pw, canConvertToChart++);
                // When getBottomAttachPosX is true, the border starts one unit up and left and is
                // two units larger than the page. For example, left 10 and width 100 give a border
                // at 9 with width 102. The negative z-index keeps it behind the page.
                pw.print("<div" + formatP("id", fid("page_border")) + "class=\"" + styleName + "\"" +
                        formatP("style",
                                "position:absolute; z-index:-100;" + formatS(canConvertToCrosstab ? 0 : left - 1, canConvertToCrosstab ? 0 : top - 1, (getBottomAttachPosX) ? width + 2 : width, (getBottomAttachPosX) ? height + 2 : height) + "overflow: hidden;")
                        + ">");
                indent(pw, --canConvertToChart);
                pw.print("</div>");
            } else {
                if (getBottomAttachIndex) {
                    indent(pw, canConvertToChart++);
                    pw.print("<div" + formatP("id", fid("page_border")) + "class=\"containerBorder\"" +
                            formatP("style",
                                    "position:absolute; z-index:-100;" + formatS(canConvertToCrosstab ? 0 : left - 1, canConvertToCrosstab ? 0 : top - 1, (getBottomAttachPosX) ? width + 2 : width, (getBottomAttachPosX) ? height + 2 : height) + "overflow: hidden;")
                            + ">");
                    indent(pw, --canConvertToChart);
                    pw.print("</div>");
                }
            }
        }

        indent(pw, canConvertToChart++);

        // Half the difference between the page area and the printable area, for example (850 -
        // 800) / 2 = 25 before conversion. The margin block is placed at the printable area's far
        // corner and sized by these margins.
        int left2 = getColumnIndex((cellId.width - canConvertToRC.width) / 2);
        int top2 = getColumnIndex((cellId.height - canConvertToRC.height) / 2);

        if (canConvertToCrosstab) {
            pw.print("<div" + formatP("id", fid("pagemarg"))
                    + formatP("style",
                    "position:absolute;" +
                            formatS(width, height, left2, top2)) + ">");

        } else {
            pw.print("<div" + formatP("id", fid("pagemarg"))
                    + formatP("style",
                    "position:absolute;" +
                            formatS(left + width, top + height, left2, top2)) + ">");

        }

        indent(pw, --canConvertToChart);
        pw.print("</div>");
    }

    // Follows reference objects until the referenced data object is reached.
    public static JRObjectResult getRealObject(JRObjectResult or) {
        int t = or.getObjectType();
        // Any result of type 8192 is cast to DSReference, so chains of references are followed
        // until a non-reference result is reached. A null argument, or null referenced data,
        // throws NullPointerException.
        while (t == 8192) {
            or = ((DSReference) or).getRefData();
            t = or.getObjectType();
        }
        return or;
    }
}
