package jet.webreport.service.builder;
import com.mirevo.util.JDLog;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.PrintWriter;
import java.util.Map;

import jet.JDException;
import jet.datastream.DSField;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.render.RenderBarCode;
import jet.datastream.render.RenderButton;
import jet.datastream.render.RenderImage;
import jet.datastream.render.RenderImageButton;
import jet.export.util.ImageEngine;
import jet.export.util.ImageInfo;
import jet.report.JRObjectTemplate;
import jet.report.mode.JetRptMode;
import jet.util.ImageLoader;

/**
 * Export to HTML report builder.
 *
 */
public class PortletExportReportBuilder {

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
    /**
     * Image sizes are multiplied by checkCanFilterClear over clear. Equal values, such as the
     * default 96 and 96, leave sizes unchanged.
     */
    private int checkCanFilterClear = 96;
    private int clear = 96;
    /**
     * This is the image scale as a percent. 100 keeps layout and image sizes unchanged.
     */
    private int close = 100;
    private String contains = "/dhtml?";
    private int convertInchToPixel = 0;
    private String convertInchToPt = "dynamic";
    private String convertInchToUnit = null;
    private static final int convertPixelToUnit = -1;
    private boolean convertUnitToInch = false;
    private StringBuffer convertUnitToPixel;
    private int createChildren = 1;
    private int currentTimeMillis = 0;
    /**
     * When true, per-render attributes from JetRptMode are not written.
     */
    private boolean elementAt = false;
    /**
     * fillRect needs at least four entries. [0] and [1] are subtracted from y and x; [0] plus [2]
     * is added to height, and [1] plus [3] to width.
     */
    private int[] fillRect;
    private boolean formatP;
    private boolean formatS = false;
    ImageEngine getBlockedInstName = null;
    private static final int getColHeaderVector = 0;
    private static final int getColSpan = 1;
    private static final int getColumnIndex = 2;

    /**
     * Builds HTML image button string for specified image button field.
     *
     * @param fld field
     * @throws jet.JDException jd error
     */
    String clear(DSField fld) throws JDException {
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
                // getBlockedInstName must be set before any image or image button field is built.
                // It replaces img and imgType with the exported image, so imgDim is measured from
                // the exported image.
                ImageInfo imgInfo = getBlockedInstName.getImage(acceptOriginal, ignoreLayoutImgSize, imageButton);
                img = imgInfo.getImage();
                imgType = imgInfo.getType();
                imgDim = new Dimension(img.getWidth(null), img.getHeight(null));
            }
        }
   
        // Layout bounds are scaled by close as a percent, then shifted by fillRect. For example,
        // rect.x 40 at close 150 gives 60, minus fillRect[1]. Without an image, the wrapper falls
        // back to the field size and sits at 0,0.
        int x = hasImage ? (rect.x * close) / 100 - fillRect[1] : 0;
        int y = hasImage ? (rect.y * close) / 100 - fillRect[0] : 0;
        int width = hasImage ? (rect.width * close) / 100 : getColumnIndex(fld.getWidth());
        int height = hasImage ? (rect.height * close) / 100 : getColumnIndex(fld.getHeight());
        // Intrinsic image size is scaled by close percent, then by checkCanFilterClear/clear. The
        // divide by 100 happens first, so it truncates early: a 33px image at close 150 gives
        // 4950/100 = 49, then 49*96/96 = 49. With checkCanFilterClear 72 and clear 96, a 200px
        // image at close 100 becomes 200*72/96 = 150.
        int width2 = hasImage && !ignoreLayoutImgSize ? ((new Double(imgDim.getWidth())).intValue() * close) / 100 * checkCanFilterClear / clear : getColumnIndex(fld.getWidth());
        int height2 = hasImage && !ignoreLayoutImgSize ? ((new Double(imgDim.getHeight())).intValue() * close) / 100 * checkCanFilterClear / clear : getColumnIndex(fld.getHeight());
        String src = hasImage ? buildDynamicSrc(img, imgType) : "";
        String imgSrc = src;

        // The old depth indents the wrapper, and the children use depth plus one. Every builder
        // that increments here must decrement before closing, or all later output is indented
        // wrongly.
        indent(sb, canConvertToChart++);
        // getDHTMLServletUrl leaves an opening tag unclosed, so the style attribute below lands in
        // it. Its return value decides whether </a> or </div> closes that tag.
        boolean linked = getDHTMLServletUrl(sb, fld);
        sb.append(" style=\"overflow:visible; position:absolute; border-width:0px;" +
                (linked ? " cursor:pointer;" : "") + formatS(x, y, width, height) + "\">");

        indent(sb, canConvertToChart);
        sb.append("<input" + formatP("id", fieldId) +
                formatP("name", name == null ? "" : name) +
                formatP("type", "image") +
                formatP("value", getDHTMLCssPath(imgSrc)) +
                formatP("style", "position:absolute; cursor:pointer;" +
                        formatS(0, 0, width2, height2))).append(!title.equals("") ? formatP("title", title) : "").
                append(!alt.equals("") ? formatP("alt", alt) : "").append(disabled ? " disabled" : "");

        // For the image button, src is written after the disabled flag rather than beside value as
        // in the plain image.
        sb.append(formatP("src", src));

        JetRptMode rptMode = null;
        // When elementAt is true, rptMode stays null and no per-render attributes are written.
        if (!elementAt) rptMode = ((JRObjectTemplate) fld.getTemplate()).getJetRptMode();
        if (rptMode != null) {
            // Each row of prop is a name and value pair written as one attribute.
            String[][] prop = currentTimeMillis(rptMode.getCurrentRender(), getColSpan(fld));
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
    String close(DSField fld) throws JDException {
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
                ImageInfo imgInfo = getBlockedInstName.getImage(acceptOriginal, ignoreLayoutImgSize, image);
                img = imgInfo.getImage();
                imgType = imgInfo.getType();
                imgDim = new Dimension(img.getWidth(null), img.getHeight(null));
            }           
        }

        // A null image after the engine call also falls back to field-sized, empty output.
        if (img == null)
            hasImage = false;
        int x = hasImage ? (rect.x * close) / 100 - fillRect[1] : 0;
        int y = hasImage ? (rect.y * close) / 100 - fillRect[0] : 0;
        int width = hasImage ? (rect.width * close) / 100 : getColumnIndex(fld.getWidth());
        int height = hasImage ? (rect.height * close) / 100 : getColumnIndex(fld.getHeight());
        int width2 = hasImage && !ignoreLayoutImgSize ? ((new Double(imgDim.getWidth())).intValue() * close) / 100 * checkCanFilterClear / clear : getColumnIndex(fld.getWidth());
        int height2 = hasImage && !ignoreLayoutImgSize ? ((new Double(imgDim.getHeight())).intValue() * close) / 100 * checkCanFilterClear / clear : getColumnIndex(fld.getHeight());
        String src = hasImage ? buildDynamicSrc(img, imgType) : "";
        String imgSrc = src;
        indent(sb, canConvertToChart++);
        boolean linked = getDHTMLServletUrl(sb, fld);
        sb.append(" style=\"overflow:visible; position:absolute; border-width:0px;" +
                (linked ? " cursor:pointer;" : "") + formatS(x, y, width, height) + "\">");
        indent(sb, canConvertToChart);
        sb.append("<img" + formatP("id", fieldId) +
                formatP("name", name == null ? "" : name) +
                formatP("src", src) +
                formatP("value", getDHTMLCssPath(imgSrc)) +
                formatP("title", title) +
                formatP("style", "position:absolute; border-width:0px;" +
                        formatS(0, 0, width2, height2) + (linked ? " cursor:pointer;" : "")))
                .append(!alt.equals("") ? formatP("alt", alt) : "");

        JetRptMode rptMode = null;
        if (!elementAt) rptMode = ((JRObjectTemplate) fld.getTemplate()).getJetRptMode();
        if (rptMode != null) {
            String[][] prop = currentTimeMillis(rptMode.getCurrentRender(), getColSpan(fld));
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
    String contains(DSField fld) throws JDException {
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
        // close scaling here, unlike images.
        int x = getColumnIndex(barCode.getX()) - fillRect[1];
        int y = getColumnIndex(barCode.getY()) - fillRect[0];
        int width = getColumnIndex(barCode.getWidth());
        int height = getColumnIndex(barCode.getHeight());

        indent(sb, canConvertToChart++);

        boolean linked = getDHTMLServletUrl(sb, fld);
        sb.append(" style=\"overflow:visible; position:absolute; border-width:0px;" +
                (linked ? " cursor:pointer;" : "") + formatS(x, y, width, height) + "\">");

        indent(sb, canConvertToChart);

        sb.append("<img" + formatP("id", fieldId) + formatP("src", src) +
                formatP("title", title) +
                formatP("value", getDHTMLCssPath(msg)) +
                formatP("style", "position:absolute; border-width:0px;" + formatS(0, 0, width, height) +
                        (linked ? " cursor:pointer;" : "")));

        JetRptMode rptMode = null;
        if (!elementAt) rptMode = ((JRObjectTemplate) fld.getTemplate()).getJetRptMode();
        if (rptMode != null) {
            String[][] prop = currentTimeMillis(rptMode.getCurrentRender(), getColSpan(fld));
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
    String convertInchToPixel(DSField fld) throws JDException {
        if (JDLog.isAd()) JDLog.print("export field as button: " + fld);
        StringBuffer sb = new StringBuffer(256);
        String fieldId = fld.getTemplate().getInstName();
        String name = (String) fld.getPropertyByName("Name").getObject();
        RenderButton button = (RenderButton) fld.getRender();

        int x = getColumnIndex(button.getX()) - fillRect[1];
        int y = getColumnIndex(button.getY()) - fillRect[0];
        // Width grows by fillRect[1] plus fillRect[3]. Since x already moved left by fillRect[1],
        // the right edge ends up fillRect[3] past the button. For example, width 80, fillRect[1] 2
        // and fillRect[3] 3 give 85.
        int width = getColumnIndex(button.getWidth()) + fillRect[1] + fillRect[3];
        // Height likewise grows by fillRect[0] plus fillRect[2], matching the shift of y by
        // fillRect[0].
        int height = getColumnIndex(button.getHeight()) + fillRect[0] + fillRect[2];
        // The label comes from getDHTMLRptSheet and goes through getDHTMLCssPath before it becomes
        // value.
        String msg = getDHTMLRptSheet(fld);
        boolean disabled = ((Boolean) fld.getPropertyByName("Disabled").getObject()).booleanValue();
        String title = (String) fld.getPropertyByName("rTitle").getObject();
        String style = style(fld);
        indent(sb, canConvertToChart++);
        boolean linked = getDHTMLServletUrl(sb, fld);
        sb.append(" style=\"overflow:visible; position:absolute; border-width:0px;" +
                (linked ? " cursor:pointer;" : "") + formatS(x, y, width, height) + "\">");

        indent(sb, canConvertToChart);

        sb.append("<input" + formatP("type", "button") +
                formatP("id", fieldId) +
                formatP("name", name == null ? "" : name) +
                formatP("class", getColHeaderVector(fld)) +
                formatP("style", "position:absolute;" + (linked ? " cursor:pointer;" : "") + style +
                        formatS(0, 0, width, height)) + formatP("value", getDHTMLCssPath(msg))).
                append(!title.equals("") ? formatP("title", title) : "").append(disabled ? " disabled" : "");

        JetRptMode rptMode = null;
        if (!elementAt) rptMode = ((JRObjectTemplate) fld.getTemplate()).getJetRptMode();
        if (rptMode != null) {
            String[][] prop = currentTimeMillis(rptMode.getCurrentRender(), getColSpan(fld));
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
    String convertInchToPt(DSField fld) throws JDException {
        if (JDLog.isAd()) JDLog.print("export field as submit: " + fld);
        StringBuffer sb = new StringBuffer(256);
        String fieldId = fld.getTemplate().getInstName();
        String name = (String) fld.getPropertyByName("Name").getObject();
        RenderButton button = (RenderButton) fld.getRender();
        int x = getColumnIndex(button.getX()) - fillRect[1];
        int y = getColumnIndex(button.getY()) - fillRect[0];
        int width = getColumnIndex(button.getWidth()) + fillRect[1] + fillRect[3];
        int height = getColumnIndex(button.getHeight()) + fillRect[0] + fillRect[2];
        String msg = getDHTMLRptSheet(fld);
        boolean disabled = ((Boolean) fld.getPropertyByName("Disabled").getObject()).booleanValue();
        String title = (String) fld.getPropertyByName("rTitle").getObject();
        String style = style(fld);

        indent(sb, canConvertToChart++);
        boolean linked = getDHTMLServletUrl(sb, fld);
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
                formatP("class", getColHeaderVector(fld)) +
                formatP("value", getDHTMLCssPath(msg)))
                .append(!title.equals("") ? formatP("title", title) : "").append(disabled ? " disabled" : "");

        JetRptMode rptMode = null;
        if (!elementAt) rptMode = ((JRObjectTemplate) fld.getTemplate()).getJetRptMode();
        if (rptMode != null) {
            String[][] prop = currentTimeMillis(rptMode.getCurrentRender(), getColSpan(fld));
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
    String convertInchToUnit(DSField fld) throws JDException {
        if (JDLog.isAd()) JDLog.print("export field as reset: " + fld);
        StringBuffer sb = new StringBuffer(256);
        String fieldId = fld.getTemplate().getInstName();
        String name = (String) fld.getPropertyByName("Name").getObject();
        RenderButton button = (RenderButton) fld.getRender();
        int x = getColumnIndex(button.getX()) - fillRect[1];
        int y = getColumnIndex(button.getY()) - fillRect[0];
        int width = getColumnIndex(button.getWidth()) + fillRect[1] + fillRect[3];
        int height = getColumnIndex(button.getHeight()) + fillRect[0] + fillRect[2];
        String msg = getDHTMLRptSheet(fld);
        boolean disabled = ((Boolean) fld.getPropertyByName("Disabled").getObject()).booleanValue();
        String title = (String) fld.getPropertyByName("rTitle").getObject();
        String style = style(fld);

        indent(sb, canConvertToChart++);
        boolean linked = getDHTMLServletUrl(sb, fld);
        sb.append(" style=\"overflow:visible; position:absolute; border-width:0px;" +
                (linked ? " cursor:pointer;" : "") + formatS(x, y, width, height) + "\">");

        indent(sb, canConvertToChart);

        // Reset follows the same layout as submit, with type reset.
        sb.append("<input" + formatP("type", "reset") +
                formatP("id", fieldId) +
                formatP("name", name == null ? "" : name) +
                formatP("style", "position:absolute;" + (linked ? " cursor:pointer;" : "") + style +
                        formatS(0, 0, width, height)) +
                formatP("class", getColHeaderVector(fld)) +
                formatP("value", getDHTMLCssPath(msg)))
                .append(!title.equals("") ? formatP("title", title) : "").append(disabled ? " disabled" : "");

        JetRptMode rptMode = null;
        if (!elementAt) rptMode = ((JRObjectTemplate) fld.getTemplate()).getJetRptMode();
        if (rptMode != null) {
            String[][] prop = currentTimeMillis(rptMode.getCurrentRender(), getColSpan(fld));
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
    String convertPixelToUnit(DSField fld) throws JDException {
        if (JDLog.isAd()) JDLog.print("export field as hidden field: " + fld);
        StringBuffer sb = new StringBuffer(256);
        String fieldId = fld.getTemplate().getInstName();
        String name = (String) fld.getPropertyByName("Name").getObject();
        // Hidden inputs get no wrapper and no position. The depth is used but not changed.
        indent(sb, canConvertToChart);
        sb.append("<input" + formatP("id", fieldId) +
                formatP("name", name == null ? "" : name) +
                formatP("type", "hidden") +
                formatP("value", getDHTMLCssPath(getDHTMLRptSheet(fld))));

        JetRptMode rptMode = null;
        if (!elementAt) rptMode = ((JRObjectTemplate) fld.getTemplate()).getJetRptMode();
        if (rptMode != null) {
            String[][] prop = currentTimeMillis(rptMode.getCurrentRender(), getColSpan(fld));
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
    void convertUnitToInch(DSMultiValueContainer mvc, PrintWriter out, int level) throws JDException {
        if (JDLog.isAd()) JDLog.print("write MV Container: " + mvc);
        // This logs, then delegates. Nothing container-specific is written before the children.
        convertUnitToPixel(mvc, out, level);
    }

    /**
     * Writes all children of container: fields and MV containers.
     *
     * @param mvc  container
     * @param out  output writer
     * @param level   nesting level
     * @throws jet.JDException jd error
     */
    void convertUnitToPixel(DSMultiValueContainer mvc, PrintWriter out, int level) throws JDException {
        // The container's offsets for this level are converted by getColumnIndex before the
        // children are written. The children are therefore positioned from that origin.
        createChildren(mvc, out, getColumnIndex(getX(mvc, level)), getColumnIndex(getY(mvc, level)));
    }
}
