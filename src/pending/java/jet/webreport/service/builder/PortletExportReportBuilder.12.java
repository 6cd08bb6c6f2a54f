package jet.webreport.service.builder;
import com.mirevo.util.JDLog;

import guitools.PainterConstants;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import jet.JDException;
import jet.JResource;
import jet.datastream.Communicator;
import jet.datastream.DSColumn;
import jet.datastream.DSOLEObj;
import jet.datastream.DSPage;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.util.ImageEngine;
import jet.report.JetRptSectionObject;
import jet.util.Containable;
import jet.util.Propertiable;
import jet.web.dhtml.DHTMLConfig;
import jet.web.dhtml.DHTMLService;
import jet.web.dhtml.DHTMLWebAction;
import jet.web.dhtml.URLEncoder;

/**
 * The common report viewer builder for portal.
 *
 */
public class PortletExportReportBuilder {

    private String add = null;

    String beSummary = "";

    static final String[] getAggInfo;

    static final String[] getAllAvailableBLColNamesForRsd;

    private static final int getColHeaderVector = 0;

    private static final int getColSpan = 1;

    private static final int getColumnIndex = 2;

    private static long getColumnName;

    private int canConvertToChart = 0;

    private Rectangle canConvertToRC;

    /**
     * Divided by 100 to give a whole border factor, never less than 1; the default gives 1.
     */
    private int close = 100;

    private String convertInchToUnit = null;

    private int currentTimeMillis = 0;

    private boolean customeTarget = false;

    private boolean formatP;

    private boolean formatS = false;

    private boolean fillColor;

    private int[] fillRect;

    private Hashtable fid;

    private Hashtable expandItem;

    private String escape;

    private Hashtable error;

    private static DHTMLConfig getAutoRefreshALLDataTime = null;

    private static DHTMLService getAlt = null;

    private DHTMLWebAction get = null;

    private int getBackground = 0;

    ImageEngine getBlockedInstName = null;

    private String getBorderWidth;

    private boolean getBottomAttachIndex = false;

    private boolean getBottomAttachPosX = true;

    private Map getBytes = null;

    private Communicator getCells = null;

    private boolean getClass = true;

    void error(DSShape shape, PrintWriter out) throws JDException {
        get(shape, out);
    }

    /**
     * Gives the shape's box in report units, measured from the enclosing DSSubReport or DSPage, or
     * null when it is not a line (22) or box (23), or is hidden through an attached item. A line
     * is also skipped when getClass of its template is 0.
     */
    Rectangle escape(DSShape drawable) throws JDException {
        int type = drawable.getObjectType();
        // type 22 is a line, type 23 is a box
        if (type == 22 && getClass(drawable.getTemplate()) == 0)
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

            Point pt = expandItem(topObject);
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

            Point pt = expandItem(bottomObject);
            endX += pt.x;
            endY += pt.y;
        } else {
            // With no bottom attachment a section-level shape runs down to the first visible child
            // of type 2564, or to 0 when there is none. Otherwise it runs to the height of
            // canConvertToRC.
            if (((JRObjectResult) parent).getTemplate() instanceof JetRptSectionObject)
                endY = fid(parent, 2564);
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
    Point expandItem(JRVisiableResult obj) throws JDException {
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
    private int fid(Containable section, int type) throws JDException {
        int result = 0;
        Vector children = section.getChildren();
        int n = children.size();
        for (int i = 0; i < n; ++i) {
            JRObjectResult obj = (JRObjectResult) children.get(i);
            if (!fillColor(obj))
                if (type == obj.getObjectType()) {
                    result = expandItem((JRVisiableResult) obj).y;
                    break;
                }
        }
        return result;
    }

    /**
     * An explicit Invisible property decides, even for a subreport. Its value must be a Boolean.
     * Without it, subreports count as invisible and everything else as visible.
     */
    private boolean fillColor(JRObjectResult obj) {
        Propertiable temp = obj.getPropertyByName("Invisible");
        if (temp != null) {
            return ((Boolean) temp.getObject()).booleanValue();
        }
        if (obj instanceof DSSubReport)
            return true;
        return false;
    }

    void fillRect(JRVisiableResult item, PrintWriter out,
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
            getBlockedInstName(s, new Rectangle(startX, startY, bodyWidth, bodyHeight),
                    null, fillColor);
            out.print(s.toString());
        }
    }

    Rectangle formatP(DSTable item, PrintWriter out) throws JDException {
        Rectangle r = formatS(item);
        Color fillColor = item.getTemplate().getBackground(item);
        if (fillColor != null) {
            StringBuffer s = new StringBuffer(512);
            indent(s, canConvertToChart);
            getBlockedInstName(s, r, null, fillColor);
            out.print(s);
        }
        return r;
    }

    Rectangle formatS(DSTable item) throws JDException {
        int x = getColumnIndex(item.getX());
        int y = getColumnIndex(item.getY());
        int w = getColumnIndex(item.getWidth());
        int h = getColumnIndex(item.getHeight());
        // Shrink w/h by the border on both sides.
        if (!getBottomAttachPosX) {
            if (item.getTemplate().getShowBorder(item)) {
                // The border factor is close / 100, but never less than 1. The default 100 gives
                // 1; 250 gives 2, so 4 comes off each dimension.
                int borderWidth = close / 100 == 0 ? 1 : close / 100;
                w -= 2 * borderWidth;
                h -= 2 * borderWidth;
            }
        }
        return new Rectangle(x, y, w, h);
    }

    void get(DSShape shape, PrintWriter out) throws JDException {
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
        String[] convertUnitToInchParam = new String[]{"", "", "0", "0"};

        getAggInfo(shape, out, convertUnitToInchParam);
    }

    void getAggInfo(DSShape shape, PrintWriter out, String[] param) throws JDException {
        int objectType = shape.getObjectType();
        if (objectType == 22 || objectType == 23) {
            Rectangle bounds = escape(shape);
            String ObjectType = (objectType == 22 ? "line" : "box");
            if (bounds != null) {
                // param[2] and param[3] must parse as integers. A value that does not throws
                // NumberFormatException.
                int x = getColumnIndex(bounds.x - Integer.parseInt(param[2]));
                int y = getColumnIndex(bounds.y - Integer.parseInt(param[3]));
                int width = getColumnIndex(bounds.width);
                int height = getColumnIndex(bounds.height);
                String cssClass = getColHeaderVector(shape);
                StringBuffer buff = new StringBuffer(128);
                indent(buff, canConvertToChart);

                // Shrink the box width and height by its border.
                if (objectType == 23) {
                    if (!getBottomAttachPosX) {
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
                buff.append("<div" + getColumnName(shape)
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
                        String color = getBytes((Color) tempBackGround.getObject());
                        String tmpStyle = style + " background-color: #" + color + ";";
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
    void getAllAvailableBLColNamesForRsd(Vector cols, PrintWriter out,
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
                if (getBottomAttachPosX) {
                    realWidth = getColumnIndex(col.getWidth());
                } else {
                    int borderWidth =
                            getColumnIndex(col.getWidth() -
                                    col.getTemplate().getBorderWidth(col));
                    // The width without the border is scaled by the same close / 100 factor as
                    // tables, never less than 1.
                    realWidth = borderWidth * (close / 100 == 0 ? 1 : close / 100);
                }
            } else {
                realWidth = getColumnIndex(col.getWidth());
            }

            fillColor = col.getTemplate().getBackground(col);
            cell = new Rectangle(bound, sy, realWidth, h);
            if (fillColor != null) {
                StringBuffer s = new StringBuffer(256);
                indent(s, canConvertToChart);
                getBlockedInstName(s, cell, null, fillColor);
                out.print(s);
            }

            // Print the column's border.
            if (col.getTemplate().getShowBorder(col)) {
                StringBuffer s = new StringBuffer(256);
                indent(s, canConvertToChart);

                getBorderWidth(s, cell, Color.black, null, 1 + 2);

                out.print(s);
            }
        }
    }

    /**
     * OLE object.
     */
    void getAlt(DSOLEObj obj, PrintWriter out, int repeat) throws JDException {
        String dsId = getColSpan(obj);
        String ObjectType = "oleobject";
        StringBuffer buff = new StringBuffer(256);
        StringBuffer embadedBuff = new StringBuffer(256);
        int x = getColumnIndex(getX(obj, repeat));
        int y = getColumnIndex(getY(obj, repeat));
        int width = getColumnIndex(getBottomAttachIndex(obj, repeat));
        int height = getColumnIndex(getBottomAttachPosX(obj, repeat));

        Hashtable properties = obj.getProperties();
        String cssClass = getColHeaderVector(obj);
        String style = style(obj);
        // Type, ClassID and CodeBase must all be present on the object. Their values go into the
        // object tag directly, and are skipped again in the property loop below.
        String oleType = (String) obj.getPropertyByName("Type").getObject();
        String classID = (String) obj.getPropertyByName("ClassID").getObject();
        String codeBase = (String) obj.getPropertyByName("CodeBase").getObject();
        // Each post-increment here is matched by a pre-decrement near the end, so the shared
        // indent level is unchanged when this returns.
        indent(buff, canConvertToChart++);
        style += " z-index:" + getBackground + "; ";
        buff.append("<div id=\"").append(cssClass).append("\" ")
                .append("objtype=\"").append(ObjectType).append("\"")
                .append(formatP("componentType", String.valueOf(obj.getObjectType())))
                .append("dsid=\"").append(dsId).append("\" ")
                .append("class=\"").append(cssClass).append("\"")
                .append(formatP("style", style + formatS(x, y, width, height)))
                .append(">");

        indent(buff, canConvertToChart++);
        // When customeTarget is set and currentTimeMillis is 0, the object markup is wrapped in a
        // hidden textarea. The browser then shows it as text, not as a live plugin.
        if (customeTarget && currentTimeMillis == 0) {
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
                        // beSummary carrying the encoded name and channel id. Values containing
                        // '/' are kept as they are.
                        if (value.indexOf("/") == -1) {
                            value = beSummary + "?" + "fileName=" + URLEncoder.encode(value) + "&channel_id=" + add + "&" + "jrd.param.dynamic" + "=" + false;
                        }
                    }
                    buff.append("<param name =\"").append(key.toLowerCase()).append("\"").append(" value=\"").append(value).append("\">");
                    // The movie param and the nested embed are only written when currentTimeMillis
                    // is non-zero.
                    if ((key.toLowerCase().equals("src")) && (currentTimeMillis != 0)) {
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
        if (currentTimeMillis != 0) {
            indent(buff, canConvertToChart);
            buff.append(embadedBuff.toString());
        }

        buff.append("</object>");
        indent(buff, --canConvertToChart);
        if (customeTarget && currentTimeMillis == 0)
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
}
