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
import jet.util.FontSets;

// Exports the pages of the given communicators to an RTF document, one RTF section per page.
class ExportToRtfFlow extends BaseTool {
    private static final Toolkit BORDERJOINT_ROUND = Toolkit.getDefaultToolkit();
    public static final String EXP = ".rtf";
    private static final String ConvertBorderProperties = ".tmp";
    private static final String ConvertProperties = "{\\fonttbl{\\f0\\froman\\fcharset0\\fprq2 Times New Roman;}";
    private static final String FALSE = "{\\colortbl;";
    private static final String FILL_COLOR = "\\ansi";
    private static final char FILL_IMAGE = '{';
    private static final char SEDU = '}';
    private static final String WHITE = "{\\rtf1";
    private static final String _colSpan = "}}}";
    private static final String _height = "cpg936";
    private static final int _isMergeHead = 20;
    private static final int _isMergeRowHead = 1440;
    private static final int _object = 0;
    private static final int _rowSpan = 1;
    private static final int _width = 2;
    private static final int add = 3;
    private static final int addImage = 4;
    private static final int append = 5;
    private static final int background = 6;
    private static final int[] black = {20, 1, 2, 3, 19, 202, 75, 24};
    public static final String[] NEWBORDERWIDTH = {"border-top-width", "border-left-width", "border-bottom-width", "border-right-width"};
    public static final String[] NEWBORDERCOLOR = {"border-top-color", "border-left-color", "border-bottom-color", "border-right-color"};
    private static final int X = 0;
    private static final int Y = 1;
    private static final int charAt = 2;
    private static final int checkStop = 3;
    private static final int close = 0;
    private static final int contains = 1;
    private static final int containsKey = 2;
    private static final int convertInchToPixel = 3;
    private static final int convertPixelToUnit = 4;
    private static final int convertUnitToCentimeter = 5;
    private static final String[] convertUnitToPixel = {"TopLine", "LeftLine", "BottomLine", "RightLine"};
    private static final int createImage = 0;
    private static final int currentTimeMillis = 1;
    private static final int cyan = 2;
    private static final int deIndent = 3;
    private static final int delete = 4;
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
    private static final String[] dispose = {"\\ql", "\\qc", "\\qr", "\\qj"};
    private static final String dx = "\\sl240\\slmult1";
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
    public static final Font FT = FontSets.getFont("*ArialNarrow", 0, 20);
    public static final Font FB = FontSets.getFont("*ArialNarrow", 0, 12);
    public static final FontMetrics FMT = getHal(FT);
    public static final FontMetrics FMB = getHal(FB);
    /**
     * Measured font sizes are multiplied by 20, treating one metric unit as one point of 20 twips.
     */
    public static final int TH = FMT.getHeight() * 20;
    public static final int BH = FMB.getHeight() * 20;
    public static final int TW = FMT.stringWidth("JReport Evaluation Copy") * 20;
    public static final int BW1 = FMB.stringWidth(CONTACT) * 20;
    public static final int BW2 = FMB.stringWidth(PHONE) * 20;
    public static final Color DEF_COLOR = Color.cyan;
    private static final int dy = 1;
    public static final int LINE_SPACEING = 280;
    private static final char[] elementAt = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final String elements = "\\'";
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
    private static final String[] getBlue = {"\\b", "\\i", "\\strike", "\\ul"};
    private static final int getBooleanProperty = 1;
    private static final int getBooleanPropertyByName = 2;
    private static final int getBorderJoint = 3;
    private static final int getBounds = 4;
    private static final int getBytes = Unit.convertPixelToUnit(1, 1440);
    private static final Hashtable getCell = new Hashtable();
    private String getCellColor;
    private String getCells;
    private String getChildren;
    private boolean getClass;
    private boolean getColNum;
    private boolean getColor;
    private boolean getColorProperty;
    private Communicator[] getColorPropertyByName;
    private PrintWriter getDataStream;
    private StringBuffer getDefaultToolkit;
    private StringBuffer getDescent;
    private StringBuffer getEncoding;
    private Hashtable getEndColor;
    private Hashtable getFamily;
    private Vector getFillPatternType;
    private int getFillProperty;
    private int getFloatPropertyByName;
    private int getFont;
    private int getFontInfo;
    private int getFontMetrics;
    private int getFontName;
    private int getFontRender;
    private int getGradient;
    private int getGradientEndColor;
    private int getGradientStartColor;
    private int getGraphics;
    private int getGreen;
    private int getGridInfo;
    private int getHGap;
    private int getHal;
    private int getHalByOld;
    private int getHeaderInfo;
    private int getHeight;
    private int getImage;
    private int getImageHeight = 0;
    private int getImageWidth = 0;
    private BufferedOutputStream getInstance;
    private ImageEngine getIntProperty;
    private RtfCache getIntPropertyByName;
    private static String[][] getIsTab;
    private Stack getLeaders;

    public ExportToRtfFlow(Communicator[] getColorPropertyByName, boolean getClass) {
        this.getColorPropertyByName = getColorPropertyByName;
        this.getChildren = Env.temporaryPath;
        this.getClass = getClass;
    }

    public void publish(BufferedOutputStream getInstance, File file) throws JRStopEngineException, IOException, ExpException {
        this.getInstance = getInstance;
        this.publish();
    }

    // Escapes text for RTF: control and non-ASCII Latin-1 characters as \'hh, line breaks as \par,
    // other characters as \\u with a two-byte fallback.
    protected String prepareText(String text) {
        char[] chars = text.toCharArray();
        int lim = text.length();
        StringBuffer sb = new StringBuffer(lim);
        for (int i = 0; i < chars.length; ++i) {
            char ch = chars[i];
            if (ch <= '\u00ff' && ch >= 0) {
                if (ch >= 128) {
                    // Latin-1 characters from 0x80 up already have two hex digits; 0xE9 becomes
                    // \'e9.
                    sb.append("\\'").append(Integer.toHexString(ch));
                } else if (ch != '\r' && ch != '\n') {
                    if (ch < ' ') {
                        // Control characters are padded to two hex digits, so a tab becomes \'09.
                        sb.append("\\'").append(ch < 0x10 ? "0" : "").append(Integer.toHexString(ch));
                    } else if (ch == '\\' || ch == '{' || ch == '}') {
                        // Backslash and braces are escaped as hex so they are not read as RTF
                        // syntax: \'5c, \'7b, \'7d.
                        sb.append("\\'").append(Integer.toHexString(ch));
                    } else {
                        sb.append(ch);
                    }
                } else if (ch == '\r') {
                    // A CR LF pair becomes a single \par; a lone CR is copied through unchanged.
                    if (i + 1 < chars.length && chars[i + 1] == '\n') {
                        sb.append(" \\par ");
                        ++i;
                    } else {
                        sb.append(ch);
                    }
                } else {
                    sb.append(" \\par ");
                }
            } else {
                sb.append("\\uc2\\u").append((int) ch).append("\\'").append(elementAt[ch >> 12 & 15]).append(elementAt[ch >> 8 & 15]).append("\\'").append(elementAt[ch >> 4 & 15]).append(elementAt[ch & 15]);
            }
        }
        return sb.toString();
    }

    private void BH() throws FileNotFoundException, UnsupportedEncodingException {
        this.getIntPropertyByName = new RtfCache(null, "flow layout rtf");
        this.getFillPatternType = new Vector();
        this.getEndColor = new Hashtable();
        this.getFamily = new Hashtable();
        // Times New Roman is font 0, matching the \f0 entry the font table starts with, so new
        // fonts are numbered from 1.
        this.getFamily.put("Times New Roman", new Integer(0));
        this.getDefaultToolkit = new StringBuffer(256);
        this.getDescent = new StringBuffer("{\\fonttbl{\\f0\\froman\\fcharset0\\fprq2 Times New Roman;}");
        this.getEncoding = new StringBuffer("{\\colortbl;");
        // -1 means no default tab width was found, and the \deftab keyword is then left out.
        this.getGreen = -1;
        this.getFloatPropertyByName = 1;
        this.getFont = 1;
        this.getFontInfo = 1026;
        this.getFillProperty = -1;
        this.getGridInfo = 0;
        this.getColorProperty = false;
        // The encoding of the first communicator is used for the whole file, so the array must
        // have a non-null first element; without an encoding of its own it falls back to Cp1252.
        this.getCells = this.getColorPropertyByName[0].getEncoding() != null ? this.getColorPropertyByName[0].getEncoding() : "Cp1252";
        this.getIntProperty = new ImageEngine();
        this.BORDERJOINT_ROUND();
    }

    // Creates a temp file with a name not yet in use and opens the writer on it.
    private synchronized void BORDERJOINT_ROUND() throws FileNotFoundException, UnsupportedEncodingException {
        JRLog.indent("Create temp file");

        boolean exist;
        File tempFile;
        do {
            // The name joins this object's hash code with the current millis, and the loop retries
            // until no such file exists, so two exports sharing the temp directory never share a
            // body file.
            this.getCellColor = this.getChildren + File.separatorChar + this.hashCode() + System.currentTimeMillis() + ".tmp";
            tempFile = new File(this.getCellColor);
            exist = tempFile.exists();
        } while (exist);

        this.getDataStream = new PrintWriter(new OutputStreamWriter(new FileOutputStream(tempFile), this.getCells));
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, 5403001, this.getCellColor);
        }

        JRLog.deIndent("Create temp file");
    }

    private void BW1() {
        String codePage = "\\ansi" + BW2(this.getCells);
        this.getDefaultToolkit.append("{\\rtf1").append("\\ansi");
        this.getDefaultToolkit.append(codePage);
        if (codePage.endsWith("cpg936")) {
            this.getDefaultToolkit.append("\\uc2 ");
        } else {
            this.getDefaultToolkit.append("\\uc1 ");
        }

        this.getDefaultToolkit.append("\\deff0\\deflang1033\\deflangfe1033").append("\\jexpand");
    }

    // Maps a Java encoding name to its RTF code page keyword.
    private String BW2(String encodingName) {
        for (int i = 0; i < getIsTab.length; ++i) {
            if (getIsTab[i][0].equalsIgnoreCase(encodingName)) {
                return getIsTab[i][1];
            }
        }

        // Encodings not found in the table are written as code page 1252.
        return "cpg1252";
    }

    /**
     * RTF page measures are in twips, 1440 per inch, so Unit is called with that resolution.
     */
    private int CONTACT(int value) {
        return Unit.convertUnitToPixel(value, 1440);
    }

    private void publish() throws IOException, JRStopEngineException, ExpException {
        JRLog.indent("build RTF file.");
        if (JRLog.isTrace(4)) {
            JRLog.trace(4, 4403002);
        }

        this.getLeaders = new Stack();

        try {
            this.BH();
            this.BW1();
            int pageNumber = 0;
            StringBuffer fontColorTable = new StringBuffer(64);
            for (int numberOfCommunicator = 0; numberOfCommunicator < this.getColorPropertyByName.length; ++numberOfCommunicator) {
                Communicator communicator = this.getColorPropertyByName[numberOfCommunicator];
                if (communicator == null) {
                    this.logCommunicatorNullInfo(numberOfCommunicator);
                } else {
                    this.ConvertBorderProperties(communicator);

                    Color pageBackground = communicator.getHeaderInfo(0).background;
                    int resolution = communicator.getResolution();
                    this.getColNum = ((DataStream) communicator.getDataStream(0)).ie() == 1;

                    // One Offset is pushed per page and popped in the loop update, so the stack
                    // depth returns to its old value after each page that completes.
                    for (CommEnumeration enu = new CommEnumeration(communicator); enu.hasMoreElements(); this.getLeaders.pop()) {
                        ExportUtil.checkStop(communicator);
                        this.getLeaders.push(new Offset(0, 0));
                        DSPage page = (DSPage) enu.nextElement();
                        ++pageNumber;
                        Rectangle pageArea = page.getPageArea();
                        Rectangle pArea = page.getPrintableArea();
                        // A page with no page area writes nothing, but it still counts in
                        // pageNumber, and only pageNumber 1 writes the document-level block.
                        if (pageArea != null) {
                            // Margins are taken from the printable area only when getClass is
                            // false; otherwise they keep their earlier values, which start at
                            // zero.
                            if (!this.getClass) {
                                this.getHalByOld = this.CONTACT(pArea.y);
                                this.getHeight = this.CONTACT(pArea.x);
                                // The right margin is the page width minus the printable area's
                                // right edge; a width of 612 with x 36 and width 540 gives 36,
                                // before conversion.
                                this.getImage = this.CONTACT(pageArea.width - (pArea.x + pArea.width));
                                this.getHeaderInfo = this.CONTACT(pageArea.height - (pArea.y + pArea.height));
                            }

                            this.getFontRender = this.CONTACT(pageArea.width);
                            this.getGradient = this.CONTACT(pageArea.height);
                            this.getFontMetrics = 0;
                            this.ConvertProperties(page, pageNumber, fontColorTable, pageBackground);
                        }
                    }

                    // The resolution read before the pages is restored once the communicator is
                    // done.
                    communicator.setResolution(resolution);
                }
            }

            StringBuffer sb = new StringBuffer(128);
            sb.append("\\sectd");
            // The closing section takes its size from the last page that was laid out; the
            // landscape flag is set whenever width exceeds height.
            if (this.getFontRender > this.getGradient) {
                sb.append("\\lndscpsxn");
            }

            sb.append("\\pgwsxn").append(this.getFontRender).append("\\pghsxn").append(this.getGradient).append("\\marglsxn").append(this.getHeight).append("\\margrsxn").append(this.getImage).append("\\margtsxn").append(this.getHalByOld + this.getImageHeight).append("\\margbsxn").append(this.getHeaderInfo + this.getImageWidth).append("\\linex0\\endnhere\\sectdefaultcl\\sftnbj\n");
            this.getDataStream.write(sb.toString());
            // 125 is '}', which closes the group opened by "{\rtf1" in the header.
            this.getDataStream.write(125);
            this.getDataStream.close();
            if (this.getGreen != -1) {
                this.getDefaultToolkit.append("\\deftab").append(this.getGreen);
            }

            // The header is finished only after the body has been written to the temp file,
            // because fonts and colors are collected while the body is written; the appended '}'
            // closes the font and color tables.
            this.getDefaultToolkit.append(this.getDescent.append('}').toString()).append(this.getEncoding.append('}').toString()).append(fontColorTable.toString()).append("\n");
            this.getIsTab();
        } finally {
            this.getIntProperty = null;
            this.getDataStream.close();
            File file = new File(this.getCellColor);
            if (file.exists()) {
                file.delete();
            }

            if (JRLog.isTrace(4)) {
                JRLog.trace(4, 4403003);
            }

            JRLog.deIndent("build RTF file.");
        }

        JRLog.deIndent("RTF Exporter");
        this.getLeaders = null;
    }

    // Waits until the communicator has finished and traces the time spent waiting.
    private void ConvertBorderProperties(Communicator communicator) throws ExpException {
        // The wait is timed so that the trace shows how long the export was blocked before the
        // communicator finished.
        long start = System.currentTimeMillis();
        communicator.waitFinished();
        long end = System.currentTimeMillis();
        if (JRLog.isTrace(4)) {
            JRLog.trace(4, 4406005, new Long(end - start));
        }

    }

    private void ConvertProperties(DSPage page, int pageNumber, StringBuffer fontColorTable, Color pageBackground) throws IOException {
        int objectCount = page.size();
        // An empty page adds nothing, not even a section break.
        if (objectCount == 0) {
            return;
        }

        List visibles = new ArrayList(objectCount);
        Vector shapes = new Vector();
        Vector globalshapes = new Vector();

        for (int i = 0; i < objectCount; ++i) {
            JRObjectResult result = this.getRealObject(page.getObject(i));
            if (this.isExport(result)) {
                int type = result.getObjectType();
                if (type == 514) {
                    // A type 514 container's height is added to the top margin of this section and
                    // of those after it.
                    this.getImageHeight = this.CONTACT(((DSContainer) result).getHeight());
                }

                if (type != 16) {
                    visibles.add(result);
                } else if (type == 22) {
                    globalshapes.add(result);
                } else {
                    shapes.add(result);
                }
            }
        }

        // The first page writes the document-wide paper size, margins and background shape; every
        // later page starts by closing the previous section with \sect.
        if (pageNumber == 1) {
            fontColorTable.append("{\\stylesheet").append("\\viewkind1\\viewscale100}").append("\\paperw").append(this.getFontRender).append("\\paperh").append(this.getGradient).append("\\margl").append(this.getHeight).append("\\margr").append(this.getImage).append("\\margt").append(this.getHalByOld + this.getImageHeight).append("\\margb").append(this.getHeaderInfo + this.getImageWidth);
            if (this.getFontRender > this.getGradient) {
                fontColorTable.append("\\landscape");
            }

            fontColorTable.append("\\viewbksp1{\\*\\background {\\shp{\\*\\shpinst\\shpleft0\\shptop0\\shpright0\\shpbottom0\\shpfhdr0\\shpbxmargin\\shpbxignore\\shpbymargin\\shpbyignore\\shpwr0\\shpwrk0\\shpfblwtxt1");
            fontColorTable.append("{\\sp{\\sn shapeType}{\\sv 1}}{\\sp{\\sn fFlipH}{\\sv 0}}{\\sp{\\sn fFlipV}{\\sv 0}}");
            fontColorTable.append("{\\sp{\\sn fillColor}{\\sv " + this.getHGap(pageBackground) + "}}");
            fontColorTable.append("{\\sp{\\sn fFilled}{\\sv 1}}{\\sp{\\sn lineWidth}{\\sv 0}}{\\sp{\\sn fLine}{\\sv 0}}{\\sp{\\sn bWMode}{\\sv 9}}{\\sp{\\sn fBackground}{\\sv 1}}{\\sp{\\sn fLayoutInCell}{\\sv 1}}}}}");
            StringBuffer sb = new StringBuffer(128);
            sb.append("\\sectd");
            if (this.getFontRender > this.getGradient) {
                sb.append("\\lndscpsxn");
            }

            sb.append("\\pgwsxn").append(this.getFontRender).append("\\pghsxn").append(this.getGradient).append("\\marglsxn").append(this.getHeight).append("\\margrsxn").append(this.getImage).append("\\margtsxn").append(this.getHalByOld + this.getImageHeight).append("\\margbsxn").append(this.getHeaderInfo + this.getImageWidth).append("\\linex0\\endnhere\\sectdefaultcl\\sftnbj\n");
            this.getDataStream.write(sb.toString());
        } else {
            StringBuffer sb = new StringBuffer(128);
            sb.append("{\\fs2 \\sect}\n");
            sb.append("\\sectd");
            if (this.getFontRender > this.getGradient) {
                sb.append("\\lndscpsxn");
            }

            sb.append("\\pgwsxn").append(this.getFontRender).append("\\pghsxn").append(this.getGradient).append("\\marglsxn").append(this.getHeight).append("\\margrsxn").append(this.getImage).append("\\margtsxn").append(this.getHalByOld + this.getImageHeight).append("\\margbsxn").append(this.getHeaderInfo + this.getImageWidth).append("\\linex0\\endnhere\\sectdefaultcl\\sftnbj\n");
            this.getDataStream.write(sb.toString());
        }

        List v = this.sort(visibles);

        for (int ii = 0; ii < v.size(); ++ii) {
            JRObjectResult obj = (JRObjectResult) v.get(ii);
            int objType = obj.getObjectType();
            // Per-object layout state is cleared so that values from the previous object do not
            // carry over.
            this.getGraphics = 0;
            this.getHal = 0;
            this.getHGap = 0;
            if (obj instanceof DSSection) {
                this.getGridInfo = 1;
                DSSection sec = (DSSection) obj;
                this.getGridInfo = 0;
                this.DEF_COLOR(obj, objType, 0);
            } else {
                this.getGridInfo = 0;
                this.DEF_COLOR(obj, objType, 0);
            }
        }

        int end = this.getFillPatternType.size();
        // Collected shape infos are written last-first.
        while (--end >= 0) {
            this.getDataStream.write(this.getFillProperty((ShapeInfo) this.getFillPatternType.elementAt(end)));
        }

        int j = shapes.size();
        // Shapes are drawn after the text body, in reverse order of collection.
        while (--j >= 0) {
            this.getFamily((DSShape) shapes.elementAt(j));
        }

        Enumeration globals = globalshapes.elements();

        while (globals.hasMoreElements()) {
            this.getFamily((DSShape) globals.nextElement());
        }

        // getColNum is set once per communicator from its data stream and applies to each of its
        // pages.
        if (this.getColNum) {
            this.getFillPatternType();
        }

    }

    // Orders results top to bottom, then left to right.
    private List sort(List result) {
        // This is an insertion sort. An item is placed before the first entry strictly above it,
        // or on the same row and strictly left of it, so items at equal positions keep their input
        // order. A list of zero or one item is returned as is; otherwise a new Vector is returned.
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
}
