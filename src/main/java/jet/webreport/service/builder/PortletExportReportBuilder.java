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
import java.awt.Color;
import jet.datastream.DSBody;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSGroupControlImg;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSOLEObj;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTableObject;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.DSTextBox;
import jet.datastream.JRVisiableResult;
import jet.report.JRObjectTemplate;
import jet.report.JetRptSectionObject;
import jet.report.tabular.JetRptTabularCell;
import jet.web.dhtml.SectionInfo;
import guitools.toolkit.Unit;
import java.util.List;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableRow;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.util.Propertiable;
import java.util.Enumeration;
import jet.controls.JetObject;
import jet.datastream.DSGroup;
import jet.datastream.DSTemplatible;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import guitools.PainterConstants;
import jet.controls.JetProperty;
import jet.controls.JetUnitNumber;
import jet.datastream.DSParameterField;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdLabelField;
import jet.report.JetRptField;
import java.awt.Dimension;
import java.awt.Image;
import jet.datastream.render.RenderCheckBox;
import jet.datastream.render.RenderRadioButton;
import jet.datastream.render.RenderRank;
import jet.datastream.render.RenderText;
import jet.datastream.render.RenderTextArea;
import jet.datastream.render.RenderTextField;
import jet.export.util.ImageInfo;
import jet.report.mode.JetRptMode;
import jet.util.ImageLoader;
import jet.datastream.render.RenderBarCode;
import jet.datastream.render.RenderButton;
import jet.datastream.render.RenderImage;
import jet.datastream.render.RenderImageButton;
import jet.datastream.render.Render;
import jet.datastream.render.RenderDropDownList;
import jet.datastream.render.RenderList;
import jet.report.mode.common.RptRenderer;
import jet.datastream.CTGridInfo;
import jet.report.JetRptCTHdTextField;
import jet.report.JetRptObject;
import jet.reportLogic.objectLogic.CrosstabLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.report.JetLink;
import jet.report.JetRptFooterPanel;
import jet.report.JetRptHeaderPanel;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPicture;
import jet.report.JetRptSectionFooter;
import jet.report.JetRptSectionHeader;
import jet.web.dhtml.RptToolkit;
import com.mirevo.util.loader.DynamicClassManager;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import jet.datastream.DSArea;
import jet.thinviewer.JReportArea;
import jet.thinviewer.JReportChartPlatform;
import jet.thinviewer.JReportField;
import jet.thinviewer.JReportMap;
import jet.udo.HtmlGeneratable;
import jet.udo.JRObjectRender;
import jet.udos.JHyperLinkRslt;
import java.awt.Point;
import jet.JResource;
import jet.datastream.DSColumn;
import jet.util.Containable;
import jet.web.dhtml.URLEncoder;
import com.mirevo.awt.JFont;
import java.awt.Font;
import java.util.Locale;
import jet.datastream.DSTemplate;
import jet.report.paragraph.build.JetRptParaTextSegment;
import jet.util.FontSets;
import java.io.IOException;
import jet.datastream.DSContainable;
import jet.datastream.DSForm;
import jet.export.util.ImageEncoder;
import jet.report.JetRptDBField;
import jet.report.JetRptForm;
import jet.report.JetRptSectionPageFooter;
import jet.report.JetRptSectionPageHeader;
import jet.report.chart.JetRptChartPlatform;
import jet.report.table.JetRptNewTable;
import jet.web.dhtml.DHTMLConstant;
import jet.web.dhtml.DToolkit;
import jet.webreport.service.DSResultKit;
import jet.webreport.util.Tools;
import com.mirevo.web.util.StringUtil;
import jet.report.JetRptCrosstab;
import jet.rptservice.api.exception.JRScheduleException;
import jet.webreport.UserInfo;

/**
 * Writes report objects as nested, absolutely positioned divs. Indent level, z-index, borders and
 * resolution live in instance fields, so calls on one instance must not interleave.
 *
 * Export to HTML report builder.
 *
 * HTML 报表构建器，将 DataStream 输出成 HTML 文本。
 *
 * Description: Builds the report html based on the meta-data.
 *
 * Writes HTML fragments for report objects, charts and maps to a PrintWriter. canConvertToChart is
 * the indent depth: it is raised for each opened tag and lowered for each closed one, so every
 * method must leave it where it found it.
 *
 * The common report viewer builder for portal.
 *
 * <p>Title: Html Portlet Exporter</p>
 * <p>Description: Exports the contents of a DataStream into HTML.</p>
 *
 * Writes the HTML for report fields in a portlet export. Links go through the portlet action path
 * with jrd.param.linktype and dsid: 0 for a field resolution, 1 for a linked report, 2 for a
 * detail report and 4 for a drill.
 */
public class PortletExportReportBuilder {
    /////////////////////////////////////////////////////////////////////////
    // Constants
    /////////////////////////////////////////////////////////////////////////

    // When set, the style rules are also dumped to a file
    static boolean debug = false;
    public static final char DELIM = (char) 0x10;
    public static final char DELIMF = ';';
    public static final char DELIMM = ':';

    static final String[] TEXT_ALIGNS =
            new String[]{"left", "right", "center", "justify"};
    // The vertical-align values
    static final String[] VERTICAL_ALIGNS = { "middle", "text-top", "text-bottom" };
	// HTML area shape names, indexed by the map area's shape type
	static final String[] AREA_SHAPES = {"default", "rect", "circle", "poly"};
    static final String[] BORDER_LINES =
            new String[]{"TopLine", "LeftLine", "BottomLine", "RightLine"};

	/**
	 * Indexed by a line-style number; 0 means no border. Indices 3 and 4 both map to dotted.
	 */
	static final String[] LINE_STYLES = { "none", "solid", "dashed", "dotted", "dotted", "double" };
    /**
     * Maps platform font names to the family names written into the page.
     */
    // Cache for font name
    static final Hashtable FONT_FAMILIES = new Hashtable();

    static {
        FONT_FAMILIES.put("Default", "Arial");
        FONT_FAMILIES.put("Dialog", "Arial");
        FONT_FAMILIES.put("SansSerif", "Arial");
        FONT_FAMILIES.put("Serif", "'Times New Roman'");
        FONT_FAMILIES.put("Helvetica", "sansserif");
        FONT_FAMILIES.put("TimesRoman", "serif");
        FONT_FAMILIES.put("Courier", "'Courier New'");
        FONT_FAMILIES.put("DialogInput", "'Courier New'");
        FONT_FAMILIES.put("ZapfDingbats", "WingDings");
        FONT_FAMILIES.put("Verdana-Bold", "Verdana");
        FONT_FAMILIES.put("TimesNewRomanPS-BoldMT", "Times New Roman");
        FONT_FAMILIES.put("BookAntiqua-Bold", "BookAntiqua");
        FONT_FAMILIES.put("Garamond-Bold", "Garamond");
        FONT_FAMILIES.put("Arial-BoldMT", "Arial");
        FONT_FAMILIES.put("ArialMT", "Arial");
        FONT_FAMILIES.put("Arial-Black", "Arial Black");
        FONT_FAMILIES.put("Century", "Century");
    }

    private String sessionId = null;
    private String curRptSetId = null;
    private String curRptName = null;
    boolean appendMode = false;
    String fileUrl = "";
    String portletFunction = "";
    String namespace = "";

    /////////////////////////////////////////////////////////////////////////
    // Variables
    /////////////////////////////////////////////////////////////////////////

    // key: font name
    // value: browser-recognizable font name
    private Hashtable fontNameCache = null;
    private Map rstObjMap;
    private Map tmplObjMap;
    /**
     * These fields are per-export state. The builders read and change canConvertToChart, so one
     * instance must not build two outputs at once.
     */
    private Map buildDynamicSrc;
    /**
     * This is the current indentation depth passed to indent. The builders increment it after
     * opening a wrapper and decrement it before closing it.
     */
    private int canConvertToChart = 0;
    private boolean pageAtOrigin = false;

    private Rectangle canConvertToRC;
    private Rectangle pageArea;
    // resolution used while writing a field
	/**
	 * Resolution given to curCommunicator while a chart is rendered; the value in engineResolution is set back
	 * afterwards.
	 */
    private int curResolution = 96;
    /**
     * Image sizes are multiplied by defResolution over engineResolution. Equal values, such as the
     * default 96 and 96, leave sizes unchanged.
     */
    private int defResolution = 96;
    /**
     * The scale denominator, used to adjust the image size
     */
    private int engineResolution = 96;

    /**
     * Divided by 100 to give a whole border factor, never less than 1; the default gives 1.
     */
    private int zoom = 100;
    private String servletUrl = "/dhtml?";
    private int convertInchToPixel = 0;
    private String convertInchToPt = "dynamic";

    private String sheetPath = null;

    private static final int convertPixelToUnit = -1;
    private boolean convertUnitToInch = false;
    private StringBuffer linkStyles;

    private int curPageNum = 1;
    private int currentBlockIndex = 1;
	// style type of check boxes and radio buttons
    private int browserType = 0;

    private boolean noFrame = false;
    private boolean popupDetailLink = false;
    /**
     * The flag indicates if this build is for designing the report
     */
    private boolean adhoc = false;

    /**
     * When true, invisible templates are skipped and the getStyles call for paragraphs is not
     * made.
     */
    private boolean rsd = false;
    /**
     * The flag indicates if skin images are used
     */
    private boolean rsdFile = false;
    private boolean goToDetailMode = false;
	// the focused result
    private JRObjectResult focusedResult;
	// the marked results
    private Vector markedResults = null;
    /**
     * Per-subreport cache of section layout, kept between passes.
     */
    private Hashtable groups;
    /**
     * Expand overrides keyed by section id, holding "true"/"false" strings.
     */
    private Hashtable expandStates;

    private String skinImagePath;
    private Hashtable crosstabExpandState;

    private Hashtable formFields;

    private boolean writingForms;
    private int[] borderSizes;
	// whether the focused result is highlighted
    private boolean highlightFocused;
	// whether the marked results are highlighted
    private boolean highlightMarked = false;

    private DHTMLWebAction webAction = null;

    static final String[] SORT_IMAGES = new String[]{
            "col_ascending.gif",
            "col_descending.gif",
            "col_original.gif",
    };

    static final String[] FILTER_IMAGES = new String[]{
            "col_active.gif",
            "col_inactive.gif"
    };
    /**
     * These static fields are reassigned by every constructor and shared by all instances.
     */
    private static DHTMLService service;
    private static DHTMLConfig config;
    /**
     * z-index for the next element written. It is reset by each child loop.
     */
    private int zIndex = 0; 

    ImageEngine imageEngine = null;

    private String encoding;

    private boolean previewBorder = false;

    // when false, borders are taken from the size of inline content
    /**
     * While this is true, the width and height methods do not subtract borders.
     */
    private boolean widthIncludesBorder = true;

    private boolean logicPage = false;

    /**
     * Set on each build and shared by all instances.
     */
    private static boolean gotoEnabled = false;

    private Map getBrowserType = null;
    private Map getBytes = null;

    /** The communicator object */
    private Communicator curCommunicator = null;

    private String getChildren = null;
    private boolean functionLinks = true;

	// 交叉表单元格类型（CTGridInfo.type）：1 为列表头，2 为行表头
    private static final int getColHeaderVector = 0;
    private static final int COL_HEADER = 1;
    private static final int ROW_HEADER = 2;

    private static long lastLogTime = System.currentTimeMillis();

	private String reportPath = null;

	private String rptSetId = null;

	private String rptName = null;

	private static final int COL_SPAN = 1;

	/**
	 * portlet value
	 */
	boolean portlet = false;

	/**
	 * portlet image path
	 */
	String dynamicImgPath = "";

	/**
	 * export link function name
	 */
	String linkFunction = "";

	/**
	 * prefix of the drill script function
	 */
	String drillPrefix = "";

	/**
	 * template id map
	 */
	private Map tmplIdMap = null;

	/**
	 * indicate whether using dataset or not
	 */
	private boolean useDataSet = false;

	/**
	 * when set, only plain elements are written instead of links
	 */
	private boolean inElement = false;

	/**
	 * indicate whether export report or not in Element mode
	 */
	private boolean elementsMode = false;

	private static DHTMLService dhtmlService = null;

	private boolean formatEnabled;

	private Map valueMap;

	private Rectangle bounds;

	private Communicator communicator = null;

	private boolean scriptLinks = true;

	private static final String RENDER_TYPE_PROPERTY = "renderType";

	/**
	 * rect values of the resized DHTML object
	 */
	private int[] rectValues;

    private Map businessLogicCache = null;
    private Map drillColumnsCache = null;

	private String portletActionPath = null;

    public PortletExportReportBuilder() {
        super();

        fontNameCache = new Hashtable();
        linkStyles = new StringBuffer();
        formFields = new Hashtable();

        service = DHTMLService.getInstance();
        config = service.getDHTMLConfig();
        buildDynamicSrc = new Hashtable();
        getBrowserType = new Hashtable();
        getBytes = new Hashtable();
    }


    public byte[] buildReport(String reportPath, String element, String action, Map args) throws JDException {
        long startTime = 0;
        startTime = System.currentTimeMillis();

        UserInfo userInfo = args != null ? (UserInfo) args.get("UserInfo") : null;
        // The indent level is shared with writePage. Every post-increment there is matched by a
        // pre-decrement before the closing tag, so the level returns to 0 after each page.
        canConvertToChart = 0; //set indent level to 0 for each time

        // A new image engine per build. Its resolution is set later from the sheet's engine
        // resolution.
        this.imageEngine = new ImageEngine();

        this.sessionId = reportPath;
        curRptSetId = element;
        curRptName = action;
        this.reportPath = reportPath;
        this.rptSetId = element;
        this.rptName = action;
        dhtmlService = service;
        businessLogicCache = new Hashtable();
        drillColumnsCache = new Hashtable();

        DHTMLRptSet curDHTMLRptSet = service.getDHTMLRptSet(this.sessionId, this.curRptSetId);

        DHTMLRptSheet rptSheet = service.getDHTMLRptSheet(this.sessionId, this.curRptSetId, this.curRptName);

        // curCommunicator must be assigned before getDsPage, which receives it.
        curCommunicator = service.ds.getCommunicator(this.curRptSetId, this.curRptName);
        DSPage pg = rptSheet.getDsPage(curCommunicator);

        setTmplIdMap(rptSheet.getTmplIdMap());
        setBrowserType(rptSheet.getBrowserType());
        // Without args, no portlet settings are applied. A missing portlet flag counts as false,
        // and Boolean.valueOf is true only for "true", ignoring case.
        if (args != null) {
            setDynamicImgPath((String) args.get("jrd.param.getfileurl"));
            String f = ((String) args.get("jrd.param.portlet"));
            setPortlet(f == null ? false : Boolean.valueOf(f).booleanValue());
            setPortLetActionPath((String) args.get("jrd.param.actionurl"));
            portletFunction = (String) args.get("jrd.param.function");
            namespace = (String) args.get("jrd.param.namespace");
        }


        // The user's encoding wins over the configured one. A null encoding uses the platform
        // default charset, and an unknown name becomes a JDException. The returned bytes are in
        // this encoding.
        encoding = userInfo != null ? userInfo.getEncoding() : config.getUserEncoding(this.sessionId);
        ByteArrayOutputStream ba = new ByteArrayOutputStream(4096);
        OutputStreamWriter ow = null;
        try {
            if(encoding != null) {
                ow = new OutputStreamWriter(ba,encoding);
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

            tmplObjMap = rptSheet.getTmplObjMap();
            rstObjMap = rptSheet.getRstObjMap();
            curPageNum = rptSheet.getCurPageNum();


            curResolution = userInfo != null ? userInfo.getResolution() : rptSheet.getCurResolution();
            defResolution = rptSheet.getDefResolution();
            engineResolution = rptSheet.getEngineRes();
            imageEngine.setResolusion(engineResolution);
            zoom = rptSheet.getZoom();

            currentBlockIndex = rptSheet.getIe();

            setBrowserType(rptSheet.getBrowserType());

            rsd = rptSheet.isRsd();
            adhoc = rptSheet.isAdhoc();

            goToDetailMode = rptSheet.isGoToDetailMode();

            this.sheetPath = rptSheet.getPath();

            this.borderSizes = new int[4];

            groups = rptSheet.groups;
            expandStates = rptSheet.expandItem;

            this.highlightFocused = rptSheet.getHeightLight();
            if (this.highlightFocused) {
                if (rptSheet.getFind().getSInfo() != null) {
                    this.highlightMarked = rptSheet.getFind().getSInfo().isHighLightAll();
                } else {
                    this.highlightMarked = false;
                }

                focusedResult = rptSheet.getFind().getTargetObj();
                markedResults = rptSheet.getFind().getTargets();
                if (focusedResult == null) {
                    focusedResult = rptSheet.getMDTarget().getTargetObj();
                }
            }
            if (markedResults == null)
                markedResults = rptSheet.getMDTarget().getTargets();

            gotoEnabled = config.isFeatureEnabled(this.sessionId, this.curRptSetId, "feature_goto");

            this.rsdFile = curDHTMLRptSet.isRsdFile();

            this.noFrame = service.getDHTMLRptSet(this.sessionId, this.curRptSetId).isNoFrame;
            this.popupDetailLink = service.getDHTMLSession(this.sessionId).popupDetailLink;

            this.servletUrl = config.getDHTMLServletUrl(rptSheet.getSessionId(), rptSheet.getRptSetId());


            this.skinImagePath = config.getDHTMLSkinImagePath(this.sessionId, this.curRptSetId);

            this.crosstabExpandState = rptSheet.getExpandCrosstabState();

            previewBorder = curDHTMLRptSet.isFeatureEnabled("feature_preview");
            previewBorder = previewBorder && !curDHTMLRptSet.isComponentVisible("preview_mode") && !rsd;

            // Only a value of 0 or 4 makes the border grow by two units in writePage.
            widthIncludesBorder = (this.browserType == 0) || (this.browserType == 4);

            this.logicPage = rptSheet.isLogicPage();

            // Namespace and action path must be set on the web action before init() runs.
            this.webAction = rptSheet.getDhtmlWebAction();
            this.webAction.setNamespace(namespace);
            this.webAction.setPortletActionPath(this.getPortLetActionPath());
            this.webAction.init();

            indent (pw, canConvertToChart);

            if (!appendMode) {
                StringBuffer sb1 = new StringBuffer();
                // The current time in the path makes the stylesheet URL differ on every build.
                sb1.append(servletUrl + System.currentTimeMillis() + ".css?").append(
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
                pw.println("<link rel=stylesheet href=\"" + config.getDHTMLCssPath(rptSheet.getSessionId(), rptSheet.getRptSetId()) + "user.css\" type=\"text/css\"/>");

            } else {
                pw.println("<style>");
                publishCss(rptSheet, pw);
                pw.println("</style>");
            }

            // An empty block placed far off screen at the top of the output.
            pw.println("<div id=\"jro_filterable\" class=\"td\" " + "style=\"position: absolute; top:-500px; left:-600px; z-index:100;\"></div>");
            writePage(pg, pw);

            // The drilldown map is written only for a report-set file that is not a single rsd
            // sheet and not set to refresh all. Otherwise the variable is still defined, as null.
            if (!rsdFile || rsd || curDHTMLRptSet.isRefreshAll()) {
                pw.println("<script language=\"javaScript\">");
                pw.println("var allAvailableBLColNames = null;");
                pw.println("</script>");
            } else {
                writeDrilldownColumns(pw);
            }

            JetRptReport report = service.ds.getReport(this.curRptSetId, this.curRptName, null);
            // An ImportJavaScript property adds a script include only when its value is a
            // non-empty name.
            if (report != null && report.getPropertyByName("ImportJavaScript") != null) {
                String jsName = (String) report.getPropertyByName("ImportJavaScript").getObject();
                if (jsName != null && !jsName.equals("")) {
                    String jsPath = config.getDHTMLJsPath(this.sessionId);
                    pw.println("<script language=\"javascript\" src=\"" + jsPath + jsName + "\">");
                    pw.println("</script>");
                }
            }

            if (!rsdFile && curDHTMLRptSet.isAutoRefreshALLData()) {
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
        if (debug) {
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
     * formFields is not recreated by buildReport. After clear(), the next writePage call fails at formFields.clear()
     * with a NullPointerException.
     */
    void clear() {
        tmplObjMap = null;
        rstObjMap = null;
        fontNameCache = null;
        formFields = null;
        curCommunicator = null;
	}

    /**
     * Throws JDException if the page or the writer is null, before any output is written.
     */
    void writePage(DSPage page, PrintWriter pw) throws JDException {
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
        pageArea = page.getPageArea();
        int left = getColumnIndex(canConvertToRC.x);
        int top = getColumnIndex(canConvertToRC.y);
        int width = getColumnIndex(canConvertToRC.width);
        int height = getColumnIndex(canConvertToRC.height);
        String bk = DHTMLService.getInstance().getReportPropertyInfo(this.sessionId, this.curRptSetId, this.curRptName, "PageBackground").getValue();

        // Ids produced through fid are rebuilt for each page, so the same key can yield a fresh id
        // on every build.
        formFields.clear();
        if (!rsd && adhoc)
            groupFormFields(page);


        // Writes at the current level, then deepens it for the page content.
        indent(pw, canConvertToChart++);

        if (!appendMode) {
            // With pageAtOrigin set, the page sits at the origin and may overflow.
            // Otherwise it is offset to the printable area and clipped. Append mode always uses
            // relative positioning at the origin.
            if (pageAtOrigin) {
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

        // zIndex counts the objects still to be written, including the current one. For a
        // page of 3 objects it takes the values 3, 2, 1. Each object is resolved through
        // getRealObject before it is written.
        for (int i = 0; i < page.size(); i++) {
            zIndex = page.size() - i;
            writeObject(getRealObject(page.getObject(i)), pw, 0);
        }

        writeForms(pw);

        // Called three times, with 0, 1 and 2, only when getIe() returns 1.
        if (currentBlockIndex == 1) {
            getAutoRefreshALLDataTime(canConvertToRC, pw, 0);
            getAutoRefreshALLDataTime(canConvertToRC, pw, 1);
            getAutoRefreshALLDataTime(canConvertToRC, pw, 2);
        }

        indent(pw, --canConvertToChart);
        pw.print("</div>");

        //preview_page_border
        if (!rsd) {
            if (noFrame) {
                String styleName = previewBorder ? "containerBorder" : "noContainerBorder";

                indent(pw, canConvertToChart++);
                // When widthIncludesBorder is true, the border starts one unit up and left and is
                // two units larger than the page. For example, left 10 and width 100 give a border
                // at 9 with width 102. The negative z-index keeps it behind the page.
                pw.print("<div" + formatP("id", fid("page_border")) + "class=\"" + styleName + "\"" +
                        formatP("style",
                                "position:absolute; z-index:-100;" + formatS(pageAtOrigin ? 0 : left - 1, pageAtOrigin ? 0 : top - 1, (widthIncludesBorder) ? width + 2 : width, (widthIncludesBorder) ? height + 2 : height) + "overflow: hidden;")
                        + ">");
                indent(pw, --canConvertToChart);
                pw.print("</div>");
            } else {
                if (previewBorder) {
                    indent(pw, canConvertToChart++);
                    pw.print("<div" + formatP("id", fid("page_border")) + "class=\"containerBorder\"" +
                            formatP("style",
                                    "position:absolute; z-index:-100;" + formatS(pageAtOrigin ? 0 : left - 1, pageAtOrigin ? 0 : top - 1, (widthIncludesBorder) ? width + 2 : width, (widthIncludesBorder) ? height + 2 : height) + "overflow: hidden;")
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
        int left2 = getColumnIndex((pageArea.width - canConvertToRC.width) / 2);
        int top2 = getColumnIndex((pageArea.height - canConvertToRC.height) / 2);

        if (pageAtOrigin) {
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

// writes one report object according to its type
private void writeObject( JRObjectResult object, PrintWriter writer, int startYPos )
			throws JDException
{
	// An invisible object writes nothing, and none of its children are written either.
	boolean invisible = object.getTemplate().getInvisible(object);
	if (invisible) {
		return;
	}
	int type = object.getObjectType ( ) ;
	if ( object instanceof DSBody )
		writeBody ( (DSBody) object, writer, ((DSBody)object).getStartYPos());
	else if ( object instanceof DSTabular )
		writeTabular( (DSTabular) object, writer, startYPos );
	else if ( object instanceof DSTableObject)
		writeTableObject( (DSTableObject) object, writer, startYPos );
	else if ( object instanceof DSCrossTab )
		writeCrossTab( (DSCrossTab) object, writer, startYPos );
	else if (object instanceof DSParagraph)
		writeParagraph((DSParagraph)object, writer, startYPos);
	else if (object instanceof DSParagraphText)
		writeParagraphText((DSParagraphText)object, writer, startYPos);
	else if ( object instanceof DSSection)
		writeSection((DSSection)object, writer, 0);
	else if ( object instanceof DSTextBox)
		writeTextBox((DSTextBox) object, writer, 0);
	else if ( object instanceof DSGroupControlImg ){
		// Group control images are written only while logicPage is true, and it starts
		// out false.
		if(logicPage)
			writeGroupControlImg((DSGroupControlImg)object, writer, 0);
	}else if (type == 16385)
		writeContainer((DSContainer)object, writer, 0, 0, ((DSContainer)object).getY());
	else if ((type & 0x40) == 64 ){
		// The branch for bit 0x40 only writes type 71. Every other type with that bit writes
		// nothing and never reaches the later checks; the same holds for bit 0x80 with anything
		// but 128.
		if ( type == 71 )
			writeChart( (DSChartPlatform)object, writer, startYPos );
	}else if ( (type & 0x80) == 128){
		if ( type == 128 )
			writePicture ( (DSPicture)object, writer, startYPos );
	}else if ( (type & 0x100) == 256){
			writeField( (DSField ) object, writer );
	}else if ( type == 4096 )
		writeUdo( (JRVisiableResult)object, writer, startYPos );
	else if ( object instanceof DSOLEObj)
			writeOleObject( (DSOLEObj) object, writer, startYPos );
	else if ( type == 23 )
		writeBox( (DSShape) object, writer );
	else if ( (type & 0x10) == 16 )
		writeShape( (DSShape) object, writer );
	else if (object instanceof DSContainer){
		// Codes 33, 37, 45 and 40 have none of the 0x10, 0x40, 0x80 or 0x100 bits, so they reach
		// this switch. A new container code that sets one of those bits would be caught by an
		// earlier branch.
		switch ( type ){
		case 33 :
		case 37 :		//	sub report
		case 45:
			writeSubReport( (DSSubReport) object, writer, startYPos);
			break;
		case 262183:
			writeMultiValueContainer( (DSMultiValueContainer)object, writer, startYPos);
			break;
		case 40 :
			if (JDLog.isAd())
				JDLog.print("##DHTML write map:obj=" + object);
			writeMap( (DSMap)object, writer, startYPos);
			break;
		default:
			break;
		}
	}
}

void writeGroupControlImg(DSGroupControlImg gr, PrintWriter writer, int startXPos) throws JDException
{
	StringBuffer bfs = new StringBuffer();
	int x = getColumnIndex(getX(gr, startXPos));
	int y = getColumnIndex(getY(gr, startXPos));
	int width = getColumnIndex(getWidth(gr, startXPos));
	int height = getColumnIndex(getHeight(gr, startXPos));
	String instName = gr.getTemplate().getInstName();
	String  alt = (String)gr.getPropertyByName("Alt").getObject();
	String  title = (String)gr.getPropertyByName("Title").getObject();
	Hashtable sProps = gr.getProperties();
	String expandImg = skinImagePath + "expanded_nt.gif";
	String collapseImg = skinImagePath + "collapsed_nt.gif";
	boolean expand = true;
	String sec = getDsid((DSSection)gr.getParent());
	if (rsd == false){
		// walk up to the enclosing section
		DSContainer body = (DSContainer)gr.getParent();
		// This walk stops at the first ancestor whose template is a section object. If none
		// exists, body ends up null and no SectionInfo is used.
		while (body != null && !(body.getTemplate() instanceof JetRptSectionObject))
			body = (DSContainer)body.getParent();
		SectionInfo si = null;
		if (body != null && body.getTemplate() instanceof JetRptSectionObject){
			// The groups table maps a section container to an array whose element 1 is a Hashtable of
			// SectionInfo keyed by section name.
			Object[] os = (Object[])groups.get(body);
			Hashtable iSection = null;
			if (os != null)
				iSection = (Hashtable)os[1];
			if (iSection != null && sec != null){
				si = (SectionInfo)iSection.get(sec);
			}
		}
		// A value stored in the expandStates table under the section name overrides the SectionInfo
		// state. Only "true", in any case, expands; any other stored string collapses. With no
		// entry at all, the group stays expanded.
		if (sec != null){
			if (expandStates != null && expandStates.get(sec) != null){
				boolean status = ((String)expandStates.get(sec)).equalsIgnoreCase("true");
				expand = status;
			}else{
				if (si != null)
					expand = si.isExpand();
			}
		}else{
			if (expandStates != null && sec != null && expandStates.get(sec) != null)
				expand = ((String)expandStates.get(sec)).equalsIgnoreCase("true");
		}
	}else{
		// When rsd is set, only the expandStates table is consulted and SectionInfo is ignored.
		if (sec != null){
			if (expandStates != null && expandStates.get(sec) != null)
					expand = ((String)expandStates.get(sec)).equalsIgnoreCase("true");
		}
	}
	String handlers[] = {
			"onclick",
			"onfocus",
			"onblur",
			"ondblclick",
			"onmousedown",
			"onmouseup",
			"onmouseover",
			"onmousemove",
			"onmouseout",
			"onkeypress",
			"onkeydown",
			"onkeyup",
			"onchange"
	};

	// Every increment of the depth on an opening tag is matched by a decrement before the closing
	// tag. An unbalanced pair shifts the indentation of everything written afterwards.
	indent( bfs, canConvertToChart++ );
		String extra = " z-index:" + zIndex + "; ";
		bfs.append( "<div " + dsidAttribute(gr) +
			formatP( "objtype", "groupcontrolImg" ) +
			formatP("componentType", String.valueOf(gr.getObjectType())) +
				formatP("class", getCssClass(gr)) +
				formatP( "id", instName) +
			" style=\"position: absolute;" ).append(extra).append("margin: 0px; overflow: hidden; padding: 0px; " +
				"border-width:0px;").append(extra).append("left:" ).append(x).append( "px; top:" ).append(y)
			.append( "px; width: ").append(width).append( "px; height: " ).append(height).append( "px;\">" );

		indent( bfs, canConvertToChart );
			bfs.append("<img style=\"position: absolute; cursor: pointer; top:0px; left:0px; width:").append(width)
			 .append("px; height:").append(height).append("px;\"")
			 .append( " src=\"" + (expand ? expandImg : collapseImg) + "\"" );
		// The alt and title attributes are left out when their value is empty.
		if (!alt.equals("")){
			bfs.append(" alt=\"").append(alt).append("\"");
		}
		if (!title.equals("")){
			bfs.append(" title=\"").append(title).append("\"");
		}
		bfs.append(" expandImg=\"").append(expandImg).append("\"");
		bfs.append(" collapseImg=\"").append(collapseImg).append("\"");
		// Handlers are emitted from last to first, so onchange comes out before onclick. Every
		// handler name must be present in the properties, since its value is dereferenced without
		// a check.
		for (int i = handlers.length; --i >= 0; )
				{
						String val = sProps.get(handlers[i]).toString();
						if (notEmpty(val))
								bfs.append(" ").append(handlers[i]).append("=\"").append(val).append("\" ");
				}
		bfs.append( ">" );
	indent( bfs, --canConvertToChart );
		bfs.append( "</div>" );
	writer.print ( bfs.toString() );
}


private void writeContainer( DSContainer object, PrintWriter writer, int startXPos, int startYPos, int depth )
		throws JDException
{
	switch ( object.getObjectType() )
	{
	case 16385 :
		writeTable ( (DSTable) object, writer );
		break;
	default :
		writeBackground ( object, writer, startXPos, startYPos, depth );
		break;
	}
}


void writeTable ( DSTable object, PrintWriter writer )
		throws JDException
{
	Rectangle rc = writeTableBackground ( object, writer );
	Vector children = object.getChildren();

	// Without children, only the optional border is written for the table.
	if ( children != null )
		writeColumns( children, writer, rc, 0 );

	// The border is written after the children, so it comes later in the markup than the cell
	// content.
	if ( rc != null && object != null && object.getTemplate().getShowBorder ( object ) )
	{
		StringBuffer sbf = new StringBuffer( 256 );
		indent( sbf, canConvertToChart);
		appendRect( sbf, rc, Color.black, null);
		writer.print ( sbf );
	}
}

void writeBody(DSBody object, PrintWriter writer, int startYPos)
		throws JDException
{
	// Both null checks throw before any markup is written, so the output never holds a half-open
	// div.
	if ( object == null )
	{
		if(JDLog.isError(2)) JDLog.error( 2, 
				2910238 );
		throw new JDException ( 910035 );
	}

	if (writer == null )
	{
		if(JDLog.isError(2)) JDLog.error( 2, 
			2910239 );
		throw new JDException ( 910005 );
	}

	int childYPos = object.getStartYPos();


	int x = getColumnIndex(getX(object, startYPos));
	int y = getColumnIndex(getY(object, startYPos));
	int width = getColumnIndex(getWidth(object, startYPos));
	int height = getColumnIndex(getHeight(object, startYPos));

	String instName=object.getTemplate().getInstName();
	String cssClass = "";
	String style = style(object);
	if (!notEmpty(cssClass))
			cssClass = getCssClass(object);
	indent( writer, canConvertToChart++ );
		writer.print ( "<div" +
			formatP ( "class", cssClass) +
			formatP("id", fid(instName)) +
			formatP( "objtype", "dsbody" ) +
			formatP("componentType", String.valueOf(object.getObjectType())) +
			dsidAttribute(object) +			
			formatP("style", style + formatS(x, y, width, height)) +
			">" );

	Vector children = object.getChildren();

	for ( int i = 0, size = children.size ( ); i < size; i++ )
	{
		// Children get descending z-index values, so earlier children stack on top: three children
		// get 3, 2 and 1. It is set again before each dispatch because nested containers overwrite
		// the field.
		zIndex = children.size() - i;
		writeObject ( getRealObject ( (JRObjectResult) children.elementAt( i ) ),
			writer, childYPos );
	}
	indent( writer, --canConvertToChart );
		writer.print ( "</div>" );
}

void writeTabular(DSTabular object, PrintWriter writer, int startYPos)
		throws JDException
{
	if ( object == null )
	{
		if(JDLog.isError(2)) JDLog.error( 2, 
			2910244 );
		throw new JDException ( 910024 );
	}

	if (writer == null )
	{
		if(JDLog.isError(2)) JDLog.error( 2, 
			2910245 );
		throw new JDException ( 910033 );
	}

	String instName=object.getTemplate().getInstName();
	String objType="tabular";
	String dsid = getDsid(object);
	int x = getColumnIndex(getX(object, startYPos));
	int y = getColumnIndex(getY(object, startYPos));
	int width = getColumnIndex(getWidth(object, startYPos));
	int height = getColumnIndex(getHeight(object, startYPos));
	StringBuffer sb = new StringBuffer(512);
	String cssClass = "";
	String style = style(object);
	if (!notEmpty(cssClass))
			cssClass = getCssClass(object);
	indent( sb, canConvertToChart++ );
	String extra = " z-index:" + zIndex + "; ";
	sb.append("<div " ).append( "inst_name" ).append (" = \"").append( instName ).append("\" class=\"").append(cssClass).append("\"" )
			.append( formatP("componentType", String.valueOf(object.getObjectType())) )
			.append( "objtype=\"" ).append(objType).append("\" dsid=\"").append(dsid).append("\"").append(
				formatP ("style", style + extra + formatS(x, y, width, height)));
	if (adhoc && !rsd){
		sb.append(" RSZ=\"TRUE\" RSZX=\"TRUE\" RSZY=\"TRUE\" RSZB=\"TRUE\"");
		sb.append(" level=\"").append(fid("componentDiv")).append("\"");
		// Only objects whose template position is 2 are marked movable.
		if (((JRObjectTemplate)object.getTemplate()).position.intValue() == 2){
			sb.append(" CANMOVE=\"TRUE\"");
		}
	}
	sb.append(">");
	writer.print( sb.toString() );
	Vector cells = object.getChildren();
	DSTabularCell cell = null;
	for (int i = 0; i < cells.size(); i++){
		cell = (DSTabularCell) getRealObject ( (JRObjectResult) cells.elementAt(i));
		// Cells are positioned relative to the tabular's own start y, not the caller's.
		writeTabularCell( cell, writer, object.getStartYPos() );
	}
	indent( writer, --canConvertToChart );
		writer.print( "</div>" );
	// The border div is drawn one pixel outside the tabular and behind it at z-index -101. A
	// 100x50 tabular at (10,20) gets a border at (9,19) of 102x52 when widthIncludesBorder is set.
	if (this.previewBorder){
		indent( writer, canConvertToChart++ );
		writer.print( "<div class=\"containerBorder\"" + formatP("style", "position:absolute; z-index:-101; " +
			"border-top-width:1px; border-bottom-width:1px; border-left-width:1px; border-right-width:1px;" +
			formatS(x - 1, y - 1, this.widthIncludesBorder ? (width+2) : width, this.widthIncludesBorder ? (height+2) : height) + "overflow: hidden;") + ">");
		indent( writer, --canConvertToChart );
			writer.print( "</div>" );
		}
}

void writeTabularCell(DSTabularCell object, PrintWriter writer, int startYPos)
		throws JDException
{
	if (JDLog.isAd()) JDLog.print("write tabular cell: " + object);
	String objType="tabularcell";
	String dsid = getDsid(object);
	int x = getColumnIndex(getX(object, startYPos));
	int y = getColumnIndex(getY(object, startYPos));
	int width = getColumnIndex(getWidth(object, startYPos));
	int height = getColumnIndex(getHeight(object, startYPos));
	StringBuffer sb = new StringBuffer(512);

	String cssClass = getCssClass(object);
	String instName=object.getTemplate().getInstName();

	int colIndex = object.getColumnIndex();
	int rowIndex = object.getRowIndex();
	int colSpan = object.getColumnSpan();
	int rowSpan = object.getRowSpan();

	String style = style(object);
	// A cell div always sits at z-index 0; only its children take the descending values.
	String extra = " z-index:" + 0 + "; ";
	indent( sb, canConvertToChart++ );
	sb.append("<div  class=\"").append(cssClass).append("\"" ).append( "inst_name" ).append ("=\"").append( instName ).append("\"" )
		.append(" objtype=\"" ).append(objType).append("\"")
		.append( formatP( "componentType", String.valueOf(object.getObjectType()) ) )
		.append( "dsid=\"" ).append(dsid).append("\"")
		.append(formatP("style", style + extra + formatS(x, y, width, height)));
	if (adhoc && !rsd){
		// The tag reads CO=[5,col,row,colSpan,rowSpan]; a cell at column 2, row 0 with no spanning
		// gives CO=[5,2,0,1,1].
		String coTag = " CO=[" + 5 + "," ;
		JetRptTabularCell cell = (JetRptTabularCell) object.getTemplate();
		coTag += colIndex + "," + rowIndex + "," + colSpan + "," + rowSpan + "]";
		sb.append(" cellid=\"").append(cell.cellId).append("\" ");
		sb.append(coTag).append(" RSZ=\"TRUE\"");
	}
	sb.append(">");
	writer.print ( sb.toString() );
	Vector children = object.getChildren();
	for ( int i = 0, size = children.size ( ); i < size; i++ )
	{
		this.zIndex = children.size() - i;
		writeObject ( getRealObject ( (JRObjectResult) children.elementAt( i ) ),
			writer, object.getStartYPos());
	}
	indent( writer, --canConvertToChart );
		writer.print( "</div>" );
	// Cell borders cover only the right and bottom edges and grow by one pixel, so neighbouring
	// cells share a single line instead of doubling it.
	if (this.previewBorder){
		indent( writer, canConvertToChart++ );
		writer.print( "<div class=\"containerBorder\"" + formatP("style", "position:absolute; z-index:-100; " +
			"border-top-width:0px; border-bottom-width:1px; border-left-width:0px; border-right-width:1px;" +
			formatS(x, y, this.widthIncludesBorder ? (width+1) : width, this.widthIncludesBorder ? (height+1) : height) + "overflow: hidden;") + ">");
		indent( writer, --canConvertToChart );
			writer.print( "</div>" );
		}
}

// cuts the text off at the first tag
private String cutAtTag(String text){
	// Returns only the text before the first '<': "a<b>c" gives "a". Text without '<' comes back
	// unchanged.
	if (text.indexOf("<") != -1){
		return text.substring(0, text.indexOf("<"));
	}else{
		return text;
	}
}

   /**
	 * Writes the HTML for a table object: a positioned div holding a table of its cells
	 * and the cells' children.
	 */
	void writeTableObject(DSTableObject tableObj, PrintWriter out, int yoffset) throws JDException {
		// Both arguments are required. An error is logged when that level is enabled, and then the
		// call fails.
		if (tableObj == null) {
			if (JDLog.isError(2))
				JDLog.error(2, 2910246);
			throw new JDException(910028);
		}

		if (out == null) {
            if (JDLog.isError(2))
                JDLog.error(2, 2910255);
			throw new JDException(910025);
		}

		StringBuffer html = new StringBuffer(512);

		int leftpx = getColumnIndex(getX(tableObj, yoffset));
		int toppx = getColumnIndex(getY(tableObj, yoffset));
		int width = getColumnIndex(tableObj.getWidth());
		int height = getColumnIndex(tableObj.getHeight());

		String col_span = getDsid(tableObj);
		String objtype = "tableobject";

		String table_query_name = tableObj.getTemplate().getInstName();
		String table_class = "";

		String table_style = style(tableObj);

		if (!notEmpty(table_class)) {
			table_class = getCssClass(tableObj);
		}

		// canConvertToChart is the indent depth. Every opening tag increments it and every closing
		// tag decrements it, so opens and closes must stay paired or later output is mis-indented.
		indent(html, canConvertToChart++);
		table_style = table_style + " z-index:"+zIndex+"; ";

		html.append("<div ").append("inst_name").append(" = \"").append(table_query_name).append("\" ");
		html.append(" dsid=\"").append(col_span).append("\" ");
		html.append("class=\"").append(table_class).append("\"");
		html.append(" objtype=\"").append(objtype).append("\"");
		html.append(formatP("componentType", String.valueOf(tableObj.getObjectType())));
		html.append(formatP("style", "overflow:visible; " + table_style + formatS(leftpx, toppx, -1, -1)));
		// Layout attributes are emitted only when adhoc is set and rsd is not.
		if (adhoc && !rsd) {
			html.append("RSZ=\"TRUE\" RSZX=\"TRUE\" RSZY=\"TRUE\" RSZB=\"TRUE\"");
			html.append(formatP("level", fid("componentDiv")));
			JRObjectTemplate tmpl = (JRObjectTemplate)tableObj.getTemplate();
			// Only a position value of 2 marks the object as movable.
			if (tmpl.position.intValue() == 2) {
				html.append(" CANMOVE=\"TRUE\"");
			}
			html.append(getConvertAttribute(tableObj,tableObj.getTemplate().getInstName()));
			html.append(" isHorizontal=\"" + tableObj.isHorizontal() +"\" ");
		}

		String styleName;
		Propertiable styleFileProperty = tableObj.getPropertyByName("StyleFile");
		Propertiable styleNameProperty = tableObj.getPropertyByName("StyleList");
		// StyleFile takes precedence over StyleName. When neither is set, the name is empty.
		if (styleFileProperty != null) {
			styleName = (String)styleFileProperty.getObject();
		} else {
			styleNameProperty = tableObj.getPropertyByName("StyleName");
			styleName = styleNameProperty == null ? "" : (String)styleNameProperty.getObject();
		}
		html.append(" styleName=" + cutAtTag(styleName) + " ");

		html.append(">");

		if (tableObj.getTotalBlockNum() > -1) {
			int bodyRows = 0;
		}

		// Each border property must be present and hold a Number, or this throws.
		int top_border = getColumnIndex(((Number)tableObj.getPropertyByName("border-top-width").getObject()).intValue());
		int left_border = getColumnIndex(((Number)tableObj.getPropertyByName("border-left-width").getObject()).intValue());
		int bottom_border = getColumnIndex(((Number)tableObj.getPropertyByName("border-bottom-width").getObject()).intValue());
		int right_border = getColumnIndex(((Number)tableObj.getPropertyByName("border-right-width").getObject()).intValue());

		List rowList = tableObj.getCells();
		if (rowList.size() > 0) {
			indent(html, canConvertToChart++);
			// The inner table is the object's size minus its borders. For example, width 100 with
			// left and right borders of 1 gives 98px.
			html.append("<table cellpadding=0 cellspacing=0 style=\"top:0px; left:0px; width:").append(width-left_border-right_border).append("px; height:");
			html.append(height-top_border-bottom_border).append("px;\">");

			for(int row = 0; row < rowList.size(); row++) {

				List elemenList = (List)rowList.get(row);

				// Vertical tables skip rows whose table row is hidden.
				if (elemenList.size() > 0 && !tableObj.isHorizontal()) {
					DSTableRow tableRow = (DSTableRow)((DSTableCell)elemenList.get(0)).getParent();
					if (tableRow.getTemplate().getInvisible(tableRow)) {
						// This skip happens before the row's indent increment and "<tr>", so the
						// depth stays balanced.
						continue;
					}
				}

				indent(html, canConvertToChart++);
				html.append("<tr>");

				for (int col = 0; col < elemenList.size(); col++) {
					// Skip cells whose parent table row is hidden.
					DSTableCell tableCell = (DSTableCell)elemenList.get(col);
					DSTableRow tableRow = (DSTableRow)tableCell.getParent();
					// This skip happens before the cell's indent increment, so no matching closes
					// are emitted for it.
					if (tableRow.getTemplate().getInvisible(tableRow))
						continue;

					int cellWidth = getColumnIndex(tableCell.getWidth());
					int cellHeight = getColumnIndex(tableCell.getHeight());
					int row_span = tableCell.getRowSpan();
					int col_span1 = tableCell.getColSpan();
					// Horizontal tables are laid out transposed, so the template's row and column
					// spans swap.
					if (tableObj.isHorizontal()) {
						row_span = tableCell.getColSpan();
						col_span1 = tableCell.getRowSpan();
					}
					String cell_style = getCssClass(tableCell);

					Vector children = tableCell.getChildren();
					indent(html, canConvertToChart++);
					html.append("<td").append(dsidAttribute(tableCell)).append(formatP("componentType", String.valueOf(tableCell.getObjectType())));
					if (row_span > 1) {
						html.append(" rowspan=\"").append(row_span).append("\"");
					}

					if (col_span1 > 1) {
						html.append(" colspan=\"").append(col_span1).append("\"");
					}

					if (adhoc && !rsd) {
						JetRptTableCell tmpl = (JetRptTableCell)tableCell.getTemplate();

						// The first CO value depends on the parent: 1 header, 2 group header, 3
						// group footer, 4 detail or anything else. It is followed by the x index,
						// y index and child count.
						int colRange = 4;
						String colName = "", colHeaderName = null;
						if (tmpl.getParent() instanceof JetRptTableHeader) {
							colRange = 1;
							colName = ((JetRptTableHeader)tmpl.getParent()).getInstName();
						} else if (tmpl.getParent() instanceof JetRptTableGroupHeader) {
							colRange = 2;
							colName = ((JetRptTableGroupHeader)tmpl.getParent()).getInstName();
							colHeaderName = ((JetRptTableGroup)((JetRptTableGroupHeader)tmpl.getParent()).getParent()).groupBy.get();

							html.append(" isVGH=\"" + "" + "\" ");
						} else if (tmpl.getParent() instanceof JetRptTableGroupFooter) {
							colRange = 3;
							colName = tmpl.getInstName();
						} else if (tmpl.getParent() instanceof JetRptTableDetail) {
							colRange = 4;
							colName = tmpl.getInstName();
						}

						html.append(" CO=[").append(colRange).append(",").append(tmpl.getXIndex()).append(",").append(tmpl.getYIndex());
						html.append(",").append(children.size());
						html.append("]");
						html.append(" RSZ=\"TRUE\"");
						html.append(" DD=\"TRUE\"");
						// Only group header cells carry a colname, taken from the group's groupBy.
						if(colHeaderName != null)
							html.append(" ").append("colname").append("=\"").append(colHeaderName).append("\"");
						html.append(" ").append("panel_inst_name").append("=\"").append(colName).append("\"");
					}

					html.append(" ").append("inst_name").append("=\"").append(tableCell.getTemplate().getInstName()).append("\"");
					String style = style(tableCell);
					String bg_color = "";

					boolean parentInvisive = tableCell.getTemplate().getInvisible(tableCell);

					Propertiable prop = tableCell.getPropertyByName("Background");

					// Cells without a colour background, or hidden cells, take the row's background.
					if ((prop == null || (prop.getObject() instanceof Color)) && !parentInvisive) {
					} else {
						Propertiable bproperty = tableRow.getPropertyByName("Background");
						// The row must have a Background property. A non-Color value renders as
						// transparent.
						if (bproperty.getObject() instanceof Color) {
							Color bcolor = (Color)bproperty.getObject();
							bg_color = bg_color + " background-color: #" + toHex(bcolor) + ";";
						} else {
							bg_color = bg_color + " background-color: Transparent;";
						}
					}

					html.append(formatP("class", cell_style));
					html.append("style=\"position:static;");
					html.append(style);
					html.append(bg_color);
					html.append("\">");

					indent(html, canConvertToChart++);

					// These reuse the table's border variables for the cell's own borders. The
					// cell sizes below subtract them the same way.
					top_border = getColumnIndex(((Number)tableCell.getPropertyByName("border-top-width").getObject()).intValue());
					left_border = getColumnIndex(((Number)tableCell.getPropertyByName("border-left-width").getObject()).intValue());
					bottom_border = getColumnIndex(((Number)tableCell.getPropertyByName("border-bottom-width").getObject()).intValue());
					right_border = getColumnIndex(((Number)tableCell.getPropertyByName("border-right-width").getObject()).intValue());

					html.append("<div style=\"position:relative;");
					html.append(" width:" + (cellWidth - left_border - right_border)).append("px;height:" + (cellHeight - top_border - bottom_border) + "px; \"");
					html.append(" >");

					indent(html, canConvertToChart++);
					html.append("<div style=\"position:absolute; overflow:hidden; width:"+ (cellWidth - left_border - right_border));
					html.append("px; height:" + (cellHeight - top_border - bottom_border) + "px;");
					html.append("\">");

					// Flush the buffered markup before writing children, because children write
					// straight to out and would otherwise land ahead of this cell's opening tags.
					out.write(html.toString());

					// Hidden cells still emit their td and wrapper divs but no content.
					if (!parentInvisive) {
						for (int col1 = 0; col1 < children.size(); col1++) {
							JRObjectResult child = (JRObjectResult)children.elementAt(col1);
							// Earlier children get a higher z-index value than later ones: with 3
							// children the values are 3, 2, 1.
							zIndex = children.size()-col1;
							if (child instanceof DSField) {
								// Field positions are shifted by the cell's left and top borders.
								writeField((DSField)child, out, ((DSField)child).getX() - Unit.convertPixelToUnit(left_border, curResolution), ((DSField)child).getY() - Unit.convertPixelToUnit(top_border, curResolution), 2);
							} else {
								writeObject(child, out, 0);
							}
						}
					}
					// The old buffer was already written out, so closing tags start in a fresh
					// buffer.
					html = new StringBuffer(512);
					indent(html,--canConvertToChart);
					html.append("</div>");
					indent(html,--canConvertToChart);
					html.append("</div>");
					indent(html,--canConvertToChart);
					html.append("</td>");
				}
				indent(html, --canConvertToChart);
				html.append("</tr>");
			}

			indent(html, --canConvertToChart);
			html.append("</table>");
		}

		indent(html, --canConvertToChart);
		html.append("</div>");
		// This prints the closing tags still held in the buffer.
		out.print(html.toString());
	}

    /**
     * Writes a subreport as an absolutely positioned div. When sections are present, it shows or
     * hides them by group expand state and shifts later sections to close the gaps.
     */
    void writeSubReport(DSSubReport report, PrintWriter out, int txtBlock)
            throws JDException
    {
        if (report == null)
        {
            if (JDLog.isError(2))
                JDLog.error(2, 2910256);
            throw new JDException(910022);
        }
        if (out == null)
        {
            if (JDLog.isError(2))
                JDLog.error(2, 2910257);
            throw new JDException(910012);
        }
        Vector vshape = new Vector();
        Vector sections = new Vector();
        Vector vheader = new Vector();
        boolean isOpaque = report.getTemplate().getInvisible(report);
        boolean reset = false;
        String tag1 = "div";
        String objType = "subreport";

        // An invisible subreport writes nothing and returns before the indent depth is raised, so
        // depth stays balanced.
        if (isOpaque)
            return;
        int colIndex = report.getStartYPos();
        StringBuffer bstr = new StringBuffer(512);
        // canConvertToChart is the indentation depth. It is raised for each opened tag and lowered
        // before the matching closing tag.
        indent(bstr, canConvertToChart++);
        String style = style(report);
        // zIndex is the z-index the caller's child loop set for this element.
        style = style + " z-index:" + zIndex + "; ";
        DSTemplatible dstemp = report.getTemplate();
        bstr.append((new StringBuilder()).append("<").append(tag1).append(
                " ").append(dsidAttribute(report)).append(
                formatP("objtype", objType)).append(
                formatP("componentType", String.valueOf(report
                        .getObjectType()))).append(
                formatP("class", getCssClass(report))).append(
                formatP("inst_name", report.getTemplate().getInstName()))
                .append("style=\"position:absolute").append("; left:").append(
                        getColumnIndex(getX(report, txtBlock))).append("px; top:")
                .append(getColumnIndex(getY(report, txtBlock))).append("px; width: " + getColumnIndex(getWidth(report, txtBlock))).append(
                        "px; height: " + getColumnIndex(getHeight(report, txtBlock)) + "px;")
                .toString());
        bstr.append(style);
        bstr.append("\"");
        // Move and resize attributes are added only when adhoc is set and rsd is not.
        if (adhoc && !rsd)
        {
            bstr.append(formatP("level", fid("componentDiv")));
            // CANMOVE is emitted only when the template position value is 2.
            if (((JRObjectTemplate) report.getTemplate()).position.intValue() == 2)
                bstr.append(" CANMOVE=\"TRUE\"");
            bstr.append(" RSZ=\"TRUE\" RSZX=\"TRUE\" RSZY=\"TRUE\" RSZB=\"TRUE\"");
            String nodeId = null;
            if (report.getTemplate() instanceof JetRptSectionObject)
            {
                nodeId = getConvertAttribute(report, report.getTemplate()
                        .getInstName());
                bstr
                        .append(" isHorizontal=\"")
                        .append(
                                ((JetRptSectionObject) report.getTemplate()).horizontal
                                        .getValue()).append("\" ");
            }
            if (nodeId != null)
                bstr.append(nodeId);
        }        
        if(dstemp instanceof JetRptSectionObject)
        {
        	String styleName = "";
        	Propertiable prop = dstemp.getPropertyByName("StyleFile");
        	dstemp.getPropertyByName("StyleList");
        	// StyleFile takes precedence over StyleName. With neither present, the name is empty.
        	if(prop != null)
        		styleName = (String)prop.getObject();
        	else
        	{
        		prop = dstemp.getPropertyByName("StyleName");
        		if(prop == null)
        			styleName = "";
        		else
        			styleName = (String)prop.getObject();
        	}

    		bstr.append(" styleName=" + cutAtTag(styleName) + " ");
        }
        bstr.append(">");
        boolean horizontal = false;
        if (dstemp instanceof JetRptSectionObject)
        {
            int currentBlock = report.getTotalBlockNum();
            JetRptSectionObject so = (JetRptSectionObject) dstemp;
            horizontal = so.horizontal.get();
            // A block count above -1 marks a blocked subreport. The block index comes from a
            // detail or group panel, and is 0 for any other object.
            if (currentBlock > -1)
            {
                String instName = report.getBlockedInstName();
                JetObject jet = so.nameToObject(instName);
                int blockedIndex = 0;
                if (jet instanceof JetRptDetailPanel)
                	blockedIndex = ((JetRptDetailPanel) jet).currentBlockIndex.get();
                else  if (jet instanceof JetRptGroupPanel)
                	blockedIndex = ((JetRptGroupPanel) jet).currentBlockIndex.get();
                bstr.append(buildBlockInputs(instName, currentBlock, blockedIndex));
            }
        }

        // The opening tag is printed before the children so their markup nests inside it.
        out.print(bstr.toString());
        Vector enumChildren = report.getChildren();
        for (int i = 0; i < enumChildren.size(); i++)
        {
            JRObjectResult obj1 = getRealObject((JRObjectResult) enumChildren
                    .elementAt(i));
            // Bit 0x200 marks a section result, so any type with that bit set is collected. For
            // example, 515 (0x203), 518 (0x206) and 519 (0x207) all pass this test.
            if ((obj1.getObjectType() & 0x200) == 512)
                sections.addElement(obj1);
        }
        // The section layout runs only when sections exist and logicPage is set.
        // Otherwise children are written in order with falling z-index.
        if (sections.size() > 0 && logicPage)
        {
            int level = 0;
            Hashtable ghashtable = new Hashtable();
            Hashtable main = new Hashtable();
            boolean shrink2 = true;
            boolean show = true;
            boolean nShow = true;
            boolean expand = true;
            int lastNius = -1;
            int needToHiddenSect = 0;
            int topExcludeSpace = 0;
            DSGroup top = null;
            // groups holds, per subreport, an Object[2]: child index to SectionInfo, and dsid to
            // SectionInfo. With no entry, reset makes this pass build the nodes. Otherwise the
            // stored nodes are updated in place, which requires the same children at the same
            // indices.
            Hashtable htable1 = groups.get(report) != null ? 
            		(Hashtable) ((Object[]) groups.get(report))[0] : null;
            Hashtable htable2 = groups.get(report) != null ? 
            		(Hashtable) ((Object[]) groups.get(report))[1] : null;
            if (htable1 == null)
            {
                reset = true;
                htable1 = new Hashtable();
                htable2 = new Hashtable();
            }
            for (int i = 0; i < enumChildren.size(); i++)
            {

                JRObjectResult obj1 = getRealObject((JRObjectResult) enumChildren
                        .elementAt(i));
                int type2 = obj1.getObjectType();
                boolean invisible = obj1.getTemplate().getInvisible(obj1);
                boolean repeatingFlag = false;
                if (obj1 instanceof DSGroup)
                    top = (DSGroup) obj1;
                if ((type2 & 0x200) == 512)
                {
                    String id = getDsid(obj1);
                    level = ((DSSection) obj1).groupLevel;
                    int zx = level;
                    // A detail reads the expand state stored one level below its groupLevel. A
                    // detail with groupLevel 2 reads main["1"].
                    if (type2 == 519)
                        zx--;
                    // Footers never replace the group mapped to their key; headers and details do.
                    if (top != null && type2 != 518)
                        ghashtable.put(String.valueOf(zx), top);
                    if (type2 == 515)
                    {
                        // Expand priority on a cached pass: a null id always expands, then an
                        // entry in expandStates by id ("true" in any case), then the cached node.
                        if (!reset && htable1 != null)
                        {
                            if (id == null)
                                expand = true;
                            else if (expandStates.get(id) != null)
                                expand = ((String) expandStates.get(id))
                                        .equalsIgnoreCase("true");
                            else
                                expand = ((SectionInfo) htable1.get(Integer
                                        .toString(i))).isExpand();
                        }
                        else
                        {
                            // On the first pass, expand starts true and, unless rsd is set,
                            // is read from the nearest group result's isExpandData or else from
                            // the template group panel.
                            expand = true;
                            if (!rsd)
                            {
                                JetRptGroupHeaderPanel gh = (JetRptGroupHeaderPanel) obj1
                                        .getTemplate();
                                JetRptGroupPanel gt = (JetRptGroupPanel) gh
                                        .getParent();
                                if (top != null)
                                    expand = ((Boolean) top.getPropertyByName(
                                            "isExpandData").getObject())
                                            .booleanValue();
                                else
                                    expand = ((Boolean) gt.getPropertyByName(
                                            "isExpandData").getObject())
                                            .booleanValue();
                            }
                        }
                        // main stores expand state as "true"/"false" strings per group key, which
                        // are parsed back with Boolean.valueOf.
                        main.put(String.valueOf(zx), String.valueOf(expand));

                    }
                    else if (type2 == 519)
                    {
                        // A tiled detail section is shown regardless of its group's expand state.
                        Propertiable prop = obj1
                                .getPropertyByName("TileDetailSection");
                        if (prop != null)
                            repeatingFlag = ((Boolean) prop.getObject())
                                    .booleanValue();
                        if (!repeatingFlag)
                        {
                            if (main.get(String.valueOf(zx)) != null)
                                show = Boolean.valueOf(
                                        (String) main.get(String.valueOf(zx)))
                                        .booleanValue();
                            else
                                show = true;
                        }
                        else
                            show = true;
                    }
                    else if (type2 == 518)
                    {
                        shrink2 = true;
                        if (!rsd)
                        {
                            JetRptGroupFooterPanel gh = (JetRptGroupFooterPanel) obj1
                                    .getTemplate();
                            JetRptGroupPanel gt = (JetRptGroupPanel) gh
                                    .getParent();
                            if (ghashtable.get(String.valueOf(zx)) != null)
                                shrink2 = !((Boolean) ((DSGroup) ghashtable
                                        .get(String.valueOf(zx)))
                                        .getPropertyByName("ShrinkFooter")
                                        .getObject()).booleanValue();
                            else
                                shrink2 = ((Boolean) gt.getPropertyByName(
                                        "ShrinkFooter").getObject())
                                        .booleanValue();
                        }
                        boolean hd;
                        if (main.get(String.valueOf(zx)) != null)
                            hd = Boolean.valueOf(
                                    (String) main.get(String.valueOf(zx)))
                                    .booleanValue();
                        else
                            hd = true;
                        // A footer stays visible if its group is expanded or shrink2 is true. With
                        // no entry in main it is treated as expanded.
                        show = hd || shrink2;
                    }
                    else
                    {
                        show = true;
                        lastNius = -1;
                    }
                    // Only headers, details and footers recompute nShow. Other section types carry
                    // over the value left by the previous section.
                    if (type2 == 515 || type2 == 519 || type2 == 518)
                    {
                        if (main.size() > 1)
                        {
                            // hidden as soon as an outer group level is collapsed
                            nShow = true;
                            // Keys are always String.valueOf of an int, so parseInt cannot fail.
                            // Any collapsed entry at a lower level than zx hides this section.
                            // With main {"0"="true","1"="false"}, a section with zx 2 gets nShow
                            // false, while one with zx 1 keeps nShow true.
                            Enumeration l = main.keys();
                            do
                            {
                                if (!l.hasMoreElements())
                                    break;
                                String s = (String) l.nextElement();
                                if (!s.equals(String.valueOf(zx))
                                        && Integer.parseInt(s) < zx
                                        && !Boolean.valueOf(
                                                (String) main.get(s))
                                                .booleanValue())
                                {
                                    nShow = false;
                                    break;
                                }
                            } while (true);
                        }
                        else
                        {
                            lastNius = -1;
                            nShow = true;
                        }
                        // A header is hidden only by an outer collapse, never by its own expand
                        // flag. A tiled detail ignores outer collapse entirely.
                        if (type2 == 515)
                            show = nShow;
                        else if (type2 == 519 && repeatingFlag)
                            nShow = true;
                    }
                    SectionInfo node;
                    if (reset)
                    {
                        node = new SectionInfo();
                        node.setDsid(id);
                        node.setIndex(i);
                        node.setGroupIndex(zx);
                        node.setParentIndex(lastNius);
                        node.setGroupLevel(level);
                        node.setType(type2);
                        node.setVisible(invisible);
                        node.setExpand(expand);
                        node.setExpandWithHeader(shrink2);
                        node.setTileDetailSection(repeatingFlag);
                        node.setCurY(getY((JRVisiableResult) obj1, 0));
                        node.setCurX(getX((JRVisiableResult) obj1, 0));
                        node.setY(getY((JRVisiableResult) obj1, 0));
                        node.setX(getX((JRVisiableResult) obj1, 0));
                        node.setGroup(ghashtable.get(String.valueOf(zx)) == null ? null
                                : (DSGroup) ghashtable.get(String.valueOf(zx)));
                        node.setSubrpt(report);
                        node.setHorizontal(horizontal);
                        node.setShow(show && nShow);
                        node.setShowParent(nShow);
                        htable1.put(String.valueOf(i), node);
                        Object aobj[] = new Object[2];
                        aobj[0] = htable1;
                        aobj[1] = htable2;
                        groups.put(report, aobj);
                    }
                    else
                    {
                        // On a cached pass only visibility and expand state change; positions and
                        // other fields keep their first-pass values.
                        node = (SectionInfo) htable1.get(Integer.toString(i));
                        node.setShow(show && nShow);
                        node.setExpand(expand);
                        node.setShowParent(nShow);
                    }
                    if (htable1 != null)
                    {
                        show = node.isShow();
                        int sh = 0;
                        // The size that is hidden is measured along the layout axis: width when
                        // horizontal, height otherwise.
                        if(horizontal)
                        	sh =((DSSection)obj1).getWidth();
                        else
                        	sh =((DSSection)obj1).getHeight();
                        // Hidden details and footers add their size to a running total. Every
                        // later section is then pulled up, or left in horizontal layout, by all
                        // the space freed before it.
                        if (!show && !invisible)
                        {
                            if (type2 == 519)
                                needToHiddenSect += sh;
                            if (type2 == 518)
                                needToHiddenSect += sh;
                        }
                        // A header hidden by an outer collapse is counted here, because the branch
                        // above counts only details and footers.
                        if (!nShow && !invisible)
                        {
                            if (type2 == 515)
                                topExcludeSpace += sh;
                            if (type2 == 519 && show)
                                topExcludeSpace += sh;
                            if (type2 == 518 && show)
                                topExcludeSpace += sh;
                        }
                        if (type2 == 515 || type2 == 518 || type2 == 519)
                            if (horizontal)
                            {
                                node.setCurX(getX((JRVisiableResult) obj1,
                                        0) - needToHiddenSect - topExcludeSpace);
                                node.setCurY(getY((JRVisiableResult) obj1,
                                        0));
                            }
                            else
                            {
                                node.setCurX(getX((JRVisiableResult) obj1,
                                        0));
                                // The current position is the original one minus both totals. For
                                // example, a hidden 40px detail and a hidden 20px footer before a
                                // section at y 200 give curY 140.
                                node.setCurY(getY((JRVisiableResult) obj1,
                                        0) - needToHiddenSect - topExcludeSpace);
                            }
                    }
                }
                // Invisible children are still handed to writeObject with the subreport's
                // start y.
                if (invisible)
                    writeObject(obj1, out, colIndex);
                else if (type2 == 515 || type2 == 518 || type2 == 519)
                {
                    SectionInfo info = (SectionInfo) htable1.get(String
                            .valueOf(i));
                    // htable2 is filled in child order, so a shape can only find a section that
                    // precedes it among the children.
                    htable2.put(info.getDsid(), info);
                    writeSection((DSSection) obj1, out, 0, info);
                }
                else if (type2 == 22 || type2 == 23)
                {
                    show = true;
                    String params[] = new String[4];
                    if (((DSShape) obj1).getTopAttachIndex() >= 0)
                        params[0] = ((SectionInfo) htable1.get(String
                                .valueOf(((DSShape) obj1).getTopAttachIndex())))
                                .getDsid();
                    else
                        params[0] = null;
                    params[2] = "0";
                    vshape.addElement(obj1);
                    if (params[0] != null && htable2.get(params[0]) != null)
                    {
                        nShow = ((SectionInfo) htable2.get(params[0]))
                                .isShowParent();
                        // A shape attached to a header follows only the outer visibility, matching
                        // how headers are shown.
                        if (((SectionInfo) htable2.get(params[0])).getType() != 515)
                            show = ((SectionInfo) htable2.get(params[0]))
                                    .isShow()
                                    && nShow;
                        else
                            show = nShow;
                        params[1] = show ? "" : "hidden";
                        // The offsets are the distance the attached section moved. With getY 200
                        // and curY 140, params[3] is "60".
                        params[2] = String
                                .valueOf(((SectionInfo) htable2.get(params[0]))
                                        .getX()
                                        - ((SectionInfo) htable2.get(params[0]))
                                                .getCurX());
                        params[3] = String
                                .valueOf(((SectionInfo) htable2.get(params[0]))
                                        .getY()
                                        - ((SectionInfo) htable2.get(params[0]))
                                                .getCurY());
                        vheader.add(params);
                    }
                    else
                    {
                        // A shape with no known attached section gets an empty id and no offset.
                        params[0] = "";
                        params[1] = "";
                        params[2] = "0";
                        params[3] = "0";
                        vheader.add(params);
                    }
                }
                else
                    writeObject(obj1, out, colIndex);
            }

        }
        else
        {
            for (int i = 0; i < enumChildren.size(); i++)
            {
                JRObjectResult obj1 = getRealObject((JRObjectResult) enumChildren
                        .elementAt(i));
                obj1.getTemplate().getInvisible(obj1);
                // The first child gets the highest z-index. With 3 children the values are 3, 2
                // and 1.
                int children = enumChildren.size() - i;
                zIndex = children;
                writeObject(obj1, out, colIndex);
            }

        }
        // vshape and vheader are filled in pairs, so index i matches in both. Shapes are written
        // in reverse order, each with z-index 1.
        for (int i = vshape.size() - 1; i >= 0; i--)
        {
            zIndex = 1;
            writeShape((DSShape) vshape.elementAt(i), out, (String[]) vheader
                    .elementAt(i));
        }

        StringBuffer buffer = new StringBuffer(128);
        indent(buffer, --canConvertToChart);
        buffer.append((new StringBuilder()).append("</").append(tag1).append(
                ">").toString());
        // The border div sits 1px up and left. When widthIncludesBorder is set, it is also 2px
        // wider and taller so a 1px border fits on both sides. For example, x 10 and width 100
        // give left 9 and width 102.
        if (previewBorder && report.getTemplate() instanceof JetRptSectionObject)
        {
            indent(buffer, canConvertToChart++);
            buffer
                    .append("<div class=\"containerBorder\""
                            + formatP(
                                    "style",
                                    (new StringBuilder())
                                            .append(
                                                    "position:absolute; z-index:-100; border-top-width:1px; border-bottom-width:1px; border-left-width:1px; border-right-width:1px;")
                                            .append(
                                                    formatS(
                                                            getColumnIndex(getX(
                                                                    report,
                                                                    txtBlock)) - 1,
                                                            getColumnIndex(getY(
                                                                    report,
                                                                    txtBlock)) - 1,
                                                            widthIncludesBorder ? getColumnIndex(getWidth(
                                                                    report,
                                                                    txtBlock)) + 2
                                                                    : getColumnIndex(getWidth(
                                                                            report,
                                                                            txtBlock)),
                                                            widthIncludesBorder ? getColumnIndex(getHeight(
                                                                    report,
                                                                    txtBlock)) + 2
                                                                    : getColumnIndex(getHeight(
                                                                            report,
                                                                            txtBlock)))).append(
                                            "overflow: hidden;").toString())
                            + ">");
            // This restores the depth raised above, keeping later output at the same indentation.
            indent(buffer, --canConvertToChart);
            buffer.append("</div>");
        }
        out.print(buffer.toString());
    }

    /**
     * Writes a paragraph as an absolutely positioned div and then writes its children inside it.
     */
    void writeParagraph(DSParagraph report, PrintWriter out, int txtBlock)
            throws JDException
    {
        if (report == null)
        {
            if (JDLog.isError(2))
                JDLog.error(2, 2910248);
            throw new JDException(910030);
        }
        if (out == null)
        {
            if (JDLog.isError(2))
                JDLog.error(2, 2910258);
            throw new JDException(910020);
        }
        StringBuffer sb = new StringBuffer(512);
        getDsid(report);
        String tag = "div";
        String objType = "paragraph";
        int x = getColumnIndex(getX(report, txtBlock));
        int y = getColumnIndex(getY(report, txtBlock));
        int w = getColumnIndex(getWidth(report, txtBlock));
        int h = getColumnIndex(getHeight(report, txtBlock));
        String style = style(report);
        String className = "";
        if (!notEmpty(className))
            className = getCssClass(report);

        indent(sb, canConvertToChart++);
        // A paragraph with no children is pushed behind its siblings with z-index -1.
        if (report.getChildren().size() == 0)
            style = style + " z-index:-1; ";
        else
            style = style + " z-index:" + zIndex + "; ";
        sb.append((new StringBuilder()).append("<").append(tag)
                .append(" class=\"").append(className).append("\"").append(" id=\"")
                .append(fid(report.getTemplate().getInstName())).append("\"").append(" objtype=\"")
                .append(objType).append("\"")
                .append(formatP("componentType", String.valueOf(report.getObjectType())))
                .append(
                        formatP("style", (new StringBuilder())
                                .append(style)
                                .append(" overflow:visible;")
                                .append(
                                        formatS(x, y, w, h)).toString())).toString());
        sb.append(">");
        out.print(sb.toString());
        int i = 0;
        Vector enumChildren = report.getChildren();
        for (i = 0; i < enumChildren.size(); i++)
        {
            JRObjectResult obj1 = getRealObject((JRObjectResult) enumChildren
                    .elementAt(i));
            // Children get z-index from the count remaining, so earlier ones stack above later
            // ones.
            int children = enumChildren.size() - i;
            zIndex = children;
            writeObject(obj1, out, 0);
        }

        StringBuffer buffer = new StringBuffer(128);
        // The depth is lowered before the closing tag so it aligns with the opening tag.
        indent(buffer, --canConvertToChart);
        buffer.append((new StringBuilder()).append("</").append(tag).append(">").toString());
        out.print(buffer.toString());
    }

    /**
     * Writes one paragraph text as an outer positioned div with an inner div holding the text. It
     * increments the indent level twice and decrements it twice.
     */
    void writeParagraphText(DSParagraphText paraText, PrintWriter buffWriter, int startLine) throws JDException{

        // The target test is by reference. When an object is both target and highlighted, the
        // target style wins.
        boolean target = highlightFocused && paraText == focusedResult;
        boolean highlight = highlightMarked && markedResults.contains(paraText);

        String objName = "";
        String id = "";

        if(target){
            id = "jro__target"; 
        }else{
            id = fid(objName);
        }
        
        String name = "";

        String objtype = "paragraphtext";
        String dsid = getDsid(paraText);
        int nLeft = getX(paraText, startLine);
        int nTop = getY(paraText, startLine);
        int nBottomIdx   = getWidth(paraText, startLine);
        int nBottom = getHeight(paraText, startLine);
        nLeft = getColumnIndex(nLeft);
        nTop = getColumnIndex(nTop);

        nBottomIdx = getColumnIndex(nBottomIdx);
        nBottom = getColumnIndex(nBottom);


        String strStyleClass = "";
        String strStyle = style(paraText);

        // strStyleClass is always empty at this point, so the class always comes from
        // getCssClass.
        if (!notEmpty(strStyleClass))
        {
           
            strStyleClass = getCssClass(paraText);
        }

        StringBuffer sbParaText = new StringBuffer(128);
         
        // Each opened div raises the indent level and each closing tag lowers it, so the level
        // returns to its entry value.
        indent(sbParaText, canConvertToChart++);
        strStyle += " z-index:" + zIndex + "; ";
       
        sbParaText.append("<div noWrap id=\"")
            .append(id)
            .append("\" name=\"")
            .append(name)
            .append("\" class=\"")
            .append(strStyleClass)
            .append("\" objtype=\"")
            .append(objtype)
            .append("\"")
            .append(formatP("componentType", String.valueOf(paraText.getObjectType())))
            .append("dsid=\"")
            .append(dsid)
            .append("\"")
           
            .append(formatP("style", strStyle + formatS(nLeft, nTop, nBottomIdx, nBottom)));

        sbParaText.append(">");

        String text = "";
       
        // The parent must be a DSParagraph whose HorizontalAlignment holds a Number.
        int horZAlign = ((Number)((DSParagraph)paraText.getParent())
            .getPropertyByName("HorizontalAlignment")
            .getObject())
            .intValue();

        // alignment 6 places every word at its own position
        if (horZAlign == 6)
        {
            int wordSize = paraText.getWords().size();
           

            // With no words, alignment 6 falls back to the whole text.
            if (wordSize > 0)
            {
                Vector words = paraText.getWords();
                int[] wordsPos = paraText.getWordsPosition();

                // text is carried into each new wordStr, so spans accumulate, each placed
                // absolutely at its converted word position.
                for (int i = 0; i < wordSize; i++){
                    int left = getColumnIndex(wordsPos[i]);

                    String wordStr = text + "<span class=\"" + strStyleClass
                        + "\" style=\"overflow:visible; position:absolute; border-width:0px;"
                        + formatS(left, 0, -1, -1) + "\">";

                    wordStr += escapeHtmlAndQuotes((String) words.elementAt(i));

                    wordStr += "</span>";

                    text = wordStr;
                }
            }
            else
            {
                text = escapeHtmlAndQuotes(paraText.getText());
            }
        }
        else
        {
            text = escapeHtmlAndQuotes(paraText.getText());
        }


        // The inner div is placed at the text offset but reuses the outer box's size values.
        nLeft = getColumnIndex(paraText.getTextX());
        nTop = getColumnIndex(paraText.getTextY());
        // Super- and subscript text uses two thirds of the font size with integer division: 12
        // gives 8 and 10 gives 6, before conversion.
        boolean isSuperSupScript = ((Number)paraText
                            .getPropertyByName("SupersubScript")
                            .getObject()).intValue() != 0;
        int nFontSize = 0;
        if (isSuperSupScript)
        {
            nFontSize = getColumnIndex(((Number)paraText
                .getPropertyByName("FontSize")
                .getObject()).intValue() * 2 / 3);
        }


        indent(sbParaText, canConvertToChart++);


        String strHighlightStyle = "";
        if(target)
            strHighlightStyle += " background-color :Highlight; color :HighlightText;";
        else if(highlight)
            strHighlightStyle += " background-color : #" + toHex(Color.yellow) + "; color : #" + toHex(Color.yellow) + "; ";


        sbParaText
                .append("<div noWrap")
                .append(formatP("style", 
                                  (isSuperSupScript ? "font-size:" + String.valueOf(nFontSize) + ";" : "") 
                                  + " position: absolute; "
                                  + formatS(nLeft, nTop, nBottomIdx, nBottom) + strHighlightStyle));
       
        sbParaText.append(">");

        // Content is indented at the inner level without changing it.
        indent(sbParaText, canConvertToChart);

        sbParaText.append(text);
        indent(sbParaText, --canConvertToChart);

        sbParaText.append("</div>");
        indent(sbParaText, --canConvertToChart);
        sbParaText.append("</div>");

        buffWriter.print(sbParaText.toString());
    }


    /**
     * Writes a text box div and then each child inside it, giving each child its own z-index.
     */
    void writeTextBox(DSTextBox textBox, PrintWriter buffWriter, int startLine)
                 throws JDException{
       
        StringBuffer strBuff = new StringBuffer(512);
        String dsid = getDsid(textBox);
        String objtype = "textbox";
        int nLeft = getX(textBox, startLine);
        int nTop = getY(textBox, startLine);
        int nBottomIdx   = getWidth(textBox, startLine);
        int nBottom = getHeight(textBox, startLine);
        int left = getColumnIndex(nLeft);
        int top = getColumnIndex(nTop);
        int bottomIdx = getColumnIndex(nBottomIdx);
        int bottom = getColumnIndex(nBottom);


        indent(strBuff, canConvertToChart++);

        String style = getCssClass(textBox);
        String strStyle = style(textBox);


        strStyle += " z-index:" + zIndex + "; ";

            strBuff.append("<div class=\"").append(style).append("\"");
        strBuff.append(" id=\"").append(fid("")).append("\" objtype=\"")
            .append(objtype).append("\"" )
            .append(formatP("componentType", String.valueOf(textBox.getObjectType())))
            .append("dsid=\"")
            .append(dsid).append("\"")
            .append(formatP("style", strStyle + formatS(left, top, bottomIdx, bottom)));

        strBuff.append(">");

        // The opening div is printed before the children, so they end up nested inside it.
        buffWriter.print(strBuff.toString());
        Object row = null;
        Vector vectChilds = textBox.getChildren();   
        for (int i = 0; i < vectChilds.size(); i++)
        {
            JRObjectResult realObj = getRealObject((JRObjectResult)vectChilds.elementAt(i));

            // Earlier children get higher z-index: with three children the values are 3, 2 and 1.
            zIndex = vectChilds.size() - i;
            writeObject(realObj, buffWriter, 0);
        }

        StringBuffer tmpStrBuff = new StringBuffer(128);

        // Closes the level opened for the text box div, so the indent count is unchanged after the
        // call.
        indent(tmpStrBuff, --canConvertToChart);
        tmpStrBuff.append("</div>");
        buffWriter.print(tmpStrBuff.toString());
    }


    /**
     * The shorter writeField overloads only fill defaults: position from getX and getY at
     * start line 0, hint 0, crossShift 0.
     */
    void writeField(DSField field, PrintWriter tmpBuffWriter)
                     throws JDException{

       
        writeField(field, tmpBuffWriter, getX(field,0), getY(field,0));
       
    }
   
   
    void writeField(DSField field, PrintWriter tmpBuffWriter, int nLeft, int nTop)
                     throws JDException {
        writeField(field, tmpBuffWriter, nLeft, nTop, 0);
    }
   

    void writeField(DSField field, PrintWriter tmpBuffWriter, int nLeft, int nTop, int hint) 
                     throws JDException {
       
        writeField(field, tmpBuffWriter, nLeft, nTop, hint, 0);
    }

    /**
     * Writes one field as a div wrapping its rendered content. Field and writer must be non-null.
     * Indent level, z-index, borderSizes and resolution are taken from instance state.
     */
    void writeField(DSField field,
                                  PrintWriter tmpBuffWriter,
                                  int nLeft,
                                  int nTop,
                                  int hint, int crossShift)
            throws JDException
    {
       
        // Each null check logs only when error level 2 is enabled, and always throws.
        if (field == null)
        {
            if (JDLog.isError(2))
            {
                JDLog.error(2, 2910241);
            }

            throw new JDException(910003);
        }
        if (tmpBuffWriter == null)
        {
            if (JDLog.isError(2))
            {
                JDLog.error(2, 2910240);
            }

            throw new JDException(910002);
        }
        // Unless rsd is set, fields that belong to a form (form index other than -1) are
        // skipped entirely unless writingForms is set.
        if (!rsd)
        {
            if (field.getFormIndex() != -1 && !writingForms)
            {
                return;
            }
        }
        try{
            // Fields are written at resolution curResolution and switched back to engineResolution at the end of the
            // try block. The hidden-field return and any exception leave that block before the
            // switch back.
            curCommunicator.setResolution(curResolution);
            int dsid = -1;

            String classID = null;
           
            boolean target = highlightFocused && field == focusedResult;
            boolean highlight = highlightMarked && markedResults.contains(field);

            Propertiable propType = field.getPropertyByName("renderType");
            String id = field.getPropertyByName("id") == null ? "" : (String)field.getPropertyByName("id").getObject();
            String styleClass = getCssClass(field);         
            // The Shadow property must hold a Boolean. With a shadow, DEFAULT_SHADOW_WIDTH is
            // removed from both width and height before conversion.
            boolean isDropShadow = ((Boolean)field.getPropertyByName("Shadow").getObject()).booleanValue();
            field.getRender();

            // crossShift moves the left edge right and is subtracted from the width when the style
            // is written, so the right edge stays put: left 10, width 50 and shift 5 give left 15
            // and width 45.
            int newLeft = getColumnIndex(nLeft) + crossShift;
            int newTop = getColumnIndex(nTop);

            int textBoxWidth = field.getWidth() - (isDropShadow ? PainterConstants.DEFAULT_SHADOW_WIDTH: 0);
            int textBoxHeight = field.getHeight();
            textBoxHeight = textBoxHeight - (isDropShadow ? PainterConstants.DEFAULT_SHADOW_WIDTH: 0);

            int newWidth = getColumnIndex(textBoxWidth);
            int newHeight = getColumnIndex(textBoxHeight);
           

            String style = style(field);
            boolean inlineDiv = false;

            DSTemplatible template = field.getTemplate();
            Hashtable props = template.getProperties();
            int nRenderType;
           
            // A field with no renderType property is treated as text.
            if (propType == null)
            {
                nRenderType = 0;
            }
            else
            {
                nRenderType = ((Integer)propType.getObject()).intValue();
            }
           
            // These render types get the style class attribute and the border shrink. All other
            // types are written with absolute position, hidden overflow and no margin or padding.
            if (nRenderType == 0        // text
               || nRenderType == 2      // barcode
               || nRenderType == 3      // image
               || nRenderType == 10     // image button
               || nRenderType == 6      // checkbox
               || nRenderType == 7      // radio
               || nRenderType == 9      // dropdown list
               || nRenderType == 8      // list
               || nRenderType == 1)     // rank
            {
                inlineDiv = true;
            }
           
            int nBorderSize = 0;
            int nShadowLength = 0;
       
            resetRectValues();
           
            // Border sizes per side

            if (props.get("BorderWidth") != null)   
            {
                nBorderSize =
                        ((Number)template.getPropertyByName("BorderWidth")
                         .getObject()).intValue();
                nBorderSize = getColumnIndex(nBorderSize);

            }
            // borderSizes is written only when the border width is above zero, so a borderless field
            // leaves the four entries from the previous field in place.
            if (nBorderSize > 0)
            {
                if (((Number)template.getPropertyByName("TopLine")
                     .getObject()).intValue() != 0)
                {
                    // When borders do not come from the inline content size, each drawn side
                    // shrinks an inline box: a border of 2 on top and bottom turns height 20 into
                    // 16.
                    if(!widthIncludesBorder && inlineDiv)
                        newHeight -= nBorderSize;
                    borderSizes[0] = nBorderSize;

                }
                else
                {
                    borderSizes[0] = 0;
                }
                if (((Number)template.getPropertyByName("LeftLine")
                     .getObject()).intValue() != 0)
                {
                    if(!widthIncludesBorder && inlineDiv)
                        newWidth -= nBorderSize;
                    borderSizes[1] = nBorderSize;
                }
                else
                {
                    borderSizes[1] = 0;
                }
                if (((Number)template.getPropertyByName("BottomLine")
                     .getObject()).intValue() != 0)
                {
                    if(!widthIncludesBorder && inlineDiv)
                        newHeight -= nBorderSize;
                    borderSizes[2] = nBorderSize;
                }
                else
                {
                    borderSizes[2] = 0;
                }
                if (((Number)template.getPropertyByName("RightLine")
                     .getObject()).intValue() != 0)
                {
                    if(!widthIncludesBorder && inlineDiv)
                        newWidth -= nBorderSize;
                    borderSizes[3] = nBorderSize;
                }
                else
                {
                    borderSizes[3] = 0;
                }
            }


            String ret = null;
            switch (nRenderType)
            {
                case 0:
                    classID = "render_text";
                    ret = buildText(field, nLeft, nTop);

                    break;

                case 1:
                    classID = "render_rank";
                    ret = buildRank(field);

                    break;
                case 2:
                    classID = "render_barcode";
                    ret = buildBarCode(field);
                    break;

                case 3:
                    classID = "render_image";
                    ret = buildImage(field);
                    break;

                case 4:

                    classID = "render_textfield";
                    ret = buildTextField(field);
                    break;

                case 5:
                    classID = "render_textarea";
                    ret = buildTextArea(field);
                    break;

                case 6:
                    classID = "render_checkbox";
                    ret = buildCheckBox(field);
                    break;

                case 7:
                    classID = "render_radio";
                    ret = buildRadioButton(field);
                    break;

                case 8:
                    classID = "render_list";
                    // List and dropdown content is built only for parameter fields. Other fields
                    // get an empty body.
                    if(field instanceof DSParameterField){
                        ret = buildSelect( (DSParameterField) field, 8);
                    }else{
                        ret = "";
                    }
                    break;

               
                case 9:
                    classID = "render_dropdownlist";
                    if(field instanceof DSParameterField){
                        ret = buildSelect( (DSParameterField) field, 9);
                    }else{
                        ret = "";
                    }
                    break;

                case 10:
                    classID = "render_imagebutton";
                    ret = buildImageButton(field);
                    break;

                case 11:
                    classID = "render_button";
                    ret = buildButton(field);
                    break;
                case 12:
                    classID = "render_submit";
                    ret = buildSubmitButton(field);
                    break;
                case 13:
                    classID = "render_reset";
                    ret = buildResetButton(field);
                    break;

                case 14:
                    classID = "render_hiddenfield";
                    ret = buildHiddenField(field);
                    break;

                // An unknown type writes this literal text as content and leaves classID null.
                default:
                    ret = "Nonsupport Render Type";
            }

       
            // hidden fields are written without a wrapping div
            if (nRenderType == 14)
            {
                tmpBuffWriter.print(ret);
                return;
            }
            indent(tmpBuffWriter, canConvertToChart++);

            tmpBuffWriter.print("<div noWrap");
           
            {
                tmpBuffWriter.print(dsidAttribute(field)
                                    + formatP("objtype", classID)
                                    +formatP("componentType", String.valueOf(256)));
                       
                String instanceName = field.getTemplate().getInstName();

                // Resize, move and PROPS attributes are written only when adhoc is set and neither
                // rsd nor goToDetailMode is.
                if (adhoc && !rsd && !goToDetailMode)
                {
                    DHTMLRptSet tmpRptSet = DHTMLService.getInstance().getDHTMLRptSet(sessionId, curRptSetId);
                   
                    int componentType = 15;
                   
                    // Hint 1 marks a crosstab cell. CO gets a component type of 8 for an x-header,
                    // 9 for another header, 7 for an aggregate and 10 for a label. Any other
                    // template keeps 15 with gap -1.
                    if(hint == 1)
                    {
                        int gap = -1;
                        if(field.getTemplate() instanceof JetRptCTHdDBField)
                        {
                            JetRptCTHdDBField cth = (JetRptCTHdDBField) field.getTemplate();
                            gap = cth.getDepth(null);

                            if(cth.isXheader.get())
                            {
                                tmpBuffWriter.print(" RSZY=TRUE");
                                componentType = 8;
                            }
                            else
                            {
                                tmpBuffWriter.print(" RSZX=TRUE");
                                componentType = 9;
                            }
                            tmpBuffWriter.print(" RSZ=TRUE");
                            tmpBuffWriter.print(" inst_name=\"");
                            tmpBuffWriter.print(instanceName);
                            tmpBuffWriter.print("\"");

                            tmpBuffWriter.print(" colname=\"");
                            // Prefer a non-empty blColumnName, otherwise fall back to
                            // getColumnName(null).
                            tmpBuffWriter.print(cth.blColumnName.get() != null && !cth.blColumnName.get().equals("") ? cth.blColumnName.get() : cth.getColumnName(null));
                            tmpBuffWriter.print("\" ");
                       
                        }
                        else if(field.getTemplate() instanceof JetRptCTAggField)
                        {
                            JetRptCTAggField cta = (JetRptCTAggField) field.getTemplate();
                            gap = cta.index.get();
                            componentType = 7;

                            tmpBuffWriter.print(" RSZ=TRUE");
                            tmpBuffWriter.print(" RSZY=TRUE");
                            tmpBuffWriter.print(" RSZX=TRUE");

                            tmpBuffWriter.print(" colname=\"");
                            tmpBuffWriter.print(cta.getAggInfo().getRelativeField(null));
                            tmpBuffWriter.print("\" ");
                        }
                        else if(field.getTemplate() instanceof JetRptCTHdLabelField)
                        {
                            JetRptCTHdLabelField cthl = (JetRptCTHdLabelField) field.getTemplate();
                            gap = cthl.getDepth(null);
                            componentType = 10;

                            tmpBuffWriter.print(" RSZ=TRUE");
                            if(((JetRptCTCrossTab)((JetRptField)field.getTemplate()).getParent()).verticalLayout.get())
                                tmpBuffWriter.print(" RSZX=TRUE");
                            else
                                tmpBuffWriter.print(" RSZY=TRUE");

                            tmpBuffWriter.print(" inst_name=\"");
                            tmpBuffWriter.print(instanceName);
                            tmpBuffWriter.print("\" ");
                        }

                        tmpBuffWriter.print(" CO=[");
                        tmpBuffWriter.print(componentType);
                        tmpBuffWriter.print(",");
                        tmpBuffWriter.print(gap);
                        tmpBuffWriter.print("]");
                        // sw carries the width before crossShift is taken off.
                        if(crossShift != 0)
                            tmpBuffWriter.print(" sw=" + newWidth);
                    }
                    else
                    {
                        boolean isFeatureEnabled = tmpRptSet.isFeatureEnabled("feature_resize");
                       
                        String fontSize = "";
                        JetProperty prop = ((JetRptField)field.getTemplate()).nameToProperty("FontSize");
                        String _font =
                            ((JetUnitNumber)prop)
                            .toUnitString();
                       
                        // The unit string is parsed as a double and truncated toward zero before
                        // it is converted to inches and then points.
                        int newFont = new Double(_font).intValue();
                       
                            fontSize = String.valueOf(DHTMLUtil.convertInchToPt(Unit.convertUnitToInch(newFont)));
                       
                        if(isFeatureEnabled)
                        {
                            tmpBuffWriter.print(" RSZ=TRUE");
                            tmpBuffWriter.print(" RSZY=TRUE");
                            tmpBuffWriter.print(" RSZX=TRUE");
                        }

                        tmpBuffWriter.print(" CO=[");
                        tmpBuffWriter.print(componentType);
                        tmpBuffWriter.print("]");

                        // PROPS order is face, size, bold, italic, underline, alignment. Object
                        // type 257 adds an unquoted 1 after them.
                        tmpBuffWriter.print(" PROPS=['");
                        tmpBuffWriter.print(escapeHtmlAndQuotes(field.getPropertyByName("FontFace").getObject().toString()) + "','");
                        tmpBuffWriter.print(fontSize + "','");
                        tmpBuffWriter.print(field.getPropertyByName("Bold") + "','");
                        tmpBuffWriter.print(field.getPropertyByName("Italic") + "','");
                        tmpBuffWriter.print(field.getPropertyByName("Underline") + "','");
                        tmpBuffWriter.print(field.getPropertyByName("HorizontalAlignment") + "'");
                        if(field.getObjectType() == 257)
                            tmpBuffWriter.print(",1");
                        tmpBuffWriter.print("]");
                    }
                    // CANMOVE needs feature_move and a template position of 2.
                    if(tmpRptSet.isFeatureEnabled("feature_move") && ((JRObjectTemplate)field.getTemplate()).position.intValue() == 2)
                        tmpBuffWriter.print(" CANMOVE=\"TRUE\"");
                }
           
            tmpBuffWriter.print(" inst_name=\"");
            tmpBuffWriter.print(instanceName);
            tmpBuffWriter.print("\"");
           

            // Form fields also record the dsid of their parent object.
            if (field.getFormIndex() != -1)
            {
                tmpBuffWriter.print(" parent_ds_id=\"");
                tmpBuffWriter.print(getDsid(
                    (JRObjectResult)field.getParent()));
                tmpBuffWriter.print("\"");
            }   

           
            String strStyle = style;

            if (inlineDiv)
            {
                tmpBuffWriter.print(formatP("class", styleClass));
            }
            else
            {
                strStyle += " position: absolute; overflow: hidden; margin: 0px; padding: 0px; ";
            }

            String pidStyle = "";
           
            // For section-bound fields, climb parents to the nearest DSSection or DSBody, then
            // take the first groups entry whose Hashtable at index 1 has a SectionInfo for that
            // section's dsid. Hashtable enumeration order is unspecified, so if several entries
            // match, which one wins is not fixed.
            if (writingForms)
            {
               
                Enumeration enu = groups.keys();
                JRObjectResult tmp = (JRObjectResult) field.getParent();
                while(!((tmp instanceof DSSection) || tmp instanceof DSBody)){
                    tmp = (JRObjectResult) tmp.getParent();
                }
                while(enu.hasMoreElements()){
                    Object[] arrObj = (Object[])groups.get(enu.nextElement());
                    Hashtable hash = (Hashtable)arrObj[1];
                    if(hash.get(getDsid(tmp)) == null)
                        continue;
                    SectionInfo sectionInfo = (SectionInfo)hash.get(getDsid(tmp));

                    if (sectionInfo == null)
                        continue;

                    boolean show = true;

                    // Type 515 follows only the parent's visibility, types 518 and 519 need both
                    // their own and the parent's, and any other type stays visible.
                    if (sectionInfo.getType() == 515)
                    {
                        show = sectionInfo.isShowParent();

                    }
                    else if ((sectionInfo.getType() == 519)
                             || (sectionInfo.getType() ==
                                 518))
                    {
                        show = sectionInfo.isShow()
                               && sectionInfo.isShowParent();
                       
                    }

                    // Shift by how far the section moved from its laid-out position, converted the
                    // same way as the field's own coordinates.
                    newLeft += getColumnIndex(sectionInfo.getCurX() - sectionInfo.getX());

                    newTop += getColumnIndex(sectionInfo.getCurY() - sectionInfo.getY());

                    tmpBuffWriter.print(" pid=\"" + sectionInfo.getDsid() + "\"");
                    pidStyle = " visibility:" + (show ?
                        "visible" :
                        "hidden") + "; ";
                    break;

                }
               
                strStyle += pidStyle;
            }                 
           
            if(target){
                tmpBuffWriter.print(" id=\"jro__target\" ");
            }else{
                tmpBuffWriter.print(" id=\"" + id + "\" ");
            }
           
            strStyle += " z-index:" + zIndex + "; ";
            tmpBuffWriter.print(formatP("style", strStyle + formatS(newLeft, newTop,
                                                        newWidth
                                                        - crossShift, newHeight)) + ">");
           

            tmpBuffWriter.print(ret);

            indent(tmpBuffWriter, --canConvertToChart);
            tmpBuffWriter.print("</div>");           
            // The shadow is drawn after the field's closing div, at the shifted position and with
            // the unreduced field size.
            if(isDropShadow)
                writeShadow(field, tmpBuffWriter, newLeft, newTop,
                        getColumnIndex(field.getWidth()), getColumnIndex(field.getHeight()));

           
        }

        curCommunicator.setResolution(engineResolution);
        }catch(Exception e){
            throw new JDException(e);
        }
       
    }

	
	String buildText(DSField field, int scaledX, int scaledY) throws JDException {
		StringBuffer writer = new StringBuffer(256);
		String field_InstName = field.getTemplate().getInstName();
		RenderText render = (RenderText)field.getRender();

		int focusedFlag = highlightFocused && field == focusedResult ? 1 : 0;
		int markedFlag = highlightMarked && markedResults.contains(field) ? 1 : 0;

		// evaluate values and configurations vars
		List vLines = render.getVLines();

		String text = field.getText();

		String title = null;

		Propertiable titleProp = field.getPropertyByName("rTitle");
		if (titleProp != null) {
			title = (String) titleProp.getObject();
		}
		boolean transWhileToHtml = ((Boolean)field.getPropertyByName("TransWhileToHtml").getObject()).booleanValue();

		int[][] everyLinePos = render.getEveryLinePos();
		int tempX = everyLinePos != null && everyLinePos.length > 0 ? getColumnIndex(everyLinePos[0][0]) - borderSizes[1] : 0;
		int tempY = everyLinePos != null && everyLinePos.length > 0 ? getColumnIndex(everyLinePos[0][1]) - borderSizes[0] : 0;

		// calculate position and size
		int X = getColumnIndex(field.getWidth());
		int Y = getColumnIndex(field.getHeight());

		String fontCss = style(field);
		indent(writer, canConvertToChart++);

		boolean hasUrl = appendLinkStart(writer, field);
		String cursor = "";
		if (hasUrl) {
			cursor = " cursor:pointer;";
		}

		writer.append(formatP("id", field_InstName)
				+ formatP("class", getCssClass(field)));
		writer.append(" style=\"overflow:visible; position:absolute; border-width:0px;"
				+ cursor
				+ formatS(0, 0, X, Y)
				+ fontCss);

		String style = "";
		if (focusedFlag != 0) {
			style = " background-color :Highlight ";
			writer.append(" color :HighlightText ");
		} else if (markedFlag != 0) {
			style = " background-color : #" + toHex(Color.YELLOW);
			writer.append(" color : #" + toHex(Color.BLACK));
		}
		writer.append("\" value=\"").append(escapeHtmlAndQuotes(text)).append("\" ");
		
		// output title
		if (title != null && !title.equals("")) {
			writer.append(" title=\"").append(escapeHtml(title)).append("\" ");
		}
		
		// output dhtml report mode
		JetRptMode rptMode = null;
		if (!rsd) {
			rptMode = ((JRObjectTemplate)field.getTemplate()).getJetRptMode();
		}
		if (rptMode != null) {
			String[][] attrs = buildActionList(rptMode.getCurrentRender(), getDsid(field));
			for (int m = 0; m < attrs.length; m++) {
				writer.append(formatP(attrs[m][0], attrs[m][1]));
			}
		}
		
		writer.append(">");

		if (vLines != null && vLines.size() > 0) {
			if(transWhileToHtml){
				for (int n = 0; n < vLines.size(); n++) {
					int li_posX = everyLinePos != null && everyLinePos.length > 0 ? getColumnIndex(everyLinePos[n][0]) - borderSizes[1] : 0;
					int li_posY = everyLinePos != null && everyLinePos.length > 0 ? getColumnIndex(everyLinePos[n][1]) - borderSizes[0] : 0;

					indent(writer, canConvertToChart++);
					writer.append("<span "
							+ formatP("class", getCssClass(field))
							+ " style=\"overflow:visible; position:absolute; border-width:0px;"
							+ formatS(li_posX, li_posY, -1, -1)
							+ style + "\">");

					if (focusedFlag != 0 || markedFlag != 0) {
						writer.append("<div style=\"" + style + "\">");
					}

					writer.append(escapeHtmlAndQuotes((String) vLines.get(n)));

					if (focusedFlag != 0 || markedFlag != 0) {
						writer.append("</div>");
					}

					indent(writer, --canConvertToChart);
					writer.append("</span>");
				}
			}else{
				indent(writer, canConvertToChart);
				writer.append(escapeHtml(text));
			}
		}else{
			indent(writer, canConvertToChart++);
			writer.append("<span style=\"overflow:visible; position:absolute; border-width:0px;"
					+ formatS(tempX, tempY, -1, -1)
					+ style + "\">");

			indent(writer, --canConvertToChart);
			writer.append("</span>");
		}

		indent(writer, --canConvertToChart);

		if (hasUrl) {
			if(text == null || text.equals("")){
				writer.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
			}
			writer.append("</a>");
		} else {
			writer.append("</div>");
		}

		return writer.toString();
	}

	String buildRank(DSField field) throws JDException {
		if (JDLog.isAd()) {
			JDLog.print("export field as rank: " + field);
		}

		StringBuffer writer = new StringBuffer(256);

		String field_InstName = field.getTemplate().getInstName();
		RenderRank render = (RenderRank)field.getRender();

		// evaluate values and configurations vars
		boolean isImage = false;
		Image image = render.getImage();
		boolean fitToSize = false;
		Rectangle renderBounds = null;

		int imageType = ImageLoader.getImageType(image);

		Dimension imageDim = null;

		// calculate position and size
		
		if (render != null) {
			renderBounds = render.getBounds();

			// process real image, prepare the size
			if (image != null && image.getWidth(null) > 0 && image.getHeight(null) > 0) {
				isImage = true;
			} else {
				isImage = false;
				image = null;
			}

			boolean needByte = true;
			if (isImage) {
				if (imageType == 0) {
					needByte = false;
				}

				ImageInfo ii = imageEngine.getImage(needByte,
						fitToSize,
						render);

				image = ii.getImage();
				imageType = ii.getType();
				imageDim = new Dimension(image.getWidth(null),
						image.getHeight(null));
			}
		}

		int X = isImage ? (renderBounds.x * zoom / 100 - borderSizes[1]) : 0;
		int Y = isImage ? (renderBounds.y * zoom / 100 - borderSizes[0]) : 0;
		int sX =  isImage ? (renderBounds.width * zoom / 100) : getColumnIndex(field.getWidth());
		int sY =  isImage ? (renderBounds.height * zoom / 100) : getColumnIndex(field.getHeight());

		int sI_X = isImage && !fitToSize ? (new Double(imageDim.getWidth())).intValue() * zoom / 100 * defResolution / engineResolution : sX;
		int sI_Y = isImage && !fitToSize ? (new Double(imageDim.getHeight())).intValue() * zoom / 100 * defResolution / engineResolution : sY;

		// prepare necessary information
		String imgSrc = "";
		if (isImage) {
			imgSrc = buildDynamicSrc(image, imageType);
		}
		String value = String.valueOf(render.getValue());
		String title = render.getImageRankTitle();
		String alt = render.getAlt();

		// output rank
		// step 1: style position config
		indent(writer, canConvertToChart++);

		boolean hasUrl = appendLinkStart(writer, field);
		String cursor = "";
		if (hasUrl) {
			cursor = " cursor:pointer;";
		}

		writer.append(" style=\"overflow:visible; position:absolute; border-width:0px;"
				+ cursor
				+ formatS(X, Y, sX, sY)
				+ "\">");

		// step 2: rank tags
		indent(writer, canConvertToChart);

		// image tag
		writer.append("<img" + formatP("id", field_InstName)
				+ formatP("objtype", "render_rank")
				+ formatP("title", title == null ? null : escapeHtml(title)));

		writer.append(formatP("src", imgSrc)
				+ formatP("style", "position:absolute; border-width:0px;"
						+ cursor
						+ formatS(0, 0, sI_X, sI_Y))).append(formatP("value", escapeHtml(value)));

		if (alt != null && !alt.equals("")) {
			writer.append(formatP("alt", escapeHtml(alt)));
			writer.append(formatP("title", escapeHtml(alt)));
		}
		
		// output dhtml report mode
		JetRptMode rptMode = null;
		if (!rsd) {
			rptMode = ((JRObjectTemplate)field.getTemplate()).getJetRptMode();
		}
		if (rptMode != null) {
			String[][] attrs = buildActionList(rptMode.getCurrentRender(), getDsid(field));
			for (int m = 0; m < attrs.length; m++) {
				writer.append(formatP(attrs[m][0], attrs[m][1]));
			}
		}
		
		writer.append(">");

		indent(writer, --canConvertToChart);

		if (hasUrl) {
			writer.append("</a>");
		} else {
			writer.append("</div>");
		}

		return writer.toString();
	}

	String buildTextField(DSField field) throws JDException {
		if (JDLog.isAd()) {
			JDLog.print("export field as text field: " + field);
		}

		StringBuffer writer = new StringBuffer(256);
		String field_InstName = field.getTemplate().getInstName();

		String name = (String) field.getPropertyByName("Name").getObject();

		RenderTextField render = (RenderTextField) field.getRender();

		int X = getColumnIndex(render.getX()) - borderSizes[1];
		int Y = getColumnIndex(render.getY()) - borderSizes[0];
		int sX = getColumnIndex(render.getWidth()) + borderSizes[1] + borderSizes[3];
		int sY = getColumnIndex(render.getHeight()) + borderSizes[0] + borderSizes[2];
		
		int textfieldType = ((Number)field.getPropertyByName("TextFieldType").getObject()).intValue();
		boolean pIsPassword = (textfieldType == 1 ? true : false);

		boolean grayed = ((Boolean) field.getPropertyByName("Disabled").getObject()).booleanValue();
		String title = (String) field.getPropertyByName("rTitle").getObject();
		boolean readonly = ((Boolean) field.getPropertyByName("ReadOnly").getObject()).booleanValue();

		int maxLength = ((Number) field.getPropertyByName("Maxlength").getObject()).intValue();
		int charWidth = ((Number) field.getPropertyByName("CharactorWidth").getObject()).intValue();

		String fontCss = style(field);

		String t = "text";
		boolean isPassword = false;
		if (pIsPassword) {
			t = "password";
			isPassword = true;
		}

		indent(writer, canConvertToChart++);

		boolean hasUrl = appendLinkStart(writer, field);
		String cursor = "";
		if (hasUrl) {
			cursor = " cursor:pointer;";
		}

		writer.append(" style=\"overflow:visible; position:absolute; border-width:0px;"
				+ cursor
				+ formatS(X, Y, sX, sY)
				+ "\">");

		indent(writer, canConvertToChart);

		writer.append("<input" + formatP("id", field_InstName)
				+ formatP("name", name == null ? "" : name)
				+ formatP("type", isPassword ? "password" : t)
				+ formatP("class", getCssClass(field))
				+ formatP("style", "position:absolute;" + cursor + fontCss + formatS(0, 0, sX, sY))
				+ formatP("value", escapeHtml(getFieldValue(field))));

		writer.append(formatP("maxlength", String.valueOf(maxLength)));

		writer.append(formatP("size", String.valueOf(charWidth)));

		if (!title.equals("")) {
			writer.append(formatP("title", escapeHtml(title)));
		}

		if (readonly) {
			writer.append(" readonly=\"true\" ");
		}
		if (grayed) {
			writer.append(" disabled");
		}

		// output dhtml report mode
		JetRptMode rptMode = null;
		if (!rsd) {
			rptMode = ((JRObjectTemplate)field.getTemplate()).getJetRptMode();
		}
		if (rptMode != null) {
			String[][] attrs = buildActionList(rptMode.getCurrentRender(), getDsid(field));
			for (int m = 0; m < attrs.length; m++) {
				writer.append(formatP(attrs[m][0], attrs[m][1]));
			}
		}
		
		writer.append(">");

		indent(writer, --canConvertToChart);

		if (hasUrl) {
			writer.append("</a>");
		} else {
			writer.append("</div>");
		}

		return writer.toString();
	}

	String buildTextArea(DSField field) throws JDException {
		if (JDLog.isAd()) {
			JDLog.print("export field as text area: " + field);
		}

		StringBuffer writer = new StringBuffer(256);
		String field_InstName = field.getTemplate().getInstName();

		String name = (String) field.getPropertyByName("Name").getObject();

		RenderTextArea render = (RenderTextArea)field.getRender();

		int X = getColumnIndex(render.getX()) - borderSizes[1];
		int Y = getColumnIndex(render.getY()) - borderSizes[0];
		int sX = getColumnIndex(render.getWidth()) + borderSizes[1] + borderSizes[3];
		int sY = getColumnIndex(render.getHeight()) + borderSizes[0] + borderSizes[2];

		int row = ((Number) field.getPropertyByName("NumberLines").getObject()).intValue();
		int col = ((Number) field.getPropertyByName("CharactorWidth").getObject()).intValue();
		boolean grayed = ((Boolean) field.getPropertyByName("Disabled").getObject()).booleanValue();
		String title = (String) field.getPropertyByName("rTitle").getObject();
		boolean readonly = ((Boolean) field.getPropertyByName("ReadOnly").getObject()).booleanValue();

		((Boolean) field.getPropertyByName("Autowarp").getObject()).booleanValue();
		String fontCss = style(field);

		indent(writer, canConvertToChart++);

		boolean hasUrl = appendLinkStart(writer, field);
		String cursor = "";
		if (hasUrl) {
			cursor = " cursor:pointer;";
		}

		writer.append(" style=\"overflow:visible; position:absolute; border-width:0px;"
				+ cursor
				+ formatS(X, Y, sX, sY)
				+ "\">");

		indent(writer, canConvertToChart);

		writer.append("<TEXTAREA" + formatP("id", field_InstName)
				+ formatP("name", name == null ? "" : name)
				+ formatP("class", getCssClass(field))
				+ formatP("style", "position:absolute; overflow:auto;" + cursor + fontCss + formatS(0, 0, sX, sY))
				+ formatP("rows", String.valueOf(row))
				+ formatP("cols", String.valueOf(col)));

		if (!title.equals("")) {
			writer.append(formatP("title", escapeHtml(title)));
		}

		if (readonly) {
			writer.append(" readonly=\"true\" ");
		}
		if (grayed) {
			writer.append(" disabled");
		}

		// output dhtml report mode
		JetRptMode rptMode = null;
		if (!rsd) {
			rptMode = ((JRObjectTemplate)field.getTemplate()).getJetRptMode();
		}

		if (rptMode != null) {
			String[][] attrs = buildActionList(rptMode.getCurrentRender(), getDsid(field));
			for (int m = 0; m < attrs.length; m++) {
				writer.append(formatP(attrs[m][0], attrs[m][1]));
			}
		}
		
		writer.append(">");
		writer.append(escapeHtml(getFieldValue(field)));
		writer.append("</TEXTAREA>");

		indent(writer, --canConvertToChart);

		if (hasUrl) {
			writer.append("</a>");
		} else {
			writer.append("</div>");
		}

		return writer.toString();
	}

	String buildCheckBox(DSField field) throws JDException {
		if (JDLog.isAd()) {
			JDLog.print("export field as checkbox: " + field);
		}

		StringBuffer writer = new StringBuffer(256);

		String field_InstName = field.getTemplate().getInstName();

		String name = (String) field.getPropertyByName("Name").getObject();

		RenderCheckBox render = (RenderCheckBox) field.getRender();

		String value = getFieldValue(field);

		boolean checked = ((Boolean)field.getPropertyByName("Check_Condition").getObject()).booleanValue();
		boolean grayed = ((Boolean)field.getPropertyByName("Disabled").getObject()).booleanValue();
		String title = (String)field.getPropertyByName("rTitle").getObject();
		boolean readonly = ((Boolean) field.getPropertyByName("ReadOnly").getObject()).booleanValue();

		int imgX = getColumnIndex(render.getIconX());
		int imgY = getColumnIndex(render.getIconY());

		int X = 0;
		int Y = 0;
		int border = 0;

		border = browserType == 0 ? 4 * zoom / 100
				: (browserType == 4 ? 3 * zoom / 100 : 0 * zoom / 100);

		X = imgX - borderSizes[1] - border;
		Y = imgY - borderSizes[0] - border;

		int sX = 0;
		int sY = 0;
		sX = browserType == 0 ? 20 * zoom / 100
				: browserType == 4 ? 18 * zoom / 100
						: 13 * zoom / 100;
		sY = browserType == 0 ? 20 * zoom / 100
				: browserType == 4 ? 18 * zoom / 100
						: 13 * zoom / 100;

		indent(writer, canConvertToChart++);

		boolean hasUrl = appendLinkStart(writer, field);
		String cursor = "";
		if (hasUrl) {
			cursor = " cursor:pointer;";
		}

		writer.append(" style=\"overflow:visible; position:absolute; border-width:0px;"
				+ cursor
				+ formatS(X, Y, sX, sY)
				+ "\">");

		indent(writer, canConvertToChart);

		writer.append("<input" + formatP("id", field_InstName)
				+ formatP("name", name == null ? "" : name)
				+ formatP("type", "checkbox")
				+ formatP("value", escapeHtml(value))
				+ formatP("style", "position:absolute;margin:0px;" + formatS(0, 0, sX, sY) + cursor));

		if (!title.equals("")) {
			writer.append(formatP("title", escapeHtml(title)));
		}

		if (readonly) {
			writer.append(" readonly=\"true\" ");
		}
		if (grayed) {
			writer.append(" disabled");
		}
		if (checked) {
			writer.append(" checked");
		}

		// output dhtml report mode
		JetRptMode rptMode = null;
		if (!rsd) {
			rptMode = ((JRObjectTemplate)field.getTemplate()).getJetRptMode();
		}
		if (rptMode != null) {
			String[][] attrs = buildActionList(rptMode.getCurrentRender(), getDsid(field));
			for (int m = 0; m < attrs.length; m++) {
				writer.append(formatP(attrs[m][0], attrs[m][1]));
			}
		}
		
		writer.append(">");

		indent(writer, --canConvertToChart);

		if (hasUrl) {
			writer.append("</a>");
		} else {
			writer.append("</div>");
		}

		return writer.toString();
	}

	String buildRadioButton(DSField field) throws JDException {
		if (JDLog.isAd()) {
			JDLog.print("export field as radio: " + field);
		}

		StringBuffer writer = new StringBuffer(256);

		String field_InstName = field.getTemplate().getInstName();

		String name = (String) field.getPropertyByName("Name").getObject();

		RenderRadioButton render = (RenderRadioButton) field.getRender();

		String value = getFieldValue(field);

		boolean checked = ((Boolean)field.getPropertyByName("Check_Condition").getObject()).booleanValue();
		boolean grayed = ((Boolean)field.getPropertyByName("Disabled").getObject()).booleanValue();
		String title = (String)field.getPropertyByName("rTitle").getObject();
		boolean readonly = ((Boolean) field.getPropertyByName("ReadOnly").getObject()).booleanValue();

		int border = 0;
		border = browserType == 0 ? 4 * zoom / 100
				: (browserType == 4 ? 3 * zoom / 100 : 0 * zoom / 100);
		int iX = getColumnIndex(render.getIconX()) - borderSizes[1] - border;
		int iY = getColumnIndex(render.getIconY()) - borderSizes[0] - border;
		int X = iX;
		int Y = iY;
		int sX = 0;
		int sY = 0;
		sX = browserType == 0 ? 20 * zoom / 100
				: browserType == 4 ? 18 * zoom / 100
						: 13 * zoom / 100;
		sY = browserType == 0 ? 20 * zoom / 100
				: browserType == 4 ? 18 * zoom / 100
						: 13 * zoom / 100;

		indent(writer, canConvertToChart++);

		boolean hasUrl = appendLinkStart(writer, field);
		String cursor = "";
		if (hasUrl) {
			cursor = " cursor:pointer;";
		}

		writer.append(" style=\"overflow:visible; position:absolute; border-width:0px;"
				+ cursor
				+ formatS(X, Y, sX, sY) + "\">");

		indent(writer, canConvertToChart);

		writer.append("<input" + formatP("id", field_InstName)
				+ formatP("name", name == null ? "" : name)
				+ formatP("type", "radio")
				+ formatP("value", escapeHtml(value))
				+ formatP("style", "position:absolute;margin:0px;" + formatS(0, 0, sX, sY) + cursor));

		if (!title.equals("")) {
			writer.append(formatP("title", escapeHtml(title)));
		}

		if (readonly) {
			writer.append(" readonly=\"true\" ");
		}
		if (grayed) {
			writer.append(" disabled");
		}
		if (checked) {
			writer.append(" checked");
		}

		// output dhtml report mode
		JetRptMode rptMode = null;
		if (!rsd) {
			rptMode = ((JRObjectTemplate)field.getTemplate()).getJetRptMode();
		}
		if (rptMode != null) {
			String[][] attrs = buildActionList(rptMode.getCurrentRender(), getDsid(field));
			for (int m = 0; m < attrs.length; m++) {
				writer.append(formatP(attrs[m][0], attrs[m][1]));
			}
		}
		
		writer.append(">");

		indent(writer, --canConvertToChart);

		if (hasUrl) {
			writer.append("</a>");
		} else {
			writer.append("</div>");
		}

		return writer.toString();
	}

    /**
     * Builds HTML image button string for specified image button field.
     *
     * @param fld field
     * @throws jet.JDException jd error
     */
    String buildImageButton(DSField fld) throws JDException {
        if (JDLog.isAd()) JDLog.print("export field as image button: " + fld);
        RenderImageButton imageButton = (RenderImageButton) fld.getRender();
        boolean hasImage=false;
        StringBuffer sb = new StringBuffer(256);
        String fieldId = fld.getTemplate().getInstName();
        String name = (String) fld.getPropertyByName("Name").getObject();
        String alt = (String) fld.getPropertyByName("Alt").getObject();
        String title = (String) fld.getPropertyByName("rTitle").getObject();
        // The Disabled property must hold a Boolean. The cast and unboxing accept nothing else.
        boolean disabled = ((Boolean) fld.getPropertyByName("Disabled").getObject()).booleanValue();
        Image img = imageButton.getImage();
        Rectangle rect = null;
        int imgType = ImageLoader.getImageType(img);
        boolean ignoreLayoutImgSize = false;
        Dimension imgDim = null;
        if (imageButton != null) {
            rect = imageButton.getBounds();
            // An image with a zero or negative width or height counts as no image. The wrapper
            // then gets the field size and an empty src.
            hasImage = (img != null && img.getWidth(null) > 0 && img.getHeight(null) > 0);
            if (!hasImage) {
                hasImage = false;
                img = null;
            }
            boolean acceptOriginal = true;
            if (hasImage) {
                // An image type of 0 makes the engine refuse the original image.
                if (imgType == 0)
                    acceptOriginal = false;
                // imageEngine must be set before any image or image button field is built.
                // It replaces img and imgType with the exported image, so imgDim is measured from
                // the exported image.
                ImageInfo imgInfo = imageEngine.getImage(acceptOriginal, ignoreLayoutImgSize, imageButton);
                img = imgInfo.getImage();
                imgType = imgInfo.getType();
                imgDim = new Dimension(img.getWidth(null), img.getHeight(null));
            }
        }
   
        // Layout bounds are scaled by zoom as a percent, then shifted by borderSizes. For example,
        // rect.x 40 at zoom 150 gives 60, minus borderSizes[1]. Without an image, the wrapper falls
        // back to the field size and sits at 0,0.
        int x = hasImage ? (rect.x * zoom) / 100 - borderSizes[1] : 0;
        int y = hasImage ? (rect.y * zoom) / 100 - borderSizes[0] : 0;
        int width = hasImage ? (rect.width * zoom) / 100 : getColumnIndex(fld.getWidth());
        int height = hasImage ? (rect.height * zoom) / 100 : getColumnIndex(fld.getHeight());
        // Intrinsic image size is scaled by zoom percent, then by defResolution/engineResolution. The
        // divide by 100 happens first, so it truncates early: a 33px image at zoom 150 gives
        // 4950/100 = 49, then 49*96/96 = 49. With defResolution 72 and engineResolution 96, a 200px
        // image at zoom 100 becomes 200*72/96 = 150.
        int width2 = hasImage && !ignoreLayoutImgSize ? ((new Double(imgDim.getWidth())).intValue() * zoom) / 100 * defResolution / engineResolution : getColumnIndex(fld.getWidth());
        int height2 = hasImage && !ignoreLayoutImgSize ? ((new Double(imgDim.getHeight())).intValue() * zoom) / 100 * defResolution / engineResolution : getColumnIndex(fld.getHeight());
        String src = hasImage ? buildDynamicSrc(img, imgType) : "";
        String imgSrc = src;

        // The old depth indents the wrapper, and the children use depth plus one. Every builder
        // that increments here must decrement before closing, or all later output is indented
        // wrongly.
        indent(sb, canConvertToChart++);
        // appendLinkStart leaves an opening tag unclosed, so the style attribute below lands in
        // it. Its return value decides whether </a> or </div> closes that tag.
        boolean linked = appendLinkStart(sb, fld);
        sb.append(" style=\"overflow:visible; position:absolute; border-width:0px;" +
                (linked ? " cursor:pointer;" : "") + formatS(x, y, width, height) + "\">");

        indent(sb, canConvertToChart);
        sb.append("<input" + formatP("id", fieldId) +
                formatP("name", name == null ? "" : name) +
                formatP("type", "image") +
                formatP("value", escapeHtml(imgSrc)) +
                formatP("style", "position:absolute; cursor:pointer;" +
                        formatS(0, 0, width2, height2))).append(!title.equals("") ? formatP("title", title) : "").
                append(!alt.equals("") ? formatP("alt", alt) : "").append(disabled ? " disabled" : "");

        // For the image button, src is written after the disabled flag rather than beside value as
        // in the plain image.
        sb.append(formatP("src", src));

        JetRptMode rptMode = null;
        // When rsd is true, rptMode stays null and no per-render attributes are written.
        if (!rsd) rptMode = ((JRObjectTemplate) fld.getTemplate()).getJetRptMode();
        if (rptMode != null) {
            // Each row of prop is a name and value pair written as one attribute.
            String[][] prop = buildActionList(rptMode.getCurrentRender(), getDsid(fld));
            for (int j = 0; j < prop.length; j++) {
                sb.append(formatP(prop[j][0], prop[j][1]));
            }
        }

        sb.append(">");

        // This returns the depth to its value on entry, so the closing tag lines up with its
        // opening tag.
        indent(sb, --canConvertToChart);
        if (linked)
            sb.append("</a>");
        else
            sb.append("</div>");
        return sb.toString();
    }

    /**
     * Builds HTML image string for specified image field.
     *
     * @param fld field
     * @throws jet.JDException jd error
     */
    String buildImage(DSField fld) throws JDException {
        if (JDLog.isAd()) JDLog.print("export field as image: " + fld);

        RenderImage image = (RenderImage) fld.getRender();
        boolean hasImage = false;
        StringBuffer sb = new StringBuffer(256);
        String fieldId = fld.getTemplate().getInstName();
        String name = (String) fld.getPropertyByName("Name").getObject();
        String alt = (String) fld.getPropertyByName("Alt").getObject();
        String title = (String) fld.getPropertyByName("rTitle").getObject();
        Image img = image.getImage();
        Rectangle rect = null;

        int imgType = ImageLoader.getImageType(img);
        boolean ignoreLayoutImgSize = false;
        Dimension imgDim = null;
        if (image != null) {  //get data from RenderImage object instead of image field
            rect = image.getBounds();
            hasImage = (img != null && img.getWidth(null) > 0 && img.getHeight(null) > 0);
            if (!hasImage) {
                hasImage = false;
                img = null;
            }
            boolean acceptOriginal = true;
            if (hasImage) {
                if (imgType == 0)
                    acceptOriginal = false;
                ImageInfo imgInfo = imageEngine.getImage(acceptOriginal, ignoreLayoutImgSize, image);
                img = imgInfo.getImage();
                imgType = imgInfo.getType();
                imgDim = new Dimension(img.getWidth(null), img.getHeight(null));
            }           
        }

        // A null image after the engine call also falls back to field-sized, empty output.
        if (img == null)
            hasImage = false;
        int x = hasImage ? (rect.x * zoom) / 100 - borderSizes[1] : 0;
        int y = hasImage ? (rect.y * zoom) / 100 - borderSizes[0] : 0;
        int width = hasImage ? (rect.width * zoom) / 100 : getColumnIndex(fld.getWidth());
        int height = hasImage ? (rect.height * zoom) / 100 : getColumnIndex(fld.getHeight());
        int width2 = hasImage && !ignoreLayoutImgSize ? ((new Double(imgDim.getWidth())).intValue() * zoom) / 100 * defResolution / engineResolution : getColumnIndex(fld.getWidth());
        int height2 = hasImage && !ignoreLayoutImgSize ? ((new Double(imgDim.getHeight())).intValue() * zoom) / 100 * defResolution / engineResolution : getColumnIndex(fld.getHeight());
        String src = hasImage ? buildDynamicSrc(img, imgType) : "";
        String imgSrc = src;
        indent(sb, canConvertToChart++);
        boolean linked = appendLinkStart(sb, fld);
        sb.append(" style=\"overflow:visible; position:absolute; border-width:0px;" +
                (linked ? " cursor:pointer;" : "") + formatS(x, y, width, height) + "\">");
        indent(sb, canConvertToChart);
        sb.append("<img" + formatP("id", fieldId) +
                formatP("name", name == null ? "" : name) +
                formatP("src", src) +
                formatP("value", escapeHtml(imgSrc)) +
                formatP("title", title) +
                formatP("style", "position:absolute; border-width:0px;" +
                        formatS(0, 0, width2, height2) + (linked ? " cursor:pointer;" : "")))
                .append(!alt.equals("") ? formatP("alt", alt) : "");

        JetRptMode rptMode = null;
        if (!rsd) rptMode = ((JRObjectTemplate) fld.getTemplate()).getJetRptMode();
        if (rptMode != null) {
            String[][] prop = buildActionList(rptMode.getCurrentRender(), getDsid(fld));
            for (int j = 0; j < prop.length; j++) {
                sb.append(formatP(prop[j][0], prop[j][1]));
            }
        }
        sb.append(">");
        indent(sb, --canConvertToChart);
        if (linked)
            sb.append("</a>");
        else
            sb.append("</div>");

        return sb.toString();
    }

    /**
     * Builds HTML image string for specified barcode field.
     *
     * @param fld field
     * @throws jet.JDException jd error
     */
    String buildBarCode(DSField fld) throws JDException {
        if (JDLog.isAd()) JDLog.print("export field as barcode: " + fld);
        StringBuffer sb = new StringBuffer(256);
        String fieldId = fld.getTemplate().getInstName();
        RenderBarCode barCode = (RenderBarCode) fld.getRender();
        Image img = barCode.getImage();
        // With no barcode image, nothing is written: no wrapper, no indent change.
        if (img == null)
            return  "";
        String msg = (String) fld.getPropertyByName("Message").getObject();
        String title = (String) fld.getPropertyByName("rTitle").getObject();
        // Barcodes use the single-argument buildDynamicSrc, with no image type.
        String src = buildDynamicSrc(img);

        // The barcode is placed at its render bounds, converted by getColumnIndex. There is no
        // zoom scaling here, unlike images.
        int x = getColumnIndex(barCode.getX()) - borderSizes[1];
        int y = getColumnIndex(barCode.getY()) - borderSizes[0];
        int width = getColumnIndex(barCode.getWidth());
        int height = getColumnIndex(barCode.getHeight());

        indent(sb, canConvertToChart++);

        boolean linked = appendLinkStart(sb, fld);
        sb.append(" style=\"overflow:visible; position:absolute; border-width:0px;" +
                (linked ? " cursor:pointer;" : "") + formatS(x, y, width, height) + "\">");

        indent(sb, canConvertToChart);

        sb.append("<img" + formatP("id", fieldId) + formatP("src", src) +
                formatP("title", title) +
                formatP("value", escapeHtml(msg)) +
                formatP("style", "position:absolute; border-width:0px;" + formatS(0, 0, width, height) +
                        (linked ? " cursor:pointer;" : "")));

        JetRptMode rptMode = null;
        if (!rsd) rptMode = ((JRObjectTemplate) fld.getTemplate()).getJetRptMode();
        if (rptMode != null) {
            String[][] prop = buildActionList(rptMode.getCurrentRender(), getDsid(fld));
            for (int j = 0; j < prop.length; j++) {
                sb.append(formatP(prop[j][0], prop[j][1]));
            }
        }
        sb.append(">");
        indent(sb, --canConvertToChart);
        if (linked)
            sb.append("</a>");
        else
            sb.append("</div>");
        return sb.toString();
    }

    /**
     * Builds DHTML button control string for specified button field.
     *
     * @param fld field
     * @throws jet.JDException jd error
     */
    String buildButton(DSField fld) throws JDException {
        if (JDLog.isAd()) JDLog.print("export field as button: " + fld);
        StringBuffer sb = new StringBuffer(256);
        String fieldId = fld.getTemplate().getInstName();
        String name = (String) fld.getPropertyByName("Name").getObject();
        RenderButton button = (RenderButton) fld.getRender();

        int x = getColumnIndex(button.getX()) - borderSizes[1];
        int y = getColumnIndex(button.getY()) - borderSizes[0];
        // Width grows by borderSizes[1] plus borderSizes[3]. Since x already moved left by borderSizes[1],
        // the right edge ends up borderSizes[3] past the button. For example, width 80, borderSizes[1] 2
        // and borderSizes[3] 3 give 85.
        int width = getColumnIndex(button.getWidth()) + borderSizes[1] + borderSizes[3];
        // Height likewise grows by borderSizes[0] plus borderSizes[2], matching the shift of y by
        // borderSizes[0].
        int height = getColumnIndex(button.getHeight()) + borderSizes[0] + borderSizes[2];
        // The label comes from getFieldValue and goes through escapeHtml before it becomes
        // value.
        String msg = getFieldValue(fld);
        boolean disabled = ((Boolean) fld.getPropertyByName("Disabled").getObject()).booleanValue();
        String title = (String) fld.getPropertyByName("rTitle").getObject();
        String style = style(fld);
        indent(sb, canConvertToChart++);
        boolean linked = appendLinkStart(sb, fld);
        sb.append(" style=\"overflow:visible; position:absolute; border-width:0px;" +
                (linked ? " cursor:pointer;" : "") + formatS(x, y, width, height) + "\">");

        indent(sb, canConvertToChart);

        sb.append("<input" + formatP("type", "button") +
                formatP("id", fieldId) +
                formatP("name", name == null ? "" : name) +
                formatP("class", getCssClass(fld)) +
                formatP("style", "position:absolute;" + (linked ? " cursor:pointer;" : "") + style +
                        formatS(0, 0, width, height)) + formatP("value", escapeHtml(msg))).
                append(!title.equals("") ? formatP("title", title) : "").append(disabled ? " disabled" : "");

        JetRptMode rptMode = null;
        if (!rsd) rptMode = ((JRObjectTemplate) fld.getTemplate()).getJetRptMode();
        if (rptMode != null) {
            String[][] prop = buildActionList(rptMode.getCurrentRender(), getDsid(fld));
            for (int j = 0; j < prop.length; j++) {
                sb.append(formatP(prop[j][0], prop[j][1]));
            }
        }
        sb.append(">");
        indent(sb, --canConvertToChart);

        if (linked)
            sb.append("</a>");
        else
            sb.append("</div>");
        return sb.toString();
    }

    /**
     * Builds DHTML submit control string for specified submit field.
     *
     * @param fld field
     * @throws jet.JDException jd error
     */
    String buildSubmitButton(DSField fld) throws JDException {
        if (JDLog.isAd()) JDLog.print("export field as submit: " + fld);
        StringBuffer sb = new StringBuffer(256);
        String fieldId = fld.getTemplate().getInstName();
        String name = (String) fld.getPropertyByName("Name").getObject();
        RenderButton button = (RenderButton) fld.getRender();
        int x = getColumnIndex(button.getX()) - borderSizes[1];
        int y = getColumnIndex(button.getY()) - borderSizes[0];
        int width = getColumnIndex(button.getWidth()) + borderSizes[1] + borderSizes[3];
        int height = getColumnIndex(button.getHeight()) + borderSizes[0] + borderSizes[2];
        String msg = getFieldValue(fld);
        boolean disabled = ((Boolean) fld.getPropertyByName("Disabled").getObject()).booleanValue();
        String title = (String) fld.getPropertyByName("rTitle").getObject();
        String style = style(fld);

        indent(sb, canConvertToChart++);
        boolean linked = appendLinkStart(sb, fld);
        sb.append(" style=\"overflow:visible; position:absolute; border-width:0px;" +
                (linked ? " cursor:pointer;" : "") + formatS(x, y, width, height) + "\">");

        indent(sb, canConvertToChart);

        // Submit differs from the button builder only in type and attribute order. Wrapper, sizing
        // and closing logic are the same.
        sb.append("<input" + formatP("type", "submit") +
                formatP("id", fieldId) +
                formatP("name", name == null ? "" : name) +
                formatP("style", "position:absolute;" + (linked ? " cursor:pointer;" : "") + style +
                        formatS(0, 0, width, height)) +
                formatP("class", getCssClass(fld)) +
                formatP("value", escapeHtml(msg)))
                .append(!title.equals("") ? formatP("title", title) : "").append(disabled ? " disabled" : "");

        JetRptMode rptMode = null;
        if (!rsd) rptMode = ((JRObjectTemplate) fld.getTemplate()).getJetRptMode();
        if (rptMode != null) {
            String[][] prop = buildActionList(rptMode.getCurrentRender(), getDsid(fld));
            for (int j = 0; j < prop.length; j++) {
                sb.append(formatP(prop[j][0], prop[j][1]));
            }
        }
        sb.append(">");
        indent(sb, --canConvertToChart);
        if (linked)
            sb.append("</a>");
        else
            sb.append("</div>");
        return sb.toString();
    }

    /**
     * Builds DHTML reset control string for specified reset field.
     *
     * @param fld field
     * @throws jet.JDException jd error
     */
    String buildResetButton(DSField fld) throws JDException {
        if (JDLog.isAd()) JDLog.print("export field as reset: " + fld);
        StringBuffer sb = new StringBuffer(256);
        String fieldId = fld.getTemplate().getInstName();
        String name = (String) fld.getPropertyByName("Name").getObject();
        RenderButton button = (RenderButton) fld.getRender();
        int x = getColumnIndex(button.getX()) - borderSizes[1];
        int y = getColumnIndex(button.getY()) - borderSizes[0];
        int width = getColumnIndex(button.getWidth()) + borderSizes[1] + borderSizes[3];
        int height = getColumnIndex(button.getHeight()) + borderSizes[0] + borderSizes[2];
        String msg = getFieldValue(fld);
        boolean disabled = ((Boolean) fld.getPropertyByName("Disabled").getObject()).booleanValue();
        String title = (String) fld.getPropertyByName("rTitle").getObject();
        String style = style(fld);

        indent(sb, canConvertToChart++);
        boolean linked = appendLinkStart(sb, fld);
        sb.append(" style=\"overflow:visible; position:absolute; border-width:0px;" +
                (linked ? " cursor:pointer;" : "") + formatS(x, y, width, height) + "\">");

        indent(sb, canConvertToChart);

        // Reset follows the same layout as submit, with type reset.
        sb.append("<input" + formatP("type", "reset") +
                formatP("id", fieldId) +
                formatP("name", name == null ? "" : name) +
                formatP("style", "position:absolute;" + (linked ? " cursor:pointer;" : "") + style +
                        formatS(0, 0, width, height)) +
                formatP("class", getCssClass(fld)) +
                formatP("value", escapeHtml(msg)))
                .append(!title.equals("") ? formatP("title", title) : "").append(disabled ? " disabled" : "");

        JetRptMode rptMode = null;
        if (!rsd) rptMode = ((JRObjectTemplate) fld.getTemplate()).getJetRptMode();
        if (rptMode != null) {
            String[][] prop = buildActionList(rptMode.getCurrentRender(), getDsid(fld));
            for (int j = 0; j < prop.length; j++) {
                sb.append(formatP(prop[j][0], prop[j][1]));
            }
        }

        sb.append(">");
        indent(sb, --canConvertToChart);
        if (linked)
            sb.append("</a>");
        else
            sb.append("</div>");
        return sb.toString();
    }

    /**
     * Builds DHTML hidden field string for specified hidden field.
     *
     * @param fld field
     * @throws jet.JDException jd error
     */
    String buildHiddenField(DSField fld) throws JDException {
        if (JDLog.isAd()) JDLog.print("export field as hidden field: " + fld);
        StringBuffer sb = new StringBuffer(256);
        String fieldId = fld.getTemplate().getInstName();
        String name = (String) fld.getPropertyByName("Name").getObject();
        // Hidden inputs get no wrapper and no position. The depth is used but not changed.
        indent(sb, canConvertToChart);
        sb.append("<input" + formatP("id", fieldId) +
                formatP("name", name == null ? "" : name) +
                formatP("type", "hidden") +
                formatP("value", escapeHtml(getFieldValue(fld))));

        JetRptMode rptMode = null;
        if (!rsd) rptMode = ((JRObjectTemplate) fld.getTemplate()).getJetRptMode();
        if (rptMode != null) {
            String[][] prop = buildActionList(rptMode.getCurrentRender(), getDsid(fld));
            for (int j = 0; j < prop.length; j++) {
                sb.append(formatP(prop[j][0], prop[j][1]));
            }
        }

        // The hidden input is closed without a wrapper tag, since none was opened.
        sb.append(">");
        return sb.toString();
    }

    /**
     * Writes MV Container service info.
     *
     * @param mvc  container
     * @param out  output writer
     * @param level   nesting level
     * @throws jet.JDException jd error
     */
    void writeMultiValueContainer(DSMultiValueContainer mvc, PrintWriter out, int level) throws JDException {
        if (JDLog.isAd()) JDLog.print("write MV Container: " + mvc);
        // This logs, then delegates. Nothing container-specific is written before the children.
        writeMultiValueChildren(mvc, out, level);
    }

    /**
     * Writes all children of container: fields and MV containers.
     *
     * @param mvc  container
     * @param out  output writer
     * @param level   nesting level
     * @throws jet.JDException jd error
     */
    void writeMultiValueChildren(DSMultiValueContainer mvc, PrintWriter out, int level) throws JDException {
        // The container's offsets for this level are converted by getColumnIndex before the
        // children are written. The children are therefore positioned from that origin.
        writeList(mvc, out, getColumnIndex(getX(mvc, level)), getColumnIndex(getY(mvc, level)));
    }

	/**
	 * Generates the markup of a list or drop-down list for a multi-value field.
	 * 
	 * @param mvField
	 * @param out
	 * @param xoffset
	 * @param yoffset
	 * @throws JDException
	 */
	void writeList(DSMultiValueContainer mvField, PrintWriter out, int xoffset, int yoffset) throws JDException {
		if (JDLog.isAd()) {
			JDLog.print("export mv as list: " + mvField);
		}

		// Output is written only in one of three cases: rsd is set, the field has no form
		// index (-1), or writingForms is set. Otherwise the method writes nothing.
		if ((rsd || mvField.getFormIndex() == -1) || writingForms) {
			StringBuffer buffer = new StringBuffer(256);
			String id = mvField.getPropertyByName("id") == null ? "" : (String) mvField.getPropertyByName("id").getObject();
			String instName = mvField.getTemplate().getInstName();
			String name = (String) mvField.getPropertyByName("Name").getObject();
			String cssName = getCssClass(mvField);
			boolean shadow = ((Boolean) mvField.getPropertyByName("Shadow").getObject()).booleanValue();
			// The shadow width is removed from the box. The shadow is drawn later at the full,
			// unreduced size.
			int width = getColumnIndex(mvField.getWidth() - (shadow ? PainterConstants.DEFAULT_SHADOW_WIDTH : 0));
			int height = getColumnIndex(mvField.getHeight() - (shadow ? PainterConstants.DEFAULT_SHADOW_WIDTH : 0));
			Render render = mvField.getRender();
			String componentType = "render_list";
			int size = 1;

			if (render instanceof RenderList) {
				// Only a list reads Size. A drop-down keeps size 1.
				size = ((Number) mvField.getPropertyByName("Size").getObject()).intValue();
			}
			boolean disabled = ((Boolean) mvField.getPropertyByName("Disabled").getObject()).booleanValue();
			String rTitle = (String) mvField.getPropertyByName("rTitle").getObject();
			boolean multiple = false;
			String style = style(mvField);
			// selectedValue or selectedValues
			String[] values = null;
			List selectedValues = null;
			Vector texts = null;
			Vector vals = null;
			Propertiable pro = null;

			if (render instanceof RenderList) {
				pro = mvField.getPropertyByName("SelectedValues");
				multiple = ((Boolean) mvField.getPropertyByName("Multiple").getObject()).booleanValue();
				texts = ((RenderList) render).getTexts();
				vals = ((RenderList) render).getValues();
				if (pro != null) {
					selectedValues = (List) pro.getObject();
					// An empty selection leaves values null, so no option is marked selected.
					if (selectedValues.size() > 0) {
						values = (String[]) selectedValues.toArray(new String[selectedValues.size()]);
					}
				}
			} else if (render instanceof RenderDropDownList) {
				pro = mvField.getPropertyByName("SelectedValue");
				texts = ((RenderDropDownList) render).getTexts();
				vals = ((RenderDropDownList) render).getValues();
				componentType = "render_dropdownlist";
				if (pro != null) {
					values = new String[1];
					values[0] = (String) pro.getObject();
				}
			}
			else{
				// A render that is neither a list nor a drop-down produces no markup.
				return;
			}

			int margin = 0, padding = 0;

			DSTemplatible dt = mvField.getTemplate();
			Hashtable htProps = dt.getProperties();
			resetRectValues();
			int w = 0;
			if (htProps.get("BorderWidth") != null) {
				w = ((Number) dt.getPropertyByName("BorderWidth").getObject()).intValue();
				w = getColumnIndex(w);
			}
			// The insets in borderSizes are rewritten only when the border width is positive. When
			// widthIncludesBorder is false, the border is taken out of width and height and the
			// inset is 0. Otherwise the size is kept and the border width is stored as the inset.
			if (w > 0) {
				if (((Number) dt.getPropertyByName("TopLine").getObject()).intValue() != 0) {
					if (!widthIncludesBorder) {
						height -= w;
						borderSizes[0] = 0;
					} else {
						borderSizes[0] = w;
					}
				} else {
					borderSizes[0] = 0;
				}
				if (((Number) dt.getPropertyByName("LeftLine").getObject()).intValue() != 0) {
					if (!widthIncludesBorder) {
						width -= w;
						borderSizes[1] = 0;
					} else {
						borderSizes[1] = w;
					}
				} else {
					borderSizes[1] = 0;
				}
				if (((Number) dt.getPropertyByName("BottomLine").getObject()).intValue() != 0) {
					if (!widthIncludesBorder) {
						height -= w;
						borderSizes[2] = 0;
					} else {
						borderSizes[2] = w;
					}
				} else {
					borderSizes[2] = 0;
				}
				if (((Number) dt.getPropertyByName("RightLine").getObject()).intValue() != 0) {
					if (!widthIncludesBorder) {
						width -= w;
						borderSizes[3] = 0;
					} else {
						borderSizes[3] = w;
					}
				} else {
					borderSizes[3] = 0;
				}
			}
			// canConvertToChart is the indent depth. It goes up twice here and down twice after
			// the options, so the two must stay balanced.
			indent(buffer, canConvertToChart++);
			Enumeration enu;
			buffer.append("<div").append(formatP("id", id)).append(formatP("inst_name", instName)).append(formatP("class", cssName)).append(
					dsidAttribute(mvField)).append(formatP("objtype", componentType)).append(formatP("componentType", String.valueOf(mvField.getObjectType())));
			String temp = "";
			if (writingForms) {
				enu = groups.keys();
				JRObjectResult sec = (JRObjectResult) mvField.getParent();
				// This climbs the parent chain until it reaches the enclosing DSSection or DSBody,
				// whose key is used to look up section info.
				while (!((sec instanceof DSSection) || (sec instanceof DSBody))) {
					sec = (JRObjectResult) sec.getParent();
				}
				while (enu.hasMoreElements()) {
					// Each entry is an Object[] whose element 1 is a Hashtable keyed by section.
					// The first entry that matches wins because of the break.
					Object[] objs = (Object[]) groups.get(enu.nextElement());
					Hashtable ht = (Hashtable) objs[1];
					if (ht.get(getDsid(sec)) != null) {
						SectionInfo secInfo = (SectionInfo) ht.get(getDsid(sec));
						if (secInfo != null) {
							boolean bShow = true;
							// Type 515 depends only on the parent being shown. Types 518 and 519
							// also need the section itself to be shown. Any other type stays
							// visible.
							if (secInfo.getType() == 515) {
								bShow = secInfo.isShowParent();
							} else {
								if ((secInfo.getType() == 519) || (secInfo.getType() == 518)) {
									bShow = secInfo.isShow() && secInfo.isShowParent();
								}

							}
							temp = bShow ? "visible" : "hidden";
							// This shifts the box by how far the section moved from its original
							// position, for example curX 150 and x 100 move it right by the
							// converted value of 50.
							xoffset += getColumnIndex(secInfo.getCurX() - secInfo.getX());
							yoffset += getColumnIndex(secInfo.getCurY() - secInfo.getY());
							buffer.append(" pid=\"" + secInfo.getDsid() + "\" ");
							temp = " visibility:" + temp + "; ";

							break;
						}
					}

				}
				// temp is still empty when no section matched, so no visibility rule is added.
				style += temp;
			}
			String borderWidth = " z-index:" + zIndex + ("; ");
			buffer.append(formatP("style", "position:absolute; overflow:hidden;" + style + borderWidth
					+ formatS(xoffset, yoffset, width, height))).append(">");

			indent(buffer, canConvertToChart++);

			// The inner select is reduced by the stored insets. For example, width 100 with 2px
			// left and right lines in the inset mode gives a select 96 wide.
			style = "position:absolute;" + style + borderWidth + formatS(margin, padding, width - borderSizes[1] - borderSizes[3], height - borderSizes[0]
					- borderSizes[2]);
			buffer.append("<select").append(formatP("id", instName)).append(formatP("class", cssName)).append(formatP("size", String.valueOf(size)))
					.append(formatP("name", name == null ? "" : name)).append(formatP("style", style)).append(multiple ? "MULTIPLE" : "").append(
							!rTitle.equals("") ? formatP("title", rTitle) : "").append(disabled ? " disabled" : "");
			// process usertag
			JetRptMode jetRptMode = null;
			if (!rsd) {
				jetRptMode = ((JRObjectTemplate) mvField.getTemplate()).getJetRptMode();
			}
			if (jetRptMode != null) {
				String[][] attributePairs = buildActionList(jetRptMode.getCurrentRender(), getDsid(mvField));
				for (int i = 0; i < attributePairs.length; i++) {
					buffer.append(formatP(attributePairs[i][0], attributePairs[i][1]));
				}
			}
			buffer.append('>');
			// selectIndex is reset only when values exist. Texts and values are read by the same
			// index and must be the same length.
			for (int i = 0, selectIndex = -1; i < vals.size(); i++) {
				indent(buffer, canConvertToChart);
				if (values != null) {
					selectIndex = DHTMLUtil.indexOf(values, (String) vals.get(i));
				}
				buffer.append("<option value=\"").append(escapeHtml((String) vals.get(i))).append("\" ").append(selectIndex != -1 ? "selected" : "").append(">").append(
						escapeHtmlAndQuotes((String) texts.get(i))).append("</option>");
			}
			indent(buffer, --canConvertToChart);
			buffer.append("</select>");
			indent(buffer, --canConvertToChart);
			buffer.append("</div>");
			out.print(buffer.toString());
			if (shadow) {
				// The shadow is drawn after the closing div, using the same shifted offsets.
				writeShadow(mvField, out, xoffset, yoffset, getColumnIndex(mvField.getWidth()), getColumnIndex(mvField.getHeight()));
			}
		}
	}

	/**
	 * Builds the select markup for a parameter field and returns it instead of writing it out. The
	 * position is shifted back by the left and top insets.
	 */
	String buildSelect(DSParameterField field, int colSpan) throws JDException {
		StringBuffer buffer = new StringBuffer();
		String instName = field.getTemplate().getInstName();
		Render render = field.getRender();
		String name = (String) field.getPropertyByName("Name").getObject();
		boolean multiple = false;
		boolean disabled = ((Boolean) field.getPropertyByName("Disabled").getObject()).booleanValue();
		String rTitle = (String) field.getPropertyByName("rTitle").getObject();
		List texts = null;
		List vals = null;
		String style = style(field);
		if (render instanceof RenderList) {
			multiple = ((Boolean) field.getPropertyByName("Multiple").getObject()).booleanValue();
			texts = ((RenderList) render).getTexts();
			vals = ((RenderList) render).getValues();
		} else if (render instanceof RenderDropDownList) {
			texts = ((RenderDropDownList) render).getTexts();
			vals = ((RenderDropDownList) render).getValues();
		}

		String[] values = null;
		if (field.getSelectedValues() != null) {
			values = field.getSelectedValues().toArray(new String[field.getSelectedValues().size()]);
		}
		int size = 1;
		if (render instanceof RenderList) {
			size = ((Number) field.getPropertyByName("Size").getObject()).intValue();
		}
		int x = getColumnIndex(render.getX()) - borderSizes[1];
		int y = getColumnIndex(render.getY()) - borderSizes[0];
		final int width = getColumnIndex(render.getWidth());
		int height = getColumnIndex(render.getHeight());

		// enlarge a multi-row list whose height is too small for its font
		if (browserType == 0 && size > 1) {
			Propertiable prop = field.getPropertyByName("FontSize");
			if (prop != null) {
				int fontSize = getColumnIndex(((Number) prop.getObject()).intValue());
				// With fontSize 12, a height of 20 or less becomes 21.
				if (height <= (fontSize + 8)) {
					height = fontSize + 9;
				}
			}
		}

		indent(buffer, canConvertToChart++);
		// The return value tells whether an opening link was written. It decides both the pointer
		// cursor and whether the block closes with </a> or </div>.
		boolean link = appendLinkStart(buffer, field);
		String tmp = " style=\"overflow:visible; position:absolute; border-width:0px;" + (link ? " cursor:pointer;" : "")
				+ formatS(x, y, width, height) + "\"";

		buffer.append(tmp).append(!rTitle.equals("") ? formatP("title", rTitle) : "").append('>');
		indent(buffer, canConvertToChart++);

		style = "position:absolute;" + style + formatS(0, 0, width, height) + (link ? " cursor:pointer;" : "");
		buffer.append("<select").append(formatP("id", instName)).append(formatP("name", name == null ? "" : name)).append(formatP("size", String
				.valueOf(size))).append(formatP("class", getCssClass(field))).append(formatP("style", style)).append(multiple ? "MULTIPLE" : "")
				.append(!rTitle.equals("") ? formatP("title", rTitle) : "").append(disabled ? " disabled" : "");

		// process userTag
		JetRptMode jetRptMode = null;
		if (!rsd) {
			jetRptMode = ((JRObjectTemplate) field.getTemplate()).getJetRptMode();
		}
		if (jetRptMode != null) {
			String[][] attributePairs = buildActionList(jetRptMode.getCurrentRender(), getDsid(field));
			for (int i = 0; i < attributePairs.length; i++) {
				buffer.append(formatP(attributePairs[i][0], attributePairs[i][1]));
			}
		}

		buffer.append('>');
		for (int i = 0, selectIndex = -1; i < vals.size(); i++) {
			indent(buffer, canConvertToChart);
			if (values != null) {
				selectIndex = DHTMLUtil.indexOf(values, (String) vals.get(i));
			}
			buffer.append("<option value=\"").append(escapeHtml((String) vals.get(i))).append("\" ").append(selectIndex != -1 ? "selected" : "")
					.append(">").append(escapeHtmlAndQuotes((String) texts.get(i))).append("</option>");
		}
		indent(buffer, --canConvertToChart);
		buffer.append("</select>");
		indent(buffer, --canConvertToChart);
		if (link) {
			buffer.append("</a>");
		} else {
			buffer.append("</div>");
		}
		return buffer.toString();
	}

	/**
	 * The DHTMLWebAction is created on first use and reused by later calls.
	 */
	String[][] buildActionList(RptRenderer renderer, String colSpan) throws JDException {
		if (webAction == null)
			webAction = new DHTMLWebAction();
		return webAction.buildActionList(renderer, colSpan);
	}

	private boolean getExpandState(String colSpan, boolean property) {
		// The key is interned before lookup. When there is no entry, the caller's default is
		// returned.
		Object obj = crosstabExpandState.get(colSpan.intern());
		if (obj == null) {
			return property;
		}
		return ((Boolean) obj).booleanValue();
	}

	/**
	 * 处理交叉表对象,相同数据可以展开
	 * 
	 **/
	void writeCrossTab(DSCrossTab explorer, PrintWriter out, int base)
			throws JDException {
		// Both checks run before any output, so a failure leaves out untouched.
		if (explorer == null) {
			if (JDLog.isError(2))
				JDLog.error(2, 2910246);
			throw new JDException(910028);
		}

		if (out == null) {
			if (JDLog.isError(2))
				JDLog.error(2, 2910255);
			throw new JDException(910025);
		}

		int x = getColumnIndex(getX(explorer, base));

		int y = getColumnIndex(getY(explorer, base));

		int w = getColumnIndex(explorer.getWidth());
		int h = getColumnIndex(explorer.getHeight());

		DSTemplatible sourceObj = explorer.getTemplate();
		String id = sourceObj.getInstName();
		String extClass = "";

		// A missing canExpandData property means no expansion. A property that is present must
		// hold a Boolean.
		Boolean canExpandData = (Boolean) false;
		if (explorer.getPropertyByName("canExpandData") == null) {
			canExpandData = false;
		} else {
			canExpandData = ((Boolean) explorer
					.getPropertyByName("canExpandData").getObject())
					.booleanValue();
		}

		boolean isColumnTotalOnLeft = true;
		boolean isRowTotalOnTop = true;
		boolean isSuppressGroundTotal = true;
		boolean isTableStyle = true;
		boolean isSuppressAllSubTotalVert = true;
		boolean isSuppressAllSubTotalHorz = true;
		// When rsd is set the template is never cast, and every flag keeps its default of
		// true. That always turns expansion off below.
		if (!rsd) {
			isColumnTotalOnLeft = ((JetRptCTCrossTab) sourceObj)
					.getColumnTotalOnLeft(null);
			isRowTotalOnTop = ((JetRptCTCrossTab) sourceObj)
					.getRowTotalOnTop(null);

			CrosstabLogic clogic = ObjectLogicFactory.getCrosstabLogic();
			isSuppressAllSubTotalVert = clogic.isSuppressAllSubTotal(
					(JetRptCTCrossTab) sourceObj, false);
			isSuppressAllSubTotalHorz = clogic.isSuppressAllSubTotal(
					(JetRptCTCrossTab) sourceObj, true);

			isSuppressGroundTotal = clogic.isSuppressGroundTotal(
					(JetRptCTCrossTab) sourceObj, true) || clogic
					.isSuppressGroundTotal((JetRptCTCrossTab) sourceObj, false);

			isTableStyle = ((JetRptCTCrossTab) sourceObj).isTableStyle
					.get();
		}

		int crossheader_col = 0;
		if (explorer.getColHeaderVector() == null) {
			crossheader_col = 0;
		} else {
			crossheader_col = explorer.getColHeaderVector().size();
		}
		int crossheader_row = explorer.getRowDepth();

		// 不展开:有列总计或行总计;隐藏总计;透视表样式
		if (isColumnTotalOnLeft || isRowTotalOnTop || isSuppressGroundTotal
				|| isTableStyle)
			canExpandData = false;
		// 不展开:行列都不显示小计
		if (isSuppressAllSubTotalVert && isSuppressAllSubTotalHorz)
			canExpandData = false;
		if (!logicPage)
			canExpandData = false;

		if (!notEmpty(extClass)) {
			extClass = getCssClass(explorer);
		}

		StringBuffer buffer = new StringBuffer(512);

		String style = style(explorer);

		// Hasborder is read without a null check, so the object must carry a Boolean value for it.
		boolean hasBorder = (Boolean) explorer
				.getPropertyByName("Hasborder").getObject();
		int border = 0;
		if (hasBorder)
			border = zoom / 100 == 0 ? 1 : zoom / 100;
		Color borderColor = (Color) explorer
				.getPropertyByName("BorderColor").getObject();

		// canConvertToChart is the indent depth. Every opening tag here raises it and every
		// closing tag lowers it, so the opens and closes must stay paired or later output is
		// indented wrongly.
		indent(buffer, canConvertToChart++);
		style = style + " z-index:" + zIndex + "; ";

		buffer.append(
				"<div name=\"jro_crosstabObject\" id=\"jro_crosstabObject\" ")
				.append("inst_name").append(" = \"").append(id).append("\"");

		if (canExpandData) {
			buffer.append(formatP("comtype", "crosstab"));// 支持数据展开的交叉表
		}

		buffer.append(formatP("class", extClass))
				.append(formatP("objtype", "crosstab"))
				.append(formatP("componentType",
						String.valueOf(explorer.getObjectType())))
				.append(dsidAttribute(explorer))
				.append("style=\"overflow:visible; left:").append(x)
				.append("px; top:").append(y).append("px;");

		buffer.append(style);
		buffer.append("\"");
		// The resize and move attributes are emitted only when adhoc is set and rsd is not.
		// CANMOVE also needs template position 2.
		if (adhoc && !rsd) {
			buffer.append("RSZ=\"TRUE\" RSZX=\"TRUE\" RSZY=\"TRUE\" RSZB=\"TRUE\""
							+ formatP("level", fid("componentDiv")));
			if (((JRObjectTemplate) explorer.getTemplate()).position
					.intValue() == 2) {
				buffer.append(" CANMOVE=\"TRUE\"");
			}
			buffer.append(getConvertAttribute(explorer, explorer.getTemplate()
					.getInstName()));
		}

		int totalColBlockNum = 0, totalRowBlockNum = 0;
		String styleEmailAndSchedule = "";
		Propertiable styleFileProperty = explorer.getPropertyByName("StyleFile");
		explorer.getPropertyByName("StyleList");
		if (styleFileProperty != null) {
			styleEmailAndSchedule = (String) styleFileProperty.getObject();
		} else {
			Propertiable styleNameProperty = explorer
					.getPropertyByName("StyleName");
			styleEmailAndSchedule = styleNameProperty == null ? ""
					: (String) styleNameProperty.getObject();
		}
		buffer.append(" styleName=" + this.cutAtTag(styleEmailAndSchedule)
				+ " ");
		buffer.append(">");

		totalColBlockNum = explorer.getTotalColBlockNum();
		totalRowBlockNum = explorer.getTotalRowBlockNum();
		out.print(buffer.toString());

		Vector vecCells = explorer.getGridInfos();
		int numGrids = vecCells.size();
		if (numGrids > 0) {
			buffer = new StringBuffer(128);
			indent(buffer, canConvertToChart++);

			buffer.append("<table border=0 cellpadding=0 cellspacing=0 style=\"height:")
					.append(h).append("px; width:").append(w).append("px;\"");

			buffer.append(" colDimension=\"").append(crossheader_col)
					.append("\" ");
			buffer.append(" rowDimension=\"").append(crossheader_row)
					.append("\" ");
			buffer.append(">");
			out.print(buffer.toString());
		}

		Vector localCellInfo = null;
		int childrenSize = 0;
		CTGridInfo cellInfo = null;
		// Each element of the grid is a Vector holding the CTGridInfo cells of one table row.
		for (int rowIndex = 0; rowIndex < numGrids; rowIndex++) {

			localCellInfo = (Vector) vecCells.elementAt(rowIndex);
			buffer = new StringBuffer(128);
			indent(buffer, canConvertToChart++);
			buffer.append("<tr>");
			out.print(buffer.toString());

			childrenSize = localCellInfo.size();
			for (int j = 0; j < childrenSize; j++) {
				DSField field = null;
				cellInfo = (CTGridInfo) localCellInfo.elementAt(j);
				if (cellInfo.getChildren().size() > 0)
					field = (DSField) cellInfo.getChildren().elementAt(
							0);

				Vector children = cellInfo.getChildren();

				int rowspan = cellInfo.getRowSpan();
				int colspan = cellInfo.getColSpan();
				Color color = cellInfo.fillColor;
				int colWidth = getColumnIndex(cellInfo.bgRect.width);
				int rowHeight = getColumnIndex(cellInfo.bgRect.height);
				int posX = cellInfo.bgRect.x;
				int posY = cellInfo.bgRect.y;

				boolean isRowSpan = false, isColSpan = false;
				boolean isTarget = true;// status

				// 交叉表数据展开
				if (canExpandData) {
					if (cellInfo.isDbHeader()) {
						// A row header spanning several rows can expand when its span ends inside
						// the table. When the span reaches the end, it can expand only if the last
						// row starts with a header text field and has exactly the cells left after
						// j.
						if ((cellInfo.type == ROW_HEADER) && (rowspan > 1)) {
							if (rowIndex + rowspan < numGrids) {
								isRowSpan = true;
							} else if (rowIndex + rowspan >= numGrids) {
								isRowSpan = false;
								Vector preCellInfo = (Vector) vecCells
										.elementAt(numGrids - 1);
								CTGridInfo preCellCIs = (CTGridInfo) preCellInfo
										.elementAt(0);
								Vector childrenVector = preCellCIs.getChildren();
								if (childrenVector.size() > 0
										&& ((JetRptObject) ((DSField) childrenVector
												.elementAt(0)).getTemplate()) instanceof JetRptCTHdTextField) {
									if (preCellInfo.size() == localCellInfo
											.size() - 1 - j) {
										isRowSpan = true;
									}
								}
							}
						} else if ((cellInfo.type == COL_HEADER)
								&& (colspan > 1)) {
							// A column header spanning several columns can expand unless it is the
							// last cell of its row. The last cell can expand only if the next row
							// ends with a header text field.
							if (j < childrenSize - 1) {
								isColSpan = true;
							} else if (j == childrenSize - 1) {
								isColSpan = false;
								if (rowIndex < numGrids - 1) {
									Vector preCellInfo = (Vector) vecCells
											.elementAt(rowIndex + 1);
									CTGridInfo presCellCIs = (CTGridInfo) preCellInfo
											.elementAt(preCellInfo.size() - 1);
									Vector childrenVector = presCellCIs
											.getChildren();
									if (childrenVector.size() > 0
											&& ((JetRptObject) ((DSField) childrenVector
													.elementAt(0)).getTemplate()) instanceof JetRptCTHdTextField) {
										isColSpan = true;
									}
								}
							}
						}

					}
				}

				// Only cells that can expand ask for their expanded state. That state chooses the
				// icon and the collapse marker.
				if (isRowSpan || isColSpan) {
					isTarget = getExpandState(
							this.getDsid((JRObjectResult) children
									.elementAt(0)), cellInfo.isExpanded());
				}

				buffer = new StringBuffer(128);
				indent(buffer, canConvertToChart++);
				buffer.append("<td");
				// Span attributes are written only for positive spans.
				if (rowspan > 0)
					buffer.append(" rowspan=\"").append(rowspan).append("\"");
				if (colspan > 0)
					buffer.append(" colspan=\"").append(colspan).append("\"");

				boolean isLastDSFRow = false;
				boolean isLastDSFCol = false;

				// The style attribute is opened only when there is a fill color or a border to
				// write.
				if ((color != null) || hasBorder) {
					buffer.append("style=\"");
					if (color != null) {
						buffer.append(" background-color: #")
								.append(toHex(color)).append(";");
					}

					boolean isFirstDSF = false;
					isLastDSFRow = false;
					isLastDSFCol = false;
					if (rowIndex == 0 && j == 0
							&& children.size() == 0) {// 左上角首格无内容时不画上、左边框
						isFirstDSF = true;
					}

					// A cell is in the last row when its span reaches the end of the table. For
					// example, a cell at row 3 with rowspan 2 in a 5-row grid counts as last.
					if (rowIndex + rowspan == numGrids) {// 最后一行
						isLastDSFRow = true;
					}

					if (j == childrenSize - 1) {// 最后一列
						isLastDSFCol = true;
					}

					if (hasBorder) {
						buffer.append(" border-color:" + toHex(borderColor)
								+ "; ");
						buffer.append("border-style:solid; ");
						// Each cell draws only its top and left edges, and right or bottom only on
						// the table's last column or row, so neighbouring cells never double a
						// border line. The top-left cell with no children gets no top or left
						// edge.
						if (!isFirstDSF) {
							buffer.append("border-top-width:" + border
									+ "px; ");
							buffer.append("border-left-width:" + border
									+ "px; ");
						} else {
							buffer.append("border-top-width:0px; ");
							buffer.append("border-left-width:0px; ");
						}

						if (isLastDSFRow) {// 最后一行
							buffer.append("border-bottom-width:" + border
									+ "px; ");
						} else {
							buffer.append("border-bottom-width:0px; ");
						}
						if (isLastDSFCol) {// 最后一列
							buffer.append("border-right-width:" + border
									+ "px; ");
						} else {
							buffer.append("border-right-width:0px; ");
						}
					}
					buffer.append("\"");

				}
				// The ex='c' marker tags cells that start collapsed.
				if (!isTarget) {
					buffer.append(" ex='c'");
				}
				buffer.append(">");
				indent(buffer, canConvertToChart++);

				buffer.append("<div style=\"position:relative;");
				// The inner div is shrunk by the edges its cell draws. With colWidth 80 and border
				// 1, an inner column gets 79px and the last column gets 78px, because it also
				// draws a right edge. The height follows the same rule for the last row.
				buffer.append(" width:"
						+ (colWidth - border - (isLastDSFCol ? border : 0)))
						.append("px;height:" + (rowHeight - border
								- (isLastDSFRow ? border : 0)) + "px; \"");

				if (cellInfo.type == COL_HEADER) {
					buffer.append(" header=\"col\"");
				} else if (cellInfo.type == ROW_HEADER) {
					buffer.append(" header=\"row\"");
				}

				if (adhoc && !rsd) {
					buffer.append(" CO=\"[6," + cellInfo.type + "]\"");
				}

				buffer.append(" >");

				int imgLeft = 0;
				// 展开数据时输出展开/折叠图标
				if ((!isSuppressAllSubTotalHorz && cellInfo.type == COL_HEADER
						|| !isSuppressAllSubTotalVert && cellInfo.type == ROW_HEADER)
						&& canExpandData) {
					int imgsize = 12;
					int imgtop = 2;

					// The icon sits 3 units below the first field's top, measured from the cell's
					// top.
					if (field != null)
						imgtop = getColumnIndex(field.getY() - posY) + 3;

					String targetPath = this.skinImagePath + "blank.gif";
					String action = "";
					if (isRowSpan) {
						targetPath = this.skinImagePath
								+ (isTarget ? "expanded_nt.gif"
										: "collapsed_nt.gif");
						action = "onclick='cRow(this);'";
					} else if (isColSpan) {
						targetPath = this.skinImagePath
								+ (isTarget ? "expanded_nt.gif"
										: "collapsed_nt.gif");
						action = "onclick='cCol(this);'";
					}
					buffer.append(
							"<IMG style=\"position:absolute;z-index:300;left:2px;top:")
							.append(imgtop)
							.append("px;")
							.append("width:9px;height:9px\"")
							.append(" align='absmiddle' src=")
							.append(targetPath)
							.append(" alt='" + (isTarget ? "Collapse" : "Expand") + "' ")
							.append(action).append(">");
				}

				int x_pos = 0;

				int y_pos = 0;

				out.print(buffer.toString());

				for (int k = 0; k < children.size(); k++) {
					JRObjectResult result = (JRObjectResult) children.elementAt(k);
					// Child positions are made relative to the cell and moved inward by the
					// border. The border is first converted from pixels.
					x_pos = ((DSField) result).getX() - posX
							- Unit.convertPixelToUnit(border);
					y_pos = ((DSField) result).getY() - posY
							- Unit.convertPixelToUnit(border);
					writeField((DSField) result, out, x_pos, y_pos, 1, 0);

				}

				buffer = new StringBuffer(128);
				indent(buffer, --canConvertToChart);
				buffer.append("</div>");
				indent(buffer, --canConvertToChart);
				buffer.append("</td>");
				out.print(buffer.toString());

				x_pos = y_pos = 0;
			}

			buffer = new StringBuffer(128);
			indent(buffer, --canConvertToChart);
			buffer.append("</tr>");
			out.print(buffer.toString());

		}

		buffer = new StringBuffer(128);

		// This checks the same size as numGrids, so the table is closed only when it was opened.
		if (vecCells.size() > 0) {

			buffer = new StringBuffer(128);
			indent(buffer, --canConvertToChart);
			buffer.append("</table>");
			out.print(buffer.toString());

		}

		buffer = new StringBuffer(128);
		indent(buffer, --canConvertToChart);
		buffer.append("</div>");
		out.print(buffer.toString());

	}

	/**
	 * 处理节，交给 writeSection 输出
	 * 
	 **/
	void writeSection(DSSection section, PrintWriter out, int base)
			throws JDException {
		writeSection(section, out, base, null);
	}

    //
    // Build section
    //

    /**
     * Processes the DSSection object.
     *
     * @param section     the DSSection object which builds html from
     * @param out         The output stream to be built in
     * @param index       the index in the DSPage
     * @param sectionInfo the layout info of the section, may be null
     * @exception jet.JDException if the DSSection or PrintWriter is null
     */
    void writeSection(DSSection section, PrintWriter out, int index, SectionInfo sectionInfo) throws JDException {
        //
        // Validate Parameters
        //
        if (section == null) {
            if (JDLog.isError(2)) {
                JDLog.error(2, 2910250);
            }
            throw new JDException(910032);
        }

        if (out == null) {
            if (JDLog.isError(2)) {
                JDLog.error(2, 2910249);
            }
            throw new JDException(910031);
        }

        //
        // Make html for current section
        //
        int x, y;
        boolean isHorizontal = false;
        int objectType = section.getObjectType();
        if (sectionInfo == null) {
            x = getX(section, index);
            y = getY(section, index);
        } else {
            isHorizontal = sectionInfo.isHorizontal();
            x = sectionInfo.getCurX();
            y = sectionInfo.getCurY();
        }

        int width = getWidth(section, index);
        int height = getHeight(section, index);
        int co = -1; // section kind code, -1 when none applies
        String sysId = getDsid(section);
        String instName = "section";
        String columnName = getCssClass(section);
        
        // Begin stringbuffer
        StringBuffer aBuf = new StringBuffer(512);

        // Get the template of the section and the dynamic style if any
        DSTemplatible t = section.getTemplate();
        String dynamicCss = style(section);

        // Start the buffer
        indent(aBuf, canConvertToChart++);

        aBuf.append("<div " + "class=\"" + columnName + "\" id=\"" + (fid(t.getInstName())) + "\" ");
        
        boolean visibilityIsHidden = false;

        if (sectionInfo != null && !rsd) {
            int parentIndex = -1;
            int[] arr = new int[4];
            if (section.getPropertyByName("BorderWidth") != null) {
                if (!widthIncludesBorder) {
                    int size = getColumnIndex(((Number) section.getPropertyByName("BorderWidth").getObject()).intValue());
                    int flag = 0;
                    if (size > 0) {
                        if (((Number) section.getPropertyByName("TopLine").getObject()).intValue() != flag) {
                            arr[0] = size;
                        } else {
                            arr[0] = 0;
                        }
                        if (((Number) section.getPropertyByName("LeftLine").getObject()).intValue() != flag) {
                            arr[1] = size;
                        } else {
                            arr[1] = 0;
                        }
                        if (((Number) section.getPropertyByName("BottomLine").getObject()).intValue() != flag) {
                            arr[2] = size;
                        } else {
                            arr[2] = 0;
                        }
                        if (((Number) section.getPropertyByName("RightLine").getObject()).intValue() != flag) {
                            arr[3] = size;
                        } else {
                            arr[3] = 0;
                        }
                    }
                }
            }
            
            parentIndex = sectionInfo.getParentIndex();

            aBuf.append(" sid=\""+ "[" + section.groupLevel + "," + sectionInfo.getIndex()
            + ",'" + (sectionInfo.getGroup() == null ? "" : String.valueOf(sectionInfo.getGroup().hashCode())) + "'" + "," + sectionInfo.getType() + "]");
            
            if (!widthIncludesBorder) {
                aBuf.append("\" borderWidth=\"[" + arr[0] + "," + arr[1] + ","
                        + arr[2] + "," + arr[3] + "]\"");
            }
        }
        
        aBuf.append(" objtype=\"" + instName + "\"" + formatP("componentType", String.valueOf(section.getObjectType()))+ 
                " dsid=\""+sysId+"\" " + "style=\"z-index: 0; background-color: transparent; "+
                "left: " + getColumnIndex(x) + "px; "+
                "top: " + getColumnIndex(y) + "px; "+
                "width: " + getColumnIndex(width)+ "px; "+
                "height: " + getColumnIndex(height) + "px;");
        aBuf.append(dynamicCss);
        
        if (sectionInfo != null) {
            boolean isShow = sectionInfo.isShow();
            if (!isShow) {
                visibilityIsHidden = true;
            }
            
            aBuf.append(" visibility: ").append(isShow ? "" : "hidden").append(";");
        }
        
        // Close the style attribute
        aBuf.append("\"");

        // Section-type specific state attributes
        if (sectionInfo != null && !rsd) {
            if (objectType == 515) {
                aBuf.append(" expand=\"").append(sectionInfo == null ? "true" : String.valueOf(sectionInfo.isExpand())).append("\"");
            } else if (objectType == 519) {
                aBuf.append(" tileDetailSection=\"");
                aBuf.append(sectionInfo == null ? "true" : String.valueOf(sectionInfo.isTileDetailSection()));
                aBuf.append("\"");
            } else if (objectType == 518) {
                aBuf.append(" expandWithHeader=\"");
                if (!rsd) {
                    aBuf.append(sectionInfo == null ? "true" : String.valueOf(sectionInfo.isExpandWithHeader()));
                } else {
                    aBuf.append("true");
                }
                aBuf.append("\"");
            }
        }

        aBuf.append(" panel_inst_name=\"");
        aBuf.append(section.getTemplate().getInstName());
        aBuf.append("\" ");
        // Add design-time data (if we are in design mode)
        if (adhoc && !rsd) {
            String flag = "";
            if (t instanceof JetRptSectionHeader) {
                co = 11;
                if (isHorizontal == true) {
                    flag = " RSZX=\"TRUE\"";
                } else {
                    flag = " RSZY=\"TRUE\"";
                }
            } else if (t instanceof JetRptDetailPanel) {
                co = 13;
                if (isHorizontal == true) {
                    flag = " RSZX=\"TRUE\"";
                } else {
                    flag = " RSZY=\"TRUE\"";
                }
            } else if (t instanceof JetRptGroupHeaderPanel) {
                co = 14;
                JetRptGroupPanel grp = (JetRptGroupPanel) ((JetRptGroupHeaderPanel) t).getParent();
                String name = grp.groupBy.get();
                aBuf.append(" ").append("colname").append("=").append("\"" + name + "\" ");
                if (isHorizontal == true) {
                    flag = " RSZX=\"TRUE\"";
                } else {
                    flag = " RSZY=\"TRUE\"";
                }
            } else if (t instanceof JetRptSectionFooter) {
                co = 12;
                if (isHorizontal == true) {
                    flag = " RSZX=\"TRUE\"";
                } else {
                    flag = " RSZY=\"TRUE\"";
                }
            } else if (t instanceof JetRptGroupFooterPanel) {
                if (isHorizontal == true) {
                    flag = " RSZX=\"TRUE\"";
                } else {
                    flag = " RSZY=\"TRUE\"";
                }
            } else if (t instanceof JetRptPageHeaderPanel) {
                if (isHorizontal == true) {
                    flag = " RSZX=\"TRUE\"";
                } else {
                    flag = " RSZY=\"TRUE\"";
                }
            } else if (t instanceof JetRptPageFooterPanel) {
                if (isHorizontal == true) {
                    flag = " RSZX=\"TRUE\"";
                } else {
                    flag = " RSZY=\"TRUE\"";
                }
            }
            if (co != -1) {
                //Add the instname to the section
                aBuf.append(" inst_name=\"");
                aBuf.append(t.getInstName());
                aBuf.append("\"");

                //Add the section kind to the section
                aBuf.append(" CO=[" + co + "]");
            }
            
            aBuf.append(flag);
        }
        // Close the div tag
        aBuf.append('>');

        // Write the opening div, then its children
        out.print(aBuf.toString());
        
        Vector children = section.getChildren();
        JRObjectResult child;
        int count = children.size();
        while (--count >= 0) {
            child = (JRObjectResult) children.elementAt(count);
            child = getRealObject(child);
            int objtype = child.getObjectType();
            zIndex = children.size() - count;
            writeObject(child, out, y);
        }
        
        // Add the <div> closing tag
        aBuf = new StringBuffer();

        indent(out, --canConvertToChart);
        aBuf.append("</div>");

        out.print(aBuf.toString());
        
        Propertiable bk = section.getPropertyByName("Background");
        Propertiable extcss = t.getPropertyByName("ExternalCSSClassValue");
        if ((bk != null && bk.getObject() instanceof Color) ||
                (extcss != null && !((String)extcss.getObject()).equals(""))) {
            aBuf = new StringBuffer();
            indent(out, canConvertToChart);

            aBuf.append("<div class=\"").append(columnName).append("\" pid=\"").append(sysId)
                    .append("\" ").append("style=\"z-index: ");
            
            if (extcss == null || ((String)extcss.getObject()).equals("")) {
                String bkg = toHex((Color) bk.getObject());
                dynamicCss = dynamicCss + " background-color: #" + bkg + "; ";
            }
            
            aBuf.append("-2; border-color: transparent; left: ").append(getColumnIndex(x)).append("px; top: ")
                    .append(getColumnIndex(y)).append("px; width: ").append(getColumnIndex(width))
                    .append("px; height: ").append(getColumnIndex(height)).append("px;");
            
            aBuf.append(" visibility: ").append(visibilityIsHidden ? "hidden" : "").append(";");
            
            aBuf.append(dynamicCss).append("\"></div>");

            out.print(aBuf.toString());
        }
        
        // After the outer <div> and contents are built, put <div> for the border
        if(previewBorder && width > 0 && height > 0) {
            String visibility;
            boolean canMove = false;
            int lbw = 0;
            int rbw = 0;
            if (sectionInfo != null) {
                canMove = sectionInfo.isHorizontal();
            }
            
            int tbw = canMove == true ? 0 : 1;
            int bbw = canMove == true ? 0 : 1;
            lbw = canMove ? 1 : 0;
            rbw = canMove ? 1 : 0;
            
            visibility = " visibility: " + (visibilityIsHidden ? " hidden" : "") + ";";
            
            if (section.getTemplate() instanceof JetRptHeaderPanel) {
                tbw = lbw = 0;
                indent(out, canConvertToChart++);
                out.print("<div " + ("class=\"containerBorder\" pid=\"" + sysId + "\""
                        + formatP("style", "position:absolute; z-index:-100;"
                        + " border-top-width:" + tbw + "px; border-bottom-width:" + bbw 
                        + "px; border-left-width:" + lbw + "px; border-right-width:" + rbw + "px;" +
                        formatS(getColumnIndex(x)-1, getColumnIndex(y)-1, widthIncludesBorder ? (getColumnIndex(width) + 2) 
                                : getColumnIndex(width), widthIncludesBorder ? (getColumnIndex(height) + 2) : getColumnIndex(height))
                                + "overflow: hidden;" + visibility)) + ">");
                indent(out, --canConvertToChart);
                out.print("</div>");
            } else if (section.getTemplate() instanceof JetRptFooterPanel) {
                tbw = bbw = 1;
                lbw = rbw = 0;
                indent(out, canConvertToChart++);
                out.print("<div " + ("class=\"containerBorder\" pid=\"" + sysId + "\""
                        + formatP("style", "position:absolute; z-index:-100;"
                        + "border-top-width:" + tbw + "px; "
                        + "border-bottom-width:" + bbw + "px; "
                        + "border-left-width:" + lbw + "px; "
                        + "border-right-width:" + rbw + "px;"
                        + formatS(getColumnIndex(x)-1, getColumnIndex(y)-1, widthIncludesBorder ? (getColumnIndex(width) 
                                + 2) : getColumnIndex(width), widthIncludesBorder ? (getColumnIndex(height) + 2) : getColumnIndex(height))
                                + "overflow: hidden;" + visibility)) + ">");
                indent(out, --canConvertToChart);
                out.print("</div>");
            }                
        }
    }

    /**
     * Processes the DSPicture object.
     *
     * @param dsp the DSPicture object to be processed
     * @param out The output stream to be built into
     * @param idx the index in the DSPage
     * @exception jet.JDException if the DSPicture or PrintWriter is null
     */
    void writePicture(DSPicture dsp, PrintWriter out, int idx) throws JDException {
        //
        // Validate Parameters
        //
        if (dsp == null) {
            if (JDLog.isError(2)) {
                JDLog.error(2, 2910261);
            }
            throw new JDException(910021);
        }

        if (out == null) {
            if (JDLog.isError(2)) {
                JDLog.error(2, 2910262);
            }
            throw new JDException(910009);
        }

        //
        // Make html for current picture
        //
        String[] astrArray = {"onclick", "onfocus", "onblur", "ondblclick", 
                "onmousedown", "onmouseup", "onmouseover", "onmousemove", "onmouseout", 
                "onkeypress", "onkeydown", "onkeyup"};
        Hashtable attributes = dsp.getProperties();

        String instName = dsp.getTemplate().getInstName();

        boolean isParsedImage = true;
        boolean isAutoScale = false;

        // Get the image object
        boolean colored = true;
        ImageInfo ii = null;
        Dimension dim = null;
        int imageType = 0;
        Image im = dsp.getTemplate().getImg(dsp);
        if (im == null) {
            isParsedImage = false;
        } else {
            if (ImageLoader.getImageType(im) == 0) {
                colored = false;
            }

            ii = imageEngine.getImage(colored, isAutoScale, dsp);
            im = ii.getImage();
            imageType = ii.getType();

            dim = new Dimension(im.getWidth(null), im.getHeight(null));
        }

        // Compute sizes and positions.
        // With an image the position and size come from the image itself,
        // otherwise from the object's own position and size
        int imageX = isParsedImage ? getColumnIndex(ii.getX() * zoom / 100) - borderSizes[1] : getColumnIndex(getX(dsp, idx));
        int imageY = isParsedImage ? getColumnIndex(ii.getY() * zoom / 100) - borderSizes[0] : getColumnIndex(getY(dsp, idx));
        int imageWidth = isParsedImage && !isAutoScale ? new Double(dim.getWidth()).intValue() * zoom / 100
                * defResolution / engineResolution : getColumnIndex(getWidth(dsp, idx));
        int imageHeight = isParsedImage && !isAutoScale ? new Double(dim.getHeight()).intValue() * zoom / 100
                * defResolution / engineResolution : getColumnIndex(getHeight(dsp, idx));

        StringBuffer aBuf = new StringBuffer(128);
        indent(out, canConvertToChart++);

        String linkName = (String) dsp.getPropertyByName("DetailReport").getObject();

        boolean drilltodetail = false;
        boolean attach = false;
        if (!rsd) {
            boolean linkIsExisted = RptToolkit.hasLink(dsp);
            boolean linkReport = false;
            if (notEmpty(linkName) || linkIsExisted) {
                JetLink link = ((JetRptPicture) dsp.getTemplate()).getLinkProperty();
                attach = true;
                if (linkIsExisted) {
                    if (!link.linkReport()) {
                        int id = dsp.getLinkCondition();
                        String source = curCommunicator.getLinkedInfo(id);
                        if (source.indexOf(":") == -1 || isScriptUrl(source)) {
                            source = "http://" + source;
                        }
                        String valueOf = String.valueOf(((JetRptPicture) dsp.getTemplate())
                                .linkURLTargetFrame.getCurKey());
                        out.print("<a noWrap" + formatP("href", toAttributeValue(source)) + formatP("target", "_" + toAttributeValue(valueOf)));
                    } else {
                        if (rsdFile || getSubReportKey(dsp) != null) {
                            out.print("<div noWrap");
                            attach = false;
                        } else {
                            out.print("<a noWrap" + formatP("onclick",
                                    "openLinkReport(event);")
                                    + formatP("href", "#"));
                        }
                    }
                } else {
                    if (rsdFile || getSubReportKey(dsp) != null) {
                        out.print("<div noWrap");
                        attach = false;
                    } else {
                        String same = "false";
                        if ((Boolean) dsp.getPropertyByName("SameEncode").getObject()) {
                            same = "true";
                        }
                        out.print("<a noWrap" + formatP("onclick",
                                "openDetailReport(event," + same + ");")
                                + formatP("href", "#"));
                    }
                }
            } else {
                int pageInxForDrilltodetail = getPictureDetailOP(dsp);
                if (pageInxForDrilltodetail > 0) {
                    out.print("<a noWrap href=\"#\" "
                            + "onclick=\"openDrilltodetail(event,"
                            + pageInxForDrilltodetail + ");\" ");
                    attach = true;
                    drilltodetail = true;
                } else {
                    out.print("<div noWrap");
                }
            }
        } else {
            out.print("<div noWrap");
        }
        aBuf.append(dsidAttribute(dsp)
                + formatP("objtype", "picture")
                + formatP("componentType", String.valueOf(dsp.getObjectType()))
                + formatP("class", getCssClass(dsp))
                + formatP("id", instName)
                + " style=\"");
            
        aBuf.append("z-index:").append(zIndex).append("; left:")
                .append(getColumnIndex(getX(dsp, idx))).append("px; top:").append(getColumnIndex(getY(dsp, idx))).append("px; ")
                .append("width: " + getColumnIndex(getWidth(dsp, idx)));
        aBuf.append("px; height: "
                + getColumnIndex(getHeight(dsp, idx)) + "px;\"");

        // Add design-time data (if we are in design mode)
        if (adhoc && !rsd) {
            aBuf.append(" RSZ=\"TRUE\" RSZX=\"TRUE\" RSZY=\"TRUE\" RSZB=\"TRUE\"");
            aBuf.append(" level=\"").append(fid("componentDiv")).append("\"");

            if (((JRObjectTemplate) dsp.getTemplate()).position.intValue() == 2) {
                aBuf.append(" CANMOVE=\"TRUE\"");
            }
        }
        // Close the opening tag
        aBuf.append('>');
        indent(aBuf, canConvertToChart);
        aBuf.append("<img style=\"position:absolute; border-width:0px; left:")
                .append(imageX).append("px; top:").append(imageY)
                .append("; width:").append(imageWidth)
                .append("px; height:").append(imageHeight)
                .append("px;\"").append(" src=\"" + (isParsedImage ? buildDynamicSrc(im, imageType) : "") + "\"");

        String alt = (String) dsp.getPropertyByName("Alt").getObject();
        String toolTip = (String) dsp.getPropertyByName("Title").getObject();

        if (!alt.equals("")) {
            aBuf.append(" alt=\"").append(escapeAttribute(alt)).append("\"");
        }

        if (!toolTip.equals("")) {
            aBuf.append(" title=\"").append(escapeAttribute(toolTip)).append("\"");
        }

        if (attach) {
            aBuf.append(" style=\"cursor:pointer;\" ");
        }

        // Event handlers are written only when the picture is not disabled
        boolean disabled = (Boolean) dsp.getPropertyByName("Disabled").getObject();
        if (!rsd && !disabled) {
            int n = astrArray.length;
            while (--n >= 0) {
                String str = attributes.get(astrArray[n]).toString();
                if (notEmpty(str)) {
                    aBuf.append(astrArray[n] + "=\"" + str + "\" ");
                }
            }
        }

        aBuf.append('>');
        indent(aBuf, --canConvertToChart);
        if (attach) {
            aBuf.append("</a>");
        } else {
            aBuf.append("</div>");
        }

        out.print(aBuf.toString());
    }

    /**
     * Encodes plain text for use inside a double-quoted html attribute.
     */
    private static String escapeAttribute(String text) {
        StringBuffer sb = new StringBuffer(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    
	/**
	 * Writes one user-defined object. If the object supplies its own HTML, that HTML is wrapped in
	 * a positioned div. Otherwise the object is painted to an image, with an optional clickable
	 * map. A null udo or out is logged and thrown as JDException.
	 */
	void writeUdo(JRVisiableResult udo, PrintWriter out, int starX) throws JDException {
		
		if (udo == null) {
			if (JDLog.isError(2)) {
				JDLog.error(2, 2910265);
			}
			throw new JDException(910019);
		}
		if (out == null) {
			if (JDLog.isError(2)) {
				JDLog.error(2, 2910266);
			}
			throw new JDException(910004);
		}
		
		HtmlGeneratable htmlObj = null;
		String alt = null;
		String styleClassName = getCssClass(udo);
		StringBuffer sb = new StringBuffer(512);
		
		boolean htmlObjNull = true;
		if(udo instanceof HtmlGeneratable) {
			htmlObj = (HtmlGeneratable) udo;
			htmlObjNull = false;
		}
		int x = getColumnIndex(getX(udo,starX));
		int y = getColumnIndex(getY(udo,starX));
		int w = getColumnIndex(getWidth(udo,starX));
		int h = getColumnIndex(getHeight(udo,starX));
		String toolTipText = "";

		String sStyle = style(udo);

		if (htmlObjNull == false) {
			// setClass must run before toHTML so the generated link carries the style class.
			if(htmlObj instanceof JHyperLinkRslt){
				((JHyperLinkRslt)htmlObj).setClass(styleClassName);
				toolTipText = (String) udo.getPropertyByName("toolTipText").getObject();
			}
			alt = htmlObj.toHTML();
			if(alt != null){
				Color foreground = (Color)udo.getPropertyByName("foreground").getObject();
				if(foreground != null){
					// Adds a link colour rule for this class. linkStyles must be set
					// before any object with a foreground colour is encoded.
					linkStyles.append("A.").append(styleClassName).append(":link {color: #").append(toHex(foreground)).append("}\n");
				}
				String def = alt;
				indent(sb, canConvertToChart++);
				sStyle += " z-index:"+zIndex+"; ";
				sb.append("<div"+formatP("id",fid(styleClassName))).append(toolTipText.equals("")?"":formatP("title"
						,toolTipText)).append(formatP("class",styleClassName)
						+formatP("objtype","udo") +formatP("componentType",String.valueOf(udo.getObjectType()))).append(dsidAttribute(udo)).append(formatP("style",sStyle + formatS(x,y,w,h)
								+(notEmpty(htmlObj.getStyle())?htmlObj.getStyle():"")))				
						.append(">");
				indent(sb, canConvertToChart);
				sb.append(def);
			}
		}

		// no HTML from the object itself: render it to an image instead
		if (alt == null) {
			String def = null;
			indent(sb, canConvertToChart++);
			
			String[] hrefs = null;
			Rectangle[] areas = null;
			sStyle += " z-index:"+ zIndex+"; ";
			sb.append("<div"+formatP("id",fid(styleClassName))).append(toolTipText.equals("")?"":formatP("title"
					,toolTipText)).append(formatP("class",styleClassName)+formatP("objtype","udo"))
					.append(dsidAttribute(udo)).append(formatP("style",sStyle + formatS(x,y,w,h))).append(">");
			
			try {
				// The render class is loaded by the name in UDORenderName. It must be a
				// JRObjectRender and also a Component, because it is cast to both. Any failure
				// here surfaces as JDException.
				JRObjectRender render = (JRObjectRender)DynamicClassManager.getInstance().getClass((String)udo.getPropertyByName("UDORenderName").getObject()).newInstance();
				if(render != null){
					render.setProperty(udo);
					Rectangle bounds = udo.getBounds();
					((Component) render).setBounds(bounds);
					
					// A zero or negative width or height makes BufferedImage throw
					// IllegalArgumentException, which the catch below turns into a JDException.
					BufferedImage bi = new BufferedImage((int)bounds.getWidth(),(int)bounds.getHeight(),BufferedImage.TYPE_INT_ARGB);
					Graphics g = bi.getGraphics();
					((Component) render).paint(g);
					def = this.buildDynamicSrc(bi,3);
					if(!htmlObjNull){
						areas = htmlObj.getHyperLinkAreas();
						hrefs = htmlObj.getHyperLinks();
					}
				}
			} catch (Exception e) {
				throw new JDException(e);
			}
			
	        // An empty alt tells the title choice below to fall back to the tooltip or the href.
	        alt = udo.getTemplate().getAlt(udo) == null?"":udo.getTemplate().getAlt(udo);

			indent(sb, canConvertToChart);
			sb.append("<img width=").append(getColumnIndex(udo.getWidth())).append(" height=").append(getColumnIndex(udo.getHeight())).append(" border=0").append(
					" src=\"").append(def).append("\" alt=\"").append(htmlAttr(alt)).append('\"').append(toolTipText.equals("")?"":formatP("title"
							,toolTipText));
			

			// A map is written only when both the areas and the links are present.
			if (areas == null || hrefs == null) {
				sb.append('>');
			} else {
				sb.append(" style=\"CURSOR: pointer;\"");
				// The map name is the image name without its extension plus "_map" and a closing
				// quote. For "c12.png" this gives usemap="#c12_map". The image name must contain a
				// '.', or substring throws.
				String shortMapName = def.substring(0,def.lastIndexOf("."))+"_map\"";
				sb.append(" usemap=\"#").append(shortMapName).append('>');
							
				indent(sb, canConvertToChart++);
				sb.append("<map name=\"").append(shortMapName).append('>');
				
				// Stops at the shorter array; extra areas or links are ignored.
				for (int i = 0; i < areas.length && i < hrefs.length; i++) {
					indent(sb, canConvertToChart);
					
					// A blank link becomes a no-op script, so the area stays clickable without
					// navigating.
					if(hrefs[i].trim().equals("")) {
						hrefs[i]="javascript:function _(){};";
					}	
					// The title uses alt first, then the tooltip, then the href. The right and
					// bottom edges are inclusive pixels, so x=10 with width=20 gives 29. The
					// target gets a leading "_", so "blank" becomes "_blank".
					sb.append("<area href=\"").append(htmlAttr(hrefs[i])).append("\" title=\"").append(htmlAttr(alt.equals("")?(toolTipText.equals("")?hrefs[i]:toolTipText):alt)).append(
							"\" shape=\"rect\" coords=\"").append(areas[i].x)
							.append(',').append(areas[i].y)
							.append(',').append(
									areas[i].x + areas[i].width - 1).append(',')
							.append(
									areas[i].y + areas[i].height - 1).append(
									"\" target=\"_").append(htmlAttr(udo.getPropertyByName("target").getObject())).append("\">");
				}
				indent(sb, --canConvertToChart);
				sb.append("</map>");

			}
		}
		// Closes the div opened in either branch above, bringing the depth back to its value on
		// entry.
		indent(sb, --canConvertToChart);
		sb.append("</div>");
		out.print(sb.toString());
	}
	/**
	 * Writes a chart as a positioned div holding the rendered image, its drilldown map and
	 * optional overlays. The resolution is switched to curResolution for the rendering and set to engineResolution
	 * at the end.
	 */
	void writeChart(DSChartPlatform chartResult, PrintWriter out, int starX)
			throws JDException {

		if (chartResult == null) {
			if (JDLog.isError(2)) {
				JDLog.error(2, 2910267);
			}
			throw new JDException(910008);
		}
		if (out == null) {
			if (JDLog.isError(2)) {
				JDLog.error(2, 2910268);
			}
			throw new JDException(910023);
		}
		curCommunicator.setResolution(this.curResolution);
		JReportChartPlatform renderChart = null;
		
		StringBuffer sb = new StringBuffer(512);

		int x = getColumnIndex(getX(chartResult,starX));
		int y = getColumnIndex(getY(chartResult,starX));
		String styleClassName = getCssClass(chartResult);
		Rectangle bounds = chartResult.getBounds();

		indent(sb, canConvertToChart++);
		String sStyle = " z-index:"+zIndex+"; ";
		sb.append(
				"<div" + formatP("id", fid(styleClassName))
						+ formatP("objtype", "chart")
						+ formatP("componentType",String.valueOf(chartResult.getObjectType()))).append(" ").append("inst_name")
				.append("=\"").append(htmlAttr(chartResult.getTemplate().getInstName()))
				.append("\" ")
				.append(dsidAttribute(chartResult) + formatP("class", styleClassName))
				.append(
                        formatP("style", 
                        		"border-width:0px; curosr:auto;" + sStyle +
								formatS(x, starX == -1 ? 0 : y, bounds.width, bounds.height)));
		
		// DHTML session attributes are added only in adhoc mode without rsd. Position 2 marks
		// the chart as movable.
		if (this.adhoc && !rsd) {
			sb.append(getConvertAttribute(chartResult,
					chartResult.getTemplate().getInstName()));
			if (((JRObjectTemplate) chartResult.getTemplate()).position
					.intValue() == 2) {
				sb.append(" CANMOVE=\"TRUE\"");
			}
		}
		String styleName = "";
	    Propertiable fileProperty = chartResult.getPropertyByName("StyleFile");
	    chartResult.getPropertyByName("StyleList");
	    // StyleFile takes precedence. If StyleName is also missing, the name is empty.
	    if (fileProperty != null) {
        	styleName = (String)fileProperty.getObject();
	    } else {
	        fileProperty = chartResult.getPropertyByName("StyleName");
	        styleName = fileProperty==null?"":(String)fileProperty.getObject();
	    }
	    sb.append(" styleName=" + cutAtTag(styleName) + " ");
		sb.append(">");

		// This inner div sits at 0,0 with the chart's size, so the image and the overlays share
		// one origin.
		indent(sb, canConvertToChart++);
		sb.append("<div").append(formatP("style",
				" position:absolute; overflow:visible; maring:0px; padding:0px; border-width:0px; z-index:0;"
                        + formatS(0, 0, bounds.width, bounds.height)
                        )).append(">");

		String def = "";
		// With no area, no image or map is written and renderChart stays null, which also skips
		// the overlays below.
		if (!(bounds.width <= 0 || bounds.height <= 0)) {
			renderChart = new JReportChartPlatform();
			renderChart.setBounds(bounds);
			// The size was read before resetBounds, so the render uses the chart's earlier bounds.
			chartResult.resetBounds();
			renderChart.setProperty(chartResult);
			renderChart.createChildren(chartResult);

			BufferedImage bi = new BufferedImage(bounds.width, bounds.height,
					BufferedImage.TYPE_INT_RGB);
			Graphics g = bi.getGraphics();
			// TYPE_INT_RGB has no alpha and starts all black, so the white fill keeps unpainted
			// chart areas white.
			g.setColor(Color.white);
			g.fillRect(0, 0, bounds.width, bounds.height);
			renderChart.relocate();
			renderChart.paint(g);
		
			def = buildDynamicSrc(bi);
			indent(sb, canConvertToChart);
			sb.append("<img");
			// The same generated name serves as both the image source and the map name.
			sb.append(" width=").append(bounds.width).append(" height=")
					.append(bounds.height).append(" border=0").append(
							" src=\"").append(def).append("\" ").append(
							" usemap=\"#").append(def).append("\">");
			
			indent(sb, canConvertToChart++);
			sb.append("<map name=\"").append(def).append("\">");
			
			appendChartAreas(sb,chartResult,renderChart);
			indent(sb, --canConvertToChart);
			sb.append("</map>");
		}
		indent(sb, --canConvertToChart);
		sb.append("</div>");
		
		// Transparent blank.gif overlays are placed over the label and legend regions so the
		// client can pick them.
		if(!appendMode){
			List rectList =renderChart!=null? renderChart
					.getCompInfoForDHTML(): null;
			String coords = null;
			String objType = null;
			Object instanceName = null;
			for (int i = 0; rectList != null && i < rectList.size(); i++) {
				Map rectMap = (Map) rectList.get(i);
				Object userObject = rectMap.get("objectType");
				if (userObject != null && renderChart != null) {
					if (userObject.equals("label") || userObject.equals("legend")) {
						coords = (String) rectMap.get("coords");
						rectMap.get("shape");
						instanceName = rectMap.get("instanceName");
						// Coords must read "x1,y1,x2,y2" as integers. Fewer parts or non-numeric
						// text throws. For "10,20,110,50" this gives w=100 and h=30, printed as
						// "100.0px".
						String[] array = coords.split(",");
						double w = Integer.valueOf(array[2].trim())
								.doubleValue()
								- Integer.valueOf(array[0].trim())
										.doubleValue();
						double h = Integer.valueOf(array[3].trim())
								.doubleValue()
								- Integer.valueOf(array[1].trim())
										.doubleValue();
						if (userObject.equals("label"))
							objType = "chartlebel";
						else if (userObject.equals("legend"))
							objType = "chartlegend";
						indent(sb, canConvertToChart);
						sb
								.append(
										"<div style=\"position:absolute; maring:0px; padding:0px; border-width:0px;  font-size:0px; z-index:1; ")
								.append(" left:").append(array[0]).append(
										"px; top:").append(array[1]).append(
										"px; width:").append(w).append(
										"px; height:").append(h).append("px;\" >");
						sb.append("<img ");
						if (objType != null)
							sb.append("objtype=\"" + objType + "\" ");
						if (instanceName != null)
							sb.append("inst_name=\"" + htmlAttr(instanceName) + "\" ");
						sb
								.append("src=\"").append(skinImagePath + "blank.gif").append(
										" \"").append("width=\"").append(w).append(
										"\" height=\"").append(h).append("\" ")
								.append("dsid=\"" + getDsid(chartResult)
										+ "\" ").append("></div>");
					}
				}
			}
		}

		
		// Closes the outer chart div; two divs were opened and two are closed.
		indent(sb, --canConvertToChart);
		sb.append("</div>");

		out.print(sb.toString());
		curCommunicator.setResolution(this.engineResolution);
	}
	
	/**
	 * Writes one area tag per drilldown region. Interactive and ShowTips come from the first child
	 * of type 72; if there is none, they stay false and true.
	 */
	private void appendChartAreas(StringBuffer sb, DSChartPlatform chartResult, JReportChartPlatform renderChart) throws JDException {
		List rectList = renderChart.getDHtmlDrilldownMap();
		int linkType = 0;
		boolean interactive = false;
		boolean showTips = true;
		Vector vct = chartResult.getChildren();
		for (int i = 0; i < vct.size(); i++) {
			if (vct.get(i) instanceof JRObjectResult) {
				JRObjectResult result = (JRObjectResult) vct.get(i);
				int type = result.getObjectType();
				if (type == 72) {
					interactive = ((Boolean) result.getPropertyByName("Interactive").getObject()).booleanValue();
					showTips = ((Boolean) result.getPropertyByName("ShowTips").getObject()).booleanValue();
					break;
				}
			}
		}
		Map rectMap = null;
		Object userObject = null;
		Object coords = null;
		Object shape = null;
		String xValue = null;
		String zValue = null;
		Object hyperLink = null;
		Object xHyperLink = null;
		Object zHyperLink = null;
		String hrefValue = null;
		if (!rsd){
			int curKey = getChartDetailOP(chartResult);
			linkType = curKey > 0 ? 1 : 0;
		}
		for (int i = 0; rectList != null && i < rectList.size(); i++) {
			rectMap = (Map) rectList.get(i);
			userObject = rectMap.get("title");
			coords = rectMap.get("coords");
			shape = rectMap.get("shape");
			// With rsd set, the link fields stay null, so areas get no links.
			if(!rsd){
				xValue = (String) rectMap.get("xValue");
				zValue = (String) rectMap.get("zValue");
				hyperLink = rectMap.get("hyperLink");
				xHyperLink = rectMap.get("xHyperLink");
				zHyperLink = rectMap.get("zHyperLink");
			}
			
			indent(sb, canConvertToChart);
			sb.append("<area ");
			if (shape != null)
				sb.append("shape=\"" + htmlAttr(shape) + "\" ");
			if (coords != null)
				sb.append("coords=\"" + htmlAttr(coords) + "\" ");
			if (userObject != null && showTips)
				sb.append("title=\"" + htmlAttr(userObject) + "\" ");
			
			if (interactive) {
				DHTMLRptSet dhtmlRptSet;
				String target;
				// Only one link per area: the main link wins over the X link, which wins over the
				// Z link.
				if(hyperLink != null || xHyperLink != null || zHyperLink != null){
					dhtmlRptSet = service
							.getDHTMLRptSet(this.sessionId, curRptSetId);
					if (hyperLink != null) {
						target = (String) chartResult.getPropertyByName(
								"HyperLinkTarget").getObject();
						// The target property must be non-null. An empty target opens in a new
						// window or the same one, depending on popupDetailLink.
						if (target.equals("")) {
							if (dhtmlRptSet.popupDetailLink)
								target = "_blank";
							else
								target = "_self";
						}
						if (target != null && !target.equals(""))
							sb.append("target=\"" + htmlAttr(target) + "\" ");
						// The URL is JS-escaped first and the whole handler HTML-escaped second,
						// because the browser decodes the attribute before it runs the script.
						// Swapping the order would break quotes inside the link.
						if (functionLinks) {
							sb.append("href=\"javascript: function _(){};\" ");
							sb.append("onclick=\"" + htmlAttr(portletFunction + "('"
									+ jsString(this.toPortletUrl("" + hyperLink))
									+ "');") + "\" ");
						} else {
							sb.append("href=\"" + htmlAttr(this.toPortletUrl("" + hyperLink)) + "\" ");
						}
					} else if (xHyperLink != null) {
						target = (String) chartResult.getPropertyByName(
								"XHyperLinkTarget").getObject();
						if (target.equals("")) {
							if (dhtmlRptSet.popupDetailLink)
								target = "_blank";
							else
								target = "_self";
						}
						if (target != null && !target.equals(""))
							sb.append("target=\"" + htmlAttr(target) + "\" ");
						if (functionLinks) {
							sb.append("href=\"javascript: function _(){};\" ");
							sb.append("onclick=\"" + htmlAttr(portletFunction + "('"
									+ jsString(this.toPortletUrl("" + xHyperLink))
									+ "');") + "\" ");
						} else {
							sb.append("href=\"" + htmlAttr(this.toPortletUrl("" + xHyperLink)) + "\" ");
						}
					} else if (zHyperLink != null) {
						target = (String) chartResult.getPropertyByName(
								"ZHyperLinkTarget").getObject();
						if (target.equals("")) {
							if (dhtmlRptSet.popupDetailLink)
								target = "_blank";
							else
								target = "_self";
						}
						if (target != null && !target.equals(""))
							sb.append("target=\"" + htmlAttr(target) + "\" ");
						if (functionLinks) {
							sb.append("href=\"javascript: function _(){};\" ");
							sb.append("onclick=\"" + htmlAttr(portletFunction + "('"
									+ jsString(this.toPortletUrl("" + zHyperLink))
									+ "');") + "\" ");
						} else {
							sb.append("href=\"" + htmlAttr(this.toPortletUrl("" + zHyperLink)) + "\" ");
						}
					}
				}else if (linkType != 0 && (xValue != null || zValue != null)) {
					// The _time parameter makes each drill URL unique per render.
					hrefValue = getPortLetActionPath() +
							"&" + "jrd.param.linktype" + "=3&" +
							"dsid" + "=" + getDsid(chartResult) +
							"&xValue=" + (xValue != null?xValue:"") +
							"&zValue=" + (zValue != null?zValue:"") +
		           			"&_time=" + System.currentTimeMillis()+ "";
					
					sb.append("href=\"" + htmlAttr(hrefValue)+ "\" ");
				}
			}
			sb.append(">");
		}
	}
	/**
	 * Writes a map image with one area per DSArea. Nothing is written when the map has no image.
	 */
	void writeMap(DSMap dsMap, PrintWriter out, int starX) throws JDException {
		String def = null;
		String alt = dsMap.getName();
		JReportMap renderMap = new JReportMap();
		Image img = renderMap.getMapImage(dsMap);
		if (img != null) {
			Rectangle bounds = new Rectangle(getColumnIndex(dsMap.getWidth()), getColumnIndex(dsMap.getHeight()));
			Vector children = dsMap.getChildren();
			renderMap.setSize(bounds.width, bounds.height);
			renderMap.setProperty(dsMap);

			for (int i = 0; i < children.size(); i++) {
				JReportArea renderArea = new JReportArea();

				DSArea area = (DSArea) children.elementAt(i);
				renderArea.setProperty(area);
				renderArea.setBounds(area.getBounds());

				Vector fields = area.getChildren();
				for (int j = 0; j < fields.size(); j++) {
					DSField field = (DSField) fields.elementAt(j);
					JReportField renderField = new JReportField();
					renderField.setBounds(field.getBounds());
					renderField.setProperty(field);
					renderArea.add(renderField);
				}
				renderMap.add(renderArea);
			}

			def = this.buildDynamicSrc(img);
			StringBuffer sb = new StringBuffer(128);
			indent(sb, canConvertToChart++);
			
			String sStyle = " z-index:"+zIndex+"; ";
			sb.append("<div "+ dsidAttribute(dsMap) + formatP("objtype", "map")+ formatP("componentType",String.valueOf(dsMap.getObjectType()))
					+ formatP("class", getCssClass(dsMap)) 
					+ formatP("id",fid(dsMap.getTemplate().getInstName()))).append(
					"style=\"" + sStyle)
					.append("left:")
					.append(getColumnIndex(getX(dsMap,starX))) // left
					.append("px; ")
					.append("top:")
					.append(getColumnIndex(getY(dsMap,starX))) // top
					.append("px; ").append(
							"width: "+ getColumnIndex(getWidth(dsMap,starX)))// width
					.append("px; ")
					.append(
							"height: "+ getColumnIndex(getHeight(dsMap,starX))) // height
					.append("px;\">");

			indent(sb, canConvertToChart++);
			sb.append("<img border=0 width=").append(getColumnIndex(dsMap.getWidth())).append(
					" height=").append(getColumnIndex(dsMap.getHeight())).append(" src=\"");
				sb.append(def);
				sb.append("\" alt=\"").append(def);
				sb.append("\" usemap=\"#").append(htmlAttr(alt)).append("\">");
			

			indent(sb, canConvertToChart++);
			sb.append("<map name=\"").append(htmlAttr(alt)).append("\">");
			for (int i = 0; i < children.size(); i++) {
				indent(sb, canConvertToChart);
				DSArea area = (DSArea) children.elementAt(i);
				
				String href = area.getLink();
				// An area with a link opens it in a new window. Without a link, a positive page
				// number calls submitGotoPage instead.
				if (href != null && href.length() > 0) {

					sb.append("<area target=\"_blank\" href=\"").append(
							htmlAttr(href)).append("\" ");

				}
				if ((href == null || href.length() == 0) && area.getPageNum() > 0) {
					String gotoURL = "submitGotoPage("+area.getPageNum()+");";
					sb.append("<area href=\"#\" onclick=\"").append(gotoURL).append("\" ");
				}
				// The shape type indexes AREA_SHAPES and must be 0 to 3. Type 0 gets empty coords.
				sb.append(" title=\"").append(htmlAttr(area.getAlt())).append("\" shape=\"").append(AREA_SHAPES[area.getShapeType()]);

				String coords = "";
				Rectangle rt= area.getBounds();
				switch (area.getShapeType()) {
				case 1: // rectangle
					// Bounds x=10, y=5, w=20, h=8 give "10,5,30,13".
					coords = rt.x + "," + rt.y + "," + (rt.x + rt.width) + "," + (rt.y + rt.height);
					break;
				case 2: // circle
					// The centre and radius are taken from the bounds: x=10, y=5, w=20, h=8 gives
					// "20,9,10".
					coords = rt.x+ rt.width/ 2 + "," + (rt.y + rt.height / 2)+ "," + rt.width/ 2;
					break;
				case 3: // polygon, closed by repeating the first point
					int[][] points = area.getPolygon();
					for (int j = 0; j < points.length; j++) {	
						// Points are offset by the area origin. The first point is repeated, so an
						// empty polygon throws.
						coords += (rt.x + getColumnIndex(points[j][0])) + ","+ (rt.y + getColumnIndex(points[j][1])) + ",";
					}
					coords += (rt.x + getColumnIndex(points[0][0])) + "," + (rt.y + getColumnIndex(points[0][1]));

					break;
				}
				sb.append("\" coords=\"").append(coords).append("\">");
			}
			indent(sb, --canConvertToChart);
			sb.append("</map>");
			
			indent(sb, --canConvertToChart);
			sb.append("</div>");
			out.print(sb.toString());
		}
	}

	/**
	 * Escapes the five HTML-special characters for use in a quoted attribute. A null value becomes
	 * the text "null".
	 */
	private static String htmlAttr(Object value) {
		String s = String.valueOf(value);
		StringBuffer buf = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': buf.append("&amp;"); break;
			case '<': buf.append("&lt;"); break;
			case '>': buf.append("&gt;"); break;
			case '"': buf.append("&quot;"); break;
			case '\'': buf.append("&#39;"); break;
			default: buf.append(c);
			}
		}
		return buf.toString();
	}

	private static String jsString(String s) {
		if (s == null) {
			return "null";
		}
		StringBuffer buf = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\': buf.append("\\\\"); break;
			case '\'': buf.append("\\'"); break;
			case '"': buf.append("\\\""); break;
			case '\n': buf.append("\\n"); break;
			case '\r': buf.append("\\r"); break;
			case '<': buf.append("\\u003c"); break;
			default: buf.append(c);
			}
		}
		return buf.toString();
	}

    void writeBox(DSShape shape, PrintWriter out) throws JDException {
        writeShape(shape, out);
    }

    /**
     * Gives the shape's box in report units, measured from the enclosing DSSubReport or DSPage, or
     * null when it is not a line (22) or box (23), or is hidden through an attached item. A line
     * is also skipped when getLineDirection of its template is 0.
     */
    Rectangle getShapeBounds(DSShape drawable) throws JDException {
        int type = drawable.getObjectType();
        // type 22 is a line, type 23 is a box
        if (type == 22 && getLineDirection(drawable.getTemplate()) == 0)
            return null;
        if (type != 22 && type != 23)
            return null;

        // get the attach related property
        DSTemplatible temp = drawable.getTemplate();
        int startX = temp.getTopAttachPosX(drawable);
        int startY = temp.getTopAttachPosY(drawable);
        int endX = temp.getBottomAttachPosX(drawable);
        int endY = temp.getBottomAttachPosY(drawable);

        int start = drawable.getTopAttachIndex();
        int end = drawable.getBottomAttachIndex();
        Containable parent = drawable.getParent();
        // Attach indexes count among the children of the nearest DSSubReport or DSPage, not the
        // direct parent, so climb to it first.
        while (!(parent instanceof DSPage) && !(parent instanceof DSSubReport)) {
            parent = ((JRObjectResult) parent).getParent();
        }
        JRVisiableResult topObject, bottomObject;
        if (start == -1 && end == -1) {
            topObject = bottomObject = null;
        } else {
            topObject = start == -1 ? null : (JRVisiableResult) ((DSSubReport) parent).getChildren().get(start);
            bottomObject = end == -1 ? null : (JRVisiableResult) ((DSSubReport) parent).getChildren().get(end);
        }

        if (topObject != null) {
            // an invisible attached item hides the shape
            if (topObject.getTemplate().getInvisible(topObject)) return null;

            Point pt = getOffsetInContainer(topObject);
            startX += pt.x;
            startY += pt.y;
        } else {
            // With no top attachment the shape starts at the top of its container.
            startY = 0;
        }
        if (bottomObject != null) {
            // an invisible attached item hides the shape
            if (bottomObject.getTemplate().getInvisible(bottomObject)) {
                return null;
            }
            boolean sameStartX = startX == endX;

            // get bottom
            if (type == 22) {
                // A vertical line that ends within 0.015 inch of the bottom item's lower edge
                // snaps to that item's full pixel height, so it meets the edge exactly.
                if ((Unit.convertUnitToInch(bottomObject.getHeight()) - Unit.convertUnitToInch(endY) <= 0.015) && sameStartX)
                    endY = Unit.convertPixelToUnit(bottomObject.getBounds().height);
            }

            Point pt = getOffsetInContainer(bottomObject);
            endX += pt.x;
            endY += pt.y;
        } else {
            // With no bottom attachment a section-level shape runs down to the first visible child
            // of type 2564, or to 0 when there is none. Otherwise it runs to the height of
            // canConvertToRC.
            if (((JRObjectResult) parent).getTemplate() instanceof JetRptSectionObject)
                endY = getFirstChildY(parent, 2564);
            else
                endY = canConvertToRC.height;
        }

        if (type == 22) {
            int width = drawable.getTemplate().getLineWidth(drawable);
            // Lines thinner than 0.01 inch are widened to that width so they still show.
            int lineWidth = Unit.convertInchToUnit(0.01);
            if (width < lineWidth)
                width = lineWidth;
            // Half the width is added on each side across the line. A vertical line grows in x,
            // any other line in y. For example, a width of 10 gives 5 on each side.
            int adjust = width / 2;
            if (startX == endX) {
                startX -= adjust;
                endX += adjust;
            } else {
                startY -= adjust;
                endY += adjust;
            }
        }
        // Taking the smaller corner and absolute sizes keeps width and height non-negative when
        // the end lies above or left of the start.
        return new Rectangle(
                startX < endX ? startX : endX,
                startY < endY ? startY : endY,
                Math.abs(endX - startX),
                Math.abs(endY - startY)
        );
    }

    /**
     * Adds the offsets of the item and every ancestor up to, but not including, the nearest
     * DSSubReport or DSPage. This gives its position inside that container.
     */
    Point getOffsetInContainer(JRVisiableResult obj) throws JDException {
        Containable p = obj.getParent();
        int x = getX(obj, 0);
        int y = getY(obj, 0);
        while (!(p instanceof DSSubReport) && !(p instanceof DSPage)) {
            JRVisiableResult temp = (JRVisiableResult) p;
            p = ((JRObjectResult) p).getParent();
            x += getX(temp, 0);
            y += getY(temp, 0);
        }
        return new Point(x, y);
    }

    /**
     * Returns the y of the first visible child with the given object type, or 0 when none matches.
     */
    private int getFirstChildY(Containable section, int type) throws JDException {
        int result = 0;
        Vector children = section.getChildren();
        int n = children.size();
        for (int i = 0; i < n; ++i) {
            JRObjectResult obj = (JRObjectResult) children.get(i);
            if (!isInvisible(obj))
                if (type == obj.getObjectType()) {
                    result = getOffsetInContainer((JRVisiableResult) obj).y;
                    break;
                }
        }
        return result;
    }

    /**
     * An explicit Invisible property decides, even for a subreport. Its value must be a Boolean.
     * Without it, subreports count as invisible and everything else as visible.
     */
    private boolean isInvisible(JRObjectResult obj) {
        Propertiable temp = obj.getPropertyByName("Invisible");
        if (temp != null) {
            return ((Boolean) temp.getObject()).booleanValue();
        }
        if (obj instanceof DSSubReport)
            return true;
        return false;
    }

    void writeBackground(JRVisiableResult item, PrintWriter out,
                  int repeat, int xOffset, int yOffset) throws JDException {
        Color fillColor = item.getTemplate().getBackground(item);
        if (fillColor != null) {
            StringBuffer s = new StringBuffer(256);
            indent(s, canConvertToChart);
            int startX, startY, bodyHeight, bodyWidth;
            startX = getColumnIndex(getX(item, repeat) + xOffset);
            // A repeat of -1 places the fill at yOffset alone, ignoring the item's own y.
            startY = repeat == -1 ?
                    getColumnIndex(yOffset) :
                    getColumnIndex(getY(item, repeat) + yOffset);
            bodyWidth = item.getWidth();
            bodyHeight = item.getHeight();
            if (item.getTemplate().getShadow(item)) {
                bodyWidth -= PainterConstants.DEFAULT_SHADOW_WIDTH;
                bodyHeight -= PainterConstants.DEFAULT_SHADOW_WIDTH;
            }
            bodyWidth = getColumnIndex(item.getWidth());
            bodyHeight = getColumnIndex(item.getHeight());
            appendRect(s, new Rectangle(startX, startY, bodyWidth, bodyHeight),
                    null, fillColor);
            out.print(s.toString());
        }
    }

    Rectangle writeTableBackground(DSTable item, PrintWriter out) throws JDException {
        Rectangle r = getTableBounds(item);
        Color fillColor = item.getTemplate().getBackground(item);
        if (fillColor != null) {
            StringBuffer s = new StringBuffer(512);
            indent(s, canConvertToChart);
            appendRect(s, r, null, fillColor);
            out.print(s);
        }
        return r;
    }

    Rectangle getTableBounds(DSTable item) throws JDException {
        int x = getColumnIndex(item.getX());
        int y = getColumnIndex(item.getY());
        int w = getColumnIndex(item.getWidth());
        int h = getColumnIndex(item.getHeight());
        // Shrink w/h by the border on both sides.
        if (!widthIncludesBorder) {
            if (item.getTemplate().getShowBorder(item)) {
                // The border factor is zoom / 100, but never less than 1. The default 100 gives
                // 1; 250 gives 2, so 4 comes off each dimension.
                int borderWidth = zoom / 100 == 0 ? 1 : zoom / 100;
                w -= 2 * borderWidth;
                h -= 2 * borderWidth;
            }
        }
        return new Rectangle(x, y, w, h);
    }

    void writeShape(DSShape shape, PrintWriter out) throws JDException {
        if (shape == null) {
            if (JDLog.isError(2))
                JDLog.error(2, 2910269);
            throw new JDException(910015);
        }
        if (out == null) {
            if (JDLog.isError(2))
                JDLog.error(2, 2910270);
            throw new JDException(910007);
        }

        // Entries are pid, visibility, x origin and y origin. An empty pid leaves out both the
        // visibility style and the pid attribute. A "0" origin keeps the bounds unshifted.
        String[] shapeParams = new String[]{"", "", "0", "0"};

        writeShape(shape, out, shapeParams);
    }

    void writeShape(DSShape shape, PrintWriter out, String[] param) throws JDException {
        int objectType = shape.getObjectType();
        if (objectType == 22 || objectType == 23) {
            Rectangle bounds = getShapeBounds(shape);
            String ObjectType = (objectType == 22 ? "line" : "box");
            if (bounds != null) {
                // param[2] and param[3] must parse as integers. A value that does not throws
                // NumberFormatException.
                int x = getColumnIndex(bounds.x - Integer.parseInt(param[2]));
                int y = getColumnIndex(bounds.y - Integer.parseInt(param[3]));
                int width = getColumnIndex(bounds.width);
                int height = getColumnIndex(bounds.height);
                String cssClass = getCssClass(shape);
                StringBuffer buff = new StringBuffer(128);
                indent(buff, canConvertToChart);

                // Shrink the box width and height by its border.
                if (objectType == 23) {
                    if (!widthIncludesBorder) {
                        // The box must carry a numeric BorderWidth property when shrinking is on.
                        Propertiable tempBorderWidth = shape.getPropertyByName("BorderWidth");
                        int borderWidth = getColumnIndex(((Number) tempBorderWidth.getObject()).intValue());
                        width -= 2 * borderWidth;
                        height -= 2 * borderWidth;
                    }
                }

                String style = style(shape);
                // This div draws only the outline, with a transparent background at z-index 2. The
                // fill goes into a second div at z-index -1, so content laid over the box stays
                // visible.
                buff.append("<div" + dsidAttribute(shape)
                        + formatP("class", cssClass)
                        + formatP("objtype", ObjectType)
                        + formatP("componentType" , String.valueOf(shape.getObjectType()))
                        + formatP("style", style + " z-index: 2; background-color: transparent;" + formatS(x, y, width, height) + (param[0].equals("") ? "" : " visibility:" + param[1] + ";"))
                        + (param[0].equals("") ? "" : formatP("pid", param[0])) + ">"
                );
                buff.append("</div>");
                out.print(buff.toString());

                // add background.
                if (objectType == 23) {
                    Propertiable tempBackGround = shape.getPropertyByName("Background");
                    Propertiable externalCSSClassValue = shape.getPropertyByName("ExternalCSSClassValue");

                    // && binds tighter than ||. The fill div is written for a Color background or
                    // for a non-empty ExternalCSSClassValue.
                    if (tempBackGround != null && tempBackGround.getObject() instanceof Color || externalCSSClassValue != null && !((String) externalCSSClassValue.getObject()).equals("")) {
                        StringBuffer bgBuff = new StringBuffer();
                        indent(bgBuff, canConvertToChart);
                        String color = tempBackGround != null && tempBackGround.getObject() instanceof Color ? toHex((Color) tempBackGround.getObject()) : null;
                        String tmpStyle = style + (color == null ? "" : " background-color: #" + color + ";");
                        bgBuff.append("<div" + formatP("class", cssClass) + formatP("style", tmpStyle + " z-index: -1; border-color: transparent;" + formatS(x, y, width, height) + (param[0].equals("") ? "" : " visibility:" + param[1] + ";")) + (param[0].equals("") ? "" : formatP("pid", param[0])) + ">"
                        );
                        bgBuff.append("</div>");
                        out.print(bgBuff.toString());
                    }
                }
            }
        }
    }

    /**
     * Writes the background and the border of each table column.
     */
    void writeColumns(Vector cols, PrintWriter out,
                                         Rectangle section, int shiftY) throws JDException {

        DSColumn col;
        Color fillColor;
        Rectangle cell;
        int bound, width, realWidth;
        int sy, h;
        sy = section.y;
        h = section.height;


        // Each column cell spans the whole section height at the section's y; only x and width
        // come from the column.
        for (int i = 0; i < cols.size(); ++i) {
            col = (DSColumn) cols.elementAt(i);
            bound = col.getX();
            bound = getColumnIndex(bound);
            width = col.getWidth();
            width = getColumnIndex(width);


            boolean showBorder = col.getTemplate().getShowBorder(col);
            if (showBorder) {
                if (widthIncludesBorder) {
                    realWidth = getColumnIndex(col.getWidth());
                } else {
                    int borderWidth =
                            getColumnIndex(col.getWidth() -
                                    col.getTemplate().getBorderWidth(col));
                    // The width without the border is scaled by the same zoom / 100 factor as
                    // tables, never less than 1.
                    realWidth = borderWidth * (zoom / 100 == 0 ? 1 : zoom / 100);
                }
            } else {
                realWidth = getColumnIndex(col.getWidth());
            }

            fillColor = col.getTemplate().getBackground(col);
            cell = new Rectangle(bound, sy, realWidth, h);
            if (fillColor != null) {
                StringBuffer s = new StringBuffer(256);
                indent(s, canConvertToChart);
                appendRect(s, cell, null, fillColor);
                out.print(s);
            }

            // Print the column's border.
            if (col.getTemplate().getShowBorder(col)) {
                StringBuffer s = new StringBuffer(256);
                indent(s, canConvertToChart);

                appendRect(s, cell, Color.black, null, 1 + 2);

                out.print(s);
            }
        }
    }

    /**
     * OLE object.
     */
    void writeOleObject(DSOLEObj obj, PrintWriter out, int repeat) throws JDException {
        String dsId = getDsid(obj);
        String ObjectType = "oleobject";
        StringBuffer buff = new StringBuffer(256);
        StringBuffer embadedBuff = new StringBuffer(256);
        int x = getColumnIndex(getX(obj, repeat));
        int y = getColumnIndex(getY(obj, repeat));
        int width = getColumnIndex(getWidth(obj, repeat));
        int height = getColumnIndex(getHeight(obj, repeat));

        Hashtable properties = obj.getProperties();
        String cssClass = getCssClass(obj);
        String style = style(obj);
        // Type, ClassID and CodeBase must all be present on the object. Their values go into the
        // object tag directly, and are skipped again in the property loop below.
        String oleType = (String) obj.getPropertyByName("Type").getObject();
        String classID = (String) obj.getPropertyByName("ClassID").getObject();
        String codeBase = (String) obj.getPropertyByName("CodeBase").getObject();
        // Each post-increment here is matched by a pre-decrement near the end, so the shared
        // indent level is unchanged when this returns.
        indent(buff, canConvertToChart++);
        style += " z-index:" + zIndex + "; ";
        buff.append("<div id=\"").append(cssClass).append("\" ")
                .append("objtype=\"").append(ObjectType).append("\"")
                .append(formatP("componentType", String.valueOf(obj.getObjectType())))
                .append("dsid=\"").append(dsId).append("\" ")
                .append("class=\"").append(cssClass).append("\"")
                .append(formatP("style", style + formatS(x, y, width, height)))
                .append(">");

        indent(buff, canConvertToChart++);
        // When noFrame is set and browserType is 0, the object markup is wrapped in a
        // hidden textarea. The browser then shows it as text, not as a live plugin.
        if (noFrame && browserType == 0) {
            buff.append("<textarea style='display:none'>");
        }
        embadedBuff.append("<embed");
        buff.append("<object");
        if (!classID.equals("")) {
            buff.append(" classid=\"clsid:").append(classID).append("\"");
        }
        if (!codeBase.equals("")) {
            buff.append(" codebase=\"").append(codeBase).append("\"");
            indent(embadedBuff, canConvertToChart);
            embadedBuff.append(" codebase=\"").append(codeBase).append("\"");
        }
        if (!oleType.equals("")) {
            buff.append(" type=\"").append(oleType).append("\"");
            indent(embadedBuff, canConvertToChart);
            embadedBuff.append( " type=\"").append(oleType).append("\"");
        }

        buff.append(" width=\"").append(width).append("\"").append(" height=\"").append(height).append("\"").append(">");
        indent(embadedBuff, canConvertToChart);
        embadedBuff.append(" width=\"").append(width).append("\"");
        indent(embadedBuff, canConvertToChart);
        embadedBuff.append(" height=\"").append(height).append("\"");

        // Hashtable key order is unspecified, so param tags and embed attributes can come out in
        // any order.
        Enumeration enu = properties.keys();
        DHTMLService.getInstance();
        String key;
        while (enu.hasMoreElements()) {
            key = (String) enu.nextElement();
            if (obj.getPropertyByName(key).getPropType() == 6) {
                if (key.equals("ClassID") || key.equals("CodeBase") || key.equals("Type")) {
                    continue;
                }
                String value = (String) obj.getPropertyByName(key).getObject();
                if (!value.equals("")) {
                    indent(buff, canConvertToChart);
                    indent(embadedBuff, canConvertToChart);
                    if (((key.toLowerCase().equals("src")) || (key.toLowerCase().equals("filename")) || (key.toLowerCase().equals("archive")))) {
                        // A bare file name in src, filename or archive becomes a request to
                        // fileUrl carrying the encoded name and channel id. Values containing
                        // '/' are kept as they are.
                        if (value.indexOf("/") == -1) {
                            value = fileUrl + "?" + "fileName=" + URLEncoder.encode(value) + "&channel_id=" + sessionId + "&" + "jrd.param.dynamic" + "=" + false;
                        }
                    }
                    buff.append("<param name =\"").append(key.toLowerCase()).append("\"").append(" value=\"").append(value).append("\">");
                    // The movie param and the nested embed are only written when browserType
                    // is non-zero.
                    if ((key.toLowerCase().equals("src")) && (browserType != 0)) {
                        indent(buff, canConvertToChart);
                        buff.append("<param name =\"movie\" value=\"").append(value).append("\">");
                    }
                    embadedBuff.append(" " + key.toLowerCase()).append("=\"").append(value).append("\"");
                }
            }
        }
        // opaque wmode is forced on both the object and the embed, whatever the properties say.
        buff.append("<param name =\"wmode\" value=\"opaque\">");
        embadedBuff.append(" wmode=\"opaque\"");

        embadedBuff.append("></embed>");
        if (browserType != 0) {
            indent(buff, canConvertToChart);
            buff.append(embadedBuff.toString());
        }

        buff.append("</object>");
        indent(buff, --canConvertToChart);
        if (noFrame && browserType == 0)
        {
            buff.append("</textarea>");
            buff.append("<object style='display:none;'></object>");
        }
        indent(buff, --canConvertToChart);
        buff.append("</div>");
        out.println(buff.toString());
    }

    /**
     * Writes the evaluation copy notice.
     */
    void getAutoRefreshALLDataTime(Rectangle pos, PrintWriter out, int repeat) throws JDException {

        // Each repeat shifts the notice 3 inches right and 2 inches down from a 0.5 inch start.
        // Repeat 1 lands at 3.5 inches right and 2 inches down.
        int sx = getColumnIndex(pos.x) + Unit.convertInchToPixel(0.5 + repeat * 3);
        int sy = Unit.convertInchToPixel(repeat * 2);

        StringBuffer div = new StringBuffer(256 * 2);

        String Sale = JResource.getMessage("Sale");
        String homeURL = JResource.getMessage("homeURL");
        String SalePhone = JResource.getMessage("SalePhone");

        String logo = "<label style='font-size:20pt;'>JReport&nbsp;Evaluation&nbsp;Copy</label><br>";
        logo += "<label style='font-size:12pt;'>to&nbsp;purchase&nbsp;contact&nbsp;";
        logo += "<a style='color:#00ffff;' title=\"mailto:" + Sale + "\" href = \"mailto:" + Sale + "\">" + Sale + "</a> <br> ";
        logo += SalePhone + "&nbsp;/&nbsp;";
        logo += "<a target='_blank' style='color:#00ffff;' title=\"http://" + homeURL + "\" href = \"http://";
        logo += homeURL + "\">";
        logo += homeURL + " </a></label>";

        indent(div, canConvertToChart++);
        // z-index 1000 keeps the notice above the report content.
        div.append("<div" + formatP("style", "position:absolute; z-index:" + 1000 + ";" + formatS(sx, sy, 256, Unit.convertInchToPixel(0.33)) + "color:#00ffff; " + "font-family:" + getCells("Arial Narrow") + "; text-align:center; " + "font-size:20pt;") + ">");
        indent(div, canConvertToChart);
        div.append(logo);
        indent(div, --canConvertToChart);
        div.append("</div>");

        out.print(div.toString());
    }
	
	void writeShadow(JRVisiableResult visiableResult, PrintWriter writer, int offsetX, int offsetY, int width, int height)
			throws JDException
	{
		int shadowWidth = getColumnIndex(PainterConstants.DEFAULT_SHADOW_WIDTH);
		int shadowHeight = getColumnIndex(PainterConstants.DEFAULT_SHADOW_WIDTH);
		offsetX += shadowWidth;
		offsetY += shadowHeight;
		// The shadow box is shifted right and down by one shadow width and shrunk by one or two
		// widths. For example, with a converted shadow width of 3, a width of 100 becomes 97 when
		// widthIncludesBorder is set, or 94 otherwise.
		width = width - (widthIncludesBorder ? shadowWidth : (shadowWidth * 2));
		height = height - (widthIncludesBorder ? shadowHeight : (shadowHeight * 2));
		int trHeight = getColumnIndex(PainterConstants.DEFAULT_SHADOW_WIDTH);
		int trWidth = getColumnIndex(PainterConstants.DEFAULT_SHADOW_WIDTH);
		String hidden = "";
		String bindId = "";
		// The visibility and pid lookup runs only when writingForms is set. Otherwise the div is
		// written without them.
		if (writingForms) {
			Enumeration keys = groups.keys();
			// walk up to the enclosing section or body
			JRObjectResult parent = (JRObjectResult) visiableResult.getParent();
			// Climbs the parent chain and stops at the first DSSection or DSBody, so the lookup
			// below is keyed by that container rather than by the object itself.
			while (!(parent instanceof DSSection)) {
				if (!(parent instanceof DSBody))
					parent = (JRObjectResult) parent.getParent();
				else
					break;
			}
			// Each entry in groups is an Object[] whose element 1 is a Hashtable keyed by getDsid
			// of the container. The first entry holding a SectionInfo decides both the pid binding
			// and the visibility, and the loop stops there.
			while (keys.hasMoreElements()) {
				Object key = keys.nextElement();
				Object[] delegateAndHashTable = (Object[]) groups.get(key);
				Hashtable idAndSectionInfo = (Hashtable) delegateAndHashTable[1];
				if (idAndSectionInfo.get(getDsid(parent)) != null) {
					SectionInfo info = (SectionInfo) idAndSectionInfo.get(getDsid(parent));
					if (info != null) {
						boolean visiable = true;
						// Type 515 follows only its parent's visibility. Types 518 and 519 must be
						// shown themselves and also have a shown parent. Any other type stays
						// visible.
						if (info.getType() == 515) {
							visiable = info.isShowParent();
						} else if (info.getType() == 519
								|| info.getType() == 518) {
							visiable = info.isShow() && info.isShowParent();
						}
						bindId = info.getDsid();
						hidden = " visibility:" + (visiable ? "" : "hidden") + "; ";
						break;
					}
				}
			}
		}

		StringBuffer imageSb = new StringBuffer(128);
		// canConvertToChart is used as the indentation depth for the generated markup.
		indent(imageSb, canConvertToChart);
		int overlap = 0;
		String shadowColor = null;
		Propertiable shadowColorValue = visiableResult.getPropertyByName("ShadowColor");
		// A shadow color is written only when the ShadowColor property holds a Color. Otherwise
		// the border color is left unset.
		if (shadowColorValue != null && shadowColorValue.getObject() instanceof Color) {
			Color bg = (Color) shadowColorValue.getObject();
			shadowColor = toHex(bg);
		}
		// The shadow is an empty div whose only visible parts are its right and bottom borders.
		// Its z-index is zIndex - 1, so it paints one layer below content placed at
		// zIndex.
		imageSb.append("<div dsid=\"").append(getDsid(visiableResult)).append("\"")
				.append(bindId.equals("") ? "" : formatP("pid", bindId))
				.append(" style=\"position:absolute; " + "padding:0px; " + "border-style:solid; font-size:0px; maring:0px;")
				.append(hidden).append(" left:").append(offsetX).append("px; top:").append(offsetY).append("px; width:")
				.append(width + overlap).append("px; height:").append(height + overlap).append("px; border-width:")
				.append("0px " + trWidth + "px " + trHeight + "px 0px;")
				.append(shadowColor == null ? "" : " border-color:#" + shadowColor + ";").append(" z-index:")
				.append(zIndex - 1).append(";").append("\">");

		indent(imageSb, canConvertToChart);
		imageSb.append("</div>");
		writer.print(imageSb.toString());
	}

	/**
	 * Returns an empty string for invisible objects, for objects with a non-empty
	 * ExternalCSSClassValue, and for type-22 objects whose getLineDirection result is 0. Otherwise it
	 * returns CSS declarations, each starting with a space.
	 */
	String style(JRObjectResult visiableResult) throws JDException
	{
		StringBuffer strBuf = new StringBuffer();
		if (visiableResult.getTemplate().getInvisible(visiableResult))
			return ("");
		String rtsi = null;
		Propertiable rtsiValue = visiableResult.getPropertyByName("ExternalCSSClassValue");
		if (rtsiValue != null) {
			rtsi = (String) rtsiValue.getObject();
			if (!rtsi.equals(""))
				return "";
		}

		DSTemplatible dst = visiableResult.getTemplate();
		int typeTmp = dst.getObjectType();
		// Type-22 objects whose getLineDirection result is 0 get no inline style at all.
		if (typeTmp == 22)
			if (getLineDirection(dst) == 0)
				return "";
		try {
			if (usesBoxStyle(dst)) {
				visiableResult.getProperties();
				Propertiable ballBg = visiableResult.getPropertyByName("Background");
				// Throughout this method only properties whose isChangeByOther is true produce
				// CSS. Unchanged properties leave the style empty for that attribute.
				if (ballBg != null && ballBg.isChangeByOther() && ballBg.getObject() instanceof Color) {
					Color bg = (Color) ballBg.getObject();
					if (!(dst instanceof DSTableCell))
						strBuf.append(" background-color: #" + toHex(bg) + ";");
				}
				// Bit 0x100 splits objects into two groups. Without it, per-side border widths,
				// styles and colors are written. With it, one BorderColor is applied to each side
				// that has a line, plus text styling. The else-if at the end of the bit-set block
				// means types 524291 and 262183 are only reached when the bit is clear, so they
				// get both the border block and the text block.
				if ((typeTmp & 0x100) != 256) {
					int topw = 0, rightw = 0, leftw = 0, bottomw = 0;
					int ltr = 0, ltopr = 0;
					int lbr = 0, lbtr = 0;
					Color bcolor = null;
					Propertiable temp = visiableResult.getPropertyByName("border-top-width");
					if (temp != null && temp.isChangeByOther()) {
						topw = getColumnIndex(((Number) temp.getObject()).intValue());
						if (topw != 0)
							strBuf.append(" border-top-width:").append(topw).append(";");
					}
					temp = visiableResult.getPropertyByName("border-left-width");
					if (temp != null && temp.isChangeByOther()) {
						leftw = getColumnIndex(((Number) temp.getObject()).intValue());
						if (leftw != 0)
							strBuf.append(" border-left-width:").append(leftw).append(";");
					}
					temp = visiableResult.getPropertyByName("border-bottom-width");
					if (temp != null && temp.isChangeByOther()) {
						bottomw = getColumnIndex(((Number) temp.getObject()).intValue());
						if (bottomw != 0)
							strBuf.append(" border-bottom-width:").append(bottomw).append(";");
					}
					temp = visiableResult.getPropertyByName("border-right-width");
					if (temp != null && temp.isChangeByOther()) {
						rightw = getColumnIndex(((Number) temp.getObject()).intValue());
						if (rightw != 0)
							strBuf.append(" border-right-width:").append(rightw).append(";");
					}
					temp = visiableResult.getPropertyByName("TopLine");
					if (temp != null && temp.isChangeByOther()) {
						ltr = ((Number) temp.getObject()).intValue();
						// Line-style values index LINE_STYLES, so they must lie in 0..5. A value of 0
						// writes nothing.
						if (ltr != 0)
							strBuf.append(" border-top-style:").append(LINE_STYLES[ltr]).append(";");
					}
					temp = visiableResult.getPropertyByName("LeftLine");
					if (temp != null && temp.isChangeByOther()) {
						ltopr = ((Number) temp.getObject()).intValue();
						if (ltopr != 0)
							strBuf.append(" border-left-style:").append(LINE_STYLES[ltopr]).append(";");
					}
					temp = visiableResult.getPropertyByName("BottomLine");
					if (temp != null && temp.isChangeByOther()) {
						lbr = ((Number) temp.getObject()).intValue();
						if (lbr != 0)
							strBuf.append(" border-bottom-style:").append(LINE_STYLES[lbr]).append(";");
					}
					temp = visiableResult.getPropertyByName("RightLine");
					if (temp != null && temp.isChangeByOther()) {
						lbtr = ((Number) temp.getObject()).intValue();
						if (lbtr != 0)
							strBuf.append(" border-right-style:").append(LINE_STYLES[lbtr]).append(";");
					}
					temp = visiableResult.getPropertyByName("border-top-color");
					if (temp != null && temp.isChangeByOther() && temp.getObject() instanceof Color) {
						bcolor = (Color) temp.getObject();
						if (bcolor != null)
							strBuf.append(" border-top-color: #").append(toHex(bcolor)).append(";");
					}
					temp = visiableResult.getPropertyByName("border-left-color");
					if (temp != null && temp.isChangeByOther() && temp.getObject() instanceof Color) {
						bcolor = (Color) temp.getObject();
						if (bcolor != null)
							strBuf.append(" border-left-color: #").append(toHex(bcolor)).append(";");
					}
					temp = visiableResult.getPropertyByName("border-bottom-color");
					if (temp != null && temp.isChangeByOther() && temp.getObject() instanceof Color) {
						bcolor = (Color) temp.getObject();
						if (bcolor != null)
							strBuf.append(" border-bottom-color: #").append(toHex(bcolor)).append(";");
					}
					temp = visiableResult.getPropertyByName("border-right-color");
					if (temp != null && temp.isChangeByOther() && temp.getObject() instanceof Color) {
						bcolor = (Color) temp.getObject();
						if (bcolor != null)
							strBuf.append("  border-right-color: #").append(toHex(bcolor)).append(";");
					}
				}
				if ((typeTmp & 0x100) == 256) {
					int borderWidth = 0;
					Color borderColor = null;
					Propertiable bitt = visiableResult.getPropertyByName("BorderWidth");
					if (bitt != null)
						borderWidth = getColumnIndex(((Number) bitt.getObject()).intValue());
					bitt = visiableResult.getPropertyByName("BorderColor");
					String cchar = null;
					if (bitt != null) {
						// The color is resolved only when BorderWidth is positive. Each side then
						// gets that color only if its own line style is nonzero.
						if (borderWidth > 0) {
							if (bitt.getObject() instanceof Color) {
								borderColor = (Color) bitt.getObject();
								cchar = toHex(borderColor);
							}
						}
					}
					int ilineStyle = 0;
					if (bitt != null) {
						if (cchar != null) {
							if (borderWidth > 0) {
								borderColor = null;
								Propertiable linestyle = visiableResult.getPropertyByName("LeftLine");
								// The four line-style properties are read without a null check
								// once a color has been resolved, so such objects must carry
								// LeftLine, RightLine, TopLine and BottomLine.
								ilineStyle = ((Number) linestyle.getObject()).intValue();
								if (bitt.isChangeByOther()) {
									if (ilineStyle != 0)
										strBuf.append(" border-left-color: #").append(cchar).append(';');
								}
								linestyle = visiableResult.getPropertyByName("RightLine");
								ilineStyle = ((Number) linestyle.getObject()).intValue();
								if (bitt.isChangeByOther()) {
									if (ilineStyle != 0)
										strBuf.append(" border-right-color: #").append(cchar).append(';');
								}
								linestyle = visiableResult.getPropertyByName("TopLine");
								ilineStyle = ((Number) linestyle.getObject()).intValue();
								if (bitt.isChangeByOther()) {
									if (ilineStyle != 0)
										strBuf.append(" border-top-color: #").append(cchar).append(';');
								}
								linestyle = visiableResult.getPropertyByName("BottomLine");
								ilineStyle = ((Number) linestyle.getObject()).intValue();
								if (bitt.isChangeByOther()) {
									if (ilineStyle != 0)
										strBuf.append(" border-bottom-color: #").append(cchar).append(';');
								}
							}
						}
					}
					Propertiable fontValue = visiableResult.getPropertyByName("FontFace");
					// FontFace is read before any null check, so objects of this kind must carry
					// it. It is only written out when it was changed.
					String fontFace = (String) fontValue.getObject();

					fontValue = visiableResult.getPropertyByName("Foreground");
					if (fontValue != null && fontValue.isChangeByOther() && fontValue.getObject() instanceof Color) {
						Color foreRGB = (Color) fontValue.getObject();
						String fgByHex = toHex(foreRGB);
						strBuf.append(" color: #").append(fgByHex).append(';');
					}

					fontValue = visiableResult.getPropertyByName("FontFace");
					if (fontValue != null && fontValue.isChangeByOther())
						strBuf.append(" font-family: ").append(getCells(fontFace)).append(';');
					fontValue = visiableResult.getPropertyByName("Bold");
					if (fontValue != null && fontValue.isChangeByOther()) {
						if (((Boolean) fontValue.getObject()).booleanValue()) {
							strBuf.append(" font-weight: bold;");
						}
					}
					fontValue = visiableResult.getPropertyByName("Italic");
					if (fontValue != null && fontValue.isChangeByOther()) {
						if (((Boolean) fontValue.getObject()).booleanValue())
							strBuf.append(" font-style: italic;");
					}
					fontValue = visiableResult.getPropertyByName("FontSize");
					if (fontValue != null && fontValue.isChangeByOther()) {
						// In this branch the font size passes through getColumnIndex before it is
						// written as pixels.
						int fontSize = getColumnIndex(((Number) fontValue.getObject()).intValue());
						strBuf.append(" font-size: ").append(fontSize).append("px;");
					}
					boolean strikeOut2 = false;
					boolean underline2 = false;
					Propertiable strikeDataFlags = visiableResult.getPropertyByName("StrikeOut");
					if (strikeDataFlags != null) {
						if (strikeDataFlags.isChangeByOther()) {
							strikeOut2 = ((Boolean) strikeDataFlags.getObject()).booleanValue();
						}
					}
					Propertiable underlineDataFlags = visiableResult.getPropertyByName("Underline");
					if (underlineDataFlags != null) {
						if (underlineDataFlags.isChangeByOther()) {
							underline2 = ((Boolean) underlineDataFlags.getObject()).booleanValue();
						}
					}
					// Strike-out and underline are combined into one text-decoration declaration.
					// Nothing is written when neither is set.
					if (strikeOut2 || underline2) {
						strBuf.append(" text-decoration:").append(strikeOut2 ? " line-through" : "")
								.append(underline2 ? " underline" : "").append(';');
					}
				} else if ((typeTmp == 524291) || (typeTmp == 262183)) {
					int trc = 0, trf = 0;
					if (typeTmp == 524291) {
						trc = highlightFocused && visiableResult == focusedResult ? 1 : 0;
						trf = highlightMarked && markedResults.contains(visiableResult) ? 1 : 0;
					}
					Color foreRGB = null;
					Color bgRGB = null;
					Propertiable fontValue = visiableResult.getPropertyByName("Background");
					if (fontValue != null && fontValue.isChangeByOther()) {
						if (fontValue.getObject() instanceof Color)
							bgRGB = (Color) fontValue.getObject();
					}

					fontValue = visiableResult.getPropertyByName("Foreground");
					if (fontValue != null && fontValue.isChangeByOther()) {
						if (fontValue.getObject() instanceof Color)
							foreRGB = (Color) fontValue.getObject();
					}

					if (bgRGB != null) {
						strBuf.append(" background-color: #");
						strBuf.append(toHex(bgRGB));
						strBuf.append(';');
					}

					if (foreRGB != null) {
						strBuf.append(" color: #");
						strBuf.append(toHex(foreRGB));
						strBuf.append(';');
					}

					fontValue = visiableResult.getPropertyByName("FontFace");
					if (fontValue != null && fontValue.isChangeByOther()) {
						strBuf.append(" font-family: ");
						strBuf.append((String) fontValue.getObject());
						strBuf.append(';');
					}

					fontValue = visiableResult.getPropertyByName("Bold");
					if (fontValue != null && fontValue.isChangeByOther()) {
						if (((Boolean) fontValue.getObject()).booleanValue())
							strBuf.append(" font-weight: bold;");
					}
					fontValue = visiableResult.getPropertyByName("Italic");
					if (fontValue != null && fontValue.isChangeByOther()) {
						if (((Boolean) fontValue.getObject()).booleanValue())
							strBuf.append(" font-style: italic;");
					}
					fontValue = visiableResult.getPropertyByName("FontSize");
					if (fontValue != null && fontValue.isChangeByOther()) {
						int fontSize = ((Number) fontValue.getObject()).intValue();
						strBuf.append(" font-size: ");
						strBuf.append(fontSize);
						strBuf.append("px;");
					}
					if (typeTmp == 524291) {
						boolean strikeOut2 = false;
						boolean underline2 = false;
						Propertiable strikeDataFlags = visiableResult.getPropertyByName("StrikeOut");
						if (strikeDataFlags != null) {
							if (strikeDataFlags.isChangeByOther())
								strikeOut2 = ((Boolean) strikeDataFlags.getObject()).booleanValue();
						}
						Propertiable underlineDataFlags = visiableResult.getPropertyByName("Underline");
						if (underlineDataFlags != null) {
							if (underlineDataFlags.isChangeByOther())
								underline2 = ((Boolean) underlineDataFlags.getObject())
										.booleanValue();
						}
						if (strikeOut2 || underline2) {
							strBuf.append(" text-decoration:").append(strikeOut2 ? " line-through" : "")
									.append(underline2 ? " underline" : "")
									.append(';');
						}
					}
				}
			} else {
				Color borderColor = null;
				int borderWidth = 0;
				Propertiable bitt = visiableResult.getPropertyByName("BorderWidth");
				// In this branch BorderWidth is used as stored, without passing through
				// getColumnIndex.
				if (bitt != null)
					borderWidth = ((Number) bitt.getObject()).intValue();
				// Type 22 takes its color from LineColor; every other type uses BorderColor.
				if (typeTmp == 22)
					bitt = visiableResult.getPropertyByName("LineColor");
				else
					bitt = visiableResult.getPropertyByName("BorderColor");
				String cchar = null;
				if (bitt != null) {
					if (bitt.isChangeByOther() && bitt.getObject() instanceof Color) {
						borderColor = (Color) bitt.getObject();
						cchar = toHex(borderColor);
					}
				}
				borderColor = null;
				int ilineStyle = 0;
				// Types 22 and 23 write a single border-color, and only when their LineStyle or
				// BorderStyle is nonzero. Other types get per-side colors and a background.
				if (typeTmp != 22 && typeTmp != 23) {
					if (cchar != null && borderWidth > 0) {
						Propertiable linestyle = visiableResult.getPropertyByName("LeftLine");
						ilineStyle = ((Number) linestyle.getObject()).intValue();
						if (ilineStyle != 0)
							strBuf.append(" border-left-color: #").append(cchar).append(';');
						linestyle = visiableResult.getPropertyByName("RightLine");
						ilineStyle = ((Number) linestyle.getObject()).intValue();
						if (ilineStyle != 0)
							strBuf.append(" border-right-color: #").append(cchar).append(';');
						linestyle = visiableResult.getPropertyByName("TopLine");
						ilineStyle = ((Number) linestyle.getObject()).intValue();
						if (ilineStyle != 0)
							strBuf.append(" border-top-color: #").append(cchar).append(';');
						linestyle = visiableResult.getPropertyByName("BottomLine");
						ilineStyle = ((Number) linestyle.getObject()).intValue();
						if (ilineStyle != 0)
							strBuf.append(" border-bottom-color: #").append(cchar).append(';');
					}
					Propertiable pp = null;
					// A DSSection never gets a background-color from this method.
					if (!(visiableResult instanceof DSSection))
						pp = visiableResult.getPropertyByName("Background");
					if ((pp != null && pp.isChangeByOther())) {
						if (pp.getObject() instanceof Color) {
							Color bgRGB = (Color) pp.getObject();
							String bgByHex = toHex(bgRGB);
							strBuf.append(" background-color: #").append(bgByHex).append(';');
						}
					}
				} else {
					int lineStyle = 0;
					if (typeTmp == 22)
						bitt = visiableResult.getPropertyByName("LineStyle");
					else if (typeTmp == 23)
						bitt = visiableResult.getPropertyByName("BorderStyle");
					if (bitt != null)
						lineStyle = ((Number) bitt.getObject()).intValue();
					if (cchar != null && borderWidth > 0) {
						if (lineStyle != 0)
							strBuf.append(" border-color: #").append(cchar).append(';');
					}
				}
			}
		} catch (Exception e) {
			// Any failure, including a property value of an unexpected type in one of the casts,
			// surfaces as a JDException.
			throw new JDException(e);
		}

		return (strBuf.toString());
	}

	void appendRect(StringBuffer sb, Rectangle rect, Color bcolor, Color bg) throws JDException
	{
		// Level -1 matches none of the sides, so a border is drawn on all four.
		appendRect(sb, rect, bcolor, bg, -1);
	}

	// side: 0 top, 1 left, 2 bottom, 3 right, anything else draws all four borders
	void appendRect(StringBuffer sb, Rectangle rect, Color bcolor, Color bg, int level) throws JDException
	{
		// Normalises a rectangle given with negative extent by moving its origin. For example, x =
		// 50 and width = -20 become x = 30 and width = 20. The caller's Rectangle is changed in
		// place.
		if (rect.width < 0) {
			rect.x += rect.width;
			rect.width *= -1;
		}
		if (rect.height < 0) {
			rect.y += rect.height;
			rect.height *= -1;
		}

		sb
				.append(
						"<div style=\"position: absolute; z-index:-1; margin: 0px; padding: 0px; font-size: 0px; left: ")
				.append(rect.x).append("px; top: ").append(rect.y).append("px; width: ").append(rect.width)
				.append("px; height: ").append(rect.height).append("px;");
		// The background is written only when bg is non-null. The border is written only when
		// bcolor is non-null.
		if (bg != null)
			sb.append(" background-color: #").append(toHex(bg)).append(';');
		if (bcolor != null) {
			// Border thickness is zoom / 100 with integer division, never less than 1. For
			// example, 100 gives 1px, 250 gives 2px, and 50 gives 1px instead of 0.
			int w = zoom / 100 == 0 ? 1 : zoom / 100;
			if (level == 0)
				sb.append(" border-top: ").append(w).append("px solid #").append(toHex(bcolor)).append(';');
			else if (level == 1)
				sb.append(" border-left: ").append(w).append("px solid #").append(toHex(bcolor)).append(';');
			else if (level == 3)
				sb.append(" border-right: ").append(w).append("px solid #").append(toHex(bcolor)).append(';');
			else if (level == 2)
				sb.append(" border-bottom: ").append(w).append("px solid #").append(toHex(bcolor)).append(';');
			else
				sb.append(" border: ").append(w).append("px solid #").append(toHex(bcolor)).append(';');
		}
		sb.append("\"></div>");
	}

	/**
	 * Returns the x position relative to the parent's start, less the parent's left border. For
	 * example, x = 120, parent start = 100 and a parent BorderWidth of 2 with a nonzero LeftLine
	 * give 18. When the parent is not a JRVisiableResult, x is returned unchanged.
	 */
	private int getX(JRVisiableResult visiableResult, int _x) throws JDException
	{
		Containable parent = visiableResult.getParent();
		if (parent instanceof JRVisiableResult) {
			JRVisiableResult parentdr = (JRVisiableResult) parent;
			int left = 0;
			int bw = 0;
			Propertiable pp = parentdr.getPropertyByName("BorderWidth");
			if (pp != null)
				bw = ((Number) pp.getObject()).intValue();

			// The parent's left border is subtracted only when its width is positive and its
			// LeftLine style is nonzero. It expects LeftLine to be present whenever BorderWidth
			// is.
			if (bw > 0) {
				if (((Number) parentdr.getPropertyByName("LeftLine").getObject()).intValue() != 0)
					left += bw;
			}
			return visiableResult.getX() - parentdr.getStartXPos() - left;
		}
		return visiableResult.getX();
	}

    /**
     * Returns the Y position relative to the parent's start. When jrVt has a non-zero start Y, the
     * result is 0, except for a section inside the subreport types checked below. Otherwise the
     * parent's top border is subtracted. For example, y 120, parent start 100, BorderWidth 2 and
     * TopLine set give 18.
     */
    private int getY( JRVisiableResult jrVt, int col ) throws JDException {
        int startY = -1;
        int offset = 0;
        Containable con = jrVt.getParent();
        if ( con instanceof JRVisiableResult ) {
            JRVisiableResult parent = (JRVisiableResult) con;
            if ( jrVt.getStartYPos() != 0 ) {
                int sectionY = 0;
                if ( jrVt instanceof DSSection ) {
                    JRObjectResult subReport = (JRObjectResult) ( (DSSection) jrVt ).getParent();
                    if ( ( subReport.getObjectType() == 45 )
                            || ( subReport.getObjectType() == 33
                                    && subReport.getTemplate().getEmbedded( subReport ) ) ) {
                        startY = 0;
                        // The offset of the section inside its subreport, floored at 0. For
                        // example, section y 250 and subreport start 200 give 50.
                        sectionY = Math.max( 0, ( (DSSection) jrVt ).getY() - ( (DSSubReport) subReport ).getStartYPos() );
                    }

                }

                // Together with the next clamp, this path never returns a negative value. Any
                // other section, and any non-section, returns 0 here.
                startY = Math.max( startY, sectionY );
                startY = Math.max( startY, 0 );
                return startY;
            }

            startY = jrVt.getY() - parent.getStartYPos();
            int borderWidth = 0;

            // A missing BorderWidth counts as 0. TopLine is read only when the width is positive,
            // so it must exist then.
            if ( parent.getPropertyByName( "BorderWidth" ) != null ) {
                borderWidth = ( ( Number ) parent.getPropertyByName( "BorderWidth" ).getObject() ).intValue();
            }
            if ( borderWidth > 0 ) {
                int topLine = ( ( Number ) parent.getPropertyByName( "TopLine" ).getObject() ).intValue();
                if ( topLine != 0 ) {
                    offset += borderWidth;
                }
            }
            return startY - offset;
        } else {
            return jrVt.getY();
        }

    }

    /**
     * Returns the width less the border width for each side whose LeftLine or RightLine is
     * non-zero. The deduction applies only while widthIncludesBorder is false, so with its default
     * of true the full width is returned. For example, width 100, BorderWidth 2 and both lines set
     * give 96.
     */
    private int getWidth( JRVisiableResult jrVt, int col ) throws JDException {
        int borderWidth = 0, distance = 0;
        if ( !widthIncludesBorder ) {
            if ( jrVt.getPropertyByName( "BorderWidth" ) != null ) {
                borderWidth = ( ( Number ) jrVt.getPropertyByName( "BorderWidth" ).getObject() ).intValue();
            }
            if ( borderWidth > 0 ) {
                int leftLine = ( ( Number ) jrVt.getPropertyByName( "LeftLine" ).getObject() ).intValue();
                if ( leftLine != 0 ) {
                    distance += borderWidth;
                }
                int rightLine = ( ( Number ) jrVt.getPropertyByName( "RightLine" ).getObject() ).intValue();
                if ( rightLine != 0 ) {
                    distance += borderWidth;
                }
            }
        }
        distance = jrVt.getWidth() - distance;
        return distance;
    }

    /**
     * The same as the width calculation, but for the height, using TopLine and BottomLine. For
     * example, height 40, BorderWidth 3 and only TopLine set give 37.
     */
    private int getHeight( JRVisiableResult jrVt, int col ) throws JDException {
        int borderWidth = 0, distance = 0;
        if ( !widthIncludesBorder ) {
            if ( jrVt.getPropertyByName( "BorderWidth" ) != null ) {
                borderWidth = ( ( Number ) jrVt.getPropertyByName( "BorderWidth" ).getObject() ).intValue();
            }
            if ( borderWidth > 0 ) {
                int topLine = ( ( Number ) jrVt.getPropertyByName( "TopLine" ).getObject() ).intValue();
                if ( topLine != 0 ) {
                    distance += borderWidth;
                }
                int bottomLine = ( ( Number ) jrVt.getPropertyByName( "BottomLine" ).getObject() ).intValue();
                if ( bottomLine != 0 ) {
                    distance += borderWidth;
                }
            }
        }
        distance = jrVt.getHeight() - distance;
        return distance;
    }

    /**
     * Output the style definitions to a print writer.
     *
     * @param myPw
     *            The print writer to which to write the style definitions.
     *
     * @exception JDException
     */
    public void publishCss( DHTMLRptSheet rptSheet, PrintWriter myPw ) throws JDException {
        // Both arguments are checked before anything is written, so a null argument leaves the
        // writer untouched.
        if ( rptSheet == null ) {
            if ( JDLog.isError( 2 ) ) {
                JDLog.error( 2, 2910242 );
            }
            throw new JDException( 910001 );
        }
        // Check the target PrintWriter.
        if ( myPw == null ) {
            if ( JDLog.isError( 2 ) ) {
                JDLog.error( 2, 2910243 );
            }
            throw new JDException( 910026 );
        }

        // Get styles definitions and write them.
        writeStyles( getTmplIdMap(), myPw );
        return;
    }

    /**
     * Write all the style definitions to the writer.
     *
     * @exception JDException
     */
    private void writeStyles( Map styles, PrintWriter w ) throws JDException {

        FileOutputStream out = null;
        // When debug is set, each rule is also copied to a file. A failure to open or write the
        // file is only printed and does not stop the CSS output.
        if ( debug ) {

            try {

                out = new FileOutputStream( new File( "c:\\style.css" ) );

            } catch ( Exception e ) {

                e.printStackTrace();

            }
        }

        // The map must be a Hashtable with String keys, or the casts throw. Rules are written in
        // Hashtable enumeration order, not in insertion order.
        for ( Enumeration e = ( (Hashtable) styles ).keys(); e.hasMoreElements(); ) {
            DSTemplatible tmpl = null;
            String styleName = null;
            String key = (String) e.nextElement();

            // get template object
            if ( styles.get( key ) instanceof DSTemplatible ) {
                tmpl = ( (DSTemplatible) styles.get( key ) );
            } else if ( styles.get( key ) instanceof JRObjectTemplate ) {
                tmpl = (JRObjectTemplate) styles.get( key );
            }

            if ( ( tmpl instanceof JRObjectTemplate ) || ( tmpl instanceof DSTemplate ) ) {

                int objectType = tmpl.getObjectType();

                if ( notEmpty( styleName ) ) {
                    continue;
                }
                // Skip template without built in style definition.
                switch ( objectType ) {
                case 42:
                case 72:
                case 74:
                case 75:
                case 16385:
                    continue;
                }

                // With rsd set, invisible templates get no rule. Every template that reaches
                // this point must then have an Invisible property.
                if ( rsd && ( (Boolean) tmpl.getPropertyByName( "Invisible" ).getObject() ).booleanValue() ) {
                    continue;
                }

                // The map key becomes the class selector, unless a non-empty ExternalCSSClassValue
                // replaces it in buildStyleRule.
                styleName = key;

                // Just write rule builded from style name
                String s = buildStyleRule( styleName, tmpl );

                w.print( s );
                if ( debug ) {
                    try {

                        // getBytes() uses the platform default charset for the file copy.
                        out.write( s.getBytes() );

                    } catch ( Exception e1 ) {

                        e1.printStackTrace();

                    }
                }
            }

        }

        // Display style class
        w.print( ".pageStyle{display:block;}" );
        if ( debug ) {
            byte[] bytes = { 46, 112, 97, 103, 101, 83, 116, 121, 108, 101, 10, 123, 10, 9, 100, 105, 115, 112, 108, 97, 121, 58, 98, 108,
                    111, 99, 107, 59, 10, 125, 10 };

            try {

                out.write( bytes );
                out.close();

            } catch ( Exception e1 ) {

                e1.printStackTrace();

            }

        }

        return;
    }

    /**
     * Builds one CSS class rule for a template. Every rule starts with zero margin and padding,
     * hidden overflow and absolute positioning. The rest depends on whether usesBoxStyle accepts
     * the object type.
     */
    private String buildStyleRule( String styleName, DSTemplatible template ) throws JDException {

        StringBuffer b = new StringBuffer( 256 );

        String aContent;

        int tType = template.getObjectType();

        Propertiable externalCSSClassValue = null;

        // Setup that custom cssClass name will be used
        externalCSSClassValue = template.getPropertyByName( "ExternalCSSClassValue" );

        // ExternalCSSClassValue must hold a String. An empty value keeps the key as the selector.
        if ( ( externalCSSClassValue != null ) && ( (String) externalCSSClassValue.getObject() ).equals( "" ) == false ) {

            styleName = (String) externalCSSClassValue.getObject();

        }

        // Write selector name first
        b.append( "." + styleName ).append( "\n{" );

        // Write basic style definitions that all HTML elements need.
        b.append( "\n\tmargin: 0px;" ).append( "\n\tpadding: 0px;" ).append( "\n\toverflow: hidden;" ).append( "\n\tposition: absolute;" );

        // Write properties-based style definition.
        if ( usesBoxStyle( template ) ) {

            // Write background property
            Propertiable background = template.getPropertyByName( "Background" );
            if ( ( background != null ) && ( background.getObject() instanceof Color ) ) {

                Color bkColor = (Color) background.getObject();

                b.append( "\n\tbackground-color: #" + toHex( bkColor ) + ";" );

            }

            // Write border style relative proeprties
            int bWidth = 0;

            // Get border width property
            Propertiable sProperty = template.getPropertyByName( "BorderWidth" );

            if ( sProperty != null ) { // valid border
                bWidth = getColumnIndex( ( (Number) sProperty.getObject() ).intValue() );
            }
            // get border color property
            sProperty = template.getPropertyByName( "BorderColor" );
            String borderColor = null;
            if ( ( sProperty != null ) && ( sProperty.getObject() instanceof Color ) ) {

                borderColor = toHex( (Color) sProperty.getObject() );

            }
            int bStyle;

            // Side borders are written only for a positive width. Each line value indexes LINE_STYLES,
            // so valid values are 0 to 5. The value 0 writes nothing, and values 3 and 4 both give
            // dotted. All four line properties must exist in this branch, because they are read
            // without null checks.
            if ( bWidth > 0 ) { // Check BorderWidth > 0

                // Write table cell border styles
                bStyle = ( (Number) template.getPropertyByName( "LeftLine" ).getObject() ).intValue();
                if ( bStyle != 0 ) { // left line is not "None"

                    b.append( "\n\tborder-left: " ).append( bWidth ).append( "px " ).append( LINE_STYLES[bStyle] )
                            .append( borderColor == null ? "" : " #" + borderColor ).append( ';' );
                }

                bStyle = ( (Number) template.getPropertyByName( "RightLine" ).getObject() ).intValue();
                if ( bStyle != 0 ) { // right line is not "None"

                    b.append( "\n\tborder-right: " ).append( bWidth ).append( "px " ).append( LINE_STYLES[bStyle] )
                            .append( borderColor == null ? "" : " #" + borderColor ).append( ';' );
                }

                bStyle = ( (Number) template.getPropertyByName( "TopLine" ).getObject() ).intValue();
                if ( bStyle != 0 ) { // top line is not "None"

                    b.append( "\n\tborder-top: " ).append( bWidth ).append( "px " ).append( LINE_STYLES[bStyle] )
                            .append( borderColor == null ? "" : " #" + borderColor ).append( ';' );
                }

                bStyle = ( (Number) template.getPropertyByName( "BottomLine" ).getObject() ).intValue();
                if ( bStyle != 0 ) { // bottom line is not "None"

                    b.append( "\n\tborder-bottom: " ).append( bWidth ).append( "px " ).append( LINE_STYLES[bStyle] )
                            .append( borderColor == null ? "" : " #" + borderColor ).append( ';' );
                }

            } // Check BorderWidth > 0

            // Any object type with bit 0x100 set, such as 0x103, gets the text properties below.
            if ( ( tType & 0x100 ) == 256 ) {

                // Write text relative properties

                // Get current foreground color property
                Propertiable fgColorProp = template.getPropertyByName( "Foreground" );

                // Properties marked isChangeByOther are not written into the rule.
                if ( ( fgColorProp != null ) && ( fgColorProp.getObject() instanceof Color )
                        && ( fgColorProp.isChangeByOther() == false ) ) {

                    b.append( "\n\tcolor: #" ).append( toHex( (Color) fgColorProp.getObject() ) ).append( ';' );

                }

                // Get current font name property
                Propertiable fontNameProp = template.getPropertyByName( "FontFace" );

                String fontFace = (String) fontNameProp.getObject();

                // A FontFace that starts with '*' takes bold and italic from the getTrueTypeFontStyle flags
                // (0x01 bold, 0x02 italic) instead of the Bold and Italic properties. FontFace
                // must be non-empty here, because charAt(0) is read before any other check.
                int swing = ( ( fontFace.charAt( 0 ) == '*' ) ? 1 : 0 );
                int swingFontFlags = getTrueTypeFontStyle( fontFace );

                if ( ( fontNameProp != null ) && ( fontNameProp.isChangeByOther() == false ) ) {

                    String browserRecognizableFontName = getCells( fontFace );

                    b.append( "\n\tfont-family: " ).append( browserRecognizableFontName ).append( ';' );

                }

                // Get current bold property
                Propertiable bold = template.getPropertyByName( "Bold" );

                if ( ( bold != null ) && ( bold.isChangeByOther() == false ) ) {

                    if ( swing != 0 ) {
                        if ( ( swingFontFlags & 0x01 ) == 0x01 ) {

                            b.append( "\n\tfont-weight: " ).append( "bold" ).append( ';' );
                        }
                    } else if ( ( (Boolean) bold.getObject() ).booleanValue() ) {
                        b.append( "\n\tfont-weight: " ).append( "bold" ).append( ';' );
                    }
                }

                // Get current italic property
                Propertiable italic = template.getPropertyByName( "Italic" );

                if ( ( italic != null ) && ( italic.isChangeByOther() == false ) ) {
                    if ( swing != 0 ) {
                        if ( ( swingFontFlags & 0x02 ) == 0x02 ) {
                            b.append( "\n\tfont-style: " ).append( "italic" ).append( ';' );
                        }
                    } else if ( ( (Boolean) italic.getObject() ).booleanValue() ) {
                        b.append( "\n\tfont-style: " ).append( "italic" ).append( ';' );
                    }
                }

                // Get current font size property
                Propertiable fSize = template.getPropertyByName( "FontSize" );
                if ( ( fSize != null ) && ( fSize.isChangeByOther() == false ) ) {

                    b.append( "\n\tfont-size: " ).append( getColumnIndex( ( (Number) fSize.getObject() ).intValue() ) ).append( "px;" );
                }

                boolean hasStrikeout = false;
                boolean hasUnderline = false;

                // Get current strikeout property
                Propertiable strikeout = template.getPropertyByName( "StrikeOut" );

                if ( ( strikeout != null ) && ( strikeout.isChangeByOther() == false ) ) {

                    hasStrikeout = ( (Boolean) strikeout.getObject() ).booleanValue();

                }

                // Get current underline property
                Propertiable underline = template.getPropertyByName( "Underline" );

                if ( ( underline != null ) && ( underline.isChangeByOther() == false ) ) {

                    hasUnderline = ( (Boolean) underline.getObject() ).booleanValue();

                }

                // text-decoration:none is written explicitly when neither flag is set, so the rule
                // always states a decoration.
                if ( hasStrikeout || hasUnderline ) {

                    b.append( "\n\ttext-decoration:" ).append( ( hasStrikeout ) ? " line-through" : "" )
                            .append( ( hasUnderline ) ? " underline" : "" ).append( ';' );

                } else { // all property are false

                    b.append( "\n\ttext-decoration:none;" );

                }

                // Write horizontal alignment css

                Propertiable ha = template.getPropertyByName( "HorizontalAlignment" );

                if ( ( ha != null ) && ( ha.isChangeByOther() == false ) ) {

                    int index = ( (Number) ha.getObject() ).intValue();

                    // Alignment values outside 0 to 3 are left out silently.
                    if ( ( index >= 0 ) && ( index < TEXT_ALIGNS.length ) ) {

                        b.append( "\n\ttext-align: " ).append( TEXT_ALIGNS[index] ).append( ';' );

                    }

                }

                // Write vertical alignment css

                Propertiable va = template.getPropertyByName( "VerticalAlignment" );

                if ( ( va != null ) && ( va.isChangeByOther() == false ) ) {

                    int index = ( (Number) va.getObject() ).intValue();

                    // Vertical alignment values outside 0 to 2 are left out silently.
                    if ( ( index >= 0 ) && ( index < VERTICAL_ALIGNS.length ) ) {

                        b.append( "\n\tvertical-align: " ).append( VERTICAL_ALIGNS[index] ).append( ';' );

                    }

                }

            } else if ( ( tType == 524291 ) || ( tType == 262183 ) ) { // paragraph or segment

                boolean hasStrikeout = false;
                boolean hasUnderline = false;

                // For type 524291, getStyles(true) is called before the font properties are read,
                // unless rsd is set.
                if ( ( tType == 524291 ) && !rsd ) {

                    JetRptParaTextSegment par = (JetRptParaTextSegment) template;

                    par.getStyles( true );

                }

                // The paragraph and segment branch reads FontFace, FontSize, Bold, Italic and
                // Foreground without null checks, so all of them must be present. Unlike the
                // branch above, it ignores isChangeByOther.
                String fontName = (String) template.getPropertyByName( "FontFace" ).getObject();

                fontName = getCells( fontName );

                int swing = ( ( fontName.charAt( 0 ) == '*' ) ? 1 : 0 );
                int swingFontFlags = getTrueTypeFontStyle( fontName );

                int fontSize = ( (Number) template.getPropertyByName( "FontSize" ).getObject() ).intValue();

                boolean isBold = ( (Boolean) template.getPropertyByName( "Bold" ).getObject() ).booleanValue();

                boolean isItalic = ( (Boolean) template.getPropertyByName( "Italic" ).getObject() ).booleanValue();

                // Only type 524291 reads StrikeOut and Underline. A segment of type 262183 keeps
                // both flags false and always gets text-decoration:none.
                if ( tType == 524291 ) {

                    hasStrikeout = ( (Boolean) template.getPropertyByName( "StrikeOut" ).getObject() ).booleanValue();

                    hasUnderline = ( (Boolean) template.getPropertyByName( "Underline" ).getObject() ).booleanValue();

                }

                Color fontColor = (Color) template.getPropertyByName( "Foreground" ).getObject();

                // Write style rule

                // Write foreground color
                if ( fontColor != null ) {

                    b.append( "\n\tcolor: #" ).append( toHex( fontColor ) ).append( ';' );

                }
                // Write font name relative properties
                if ( fontName != null ) {

                    b.append( "\n\tfont-family: " ).append( fontName ).append( ';' );

                }

                // Write font style
                if ( swing != 0 ) {
                    if ( ( swingFontFlags & 0x01 ) == 0x01 ) {

                        b.append( "\n\tfont-weight: " ).append( "bold" ).append( ';' );

                    }
                } else if ( isBold ) {
                    b.append( "\n\tfont-weight: " ).append( "bold" ).append( ';' );

                }

                if ( swing != 0 ) {
                    if ( ( swingFontFlags & 0x02 ) == 0x02 ) {

                        b.append( "\n\tfont-style: " ).append( "italic" ).append( ';' );

                    }
                } else if ( isItalic ) {
                    b.append( "\n\tfont-style: " ).append( "italic" ).append( ';' );

                }

                b.append( "\n\tfont-size: " ).append( getColumnIndex( fontSize ) ).append( "px;" );

                // Write strikeout and underline
                if ( hasStrikeout || hasUnderline ) {

                    b.append( "\n\ttext-decoration:" ).append( ( hasStrikeout ) ? " line-through" : "" )
                            .append( ( hasUnderline ) ? " underline" : "" ).append( ';' );

                } else { // all property are false

                    b.append( "\n\ttext-decoration:none;" );

                }

            }

        } else {

            Propertiable sProperty = null;
            int bWidth = 0;
            String lineColor = null;

            // Get line or border width and color

            if ( tType == 22 ) {

                sProperty = template.getPropertyByName( "LineWidth" );

                if ( sProperty != null ) {

                    bWidth = getColumnIndex( ( (Number) sProperty.getObject() ).intValue() );

                }

                sProperty = template.getPropertyByName( "LineColor" );

                if ( ( sProperty != null ) && ( sProperty.getObject() instanceof Color ) ) {

                    lineColor = toHex( (Color) template.getPropertyByName( "LineColor" ).getObject() );

                }

            } else {
                sProperty = template.getPropertyByName( "BorderWidth" );
                if ( sProperty != null ) {

                    bWidth = getColumnIndex( ( (Number) sProperty.getObject() ).intValue() );

                }

                sProperty = template.getPropertyByName( "BorderColor" );

                if ( ( sProperty != null ) && ( sProperty.getObject() instanceof Color ) ) {

                    lineColor = toHex( (Color) template.getPropertyByName( "BorderColor" ).getObject() );

                }
            }

            // Types 22 and 23 go to the line branch below. Every other type not accepted by
            // usesBoxStyle gets borders and a background.
            if ( ( tType != 22 ) && ( tType != 23 ) ) {

                // Type 4096 gets only a font size, taken from the lowercase "fontSize" property,
                // and no borders or background.
                if ( tType == 4096 ) {
                    if ( template.getPropertyByName( "fontSize" ) != null ) {
                        int fontSize = ( (Number) template.getPropertyByName( "fontSize" ).getObject() ).intValue();
                        b.append( "\n\tfont-size: " ).append( getColumnIndex( fontSize ) ).append( "px;" );
                    }
                } else {

                    int bStyle;

                    if ( bWidth > 0 ) {

                        // Write each side bound

                        Propertiable side = template.getPropertyByName( "LeftLine" );
                        // In this branch each side property may be missing, and a missing side is
                        // skipped.
                        if ( side != null ) {
                            bStyle = ( (Number) side.getObject() ).intValue();
                            if ( bStyle != 0 ) { // Checkleft line style
                                b.append( "\n\tborder-left: " ).append( bWidth ).append( "px " ).append( LINE_STYLES[bStyle] )
                                        .append( lineColor == null ? "" : " #" + lineColor ).append( ';' );
                            }
                        }

                        side = template.getPropertyByName( "RightLine" );
                        if ( side != null ) {
                            bStyle = ( (Number) side.getObject() ).intValue();
                            if ( bStyle != 0 ) { // Checkright line style
                                b.append( "\n\tborder-right: " ).append( bWidth ).append( "px " ).append( LINE_STYLES[bStyle] )
                                        .append( lineColor == null ? "" : " #" + lineColor ).append( ';' );
                            }
                        }

                        side = template.getPropertyByName( "TopLine" );
                        if ( side != null ) {
                            bStyle = ( (Number) side.getObject() ).intValue();
                            if ( bStyle != 0 ) { // Check top line style
                                b.append( "\n\tborder-top: " ).append( bWidth ).append( "px " ).append( LINE_STYLES[bStyle] )
                                        .append( lineColor == null ? "" : " #" + lineColor ).append( ';' );
                            }
                        }

                        side = template.getPropertyByName( "BottomLine" );
                        if ( side != null ) {
                            bStyle = ( (Number) side.getObject() ).intValue();
                            if ( bStyle != 0 ) { // Check bottom line style
                                b.append( "\n\tborder-bottom: " ).append( bWidth ).append( "px " ).append( LINE_STYLES[bStyle] )
                                        .append( lineColor == null ? "" : " #" + lineColor ).append( ';' );
                            }
                        }

                    }

                    // Object types with bit 0x200 set draw a bottom line from ShowBottomLine only
                    // when the border pass above did not already draw one. These types must have a
                    // BottomLine property, because it is read without a null check.
                    if ( ( tType & 0x200 ) == 512 ) {
                        bStyle = ( (Number) template.getPropertyByName( "BottomLine" ).getObject() ).intValue();
                        if ( ( bStyle != 0 ) && ( bWidth > 0 ) ) {
                            // bottom line already written by the border style
                        } else {
                            Propertiable showBottomLineProp = template.getPropertyByName( "ShowBottomLine" );
                            if ( showBottomLineProp != null ) {
                                boolean showBottomLineValue = ( (Boolean) showBottomLineProp.getObject() ).booleanValue();
                                if ( showBottomLineValue ) {
                                    // Fallback bottom line whose width is zoom / 100, floored at
                                    // 1px. With zoom 100 it is 1px, with 250 it is 2px, and with
                                    // 50 the quotient is 0, so 1px is used.
                                    b.append( "\n\tborder-bottom: " ).append( ( ( zoom / 100 ) == 0 ) ? 1 : zoom / 100 ).append( "px solid #000000;" );
                                }
                            }
                        }
                    }

                    // write background color

                    Propertiable bColorProp = template.getPropertyByName( "Background" );

                    if ( ( bColorProp != null ) && ( bColorProp.getObject() instanceof Color ) ) {
                        Color bkColor = (Color) bColorProp.getObject();
                        aContent = toHex( bkColor );
                        if ( aContent != null ) {
                            b.append( "\n\tbackground-color: #" ).append( aContent ).append( ';' );
                        }
                    }
                }

            } else {

                // Write text-line style related properties

                b.append( "\n\tcursor: default;" );

                // Font size and line height are set to 0 so that text metrics add no height to the
                // line element.
                b.append( "\n\tfont-size: 0px;" ).append( "\n\tline-height: 0px;" );

                // Write border style and width

                String borderStyle = LINE_STYLES[0]; // default 'none'

                int style = 0;

                // Get line style
                if ( tType == 22 ) { // Line tag
                    // LineStyle and BorderStyle index LINE_STYLES, so they must be between 0 and 5.
                    style = ( (Number) template.getPropertyByName( "LineStyle" ).getObject() ).intValue();
                    borderStyle = LINE_STYLES[style];
                } else if ( tType == 23 ) { // Vertical text line tag
                    style = ( (Number) template.getPropertyByName( "BorderStyle" ).getObject() ).intValue();
                    borderStyle = LINE_STYLES[style];
                }

                // Write border style css style.
                if ( ( bWidth > 0 ) && ( borderStyle.equals( LINE_STYLES[0] ) == false ) ) { // valid border, not 'none'

                    if ( tType == 22 ) {

                        int lineType = getLineDirection( template );

                        // Line type 1 draws only the left border, type 2 only the top border, and
                        // any other value gives zero width.
                        if ( lineType == 1 ) {
                            b.append( "\n\tborder-width: " ).append( "0px 0px 0px " ).append( bWidth ).append( "px;" );
                        } else if ( lineType == 2 ) {
                            b.append( "\n\tborder-width: " ).append( bWidth ).append( "px" ).append( " 0px 0px 0px;" );
                        } else {
                            b.append( "\n\tborder-width: " ).append( "0px" ).append( ";" );
                        }
                        b.append( "\n\tborder-style: " ).append( borderStyle ).append( ';' )
                                .append( lineColor == null ? "" : "\n\tborder-color: #" + lineColor ).append( ';' );

                    } else { // Text line
                        b.append( "\n\tborder: " ).append( bWidth ).append( "px " ).append( borderStyle )
                                .append( lineColor == null ? "" : " #" + lineColor ).append( ';' );

                    }

                }

                if ( tType == 23 ) {

                    // TextLine background
                    Propertiable background = template.getPropertyByName( "Background" );

                    if ( ( background != null ) && ( background.getObject() instanceof Color ) ) {

                        b.append( "\n\tbackground-color: #" ).append( toHex( (Color) background.getObject() ) ).append( ';' );

                    }

                    // A negative z-index places the text line behind positioned siblings in the
                    // same stacking context.
                    b.append( "\n\tz-index: -1;" );

                }

            }

        }

        // Write the end part
        b.append( "\n}\n" );

        return b.toString();
    }

    /**
     * Checks whether the template type gets its style from background, border
     * and font properties.
     */
    boolean usesBoxStyle( DSTemplatible template ) {

        // Returns true for the listed object types and for any type with bit 0x100 set. Every
        // other type gets the line and border branch of buildStyleRule.
        int tType = template.getObjectType();

        if ( ( tType == 46 ) || ( tType == 47 ) || ( tType == 262178 ) || ( tType == 524291 )
                || ( ( tType & 0x100 ) == 256 ) || ( tType == 262179 ) || ( tType == 262180 )
                || ( tType == 262181 ) || ( tType == 34 ) || ( tType == 262177 )
                || ( tType == 45 ) || ( tType == 262183 ) ) {

            return true;

        } else {
            return false;
        }

    }

    /**
     * Generate a six-digit hexadecimal number to present the color.
     *
     * @return a six-digit hexadecimal number to present the color. If the
     *         color is null,return null.
     */
    String toHex( Color color ) throws JDException {

        // Builds the hex part of a CSS color by dropping the two alpha digits from the ARGB
        // string. For example, an opaque Color(255, 0, 0) gives getRGB() 0xFFFF0000, then
        // "ffff0000", then "ff0000". The digits are lowercase, and a null color gives null.
        String rgb = null;

        if ( color != null ) {

            rgb = Integer.toHexString( color.getRGB() ).substring( 2 );

        }

        return rgb;

    }

    /**
     * Get the quoted, browser-recognizable name of a font.
     *
     * @param fName
     *            font name
     * @return the mapped font name enclosed in single quotes
     */
    synchronized String getCells( String fName ) throws JDException {

        String fN = (String) FONT_FAMILIES.get( fName );

        // Check to see if a cache contains the real name.
        if ( !notEmpty( fN ) ) {

            fN = (String) fontNameCache.get( fName );

        }

        if ( !notEmpty( fN ) ) {

            // Retrieve a font with the pecified logical name so that we can get
            // its mapped name.
            Font aFont = FontSets.getFont( fName, Font.PLAIN, 16 );

            if ( aFont instanceof JFont ) {

                fN = ( (JFont) aFont ).getMapFontName();

                // When JFont gives no mapped name, the name that was asked for is used.
                if ( !notEmpty( fN ) ) {

                    fN = fName;

                }
            } else {

                // Non-JFont fonts are named in English so that the CSS does not depend on the
                // default locale.
                fN = aFont.getFontName( Locale.ENGLISH );

            }

            // A leading '*' is removed so that CSS receives a plain family name.
            if ( fN.charAt( 0 ) == '*' ) {

                fN = fN.substring( 1 );

            }

            // The mapped name is always wrapped in single quotes before it is cached, so the
            // font-family value is written as a quoted name. For example, "*Arial" becomes
            // "'Arial'".
            fN = new StringBuffer().append( '\'' ).append( fN ).append( '\'' ).toString();

            // save name-mapping pair
            fontNameCache.put( fName, fN );

        }

        return fN;

    }

    /**
     * Returns the true type font style flags (bold: 0x01, italic: 0x02) of a
     * font name starting with '*', or -1 for any other font name.
     */
    int getTrueTypeFontStyle( String mappedFontName ) throws JDException {

        // Non-swing font? No special settings required.
        if ( !mappedFontName.startsWith( "*" ) ) {
            return -1;
        }
        return FontSets.getTrueTypeFontStyle( mappedFontName );
    }

	// 1 when both attach points share the same x, 2 when they share the same y, otherwise 0
	private int getLineDirection(DSTemplatible comp) throws JDException {
		int type = 0;
		// Attach positions are converted to pixels before comparing, so two positions that differ
		// in units but round to the same pixel count are treated as equal.
		int tl_x = getColumnIndex(((Number) comp.getPropertyByName("TopAttachPosX").getObject()).intValue());
		int tl_y = getColumnIndex(((Number) comp.getPropertyByName("TopAttachPosY").getObject()).intValue());
		int br_x = getColumnIndex(((Number) comp.getPropertyByName("BottomAttachPosX").getObject()).intValue());
		int br_y = getColumnIndex(((Number) comp.getPropertyByName("BottomAttachPosY").getObject()).intValue());

		// The x test runs first, so a component whose points share both x and y returns 1.
		if (tl_x == br_x) {
			type = 1;
		} else if (tl_y == br_y) {
			type = 2;
		}

		return type;
	}

	private String getCssClass(JRObjectResult result) throws JDException {
		DSTemplatible template = result.getTemplate();
		Propertiable props = result.getPropertyByName("ExternalCSSClassValue");

		// A non-empty ExternalCSSClassValue overrides the per-template entry in tmplObjMap;
		// an empty string falls through to it.
		if (props != null && !((String) props.getObject()).equals("")) {
			return (String) props.getObject();
		}

		return (String) tmplObjMap.get(template);
	}

	private String getDsid(JRObjectResult result) throws JDException {
		String value = null;

		if (rstObjMap != null) {
			value = (String) rstObjMap.get(result);
		}

		// A missing entry is logged but still returned as null, which dsidAttribute concatenates
		// as the text dsid="null".
		if (value == null) {
			if (JDLog.isError(3)) {
				JDLog.error(3, 3910071);
			}
		}

		return value;
	}

	public static boolean notEmpty(String s) {
		return s != null && s.length() != 0;
	}

	public static int convertU2P(int number, int unit) {
		return Unit.convertUnitToPixel(number, unit);
	}

	private int getColumnIndex(int value) {
		return Unit.convertUnitToPixel(value, curResolution);
	}

	/**
	 * Indentation is only emitted when debug is set; with n of zero or less just the newline is
	 * written.
	 */
	public static void indent(PrintWriter out, int n) throws JDException {
		if (debug) {
			out.println();
			while (--n >= 0) {
				out.print('\t');
			}
		}
	}

	public static void indent(StringBuffer buffer, int n) {
		if (debug) {
			buffer.append('\n');
			while (--n >= 0) {
				buffer.append('\t');
			}
		}
	}

	public static void formatP(StringBuffer buffer, String pVar, String pVal) {
		buffer.append(" " + pVar + "=\"" + pVal + "\" ");
	}

	public static String formatP(String pVar, String pVal) {
		return (pVal == null || pVal.equals("")) ? "" : (" " + pVar + "=\"" + pVal + "\" ");
	}

	private String dsidAttribute(JRObjectResult r) throws JDException {
		return " dsid=\"" + (getDsid(r)) + "\" ";
	}

	/**
	 * Pass -1 for w or h to omit that dimension, e.g. formatS(10, 20, -1, 30) gives " left:10px;
	 * top:20px;  height:30px; ".
	 */
	public static String formatS(int x, int y, int w, int h) {
		StringBuffer buffer = new StringBuffer(64);
		buffer.append(" left:" + x + "px; top:" + y + "px; ");

		if (w != -1) {
			buffer.append(" width:" + w + "px; ");
		}

		if (h != -1) {
			buffer.append(" height:" + h + "px; ");
		}

		return buffer.toString();
	}

	public static String formatS(String sVar, String sVal) {
		return sVar + ":" + sVal + "; ";
	}

	public static String fid(String s) {
		return "jro_" + s;
	}

	public static void log(String s) {
		if (debug) {
			long curr = System.currentTimeMillis();
			// Prints the milliseconds since the previous log call; lastLogTime starts at 0, so
			// the first delta is the whole current time.
			System.err.println("-" + (curr - lastLogTime) + "---dhtml: " + s);
			lastLogTime = curr;
		}
	}

	public static void log(Object o) {
		log(o.toString());
	}

	public static void log(int i, Object o) {
		// Prefixes i groups of "---", so log(2, o) prints "------" before o.
		StringBuffer buffer = new StringBuffer(i * 3);
		while (i-- > 0) {
			buffer.append("---");
		}

		log(buffer.toString() + o.toString());
	}

	public String buildDynamicSrc(Image image) throws JDException {
		return buildDynamicSrc(image, ImageLoader.getImageType(image));
	}

	public String buildDynamicSrc(Image image, int type) throws JDException {
		if (JDLog.isAd()) {
			JDLog.print("build dynamic resource path: " + image);
		}

		String ext = null;
		byte[] imageData = null;

		// unsupported image types are encoded as jpeg
		if (type != 4 && type != 3 && type != 0) {
			if (JDLog.isTrace(5)) {
				JDLog.trace(5, 2910271);
			}
			// Any type other than gif, png or jpeg is forced to 0 and encoded as jpeg.
			type = 0;
		}

		ImageEncoder encoder = new ImageEncoder();

		if (JDLog.isAd()) {
			JDLog.print("begin encode");
		}

		try {
			if (type == 4) {
				ext = ".gif";
				imageData = encoder.renderImageToGif(image);
			} else if (type == 3) {
				ext = ".png";
				imageData = encoder.renderImageToPNG(image);
			} else if (type == 0) {
				ext = ".jpg";
				imageData = encoder.renderImageToJpeg(image);
			} else {
				if (JDLog.isError(2)) {
					JDLog.error(2, 2910271);
				}
				return "";
			}

			if (JDLog.isAd()) {
				JDLog.print("end encode");
			}
		} catch (Exception e) {
			// Encoder failures are rethrown as JDException, so no file is written for them.
			throw new JDException(e);
		}

		return buildDynamicSrc(imageData, ext);
	}

	public String buildDynamicSrc(byte[] data, String extName) throws JDException {
		// A unique id keeps concurrent images from overwriting each other in the sheetPath
		// directory.
		String fileName = Tools.getUniqueID() + extName;
		StringBuffer sb = new StringBuffer();
		sb.append(sheetPath).append(File.separator).append(fileName);
		String imgPath = sb.toString();
		File imgFile = new File(imgPath);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(imgFile);
			fos.write(data);
		} catch (IOException e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, e);
			}
		} finally {
			try {
				// If the stream could not be opened, fos is null and the exception from close is
				// absorbed by the empty catch below.
				fos.close();
			} catch (Exception exception) {
			}
		}

		// Without appendMode, the URL carries op=19 with the session, report set and escaped report
		// name; with appendMode, only the file name and channel id are sent to fileUrl.
		if (!appendMode) {
			return (new StringBuilder()).append(servletUrl).append("/").append(fileName).append("?").append("op")
					.append("=").append(19).append("&").append("sessionid").append("=").append(sessionId).append("&")
					.append("rptsetid").append("=").append(curRptSetId).append("&").append("rptname").append("=")
					.append(DHTMLUtil.escape(curRptName)).toString();
		} else {
			return fileUrl + "?" + "fileName=" + fileName + "&" + "channel_id=" + sessionId;
		}
	}

	public void setBrowserType(int browserType) {
		this.browserType = browserType;
	}

	// groups the form fields and multi-value containers under their form, keyed by form index
	private void groupFormFields(DSContainable parent) throws JDException {
		JRObjectResult r = null;

		Vector v = parent.getChildren();

		for (int i = 0; i < v.size(); ++i) {
			r = (JRObjectResult) v.get(i);
			r = getRealObject(r);

			int objectType = r.getObjectType();

			if (r instanceof DSForm) {
				int formIndex = ((DSForm) r).getIndex();
				// Keys are the form index as a decimal string. A form must come before its fields
				// in child order, or those fields find no list and are reset to form index -1.
				Vector list = (Vector) formFields.get(formIndex + "");

				if (list == null) {
					list = new Vector();
					list.add(r);
					formFields.put(formIndex + "", list);
				} else {
					// A second form with the same index is logged and dropped; the first one keeps
					// the slot.
					if (JDLog.isError(2)) {
						JDLog.error(2, 2910301);
					}
				}
			} else if ((objectType & 0x100) == 256) {
				int formIndex = ((DSField) r).getFormIndex();

				if (formIndex != -1) {
					Vector list = (Vector) formFields.get(formIndex + "");

					if (list == null) {
						((DSField) r).setFormIndex(-1);
					} else {
						list.add(r);
					}
				}
			} else if (objectType == 262183) {
				int formIndex = ((DSMultiValueContainer) r).getFormIndex();

				if (formIndex != -1) {
					Vector list = (Vector) formFields.get(formIndex + "");

					if (list == null) {
						((DSMultiValueContainer) r).setFormIndex(-1);
					} else {
						list.add(r);
					}
				}
			} else if (r instanceof DSContainable) {
				groupFormFields((DSContainable) r);
			}
		}
	}

	private int getAbsoluteX(JRObjectResult r) throws JDException {
		int offsetX = ((JRVisiableResult) r).getX();
		Containable parent = r.getParent();

		// The loop adds offsets from each visible ancestor and stops at the page, so the page's
		// own offset is never added.
		while (parent != null) {
			if (parent instanceof JRVisiableResult) {
				offsetX += getX((JRVisiableResult) parent, 0);
			}

			parent = ((JRObjectResult) parent).getParent();

			if (parent instanceof DSPage) {
				break;
			}
		}

		return offsetX;
	}

	private int getAbsoluteY(JRObjectResult r) throws JDException {
		int offsetY = ((JRVisiableResult) r).getY();
		Containable parent = r.getParent();

		while (parent != null) {
			if (parent instanceof JRVisiableResult) {
				offsetY += getY((JRVisiableResult) parent, 0);
			}

			parent = ((JRObjectResult) parent).getParent();

			if (parent instanceof DSPage) {
				break;
			}
		}

		return offsetY;
	}

	private void writeForms(PrintWriter out) throws JDException {
		writingForms = true;

		JRObjectResult r = null;
		Vector list = null;
		// Hashtable enumeration order is unspecified, so forms may be written in any order.
		Enumeration enu = formFields.elements();

		while (enu.hasMoreElements()) {
			StringBuffer buf = new StringBuffer(128);
			list = (Vector) enu.nextElement();

			int cnt = list.size();

			if (cnt > 0) {
				// Element 0 is always the DSForm, because only forms create a list.
				r = (DSForm) list.get(0);
				JetRptForm t = (JetRptForm) r.getTemplate();

				String formTarget = t.target.toString();
				String target = "";

				// "default" maps to _self or jro_connect depending on noFrame. "customer"
				// uses the template's own target, and any other name gets a leading underscore,
				// e.g. "blank" becomes "_blank".
				if (formTarget.equalsIgnoreCase("default")) {
					if (noFrame) {
						target = "_self";
					} else {
						target = "jro_connect";
					}
				} else {
					if (formTarget.equalsIgnoreCase("customer")) {
						target = t.customeTarget.toString();
					} else {
						target = "_" + formTarget;
					}
				}

				String formAction = toPortletUrl("" + r.getPropertyByName("FormAction").getObject());

				buf.append("<form action='").append(formAction).append("'").append(" id='")
						.append(r.getPropertyByName("FormId")).append("'").append(" name='")
						.append(r.getPropertyByName("FormName")).append("'").append(" method='").append(t.method)
						.append("'").append(" target='").append(target).append("'");

				if (((Boolean) r.getPropertyByName("Disabled").getObject()).booleanValue()) {
					buf.append(" disabled ");
				}

				buf.append(">");
				// canConvertToChart is the indent depth. It is raised for the form's children and
				// lowered again after them.
				indent(out, canConvertToChart++);
				out.print(buf.toString());

				int type = -1;
				int left = -1;
				for (int i = 1; i < cnt; ++i) {
					r = (JRObjectResult) list.get(i);
					type = r.getObjectType();

					if (type == 262183) {
						left = getAbsoluteX(r);
						int top = getAbsoluteY(r);

						// Multi-value containers get pixel coordinates, while fields below receive
						// the summed offsets unconverted.
						left = getColumnIndex(left);
						top = getColumnIndex(top);

						writeList((DSMultiValueContainer) r, out, left, top);
					} else {
						left = getAbsoluteX(r);
						int top = getAbsoluteY(r);
						writeField((DSField) r, out, left, top);
					}
				}

				indent(out, --canConvertToChart);
				out.print("</form>");
			}
		}

		writingForms = false;
	}

	private String buildSortIcon(DSField field, String crosstab,
			int left, int top, boolean needMove) {
		StringBuffer buf = new StringBuffer();

		JetRptObject obj = (JetRptObject) field.getTemplate();
		obj = (JetRptObject) obj.getParent();

		// Climbs to the nearest section or table; reaching the report means neither exists, and no
		// icon is written.
		while (!(obj instanceof JetRptSectionObject) && !(obj instanceof JetRptNewTable) && !(obj instanceof JetRptReport)) {
			obj = (JetRptObject) obj.getParent();
		}

		if (obj instanceof JetRptReport) {
			return "";
		}

		String dtd = obj.getInstName();
		DHTMLService service = DHTMLService.getInstance();
		String contextId = DToolkit.getSubReportKey(service.getDHTMLRptSheet(sessionId, curRptSetId, curRptName), field);
		int state = RptToolkit.getSortColState(service.ds, sessionId, curRptSetId, curRptName, contextId, dtd, crosstab);
		// Example: left 100, needMove false, borderSizes[3] 2 gives 100 - 16 - 2 = 82; top 40,
		// borderSizes[0] 1 gives (40 - 16) / 2 - 1 = 11.
		int imgL = left - (needMove ? 34 : 16) - borderSizes[3];
		int imgT = (top - 16) / 2 - borderSizes[0];

		indent(buf, canConvertToChart);
		buf.append("<img style=\"position:absolute; left:").append(imgL).append("px; top:").append(imgT).append("px; cursor:pointer;\" ")
				.append("src=\"" + skinImagePath + SORT_IMAGES[state]).append("\"").append(" alt=\"");

		// state 0, 1 and 2 both pick the icon from SORT_IMAGES and set the alt text.
		switch (state) {
		case 0: {
			buf.append("Ascending");
			break;
		}
		case 1: {
			buf.append("Descending");
			break;
		}
		case 2: {
			buf.append("Click to Sort");
			break;
		}
		}

		// The state sent on click is the next one in the cycle 0, 1, 2, 0, so each click requests
		// the following sort order.
		if (state == 2) {
			state = 0;
		} else {
			++state;
		}

		String k = "'op','96'],[" + "'inst_name','" + dtd;
		k += "'],['" + DHTMLConstant.URI_ORDER + "','" + state + "'],['col','" + crosstab + "']"
				+ ",['dsid',this.parentNode.getAttribute('dsid')";
		k = "[[" + k + "]]";

		buf.append("\" onclick=\"").append("_submitAct(").append(k).append(");\">");
		return buf.toString();
	}

	private String buildFilterIcon(DSField field, String crosstab, int left,
			int top, int width, int height) {
		StringBuffer buf = new StringBuffer();

		JetRptObject obj = (JetRptObject) field.getTemplate();
		obj = (JetRptObject) obj.getParent();

		while (!(obj instanceof JetRptSectionObject) && !(obj instanceof JetRptNewTable) && !(obj instanceof JetRptReport)) {
			obj = (JetRptObject) obj.getParent();
		}

		if (obj instanceof JetRptReport) {
			return "";
		}

		String dtd = obj.getInstName();
		DHTMLService service = DHTMLService.getInstance();
		String contextId = DToolkit.getSubReportKey(service.getDHTMLRptSheet(sessionId, curRptSetId, curRptName), field);
		boolean canClear = RptToolkit.checkCanFilterClear(service.ds, sessionId, curRptSetId, curRptName, contextId, dtd, crosstab);
		// Example: width 120 and borderSizes[3] 2 give 120 - 17 - 2 = 101.
		int imgL = width - 17 - borderSizes[3];
		int imgT = (height - 16) / 2 - borderSizes[0];

		indent(buf, canConvertToChart);
		buf.append("<img style=\"position:absolute; left:").append(imgL).append("px; top:").append(imgT).append("px; cursor:pointer;\" ")
				.append("src=\"" + skinImagePath + (canClear ? FILTER_IMAGES[0] : FILTER_IMAGES[1])).append('\"').append(" alt=\"");

		if (canClear) {
			buf.append("Active");
		} else {
			buf.append("Inactive");
		}

		String k = "'op','95'],[";
		k += "'inst_name','" + dtd + "'],['col','" + crosstab + "'],['dsid',this.parentNode.getAttribute('dsid')";
		k = "[[" + k + "]]";

		buf.append("\" onclick=\"").append("fieldFilterable(this, ").append(k).append(");\">");
		return buf.toString();
	}

	private int getChartDetailOP(DSChartPlatform chartPlatformResult) {
		try {
			String subReportKey = DToolkit.getSubReportKey(DHTMLService.getInstance()
					.getDHTMLRptSheet(sessionId, curRptSetId, curRptName), chartPlatformResult);
			String instName = chartPlatformResult.getTemplate().getInstName();
			// Returns 110 only when the chart is not a data set, GotoDetail is true or absent, and
			// it has an x or z group. Any exception yields 0.
			if (isBasedOnBusinessLogic(subReportKey, instName))
				return 0;
			boolean isGotoDetail = true;
			JetRptChartPlatform chartRPT = (JetRptChartPlatform) chartPlatformResult.getTemplate();
			Propertiable p = chartRPT.getPropertyByName("GotoDetail");
			if (p != null)
				isGotoDetail = ((Boolean) p.getObject()).booleanValue();
			if (chartPlatformResult.getXGroupIndex() == -1 && chartPlatformResult.getZGroupIndex() == -1)
				isGotoDetail = false;
			if (!isGotoDetail)
				return 0;
			return 110;
		} catch (Exception e) {
			if (JDLog.isError(2))
				JDLog.error(2, e);
		}
		return 0;
	}

	private int getPictureDetailOP(DSPicture r) {
		try {
			JetRptPicture t = (JetRptPicture) r.getTemplate();
			String subReportKey = DToolkit.getSubReportKey(DHTMLService.getInstance()
					.getDHTMLRptSheet(sessionId, curRptSetId, curRptName), r);
			String contextId = "";
			if (r.getTemplate() instanceof JetRptObject) {
				JetRptObject obj = RptToolkit.getCrosstabLevelComponentBySubObject(
						(JetRptObject) r.getTemplate(),
						(new String[] { "SectionObject", "NewTable" }));
				if (obj != null)
					contextId = obj.getInstName();
			}
			boolean isDataSet = isBasedOnBusinessLogic(subReportKey, contextId);
			DSSection sec = r.getSection();
			// No drill-down for data sets, for sections without a group, or for the root group.
			if (isDataSet || !hasGroup(sec) || isRootGroup(sec))
				return 0;
			// For pictures an absent GotoDetail property means no drill-down.
			boolean isGotoDetail = false;
			Propertiable p = t.getPropertyByName("GotoDetail");
			if (p != null)
				isGotoDetail = ((Boolean) p.getObject()).booleanValue();
			if (!isGotoDetail)
				return 0;
			return getToDetailOP(t);
		}

		catch (Exception e) {
			if (JDLog.isError(2))
				JDLog.error(2, e);
		}

		return 0;
	}

	private int getFieldDetailOP(DSField r) {
		try {
			JetRptField t = (JetRptField) r.getTemplate();
			String subReportKey = DToolkit.getSubReportKey(DHTMLService.getInstance()
					.getDHTMLRptSheet(sessionId, curRptSetId, curRptName), r);
			String contextId = "";
			if (r.getTemplate() instanceof JetRptObject) {
				JetRptObject obj = RptToolkit.getCrosstabLevelComponentBySubObject(
						(JetRptObject) r.getTemplate(),
						(new String[] { "SectionObject", "NewTable" }));
				if (obj != null)
					contextId = obj.getInstName();
			}
			boolean isDataSet = isBasedOnBusinessLogic(subReportKey, contextId);
			DSSection sec = r.getSection();
			if (isDataSet || !hasGroup(sec) || isRootGroup(sec))
				return 0;
			boolean isGotoDetail = false;
			Propertiable p = t.getPropertyByName("GotoDetail");
			if (p == null) {
				// For fields without GotoDetail, only object type 258 falls back to beSummary on
				// the DB field template.
				if (r.getObjectType() == 258) {
					isGotoDetail = ((JetRptDBField) t).beSummary();
				}

			} else {
				isGotoDetail = ((Boolean) p.getObject()).booleanValue();
			}
			if (!isGotoDetail)
				return 0;
			return getToDetailOP(t);
		}

		catch (Exception e) {
			if (JDLog.isError(2))
				JDLog.error(2, e);
		}

		return 0;
	}

	public static int getToDetailOP(JetRptObject template) {
		int op = 0;

		JetRptObject t = template;

		while (!(t instanceof JetRptReport)) {
			t = (JetRptObject) t.getParent();

			// These stops all return 0. They are checked before the section-object test, so a
			// match here ends the walk even if the object is also a section object.
			if (t instanceof JetRptDetailPanel || t instanceof JetRptTableDetail) {
				break;
			}

			if (t instanceof JetRptSectionPageHeader || t instanceof JetRptSectionPageFooter) {
				break;
			}

			if (t instanceof JetRptCTCrossTab) {
				break;
			}

			// 104 is returned only at a section object when the static gotoEnabled flag is set and
			// the section is not HDS.
			if (t instanceof JetRptSectionObject && gotoEnabled) {
				op = 104;

				if (RptToolkit.isHDS(t)) {
					op = 0;
				}

				break;
			}

			if (t instanceof JetRptNewTable) {
				break;
			}
		}

		return op;
	}

	static boolean hasGroup(DSSection section) {
		return DSResultKit.hasGroup(section);
	}

	static boolean isRootGroup(DSSection section) {
		return DSResultKit.isRootGroup(section);
	}

	private String buildBlockInputs(String sheetName, int totalRenders, int currentRender) {
		StringBuffer str = new StringBuffer();
		// A current block past the end is written as the last block, e.g. 5 of 3 is written as 3.
		if (currentRender > totalRenders) {
			currentRender = totalRenders;
		}
		str.append("<input type=\"hidden\" id=\"" + sheetName + "_currentBlock\" value = \"" + currentRender + "\">");
		str.append("<input type=\"hidden\" id=\"" + sheetName + "_totalBlock\" value = \"" + totalRenders + "\">");
		return str.toString();
	}

	private String escapeHtmlAndQuotes(String text) {
		return StringUtil.toHTMLString(text, true);
	}

	/** Escapes text for HTML; quotes stay. */
	private String escapeHtml(String text) {
		return StringUtil.toHTMLString(text, false);
	}

	/** Replaces every ch in s by sTo.
	 *
	 * @param s src string
	 * @param ch  replace from this character
	 * @param sTo replace to this string
	 * @return the string with every occurrence of ch replaced
	 */
	private String replaceChar(String s, char ch, String sTo) {
		int b, e;
		b = 0;
		// Each occurrence of ch is replaced by sTo, e.g. "a.b.c" with '.' and "_" gives "a_b_c";
		// with no occurrence the input is returned unchanged.
		if ((e = s.indexOf(ch)) != -1) {
			StringBuffer buf = new StringBuffer(s.length() + sTo.length());
			do {
				buf.append(s.substring(b, e++));
				buf.append(sTo);
				b = e;
			} while ((e = s.indexOf(ch, e)) != -1);
			buf.append(s.substring(b));

			s = buf.toString();
		}

		return s;
	}

	/**
	 * Sets every rect value back to zero; nothing is done while the array is unassigned.
	 */
	private void resetRectValues() {
		// reset the rect
		for (int i = 0; rectValues != null && i < rectValues.length; i++) {
			rectValues[i] = 0;
		}

	}

	/**
	 * get the value of the field
	 * @param field DSField to display.
	 * @return the value of the field
	 */
	private String getFieldValue(DSField field) {
		// if the value does not come from the DB, take the web value
		String text = field.getText();
		// The property must hold a Boolean; when it is false, the web value replaces the field
		// text.
		if (!((Boolean) field.getPropertyByName("ValueFromDB").getObject()).booleanValue()) {
			text = (String) field.getPropertyByName("WebValue").getObject();
		}
		return text;
	}



	/* Append the opening link or drill tag of the field; returns whether a link was written */
	private boolean appendLinkStart(StringBuffer str, DSField field)
			throws JDException {
		boolean result = false;
		String linkTempId = (String) field.getPropertyByName("DetailReport").getObject();
		int type = 0;
		String href = "";

		String __dsid = getDsid(field);



		if (!inElement) {
            JetRptMode mode = ((JRObjectTemplate) field.getTemplate()).getJetRptMode();
            // A field whose current render supports events never gets a link, whatever its link
            // settings.
            if (mode != null && mode.getCurrentRender().getSupportEvents().size() > 0) {
                str.append("<div noWrap");
                return result;
            }
			boolean existLink = RptToolkit.hasLink(field);
			if (notEmpty(linkTempId) || existLink) {
				result = true;
				JetLink jetLink = ((JetRptField) field.getTemplate()).getLinkProperty();

				if (!existLink) {
					result = false;

				} else {
					if (jetLink.linkReport()) {

						if (!elementsMode) {
                            // a report linked to itself gets no link
                            if (RptToolkit.isLinkSelf(dhtmlService.getDHTMLRptSet(reportPath, rptSetId), jetLink, rptName)) {
                                result = false;
                                str.append("<div noWrap");
                                return result;
                            }

							type = 1;
							// The millisecond time makes each href distinct.
							href = this.getPortLetActionPath() + "&" + "jrd.param.linktype" + "=" + type + "&"
									+ "dsid" + "=" + __dsid + "&_time="
									+ System.currentTimeMillis();
							str.append("<a noWrap" + formatP("href", href));
						} else {
							result = false;
						}

					} else {

						int linkCondition = field.getLinkCondition();
						String linkInfo = curCommunicator.getLinkedInfo(linkCondition);

                        String newTarget = "_self";

						if (linkInfo.indexOf(":") == -1 || isScriptUrl(linkInfo)) {
							linkInfo = "http://" + linkInfo;
						}
                        String target = ((JetRptField) field.getTemplate()).linkURLTargetFrame.getCurKey();
                        // render types 0, 1 and 3 get a plain link, the others open the link by script
                        int renType = -1;
                        Propertiable renderType = field.getPropertyByName(RENDER_TYPE_PROPERTY);
                        if (renderType == null) {
                            renType = 0;
                        } else {
                            renType = ((Integer) renderType.getObject()).intValue();
                        }
                        // A field without the renderType property counts as type 0; types 0, 1 and
                        // 3 get a plain anchor whose target is the frame key with "_" in front.
                        if(renType == 0 || renType == 3 || renType == 1) {
                            str.append("<a noWrap target=\"_" + toAttributeValue(target) + "\"" + " href=\"" + toAttributeValue(linkInfo) + "\" ");
                        } else {
                            // The URL and target go into window.open only after script escaping.
                            str.append("<a noWrap target=\"" + newTarget + "\" " + "href=\"javascript:function _(){};\"" + formatP("onclick", "window.open('" + toScriptString(linkInfo) + "','_" + toScriptString(target) + "')"));
                        }
					}
				}

				// A field with a detail report id but no link property gets the type 2 link below,
				// unless in elements mode or the field has a subreport key.
				if (elementsMode && !result) {

					result = false;
				} else if ((!existLink && !elementsMode && getSubReportKey(field) == null) || (existLink && !result)) {

					String params = "";
					if (((Boolean) field.getPropertyByName("SameEncode").getObject()).booleanValue()) {
						params = "true";
					} else {
						params = "false";
					}

					type = 2;

					href = this.getPortLetActionPath() + "&" + "jrd.param.linktype" + "=" + type + "&"
							+ "dsid" + "=" + __dsid + "&_time="
							+ System.currentTimeMillis();

					if(this.scriptLinks) {
						// The href is passed to the link function inside single quotes.
						str.append("<a noWrap href=\"javascript:function _(){}\" onclick=\"" + this.linkFunction + "('" + href + "');\"");
					} else {
						str.append("<a noWrap" + formatP("href", href));
					}
					result = true;
				}

				if (!result) {
					str.append("<div noWrap");
				}
			} else if (getFieldDetailOP(field) > 0) {
				type = 0;

				href = this.getPortLetActionPath() + "&" + "jrd.param.linktype" + "=" + type + "&"
						+ "dsid" + "=" + __dsid + "&_time="
						+ System.currentTimeMillis();

				if(this.scriptLinks) {
					str.append("<a noWrap href=\"javascript:function _(){}\" onclick=\"" + this.linkFunction + "('" + href + "');\"");
				} else {
					str.append("<a noWrap href=\"" + href + "\" ");
				}
				result = true;
			} else {
				// drill process
                DHTMLService dhtmlSer = DHTMLService.getInstance();
                DHTMLRptSet dhtmlRptSet = dhtmlSer.getDHTMLRptSet(reportPath, rptSetId);
                boolean drillEnabled = dhtmlRptSet.isFeatureEnabled("feature_Drill");
                String skeyword = DToolkit.getSubReportKey(dhtmlRptSet.getDHTMLRptSheet(rptName), __dsid);

                JetRptObject crosstabObject = RptToolkit.getCrosstabLevelComponentBySubObject(
                                (JetRptObject) field.getTemplate(),
                                new String[] { "CrossTab", "NewTable", "SectionObject" });

                Vector vecColumn = new Vector();
                if (crosstabObject != null) {

                    String crosstabObjectName = crosstabObject.getInstName();
                    // This local shadows the field of the same name.
                    boolean useDataSet = isBasedOnBusinessLogic(skeyword, crosstabObjectName);
                    try {
                        boolean bLoadRC = dhtmlSer.ds.canConvertToRC(rptSetId, rptName, crosstabObjectName, skeyword);

                        // drill down or bLoadRC
                        if (useDataSet || (!useDataSet && bLoadRC)) {
                            // the drill down columns are cached per template instance
                            String drillDownNamesCacheKey = "";
                            String skinImagePath = getSubReportKey(field);
                            if (skinImagePath == null) {
                                drillDownNamesCacheKey = field.getTemplate().getInstName();
                            } else {
                                drillDownNamesCacheKey = field.getTemplate().getInstName() + "_" + skinImagePath;
                            }
                            Object drillDownNamesCacheValue = this.drillColumnsCache.get(drillDownNamesCacheKey);
                            if (drillDownNamesCacheValue != null) {
                                vecColumn = (Vector) drillDownNamesCacheValue;
                            } else {
                                dhtmlSer.getDrillDownColumns(vecColumn, rptSetId, rptName, (JetRptObject) field.getTemplate());
                                // The cache holds this same Vector instance, so later fields with
                                // the same key read it directly.
                                this.drillColumnsCache.put(drillDownNamesCacheKey, vecColumn);
                            }
                        }
                    } catch (JRScheduleException e) {
                        if (JDLog.isError(2)) {
                            JDLog.error(2, e);
                        }
                    }
                }

                // Drilling needs both the drill feature and at least one drill column; otherwise a
                // plain div is written.
                if(drillEnabled && vecColumn.size() > 0) {


                    // inside a section object or new table, only fields of certain parent types can drill
                    if(crosstabObject instanceof JetRptSectionObject || crosstabObject instanceof JetRptNewTable) {
                        JRObjectResult drillField = (JRObjectResult) field.getParent();
                        int drillFieldType = drillField.getObjectType();

                        if(drillFieldType == 515) {
                            result = true;

                        } else if(drillFieldType == 262180) {

                            if(((JRObjectResult) drillField.getParent()).getObjectType() == 16777218) {
                                result = true;
                            }

                        }
                    } else {
                        result = true;
                    }

                    if(result) {
                        type = 4;

                        href = this.getPortLetActionPath() + "&" + "jrd.param.linktype" + "=" + type + "&"
                                + "dsid" + "=" + __dsid + "&_time="
                                + System.currentTimeMillis();

                        str.append("<a noWrap href=\"javascript:function _(){}\" onclick=\"" + this.drillPrefix + "DrillToAction('" + href + "');\"");
                    } else {
                        str.append("<div noWrap");
                    }

                } else {
                    str.append("<div noWrap");
                }
			}
		} else {
			str.append("<div noWrap");
		}
		return result;
    }

    private static boolean isScriptUrl(String url) {
        StringBuffer buf = new StringBuffer();
        // Every character at or below a space is dropped before the check, and the result is
        // lowercased, so " Java\tScript:" is still seen as a script URL.
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c > ' ') {
                buf.append(c);
            }
        }
        return buf.toString().toLowerCase().startsWith("javascript:");
    }

    private static String toAttributeValue(String s) {
        // Null gives an empty attribute value.
        if (s == null) {
            return "";
        }
        StringBuffer buf = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': buf.append("&amp;"); break;
                case '<': buf.append("&lt;"); break;
                case '>': buf.append("&gt;"); break;
                case '"': buf.append("&quot;"); break;
                // Single quotes are encoded as well, so the result is usable in attributes quoted
                // either way.
                case '\'': buf.append("&#39;"); break;
                default: buf.append(c);
            }
        }
        return buf.toString();
    }

    private static String toScriptString(String s) {
        // Null gives an empty script string.
        if (s == null) {
            return "";
        }
        StringBuffer buf = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
                    || c < ' ' || c == '\u2028' || c == '\u2029') {
                String hex = Integer.toHexString(c);
                buf.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    buf.append('0');
                }
                buf.append(hex);
            } else {
                buf.append(c);
            }
        }
        return buf.toString();
    }

    private String toPortletUrl(String resolution) {
        String ret = resolution;
        String streamHeader = "portlet://";

        if(resolution.startsWith(streamHeader)) {
            ret = this.getPortLetActionPath() + "&";
            int offset = streamHeader.length();
            ret += resolution.substring(offset);
        }
        return ret;
    }

	/**
	 * get the convert attribute of the object.
	 * @param objectResult the object to display.
	 * @param objectName the instance name of the object.
	 * @return the convert attribute
	 */
	private String getConvertAttribute(JRObjectResult objectResult, String objectName) {
		StringBuffer sb = new StringBuffer();

		// crosstab convert to rc
		boolean useDataSet = false;
		// true: can convert to rc
		boolean canConvertRC = false;
		String rcName = "";
		boolean existBlankComponent = false;
		boolean isBannedObject = false;

		// crosstab and chart only
		String canTransformChartOrCrossTab = null;

		// If a service call fails, that value and all later ones keep their defaults of "" or
		// false.
		try {
			// This local shadows the static field of the same name.
			DHTMLService dhtmlService = DHTMLService.getInstance();
			DHTMLRptSheet dhtmlRptSheet = dhtmlService.getDHTMLRptSheet(reportPath, rptSetId, rptName);
			String resultKey = DToolkit.getSubReportKey(dhtmlRptSheet, objectResult);

			useDataSet = isBasedOnBusinessLogic(resultKey, objectName);
			canConvertRC = dhtmlService.ds.canConvertToRC(rptSetId, rptName, objectName, resultKey);
			rcName = dhtmlService.ds.getRCNameForComp(rptSetId, rptName, objectName, resultKey);
			existBlankComponent = dhtmlService.ds.isBlankDataComponent(rptSetId, rptName, objectName, resultKey);
			isBannedObject = dhtmlService.ds.isMainBandedObject(rptSetId, rptName, objectName, resultKey);

			if(objectResult instanceof DSCrossTab) {
				boolean canTransformChart = dhtmlService.ds.canConvertToChart(
						rptSetId,
						rptName,
						objectName,
						resultKey);
				if(canTransformChart) {
					canTransformChartOrCrossTab = "true";
				} else {
					canTransformChartOrCrossTab = "false";
				}
			} else if (objectResult instanceof DSChartPlatform) {
				boolean canTransformCrossTab = dhtmlService.ds.canConvertToCrosstab(
						rptSetId,
						rptName,
						objectName,
						resultKey);
				if(canTransformCrossTab) {
					canTransformChartOrCrossTab = "true";
				} else {
					canTransformChartOrCrossTab = "false";
				}
			}
		} catch (JRScheduleException e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, e);
			}
		}

		// Order of the convert array: component name, dataset flag, RC conversion, blank
		// component, main banded object, then the chart or crosstab flag for those two types only.
		sb.append(" convert=\"['")
				.append(rcName == null ? "" : rcName)
				.append("','").append(useDataSet)
				.append("','").append(canConvertRC)
				.append("','").append(existBlankComponent)
				.append("','").append(isBannedObject);

		// crosstab and chart only
		if(canTransformChartOrCrossTab != null) {
			sb
				.append("','")
				.append(canTransformChartOrCrossTab);
		}

		sb.append("']\" ");

		return sb.toString();
	}

	private String getSubReportKey(JRObjectResult obj) {
		DHTMLService dhtmlSer = DHTMLService.getInstance();
		DHTMLRptSheet dhtmlRptSheet = dhtmlSer.getDHTMLRptSheet(reportPath, rptSetId, rptName);
		String rptIdentify = DToolkit.getSubReportKey(dhtmlRptSheet, obj);
		return rptIdentify;
	}

	private void writeDrilldownColumns(PrintWriter out) {
		DHTMLRptSheet dhtmlRptSheet = null;

		Hashtable jrObjMap = null;

		DHTMLService dhtmlService = DHTMLService.getInstance();
		StringBuffer buf = new StringBuffer();

		out.println("<script language=\"javaScript\">");

		out.print("var allAvailableBLColNames=");

		if(useDataSet) {
			try {
				dhtmlRptSheet = dhtmlService.getDHTMLRptSheet(reportPath, rptSetId, rptName);
				jrObjMap = (Hashtable) dhtmlRptSheet.getRstObjMap();
				Enumeration keyIT = jrObjMap.keys();
				Object o;
				buf.append("[");
				while (keyIT.hasMoreElements()) {
					o = keyIT.nextElement();
					// Only new tables, section objects and crosstabs that have a dataset name and
					// available columns add an entry.
					if (!(o instanceof JRVisiableResult) || !(((JRVisiableResult) o).getTemplate() instanceof JetRptObject)) {
						continue;
					} else {
						JetRptObject currentTemp = (JetRptObject) ((JRVisiableResult) o).getTemplate();
						if (currentTemp instanceof JetRptNewTable || currentTemp instanceof JetRptSectionObject || currentTemp instanceof JetRptCrosstab) {
							String compName = (String) jrObjMap.get(o);
							String resultKey = DToolkit.getSubReportKey(dhtmlRptSheet, (JRVisiableResult) o);
							String objectName = currentTemp.getInstName();
							String dataSetCompName = dhtmlService.ds.getDataSetName(rptSetId, rptName, resultKey, objectName);

							String[] accols = null;

							if (dataSetCompName != null) {
								accols = dhtmlService.ds.getAllAvailableBLColNamesForRsd(rptSetId, rptName, resultKey, dataSetCompName);
							}

							if (accols != null) {
								buf.append("[");
								String accol = "";
								// Component "T1" with columns "a" and "b" adds ["T1","a","b"], so
								// the whole value reads [["T1","a","b"],[]];.
								accol += "\"" + compName + "\"";
								for (int j = 0; j < accols.length; j++) {
									accol += ",";
									accol += "\"" + accols[j] + "\"";
								}
								accol += "]";

								buf.append(accol);

								buf.append(",");
							}
						} else {
							continue;
						}
					}
				}

				// closing empty entry, so every entry above can end with a comma
				buf.append("[]];");

				out.println(buf.toString());

			} catch (JRScheduleException e1) {
				if(JDLog.isError(2)) {
					JDLog.error(2, e1);
				}
			}

		} else {
			// Without a dataset the page variable is null rather than an empty array.
			out.println("null;");
		}

		out.println("</script>");
	}

	public Map getTmplIdMap() {
		return tmplIdMap;
	}

	public void setTmplIdMap(Map tmplIdMap) {
		this.tmplIdMap = tmplIdMap;
	}

	/**
	 * Judge whether the component is based on business logic
	 *
	 * @param engineKeyword
	 * @param objName
	 * @return true if the component is based on business logic
	 */
	private boolean isBasedOnBusinessLogic(String engineKeyword, String objName) {
		boolean rtn = false;

		// A null or empty name gives false without asking the service.
		if (objName != null && !objName.equals("")) {
			try {
                // The key is the object name, with "_" and the engine keyword when that is
                // present, e.g. "Tab1_k2".
                String cmsKey = objName;
                if(engineKeyword != null) {
                    cmsKey += "_" + engineKeyword;
                }
                String str = (String) businessLogicCache.get(cmsKey);
                if (str == null) {
                    if (JDLog.isTrace(6)) {
                        JDLog.trace(5, "[DHTML - start ds.isBaseOnBusinessLogic()] " + "RptSetID=" + rptSetId + ",RptName=" + rptName + ",comp=" + objName + ",engineKeyword=" + engineKeyword);
                    }
                    str = String.valueOf(dhtmlService.ds.isBaseOnBusinessLogic(rptSetId, rptName, engineKeyword, objName));
                    // The answer is cached as the string "true" or "false"; a failed lookup is
                    // logged, not cached, and gives false.
                    businessLogicCache.put(cmsKey, str);
                    if (JDLog.isTrace(6)) {
                        JDLog.trace(5, "[DHTML - end ds.isBaseOnBusinessLogic()] " + "RptSetID=" + rptSetId + ",RptName=" + rptName + ",comp=" + objName + ",engineKeyword=" + engineKeyword + ", isBaseOnBusinessLogic=" + str);
                    }
                }
                rtn = Boolean.valueOf(str).booleanValue();

			} catch (JRScheduleException e) {
				if (JDLog.isError(2)) {
					JDLog.error(2, e);
				}
			}
		}

		return rtn;
	}

	public boolean isPortlet() {
		return portlet;
	}

	public void setPortlet(boolean b) {
		portlet = b;
	}

	public String getDynamicImgPath() {
		return this.dynamicImgPath;
	}

	public void setDynamicImgPath(String dynamicImgPath) {
		this.dynamicImgPath = dynamicImgPath;
	}

	public String getPortLetActionPath() {
		return this.portletActionPath;
	}

	public void setPortLetActionPath(String portletPath) {
		this.portletActionPath = portletPath;
	}
}
