/*
 * Turns one report element placed in a spreadsheet column into an Excel output object: a label,
 * number, boolean or blank cell, an ImageLink, a PictureInfo, or the element itself for charts and
 * maps. Constructors record the column index, the display text, the colors, the source element, a
 * locale, the image engine and the shared ExcelCache. getField is the entry point: it keeps the
 * ExcelFactory only for that call, builds a fresh CellStyle, and dispatches on the element's
 * runtime type. For fields, getCell first fills the style through makeStyle, then resolves a
 * hyperlink, and then either renders an image or lets makeFormat pick a typed cell from the SQL
 * type and format pattern. Because factory, style and value are instance state changed on each
 * call, calls on one instance must not overlap.
 */
package jet.export.excel.v7x.xlsAffix;

import com.mirevo.util.JRLog;
import com.mirevo.util.loader.DynamicClassManager;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbArray;
import jet.connect.DbNumber;
import jet.connect.DbValue;
import jet.datastream.CTGridInfo;
import jet.datastream.CommNode;
import jet.datastream.Communicator;
import jet.datastream.DSBarcode;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSGMap;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSParagraph;
import jet.datastream.DSPicture;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.export.excel.ExcelCache;
import jet.export.excel.ExcelFontInfo;
import jet.export.excel.api.BooleanCell;
import jet.export.excel.api.CellPattern;
import jet.export.excel.api.CellStyle;
import jet.export.excel.api.DateUtil;
import jet.export.excel.api.ExcelCell;
import jet.export.excel.api.ExcelFactory;
import jet.export.excel.api.ExcelFont;
import jet.export.excel.api.HyperLink;
import jet.export.excel.api.LabelCell;
import jet.export.excel.api.NumberCell;
import jet.export.util.CCUtil;
import jet.export.util.ImageEngine;
import jet.export.util.ImageInfo;
import jet.thinviewer.JReportBarcode;
import jet.udo.HtmlGeneratable;
import jet.udo.JRObjectRender;
import jet.udos.JHyperLinkRslt;
import jet.util.Containable;
import jet.util.JRInterruptedException;
import jet.util.Propertiable;
import jet.util.ReportFormat;
import jet.util.TreeIterater;

public class Column {
    /**
     * Read once at construction; it decides whether writeUDO logs failures to load or instantiate
     * a render class.
     */
    private boolean isErrorLog = JRLog.isError(2);
    /**
     * Set only by the constructor that takes it. When true, it turns on word wrap for multi-value
     * containers and for fields of object type 261.
     */
    private boolean isRenderList;
    /**
     * The three colors come from indices 0, 1 and 2 of the constructor's color array. When type is
     * 3, makeStyle replaces them with the field's own properties.
     */
    private Color foreground;
    private Color background;
    private Color borderColor;
    /**
     * Column index given to every cell that this instance creates.
     */
    public int index;
    public int chartComNum;
    public int xfIndx;
    public int colorIndx;
    /**
     * Display text of the cell. makeFormat strips spaces from it before numeric parsing, and
     * makeStyle overwrites it with the field text when type is 3.
     */
    public String value;
    /**
     * Source element. Its runtime type (null, picture, chart or map, Vector, or other) selects the
     * branch taken in getField.
     */
    public Object field;
    private Locale locale;
    private CellStyle style;
    /**
     * commu is the root that getPageNumber walks to count pages. curCom resolves link targets and
     * linked info, and when it is null no hyperlinks are built for fields or pictures.
     */
    private Communicator commu;
    private Communicator curCom;
    private ImageEngine imageEngine;

    /**
     * Delegates every other argument to the Communicator constructor, then records the render-list
     * flag.
     */
    public Column(int indx, String value, Color[] colors, Object field, Communicator commu, Communicator curCom,
                  boolean isRenderList, ImageEngine imageEngine, boolean columned, ExcelCache excelCache) {
        this(indx, value, colors, field, commu, curCom, imageEngine, columned, excelCache);
        this.isRenderList = isRenderList;
    }

    /**
     * commu must not be null, because its locale is read before the remaining fields are stored.
     */
    public Column(int indx, String value, Color[] colors, Object field, Communicator commu, Communicator curCom,
                  ImageEngine imageEngine, boolean columned, ExcelCache excelCache) {
        this(indx, value, colors, field, commu.getLocale(), imageEngine, columned, excelCache);
        this.commu = commu;
        this.curCom = curCom;
    }

    /**
     * Base constructor. A non-null colors array needs at least three entries, and a null locale
     * falls back to the JVM default so number and date parsing always has symbols.
     */
    public Column(int index, String value, Color[] colors, Object field, Locale locale, ImageEngine imageEngine,
                  boolean columned, ExcelCache excelCache) {
        isColumned = columned;
        this.index = index;
        this.value = value;
        if (colors != null) {
            foreground = colors[0];
            background = colors[1];
            borderColor = colors[2];
        }
        this.field = field;
        if (locale == null) {
            this.locale = Locale.getDefault();
        } else {
            this.locale = locale;
        }
        this.imageEngine = imageEngine;
        this.excelCache = excelCache;
    }

    /**
     * Stays -1 unless the comNum constructor sets it. Only the value 3 makes makeStyle re-read
     * colors, border color and text from the field.
     */
    private int type = -1;
    /**
     * Maximum width and height, in report units, for images rendered from a Render. A null value
     * means no clipping.
     */
    private int[] imgClipSize;

    /**
     * Builds a column with no text or colors and records a component number and a style type.
     * Because no Communicator is stored, hyperlink lookups are skipped.
     */
    public Column(int index, int comNum, Object obj, Locale locale, int type, ImageEngine imageEng, boolean columned,
                  ExcelCache excelCache) {
        this(index, null, null, obj, locale, imageEng, columned, excelCache);
        chartComNum = comNum;
        this.type = type;
    }

    public Column(int index, String value, Color[] colors, JRVisiableResult field, Communicator commu,
                  Communicator curCom, ImageEngine imageEngine, boolean columned, ExcelCache cache, int[] clipSize) {
        this(index, value, colors, field, commu, curCom, imageEngine, columned, cache);
        imgClipSize = clipSize;
    }

    /**
     * Border styles and colors go into the cell style only while this stays true.
     */
    private boolean hasBorder = true;

    public void setNoBorderColor(boolean noBorder) {
        hasBorder = !noBorder;
    }

    /**
     * Removes every space, not only leading and trailing ones. The search resumes at the same
     * index after each cut, so "1 234  5" becomes "12345". makeFormat uses this so that space
     * group separators do not break parsing.
     */
    private String trimSpace(String str) {
        int indx = 0;
        while ((indx = str.indexOf(' ', indx)) != -1) {
            int len = 1;
            for (int i = indx + 1; i < str.length(); i++) {
                if (str.charAt(i) == ' ') {
                    len++;
                } else {
                    break;
                }
            }
            str = str.substring(0, indx) + str.substring(indx + len);
        }
        return str;
    }

    /**
     * Valid only while getField is running. getField clears it before returning, so the private
     * helpers must not be called outside that call.
     */
    private ExcelFactory factory;

    /**
     * Produces the object for this column at the given row. The Vector branch replaces only the
     * first element that is a DSField or a UDO (object type 4096) with its cell, in place, and
     * returns the same Vector with the other elements unchanged.
     */
    public Object getField(int row, ExcelFactory factory) throws JRStopEngineException {
        this.factory = factory;
        // A new style is created for every call, so fonts, fills and alignment set for one cell
        // never carry over to the next.
        style = factory.createCellStyle();
        Object ret;
        if (field == null) {  // 静态的文本字段
            LabelCell label = factory.createLabelCell(row, index);
            label.setValue(value);
            ret = label;
        } else if (field instanceof DSPicture) {
            HyperLink link = getPictureLink((DSPicture) field);
            PictureInfo info = new PictureInfo((DSPicture) field);
            info.setLink(link);
            ret = info;
        } else if (field instanceof DSChartPlatform || field instanceof DSMap || field instanceof DSGMap) {
            ret = field;
        } else if (field instanceof Vector) {
            Vector v = (Vector) field;
            for (int i = 0; i < v.size(); i++) {
                Object o = v.elementAt(i);
                if (o instanceof DSField || (o instanceof JRVisiableResult &&
                                             ((JRVisiableResult) o).getObjectType() == 4096)) {
                    o = getCell(row, o);
                    v.setElementAt(o, i);
                    break;
                }
            }
            ret = v;
        } else {
            ret = getCell(row, field);
        }
        this.factory = null;
        return ret;
    }

    /**
     * A page-number link is used first when the picture's link resolves to a page. Otherwise a
     * kind-3 link is made from linked info, but only when the picture has no link communicator
     * (-1) and the info is not blank. Otherwise the result is null.
     */
    private HyperLink getPictureLink(DSPicture picture) throws JRStopEngineException {
        int pn = -1;
        HyperLink link = null;
        if (curCom != null) {
            pn = getPageNumber(curCom, picture);
        } else {
            pn = -1;
        }
        if (pn != -1) {
            link = factory.createHyperLink(Integer.toString(pn), null, 8);
        } else if (picture.getLinkComm() == -1) {
            String linkInfo = curCom == null ? null : curCom.getLinkedInfo(picture.getLinkCondition());
            if (linkInfo != null && linkInfo.trim().length() > 0) {
                link = factory.createHyperLink(linkInfo, null, 3);
            }
        }
        return link;
    }

    /**
     * Accumulated milliseconds spent in makeStyle and in number or date formatting, summed across
     * all calls on this instance.
     */
    public long makeXf = 0;
    public long makeFormat = 0;

    /**
     * Builds the cell or image for a non-picture element. Ready-made text cells skip makeStyle
     * entirely. For DSFields, a hyperlink is computed only when EnableHyperlinkOnExcel is true,
     * and a resolved page number wins over linked info. The link is attached to an image result if
     * one exists, otherwise to the typed or label cell at the end.
     */
    private Object getCell(int row, Object field) throws JRStopEngineException {
        if (field instanceof ReadyTextCell) {
            return getReadyTextCell(row, (ReadyTextCell) field);
        }
        HyperLink link = null;
        long startTime = System.currentTimeMillis();
        // The style must be filled before any branch below, because images, labels and formatted
        // cells all pick up this same style object.
        makeStyle(field);
        long endTime = System.currentTimeMillis();
        makeXf += endTime - startTime;
        if (field instanceof DSField) {
            DSField dsField = (DSField) field;
            boolean enableHyperlinkOnExcel = getBooleanPropertyByName(dsField, "EnableHyperlinkOnExcel");
            ImageLink ret = getImageObject(dsField);
            if (enableHyperlinkOnExcel) {
                int pn = -1;
                if (curCom != null) {
                    pn = getPageNumber(curCom, (DSField) field);
                } else {
                    pn = -1;
                }
                if (pn != -1) {
                    link = factory.createHyperLink(Integer.toString(pn), null, 8);
                } else {
                    if (((DSField) field).getLinkComm() == -1) {
                        String linkInfo = curCom == null ? null :
                                          curCom.getLinkedInfo(((DSField) field).getLinkCondition());
                        if (linkInfo != null) {
                            link = factory.createHyperLink(linkInfo, null, 3);
                        }
                    }
                }
            }
            if (ret != null) {
                ret.setLink(link);
                return ret;
            }
        }
        ExcelCell blank;
        if (field instanceof DSDBField) {
            startTime = System.currentTimeMillis();
            DSDBField dbfld = (DSDBField) field;
            // Object type 264 is handled as a barcode and painted into an image, with no
            // hyperlink.
            if (dbfld.getObjectType() == 264) {
                return writeBarcode((DSBarcode) dbfld, row);
            } else {
                ImageLink ret = getImageObject(dbfld);
                if (ret != null) {
                    return ret;
                }
                blank = makeFormat(dbfld, row);
                endTime = System.currentTimeMillis();
                makeFormat += (endTime - startTime);
            }
        } else if (field instanceof JRVisiableResult &&
                   ((JRVisiableResult) field).getObjectType() == 4096) {
            return writeUDO((JRVisiableResult) field, row);
        } else if (field instanceof Render) {
            return getImage((Render) field);
        } else {
            // Any other element becomes a label with the current value and the style from
            // makeStyle.
            blank = createLabelCell(row, index, value);
            blank.setCellStyle(style);
        }
        blank.setHyperLink(link);
        return blank;
    }

    /**
     * Styles the cell entirely from the ReadyTextCell's own alignment, font, colors and underline
     * flag. The point size comes from getFontSize, not from the AWT Font.
     */
    private ExcelCell getReadyTextCell(int row, ReadyTextCell cell) {
        setAlignment(cell.getHalign(), cell.getValign());
        Font font = cell.getFont();
        ExcelFont ft = factory.createFont(font.getFamily(), cell.getFontSize());
        ft.setFontColor(cell.getForeColor());
        CellPattern fill = factory.createCellPattern(cell.getBackground());
        style.setFillPattern(fill);
        ft.setIsBold(font.isBold());
        ft.setIsItalic(font.isItalic());
        if (cell.hasUnderLine()) {
            ft.setUnderline((byte) 1);
        }
        style.setFont(ft);
        LabelCell label = factory.createLabelCell(row, index);
        label.setCellStyle(style);
        label.setValue(cell.getValue());
        return label;
    }

    private boolean isTextField(DSField field) {
        return excelCache.isTextField(field);
    }

    /**
     * Renders through the image engine and returns null when there is no image or either dimension
     * is not positive. If the clip size is smaller, the image is drawn at the origin into a new
     * RGB buffer of the clipped size, converted to pixels at 96 DPI, which crops the right and
     * bottom. For example, w=200 and h=50 with clip {150, 80} gives w=150 and h=50.
     */
    private ImageLink getImage(Render render) {
        ImageInfo imgInfo = imageEngine.getImage(true, false, render);
        Image image = imgInfo.getImage();
        if (image != null) {
            int w = render.getWidth();
            int h = render.getHeight();
            if (w > 0 && h > 0) {
                if (imgClipSize != null && (imgClipSize[0] < w || imgClipSize[1] < h)) {
                    if (w > imgClipSize[0]) {
                        w = imgClipSize[0];
                    }
                    if (h > imgClipSize[1]) {
                        h = imgClipSize[1];
                    }
                    BufferedImage img = new BufferedImage(Unit.convertUnitToPixel(w, 96),
                                                          Unit.convertUnitToPixel(h, 96),
                                                          BufferedImage.TYPE_INT_RGB);
                    Graphics gg = img.getGraphics();
                    gg.drawImage(image, 0, 0, null);
                    gg.dispose();
                    image = img;
                }
                ImageLink imgLink = new ImageLink(image, w, h, null);
                imgLink.setStyle(style);
                return imgLink;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns null, so the caller falls through to a text cell, when this column is flagged as
     * text or when the cache classifies the field as text. Otherwise it tries to render the
     * field's Render as an image.
     */
    private ImageLink getImageObject(DSField dsField) throws JRStopEngineException {
        if (isTextField) {
            return null;
        }
        if (isTextField(dsField)) {
            return null;
        }
        Render render = dsField.getRender();
        ImageLink imgLink = getImage(render);
        return imgLink;
    }

    /**
     * Makes a kind-3 link from the field's linked info when the field has no link communicator and
     * the info is not blank.
     */
    private HyperLink getImageHyperLink(DSField dsField) throws JRStopEngineException {
        HyperLink link = null;
        if (dsField.getLinkComm() == -1) {
            String linkInfo = curCom == null ? null : curCom.getLinkedInfo(dsField.getLinkCondition());
            if (linkInfo != null && linkInfo.trim().length() > 0) {
                link = factory.createHyperLink(linkInfo, null, 3);
            }
        }
        return link;
    }

    /**
     * Returns -1 in three cases: the object has no link communicator, the linked communicator
     * cannot be found, or the linked page index is negative. Otherwise it converts the index to an
     * absolute page number.
     */
    private int getPageNumber(Communicator curComm, JRObjectResult objResult) throws JRStopEngineException {
        int comm = objResult.getLinkComm();
        int pn = -1;
        if (comm != -1) {
            Communicator tempComm = curComm.getLinkedComm(comm);
            if (tempComm != null) {
                int idx = tempComm.getLinkedPage(objResult.getLinkCondition());
                if (idx >= 0) {
                    pn = getPageNumber(curComm, comm, idx);
                }
            }
        }
        return pn;
    }

    /**
     * Walks the communicator tree from the root commu in iterator order and adds the page count of
     * each communicator visited before the target, then adds the cache's starting page. For
     * example, a target page index 2 with earlier communicators of 3 and 4 pages and a start of 1
     * gives 2+3+4+1 = 10. If the target is never found, the pages of every node are added.
     */
    private int getPageNumber(Communicator curComm, int comm, int pgnum) {
        if (comm != -1 || pgnum != -1) {
            TreeIterater iter = new TreeIterater(new CommNode(commu), false);
            curComm = curComm.getLinkedComm(comm);
            CommNode node;
            while ((node = (CommNode) iter.next()) != null) {
                Communicator tempComm = node.getComm();
                if (tempComm.equals(curComm)) {
                    break;
                }
                pgnum += tempComm.getPageNum();
            }
            pgnum += excelCache.getCurCommBeginPageNumber();
            return pgnum;
        }
        return pgnum;
    }

    /**
     * Milliseconds spent fetching database values, summed across calls.
     */
    public long getDbValue = 0;

    /**
     * Chooses a typed cell from the column's SQL type. An empty value gives a blank cell, and a
     * null database value gives a text label. Any case that leaves the result null, such as a
     * missing format, ends as a label of value. Every result receives the style built by
     * makeStyle.
     */
    private ExcelCell makeFormat(DSDBField field, int row) {
        if (value.length() == 0) {
            ExcelCell bk = factory.createBlankCell(row, index);
            bk.setCellStyle(style);
            return bk;
        }
        ExcelCell blank = null;
        String format = null;
        long startTime = System.currentTimeMillis();
        DbValue dbvalue = field.getValue();
        long endTime = System.currentTimeMillis();
        getDbValue += endTime - startTime;
        if (dbvalue == null || dbvalue.isNull()) {
            blank = createLabelCell(row, index, value);
        } else {
            try {
                int sqlType = dbvalue.getColDesc().getSqlType();
                // Array values take the numeric value from the parsed display text in the
                // floating-point branch, instead of casting to DbNumber.
                boolean notArray = !(dbvalue instanceof DbArray);
                switch (sqlType) {
                case Types.TINYINT:
                case Types.SMALLINT: {
                    // Small integer types read their format from getFormat, whereas the wider
                    // numeric and date types read the "Format" property.
                    format = field.getFormat();
                    if (format == null || format.length() == 0 || "null".equalsIgnoreCase(format)) {
                        break;
                    }
                    // The displayed text has its spaces removed so that DecimalFormat can parse
                    // it.
                    value = trimSpace(value.trim());
                    // Builds a DecimalFormat from the report pattern with the locale's symbols.
                    // The cache then turns the original format and the pattern's positive prefix
                    // and suffix into the Excel number format string.
                    DecimalFormat fmat = new DecimalFormat(ReportFormat.getOneFormat(sqlType, trimSpace(format).
                            toString(), locale).getPattern(), new DecimalFormatSymbols(locale));
                    String format1 = excelCache.checkFormat(format, fmat.getPositivePrefix(),
                                                            fmat.getPositiveSuffix());
                    style.setFormat(format1);
                    blank = factory.createNumberCell(row, index);
                    // Only when the java.version property starts with "1.2" and the format
                    // contains a percent sign is the parsed display text divided by 100. In every
                    // other case the raw database number is stored.
                    if ((format.indexOf("%") != -1) && "1.2".equalsIgnoreCase(System.getProperty("java.version").
                            substring(0, 3))) {
                        ( (NumberCell) blank).setValue(fmat.parse(value).shortValue() / 100);
                        break;
                    }
                    if (notArray) {
                        ( (NumberCell) blank).setValue( ( (DbNumber) dbvalue).longValue());
                    } else {
                        ( (NumberCell) blank).setValue(((DbNumber) dbvalue).longValue());
                    }
                    break;
                }
                // Only the text "true" or "false", in any case, becomes a boolean cell. Any other
                // text is kept as a label.
                case Types.BIT:
                    if (!"true".equalsIgnoreCase(value) && !"false".equalsIgnoreCase(value)) {
                        blank = createLabelCell(row, index, value);
                        break;
                    }
                    byte bool = 0;
                    if ("true".equalsIgnoreCase(value)) {
                        bool = 1;
                    }
                    BooleanCell cell = factory.createBooleanCell(row, index);
                    if ("true".equalsIgnoreCase(value)) {
                        cell.setBooleanValue(true);
                    } else {
                        cell.setBooleanValue(false);
                    }
                    blank = cell;
                    break;
                case Types.DOUBLE:
                case Types.FLOAT:
                case Types.REAL:
                case Types.NUMERIC:
                case Types.DECIMAL:
                case Types.BIGINT:
                case Types.INTEGER: {
                    format = getStringPropertyByName(field, "Format");
                    if (format == null || format.length() == 0 || "null".equalsIgnoreCase(format)) {
                        break;
                    }
                    value = trimSpace(value.trim());
                    // A leading "JRD" is stripped before the pattern is looked up and before the
                    // Excel format is derived.
                    if (format.startsWith("JRD")) {
                        format = format.substring(3);
                    }
                    DecimalFormat fmat = new DecimalFormat(ReportFormat.getOneFormat(sqlType, trimSpace(format).
                                                                       toString(), locale).getPattern(),
                                             new DecimalFormatSymbols(locale));
                    try {
                        String form = null;
                        // Two spellings of a dollar pattern both map to one Excel form, and the
                        // next pair of literals likewise maps to a single form. All other formats
                        // go through the cache's checkFormat.
                        if ("$,###.00".equalsIgnoreCase(format) || "$#,###.00".equalsIgnoreCase(format)) {
                            form = "$#,###.00";
                        } else if ("\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd,###.00".equalsIgnoreCase(format) ||
                                   "\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd#,###.00".equalsIgnoreCase(format)) {
                            form = "\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd#,###.00";
                        } else {
                            form = excelCache.checkFormat(format, fmat.getPositivePrefix(),
                                                          fmat.getPositiveSuffix());
                        }
                        style.setFormat(form);
                        blank = factory.createNumberCell(row, index);
                        if ((format.indexOf("%") != -1) && "1.2".equalsIgnoreCase(System.
                                getProperty("java.version").substring(0, 3))) {
                            ( (NumberCell) blank).setValue(fmat.parse(value).doubleValue() / 100);
                            break;
                        }
                        // For non-array values, the stored number is the database double and not
                        // the displayed text, so Excel keeps the full precision and applies its
                        // own format.
                        if (notArray) {
                            ( (NumberCell) blank).setValue(((DbNumber) dbvalue).doubleValue());
                        } else {
                            ( (NumberCell) blank).setValue(fmat.parse(value).doubleValue());
                        }
                    } catch (JRInterruptedException e) {
                        throw (e);
                    } catch (Exception e) {
                        if (JRLog.isError(3)) {
                            JRLog.error(3, 2402345,
                                        new StringBuilder().append(format).append(")").
                                        append(" value(").append(value).append(")").
                                        append(" Row(").append(row).append(")").
                                        append(" Index(").append(index).
                                        append(")").toString());
                        }
                        blank = factory.createLabelCell(row, index);
                        ( (LabelCell) blank).setValue(value);
                    }
                    break;
                }
                case Types.CHAR:
                case Types.VARCHAR:
                case Types.LONGVARCHAR:
                case Types.BINARY:
                case Types.VARBINARY:
                case Types.LONGVARBINARY:
                case Types.OTHER:
                case Types.STRUCT:
                case Types.BLOB:
                case Types.CLOB:
                case Types.REF:
                case Types.JAVA_OBJECT:
                // Character, binary and large-object types, and any SQL type not listed, are
                // written as text labels.
                default:
                    blank = createLabelCell(row, index, value);
                    break;
                case Types.DATE:
                case Types.TIME:
                case Types.TIMESTAMP:
                    format = getStringPropertyByName(field, "Format");
                    if (format == null || format.length() == 0
                        || "null".equalsIgnoreCase(format)) {
                        break;
                    }
                    String temp = "";
                    String format1 = "";
                    int len = format.length();
                    // Collapses a run of five or more M's to four. Everything before the first M
                    // is kept, followed by "MMMM" and everything after the last M in the format.
                    // For example, "dd MMMMM yyyy" becomes "dd MMMM yyyy".
                    int indx = format.indexOf("MMMMM");
                    if (indx >= 0) {
                        if (indx != 0) {
                            temp = format.substring(0, indx);
                        }
                        temp = temp + "MMMM";
                        indx = format.lastIndexOf('M');
                        temp = temp + format.substring((indx + 1), len);
                        format1 = temp;
                    } else {
                        format1 = format;
                    }
                        // A format of exactly w, d or f, in any case, gets the Excel format "0"
                        // and an integer number cell from the field text. Text that is not an
                        // integer becomes a label, and null text leaves the result to the label
                        // fallback.
                        if ("w".equalsIgnoreCase(format1) || "d".equalsIgnoreCase(format1) ||
                            "f".equalsIgnoreCase(format1)) {
                        style.setFormat("0");
                        String text = field.toString();
                        if (text != null) {
                            try {
                                blank = createNumberCell(row, index, Integer.parseInt(text));
                                blank = factory.createNumberCell(row, index);
                                ( (NumberCell) blank).setValue(Integer.parseInt(text));
                            } catch (Exception e) {
                                blank = createLabelCell(row, index, text);
                            }
                        }
                        break;
                    } else {
                        // Formats with a time-zone letter are written as label text, because no
                        // Excel number format is derived for them.
                        if (format1.indexOf('z') != -1 || format1.indexOf('Z') != -1) {
                                blank = createLabelCell(row, index, field.toString());
                            break;
                        } else {
                            // A trailing " a" becomes an escaped space followed by AM/PM, so
                            // "hh:mm a" turns into "hh:mm\ AM/PM". A leading run of E's becomes
                            // "dddd", so "EEEE, MMM d" turns into "dddd, MMM d".
                            if (format1.endsWith(" a")) {
                                format1 = format1.substring(0, (format1.length() - 2)) + "\\ AM/PM";
                                style.setFormat(format1);
                            } else if (format1.indexOf("E") == 0) {
                                String tempFormat = format1;
                                while (tempFormat.indexOf("E") == 0 && tempFormat.length() > 0) {
                                    tempFormat = tempFormat.substring(1);
                                }
                                tempFormat = "dddd" + tempFormat;
                                style.setFormat(tempFormat);
                            } else {
                                style.setFormat(format1);
                            }
                        }
                    }
                    // The value is parsed with the pattern for the original format, not the
                    // rewritten Excel one, and converted to an Excel date serial. A negative
                    // serial falls back to a label showing the field text.
                    SimpleDateFormat fmat = new SimpleDateFormat(ReportFormat.getOneFormat(sqlType, format, locale).
                            getPattern(), locale);
                    Date da = fmat.parse(value);
                    double dv = DateUtil.getExcelDate(da);
                    if (dv < 0) {
                        blank = createLabelCell(row, index, field.toString());
                        break;
                    }
                    blank = createNumberCell(row, index, dv);
                    break;
                }
            } catch (ParseException e) {
                if (JRLog.isError(3)) {
                    JRLog.error(3, 2402346,
                                format + ")value(" +
                                value + ")");
                }
                blank = createLabelCell(row, index, value);
            } catch (IllegalArgumentException e) {
                if (JRLog.isError(3)) {
                    JRLog.error(3, 2402350, new Object[] {format, value}, null);
                }
                blank = createLabelCell(row, index, value);
            }
        }
        if (blank == null) {
            blank = createLabelCell(row, index, value);
        }
        blank.setCellStyle(style);
        return blank;
    }

    private ExcelCell createLabelCell(int row, int col, String value) {
        LabelCell cell = factory.createLabelCell(row, col);
        cell.setValue(value);
        return cell;
    }

    private ExcelCell createNumberCell(int row, int col, double value) {
        NumberCell cell = factory.createNumberCell(row, col);
        cell.setValue(value);
        return cell;
    }

    /**
     * Fills the shared style from the element. Multi-value containers get a fill from the current
     * background, and paragraphs get wrap and a font built from their own properties. Both return
     * before the field section because they have no DSField. A MergeFieldInfor is unwrapped to its
     * field and then styled like a plain DSField.
     */
    private void makeStyle(Object field) {
        DSField dsField = null;
        if (field instanceof DSField) {
            dsField = (DSField) field;
        } else if (field instanceof DSMultiValueContainer) {
            if (isRenderList) {
                style.setIsWordWrap(true);
            }
            CellPattern pt = factory.createCellPattern(background);
            style.setFillPattern(pt);
        } else if (field instanceof DSParagraph) {
            style.setIsWordWrap(true);
            DSParagraph pg = (DSParagraph) field;
            Propertiable pr = pg.getPropertyByName("FontFace");
            String fn;
            if (pr != null) {
                fn = (String) pr.getObject();
            } else {
                fn = "default";
            }
            boolean fBold = getBooleanPropertyByName(pg, "Bold");
            boolean fItalic = getBooleanPropertyByName(pg, "Italic");
            ExcelFontInfo fontInfo = excelCache.getExcelFontInfo(fn, fBold, fItalic);
            // FontSize is converted from report units to inches and multiplied by 72 to get
            // points, so a size equal to a quarter inch gives 18 pt.
            double fh = Unit.convertUnitToInch(getIntPropertyByName(pg, "FontSize")) * 72;
            ExcelFont ft = factory.createFont(fontInfo.getFontFamily(), fh);
            ft.setIsBold(fontInfo.isBold());
            ft.setIsItalic(fontInfo.isItalic());
            boolean fStrickout = getBooleanPropertyByName(pg, "StrikeOut");
            boolean fUnderline = getBooleanPropertyByName(pg, "Underline");
            ft.setIsStruckout(fStrickout);
            if (fUnderline) {
                ft.setUnderline((byte) 1);
            }
            style.setFont(ft);
        } else if (field instanceof MergeFieldInfor) {
            dsField = ( (MergeFieldInfor) field).getField();
        }
        if (dsField == null) {
            return;
        }
        int valign = CCUtil.getIntPropertyByName(dsField, "VerticalAlignment");
        int halign = CCUtil.getIntPropertyByName(dsField, "HorizontalAlignment");
        setAlignment(halign, valign);
        // For type 3, a missing background inside a crosstab (parent object type 34) is taken from
        // the first grid cell whose background rectangle contains the field's x and y. The search
        // stops at that cell even if its fill is null. The background then falls back to the
        // nearest container color.
        if (type == 3) {
            foreground = CCUtil.getColorPropertyByName(dsField, "Foreground");
            background = CCUtil.getColorPropertyByName(dsField, "Background");
            if (background == null) {
                // inside a crosstab, take the fill color of the grid cell containing the field
                if ( ( (JRObjectResult) dsField.getParent()).getObjectType() == 34) {
                    DSCrossTab crosstab = (DSCrossTab) dsField.getParent();
                    List gridInfos = crosstab.getGridInfos();
                    boolean isBreak = false;
                    for (int i = 0; i < gridInfos.size(); i++) {
                        List rows = (List) gridInfos.get(i);
                        for (int k = 0; k < rows.size(); k++) {
                            CTGridInfo gridInfo = (CTGridInfo) rows.get(k);
                            if (gridInfo.bgRect.contains(dsField.getX(), dsField.getY())) {
                                if (gridInfo.fillColor != null) {
                                    background = gridInfo.fillColor;
                                }
                                isBreak = true;
                                break;
                            }
                        }
                        if (isBreak) {
                            break;
                        }
                    }
                    if (background == null) {
                        background = getParentColor(dsField);
                    }
                } else {
                    background = getParentColor(dsField);
                }
            }
            borderColor = CCUtil.getColorPropertyByName(dsField, "BorderColor");
            value = dsField.toString();
        }
        style.setFont(excelCache.getExcelFont(dsField));
        // Border widths come from the cache in top, left, bottom, right order, and one border
        // color is applied to all four sides.
        if (hasBorder) {
            short[] bdStyle = excelCache.getExcelBorderStyle(dsField);
            style.setBorderTop(bdStyle[0]);
            style.setBorderLeft(bdStyle[1]);
            style.setBorderBottom(bdStyle[2]);
            style.setBorderRight(bdStyle[3]);
            style.setBorderColorLeft(borderColor);
            style.setBorderColorTop(borderColor);
            style.setBorderColorRight(borderColor);
            style.setBorderColorBottom(borderColor);
        }
        // Fields of object type 261 wrap only in render lists. All other fields follow the cache's
        // word-wrap setting.
        if (dsField.getObjectType() == 261) {
            if (isRenderList) {
                style.setIsWordWrap(true);
            }
        } else {
            if (excelCache.getWordWrap(dsField)) {
                style.setIsWordWrap(true);
            }
        }
        // The fill pattern uses the cache's pattern style and color, with the resolved background
        // as the second color.
        Color fc = excelCache.getPatternColor(dsField);
        short st = excelCache.getPatternStyle(dsField);
        CellPattern pt = factory.createCellPattern(st, fc, background);
        style.setFillPattern(pt);
    }

    /**
     * When true, getParentColor always returns null, so fields never inherit a container
     * background.
     */
    private boolean isColumned = false;
    private ExcelCache excelCache;

    /**
     * Looks up the Background property of the field's container and, if that is null, of the
     * container's container. Only DSContainer parents are checked, and at most two levels are
     * searched.
     */
    private Color getParentColor(JRVisiableResult object) {
        if (isColumned)
        {
            return null;
        }
        Color ret = null;
        if (object.getParent() != null) {
            Containable container = object.getParent();
            if (container instanceof DSContainer) {
                DSContainer con = (DSContainer) container;
                ret = CCUtil.getColorPropertyByName(con, "Background");
                if (ret == null && con.getParent() != null) {
                    Containable con2 = con.getParent();
                    if (con2 instanceof DSContainer) {
                        ret = CCUtil.getColorPropertyByName( (JRObjectResult) con2, "Background");
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Maps the report codes to the style's alignment codes. Horizontal 0, 1 and 2 become 1, 3 and
     * 2, and anything else becomes 5. Vertical 0 and 2 become 16 and 32, and anything else becomes
     * 65487.
     */
    private void setAlignment(int halign, int valign) {
        int horizontal;
        switch (halign) {
        case 0:
            horizontal = 1;
            break;
        case 1:
            horizontal = 3;
            break;
        case 2:
            horizontal = 2;
            break;
        default:
            horizontal = 5;
            break;
        }
        int vertical;
        switch (valign) {
        case 0:
            vertical = 16;
            break;
        case 2:
            vertical = 32;
            break;
        default:
            vertical = 65487;
            break;
        }
        style.setHAlignment(horizontal);
        style.setVAlignment(vertical);
    }

    /**
     * Exports a user-defined object. Hyperlinks are allowed unless an EnableHyperlinkOnExcel
     * property is present and false. The render class is loaded by name and configured with the
     * object's properties. Hyperlink objects become either an underlined text label or their
     * display image with a link. Any other object is painted into a transparent image of its
     * bounds. A load or instantiation failure is logged when enabled and gives null.
     */
    private Object writeUDO(JRVisiableResult udo, int row) {
        HyperLink link = null;
        Object ret = null;
	 	boolean enableHyperlinkOnExcel = true;  //当作UDO对待，则默认允许设置
	 	if (udo.getPropertyByName("EnableHyperlinkOnExcel") != null) { 			
		 	enableHyperlinkOnExcel = (Boolean)udo.getPropertyByName("EnableHyperlinkOnExcel").getObject();
	 	}
        String url = "";
        int width = 0;
        int height = 0;
        width = getIntPropertyByName(udo, "Width");
        height = getIntPropertyByName(udo, "Height");
        try {
            JRObjectRender render = (JRObjectRender) DynamicClassManager.getInstance().
                                    getClass( (String) udo.getPropertyByName("UDORenderName").
                                             getObject()).newInstance();
            if (render != null) {
                render.setProperty(udo);
                if (udo instanceof JHyperLinkRslt) {
                    // Only the first of the object's hyperlinks is used, and it is null when links
                    // are disabled.
                    url = enableHyperlinkOnExcel ? ( (HtmlGeneratable) udo).getHyperLinks()[0] : null;
                    Image dispImage = (Image) udo.getPropertyByName("displayImage").getObject();
                    if (dispImage == null) {
                        // The font size is converted from report units to points, as for
                        // paragraphs, and the bold and italic flags are passed to the cache, which
                        // picks the actual font family and style.
                        double fh = Unit.convertUnitToInch( (Integer) udo.getPropertyByName("fontSize").getObject()) *
                                    72;
                        String fn = (String) udo.getPropertyByName("fontFace").getObject();
                        String text = (String) udo.getPropertyByName("displayValue").getObject();
                        boolean fBold = (Boolean) udo.getPropertyByName("fontBold").getObject();
                        boolean fItalic = (Boolean) udo.getPropertyByName("fontItalic").getObject();
                        ExcelFontInfo fontInfo = excelCache.getExcelFontInfo(fn, fBold, fItalic);
                        ExcelFont ft = factory.createFont(fontInfo.getFontFamily(), fh);
                        ft.setIsBold(fontInfo.isBold());
                        ft.setIsItalic(fontInfo.isItalic());
                        if (enableHyperlinkOnExcel) {
                            ft.setUnderline((byte) 1);
                        }
                        ft.setFontColor(foreground);
                        style.setFont(ft);
                        if (excelCache.getWordUdoWrap(udo)) {
                            style.setIsWordWrap(true);
                        }
                        int halign = CCUtil.getIntPropertyByName(udo, "HorizontalAlignment");
                        int valign = CCUtil.getIntPropertyByName(udo, "VerticalAlignment");
                        setAlignment(halign, valign);
                        CellPattern pt = factory.createCellPattern(background);
                        style.setFillPattern(pt);
                        ExcelCell label = createLabelCell(row, index, text);
                        label.setCellStyle(style);
                        // The tooltip text, if that property exists, goes into the hyperlink
                        // together with the URL.
                        if (enableHyperlinkOnExcel && url != null && url.length() > 0) {
                            Propertiable prop = udo.getPropertyByName("toolTipText");
                            String tip = null;
                            if (prop != null) {
                                tip = (String) prop.getObject();
                            }
                            link = factory.createHyperLink(url, tip, 3);
                            label.setHyperLink(link);
                        } else {
                            link = null;
                        }
                        ret = label;
                    } else {
                        link = (enableHyperlinkOnExcel && url != null && url.trim().length() != 0) ?
                               factory.createHyperLink(url, null, 3) : null;
                        ret = new ImageLink(dispImage, width, height, link);
                    }
                } else {
                    url = null;
                    if (udo.getPropertyByName("url") != null) {
                        url = (String) udo.getPropertyByName("url").getObject();
                    }
                    // The render must be an AWT Component. It is sized to the object's bounds and
                    // painted with a clip that matches the image, so drawing outside the bounds is
                    // dropped.
                    Rectangle bound = udo.getBounds();
                    ( (Component) render).setBounds(bound);
                    Image img = new BufferedImage(bound.width, bound.height, BufferedImage.TYPE_INT_ARGB);
                    Graphics g = img.getGraphics();
                    try {
                        g.setClip(0, 0, bound.width, bound.height);
                        ( (Component) render).paint(g);
                    } finally {
                        g.dispose();
                    }
                    if (url != null && url != null && url.trim().length() != 0) {
                        link = factory.createHyperLink(url, null, 3);
                    }
                    ret = new ImageLink(img, width, height, link);
                }
            }
        }
        catch (ClassNotFoundException cnfe) {
            if (isErrorLog) {
                JRLog.error(2, 2402347,
                            udo.getPropertyByName("UDORenderName").getObject());
                JRLog.error(2, 2402348, udo +
                            " to excel ");
            }
        }
        catch (InstantiationException ie) {
            if (isErrorLog) {
                JRLog.error(2, 2402349,
                            udo.getPropertyByName("UDORenderName").getObject());
                JRLog.error(2, 2402348, udo +
                            " to excel ");
            }
        }
        catch (IllegalAccessException iae) {
            if (isErrorLog) {
                JRLog.error(2, 2402349,
                            udo.getPropertyByName("UDORenderName").getObject());
                JRLog.error(2, 2402348, udo +
                            " to excel ");
            }
        }
        return ret;
    }

    /**
     * Paints the barcode into an RGB image the size of its bounds. The ImageLink carries the Width
     * and Height properties as its size and has no hyperlink.
     */
    private ImageLink writeBarcode(DSBarcode barcode, int row) {
        int width = 0;
        int height = 0;
        width = getIntPropertyByName(barcode, "Width");
        height = getIntPropertyByName(barcode, "Height");
        Rectangle bounds = barcode.getBounds();
        JReportBarcode jbarcode = new JReportBarcode();
        jbarcode.setBounds(bounds);
        jbarcode.setProperty(barcode);
        BufferedImage image = new BufferedImage(bounds.width, bounds.height,
                                                BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        jbarcode.paint(g);
        g.dispose();
        return new ImageLink(image, width, height, null);
    }

    /**
     * These helpers pass property lookups straight to CCUtil.
     */
    private int getIntPropertyByName(JRObjectResult object, String key) {
        return CCUtil.getIntPropertyByName(object, key);
    }

    private String getStringPropertyByName(JRObjectResult object, String key) {
        return CCUtil.getStringPropertyByName(object, key);
    }

    private boolean getBooleanPropertyByName(JRObjectResult object, String key) {
        return CCUtil.getBooleanPropertyByName(object, key);
    }

    /**
     * Set through setIsTextField. When true, getImageObject skips image rendering for every field
     * in this column.
     */
    private boolean isTextField = false;

    public void setIsTextField(boolean isText) {
        isTextField = isText;
    }
}
