/*
 * Converts the pages held by a set of communicators into one RTF document written to the caller's
 * stream. publish sets up the state, walks every page of every communicator, and exportPage sends
 * each visible object through exportObject to a type-specific exporter. Those exporters write text
 * runs, text-box shapes, tables, pictures and lines to a temp file through getDataStream. They
 * share the offsets stack of nested container positions and the depth counters that getLayoutMode
 * reads to choose absolute, relative, inline or flowed placement. Fonts and colours are numbered
 * on first use, so the header holding their tables is built last and writeOutput writes it ahead
 * of the temp file's body.
 */
package jet.export.rtf;

import com.mirevo.util.JRLog;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import jet.Env;
import jet.JRStopEngineException;
import jet.JResource;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSContainer;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.ExpException;
import jet.export.util.ExportUtil;
import jet.export.util.ImageEngine;
import java.awt.Image;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSFilterControl;
import jet.datastream.DSGMap;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSNavigateButton;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterForm;
import jet.datastream.DSPicture;
import jet.datastream.DSSlider;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTableObject;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.render.Render;
import jet.export.rtf.api.FillInfo;
import jet.export.util.CCUtil;
import jet.thinviewer.JReportGoogleMap;
import jet.thinviewer.JReportMap;
import jet.datastream.DSTemplatible;
import jet.datastream.render.RenderDropDownList;
import jet.datastream.render.RenderList;
import jet.datastream.render.RenderText;
import jet.datastream.DSBarcode;
import jet.datastream.DSTextBox;
import jet.export.rtf.api.FontInfo;
import java.awt.font.FontRenderContext;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import jet.export.rtf.api.GradientInfo;
import jet.export.rtf.api.ImageInfo;
import jet.export.util.BorderProperties;
import jet.export.util.DrawBorderAdapter;
import jet.export.util.FillPatternAdapter;
import jet.export.util.FillPatternProperties;
import jet.export.util.ImageEncoder;
import jet.thinviewer.JReportBarcode;
import com.mirevo.util.loader.DynamicClassManager;
import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import jet.connect.DbBinary;
import jet.udo.JRObjectRender;
import jet.util.BitmapReader;
import jet.util.PictureFileFormatDetector;
import jet.datastream.CTGridInfo;
import jet.datastream.DSTableCell;
import jet.export.relayout.table.exp.ExportLayoutFactory;
import jet.export.rtf.reLayout.ObjectRectInfo;
import jet.export.rtf.reLayout.TableInfo;
import jet.datastream.DSColumn;
import jet.export.util.DSShapeRegion;
import java.awt.Container;
import java.awt.MediaTracker;
import java.io.RandomAccessFile;
import jet.util.Containable;
import jet.util.Propertiable;
import jet.util.FontSets;

// Exports the pages of the given communicators to an RTF document, one RTF section per page.
/**
 * Writes report text fields to an RTF stream as SHAPE fields holding a text box, with a picture in
 * each field result. All output goes straight to getDataStream.
 *
 * <p><strong>Title:</strong> Rtf Exporter</p>
 *
 * This class is used to export DataStream objects to Rtf
 *
 * RTF exporting with flow layout.
 */
public class ExportToRtfFlow extends BaseTool {
    /**
     * Shared AWT toolkit. The static getHal asks it for font metrics, and exportDbPicture uses it
     * to decode stored image bytes into images.
     */
    private static final Toolkit TOOLKIT = Toolkit.getDefaultToolkit();
    public static final String EXP = ".rtf";
    private static final String TEMP_SUFFIX = ".tmp";
    private static final String FONT_TABLE = "{\\fonttbl{\\f0\\froman\\fcharset0\\fprq2 Times New Roman;}";
    private static final String COLOR_TABLE = "{\\colortbl;";
    private static final String ANSI = "\\ansi";
    private static final char GROUP_START = '{';
    private static final char GROUP_END = '}';
    /**
    * RTF document header.
    */
    private static final String RTF_HEADER = "{\\rtf1";
    private static final String _colSpan = "}}}";
    private static final String _height = "cpg936";
    private static final int _isMergeHead = 20;
	/** Number of TWIPS per inch. */
    private static final int TWIPS_PER_INCH = 1440;
    private static final int _object = 0;
    private static final int _rowSpan = 1;
    private static final int _width = 2;
    private static final int add = 3;
    private static final int addImage = 4;
    private static final int append = 5;
    private static final int background = 6;

    /**
     * Shape type values looked up by index. createLine uses entry 0, writeBoxShape entries 1 and
     * 2, createShape the entry named by its shape kind (1 to 3 from exportShape), text boxes entry
     * 5 and picture properties entry 6. Reordering the array changes the type of every shape
     * written.
     */
    private static final int[] SHAPE_TYPES = new int[]{20, 1, 2, 3, 19, 202, 75, 24};
    /**
     * Both arrays run top, left, bottom, right, and writeContainerBorder() relies on this order.
     */
    public static final String[] NEWBORDERWIDTH = {"border-top-width", "border-left-width", "border-bottom-width", "border-right-width"};
    /**
     * An object that has a value for NEWBORDERWIDTH[0] is treated as using all the per-side
     * properties. Otherwise the single BorderWidth and BorderColor apply to all four sides, as
     * getBorderWidths and getBorderColors show.
     */
    public static final String[] NEWBORDERCOLOR = {"border-top-color", "border-left-color", "border-bottom-color", "border-right-color"};
    private static final int X = 0;
    private static final int Y = 1;
    private static final int WIDTH = 2;
    private static final int HEIGHT = 3;
    private static final int close = 0;
    private static final int contains = 1;
    private static final int containsKey = 2;
    private static final int convertInchToPixel = 3;
    private static final int convertPixelToUnit = 4;
    private static final int convertUnitToCentimeter = 5;

    /**
     * Per-side line style properties, in the same top, left, bottom, right order, so index k lines
     * up with NEWBORDERWIDTH[k] and NEWBORDERCOLOR[k] in getLineFlags and writeBorderLines.
     */
    private static final String[] LINE_PROPERTIES = {"TopLine", "LeftLine", "BottomLine", "RightLine"};
    private static final int createImage = 0;
    private static final int currentTimeMillis = 1;
    private static final int cyan = 2;
    private static final int deIndent = 3;
    private static final int delete = 4;
    /**
     * Alignment codes shared with exportFieldText and the text writers. Codes 0 to 8 are row * 3 +
     * column, so code % 3 gives left, centre or right and the row gives top, centre or bottom; 9
     * to 11 are the justified codes of the three rows. For example, 5 is centre row, right column:
     * it is written as \qr with half the free height before the text.
     */
    public static final int ALIGN_LEFTTOP = 0;
    public static final int ALIGN_CENTERTOP = 1;
    public static final int ALIGN_RIGHTTOP = 2;
    public static final int ALIGN_LEFTCENTER = 3;
    public static final int ALIGN_CENTERCENTER = 4;
    public static final int ALIGN_RIGHTCENTER = 5;
    public static final int ALIGN_LEFTBOTTOM = 6;
    public static final int ALIGN_CENTERBOTTOM = 7;
    public static final int ALIGN_RIGHTBOTTOM = 8;
    public static final int ALIGN_JUSTIFYTOP = 9;
    public static final int ALIGN_JUSTIFYCENTER = 10;
    public static final int ALIGN_JUSTIFYBOTTOM = 11;

	/**
	 * Indexed by an alignment code. Codes below 9 use code % 3 (0 left, 1 centre, 2 right), and
	 * justified codes use 3. The same array serves writeTextField, appendTextShape and
	 * appendCrossTabCell, so its order must not change.
	 */
	private static final String[] PARAGRAPH_ALIGNMENTS = {"\\ql", "\\qc", "\\qr", "\\qj"};
	/**
	 * Appended right after a \sb value in appendTextShape, so the text box paragraph keeps single
	 * line spacing when space is added above it.
	 */
	private static final String SINGLE_SPACING = "\\sl240\\slmult1";
    public static final int CENTER_X = 2;
    public static final int CENTER_Y = 1;
    public static final int DELTA_X = 3;
    public static final int DELTA_Y = 2;
    public static final int TOP_LINE = 20;
    public static final int BOTTOM_LINE = 12;
    public static final String EVAL = "JReport Evaluation Copy";
    public static final String CONTACT = new StringBuffer("to purchase contact ").append(JResource.getMessage("Sale")).toString();
    public static final String PHONE = new StringBuffer(JResource.getMessage("SalePhone")).append(" / ").append(JResource.getMessage("homeURL")).toString();
    public static final String EVALFONT = "*ArialNarrow";
    /**
     * Fonts of the notice that getFillPatternType tiles over each page: size 20 for the title line
     * and 12 for the two lines under it.
     */
    public static final Font FT = FontSets.getFont("*ArialNarrow", 0, 20);
    public static final Font FB = FontSets.getFont("*ArialNarrow", 0, 12);
    /**
     * Metrics come from the shared toolkit through the static getHal, which is why that helper is
     * static: these fields are set while the class initialises.
     */
    public static final FontMetrics FMT = getHal(FT);
    public static final FontMetrics FMB = getHal(FB);
    /**
     * Heights and widths are multiplied by 20 to give the twip sizes that getFillPatternType uses
     * for the notice's text boxes and for centring each box on its tile position.
     */
    public static final int TH = FMT.getHeight() * 20;
    public static final int BH = FMB.getHeight() * 20;
    public static final int TW = FMT.stringWidth("JReport Evaluation Copy") * 20;
    public static final int BW1 = FMB.stringWidth(CONTACT) * 20;
    public static final int BW2 = FMB.stringWidth(PHONE) * 20;
    /**
     * Text colour of the tiled notice lines.
     */
    public static final Color DEF_COLOR = Color.cyan;
    private static final int dy = 1;
    public static final int LINE_SPACEING = 280;
    /**
    * Hexadecimal digits.
    */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
    * Escape prefix of a hexadecimal character.
    */
    private static final String HEX_ESCAPE = "\\'";
    private static final int endsWith = -1;
    private static final int equals = 0;
    private static final int equalsIgnoreCase = 1;
    private static final int error = 2;
    private static final int exists = 3;
    private static final int fillColor = 4;
    private static final int fillPattern = 5;
    private static final int fillRect = 6;
    private static final int get = 7;
    private static final int getAlignment = 0;
    private static final int getAscent = 1;
    private static final int getBackgroundColor = 2;
	private static final String[] STYLE_WORDS = {"\\b", "\\i", "\\strike", "\\ul"};
    private static final int getBooleanProperty = 1;
    private static final int getBooleanPropertyByName = 2;
	private static final int getMessage = 2;
    private static final int getBorderJoint = 3;
    private static final int getBounds = 4;
    /**
     * Hairline width in report units: one pixel at a resolution of 1440 converted back. Table and
     * column outlines drawn through createLine use it.
     */
    private static final int HAIRLINE_WIDTH = Unit.convertPixelToUnit(1, 1440);
	// font name substitutions
    private static final Hashtable FONT_SUBSTITUTES = new Hashtable(); // Maps Java font names to RTF font names.
	/**
	 * PropertyInfo objects keyed by field template, reused by exportFieldText so the font of a
	 * template is resolved only once per export.
	 */
	private Hashtable propertyInfos = new Hashtable();
	/**
	 * Templates found to have formula-driven font properties. Only membership matters, since only
	 * containsKey is asked of it; such templates get no cached PropertyInfo.
	 */
	private Hashtable formulaTemplates = new Hashtable();
    private String tempFileName;
    /**
     * Java character encoding of the temp file writer and of the header bytes in writeOutput, and
     * the name that getCodePage maps to an RTF code page. init takes it from the first
     * communicator and defaults to Cp1252.
     */
    private String encoding;
    private String tempPath;
    /**
     * When true, the page margins are not read from each page's printable area and keep their
     * earlier values, which start at zero.
     */
    private boolean noMargin;
    /**
     * Set per communicator when its first data stream's ie() returns 1. While it is set,
     * exportPage ends each page with the tiled notice from getFillPatternType.
     */
    private boolean getColNum;
    /**
     * True only while exportTabularCell exports a cell's children. exportCrossTab and
     * exportTableObject then cap their size at tabularCellWidth and tabularCellHeight.
     */
    private boolean inTabularCell;
    /**
     * Set by exportTextBox for the first child of a text box whose VerticalAlignment is not 1.
     * appendParagraphFormat then adds the paragraph's y position to its space before.
     */
    private boolean addYToSpaceBefore;
    private Communicator[] communicators;
    /**
     * Output writer for RTF file.
     */
    private PrintWriter getDataStream;
    /**
     * Document header built in memory. The font and colour tables only become complete after every
     * page is exported, so publish assembles the header last and writeOutput writes it before the
     * body copied from the temp file.
     */
    private StringBuffer documentHeader;
    /**
     * Open \fonttbl group. getGreen appends an entry for each new font, and publish closes the
     * group with a brace.
     */
    private StringBuffer fontTable;
    /**
     * Open \colortbl group whose leading semicolon is the empty default entry 0. getColorIndex
     * appends each new colour, and publish closes the group.
     */
    private StringBuffer colorTable;
    /**
     * A Hashtable of colors registered.
     */
    private Hashtable colorIndexes;
    /**
     * A Hashtable of fonts registered.
     */
    private Hashtable fontNumbers;
    /**
     * Shapes written by exportPage after a page's content, from the last element to the first,
     * through createShape(ShapeInfo).
     */
    private Vector shapeInfos;
    /**
     * Vertical limit used by exportPicture; a value of zero or less means pictures are never cut off.
     */
    private int clipBottom;
    /**
     * Number given to the next font registered by getGreen. Font 0 is the default font seeded by
     * init, so numbering starts at 1.
     */
    private int nextFontNumber;
    /**
     * The index of the next colour in the colour table: colours are numbered from 1 in first-use
     * order.
     */
    private int nextColorIndex;
    /**
     * Current id of shape.
     */
    private int shapeId;
    /**
     * Current z-order of shape.
     */
    private int shapeZOrder;
    /**
     * Written as the \shpfhdr value of every box, line and drawing shape built by writeBoxShape,
     * createLine and createShape.
     */
    private int shapeInHeader;
    /**
     * Current page width in twips, set for each page by publish. Despite the name, it feeds
     * \paperw and \pgwsxn, and the page counts as landscape when it exceeds getGradient.
     */
    private int getFontRender;
    /**
     * Current page height in twips, set beside getFontRender and written as \paperh and \pghsxn.
     * The notice tiling stops at this height.
     */
    private int getGradient;
    /**
     * Width and height in twips of the tabular cell being exported. They are valid only while
     * inTabularCell is true.
     */
    private int tabularCellWidth;
    private int tabularCellHeight;
    /**
     * Nesting depth of flowed sections and subreports. startRow and endRow write a top-level table
     * row at depth 1 or less and nested-table markup deeper; appendParagraphFormat writes the
     * depth as \itap.
     */
    private int tableDepth;
    /**
     * Default tab stop taken from paragraphs. -1 means none was seen, and publish then writes no
     * \deftab.
     */
    private int defaultTab;
    /**
    * The Mode of grid
    */
    private int positionMode;
    /**
     * Count of enclosing containers laid out absolutely. While it is above zero, getLayoutMode
     * returns 1 for objects not decided earlier, unless a text box also encloses them.
     */
    private int absoluteDepth;
    /**
     * Count of enclosing text boxes written through appendShapeStart and appendShapeEnd. While it
     * is above zero, getLayoutMode returns 3 and mode-2 field images are placed inline.
     */
    private int textBoxDepth;
    /**
    * Vertical offset of shapes placed relative to the page.
     */
    private int topMargin;
    /**
     * Bottom, left and right margins in twips, taken per page from the printable area unless
     * noMargin is set, and written into every section definition.
     */
    private int bottomMargin;
    private int leftMargin;
    private int rightMargin;
    /**
    * Vertical offset of shapes placed relative to the margin.
     */
    private int headerHeight = 0;
    /**
     * Added to the bottom margin in every section definition, as headerHeight is added to the top.
     */
    private int footerHeight = 0;
    private BufferedOutputStream outputStream;
    /**
     * Supplies images for pictures and renders. publish drops it in its finally block.
     */
    private ImageEngine imageEngine;
    /**
     * Cache handed to ExportLayoutFactory when exportTableObject asks for a table's row and cell
     * layout.
     */
    private RtfCache rtfCache;
	/**
	 * Pairs of a Java encoding name and the RTF code page keyword appended after \ansi.
	 * getCodePage compares the first column case-insensitively and returns the first match, so
	 * several encodings may share one code page; a name not listed falls back to cpg1252.
	 */
	private static String[][] codePages =
			{
					{"Big5", "cpg950"},
					{"Cp037", "cpg37"},
					{"Cp1006", "cpg1006"},
					{"Cp1025", "cpg1025"},
					{"Cp1026", "cpg1026"},
					{"Cp1046", "cpg1046"},
					{"Cp1097", "cpg1097"},
					{"Cp1098", "cpg1098"},
					{"Cp1112", "cpg1112"},
					{"Cp1122", "cpg1122"},
					{"Cp1123", "cpg1123"},
					{"Cp1124", "cpg1124"},
					{"Cp1250", "cpg1250"},
					{"Cp1251", "cpg1251"},
					{"Cp1252", "cpg1252"},
					{"Cp1253", "cpg1253"},
					{"Cp1254", "cpg1254"},
					{"Cp1255", "cpg1255"},
					{"Cp1256", "cpg1256"},
					{"Cp1257", "cpg1257"},
					{"Cp1258", "cpg1258"},
					{"Cp1381", "cpg1381"},
					{"Cp1383", "cpg1383"},
					{"Cp273", "cpg273"},
					{"Cp277", "cpg277"},
					{"Cp278", "cpg278"},
					{"Cp280", "cpg280"},
					{"Cp284", "cpg284"},
					{"Cp285", "cpg285"},
					{"Cp297", "cpg297"},
					{"Cp33722", "cpg33722"},
					{"Cp420", "cpg420"},
					{"Cp424", "cpg424"},
					{"Cp437", "cpg437"},
					{"Cp500", "cpg500"},
					{"Cp737", "cpg737"},
					{"Cp775", "cpg775"},
					{"Cp838", "cpg838"},
					{"Cp850", "cpg850"},
					{"Cp852", "cpg852"},
					{"Cp855", "cpg855"},
					{"Cp857", "cpg857"},
					{"Cp860", "cpg860"},
					{"Cp861", "cpg861"},
					{"Cp862", "cpg862"},
					{"Cp863", "cpg863"},
					{"Cp864", "cpg864"},
					{"Cp865", "cpg865"},
					{"Cp866", "cpg866"},
					{"Cp868", "cpg868"},
					{"Cp869", "cpg869"},
					{"Cp870", "cpg870"},
					{"Cp871", "cpg871"},
					{"Cp874", "cpg874"},
					{"Cp875", "cpg875"},
					{"Cp918", "cpg918"},
					{"Cp921", "cpg921"},
					{"Cp922", "cpg922"},
					{"Cp930", "cpg930"},
					{"Cp933", "cpg933"},
					{"Cp935", "cpg935"},
					{"Cp937", "cpg937"},
					{"Cp939", "cpg939"},
					{"Cp942", "cpg942"},
					{"Cp948", "cpg948"},
					{"Cp949", "cpg949"},
					{"Cp950", "cpg950"},
					{"Cp964", "cpg964"},
					{"Cp970", "cpg970"},
					{"EUC_CN", "cpg936"},
					{"EUC_JP", "cpg932"},
					{"EUC_KR", "cpg933"},
					{"EUC_TW", "cpg950"},
					{"GBK", "cpg936"},
					{"GB2312", "cpg936"},
					{"ISO2022CN", "cpg936"},
					{"ISO2022CN_CNS", "cpg950"},
					{"ISO2022CN_GB", "cpg936"},
					{"ISO2022JP", "cpg932"},
					{"ISO2022KR", "cpg933"},
					{"JIS0201", "cpg932"},
					{"JIS0208", "cpg932"},
					{"JIS0212", "cpg932"},
					{"KOI8_R", "cpg933"},
					{"MS874", "cpg874"},
					{"SJIS", "cpg932"}
			};
    /**
     * Stack of offsets of the nested containers.
     */
    private Stack offsets;

	private static final int getNewBoolean = 3;
	/**
	 * The 21 Integer keys for indices 0 to 20 that toInteger hands out, so the crosstab row and
	 * cell lookups reuse these objects instead of making one per lookup.
	 */
	private static Integer[] cachedIntegers =
			{
					new Integer(0),
					new Integer(1),
					new Integer(2),
					new Integer(3),
					new Integer(4),
					new Integer(5),
					new Integer(6),
					new Integer(7),
					new Integer(8),
					new Integer(9),
					new Integer(10),
					new Integer(11),
					new Integer(12),
					new Integer(13),
					new Integer(14),
					new Integer(15),
					new Integer(16),
					new Integer(17),
					new Integer(18),
					new Integer(19),
					new Integer(20)
			};

    /**
     * Only stores the inputs; nothing is opened until publish runs. With noMargin true, every
     * section is written with margins that keep their starting value of zero.
     */
    public ExportToRtfFlow(Communicator[] communicators, boolean noMargin) {
        this.communicators = communicators;
        this.tempPath = Env.temporaryPath;
        this.noMargin = noMargin;
    }

    /**
     * Entry point. Keeps the destination stream for writeOutput, which writes the finished RTF to
     * it, and runs the export.
     */
    public void publish(BufferedOutputStream outputStream, File file) throws JRStopEngineException, IOException, ExpException {
        this.outputStream = outputStream;
        this.publish();
    }

    // Escapes text for RTF: control and non-ASCII Latin-1 characters as \'hh, line breaks as \par,
    // other characters as \\u with a two-byte fallback.
    protected String prepareText(String text) {
        // Working on the char array lets the carriage-return case look one character ahead and
        // skip the line feed that follows.
        char[] chars = text.toCharArray();
        int lim = text.length();
        StringBuffer sb = new StringBuffer(lim);
        for (int i = 0; i < chars.length; ++i) {
            char ch = chars[i];
            if (ch <= '\u00ff' && ch >= 0) {
                // Latin-1 characters above 127 become a two-digit hex escape, so 'é' (0xE9) is
                // written as \'e9 and read through the code page set in the header.
                if (ch >= 128) {
                    sb.append("\\'").append(Integer.toHexString(ch));
                } else if (ch != '\r' && ch != '\n') {
                    // Control characters are padded to two hex digits, so a tab (0x09) becomes
                    // \'09 rather than \'9.
                    if (ch < ' ') {
                        sb.append("\\'").append(ch < 0x10 ? "0" : "").append(Integer.toHexString(ch));
                    } else if (ch == '\\' || ch == '{' || ch == '}') {
                        sb.append("\\'").append(Integer.toHexString(ch));
                    } else {
                        sb.append(ch);
                    }
                } else if (ch == '\r') {
                    // A CR LF pair becomes a single \par and the index skips the LF. A lone CR is
                    // copied through unchanged.
                    if (i + 1 < chars.length && chars[i + 1] == '\n') {
                        sb.append(" \\par ");
                        ++i;
                    } else {
                        sb.append(ch);
                    }
                } else {
                    // A lone line feed also ends the paragraph.
                    sb.append(" \\par ");
                }
            } else {
                sb.append("\\uc2\\u").append((int) ch).append("\\'").append(HEX_DIGITS[ch >> 12 & 15]).append(HEX_DIGITS[ch >> 8 & 15]).append("\\'").append(HEX_DIGITS[ch >> 4 & 15]).append(HEX_DIGITS[ch & 15]);
            }
        }
        return sb.toString();
    }

    /**
     * Resets every piece of per-export state: tables, counters, caches and a fresh temp file. It
     * must run before beginHeader, which reads the encoding chosen here.
     */
    private void init() throws FileNotFoundException, UnsupportedEncodingException {
        // Created fresh for each export and handed to ExportLayoutFactory by exportTableObject.
        this.rtfCache = new RtfCache(null, "flow layout rtf");
        this.shapeInfos = new Vector();
        this.colorIndexes = new Hashtable();
        this.fontNumbers = new Hashtable();
        // Font 0 is the default font named by \deff0 in beginHeader. Seeding it here matches the
        // first entry of the font table below, so getGreen never adds it a second time.
        this.fontNumbers.put("Times New Roman", new Integer(0));
        this.documentHeader = new StringBuffer(256);
        this.fontTable = new StringBuffer("{\\fonttbl{\\f0\\froman\\fcharset0\\fprq2 Times New Roman;}");
        this.colorTable = new StringBuffer("{\\colortbl;");
        // -1 marks that no paragraph has set a default tab yet. publish writes \deftab only when
        // this has changed.
        this.defaultTab = -1;
        this.nextFontNumber = 1;
        this.nextColorIndex = 1;
        // Shape ids count up from this value. Every shape, line and picture that writes \shplid
        // takes the next one.
        this.shapeId = 1026;
        // A negative value means no clipping. exportTextBox sets a bottom limit only while it
        // exports an absolutely placed text box.
        this.clipBottom = -1;
        this.positionMode = 0;
        this.addYToSpaceBefore = false;
        // The first communicator fixes the encoding for the whole document, so it must not be
        // null, even though publish skips null entries later. A missing encoding falls back to
        // Cp1252.
        this.encoding = this.communicators[0].getEncoding() != null ? this.communicators[0].getEncoding() : "Cp1252";
        this.imageEngine = new ImageEngine();
        // Opened last because the writer needs the encoding chosen just above.
        this.createTempFile();
    }

    // Creates a temp file with a name not yet in use and opens the writer on it.
    private synchronized void createTempFile() throws FileNotFoundException, UnsupportedEncodingException {
        JRLog.indent("Create temp file");

        boolean exist;
        File tempFile;
        do {
            // The name joins the object's hash code and the current time. The loop retries while a
            // file of that name exists, so a clash only costs another pass.
            this.tempFileName = this.tempPath + File.separatorChar + this.hashCode() + System.currentTimeMillis() + ".tmp";
            tempFile = new File(this.tempFileName);
            exist = tempFile.exists();
        } while (exist);

        // The writer encodes with encoding, which must be set first. writeOutput encodes the
        // header with the same encoding, so both halves of the file agree.
        this.getDataStream = new PrintWriter(new OutputStreamWriter(new FileOutputStream(tempFile), this.encoding));
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, 5403001, this.tempFileName);
        }

        JRLog.deIndent("Create temp file");
    }

    private void beginHeader() {
        // Builds "\ansi" plus the mapped keyword, for example \ansicpg1252 for Cp1252 and
        // \ansicpg936 for GBK, and writes it after \rtf1\ansi.
        String codePage = "\\ansi" + getCodePage(this.encoding);
        this.documentHeader.append("{\\rtf1").append("\\ansi");
        this.documentHeader.append(codePage);
        if (codePage.endsWith("cpg936")) {
            this.documentHeader.append("\\uc2 ");
        } else {
            this.documentHeader.append("\\uc1 ");
        }

        // Font 0 is the default font, and the languages are fixed at 1033 whatever the encoding.
        this.documentHeader.append("\\deff0\\deflang1033\\deflangfe1033").append("\\jexpand");
    }

    // Maps a Java encoding name to its RTF code page keyword.
    private String getCodePage(String encodingName) {
        // A linear search; it runs once per export, from beginHeader.
        for (int i = 0; i < codePages.length; ++i) {
            if (codePages[i][0].equalsIgnoreCase(encodingName)) {
                return codePages[i][1];
            }
        }

        // Unknown names, and a null name, fall back to cpg1252.
        return "cpg1252";
    }

    /**
     * Converts a report length to twips by asking Unit for its size at a resolution of 1440, the
     * twips per inch. Every coordinate written into shapes and rows passes through here.
     */
    private int toTwips(int value) {
        return Unit.convertUnitToPixel(value, 1440);
    }

    /**
     * Runs the export in a fixed order: init, header start, all pages into the temp file, the
     * final section and closing brace, then the header tables, and writeOutput last. The temp file
     * is deleted in finally whatever happens.
     */
    private void publish() throws IOException, JRStopEngineException, ExpException {
        JRLog.indent("build RTF file.");
        if (JRLog.isTrace(4)) {
            JRLog.trace(4, 4403002);
        }

        // A new stack for each run. Each page pushes its origin, and every container pushes its
        // own offset on top while its children are written.
        this.offsets = new Stack();

        try {
            this.init();
            // beginHeader must follow init, which sets the encoding that it maps to a code page.
            this.beginHeader();
            // Counts pages across all communicators, so only the very first exported page writes
            // the stylesheet, paper size and page background; later pages start with a section
            // break.
            int pageNumber = 0;
            // Collects the document-level settings written by the first page. publish places it
            // after the font and colour tables in the header.
            StringBuffer fontColorTable = new StringBuffer(64);
            for (int numberOfCommunicator = 0; numberOfCommunicator < this.communicators.length; ++numberOfCommunicator) {
                Communicator communicator = this.communicators[numberOfCommunicator];
                // A null communicator is logged with its index and skipped, and the loop goes on
                // with the next one.
                if (communicator == null) {
                    this.logCommunicatorNullInfo(numberOfCommunicator);
                } else {
                    // Blocks until the communicator has produced all its pages, before any of them
                    // is read.
                    this.waitForCommunicator(communicator);

                    // The background of the first header info serves as the document background
                    // that exportPage writes on the first page.
                    Color pageBackground = communicator.getHeaderInfo(0).background;
                    // Saved so it can be put back once this communicator's pages have been walked.
                    int resolution = communicator.getResolution();
                    // Decides, for every page of this communicator, whether the tiled notice is
                    // written.
                    this.getColNum = ((DataStream) communicator.getDataStream(0)).ie() == 1;

                    // The loop's update step pops the origin pushed for the page, so each page
                    // starts from an empty stack plus its own origin.
                    for (CommEnumeration enu = new CommEnumeration(communicator); enu.hasMoreElements(); this.offsets.pop()) {
                        // checkStop can end the export here between pages; the finally block below
                        // still closes and removes the temp file.
                        ExportUtil.checkStop(communicator);
                        this.offsets.push(new Offset(0, 0));
                        DSPage page = (DSPage) enu.nextElement();
                        ++pageNumber;
                        Rectangle pageArea = page.getPageArea();
                        Rectangle pArea = page.getPrintableArea();
                        // A page without a page area writes nothing, though it still counts in
                        // pageNumber.
                        if (pageArea != null) {
                            // Margins are taken from the printable area only when noMargin is
                            // false; otherwise they keep their earlier values, which start at
                            // zero.
                            if (!this.noMargin) {
                                this.topMargin = this.toTwips(pArea.y);
                                this.leftMargin = this.toTwips(pArea.x);
                                // Right and bottom margins are what the page leaves beyond the
                                // printable area. With a page 850 wide and a printable area at x
                                // 50 that is 750 wide, the right margin is 850 - 800 = 50 before
                                // conversion to twips.
                                this.rightMargin = this.toTwips(pageArea.width - (pArea.x + pArea.width));
                                this.bottomMargin = this.toTwips(pageArea.height - (pArea.y + pArea.height));
                            }

                            // The page size in twips is kept in fields because exportPage, the
                            // section definitions and the notice tiling all read it.
                            this.getFontRender = this.toTwips(pageArea.width);
                            this.getGradient = this.toTwips(pageArea.height);
                            // Z-order restarts at 0 for each page's shapes.
                            this.shapeZOrder = 0;
                            this.exportPage(page, pageNumber, fontColorTable, pageBackground);
                        }
                    }

                    communicator.setResolution(resolution);
                }
            }

            // The document ends with one more section definition, using the last page's size and
            // margins; the landscape flag is added when the page is wider than it is tall.
            StringBuffer sb = new StringBuffer(128);
            sb.append("\\sectd");
            if (this.getFontRender > this.getGradient) {
                sb.append("\\lndscpsxn");
            }

            sb.append("\\pgwsxn").append(this.getFontRender).append("\\pghsxn").append(this.getGradient).append("\\marglsxn").append(this.leftMargin).append("\\margrsxn").append(this.rightMargin).append("\\margtsxn").append(this.topMargin + this.headerHeight).append("\\margbsxn").append(this.bottomMargin + this.footerHeight).append("\\linex0\\endnhere\\sectdefaultcl\\sftnbj\n");
            this.getDataStream.write(sb.toString());
            // Writes character 125, '}', which closes the {\rtf1 group opened in the header.
            this.getDataStream.write(125);
            // Closing flushes the body to the temp file, which writeOutput reads back next.
            this.getDataStream.close();
            // \deftab is added only if some paragraph set a default tab.
            if (this.defaultTab != -1) {
                this.documentHeader.append("\\deftab").append(this.defaultTab);
            }

            // Both tables are closed here, so nothing may register a font or colour after this
            // point. The first page's settings follow the tables.
            this.documentHeader.append(this.fontTable.append('}').toString()).append(this.colorTable.append('}').toString()).append(fontColorTable.toString()).append("\n");
            // Writes the header, then copies the temp file body to outputStream.
            this.writeOutput();
        } finally {
            // Released on failure as well as on success.
            this.imageEngine = null;
            // The temp file is there only once init has made it; otherwise the first error goes on.
            if (this.getDataStream != null) {
                // Closing an already closed PrintWriter has no effect, so this is harmless after
                // the normal close above. On failure it releases the file before deletion.
                this.getDataStream.close();
                File file = new File(this.tempFileName);
                if (file.exists()) {
                    // On success writeOutput has already deleted the file, so this covers the
                    // failure paths.
                    file.delete();
                }
            }

            if (JRLog.isTrace(4)) {
                JRLog.trace(4, 4403003);
            }

            JRLog.deIndent("build RTF file.");
        }

        JRLog.deIndent("RTF Exporter");
        // offsets is only valid during an export.
        this.offsets = null;
    }

    // Waits until the communicator has finished and traces the time spent waiting.
    private void waitForCommunicator(Communicator communicator) throws ExpException {
        long start = System.currentTimeMillis();
        communicator.waitFinished();
        long end = System.currentTimeMillis();
        if (JRLog.isTrace(4)) {
            JRLog.trace(4, 4406005, new Long(end - start));
        }

    }

    /**
     * Writes one page: the section setup, then its objects top to bottom, then deferred shapes
     * and, when getColNum is set, the notice. It relies on the page origin that publish pushed on
     * offsets.
     */
    private void exportPage(DSPage page, int pageNumber, StringBuffer fontColorTable, Color pageBackground) throws IOException {
        int objectCount = page.size();
        // A page with no objects writes nothing, not even the section break that separates pages.
        if (objectCount == 0) {
            return;
        }

        List visibles = new ArrayList(objectCount);
        Vector shapes = new Vector();
        Vector globalshapes = new Vector();

        for (int i = 0; i < objectCount; ++i) {
            // getRealObject unwraps each page object before isExport tests it and it is
            // classified.
            JRObjectResult result = this.getRealObject(page.getObject(i));
            if (this.isExport(result)) {
                int type = result.getObjectType();
                // A type 514 object sets headerHeight from its height. This scan runs before the
                // section text below is built, so the value already counts in this page's top
                // margin.
                if (type == 514) {
                    this.headerHeight = this.toTwips(((DSContainer) result).getHeight());
                }

                // Type 16 objects are held back and drawn after the flowing content; everything
                // else is exported in position order.
                if (type != 16) {
                    visibles.add(result);
                } else if (type == 22) {
                    globalshapes.add(result);
                } else {
                    shapes.add(result);
                }
            }
        }

        // The first page writes the document-level stylesheet, view, paper size, margins and a
        // full-page background shape into fontColorTable, which ends up in the header. Its section
        // definition goes to the body.
        if (pageNumber == 1) {
            fontColorTable.append("{\\stylesheet").append("\\viewkind1\\viewscale100}").append("\\paperw").append(this.getFontRender).append("\\paperh").append(this.getGradient).append("\\margl").append(this.leftMargin).append("\\margr").append(this.rightMargin).append("\\margt").append(this.topMargin + this.headerHeight).append("\\margb").append(this.bottomMargin + this.footerHeight);
            if (this.getFontRender > this.getGradient) {
                fontColorTable.append("\\landscape");
            }

            fontColorTable.append("\\viewbksp1{\\*\\background {\\shp{\\*\\shpinst\\shpleft0\\shptop0\\shpright0\\shpbottom0\\shpfhdr0\\shpbxmargin\\shpbxignore\\shpbymargin\\shpbyignore\\shpwr0\\shpwrk0\\shpfblwtxt1");
            fontColorTable.append("{\\sp{\\sn shapeType}{\\sv 1}}{\\sp{\\sn fFlipH}{\\sv 0}}{\\sp{\\sn fFlipV}{\\sv 0}}");
            // toShapeColor turns a null page background into white.
            fontColorTable.append("{\\sp{\\sn fillColor}{\\sv " + this.toShapeColor(pageBackground) + "}}");
            fontColorTable.append("{\\sp{\\sn fFilled}{\\sv 1}}{\\sp{\\sn lineWidth}{\\sv 0}}{\\sp{\\sn fLine}{\\sv 0}}{\\sp{\\sn bWMode}{\\sv 9}}{\\sp{\\sn fBackground}{\\sv 1}}{\\sp{\\sn fLayoutInCell}{\\sv 1}}}}}");
            StringBuffer sb = new StringBuffer(128);
            sb.append("\\sectd");
            if (this.getFontRender > this.getGradient) {
                sb.append("\\lndscpsxn");
            }

            sb.append("\\pgwsxn").append(this.getFontRender).append("\\pghsxn").append(this.getGradient).append("\\marglsxn").append(this.leftMargin).append("\\margrsxn").append(this.rightMargin).append("\\margtsxn").append(this.topMargin + this.headerHeight).append("\\margbsxn").append(this.bottomMargin + this.footerHeight).append("\\linex0\\endnhere\\sectdefaultcl\\sftnbj\n");
            this.getDataStream.write(sb.toString());
        } else {
            StringBuffer sb = new StringBuffer(128);
            // Later pages first end the previous section with \sect inside a tiny \fs2 group, then
            // start a new section with this page's size and margins.
            sb.append("{\\fs2 \\sect}\n");
            sb.append("\\sectd");
            if (this.getFontRender > this.getGradient) {
                sb.append("\\lndscpsxn");
            }

            sb.append("\\pgwsxn").append(this.getFontRender).append("\\pghsxn").append(this.getGradient).append("\\marglsxn").append(this.leftMargin).append("\\margrsxn").append(this.rightMargin).append("\\margtsxn").append(this.topMargin + this.headerHeight).append("\\margbsxn").append(this.bottomMargin + this.footerHeight).append("\\linex0\\endnhere\\sectdefaultcl\\sftnbj\n");
            this.getDataStream.write(sb.toString());
        }

        // sort orders the objects by y, then x, so the flowing content follows the reading order
        // of the page.
        List v = this.sort(visibles);

        for (int ii = 0; ii < v.size(); ++ii) {
            JRObjectResult obj = (JRObjectResult) v.get(ii);
            int objType = obj.getObjectType();
            // The depth counters start from zero for each top-level object, so the layout state of
            // one object cannot carry into the next.
            this.tableDepth = 0;
            this.textBoxDepth = 0;
            this.absoluteDepth = 0;
            if (obj instanceof DSSection) {
                this.positionMode = 1;
                DSSection sec = (DSSection) obj;
                this.positionMode = 0;
                this.exportObject(obj, objType, 0);
            } else {
                this.positionMode = 0;
                this.exportObject(obj, objType, 0);
            }
        }

        // shapeInfos are written from last to first, after all the flowing content.
        int end = this.shapeInfos.size();
        while (--end >= 0) {
            this.getDataStream.write(this.createShape((ShapeInfo) this.shapeInfos.elementAt(end)));
        }

        // Held-back shapes are written from last to first, after the shapeInfos.
        int j = shapes.size();
        while (--j >= 0) {
            this.exportShape((DSShape) shapes.elementAt(j));
        }

        Enumeration globals = globalshapes.elements();

        while (globals.hasMoreElements()) {
            this.exportShape((DSShape) globals.nextElement());
        }

        // The notice tiles over the whole page when the current communicator sets getColNum.
        if (this.getColNum) {
            this.getFillPatternType();
        }

    }

    // Orders results top to bottom, then left to right.
    private List sort(List result) {
        // Insertion sort into a new Vector. Each object goes before the first placed one that is
        // lower, or at the same height and further right; ties keep their input order. For
        // (x10,y5), (x0,y5), (x0,y0) the result is (0,0), (0,5), (10,5). A list of 0 or 1 items is
        // returned as given.
        if (result.size() <= 1) {
            return result;
        } else {
            int size = result.size();
            Vector rs = new Vector(size);

            for (int i = 0; i < size; ++i) {
                JRVisiableResult tmp = (JRVisiableResult) result.get(i);
                int j = 0;

                while (j < rs.size()) {
                    JRVisiableResult tmp1 = (JRVisiableResult) rs.get(j);
                    if (tmp.getY() < tmp1.getY() || tmp.getY() == tmp1.getY() && tmp.getX() < tmp1.getX()) {
                        break;
                    }

                    ++j;
                }

                rs.insertElementAt(tmp, j);
            }

            return rs;
        }
    }

	// dispatches an object to its exporter by object type
	private void exportObject(JRObjectResult r, int objectType, int startYPosition) throws IOException {
		// Bit tests come before exact values and run in this order, so a type with the 0x20 bit
		// always goes to the container switch. For example, 262178 is 0x40022 and so reaches
		// exportParagraph.
		if ((objectType & 0x20) == 32) { // container
			switch (objectType) {
			case 33:
			case 37:
			case 45:
				exportSubReport((DSSubReport) r, startYPosition);
				break;
			case 34:
				exportCrossTab((DSCrossTab) r, startYPosition);
				break;
			case 36:
			case 262181:
				exportTextBox((DSContainer) r, startYPosition);
				break;
			case 40:
				exportMap((DSMap) r, startYPosition);
				break;
			case 46:
				exportTabular((DSTabular) r, startYPosition);
				break;
			case 47:
				exportTabularCell((DSTabularCell) r, startYPosition);
				break;
			case 16385:
				exportTable((DSTable) r, startYPosition);
				break;
			case 262178:
				exportParagraph((DSParagraph) r, startYPosition);
				break;
			case 262179:
				exportTableObject((DSTableObject) r, startYPosition);
				break;
			case 262183:
				exportMultiValueContainer((DSMultiValueContainer) r, startYPosition);
				break;
			case 262184:
				exportParameterForm((DSParameterForm) r, startYPosition);
				break;
			case 33554465:
				exportGoogleMap((DSGMap) r, startYPosition);
				break;
			default:
				exportContainer((DSContainer) r, startYPosition);
			}
		} else if ((objectType & 0x100) == 256) // field
			exportField((DSField) r, objectType, startYPosition);
		else if ((objectType & 0x200) == 512) {
			// Sections, with the 0x200 bit, choose between absolute placement and a table row in
			// exportSection.
			exportSection((DSSection) r, startYPosition);
		} else if ((objectType & 0x80) == 128) {
			// Only 128 and 129 are handled among the 0x80 types. Any other value with that bit
			// writes nothing and is not traced.
			if (objectType == 128)
				exportPicture((DSPicture) r, startYPosition);
			else if (objectType == 129)
				exportDbPicture((DSPicture) r, startYPosition);
		} else if (objectType == 71)
			exportChart((DSChartPlatform) r, startYPosition);
		else if (objectType == 524291)
			exportParagraphText((DSParagraphText) r, startYPosition);
		else if (objectType == 4096)
			exportUdo((JRVisiableResult) r, startYPosition);
		else if (objectType == 65541)
			exportNavigateButton((DSNavigateButton) r, startYPosition);
		else if (objectType == 65542)
			exportSlider((DSSlider) r, startYPosition);
		else if (objectType == 65540)
			exportFilterControl((DSFilterControl) r, startYPosition);
		else if (r instanceof DSShape)
			exportShape((DSShape) r);
		else {
			// Unknown types are skipped, with a trace at level 3.
			if (JRLog.isTrace(3))
				JRLog.trace(3, 3403001, r);
		}
	}

	private void exportParameterForm(DSParameterForm paramForm, int startYPosition) throws IOException {
		// The title is drawn only when IsShowTitle is set. The form's children are exported as a
		// container in either case.
		if (getNewBoolean(paramForm, "IsShowTitle")) {
			Offset tableLeader = (Offset) offsets.peek();
			int relX = paramForm.getX();
			int relY = getY(paramForm, startYPosition);
			// The title rectangle is relative to the form, so the form's own offset is built from
			// the parent offset plus the form's position.
			Offset formLeader = new Offset(tableLeader, relX, relY);

			Rectangle titleRec = paramForm.getTitleRec();
			int x = toTwips(titleRec.x + formLeader.dx);
			int y = toTwips(titleRec.y + formLeader.dy);
			int w = toTwips(titleRec.width);
			int h = toTwips(titleRec.height);

			int[] r = new int[4];
			r[0] = x;
			r[1] = y;
			r[2] = w;
			r[3] = h;

			String text = getNewStringProperty(paramForm, "TitleText");
			int[] decoration = new int[7];
			String title_family = getStringProperty(paramForm, "TitleFontFace");
			boolean tblod = getBooleanProperty(paramForm, "TitleBold");
			boolean titalic = getBooleanProperty(paramForm, "TitleItalic");

			int tStyle = Font.PLAIN;
			if (tblod)
				tStyle |= Font.BOLD;
			if (titalic)
				tStyle |= Font.ITALIC;

			int titleSize = getNewIntProperty(paramForm, "TitleFontSize");

			Font tFont = FontSets.getFont(title_family, tStyle, Unit.convertUnitToPixel(titleSize));
			// The requested style is replaced by the style the font actually supports, and bold
			// and italic below follow that result.
			tStyle = FontSets.getTrueFontStyleForUser(title_family, tStyle);

			String family = tFont.getFamily();
			boolean tIsBold = (tStyle & Font.BOLD) == Font.BOLD;
			boolean tIsItalic = (tStyle & Font.ITALIC) == Font.ITALIC;

			if (tIsBold)
				decoration[0] = 1;
			if (tIsItalic)
				decoration[1] = 1;
			if (getNewBoolean(paramForm, "TitleUnderline"))
				decoration[3] = 1;

			// Half-points for \fs: the size in points, doubled, so a 12-point title gives 24.
			decoration[4] = Unit.convertUnitToPixel(titleSize, 72) * 2;

			Color[] cs = new Color[4];

			int spacing = 0;
			int padding = 0;
			// align is fixed at 0, so only the first case below runs and the title gets one of the
			// centre-row codes 3, 4, 5 or 10, with half the free height placed above the text.
			int align = 0;

			int alignH = CCUtil.getIntPropertyByName(paramForm, "TitleHorizontalAlignment");
			int ailx = 0;
			switch (align) {

			// HorizontalAlignment 0, 2, 1 and 3 give the left, centre, right and justified codes.
			// For example, 2 gives code 4, which is written as \qc.
			case 0: {
				if (alignH == 0)
					ailx = 3;
				else if (alignH == 2)
					ailx = 4;
				else if (alignH == 1)
					ailx = 5;
				else if (alignH == 3)
					ailx = 10;
				break;
			}
			case 1: {
				if (alignH == 0)
					ailx = 0;
				else if (alignH == 2)
					ailx = 1;
				else if (alignH == 1)
					ailx = 2;
				else if (alignH == 3)
					ailx = 9;
				break;
			}
			case 2: {
				if (alignH == 0)
					ailx = 6;
				else if (alignH == 2)
					ailx = 7;
				else if (alignH == 1)
					ailx = 8;
				else if (alignH == 3)
					ailx = 11;
				break;
			}
			}

			// vAlign is passed as the vertical gap, so with 0 the whole box height counts as free
			// space when the space before is worked out. tMargin lands in hGap, which
			// appendTextShape reads only for in-cell shapes.
			int vAlign = 0;
			int tMargin = 3;
			Color textFill = getNewColorProperty(paramForm, "TitleBackground");
			Color textStringColor = getNewColorProperty(paramForm, "TitleForeground");

			dispose(false, r, text, decoration, cs, tFont, spacing, padding, ailx, vAlign, titleSize, tMargin, family, textStringColor, textFill, null,
					false);
		}
		exportContainer(paramForm, startYPosition);
	}

	private void exportFilterControl(DSFilterControl filterControl, int startYPosition) throws IOException {
		// Filter controls, sliders and navigation buttons are drawn the same way: their render
		// image as a floating picture, then their border lines.
		Render render = filterControl.getRender();
		exportRenderImage(render, filterControl, startYPosition);
		writeBorderLines(filterControl, startYPosition);
	}

	private void exportSlider(DSSlider slider, int startYPosition) throws IOException {
		Render render = slider.getRender();
		exportRenderImage(render, slider, startYPosition);
		writeBorderLines(slider, startYPosition);
	}

	private void exportNavigateButton(DSNavigateButton navButton, int startYPosition) throws IOException {
		Render render = navButton.getRender();
		exportRenderImage(render, navButton, startYPosition);
		writeBorderLines(navButton, startYPosition);
	}

	private void exportRenderImage(Render render, JRVisiableResult vResult, int startYPosition) throws IOException {
		// The picture is always placed absolutely: relative is false, and getLayoutMode is not
		// consulted.
		Offset leader = (Offset) offsets.peek();
		final Image image = render.getImage();
		// Without an image, nothing is written for the object itself; the caller still draws its
		// border lines.
		if (image == null) {
			return;
		}
		int x = toTwips(vResult.getX() + leader.dx);
		int y = toTwips(getY(vResult, startYPosition) + leader.dy);
		int w = vResult.getWidth();
		int h = vResult.getHeight();
		// The Background colour goes in the borderColor slot, which appendFloatingImage uses as
		// the shape's fill. HorizontalAlignment chooses \ql, \qr or \qc for the picture inside it.
		writeFloatingImage(image, false, x, y, w, h, x + toTwips(w), y + toTwips(h), CCUtil.getIntPropertyByName(vResult, "HorizontalAlignment"),
				CCUtil.getColorPropertyByName(vResult, "Background"));
	}

	private void exportContainer(DSContainer container, int startYPosition) throws IOException {
		List children;
		// zOrder orders the children, and the loop below then exports them from the last to the
		// first.
		children = zOrder(container.getChildren());
		// Fill and border are written before the empty check, so a container without children
		// still shows its box.
		exportFillAndBorder(container, startYPosition);
		if (children.size() == 0)
			return;
		Offset tableLeader = (Offset) offsets.peek();
		int relX = container.getX();
		int relY = getY(container, startYPosition);
		// Children are placed relative to this container. The new offset adds its position to the
		// parent's and is popped once they are done.
		Offset formLeader = new Offset(tableLeader, relX, relY);
		offsets.push(formLeader);
		int objectType;
		JRObjectResult obj;
		// Children measure their y from the container's start position, not from the caller's.
		int nextStartYPosition = container.getStartYPos();
		for (int i = children.size() - 1; i >= 0; i--) {
			obj = (JRObjectResult) children.get(i);
			if (isExport(obj)) {
				objectType = obj.getObjectType();
				exportObject(obj, objectType, nextStartYPosition);
			}
		}
		offsets.pop();
	}

	private void exportFooter(DSSection footer, int startYPosition) throws IOException {
		if (JRLog.isTrace(5))
			JRLog.trace(5, 5403003, footer);
		getDataStream.write("{\\footer\\pard\\plain ");

		Offset tableLeader = (Offset) offsets.peek();
		int relX = footer.getX();
		int relY = getY(footer, startYPosition);
		Offset formLeader = new Offset(tableLeader, relX, relY);
		offsets.push(formLeader);

		int x = toTwips(relX + tableLeader.dx);
		int y = toTwips(relY + tableLeader.dy);
		int w = toTwips(footer.getWidth());
		int h = toTwips(footer.getHeight());

		Color bgHeaderFooter = CCUtil.getColorPropertyByName(footer, "Background");
		if (bgHeaderFooter != null) {
			FillInfo fillInfo = new FillInfo();
			fillInfo.setFillColor(bgHeaderFooter);

			writeBoxShape(x, y, w, h, fillInfo, false);
			writeBorderLines(footer, startYPosition);
		}

		Vector children = footer.getChildren();
		JRObjectResult obj;
		int objectType;
		int nextStartYPosition = footer.getStartYPos();
		for (int i = 0; i < children.size(); i++) {
			obj = (JRObjectResult) children.get(i);
			if (isExport(obj)) {
				objectType = obj.getObjectType();
				exportObject(obj, objectType, nextStartYPosition);
			}
		}
		getDataStream.write("}");
		offsets.pop();
	}

	private void exportHeader(DSSection header, int startYPosition) throws IOException {
		if (JRLog.isTrace(5))
			JRLog.trace(5, 5403002, header);

		getDataStream.write("{\\header\\pard\\plain ");

		Offset tableLeader = (Offset) offsets.peek();
		int relX = header.getX();
		int relY = getY(header, startYPosition);
		Offset formLeader = new Offset(tableLeader, relX, relY);
		offsets.push(formLeader);

		int x = toTwips(relX + tableLeader.dx);
		int y = toTwips(relY + tableLeader.dy);
		int w = toTwips(header.getWidth());
		int h = toTwips(header.getHeight());

		Color bgHeaderFooter = CCUtil.getColorPropertyByName(header, "Background");
		if (bgHeaderFooter != null) {
			FillInfo fillInfo = new FillInfo();
			fillInfo.setFillColor(bgHeaderFooter);
			writeBoxShape(x, y, w, h, fillInfo, false);
			writeBorderLines(header, startYPosition);
		}

		Vector children = header.getChildren();
		JRObjectResult obj;
		int objectType;
		int nextStartYPosition = header.getStartYPos();
		for (int i = 0; i < children.size(); i++) {
			obj = (JRObjectResult) children.get(i);
			if (isExport(obj)) {
				objectType = obj.getObjectType();

				exportObject(obj, objectType, nextStartYPosition);
			}
		}
		getDataStream.write("}");
		offsets.pop();
	}

	private void exportMap(DSMap map, int startYPosition) throws IOException {
		// A missing map image writes nothing.
		Image image = new JReportMap().getMapImage(map);
		if (image == null) {
			return;
		}
		Offset offset = (Offset) offsets.peek();
		int x = toTwips(map.getX() + offset.dx);
		int y = toTwips(getY(map, startYPosition));
		int w = map.getWidth();
		int h = map.getHeight();

		int dx1 = x + toTwips(w);
		int dy1 = y + toTwips(h);

		// Placement by layout mode. 1 floats at an absolute spot, 2 floats anchored to the
		// paragraph, 3 sits inline, and any other mode sits inline on its own paragraph, preceded
		// by {\par} unless it is the first child of a paragraph. Most image exporters below repeat
		// this switch.
		int imageKind = getLayoutMode(map);
		switch (imageKind) {
		case 1:
			writeFloatingImage(image, false, x, y, w, h, dx1, dy1, 0, null);
			break;

		case 2:
			writeFloatingImage(image, true, x, y, w, h, dx1, dy1, 0, null);
			break;

		case 3:
			writeInlineImage(image, w, h);
			break;
		default:
			if (map.getParent() instanceof DSParagraph && !map.equals(map.getParent().getChildren().get(0)))
				getDataStream.write("{\\par}");
			writeInlineImage(image, w, h);
			getDataStream.write("{\\par}");
		}
	}

	private void exportGoogleMap(DSGMap map, int startYPosition) throws IOException {
		// Same placement as exportMap, with the image taken from JReportGoogleMap.
		Image image = new JReportGoogleMap().getMapImage(map);
		if (image == null) {
			return;
		}
		Offset offset = (Offset) offsets.peek();
		int x = toTwips(map.getX() + offset.dx);
		int y = toTwips(getY(map, startYPosition));
		int w = map.getWidth();
		int h = map.getHeight();

		int dx1 = x + toTwips(w);
		int dy1 = y + toTwips(h);

		int imageKind = getLayoutMode(map);
		switch (imageKind) {
		case 1:
			writeFloatingImage(image, false, x, y, w, h, dx1, dy1, 0, null);
			break;

		case 2:
			writeFloatingImage(image, true, x, y, w, h, dx1, dy1, 0, null);
			break;

		case 3:
			writeInlineImage(image, w, h);
			break;
		default:
			if (map.getParent() instanceof DSParagraph && !map.equals(map.getParent().getChildren().get(0)))
				getDataStream.write("{\\par}");
			writeInlineImage(image, w, h);
			getDataStream.write("{\\par}");
		}
	}

	private void exportMultiValueContainer(DSMultiValueContainer container, int startYPosition) throws IOException {
		// A multi-value container is written through its render like a field, then its border
		// lines are drawn.
		Render render = container.getRender();
		exportRender(render, container, startYPosition);
		writeBorderLines(container, startYPosition);
	}

	private void exportSection(DSSection section, int startYPosition) throws IOException {
		// The children are read once here; getRealObject unwraps each one before isExport tests
		// it.
		Vector children = section.getChildren();
		int objectType;
		JRObjectResult obj;
		// Children measure y from the section's start position.
		int nextStartYPosition = section.getStartYPos();
		// Placed children are walked from last to first, as exportContainer: the first lies on top (written last,
		// the highest \shpz), as the PDF and HTML draw a section; in a row or paragraph they flow in order.
		// Both branches push a leader, and the single pop after the switch balances it.
		int mode = getLayoutMode(section);
		switch (mode) {
		case 1: {
			// absoluteDepth counts this nesting depth. It is raised before the children are exported and
			// lowered after.
			absoluteDepth++;
			// Fill, border and the optional bottom line are drawn before the children, so the
			// children get higher z-orders and sit above them.
			exportFillAndBorder(section, startYPosition);
			writeBottomLine(section, startYPosition);

			Offset tableLeader = (Offset) offsets.peek();
			int relX = section.getX();
			int relY = getY(section, startYPosition);
			Offset leader = new Offset(tableLeader, relX, relY);
			offsets.push(leader);

			for (int i = children.size() - 1; i >= 0; i--) {
				obj = (JRObjectResult) children.get(i);
				obj = getRealObject(obj);
				if (isExport(obj)) {
					objectType = obj.getObjectType();
					exportObject(obj, objectType, nextStartYPosition);
				}
			}
			absoluteDepth--;
			break;
		}
		default: {
			// Must be raised before startRow, which reads tableDepth to choose between a table row and
			// a nested paragraph.
			tableDepth++;
			startRow(section);

			Offset tableLeader = (Offset) offsets.peek();
			int relX = section.getX();
			int relY = getY(section, startYPosition);
			Offset leader = new Offset(tableLeader, relX, relY);

			offsets.push(leader);
			for (int i = 0; i < children.size(); i++) {
				obj = (JRObjectResult) children.get(i);
				obj = getRealObject(obj);
				if (isExport(obj)) {
					objectType = obj.getObjectType();
					exportObject(obj, objectType, nextStartYPosition);
				}
			}
			// Written after all children so their output falls inside what startRow opened.
			endRow(section);
			tableDepth--;
			break;
		}
		}
		offsets.pop();
	}

	// starts a table row for the outermost level, a nested paragraph otherwise
	private void startRow(DSContainer obj) {
		StringBuffer buff = new StringBuffer(256);
		// Width and height in twips. The row height is written negated, which makes it an exact
		// height in RTF.
		int w = Unit.convertUnitToPixel(obj.getWidth(), 1440);
		int h = Unit.convertUnitToPixel(obj.getHeight(), 1440);
		Color fillColor = CCUtil.getColorPropertyByName(obj, "Background");

		if (tableDepth <= 1) {
			buff.append("\\trowd\\irow0\\irowband0\\lastrow\\trrh-").append(h).append("\\trleft-5");
			buff.append("\\trftsWidth1\\trftsWidthB3\\trautofit1");
			buff.append("\\clvertalt").append("\\clbrdrt\\brdrtbl").append("\\clbrdrl\\brdrtbl");
			buff.append("\\clbrdrb\\brdrtbl").append("\\clbrdrr\\brdrtbl");
			// A section without Background gets index -1 from getColorIndex, and that value is
			// written as it is.
			buff.append("\\clcbpat").append(getColorIndex(fillColor));
			buff.append("\\cltxlrtb\\clftsWidth3\\clwWidth").append(w);
			buff.append("\\cellx").append(w).append("\n");
		} else {
			// Deeper levels only open a paragraph inside the enclosing cell with their nesting
			// level; the nested row's properties are written later by endRow.
			buff.append("\\pard\\plain\\ql\\li0\\ri0\\widctlpar\\intbl\\aspalpha\\aspnum\\faauto\\rin0\\lin0");
			buff.append("\\itap").append(tableDepth).append("\n");
		}
		getDataStream.write(buff.toString());
	}

    /**
     * Writes the container as a single borderless cell filled with its background colour. Width
     * and height are scaled with 1440, the twips per inch that RTF measures in. tableDepth
     * selects a top-level or a nested table form.
     */
    private void endRow(DSContainer container) {
        final StringBuffer sb = new StringBuffer(256);

        int w = Unit.convertUnitToPixel(container.getWidth(), 1440);
        int h = Unit.convertUnitToPixel(container.getHeight(), 1440);
        Color bg = CCUtil.getColorPropertyByName(container, "Background");

        // At the top level, this ends the cell that startRow opened and the children filled, then
        // repeats the row definition and writes \row to close the row.
        if (tableDepth <= 1) {
            sb.append("\\trowd\\irow0\\irowband0\\lastrow\\trrh-").append(h).append("\\trleft-5");
            sb.append("\\trftsWidth1\\trftsWidthB3\\trautofit1");
            sb.append("\\clvertalt").append("\\clbrdrt\\brdrtbl").append("\\clbrdrl\\brdrtbl")
                    .append("\\clbrdrb\\brdrtbl").append("\\clbrdrr\\brdrtbl");
            sb.append("\\clcbpat").append(getColorIndex(bg));
            sb.append("\\cltxlrtb\\clftsWidth3\\clwWidth").append(w);
            sb.append("\\cellx").append(w);

            // {\cell} ends the single cell that holds the children's output.
            sb
                    .append(
                            "\\pard\\plain\\ql\\li0\\ri0\\widctlpar\\intbl\\aspalpha\\aspnum\\faauto").append(
                            "\\rin0\\lin0\\cgrid\\langnp1033\\langfenp2052 {\\cell}").append("\n");

            sb
                    .append(
                            "\\pard\\plain\\ql\\li0\\ri0\\widctlpar\\intbl\\nowrap\\aspalpha\\aspnum\\faauto")
                    .append("\\rin0\\lin0 {");
            // The row properties are given again in front of \row, inside the closing group opened
            // just above.
            sb.append("\\trowd\\irow0\\irowband0\\lastrow\\trrh-").append(h).append("\\trleft-5");
            sb.append("\\trftsWidth1\\trftsWidthB3\\trautofit1");
            sb.append("\\clvertalt").append("\\clbrdrt\\brdrtbl").append("\\clbrdrl\\brdrtbl")
                    .append("\\clbrdrb\\brdrtbl").append("\\clbrdrr\\brdrtbl");
            sb.append("\\clcbpat").append(getColorIndex(bg));
            sb.append("\\cltxlrtb\\clftsWidth3\\clwWidth").append(w);
            sb.append("\\cellx").append(w).append("\\row }");
            sb.append("\\pard\\plain\\ql\\li0\\ri0\\widctlpar\\aspalpha\\aspnum\\faauto").append(
                    "\n");
        } else {
            // Nested levels end the cell with \nestcell, then give the nested row's properties
            // inside \nesttableprops and close the row with \nestrow. The \nonesttables paragraphs
            // are for readers without nested-table support.
            sb
                    .append(
                            "\\pard\\plain\\ql\\li0\\ri0\\widctlpar\\intbl\\aspalpha\\aspnum\\faauto").append(
                            "\\rin0\\lin0").append("\\itap").append(tableDepth).append(
                            "{\\nestcell{\\nonesttables\\par}}").append("\n");
            sb
                    .append(
                            "\\pard\\plain\\ql\\li0\\ri0\\widctlpar\\intbl\\aspalpha\\aspnum\\faauto").append(
                            "\\rin0\\lin0").append("\\itap").append(tableDepth);
            sb.append("{{\\*\\nesttableprops");
            sb.append("\\trowd\\irow0\\irowband0\\lastrow\\trrh-").append(h).append("\\trleft-5");
            sb.append("\\trftsWidth1\\trftsWidthB3\\trautofit1");
            sb.append("\\clvertalt").append("\\clbrdrt\\brdrtbl").append("\\clbrdrl\\brdrtbl")
                    .append("\\clbrdrb\\brdrtbl").append("\\clbrdrr\\brdrtbl");
            sb.append("\\clcbpat").append(getColorIndex(bg));
            sb.append("\\cltxlrtb\\clftsWidth3\\clwWidth").append(w);
            sb.append("\\cellx").append(w).append("\\nestrow}{\\nonesttables\\par}}").append("\n");
        }

        getDataStream.write(sb.toString());
    }

    private void exportTabular(DSTabular tabular, int layoutY) throws IOException {
        Vector children = tabular.getChildren();
        // Children measure y from the tabular's start position.
        int rowY = tabular.getStartYPos();
        switch (getLayoutMode(tabular)) {
            case 1:
                // absoluteDepth is raised for the time the tabular's children are exported and lowered
                // again afterwards.
                absoluteDepth++;
                exportFillAndBorder(tabular, layoutY);
                // write contents
                offsets.push(new Offset((Offset) offsets.peek(), tabular.getX(), getY(tabular, layoutY)));
                for (int idx = 0; idx < children.size(); idx++) {
                    JRObjectResult dso = (JRObjectResult) children.get(idx);
                    if (isExport(dso)) {
                        exportObject(dso, dso.getObjectType(), rowY);
                    }
                }

                absoluteDepth--;
                break;
            default:
                absoluteDepth++;
                // Outside mode 1, an empty picture of the tabular's size is written first. The
                // fill, border and children then follow as absolutely placed objects, since
                // absoluteDepth is raised in this branch too.
                writeEmptyPicture(toTwips(tabular.getWidth()), toTwips(tabular.getHeight()));
                exportFillAndBorder(tabular, layoutY);
                // write contents
                offsets.push(new Offset((Offset) offsets.peek(), tabular.getX(), getY(tabular, layoutY)));
                for (int idx = 0; idx < children.size(); idx++) {
                    JRObjectResult dso = (JRObjectResult) children.get(idx);
                    if (isExport(dso)) {
                        exportObject(dso, dso.getObjectType(), rowY);
                    }
                }
                absoluteDepth--;
                break;
        }
        // One pop serves both branches, each of which pushed exactly one offset.
        offsets.pop();
    }

    private void writeEmptyPicture(int w, int h) {
        final StringBuffer sb = new StringBuffer(256);
        // A picture group with size goals in twips but no image data, so it only takes up w by h
        // in the text flow.
        sb.append("{{\\pict{\\*\\picprop\\defshp").append("{\\sp{\\sn shapeType}{\\sv 75}}").append(
                "{\\sp{\\sn fFlipH}{\\sv 0}}").append("{\\sp{\\sn fFlipV}{\\sv 0}}").append(
                "{\\sp{\\sn fLayoutInCell}{\\sv 1}}}");

        sb.append("\\picscalex100\\picscaley100\\piccropl0\\piccropr0\\piccropt0\\piccropb0")
                .append("\\picwgoal").append(w).append("\\pichgoal").append(h).append(
                        "\\wmetafile8").append("}}").append("\n");
        getDataStream.write(sb.toString());
    }

    private void exportTabularCell(DSTabularCell dsCell, int layoutY) throws IOException {
        Vector children = dsCell.getChildren();
        // Children measure y from the cell's start position.
        int cellY = dsCell.getStartYPos();

        // The cell's fill and border go first, so its children sit above them.
        exportFillAndBorder(dsCell, layoutY);
        // Twips, the same units as the width and height that exportCrossTab and exportTableObject
        // compare with these values.
        int cellW = toTwips(dsCell.getWidth());
        int cellH = toTwips(dsCell.getHeight());

        offsets.push(new Offset((Offset) offsets.peek(), dsCell.getX(), getY(dsCell, layoutY)));

        // inTabularCell and the cell size stay set only while the cell's children are exported, so
        // objects written inside the cell can see its width and height. They are reset afterwards.
        inTabularCell = true;
        tabularCellHeight = cellH;
        tabularCellWidth = cellW;

        for (int idx = 0; idx < children.size(); idx++) {
            JRObjectResult dso = (JRObjectResult) children.get(idx);
            if (isExport(dso)) {
                exportObject(dso, dso.getObjectType(), cellY);
            }
        }
        inTabularCell = false;
        offsets.pop();
    }

    /**
     * Appends a paragraph to a table row buffer instead of the stream: its format, then fields,
     * text pieces and pictures, with mode-2 pictures moved after the rest. appendCellContent calls
     * it.
     */
    private void appendParagraph(DSParagraph p, int layoutY, StringBuffer sb,
            boolean spacingline) throws IOException {

        Vector pics = new Vector();
        Vector children = p.getChildren();
        int y = p.getStartYPos();

        // The format is appended before the offset is pushed, since it reads only paragraph
        // properties.
        appendParagraphFormat(p, sb);
        offsets.push(new Offset((Offset) offsets.peek(), p.getX(), getY(p, layoutY)));
        ArrayList tempList = new ArrayList();
        for (int idx = 0; idx < children.size(); idx++) {
            JRObjectResult dso = (JRObjectResult) children.get(idx);
            int type = dso.getObjectType();
            if ((type & 0x100) == 256) {
                // write field data
                DSField field = (DSField) dso;
                DSTemplatible t = field.getTemplate();
                // Only the first field of each template is written; later fields that share a
                // template are dropped.
                if (!tempList.contains(t)) {
                    appendParagraphField(field, y, sb);
                    tempList.add(t);
                }
            } else if (dso instanceof DSParagraphText) {
                appendParagraphText((DSParagraphText) dso, y, sb);
            } else if (type == 128) {
                // Pictures in layout mode 2 are held back and appended after all other children.
                if (getLayoutMode((JRVisiableResult) dso) == 2) {
                    pics.add(dso);
                } else {
                    appendParagraphPicture((DSPicture) dso, y, sb);
                }
            } else {
                // Object types that can't be handled are ignored
                if (JRLog.isAd()) {
                    JRLog.print("Export to flow rtf, can not handle this object, its type is:("
                            + type + ")");
                }
            }
        }
        for (int i = 0; i < pics.size(); i++) {
            DSPicture pt = (DSPicture) pics.get(i);
            appendParagraphPicture(pt, y, sb);
        }

        // paragraph line scale
        int fontSize = CCUtil.getIntPropertyByName(p, "FontSize");
        // The closing paragraph mark uses the paragraph's font size in half-points, so its height
        // follows the text. With spacingline true, as appendCellContent passes it, no mark is
        // written.
        fontSize = toHalfPoints(fontSize);
        if (!spacingline) {
            sb.append("{\\fs" + fontSize + "\\par}\n");
        }

        offsets.pop();

    }

    private void appendParagraphPicture(DSPicture dsp, int layoutY, StringBuffer sb) throws IOException {
        // imageEngine supplies the picture; without an image nothing is appended.
        Image image = imageEngine.getImage(true, false, dsp).getImage();
        if (image == null) {
            return;
        }

        Offset o = (Offset) offsets.peek();

        int picY = getY(dsp, layoutY) + o.dy;
        int x = toTwips(dsp.getX() + o.dx);
        int y = toTwips(picY);

        int w = dsp.getWidth();
        int h = dsp.getHeight();

        // clipBottom, when positive, is a bottom clip in the same units as picY, before
        // toTwips converts them. A picture that starts below it is skipped, and one that crosses
        // it is cut to fit. With a limit of 500, picY 450 and h 100, h becomes 50; with picY 520
        // nothing is written.
        if (clipBottom > 0 && clipBottom < picY + h) {
            if (clipBottom < picY) {
                return;
            }
            h = clipBottom - picY;
        }

        int rx = x + toTwips(w);
        int by = y + toTwips(h);

        // Same placement choices as exportPicture, but appended to sb rather than written to the
        // stream.
        switch (getLayoutMode(dsp)) {
            case 1:
                appendFloatingImage(image, false, x, y, w, h, rx, by, 0, null, sb);
                break;
            case 2:
                appendFloatingImage(image, true, x, y, w, h, rx, by, 0, null, sb);
                break;
            case 3:
                appendInlineImage(image, w, h, sb);
                // Like the floating modes, the picture stays in sb, which the caller writes with
                // the rest of the table row.
                break;
            default:
                // start on a new line (in a paragraph)
                if (((JRVisiableResult) dsp.getParent()) instanceof DSParagraph) {
                    Vector picChildren = dsp.getParent().getChildren();
                    if (!dsp.equals(picChildren.get(0))) {
                        sb.append("{\\par}");
                    }
                }
                appendInlineImage(image, w, h, sb);
                sb.append("{\\par}");
                break;
        }
    }

    private void appendParagraphField(DSField dsf, int layoutY, StringBuffer sb) throws IOException {
        // Offsets of 0 and 0 mean no side indent and no space before for text fields; layoutY is
        // passed on as the start y for image renders.
        appendField(dsf, 0, 0, sb, layoutY);
    }

    /**
     * Output the lead paragraph format data.
     */
    private void appendParagraphFormat(DSParagraph p, StringBuffer sb) {
        int fileLine = CCUtil.getIntPropertyByName(p, "Indentation_line");
        int left = CCUtil.getIntPropertyByName(p, "Indentation_Left");
        int right = CCUtil.getIntPropertyByName(p, "Indentation_Right");
        float lineSpace = CCUtil.getFloatPropertyByName(p, "Spacing_line");
        // Spacing_line converted to twips for \sl.
        lineSpace = Unit.convertUnitToPixel(lineSpace, 1440);
        boolean lineSpacingType = CCUtil.getBooleanPropertyByName(p, "Spacing_type");
        // A set Spacing_type writes \slmult1, spacing as a multiple of single; otherwise \slmult0
        // is written.
        int lineSP = lineSpacingType ? 1 : 0;
        int align = CCUtil.getIntPropertyByName(p, "HorizontalAlignment");
        int spacing_before = CCUtil.getIntPropertyByName(p, "Spacing_Before");
        int spacing_after = CCUtil.getIntPropertyByName(p, "Spacing_After");
        // defaultTab is replaced by each paragraph's TAB_defaultStop until a paragraph gives 0,
        // after which it stays 0. Starting from -1, paragraphs giving 720, 360 and then 0 leave 0,
        // and publish then writes \deftab0.
        if (defaultTab != 0) {
            defaultTab = CCUtil.getIntPropertyByName(p, "TAB_defaultStop");
        }

        int firstLineOffset = CCUtil.getIntPropertyByName(p, "Indentation_hang");

        int fileLineIndent = Unit.convertUnitToPixel(fileLine, 1440);
        int indentationHang = Unit.convertUnitToPixel(firstLineOffset, 1440);

        int leftIndent = Unit.convertUnitToPixel(left, 1440);
        int rightIndent = Unit.convertUnitToPixel(right, 1440);
        int spacingBefore = Unit.convertUnitToPixel(spacing_before, 1440);
        int spacingAfter = Unit.convertUnitToPixel(spacing_after, 1440);
        // Tab stop
        int[] stops = p.getStops();
        int[] alignment = p.getAlignment();
        int[] ldrs = p.getLeaders();

        sb.append("\\pard\\plain");
        // Here 1 is right and 2 is centre, unlike PARAGRAPH_ALIGNMENTS. Values outside 0 to 3
        // write no alignment word, which leaves the \pard default.
        switch (align) {
            case 0:
                sb.append("\\ql");
                break;
            case 1:
                sb.append("\\qr");
                break;
            case 2:
                sb.append("\\qc");
                break;
            case 3:
                sb.append("\\qj");
                break;
            default:
                break;
        }

        // The first-line indent is used when it is not negative and there is no hanging indent.
        // Otherwise the hanging indent is written negated: a hang of 360 twips gives \fi-360, and
        // a negative first-line indent with no hang gives \fi0.
        if (fileLineIndent >= 0 && indentationHang == 0) {
            sb.append("\\fi").append(fileLineIndent);
        } else {
            sb.append("\\fi").append(-indentationHang);
        }
        sb.append("\\li").append(leftIndent).append("\\ri").append(rightIndent);

        // When addYToSpaceBefore is set, the paragraph's y position is added to the space before
        // it, so its vertical placement survives in flowing text.
        if (addYToSpaceBefore) {
            // export the paragraph's y position as spacing before too.
            spacingBefore += Unit.convertUnitToPixel(p.getY(), 1440);
        }
        // \sb is written only when it is positive, while \sa is always written.
        if (spacingBefore > 0) {
            sb.append("\\sb").append(spacingBefore);
        }
        sb.append("\\sa").append(spacingAfter).append("\\widctlpar");
        // alignment and leaders must have at least as many entries as stops, since all three are
        // read with the same index. Stop positions are written as given, with no twips conversion.
        if (stops != null) {
            for (int idx = 0; idx < stops.length; idx++) {
                int stop = stops[idx];
                int al = alignment[idx];
                int ld = ldrs[idx];

                // tab alignment
                switch (al) {
                    // Tab kinds: 2 right, 3 centre, 4 decimal; any other value writes a left tab.
                    case 2:
                        sb.append("\\tqr");
                        break;
                    case 3:
                        sb.append("\\tqc");
                        break;
                    case 4:
                        sb.append("\\tqdec");
                        break;
                    default:
                        sb.append("\\tql");
                        break;
                }
                sb.append("\\tx").append(stop);

                // tab leader
                switch (ld) {
                    // Leaders: 1 writes none, 2 dots, 3 hyphens, 4 underline, 5 middle dots; other
                    // values write nothing.
                    case 1:
                        sb.append("");
                        break;
                    case 2:
                        sb.append("\\tldot");
                        break;
                    case 3:
                        sb.append("\\tlhyph");
                        break;
                    case 4:
                        sb.append("\\tlul");
                        break;
                    case 5:
                        sb.append("\\tlmdot");
                        break;
                    default:
                        break;
                }
            }
        }
        // write the paragraph
        sb.append("\\sl").append((int) lineSpace).append("\\slmult").append(lineSP);
        // The line spacing before this is truncated to whole twips. \itap carries the current
        // table depth, so the paragraph lands at the right nesting level.
        sb.append("\\nowidctlpar\\aspalpha\\aspnum").append("\\faauto\\adjustright").append("\\itap")
                .append(tableDepth).append("\\cgrig\\langnp1033\\langfeng2052 ");
    }

    private void exportParagraph(DSParagraph p, int layoutY) throws IOException {
        // Pictures in layout mode 2 collect here and are written after the paragraph's other
        // children.
        Vector pictures = new Vector();
        Vector children = p.getChildren();
        int y = p.getStartYPos();
        // Mode 1 places the paragraph and its children absolutely, with fill and border; every
        // other mode flows the text.
        switch (getLayoutMode(p)) {
            case 1:
                exportFillAndBorder(p, layoutY);
                offsets.push(new Offset((Offset) offsets.peek(), p.getX(), getY(p, layoutY)));
                for (int idx = 0; idx < children.size(); idx++) {
                    JRObjectResult dso = (JRObjectResult) children.get(idx);
                    if (isExport(dso)) {
                        exportObject(dso, dso.getObjectType(), y);
                    }
                }
                break;
            default:
                // export the text contents once.
                if (!hasContainerChild(p)) {
                    // With no container child, the paragraph format is written once and every
                    // child follows inside it.
                    writeParagraphFormat(p);
                    offsets.push(new Offset((Offset) offsets.peek(), p.getX(), getY(p, layoutY)));
                    for (int idx = 0; idx < children.size(); idx++) {
                        JRObjectResult dso = (JRObjectResult) children.elementAt(idx);
                        // write child style and text
                        // write the image after the text.
                        if (dso instanceof DSPicture
                                && getLayoutMode((JRVisiableResult) dso) == 2) {
                            pictures.add(dso);
                        } else {
                            exportObject(dso, dso.getObjectType(), y);
                        }
                    }
                } else {
                    // export the text singly, ignoring the paragraph attributes
                    offsets.push(new Offset((Offset) offsets.peek(), p.getX(), getY(p, layoutY)));
                    for (int idx = 0; idx < children.size(); idx++) {
                        JRObjectResult dso = (JRObjectResult) children.elementAt(idx);
                        // write child style and text
                        // write the image after the text.
                        if (dso instanceof DSPicture
                                && getLayoutMode((JRVisiableResult) dso) == 2) {
                            pictures.add(dso);
                        } else if (dso instanceof DSParagraphText) {
                            // With a container child, no paragraph format is written, and each
                            // text piece becomes its own text box through exportTextAsShape.
                            exportTextAsShape((DSParagraphText) dso, y);
                        } else {
                            exportObject(dso, dso.getObjectType(), y);
                        }
                    }
                }

                for (int idx = 0; idx < pictures.size(); idx++) {
                    DSPicture pt = (DSPicture) pictures.get(idx);
                    // Deferred pictures go through exportPicture after the text.
                    exportPicture(pt, y);
                }

                // paragraph line scale
                int fontSize = CCUtil.getIntPropertyByName(p, "FontSize");
                fontSize = toHalfPoints(fontSize);
                // A closing paragraph mark in the paragraph's font size ends the flowed paragraph.
                getDataStream.write("{\\fs" + fontSize + "\\par}\n");
                break;

        }
        // One pop serves every branch, each of which pushed one offset.
        offsets.pop();
    }

    private boolean hasContainerChild(DSParagraph p) {
        Vector children = p.getChildren();
        int size = children.size();
        for (int i = 0; i < size; i++) {
            JRObjectResult jro = (JRObjectResult) children.get(i);
            int objectType = jro.getObjectType();
            // Uses the same 0x20 container bit as exportObject.
            if ((objectType & 0x20) == 32) {
                return true;
            }
        }
        return false;
    }

    private void writeParagraphFormat(DSParagraph p) {
        StringBuffer sb = new StringBuffer(128);
        appendParagraphFormat(p, sb);
        getDataStream.write(sb.toString());
    }

    private void exportFlowField(DSField f, int layoutY) throws IOException {
        // defaultValues follows the style layout of appendTextRun: 2 strike, 3 underline, 4 size
        // in half-points, 5 strike style, 6 underline style.
        int[] defaultValues = new int[7];
        int[] rect = new int[4];
        Color[] colors = new Color[2];

        // rect holds x, y, width and height after toTwips, taken relative to the offset on top of
        // offsets.
        Offset o = (Offset) offsets.peek();
        rect[0] = toTwips(f.getX() + o.dx);
        rect[1] = toTwips(getY(f, layoutY) + o.dy);
        rect[2] = toTwips(f.getWidth());
        rect[3] = toTwips(f.getHeight());

        String text = "";
        //
        // Field properties
        //
        Color bgColor = CCUtil.getColorPropertyByName(f, "Background");
        Color fgColor = CCUtil.getColorPropertyByName(f, "Foreground");
        boolean strikeout = CCUtil.getBooleanPropertyByName(f, "StrikeOut");
        boolean underline = CCUtil.getBooleanPropertyByName(f, "Underline");
        String fontFace = CCUtil.getStringPropertyByName(f, "FontFace");
        int fontSize = CCUtil.getIntPropertyByName(f, "FontSize");

        boolean bold = CCUtil.getBooleanPropertyByName(f, "Bold");
        boolean italic = CCUtil.getBooleanPropertyByName(f, "Italic");

        // Get the font and font geometry.
        int fontStyle = 0;
        if (bold) {
            fontStyle |= Font.BOLD;
        }
        if (italic) {
            fontStyle |= Font.ITALIC;
        }
        Font font = FontSets.getFont(fontFace, fontStyle, Unit.convertUnitToPixel(fontSize));
        fontStyle = FontSets.getTrueFontStyleForUser(fontFace, fontStyle);
        fontFace = font.getFamily();
        bold = (fontStyle & Font.BOLD) == Font.BOLD;
        italic = (fontStyle & Font.ITALIC) == Font.ITALIC;

        // getGreen registers the face in the font table and returns the name used to look up its
        // font number.
        String fontCodeS = getGreen(fontFace);

        if (strikeout) {
            defaultValues[2] = 1;
            defaultValues[5] = CCUtil.getIntPropertyByName(f, "StrikeoutStyle");
            colors[0] = CCUtil.getColorPropertyByName(f, "StrikeoutlineColor");
        }
        if (underline) {
            defaultValues[3] = 1;
            defaultValues[6] = CCUtil.getIntPropertyByName(f, "UnderlineStyle");
            colors[1] = CCUtil.getColorPropertyByName(f, "UnderlineColor");
        }

        defaultValues[4] = toHalfPoints(fontSize);
        Render render = f.getRender();
        // add render mode
        switch (getLayoutMode(f)) {
            // Mode 1 writes the field as a placed object through exportRender; the other modes
            // write it in the text flow.
            case 1:
                exportRender(render, f, layoutY);
                break;
            default:
                if (render instanceof RenderText) {
                    // After the loop, text holds the last entry of getVLines, or stays empty when
                    // there are none.
                    Vector vLines = ((RenderText) render).getVLines();
                    if (vLines != null && vLines.size() != 0) {
                        for (int i = 0; i < vLines.size(); i++) {
                            text = (String) vLines.get(i);
                        }
                    }

                    // A script value of 1 writes neither \super nor \sub.
                    writeTextRun(text, defaultValues, 1, fontCodeS, colors,
                            fgColor, bgColor);
                } else if (render instanceof RenderList || render instanceof RenderDropDownList) {
                    // List and drop-down renders become pictures, placed by their layout mode.
                    exportListRender(render, f, layoutY);
                } else {
                    exportFieldImage(f, layoutY);
                }
                break;
        }
    }

	private void writeTextRun(String text, int[] style, int heightMode, String fontFace, Color[] brushes, Color foreground, Color background, int[] ai1) {
		StringBuffer output = new StringBuffer(256);
		appendTextRun(text, style, heightMode, fontFace, brushes, foreground, background, output);
		getDataStream.write(output.toString());
		output = null;
	}

	/**
	 * Same steps as exportParagraphText(), but everything is appended to the caller's buffer instead of being
	 * written to getDataStream, so the caller controls when and where it is written.
	 */
	private void appendParagraphText(DSParagraphText c, int ordinate, StringBuffer output) {
		// Layout: [0] bold, [1] italic, [2] strike, [3] underline (same order as STYLE_WORDS), [4]
		// size value, [5] strikeout style, [6] underline style.
		int[] indicators = new int[7];
		int[] dimensions = new int[4];
		Color[] barcodeData = new Color[2];
		// A tab piece in a flowed layout writes only {\tab} and none of its text.
		boolean iSTabStop = c.getIsTab();
		// offsets must not be empty here; peek() on an empty Stack throws EmptyStackException.
		// The top Offset shifts every coordinate of this piece.
		Offset offset = (Offset) offsets.peek();
		int y = getY(c, ordinate) + offset.dy;
		int height = c.getHeight();
		// Clip the text to the fill limit.
		if (clipBottom > 0) {
			// Clipping applies only when clipBottom is positive; zero or less means no limit.
			// With a limit of 500, y=450 and height=100, the height becomes 50. With y=520, the
			// text lies wholly below the limit and nothing is emitted.
			if (clipBottom < y + height) {
				if (clipBottom < y) {
					return;
				} else {
					height = clipBottom - y;
				}
			}
		}
		dimensions[0] = toTwips(c.getX() + offset.dx);
		dimensions[1] = toTwips(y);
		dimensions[2] = toTwips(c.getWidth());
		dimensions[3] = toTwips(height);
		String text = c.getText();
		Color background = CCUtil.getColorPropertyByName(c, "Background");
		Color foreground = CCUtil.getColorPropertyByName(c, "Foreground");
		boolean strikeout = CCUtil.getBooleanPropertyByName(c, "StrikeOut");
		boolean underline = CCUtil.getBooleanPropertyByName(c, "Underline");
		String fontFace = CCUtil.getStringPropertyByName(c, "FontFace");
		int fontSize = CCUtil.getIntPropertyByName(c, "FontSize");
		boolean bold = CCUtil.getBooleanPropertyByName(c, "Bold");
		boolean italic = CCUtil.getBooleanPropertyByName(c, "Italic");
		int style = 0;
		if (bold) {
			style |= Font.BOLD;
		}
		if (italic) {
			style |= Font.ITALIC;
		}
		Font font = FontSets.getFont(fontFace, style, Unit.convertUnitToPixel(fontSize));
		style = FontSets.getTrueFontStyleForUser(fontFace, style);
		String fontName = font.getFamily();
		bold = (style & Font.BOLD) == Font.BOLD;
		italic = (style & Font.ITALIC) == Font.ITALIC;
		String halFontName = getGreen(fontName);
		if (strikeout) {
			indicators[2] = 1;
			indicators[5] = CCUtil.getIntPropertyByName(c, "StrikeoutStyle");
			barcodeData[0] = CCUtil.getColorPropertyByName(c, "StrikeoutlineColor");
		}
		if (underline) {
			indicators[3] = 1;
			indicators[6] = CCUtil.getIntPropertyByName(c, "UnderlineStyle");
			barcodeData[1] = CCUtil.getColorPropertyByName(c, "UnderlineColor");
		}
		if (bold) {
			indicators[0] = 1;
		}
		if (italic) {
			indicators[1] = 1;
		}
		indicators[4] = toHalfPoints(fontSize);
		int value = CCUtil.getIntPropertyByName(c, "SupersubScript");
		// Tab pieces write {\tab} only outside layout mode 1; in mode 1 they are placed like any
		// other piece.
		if (iSTabStop && getLayoutMode(c) != 1) {
			output.append("{\\tab}");
		} else {
			switch (getLayoutMode(c)) {
				case 1:
					if (value > 0) {
						// In mode 1, superscript and subscript text is shrunk to two thirds,
						// rounding down: 30 becomes 20.
						fontSize = fontSize * 2 / 3;
					}
					indicators[4] = toHalfPoints(fontSize);
					Vector tokens = c.getWords();
					int[] tokenPositions = c.getWordsPosition();
					int boundsX = dimensions[0];
					int boundsW = dimensions[2];
					// In mode 1 the box height comes from the text height rather than from the
					// clipped height above.
					dimensions[3] = Unit.convertUnitToPixel(c.getTextHeight(), 1440);
					if (tokens.size() == 0) {
						// Alignment code 1 centres horizontally and is in the top row, so no space
						// before is added and the gap arguments do not change the output.
						appendTextShape(false, dimensions, text, indicators, barcodeData, font, 0, 0, 1, 1, fontSize, 1, halFontName, foreground, background, null, false, output);
					} else {
						// Place each word at its own position.
						for (int i = 0; i < tokens.size(); i++) {
							// Every word restarts from the piece's box, shifted right by its own
							// position, with the width reduced by the same amount so the right
							// edge stays put: x 1000, width 2000 and a word at 300 twips give x
							// 1300, width 1700.
							dimensions[0] = boundsX;
							dimensions[2] = boundsW;
							String token = (String) tokens.get(i);
							int tokenPos = tokenPositions[i];
							tokenPos = Unit.convertUnitToPixel(tokenPos, 1440);
							dimensions[0] += tokenPos;
							dimensions[2] -= tokenPos;
							appendTextShape(false, dimensions, token, indicators, barcodeData, font, 0, 0, 1, 1, fontSize, 1, halFontName, foreground, background, null, false, output);
						}
					}
					break;
				default:
					// Flowed text goes through appendTextRun, with SupersubScript as the script: 2
					// for \super, 3 for \sub.
					appendTextRun(text, indicators, value, halFontName, barcodeData, foreground, background, output);
					break;
			}
		}
	}

	/**
	 * Writes one paragraph text piece as its own absolutely placed text box, for paragraphs that
	 * also hold containers and so are not flowed. No clipping is applied.
	 */
	private void exportTextAsShape(DSParagraphText c, int ordinate) {
		int[] dimensions = new int[4];
		Offset offset = (Offset) offsets.peek();
		dimensions[0] = toTwips(c.getX() + offset.dx);
		dimensions[1] = toTwips(getY(c, ordinate) + offset.dy);
		dimensions[2] = toTwips(c.getWidth());
		dimensions[3] = toTwips(c.getHeight());
		// A float value of 2 becomes 3. It is passed as hGap, which appendTextShape reads only for
		// in-cell shapes.
		int barcodeOption = getFloat(c);
		if (barcodeOption == 2) {
			barcodeOption = 3;
		}
		int flags = 0;
		Color background = CCUtil.getColorPropertyByName(c, "Background");
		int styleMode = 1;
		int[] indicators = new int[7];
		c.getTemplate();
		String fontName = getStringProperty(c, "FontFace");
		boolean bold = getBooleanProperty(c, "Bold");
		boolean italic = getBooleanProperty(c, "Italic");
		boolean underline = getBooleanProperty(c, "Underline");
		// Font properties are resolved through a new PropertyInfo on each call; nothing is cached
		// here.
		PropertyInfo info = new PropertyInfo(fontName, fontSizeInPoints(c), bold, italic, getBooleanProperty(c, "StrikeOut"));
		info.paragraphUnderline = underline;
		FontInfo fi = info.getFontInfo();
		fontName = fi.getFontName();
		String text = c.getText();
		String halFontName = getGreen(fontName);
		if (fi.isBold()) {
			indicators[0] = 1;
		}
		if (fi.isItalic()) {
			indicators[1] = 1;
		}
		if (info.paragraphStrikeOut) {
			indicators[2] = 1;
		}
		if (info.paragraphUnderline) {
			indicators[3] = 1;
		}
		int fontSize = CCUtil.getIntPropertyByName(c, "FontSize");
		indicators[4] = toHalfPoints(fontSize);
		Font font = info.getFont();
		getHal(c);
		// Code 3 is left aligned in the centre row, so half the free height goes above the text: a
		// 600-twip box with ascent plus descent of 16 gives \sb284. The gap arguments are 0, so
		// the free height is the whole box.
		int alignMode = 3;
		int underlineCharge = 0;
		Color foregroundColor = CCUtil.getColorPropertyByName(c, "Foreground");
		dispose(false, dimensions, text, indicators, new Color[]{null, null, null, null}, font, flags, 0, alignMode, underlineCharge, fontSize, barcodeOption, halFontName, foregroundColor, background, null, false);
	}

	/**
	 * Writes a paragraph text piece straight to getDataStream. Each step matches
	 * appendParagraphText, with dispose and writeTextRun in place of their appending forms.
	 */
	private void exportParagraphText(DSParagraphText c, int ordinate) {
		int[] indicators = new int[7];
		int[] dimensions = new int[4];
		Color[] barcodeData = new Color[2];
		boolean iSTabStop = c.getIsTab();
		Offset offset = (Offset) offsets.peek();
		int y = getY(c, ordinate) + offset.dy;
		int height = c.getHeight();
		// Clip the text to the fill limit.
		if (clipBottom > 0) {
			// Pieces wholly below clipBottom are dropped, and pieces crossing it are cut to fit,
			// as in appendParagraphText.
			if (clipBottom < y + height) {
				if (clipBottom < y) {
					return;
				} else {
					height = clipBottom - y;
				}
			}
		}
		dimensions[0] = toTwips(c.getX() + offset.dx);
		dimensions[1] = toTwips(y);
		dimensions[2] = toTwips(c.getWidth());
		dimensions[3] = toTwips(height);
		String text = c.getText();
		Color background = CCUtil.getColorPropertyByName(c, "Background");
		Color foreground = CCUtil.getColorPropertyByName(c, "Foreground");
		boolean strikeout = CCUtil.getBooleanPropertyByName(c, "StrikeOut");
		boolean underline = CCUtil.getBooleanPropertyByName(c, "Underline");
		String fontFace = CCUtil.getStringPropertyByName(c, "FontFace");
		int fontSize = CCUtil.getIntPropertyByName(c, "FontSize");
		boolean bold = CCUtil.getBooleanPropertyByName(c, "Bold");
		boolean italic = CCUtil.getBooleanPropertyByName(c, "Italic");
		int style = 0;
		if (bold) {
			style |= Font.BOLD;
		}
		if (italic) {
			style |= Font.ITALIC;
		}
		Font font = FontSets.getFont(fontFace, style, Unit.convertUnitToPixel(fontSize));
		style = FontSets.getTrueFontStyleForUser(fontFace, style);
		String fontName = font.getFamily();
		bold = (style & Font.BOLD) == Font.BOLD;
		italic = (style & Font.ITALIC) == Font.ITALIC;
		String halFontName = getGreen(fontName);
		if (strikeout) {
			indicators[2] = 1;
			indicators[5] = CCUtil.getIntPropertyByName(c, "StrikeoutStyle");
			barcodeData[0] = CCUtil.getColorPropertyByName(c, "StrikeoutlineColor");
		}
		if (underline) {
			indicators[3] = 1;
			indicators[6] = CCUtil.getIntPropertyByName(c, "UnderlineStyle");
			barcodeData[1] = CCUtil.getColorPropertyByName(c, "UnderlineColor");
		}
		if (bold) {
			indicators[0] = 1;
		}
		if (italic) {
			indicators[1] = 1;
		}
		indicators[4] = toHalfPoints(fontSize);
		int value = CCUtil.getIntPropertyByName(c, "SupersubScript");
		if (iSTabStop && getLayoutMode(c) != 1) {
			getDataStream.write("{\\tab}");
		} else {
			switch (getLayoutMode(c)) {
				case 1:
					if (value > 0) {
						fontSize = fontSize * 2 / 3;
					}
					indicators[4] = toHalfPoints(fontSize);
					Vector tokens = c.getWords();
					int[] tokenPositions = c.getWordsPosition();
					int boundsX = dimensions[0];
					int boundsW = dimensions[2];
					dimensions[3] = Unit.convertUnitToPixel(c.getTextHeight(), 1440);
					if (tokens.size() == 0) {
						dispose(false, dimensions, text, indicators, barcodeData, font, 0, 0, 1, 1, fontSize, 1, halFontName, foreground, background, null, false);
					} else {
						// Place each word at its own position.
						for (int i = 0; i < tokens.size(); i++) {
							dimensions[0] = boundsX;
							dimensions[2] = boundsW;
							String token = (String) tokens.get(i);
							int tokenPos = tokenPositions[i];
							tokenPos = Unit.convertUnitToPixel(tokenPos, 1440);
							dimensions[0] += tokenPos;
							dimensions[2] -= tokenPos;
							dispose(false, dimensions, token, indicators, barcodeData, font, 0, 0, 1, 1, fontSize, 1, halFontName, foreground, background, null, false);
						}
					}
					break;
				default:
					writeTextRun(text, indicators, value, halFontName, barcodeData, foreground, background);
					break;
			}
		}
	}

	private void exportField(DSField c, int cellType, int firstLinePosition) throws IOException {
		// Object type 264 is written as a barcode picture. Any exception from it is logged at
		// level 2, and the export goes on without it.
		if (cellType == 264) {
			try {
				exportBarcode((DSBarcode) c, firstLinePosition);
			} catch (Exception ex) {
				if (JRLog.isError(2)) {
					JRLog.error(2, 2403002, ex);
				}
			}
		} else {
			// A field in a paragraph, or in a text box in layout mode 3, flows as a text run. Any
			// other field is placed through its render.
			if ((c.getParent() instanceof DSParagraph) ||
					((c.getParent() instanceof DSTextBox) && getLayoutMode(c) == 3)) {
				exportFlowField(c, firstLinePosition);
			} else {
				exportRender(c.getRender(), c, firstLinePosition);
			}
		}
	}

	private void exportFieldImage(JRObjectResult c, int firstLinePosition) throws IOException {
		DSField field = (DSField) c;
		Offset offset = (Offset) offsets.peek();
		int x1 = toTwips(field.getX() + offset.dx);
		int y1 = toTwips(getY(field, firstLinePosition) + offset.dy);
		int width = field.getWidth();
		int height = field.getHeight();
		int x2 = x1 + toTwips(width);
		int y2 = y1 + toTwips(height);
		int heightMode = getFloat(field);
		if (heightMode == 2) {
			heightMode = 3;
		}
		// HorizontalAlignment and Background go to the floating shape as the picture's alignment
		// and fill.
		int halign = CCUtil.getIntPropertyByName(field, "HorizontalAlignment");
		Color background = CCUtil.getColorPropertyByName(field, "Background");
		FillInfo fi = new FillInfo();
		fi.setFillColor(background);
		Render render = field.getRender();
		// The render's image comes from imageEngine. With no image, only a background shape may be
		// written.
		Image image = imageEngine.getImage(true, false, render).getImage();
		if (image != null) {
			switch (getLayoutMode(field)) {
				case 1:
					writeFloatingImage(image, false, x1, y1, width, height, x2, y2, halign, background);
					break;
				case 2:
					// In mode 2, the image is positioned absolutely only when textBoxDepth is 0.
					// Otherwise it is placed inline like mode 3.
					if (textBoxDepth == 0) {
						writeFloatingImage(image, true, x1, y1, width, height, x2, y2, halign, background);
					} else {
						writeInlineImage(image, width, height);
					}
					break;
				case 3:
					writeInlineImage(image, width, height);
					break;
				default: {
					if ((JRVisiableResult) field.getParent() instanceof DSParagraph && !field.equals(field.getParent().getChildren().get(0))) {
						getDataStream.write("{\\par}");
					}
					writeInlineImage(image, width, height);
					getDataStream.write("{\\par}");
				}
				break;
			}
		} else if (background != null) {
			// Without an image, a Background colour still shows: a box shape in mode 1, and a
			// behind-text field shape of the same size in other modes. With no colour, nothing is
			// written.
			if (getLayoutMode(field) == 1) {
				writeBoxShape(x1, y1, Unit.convertUnitToPixel(width, 1440), Unit.convertUnitToPixel(height, 1440), fi, false);
			}
			if (getLayoutMode(field) != 1) {
				writeBackgroundField(Unit.convertUnitToPixel(width, 1440), Unit.convertUnitToPixel(height, 1440), background);
			}
		}
	}

	private void exportRender(Render render, JRVisiableResult field, int firstLinePosition) throws IOException {
		// Text renders become text boxes or runs, list and drop-down renders become pictures of
		// their image, and any other render becomes a picture from imageEngine.
		if (render instanceof RenderText) {
			exportFieldText((RenderText) render, field, firstLinePosition);
		} else if ((render instanceof RenderList) ||
				(render instanceof RenderDropDownList)) {
			exportListRender(render, field, firstLinePosition);
		} else {
			exportFieldImage(field, firstLinePosition);
		}
	}

	private void exportListRender(Render render, JRVisiableResult field, int firstLinePosition) throws IOException {
		Offset offset = (Offset) offsets.peek();
		int x1 = 0, y1 = 0, x2 = 0, y2 = 0, width = 0, height = 0;
		x1 = toTwips(field.getX() + offset.dx);
		y1 = toTwips(getY(field, firstLinePosition) + offset.dy);
		width = field.getWidth();
		height = field.getHeight();
		x2 = x1 + toTwips(width);
		y2 = y1 + toTwips(height);
		int heightMode = getFloat(field);
		if (heightMode == 2) {
			heightMode = 3;
		}
		// The render's own image is used. When it is null, the floating and inline writers return
		// at once, but the default branch still writes its {\par} marks.
		Image image = render.getImage();
		switch (getLayoutMode(field)) {
			case 1:
				writeFloatingImage(image, false, x1, y1, width, height, x2, y2, 0, null);
				break;
			case 2:
				if (textBoxDepth == 0) {
					writeFloatingImage(image, true, x1, y1, width, height, x2, y2, 0, null);
				} else {
					writeInlineImage(image, width, height);
				}
				break;
			case 3:
				writeInlineImage(image, width, height);
				break;
			default: {
				if ((JRVisiableResult) field.getParent() instanceof DSParagraph && !field.equals(field.getParent().getChildren().get(0))) {
					getDataStream.write("{\\par}");
				}
				writeInlineImage(image, width, height);
				getDataStream.write("{\\par}");
			}
			break;
		}
	}

	static {
		// Maps Java logical and alias font names to the names written in the font table; getGreen
		// applies the map before a font enters the table.
		FONT_SUBSTITUTES.put("Default", "Arial");
		FONT_SUBSTITUTES.put("Dialog", "Arial");
		FONT_SUBSTITUTES.put("ArialMT", "Arial");
		FONT_SUBSTITUTES.put("ArialNarrow", "Arial Narrow");
		FONT_SUBSTITUTES.put("Helvetica", "Microsoft Sans Serif");
		FONT_SUBSTITUTES.put("SansSerif", "Microsoft Sans Serif");
		FONT_SUBSTITUTES.put("Serif", "Times New Roman");
		FONT_SUBSTITUTES.put("Monospaced", "Courier New");
		FONT_SUBSTITUTES.put("TimesRoman", "Times New Roman");
		FONT_SUBSTITUTES.put("DialogInput", "Courier New");
		FONT_SUBSTITUTES.put("ZapfDingbats", "WingDings");
		FONT_SUBSTITUTES.put("ComicSansMS", "Comic Sans MS");
	}

    /**
     * Writes one text field. The box starts at the field's position plus the top offset on
     * offsets and is shrunk by half of each drawn border. It is then written by dispose or
     * writeTextField according to getLayoutMode.
     */
    private void exportFieldText(RenderText text, JRObjectResult result, int index) {
        DSField field = (DSField)result;
        // A render with no width writes nothing.
        if (text.getWidth() <= 0)
            return;
        int[] bounds = new int[4];
        // offsets must hold at least one Offset, because peek on an empty Stack throws
        // EmptyStackException.
        Offset offset = (Offset)this.offsets.peek();
        bounds[0] = toTwips(field.getX() + offset.dx);
        bounds[1] = toTwips(getY(field, index) + offset.dy);
        bounds[2] = toTwips(field.getWidth());
        bounds[3] = toTwips(field.getHeight());

        int height = getFloat(field);
        // Float 2 is passed on as 3.
        int heightMode = height == 2 ? 3 : height;
        int borderLine = 0;
        int leftLine = CCUtil.getIntPropertyByName(field, "LeftLine");

        int rightLine = CCUtil.getIntPropertyByName(field, "RightLine");

        int topLine = CCUtil.getIntPropertyByName(field, "TopLine");

        int bottomLine = CCUtil.getIntPropertyByName(field, "BottomLine");

        // One line style serves the whole shape: the first nonzero side in the order left, top,
        // right, bottom. Left 0 and top 2 give 2.
        if (leftLine != 0)
            borderLine = leftLine;
        else if (topLine != 0)
            borderLine = topLine;
        else if (rightLine != 0)
            borderLine = rightLine;
        else if (bottomLine != 0)
            borderLine = bottomLine;

        int borderWidth = CCUtil.getIntPropertyByName(field, "BorderWidth");

        Color background = CCUtil.getColorPropertyByName(field, "Background");

        Color borderColor = CCUtil.getColorPropertyByName(field, "BorderColor");

        int alignment = 1;
        // Slots 0 to 3 are flags for the STYLE_WORDS tags, and slot 4 holds the size written as \fs.
        // Slots 5 and 6 are not set in this method.
        int[] styles = new int[7];
        DSTemplatible template = field.getTemplate();
        PropertyInfo info;
        // Font properties are cached per template. Templates with any font property driven by a
        // formula are recorded in formulaTemplates and never enter propertyInfos, so their PropertyInfo
        // is rebuilt on every call.
        if (this.propertyInfos.containsKey(template)) {
            info = (PropertyInfo)this.propertyInfos.get(template);
        } else {
            String fontFace = getStringProperty(field, "FontFace");
            boolean bold = getBooleanProperty(field, "Bold");
            boolean italic = getBooleanProperty(field, "Italic");
            boolean underline = getBooleanProperty(field, "Underline");
            info = new PropertyInfo(fontFace, fontSizeInPoints(field), bold, italic, getBooleanProperty(field, "StrikeOut"));
            info.underline = underline;
            if (!this.formulaTemplates.containsKey(template)) {
                // only templates whose font is not changed by a formula are cached
                int cacheable = (!isFormulaProperty(field, "Bold")) && (!isFormulaProperty(field, "Italic")) && (!isFormulaProperty(field, "FontFace")) && (!isFormulaProperty(field, "FontSize")) && (!isFormulaProperty(field, "StrikeOut")) && (!isFormulaProperty(field, "Underline")) ? 1 : 0;

                if (cacheable != 0)
                    this.propertyInfos.put(template, info);
                else
                    this.formulaTemplates.put(template, Boolean.FALSE);
            }
        }
        // Bold and italic come from FontInfo, which reflects the resolved font, while strike-out
        // and underline come straight from PropertyInfo.
        FontInfo fontInfo = info.getFontInfo();
        String fontName = fontInfo.getFontName();

        String content = field.toString();
        String fontKey = getGreen(fontName);
        if (fontInfo.isBold())
            styles[0] = 1;
        if (fontInfo.isItalic())
            styles[1] = 1;
        if (info.strikeOut)
            styles[2] = 1;
        if (info.underline) {
            styles[3] = 1;
        }
        // The \fs value is recomputed from FontSize for every field, even when PropertyInfo came
        // from the cache.
        int fontSize = CCUtil.getIntPropertyByName(field, "FontSize");
        styles[4] = toHalfPoints(fontSize);
        Font font = info.getFont();
        // getHal gives the horizontal alignment that trimToWidth uses to choose which end of the
        // text to cut.
        byte hAlign = getHal(field);
        // A field in a paragraph whose position is not 2 gets code 3: left aligned, with half the
        // free height before it.
        if ((field.getParent() instanceof DSParagraph) && (CCUtil.getIntPropertyByName(field, "position") != 2))
        {
            alignment = 3;
        } else {
            int verticalAlignment = CCUtil.getIntPropertyByName(field, "VerticalAlignment");

            int horizontalAlignment = CCUtil.getIntPropertyByName(field, "HorizontalAlignment");

            // Codes fall into three rows. Codes 0-2 and 9 get no space before, 3-5 and 10 get half
            // the free height, and 6-8 and 11 get the full free height (see writeTextField). Within a
            // row, horizontal 0, 2 and 1 give the left, center and right codes, and 3 gives the
            // justified one. An unknown vertical or horizontal value keeps the default 1.
            switch (verticalAlignment) {
            case 0:
                if (horizontalAlignment == 0)
                    alignment = 3;
                else if (horizontalAlignment == 2)
                    alignment = 4;
                else if (horizontalAlignment == 1)
                    alignment = 5;
                else if (horizontalAlignment == 3)
                    alignment = 10;
                break;
            case 1:
                if (horizontalAlignment == 0)
                    alignment = 0;
                else if (horizontalAlignment == 2)
                    alignment = 1;
                else if (horizontalAlignment == 1)
                    alignment = 2;
                else if (horizontalAlignment == 3)
                    alignment = 9;
                break;
            case 2:
                if (horizontalAlignment == 0)
                    alignment = 6;
                else if (horizontalAlignment == 2)
                    alignment = 7;
                else if (horizontalAlignment == 1)
                    alignment = 8;
                else if (horizontalAlignment == 3)
                    alignment = 11;
                break;
            default:
                break;
            }
        }
        Vector lines = text.getVLines();
        int lineCount = lines == null ? 0 : lines.size();
        // Inside a paragraph, only the first rendered line is written.
        if ((lineCount > 0) && ((field.getParent() instanceof DSParagraph)))
            content = (String)lines.get(0);

        Color foreground = CCUtil.getColorPropertyByName(field, "Foreground");

        boolean wordWrap = CCUtil.getBooleanPropertyByName(field, "WordWrap");

        FontRenderContext fontRender = info.getFontRender();
        // Text that does not wrap is cut to the render width in points, so it fits on one line.
        if (!wordWrap) {
            content = trimToWidth(content, font, fontRender, hAlign, renderWidthInPoints(field));
        }

        int[] borderFlags = getLineFlags(field);
        boolean hasNewBorder = false;
        // A value for the first per-side width property switches all four sides to the per-side
        // widths and colours.
        if (field.getPropertyByName(NEWBORDERWIDTH[0]) != null)
            hasNewBorder = true;
        int[] borderWidths = getBorderWidths(field, hasNewBorder);
        Color[] borderColors = getBorderColors(field, hasNewBorder);
        // half of each drawn border is taken off the shape's box
        int half;
        // Each drawn side moves the box edge inward by half its width in twips. A top border of 20
        // twips moves the top down by 10 and takes 10 off the height; a bottom border only takes
        // off height.
        if ((borderFlags[0] != 0) && (borderWidths[0] != 0)) {
            half = Unit.convertUnitToPixel(borderWidths[0], 1440) / 2;

            bounds[1] += half;
            bounds[3] -= half;
        }
        if ((borderFlags[2] != 0) && (borderWidths[2] != 0)) {
            half = Unit.convertUnitToPixel(borderWidths[2], 1440) / 2;

            bounds[3] -= half;
        }
        if ((borderFlags[1] != 0) && (borderWidths[1] != 0)) {
            half = Unit.convertUnitToPixel(borderWidths[1], 1440) / 2;

            bounds[0] += half;
            bounds[2] -= half;
        }
        if ((borderFlags[3] != 0) && (borderWidths[3] != 0)) {
            half = Unit.convertUnitToPixel(borderWidths[3], 1440) / 2;

            bounds[2] -= half;
        }
        // Modes 1 and 2 write an absolute or in-cell text box through dispose, with lineCount as
        // the vertical gap and fontSize as the gap count. Mode 3 writes an inline SHAPE field, and
        // any other mode writes the same field on its own paragraph.
        int imageHeight = getLayoutMode(field);
        switch (imageHeight) {
        case 1:
            dispose(false, bounds, content, styles, borderColors, font, borderLine, borderWidth, alignment, lineCount, fontSize, heightMode, fontKey, foreground, background, borderColor, wordWrap);
            break;
        case 2:
            dispose(true, bounds, content, styles, borderColors, font, borderLine, borderWidth, alignment, lineCount, fontSize, heightMode, fontKey, foreground, background, borderColor, wordWrap);
            break;
        case 3:
            writeTextField(bounds, content, styles, borderColors, borderLine, borderWidth, alignment, fontKey, font, fontSize, lineCount, foreground, background, borderColor, wordWrap);
            break;
        default:
            if (((JRVisiableResult)field.getParent() instanceof DSParagraph) && (!field.equals(((DSParagraph)field.getParent()).getChildren().get(0))))
            {
                this.getDataStream.write("{\\par}");
            }
            writeTextField(bounds, content, styles, borderColors, borderLine, borderWidth, alignment, fontKey, font, fontSize, lineCount, foreground, background, borderColor, wordWrap);

            this.getDataStream.write("{\\par}");
            break;
        }
    }

    private boolean isFormulaProperty(JRObjectResult result, String propertyName) {
        // Asks CCUtil whether a formula changes the property; exportFieldText uses the answer to
        // decide whether a template's font can be cached.
        return CCUtil.isChangeByFormularProperty(result, propertyName);
    }

    private int renderWidthInPoints(DSField field) {
        // The render width in points, 72 per inch, which is the unit trimToWidth compares measured
        // text against.
        return Unit.convertUnitToPixel(field.getRender().getWidth(), 72);
    }

    private int widthInPoints(DSParagraphText paragraphText) {
        return Unit.convertUnitToPixel(paragraphText.getWidth(), 72);
    }

    /**
     * Writes an empty, unfilled, unlined text box behind the text as a SHAPE field. A picture
     * filled with color and sized width by height twips follows inside the field result, so the
     * colour shows where the field sits in the flow.
     */
    private void writeBackgroundField(int width, int height, Color color)
    {
        StringBuffer buffer = new StringBuffer(256);
        buffer.append("{\\field\\fldedit\\fldlock{\\*\\fldinst")

        .append("{\\hich\\af0\\dbch\\af13\\loch\\f0 ")
        .append(" SHAPE ").append(" \\\\* MERGEFORMAT }")
        .append("}").append("{\\fldrslt");

        // The shape starts at 0,0 and is positioned against the column and the paragraph, so it
        // moves with the text.
        buffer.append("{\\lang1024\\langfe1024{\\shp{\\*\\shpinst")
        .append("\\shpleft").append(0)
        .append("\\shptop").append(0)
        .append("\\shpright").append(width)
        .append("\\shpbottom").append(height);

        buffer.append("\\shpbxcolumn\\shpbxignore\\shpbypara\\shpbyignore")
        .append("\\shpwr").append(3)
        .append("\\shpwrk").append(0)
        .append("\\shpfblwtxt").append(0)
        .append("\\shplockanchor");

        buffer.append("{\\sp{\\sn shapeType}{\\sv ")
        .append(202).append("}}")
        .append("{\\sp{\\sn fFlipH}{\\sv ").append(0).append("}}")
        .append("{\\sp{\\sn fFlipV}{\\sv ").append(0).append("}}")

        .append("{\\sp{\\sn fFilled}{\\sv ").append(0).append("}}")

        .append("{\\sp{\\sn fLine}{\\sv ").append(0).append("}}")

        .append("{\\sp{\\sn dxWrapDistLeft}{\\sv ").append(0).append("}}")
        .append("{\\sp{\\sn dxWrapDistRight}{\\sv ").append(0).append("}}");

        buffer.append("{\\sp{\\sn posrelh}{\\sv ").append(2).append("}}")
        .append("{\\sp{\\sn posrelv}{\\sv ").append(2).append("}}")
        .append("{\\sp{\\sn fLayoutInCell}{\\sv ").append(1).append("}}")
        .append("{\\sp{\\sn fAllowOverlap}{\\sv ").append(1).append("}}")
        .append("{\\sp{\\sn fBehindDocument}{\\sv ").append(1).append("}}")
        .append("{\\sp{\\sn fLayoutInCell}{\\sv ").append(1).append("}}");

        buffer.append("{\\sp{\\sn dxTextLeft}{\\sv ").append(0).append("}}")
        .append("{\\sp{\\sn dyTextTop}{\\sv ").append(0).append("}}")
        .append("{\\sp{\\sn dxTextRight}{\\sv ").append(0).append("}}")
        .append("{\\sp{\\sn dyTextBottom}{\\sv ").append(0).append("}}");

        buffer.append("{\\shptxt\\pard\\plain").append("\\li").append(0).append("\\ri").append(0)
        .append("\\widctlpar").append("\\aspalpha\\aspnum\\faauto\\adjustright")
        .append("\\rin").append(0).append("\\lin").append(0).append("\\langnp1033\\langfenp2052");

        buffer.append("{\\fs").append(24);

        buffer.append(' ').append("\\par");

        // The five braces end the \fs group, \shptxt, \shpinst, \shp and the \lang group, leaving
        // \fldrslt and \field open until the picture below has been written.
        buffer.append("}}}}}");

        buffer.append("{")
        .append("{\\pict{\\*\\picprop\\defshp")
        .append("{\\sp{\\sn shapeType}{\\sv ")
        .append(SHAPE_TYPES[6]).append("}}")
        .append("{\\sp{\\sn fFlipH}{\\sv ").append(0).append("}}")
        .append("{\\sp{\\sn fFlipV}{\\sv ").append(0).append("}}")
        .append("{\\sp{\\sn fillColor}{\\sv ").append(toShapeColor(color)).append("}}")
        .append("{\\sp{\\sn fFilled}{\\sv ").append(1).append("}}")
        .append("{\\sp{\\sn fBehindDocument}{\\sv ").append(1).append("}}")
        .append("{\\sp{\\sn fLayoutInCell}{\\sv ").append(1).append("}}")
        .append("}");

        // The last four braces close the picture, its enclosing group, \fldrslt and \field.
        buffer.append("\\picscalex100\\picscaley100\\piccropl0\\piccropr0\\piccropt0\\piccropb0")
        .append("\\picwgoal").append(width)
        .append("\\pichgoal").append(height)
        .append("\\wmetafile8")
        .append("}").append("}").append("}").append("}")
        .append("\n");

        // A section definition follows each field.
        buffer.append("\\sectd\\linex0\\endnhere\\sectdefaultcl").append("\n");

        this.getDataStream.write(buffer.toString());
    }

    /**
     * Writes a text field inline as a SHAPE field holding a text box of the field's size, followed
     * in the field result by an empty picture of the same size. alignment selects the paragraph
     * alignment and, for the centre and bottom rows, the space before the text.
     */
    private void writeTextField(int[] bounds, String content, int[] styles, Color[] borderColors, int borderLine, int borderWidth, int alignment, String fontKey, Font font, int fontSize, int lineCount, Color foreground, Color background, Color borderColor, boolean wordWrap)
    {
        StringBuffer buffer = new StringBuffer(256);
        // Codes below 9 give code % 3, and justified codes give 3; code 7 gives \qc.
        int alignIndex = alignment < 9 ? alignment % 3 : 3;
        // The box is filled only when there is a background colour.
        int filled = background == null ? 0 : 1;
        // border width in EMUs (360000 per centimeter)
        int lineWidth = (int)(Unit.convertUnitToCentimeter(borderWidth) * 360000.0D);
        buffer.append("{\\field\\fldedit\\fldlock{\\*\\fldinst")

        .append("{\\hich\\af0\\dbch\\af13\\loch\\f0 ")
        .append(" SHAPE ").append(" \\\\* MERGEFORMAT }")
        .append("}").append("{\\fldrslt");

        buffer.append("{\\lang1024\\langfe1024{\\shp{\\*\\shpinst")
        .append("\\shpleft").append(0)
        .append("\\shptop").append(0)
        .append("\\shpright").append(bounds[2])
        .append("\\shpbottom").append(bounds[3]);

        buffer.append("\\shpbxcolumn\\shpbxignore\\shpbypara\\shpbyignore")
        .append("\\shpwr").append(3)
        .append("\\shpwrk").append(0)
        .append("\\shpfblwtxt").append(0)
        .append("\\shplockanchor");

        buffer.append("{\\sp{\\sn shapeType}{\\sv ")
        .append(SHAPE_TYPES[5]).append("}}")
        .append("{\\sp{\\sn fFlipH}{\\sv ").append(0).append("}}")
        .append("{\\sp{\\sn fFlipV}{\\sv ").append(0).append("}}")
        .append("{\\sp{\\sn fillColor}{\\sv ").append(toShapeColor(background)).append("}}")
        .append("{\\sp{\\sn fFilled}{\\sv ").append(filled).append("}}");
        // Line properties come from borderLine, the width in EMUs and borderColor; a zero or null
        // among them writes no line.
        appendLineProperties(buffer, borderLine, lineWidth, borderColor);

        buffer.append("{\\sp{\\sn dxWrapDistLeft}{\\sv ").append(0).append("}}")
        .append("{\\sp{\\sn dxWrapDistRight}{\\sv ").append(0).append("}}");

        buffer.append("{\\sp{\\sn posrelh}{\\sv ").append(3).append("}}")
        .append("{\\sp{\\sn posrelv}{\\sv ").append(3).append("}}");
        // Fields that do not wrap add WrapText 2 to the box.
        if (!wordWrap) {
            buffer.append("{\\sp{\\sn WrapText}{\\sv ").append(2).append("}}");
        }
        buffer.append("{\\sp{\\sn fLayoutInCell}{\\sv ").append(1).append("}}")
        .append("{\\sp{\\sn fAllowOverlap}{\\sv ").append(1).append("}}")
        .append("{\\sp{\\sn fBehindDocument}{\\sv ").append(0).append("}}")
        .append("{\\sp{\\sn fLayoutInCell}{\\sv ").append(1).append("}}");

        buffer.append("{\\sp{\\sn dxTextLeft}{\\sv ").append(0).append("}}")
        .append("{\\sp{\\sn dyTextTop}{\\sv ").append(0).append("}}")
        .append("{\\sp{\\sn dxTextRight}{\\sv ").append(0).append("}}")
        .append("{\\sp{\\sn dyTextBottom}{\\sv ").append(0).append("}}");

        buffer.append("{\\shptxt\\pard\\plain").append(PARAGRAPH_ALIGNMENTS[alignIndex]);

        FontMetrics metrics = getHal(font);
        // The free height is the box height in report units minus fontSize times lineCount,
        // converted back to twips. A box 100 units high with fontSize 12 and 3 lines leaves 64
        // units.
        int freeHeight = Unit.convertPixelToUnit(bounds[3], 1440);
        freeHeight -= fontSize * lineCount;
        freeHeight = Unit.convertUnitToPixel(freeHeight, 1440);

        // space before the paragraph for middle and bottom vertical alignment
        int spaceBefore = -1;
        // Centre rows get half the free height minus one line's ascent and descent, and bottom
        // rows the full free height minus the same. Other codes leave -1 and write no \sb.
        if (((alignment > 2) && (alignment <= 5)) || (alignment == 10))
            spaceBefore = freeHeight / 2 - metrics.getAscent() - metrics.getDescent();
        else if (((alignment > 5) && (alignment <= 8)) || (alignment == 11)) {
            spaceBefore = freeHeight - metrics.getAscent() - metrics.getDescent();
        }
        if (spaceBefore > 0) {
            buffer.append("\\sb").append(spaceBefore).append("\\sl240\\slmult1");
        }

        buffer.append("\\li").append(0).append("\\ri").append(0)
        .append("\\widctlpar").append("\\aspalpha\\aspnum\\faauto\\adjustright")
        .append("\\rin").append(0).append("\\lin").append(0).append("\\langnp1033\\langfenp2052");

        buffer.append("{\\fs").append(styles[4]);
        if (foreground != null) {
            buffer.append("\\cf").append(getColorIndex(foreground));
        }
        // A font key missing from fontNumbers falls back to font number 0.
        if (fontKey != null) {
            Integer fontNumber = (Integer)this.fontNumbers.get(fontKey);

            buffer.append("\\f").append(fontNumber == null ? 0 : fontNumber.intValue());
        }

        buffer.append(styles[0] == 1 ? STYLE_WORDS[0] : "")
        .append(styles[1] == 1 ? STYLE_WORDS[1] : "")
        .append(styles[2] == 1 ? STYLE_WORDS[2] : "")
        .append(styles[3] == 1 ? STYLE_WORDS[3] : "");

        // prepareText escapes the content, so braces and backslashes cannot break the groups built
        // here.
        String prepared = prepareText(content);

        buffer.append(' ').append(prepared);

        // Same brace rule as in writeBackgroundField: five closing braces here, leaving fldrslt and field open
        // until after the picture.
        buffer.append("\\par")
        .append("}}}}}");

        // An empty picture of the box size follows inside the field result, and its closing braces
        // also end \fldrslt and \field.
        buffer.append("{")
        .append("{\\pict{\\*\\picprop\\defshp")
        .append("{\\sp{\\sn shapeType}{\\sv ")
        .append(SHAPE_TYPES[6]).append("}}")
        .append("{\\sp{\\sn fFlipH}{\\sv ").append(0).append("}}")
        .append("{\\sp{\\sn fFlipV}{\\sv ").append(0).append("}}")
        .append("{\\sp{\\sn fLayoutInCell}{\\sv ").append(1).append("}}")
        .append("}");

        buffer.append("\\picscalex100\\picscaley100\\piccropl0\\piccropr0\\piccropt0\\piccropb0")
        .append("\\picwgoal").append(bounds[2])
        .append("\\pichgoal").append(bounds[3])
        .append("\\wmetafile8")
        .append("}").append("}").append("}").append("}")
        .append("\n");

        buffer.append("\\sectd\\linex0\\endnhere\\sectdefaultcl").append("\n");

        this.getDataStream.write(buffer.toString());
    }

    /**
    * Creates a text box shape and appends it to the buffer.
    *
    * @param inCell A flag which this shape is placed in a table cell or not.
    * @param bounds x, y, width and height of the shape.
    * @param htmlText Text to output
    * @param style A int array of style
    *              0 -- bold
    *              1 -- italic
    *              2 -- strike
    *              3 -- underline
    *              4 -- font size
    *              6 -- underline style
    * @param brushes  It is a color set, 1 -> underline color.
    * @param ft font of the text
    * @param specialStyle line style of the shape
    * @param thickness line thickness
    * @param horizontalAlignment alignment of the text
    * @param vGap vertical gap
    * @param vGapCount count of vertical gaps
    * @param hGap horizontal position in a cell
    * @param fontFace Face name of font
    * @param foreground text color
    * @param background fill color
    * @param lineColor line color
    * @param needWrap A flag it show wrapped or not.
    * @param stbReturn buffer to append to
    */
    private void appendTextShape(
            boolean inCell,
            int[] bounds,
            String htmlText,
            int[] style,
            Color[] brushes,
            Font ft,
            int specialStyle,
            int thickness,
            int horizontalAlignment,
            int vGap,
            int vGapCount,
            int hGap,
            String fontFace,
            Color foreground,
            Color background,
            Color lineColor,
            boolean needWrap,

            StringBuffer stbReturn) {

        // Codes below 9 map onto the three alignments by remainder; 9 and above use index 3
        // (justified). For example, code 4 gives 1, which is "\qc", and 11 gives "\qj".
        int adjustment = (horizontalAlignment < 9) ? (horizontalAlignment % 3) : 3;
        // The shape is filled only when there is a background colour.
        int autoFill = (background == null) ? 0 : 1;

        // Line width in EMUs: centimetres times 360000.
        int penWidth = (int) (Unit.convertUnitToCentimeter(thickness) * 360000.0);

        stbReturn.append("{\\lang1024\\langfe1024{\\shp");

        //  Write header

        stbReturn.append("{\\*\\shpinst");

        // In a cell, the shape sits at 0,0 of its paragraph with the box's width and height and
        // wrap mode 2; otherwise it is placed by its absolute bounds.
        if (inCell) {
            stbReturn.append("\\shpleft").append(0).append("\\shptop").append(0).append("\\shpright").append(bounds[2]).append("\\shpbottom").append(bounds[3]);
            stbReturn.append("\\shpbxcolumn\\shpbxignore\\shpbypara\\shpbyignore");
            stbReturn.append("\\shpwr2\\shpwrk0");
        } else {
            if (positionMode == 1) {
                // Page-relative placement adds topMargin to the top and bottom. This must agree
                // with posrelv 1 written below for the same positionMode value.
                stbReturn.append("\\shpleft").append(bounds[0]).append("\\shptop").append(bounds[1] + topMargin).append("\\shpright").append((bounds[0] + bounds[2])).append("\\shpbottom").append((bounds[1] + bounds[3]) + topMargin);
                stbReturn.append("\\shpbxmargin\\shpbypage");
            } else {
                // Margin-relative placement subtracts headerHeight from the top and bottom. This
                // matches posrelv 0 below.
                stbReturn.append("\\shpleft").append(bounds[0]).append("\\shptop").append(bounds[1] - headerHeight).append("\\shpright").append((bounds[0] + bounds[2])).append("\\shpbottom").append((bounds[1] + bounds[3]) - headerHeight);
                stbReturn.append("\\shpbxmargin\\shpbymargin");
            }

            stbReturn.append("\\shpwr3\\shpwrk2");
        }

        // Post-increment gives every shape its own z-order and id. The id counter is shared with
        // the pictures written in appendRenderImage.
        stbReturn.append("\\shpfblwtxt0").append("\\shpz").append(shapeZOrder++).append("\\shplid").append(shapeId++);
        stbReturn.append("{\\sp{\\sn shapeType}{\\sv ").append(SHAPE_TYPES[5]).append("}}");
        stbReturn.append("{\\sp{\\sn dxTextLeft}{\\sv 0}}");
        stbReturn.append("{\\sp{\\sn dyTextTop}{\\sv 0}}");
        stbReturn.append("{\\sp{\\sn dxTextRight}{\\sv 0}}");
        stbReturn.append("{\\sp{\\sn dyTextBottom}{\\sv 0}}");
        stbReturn.append("{\\sp{\\sn fFlipH}{\\sv 0}}");
        stbReturn.append("{\\sp{\\sn fFlipV}{\\sv 0}}");
        stbReturn.append("{\\sp{\\sn fFitTextToShape}{\\sv 1}}");
        stbReturn.append("{\\sp{\\sn fRecolorFillAsPicture}{\\sv 0}}");

        if (background != null) {
            stbReturn.append("{\\sp{\\sn fillColor}{\\sv ").append(toShapeColor(background)).append("}}");
            stbReturn.append("{\\sp{\\sn fFilled}{\\sv ").append(autoFill).append("}}");
        } else {
            stbReturn.append("{\\sp{\\sn fFilled}{\\sv ").append(autoFill).append("}}");
        }
        // specialStyle, the pen width and lineColor together decide whether a border line is
        // drawn.
        appendLineProperties(stbReturn, specialStyle, penWidth, lineColor);

        // posh takes hGap only for in-cell shapes.
        if (inCell) {
            stbReturn.append("{\\sp{\\sn posh}{\\sv ").append(hGap).append("}}");
            stbReturn.append("{\\sp{\\sn dxWrapDistLeft}{\\sv 0}}");
            stbReturn.append("{\\sp{\\sn dxWrapDistRight}{\\sv 0}}");
        }

        int b = 1;

        if (positionMode == b) {
            stbReturn.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 1}}");
        } else {
            stbReturn.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 0}}");
        }

        // In-cell shapes that must not wrap get WrapText 2.
        if (inCell && !needWrap) {
            stbReturn.append("{\\sp{\\sn WrapText}{\\sv 2}}");
        }

        if (inCell) {
            stbReturn.append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}");
        }

        // text
        stbReturn.append("{\\shptxt\\pard\\plain").append(PARAGRAPH_ALIGNMENTS[adjustment]);
        // this property denotes the offset of vertical gap.

        FontMetrics fm = getHal(ft);
        // The free height takes vGapCount times vGap in report units off the box height before
        // converting back to twips, the same calculation as in writeTextField.
        int height = Unit.convertUnitToPixel(
                Unit.convertPixelToUnit(bounds[3], 1440) - (vGapCount * vGap), 1440);
        int sb = -1;

        if (((horizontalAlignment > 2) && (horizontalAlignment <= 5)) || (horizontalAlignment == 10)) {
            sb = (height / 2) - fm.getAscent() - fm.getDescent();
        } else if (((horizontalAlignment > 5) && (horizontalAlignment <= 8)) || (horizontalAlignment == 11)) {
            sb = height - fm.getAscent() - fm.getDescent();
        }

        // No space-before is written when the line is taller than the room left. The fixed single
        // line spacing in SINGLE_SPACING is appended with it.
        if (sb > 0) {
            stbReturn.append("\\sb").append(sb).append(SINGLE_SPACING);
        }

        stbReturn.append("\\li0\\ri0\\widctlpar");
        stbReturn.append("\\aspalpha\\aspnum\\faauto\\adjustright\\langnp1033\\langfenp2052");
        stbReturn.append("\\dntblnsbdb\\fs").append(style[4]);

        if (style[3] == 1) {
            appendUnderline(stbReturn, style[6]);
        }

        // The underline colour is written whenever brushes[1] is set, even when there is no
        // underline.
        if (brushes[1] != null) {
            stbReturn.append("\\ulc").append(getColorIndex(brushes[1]));
        }

        if (foreground != null) {
            stbReturn.append("\\cf").append(getColorIndex(foreground));
        }

        // A face missing from fontNumbers falls back to font 0, so callers register faces through
        // getGreen first.
        if (fontFace != null) {
            Object fonIndex = fontNumbers.get(fontFace);

            int cb = (fonIndex == null) ? 0 : (int) ((Integer) fonIndex);

            stbReturn.append("\\f").append(cb);
        }

        // Bold, italic and strike follow; underline was handled above.
        stbReturn.append((style[0] == 1) ? (STYLE_WORDS[0]) : ("")).append((style[1] == 1) ? (STYLE_WORDS[1]) : ("")).append((style[2] == 1) ? (STYLE_WORDS[2]) : (""));

        String toPrint = prepareText(htmlText);

        stbReturn.append(' ').append(toPrint);

        stbReturn.append("\\par");

        // The four braces close \shptxt, \shpinst, \shp and the \lang group opened at the start.
        stbReturn.append("}}}}").append("\n");
    }

    private void dispose(
            boolean inCell,
            int[] bounds,
            String htmlText,
            int[] style,
            Color[] brushes,
            Font ft,
            int specialStyle,
            int thickness,
            int horizontalAlignment,
            int vGap,
            int vGapCount,
            int hGap,
            String fontFace,
            Color foreground,
            Color background,
            Color lineColor,
            boolean needWrap) {
        // Builds the text box in a buffer through appendTextShape and writes it to getDataStream
        // in one call.
        StringBuffer stbReturn = new StringBuffer(256);

        appendTextShape(
                inCell,
                bounds,
                htmlText,
                style,
                brushes,
                ft,
                specialStyle,
                thickness,
                horizontalAlignment,
                vGap,
                vGapCount,
                hGap,
                fontFace,
                foreground,
                background,
                lineColor,
                needWrap,
                stbReturn);
        getDataStream.write(stbReturn.toString());
        stbReturn = null;
    }

    /**
    * Writes a barcode to shape.
    *
    * @param b export barcode
     * @param y  It is  a inner offset.
    */
    private void exportBarcode(DSBarcode b, int y) throws IOException {
        Offset os = (Offset) offsets.peek();
        int x = toTwips(b.getX() + os.dx);
        int t = toTwips(getY(b, y) + os.dy);
        int w = b.getWidth();
        int h = b.getHeight();
        int l = x + toTwips(w);
        int bottom = t + toTwips(h);
        int tem;

        tem = getFloat(b);
        tem = (tem == 2) ? 3 : tem;
        Rectangle bounds = b.getBounds();
        // JReportBarcode, sized to the object's bounds, paints the barcode onto a white RGB image,
        // which is then placed like any other picture.
        JReportBarcode bar = new JReportBarcode();
        bar.setBounds(bounds);
        bar.setProperty(b);

        // convert the barcode to an image
        Image im = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_RGB);
        Graphics g = im.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, bounds.width, bounds.height);
        bar.paint(g);

        // Placement follows the switch described at exportMap.
        switch (getLayoutMode(b)) {
            case 1:
                writeFloatingImage(im, false, x, t, w, h, l, bottom, 0, null);
                break;
            case 2:
                writeFloatingImage(im, true, x, t, w, h, l, bottom, 0, null);
                break;
            case 3:
                writeInlineImage(im, w, h);
                break;

            default:
                // a barcode after the first child of a paragraph starts a new paragraph
                if (((JRVisiableResult)b.getParent()) instanceof DSParagraph) {
                    if (!b.equals(b.getParent().getChildren().get(0))) {
                        getDataStream.write("{\\par}");
                    }
                }

                writeInlineImage(im, w, h);
                getDataStream.write("{\\par}");
                break;
        }
    }

    /**
    * Writes image data to the buffer.
    *
    * @param child Image show
    * @param render export picture
    * @param strImg A image of string.
     * @param y  It is an offset.
    */
    private void appendRenderImage(DSField child, Render render, StringBuffer strImg, int y) throws IOException {
        Offset os = (Offset) offsets.peek();
        int x = toTwips(child.getX() + os.dx);
        int top = toTwips(getY(child, y) + os.dy);
        int ww = render.getWidth();
        int hh = render.getHeight();
        int r = x + ww;
        int bxx = top + hh;

        // The right and bottom edges are taken one unit in before conversion to twips, and \picw
        // and \pich below add fixed amounts to them.
        r = toTwips(r - 1);
        bxx = toTwips(bxx - 1);

        // With no image, nothing is appended and no shape id is used.
        Image p = imageEngine.getImage(true, false, render).getImage();

        if (p == null) {
            return;
        }

        // One shape id is used per picture.
        strImg.append("{{\\*\\shppict{\\pict{\\*\\picprop\\shplid").append(shapeId++).append("{\\sp{\\sn shapeType}{\\sv ").append(SHAPE_TYPES[6]).append("}}").append("{\\sp{\\sn pibFlags}{\\sv 2}}{\\sp{\\sn fLine}{\\sv 0}}").append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}}").append("{\\sp{\\sn dxWrapDistLeft}{\\sv 0}}").append("{\\sp{\\sn dxWrapDistRight}{\\sv 0}}").append("\\picscalex100\\picscaley100\\piccropl0\\piccropr0\\piccropt0\\piccropb0").append("\\picw").append(r + 216).append("\\pich").append(bxx + 48).append("\\pngblip ");

        // The image is encoded as PNG and written as hex digits by toHex.
        strImg.append(toHex(new ImageEncoder().renderImageToPNG(p)));
        strImg.append("}}}").append("\n");
    }

    /**
     * Appends a field's text to a table cell as one character group: inner as the left and right
     * indent, vBlank as space before, then size, colour, font, styles and optional shading.
     */
    private void appendFieldText(DSField child, int inner, int vBlank, StringBuffer out) {
        int[] style = new int[5 + 2];
        String txt = child.toString();
        String fName = CCUtil.getStringPropertyByName(child, "FontFace");
        Color fc = CCUtil.getColorPropertyByName(child, "Foreground");
        int fsize = CCUtil.getIntPropertyByName(child, "FontSize");

        style[4] = toHalfPoints(fsize);

        boolean bold = CCUtil.getBooleanPropertyByName(child, "Bold");
        boolean itc = CCUtil.getBooleanPropertyByName(child, "Italic");
        int s = 0;

        if (bold) {
            s = s | Font.BOLD;
        }

        if (itc) {
            s = s | Font.ITALIC;
        }

        // The size 10 here only serves to resolve the family and the style the font supports; the
        // written size comes from FontSize.
        Font font = FontSets.getFont(fName, s, 10);
        int curStyle = FontSets.getTrueFontStyleForUser(fName, s);

        String familyName = font.getFamily();

        bold = (curStyle & Font.BOLD) == Font.BOLD;
        itc = (curStyle & Font.ITALIC) == Font.ITALIC;

        familyName = getGreen(familyName);

        if (bold) {
            style[0] = 1;
        }

        if (itc) {
            style[1] = 1;
        }

        if (CCUtil.getBooleanPropertyByName(child, "StrikeOut")) {
            style[2] = 1;
        }

        if (CCUtil.getBooleanPropertyByName(child, "Underline")) {
            style[3] = 1;
        }

        out.append("{\\li").append(inner).append("\\ri").append(inner).append("\\sb").append(vBlank);

        out.append("\\fs").append(style[4]);

        if (fc != null) {
            // Called for its effect only; the index written is read from colorIndexes.
            getColorIndex(fc);
            out.append("\\cf").append(colorIndexes.get(fc));
        }

        if (familyName != null) {
            Object fIndex = fontNumbers.get(familyName);

            int cb = (fIndex == null) ? 0 : (int) ((Integer) fIndex);

            out.append("\\f").append(cb);
        }

        out.append((style[0] == 1) ? (STYLE_WORDS[0]) : ("")).append((style[1] == 1) ? (STYLE_WORDS[1]) : ("")).append((style[2] == 1) ? (STYLE_WORDS[2]) : ("")).append((style[3] == 1) ? (STYLE_WORDS[3]) : (""));
        // chshdng.
        Color back = CCUtil.getColorPropertyByName(child, "Background");

        // A background becomes character shading, with \chcbpat set to that colour's index.
        if (back != null) {
            getColorIndex(back);
            out.append("\\chshdng0").append("\\chcbpat").append(colorIndexes.get(back));
        }

        String toPrint = prepareText(txt);

        out.append(' ').append(toPrint);

        // Closes the character group, so its formatting ends with the text.
        out.append("}");
    }

    private void appendTextRun(
            String text,
            int[] style,
            int script,
            String fontFace,
            Color[] brushes,
            Color foreground,
            Color background,
            StringBuffer stbReturn) {

        // Each run is its own group, so its size, colour, font and styles end with it.
        stbReturn.append("{\\fs").append(style[4]);

        // script 2 raises the text and 3 lowers it; any other value writes neither.
        switch (script) {
            case 2:
                stbReturn.append("\\super");

                break;

            case 3:
                stbReturn.append("\\sub");

                break;
        }

        if (style[3] == 1) { // Underline
            appendUnderline(stbReturn, style[6]);
        }

        // The underline colour is written whenever brushes[1] is set.
        if (brushes[1] != null) {
            stbReturn.append("\\ulc").append(getColorIndex(brushes[1]));
        }

        if (foreground != null) {
            stbReturn.append("\\cf").append(getColorIndex(foreground));
        }

        if (fontFace != null) {
            Object fontIndex = fontNumbers.get(fontFace);

            int cb = (fontIndex == null) ? 0 : (int) ((Integer) fontIndex);

            stbReturn.append("\\f").append(cb);
        }

        stbReturn.append((style[0] == 1) ? (STYLE_WORDS[0]) : ("")).append((style[1] == 1) ? (STYLE_WORDS[1]) : ("")).append((style[2] == 1) ? (STYLE_WORDS[2]) : (""));

        // A background colour becomes character shading behind the run.
        if (background != null) { // background color

            stbReturn.append("\\chshdng0").append("\\chcbpat").append(getColorIndex(background));
        }

        String pre = prepareText(text);

        stbReturn.append(' ').append(pre);

        stbReturn.append("}").append("\n");
    }

    private void writeTextRun(String text, int[] style, int script, String fontFace, Color[] brushes, Color foreground, Color back) {
        StringBuffer out = new StringBuffer(256);

        appendTextRun(text, style, script, fontFace, brushes, foreground, back, out);
        getDataStream.write(out.toString());
        out = null;
    }

    /**
    * Writes a subreport.
    * @param subreport A subreport of DSSubREport.
     * @param ry  It is inner offset.
    */
    private void exportSubReport(DSSubReport subreport, int ry) throws IOException {
        Vector shapes = new Vector();
        Vector upperShapes = new Vector();

        Vector vec = subreport.getChildren();

        // Children measure y from the subreport's start position.
        int dy = subreport.getStartYPos();

        // Mode 1 draws the subreport's fill and border before its children and keeps absoluteDepth
        // raised while they are written. The other modes bracket the children with startRow and endRow
        // and keep tableDepth raised.
        switch (getLayoutMode(subreport)) {
            case 1:
                absoluteDepth++;
                exportFillAndBorder(subreport, ry);
                offsets.push(new Offset((Offset) offsets.peek(), subreport.getX(), getY(subreport, ry)));

                // Tables are exported before any other child, whatever their order in getChildren.
                List tableList = new ArrayList();
                List fieldList = new ArrayList();

                for (int i = 0; i < vec.size(); i++) {
                    JRObjectResult cell = (JRObjectResult) vec.get(i);
                    JRObjectResult realCell = getRealObject(cell);

                    if (!isExport(realCell)) {
                        continue;
                    }

                    int tem = realCell.getObjectType();

                    if (realCell instanceof DSTable) {
                        tableList.add(realCell);
                        continue;
                    }

                    // Type 16 objects are held back and written after the offset is popped;
                    // exportShape takes its position from the shape region, not from offsets.
                    if (tem == 16) { // as shape.
                        if (tem == 22) {
                            upperShapes.add(realCell);
                        } else {
                            shapes.add(realCell);
                        }

                        continue;
                    }

                    fieldList.add(realCell);

                }

                for (int i = 0; i < tableList.size(); i++) {
                    JRObjectResult realCell = (JRObjectResult) tableList.get(i);
                    int tem = realCell.getObjectType();

                    exportObject(realCell, tem, dy);
                }

                for (int i = 0; i < fieldList.size(); i++) {
                    JRObjectResult realCell = (JRObjectResult) fieldList.get(i);
                    int tem = realCell.getObjectType();

                    exportObject(realCell, tem, dy);
                }

                absoluteDepth--;

                break;

            default:
                tableDepth++;

                startRow(subreport);

                offsets.push(new Offset((Offset) offsets.peek(), subreport.getX(), getY(subreport, ry)));

                tableList = new ArrayList();
                fieldList = new ArrayList();

                for (int i = 0; i < vec.size(); i++) {
                    JRObjectResult cell = (JRObjectResult) vec.get(i);
                    JRObjectResult realCell = getRealObject(cell);

                    if (!isExport(realCell)) {
                        continue;
                    }

                    int tem = realCell.getObjectType();

                    if (realCell instanceof DSTable) {
                        tableList.add(realCell);
                        continue;
                    }

                    if (tem == 16) {
                        // as shape.
                        if (tem == 22) {
                            upperShapes.add(realCell);
                        } else {
                            shapes.add(realCell);
                        }

                        continue;
                    }

                    fieldList.add(realCell);

                }

                for (int i = 0; i < tableList.size(); i++) {
                    JRObjectResult realCell = (JRObjectResult) tableList.get(i);
                    int tem = realCell.getObjectType();

                    exportObject(realCell, tem, dy);
                }

                for (int i = 0; i < fieldList.size(); i++) {
                    JRObjectResult realCell = (JRObjectResult) fieldList.get(i);
                    int tem = realCell.getObjectType();

                    exportObject(realCell, tem, dy);
                }

                endRow(subreport);

                tableDepth--;
        }

        offsets.pop();

        // Held-back shapes are written in child order after the subreport's content.
        for (int i = 0; i < shapes.size(); i++) {
            exportShape((DSShape) shapes.get(i));
        }

        for (int i = 0; i < upperShapes.size(); i++) {
            exportShape((DSShape) upperShapes.get(i));
        }
    }

    /**
    * Return the true if the border properties have round.
    * @param result JRVisiableResult
    * @return boolean return the true if the border properties have round.
    */
    protected boolean BorderIsRound(JRVisiableResult result) {
        boolean flag = false;
        BorderProperties border = DrawBorderAdapter.ConvertBorderProperties(result, 72);

        if (border.getBorderJoint() == BorderProperties.BORDERJOINT_ROUND) {
            flag = true;
        }

        return flag;
    }

    /**
    *Return border figure style.
    * @param result JRVisiableResult
    * @return int return border figure style.
    */
    protected int getBorderFigureStyle(JRVisiableResult result) {
        BorderProperties borderProperty = DrawBorderAdapter.ConvertBorderProperties(result, 72);

        return borderProperty.getBorderJoint();
    }

    /**
    * Writes the fill and the border of a container.
    * @param container the exporting container.
     * @param top It is inner offset.
    */
    private void exportFillAndBorder(DSContainer container, int top) throws IOException {
        Offset os = (Offset) offsets.peek();
        int x = toTwips(container.getX() + os.dx);
        int y = toTwips(getY(container, top) + os.dy);
        int w = toTwips(container.getWidth());
        int h = toTwips(container.getHeight());
        FillInfo fi;

        // Type 262178, the type exportObject sends to exportParagraph, gets no fill shape here,
        // only its border.
        if (container.getObjectType() == 262178) {
            fi = null;
        } else {
            fi = getFillProperty(container);
        }

        if (fi != null) {
            // A fill shape is written only when getFillProperty found a fill.
            writeBoxShape(x, y, w, h, fi, false);
        }

        writeContainerBorder(x, y, w, h, container);
    }

    /**
    * Get a filling information.
    * @param result JRObjectResult
    * @return FillInfo  return a filling information.
    * @exception IOException The exception description.
    */
    protected FillInfo getFillProperty(JRObjectResult result) throws IOException {
        // The fill type decides the FillInfo: a colour (null when there is no colour), an image
        // with its size, or otherwise a gradient from the start colour to the end colour.
        FillPatternProperties fpp = FillPatternAdapter.ConvertProperties(result);
        FillInfo fi = new FillInfo();
        int type = fpp.getFillPatternType();

        if ((type == FillPatternProperties.FILL_COLOR) && (fpp.getBackgroundColor() == null)) {
            return null;
        }

        if (type == FillPatternProperties.FILL_COLOR) {
            fi.setFillColor(fpp.getBackgroundColor());
        } else if (type == FillPatternProperties.FILL_IMAGE) {
            fi.setImage(new ImageInfo(fpp.getImage(), fpp.getImageWidth(), fpp.getImageHeight()));
        } else {
            Color fill = fpp.getGradientStartColor();
            Color line = fpp.getGradientEndColor();
            // The transparency is handed to GradientInfo as its third argument, and createShape
            // and writeBoxShape read it back as the transparency.
            int style = fpp.getTransparency();

            fi.setGradient(new GradientInfo(fill, line, style));
        }

        return fi;
    }

    /**
    * Gets the ground image.
    * @param result JRVisiableResult
    * @return ImageInfo return the ground image.
    * @exception IOException The exception description.
    */
    protected ImageInfo getGroundImage(JRVisiableResult result) throws IOException {
        Rectangle bounds = result.getBounds();
        Image img = new BufferedImage((int) bounds.getWidth(), (int) bounds.getHeight(), BufferedImage.TYPE_INT_RGB);

        Graphics g = img.getGraphics();
        FillPatternAdapter fpa = new FillPatternAdapter(result);

        fpa.fillPattern(g, bounds);
        g.dispose();

        int w = Unit.convertPixelToUnit(img.getWidth(null));
        int h = Unit.convertPixelToUnit(img.getHeight(null));

        int width = toTwips(w);
        int height = toTwips(h);

        return new ImageInfo(img, width, height);
    }

    /**
     * Draws each border side as its own line. A side is drawn only when both its line flag and its
     * width are nonzero. Each line is moved inward by half of toTwips(width) so the stroke stays
     * inside the box; integer division truncates, so a converted width of 15 gives an inset of 7.
     */
    private void writeContainerBorder(int x1, int y1, int width, int height,
                       JRVisiableResult child) {
        int[] lineProperties = getLineFlags(child);

        boolean bNewBorders = false;
        if (child.getPropertyByName(NEWBORDERWIDTH[0]) != null) {
            bNewBorders = true;
        }

        int[] borderWidths = getBorderWidths(child, bNewBorders);
        Color[] borderColors = getBorderColors(child, bNewBorders);

        StringBuffer rtf = new StringBuffer(256);
        int halfWidth;

        if (lineProperties[0] != 0 && borderWidths[0] != 0) {
            halfWidth = toTwips(borderWidths[0]) / 2;
            rtf.append(createLine(x1, y1 + halfWidth, x1 + width, y1 + halfWidth, borderColors[0], borderWidths[0], lineProperties[0]));
        }

        if (lineProperties[1] != 0 && borderWidths[1] != 0) {
            halfWidth = toTwips(borderWidths[1]) / 2;
            rtf.append(createLine(x1 + halfWidth, y1, x1 + halfWidth, y1 + height, borderColors[1], borderWidths[1], lineProperties[1]));
        }

        if (lineProperties[2] != 0 && borderWidths[2] != 0) {
            halfWidth = toTwips(borderWidths[2]) / 2;
            rtf.append(createLine(x1, y1 + height - halfWidth, x1 + width, y1 + height - halfWidth, borderColors[2], borderWidths[2], lineProperties[2]));
        }

        if (lineProperties[3] != 0 && borderWidths[3] != 0) {
            halfWidth = toTwips(borderWidths[3]) / 2;
            rtf.append(createLine(x1 + width - halfWidth, y1, x1 + width - halfWidth, y1 + height, borderColors[3], borderWidths[3], lineProperties[3]));
        }

        rtf.append("\n");
        getDataStream.write(rtf.toString());
    }

    private int[] getLineFlags(JRVisiableResult child) {
        // Reads the four side styles in LINE_PROPERTIES order; 0 means no line on that side.
        int[] props = new int[4];

        for (int i = 0; i < 4; i++)
            props[i] = getIntProperty(child, LINE_PROPERTIES[i]);

        return props;
    }

    private int[] getBorderWidths(JRVisiableResult child, boolean bNewBorders) {
        int[] borderWidths = new int[4];

        // Per-side widths when the object uses them; otherwise BorderWidth is copied to all four
        // sides.
        if (bNewBorders) {
            for (int i = 0; i < 4; i++)
                borderWidths[i] = getNewIntProperty(child, NEWBORDERWIDTH[i]);
        } else {
            int defaultWidth = getIntProperty(child, "BorderWidth");
            for (int i = 0; i < 4; i++)
                borderWidths[i] = defaultWidth;
        }

        return borderWidths;
    }

    private Color[] getBorderColors(JRVisiableResult child, boolean bNewBorders) {
        Color[] borderColors = new Color[4];

        // Per-side colours when the object uses them; otherwise BorderColor is copied to all four
        // sides.
        if (bNewBorders) {
            for (int i = 0; i < 4; i++)
                borderColors[i] = getNewColorProperty(child, NEWBORDERCOLOR[i]);
        } else {
            Color color = getColorProperty(child, "BorderColor");
            for (int i = 0; i < 4; i++)
                borderColors[i] = color;
        }

        return borderColors;
    }

    private void exportUdo(JRVisiableResult result, int adjustedY) throws IOException {
        Offset offset = (Offset) offsets.peek();
        int x = toTwips(result.getX() + offset.dx);
        int y = toTwips(getY(result, adjustedY) + offset.dy);
        int w = toTwips(result.getWidth());
        int h = toTwips(result.getHeight());
        int x2 = x + w;
        int y2 = y + h;

        int imageMode = getFloat(result);

        if (imageMode == 2)
            imageMode = 3;

        BufferedImage img = null;
        try {
            // The render class is named by UDORenderName and loaded through DynamicClassManager.
            // It must implement JRObjectRender and extend Component, since both casts are made and
            // a ClassCastException is not caught here.
            JRObjectRender udoRender = (JRObjectRender) DynamicClassManager.getInstance()
                    .getClass((String) result.getPropertyByName("UDORenderName").getObject()).newInstance();
            if (udoRender != null) {
                udoRender.setProperty(result);

                Rectangle bounds = result.getBounds();
                ((Component) udoRender).setBounds(bounds);
                // The render paints onto an ARGB image the size of the object's bounds, clipped to
                // them; the graphics are disposed even if painting throws.
                img = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB);

                Graphics g = img.getGraphics();
                try {
                    g.setClip(0, 0, bounds.width, bounds.height);
                    ((Component) udoRender).paint(g);
                } finally {
                    g.dispose();
                }

                switch (getLayoutMode(result)) {
                    case 1:
                        writeFloatingImage(img, false, x, y, w, h, x2, y2, 0, null);
                        break;
                    case 2:
                        writeFloatingImage(img, true, x, y, w, h, x2, y2, 0, null);
                        break;
                    case 3:
                        writeInlineImage(img, w, h);
                        break;
                    default: {
                        if (result.getParent() instanceof DSParagraph && !result.equals(result.getParent().getChildren().get(0)))
                            getDataStream.write("{\\par}");
                        writeInlineImage(img, w, h);
                        getDataStream.write("{\\par}");
                    }
                }
            }

        } catch (ClassNotFoundException e) {
            // A render class that cannot be found, created or accessed is logged, and the object
            // is skipped.
            if (JRLog.isError(2))
                JRLog.error(2, 2403003, e);
        } catch (InstantiationException e) {
            if (JRLog.isError(2))
                JRLog.error(2, 2403004, e);
        } catch (IllegalAccessException e) {
            if (JRLog.isError(2))
                JRLog.error(2, 2403005, e);
        }
    }

    private void exportDbPicture(DSPicture picture, int adjustedY) throws IOException {
        java.awt.Image img = null;
        Offset offset = (Offset) offsets.peek();

        int x = toTwips(picture.getX() + offset.dx);
        int y = toTwips(getY((JRVisiableResult) picture, adjustedY) + offset.dy);
        int origWidth = picture.getWidth();
        int origHeight = picture.getHeight();
        int w = origWidth;
        int h = origHeight;
        int x2 = x + toTwips(w);
        int y2 = y + toTwips(h);

        int imageMode = getFloat(picture);

        if (imageMode == 2)
            imageMode = 3;

        // The picture bytes come from the record cell named by ColumnName; a null cell writes
        // nothing.
        DbBinary dbBinary = (DbBinary) picture.getRecord().getCell(CCUtil.getStringPropertyByName(picture, "ColumnName"));
        if (!dbBinary.isNull()) {
            byte[] data = dbBinary.get();
            // MediaType 2 means the format is detected from the bytes. Types 0 and 4 are decoded
            // by the toolkit, 1 as a bitmap, and any other type gives no image, so nothing is
            // written.
            int type = ((Integer) picture.getPropertyByName("MediaType").getObject()).intValue();

            if (data != null && data.length > 0) {
                // media type 2 means the format has to be detected from the data
                if (type == 2) {
                    type = PictureFileFormatDetector.getPictureFileType(data);
                }

                if (type == 4 || type == 0)
                    img = TOOLKIT.createImage(data);
                else if (type == 1) {
                    BitmapReader in = BitmapReader.loadFromBMP(new DataInputStream(new ByteArrayInputStream(data)));
                    img = TOOLKIT.createImage(in.getMemImgSrc());
                }
            }

            if (img != null) {
                switch (getLayoutMode(picture)) {
                    case 1:
                        writeFloatingImage(img, false, x, y, w, h, x2, y2, 0, null);
                        break;
                    case 2:
                        writeFloatingImage(img, true, x, y, w, h, x2, y2, 0, null);
                        break;
                    case 3:
                        writeInlineImage(img, w, h);
                        break;
                    default: {
                        if (picture.getParent() instanceof DSParagraph && !picture.equals(picture.getParent().getChildren().get(0)))
                            getDataStream.write("{\\par}");
                        writeInlineImage(img, w, h);
                        getDataStream.write("{\\par}");
                    }
                }
            }
        }
    }

    private void appendPicture(DSPicture picture, int adjustedY, StringBuffer output) throws IOException {
        // Used for pictures in table cells: always inline, with no clipping and no placement
        // choice.
        Image image = imageEngine.getImage(true, false, picture).getImage();

        if (image == null)
            return;

        int w = picture.getWidth();
        int h = picture.getHeight();

        appendInlineImage(image, w, h, output);
    }

    private void exportPicture(DSPicture picture, int adjustedY) throws IOException {
        Image image = imageEngine.getImage(true, false, picture).getImage();

        if (image == null)
            return;

        Offset offset = (Offset) offsets.peek();
        int y1 = getY((JRVisiableResult) picture, adjustedY) + offset.dy;
        int x = toTwips(picture.getX() + offset.dx);
        int y = toTwips(y1);
        int w, h;

        w = picture.getWidth();
        h = picture.getHeight();

        // Same clipping as appendParagraphPicture: skipped when it starts below clipBottom, cut
        // where it crosses it.
        if (clipBottom > 0 && clipBottom < y1 + h) {
            if (clipBottom < y1)
                return;
            h = clipBottom - y1;
        }

        int x2 = x + toTwips(w);
        int y2 = y + toTwips(h);

        // Each case builds the picture in its own buffer before writing it to the stream.
        switch (getLayoutMode(picture)) {
            case 1: {
                StringBuffer pictureBuffer = new StringBuffer();
                appendFloatingImage(image, false, x, y, w, h, x2, y2, 0, null, pictureBuffer);
                getDataStream.write(pictureBuffer.toString());
                pictureBuffer = null;
                break;
            }
            case 2: {
                StringBuffer pictureBuffer = new StringBuffer();
                appendFloatingImage(image, true, x, y, w, h, x2, y2, 0, null, pictureBuffer);
                getDataStream.write(pictureBuffer.toString());
                pictureBuffer = null;
                break;
            }
            case 3: {
                StringBuffer pictureBuffer = new StringBuffer();
                appendInlineImage(image, w, h, pictureBuffer);
                getDataStream.write(pictureBuffer.toString());
                pictureBuffer = null;
                break;
            }
            default: {
                if (picture.getParent() instanceof DSParagraph && !picture.equals(picture.getParent().getChildren().get(0)))
                    getDataStream.write("{\\par}");
                StringBuffer pictureBuffer = new StringBuffer();
                appendInlineImage(image, w, h, pictureBuffer);
                getDataStream.write(pictureBuffer.toString());
                pictureBuffer = null;
                getDataStream.write("{\\par}");
            }
        }
    }

    private void appendInlineImage(Image image, int origWidth, int origHeight, StringBuffer output) throws IOException {
        int w = toTwips(origWidth);
        int h = toTwips(origHeight);

        // One shape id per picture. The group holds the picture properties, the scale and crop
        // values, the size and the PNG data.
        output.append("{").
                append("{\\*\\shppict{\\pict{\\*\\picprop\\shplid").
                append(shapeId++).
                append("{\\sp{\\sn shapeType}{\\sv ").
                append(SHAPE_TYPES[6]).
                append("}}").
                append("{\\sp{\\sn pibFlags}{\\sv 2}}{\\sp{\\sn fLine}{\\sv 0}}").
                append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}").
                append("}").
                append("{\\sp{\\sn dxWrapDistLeft}{\\sv 0}}").
                append("{\\sp{\\sn dxWrapDistRight}{\\sv 0}}").
                append("\\picscalex" + 100).append("\\picscaley" + 100).
                append("\\piccropl" + 0).append("\\piccropr" + 0).
                append("\\piccropt" + 0).append("\\piccropb" + 0);

        // \picw and \pich come from the image's pixel size plus fixed amounts.
        output.append("\\picw");
        output.append(image.getWidth(null) + 216);
        output.append("\\pich");
        output.append(image.getHeight(null) + 48);

        output.append("\\pngblip ");
        // PNG bytes, written as hex digits through toHex.
        String bytes = toHex(new ImageEncoder().renderImageToPNG(image));
        output.append(bytes);
        bytes = null;
        // The three braces close \pict, \shppict and the enclosing group.
        output.append("}}}");
        output.append("\n");
    }

    private void writeInlineImage(java.awt.Image image, int origWidth, int origHeight) throws IOException {
        // A null image writes nothing.
        if (image == null)
            return;

        StringBuffer pictureBuffer = new StringBuffer();
        appendInlineImage(image, origWidth, origHeight, pictureBuffer);
        getDataStream.write(pictureBuffer.toString());
        pictureBuffer = null;
    }

    /**
     * Wraps the picture in a floating shape. In relative mode, left and top are forced to 0 and
     * the shape is anchored to the paragraph and kept in its table cell. Otherwise, when
     * positionMode is 1, the shape is placed relative to the page and shifted down by topMargin.
     * For any other value it is placed relative to the margin and shifted up by headerHeight.
     */
    private void appendFloatingImage(java.awt.Image image,
                                    boolean relative,
                                    int x,
                                    int y,
                                    int origWidth,
                                    int origHeight,
                                    int x2,
                                    int y2,
                                    int align,
                                    Color borderColor,
                                    StringBuffer output) throws IOException {

        output.append("{\\lang1024\\langfe1024").
                append("{").
                append("\\shp{\\*\\shpinst");
        if (relative) {
            x = 0;
            y = 0;
            output.append("\\shpleft").
                    append(x);
            output.append("\\shptop").
                    append(y);
            output.append("\\shpright").
                    append(x2);
            output.append("\\shpbottom").
                    append(y2);
            output.append("\\shpbxcolumn\\shpbxignore\\shpbypara\\shpbyignore");
            output.append("\\shpwr2\\shpwrk0");
        } else {
            if (positionMode == 1) {
                output.append("\\shpleft").
                        append(x);
                output.append("\\shptop").
                        append(y + topMargin);
                output.append("\\shpright").
                        append(x2);
                output.append("\\shpbottom").
                        append(y2 + topMargin);
                output.append("\\shpbxmargin\\shpbypage");
            } else {
                output.append("\\shpleft").
                        append(x);
                output.append("\\shptop").
                        append(y - headerHeight);
                output.append("\\shpright").
                        append(x2);
                output.append("\\shpbottom").
                        append(y2 - headerHeight);
                output.append("\\shpbxmargin\\shpbymargin");
            }
            output.append("\\shpwr3\\shpwrk2");
        }

        // shapeId is taken here and again for the inner picture, so each call uses two ids.
        output.append("\\shpfblwtxt0").
                append("\\shpz").
                append(shapeZOrder++).
                append("\\shplid").
                append(shapeId++);

        output.append("{\\sp{\\sn shapeType}{\\sv ").
                append(SHAPE_TYPES[5]).
                append("}}");
        output.append("{\\sp{\\sn dxTextLeft}{\\sv 0}}");
        output.append("{\\sp{\\sn dyTextTop}{\\sv 0}}");
        output.append("{\\sp{\\sn dxTextRight}{\\sv 0}}");
        output.append("{\\sp{\\sn dyTextBottom}{\\sv 0}}");
        output.append("{\\sp{\\sn fFlipH}{\\sv 0}}");
        output.append("{\\sp{\\sn fFlipV}{\\sv 0}}");
        output.append("{\\sp{\\sn fFitTextToShape}{\\sv 1}}");

        output.append("{\\sp{\\sn fRecolorFillAsPicture}{\\sv 0}}");
        // The borderColor argument is used as the fill colour; without it the shape is unfilled.
        if (borderColor == null) {
            output.append("{\\sp{\\sn fFilled}{\\sv ").
                    append(0).
                    append("}}");
        } else {
            output.append("{\\sp{\\sn fillColor}{\\sv " + toShapeColor(borderColor) + "}}");
            output.append("{\\sp{\\sn fFilled}{\\sv ").
                    append(1).
                    append("}}");
        }

        // Floating pictures are written with no border line.
        appendLineProperties(output, 0, 0, null);

        if (relative) {
            output.append("{\\sp{\\sn dxWrapDistLeft}{\\sv 0}}");
            output.append("{\\sp{\\sn dxWrapDistRight}{\\sv 0}}");
        }

        if (positionMode == 1)
            output.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 1}}");
        else
            output.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 0}}");

        if (relative)
            output.append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}");

        output.append("{\\shptxt\\pard\\plain");
        // 0 is left, 1 right and 2 centre; other values write no alignment word.
        switch (align) {
            case 0:
                output.append("\\ql");
                break;
            case 1:
                output.append("\\qr");
                break;
            case 2:
                output.append("\\qc");
                break;
        }

        output.append("{{\\*\\shppict{\\pict{\\*\\picprop\\shplid").
                append(shapeId++).
                append("{\\sp{\\sn shapeType}{\\sv ").
                append(SHAPE_TYPES[6]).
                append("}}").
                append("{\\sp{\\sn pibFlags}{\\sv 2}}{\\sp{\\sn fLine}{\\sv 0}}").
                append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}").
                append("}").
                append("{\\sp{\\sn dxWrapDistLeft}{\\sv 0}}").
                append("{\\sp{\\sn dxWrapDistRight}{\\sv 0}}").
                append("\\picscalex" + 100).append("\\picscaley" + 100).
                append("\\piccropl" + 0).append("\\piccropr" + 0).
                append("\\piccropt" + 0).append("\\piccropb" + 0);

        output.append("\\picw");
        output.append(image.getWidth(null) + 216);
        output.append("\\pich");
        output.append(image.getHeight(null) + 48);

        output.append("\\pngblip ");
        String bytes = toHex(new ImageEncoder().renderImageToPNG(image));
        output.append(bytes);
        bytes = null;
        // \par ends the text box's paragraph, as the file's other text boxes do.
        output.append("}}}\\par");
        // These braces close \shptxt, \shpinst, \shp and the \lang group.
        output.append("}").
                append("}").
                append("}}");

        output.append("\n");
    }

    private void writeFloatingImage(java.awt.Image image,
                                          boolean relative,
                                          int x,
                                          int y,
                                          int origWidth,
                                          int origHeight,
                                          int x2,
                                          int y2,
                                          int align,
                                          Color borderColor) throws IOException {
        // A null image writes nothing.
        if (image == null)
            return;

        StringBuffer pictureBuffer = new StringBuffer();
        appendFloatingImage(image, relative, x, y, origWidth, origHeight, x2, y2, align, borderColor, pictureBuffer);
        getDataStream.write(pictureBuffer.toString());
        pictureBuffer = null;
    }

    private void exportChart(DSChartPlatform chartDs, int adjustedY) throws IOException {
        java.awt.Image img;
        Offset offset = (Offset) offsets.peek();
        int x = toTwips(chartDs.getX() + offset.dx);
        int y = toTwips(getY((JRVisiableResult) chartDs, adjustedY) + offset.dy);
        int imageWidth = chartDs.getWidth();
        int imageHeight = chartDs.getHeight();
        int x2 = x + toTwips(imageWidth);
        int y2 = y + toTwips(imageHeight);
        int imageMode = getFloat(chartDs);

        if (imageMode == 2)
            imageMode = 3;

        // The chart paints itself onto a white RGB image of its bounds, which is then placed like
        // any other picture.
        Rectangle bounds = chartDs.getBounds();
        img = new BufferedImage(bounds.width, bounds.height,
                BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, bounds.width, bounds.height);

        chartDs.paint(g);

        switch (getLayoutMode(chartDs)) {
            case 1:
                writeFloatingImage(img, false, x, y, imageWidth, imageHeight, x2, y2, 0, null);
                break;
            case 2:
                writeFloatingImage(img, true, x, y, imageWidth, imageHeight, x2, y2, 0, null);
                break;
            case 3:
                writeInlineImage(img, imageWidth, imageHeight);
                break;
            default: {
                if (chartDs.getParent() instanceof DSParagraph && !chartDs.equals(chartDs.getParent().getChildren().get(0)))
                    getDataStream.write("{\\par}");
                writeInlineImage(img, imageWidth, imageHeight);
                getDataStream.write("{\\par}");
            }
        }
    }

    /**
     * Writes a crosstab as an RTF table. appendShapeStart is called before the rows and appendShapeEnd after
     * them, both into the same buffer, so the rows must stay between the two calls.
     */
    private void exportCrossTab(DSCrossTab crossTab, int adjustedY) throws IOException {
        Offset offset = (Offset) offsets.peek();
        int x = toTwips(crossTab.getX() + offset.dx);
        int y = toTwips(getY((JRVisiableResult) crossTab, adjustedY) + offset.dy);
        int w = toTwips(crossTab.getWidth());
        int h = toTwips(crossTab.getHeight());
        Color backgroundColor = CCUtil.getColorPropertyByName((JRVisiableResult) crossTab, "Background");
        int imageMode = getLayoutMode(crossTab);
        boolean hasborder = CCUtil.getBooleanPropertyByName((JRVisiableResult) crossTab, "Hasborder");
        Color borderColor = CCUtil.getColorPropertyByName((JRVisiableResult) crossTab, "BorderColor");
        int hgap = toTwips(crossTab.getHGap());
        int vgap = toTwips(crossTab.getVGap());
        StringBuffer pictureBuffer = null;
        pictureBuffer = new StringBuffer();

        // CTLayoutManager lays the crosstab out into rows of cells, both keyed by Integer index
        // from 0.
        CTLayoutManager layoutManager = new CTLayoutManager(crossTab);
        layoutManager.manageLayout();
        Hashtable rows = layoutManager.getRows();

        // When inTabularCell is set, the table size is capped at tabularCellWidth wide and
        // tabularCellHeight high.
        if (inTabularCell) {
            if (w > tabularCellWidth)
                w = tabularCellWidth;
            if (h > tabularCellHeight)
                h = tabularCellHeight;
        }

        // The shape kind is the layout mode, and appendShapeEnd gets the same value.
        appendShapeStart(x, y, w, h, imageMode, 0, 0, null, null, pictureBuffer);

        Hashtable cells = null;
        for (int i = 0; i < rows.size(); i++) {
            // Rows and cells are looked up by index from 0 to size - 1, so their keys must run
            // without gaps.
            cells = ((CrossTableRow) rows.get(toInteger(i))).getCells();

            int columnIndex = 0;
            for (int j = 0; j < cells.size(); j++) {
                CTCell cell = (CTCell) cells.get(toInteger(j));
                // the row definition is written before the first cell of each row
                if (j == 0) {
                    if (pictureBuffer != null) {
                        pictureBuffer.append("\\trowd\\trgaph5");
                        // Each row's exact height is taken from its first cell.
                        pictureBuffer.append("\\trrh-").append(Unit.convertUnitToPixel(cell._height, 1440));
                        pictureBuffer.append("\\trleft0\\irow").append(i).append("\\irowband").append(i).append("\\ts15");

                        pictureBuffer.append("\\trftsWidth1\\trftsWidthB3\\trautofit1\\tbllkhdrrows\\tbllklastrow\\tbllkhdrcols\\tbllklastcol").append("\n");
                    }
                }

                // appendCrossTabCell returns the next column index, which is threaded through the cells of
                // the row and starts again at 0 for each row.
                columnIndex = appendCrossTabCell(cell, backgroundColor, borderColor, columnIndex, hgap, vgap, hasborder, pictureBuffer);
            }

            // {\row} ends the row after its last cell.
            pictureBuffer.append("{\\row}\n");
        }

        appendShapeEnd(w, h, imageMode, pictureBuffer);

        getDataStream.write(pictureBuffer.toString());
        pictureBuffer = null;
    }

    // small indices reuse the cached Integer keys
    private Object toInteger(int index) {
        // Indices 0 to 20 are taken from cachedIntegers, so that array must hold at least 21
        // entries before first use. Larger indices get a new Integer; Integer compares by value,
        // so lookups match either way.
        return (index < 21) ? cachedIntegers[index] : new Integer(index);
    }
	
	/**
	 * Draws cell.
	 * @param cell the table cell
	 * @param defaultColor the background color used when the grid has no fill color
	 * @param borderColor the border color
	 * @param offsetX the x offset
	 * @param fieldOffsetX the x offset passed to the field
	 * @param fieldOffsetY the y offset passed to the field
	 * @param drawBorder the border flag
	 * @param buffer the string buffer to put text to
	 * @return the new x offset
	 * @throws IOException if an I/O error occures
	 */
	private int appendCrossTabCell(CTCell cell, Color defaultColor, Color borderColor, 
			int offsetX, int fieldOffsetX, int fieldOffsetY, boolean drawBorder, StringBuffer buffer)
			throws IOException {
		
		int rowSpan = cell._rowSpan;
		int colSpan = cell._colSpan;
		int cellWidth = cell._width;
		
		CTGridInfo gridInfo = cell.getGridInfo();
		DSField field = cell._object;
		int cellWidthPixel = Unit.convertUnitToPixel(cellWidth, 1440);

		// Merge markers are written only for grids with at most one child. \clvmgf starts a
		// vertical merge and \clvmrg continues it; \clmgf and \clmrg do the same across columns.
		if (gridInfo.getChildren().size() <= 1) {
			if (cell._isMergeHead && cell._rowSpan > 0) {
				buffer.append("\\clvmgf");
			} else if (rowSpan > 0) {
				buffer.append("\\clvmrg");
			}

			if (cell._isMergeRowHead && cell._colSpan > 0) {
				buffer.append("\\clmgf");
			} else if (colSpan > 0) {
				buffer.append("\\clmrg");
			}
		}
		
		int alignment;
		if (field != null) {
			alignment = CCUtil.getIntPropertyByName(field, "Alignment");
		} else {
			// With no field the cell is centered, since 1 % 3 picks "\qc" from PARAGRAPH_ALIGNMENTS.
			alignment = 1;
		}
		
		buffer.append("\\clvertalc");

		buffer.append("\\clbrdrt");
		buffer.append("\\brdr");
		// Each side is a single 1-twip line in borderColor when drawBorder is set; otherwise it is
		// \brdrtbl, no border.
		if (drawBorder) {
			buffer.append("s");
			buffer.append("\\brdrw").append(1);
			buffer.append("\\brdrcf").append(getColorIndex(borderColor));
		} else {
			buffer.append("tbl");
		}

		buffer.append("\\clbrdrl");
		buffer.append("\\brdr");
		if (drawBorder) {
			buffer.append("s");
			buffer.append("\\brdrw").append(1);
			buffer.append("\\brdrcf").append(getColorIndex(borderColor));
		} else {
			buffer.append("tbl");
		}

		buffer.append("\\clbrdrb");
		buffer.append("\\brdr");
		if (drawBorder) {
			buffer.append("s");
			buffer.append("\\brdrw").append(1);
			buffer.append("\\brdrcf").append(getColorIndex(borderColor));
		} else {
			buffer.append("tbl");
		}

		buffer.append("\\clbrdrr");
		buffer.append("\\brdr");
		if (drawBorder) {
			buffer.append("s");
			buffer.append("\\brdrw").append(1);
			buffer.append("\\brdrcf").append(getColorIndex(borderColor));
		} else {
			buffer.append("tbl");
		}

		// An Alignment below 10 uses % 3, and 10 and above use 3: Alignment 5 gives \qr and 10
		// gives \qj.
		int alignIndex = alignment < 10 ? alignment % 3 : 3;
		buffer.append("\\cltxlrtb\\clftsWidth3\\clwWidth")
			.append(cellWidthPixel).append("\\clshdrawnil")
			.append(PARAGRAPH_ALIGNMENTS[alignIndex]);

		// The grid's own fill wins, and the crosstab background is the fallback; with neither, no
		// shading is written.
		Color fillColor = gridInfo.fillColor;
		if (fillColor != null) {
			buffer.append("\\clcbpat").append(getColorIndex(fillColor));
		} else if (defaultColor != null) {
			buffer.append("\\clcbpat").append(getColorIndex(defaultColor));
		}

		// \cellx is the right edge, 5 twips inside the running offset plus this width. The
		// returned offset feeds the next cell, so widths of 1000 and 1500 give edges at 995 and
		// 2495.
		buffer.append("\\intbl\\cellx").append(offsetX + cellWidthPixel - 5)
			.append(" ");
		buffer.append("{");
		if (field != null) {
			// hgap and vgap become the text's side indents and its space before.
			appendField(field, fieldOffsetX, fieldOffsetY, buffer, 0);
		}

		buffer.append("}\\cell").append("\n");
		return offsetX + cellWidthPixel;
	}

	/**
	 * Draws table.
	 * @param table the table
	 * @param startY the start y position
	 * @throws IOException if an I/O error occures
	 */
	private void exportTableObject(DSTableObject table, int startY) throws IOException {
		
		// An offset must already be on offsets, or peek throws EmptyStackException.
		Offset lastOffset = (Offset) offsets.peek();
		Offset currentOffset;
		int x = table.getX();
		int y = getY(table, startY);
		int newX = toTwips(x + lastOffset.dx);
		int newY = toTwips(y + lastOffset.dy);

		currentOffset = new Offset(lastOffset, x, y);
		offsets.push(currentOffset);
		
		int width = toTwips(table.getWidth());
		int height = toTwips(table.getHeight());
		Color fillColor = getNewColorProperty(table, "Background");
		int idC = getLayoutMode(table);
		
		int i;
		int j;
		// When inTabularCell is set, the shape is clipped to tabularCellWidth by
		// tabularCellHeight.
		if (inTabularCell) {
			if (width > tabularCellWidth) {
				width = tabularCellWidth;
			}

			if (height > tabularCellHeight) {
				height = tabularCellHeight;
			}
		}

		StringBuffer buffer = new StringBuffer();
		// The shape opened here is closed by appendShapeEnd with the same idC, so both calls must see
		// the same kind.
		appendShapeStart(newX, newY, width, height, idC, 0, 0, null, null,
				buffer);
		getDataStream.write(buffer.toString());
		
		// The row and cell layout comes from ExportLayoutFactory, which is given rtfCache.
		TableInfo tableInfo = ExportLayoutFactory.getInstance(rtfCache)
				.getTableInfo(table);
		int numOfRows = tableInfo.getRowNumber();
		
		for (i = 0; i < numOfRows; i++) {
			
			int numOfCells = tableInfo.getColNum(i);
			boolean isFirstCell = true;
			StringBuffer rowBuffer = new StringBuffer();

			// Each row is built in its own buffer and written before the next row starts.
			rowBuffer.append("\\trowd\\trgaph0\\trleft-5");

			for (j = 0; j < numOfCells; j++) {
				
				ObjectRectInfo cellRectInfo = tableInfo.getCell(i, j);
				
				// The row height and width flags are written once, before the first cell; a row
				// with no cells gets neither.
				if (isFirstCell) {
					rowBuffer.append("\\trrh-")
							.append(toTwips(tableInfo.getRowHeight(i)));
					rowBuffer.append("\\trftsWidth1\\trftsWidthB3");
					isFirstCell = false;
				}
				
				// Cells marked isDep write nothing.
				if (!cellRectInfo.isDep()) {
					appendLayoutCell(cellRectInfo, rowBuffer, fillColor);
				}
			}
			
			rowBuffer.append("{\\row}\n");
			getDataStream.write(rowBuffer.toString());
		}
		
		StringBuffer endBuffer = new StringBuffer();
		appendShapeEnd(width, height, idC, endBuffer);
		getDataStream.write(endBuffer.toString());
		offsets.pop();
	}
	
	/**
	 * Draws cells.
	 * @param cellRectInfo cell rectangle info
	 * @param buffer the string cell info to put text to
	 * @param fillColor the background color
	 * @throws IOException if an I/O error occures
	 */
	private void appendLayoutCell(ObjectRectInfo cellRectInfo, StringBuffer buffer,
			Color fillColor) throws IOException {
		
		DSTableCell cell = cellRectInfo.getTableCell();
		// The cell's own colour wins over the table's Background.
		Color substColor = cellRectInfo.getCellColor();
		
		if (substColor == null) {
			substColor = fillColor;
		}
		
		// Position and width are converted to twips for appendCellContent.
		appendCellContent(toTwips(cellRectInfo.getX()), toTwips(cellRectInfo.getWidth()), cell, 
				substColor, buffer, cellRectInfo.isMergeRow(), cellRectInfo.isFirstMergeRow());
	}
	
	/**
	 * Draws children.
	 * @param offsetX the x offset
	 * @param cellWidth the cell width
	 * @param cell the table cell
	 * @param fillColor the background color
	 * @param buffer the string buffer to put text to
	 * @param isMergeRow the merged row flag
	 * @param isFirstMergeRow the flag of first merged row
	 * @throws IOException if an I/O error occures
	 */
	private void appendCellContent(int offsetX, int cellWidth, DSTableCell cell, 
			Color fillColor, StringBuffer buffer, boolean isMergeRow, 
			boolean isFirstMergeRow) throws IOException {
		
		List children = cell.getChildren();
		byte halignment = 0;
		byte valignment = 0;
		boolean setNormPos = true;
		
		// A cell holding exactly one field takes its alignment from that field; any other cell
		// uses the cell's own alignment properties.
		if (children.size() == 1) {
			// Gets text alignment
			JRObjectResult object = (JRObjectResult) children.get(0);
			
			if (object instanceof DSField) {
				DSField  field = (DSField) object;
				halignment = getHal(field);
				valignment = getVal(field);
				setNormPos = false;
			}
		}
		
		if (setNormPos) {
			halignment = getHalByOld(cell);
			valignment = getValByOld(cell);
		}
		
		// Vertical alignment
		if (valignment == 0) {
			// Vertical alignment 0 is top and 1 is centre; anything else is bottom.
			buffer.append("\\clvertalt");
		} else if (valignment == 1) {
			buffer.append("\\clvertalc");
		} else {
			buffer.append("\\clvertalb");
		}
		
		// Merged row processing
		if (isMergeRow) {
			// \clvmgf starts a vertical merge and \clvmrg continues it.
			if (isFirstMergeRow) {
				buffer.append("\\clvmgf");
			} else {
				buffer.append("\\clvmrg");
			}
		}
		
		int lineStyle = 
			CCUtil.getIntPropertyByName(cell, "TopLine");
		
		// Each side with a nonzero line style writes its style word, its width in twips and its
		// colour; a side with style 0 writes no border control at all.
		if (lineStyle != 0) {
			buffer.append("\\clbrdrt");
			buffer.append("\\brdr").append(borderStyleWord(lineStyle));
			buffer.append("\\brdrw")
				.append(Unit.convertUnitToPixel(
					CCUtil.getIntPropertyByName(cell,
						"border-top-width"),
					1440));
			
			Color borderColor = CCUtil.getColorPropertyByName(cell, 
					"border-top-color");
			buffer.append("\\brdrcf").append(getColorIndex(borderColor));
		}
		
		lineStyle = 
			CCUtil.getIntPropertyByName(cell, "LeftLine");
		
		if (lineStyle != 0) {
			buffer.append("\\clbrdrl");
			buffer.append("\\brdr").append(borderStyleWord(lineStyle));
			buffer.append("\\brdrw")
				.append(Unit.convertUnitToPixel(
					CCUtil.getIntPropertyByName(cell,
						"border-left-width"),
					1440));
			
			Color borderColor = CCUtil.getColorPropertyByName(cell, 
					"border-left-color");
			buffer.append("\\brdrcf").append(getColorIndex(borderColor));
		}
		
		lineStyle = 
			CCUtil.getIntPropertyByName(cell, "BottomLine");
		
		if (lineStyle != 0) {
			buffer.append("\\clbrdrb");
			buffer.append("\\brdr").append(borderStyleWord(lineStyle));
			buffer.append("\\brdrw")
				.append(Unit
					.convertUnitToPixel(
						CCUtil
							.getIntPropertyByName(cell,
								"border-bottom-width"),
						1440));
			
			Color borderColor = CCUtil.getColorPropertyByName(cell, 
					"border-bottom-color");
			buffer.append("\\brdrcf").append(getColorIndex(borderColor));
		}
		
		lineStyle = 
			CCUtil.getIntPropertyByName(cell, "RightLine");
		
		if (lineStyle != 0) {
			buffer.append("\\clbrdrr");
			buffer.append("\\brdr").append(borderStyleWord(lineStyle));
			buffer.append("\\brdrw")
				.append(Unit
					.convertUnitToPixel(
						CCUtil
							.getIntPropertyByName(cell,
								"border-right-width"),
						1440));
			
			Color borderColor = CCUtil.getColorPropertyByName(cell, 
					"border-right-color");
			buffer.append("\\brdrcf").append(getColorIndex(borderColor));
		}

		// Cell border
		buffer.append("\\cltxlrtb\\clftsWidth3\\clwWidth").append(cellWidth)
			.append("\\clshdrawnil");
		// This mapping differs from the PARAGRAPH_ALIGNMENTS order: 2 is center and 1 is right.
		if (halignment == 0) 
			buffer.append("\\ql");
		else if (halignment == 2) 
			buffer.append("\\qc");
		else if (halignment == 1)
			buffer.append("\\qr");
		else 
			buffer.append("\\qj");

		// Cell background color
		if (fillColor != null) {
			buffer.append("\\clcbpat").append(getColorIndex(fillColor));
		}

		// Same right edge rule as in appendCrossTabCell: 5 units inside offsetX + cellWidth.
		buffer.append("\\intbl\\cellx").append(offsetX + cellWidth - 5)
			.append(" ");
		buffer.append("{");
		
		// If cell has at least two children
		if (children.size() > 1)
			for (int index = 0; index < children.size(); ++index) {
				
				// Any later child left of the current one is moved to its index, sorting by x in
				// place on the list getChildren returned: x values 30, 10, 20 become 10, 20, 30.
				JRVisiableResult object = (JRVisiableResult) children.get(index);
				
				// Order children by ascending x position
				for (int next = index + 1; next < children.size(); ++next) {
					JRVisiableResult candidate = (JRVisiableResult) children
							.get(next);
					if (candidate.getX() < object.getX()) {
						children.remove(next);
						children.add(index, candidate);
						object = candidate;
					}
				}
			}

		// Children get the cell's start position as their start y.
		int startYPos = cell.getStartYPos();

		for (int index = 0; index < children.size(); ++index) {
			JRObjectResult object = (JRObjectResult) children.get(index);
			
			if (object instanceof DSField) {
				appendField((DSField) object, 0, 0, buffer, startYPos);
			} else if (object instanceof DSChartPlatform) {
				appendChart((DSChartPlatform) object, buffer, startYPos);
			} else if (object instanceof DSPicture) {
				appendPicture((DSPicture) object, startYPos, buffer);
			} else if (object instanceof DSParagraph) {
				DSParagraph  paragraph = (DSParagraph) object;
				
				// Empty paragraphs are skipped; others are appended without their closing
				// paragraph mark.
				if (paragraph.getChildren().size() != 0) {
					appendParagraph(paragraph, startYPos, buffer, true);
				}
			}
		}
		
		// Closes the group opened before the children and ends the cell.
		buffer.append("\\e2\\cell}");
	}

	/**
	 * Writes the start of a shape.
	 * @param offsetX the x offset
	 * @param offsetY the y offset
	 * @param width the width
	 * @param height the height
	 * @param shapeKind the shape kind; 4 writes a field shape
	 * @param lineStyle the line style
	 * @param borderWidth the border width
	 * @param fillColor the fill color
	 * @param borderColor the border color
	 * @param buffer the string buffer to put text to
	 */
	private void appendShapeStart(int offsetX, int offsetY, int width, int height, 
			int shapeKind, int lineStyle, int borderWidth, Color fillColor, 
			Color borderColor, StringBuffer buffer) {
		
		int fillFlag;
		int shapeWidth;
		
		if (fillColor == null) {
			fillFlag = 0;
		} else {
			fillFlag = 1;
		}
		
		// Border width in EMUs.
		shapeWidth = (int) (Unit.convertUnitToCentimeter(borderWidth) * 360000.0D);
		
		// Shape case
		if (shapeKind == 4) {
			// Kind 4 writes the shape as a SHAPE field anchored to its paragraph at 0,0, with no
			// z-order or shape id.
			buffer.append("{\\field\\fldedit\\fldlock{\\*\\fldinst")
					.append("{\\hich\\af0\\dbch\\af13\\loch\\f0  SHAPE  \\\\* MERGEFORMAT }}")
					.append("{\\fldrslt");
			buffer.append("{\\lang1024\\langfe1024{\\shp{\\*\\shpinst")
					.append("\\shpleft0\\shptop0\\shpright")
					.append(width).append("\\shpbottom").append(height);
			buffer.append("\\shpbxcolumn\\hpbxignore\\shpbypara\\shpbyignore\\shpwr3\\shpwrk0\\shpfblwtxt0\\shplockanchor");
			buffer.append("{\\sp{\\sn shapeType}{\\sv ")
					.append(SHAPE_TYPES[5]).append("}}")
					.append("{\\sp{\\sn fFlipH}{\\sv 0}}{\\sp{\\sn fFlipV}{\\sv 0}}");
			buffer.append("{\\sp{\\sn dxTextLeft}{\\sv 0}}")
					.append("{\\sp{\\sn dyTextTop}{\\sv 0}}")
					.append("{\\sp{\\sn dxTextRight}{\\sv 0}}")
					.append("{\\sp{\\sn dyTextBottom}{\\sv 0}}");
			buffer.append("{\\sp{\\sn dxWrapDistLeft}{\\sv ")
					.append(0).append("}}")
					.append("{\\sp{\\sn dxWrapDistRight}{\\sv ").append(0).append("}}");
			buffer.append("{\\sp{\\sn fFilled}{\\sv ").append(fillFlag).append("}}");
			buffer.append("{\\sp{\\sn fillColor}{\\sv ")
					.append(toShapeColor(fillColor)).append("}}")
					.append("{\\sp{\\sn fLine}{\\sv ").append(0).append("}}");
			buffer.append("{\\sp{\\sn posrelh}{\\sv 3}}{\\sp{\\sn posrelv}{\\sv 3}}")
					.append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}{\\sp{\\sn fAllowOverlap}{\\sv 1}}")
					.append("{\\sp{\\sn fBehindDocument}{\\sv 0}}{\\sp{\\sn fLayoutInCell}{\\sv 1}}");
			appendLineProperties(buffer, lineStyle, shapeWidth, borderColor);
			// \shptxt is left open for the caller's content, and appendShapeEnd closes it.
			buffer.append("{\\shptxt").append("\n");
		} else {
			// Any other kind writes a floating text box positioned like the other shapes, using
			// one z-order and one shape id.
			buffer.append("{\\lang1024\\langfe1024\\noproof{\\shp{\\*\\shpinst");
			// When positionMode is 1, the top is page-relative and shifted down by topMargin;
			// otherwise it is margin-relative and shifted up by headerHeight.
			if (positionMode == 1) {
				buffer.append("\\shpleft").append(offsetX)
						.append("\\shptop").append(offsetY + topMargin)
						.append("\\shpright").append(offsetX + width);
				buffer.append("\\shpbottom").append(offsetY + height + topMargin);					
				buffer.append("\\shpbxmargin\\shpbypage");
			} else {
				buffer.append("\\shpleft").append(offsetX)
						.append("\\shptop").append(offsetY - headerHeight)
						.append("\\shpright").append(offsetX + width)					
						.append("\\shpbottom").append(offsetY + height - headerHeight);					
				buffer.append("\\shpbxmargin\\shpbymargin");
			}
			buffer.append("\\shpwr3\\shpwrk2");
			buffer.append("\\shpfblwtxt0")
					.append("\\shpz").append(shapeZOrder++)
					.append("\\shplid").append(shapeId++);
			buffer.append("{\\sp{\\sn shapeType}{\\sv ")
					.append(SHAPE_TYPES[5]).append("}}")
					.append("{\\sp{\\sn fFlipH}{\\sv 0}}")
					.append("{\\sp{\\sn fFlipV}{\\sv 0}}")
					.append("{\\sp{\\sn dxTextLeft}{\\sv 0}}")
					.append("{\\sp{\\sn dyTextTop}{\\sv 0}}")
					.append("{\\sp{\\sn dxTextRight}{\\sv 0}}")
					.append("{\\sp{\\sn dyTextBottom}{\\sv 0}}")
					.append("{\\sp{\\sn fFitTextToShape}{\\sv 1}}")
					.append("{\\sp{\\sn fRecolorFillAsPicture}{\\sv 0}}");
			if (positionMode == 1) {
				buffer.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 1}}");
			} else {
				buffer.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 0}}");
			}
			buffer.append("{\\sp{\\sn fFitTextToShape}{\\sv 1}}");
			buffer.append("{\\sp{\\sn fFilled}{\\sv ").append(fillFlag).append("}}");
			appendLineProperties(buffer, lineStyle, shapeWidth, borderColor);
			buffer.append("{\\shptxt").append("\n");
		}

	}
	
	/**
	 * Draws end of shape.
	 * @param width the picture width
	 * @param height the picture height
	 * @param shapeKind the shape kind; 4 closes a field shape
	 * @param buffer the string buffer to put text to
	 */
	private void appendShapeEnd(int width, int height, int shapeKind, StringBuffer buffer)
	{
		// The closing text must match the kind passed to appendShapeStart, because each branch closes the
		// groups that appendShapeStart opened for that kind.
		if (shapeKind == 4) {
			// Kind 4 ends the text and closes the box, then writes an empty placeholder picture of
			// the same size into the field result and closes the field.
			buffer.append("\\pard\\ql\\li0\\ri0\\widctlpar\\aspalpha\\aspnum\\faauto\\adjustright\\rin0\\lin0\\itap0 {\\par }");
			buffer.append("}}}}");
			buffer.append("{{\\pict{\\*\\picprop\\defshp").append("{\\sp{\\sn shapeType}{\\sv 75}}").append("{\\sp{\\sn fFlipH}{\\sv 0}}")
					.append("{\\sp{\\sn fFlipV}{\\sv 0}}").append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}}");
			buffer.append("\\picscalex100\\picscaley100\\piccropl0\\piccropr0\\piccropt0\\piccropb0").append("\\picwgoal").append(width)
					.append("\\pichgoal").append(height).append("\\wmetafile8").append("}}}}").append("\n");
			buffer.append("\\sectd\\linex0\\endnhere\\sectdefaultcl").append("{\\par}").append("\n");
		} else {
			// Other kinds end the text with an empty paragraph and close the four groups that
			// appendShapeStart opened.
			buffer.append("\\pard\\ql\\li0\\ri0\\widctlpar\\aspalpha\\aspnum\\faauto\\adjustright\\rin0\\lin0\\itap0 {\\par }");
			buffer.append("}}}}").append("\n");
		}

	}
	
	/**
	 * Draws a table cell.
	 * @param cell the table cell
	 * @param fillColor the fill color used when the cell has no background
	 * @param tableHead whether the x position is taken from the parent
	 * @param buffer the string buffer to put text to
	 * @throws IOException if an I/O error occures
	 */
	private void appendTableCell(DSTableCell cell, Color fillColor, 
			boolean tableHead, StringBuffer buffer) throws IOException {
		
		JRVisiableResult tableCell = (JRVisiableResult) cell.getParent();
		int offsetX;
		
		if (tableHead) {
			offsetX = toTwips(tableCell.getX());
		} else {
			offsetX = toTwips(cell.getX());
		}
		
		int cellWidth = toTwips(cell.getWidth());
		Color backgroundColor = CCUtil.getColorPropertyByName(cell,
				"Background");
		
		if (backgroundColor == null) {
			backgroundColor = fillColor;
		}
		
		appendCellContent(offsetX, cellWidth, cell, backgroundColor, buffer, false, false);
	}
	
	/**
	 * Draws chart.
	 * @param chart the chart platform
	 * @param buffer the string buffer to put text to
	 * @param startY the start y position
	 * @throws IOException if an I/O error occures
	 */
	private void appendChart(DSChartPlatform chart, StringBuffer buffer, 
			int startY) throws IOException {
		
		// As with tables, an offset must be on offsets, or peek throws EmptyStackException.
		Offset offset = (Offset) offsets.peek();
		int x = toTwips(chart.getX() + offset.dx);
		int y = toTwips(getY(chart, startY) + offset.dy);
		int width = chart.getWidth();
		int height = chart.getHeight();
		toTwips(x + width - 1);
		toTwips(y + height - 1);
		Rectangle bounds = chart.getBounds();
		// The image is sized to the chart bounds; appendScaledImage later scales it to width
		// and height.
		Image image = new BufferedImage(bounds.width,
				bounds.height, BufferedImage.TYPE_INT_RGB);
		Graphics graphics = image.getGraphics();
		
		graphics.setColor(Color.WHITE);
		graphics.fillRect(0, 0, bounds.width, bounds.height);
		chart.paint(graphics);
		appendScaledImage(width, height, image, buffer);
	}
	
	/**
	 * Draws image.
	 * @param width the image width
	 * @param height the image height
	 * @param image the image
	 * @param buffer the string buffer to put text to
	 * @throws IOException if an I/O error occures
	 */
	private void appendScaledImage(int width, int height, Image image, 
			StringBuffer buffer) throws IOException {
		
		int pixelWidth;
		int pixelHeight;
		if (image != null) {
			// width and height are converted to pixels at 96 per inch, and the image is rescaled
			// only when its size differs.
			pixelWidth = Unit.convertUnitToPixel(width, 96);
			pixelHeight = Unit.convertUnitToPixel(height, 96);
			if (image.getWidth(null) != pixelWidth || image.getHeight(null) != pixelHeight) {
				image = image.getScaledInstance(pixelWidth, pixelHeight, Image.SCALE_SMOOTH);
			}
			
			// waitForImage blocks until the image is loaded, since an image from getScaledInstance
			// may not be ready yet.
			waitForImage(image);
			// Retry until the scaled image reports its size
			if (pixelWidth != 0 && pixelHeight != 0 && image.getWidth(null) == 0 && image.getHeight(null) == 0) {
				// Up to 200 more waits while the image still reports 0 by 0; a target size of 0
				// skips them.
				for (int attempt = 0; attempt < 200 && image.getWidth(null) == 0 
						&& image.getHeight(null) == 0; ++attempt) {
					waitForImage(image);
				}
			}
			
			writeInlineImage(image, pixelWidth, pixelHeight);
		}

	}
	
	/**
	 * Writes field.
	 * @param field the field
	 * @param offsetX the x offset
	 * @param offsetY the y offset
	 * @param buffer the string buffer to put text to
	 * @param startY the start y position
	 * @throws IOException if an I/O error occures
	 */
	private void appendField(DSField field, int offsetX, int offsetY, 
			StringBuffer buffer, int startY) throws IOException {
		
		Render render = field.getRender();
		
		// 264 is the barcode object type
		if (field.getObjectType() == 264) {
			try {
				exportBarcode((DSBarcode) field, startY);
			} catch (Exception ex) {
				if (JRLog.isError(2)) {
					JRLog.error(2, 2403002, ex);
				}
			}
		}
		if (field.getObjectType() != 264) {
			// Text renders are written as text; any other render goes through appendRenderImage with the start y
			// position.
			if (render instanceof RenderText) {
				appendFieldText(field, offsetX, offsetY, buffer);
			} else {
				appendRenderImage(field, render, buffer, startY);
			}

		}

	}

	private void exportTextBox(DSContainer textBox, int startYPosition)
			throws IOException {
		StringBuffer shapeStart = new StringBuffer(256);
		Offset offset = (Offset) this.offsets.peek();

		int y = getY(textBox, startYPosition) + offset.dy;
		int left = toTwips(textBox.getX() + offset.dx);
		int top = toTwips(y);
		int width = toTwips(textBox.getWidth());
		int height = toTwips(textBox.getHeight());
		// Background becomes a box shape in mode 1, and the text box fill in other modes.
		Color background = getColorProperty(textBox, "Background");

		int layoutMode = getLayoutMode(textBox);
		int borderStyle = 0;
		int leftLine = getIntProperty(textBox, "LeftLine");
		int rightLine = getIntProperty(textBox, "RightLine");
		int topLine = getIntProperty(textBox, "TopLine");
		int bottomLine = getIntProperty(textBox, "BottomLine");

		int i10 = -1;
		Object localOffset2 = null;
		this.offsets.push(new Offset((Offset) this.offsets.peek(), textBox.getX(),
				getY(textBox, startYPosition)));

		int borderWidth = getIntProperty(textBox, "BorderWidth");
		Color borderColor = getColorProperty(textBox, "BorderColor");
		// One border serves the whole box: the first side with a nonzero style, in the order left,
		// top, right, bottom, with that side's width.
		if (leftLine != 0) {
			borderStyle = leftLine;

			borderWidth = CCUtil.getIntPropertyByName(textBox, "border-left-width");
			borderColor = CCUtil.getColorPropertyByName(textBox, "border-top-color");
		} else if (topLine != 0) {
			borderStyle = topLine;
			borderWidth = CCUtil.getIntPropertyByName(textBox, "border-top-width");
			borderColor = CCUtil.getColorPropertyByName(textBox, "border-top-color");
		} else if (rightLine != 0) {
			borderStyle = rightLine;
			borderWidth = CCUtil.getIntPropertyByName(textBox, "border-right-width");
			borderColor = CCUtil.getColorPropertyByName(textBox, "border-top-color");
		} else if (bottomLine != 0) {
			borderStyle = bottomLine;
			borderWidth = CCUtil.getIntPropertyByName(textBox, "border-bottom-width");
			borderColor = CCUtil.getColorPropertyByName(textBox, "border-top-color");
		}
		Vector children = textBox.getChildren();
		int childStartY = textBox.getStartYPos();
		// In case 1, children are written as floating shapes. absoluteDepth counts the nesting, and
		// clipBottom holds the container's bottom edge until it is reset to -1.
		switch (getLayoutMode(textBox)) {
		case 1:
			this.absoluteDepth += 1;
			// The limit is in report units with the offset included, matching the y values that
			// the picture and text exporters compare with it.
			this.clipBottom = y + textBox.getHeight();
			if (background != null) {
				FillInfo obj = new FillInfo();
				obj.setFillColor(background);
				writeBoxShape(left, top, width, height, obj, false);
			}
			for (int idx = 0; idx < children.size(); idx++) {
				JRObjectResult child = (JRObjectResult) children.elementAt(idx);
				if (isExport(child))
					exportObject(child, child
							.getObjectType(), childStartY);
			}
			// The child offset is popped before writeBorderLines, so that call sees the parent's
			// offset.
			this.offsets.pop();
			writeBorderLines(textBox, startYPosition);
			this.clipBottom = -1;
			this.absoluteDepth -= 1;

			break;
		default:
			// Every other mode wraps the children between the opening text from appendShapeStart and the
			// closing text from appendShapeEnd. textBoxDepth tracks the depth.
			this.textBoxDepth += 1;

			appendShapeStart(left, top, width, height, layoutMode, borderStyle, borderWidth, background,
					borderColor, shapeStart);
			this.getDataStream.write(shapeStart.toString());
			int verticalAlignment = CCUtil.getIntPropertyByName(textBox, "VerticalAlignment");
			for (int childIndex = 0; childIndex < children.size(); childIndex++) {
				// Only the first child, and only when VerticalAlignment is not 1, gets its y added
				// as space before; the flag is reset for every later child.
				if ((childIndex == 0) && (verticalAlignment != 1)) {
					this.addYToSpaceBefore = true;
				} else
					this.addYToSpaceBefore = false;
				JRObjectResult detailObject = (JRObjectResult) children
						.get(childIndex);
				if (isExport(detailObject))
					exportObject(detailObject, detailObject
							.getObjectType(), childStartY);
			}
			StringBuffer shapeEnd = new StringBuffer(256);
			appendShapeEnd(width, height, layoutMode, shapeEnd);
			this.getDataStream.write(shapeEnd.toString());
			this.textBoxDepth -= 1;
			this.offsets.pop();

		}
	}

	private String borderStyleWord(int lineStyle) {
		// Suffixes for \brdr: 0 none (tbl), 1 single, 2 dashed, 3 dotted, 4 dot-dash, 5 double.
		// Any other style falls back to single.
		switch (lineStyle) {
		case 0:
			return "tbl";
		case 1:
			return "s";
		case 2:
			return "dash";
		case 3:
			return "dot";
		case 4:
			return "dashd";
		case 5:
			return "db";
		}
		return "s";
	}

	private void exportTable(DSTable table, int tableY) throws IOException {
		Offset offset = (Offset) this.offsets.peek();
		int tableX = toTwips(table.getX() + offset.dx);
		tableY = getY(table, tableY);
		this.offsets.push(new Offset((Offset) this.offsets.peek(), table.getX(),tableY));
		int tableTop = toTwips(table.getY() + offset.dy);
		int rectWidth = toTwips(table.getWidth());
		int rectHeight = toTwips(table.getHeight());
		FillInfo fillInfo = getFillProperty(table);
		Rectangle rectangle = new Rectangle(tableX, tableTop, rectWidth,rectHeight);
		if (fillInfo != null) {
			// The table's fill, if any, is drawn before its columns.
			writeBoxShape(tableX, tableTop, rectWidth, rectHeight, fillInfo,false);
		}
		Vector objects = table.getChildren();
		// Column fills and right-hand lines are drawn inside the table's rectangle.
		if (objects != null) {
			exportColumns(objects, rectangle);
		}
		boolean bool = CCUtil.getBooleanPropertyByName(table, "ShowBorder");
		if (bool) {
			createShape(new ShapeInfo(tableX, tableTop, rectWidth, rectHeight,
					Color.black, null, 1, HAIRLINE_WIDTH, 1));

		}
		this.offsets.pop();
	}

	private void exportColumns(Vector columns, Rectangle tableBounds)
			throws IOException {
		StringBuffer borderLines = new StringBuffer(256);
		Rectangle localRectangle = null;
		FillInfo fillInfo = null;
		int top = tableBounds.y;
		int height = tableBounds.height;
		Offset offset = (Offset) this.offsets.peek();
		for (int k = 0; k < columns.size(); k++) {
			DSColumn column = (DSColumn) columns.elementAt(k);

			// tableBounds.x is already in twips, so it is added after the column's position has
			// been converted.
			int left = toTwips(column.getX() + offset.dx)
					+ tableBounds.x;
			int width = toTwips(column.getWidth());
			Color background = CCUtil.getColorPropertyByName(column,
					"Background");
			fillInfo = getFillProperty(column);
			if (fillInfo != null) {
				// The fill is inset by 1 on the left and top and narrowed by 2. This keeps it
				// clear of the column's right border line at left + width - 1.
				writeBoxShape(left + 1, top + 1, width - 2, height - 1, fillInfo, false);
			}
			boolean flag = CCUtil.getBooleanPropertyByName(column,
					"ShowBorder");
			if (flag) {
				// A column with ShowBorder gets a black hairline along its right edge, one twip
				// inside; all lines are written together after every fill.
				borderLines.append(createLine(left + width - 1, top, left + width - 1, top
						+ height, Color.black, HAIRLINE_WIDTH, 1));
			}
		}
		this.getDataStream.write(borderLines.toString());
	}

	private void exportShape(DSShape shape) throws IOException {
		int type = shape.getObjectType();

		Rectangle region = null;
		int x = 0;
		int y = 0;
		// Type 18 shapes are not written.
		if (type == 18) {
			return;
		}

		// The drawn region comes from DSShapeRegion in report units; without one, nothing is
		// written.
		region = new DSShapeRegion(shape, false).getShapeRegion();

		if (region == null) {
			return;
		}

		FillInfo fillInfo = new FillInfo();

		int shapeKind = 0;

		x = Unit.convertUnitToPixel(region.x, 1440);
		y = Unit.convertUnitToPixel(region.y, 1440);
		int width = Unit.convertUnitToPixel(region.width, 1440);
		int height = Unit.convertUnitToPixel(region.height, 1440);

		Color lineColor;
		int lineStyle;
		int lineWidth;
		if (type != 22) {
			Color background = CCUtil.getColorPropertyByName(shape,
					"Background");
			fillInfo.setFillColor(background);

			lineColor = CCUtil.getColorPropertyByName(shape,
					"BorderColor");
			lineStyle = CCUtil.getIntPropertyByName(shape, "BorderStyle");
			lineWidth = CCUtil.getIntPropertyByName(shape, "BorderWidth");

			// keep the border inside the shape region
			if (lineWidth > 0) {
				// Half the border width moves the top-left corner in, and the whole width comes
				// off the size: a width of 4 moves x and y by 2 and makes both dimensions 4
				// smaller.
				x += lineWidth >> 1;
				y += lineWidth >> 1;
				width -= lineWidth;
				height -= lineWidth;
			} else {
				lineStyle = 0;
			}
			if (lineColor == null) {
				lineStyle = 0;
			}
			// With no visible line and no fill colour, there is nothing to draw.
			if ((lineStyle == 0) && (fillInfo.getColor() == null))
				return;
		} else {
			// Type 22 reads line properties instead of border properties and is drawn from the
			// region's top-left corner to its bottom-right corner.
			lineColor = CCUtil.getColorPropertyByName(shape,
					"LineColor");
			lineWidth = CCUtil.getIntPropertyByName(shape, "LineWidth");
			lineStyle = CCUtil.getIntPropertyByName(shape, "LineStyle");
		}
		// Types 19, 20 and 23 map to indexes 3, 2 and 1 of the shape type table. Any other type
		// leaves shapeKind at 0 and writes nothing here, except type 22, which writes its line directly.
		switch (type) {
		case 19:
			shapeKind = 3;
			break;
		case 20:
			shapeKind = 2;
			break;
		case 22:
			this.getDataStream.print(createLine(x, y, x + width, y + height,
					lineColor, lineWidth, lineStyle));
			break;
		case 23:
			shapeKind = 1;
			break;
		}
		if (shapeKind != 0) {
			String s = createShape(x, y, width, height, lineColor, fillInfo, lineStyle, lineWidth, shapeKind);
			this.getDataStream.print(s);
		}
	}

	// Tiles the evaluation notice over the page area.
	private void getFillPatternType() {
		StringBuffer localStringBuffer = new StringBuffer(512);

		// Tiles start 2 inches across and 1 inch down, then step 3 inches across and 2 down while
		// both stay inside the page. On a 12240 by 15840 twip page, the notice appears at (2880,
		// 1440), (7200, 4320) and (11520, 7200).
		int i = Unit.convertInchToPixel(2.0D, 1440);
		int j = Unit.convertInchToPixel(1.0D, 1440);
		int k = Unit.convertInchToPixel(3.0D, 1440);
		int m = Unit.convertInchToPixel(2.0D, 1440);
		int[] textAttrs = new int[7];

		String str = getGreen("Arial Narrow");
		while ((i < this.getFontRender) && (j < this.getGradient)) {
			// Each line is centred on i: the title box sits above the tile point, the contact line
			// on it and the phone line below it, separated by half a line height plus 280 twips.
			int i8 = i - TW / 2;
			int i9 = i - BW1 / 2;
			int i10 = i - BW2 / 2;
			int i11 = j - BH / 2 - 280;
			int i12 = j;
			int i13 = j + BH / 2 + 280;

			textAttrs[0] = (FT.isBold() ? 1 : 0);
			// \fs counts half-points, so the 20-point title font gives 40.
			textAttrs[4] = (FT.getSize() * 2);
			// getGreen above registered this face name, so the lookup in appendTextShape finds its
			// font number.
			dispose(false, new int[] { i8, i11, TW, TH },
					"JReport Evaluation Copy", textAttrs, new Color[2], FT, 0, 0,
					1, 1, 20, 0, "Arial Narrow", DEF_COLOR, null, null, false);
			textAttrs[0] = (FB.isBold() ? 1 : 0);
			textAttrs[4] = (FB.getSize() * 2);
			dispose(false, new int[] { i9, i12, BW1, BH }, CONTACT,
					textAttrs, new Color[2], FB, 0, 0, 1, 1, 12, 0,
					"Arial Narrow", DEF_COLOR, null, null, false);
			dispose(false, new int[] { i10, i13, BW2, BH }, PHONE,
					textAttrs, new Color[2], FB, 0, 0, 1, 1, 12, 0,
					"Arial Narrow", DEF_COLOR, null, null, false);
			i += k;
			j += m;
		}
		this.getDataStream.write(localStringBuffer.toString());
	}

	private String createShape(ShapeInfo info) throws IOException {
		return createShape(info.x, info.y, info.width, info.height, info.lineColor,
				info.fill, info.lineStyle, info.lineWidth, info.shapeKind);
	}

	// Builds an RTF drawing shape; a shape kind of 0 falls back to a line.
	private String createShape(int x, int y, int width, int height,
			Color lineColor, FillInfo fillInfo, int lineStyle, int lineWidth,
			int shapeKind) throws IOException {
		// Kind 0 becomes a line, and width and height are then used as the end point's
		// coordinates.
		if (shapeKind == 0) {
			return createLine(x, y, width, height, lineColor, lineWidth, lineStyle);
		}
		StringBuffer shapeRtf = new StringBuffer(128);
		shapeRtf.append("{\\lang1024\\langfe1024\\noproof").append(
				"{\\shp{\\*\\shpinst");
		shapeRtf.append("\\shpfhdr").append(this.shapeInHeader);
		// Page-relative placement adds topMargin, while margin-relative placement subtracts
		// headerHeight. This choice must stay in step with the posrelv value written further
		// down.
		if (this.positionMode == 1) {
			shapeRtf.append("\\shpleft").append(x).append("\\shptop")
					.append(y + this.topMargin).append("\\shpbottom")
					.append(y + height + this.topMargin).append("\\shpright")
					.append(x + width);
			shapeRtf.append("\\shpbxmargin\\shpbypage");
		} else {
			shapeRtf.append("\\shpleft").append(x).append("\\shptop")
					.append(y - this.headerHeight).append("\\shpright")
					.append(x + width).append("\\shpbottom")
					.append(y + height - this.headerHeight);
			shapeRtf.append("\\shpbxmargin\\shpbymargin");
		}
		shapeRtf.append("\\shpwr3\\shpwrk2\\shpfblwtxt0").append("\\shpz")
				.append(this.shapeZOrder++).append("\\shplid")
				.append(this.shapeId++).append("{\\sp{\\sn shapeType}{\\sv ")
				.append(SHAPE_TYPES[shapeKind]).append("}}");
		// The fill comes from whichever of colour, image or gradient FillInfo holds, in that
		// order. A FillInfo with none of them writes an unfilled shape, and a null FillInfo writes
		// no fill properties.
		if (fillInfo != null) {
			if (fillInfo.getColor() != null) {
				Color fillColor = fillInfo.getColor();
				shapeRtf.append("{\\sp{\\sn fillColor}{\\sv ")
						.append(toShapeColor(fillColor)).append("}}")
						.append("{\\sp{\\sn fFilled}{\\sv ")
						.append(fillColor == null ? 0 : 1)
						.append("}}{\\sp{\\sn fBehindDocument}{\\sv 1}}");
			} else if (fillInfo.getImage() != null) {
				ImageInfo image = fillInfo.getImage();
				shapeRtf.append("{\\sp{\\sn fillType}{\\sv 3}}")
						.append("{\\sp{\\sn fillBlip}{\\sv")
						.append("{\\pict\\picscalex-1\\picscaley-1\\piccropl0\\piccropr0\\piccropt0\\piccropb0")
						.append("\\picw" + image.getImageWidth())
						.append("\\pich" + image.getImageHeight())
						.append("\\jpegblip\\bliptag1189660870{\\*\\blipuid 46e8c8c629798837d965a4b36bc28543}")
						.append(new String(image.getBytes())).append("}}}")
						.append("{\\sp{\\sn fBehindDocument}{\\sv 1}}");
			} else if (fillInfo.getGradient() != null) {
				GradientInfo gradient = fillInfo.getGradient();
				Color endColor = gradient.getEndColor();
				Color startColor = gradient.getStartColor();
				// Opacity is 100 minus the transparency, as a fixed-point fraction: transparency
				// 25 gives 75, written as 49152 for both gradient ends.
				int opacity = 100 - gradient.getTransparency();
				shapeRtf.append("{\\sp{\\sn fFlipH}{\\sv 0}}")
						.append("{\\sp{\\sn fFlipV}{\\sv 0}}")
						.append("{\\sp{\\sn fillType}{\\sv 7}}")
						.append("{\\sp{\\sn fillColor}{\\sv ")
						.append(toShapeColor(endColor)).append("}}")
						.append("{\\sp{\\sn fillOpacity}{\\sv ")
						.append(getTradient(opacity)).append("}}");
				shapeRtf.append("{\\sp{\\sn fillBackColor}{\\sv ")
						.append(toShapeColor(startColor)).append("}}")
						.append("{\\sp{\\sn fillBackOpacity}{\\sv ")
						.append(getTradient(opacity)).append("}}");
				shapeRtf.append("{\\sp{\\sn fillAngle}{\\sv -5898240}}")
						.append("{\\sp{\\sn fFilled}{\\sv 1}}")
						.append("{\\sp{\\sn fBehindDocument}{\\sv 1}}");
			} else {
				shapeRtf.append("{\\sp{\\sn fFilled}{\\sv 0}}");
			}
		}
		if (this.positionMode == 1) {
			shapeRtf.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 1}}");
		} else {
			shapeRtf.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 0}}");
		}
		// The line width is converted to EMUs, like every other shape line.
		appendLineProperties(shapeRtf, lineStyle,
				(int) (Unit.convertUnitToCentimeter(lineWidth) * 360000.0D), lineColor);
		shapeRtf.append("}}}");
		return shapeRtf.toString();
	}

	// Converts a percentage into the 16.16 fixed point value RTF expects.
	protected int getTradient(int percent) {
		// 100 gives 65536 and 50 gives 32768; the cast drops any fraction.
		return (int) (655.36D * percent);
	}

	// Appends the line colour, dashing and width properties of a shape.
	private void appendLineProperties(StringBuffer buffer, int lineStyle, int lineWidth,
			Color color) {
		// A line is drawn only when colour, style and width are all set; otherwise fLine 0 is
		// written, though dashing and width still follow.
		if (color != null && lineStyle != 0 && lineWidth != 0) {
			buffer.append("{\\sp{\\sn lineColor}{\\sv ").append(toShapeColor(color))
					.append("}}").append("{\\sp{\\sn fLine}{\\sv 1}}");
		} else {
			buffer.append("{\\sp{\\sn fLine}{\\sv 0}}");
		}
		switch (lineStyle) {
		case 2:
			buffer.append("{\\sp{\\sn lineDashing}{\\sv 6}}");
			break;
		case 3:
			buffer.append("{\\sp{\\sn lineDashing}{\\sv 2}}");
			break;
		case 4:
			buffer.append("{\\sp{\\sn lineDashing}{\\sv 9}}");
			break;
		case 5:
			buffer.append("{\\sp{\\sn lineStyle}{\\sv 1}}");
			break;
		default:
			break;
		}
		if (lineStyle != 5) {
			buffer.append("{\\sp{\\sn lineWidth}{\\sv ").append(lineWidth).append("}}");
		} else {
			// Style 5 doubles the width, so 9525 becomes 19050.
			buffer.append("{\\sp{\\sn lineWidth}{\\sv ").append(lineWidth << 1).append("}}");
		}
	}

	// Builds an RTF line shape from (x1, y1) to (x2, y2).
	private String createLine(int x1, int y1, int x2, int y2, Color color,
			int lineWidth, int lineStyle) {
		StringBuffer shapeRtf = new StringBuffer(128);
		shapeRtf.append("{\\lang1024\\langfe1024\\noproof").append(
				"{\\shp{\\*\\shpinst");
		shapeRtf.append("\\shpfhdr").append(this.shapeInHeader);
		// Placed like the other shapes: page-relative with topMargin added when positionMode is 1,
		// otherwise margin-relative with headerHeight taken off.
		if (this.positionMode == 1) {
			shapeRtf.append("\\shpleft").append(x1).append("\\shptop")
					.append(y1 + this.topMargin).append("\\shpright")
					.append(x2).append("\\shpbottom")
					.append(y2 + this.topMargin);
			shapeRtf.append("\\shpbxmargin\\shpbypage");
		} else {
			shapeRtf.append("\\shpleft").append(x1).append("\\shptop")
					.append(y1 - this.headerHeight).append("\\shpright")
					.append(x2).append("\\shpbottom")
					.append(y2 - this.headerHeight);
			shapeRtf.append("\\shpbxmargin\\shpbymargin");
		}
		shapeRtf.append("\\shpwr3\\shpwrk2\\shpfblwtxt0").append("\\shpz")
				.append(this.shapeZOrder++).append("\\shplid")
				.append(this.shapeId++).append("{\\sp{\\sn shapeType}{\\sv ")
				.append(SHAPE_TYPES[0]).append("}}");
		if (this.positionMode == 1) {
			shapeRtf.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 1}}");
		} else {
			shapeRtf.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 0}}");
		}
		// The width goes from report units to EMUs at 360000 per centimetre.
		appendLineProperties(shapeRtf, lineStyle,
				(int) (Unit.convertUnitToCentimeter(lineWidth) * 360000.0D), color);
		shapeRtf.append("}}}");
		return shapeRtf.toString();
	}
 
	private void writeBoxShape( int left, int top, int width, int height, FillInfo fillInfo, boolean isRectangle ) throws IOException
	{
		StringBuffer shapeRtf = new StringBuffer( 128 );
		shapeRtf.append( "{\\lang1024\\langfe1024\\noproof" ).append( "{\\shp{\\*\\shpinst" );
		shapeRtf.append( "\\shpfhdr" ).append( shapeInHeader );
		// Mode 1 positions against the page, shifted by topMargin. Otherwise it positions
		// against the margin, shifted up by headerHeight. The posrelv value written below must
		// match.
		if ( positionMode == 1 ) {
			// Right and bottom are inclusive, one twip inside: left 100 and width 500 give a right
			// edge of 599.
			shapeRtf.append( "\\shpleft" ).append( left ).append( "\\shptop" ).append( top + topMargin )
				.append( "\\shpbottom" ).append( top + height - 1 + topMargin ).append( "\\shpright" ).append( left + width - 1 );
			shapeRtf.append( "\\shpbxmargin\\shpbypage" );
		} else {
			shapeRtf.append( "\\shpleft" ).append( left ).append( "\\shptop" ).append( top - headerHeight )
				.append( "\\shpbottom" ).append( top + height - 1 - headerHeight ).append( "\\shpright" ).append( left + width - 1 );
			shapeRtf.append( "\\shpbxmargin\\shpbymargin" );
		}
		shapeRtf.append( "\\shpwr3\\shpwrk2\\shpfblwtxt0" ).append( "\\shpz" ).append( shapeZOrder++ ).append( "\\shplid" ).append( shapeId++ ).append( "{\\sp{\\sn shapeType}{\\sv " );
		// isRectangle picks entry 2 of SHAPE_TYPES; otherwise entry 1 is used.
		if ( isRectangle ) {
			shapeRtf.append( ExportToRtfFlow.SHAPE_TYPES[2] ).append( "}}" );
		} else {
			shapeRtf.append( ExportToRtfFlow.SHAPE_TYPES[1] ).append( "}}" );
		}
		if ( fillInfo != null ) {
			Color fillColor = fillInfo.getColor();
			ImageInfo imageInfo = fillInfo.getImage();
			GradientInfo gradientInfo = fillInfo.getGradient();
			// A colour fill writes fillColor and no line; image and gradient fills are written as
			// in createShape.
			if ( fillColor != null ) {
				shapeRtf.append( "{\\sp{\\sn fillColor}{\\sv " ).append( toShapeColor( fillColor ) ).append( "}}" )
					.append( "{\\sp{\\sn fLine}{\\sv 0}}" )
					.append( "{\\sp{\\sn fBehindDocument}{\\sv 1}}" );
			} else if ( imageInfo != null ) {
				shapeRtf.append( "{\\sp{\\sn fillType}{\\sv 3}}" )
					.append( "{\\sp{\\sn fillBlip}{\\sv" ).append( "{\\pict\\picscalex-1\\picscaley-1\\piccropl0\\piccropr0\\piccropt0\\piccropb0" )
					.append( "\\picw" + imageInfo.getImageWidth() )
					.append( "\\pich" + imageInfo.getImageHeight() )
					.append( "\\jpegblip\\bliptag1189660870{\\*\\blipuid 46e8c8c629798837d965a4b36bc28543}" )
					.append( new String( imageInfo.getBytes() ) )
					.append( "}}}" )
					.append( "{\\sp{\\sn fBehindDocument}{\\sv 1}}" );
			} else if ( gradientInfo != null ) {
				Color endColor = gradientInfo.getEndColor();
				Color startColor = gradientInfo.getStartColor();
				int tradient = 100 - gradientInfo.getTransparency();
				shapeRtf.append( "{\\sp{\\sn fFlipH}{\\sv 0}}" )
					.append( "{\\sp{\\sn fFlipV}{\\sv 0}}" )
					.append( "{\\sp{\\sn fillType}{\\sv 7}}" )
					.append( "{\\sp{\\sn fillColor}{\\sv " ).append( toShapeColor( endColor ) ).append( "}}" )
					.append( "{\\sp{\\sn fillOpacity}{\\sv " ).append( getTradient( tradient ) ).append( "}}" );
				shapeRtf.append( "{\\sp{\\sn fillBackColor}{\\sv " ).append( toShapeColor( startColor ) ).append( "}}" )
					.append( "{\\sp{\\sn fillBackOpacity}{\\sv " ).append( getTradient( tradient ) ).append( "}}" );
				shapeRtf.append( "{\\sp{\\sn fillAngle}{\\sv -5898240}}" )
					.append( "{\\sp{\\sn fFilled}{\\sv 1}}" )
					.append( "{\\sp{\\sn fBehindDocument}{\\sv 1}}" );
			}
		}
		if ( positionMode == 1 ) {
			shapeRtf.append( "{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 1}}" );
		} else {
			shapeRtf.append( "{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 0}}" );
		}
		// The three braces close \shpinst, \shp and the \lang group.
		shapeRtf.append( "}}}" ).append( "\n" );
		getDataStream.write( shapeRtf.toString() );
		
	}

	private void writeBottomLine( JRVisiableResult section, int top )
	{
		// Only objects with ShowBottomLine get the line, drawn in black with style 1 along the
		// bottom edge.
		if ( !getBooleanProperty( section, "ShowBottomLine" ) )
			return;

		Offset offset = (Offset)offsets.peek();
		
		int left = toTwips( section.getX() + offset.dx );
		int from_y = toTwips( getY( section, top ) + offset.dy );
		int width = toTwips( section.getWidth() );
		int height = toTwips( section.getHeight() );
		int to_y = from_y + height;
		getDataStream.write( createLine( left, to_y, left + width, to_y, Color.black, 98, 1 ) );
	}

	private void writeBorderLines( JRVisiableResult section, int top ) {

		Offset offset = (Offset)offsets.peek();
		int left = toTwips( section.getX() + offset.dx );
		int from_y = toTwips( getY( section, top ) + offset.dy );
		int width = toTwips( section.getWidth() );
		int height = toTwips( section.getHeight() );
		int[] kz = new int[ 4 ];
		int[] lz = new int[ 4 ];
		Color[] colors = new Color[ 4 ];
		// First tries the shared BorderWidth and BorderColor for all four sides, counting k down
		// from 3. A NullPointerException while reading makes it read all four sides again from the
		// per-side properties, with styles passed through toLineStyle.
		try {
			int k = 4;
			while ( 0 <= --k ) { 

				kz[k] = CCUtil.getIntPropertyByName( section, ExportToRtfFlow.LINE_PROPERTIES[k] ); 
				lz[k] = CCUtil.getIntPropertyByName( section, "BorderWidth" ); 
				colors[k] = CCUtil.getColorPropertyByName( section, "BorderColor" ); 
			}
		} catch( NullPointerException error ) {

			int k = 4;
			while ( 0 <= --k ) { 

				kz[k] = toLineStyle( CCUtil.getIntPropertyByName( section, ExportToRtfFlow.LINE_PROPERTIES[k] ) );
				lz[k] = CCUtil.getIntPropertyByName( section, ExportToRtfFlow.NEWBORDERWIDTH[k] ); 
				colors[k] = CCUtil.getColorPropertyByName( section, ExportToRtfFlow.NEWBORDERCOLOR[k] ); 
			}
		}
		StringBuffer borderLines = new StringBuffer( 256 );
		int tmpWidth;
		int fromPositionTmp;
		int toPositionTmp;
		if ( kz[0] != 0 && lz[0] != 0 ) {

			// Each side moves inward by half its width in twips, as in writeContainerBorder.
			tmpWidth = Unit.convertUnitToPixel( lz[0], 1440 ) / 2;
			fromPositionTmp = from_y + tmpWidth;
			toPositionTmp = from_y + tmpWidth;
			borderLines.append( createLine( left, fromPositionTmp, width + left, toPositionTmp, colors[0], lz[0], kz[0] ) );
		} 
		if ( kz[1] != 0 && lz[1] != 0 ) {

			tmpWidth = Unit.convertUnitToPixel( lz[1], 1440 ) / 2;
			fromPositionTmp = left + tmpWidth;
			toPositionTmp = left + tmpWidth;
			borderLines.append( createLine( fromPositionTmp, from_y, toPositionTmp, from_y + height, colors[1], lz[1], kz[1] ) );
		} 
		// A section with ShowBottomLine gets its bottom line from writeBottomLine, which writes
		// straight to the stream. That line therefore comes before the other border lines, and
		// kz[2] is ignored.
		if ( section instanceof DSSection && CCUtil.getBooleanPropertyByName( section, "ShowBottomLine" ) ) {

			writeBottomLine( section, top );
		} else { 

			if ( kz[2] != 0 && lz[2] != 0 ) {

				tmpWidth = Unit.convertUnitToPixel( lz[2], 1440 ) / 2;
				fromPositionTmp = from_y + height - tmpWidth;
				toPositionTmp = from_y + height - tmpWidth;
				borderLines.append( createLine( left, fromPositionTmp, width + left, toPositionTmp, colors[2], lz[2], kz[2] ) );
			}
		} 
		if ( kz[3] != 0 && lz[3] != 0 ) {

			tmpWidth = Unit.convertUnitToPixel( lz[3], 1440 ) / 2;
			fromPositionTmp = left + width - tmpWidth;
			toPositionTmp = left + width - tmpWidth;
			borderLines.append( createLine( fromPositionTmp, from_y, toPositionTmp, from_y + height, colors[3], lz[3], kz[3] ) );
		} 
		borderLines.append( "\n" );
		getDataStream.write( borderLines.toString() );
	}
 
 	private int toLineStyle( int kz ) {

 		// Styles 0 to 5 pass through, and any other value becomes 0, no line.
 		switch( kz ) { 
			case 0: return 0;
			case 1: return 1;
			case 2: return 2;
			case 3: return 3;
			case 4: return 4;
			case 5: return 5;
			default:return 0; 
		} 
	} 

	private int toHalfPoints( int points )
	{
		// Converts to points at 72 per inch and doubles the result, since \fs counts half-points;
		// a length of 12 points gives 24.
		return 2 * Unit.convertUnitToPixel( points, 72 );
	}
	
	private int fontSizeInPoints(DSField field)
	{
		// FontSize in points, as PropertyInfo takes it.
		return Unit.convertUnitToPixel( getIntProperty( field, "FontSize" ), 72 );
	}

	private int fontSizeInPoints( JRVisiableResult section ) {

		return Unit.convertUnitToPixel( getIntProperty( section, "FontSize" ), 72 );
	}

	private String getGreen(String fontName)
	{
		// The substitute name is used when one exists; a missing or empty entry keeps the given
		// name.
		String resolvedName = (String)ExportToRtfFlow.FONT_SUBSTITUTES.get( fontName );
		if ( resolvedName == null || resolvedName.length() == 0 )
			resolvedName = fontName;
		// A name not yet seen gets the next font number and a font table entry, so the first new
		// face is written as {\f1 ... Name;}. The returned name is the key the text writers look
		// up in fontNumbers.
		if ( this.fontNumbers.get( resolvedName ) == null ) {
			this.fontNumbers.put( resolvedName, new Integer( this.nextFontNumber ) );
			this.fontTable.append( "{\\f" ).append( this.nextFontNumber++ )
				.append( "\\froman" ).append( "\\charset0" )
				.append( "\\fprq1 " )
				.append( resolvedName ).append( ";}" );
		}
		return resolvedName; 
	}

	private int getColorIndex( Color color ) {

		if ( color == null ) {

			// A null colour gives -1, which startRow and endRow write as \clcbpat-1.
			return -1;
		}
		Object colorIdx = this.colorIndexes.get( color );
		if ( colorIdx == null ) {

			// The first use of a colour appends its red, green and blue to the table and takes the
			// next index, starting at 1 after the empty default entry. If that first colour is
			// red, it is written as \red255\green0\blue0; and gets index 1.
			this.colorIndexes.put( color, new Integer( this.nextColorIndex ) );
			this.colorTable.append( "\\red" ).append( color.getRed() )
				.append( "\\green" ).append( color.getGreen() )
				.append( "\\blue" ).append( color.getBlue() ).append( ";" );
			this.nextColorIndex++;
			return this.nextColorIndex - 1;
		}
		// Colours are keyed by Color.equals, so a colour used again gets its earlier index.
		return ( (Integer)colorIdx ).intValue();
	}

	private String toShapeColor( Color color ) {

		int rgb;
		// Shape colours pack red in the low byte and blue in the high byte, and null becomes
		// white: red gives 255 and blue gives 16711680.
		color = ( color == null ? Color.white : color );
		rgb = ( color.getBlue() << 16 ) + ( color.getGreen() << 8 ) + color.getRed();
		return Integer.toString( rgb );
	}
	
	private static FontMetrics getHal( Font font )
	{
		// Static so the static notice metrics can use it while the class initialises.
		return TOOLKIT.getFontMetrics( font );
	}

	private void waitForImage( Image image ) {

		// A MediaTracker needs a component, and an empty Container serves; waitForID blocks until
		// image 0 has loaded or failed.
		MediaTracker tracker = new MediaTracker( new Container() );

		if ( image != null ) {

			tracker.addImage( image, 0 );

			try {

				tracker.waitForID( 0 );
			} catch( InterruptedException error ) {

				// An interrupt is only logged, and the image may then be used before it has
				// loaded.
				if ( JRLog.isError( 2 ) ) {

					JRLog.error( 2, 2403006, error );
				}
			}
		}
	}

	private int getDisplay( JRVisiableResult section ) {

		Propertiable result = section.getPropertyByName( "display" );

		if ( result != null ) { 
			
			// The property value must be a Number; without the property, display is 0.
			return ( (Number)result.getObject() ).intValue();
		}
		return 0;
	}

	private int getFloat( JRVisiableResult section ) {

		Propertiable result = section.getPropertyByName( "float" ); 

		if ( result != null ) {
			
			// Without a float property the value is 0, which getLayoutMode treats as any value
			// other than 2.
			return ( (Number)result.getObject() ).intValue();
		}
		return 0;
	}

	private int getPosition( JRVisiableResult section ) {

		Propertiable result = section.getPropertyByName( "position" ); 

		if ( result != null ) { 
			
			return ( (Number)result.getObject() ).intValue();
		} else {
			
			// With no position property, the default 2 makes getLayoutMode return 1.
			return 2;
		}
	}

	private int getLayoutMode( JRVisiableResult section ) {

		// Returns 0 to 3: 1 absolute, 2 floating anchored to the paragraph, 3 inline, 0 inline on
		// its own paragraph, as the picture exporters use them.
		int objectType = section.getObjectType();
		boolean tmpValue;

		if ( section instanceof DSSection ) { 
			
			// Sections of types 514 and 517, and 2562 with ToBottom, are always absolute.
			if ( objectType == 514 || objectType == 517 ) {

				return 1;
			} else if ( objectType == 2562 &&
						getBooleanProperty( section, "ToBottom" ) ) {

				return 1;
			}
		}
		tmpValue = false;

		// A field, with the 0x100 bit, is absolute unless its parent is a paragraph, a table cell
		// or a tabular cell.
		if ( ( objectType & 0x100 ) == 256 ) {
			Containable parent = section.getParent();
			if ( parent instanceof DSParagraph ||
				 parent instanceof DSTableCell ||
				 parent instanceof DSTabularCell ) {
				tmpValue = false;
			} else {
				tmpValue = true;
			}
		}

		// Enclosing text boxes are checked before enclosing absolute containers, so an object
		// inside both is inline (3).
		if ( tmpValue ) { 

			return 1;		
		} else if ( this.textBoxDepth > 0 ) {

			return 3;
		} else if ( this.absoluteDepth > 0 ) {

			return 1;	
		} else {
			int fg = getPosition( section );
			int floatValue = getFloat( section );
			int display = getDisplay( section );
			
			// Otherwise the object's own properties decide: position 2 gives 1 and a float other
			// than 2 gives 2; with float 2, display 1 gives 3, display 0 gives 0 and any other
			// display gives 1. An object reaching here with position 0, float 2 and display 0 gets
			// 0.
			if ( fg == 2 ) {

				return 1;
			} else if ( floatValue != 2 ) {

				return 2;
			} else if ( display == 1 ) {

				return 3;
			} else if ( display == 0 ) {

				return 0;
			}
			return 1;
		}
	}

	private void appendUnderline( StringBuffer rtf, int underline ) {

		String underlineValue;
		switch ( underline ) { 

			case 1: underlineValue = "\\ul"; break; 
			case 2: underlineValue = "\\uldb"; break; 
			case 3: underlineValue = "\\ulth"; break; 
			case 4: underlineValue = "\\uld"; break; 
			case 5: underlineValue = "\\ulthd"; break; 
			case 6: underlineValue = "\\uldash"; break; 
			case 7: underlineValue = "\\ulthdash"; break; 
			case 8: underlineValue = "\\ulldash"; break; 
			case 9: underlineValue = "\\ulthldash"; break; 
			case 10: underlineValue = "\\uldashd"; break; 
			case 11: underlineValue = "\\ulthdashd"; break; 
			case 12: underlineValue = "\\uldashdd"; break; 
			case 13: underlineValue = "\\ulthdashdd"; break; 
			case 14: underlineValue = "\\ulwave"; break; 
			case 15: underlineValue = "\\ulhwave"; break; 
			case 16: underlineValue = "\\ululdbwave"; break; 
			default: underlineValue = "\\ul";
		} 
		rtf.append( underlineValue );
	} 

	private String toHex( byte[] bytes ) {

		int charLo;
		int charHi;
		StringBuffer hex = new StringBuffer();
		if ( bytes != null ) {

			for ( int k = 0; k < bytes.length; k++ ) {

				// The mask drops the sign extension of negative bytes, so byte -1 gives "ff". Each
				// byte becomes two lower-case digits, high nibble first; a null array gives an
				// empty string.
				charHi = bytes[k] >> 4 & 15;
				charLo = bytes[k] & 15;
				hex.append( HEX_DIGITS[charHi] ).append( HEX_DIGITS[charLo] );
			}
		}
		return hex.toString(); 
	}

	private String trimToWidth( String value, Font font, FontRenderContext graphics, byte lineWrap, int width ) {

		String newValue = value;
		int kz = textWidth( font, graphics, newValue );
		// Text already within width is returned unchanged.
		if ( kz > width ) {

			boolean removePre = false;
			boolean removePost = false;
			boolean option = true;
			
			// With the alignment codes appendCellContent uses, left (0) and 3 lose characters from
			// the end, centred (2) text loses them alternately from the end and the start,
			// starting at the end, and right (1) text loses them from the start.
			if ( lineWrap == 0 || lineWrap == 3 ) {
				
				removePre = true;
			} else if ( lineWrap == 2 ) {
				
				removePost = true;
			}
			// trims characters until the text fits, alternating ends when removePost is set
			do {
				
				if ( removePre || ( removePost && option ) ) {
					
					// Removing from the end stops once the text is empty.
					int index = newValue.length() - 1;
					if ( newValue.length() == 0 ) {
						
						break;
					}
					// The width is updated by taking off each removed character's own width, so
					// the string is not measured again as a whole.
					kz -= textWidth( font, graphics, String.valueOf( newValue.charAt( index ) ) );
					newValue = newValue.substring( 0, index );
				} else {
					
					// Removing from the start stops at one character, so a single wide character
					// is kept.
					if ( newValue.length() == 1 ) {
						
						break;
					}
					kz -= textWidth( font, graphics, String.valueOf( newValue.charAt( 0 ) ) );
					newValue = newValue.substring( 1 );
				}

				option = !option;
			} while ( kz > width );
		}
		return newValue;
	}

	private int textWidth( Font font, FontRenderContext graphics, String value ) { 

		// Width of the string's bounds in this font and render context, rounded to an int.
		return (int)Math.round( font.getStringBounds( value, graphics ).getWidth() ); 
	}

	private void writeOutput() throws IOException {

		int direction;
		File tmpFile = new File( this.tempFileName );
		RandomAccessFile file = new RandomAccessFile( tmpFile, "r" );
		// The buffered header is written, encoded with the encoding, before the temporary file's
		// content is copied after it.
		this.outputStream.write( this.documentHeader.toString().getBytes( this.encoding ) );
		// The body is copied in 5 KB chunks.
		byte[] bytes = new byte[5120];
		while ( ( direction = file.read( bytes ) ) != -1 ) {
			this.outputStream.write( bytes, 0, direction );
		}
		file.close();
		// The temp file is deleted after copying, and outputStream is left open for the caller.
		tmpFile.delete();

	} 
}
